/*
 * A static map from DeviceDefinition keys to long values, filled once when the class loads.
 * getTable returns the map itself, so callers share it and any change they make.
 */
package com.zenrolio.period;

import com.zenrolio.foundation.android.startup.DeviceDefinition;

import java.util.HashMap;
import java.util.Map;

public class DevicePerformanceTable {

    private static final Map<DeviceDefinition, Long> table = new HashMap<>();

    static {
        table.put(new DeviceDefinition("LGE", "Nexus 5X", 26), 3800l);
        table.put(new DeviceDefinition("samsung", "GT-I9505", 21), 3800l);
        table.put(new DeviceDefinition("samsung", "GT-I9300", 17), 4300l);
        table.put(new DeviceDefinition("samsung", "SM-P605", 22), 2500l);
        table.put(new DeviceDefinition("samsung", "GT-N5110", 19), 3300l);
    }

    public static Map<DeviceDefinition, Long> getTable() {
        return table;
    }

}
