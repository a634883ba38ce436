/*
 * Checks that ParamUtils turns an object's fields into a name-to-value map and that map into an
 * "a=b&c=d" string, keeping a null field as the text "null", and that null input yields a null map
 * and an empty string.
 */
package com.jalnetia.app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class ParamUtilsTest {

    static class Params {
        String token = "abc";
        Integer page = 2;
        String empty = null;
    }

    @Test
    public void fieldsBecomeQueryPairsWithNullsKept() {
        // Copying into a TreeMap sorts the keys, so the expected string has the fixed order empty,
        // page, token.
        Map<String, String> map = new TreeMap<>(ParamUtils.toMap(new Params()));
        assertEquals("empty=null&page=2&token=abc", ParamUtils.toQueryString(map));
        assertNull(ParamUtils.toMap(null));
        assertEquals("", ParamUtils.toQueryString(null));
    }
}
