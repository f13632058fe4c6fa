/*
 * Wraps a device request as an event record that can be turned into JSON and parcels. Writing
 * starts from the base event record's JSON and adds the request's own JSON under a decoded key,
 * but only when the request is a Credentials2. Reading takes a nested object under a decoded key
 * and rebuilds a Credentials2 from it. It then joins that request with the error, operation
 * tracking and extra tracking records parsed from the same JSON.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.strings.StringDecoder;

public class AuthMessage extends EventRecord {
   static final JsonParcelSerializer<AuthMessage> serializer = new JsonParcelSerializer<AuthMessage>() {
      JSONObject toJson(AuthMessage authMessage) {
         JSONObject credentials = EventRecord.SERIALIZER.toJson(authMessage);
         DeviceRequest deviceRequest = authMessage.request;
         if (deviceRequest instanceof Credentials2) {
            JSONObject credentials1 = Credentials2.serializer.toJson((Credentials2)deviceRequest);
            JsonUtils.putValue(credentials, StringDecoder.decode("q63Kq"), credentials1);
         }

         return credentials;
      }

      AuthMessage fromJson(JSONObject jsonObject) {
         JSONObject op = JsonUtils.optTyped(JSONObject.class, jsonObject, StringDecoder.decode("q63KD"));
         Credentials2 command = Credentials2.serializer.fromJson(op);
         ApiResult error = parseError(jsonObject);
         EventRecord2 operationTracking = parseOperationTracking(jsonObject);
         ArrayList<EventRecord2> extraTrackings = parseExtraTrackings(jsonObject);
         return new AuthMessage(command, error, operationTracking, extraTrackings);
      }
   };
   public static final Parcelable.Creator<AuthMessage> CREATOR = new Parcelable.Creator<AuthMessage>() {
      public AuthMessage createFromParcel(Parcel parcel) {
         return serializer.fromParcel(parcel);
      }

      public AuthMessage[] newArray(int size) {
         return new AuthMessage[size];
      }
   };

   AuthMessage(DeviceRequest operation, ApiResult error, EventRecord2 tracking, ArrayList<EventRecord2> extraRecords) {
      // The device is read from the operation itself, so a null operation throws here.
      super(operation, operation.device, error, tracking, extraRecords);
   }

   public void writeToParcel(Parcel dest, int flags) {
      serializer.writeToParcel(this, dest, flags);
   }
}
