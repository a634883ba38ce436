/*
 * Pairs a tab name with its BlendInviteData list; both types are Serializable, so the group
 * serializes as one object.
 */
package com.jalnetia.app.model.personal;

import java.io.Serializable;
import java.util.List;

/**
 * 一个页签的捆绑套餐
 */
public class BizofBlendBean implements Serializable {
    private String name;
    private List<BlendInviteData> items;

    public String getName() {
        return name;
    }

    public List<BlendInviteData> getItems() {
        return items;
    }
}
