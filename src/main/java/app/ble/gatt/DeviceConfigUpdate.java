/*
 * Defines an immutable protobuf-lite message that carries a configuration update of seventeen
 * fields: integers, byte strings, one DeviceDateTime, seven per-weekday TimeWindow values and a
 * CBCMAC integer. The message's own mutators are private, so callers change values only through
 * the nested DeviceConfigUpdateBuilder, which calls copyOnWrite before delegating to them.
 * bitField0_ records which of the eight message-typed fields have been set. The integer and
 * byte-string fields have no presence bit, so they can only be compared with their defaults.
 * Parsing, serialization and builder creation all go through GeneratedMessageLite, driven by the
 * schema, default instance and parser that dynamicMethod returns.
 */
package app.ble.gatt;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import app.strings.StringDecoder;

public final class DeviceConfigUpdate extends
        GeneratedMessageLite<DeviceConfigUpdate, DeviceConfigUpdate.DeviceConfigUpdateBuilder> implements
        EnvironmentUpdateOrBuilder {
    /**
     * Wire tag numbers, one per field, running from 1 to 17 with no gaps. Encoded data identifies
     * fields by these numbers, so renumbering one makes bytes written earlier decode into a
     * different field.
     */
    public static final int CBCMAC_FIELD_NUMBER = 17;
    /**
     * Shared all-default instance. It is the starting point for every builder and parser, and
     * clear methods read their empty ByteString back from it. Its fields are never mutated after
     * construction.
     */
    private static final DeviceConfigUpdate DEFAULT_INSTANCE = new DeviceConfigUpdate();
    public static final int DEVICETIMEZONEOFFSETINMINUTESFROMGMT_FIELD_NUMBER = 9;
    public static final int FRIDAYACCESSHOURS_FIELD_NUMBER = 14;
    public static final int MONDAYACCESSHOURS_FIELD_NUMBER = 10;
    public static final int NEWCOMMDEVICEPUBLICKEYSIGNATURE_FIELD_NUMBER = 3;
    public static final int NEWDEVICEDATETIME_FIELD_NUMBER = 8;
    public static final int NEWENVIRONMENTPUBLICKEYVERSION_FIELD_NUMBER = 1;
    public static final int NEWENVIRONMENTPUBLICKEY_FIELD_NUMBER = 2;
    public static final int NEWKBOX_FIELD_NUMBER = 7;
    public static final int NEWKSYSVERSION_FIELD_NUMBER = 6;
    public static final int NEWKSYS_FIELD_NUMBER = 5;
    public static final int NEWSYSTEMCODE_FIELD_NUMBER = 4;
    /**
     * Created lazily under double-checked locking in dynamicMethod. It is volatile so that a
     * thread skipping the lock still sees a fully built parser.
     */
    private static volatile Parser<DeviceConfigUpdate> PARSER = null;
    public static final int SATURDAYACCESSHOURS_FIELD_NUMBER = 15;
    public static final int SUNDAYACCESSHOURS_FIELD_NUMBER = 16;
    public static final int THURSDAYACCESSHOURS_FIELD_NUMBER = 13;
    public static final int TUESDAYACCESSHOURS_FIELD_NUMBER = 11;
    public static final int WEDNESDAYACCESSHOURS_FIELD_NUMBER = 12;
    /**
     * Presence bits for the message-typed fields: 1 newDeviceDateTime, 2 Monday, 4 Tuesday, 8
     * Wednesday, 16 Thursday, 32 Friday, 64 Saturday, 128 Sunday. Set and merge turn a bit on,
     * clear turns it off, and the matching has-method reads it.
     */
    private int bitField0_;
    private int cBCMAC_;
    /**
     * A plain signed int with no range check, so negative offsets and values beyond a day are
     * stored as given.
     */
    private int deviceTimezoneOffsetInMinutesFromGMT_;
    /**
     * The TimeWindow and DeviceDateTime references stay null until set or merged. Their getters
     * substitute the type's default instance, so callers never receive null.
     */
    private TimeWindow fridayAccessHours_;
    private TimeWindow mondayAccessHours_;
    /**
     * Byte-string fields start as ByteString.EMPTY. Their setters reject null, so these fields are
     * never null.
     */
    private ByteString newCommDevicePublicKeySignature_ = ByteString.EMPTY;
    private DeviceDateTime newDeviceDateTime_;
    private ByteString newEnvironmentPublicKey_ = ByteString.EMPTY;
    private int newEnvironmentPublicKeyVersion_;
    private ByteString newKbox_ = ByteString.EMPTY;
    private ByteString newKsys_ = ByteString.EMPTY;
    private int newKsysVersion_;
    private int newSystemCode_;
    private TimeWindow saturdayAccessHours_;
    private TimeWindow sundayAccessHours_;
    private TimeWindow thursdayAccessHours_;
    private TimeWindow tuesdayAccessHours_;
    private TimeWindow wednesdayAccessHours_;

    /**
     * Private so that instances come only from DEFAULT_INSTANCE, the NEW_MUTABLE_INSTANCE case in
     * dynamicMethod, or builders.
     */
    private DeviceConfigUpdate() {
    }

    /**
     * Scalar fields have no presence bit, so a cleared value and an explicitly set 0 cannot be
     * told apart.
     */
    private void clearNewEnvironmentPublicKeyVersion() {
        this.newEnvironmentPublicKeyVersion_ = 0;
    }

    private void setNewEnvironmentPublicKeyVersion(int value) {
        this.newEnvironmentPublicKeyVersion_ = value;
    }

    @Override
    public int getNewEnvironmentPublicKeyVersion() {
        return this.newEnvironmentPublicKeyVersion_;
    }

    private void clearNewEnvironmentPublicKey() {
        // Resets to the default instance's value, which is ByteString.EMPTY because
        // DEFAULT_INSTANCE is never modified.
        this.newEnvironmentPublicKey_ = getDefaultInstance().getNewEnvironmentPublicKey();
    }

    private void setNewEnvironmentPublicKey(ByteString value) {
        // getClass() throws NullPointerException for a null argument before the assignment, which
        // keeps the field non-null.
        value.getClass();
        this.newEnvironmentPublicKey_ = value;
    }

    @Override
    public ByteString getNewEnvironmentPublicKey() {
        return this.newEnvironmentPublicKey_;
    }

    private void clearNewCommDevicePublicKeySignature() {
        this.newCommDevicePublicKeySignature_ = getDefaultInstance().getNewCommDevicePublicKeySignature();
    }

    private void setNewCommDevicePublicKeySignature(ByteString value) {
        value.getClass();
        this.newCommDevicePublicKeySignature_ = value;
    }

    @Override
    public ByteString getNewCommDevicePublicKeySignature() {
        return this.newCommDevicePublicKeySignature_;
    }

    private void clearNewSystemCode() {
        this.newSystemCode_ = 0;
    }

    private void setNewSystemCode(int value) {
        this.newSystemCode_ = value;
    }

    @Override
    public int getNewSystemCode() {
        return this.newSystemCode_;
    }

    private void clearNewKsys() {
        this.newKsys_ = getDefaultInstance().getNewKsys();
    }

    private void setNewKsys(ByteString value) {
        value.getClass();
        this.newKsys_ = value;
    }

    @Override
    public ByteString getNewKsys() {
        return this.newKsys_;
    }

    private void clearNewKsysVersion() {
        this.newKsysVersion_ = 0;
    }

    private void setNewKsysVersion(int value) {
        this.newKsysVersion_ = value;
    }

    @Override
    public int getNewKsysVersion() {
        return this.newKsysVersion_;
    }

    private void clearNewKbox() {
        this.newKbox_ = getDefaultInstance().getNewKbox();
    }

    private void setNewKbox(ByteString value) {
        value.getClass();
        this.newKbox_ = value;
    }

    @Override
    public ByteString getNewKbox() {
        return this.newKbox_;
    }

    private void clearNewDeviceDateTime() {
        // Setting the reference to null makes the getter fall back to DeviceDateTime's default
        // instance. The bit must also be cleared so that hasNewDeviceDateTime reports false.
        this.newDeviceDateTime_ = null;
        // -2 is ~1 in two's complement, so this clears only bit 1 and leaves the weekday bits
        // unchanged.
        this.bitField0_ &= -2;
    }

    private void setNewDeviceDateTime(DeviceDateTime value) {
        value.getClass();
        this.newDeviceDateTime_ = value;
        this.bitField0_ |= 1;
    }

    /**
     * Merges rather than replaces. If nothing is stored yet, or only the shared default is stored,
     * value is adopted as is. Otherwise the two are combined through a builder, so fields set in
     * value overwrite the stored ones and the rest are kept.
     */
    private void mergeNewDeviceDateTime(DeviceDateTime value) {
        value.getClass();
        DeviceDateTime deviceDateTime = this.newDeviceDateTime_;
        // This is an identity comparison. A different instance that merely equals the default
        // still goes through the full merge path, which gives the same result.
        if (deviceDateTime == null || deviceDateTime == DeviceDateTime.getDefaultInstance()) {
            this.newDeviceDateTime_ = value;
        } else {
            // buildPartial skips the initialization check that build would apply, so a merge never
            // throws for missing values.
            this.newDeviceDateTime_ = DeviceDateTime.newBuilder(this.newDeviceDateTime_).mergeFrom(value).buildPartial();
        }
        // The bit is set even when value is itself the default instance, so hasNewDeviceDateTime
        // becomes true after any merge.
        this.bitField0_ |= 1;
    }

    @Override
    public boolean hasNewDeviceDateTime() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public DeviceDateTime getNewDeviceDateTime() {
        DeviceDateTime deviceDateTime = this.newDeviceDateTime_;
        // Returns the default instance in place of null, so a false hasNewDeviceDateTime and an
        // empty DeviceDateTime read the same through this getter.
        return deviceDateTime == null ? DeviceDateTime.getDefaultInstance() : deviceDateTime;
    }

    private void setDeviceTimezoneOffsetInMinutesFromGMT(int value) {
        this.deviceTimezoneOffsetInMinutesFromGMT_ = value;
    }

    private void clearDeviceTimezoneOffsetInMinutesFromGMT() {
        this.deviceTimezoneOffsetInMinutesFromGMT_ = 0;
    }

    @Override
    public int getDeviceTimezoneOffsetInMinutesFromGMT() {
        return this.deviceTimezoneOffsetInMinutesFromGMT_;
    }

    private void clearMondayAccessHours() {
        this.mondayAccessHours_ = null;
        // -3 is ~2, which clears only the Monday bit.
        this.bitField0_ &= -3;
    }

    private void setMondayAccessHours(TimeWindow value) {
        value.getClass();
        this.mondayAccessHours_ = value;
        this.bitField0_ |= 2;
    }

    /**
     * Follows the same merge rule as mergeNewDeviceDateTime, applied to the Monday window and
     * presence bit 2.
     */
    private void mergeMondayAccessHours(TimeWindow value) {
        value.getClass();
        TimeWindow timeWindow = this.mondayAccessHours_;
        if (timeWindow == null || timeWindow == TimeWindow.getDefaultInstance()) {
            this.mondayAccessHours_ = value;
        } else {
            this.mondayAccessHours_ = TimeWindow.newBuilder(this.mondayAccessHours_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 2;
    }

    @Override
    public boolean hasMondayAccessHours() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public TimeWindow getMondayAccessHours() {
        TimeWindow timeWindow = this.mondayAccessHours_;
        return timeWindow == null ? TimeWindow.getDefaultInstance() : timeWindow;
    }

    private void clearTuesdayAccessHours() {
        this.tuesdayAccessHours_ = null;
        // -5 is ~4, which clears only the Tuesday bit.
        this.bitField0_ &= -5;
    }

    private void setTuesdayAccessHours(TimeWindow value) {
        value.getClass();
        this.tuesdayAccessHours_ = value;
        this.bitField0_ |= 4;
    }

    private void mergeTuesdayAccessHours(TimeWindow value) {
        value.getClass();
        TimeWindow timeWindow = this.tuesdayAccessHours_;
        if (timeWindow == null || timeWindow == TimeWindow.getDefaultInstance()) {
            this.tuesdayAccessHours_ = value;
        } else {
            this.tuesdayAccessHours_ = TimeWindow.newBuilder(this.tuesdayAccessHours_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 4;
    }

    @Override
    public boolean hasTuesdayAccessHours() {
        return (this.bitField0_ & 4) != 0;
    }

    @Override
    public TimeWindow getTuesdayAccessHours() {
        TimeWindow timeWindow = this.tuesdayAccessHours_;
        return timeWindow == null ? TimeWindow.getDefaultInstance() : timeWindow;
    }

    private void clearWednesdayAccessHours() {
        this.wednesdayAccessHours_ = null;
        // -9 is ~8, which clears only the Wednesday bit.
        this.bitField0_ &= -9;
    }

    private void setWednesdayAccessHours(TimeWindow value) {
        value.getClass();
        this.wednesdayAccessHours_ = value;
        this.bitField0_ |= 8;
    }

    private void mergeWednesdayAccessHours(TimeWindow value) {
        value.getClass();
        TimeWindow timeWindow = this.wednesdayAccessHours_;
        if (timeWindow == null || timeWindow == TimeWindow.getDefaultInstance()) {
            this.wednesdayAccessHours_ = value;
        } else {
            this.wednesdayAccessHours_ = TimeWindow.newBuilder(this.wednesdayAccessHours_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 8;
    }

    @Override
    public boolean hasWednesdayAccessHours() {
        return (this.bitField0_ & 8) != 0;
    }

    @Override
    public TimeWindow getWednesdayAccessHours() {
        TimeWindow timeWindow = this.wednesdayAccessHours_;
        return timeWindow == null ? TimeWindow.getDefaultInstance() : timeWindow;
    }

    private void clearThursdayAccessHours() {
        this.thursdayAccessHours_ = null;
        // -17 is ~16, which clears only the Thursday bit.
        this.bitField0_ &= -17;
    }

    private void setThursdayAccessHours(TimeWindow value) {
        value.getClass();
        this.thursdayAccessHours_ = value;
        this.bitField0_ |= 16;
    }

    private void mergeThursdayAccessHours(TimeWindow value) {
        value.getClass();
        TimeWindow timeWindow = this.thursdayAccessHours_;
        if (timeWindow == null || timeWindow == TimeWindow.getDefaultInstance()) {
            this.thursdayAccessHours_ = value;
        } else {
            this.thursdayAccessHours_ = TimeWindow.newBuilder(this.thursdayAccessHours_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 16;
    }

    @Override
    public boolean hasThursdayAccessHours() {
        return (this.bitField0_ & 16) != 0;
    }

    @Override
    public TimeWindow getThursdayAccessHours() {
        TimeWindow timeWindow = this.thursdayAccessHours_;
        return timeWindow == null ? TimeWindow.getDefaultInstance() : timeWindow;
    }

    private void clearFridayAccessHours() {
        this.fridayAccessHours_ = null;
        // -33 is ~32, which clears only the Friday bit.
        this.bitField0_ &= -33;
    }

    private void setFridayAccessHours(TimeWindow value) {
        value.getClass();
        this.fridayAccessHours_ = value;
        this.bitField0_ |= 32;
    }

    private void mergeFridayAccessHours(TimeWindow value) {
        value.getClass();
        TimeWindow timeWindow = this.fridayAccessHours_;
        if (timeWindow == null || timeWindow == TimeWindow.getDefaultInstance()) {
            this.fridayAccessHours_ = value;
        } else {
            this.fridayAccessHours_ = TimeWindow.newBuilder(this.fridayAccessHours_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 32;
    }

    @Override
    public boolean hasFridayAccessHours() {
        return (this.bitField0_ & 32) != 0;
    }

    @Override
    public TimeWindow getFridayAccessHours() {
        TimeWindow timeWindow = this.fridayAccessHours_;
        return timeWindow == null ? TimeWindow.getDefaultInstance() : timeWindow;
    }

    private void clearSaturdayAccessHours() {
        this.saturdayAccessHours_ = null;
        // -65 is ~64, which clears only the Saturday bit.
        this.bitField0_ &= -65;
    }

    private void setSaturdayAccessHours(TimeWindow value) {
        value.getClass();
        this.saturdayAccessHours_ = value;
        this.bitField0_ |= 64;
    }

    private void mergeSaturdayAccessHours(TimeWindow value) {
        value.getClass();
        TimeWindow timeWindow = this.saturdayAccessHours_;
        if (timeWindow == null || timeWindow == TimeWindow.getDefaultInstance()) {
            this.saturdayAccessHours_ = value;
        } else {
            this.saturdayAccessHours_ = TimeWindow.newBuilder(this.saturdayAccessHours_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 64;
    }

    @Override
    public boolean hasSaturdayAccessHours() {
        return (this.bitField0_ & 64) != 0;
    }

    @Override
    public TimeWindow getSaturdayAccessHours() {
        TimeWindow timeWindow = this.saturdayAccessHours_;
        return timeWindow == null ? TimeWindow.getDefaultInstance() : timeWindow;
    }

    private void clearSundayAccessHours() {
        this.sundayAccessHours_ = null;
        // -129 is ~128, which clears only the Sunday bit, the highest bit this class uses.
        this.bitField0_ &= -129;
    }

    private void setSundayAccessHours(TimeWindow value) {
        value.getClass();
        this.sundayAccessHours_ = value;
        this.bitField0_ |= 128;
    }

    /**
     * Adopts value when nothing or only the default is stored. Otherwise it merges into the
     * existing window, then marks bit 128 present.
     */
    private void mergeSundayAccessHours(TimeWindow value) {
        value.getClass();
        TimeWindow timeWindow = this.sundayAccessHours_;
        if (timeWindow == null || timeWindow == TimeWindow.getDefaultInstance()) {
            this.sundayAccessHours_ = value;
        } else {
            this.sundayAccessHours_ = TimeWindow.newBuilder(this.sundayAccessHours_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 128;
    }

    @Override
    public boolean hasSundayAccessHours() {
        return (this.bitField0_ & 128) != 0;
    }

    @Override
    public TimeWindow getSundayAccessHours() {
        TimeWindow timeWindow = this.sundayAccessHours_;
        return timeWindow == null ? TimeWindow.getDefaultInstance() : timeWindow;
    }

    /**
     * Like the other scalars, this has no presence bit, so callers cannot tell a cleared value
     * from 0.
     */
    private void clearCBCMAC() {
        this.cBCMAC_ = 0;
    }

    private void setCBCMAC(int value) {
        this.cBCMAC_ = value;
    }

    @Override
    public int getCBCMAC() {
        return this.cBCMAC_;
    }

    public static DeviceConfigUpdate getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static DeviceConfigUpdateBuilder newBuilder() {
        // Builds from the default instance, so every field starts empty and all presence bits
        // start clear.
        return (DeviceConfigUpdateBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static DeviceConfigUpdateBuilder newBuilder(DeviceConfigUpdate prototype) {
        // The returned builder starts as a copy of prototype's values, and changes to it do not
        // alter prototype itself.
        return (DeviceConfigUpdateBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Each mutator calls copyOnWrite before touching instance. That way a message already returned
     * by build, or shared as the default, is copied first rather than changed in place. Each
     * mutator returns this so calls can be chained. Getters read straight from the current
     * instance.
     */
    public static final class DeviceConfigUpdateBuilder extends
            GeneratedMessageLite.Builder<DeviceConfigUpdate, DeviceConfigUpdateBuilder> implements EnvironmentUpdateOrBuilder {
        private DeviceConfigUpdateBuilder() {
            // The builder's working instance begins as DEFAULT_INSTANCE, and the first copyOnWrite
            // replaces it with a private mutable copy.
            super(DeviceConfigUpdate.DEFAULT_INSTANCE);
        }

        @Override
        public int getNewEnvironmentPublicKeyVersion() {
            return this.instance.getNewEnvironmentPublicKeyVersion();
        }

        public DeviceConfigUpdateBuilder setNewEnvironmentPublicKeyVersion(int value) {
            // Without this call the write could land on an instance another caller already holds.
            copyOnWrite();
            this.instance.setNewEnvironmentPublicKeyVersion(value);
            return this;
        }

        public DeviceConfigUpdateBuilder clearNewEnvironmentPublicKeyVersion() {
            copyOnWrite();
            this.instance.clearNewEnvironmentPublicKeyVersion();
            return this;
        }

        @Override
        public ByteString getNewEnvironmentPublicKey() {
            return this.instance.getNewEnvironmentPublicKey();
        }

        public DeviceConfigUpdateBuilder setNewEnvironmentPublicKey(ByteString value) {
            copyOnWrite();
            this.instance.setNewEnvironmentPublicKey(value);
            return this;
        }

        public DeviceConfigUpdateBuilder clearNewEnvironmentPublicKey() {
            copyOnWrite();
            this.instance.clearNewEnvironmentPublicKey();
            return this;
        }

        @Override
        public ByteString getNewCommDevicePublicKeySignature() {
            return this.instance.getNewCommDevicePublicKeySignature();
        }

        public DeviceConfigUpdateBuilder setNewCommDevicePublicKeySignature(ByteString value) {
            copyOnWrite();
            this.instance.setNewCommDevicePublicKeySignature(value);
            return this;
        }

        public DeviceConfigUpdateBuilder clearNewCommDevicePublicKeySignature() {
            copyOnWrite();
            this.instance.clearNewCommDevicePublicKeySignature();
            return this;
        }

        @Override
        public int getNewSystemCode() {
            return this.instance.getNewSystemCode();
        }

        public DeviceConfigUpdateBuilder setNewSystemCode(int value) {
            copyOnWrite();
            this.instance.setNewSystemCode(value);
            return this;
        }

        public DeviceConfigUpdateBuilder clearNewSystemCode() {
            copyOnWrite();
            this.instance.clearNewSystemCode();
            return this;
        }

        @Override
        public ByteString getNewKsys() {
            return this.instance.getNewKsys();
        }

        public DeviceConfigUpdateBuilder setNewKsys(ByteString value) {
            copyOnWrite();
            this.instance.setNewKsys(value);
            return this;
        }

        public DeviceConfigUpdateBuilder clearNewKsys() {
            copyOnWrite();
            this.instance.clearNewKsys();
            return this;
        }

        @Override
        public int getNewKsysVersion() {
            return this.instance.getNewKsysVersion();
        }

        public DeviceConfigUpdateBuilder setNewKsysVersion(int value) {
            copyOnWrite();
            this.instance.setNewKsysVersion(value);
            return this;
        }

        public DeviceConfigUpdateBuilder clearNewKsysVersion() {
            copyOnWrite();
            this.instance.clearNewKsysVersion();
            return this;
        }

        @Override
        public ByteString getNewKbox() {
            return this.instance.getNewKbox();
        }

        public DeviceConfigUpdateBuilder setNewKbox(ByteString value) {
            copyOnWrite();
            this.instance.setNewKbox(value);
            return this;
        }

        public DeviceConfigUpdateBuilder clearNewKbox() {
            copyOnWrite();
            this.instance.clearNewKbox();
            return this;
        }

        @Override
        public boolean hasNewDeviceDateTime() {
            return this.instance.hasNewDeviceDateTime();
        }

        public DeviceConfigUpdateBuilder setNewDeviceDateTime(DeviceDateTime value) {
            copyOnWrite();
            this.instance.setNewDeviceDateTime(value);
            return this;
        }

        public DeviceConfigUpdateBuilder setNewDeviceDateTime(DeviceDateTime.DeviceDateTimeBuilder builderForValue) {
            copyOnWrite();
            // The sub-builder is built at call time, so later changes to builderForValue do not
            // reach this message.
            this.instance.setNewDeviceDateTime(builderForValue.build());
            return this;
        }

        /**
         * Delegates to the instance's merge, which combines with any stored value instead of
         * replacing it.
         */
        public DeviceConfigUpdateBuilder mergeNewDeviceDateTime(DeviceDateTime value) {
            copyOnWrite();
            this.instance.mergeNewDeviceDateTime(value);
            return this;
        }

        @Override
        public DeviceDateTime getNewDeviceDateTime() {
            return this.instance.getNewDeviceDateTime();
        }

        public DeviceConfigUpdateBuilder clearNewDeviceDateTime() {
            copyOnWrite();
            this.instance.clearNewDeviceDateTime();
            return this;
        }

        @Override
        public int getDeviceTimezoneOffsetInMinutesFromGMT() {
            return this.instance.getDeviceTimezoneOffsetInMinutesFromGMT();
        }

        public DeviceConfigUpdateBuilder setDeviceTimezoneOffsetInMinutesFromGMT(int value) {
            copyOnWrite();
            this.instance.setDeviceTimezoneOffsetInMinutesFromGMT(value);
            return this;
        }

        public DeviceConfigUpdateBuilder clearDeviceTimezoneOffsetInMinutesFromGMT() {
            copyOnWrite();
            this.instance.clearDeviceTimezoneOffsetInMinutesFromGMT();
            return this;
        }

        @Override
        public boolean hasMondayAccessHours() {
            return this.instance.hasMondayAccessHours();
        }

        public DeviceConfigUpdateBuilder setMondayAccessHours(TimeWindow value) {
            copyOnWrite();
            this.instance.setMondayAccessHours(value);
            return this;
        }

        /**
         * Convenience overload that stores builderForValue.build(), a snapshot taken at call time,
         * as the Monday window.
         */
        public DeviceConfigUpdateBuilder setMondayAccessHours(TimeWindow.TimeWindowBuilder builderForValue) {
            copyOnWrite();
            this.instance.setMondayAccessHours(builderForValue.build());
            return this;
        }

        /**
         * Combines value with any Monday window already present, as described for the instance's
         * merge method.
         */
        public DeviceConfigUpdateBuilder mergeMondayAccessHours(TimeWindow value) {
            copyOnWrite();
            this.instance.mergeMondayAccessHours(value);
            return this;
        }

        @Override
        public TimeWindow getMondayAccessHours() {
            return this.instance.getMondayAccessHours();
        }

        public DeviceConfigUpdateBuilder clearMondayAccessHours() {
            copyOnWrite();
            this.instance.clearMondayAccessHours();
            return this;
        }

        @Override
        public boolean hasTuesdayAccessHours() {
            return this.instance.hasTuesdayAccessHours();
        }

        public DeviceConfigUpdateBuilder setTuesdayAccessHours(TimeWindow value) {
            copyOnWrite();
            this.instance.setTuesdayAccessHours(value);
            return this;
        }

        public DeviceConfigUpdateBuilder setTuesdayAccessHours(TimeWindow.TimeWindowBuilder builderForValue) {
            copyOnWrite();
            // Stores the built Tuesday window, and later edits to builderForValue are not seen.
            this.instance.setTuesdayAccessHours(builderForValue.build());
            return this;
        }

        public DeviceConfigUpdateBuilder mergeTuesdayAccessHours(TimeWindow value) {
            copyOnWrite();
            this.instance.mergeTuesdayAccessHours(value);
            return this;
        }

        @Override
        public TimeWindow getTuesdayAccessHours() {
            return this.instance.getTuesdayAccessHours();
        }

        public DeviceConfigUpdateBuilder clearTuesdayAccessHours() {
            copyOnWrite();
            this.instance.clearTuesdayAccessHours();
            return this;
        }

        @Override
        public boolean hasWednesdayAccessHours() {
            return this.instance.hasWednesdayAccessHours();
        }

        public DeviceConfigUpdateBuilder setWednesdayAccessHours(TimeWindow value) {
            copyOnWrite();
            this.instance.setWednesdayAccessHours(value);
            return this;
        }

        public DeviceConfigUpdateBuilder setWednesdayAccessHours(TimeWindow.TimeWindowBuilder builderForValue) {
            copyOnWrite();
            this.instance.setWednesdayAccessHours(builderForValue.build());
            return this;
        }

        /**
         * Combines value with any Wednesday window already present, and sets presence bit 8.
         */
        public DeviceConfigUpdateBuilder mergeWednesdayAccessHours(TimeWindow value) {
            copyOnWrite();
            this.instance.mergeWednesdayAccessHours(value);
            return this;
        }

        @Override
        public TimeWindow getWednesdayAccessHours() {
            return this.instance.getWednesdayAccessHours();
        }

        public DeviceConfigUpdateBuilder clearWednesdayAccessHours() {
            copyOnWrite();
            this.instance.clearWednesdayAccessHours();
            return this;
        }

        @Override
        public boolean hasThursdayAccessHours() {
            return this.instance.hasThursdayAccessHours();
        }

        public DeviceConfigUpdateBuilder setThursdayAccessHours(TimeWindow value) {
            copyOnWrite();
            this.instance.setThursdayAccessHours(value);
            return this;
        }

        public DeviceConfigUpdateBuilder setThursdayAccessHours(TimeWindow.TimeWindowBuilder builderForValue) {
            copyOnWrite();
            // Stores the built Thursday window, and later edits to builderForValue are not seen.
            this.instance.setThursdayAccessHours(builderForValue.build());
            return this;
        }

        public DeviceConfigUpdateBuilder mergeThursdayAccessHours(TimeWindow value) {
            copyOnWrite();
            this.instance.mergeThursdayAccessHours(value);
            return this;
        }

        @Override
        public TimeWindow getThursdayAccessHours() {
            return this.instance.getThursdayAccessHours();
        }

        public DeviceConfigUpdateBuilder clearThursdayAccessHours() {
            copyOnWrite();
            this.instance.clearThursdayAccessHours();
            return this;
        }

        @Override
        public boolean hasFridayAccessHours() {
            return this.instance.hasFridayAccessHours();
        }

        public DeviceConfigUpdateBuilder setFridayAccessHours(TimeWindow value) {
            copyOnWrite();
            this.instance.setFridayAccessHours(value);
            return this;
        }

        public DeviceConfigUpdateBuilder setFridayAccessHours(TimeWindow.TimeWindowBuilder builderForValue) {
            copyOnWrite();
            this.instance.setFridayAccessHours(builderForValue.build());
            return this;
        }

        /**
         * Combines value with any Friday window already present, and sets presence bit 32.
         */
        public DeviceConfigUpdateBuilder mergeFridayAccessHours(TimeWindow value) {
            copyOnWrite();
            this.instance.mergeFridayAccessHours(value);
            return this;
        }

        @Override
        public TimeWindow getFridayAccessHours() {
            return this.instance.getFridayAccessHours();
        }

        public DeviceConfigUpdateBuilder clearFridayAccessHours() {
            copyOnWrite();
            this.instance.clearFridayAccessHours();
            return this;
        }

        @Override
        public boolean hasSaturdayAccessHours() {
            return this.instance.hasSaturdayAccessHours();
        }

        public DeviceConfigUpdateBuilder setSaturdayAccessHours(TimeWindow value) {
            copyOnWrite();
            this.instance.setSaturdayAccessHours(value);
            return this;
        }

        public DeviceConfigUpdateBuilder setSaturdayAccessHours(TimeWindow.TimeWindowBuilder builderForValue) {
            copyOnWrite();
            // Stores the built Saturday window, and later edits to builderForValue are not seen.
            this.instance.setSaturdayAccessHours(builderForValue.build());
            return this;
        }

        public DeviceConfigUpdateBuilder mergeSaturdayAccessHours(TimeWindow value) {
            copyOnWrite();
            this.instance.mergeSaturdayAccessHours(value);
            return this;
        }

        @Override
        public TimeWindow getSaturdayAccessHours() {
            return this.instance.getSaturdayAccessHours();
        }

        public DeviceConfigUpdateBuilder clearSaturdayAccessHours() {
            copyOnWrite();
            this.instance.clearSaturdayAccessHours();
            return this;
        }

        @Override
        public boolean hasSundayAccessHours() {
            return this.instance.hasSundayAccessHours();
        }

        public DeviceConfigUpdateBuilder setSundayAccessHours(TimeWindow value) {
            copyOnWrite();
            this.instance.setSundayAccessHours(value);
            return this;
        }

        public DeviceConfigUpdateBuilder setSundayAccessHours(TimeWindow.TimeWindowBuilder builderForValue) {
            copyOnWrite();
            this.instance.setSundayAccessHours(builderForValue.build());
            return this;
        }

        /**
         * Combines value with any Sunday window already present, and sets presence bit 128.
         */
        public DeviceConfigUpdateBuilder mergeSundayAccessHours(TimeWindow value) {
            copyOnWrite();
            this.instance.mergeSundayAccessHours(value);
            return this;
        }

        @Override
        public TimeWindow getSundayAccessHours() {
            return this.instance.getSundayAccessHours();
        }

        public DeviceConfigUpdateBuilder clearSundayAccessHours() {
            copyOnWrite();
            this.instance.clearSundayAccessHours();
            return this;
        }

        @Override
        public int getCBCMAC() {
            return this.instance.getCBCMAC();
        }

        /**
         * The value is stored exactly as given, and nothing here computes or checks it.
         */
        public DeviceConfigUpdateBuilder setCBCMAC(int value) {
            copyOnWrite();
            this.instance.setCBCMAC(value);
            return this;
        }

        public DeviceConfigUpdateBuilder clearCBCMAC() {
            copyOnWrite();
            this.instance.clearCBCMAC();
            return this;
        }
    }

    /**
     * GeneratedMessageLite calls this hook to create instances and builders, get the schema, the
     * default instance and the parser, and read or store the memoized initialization state. Any
     * other request throws.
     */
    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                // A fresh, mutable empty instance that the runtime fills during parsing or uses as
                // a builder copy.
                return new DeviceConfigUpdate();
            case NEW_BUILDER:
                return new DeviceConfigUpdateBuilder();
            case BUILD_MESSAGE_INFO:
                // These entries, obtained at run time from StringDecoder, go with the info string
                // passed below. Together they describe to the runtime how wire fields map to this
                // class's Java fields, so adding, removing or reordering fields means updating
                // both consistently.
                Object[] objects = new Object[]{StringDecoder.decode("q632X"), StringDecoder.decode("q632k"), StringDecoder.decode("q632z"), StringDecoder.decode("q6320"), StringDecoder.decode("q632O"), StringDecoder.decode("q632R"), StringDecoder.decode("q632n"), StringDecoder.decode("q6328"), StringDecoder.decode("q632B"), StringDecoder.decode("q632v"), StringDecoder.decode("q632t"), StringDecoder.decode("q632j"), StringDecoder.decode("q635M"), StringDecoder.decode("q6356"), StringDecoder.decode("q635q"), StringDecoder.decode("q635D"), StringDecoder.decode("q635U"), StringDecoder.decode("q635u")};
                return newMessageInfo(DEFAULT_INSTANCE, StringDecoder.decode("q6357"), objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Reads the volatile field once into a local so the fast path needs only one
                // volatile read.
                Parser<DeviceConfigUpdate> parser = PARSER;
                if (parser == null) {
                    synchronized (DeviceConfigUpdate.class) {
                        // Re-read inside the lock because another thread may have created the
                        // parser while this thread was waiting.
                        parser = PARSER;
                        if (parser == null) {
                            // The parser creates each new message from DEFAULT_INSTANCE, so all
                            // parsed messages share this class's schema.
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports initialized (1), so build and parse never fail an initialization
                // check for this message.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                // There is nothing to memoize, since initialization is reported as constant.
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        // Registers the default instance by class so the runtime can find it. Static initializers
        // run in textual order, so DEFAULT_INSTANCE is already assigned here.
        GeneratedMessageLite.registerDefaultInstance(DeviceConfigUpdate.class, DEFAULT_INSTANCE);
    }

    /**
     * Each parseFrom overload delegates to GeneratedMessageLite with DEFAULT_INSTANCE as the
     * prototype. Malformed bytes raise InvalidProtocolBufferException, and fields absent from the
     * input keep their defaults.
     */
    public static DeviceConfigUpdate parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * The registry is used to resolve extensions during parsing, and otherwise the behaviour
     * matches the overload above.
     */
    public static DeviceConfigUpdate parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceConfigUpdate parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceConfigUpdate parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * An empty array parses successfully to a message with every field at its default and no
     * presence bits set.
     */
    public static DeviceConfigUpdate parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceConfigUpdate parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Reads the stream to its end as one message. Use parseDelimitedFrom when several messages
     * share a stream.
     */
    public static DeviceConfigUpdate parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceConfigUpdate parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Expects a varint length prefix before the message bytes. It returns null when the stream is
     * already at end of input, instead of throwing.
     */
    public static DeviceConfigUpdate parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceConfigUpdate parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads from a CodedInputStream the caller already holds.
     */
    public static DeviceConfigUpdate parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceConfigUpdate parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Returns the same lazily created PARSER that the GET_PARSER case in dynamicMethod builds and
     * caches.
     */
    public static Parser<DeviceConfigUpdate> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
