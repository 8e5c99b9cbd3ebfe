/*
 * Collects free-text feedback and sends it to the server. A touch on the content area takes focus
 * from the text box and hides the keyboard. Submit checks the length, posts the text and closes
 * the screen when the request emits a result.
 */
package com.lorbelix.app.module.mine.more;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.utils.CommonUtils;

/**
 * 反馈界面
 */

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;
    @BindView(R.id.content_view)
    LinearLayout mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));
        // Consumes the touch only when the editor had focus, so the first tap outside just
        // dismisses the keyboard. Later touches return false and pass on.
        mContentView.setOnTouchListener((v, event) -> {
            if (mEtContent.hasFocus()) {
                mEtContent.clearFocus();
                CommonUtils.hideKeyboard(this);
                return true;
            }
            return false;
        });
    }

    @OnClick({R.id.btn_back,
              R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_submit:
                String content = mEtContent.getText().toString();
                // The check counts characters of any kind, not only Chinese ones. For example,
                // "abcd" (4) is rejected with the toast and nothing is sent, while "abcde" (5)
                // goes through.
                if (TextUtils.isEmpty(content) || content.length() < 5) {
                    Toast.makeText(activity, "反馈的内容不可少于5个汉字", Toast.LENGTH_SHORT).show();
                    break;
                }
                ApiClient.createService(UserApi.class)
                         .submitFeedback(content)
                         .compose(HttpResultTransformer.io2Main())
                         .compose(new ProgressTransformer(activity).withProgress())
                         .subscribe(httpResponseResult -> {
                             // The response body is not inspected, so any emitted result shows the
                             // success toast and finishes the activity. Errors go to ErrorCatch
                             // and keep the screen open with the typed text.
                             Toast.makeText(activity, "反馈成功", Toast.LENGTH_SHORT).show();
                             finish();
                         }, e -> new ErrorCatch.Builder(activity, e).handle());
                break;
        }
    }

}
