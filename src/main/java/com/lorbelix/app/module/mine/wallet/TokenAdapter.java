/*
 * Binds each TokenWalletBean to a token_list row that shows its full name, coin name, price, count
 * and logo. A tap opens the coin's detail screen, or the login screen when no token is stored.
 */
package com.lorbelix.app.module.mine.wallet;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.bean.TokenWalletBean;
import com.lorbelix.app.module.login.LoginActivity;

import dradanor.formwork.utils.GlideWith;

public class TokenAdapter extends BaseQuickAdapter<TokenWalletBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, TokenWalletBean item) {
        bindToken(helper, item);
    }

    public TokenAdapter() {
        // Starts with null data; rows arrive through setNewData and addData from the wallet
        // screen.
        super(R.layout.token_list, null);
    }

    protected void bindToken(BaseViewHolder holder, TokenWalletBean token) {
        holder.setText(R.id.tv_token_full_name, token.getCoinFullName());
        holder.setText(R.id.tv_token_name, token.getCoinName());
        // Price and count follow fixed label prefixes; the values are joined as text without
        // formatting.
        holder.setText(R.id.tv_token_price, "行情价："+token.getPrice());
        holder.setText(R.id.tv_token_num, "个数："+token.getNum());
        token.getTokenpicture();
            GlideWith.with(mContext)
                    .load(token.getTokenpicture())
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(mContext, R.drawable.placeholder))
                    .into((ImageView) holder.getView(R.id.img_token_logo));

        // The listener is set again on every bind, so a recycled row always opens the token it
        // currently shows.
        holder.itemView.setOnClickListener(v -> openCoin(token, v));
    }

    private void openCoin(TokenWalletBean tokenBean, View v) {
        // Not logged in: go to the login screen instead
        if (TextUtils.isEmpty(App.token)) {
            LoginActivity.start(mContext, LoginActivity.class);
            return;
        }
        CoinActivity.start(mContext, tokenBean.getCoinName());
    }
}
