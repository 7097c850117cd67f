/*
 * Builds the parameter maps for the app's account, car-listing, authentication and
 * third-party-login endpoints and hands each one to ApiClient, which adds the shared base URL and
 * runs the request with the caller's callback. Most methods send to a fixed path, while the paged
 * and by-path ones take the path from the caller. Optional values are filtered before sending:
 * empty strings and negative ids are left out, and six-character area codes are rewritten to end
 * in "00". checkResponseCode is the one method that reacts to results, turning 401 and 406 into
 * toasts.
 */
package com.dordavio.chaoshi.app.api;

import android.app.Activity;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.FileNameUtils;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户帐号API类
 */
public class UserApi {
	
	//首页广告
	public static void getAdIndexSlides(Object tag, HttpCallback callback){
		String tempUrl = "api/ad/indexslides";
		Map<String, String > map = new HashMap<>();
		// Sends a tagged GET with an empty map, so the path alone selects the data and the request
		// carries the caller's tag.
		ApiClient.getRequestWithTag(tempUrl, map, tag, callback);
	}
	
	/**
	 * 处理响应状态码：401提示登录，406提示升级
	 * @return 是否需要升级
	 */
	public static boolean checkResponseCode(Activity activity, int statusCode, String msg, String initialDir) {
		// Only a 406 with a non-null activity returns true. A 401 shows a login toast but still
		// returns false, and any other code, 404 included, does nothing.
		boolean needUpgrade = false;
		if (statusCode == ApiClient.STATUS_UNAUTHORIZED) {
			AppContext.showToast("请进行登录");
		}else if(statusCode == ApiClient.STATUS_UPGRADE_REQUIRED){
			// Without an activity a 406 is ignored entirely: no toast is shown and false is
			// returned.
			if (activity != null) {
				AppContext.showToast("请升级到最新版本");
				needUpgrade = true;
			}
		}
		return needUpgrade;
	}

	/**
	 * url is the caller's path relative to ApiClient.baseUrl.
	 */
	public static void sendVerificationCode(String url, String mobile, HttpCallback callback){
		String tempUrl = url;
		Map<String, String > map = new HashMap<>();
		map.put("mobile", mobile);
		// Starts as an empty string so device_token is always sent, unlike quickLogin and login,
		// which drop the key when the token is empty.
		String deviceToken = "";
		if (!StringUtils.isEmpty(AppContext.getInstance().getProperty("deviceToken"))) {
			deviceToken = AppContext.getInstance().getProperty("deviceToken");
		}
		map.put("device_token", deviceToken);
		ApiClient.postRequest(tempUrl, map, callback);
	}

	public static void quickLogin(String mobile, String code, String device_token, HttpCallback callback){
		String tempUrl = "api/quicklogin";
		Map<String, String > map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("code", code);
		// The key is left out rather than sent empty when no token is available.
		if (!StringUtils.isEmpty(device_token)) {
			map.put("device_token", device_token);
		}
		ApiClient.postRequest(tempUrl, map, callback);
	}

	public static void login(String mobile, String password, String device_token, HttpCallback callback){
		String tempUrl = "api/login";
		Map<String, String > map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("password", password);
		// The token is logged whether or not it is sent.
		LogUtils.log("device_token", " =============== " + device_token);
		if (!StringUtils.isEmpty(device_token)) {
			map.put("device_token", device_token);
		}
		ApiClient.postRequest(tempUrl, map, callback);
	}

	/**
	 * 重置(找回)密码
	 * @param operation 0：找回密码；其他：重置密码
	 * @param mobile
	 * @param code
	 * @param password
	 * @param callback
	 */
	public static void resetPassword(int operation, String mobile, String code, String password, HttpCallback callback){
		// Operation 0 picks the reset path and sends mobile, code and password. Any other value
		// uses the plain password path with only password, so operation 1 posts just {password}.
		String tempUrl = operation == 0 ? "api/password/reset" : "api/password";
		Map<String, String > map = new HashMap<>();
		if (operation == 0) {
			map.put("mobile", mobile);
			map.put("code", code);
		}
		map.put("password", password);
		ApiClient.postRequest(tempUrl, map, callback);
	}

	/**
	 * 绑定手机号
	 * @param mobile
	 * @param code
	 * @param callback
	 */
	public static void bindMobile(String mobile, String code, HttpCallback callback){
		String tempUrl = "api/user/mobile";
		Map<String, String > map = new HashMap<>();
		map.put("mobile", mobile);
		map.put("code", code);
		ApiClient.postRequest(tempUrl, map, callback);
	}

	public static void logout(HttpCallback callback){
		String tempUrl = "api/logout";
		Map<String, String > map = new HashMap<>();
		ApiClient.postRequest(tempUrl, map, callback);
	}

	/**
	 * 提交反馈信息
	 * @param content
	 * @param callback
	 */
	public static void submitFeedback(String content, HttpCallback callback){
		String tempUrl = "api/feedbacks";
		Map<String, String > map = new HashMap<>();
		map.put("content", content);
		ApiClient.postRequest(tempUrl, map, callback);
	}

	public static void batchStoreCarSales(String[] contents, HttpCallback callback){
		String tempUrl = "api/car/sale/batchStore";
		Map<String, String > map = new HashMap<>();
		// Each entry becomes an indexed key, so {"a", "b"} posts content[0]=a and content[1]=b. An
		// empty array posts no content keys, and a null array throws here.
		for (int i = 0; i < contents.length; i++) {
			String key = "content[" + i + "]";
			map.put(key, contents[i]);
			LogUtils.log(key, " ========= " + contents[i]);
		}
		ApiClient.postRequest(tempUrl, map, callback);
	}
	/**
	 * 分页列表
	 * @param offset 分页索引
	 * @param num 每页个数
	 * @param callback
	 */
	public static void getPagedList(String url, int offset, int num, HttpCallback callback){
		String tempUrl = url;
		Map<String, String > map = new HashMap<>();
		// The integers are sent as decimal strings through concatenation, so offset 20 and num 10
		// become "20" and "10".
		map.put("offset", "" + offset);
		map.put("num", "" + num);
		ApiClient.getRequest(tempUrl, map, callback);
	}
	/**
	 * 获取用户信息
	 * @param callback
	 */
	public static void getUserInfo(HttpCallback callback){
		String tempUrl = "api/user";
		Map<String, String > map = new HashMap<>();
		ApiClient.getRequest(tempUrl, map, callback);
	}
	/**
	 * 修改用户信息
	 * @param name 姓名
	 * @param company 公司
	 * @param company_area 区域
	 * @param company_address 地址
	 * @param company_nature 公司性质
	 * @param business_category 经营品类
	 * @param work_time 工作时间（未使用）
	 * @param phone 联系电话（未使用）
	 * @param callback
	 */
	public static void updateUserInfo(String name, String company, String company_area, String company_address,
			String company_nature, String business_category, String work_time,
			String phone, HttpCallback callback){
		String tempUrl = "api/user";
		Map<String, String > map = new HashMap<>();
		// Each field is added only when non-empty, so a blank value leaves its key out of the
		// request instead of sending it empty.
		if (!StringUtils.isEmpty(name)) {
			map.put("name", name);
		}
		if (!StringUtils.isEmpty(company)) {
			map.put("company", company);
		}
		if (!StringUtils.isEmpty(company_area)) {
			// An area that is "-1" after trimming counts as no selection and is left out, so " -1
			// " is skipped while "12" is sent.
			if (!company_area.trim().equals("-1")) {
				map.put("company_area", company_area);
			}
		}
		if (!StringUtils.isEmpty(company_address)) {
			map.put("company_address", company_address);
		}
		if (!StringUtils.isEmpty(company_nature)) {
			map.put("company_nature", company_nature);
		}
		if (!StringUtils.isEmpty(business_category)) {
			map.put("business_category", business_category);
		}
		ApiClient.putRequest(tempUrl, map, callback);
	}
	
	/**
	 * 上传头像
	 * @param avatarPath 图片local path
	 * @param callback
	 */
	public static void uploadAvatar(String avatarPath, HttpCallback callback){
		// The file goes under form field "avatar", with its name taken from the path by
		// FileNameUtils. The extra parameter map is empty.
		ApiClient.uploadFile("api/user/avatar", new HashMap<String, String>(), "avatar", FileNameUtils.getFileName(avatarPath), avatarPath, callback);
	}
	/**
	 * 上传图片
	 * @param filePath 图片local path
	 * @param callback
	 */
	public static void uploadImage(String filePath, HttpCallback callback){
		// Same upload shape as uploadAvatar, but under form field "file" and path api/uploads.
		ApiClient.uploadFile("api/uploads", new HashMap<String, String>(), "file", FileNameUtils.getFileName(filePath), filePath, callback);
	}
	
	/**
	 * 获取车型规格
	 * @param callback
	 */
	public static void getCarSpecs(HttpCallback callback){
		String tempUrl = "api/car/specs";
		Map<String, String > map = new HashMap<>();
		ApiClient.getRequest(tempUrl, map, callback);
	}
	
	/**
	 * url is joined to ApiClient.baseUrl, and no parameters are added.
	 */
	public static void getByUrl(String url, HttpCallback callback){
		ApiClient.getRequest(url, new HashMap<String, String>(), callback);
	}
	
	/**
	 * 车型详情
	 * @param spec_id
	 * @param model_id
	 * @param callback
	 */
	public static void getCarDetail(String spec_id, String model_id, HttpCallback callback){
		// Both ids are put as given, even when null or empty.
		String tempUrl = "api/car/detail";
		Map<String, String > map = new HashMap<>();
		map.put("spec_id", spec_id);
		map.put("model_id", model_id);
		ApiClient.getRequest(tempUrl, map, callback);
	}
	
	/**
	 * 获取区域市信息
	 * @param callback
	 */
	public static void getAreas(HttpCallback callback){
		String tempUrl = "api/area";
		Map<String, String > map = new HashMap<>();
		ApiClient.getRequest(tempUrl, map, callback);
	}
	
	/**
	 * 车源搜索
	 */
	public static void searchCars(String method, String keywords, int brand_id, int color_id,
								   String prices, int area_id, String tags, int offset, int num, HttpCallback callback){
		// method is used as the request path, not as a parameter.
		String tempUrl = method;
		Map<String, String > map = new HashMap<>();
		// Every filter is logged before filtering, including values that are then dropped.
		LogUtils.log("method", " =========== " + method);
		LogUtils.log("keywords", " =========== " + keywords);
		LogUtils.log("brand_id", " =========== " + brand_id);
		LogUtils.log("color_id", " =========== " + color_id);
		LogUtils.log("prices", " =========== " + prices);
		LogUtils.log("area_id", " =========== " + area_id);
		LogUtils.log("tags", " =========== " + tags);
		LogUtils.log("offset", " =========== " + offset);
		LogUtils.log("num", " =========== " + num);
		
		if (!StringUtils.isEmpty(keywords)) {
			map.put("keywords", keywords);
		}
		// Ids of -1 or less mean no filter and are left out, so brand_id -1 with color_id 3 sends
		// only color_id=3 among the ids.
		if (brand_id > -1) {
			map.put("brand_id", "" + brand_id);
		}
		if (color_id > -1) {
			map.put("color_id", "" + color_id);
		}
		if (!StringUtils.isEmpty(prices)) {
			// A prices value equal to the localized all-prices resource string counts as no filter
			// and is not sent. The match is exact, so any other text is passed through.
			if (!prices.equals(AppContext.getInstance().getResources().getString(R.string.all_price_text))) {
				map.put("prices", "" + prices);
			}
		}
		if (area_id > -1) {
			map.put("area_id", "" + area_id);
		}
		if (!StringUtils.isEmpty(tags)) {
			map.put("tags", tags);
		}
		// Paging values are always sent, even when every filter was dropped.
		map.put("offset", "" + offset);
		map.put("num", "" + num);
		ApiClient.getRequest(tempUrl, map, callback);
	}
	
	/**
	 * 按URL分页获取
	 */
	public static void getPagedListByUrl(String nextPageUrl, int offset, int num, HttpCallback callback){
		// Works like getPagedList. nextPageUrl is still appended to baseUrl by ApiClient, so it is
		// expected to be a path relative to that base.
		String tempUrl = nextPageUrl;
		Map<String, String > map = new HashMap<>();
		map.put("offset", "" + offset);
		map.put("num", "" + num);
		ApiClient.getRequest(tempUrl, map, callback);
	}
	
	/**
	 * 
	 * @param path
	 * @param callback
	 */
	public static void getListByPath(String path, HttpCallback callback){
		// Identical to getByUrl, getDetailByPath and getOptionsByPath: a GET to a caller-supplied
		// path with no parameters.
		ApiClient.getRequest(path, new HashMap<String, String>(), callback);
	}
	
	/**
	 * 获取腾讯云账号信息
	 * @param accounts
	 * @param callback
	 */
	public static void getTencentYunUsers(String accounts, HttpCallback callback){
		String tempUrl = "api/tencentyun/users";
		Map<String, String > map = new HashMap<>();
		// accounts is sent as one string, so any joining of several accounts is done by the
		// caller.
		map.put("accounts", accounts);
		ApiClient.postRequest(tempUrl, map, callback);
	}
	
	/**
	 * 按路径发送POST请求
	 * @param path
	 * @param callback
	 */
	public static void postByPath(String path, HttpCallback callback){
		// POSTs an empty map to a caller-supplied path.
		ApiClient.postRequest(path, new HashMap<String, String>(), callback);
	}
	
	/**
	 * 根据路径获取详细信息
	 * @param path
	 * @param callback
	 */
	public static void getDetailByPath(String path, HttpCallback callback){
		ApiClient.getRequest(path, new HashMap<String, String>(), callback);
	}
	
	/**
	 * 根据路径获取选项
	 * @param path
	 * @param callback
	 */
	public static void getOptionsByPath(String path, HttpCallback callback){
		ApiClient.getRequest(path, new HashMap<String, String>(), callback);
	}
	
	/**
	 * 发布车源
	 * @param spec_id
	 * @param brand_id
	 * @param series_id
	 * @param model_id
	 * @param images
	 * @param appearance
	 * @param interior
	 * @param sale_price
	 * @param registered_address
	 * @param trading_address
	 * @param remarks
	 * @param expired_days
	 * @param callback
	 */
	public static void createCarSale(String spec_id, String brand_id, String series_id, 
			String model_id, String images, String appearance, String interior, String sale_price,
			String registered_address, String trading_address, String remarks, String expired_days,
			HttpCallback callback){
		String tempUrl = "api/car/sales";
		Map<String, String > map = new HashMap<>();
		// Required fields are put unconditionally, so a null argument is stored as a null value in
		// the map.
		map.put("spec_id", spec_id);
		map.put("brand_id", brand_id);
		map.put("series_id", series_id);
		map.put("model_id", model_id);
		map.put("images", images);
		map.put("appearance", appearance);
		map.put("interior", interior);
		// sale_price and remarks are optional and are sent only when non-empty.
		if (!StringUtils.isEmpty(sale_price)) {
			map.put("sale_price", sale_price);
		}
		if (!StringUtils.isEmpty(registered_address)) {
			// A six-character code that does not already end in "00" has its last two characters
			// replaced, so "123456" becomes "123400". Codes of other lengths, and empty ones, pass
			// through unchanged.
			if (registered_address.length() == 6) {
				if (!registered_address.endsWith("00")) {
					registered_address = registered_address.substring(0, registered_address.length() - 2) + "00";
				}
			}
		}
		// Put even when empty or null, unlike the optional fields above.
		map.put("registered_address", registered_address);
		map.put("trading_address", trading_address);
		if (!StringUtils.isEmpty(remarks)) {
			map.put("remarks", remarks);
		}
		map.put("expired_days", expired_days);
		ApiClient.postRequest(tempUrl, map, callback);
	}
	
	/**
	 * 发布求购
	 * @param spec_id
	 * @param brand_id
	 * @param series_id
	 * @param model_id
	 * @param appearance
	 * @param interior
	 * @param buy_price
	 * @param registered_address
	 * @param trading_address
	 * @param remarks
	 * @param expired_days
	 * @param callback
	 */
	public static void createCarBuy(String spec_id, String brand_id, String series_id, 
			String model_id, String appearance, String interior, String buy_price,
			String registered_address, String trading_address, String remarks, String expired_days,
			HttpCallback callback){
		// Mirrors createCarSale except for the path, buy_price in place of sale_price, and no
		// images.
		String tempUrl = "api/car/buys";
		Map<String, String > map = new HashMap<>();
		map.put("spec_id", spec_id);
		map.put("brand_id", brand_id);
		map.put("series_id", series_id);
		map.put("model_id", model_id);
		map.put("appearance", appearance);
		map.put("interior", interior);
		if (!StringUtils.isEmpty(buy_price)) {
			map.put("buy_price", buy_price);
		}
		// Same six-character rewrite as in createCarSale, so "123456" is sent as "123400".
		if (!StringUtils.isEmpty(registered_address)) {
			if (registered_address.length() == 6) {
				if (!registered_address.endsWith("00")) {
					registered_address = registered_address.substring(0, registered_address.length() - 2) + "00";
				}
			}
		}
		map.put("registered_address", registered_address);
		map.put("trading_address", trading_address);
		if (!StringUtils.isEmpty(remarks)) {
			map.put("remarks", remarks);
		}
		map.put("expired_days", expired_days);
		ApiClient.postRequest(tempUrl, map, callback);
	}
	
	/**
	 * 个人认证
	 * @param name
	 * @param company
	 * @param company_nature
	 * @param company_area
	 * @param company_address
	 * @param business_category
	 * @param work_time
	 * @param phone
	 * @param id_cards
	 * @param authentication_image_type 
	 * @param callback
	 */
	public static void authenticatePersonal(String name, String company, String company_nature, String company_area,
			String company_address, String business_category, String work_time,
			String phone, String id_cards, int authentication_image_type, String id_cards_frontal_image, String id_cards_reverse_image,
			String id_cards_in_hand, String business_card, HttpCallback callback){
		String tempUrl = "api/authentication/personal";
		Map<String, String > map = new HashMap<>();
		map.put("name", name);
		map.put("company", company);
		map.put("company_nature", company_nature);
		if (!StringUtils.isEmpty(company_area)) {
			// Same rewrite for company_area: a six-character value such as "123456" is sent as
			// "123400".
			if (company_area.length() == 6) {
				if (!company_area.endsWith("00")) {
					company_area = company_area.substring(0, company_area.length() - 2) + "00";
				}
			}
		}
		map.put("company_area", company_area);
		map.put("company_address", company_address);
		map.put("business_category", business_category);
		map.put("id_cards", id_cards);
		// The type is sent as text. Type 1 sends the three identity-card images, and any other
		// value sends only business_card, leaving the other image arguments out.
		map.put("authentication_image_type", "" + authentication_image_type);
		if (authentication_image_type == 1) {
			map.put("id_cards_frontal_image", id_cards_frontal_image);
			map.put("id_cards_reverse_image", id_cards_reverse_image);
			map.put("id_cards_in_hand", id_cards_in_hand);
		}else{
			map.put("business_card", business_card);
		}
		ApiClient.postRequest(tempUrl, map, callback);
	}
	
	/**
	 * 经销商认证
	 * @param name
	 * @param company
	 * @param company_nature
	 * @param company_area
	 * @param company_address
	 * @param business_category
	 * @param id_cards
	 * @param authentication_image_type
	 * @param id_cards_frontal_image 	身份证正面照
	 * @param id_cards_reverse_image 	身份证反面照
	 * @param id_cards_in_hand 			手持身份证照
	 * @param business_card 			个人名片
	 * @param business_license_image 	营业执照照
	 * @param is_legal_person 			是否法人[1:是，0：否]
	 * @param proxy 					代理人姓名
	 * @param front_face_image 			门店正面照
	 * @param callback
	 */
	public static void authenticateDealer(String name, String company, String company_nature, String company_area,
			String company_address, String business_category,
			String id_cards, int authentication_image_type, String id_cards_frontal_image, String id_cards_reverse_image,
			String id_cards_in_hand, String business_card, String business_license_image, int is_legal_person,
			String proxy, String front_face_image, HttpCallback callback){
		// Repeats the personal authentication fields and image choice, then adds the license
		// image, the legal-person flag and the storefront image.
		String tempUrl = "api/authentication/dealer";
		Map<String, String > map = new HashMap<>();
		map.put("name", name);
		map.put("company", company);
		map.put("company_nature", company_nature);
		if (!StringUtils.isEmpty(company_area)) {
			if (company_area.length() == 6) {
				if (!company_area.endsWith("00")) {
					company_area = company_area.substring(0, company_area.length() - 2) + "00";
				}
			}
		}
		map.put("company_area", company_area);
		map.put("company_address", company_address);
		map.put("business_category", business_category);
		map.put("id_cards", id_cards);
		map.put("authentication_image_type", "" + authentication_image_type);
		if (authentication_image_type == 1) {
			map.put("id_cards_frontal_image", id_cards_frontal_image);
			map.put("id_cards_reverse_image", id_cards_reverse_image);
			map.put("id_cards_in_hand", id_cards_in_hand);
		}else{
			map.put("business_card", business_card);
		}

		map.put("business_license_image", business_license_image);
		// The flag goes as text such as "1" or "0". proxy is added only for 0, so a legal person
		// sends no proxy key.
		map.put("is_legal_person", "" + is_legal_person);
		//代理人姓名
		if (is_legal_person == 0) {
			map.put("proxy", "" + proxy);
		}
		//门店照片
		map.put("front_face_image", "" + front_face_image);
		ApiClient.postRequest(tempUrl, map, callback);
	}

	/**
	 * 第三方登录
	 * @param identityType 第三方类型
	 * @param identifier 识别编号
	 * @param name 用户名称
	 * @param avatar 用户头像
	 * @param deviceToken
	 * @param callback
     */
	public static void thirdPartyLogin(String identityType, String identifier, String name, String avatar, String deviceToken, HttpCallback callback){
		// The four identity fields are sent unconditionally, and only device_token is optional.
		String tempUrl = "api/thirdlogin";
		Map<String, String > map = new HashMap<>();
		map.put("identity_type", identityType);
		map.put("identifier", identifier);
		map.put("name", name);
		map.put("avatar", avatar);
		if (!StringUtils.isEmpty(deviceToken)) {
			map.put("device_token", deviceToken);
		}
		ApiClient.postRequest(tempUrl, map, callback);
	}

	/**
	 * 绑定第三方登录
	 * @param identityType 第三方类型
	 * @param identifier 识别编号
     * @param callback
     */
	public static void bindAuth(String identityType, String identifier, HttpCallback callback){
		// The same path serves removeAuth, which differs by using DELETE.
		String tempUrl = "api/user/auths";
		Map<String, String > map = new HashMap<>();
		map.put("identity_type", identityType);
		map.put("identifier", identifier);
		ApiClient.postRequest(tempUrl, map, callback);
	}

	/**
	 * 解除绑定第三方登录
	 * @param identityType 第三方类型
	 * @param callback
     */
	public static void removeAuth(String identityType, HttpCallback callback){
		// Unlike bindAuth, only identity_type is sent, so the whole binding of that type is named
		// by the type alone.
		String tempUrl = "api/user/auths";
		Map<String, String > map = new HashMap<>();
		map.put("identity_type", identityType);
		ApiClient.deleteRequest(tempUrl, map, callback);
	}
}
