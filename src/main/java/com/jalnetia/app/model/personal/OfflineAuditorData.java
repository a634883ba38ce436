/*
 * Holds one record that pairs a user's details with an auditor's details, along with two long time
 * values, five Common-typed labels, a memo and three lists. relationAuditors holds further records
 * of this same type, so one record can nest others to any depth. The class only stores what its
 * setters receive; it derives nothing and checks nothing.
 */
package com.jalnetia.app.model.personal;

import com.jalnetia.app.model.order.PaymentProofs;
import com.jalnetia.app.model.user.Common;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-null field, so each Common, OrderProductInfos and
 * PaymentProofs object, and each list held, must itself be serializable, or writeObject throws
 * NotSerializableException. No serialVersionUID is declared, so the runtime computes one from the
 * class structure; adding or removing a field changes it, and older serialized forms no longer
 * read back.
 */
public class OfflineAuditorData implements Serializable {
    /**
     * id is an int, while userId and auditor are long, so a value outside the int range cannot be
     * stored in id.
     */
    private int id;
    private long userId;
    private String userName;
    private int agentLevelCode;
    private String cellphone;
    private String name;
    private String wechat;
    private String identity;
    /**
     * auditor is a long kept apart from auditorName, auditorCellphone and auditorAgentLevelCode.
     * Nothing here ties these fields together, so setting one leaves the others as they were.
     */
    private long auditor;
    private String auditorName;
    private String auditorCellphone;
    private int auditorAgentLevelCode;
    /**
     * auditTime and createTime start at 0 and are stored exactly as given; this class applies no
     * unit, zone or ordering check to them.
     */
    private long auditTime;
    private long createTime;
    /**
     * These five Common fields start as null. A getter on any of them returns null until its
     * setter runs, so calls made on the result need a null check first.
     */
    private Common agentLevelVo;
    private Common auditorAgentLevelVo;
    private Common auditType;
    private Common auditStatus;
    private Common workflowType;
    private String memo;
    /**
     * Each element is another full record that can carry its own relationAuditors, so the
     * structure forms a tree. The field is null, not an empty list, until setRelationAuditors
     * runs.
     */
    private List<OfflineAuditorData> relationAuditors;
    /**
     * Both lists, like relationAuditors, start as null and hold exactly what their setters
     * receive; no sizes or contents are checked.
     */
    private List<OrderProductInfos> orderProductInfos;
    private List<PaymentProofs> orderPaymentProofs;

    @Override
    public String toString() {
        // With the standard list classes, each list prints its elements through their own
        // toString, so nested relationAuditors print recursively and the output grows with depth.
        // If a record appears inside its own relationAuditors chain, printing recurses until a
        // StackOverflowError.
        return "OfflineAuditorData{" +
                "id=" + id +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", agentLevelCode=" + agentLevelCode +
                ", cellphone='" + cellphone + '\'' +
                ", name='" + name + '\'' +
                ", wechat='" + wechat + '\'' +
                ", identity='" + identity + '\'' +
                ", auditor=" + auditor +
                ", auditorName='" + auditorName + '\'' +
                ", auditorCellphone='" + auditorCellphone + '\'' +
                ", auditorAgentLevelCode=" + auditorAgentLevelCode +
                ", auditTime=" + auditTime +
                ", createTime=" + createTime +
                ", agentLevelVo=" + agentLevelVo +
                ", auditorAgentLevelVo=" + auditorAgentLevelVo +
                ", auditType=" + auditType +
                ", auditStatus=" + auditStatus +
                ", workflowType=" + workflowType +
                ", memo='" + memo + '\'' +
                ", relationAuditors=" + relationAuditors +
                ", orderProductInfos=" + orderProductInfos +
                ", orderPaymentProofs=" + orderPaymentProofs +
                '}';
    }

    public List<OrderProductInfos> getOrderProductInfos() {
        // Returns the stored list itself, so adding to it or removing from it through the result
        // changes this record.
        return orderProductInfos;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show through this record.
     */
    public void setOrderProductInfos(List<OrderProductInfos> orderProductInfos) {
        this.orderProductInfos = orderProductInfos;
    }

    public List<PaymentProofs> getOrderPaymentProofs() {
        return orderPaymentProofs;
    }

    public void setOrderPaymentProofs(List<PaymentProofs> orderPaymentProofs) {
        this.orderPaymentProofs = orderPaymentProofs;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Common getAuditorAgentLevelVo() {
        return auditorAgentLevelVo;
    }

    public void setAuditorAgentLevelVo(Common auditorAgentLevelVo) {
        this.auditorAgentLevelVo = auditorAgentLevelVo;
    }

    public Common getWorkflowType() {
        return workflowType;
    }

    public void setWorkflowType(Common workflowType) {
        this.workflowType = workflowType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getAgentLevelCode() {
        return agentLevelCode;
    }

    public void setAgentLevelCode(int agentLevelCode) {
        this.agentLevelCode = agentLevelCode;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public long getAuditor() {
        return auditor;
    }

    public void setAuditor(long auditor) {
        this.auditor = auditor;
    }

    public String getAuditorName() {
        return auditorName;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
    }

    public String getAuditorCellphone() {
        return auditorCellphone;
    }

    public void setAuditorCellphone(String auditorCellphone) {
        this.auditorCellphone = auditorCellphone;
    }

    public int getAuditorAgentLevelCode() {
        return auditorAgentLevelCode;
    }

    public void setAuditorAgentLevelCode(int auditorAgentLevelCode) {
        this.auditorAgentLevelCode = auditorAgentLevelCode;
    }

    public long getAuditTime() {
        return auditTime;
    }

    public void setAuditTime(long auditTime) {
        this.auditTime = auditTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public Common getAgentLevelVo() {
        return agentLevelVo;
    }

    public void setAgentLevelVo(Common agentLevelVo) {
        this.agentLevelVo = agentLevelVo;
    }

    public Common getAuditType() {
        return auditType;
    }

    public void setAuditType(Common auditType) {
        this.auditType = auditType;
    }

    public Common getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(Common auditStatus) {
        this.auditStatus = auditStatus;
    }

    public List<OfflineAuditorData> getRelationAuditors() {
        return relationAuditors;
    }

    /**
     * Keeps the caller's list as is; passing a list that contains this same record creates the
     * cycle that makes toString recurse without end.
     */
    public void setRelationAuditors(List<OfflineAuditorData> relationAuditors) {
        this.relationAuditors = relationAuditors;
    }
}
