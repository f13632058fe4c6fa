/*
 * Stores credential cookies and their meta data, configuration values, firmware sets, device
 * names, telemetry reports, and debug and beacon logs in an SQLCipher database, using the query,
 * insert, update and delete helpers inherited from BaseDatabase. Schema creation and migration go
 * through handlePostCreate and handleUpgrade. These collect SQL strings from the small schema
 * helpers into one list and run it in a single transaction through runStatements. Configuration is
 * a key/value table of ConfigEntry rows, read by findConfig and typed getters that fall back to
 * defaults; some values are encrypted with a key derived from the Context before they are stored.
 * bulkInsertCookiesFromJsonReader replaces the whole cookie set from a JSON stream, while two
 * lazily filled fields cache the key serial number and the debug-logging flag for log().
 */
package app.ble.gatt;

import app.ble.fs.gatt.CredentialProtos.Identity;
import app.ble.fs.gatt.CredentialProtos.ProtobufType;
import android.content.Context;
import android.util.JsonReader;
import android.util.JsonToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

import app.strings.StringDecoder;

/**
 * Final and package-private. init and destroy hand this class to BaseDatabase.init and
 * BaseDatabase.destroy, and sharedInstance casts BaseDatabase.theSharedDatabase back to this type,
 * which throws ClassCastException if that field holds another BaseDatabase subclass.
 */
final class TrDatabase extends BaseDatabase
{
    /**
     * Config key names, each decoded once by StringDecoder when the class is initialised; the
     * accessor methods below pass their own inline StringDecoder.decode results to findConfig and
     * updateConfig.
     */
    private static final String AUTH_ID_KEY = StringDecoder.decode("q63B9");
    private static final String BEACON_LOGGING_MODE_KEY = StringDecoder.decode("q63B4");
    private static final String BROKER_COMM_SETUP_TIMEOUT_KEY = StringDecoder.decode("q63B3");
    private static final String BROKER_CONNECT_ATTEMPTS_KEY = StringDecoder.decode("q63BJ");
    private static final String BROKER_CONNECT_TIMEOUT_KEY = StringDecoder.decode("q63Ba");
    private static final String BTLE_MESSAGE_TIMEOUT_KEY = StringDecoder.decode("q63Bo");
    private static final String BTLE_POST_CONNECT_SLEEP_TIMEOUT_KEY = StringDecoder.decode("q63BV");
    private static final String CREDENTIAL_SYNC_FREQUENCY_KEY = StringDecoder.decode("q63Bf");
    private static final String DATABASE_NAME = StringDecoder.decode("q63BI");
    private static final String DEFAULT_FILTER_BY_PERMISSION_KEY = StringDecoder.decode("q63BN");
    private static final String DEFAULT_INTENT_OPEN_TIME_KEY = StringDecoder.decode("q63Bh");
    private static final String DEFAULT_INTENT_TO_OPEN_RSSI_KEY = StringDecoder.decode("q63BT");
    private static final String DEFAULT_OUT_OF_RANGE_TIMEOUT_KEY = StringDecoder.decode("q63BQ");
    private static final String DEFAULT_RSSI_AVG_PARAM_KEY = StringDecoder.decode("q63Br");
    private static final String DEFAULT_RSSI_FILTER_LEVEL_KEY = StringDecoder.decode("q63BW");
    private static final String DEFAULT_RSSI_OUT_OF_RANGE_FILTER_LEVEL_KEY = StringDecoder.decode("q63Bw");
    private static final String DEFAULT_SCAN_RESTART_WATCHDOG_TIMEOUT_KEY = StringDecoder.decode("q63BE");
    private static final String DEFAULT_UPDATE_FREQUENCY_KEY = StringDecoder.decode("q63Bg");
    private static final String DNS_KEY = StringDecoder.decode("q63BF");
    private static final String ENCRYPTION_KEY_KEY = StringDecoder.decode("q63BH");
    private static final String INCLUDE_OWNER_PERMISSIONS_KEY = StringDecoder.decode("q63Bd");
    private static final String INSTALLER_MODE_KEY = StringDecoder.decode("q63BL");
    private static final String INVALID_FRAME_ACK_LIMIT_KEY = StringDecoder.decode("q63Bc");
    private static final String INVENTORY_DNS_KEY = StringDecoder.decode("q63Bb");
    private static final String KPIN_TOKEN_IV_KEY = StringDecoder.decode("q63Bl");
    private static final String KPIN_TOKEN_KEY = StringDecoder.decode("q63B2");
    private static final String LAST_AUTOSYNC_TIME_KEY = StringDecoder.decode("q63B5");
    private static final String LAST_CREDENTIAL_SYNC_TIME_KEY = StringDecoder.decode("q63Be");
    private static final String NUM_BACK_READS_KEY = StringDecoder.decode("q63BS");
    private static final String PENDING_USER_PIN_KEY = StringDecoder.decode("q63Bx");
    private static final String PHONE_PRIVATE_IV_KEY = StringDecoder.decode("q63BA");
    private static final String PHONE_PRIVATE_KEY = StringDecoder.decode("q63BP");
    private static final String PHONE_PUBLIC_IV_KEY = StringDecoder.decode("q63Bp");
    private static final String PHONE_PUBLIC_KEY = StringDecoder.decode("q63Bi");
    private static final String SCAN_FOR_BROKER_UUID_KEY = StringDecoder.decode("q63B1");
    private static final String SERVER_API_VERSION_KEY = StringDecoder.decode("q63Bk");
    private static final String SYNC_TIMEOUT_KEY = StringDecoder.decode("q63Bz");
    private static final String SYNC_TOKEN_IV_KEY = StringDecoder.decode("q63B0");
    private static final String SYNC_TOKEN_KEY = StringDecoder.decode("q63BO");
    private static final String TRUST_PHONE_TIME_KEY = StringDecoder.decode("q63BR");
    private static final String DEBUG_LOGGING_ENABLED = StringDecoder.decode("q63BZ");
    private static final String AUTOSYNC_ENABLED_KEY = StringDecoder.decode("q63BK");
    private static final String KEY_NAME_KEY = StringDecoder.decode("q63BG");
    private static final String KEY_DESCRIPTION_KEY = StringDecoder.decode("q63BY");
    private static final String NO_DEVICE_ON_SCAN_SYNC_DELAY_KEY = StringDecoder.decode("q63BC");
    private static final String SERIAL_NUMBER_KEY = StringDecoder.decode("q63BX");
    private static final int RECEIVE_TIMEOUT_DEFAULT = 30000;
    /**
     * Current schema version. getVersion reports it, getTableSchemas builds the schema list for
     * it, and handlePostCreate passes it to addSessionTables. A value with no case in
     * buildTableSchemas, such as 20, falls to the default branch and lists only DeviceNameRecord.
     */
    private static final int DATABASE_VERSION = 19;
    static final String DEFAULT_INVENTORY_URL = StringDecoder.decode("q63By");
    /**
     * Returned by getNoDeviceOnScanSyncDelay when no config row exists for its key.
     */
    static final int DEFAULT_NO_DEVICE_ON_SCAN_SYNC_DELAY = 10;
    /**
     * Returned by getCredentialSyncFrequency when no config row exists for its key.
     */
    static final int DEFAULT_CREDENTIAL_SYNC_FREQUENCY = 1440;
    // --- Database versions
    private static final int DB_VERSION_ONE =  1;
    /**
     * Thresholds compared pairwise in handleUpgrade and in buildTableSchemas; a step numbered k
     * runs on upgrade when oldVersion < k <= newVersion and on downgrade when newVersion < k <=
     * oldVersion.
     */
    private static final int DB_VERSION_TWO =  2;
    private static final int DB_VERSION_THREE =  3;
    private static final int DB_VERSION_FOUR =  4;
    private static final int DB_VERSION_FIVE =  5;
    private static final int DB_VERSION_SIX =  6;
    private static final int DB_VERSION_SEVEN =  7;
    private static final int DB_VERSION_EIGHT =  8;
    private static final int DB_VERSION_NINE =  9;
    private static final int DB_VERSION_TEN =  10;
    private static final int DB_VERSION_11 =  11;
    private static final int DB_VERSION_12 =  12;
    private static final int DB_VERSION_13 =  13;
    private static final int DB_VERSION_14 =  14;
    private static final int DB_VERSION_15 =  15;
    private static final int DB_VERSION_16 =  16;
    private static final int DB_VERSION_17 =  17;
    private static final int DB_VERSION_18 =  18;
    private static final int DB_VERSION_19 =  19;
    // --- Defaults
    private static final long DEFAULT_BROKER_COMM_SETUP_TIMEOUT = 60000L;
    /**
     * Fallbacks for the typed getters, used only when findConfig finds no row for the key; any
     * stored value wins, including 0.
     */
    private static final long DEFAULT_BROKER_CONNECT_TIMEOUT = 10000L;
    private static final int DEFAULT_INVALID_FRAME_ACK_LIMIT = 2;
    private static final int DEFAULT_BROKER_CONNECT_ATTEMPTS = 5;
    private static final int DEFAULT_POST_CONNECT_SLEEP_TIME = 500;
    private static final int DEFAULT_MESSAGE_TIMEOUT = 2000;
    /**
     * Makes getAutosyncEnabled return true until setAutosyncEnabled has stored a row.
     */
    private static final boolean DEFAULT_AUTOSYNC_ENABLED = true;

    /**
     * Lazy copy of getKeySerialNumber for log(). Null means not yet loaded, and
     * saveKeySerialNumber resets it to null so the next log() call queries again.
     */
    private Long cachedKeySerialNumber;
    /**
     * Lazy copy of the debug-logging flag for isCachedDebugLoggingEnabled. saveDebugLoggingEnabled
     * overwrites it directly, so log() sees a new setting without another query.
     */
    private Boolean cachedDebugLoggingEnabled;

    public TrDatabase()
    {
        super();
    }

    /**
     * The literals 52 and 48 are formatted straight into the decoded where template, and the
     * keybox serial is bound as the only argument. Each returned cookie then gets its meta data
     * through fillMetaWithEnvironment, one extra query per cookie.
     */
    final ArrayList<CredentialRecord> listLegacyKeyDevicePermissionCookiesForKeyboxSerialNumber(long keyboxSerialNumber)
    {
        // Locale.US keeps the formatted numbers in ASCII digits whatever the device locale is, so
        // the SQL text stays valid.
        String where = String.format(Locale.US, StringDecoder.decode("q6366Y"), StringDecoder.decode("q6366c"), 52, 48, StringDecoder.decode("q6366b"));
        String[] args = {String.valueOf(keyboxSerialNumber)};
        ArrayList<CredentialRecord> keyDeviceCookies = queryMultipleObjects(CredentialRecord.class, where, args, StringDecoder.decode("q6366G"),  null);

        fillMetaWithEnvironment(keyDeviceCookies);

        return keyDeviceCookies;
    }

    /**
     * Returns every TelemetryReport row with no where clause, ordering or limit.
     */
    final ArrayList<TelemetryReport> listAllTrackings()
    {
        return queryMultipleObjects(TelemetryReport.class, null, null, null, null);
    }

    /**
     * Upgrade step for version 10: creates six tables from their entity definitions and appends
     * TelemetryReport.upgradeSqlV10. Nothing runs here; the statements wait in the list until
     * runStatements executes them.
     */
    private void addDeviceTables(ArrayList<String> sql)
    {
        sql.add(ColumnBuilder.createTable(new DeviceEntity()));
        sql.add(ColumnBuilder.createTable(new DeviceRecord()));
        sql.add(ColumnBuilder.createTable(new ModuleRecord()));
        sql.add(ColumnBuilder.createTable(new CacheRecord()));
        sql.add(ColumnBuilder.createTable(new NonceRecord()));
        sql.add(ColumnBuilder.createTable(new DeviceRecord2()));
        sql.addAll(TelemetryReport.upgradeSqlV10());
    }

    /**
     * Runs one MetaDataItem query per cookie, binding the cookie's getStatus() value as the only
     * argument, and hands the rows to loadMetaData. A list of n cookies costs n queries; an empty
     * list costs none.
     */
    private void fillMetaWithEnvironment(ArrayList<CredentialRecord> keyDeviceCookies)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63v5"), StringDecoder.decode("q63v2"));

        for (CredentialRecord cookie : keyDeviceCookies)
        {
            cookie.loadMetaData(queryMultipleObjects(MetaDataItem.class, where, new String[] { String.valueOf(cookie.getStatus()) }, null, null));
        }
    }

    /**
     * Same shape as the legacy owner query, but the template takes 5 and 54 alongside three
     * decoded column names; the owner id is bound and each result gets its meta data.
     */
    final ArrayList<CredentialRecord> listProtobufKeyOwnerPermissionCookies(long ownerId)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q636qU"), StringDecoder.decode("q636qD"), 5, StringDecoder.decode("q636q6"), 54, StringDecoder.decode("q636qq"));
        String[] args = {String.valueOf(ownerId)};
        ArrayList<CredentialRecord> protobufCookies = queryMultipleObjects(CredentialRecord.class, where, args, StringDecoder.decode("q636qu"), null);

        fillMetaWithEnvironment(protobufCookies);

        return protobufCookies;
    }

    // --- Cookie Access
    final ArrayList<CredentialRecord> listLegacyKeyOwnerPermissionCookies(long ownerId)
    {
        // The literals 51 and 49 are formatted into the template, and the owner id is the only
        // bound argument; results are sorted by a decoded order clause before their meta data is
        // attached.
        String where = String.format(Locale.US, StringDecoder.decode("q63665"), StringDecoder.decode("q6366l"), 51, 49, StringDecoder.decode("q63662"));
        String[] args = {String.valueOf(ownerId)};
        ArrayList<CredentialRecord> ownerCookies = queryMultipleObjects(CredentialRecord.class, where, args, StringDecoder.decode("q6366e"), null);

        fillMetaWithEnvironment(ownerCookies);

        return ownerCookies;
    }

    /**
     * Downgrade step when leaving version 16 or above: appends CredentialRecord.buildSchemaV12.
     */
    private void addSettingTables(ArrayList<String> sql)
    {
        sql.addAll(CredentialRecord.buildSchemaV12());
    }

    /**
     * Fills the reused VersionedDataRecord from the reader's current JSON value and inserts it
     * through the raw SQLiteDatabase handle. The row therefore belongs to the transaction the
     * caller opened on that handle.
     */
    private void readRawCookies(SQLiteDatabase database, VersionedDataRecord environmentKey, JsonReader reader)
    {
        environmentKey.fillFromJsonReader(reader);

        database.insert(environmentKey.getTableName(), null, environmentKey.toContentValues());
    }

    /**
     * Upgrade step for version 8: TelemetryReport and CredentialRecord alterations, OwnerData
     * column additions, then two new tables; list order is execution order.
     */
    private void addOwnerDataTables(ArrayList<String> sql)
    {
        sql.addAll(TelemetryReport.upgradeSqlV8());
        sql.addAll(CredentialRecord.buildSchemaV3());
        sql.addAll(OwnerData.addColumnStatements());
        sql.add(ColumnBuilder.createTable(new ClientMetaRecord()));
        sql.add(ColumnBuilder.createTable(new CacheRecord2()));
    }

    /**
     * Loads every owner sorted by a decoded order clause, then runs fillOwnerRecords for each one,
     * so n owners cost n + 1 queries.
     */
    final ArrayList<OwnerData> listAllOwnerData()
    {
        ArrayList<OwnerData> data = queryMultipleObjects(OwnerData.class, null, null, StringDecoder.decode("q6366f"), null);

        for (OwnerData owner : data)
            fillOwnerRecords(owner);

        return data;
    }

    /**
     * Upgrade step for version 14: creates the VersionedDataRecord table before appending the
     * TelemetryReport and CredentialRecord statements.
     */
    private void addWriteTables(ArrayList<String> sql)
    {
        sql.add(ColumnBuilder.createTable(new VersionedDataRecord()));
        sql.addAll(TelemetryReport.upgradeSqlV14());
        sql.addAll(CredentialRecord.buildSchemaV9());
    }

    /**
     * Empties the table named by the decoded string through BaseDatabase.truncateTable.
     */
    public void clearBeaconLog()
    {
        truncateTable(StringDecoder.decode("q63tu"));
    }

    /**
     * Reads the boolean config row for the decoded key, returning false when there is no row;
     * isCachedDebugLoggingEnabled calls it only to fill its cache.
     */
    private boolean hasDebugLoggingDefault()
    {
        return hasAuthorizedConfig(StringDecoder.decode("q63vk"));
    }

    /**
     * Converts a millisecond timestamp into a count of quarter hours and tests it against an
     * inclusive range.
     */
    private static boolean isInFifteenMinuteWindow(int start, int end, long timestamp)
    {
        // Counts quarter hours since the instant DateUtils.toMillisUtc returns for these
        // arguments, after adding one hour. A timestamp equal to that instant gives (0 + 3600000)
        // / 1000 / 60 / 15 = 4; one 30 minutes later gives 5400000 / 1000 / 60 / 15 = 6. Integer
        // division drops partial quarters.
        int value = (int) ((timestamp - DateUtils.toMillisUtc(2000, 1, 1, 0, 0, 0) + 3600000L) / 1000L / 60L / 15L);

        // Both ends are included, so with start 4 and end 6 the values 4, 5 and 6 all pass.
        return value >= start && value <= end;
    }

    /**
     * Here the four literals are bound as string arguments, not formatted into the SQL, so the
     * decoded template must hold exactly four placeholders in the order 52, 48, 5, 53.
     */
    final int countDeviceAuthorizationCookies()
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63tN"), StringDecoder.decode("q63tZ"), StringDecoder.decode("q63tf"), StringDecoder.decode("q63tI"));
        String[] args = {String.valueOf(52), String.valueOf(48), String.valueOf(5), String.valueOf(53)};

        return countRecordsInTable(StringDecoder.decode("q63th"), where, args);
    }

    /**
     * Runs raw SQL built from a decoded template with the name bound as its only argument. A
     * missing row returns null before parsing; otherwise the text goes to IntParser.parse with
     * null as its fallback.
     */
    final Long lookupOwnerSystemCode(String name)
    {
        String sql = String.format(Locale.US, StringDecoder.decode("q636qN"), StringDecoder.decode("q636qZ"), StringDecoder.decode("q636qf"), StringDecoder.decode("q636qI"));
        String value = querySingleStringCell(sql, new String[] { name }, null);

        if (value == null)
            return null;

        return IntParser.parse(value, (Long)null);
    }

    /**
     * Counts rows matching a decoded where clause with the value 1 bound as its only argument.
     */
    final int countPendingDebugLogs()
    {
        String[] args = { String.valueOf(1) };

        return countRecordsInTable(StringDecoder.decode("q63tT"), StringDecoder.decode("q63ty"), args);
    }

    /**
     * Returns the lines of at most one ModuleRecord selected by the format's position; the list is
     * fresh on each call, so callers may modify it.
     */
    ArrayList<byte[]> loadFirmwareLines(FirmwareBundle bundle, FormatDescriptor info)
    {
        ArrayList<byte[]> lines = new ArrayList<>();

        // With no position there is no query, and the result is an empty list.
        if (info.position != null)
        {
            String id = StringDecoder.decode("q636q7");
            String where = String.format(Locale.US, StringDecoder.decode("q636qs"), id);
            String[] args = { String.valueOf(info.position) };
            String source = bundle.getSource();

            // The source comparison ignores case. Only when it matches and details is non-empty
            // does the template switch to a two-placeholder form, binding details first and the
            // position second.
            if (StringDecoder.decode("q636qm").equalsIgnoreCase(source))
            {
                String link = bundle.details;
                if (link != null && link.length() > 0)
                {
                    where = String.format(Locale.US, StringDecoder.decode("q636qK"), StringDecoder.decode("q636q9"), id);
                    args = new String[] { bundle.details, String.valueOf(info.position) };
                }
            }

            // querySingleObject yields at most one record; null leaves the list empty.
            ModuleRecord record = querySingleObject(ModuleRecord.class, where, args, null);
            if (record != null)
            {
                lines.addAll(record.getLines());
            }
        }

        return lines;
    }

    /**
     * Upgrade step for version 9: CredentialRecord statements first, then TelemetryReport.
     */
    private void addTelemetryTables(ArrayList<String> sql)
    {
        sql.addAll(CredentialRecord.buildSchemaV5());
        sql.addAll(TelemetryReport.upgradeSqlV9());
    }

    /**
     * True when at least one row in the decoded table has the given set id bound to the decoded
     * column.
     */
    boolean doesFirmwareSetExist(String setId)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63tl"), StringDecoder.decode("q63tG"));
        String[] args = { setId };

        return (countRecordsInTable(StringDecoder.decode("q63t2"), where, args) > 0);
    }

    /**
     * Pages through RecordEntity rows: formatLimitClause turns startIndex and count into the limit
     * text, and the order clause is built from two decoded strings.
     */
    public final ArrayList<RecordEntity> listBeacons(long startIndex, long count)
    {
        String orderBy = String.format(Locale.US, StringDecoder.decode("q6366Z"), StringDecoder.decode("q6366I"));

        return queryMultipleObjects(RecordEntity.class, null, null, orderBy, formatLimitClause(startIndex, count));
    }

    /**
     * Replaces the stored firmware sets of one keybox with the given bundles and their modules.
     */
    void replaceFirmwareSets(ArrayList<CacheRecord> bundles, long keyboxId)
    {
        // Deleting first makes the inserts below a replacement rather than an addition; with an
        // empty list the keybox is simply left with no sets.
        removeFirmwareSets(keyboxId);

        for (CacheRecord bundle : bundles)
        {
            // The keybox id has to be on each bundle and each module before bulkInsert, which
            // writes whatever the objects carry.
            bundle.setKeyboxId(Long.valueOf(keyboxId));

            for (ModuleRecord line : bundle.getModules())
                line.setKeyboxId(Long.valueOf(keyboxId));
        }

        // Bundles go in before their modules. All modules are then flattened into one list, so two
        // bundles with 3 and 4 modules make one bulkInsert of 2 CacheRecords and one of 7
        // ModuleRecords.
        bulkInsert(CacheRecord.class, bundles);

        ArrayList<ModuleRecord> lines = new ArrayList<>();

        for (CacheRecord bundle : bundles)
            lines.addAll(bundle.getModules());

        bulkInsert(ModuleRecord.class, lines);
    }

    /**
     * Null in gives null out with no query. Otherwise the system code is rendered through a
     * decoded format string into the single bound argument, and null is the fallback when nothing
     * matches.
     */
    final Long lookupOwnerId(Long systemCode)
    {
        if (systemCode == null)
            return null;

        String where = String.format(Locale.US, StringDecoder.decode("q636qo"), StringDecoder.decode("q636qa"), StringDecoder.decode("q636q3"), StringDecoder.decode("q636qJ"));
        String[] args = { String.format(Locale.US, StringDecoder.decode("q636qV"), systemCode) };
        return querySingleLongOptCell(where, args, null);
    }

    /**
     * Downgrade step when leaving version 13 or above: appends CredentialRecord.buildSchemaV8.
     */
    private void addPendingWriteTables(ArrayList<String> sql)
    {
        sql.addAll(CredentialRecord.buildSchemaV8());
    }

    // Returns the number of cookie rows inserted for one JSON credential object.
    private int insertCookieArray(SQLiteDatabase db, CredentialRecord cookie, MetaDataItem metaData, JsonReader reader)
    {
        // Fills the CredentialRecord that bulkInsertCookiesFromJsonReader reuses for every
        // element, consuming one JSON value from the reader.
        cookie.fillFromJsonReader(reader);

        // A cookie with data becomes exactly one row plus its meta rows.
        if (cookie.getData() != null)
        {
            cookie.setData(cookie.getData());
            // db.insert returns the new row id, which is cast to int and stored on the shared
            // MetaDataItem, so every meta row inserted below points at this cookie.
            metaData.setCookieId(Integer.valueOf((int) db.insert(cookie.getTableName(), null, cookie.toContentValues())));

            // One meta row per meta-data key, each written by reusing the same MetaDataItem. A
            // value that is not a String throws ClassCastException here, which the caller's catch
            // turns into a failed, unmarked transaction.
            for (String name : cookie.getMetaData().keySet())
            {
                String value = (String) cookie.getMetaData().get(name);
                metaData.setName(name);
                metaData.setValue(value);
                db.insert(metaData.getTableName(), null, metaData.toContentValues());
            }

            return 1;
        }

        // Without data, each diversified byte array becomes its own row, cloned from the parsed
        // cookie with only the data replaced; no meta rows are written on this path. Three arrays
        // give three rows and a return of 3.
        if (!cookie.diversifiedCookies.isEmpty())
        {
            for (byte[] protobufBytes : cookie.diversifiedCookies)
            {
                CredentialRecord chunk = cookie.clone();
                chunk.setData(protobufBytes);
                db.insert(chunk.getTableName(), null, chunk.toContentValues());
            }

            return cookie.diversifiedCookies.size();
        }

        // Neither data nor diversified cookies: nothing is inserted, and the caller adds 0 to its
        // totals.
        return 0;
    }

    /**
     * Gives consecutive numbers to tr_cookie rows whose number is NULL, continuing after the
     * current maximum.
     */
    private void fixMissingCookieNumbers()
    {
        try
        {
            // The next free number is the maximum plus one, using -1 as the fallback when
            // querySingleIntCell gets no value. A table whose highest number is 7 starts at 8; the
            // fallback path starts at 0.
            int number = querySingleIntCell("SELECT MAX(number) FROM tr_cookie", -1) + 1;
            // Row ids come back in whatever order SQLite returns them, since the query has no
            // ORDER BY.
            ArrayList<Long> rowIds = listSingleLongColumn("SELECT row_id FROM tr_cookie WHERE number is NULL", null);

            for (Long id : rowIds)
            {
                // Each row gets the next number in turn, so two unnumbered rows after a maximum of
                // 7 get 8 and 9. Any exception stops the loop and is swallowed, leaving later rows
                // without a number.
                execSql("UPDATE tr_cookie SET number = ? WHERE row_id = ?", new String[] { String.valueOf(number), String.valueOf(id) });
                number++;
            }
        }
        catch (Exception e)
        {
            //ignored
        }
    }

    /**
     * Executes a migration statement list inside one transaction on the given handle.
     */
    private void runStatements(SQLiteDatabase database, ArrayList<String> statements)
    {
        try
        {
            database.beginTransaction();

            for (String sql : statements)
            {
                // Statements run in list order, which matters because later statements can depend
                // on tables or columns added by earlier ones.
                logSql(sql);
                database.execSQL(sql);
            }

            // Reached only when every statement ran without throwing; a failure skips it, so the
            // transaction ends without being marked successful.
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            // The error is logged and swallowed, so handlePostCreate and handleUpgrade return
            // normally even when a statement fails.
            Log2.logError(TrDatabase.class, "execSqlLines", e);
        }
        finally
        {
            // Runs on both paths, so no transaction is left open on the handle.
            safeEndTransaction(database);
        }
    }

    /**
     * Empties six tables, one truncateTable call each, in the listed order.
     */
    void clearDktTables()
    {
        truncateTable(StringDecoder.decode("q63tK"));
        truncateTable(StringDecoder.decode("q63t4"));
        truncateTable(StringDecoder.decode("q63t3"));
        truncateTable(StringDecoder.decode("q63tJ"));
        truncateTable(StringDecoder.decode("q63ta"));
        truncateTable(StringDecoder.decode("q63to"));
    }

    /**
     * Downgrade step when leaving version 9 or above: CredentialRecord.buildSchemaV6, then
     * TelemetryReport.downgradeSqlV9.
     */
    private void addCookieTables(ArrayList<String> sql)
    {
        sql.addAll(CredentialRecord.buildSchemaV6());
        sql.addAll(TelemetryReport.downgradeSqlV9());
    }

    /**
     * Binds 51, 5 and 54 as string arguments to a template built from three decoded names, pages
     * with formatLimitClause, and attaches meta data to each result.
     */
    final ArrayList<CredentialRecord> listOwnerAuthorizationCookies(long startIndex, long count)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63660"), StringDecoder.decode("q6366z"), StringDecoder.decode("q6366X"), StringDecoder.decode("q6366k"));
        String[] args = {String.valueOf(51), String.valueOf(5), String.valueOf(54)};

        ArrayList<CredentialRecord> ownerCookies = queryMultipleObjects(CredentialRecord.class, where, args, StringDecoder.decode("q6366O"), formatLimitClause(startIndex, count));

        fillMetaWithEnvironment(ownerCookies);

        return ownerCookies;
    }

    /**
     * Binds 52, 48, 5 and 53 the same way countDeviceAuthorizationCookies does, but pages the
     * result and attaches meta data to each cookie.
     */
    final ArrayList<CredentialRecord> listDeviceAuthorizationCookies(long startIndex, long count)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q6366r"), StringDecoder.decode("q6366Q"), StringDecoder.decode("q6366T"), StringDecoder.decode("q6366y"));
        String[] args = {String.valueOf(52), String.valueOf(48), String.valueOf(5), String.valueOf(53)};

        ArrayList<CredentialRecord> deviceCookies = queryMultipleObjects(CredentialRecord.class, where, args, StringDecoder.decode("q6366W"), formatLimitClause(startIndex, count));

        fillMetaWithEnvironment(deviceCookies);

        return deviceCookies;
    }

    /**
     * 52 is formatted into the SQL, while the keybox serial and an open-type string are bound.
     * DKInstallOpenTypeTest selects one decoded open-type string, and any other InstallOpenType
     * selects the other; only the first row by the decoded order clause is returned.
     */
    final CredentialRecord fetchInstallOpenPermission(long keyboxSeNum, InstallOpenType installType)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63tp"), StringDecoder.decode("q63tP"), 52, StringDecoder.decode("q63tx"), StringDecoder.decode("q63tA"));
        String openType = installType == InstallOpenType.DKInstallOpenTypeTest ? StringDecoder.decode("q63ti") : StringDecoder.decode("q63t1");

        String[] args = { String.valueOf(keyboxSeNum), openType };
        return querySingleObject(CredentialRecord.class, where, args, StringDecoder.decode("q63tX"));
    }

    /**
     * Returns every VersionedDataRecord row, unfiltered and unordered.
     */
    final ArrayList<VersionedDataRecord> fetchAllEnvironmentKeys()
    {
        return queryMultipleObjects(VersionedDataRecord.class, null, null, null, null);
    }

    /**
     * Upgrade step for version 18: CredentialRecord.buildSchemaV13, then
     * TelemetryReport.upgradeSqlV18.
     */
    private void addEnvironmentTables(ArrayList<String> sql)
    {
        sql.addAll(CredentialRecord.buildSchemaV13());
        sql.addAll(TelemetryReport.upgradeSqlV18());
    }

    /**
     * The type is formatted into the SQL text rather than bound, and no arguments are passed; the
     * first blob cell is returned, or null.
     */
    final byte[] getFirstRawCookieOfLegacyType(int type)
    {
        String sql = String.format(Locale.US, StringDecoder.decode("q636M6"), StringDecoder.decode("q636MM"), StringDecoder.decode("q63jt"), StringDecoder.decode("q63jj"), type);

        return querySingleBlobCell(sql, null);
    }

    /**
     * Upgrade step for version 15: the version-15 upgrade lists of five entity classes, appended
     * in a fixed order.
     */
    private void addBeaconTables(ArrayList<String> sql)
    {
        sql.addAll(TelemetryReport.upgradeSqlV15());
        sql.addAll(ModuleRecord.upgradeSqlV15());
        sql.addAll(CacheRecord.upgradeSqlV15());
        sql.addAll(RecordEntity.upgradeSqlV15());
        sql.addAll(DeviceEntity.upgradeSqlV15());
    }

    /**
     * Upgrade step for version 11: creates the RecordEntity table.
     */
    private void addLegacyTables(ArrayList<String> sql)
    {
        sql.add(ColumnBuilder.createTable(new RecordEntity()));
    }

    /**
     * Downgrade step when leaving version 18 or above: CredentialRecord.buildSchemaV14, then
     * TelemetryReport.downgradeSqlV18.
     */
    private void addAuthTables(ArrayList<String> sql)
    {
        sql.addAll(CredentialRecord.buildSchemaV14());
        sql.addAll(TelemetryReport.downgradeSqlV18());
    }

    /**
     * The template receives its columns in the order first, second, second, first, and the bound
     * values 0, 1, 1, 2 fill its placeholders positionally in that same order.
     */
    final void deleteAuthorizationCookies()
    {
        String firstColumn = StringDecoder.decode("q63tQ");
        String secondColumn = StringDecoder.decode("q63tr");
        String where = String.format(Locale.US, StringDecoder.decode("q63tW"), firstColumn, secondColumn, secondColumn, firstColumn);
        String[] args = {String.valueOf(0), String.valueOf(1), String.valueOf(1), String.valueOf(2)};

        delete(StringDecoder.decode("q63tw"), where, args);
    }

    /**
     * Downgrade step when leaving version 10 or above: drops six tables by decoded name, then
     * appends TelemetryReport.downgradeSqlV10.
     */
    private void addCredentialTables(ArrayList<String> sql)
    {
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63Bv")));
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63Bt")));
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63Bj")));
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63vM")));
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63v6")));
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63vq")));
        sql.addAll(TelemetryReport.downgradeSqlV10());
    }

    public static TrDatabase sharedInstance()
    {
        return (TrDatabase) BaseDatabase.theSharedDatabase;
    }

    /**
     * Lists the table schema objects that make up the given version, grouping versions that share
     * the same set of tables.
     */
    private Vector<TableSchema> buildTableSchemas(int versionNumber)
    {
        Vector<TableSchema> schemas = new Vector<>();

        // The case groups are not in numeric order, which does not affect the switch; each group
        // lists CredentialRecord and ConfigEntry first.
        switch (versionNumber)
        {
            case DB_VERSION_NINE:
            case DB_VERSION_EIGHT:
            {
                schemas.add(new CredentialRecord());
                schemas.add(new ConfigEntry());
                schemas.add(new TelemetryReport());
                schemas.add(new CountedRecord());
                schemas.add(new OwnerData());
                schemas.add(new MetaDataItem());
                schemas.add(new ClientMetaRecord());
                schemas.add(new CacheRecord2());

                break;
            }

            case DB_VERSION_SEVEN:
            {
                schemas.add(new CredentialRecord());
                schemas.add(new ConfigEntry());
                schemas.add(new TelemetryReport());
                schemas.add(new CountedRecord());
                schemas.add(new OwnerData());
                schemas.add(new MetaDataItem());

                break;
            }

            case DB_VERSION_SIX:
            case DB_VERSION_FIVE:
            {
                schemas.add(new CredentialRecord());
                schemas.add(new ConfigEntry());
                schemas.add(new TelemetryReport());
                schemas.add(new CountedRecord());
                schemas.add(new OwnerData());

                break;
            }

            case DB_VERSION_FOUR:
            {
                schemas.add(new CredentialRecord());
                schemas.add(new ConfigEntry());
                schemas.add(new TelemetryReport());
                schemas.add(new CountedRecord());

                break;
            }

            case DB_VERSION_THREE:
            case DB_VERSION_TWO:
            {
                schemas.add(new CredentialRecord());
                schemas.add(new ConfigEntry());
                schemas.add(new TelemetryReport());
                schemas.add(new BaseRecord());

                break;
            }

            case DB_VERSION_ONE:
            {
                schemas.add(new CredentialRecord());
                schemas.add(new ConfigEntry());

                break;
            }

            case DB_VERSION_TEN:
            {
                schemas.add(new CredentialRecord());
                schemas.add(new ConfigEntry());
                schemas.add(new TelemetryReport());
                schemas.add(new CountedRecord());
                schemas.add(new OwnerData());
                schemas.add(new MetaDataItem());
                schemas.add(new ClientMetaRecord());
                schemas.add(new CacheRecord2());
                schemas.add(new DeviceEntity());
                schemas.add(new DeviceRecord());
                schemas.add(new ModuleRecord());
                schemas.add(new CacheRecord());
                schemas.add(new NonceRecord());
                schemas.add(new DeviceRecord2());

                break;
            }

            case DB_VERSION_11:
            case DB_VERSION_12:
            case DB_VERSION_13:
            {
                schemas.add(new CredentialRecord());
                schemas.add(new ConfigEntry());
                schemas.add(new TelemetryReport());
                schemas.add(new CountedRecord());
                schemas.add(new OwnerData());
                schemas.add(new MetaDataItem());
                schemas.add(new ClientMetaRecord());
                schemas.add(new CacheRecord2());
                schemas.add(new DeviceEntity());
                schemas.add(new DeviceRecord());
                schemas.add(new ModuleRecord());
                schemas.add(new CacheRecord());
                schemas.add(new NonceRecord());
                schemas.add(new DeviceRecord2());
                schemas.add(new RecordEntity());

                break;
            }

            // Versions 14 to 19 share one list of sixteen schemas; it differs from the 11–13 list
            // only by VersionedDataRecord.
            case DB_VERSION_19:
            case DB_VERSION_18:
            case DB_VERSION_17:
            case DB_VERSION_16:
            case DB_VERSION_15:
            case DB_VERSION_14:
            {
                schemas.add(new CredentialRecord());
                schemas.add(new ConfigEntry());
                schemas.add(new TelemetryReport());
                schemas.add(new CountedRecord());
                schemas.add(new OwnerData());
                schemas.add(new MetaDataItem());
                schemas.add(new ClientMetaRecord());
                schemas.add(new CacheRecord2());
                schemas.add(new DeviceEntity());
                schemas.add(new DeviceRecord());
                schemas.add(new ModuleRecord());
                schemas.add(new CacheRecord());
                schemas.add(new NonceRecord());
                schemas.add(new DeviceRecord2());
                schemas.add(new RecordEntity());
                schemas.add(new VersionedDataRecord());

                break;
            }

            // Versions without a case add nothing here.
            default:
                break;
        }

        // Appended after the switch, so for version 19 the list has 17 entries and ends with
        // DeviceNameRecord; for an unlisted version such as 20 it is the only entry.
        if (versionNumber >= DB_VERSION_15)
            schemas.add(new DeviceNameRecord());

        return schemas;
    }

    /**
     * Always describes the current schema, because DATABASE_VERSION is passed to
     * buildTableSchemas.
     */
    @Override
    public Vector<TableSchema> getTableSchemas()
    {
        return buildTableSchemas(DATABASE_VERSION);
    }


    @Override
    public int getVersion()
    {
        return DATABASE_VERSION;
    }

    @Override
    public String getDatabaseName()
    {
        return StringDecoder.decode("q63j2");
    }

    /**
     * For version 19, addSessionTables skips its version-1 branch and passes the >= 3 test, so
     * only the create-index statement from addIndexTables runs, inside runStatements' transaction.
     */
    @Override
    public void handlePostCreate(SQLiteDatabase database)
    {
        ArrayList<String> sql = new ArrayList<>();
        addSessionTables(sql, DATABASE_VERSION);
        runStatements(database, sql);
    }

    /**
     * Runs one single-cell string query through the handle being opened and discards the result.
     */
    @Override
    public void handlePostOpen(SQLiteDatabase database)
    {
        addSiteCheck(database);
    }

    /**
     * Turns a version change into an ordered list of schema statements and runs them in a single
     * transaction.
     */
    @Override
    public void handleUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        StringBuilder builder = new StringBuilder(StringDecoder.decode("q636MG")).append(oldVersion).append(StringDecoder.decode("q636Ml")).append(newVersion);
        Log2.log(TrDatabase.class, StringDecoder.decode("q636M2"), builder.toString());

        ArrayList<String> sql = new ArrayList<>();

        // Upgrade steps run in ascending order, each when the range crosses its number. Going from
        // 16 to 19 queues addSchemaTables, addEnvironmentTables and addOwnerIndexTables in that
        // order; going from 1 to 19 queues all eighteen steps.
        if (oldVersion < DB_VERSION_TWO && newVersion >= DB_VERSION_TWO)
            addFirmwareTables(sql);
        if (oldVersion < DB_VERSION_THREE && newVersion >= DB_VERSION_THREE)
            addIndexTables(sql);
        if (oldVersion < DB_VERSION_FOUR && newVersion >= DB_VERSION_FOUR)
            addColumnTables(sql);
        if (oldVersion < DB_VERSION_FIVE && newVersion >= DB_VERSION_FIVE)
            addOwnerRowTables(sql);
        if (oldVersion < DB_VERSION_SIX && newVersion >= DB_VERSION_SIX)
            addOwnerAddTables(sql);
        if (oldVersion < DB_VERSION_SEVEN && newVersion >= DB_VERSION_SEVEN)
            addFormatTables(sql);
        if (oldVersion < DB_VERSION_EIGHT && newVersion >= DB_VERSION_EIGHT)
            addOwnerDataTables(sql);
        if (oldVersion < DB_VERSION_NINE && newVersion >= DB_VERSION_NINE)
            addTelemetryTables(sql);
        if (oldVersion < DB_VERSION_TEN && newVersion >= DB_VERSION_TEN)
            addDeviceTables(sql);
        if (oldVersion < DB_VERSION_11 && newVersion >= DB_VERSION_11)
            addLegacyTables(sql);
        if (oldVersion < DB_VERSION_12 && newVersion >= DB_VERSION_12)
            addOwnerCookieTables(sql);
        if (oldVersion < DB_VERSION_13 && newVersion >= DB_VERSION_13)
            addRemoteTables(sql);
        if (oldVersion < DB_VERSION_14 && newVersion >= DB_VERSION_14)
            addWriteTables(sql);
        if (oldVersion < DB_VERSION_15 && newVersion >= DB_VERSION_15)
            addBeaconTables(sql);
        if (oldVersion < DB_VERSION_16 && newVersion >= DB_VERSION_16)
            addDefaultTables(sql);
        if (oldVersion < DB_VERSION_17 && newVersion >= DB_VERSION_17)
            addSchemaTables(sql);
        if (oldVersion < DB_VERSION_18 && newVersion >= DB_VERSION_18)
            addEnvironmentTables(sql);
        if (oldVersion < DB_VERSION_19 && newVersion >= DB_VERSION_19)
            addOwnerIndexTables(sql);

        // Downgrade steps run in descending order: going from 19 to 17 queues addSyncTables, then
        // addAuthTables. Upgrade conditions need oldVersion < newVersion and downgrade conditions
        // need the reverse, so a call fills only one of the two groups; equal versions queue
        // nothing.
        if (newVersion < DB_VERSION_19 && oldVersion >= DB_VERSION_19)
            addSyncTables(sql);
        if (newVersion < DB_VERSION_18 && oldVersion >= DB_VERSION_18)
            addAuthTables(sql);
        if (newVersion < DB_VERSION_17 && oldVersion >= DB_VERSION_17)
            addClientTables(sql);
        if (newVersion < DB_VERSION_16 && oldVersion >= DB_VERSION_16)
            addSettingTables(sql);
        if (newVersion < DB_VERSION_15 && oldVersion >= DB_VERSION_15)
            addInstallTables(sql);
        if (newVersion < DB_VERSION_14 && oldVersion >= DB_VERSION_14)
            addMetaTables(sql);
        if (newVersion < DB_VERSION_13 && oldVersion >= DB_VERSION_13)
            addPendingWriteTables(sql);
        if (newVersion < DB_VERSION_12 && oldVersion >= DB_VERSION_12)
            addCryptoTables(sql);
        if (newVersion < DB_VERSION_11 && oldVersion >= DB_VERSION_11)
            addOwnerTables(sql);
        if (newVersion < DB_VERSION_TEN && oldVersion >= DB_VERSION_TEN)
            addCredentialTables(sql);
        if (newVersion < DB_VERSION_NINE && oldVersion >= DB_VERSION_NINE)
            addCookieTables(sql);
        if (newVersion < DB_VERSION_EIGHT && oldVersion >= DB_VERSION_EIGHT)
            addTrackingTable(sql);
        if (newVersion < DB_VERSION_SEVEN && oldVersion >= DB_VERSION_SEVEN)
            addIdTable(sql);
        if (newVersion < DB_VERSION_SIX && oldVersion >= DB_VERSION_SIX)
            addCredentialIndexes(sql);
        if (newVersion < DB_VERSION_FIVE && oldVersion >= DB_VERSION_FIVE)
            removeOwnerRowTables(sql);
        if (newVersion < DB_VERSION_FOUR && oldVersion >= DB_VERSION_FOUR)
            addFirmwareSetTables(sql);
        if (newVersion < DB_VERSION_THREE && oldVersion >= DB_VERSION_THREE)
            addDeviceIdTable(sql);
        if (newVersion < DB_VERSION_TWO && oldVersion >= DB_VERSION_TWO)
            addReportTables(sql);

        // The whole list runs as one transaction; if a statement throws, runStatements logs it and
        // this method still returns normally.
        runStatements(database, sql);
    }


    /**
     * Downgrade step when leaving version 12 or above: appends OwnerData.rebuildV2Statements.
     */
    private void addCryptoTables(ArrayList<String> sql)
    {
        sql.addAll(OwnerData.rebuildV2Statements());
    }

    /**
     * Downgrade step when leaving version 8 or above: TelemetryReport, CredentialRecord and
     * OwnerData statements, then two table drops.
     */
    private void addTrackingTable(ArrayList<String> sql)
    {
        sql.addAll(TelemetryReport.downgradeSqlV8());
        sql.addAll(CredentialRecord.buildSchemaV4());
        sql.addAll(OwnerData.rebuildV1Statements());
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63v9")));
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63vK")));
    }


    /**
     * Version 1 gets two decoded raw statements plus a table built from TelemetryReport's column
     * map; version 3 and above get only the index from addIndexTables; version 2 gets nothing.
     */
    private void addSessionTables(ArrayList<String> sql, int version)
    {
        if (version == DB_VERSION_ONE)
        {
            sql.add(StringDecoder.decode("q63Bn"));
            sql.add(StringDecoder.decode("q63B8"));
            Map<String, String> linksTo = TelemetryReport.getColumnMap();
            sql.add(ColumnBuilder.createTable(StringDecoder.decode("q63BB"), linksTo, null));
        }

        if (version >= DB_VERSION_THREE)
            addIndexTables(sql);
    }

    /**
     * Downgrade step when leaving version 2 or above: TelemetryReport.downgradeSqlV2, then one
     * table drop.
     */
    private void addReportTables(ArrayList<String> sql)
    {
        sql.addAll(TelemetryReport.downgradeSqlV2());
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63vu")));
    }

    /**
     * Downgrade step when leaving version 4 or above: ColumnBuilder.rebuildTable appends its
     * statements for BaseRecord straight into the list.
     */
    private void addFirmwareSetTables(ArrayList<String> sql)
    {
        ColumnBuilder.rebuildTable(sql, new BaseRecord());
    }

    /**
     * Downgrade step when leaving version 3 or above: drops one index by decoded name.
     */
    private void addDeviceIdTable(ArrayList<String> sql)
    {
        sql.add(ColumnBuilder.dropIndex(StringDecoder.decode("q63v7")));
    }


    /**
     * Downgrade step when leaving version 7 or above: drops one table by decoded name.
     */
    private void addIdTable(ArrayList<String> sql)
    {
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63vm")));
    }

    /**
     * Downgrade step when leaving version 6 or above: appends TelemetryReport.downgradeSqlV6.
     */
    private void addCredentialIndexes(ArrayList<String> sql)
    {
        sql.addAll(TelemetryReport.downgradeSqlV6());
    }

    /**
     * Upgrade step for version 5: CredentialRecord.buildSchemaV1, then creates the OwnerData
     * table.
     */
    private void addOwnerRowTables(ArrayList<String> sql)
    {
        sql.addAll(CredentialRecord.buildSchemaV1());
        sql.add(ColumnBuilder.createTable(new OwnerData()));
    }

    /**
     * Downgrade step when leaving version 5 or above: CredentialRecord.buildSchemaV2, then one
     * table drop.
     */
    private void removeOwnerRowTables(ArrayList<String> sql)
    {
        sql.addAll(CredentialRecord.buildSchemaV2());
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63vs")));
    }

    /**
     * Upgrade step for version 7: creates the MetaDataItem table.
     */
    private void addFormatTables(ArrayList<String> sql)
    {
        sql.add(ColumnBuilder.createTable(new MetaDataItem()));
    }

    /**
     * Upgrade step for version 4: adds one column, named and typed by decoded strings, to one
     * table.
     */
    private void addColumnTables(ArrayList<String> sql)
    {
        String column = StringDecoder.decode("q63vV");
        String definition = StringDecoder.decode("q63vf");
        sql.add(ColumnBuilder.addColumn(StringDecoder.decode("q63vI"), column, definition));
    }

    static ApiResult destroy(Context c)
    {
        return BaseDatabase.destroy(c, TrDatabase.class);
    }

    /**
     * The key is passed through unchanged to BaseDatabase.init together with this class.
     */
    static ApiResult init(Context c, String key)
    {
        return BaseDatabase.init(c, TrDatabase.class, key);
    }

    /**
     * Upgrade step for version 16: appends CredentialRecord.buildSchemaV11.
     */
    private void addDefaultTables(ArrayList<String> sql)
    {
        sql.addAll(CredentialRecord.buildSchemaV11());
    }

    /**
     * Upgrade step for version 17: appends TelemetryReport.upgradeSqlV17.
     */
    private void addSchemaTables(ArrayList<String> sql)
    {
        sql.addAll(TelemetryReport.upgradeSqlV17());
    }

    /**
     * Queries one string cell through the given handle with no arguments; the result is not used.
     */
    private void addSiteCheck(SQLiteDatabase database)
    {
        querySingleStringCell(database, StringDecoder.decode("q63vR"), null, null);
    }

    /**
     * Downgrade step when leaving version 19 or above: appends OwnerData.rebuildV3Statements.
     */
    private void addSyncTables(ArrayList<String> sql)
    {
        sql.addAll(OwnerData.rebuildV3Statements());
    }

    /**
     * Downgrade step when leaving version 17 or above: appends TelemetryReport.downgradeSqlV17.
     */
    private void addClientTables(ArrayList<String> sql)
    {
        sql.addAll(TelemetryReport.downgradeSqlV17());
    }

    /**
     * Downgrade step when leaving version 14 or above: one table drop, then the TelemetryReport
     * and CredentialRecord statements.
     */
    private void addMetaTables(ArrayList<String> sql)
    {
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63vU")));
        sql.addAll(TelemetryReport.downgradeSqlV14());
        sql.addAll(CredentialRecord.buildSchemaV10());
    }


    /**
     * Upgrade step for version 19: appends OwnerData.addSecondColumnPairStatements.
     */
    private void addOwnerIndexTables(ArrayList<String> sql)
    {
        sql.addAll(OwnerData.addSecondColumnPairStatements());
    }

    /**
     * Upgrade step for version 12: appends OwnerData.addColumnPairStatements.
     */
    private void addOwnerCookieTables(ArrayList<String> sql)
    {
        sql.addAll(OwnerData.addColumnPairStatements());
    }

    /**
     * Upgrade step for version 13: appends CredentialRecord.buildSchemaV7.
     */
    private void addRemoteTables(ArrayList<String> sql)
    {
        sql.addAll(CredentialRecord.buildSchemaV7());
    }

    /**
     * The literals 1 and 2 are formatted into the SQL. The -1 fallback, used when the query yields
     * no value, reads as false, as does a count of 0.
     */
    private boolean hasBeenUpdatedCookie()
    {
        String sql = String.format(Locale.US, StringDecoder.decode("q63vp"), StringDecoder.decode("q63vP"), StringDecoder.decode("q63vx"), 1, StringDecoder.decode("q63vA"), 2);
        return querySingleIntCell(sql, -1) > 0;
    }

    /**
     * Binds the owner id first and the image uid second, matching the placeholder order of the
     * decoded template.
     */
    final void invalidateOwnerImage(long ownerId, String imgUid)
    {
        String sql = String.format(Locale.US, StringDecoder.decode("q636Mv"), StringDecoder.decode("q636M8"), StringDecoder.decode("q636MB"), StringDecoder.decode("q636MR"), StringDecoder.decode("q636Mn"));
        execSql(sql, new String[] { String.valueOf(ownerId), imgUid });
    }

    /**
     * Binds only the owner id into a decoded UPDATE-style statement run through execSql.
     */
    final void invalidateOwnerLogo(long ownerId)
    {
        String sql = String.format(Locale.US, StringDecoder.decode("q63666"), StringDecoder.decode("q6366M"), StringDecoder.decode("q636Mt"), StringDecoder.decode("q636Mj"));
        execSql(sql, new String[] { String.valueOf(ownerId) });
    }

    /**
     * Downgrade step when leaving version 15 or above: the version-15 downgrade lists of the same
     * five classes that addBeaconTables upgrades, in the same class order.
     */
    private void addInstallTables(ArrayList<String> sql)
    {
        sql.addAll(TelemetryReport.downgradeSqlV15());
        sql.addAll(ModuleRecord.downgradeSqlV15());
        sql.addAll(CacheRecord.downgradeSqlV15());
        sql.addAll(RecordEntity.downgradeSqlV15());
        sql.addAll(DeviceEntity.downgradeSqlV15());
    }

    /**
     * Zero-default form, used by getNumBackReads.
     */
    private int getIntConfig(String key)
    {
        return getIntConfig(key, 0);
    }

    /**
     * Falls back to DEFAULT_INVALID_FRAME_ACK_LIMIT (2) when no row exists.
     */
    final int getInvalidFrameAckLimit()
    {
        return getIntConfig(StringDecoder.decode("q636M7"), DEFAULT_INVALID_FRAME_ACK_LIMIT);
    }

    /**
     * Never returns null: a missing row or null value becomes whatever Defaults.stringOrEmpty
     * returns.
     */
    String getKeyDescription()
    {
        String description = getStringConfig(StringDecoder.decode("q636M4"));
        return Defaults.stringOrEmpty(description);
    }

    /**
     * Falls back to DEFAULT_MESSAGE_TIMEOUT (2000) when no row exists.
     */
    final int getBtleMessageTimeout()
    {
        return getIntConfig(StringDecoder.decode("q63jQ"), DEFAULT_MESSAGE_TIMEOUT);
    }

    /**
     * Stored through the int overload of updateConfig; getCredentialSyncFrequency reads it back
     * with a default of 1440.
     */
    final void setCredentialSyncFrequency(int value)
    {
        updateConfig(StringDecoder.decode("q636qt"), value);
    }

    private double getDoubleConfig(String key)
    {
        return getDoubleConfig(key, 0.0);
    }

    /**
     * Writes one CountedRecord debug row, but only while the cached debug-logging flag is on;
     * otherwise the call does nothing.
     */
    public void log(String tag, String text, BaseRecord.LogLevel level, long modelId, long tm, String sessionId, String blockId)
    {
        if (isCachedDebugLoggingEnabled())
        {
            CountedRecord record = new CountedRecord();
            record.setTimestamp(Long.valueOf(System.currentTimeMillis()));
            record.setLevel(level);
            record.setSource(StringDecoder.decode("q636q4"));
            record.setTag(tag);
            record.setText(text);
            // The device-info string and sessionId are joined with no separator. Through logDebug
            // and its siblings, this parameter receives their value argument, while blockId
            // receives their sessionId.
            record.setMessage(buildDeviceInfoString() + sessionId);
            record.setDetails(blockId);
            // getContext() is passed straight to DeviceInfo, so this needs an initialised context.
            record.setDeviceId(DeviceInfo.getDeviceName(getContext()));
            record.setSystemCode(Long.valueOf(modelId));
            // Uses the cached serial, so a row logged after saveKeySerialNumber picks up the new
            // value on its first query.
            record.setKeySerialNumber(Long.valueOf(getCachedKeySerial()));
            record.setSerialNumber(Long.valueOf(tm));
            // prepareForInsert is called before addObject so the record is ready before it is
            // written.
            record.prepareForInsert();
            addObject(CountedRecord.class, record);
        }
    }

    /**
     * False-default form of the boolean config reader.
     */
    private boolean hasAuthorizedConfig(String key)
    {
        return hasAuthorizedConfig(key, false);
    }

    /**
     * Null-default form; a missing row returns null.
     */
    private Boolean getNullableBooleanConfig(String key)
    {
        return getNullableBooleanConfig(key, null);
    }

    /**
     * An existing row returns its nullable value, which may itself be null; only a missing row
     * yields defaultValue.
     */
    private Boolean getNullableBooleanConfig(String key, Boolean defaultValue)
    {
        ConfigEntry entry = findConfig(key);
        return entry != null ? entry.getNullableBoolean() : defaultValue;
    }

    /**
     * False unless a row for the decoded key stores true.
     */
    boolean isInstallerModeEnabled()
    {
        return hasAuthorizedConfig(StringDecoder.decode("q6366q"));
    }

    void saveInstallerMode(boolean value)
    {
        updateConfig(StringDecoder.decode("q636qG"), value);
    }

    final void setScanForBrokerUuid(boolean value)
    {
        updateConfig(StringDecoder.decode("q636Da"), value);
    }

    /**
     * The first call queries the config table; later calls reuse the boxed value until
     * saveKeySerialNumber clears it. A missing row is cached as 0 through getLongConfig's default.
     */
    private long getCachedKeySerial()
    {
        if (cachedKeySerialNumber == null) cachedKeySerialNumber = getKeySerialNumber();
        return cachedKeySerialNumber;
    }

    /**
     * Returns a LocalOwner wrapping the first owner matching the bound name, with its attachments
     * loaded, or null when none matches.
     */
    final LocalOwner findOwnerByName(String name)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63jV"), StringDecoder.decode("q63jo"));
        String[] args = { name };
        OwnerData ownerData = querySingleObject(OwnerData.class, where, args, null);

        if (ownerData != null)
        {
            fillOwnerRecords(ownerData);
            return new LocalOwner(ownerData);
        }

        return null;
    }

    /**
     * Replaces the owner's attachments field with the CacheRecord2 rows bound to its id, sorted by
     * a decoded order clause; an owner with none gets an empty list.
     */
    private void fillOwnerRecords(OwnerData owner)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63v0"), StringDecoder.decode("q63vz"));
        String[] args = { String.valueOf(owner.getId()) };
        owner.attachments = queryMultipleObjects(CacheRecord2.class, where, args, StringDecoder.decode("q63vO"), null);
    }

    /**
     * Downgrade step when leaving version 11 or above: drops one table by decoded name.
     */
    private void addOwnerTables(ArrayList<String> sql)
    {
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63vD")));
    }

    /**
     * Upgrade step for version 6: appends TelemetryReport.upgradeSqlV6.
     */
    private void addOwnerAddTables(ArrayList<String> sql)
    {
        sql.addAll(TelemetryReport.upgradeSqlV6());
    }

    final void saveDns(String value)
    {
        updateConfig(StringDecoder.decode("q636qb"), value);
    }

    /**
     * No updateConfig overload takes a float, so the value widens to double and goes to the double
     * overload.
     */
    final void setGlobalDiscoveryUpdateFrequency(float vb)
    {
        updateConfig(StringDecoder.decode("q636DD"), vb);
    }

    /**
     * Returns an 18-byte slice of the first cookie in list order whose data type is 48, 49 or 51;
     * a null list, or one with no such cookie, gives null.
     */
    final byte[] getPDAEncryptionKey(ArrayList<CredentialRecord> cList)
    {
        if (cList != null)
        {
            for (CredentialRecord c : cList)
            {
                int type = c.getDataType();

                if (type == 48 || type == 49 || type == 51)
                {
                    byte[] buf = new byte[18];
                    // Copies bytes 15 to 32 inclusive, so the cookie data must hold at least 33
                    // bytes.
                    BinaryCodec.copyBytes(c.getData(), 15, buf, 0, 18);
                    return buf;
                }
            }
        }

        return null;
    }

    /**
     * Reads the first legacy cookie of type 1 and returns bytes 8 to 23 only when the blob is
     * longer than 24 bytes; a missing or shorter blob gives null.
     */
    final byte[] getKPinEncrypted()
    {
        byte[] p = getFirstRawCookieOfLegacyType(1);
        if (p != null && p.length > 24)
        {
            byte[] kPinClear = new byte[16];
            BinaryCodec.copyBytes(p, 8, kPinClear, 0, 16);
            return kPinClear;
        }

        return null;
    }

    /**
     * Fills a decoded format string with the app version, OS version and device id, in that order.
     */
    private String buildDeviceInfoString()
    {
        String result = String.format(Locale.US, StringDecoder.decode("q63ve"),
                DeviceInfo.getAppVersion(getContext()),
                DeviceInfo.getOsVersion(), DeviceInfo.getDeviceId(getContext()));
        return result;
    }

    /**
     * Encrypts the value with a key derived from the Context and stores the ciphertext and its IV
     * as two separate config entries.
     */
    final void savePhonePublicKey(byte[] value)
    {
        byte[] encryptionKey = CryptoHelper.deriveKey(getContext());

        // When no key can be derived, nothing is written and any earlier entries stay.
        if (encryptionKey != null)
        {
            // A fresh random IV is drawn for each save, with the same length as the derived key; a
            // null IV or null value ends the call without writing.
            byte[] iv = CryptoHelper.randomBytes(encryptionKey.length);
            if (iv == null || value == null) return;

            byte[] encrypted = CryptoHelper.aesCbcEncrypt(encryptionKey, iv, value);
            // The ciphertext and IV must be stored as a pair, because getPhonePublicKey needs both
            // entries and the derived key to decrypt.
            updateConfig(StringDecoder.decode("q636qp"), encrypted);
            updateConfig(StringDecoder.decode("q636qi"), iv);
        }
    }

    final void savePhoneTimeTrusted(boolean value)
    {
        updateConfig(StringDecoder.decode("q636q1"), value);
    }

    final void setNoDeviceOnScanSyncDelay(int value)
    {
        updateConfig(StringDecoder.decode("q636D3"), value);
    }

    /**
     * Decrypts with the derived key and stored IV, passing true to aesCipherByFlag. A missing key,
     * ciphertext or IV gives null.
     */
    final byte[] getPhonePrivateKey()
    {
        byte[] encryptionKey = CryptoHelper.deriveKey(getContext());
        byte[] encrypted = getBytesConfig(StringDecoder.decode("q636MQ"));
        byte[] iv = getBytesConfig(StringDecoder.decode("q636Mr"));

        if (encryptionKey != null && encrypted != null && iv != null)
            return CryptoHelper.aesCipherByFlag(encryptionKey, iv, encrypted, true);

        return null;
    }

    /**
     * Falls back to 1.0 when no row exists.
     */
    final float getGlobalIntentToOpenTimeValue()
    {
        return getFloatConfig(StringDecoder.decode("q63jS"), 1.0F);
    }

    /**
     * The int serial is formatted into the SQL text, not bound; returns the first matching blob,
     * or null.
     */
    final byte[] fetchEnvironmentKey(int keyboxSerialNumber)
    {
        String sql = String.format(Locale.US, StringDecoder.decode("q63tS"), StringDecoder.decode("q63tC"), StringDecoder.decode("q63t5"), StringDecoder.decode("q63te"), keyboxSerialNumber);
        return querySingleBlobCell(sql, null);
    }

    /**
     * False until savePhoneTimeTrusted stores true.
     */
    final boolean isPhoneTimeTrusted()
    {
        return hasAuthorizedConfig(StringDecoder.decode("q6366D"));
    }

    /**
     * Falls back to -120 when no row exists.
     */
    final int getGlobalRssiOutOfRangeFilterLevelValue()
    {
        return getIntConfig(StringDecoder.decode("q63jP"), -120);
    }

    /**
     * Defaults to true, so setGlobalFilterByPermission(null), which deletes the row, brings the
     * value back to true.
     */
    final boolean isGlobalFilterByPermission()
    {
        return hasAuthorizedConfig(StringDecoder.decode("q63j5"), true);
    }

    /**
     * Returns the stored nullable value when a row exists, otherwise
     * ScanDefaults.DEFAULT_INCLUDE_OWNER_PERMISSIONS.
     */
    final Boolean getGlobalIncludeOwnerPermissions()
    {
        Boolean defaultValue = ScanDefaults.DEFAULT_INCLUDE_OWNER_PERMISSIONS;
        return getNullableBooleanConfig(StringDecoder.decode("q63je"), defaultValue);
    }

    /**
     * Falls back to 10.0 when no row exists.
     */
    final float getGlobalScanRestartWatchdogTimeout()
    {
        return getFloatConfig(StringDecoder.decode("q63jx"), 10.0F);
    }

    /**
     * The && short-circuits, so the config cookie's date range is checked only when
     * hasBeenUpdatedCookie finds a count above 0.
     */
    final boolean isKeyUpdated()
    {
        return hasBeenUpdatedCookie() && isConfigCookieCurrent();
    }

    /**
     * Binds 1 as the where argument, orders by a formatted decoded clause, and passes limit as the
     * limit text.
     */
    final ArrayList<CountedRecord> listOldestPendingDebugLog(int limit)
    {
        String orderBy = String.format(Locale.US, StringDecoder.decode("q6366P"), StringDecoder.decode("q6366A"));
        String args[] = { String.valueOf(1) };

        return queryMultipleObjects(CountedRecord.class, StringDecoder.decode("q6366p"), args, orderBy, String.valueOf(limit));
    }

    /**
     * No filter; the order clause is formatted from decoded strings and limit caps the row count.
     */
    final ArrayList<TelemetryReport> listOldestTrackings(int limit)
    {
        String orderBy = String.format(Locale.US, StringDecoder.decode("q63661"), StringDecoder.decode("q6366i"));

        return queryMultipleObjects(TelemetryReport.class, null, null, orderBy, String.valueOf(limit));
    }

    /**
     * Always stores a plain boolean, while getGlobalIncludeOwnerPermissions reads it back as a
     * nullable Boolean.
     */
    final void setGlobalIncludeOwnerPermissions(boolean value)
    {
        updateConfig(StringDecoder.decode("q636qj"), value);
    }

    /**
     * Stores the enum constant's name. getBeaconLoggingMode parses it with valueOf, so renaming a
     * constant makes old rows throw IllegalArgumentException on read.
     */
    final void setBeaconLoggingMode(BeaconLoggingMode mode)
    {
        String value = mode.name();
        updateConfig(StringDecoder.decode("q636qO"), value);
    }

    /**
     * 5 and 53 are formatted in and the keybox serial is bound; returns the first row by the
     * decoded order clause, or null.
     */
    final CredentialRecord fetchKeyDeviceProtobufCookie(long keyboxSerialNumber)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63tB"), StringDecoder.decode("q63t8"), 5, StringDecoder.decode("q63tR"), 53, StringDecoder.decode("q63tn"));
        String[] args = { String.valueOf(keyboxSerialNumber) };

        return querySingleObject(CredentialRecord.class, where, args, StringDecoder.decode("q63tv"));
    }

    /**
     * 51 is formatted in and the system code is bound; returns the first row by the decoded order
     * clause, or null.
     */
    final CredentialRecord fetchKeyOwnerLegacyCookie(long systemCode)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63jM"), StringDecoder.decode("q63tt"), 51, StringDecoder.decode("q63tj"));
        String[] args = { String.valueOf(systemCode) };

        return querySingleObject(CredentialRecord.class, where, args, StringDecoder.decode("q63j6"));
    }

    /**
     * 5 and 54 are formatted in and the system code is bound; returns the first row by the decoded
     * order clause, or null.
     */
    final CredentialRecord fetchKeyOwnerProtobufCookie(long systemCode)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63ju"), StringDecoder.decode("q63jU"), 5, StringDecoder.decode("q63jq"), 54, StringDecoder.decode("q63jD"));
        String[] args = { String.valueOf(systemCode) };

        return querySingleObject(CredentialRecord.class, where, args, StringDecoder.decode("q63j7"));
    }

    /**
     * Returns the first NonceRecord for the bound keybox serial under the decoded order clause, or
     * null.
     */
    NonceRecord fetchRemoteProgrammingCookie(long keyboxSn)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63jJ"), StringDecoder.decode("q63j3"));
        String[] args = { String.valueOf(keyboxSn) };

        return querySingleObject(NonceRecord.class, where, args, StringDecoder.decode("q63ja"));
    }

    /**
     * Looks for a first matching cookie under one decoded column with 1 bound, then under another
     * column with 0; both attempts share the same where template and order.
     */
    final CredentialRecord getFirstIdCookie()
    {
        String whereFormat = StringDecoder.decode("q63j8");
        String fields = String.format(Locale.US, whereFormat, StringDecoder.decode("q63jn"));
        String args[] = { String.valueOf(1) };
        String order = StringDecoder.decode("q63jB");
        CredentialRecord record = querySingleObject(CredentialRecord.class, fields, args, order);

        // The second attempt runs only when the first found nothing; its null result is returned
        // as is.
        if (record == null)
        {
            fields = String.format(Locale.US, whereFormat, StringDecoder.decode("q63jv"));
            String[] newArgs = { String.valueOf(0) };
            return querySingleObject(CredentialRecord.class, fields, newArgs, order);
        }

        return record;
    }

    /**
     * Same decryption path as getPhonePrivateKey, but reading the public-key ciphertext and IV
     * entries.
     */
    final byte[] getPhonePublicKey()
    {
        byte[] encryptionKey = CryptoHelper.deriveKey(getContext());
        byte[] encrypted = getBytesConfig(StringDecoder.decode("q636MW"));
        byte[] iv = getBytesConfig(StringDecoder.decode("q636Mw"));

        if (encryptionKey != null && encrypted != null && iv != null)
            return CryptoHelper.aesCipherByFlag(encryptionKey, iv, encrypted, true);

        return null;
    }

    /**
     * Encodes the token to bytes with ByteUtil.encodeText, then encrypts and stores it like the
     * phone keys; getSyncToken reverses both steps.
     */
    final void saveSyncToken(String syncToken)
    {
        byte[] encryptionKey = CryptoHelper.deriveKey(getContext());

        if (encryptionKey != null)
        {
            byte[] iv = CryptoHelper.randomBytes(encryptionKey.length);
            byte[] value = ByteUtil.encodeText(syncToken);

            // A null IV or a null encoded value ends the call without touching the stored entries.
            if (iv == null || value == null) return;

            byte[] encrypted = CryptoHelper.aesCbcEncrypt(encryptionKey, iv, value);
            updateConfig(StringDecoder.decode("q636qk"), encrypted);
            updateConfig(StringDecoder.decode("q636qz"), iv);
        }
    }

    final void setBrokerConnectAttempts(int value)
    {
        updateConfig(StringDecoder.decode("q636qn"), value);
    }

    /**
     * The value 1 and two decoded names are formatted into the statement; no arguments are bound.
     */
    final void markAllDebugLogsPending()
    {
        String sql = String.format(Locale.US, StringDecoder.decode("q636qy"), StringDecoder.decode("q636qh"), StringDecoder.decode("q636qT"), 1);
        execSql(sql);
    }

    /**
     * Null is stored as whatever Defaults.stringOrEmpty returns, so getKeyName never sees a stored
     * null.
     */
    void saveKeyName(String value)
    {
        String noNull = Defaults.stringOrEmpty(value);
        updateConfig(StringDecoder.decode("q636qC"), noNull);
    }

    /**
     * Stored as given, without the CryptoHelper encryption used for the phone keys and tokens.
     */
    final void saveEncryptionKey(byte[] value)
    {
        updateConfig(StringDecoder.decode("q636qY"), value);
    }

    /**
     * Each updateConfig overload wraps the value in the matching ConfigEntry constructor and hands
     * it to updateObject. The compiler picks the overload from the argument's static type.
     */
    private void updateConfig(String key, long value)
    {
        ConfigEntry entry = new ConfigEntry(key, value);
        updateObject(ConfigEntry.class, entry);
    }

    private void updateConfig(String key, double value)
    {
        ConfigEntry entry = new ConfigEntry(key, value);
        updateObject(ConfigEntry.class, entry);
    }

    private void updateConfig(String key, int value)
    {
        ConfigEntry entry = new ConfigEntry(key, value);
        updateObject(ConfigEntry.class, entry);
    }

    private void updateConfig(String key, boolean value)
    {
        ConfigEntry entry = new ConfigEntry(key, value);
        updateObject(ConfigEntry.class, entry);
    }

    private void updateConfig(String key, byte[] value)
    {
        ConfigEntry entry = new ConfigEntry(key, value);
        updateObject(ConfigEntry.class, entry);
    }

    private void updateConfig(String key, String value)
    {
        ConfigEntry entry = new ConfigEntry(key, value);
        updateObject(ConfigEntry.class, entry);
    }

    /**
     * Zero-default form, used by getKeySerialNumber and the last-sync-time getters.
     */
    private long getLongConfig(String key)
    {
        return getLongConfig(key, 0L);
    }

    /**
     * The first call reads the config table; after that the Boolean field answers until
     * saveDebugLoggingEnabled changes it.
     */
    final boolean isCachedDebugLoggingEnabled()
    {
        if (cachedDebugLoggingEnabled == null) cachedDebugLoggingEnabled = hasDebugLoggingDefault();
        return cachedDebugLoggingEnabled;
    }

    private long getLongConfig(String key, long defaultValue)
    {
        ConfigEntry entry = findConfig(key);
        return entry != null ? entry.getLongValue() : defaultValue;
    }

    /**
     * Follows serial to device cookie (protobuf before legacy), then to its owner name, then to
     * the owner's system code; a null at any step returns null.
     */
    final Long lookupOwnerSystemCodeByModuleSerial(Long serial)
    {
        if (serial == null)
            return null;

        CredentialRecord ownerCookie = fetchKeyDeviceCookie(serial);

        if (ownerCookie == null)
            return null;

        String ownerName = ownerCookie.getDeviceOwnerName();

        if (ownerName == null)
            return null;

        return lookupOwnerSystemCode(ownerName);
    }

    /**
     * Null-default form; getDns and getPendingUserPin return null when no row exists.
     */
    private String getStringConfig(String key)
    {
        return getStringConfig(key, null);
    }

    /**
     * 52 is formatted in and the keybox serial is bound; fetchKeyDeviceCookie falls back to this
     * when no protobuf cookie exists.
     */
    final CredentialRecord fetchKeyDeviceLegacyCookie(long keyboxSerialNumber)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63t0"), StringDecoder.decode("q63tk"), 52, StringDecoder.decode("q63tz"));
        String[] args = { String.valueOf(keyboxSerialNumber) };

        return querySingleObject(CredentialRecord.class, where, args, StringDecoder.decode("q63tO"));
    }

    private String getStringConfig(String key, String defaultValue)
    {
        ConfigEntry entry = findConfig(key);
        return entry != null ? entry.getStringValue() : defaultValue;
    }

    /**
     * Returns the bytes saveEncryptionKey stored, or null; hasClientBeenAuthorized checks them for
     * length.
     */
    final byte[] getEncryptionKey()
    {
        return getBytesConfig(StringDecoder.decode("q63jk"));
    }

    final byte[] getAuthorizationId()
    {
        return getBytesConfig(StringDecoder.decode("q63jI"));
    }

    /**
     * When no row exists, the fallback is a second decoded string rather than null.
     */
    final String getInventoryDns()
    {
        return getStringConfig(StringDecoder.decode("q636Ms"), StringDecoder.decode("q636Mm"));
    }

    /**
     * Falls back to 0.75 when no row exists.
     */
    final float getGlobalRssiAverageParamValue()
    {
        return getFloatConfig(StringDecoder.decode("q63jA"), 0.75F);
    }

    /**
     * Same encrypt-and-store scheme as savePhonePublicKey, with its own ciphertext and IV keys.
     */
    final void savePhonePrivateKey(byte[] value)
    {
        byte[] encryptionKey = CryptoHelper.deriveKey(getContext());

        if (encryptionKey != null)
        {
            byte[] iv = CryptoHelper.randomBytes(encryptionKey.length);

            if (iv == null || value == null)
                return;

            byte[] encrypted = CryptoHelper.aesCbcEncrypt(encryptionKey, iv, value);
            updateConfig(StringDecoder.decode("q636qA"), encrypted);
            updateConfig(StringDecoder.decode("q636qP"), iv);
        }
    }

    final void setPendingUserPin(String value)
    {
        updateConfig(StringDecoder.decode("q636DJ"), value);
    }

    /**
     * Falls back to 6.0 when no row exists.
     */
    final float getGlobalRssiFilterLevelValue()
    {
        return getFloatConfig(StringDecoder.decode("q63ji"), 6.0F);
    }

    /**
     * Never returns null; pairs with saveKeyName, which also stores no null.
     */
    String getKeyName()
    {
        String keyName = getStringConfig(StringDecoder.decode("q636M3"));
        return Defaults.stringOrEmpty(keyName);
    }

    /**
     * Requires client authorization first, so a stored token still reads as absent when the DNS,
     * authorization id or encryption key is missing.
     */
    final boolean hasKPinToken()
    {
        if (!hasClientBeenAuthorized()) return false;
        byte[] token = getKPinToken();
        return token != null && token.length > 0;
    }

    final void saveAuthorizationId(byte[] bytes)
    {
        updateConfig(StringDecoder.decode("q636qL"), bytes);
    }

    /**
     * Checks the DNS, the authorization id and the encryption key in that order, returning false
     * at the first one that is null or empty.
     */
    final boolean hasClientBeenAuthorized()
    {
        String dns = getDns();
        if (dns == null || dns.length() == 0) return false;
        byte[] id = getAuthorizationId();
        if (id == null || id.length == 0) return false;
        byte[] key = getEncryptionKey();
        return key != null && key.length > 0;
    }

    /**
     * Decrypts the stored token with the derived key and IV; null when any of the three is
     * missing.
     */
    final byte[] getKPinToken()
    {
        byte[] key = CryptoHelper.deriveKey(getContext());
        byte[] token = getBytesConfig(StringDecoder.decode("q636M9"));
        byte[] iv = getBytesConfig(StringDecoder.decode("q636MK"));
        if (key != null && token != null && iv != null) return CryptoHelper.aesCipherByFlag(key, iv, token, true);
        return null;
    }

    /**
     * 6 is formatted in and the keybox serial is bound; returns every match under the decoded
     * order clause.
     */
    ArrayList<CredentialRecord> getRemoteProgrammingCookies(long keyboxSn)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q636MF"), StringDecoder.decode("q636ME"), 6, StringDecoder.decode("q636Mg"));
        String[] args = {String.valueOf(keyboxSn)};

        return queryMultipleObjects(CredentialRecord.class, where, args, StringDecoder.decode("q636MH"), null);
    }

    /**
     * 17 is formatted in and the keybox serial is bound; returns the first match or null.
     */
    CredentialRecord getCryptoRollCookie(long keyboxSn)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63jG"), StringDecoder.decode("q63jb"), 17, StringDecoder.decode("q63jY"));
        String[] args = {String.valueOf(keyboxSn)};

        return querySingleObject(CredentialRecord.class, where, args, StringDecoder.decode("q63jl"));
    }

    final void setSyncTimeout(long value)
    {
        updateConfig(StringDecoder.decode("q636Do"), value);
    }

    /**
     * Clearing the cache before the write means the next log() reloads the serial rather than
     * using the old one.
     */
    final void saveKeySerialNumber(long value)
    {
        cachedKeySerialNumber = null;
        updateConfig(StringDecoder.decode("q636qS"), value);
    }

    /**
     * Tells whether the current time falls inside the first config cookie's expiration range.
     */
    private boolean isConfigCookieCurrent()
    {
        String tag = StringDecoder.decode("q63vi");
        String message = StringDecoder.decode("q63v1");

        try
        {
            CredentialRecord cookie = getFirstConfigCookie();

            if (cookie != null)
            {
                Long startLong = cookie.getExpirationStart();
                Long endLong = cookie.getExpirationEnd();

                // Each missing bound is recorded through logDebug, which writes a row only while
                // debug logging is on.
                if (startLong == null)
                    logDebug("TRDatabase", "isConfigCookieUpdatedForToday", 0L, 0L, "Cookie Start Long is null", ByteUtil.toHex(cookie.getData()));

                if (endLong == null)
                    logDebug("TRDatabase", "isConfigCookieUpdatedForToday", 0L, 0L, "Cookie End Long is null", ByteUtil.toHex(cookie.getData()));

                if (startLong == null || endLong == null)
                    return false;

                long start = startLong;
                long end = endLong;
                long now = System.currentTimeMillis();

                StringBuilder builder = new StringBuilder(message);
                builder.append(DateUtils.formatUtc(start));
                builder.append(", CookieEnd: ");
                builder.append(DateUtils.formatUtc(end));
                builder.append(", UTCNow: ").append(DateUtils.formatUtc(now));

                Log2.log(TrDatabase.class, tag, builder.toString());

                // Both bounds are inclusive, so a now equal to end still counts as current.
                return now >= start && now <= end;
            }
        }
        catch (Exception e)
        {
            // Any exception, for example from parsing the cookie, is logged and the method returns
            // false.
            Log2.logFailure(TrDatabase.class, tag, StringDecoder.decode("q63vX"), e);
        }

        return false;
    }

    final long getBrokerCommSetupTimeout()
    {
        // Falls back to DEFAULT_BROKER_COMM_SETUP_TIMEOUT (60000) when no row exists.
        return getLongConfig(StringDecoder.decode("q63jh"), DEFAULT_BROKER_COMM_SETUP_TIMEOUT);
    }

    final int getBrokerConnectAttempts()
    {
        return getIntConfig(StringDecoder.decode("q63jT"), DEFAULT_BROKER_CONNECT_ATTEMPTS);
    }

    final long getBrokerConnectTimeout()
    {
        // Falls back to DEFAULT_BROKER_CONNECT_TIMEOUT (10000) when no row exists.
        return getLongConfig(StringDecoder.decode("q63jy"), DEFAULT_BROKER_CONNECT_TIMEOUT);
    }

    final int getBtlePostConnectSleep()
    {
        return getIntConfig(StringDecoder.decode("q63jr"), DEFAULT_POST_CONNECT_SLEEP_TIME);
    }

    final int getCredentialSyncFrequency()
    {
        return getIntConfig(StringDecoder.decode("q63jc"), DEFAULT_CREDENTIAL_SYNC_FREQUENCY);
    }

    final boolean getAutosyncEnabled()
    {
        return hasAuthorizedConfig(StringDecoder.decode("q63jZ"), DEFAULT_AUTOSYNC_ENABLED);
    }

    /**
     * A missing row defaults to the name of BeaconLoggingMode.Off. A stored name that matches no
     * constant makes valueOf throw IllegalArgumentException.
     */
    final BeaconLoggingMode getBeaconLoggingMode()
    {
        String defaultName = BeaconLoggingMode.Off.name();
        String value = getStringConfig(StringDecoder.decode("q63jN"), defaultName);
        return BeaconLoggingMode.valueOf(value);
    }

    final String getDns()
    {
        return getStringConfig(StringDecoder.decode("q63jX"));
    }

    /**
     * Null-default form for blob config entries.
     */
    private byte[] getBytesConfig(String key)
    {
        return getBytesConfig(key, null);
    }

    /**
     * Used by every int getter; entry.getIntValue() decides how the stored value converts.
     */
    private int getIntConfig(String key, int defaultValue)
    {
        ConfigEntry entry = findConfig(key);
        return entry != null ? entry.getIntValue() : defaultValue;
    }

    private double getDoubleConfig(String key, double defaultValue)
    {
        ConfigEntry entry = findConfig(key);
        return entry != null ? entry.getDoubleValue() : defaultValue;
    }

    final void clearClientMetaData()
    {
        truncateTable(StringDecoder.decode("q63t7"));
    }

    /**
     * Prefers the protobuf cookie and falls back to the legacy one only when no protobuf cookie
     * exists.
     */
    final CredentialRecord fetchKeyDeviceCookie(long keyboxSn)
    {
        CredentialRecord protobufCookie = fetchKeyDeviceProtobufCookie(keyboxSn);

        if (protobufCookie != null)
            return protobufCookie;

        return fetchKeyDeviceLegacyCookie(keyboxSn);
    }

    /**
     * True when tr_cookie holds a row for this system code with type 49 or 51.
     */
    boolean hasSystemAuthCookie(long systemCode)
    {
        String tag = StringDecoder.decode("q636MO");

        // Synchronises on this, the same monitor as getAuthenticationCookies and the synchronized
        // logObjectsOf.
        synchronized (this)
        {
            StringBuilder builder = new StringBuilder(tag).append(Long.toHexString(systemCode));
            Log2.log(TrDatabase.class, "hasSystemAuthCookie", builder.toString());

            ArrayList<Object> args = new ArrayList<>();
            StringBuilder where = new StringBuilder();

            // A system code of 0 leaves the where text empty and the argument array empty.
            if (systemCode != 0L)
            {
                where.append(String.format(Locale.US, "%s = ? AND %s IN (?,?)", "system_code", "type"));
                args.add(String.valueOf(systemCode));
                args.add(String.valueOf(49));
                args.add(String.valueOf(51));
            }

            // Copies the boxed list into a String[] for the query API; every element added above
            // is a String, so the casts hold.
            String[] argv = new String[args.size()];
            for (int i = 0; i < args.size(); i++)
                argv[i] = (String) args.get(i);

            String whereClause = where.toString();
            String argsClause = ByteUtil.join(argv, ", ");
            Log2.log(TrDatabase.class, "hasSystemAuthCookie", "WHERE: " + whereClause + ", Args: " + argsClause);

            return countRecordsInTable("tr_cookie", where.toString(), argv) > 0;
        }
    }

    /**
     * Inserts the beacon as a new RecordEntity row.
     */
    void logBeacon(RecordEntity beacon)
    {
        addObject(RecordEntity.class, beacon);
    }

    /**
     * Loads CacheRecords, optionally filtered by a prefix, attaches each one's modules, and wraps
     * each in a FirmwareBundle.
     */
    ArrayList<FirmwareBundle> listFirmwareSets(String criteriaPrefix)
    {
        String whereFormat = StringDecoder.decode("q6366g");
        String fields;
        String[] args;

        // A null or empty prefix means no filter at all, so every cache record is loaded.
        if (criteriaPrefix != null && criteriaPrefix.length() > 0)
        {
            fields = String.format(Locale.US, whereFormat, StringDecoder.decode("q6366F"));
            // The bound argument is a decoded text followed by criteriaPrefix.
            String source = new StringBuilder(StringDecoder.decode("q6366H")).append(criteriaPrefix).toString();
            args = new String[] { source };
        }
        else
        {
            fields = null;
            args = null;
        }

        ArrayList<CacheRecord> cacheRecords = queryMultipleObjects(CacheRecord.class, fields, args, null, null);
        ArrayList<FirmwareBundle> bundles = new ArrayList<>();

        for (CacheRecord cacheRecord : cacheRecords)
        {
            // Modules are matched by the record's row id unless it has a non-empty link, in which
            // case they are matched by the link. Each record costs one extra query.
            String moduleFields = String.format(Locale.US, whereFormat, StringDecoder.decode("q6366d"));
            String[] moduleArgs = { String.valueOf(cacheRecord.getRowId()) };
            String link = cacheRecord.getLink();

            if (link != null && link.length() > 0)
            {
                moduleFields = String.format(Locale.US, whereFormat, StringDecoder.decode("q6366L"));
                moduleArgs = new String[] { String.valueOf(cacheRecord.getLink()) };
            }

            ArrayList<ModuleRecord> modules = queryMultipleObjects(ModuleRecord.class, moduleFields, moduleArgs, null, null);
            cacheRecord.setModules(modules);

            FirmwareBundle bundle = new FirmwareBundle(cacheRecord);
            bundles.add(bundle);
        }

        return bundles;
    }

    /**
     * Each DeviceRecord bound to the owner's id is wrapped with the same owner object.
     */
    ArrayList<LocalDeviceName> listDeviceNames(LocalOwner owner)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q6366E"), StringDecoder.decode("q6366w"));
        String[] args = { String.valueOf(owner.getId()) };
        ArrayList<DeviceRecord> records = queryMultipleObjects(DeviceRecord.class, where, args, null, null);
        ArrayList<LocalDeviceName> names = new ArrayList<>();

        for (DeviceRecord record : records)
            names.add(new LocalDeviceName(record, owner));

        return names;
    }

    /**
     * Loads every DeviceEntity, then one DeviceNameRecord query per device, bound by its row id
     * and sorted by a decoded clause.
     */
    ArrayList<DeviceEntity> listAllDeviceEntities()
    {
        ArrayList<DeviceEntity> devices = queryMultipleObjects(DeviceEntity.class, null, null, null, null);

        for (DeviceEntity device : devices)
        {
            String where = String.format(Locale.US, StringDecoder.decode("q63663"), StringDecoder.decode("q63664"));
            String[] args = { String.valueOf(device.getRowId()) };
            ArrayList<DeviceNameRecord> names = queryMultipleObjects(DeviceNameRecord.class, where, args, StringDecoder.decode("q6366J"), null);
            // Clearing before adding means reloading into the same objects does not duplicate
            // names.
            device.deviceNames.clear();
            device.deviceNames.addAll(names);
        }

        return devices;
    }

    private float getFloatConfig(String key)
    {
        return getFloatConfig(key, 0.0F);
    }

    /**
     * Used by every float getter; a missing row returns defaultValue.
     */
    private float getFloatConfig(String key, float defaultValue)
    {
        ConfigEntry entry = findConfig(key);
        return entry != null ? entry.getFloatValue() : defaultValue;
    }

    final void setGlobalOutOfRangeTimeout(long value)
    {
        updateConfig(StringDecoder.decode("q636D4"), value);
    }

    /**
     * Returns one long per row of a query formatted from two decoded strings, with no arguments.
     */
    ArrayList<Long> listOwnerIds()
    {
        String sql = String.format(Locale.US, StringDecoder.decode("q63668"), StringDecoder.decode("q6366R"), StringDecoder.decode("q6366n"));
        return listSingleLongColumn(sql, null);
    }

    /**
     * Looks for a first match with 2 bound, then falls back to another column with 1 bound;
     * isConfigCookieCurrent and getKeyholderTimeZoneOffset rely on the result.
     */
    final CredentialRecord getFirstConfigCookie()
    {
        String whereFormat = StringDecoder.decode("q63j0");
        String where = String.format(Locale.US, whereFormat, StringDecoder.decode("q63jz"));
        String[] args = {String.valueOf(2)};
        String order = StringDecoder.decode("q63jO");
        CredentialRecord record = querySingleObject(CredentialRecord.class, where, args, order);

        // The second attempt runs only when the first found nothing.
        if (record == null)
        {
            where = String.format(Locale.US, whereFormat, StringDecoder.decode("q63jR"));
            String[] newArgs = {String.valueOf(1)};
            return querySingleObject(CredentialRecord.class, where, newArgs, order);
        }

        return record;
    }

    final void setGlobalScanRestartWatchdogTimeout(float value)
    {
        updateConfig(StringDecoder.decode("q636DU"), value);
    }

    /**
     * Decrypts the stored key just to test it, so a missing derived key also reads as no public
     * key.
     */
    final boolean hasPhonePublicKey()
    {
        byte[] publicKey = getPhonePublicKey();
        return publicKey != null && publicKey.length > 0;
    }

    /**
     * Deletes a keybox's rows from two tables using one where template and column, with the serial
     * bound in each.
     */
    void removeFirmwareSets(long keyboxSn)
    {
        String column = StringDecoder.decode("q636qg");
        String whereFormat = StringDecoder.decode("q636qF");
        String where = String.format(Locale.US, whereFormat, column);
        String[] args = { String.valueOf(keyboxSn) };
        delete(StringDecoder.decode("q636qH"), where, args);

        String moduleWhere = String.format(Locale.US, whereFormat, column);
        String[] moduleArgs = { String.valueOf(keyboxSn) };
        delete(StringDecoder.decode("q636qd"), moduleWhere, moduleArgs);
    }

    final String getPendingUserPin()
    {
        return getStringConfig(StringDecoder.decode("q636My"));
    }

    void saveKeyDescription(String value)
    {
        String noNull = Defaults.stringOrEmpty(value);
        updateConfig(StringDecoder.decode("q636qe"), noNull);
    }

    /**
     * Deletes from two tables by matching the bundle's details string in a different decoded
     * column for each.
     */
    void removeFirmwareSet(FirmwareBundle bundle)
    {
        String whereFormat = StringDecoder.decode("q636qr");
        String where = String.format(Locale.US, whereFormat, StringDecoder.decode("q636qQ"));
        String[] args = { bundle.details };
        delete(StringDecoder.decode("q636qW"), where, args);

        String moduleWhere = String.format(Locale.US, whereFormat, StringDecoder.decode("q636qw"));
        String[] moduleArgs = { bundle.details };
        delete(StringDecoder.decode("q636qE"), moduleWhere, moduleArgs);
    }

    void setInvalidFrameAckLimit(int value)
    {
        updateConfig(StringDecoder.decode("q636D9"), value);
    }

    final void setGlobalRssiAverageWatchdog(float value)
    {
        updateConfig(StringDecoder.decode("q636Dq"), value);
    }

    /**
     * Inserts the set, then its modules; unlike replaceFirmwareSets, no keybox id is stamped here.
     */
    void addFirmwareSet(CacheRecord set)
    {
        addObject(CacheRecord.class, set);
        bulkInsert(ModuleRecord.class, set.getModules());
    }

    /**
     * Inserts the device, then its names linked to the new row id, then logs both tables.
     */
    void addDeviceEntity(DeviceEntity device)
    {
        // The row id must come from the object addObject returns, because each name's deviceId is
        // set from it before the names are inserted.
        DeviceEntity added = addObject(DeviceEntity.class, device);

        for (DeviceNameRecord name : device.deviceNames)
            name.deviceId = added.getRowId();

        bulkInsert(DeviceNameRecord.class, device.deviceNames);

        String deviceTable = StringDecoder.decode("q63v8");
        String column = StringDecoder.decode("q63vB");
        logTable(deviceTable, column);
        logTable(StringDecoder.decode("q63vv"), column);
    }

    /**
     * The type is formatted into the SQL and the second parameter is bound as the only argument;
     * returns the first match or null.
     */
    final CredentialRecord getCookieByTypeAndKeyboxSerialNumber(int type, long systemCode)
    {
        String fields = String.format(Locale.US, StringDecoder.decode("q63jd"), StringDecoder.decode("q63jF"), type, StringDecoder.decode("q63jH"));
        String[] args = { String.valueOf(systemCode) };

        return querySingleObject(CredentialRecord.class, fields, args, StringDecoder.decode("q63jL"));
    }

    /**
     * Stores a type 13 report for a finished remote-programming action and writes a debug log
     * entry describing it.
     */
    void addTrackingFromRemoteProgram(BrokerAction finishedCommand, long systemCode)
    {
        TelemetryReport report = new TelemetryReport();
        report.setFromAction(finishedCommand);
        report.setType(Integer.valueOf(13));
        report.setKeySerialNumber(getKeySerialNumber());
        report.setSystemCode(Long.valueOf(systemCode));

        addObject(TelemetryReport.class, report);

        String deviceKey = report.getDeviceKey();
        String commandString = report.toJson(false).toString();

        // Passes 0 as the system code and the action's serial number in the timestamp position;
        // the JSON text ends up in the log row's message after the device info.
        logDebug(StringDecoder.decode("q63tq"), deviceKey, 0L, finishedCommand.serialNumber, commandString, report.getSessionId());
    }

    /**
     * Like addTrackingFromRemoteProgram, but takes the system code from the action, copies the
     * cookie's permission id, sets a random UUID identifier, and returns the report.
     */
    TelemetryReport addTrackingFromAutomaticRemoteProgram(BrokerAction finishedCommand, CredentialRecord remoteCookie)
    {
        TelemetryReport report = new TelemetryReport();
        report.setFromAction(finishedCommand);
        report.setType(Integer.valueOf(13));
        report.setKeySerialNumber(getKeySerialNumber());
        report.setSystemCode(Long.valueOf(finishedCommand.systemCode));
        report.setProgrammingId(remoteCookie.getPermissionId());
        report.setIdentifier(ByteUtil.randomUuid());

        addObject(TelemetryReport.class, report);

        String deviceKey = report.getDeviceKey();
        String commandString = report.toJson(false).toString();

        logDebug(StringDecoder.decode("q63tM"), deviceKey, 0L, finishedCommand.serialNumber, commandString, report.getSessionId());

        // The remote cookie is deleted only after its report has been stored.
        deleteObject(CredentialRecord.class, remoteCookie);

        return report;
    }

    /**
     * Stores a report only when TelemetryReport.typeForAction gives a type other than -1;
     * otherwise returns null and writes nothing.
     */
    TelemetryReport addTrackingFromBrokerAction(BrokerAction action)
    {
        int type = TelemetryReport.typeForAction(action);

        if (type != -1)
        {
            TelemetryReport report = new TelemetryReport();
            report.setFromAction(action);
            report.setType(Integer.valueOf(type));
            report.setKeySerialNumber(getKeySerialNumber());

            addObject(TelemetryReport.class, report);

            String deviceKey = report.getDeviceKey();
            String commandString = report.toJson(false).toString();

            logDebug(StringDecoder.decode("q63t6"), deviceKey, 0L, action.serialNumber, commandString, report.getSessionId());

            return report;
        }

        return null;
    }

    /**
     * Type 32 report with a random UUID identifier; the crypto-roll cookie is deleted after the
     * report is stored.
     */
    TelemetryReport addCryptoRollTracking(BrokerAction finishedCommand, CredentialRecord remoteCookie)
    {
        TelemetryReport report = new TelemetryReport();
        report.setFromAction(finishedCommand);
        report.setType(Integer.valueOf(32));
        report.setKeySerialNumber(getKeySerialNumber());
        report.setSystemCode(Long.valueOf(finishedCommand.systemCode));
        report.setIdentifier(ByteUtil.randomUuid());

        addObject(TelemetryReport.class, report);

        String deviceKey = report.getDeviceKey();
        String commandString = report.toJson(false).toString();

        logDebug(StringDecoder.decode("q63vn"), deviceKey, 0L, finishedCommand.serialNumber, commandString, report.getSessionId());

        deleteObject(CredentialRecord.class, remoteCookie);

        return report;
    }

    /**
     * Type 3 report without a system code, followed by a debug log entry.
     */
    void addFlashCompleteTracking(BrokerAction finishedCommand)
    {
        TelemetryReport report = new TelemetryReport();
        report.setFromAction(finishedCommand);
        report.setType(Integer.valueOf(3));
        report.setKeySerialNumber(getKeySerialNumber());

        addObject(TelemetryReport.class, report);

        String deviceKey = report.getDeviceKey();
        String commandString = report.toJson(false).toString();

        logDebug(StringDecoder.decode("q63vt"), deviceKey, 0L, finishedCommand.serialNumber, commandString, report.getSessionId());
    }

    /**
     * Records a DeviceRecord2 row with the action's serial, the current time, the system code, and
     * the action's sequence number as the last-seen value.
     */
    void addRemoteProgrammingCompletion(BrokerAction finishedCommand, long systemCode)
    {
        DeviceRecord2 completion = new DeviceRecord2();
        completion.setDeviceSerial(Long.valueOf(finishedCommand.serialNumber));
        completion.setUpdatedTime(Long.valueOf(System.currentTimeMillis()));
        completion.setUpdatedSystemCode(Long.valueOf(systemCode));
        completion.setLastSeen(Long.valueOf(finishedCommand.sequenceNumber));
        addObject(DeviceRecord2.class, completion);
    }

    /**
     * Forwards to log(), where deviceHex becomes the record text, systemCode the system code,
     * timeStamp the serial number, value the message suffix and sessionId the details.
     */
    void logDebug(String tag, String deviceHex, long systemCode, long timeStamp, String value, String sessionId)
    {
        log(tag, deviceHex, BaseRecord.LogLevel.Debug, systemCode, timeStamp, value, sessionId);
    }

    void logInfo(String tag, String deviceHex, long systemCode, long timeStamp, String value, String sessionId)
    {
        log(tag, deviceHex, BaseRecord.LogLevel.Info, systemCode, timeStamp, value, sessionId);
    }

    void logWarn(String tag, String deviceHex, long systemCode, long timeStamp, String value, String sessionId)
    {
        log(tag, deviceHex, BaseRecord.LogLevel.Warning, systemCode, timeStamp, value, sessionId);
    }

    /**
     * Deletes the device, then its name rows bound by the device's row id, then logs both tables.
     */
    void deleteDeviceEntity(DeviceEntity device)
    {
        deleteObject(DeviceEntity.class, device);
        String where = String.format(Locale.US, StringDecoder.decode("q63tF"), StringDecoder.decode("q63tg"));
        String args[] = { String.valueOf(device.getRowId()) };
        String tableB = StringDecoder.decode("q63tH");
        delete(tableB, where, args);

        String tableA = StringDecoder.decode("q63td");
        String column = StringDecoder.decode("q63tL");
        logTable(tableA, column);
        logTable(tableB, column);
    }

    /**
     * Same encrypt-and-store scheme as the phone keys; makeKPin and hasKPinToken read the token
     * back through getKPinToken.
     */
    final void saveKPinToken(byte[] bytes)
    {
        byte[] key = CryptoHelper.deriveKey(getContext());

        if (key != null)
        {
            byte[] iv = CryptoHelper.randomBytes(key.length);

            if (iv == null || bytes == null)
                return;

            byte[] token = CryptoHelper.aesCbcEncrypt(key, iv, bytes);

            updateConfig(StringDecoder.decode("q636q2"), token);
            updateConfig(StringDecoder.decode("q636q5"), iv);
        }
    }

    final void setGlobalIntentToOpenRssi(float vb)
    {
        updateConfig(StringDecoder.decode("q636Dm"), vb);
    }

    final float getGlobalDiscoveryUpdateFrequency()
    {
        // Falls back to 1.0 when no row exists.
        return getFloatConfig(StringDecoder.decode("q63j1"), 1.0F);
    }

    final void setBrokerConnectTimeout(long value)
    {
        updateConfig(StringDecoder.decode("q636q8"), value);
    }

    private byte[] getBytesConfig(String key, byte[] defaultValue)
    {
        ConfigEntry entry = findConfig(key);
        return entry != null ? entry.getBlobValue() : defaultValue;
    }

    /**
     * Counts every row in the decoded table, with no where clause.
     */
    public int countBeacons()
    {
        return countRecordsInTable(StringDecoder.decode("q63tV"), null, null);
    }

    /**
     * 5 and 51 are formatted in and the system code is bound; true when any row matches.
     */
    final boolean hasAuthCookieBySystemCode(long systemCode)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q636Mz"), StringDecoder.decode("q636Mk"), 5, StringDecoder.decode("q636M1"), 51, StringDecoder.decode("q636MX"));
        String[] args = {String.valueOf(systemCode)};

        return countRecordsInTable(StringDecoder.decode("q636M0"), where, args) > 0;
    }

    /**
     * Binds the key to a where clause formatted from decoded strings and returns the single
     * matching ConfigEntry, or null; every typed getter goes through it.
     */
    private ConfigEntry findConfig(String key)
    {
        String fields = String.format(Locale.US, StringDecoder.decode("q63vS"), StringDecoder.decode("q63vC"));
        String[] args = { key };
        return querySingleObject(ConfigEntry.class, fields, args, null);
    }

    /**
     * The entry carries the key and a decoded placeholder value only so it can be passed to
     * deleteObject.
     */
    public final void deleteConfig(String key)
    {
        ConfigEntry entry = new ConfigEntry(key, StringDecoder.decode("q63tE"));
        deleteObject(ConfigEntry.class, entry);
    }

    /**
     * Decrypts the stored key just to test it, so a missing derived key also reads as no private
     * key.
     */
    final boolean hasPhonePrivateKey()
    {
        byte[] privateKey = getPhonePrivateKey();
        return privateKey != null && privateKey.length > 0;
    }

    /**
     * Binds the timestamp to a decoded where clause and returns at most limit rows under the
     * formatted order.
     */
    final ArrayList<RecordEntity> listOldestBeacondLogs(int limit, long timestamp)
    {
        String orderBy = String.format(Locale.US, StringDecoder.decode("q6366S"), StringDecoder.decode("q6366C"));
        String[] args = { String.valueOf(timestamp) };

        return queryMultipleObjects(RecordEntity.class, StringDecoder.decode("q6366x"), args, orderBy, String.valueOf(limit));
    }

    final void setGlobalIntentToOpenTime(float vb)
    {
        updateConfig(StringDecoder.decode("q636D6"), vb);
    }

    /**
     * Type 1 report with the given system code, followed by a debug log entry.
     */
    void addInstallCompleteTracking(BrokerAction activeCommand, long systemCode)
    {
        TelemetryReport report = new TelemetryReport();
        report.setFromAction(activeCommand);
        report.setType(Integer.valueOf(1));
        report.setKeySerialNumber(getKeySerialNumber());
        report.setSystemCode(Long.valueOf(systemCode));

        addObject(TelemetryReport.class, report);

        String trackingBlock = report.getDeviceKey();
        String trackingInfo = report.toJson(false).toString();

        logDebug(StringDecoder.decode("q63vj"), trackingBlock, 0L, activeCommand.serialNumber, trackingInfo, report.getSessionId());
    }

    final void setLastAutoSyncTime(long value)
    {
        updateConfig(StringDecoder.decode("q636DK"), value);
    }

    final long getLastAutoSyncTime()
    {
        // Zero when no row has been saved by setLastAutoSyncTime.
        return getLongConfig(StringDecoder.decode("q636Mo"));
    }

    final long getLastCredentialSyncTime()
    {
        return getLongConfig(StringDecoder.decode("q636MV"));
    }

    /**
     * The key is lower-cased before it is bound, matching setClientMetaDataValue; a null key
     * throws NullPointerException.
     */
    final String getClientMetaDataValue(String key)
    {
        String sql = String.format(Locale.US, StringDecoder.decode("q63jg"), StringDecoder.decode("q63jE"), StringDecoder.decode("q63jW"), StringDecoder.decode("q63jw"));
        return querySingleStringCell(sql, new String[] { key.toLowerCase() }, null);
    }

    final void setClientMetaDataValue(String key, String value)
    {
        // Keys without text are ignored; others are lower-cased, so lookups with any letter case
        // find the same row.
        if (StringChecks.hasText(key))
        {
            ClientMetaRecord record = new ClientMetaRecord();
            record.setName(key.toLowerCase());
            record.setValue(value);
            updateObject(ClientMetaRecord.class, record);
        }
    }

    public void logAllConfigs()
    {
        logObjectsOf(ConfigEntry.class, null, null, null, null);
    }

    public void logAllClientMetaData()
    {
        logObjectsOf(ClientMetaRecord.class, null, null, null, null);
    }

    /**
     * Synchronized on this; logs each queried object's toString and does nothing when the query
     * returns null.
     */
    private synchronized <T extends TableSchema> void logObjectsOf(Class<T> type, String where, String[] args, String orderBy, String limit)
    {
        ArrayList<T> objects = queryMultipleObjects(type, where, args, orderBy, limit);

        if (objects != null)
        {
            for (T object : objects)
                Log2.log(TrDatabase.class, "logObjects", object.toString());
        }
    }

    /**
     * The protobuf type number is formatted into the SQL; returns the first matching blob or null.
     */
    final byte[] getFirstRawCookieOfProtobufType(ProtobufType type)
    {
        String sql = String.format(Locale.US, StringDecoder.decode("q636Mu"), StringDecoder.decode("q636MU"), StringDecoder.decode("q636Mq"), StringDecoder.decode("q636MD"), type.getNumber());

        return querySingleBlobCell(sql, null);
    }

    /**
     * Returns cookies for a system code with types 49 or 51, for a serial number with types 48 or
     * 52, or both, sorted by number.
     */
    ArrayList<CredentialRecord> getAuthenticationCookies(long systemCode, long serialNumber)
    {
        String tag = StringDecoder.decode("q63jf");

        synchronized (this)
        {
            StringBuilder builder = new StringBuilder(tag).append(Long.toHexString(systemCode)).append(", Serial: ").append(serialNumber);
            Log2.log(TrDatabase.class, "getAuthenticationCookies", builder.toString());

            ArrayList<Object> args = new ArrayList<>();
            StringBuilder where = new StringBuilder();

            if (systemCode != 0L)
            {
                where.append(String.format(Locale.US, "%s = ? AND %s IN (?,?)", "system_code", "type"));
                args.add(String.valueOf(systemCode));
                args.add(String.valueOf(49));
                args.add(String.valueOf(51));
            }

            if (serialNumber != 0L)
            {
                // SQL's AND binds tighter than OR, so the joined text reads as (system match) OR
                // (serial match). For system code 26 and serial 5, the arguments become 26, 49,
                // 51, 5, 48, 52, and the log shows the code in hex as 1a.
                if (where.length() > 0) where.append(" OR ");
                where.append(String.format(Locale.US, "%s = ? AND %s IN (?,?)", "serial_number", "type"));
                args.add(String.valueOf(serialNumber));
                args.add(String.valueOf(48));
                args.add(String.valueOf(52));
            }

            String[] argv = new String[args.size()];
            for (int i = 0; i < args.size(); i++)
                argv[i] = (String) args.get(i);

            String whereClause = where.toString();
            String argsClause = ByteUtil.join(argv, ", ");
            Log2.log(TrDatabase.class, "getAuthenticationCookies", "WHERE: " + whereClause + ", Args: " + argsClause);

            // With both inputs 0, the where text and argument array are empty.
            ArrayList<CredentialRecord> cookies = queryMultipleObjects(CredentialRecord.class, where.toString(), argv, "number", null);

            if (cookies != null)
            {
                int count = cookies.size();
                Log2.log(TrDatabase.class, "getAuthenticationCookies", "There are " + count + " authentication cookies.");

                for (CredentialRecord cookie : cookies)
                    Log2.log(TrDatabase.class, "getAuthenticationCookies", cookie.toString());
            }
            else
            {
                Log2.log(TrDatabase.class, "getAuthenticationCookies", "No authentication cookies!");
            }

            return cookies;
        }
    }

    /**
     * 5 and 52 are formatted in and the serial is bound; true when any row matches.
     */
    final boolean hasAuthCookieBySerial(long serialNumber)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q636Mp"), StringDecoder.decode("q636MP"), 5, StringDecoder.decode("q636Mx"), 52, StringDecoder.decode("q636MA"));
        String[] args = { String.valueOf(serialNumber) };

        return countRecordsInTable(StringDecoder.decode("q636Mi"), where, args) > 0;
    }

    final void setGlobalRssiFilterLevel(int vb)
    {
        updateConfig(StringDecoder.decode("q636Du"), vb);
    }

    final void setBrokerCommSetupTimeout(long value)
    {
        updateConfig(StringDecoder.decode("q636qR"), value);
    }

    public void logAllCookies()
    {
        logObjectsOf(CredentialRecord.class, null, null, null, null);
    }

    /**
     * Writes the row first, then updates the cache, so log() follows the new setting from its next
     * call.
     */
    final void saveDebugLoggingEnabled(boolean value)
    {
        updateConfig(StringDecoder.decode("q636qc"), value);
        cachedDebugLoggingEnabled = value;
    }

    final void setGlobalRssiOutOfRangeFilterLevel(int vb)
    {
        updateConfig(StringDecoder.decode("q636D7"), vb);
    }

    /**
     * Null deletes the row, so isGlobalFilterByPermission reverts to its true default; any other
     * value is unboxed and stored.
     */
    final void setGlobalFilterByPermission(Boolean value)
    {
        String key = StringDecoder.decode("q636DM");

        if (value == null)
        {
            deleteConfig(key);
            return;
        }

        updateConfig(key, value.booleanValue());
    }

    /**
     * 52 and 5 are formatted into the where text and no arguments are bound.
     */
    final boolean hasAnyAuthorizationCookies()
    {
        String where = String.format(Locale.US, StringDecoder.decode("q636MC"), StringDecoder.decode("q636M5"), 52, StringDecoder.decode("q636Me"), 5);

        return countRecordsInTable(StringDecoder.decode("q636MS"), where, null) > 0;
    }

    final ArrayList<CredentialRecord> listAllCookies()
    {
        return queryMultipleObjects(CredentialRecord.class, null, null, StringDecoder.decode("q6366U"), null);
    }

    /**
     * The protobuf type number is bound as a string argument; results follow the decoded order
     * clause.
     */
    final ArrayList<CredentialRecord> listAllCookiesOfProtobufType(ProtobufType type)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63667"), StringDecoder.decode("q6366u"));
        String[] args = { String.valueOf(type.getNumber()) };

        return queryMultipleObjects(CredentialRecord.class, where, args, StringDecoder.decode("q6366s"), null);
    }

    final ArrayList<CredentialRecord> listAllCookiesWithDeviceNames()
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63669"), StringDecoder.decode("q6366m"));

        return queryMultipleObjects(CredentialRecord.class, where, null, StringDecoder.decode("q6366K"), null);
    }

    final ArrayList<CredentialRecord> listAllLegacyCookies()
    {
        String where = String.format(Locale.US, StringDecoder.decode("q6366o"), StringDecoder.decode("q6366a"));

        return queryMultipleObjects(CredentialRecord.class, where, null, StringDecoder.decode("q6366V"), null);
    }

    final void saveInventoryDns(String value)
    {
        updateConfig(StringDecoder.decode("q636ql"), value);
    }

    /**
     * Falls back to -60.0 when no row exists.
     */
    final float getGlobalIntentToOpenRssi()
    {
        return getFloatConfig(StringDecoder.decode("q63jC"), -60.0F);
    }

    /**
     * Deletes rows from the decoded table whose decoded column matches the bound owner id.
     */
    void deleteDeviceNamesForOwner(long ownerId)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q63tb"), StringDecoder.decode("q63tc"));
        String[] args = { String.valueOf(ownerId) };
        delete(StringDecoder.decode("q63tY"), where, args);
    }

    /**
     * Central boolean reader: a row returns getBooleanValue(), and a missing row returns
     * defaultValue.
     */
    private boolean hasAuthorizedConfig(String key, boolean defaultValue)
    {
        ConfigEntry entry = findConfig(key);
        return entry != null ? entry.getBooleanValue() : defaultValue;
    }

    /**
     * Builds a name-to-value map from every ClientMetaRecord; if two rows share a name, the one
     * read later overwrites the earlier.
     */
    final HashMap<String, String> getAllClientMetaData()
    {
        HashMap<String, String> map = new HashMap<>();
        ArrayList<ClientMetaRecord> records = queryMultipleObjects(ClientMetaRecord.class, null, null, null, null);

        for (ClientMetaRecord record : records)
            map.put(record.getName(), record.getValue());

        return map;
    }

    final void setGlobalRssiAverageParam(float vb)
    {
        updateConfig(StringDecoder.decode("q636Ds"), vb);
    }

    /**
     * Lower-cases the key before binding, like the getter and setter; a null key throws
     * NullPointerException.
     */
    final void clearClientMetaDataValue(String key)
    {
        String sql = String.format(Locale.US, StringDecoder.decode("q63t9"), StringDecoder.decode("q63ts"), StringDecoder.decode("q63tm"));

        execSql(sql, new String[] { key.toLowerCase() });
    }

    void logError(String tag, String deviceHex, long systemCode, long timeStamp, String value, String sessionId)
    {
        log(tag, deviceHex, BaseRecord.LogLevel.Error, systemCode, timeStamp, value, sessionId);
    }

    final void saveServerApiVersion(int value)
    {
        updateConfig(StringDecoder.decode("q636qX"), value);
    }

    final int getServerApiVersion()
    {
        // Zero until saveServerApiVersion stores a value.
        return getIntConfig(StringDecoder.decode("q636ML"), 0);
    }

    /**
     * Creates one index on a decoded table and column; used by the version-3 upgrade and by
     * addSessionTables.
     */
    private void addIndexTables(ArrayList<String> sql)
    {
        String table = StringDecoder.decode("q63vJ");
        String column = StringDecoder.decode("q63va");
        sql.add(ColumnBuilder.createIndex(StringDecoder.decode("q63vo"), table, column));
    }

    final void setBtlePostConnectSleep(int value)
    {
        updateConfig(StringDecoder.decode("q636qv"), value);
    }

    /**
     * Decrypts the stored token and turns the bytes back into text with ByteUtil.decodeText; any
     * missing piece or a failed decryption gives null.
     */
    final String getSyncToken()
    {
        byte[] key = CryptoHelper.deriveKey(getContext());
        byte[] token = getBytesConfig(StringDecoder.decode("q636Mb"));
        byte[] iv = getBytesConfig(StringDecoder.decode("q636MY"));

        if (key != null && token != null && iv != null)
        {
            byte[] tokenBytes = CryptoHelper.aesCipherByFlag(key, iv, token, true);

            if (tokenBytes != null)
            {
                return ByteUtil.decodeText(tokenBytes);
            }
        }

        return null;
    }

    final long getSyncTimeout()
    {
        // Falls back to 60000 when no row exists.
        return getLongConfig(StringDecoder.decode("q636Mc"), 60000L);
    }

    final boolean getScanForBrokerUuid()
    {
        return hasAuthorizedConfig(StringDecoder.decode("q636Md"), false);
    }

    final int getNoDeviceOnScanSyncDelay()
    {
        return getIntConfig(StringDecoder.decode("q636Mh"), DEFAULT_NO_DEVICE_ON_SCAN_SYNC_DELAY);
    }

    public void logAllTracking()
    {
        logObjectsOf(TelemetryReport.class, null, null, null, null);
    }

    final int getNumBackReads()
    {
        return getIntConfig(StringDecoder.decode("q636MT"));
    }

    final long getKeySerialNumber()
    {
        return getLongConfig(StringDecoder.decode("q636MJ"));
    }

    /**
     * Reads the keyholder's system code from the first ID cookie; 0 means none was found.
     */
    final long getKeyholderSystemCode()
    {
        CredentialRecord firstIdCookie = getFirstIdCookie();

        if (firstIdCookie != null)
        {
            if (firstIdCookie.hasCredentialType())
            {
                // A protobuf cookie that does not parse to an Identity falls through to return 0.
                Object credential = ProtoConverter.parseMessage(firstIdCookie);
                if (credential instanceof Identity)
                    return BinaryCodec.readUInt12(((Identity) credential).getSystemCode());
            }
            else
            {
                byte[] raw = firstIdCookie.getData();
                if (raw != null)
                    return BinaryCodec.readUInt32Endian(1, raw, 8);
            }
        }

        return 0L;
    }

    /**
     * Renders a non-zero code through a decoded format string; 0 gives null, which
     * getLocalDeviceOwner treats as no owner.
     */
    final String getKeyholderSystemCodeAsHexString()
    {
        long keyholderSystemCode = getKeyholderSystemCode();

        if (keyholderSystemCode != 0L)
            return String.format(Locale.US, StringDecoder.decode("q636Ma"), keyholderSystemCode);

        return null;
    }

    /**
     * Protobuf cookies supply the offset from EncryptedKeyInfo; legacy ones read a 32-bit field at
     * offset 25. Anything else gives 0.
     */
    final int getKeyholderTimeZoneOffset()
    {
        CredentialRecord firstConfigCookie = getFirstConfigCookie();

        if (firstConfigCookie != null)
        {
            if (firstConfigCookie.hasCredentialType())
            {
                Object credential = ProtoConverter.parseMessage(firstConfigCookie);
                if (credential instanceof EncryptedKeyInfo)
                    return ((EncryptedKeyInfo) credential).getTimezoneOffsetInMinutesFromGMT();
            }
            else
            {
                byte[] raw = firstConfigCookie.getData();
                if (raw != null)
                    return BinaryCodec.readInt32(1, raw, 25);
            }
        }

        return 0;
    }

    /**
     * Looks up the owner whose row matches the keyholder system code's hex string under a decoded
     * where clause.
     */
    final LocalOwner getLocalDeviceOwner()
    {
        String systemCodeHex = getKeyholderSystemCodeAsHexString();

        if (systemCodeHex == null)
            return null;

        String[] args = { systemCodeHex };
        OwnerData owner = querySingleObject(OwnerData.class, StringDecoder.decode("q636Mf"), args, null);
        return owner != null ? new LocalOwner(owner) : null;
    }

    public final long getMostRecentDebugLogTimestamp()
    {
        String sql = String.format(Locale.US, StringDecoder.decode("q636MN"), StringDecoder.decode("q636MI"), StringDecoder.decode("q636MZ"));
        // Returns 0 when the query yields no value.
        return querySingleLongCell(sql, 0L);
    }

    /**
     * Binds no arguments; 51 and the keybox serial are formatted into the query text.
     */
    final byte[] fetchLegacyPdaEncryptionKey(long keyboxSerialNumber)
    {
        String query = String.format(Locale.US, StringDecoder.decode("q63j4"), StringDecoder.decode("q63j9"), StringDecoder.decode("q63jK"), StringDecoder.decode("q63js"), 51, StringDecoder.decode("q63jm"), keyboxSerialNumber);
        byte[] cookie = querySingleBlobCell(query, null);

        // Requires a blob longer than 33 bytes before ByteArrays.copyRange takes its range
        // starting at byte 15.
        if (cookie != null && cookie.length > 33)
        {
            return ByteArrays.copyRange(cookie, 15, 18);
        }

        return null;
    }

    /**
     * Pages through debug rows with formatLimitClause under a formatted decoded order clause.
     */
    final ArrayList<CountedRecord> listDebugLog(long startIndex, long count)
    {
        String sortClause = String.format(Locale.US, StringDecoder.decode("q6366h"), StringDecoder.decode("q6366N"));

        return queryMultipleObjects(CountedRecord.class, null, null, sortClause, formatLimitClause(startIndex, count));
    }

    /**
     * 5 and 53 are formatted in and the keybox serial is bound; each result gets its meta data.
     */
    final ArrayList<CredentialRecord> listProtobufKeyDevicePermissionCookiesForKeyboxSerialNumber(long keyboxSerialNumber)
    {
        String where = String.format(Locale.US, StringDecoder.decode("q6366j"), StringDecoder.decode("q6366t"), 5, StringDecoder.decode("q6366B"), 53, StringDecoder.decode("q6366v"));
        String[] args = {String.valueOf(keyboxSerialNumber)};

        ArrayList<CredentialRecord> keyDeviceCookies = queryMultipleObjects(CredentialRecord.class, where, args, StringDecoder.decode("q636qM"),  null);

        fillMetaWithEnvironment(keyDeviceCookies);

        return keyDeviceCookies;
    }

    /**
     * Builds a 16-byte value from the decrypted KPin token, returning null when no token can be
     * read.
     */
    final byte[] makeKPin(long moduleSn)
    {
        byte[] token = getKPinToken();
        if (token == null) return null;
        byte[] kPin = new byte[16];
        int i;
        // A 12-byte token is placed after the 4-byte module serial
        if (token.length == 12)
        {
            BinaryCodec.writeUInt32(1, kPin, 0, moduleSn);
            i = 4;
        }
        else
        {
            // Any other token length starts at offset 0 with no serial; a 16-byte token fills the
            // array exactly, and a shorter one leaves zero bytes at the end.
            i = 0;
        }
        BinaryCodec.copyBytes(token, 0, kPin, i, token.length);
        return kPin;
    }

    final void saveNumBackReads(int value)
    {
        updateConfig(StringDecoder.decode("q636qx"), value);
    }

    final int getGlobalRssiOutOfRangeFilterLevelDefault()
    {
        // Falls back to -130 when no row exists.
        return getIntConfig(StringDecoder.decode("q63jp"), -130);
    }

    /**
     * Fills in missing owner ids on cookies matched by 5 and 54, using lookupOwnerId on each
     * cookie's system code.
     */
    final void updateProtobufOwnerIds()
    {
        String where = String.format(Locale.US, StringDecoder.decode("q636DI"), StringDecoder.decode("q636DV"), 5, StringDecoder.decode("q636Df"), 54);

        for (CredentialRecord cookie : queryMultipleObjects(CredentialRecord.class, where, null, StringDecoder.decode("q636DZ"),  null))
        {
            // A null or 0 owner id is replaced by the lookup result, which may itself be null when
            // no owner matches.
            if (cookie.getOwnerId() == null || cookie.getOwnerId().longValue() == 0L)
                cookie.setOwnerId(lookupOwnerId(cookie.getSystemCode()));

            // Every matched cookie is written back, including those whose owner id was left
            // unchanged.
            updateObject(CredentialRecord.class, cookie);
        }
    }

    final void setBtleMessageTimeout(int value)
    {
        updateConfig(StringDecoder.decode("q636qB"), value);
    }

    final void setAutosyncEnabled(boolean enabled)
    {
        updateConfig(StringDecoder.decode("q636q0"), enabled);
    }

    /**
     * Upgrade step for version 2: TelemetryReport.upgradeSqlV2, creates the BaseRecord table, then
     * drops two tables.
     */
    private void addFirmwareTables(ArrayList<String> sql)
    {
        sql.addAll(TelemetryReport.upgradeSqlV2());
        sql.add(ColumnBuilder.createTable(new BaseRecord()));
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63v4")));
        sql.add(ColumnBuilder.dropTable(StringDecoder.decode("q63v3")));
    }

    /**
     * Empties the caller's list by removing items from the front in batches of up to 100, so 250
     * rows are deleted as 100, 100 and 50.
     */
    final void deleteBeaconLogList(ArrayList<RecordEntity> list)
    {
        while (list.size() > 0)
        {
            ArrayList<RecordEntity> batch = new ArrayList<>();
            for (int i = 0; i < 100 && list.size() > 0; i++)
                batch.add(list.remove(0));

            if (batch.size() > 0)
                deleteBeaconLogBatch(batch);
        }
    }

    /**
     * Same front-removing batches of up to 100 as deleteBeaconLogList, emptying the caller's list.
     */
    final void deleteDebugLogList(ArrayList<CountedRecord> list)
    {
        while (list.size() > 0)
        {
            ArrayList<CountedRecord> batch = new ArrayList<>();
            for (int i = 0; i < 100 && list.size() > 0; i++)
                batch.add(list.remove(0));

            if (batch.size() > 0)
                deleteDebugLogBatch(batch);
        }
    }

    /**
     * Same batching; each batch is deleted by record id rather than row id.
     */
    final void deleteRemoteProgrammingCompletionList(ArrayList<DeviceRecord2> list)
    {
        while (list.size() > 0)
        {
            ArrayList<DeviceRecord2> batch = new ArrayList<>();
            for (int i = 0; i < 100 && list.size() > 0; i++)
                batch.add(list.remove(0));

            if (batch.size() > 0)
                deleteRemoteProgrammingCompletionBatch(batch);
        }
    }

    /**
     * Same batching of up to 100; the caller's list is empty afterwards.
     */
    final void deleteTrackingList(ArrayList<TelemetryReport> list)
    {
        while (list.size() > 0)
        {
            ArrayList<TelemetryReport> batch = new ArrayList<>();
            for (int i = 0; i < 100 && list.size() > 0; i++)
                batch.add(list.remove(0));

            if (batch.size() > 0)
                deleteTrackingBatch(batch);
        }
    }

    /**
     * Builds the where text from a decoded prefix, one decoded fragment per row, a separator
     * between neighbours and a decoded suffix. Three rows give fragment, separator, fragment,
     * separator, fragment, with three row ids bound in the same order.
     */
    private void deleteDebugLogBatch(ArrayList<CountedRecord> list)
    {
        StringBuilder builder = new StringBuilder(StringDecoder.decode("q63vQ"));
        int size = list.size();
        String[] ids = new String[size];

        for (int i = 0; i < size; i++)
        {
            builder.append(StringDecoder.decode("q63vr"));
            ids[i] = list.get(i).getRowId().toString();
            if (i < size - 1)
                builder.append(StringDecoder.decode("q63vW"));
        }

        String where = builder.append(StringDecoder.decode("q63vw")).toString();
        delete(StringDecoder.decode("q63vE"), where, ids);
    }

    /**
     * Same where-building pattern as deleteDebugLogBatch, with its own decoded fragments and
     * table.
     */
    private void deleteTrackingBatch(ArrayList<TelemetryReport> list)
    {
        StringBuilder builder = new StringBuilder(StringDecoder.decode("q63vc"));
        int size = list.size();
        String[] ids = new String[size];

        for (int i = 0; i < size; i++)
        {
            builder.append(StringDecoder.decode("q63vb"));
            ids[i] = list.get(i).getRowId().toString();
            if (i < size - 1)
                builder.append(StringDecoder.decode("q63vY"));
        }

        String where = builder.append(StringDecoder.decode("q63vG")).toString();
        delete(StringDecoder.decode("q63vl"), where, ids);
    }

    /**
     * Same where-building pattern, for beacon log rows bound by row id.
     */
    private void deleteBeaconLogBatch(ArrayList<RecordEntity> list)
    {
        StringBuilder builder = new StringBuilder(StringDecoder.decode("q63vZ"));
        int size = list.size();
        String[] ids = new String[size];

        for (int i = 0; i < size; i++)
        {
            builder.append(StringDecoder.decode("q63vN"));
            ids[i] = list.get(i).getRowId().toString();
            if (i < size - 1)
                builder.append(StringDecoder.decode("q63vh"));
        }

        String where = builder.append(StringDecoder.decode("q63vT")).toString();
        delete(StringDecoder.decode("q63vy"), where, ids);
    }

    /**
     * Same where-building pattern, binding getRecordId() values instead of row ids.
     */
    private void deleteRemoteProgrammingCompletionBatch(ArrayList<DeviceRecord2> list)
    {
        StringBuilder builder = new StringBuilder(StringDecoder.decode("q63vg"));
        int size = list.size();
        String[] ids = new String[size];

        for (int i = 0; i < size; i++)
        {
            builder.append(StringDecoder.decode("q63vF"));
            ids[i] = list.get(i).getRecordId().toString();
            if (i < size - 1)
                builder.append(StringDecoder.decode("q63vH"));
        }

        String where = builder.append(StringDecoder.decode("q63vd")).toString();
        delete(StringDecoder.decode("q63vL"), where, ids);
    }

    // Replaces all stored cookies, their meta data and the environment keys with the JSON content.
    final void bulkInsertCookiesFromJsonReader(JsonReader reader)
    {
        // Replaces tr_cookie, tr_cookie_meta_data and dk_environment_key with the content of one
        // top-level JSON object.
        String tag = StringDecoder.decode("q63tD");

        // A null reader returns before the try, so neither renumbering nor the change notification
        // happens.
        if (reader == null)
            return;

        SQLiteDatabase database = null;

        try
        {
            database = getReadWriteDatabase();
            database.beginTransaction();
            // The three tables are emptied inside the same transaction, so a failed import leaves
            // no partly cleared state once the unmarked transaction ends.
            database.delete("tr_cookie", null, null);
            database.delete("tr_cookie_meta_data", null, null);
            database.delete("dk_environment_key", null, null);

            // One CredentialRecord, one VersionedDataRecord and one MetaDataItem are reused for
            // every element instead of being created per element.
            CredentialRecord cookie = new CredentialRecord();
            VersionedDataRecord environmentKey = new VersionedDataRecord();
            reader.beginObject();
            MetaDataItem metaData = new MetaDataItem();
            int legacyCount = 0;
            int protobufCount = 0;

            while (reader.hasNext())
            {
                String name = reader.nextName();
                String environmentKeysName = StringDecoder.decode("q63tU");
                // The two named credential keys and the decoded environment-key name all add to
                // the protobuf tally; every other name adds to the legacy tally.
                boolean isProtobuf = name.equals("ProtoCredentials") || name.equals(environmentKeysName) || name.equals("KeyDevicePermissionCredentials");
                boolean isEnvironmentKey = name.equals(environmentKeysName);
                // count stays 1 for environment keys, so each key object adds 1; for cookies it
                // takes insertCookieArray's row count.
                int count = 1;
                JsonToken token = reader.peek();

                // An object value is handled as one element and an array as a sequence of
                // elements.
                if (token == JsonToken.BEGIN_OBJECT)
                {
                    if (isEnvironmentKey)
                        readRawCookies(database, environmentKey, reader);
                    else
                        count = insertCookieArray(database, cookie, metaData, reader);

                    if (isProtobuf)
                        protobufCount += count;
                    else
                        legacyCount += count;
                }
                else if (token == JsonToken.BEGIN_ARRAY)
                {
                    reader.beginArray();

                    while (reader.hasNext())
                    {
                        if (isEnvironmentKey)
                            readRawCookies(database, environmentKey, reader);
                        else
                            count = insertCookieArray(database, cookie, metaData, reader);

                        if (isProtobuf)
                            protobufCount += count;
                        else
                            legacyCount += count;
                    }

                    reader.endArray();
                }
            }

            reader.endObject();
            Log2.log(TrDatabase.class, tag, "Processed " + (legacyCount + protobufCount) + " cookies from json (" + legacyCount + " legacy cookies, " + protobufCount + " protobuf cookies)");
            // Reached only when the whole object was read without an exception; the catch below
            // skips it.
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            // Failures are logged and not rethrown, so callers get no signal that the import
            // failed.
            logException(tag, e);
        }
        finally
        {
            // Runs on success and failure alike, ending the transaction opened above.
            safeEndTransaction(database);
            // Runs after the transaction has ended, so any cookies left without a number get one
            // in separate statements.
            fixMissingCookieNumbers();
            // Observers are notified even when the import failed, so they must reread the cookies
            // rather than assume new ones arrived.
            CookieObserver.getInstance().notifyCookiesChanged();
        }
    }

}
