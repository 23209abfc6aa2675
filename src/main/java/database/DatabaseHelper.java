/*
 * Adds the videodown table to KSJDatabaseHelper's schema: onCreate and onUpgrade let the parent
 * act first, then create the table.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velberex.shangjie.provider.KSJDatabaseHelper;
import com.velberex.shangjie.provider.ProviderContract;

/**
 * Schema of the tables KSJProvider serves: KSJDatabaseHelper's tables (the city list the launcher
 * fills among them) and the video download list.
 */
public class DatabaseHelper extends KSJDatabaseHelper {

    public DatabaseHelper(Context context) {
        super(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        createVideoDown(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Every upgrade drops and recreates the table, so saved downloads do not carry across
        // versions.
        db.execSQL("DROP TABLE IF EXISTS " + ProviderContract.VideoDownContract.TABLE_NAME);
        createVideoDown(db);
    }

    private void createVideoDown(SQLiteDatabase db) {
        // UNIQUE on vd_id with ON CONFLICT REPLACE makes a second insert for a tag replace the
        // earlier row; data holds the serialized object.
        db.execSQL("CREATE TABLE " + ProviderContract.VideoDownContract.TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ProviderContract.VideoDownContract.vd_id + " TEXT NOT NULL,"
                + "url TEXT, path TEXT, name TEXT, status INTEGER, current_size INTEGER, total_size INTEGER, data BLOB,"
                + "UNIQUE (" + ProviderContract.VideoDownContract.vd_id + ") ON CONFLICT REPLACE)");
    }
}
