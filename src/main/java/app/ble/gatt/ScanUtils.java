/*
 * Declares an empty final class with no members.
 */
package app.ble.gatt;

public final class ScanUtils {
}
