/*
 * Groups a shared enum of positions: LEFT, CENTER, RIGHT, RIGHT1 and RIGHT2.
 */
package com.bs.xyplibs.utils;

public class CommonData {


    public enum Position {LEFT, CENTER, RIGHT, RIGHT1, RIGHT2}

}
