/*
 * Media session callback that, on a play-from-URI request, passes the extras bundle to
 * MediaSessionCompat.a and reads field b from its owner.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

public class MediaPlaybackCallback extends MediaCallbackBase {
    public MediaPlaybackCallback(MediaSessionOwner callback) {
        super(callback);
    }

    @Override
    public final void onPlayFromUri(Uri uri, Bundle extras) {
        MediaSessionCompat.a(extras);
        android.support.v4.media.session.MediaSessionCompat.a token = ((android.support.v4.media.session.n)(MediaSessionOwner)owner).b;
    }
}
