package com.lorbelix.app.bean;

/**
 * The user's coin wallet: address and key pair.
 */
public class WalletBean {

    private String address;
    private String publicKey;
    private String privateKey;

    public String getAddress() {
        return address;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }
}
