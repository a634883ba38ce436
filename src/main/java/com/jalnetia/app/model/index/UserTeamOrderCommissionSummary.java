/*
 * Pairs a saler User with that saler's order and commission amounts, plus a separate boxed
 * salerId. The amounts are primitive long and read 0 when unset, while saler and salerId stay
 * null. Nothing keeps salerId in step with the User object.
 */
package com.jalnetia.app.model.index;

import com.jalnetia.app.model.user.User;

/**
 * 日--销售员的信息
 */

public class UserTeamOrderCommissionSummary {

    private User saler;//销售员的信息
    private long totalOrderAmount;//销售员的订单金额
    private long totalCommissionAmount;//销售员提成金额

    private Long salerId;


    public Long getSalerId() {
        return salerId;
    }

    public void setSalerId(Long salerId) {
        this.salerId = salerId;
    }

    public User getSaler() {
        return saler;
    }

    public void setSaler(User saler) {
        this.saler = saler;
    }

    public long getTotalOrderAmount() {
        return totalOrderAmount;
    }

    public void setTotalOrderAmount(long totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    public long getTotalCommissionAmount() {
        return totalCommissionAmount;
    }

    public void setTotalCommissionAmount(long totalCommissionAmount) {
        this.totalCommissionAmount = totalCommissionAmount;
    }

}
