/*
 * Turns the query part of a URL into a map of parameter names to URL-decoded values.
 */
package com.jalnetia.app.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlParams {
    /**
     * 将url参数转换成map
     */
    public static Map<String, String> parseQueryParams(String url) {
        // Only the text between the first and second ? is read, and a ? at index 0 gives an empty
        // map. Pairs without exactly one =, such as a=1=2 or a bare flag, are dropped. A later
        // duplicate key overwrites an earlier one, and keys are not decoded.
        Map<String, String> map = new HashMap<>();
        if (url.indexOf("?") > 0) {
            String str = url.split("[?]", -1)[1];
            String arr[] = str.split("&");
            for (String temp : arr) {
                String t[] = temp.split("=");
                if (t != null && t.length == 2) {
                    try {
                        map.put(t[0], URLDecoder.decode(t[1], "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return map;
    }
}
