/*
 * Builds a message that a caller fills through setters before sending it to the notice socket;
 * with no getters, the fields are reachable only by reflection, as a serialiser does.
 */
package com.bs.fdwm.bean;

/**
 * A message to the notice socket: main and sub say what it is (2/1: the store's position), content
 * carries the position.
 */
public class LocationMsgModel {
    private int main;
    private int sub;
    private ContentBean content;

    public void setMain(int main) {
        this.main = main;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {
        /**
         * Coordinates are kept as text, not numbers.
         */
        private String lat;
        private String lng;

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }
}
