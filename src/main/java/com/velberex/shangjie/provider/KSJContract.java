/*
 * Defines the URI and column vocabulary shared by a content provider and its callers under one
 * authority. Each public nested class stands for one table. It derives a CONTENT_URI by appending
 * a single path segment to BASE_CONTENT_URI, offers static builders that append an ID, a slug or
 * further segments, and pairs a directory MIME type with an item MIME type. Its column names come
 * from a package-private interface mixed in beside BaseColumns, which adds _ID and _COUNT. Every
 * member is a static constant or a method that only builds or reads a Uri, so there is no mutable
 * state and no call order to respect.
 */
package com.velberex.shangjie.provider;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

import com.velberex.shangjie.util.LogUtils;

/**
 * Serves only as a namespace: every member is static, including every nested table class, so
 * callers write KSJContract.Articles.CONTENT_URI without creating any object.
 */
public class KSJContract {

    private static final String TAG = LogUtils.makeLogTag("KSJContract");

    /**
     * ContentResolver routes a URI to the provider registered for its authority, so this string
     * decides which provider receives every URI built in this class.
     */
    public static final String CONTENT_AUTHORITY = "com.velberex.shangjie";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    private static final String PATH_ARTICLES = "articles";
    private static final String PATH_SPECIAL = "special";
    private static final String PATH_FAVORITES = "favorites";
    private static final String PATH_MAGAZINE = "magazine";
    private static final String PATH_GALLERY = "gallery";
    private static final String PATH_PHOTOS = "photos";
    private static final String PATH_CATEGORY = "category";
    private static final String PATH_SHOP = "shop";
    private static final String PATH_ACCOUNTS = "accounts";
    private static final String PATH_MYORDER = "myorder";
    private static final String PATH_TC = "tc";
    private static final String PATH_NOTICES = "notices";
    private static final String PATH_CITY = "city";
    private static final String PATH_BUSINESS = "business";
    private static final String PATH_COMMENTS = "comments";
    private static final String PATH_INSTALLMENT = "installment";
    private static final String PATH_CLUB = "club";
    private static final String PATH_ARTICLES_GROUP = "articles_group";

    /**
     * Besides the flat articles/{id} form, three builders place articles beneath a parent (a news
     * slug, a special author, a ranking). Each of them ends with the articles segment, so a
     * parent-scoped list is never the same URI as the parent row.
     */
    public static class Articles implements ArticleColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon()
                .appendPath(PATH_ARTICLES)
                .build();

        public static Uri buildNewsArticleUri(String slug) {
            return BASE_CONTENT_URI.buildUpon()
                    .appendPath("news")
                    .appendPath(slug)
                    .appendPath(PATH_ARTICLES)
                    .build();
        }

        /**
         * Shares the special prefix with Special.CONTENT_URI. special/{authorID} addresses the
         * author row, while this builder adds a trailing articles segment, so authorID "7" gives
         * special/7/articles. Anything matching these URIs must compare segment counts to separate
         * the two.
         */
        public static Uri buildSpecialArticleUri(String authorID) {
            return BASE_CONTENT_URI.buildUpon()
                    .appendPath(PATH_SPECIAL)
                    .appendPath(authorID)
                    .appendPath(PATH_ARTICLES)
                    .build();
        }

        public static Uri buildRankingArticleUri(String ranking) {
            return BASE_CONTENT_URI.buildUpon()
                    .appendPath("ranking")
                    .appendPath(ranking)
                    .appendPath(PATH_ARTICLES)
                    .build();
        }


        public static Uri buildArticleUri(String ArticleID) {
            return CONTENT_URI.buildUpon().appendPath(ArticleID).build();
        }

        /**
         * Nests comments under one article as articles/{ArticleID}/comments. This path differs
         * from Comments.CONTENT_URI, which starts with comments, even though the literal here
         * spells the same word as PATH_COMMENTS.
         */
        public static Uri buildCommentUri(String ArticleID) {
            return CONTENT_URI.buildUpon().appendPath(ArticleID).appendPath("comments").build();
        }

        /**
         * Expands to vnd.android.cursor.dir/vnd.shangjie.article, the Android MIME form for a
         * cursor of many rows. CONTENT_ITEM_TYPE below keeps the same subtype behind the
         * vnd.android.cursor.item prefix for a single row.
         */
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.article";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.article";
    }

    public static class Business implements BusinessColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon()
                .appendPath(PATH_BUSINESS)
                .build();

        public static Uri buildBusinessUri(String BusinessID) {
            return CONTENT_URI.buildUpon().appendPath(BusinessID).build();
        }

        /**
         * Starts from BASE_CONTENT_URI plus PATH_BUSINESS, which is the same path as CONTENT_URI.
         * Its result therefore has the same shape as buildBusinessUri: slug "abc" and ID "abc"
         * both give business/abc, so the receiving side cannot tell from the URI alone which kind
         * of value was passed.
         */
        public static Uri buildBusinessUriBySlug(String slug) {
            return BASE_CONTENT_URI
                    .buildUpon()
                    .appendPath(PATH_BUSINESS)
                    .appendPath(slug)
                    .build();
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.business";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.business";
    }

    public static class Club implements ClubColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon()
                .appendPath(PATH_CLUB)
                .build();

        public static Uri buildClubUri(String categoryID) {
            return CONTENT_URI.buildUpon().appendPath(categoryID).build();
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.club";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.club";
    }

    public static class City implements CityColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon()
                .appendPath(PATH_CITY)
                .build();

        public static Uri buildCityUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.city";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.city";
    }

    public static class Comments implements CommentColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon()
                .appendPath(PATH_COMMENTS)
                .build();

        /**
         * The appended segment is the type argument, not a row ID: "article" gives
         * comments/article. The second segment here holds the value passed as type, while most
         * other tables put an ID there.
         */
        public static Uri buildCommentsUri(String type) {
            return CONTENT_URI.buildUpon().appendPath(type).build();
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.comment";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.comment";
    }

    /**
     * Rows for the special section. The same special prefix also heads
     * Articles.buildSpecialArticleUri, which adds a further articles segment.
     */
    public static class Special implements SpecialColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon()
                .appendPath(PATH_SPECIAL)
                .build();

        public static Uri buildSpecialUri(String SpecialID) {
            return CONTENT_URI.buildUpon().appendPath(SpecialID).build();
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.special";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.special";
    }

    /**
     * Category rows under category. buildCategoryUri appends one segment, so "5" gives category/5.
     */
    public static class Category implements CategoryColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon()
                .appendPath(PATH_CATEGORY)
                .build();

        public static Uri buildCategoryUri(String CategoryID) {
            return CONTENT_URI.buildUpon().appendPath(CategoryID).build();
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.category";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.category";
    }

    /**
     * Favorites is the only table here that also reads its URIs back. Its get methods take fixed
     * indexes from getPathSegments, which leaves out the authority and counts from the first path
     * segment, so favorites is index 0.
     */
    public static class Favorites implements FavoriteColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon()
                .appendPath(PATH_FAVORITES)
                .build();

        public static Uri buildFavoriteCategoryUri(String category) {
            return CONTENT_URI.buildUpon().appendPath("category").appendPath(category).build();
        }

        /**
         * Expects the shape built by buildFavoriteCategoryUri. A URI with fewer than three
         * segments, such as favorites/{id}, makes get(2) throw IndexOutOfBoundsException instead
         * of returning null.
         */
        public static String getFavoriteCategory(Uri uri) {
            return uri.getPathSegments().get(2);
        }

        /**
         * favoriteID "15" gives favorites/15, whose segments are [favorites, 15]; getFavoriteId
         * reads index 1 to get 15 back.
         */
        public static Uri buildFavoriteUri(String favoriteID) {
            return CONTENT_URI.buildUpon().appendPath(favoriteID).build();
        }

        /**
         * Returns segment 1 without checking what segment 0 is. On the bare CONTENT_URI it throws
         * IndexOutOfBoundsException, and on a category URI it returns the literal word category.
         */
        public static String getFavoriteId(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.favorite";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.favorite";
    }

    /**
     * Magazine rows under magazine. buildMagazineUri appends one segment, so "9" gives magazine/9.
     */
    public static class Magazine implements MagazineColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon()
                .appendPath(PATH_MAGAZINE)
                .build();

        public static Uri buildMagazineUri(String magazineId) {
            return CONTENT_URI.buildUpon().appendPath(magazineId).build();
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.magazine";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.magazine";
    }

    /**
     * Installment rows can be addressed two ways: flat as installment/{id}, or beneath a magazine
     * through buildInstallmentUriByMsgId.
     */
    public static class Installment implements InstallmentColumns, BaseColumns {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon()
                .appendPath(PATH_INSTALLMENT)
                .build();

        public static Uri buildInstallmentUri(String installmentId) {
            return CONTENT_URI.buildUpon().appendPath(installmentId).build();
        }

        public static Uri buildInstallmentUriByMsgId(String msg_id) {
            return BASE_CONTENT_URI
                    .buildUpon()
                    .appendPath(PATH_MAGAZINE)
                    .appendPath(msg_id)
                    .appendPath(PATH_INSTALLMENT)
                    .build();
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.installment";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.installment";
    }

    /**
     * Gallery rows under gallery. buildGalleryUri appends one segment, so "2" gives gallery/2.
     */
    public static class Gallery implements GalleryColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon()
                .appendPath(PATH_GALLERY)
                .build();

        public static Uri buildGalleryUri(String GalleryId) {
            return CONTENT_URI.buildUpon().appendPath(GalleryId).build();
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.gallery";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.gallery";
    }

    /**
     * Photo rows under photos. The URI built here is flat, photos/{Photoid}, with no gallery
     * segment in the path.
     */
    public static class Photos implements PhotoColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon()
                .appendPath(PATH_PHOTOS)
                .build();

        public static Uri buildPhotosUri(String Photoid) {
            return CONTENT_URI.buildUpon().appendPath(Photoid).build();
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.photo";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.photo";
    }

    /**
     * Shop rows. Its builder has the same name, buildTcUri, as the one in Tc, but it extends this
     * class's CONTENT_URI. So TcID "5" gives shop/5 here and tc/5 from Tc.buildTcUri; the
     * enclosing class decides the table.
     */
    public static class Shop implements ShopColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SHOP).build();

        public static Uri buildTcUri(String TcID) {
            return CONTENT_URI.buildUpon().appendPath(TcID).build();
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.shop";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.shop";
    }

    /**
     * Notice rows under notices. buildNoticeUri appends one segment, so "1" gives notices/1.
     */
    public static class Notices implements NoticeColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon()
                .appendPath(PATH_NOTICES)
                .build();

        public static Uri buildNoticeUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.notice";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.notice";
    }

    public static class MyOrder implements MyOrderColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_MYORDER).build();

        public static Uri buildMyorderUri(String TcID) {
            return CONTENT_URI.buildUpon().appendPath(TcID).build();
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.myorder";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.myorder";
    }

    public static class Tc implements TcColumns, BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI
                .buildUpon()
                .appendPath(PATH_TC)
                .build();

        public static Uri buildTcUri(String TcID) {
            return CONTENT_URI.buildUpon().appendPath(TcID).build();
        }

        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
                + "/vnd.shangjie.tc";

        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
                + "/vnd.shangjie.tc";
    }

    /**
     * Column names for article rows, mixed into Articles together with BaseColumns, so a
     * projection can combine ARTICLE_TITLE with _ID. Names such as title, url and name recur in
     * other interfaces and are unique only within one table.
     */
    interface ArticleColumns {
        String ARTICLE_ID = "article_id";
        String ARTICLE_CATEGORY_ID = "category_id";
        String ARTICLE_TITLE = "title";
        String ARTICLE_CATEGORY = "category";
        String ARTICLE_AUTHOR = "author";
        String ARTICLE_PUBLISH_DATE = "publish_date";
        String ARTICLE_MIME_TYPE = "mime_type";
        String ARTICLE_DESC = "desc";
        String ARTICLE_URL = "url";
        String ARTICLE_THUMB = "thumb";
        String ARTICLE_FAVID = "favid";
        String ARTICLE_NAME = "name";
        String ARTICLE_IS_HEADER = "is_header";
        String ARTICLE_IS_RECOMMEND = "is_recommend";
        String ARTICLE_COMMENT_COUNT = "comment_count";
        String ARTICLE_VIEW_COUNT = "view_count";
        String ARTICLE_SHAREPIC = "sharepic";
        String ARTICLE_INSTALLMENT_ID = "installment_id";
        String ARTICLE_MAG_ID = "mag_id";
        String ARTICLE_COL_ID = "col_id";
        /**
         * Holds the same string as PATH_PHOTOS, but it is used here as a column name, not as a
         * path segment.
         */
        String ARTICLE_VIEW_PHOTOS = "photos";

    }

    /**
     * Column names for business rows, mixed into Business beside BaseColumns.
     */
    interface BusinessColumns {
        String BUSINESS_ID = "business_id";
        String BUSINESS_XMFENLEI = "xmfenlei";
        String BUSINESS_NAME = "name";
        /**
         * The constant name says created-at, but the column it names is inputtime. Code should use
         * the constant rather than guess the column name.
         */
        String BUSINESS_CREATED_AT = "inputtime";
        String BUSINESS_CATID = "catid";
        String BUSINESS_TYPE = "type";
        String BUSINESS_DES = "des";
        String BUSINESS_URL = "url";
        String BUSINESS_THUMB = "thumb";
        String BUSINESS_DETAIL = "detail";
        String BUSINESS_ISTOP = "is_top ";
        String BUSINESS_PARTNER = "partner ";
        String BUSINESS_PRICE = "price";
        String BUSINESS_VIEW_COUNT = "view_count";
        String BUSINESS_FAVORITE_COUNT = "favorite_count";
        String BUSINESS_PHONE = "phone";
        String BUSINESS_COUNT = "count";

    }

    /**
     * Column names for club rows. Several of them (catid, inputtime, thumb, url) reuse values
     * found in other interfaces.
     */
    interface ClubColumns {
        String CLUB_ID = "club_id";
        String CLUB_CATID = "catid";
        String CLUB_ISTOP = "istop";
        String CLUB_TITLE = "title";
        String CLUB_SHAREPIC = "sharepic";
        String CLUB_URL = "url";
        String CLUB_DESCRIPTION = "description";
        String CLUB_ISLINK = "islink";
        String CLUB_LISTORDER = "listorder";
        String CLUB_INPUTTIME = "inputtime";
        String CLUB_ACTIVITYSTATUS="activitystatus";
        String CLUB_COMID = "comid";
        String CLUB_TYPEID = "typeid";
        String CLUB_LEI = "lei";
        String CLUB_AREA = "area";
        String CLUB_AUTH_TYPE = "auth_type";
        String CLUB_HIT = "hit";
        String CLUB_FINANCINGSTATUS = "financingstatus";
        String CLUB_NUMBER = "number";
        String CLUB_THUMB = "thumb";
        String CLUB_GROUPIDS_VIEW = "groupids_view";
    }

    /**
     * Column names for city rows.
     */
    interface CityColumns {
        String CITY_CATID = "catid";
        String CITY_CATDIR = "catdir";
        /**
         * CITY_NAME stores catname, not name, so a query by a plain name column would miss it.
         */
        String CITY_NAME = "catname";
        String CITY_ISLOCAL = "islocal";
    }

    /**
     * Column names for comment rows, used with Comments and its type-segment URIs.
     */
    interface CommentColumns {
        String COMMENT_ID = "comment_id";
        String COMMENT_CONTENT_ID = "content_id";
        String COMMENT_CONTENT_TITLE = "content_title";
        String COMMENT_USR_HEAD = "user_head";
        String COMMENT_TO_USER_ID = "to_user_id";
        String COMMENT_USR_NAME = "user_name";
        String COMMENT_UPDATED_AT = "updated_at";
        String COMMENT_CREATED_AT = "created_at";
        String COMMENT_DATA = "data";
        String COMMENT_IP = "ip";
        String COMMENT_STATUS = "status";
        String COMMENT_TYPE = "type";
    }

    /**
     * Column names for category rows.
     */
    interface CategoryColumns {
        String CATEGORY_ID = "category_id";
        String CATEGORY_MSG_ID = "msg_id";
        String CATEGORY_SLUG = "slug";
        String CATEGORY_TYPE = "type";
        String CATEGORY_NAME = "name";
        String CATEGORY_SUB = "sub";
        String CATEGORY_IMAGE = "image";
        String CATEGORY_DESCRIPTION = "description";
        String CATEGORY_ITEMS = "items";
        /**
         * The sort column is named categoryorder, not order.
         */
        String CATEGORY_ORDER = "categoryorder";
    }

    /**
     * Column names for favorite rows, which the Favorites URI builders and parsers above address.
     */
    interface FavoriteColumns {
        String FAVORITE_ID = "favorite_id";
        String FAVORITE_TITLE = "title";
        String FAVORITE_CATEGORY = "category";
        String FAVORITE_PUBLISH_DATE = "publish_date";
        String FAVORITE_DESC = "desc";
        String FAVORITE_URL = "url";
        String FAVORITE_COVER = "cover";
        String FAVORITE_TYPE = "type";
        String FAVORITE_CREATE_AT = "created_at";
    }

    /**
     * Column names for magazine rows, including the price and product-ID variants for different
     * subscription spans.
     */
    interface MagazineColumns {
        String MAGAZINE_ID = "magazine_id";
        String MAGAZINE_NAME = "name";
        String MAGAZINE_DESCRIPTION = "description";
        String MAGAZINE_IMAGE = "image";
        String MAGAZINE_CREATED_AT = "created_at";
        String MAGAZINE_UPDATED_AT = "update_at";
        String MAGAZINE_ITEMS = "items";
        String MAGAZINE_PRICE = "price";
        String MAGAZINE_PRICE_YEAR = "price_year";
        String MAGAZINE_PRICE_HALF_YEAR = "price_half_year";
        String MAGAZINE_PRODUCTION_ID_YEAR = "production_id_year";
        String MAGAZINE_PRODUCT_ID_ONCE = "product_id_once";
        String MAGAZINE_PRODUCT_ID_HALF_YEAR = "product_id_half_year";
        String MAGAZINE_IS_SUBSCRIPTION = "magazine_is_subscription";
        String MAGAZINE_SUBCOUNT = "subcount";
    }

    /**
     * Column names for gallery rows.
     */
    interface GalleryColumns {
        String GALLERY_ID = "gallery_id";
        String GALLERY_TITLE = "title";
        String GALLERY_COMMENT_COUNT = "comment_count";
        String GALLERY_COVER = "cover";
        String GALLERY_CREATED_AT = "created_at";
        String GALLERY_PUBLISH_DATE = "publish_date";
        String GALLERY_UPDATED_AT = "updated_at";
    }

    /**
     * Column names for installment rows. INSTALLMENT_MAGAZINE_ID stores magazine_id, the same
     * string as MagazineColumns.MAGAZINE_ID.
     */
    interface InstallmentColumns {
        String INSTALLMENT_ID = "installment_id";
        String INSTALLMENT_MAGAZINE_ID = "magazine_id";
        String INSTALLMENT_TITLE = "title";
        String INSTALLMENT_NO = "no";
        String INSTALLMENT_COVER = "cover";
        String INSTALLMENT_PUBLISH_DATE = "publish_date";
        String INSTALLMENT_DES = "des";
        String INSTALLMENT_VIEWS = "views";
        String INSTALLMENT_PRICE = "price";
        String INSTALLMENT_ONLINE = "online";
        String INSTALLMENT_CREATED_AT = "created_at";
    }

    /**
     * Column names for notice rows.
     */
    interface NoticeColumns {
        String NOTICE_ID = "notice_id";
        String NOTICE_TITLE = "title";
        String NOTICE_CATEGORY = "category";
        String NOTICE_CREATED = "created";
        String NOTICE_CONTENT_ID = "content_id";
        String NOTICE_DESC = "desc";
    }

    /**
     * Column names for photo rows. PHOTO_GALLERY_ID stores gallery_id, the same string as
     * GalleryColumns.GALLERY_ID.
     */
    interface PhotoColumns {
        String PHOTO_ID = "photo_id";
        String PHOTO_GALLERY_ID = "gallery_id";
        String PHOTO_DESC = "desc";
        String PHOTO_PATH = "path";
        String PHOTO_WIDTH = "width";
        String PHOTO_HEIGHT = "height";
        String PHOTO_CLIENT_NAME = "client_name";
        String PHOTO_SAVE_NAME = "save_name";
        String PHOTO_CREATED_AT = "created_at";
        String PHOTO_UPDATED_AT = "updated_at";
    }

    /**
     * Column names for special rows. SPECIAL_ORDER stores sorder.
     */
    interface SpecialColumns {
        String SPECIAL_AUTHOR_ID = "author_id";
        String SPECIAL_AUTHOR_NAME = "author_name";
        String SPECIAL_CREATED_AT = "created_at";
        String SPECIAL_AVATAR = "avatar";
        String SPECIAL_INTRO = "intro";
        String SPECIAL_SUB = "sub";
        String SPECIAL_ORDER = "sorder";
    }

    /**
     * Column names for shop rows, mixed into Shop beside BaseColumns.
     */
    interface ShopColumns {
        String SHOP_ID = "shop_id";
        String SHOP_CID = "cid";
        String SHOP_PID = "pid";
        String SHOP_NOL = "nol";
        String SHOP_NAME = "name";
        String SHOP_CATNAME = "catname";
        String SHOP_UPPDATETIME = "uppdatetime";
        String SHOP_PIC = "pic";
        String SHOP_CONTENT = "content";
        String SHOP_ISFREE = "isfree";
        String SHOP_PRICE = "price";
        String SHOP_DISCOUNT_PRICE = "discount_price";
        String SHOP_POINTS = "points";
        String SHOP_NUM = "num";
        String SHOP_UNIT = "unit";
        String SHOP_ADDTIME = "addtime";
        String SHOP_ISHEADER = "isheader";
        String SHOP_ISVIRTUAL = "isvirtual";
        String SHOP_POSIDS = "posids";
        String SHOP_SPE = "spe";
    }

    /**
     * Column names for order rows, mixed into MyOrder beside BaseColumns.
     */
    interface MyOrderColumns {
        String ORDER_ID = "order_id";
        String ORDER_TRADE_SN = "trade_sn";
        String ORDER_NAME = "auther";
        String ORDER_MONEY = "money";
        String ORDER_CATNAME = "catname";
        String ORDER_IMAGE = "image";
        String ORDER_TRIAL = "trial";
        String ORDER_STATUS = "status";
        String ORDER_ADDTIME = "addtime";
        String ORDER_PRODUCT_TYPE = "product_type";
        String ORDER_PAYMENT = "payment";
        String ORDER_MONTH = "month";
    }

    /**
     * Column names for tc rows, mixed into Tc beside BaseColumns.
     */
    interface TcColumns {
        String TC_ID = "tc_id";
        String TC_NAME = "name";
        String TC_GUESTID = "guestid";
        String TC_ADDTIME = "addtime";
        String TC_INTRODUCE = "introduce";
        String TC_REPLY = "reply";
    }
}
