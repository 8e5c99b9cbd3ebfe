/*
 * Lets a TradeOrder sit in a sectioned list, either as a header row with title text or as a row
 * holding one order.
 */
package com.lorbelix.app.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class TradeOrderSection extends SectionEntity<TradeOrder> {

    public TradeOrderSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public TradeOrderSection(TradeOrder order) {
        super(order);
    }

}
