package com.jalnetia.app.moudle.order;

/**
 * One row of a package's tracking history: the carrier's text and its time.
 */
public class DeliveryItem {
    private String context;
    private String ftime;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getFtime() {
        return ftime;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }
}
