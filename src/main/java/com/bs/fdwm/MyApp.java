/*
 * Application object that holds the public parameters for the whole process: one place stores them
 * with setGloableBean, and any screen reads them through getInstance().
 */
package com.bs.fdwm;

import com.bs.fdwm.bean.GloableBean;
import com.bs.xyplibs.base.BaseApp;

public class MyApp extends BaseApp {
    /**
     * The languages the app offers, as stored by SPUtils: [0] Chinese, [1] English.
     */
    public static final String[] languages = {"zh", "en-us"};

    private GloableBean gloableBean;

    public static MyApp getInstance() {
        // The cast holds only while the instance BaseApp keeps is this MyApp subclass.
        return (MyApp) BaseApp.getInstance();
    }

    /**
     * The public parameters loaded at start; null until they arrive.
     */
    public GloableBean getGloableBean() {
        return gloableBean;
    }

    public void setGloableBean(GloableBean gloableBean) {
        this.gloableBean = gloableBean;
    }
}
