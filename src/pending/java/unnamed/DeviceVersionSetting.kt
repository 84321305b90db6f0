/*
 * Singleton DeviceSetting keyed by the DEVICE_VERSION attribute's name.
 */
package unnamed

object DeviceVersionSetting : DeviceSetting(DeviceAttribute.DEVICE_VERSION.attributeName())
