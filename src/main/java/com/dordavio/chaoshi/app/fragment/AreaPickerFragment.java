/*
 * Shows a province list for picking an area, indexed by pinyin initials with a letter side bar,
 * and reports the chosen province or city to a VarargsNotifier. showPicker binds views and
 * adapters on its first call. It then fills the list from AreaCache, or, when the cache holds no
 * provinces, fetches all areas through UserApi.getAreas and parses them. Parsing splits records by
 * area_type, caches the groups and passes provinces to fillAreaList, which gives each row an index
 * letter and sorts the rows. The side bar and indexOfLetter both read the sorted areaList field,
 * so scrolling only works once that list has been filled.
 */
package com.dordavio.chaoshi.app.fragment;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.cache.AreaCache;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.City;
import com.dordavio.chaoshi.app.model.Province;
import com.dordavio.chaoshi.app.adapter.SearchCityAdapter;
import com.dordavio.chaoshi.app.adapter.SearchProvinceAdapter;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.manager.PinyinHelper;
import com.dordavio.chaoshi.app.manager.GroupAzComparator;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.callback.VarargsNotifier;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.StringUtils;
import com.dordavio.chaoshi.app.widget.SelectBrandSideBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaPickerFragment implements View.OnClickListener,VarargsListener{
	private Activity activity;
	private VarargsNotifier listener;
	private SelectBrandSideBar sideBar;
	private TextView titleView;
	private XRecyclerView provinceRecycler;
	private SearchProvinceAdapter provinceAdapter;
	private List<Province> areaList = new ArrayList<>();
	private AreaPickerFragment instance;
	private View rootView;
	private PinyinHelper pinyinHelper;
	private List<Province> sortedAreas;
	private GroupAzComparator pinyinComparator;
	private AreaCache areaCache;
	/**
	 * AreaCache store name; the three keys below hold the type-0 areas, the type-1 provinces and
	 * the remaining city records that parseAreaData produces.
	 */
	private final String cacheKey = "area_privince_city";
	private final String areaKey = "areaData";
	private final String provinceKey = "provinceData";
	private final String cityKey = "cityData";
	private XRecyclerView cityRecycler;
	private TextView eastAreaTv,southAreaTv,westAreaTv,northAreaTv;
	private SearchCityAdapter cityAdapter;
	
	public AreaPickerFragment(Activity activity) {
		this.activity = activity;
	}

	public void setListener(VarargsNotifier listener) {
		this.listener = listener;
	}

	public void showPicker(View rootView,SelectBrandSideBar sidebar,TextView titleView) {
		// rootView serves as the first-call flag: views, helpers and adapters are created once,
		// and later calls only show the side bar again before the list is refilled.
		if (this.rootView == null) {
			this.rootView = rootView;
			this.sideBar = sidebar;
			this.titleView = titleView;
			this.sideBar.setSideList(1);
			areaCache = new AreaCache(activity,cacheKey);
			pinyinHelper = new PinyinHelper();
			pinyinComparator = new GroupAzComparator();
			provinceRecycler = rootView.findViewById(R.id.province_recyclerview);
			cityRecycler = rootView.findViewById(R.id.city_recyclerview);
			initAdapters();
		} else {
			sideBar.setVisibility(View.VISIBLE);
		}
		// This local list shadows the field; a missing or empty cached province list starts a
		// network load, and the list is filled later, when the response arrives.
		List<Province> areaList = areaCache.get(provinceKey);
		if (areaList == null || areaList.size() == 0){
			loadAreaData();
		} else {
			fillAreaList(areaList);
		}
	}
	
	public void initAdapters() {
		instance = this;
		// Single-column vertical grid with pull-refresh and load-more turned off, since the whole
		// area list arrives in one response.
		GridLayoutManager layoutManager = new GridLayoutManager(provinceRecycler.getContext(), 1, GridLayoutManager.VERTICAL, false);
		provinceRecycler.setLayoutManager(layoutManager);
		provinceAdapter = new SearchProvinceAdapter(provinceRecycler.getContext());
		provinceRecycler.setLoadingMoreEnabled(false);
		provinceRecycler.setPullRefreshEnabled(false);
		// Both adapters report taps back through emit, which tells a Province from a City by the
		// type of its first argument.
		provinceAdapter.setListener(this);
		provinceRecycler.setAdapter(provinceAdapter);
		GridLayoutManager layoutManager2 = new GridLayoutManager(cityRecycler.getContext(), 1, GridLayoutManager.VERTICAL, false);
		cityRecycler.setLayoutManager(layoutManager2);
		cityAdapter = new SearchCityAdapter(cityRecycler.getContext());
		cityRecycler.setLoadingMoreEnabled(false);
		cityRecycler.setPullRefreshEnabled(false);
		cityAdapter.setListener(this);
		cityRecycler.setAdapter(cityAdapter);
		cityRecycler.setVisibility(View.GONE);
		sideBar.setVisibility(View.VISIBLE);
		sideBar.setTextView(titleView);
		sideBar.setOnTouchingLetterChangedListener(new SelectBrandSideBar.OnLetterChangedListener() {
			@Override
			public void onLetterChanged(String s) {
				// Only the first character of the touched label is looked up. The synthetic row
				// and the type-0 rows carry "#", so a touch on "#" normally finds index 0 through
				// indexOfLetter. The fallback covers "↑" and a list with no "#" row.
				Character character = s.charAt(0);
				int index = indexOfLetter(character);
				LinearLayoutManager layoutManager = (LinearLayoutManager) provinceRecycler.getLayoutManager();
				if (index != -1){
					// An offset of 0 puts the first row for that letter at the top of the list.
					layoutManager.scrollToPositionWithOffset(index, 0);
				} else if (s.equals("↑") || s.equals("#"))
					layoutManager.scrollToPositionWithOffset(0, 0);
			}
		});
	}
	
	protected View createHeaderView() {
		// The header keeps only the divider and the four direction-area labels visible; the
		// hot-city, recent and all-area views are hidden.
		View headerView = LayoutInflater.from(activity).inflate(R.layout.activity_province_header, null);
	    TextView hotCityTv = headerView.findViewById(R.id.current_city_tv);
	    TextView latelyCityTv = headerView.findViewById(R.id.lately_tv);
	    TextView allAreaTv = headerView.findViewById(R.id.all_area_tv);
	    View areaDivideLine = headerView.findViewById(R.id.area_divide_line);
	    eastAreaTv = headerView.findViewById(R.id.east_area_tv);
	    southAreaTv = headerView.findViewById(R.id.south_area_tv);
	    westAreaTv = headerView.findViewById(R.id.west_area_tv);
	    northAreaTv = headerView.findViewById(R.id.north_area_tv);
	    areaDivideLine.setVisibility(View.VISIBLE);
	    XRecyclerView hotCityRv = headerView.findViewById(R.id.header_recyclerview);
	    hotCityRv.setVisibility(View.GONE);
	    allAreaTv.setVisibility(View.GONE);
	    hotCityTv.setVisibility(View.GONE);
	    latelyCityTv.setVisibility(View.GONE);
	    eastAreaTv.setOnClickListener(this);
	    southAreaTv.setOnClickListener(this);
	    westAreaTv.setOnClickListener(this);
	    northAreaTv.setOnClickListener(this);
	    return headerView;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void emit(Object... args) {
		// Province taps report code 3 with the area id and name and highlight the province by
		// name; City taps report the same code without changing any highlight.
		if (args != null && args.length > 0 && args[0] instanceof Province) {
			Province item = (Province) args[0];
			if (listener != null) {
				listener.trigger(3, item.getAreaId(), item.getAreaName());
			}
			provinceAdapter.setSelectedProvince(item.getAreaName());
			provinceAdapter.notifyDataSetChanged();
		} else if (args != null && args.length > 0 && args[0] instanceof City) {
			City item = (City) args[0];
			if (listener != null) {
				listener.trigger(3, item.getAreaId(), item.getAreaName());
			}
		}
	}
	
	private void loadAreaData() {
		UserApi.getAreas(new HttpCallback() {
			@Override
			public void onError(int statusCode, Call response, Exception error) {
				LogUtils.log("全国区、省、市" + " onError", " == " + error.getMessage());
			}

			@Override
			public void onResponse(int httpStatusCode, String response) {
				LogUtils.log("全国区、省、市", "httpStatusCode == " + httpStatusCode + " // response == " + response);
				ApiResult result = JsonParser.parseResult(response);
				// A false result from checkResponseCode is treated as usable data; a 404 is still
				// skipped, and then nothing is parsed and the list stays as it was.
				if (!UserApi.checkResponseCode(activity, httpStatusCode, "", response)){
					if (httpStatusCode != 404) {
						parseAreaData(response);
					}
				}
			}
		});
	}
	
	private void parseAreaData(String data) {
		// Each record of the "list" array goes to one of three lists by area_type: 0 becomes a
		// Province in allAreas, 1 a Province in provinces, and any other value a City. Missing
		// numbers default to 0, so a record without area_type lands in allAreas.
		List<Province> allAreas = new ArrayList<>();
		List<Province> provinces = new ArrayList<>();
		List<City> cities = new ArrayList<>();
		try {
			JSONObject jObj = new JSONObject(data);
			if (jObj != null) {
				JSONArray jArray = jObj.getJSONArray("list");
				if (jArray != null ) {
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jSubObject = jArray.getJSONObject(i);
						int id = jSubObject.optInt("area_id",0);
						int type = jSubObject.optInt("area_type",0);
						int parentId = jSubObject.optInt("parent_id",0);
						String areaName = jSubObject.optString("area_name");
						if (type == 0) {
							Province item = new Province();
							item.setAreaId(id);
							item.setAreaType(type);
							item.setParentId(parentId);
							item.setAreaName(areaName);
							allAreas.add(item);
						} else if (type == 1) {
							Province item = new Province();
							item.setAreaId(id);
							item.setAreaType(type);
							item.setParentId(parentId);
							item.setAreaName(areaName);
							provinces.add(item);
						} else {
							City item = new City();
							item.setAreaId(id);
							item.setAreaType(type);
							item.setParentId(parentId);
							item.setAreaName(areaName);
							cities.add(item);
						}
					}
					// The cache is written only when all three groups are non-empty. A partial
					// response leaves the earlier cache untouched, and if no provinces are cached,
					// the next showPicker fetches again.
					if (allAreas.size() > 0 && provinces.size() > 0 && cities.size() > 0) {
						areaCache.put(areaKey, allAreas);
						areaCache.put(provinceKey,provinces);
						areaCache.put(cityKey,cities);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a JSONException, with whatever provinces were parsed before the failure.
		fillAreaList(provinces);
	}

	private void fillAreaList(List<Province> list) {
		if (areaList == null) {
			areaList = new ArrayList<Province>();
		}
		// Old rows are dropped only when the incoming list has items.
		if (list != null && list.size() > 0) {
			areaList.clear();
		}
		// Synthetic first row with id -1 and index "#", labelled from a string resource; tapping
		// it makes emit report id -1.
		Province hotAreaItem = new Province();
		hotAreaItem.setAreaId(-1);
		hotAreaItem.setAreaType(0);
		hotAreaItem.setAzString("#");
		hotAreaItem.setAreaName(activity.getResources().getString(R.string.all_district_text));
		areaList.add(hotAreaItem);
		// Type-0 areas come from the cache, not from the parameter, so after a fresh fetch they
		// appear only if parseAreaData managed to cache them.
		List<Province> allAreas = areaCache.get(areaKey);
		for (int i = 0; allAreas != null && i < allAreas.size(); i++) {
			Province item = allAreas.get(i);
			item.setAzString("#");
			areaList.add(item);
		}
		for (int i = 0; i < list.size(); i++) {
			Province areaItem = list.get(i);
			String pinyin;
			try {
				// The index letter is the first character of the pinyin abbreviation, upper-cased.
				// If the abbreviation throws, the pinyin of the name's first character is used
				// instead. An empty result or any letter outside A–Z is filed under "#"; for
				// example, an abbreviation starting "g" gives "G".
				pinyin = PinyinHelper.toPinyinAbbreviation(areaItem.getAreaName());
			} catch (Exception e) {
				e.printStackTrace();
				pinyin = pinyinHelper.toPinyin(areaItem.getAreaName().substring(0,1));
			}
			String firstLetter = null;
			if (pinyin != null)
				firstLetter = pinyin.substring(0,1).toUpperCase();
			if (StringUtils.isEmpty(firstLetter) || !firstLetter.matches("[A-Z]")) {
				areaItem.setAzString("#");
			} else {
				areaItem.setAzString(firstLetter);
			}
			// isRepead is false only for the first province added with a given letter, checked
			// against rows already in areaList. That includes the "#" header rows, so a province
			// filed under "#" is always marked repeated.
			if (!isFirstOfLetter(areaItem.getAzString())) {
				areaItem.setIsRepead(true);
			} else {
				areaItem.setIsRepead(false);
			}
			areaList.add(areaItem);
		}
		// Sorting is in place: sortedAreas is the same object as areaList, so the reassignment
		// keeps one shared list, which is then handed to the adapter.
		sortAreas(areaList);
		areaList = sortedAreas;
		provinceAdapter.setNewData(areaList);
	}
	
	// true when no item in the list has this index letter yet
	private boolean isFirstOfLetter(String azString) {
        int size = areaList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Province item = areaList.get(i);
                String itemFirstLetter = item.getAzString();
                if (itemFirstLetter.equals(azString)) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }
	
	private void sortAreas(List<Province> areaList) {
		sortedAreas = areaList;
		Collections.sort(sortedAreas,pinyinComparator);
	}
	
	private int indexOfLetter(Character character) {
        // Returns the first row whose index letter equals the character, which after sorting is
        // the scroll target for the side bar; -1 when no row has that letter.
        int size = areaList.size();
        for (int i = 0; i < size; i++) {
            Province areaItem = areaList.get(i);
            if (areaItem.getAzString().equals(character + "")) {
                return i;
            }
        }
        return -1;
    }
	
	private List<City> getCitiesByProvince(int provinceId) {
		List<City> list = new ArrayList<>();
		if (areaCache != null) {
			// Collects the cached cities whose parentId equals the province id, in cache order,
			// into a new list that is empty when nothing matches.
			List<City> cities = areaCache.get(cityKey);
			for (int i = 0; i < cities.size(); i++) {
				City item = cities.get(i);
				if (item.getParentId() == provinceId) {
					list.add(item);
				}
			}
		}
		return list;
	}
}
