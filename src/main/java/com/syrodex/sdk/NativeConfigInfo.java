/*
 * Reads native ad display settings from a JSON object: a layout number, an AdChoices icon and an
 * opt-out URL. createObject parses each field in its own try block, so a bad value leaves that
 * field at its default and the other fields are still read.
 */
package com.syrodex.sdk;

import com.syrodex.util.RFMLog;

import org.json.JSONObject;

public class NativeConfigInfo {

    private int layout;
    private RFMNativeAssets.Image adChoicesImage;

    public int getLayout() {
        return layout;
    }

    public String getAdChoicesOptURL() {
        return adChoicesOptUrl;
    }

    public RFMNativeAssets.Image getAdChoicesImg() {
        return adChoicesImage;
    }

    private String adChoicesOptUrl;

    public NativeConfigInfo(){

    }

    public NativeConfigInfo(int layout, RFMNativeAssets.Image adChoicesImg, String adChoicesOptUrl) {
        this.layout = layout;
        this.adChoicesImage = adChoicesImg;
        this.adChoicesOptUrl = adChoicesOptUrl;
    }

    /**
     * Returns null for null input. A missing key falls back to 0 for layout, and to a built-in
     * default URL for the icon and for the opt-out link.
     */
    public static NativeConfigInfo createObject(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        try {
            int layout = 0;
            String adChoicesImgUrl = null;
            String adChoicesOptUrl = null;
            try {
                if(jsonObject.has("layout")) {
                    // The layout is read as a string and then parsed, so both "3" and a numeric 3
                    // yield 3, while a non-numeric value such as "grid" throws and leaves layout
                    // at 0.
                    layout = Integer.parseInt(jsonObject.getString("layout"));
                }
            }
            catch (Exception ex) {
                if (RFMLog.canLogVerbose()) {
                    ex.printStackTrace();
                }
            }

            RFMNativeAssets.Image adchoices_img=null;

            try {
                adChoicesImgUrl = (jsonObject.has("adChoicesImgUrl"))?jsonObject.getString("adChoicesImgUrl").toString():"https://assets.example/advertising_option_icon.png";
                // The icon always gets a fixed 15 by 15 size and a single-space second argument;
                // if building it throws, the icon stays null.
                adchoices_img = new RFMNativeAssets.Image(adChoicesImgUrl, " ", 15, 15, null, null);
            }
            catch (Exception ex) {
                if (RFMLog.canLogVerbose()) {
                    ex.printStackTrace();
                }
            }

            try {
                adChoicesOptUrl = (jsonObject.has("adChoicesOptUrl"))?jsonObject.getString("adChoicesOptUrl").toString():"http://privacy.example/consumer-online-profile-and-opt-out";
            }
            catch (Exception ex) {
                if (RFMLog.canLogVerbose()) {
                    ex.printStackTrace();
                }
            }


            return new NativeConfigInfo(layout, adchoices_img, adChoicesOptUrl);
        }
        catch (Exception ex) {
            if (RFMLog.canLogVerbose()) {
                ex.printStackTrace();
            }
            else if (RFMLog.canLogDebug()) {
                RFMLog.d("NativeConfigInfo", "native", "Failed to parse config information from RFM response, error " + ex.getMessage());
            }
        }

        return null;
    }

}
