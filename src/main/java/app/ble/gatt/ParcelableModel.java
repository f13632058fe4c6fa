/*
 * Makes a DeviceRequest parcelable by routing Parcel reads and writes through a
 * JsonParcelSerializer. The JSON is produced by the inherited toJsonObject and read back into a
 * fresh instance by fillFromJsonObject.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ParcelableModel extends DeviceRequest {
  //region parcelable

  static final JsonParcelSerializer<ParcelableModel> converter =
          new JsonParcelSerializer<ParcelableModel>() {
    @Override
    JSONObject toJson(ParcelableModel instance) {
      return instance.toJsonObject();
    }

    @Override
    ParcelableModel fromJson(JSONObject inputJsonObject) {
      // The private constructor gives an empty instance, which fillFromJsonObject then fills from
      // the parsed object.
      ParcelableModel instance = new ParcelableModel();
      instance.fillFromJsonObject(inputJsonObject);
      return instance;
    }
  };

  @Override
  public void writeToParcel(Parcel out, int flags) {
    converter.writeToParcel(this, out, flags);
  }

  public static final Parcelable.Creator<ParcelableModel> CREATOR =
          new Parcelable.Creator<ParcelableModel>() {
    @Override
    public ParcelableModel createFromParcel(Parcel in) {
      return converter.fromParcel(in);
    }

    @Override
    public ParcelableModel[] newArray(int size) {
      return new ParcelableModel[size];
    }
  };


  //endregion parcelable

  private ParcelableModel() {
  }

  public ParcelableModel(Device device) {
    // Passes the device straight to the DeviceRequest constructor.
    super(device);
  }
}
