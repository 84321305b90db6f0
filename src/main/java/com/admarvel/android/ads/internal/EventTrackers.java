/*
 * Parses the eventTracker children of an ad XML element into two collections: plain event trackers
 * and viewable trackers that count down an on-screen duration. The constructor routes each
 * non-null child by its "event" attribute, sending a case-insensitive "viewable" to
 * addViewableTracker and everything else to addEventTracker. Viewable parsing also keeps a running
 * minimum of tinterval values, which getMinInterval clamps to a shared floor. Each
 * ViewableTracker's track method is fed successive time differences and visibility percentages,
 * and subtracts elapsed time only across consecutive qualifying calls.
 */
package com.admarvel.android.ads.internal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class EventTrackers implements Serializable {
    private ArrayList<EventTracker> eventTrackers;
    private LinkedList<ViewableTracker> viewableTrackers;
    private boolean hasEvents = false;
    /**
     * Smallest positive tinterval parsed so far among viewable trackers, or -1 when none has been
     * seen.
     */
    private long minInterval;

    public EventTrackers(AdMarvelXMLElement domElement) {
        eventTrackers = new ArrayList<EventTracker>();
        viewableTrackers = new LinkedList<ViewableTracker>();
        // -1 marks "no interval yet", so the first positive tinterval always replaces it in
        // addViewableTracker.
        minInterval = -1;
        
        if (domElement != null) {
            if (domElement.getChildren().containsKey("eventTracker")) {
                int eventTrackersLength = domElement.getChildren().get("eventTracker").size();
                for (int i = 0; i < eventTrackersLength; i++) {
                    AdMarvelXMLElement element = domElement.getChildren().get("eventTracker").get(i);
                    if (element != null) {
                        // Calling equalsIgnoreCase on the literal tolerates a missing attribute,
                        // so a child without "event" is treated as a plain event tracker.
                        if ("viewable".equalsIgnoreCase(element.getAttributes().get("event"))){
                            addViewableTracker(element);
                        } else {
                            addEventTracker(element);
                        }
                    }
                }
            }
        }
    }

    public ArrayList<EventTracker> getEventTrackers() {
        return eventTrackers;
    }

    /**
     * One non-viewable tracker: its event name, the reward flag and the URLs taken from its url
     * children.
     */
    public class EventTracker implements Serializable {
        private String eventName;
        private boolean reward;
        private String[] urls;

        public String getEventName() {
            return eventName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public void setReward(boolean reward) {
            this.reward = reward;
        }

        public void setUrls(String[] urls) {
            this.urls = urls;
        }

        public String[] getUrls() {
            return urls;
        }
        
        public boolean isReward(){
            return reward;
        }
    }

    public void addEventTracker(AdMarvelXMLElement domElement) {
        if (domElement != null) {
            EventTracker eventTracker = new EventTracker();

            // An empty or missing event attribute leaves the name null rather than "".
            String eventName = domElement.getAttributes().get("event");
            if (eventName != null && eventName.length() > 0) {
                eventTracker.setEventName(eventName);
            }

            String reward = domElement.getAttributes().get("reward");

            // Only the exact value "1" counts as a reward; "true", "yes" or a missing attribute
            // all give false.
            if (reward != null && reward.length() > 0 && reward.equalsIgnoreCase("1")) {
                eventTracker.setReward(true);
            } else {
                eventTracker.setReward(false);
            }
            

            ArrayList<String> urls = new ArrayList<String>();
            // A tracker with no url children still gets stored, with an empty URL array.
            int urlLength = domElement.getChildren().containsKey("url") ? domElement.getChildren().get("url").size() : 0;
            for (int index = 0; index < urlLength; index++) {
                AdMarvelXMLElement element = domElement.getChildren().get("url").get(index);
                urls.add(element.getData());
            }
            eventTracker.setUrls(urls.toArray(new String[urls.size()]));

            eventTrackers.add(eventTracker);
        }
        // Runs even when domElement is null, so the flag reports an add was attempted, not that a
        // tracker was stored.
        setHasEvents(true);
    }

    public void setHasEvents(boolean hasEvents) {
        this.hasEvents = hasEvents;
    }

    public boolean getHasEvents() {
        return this.hasEvents;
    }
    
    // Never returns less than the shared minimum tracking interval
    public long getMinInterval() {
        // With no tinterval parsed, minInterval stays -1 and the result falls back to
        // TrackerDefaults.MIN_INTERVAL.
        return minInterval <= TrackerDefaults.MIN_INTERVAL ? TrackerDefaults.MIN_INTERVAL : minInterval;
    }
    
    public List<ViewableTracker> getViewableTrackers() {
        return viewableTrackers;
    }
    
    public boolean isViewableEmpty() {
        // Not reached by the constructor's empty list; the null check only matters if the field is
        // otherwise unset.
        return viewableTrackers == null || viewableTrackers.isEmpty();
    }
    
    /**
     * Each attribute is checked in its own try block, so one bad value clears isValid without
     * skipping the others. Percentage must parse to 1..100 and duration to 0 or more; tinterval is
     * optional but must be positive when present. For example percentage="50", duration="2000"
     * with no tinterval gives a valid tracker with the default interval of 100.
     */
    public void addViewableTracker(AdMarvelXMLElement domElement) {
        if (domElement != null) {
            ViewableTracker viewableTracker = new ViewableTracker();
            boolean isValid = true;
    
            try {
                String percentage = domElement.getAttributes().get("percentage");
                if (percentage != null && percentage.length() > 0) {
                    int duration = Integer.parseInt(percentage); 
                    if (duration > 0 && duration <= 100) {
                        viewableTracker.setPercentage(duration);
                    } else {
                        isValid = false;
                    }
                } else {
                    isValid = false;
                }
            } catch (Exception e) {
                isValid = false;
            }
            
            try {
                String duration = domElement.getAttributes().get("duration");
                if (duration != null && duration.length() > 0) {
                    long durationValue = Long.parseLong(duration);
                    if (durationValue >= 0) {
                        viewableTracker.setDuration(durationValue);
                    } else {
                        isValid = false;
                    }
                } else {
                    isValid = false;
                }
            } catch (Exception e) {
                isValid = false;
            }
            
            try {
                String interval = domElement.getAttributes().get("tinterval");
                if (interval != null && interval.length() > 0) {
                    long intervalValue  = Long.parseLong(interval);
                    if (intervalValue > 0) {
                        viewableTracker.setInterval(intervalValue);
                        // The minimum is updated before validity is known, so an interval from a
                        // tracker later rejected for its percentage or duration still counts.
                        if (minInterval < 0 || minInterval > intervalValue) {
                            minInterval = intervalValue;
                        }
                    } else {
                        isValid = false;
                    }
                }
            } catch (Exception e) {
                isValid = false;
            }
            
            if (isValid) {
                ArrayList<String> urls = new ArrayList<String>();
                int urlLength = domElement.getChildren().containsKey("url") ? domElement.getChildren().get("url").size() : 0;
                for (int index = 0; index < urlLength; index++) {
                    AdMarvelXMLElement element = domElement.getChildren().get("url").get(index);
                    urls.add(element.getData());
                }
                viewableTracker.setUrls(urls.toArray(new String[urls.size()]));

                viewableTrackers.add(viewableTracker);
            }
        }
    }
    
    class ViewableTracker implements Serializable {
        private int percentage;
        private long duration;
        /**
         * Default used when the tinterval attribute is absent.
         */
        private long interval = 100;
        private String[] urls;
        
        /**
         * True while the previous track call qualified, so time is counted only between two
         * consecutive qualifying samples.
         */
        private boolean started = false;

        public void setPercentage(int percentage) {
            this.percentage = percentage;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        /**
         * With duration 1000 and percentage 50: track(200,60) only starts; track(300,70) leaves
         * 700; track(100,40) resets; track(150,80) restarts without subtracting, so 700 remains. A
         * negative diff also resets, and duration may drop below zero.
         */
        public void track(long diff, int viewable) {
            if (diff < 0 || viewable < percentage) {
                started = false;
                return;
            } 
            if (started) {
                duration -= diff;
            }
            started = true;
        }

        public void setUrls(String[] urls) {
            this.urls = urls;
        }

        public String[] getUrls() {
            return urls;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }
}
