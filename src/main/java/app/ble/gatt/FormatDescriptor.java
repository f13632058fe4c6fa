/*
 * Describes one format entry for a component: its ProtocolVersion, a format string and an optional
 * numeric position, built from a ModuleRecord or read from JSON. Both writeToParcel and CREATOR
 * delegate to jsonSerializer, so the Parcel carries the JSON form and the JSON keys define the
 * parcel layout. Getters that read component need it to be non-null. That holds for the
 * ModuleRecord constructor, but not for an instance parsed from JSON without a version object.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;

public final class FormatDescriptor implements Parcelable {
    ProtocolVersion component;
    String format;
    Long position;

    static final JsonParcelSerializer<FormatDescriptor> jsonSerializer = new JsonParcelSerializer<FormatDescriptor>() {
        @Override
        JSONObject toJson(FormatDescriptor value) {
            JSONObject o = new JSONObject();
            ProtocolVersion c = value.component;
            if (c != null) {
                // The component is nested as its own JSON object through ProtocolVersion's
                // serializer.
                JSONObject componentJson = ProtocolVersion.serializer.toJson(c);
                JsonUtils.putValue(o, StringDecoder.decode("q63HU"), componentJson);
            }

            Long p = value.position;
            // putValue skips nulls, so a null position or format leaves its key out of the JSON
            // entirely.
            JsonUtils.putValue(o, StringDecoder.decode("q63Hu"), p);

            String f = value.format;
            JsonUtils.putValue(o, StringDecoder.decode("q63H7"), f);
            return o;
        }

        @Override
        FormatDescriptor fromJson(JSONObject o) {
            FormatDescriptor value = new FormatDescriptor();
            JSONObject version = JsonUtils.optJsonObject(o, StringDecoder.decode("q63Hs"));
            if (version != null) {
                value.component = ProtocolVersion.serializer.fromJson(version);
            }
            long p;
            // A missing key yields -1, which is mapped back to null. A position actually stored as
            // -1 therefore also reads back as null.
            value.position = p = JsonUtils.optLong(o, StringDecoder.decode("q63Hm"), -1L);
            if (p == -1L) {
                value.position = null;
            }
            // An absent format stays null here, and getFormat turns that into an empty string.
            value.format = JsonUtils.optString(o, StringDecoder.decode("q63H9"), null);
            return value;
        }
    };

    public static final Parcelable.Creator<FormatDescriptor> CREATOR = new Parcelable.Creator<FormatDescriptor>() {
        @Override
        public FormatDescriptor createFromParcel(Parcel parcel) {
            // Reading mirrors writeToParcel, which hands the whole object to the same serializer.
            return jsonSerializer.fromParcel(parcel);
        }

        @Override
        public FormatDescriptor[] newArray(int i) {
            return new FormatDescriptor[i];
        }
    };
    FormatDescriptor() {

    }

    /**
     * Position comes from the module's id and format from its type, next to a ProtocolVersion
     * built from the same record.
     */
    FormatDescriptor(ModuleRecord moduleItem) {
        component = new ProtocolVersion(moduleItem);
        position = moduleItem.getId();
        format = moduleItem.getType();
    }

    public static final String FORMAT_BINARY   = StringDecoder.decode("q63uA");
    public static final String FORMAT_S_RECORD = StringDecoder.decode("q63uP");

    public String getFormat() {
        return Defaults.stringOrEmpty(format);
    }

    public int getComponentIndex() {
        // Throws NullPointerException if component was never set, for example when it was parsed
        // from JSON without a version object.
        return component.getComponentIndex();
    }

    public String getVersion() {
        return component.getFormattedVersion();
    }

    public String getShortName() {
        return Defaults.stringOrEmpty(component.getShortName());
    }

    public String getFriendlyName() {
        return component.getFriendlyName();
    }

    static ArrayList<FormatDescriptor> parseList(JSONObject o, Object key) {
        ArrayList<FormatDescriptor> result = new ArrayList<FormatDescriptor>();
        // The key is turned into text with toString, so any object can name the array. A missing
        // or non-array value yields an empty list, and toJsonObjects drops entries that are not
        // objects.
        JSONArray array = JsonUtils.optJsonArray(o, key.toString());
        if (array != null) {
            ArrayList<JSONObject> items = JsonUtils.toJsonObjects(array);
            if (items != null) {
                for (JSONObject j : items) {
                    result.add(jsonSerializer.fromJson(j));
                }
            }
        }
        return result;
    }

    String getComponentName() {
        return Defaults.stringOrEmpty(component.formatName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        jsonSerializer.writeToParcel(this, parcel, i);
    }
}
