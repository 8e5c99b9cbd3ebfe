package cn.jiguang.share.android.model;

/**
 * Stand-in for JShare's AccessTokenInfo: the answer of a successful authorisation.
 */
public class AccessTokenInfo extends BaseResponseInfo {

    protected String token;
    protected String openid;

    public String getToken() {
        return token;
    }

    public String getOpenid() {
        return openid;
    }
}
