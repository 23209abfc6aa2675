/*
 * Maps content URIs to tables of a DatabaseHelper database through one static UriMatcher. query,
 * update and delete all turn the route into a SelectionBuilder carrying the table, and for
 * favorites/category/x a category filter, then add the caller's selection. insert writes with
 * insertOrThrow instead. Each write sends a change notification for the uri it was given. Item
 * routes are matched and typed by getType, but reading or writing them falls through to oldTable,
 * which throws UnsupportedOperationException.
 */
package com.velberex.shangjie.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.velberex.shangjie.provider.KSJDatabaseHelper.Tables;

import database.DatabaseHelper;
import app.util.AppLog;
import app.util.SelectionBuilder;

import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * Serves the city and videodown tables under ProviderContract.AUTHORITY, and the older screens'
 * KSJContract tables on the same authority. List URIs address a whole table, and item URIs add one
 * path segment.
 */
public class KSJProvider extends ContentProvider {
	private static final String TAG = AppLog.tag("KSJProvider");

	/**
	 * Route codes that uriMatcher returns; they only need to differ from each other and from the
	 * 400 and 450 ranges below.
	 */
	private static final int ROUTE_CITY = 290;
	private static final int ROUTE_CITY_ID = 291;
	private static final int ROUTE_VIDEODOWN = 320;
	private static final int ROUTE_VIDEODOWN_ID = 321;
	/** ROUTE_TABLE + i: the table OLD_TABLES[i], under its own name as KSJContract's path. */
	private static final int ROUTE_TABLE = 400;
	/** favorites/category/<category>: the favorites of that category. */
	private static final int ROUTE_FAVORITES_CATEGORY = 450;
	/**
	 * Order matters: each table's route is 400 plus its index, so FAVORITES is 401. The 15 tables
	 * use 400 to 414, and more than 50 would run into ROUTE_FAVORITES_CATEGORY.
	 */
	private static final String[] OLD_TABLES = {Tables.ARTICLES, Tables.FAVORITES, Tables.PHOTOS,
			Tables.GALLERY, Tables.COMMENTS, Tables.CATEGORY, Tables.SPECIAL, Tables.MAGAZINE,
			Tables.INSTALLMENT, Tables.NOTICES, Tables.BUSINESS, Tables.MYORDER, Tables.CLUB,
			Tables.TC, Tables.SHOP};

	private DatabaseHelper dbHelper;
	/**
	 * Built once when the class loads and shared by every provider instance.
	 */
	private static UriMatcher uriMatcher = buildUriMatcher();

	public KSJProvider() {
	
	}

	private static UriMatcher buildUriMatcher() {
		final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		final String authority = ProviderContract.AUTHORITY;

		matcher.addURI(authority, ProviderContract.CityContract.TABLE_NAME,
				ROUTE_CITY);
		// "*" matches one path segment of any text, so city/12 gives ROUTE_CITY_ID.
		matcher.addURI(authority, ProviderContract.CityContract.TABLE_NAME
				+ "/*", ROUTE_CITY_ID);
		
		matcher.addURI(authority, ProviderContract.VideoDownContract.TABLE_NAME,
				ROUTE_VIDEODOWN);
		matcher.addURI(authority, ProviderContract.VideoDownContract.TABLE_NAME 
				+ "/*", ROUTE_VIDEODOWN_ID);

		// Registers each old table under its own name as the path.
		for (int i = 0; i < OLD_TABLES.length; i++) {
			matcher.addURI(authority, OLD_TABLES[i], ROUTE_TABLE + i);
		}
		// The plain FAVORITES path has already matched 401 in the loop; this route needs the two
		// extra segments.
		matcher.addURI(authority, Tables.FAVORITES + "/category/*", ROUTE_FAVORITES_CATEGORY);

		return matcher;
	}
	
	/**
	 * Used by query, with the match already worked out; city and videodown are handled here, and
	 * every other code goes to the old-table path.
	 */
	private SelectionBuilder buildTableQuery(Uri uri, final int match) {
		final SelectionBuilder builder = new SelectionBuilder();
		switch (match) {
		case ROUTE_CITY:
			return builder.setTable(ProviderContract.CityContract.TABLE_NAME);
		case ROUTE_VIDEODOWN:
			return builder.setTable(ProviderContract.VideoDownContract.TABLE_NAME);
		}
		return buildOldTableQuery(uri, match, builder);
	}

	/**
	 * The table of a KSJContract route; an unknown uri throws.
	 */
	private static String oldTable(Uri uri, int match) {
		// For example, match 403 gives OLD_TABLES[3], the GALLERY table.
		if (match >= ROUTE_TABLE && match < ROUTE_TABLE + OLD_TABLES.length) {
			return OLD_TABLES[match - ROUTE_TABLE];
		}
		if (match == ROUTE_FAVORITES_CATEGORY) {
			return Tables.FAVORITES;
		}
		// Also reached for NO_MATCH (-1) and for the city and videodown item routes.
		throw new UnsupportedOperationException("Unknown uri: " + uri);
	}

	/**
	 * The KSJContract routes: a table, or the favorites of one category.
	 */
	private SelectionBuilder buildOldTableQuery(Uri uri, int match, SelectionBuilder builder) {
		builder.setTable(oldTable(uri, match));
		// For favorites/category/5 this adds category = ? with "5"; the caller's selection comes
		// later through a further where call.
		return match == ROUTE_FAVORITES_CATEGORY ? builder.where("category = ?", uri.getLastPathSegment()) : builder;
	}

	@Override
	public boolean onCreate() {
		// Returning true tells Android the provider loaded.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode)
			throws FileNotFoundException {
		uriMatcher.match(uri);
		// Every uri ends here, whatever the match gives.
		throw new UnsupportedOperationException("Unknown uri: " + uri);
	}

	/**
	 * Closes before deleting, so no open handle is left on the file being removed; the next
	 * getWritableDatabase call works on the new helper.
	 */
	private void reopenDatabase() {
		dbHelper.close();
		DatabaseHelper.deleteDatabase(getContext());
		dbHelper = new DatabaseHelper(getContext());
	}

	private void notifyUri(Uri uri, boolean isSync) {
		// isSync is passed as notifyChange's syncToNetwork flag; insert passes false.
		getContext().getContentResolver().notifyChange(uri, null, isSync);
	}

	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// All operations share one transaction. An operation that throws is printed and rethrown,
		// so the transaction is not marked successful and nothing of the batch commits.
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			final int size = operations.size();
			final ContentProviderResult[] results = new ContentProviderResult[size];
			for (int i = 0; i < size; i++) {
				try {
					ContentProviderOperation operation = operations.get(i);
					// apply gets the results so far, so an operation can refer back to the result
					// of an earlier one in the same batch.
					results[i] = operation.apply(this, results, i);
				} catch (Exception e) {
					e.printStackTrace();
					throw new OperationApplicationException(e);
				}
			}
			// Reached only when every operation returned without throwing.
			db.setTransactionSuccessful();
			return results;
		} finally {
			// endTransaction commits only if the transaction was marked successful; otherwise it
			// rolls back.
			db.endTransaction();
		}
	}

	@Override
	public String getType(Uri uri) {
		final int match = uriMatcher.match(uri);
		switch (match) {
		case ROUTE_CITY:
			return ProviderContract.CityContract.CONTENT_TYPE;
		case ROUTE_CITY_ID:
			return ProviderContract.CityContract.CONTENT_ITEM_TYPE;
		case ROUTE_VIDEODOWN:
			return ProviderContract.VideoDownContract.CONTENT_TYPE;
		case ROUTE_VIDEODOWN_ID:
			return ProviderContract.VideoDownContract.CONTENT_ITEM_TYPE;
		default:
			// For an old table this gives a directory type named after the table;
			// favorites/category/x gets the FAVORITES type, and an unknown uri throws in oldTable.
			return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.shangjie." + oldTable(uri, match);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final int match = uriMatcher.match(uri);
		switch (match) {

		case ROUTE_CITY: {
			// insertOrThrow raises an SQLException when the row breaks a constraint, rather than
			// returning -1.
			db.insertOrThrow(ProviderContract.CityContract.TABLE_NAME,
					null, values);
			notifyUri(uri, false);
			// The returned uri ends with the row's catid value, not its SQLite row id.
			return ProviderContract.CityContract.buildCityUri(values
					.getAsString(ProviderContract.CityContract.catid));

		}

		case ROUTE_VIDEODOWN: {
			db.insertOrThrow(ProviderContract.VideoDownContract.TABLE_NAME,
					null, values);
			notifyUri(uri, false);
			// As with city, the returned uri is built from the vd_id value the caller supplied.
			return ProviderContract.VideoDownContract
					.buildVideoDownUri(values.getAsString(ProviderContract.VideoDownContract.vd_id));
		}

		default: {
			// a KSJContract table: the row's uri is the table's uri with its _id
			long id = db.insertOrThrow(oldTable(uri, match), null, values);
			notifyUri(uri, false);
			return ContentUris.withAppendedId(uri, id);
		}
		}
	}

	/**
	 * Resolves the match itself; update and delete build on it.
	 */
	public SelectionBuilder buildQuery(Uri uri) {
		final SelectionBuilder builder = new SelectionBuilder();
		final int match = uriMatcher.match(uri);
		switch (match) {

		case ROUTE_CITY: {
			return builder.setTable(ProviderContract.CityContract.TABLE_NAME);
		}

		case ROUTE_VIDEODOWN: {
			return builder.setTable(ProviderContract.VideoDownContract.TABLE_NAME);
		}

		default:
			return buildOldTableQuery(uri, match, builder);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// A readable handle is enough because nothing is written.
		final SQLiteDatabase db = dbHelper.getReadableDatabase();
		final int match = uriMatcher.match(uri);
		return buildTableQuery(uri, match).where(selection, selectionArgs)
				.query(db, projection, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		final int count = buildQuery(uri).where(selection, selectionArgs)
				.update(db, values);
		// Notifies with syncToNetwork true, even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null, true);
		return count;

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// ProviderContract.CONTENT_URI itself drops and recreates the whole database. The
		// selection is ignored, and 1 is returned whatever was removed.
		if(uri.equals(ProviderContract.CONTENT_URI)) {
			reopenDatabase();
			getContext().getContentResolver().notifyChange(uri, null, false);
			return 1;
		}
		
		final SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Every other uri deletes the rows matched by its route and the caller's selection, and
		// returns how many there were.
		final int count = buildQuery(uri).where(selection, selectionArgs)
				.delete(db);
		getContext().getContentResolver().notifyChange(uri, null, true);
		return count;
	}

}
