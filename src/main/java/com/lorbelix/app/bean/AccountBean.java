package com.lorbelix.app.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One day of account entries (user/accountlist). The day is the header row (item type 1) and its
 * entries are added as sub-items (item type 2).
 */
public class AccountBean extends AbstractExpandableItem<AccountBean.AccountListBean> implements MultiItemEntity {

    private String accountDate;
    private List<AccountListBean> accountList;
    private int itemType;

    public String getAccountDate() {
        return accountDate;
    }

    public List<AccountListBean> getAccountList() {
        return accountList;
    }

    public void setItmeType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * One entry. source picks the icon; type is the sign shown before fee.
     */
    public static class AccountListBean implements MultiItemEntity {

        private int source;
        private String content;
        private String accountTime;
        private String type;
        private String fee;
        private int itemType;

        public int getSource() {
            return source;
        }

        public String getContent() {
            return content;
        }

        public String getAccountTime() {
            return accountTime;
        }

        public String getType() {
            return type;
        }

        public String getFee() {
            return fee;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
