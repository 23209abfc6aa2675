/*
 * Sends every request of the app to its API server, plus a few QQ and Baidu map calls, through one
 * shared client obtained from getInstance. Each public method other than getInstance builds a
 * Retrofit Call from one of two interfaces, Service for the server and ThirdParty for the outside
 * services, and enqueues it at once. The request then runs on OkHttp's threads, and the caller's
 * callback later runs on the main thread. Several public methods share one endpoint and differ
 * only in which arguments they fill; Retrofit leaves null @Field, @Query and @Part values out of
 * the request, so those arguments decide which fields the server sees.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velberex.shangjie.Config;
import com.velberex.shangjie.api.ADData;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJAddress;
import com.velberex.shangjie.api.KSJAllindustry;
import com.velberex.shangjie.api.KSJAuthor;
import com.velberex.shangjie.api.KSJBrokerageInfo;
import com.velberex.shangjie.api.KSJBrokerageList;
import com.velberex.shangjie.api.KSJCategory;
import com.velberex.shangjie.api.KSJCity;
import com.velberex.shangjie.api.KSJClub;
import com.velberex.shangjie.api.KSJClub1;
import com.velberex.shangjie.api.KSJComment;
import com.velberex.shangjie.api.KSJCouncilInfo;
import com.velberex.shangjie.api.KSJFocus;
import com.velberex.shangjie.api.KSJFriend;
import com.velberex.shangjie.api.KSJFriendInfo;
import com.velberex.shangjie.api.KSJFriendactivity;
import com.velberex.shangjie.api.KSJHdbm;
import com.velberex.shangjie.api.KSJHotNews;
import com.velberex.shangjie.api.KSJInvoice;
import com.velberex.shangjie.api.KSJJf;
import com.velberex.shangjie.api.KSJLocalgd;
import com.velberex.shangjie.api.KSJMagazine;
import com.velberex.shangjie.api.KSJMessage;
import com.velberex.shangjie.api.KSJMyComment;
import com.velberex.shangjie.api.KSJMyOrder;
import com.velberex.shangjie.api.KSJMysub;
import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.api.KSJNews2;
import com.velberex.shangjie.api.KSJNews_sub;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.api.KSJPhone;
import com.velberex.shangjie.api.KSJPoint;
import com.velberex.shangjie.api.KSJProject;
import com.velberex.shangjie.api.KSJSearch;
import com.velberex.shangjie.api.KSJShareByUrl;
import com.velberex.shangjie.api.KSJShop;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.api.KSJVideo;
import com.velberex.shangjie.api.KSJVideoview;
import com.velberex.shangjie.api.KSJVip;
import com.velberex.shangjie.api.KSJWeek;
import com.velberex.shangjie.api.KSJZhibo;
import com.velberex.shangjie.api.KSJZhiboDetal;
import com.velberex.shangjie.api.KSJlocalchange;
import com.velberex.shangjie.api.KSJlshList;
import com.velberex.shangjie.api.KSJqk;
import com.velberex.shangjie.api.KSJrelation;
import com.velberex.shangjie.api.KSjAllCity;
import com.velberex.shangjie.api.KsjHistory;
import com.velberex.shangjie.api.Ksjorderwx;
import com.velberex.shangjie.api.oauth.Ksjqqsign;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import app.news.list.ContentItem;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's client of the API server (Retrofit 2 over OkHttp): one method per call, each handing
 * its answer to the caller's callback. Every request carries the token and device headers of
 * TokenHeaderInterceptor; answers are the {code, message, data} envelope read by
 * GsonConverterFactory, except the QQ and Baidu map calls, which get those services' own JSON.
 */
public class ApiClient {
    /**
     * The shared client, read and replaced only inside getInstance, whose synchronized lock keeps
     * two threads from building two clients at once.
     */
    private static ApiClient instance;

    /**
     * The application context the client was built with; getInstance compares it by identity to
     * decide whether the stored client can be reused.
     */
    private final Context context;
    /**
     * Proxy for the app's server: relative paths resolved against Config.API_URL, the token
     * interceptor on every request, and this package's envelope converter on every answer.
     */
    private final Service service;
    private final ThirdParty thirdParty;

    /**
     * Private, so getInstance is the only way in, and it always passes an application context,
     * never an Activity.
     */
    private ApiClient(Context context) {
        this.context = context;
        // answers are handed to the callbacks on the main thread
        Executor mainThread = new Handler(Looper.getMainLooper())::post;
        // Only Service calls go through this client, so only they get TokenHeaderInterceptor's
        // token and device headers.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new TokenHeaderInterceptor(context))
                .build();
        // GsonConverterFactory here is unqualified and not imported, so it is this package's
        // class, unlike the library one named in full for thirdParty. Retrofit refuses to build if
        // Config.API_URL has a path that does not end in "/", because relative paths such as
        // "User/Login" are resolved against it.
        service = new Retrofit.Builder()
                .baseUrl(Config.API_URL)
                .client(client)
                .callbackExecutor(mainThread)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Service.class);
        // A bare OkHttpClient without the interceptor, so QQ and Baidu never receive the app's
        // token or device headers. The library Gson converter reads their JSON straight into
        // Ksjqqsign, KSJlocalchange and KSJLocalgd, with no envelope. Retrofit still requires a
        // base address, hence Config.API_URL, though each full @Url replaces it.
        thirdParty = new Retrofit.Builder()
                .baseUrl(Config.API_URL)
                .client(new OkHttpClient())
                .callbackExecutor(mainThread)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                .create(ThirdParty.class);
    }

    /**
     * The one client of the application (made again only when the application context is another
     * one, as between tests).
     */
    public static synchronized ApiClient getInstance(Context context) {
        // Only the application context is kept, so the long-lived client does not hold on to a
        // screen that passed itself in.
        Context app = context.getApplicationContext();
        // Compared by identity: a different application context object, as a new test run gives,
        // builds a fresh client with fresh OkHttp and Retrofit instances.
        if (instance == null || instance.context != app) {
            instance = new ApiClient(app);
        }
        // Callers receive the same object on every call while the application context stays the
        // same.
        return instance;
    }

    // ---- user, sign-in, profile

    public void loginWithPassword(String username, String nickname, String password, String cid, String type,
                                  String pushId, KsjCallback<KSJSignIn> callback) {
        // The android field is always 1 for this app, and the push id travels under the field name
        // baiduid.
        service.loginWithPassword(username, nickname, password, cid, type, 1, pushId).enqueue(callback);
    }

    public void loginWithSms(String mobile, String code, KsjCallback<KSJSignIn> callback) {
        // Form fields mobile and code go to User/LoginSms; the answer carries KSJSignIn like the
        // password login.
        service.loginWithSms(mobile, code).enqueue(callback);
    }

    public void requestSmsCode(String mobile, KsjSimpleCallback callback) {
        // Code, password and type are null and so left out: only the mobile is posted. The four
        // verifyMobile wrappers differ only in which of those three they fill, for example
        // requestMobileVerification adds type=register.
        service.verifyMobile(mobile, null, null, null).enqueue(callback);
    }

    /** A code for signing up: the server refuses a mobile that already has an account. */
    public void requestMobileVerification(String mobile, KsjSimpleCallback callback) {
        // Same endpoint as requestSmsCode; the only extra field is type with the value register.
        service.verifyMobile(mobile, null, null, "register").enqueue(callback);
    }

    /** Signs up with the mobile, the code sent to it and a password. */
    public void verifyMobileWithPassword(String mobile, String code, String password, KsjSimpleCallback callback) {
        // Mobile, code and password are sent; type is left out.
        service.verifyMobile(mobile, code, password, null).enqueue(callback);
    }

    /** Binds the mobile, with the code sent to it, to the signed-in account (the token header's). */
    public void bindMobile(String mobile, String code, KsjSimpleCallback callback) {
        // Sends the same fields as verifyMobileWithPassword minus the password, so the absence of
        // a password is all that tells the two requests apart.
        service.verifyMobile(mobile, code, null, null).enqueue(callback);
    }

    /** Without a code the server sends one; with it, the password is set. */
    public void findPassword(String mobile, String code, String password, KsjSimpleCallback callback) {
        // Null code and password are dropped by Retrofit, so the first step posts the mobile alone
        // and the second posts all three fields.
        service.findPassword(mobile, code, password).enqueue(callback);
    }

    public void loadUserInfo(String token, KsjCallback<KSJSignIn> callback) {
        // The token is sent explicitly as a query parameter, in addition to any header the
        // interceptor adds.
        service.loadUserInfo(token).enqueue(callback);
    }

    public void loadMultiAccounts(String token, KsjSimpleCallback callback) {
        // Here and in deleteUser the token goes as a form field rather than a query parameter.
        service.loadMultiAccounts(token).enqueue(callback);
    }

    public void logout(KsjSimpleCallback callback) {
        // A plain GET with no parameters; the account is identified only by the interceptor's
        // headers.
        service.logout().enqueue(callback);
    }

    public void deleteUser(String token, KsjSimpleCallback callback) {
        service.deleteUser(token).enqueue(callback);
    }

    public void updateBasicInfo(String nickname, String sex, String email, String signature, KsjSimpleCallback callback) {
        // Any null argument is skipped by updateUser, so only the fields given are posted; all
        // four null posts none of them.
        updateUser(callback, "nickname", nickname, "sex", sex, "email", email, "signature", signature);
    }

    public void updatePassword(String password, KsjSimpleCallback callback) {
        // The new password is posted as a single User/Update field; no old password is sent.
        updateUser(callback, "password", password);
    }

    public void updateCompany(String company, String token, KsjSimpleCallback callback) {
        // This and the following single-field updates also post the token as a form field named
        // token, besides the interceptor's header.
        updateUser(callback, "company", company, "token", token);
    }

    public void updateOffice(String office, String token, KsjSimpleCallback callback) {
        updateUser(callback, "office", office, "token", token);
    }

    public void updateRealname(String realname, String token, KsjSimpleCallback callback) {
        updateUser(callback, "realname", realname, "token", token);
    }

    public void updateReferrer(String referrer, String token, KsjSimpleCallback callback) {
        updateUser(callback, "referrer", referrer, "token", token);
    }

    public void updateVipSn(String vipSn, String token, KsjSimpleCallback callback) {
        updateUser(callback, "vip_sn", vipSn, "token", token);
    }

    public void updateWeixinId(String weixinId, String token, KsjSimpleCallback callback) {
        updateUser(callback, "weixin_id", weixinId, "token", token);
    }

    public void updateCompanyInfo(String companyInfo, String token, KsjSimpleCallback callback) {
        updateUser(callback, "company_info", companyInfo, "token", token);
    }

    public void updateCompanyService(String companyService, String token, KsjSimpleCallback callback) {
        updateUser(callback, "company_service", companyService, "token", token);
    }

    public void updateIndustry(String industry, KsjSimpleCallback callback) {
        // Unlike its neighbours, this update sends no token field.
        updateUser(callback, "industry", industry);
    }

    public void updateAddress(String areaId, String address, String token, KsjSimpleCallback callback) {
        // The area id goes under the key areaid and the address under full_address.
        updateUser(callback, "areaid", areaId, "full_address", address, "token", token);
    }

    public void updateBusinessInfo(String company, String companyService, String office, String provinceId,
                                   String industry, KsjSimpleCallback callback) {
        // The province id is posted under areaid, the same key updateAddress uses for its area id.
        updateUser(callback, "company", company, "company_service", companyService, "office", office,
                "areaid", provinceId, "industry", industry);
    }

    public void updateProfile(String realname, String company, String office, String mobile, KsjSimpleCallback callback) {
        // Unlike updateBasicInfo, this variant can change the mobile through User/Update.
        updateUser(callback, "realname", realname, "company", company, "office", office, "mobile", mobile);
    }

    /** Sends the given name/value pairs to User/Update, leaving out null values. */
    private void updateUser(KsjSimpleCallback callback, String... pairs) {
        // A LinkedHashMap keeps the pairs in argument order, so the form body lists fields as the
        // caller wrote them; a repeated key keeps its last value.
        Map<String, String> fields = new LinkedHashMap<>();
        // Walks the varargs two at a time as key, value; an odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            // Null values are skipped. For example updateBasicInfo("n", null, "e", null) yields
            // {nickname=n, email=e}, and only those two fields are posted.
            if (pairs[i + 1] != null) {
                fields.put(pairs[i], pairs[i + 1]);
            }
        }
        // @FieldMap sends each map entry as one url-encoded form field of the POST.
        service.updateUser(fields).enqueue(callback);
    }

    public void loadServicePhone(KsjCallback<KSJPhone> callback) {
        service.loadServicePhone().enqueue(callback);
    }

    public void loadUserPoints(KsjCallback<KSJPoint> callback) {
        service.loadUserPoints().enqueue(callback);
    }

    public void loadHistory(int page, KsjCallback<List<KsjHistory>> callback) {
        // The page number travels as the query parameter p, the name used by every paged call
        // here.
        service.loadHistory(page).enqueue(callback);
    }

    public void clearHistory(KsjSimpleCallback callback) {
        // A POST with no form encoding and no body fields; the user comes from the headers.
        service.clearHistory().enqueue(callback);
    }

    /** QQ's own user-info call (QQ JSON, no envelope). */
    public void loadQqUserInfo(String accessToken, String appId, String openId, Callback<Ksjqqsign> callback) {
        // The full address starting with Config.QQ_URL replaces the base address, and the app id
        // goes under oauth_consumer_key. Because it uses thirdParty, the request has no app
        // headers and the callback is a plain Retrofit Callback, not KsjCallback.
        thirdParty.loadQqUserInfo(Config.QQ_URL + "/user/get_user_info", accessToken, appId, openId).enqueue(callback);
    }

    // ---- news, categories, search, authors, labels

    public void loadCategories(KsjCallback<List<KSJCategory>> callback) {
        service.loadCategories().enqueue(callback);
    }

    /** ids: the ids already shown, which the server leaves out. */
    public void loadCategoryNews(String slug, int page, int pageSize, int top, String ids, KsjCallback<KSJNews> callback) {
        // local is null here, so Retrofit omits the local parameter; page, pageSize and top are
        // ints and always sent.
        service.loadCategoryNews(slug, page, pageSize, top, null, ids).enqueue(callback);
    }

    public void loadCategoryNewsLocal(String cityDir, int page, int pageSize, int top, int local, String ids,
                                      KsjCallback<KSJNews> callback) {
        // The city directory is sent under the slug parameter, and local is set, which is the only
        // difference from loadCategoryNews.
        service.loadCategoryNews(cityDir, page, pageSize, top, local, ids).enqueue(callback);
    }

    public void loadRecommendNews(int page, int pageSize, int top, String ids, KsjCallback<KSJNews> callback) {
        // With a null slug and null local, neither parameter appears: the feed is asked for
        // without any category.
        service.loadCategoryNews(null, page, pageSize, top, null, ids).enqueue(callback);
    }

    public void searchNews(String keyword, int page, KsjCallback<KSJNews> callback) {
        // The keyword goes under the query parameter k; Retrofit URL-encodes it.
        service.searchNews(keyword, page).enqueue(callback);
    }

    public void getHotKeywords(KsjCallback<List<KSJSearch>> callback) {
        service.getHotKeywords().enqueue(callback);
    }

    public void loadHotNewsDay(KsjCallback<List<KSJHotNews>> callback) {
        service.loadHotNewsDay().enqueue(callback);
    }

    /** The share data of the item at this address; the server also records the reading. */
    public void loadShareByUrl(String url, KsjCallback<KSJShareByUrl> callback) {
        // The whole item address is passed as the query parameter url, encoded by Retrofit.
        service.loadShareByUrl(url).enqueue(callback);
    }

    public void loadSpecialList(int page, String slug, KsjCallback<KSJWeek> callback) {
        service.loadSpecialList(page, slug).enqueue(callback);
    }

    public void loadProjects(String slug, int page, int top, KsjCallback<KSJProject> callback) {
        // The slug is sent under the parameter name cateid, not slug.
        service.loadProjects(slug, page, top).enqueue(callback);
    }

    public void loadImageTextComments(String id, String catid, KsjCallback<List<ContentItem>> callback) {
        // Here the category goes as catid, whereas the comment calls send it as cateid.
        service.loadImageTextComments(id, catid).enqueue(callback);
    }

    public void loadAuthorInfo(String authorId, KsjCallback<KSJAuthor> callback) {
        service.loadAuthorInfo(authorId).enqueue(callback);
    }

    public void loadAuthorNews(String authorId, int page, KsjCallback<List<KSJNews2>> callback) {
        // Paged by p; the author goes as author_id like the other author calls.
        service.loadAuthorNews(authorId, page).enqueue(callback);
    }

    public void subscribeAuthor(String authorId, KsjSimpleCallback callback) {
        // Subscribe and unsubscribe are form POSTs with author_id as their only field.
        service.subscribeAuthor(authorId).enqueue(callback);
    }

    public void unsubscribeAuthor(String authorId, KsjSimpleCallback callback) {
        service.unsubscribeAuthor(authorId).enqueue(callback);
    }

    /** Success means the user has subscribed to the author. */
    public void checkSubscription(String authorId, KsjSimpleCallback callback) {
        service.checkSubscription(authorId).enqueue(callback);
    }

    public void loadSubscriptions(KsjCallback<List<KSJMysub>> callback) {
        service.loadSubscriptions().enqueue(callback);
    }

    public void loadFollowList(KsjCallback<List<KSJFocus>> callback) {
        service.loadFollowList().enqueue(callback);
    }

    public void loadFollowNews(String labelId, KsjCallback<List<KSJNews_sub>> callback) {
        // Label/News, unpaged, typed as KSJNews_sub; loadFollowingNews below is the paged
        // Label/NewsList typed as KSJNews2.
        service.loadFollowNews(labelId).enqueue(callback);
    }

    public void loadFollowingNews(String labelId, int page, int pageSize, KsjCallback<List<KSJNews2>> callback) {
        service.loadFollowingNews(labelId, page, pageSize).enqueue(callback);
    }

    public void deleteFollow(String labelId, KsjSimpleCallback callback) {
        // Removes the label from the user's follow list with a form POST of label_id.
        service.deleteFollow(labelId).enqueue(callback);
    }

    public void loadCouncilInfo(KsjCallback<KSJCouncilInfo> callback) {
        service.loadCouncilInfo().enqueue(callback);
    }

    public void loadCouncilList(int page, KsjCallback<List<KSJlshList>> callback) {
        service.loadCouncilList(page).enqueue(callback);
    }

    public void loadLocalList(KsjCallback<KSJCity> callback) {
        service.loadLocalList().enqueue(callback);
    }

    public void loadAllVipInfo(KsjCallback<List<KSJAllindustry>> callback) {
        // Reads Local/VipCity but decodes into the same KSJAllindustry type that loadAllIndustries
        // uses.
        service.loadAllVipInfo().enqueue(callback);
    }

    /** Baidu's coordinate conversion of "lng,lat" (Baidu JSON, no envelope). */
    public void convertLocation(String lngLat, Callback<KSJlocalchange> callback) {
        // The full Baidu address replaces the base one; coords gets lngLat, the from and to
        // parameters are fixed at 1 and 5, and ak is sent as given here.
        thirdParty.convertLocation(Config.BAIDU_MAP_URL + "/geoconv/v1/", lngLat, 1, 5, "YOUR_BAIDU_AK").enqueue(callback);
    }

    /** Baidu's reverse geocoding of "lat,lng" (Baidu JSON, no envelope). */
    public void geocodeLocation(String latLng, Callback<KSJLocalgd> callback) {
        // Asks for JSON output through output=json; latLng goes under location, in the order Baidu
        // expects for reverse geocoding.
        thirdParty.geocodeLocation(Config.BAIDU_MAP_URL + "/geocoder/v2/", latLng, "json", "YOUR_BAIDU_AK").enqueue(callback);
    }

    // ---- comments, favourites

    public void loadComments(String id, String catid, int page, int pageSize, KsjCallback<List<KSJComment>> callback) {
        // The category goes under cateid and the paging under p and ps.
        service.loadComments(id, catid, page, pageSize).enqueue(callback);
    }

    /** replyPid: the comment answered, or empty for a new thread. */
    public void submitComment(String id, String catid, String replyPid, String content, KsjSimpleCallback callback) {
        // The reply target goes under the form field pid.
        service.submitComment(id, catid, replyPid, content).enqueue(callback);
    }

    /** Likes the item (attitude 1). */
    public void submitCommentAttitude(String id, String catid, int attitude, KsjSimpleCallback callback) {
        // The attitude int is posted as the field d.
        service.submitCommentAttitude(id, catid, attitude).enqueue(callback);
    }

    /** Likes a comment of the item (its hands count goes up). */
    public void reportComment(String id, String catid, String commentId, KsjSimpleCallback callback) {
        // The comment id goes under commentid, next to the item's id and cateid.
        service.reportComment(id, catid, commentId).enqueue(callback);
    }

    public void loadMyComments(int page, int pageSize, KsjCallback<List<KSJMyComment>> callback) {
        service.loadMyComments(page, pageSize).enqueue(callback);
    }

    public void addFavorite(String title, String id, String catid, String url, KsjSimpleCallback callback) {
        // Adding a favourite is a GET whose title, id, catid and url all travel as query
        // parameters.
        service.addFavorite(title, id, catid, url).enqueue(callback);
    }

    /** Success means the address is already a favourite. */
    public void checkFavorite(String url, KsjSimpleCallback callback) {
        service.checkFavorite(url).enqueue(callback);
    }

    /** ids: favourite ids, comma separated. */
    public void deleteFavorites(String ids, KsjSimpleCallback callback) {
        // The comma-separated ids go under the single query parameter fid.
        service.deleteFavorites(ids).enqueue(callback);
    }

    public void loadFavoriteNews(int page, int catid, KsjCallback<KSJNews> callback) {
        // This and the next two methods hit the same Favorite/List with the same parameters and
        // differ only in the declared answer type, so the catid passed decides what comes back,
        // and the caller must pick the method whose type fits it.
        service.loadFavoriteNews(page, catid).enqueue(callback);
    }

    public void loadFavoriteVideos(int page, int catid, KsjCallback<KSJVideo> callback) {
        service.loadFavoriteVideos(page, catid).enqueue(callback);
    }

    public void loadFavoriteZhibos(int page, int catid, KsjCallback<KSJZhibo> callback) {
        service.loadFavoriteZhibos(page, catid).enqueue(callback);
    }

    // ---- magazines

    public void loadMagazinesByRank(KsjCallback<List<KSJMagazine>> callback) {
        // Always asks Magazine/All with r set to 1.
        service.loadMagazinesByRank(1).enqueue(callback);
    }

    public void loadMagazinesByCategory(String magid, KsjCallback<List<KSJMagazine>> callback) {
        service.loadMagazinesByCategory(magid).enqueue(callback);
    }

    public void loadMagazineList(int page, String magid, KsjCallback<List<KSJNews2>> callback) {
        // Paged by p within the magazine given by magid.
        service.loadMagazineList(page, magid).enqueue(callback);
    }

    public void loadOldMagazineUpdate(String magid, KsjCallback<List<KSJNews2>> callback) {
        service.loadOldMagazineUpdate(magid).enqueue(callback);
    }

    public void loadMagazineChoices(String magid, KsjCallback<List<KSJqk>> callback) {
        service.loadMagazineChoices(magid).enqueue(callback);
    }

    // ---- video, audio, live

    public void loadVideoList(String slug, int page, String level, KsjCallback<KSJVideo> callback) {
        // level is a string query parameter; a null level is left out.
        service.loadVideoList(slug, page, level).enqueue(callback);
    }

    public void loadVideoDetail(String catid, String id, KsjCallback<KSJVideoview> callback) {
        service.loadVideoDetail(catid, id).enqueue(callback);
    }

    /** The other audio of the same category as audio id. */
    public void loadSoundList(int page, String id, KsjCallback<KSJVideo> callback) {
        // Reads Video/RecommendList, decoding into the same KSJVideo type as the video list.
        service.loadSoundList(page, id).enqueue(callback);
    }

    /** The live shows, the top ones included (the live tab). */
    public void loadZhiboList(KsjCallback<KSJZhibo> callback) {
        // The top parameter is always the string "1" here.
        service.loadZhiboList("1").enqueue(callback);
    }

    public void loadZhiboDetail(String catid, String id, KsjCallback<KSJZhiboDetal> callback) {
        service.loadZhiboDetail(catid, id).enqueue(callback);
    }

    public void loadZhiboRelations(String relation, KsjCallback<List<KSJrelation>> callback) {
        service.loadZhiboRelations(relation).enqueue(callback);
    }

    // ---- shop, orders, payment, points, commission

    public void loadShops(String top, int page, KsjCallback<KSJShop> callback) {
        // The page size is fixed at 100; top is passed through as a string.
        service.loadShops(top, page, 100).enqueue(callback);
    }

    public void loadProvinces(KsjCallback<KSjAllCity> callback) {
        service.loadProvinces().enqueue(callback);
    }

    public void loadAddressList(String status, KsjCallback<List<KSJAddress>> callback) {
        // status filters the address list; a null status is left out of the query.
        service.loadAddressList(status).enqueue(callback);
    }

    /** action: add, edit or delete; status "1" makes the address the default one. */
    public void changeShopAddressFull(String action, String consignee, String province, String city, String county,
                                      String fullAddress, String mobile, String status, String id,
                                      KsjSimpleCallback callback) {
        // All nine values are posted as form fields; any null among them is omitted, so a request
        // carries only the fields filled by its caller.
        service.changeShopAddressFull(action, consignee, province, city, county, fullAddress, mobile, status, id)
                .enqueue(callback);
    }

    /** payType "3" pays in cash, "4" in points. */
    public void createShopOrder(String pid, String addressId, String price, String discountPrice, String shippingId,
                                String shippingBaseFee, String total, String name, String quantity, String usernote,
                                String delivertime, String payType, String invoiceType, String invoiceHead,
                                String invoiceCompany, String invoiceCode, String invoiceContent,
                                KsjCallback<KSJOrder> callback) {
        // Several arguments travel under other names: pid as buycarid, addressId as address, name
        // as content.
        service.createShopOrder(pid, addressId, price, discountPrice, shippingId, shippingBaseFee, total, name, quantity,
                usernote, delivertime, payType, invoiceType, invoiceHead, invoiceCompany, invoiceCode, invoiceContent)
                .enqueue(callback);
    }

    /** productType "1" a magazine, "5" an activity. */
    public void createOrderByProduct(String productId, String productType, String price, KsjCallback<KSJOrder> callback) {
        // Payment/CreateOrder with id, type and price; money is null and left out.
        service.createOrder(productId, productType, price, null).enqueue(callback);
    }

    /** A membership order of that amount. */
    public void createPaymentOrder(String type, String money, KsjCallback<KSJOrder> callback) {
        // The same endpoint with only type and money; id and price are null and omitted, which is
        // what separates this membership order from a product order.
        service.createOrder(null, type, null, money).enqueue(callback);
    }

    public void loadPaymentOrders(KsjCallback<List<KSJMyOrder>> callback) {
        service.loadPaymentOrders().enqueue(callback);
    }

    public void deletePaymentOrder(String sn, String type, KsjSimpleCallback callback) {
        // Deletion is a GET of Payment/OrderDelete with sn and type as query parameters.
        service.deletePaymentOrder(sn, type).enqueue(callback);
    }

    /** The order string handed to the Alipay SDK. */
    public void loadUnifiedOrderString(String sn, String payment, KsjCallback<String> callback) {
        // Shares Payment/UnifiedOrder with loadUnifiedOrderWx; only the declared answer type
        // differs, so the payment value passed must be one whose answer data is a plain string.
        service.loadUnifiedOrderString(sn, payment).enqueue(callback);
    }

    /** The parameters handed to the WeChat pay SDK. */
    public void loadUnifiedOrderWx(String sn, String payment, KsjCallback<Ksjorderwx> callback) {
        // The same request as loadUnifiedOrderString, decoded into Ksjorderwx; a payment value
        // whose data is a string will not fit this type.
        service.loadUnifiedOrderWx(sn, payment).enqueue(callback);
    }

    public void payByPoints(String sn, KsjSimpleCallback callback) {
        // Pays the order sn from the user's points with a form POST.
        service.payByPoints(sn).enqueue(callback);
    }

    public void loadVipInfo(KsjCallback<KSJVip> callback) {
        // Reads Local/VipInfo into KSJVip; no parameters beyond the headers.
        service.loadVipInfo().enqueue(callback);
    }

    public void loadInvoices(KsjCallback<List<KSJInvoice>> callback) {
        service.loadInvoices().enqueue(callback);
    }

    /** Success means the user has already checked in today. */
    public void checkSignTask(KsjSimpleCallback callback) {
        service.checkSignTask().enqueue(callback);
    }

    public void submitSignTask(KsjCallback<KSJJf> callback) {
        // The path is relative, so submitTask resolves it against Config.API_URL; the five task
        // methods differ only in this path.
        service.submitTask("Task/Sign").enqueue(callback);
    }

    public void submitActivitySignTask(KsjCallback<KSJJf> callback) {
        service.submitTask("Task/ActivitySign").enqueue(callback);
    }

    public void submitCommentTask(KsjCallback<KSJJf> callback) {
        service.submitTask("Task/Comment").enqueue(callback);
    }

    public void submitFavoriteTask(KsjCallback<KSJJf> callback) {
        service.submitTask("Task/Favorite").enqueue(callback);
    }

    public void submitNewsShareTask(KsjCallback<KSJJf> callback) {
        service.submitTask("Task/Share").enqueue(callback);
    }

    public void loadBrokerageInfo(KsjCallback<KSJBrokerageInfo> callback) {
        service.loadBrokerageInfo().enqueue(callback);
    }

    public void loadBrokerageList(KsjCallback<List<KSJBrokerageList>> callback) {
        service.loadBrokerageList().enqueue(callback);
    }

    public void loadBrokerageShare(String id, String catid, KsjCallback<KSJShareByUrl> callback) {
        // The same KSJShareByUrl type as loadShareByUrl, read from Brokerage/Share by id and
        // catid.
        service.loadBrokerageShare(id, catid).enqueue(callback);
    }

    /** The auth string handed to the Alipay SDK to bind an account. */
    public void loadAlipayCode(KsjCallback<String> callback) {
        service.loadAlipayCode().enqueue(callback);
    }

    public void submitAlipayOauth(String authCode, KsjSimpleCallback callback) {
        // The code returned by the Alipay SDK is posted as auth_code.
        service.submitAlipayOauth(authCode).enqueue(callback);
    }

    public void transferAlipayFunds(String amount, KsjSimpleCallback callback) {
        // The amount is posted as a string field named amount, unparsed on this side.
        service.transferAlipayFunds(amount).enqueue(callback);
    }

    // ---- clubs, activities, projects

    public void loadClubList(String slug, int page, int top, KsjCallback<KSJClub> callback) {
        service.loadClubList(slug, page, top).enqueue(callback);
    }

    public void loadClubDetail(String catid, String id, KsjCallback<KSJClub1.Club1> callback) {
        // The answer data is the nested type KSJClub1.Club1, not KSJClub.
        service.loadClubDetail(catid, id).enqueue(callback);
    }

    public void loadMyClubs(int page, KsjCallback<KSJClub> callback) {
        service.loadMyClubs(page).enqueue(callback);
    }

    /** Signs up for an activity. */
    public void submitApply(String catid, String id, String name, String mobile, KsjCallback<KSJHdbm> callback) {
        // The applicant's name and mobile go under post_name and post_mobile.
        service.submitApply(catid, id, name, mobile).enqueue(callback);
    }

    /** Checks in at an activity (its QR code). */
    public void submitCheckIn(String title, String catid, String id, String uid, KsjSimpleCallback callback) {
        // Check-in is a GET with title, catid, id and uid as query parameters.
        service.submitCheckIn(title, catid, id, uid).enqueue(callback);
    }

    /** Leaves an enquiry (name, mobile, message) about a project. */
    public void submitGuestbook(String id, String nickname, String mobile, String message, KsjSimpleCallback callback) {
        // The enquiry text is posted under content.
        service.submitGuestbook(id, nickname, mobile, message).enqueue(callback);
    }

    // ---- friends, messages

    public void loadFriendInterests(KsjCallback<List<KSJFriend>> callback) {
        service.loadFriendInterests().enqueue(callback);
    }

    public void loadFriendList(KsjCallback<List<KSJFriend>> callback) {
        service.loadFriendList().enqueue(callback);
    }

    public void loadFriendVipInfo(int page, KsjCallback<List<KSJFriend>> callback) {
        // Paged by p from Friend/VipList.
        service.loadFriendVipInfo(page).enqueue(callback);
    }

    /** Members matching every non-empty argument. */
    public void loadFriendBranch(String keyword, String industry, String club, int page,
                                 KsjCallback<List<KSJFriend>> callback) {
        // Each null argument is dropped from the query; page is always sent.
        service.loadFriendBranch(keyword, industry, club, page).enqueue(callback);
    }

    public void loadFriendInfo(String toUid, String type, KsjCallback<KSJFriendInfo> callback) {
        // to_uid names the other member, type is passed through as given.
        service.loadFriendInfo(toUid, type).enqueue(callback);
    }

    public void addFriend(String toUid, KsjSimpleCallback callback) {
        service.addFriend(toUid).enqueue(callback);
    }

    public void agreeFriendRequest(String sendFromId, KsjSimpleCallback callback) {
        // Agree and refuse both post the requester's id under send_from_id.
        service.agreeFriendRequest(sendFromId).enqueue(callback);
    }

    public void refuseFriendRequest(String sendFromId, KsjSimpleCallback callback) {
        service.refuseFriendRequest(sendFromId).enqueue(callback);
    }

    /** ids: friends' user ids, comma separated. */
    public void deleteFriendRequest(String ids, KsjSimpleCallback callback) {
        // The comma-separated ids go as one form field named ids.
        service.deleteFriendRequest(ids).enqueue(callback);
    }

    public void loadFriendsClub(KsjCallback<List<KSJFriendactivity>> callback) {
        service.loadFriendsClub().enqueue(callback);
    }

    public void loadFriendsNews(KsjCallback<List<KSJFriendactivity>> callback) {
        service.loadFriendsNews().enqueue(callback);
    }

    public void loadAllIndustries(KsjCallback<List<KSJAllindustry>> callback) {
        // Reads Friend/Industry into the same KSJAllindustry list as loadAllVipInfo.
        service.loadAllIndustries().enqueue(callback);
    }

    public void loadMessages(int page, KsjCallback<KSJMessage> callback) {
        service.loadMessages(page).enqueue(callback);
    }

    /** data: the number of unread messages. */
    public void loadMessageCount(KsjCallback<String> callback) {
        // The count arrives as a string in the envelope's data.
        service.loadMessageCount().enqueue(callback);
    }

    // ---- ads, feedback

    public void loadAds(KsjCallback<ADData> callback) {
        // The full Config.ADS_URL address replaces the base one and already carries its own query;
        // Retrofit appends dev=2 to it. The call goes through service, so it gets the token
        // headers and envelope converter, unlike the thirdParty calls.
        service.loadAds(Config.ADS_URL + "/List?appId=YOUR_APP_ID&appSecret=YOUR_APP_SECRET", "2").enqueue(callback);
    }

    /** image: the screenshot part, or null. */
    public void submitFeedback(String content, String osVersion, String type, String device, MultipartBody.Part image,
                               KsjSimpleCallback callback) {
        // Each text value becomes its own form-data part with the given name. A null image part is
        // omitted from the multipart body by Retrofit.
        service.submitFeedback(MultipartBody.Part.createFormData("content", content),
                MultipartBody.Part.createFormData("os_version", osVersion),
                MultipartBody.Part.createFormData("type", type),
                MultipartBody.Part.createFormData("device", device), image).enqueue(callback);
    }

    /**
     * Paths are relative to Config.API_URL. Calls typed Call<KSJ> read the envelope without a
     * typed data; the others name the data type inside KSJ.
     */
    interface Service {
        @FormUrlEncoded
        @POST("User/Login")
        Call<KSJ<KSJSignIn>> loginWithPassword(@Field("username") String username, @Field("nickname") String nickname,
                                               @Field("password") String password, @Field("cid") String cid,
                                               @Field("type") String type, @Field("android") int android,
                                               @Field("baiduid") String baiduid);

        /**
         * Same KSJSignIn answer as the password login, from a separate endpoint.
         */
        @FormUrlEncoded
        @POST("User/LoginSms")
        Call<KSJ<KSJSignIn>> loginWithSms(@Field("mobile") String mobile, @Field("code") String code);

        /**
         * Shared by four public methods; whichever of code, password and type is null is omitted
         * from the form.
         */
        @FormUrlEncoded
        @POST("User/VerifyMobile")
        Call<KSJ> verifyMobile(@Field("mobile") String mobile, @Field("code") String code,
                               @Field("password") String password, @Field("type") String type);

        @FormUrlEncoded
        @POST("User/FindPassword")
        Call<KSJ> findPassword(@Field("mobile") String mobile, @Field("code") String code,
                               @Field("password") String password);

        @GET("User/Info")
        Call<KSJ<KSJSignIn>> loadUserInfo(@Query("token") String token);

        @FormUrlEncoded
        @POST("User/MultiAccount")
        Call<KSJ> loadMultiAccounts(@Field("token") String token);

        @GET("User/Logout")
        Call<KSJ> logout();

        @FormUrlEncoded
        @POST("User/Delete")
        Call<KSJ> deleteUser(@Field("token") String token);

        @FormUrlEncoded
        @POST("User/Update")
        Call<KSJ> updateUser(@FieldMap Map<String, String> fields);

        @GET("System/Phone")
        Call<KSJ<KSJPhone>> loadServicePhone();

        @GET("User/Point")
        Call<KSJ<KSJPoint>> loadUserPoints();

        @GET("User/History")
        Call<KSJ<List<KsjHistory>>> loadHistory(@Query("p") int page);

        @POST("User/ClearHistory")
        Call<KSJ> clearHistory();

        @GET("Category/Index")
        Call<KSJ<List<KSJCategory>>> loadCategories();

        /**
         * local is a boxed Integer so it can be null and omitted, while p, ps and top are ints and
         * always present.
         */
        @GET("Category/News")
        Call<KSJ<KSJNews>> loadCategoryNews(@Query("slug") String slug, @Query("p") int page, @Query("ps") int pageSize,
                                            @Query("top") int top, @Query("local") Integer local,
                                            @Query("ids") String ids);

        @GET("Search/List")
        Call<KSJ<KSJNews>> searchNews(@Query("k") String keyword, @Query("p") int page);

        @GET("Search/HotKeywords")
        Call<KSJ<List<KSJSearch>>> getHotKeywords();

        @GET("Category/HotNews")
        Call<KSJ<List<KSJHotNews>>> loadHotNewsDay();

        @GET("News/ShareInfo")
        Call<KSJ<KSJShareByUrl>> loadShareByUrl(@Query("url") String url);

        @GET("Special/WeeklyList")
        Call<KSJ<KSJWeek>> loadSpecialList(@Query("p") int page, @Query("slug") String slug);

        @GET("Jiameng/Item")
        Call<KSJ<KSJProject>> loadProjects(@Query("cateid") String slug, @Query("p") int page, @Query("top") int top);

        @GET("News/ImageText")
        Call<KSJ<List<ContentItem>>> loadImageTextComments(@Query("id") String id, @Query("catid") String catid);

        @GET("Author/Info")
        Call<KSJ<KSJAuthor>> loadAuthorInfo(@Query("author_id") String authorId);

        @GET("Author/News")
        Call<KSJ<List<KSJNews2>>> loadAuthorNews(@Query("author_id") String authorId, @Query("p") int page);

        @FormUrlEncoded
        @POST("Author/Subscribe")
        Call<KSJ> subscribeAuthor(@Field("author_id") String authorId);

        @FormUrlEncoded
        @POST("Author/Unsubscribe")
        Call<KSJ> unsubscribeAuthor(@Field("author_id") String authorId);

        @GET("Author/Check")
        Call<KSJ> checkSubscription(@Query("author_id") String authorId);

        @GET("Author/MyList")
        Call<KSJ<List<KSJMysub>>> loadSubscriptions();

        @GET("Label/MyList")
        Call<KSJ<List<KSJFocus>>> loadFollowList();

        @GET("Label/News")
        Call<KSJ<List<KSJNews_sub>>> loadFollowNews(@Query("label_id") String labelId);

        @GET("Label/NewsList")
        Call<KSJ<List<KSJNews2>>> loadFollowingNews(@Query("label_id") String labelId, @Query("p") int page,
                                                    @Query("ps") int pageSize);

        @FormUrlEncoded
        @POST("Label/Remove")
        Call<KSJ> deleteFollow(@Field("label_id") String labelId);

        @GET("Council/Info")
        Call<KSJ<KSJCouncilInfo>> loadCouncilInfo();

        @GET("Council/List")
        Call<KSJ<List<KSJlshList>>> loadCouncilList(@Query("p") int page);

        @GET("Local/List")
        Call<KSJ<KSJCity>> loadLocalList();

        @GET("Local/VipCity")
        Call<KSJ<List<KSJAllindustry>>> loadAllVipInfo();

        @GET("Comment/List")
        Call<KSJ<List<KSJComment>>> loadComments(@Query("id") String id, @Query("cateid") String catid,
                                                 @Query("p") int page, @Query("ps") int pageSize);

        @FormUrlEncoded
        @POST("Comment/Add")
        Call<KSJ> submitComment(@Field("id") String id, @Field("cateid") String catid, @Field("pid") String replyPid,
                                @Field("content") String content);

        @FormUrlEncoded
        @POST("Comment/Attitude")
        Call<KSJ> submitCommentAttitude(@Field("id") String id, @Field("cateid") String catid,
                                        @Field("d") int attitude);

        @FormUrlEncoded
        @POST("Comment/Like")
        Call<KSJ> reportComment(@Field("id") String id, @Field("cateid") String catid,
                                @Field("commentid") String commentId);

        @GET("Comment/My")
        Call<KSJ<List<KSJMyComment>>> loadMyComments(@Query("p") int page, @Query("ps") int pageSize);

        @GET("Favorite/Add")
        Call<KSJ> addFavorite(@Query("title") String title, @Query("id") String id, @Query("catid") String catid,
                              @Query("url") String url);

        @GET("Favorite/Check")
        Call<KSJ> checkFavorite(@Query("url") String url);

        @GET("Favorite/Remove")
        Call<KSJ> deleteFavorites(@Query("fid") String ids);

        /**
         * This and the next two declarations share path and parameters; Retrofit reads the same
         * answer into KSJNews, KSJVideo or KSJZhibo depending on which one is called.
         */
        @GET("Favorite/List")
        Call<KSJ<KSJNews>> loadFavoriteNews(@Query("p") int page, @Query("catid") int catid);

        @GET("Favorite/List")
        Call<KSJ<KSJVideo>> loadFavoriteVideos(@Query("p") int page, @Query("catid") int catid);

        @GET("Favorite/List")
        Call<KSJ<KSJZhibo>> loadFavoriteZhibos(@Query("p") int page, @Query("catid") int catid);

        @GET("Magazine/All")
        Call<KSJ<List<KSJMagazine>>> loadMagazinesByRank(@Query("r") int rank);

        @GET("Magazine/List")
        Call<KSJ<List<KSJMagazine>>> loadMagazinesByCategory(@Query("magid") String magid);

        @GET("Magazine/Articles")
        Call<KSJ<List<KSJNews2>>> loadMagazineList(@Query("p") int page, @Query("magid") String magid);

        @GET("Magazine/Update")
        Call<KSJ<List<KSJNews2>>> loadOldMagazineUpdate(@Query("magid") String magid);

        @GET("Magazine/Channel")
        Call<KSJ<List<KSJqk>>> loadMagazineChoices(@Query("magid") String magid);

        @GET("Video/List")
        Call<KSJ<KSJVideo>> loadVideoList(@Query("slug") String slug, @Query("p") int page,
                                          @Query("level") String level);

        @GET("Video/Show")
        Call<KSJ<KSJVideoview>> loadVideoDetail(@Query("catid") String catid, @Query("id") String id);

        @GET("Video/RecommendList")
        Call<KSJ<KSJVideo>> loadSoundList(@Query("p") int page, @Query("id") String id);

        @GET("Zhibo/List")
        Call<KSJ<KSJZhibo>> loadZhiboList(@Query("top") String top);

        @GET("Zhibo/Show")
        Call<KSJ<KSJZhiboDetal>> loadZhiboDetail(@Query("catid") String catid, @Query("id") String id);

        @GET("Zhibo/Relation")
        Call<KSJ<List<KSJrelation>>> loadZhiboRelations(@Query("relation") String relation);

        @GET("Shop/List")
        Call<KSJ<KSJShop>> loadShops(@Query("top") String top, @Query("p") int page, @Query("ps") int pageSize);

        @GET("Shop/Province")
        Call<KSJ<KSjAllCity>> loadProvinces();

        @GET("Shop/Address")
        Call<KSJ<List<KSJAddress>>> loadAddressList(@Query("status") String status);

        @FormUrlEncoded
        @POST("Shop/ChangeAddress")
        Call<KSJ> changeShopAddressFull(@Field("action") String action, @Field("consignee") String consignee,
                                        @Field("province") String province, @Field("city") String city,
                                        @Field("county") String county, @Field("full_address") String fullAddress,
                                        @Field("mobile") String mobile, @Field("status") String status,
                                        @Field("id") String id);

        @FormUrlEncoded
        @POST("Shop/CreateOrder")
        Call<KSJ<KSJOrder>> createShopOrder(@Field("buycarid") String pid, @Field("address") String addressId,
                                            @Field("price") String price, @Field("discount_price") String discountPrice,
                                            @Field("shipping_id") String shippingId,
                                            @Field("shipping_base_fee") String shippingBaseFee,
                                            @Field("total") String total, @Field("content") String name,
                                            @Field("quantity") String quantity, @Field("usernote") String usernote,
                                            @Field("delivertime") String delivertime, @Field("pay_type") String payType,
                                            @Field("invoice_type") String invoiceType,
                                            @Field("invoice_head") String invoiceHead,
                                            @Field("invoice_company") String invoiceCompany,
                                            @Field("invoice_code") String invoiceCode,
                                            @Field("invoice_content") String invoiceContent);

        @FormUrlEncoded
        @POST("Payment/CreateOrder")
        Call<KSJ<KSJOrder>> createOrder(@Field("id") String id, @Field("type") String type,
                                        @Field("price") String price, @Field("money") String money);

        @GET("Payment/Order")
        Call<KSJ<List<KSJMyOrder>>> loadPaymentOrders();

        @GET("Payment/OrderDelete")
        Call<KSJ> deletePaymentOrder(@Query("sn") String sn, @Query("type") String type);

        /**
         * Two declarations of Payment/UnifiedOrder, told apart only by their answer type.
         */
        @GET("Payment/UnifiedOrder")
        Call<KSJ<String>> loadUnifiedOrderString(@Query("sn") String sn, @Query("payment") String payment);

        @GET("Payment/UnifiedOrder")
        Call<KSJ<Ksjorderwx>> loadUnifiedOrderWx(@Query("sn") String sn, @Query("payment") String payment);

        @FormUrlEncoded
        @POST("Payment/PayByPoint")
        Call<KSJ> payByPoints(@Field("sn") String sn);

        @GET("Local/VipInfo")
        Call<KSJ<KSJVip>> loadVipInfo();

        @GET("Payment/Invoice")
        Call<KSJ<List<KSJInvoice>>> loadInvoices();

        @GET("Task/CheckSign")
        Call<KSJ> checkSignTask();

        @POST
        Call<KSJ<KSJJf>> submitTask(@Url String path);

        @GET("Brokerage/Info")
        Call<KSJ<KSJBrokerageInfo>> loadBrokerageInfo();

        @GET("Brokerage/List")
        Call<KSJ<List<KSJBrokerageList>>> loadBrokerageList();

        @GET("Brokerage/Share")
        Call<KSJ<KSJShareByUrl>> loadBrokerageShare(@Query("id") String id, @Query("catid") String catid);

        @GET("Brokerage/AlipayAuth")
        Call<KSJ<String>> loadAlipayCode();

        @FormUrlEncoded
        @POST("Brokerage/BindAlipay")
        Call<KSJ> submitAlipayOauth(@Field("auth_code") String authCode);

        @FormUrlEncoded
        @POST("Brokerage/Withdraw")
        Call<KSJ> transferAlipayFunds(@Field("amount") String amount);

        @GET("Club/List")
        Call<KSJ<KSJClub>> loadClubList(@Query("slug") String slug, @Query("p") int page, @Query("top") int top);

        @GET("Club/Detail")
        Call<KSJ<KSJClub1.Club1>> loadClubDetail(@Query("catid") String catid, @Query("id") String id);

        @GET("Club/My")
        Call<KSJ<KSJClub>> loadMyClubs(@Query("p") int page);

        @FormUrlEncoded
        @POST("Apply/Add")
        Call<KSJ<KSJHdbm>> submitApply(@Field("catid") String catid, @Field("id") String id,
                                       @Field("post_name") String name, @Field("post_mobile") String mobile);

        @GET("Apply/CheckIn")
        Call<KSJ> submitCheckIn(@Query("title") String title, @Query("catid") String catid, @Query("id") String id,
                                @Query("uid") String uid);

        @FormUrlEncoded
        @POST("Jiameng/Guestbook")
        Call<KSJ> submitGuestbook(@Field("id") String id, @Field("nickname") String nickname,
                                  @Field("mobile") String mobile, @Field("content") String message);

        @GET("Friend/Interest")
        Call<KSJ<List<KSJFriend>>> loadFriendInterests();

        @GET("Friend/List")
        Call<KSJ<List<KSJFriend>>> loadFriendList();

        @GET("Friend/VipList")
        Call<KSJ<List<KSJFriend>>> loadFriendVipInfo(@Query("p") int page);

        @GET("Friend/Search")
        Call<KSJ<List<KSJFriend>>> loadFriendBranch(@Query("keyword") String keyword, @Query("industry") String industry,
                                                    @Query("club") String club, @Query("p") int page);

        @GET("Friend/Info")
        Call<KSJ<KSJFriendInfo>> loadFriendInfo(@Query("to_uid") String toUid, @Query("type") String type);

        @FormUrlEncoded
        @POST("Friend/Add")
        Call<KSJ> addFriend(@Field("to_uid") String toUid);

        @FormUrlEncoded
        @POST("Friend/Agree")
        Call<KSJ> agreeFriendRequest(@Field("send_from_id") String sendFromId);

        @FormUrlEncoded
        @POST("Friend/Refuse")
        Call<KSJ> refuseFriendRequest(@Field("send_from_id") String sendFromId);

        @FormUrlEncoded
        @POST("Friend/Delete")
        Call<KSJ> deleteFriendRequest(@Field("ids") String ids);

        @GET("Friend/Club")
        Call<KSJ<List<KSJFriendactivity>>> loadFriendsClub();

        @GET("Friend/News")
        Call<KSJ<List<KSJFriendactivity>>> loadFriendsNews();

        @GET("Friend/Industry")
        Call<KSJ<List<KSJAllindustry>>> loadAllIndustries();

        @GET("Message/List")
        Call<KSJ<KSJMessage>> loadMessages(@Query("p") int page);

        @GET("Message/Count")
        Call<KSJ<String>> loadMessageCount();

        @GET
        Call<KSJ<ADData>> loadAds(@Url String url, @Query("dev") String dev);

        @Multipart
        @POST("Feedback/Add")
        Call<KSJ> submitFeedback(@Part MultipartBody.Part content, @Part MultipartBody.Part osVersion,
                                 @Part MultipartBody.Part type, @Part MultipartBody.Part device,
                                 @Part MultipartBody.Part image);
    }

    /** The QQ and Baidu map calls, by full address. */
    interface ThirdParty {
        /**
         * Full address from loadQqUserInfo; the three values become access_token,
         * oauth_consumer_key and openid.
         */
        @GET
        Call<Ksjqqsign> loadQqUserInfo(@Url String url, @Query("access_token") String accessToken,
                                       @Query("oauth_consumer_key") String appId, @Query("openid") String openId);

        /**
         * coords, from, to and ak are added as query parameters to the full Baidu address.
         */
        @GET
        Call<KSJlocalchange> convertLocation(@Url String url, @Query("coords") String coords, @Query("from") int from,
                                             @Query("to") int to, @Query("ak") String ak);

        /**
         * location, output and ak are added to the full Baidu geocoder address.
         */
        @GET
        Call<KSJLocalgd> geocodeLocation(@Url String url, @Query("location") String location,
                                         @Query("output") String output, @Query("ak") String ak);
    }
}
