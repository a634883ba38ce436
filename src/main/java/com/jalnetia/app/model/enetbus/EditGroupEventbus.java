/*
 * Immutable rename event. name and fromid are both Strings set by the constructor, so the argument
 * order must be kept.
 */
package com.jalnetia.app.model.enetbus;

/**
 * 群组改名通知：新群名与群的环信 id
 */
public class EditGroupEventbus {
    private String name;
    private String fromid;

    public EditGroupEventbus(String name, String fromid) {
        this.name = name;
        this.fromid = fromid;
    }

    public String getName() {
        return name;
    }

    public String getFromid() {
        return fromid;
    }
}
