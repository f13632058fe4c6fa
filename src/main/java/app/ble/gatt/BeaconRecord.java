/*
 * Carries one captured beacon sighting, with its identifiers, signal strength, raw payload and
 * device and app state, as an Android Parcelable. writeToParcel flattens the fields. The private
 * Parcel constructor, reached through CREATOR, rebuilds them in the same sequence. The
 * package-private no-argument constructor lets code in this package fill the fields directly,
 * while the getters give other callers read-only access.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

public class BeaconRecord implements Parcelable {

    long recordId;
    long serialNumber;
    long systemCode;
    long timestamp;
    String scanId;
    String mac;
    String osVersion;
    String platform;
    String frameworkVersion;
    String capabilityBits;
	/**
	 * Raw advertisement bytes; getBeaconData hands back this same array, so a caller that modifies
	 * it changes the record.
	 */
	byte[] beaconData;
    int rssi;
    boolean fullBeacon;
    boolean appBackgrounded;
    boolean phoneLocked;
    
    /**
     * Android rebuilds records through this static field; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<BeaconRecord> CREATOR = new Creator<BeaconRecord>() {

        @Override
        public BeaconRecord createFromParcel(Parcel source) {
            return new BeaconRecord(source);
        };

        @Override
        public BeaconRecord[] newArray(int size) {
            return new BeaconRecord[size];
        }
    };
    
    
    BeaconRecord() {}

    
    /**
     * Must read exactly the types and order that writeToParcel writes; adding, dropping or
     * swapping a field on one side only shifts every later read and corrupts the record.
     */
    private BeaconRecord(Parcel in) {

        this.recordId = in.readLong();
        this.scanId = in.readString();
        this.mac = in.readString();
        this.rssi = in.readInt();
        // Pairs with writeByteArray, so a null array written out comes back as null.
        this.beaconData = in.createByteArray();
        
        this.serialNumber = in.readLong();
        this.systemCode = in.readLong();
        // Booleans travel as ints; only 1 restores true, and any other value gives false.
        this.fullBeacon = in.readInt() == 1;
        this.timestamp = in.readLong();
        this.appBackgrounded = in.readInt() == 1;
        this.phoneLocked = in.readInt() == 1;
        this.frameworkVersion = in.readString();
        this.osVersion = in.readString();
        this.platform = in.readString();
        this.capabilityBits = in.readString();
    }

    
    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }
    
    
	public byte[] getBeaconData() {
		return beaconData;
	}

	
	public String getCapabilityBits() {
		return capabilityBits;
	}
	
	
	public String getFrameworkVersion() {
		return frameworkVersion;
	}
	
	
    public long getId() {
        return recordId;
    }

    
    public String getMac() {
        return mac;
    }

    
    public String getOsVersion() {
		return osVersion;
	}
	
	
	public String getPlatform() {
		return platform;
	}
	
	
    public int getRssi() {
        return rssi;
    }
    
    
    public String getScanId() {
    	return scanId;
    }
    
    
    public long getSerialNumber() {
    	return serialNumber;
    }
    
    
    public long getSystemCode() {
    	return systemCode;
    }
    
    
    public long getTimestamp() {
    	return timestamp;
    }

    
    public boolean isAppBackgrounded() {
		return appBackgrounded;
	}

    
    public boolean isFullBeacon() {
    	return fullBeacon;
    }

    
    public boolean isPhoneLocked() {
		return phoneLocked;
	}
    

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(recordId);
        dest.writeString(scanId);
        dest.writeString(mac);
        dest.writeInt(rssi);
        // Keep this sequence aligned with the Parcel constructor above.
        dest.writeByteArray(beaconData);
        
        dest.writeLong(serialNumber);
        dest.writeLong(systemCode);
        // true is written as 1 and false as 0, so the constructor's == 1 test recovers it.
        dest.writeInt(fullBeacon ? 1 : 0);
        dest.writeLong(timestamp);
        dest.writeInt(appBackgrounded ? 1 : 0);
        dest.writeInt(phoneLocked ? 1 : 0);
        dest.writeString(frameworkVersion);
        dest.writeString(osVersion);
        dest.writeString(platform);
        dest.writeString(capabilityBits);
    }
}
