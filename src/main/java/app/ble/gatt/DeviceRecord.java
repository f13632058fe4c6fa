/*
 * Holds one device row and converts it between a database Cursor, ContentValues and a JSONObject,
 * with table metadata supplied through the TableSchema methods. bindRow reads every field by
 * column name, toContentValues writes every field through ValuesWriter, and fillFromJson sets
 * every field except id. All column and key names come from StringDecoder, and reading, writing
 * and JSON each use their own key strings. The fields are nullable wrappers, so a value stays null
 * until a loader or setter sets it.
 */
package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Locale;

import org.json.JSONObject;

import app.strings.StringDecoder;

class DeviceRecord implements TableSchema, JsonRecord {
    /**
     * Returned unchanged by getTableName.
     */
    private static final String TABLE = StringDecoder.decode("q6336");
    /**
     * Built once by formatting one decoded name into a decoded template; returned by
     * getPrimaryKey.
     */
    private static final String PRIMARY_KEY_DEF = String.format(StringDecoder.decode("q633Z"), StringDecoder.decode("q633I"));
    /**
     * Not set by fillFromJson, so a record filled from JSON keeps the id it already had, which is
     * null for a new instance.
     */
    private Long id;
    private Long firstSeen;
    private Long updatedAt;
    private Integer typeCode;
    private Integer subtype;
    private String label;
    private String name;
    private Long deviceNameId;
    private String note;
    private Double latitude;
    private Double longitude;
    /**
     * Held as a Boolean but stored as an integer: bindRow maps only 1 to true, and toContentValues
     * writes 1 for TRUE and 0 for false or null.
     */
    private Boolean enabled;
    private Integer count;
    private Integer position;
    /**
     * fillFromJson narrows an int into this byte, so only the low 8 bits survive.
     */
    private Byte status;
    /**
     * Kept by reference with no copy. fillFromJson builds it from a hex string.
     */
    private byte[] payload;

    /**
     * Sixteen names, matching the number of fields; getColumnTypes returns the same count.
     */
    @Override
    public String[] getIndexColumns() {
        return new String[]{StringDecoder.decode("q6341"), StringDecoder.decode("q634X"), StringDecoder.decode("q634k"), StringDecoder.decode("q634z"), StringDecoder.decode("q6340"), StringDecoder.decode("q634O"), StringDecoder.decode("q634R"), StringDecoder.decode("q634n"), StringDecoder.decode("q6348"), StringDecoder.decode("q634B"), StringDecoder.decode("q634v"), StringDecoder.decode("q634t"), StringDecoder.decode("q634j"), StringDecoder.decode("q633M"), StringDecoder.decode("q634p"), StringDecoder.decode("q634i")};
    }

    @Override
    public String[] getColumnTypes() {
        return new String[]{StringDecoder.decode("q633G"), StringDecoder.decode("q633l"), StringDecoder.decode("q6332"), StringDecoder.decode("q6335"), StringDecoder.decode("q633e"), StringDecoder.decode("q633C"), StringDecoder.decode("q633S"), StringDecoder.decode("q633x"), StringDecoder.decode("q633A"), StringDecoder.decode("q633P"), StringDecoder.decode("q633p"), StringDecoder.decode("q633i"), StringDecoder.decode("q6331"), StringDecoder.decode("q633X"), StringDecoder.decode("q633b"), StringDecoder.decode("q633Y")};
    }

    @Override
    public String toString() {
        // A formatting failure falls back to Object.toString instead of throwing.
        try {
            return String.format(Locale.US, "id: %d, name: %s, deviceNameId: %d", id, name, deviceNameId);
        } catch (Exception e) {
            return super.toString();
        }
    }

    /**
     * Each value is looked up by column name, so column order in the query does not matter.
     * enabled becomes true only when the stored int is exactly 1, so 0, 2 and -1 all give false.
     * status is read through CursorUtil.getByte rather than a direct cursor getter.
     */
    @Override
    public void bindRow(Cursor cursor) {
        setId(Long.valueOf(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("q634H")))));
        setFirstSeen(Long.valueOf(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("q634d")))));
        setUpdatedAt(Long.valueOf(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("q634L")))));
        setTypeCode(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("q634c")))));
        setSubtype(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("q634b")))));
        setLabel(cursor.getString(cursor.getColumnIndex(StringDecoder.decode("q634Y"))));
        setName(cursor.getString(cursor.getColumnIndex(StringDecoder.decode("q634G"))));
        setDeviceNameId(Long.valueOf(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("q634l")))));
        setLatitude(Double.valueOf(cursor.getDouble(cursor.getColumnIndex(StringDecoder.decode("q6342")))));
        setLongitude(Double.valueOf(cursor.getDouble(cursor.getColumnIndex(StringDecoder.decode("q6345")))));
        setEnabled(Boolean.valueOf(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("q634e"))) == 1));
        setNote(cursor.getString(cursor.getColumnIndex(StringDecoder.decode("q634C"))));
        setPayload(cursor.getBlob(cursor.getColumnIndex(StringDecoder.decode("q634S"))));
        setCount(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("q634x")))));
        setPosition(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("q634A")))));
        setStatus(CursorUtil.getByte(cursor, StringDecoder.decode("q634P")));
    }

    /**
     * Writes the fields in declaration order, each through the ValuesWriter helper matching its
     * type together with its own key.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        Long idValue = getId();
        String idKey = StringDecoder.decode("q633q");
        ValuesWriter.putLongIfSet(contentValues, idKey, idValue);
        Long firstSeenValue = getFirstSeen();
        String firstSeenKey = StringDecoder.decode("q633D");
        ValuesWriter.putLongIfSet(contentValues, firstSeenKey, firstSeenValue);
        Long updatedAtValue = getUpdatedAt();
        String updatedAtKey = StringDecoder.decode("q633U");
        ValuesWriter.putLongIfSet(contentValues, updatedAtKey, updatedAtValue);
        Integer typeCodeValue = getTypeCode();
        String typeCodeKey = StringDecoder.decode("q633u");
        ValuesWriter.putIntegerIfSet(contentValues, typeCodeKey, typeCodeValue);
        Integer subtypeValue = getSubtype();
        String subtypeKey = StringDecoder.decode("q6337");
        ValuesWriter.putIntegerIfSet(contentValues, subtypeKey, subtypeValue);
        String labelValue = getLabel();
        String labelKey = StringDecoder.decode("q633s");
        ValuesWriter.putStringIfSet(contentValues, labelKey, labelValue);
        String nameValue = getName();
        String nameKey = StringDecoder.decode("q633m");
        ValuesWriter.putStringIfSet(contentValues, nameKey, nameValue);
        Long deviceNameIdValue = getDeviceNameId();
        String deviceNameIdKey = StringDecoder.decode("q6339");
        ValuesWriter.putLongIfSet(contentValues, deviceNameIdKey, deviceNameIdValue);
        Double latitudeValue = getLatitude();
        String latitudeKey = StringDecoder.decode("q633K");
        ValuesWriter.putDoubleIfSet(contentValues, latitudeKey, latitudeValue);
        Double longitudeValue = getLongitude();
        String longitudeKey = StringDecoder.decode("q6334");
        ValuesWriter.putDoubleIfSet(contentValues, longitudeKey, longitudeValue);
        // Null and false both become 0 here, so this column always receives 0 or 1, and an unset
        // flag cannot be told apart from false.
        Integer enabledValue = Integer.valueOf(Boolean.TRUE.equals(isEnabled()) ? 1 : 0);
        String enabledKey = StringDecoder.decode("q6333");
        ValuesWriter.putIntegerIfSet(contentValues, enabledKey, enabledValue);
        String noteValue = getNote();
        String noteKey = StringDecoder.decode("q633J");
        ValuesWriter.putStringIfSet(contentValues, noteKey, noteValue);
        byte[] payloadValue = getPayload();
        String payloadKey = StringDecoder.decode("q633a");
        ValuesWriter.putBytesIfSet(contentValues, payloadKey, payloadValue);
        Integer countValue = getCount();
        String countKey = StringDecoder.decode("q633o");
        ValuesWriter.putIntegerIfSet(contentValues, countKey, countValue);
        Integer positionValue = getPosition();
        String positionKey = StringDecoder.decode("q633V");
        ValuesWriter.putIntegerIfSet(contentValues, positionKey, positionValue);
        Byte statusValue = getStatus();
        String statusKey = StringDecoder.decode("q633f");
        ValuesWriter.putByteIfSet(contentValues, statusKey, statusValue);
        return contentValues;
    }

    /**
     * Leaves id untouched. Every other field is read through a typed JsonUtils helper, and the
     * result is boxed before the setter is called.
     */
    @Override
    public final void fillFromJson(JSONObject json) {
        setFirstSeen(Long.valueOf(JsonUtils.optLongDefault(json, StringDecoder.decode("q633N"))));
        setUpdatedAt(Long.valueOf(JsonUtils.optLongDefault(json, StringDecoder.decode("q633h"))));
        setTypeCode(Integer.valueOf(JsonUtils.optIntQuiet(json, StringDecoder.decode("q633T"))));
        setSubtype(Integer.valueOf(JsonUtils.optIntQuiet(json, StringDecoder.decode("q633y"))));
        setLabel(JsonUtils.optStringValue(json, StringDecoder.decode("q633Q")));
        setName(JsonUtils.optStringValue(json, StringDecoder.decode("q633r")));
        setDeviceNameId(Long.valueOf(JsonUtils.optLongDefault(json, StringDecoder.decode("q633W"))));
        setLatitude(Double.valueOf(JsonUtils.optDoubleDefault(json, StringDecoder.decode("q633w"))));
        setLongitude(Double.valueOf(JsonUtils.optDoubleDefault(json, StringDecoder.decode("q633E"))));
        setEnabled(Boolean.valueOf(JsonUtils.optFlag(json, StringDecoder.decode("q633g"))));
        setNote(JsonUtils.optStringValue(json, StringDecoder.decode("q633F")));
        // payload travels in JSON as a hex string and is converted back to bytes by
        // TextUtils2.hexToBytes.
        setPayload(TextUtils2.hexToBytes(JsonUtils.optStringValue(json, StringDecoder.decode("q633H"))));
        setCount(Integer.valueOf(JsonUtils.optIntDefault(json, StringDecoder.decode("q633d"))));
        setPosition(Integer.valueOf(JsonUtils.optIntDefault(json, StringDecoder.decode("q633L"))));
        // The int is cast to byte, keeping only the low 8 bits: 300 is 256 + 44 and is stored as
        // 44, while 200 becomes -56.
        setStatus(Byte.valueOf((byte) JsonUtils.optIntQuiet(json, StringDecoder.decode("q633c"))));
    }

    @Override
    public final String getTableName() {
        return TABLE;
    }

    @Override
    public final String getPrimaryKey() {
        return PRIMARY_KEY_DEF;
    }

    /**
     * Returns the id value, not column names. A record with id 42 yields {"42"}, and one with a
     * null id yields {"null"}, because String.valueOf on a null reference returns the text null.
     */
    @Override
    public final String[] getColumnNames() {
        return new String[]{String.valueOf(getId())};
    }

    /**
     * Null means this record supplies no index SQL through this method.
     */
    @Override
    public final String getIndexSql() {
        return null;
    }

    /**
     * Null until bindRow or setId runs, since fillFromJson never sets it.
     */
    Long getId() {
        return this.id;
    }

    void setId(Long id) {
        this.id = id;
    }

    Long getFirstSeen() {
        return this.firstSeen;
    }

    void setFirstSeen(Long firstSeen) {
        this.firstSeen = firstSeen;
    }

    Long getUpdatedAt() {
        return this.updatedAt;
    }

    void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    Integer getTypeCode() {
        return this.typeCode;
    }

    void setTypeCode(Integer typeCode) {
        this.typeCode = typeCode;
    }

    Integer getSubtype() {
        return this.subtype;
    }

    void setSubtype(Integer subtype) {
        this.subtype = subtype;
    }

    String getLabel() {
        return this.label;
    }

    void setLabel(String label) {
        this.label = label;
    }

    String getName() {
        return this.name;
    }

    void setName(String name) {
        this.name = name;
    }

    Long getDeviceNameId() {
        return this.deviceNameId;
    }

    void setDeviceNameId(Long deviceNameId) {
        this.deviceNameId = deviceNameId;
    }

    String getNote() {
        return this.note;
    }

    void setNote(String note) {
        this.note = note;
    }

    Double getLatitude() {
        return this.latitude;
    }

    void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    Double getLongitude() {
        return this.longitude;
    }

    void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the wrapper, which is null only until bindRow, fillFromJson or setEnabled sets it.
     * Both loaders always store TRUE or FALSE.
     */
    Boolean isEnabled() {
        return this.enabled;
    }

    void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    Integer getCount() {
        return this.count;
    }

    void setCount(Integer count) {
        this.count = count;
    }

    Integer getPosition() {
        return this.position;
    }

    void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * Holds the narrowed value from fillFromJson or the byte read by CursorUtil in bindRow.
     */
    Byte getStatus() {
        return this.status;
    }

    void setStatus(Byte status) {
        this.status = status;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this record.
     */
    byte[] getPayload() {
        return this.payload;
    }

    /**
     * Keeps the given array without copying it.
     */
    void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
