package com.lorbelix.app.bean;

import java.math.BigDecimal;

/**
 * The signed-in user (login/login, user/info). name is the phone number the user signs in with.
 */
public class UserBean {

    private int id;
    private String token;
    private String name;
    private String nickName;
    private String head_img_url;
    private String sex;
    private BigDecimal money;
    private BigDecimal position_money;
    private int isVip;
    private int isCraftsman;
    private int is_pay_password;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHead_img_url() {
        return head_img_url;
    }

    public String getSex() {
        return sex;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public BigDecimal getPosition_money() {
        return position_money;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getIsCraftsman() {
        return isCraftsman;
    }

    public int getIs_pay_password() {
        return is_pay_password;
    }

    /**
     * True for a user without an id, such as one read back from empty JSON.
     */
    public boolean isNull() {
        return id == 0;
    }
}
