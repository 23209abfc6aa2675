package app.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper for building selection clauses for SQLiteDatabase queries
 */
public class SelectionBuilder {

    /**
     * "SelectionBuilder" is 16 characters, within the 19 allowed, so the tag is the full
     * "ksj_SelectionBuilder".
     */
    private static final String TAG = AppLog.tag("SelectionBuilder");

    private String table = null;

    private Map<String, String> columnMap = new HashMap<String, String>();

    private StringBuilder selection = new StringBuilder();
    private ArrayList<String> selectionArgs = new ArrayList<String>();

    private boolean distinct = false;
    private StringBuilder groupBy = new StringBuilder();
    private String having = null;
    private StringBuilder orderBy = new StringBuilder();
    private String limit = null;

    /**
     * Replace each projected column that has a mapping with its mapped name; other columns are
     * left unchanged.
     *
     * @param projection the client-provided projection
     */
    private void resolveColumns(String[] projection) {
        // Rewrites the caller's array in place, so the caller sees the mapped names afterwards.
        for (int i = 0; i < projection.length; i++) {
            String match = columnMap.get(projection[i]);
            if (match != null) {
                projection[i] = match;
            }
        }

    }

    /**
     * Verify that a table has been specified
     */
    public void verifyTable() {
        // delete, queryFull and update call this first, so setTable must come before any of
        // them.
        if (table == null) {
            throw new IllegalStateException("Table not specified");
        }
    }

    /**
     * Execute delete for current state
     */
    public int delete(SQLiteDatabase db) {
        verifyTable();
        AppLog.debug(TAG, "delete() " + this);
        // With no where clause the selection is empty and every row of the table is deleted.
        return db.delete(table, getSelection(), getSelectionArgs());
    }

    public String getGroupBy() {
        return groupBy.toString();
    }

    /**
     * Return selection string for current state.
     */
    public String getSelection() {
        return selection.toString();
    }

    /**
     * Return selection arguments for current state
     */
    public String[] getSelectionArgs() {
        // Returns a new array on each call, holding the arguments in the order they were added.
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    public String getOrderBy() {
        return orderBy.toString();
    }

    /**
     * Execute query for current state.
     * A non-null sort order replaces the current order by.
     */
    public Cursor query(SQLiteDatabase db, String[] projection, String sortOrder) {
        // A non-null sort order overwrites the stored order by, and it stays that way for later
        // calls on this builder.
        if (sortOrder != null) {
            this.orderBy.setLength(0);
            this.orderBy.append(sortOrder);
        }
        // Here group by, having, order by and limit come from the builder's state. queryFull
        // itself uses only its parameters for these.
        return queryFull(db, projection, getGroupBy(), having, getOrderBy(), limit);
    }

    public Cursor queryFull(SQLiteDatabase db, String[] projection, String groupBy, String having,
                            String sortOrder, String limit) {
        verifyTable();
        if (projection != null) {
            resolveColumns(projection);
        }
        final Cursor result = db.query(distinct, table, projection, getSelection(),
                getSelectionArgs(), groupBy, having, sortOrder, limit);
        // debug discards this message, but it is still built, so getCount runs on every query.
        AppLog.debug(TAG, "query(columns=" + Arrays.toString(projection) + ") " + this
                + "result size=" + result.getCount());
        return result;
    }

    /**
     * Set the table to perform query.
     *
     * @param table the table to query
     * @return This SelectionBuilder to allow for chaining of calls to <code>where</code>
     */
    public SelectionBuilder setTable(String table) {
        this.table = table;
        return this;
    }

    /**
     * Execute update for current state
     */
    public int update(SQLiteDatabase db, ContentValues values) {
        verifyTable();
        AppLog.debug(TAG, "update() " + this);
        // As with delete, an empty selection updates every row.
        return db.update(table, values, getSelection(), getSelectionArgs());
    }

    /**
     * Append the given selection clause to the internal state. Each clause is
     * surrounded with parenthesis and combined using {@code AND}.
     */
    public SelectionBuilder where(String selection, String... selectionArgs) {
        // Null or empty clauses are ignored. Arguments without a clause are rejected, because
        // there would be no placeholders to bind them to.
        if (TextUtils.isEmpty(selection)) {
            if (selectionArgs != null && selectionArgs.length > 0) {
                throw new IllegalArgumentException(
                        "Valid selection required when including arguments=");
            }
            // Shortcut when clause is empty
            return this;
        }

        if (this.selection.length() > 0) {
            this.selection.append(" AND ");
        }

        // Parentheses stop an OR inside one clause from spreading across the AND. where("a=? OR
        // b=?", "1", "2") then where("c=?", "3") gives "(a=? OR b=?) AND (c=?)" with args [1, 2,
        // 3].
        this.selection.append("(").append(selection).append(")");
        if (selectionArgs != null) {
            Collections.addAll(this.selectionArgs, selectionArgs);
        }
        AppLog.debug(TAG, "where()" + this.selection);
        return this;
    }


    @Override
    public String toString() {
        return "SelectionBuilder[table=" + table + ", distinct=" + distinct + ", group by="
                + getGroupBy() + ", having=" + having + ", order by=" + getOrderBy()
                + ", limit=" + limit + ", selection=" + getSelection()
                + ", selectionArgs=" + Arrays.toString(getSelectionArgs()) + "]";
    }
}
