/*
 * Read-only holder for one order's detail. It holds scalar order and delivery fields, invoice
 * fields, and two nested lists: goods lines and comments. Nothing here has a setter, so any field
 * that is never assigned stays 0 or null.
 */
package com.lorbelix.app.bean;

import java.util.List;

/**
 * Detail of one craftsman order (craftsman/orderdetail).
 */
public class CraftsmanOrderDetailBean {

    private int id;
    private int status;
    private String orderNo;
    /**
     * Times are kept as strings, so any date handling is up to the caller.
     */
    private String created_at;
    private String payTime;
    private String sendTime;
    private String remark;
    private String consignee;
    private String tel;
    private String address;
    private String invoiceCompany;
    private String invoiceCode;
    private String invoiceNum;
    /**
     * Each entry is one goods line with picture, name, integer quantity and spec name. The list is
     * null if never assigned.
     */
    private List<GoodsListBean> goodsList;
    /**
     * Comments on the order. Each holds a nickname, an integer grade, text, a spec name and
     * pictures, and the list is null if never assigned.
     */
    private List<CommentListBean> commentList;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getRemark() {
        return remark;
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

    public String getInvoiceCompany() {
        return invoiceCompany;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public static class GoodsListBean {

        private String pic;
        private String goodsName;
        private int num;
        private String specName;

        public String getPic() {
            return pic;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getNum() {
            return num;
        }

        public String getSpecName() {
            return specName;
        }
    }

    /**
     * commentPic holds comma-separated image urls.
     */
    public static class CommentListBean {

        private String nickName;
        /**
         * Integer grade stored as given, with no range check here.
         */
        private int grade;
        private String content;
        private String specName;
        private String commentPic;

        public String getNickName() {
            return nickName;
        }

        public int getGrade() {
            return grade;
        }

        public String getContent() {
            return content;
        }

        public String getSpecName() {
            return specName;
        }

        public String getCommentPic() {
            return commentPic;
        }
    }
}
