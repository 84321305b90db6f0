/*
 * Drives a VideoView through load, display and tracking for one VAST linear ad. loadAdContent sets
 * the video source, the VideoView's prepared callback marks it ready, and displayCreative starts
 * it, in whichever order those two arrive. While the video plays, a main-thread runnable polls the
 * position every 250 ms and fires each quartile once. The completion, error and touch callbacks
 * report to the listener, and the flags below carry the state these callbacks share.
 */
package com.syrodex.sdk.vast.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.syrodex.sdk.AdState;
import com.syrodex.sdk.ui.mediator.RFMAdForensicsTouchGesture;
import com.syrodex.sdk.ui.mediator.VASTCreativeView;
import com.syrodex.sdk.vast.RFMVastInfo;
import com.syrodex.sdk.vast.VASTUtils;

import java.io.File;

/**
 * Plays the linear creative of a VAST ad: the cached video file, or else the best matched media
 * file. Tells its listener when the video is ready, when it plays (creative view, impression,
 * start), each quartile, completion, pause and resume, and clicks on the video.
 */
public class VASTLinearCreativeView extends FrameLayout implements VASTCreativeView {

    /**
     * Polling period for quartile checks: a quartile event fires up to this long after its
     * position is passed.
     */
    private static final long PROGRESS_INTERVAL_MS = 250;

    private final VideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VASTCreativeViewListener listener;
    private RFMVastInfo vastInfo;
    private boolean prepared;
    private boolean displayRequested;
    private boolean started;
    private boolean completed;
    /**
     * How many of the three quartile events were sent, from 0 to 3. It only grows, so each event
     * fires once.
     */
    private int quartilesReported;

    /**
     * Re-posts itself while the video runs. Completion and resetAdView remove it.
     */
    private final Runnable progressCheck = new Runnable() {
        @Override
        public void run() {
            reportProgress();
            if (started && !completed) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public VASTLinearCreativeView(Context context, AttributeSet attrs, RFMAdForensicsTouchGesture gesture, AdState.AdStateRO adState) {
        super(context, attrs);
        videoView = new VideoView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(videoView, params);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
                // Starts the video if display was asked for before the video was ready. If it had
                // already started, the video was prepared again and is resumed.
                if (displayRequested && !started) {
                    play();
                } else if (started && !completed) {
                    videoView.start();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Sends any quartile not yet reported before completion, so the order stays first
                // quartile, midpoint, third quartile, complete.
                reportProgress();
                completed = true;
                handler.removeCallbacks(progressCheck);
                if (listener != null) {
                    listener.onCompleteEvent(true);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    String error = "video playback error " + what + "/" + extra;
                    // An error after preparation counts as a display failure; an error before it
                    // counts as a load failure.
                    if (prepared) {
                        listener.onAdFailedToDisplay(error, true);
                    } else {
                        listener.onAdLoadFailed(error, true);
                    }
                }
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener.
                return true;
            }
        });
    }

    public void setVASTCreativeViewListener(VASTCreativeViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAdContent(RFMVastInfo rfmVastInfo) {
        vastInfo = rfmVastInfo;
        Uri uri = null;
        // A cached file wins over the network. Otherwise the media file that best fits the ad size
        // is chosen from the InLine.
        if (rfmVastInfo.getCachedVideoURI() != null) {
            uri = Uri.fromFile(new File(rfmVastInfo.getCachedVideoURI()));
        } else if (rfmVastInfo.getVASTXMLInfo() != null) {
            uri = VASTUtils.getBestMatchedMediaFileUri(rfmVastInfo.getVASTXMLInfo().getInLine(),
                    rfmVastInfo.getAdWidth(), rfmVastInfo.getAdHeight(), getContext());
        }
        // Without a URI the view reports a load failure and never prepares, so displayCreative
        // then starts nothing.
        if (uri == null) {
            if (listener != null) {
                listener.onAdLoadFailed("no playable media file in the VAST ad", true);
            }
            return;
        }
        videoView.setVideoURI(uri);
    }

    @Override
    public void displayCreative() {
        displayRequested = true;
        // If the video is not yet prepared, onPrepared starts it later because displayRequested is
        // set.
        if (prepared && !started) {
            play();
        }
    }

    private void play() {
        // The three events go out together at start, in this order, once per play.
        started = true;
        videoView.start();
        if (listener != null) {
            listener.onCreativeViewEvent();
            listener.onImpressionEvent();
            listener.onStartEvent();
        }
        handler.postDelayed(progressCheck, PROGRESS_INTERVAL_MS);
    }

    private void reportProgress() {
        int duration = videoView.getDuration();
        // Before preparation the duration is not positive, so nothing is reported.
        if (listener == null || duration <= 0) {
            return;
        }
        // Maps the position to 0..3. With a 20000 ms duration, a position of 10500 ms gives
        // 4*10500/20000 = 2, which fires first quartile and midpoint if neither was sent. The 4L
        // keeps the product in long range. min caps the end of the video at 3, so completion is
        // reported separately.
        int quartile = Math.min(3, (int) (4L * videoView.getCurrentPosition() / duration));
        while (quartilesReported < quartile) {
            quartilesReported++;
            if (quartilesReported == 1) {
                listener.onFirstQuartileEvent();
            } else if (quartilesReported == 2) {
                listener.onMidpointEvent();
            } else {
                listener.onThirdQuartileEvent();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && started && listener != null) {
            listener.onVideoClickEvent();
            return true;
        }
        // Claims the down touch once the video has started, so the following up event comes to
        // this view and counts as a click.
        return event.getAction() == MotionEvent.ACTION_DOWN && started || super.onTouchEvent(event);
    }

    /** The video may be closed once it ended, or once its skip offset has passed when skipping is enabled. */
    public boolean canCloseVideo() {
        if (completed || !started) {
            return true;
        }
        // The server params must be a Boolean and an Integer. Any other type, such as a string,
        // leaves skipping off.
        Object skipEnabled = vastInfo == null ? null : vastInfo.getServerParams().get("skipEnabled");
        Object skipOffset = vastInfo == null ? null : vastInfo.getServerParams().get("skipOffset");
        // The offset is in seconds: a skipOffset of 5 allows closing from 5000 ms of playback.
        return Boolean.TRUE.equals(skipEnabled) && skipOffset instanceof Integer
                && videoView.getCurrentPosition() >= (Integer) skipOffset * 1000L;
    }

    @Override
    public void destroy() {
        resetAdView();
        // Cleared after the reset, so later callbacks find no listener and report nothing.
        listener = null;
    }

    @Override
    public void resetAdView() {
        // Stops polling and playback and clears started and prepared. After this, a new onPrepared
        // is needed before play can run again.
        handler.removeCallbacks(progressCheck);
        videoView.stopPlayback();
        started = false;
        prepared = false;
    }
}
