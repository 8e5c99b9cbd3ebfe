/*
 * Models one shop's group in an order-confirm list using the imported adapter library's expandable
 * multi-type items. The outer bean is the group, and GoodsBean, FootBean and DriverBean are its
 * child rows, told apart by itemType. Unlike the other order beans, the money totals here are
 * doubles rather than Strings. The footer is the only row holding mutable text (msg).
 */
package com.lorbelix.app.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One shop's part of an order being confirmed (order/check). It is the header row (item type 1);
 * its goods (type 2), a footer (type 3) and a divider (type 4) are added as sub-items.
 */
public class OrderMoneyBean extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {

    private ShopBean shop;
    private List<GoodsBean> goods;
    /**
     * Stored as a double, so a value such as 0.1 + 0.2 prints as 0.30000000000000004 unless it is
     * formatted before display.
     */
    private double totalPrice;
    private double freight;
    /**
     * Stays 0 until setItemType is called.
     */
    private int itemType;

    public ShopBean getShop() {
        return shop;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getFreight() {
        return freight;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public static class ShopBean {

        private int shopId;
        private String nickName;

        public int getShopId() {
            return shopId;
        }

        public String getNickName() {
            return nickName;
        }
    }

    public static class GoodsBean implements MultiItemEntity {

        private String pic;
        private String goodsName;
        private String specName;
        /**
         * A String, while the shop totals are doubles, so any arithmetic with it needs parsing
         * first.
         */
        private String salePrice;
        private int count;
        private int itemType;

        public String getPic() {
            return pic;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSpecName() {
            return specName;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public int getCount() {
            return count;
        }

        /**
         * Sets itemType, despite its name.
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
     * Footer row of a shop: totals and the remark typed for the shop.
     */
    public static class FootBean implements MultiItemEntity {

        private int itemType;
        private double totalPrice;
        private double freight;
        private int shopid;
        private int number;
        /**
         * Null until setMsg is called, because the constructor does not set it.
         */
        private String msg;

        /**
         * Arguments are positional, and totalPrice and freight are both doubles, so swapping them
         * compiles silently. shopid and number must likewise be passed in the right order.
         */
        public FootBean(int itemType, double totalPrice, double freight, int shopid, int number) {
            this.itemType = itemType;
            this.totalPrice = totalPrice;
            this.freight = freight;
            this.shopid = shopid;
            this.number = number;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public double getFreight() {
            return freight;
        }

        public int getShopid() {
            return shopid;
        }

        public int getNumber() {
            return number;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }

    /**
     * Divider row between shops.
     */
    public static class DriverBean implements MultiItemEntity {

        /**
         * The only field: the divider carries no data besides its row type.
         */
        private int itemType;

        public DriverBean(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
