/*
 * Groups Common objects under four fixed slots named supplier, cofounder, consumer and
 * facilitator, plus an agentLevels list of further Common entries. SystemCofig holds one instance
 * of it in supplierAgentLevel. This class only stores and returns what it is given.
 */
package com.jalnetia.app.model.user;

import java.util.List;

public class SupplierAgentLevel {
    private Common supplier;
    private Common cofounder;
    private Common consumer;
    private Common facilitator;
    /**
     * Holds the caller's own list reference. It is null, not empty, until setAgentLevels runs, and
     * getAgentLevels returns that same list, so changes made through the result show here.
     */
    private List<Common> agentLevels;

    @Override
    public String toString() {
        return "SupplierAgentLevel{" +
                "supplier=" + supplier +
                ", cofounder=" + cofounder +
                ", consumer=" + consumer +
                ", facilitator=" + facilitator +
                ", agentLevels=" + agentLevels +
                '}';
    }

    public Common getFacilitator() {
        return facilitator;
    }

    public void setFacilitator(Common facilitator) {
        this.facilitator = facilitator;
    }

    public Common getSupplier() {
        return supplier;
    }

    public void setSupplier(Common supplier) {
        this.supplier = supplier;
    }

    public Common getCofounder() {
        return cofounder;
    }

    public void setCofounder(Common cofounder) {
        this.cofounder = cofounder;
    }

    public Common getConsumer() {
        return consumer;
    }

    public void setConsumer(Common consumer) {
        this.consumer = consumer;
    }

    public List<Common> getAgentLevels() {
        return agentLevels;
    }

    public void setAgentLevels(List<Common> agentLevels) {
        this.agentLevels = agentLevels;
    }
}
