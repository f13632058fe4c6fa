/*
 * An empty final class with no fields or methods declared.
 */
package app.ble.gatt;

public final class SessionConstants {
}
