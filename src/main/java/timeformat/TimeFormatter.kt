package timeformat

import java.util.Locale

object TimeFormatter {
    /** A duration as minutes and seconds, e.g. 75000 ms as "1:15"; null for a negative one. */
    fun formatDuration(millis: Long): String? =
        if (millis < 0) null else String.format(Locale.US, "%d:%02d", millis / 60000, millis / 1000 % 60)
}
