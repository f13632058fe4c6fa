/*
 * Helpers that hand an ApiResult to a completion callback, either at once on the calling thread or
 * posted through Dispatcher2, doing nothing for a null callback.
 */
package app.ble.gatt;

public interface CompletionCallback4 {
   void onComplete(ApiResult error);

   static void completeSafely(CompletionCallback4 callback, ApiResult error) {
      if(callback != null) {
         try {
            callback.onComplete(error);
         } catch (Exception e) {
            // failures inside the callback are ignored
         }
      }
   }

   static void completeAsync(CompletionCallback4 callback, ApiResult error) {
      if(callback != null) {
         try {
            // Only a failure to post is caught here; the callback itself runs later, outside this
            // try.
            Dispatcher2.post(() -> callback.onComplete(error));
         } catch (Exception e) {
            // scheduling failures are ignored
         }
      }
   }
}
