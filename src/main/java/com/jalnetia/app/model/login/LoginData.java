/*
 * Bundles a login result as a mutable bean: a user, a token, a home URL and an offline-register
 * flag, each with plain accessors and no checks.
 */
package com.jalnetia.app.model.login;

import com.jalnetia.app.model.user.User;

public class LoginData {
    private User user;
    private String token;
    private String homeURL;
    /**
     * Starts false; under JavaBeans naming the accessor pair exposes it as the property
     * offlineRegister.
     */
    private boolean isOfflineRegister;

    public LoginData() {
    }

    @Override
    public String toString() {
        // String fields are single-quoted, so a null token prints as 'null'; user goes through its
        // own toString, or prints null.
        return "LoginData{" +
                "user=" + user +
                ", token='" + token + '\'' +
                ", homeURL='" + homeURL + '\'' +
                ", isOfflineRegister=" + isOfflineRegister +
                '}';
    }

    public boolean isOfflineRegister() {
        return isOfflineRegister;
    }

    public void setOfflineRegister(boolean offlineRegister) {
        isOfflineRegister = offlineRegister;
    }

    public String getHomeURL() {
        return homeURL;
    }

    public void setHomeURL(String homeURL) {
        this.homeURL = homeURL;
    }



    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public User getUser() {
        return user;
    }
    public void setUser(User user) {
        this.user = user;
    }
}
