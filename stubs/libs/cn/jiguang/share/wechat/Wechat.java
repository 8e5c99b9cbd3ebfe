package cn.jiguang.share.wechat;

/**
 * Stand-in for JShare's Wechat platform: its name, as passed to JShareInterface.
 */
public class Wechat {

    public static final String Name = "Wechat";
}
