/*
 * Declares an empty final class that holds no state and defines no methods.
 */
package app.ble.gatt;

public final class Placeholder {}
