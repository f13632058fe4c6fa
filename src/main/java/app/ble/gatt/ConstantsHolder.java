/*
 * An empty final class that declares no members.
 */
package app.ble.gatt;

public final class ConstantsHolder {
}
