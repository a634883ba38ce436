/*
 * Holds a single display flag, false by default, with its accessors.
 */
package com.jalnetia.app.model.circle;

public class NOgroupinfo {

    private boolean isShow;

    @Override
    public String toString() {
        return "NOgroupinfo{" +
                "isShow=" + isShow +
                '}';
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
