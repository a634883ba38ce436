/*
 * Sends the app's HTTP requests through one shared AsyncHttpClient, created on first use. Each
 * public wrapper first checks the network; when offline it shows a toast and sends nothing.
 * Otherwise it hands off to a ...WithContext... method, which logs the request when debug logging
 * is on, turns the path into a full URL with buildUrl and sends it. Map bodies go out as JSON, and
 * syncPost sends a multipart form on the calling thread. Every getClient call sets the "token"
 * header again from PrefsUtil.
 */
package com.jalnetia.app.api;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;
import cz.msebera.android.httpclient.util.EntityUtils;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.BaseRequestParams;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.DialogHelper;
import com.jalnetia.app.util.PrefsUtil;
import com.niubang.app.R;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Api网络请求工具类
 */
public class ApiClient {

    /**
     * Null until setClient or the first getClient call. All requests share this instance and its
     * headers.
     */
    private static AsyncHttpClient client;
    /**
     * Text parts of syncPost forms are sent as text/plain in UTF-8.
     */
    private static ContentType encoder;

    static {
        client = null;
        encoder = ContentType.create(ContentType.TEXT_PLAIN.getMimeType(), "UTF-8");
    }

    /**
     * 设置Client
     *
     * @param httpClient
     */
    public static void setClient(AsyncHttpClient httpClient) {
        // A null argument is ignored and leaves any existing client in place.
        if (httpClient != null) {
            client = httpClient;
            // The timeout is in milliseconds, so 40000 gives 40 seconds.
            client.setTimeout(40000);
            client.setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
            // Requests run on the application's executor rather than the library's own pool.
            client.setThreadPool(MbbAplication.getInstance().getExecutorService());
        }
    }

    /**
     * 得到Client
     *
     * @return
     */
    public static AsyncHttpClient getClient() {
        if (client == null)
            // Each request gets its own context over the client's shared one: requests run at
            // once on the pool, and in one shared context a request can pick up another's
            // connection after that one has released it.
            setClient(new AsyncHttpClient() {
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest,
                                                               String contentType, ResponseHandlerInterface responseHandler, Context context) {
                    return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
                }
            });
        // Runs on every call, not only when the client is created, so a token saved after login is
        // sent from the next request on. With no token stored, the header value is an empty
        // string.
        addToken();
        return client;
    }

    /**
     * Post请求
     *
     * @param url
     * @param params
     * @param res
     */
    public static void get(String url, RequestParams params,
                           AsyncHttpResponseHandler res) {
        // 判断网络状态
        if (CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
            // Sent as a POST through postWithContextParams. When offline the handler gets no
            // callback at all, so its onFinish never closes a dialog the caller opened.
            postWithContextParams(null, url, params, res);
        } else {
            CommonUtils.showLoadingToast(MbbAplication.getInstance(),
                    MbbAplication.getInstance().getResources().getString(R.string.internet_faileror));
        }
    }

    /**
     * Post请求
     *
     * @param url
     * @param params
     * @param res
     */
    public static void getWithMap(String url, Map params,
                                  AsyncHttpResponseHandler res) {
        // 判断网络状态
        if (CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
            // Sent as a POST with the map as a JSON body.
            postWithContextMap(null, url, params, res);
        } else {
            CommonUtils.showLoadingToast(MbbAplication.getInstance(),
                    MbbAplication.getInstance().getResources().getString(R.string.internet_faileror));
        }
    }

    /**
     * Put请求
     *
     * @param url
     * @param params
     * @param res
     */
    public static void deleteWithMap(String url, Map params,
                                  AsyncHttpResponseHandler res) {
        // 判断网络状态
        if (CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
            // Sent as a PUT with the map as a JSON body.
            putWithContextMap(null, url, params, res);
        } else {
            CommonUtils.showLoadingToast(MbbAplication.getInstance(),
                    MbbAplication.getInstance().getResources().getString(R.string.internet_faileror));
        }
    }

    /**
     * Get请求
     *
     * @param url
     * @param params
     * @param res
     */
    public static void postWithParams(String url, RequestParams params,
                                      AsyncHttpResponseHandler res) {
        // 判断网络状态
        if (CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
            // Sent as a GET through getWithContextParams.
            getWithContextParams(null, url, params, res);
        } else {
            CommonUtils.showLoadingToast(MbbAplication.getInstance(),
                    MbbAplication.getInstance().getResources().getString(R.string.internet_faileror));
        }
    }

    /**
     * Get请求
     *
     * @param url
     * @param params
     * @param res
     */
    public static void postWithMap(String url, Map params,
                                   AsyncHttpResponseHandler res) {
        // 判断网络状态
        if (CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
            // Sent as a GET through getWithContextMap, with the map as a JSON body.
            getWithContextMap(null, url, params, res);
        } else {
            CommonUtils.showLoadingToast(MbbAplication.getInstance(),
                    MbbAplication.getInstance().getResources().getString(R.string.internet_faileror));
        }
    }

    /**
     * Get请求
     *
     * @param context
     * @param url
     * @param params
     * @param res
     */
    public static void getWithContextParams(Context context, String url,
                                            RequestParams params, AsyncHttpResponseHandler res) {
        // buildUrl is evaluated again for the log line; it produces the same URL that is sent,
        // unless the platform.url property or the common parameters change in between.
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug(new StringBuilder(
                    context == null ? "GET:" : context.getClass().getName() + ", GET: ").append(buildUrl(url)).append(" & ")
                    .append(params)
                    .toString());
        }
        getClient().get(context, buildUrl(url), params, res);
    }

    /**
     * Get请求
     *
     * @param context
     * @param url
     * @param params
     * @param res
     */
    public static void getWithContextMap(Context context, String url,
                                         Map params, AsyncHttpResponseHandler res) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug(new StringBuilder(
                    context == null ? "GET:" : context.getClass().getName() + ", GET: ").append(buildUrl(url)).append(" & ")
                    .append(params)
                    .toString());
        }
        // A null map sends no body at all rather than an empty JSON object.
        StringEntity entity = null;
        if (params != null)
            entity = new StringEntity(CommonUtils.toJson(params), "UTF-8");
        // This get overload takes an entity and a content type, so the map travels as a JSON body,
        // not as query parameters.
        getClient().get(context, buildUrl(url), entity, "application/json", res);
    }


    /**
     * 删除请求
     *
     * @param url
     * @param params
     * @param res
     */
    public static void deleteWithMapUrl(String url,
                                         Map params, AsyncHttpResponseHandler res) {
        if (CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
            deleteWithContextMap(null, url, params, res);
        } else {
            CommonUtils.showLoadingToast(MbbAplication.getInstance(),
                    MbbAplication.getInstance().getResources().getString(R.string.internet_faileror));
        }
    }

    /**
     * 删除请求
     *
     * @param context
     * @param url
     * @param params
     * @param res
     */
    public static void deleteWithContextMap(Context context, String url,
                                         Map params, AsyncHttpResponseHandler res) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug(new StringBuilder(
                    context == null ? "delete:" : context.getClass().getName() + ", POST: ").append(buildUrl(url)).append(" & ")
                    .append(params)
                    .toString());
        }
        StringEntity entity = null;
        if (params != null)
            entity = new StringEntity(CommonUtils.toJson(params), "UTF-8");
        // Sends a DELETE that carries a JSON body, through the library's delete overload that
        // accepts an entity.
        getClient().delete(context, buildUrl(url), entity, "application/json", res);
    }

    public static void postWithContextParams(Context context, String url,
                                             RequestParams params, AsyncHttpResponseHandler res) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug(new StringBuilder(
                    context == null ? "POST:" : context.getClass().getName() + ", POST: ").append(buildUrl(url)).append(" & ")
                    .append(params)
                    .toString());
        }
        getClient().post(context, buildUrl(url), params, res);
    }

    public static void postWithContextMap(Context context, String url,
                                          Map params, AsyncHttpResponseHandler res) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug(new StringBuilder(
                    context == null ? "POST:" : context.getClass().getName() + ", POST: ").append(buildUrl(url)).append(" & ")
                    .append(params)
                    .toString());
        }
        StringEntity entity = null;
        if (params != null)
            entity = new StringEntity(CommonUtils.toJson(params), "UTF-8");
        getClient().post(context, buildUrl(url), entity, "application/json", res);
    }


    public static void putWithContextMap(Context context, String url,
                                          Map params, AsyncHttpResponseHandler res) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug(new StringBuilder(
                    context == null ? "POST:" : context.getClass().getName() + ", POST: ").append(buildUrl(url)).append(" & ")
                    .append(params)
                    .toString());
        }
        StringEntity entity = null;
        if (params != null)
            entity = new StringEntity(CommonUtils.toJson(params), "UTF-8");
        getClient().put(context, buildUrl(url), entity, "application/json", res);
    }

    public static String buildUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("https://"))
            url = ApiClient.baseUrl(url);
        return appendCommonParams(url);
    }

    /**
     * 同步Post 请求
     *
     * @param url
     * @param params
     * @return
     */
    public static String syncPost(String url, Map<String, Object> params) {
        // Blocks the calling thread until the response arrives. It returns the body text only for
        // status 200. It returns null for any other status and for any exception, including a null
        // params map.
        String responseString = null;
        try {
            HttpPost httpPost = new HttpPost(buildUrl(url));
            MultipartEntityBuilder formParams = MultipartEntityBuilder.create();
            for (String key : params.keySet()) {
                Object value = params.get(key);
                // A List value becomes one part per element, all under the same key, so the server
                // receives that key repeated.
                if (value instanceof List) {
                    for (Object obj : (List<Object> ) value) {
                        addParam(formParams, key, obj);
                    }
                } else {
                    addParam(formParams, key, value);
                }
            }
            httpPost.setEntity(formParams.build());

            // Runs the request on the client's underlying HttpClient in the calling thread, with a
            // fresh context layered over the shared one, as getClient does for async requests.
            HttpResponse res = getClient().getHttpClient().execute(httpPost, new BasicHttpContext(getClient().getHttpContext()));
            if(200 == res.getStatusLine().getStatusCode()){
                responseString = EntityUtils.toString(res.getEntity(), "UTF-8");
            } else {
                // Consuming the unread entity releases the connection back to the client even
                // though the body is not used.
                EntityUtils.consume(res.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every path, so all open dialogs are closed when the call ends, whatever the
        // result.
        DialogHelper.dismissAllDialogs();
        return responseString;
    }

    /**
     * Only String, Long, Integer, File and InputStream values become parts. Anything else, such as
     * a Double, a Boolean or null, is dropped without notice.
     */
    private static void addParam(MultipartEntityBuilder formParams, String key, Object value) {
        if (value instanceof String || value instanceof Long || value instanceof Integer) {
            formParams.addTextBody(key, value.toString(), encoder);
        } else if (value instanceof File) {
            formParams.addBinaryBody(key, (File) value);
        } else if (value instanceof InputStream) {
            formParams.addBinaryBody(key, (InputStream) value);
        }
    }

    /**
     * The platform's address is the "platform.url" setting (a system property), by default the
     * production address.
     */
    public static final String baseUrl(String url) {
        // The system property is read on each call, so setting it changes the address for later
        // requests. Without it, the literal host here is used.
        return System.getProperty("platform.url", "https://dev.shop.example") + url;
    }

    public static String appendCommonParams(String url) {
        // The BaseRequestParams singleton's fields are read by reflection on every call, so their
        // current values go into each URL.
        Map params = ParamUtils.toMap(BaseRequestParams.getInstance());
        String paramstr = ParamUtils.toQueryString(params);
        if (!TextUtils.isEmpty(paramstr)) {
            // An address that already has a query gets "&" and the pairs, so "a?x=1" becomes
            // "a?x=1&" plus the pairs. An address without one, such as "a", becomes "a?" plus the
            // pairs.
            if (url.contains("?"))
                url = url + "&" + paramstr;
            else
                url = url + "?" + paramstr;
        }

        return url;
    }

    public static void addToken() {
        // Reads the stored token at each call. client must already exist, which getClient ensures
        // before calling this.
        client.addHeader("token", PrefsUtil.getString("token", ""));
    }
}
