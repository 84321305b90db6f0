/*
 * Collects from a list of parsed ads what playback and tracking need. The constructor takes the
 * first Ad that has an InLine and ignores all the others. It copies that ad's impressions, and
 * adds the linear creative's VideoClicks and TrackingEvents when they are present, so those two
 * lists hold zero or one entry. The ad size comes from the first media file of the linear
 * creative, reached through a null check at each level.
 */
package com.syrodex.sdk.vast;

import com.syrodex.sdk.vast.elements.Ad;
import com.syrodex.sdk.vast.elements.Impression;
import com.syrodex.sdk.vast.elements.InLine;
import com.syrodex.sdk.vast.elements.MediaFile;
import com.syrodex.sdk.vast.elements.TrackingEvents;
import com.syrodex.sdk.vast.elements.VideoClicks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A parsed VAST document: its first InLine ad, with the impressions, video clicks and tracking
 * events of its linear creative, and the size of its first media file.
 */
public class VASTXMLInfo implements Serializable {
    private final InLine inLine;
    private final List<Impression> impressions = new ArrayList<Impression>();
    private final List<VideoClicks> videoClicks = new ArrayList<VideoClicks>();
    private final List<TrackingEvents> trackingEvents = new ArrayList<TrackingEvents>();
    private int adWidth;
    private int adHeight;

    /**
     * With no InLine ad the object keeps a null inLine, empty lists and a 0 by 0 size, and
     * VASTXMLHandler.parse rejects it.
     */
    VASTXMLInfo(List<Ad> ads) {
        InLine first = null;
        for (Ad ad : ads) {
            if (ad.getInLine() != null) {
                first = ad.getInLine();
                break;
            }
        }
        inLine = first;
        if (inLine == null) {
            return;
        }
        impressions.addAll(inLine.getImpressions());
        if (inLine.getLinearCreativeVideoClicks() != null) {
            videoClicks.add(inLine.getLinearCreativeVideoClicks());
        }
        if (inLine.getLinearCreativeTrackingEvents() != null) {
            trackingEvents.add(inLine.getLinearCreativeTrackingEvents());
        }
        // Any link from creatives down to media files may be missing, and any gap leaves width and
        // height at 0.
        if (inLine.getCreatives() != null && inLine.getCreatives().getLinearCreative() != null
                && inLine.getCreatives().getLinearCreative().getLinear() != null
                && inLine.getCreatives().getLinearCreative().getLinear().getMediaFiles() != null) {
            List<MediaFile> files = inLine.getCreatives().getLinearCreative().getLinear().getMediaFiles().getMediaFileList();
            // Only the first file counts: files of 640x360 then 1280x720 give a size of 640 by
            // 360.
            if (!files.isEmpty()) {
                adWidth = files.get(0).getWidth();
                adHeight = files.get(0).getHeight();
            }
        }
    }

    public InLine getInLine() { return inLine; }
    public int getAdWidth() { return adWidth; }
    public int getAdHeight() { return adHeight; }
    /**
     * Returns the object's own list, not a copy, so a caller's change shows in later calls.
     */
    public List<Impression> getImpressions() { return impressions; }
    public List<VideoClicks> getVideoClicks() { return videoClicks; }
    public List<TrackingEvents> getTrackingEvents() { return trackingEvents; }
}
