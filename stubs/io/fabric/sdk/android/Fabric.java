/*
 * Stand-in for Fabric (not served by any registry): a crash-reporting service is not rebuilt
 * here. with() keeps the kits it is given.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static final List<Object> kits = Collections.synchronizedList(new ArrayList<>());

    public static void with(Context context, Object... newKits) {
        Collections.addAll(kits, newKits);
    }
}
