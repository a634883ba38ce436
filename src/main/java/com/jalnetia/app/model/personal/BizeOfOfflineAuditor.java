/*
 * Holds a Counts object with three integer tallies named REJECTED, PENDING and APPROVED, and a
 * SuperItems of OfflineAuditorData records in workflows. Nothing here computes the tallies or
 * checks them against the records. Callers fill both parts through the setters and read them back,
 * and toString nests each part's own toString.
 */
package com.jalnetia.app.model.personal;

import com.jalnetia.app.model.SuperItems;

public class BizeOfOfflineAuditor {
    private Counts counts;
    private SuperItems<OfflineAuditorData> workflows;

    public Counts getCounts() {
        return counts;
    }

    public void setCounts(Counts counts) {
        this.counts = counts;
    }

    public SuperItems<OfflineAuditorData> getWorkflows() {
        return workflows;
    }

    public void setWorkflows(SuperItems<OfflineAuditorData> workflows) {
        this.workflows = workflows;
    }

    @Override
    public String toString() {
        return "BizeOfOfflineAuditor{" +
                "counts=" + counts +
                ", workflows=" + workflows +
                '}';
    }

    /**
     * Counts is an inner class, not a static one, so code that creates it must go through an
     * existing outer instance, as in outer.new Counts(). Each tally starts at 0 until its setter
     * runs, so an unset tally cannot be told apart from a real zero.
     */
    public class Counts {
        private int REJECTED;
        private int PENDING;
        private int APPROVED;


        public int getREJECTED() {
            return REJECTED;
        }

        public void setREJECTED(int REJECTED) {
            this.REJECTED = REJECTED;
        }

        public int getPENDING() {
            return PENDING;
        }

        public void setPENDING(int PENDING) {
            this.PENDING = PENDING;
        }

        public int getAPPROVED() {
            return APPROVED;
        }

        public void setAPPROVED(int APPROVED) {
            this.APPROVED = APPROVED;
        }

        @Override
        public String toString() {
            return "Counts{" +
                    "REJECTED=" + REJECTED +
                    ", PENDING=" + PENDING +
                    ", APPROVED=" + APPROVED +
                    '}';
        }
    }

}
