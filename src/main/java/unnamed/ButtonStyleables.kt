package unnamed

import com.lbrc.PeriodCalendar.R

/**
 * The attributes RedistButton reads, in the order of its indices (styleable RedistButton).
 */
object ButtonStyleables {
    @JvmField
    val attrs: IntArray = R.styleable.RedistButton
}
