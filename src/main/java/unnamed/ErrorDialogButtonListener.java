package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenrolio.foundation.android.userinteraction.feedback.FeedbackActivity;

/**
 * The buttons of the error dialog of FlutterErrorActivity, told apart by their tag: 0 (cancel)
 * closes the screen; 1 (contact support) opens the feedback screen with the app's feedback config
 * and closes the screen.
 */
public final class ErrorDialogButtonListener implements DialogInterface.OnClickListener {

    private final Activity activity;
    private final byte tag;

    public ErrorDialogButtonListener(Activity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (tag == 1) {
            FeedbackActivity.Companion.start(activity, null);
        }
        activity.finish();
    }
}
