/*
 * Describes a downloadable font: where to fetch it, the MD5 value expected for its file, and the
 * family, weight and style it provides.
 */
package unnamed

data class DownloadableFontInfo(
    val url: String,
    val expectedMd5: String,

    val family: String,
    val weight: Int,
    val style: FontStyle,
)
