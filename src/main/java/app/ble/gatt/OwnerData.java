/*
 * Converts one owner record between a database cursor, ContentValues and JSON, and builds the SQL
 * statement lists used to migrate its table. fillFromJson fills the fields, rewrites short system
 * codes, and writes any logo and attachment bytes to FileCache. toJsonObject reads that cache
 * back, sending a zero timestamp for any item whose cached file is absent. siteId is the shared
 * key: it names the logo cache entry and becomes each attachment's ownerId, so it must be set
 * before either is used. The attachments list exists only after fillFromJson; bindRow leaves it
 * untouched, and without it toJsonObject sends an empty array.
 */
package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;

/**
 * Implements TableSchema for the database side and JsonRecord for the JSON side, so the same
 * fields travel both ways.
 */
class OwnerData implements TableSchema, JsonRecord {

    private Long                     siteId;
    private String                   siteName;
    private String                   systemCode;
    private String                   address;
    private String                   description;
    private String                   phone;
    private String                   webUrl;
    /**
     * The flags are boxed and stay null until bindRow, fillFromJson or a setter assigns them.
     */
    private Boolean                  inventoryOwner;
    private Boolean                  meteringRequired;
    private Boolean                  punchListEnabled;
    private Boolean                  testInstallEnabled;
    /**
     * A primitive, so it reads 0 until a logo timestamp arrives; toJsonObject sends it only when
     * the logo file is cached.
     */
    private long                     lastLogoUpdate;

    /**
     * Stays null until fillFromJson runs; toJsonObject treats null as no attachments.
     */
    ArrayList<CacheRecord2>           attachments;

    /**
     * Loads owner data from cursor
     */
    @Override
    public void bindRow(Cursor cursor) {
        // Each field is read by a column key through the CursorUtil helper that matches its type;
        // lastLogoUpdate takes a primitive long, while siteId and the flags are kept boxed.
        siteId              = CursorUtil.getLong(cursor, StringDecoder.decode("q636uz"));
        siteName            = CursorUtil.getString(cursor, StringDecoder.decode("q636u0"));
        systemCode          = CursorUtil.getString(cursor, StringDecoder.decode("q636uO"));
        address             = CursorUtil.getString(cursor, StringDecoder.decode("q636uR"));
        webUrl              = CursorUtil.getString(cursor, StringDecoder.decode("q636un"));
        description         = CursorUtil.getString(cursor, StringDecoder.decode("q636u8"));
        phone               = CursorUtil.getString(cursor, StringDecoder.decode("q636uB"));
        lastLogoUpdate      = CursorUtil.getLong(cursor, StringDecoder.decode("q636uv"));
        inventoryOwner      = CursorUtil.getBoolean(cursor, StringDecoder.decode("q636ut"));
        meteringRequired    = CursorUtil.getBoolean(cursor, StringDecoder.decode("q636uj"));
        punchListEnabled    = CursorUtil.getBoolean(cursor, StringDecoder.decode("q6367M"));
        testInstallEnabled  = CursorUtil.getBoolean(cursor, StringDecoder.decode("q63676"));
    }

    /**
     * Returns a single add-column statement for an earlier schema step.
     */
    static ArrayList<String> addColumnStatements() {
        ArrayList<String> s = new ArrayList<>();
        s.add(ColumnBuilder.addColumn(StringDecoder.decode("q636uF"), StringDecoder.decode("q636uE"), StringDecoder.decode("q636ug")));
        return s;
    }

    /**
     * Rebuilds the table in four steps: rename the live table to a holding name, create a fresh
     * table with the V1 column types, copy rows across by the V1 column names, then drop the
     * holding table. The order matters, because the rename frees the original name for
     * createTable, and the copy must finish before the drop.
     */
    static ArrayList<String> rebuildV1Statements() {
        String owner   = StringDecoder.decode("q636uC");
        String records = StringDecoder.decode("q636uS");

        ArrayList<String> s = new ArrayList<>();
        s.add(ColumnBuilder.renameTable(owner, records));
        s.add(ColumnBuilder.createTable(owner, columnTypesV1(), null));
        s.add(ColumnBuilder.copyRows(records, owner, columnNamesV1()));
        s.add(ColumnBuilder.dropTable(records));
        return s;
    }

    /**
     * Adds two columns to the same table, both using one shared type string.
     */
    static ArrayList<String> addColumnPairStatements() {
        String table   = StringDecoder.decode("q636ux");
        String records = StringDecoder.decode("q636uP");

        ArrayList<String> s = new ArrayList<>();
        s.add(ColumnBuilder.addColumn(table, StringDecoder.decode("q636uA"), records));
        s.add(ColumnBuilder.addColumn(table, StringDecoder.decode("q636up"), records));
        return s;
    }

    /**
     * Same rename, create, copy and drop sequence as rebuildV1Statements, using the V2 column set.
     */
    static ArrayList<String> rebuildV2Statements() {
        String owner   = StringDecoder.decode("q636u6");
        String records = StringDecoder.decode("q636uq");

        ArrayList<String> s = new ArrayList<>();
        s.add(ColumnBuilder.renameTable(owner, records));
        s.add(ColumnBuilder.createTable(owner, columnTypesV2(), null));
        s.add(ColumnBuilder.copyRows(records, owner, columnNamesV2()));
        s.add(ColumnBuilder.dropTable(records));
        return s;
    }

    /**
     * Same rebuild sequence again, with the V3 column set, which adds two more columns.
     */
    static ArrayList<String> rebuildV3Statements() {
        String owner   = StringDecoder.decode("q636us");
        String records = StringDecoder.decode("q636um");

        ArrayList<String> s = new ArrayList<>();
        s.add(ColumnBuilder.renameTable(owner, records));
        s.add(ColumnBuilder.createTable(owner, columnTypesV3(), null));
        s.add(ColumnBuilder.copyRows(records, owner, columnNamesV3()));
        s.add(ColumnBuilder.dropTable(records));
        return s;
    }

    /**
     * Adds two columns to the owner table, both with the same type string.
     */
    static ArrayList<String> addSecondColumnPairStatements() {
        String owner   = StringDecoder.decode("q636uD");
        String records = StringDecoder.decode("q636uU");
        String type    = StringDecoder.decode("q636uu");

        ArrayList<String> s = new ArrayList<>();
        s.add(ColumnBuilder.addColumn(owner, records, type));
        s.add(ColumnBuilder.addColumn(owner, StringDecoder.decode("q636u7"), type));
        return s;
    }

    /**
     * Builds a new HashMap on each call, so columnTypesV2 and columnTypesV3 can add to it without
     * changing an earlier version's map.
     */
    private static Map<String, String> columnTypesV1() {
        Map<String, String> m = new HashMap<>();
        m.put(StringDecoder.decode("q636u9"), StringDecoder.decode("q636uK"));
        m.put(StringDecoder.decode("q636u4"), StringDecoder.decode("q636u3"));
        m.put(StringDecoder.decode("q636uJ"), StringDecoder.decode("q636u3"));
        m.put(StringDecoder.decode("q636ua"), StringDecoder.decode("q636u3"));
        m.put(StringDecoder.decode("q636uo"), StringDecoder.decode("q636u3"));
        m.put(StringDecoder.decode("q636uV"), StringDecoder.decode("q636u3"));
        m.put(StringDecoder.decode("q636uf"), StringDecoder.decode("q636uI"));
        m.put(StringDecoder.decode("q636uZ"), StringDecoder.decode("q636u3"));
        return m;
    }

    /**
     * The copy-column list for V1 has eight names, matching the eight puts in columnTypesV1.
     */
    private static String[] columnNamesV1() {
        return new String[] { StringDecoder.decode("q636uT"), StringDecoder.decode("q636uy"), StringDecoder.decode("q636uQ"), StringDecoder.decode("q636ur"), StringDecoder.decode("q636uW"), StringDecoder.decode("q636uw"), StringDecoder.decode("q636uN"), StringDecoder.decode("q636uh") };
    }

    /**
     * V1 types plus one column, for nine puts, the same count as columnNamesV2.
     */
    private static Map<String, String> columnTypesV2() {
        Map<String, String> m = columnTypesV1();
        m.put(StringDecoder.decode("q636uH"), StringDecoder.decode("q636ud"));
        return m;
    }

    private static String[] columnNamesV2() {
        return new String[] { StringDecoder.decode("q636ub"), StringDecoder.decode("q636uY"), StringDecoder.decode("q636uG"), StringDecoder.decode("q636ul"), StringDecoder.decode("q636u2"), StringDecoder.decode("q636u5"), StringDecoder.decode("q636ue"), StringDecoder.decode("q636uL"), StringDecoder.decode("q636uc") };
    }

    /**
     * V2 types plus two columns, for eleven puts, the same count as columnNamesV3.
     */
    private static Map<String, String> columnTypesV3() {
        Map<String, String> m = columnTypesV2();
        m.put(StringDecoder.decode("q636ui"), StringDecoder.decode("q636u1"));
        m.put(StringDecoder.decode("q636uX"), StringDecoder.decode("q636u1"));
        return m;
    }

    /**
     * Eleven names, so the rows copied during the V3 rebuild cover as many columns as
     * columnTypesV3 puts.
     */
    private static String[] columnNamesV3() {
        return new String[] { StringDecoder.decode("q636UO"), StringDecoder.decode("q636UR"), StringDecoder.decode("q636Un"), StringDecoder.decode("q636U8"), StringDecoder.decode("q636UB"), StringDecoder.decode("q636Uv"), StringDecoder.decode("q636Ut"), StringDecoder.decode("q636Uj"), StringDecoder.decode("q636uM"), StringDecoder.decode("q636Uz"), StringDecoder.decode("q636U0") };
    }

    //region Getters and Setters
    public Long getId() {
        return siteId;
    }

    public void setId(Long id) {
        this.siteId = id;
    }

    public String getName() {
        return siteName;
    }

    public void setName(String siteName) {
        this.siteName = siteName;
    }

    String getSystemCode() {
        return systemCode;
    }

    void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
    }

    String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    String getPhone() {
        return phone;
    }

    void setPhone(String phone) {
        this.phone = phone;
    }

    String getWebUrl() {
        return webUrl;
    }

    void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public Boolean isInventoryOwner() {
        return inventoryOwner;
    }

    public void setInventoryOwner(Boolean inventoryOwner) {
        this.inventoryOwner = inventoryOwner;
    }

    public Boolean isMeteringRequired() {
        return meteringRequired;
    }

    public void setMeteringRequired(Boolean meteringRequired) {
        this.meteringRequired = meteringRequired;
    }

    public Boolean isPunchListEnabled() {
        return punchListEnabled;
    }

    public void setPunchListEnabled(Boolean punchListEnabled) {
        this.punchListEnabled = punchListEnabled;
    }

    public Boolean isTestInstallEnabled() {
        return testInstallEnabled;
    }

    public void setTestInstallEnabled(Boolean testInstallEnabled) {
        this.testInstallEnabled = testInstallEnabled;
    }

    long getLastLogoUpdate() {
        return lastLogoUpdate;
    }

    void setLastLogoUpdate(long lastLogoUpdate) {
        this.lastLogoUpdate = lastLogoUpdate;
    }

    String getLogoCacheKey() {
        // Locale.US keeps the id digits ASCII on any device locale. fillFromJson writes under this
        // key and toJsonObject checks it, so both must produce the same string for a given siteId.
        return String.format(Locale.US, StringDecoder.decode("q636uk"), siteId);
    }
    //endregion

    @Override
    public String toString() {
        // Flags go through Defaults.boolOrFalse before %b, and lastLogoUpdate is shown through
        // DateUtils.formatMillis.
        try {
            return String.format(Locale.US,
                    "id: %d, name: %s, systemCode: %s, phone: %s, address: %s, webUrl: %s, inventoryOwner: %b, meteringRequired: %b, punchListEnabled: %b, testInstallEnabled: %b, lastLogoUpdate: %s",
                    siteId, siteName, systemCode, phone, address, webUrl,
                    Defaults.boolOrFalse(inventoryOwner), Defaults.boolOrFalse(meteringRequired),
                    Defaults.boolOrFalse(punchListEnabled), Defaults.boolOrFalse(testInstallEnabled),
                    DateUtils.formatMillis(lastLogoUpdate));
        } catch (Exception e) {
            // Any exception raised while formatting falls back to Object's default string, so
            // logging a record cannot throw.
            return super.toString();
        }
    }

    @Override
    public ContentValues toContentValues() {
        // Column keys here are separate strings from the ones bindRow reads.
        ContentValues cv = new ContentValues();
        Long         id  = getId();

        ValuesWriter.put(cv, StringDecoder.decode("q6367V"), id);
        ValuesWriter.put(cv, StringDecoder.decode("q6367f"), getName());
        ValuesWriter.put(cv, StringDecoder.decode("q6367I"), getSystemCode());
        ValuesWriter.put(cv, StringDecoder.decode("q6367Z"), getAddress());
        ValuesWriter.put(cv, StringDecoder.decode("q6367N"), getWebUrl());
        ValuesWriter.put(cv, StringDecoder.decode("q6367h"), getDescription());
        ValuesWriter.put(cv, StringDecoder.decode("q6367T"), getPhone());
        ValuesWriter.put(cv, StringDecoder.decode("q6367y"), getLastLogoUpdate());

        // The boxed flags are unboxed and stored as integers, 1 for true and 0 for false.
        int oi       = isInventoryOwner()    ? 1 : 0;
        int md       = isMeteringRequired()  ? 1 : 0;
        int pl       = isPunchListEnabled()  ? 1 : 0;
        int tl       = isTestInstallEnabled()? 1 : 0;

        ValuesWriter.put(cv, StringDecoder.decode("q6367Q"), oi);
        ValuesWriter.put(cv, StringDecoder.decode("q6367r"), md);
        ValuesWriter.put(cv, StringDecoder.decode("q6367W"), pl);
        ValuesWriter.put(cv, StringDecoder.decode("q6367w"), tl);

        return cv;
    }

    @Override
    public String[] getColumnTypes() {
        // Returns thirteen entries, the same number as getIndexColumns.
        return new String[] { StringDecoder.decode("q6367U"), StringDecoder.decode("q6367u"), StringDecoder.decode("q63677"), StringDecoder.decode("q6367s"), StringDecoder.decode("q6367m"), StringDecoder.decode("q63679"), StringDecoder.decode("q6367K"), StringDecoder.decode("q63674"), StringDecoder.decode("q63673"), StringDecoder.decode("q6367J"), StringDecoder.decode("q6367a"), StringDecoder.decode("q6367q"), StringDecoder.decode("q6367D") };
    }

    @Override
    public final String[] getColumnNames() {
        // Returns the record's id as a single string, so a null id yields the string "null".
        return new String[] { String.valueOf(getId()) };
    }

    @Override
    public String[] getIndexColumns() {
        return new String[] { StringDecoder.decode("q6367i"), StringDecoder.decode("q63671"), StringDecoder.decode("q6367X"), StringDecoder.decode("q6367k"), StringDecoder.decode("q6367z"), StringDecoder.decode("q63670"), StringDecoder.decode("q6367O"), StringDecoder.decode("q6367R"), StringDecoder.decode("q6367n"), StringDecoder.decode("q63678"), StringDecoder.decode("q6367B"), StringDecoder.decode("q6367P"), StringDecoder.decode("q6367p") };
    }

    @Override
    public final String getTableName() {
        return StringDecoder.decode("q6367o");
    }

    @Override
    public final String getIndexSql() {
        // Null means the table gets no extra index SQL.
        return null;
    }

    @Override
    public final String getPrimaryKey() {
        // Builds the key clause by inserting one column name into a format string.
        return String.format(StringDecoder.decode("q6367g"), StringDecoder.decode("q6367E"));
    }

    @Override
    public final void fillFromJson(JSONObject jsonObject) {

        // The id is set first, because the logo cache key and the attachment ownerIds below are
        // both derived from siteId.
        setId(JsonUtils.optLongDefault(jsonObject, StringDecoder.decode("q6367F")));
        setName(JsonUtils.optStringValue(jsonObject, StringDecoder.decode("q6367H")));
        setSystemCode(JsonUtils.optStringValue(jsonObject, StringDecoder.decode("q6367d")));
        setAddress(JsonUtils.optStringValue(jsonObject, StringDecoder.decode("q6367L")));
        setWebUrl(JsonUtils.optStringValue(jsonObject, StringDecoder.decode("q6367c")));
        setDescription(JsonUtils.optStringValue(jsonObject, StringDecoder.decode("q6367b")));
        setPhone(JsonUtils.optStringValue(jsonObject, StringDecoder.decode("q6367Y")));


        // The four flags are read with JsonUtils.optFlag and stored as Boolean.
        setInventoryOwner(   JsonUtils.optFlag( jsonObject, StringDecoder.decode("q6367G")));
        setMeteringRequired( JsonUtils.optFlag( jsonObject, StringDecoder.decode("q6367l")));
        setPunchListEnabled( JsonUtils.optFlag( jsonObject, StringDecoder.decode("q63672")));
        setTestInstallEnabled(JsonUtils.optFlag(jsonObject, StringDecoder.decode("q63675")));

        // short codes are parsed as hexadecimal and formatted again
        if (systemCode != null && systemCode.length() < 8) {
            // Codes shorter than eight characters are read as hexadecimal and reformatted; codes
            // of eight or more characters, and null codes, stay unchanged. An unparsable code
            // becomes 0 through the fallback. For example, "1A" parses to 26 before formatting.
            // This assigns the field directly, after setSystemCode has already stored the raw
            // value.
            systemCode = String.format(Locale.US, StringDecoder.decode("q6367e"), IntParser.parseRadixOr(systemCode, 16, 0L));
        }

        // The logo object is optional; when it is absent, lastLogoUpdate keeps its previous value.
        JSONObject logoJson = JsonUtils.optJsonObject(jsonObject, StringDecoder.decode("q6367C"));
        if (logoJson != null) {
            byte[] logoBytes    = JsonUtils.optBytes( logoJson, StringDecoder.decode("q6367S"));
            long  logoTimestamp = JsonUtils.optTimeMillisDefault( logoJson, StringDecoder.decode("q6367x"));
            // The timestamp is stored even when no bytes come with it. toJsonObject still sends 0
            // unless a cached logo file exists.
            setLastLogoUpdate(logoTimestamp);
            if (logoBytes != null) {
                // The bytes are cached under the key built from siteId, which was set at the top
                // of this method.
                FileCache.writeToCache(getLogoCacheKey(), logoBytes);
            }
        }

        //Attachments
        JSONArray jsonAttachmentsArray = JsonUtils.optJsonArray(jsonObject, StringDecoder.decode("q6367A"));
        // The result may be null, so the loop below is guarded.
        attachments = JsonUtils.parseArray(CacheRecord2.class, jsonAttachmentsArray);
        if (attachments != null) {
            //noinspection Convert2streamapi
            for (CacheRecord2 attachment : attachments) {
                // Each attachment is tied to this owner's id before its data is cached.
                attachment.ownerId = siteId;
                if (attachment.data != null) {
                    // Attachments with no data are kept in the list but not written, so
                    // toJsonObject later reports 0 for them unless their file is already cached.
                    FileCache.writeToCache(attachment.describe(), attachment.data);
                }
            }
        }
    }

    @Override
    public final JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        JsonUtils.putValue(obj, StringDecoder.decode("q6367v"), getId());
        // A stored timestamp counts only when the logo file is actually cached; otherwise 0 is
        // sent, presumably so the receiving side can tell the logo is missing.
        long recordModified = FileCache.exists(getLogoCacheKey()) ? getLastLogoUpdate() : 0;

        JSONObject saObj = new JSONObject();
        // The modified key is reused below for every attachment entry, so the logo and the
        // attachments report their times the same way.
        String modified = DateUtils.formatUtc(recordModified);
        String modifiedKey = StringDecoder.decode("q6367t");
        JsonUtils.putValue( saObj, modifiedKey, modified);
        JsonUtils.putValue( obj,   StringDecoder.decode("q6367j"), saObj);

        JSONArray jsonAttachments = new JSONArray();
        if (attachments != null) {
            //noinspection Convert2streamapi
            for (CacheRecord2 owner : attachments) {
                JSONObject od =  new JSONObject();
                JsonUtils.putValue(od, StringDecoder.decode("q636sM"), owner.name);
                // Uses the same rule as the logo: the attachment's lastUpdate is sent only when
                // its cached file exists, and 0 otherwise.
                long lastModified = FileCache.exists(owner.describe()) ? owner.lastUpdate : 0;
                JsonUtils.putValue( od, modifiedKey, DateUtils.formatUtc(lastModified));
                jsonAttachments.put(od);
            }
        }
        // The array is always added, even when it is empty because attachments was never filled.
        JsonUtils.putValue( obj, StringDecoder.decode("q636s6"),     jsonAttachments);

        return obj;
    }
}
