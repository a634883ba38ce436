/*
 * Reports an unshipped count plus two flags, hadUnitedInventory and hadToDeliverInventory, as a
 * Serializable bean; the three values are set independently, and nothing ties the count to the
 * flags.
 */
package com.jalnetia.app.model.order;

import java.io.Serializable;

public class UnShipedData implements Serializable {
    private boolean hadUnitedInventory;
    private boolean hadToDeliverInventory;
    /**
     * Starts at 0, and both flags start false, when only the implicit no-argument constructor is
     * used.
     */
    private int unShippedNum;

    public boolean isHadUnitedInventory() {
        return hadUnitedInventory;
    }

    public void setHadUnitedInventory(boolean hadUnitedInventory) {
        this.hadUnitedInventory = hadUnitedInventory;
    }

    public boolean isHadToDeliverInventory() {
        return hadToDeliverInventory;
    }

    public void setHadToDeliverInventory(boolean hadToDeliverInventory) {
        this.hadToDeliverInventory = hadToDeliverInventory;
    }

    public int getUnShippedNum() {
        return unShippedNum;
    }

    public void setUnShippedNum(int unShippedNum) {
        this.unShippedNum = unShippedNum;
    }

    /**
     * Lists the count before the flags, unlike the order in which the fields are declared.
     */
    @Override
    public String toString() {
        return "UnShipedData{" +
                "unShippedNum=" + unShippedNum +
                ", hadUnitedInventory=" + hadUnitedInventory +
                ", hadToDeliverInventory=" + hadToDeliverInventory +
                '}';
    }
}
