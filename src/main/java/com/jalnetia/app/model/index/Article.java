/*
 * Serializable article record: a title, a cover image, a detail page address, a creation time and
 * a list of Picture, each read-only here. Picture is Serializable as well, matching this class.
 */
package com.jalnetia.app.model.index;

import com.jalnetia.app.model.found.Picture;

import java.io.Serializable;
import java.util.List;

public class Article implements Serializable {
    private String title;
    private String articleImage;
    private String articleDetailURL;
    private long createTime;
    private List<Picture> pictures;

    public String getTitle() {
        return title;
    }

    public String getArticleImage() {
        return articleImage;
    }

    public String getArticleDetailURL() {
        return articleDetailURL;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<Picture> getPictures() {
        return pictures;
    }
}
