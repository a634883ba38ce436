/*
 * Read-only audit status with a memo. The status is kept as raw text rather than as an enum.
 */
package com.jalnetia.app.model.order;

/**
 * 线下注册的审核状态：PENDING、APPROVED 或 REJECTED
 */
public class OrderAuditorStatu {
    private String auditStatus;
    private String memo;

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getMemo() {
        return memo;
    }
}
