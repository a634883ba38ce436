/*
 * Gathers a user id, a BadgeVo of pending counts, two article lists and a set of Long money
 * figures into one object. Six of the figures start at 0L, so their getters return 0 if they are
 * never set. userId, badgeVo, both lists and myTeamAward start as null. Nothing here derives one
 * figure from another; each is stored as given.
 */
package com.jalnetia.app.model.index;

import java.util.List;

public class NativeHomeBean {

    private Long userId;//用户id
    private BadgeVo badgeVo;//待处理数据
    /**
     * articles and systemMessageArticles are separate lists, each null until its setter runs; the
     * getters return the stored lists themselves.
     */
    private List<Article> articles;
    private List<Article> systemMessageArticles;
    /**
     * Passing null to any of these setters replaces the 0L default, after which unboxing the
     * getter's result throws NullPointerException.
     */
    private Long totalRevenue = 0L;//累计收益
    private Long totalProfit = 0L;//本月收益
    private Long monthAchievement = 0L;//本月业绩
    private Long monthProfit = 0L;//上月结转
    private Long balance = 0L;//余额
    private Long dayOrderAmount = 0L;//日订单
    /**
     * Unlike the figures above, this has no default and stays null until setMyTeamAward is called,
     * so unboxing it before then throws NullPointerException.
     */
    private Long myTeamAward;

    @Override
    public String toString() {
        // Includes the nested badgeVo and both lists, so the output grows with the number of
        // articles and relies on their toString methods.
        return "NativeHomeBean{" +
                "userId=" + userId +
                ", badgeVo=" + badgeVo +
                ", articles=" + articles +
                ", systemMessageArticles=" + systemMessageArticles +
                ", totalRevenue=" + totalRevenue +
                ", totalProfit=" + totalProfit +
                ", monthAchievement=" + monthAchievement +
                ", monthProfit=" + monthProfit +
                ", balance=" + balance +
                ", dayOrderAmount=" + dayOrderAmount +
                ", myTeamAward=" + myTeamAward +
                '}';
    }

    public BadgeVo getBadgeVo() {
        return badgeVo;
    }

    public void setBadgeVo(BadgeVo badgeVo) {
        this.badgeVo = badgeVo;
    }

    public List<Article> getSystemMessageArticles() {
        return systemMessageArticles;
    }

    public void setSystemMessageArticles(List<Article> systemMessageArticles) {
        this.systemMessageArticles = systemMessageArticles;
    }

    public Long getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(Long totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public Long getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(Long totalProfit) {
        this.totalProfit = totalProfit;
    }

    public Long getMonthAchievement() {
        return monthAchievement;
    }

    public void setMonthAchievement(Long monthAchievement) {
        this.monthAchievement = monthAchievement;
    }

    public Long getMonthProfit() {
        return monthProfit;
    }

    public void setMonthProfit(Long monthProfit) {
        this.monthProfit = monthProfit;
    }

    public Long getBalance() {
        return balance;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<Article> getArticles() {
        return articles;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    public Long getDayOrderAmount() {
        return dayOrderAmount;
    }

    public void setDayOrderAmount(Long dayOrderAmount) {
        this.dayOrderAmount = dayOrderAmount;
    }

    public Long getMyTeamAward() {
        return myTeamAward;
    }

    public void setMyTeamAward(Long myTeamAward) {
        this.myTeamAward = myTeamAward;
    }
}
