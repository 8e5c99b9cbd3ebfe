/*
 * Plain holder for a boolean flag, a BigDecimal amount and two String values; toString prints all
 * four fields.
 */
package com.lorbelix.app.bean;

import java.math.BigDecimal;

public class BaseBean {
    private boolean info;
    /**
     * BigDecimal keeps exact decimal digits. It is null until set, while info defaults to false.
     */
    private BigDecimal money;
    private String totalNum;
    private String fee;

    public boolean isInfo() {
        return info;
    }

    public void setInfo(boolean info) {
        this.info = info;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getFee() {
        return fee;
    }

    @Override
    public String toString() {
        // The print order differs from the declaration order, with totalNum and fee first.
        return "BaseBean{" +
                "totalNum='" + totalNum + '\'' +
                ", fee='" + fee + '\'' +
                ", info=" + info +
                ", money=" + money +
                '}';
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
