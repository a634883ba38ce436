/*
 * Carries authorization display data: two string fields and a status object of type Common, with a
 * toString for logging.
 */
package com.jalnetia.app.model.authorization;

import com.jalnetia.app.model.user.Common;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape and any field change
 * breaks reading older serialized instances.
 */
public class AuthorizationData implements Serializable {

    private String background;
    private String attributes;
    private Common authorizationStatus;

    public Common getAuthorizationStatus() {
        return authorizationStatus;
    }

    public void setAuthorizationStatus(Common authorizationStatus) {
        this.authorizationStatus = authorizationStatus;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    /**
     * The status prints through Common's own toString.
     */
    @Override
    public String toString() {
        return "AuthorizationData{" +
                "background='" + background + '\'' +
                ", attributes='" + attributes + '\'' +
                ", authorizationStatus=" + authorizationStatus +
                '}';
    }
}
