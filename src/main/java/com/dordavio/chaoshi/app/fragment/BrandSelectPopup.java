/*
 * Drives a brand picker inside an XRecyclerView: a header with an "all brands" entry and a
 * four-column grid of recently chosen brands, then the full brand list grouped by an uppercase
 * pinyin initial, with a letter side bar that scrolls to a group. bind() must run first; its first
 * call captures the views and builds the header and adapters, and brands are fetched from
 * "api/car/brands", tagged with an initial or "#", sorted in place and shown. Picks from the list
 * or recent grid go to the notifier as (0, id, name), and "all brands" as (0, -1, label); only
 * list picks are recorded as recent.
 */
package com.dordavio.chaoshi.app.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.model.BrandItem;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.adapter.BaseQuickAdapter;
import com.dordavio.chaoshi.app.adapter.SelectBrandAdapter;
import com.dordavio.chaoshi.app.adapter.SelectBrandHeaderAdapter;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.manager.PinyinHelper;
import com.dordavio.chaoshi.app.manager.ItemAzComparator;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.callback.VarargsNotifier;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.widget.SelectBrandSideBar;
import com.dordavio.chaoshi.app.cache.AreaCache;
import com.dordavio.chaoshi.app.api.UserApi;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

public class BrandSelectPopup implements VarargsListener {

    private Activity activity;
    private static BrandSelectPopup instance;

    /**
     * Every use is null-checked, so picks still mark the list without it, except the "all brands"
     * entry, whose click does nothing at all until a notifier is set.
     */
    private VarargsNotifier notifier;

    private ItemAzComparator comparator;
    private PinyinHelper pinyinHelper;

    private XRecyclerView brandListView;
    private SelectBrandSideBar sideBar;
    private TextView indexTextView;

    private View headerView;
    private SelectBrandHeaderAdapter headerAdapter;
    private TextView latelyTitleTv;
    private XRecyclerView latelyRecyclerView;
    private List<BrandItem> latelyBrands;
    private TextView allTv;
    private TextView allBrandTv;

    private SelectBrandAdapter brandAdapter;
    /**
     * Holds the brands in display order after sorting; it is the adapter's data and the list that
     * positionOfLetter and isNewLetter search.
     */
    private List<BrandItem> allBrands = new ArrayList<BrandItem>();    // 全部可选品牌
    /**
     * Refers to the same list object sortBrands was given, sorted in place, so assigning it back
     * to allBrands keeps the same reference.
     */
    private List<BrandItem> sortedBrands;    // 已排序的品牌列表

    private AreaCache cache;
    /**
     * Used both to open the AreaCache and as the key under which the recent list is read and
     * written.
     */
    final String cacheKey = "latelySearchBrand";

    public BrandSelectPopup(Activity a) {
        activity = a;
        latelyBrands = new ArrayList<BrandItem>();
        cache = new AreaCache(activity, cacheKey);
    }

    public void setNotifier(VarargsNotifier notifier) {
        this.notifier = notifier;
    }

    /**
     * Only the first call stores the given views and runs initViews; later calls keep those first
     * views, ignore the arguments and just show the side bar again. Brands are fetched when none
     * are held; otherwise the held list is re-sorted and pushed to the adapter again. The recent
     * grid is reloaded from the cache on every call.
     */
    public void bind(XRecyclerView view, SelectBrandSideBar bar, TextView tv) {
        if (brandListView == null) {
            this.brandListView = view;
            this.sideBar = bar;
            this.indexTextView = tv;
            this.initViews();
        } else {
            sideBar.setVisibility(View.VISIBLE);
        }

        if (allBrands == null || allBrands.size() == 0) {
            this.loadBrands();
        } else {
            this.sortBrands(allBrands);
            allBrands = sortedBrands;
            brandAdapter.setNewData(allBrands);
        }

        refreshLatelyBrands();
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        pinyinHelper = new PinyinHelper();
        comparator = new ItemAzComparator();

        GridLayoutManager manager = new GridLayoutManager(brandListView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        brandListView.setLayoutManager(manager);
        //顶部列表header
        headerView = createHeaderView();
        brandListView.addHeaderView(headerView);

        //品牌列表
        brandAdapter = new SelectBrandAdapter(activity);
        brandListView.setLoadingMoreEnabled(false);
        brandListView.setPullRefreshEnabled(false);
        brandAdapter.setListener(this);
        brandListView.setAdapter(brandAdapter);

        sideBar.setVisibility(View.VISIBLE);
        sideBar.setTextView(indexTextView);  //设置本地textview
        sideBar.setOnTouchingLetterChangedListener(new SelectBrandSideBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // Scrolls so the first brand with the touched initial sits at the top; letters
                // with no brands do nothing, and "近" scrolls to position 0, where the header with
                // recent brands is. Example: if the wrapped list reports 42 rows and the brand
                // adapter 40, a brand at index 5 is scrolled to position 7.
                Character c = s.charAt(0);
                int position = positionOfLetter(c);
                final LinearLayoutManager layoutManager = (LinearLayoutManager) brandListView.getLayoutManager();
                if (position != -1) {
                    // The list's own rows above the brands (its headers) come first. Load-more is
                    // off, so every row the list adds to the adapter's is above them.
                    layoutManager.scrollToPositionWithOffset(position + brandListView.getAdapter().getItemCount() - brandAdapter.getItemCount(), 0);
                } else if (s.equals("近")) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });
    }

    /**
     * Re-reads the recent brands from the cache, so additions made by addLatelyBrand appear here
     * on the next bind. The grid height is set by hand to whole rows of four: 5 brands give 5 / 4
     * + 1 = 2 rows and a height of 2 × (screenWidth / 4 + 3 dp); no brands give height 0 and hide
     * the title. The right margin becomes 20 dp, replacing the 28 or 40 dp set when the header was
     * built.
     */
    private void refreshLatelyBrands() {
        latelyBrands = cache.get(cacheKey);
        if (latelyBrands == null)
            latelyBrands = new ArrayList<BrandItem>();
        if (latelyBrands == null || latelyBrands.size() == 0)
            latelyTitleTv.setVisibility(View.GONE);
        else
            latelyTitleTv.setVisibility(View.VISIBLE);

        //最近浏览
        RelativeLayout.LayoutParams hmParams = (RelativeLayout.LayoutParams) latelyRecyclerView.getLayoutParams();
        hmParams.rightMargin = StringUtils.dpToPx(activity, 20);
        int itemH = AppContext.screenWidth / 4 + StringUtils.dpToPx(activity, 3);
        int rows = 0;
        if(latelyBrands.size()==0){
            itemH = 0;
        }else {
            rows = latelyBrands.size() % 4 == 0 ? latelyBrands.size() / 4 : latelyBrands.size() / 4 + 1;
        }
        hmParams.height = rows * itemH;
        latelyRecyclerView.setLayoutParams(hmParams);

        headerAdapter.setNewData(latelyBrands);
    }

    /**
     * Inflates the header and fills the fields that refreshLatelyBrands and the click handlers
     * use, so it must run before either of them.
     */
    protected View createHeaderView() {
        View headView = LayoutInflater.from(activity).inflate(R.layout.activity_recycler_header, null);
        latelyTitleTv = (TextView) headView.findViewById(R.id.lately_tv);

        latelyRecyclerView = (XRecyclerView) headView.findViewById(R.id.header_recyclerview);
        allTv = (TextView) headView.findViewById(R.id.all_tv);

        allBrandTv = (TextView) headView.findViewById(R.id.all_brand_tv);
        allTv.setVisibility(View.VISIBLE);
        allBrandTv.setVisibility(View.VISIBLE);
        allBrandTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notifier != null) {
                    // Sends -1 as the id together with the entry's own label.
                    notifier.trigger(0, -1, allBrandTv.getText().toString());
                    //全部品牌颜色置成选中蓝色，其他颜色置成灰色
                    allBrandTv.setTextColor(Color.parseColor("#05A8FE"));
                    brandAdapter.setSelectedBrand("");
                    brandAdapter.notifyDataSetChanged();
                }
            }
        });

        RelativeLayout.LayoutParams hmParams = (RelativeLayout.LayoutParams) latelyRecyclerView.getLayoutParams();
        // 28 dp right margin on phones, 40 dp when NetworkUtils.isTablet() reports a tablet.
        float tvSpan = 28;
        if (NetworkUtils.isTablet())
            tvSpan = 40;
        hmParams.rightMargin = StringUtils.dpToPx(activity, tvSpan);
        latelyRecyclerView.setLayoutParams(hmParams);

        // On the first build latelyBrands is still the empty list from the constructor, so the
        // title starts hidden until refreshLatelyBrands runs.
        if (latelyBrands == null || latelyBrands.size() == 0)
            latelyTitleTv.setVisibility(View.GONE);
        else
            latelyTitleTv.setVisibility(View.VISIBLE);

        headerAdapter = new SelectBrandHeaderAdapter(activity);
        headerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.log("latelyBrandList.size()", " YYYYYYYYYYYYY " + latelyBrands.size());
                LogUtils.log("position", " YYYYYYYYYYYYY " + position);
                if (latelyBrands != null && position < latelyBrands.size()) {
                    BrandItem brand = latelyBrands.get(position);
                    if (notifier != null) {
                        notifier.trigger(0, brand.getId(), brand.getName());
                    }

                    // Marks the brand by name in the full list and greys the "all brands" entry,
                    // as emit does, but the recent list is not reordered or re-cached.
                    brandAdapter.setSelectedBrand(brand.getName());
                    brandAdapter.notifyDataSetChanged();

                    allBrandTv.setTextColor(Color.parseColor("#303030"));
                }
            }
        });

        //代表GridLayoutManager中有四列
        GridLayoutManager manager = new GridLayoutManager(activity, 4);
        latelyRecyclerView.setLayoutManager(manager);
        latelyRecyclerView.setPullRefreshEnabled(false);
        latelyRecyclerView.setLoadingMoreEnabled(false);
        latelyRecyclerView.setAdapter(headerAdapter);

        return headView;
    }

    //获取字母索引的位置
    private int positionOfLetter(Character c) {
        for (int i = 0; i < allBrands.size(); i++) {
            if (allBrands.get(i).getAzString().equals("" + c)) {
                return i;
            }
        }
        return -1;
    }

    // 该字母尚未出现在已有品牌中时返回true
    private boolean isNewLetter(String s) {
        if (allBrands.size() > 0) {
            for (int i = 0; i < allBrands.size(); i++) {
                if (allBrands.get(i).getAzString().equals(s)) {
                    return false;
                }
            }

            return true;
        }

        return true;
    }

    /**
     * Collections.sort reorders the passed list itself using ItemAzComparator; comparator is only
     * created in initViews, so this relies on bind having run.
     */
    private void sortBrands(List<BrandItem> ls) {
        sortedBrands = ls;
        Collections.sort(sortedBrands, comparator);
    }

    /**
     * Keeps at most 8 brands, newest first, matched by id, and writes the whole list to the cache
     * after each change. Example: with [A, B, C] and B picked again, B is inserted at 0 giving [B,
     * A, B, C], then the old copy, now at index 1 + 1, is removed, leaving [B, A, C]. A new brand
     * on a full list makes 9 and the oldest, last entry is dropped.
     */
    private void addLatelyBrand(BrandItem brand) {
        if (latelyBrands == null)
            latelyBrands = new ArrayList<BrandItem>();

        if (latelyBrands.size() == 0) {
            latelyBrands.add(brand);
        } else {
            int index = indexOfLatelyBrand(brand);
            if (index > -1) {
                // 已存在则移到最前面
                latelyBrands.add(0, brand);
                latelyBrands.remove(index + 1);
            } else {
                latelyBrands.add(0, brand);
            }
        }

        if (latelyBrands.size() > 8) {
            latelyBrands.remove(latelyBrands.size() - 1);
        }

        cache.put(cacheKey, latelyBrands);
    }

    private int indexOfLatelyBrand(BrandItem brand) {
        for (int i = 0; i < latelyBrands.size(); i++) {
            if (latelyBrands.get(i).getId() == brand.getId()) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void emit(Object... args) {
        if (args != null && args.length > 0) {
            if (args[0] instanceof BrandItem) {
                BrandItem brand = (BrandItem) args[0];
                addLatelyBrand(brand);

                if (notifier != null) {
                    notifier.trigger(0, brand.getId(), brand.getName());
                }

                brandAdapter.setSelectedBrand(brand.getName());
                brandAdapter.notifyDataSetChanged();

                allBrandTv.setTextColor(Color.parseColor("#303030"));
            }
        }
    }

    /**
     * Only a response that passes neither checkResponseCode nor the 404 branch and yields a
     * non-empty brand list replaces allBrands; errors, 404s and empty lists keep what was held.
     * The list is cleared first because processBrands appends to it.
     */
    private void loadBrands() {
        UserApi.getByUrl("api/car/brands", new HttpCallback() {
            @Override
            public void onError(int httpStatusCode, Call response, Exception error) {
                LogUtils.log("汽车品牌 onError", " == " + (error == null ? null : error.getMessage()));
                ApiResult result = new ApiResult();
                if (error != null) {
                    result = JsonParser.parseResult(error.getMessage());
                }
            }

            @Override
            public void onResponse(int httpStatusCode, String response) {
                LogUtils.log("汽车品牌", "httpStatusCode == " + httpStatusCode + " // response == " + response);

                ApiResult result = JsonParser.parseResult(response);
                if (UserApi.checkResponseCode(activity, httpStatusCode, "", response)) {

                } else if (httpStatusCode == 404) {

                } else {
                    List<BrandItem> brandList = JsonParser.parseBrandList(response);
                    if (brandList != null && brandList.size() != 0) {
                        //有品牌数据，更新界面
                        if (allBrands == null)
                            allBrands = new ArrayList<BrandItem>();

                        allBrands.clear();

                        processBrands(brandList);
                    }
                }
            }
        });
    }

    /**
     * Gives each brand an initial: the first letter of its pinyin abbreviation, uppercased, or, if
     * that call throws, of the pinyin of the name's first character. Anything empty or outside A–Z
     * becomes "#", so an abbreviation starting with "b" files under "B" and one starting with "3"
     * under "#". The list is then sorted and handed to the adapter.
     */
    private void processBrands(List<BrandItem> brandList) {
        for (int i = 0; i < brandList.size(); i++) {
            BrandItem item = brandList.get(i);
            item.setType(0);

            String nm = item.getName();
            String pinyingTvText = null;
            try {
                pinyingTvText = PinyinHelper.toPinyinAbbreviation(nm);
            } catch (Exception e) {
                e.printStackTrace();
                pinyingTvText = pinyinHelper.toPinyin(nm.substring(0, 1));
            }

            String azString = null;
            if (pinyingTvText != null)
                azString = pinyingTvText.substring(0, 1).toUpperCase();

            //按拼音首字母归类，非字母的归为#
            if (StringUtils.isEmpty(azString)
                    || !azString.matches("[A-Z]")) {
                azString = "#";
            }

            item.setAzString(azString);
            if (!isNewLetter(azString))
                item.setIsRepead(true);
            else
                item.setIsRepead(false);

            this.allBrands.add(item);
        }

        this.sortBrands(allBrands);
        allBrands = sortedBrands;

        brandAdapter.setNewData(allBrands);
    }
}
