/*
 * Serializable offline payment proof: a memo, a reason, creation and update times, a typed audit
 * status, and pictures that reuse CentralBean.PicturesBean.
 */
package com.jalnetia.app.model.order;

import com.jalnetia.app.model.good.CentralBean;
import com.jalnetia.app.model.user.Common;

import java.io.Serializable;
import java.util.List;

/**
 * 线下付款凭证；auditStatus 的 code 3 表示被驳回
 */
public class PaymentProofs implements Serializable {
    private String memo;
    private String reason;
    private long createTime;
    /**
     * updateTime and createTime are separate primitive longs, and both read 0 when never filled.
     */
    private long updateTime;
    private Common auditStatus;
    private List<CentralBean.PicturesBean> pictures;

    public String getMemo() {
        return memo;
    }

    public String getReason() {
        return reason;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public Common getAuditStatus() {
        return auditStatus;
    }

    public List<CentralBean.PicturesBean> getPictures() {
        return pictures;
    }
}
