/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.ble.gatt;

public final class ReservedMarkerC {
}
