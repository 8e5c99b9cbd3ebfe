/*
 * Holds one shop's part of the shopping cart as the server sends it, with a selection flag for the
 * shop and one for each goods. Each GoodsBean has the chosen spec's id, name, picture and price,
 * and specList holds the spec choices as SpecListBean entries with matching fields. Only the cart
 * count, the chosen-spec fields and the goods selection can be changed after loading.
 */
package com.lorbelix.app.bean;

import java.util.List;

/**
 * One shop's goods in the shopping cart (shopauth/carlist). isCheck and goodsCheck are the
 * cart's selection state.
 */
public class ShopCarBean {

    private int shopId;
    private String shopName;
    /**
     * Public and without a setter, so the shop's selection is written directly on the field;
     * isCheck() reads the same value.
     */
    public boolean isCheck;
    private List<GoodsBean> goods;

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public static class GoodsBean {

        private int carId;
        /**
         * Count of this goods in the cart; the only count with a setter, so it can be changed in
         * place while specNum stays as loaded.
         */
        private int carNum;
        private int goodsId;
        private String goodsName;
        private int specId;
        private String specName;
        private String specPic;
        private String salePrice;
        private int specNum;
        /**
         * Per-goods selection, kept apart from the shop-level isCheck; nothing here keeps the two
         * in step.
         */
        private boolean goodsCheck;
        private List<SpecListBean> specList;

        public int getCarId() {
            return carId;
        }

        public int getCarNum() {
            return carNum;
        }

        public void setCarNum(int carNum) {
            this.carNum = carNum;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public int getSpecId() {
            return specId;
        }

        public void setSpecId(int specId) {
            this.specId = specId;
        }

        public String getSpecName() {
            return specName;
        }

        public void setSpecName(String specName) {
            this.specName = specName;
        }

        public String getSpecPic() {
            return specPic;
        }

        public void setSpecPic(String specPic) {
            this.specPic = specPic;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public int getSpecNum() {
            return specNum;
        }

        public boolean isGoodsCheck() {
            return goodsCheck;
        }

        public void setGoodsCheck(boolean goodsCheck) {
            this.goodsCheck = goodsCheck;
        }

        public List<SpecListBean> getSpecList() {
            return specList;
        }

        /**
         * One spec choice; id, name, pic_url and salePrice line up with the goods' specId,
         * specName, specPic and salePrice.
         */
        public static class SpecListBean {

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
}
