/*
 * Single-method listener that is handed one Response2 result.
 */
package app.ble.gatt;

interface ResponseListener {
   void onResult(Response2 response);
}
