package com.zenrolio.foundation.android.userconsent

/** An ad partner listed on the consent screen, with the page that tells how it uses data. */
abstract class PartnerInformation(val name: String, val url: String)
