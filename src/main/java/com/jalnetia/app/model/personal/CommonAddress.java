/*
 * Groups an address into three AreaData values named province, city and area, plus a free-text
 * addressDetail string. It only holds what the setters give it, and every field starts as null.
 */
package com.jalnetia.app.model.personal;

public class CommonAddress {
    private AreaData province;
    private AreaData city;
    private AreaData area;
    private String addressDetail;

    @Override
    public String toString() {
        // A field that was never set prints as null, because concatenating a null reference yields
        // that text. Only addressDetail is wrapped in single quotes; the AreaData values print
        // through their own toString.
        return "CommonAddress{" +
                "province=" + province +
                ", city=" + city +
                ", area=" + area +
                ", addressDetail='" + addressDetail + '\'' +
                '}';
    }

    public AreaData getProvince() {
        return province;
    }

    public void setProvince(AreaData province) {
        this.province = province;
    }

    public AreaData getCity() {
        return city;
    }

    public void setCity(AreaData city) {
        this.city = city;
    }

    public AreaData getArea() {
        return area;
    }

    public void setArea(AreaData area) {
        this.area = area;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }
}
