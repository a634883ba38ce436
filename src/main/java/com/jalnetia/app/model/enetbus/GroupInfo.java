/*
 * Wraps one raw Map that is null until setMaps is called; with no type arguments, its keys and
 * values come out as Object.
 */
package com.jalnetia.app.model.enetbus;

import java.util.Map;

/**
 * 群组信息
 */

public class GroupInfo {

    private Map maps;

    @Override
    public String toString() {
        return "GroupInfo{" +
                "maps=" + maps +
                '}';
    }

    public Map getMaps() {
        return maps;
    }

    public void setMaps(Map maps) {
        this.maps = maps;
    }
}
