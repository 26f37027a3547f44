/*
 * Carries a text with its photos between screens as a Serializable extra. The short constructor
 * leaves every review field null, so a receiver must not assume they are set. All fields are
 * public and can be changed by anyone holding the object.
 */
package com.bs.fdwm.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A text with its photos, handed on as an extra; a review also carries its reviewer, score, date,
 * the store's reply and its order.
 */
public class Moment implements Serializable {
    public String id;
    public String content;
    /**
     * Declared as ArrayList, not List, so the field's type is Serializable and the object can be
     * serialised as a whole.
     */
    public ArrayList<String> photos;
    public String name;
    public String scores;
    public String date;
    public String reply_content;
    /**
     * Spelled imange, matching the field of the same name in the review list rows.
     */
    public String imange;
    public String orderNo;

    public Moment(String content, ArrayList<String> photos) {
        this.content = content;
        this.photos = photos;
    }

    public Moment(String id, String content, ArrayList<String> photos, String name, String scores,
                  String date, String reply_content, String imange, String orderNo) {
        this.id = id;
        this.content = content;
        this.photos = photos;
        this.name = name;
        this.scores = scores;
        this.date = date;
        this.reply_content = reply_content;
        this.imange = imange;
        this.orderNo = orderNo;
    }
}
