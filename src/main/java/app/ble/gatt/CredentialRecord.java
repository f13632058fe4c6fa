/*
 * Holds one credential and moves it between a database row, JSON and binary payloads. Rows come in
 * through bindRow and go out through toContentValues, and JSON arrives through fillFromJson or the
 * streaming fillFromJsonReader. Raw payload bytes go through setData, which picks a path from
 * credentialType: with no type set, the bytes are read as a fixed byte layout by parseLegacyData;
 * with a type set, they are parsed as a protobuf message by applyPayload. Either way the parse
 * fills the serial number, system code and expiry fields, so credentialType must be assigned
 * before setData is called. The static buildSchemaV1 to buildSchemaV14 methods return lists of SQL
 * statements that change the credential table, built from the growing column maps and column
 * arrays.
 */
package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.ble.fs.gatt.CredentialProtos.AuthType;
import app.ble.fs.gatt.CredentialProtos.Authorization;
import app.ble.fs.gatt.CredentialProtos.DeviceCredential;
import app.ble.fs.gatt.CredentialProtos.Identity;
import app.ble.fs.gatt.CredentialProtos.ProtoCredentialHolder;
import app.strings.StringDecoder;

/**
 * Most fields are boxed and start as null, so a value that was never read stays apart from zero or
 * false. The static schema builders share no state with instances, and each call builds fresh maps
 * and arrays from decoded strings.
 */
final class CredentialRecord implements TableSchema, JsonRecord {

    /**
     * Builds the first rebuilt table layout as a map from column name to SQL type, with fifteen
     * entries. Several columns share one type string, which is decoded once into intType, longType
     * or strType and reused. A new HashMap is returned on each call, so buildMapV2 and the later
     * builders can add entries without changing this layout.
     */
    private static Map<String, String> buildBaseMap() {
        Map<String, String> map = new HashMap<>();
        String intCol = StringDecoder.decode("q63eh");
        String intType = StringDecoder.decode("q63eT");
        map.put(intCol, intType);
        map.put(StringDecoder.decode("q63ey"), intType);
        map.put(StringDecoder.decode("q63eQ"), StringDecoder.decode("q63er"));
        map.put(StringDecoder.decode("q63eW"), intType);
        map.put(StringDecoder.decode("q63ew"), intType);
        String longCol = StringDecoder.decode("q63eE");
        String longType = StringDecoder.decode("q63eg");
        map.put(longCol, longType);
        map.put(StringDecoder.decode("q63eF"), longType);
        String strCol = StringDecoder.decode("q63eH");
        String strType = StringDecoder.decode("q63ed");
        map.put(strCol, strType);
        map.put(StringDecoder.decode("q63eL"), strType);
        map.put(StringDecoder.decode("q63ec"), strType);
        map.put(StringDecoder.decode("q63eb"), strType);
        map.put(StringDecoder.decode("q63eY"), strType);
        map.put(StringDecoder.decode("q63eG"), intType);
        map.put(StringDecoder.decode("q63el"), strType);
        map.put(StringDecoder.decode("q63e2"), strType);
        return map;
    }

    /**
     * Lists the fifteen column names that buildSchemaV2 copies from the temporary table into the
     * rebuilt one; this is the same count as the entries of buildBaseMap.
     */
    private static String[] buildBaseColumns() {
        return new String[]{
                StringDecoder.decode("q63eC"), StringDecoder.decode("q63eS"), StringDecoder.decode("q63ex"),
                StringDecoder.decode("q63eA"), StringDecoder.decode("q63eP"), StringDecoder.decode("q63ep"),
                StringDecoder.decode("q63ei"), StringDecoder.decode("q63e1"), StringDecoder.decode("q63eX"),
                StringDecoder.decode("q63ek"), StringDecoder.decode("q63ez"), StringDecoder.decode("q63e0"),
                StringDecoder.decode("q63eO"), StringDecoder.decode("q63e5"), StringDecoder.decode("q63ee")
        };
    }
    
    /**
     * Taken from the 16-bit value at offset 0 of legacy data; see readVersion.
     */
    private Integer number;
    /**
     * The unsigned byte at offset 2 of legacy data, in the range 0 to 255; parseLegacyData and the
     * variant checks branch on it.
     */
    private Integer dataType;
    /**
     * The raw payload. It is read as a legacy byte layout when credentialType is null, and as the
     * protobuf message chosen by credentialType otherwise.
     */
    private byte[] data;
    private Long serialNumber;
    private Long systemCode;
    /**
     * Epoch milliseconds. It is null when the payload carries no start time, or when the legacy
     * data type is not one of the timed types.
     */
    private Long expirationStart;
    private Long expirationEnd;
    private String deviceName;
    private String deviceNameDescription;
    private String accessCategoryName;
    private String accessCategoryDescription;
    private String deviceOwnerName;
    private Long permissionId;
    private String permissionName;
    private String permissionDescription;
    private String cardCategoryName;
    private String cardCategoryDescription;
    private String setId;
    private Double gpsLatitude;
    private Double gpsLongitude;
    private Long ownerId;
    private Boolean systemWideAccess;
    /**
     * When non-null, setData treats data as a protobuf message and applyPayload switches on this
     * value.
     */
    private Integer credentialType;
    /**
     * Holds the AuthType enum number from the credential message; isVariant51 and isVariant52
     * compare it with 54 and 53.
     */
    private Integer authType;
    private Integer status;
    private Boolean tetheringEnabled;
    /**
     * A null here makes getTetheringTimeout report 120, while toContentValues writes the null
     * unchanged.
     */
    private Integer tetheringTimeout;
    private String recordId;
    private String newSystemCode;

    /**
     * Replaced as a whole by loadMetaData or readMetaData. clone copies the entries into the
     * clone's own map.
     */
    private final HashMap<String, String> metaData = new HashMap<>();

    /**
     * Filled only by readDivCookies. It is not written by toContentValues, not copied by clone and
     * not reset by clearFields.
     */
    final ArrayList<byte[]> diversifiedCookies = new ArrayList<>();


    /**
     * Every field starts as null, and both collections start empty.
     */
    public CredentialRecord() {
    }

    /**
     * Returns two statements. Each comes from ColumnBuilder.addColumn and adds a column to the
     * same table, with both columns taking the same decoded type.
     */
    static ArrayList<String> buildSchemaV1() {
        ArrayList<String> sql = new ArrayList<>();
        String credentialTable = StringDecoder.decode("q63eR");
        sql.add(ColumnBuilder.addColumn(credentialTable, StringDecoder.decode("q63en"), StringDecoder.decode("q63e8")));
        sql.add(ColumnBuilder.addColumn(credentialTable, StringDecoder.decode("q63eB"), StringDecoder.decode("q63e8")));
        return sql;
    }

    /**
     * Adds two columns of one shared type to the base layout, for seventeen entries. These match
     * the seventeen names in buildColumnsV2.
     */
    private static Map<String, String> buildMapV2(){
        Map<String, String> map = buildBaseMap();
        String seed = StringDecoder.decode("q63ev");
        map.put(seed, StringDecoder.decode("q63et"));
        map.put(StringDecoder.decode("q63ej"), StringDecoder.decode("q63et"));
        return map;
    }

    /**
     * The seventeen column names that buildSchemaV4 copies from the temporary table.
     */
    private static String[] buildColumnsV2(){
        return new String[]{
                StringDecoder.decode("q63Cq"), StringDecoder.decode("q63CD"), StringDecoder.decode("q63CU"),
                StringDecoder.decode("q63Cu"), StringDecoder.decode("q63C7"), StringDecoder.decode("q63Cs"),
                StringDecoder.decode("q63Cm"), StringDecoder.decode("q63C9"), StringDecoder.decode("q63CK"),
                StringDecoder.decode("q63C4"), StringDecoder.decode("q63C3"), StringDecoder.decode("q63CJ"),
                StringDecoder.decode("q63Ca"), StringDecoder.decode("q63Co"), StringDecoder.decode("q63CV"),
                StringDecoder.decode("q63CM"), StringDecoder.decode("q63C6")
        };
    }

    /**
     * Rebuilds the table in four steps: rename it to a temporary name, create a new table under
     * the old name from buildBaseMap, copy the listed columns across, then drop the temporary
     * table. The caller must run the statements in list order. The create step needs the old name
     * to be free, and the copy must run before the drop.
     */
    static ArrayList<String> buildSchemaV2() {
        ArrayList<String> sql = new ArrayList<>();
        String credentialTable = StringDecoder.decode("q63Cf");
        String tempTable = StringDecoder.decode("q63CI");
        sql.add(ColumnBuilder.renameTable(credentialTable, tempTable));
        sql.add(ColumnBuilder.createTable(credentialTable, buildBaseMap(), null));
        sql.add(ColumnBuilder.copyRows(tempTable, credentialTable, buildBaseColumns()));
        sql.add(ColumnBuilder.dropTable(tempTable));
        return sql;
    }

    /**
     * Returns a single add-column statement, built from three decoded strings.
     */
    static ArrayList<String> buildSchemaV3() {
        ArrayList<String> sql = new ArrayList<>();
        String credentialTable = StringDecoder.decode("q63CZ");
        sql.add(ColumnBuilder.addColumn(StringDecoder.decode("q63Ch"), credentialTable, StringDecoder.decode("q63CN")));
        return sql;
    }

    /**
     * Extends the seventeen-entry layout of buildMapV2 with one more column, giving eighteen
     * entries to pair with buildColumnsV3.
     */
    private static Map<String, String> buildMapV3(){
        Map<String, String> map = buildMapV2();
        map.put(StringDecoder.decode("q63CT"), StringDecoder.decode("q63Cy"));
        return map;
    }

    private static String[] buildColumnsV3(){
        return new String[]{
                StringDecoder.decode("q63CW"), StringDecoder.decode("q63Cw"), StringDecoder.decode("q63CE"),
                StringDecoder.decode("q63Cg"), StringDecoder.decode("q63CF"), StringDecoder.decode("q63CH"),
                StringDecoder.decode("q63Cd"), StringDecoder.decode("q63CL"), StringDecoder.decode("q63Cc"),
                StringDecoder.decode("q63Cb"), StringDecoder.decode("q63CY"), StringDecoder.decode("q63CG"),
                StringDecoder.decode("q63Cl"), StringDecoder.decode("q63C2"), StringDecoder.decode("q63C5"),
                StringDecoder.decode("q63Ce"), StringDecoder.decode("q63CQ"), StringDecoder.decode("q63Cr")
        };
    }

    /**
     * Uses the same rename, create, copy and drop sequence as buildSchemaV2, with the
     * seventeen-column layout of buildMapV2 and the names of buildColumnsV2.
     */
    static ArrayList<String> buildSchemaV4() {
        ArrayList<String> sql = new ArrayList<>();
        String credentialTable = StringDecoder.decode("q63CC"), tempTable = StringDecoder.decode("q63CS");
        sql.add(ColumnBuilder.renameTable(credentialTable, tempTable));
        sql.add(ColumnBuilder.createTable(credentialTable, buildMapV2(), null));
        sql.add(ColumnBuilder.copyRows(tempTable, credentialTable, buildColumnsV2()));
        sql.add(ColumnBuilder.dropTable(tempTable));
        return sql;
    }

    /**
     * Adds two columns to the credential table, both of the same decoded type.
     */
    static ArrayList<String> buildSchemaV5() {
        ArrayList<String> sql = new ArrayList<>();
        String credentialTable = StringDecoder.decode("q63Cx");
        sql.add(ColumnBuilder.addColumn(credentialTable, StringDecoder.decode("q63CA"), StringDecoder.decode("q63CP")));
        sql.add(ColumnBuilder.addColumn(credentialTable, StringDecoder.decode("q63Cp"), StringDecoder.decode("q63CP")));
        return sql;
    }

    /**
     * Adds two columns of one shared type to buildMapV3, giving twenty entries to pair with the
     * twenty names of buildColumnsV4.
     */
    private static Map<String, String> buildMapV4(){
        Map<String, String> map = buildMapV3();
        String col = StringDecoder.decode("q63Ci");

        map.put(col, StringDecoder.decode("q63C1"));
        map.put(StringDecoder.decode("q63CX"), StringDecoder.decode("q63C1"));
        return map;
    }

    /**
     * The twenty column names that buildSchemaV8 copies.
     */
    private static String[] buildColumnsV4(){
        return new String[]{
                StringDecoder.decode("q63CO"), StringDecoder.decode("q63CR"), StringDecoder.decode("q63Cn"),
                StringDecoder.decode("q63C8"), StringDecoder.decode("q63CB"), StringDecoder.decode("q63Cv"),
                StringDecoder.decode("q63Ct"), StringDecoder.decode("q63Cj"), StringDecoder.decode("q63SM"),
                StringDecoder.decode("q63S6"), StringDecoder.decode("q63Sq"), StringDecoder.decode("q63SD"),
                StringDecoder.decode("q63SU"), StringDecoder.decode("q63Su"), StringDecoder.decode("q63S7"),
                StringDecoder.decode("q63Ss"), StringDecoder.decode("q63Sm"), StringDecoder.decode("q63S9"),
                StringDecoder.decode("q63Cz"), StringDecoder.decode("q63C0")
        };
    }

    /**
     * Rebuilds the table from the eighteen-column buildMapV3 and copies the eighteen names of
     * buildColumnsV3.
     */
    static ArrayList<String> buildSchemaV6() {
        ArrayList<String> sql = new ArrayList<>();
        String credentialTable = StringDecoder.decode("q63S4"), tempTable = StringDecoder.decode("q63S3");
        sql.add(ColumnBuilder.renameTable(credentialTable, tempTable));
        sql.add(ColumnBuilder.createTable(credentialTable, buildMapV3(), null));
        sql.add(ColumnBuilder.copyRows(tempTable, credentialTable,buildColumnsV3()));
        sql.add(ColumnBuilder.dropTable(tempTable));
        return sql;
    }

    /**
     * Adds two columns, each with its own decoded type, to buildMapV4, giving twenty-two entries.
     */
    private static Map<String, String> buildMapV5(){
        Map<String, String> map = buildMapV4();

        map.put(StringDecoder.decode("q63SN"), StringDecoder.decode("q63Sh"));

        map.put(StringDecoder.decode("q63ST"), StringDecoder.decode("q63Sy"));

        return map;
    }

    /**
     * The twenty-two column names copied by buildSchemaV9 and buildSchemaV10.
     */
    private static String[] buildColumnsV5(){
        return new String[]{
                StringDecoder.decode("q63SW"), StringDecoder.decode("q63Sw"), StringDecoder.decode("q63SE"),
                StringDecoder.decode("q63Sg"), StringDecoder.decode("q63SF"), StringDecoder.decode("q63SH"),
                StringDecoder.decode("q63Sd"), StringDecoder.decode("q63SL"), StringDecoder.decode("q63Sc"),
                StringDecoder.decode("q63Sb"), StringDecoder.decode("q63SY"), StringDecoder.decode("q63SG"),
                StringDecoder.decode("q63Sl"), StringDecoder.decode("q63S2"), StringDecoder.decode("q63S5"),
                StringDecoder.decode("q63Se"), StringDecoder.decode("q63SC"), StringDecoder.decode("q63SS"),
                StringDecoder.decode("q63Sx"), StringDecoder.decode("q63SA"), StringDecoder.decode("q63SQ"),
                StringDecoder.decode("q63Sr")
        };
    }

    /**
     * Adds three columns to buildMapV5, two sharing one type and one with another, giving
     * twenty-five entries.
     */
    private static Map<String, String> buildMapV6(){
        Map<String, String> map = buildMapV5();
        String col = StringDecoder.decode("q63SX");
        String type = StringDecoder.decode("q63Sk");
        map.put(col, type);
        map.put(StringDecoder.decode("q63Sz"), type);
        map.put(StringDecoder.decode("q63S0"), StringDecoder.decode("q63SO"));
        return map;
    }

    /**
     * Returns two add-column statements built from the same decoded first argument.
     */
    static ArrayList<String> buildSchemaV7() {
        ArrayList<String> sql = new ArrayList<>();
        String credentialTable = StringDecoder.decode("q63Sa");
        sql.add(ColumnBuilder.addColumn(StringDecoder.decode("q63SV"), credentialTable, StringDecoder.decode("q63So")));
        sql.add(ColumnBuilder.addColumn(StringDecoder.decode("q63SV"), StringDecoder.decode("q63Sf"), StringDecoder.decode("q63SI")));
        return sql;
    }

    /**
     * Rebuilds the table from the twenty-column buildMapV4 and copies the names of buildColumnsV4.
     */
    static ArrayList<String> buildSchemaV8() {
        ArrayList<String> sql = new ArrayList<>();
        String credentialTable = StringDecoder.decode("q63SP"), tempTable = StringDecoder.decode("q63Sp");
        sql.add(ColumnBuilder.renameTable(credentialTable, tempTable));
        sql.add(ColumnBuilder.createTable(credentialTable, buildMapV4(), null));
        sql.add(ColumnBuilder.copyRows(tempTable, credentialTable, buildColumnsV4()));
        sql.add(ColumnBuilder.dropTable(tempTable));
        return sql;
    }

    /**
     * Creates the new table from the twenty-five-entry buildMapV6 and copies the twenty-two names
     * of buildColumnsV5 from the temporary table.
     */
    static ArrayList<String> buildSchemaV9() {
        ArrayList<String> sql = new ArrayList<>();
        String credentialTable = StringDecoder.decode("q63Si"), tempTable = StringDecoder.decode("q63S1");
        sql.add(ColumnBuilder.renameTable(credentialTable, tempTable));
        sql.add(ColumnBuilder.createTable(credentialTable, buildMapV6(), null));
        sql.add(ColumnBuilder.copyRows(tempTable, credentialTable, buildColumnsV5()));
        sql.add(ColumnBuilder.dropTable(tempTable));
        return sql;
    }

    /**
     * Rebuilds the table from buildMapV5 and copies the twenty-two names of buildColumnsV5, using
     * the same four-step sequence as the other rebuilds.
     */
    static ArrayList<String> buildSchemaV10() {
        ArrayList<String> sql = new ArrayList<>();
        String credentialTable = StringDecoder.decode("q63xI"), tempTable = StringDecoder.decode("q63xZ");
        sql.add(ColumnBuilder.renameTable(credentialTable, tempTable));
        sql.add(ColumnBuilder.createTable(credentialTable, buildMapV5(), null));
        sql.add(ColumnBuilder.copyRows(tempTable, credentialTable, buildColumnsV5()));
        sql.add(ColumnBuilder.dropTable(tempTable));
        return sql;
    }

    /**
     * Adds two columns to the credential table, both of the same decoded type.
     */
    static ArrayList<String> buildSchemaV11() {
        ArrayList<String> sql = new ArrayList<>();
        String credentialTable = StringDecoder.decode("q63xh");
        sql.add(ColumnBuilder.addColumn(credentialTable, StringDecoder.decode("q63xT"), StringDecoder.decode("q63xy")));
        sql.add(ColumnBuilder.addColumn(credentialTable, StringDecoder.decode("q63xQ"), StringDecoder.decode("q63xy")));
        return sql;
    }

    /**
     * Adds two columns of one type to buildMapV6, giving twenty-seven entries to pair with
     * buildColumnsV7.
     */
    private static Map<String, String> buildMapV7(){
        Map<String, String> map = buildMapV6();

        map.put(StringDecoder.decode("q63xr"), StringDecoder.decode("q63xW"));
        map.put(StringDecoder.decode("q63xw"), StringDecoder.decode("q63xW"));
        return map;
    }

    /**
     * The twenty-five column names used by buildSchemaV12, and the base list that buildColumnsV7
     * extends.
     */
    private static String[] buildColumnsV6(){
        return new String[]{
                StringDecoder.decode("q63S8"), StringDecoder.decode("q63SB"), StringDecoder.decode("q63Sv"),
                StringDecoder.decode("q63St"), StringDecoder.decode("q63Sj"), StringDecoder.decode("q63xM"),
                StringDecoder.decode("q63x6"), StringDecoder.decode("q63xq"), StringDecoder.decode("q63xD"),
                StringDecoder.decode("q63xU"), StringDecoder.decode("q63xu"), StringDecoder.decode("q63x7"),
                StringDecoder.decode("q63xs"), StringDecoder.decode("q63xm"), StringDecoder.decode("q63x9"),
                StringDecoder.decode("q63xK"), StringDecoder.decode("q63x4"), StringDecoder.decode("q63x3"),
                StringDecoder.decode("q63xJ"), StringDecoder.decode("q63xa"), StringDecoder.decode("q63xo"),
                StringDecoder.decode("q63xV"), StringDecoder.decode("q63xf"), StringDecoder.decode("q63SR"),
                StringDecoder.decode("q63Sn")
        };
    }

    private static String[] buildColumnsV7(){
        // Arrays.asList returns a fixed-size list, so the names are first copied into an
        // ArrayList. Calling add on the fixed-size list would throw UnsupportedOperationException.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(buildColumnsV6()));

        list.add(StringDecoder.decode("q63xE"));
        list.add(StringDecoder.decode("q63xg"));
        return list.toArray(new String[0]);
    }

    /**
     * Rebuilds the table from the twenty-five-column buildMapV6 and copies the names of
     * buildColumnsV6.
     */
    static ArrayList<String> buildSchemaV12() {
        ArrayList<String> sql = new ArrayList<>();
        String credentialTable = StringDecoder.decode("q63xF"), tempTable = StringDecoder.decode("q63xH");
        sql.add(ColumnBuilder.renameTable(credentialTable, tempTable));
        sql.add(ColumnBuilder.createTable(credentialTable, buildMapV6(), null));
        sql.add(ColumnBuilder.copyRows(tempTable, credentialTable, buildColumnsV6()));
        sql.add(ColumnBuilder.dropTable(tempTable));
        return sql;
    }

    /**
     * Adds two columns to the credential table, both of the same decoded type.
     */
    static ArrayList<String> buildSchemaV13() {
        ArrayList<String> sql = new ArrayList<>();
        String credentialTable = StringDecoder.decode("q63xd");
        sql.add(ColumnBuilder.addColumn(credentialTable, StringDecoder.decode("q63xL"), StringDecoder.decode("q63xc")));
        sql.add(ColumnBuilder.addColumn(credentialTable, StringDecoder.decode("q63xb"), StringDecoder.decode("q63xc")));
        return sql;
    }

    /**
     * Rebuilds the table from the twenty-seven-column buildMapV7 and copies the twenty-seven names
     * of buildColumnsV7.
     */
    static ArrayList<String> buildSchemaV14() {
        ArrayList<String> sql = new ArrayList<>();
        String credentialTable = StringDecoder.decode("q63xY"), tempTable = StringDecoder.decode("q63xG");
        sql.add(ColumnBuilder.renameTable(credentialTable, tempTable));
        sql.add(ColumnBuilder.createTable(credentialTable, buildMapV7(), null));
        sql.add(ColumnBuilder.copyRows(tempTable, credentialTable, buildColumnsV7()));
        sql.add(ColumnBuilder.dropTable(tempTable));

        return sql;
    }

    /**
     * Retrieves PermissionDescription.
     */
    public String getPermissionDescription() {
        return permissionDescription;
    }

    /**
     * Retrieves PermissionID.
     */
    public Long getPermissionId() {
        return permissionId;
    }

    /**
     * Retrieves PermissionName.
     */
    public String getPermissionName() {
        return permissionName;
    }

    /**
     * Retrieves AuthType.
     */
    public Integer getAuthType() {
        return authType;
    }

    /**
     * Retrieves CredentialType.
     */
    public Integer getCredentialType() {
        return credentialType;
    }

    /**
     * Retrieves ID.
     */
    public String getId() {
        return recordId;
    }

    /**
     * Retrieves Status.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Retrieves SerialNumber.
     */
    public Long getSerialNumber() {
        return serialNumber;
    }

    /**
     * Retrieves SetID.
     */
    public String getSetId() {
        return setId;
    }

    /**
     * Retrieves SystemCode.
     */
    public Long getSystemCode() {
        return systemCode;
    }

    /**
     * Retrieves IsSystemWideAccess.
     */
    public Boolean getSystemWideAccess() {
        return systemWideAccess;
    }

    /**
     * Retrieves TetherEnabled Status.
     */
    public boolean isTetheringEnabled() {
        // A null flag counts as disabled. The null check also keeps the auto-unboxing of the
        // Boolean from throwing NullPointerException.
        return tetheringEnabled != null && tetheringEnabled;
    }

    /**
     * Retrieves TetherTimeout.
     */
    public int getTetheringTimeout() {
        // Falls back to 120 when no timeout was read, the same default that bindRow passes to
        // CursorUtil.
        return tetheringTimeout != null ? tetheringTimeout : 120;
    }

    /**
     * Retrieves DataType.
     */
    public Integer getDataType() {
        return dataType;
    }

    /**
     * Fills each field from the column with its decoded name. It does not parse data, so the
     * serial number, system code and expiry values come from their own stored columns and not from
     * the payload. The metaData and diversifiedCookies collections are left unchanged.
     */
    @Override
    public void bindRow(Cursor cursor) {
        number = CursorUtil.getInteger(cursor, StringDecoder.decode("q63xl"));
        dataType = CursorUtil.getInteger(cursor, StringDecoder.decode("q63x2"));
        data = CursorUtil.getBlob(cursor, StringDecoder.decode("q63x5"));
        serialNumber = CursorUtil.getLong(cursor, StringDecoder.decode("q63xe"));
        systemCode = CursorUtil.getLong(cursor, StringDecoder.decode("q63xC"));
        expirationStart = CursorUtil.getLong(cursor, StringDecoder.decode("q63xS"));
        expirationEnd = CursorUtil.getLong(cursor, StringDecoder.decode("q63xx"));
        deviceName = CursorUtil.getString(cursor, StringDecoder.decode("q63xA"));
        deviceNameDescription = CursorUtil.getString(cursor, StringDecoder.decode("q63xP"));
        accessCategoryName = CursorUtil.getString(cursor, StringDecoder.decode("q63xp"));
        accessCategoryDescription = CursorUtil.getString(cursor, StringDecoder.decode("q63xi"));
        deviceOwnerName = CursorUtil.getString(cursor, StringDecoder.decode("q63x1"));
        permissionId = CursorUtil.getLong(cursor, StringDecoder.decode("q63xX"));
        permissionName = CursorUtil.getString(cursor, StringDecoder.decode("q63xk"));
        permissionDescription = CursorUtil.getString(cursor, StringDecoder.decode("q63xz"));
        cardCategoryName = CursorUtil.getString(cursor, StringDecoder.decode("q63x0"));
        cardCategoryDescription = CursorUtil.getString(cursor, StringDecoder.decode("q63xO"));
        setId = CursorUtil.getString(cursor, StringDecoder.decode("q63xR"));
        gpsLatitude = CursorUtil.getDouble(cursor, StringDecoder.decode("q63xn"));
        gpsLongitude = CursorUtil.getDouble(cursor, StringDecoder.decode("q63x8"));
        ownerId = CursorUtil.getLong(cursor, StringDecoder.decode("q63xB"));
        systemWideAccess = CursorUtil.getBoolean(cursor, StringDecoder.decode("q63xv"));
        credentialType = CursorUtil.getInteger(cursor, StringDecoder.decode("q63xt"));
        authType = CursorUtil.getInteger(cursor, StringDecoder.decode("q63xj"));
        status = CursorUtil.getInteger(cursor, StringDecoder.decode("q63AM"));
        tetheringEnabled = CursorUtil.getBoolean(cursor, StringDecoder.decode("q63A6"));
        // The extra argument 120 is the fallback for this column, matching the default in
        // getTetheringTimeout.
        tetheringTimeout = CursorUtil.getInteger(cursor, StringDecoder.decode("q63Aq"), 120);
        recordId = CursorUtil.getString(cursor, StringDecoder.decode("q63AD"));
        newSystemCode = CursorUtil.getString(cursor, StringDecoder.decode("q63AU"));
    }

    /**
     * Assigns value to Number.
     */
    public void setNumber(Integer number) {
        this.number = number;
    }

    /**
     * Assigns value to OwnerID.
     */
    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }


    /**
     * Clears the map first so that no keys from an earlier load survive. When two items share a
     * key, the one later in the list wins.
     */
    void loadMetaData(ArrayList<MetaDataItem> items) {
        metaData.clear();
        for (MetaDataItem item : items) {
            metaData.put(item.getKey(), item.getValue());
        }
    }

    /**
     * Parses legacy data, or stores the payload and applies it when a credential type is set.
     */
    public void setData(byte[] data) {
        // Without a credential type the bytes go to parseLegacyData, which also overwrites number,
        // dataType, serialNumber and systemCode, and resets both expiry values.
        if (! hasCredentialType()) {
            parseLegacyData(data);
        } else {
            // The new bytes are stored only when no payload is held yet. applyPayload then parses
            // whatever this.data holds, so a second call with different bytes parses the first
            // payload again.
            if (this.data == null) {
                this.data = data;
            }
            applyPayload();
        }
    }

    /**
     * Returns true if legacy data has either of the given subtypes.
     */
    public boolean matchesType(int type1, int type2) {
        // isLegacy is true only for data types 48, 49 and 51, and for those getSubtype reads the
        // 16-bit value at offset 31. For example, a type-48 record whose subtype is 3 matches
        // calls with (3, 7) or (7, 3).
        if (isLegacy()) {
            int subtype = getSubtype();
            return subtype == type1 || subtype == type2;
        } else {
            return false;
        }
    }

    /**
     * Returns the status value as a single-element array.
     */
    @Override
    public String[] getColumnNames() {
        // String.valueOf on a null Integer gives the text "null", so this method never returns a
        // null element.
        return new String[]{String.valueOf(getStatus())};
    }

    /**
     * Assigns value to CredentialType.
     */
    public void setCredentialType(Integer credentialType) {
        this.credentialType = credentialType;
    }

    /**
     * Retrieves data type column names.
     */
    @Override
    public String[] getColumnTypes() {
        // Returns twenty-nine decoded entries, the same number as the record's value fields, from
        // number through newSystemCode.
        return new String[]{
                StringDecoder.decode("q63As"), StringDecoder.decode("q63Am"), StringDecoder.decode("q63A9"),
                StringDecoder.decode("q63AK"), StringDecoder.decode("q63A4"), StringDecoder.decode("q63A3"),
                StringDecoder.decode("q63AJ"), StringDecoder.decode("q63Aa"), StringDecoder.decode("q63Ao"),
                StringDecoder.decode("q63AV"), StringDecoder.decode("q63Af"), StringDecoder.decode("q63AI"),
                StringDecoder.decode("q63AZ"), StringDecoder.decode("q63AN"), StringDecoder.decode("q63Ah"),
                StringDecoder.decode("q63AT"), StringDecoder.decode("q63Ay"), StringDecoder.decode("q63AQ"),
                StringDecoder.decode("q63Ar"), StringDecoder.decode("q63AW"), StringDecoder.decode("q63Aw"),
                StringDecoder.decode("q63AE"), StringDecoder.decode("q63Ag"), StringDecoder.decode("q63AF"),
                StringDecoder.decode("q63AH"), StringDecoder.decode("q63Ad"), StringDecoder.decode("q63AL"),
                StringDecoder.decode("q63Au"), StringDecoder.decode("q63A7")
        };
    }

    /**
     * Retrieves table name.
     */
    @Override
    public String getTableName() {
        return StringDecoder.decode("q63Ac");
    }

    /**
     * Copies this record's fields and metadata into a new instance.
     */
    @Override
    public CredentialRecord clone() {
        // The copy is shallow for data: both records point to the same byte array. metaData is
        // copied entry by entry into the clone's own map. diversifiedCookies is not copied, so the
        // clone starts with an empty list.
        CredentialRecord record = new CredentialRecord();
        record.number = number;
        record.dataType = dataType;
        record.data = data;
        record.serialNumber = serialNumber;
        record.systemCode = systemCode;
        record.expirationStart = expirationStart;
        record.expirationEnd = expirationEnd;
        record.deviceName = deviceName;
        record.deviceNameDescription = deviceNameDescription;
        record.accessCategoryName = accessCategoryName;
        record.accessCategoryDescription = accessCategoryDescription;
        record.deviceOwnerName = deviceOwnerName;
        record.permissionId = permissionId;
        record.permissionName = permissionName;
        record.permissionDescription = permissionDescription;
        record.cardCategoryName = cardCategoryName;
        record.cardCategoryDescription = cardCategoryDescription;
        record.setId = setId;
        record.gpsLatitude = gpsLatitude;
        record.gpsLongitude = gpsLongitude;
        record.ownerId = ownerId;
        record.systemWideAccess = systemWideAccess;
        record.credentialType = credentialType;
        record.authType = authType;
        record.status = status;
        record.tetheringEnabled = tetheringEnabled;
        record.tetheringTimeout = tetheringTimeout;
        record.recordId = recordId;
        record.newSystemCode = newSystemCode;
        record.metaData.putAll(metaData);

        return record;
    }

    /**
     * Retrieves index SQL.
     */
    @Override
    public String getIndexSql() {
        // A null result means this record supplies no extra index statement.
        return null;
    }

    /**
     * Retrieves content values.
     */
    @Override
    public ContentValues toContentValues() {
        // Each value is passed through a put...IfSet helper from ValuesWriter, under its decoded
        // column name.
        ContentValues cv = new ContentValues();

        Integer number = getNumber();
        ValuesWriter.putIntegerIfSet(cv, StringDecoder.decode("q63Ab"), number);
        Integer dataType = getDataType();
        ValuesWriter.putIntegerIfSet(cv, StringDecoder.decode("q63AY"), dataType);
        byte[] data = getData();
        ValuesWriter.putBytesIfSet(cv, StringDecoder.decode("q63AG"), data);
        Long serialNumber = getSerialNumber();
        ValuesWriter.putLongIfSet(cv, StringDecoder.decode("q63Al"), serialNumber);
        Long systemCode = getSystemCode();
        ValuesWriter.putLongIfSet(cv, StringDecoder.decode("q63A2"), systemCode);
        Long expirationStart = getExpirationStart();
        ValuesWriter.putLongIfSet(cv, StringDecoder.decode("q63A5"), expirationStart);
        Long expirationEnd = getExpirationEnd();
        ValuesWriter.putLongIfSet(cv, StringDecoder.decode("q63Ae"), expirationEnd);
        String deviceName = getDeviceName();
        ValuesWriter.putStringIfSet(cv, StringDecoder.decode("q63AC"), deviceName);
        String deviceNameDescription = getDeviceNameDescription();
        ValuesWriter.putStringIfSet(cv, StringDecoder.decode("q63AS"), deviceNameDescription);
        String accessCategoryName = getAccessCategoryName();
        ValuesWriter.putStringIfSet(cv, StringDecoder.decode("q63Ax"), accessCategoryName);
        String accessCategoryDescription = getAccessCategoryDescription();
        ValuesWriter.putStringIfSet(cv, StringDecoder.decode("q63AA"), accessCategoryDescription);
        String deviceOwnerName = getDeviceOwnerName();
        ValuesWriter.putStringIfSet(cv, StringDecoder.decode("q63AP"), deviceOwnerName);
        Long permissionId = getPermissionId();
        ValuesWriter.putLongIfSet(cv, StringDecoder.decode("q63Ap"), permissionId);
        String permissionName = getPermissionName();
        ValuesWriter.putStringIfSet(cv, StringDecoder.decode("q63Ai"), permissionName);
        String permissionDescription = getPermissionDescription();
        ValuesWriter.putStringIfSet(cv, StringDecoder.decode("q63A1"), permissionDescription);
        String cardCategoryName = getCardCategoryName();
        ValuesWriter.putStringIfSet(cv, StringDecoder.decode("q63AX"), cardCategoryName);
        String cardCategoryDescription = getCardCategoryDescription();
        ValuesWriter.putStringIfSet(cv, StringDecoder.decode("q63Ak"), cardCategoryDescription);
        String setId = getSetId();
        ValuesWriter.putStringIfSet(cv, StringDecoder.decode("q63Az"), setId);
        Double gpsLatitude = getGpsLatitude();
        ValuesWriter.putDoubleIfSet(cv, StringDecoder.decode("q63A0"), gpsLatitude);
        Double gpsLongitude = getGpsLongitude();
        ValuesWriter.putDoubleIfSet(cv, StringDecoder.decode("q63AO"), gpsLongitude);
        Long ownerId = getOwnerId();
        ValuesWriter.putLongIfSet(cv, StringDecoder.decode("q63AR"), ownerId);
        Boolean systemWideAccess = getSystemWideAccess();
        ValuesWriter.putBooleanIfSet(cv, StringDecoder.decode("q63An"), systemWideAccess);
        Integer credentialType = getCredentialType();
        ValuesWriter.putIntegerIfSet(cv, StringDecoder.decode("q63A8"), credentialType);
        Integer authType = getAuthType();
        ValuesWriter.putIntegerIfSet(cv, StringDecoder.decode("q63AB"), authType);
        Integer status = getStatus();
        ValuesWriter.putIntegerIfSet(cv, StringDecoder.decode("q63Av"), status);
        // These four values are read from the fields directly and not through the getters. A null
        // tetheringTimeout therefore reaches the helper as null, not as the 120 that
        // getTetheringTimeout would report.
        ValuesWriter.putBooleanIfSet(cv, StringDecoder.decode("q63At"), tetheringEnabled);
        ValuesWriter.putIntegerIfSet(cv, StringDecoder.decode("q63Aj"), tetheringTimeout);
        ValuesWriter.putStringIfSet(cv, StringDecoder.decode("q63PM"), recordId);
        ValuesWriter.putStringIfSet(cv, StringDecoder.decode("q63P6"), newSystemCode);

        return cv;
    }

    /**
     * Retrieves primary key SQL.
     */
    @Override
    public String getPrimaryKey() {
        // The decoded format string is filled with one decoded column name to build the primary
        // key clause.
        return String.format(StringDecoder.decode("q63PD"), StringDecoder.decode("q63Pq"));
    }

    /**
     * Fills fields from a JSON object.
     */
    @Override
    public void fillFromJson(JSONObject json) {
        // setData runs first, so the path it takes depends on whatever credentialType the record
        // already holds, because this JSON reader never assigns credentialType. Fields not listed
        // here, such as status, recordId and the tethering values, keep their current values.
        setData(JsonUtils.optBytes(json, StringDecoder.decode("q63PU")));
        deviceName = JsonUtils.optStringValue(json, StringDecoder.decode("q63Pu"));
        deviceNameDescription = JsonUtils.optStringValue(json, StringDecoder.decode("q63P7"));
        accessCategoryName = JsonUtils.optStringValue(json, StringDecoder.decode("q63Ps"));
        accessCategoryDescription = JsonUtils.optStringValue(json, StringDecoder.decode("q63Pm"));
        deviceOwnerName = JsonUtils.optStringValue(json, StringDecoder.decode("q63P9"));
        permissionId = JsonUtils.optLongDefault(json, StringDecoder.decode("q63PK"));
        permissionName = JsonUtils.optStringValue(json, StringDecoder.decode("q63P4"));
        permissionDescription = JsonUtils.optStringValue(json, StringDecoder.decode("q63P3"));
        cardCategoryName = JsonUtils.optStringValue(json, StringDecoder.decode("q63PJ"));
        cardCategoryDescription = JsonUtils.optStringValue(json, StringDecoder.decode("q63Pa"));
        setId = JsonUtils.optStringValue(json, StringDecoder.decode("q63Po"));
        // The explicit null default keeps a missing coordinate null instead of turning it into
        // 0.0.
        gpsLatitude = JsonUtils.optDoubleBoxed(json, StringDecoder.decode("q63PV"), (Double) null);
        gpsLongitude = JsonUtils.optDoubleBoxed(json, StringDecoder.decode("q63Pf"), (Double) null);
        ownerId = JsonUtils.optLongDefault(json, StringDecoder.decode("q63PI"));
        systemWideAccess = JsonUtils.optFlag(json, StringDecoder.decode("q63PZ"));
    }

    /**
     * Retrieves device columns.
     */
    @Override
    public String[] getIndexColumns() {
        // Returns twenty-nine decoded column names.
        return new String[]{
                StringDecoder.decode("q63PT"), StringDecoder.decode("q63Py"), StringDecoder.decode("q63PQ"),
                StringDecoder.decode("q63Pr"), StringDecoder.decode("q63PW"), StringDecoder.decode("q63Pw"),
                StringDecoder.decode("q63PE"), StringDecoder.decode("q63Pg"), StringDecoder.decode("q63PF"),
                StringDecoder.decode("q63PH"), StringDecoder.decode("q63Pd"), StringDecoder.decode("q63PL"),
                StringDecoder.decode("q63Pc"), StringDecoder.decode("q63Pb"), StringDecoder.decode("q63PY"),
                StringDecoder.decode("q63PG"), StringDecoder.decode("q63Pl"), StringDecoder.decode("q63P2"),
                StringDecoder.decode("q63P5"), StringDecoder.decode("q63Pe"), StringDecoder.decode("q63PC"),
                StringDecoder.decode("q63PS"), StringDecoder.decode("q63Px"), StringDecoder.decode("q63PA"),
                StringDecoder.decode("q63PP"), StringDecoder.decode("q63Pp"), StringDecoder.decode("q63Pi"),
                StringDecoder.decode("q63PN"), StringDecoder.decode("q63Ph")
        };
    }

    /**
     * Worked example: 418 gives Long.toHexString "1a2". Padding with '0' to width 4 gives "01a2",
     * and toUpperCase gives "01A2".
     */
    public static String toPaddedHex(long value) {
        return ByteUtil.padLeft(Long.toHexString(value), '0', 4).toUpperCase();
    }

    /**
     * Expects an array of objects. Only the key "Data", matched without regard to case, is read,
     * as a NO_WRAP Base64 string. Every other key has its value skipped. The list is cleared
     * first. If a read or decode fails, the exception is logged, the cookies added before the
     * failure stay in the list, and the reader stays at the point where it failed.
     */
    private void readDivCookies(JsonReader reader) {
        if (reader != null) {
            try {
                diversifiedCookies.clear();
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        if ("Data".equalsIgnoreCase(reader.nextName())) {
                            String value = reader.nextString();
                            if (value != null) {
                                // Android's Base64.decode throws IllegalArgumentException on
                                // malformed input, and the catch below logs it.
                                byte[] cookie = Base64.decode(value, Base64.NO_WRAP);
                                if (cookie != null) {
                                    diversifiedCookies.add(cookie);
                                }
                            }
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                }
                reader.endArray();
            } catch (Exception e) {
                Log2.error(CredentialRecord.class, StringDecoder.decode("q63Ck"), e);
            }
        }
    }

    /**
     * A null bound leaves its field at the previous value instead of clearing it.
     */
    private void setExpirationWindow(DeviceDateTime startTime, DeviceDateTime endTime) {
        if (startTime != null) {
            this.expirationStart = ProtoConverter.toEpochMillis(startTime);
        }

        if (endTime != null) {
            this.expirationEnd = ProtoConverter.toEpochMillis(endTime);
        }
    }

    /**
     * A null credential leaves serialNumber unchanged.
     */
    private void applyCardSerial(DeviceCredential credential) {
        if (credential != null) {
            serialNumber = BinaryCodec.readUInt12(credential.getSerialNumber());
        }
    }

    /**
     * Takes auth type, system code or serial number and expiration from a credential message.
     */
    private void applyCredentialProto(CredentialInfo credential) {
        // Only one of systemCode and serialNumber is written, depending on whether the auth type
        // is SystemWide; the other keeps its previous value. The expiry bounds are applied even
        // when the auth type is null, and no time-zone offset is subtracted here, unlike the
        // EncryptedKeyInfo case in applyPayload.
        if (credential != null) {
            AuthType type = credential.getAuthType();
            if (type != null) {
                authType = type.getNumber();
                long code = BinaryCodec.readUInt12(credential.getDeviceSystemCodeOrSerialNumber());
                if (type == AuthType.SystemWide) {
                    systemCode = code;
                    systemWideAccess = Boolean.TRUE;
                } else {
                    serialNumber = code;
                    systemWideAccess = Boolean.FALSE;
                }
            }
            setExpirationWindow(credential.getExpirationStartTime(), credential.getExpirationEndTime());
        }
    }

    /**
     * Expects a flat JSON object. Each name and its value go into metaData through nextString,
     * which Android's JsonReader also accepts for number tokens. A nested object or array throws,
     * and the exception is caught and logged. Entries read before that point stay in the map,
     * because the map was cleared at the start.
     */
    private void readMetaData(JsonReader reader) {
        if (reader != null) {
            try {
                metaData.clear();
                reader.beginObject();
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    String val = reader.nextString();
                    metaData.put(key, val);
                }
                reader.endObject();
            } catch (Exception e) {
                Log2.error(CredentialRecord.class, StringDecoder.decode("q63SK"), e);
            }
        }
    }

    /**
     * Null data leaves every field unchanged. Otherwise number, dataType, the serial number, the
     * system code and the payload are read from fixed offsets. The expiry values are then reset to
     * null and filled only for data types 52, 1, 48 and 51. Times are counts of 15-minute units,
     * and each unit is 900,000 ms. For example, 96 units is 86,400,000 ms, one day after the base
     * time.
     */
    private void parseLegacyData(byte[] data) {
        if (data != null) {
            int number = readVersion(data);
            int dataType = readType(data);

            this.number = number;
            this.dataType = dataType;
            this.serialNumber = readSerialNumber(data);
            this.systemCode = readSystemCode(data);
            this.data = data;

            this.expirationStart = null;
            this.expirationEnd = null;

            final long epochMs = DateUtils.toMillisUtc(2000, 1, 1, 0, 0, 0);

            // times are stored in 15-minute units since 2000-01-01
            if (dataType == 52) {
                // LegacyRecord parses this layout itself. The start bound is applied only when the
                // record has a start time, while the end bound is always applied.
                LegacyRecord legacyData = new LegacyRecord();
                legacyData.parse(data);

                long offsetUnits = legacyData.timeZoneOffset;
                // The offset is in the same 15-minute units. For example, 4 units is 3,600,000 ms,
                // which is subtracted from each bound.
                long offsetMillis = offsetUnits * 900000L;

                if (legacyData.hasStartTime) {
                    long startUnits = legacyData.startTime;
                    long startMillis = epochMs + (startUnits * 900000L);
                    expirationStart = startMillis - offsetMillis;
                }

                long endUnits = legacyData.endTime;
                long endMillis = epochMs + (endUnits * 900000L);

                expirationEnd = endMillis - offsetMillis;
            } else if (dataType == 1) {
                // Type 1 keeps the offset at byte 25, followed by two 3-byte unit counts at
                // offsets 26 and 29.
                long offsetUnits = BinaryCodec.readByte(data, 25);
                long offsetMillis = offsetUnits * 900000L;

                int startUnits = BinaryCodec.readUInt24At(1, data, 26);
                int endUnits = BinaryCodec.readUInt24At(1, data, 29);

                // The cast to long comes before the multiply because the largest 24-bit count,
                // 16,777,215, times 900,000 is about 1.5e13, far past the int range.
                expirationStart = epochMs + ((long)startUnits * 900000L);
                expirationStart -= offsetMillis;

                expirationEnd = epochMs + ((long)endUnits * 900000L);
                expirationEnd -= offsetMillis;
            } else if (dataType == 48 || dataType == 51) {
                // Types 48 and 51 keep their 3-byte counts at offsets 9 and 12, and no time-zone
                // offset is subtracted from them.
                int startUnits = BinaryCodec.readUInt24At(1, data, 9);
                int endUnits = BinaryCodec.readUInt24At(1, data, 12);

                expirationStart = epochMs + ((long)startUnits * 900000L);
                expirationEnd = epochMs + ((long)endUnits * 900000L);
            }
        }
    }

    /**
     * Returns the 16-bit value at offset 0, which parseLegacyData stores as number.
     */
    public static int readVersion(byte[] data) {
        final int off = 0;

        return BinaryCodec.readUInt16(1, data, off);
    }

    /**
     * Returns the string when the next token is STRING. A NULL token is consumed and gives null.
     * Any other token is left unconsumed and also gives null. Read errors are logged, not thrown.
     */
    private String readNullableString(JsonReader reader) {
        try {
            JsonToken token = reader.peek();
            if (token == JsonToken.STRING) return reader.nextString();
            if (token == JsonToken.NULL) reader.nextNull();
        } catch (Exception e) {
            Log2.error(CredentialRecord.class, StringDecoder.decode("q63SJ"), e);
        }
        return null;
    }

    /**
     * Reads offset 2 as an unsigned byte, so the result is always between 0 and 255.
     */
    public static int readType(byte[] data) {
        return BinaryCodec.readUnsignedByte(data, 2);
    }

    /**
     * Types 17, 48, 49 and 51 carry a 16-bit subtype at offset 31. Every other type reports 0.
     */
    public static int readSubtype(byte[] data) {
        int type = readType(data);
        if (type != 17 && type != 51 && type != 48 && type != 49) {
            return 0;
        }
        return BinaryCodec.readUInt16(1, data, 31);
    }

    /**
     * Returns the 18 bytes at offset 15 for data types 48, 49 and 51, else null.
     */
    public static byte[] readLegacyBlock(byte[] data) {
        int type = readType(data);
        if (type != 48 && type != 49 && type != 51) {
            return null;
        }
        // A new array is filled, so changes the caller makes to it do not reach the record's
        // payload.
        byte[] block = new byte[18];
        BinaryCodec.copyBytes(data, 15, block, 0, 18);
        return block;
    }

    /**
     * Types 0, 6, 17, 48 and 52 carry a 32-bit serial number at offset 4. Any other type gives
     * null, not zero.
     */
    public static Long readSerialNumber(byte[] data) {
        int type = readType(data);
        if (type != 0 && type != 6 && type != 17 && type != 48 && type != 52) {
            return null;
        }
        return BinaryCodec.readUInt32Endian(1, data, 4);
    }

    /**
     * Type 0 holds the serial number at offset 4, so its system code comes from offset 8. Types 5,
     * 49 and 51 hold the system code at offset 4. Other types give 0L rather than null, unlike
     * readSerialNumber.
     */
    public static long readSystemCode(byte[] data) {
        int type = readType(data);
        if (type != 0) {
            if (type != 5 && type != 49 && type != 51) {
                return 0L;
            }
            return BinaryCodec.readUInt32Endian(1, data, 4);
        }
        return BinaryCodec.readUInt32Endian(1, data, 8);
    }

    /**
     * Only types 48, 49 and 51 count here. Types 1 and 52 also have timed branches in
     * parseLegacyData, but they do not count as legacy for isLegacy or matchesType.
     */
    public static boolean isLegacyData(byte[] data) {
        int type = readType(data);
        return type == 48 || type == 49 || type == 51;
    }

    /**
     * Only type 51 carries this flag: the 0x40 bit of byte 8 is tested. Every other type reports
     * false.
     */
    public static boolean hasFlagBit(byte[] data) {
        if (readType(data) == 51) {
            return BinaryCodec.hasFlag(data[8], 64);
        }
        return false;
    }

    /**
     * Resets every field except status to null and empties metaData. The status field and
     * diversifiedCookies are left as they are.
     */
    private void clearFields() {
        number = null;
        dataType = null;
        data = null;
        serialNumber = null;
        systemCode = null;
        expirationStart = null;
        expirationEnd = null;
        deviceName = null;
        deviceNameDescription = null;
        accessCategoryName = null;
        accessCategoryDescription = null;
        deviceOwnerName = null;
        permissionId = null;
        permissionName = null;
        permissionDescription = null;
        cardCategoryName = null;
        cardCategoryDescription = null;
        setId = null;
        gpsLatitude = null;
        gpsLongitude = null;
        credentialType = null;
        authType = null;
        ownerId = null;
        systemWideAccess = null;
        tetheringEnabled = null;
        tetheringTimeout = null;
        metaData.clear();
        recordId = null;
        newSystemCode = null;
    }

    /**
     * Starts from cleared fields, then reads one JSON object and matches keys exactly and
     * case-sensitively. Payload keys are Base64-decoded straight into data without calling
     * setData, so serialNumber, systemCode and the expiry values stay null until something else
     * parses the payload. Any exception sends the reader to skipObjectRest, which consumes the
     * rest of the object so the next element of an enclosing array can be read.
     */
    @Override
    public void fillFromJsonReader(JsonReader reader) {

        try {
            clearFields();

            if (reader != null) {

                reader.beginObject();
                while (reader.hasNext()) {

                    JsonToken token = reader.peek();
                    if (token == JsonToken.NULL) {
                        reader.skipValue();
                        continue;
                    }

                    String name = reader.nextName ();

                    // A key with a null value is skipped, so its field keeps the null set by
                    // clearFields, and nextString or nextLong never sees a NULL token.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue ();
                        continue;
                    }
                    switch (name) {
                        case "ID":
                            recordId = reader.nextString();
                            break;
                        case "Data":
                        // Both key spellings feed the same field. If both appear, the one read
                        // later wins.
                        case "CredentialData":
                            String dataString = readNullableString(reader);
                            if (dataString != null) {
                                // A malformed Base64 string makes decode throw
                                // IllegalArgumentException, which ends the loop through the outer
                                // catch.
                                data = Base64.decode (dataString, Base64.NO_WRAP);
                            }
                            break;
                        case "DeviceName":
                            deviceName = reader.nextString ();
                            break;
                        case "DeviceNameDescription":
                            deviceNameDescription = reader.nextString ();
                            break;
                        case "AccessCategoryName":
                            accessCategoryName = reader.nextString ();
                            break;
                        case "AccessCategoryDescription":
                            accessCategoryDescription = reader.nextString ();
                            break;
                        case "DeviceOwnerName":
                            deviceOwnerName = reader.nextString ();
                            break;
                        case "PermissionId":
                            permissionId = reader.nextLong ();
                            break;
                        case "PermissionName":
                            permissionName = reader.nextString ();
                            break;
                        case "PermissionDescription":
                            permissionDescription = reader.nextString ();
                            break;
                        case "CardCategoryName":
                            cardCategoryName = reader.nextString ();
                            break;
                        case "CardCategoryDescription":
                            cardCategoryDescription = reader.nextString ();
                            break;
                        case "DiversifiedSysAuthCookies":
                            Log2.log(CredentialRecord.class, "fillFromJsonReader", "found div cookies node");
                            // readDivCookies consumes the whole array value, including its closing
                            // bracket, before the loop moves to the next key.
                            readDivCookies(reader);
                            break;
                        case "SetID":
                            setId = reader.nextString ();
                            break;
                        case "GPSLatitude":
                            gpsLatitude = reader.nextDouble ();
                            break;
                        case "GPSLongitude":
                            gpsLongitude = reader.nextDouble ();
                            break;
                        case "IsSystemWideAccess":
                            systemWideAccess = reader.nextBoolean ();
                            break;
                        case "MetaData":
                            readMetaData(reader);
                            break;
                        case "NewSystemCode":
                            newSystemCode = reader.nextString();
                            break;
                        case "CredentialType":
                            credentialType = reader.nextInt();
                            break;
                        case "OwnerID":
                        // Both spellings set ownerId. If both are present, the one read later
                        // wins.
                        case "Owner_ID":
                            ownerId = reader.nextLong();
                            break;
                        case "TetheringEnabled":
                            tetheringEnabled = reader.nextBoolean();
                            break;
                        case "TetheringTimeOut":
                            tetheringTimeout = reader.nextInt();
                            break;
                        default:
                            reader.skipValue ();
                    }
                }
                reader.endObject();
            }
        } catch (Exception e) {
            skipObjectRest(reader);
        }
    }

    /**
     * Parses data only when credentialType is 5. It returns the credential inside the
     * Authorization message, and returns null for any other or unset type or when parsing throws.
     * Unlike applyPayload, it changes no fields.
     */
    CredentialInfo parseCredentialProto() {
        CredentialInfo credentialInfo = null;

        try {
            Integer credentialType = this.credentialType;

            if (credentialType != null) {
                int initialCredentialType = this.credentialType;

                if (initialCredentialType == 5) {
                    byte[] messageBytes = data;
                    Object parsedMessage = ProtoConverter.parseMessageByType(messageBytes, 5);

                    if (parsedMessage instanceof Authorization) {
                        Authorization authorization = (Authorization)parsedMessage;

                        credentialInfo = authorization.getCredential();
                    }
                }
            }
        } catch (Exception e) {
            /* Ignore */
        }

        return credentialInfo;
    }

    /**
     * Skips values until the closing brace and then consumes it, so the reader ends just past the
     * current object. If this also fails, the exception is logged and the reader's position is
     * left where it stopped.
     */
    private void skipObjectRest(JsonReader reader) {
        try {
            while (reader.hasNext() && reader.peek() != JsonToken.END_OBJECT) {
                reader.skipValue ();
            }
            reader.endObject ();
        } catch (Exception e) {
            Log2.error(CredentialRecord.class, StringDecoder.decode("q63SZ"), e);
        }
    }

    /**
     * Parses data as the message type chosen by credentialType and copies out the fields it
     * carries. Type 1 gives the serial number and system code. Type 2 gives expiry bounds shifted
     * by a time-zone offset in minutes. Types 4 and 5 go through applyCredentialProto. Types 6 and
     * 7 give the card serial. Any other value changes nothing. A parse error is logged, and fields
     * written before the error keep their new values.
     */
    private void applyPayload() {
        if (credentialType != null && data != null) try {
            Identity identity;
            EncryptedKeyInfo encryptedKeyInfo;
            Authorization authorization;
            DeviceCredential deviceCredential;
            ProtoCredentialHolder protoCredentialHolder;

            long millis;
            // Unboxing cannot throw NullPointerException here, because the condition above has
            // already checked that credentialType is non-null.
            int credType = this.credentialType;

            switch (credType) {
                case 1:
                    identity = Identity.parseFrom(getData());
                    ProtoConverter.consumeMessage(identity);

                    if (identity != null) {
                        serialNumber = BinaryCodec.readUInt12(identity.getSerialNumber());
                        systemCode = BinaryCodec.readUInt12(identity.getSystemCode());
                    }

                    break;
                case 2:
                    encryptedKeyInfo = EncryptedKeyInfo.parseFrom(getData());
                    ProtoConverter.consumeMessage(encryptedKeyInfo);

                    if (encryptedKeyInfo != null) {
                        long minutes = encryptedKeyInfo.getTimezoneOffsetInMinutesFromGMT();
                        // The value is a count of minutes. For example, 60 becomes
                        // 60 * 60,000 = 3,600,000 ms, taken off each bound below.
                        long offset = minutes * 60000L;

                        // Only the bounds the message actually has are overwritten. A missing one
                        // keeps its earlier value.
                        if (encryptedKeyInfo.hasExpirationStartTime()) {
                            millis = ProtoConverter.toEpochMillis(encryptedKeyInfo.getExpirationStartTime());
                            expirationStart = millis - offset;
                        }

                        if (encryptedKeyInfo.hasExpirationEndTime()) {
                            millis = ProtoConverter.toEpochMillis(encryptedKeyInfo.getExpirationEndTime());
                            expirationEnd = millis - offset;
                        }
                    }

                    break;
                case 4:
                    CredentialInfo credentialInfo = CredentialInfo.parseFrom(getData());
                    ProtoConverter.consumeMessage(credentialInfo);
                    applyCredentialProto(credentialInfo);

                    break;
                case 5:
                    authorization = Authorization.parseFrom(getData());
                    ProtoConverter.consumeMessage(authorization);

                    if (authorization != null) {
                        applyCredentialProto(authorization.getCredential());
                    }

                    break;
                case 6:
                    deviceCredential = DeviceCredential.parseFrom(getData());
                    applyCardSerial(deviceCredential);

                    break;
                case 7:
                    protoCredentialHolder = ProtoCredentialHolder.parseFrom(getData());

                    if (protoCredentialHolder != null) {
                        applyCardSerial(protoCredentialHolder.getCredential());
                    }

                    break;
            }
        } catch (Exception e) {
            Log2.error(CredentialRecord.class, StringDecoder.decode("q63xN"), e);
        }
    }

    /**
     * Retrieves subtype.
     */
    public int getSubtype() {
        // Delegates to readSubtype on the stored payload, so any type outside 17, 48, 49 and 51
        // reports 0.
        return readSubtype(data);
    }

    /**
     * Retrieves AccessCategoryName.
     */
    public String getAccessCategoryName() {
        return accessCategoryName;
    }

    /**
     * Retrieves AccessCategoryDescription.
     */
    public String getAccessCategoryDescription() {
        return accessCategoryDescription;
    }

    /**
     * Retrieves ExpirationEnd.
     */
    public Long getExpirationEnd() {
        return expirationEnd;
    }

    /**
     * Retrieves ExpirationStart.
     */
    public Long getExpirationStart() {
        return expirationStart;
    }

    /**
     * Retrieves CardCategoryDescription.
     */
    public String getCardCategoryDescription() {
        return cardCategoryDescription;
    }

    /**
     * Retrieves CardCategoryName.
     */
    public String getCardCategoryName() {
        return cardCategoryName;
    }

    /**
     * Returns true if data is legacy format.
     */
    public boolean isLegacy() {
        return isLegacyData(data);
    }

    /**
     * Retrieves Data.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Returns true for auth type 53, or for data type 52 when no credential type is set.
     */
    public boolean isVariant52() {
        // The check depends on which parser filled the record: authType from the protobuf path
        // when a credential type is set, or the legacy byte at offset 2 otherwise.
        if (hasCredentialType()) {
            return authType != null && authType == 53;
        } else {
            return dataType == 52;
        }
    }

    /**
     * Retrieves DeviceNameDescription.
     */
    public String getDeviceNameDescription() {
        return deviceNameDescription;
    }

    /**
     * Returns true for auth type 54, or for data type 51 when no credential type is set.
     */
    public boolean isVariant51() {
        // Uses the same split as isVariant52, with auth type 54 standing for the protobuf path and
        // data type 51 for the legacy path.
        if (hasCredentialType()) {
            return authType != null && authType == 54;
        } else {
            return dataType == 51;
        }
    }

    /**
     * Retrieves DeviceName.
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Returns true if CredentialType is not null.
     */
    public boolean hasCredentialType() {
        return credentialType != null;
    }

    /**
     * Retrieves string representation.
     */
    @Override
    public String toString() {
        // The data type and subtype are printed in hex, so data type 52 appears as "34". The
        // system code goes through toPaddedHex. If any step throws, for example while reading the
        // subtype, the output falls back to Object.toString.
        try {
            String nullValue = StringDecoder.decode("q63P1");
            String status = this.status != null ? this.status.toString() : nullValue;
            String number = this.number != null ? this.number.toString() : nullValue;
            String serialNumber = this.serialNumber != null ? this.serialNumber.toString() : nullValue;
            String dataType = this.dataType != null ? Integer.toHexString(this.dataType) : nullValue;
            String systemCode = this.systemCode != null ? toPaddedHex(this.systemCode) : nullValue;

            return String.format(Locale.US, "rowId=%s, num=%s, type=%s, serial=%s, sys=%s, encNumber=%s, data=%s",
                    status, number, dataType, serialNumber, systemCode, Integer.toHexString(getSubtype()), ByteUtil.toHex(data));
        } catch (Exception e) {
            return super.toString();
        }
    }

    /**
     * Retrieves GpsLatitude.
     */
    public Double getGpsLatitude() {
        return gpsLatitude;
    }

    /**
     * Retrieves GpsLongitude.
     */
    public Double getGpsLongitude() {
        return gpsLongitude;
    }

    /**
     * Retrieves meta data.
     */
    public HashMap<String, String> getMetaData() {
        // Returns the live map, so a caller that edits it changes this record's metadata directly.
        return metaData;
    }

    /**
     * Retrieves Number.
     */
    public Integer getNumber() {
        return number;
    }

    /**
     * Retrieves OwnerID.
     */
    public Long getOwnerId() {
        return ownerId;
    }

    /**
     * Retrieves DeviceOwnerName.
     */
    public String getDeviceOwnerName() {
        return deviceOwnerName;
    }
}
