/*
 * Wraps the app's REST calls behind one lazily created instance built on Retrofit 1. The
 * constructor builds three RestAdapters: the main API, an ads server, and a third server used for
 * a two-step token and user-info exchange. Each public method creates a proxy for one nested
 * service interface from the matching adapter. It then starts an asynchronous call whose parsed
 * result, or failure, reaches the caller's Callback. The main and ads adapters share the same Gson
 * converter, client class and request interceptor, while the third adapter keeps Retrofit's
 * defaults. Many wrappers fill in fixed values such as page sizes, flags or platform codes, and
 * several nested interfaces share one endpoint, differing only in the parameters sent or the
 * response type parsed.
 */
package com.velberex.shangjie.network;

import android.content.Context;

import com.velberex.shangjie.Config;
import com.velberex.shangjie.KSJZhibo;
import com.velberex.shangjie.api.KSJ;
import com.velberex.shangjie.api.KSJADCreate;
import com.velberex.shangjie.api.KSJAddress;
import com.velberex.shangjie.api.KSJAnswer;
import com.velberex.shangjie.api.KSJAsk;
import com.velberex.shangjie.api.KSJBusiness;
import com.velberex.shangjie.api.KSJBusinessCate;
import com.velberex.shangjie.api.KSJCategory;
import com.velberex.shangjie.api.KSJCity;
import com.velberex.shangjie.api.KSJClub;
import com.velberex.shangjie.api.KSJClub1;
import com.velberex.shangjie.api.KSJClubct;
import com.velberex.shangjie.api.KSJClubyd;
import com.velberex.shangjie.api.KSJClubzf;
import com.velberex.shangjie.api.KSJCol;
import com.velberex.shangjie.api.KSJComment;
import com.velberex.shangjie.api.KSJFavorite;
import com.velberex.shangjie.api.KSJInstallment;
import com.velberex.shangjie.api.KSJMagazine;
import com.velberex.shangjie.api.KSJMyOrder;
import com.velberex.shangjie.api.KSJNews;
import com.velberex.shangjie.api.KSJNews2;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.api.KSJQd;
import com.velberex.shangjie.api.KSJRecommend;
import com.velberex.shangjie.api.KSJShop;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.api.KSJSub;
import com.velberex.shangjie.api.KSJTypeByteArray;
import com.velberex.shangjie.api.KSJTheme;
import com.velberex.shangjie.api.KSJVideo;
import com.velberex.shangjie.api.KSJVideoview;
import com.velberex.shangjie.api.KSJVip;
import com.velberex.shangjie.api.KSJWeek;
import com.velberex.shangjie.api.KSJZhiboDetal;
import com.velberex.shangjie.api.KSjAllCity;
import com.velberex.shangjie.api.WxRes;
import com.velberex.shangjie.util.LogUtils;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;

/**
 * Holds the three adapters for as long as the cached instance in mKSJRestClient lives; the
 * constructor is private, so instances come only from newInstance.
 */
public class KSJRestClient2{

    /**
     * Log tag that the log callbacks of all three adapters pass to LogUtils.
     */
    private static final String TAG = "RestClient2";
    /**
     * Adapter for Config.OLD_API_URL; every request method except executeAdWelcome and the two Wx_
     * methods creates its service from this one.
     */
    private final RestAdapter mRestAdapter;
    /**
     * Adapter for Config.WEIXIN_URL, built with no converter, client or interceptor, so its
     * replies are not decoded with KSJ.GSON and its requests skip KSJRequestInterceptor.
     */
    private final RestAdapter mWxAdapter;
    /**
     * Adapter for Config.ADS_URL, set up the same way as mRestAdapter but aimed at another server;
     * only executeAdWelcome uses it.
     */
    private final RestAdapter mADAdapter;

    /**
     * Context from the first newInstance call; it is kept while the instance lives and is returned
     * by getContext.
     */
    private Context mContext;
    /**
     * Cached single instance, filled by newInstance on first use; being public and static, it
     * reads as null until newInstance has run once.
     */
    public static KSJRestClient2 mKSJRestClient;

    /**
     * Builds all three adapters eagerly, so the first newInstance call pays for the whole setup;
     * the main and ads adapters each get their own KSJOKClient and KSJRequestInterceptor made from
     * the same context.
     */
    private KSJRestClient2(Context context) {
        mContext = context;

        RestAdapter.Builder mRestBuilder  = new RestAdapter.Builder();
        mRestBuilder.setServer(Config.OLD_API_URL);
        // Replies on the main API are decoded by the shared KSJ.GSON into the Callback's type
        // argument, so that Gson setup has to fit every response class named in the services
        // below.
        mRestBuilder.setConverter(new GsonConverter(KSJ.GSON));
        // Requests go out through KSJOKClient, and the interceptor set on the next line runs on
        // each request before it is sent.
        mRestBuilder.setClient(new KSJOKClient(context));
        mRestBuilder.setRequestInterceptor(new KSJRequestInterceptor(context));
        // With LogLevel.NONE Retrofit writes nothing, so the Log below receives lines only if this
        // level is raised.
        mRestBuilder.setLogLevel(RestAdapter.LogLevel.NONE);
        mRestBuilder.setLog(new RestAdapter.Log() {
			@Override
			public void log(String s) {
				LogUtils.LOGW(TAG, s);
			}
		});
        mRestAdapter = mRestBuilder.build();

        // This builder sets only the server and logging, so Retrofit falls back to its default
        // HTTP client and converter for this adapter.
        RestAdapter.Builder mWXBuilder  = new RestAdapter.Builder();
        mWXBuilder.setServer(Config.WEIXIN_URL);
        mWXBuilder.setLogLevel(RestAdapter.LogLevel.NONE);
        mWXBuilder.setLog(new RestAdapter.Log() {
			@Override
			public void log(String s) {
				// Unlike the other two adapters, this one forwards its log lines at error level.
				LogUtils.LOGE(TAG, s);
			}
		});
        mWxAdapter = mWXBuilder.build();

        // Mirrors the main adapter's converter, client and interceptor so that ad replies are
        // decoded and sent the same way.
        RestAdapter.Builder mADBuilder  = new RestAdapter.Builder();
        mADBuilder.setServer(Config.ADS_URL);
        mADBuilder.setConverter(new GsonConverter(KSJ.GSON));
        mADBuilder.setClient(new KSJOKClient(context));
        mADBuilder.setRequestInterceptor(new KSJRequestInterceptor(context));
        mADBuilder.setLogLevel(RestAdapter.LogLevel.NONE);
        mADBuilder.setLog(new RestAdapter.Log() {
			@Override
			public void log(String s) {
				LogUtils.LOGW(TAG, s);
			}
		});
        mADAdapter = mADBuilder.build();
    }

    /**
     * Returns the cached client and creates it only when the field is still null; a context passed
     * on later calls is ignored, so the first caller's context is the one held by mContext and
     * handed to both clients and interceptors.
     */
    public static KSJRestClient2 newInstance(Context context) {
    	if (mKSJRestClient == null) {
			mKSJRestClient = new KSJRestClient2(context);
		}
        return mKSJRestClient;
    }
    
    /**
     * Exposes the main-API adapter so other code can create its own service interfaces against the
     * same server, converter and interceptor.
     */
    public RestAdapter getRestAdapter() {
        return mRestAdapter;
    }
    
    public Context getContext() {
        return mContext;
    }
    
    
    /**
     * Asks the ads server for its welcome list with dev set to "2", parsing the reply into
     * KSJADCreate.
     */
    public void executeAdWelcome(String platform, Callback<KSJADCreate> callback) {
    	AdWelcomeService service = mADAdapter.create(AdWelcomeService.class);
        service.execute("2", callback);
    }
    
    /**
     * Requests the full magazine list with the query r fixed to 1.
     */
    public void executeMagazine(Callback<KSJMagazine> callback) {
        MagazineService service = mRestAdapter.create(MagazineService.class);
        service.execute(1, callback);
    }
    /**
     * Posts magid and itemid as form fields to /Payment/CreateOrder; executeCreatvipOrder posts to
     * the same path with userid and groupid instead, and both parse a KSJOrder.
     */
    public void executeCreatOrder(String magId,String itemid ,Callback<KSJOrder> callback) {
    	CreatOrderService service = mRestAdapter.create(CreatOrderService.class);
    	service.execute(magId, itemid, callback);
    }
    /**
     * Looks up one order by its sn through the query string of /Payment/OrderCheck.
     */
    public void executeCheckOrder(String sn,Callback<KSJOrder> callback) {
    	CheckOrderService service = mRestAdapter.create(CheckOrderService.class);
    	service.execute(sn, callback);
    }
    
    /**
     * Sends sn and type as query parameters on a GET to /Payment/OrderDelete; the reply is the
     * base KSJ type.
     */
    public void executeDeleteOrder(String sn,String type,Callback<KSJ> callback) {
    	DeleteOrderService service = mRestAdapter.create(DeleteOrderService.class);
    	service.execute(sn,type, callback);
    }
    
    public void executeCreatvipOrder(String userid,String groupid,Callback<KSJOrder> callback) {
    	CreatvipOrderService service = mRestAdapter.create(CreatvipOrderService.class);
    	service.execute(userid, groupid, callback);
    }
    
    public void executeMyOrder(Callback<KSJMyOrder> callback) {
    	CreatMyOrderService service = mRestAdapter.create(CreatMyOrderService.class);
    	service.execute(callback);
    }
    
    /**
     * GET /Feedback/List with no parameters of its own, parsed into KSJAnswer.
     */
    public void executeTc(Callback<KSJAnswer> callback) {
    	CreatTcService service = mRestAdapter.create(CreatTcService.class);
    	service.execute(callback);
    }
    
    /**
     * The page size is fixed at 150, so a token "abc" produces
     * /Special/WeeklyList?token=abc&ps=150.
     */
    public void executeWeekly(String token,Callback<KSJWeek> callback) {
    	CreatWeeklyService service = mRestAdapter.create(CreatWeeklyService.class);
    	service.execute(token, 150, callback);
    }
    
    /**
     * Same shape as executeWeekly, a token plus a fixed ps of 150, but sent to /Video/List.
     */
    public void executeVideo(String token,Callback<KSJVideo> callback) {
    	CreatVideoService service = mRestAdapter.create(CreatVideoService.class);
    	service.execute(token, 150, callback);
    }
    
    /**
     * Fetches one item from /Zhibo/Show by catid and id, with the token sent along as a query
     * parameter.
     */
    public void executeZhiboDetal(String catid,String id,String token,Callback<KSJZhiboDetal> callback) {
    	CreatZhiboDetalService service = mRestAdapter.create(CreatZhiboDetalService.class);
    	service.execute(catid, id, token, callback);
    }
    
    /**
     * Lists recommended videos for one catid; the reply uses the same KSJVideo type as the full
     * list from executeVideo.
     */
    public void executeVideoRecommendList(String catid,Callback<KSJVideo> callback) {
    	CreatVideoRecommendListService service = mRestAdapter.create(CreatVideoRecommendListService.class);
    	service.execute(catid, callback);
    }
    
    /**
     * Fetches a single video from /Video/Show by catid and id plus the token, parsing it into
     * KSJVideoview.
     */
    public void executeVideoShow(String catid,String id,String token,Callback<KSJVideoview> callback) {
    	CreatVideoShowService service = mRestAdapter.create(CreatVideoShowService.class);
    	service.execute(catid, id, token, callback);
    }
    
    public void executeMagazineArticl(String inId,Callback<KSJNews2> callback) {
    	MagazineArticleService service = mRestAdapter.create(MagazineArticleService.class);
    	service.execute(inId, callback);
    }
    
    /**
     * The msgId argument is sent under the query name magid to /Magazine/List.
     */
    public void executeInstallment(String msgId,Callback<KSJInstallment> callback) {
    	InstallmentService service = mRestAdapter.create(InstallmentService.class);
        service.execute(msgId,callback);
    }
    
    public void executeAllCity(Callback<KSjAllCity> callback) {
    	AllCityService service = mRestAdapter.create(AllCityService.class);
    	service.execute(callback);
    }
    
    /**
     * Posts only the mobile number, as a form field, to /User/FindPassword.
     */
    public void executeForgot(String mobile,Callback<KSJ> callback) {
    	ForgotService service = mRestAdapter.create(ForgotService.class);
    	service.execute(mobile, callback);
    }
    
    public void executeTemp(String token,Callback<KSJ> callback) {
    	TempService service = mRestAdapter.create(TempService.class);
    	service.execute(token, callback);
    }
    
    /**
     * Uploads a multipart request whose one part is named image, with the KSJTypeByteArray written
     * as that part's body.
     */
    public void executeUpdateHead(KSJTypeByteArray head,Callback<KSJ> callback) {
    	UpdateHeadService service = mRestAdapter.create(UpdateHeadService.class);
    	service.execute(head, callback);
    }
    
    public void executeUserLogout(Callback<KSJ> callback) {
    	UpdatelogoutService service = mRestAdapter.create(UpdatelogoutService.class);
    	service.execute(callback);
    }
    
    /**
     * Posts five form fields to /User/Register; the reply is a KSJSignIn, the same type that login
     * and VerifyMobile return.
     */
    public void executeSignUp(String username,String password,String email, String mobile, String data,Callback<KSJSignIn> callback) {
    	SignUpService service = mRestAdapter.create(SignUpService.class);
        service.execute(username, password, email, mobile, data, callback);
    }

    /**
     * Sends only the mobile number to /User/VerifyMobile; VerifyMobile and bindMobile call the
     * same path with more query parameters.
     */
    public void executeSendVerify(String mobile,Callback<KSJ> callback) {
    	SendVerifyService service = mRestAdapter.create(SendVerifyService.class);
        service.execute(mobile,callback);
    }
    
    /**
     * Adds code, password and Config.BAIDU_USERID_CHANNELID as baiduid to the /User/VerifyMobile
     * query and parses the reply as KSJSignIn.
     */
    public void VerifyMobile(String mobile,
    		String code,String pwd,Callback<KSJSignIn> callback) {
    	VerifyMobileService service=mRestAdapter.create(VerifyMobileService.class);
    	service.execute(mobile, code, pwd, Config.BAIDU_USERID_CHANNELID, callback);
    }
    
    /**
     * Sends only mobile and code to /User/VerifyMobile and parses the reply as the base KSJ type.
     */
    public void bindMobile(String mobile,String code,Callback<KSJ> callback) {
    	BindMobileService service = mRestAdapter.create(BindMobileService.class);
    	service.execute(mobile, code, callback);
    }
    /**
     * Posts the login form; android is always 1 and baiduid is always
     * Config.BAIDU_USERID_CHANNELID, so only the first five values come from the caller.
     */
    public void executeSignIn(String username,String nickname,
    		String password,String cid, String type, Callback<KSJSignIn> callback) {
        SignInService service = mRestAdapter.create(SignInService.class);
        service.execute(username, nickname, password, cid,type, 1, Config.BAIDU_USERID_CHANNELID, callback);
    }
    /**
     * Posts all seven profile fields to /User/Update; sex goes out as an int here, while the
     * smaller variants below send it as a String.
     */
    public void executeUpdateUserInfo(String nickname,String password,
    		int sex,String signature,String birthday,String mobile,String email, Callback<KSJ> callback) {
        UpdateUserInfoService service = mRestAdapter.create(UpdateUserInfoService.class);
        service.execute(nickname, password, sex, signature, birthday, mobile, email, callback);
    }

    /**
     * The methods executeUpdateUserInfo2 to executeUpdateUserInfo5 and executeUpdatePw all post to
     * /User/Update and differ only in the fields they send: 2 sends nickname, sex, email and
     * signature; 3 drops email; 4 drops nickname; 5 keeps only sex and signature.
     */
    public void executeUpdateUserInfo2(String nickname,String sex,String email,String signature,Callback<KSJ> callback) {
        UpdateUserInfoService2 service = mRestAdapter.create(UpdateUserInfoService2.class);
        service.execute(nickname, sex, email, signature, callback);
    }

    public void executeUpdateUserInfo3(String nickname,String sex,String signature,Callback<KSJ> callback) {
        UpdateUserInfoService3 service = mRestAdapter.create(UpdateUserInfoService3.class);
        service.execute(nickname, sex, signature, callback);
    }

    public void executeUpdateUserInfo4(String sex ,String email,String signature,Callback<KSJ> callback) {
        UpdateUserInfoService4 service = mRestAdapter.create(UpdateUserInfoService4.class);
        service.execute(sex, email, signature, callback);
    }

    public void executeUpdateUserInfo5(String sex ,String signature,Callback<KSJ> callback) {
        UpdateUserInfoService5 service = mRestAdapter.create(UpdateUserInfoService5.class);
        service.execute(sex,  signature, callback);
    }
    
    public void executeUpdatePw(String password ,Callback<KSJ> callback) {
        UpdatePwService service = mRestAdapter.create(UpdatePwService.class);
        service.execute(password , callback);
    }
    
    
    /**
     * Posts ten String form fields to /Shop/ChangeAddress in positional order; swapping two
     * arguments still compiles but sends each value under the wrong field name.
     */
    public void executeEditAddress(String action,String token,String consignee,String province,String city,String county,String full_address,String mobile,String status,String id,Callback<KSJ> callback) {
    	EditAddressService service = mRestAdapter.create(EditAddressService.class);
        service.execute(action, token, consignee, province, city, county, full_address, mobile, status, id, callback);
    }
    
    /**
     * Posts eleven String fields to /Shop/CreateOrder, including price, discount_price and total,
     * so callers format amounts themselves; as with addresses, argument order decides which field
     * gets which value.
     */
    public void executeEditOrder(String buycarid,String address,String price,String discount_price,String shipping_id,String shipping_base_fee,String total,String content,String quantity,String usernote,String delivertime,Callback<KSJOrder> callback) {
    	EditOrderService service = mRestAdapter.create(EditOrderService.class);
    	service.execute(buycarid, address, price, discount_price, shipping_id, shipping_base_fee, total, content, quantity, usernote, delivertime,callback);
    }

    /**
     * Posts email, and content under the form field name text, to /System/Suggest.
     */
    public void executeFeedback(String email, String content,String clientVersion,String osVersion,Callback<KSJ> callback) {
        FeedbackService service = mRestAdapter.create(FeedbackService.class);
        new StringBuilder(String.valueOf(content)).append("clientVersion=").append(clientVersion).append("osVersion=").append(osVersion).toString();
        service.execute(email, content , callback);
    }
    
    /**
     * Posts content to /Feedback/Add with os_version fixed to "2".
     */
    public void executeFeedback2(String content,String osVersion,Callback<KSJ> callback) {
        Feedback2Service service = mRestAdapter.create(Feedback2Service.class);
        service.execute(content, "2" , callback);
    }

    /**
     * GET /Category/Subscribe without a catid returns KSJCategory; executeAddSubscribe calls the
     * same path with a catid and parses KSJSub instead.
     */
    public void executeSubscribe(Callback<KSJCategory> callback) {
        SubscribeCategoryService service = mRestAdapter.create(SubscribeCategoryService.class);
        service.execute(callback);
    }

    public void executeAddSubscribe(String catid,Callback<KSJSub> callback) {
        AddSubscribeCategoryService service = mRestAdapter.create(AddSubscribeCategoryService.class);
        service.execute(catid, callback);
    }
    
    /**
     * Calls /Category/Index with no parameters; executeCategoryv3 sends the same request with an
     * added localip query.
     */
    public void executeCategory(Callback<KSJCategory> callback) {
        CategoryService service = mRestAdapter.create(CategoryService.class);
        service.execute(callback);
    }
    
    public void executeCategoryv3(String ip ,Callback<KSJCategory> callback) {
        Categoryv3Service service = mRestAdapter.create(Categoryv3Service.class);
        service.execute(ip, callback);
    }

    public void executeLocal(Callback<KSJCity> callback) {
        LocalService service = mRestAdapter.create(LocalService.class);
        service.execute(callback);
    }

    /**
     * Check-in request to /Apply/CheckIn, carrying title, catid, id and uid as query parameters.
     */
    public void executeEwm(String title,String catid,String id,String uid,Callback<KSJ> callback) {
        EwmService service = mRestAdapter.create(EwmService.class);
        service.execute(title, catid, id, uid,callback);
    }
    
    /**
     * Queries /Apply/CheckActive with catid, id and uid and parses the reply as KSJQd.
     */
    public void executeEwmq(String catid,String id,String uid,Callback<KSJQd> callback) {
    	EwmqService service = mRestAdapter.create(EwmqService.class);
    	service.execute(catid, id, uid,callback);
    }
    
    
    

    /**
     * Posts a comment on item id in category cateid; executeBusinessFeedback posts to the same
     * /Comment/Add path with an extra mobile field.
     */
    public void executeComment2Content(String id, String cateid,String content,Callback<KSJ> callback) {
        Comment2ConentService service = mRestAdapter.create(Comment2ConentService.class);
        service.execute(id, cateid,content, callback);
    }

    /**
     * p and ps are sent unchanged, so id "12", cateid "3", p 2 and ps 20 produce
     * /Comment/List?id=12&cateid=3&p=2&ps=20.
     */
    public void executeComments(String id, String cateid,int p, int ps,Callback<KSJComment> callback) {
        CommentsService service = mRestAdapter.create(CommentsService.class);
        service.execute(id, cateid, p,ps, callback);
    }
    
    /**
     * Sends top and token to /Zhibo/List, with ps fixed at 150.
     */
    public void executeZhibo(String top,String token,Callback<KSJZhibo> callback) {
        ZhiboService service = mRestAdapter.create(ZhiboService.class);
        service.execute(top, 150,token, callback);
    }

    /**
     * Adds a favorite through a GET, with title, url and token all carried in the query string.
     */
    public void executeAddFavorite(String title,String url,String token,Callback<KSJ> callback) {
        AddFavoriteService service = mRestAdapter.create(AddFavoriteService.class);
        service.execute(title, url, token, callback);
    }
    
    /**
     * Removes a favorite by its numeric fid through GET /Favorite/Remove.
     */
    public void executeDeleteFavorite(int fid,Callback<KSJ> callback) {
        DeleteFavoriteService service = mRestAdapter.create(DeleteFavoriteService.class);
        service.execute(fid, callback);
    }

    /**
     * skip and take are passed through unchanged, so skip 20 and take 10 produce
     * /Favorite/List?skip=20&take=10.
     */
    public void executeFavorite(int skip, int take,Callback<KSJFavorite> callback) {
        FavoriteService service = mRestAdapter.create(FavoriteService.class);
        service.execute(skip, take, callback);
    }
    
    /**
     * Searches /Search/News for keyword k; the results use KSJNews2, not the KSJNews type returned
     * by the category news calls.
     */
    public void executeSearchInformation(String k, Callback<KSJNews2> callback) {
    	InformationSearchService service = mRestAdapter.create(InformationSearchService.class);
        service.execute(k, callback);
    }
    
    /**
     * The slug-only variant of the three calls that hit /Club/List.
     */
    public void executeZXanli(String slug,Callback<KSJClub> callback) {
    	ZXanliService service = mRestAdapter.create(ZXanliService.class);
    	service.execute(slug, callback);
    }

    /**
     * Five methods here call /Category/News; this one sends slug, p and ps with top fixed to 1.
     */
    public void executeInformation(String slug, int p, int ps, Callback<KSJNews> callback) {
        InformationService service = mRestAdapter.create(InformationService.class);
        service.execute(slug, p, ps,  1,callback);
    }

    /**
     * Sends slug, p and ps, with both top and local fixed to 1 in the query.
     */
    public void executeInformationlocal(String slug, int p, int ps,int local, Callback<KSJNews> callback) {
        InformationlocalService service = mRestAdapter.create(InformationlocalService.class);
        service.execute(slug, p, ps, 1,1,callback);
    }    

    /**
     * Filters by column col instead of slug, with top fixed to 1.
     */
    public void executeInformationWithCol(String col, int p, int ps, Callback<KSJNews> callback) {
        ColInformationService service = mRestAdapter.create(ColInformationService.class);
        service.execute(col, p, ps,  1, callback);
    }
    
    public void executeCol(Callback<KSJCol> callback) {
        ColService service = mRestAdapter.create(ColService.class);
        service.execute(callback);
    }
    
    public void executeTheme(Callback<KSJTheme> callback) {
        ThemeService service = mRestAdapter.create(ThemeService.class);
        service.execute(callback);
    }
    
    /**
     * Posts the whole data string as a single form field to /Column/Update.
     */
    public void executeAddCol(String data,Callback<KSJ> callback) {
        AddColService service = mRestAdapter.create(AddColService.class);
        service.execute(data, callback);
    }

    /**
     * Sends page p, slug and top=1 but no ps parameter.
     */
    public void executeInformation1(int p,String slug,Callback<KSJNews> callback) {
        InformationService1 service = mRestAdapter.create(InformationService1.class);
        service.execute(p, slug,1,callback);
    }    
    
    /**
     * Sends slug with top=1 and neither a page nor a page size.
     */
    public void executeInformationTop(String slug, Callback<KSJNews> callback) {
    	InformationTopService service = mRestAdapter.create(InformationTopService.class);
    	service.execute(slug,1,callback);
    }
    
    /**
     * Posts id, cateid, mobile and content as form fields to /Comment/Add.
     */
    public void executeBusinessFeedback(String id,String cateid,String mobile,String content,Callback<KSJ> callback) {
    	BusinessFeedbackService service = mRestAdapter.create(BusinessFeedbackService.class);
        service.execute(id, cateid, mobile, content, callback);
    }
    
    /**
     * The slug argument goes out under the query name cateid to /Jiameng/Item, together with p,
     * ps, t and order.
     */
    public void executeBusiness(String slug,int p,int ps,String t,String order,Callback<KSJBusiness> callback) {
    	BusinessService service = mRestAdapter.create(BusinessService.class);
        service.execute(slug, p, ps, t, order, callback);
    }
    
    /**
     * Same endpoint as executeBusiness without a cateid, adding top fixed to 1.
     */
    public void executeBusinessWithHeader(int p,int ps,String t,String order,Callback<KSJBusiness> callback) {
    	BusinessServiceWithHeader service = mRestAdapter.create(BusinessServiceWithHeader.class);
        service.execute(p, ps, t, order,  1, callback);
    }
    
    /**
     * Requests /Club/List with top fixed to 1 and ps to 150.
     */
    public void executeClub(Callback<KSJClub> callback) {
    	ClubService service = mRestAdapter.create(ClubService.class);
        service.execute( 1,150, callback);
    }
    
    public void executeClubInformation(String slug,int p,Callback<KSJClub> callback) {
        ClubInformationService service = mRestAdapter.create(ClubInformationService.class);
        service.execute(slug,p,callback);
    }    
    
    /**
     * The five Clubdetal methods send the same catid and id query to /Club/Show and differ only in
     * the class Gson fills: KSJClub1 here, KSJClubzf for both the zx and zf methods, and KSJClubyd
     * and KSJClubct for the other two.
     */
    public void executeClubdetal(String catid ,String id,Callback<KSJClub1> callback) {
    	ClubdetalService service = mRestAdapter.create(ClubdetalService.class);
    	service.execute(catid, id, callback);
    }
    
    public void executeClubdetalzx(String catid ,String id,Callback<KSJClubzf> callback) {
    	ClubdetalzxService service = mRestAdapter.create(ClubdetalzxService.class);
    	service.execute(catid, id, callback);
    }
    
    
    public void executeClubdetalyd(String catid ,String id,Callback<KSJClubyd> callback) {
    	ClubdetalydService service = mRestAdapter.create(ClubdetalydService.class);

        service.execute(catid, id, callback);
    }
    
    public void executeClubdetalzf(String catid ,String id,Callback<KSJClubzf> callback) {
    	ClubdetalzfService service = mRestAdapter.create(ClubdetalzfService.class);
        service.execute(catid, id, callback);
    }
    
    public void executeClubdetalct(String catid ,String id,Callback<KSJClubct> callback) {
    	ClubdetalctService service = mRestAdapter.create(ClubdetalctService.class);
        service.execute(catid, id, callback);
    }

    
    /**
     * Sends catid, id, introduce and shouji, with os fixed to "2", all as URL query parameters of
     * a POST.
     */
    public void executeAsk(String catid ,String id,String introduce,String shouji,String os,Callback<KSJAsk> callback) {
    	AddAskService service = mRestAdapter.create(AddAskService.class);
        service.execute(catid, id, introduce,shouji, "2", callback);
    }
    
    /**
     * Four methods post to /Apply/Add with every value in the query string; this one adds
     * post_name, post_mobile and post_num to catid and id.
     */
    public void executebaomingyx(String catid, String id, String post_name,
    		String post_mobile, String post_num,Callback<KSJ> callback) {
    	BaomingyxService service = mRestAdapter.create(BaomingyxService.class);
        service.execute(catid, id, post_name, post_mobile, post_num, callback);
    }
    
    /**
     * Sends the token alongside catid and id instead of name and mobile.
     */
    public void executeZhibobaoming(String catid, String id, String token,Callback<KSJ> callback) {
    	BaomingzbService service = mRestAdapter.create(BaomingzbService.class);
        service.execute(catid, id, token, callback);
    }
    
    /**
     * Sends catid, id, post_name and post_mobile only.
     */
    public void executebaomingct(String catid, String id, String post_name,
    		String post_mobile,Callback<KSJ> callback) {
    	BaomingctService service = mRestAdapter.create(BaomingctService.class);
        service.execute(catid, id, post_name, post_mobile, callback);
    }
    
    /**
     * Adds xm_desc and user_require to the name and mobile fields.
     */
    public void executebaomingzx(String catid, String id, String post_name,
    		String post_mobile, String xm_desc, String user_require,Callback<KSJ> callback) {
    	BaomingzxService service = mRestAdapter.create(BaomingzxService.class);
        service.execute(catid, id, post_name, post_mobile, xm_desc, user_require, callback);
    }
    
    
    
    
    
    public void executeBusinessCategory(Callback<KSJBusinessCate> callback) {
    	BusinessCategoryService service = mRestAdapter.create(BusinessCategoryService.class);
        service.execute(callback);
    }
    
    public void executeVipInfo(Callback<KSJVip> callback) {
    	VipInfoService service = mRestAdapter.create(VipInfoService.class);
        service.execute(callback);
    }
    
    /**
     * Requests shop list page p with top "1" and a fixed page size of 100, so p 3 produces
     * /Shop/List?top=1&p=3&ps=100.
     */
    public void executeShopInfo(String top ,int p ,Callback<KSJShop> callback){
    	ShopInfoService service = mRestAdapter.create(ShopInfoService.class);
    	service.execute("1",p,100,callback);
    }
    
    /**
     * Fetches addresses filtered by status, passing the token as a query parameter.
     */
    public void executeAddressInfo(String status , String token,Callback<KSJAddress> callback){
    	AddressInfoService service = mRestAdapter.create(AddressInfoService.class);
    	service.execute(status, token, callback);
    }
    
    public void executeRecommendApp(Callback<KSJRecommend> callback){
    	RecommendAppService service = mRestAdapter.create(RecommendAppService.class);
    	service.execute(callback);
    }
    
    /**
     * Exchanges an authorization code for an access token on the third adapter; grant_type is
     * fixed to authorization_code, as in the OAuth 2.0 authorization code grant, and appid, secret
     * and code all go in the query string.
     */
    public void executeWx_access_token(String appid,String secret,String code,Callback<WxRes> callback) {
    	Wx_access_tokenService service = mWxAdapter.create(Wx_access_tokenService.class);
    	service.execute(appid, secret, code, "authorization_code",callback);
    }
    
    /**
     * Second step of that exchange, sending access_token and openid to /sns/userinfo; the reply
     * parses into the same WxRes type.
     */
    public void executeWx_userinfo(String access_token,String openid,Callback<WxRes> callback) {
    	Wx_userinfoService service = mWxAdapter.create(Wx_userinfoService.class);
    	service.execute(access_token, openid, callback);
    }
        
   /**
    * Sends id, cateid and attitude (as field d) in the form body, while the token is added to the
    * URL query.
    */
   public void executeCommentAttitude(String id,String cateid,int attitude,String token,Callback<KSJ> callback) {
	   CommentAttitudeService service = mRestAdapter.create(CommentAttitudeService.class);
	   service.execute(id, cateid, attitude, token, callback);
    }



    /**
     * Retrofit's create builds each interface's implementation at run time; a void execute ending
     * in a Callback runs asynchronously and reports either the parsed body or a failure to that
     * Callback.
     */
    interface SubscribeCategoryService{
    	@GET("/Category/Subscribe")
        void execute(Callback<KSJCategory> cb);
    }
    interface MagazineService {
        @GET("/Magazine/All")
        void execute(@Query("r")int r,Callback<KSJMagazine> callback);
    }
    interface  CreatOrderService{
    	@FormUrlEncoded
    	@POST("/Payment/CreateOrder")
    	void execute(@Field("magid") String magid,@Field("itemid") String itemid,Callback<KSJOrder> callback);
    }
    interface CheckOrderService{
    	@GET("/Payment/OrderCheck")
    	void execute(@Query("sn") String sn,Callback<KSJOrder> callback);
    }
    /**
     * The deletion is sent as a GET, with both values in the query string.
     */
    interface DeleteOrderService{
    	@GET("/Payment/OrderDelete")
    	void execute(@Query("sn") String sn,@Query("type") String type,Callback<KSJ> callback);
    }
    
    interface CreatVideoShowService{
    	@GET("/Video/Show")
    	void execute(@Query("catid") String catid,@Query("id") String id,@Query("token") String token,Callback<KSJVideoview> callback);
    }
    
    interface CreatVideoRecommendListService{
    	@GET("/Video/RecommendList")
    	void execute(@Query("catid") String catid,Callback<KSJVideo> callback);
    }
    
    interface CreatVideoService{
    	@GET("/Video/List")
    	void execute(@Query("token") String token,@Query("ps") int ps,Callback<KSJVideo> callback);
    }
    
    interface CreatZhiboDetalService{
    	@GET("/Zhibo/Show")
    	void execute(@Query("catid") String catid,@Query("id") String id,@Query("token") String token,Callback<KSJZhiboDetal> callback);
    }
    
    interface CreatWeeklyService{
    	@GET("/Special/WeeklyList")
    	void execute(@Query("token") String token,@Query("ps") int ps,Callback<KSJWeek> callback);
    }
    
    interface CreatTcService{
    	@GET("/Feedback/List")
    	void execute(Callback<KSJAnswer> callback);
    }
    
    
    interface CreatMyOrderService{
    	@GET("/Payment/Order")
    	void execute(Callback<KSJMyOrder> callback);
    }
    
    
    interface  CreatvipOrderService{
    	@FormUrlEncoded
    	@POST("/Payment/CreateOrder")
    	void execute(@Field("userid") String userid,@Field("groupid") String groupid,Callback<KSJOrder> callback);
    }
    
    //分期
    interface  InstallmentService {
    	/**
    	 * Despite sharing its path prefix with MagazineService, this lists entries for one magid
    	 * and parses them into KSJInstallment.
    	 */
    	@GET("/Magazine/List")
    	void execute(@Query("magid") String magid,Callback<KSJInstallment> callback);
    }
    
    interface  AllCityService{
    	@GET("/Shop/Province")
    	void execute(Callback<KSjAllCity> callback);
    }
    
    //忘记密码
    interface ForgotService {
    	@FormUrlEncoded
        @POST("/User/FindPassword")
        void execute(@Field("mobile") String mobile,Callback<KSJ> callback);
    }
    
    //临时修改权限
    interface TempService {
    	@FormUrlEncoded
        @POST("/Temp/Privilege360")
        void execute(@Field("token") String token,Callback<KSJ> callback);
    }

    //评论赞同/反对
    interface CommentAttitudeService {
    	@FormUrlEncoded
    	@POST("/Comment/Attitude")
    	void execute(@Field("id") String id, @Field("cateid") String cateid, @Field("d") int attitude,@Query("token") String token,Callback<KSJ> callback);
    }
    
    //更换头像
    interface UpdateHeadService {
    	  @Multipart
    	  @POST("/User/UploadAvatar")
    	  void execute(@Part("image") KSJTypeByteArray image,
                Callback<KSJ> callback);
    }
    
    interface UpdatelogoutService {
    	@GET("/User/Logout")
        void execute(Callback<KSJ> callback);
    }
    
    interface SignUpService {
    	@FormUrlEncoded
    	@POST("/User/Register")
    	void execute(@Field("username") String username, @Field("password") String password, @Field("email") String email,@Field("mobile") String mobile, @Field("data") String data,Callback<KSJSignIn> callback);
    }
    
    interface SendVerifyService {
    	@GET("/User/VerifyMobile")
        void execute(@Query("mobile") String mobile,Callback<KSJ> callback);
    }
    
    interface VerifyMobileService{
    	@GET("/User/VerifyMobile")
    	void execute(@Query("mobile")String mobile,@Query("code")String code,@Query("password") String password,@Query("baiduid") String baiduid,Callback<KSJSignIn> callback);
    }
    
    interface BindMobileService{
    	@GET("/User/VerifyMobile")
    	void execute(@Query("mobile") String mobile,@Query("code")String code,Callback<KSJ> callback);
    }
    
    
    interface SignInService {
    	@FormUrlEncoded
    	@POST("/User/Login")
    	void execute(@Field("username") String username, 
    			@Field("nickname") String nickname, 
    			@Field("password") String password, 
    			@Field("cid") String cid, 
    			@Field("type") String type,
    			@Field("android")int android,
    			@Field("baiduid") String baiduid,
    			Callback<KSJSignIn> callback);
    }
    
    
    interface UpdateUserInfoService {
    	@FormUrlEncoded
    	@POST("/User/Update")
    	void execute(@Field("nickname") String nickname, 
    			@Field("password") String password,
    			@Field("sex") int sex,
    			@Field("signature") String signature, 
    			@Field("birthday") String birthday, 
    			@Field("mobile") String mobile,
    			@Field("email") String email, 
    			Callback<KSJ> callback);
    }
    
    interface UpdateUserInfoService2 {
    	@FormUrlEncoded
    	@POST("/User/Update")
    	void execute(@Field("nickname") String nickname,
    			@Field("sex") String sex,
    			@Field("email") String email,
    			@Field("signature") String signature,
    			Callback<KSJ> callback);
    }
    
    interface UpdateUserInfoService3 {
    	@FormUrlEncoded
    	@POST("/User/Update")
    	void execute(@Field("nickname") String nickname,
    			@Field("sex") String sex,
    			@Field("signature") String signature, 
    			Callback<KSJ> callback);
    }
    
    interface UpdateUserInfoService4 {
    	@FormUrlEncoded
    	@POST("/User/Update")
    	void execute(@Field("sex") String sex,
    			@Field("email") String email, 
    			@Field("signature") String signature, 
    			Callback<KSJ> callback);
    }
    
    interface UpdateUserInfoService5 {
    	@FormUrlEncoded
    	@POST("/User/Update")
    	void execute(@Field("sex") String sex,
    			@Field("signature") String signature, 
    			Callback<KSJ> callback);
    }
    
    
    interface UpdatePwService {
    	@FormUrlEncoded
    	@POST("/User/Update")
    	void execute(@Field("password") String password, 
    			Callback<KSJ> callback);
    }
    
    interface EditAddressService {
    	@FormUrlEncoded
    	@POST("/Shop/ChangeAddress")
    	void execute(@Field("action") String action, 
		    			@Field("token") String token,
		    			@Field("consignee") String consignee,
		    			@Field("province") String province,
		    			@Field("city") String city,
		    			@Field("county") String county,
		    			@Field("full_address") String full_address, 
		    			@Field("mobile") String mobile, 
		    			@Field("status") String status, 
		    			@Field("id") String id, 
		    			Callback<KSJ> callback);
    }
    
    interface EditOrderService {
    	@FormUrlEncoded
    	@POST("/Shop/CreateOrder")
    	void execute(@Field("buycarid") String buycarid, 
		    			@Field("address") String address,
		    			@Field("price") String price,
		    			@Field("discount_price") String discount_price,
		    			@Field("shipping_id") String shipping_id,
		    			@Field("shipping_base_fee") String shipping_base_fee,
		    			@Field("total") String total, 
		    			@Field("content") String content, 
		    			@Field("quantity") String quantity, 
		    			@Field("usernote") String usernote, 
		    			@Field("delivertime") String delivertime, 
		    			Callback<KSJOrder> callback);
    }
    
    
    interface FeedbackService {
    	@FormUrlEncoded
    	@POST("/System/Suggest")
        void execute(@Field("email") String email, @Field("text") String text,Callback<KSJ> callback);
    }
    
    interface Feedback2Service {
    	@FormUrlEncoded
    	@POST("/Feedback/Add")
        void execute(@Field("content") String content, @Field("os_version") String osVersion,Callback<KSJ> callback);
    }

    // 订阅类目
    interface AddSubscribeCategoryService{
    	@GET("/Category/Subscribe")
        void execute(@Query("catid")String catid,Callback<KSJSub> callback);
    }
    
    // 获取类目
    interface CategoryService {
        @GET("/Category/Index")
        void execute(Callback<KSJCategory> callback);
    }
    
    interface RecommendAppService {
        /**
         * platform=android is part of the fixed path, so every call to this endpoint carries it.
         */
        @GET("/System/Apps?platform=android")
        void execute(Callback<KSJRecommend> callback);
    }
    
    interface Categoryv3Service {
        @GET("/Category/Index")
        void execute(@Query("localip")String localip,Callback<KSJCategory> callback);
    }

    // 获取城市
    interface LocalService {
        @GET("/Local/List")
        void execute(Callback<KSJCity> callback);
    }

    // 二维码
    interface EwmService {
        @GET("/Apply/CheckIn")
        void execute(@Query("title")String title, @Query("catid")String catid, @Query("id")String id, @Query("uid")String uid,Callback<KSJ> callback);
    }

    interface EwmqService {
        @GET("/Apply/CheckActive")
        void execute(@Query("catid")String catid, @Query("id")String id, @Query("uid")String uid,Callback<KSJQd> callback);
    }
    
    
    // comment to a content
    interface Comment2ConentService {
    	@FormUrlEncoded
        @POST("/Comment/Add")
        void execute(@Field("id") String id, @Field("cateid") String cateid,@Field("content") String content, Callback<KSJ> callback);
    }

    // the list of comment
    interface CommentsService {
    	@GET("/Comment/List")
        void execute(@Query("id") String id,
        		@Query("cateid") String cateid,
        		@Query("p") int p,
        		@Query("ps")int ps,
        		Callback<KSJComment> callback);
    }
    //直播接口
    interface ZhiboService {
    	@GET("/Zhibo/List")
        void execute(@Query("top") String top,@Query("ps") int ps,@Query("token") String token,Callback<KSJZhibo> callback);
    }

    // add a content to favorite list
    interface AddFavoriteService{
    	@GET("/Favorite/Add")
    	void execute(@Query("title") String title, @Query("url") String url,@Query("token") String token,Callback<KSJ> callback);
    }
    
    // delete a content from favorite list
    interface DeleteFavoriteService{
    	@GET("/Favorite/Remove")
    	void execute(@Query("fid") int fid,Callback<KSJ> callback);
    }

    // the list of favorite
    interface FavoriteService {
    	@GET("/Favorite/List")
    	void execute(@Query("skip") int skip, @Query("take") int take,Callback<KSJFavorite> callback);
    }
    
    interface InformationService {
        @GET("/Category/News")
        void execute(@Query("slug")String slug,@Query("p") int p,@Query("ps") int ps,@Query("top") int top,Callback<KSJNews> callback);
    }
    
    interface InformationService1 {
        @GET("/Category/News")
        void execute(@Query("p") int p,@Query("slug")String slug,@Query("top") int top,Callback<KSJNews> callback);
    }
    
    interface InformationlocalService {
        @GET("/Category/News")
        void execute(@Query("slug")String slug,@Query("p") int p,@Query("ps") int ps,@Query("top") int top,@Query("local") int local,Callback<KSJNews> callback);
    }
    
    interface InformationTopService {
    	@GET("/Category/News")
    	void execute(@Query("slug") String slug,@Query("top")int top,Callback<KSJNews> callback);
    }
    
    interface InformationSearchService {
    	@GET("/Search/News")
    	void execute(@Query("k") String k, Callback<KSJNews2> callback);
    }
    
    interface ZXanliService {
    	@GET("/Club/List")
    	void execute(@Query("slug") String slug,Callback<KSJClub> callback);
    }
    //comments
    interface BusinessFeedbackService {
    	@FormUrlEncoded
        @POST("/Comment/Add")
        void execute(@Field("id") String id, @Field("cateid") String cateid,@Field("mobile") String mobile,@Field("content") String content, Callback<KSJ> callback);
    }
    
    interface BusinessService{
    	@GET("/Jiameng/Item")
        void execute(@Query("cateid") String cateid,@Query("p") int p,@Query("ps") int ps, @Query("t") String t, @Query("order") String order,Callback<KSJBusiness> callback);
    }
    
    interface BusinessServiceWithHeader{
    	@GET("/Jiameng/Item")
        void execute(@Query("p") int p,@Query("ps") int ps, @Query("t") String t, @Query("order") String order, @Query("top") int top,Callback<KSJBusiness> callback);
    }
    
    
    // 获取类目
    interface BusinessCategoryService {
        @GET("/Jiameng/Category")
        void execute(Callback<KSJBusinessCate> callback);
    }
    //VIP专区接口
    interface VipInfoService{
    	@GET("/Local/VipInfo")
        void execute(Callback<KSJVip> callback);
    }
    
    interface ClubService{
    	@GET("/Club/List")
    	void execute(@Query("top") int top , @Query("ps") int ps , Callback<KSJClub> callback);
    }
    interface ShopInfoService{
    	@GET("/Shop/List")
    	void execute(@Query("top") String top , @Query("p") int p , @Query("ps") int ps,Callback<KSJShop> callback);
    }
    
    interface ClubdetalzfService{
    	@GET("/Club/Show")
    	void execute(@Query("catid") String catid , @Query("id") String id,Callback<KSJClubzf> callback);
    }
    
    interface ClubdetalzxService{
    	@GET("/Club/Show")
    	void execute(@Query("catid") String catid , @Query("id") String id,Callback<KSJClubzf> callback);
    }
    
    interface ClubdetalctService{
    	@GET("/Club/Show")
    	void execute(@Query("catid") String catid , @Query("id") String id,Callback<KSJClubct> callback);
    }
    interface ClubdetalydService{
    	@GET("/Club/Show")
    	void execute(@Query("catid") String catid , @Query("id") String id,Callback<KSJClubyd> callback);
    }
    
    interface ClubdetalService{
    	@GET("/Club/Show")
    	void execute(@Query("catid") String catid , @Query("id") String id,Callback<KSJClub1> callback);
    }
    
    interface ClubInformationService{
    	@GET("/Club/List")
    	void execute(@Query("slug") String slug , @Query("p") int p,Callback<KSJClub> callback);
    }
    
    interface ThemeService{
    	@GET("/Theme1/Current")
    	void execute(Callback<KSJTheme> callback);
    }
    
    interface AdWelcomeService{
    	/**
    	 * The path carries two fixed query parameters, and dev is appended after them.
    	 */
    	@GET("/List?appId=YOUR_APP_ID&appSecret=YOUR_APP_SECRET")
    	void execute(@Query("dev") String dev,Callback<KSJADCreate> callback);
    }
    
    //添加问答
    interface AddAskService{
    	@POST("/Answer/Add")
    	void execute(@Query("catid") String catid, @Query("id") String id,@Query("introduce") String introduce,@Query("shouji") String shouji, @Query("os") String os,Callback<KSJAsk> callback);
    }
    //添加报名类
	 interface BaomingyxService{
    	@POST("/Apply/Add")
    	void execute(@Query("catid") String catid, @Query("id") String id,@Query("post_name") String post_name,@Query("post_mobile") String post_mobile, @Query("post_num") String post_num,Callback<KSJ> callback);
    }
    
	 interface BaomingctService{
		 @POST("/Apply/Add")
		 void execute(@Query("catid") String catid, @Query("id") String id,@Query("post_name") String post_name,@Query("post_mobile") String post_mobile,Callback<KSJ> callback);
	 }
    
	 interface BaomingzbService{
		 @POST("/Apply/Add")
		 void execute(@Query("catid") String catid, @Query("id") String id,@Query("token") String token,Callback<KSJ> callback);
	 }
	 
	 interface BaomingzxService{
		 @POST("/Apply/Add")
		 void execute(@Query("catid") String catid, @Query("id") String id,
 				@Query("post_name") String post_name, 
 				@Query("post_mobile")String post_mobile,
 				@Query("xm_desc") String xm_desc, 
 				@Query("user_require") String user_require,
 				 Callback<KSJ> callback);
	 }
    
	 interface AddColService{
		 @FormUrlEncoded
		 @POST("/Column/Update")
		 void execute(@Field("data") String data, Callback<KSJ> callback);
	 }
    
    
 
    interface ColService{
    	@GET("/Column/List")
    	void execute(Callback<KSJCol> callback);
    }
    
    interface ColInformationService{
    	@GET("/Category/News")
    	void execute(@Query("col") String col,@Query("p") int p,@Query("ps") int ps,@Query("top") int top,Callback<KSJNews> callback);
    }
    
    interface Wx_access_tokenService{
    	/**
    	 * Resolved against Config.WEIXIN_URL through mWxAdapter, not against the main API server.
    	 */
    	@GET("/sns/oauth2/access_token")
    	void execute(@Query("appid") String appid, @Query("secret") String secret,
    			@Query("code") String code,@Query("grant_type") String grantType,
    			Callback<WxRes> callback);
    }
    
    interface Wx_userinfoService{
    	@GET("/sns/userinfo")
    	void execute(@Query("access_token") String accessToken,
    			@Query("openid") String openid,
    			Callback<WxRes> callback);
    }

}
