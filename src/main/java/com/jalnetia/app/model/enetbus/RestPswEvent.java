/*
 * Immutable event carrying a phone number and a new password as plain Strings. Both are set once
 * in the constructor and have no setters.
 */
package com.jalnetia.app.model.enetbus;

/**
 * 密码重置完毕：手机号和新密码
 */
public class RestPswEvent {
    private String cellphone;
    private String password;

    public RestPswEvent(String cellphone, String password) {
        this.cellphone = cellphone;
        this.password = password;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getPassword() {
        return password;
    }
}
