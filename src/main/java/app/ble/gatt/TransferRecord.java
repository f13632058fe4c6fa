/*
 * Holds a transfer record of five boxed fields, any of which may be null, and moves it across
 * Parcels as a single JSON string. writeToParcel stores the output of toJsonObject as text, and
 * the Parcel constructor parses it back with JsonUtils.parseObjectSafe and fillFromJson.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import org.json.JSONObject;

import app.strings.StringDecoder;

public final class TransferRecord implements Parcelable, JsonRecord {
  /**
   * All fields are boxed so that null can mean a value is absent.
   */
  private Long id;
  private Long meteringId;
  private Long fromOwnerId;
  private Long toOwnerId;
  private Integer amount;

  private TransferRecord(Parcel inParcel) {
    JSONObject inJsonObject =
            JsonUtils.parseObjectSafe(inParcel.readString());
    // If the string cannot be parsed, the fields stay null instead of the read failing.
    if (inJsonObject != null) {
      fillFromJson(inJsonObject);
    }
  }

  TransferRecord() { }

  @Override
  public int describeContents() {
    return 0;
  }

  public Long getId() { return id; }

  public Long getMeteringId() {
    return meteringId;
  }

  public Long getFromOwnerId() {
    return fromOwnerId;
  }

  public Long getToOwnerId() {
    return toOwnerId;
  }

  public Integer getAmount() {
    return amount;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setMeteringId(Long value) {
    this.meteringId = value;
  }

  public void setFromOwnerId(Long value) {
    this.fromOwnerId = value;
  }

  public void setToOwnerId(Long value) {
    this.toOwnerId = value;
  }

  public void setAmount(Integer value) {
    this.amount = value;
  }


  @Override
  public String toString() {
    String result = super.toString();
    try {
      // A null id still prints as null under %d; if formatting throws, the default Object string
      // from super.toString is kept.
      result = String.format(Locale.US, "Id: %d, MeteringId: %s, FromOwnerId: %s, ToOwnerId: %s, Amount: %s",
              id, meteringId, fromOwnerId, toOwnerId, amount);
    } catch(Exception ignored) { }
    return result;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    JSONObject outJsonObject = toJsonObject();
    // The whole record travels as one string, and the Parcel constructor reads exactly one string
    // back.
    out.writeString(outJsonObject.toString());
  }

  public static final Parcelable.Creator<TransferRecord> CREATOR
          = new Parcelable.Creator<TransferRecord>() {
    @Override
    public TransferRecord createFromParcel(Parcel in) {
      return new TransferRecord(in);
    }

    @Override
    public TransferRecord[] newArray(int size) {
      return new TransferRecord[size];
    }
  };

  // JsonRecord implementation

  @Override
  public void fillFromJson(JSONObject inJsonObject) {
    // Each value goes through its setter, so a missing key leaves whatever default the JsonUtils
    // helper returns.
    setId(JsonUtils.optLongDefault(inJsonObject, StringDecoder.decode("q63Ef")));
    setMeteringId(JsonUtils.optLongDefault(inJsonObject, StringDecoder.decode("q63EI")));
    setFromOwnerId(JsonUtils.optLongDefault(inJsonObject, StringDecoder.decode("q63EZ")));
    setToOwnerId(JsonUtils.optLongDefault(inJsonObject, StringDecoder.decode("q63EN")));
    setAmount(JsonUtils.optIntQuiet(inJsonObject, StringDecoder.decode("q63Eh")));
  }

  @Override
  public JSONObject toJsonObject() {
    // Builds a fresh object from the getters on each call; writeToParcel relies on it, so any
    // field added here also reaches the Parcel.
    JSONObject outJsonObject = new JSONObject();

    Long idValue = getId();
    JsonUtils.putValue(outJsonObject, StringDecoder.decode("q63Ef"),
            idValue);

    Long meteringIdValue = getMeteringId();
    JsonUtils.putValue(outJsonObject, StringDecoder.decode("q63ET"),
            meteringIdValue);

    Long fromOwnerIdValue = getFromOwnerId();
    JsonUtils.putValue(outJsonObject, StringDecoder.decode("q63Ey"),
            fromOwnerIdValue);

    Long toOwnerIdValue = getToOwnerId();
    JsonUtils.putValue(outJsonObject, StringDecoder.decode("q63EQ"),
            toOwnerIdValue);

    Integer amountValue = getAmount();
    JsonUtils.putValue(outJsonObject, StringDecoder.decode("q63Er"),
            amountValue);

    return outJsonObject;
  }
}
