package com.zenrolio.foundation.android.userinteraction.faq.screen.config

import android.os.Parcelable

/**
 * One FAQ screen's content, carried in FaqConfig.screenConfigs; each screen finds its own by type.
 */
interface ScreenConfig : Parcelable
