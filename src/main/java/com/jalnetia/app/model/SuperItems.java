package com.jalnetia.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: its records and the count of all records.
 */
public class SuperItems<T> implements Serializable {

    private int total;
    private List<T> items;

    public int getTotal() {
        return total;
    }

    public List<T> getItems() {
        return items;
    }
}
