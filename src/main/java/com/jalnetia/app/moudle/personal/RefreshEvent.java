/*
 * Carries a notice between the offline invitation list screens over EventBus; type gives the
 * meaning and each constructor fills only its own field. The list fragment posts type 2 with
 * counts, reads message for type 1 and treats type 3 as a plain reload.
 */
package com.jalnetia.app.moudle.personal;

import com.jalnetia.app.model.personal.BizeOfOfflineAuditor;

public class RefreshEvent {
    private BizeOfOfflineAuditor.Counts counts;
    private String message;
    private int type;
    public RefreshEvent(int type, BizeOfOfflineAuditor.Counts counts){
        this.type = type;
        this.counts = counts;
    }
    public RefreshEvent(int type) {
        this.type = type;
    }
    public RefreshEvent(int type,String message){
        this.type = type;
        this.message = message;
    }

    public BizeOfOfflineAuditor.Counts getCounts() {
        return counts;
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
