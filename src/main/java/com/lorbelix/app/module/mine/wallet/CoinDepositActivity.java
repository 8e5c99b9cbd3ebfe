/*
 * Shows where to send one coin. It reads the coin name, address, full name and logo URL from the
 * launching Intent. It then fills a QR image of the address, a title, the address text, the full
 * name and a logo. A copy button puts the address on the clipboard, and a back button closes the
 * screen.
 */
package com.lorbelix.app.module.mine.wallet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.utils.QrCodeUtils;

import dradanor.formwork.utils.GlideWith;

public class CoinDepositActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.token_img_address)
    ImageView mImageAddressCode;
    @BindView(R.id.token_address)
    TextView mtvCoinAddress;
    @BindView(R.id.token_full_name)
    TextView mTvTokenFullName;
    @BindView(R.id.token_logo)
    ImageView mIvTokenLogo;
    /**
     * Filled from Intent extras in onCreate; each one is null when the caller left that extra out.
     */
    private String coinName;
    private String address;
    private String coinFullName;
    private String coinLogoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coinName = getIntent().getStringExtra("coinName");
        address = getIntent().getStringExtra("address");
        coinFullName = getIntent().getStringExtra("coinFullName");
        coinLogoUrl = getIntent().getStringExtra("coinLogoUrl");

        // The extras are read before the layout is set, but views are touched only after
        // ButterKnife.bind below, because the bound fields are null until then.
        setContentView(R.layout.activity_coin_deposit);
        ButterKnife.bind(this);
        // The whole block is skipped when no coinName extra was passed, which leaves the layout's
        // default contents. The address and the other extras are not checked separately.
        if (coinName != null) {
            // The QR bitmap is 480 by 480 pixels and encodes the raw address string.
            Bitmap qrCode = QrCodeUtils.createQrCode(address, 480, 480);
            mTvTitle.setText(String.format("请转入%s",coinName));
            mImageAddressCode.setImageBitmap(qrCode);
            mtvCoinAddress.setText(address);
            mTvTokenFullName.setText(coinFullName);

            GlideWith.with(context)
                    .load(coinLogoUrl)
                    .centerCrop()
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.placeholder))
                    .into(mIvTokenLogo);
        }
    }

    @OnClick({R.id.btn_back, R.id.address_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.address_copy:
                // Checks the field rather than the view's text, so a missing address extra shows
                // the second toast instead of copying.
                if (address != null){
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", address);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, "地址不存在", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
