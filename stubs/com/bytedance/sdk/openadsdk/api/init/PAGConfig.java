/* Stand-in for the Pangle ads SDK (com.bytedance.sdk.openadsdk, not served by any registry): only the members the app calls. */
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private static String packageName;

    /** The package whose resources the SDK uses, when it is not the app's own. */
    public static void setPackageName(String name) { packageName = name; }
}
