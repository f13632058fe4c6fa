/*
 * Holds a firmware bundle's metadata (name, version, source, product, details) and an ordered list
 * of FormatDescriptor images. A bundle is built either from a CacheRecord or from JSON through the
 * codec. Both Parcelable directions hand off to that same codec, so a new field has to be added to
 * toJson and fromJson together. matchesTarget checks the images against the component versions in
 * a BrokerConfig and uses matchesImage for each pair it compares.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;

public final class FirmwareBundle implements Parcelable {
    private String name;
    private String version;
    private String source;
    private String product;
    String details;
    /**
     * The list is final and getImages returns it directly, so callers share this list and can
     * change it.
     */
    private final ArrayList<FormatDescriptor> images = new ArrayList();
    public static final String SOURCE_SERVER = StringDecoder.decode("q636hJ");
    public static final String SOURCE_SIDELOAD = StringDecoder.decode("q636ha");
    /**
     * Each string field is stored under its own decoded key, and the images are stored as a JSON
     * array built by FormatDescriptor's serializer.
     */
    static final JsonParcelSerializer<FirmwareBundle> codec = new JsonParcelSerializer<FirmwareBundle>() {
        @Override
        JSONObject toJson(FirmwareBundle bundle) {
            JSONObject data = new JSONObject();
            String value = bundle.name;
            JsonUtils.putValue(data, (Object) StringDecoder.decode("q6306"), (Object) value);
            value = bundle.version;
            JsonUtils.putValue(data, (Object) StringDecoder.decode("q630q"), (Object) value);
            value = bundle.source;
            JsonUtils.putValue(data, (Object) StringDecoder.decode("q630D"), (Object) value);
            value = bundle.product;
            JsonUtils.putValue(data, (Object) StringDecoder.decode("q630U"), (Object) value);
            value = bundle.details;
            JsonUtils.putValue(data, (Object) StringDecoder.decode("q630u"), (Object) value);
            JSONArray images = FormatDescriptor.jsonSerializer.toJsonArray(bundle.images);
            JsonUtils.putValue(data, (Object) StringDecoder.decode("q6307"), (Object) images);
            return data;
        }

        @Override
        FirmwareBundle fromJson(JSONObject data) {
            FirmwareBundle bundle = new FirmwareBundle();
            String value = JsonUtils.optStringValue(data, StringDecoder.decode("q630s"));
            bundle.name = value;
            value = JsonUtils.optStringValue(data, StringDecoder.decode("q630m"));
            bundle.version = value;
            value = JsonUtils.optStringValue(data, StringDecoder.decode("q6309"));
            bundle.source = value;
            value = JsonUtils.optStringValue(data, StringDecoder.decode("q630K"));
            bundle.product = value;
            value = JsonUtils.optStringValue(data, StringDecoder.decode("q6304"));
            bundle.details = value;
            // Clearing before addAll makes the list hold exactly the parsed images instead of
            // appending them.
            bundle.images.clear();
            JSONArray images = JsonUtils.optJsonArray(data, StringDecoder.decode("q6303"));
            List<FormatDescriptor> parsed = FormatDescriptor.jsonSerializer.fromJsonArray(images);
            bundle.images.addAll(parsed);
            return bundle;
        }
    };
    public static final Parcelable.Creator<FirmwareBundle> CREATOR = new Parcelable.Creator<FirmwareBundle>() {
        @Override
        public FirmwareBundle createFromParcel(Parcel parcel) {
            // Reading goes through codec, the same path writeToParcel uses, so parcel content
            // follows the JSON field set.
            return FirmwareBundle.codec.fromParcel(parcel);
        }

        @Override
        public FirmwareBundle[] newArray(int size) {
            return new FirmwareBundle[size];
        }
    };

    FirmwareBundle() {
    }

    FirmwareBundle(CacheRecord manifest) {
        name = manifest.getName();
        version = manifest.getVersion();
        source = manifest.getSource();
        product = manifest.getProduct();
        details = manifest.getDetails();
        images.clear();
        // Creates one FormatDescriptor per ModuleRecord and keeps the manifest's image order.
        for (ModuleRecord image : manifest.getImages()) {
            images.add(new FormatDescriptor(image));
        }
    }

    /**
     * Returns true only when both arguments and the descriptor's component are non-null and the
     * given version is newer than that component; any null gives false.
     */
    private boolean matchesImage(ProtocolVersion version, FormatDescriptor descriptor) {
        boolean newer = false;
        if (version != null && descriptor != null) {
            ProtocolVersion component = descriptor.component;
            if (component != null) {
                newer = version.isNewerThan(component);
            }
        }
        return newer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFirmwareVersionSummary() {
        String sep;
        ArrayList<String> names = new ArrayList<>();
        // Names are collected in image order, so the summary lists components in the same order as
        // getImages.
        for (FormatDescriptor item : this.images) {
            names.add(item.getComponentName());
        }
        sep = StringDecoder.decode("q636ho");
        String joined;
        joined = TextUtils2.join(names, sep);
        return joined;
    }

    public ArrayList<FormatDescriptor> getImages() {
        return this.images;
    }

    public String getName() {
        return Defaults.stringOrEmpty(this.name);
    }

    public String getProduct() {
        return Defaults.stringOrEmpty(this.product);
    }

    public String getSource() {
        return Defaults.stringOrEmpty(this.source);
    }

    public String getVersion() {
        return Defaults.stringOrEmpty(this.version);
    }

    // Every image whose component index matches a configured component must pass matchesImage.
    boolean matchesTarget(BrokerConfig config) {
        // Starts at true, so an empty busy list counts as a match. So does a busy list where no
        // entry shares a component index with any image.
        boolean matches = true;
        for (ProtocolVersion version : config.busy) {
            for (FormatDescriptor image : this.images) {
                // Only pairs with equal component index are compared. Example: busy versions at
                // indices 0 and 1 and images at indices 1 and 2 leave only the index-1 pair, so
                // the result is true only if that busy version is newer than the image's
                // component.
                if (version.getComponentIndex() == image.component.getComponentIndex()) {
                    // Once any compared pair gives false, the &= keeps the result false.
                    matches &= matchesImage(version, image);
                }
            }
        }
        return matches;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writing is left entirely to codec, so the parcel carries the same fields as the JSON
        // form.
        codec.writeToParcel(this, parcel, flags);
    }
}
