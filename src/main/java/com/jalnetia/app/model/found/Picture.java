/*
 * Serializable picture reference. The constructor sets only the URI, so title and size stay null
 * unless they are filled from outside the class.
 */
package com.jalnetia.app.model.found;

import java.io.Serializable;

public class Picture implements Serializable {
    private String pictureUri;
    private String title;
    private String size;

    public Picture(String pictureUri) {
        this.pictureUri = pictureUri;
    }

    public String getPictureUri() {
        return pictureUri;
    }

    public String getTitle() {
        return title;
    }

    public String getSize() {
        return size;
    }
}
