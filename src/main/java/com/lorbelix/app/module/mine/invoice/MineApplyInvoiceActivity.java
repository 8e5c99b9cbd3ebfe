/*
 * Lets a user request an invoice. It loads the amount still open for invoicing, switches between
 * electronic and paper delivery and between personal and company titles, checks the form and sends
 * the request. Two flags, electronicInvoice and personalInvoice, are set by the tab buttons and
 * the radio group, and submitInvoice later reads them to pick both the checks it runs and the
 * codes it sends. Extra optional details come over EventBus from MineApplyInvoiceMoreDataActivity
 * into getMoreData and are kept in fields until submission. On success the screen closes after a
 * short delay and posts the string "addInvoice" for other subscribers.
 */
package com.lorbelix.app.module.mine.invoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.InvoiceMoreBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.view.SubmitStatusDialog;

import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.utils.CommonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 申请发票
 */
public class MineApplyInvoiceActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.bt_paper_invoice)
    Button mBtPaperInvoice;
    @BindView(R.id.rb_invoice_personage)
    RadioButton mRbInvoicePersonage;
    @BindView(R.id.rb_invoice_company)
    RadioButton mRbInvoiceCompany;
    @BindView(R.id.rg_invoce_type)
    RadioGroup mRgInvoceType;
    @BindView(R.id.et_invoice_title)
    EditText mEtInvoiceTitle;
    @BindView(R.id.et_invoice_number)
    EditText mEtInvoiceNumber;
    @BindView(R.id.et_invoice_money)
    EditText mEtInvoiceMoney;
    @BindView(R.id.bt_invoice_more)
    TextView mBtInvoiceMore;
    @BindView(R.id.et_name)
    EditText mEtName;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.bt_submit)
    Button mBtSubmit;
    @BindView(R.id.bt_electronic_invoice)
    Button mBtElectronicInvoice;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.ll_paper_invoice)
    LinearLayout mLlPaperInvoice;
    @BindView(R.id.ll_email)
    LinearLayout mLlEmail;
    @BindViews({R.id.bt_paper_invoice, R.id.bt_electronic_invoice})
    List<Button> btTabList;

    /**
     * These start as electronic delivery and a personal title, and change only through the tab
     * clicks and the radio listener. Until then submitInvoice checks the email and skips the
     * company checks.
     */
    boolean electronicInvoice = true;
    boolean personalInvoice = true;
    /**
     * Set only by getMoreData, so these stay null until the extra-details screen is confirmed.
     * invoiceRemarks, registerTel and bankName are passed to addInvoiceRequest as they are.
     */
    String invoiceRemarks;
    String registerAddress;
    String registerTel;
    String bankName;
    /**
     * Upper bound from the server, scaled to two decimals. It is null until loadInvoiceAmount
     * succeeds, and submitInvoice treats null as not ready yet.
     */
    private BigDecimal maxInvoiceAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_apply_invoice);

        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);


        mTvTitle.setText("发票");
        mRgInvoceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A personal title fixes the title text and locks the field, so that text is what
                // gets sent. A company title unlocks the field and clears it for the user to type
                // a name.
                if (R.id.rb_invoice_personage == i) {
                    //个人
                    personalInvoice = true;
                    mEtInvoiceTitle.setText("个人");
                    mEtInvoiceTitle.setEnabled(false);
                } else if (R.id.rb_invoice_company == i) {
                    //公司
                    personalInvoice = false;
                    mEtInvoiceTitle.setEnabled(true);
                    mEtInvoiceTitle.setText("");
                    mEtInvoiceTitle.setHint("请输入公司名称");
                }
            }
        });
        // The amount request starts here and finishes on its own schedule, so the amount may still
        // be missing when the user first taps submit.
        loadInvoiceAmount();
        // Registration comes after binding so that getMoreData can write to the views. It is
        // undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void loadInvoiceAmount() {
        ApiClient.createService(UserApi.class)
                .getBillMoney()
                .compose(HttpResultTransformer.create())
                .subscribe(result -> {
                    // For example, a server value of 3500 becomes 3500.00, which is shown in the
                    // hint and later compared with the entered amount.
                    maxInvoiceAmount = new BigDecimal(result.getData().toString()).setScale(2);
                    mEtInvoiceMoney.setHint(String.format("您尚有%s元发票未开", maxInvoiceAmount.toString()));
                }, e -> new ErrorCatch.Builder(activity, e).handle());
    }


    /**
     * All five clickable views share this handler, and the switch routes each click by view id.
     */
    @OnClick({R.id.btn_back, R.id.bt_paper_invoice, R.id.bt_invoice_more, R.id.bt_submit, R.id.bt_electronic_invoice})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.bt_paper_invoice:
                // Paper highlights its tab, shows the recipient block and hides the email row, so
                // submit checks name, address and phone instead of the email.
                selectTab(R.id.bt_paper_invoice);
                electronicInvoice = false;
                mLlPaperInvoice.setVisibility(View.VISIBLE);
                mLlEmail.setVisibility(View.GONE);
                break;
            case R.id.bt_electronic_invoice:
                selectTab(R.id.bt_electronic_invoice);
                electronicInvoice = true;
                mLlPaperInvoice.setVisibility(View.GONE);
                mLlEmail.setVisibility(View.VISIBLE);
                break;
            case R.id.bt_invoice_more:
                MineApplyInvoiceMoreDataActivity.launch(activity, MineApplyInvoiceMoreDataActivity.class);
                break;
            case R.id.bt_submit:
                submitInvoice();
                break;
        }
    }

    private void submitInvoice() {
        // Electronic delivery is sent as 1 and paper as 2.
        int invoiceType = electronicInvoice ? 1 : 2;
        int pesonage = personalInvoice ? 1 : 2;//开票抬头类型(1：个人/事业单位，2：企业
        String invoiceTitle = mEtInvoiceTitle.getText().toString().trim();//invoiceHeader
        String taxNumber = mEtInvoiceNumber.getText().toString().trim();//纳税人识别号
        String content = mTvContent.getText().toString().trim();//发票内容
        String invoiceMoney = mEtInvoiceMoney.getText().toString().trim();//开票金额
        String email = mEtEmail.getText().toString().trim();//电子邮箱
        String name = mEtName.getText().toString().trim();//contactName
        String address = mEtAddress.getText().toString().trim();//地址
        String phone = mEtPhone.getText().toString().trim();//contactPhone

        // Checks run in a fixed order and stop at the first failure with a toast: delivery details
        // first, then company fields, then that an amount is present, then the minimum, then the
        // maximum.
        if (!electronicInvoice) {
            //纸质
            //联系人姓名，联系人地址，联系人电话
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(address) || TextUtils.isEmpty(phone)) {
                Toast.makeText(activity, "请补全收件人信息", Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            if (!CommonUtils.isEmail(email)) {
                Toast.makeText(activity, "电子邮箱地址不正确，请重新输入", Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (!personalInvoice) {
            //公司时 开票抬头，纳税人识别号
            if (TextUtils.isEmpty(taxNumber)) {
                Toast.makeText(activity, "纳税人识别号不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(invoiceTitle)) {
                Toast.makeText(activity, "发票抬头不能为空", Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (TextUtils.isEmpty(invoiceMoney)) {
            Toast.makeText(activity, "请填写开票金额", Toast.LENGTH_LONG).show();
            return;
        }

        // The minimum is 2000, so entering 1500 stops here before the maximum is looked at.
        if (Double.parseDouble(invoiceMoney) < 2000) {
            Toast.makeText(activity, "开票金额不能小于2000元", Toast.LENGTH_LONG).show();
            return;
        }

        // If the open amount has not arrived yet, the load is started again and nothing is sent.
        // The user has to tap submit again.
        if (maxInvoiceAmount == null) {
            Toast.makeText(activity, "正在获取可开票金额，请稍后再试", Toast.LENGTH_LONG).show();
            loadInvoiceAmount();
            return;
        }
        // With 3500.00 open, an entry of 4000 is turned down here and 2500 passes.
        if (Double.parseDouble(invoiceMoney) > maxInvoiceAmount.doubleValue()) {
            Toast.makeText(activity, String.format("您最大可开票金额为%s元", maxInvoiceAmount.toString()), Toast.LENGTH_LONG).show();
            return;
        }

        // Only the fields for the chosen mode were checked, but every field is sent, including
        // empty ones from the hidden section.
        ApiClient.createService(UserApi.class)
                .addInvoiceRequest(
                        App.token,
                        invoiceType,
                        pesonage,
                        invoiceTitle,
                        taxNumber,
                        content,
                        Double.parseDouble(invoiceMoney),
                        invoiceRemarks,
                        registerTel,
                        bankName,
                        email,
                        name,
                        address,
                        phone)
                .compose(HttpResultTransformer.create())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        final SubmitStatusDialog dialog = new SubmitStatusDialog(activity);
                        // The dialog stays for 400 ms. Then the screen closes and the "addInvoice"
                        // event tells other subscribers that a request was added.
                        Observable.timer(400, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(l -> {
                                    dialog.dismiss();
                                    finish();
                                    EventBus.getDefault().post("addInvoice");
                                }, e -> {

                                });
                    }

                }, e -> new ErrorCatch.Builder(activity, e).handle());
    }

    /**
     * Gives the button whose id matches the selected state, the accent colour and the semicircle
     * background. Every other button in btTabList goes back to the plain colour and the rounded
     * background.
     */
    void selectTab(int id) {
        for (Button btTab : btTabList) {
            if (btTab.getId() == id) {
                btTab.setSelected(true);
                btTab.setTextColor(getResources().getColor(R.color.colorAccent));
                btTab.setBackground(getResources().getDrawable(R.drawable.x_semicircle_comment));
            } else {
                btTab.setSelected(false);
                btTab.setTextColor(getResources().getColor(R.color.c3));
                btTab.setBackground(getResources().getDrawable(R.drawable.x_rounded));
            }
        }
    }

    //获取发票更多数据
    @Subscribe
    public void getMoreData(InvoiceMoreBean invoicemoredata){
        // Receives the bean that MineApplyInvoiceMoreDataActivity posts. It shows the bean's
        // toString on the more-details entry and stores its fields for submitInvoice.
        mBtInvoiceMore.setText(invoicemoredata.toString());
        this.invoiceRemarks = invoicemoredata.remarks;
        this.registerAddress = invoicemoredata.registerAddress;
        this.registerTel = invoicemoredata.registerTel;
        this.bankName = invoicemoredata.bank;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus drops its reference to this finished
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
