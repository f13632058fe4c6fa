package app.ble.gatt;

import android.location.Location;

/**
 * Supplies a Location on request. Implementations decide where it comes from.
 */
public interface LocationSource {
    Location getLocation();
}
