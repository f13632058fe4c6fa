/*
 * Holds a snapshot of a lock's state copied from a BeaconAdvertisement, and carries it across
 * Android Parcels and JSON. The package-private advertisement constructor copies each advertised
 * value, swaps in fixed product codes for legacy products, then derives a Capabilities object from
 * the product code pair. fromJson rebuilds the same fields from a JSONObject and derives
 * capabilities the same way. Parceling in both directions is handed to the static JSON_CODEC,
 * whose toJson and fromJson overrides decide which fields are carried. Getters expose the stored
 * values, and equals and hashCode cover every instance field, comparing the event bytes by
 * content.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

import app.strings.StringDecoder;

public class LockStatus implements Parcelable {

  /**
   * The Parcelable contract requires this static CREATOR; reading is delegated to
   * JSON_CODEC.fromParcel, the same codec writeToParcel uses, so writing and reading stay paired.
   */
  public static final Parcelable.Creator<LockStatus> CREATOR = new Parcelable.Creator<LockStatus>() {
    public LockStatus createFromParcel(Parcel parcel) {
      return JSON_CODEC.fromParcel(parcel);
    }

    // Lets the Parcel framework allocate a typed array; the slots stay null until filled.
    public LockStatus[] newArray(int size) {
      return new LockStatus[size];
    }
  };

  /**
   * Shared codec that defines the object's JSON form. Parceling goes through it too, so a field
   * added to the class is carried only if both toJson and fromJson handle it.
   */
  static final JsonParcelSerializer<LockStatus> JSON_CODEC = new JsonParcelSerializer<LockStatus>() {
    // Writes one entry per field, with each key produced at runtime by StringDecoder.decode.
    // Primitives are autoboxed by the Object casts. capabilities is not written because fromJson
    // derives it again from the product codes.
    @Override
    JSONObject toJson(LockStatus st) {
      JSONObject object = new JSONObject();
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63ly"), (Object) st.serialNumber);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lQ"), (Object) st.systemCode);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lr"), (Object) st.statusFlags);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lW"), (Object) st.batteryCapacity);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lw"), (Object) st.manufacturingCode);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lE"), (Object) st.friendlyName);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lg"), (Object) st.capabilityBits);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lF"), (Object) st.capabilityBitsVersion);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lH"), (Object) st.productCode);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63ld"), (Object) st.productSubCode);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lL"), (Object) st.capabilityFlags);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lc"), (Object) st.doorUnlocked);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lb"), (Object) st.doorOpen);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lY"), (Object) st.privacyDeadboltSet);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lG"), (Object) st.rtcResetRequired);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63ll"), (Object) st.supportsCredentialingMode4);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63l2"), (Object) st.supportsCredentialingMode6);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63l5"), (Object) st.supportsCredentialingMode7);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63le"), (Object) st.supportsCredentialingMode8);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lC"), (Object) st.oneWayRmsEnabled);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lS"), (Object) st.oneWayRmsEncryptionEnabled);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lx"), (Object) st.iBeaconEnabled);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lA"), (Object) st.twoWayOrmsEnabled);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lP"), (Object) st.oplEnabled);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63lp"), (Object) st.eventCounter);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63li"), (Object) st.additionalFlags);
      JsonUtils.putValue(object, (Object) StringDecoder.decode("q63l1"), (Object) st.flashPending);
      // The byte array takes its own putBytes helper instead of putValue.
      JsonUtils.putBytes(object, (Object) StringDecoder.decode("q63lX"), st.encryptedEventData);
      return object;
    }

    // Starts from the no-argument constructor and fills each field with the JsonUtils helper that
    // matches its type: longs for the two identifiers, ints, Strings, boolean flags, a nullable
    // Integer for eventCounter and bytes for the event data.
    @Override
    LockStatus fromJson(JSONObject json) {
      LockStatus status = new LockStatus();
      status.serialNumber = JsonUtils.optLongDefault(json, StringDecoder.decode("q63lk"));
      status.systemCode = JsonUtils.optLongDefault(json, StringDecoder.decode("q63lz"));
      status.statusFlags = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63l0"));
      status.batteryCapacity = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63lO"));
      status.manufacturingCode = JsonUtils.optStringValue(json, StringDecoder.decode("q63lR"));
      status.friendlyName = JsonUtils.optStringValue(json, StringDecoder.decode("q63ln"));
      status.capabilityBits = JsonUtils.optStringValue(json, StringDecoder.decode("q63l8"));
      status.capabilityBitsVersion = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63lB"));
      status.productCode = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63lv"));
      status.productSubCode = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63lt"));
      status.capabilityFlags = JsonUtils.optIntQuiet(json, StringDecoder.decode("q63lj"));
      status.doorUnlocked = JsonUtils.optFlag(json, StringDecoder.decode("q632M"));
      status.doorOpen = JsonUtils.optFlag(json, StringDecoder.decode("q6326"));
      status.privacyDeadboltSet = JsonUtils.optFlag(json, StringDecoder.decode("q632q"));
      status.rtcResetRequired = JsonUtils.optFlag(json, StringDecoder.decode("q632D"));
      status.supportsCredentialingMode4 = JsonUtils.optFlag(json, StringDecoder.decode("q632U"));
      status.supportsCredentialingMode6 = JsonUtils.optFlag(json, StringDecoder.decode("q632u"));
      status.supportsCredentialingMode7 = JsonUtils.optFlag(json, StringDecoder.decode("q6327"));
      status.supportsCredentialingMode8 = JsonUtils.optFlag(json, StringDecoder.decode("q632s"));
      status.oneWayRmsEnabled = JsonUtils.optFlag(json, StringDecoder.decode("q632m"));
      status.oneWayRmsEncryptionEnabled = JsonUtils.optFlag(json, StringDecoder.decode("q6329"));
      status.iBeaconEnabled = JsonUtils.optFlag(json, StringDecoder.decode("q632K"));
      status.twoWayOrmsEnabled = JsonUtils.optFlag(json, StringDecoder.decode("q6324"));
      status.oplEnabled = JsonUtils.optFlag(json, StringDecoder.decode("q6323"));
      status.eventCounter = JsonUtils.optIntegerValue(json, StringDecoder.decode("q632J"));
      status.encryptedEventData = JsonUtils.optBytesDecoded(json, StringDecoder.decode("q632a"));
      // Recomputed here rather than read from JSON. It replaces the Capabilities the no-argument
      // constructor built for codes 0 and 0, so it must come after productCode and productSubCode
      // are read.
      status.capabilities = Capabilities.createForCode(status.productCode, status.productSubCode);
      status.additionalFlags = JsonUtils.optIntQuiet(json, StringDecoder.decode("q632o"));
      status.flashPending = JsonUtils.optFlag(json, StringDecoder.decode("q632V"));
      return status;
    }
  };
  private int additionalFlags;
  private int batteryCapacity;
  /**
   * Derived state, always built by Capabilities.createForCode from productCode and productSubCode,
   * never set directly from input.
   */
  private Capabilities capabilities;
  private String capabilityBits;
  private int capabilityBitsVersion;
  private int capabilityFlags;
  /**
   * Kept as the array reference received; equals and hashCode compare it by content through
   * Arrays.
   */
  private byte[] encryptedEventData;
  /**
   * Boxed, so it may be null; equals compares it with Objects.equals and the getter may return
   * null.
   */
  private Integer eventCounter;
  private boolean flashPending;
  private String friendlyName;
  private boolean doorUnlocked;
  private String manufacturingCode;
  private int productCode;
  private long serialNumber;
  private int statusFlags;
  private long systemCode;
  private int productSubCode;
  private boolean doorOpen;
  private boolean privacyDeadboltSet;
  private boolean rtcResetRequired;
  private boolean supportsCredentialingMode4;
  private boolean supportsCredentialingMode6;
  private boolean supportsCredentialingMode7;
  private boolean supportsCredentialingMode8;
  private boolean oneWayRmsEnabled;
  private boolean oneWayRmsEncryptionEnabled;
  private boolean iBeaconEnabled;
  private boolean twoWayOrmsEnabled;
  private boolean oplEnabled;

  /**
   * Copies every advertised value in turn. The product code pair may be overridden before
   * capabilities are derived.
   */
  LockStatus(BeaconAdvertisement adv) {
    serialNumber = adv.getSerialNumber();
    systemCode = adv.getSystemCode();
    statusFlags = adv.getStatusFlags();
    batteryCapacity = adv.getBatteryCapacity();
    // The raw manufacturing code is stored as the String produced by ByteUtil.toHexPadded with a
    // width argument of 4.
    manufacturingCode = ByteUtil.toHexPadded(adv.getManufacturingCode(), 4);
    friendlyName = adv.getFriendlyName();
    capabilityBits = adv.getCapabilityBits();
    capabilityBitsVersion = adv.getCapabilityBitsVersion();
    productCode = adv.getProductCode();
    productSubCode = adv.getProductSubCode();
    capabilityFlags = adv.getCapabilityFlags();
    doorUnlocked = adv.isDoorUnlocked();
    doorOpen = adv.isDoorOpen();
    privacyDeadboltSet = adv.isPrivacyDeadboltSet();
    rtcResetRequired = adv.isRtcResetRequired();
    supportsCredentialingMode4 = adv.isSupportsCredentialingMode4();
    supportsCredentialingMode6 = adv.isSupportsCredentialingMode6();
    supportsCredentialingMode7 = adv.isSupportsCredentialingMode7();
    supportsCredentialingMode8 = adv.isSupportsCredentialingMode8();
    oneWayRmsEnabled = adv.isOneWayRmsEnabled();
    oneWayRmsEncryptionEnabled = adv.isOneWayRmsEncryptionEnabled();
    iBeaconEnabled = adv.isIBeaconEnabled();
    twoWayOrmsEnabled = adv.isTwoWayOrmsEnabled();
    oplEnabled = adv.isOplEnabled();
    eventCounter = adv.getEventCounter();
    encryptedEventData = adv.getEncryptedEventData();
    // Legacy products replace whatever codes were advertised. For example, a legacy advertisement
    // carrying product 5 and sub code 3 ends with 17155 and 0, and capabilities are then built for
    // 17155 and 0.
    if (adv.isLegacyProduct()) {
      productCode = 17155;
      productSubCode = 0;
    }

    additionalFlags = adv.getAdditionalFlags();
    flashPending = adv.isFlashPending();
    // Must run last, after the legacy override, or capabilities would reflect the advertised codes
    // instead of the replaced ones.
    initCapabilities();
  }

  /**
   * With every field at its default, capabilities is built for product 0 and sub code 0; fromJson
   * overwrites it once the real codes are read.
   */
  LockStatus() {
    initCapabilities();
  }

  private void initCapabilities() {
    capabilities = Capabilities.createForCode(productCode, productSubCode);
  }

  /**
   * Returning 0 declares that the parceled form holds no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  /**
   * Matches only objects of exactly this class, so a subclass instance is never equal. Strings,
   * eventCounter and capabilities go through Objects.equals to allow null, and the byte array goes
   * through Arrays.equals, so two snapshots with equal bytes in separate arrays still match.
   */
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (o != null && this.getClass() == o.getClass()) {
      LockStatus that = (LockStatus) o;
      return this.serialNumber == that.serialNumber && this.systemCode == that.systemCode && this.statusFlags == that.statusFlags && this.batteryCapacity == that.batteryCapacity && Objects.equals(this.manufacturingCode, that.manufacturingCode) && this.capabilityBitsVersion == that.capabilityBitsVersion && this.productCode == that.productCode && this.productSubCode == that.productSubCode && this.capabilityFlags == that.capabilityFlags && this.doorUnlocked == that.doorUnlocked && this.doorOpen == that.doorOpen && this.privacyDeadboltSet == that.privacyDeadboltSet && this.rtcResetRequired == that.rtcResetRequired && this.supportsCredentialingMode4 == that.supportsCredentialingMode4 && this.supportsCredentialingMode6 == that.supportsCredentialingMode6 && this.supportsCredentialingMode7 == that.supportsCredentialingMode7 && this.supportsCredentialingMode8 == that.supportsCredentialingMode8 && this.oneWayRmsEnabled == that.oneWayRmsEnabled && this.oneWayRmsEncryptionEnabled == that.oneWayRmsEncryptionEnabled && this.iBeaconEnabled == that.iBeaconEnabled && this.twoWayOrmsEnabled == that.twoWayOrmsEnabled && this.oplEnabled == that.oplEnabled && this.additionalFlags == that.additionalFlags && this.flashPending == that.flashPending && Objects.equals(this.friendlyName, that.friendlyName) && Objects.equals(this.capabilityBits, that.capabilityBits) && Objects.equals(this.eventCounter, that.eventCounter) && Arrays.equals(this.encryptedEventData, that.encryptedEventData) && Objects.equals(this.capabilities, that.capabilities);
    } else {
      return false;
    }
  }

  public int getAdditionalFlags() {
    return additionalFlags;
  }

  public int getBatteryCapacity() {
    return batteryCapacity;
  }

  /**
   * If capabilities is null, a new empty map is returned on each call; otherwise the result is
   * whatever Capabilities.toMap builds.
   */
  public HashMap<String, String> getCapabilities() {
    return capabilities != null ? capabilities.toMap() : new HashMap<>();
  }

  /**
   * The String getters pass the stored value through Defaults.stringOrEmpty instead of returning
   * the field directly.
   */
  public String getCapabilityBits() {
    return Defaults.stringOrEmpty(capabilityBits);
  }

  public int getCapabilityBitsVersion() {
    return capabilityBitsVersion;
  }

  public int getCapabilityFlags() {
    return capabilityFlags;
  }

  /**
   * Returns the stored array itself, so changing its contents also changes what equals and
   * hashCode see for this object.
   */
  public byte[] getEncryptedEventData() {
    return encryptedEventData;
  }

  /**
   * May return null, for example when fromJson found no usable value for this field.
   */
  public Integer getEventCounter() {
    return eventCounter;
  }

  public String getFriendlyName() {
    return Defaults.stringOrEmpty(friendlyName);
  }

  public String getManufacturingCode() {
    return Defaults.stringOrEmpty(manufacturingCode);
  }

  public int getProductCode() {
    return productCode;
  }

  public long getSerialNumber() {
    return serialNumber;
  }

  public int getStatusFlags() {
    return statusFlags;
  }

  public long getSystemCode() {
    return systemCode;
  }

  /**
   * The byte array is left out of Objects.hash, which would hash the array reference. It is folded
   * in by content on the next step instead, which keeps hashCode consistent with equals.
   */
  public int hashCode() {
    int result = Objects.hash(serialNumber, systemCode, statusFlags, batteryCapacity, manufacturingCode, friendlyName, capabilityBits, capabilityBitsVersion, productCode, productSubCode, capabilityFlags, doorUnlocked, doorOpen, privacyDeadboltSet, rtcResetRequired, supportsCredentialingMode4, supportsCredentialingMode6, supportsCredentialingMode7, supportsCredentialingMode8, oneWayRmsEnabled, oneWayRmsEncryptionEnabled, iBeaconEnabled, twoWayOrmsEnabled, oplEnabled, eventCounter, capabilities, additionalFlags, flashPending);
    // Standard 31-multiplier combine; with a hash of 7 and event bytes hashing to 2, the result is
    // 31 * 7 + 2 = 219.
    result = 31 * result + Arrays.hashCode(encryptedEventData);
    return result;
  }

  public boolean isDoorOpen() {
    return doorOpen;
  }

  public boolean isDoorUnlocked() {
    return doorUnlocked;
  }

  public boolean isFlashPending() {
    return flashPending;
  }

  public boolean isIBeaconEnabled() {
    return iBeaconEnabled;
  }

  public boolean isOneWayRmsEnabled() {
    return oneWayRmsEnabled;
  }

  public boolean isOneWayRmsEncryptionEnabled() {
    return oneWayRmsEncryptionEnabled;
  }

  public boolean isOplEnabled() {
    return oplEnabled;
  }

  public boolean isPrivacyDeadboltSet() {
    return privacyDeadboltSet;
  }

  public boolean isRtcResetRequired() {
    return rtcResetRequired;
  }

  public boolean isSupportsCredentialingMode4() {
    return supportsCredentialingMode4;
  }

  public boolean isSupportsCredentialingMode6() {
    return supportsCredentialingMode6;
  }

  public boolean isSupportsCredentialingMode7() {
    return supportsCredentialingMode7;
  }

  public boolean isSupportsCredentialingMode8() {
    return supportsCredentialingMode8;
  }

  public boolean isTwoWayOrmsEnabled() {
    return twoWayOrmsEnabled;
  }

  /**
   * Writing is delegated to JSON_CODEC, the same codec CREATOR reads with, so the parceled form is
   * whatever that codec carries.
   */
  public void writeToParcel(Parcel dest, int flags) {
    JSON_CODEC.writeToParcel(this, dest, flags);
  }
}
