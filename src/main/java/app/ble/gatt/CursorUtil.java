/*
 * Reads typed values from a Cursor by column name without throwing on bad input: a null cursor, a
 * null name, a missing column or an SQL NULL cell all give the caller's default. Column names may
 * be any Object and are converted with toString. The overloads that return primitives first call
 * the boxed version with a null default and then substitute their own default, so absent values
 * become 0 or false.
 */
package app.ble.gatt;

import android.database.Cursor;

import app.strings.StringDecoder;

final class CursorUtil {
    /**
     * A null default is passed here so that an absent value can be told apart from a stored 0
     * before defVal is applied.
     */
    public static int getInt(Cursor cursor, Object columnName, int defVal) {
        Integer val = getInteger(cursor, columnName, (Integer) null);
        return val != null ? val.intValue() : defVal;
    }

    public static long getLong(Cursor cursor, Object columnName, long defVal) {
        Long val = getLong(cursor, columnName, (Long) null);
        return val != null ? val.longValue() : defVal;
    }

    public static Boolean getBoolean(Cursor cursor, Object columnName, Boolean defVal) {
        if (cursor != null && columnName != null) {
            int index = cursor.getColumnIndex(columnName.toString());
            // Only a stored integer of exactly 1 maps to true; 0, 2 and -1 all give false.
            return (index < 0 || cursor.isNull(index)) ? defVal : Boolean.valueOf(cursor.getInt(index) == 1);
        }
        return defVal;
    }

    public static Byte getByte(Cursor cursor, Object columnName, Byte defVal) {
        Short val = getShort(cursor, columnName, (Short) null);
        // Reads the column as a short and narrows it with a cast, so out-of-range values wrap: 300
        // becomes 44 and 200 becomes -56.
        return val == null ? defVal : Byte.valueOf((byte) val.shortValue());
    }

    public static Double getDouble(Cursor cursor, Object columnName, Double defVal) {
        if (cursor != null && columnName != null) {
            int index = cursor.getColumnIndex(columnName.toString());
            return (index < 0 || cursor.isNull(index)) ? defVal : Double.valueOf(cursor.getDouble(index));
        }
        return defVal;
    }

    public static Integer getInteger(Cursor cursor, Object columnName, Integer defVal) {
        if (cursor != null && columnName != null) {
            int index = cursor.getColumnIndex(columnName.toString());
            return (index < 0 || cursor.isNull(index)) ? defVal : Integer.valueOf(cursor.getInt(index));
        }
        return defVal;
    }

    public static Long getLong(Cursor cursor, Object columnName, Long defVal) {
        if (cursor != null && columnName != null) {
            int index = cursor.getColumnIndex(columnName.toString());
            return (index < 0 || cursor.isNull(index)) ? defVal : Long.valueOf(cursor.getLong(index));
        }
        return defVal;
    }

    /**
     * Takes a column index and picks the Java type from Cursor.getType: 0 gives null, 1 a Long, 2
     * a Double, 3 a String and 4 a byte[]. An SQL NULL returns null even when a default is given.
     * Only an unknown type code, or an exception such as a bad index, returns defVal, and the
     * exception is logged first.
     */
    public static Object getValue(Cursor cursor, int index, Object defVal) {
        try {
            int type = cursor.getType(index);
            if (type == 0) {
                return null;
            }
            if (type == 1) {
                return Long.valueOf(cursor.getLong(index));
            }
            if (type == 2) {
                return Double.valueOf(cursor.getDouble(index));
            }
            if (type == 3) {
                return cursor.getString(index);
            }
            if (type == 4) {
                return cursor.getBlob(index);
            }
            return defVal;
        } catch (Exception e) {
            Log2.logError(CursorUtil.class, StringDecoder.decode("q6376"), e);
            return defVal;
        }
    }

    public static Short getShort(Cursor cursor, Object columnName, Short defVal) {
        if (cursor != null && columnName != null) {
            int index = cursor.getColumnIndex(columnName.toString());
            return (index < 0 || cursor.isNull(index)) ? defVal : Short.valueOf(cursor.getShort(index));
        }
        return defVal;
    }

    public static String getString(Cursor cursor, Object columnName, String defVal) {
        if (cursor != null && columnName != null) {
            int index = cursor.getColumnIndex(columnName.toString());
            return (index < 0 || cursor.isNull(index)) ? defVal : cursor.getString(index);
        }
        return defVal;
    }

    public static boolean getBoolean(Cursor cursor, Object columnName, boolean defVal) {
        Boolean val = getBoolean(cursor, columnName, (Boolean) null);
        return val != null ? val.booleanValue() : defVal;
    }

    public static byte[] getBlob(Cursor cursor, Object columnName) {
        return getBlob(cursor, columnName, (byte[]) null);
    }

    public static byte[] getBlob(Cursor cursor, Object columnName, byte[] defVal) {
        if (cursor != null && columnName != null) {
            int index = cursor.getColumnIndex(columnName.toString());
            return (index < 0 || cursor.isNull(index)) ? defVal : cursor.getBlob(index);
        }
        return defVal;
    }

    /**
     * A missing column, a null cell or a null cursor reads as false.
     */
    public static boolean getBoolean(Cursor cursor, Object columnName) {
        return getBoolean(cursor, columnName, false);
    }

    public static Boolean getNullableBoolean(Cursor cursor, Object columnName) {
        return getBoolean(cursor, columnName, (Boolean) null);
    }

    public static Byte getByte(Cursor cursor, Object columnName) {
        return getByte(cursor, columnName, (Byte) null);
    }

    public static Double getDouble(Cursor cursor, Object columnName) {
        return getDouble(cursor, columnName, (Double) null);
    }

    public static int getInt(Cursor cursor, Object columnName) {
        return getInt(cursor, columnName, 0);
    }

    public static Integer getInteger(Cursor cursor, Object columnName) {
        return getInteger(cursor, columnName, (Integer) null);
    }

    /**
     * This method needs its own name because getLong(Cursor, Object) already returns a nullable
     * Long, and Java cannot overload on return type alone. It substitutes 0 for absent values.
     */
    public static long getLongOrZero(Cursor cursor, Object columnName) {
        return getLong(cursor, columnName, 0L);
    }

    public static Long getLong(Cursor cursor, Object columnName) {
        return getLong(cursor, columnName, (Long) null);
    }

    public static String getString(Cursor cursor, Object columnName) {
        return getString(cursor, columnName, (String) null);
    }
}
