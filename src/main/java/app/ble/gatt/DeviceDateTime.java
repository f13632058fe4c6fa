/*
 * Immutable protobuf-lite message carrying a date and time split into six int fields, year through
 * second, with a nested builder for assembling one. Builders start from the shared
 * DEFAULT_INSTANCE and change a private working copy; build() yields the message, and the
 * parseFrom overloads decode bytes into one. The protobuf runtime reaches construction, the schema
 * and the parser through dynamicMethod. No field is checked against calendar ranges anywhere in
 * this class.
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

public final class DeviceDateTime extends GeneratedMessageLite<DeviceDateTime, DeviceDateTime.DeviceDateTimeBuilder> implements DeviceDateTimeOrBuilder {
    /**
     * Wire field numbers are year 1, month 2, day 3, hour 4, minute 5, second 6; they must not
     * change, or bytes written earlier will decode into the wrong fields.
     */
    public static final int DAY_FIELD_NUMBER = 3;
    public static final int HOUR_FIELD_NUMBER = 4;
    public static final int MINUTE_FIELD_NUMBER = 5;
    public static final int MONTH_FIELD_NUMBER = 2;
    /**
     * Created lazily under the class lock in the GET_PARSER branch; volatile so an unlocked read
     * sees a complete parser.
     */
    private static volatile Parser<DeviceDateTime> PARSER = null;
    public static final int SECOND_FIELD_NUMBER = 6;
    public static final int YEAR_FIELD_NUMBER = 1;
    /**
     * Shared immutable prototype from which all parses and builders begin; it must never be
     * mutated.
     */
    private static final DeviceDateTime DEFAULT_INSTANCE = new DeviceDateTime();
    /**
     * Each field starts at 0 and the clear methods reset it to 0, so readers cannot tell an unset
     * field from an explicit 0.
     */
    private int day_;
    private int hour_;
    private int minute_;
    private int month_;
    private int second_;
    private int year_;

    static {
        // Must stay after DEFAULT_INSTANCE's declaration: static initializers run in textual
        // order, and registering earlier would register null.
        GeneratedMessageLite.registerDefaultInstance(DeviceDateTime.class, DEFAULT_INSTANCE);
    }

    /**
     * Private; instances come only from builders, parsing, or NEW_MUTABLE_INSTANCE in
     * dynamicMethod.
     */
    private DeviceDateTime() {
    }

    // Static accessors through which the builder mutates its wrapped instance.
    static void applySetYear(DeviceDateTime instance, int value) {
        instance.setYear(value);
    }

    static void applyClearYear(DeviceDateTime instance) {
        instance.clearYear();
    }

    static void applySetMonth(DeviceDateTime instance, int value) {
        instance.setMonth(value);
    }

    static void applyClearMonth(DeviceDateTime instance) {
        instance.clearMonth();
    }

    static void applySetDay(DeviceDateTime instance, int value) {
        instance.setDay(value);
    }

    static void applyClearDay(DeviceDateTime instance) {
        instance.clearDay();
    }

    static void applySetHour(DeviceDateTime instance, int value) {
        instance.setHour(value);
    }

    static void applyClearHour(DeviceDateTime instance) {
        instance.clearHour();
    }

    static void applySetMinute(DeviceDateTime instance, int value) {
        instance.setMinute(value);
    }

    static void applyClearMinute(DeviceDateTime instance) {
        instance.clearMinute();
    }

    static void applySetSecond(DeviceDateTime instance, int value) {
        instance.setSecond(value);
    }

    static void applyClearSecond(DeviceDateTime instance) {
        instance.clearSecond();
    }

    static DeviceDateTime defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearYear() {
        this.year_ = 0;
    }

    private void clearMonth() {
        this.month_ = 0;
    }

    private void clearDay() {
        this.day_ = 0;
    }

    private void clearHour() {
        this.hour_ = 0;
    }

    private void clearMinute() {
        this.minute_ = 0;
    }

    private void clearSecond() {
        this.second_ = 0;
    }

    public static DeviceDateTime getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Setters return the builder so calls chain; for example
     * newBuilder().setHour(7).setMinute(30).build() yields hour 7, minute 30 and 0 for year,
     * month, day and second.
     */
    public static final class DeviceDateTimeBuilder extends GeneratedMessageLite.Builder<DeviceDateTime, DeviceDateTimeBuilder> implements DeviceDateTimeOrBuilder {
        private DeviceDateTimeBuilder() {
            // The runtime derives a fresh mutable instance from the default via
            // NEW_MUTABLE_INSTANCE, so the prototype itself is never written.
            super(DeviceDateTime.defaultInstance());
        }

        @Override // app.ble.gatt.DeviceDateTimeOrBuilder
        public int getYear() {
            // Reads the working copy, so it shows values set on this builder so far.
            return instance.getYear();
        }

        public DeviceDateTimeBuilder setYear(int value) {
            // copyOnWrite copies the working instance if build() has already handed it out, so an
            // earlier built message keeps its values when the builder is reused.
            copyOnWrite();
            DeviceDateTime.applySetYear(instance, value);
            return this;
        }

        public DeviceDateTimeBuilder clearYear() {
            copyOnWrite();
            DeviceDateTime.applyClearYear(instance);
            return this;
        }

        @Override // app.ble.gatt.DeviceDateTimeOrBuilder
        public int getMonth() {
            return instance.getMonth();
        }

        /**
         * Stores any int unchanged: setMonth(13) or a negative value is kept as given, since
         * nothing here checks ranges.
         */
        public DeviceDateTimeBuilder setMonth(int value) {
            copyOnWrite();
            DeviceDateTime.applySetMonth(instance, value);
            return this;
        }

        public DeviceDateTimeBuilder clearMonth() {
            copyOnWrite();
            DeviceDateTime.applyClearMonth(instance);
            return this;
        }

        @Override // app.ble.gatt.DeviceDateTimeOrBuilder
        public int getDay() {
            return instance.getDay();
        }

        public DeviceDateTimeBuilder setDay(int value) {
            copyOnWrite();
            DeviceDateTime.applySetDay(instance, value);
            return this;
        }

        public DeviceDateTimeBuilder clearDay() {
            copyOnWrite();
            DeviceDateTime.applyClearDay(instance);
            return this;
        }

        @Override // app.ble.gatt.DeviceDateTimeOrBuilder
        public int getHour() {
            return instance.getHour();
        }

        public DeviceDateTimeBuilder setHour(int value) {
            copyOnWrite();
            DeviceDateTime.applySetHour(instance, value);
            return this;
        }

        public DeviceDateTimeBuilder clearHour() {
            copyOnWrite();
            DeviceDateTime.applyClearHour(instance);
            return this;
        }

        @Override // app.ble.gatt.DeviceDateTimeOrBuilder
        public int getMinute() {
            return instance.getMinute();
        }

        public DeviceDateTimeBuilder setMinute(int value) {
            copyOnWrite();
            DeviceDateTime.applySetMinute(instance, value);
            return this;
        }

        public DeviceDateTimeBuilder clearMinute() {
            copyOnWrite();
            DeviceDateTime.applyClearMinute(instance);
            return this;
        }

        @Override // app.ble.gatt.DeviceDateTimeOrBuilder
        public int getSecond() {
            return instance.getSecond();
        }

        public DeviceDateTimeBuilder setSecond(int value) {
            copyOnWrite();
            DeviceDateTime.applySetSecond(instance, value);
            return this;
        }

        public DeviceDateTimeBuilder clearSecond() {
            copyOnWrite();
            DeviceDateTime.applyClearSecond(instance);
            return this;
        }
    }

    @Override // app.ble.gatt.DeviceDateTimeOrBuilder
    public int getYear() {
        return this.year_;
    }

    /**
     * Private so the public message stays read-only; the builder reaches it only via applySetYear
     * after copyOnWrite, and the value is stored without any range check.
     */
    private void setYear(int value) {
        this.year_ = value;
    }

    @Override // app.ble.gatt.DeviceDateTimeOrBuilder
    public int getMonth() {
        return this.month_;
    }

    private void setMonth(int value) {
        this.month_ = value;
    }

    @Override // app.ble.gatt.DeviceDateTimeOrBuilder
    public int getDay() {
        return this.day_;
    }

    private void setDay(int value) {
        this.day_ = value;
    }

    @Override // app.ble.gatt.DeviceDateTimeOrBuilder
    public int getHour() {
        return this.hour_;
    }

    private void setHour(int value) {
        this.hour_ = value;
    }

    @Override // app.ble.gatt.DeviceDateTimeOrBuilder
    public int getMinute() {
        return this.minute_;
    }

    private void setMinute(int value) {
        this.minute_ = value;
    }

    @Override // app.ble.gatt.DeviceDateTimeOrBuilder
    public int getSecond() {
        return this.second_;
    }

    private void setSecond(int value) {
        this.second_ = value;
    }

    /**
     * Each parse overload passes DEFAULT_INSTANCE to the runtime as the prototype; bad input
     * raises InvalidProtocolBufferException rather than returning a partial message. Fields
     * missing from the bytes read as 0.
     */
    public static DeviceDateTime parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    /**
     * The extension-registry variants resolve extension fields during parsing; the plain variants
     * parse without one.
     */
    public static DeviceDateTime parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceDateTime parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceDateTime parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceDateTime parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceDateTime parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceDateTime parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceDateTime parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Expects a varint length before the message bytes, so several messages can be read from one
     * stream; returns null if the stream is already at end of input.
     */
    public static DeviceDateTime parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceDateTime parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DeviceDateTime parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceDateTime parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Returns the same lazily created parser that dynamicMethod's GET_PARSER branch builds.
     */
    public static Parser<DeviceDateTime> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static DeviceDateTimeBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * The builder begins as a copy of the prototype's six values; for example clearSecond() on it
     * leaves the prototype's second untouched.
     */
    public static DeviceDateTimeBuilder newBuilder(DeviceDateTime prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Dispatch point the protobuf runtime calls for new instances, builders, schema, default
     * instance and parser; any other request throws UnsupportedOperationException.
     */
    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DeviceDateTime();
            case NEW_BUILDER:
                return new DeviceDateTimeBuilder();
            case BUILD_MESSAGE_INFO:
                // The six field names and the message-info string given to newMessageInfo come
                // from StringDecoder at call time; together they describe the schema to the
                // runtime.
                Object[] objects = {StringDecoder.decode("q63Ug"), StringDecoder.decode("q63UF"), StringDecoder.decode("q63UH"), StringDecoder.decode("q63Ud"), StringDecoder.decode("q63UL"), StringDecoder.decode("q63Uc")};
                return newMessageInfo(DEFAULT_INSTANCE, StringDecoder.decode("q63Ub"), objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: one unlocked read of the volatile field, and only a null
                // result takes the class lock and checks again, so racing first callers share a
                // single parser.
                Parser<DeviceDateTime> parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (DeviceDateTime.class) {
                    if (PARSER == null) {
                        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    }
                    parser = PARSER;
                }
                return parser;
            // Always reports initialized, so the runtime never rejects a DeviceDateTime as
            // incomplete; the set request returns null and is ignored.
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
