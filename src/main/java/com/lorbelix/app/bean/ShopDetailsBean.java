/*
 * Holds one shop goods' detail page data: name, description, pictures, a price range, collect and
 * return flags, an embedded review and the list of specs. Every field is read-only once loaded.
 */
package com.lorbelix.app.bean;

import java.util.List;

/**
 * Detail of one shop goods (shop/goodsdetail) with its specs and the latest review, if any.
 * show_pic_url holds comma-separated image urls.
 */
public class ShopDetailsBean {

    private int id;
    private String name;
    private String describe;
    private String show_pic_url;
    /**
     * Price range as text from the server; it is not worked out from the salePrice values in
     * goods_spec.
     */
    private String priceBetween;
    private int craftsmanId;
    /**
     * isCollect and isReturn are integer flags; returnReason is a separate text field.
     */
    private int isCollect;
    private int isReturn;
    private String returnReason;
    /**
     * The review uses the same ShopCommentBean as the review list, so its setters can change likes
     * here too.
     */
    private ShopCommentBean comment;
    private List<GoodsSpecBean> goods_spec;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getShow_pic_url() {
        return show_pic_url;
    }

    public String getPriceBetween() {
        return priceBetween;
    }

    public int getCraftsmanId() {
        return craftsmanId;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsReturn() {
        return isReturn;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public ShopCommentBean getComment() {
        return comment;
    }

    public List<GoodsSpecBean> getGoods_spec() {
        return goods_spec;
    }

    /**
     * One spec of the goods with the same fields as ShopCarBean.GoodsBean.SpecListBean; salePrice
     * is text and num is an integer count.
     */
    public static class GoodsSpecBean {

        private int id;
        private String name;
        private String pic_url;
        private String salePrice;
        private int num;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public int getNum() {
            return num;
        }
    }
}
