package com.bs.fdwm.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A text with its photos, handed on as an extra.
 */
public class Moment implements Serializable {
    public String content;
    public ArrayList<String> photos;

    public Moment(String content, ArrayList<String> photos) {
        this.content = content;
        this.photos = photos;
    }
}
