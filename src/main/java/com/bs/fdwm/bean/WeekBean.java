/*
 * Holds one weekday row of the sale-time picker; name and id are fixed at construction and only
 * checked can change. Because it is Serializable, a list of them can be passed between screens.
 */
package com.bs.fdwm.bean;

import java.io.Serializable;

/**
 * One weekday in the sale-time picker: its name, its id "1" (Monday) to "7" and whether it is
 * checked.
 */
public class WeekBean implements Serializable {
    private String name;
    private String id;
    private boolean checked;

    public WeekBean(String name, String id, boolean checked) {
        this.name = name;
        this.id = id;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
