package com.lorbelix.app.bean;

/**
 * A craftsman's shop in the shop lists (webinfo/craftsmanlist, home search): the same fields as
 * CraftsmanDetailBean.
 */
public class ShopStoreBean extends CraftsmanDetailBean {
}
