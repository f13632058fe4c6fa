/*
 * Holds one key read record of nine fields and converts it to and from JSON and Parcels through a
 * shared JsonParcelSerializer. Instances come from a RawKeyRecord, from JSON via the converter, or
 * from a Parcel via CREATOR. The RawKeyRecord and JSON paths fill missing values with the same
 * defaults: 0 for the long fields and checksum, -1 for operationCode and null for keyInfo. Public
 * getters expose the fields read-only, and the private static read and write helpers are what the
 * converter uses to move each field.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;

public final class KeyRecord implements Parcelable {

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Handles both JSON and Parcel conversion; writeToParcel and CREATOR both delegate to it.
   */
  static final JsonParcelSerializer<KeyRecord> converter = new JsonParcelSerializer<KeyRecord>() {
    @Override
    ArrayList<KeyRecord> fromJsonArray(JSONArray inputJsonArray) {
      ArrayList<KeyRecord> result = new ArrayList<>();
      if (inputJsonArray != null) {
        try {
          for (int ii = 0; ii < inputJsonArray.length(); ii++) {
            JSONObject jsonObject = inputJsonArray.getJSONObject(ii);
            if (jsonObject != null) {
              result.add(converter.fromJson(jsonObject));
            }
          }
        } catch (Exception ex) {
          result = new ArrayList<>();
        }
      }
      return result;
    }

    @Override
    JSONArray toJsonArray(ArrayList<KeyRecord> list) {
      JSONArray result = new JSONArray();
      try {
        for (KeyRecord item : list) result.put(converter.toJson(item));
      } catch (Exception ex) {
        result = new JSONArray();
      }
      return result;
    }

    @Override
    JSONObject toJson(KeyRecord instance) {
      JSONObject jsonObject = new JSONObject();

      Long deviceSerial = KeyRecord.readDeviceSerial(instance);
      JsonUtils.putValue(jsonObject, StringDecoder.decode("q636DE"),
              deviceSerial);

      Long keySerial = KeyRecord.readKeySerial(instance);
      JsonUtils.putValue(jsonObject, StringDecoder.decode("q636Dg"),
              keySerial);

      Long deviceTimestamp = KeyRecord.readDeviceTimestamp(instance);
      JsonUtils.putValue(jsonObject, StringDecoder.decode("q636DF"),
              deviceTimestamp);

      String keyInfo = KeyRecord.readKeyInfo(instance);
      JsonUtils.putValue(jsonObject, StringDecoder.decode("q636DH"),
              keyInfo);

      Long keyReadTime = KeyRecord.readKeyReadTime(instance);
      JsonUtils.putValue(jsonObject, StringDecoder.decode("q636Dd"),
              keyReadTime);

      Integer operationCode = KeyRecord.readOperationCode(instance);
      JsonUtils.putValue(jsonObject, StringDecoder.decode("q636DL"),
              operationCode);

      Integer checksum = KeyRecord.readChecksum(instance);
      JsonUtils.putValue(jsonObject, StringDecoder.decode("q636Dc"),
              checksum);

      Long keySystemCode = KeyRecord.readKeySystemCode(instance);
      JsonUtils.putValue(jsonObject, StringDecoder.decode("q636Db"),
              keySystemCode);

      Long brokerReferenceTime = KeyRecord.readBrokerReferenceTime(instance);
      JsonUtils.putValue(jsonObject, StringDecoder.decode("q636DY"),
              brokerReferenceTime);

      return jsonObject;
    }

    @Override
    KeyRecord fromJson(JSONObject inputJsonObject) {
      KeyRecord instance = new KeyRecord();

      KeyRecord.writeDeviceSerial(instance,
              JsonUtils.optLong(inputJsonObject, StringDecoder.decode("q636DG"), 0));

      KeyRecord.writeKeySerial(instance,
              JsonUtils.optLong(inputJsonObject, StringDecoder.decode("q636Dl"), 0));

      KeyRecord.writeDeviceTimestamp(instance,
              JsonUtils.optLong(inputJsonObject, StringDecoder.decode("q636D2"), 0));

      String keyInfo = KeyRecord.emptyKeyInfo();
      KeyRecord.writeKeyInfo(instance,
              JsonUtils.optString(inputJsonObject, StringDecoder.decode("q636D5"), keyInfo));

      KeyRecord.writeKeyReadTime(instance,
              JsonUtils.optLong(inputJsonObject, StringDecoder.decode("q636De"), 0));

      // The default here is -1, unlike 0 for the other numeric fields.
      KeyRecord.writeOperationCode(instance,
              JsonUtils.optIntSilent(inputJsonObject, StringDecoder.decode("q636DC"), -1));

      KeyRecord.writeChecksum(instance,
              JsonUtils.optIntSilent(inputJsonObject, StringDecoder.decode("q636DS"), 0));

      KeyRecord.writeKeySystemCode(instance,
              JsonUtils.optLong(inputJsonObject, StringDecoder.decode("q636Dx"), 0));

      KeyRecord.writeBrokerReferenceTime(instance,
              JsonUtils.optLong(inputJsonObject, StringDecoder.decode("q636DA"), 0));

      return instance;
    }
  };

  /**
   * Reading is left to converter.fromParcel, which has to match the converter.writeToParcel call
   * made in writeToParcel.
   */
  public static final Parcelable.Creator<KeyRecord> CREATOR = new Parcelable.Creator<KeyRecord>() {
    @Override
    public KeyRecord createFromParcel(Parcel in) {
      return converter.fromParcel(in);
    }

    @Override
    public KeyRecord[] newArray(int size) {
      return new KeyRecord[size];
    }
  };

  private long deviceSerial;
  private long keySerial;
  private long deviceTimestamp;
  /**
   * The only field that can hold null; emptyKeyInfo supplies null when no key info was given.
   */
  private String keyInfo;
  private long keyReadTime;
  /**
   * Holds -1 when the source gave no operation code.
   */
  private int operationCode;
  private int checksum;
  private long keySystemCode;
  private long brokerReferenceTime;

  /**
   * Used only by the converter's fromJson, which sets every field right afterwards.
   */
  private KeyRecord() {
  }

  /**
   * Copies from a RawKeyRecord whose getters may return null; each null becomes the field's
   * default, so a missing operation code becomes -1 and a missing serial becomes 0.
   */
  KeyRecord(RawKeyRecord instance) {
    deviceSerial = Defaults.longOrDefault(instance.getDeviceSerial(), 0);
    keySerial = Defaults.longOrDefault(instance.getKeySerial(), 0);
    deviceTimestamp = Defaults.longOrDefault(instance.getDeviceTimestamp(), 0);
    keyInfo = Defaults.stringOrDefault(instance.getKeyInfo(), emptyKeyInfo());
    keyReadTime = Defaults.longOrDefault(instance.getKeyReadTime(), 0);
    operationCode = Defaults.intOrDefault(instance.getOperationCode(), -1);
    checksum = Defaults.intOrDefault(instance.getChecksum(), 0);
    keySystemCode = Defaults.longOrDefault(instance.getKeySystemCode(), 0);
    brokerReferenceTime = Defaults.longOrDefault(instance.getBrokerReferenceTime(), 0);
  }

  /**
   * This and the other private static read and write helpers move single fields for the converter
   * and do no checking.
   */
  private static int readChecksum(KeyRecord instance) {
    return instance.checksum;
  }

  private static void writeOperationCode(KeyRecord instance, int value) {
    instance.operationCode = value;
  }

  /**
   * Default for keyInfo, which is null; shared by the RawKeyRecord constructor and fromJson.
   */
  private static String emptyKeyInfo() {
    String result;
    result = null;
    return result;
  }

  private static void writeDeviceTimestamp(KeyRecord instance, long value) {
    instance.deviceTimestamp = value;
  }

  private static long readKeySystemCode(KeyRecord instance) {
    return instance.keySystemCode;
  }

  private static void writeChecksum(KeyRecord instance, int value) {
    instance.checksum = value;
  }

  private static long readKeySerial(KeyRecord instance) {
    return instance.keySerial;
  }

  private static long readDeviceSerial(KeyRecord instance) {
    return instance.deviceSerial;
  }

  private static long readKeyReadTime(KeyRecord instance) {
    return instance.keyReadTime;
  }

  private static void writeKeyReadTime(KeyRecord instance, long value) {
    instance.keyReadTime = value;
  }

  private static long readBrokerReferenceTime(KeyRecord instance) {
    return instance.brokerReferenceTime;
  }

  private static void writeKeySystemCode(KeyRecord instance, long value) {
    instance.keySystemCode = value;
  }

  private static String readKeyInfo(KeyRecord instance) {
    return instance.keyInfo;
  }

  public long getBrokerReferenceTime() {
    return brokerReferenceTime;
  }

  public int getChecksum() {
    return checksum;
  }

  public long getDeviceSerial() {
    return deviceSerial;
  }

  public long getDeviceTimestamp() {
    return deviceTimestamp;
  }

  public String getKeyInfo() {
    return keyInfo;
  }

  public long getKeyReadTime() {
    return keyReadTime;
  }

  public long getKeySerial() {
    return keySerial;
  }

  public long getKeySystemCode() {
    return keySystemCode;
  }

  public int getOperationCode() {
    return operationCode;
  }

  private static int readOperationCode(KeyRecord instance) {
    return instance.operationCode;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // The Parcel layout is whatever converter.writeToParcel produces, and CREATOR reads it back
    // through converter.fromParcel.
    converter.writeToParcel(this, out, flags);
  }

  private static void writeKeySerial(KeyRecord instance, long value) {
    instance.keySerial = value;
  }

  private static void writeDeviceSerial(KeyRecord instance, long value) {
    instance.deviceSerial = value;
  }

  private static void writeBrokerReferenceTime(KeyRecord instance, long value) {
    instance.brokerReferenceTime = value;
  }

  private static long readDeviceTimestamp(KeyRecord instance) {
    return instance.deviceTimestamp;
  }

  private static void writeKeyInfo(KeyRecord instance, String value) {
    instance.keyInfo = value;
  }
}
