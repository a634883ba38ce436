/*
 * Flattens an object's fields into a name-to-string map through reflection and joins such a map
 * into a query string. ApiClient uses both to append BaseRequestParams to URLs.
 */
package com.jalnetia.app.api;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ParamUtils {

    public static Map<String, String> toMap(Object obj) {
        Map<String, String> rstmap = null;
        if (obj != null) {
            try {
                Map<String, String> fieldMap = new HashMap<String, String>();
                // Reads only the fields declared on the object's own class, static ones included,
                // and skips superclass fields. Any reflection failure returns null rather than a
                // partial map.
                Field[] fields = obj.getClass().getDeclaredFields();
                for (Field f : fields) {
                    f.setAccessible(true);
                    if (f.get(obj) != null) {
                        fieldMap.put(f.getName(), f.get(obj).toString());
                    } else {
                        fieldMap.put(f.getName(), null);
                    }
                }
                rstmap = fieldMap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rstmap;
    }

    public static String toQueryString(Map<String, String> params) {
        String concatStr = "";
        if (params != null && params.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Values are joined without URL encoding, and a null value becomes the text
                // "null". HashMap iteration decides the order of the pairs.
                stringBuffer.append(entry.getKey() + "=" + entry.getValue());
                stringBuffer.append("&");
            }

            String str = stringBuffer.toString();
            // Drops the final "&", so {a=1} gives "a=1". A null or empty map gives an empty
            // string.
            concatStr = str.substring(0, str.length() - 1);
        }
        return concatStr;
    }
}
