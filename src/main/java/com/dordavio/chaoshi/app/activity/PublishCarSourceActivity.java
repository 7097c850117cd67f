/*
 * Runs the form for publishing a car source. The car type, brand, model and style arrive as intent
 * extras, while colors, vehicle city, sales area, validity term and procedures come back as
 * EventBus FilterOptions events that fill labels and id fields. Paths in
 * PhotoBitmaps.selectedPaths are decoded, scaled and thumbnailed on a background thread, which
 * shares photos, photoPaths and the PhotoBitmaps cursor with the UI thread under photoLock and
 * signals uiHandler to redraw the grid. Publishing validates every choice and the uploaded image
 * count, asks for confirmation, then calls UserApi.createCarSale.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.adapter.SelectPicAdapter;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.dialog.BottomListDialog;
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.FilterOptions;
import com.dordavio.chaoshi.app.model.ImageHolder;
import com.dordavio.chaoshi.app.model.OptionItem;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.selectphoto.PhotoBitmaps;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.util.FileNameUtils;
import com.dordavio.chaoshi.app.util.ImageUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.MediaUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;

/**
 * 发布车源界面
 */
public class PublishCarSourceActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected static final String TAG = PublishCarSourceActivity.class.getSimpleName();

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;

    @Bind(R.id.car_source_layout)
    RelativeLayout carSourceLayout;
    @Bind(R.id.car_source_constant_tv)
    TextView carSourceConstantTv;
    @Bind(R.id.car_source_tv)
    TextView carSourceTv;

    @Bind(R.id.surface_layout)
    RelativeLayout surfaceLayout;
    @Bind(R.id.surface_tv)
    TextView surfaceTv;
    @Bind(R.id.surface_color_tv)
    TextView surfaceColorTv;

    @Bind(R.id.interior_layout)
    RelativeLayout interiorLayout;
    @Bind(R.id.interior_tv)
    TextView interiorTv;
    @Bind(R.id.interior_color_tv)
    TextView interiorColorTv;

    @Bind(R.id.license_place_layout)
    RelativeLayout licensePlaceLayout;
    @Bind(R.id.license_place_constant_tv)
    TextView licensePlaceConstantTv;
    @Bind(R.id.license_place_tv)
    TextView licensePlaceTv;

    @Bind(R.id.area_layout)
    RelativeLayout areaLayout;
    @Bind(R.id.area_constant_tv)
    TextView areaConstantTv;
    @Bind(R.id.area_tv)
    TextView areaTv;

    @Bind(R.id.market_price_tv)
    TextView marketPriceTv;// 指导价

    @Bind(R.id.offer_layout)
    RelativeLayout offerLayout;
    @Bind(R.id.offer_constant_tv)
    TextView offerConstantTv;// 期望价
    @Bind(R.id.unit_tv)
    TextView unitTv;
    /**
     * Free-text expected price. Its text is parsed as a double both by OfferTextWatcher and by the
     * publish check.
     */
    @Bind(R.id.offer_edit)
    EditText offerEdit;

    @Bind(R.id.term_layout)
    RelativeLayout termLayout;
    @Bind(R.id.term_constant_tv)
    TextView termConstantTv;
    @Bind(R.id.term_tv)
    TextView termTv;

    @Bind(R.id.procedures_layout)
    RelativeLayout proceduresLayout;
    @Bind(R.id.procedures_constant_tv)
    TextView proceduresConstantTv;
    @Bind(R.id.procedures_tv)
    TextView proceduresTv;

    @Bind(R.id.car_photo_remarks_tv)
    TextView carPhotoRemarksTv;

    /**
     * Picture grid backed by photoAdapter and set up in initPhotoGrid.
     */
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;

    @Bind(R.id.remarks_constant_tv)
    TextView remarksConstantTv;
    @Bind(R.id.remarks_edit)
    EditText remarksEdit;

    @Bind(R.id.publish_btn_tv)
    TextView publishBtnTv;

    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;

    /**
     * Set in onPause and consumed in onResume to decide whether to start a new photo loader pass.
     */
    private boolean needsRefresh;// 是否需要刷新图片显示

    public String carDescription;
    /**
     * Grid adapter. It also holds uploadTasks, whose URLs are joined at publish time and whose
     * entries removePhoto drops by path.
     */
    protected SelectPicAdapter photoAdapter;

    // ========== 车型车系 ========
    private int publishType;
    /**
     * Self reference used as the Context for media copying and response checks. onDestroy clears
     * it.
     */
    private PublishCarSourceActivity activityRef;
    private String carType;// 车型
    private String carBrand;// 品牌
    private String carModel;// 车系
    private String carStyle;// 车款
    /**
     * Guide price. Offers above twice this value are refused.
     */
    private Double marketPrice;// 指导价

    /**
     * Created on the first validity-term tap and reused after that.
     */
    private BottomListDialog categoryDialog;

    /**
     * These -1 defaults are overwritten in initTitleBar, where a missing extra yields 0 instead.
     */
    private int carTypeId = -1;// 车型Id
    private int carBrandId = -1;// 品牌 Id
    private int carModelId = -1;// 车系 Id
    private int carStyleId = -1;// 车款 Id
    /**
     * Comma-joined ids taken from a color event. While it is empty, publishing is refused.
     */
    private String surfaceColorIds = "";// 车漆颜色ID
    private String interiorColorIds = "";// 内饰颜色ID

    /**
     * Both stay -1 until an event sets them. Any negative value blocks publishing.
     */
    private int cityId = -1;// 车辆所在地
    private int areaId = -1;// 销售区域

    // ========== 图片 ==========
    public List<ImageHolder> photos = new ArrayList<ImageHolder>();
    /**
     * Parallel to photos: index i in both lists describes the same picture. A trailing add slot
     * pairs an ImageHolder with a null image and an empty path, so the two lists must always be
     * changed together.
     */
    public List<String> photoPaths = new ArrayList<String>();// 图片磁盘存储路径
    /**
     * Loop flag for the loader thread. It is written on the UI thread and read by the loader, so
     * setting it false stops the loop at its next check.
     */
    private boolean isActive = false;
    /**
     * Guards photos, photoPaths and the PhotoBitmaps cursor and list, which the loader thread,
     * uiHandler and removePhoto all modify.
     */
    private final Object photoLock = new Object();
    /**
     * Cap that removePhoto and uiHandler use when deciding whether to append an add slot. The
     * loader applies a cap of 5 as a literal.
     */
    public final int maxPhotos = 5;// 限制上传图片数量
    // ========== 图片 ==========

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_car_source_layout);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();

        // Binding comes before initTitleBar and bindClickListeners because both use the bound
        // views.
        ButterKnife.bind(this);
        initTitleBar();
        bindClickListeners();
        applyFonts();

        // Registration here is paired with unregister in onDestroy, and the ActivityStack push is
        // paired with ActivityStack finish there.
        EventBus.getDefault().register(this);
        // 把该类添加到Activity栈。
        ActivityStack.getInstance().push(this);
    }

    /**
     * Gives the labels and both edit fields the FontHelper typeface. It reads bound views, so it
     * must run after ButterKnife.bind.
     */
    private void applyFonts() {
        TextView[] texts = {tvTitle, carSourceConstantTv, carSourceTv,
                surfaceTv, surfaceColorTv, interiorTv, interiorColorTv,
                licensePlaceConstantTv, licensePlaceTv, areaConstantTv,
                areaTv, offerConstantTv, unitTv, termConstantTv,
                termTv, publishBtnTv, carPhotoRemarksTv,
                proceduresConstantTv, proceduresTv, remarksConstantTv, marketPriceTv};

        for (int i = 0; i < texts.length; ++i) {
            FontHelper.getInstance(this).applyTo(texts[i]);
        }

        FontHelper.getInstance(this).applyTo(offerEdit);
        FontHelper.getInstance(this).applyTo(remarksEdit);
    }

    /**
     * Besides the title bar, this reads the car selection from the launching intent, fills the
     * price and car labels, attaches the offer watcher, builds the photo grid and starts the first
     * photo loader pass.
     */
    public void initTitleBar() {
        activityRef = PublishCarSourceActivity.this;

        publishType = getIntent().getIntExtra("publishType", 0);
        // Missing id extras become 0 here, not -1.
        carTypeId = this.getIntent().getIntExtra("carTypeId", 0);
        carBrandId = this.getIntent().getIntExtra("carBrandId", 0);
        carModelId = this.getIntent().getIntExtra("carModelId", 0);
        carStyleId = this.getIntent().getIntExtra("carStyleId", 0);
        carType = this.getIntent().getStringExtra("carType");
        carBrand = this.getIntent().getStringExtra("carBrand");
        carModel = this.getIntent().getStringExtra("carModel");
        carStyle = this.getIntent().getStringExtra("carStyle");
        // A missing extra gives 0, which the label shows as 0.0. The same value bounds the offer
        // in OfferTextWatcher and in onClick.
        marketPrice = this.getIntent().getDoubleExtra("market_price", 0);
        LogUtils.log("carOriginalPrice", " ======== " + marketPrice + "");
        marketPriceTv.setText("(指导价:" + marketPrice + "万)");

        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        tvTitle.setText(R.string.publish_car_source_text);
        // String concatenation writes a missing string extra as the text null in this label.
        carSourceTv.setText(carType + " " + carBrand + " " + carModel + " " + carStyle);

        OfferTextWatcher textWatcher = new OfferTextWatcher();
        offerEdit.addTextChangedListener(textWatcher);
        initPhotoGrid();
        // isActive must be true before startPhotoLoader, or the loader loop exits at once without
        // posting message 0.
        isActive = true;
        startPhotoLoader();
    }


    /**
     * Uses a four-column grid with XRecyclerView's pull-to-refresh and load-more turned off,
     * nested scrolling disabled and focus removed.
     */
    private void initPhotoGrid() {
        photoAdapter = new SelectPicAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setAdapter(photoAdapter);
    }

    // EventBus 回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(FilterOptions event) {
        // Runs on the main thread. FilterOptions.getPageSize picks which field the event fills: 2
        // is surface colors, 3 interior colors, 4 sales area (id from getPage, name from
        // getKeyword), 5 validity term, 0 vehicle city (id from getPage, name from getSortOrder)
        // and 6 procedures. Other values are ignored.
        if (event != null) {
            if (event.getPageSize() == 2) {
                List<String> mColorIds = event.getTags();
                List<String> mColorNames = event.getLabels();
                // Both lists must be non-empty, or the previous selection stays. Ids and names are
                // joined with commas, for example tags 3 and 7 give the id string 3,7.
                if (mColorIds != null && mColorIds.size() != 0 && mColorNames != null && mColorNames.size() != 0) {
                    surfaceColorIds = "";
                    for (int i = 0; i < mColorIds.size(); i++) {
                        if (i == 0) {
                            surfaceColorIds = mColorIds.get(i);
                        } else {
                            surfaceColorIds = surfaceColorIds + "," + mColorIds.get(i);
                        }
                    }

                    String colorNames = "";
                    for (int i = 0; i < mColorNames.size(); i++) {
                        if (i == 0) {
                            colorNames = mColorNames.get(i);
                        } else {
                            colorNames = colorNames + "," + mColorNames.get(i);
                        }
                    }
                    surfaceColorTv.setText(colorNames);
                }

            } else if (event.getPageSize() == 3) {
                // Same joining as the surface branch, but it writes interiorColorIds and
                // interiorColorTv.
                List<String> mColorIds = event.getTags();
                List<String> mColorNames = event.getLabels();
                if (mColorIds != null && mColorIds.size() != 0 && mColorNames != null && mColorNames.size() != 0) {
                    interiorColorIds = "";
                    for (int i = 0; i < mColorIds.size(); i++) {
                        if (i == 0) {
                            interiorColorIds = mColorIds.get(i);
                        } else {
                            interiorColorIds = interiorColorIds + "," + mColorIds.get(i);
                        }
                    }

                    String colorNames = "";
                    for (int i = 0; i < mColorNames.size(); i++) {
                        if (i == 0) {
                            colorNames = mColorNames.get(i);
                        } else {
                            colorNames = colorNames + "," + mColorNames.get(i);
                        }
                    }
                    interiorColorTv.setText(colorNames);
                }

            } else if (event.getPageSize() == 4) {
                // Any int the event carries becomes areaId; publishing only checks that it is not
                // negative.
                areaId = event.getPage();
                areaTv.setText(event.getKeyword());
            } else if (event.getPageSize() == 5) {
                // Only the label changes. onClick later reads the term back from this label's
                // text.
                termTv.setText(event.getKeyword());
            } else if (event.getPageSize() == 0) { //车辆所在地
                cityId = event.getPage();
                licensePlaceTv.setText(event.getSortOrder());
                LogUtils.log("cityId", " ============ " + cityId);
                LogUtils.log("event.getName1()", " ============= " + event.getSortOrder());
            }else if (event.getPageSize() == 6) {//选择手续
                // proceduresLayout is hidden in bindClickListeners, so this updates a label that
                // is not visible.
                proceduresTv.setText(event.getKeyword());
            }
        }
    }

    /**
     * Only an intent whose carTypeId extra is present and 0 or more replaces the car selection;
     * other intents leave it unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getIntExtra("carTypeId", -1) > -1) {
            // The 0 default here never applies, because this branch runs only when the extra is
            // present.
            carTypeId = intent.getIntExtra("carTypeId", 0);
            carBrandId = intent.getIntExtra("carBrandId", 0);
            carModelId = intent.getIntExtra("carModelId", 0);
            carStyleId = intent.getIntExtra("carStyleId", 0);

            carType = intent.getStringExtra("carType");
            carBrand = intent.getStringExtra("carBrand");
            carModel = intent.getStringExtra("carModel");
            carStyle = intent.getStringExtra("carStyle");
            marketPrice = intent.getDoubleExtra("market_price", 0);
            marketPriceTv.setText("(指导价:" + marketPrice + "万)");
            carSourceTv.setText(carType + " " + carBrand + " " + carModel + " " + carStyle);
        }
    }

    /**
     * All listed clicks route to onClick on this activity. The procedures row is hidden and gets
     * no listener.
     */
    private void bindClickListeners() {
        ivMenu.setOnClickListener(this);

        carSourceLayout.setOnClickListener(this);

        surfaceLayout.setOnClickListener(this);
        interiorLayout.setOnClickListener(this);

        licensePlaceLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);

        termLayout.setOnClickListener(this);

        proceduresLayout.setVisibility(View.GONE);

        publishBtnTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu://返回
                finish();
                break;
            case R.id.car_source_layout://选择车型,车系,车款
                startActivity(new Intent(this, CarTypeActivity.class));
                break;
            case R.id.surface_layout://车身颜色
                // colorType 0 requests the body colors and 1 the interior colors; both requests
                // pass the current carStyleId.
                Intent outsideColorIntent = new Intent(this, SelectCarColorActivity.class);
                outsideColorIntent.putExtra("publishType", 0);
                outsideColorIntent.putExtra("colorType", 0);
                outsideColorIntent.putExtra("carStyleId", carStyleId);
                startActivity(outsideColorIntent);
                break;
            case R.id.interior_layout://内饰颜色
                Intent insideColorIntent = new Intent(this, SelectCarColorActivity.class);
                insideColorIntent.putExtra("publishType", 0);
                insideColorIntent.putExtra("colorType", 1);
                insideColorIntent.putExtra("carStyleId", carStyleId);
                startActivity(insideColorIntent);
                break;
            case R.id.license_place_layout://车辆所在地
                Intent provinceIntent = new Intent(this, SelectProvinceActivity.class);
                provinceIntent.putExtra("isShowArea", true);
                // Passes the app's default city as the picker's starting point.
                provinceIntent.putExtra("cityId", AppContext.getInstance().defaultCityCode);
                provinceIntent.putExtra("cityName", AppContext.getInstance().defaultCityName);
                startActivity(provinceIntent);
                break;
            case R.id.area_layout://销售区域
                Intent region = new Intent(this, SelectAreaActivity.class);
                startActivity(region);
                break;
            case R.id.term_layout://选择车源有效期
                // The dialog must exist before showCategoryDialog runs, because that method only
                // fills data into an existing dialog. pageSize 5 loads the validity terms.
                if (categoryDialog == null) {
                    categoryDialog = new BottomListDialog(this);
                }
                showCategoryDialog(5);
                categoryDialog.show();
                break;
            case R.id.publish_btn_tv://发布
                // Joins the URLs of photoAdapter.uploadTasks with commas, for example three tasks
                // give url1,url2,url3 and carImagesCount 3. If any upload is still pending,
                // publishing stops here with a toast.
                String offerPrice = offerEdit.getText().toString();
                StringBuilder stringBuilder = new StringBuilder();
                String tempImageUrls = "";
                int carImagesCount = 0;
                if (photoAdapter.uploadTasks.size() > 0) {
                    if (photoAdapter.hasPendingUpload()) {
                        AppContext.showToast("请确保所有图片全部上传成功后再发布！");
                        break;
                    }
                    for (int i = 0; i < photoAdapter.uploadTasks.size(); i++) {
                        if (i < photoAdapter.uploadTasks.size() - 1) {
                            stringBuilder.append(photoAdapter.uploadTasks.get(i).getUrl());
                            stringBuilder.append(",");
                        } else {
                            stringBuilder.append(photoAdapter.uploadTasks.get(i).getUrl());
                        }
                        ++carImagesCount;
                    }
                    tempImageUrls = stringBuilder.toString();
                }

                LogUtils.log("carImages", " ========== " + tempImageUrls);
                LogUtils.log("carImagesCount", " ========== " + carImagesCount);

                // Strips the day and hour units from the chosen term, for example 7天 becomes 7.
                String dueDate = termTv.getText().toString().replace("天", "").replace("小时", "");
                final String userRemark = remarksEdit.getText().toString();
                // Checks run in this order and only the first failure shows a toast: colors, city,
                // area, offer not zero, offer at most twice the guide price, term, then at least
                // three uploaded images. An empty offer skips both offer checks.
                if (StringUtils.isEmpty(surfaceColorIds)) {
                    AppContext.showToast("请选择车辆外观颜色");
                } else if (StringUtils.isEmpty(interiorColorIds)) {
                    AppContext.showToast("请选择车辆内饰颜色");
                } else if (cityId < 0) {
                    AppContext.showToast("请选择车辆所在地");
                } else if (areaId < 0) {
                    AppContext.showToast("请选择车辆销售区域");
                }  else if (!StringUtils.isEmpty(offerPrice) && offerPrice.length() > 0 && Double.parseDouble(offerPrice) == 0) {
                    AppContext.showToast("期望价不能为0哦~");
                }  else if (!StringUtils.isEmpty(offerPrice) && offerPrice.length() > 0 && Double.parseDouble(offerPrice) > marketPrice * 2) {
                    AppContext.showToast("期望价不能高出指导价100%哦~");
                } else if (StringUtils.isEmpty(dueDate)) {
                    AppContext.showToast("请选择车源有效期");
                } else if (!StringUtils.isEmpty(tempImageUrls)) {
                    if(carImagesCount < 3){
                        AppContext.showToast("请至少上传三张车辆照片");
                        break;
                    }

                    // ConfirmDialog.dialogStyle is static and is set before each dialog is created.
                    ConfirmDialog.dialogStyle = 0;
                    // Copied to a final local because tempImageUrls is reassigned and cannot be
                    // captured by the listener.
                    final String images = tempImageUrls;
                    ConfirmDialog confirmDialog = DialogFactory.createConfirmDialog(PublishCarSourceActivity.this);
                    confirmDialog.setCanceledOnTouchOutside(true);
                    confirmDialog.setMessage("确定要发布吗？");
                    confirmDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        // On confirm, sends each id as a string together with the joined image
                        // URLs, offer text, remark and stripped term, then closes the dialog.
                        public void onClick(DialogInterface dialog, int which) {
                            //发布车源
                            submitPublish(carTypeId + "", carBrandId + "", carModelId + "", carStyleId + "", images, surfaceColorIds + "", interiorColorIds + "", offerPrice, cityId + "", areaId + "", userRemark, dueDate);
                            dialog.dismiss();
                        }
                    });
                    confirmDialog.setNegativeButton(R.string.cancel, null);
                    confirmDialog.show();
                } else {
                    AppContext.showToast("请至少上传三张车辆照片");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds option items for the bottom dialog. By default these are five region names; pageSize
     * 5 swaps in validity terms and 6 procedure durations. Ids are index plus 2018, so the first
     * item gets 2018 and the fifth 2022. If the dialog has not been created, it is left untouched.
     */
    private void showCategoryDialog(final int pageSize) {
        List<OptionItem> mListType = new ArrayList<OptionItem>();
        String[] sortNames = {"全国", "东区", "南区", "西区", "北区"};
        if (pageSize == 5) {
            sortNames = new String[]{"1天", "3天", "7天", "15天", "30天"};
        }else if(pageSize==6){
            sortNames = new String[]{"手续随车", "手续3-7天", "手续15天内", "手续15天以上","自定义手续时间", "不填"};
        }

        for (int i = 0; i < sortNames.length; i++) {
            OptionItem mOptionItem = new OptionItem();
            mOptionItem.setId(i + 2018);
            mOptionItem.setName(sortNames[i]);
            mListType.add(mOptionItem);
        }

        if (categoryDialog != null) {
            categoryDialog.setData(pageSize, mListType);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The photos count includes add slots. When it is above 1, back asks for confirmation and
        // consumes the key; otherwise the activity finishes at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.photos.size() > 1) {
                ConfirmDialog.dialogStyle = 0;
                ConfirmDialog confirmDialog = DialogFactory.createConfirmDialog(this);
                confirmDialog.setMessage("确定要取消此次发布吗?");
                confirmDialog.setCanceledOnTouchOutside(true);
                confirmDialog.setNegativeButton("取消", null);
                confirmDialog.setPositiveButton("确定",
                        new ExitConfirmListener());
                confirmDialog.show();

                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new loader pass only after a pause, so paths now in PhotoBitmaps.selectedPaths
        // get processed.
        isActive = true;
        if (needsRefresh) {
            startPhotoLoader();
        }
        needsRefresh = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing isActive stops a running loader at its next loop check; needsRefresh makes
        // onResume start a fresh pass.
        isActive = false;
        needsRefresh = true;
    }

    @Override
    protected void onDestroy() {
        // Setting isActive false ends any loader loop. Every decoded thumbnail is recycled before
        // both lists are cleared, then EventBus and ActivityStack registrations from onCreate are
        // undone.
        super.onDestroy();
        activityRef = null;
        isActive = false;

        for (int i = 0; i < photos.size(); i++) {
            Bitmap imgTemp = photos.get(i).getImage();
            if (imgTemp != null && !imgTemp.isRecycled()) {
                imgTemp.recycle();
            }
        }
        if (photoPaths != null) {
            photoPaths.clear();
        }
        if (photos != null) {
            photos.clear();
        }
        photos = new ArrayList<>();
        System.gc();

        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().finish(this);
    }

    /**
     * Decodes each path in PhotoBitmaps.selectedPaths on a background thread, one per pass.
     * PhotoBitmaps.nextPathIndex is the index of the next path. The loop runs while isActive
     * is true. It ends once the index reaches the list size, posting message 0 so the UI thread
     * rebuilds the grid.
     */
    private void startPhotoLoader() {
        final Runnable viewLoader = new Runnable() {
            @Override
            public void run() {
                // Equivalent to looping while isActive is true.
                while (!(isActive == false)) {
                    LogUtils.log("Bimp.drr.size()", " YYYYYYYYYYYYYY " + PhotoBitmaps.selectedPaths.size());
                    // Each pass holds photoLock for a single path, so removePhoto and uiHandler
                    // cannot change the lists halfway through an update.
                    synchronized (photoLock) {
                    if (PhotoBitmaps.nextPathIndex != PhotoBitmaps.selectedPaths.size()) {
                        try {
                            // At the start of a batch, message 3 shows the wait dialog on the UI
                            // thread.
                            if (PhotoBitmaps.nextPathIndex == 0) {
                                Message message = new Message();
                                message.what = 3;
                                uiHandler.sendMessage(message);
                            }

                            String thePath = PhotoBitmaps.selectedPaths.get(PhotoBitmaps.nextPathIndex);
                            String tempPhotoPath = "";

                            // A path with a positive media id is first copied into the app temp
                            // dir. If the copy yields no path, the original path is decoded
                            // instead.
                            int mediaId = MediaUtils.getMediaId(thePath);
                            if (mediaId > 0) {
                                tempPhotoPath = MediaUtils.copyToDir(activityRef, mediaId, thePath,
                                        AppContext.getInstance().tempDir);
                            }

                            if (StringUtils.isEmpty(tempPhotoPath)) {
                                tempPhotoPath = thePath;
                            }

                            Bitmap tempPhoto = null;
                            tempPhoto = ImageUtils.decodeBitmap(tempPhotoPath);
                            // A file that cannot be decoded is skipped by advancing the cursor.
                            // continue moves to the next path without touching the lists.
                            if (tempPhoto == null) {
                                PhotoBitmaps.nextPathIndex += 1;
                                continue;
                            }
                            int width = tempPhoto.getWidth();
                            int height = tempPhoto.getHeight();
                            String outputPath = tempPhotoPath;

                            // 宽度超过1080时按比例缩小并另存到临时目录
                            if (width > 1080) {
                                // Keeps the aspect ratio: 2160x1440 becomes 1080 wide and
                                // 1440*1080/2160 = 720 high. If scaling returns null, the unscaled
                                // bitmap is the one saved.
                                height = height * 1080 / width;
                                int targetWidth = 1080;
                                int targetHeight = height;
                                Bitmap scaledPhoto = ImageUtils
                                        .scaleBitmap(tempPhoto, targetWidth, targetHeight);
                                if (scaledPhoto != null) {
                                    tempPhoto = scaledPhoto;
                                }
                                String tempDir = AppContext.getInstance().tempDir;
                                String newImage = FileNameUtils.getFileName(tempPhotoPath);
                                ImageUtils.saveBitmap(tempPhoto, tempDir, newImage);
                                outputPath = tempDir + FileNameUtils.getFileName(tempPhotoPath);
                                width = targetWidth;
                            }

                            // Thumbnail height for a 320-wide cell in integer math, for example a
                            // 1080x720 image gives 320*720/1080 = 213.
                            int targetSize = 320 * height / width;
                            // 应用目录下的图片另存到相册目录
                            if (tempPhotoPath.contains("AutoMarket")) {
                                // Files whose path contains AutoMarket are saved again under the
                                // album dir and announced to the media scanner, so the gallery
                                // lists them.
                                String tempDir = AppContext.getInstance().albumDir + "AutoMarketImage" + File.separator;
                                String newImage = FileNameUtils.getFileName(outputPath);
                                ImageUtils.saveBitmap(tempPhoto, tempDir, newImage);
                                outputPath = tempDir + FileNameUtils.getFileName(outputPath);

                                // 最后通知图库更新
                                PublishCarSourceActivity.this.
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.fromFile(new File(outputPath))));
                            }

                            // Scales and center-crops to 320 by targetSize.
                            final Bitmap image = ThumbnailUtils
                                    .extractThumbnail(tempPhoto,
                                            320, targetSize);

                            if (image != null) {
                                // Before adding, a trailing add slot is dropped from both lists.
                                // The picture is then added only while fewer than 5 entries exist,
                                // so extra picks are decoded but not kept.
                                if ((photos.size() > 0 && photos.size() <= 5)
                                        && photos.get(photos.size() - 1).getImage() == null) {
                                    photos.remove(photos.size() - 1);// 先移除一张空图片
                                    photoPaths.remove(photoPaths.size() - 1);// 移除最后一路径
                                }

                                if (photos.size() < 5) {
                                    ImageHolder imageHolder = new ImageHolder();
                                    imageHolder.setImage(image);
                                    photos.add(imageHolder);
                                    photoPaths.add(outputPath);
                                }

                                PhotoBitmaps.nextPathIndex += 1;
                            } else {
                                // A null thumbnail still removes the trailing add slot and
                                // advances the cursor, so the path is not retried.
                                if ((photos.size() > 0 && photos.size() <= 5)
                                        && photos.get(photos.size() - 1).getImage() == null) {
                                    photos.remove(photos.size() - 1);
                                    photoPaths.remove(photoPaths.size() - 1);
                                }
                                PhotoBitmaps.nextPathIndex += 1;
                            }

                        } catch (Exception e) {
                            // An exception leaves the cursor unchanged, so the next pass retries
                            // the same path.
                            e.printStackTrace();
                        }
                    } else {
                        // All paths are consumed. Message 0 lets the UI thread add the add slot,
                        // refresh the grid and reset PhotoBitmaps, and the loop ends here.
                        Message message = new Message();
                        message.what = 0;
                        uiHandler.sendMessage(message);
                        break;
                    }
                    }
                }
            }
        };

        // 在新线程中处理所选图片
        new Thread(viewLoader).start();
    }

    /**
     * idx must be a valid grid index. Drops the upload task by its path, then both list entries,
     * and appends an add slot when fewer than maxPhotos entries remain and the last one is a
     * picture. Example: five pictures, remove index 2, leaves four pictures plus an add slot. If
     * the lists become empty, no slot is added.
     */
    public void removePhoto(int idx) {
        synchronized (photoLock) {
        String path = photoPaths.get(idx);
        photoAdapter.removeUploadTask(path);
        photos.remove(idx);
        photoPaths.remove(idx);

        if (photos.size() > 0 && photos.size() < maxPhotos) {
            if (photos.get(photos.size() - 1).getImage() != null) {
                ImageHolder imageHolder = new ImageHolder();
                imageHolder.setImage(null);
                photos.add(imageHolder);
                photoPaths.add("");
            }
        }

        photoAdapter.setNewData(photos);
        }
    }

    /**
     * Warns while typing when the offer exceeds twice the guide price. It only warns; the publish
     * check repeats the same test.
     */
    class OfferTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // 判断输入的期望价是否高出指导价100%
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean isOfferPrice = offerEdit.getText().length() > 0;
            try {
                // Example: with a guide price of 15, typing 31 shows the toast, and each further
                // keystroke shows it again while the value stays above 30.
                if (isOfferPrice && Double.valueOf(Double.parseDouble(offerEdit.getText().toString())) > marketPrice * 2) {
                    AppContext.showToast("期望价不能高出指导价100%哦~");
                }
            } catch (NumberFormatException e) {
                // 输入尚不是有效数字时不提示
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Created as an activity field, so it handles messages on the main thread. The loader here
     * sends 0 to finish a batch and 3 to show the wait dialog; code 2 shows a publishing loader
     * and 4 a duplicate-image toast.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    synchronized (photoLock) {
                    // With no pictures, the cursor is forced to 1 so an add slot is still
                    // appended. A slot is appended when the cursor is above 0 and fewer than
                    // maxPhotos entries exist. After that, the cursor and
                    // PhotoBitmaps.selectedPaths are reset so later picks start from 0.
                    if (photos.size() == 0) {
                        PhotoBitmaps.nextPathIndex = 1;
                    }

                    if (PhotoBitmaps.nextPathIndex > 0 && photos.size() < maxPhotos) {
                        ImageHolder imageHolder = new ImageHolder();
                        imageHolder.setImage(null);
                        photos.add(imageHolder);
                        photoPaths.add("");
                    }

                    photoAdapter.setNewData(photos);
                    PhotoBitmaps.nextPathIndex = 0;
                    PhotoBitmaps.selectedPaths.clear();
                    }
                    dismissLoadingDialog();
                    // The loader has already left its loop after posting this message; this also
                    // stops an immediate restart from running.
                    isActive = false;
                    break;

                case 2:
                    showLoadingDialog("新动态发布中...");
                    break;

                case 3:
                    dialogShowing = true;
                    showLoadingDialog("请稍后...");
                    break;

                case 4:
                    AppContext.showToast("图片不能重复哦~");
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Parameters carry the ids and texts gathered in onClick. Without a network only a toast is
     * shown; otherwise a loader appears and the sale is posted, and both callbacks dismiss the
     * loader first.
     */
    private void submitPublish(String carTypId, String carbrandId, String carmodelId, String carstyleId, String carimages, String vbodycolourids, String vsaddyids, String vprice, String villageid, String areaid, String remarks, String expire) {
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(activityRef.getResources().getString(
                    R.string.tip_no_internet));
        } else {

            dialogShowing = true;
            showLoadingDialog("车源发布中，请稍后...");

            UserApi.createCarSale(carTypId, carbrandId + "", carmodelId + "", carstyleId + "", carimages, vbodycolourids + "", vsaddyids + "", vprice, villageid + "", areaid + "", remarks, expire, new HttpCallback() {

                @Override
                public void onError(int httpStatusCode,
                              Call response,
                              Exception error) {
                    LogUtils.log("发布车源 onError", " == " + (error != null ? error.getMessage() : null));
                    dismissLoadingDialog();

                    // Starts from an empty ApiResult and, when an error exists, parses its message
                    // as JSON. The parsed message is shown if present, otherwise the generic
                    // service error text.
                    ApiResult result = new ApiResult();
                    if (error != null) {
                        result = JsonParser.parseResult(error.getMessage());
                    }

                    if (!UserApi.checkResponseCode(activityRef,
                            httpStatusCode, result.getMessage(), "")) {
                    } else {
                        if (httpStatusCode == 404) {

                        }
                    }

                    if (!StringUtils.isEmpty(result.getMessage())) {
                        AppContext.showToast(result.getMessage());
                    } else {
                        AppContext.showToast(PublishCarSourceActivity.this.getResources().getString(
                                R.string.service_exception));
                    }
                }

                @Override
                public void onResponse(int httpStatusCode,
                              String response) {
                    LogUtils.log("发布车源", "httpStatusCode == " + httpStatusCode + " // response == " + response);
                    dismissLoadingDialog();

                    ApiResult result = JsonParser.parseResult(response);

                    try {
                        // A true result from checkResponseCode keeps the user on this screen with
                        // the server message. A false result with 404 does the same, and any other
                        // false result counts as success.
                        if (UserApi.checkResponseCode(activityRef,
                                httpStatusCode, "", response)) {
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                AppContext.showToast(result.getMessage());
                            } else {
                                AppContext.showToast(PublishCarSourceActivity.this.getResources().getString(
                                        R.string.service_exception));
                            }
                        } else {
                            if (httpStatusCode == 404) {
                                if (!StringUtils.isEmpty(result.getMessage())) {
                                    AppContext.showToast(result.getMessage());
                                } else {
                                    AppContext.showToast(PublishCarSourceActivity.this.getResources().getString(
                                            R.string.service_exception));
                                }
                            } else {

                                // On success, opens the success screen with publishType, closes
                                // the car type, brand, model and style pickers still on
                                // ActivityStack, then finishes this screen.
                                Intent sucessIntent = new Intent(PublishCarSourceActivity.this, PublishSucessActivity.class);
                                sucessIntent.putExtra("publishType", publishType);
                                startActivity(sucessIntent);
                                ActivityStack.getInstance().finishByClass(CarTypeActivity.class);
                                ActivityStack.getInstance().finishByClass(SelectBrandActivity.class);
                                ActivityStack.getInstance().finishByClass(SelectCarModelActivity.class);
                                ActivityStack.getInstance().finishByClass(SelectCarStyleActivity.class);
                                finish();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // If parsing or checking throws, a 2xx status is still treated as success
                        // and follows the same closing steps.
                        if (httpStatusCode >= 200 && httpStatusCode < 300) {


                            Intent sucessIntent = new Intent(PublishCarSourceActivity.this, PublishSucessActivity.class);
                            sucessIntent.putExtra("publishType", publishType);
                            startActivity(sucessIntent);
                            ActivityStack.getInstance().finishByClass(CarTypeActivity.class);
                            ActivityStack.getInstance().finishByClass(SelectBrandActivity.class);
                            ActivityStack.getInstance().finishByClass(SelectCarModelActivity.class);
                            ActivityStack.getInstance().finishByClass(SelectCarStyleActivity.class);
                            finish();

                        }
                    }
                }
            });
        }

    }

    /**
     * Positive button of the back-key dialog: dismisses it and finishes the activity, after which
     * onDestroy recycles the thumbnails.
     */
    class ExitConfirmListener implements
            DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            PublishCarSourceActivity.this.finish();
        }
    }
}
