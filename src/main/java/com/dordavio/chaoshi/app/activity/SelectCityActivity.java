/*
 * Lists the cities of one province grouped by initial letter and reports the pick back over
 * EventBus. The list is not fetched here: onCreate registers for events, and onDataSynEvent passes
 * the items of a FilterOptions event with page size 11 to processCities. That method tags each
 * city with a letter, appends it to cities, sorts the list and hands it to the adapter. The side
 * bar scrolls to the first city of a touched letter. A tapped city reaches emit, which posts a new
 * FilterOptions with the province and city, closes SelectProvinceActivity and this screen.
 */
package com.dordavio.chaoshi.app.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.adapter.SelectCityAdapter;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.ContactAzComparator;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.manager.PinyinHelper;
import com.dordavio.chaoshi.app.model.City;
import com.dordavio.chaoshi.app.model.FilterOptions;
import com.dordavio.chaoshi.app.ui.empty.EmptyLayout;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.ViewCacheUtils;
import com.dordavio.chaoshi.app.widget.SelectBrandSideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectCityActivity extends BaseAppCompatActivity
        implements View.OnClickListener, VarargsListener {

    protected static final String TAG = SelectCityActivity.class.getSimpleName();

    @Bind(R.id.error_layout)
    EmptyLayout mErrorLayout;
    @Bind(R.id.recyclerview)
    XRecyclerView mRecyclerView;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.dialog)
    TextView dialog;
    @Bind(R.id.sidebar)
    SelectBrandSideBar sideBar;
    /**
     * Only serves the fallback in processCities; the main conversion uses PinyinHelper's static
     * method.
     */
    private PinyinHelper initialHelper;
    private ContactAzComparator comparator;
    /**
     * After sorting this is the same list object as cities, since sortCities sorts in place.
     */
    private List<City> sortedCities;
    private SelectCityAdapter adapter;
    private List<City> cities = new ArrayList<City>();
    public Map<View, int[]> viewPositions = new HashMap<View, int[]>();
    private SelectCityActivity activity;
    private String provinceName;// 省份名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_layout);
        setLoadingEnabled(false);//禁用页面数据加载进度
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
        ButterKnife.bind(this);
        initTitleBar();
        applyFonts();
        // Registers after initTitleBar has built the adapter that onDataSynEvent fills; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        ActivityStack.getInstance().push(this);
    }

    /**
     * 自定义字体样式
     */
    private void applyFonts() {
        TextView[] views = {tvTitle};
        for (int i = 0; i < views.length; i++) {
            FontHelper.getInstance(this).applyTo(views[i]);
        }
    }

    public void initTitleBar() {
        activity = this;
        provinceName = getIntent().getStringExtra("provinceName");

        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        ivMenu.setOnClickListener(this);
        // The province name from the intent is the title and is later posted back as the keyword
        // in emit; it is null if the extra is missing.
        tvTitle.setText(provinceName);

        initialHelper = new PinyinHelper();
        comparator = new ContactAzComparator();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mRecyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new SelectCityAdapter(this);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);

        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);

        sideBar.setSideList(1);
        sideBar.setVisibility(View.VISIBLE);

        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SelectBrandSideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // Only the first character of the touched label is used to look up a row.
                Character c = s.charAt(0);
                int position = getLetterPosition(c);
                // The cast holds because GridLayoutManager extends LinearLayoutManager; a letter
                // with no city scrolls nowhere, and the ↑ label returns to the top.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (position != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(position, 0);
                } else if (s.equals("↑")) {
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });
    }

    /**
     * A linear scan for the first city whose azString equals the letter, which after sorting is
     * the start of that letter's group; with letters A, A, B the letter B gives 2, and a letter
     * not present gives -1.
     */
    private int getLetterPosition(Character c) {
        int position = -1;
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getAzString().equals("" + c)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Checks only cities already added, so during processCities the first city of a letter in
     * input order counts as new and later ones as repeats; an empty list makes every letter new.
     */
    private boolean isNewLetter(String area) {
        if (cities.size() > 0) {
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).getAzString().equals(area)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Collections.sort orders the list in place, so sortedCities and the passed list are the same
     * object afterwards.
     */
    private void sortCities(List<City> list) {
        sortedCities = list;
        Collections.sort(sortedCities, comparator);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(FilterOptions options) {
        if (options != null) {
            // Events with any other page size are ignored, as is a null event.
            if (options.getPageSize() == 11) {
                processCities(options.getItems());// 处理城市数据
            }
        }
    }

    /**
     * 处理城市数据
     */
    private void processCities(List<City> data) {
        // Cities are appended to the existing list without clearing it, so each matching event
        // adds to what is already shown.
        for (int i = 0; i < data.size(); i++) {
            City bean = data.get(i);
            String pinyin;
            try {
                // If PinyinHelper throws, only the first character of the name is converted, using
                // initialHelper.
                pinyin = PinyinHelper.toPinyinAbbreviation(bean.getAreaName());
            } catch (Exception e) {
                e.printStackTrace();
                pinyin = initialHelper.toPinyin(bean.getAreaName().substring(0, 1));
            }
            String letter = null;
            if (pinyin != null) {
                // The first letter of the abbreviation is upper-cased; a null pinyin leaves letter
                // null, which sends the city to #.
                letter = pinyin.substring(0, 1).toUpperCase();
            }
            // An abbreviation starting with b gives B, while one starting with a digit or a
            // non-Latin character fails the check and becomes #.
            if (!StringUtils.isBlank(letter) && letter.matches("[A-Z]")) {// 正则表达式,判断首字母是否是英文字母
                bean.setAzString(letter);
            } else {
                bean.setAzString("#");
            }
            if (isNewLetter(bean.getAzString())) {
                bean.setIsRepead(false);
            } else {
                bean.setIsRepead(true);
            }
            cities.add(bean);
        }
        // Sorting happens once, after all cities are tagged, and the sorted list is the one given
        // to the adapter.
        sortCities(cities);
        cities = sortedCities;
        adapter.setNewData(cities);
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
        ViewCacheUtils.recycle(viewPositions);
        viewPositions.clear();
        viewPositions = null;
        activity = null;
        // Matches the register in onCreate, so EventBus stops delivering to the destroyed screen.
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().finish(this);
    }

    @Override
    public void emit(Object... args) {
        if (args != null && args.length > 0) {
            Object object = args[0];
            if (object instanceof City) {
                // The province screen is closed first; this screen finishes after posting.
                ActivityStack.getInstance().finishByClass(SelectProvinceActivity.class);
                City area = (City) object;
                // The reply reuses FilterOptions fields: page size 0, keyword the province name,
                // sort order the city name and page the city id, so listeners must read it that
                // way.
                FilterOptions bean = new FilterOptions();
                bean.setPageSize(0);
                bean.setKeyword(provinceName);
                bean.setSortOrder(area.getAreaName());
                bean.setPage(area.getAreaId());
                EventBus.getDefault().post(bean);
                finish();
            }
        }
    }
}
