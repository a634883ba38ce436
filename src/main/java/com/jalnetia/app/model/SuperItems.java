package com.jalnetia.app.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: its records, the count of all records, whether it is the last page, and
 * the sum of the amounts where the list has one.
 */
public class SuperItems<T> implements Serializable {

    private int total;
    private List<T> items;
    private boolean end;
    private long sumAmount;

    public int getTotal() {
        return total;
    }

    public List<T> getItems() {
        return items;
    }

    public boolean isEnd() {
        return end;
    }

    public long getSumAmount() {
        return sumAmount;
    }
}
