/*
 * Builds the app's server requests and queues them for execution. Each public method picks an
 * endpoint path and gathers query parameters or a JSON body, then calls dispatchRequest, either
 * directly or through sendRequest for plain unsigned calls. dispatchRequest either signs the URL
 * with signUrl or appends the parameters itself, packs everything into a RequestParams, and adds a
 * RequestTask to the shared TaskQueue. The response goes to a RequestListener chosen per call:
 * either the shared defaultCallback or a dedicated listener built with this client and extra
 * context. The single instance holds the User passed to setUser, which signUrl reads for the
 * session id and token, so signed calls carry a session only after setUser has run.
 */
package com.pelmebex.core.api;

import android.text.TextUtils;

import com.pelmebex.common.model.lottery.LotteryHistory;
import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.Logger;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.config.TaskQueue;
import com.pelmebex.core.domain.User;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Eagerly created singleton, so getInstance never returns null and needs no locking.
     */
    private static final ApiClient instance = new ApiClient();

    /**
     * Builder used by most endpoints for their base URL; some methods instead call
     * UrlBuilder.getInstance() or the static UrlBuilder.buildPath directly.
     */
    private UrlBuilder urls = UrlBuilder.getInstance();

    /**
     * Session read by signUrl: while non-null, every signed URL gets its sid and the signature
     * includes its token. While null, signing falls back to an "atoken" parameter if the caller
     * supplied one.
     */
    private User user = null;
    /**
     * Swaps the session used for signing; requests already signed and queued keep the URL they
     * were built with.
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Private so that the static instance is the only ApiClient.
     */
    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * Shared listener for endpoints that need no response-specific parsing; the listener receives
     * this client.
     */
    private RequestListener defaultCallback = new DefaultCallback(this);

    /**
     * The params map is not sent to the server. It only goes to RankLandingCallback, and a null or
     * empty map makes the method return without any request or callback.
     */
    public void loadRankLanding(int method, ResponseCallback callback, String key, HashMap params) {
        if (params == null || params.size() <= 0) {
            return;
        }
        // The lottery key is merged into the URL by the builder, and the request goes unsigned,
        // with three retries and caching.
        sendRequest(method, urls.build(
                AppUtils.toParams(
                        "lottery_key", key
                        ), "v2/rank/landing"), callback, new RankLandingCallback(this, params), 3, true);
    }

    /**
     * Sends data as the raw request body (using the platform default charset) with request mode 1.
     * The lottery key travels in the signed query, so it is part of the signature.
     */
    public void publishMasterPrediction(int method, ResponseCallback callback, String key, String data) {
        String url = UrlBuilder.getInstance().build("v2/master/publish");
        dispatchRequest(method, url, callback, defaultCallback, 3, true, 1, AppUtils.toParams("lottery_key", key), data.getBytes(), true);
    }

    /**
     * beginIssue and count become the "start" and "count" strings of a signed query;
     * MyPredictionsCallback handles the reply.
     */
    public void loadMyPredictions(int method, ResponseCallback callback, String key, int beginIssue, int count) {
        dispatchRequest(method, UrlBuilder.getInstance().build("v2/master/myprediction"), callback,
                new MyPredictionsCallback(this),
                3, true, 0, AppUtils.toParams("lottery_key", key, "start", String.valueOf(beginIssue),
                        "count", String.valueOf(count)), null, true);
    }

    /**
     * isLogin decides whether the URL is signed. When it is false, the parameters are appended
     * unsigned.
     */
    public void loadPredictionDetail(int method, ResponseCallback callback, String id,
                                     String key, String issue, boolean isLogin) {
        String path = UrlBuilder.getInstance().build("v3/rank/predictiondetail");
        HashMap params = AppUtils.toParams("lottery_key", key, "master_id", id);
        // issue is optional: null or empty leaves it out of the query instead of sending an empty
        // value.
        if (!TextUtils.isEmpty(issue)) {
            params.put("issue", issue);
        }
        // PredictionDetailCallback is given the lottery key, so its parsing can depend on which
        // lottery was requested.
        dispatchRequest(method, path, callback, new PredictionDetailCallback(this, key), 3, true, 0,
                params, null, isLogin);
    }

    /**
     * Signed request whose "atoken" is the caller's token. With no user set, signUrl uses that
     * token in the signature and drops it from the query; with a user set, the user's token signs
     * and "atoken" stays as a plain parameter.
     */
    public void loadUserSession(int method, ResponseCallback callback, String id, String token) {
        String url = UrlBuilder.getInstance().build("v1/user/session");
        dispatchRequest(method, url, callback, defaultCallback, 3, true, 0,
                AppUtils.toParams("user_id", id, "atoken", token), null, true);
    }

    /**
     * Sent unsigned, so the four parameters are appended to the path in HashMap order with no
     * signature.
     */
    public void loadRecentPredictions(int method, ResponseCallback callback, String key, String id,
                                      int count, String type, HashMap params) {
        dispatchRequest(method, UrlBuilder.getInstance().build("v2/rank/recentprediction"), callback,
                new RecentPredictionsCallback(this), 3, true, 0,
                AppUtils.toParams("master_id", id, "category", type, "lottery_key",
                        key, "issue_count", String.valueOf(count)), null, false);
    }

    /**
     * The parameters are folded into the URL by the builder, and sendRequest then queues it
     * unsigned with caching.
     */
    public void loadRecentResults(int method, ResponseCallback callback, String key, String id,
                                  int count, String category) {
        sendRequest(method, UrlBuilder.getInstance().build(
                AppUtils.toParams(
                        "master_id", id,
                        "selected_category", category,
                        "lottery_key", key,
                        "issue_count", String.valueOf(count)
                ), "v2/rank/recentresult"), callback, new RecentResultsCallback(this), 3, true);
    }

    /**
     * The lottery key is not in the query; only PredictionDataCallback receives it.
     */
    public void loadPredictionData(int method, ResponseCallback callback, String key, String id,
                                   String issue, String category) {
        sendRequest(method, UrlBuilder.getInstance().build(
                AppUtils.toParams(
                        "master_id", id,
                        "category", category,
                        "issue", issue
                ), "v2/rank/predictiondata"), callback, new PredictionDataCallback(this, key), 3, true);
    }

    /**
     * When type is null or empty, the map is rebuilt without "master_type" rather than sending an
     * empty value. The key is passed to the builder as an extra argument next to the path.
     */
    public void loadRankList(int method, ResponseCallback callback, String key, String type, String filter,
                             int skip, int limit) {
        HashMap params = AppUtils.toParams("start", Integer.toString(skip), "count",
                Integer.toString(limit), "master_type", type, "order_by", filter);
        if (TextUtils.isEmpty(type)) {
            params = AppUtils.toParams("start", Integer.toString(skip), "count", Integer
                    .toString(limit), "order_by", filter);
        }
        sendRequest(method, UrlBuilder.getInstance().build(params, "v2/rank/rank", key), callback, new RankListCallback(this), 3, true);
    }

    /**
     * strategies goes only to IssueCallback, which interprets the reply; the query holds issue,
     * lottery key and master id, and is signed.
     */
    public void loadIssuePrediction(int method, ResponseCallback callback, HashMap strategies,
                                    String key, String id, String issue) {
        String url = UrlBuilder.getInstance().build("v2/rank/issueprediction");
        dispatchRequest(method, url, callback, new IssueCallback(this, strategies), 3, true, 0,
                AppUtils.toParams(
                        "issue", issue,
                        "lottery_key", key,
                        "master_id", id
                ), null, true);
    }

    /**
     * The parameters are built into the URL up front, so the dispatch passes null params, and mode
     * 1 sends no body.
     */
    public void loadMasterViews(int method, ResponseCallback callback, String id, String type) {
        dispatchRequest(method, urls.build(
                        AppUtils.toParams("master_id", id, "category", type),
                        "/v2/rank/views"), callback,
                defaultCallback, 3, true, 1,
                null, null, false);
    }

    /**
     * Uses fixed method 0, only two retries and no caching. The platform value is concatenated
     * into the query by hand.
     */
    public void loadAppInfo(ResponseCallback callback) {
        sendRequest(0, urls.build("v1/c/p?p=" + AppInfo.platform), callback, defaultCallback, 2, false);
    }

    /**
     * ahead and id are concatenated into the path's query string before the builder sees it.
     */
    public void loadLatestIssue(int method, ResponseCallback callback, String id, int ahead) {
        sendRequest(method, urls.build("v1/issue/latest?basedon="+ahead+"&lotterykey="+id), callback, defaultCallback, 3, true);
    }

    /**
     * caibi is not sent; it only configures LotteryConfigCallback.
     */
    public void loadLotteryConfig(int method, ResponseCallback callback, boolean caibi) {
        String url = urls.build("v1/lotterynums/config");
        sendRequest(method, url, callback, new LotteryConfigCallback(this, caibi), 3, true);
    }

    /**
     * A non-empty area is combined into the URL through AppUtils.encode; otherwise the plain URL
     * is used. lotteries goes only to the callback.
     */
    public void loadLatestNums(int method, ResponseCallback callback, HashMap lotteries, String area) {
        String url = urls.build("v1/lotterynums/latest");
        if (!TextUtils.isEmpty(area)) {
            url = AppUtils.encode(url, area);
        }
        sendRequest(method, url, callback, new LatestNumsCallback(this, lotteries), 3, true);
    }

    /**
     * Key and count are passed to the builder as separate arguments after the path. data must be
     * non-null, since its key is read here.
     */
    public void loadNumList(int method, ResponseCallback callback, LotteryHistory data, int count) {
        String url = urls.build("v1/lotterynums/list", data.key, Integer.toString(count));
        sendRequest(method, url, callback, new NumListCallback(this, data), 3, true);
    }

    /**
     * Same shape as loadNumList, with the detail id in place of the count.
     */
    public void loadNumDetail(int method, ResponseCallback callback, LotteryHistory data, String id) {
        String url = urls.build("v1/lotterynums/detail", data.key, id);
        sendRequest(method, url, callback, new NumDetailCallback(this, data), 3, true);
    }

    /**
     * "lotterykey" is always sent, and each numeric filter only when positive. For example, type
     * 0, maxnewsid 120 and count 20 give lotterykey, maxid=120 and count=20 with no newstype.
     */
    public void loadNews(int method, ResponseCallback callback, String id, int type,
                         int maxnewsid, int count) {
        HashMap params = new HashMap();
        params.put("lotterykey", id);
        if (type > 0) {
            params.put("newstype", String.valueOf(type));
        }
        if (maxnewsid > 0) {
            params.put("maxid", String.valueOf(maxnewsid));
        }
        if (count > 0) {
            params.put("count", String.valueOf(count));
        }
        String url = urls.build(params, "v1/news/list");
        // NewsCallback receives the finished URL, so the reply can be tied to the exact query that
        // produced it.
        sendRequest(method, url, callback, new NewsCallback(this, url), 3, true);
    }

    public void loadMissData(int method, ResponseCallback callback, String id) {
        // The id is concatenated straight into the query string.
        String url = urls.build("/v1/missdata/data?lotterykey=" + id);
        sendRequest(method, url, callback, defaultCallback, 3, true);
    }

    /**
     * isMore becomes "1" or "0".
     */
    public void loadPredictNums(int method, ResponseCallback callback, String uid, String lotteryKey,
                                int predictType, String refs, boolean isMore) {
        // Every key is always present; refs and uid go in even when null.
        HashMap params = new HashMap();
        params.put("uid", uid);
        params.put("refs", refs);
        params.put("ismore", isMore ? "1" : "0");
        params.put("predicttype", String.valueOf(predictType));
        // The lottery key is a path segment, and the remaining values go through the builder as
        // query parameters.
        String url = urls.build(params, "/v1/predict/" + lotteryKey + "/nums");
        sendRequest(method, url, callback, defaultCallback, 3, true);
    }

    public void loadPredictScore(int method, ResponseCallback callback, String id) {
        // Built through UrlBuilder.getInstance() rather than the urls field; both point to the
        // builder singleton.
        String url = UrlBuilder.getInstance().build("/v1/predict/predictscore/predict?lotterykey=" + id);
        sendRequest(method, url, callback, defaultCallback, 3, true);
    }

    /**
     * A null data returns without any request or callback; isLogin does not affect this request.
     */
    public void loadAllNums(int method, ResponseCallback callback, LotteryHistory data, int count, boolean isLogin) {
        if (data == null) {
            return;
        }
        // A count of zero or less falls back to "650", so the server always gets an explicit
        // count.
        String countParam = count > 0 ? Integer.toString(count) : "650";
        String url = urls.build(AppUtils.toParams("count", countParam), "v1/lotterynums/all/", data.key);
        // AllNumsCallback receives both the URL and the history object it fills.
        sendRequest(method, url, callback, new AllNumsCallback(this, url, data), 3, true);
    }

    /**
     * Calls the external WeChat OAuth token endpoint by absolute URL, bypassing the builder. The
     * values are concatenated into the query, and the request is unsigned.
     */
    public void loadWeixinToken(int method, String appId, String appSecret, String code, ResponseCallback callback) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code&appid="
                + appId + "&secret=" + appSecret + "&code=" + code;
        sendRequest(method, url, callback, defaultCallback, 3, false);
    }

    /**
     * All six values are always put in the map, including null ones. The builder turns them into
     * the URL, and the dispatch then sends mode 1 with no params, no body and no signature.
     */
    public void login(int method, ResponseCallback callback, String type, String token, String id,
                      String refreshToken, String appId, String channel) {
        HashMap params = new HashMap();
        params.put("id", id);
        params.put("token", token);
        params.put("type", type);
        params.put("weixin_refresh_token", refreshToken);
        params.put("weixin_appid", appId);
        params.put("channel", channel);
        dispatchRequest(method, UrlBuilder.getInstance().build(params, "/v1/user/login"), callback, defaultCallback, 3, true, 1, null, null, false);
    }

    /**
     * Returns a signed master-login URL carrying the action, without queuing any request.
     */
    public String signUrl(String action) {
        String url = UrlBuilder.getInstance().build("/v1/user/masterlogin");
        HashMap params = new HashMap(1);
        params.put("action", action);
        return signUrl(url, params);
    }

    /**
     * 生成web登录的地址
     * @param routeUrl 登录后需要跳转的页面URL
     * @return 返回生成后完整的URL地址
     */
    public String buildWebLoginUrl(String routeUrl) {
        // Uses the host from AppConfig with a fixed "/api/v1/user/weblogin" path instead of the
        // builder, then signs with routeUrl as "action".
        String urlBase = "http://"+ AppConfig.getInstance().host
                +"/api/v1/user/weblogin";
        HashMap params = new HashMap(1);
        params.put("action", routeUrl);
        return signUrl(urlBase, params);
    }

    /**
     * The two trailing arguments are not read. The request uses only one retry and mode 1, and is
     * signed with nothing but the fields signUrl adds (r, plus sid when a user is set).
     */
    public void logout(int method, ResponseCallback callback, String unused1, String unused2) {
        String url = urls.build("/v1/user/logout");
        dispatchRequest(method,url,callback,defaultCallback,1,true,1,null, null, true);
    }

    /**
     * Passes empty order and ip to rankPay, so neither "channel" nor "user_ip" is sent.
     */
    public void donateDefault(int method, ResponseCallback callback, String id, String key,
                              String issue, String category) {
        rankPay(method, callback, id, key, issue, "", "", category);
    }

    /**
     * The map is rebuilt for each combination so that "channel" appears only with a non-empty
     * order and "user_ip" only with a non-empty ip. For example, order "x" with ip "" gives
     * nick_name, speak, number and channel.
     */
    public void donate(int method, ResponseCallback callback, String userName, String message,
                       String number, String order, String ip) {
        String url = urls.build("/v1/trade/donation");
        HashMap params = AppUtils.toParams("nick_name", userName, "speak", message, "number", number);
        if (!TextUtils.isEmpty(order)) {
            if (!TextUtils.isEmpty(ip)) {
                params = AppUtils.toParams("nick_name", userName, "speak", message, "number", number, "channel", order, "user_ip", ip);
            } else {
                params = AppUtils.toParams("nick_name", userName, "speak", message, "number", number, "channel", order);
            }
        } else if (!TextUtils.isEmpty(ip)) {
            params = AppUtils.toParams("nick_name", userName, "speak", message, "number", number, "user_ip", ip);
        }
        // Routed through getInstance(), which is this same object, so signing reads the same user
        // field.
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0,
                params, null, true);
    }

    /**
     * Uses the same order/ip branching as donate, then always adds the platform flag and channel.
     * master is sent as "category" only when non-empty.
     */
    public void rankPay(int method, ResponseCallback callback, String id, String key, String issue,
                        String order, String ip, String master) {
        String url = urls.build("/v1/trade/rankpay");
        HashMap params = AppUtils.toParams("master_id", id, "lottery_key", key, "issue", issue);
        if (!TextUtils.isEmpty(order)) {
            if (!TextUtils.isEmpty(ip)) {
                params = AppUtils.toParams("master_id", id, "lottery_key", key, "issue", issue, "channel", order, "user_ip", ip);
            } else {
                params = AppUtils.toParams("master_id", id, "lottery_key", key, "issue", issue, "channel", order);
            }
        } else if (!TextUtils.isEmpty(ip)) {
            params = AppUtils.toParams("master_id", id, "lottery_key", key, "issue", issue, "user_ip", ip);
        }
        // Added after the branch because every branch replaces the map, which would drop keys put
        // earlier.
        params.put("app_flag", AppInfo.getPlatform());
        params.put("app_channel", AppInfo.channel);
        if (!TextUtils.isEmpty(master)) {
            params.put("category", master);
        }
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0,
                params, null, true);
    }

    /**
     * eventId is sent as "event" only when positive; otherwise the signed query carries only the
     * signing fields.
     */
    public void loadReferInfo(int method, ResponseCallback callback, int eventId) {
        String url = urls.build("/v2/promotion/referinfo");
        HashMap data = new HashMap();
        if (eventId > 0) {
            data.put("event", "" + eventId);
        }
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0, data, null, true);
    }

    /**
     * A null or empty id becomes "", so "referer_code" is always in the signed query.
     */
    public void bindReferer(int method, String id, ResponseCallback callback, int eventId) {
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        String url = urls.build("/v2/promotion/referbind");
        HashMap params = AppUtils.toParams("referer_code", id);
        if (eventId > 0) {
            params.put("event", "" + eventId);
        }
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3,
                true, 0, params, null, true);
    }

    /**
     * No parameters of its own; signUrl adds r and, with a user set, sid.
     */
    public void loadCaibiList(int method, ResponseCallback callback) {
        String url = urls.build("/v2/promotion/caibilist");
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0,
                null, null, true);
    }

    /**
     * Sends AppInfo.channel, whereas buyRankTaocan sends AppInfo.altChannel under the same
     * "app_channel" key.
     */
    public void loadTaocanProducts(int method, ResponseCallback callback) {
        String url = urls.build("/v3/taocan/products");
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0,
                AppUtils.toParams("app_channel", AppInfo.channel, "app_flag", AppInfo.getPlatform()),
                null, true);
    }

    /**
     * An empty productId returns with no request and no callback.
     */
    public void buyRankTaocan(int method, String productId, String order, String ip,
                              ResponseCallback callback) {
        if (TextUtils.isEmpty(productId)) {
            return ;
        }
        // The empty map is replaced in both branches. "user_ip" is always included, even when ip
        // is null or empty, and only "channel" depends on order.
        HashMap params = new HashMap();
        if (!TextUtils.isEmpty(order)) {
            params = AppUtils.toParams("product_id", productId, "app_flag", AppInfo.getPlatform(),
                    "app_channel", AppInfo.altChannel, "channel", order, "user_ip", ip);
        } else {
            params = AppUtils.toParams("product_id", productId, "app_flag", AppInfo.getPlatform(),
                    "app_channel", AppInfo.altChannel, "user_ip", ip);
        }
        String url = urls.build("/v1/trade/buyranktaocan");
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0, params, null, true);
    }

    /**
     * Same parameter set as payRankWithCaibi but posted to the promotion endpoint. category is
     * added only when non-empty.
     */
    public void usePromotion(int method, ResponseCallback callback, String id, String key,
                             String issue, String category) {
        String url = urls.build("/v2/promotion/use");
        HashMap params = AppUtils.toParams("master_id", id, "lottery_key", key, "issue", issue);
        params.put("app_flag", AppInfo.getPlatform());
        params.put("app_channel", AppInfo.channel);
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0,
                params, null, true);
    }

    public void loadCaibiBalance(int method, ResponseCallback callback) {
        String url = urls.build("/v2/caibi/balance");
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0,
                null, null, true);
    }

    public void loadCaibiProducts(int method, ResponseCallback callback) {
        String url = urls.build("/v2/caibi/products");
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0,
                null, null, true);
    }

    /**
     * Same order/ip branching as donate, with the platform flag added afterwards. Unlike rankPay,
     * no "app_channel" is sent.
     */
    public void buyCaibiProduct(int method, String product, String order, String ip,
                                ResponseCallback callback) {
        String url = urls.build("/v1/trade/buycaibi");
        HashMap params = AppUtils.toParams("product_id", product);
        if (!TextUtils.isEmpty(order)) {
            if (!TextUtils.isEmpty(ip)) {
                params = AppUtils.toParams("product_id", product, "channel", order, "user_ip", ip);
            } else {
                params = AppUtils.toParams("product_id", product, "channel", order);
            }
        } else if (!TextUtils.isEmpty(ip)) {
            params = AppUtils.toParams("product_id", product, "user_ip", ip);
        }
        params.put("app_flag", AppInfo.getPlatform());
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0,
                params, null, true);
    }

    /**
     * Keeps the (order, productId) argument order of its callers and passes an empty ip, so
     * "user_ip" is never sent.
     */
    public void buyCaibiProductDefault(int method, String order, String productId, ResponseCallback callback) {
        buyCaibiProduct(method, productId, order, "", callback);
    }

    /**
     * Passes empty order and ip, so only "amount" goes into the signed query.
     */
    public void buyCaibi(int method, int number, ResponseCallback callback) {
        buyCaibi(method, number, "", "", callback);
    }

    /**
     * The amount is sent as a decimal string, e.g. 30 becomes "30". "channel" and "user_ip" follow
     * the same inclusion rules as in donate.
     */
    public void buyCaibi(int method, int number, String order, String ip, ResponseCallback callback) {
        String num = "" + number;
        String url = urls.build("/v1/trade/buycaibi");
        HashMap params = AppUtils.toParams("amount", num);
        if (!TextUtils.isEmpty(order)) {
            if (!TextUtils.isEmpty(ip)) {
                params = AppUtils.toParams("amount", num, "channel", order, "user_ip", ip);
            } else {
                params = AppUtils.toParams("amount", num, "channel", order);
            }
        } else if (!TextUtils.isEmpty(ip)) {
            params = AppUtils.toParams("amount", num, "user_ip", ip);
        }
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0, params, null, true);
    }

    /**
     * id is sent as the history "type"; CaibiHistoryCallback parses the reply.
     */
    public void loadCaibiHistory(int method, String id, ResponseCallback callback) {
        String url = urls.build("/v2/caibi/history");
        ApiClient.getInstance().dispatchRequest(method, url, callback, new CaibiHistoryCallback(this),
                3, true, 0, AppUtils.toParams("type", id), null, true);
    }

    /**
     * Pays with in-app coins; type goes out as "category" only when non-empty.
     */
    public void payRankWithCaibi(int method, ResponseCallback callback, String id, String key,
                                 String issue, String type) {
        String url = urls.build("/v2/caibi/rankpay");
        HashMap params = AppUtils.toParams("master_id", id, "lottery_key", key, "issue", issue);
        params.put("app_flag", AppInfo.getPlatform());
        params.put("app_channel", AppInfo.channel);
        if (!TextUtils.isEmpty(type)) {
            params.put("category", type);
        }
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0,
                params, null, true);
    }

    /**
     * Without an id the map stays empty and the signed request asks for the session user's own
     * info.
     */
    public void loadUserInfo(int method, ResponseCallback callback, String id) {
        String url = UrlBuilder.buildPath("/v1/user/info");
        HashMap params = new HashMap();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0, params, null, true);
    }

    /**
     * Caching is disabled for this count; user_id is sent only when given.
     */
    public void loadFollowCount(int method, ResponseCallback callback, String id) {
        String url = UrlBuilder.buildPath("/v4/social/followcount");
        HashMap params = new HashMap();
        if (!TextUtils.isEmpty(id)) {
            params.put("user_id", id);
        }
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, false, 0, params, null, true);
    }

    /**
     * Builds an unsigned, uncached list query. Each filter is included only when set, and the
     * paging key depends on the order.
     */
    public void loadSocialList(int method, ResponseCallback callback, String order, String topicId,
                               String maxId, String authorId, boolean isMine, boolean isImage, boolean isPredict) {
        String url = UrlBuilder.buildPath("/v4/social/list");
        HashMap params = new HashMap();
        if (!TextUtils.isEmpty(authorId)) {
            params.put("author_id", authorId);
        }
        if (!TextUtils.isEmpty(order)) {
            params.put("order", order);
            // maxId is used only together with an order: "id" sends it as max_id, "up_time" sends
            // it as max_time, and any other order drops it.
            if (!TextUtils.isEmpty(maxId)) {
                if (order.equals("id")) {
                    params.put("max_id", maxId);
                } else if (order.equals("up_time")) {
                    params.put("max_time", maxId);
                }
            }
        }
        // Runs after the authorId check, so asking for your own posts while logged in overrides
        // any author_id given above.
        if (isMine && User.isLoggedIn()) {
            params.put("author_id", User.getCurrent().userId);
        }
        if (!TextUtils.isEmpty(topicId)) {
            params.put("topic_id", topicId);
        }
        if (isImage) {
            params.put("hasimages", "1");
        }
        if (isPredict) {
            params.put("is_predict", "1");
        }
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, false, 0, params, null, false);
    }

    /**
     * The id is a path segment; the request is uncached and unsigned.
     */
    public void loadMessage(int method, ResponseCallback callback, String id) {
        String url = UrlBuilder.buildPath("/v4/social/message/" + id);
        ApiClient.getInstance().sendRequest(method, url, callback, defaultCallback, 3, false);
    }

    /**
     * Both id and count are path segments, e.g. id "9" with count 20 gives
     * /v4/social/commentlist/9/20.
     */
    public void loadCommentList(int method, ResponseCallback callback, String id, int count) {
        String url = UrlBuilder.buildPath("/v4/social/commentlist/" + id + "/" + count);
        ApiClient.getInstance().sendRequest(method, url, callback, defaultCallback, 3, false);
    }

    /**
     * Reply fields are sent only when non-empty.
     */
    public void postComment(int method, ResponseCallback callback, String message, String replyToMessage,
                            String replyToComment, String replyToUser) {
        String url = UrlBuilder.buildPath("/v4/social/comment");
        HashMap params = AppUtils.toParams("message", message);
        if (!TextUtils.isEmpty(replyToMessage)) {
            params.put("reply_to_message", replyToMessage);
        }
        if (!TextUtils.isEmpty(replyToComment)) {
            params.put("reply_to_comment", replyToComment);
        }
        if (!TextUtils.isEmpty(replyToUser)) {
            params.put("reply_to_user", replyToUser);
        }
        // Signed, uncached and sent with mode 1 but no body, so the message travels only in the
        // query.
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, false, 1, params, null, true);
    }

    /**
     * up chooses the endpoint: true gives upmessage and false gives unupmessage.
     */
    public void setMessageUp(int method, ResponseCallback callback, boolean up, String id) {
        String url = UrlBuilder.buildPath("/v4/social/" + (up ? "upmessage" : "unupmessage"));
        HashMap params = AppUtils.toParams("message_id", id);
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, false, 0, params, null, true);
    }

    /**
     * Signed only when id is empty, meaning the session user's own list. Asking for another user's
     * list sends an unsigned query.
     */
    public void loadFollowList(int method, ResponseCallback callback, String id, String lastId, boolean isFans) {
        String url = UrlBuilder.buildPath("/v4/social/followlist");
        HashMap params = new HashMap();
        if (!TextUtils.isEmpty(lastId)) {
            params.put("max_id", lastId);
        }
        if (isFans) {
            params.put("follow_me", "true");
        }
        if (!TextUtils.isEmpty(id)) {
            params.put("user_id", id);
        }
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, false, 0, params, null, TextUtils.isEmpty(id));
    }

    /**
     * Both filters are optional and left out when empty.
     */
    public void canPublishPredict(int method, ResponseCallback callback, String id, String key) {
        HashMap params = new HashMap();
        String url = UrlBuilder.buildPath("/v4/social/canpublishpredict");
        if (!TextUtils.isEmpty(id)) {
            params.put("predict_id", id);
        }
        if (!TextUtils.isEmpty(key)) {
            params.put("lottery_key", key);
        }
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, false, 0, params, null, true);
    }

    /**
     * An empty message returns without calling back. The message and options go in the signed query.
     * prediction goes in a JSON body, and a null prediction leaves the body as "{}".
     */
    public void publishSocial(int method, ResponseCallback callback, String message, String prediction,
                              String image, String topicId) {
        if (TextUtils.isEmpty(message)) {
            return ;
        }
        String url = UrlBuilder.buildPath("/v4/social/publish");
        HashMap params = AppUtils.toParams("message", message);
        if (!TextUtils.isEmpty(image)) {
            params.put("images", image);
        }
        if (!TextUtils.isEmpty(topicId)) {
            params.put("topic_id", topicId);
        }
        // JSONObject.put with a null value removes the key, so a null prediction yields "{}".
        JSONObject json = new JSONObject();
        try {
            json.put("predict_data", prediction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text in the platform default charset, sent with mode 1 alongside
        // the signed query.
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, false, 1, params, json.toString().getBytes(), true);
    }

    public void checkFollow(int method, ResponseCallback callback, String id) {
        String url = UrlBuilder.buildPath("/v4/social/isfollow");
        HashMap params = AppUtils.toParams("user_id", id);
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, false, 0, params, null, true);
    }

    /**
     * Chooses follow or unfollow; both send the same signed user_id.
     */
    public void setFollow(int method, ResponseCallback callback, String id, boolean isFollow) {
        String url;
        if (isFollow == true) {
            url = UrlBuilder.buildPath("/v4/social/follow");
        } else {
            url = UrlBuilder.buildPath("/v4/social/unfollow");
        }
        HashMap params = AppUtils.toParams("user_id", id);
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, false, 0,
                params, null, true);
    }

    /**
     * Fetches upload credentials for the image service; signed with no extra parameters.
     */
    public void loadQiniuAuth(int method, ResponseCallback callback) {
        String url = UrlBuilder.buildPath("/v4/social/qiniuauth");
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, false, 0,
                null, null, true);
    }

    /**
     * An empty phone number returns with no request and no callback.
     */
    public void sendPhoneCode(int method, ResponseCallback callback, String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return ;
        }
        String url = UrlBuilder.buildPath("/v3/userinfo/sendcode");
        HashMap params = AppUtils.toParams("phone", phoneNum);
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0,
                params, null, true);
    }

    /**
     * An empty code returns with no request and no callback.
     */
    public void verifyPhoneCode(int method, ResponseCallback callback, String code) {
        if (TextUtils.isEmpty(code)) {
            return ;
        }
        String url = UrlBuilder.buildPath("/v3/userinfo/verify");
        HashMap params = AppUtils.toParams("code", code);
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0,
                params, null, true);
    }

    public void loadMqLength(int method, ResponseCallback callback) {
        // Polled at most once every five minutes
        long curTime = System.currentTimeMillis() / 1000;
        // Stored as whole seconds in an int. A missing value reads as 0, so the first call always
        // goes through.
        int mqTime = PreferenceHelper.getInstance().getInt("key_msg_tip_time", 0);
        // For example, stored 1000 and now 1200 gives 200 < 300, so the call returns without
        // invoking the callback.
        if (curTime - mqTime < 5 * 60) {
            return ;
        }
        // The time is saved before the request is queued, so even a failed request blocks polling
        // for the next five minutes.
        PreferenceHelper.getInstance().putInt("key_msg_tip_time", (int) (System.currentTimeMillis() / 1000));
        String url = UrlBuilder.buildPath("/v3/social/mqlen");
        ApiClient.getInstance().dispatchRequest(method, url, callback, new MqCountCallback(this), 3, true, 0, null, null, true);
    }

    /**
     * With an id, the list pages from max_id; otherwise the empty map requests the first page.
     */
    public void loadMqList(int method, ResponseCallback callback, String id) {
        String url = UrlBuilder.buildPath("/v4/social/mqlist");
        HashMap params = new HashMap();
        if (!TextUtils.isEmpty(id)) {
            params = AppUtils.toParams("max_id", id);
        }
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, false, 0,
                params, null, true);
    }

    /**
     * An empty id marks every message read through "read_all"; otherwise only that id.
     */
    public void markMqRead(int method, ResponseCallback callback, String id) {
        String url = UrlBuilder.buildPath("/v4/social/readmq");
        HashMap params = TextUtils.isEmpty(id) ? AppUtils.toParams("read_all", "1") :
                AppUtils.toParams("id", id);
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, false, 0,
                params, null, true);
    }

    /**
     * The same all-or-one choice as markMqRead, using "delete_all". The initial empty map is
     * always replaced.
     */
    public void deleteMq(int method, ResponseCallback callback, String id) {
        String rawUrl = UrlBuilder.buildPath("/v4/social/deletemq");
        HashMap params = new HashMap();
        if (TextUtils.isEmpty(id)) {
            params = AppUtils.toParams("delete_all", "1");
        } else {
            params = AppUtils.toParams("id", id);
        }
        ApiClient.getInstance().dispatchRequest(method, rawUrl, callback, defaultCallback, 3, false, 0, params, null, true);
    }

    /**
     * user_id is always put, null included, and the call is unsigned, so the value is appended to
     * the URL as is.
     */
    public void loadRankFeat(int method, ResponseCallback callback, String id) {
        String url = urls.build("v2/rank/feat");
        HashMap params = new HashMap();
        params.put("user_id", id);
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 0, params, null, false);
    }

    public void sendRegisterCode(int method, ResponseCallback callback, String phoneNumber) {
        // JSONObject.quote escapes the number and wraps it in quotes, so the hand-built body stays
        // valid JSON.
        String param = "{\"phone\":"+JSONObject.quote(phoneNumber)+"}";
        String url = UrlBuilder.getInstance().build("v1/user/registverifycode");
        // Unsigned, with no query params; the phone number travels only in the body with mode 1.
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 1, null, param.getBytes(), false);
    }

    public void register(int method, ResponseCallback callback, String phoneNumber, String password,
                         String code) {
        // Each value is quoted separately, so quotes or backslashes in the password cannot break
        // the JSON.
        String param = "{\"phone\":"+JSONObject.quote(phoneNumber)+",\"passwd\":"+JSONObject.quote(password)+",\"code\":"+JSONObject.quote(code)+"}";
        String url = UrlBuilder.getInstance().build("v1/user/register");
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 1, null, param.getBytes(), false);
    }

    public void phoneLogin(int method, ResponseCallback callback, String phoneNumer,
                           String password) {
        // Same body shape as register without the code; the request is unsigned.
        String param = "{\"phone\":"+JSONObject.quote(phoneNumer)+",\"passwd\":"+JSONObject.quote(password)+"}";
        String url = UrlBuilder.getInstance().build("v1/user/phonelogin");
        ApiClient.getInstance().dispatchRequest(method, url, callback, defaultCallback, 3, true, 1, null, param.getBytes(), false);
    }

    /**
     * Shortcut for plain requests: mode 0, no params, no body and no signing. The URL must already
     * contain any query it needs.
     */
    public void sendRequest(int method, String url, ResponseCallback callback,
                            RequestListener listener, int maxRetry, boolean cacheEnabled) {
        dispatchRequest(method, url, callback, listener, maxRetry, cacheEnabled, 0, null, null, false);
    }


    /**
     * Single queuing point. It finishes the URL, copies all settings into a RequestParams, logs
     * the path and queues a RequestTask. Nothing is sent on the calling thread, and the callback
     * fires later from the task.
     */
    public void dispatchRequest(final int method, String url, final ResponseCallback callback,
                                RequestListener listener, final int maxRetry, final boolean cacheEnabled,
                                final int requestMode, final HashMap params,
                                final byte[] requestBody, final boolean isSigned) {
        // Signing takes over the whole query. signUrl writes r (and sid) into the caller's own map
        // when that map is non-null.
        if (isSigned) {
            url = signUrl(url, params);
        } else if (params != null && params.size() != 0) {
            // Unsigned params are appended in HashMap order. For example, {a=1, b=2} builds
            // url?a=1&b=2& and the setLength below trims the final '&'.
            StringBuilder query = new StringBuilder();
            query.append(url).append('?');
            for(Map.Entry param : (Set<Map.Entry<String,String>>)params.entrySet()) {
                query.append(param.getKey()).append("=").append(param.getValue()).append('&');
            }
            // Safe because the loop ran at least once, since the map was checked non-empty.
            query.setLength(query.length() - 1);
            url = query.toString();
        }

        final RequestParams data = new RequestParams();
        data.method = method;
        data.mode = requestMode;
        data.listener = listener;
        data.callback = callback;
        data.url = url;
        data.cacheEnabled = cacheEnabled;
        data.retry = maxRetry;
        data.body = requestBody;
        // The query may carry session ids or secrets, so only the path is logged
        int queryStart = data.url != null ? data.url.indexOf('?') : -1;
        Logger.log("api", "Going to request " + (queryStart < 0 ? data.url : data.url.substring(0, queryStart)));
        TaskQueue.getInstance().add(new RequestTask(data));
    }

    /**
     * Appends the signature over the sorted parameters (plus the user's token) and the parameters themselves.
     */
    public String signUrl(String url, HashMap extras) {
        // A null map is replaced so that r and sid can still be added; the caller's own map is
        // modified when one is passed.
        if (extras == null) {
            extras = new HashMap();
        }
        // The millisecond timestamp makes each signed URL distinct, and the signature covers it.
        extras.put("r", Long.toString(System.currentTimeMillis()));
        String token = null;
        // A set user takes priority. Its sid is added, its token signs, and any "atoken" in the
        // map stays as an ordinary parameter.
        if (user != null) {
            extras.put("sid", user.sid);
            token = user.token;
        } else if (extras.containsKey("atoken")) {
            token = (String) extras.get("atoken");
            // Removed so the fallback token enters only the signature, never the query.
            extras.remove("atoken");
        }
        // Sorting by key gives a fixed order for the signed string. Keys must be non-null Strings,
        // since TreeMap compares them and they are cast to String.
        SortedMap params = new TreeMap(extras);
        Iterator iterator = params.keySet().iterator();
        String key;
        String value;
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            value = (String) params.get(key);
            // Keys and values are joined with no separators. For example, {action=x, r=5} with no
            // token gives "actionxr5". A null value is added as the text "null".
            sb.append(key).append(value);
        }
        if (token != null) {
            sb.append(token);
        }

        // The signature is characters 7 to 16 of the encoded string, ten in total; an encoded
        // result shorter than 17 characters would throw StringIndexOutOfBoundsException.
        String sign = AppUtils.encode(sb.toString()).substring(7, 17);
        sb.setLength(0);
        sb.append(url).append("?v=").append(sign);
        // The query uses the unsorted map's order and includes r and sid but not the token, so
        // only the sorted form inside the signature has a fixed order.
        for (Map.Entry param : (Set<Map.Entry<String, String>>) extras.entrySet()) {
            sb.append("&").append(param.getKey()).append("=").append(param.getValue());
        }

        return sb.toString();
    }
}
