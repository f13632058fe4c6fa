/*
 * Empty public final class with no members or behaviour.
 */
package app.ble.gatt;

public final class EmptyMarkerBeta {
}
