/*
 * Tracking holder. state stays a string code, and data is a list of trace steps, each with a
 * context text and an ftime string.
 */
package com.lorbelix.app.bean;

import java.util.List;

/**
 * Courier tracking (order/logistics): state code and trace, newest first.
 */
public class ExpressBean {

    private String state;
    private List<DataBean> data;

    public String getState() {
        return state;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String context;
        private String ftime;

        public String getContext() {
            return context;
        }

        public String getFtime() {
            return ftime;
        }
    }
}
