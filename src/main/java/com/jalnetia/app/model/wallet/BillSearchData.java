/*
 * Holds five search filter values as strings, each set and read through a plain accessor, and can
 * be written out through Java serialization because the class is Serializable.
 */
package com.jalnetia.app.model.wallet;

import java.io.Serializable;

public class BillSearchData implements Serializable {
    private String cellphone;
    /**
     * Kept as a String, as are both times and billType, so no format or range is checked here and
     * the caller decides how values are written.
     */
    private String ordeid;
    private String endtime;
    private String starttime;
    private String billType;

    /**
     * Prints every field in single quotes; a field that was never set shows as 'null'.
     */
    @Override
    public String toString() {
        return "BillSearchData{" +
                "cellphone='" + cellphone + '\'' +
                ", ordeid='" + ordeid + '\'' +
                ", endtime='" + endtime + '\'' +
                ", starttime='" + starttime + '\'' +
                ", billType='" + billType + '\'' +
                '}';
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getOrdeid() {
        return ordeid;
    }

    public void setOrdeid(String ordeid) {
        this.ordeid = ordeid;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }
}
