/*
 * Lets the user review each product of one order with a star rating, text and up to five uploaded
 * pictures, then posts all the reviews in one request. start() passes the order id and product
 * list as extras, and onCreate shows that list through OrderCommentAdapter. The rows keep their
 * input in the shared goodsList beans, not in the views. The camera tile from createPictureView
 * opens PhotoPicker; its results come back through onActivityResult, go to uploadPicture, and
 * return as server urls appended to the bean's mStrings. Submit joins those urls into each bean's
 * pic, serialises goodsList to JSON and sends it with the order id and the cb_hide flag.
 */
package com.lorbelix.app.module.mine.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaeger.library.StatusBarUtil;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.OrderCommentBean;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.utils.NullToEmptyStringAdapter;

import dradanor.formwork.network.HttpResponseResult;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ProgressTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;
import dradanor.formwork.utils.GlideWith;
import dradanor.formwork.utils.PhotoPicker;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class OrderCommentActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.cb_hide)
    TextView mCbHide;
    @BindView(R.id.btn_submit)
    TextView mBtnSubmit;
    private OrderCommentAdapter commentAdapter;
    /**
     * Products being reviewed. Each bean is both the adapter's data and the store of its rating,
     * text and uploaded urls, so a row position is an index into this list.
     */
    private ArrayList<OrderCommentBean> goodsList;
    int orderId;
    /**
     * One picker shared by every row. Which row it reports to is fixed by the listeners set when a
     * camera tile's dialog item is chosen.
     */
    private PhotoPicker mImagePicker;

    /**
     * The products must be a Parcelable list. onCreate reads them back under the same "orderId"
     * and "goods" keys, and uses 0 as the order id when that extra is missing.
     */
    public static void start(Context context, int orderId, ArrayList<OrderCommentBean> goods) {
        context.startActivity(new Intent(context, OrderCommentActivity.class).putExtra("orderId", orderId)
                .putParcelableArrayListExtra("goods", goods));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        mTvTitle.setText("发表评价");
        orderId = getIntent().getIntExtra("orderId", 0);
        goodsList = getIntent().getParcelableArrayListExtra("goods");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        commentAdapter = new OrderCommentAdapter();
        // The empty view is attached under the RecyclerView's parent and appears when goodsList
        // has no items.
        commentAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        mRecyclerView.setAdapter(commentAdapter);
        commentAdapter.setNewData(goodsList);
        // Created here so that onActivityResult always has a picker to forward results to.
        mImagePicker = new PhotoPicker(this);
    }

    /**
     * Uploads one local image as the multipart field "picture" and receives its url. The thumbnail
     * shows the local path, while the bean stores the returned url. A progress indicator runs
     * during the call, and failures go to ErrorCatch with nothing added to the strip or the bean.
     */
    private void uploadPicture(FlexboxLayout flexboxLayout, String path, int position) {
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("picture", file.getName(), requestBody);
        ApiClient.createService(UserApi.class)
                .uploadImage(part)
                .compose(ResponseTransformers.<String>unwrapResponse())
                .compose(new ProgressTransformer(activity).withProgress())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String url) throws Exception {
                        // New pictures go in at index 0, so the strip shows the newest first and
                        // the camera tile stays last.
                        flexboxLayout.addView(createPictureView(flexboxLayout, false, position, path), 0);
                        goodsList.get(position).mStrings.add(url);
                        // With five pictures the children are five thumbnails followed by the
                        // camera tile at index 5, and removing the tile stops further picks.
                        // Example: the fourth upload makes the size 4 and keeps the tile; the
                        // fifth makes it 5 and removes the tile.
                        if (goodsList.get(position).mStrings.size() == 5)
                            flexboxLayout.removeViewAt(5);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        new ErrorCatch.Builder(activity, throwable).handle();
                    }
                });
    }

    @OnClick({R.id.btn_back, R.id.cb_hide, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.cb_hide:
                // The selected state is the hide flag itself; submit reads it back with
                // isSelected().
                view.setSelected(!view.isSelected());
                break;
            case R.id.btn_submit:
                // Normalises every bean before serialising: missing text becomes an empty string,
                // and the url list is flattened into pic.
                for (OrderCommentBean bean : goodsList) {
                    if (TextUtils.isEmpty(bean.content)) {
                        bean.content = "";
                    }
                    // Joins the urls with commas and no trailing separator. For example, [u1, u2]
                    // gives "u1,u2", and no urls gives an empty string.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String url : bean.mStrings) {
                        Log.d("url", url);
                        if (stringBuilder.length() > 0)
                            stringBuilder.append(",");
                        stringBuilder.append(url);
                    }
                    bean.pic = stringBuilder.toString();
                }
                // Gson is built with NullToEmptyStringAdapter registered for String, so string
                // fields pass through that adapter when goodsList is written.
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(String.class, new NullToEmptyStringAdapter());
                Gson gson = gsonBuilder.create();
                // Sends the order id, the JSON array of reviews, and 1 when cb_hide is selected or
                // 0 otherwise.
                ApiClient.createService(UserApi.class).addComment(orderId, gson.toJson(goodsList), mCbHide.isSelected() ? 1 : 0).compose(HttpResultTransformer.<HttpResponseResult>create())
                        .compose(new ProgressTransformer(activity).withProgress())
                        .subscribe(new Consumer<HttpResponseResult>() {
                            @Override
                            public void accept(HttpResponseResult httpResponseResult) throws Exception {
                                // On success it shows a toast, posts the string "全部" on the
                                // default EventBus for subscribers of String events, and closes
                                // the screen. Otherwise it shows the server's message and the user
                                // stays on the screen with the input intact.
                                if (httpResponseResult.isSuccess()) {
                                    Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post("全部");
                                    finish();
                                } else Toast.makeText(activity, httpResponseResult.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                new ErrorCatch.Builder(activity, throwable).handle();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding is needed so PhotoPicker can deliver camera and gallery results to the
        // listeners registered in createPictureView.
        super.onActivityResult(requestCode, resultCode, data);
        mImagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rows come from goodsList through setNewData; the constructor passes only the row layout and
     * null data.
     */
    public class OrderCommentAdapter extends BaseQuickAdapter<OrderCommentBean, BaseViewHolder> {

        public OrderCommentAdapter() {
            super(R.layout.item_order_comment, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, OrderCommentBean item) {
            bindItem(helper, item);
        }

        /**
         * Binding replaces the review listener and rebuilds the picture strip each time it runs.
         * Row state lives in the bean, not the views.
         */
        protected void bindItem(BaseViewHolder helper, OrderCommentBean item) {
            // Loads item.pic into the product image, with a placeholder shown until it arrives.
            GlideWith.with(helper.itemView).load(item.pic).centerCrop().placeholder(ContextCompat.getDrawable(helper.itemView.getContext(),
                    R.drawable.placeholder)).into((ImageView) helper.getView(R.id.iv_shop_img));
            RatingBar ratingBar = helper.getView(R.id.ratingBar);
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (fromUser) {
                        // round the user's rating to whole stars
                        int grade = (int) (rating + 0.5f);
                        // Writing the rounded value back calls this listener again with fromUser
                        // false, so the chain ends there. For example, 3.5 stores 4 and 3.4 stores
                        // 3.
                        ratingBar.setRating(grade);
                        item.grade = grade;
                    }
                }
            });
            EditText editText = helper.getView(R.id.et_messge);
            // A recycled EditText still carries the watcher of the bean it showed before, kept in
            // the view's tag. It is removed first; otherwise setText below would write this row's
            // text into that older bean.
            Object oldWatcher = editText.getTag(R.id.et_messge);
            if (oldWatcher instanceof TextWatcher)
                editText.removeTextChangedListener((TextWatcher) oldWatcher);
            editText.setText(item.content);
            // The new watcher is added only after setText, so filling in the saved text does not
            // count as an edit.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence text, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    item.content = editable.toString();
                }
            };
            editText.addTextChangedListener(watcher);
            editText.setTag(R.id.et_messge, watcher);
            FlexboxLayout flexboxLayout = helper.getView(R.id.flexbox);
            // The row's index in goodsList is what the picture views and uploads use to reach this
            // bean's mStrings.
            int position = goodsList.indexOf(item);
            // The strip is rebuilt from mStrings on every bind. Urls inserted at index 0 end up
            // newest first, and the camera tile is appended last only while there are fewer than
            // five pictures.
            flexboxLayout.removeAllViews();
            for (String url : item.mStrings)
                flexboxLayout.addView(createPictureView(flexboxLayout, false, position, url), 0);
            if (item.mStrings.size() < 5)
                flexboxLayout.addView(createPictureView(flexboxLayout, true, position, null));
        }
    }

    /**
     * Builds either the camera tile (isAdd true, url ignored) or a thumbnail of url with a delete
     * button. In both cases position selects the goodsList bean that the view acts on.
     */
    public View createPictureView(FlexboxLayout flexbox, boolean isAdd, int position, String url) {
        View view;
        if (isAdd) {
            ImageView imageView = new ImageView(this);
            imageView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.camera))
            ;
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    new AlertDialog.Builder(activity).setItems(new String[]{"拍照", "选取照片"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The first dialog item takes a photo; the other opens the gallery and
                            // passes the number of pictures the row already has.
                            if (which == 0) mImagePicker.takePhoto();
                            else
                                mImagePicker.selectImages(OrderCommentActivity.this, goodsList.get(position).mStrings.size());
                            // The listeners are set on each choice so results reach this row's
                            // strip and bean. Each path from a multiple selection is uploaded as
                            // its own request.
                            mImagePicker.setPhotoPathListener(new PhotoPicker.PhotoPathListener() {
                                @Override
                                public void onPhotoTaken(String photoPath) {
                                    uploadPicture(flexbox, photoPath, position);
                                }
                            });
                            mImagePicker.setImagesSelectedListener(new PhotoPicker.ImagesSelectedListener() {
                                @Override
                                public void onImagesSelected(List<String> uris) {
                                    for (String uri : uris) {
                                        uploadPicture(flexbox, uri, position);
                                    }
                                }
                            });
                        }
                    }).show();
                }
            });
            view = imageView;
        } else {
            RelativeLayout relativeLayout = new RelativeLayout(this);
            // The thumbnail box is 65 by 60 dp, with 5 dp of right padding set below.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CommonUtils.dp2px(65, activity),
                    CommonUtils.dp2px(60, activity));
            relativeLayout.setLayoutParams(layoutParams);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            GlideWith.with(activity).load(url).centerCrop().placeholder(ContextCompat.getDrawable(activity,
                    R.drawable.placeholder)).into(imageView);
            final ImageView deleteView = new ImageView(this);
            int id = (int) Math.floor(new Random().nextDouble() * 100000);

            deleteView.setId(id);
            deleteView.setImageDrawable(getResources().getDrawable(R.drawable.delete_photo));
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            deleteView.setLayoutParams(layoutParams1);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The child index is read at click time because later insertions at index 0
                    // shift this view. Example with urls [a, b, c]: the strip shows c, b, a, so
                    // tapping b reads index 1 and removes mStrings entry 3 - 1 - 1 = 1, which is
                    // b.
                    int index = flexbox.indexOfChild(relativeLayout);
                    flexbox.removeViewAt(index);
                    // The size is checked before the url is removed: five pictures means the
                    // camera tile is absent, so one is appended.
                    if (goodsList.get(position).mStrings.size() == 5)
                        flexbox.addView(createPictureView(flexbox, true, position, null));
                    // pictures are shown newest first, while their urls are stored oldest first
                    goodsList.get(position).mStrings.remove(goodsList.get(position).mStrings.size() - 1 - index);
                }
            });
            relativeLayout.addView(imageView);
            // These rules go into the same params object already set on deleteView, so they take
            // effect at the next layout.
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, id);
            layoutParams1.addRule(RelativeLayout.ALIGN_TOP, imageView.getId());
            relativeLayout.addView(deleteView);
            relativeLayout.setLayoutParams(layoutParams);
            relativeLayout.setPadding(0, 0, CommonUtils.dp2px(5, activity), 0);
            view = relativeLayout;
        }
        return view;
    }
}
