/*
 * Priority groups for app-open promos, each holding its integer rank.
 */
package com.zenrolio.foundation.advertising.crosspromo.appopen

enum class CrossPromoAppOpenPriority(val value: Int) {
    High(3),
    Medium(2),
    Low(1)
}
