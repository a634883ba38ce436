/*
 * Data holder for one carousel page; AdBanner reads imgUrl directly, and the two target fields
 * appear only in toString.
 */
package com.jalnetia.app.moudle.banner;

public class BannerItem {

    public String imgUrl;
    private String targetUrl;
    private String targetRoute;

    @Override
    public String toString() {
        return "BannerItem{" +
                "imgUrl='" + imgUrl + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", targetRoute='" + targetRoute + '\'' +
                '}';
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
