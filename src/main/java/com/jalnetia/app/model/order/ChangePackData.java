/*
 * Carries one record: a product name and spec, a status, creation and last-update times, ids for
 * the record and a supplier, a quantity, and two parallel groups of small and big product fields,
 * each with an id, a name, a spec size and a numeric spec. It is Serializable, so instances can go
 * through Java object streams, which needs every field to be serializable; all are primitives or
 * String. changenum is the only field given an explicit starting value. Every field is read and
 * written through plain accessors with no validation.
 */
package com.jalnetia.app.model.order;

import java.io.Serializable;

public class ChangePackData implements Serializable{
    private String productName;
    private String spec;
    private String status;
    private long createTime;
    private long lastUpdate;
    private long id;
    private long supplierId;
    /**
     * bigSpec and smallSpec are numeric longs kept apart from the String bigSpecSize and
     * smallSpecSize fields, so each must be set on its own and nothing here keeps the pairs
     * consistent.
     */
    private long bigSpec;
    private long smallSpec;
    private int quantity;
    private long smallProductId;
    private String smallProductName;
    private String smallSpecSize;
    private long bigProductId;
    private String bigProductName;
    private String bigSpecSize;

    /**
     * The explicit 0 matches Java's default for int; it stays 0 until setChangenum is called, and
     * Java deserialization restores the stored value instead of rerunning this initializer.
     */
    private int changenum=0;


    @Override
    public String toString() {
        // Output order differs from declaration order: status comes first, and productName, spec
        // and changenum come last; String fields are single-quoted, so a null name prints as
        // 'null'.
        return "ChangePackData{" +
                "status='" + status + '\'' +
                ", createTime=" + createTime +
                ", lastUpdate=" + lastUpdate +
                ", id=" + id +
                ", supplierId=" + supplierId +
                ", smallSpec=" + smallSpec +
                ", quantity=" + quantity +
                ", bigSpec=" + bigSpec +
                ", smallProductId=" + smallProductId +
                ", smallProductName='" + smallProductName + '\'' +
                ", smallSpecSize='" + smallSpecSize + '\'' +
                ", bigProductId=" + bigProductId +
                ", bigProductName='" + bigProductName + '\'' +
                ", bigSpecSize='" + bigSpecSize + '\'' +

                ", productName='" + productName + '\'' +
                ", spec='" + spec + '\'' +
                ", changenum=" + changenum +
                '}';
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getChangenum() {
        return changenum;
    }

    /**
     * Accepts any int, negatives included, and nothing ties it to quantity.
     */
    public void setChangenum(int changenum) {
        this.changenum = changenum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public long getSmallSpec() {
        return smallSpec;
    }

    public void setSmallSpec(long smallSpec) {
        this.smallSpec = smallSpec;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * No range check, so a zero or negative quantity is stored as given.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public long getBigSpec() {
        return bigSpec;
    }

    public void setBigSpec(long bigSpec) {
        this.bigSpec = bigSpec;
    }

    public long getSmallProductId() {
        return smallProductId;
    }

    public void setSmallProductId(long smallProductId) {
        this.smallProductId = smallProductId;
    }

    public String getSmallProductName() {
        return smallProductName;
    }

    public void setSmallProductName(String smallProductName) {
        this.smallProductName = smallProductName;
    }

    public String getSmallSpecSize() {
        return smallSpecSize;
    }

    public void setSmallSpecSize(String smallSpecSize) {
        this.smallSpecSize = smallSpecSize;
    }

    public long getBigProductId() {
        return bigProductId;
    }

    public void setBigProductId(long bigProductId) {
        this.bigProductId = bigProductId;
    }

    public String getBigProductName() {
        return bigProductName;
    }

    public void setBigProductName(String bigProductName) {
        this.bigProductName = bigProductName;
    }

    public String getBigSpecSize() {
        return bigSpecSize;
    }

    public void setBigSpecSize(String bigSpecSize) {
        this.bigSpecSize = bigSpecSize;
    }


}
