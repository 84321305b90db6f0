/*
 * Hosts full-screen video playback as an Activity and hands the work to a VideoPlayerController
 * built from the launch Intent's extras. Lifecycle callbacks, back presses and activity results
 * are forwarded to the controller while it exists. The controller calls back through the
 * VideoPlayerHost methods to set content, change orientation, start other activities or finish.
 * startMraid and createVideoIntent build and launch the Intent, which carries the video URL under
 * "video_url".
 */
package com.syrodex.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syrodex.util.RFMLog;

public class MraidVideoPlayerActivity extends Activity implements VideoPlayerHost {

    private VideoPlayerController controller;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(BaseContextWrapper.wrap(newBase));
    }

    /**
     * Window features must be requested before any content is set, so this runs before the
     * controller is created. If creating the controller throws IllegalStateException, the Activity
     * finishes without starting playback and controller stays null.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            controller = createController();
        } catch (IllegalStateException ex) {
            finish();
            return;
        }

        controller.start();
    }

    @Override
    protected void onPause() {
        if (controller != null) {
            controller.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (controller != null) {
            controller.resume();
        }
    }

    /**
     * Clearing controller here makes every later callback skip it through its null check.
     */
    @Override
    protected void onDestroy() {
        if(controller != null) {
            controller.onDestroy();
        }
        controller = null;

        super.onDestroy();
    }

    /**
     * The system back action runs only when the controller allows it; with no controller, the
     * press is ignored.
     */
    @Override
    public void onBackPressed() {
        if(controller != null){
            if(controller.handleBackPress()){
                super.onBackPressed();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (controller != null) {
            controller.handleActivityResult(requestCode, resultCode, data);
        }
    }

    private VideoPlayerController createController() {
        return new VideoPlayerController(this, getIntent().getExtras(), this);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only for a non-Activity context, since such a context cannot
     * start an activity into an existing task; null extras are skipped.
     */
    public static Intent getStartActivityIntent(final Context context, final Class clazz, final Bundle extras) {
        final Intent startWebviewIntent = new Intent(context, clazz);

        if (!(context instanceof Activity)) {
            // Needed to start the activity from a non-Activity context.
            startWebviewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (extras != null) {
            startWebviewIntent.putExtras(extras);
        }

        return startWebviewIntent;
    }

    @Override
    public void onSetContentView(View view) {
        setContentView(view);
    }

    public void onSetRequestedOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * A null class is ignored, and a class not declared in the manifest is logged at debug level
     * instead of crashing.
     */
    public void onStartActivityForResult(Class<? extends Activity> clazz, int requestCode, Bundle extras) {
        if (clazz != null) {
            final Intent intent = MraidVideoPlayerActivity.getStartActivityIntent(this, clazz, extras);
            try {
                startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException anfe) {
                if (RFMLog.canLogDebug()) {
                    RFMLog.d("MraidVideoPlayerActivity", "playvideo", "Activity " + clazz.getName() + " not found. Did you declare it in your AndroidManifest.xml?");
                }
            }
        }
    }

    public static void startMraid(Context context, String uri) {
        Intent intent = createVideoIntent(context, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            if (RFMLog.canLogDebug()) {
                RFMLog.d("MraidVideoPlayerActivity", "playvideo", "Activity MraidVideoPlayerActivity not found. Did you declare it in your AndroidManifest.xml?");
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is always set so that any Context can start the Activity. SINGLE_TOP
     * makes a relaunch while this Activity is on top reuse it instead of stacking a second
     * instance.
     */
    static Intent createVideoIntent(Context context, String uri) {

        Intent intent = new Intent(context, MraidVideoPlayerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("video_url", uri);

        return intent;
    }

}
