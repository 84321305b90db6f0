/*
 * Holder for a native ad's rating. value and base stay as Strings with no parsing or range check,
 * next to four image slots named blank, half, full and complete. No method here links the images
 * to the value.
 */
package com.admarvel.android.ads.omwsdkconnector;

public class OMWCustomNativeRating {
    private String base;
    private OMWCustomNativeImage blank;
    private OMWCustomNativeImage complete;
    private OMWCustomNativeImage full;
    private OMWCustomNativeImage half;
    /**
     * Stored as text, so any numeric comparison with base needs parsing outside this class.
     */
    private String value;

    public String getBase() {
        return base;
    }

    public OMWCustomNativeImage getBlank() {
        return blank;
    }

    public OMWCustomNativeImage getComplete() {
        return complete;
    }

    public OMWCustomNativeImage getFull() {
        return full;
    }

    public OMWCustomNativeImage getHalf() {
        return half;
    }

    public String getValue() {
        return value;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setBlank(OMWCustomNativeImage blank) {
        this.blank = blank;
    }

    public void setComplete(OMWCustomNativeImage complete) {
        this.complete = complete;
    }

    public void setFull(OMWCustomNativeImage full) {
        this.full = full;
    }

    public void setHalf(OMWCustomNativeImage half) {
        this.half = half;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
