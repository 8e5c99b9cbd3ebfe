package cn.jiguang.share.qqmodel;

/**
 * Stand-in for JShare's QQ platform: its name, as passed to JShareInterface.
 */
public class QQ {

    public static final String Name = "QQ";
}
