/*
 * Carries one group id string, set by the only constructor and replaceable through the setter.
 */
package com.jalnetia.app.model.enetbus;

/**
 * 群组列表更新
 */

public class RefreshGruopListEvent {
    private String imgroupId;

    public String getImgroupId() {
        return imgroupId;
    }

    public void setImgroupId(String imgroupId) {
        this.imgroupId = imgroupId;
    }

    public RefreshGruopListEvent(String imgroupId) {
        this.imgroupId = imgroupId;
    }
}
