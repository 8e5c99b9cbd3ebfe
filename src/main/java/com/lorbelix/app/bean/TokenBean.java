/*
 * Describes one coin for display: short name, full name, price, a picture reference and a help
 * text. The constructor sets all five fields at once, and the setters can change any of them
 * afterwards.
 */
package com.lorbelix.app.bean;

public class TokenBean{

    private String coinName;//币种
    private String coinFullName;//币全称
    private double price;//价格
    private String tokenpicture;//图片
    private String help;//提醒

    /**
     * The arguments arrive as name, full name, price, help, picture. Help comes before the
     * picture, unlike the field order, and both are strings, so swapping them still compiles.
     */
    public TokenBean(String coinName, String coinFullName, double price, String help, String tokenpicture) {
        this.coinName=coinName;
        this.coinFullName=coinFullName;
        this.price=price;
        this.help=help;
        this.tokenpicture=tokenpicture;
    }

    public void setCoinName(String coinName) {
        this.coinName= coinName;
    }

    public String getCoinName() {
        return  coinName;
    }

    public void setCoinFullName(String coinFullName) {
        this.coinFullName = coinFullName;
    }

    public String getCoinFullName() {
        return coinFullName;
    }
    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }
    public void setHelp(String help) {
        this.help = help;
    }

    public String getHelp() {
        return help;
    }
    public void setTokenpicture(String tokenpicture) {
        this.tokenpicture = tokenpicture;
    }

    public String getTokenpicture() {
        return tokenpicture;
    }


}
