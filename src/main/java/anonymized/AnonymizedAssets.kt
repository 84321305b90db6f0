package anonymized

import com.zenrolio.foundation.android.BaseApplication

/**
 * The anonymized data sets shipped in assets/anonymized: each is named by the prefix of its
 * `<name>entry.json`, `<name>cycle.json` and `<name>settings.json` files.
 */
object AnonymizedAssets {

    fun getAssetNames(): List<String> =
        BaseApplication.getInstance().assets.list("anonymized").orEmpty()
            .filter { it.endsWith("entry.json") }
            .map { it.removeSuffix("entry.json") }
            .sorted()
}
