package com.zalbevio.wooproject.models;

import java.io.Serializable;

/**
 * A date range filter row. The dates are epoch seconds as text; "" means unbounded.
 */
public class DateTabItem implements Serializable {

    private String name;
    private String subName;
    private String start_date;
    private String end_date;

    public DateTabItem(String name, String subName, String start_date, String end_date) {
        this.name = name;
        this.subName = subName;
        this.start_date = start_date;
        this.end_date = end_date;
    }

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
