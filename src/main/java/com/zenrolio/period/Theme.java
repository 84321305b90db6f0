/*
 * Holds the process-wide current theme and builds button and divider drawables from its colors.
 * create derives a background image path from the theme name. The Parcelable code writes and reads
 * the four fields in one fixed order, so a theme can be passed elsewhere and installed again with
 * setCurrent.
 */
package com.zenrolio.period;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

public class Theme implements Parcelable {
    private int color;
    private int strokeColor;
    private int width;
    private String imagePath;

    public static Theme getCurrent() {
        // Null until create or setCurrent has run.
        return current;
    }

    public static void create(String theme, int initialWidth, int whiteColor, int whiteSelectedColor) {
        current = new Theme(theme, initialWidth, whiteColor, whiteSelectedColor);
    }

    public static void setCurrent(Theme value) {
        current = value;
    }

    private static Theme current;

    private Theme(String themeName, int initialWidth, int whiteColor, int whiteSelectedColor) {
        width = initialWidth;
        color = whiteColor;
        strokeColor = whiteSelectedColor;
        imagePath = "www/img/";
        // "default" keeps the base folder, giving
        // "www/img/initial-period-length-background-image.png", while "dark" gives
        // "www/img/dark/initial-period-length-background-image.png". A null name throws here.
        if(!themeName.equals("default")) {
            imagePath += themeName + "/";
        }
        imagePath += "initial-period-length-background-image.png";
    }

    public Drawable createStateDrawable() {
        ShapeDrawable pressedDrawable = new ShapeDrawable(new RectShape());
        pressedDrawable.getPaint().setColor(darken(this.color));
        ShapeDrawable defaultDrawable = new ShapeDrawable(new RectShape());
        defaultDrawable.getPaint().setColor(this.color);
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state that matches, and the empty state matches
        // everything, so it must be added last or the pressed look never shows.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{}, defaultDrawable);
        return drawable;
    }

    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales brightness by 0.8, so V 1.0 becomes 0.8; HSVToColor returns an opaque color, so
        // any alpha in the input is dropped.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    public Drawable createStrokeDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.LINE);
        drawable.setStroke(
                dpToPixels(1, context),
                strokeColor,
                dpToPixels(3, context),
                dpToPixels(3, context));
        return drawable;

    }

    private static int dpToPixels(int dp, Context context) {
        float xdpi = context.getResources().getDisplayMetrics().xdpi;
        // Uses the screen's physical xdpi, not the density bucket: with xdpi 320 and the default
        // 160, 3 dp rounds to 6 px.
        return Math.round(xdpi / DisplayMetrics.DENSITY_DEFAULT * dp);
    }

    public int getWidth() {
        return width;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getColor() {
        return color;
    }

    /**
     * Returns the same value as getColor.
     */
    public int getBackgroundColor() {
        return color;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; changing one order without the
     * other mixes up the fields.
     */
    protected Theme(Parcel in) {
        color = in.readInt();
        strokeColor = in.readInt();
        width = in.readInt();
        imagePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(color);
        dest.writeInt(strokeColor);
        dest.writeInt(width);
        dest.writeString(imagePath);
    }

    public static final Parcelable.Creator<Theme> CREATOR = new Parcelable.Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel in) {
            return new Theme(in);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
