/*
 * Lets the user fill in a car search request for a chosen car and send it to the server. onCreate
 * binds the views, reads the car and guide price from the launching Intent, wires click listeners
 * and fonts, and registers with EventBus. Clicks on each row open a picker screen or a bottom
 * list, and the picked colour, city, area and term values come back through onDataSynEvent into
 * the id fields and labels. Publish validates those fields, asks for confirmation, and publishCar
 * posts them through UserApi.createCarBuy; on success it opens PublishSucessActivity and finishes
 * the car selection screens and itself.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import com.dordavio.chaoshi.app.model.OptionItem;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;

/**
 * @类描述：发布寻车
 */
public class PublishSearchCarActivity extends BaseAppCompatActivity implements View.OnClickListener{
    protected static final String logTag = PublishSearchCarActivity.class
            .getSimpleName();
    /**
     * Set in initTitleBar and cleared in onDestroy; the network error callback checks it for null
     * to skip work once the activity is gone, and it supplies resources for toasts.
     */
    private PublishSearchCarActivity activityInstance;
    /**
     * Created on the first term row click and reused afterwards; loadOptions refills its data
     * before each show.
     */
    private BottomListDialog termDialog;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.car_source_layout)
    RelativeLayout carSourceLayout;
    @Bind(R.id.car_source_tv)
    TextView carSourceTv;
    @Bind(R.id.car_source_constant_tv)TextView carSourceConstantTv;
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
    @Bind(R.id.license_place_tv)
    TextView licensePlaceTv;
    @Bind(R.id.area_layout)
    RelativeLayout areaLayout;
    @Bind(R.id.area_tv)
    TextView areaTv;
    @Bind(R.id.term_layout)
    RelativeLayout termLayout;
    @Bind(R.id.term_tv)
    TextView termTv;
    @Bind(R.id.publish_btn_tv)
    TextView publishBtnTv;
    @Bind(R.id.remarks_constant_tv)TextView remarksConstantTv;
    @Bind(R.id.offer_constant_tv)TextView offerConstantTv;
    @Bind(R.id.market_price_tv)TextView marketPriceTv;
    @Bind(R.id.unit_tv)TextView unitTv;
    @Bind(R.id.remarks_edit)EditText remarksEdit;
    @Bind(R.id.offer_edit)EditText offerEdit;
    @Bind(R.id.area_constant_tv)TextView areaConstantTv;
    @Bind(R.id.term_constant_tv)TextView termConstantTv;
    @Bind(R.id.license_place_constant_tv)TextView licensePlaceConstantTv;
    @Bind(R.id.offer_layout)RelativeLayout offerLayout;

    /**
     * Display names of the chosen car; they are only joined with spaces into carSourceTv, while
     * the matching ids are what publishCar sends.
     */
    private String carType, carBrand, carModel, carStyle;
    /**
     * -1 marks "not chosen". initTitleBar overwrites the four car ids with 0 when an extra is
     * missing, so only the color, city and area ids keep -1 for the publish checks.
     */
    private int carTypeId = -1, carBrandId = -1, carModelId = -1, carStyleId = -1;
    /**
     * Filled only from onDataSynEvent; publishing is refused while any of these is still below
     * zero.
     */
    private int surfaceColorId = -1, interiorColorId = -1;
    private int cityId = -1,areaId = -1;
    /**
     * Read from the launch Intent with a default of 0 and passed on unchanged to
     * PublishSucessActivity after a successful publish.
     */
    private int publishType;

    /**
     * Guide price read from the Intent extra market_price; a missing extra yields 0.0.
     */
    private Double marketPrice;//指导价

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, since binding looks each view up
        // in this layout.
        setContentView(R.layout.publish_search_car_layout);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
        // Binding must precede initTitleBar, setListeners and applyFonts, all of which dereference
        // the bound views.
        ButterKnife.bind(this);

        initTitleBar();
        setListeners();
        applyFonts();

        //注册Eventbus
        EventBus.getDefault().register(this);
        // EventBus registration is what lets onDataSynEvent receive picker results; onDestroy
        // unregisters and removes the activity from ActivityStack as the matching pair.
        ActivityStack.getInstance().push(this);
    }

    /**
     * Applies the FontHelper typeface to every label in the array and then, in separate calls, to
     * the two input fields.
     */
    private void applyFonts(){
        TextView[] views = {tvTitle, carSourceConstantTv, carSourceTv, surfaceTv, surfaceColorTv, interiorTv,
                interiorColorTv, licensePlaceConstantTv, licensePlaceTv, areaConstantTv, areaTv, offerConstantTv
                , unitTv, termConstantTv, termTv, publishBtnTv, marketPriceTv, remarksConstantTv};
        for (int i = 0;i < views.length;i++){
            FontHelper.getInstance(this).applyTo(views[i]);
        }
        FontHelper.getInstance(this).applyTo(offerEdit);
        FontHelper.getInstance(this).applyTo(remarksEdit);
    }

    /**
     * Besides the title bar, this reads every launch extra and sets up the offer watcher and the
     * remarks background, so it runs once after binding and before the user can interact.
     */
    public void initTitleBar() {
        activityInstance = this;
        publishType = getIntent().getIntExtra("publishType", 0);

        carTypeId = getIntent().getIntExtra("carTypeId", 0);
        carBrandId = getIntent().getIntExtra("carBrandId", 0);
        carModelId = getIntent().getIntExtra("carModelId", 0);
        carStyleId = getIntent().getIntExtra("carStyleId", 0);
        // A missing string extra leaves the name null, and the concatenation below then shows the
        // word null in its place.
        carType = getIntent().getStringExtra("carType");
        carBrand = getIntent().getStringExtra("carBrand");
        carModel = getIntent().getStringExtra("carModel");
        carStyle = getIntent().getStringExtra("carStyle");

        marketPrice = getIntent().getDoubleExtra("market_price", 0);
        LogUtils.log("carOriginalPrice"," ======== "+marketPrice);
        // The Double is printed in Java's default form, so 12.5 shows as (指导价:12.5万) and a missing
        // extra as (指导价:0.0万).
        marketPriceTv.setText("(指导价:"+marketPrice+"万"+")");

        //价格变化监听器
        OfferTextWatcher mTextWatcher = new OfferTextWatcher();
        // The offer value is read directly from offerEdit only when publish is clicked.
        offerEdit.addTextChangedListener(mTextWatcher);


        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        tvTitle.setText(R.string.publish_search_car_text);
        carSourceTv.setText(carType+" "+carBrand+" "+carModel+" "+carStyle);

        // The cast assumes the remarks field's background is a GradientDrawable; any other
        // drawable type throws ClassCastException here and aborts onCreate.
        GradientDrawable drawableBacheckSlack  = (GradientDrawable)remarksEdit.getBackground();
        int color = Color.parseColor("#FFFFFF");
        // Fills the background white and gives it a light grey outline whose width is
        // StringUtils.dpToPx of 1.0F for this context.
        int color2 = Color.parseColor("#DDDDDD");
        //设置背景颜色
        drawableBacheckSlack.setColor(color);
        //设置描边
        drawableBacheckSlack.setStroke(StringUtils.dpToPx(this, 1.0F), color2);
    }


    /**
     * 期望售价输入监听器
     */
    class OfferTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    //使用注解Subscribe,并指定线程模型为MAIN
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(FilterOptions event) {
        // ThreadMode.MAIN delivers events on the main thread, so views are updated directly.
        // getPageSize selects which field the event fills, getPage carries the id and getKeyword
        // the label. A null event, pageSize 6 and any unlisted value leave everything unchanged.
        if (event == null) {
            return;
        }
        // Example: an event with pageSize 2, page 15 and keyword 白色 sets surfaceColorId to 15 and
        // shows 白色; pageSize 3 does the same for the interior colour.
        if (event.getPageSize() == 2) {
            surfaceColorId = event.getPage();
            surfaceColorTv.setText(event.getKeyword());
        } else if (event.getPageSize() == 3) {
            interiorColorId = event.getPage();
            interiorColorTv.setText(event.getKeyword());
        } else if (event.getPageSize() == 4) {
            areaId = event.getPage();
            areaTv.setText(event.getKeyword());
        } else if (event.getPageSize() == 5) {
            // The term event stores no id; publishing later reads the term back from this label's
            // text.
            termTv.setText(event.getKeyword());
        } else if (event.getPageSize() == 0) {//上牌地点
            // For the licence city, cityId takes the page value while the label joins keyword and
            // sortOrder with a space.
            cityId = event.getPage();
            licensePlaceTv.setText(event.getKeyword() + " " + event.getSortOrder());
            LogUtils.log("cityId", " ============ " + cityId);
            LogUtils.log("event.getName1()", " ============= " + event.getSortOrder());
        } else if (event.getPageSize() == 6) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an Intent carrying carTypeId of zero or more replaces the car; when the extra is
        // absent, the default -1 fails the test and the current selection is kept.
        if (intent.getIntExtra("carTypeId", -1)>-1){
            //车型
            carTypeId = intent.getIntExtra("carTypeId", 0);
            // Only the car ids, names and guide price are replaced; colour, city, area and term
            // choices made earlier keep their values.
            carBrandId = intent.getIntExtra("carBrandId", 0);
            carModelId = intent.getIntExtra("carModelId", 0);
            carStyleId = intent.getIntExtra("carStyleId", 0);
            carType = intent.getStringExtra("carType");
            carBrand = intent.getStringExtra("carBrand");
            carModel = intent.getStringExtra("carModel");
            carStyle = intent.getStringExtra("carStyle");

            //指导价
            marketPrice = intent.getDoubleExtra("market_price", 0);
            // Same label format as in initTitleBar, refreshed for the newly chosen car.
            marketPriceTv.setText("(指导价:"+marketPrice+"万"+")");
            carSourceTv.setText(carType+" "+carBrand+" "+carModel+" "+carStyle);
        }
    }

    /**
     * Only these eight views react to taps, and all share onClick, which dispatches on view id.
     */
    private void setListeners() {
        ivMenu.setOnClickListener(this);
        carSourceLayout.setOnClickListener(this);
        surfaceLayout.setOnClickListener(this);
        interiorLayout.setOnClickListener(this);
        licensePlaceLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        termLayout.setOnClickListener(this);
        publishBtnTv.setOnClickListener(this);
    }

    /**
     * Rows open a picker Activity without requesting a result; chosen values are applied only
     * through onDataSynEvent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_menu:
                finish();
                break;
            case R.id.car_source_layout:
                Intent intent1 = new Intent(PublishSearchCarActivity.this, CarTypeActivity.class);
                startActivity(intent1);
                break;
            case R.id.surface_layout:
                Intent colorIntent = new Intent(PublishSearchCarActivity.this, SelectCarColorActivity.class);
                // The two colour rows differ only in colorType, 0 here and 1 for the interior;
                // both pass the current carStyleId, which is 0 when no style extra arrived.
                colorIntent.putExtra("colorType", 0);
                colorIntent.putExtra("carStyleId", carStyleId);
                startActivity(colorIntent);
                break;
            case R.id.interior_layout:
                Intent colorIntent2 = new Intent(PublishSearchCarActivity.this, SelectCarColorActivity.class);
                colorIntent2.putExtra("colorType", 1);
                colorIntent2.putExtra("carStyleId", carStyleId);
                startActivity(colorIntent2);
                break;
            case R.id.license_place_layout:
                Intent cityIntent = new Intent(PublishSearchCarActivity.this, SelectProvinceActivity.class);
                cityIntent.putExtra("isShowArea", true);
                // The province picker starts from the default city code and name held in
                // AppContext.
                cityIntent.putExtra("cityId", AppContext.getInstance().defaultCityCode);
                cityIntent.putExtra("cityName", AppContext.getInstance().defaultCityName);
                startActivity(cityIntent);
                break;
            case R.id.area_layout:
                Intent rangeIntent = new Intent(PublishSearchCarActivity.this, SelectAreaActivity.class);
                startActivity(rangeIntent);
                break;
            case R.id.term_layout:
                // Created lazily; loadOptions must run before show so the dialog holds the term
                // list.
                if (termDialog == null) {
                    termDialog = new BottomListDialog(this);
                }
                loadOptions(5);
                termDialog.show();
                break;
            case R.id.publish_btn_tv:
                // Offer and remarks are final locals so the confirm button's listener can still
                // use them after this method returns.
                final String offer = offerEdit.getText().toString();
                String days = termTv.getText().toString();
                // Strips the unit suffix, e.g. 7天 becomes 7; an empty result stops publishing
                // below.
                days = days.replace("天","").replace("小时","");
                final String remarks = remarksEdit.getText().toString();

                // Checks run in a fixed order and stop at the first failure with one toast:
                // exterior colour, interior colour, city, area, term, then offer.
                if (surfaceColorId < 0){
                    AppContext.showToast("请选择车辆外观颜色");
                    return;
                }
                if (interiorColorId < 0){
                    AppContext.showToast("请选择车辆内饰颜色");
                    return;
                }
                if (cityId < 0){
                    AppContext.showToast("请选择车辆上牌地点");
                    return;
                }
                if (areaId < 0){
                    AppContext.showToast("请选择车辆区域要求");
                    return;
                }
                if (StringUtils.isEmpty(days)){
                    AppContext.showToast("请选择寻车有效期");
                    return;
                }
                //期望售价不为空，检查售价是否为0，若为0，不允许发布寻单
                if (!StringUtils.isEmpty(offer)){
                    // The offer is optional, but when given it must parse as a double and not
                    // equal 0, so abc and 0.00 are both rejected while 25 passes.
                    if (offer.length() > 0){
                        Double offerDouble;
                        try {
                            offerDouble = Double.valueOf(Double.parseDouble(offer));
                        } catch (NumberFormatException e) {
                            AppContext.showToast("请输入正确的期望价");
                            return;
                        }
                        if (offerDouble.doubleValue() == 0){
                            AppContext.showToast("期望价不能为0哦~");
                            return;
                        }
                    }
                }

                // dialogStyle is a static field on ConfirmDialog, so this assignment is shared
                // state and is made before the dialog is created.
                ConfirmDialog.dialogStyle = 0;
                ConfirmDialog dialog = DialogFactory.createConfirmDialog(PublishSearchCarActivity.this);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setMessage("确定要发布吗？");
                // days was reassigned above, so a final copy is needed before the anonymous
                // listener can capture it.
                final String finalDays = days;
                dialog.setPositiveButton(R.string.sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                // Only the positive button publishes; ids become strings through
                                // concatenation, so 7 becomes "7". Cancel has a null listener and
                                // triggers nothing further.
                                publishCar(carTypeId+"", carBrandId+"", carModelId+"",carStyleId+"",
                                        surfaceColorId+"",interiorColorId+"",offer, cityId+"",areaId+"",remarks, finalDays);
                                dialog.dismiss();
                            }
                        });
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.show();
                break;
        }
    }

    /**
     * Builds five OptionItem rows: region names by default, durations when optionType is 5. Item
     * ids are 2018 plus the index, so 1天 gets 2018 and 30天 gets 2022.
     */
    private void loadOptions(int optionType) {
        List<OptionItem> data = new ArrayList<OptionItem>();

        String[] nameArr = {"全国", "东区", "南区", "西区", "北区"};

        if (optionType == 5) {
            nameArr = new String[]{"1天", "3天", "7天", "15天", "30天"};
        }

        for (int i = 0; i < nameArr.length; i++) {
            OptionItem item = new OptionItem();
            item.setId(2018 + i);
            item.setName(nameArr[i]);
            data.add(item);
        }

        // The dialog exists only after the first term click; before that, the list is built and
        // dropped.
        if (termDialog != null) {
            termDialog.setData(optionType, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回键关闭
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish() is called and the key still goes to super.onKeyDown, whose return value is
            // passed back.
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing this makes a late onError callback return early after the screen is destroyed.
        activityInstance = null;
        //反注册Eventbus
        EventBus.getDefault().unregister(this);
        // Pairs with the push in onCreate, as the EventBus unregister pairs with register.
        ActivityStack.getInstance().finish(this);
    }

    /**
     * 发布寻车
     * @param carTypeId
     * @param carBrandId
     * @param carModelId
     * @param carStyleId
     * @param surfaceColorId
     * @param interiorColorId
     * @param hopePrice
     * @param cityId
     * @param areaId
     * @param remakes
     * @param validityo
     */
    private void publishCar(String carTypeId, String carBrandId, String carModelId, String carStyleId,String surfaceColorId,
                            String interiorColorId, String hopePrice, String cityId, String areaId, String remakes,String validityo) {

        // Without a network, only a toast is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable()) {
            AppContext.showToast(activityInstance.getResources().getString(R.string.tip_no_internet));
        } else {
            // dialogShowing is an inherited field, set true just before the loading dialog
            // appears; each callback dismisses that dialog first.
            dialogShowing = true;
            showLoadingDialog("寻车发布中，请稍后...");

            UserApi.createCarBuy(carTypeId,
                    carBrandId + "",
                    carModelId + "",
                    carStyleId+"",
                    surfaceColorId + "",
                    interiorColorId + "",
                    hopePrice,
                    cityId + "",
                    areaId+"",
                    remakes,
                    validityo,
                    new HttpCallback() {
                        @Override
                        public void onError(int httpStatusCode,
                                            Call response, Exception e) {
                            LogUtils.log("发布寻车 onError", " == " + e.getMessage());
                            dismissLoadingDialog();
                            // After dismissing the loader it returns if the activity was
                            // destroyed. Otherwise it parses the exception message as an ApiResult
                            // and toasts that message, or the generic service_exception text when
                            // the message is empty.
                            if (activityInstance == null) {
                                return;
                            }
                            ApiResult result = new ApiResult();
                            if (e != null) {
                                result = JsonParser.parseResult(e.getMessage());
                            }
                            if (UserApi.checkResponseCode(activityInstance, httpStatusCode,
                                    result.getMessage(), "")) {
                            } else if (httpStatusCode == 404) {
                            }
                            if (!StringUtils.isEmpty(result.getMessage())) {
                                AppContext.showToast(result.getMessage());
                            } else {
                                AppContext.showToast(activityInstance.getResources().getString(R.string.service_exception));
                            }
                        }

                        @Override
                        public void onResponse(int httpStatusCode, String responseString) {
                            LogUtils.log("发布寻车", "httpStatusCode == " + httpStatusCode +
                                    " // response == " + responseString);
                            dismissLoadingDialog();
                            // The body is parsed before the status checks so its message can be
                            // shown on the failure paths.
                            ApiResult result = JsonParser.parseResult(responseString);

                            try {
                                // A true result from checkResponseCode is handled as failure, as
                                // is status 404; every other outcome counts as success.
                                if (UserApi.checkResponseCode(activityInstance, httpStatusCode, "", responseString)) {
                                    if (!StringUtils.isEmpty(result.getMessage())) {//发布寻车失败提示
                                        AppContext.showToast(result.getMessage());
                                    } else{
                                        AppContext.showToast(PublishSearchCarActivity.this.getResources().getString(R.string.service_exception));
                                    }
                                } else if (httpStatusCode == 404) {//发布寻车失败提示
                                    if (!StringUtils.isEmpty(result.getMessage())) {
                                        AppContext.showToast(result.getMessage());
                                    } else {
                                        AppContext.showToast(PublishSearchCarActivity.this.getResources().getString(R.string.service_exception));
                                    }
                                }else{//发布寻车成功
                                    // Success opens the success screen with publishType, closes
                                    // the four car selection screens held in ActivityStack, then
                                    // finishes this activity.
                                    Intent intent = new Intent(PublishSearchCarActivity.this, PublishSucessActivity.class);
                                    intent.putExtra("publishType", publishType);
                                    startActivity(intent);
                                    ActivityStack.getInstance().finishByClass(CarTypeActivity.class);
                                    ActivityStack.getInstance().finishByClass(SelectBrandActivity.class);
                                    ActivityStack.getInstance().finishByClass(SelectCarModelActivity.class);
                                    ActivityStack.getInstance().finishByClass(SelectCarStyleActivity.class);
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If anything in the try block throws, a status from 200 to 299
                                // still takes the success path, e.g. 201 navigates on while 500
                                // does nothing further.
                                boolean flag =  httpStatusCode >= 200 && httpStatusCode < 300;
                                if (flag){//发布寻车成功
                                    Intent intent = new Intent(PublishSearchCarActivity.this, PublishSucessActivity.class);
                                    intent.putExtra("publishType", publishType);
                                    startActivity(intent);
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
}
