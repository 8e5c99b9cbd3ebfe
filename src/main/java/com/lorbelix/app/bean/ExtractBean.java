/*
 * Holds one pick-up order with shop name, craftsman id, invoice details and goods lines. status is
 * the only field with a setter, so a screen can change it on the object it already holds.
 */
package com.lorbelix.app.bean;

import java.util.List;

/**
 * A pick-up order (user/takelist) with its goods.
 */
public class ExtractBean {

    private int id;
    private int status;
    private String shopName;
    private int craftsmanId;
    private String invoiceCompany;
    private String invoiceCode;
    private String invoiceNum;
    private List<OrderGoodsBean> order_goods;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only mutator in the class. Every other field is fixed once populated.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getShopName() {
        return shopName;
    }

    public int getCraftsmanId() {
        return craftsmanId;
    }

    public String getInvoiceCompany() {
        return invoiceCompany;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    /**
     * Goods lines of the order, each an OrderGoodsBean. It is null if never assigned.
     */
    public List<OrderGoodsBean> getOrder_goods() {
        return order_goods;
    }

    /**
     * One goods line. price is a string, so a line total needs parsing it and multiplying by num;
     * for example, "12.50" with num 2 gives 25.00.
     */
    public static class OrderGoodsBean {

        private int goodsId;
        private String goodsName;
        private String list_pic_url;
        private int num;
        private String price;

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getList_pic_url() {
            return list_pic_url;
        }

        public int getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }
    }
}
