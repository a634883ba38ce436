/*
 * Holds a flat set of settings: many strings, most of them named as URLs, one phone string, two
 * boolean switches and a nested SupplierAgentLevel. It has no logic; setters put values in and
 * getters read them back. Each string and supplierAgentLevel is null until set, and each boolean
 * is false. toString prints all twenty-five fields, in an order that differs from the
 * declarations.
 */
package com.jalnetia.app.model.user;

public class SystemCofig {
    /**
     * h5BaseUrl and h5WxBaseUrl are two separate strings. Nothing here derives one from the other
     * or joins either to the other URL fields, so each must be set on its own.
     */
    private String h5BaseUrl;
    private String h5WxBaseUrl;
    /**
     * 特殊商品URL
     */
    private String saleProductUrl;
    /**
     * 邀请注册页
     */
    private String inviteRegisterUrl;
    /**
     * 拼团链接
     */
    private String groupOrderDetailUrl;
    /**
     * 拼团分享链接
     */
    private String shareGroupOrderUrl;
    /**
     * 普通用户注册
     */
    private String agentLevelRegUrl;
    /**
     * 普通用户升级
     */
    private String agentLevelUpgradeUrl;
    /**
     * 仓储用户注册
     */
    private String storageUrl;
    /**
     * As a primitive this cannot be null; it stays false until setUnitedInventoryNeeded(true)
     * runs.
     */
    private boolean unitedInventoryNeeded;//是否联合库存（true-开启联合库存，false-常规仓储模式）
    /**
     * 捆绑注册
     */
    private String agentLevelBundleRegUrl;
    /**
     * 捆绑升级
     */
    private String agentLevelBundleUpgradeUrl;

    /**
     * Unlike its neighbours, this field has no note. Like them, it is a plain string held as given
     * and is null until set.
     */
    private String agentLevelProductDetailUrl;
    /**
     * 我的邀请页面
     */
    private String myTeamUrl;
    /**
     * 我的PV页面
     */
    private String myTeamSelfUrl;

    /**
     * 推广返利
     */
    private String myRewardUrl;

    /**
     * v2推广返利
     */
    private String myRewardUrlV2;
    /**
     * 推广积分
     */
    private String pointsUrl;
    /**
     * 积分说明
     */
    private String scoreDescUrl;
    /**
     * 平台客服电话
     */
    private String supplierCustomerServicePhone;
    /**
     * 层级管理
     */
    private String myTeamManageUrl;
    /**
     * 各区域排序
     */
    private String myGroupSortUrl;

    /**
     * mobileHelp is a plain string whose name does not say it is a URL. The class stores it as
     * given and prints it last in toString.
     */
    private String mobileHelp;
    /**
     * 供应商代理等级
     */
    private SupplierAgentLevel supplierAgentLevel;

    /**
     * The explicit false matches the default a boolean field gets anyway, so isOfflinePayment
     * returns false until setOfflinePayment(true) runs.
     */
    private boolean offlinePayment = false;

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and booleans print as true or false.
        // supplierAgentLevel prints through SupplierAgentLevel.toString, which in turn prints its
        // Common fields and its list, and a null nested object prints as null.
        return "SystemCofig{" +
                "h5WxBaseUrl='" + h5WxBaseUrl + '\'' +
                ", h5BaseUrl='" + h5BaseUrl + '\'' +
                ", saleProductUrl='" + saleProductUrl + '\'' +
                ", inviteRegisterUrl='" + inviteRegisterUrl + '\'' +
                ", groupOrderDetailUrl='" + groupOrderDetailUrl + '\'' +
                ", shareGroupOrderUrl='" + shareGroupOrderUrl + '\'' +
                ", agentLevelRegUrl='" + agentLevelRegUrl + '\'' +
                ", storageUrl='" + storageUrl + '\'' +
                ", agentLevelUpgradeUrl='" + agentLevelUpgradeUrl + '\'' +
                ", agentLevelBundleRegUrl='" + agentLevelBundleRegUrl + '\'' +
                ", agentLevelBundleUpgradeUrl='" + agentLevelBundleUpgradeUrl + '\'' +
                ", agentLevelProductDetailUrl='" + agentLevelProductDetailUrl + '\'' +
                ", myTeamUrl='" + myTeamUrl + '\'' +
                ", myTeamSelfUrl='" + myTeamSelfUrl + '\'' +
                ", myRewardUrl='" + myRewardUrl + '\'' +
                ", myRewardUrlV2='" + myRewardUrlV2 + '\'' +
                ", pointsUrl='" + pointsUrl + '\'' +
                ", scoreDescUrl='" + scoreDescUrl + '\'' +
                ", supplierCustomerServicePhone='" + supplierCustomerServicePhone + '\'' +
                ", unitedInventoryNeeded=" + unitedInventoryNeeded +
                ", offlinePayment=" + offlinePayment +
                ", supplierAgentLevel=" + supplierAgentLevel +
                ", myTeamManageUrl='" + myTeamManageUrl + '\'' +
                ", myGroupSortUrl='" + myGroupSortUrl + '\'' +
                ", mobileHelp='" + mobileHelp + '\'' +
                '}';
    }

    public String getMobileHelp() {
        return mobileHelp;
    }

    public void setMobileHelp(String mobileHelp) {
        this.mobileHelp = mobileHelp;
    }

    public String getPointsUrl() {
        return pointsUrl;
    }

    public void setPointsUrl(String pointsUrl) {
        this.pointsUrl = pointsUrl;
    }

    public String getScoreDescUrl() {
        return scoreDescUrl;
    }

    public void setScoreDescUrl(String scoreDescUrl) {
        this.scoreDescUrl = scoreDescUrl;
    }

    public String getMyTeamManageUrl() {
        return myTeamManageUrl;
    }

    public void setMyTeamManageUrl(String myTeamManageUrl) {
        this.myTeamManageUrl = myTeamManageUrl;
    }

    public String getMyGroupSortUrl() {
        return myGroupSortUrl;
    }

    public void setMyGroupSortUrl(String myGroupSortUrl) {
        this.myGroupSortUrl = myGroupSortUrl;
    }

    public String getMyTeamSelfUrl() {
        return myTeamSelfUrl;
    }

    public void setMyTeamSelfUrl(String myTeamSelfUrl) {
        this.myTeamSelfUrl = myTeamSelfUrl;
    }

    public String getInviteRegisterUrl() {
        return inviteRegisterUrl;
    }

    public void setInviteRegisterUrl(String inviteRegisterUrl) {
        this.inviteRegisterUrl = inviteRegisterUrl;
    }

    public String getSupplierCustomerServicePhone() {
        // Returned as the raw string it was given; no format or digit check is done here.
        return supplierCustomerServicePhone;
    }

    public void setSupplierCustomerServicePhone(String supplierCustomerServicePhone) {
        this.supplierCustomerServicePhone = supplierCustomerServicePhone;
    }

    public String getMyRewardUrlV2() {
        // Kept separate from myRewardUrl, and setting one never changes the other. The two getters
        // can therefore return different values, or one can be null while the other is set.
        return myRewardUrlV2;
    }

    public void setMyRewardUrlV2(String myRewardUrlV2) {
        this.myRewardUrlV2 = myRewardUrlV2;
    }

    public SupplierAgentLevel getSupplierAgentLevel() {
        // Returns null until setSupplierAgentLevel runs, so chained calls such as
        // getSupplierAgentLevel().getAgentLevels() need a null check first.
        return supplierAgentLevel;
    }

    public void setSupplierAgentLevel(SupplierAgentLevel supplierAgentLevel) {
        // Stores the given object itself, not a copy, so later changes made to it through its own
        // setters show through getSupplierAgentLevel too.
        this.supplierAgentLevel = supplierAgentLevel;
    }

    public boolean isOfflinePayment() {
        return offlinePayment;
    }

    public void setOfflinePayment(boolean offlinePayment) {
        this.offlinePayment = offlinePayment;
    }

    public String getMyRewardUrl() {
        return myRewardUrl;
    }

    public void setMyRewardUrl(String myRewardUrl) {
        this.myRewardUrl = myRewardUrl;
    }

    public String getMyTeamUrl() {
        return myTeamUrl;
    }

    public void setMyTeamUrl(String myTeamUrl) {
        this.myTeamUrl = myTeamUrl;
    }

    public String getAgentLevelProductDetailUrl() {
        return agentLevelProductDetailUrl;
    }

    public void setAgentLevelProductDetailUrl(String agentLevelProductDetailUrl) {
        this.agentLevelProductDetailUrl = agentLevelProductDetailUrl;
    }

    public String getAgentLevelBundleRegUrl() {
        return agentLevelBundleRegUrl;
    }

    public void setAgentLevelBundleRegUrl(String agentLevelBundleRegUrl) {
        this.agentLevelBundleRegUrl = agentLevelBundleRegUrl;
    }

    public String getAgentLevelBundleUpgradeUrl() {
        return agentLevelBundleUpgradeUrl;
    }

    public void setAgentLevelBundleUpgradeUrl(String agentLevelBundleUpgradeUrl) {
        this.agentLevelBundleUpgradeUrl = agentLevelBundleUpgradeUrl;
    }

    public boolean isUnitedInventoryNeeded() {
        // Uses the is prefix that JavaBeans naming gives boolean properties, matching
        // isOfflinePayment, so bean-style tools see the property as unitedInventoryNeeded.
        return unitedInventoryNeeded;
    }

    public void setUnitedInventoryNeeded(boolean unitedInventoryNeeded) {
        this.unitedInventoryNeeded = unitedInventoryNeeded;
    }

    public String getAgentLevelUpgradeUrl() {
        return agentLevelUpgradeUrl;
    }

    public void setAgentLevelUpgradeUrl(String agentLevelUpgradeUrl) {
        this.agentLevelUpgradeUrl = agentLevelUpgradeUrl;
    }

    public String getStorageUrl() {
        return storageUrl;
    }

    public void setStorageUrl(String storageUrl) {
        this.storageUrl = storageUrl;
    }

    public String getAgentLevelRegUrl() {
        return agentLevelRegUrl;
    }

    public void setAgentLevelRegUrl(String agentLevelRegUrl) {
        this.agentLevelRegUrl = agentLevelRegUrl;
    }

    public String getH5WxBaseUrl() {
        return h5WxBaseUrl;
    }

    public void setH5WxBaseUrl(String h5WxBaseUrl) {
        this.h5WxBaseUrl = h5WxBaseUrl;
    }

    public String getH5BaseUrl() {
        return h5BaseUrl;
    }

    public void setH5BaseUrl(String h5BaseUrl) {
        this.h5BaseUrl = h5BaseUrl;
    }

    public String getSaleProductUrl() {
        return saleProductUrl;
    }

    public void setSaleProductUrl(String saleProductUrl) {
        this.saleProductUrl = saleProductUrl;
    }

    public String getGroupOrderDetailUrl() {
        return groupOrderDetailUrl;
    }

    public void setGroupOrderDetailUrl(String groupOrderDetailUrl) {
        this.groupOrderDetailUrl = groupOrderDetailUrl;
    }

    public String getShareGroupOrderUrl() {
        return shareGroupOrderUrl;
    }

    public void setShareGroupOrderUrl(String shareGroupOrderUrl) {
        this.shareGroupOrderUrl = shareGroupOrderUrl;
    }
}
