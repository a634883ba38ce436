/*
 * Holds four values from one push message exactly as a caller sets them: two strings named
 * auditType and notiType, a long value and an int workflowId. Nothing here parses or checks them,
 * and each starts as null or 0.
 */
package com.jalnetia.app.model.push;

public class PushData {
    private String auditType;
    private String notiType;
    private long value;
    private int workflowId;

    public String getAuditType() {
        return auditType;
    }

    public void setAuditType(String auditType) {
        this.auditType = auditType;
    }

    public int getWorkflowId() {
        return workflowId;
    }

    public void setWorkflowId(int workflowId) {
        this.workflowId = workflowId;
    }

    public String getNotiType() {
        return notiType;
    }

    public void setNotiType(String notiType) {
        this.notiType = notiType;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints notiType first, in a different order from the declarations, and wraps only the
        // two strings in quotes.
        return "PushData{" +
                "notiType='" + notiType + '\'' +
                ", value=" + value +
                ", auditType='" + auditType + '\'' +
                ", workflowId=" + workflowId +
                '}';
    }
}
