package upgrade

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/** Icon, background and colours of the upgrade banner (InHouseUpgradeView). */
data class UpgradeViewConfig(
    @DrawableRes val iconRes: Int,
    @DrawableRes val backgroundRes: Int,
    @ColorRes val textColorRes: Int,
    @ColorRes val buttonTextColorRes: Int,
    @ColorRes val buttonFillColorRes: Int
)
