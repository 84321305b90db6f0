package com.zenrolio.period.settings;

import com.zenrolio.period.PeriodApplication;

/**
 * Integer settings, all read and written through PeriodApplication.getPackageInfo2().
 */
public class PeriodSettings
{
    public static void setValue(String key, int value)
    {
        PeriodApplication.getPackageInfo2().setInt(key, value);
    }

    public static int getValue(String key, int defaultValue)
    {
        return PeriodApplication.getPackageInfo2().getInt(key, defaultValue);
    }
}
