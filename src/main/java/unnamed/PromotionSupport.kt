package unnamed

import com.lbrc.PeriodCalendar.R

/** The styled attributes ToolbarRedist reads: 0 the bottom line's height, 1 whether it shows. */
object ToolbarRedistStyleable {
    @JvmField
    val ATTRS: IntArray = R.styleable.ToolbarRedist
}
