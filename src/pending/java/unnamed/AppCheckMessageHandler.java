/*
 * Adapts FirebaseAppCheckHostApi to a Flutter BasicMessageChannel handler: each instance is bound
 * to one API operation by its tag. onMessage hands the raw message and reply object to the
 * matching FirebaseAppCheckHostApi.Companion function, which is responsible for decoding the
 * message and answering the reply.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.appcheck.FirebaseAppCheckHostApi;

public final class AppCheckMessageHandler implements BasicMessageChannel.MessageHandler {
    public final byte tag;
    public final FirebaseAppCheckHostApi api;

    public AppCheckMessageHandler(FirebaseAppCheckHostApi firebaseAppCheckHostApi, byte b) {
        this.tag = b;
        this.api = firebaseAppCheckHostApi;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Tags 0 to 4 map to b, d, c, l and m. Any other tag falls to e, so an unexpected tag
        // still routes somewhere rather than leaving the reply unanswered.
        switch (this.tag) {
            case 0:
                FirebaseAppCheckHostApi.Companion.b(this.api, message, reply);
                break;
            case 1:
                FirebaseAppCheckHostApi.Companion.d(this.api, message, reply);
                break;
            case 2:
                FirebaseAppCheckHostApi.Companion.c(this.api, message, reply);
                break;
            case 3:
                FirebaseAppCheckHostApi.Companion.l(this.api, message, reply);
                break;
            case 4:
                FirebaseAppCheckHostApi.Companion.m(this.api, message, reply);
                break;
            default:
                FirebaseAppCheckHostApi.Companion.e(this.api, message, reply);
                break;
        }
    }
}
