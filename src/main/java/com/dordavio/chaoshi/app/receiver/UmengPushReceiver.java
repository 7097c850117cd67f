package com.dordavio.chaoshi.app.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.dordavio.chaoshi.app.activity.CarSourceDetailsActivity;
import com.dordavio.chaoshi.app.activity.SearchCarDetailsActivity;
import com.dordavio.chaoshi.app.activity.WebViewActivity;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收友盟推送的自定义消息，根据消息中的 url 跳转到对应页面
 * */

public class UmengPushReceiver extends BroadcastReceiver {

	private static final String TAG = UmengPushReceiver.class.getSimpleName();

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void onReceive(Context context, Intent intent) {
		Bundle b = intent.getBundleExtra("bundle");
		String umengExtra = b.getString("umeng_extra","");
		LogUtils.log("umengExtra", " ---------- "+umengExtra);

		// Any exception that escapes handlePushData is printed and swallowed, so the broadcast
		// ends quietly; this includes a NumberFormatException from an id too large for int.
		try {
			// 自定义消息的数据
			handlePushData(context,umengExtra);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handlePushData(Context context, String push_data) throws JSONException {
		if (push_data == null || StringUtils.isEmpty(push_data.toString())) {

			return;
		}
		// url，用于页面跳转
		String url = null;
		// extra 附加属性，一个JSONObject对象
		JSONObject extra = null;

		LogUtils.log("push_data", " ************ "+push_data);

		// 判断是否可以跳转
		try {
			// type is read and logged but does not affect the target. A missing "param" object
			// makes getJSONObject throw, the catch below swallows it, and nothing opens.
			JSONObject json = new JSONObject(push_data);
			// type，跳转自定义消息类型
			int type = json.optInt("type", 0);
			LogUtils.log("type", " ************ "+type);

			extra = json.getJSONObject("param");
			url = extra.optString("url");
			LogUtils.log("url", " ************ "+url);

			// url 非空时跳转
			if (!StringUtils.isEmpty(url)) {
				Intent intent = new Intent();
				// 链接跳转
				if (url.startsWith("http")) {
					intent.setClass(context, WebViewActivity.class);
					intent.putExtra("url", url);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				// APP自定义跳转
				else if(url.startsWith("app:")) {
					// 车源详情
					if(url.startsWith("app://sale/info?")){
						String sale_id_str = url.replace("app://sale/info?sale_id=", "");
						int sale_id = -1;
						if(!StringUtils.isEmpty(sale_id_str) && StringUtils.isNumeric(sale_id_str)){
							sale_id = Integer.parseInt(sale_id_str);
						}
						if(sale_id > -1){
							intent = new Intent(context, CarSourceDetailsActivity.class);
							intent.putExtra("sale_id", sale_id);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
					// 求购详情
					else if(url.startsWith("app://buy/info?")){
						String buy_id_str = url.replace("app://buy/info?buy_id=", "");
						int buy_id = -1;
						if(!StringUtils.isEmpty(buy_id_str) && StringUtils.isNumeric(buy_id_str)){
							buy_id = Integer.parseInt(buy_id_str);
						}
						if(buy_id > -1){
							intent = new Intent(context, SearchCarDetailsActivity.class);
							intent.putExtra("buy_id", buy_id);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
