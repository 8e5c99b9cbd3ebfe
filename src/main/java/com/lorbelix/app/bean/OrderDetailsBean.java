/*
 * Read-only holder for one order's detail, with two nested types: a shipment record and the
 * per-line goods list. No code here assigns the fields, so anything missing stays 0 or null. The
 * nested object and the goods list must be null-checked before use.
 */
package com.lorbelix.app.bean;

import java.util.List;

/**
 * Detail of one order (order/detail). invoice is the shipment, null before shipping.
 */
public class OrderDetailsBean {

    private int id;
    private int status;
    private String orderNo;
    private int shopId;
    private String shopName;
    private String totalPrice;
    private String freight;
    private String created_at;
    private String payTime;
    /**
     * Unlike the string fields created_at and payTime, closeTime is a long, so it must be
     * formatted differently from the other time fields.
     */
    private long closeTime;
    private String consignee;
    private String tel;
    private String address;
    /**
     * This type is the nested OrderDetailsBean.InvoiceBean, not the top-level InvoiceBean in the
     * same package, and the two have different fields.
     */
    private InvoiceBean invoice;
    /**
     * Also the nested class, unrelated to OrderAllBean.GoodsBean despite the shared name.
     */
    private List<GoodsBean> goods;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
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

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getFreight() {
        return freight;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPayTime() {
        return payTime;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public InvoiceBean getInvoice() {
        return invoice;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * Inside this file it shadows the package-level InvoiceBean. Outside the file, name it as
     * OrderDetailsBean.InvoiceBean.
     */
    public static class InvoiceBean {

        private String company;
        private String code;
        private String invoiceNo;
        private String created_at;

        public String getCompany() {
            return company;
        }

        public String getCode() {
            return code;
        }

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public String getCreated_at() {
            return created_at;
        }
    }

    /**
     * Carries goodsId and specId as well as orderGoodsId, so a line can be traced to both the
     * goods and its spec. price and totalPrice are separate strings, and nothing here computes one
     * from the other.
     */
    public static class GoodsBean {

        private int orderGoodsId;
        private int goodsId;
        private int specId;
        private String pic;
        private String goodsName;
        private String specName;
        private String price;
        private int num;
        private String totalPrice;
        /**
         * returnType and orderGoodsStatus are raw ints whose meaning is left to callers.
         */
        private int returnType;
        private int orderGoodsStatus;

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

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public int getReturnType() {
            return returnType;
        }

        public int getOrderGoodsStatus() {
            return orderGoodsStatus;
        }
    }
}
