/*
 * A Parcelable log record with five Long and seven String public fields. CREATOR rebuilds an entry
 * through the private Parcel constructor, which must read the fields in exactly the order
 * writeToParcel writes them; changing one order without the other shifts every later field.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

public final class LogEntry implements Parcelable {

    LogEntry() {
    }

    public static final Parcelable.Creator<LogEntry> CREATOR = new Parcelable.Creator<LogEntry>() {
        @Override
        public LogEntry createFromParcel(Parcel parcel) {
            return new LogEntry(parcel);
        }

        @Override
        public LogEntry[] newArray(int size) {
            return new LogEntry[size];
        }
    };

    public Long actionDuration;
    public String action,
            otherContext,
            formattedLogLine,
            machineName,
            app,
            category,
            logMessage;
    public Long deviceSerialNumber;
    public Long timestamp;
    public Long keySerialNumber;
    public Long severity;

    private LogEntry(Parcel parcel) {
        // Each long is read into a Long field, so a parceled entry never has null numbers, while
        // its strings may come back null.
        timestamp = parcel.readLong();
        severity = parcel.readLong();
        app = parcel.readString();
        category = parcel.readString();
        action = parcel.readString();
        logMessage = parcel.readString();
        keySerialNumber = parcel.readLong();
        deviceSerialNumber = parcel.readLong();
        otherContext = parcel.readString();
        machineName = parcel.readString();
        actionDuration = parcel.readLong();
        formattedLogLine = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeLong takes a primitive, so each of the five Long fields must be non-null here or
        // unboxing throws NullPointerException; entries from the package-private constructor start
        // with every field null.
        parcel.writeLong(timestamp);
        parcel.writeLong(severity);
        parcel.writeString(app);
        parcel.writeString(category);
        parcel.writeString(action);
        parcel.writeString(logMessage);
        parcel.writeLong(keySerialNumber);
        parcel.writeLong(deviceSerialNumber);
        parcel.writeString(otherContext);
        parcel.writeString(machineName);
        parcel.writeLong(actionDuration);
        parcel.writeString(formattedLogLine);
    }
}
