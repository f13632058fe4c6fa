/*
 * Declares a final class with no fields, methods or constructors of its own.
 */
package app.ble.gatt;

public final class Constants {
}
