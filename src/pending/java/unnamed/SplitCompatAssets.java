/*
 * Adds a file's path to an AssetManager by calling its addAssetPath method through reflection. It
 * logs the returned cookie under the SplitCompat tag and returns it.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;

public final class SplitCompatAssets {
    public SplitCompatAssets(ConstructorMarker $constructor_marker) {
    }

    public static final int installAssetPath(AssetManager $this$installAssetPath, File path) {
        int cookie = (Integer) ReflectionHelper.invoke($this$installAssetPath, "addAssetPath", Integer.class, String.class, path.getPath());
        Log.d("SplitCompat", "addAssetPath completed with " + cookie);
        return cookie;
    }
}
