/*
 * Holds a record of text and count fields with plain getters and setters and no logic. The ints
 * read 0 and the Strings read null until set.
 */
package com.lorbelix.app.bean;

public class CraftsmanDetailBean     {

  private int id;
  /**
   * shopHead and shop_head_url are separate fields, so setting one never updates the other.
   */
  private String shopHead;
  private String shopName;
  /**
   * The counts are plain ints with no clamping, so negative values pass through as set.
   */
  private int visitCount;
  /**
   * Likewise, shopIntroduce and shop_introduce_url are stored apart and can disagree.
   */
  private String shopIntroduce;
  private int goodsnum;
  private int collectnum;
  private String shop_head_url;
  private String shop_introduce_url;


  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getShopHead() {
    return shopHead;
  }

  public void setShopHead(String shopHead) {
    this.shopHead = shopHead;
  }

  public String getShopName() {
    return shopName;
  }

  public void setShopName(String shopName) {
    this.shopName = shopName;
  }

  public int getVisitCount() {
    return visitCount;
  }

  public void setVisitCount(int visitCount) {
    this.visitCount = visitCount;
  }

  public String getShopIntroduce() {
    return shopIntroduce;
  }

  public void setShopIntroduce(String shopIntroduce) {
    this.shopIntroduce = shopIntroduce;
  }

  public int getGoodsnum() {
    return goodsnum;
  }

  public void setGoodsnum(int goodsnum) {
    this.goodsnum = goodsnum;
  }

  public int getCollectnum() {
    return collectnum;
  }

  public void setCollectnum(int collectnum) {
    this.collectnum = collectnum;
  }

  /**
   * These accessor names keep the field's underscores, unlike the other accessors.
   */
  public String getShop_head_url() {
    return shop_head_url;
  }

  public void setShop_head_url(String shop_head_url) {
    this.shop_head_url = shop_head_url;
  }

  public String getShop_introduce_url() {
    return shop_introduce_url;
  }

  public void setShop_introduce_url(String shop_introduce_url) {
    this.shop_introduce_url = shop_introduce_url;
  }
}
