/*
 * Fixed column lists for cursor queries against the tables built by KSJDatabaseHelper, one nested
 * class per table. Each class pairs a PROJECTION array with int constants giving each column's
 * position in that array. A caller passes PROJECTION to a query and reads the cursor with
 * getString(CONSTANT) and similar calls instead of looking columns up by name. The constants are
 * positions in the projection, not in the table, and stay right only while the array and its
 * constants change together; inserting a column in the middle shifts every later index.
 */
package com.velberex.shangjie.provider;

/**
 * Only static nested classes of compile-time constants; nothing here opens or touches a database.
 */
public class KSJDatabaseSQL {
    /**
     * Reads 19 columns of the articles table at indices 0 to 18; for example, PROJECTION[4] is
     * "title", matching ARTICLE_TITLE = 4. The table's col_id, mag_id and installment_id columns
     * are not read.
     */
    public static final class NewsQuery {
        public static final String[] PROJECTION = {
                "_id",
                "article_id",
                "category_id",
                "thumb",
                "title",
                "desc",
                "author",
                "publish_date",
                "comment_count",
                "mime_type",
                "url",
                "favid",
                "view_count",
                "photos",
                "is_recommend",
                "category",
                "is_header",
                "name",
                "sharepic"
        };

        /**
         * _id sits at index 0 in every projection here, and Android's CursorAdapter needs a column
         * with that name.
         */
        public static final int _ID = 0;
        public static final int ARTICLE_ID = 1;
        public static final int ARTICLE_CATEGORY_ID = 2;
        public static final int ARTICLE_THUMB = 3;
        public static final int ARTICLE_TITLE = 4;
        public static final int ARTICLE_DESC = 5;
        public static final int ARTICLE_AUTHOR = 6;
        public static final int ARTICLE_PUBLISH_DATE = 7;
        public static final int ARTICLE_COMMENT_COUNT = 8;
        public static final int ARTICLE_MIME_TYPE = 9;
        public static final int ARTICLE_URL = 10;
        public static final int ARTICLE_FAVID = 11;
        public static final int ARTICLE_VIEW_COUNT = 12;
        /**
         * Despite its name, this reads the photos column at index 13, not a view count.
         */
        public static final int ARTICLE_VIEW_PHOTOS = 13;
        public static final int ARTICLE_IS_RECOMMEND = 14;
        public static final int ARTICLE_CATEGORY = 15;
        public static final int ARTICLE_IS_HEADER = 16;
        public static final int ARTICLE_NAME = 17;
        public static final int ARTICLE_SHARE = 18;
    }
    /**
     * A shorter 12-column article projection in its own order, so its indices differ from
     * NewsQuery's: ARTICLE_THUMB is 2 here but 3 there, and ARTICLE_DESC is 11 here but 5 there. A
     * cursor built from one projection must be read with that same class's constants.
     */
    public static final class NewsQuery2 {
        public static final String[] PROJECTION = {
                "_id",
                "article_id",
                "thumb",
                "title",
                "publish_date",
                "comment_count",
                "mime_type",
                "url",
                "view_count",
                "favid",
                "photos",
                "desc"
        };

        public static final int _ID = 0;
        public static final int ARTICLE_ID = 1;
        public static final int ARTICLE_THUMB = 2;
        public static final int ARTICLE_TITLE = 3;
        public static final int ARTICLE_PUBLISH_DATE = 4;
        public static final int ARTICLE_COMMENT_COUNT = 5;
        public static final int ARTICLE_MIME_TYPE = 6;
        public static final int ARTICLE_URL = 7;
        public static final int ARTICLE_VIEW_COUNT = 8;
        public static final int ARTICLE_FAVID = 9;
        public static final int ARTICLE_VIEW_PHOTOS = 10;
        public static final int ARTICLE_DESC = 11;
    }

    /**
     * Order differs from the favorites table: publish_date comes before url, so
     * FAVORITE_PUBLISH_DATE is 8 and FAVORITE_URL is 9.
     */
    public static final class FavoriteQuery {
        public static final String[] PROJECTION = {
                "_id",
                "favorite_id",
                "category",
                "type",
                "title",
                "desc",
                "cover",
                "created_at",
                "publish_date",
                "url"
        };

        public static final int _ID = 0;
        public static final int FAVORITE_ID = 1;
        public static final int FAVORITE_CATEGORY = 2;
        public static final int FAVORITE_TYPE = 3;
        public static final int FAVORITE_TITLE = 4;
        public static final int FAVORITE_DESC = 5;
        public static final int FAVORITE_COVER = 6;
        public static final int FAVORITE_CREATE_AT = 7;
        public static final int FAVORITE_PUBLISH_DATE = 8;
        public static final int FAVORITE_URL = 9;
    }

    /**
     * Reads 8 of the category table's columns, leaving out type, msg_id and items. categoryorder
     * is TEXT in the table, so sorting on CATEGORY_ORDER's column compares strings.
     */
    public static final class CategoryQuery {
        public static final String[] PROJECTION = {
                "_id",
                "category_id",
                "name",
                "slug",
                "sub",
                "image",
                "categoryorder",
                "description"
        };
        public static final int _ID = 0;
        public static final int CATEGORY_ID = 1;
        public static final int CATEGORY_NAME = 2;
        public static final int CATEGORY_SLUG = 3;
        public static final int CATEGORY_SUB = 4;
        public static final int CATEGORY_IMAGE = 5;
        public static final int CATEGORY_ORDER = 6;
        public static final int CATEGORY_DESCRIPTION = 7;
    }

    /**
     * Five gallery columns; publish_date, created_at and updated_at are not read.
     */
    public static final class GalleryQuery {
        public static final String[] PROJECTION = {
                "_id",
                "gallery_id",
                "title",
                "cover",
                "comment_count"
        };
        public static final int _ID = 0;
        public static final int GALLERY_ID = 1;
        public static final int GALLERY_TITLE = 2;
        public static final int GALLERY_COVER = 3;
        public static final int GALLERY_COMMENT_COUNT = 4;
    }

    /**
     * Skips client_name, save_name, width and height, so photo size is not available from cursors
     * built with this projection.
     */
    public static final class PhotoQuery {
        public static final String[] PROJECTION = {
                "_id",
                "photo_id",
                "gallery_id",
                "desc",
                "path",
                "updated_at"
        };
        public static final int _ID = 0;
        public static final int PHOTO_ID = 1;
        public static final int PHOTO_GALLERY_ID = 2;
        public static final int PHOTO_DESC = 3;
        public static final int PHOTO_PATH = 4;
        public static final int PHOTO_UPDATED_AT = 5;
    }
    /**
     * Reads the special table, hence the SPECIAL_ prefix on its constants. SPECIAL_ORDER points at
     * the INTEGER sorder column at index 5.
     */
    public static final class AuthorQuery {
        public static final String[] PROJECTION = {
                "_id",
                "author_id",
                "author_name",
                "intro",
                "avatar",
                "sorder",
                "sub"
        };
        public static final int _ID = 0;
        public static final int SPECIAL_AUTHOR_ID = 1;
        public static final int SPECIAL_AUTHOR_NAME = 2;
        public static final int SPECIAL_INTRO = 3;
        public static final int SPECIAL_AVATAR = 4;
        public static final int SPECIAL_ORDER = 5;
        public static final int SPECIAL_SUB = 6;
    }

    /**
     * The trailing comma adds no element in Java, so there are 12 entries at indices 0 to 11.
     * user_name comes before user_head here, the reverse of the table.
     */
    public static final class CommentQuery {
        public static final String[] PROJECTION = {
                "_id",
                "comment_id",
                "type",
                "content_id",
                "data",
                "status",
                "ip",
                "created_at",
                "content_title",
                "user_name",
                "user_head",
                "to_user_id",
        };
        public static final int _ID = 0;
        public static final int COMMENT_ID = 1;
        public static final int COMMENT_TYPE = 2;
        public static final int COMMENT_CONTENT_ID = 3;
        public static final int COMMENT_DATA = 4;
        public static final int COMMENT_STATUS = 5;
        public static final int COMMENT_IP = 6;
        public static final int COMMENT_CREATED_AT = 7;
        public static final int COMMENT_CONTENT_TITLE = 8;
        public static final int COMMENT_USR_NAME = 9;
        public static final int COMMENT_USR_HEAD = 10;
        public static final int COMMENT_TO_USER_ID = 11;
    }

    /**
     * update_at, at index 10, is read through MAGAZINE_UPDATED_AT. The product_id_once,
     * product_id_half_year and production_id_year columns are not in this projection, so reading
     * them needs a different one. MAGAZINE_IS_SUBSCRIPTION reads 0 for rows inserted without that
     * column.
     */
    public static final class MagazineQuery {
        public static final String[] PROJECTION = {
                "_id",
                "magazine_id",
                "name",
                "price",
                "price_half_year",
                "price_year",
                "magazine_is_subscription",
                "description",
                "image",
                "items",
                "update_at",
                "created_at",
                "subcount"
        };
        public static final int _ID = 0;
        public static final int MAGAZINE_ID = 1;
        public static final int MAGAZINE_NAME = 2;
        public static final int MAGAZINE_PRICE = 3;
        public static final int MAGAZINE_PRICE_HALF_YEAR = 4;
        public static final int MAGAZINE_PRICE_YEAR = 5;
        public static final int MAGAZINE_IS_SUBSCRIPTION = 6;
        public static final int MAGAZINE_DESCRIPTION = 7;
        public static final int MAGAZINE_IMAGE = 8;
        public static final int MAGAZINE_ITEMS = 9;
        public static final int MAGAZINE_UPDATED_AT = 10;
        public static final int MAGAZINE_CREATED_AT = 11;
        public static final int MAGAZINE_SUBCOUNT = 12;
    }

    /**
     * Ten installment columns; publish_date and created_at are left out, and price is read as
     * stored text.
     */
    public static final class InstallmentQuery {
        public static final String[] PROJECTION = {
                "_id",
                "installment_id",
                "magazine_id",
                "no",
                "title",
                "cover",
                "price",
                "online",
                "des",
                "views"
        };
        public static final int _ID = 0;
        public static final int INSTALLMENT_ID = 1;
        public static final int INSTALLMENT_MAGAZINE_ID = 2;
        public static final int INSTALLMENT_NO = 3;
        public static final int INSTALLMENT_TITLE = 4;
        public static final int INSTALLMENT_COVER = 5;
        public static final int INSTALLMENT_PRICE = 6;
        public static final int INSTALLMENT_ONLINE = 7;
        public static final int INSTALLMENT_DES = 8;
        public static final int INSTALLMENT_VIEWS = 9;
    }

    /**
     * content_id sits at index 3, between category and title, unlike the table, where it follows
     * notice_id.
     */
    public static final class NoticeQuery {
        public static final String[] PROJECTION = {
                "_id",
                "notice_id",
                "category",
                "content_id",
                "title",
                "desc",
                "created"
        };
        public static final int _ID = 0;
        public static final int NOTICE_ID = 1;
        public static final int NOTICE_CATEGORY = 2;
        public static final int NOTICE_CONTENT_ID = 3;
        public static final int NOTICE_TITLE = 4;
        public static final int NOTICE_DESC = 5;
        public static final int NOTICE_CREATED = 6;
    }

    /**
     * Seventeen entries at indices 0 to 16; the table's partner column is not read.
     * BUSINESS_CREATED_AT reads the inputtime column at index 8.
     */
    public static final class BusinessQuery {
        public static final String[] PROJECTION = {
                "_id",
                "business_id",
                "type",
                "name",
                "des",
                "price",
                "thumb",
                "detail",
                "inputtime",
                "url",
                "count",
                "phone",
                "view_count",
                "favorite_count",
                "catid",
                "xmfenlei",
                "is_top "
        };
        public static final int _ID = 0;
        public static final int BUSINESS_ID = 1;
        public static final int BUSINESS_TYPE = 2;
        public static final int BUSINESS_NAME = 3;
        public static final int BUSINESS_DES = 4;
        public static final int BUSINESS_PRICE = 5;
        public static final int BUSINESS_THUMB = 6;
        public static final int BUSINESS_DETAIL = 7;
        public static final int BUSINESS_CREATED_AT = 8;
        public static final int BUSINESS_URL = 9;
        public static final int BUSINESS_COUNT = 10;
        public static final int BUSINESS_PHONE = 11;
        public static final int BUSINESS_VIEW_COUNT = 12;
        public static final int BUSINESS_FAVORITE_COUNT = 13;
        public static final int BUSINESS_CATID = 14;
        public static final int BUSINESS_XMFENLEI = 15;
        public static final int BUSINESS_ISTOP = 16;
    }
    /**
     * image precedes catname here, the reverse of the table, and ORDER_NAME (12) reads the auther
     * column.
     */
    public static final class MyOrderQuery {
        public static final String[] PROJECTION = {
                "_id",
                "order_id",
                "image",
                "catname",
                "trade_sn",
                "money",
                "month",
                "payment",
                "status",
                "addtime",
                "product_type",
                "trial",
                "auther"
        };
        public static final int _ID = 0;
        public static final int ORDER_ID = 1;
        public static final int ORDER_IMAGE = 2;
        public static final int ORDER_CATNAME = 3;
        public static final int ORDER_TRADE_SN = 4;
        public static final int ORDER_MONEY = 5;
        public static final int ORDER_MONTH = 6;
        public static final int ORDER_PAYMENT = 7;
        public static final int ORDER_STATUS = 8;
        public static final int ORDER_ADDTIME = 9;
        public static final int ORDER_PRODUCT_TYPE = 10;
        public static final int ORDER_TRIAL = 11;
        public static final int ORDER_NAME = 12;
    }
    /**
     * Twenty-two columns. typeid (15) comes before activitystatus (16), and groupids_view (20)
     * before sharepic (21), unlike the table, so the constants rather than the table order give
     * each position.
     */
    public static final class ClubQuery {
        public static final String[] PROJECTION = {
                "_id",
                "club_id",
                "title",
                "islink",
                "thumb",
                "url",
                "inputtime",
                "catid",
                "description",
                "listorder",
                "hit",
                "istop",
                "area",
                "number",
                "lei",
                "typeid",
                "activitystatus",
                "financingstatus",
                "comid",
                "auth_type",
                "groupids_view",
                "sharepic"
        };
        public static final int _ID = 0;
        public static final int CLUB_ID = 1;
        public static final int CLUB_TITLE = 2;
        public static final int CLUB_ISLINK = 3;
        public static final int CLUB_THUMB = 4;
        public static final int CLUB_URL = 5;
        public static final int CLUB_INPUTTIME = 6;
        public static final int CLUB_CATID = 7;
        public static final int CLUB_DESCRIPTION = 8;
        public static final int CLUB_LISTORDER = 9;
        public static final int CLUB_HIT = 10;
        public static final int CLUB_ISTOP= 11;
        public static final int CLUB_AREA= 12;
        public static final int CLUB_NUMBER= 13;
        public static final int CLUB_LEI = 14;
        public static final int CLUB_TYPEID = 15;
        public static final int CLUB_ACTIVITYSTATUS = 16;
        public static final int CLUB_FINANCINGSTATUS = 17;
        public static final int CLUB_COMID = 18;
        public static final int CLUB_AUTH_TYPE = 19;
        public static final int CLUB_GROUPIDS_VIEW = 20;
        public static final int CLUB_SHAREPIC = 21;
    }
    /**
     * catid comes before catdir here, the opposite of the table, so CITY_CATID is 2 and
     * CITY_CAIDIR is 3.
     */
    public static final class CityQuery {
        public static final String[] PROJECTION = {
                "_id",
                "catname",
                "catid",
                "catdir",
                "islocal"
        };
        public static final int _ID = 0;
        public static final int CITY_NAME = 1;
        public static final int CITY_CATID = 2;
        public static final int CITY_CAIDIR = 3;
        public static final int CITY_ISLOCAL = 4;
    }
	/**
	 * name is last here (index 6), though the table defines it before introduce. Since addtime,
	 * name, introduce and reply are NOT NULL in the table, those four indices return text for
	 * every stored row.
	 */
	public static final class TcQuery {
		public static final String[] PROJECTION = {
				"_id",
				"tc_id",
				"guestid",
				"addtime",
				"introduce",
				"reply",
				"name"
		};
		public static final int _ID = 0;
		public static final int TC_ID = 1;
		public static final int TC_GUESTID = 2;
		public static final int TC_ADDTIME = 3;
		public static final int TC_INTRODUCE = 4;
		public static final int TC_REPLY = 5;
		public static final int TC_NAME = 6;
	}
	/**
	 * Twenty-one entries despite the trailing comma, at indices 0 to 20. shop_id sits at index 5
	 * rather than right after _id, and discount_price (14) follows price (13), the reverse of the
	 * table.
	 */
	public static final class ShopQuery {
		public static final String[] PROJECTION = {
				"_id",
				"addtime",
				"catname",
				"cid",
				"content",
				"shop_id",
				"isfree",
				"isvirtual",
				"name",
				"nol",
				"num",
				"pic",
				"pid",
				"price",
				"discount_price",
				"spe",
				"unit",
				"uppdatetime",
				"points",
				"posids",
				"isheader",
		};
		public static final int _ID = 0;
		public static final int SHOP_ADDTIME = 1;
		public static final int SHOP_CATNAME = 2;
		public static final int SHOP_CID = 3;
		public static final int SHOP_CONTENT = 4;
		public static final int SHOP_ID = 5;
		public static final int SHOP_ISFREE = 6;
		public static final int SHOP_ISVIRTUAL = 7;
		public static final int SHOP_NAME = 8;
		public static final int SHOP_NOL = 9;
		public static final int SHOP_NUM = 10;
		public static final int SHOP_PIC = 11;
		public static final int SHOP_PID = 12;
		public static final int SHOP_PRICE = 13;
		public static final int SHOP_DISCOUNT_PRICE = 14;
		public static final int SHOP_SPE = 15;
		public static final int SHOP_UNIT = 16;
		public static final int SHOP_UPPDATETIME = 17;
		public static final int SHOP_POINTS = 18;
		public static final int SHOP_POSIDS = 19;
		public static final int SHOP_ISHEADER = 20;
	}
}
