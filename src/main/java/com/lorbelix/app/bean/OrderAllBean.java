/*
 * Models one order in a grouped list built on the imported adapter library's expandable multi-type
 * items. The outer bean is the group, and GoodsBean and FootBean are its child rows. Each class
 * returns the itemType stored in it, and the adapter uses that to choose a row layout. itemType is
 * not part of the order data: the outer bean and its goods get it through setters, and the footer
 * gets it through its constructor. Order data such as id and status is copied down into the child
 * rows, so each row can act without a lookup to its parent.
 */
package com.lorbelix.app.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * An order in the order list (order/list). It is the header row (item type 1); its goods (type 2)
 * and a footer (type 3) are added as sub-items.
 */
public class OrderAllBean extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {

    private int orderId;
    private String orderNo;
    private int shopId;
    private String shopName;
    private int status;
    private int totalNum;
    private String totalPrice;
    private String freight;
    private int isPush;
    private String invoiceCompany;
    private String invoiceCode;
    private String invoiceNum;
    private List<GoodsBean> goods;
    /**
     * Stays 0 until setItemType is called, and getItemType returns it as stored.
     */
    private int itemType;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * This is the only order field with a setter, so status can be changed in place. A FootBean
     * built from this order keeps its own statu copy, which must be updated separately with
     * setStatu.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getFreight() {
        return freight;
    }

    public int getIsPush() {
        return isPush;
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

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * Must be called before the row reaches the adapter, because nothing else assigns itemType.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * orderId and orderStatus are copied from the order when the rows are built.
     */
    public static class GoodsBean implements MultiItemEntity {

        private int orderGoodsId;
        private String pic;
        private String goodsName;
        private String price;
        private int num;
        private String specName;
        private int returnType;
        private int orderGoodsStatus;
        /**
         * Public, unlike the data fields, so row-building code can assign these directly. They
         * stay 0 until it does.
         */
        public int orderId;
        public int orderStatus;
        private int itemType;

        public int getOrderGoodsId() {
            return orderGoodsId;
        }

        public String getPic() {
            return pic;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }

        public String getSpecName() {
            return specName;
        }

        public int getReturnType() {
            return returnType;
        }

        public int getOrderGoodsStatus() {
            return orderGoodsStatus;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        /**
         * Named setItemBody, but it sets the same itemType that getItemType returns.
         */
        public void setItemBody(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * Footer row of an order: totals and the action buttons, which depend on statu.
     */
    public static class FootBean implements MultiItemEntity {

        private int itemType;
        private int totalShop;
        private String totalMoney;
        private String freight;
        /**
         * A separate copy of the order status, independent of the parent's status field.
         */
        private int statu;
        /**
         * These public fields can be read and changed directly. orderNo is the only copied order
         * field kept private, and it is read through getOrderNo.
         */
        public int orderId;
        public int isPush;
        private String orderNo;
        public String invoiceCompany;
        public String invoiceCode;
        public String invoiceNum;

        /**
         * Takes eleven positional arguments, and several share a type: two money Strings, three
         * invoice Strings, and adjacent ints. Swapping two of them still compiles but mixes up the
         * values.
         */
        public FootBean(int itemType, int totalShop, String totalMoney, String freight, int statu, int orderId,
                        int isPush, String orderNo, String invoiceCompany, String invoiceCode, String invoiceNum) {
            this.itemType = itemType;
            this.totalShop = totalShop;
            this.totalMoney = totalMoney;
            this.freight = freight;
            this.statu = statu;
            this.orderId = orderId;
            this.isPush = isPush;
            this.orderNo = orderNo;
            this.invoiceCompany = invoiceCompany;
            this.invoiceCode = invoiceCode;
            this.invoiceNum = invoiceNum;
        }

        public int getTotalShop() {
            return totalShop;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public String getFreight() {
            return freight;
        }

        public int getStatu() {
            return statu;
        }

        /**
         * Must be kept in step with the parent's setStatus, because the two status values are
         * separate copies.
         */
        public void setStatu(int statu) {
            this.statu = statu;
        }

        public String getOrderNo() {
            return orderNo;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
