package com.syrodex.sdk.vast;

import android.content.Context;
import android.net.Uri;

import com.syrodex.sdk.vast.elements.InLine;
import com.syrodex.sdk.vast.elements.MediaFile;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What video the SDK can play (MIME types, VAST protocols, delivery) and the choice of the media file to play.
 */
public class VASTUtils {
    public static final Map<String, String> supportedMIMES = new LinkedHashMap<String, String>();
    public static final Map<String, String> supportedProtocols = new LinkedHashMap<String, String>();
    public static final Map<String, String> supportedDelivery = new LinkedHashMap<String, String>();

    static {
        supportedMIMES.put("mp4", "video/mp4");
        supportedMIMES.put("3gpp", "video/3gpp");
        supportedMIMES.put("webm", "video/webm");
        // VAST protocol codes: 2 = VAST 2.0, 5 = VAST 2.0 wrapper
        supportedProtocols.put("vast2", "2");
        supportedProtocols.put("vast2wrapper", "5");
        supportedDelivery.put("progressive", "progressive");
    }

    /**
     * Of the linear creative's progressive media files of a playable type, the one whose size is
     * nearest width x height; null when there is none.
     */
    public static Uri getBestMatchedMediaFileUri(InLine inLine, int width, int height, Context context) {
        if (inLine == null || inLine.getCreatives() == null || inLine.getCreatives().getLinearCreative() == null
                || inLine.getCreatives().getLinearCreative().getLinear() == null
                || inLine.getCreatives().getLinearCreative().getLinear().getMediaFiles() == null) {
            return null;
        }
        MediaFile best = null;
        long bestDistance = Long.MAX_VALUE;
        for (MediaFile file : inLine.getCreatives().getLinearCreative().getLinear().getMediaFiles().getMediaFileList()) {
            if (file.getVideoUrl() == null || !supportedMIMES.containsValue(file.getType())
                    || (file.getDelivery() != null && !supportedDelivery.containsValue(file.getDelivery()))) {
                continue;
            }
            long distance = Math.abs((long) file.getWidth() * file.getHeight() - (long) width * height);
            if (distance < bestDistance) {
                best = file;
                bestDistance = distance;
            }
        }
        return best == null ? null : Uri.parse(best.getVideoUrl());
    }
}
