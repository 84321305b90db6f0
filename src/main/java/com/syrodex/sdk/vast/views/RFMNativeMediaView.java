package com.syrodex.sdk.vast.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.syrodex.sdk.ui.mediator.VastImplementation;

/**
 * The media view of a native ad's video: plays the RFMVastInfo of its bundle inline, with the
 * VAST trackers, once it is on screen.
 */
public class RFMNativeMediaView extends FrameLayout {
    private final VastImplementation player;

    public RFMNativeMediaView(Context context, AttributeSet attrs, Bundle settings) {
        super(context, attrs);
        player = new VastImplementation(context, null, settings);
        addView(player.createAdView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.load();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        player.show();
    }

    public void destroy() {
        player.destroy();
    }
}
