/*
 * Serializable user profile that nests further User objects for the supplier and the superior, so
 * serializing one user carries that chain with it. It also holds the agent level as a platform
 * enum value, a CommonAddress and a SystemCofig. OfflineInviteFragment reads the registration URL
 * base from that config, along with shareToken and nickname, to build an invite link. Setters
 * exist only for nickname, name, phone, photo, wechat, identity, wechatOpenId and enableAgent;
 * every other field has only a getter.
 */
package com.jalnetia.app.model.user;

import com.jalnetia.app.model.personal.CommonAddress;

import java.io.Serializable;

/**
 * 登录用户；订单的发货人、用户的上级和供应商也是这个类型
 */
public class User implements Serializable {
    private long userId;
    private String cellphone;
    /**
     * Inserted into the invite title that OfflineInviteFragment builds.
     */
    private String nickname;
    private String name;
    private String phone;
    private String photo;
    private String wechat;
    private String identity;
    private String wechatOpenId;
    private String openId;
    private String password;
    /**
     * Sent as the shareToken query parameter of the invite link that OfflineInviteFragment builds.
     */
    private String shareToken;
    private String inviteURL;
    private String inviterNickname;
    /**
     * Nested User, so serializing this object also serializes the supplier and the superior.
     */
    private User supplier;
    private User superior;
    /**
     * Kept apart from supplier; nothing here keeps the two in step.
     */
    private long supplierId;
    private int directTeamSize;
    private Common agentLevel;
    private CommonAddress commonAddress;
    /**
     * Holds the registration URL base that OfflineInviteFragment prefixes to the invite query.
     */
    private SystemCofig systemConfig;
    private String[] tags;
    private boolean enableAgent;
    /**
     * Has no setter, so it keeps the value the object was built or parsed with.
     */
    private boolean paypwdSet;

    public long getUserId() {
        return userId;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPassword() {
        return password;
    }

    public String getShareToken() {
        return shareToken;
    }

    public String getInviteURL() {
        return inviteURL;
    }

    public String getInviterNickname() {
        return inviterNickname;
    }

    public User getSupplier() {
        return supplier;
    }

    public User getSuperior() {
        return superior;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public int getDirectTeamSize() {
        return directTeamSize;
    }

    public Common getAgentLevel() {
        return agentLevel;
    }

    public CommonAddress getCommonAddress() {
        return commonAddress;
    }

    public SystemCofig getSystemConfig() {
        return systemConfig;
    }

    public String[] getTags() {
        return tags;
    }

    public boolean isEnableAgent() {
        return enableAgent;
    }

    public void setEnableAgent(boolean enableAgent) {
        this.enableAgent = enableAgent;
    }

    public boolean isPaypwdSet() {
        return paypwdSet;
    }
}
