/*
 * A location source that also supplies a sync radius, which may be null.
 */
package app.ble.gatt;

public interface SyncRadiusSource extends LocationSource {
    Integer getSyncRadius();
}
