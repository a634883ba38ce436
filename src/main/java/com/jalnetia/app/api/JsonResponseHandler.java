/*
 * Turns a JSON response body into the BaseResponse subtype named by the subclass's type argument
 * and passes it to onResult. A "401" code logs the user out instead. HTTP failures and parse
 * errors never reach onResult. onFinish closes every open dialog after each request.
 */
package com.jalnetia.app.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.DialogHelper;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * JSON格式的response数据转换handler
 * @param <T>
 */
public abstract class JsonResponseHandler<T extends BaseResponse> extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            if (responseBody != null && responseBody.length != 0) {
                Type superClass = getClass().getGenericSuperclass();
                // The target type is the direct superclass's type argument, so a subclass must fix
                // T directly, as the anonymous handlers do. Otherwise the cast throws and the
                // catch below drops the response.
                Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
                String json = new String(responseBody);
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logDebug(json);
                }
                BaseResponse bean = (BaseResponse) CommonUtils.fromJson(json, type);
                if (bean.getCode().equals("401")) {
                    CommonUtils.logoutIfExpired();
                } else {
                    onResult(statusCode, (T) bean);
                }
            } else {
                // An empty or missing body reaches onResult as null.
                onResult(statusCode, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    @Override
    public void onFinish() {
        super.onFinish();
        DialogHelper.dismissAllDialogs();
    }

    public abstract void onResult(int statusCode,T response);
}
