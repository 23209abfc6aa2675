package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velberex.shangjie.provider.ProviderContract;

/**
 * Schema of the tables KSJProvider serves: the city list the launcher fills and the video
 * download list.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "shangjie.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + ProviderContract.CityContract.TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "catid TEXT NOT NULL,"
                + "catdir TEXT NOT NULL,"
                + "catname TEXT NOT NULL,"
                + "islocal TEXT)");
        db.execSQL("CREATE TABLE " + ProviderContract.VideoDownContract.TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ProviderContract.VideoDownContract.vd_id + " TEXT NOT NULL,"
                + "url TEXT, path TEXT, name TEXT, status INTEGER, current_size INTEGER, total_size INTEGER, data BLOB,"
                + "UNIQUE (" + ProviderContract.VideoDownContract.vd_id + ") ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + ProviderContract.CityContract.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + ProviderContract.VideoDownContract.TABLE_NAME);
        onCreate(db);
    }

    public static void deleteDatabase(Context context) {
        context.deleteDatabase(DATABASE_NAME);
    }
}
