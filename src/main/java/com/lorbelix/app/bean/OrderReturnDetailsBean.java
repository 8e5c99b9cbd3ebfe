/*
 * Read-only holder for one return or exchange request and its returned goods lines. Every field
 * has only a getter and none is assigned here, so missing values remain 0 or null. goodsList must
 * be null-checked before iterating.
 */
package com.lorbelix.app.bean;

import java.util.List;

/**
 * Detail of one return or exchange (return/detail). type 1 is a return, 2 an exchange.
 */
public class OrderReturnDetailsBean {

    private int id;
    private int orderId;
    /**
     * A raw int that nothing here checks, so callers must handle any unexpected value themselves.
     */
    private int type;
    private int status;
    private String orderNo;
    private String shopName;
    private int craftsmanId;
    /**
     * reason and auditorReason are two separate text fields. Nothing here ties either one to
     * status, so each may be null on its own.
     */
    private String reason;
    private String auditorReason;
    /**
     * fee and freight are kept as strings, so any sum of them must parse both first.
     */
    private String fee;
    private String freight;
    private String created_at;
    private String updated_at;
    private List<GoodsListBean> goodsList;

    public int getId() {
        return id;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getShopName() {
        return shopName;
    }

    public int getCraftsmanId() {
        return craftsmanId;
    }

    public String getReason() {
        return reason;
    }

    public String getAuditorReason() {
        return auditorReason;
    }

    public String getFee() {
        return fee;
    }

    public String getFreight() {
        return freight;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    /**
     * Has its own fee alongside totalPrice, and nothing here relates the two. It is also a
     * separate type from the order-detail GoodsBean, despite their similar fields.
     */
    public static class GoodsListBean {

        private int orderGoodsId;
        private int goodsId;
        private int specId;
        private String pic;
        private String goodsName;
        private String specName;
        private int num;
        private String fee;
        private String totalPrice;

        public int getOrderGoodsId() {
            return orderGoodsId;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public int getSpecId() {
            return specId;
        }

        public String getPic() {
            return pic;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getSpecName() {
            return specName;
        }

        public int getNum() {
            return num;
        }

        public String getFee() {
            return fee;
        }

        public String getTotalPrice() {
            return totalPrice;
        }
    }
}
