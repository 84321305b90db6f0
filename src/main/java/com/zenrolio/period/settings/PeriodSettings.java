/*
 * Gives PeriodPurchaseStorage a keyed integer store: setValue writes a value, and getValue reads
 * one with a default supplied by the caller.
 */
package com.zenrolio.period.settings;

import com.zenrolio.period.PeriodApplication;

/**
 * Integer settings, all read and written through PeriodApplication.getSettingsStorage().
 */
public class PeriodSettings
{
    public static void setValue(String key, int value)
    {
        PeriodApplication.getSettingsStorage().setInt(key, value);
    }

    public static int getValue(String key, int defaultValue)
    {
        return PeriodApplication.getSettingsStorage().getInt(key, defaultValue);
    }
}
