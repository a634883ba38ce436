/*
 * Carries one shipping company's name, exposed only through a getter.
 */
package com.jalnetia.app.model.order;

public class ShippingCompanyBean {
    private String companyName;

    public String getCompanyName() {
        return companyName;
    }
}
