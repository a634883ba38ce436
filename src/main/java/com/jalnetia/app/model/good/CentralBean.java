/*
 * Base document record holding an id, title, description, creation time and a picture list.
 * CentralData extends it, and PaymentProofs reuses its nested picture type.
 */
package com.jalnetia.app.model.good;

import java.io.Serializable;
import java.util.List;

/**
 * 商品文案
 */
public class CentralBean {
    private long documentId;
    private String title;
    private String description;
    private long createTime;
    private List<PicturesBean> pictures;

    public long getDocumentId() {
        return documentId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<PicturesBean> getPictures() {
        return pictures;
    }

    /**
     * Nested so that PaymentProofs can reuse the same picture shape. Unlike Picture, it carries
     * only a URI.
     */
    public static class PicturesBean implements Serializable {
        private String pictureUri;

        public String getPictureUri() {
            return pictureUri;
        }
    }
}
