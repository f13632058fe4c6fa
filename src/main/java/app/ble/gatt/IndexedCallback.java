/*
 * Callback that receives an item with its index. deliverSafely skips a null callback and logs any
 * exception the callback throws instead of rethrowing it.
 */
package app.ble.gatt;

import app.strings.StringDecoder;

interface IndexedCallback<T> {
   void deliver(T item, int index);

   static <T> void deliverSafely(IndexedCallback<T> callback, T data, int index) {
      try {
         if(callback == null) {
            return;
         }

         callback.deliver(data, index);
      } catch (Exception e) {
         Log2.error(IndexedCallback.class, StringDecoder.decode("q63uG"), e);
      }

   }
}
