/*
 * Models one return in a grouped list with the imported adapter library's expandable multi-type
 * items. The outer bean is the group, and GoodsListBean and FootBean are its child rows, each
 * returning the itemType stored in it. itemType is not loaded with the data: the outer bean and
 * its goods get it through setters, and the footer gets it through its constructor. Status is
 * duplicated into the footer, so both copies need updating when it changes.
 */
package com.lorbelix.app.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A return or exchange in the list (return/list). It is the header row (item type 1); its goods
 * (type 2) and a footer (type 3) are added as sub-items.
 */
public class ReturnOrderBean extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {

    private int id;
    private int type;
    private int status;
    private int craftsmanId;
    private String shopName;
    private int num;
    private String fee;
    private String freight;
    private List<GoodsListBean> goodsList;
    /**
     * Stays 0 until setItemType is called.
     */
    private int itemType;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changes only this copy. The FootBean built from this return keeps its own statu, which is
     * changed with setStatu.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getCraftsmanId() {
        return craftsmanId;
    }

    public String getShopName() {
        return shopName;
    }

    public int getNum() {
        return num;
    }

    public String getFee() {
        return fee;
    }

    public String getFreight() {
        return freight;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * orderId is copied from the return when the rows are built.
     */
    public static class GoodsListBean implements MultiItemEntity {

        private String pic;
        private String goodsName;
        private String specName;
        private String fee;
        private int num;
        /**
         * Public with no getter, so row-building code sets and reads it directly. It stays 0 until
         * it is set.
         */
        public int orderId;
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

        public String getFee() {
            return fee;
        }

        public int getNum() {
            return num;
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
     * Footer row of a return: totals and the action buttons, which depend on statu.
     */
    public static class FootBean implements MultiItemEntity {

        private int itemType;
        private int totalShop;
        private String totalMoney;
        private String freight;
        private int statu;
        private int orderId;
        /**
         * Private with no getter, so only code within ReturnOrderBean can read it.
         */
        private int type;

        /**
         * Seven positional arguments, and statu, orderId and type are adjacent ints, so swapping
         * any of them compiles silently.
         */
        public FootBean(int itemType, int totalShop, String totalMoney, String freight, int statu, int orderId, int type) {
            this.itemType = itemType;
            this.totalShop = totalShop;
            this.totalMoney = totalMoney;
            this.freight = freight;
            this.statu = statu;
            this.orderId = orderId;
            this.type = type;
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

        public void setStatu(int statu) {
            this.statu = statu;
        }

        public int getOrderId() {
            return orderId;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
