/*
 * Another user's store page held in one object: shop name and image, the owner's nickname, photo
 * and phone, two counts, an agent level, and a page of products as a SuperItems of Product.
 */
package com.jalnetia.app.model.good;

import com.jalnetia.app.model.SuperItems;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.user.Common;

/**
 * 他人店铺：店铺信息和一页商品
 */
public class HisStoreData {
    private String shopName;
    private String shopImage;
    private String nickname;
    private String photo;
    private String cellphone;
    /**
     * productNum is stored as sent. Nothing here computes it from the product page's items or
     * total.
     */
    private int productNum;
    private int monthNum;
    private Common agentLevel;
    private SuperItems<Product> product;

    public String getShopName() {
        return shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getCellphone() {
        return cellphone;
    }

    public int getProductNum() {
        return productNum;
    }

    public int getMonthNum() {
        return monthNum;
    }

    public Common getAgentLevel() {
        return agentLevel;
    }

    public SuperItems<Product> getProduct() {
        return product;
    }
}
