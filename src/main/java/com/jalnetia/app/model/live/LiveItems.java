/*
 * Read-only broadcast listing: a name, a start time, a cover Picture, a typed status and a cast
 * source string.
 */
package com.jalnetia.app.model.live;

import com.jalnetia.app.model.found.Picture;
import com.jalnetia.app.model.user.Common;

/**
 * 直播；activityStatus 的 code 1 表示直播中
 */
public class LiveItems {
    private String name;
    private long startTime;
    private Picture picture;
    private Common activityStatus;
    /**
     * The source string is kept as given. This class neither checks nor parses it.
     */
    private String castSource;

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public Picture getPicture() {
        return picture;
    }

    public Common getActivityStatus() {
        return activityStatus;
    }

    public String getCastSource() {
        return castSource;
    }
}
