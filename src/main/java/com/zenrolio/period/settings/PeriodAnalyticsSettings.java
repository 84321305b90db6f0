/*
 * Supplies the tracking id, app name and session timeout used to build the Google Analytics
 * logger, choosing the id and name by edition.
 */
package com.zenrolio.period.settings;

public class PeriodAnalyticsSettings
{
    public static String getTrackingId()
    {
        return isCalendarEdition() ? "UA-00000000-2" : "UA-00000000-1";
    }

    public static String getAppName()
    {
        return isCalendarEdition() ? "PeriodCalendar" : "PeriodTracker";
    }

    public static int getSessionTimeout()
    {
        return 300;
    }

    private static boolean isCalendarEdition()
    {
        return "calendar".equals("calendar");
    }
}
