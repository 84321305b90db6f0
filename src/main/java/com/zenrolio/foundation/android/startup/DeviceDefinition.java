/*
 * Identifies a device by manufacturer, model and SDK level, with value equality so it can key the
 * startup reference map.
 */
package com.zenrolio.foundation.android.startup;

public class DeviceDefinition {
    /**
     * Package-private so StartupPerformance can print them when a device has no reference entry.
     */
    final String manufacturer;
    final String model;
    final int androidVersion;

    public DeviceDefinition(String manufacturer, String model, int android) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.androidVersion = android;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceDefinition that = (DeviceDefinition) o;

        if (androidVersion != that.androidVersion) return false;
        // A null manufacturer or model matches only null in the other object.
        if (manufacturer != null ? !manufacturer.equals(that.manufacturer) : that.manufacturer != null) return false;
        return !(model != null ? !model.equals(that.model) : that.model != null);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the usual multiplier 31, keeping equal
        // objects at equal hashes.
        int result = manufacturer != null ? manufacturer.hashCode() : 0;
        result = 31 * result + (model != null ? model.hashCode() : 0);
        result = 31 * result + androidVersion;
        return result;
    }

    @Override
    public String toString() {
        return "DeviceDefinition{manufacturer='" + manufacturer + "', model='" + model + "', android=" + androidVersion + "}";
    }
}
