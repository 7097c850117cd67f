/*
 * Turns server JSON responses into the app's model objects: a code/message result, a count,
 * banner, spec, brand, color and company-nature lists, flattened car-model lists, and the
 * user/company profile. Each method builds an empty result first and fills it inside a try. On
 * JSONException it logs or prints the error and returns whatever was built, so callers get partial
 * data or defaults rather than an exception. List methods read a top-level "list" array; the two
 * car-model methods emit a header entry per group followed by its rows, and the two profile
 * parsers differ only in where the api_token comes from.
 */
package com.dordavio.chaoshi.app.util;

import android.util.Log;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.model.BannerItem;
import com.dordavio.chaoshi.app.model.BrandItem;
import com.dordavio.chaoshi.app.model.CarModel;
import com.dordavio.chaoshi.app.model.CarType;
import com.dordavio.chaoshi.app.model.ColorItem;
import com.dordavio.chaoshi.app.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	/**
	 * Log tag used by parseResult; the other methods print the stack trace or log under their own
	 * tag.
	 */
	private static String TAG = "JsonUtils";

	/**
	 * 解析返回的code和message
	 */
	public static ApiResult parseResult(String response) {
		// With empty input no parsing happens and this default object is returned as is.
		ApiResult res = new ApiResult();
		try {
			if (!StringUtils.isEmpty(response)) {
				JSONObject jsonObj = new JSONObject(response);
				if (jsonObj != null) {
					// A missing code defaults to 1 and a missing message becomes the empty string,
					// as optString does.
					res.setCode(jsonObj.optInt("code", 1));
					res.setMessage(jsonObj.optString("message"));
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "解析Result json失败", e);
			// Malformed JSON also ends with a default ApiResult, so callers see the same result as
			// for empty input.
			res = new ApiResult();
		}
		return res;
	}



    /**
     * Reads the integer at data.count; a missing or non-object "data" makes getJSONObject throw,
     * which is caught and leaves 0.
     */
    public static int parseCount(String json) {
        int count = 0;
        try {
            JSONObject jo = new JSONObject(json);
            if (jo != null) {
                JSONObject data = jo.getJSONObject("data");
                if (data != null) {
                    count = data.optInt("count", 0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Maps each entry of "list" to a BannerItem, taking the display name from "title". If an entry
     * is not an object, getJSONObject throws and the items parsed before it are returned.
     */
    public static List<BannerItem> parseBannerList(String json) {
        List<BannerItem> list = new ArrayList<BannerItem>();
        try {
            JSONObject jo = new JSONObject(json);
            if (jo != null) {
                JSONArray ja = jo.getJSONArray("list");
                if (ja != null) {
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject item = ja.getJSONObject(i);
                        BannerItem banner = new BannerItem();
                        banner.setId(item.optInt("id", 0));
                        banner.setName(item.optString("title"));
                        banner.setImage(item.optString("image"));
                        banner.setUrl(item.optString("url"));
                        list.add(banner);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }




	/**
	 * 解析用户及公司信息
	 */
	public static UserInfo parseCompanyInfo(String result) {
		// "company_area", "authentications" and "business_category" are read with get and so are
		// required. If one is missing, the exception stops parsing and the fields set up to that
		// point are returned, e.g. a missing business_category leaves area, level and roles filled
		// but avatar, company and the rest unset.
		UserInfo obj = new UserInfo();
		try {
			JSONObject object = new JSONObject(result);

			if (object != null) {
				JSONObject company_area = object.getJSONObject("company_area");
				obj.setAreaId(company_area.optString("area_id"));
				obj.setAreaName(company_area.optString("area_name"));
				// The level is stored as text; a missing value becomes "0".
				obj.setAuthenticationLevel(""+object.optInt("authentication_level", 0));
				JSONArray auth = object.getJSONArray("authentications");
				if (auth != null) {
					// Only role ids 1 and 2 have slots; other ids are ignored, and a repeated id
					// overwrites the earlier status.
					for (int j = 0, n = auth.length(); j < n; j++) {
						JSONObject item = auth.getJSONObject(j);
						int roleId = item.optInt("role_id", 0);
						String status = item.optString("role_status");
						if (roleId == 1) {
							obj.setRoleOneId("" + roleId);
							obj.setRoleOneStatus(status);
						} else if (roleId == 2) {
							obj.setRoleTwoId("" + roleId);
							obj.setRoleTwoStatus(status);
						}
					}
				}

				JSONObject categoryObj = object
						.getJSONObject("business_category");
				obj.setSpecIds(categoryObj.optString("spec_ids"));
				obj.setSpecNames(categoryObj.optString("spec_names"));
				obj.setAvatar(object.optString("avatar"));
				obj.setCompany(object.optString("company"));
				// Unlike the required objects above, company_nature may be absent, and then its
				// two fields stay unset.
				JSONObject companyNature = object
						.optJSONObject("company_nature");
				if (companyNature != null) {
					obj.setCompanyNatureId(companyNature.optString("company_nature_id"));
					obj.setCompanyNatureName(companyNature.optString("company_nature_name"));
				}
				obj.setCompanyAddress(object.optString("company_address"));
				obj.setHasPassword(object.optString("has_password"));
				obj.setMobile(object.optString("mobile"));
				obj.setName(object.optString("name"));
				obj.setUserId(object.optString("user_id"));
				obj.setQq(object.optString("qq"));
				obj.setWechat(object.optString("wechat"));
				obj.setApiToken(object.optString("api_token"));
				obj.setTencentyunAccount(object.optString("tencentyun_account"));


                // Login bindings are optional. Each entry whose identity_type is qq, wechat or
                // mobile sets the matching identifier, while non-object entries and other types
                // are skipped.
                JSONArray auths = object.optJSONArray("auths");
                if (auths != null && auths.length() > 0) {
                    for (int m = 0, size = auths.length(); m < size; m++) {
                        JSONObject itemAuth = auths.optJSONObject(m);
                        if (itemAuth != null) {
                            String type = itemAuth.optString("identity_type");
                            if (!StringUtils.isEmpty(type)) {
                                String identifier = itemAuth.optString("identifier");
                                if (type.equals("qq")) {
                                    obj.setQqIdentifier(identifier);
                                } else if (type.equals("wechat")) {
                                    obj.setWechatIdentifier(identifier);
                                } else if (type.equals("mobile")) {
                                    obj.setMobileIdentifier(identifier);
                                }
                            }
                        }
                    }
                }


			}
		} catch (JSONException e) {
			Log.e("解析返回", "解析返回的json失败", e);
		}
		return obj;
	}

    /**
     * Reads spec_id and spec_name pairs into CarType items; a missing id becomes 0.
     */
    public static List<CarType> parseSpecList(String json) {
        List<CarType> list = new ArrayList<CarType>();
        try {
            JSONObject jo = new JSONObject(json);
            if (jo != null) {
                JSONArray ja = jo.getJSONArray("list");
                if (ja != null) {
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject item = ja.getJSONObject(i);
                        CarType car = new CarType();
                        car.setId(item.optInt("spec_id", 0));
                        car.setName(item.optString("spec_name"));
                        list.add(car);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<BrandItem> parseBrandList(String json) {
        List<BrandItem> list = new ArrayList<BrandItem>();
        try {
            JSONObject jo = new JSONObject(json);
            if (jo != null) {
                JSONArray ja = jo.getJSONArray("list");
                if (ja != null) {
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject item = ja.getJSONObject(i);
                        BrandItem brand = new BrandItem();
                        brand.setId(item.optInt("brand_id", 0));
                        brand.setName(item.optString("brand_name"));
                        // optString gives "" both for a missing and an empty logo, and either case
                        // uses the bundled drawable instead of a URL, so each brand carries
                        // exactly one of the two.
                        String url = item.optString("brand_logo");
                        if (StringUtils.isEmpty(url)) {
                            brand
                                    .setLocalResourceId(R.drawable.pic_seat_square_icon);
                        } else {
                            brand.setLogoUrl(url);
                        }
                        list.add(brand);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same list shape as the spec list, keyed on color_id and color_name.
     */
    public static List<ColorItem> parseColorList(String json) {
        List<ColorItem> list = new ArrayList<ColorItem>();
        try {
            JSONObject jo = new JSONObject(json);
            if (jo != null) {
                JSONArray ja = jo.getJSONArray("list");
                if (ja != null) {
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject item = ja.getJSONObject(i);
                        ColorItem color = new ColorItem();
                        color.setId(item.optInt("color_id", 0));
                        color.setName(item.optString("color_name"));
                        list.add(color);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Produces a flat list for a sectioned view. Each group adds one header entry (title flag
     * true, group name, brand id) followed by one entry per item of its "series" array, with
     * series id, brand id, name and the given type. A group without "series" throws, ending the
     * parse with earlier groups kept.
     */
    public static List<CarModel> parseCarModelList(int type,String json) {
        List<CarModel> list = new ArrayList<CarModel>();
        try {
            JSONObject jo = new JSONObject(json);
            if (jo != null) {
                JSONArray ja = jo.getJSONArray("list");
                if (ja != null) {
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject item = ja.getJSONObject(i);
                        CarModel groupItem= new CarModel();
                        int brandId=item.optInt("brand_id", 0);
                        groupItem.setBrandId(brandId);
                        String title=item.optString("group_name");
                        groupItem.setModelString(title);
                        groupItem.setTitle(true);
                        list.add(groupItem);

                        JSONArray jb = item.getJSONArray("series");
                        for (int j=0;j<jb.length();j++){
                            JSONObject jbItem = jb.getJSONObject(j);
                            CarModel item2 = new CarModel();
                            item2.setTitle(false);
                            item2.setId(jbItem.optInt("series_id", 0));
                            item2.setBrandId(jbItem.optInt("brand_id", 0));
                            groupItem.setModelString(title);
                            item2.setName(jbItem.optString("series_name"));
                            // type is set only on series rows, not on header entries.
                            item2.setType(type);
                            list.add(item2);
                        }

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Like parseCarModelList, but the rows come from each group's "group" array and carry model
     * id, series id, brand id, name and market price, e.g. two groups of three models give eight
     * entries.
     */
    public static List<CarModel> parseCarModelGroupList(int type,String json) {
        List<CarModel> list = new ArrayList<CarModel>();
        try {
            JSONObject jo = new JSONObject(json);
            if (jo != null) {
                JSONArray ja = jo.getJSONArray("list");
                if (ja != null) {
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject item = ja.getJSONObject(i);
                        CarModel groupItem= new CarModel();
                        groupItem.setTitle(true);
                        String title=item.optString("group_name");
                        // An empty or missing group name is shown as "未知款式" on the header and on
                        // each of its rows, so they share one label.
                        groupItem.setModelString(StringUtils.isEmpty(title)?"未知款式":title);
                        list.add(groupItem);
                        JSONArray jb = item.getJSONArray("group");
                        for (int j=0;j<jb.length();j++){
                            JSONObject jbItem = jb.getJSONObject(j);
                            CarModel item2 = new CarModel();
                            item2.setTitle(false);
                            item2.setId(jbItem.optInt("model_id", 0));
                            item2.setSeriesId(jbItem.optInt("series_id", 0));
                            item2.setBrandId(jbItem.optInt("brand_id", 0));
                            item2.setName(jbItem.optString("model_name"));
                            // A missing market_price becomes 0.
                            item2.setPrice(jbItem.optDouble("market_price", 0));
                            item2.setModelString(StringUtils.isEmpty(title)?"未知款式":title);
                            item2.setType(type);
                            list.add(item2);
                        }

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 解析用户及公司信息，已保存的api_token优先
     */
    public static UserInfo parseCompanyInfoWithToken(String result) {
        // Same field mapping as parseCompanyInfo, including which keys are required, except for
        // the api_token handling below.
        UserInfo obj = new UserInfo();
        try {
            JSONObject object = new JSONObject(result);

            if (object != null) {
                JSONObject company_area = object.getJSONObject("company_area");
                obj.setAreaId(company_area.optString("area_id"));
                obj.setAreaName(company_area.optString("area_name"));
                obj.setAuthenticationLevel(""+object.optInt("authentication_level", 0));
                JSONArray auth = object.getJSONArray("authentications");
                if (auth != null) {
                    for (int j = 0, n = auth.length(); j < n; j++) {
                        JSONObject item = auth.getJSONObject(j);
                        int roleId = item.optInt("role_id", 0);
                        String status = item.optString("role_status");
                        if (roleId == 1) {
                            obj.setRoleOneId("" + roleId);
                            obj.setRoleOneStatus(status);
                        } else if (roleId == 2) {
                            obj.setRoleTwoId("" + roleId);
                            obj.setRoleTwoStatus(status);
                        }
                    }
                }

                JSONObject categoryObj = object
                        .getJSONObject("business_category");
                obj.setSpecIds(categoryObj.optString("spec_ids"));
                obj.setSpecNames(categoryObj.optString("spec_names"));
                obj.setAvatar(object.optString("avatar"));
                obj.setCompany(object.optString("company"));
                JSONObject companyNature = object
                        .optJSONObject("company_nature");
                if (companyNature != null) {
                    obj.setCompanyNatureId(companyNature.optString("company_nature_id"));
                    obj.setCompanyNatureName(companyNature.optString("company_nature_name"));
                }
                obj.setCompanyAddress(object.optString("company_address"));
                obj.setHasPassword(object.optString("has_password"));
                obj.setMobile(object.optString("mobile"));
                obj.setName(object.optString("name"));
                obj.setUserId(object.optString("user_id"));
                obj.setQq(object.optString("qq"));
                obj.setWechat(object.optString("wechat"));
                obj.setTencentyunAccount(object.optString("tencentyun_account"));
                // The token already stored for the logged-in user wins; the server's api_token is
                // used only when the stored one is empty, so a profile refresh does not replace
                // the current token.
                String api_token = AppContext.getInstance().loadUser().getApiToken();
                if (!StringUtils.isEmpty(api_token)){
                    obj.setApiToken(api_token);
                } else {
                    obj.setApiToken(object.optString("api_token"));
                }

                JSONArray auths = object.optJSONArray("auths");
                if (auths != null && auths.length() > 0) {
                    for (int m = 0, size = auths.length(); m < size; m++) {
                        JSONObject itemAuth = auths.optJSONObject(m);
                        if (itemAuth != null) {
                            String type = itemAuth.optString("identity_type");
                            if (!StringUtils.isEmpty(type)) {
                                String identifier = itemAuth.optString("identifier");
                                if (type.equals("qq")) {
                                    obj.setQqIdentifier(identifier);
                                } else if (type.equals("wechat")) {
                                    obj.setWechatIdentifier(identifier);
                                } else if (type.equals("mobile")) {
                                    obj.setMobileIdentifier(identifier);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("解析返回", "解析返回的json失败", e);
        }
        return obj;
    }

    /**
     * Reuses CarType as a plain id/name holder for company natures.
     */
    public static List<CarType> parseCompanyNatureList(String json) {
        List<CarType> list = new ArrayList<CarType>();
        try {
            JSONObject jo = new JSONObject(json);
            if (jo != null) {
                JSONArray ja = jo.getJSONArray("list");
                if (ja != null) {
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject item = ja.getJSONObject(i);
                        CarType car = new CarType();
                        car.setId(item.optInt("company_nature_id", 0));
                        car.setName(item.optString("company_nature_name"));
                        list.add(car);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

}
