// Stand-in for the Getui push SDK: a tag the push service can target this device by.
package com.igexin.sdk;

public class Tag {
    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
