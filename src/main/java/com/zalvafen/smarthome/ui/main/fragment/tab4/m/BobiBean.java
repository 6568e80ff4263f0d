/*
 * Holds a points response: the inherited MBaseResponse fields plus a nested DataBean carrying two
 * URL strings, a switch value kept as a String, and an integer point count. Tab4Presnter receives
 * it from the points request and wraps it in Tab4Modle.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab4.m;

import com.zalvafen.smarthome.base.MBaseResponse;

public class BobiBean extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String goBackUrl;
        private String pointsUrl;
        private String boboSwitch;
        /**
         * Primitive int, so it stays 0 unless setPoints is called.
         */
        private int points;


        public String getGoBackUrl() {
            return goBackUrl;
        }

        public void setGoBackUrl(String goBackUrl) {
            this.goBackUrl = goBackUrl;
        }

        public String getPointsUrl() {
            return pointsUrl;
        }

        public void setPointsUrl(String pointsUrl) {
            this.pointsUrl = pointsUrl;
        }

        public String getBoboSwitch() {
            return boboSwitch;
        }

        public void setBoboSwitch(String boboSwitch) {
            this.boboSwitch = boboSwitch;
        }

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
        }
    }
}
