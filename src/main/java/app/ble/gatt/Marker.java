/*
 * Declares an empty final class with no members or behavior.
 */
package app.ble.gatt;

public final class Marker {}
