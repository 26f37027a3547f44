/*
 * Plain row model with public fields and no behaviour.
 */
package com.bs.fdwm.bean;

/**
 * A goods category row of the cascade picker: its id and title.
 */
public class CategoryModel {
    public int id;
    public String title;
}
