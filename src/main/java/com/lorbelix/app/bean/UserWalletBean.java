/*
 * Holds one wallet entry: a coin's name, how much of that coin is held, and the platform token
 * price. Each field has a getter and setter, and the constructor fills all three.
 */
package com.lorbelix.app.bean;

public class UserWalletBean{

    private String coinName;//币种名字
    private double num;//币种数量
    private double tokenPrice;//平台币的价格
    public UserWalletBean( String name, double num,double usePrice,double tokenPrice) {
        this.coinName=name;
        this.num=num;
        this.tokenPrice=tokenPrice;
    }

    public void setTokenPrice(double tokenPrice) {
        this.tokenPrice = tokenPrice;
    }

    public double getTokenPrice() {
        return (tokenPrice);
    }


    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setNum(int num) {
        this.num = num;
    }

   public double getNum() {
        return num;
   }



}
