package cn.jiguang.share.android.api;

/**
 * Stand-in for JShare's Platform: the share or sign-in platform a callback is about.
 */
public class Platform {

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
