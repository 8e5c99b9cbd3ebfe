package cn.jiguang.share.weibo;

/**
 * Stand-in for JShare's SinaWeibo platform: its name, as passed to JShareInterface.
 */
public class SinaWeibo {

    public static final String Name = "SinaWeibo";
}
