/*
 * Read-only holder for one payment's detail. It has header values as strings plus a list of goods
 * lines, each a GoodsListBean with its own name, price, quantity, sign time and user name.
 */
package com.lorbelix.app.bean;

import java.util.List;

/**
 * Detail of one craftsman payment with the goods it pays for (craftsman/moneydetail).
 */
public class CraftsmanAccountDetailBean {

    /**
     * The totals are strings rather than numbers, so comparing them with the goods lines means
     * parsing them first.
     */
    private String totalNum;
    private String totalFee;
    private String fee;
    private String company;
    private String payTime;
    private String bankName;
    private String bankNumber;
    /**
     * Stays null unless it is populated, because no constructor or setter here assigns it.
     */
    private List<GoodsListBean> goodsList;

    public String getTotalNum() {
        return totalNum;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getFee() {
        return fee;
    }

    public String getCompany() {
        return company;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    /**
     * One paid goods line. price is a string and num an int, so a line amount needs parsing price
     * and multiplying by num.
     */
    public static class GoodsListBean {

        private String goodsName;
        private String price;
        private int num;
        private String signTime;
        private String userName;

        public String getGoodsName() {
            return goodsName;
        }

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }

        public String getSignTime() {
            return signTime;
        }

        public String getUserName() {
            return userName;
        }
    }
}
