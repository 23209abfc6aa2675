/*
 * Public names shared by KSJProvider and its callers: the authority, the base uri, and for
 * videodown and city the table name, list and item uris, MIME types and columns. An item uri is
 * the list uri plus one segment, so buildCityUri("12") gives .../city/12.
 */
package com.velberex.shangjie.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import app.util.AppLog;

public class ProviderContract {

	private static final String TAG = AppLog.tag("KSJContract");
	
	public static final String AUTHORITY = "com.velberex.shangjie";
	
	/**
	 * KSJProvider.delete treats exactly this uri as a request to drop and recreate the whole
	 * database.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	
	
	/**
	 * videodown表。 下载列表
	 */
	public static class VideoDownContract implements BaseColumns {
		public static final String TABLE_NAME = "videodown";
		
		public static final Uri CONTENT_URI = ProviderContract.CONTENT_URI.buildUpon()
				.appendPath(VideoDownContract.TABLE_NAME).build();
		
		/**
		 * Directory type for the list uri; CONTENT_ITEM_TYPE below is the type for a single row.
		 */
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.shangjie." + TABLE_NAME;
		
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.shangjie." + TABLE_NAME;


        /**
         * KSJProvider.insert builds the returned item uri from this column's value.
         */
        public static final String vd_id = "vd_id";
        // The other columns of a download row (download.DownloadManager): where the file comes
        // from and goes, its progress, and the caller's serialized data.
        public static final String url = "url";
        public static final String path = "path";
        public static final String name = "name";
        public static final String status = "status";
        public static final String current_size = "current_size";
        public static final String total_size = "total_size";
        public static final String data = "data";
		
	    
	    public static Uri buildVideoDownUri(String vd_id) {
	        return CONTENT_URI.buildUpon().appendPath(vd_id).build();
	    }
	    
		
	}
	
	
	public static class CityContract implements BaseColumns {
		public static final String TABLE_NAME = "city";
		/**
		 * Its value forms the last segment of the uri that insert returns for a city row.
		 */
		public static final String catid = "catid";

		public static final Uri CONTENT_URI = ProviderContract.CONTENT_URI.buildUpon()
				.appendPath(CityContract.TABLE_NAME).build();
		
		public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
				+ "/vnd.shangjie." + TABLE_NAME;
		
		public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
				+ "/vnd.shangjie." + TABLE_NAME;
		
	    public static Uri buildCityUri(String catid) {
	        return CONTENT_URI.buildUpon().appendPath(catid).build();
	    }
	}

}
