/*
 * Gives each icon kind a colour and a shape. createDrawable builds a new filled drawable of that
 * colour on each call, an oval for round kinds and a rectangle otherwise, sized to 32
 * density-independent pixels.
 */
package com.syrodex.util.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

/**
 * The SDK's icons, drawn in code (placeholders: one solid shape each, a colour per icon).
 */
public enum Drawables {
    BACK_ARROW(0xFF1565C0, false),
    FORWARD_ARROW(0xFF2E7D32, false),
    RELOAD(0xFFF9A825, false),
    BROWSER_CLOSE(0xFF6A1B9A, true),
    CLOSE_INDICATOR(0xFF424242, true),
    ERROR(0xFFC62828, true),
    SUCCESS(0xFF00897B, true);

    private final int color;
    private final boolean round;

    Drawables(int color, boolean round) {
        this.color = color;
        this.round = round;
    }

    public Drawable createDrawable(Context context) {
        // Converts 32 dp to pixels: at density 2.0 the drawable is 64 by 64.
        int size = Math.round(32 * context.getResources().getDisplayMetrics().density);
        ShapeDrawable drawable = new ShapeDrawable(round ? new OvalShape() : new RectShape());
        // The colours are ARGB with full alpha, so the shape is opaque.
        drawable.getPaint().setColor(color);
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        return drawable;
    }
}
