/*
 * Extends BaseRecord with one nullable Integer count. The class adds the count's column to the
 * inherited column lists, reads it from a Cursor and writes it into ContentValues. Each override
 * calls the base version first and then appends, so the count column always comes after the base
 * columns and the base record's behaviour is kept.
 */
package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import app.strings.StringDecoder;

class CountedRecord extends BaseRecord {
    private Integer count;

    public CountedRecord() {

    }

    @Override
    public void readFromCursor(Cursor cursor) {
        // The base fields are read before the count, so the cursor must satisfy both.
        super.readFromCursor(cursor);
        // The cursor must contain the count column, for example by querying with getSelectColumns.
        // The int read here is always boxed into a non-null Integer.
        setCount(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("q63R7")))));
    }

    public void setCount(Integer value) {
        count = value;
    }

    @Override
    public String[] getColumnNames() {
        // Copies the base names and appends one, so a base list of three names becomes four with
        // the count name last.
        String[] baseNames = super.getColumnNames();
        ArrayList<String> names = new ArrayList<String>();
        for (String name : baseNames) {
            names.add(name);
        }
        names.add(StringDecoder.decode("q63Rs"));
        String[] result = new String[names.size()];
        int index = 0;
        for (String name : names) {
            result[index++] = name;
        }
        return result;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        Integer count = getCount();
        // Passes the count as it stands, possibly null, to ValuesWriter.putIntegerIfSet.
        ValuesWriter.putIntegerIfSet(values, StringDecoder.decode("q63Rm"), count);
        return values;
    }

    @Override
    public String[] getSelectColumns() {
        // Built the same way as getColumnNames: the base select list plus one count entry at the
        // end.
        String[] selectColumns = super.getSelectColumns();
        ArrayList<String> result = new ArrayList<String>();
        for (String s : selectColumns) {
            result.add(s);
        }
        result.add(StringDecoder.decode("q63R9"));
        String[] columns = new String[result.size()];
        int index = 0;
        for (String val : result) {
            columns[index++] = val;
        }
        return columns;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Sets zero rather than null, so the count afterwards is a set value.
     */
    public void resetCount() {
        setCount(0);
    }
}
