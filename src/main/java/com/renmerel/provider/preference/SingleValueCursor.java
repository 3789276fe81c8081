/*
 * Presents a single value as a one-row, one-column cursor named after the key, which is how the
 * provider returns a read. Each getter casts the stored object directly, so asking for a type that
 * does not match it throws ClassCastException. A null value makes the numeric getters throw as
 * well.
 */
package com.renmerel.provider.preference;

import android.database.AbstractCursor;
import android.database.Cursor;

public class SingleValueCursor extends AbstractCursor {
    private String columnName;
    private Object value;

    public SingleValueCursor(String columnName, Object value) {
        this.columnName = columnName;
        this.value = value;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public String[] getColumnNames() {
        return new String[]{columnName};
    }

    @Override
    public int getType(int columnIndex) {
        // Integer also covers booleans sent as 1 or 0; a null or any other object is typed by
        // AbstractCursor.
        if (value instanceof String) {
            return Cursor.FIELD_TYPE_STRING;
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
            return Cursor.FIELD_TYPE_INTEGER;
        } else if (value instanceof Float || value instanceof Double) {
            return Cursor.FIELD_TYPE_FLOAT;
        } else {
            return super.getType(columnIndex);
        }
    }

    @Override
    public String getString(int column) {
        if (value instanceof String) {
            return (String) value;
        }
        return null;
    }

    @Override
    public short getShort(int column) {
        return (Short) value;
    }

    @Override
    public int getInt(int column) {
        return (Integer) value;
    }

    @Override
    public long getLong(int column) {
        // Integer and Short values widen to long, so a value stored as an int can be read with
        // getLong.
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Short) {
            return (Short) value;
        }
        return (Long) value;
    }

    @Override
    public float getFloat(int column) {
        return (Float) value;
    }

    @Override
    public double getDouble(int column) {
        // A Float widens to double; anything else must be a Double.
        if (value instanceof Float) {
            return (Float) value;
        }
        return (Double) value;
    }

    @Override
    public boolean isNull(int column) {
        return false;
    }

}
