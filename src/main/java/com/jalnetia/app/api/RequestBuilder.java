package com.jalnetia.app.api;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数合成builder
 * 用于节点合成request所需的参数
 *
 */
public class RequestBuilder {

    /**
     * Values in params are stored through RequestParams.put. Extras are a separate map and are never
     * merged into params.
     */
    private RequestParams params;
    private Map<String,Object> extras;

    public RequestBuilder(){
        params = new RequestParams();
        extras = new HashMap<>();
    }

    public static RequestBuilder create(){
        return new RequestBuilder();
    }

    public RequestBuilder addParam(String key,Object value){
        params.put(key, value);
        return this;
    }

    public RequestParams getParams() {
        return params;
    }

    public RequestBuilder addExtra(String key,Object value){
        extras.put(key,value);
        return this;
    }

    /**
     * Returns the internal map itself, so changes by the caller affect the builder.
     */
    public Map getExtras() {
        return extras;
    }
}
