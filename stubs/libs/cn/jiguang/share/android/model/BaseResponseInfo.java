package cn.jiguang.share.android.model;

/**
 * Stand-in for JShare's BaseResponseInfo: a platform's answer, with its raw JSON.
 */
public class BaseResponseInfo {

    protected String originData;

    public String getOriginData() {
        return originData;
    }
}
