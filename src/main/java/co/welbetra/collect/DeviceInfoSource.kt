/*
 * Abstracts a source of device properties keyed by name.
 */
package co.welbetra.collect

interface DeviceInfoSource {

    fun getDeviceInfo(): Map<String, Any?>

}
