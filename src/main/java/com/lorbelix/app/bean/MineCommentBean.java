/*
 * Read-only holder for a comment on goods together with one nested reply object. The outer class
 * and the nested class share the same type, sender, receiver, content and timestamp fields.
 * Neither class has setters or constructors that fill these fields.
 */
package com.lorbelix.app.bean;

/**
 * A comment on the craftsman's goods (craftsman/mycomment), with the latest reply to it, if any.
 */
public class MineCommentBean {

    private String goodsPic;
    private String goodsName;
    private int type;
    private String sendUser;
    private String reciveUser;
    private String content;
    private String created_at;
    /**
     * Stays null unless it is filled, so callers must check it before reading the reply.
     */
    private ComentreciveBean comentrecive;

    public String getGoodsPic() {
        return goodsPic;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getType() {
        return type;
    }

    public String getSendUser() {
        return sendUser;
    }

    public String getReciveUser() {
        return reciveUser;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public ComentreciveBean getComentrecive() {
        return comentrecive;
    }

    /**
     * Static nested, so it can be built without an outer instance. It has no goodsPic, goodsName
     * or nested reply, so replies do not chain further.
     */
    public static class ComentreciveBean {

        private int type;
        private String sendUser;
        private String reciveUser;
        private String content;
        private String created_at;

        public int getType() {
            return type;
        }

        public String getSendUser() {
            return sendUser;
        }

        public String getReciveUser() {
            return reciveUser;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
