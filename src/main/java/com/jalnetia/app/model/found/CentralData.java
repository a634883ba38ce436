/*
 * Extends the CentralBean document record with listing details: the product id, name and full
 * Product, the publishing User, an audit status and the favourite state.
 */
package com.jalnetia.app.model.found;

import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.good.CentralBean;
import com.jalnetia.app.model.user.Common;
import com.jalnetia.app.model.user.User;

/**
 * 素材列表里的文案，附带发布人、商品和收藏情况
 */
public class CentralData extends CentralBean {
    private long productId;
    private String productName;
    private Product productVo;
    private User owner;
    private Common auditStatus;
    /**
     * favorited and favoriteUserNum are the only fields with setters, so a favourite toggle can be
     * shown by changing this row without replacing the whole record.
     */
    private boolean favorited;
    /**
     * Held as a primitive int, so a missing count reads as 0.
     */
    private int favoriteUserNum;

    public long getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public Product getProductVo() {
        return productVo;
    }

    public User getOwner() {
        return owner;
    }

    public Common getAuditStatus() {
        return auditStatus;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public int getFavoriteUserNum() {
        return favoriteUserNum;
    }

    public void setFavoriteUserNum(int favoriteUserNum) {
        this.favoriteUserNum = favoriteUserNum;
    }
}
