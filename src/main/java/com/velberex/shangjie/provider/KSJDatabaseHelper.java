/*
 * Builds and rebuilds the local SQLite file ksj.db through Android's SQLiteOpenHelper. The file is
 * opened lazily on the first getReadableDatabase or getWritableDatabase call. A missing file leads
 * to onCreate, and a stored version below DATABASE_VERSION leads to onUpgrade; both end in
 * createTable, which issues one CREATE TABLE per table. Tables is the shared list of names, so the
 * drop list in onUpgrade and the create list in createTable must name the same tables. The static
 * deleteDatabase removes the whole file using only a Context.
 */
package com.velberex.shangjie.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velberex.shangjie.util.LogUtils;

public class KSJDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = LogUtils.makeLogTag("KSJDatabaseHelper");
    private static final String DATABASE_NAME = "ksj.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
     * recreates every table. Each bump therefore clears all stored rows: a file written at 16 and
     * opened by this code starts empty at 17.
     */
    private static final int DATABASE_VERSION = 17;
    private final Context mContext;

    /**
     * Every name here except ARTICLES_GROUP_JOIN_ARTICLES is a table created in createTable and
     * dropped in onUpgrade.
     */
    public interface Tables {
        String ARTICLES = "articles";
        /**
         * A FROM clause rather than a table. It keeps every articles_group row and pairs it with
         * the articles row that has the same article_id; where none matches, the articles columns
         * come back null.
         */
        String ARTICLES_GROUP_JOIN_ARTICLES = "articles_group LEFT OUTER JOIN articles ON "
                + "articles_group.article_id=articles.article_id";
        String FAVORITES = "favorites";
        String PHOTOS = "photos";
        String GALLERY = "gallery";
        String COMMENTS = "comments";
        String CATEGORY = "category";
        String SPECIAL = "special";
        String MAGAZINE = "magazine";
        String INSTALLMENT = "installment";
        String NOTICES = "notices";
        String BUSINESS = "business";//商机
        String MYORDER = "myorder";//我的订单
        String CLUB = "club";//俱乐部
        String CITY = "city";
		String TC = "tc";//淘车
		String SHOP = "shop";
    }

    /**
     * Passes a null CursorFactory, so queries return default SQLite cursors; no file is opened or
     * created here.
     */
    public KSJDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Runs only when ksj.db does not yet exist, inside the transaction SQLiteOpenHelper opens for
     * it, so a failing CREATE TABLE leaves no partial schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    /**
     * Migrates nothing: every table is dropped and rebuilt empty, so all stored rows are lost
     * whatever the two versions are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion!=newVersion) {
            LogUtils.LOGE(TAG, "oldVersion:=" + oldVersion + "newVersion" + newVersion);
            // IF EXISTS tolerates tables an older schema never had, so one list works from any old
            // version.
            db.execSQL("DROP TABLE IF EXISTS " + Tables.ARTICLES);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.FAVORITES);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.PHOTOS);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.GALLERY);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.COMMENTS);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.CATEGORY);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.SPECIAL);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.MAGAZINE);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.INSTALLMENT);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.NOTICES);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.BUSINESS);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.MYORDER);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.CLUB);
            db.execSQL("DROP TABLE IF EXISTS " + Tables.CITY);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.TC);
			db.execSQL("DROP TABLE IF EXISTS " + Tables.SHOP);
            // Must follow the drops. createTable uses plain CREATE TABLE without IF NOT EXISTS, so
            // a table left in place makes execSQL throw and rolls the upgrade transaction back.
            createTable(db);
        }
    }

    /**
     * Each _id is an AUTOINCREMENT key, and most tables add a server id with UNIQUE ... ON
     * CONFLICT REPLACE. Inserting an existing id deletes the old row and inserts the new one under
     * a larger _id: re-inserting article_id "a1", first stored as _id 5, leaves a single row whose
     * _id is above 5.
     */
    private void createTable(SQLiteDatabase db) {
        // Count-like columns such as comment_count and view_count are TEXT, so ORDER BY on them
        // compares strings and "10" sorts before "9".
        db.execSQL("CREATE TABLE " + Tables.ARTICLES + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "article_id TEXT NOT NULL,"
                + "category_id TEXT NOT NULL,"
                + "title TEXT,"
                + "desc TEXT,"
                + "author TEXT,"
                + "category TEXT,"
                + "thumb TEXT,"
                + "publish_date TEXT,"
                + "mime_type TEXT,"
                + "comment_count TEXT,"
                + "url TEXT,"
                + "favid TEXT,"
                + "view_count TEXT,"
                + "photos TEXT,"
                + "is_recommend TEXT,"
                + "is_header TEXT,"
                + "col_id TEXT,"
                + "mag_id TEXT,"
                + "installment_id TEXT,"
                + "sharepic TEXT,"
                + "name TEXT,"
                + "UNIQUE (article_id) ON CONFLICT REPLACE)");

        // An insert without favorite_id or category fails with a NOT NULL constraint error.
        db.execSQL("CREATE TABLE " + Tables.FAVORITES + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "favorite_id TEXT NOT NULL,"
                + "category TEXT NOT NULL,"
                + "type TEXT,"
                + "title TEXT,"
                + "desc TEXT,"
                + "cover TEXT,"
                + "created_at TEXT,"
                + "url TEXT,"
                + "publish_date TEXT,"
                + "UNIQUE (favorite_id) ON CONFLICT REPLACE)");

        db.execSQL("CREATE TABLE " + Tables.CATEGORY + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "category_id TEXT NOT NULL,"
                + "type TEXT,"
                + "msg_id TEXT,"
                + "name TEXT,"
                + "slug TEXT,"
                + "image TEXT,"
                + "items TEXT,"
                + "description TEXT,"
                + "sub TEXT,"
                + "categoryorder TEXT,"
                + "UNIQUE (category_id) ON CONFLICT REPLACE)");

        db.execSQL("CREATE TABLE " + Tables.GALLERY + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "gallery_id TEXT NOT NULL,"
                + "title TEXT,"
                + "cover TEXT,"
                + "publish_date TEXT,"
                + "comment_count TEXT,"
                + "created_at TEXT,"
                + "updated_at TEXT,"
                + "UNIQUE (gallery_id) ON CONFLICT REPLACE)");

        db.execSQL("CREATE TABLE " + Tables.PHOTOS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "photo_id TEXT NOT NULL,"
                + "gallery_id TEXT NOT NULL,"
                + "desc TEXT,"
                + "client_name TEXT,"
                + "save_name TEXT,"
                + "path TEXT,"
                + "width TEXT,"
                + "height TEXT,"
                + "created_at TEXT,"
                + "updated_at TEXT,"
                + "UNIQUE (photo_id) ON CONFLICT REPLACE)");

        db.execSQL("CREATE TABLE " + Tables.COMMENTS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "comment_id TEXT NOT NULL,"
                + "type TEXT,"
                + "content_id TEXT,"
                + "to_user_id TEXT,"
                + "data TEXT,"
                + "status TEXT,"
                + "ip TEXT,"
                + "created_at TEXT,"
                + "updated_at TEXT,"
                + "content_title TEXT,"
                + "user_head TEXT,"
                + "user_name TEXT,"
                + "UNIQUE (comment_id) ON CONFLICT REPLACE)");

        // sorder is the only INTEGER column besides _id, so ordering by it is numeric.
        db.execSQL("CREATE TABLE " + Tables.SPECIAL + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "author_id TEXT NOT NULL,"
                + "author_name TEXT,"
                + "intro TEXT,"
                + "avatar TEXT,"
                + "sorder INTEGER,"
                + "created_at TEXT,"
                + "sub TEXT,"
                + "UNIQUE (author_id) ON CONFLICT REPLACE)");

        // UNIQUE with no conflict clause uses SQLite's default ABORT. Inserting an existing
        // magazine_id fails instead of replacing, so changes to a stored magazine need UPDATE. An
        // insert that leaves out magazine_is_subscription stores 0.
        db.execSQL("CREATE TABLE " + Tables.MAGAZINE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "magazine_id TEXT NOT NULL,"
                + "name TEXT,"
                + "price TEXT,"
                + "price_half_year TEXT,"
                + "price_year TEXT,"
                + "magazine_is_subscription INTEGER DEFAULT 0,"
                + "product_id_once TEXT,"
                + "product_id_half_year TEXT,"
                + "production_id_year TEXT,"
                + "created_at TEXT,"
                + "update_at TEXT,"
                + "subcount TEXT,"
                + "description TEXT,"
                + "image TEXT,"
                + "items TEXT,"
                + "UNIQUE (magazine_id))");

        // Same ABORT rule as the magazine table: a second insert with an existing installment_id
        // fails rather than replacing.
        db.execSQL("CREATE TABLE " + Tables.INSTALLMENT + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "installment_id TEXT NOT NULL,"
                + "magazine_id TEXT,"
                + "no TEXT,"
                + "cover TEXT,"
                + "title TEXT,"
                + "price TEXT,"
                + "online TEXT,"
                + "publish_date TEXT,"
                + "created_at TEXT,"
                + "des TEXT,"
                + "views TEXT,"
                + "UNIQUE (installment_id))");

        // created is NOT NULL, so every notice insert must carry it along with notice_id and
        // category.
        db.execSQL("CREATE TABLE " + Tables.NOTICES + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "notice_id TEXT NOT NULL,"
                + "content_id TEXT,"
                + "category TEXT NOT NULL,"
                + "title TEXT,"
                + "desc TEXT,"
                + "created TEXT NOT NULL,"
                + "UNIQUE (notice_id) ON CONFLICT REPLACE)");

        // The extra spaces in "partner  TEXT" and "is_top  TEXT" are ignored by SQL; the columns
        // are named partner and is_top.
        db.execSQL("CREATE TABLE " + Tables.BUSINESS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "business_id TEXT NOT NULL,"
                + "type TEXT,"
                + "name TEXT,"
                + "partner  TEXT,"//参与者
                + "des TEXT,"
                + "price TEXT,"
                + "thumb TEXT,"
                + "detail TEXT,"
                + "inputtime TEXT,"
                + "url TEXT,"
                + "count TEXT,"
                + "phone TEXT,"
                + "view_count TEXT,"
                + "favorite_count TEXT,"
                + "catid TEXT,"
                + "xmfenlei TEXT,"
                + "is_top  TEXT,"
                + "UNIQUE (business_id) ON CONFLICT REPLACE)");

        db.execSQL("CREATE TABLE " + Tables.MYORDER + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "order_id TEXT NOT NULL,"
                + "catname TEXT,"
                + "image TEXT,"
                + "money TEXT,"
                + "month TEXT,"
                + "trade_sn TEXT,"
                + "payment TEXT,"
                + "addtime TEXT,"
                + "product_type TEXT,"
                + "trial TEXT,"
                + "auther TEXT,"
                + "status TEXT,"
                + "UNIQUE (order_id) ON CONFLICT REPLACE)");

        db.execSQL("CREATE TABLE " + Tables.CLUB + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "club_id TEXT NOT NULL,"
                + "title TEXT,"
                + "islink TEXT,"
                + "thumb TEXT,"
                + "url TEXT,"
                + "inputtime TEXT,"
                + "catid TEXT,"
                + "description TEXT,"
                + "listorder TEXT,"
                + "hit TEXT,"
                + "istop TEXT,"
                + "area TEXT,"
                + "number TEXT,"
                + "lei TEXT,"
                + "activitystatus TEXT,"
                + "typeid TEXT,"
                + "financingstatus TEXT,"
                + " comid TEXT,"
                + " auth_type TEXT,"
                + " sharepic TEXT,"
                + " groupids_view TEXT,"
                + " UNIQUE (club_id) ON CONFLICT REPLACE)");

        // No UNIQUE constraint, so inserting the same city twice keeps both rows. Every column
        // except islocal must be non-null.
        db.execSQL("CREATE TABLE " + Tables.CITY + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "catname TEXT NOT NULL,"
                + "catdir TEXT NOT NULL,"
                + "catid TEXT NOT NULL,"
                + "islocal TEXT )");

		// tc_id and guestid may be null and nothing is unique. addtime, name, introduce and reply
		// are NOT NULL, so an insert missing any of those four fails.
		db.execSQL("CREATE TABLE " + Tables.TC + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "tc_id TEXT ,"
				+ "guestid TEXT ,"
				+ "addtime TEXT NOT NULL,"
				+ "name TEXT NOT NULL,"
				+ "introduce TEXT NOT NULL,"
				+ "reply TEXT NOT NULL)");

		// Uniqueness rests on name, not shop_id. A second item with an existing name replaces the
		// first even when its shop_id differs, while rows with a null name never conflict, because
		// SQLite treats NULLs as distinct.
		db.execSQL("CREATE TABLE " + Tables.SHOP + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "shop_id TEXT ,"
				+ "addtime TEXT ,"
				+ "catname TEXT ,"
				+ "cid TEXT ,"
				+ "content TEXT ,"
				+ "isfree TEXT ,"
				+ "isvirtual TEXT ,"
				+ "name TEXT ,"
				+ "nol TEXT ,"
				+ "num TEXT ,"
				+ "pic TEXT ,"
				+ "discount_price TEXT ,"
				+ "pid TEXT ,"
				+ "price TEXT ,"
				+ "spe TEXT ,"
				+ "unit TEXT ,"
				+ "uppdatetime TEXT ,"
				+ "points TEXT ,"
				+ "posids TEXT ,"
				+ "isheader TEXT, "
				+ "UNIQUE (name) ON CONFLICT REPLACE)");
    }

    /**
     * Removes ksj.db and its journal files through Context.deleteDatabase, ignoring the boolean
     * result. The next open recreates the schema through onCreate.
     */
    public static void deleteDatabase(Context context) {
        context.deleteDatabase(DATABASE_NAME);
    }
}
