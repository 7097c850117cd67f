/*
 * Shows the region explanation screen: the name of each of up to four regions, and under each name
 * the provinces that belong to it. The region and province lists are read from an AreaCache. When
 * both are present, fillAreaInfo matches provinces to regions by parent id and writes the joined
 * names into the text views. Nothing is fetched here, so the screen only shows data already in
 * that cache. If either list is absent, the text views are left unset. Back, by button or by key,
 * finishes the activity.
 */
package com.dordavio.chaoshi.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.cache.AreaCache;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.Province;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;

import java.util.List;

/**
 * ===============================================================
 * 类的描述：区域说明
 * ===============================================================
 */
public class AreaExplainActivity extends BaseAppCompatActivity implements View.OnClickListener {

    protected static final String simpleName = AreaExplainActivity.class.getSimpleName();
    private AreaExplainActivity activity;

    @Bind(R.id.tv_title)
    TextView tvTitle;//标题
    @Bind(R.id.iv_menu)
    ImageView ivMenu;//返回按钮
    @Bind(R.id.iv_search)
    ImageView ivSearch;//搜索按钮
    @Bind(R.id.right_tv)
    TextView rightTv;
    //东部区域
    @Bind(R.id.east_area_name_tv)
    TextView eastAreaNameTv;
    @Bind(R.id.east_area_infor_tv)
    TextView eastAreaInforTv;
    //南部区域
    @Bind(R.id.south_area_name_tv)
    TextView southAreaNameTv;
    @Bind(R.id.south_area_infor_tv)
    TextView southAreaInforTv;
    //西部区域
    @Bind(R.id.west_area_name_tv)
    TextView westAreaNameTv;
    @Bind(R.id.west_area_infor_tv)
    TextView westAreaInforTv;
    //北部区域
    @Bind(R.id.north_area_name_tv)
    TextView northAreaNameTv;
    @Bind(R.id.north_area_infor_tv)
    TextView northAreaInforTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_explain_layout);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
        // Binding has to follow setContentView and come before initViews and applyFonts, since
        // both use the bound fields.
        ButterKnife.bind(this);
        initViews();
        applyFonts();
        ActivityStack.getInstance().push(this);
    }

    /**
     * Only the title is passed to FontHelper; the eight region text views are not.
     */
    private void applyFonts() {
        TextView[] tv = {tvTitle};
        for (int i = 0; i < tv.length; i++) {
            FontHelper.getInstance(this).applyTo(tv[i]);
        }
    }

    /**
     * Sets up the title bar and the back listener, then loads the region data, so everything the
     * screen shows is set before onCreate returns.
     */
    public void initViews() {
        activity = this;

        //初始化标题栏
        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        rightTv.setVisibility(View.GONE);
        ivMenu.setOnClickListener(this);
        tvTitle.setText(R.string.area_detail_text);
        loadAreas();
    }

    private void loadAreas() {
        // The cache is opened under the name area_privince_city, and the two lists are read under
        // the keys areaData and provinceData. The casts expect those entries to hold lists of
        // Province.
        AreaCache cache = new AreaCache(getApplicationContext(),"area_privince_city");
        List<Province> areaList = (List<Province>)cache.get("areaData");//大区数据
        List<Province> provinceList = (List<Province>)cache.get("provinceData");//省份数据
        // Both lists are needed because provinces are only shown grouped under a region. If either
        // is missing, the method returns and no region text is set.
        if (areaList == null || provinceList == null) {
            return;
        }
        fillAreaInfo(areaList,provinceList);

    }

    /**
     * For region index i from 0 to 3 (east, south, west, north), the region's name is written at
     * once. Every province whose parent id equals that region's id is then appended to that
     * region's string. Example: region 0 has id 10, and the provinces are A (parent 10), B (parent
     * 20) and C (parent 10); the east name is set and eastArea becomes A、C. Regions past the
     * fourth match no branch and show nothing. With fewer than four regions, the remaining views
     * are untouched.
     */
    private void fillAreaInfo(List<Province> areaList, List<Province> provinceList) {
        String eastArea = "";
        String southArea = "";
        String westArea = "";
        String northArea = "";
        for (int i = 0; i < areaList.size(); i++) {
            Province area = areaList.get(i);
            if (i == 0) {
                eastAreaNameTv.setText(area.getAreaName());
            } else if (i == 1) {
                southAreaNameTv.setText(area.getAreaName());
            } else if (i == 2) {
                westAreaNameTv.setText(area.getAreaName());
            } else if (i == 3) {
                northAreaNameTv.setText(area.getAreaName());
            }

            for (int j=0;j<provinceList.size();j++) {
                Province province = provinceList.get(j);
                if (i == 0) {
                    if (province.getParentId() == area.getAreaId()) {
                        // The empty check decides whether a separator is needed. The first match
                        // is taken as is and later ones are joined with 、, so the result has no
                        // leading separator.
                        if (StringUtils.isEmpty(eastArea)) {
                            eastArea = province.getAreaName();
                        } else {
                            eastArea = eastArea+"、"+province.getAreaName();
                        }
                    }
                } else if (i == 1) {
                    if (province.getParentId() == area.getAreaId()) {
                        if (StringUtils.isEmpty(southArea)) {
                            southArea = province.getAreaName();
                        } else {
                            southArea = southArea+"、"+province.getAreaName();
                        }
                    }
                } else if (i == 2) {
                    if (province.getParentId() == area.getAreaId()) {
                        if (StringUtils.isEmpty(westArea)) {
                            westArea = province.getAreaName();
                        } else {
                            westArea = westArea+"、"+province.getAreaName();
                        }
                    }
                } else if (i == 3) {
                    if (province.getParentId() == area.getAreaId()) {
                        if (StringUtils.isEmpty(northArea)) {
                            northArea = province.getAreaName();
                        } else {
                            northArea = northArea+"、"+province.getAreaName();
                        }
                    }
                }
            }
        }
        // A detail view is written only when at least one province matched, so a region without
        // provinces keeps whatever text its view already has.
        if (!StringUtils.isEmpty(eastArea)) {
            eastAreaInforTv.setText(eastArea);
        }
        if (!StringUtils.isEmpty(southArea)) {
            southAreaInforTv.setText(southArea);
        }
        if (!StringUtils.isEmpty(westArea)) {
            westAreaInforTv.setText(westArea);
        }
        if (!StringUtils.isEmpty(northArea)) {
            northAreaInforTv.setText(northArea);
        }
    }
    
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu://返回
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As on the about screen, finish runs first, and the key is then passed on to the
        // superclass, whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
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
        activity = null;
        ActivityStack.getInstance().finish(this);
    }
}
