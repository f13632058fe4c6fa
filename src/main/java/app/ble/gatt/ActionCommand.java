/*
 * Builds a device request whose action name is a fixed decoded string and moves it through Android
 * parcels with a serializer that converts to and from JSON objects. The Parcelable creator and
 * writeToParcel both go through the same serializer instance.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.strings.StringDecoder;

public class ActionCommand extends DeviceRequest {
   /**
    * Reading builds an empty instance with the private constructor and then fills it from the JSON
    * object, so fields are set after construction rather than passed in.
    */
   static final JsonParcelSerializer<ActionCommand> serializer5 = new JsonParcelSerializer<ActionCommand>() {
      JSONObject toJson(ActionCommand actionCommand) {
         return actionCommand.toJsonObject();
      }

      ActionCommand fromJson(JSONObject jsonObject) {
         ActionCommand actionCommand = new ActionCommand();
         actionCommand.fillFromJsonObject(jsonObject);
         return actionCommand;
      }
   };
   public static final Parcelable.Creator<ActionCommand> CREATOR = new Parcelable.Creator<ActionCommand>() {
      public ActionCommand createFromParcel(Parcel parcel) {
         return serializer5.fromParcel(parcel);
      }

      public ActionCommand[] newArray(int size) {
         return new ActionCommand[size];
      }
   };

   private ActionCommand() {
   }

   public ActionCommand(Device reader, AuthContext auth) {
      super(reader, auth);
   }

   protected String getActionName() {
      return StringDecoder.decode("q636sU");
   }

   public void writeToParcel(Parcel dest, int flags) {
      serializer5.writeToParcel(this, dest, flags);
   }
}
