package com.lorbelix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Payment parameters for a recharge bill: sign_array and sign_two for WeChat Pay, jsonalipay for
 * Alipay.
 */
public class PayParam {

    private SignArrayBean sign_array;
    private String sign_two;
    private String jsonalipay;

    public SignArrayBean getSign_array() {
        return sign_array;
    }

    public String getSign_two() {
        return sign_two;
    }

    public String getJsonalipay() {
        return jsonalipay;
    }

    /**
     * WeChat Pay request fields; "package" is a Java keyword, hence packageX.
     */
    public static class SignArrayBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
