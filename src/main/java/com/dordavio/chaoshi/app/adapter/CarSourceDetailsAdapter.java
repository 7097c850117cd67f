/*
 * Shows a single car-source record as a list item and runs the "contact now" flow from it.
 * setCarSource swaps in the record and redraws, and bindCarSource copies its fields into a
 * CarSourceDetailsViewHolder. bindCarSource also decides whether the contact button is shown,
 * tinted and clickable, from the ownership flag, the expiry flag and a comparison of the logged-in
 * account with the record's account, and stores the outcome in ownState. A click on the button
 * leads to the login screen, an authentication prompt or a call confirmation, depending on login
 * and user id. Dialing is gated by a CALL_PHONE permission check.
 */
package com.dordavio.chaoshi.app.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.activity.InforAuthenActivity;
import com.dordavio.chaoshi.app.activity.LoginActivity;
import com.dordavio.chaoshi.app.adapter.viewholder.CarSourceDetailsViewHolder;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.callback.VarargsListener;
import com.dordavio.chaoshi.app.dialog.ConfirmDialog;
import com.dordavio.chaoshi.app.dialog.DialogFactory;
import com.dordavio.chaoshi.app.model.CarInfo;
import com.dordavio.chaoshi.app.permission.PermissionChecker;
import com.dordavio.chaoshi.app.recycleview.base.BaseRecycleViewAdapter;
import com.dordavio.chaoshi.app.util.DateUtils;
import com.dordavio.chaoshi.app.util.PhoneDialer;
import com.dordavio.chaoshi.app.util.StringUtils;

/**
 * 车源详情Adapter
 */
public class CarSourceDetailsAdapter extends BaseRecycleViewAdapter implements View.OnClickListener {
    private final int viewType = 1;
    /**
     * Text of the car-number view captured on the most recent long press; it stays null until one
     * happens.
     */
    public String selectedCarNum;
    /**
     * Starts as an empty record, so a bind before setCarSource uses this empty CarInfo; passing
     * null to setCarSource instead makes bindCarSource leave the views untouched.
     */
    private CarInfo carSource = new CarInfo();
    /**
     * Set on each bind: 1 when the record is marked as owned, -1 when the logged-in account equals
     * the record's account, 0 otherwise; -1 also before any bind.
     */
    private int ownState = -1;
    private Activity activity;
    private VarargsListener actionListener;
    public CarSourceDetailsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setActionListener(VarargsListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Every item binds from this one field, so the whole list is redrawn rather than a single
     * position.
     */
    public void setCarSource(CarInfo carSource) {
        this.carSource = carSource;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, which is the value onCreateViewHolder checks for.
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_activity_item, parent, false);
        // Any other type yields null, a type getItemViewType never returns.
        if (viewType == 5) {
            return new CarSourceDetailsViewHolder(itemView);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CarSourceDetailsViewHolder) {
            bindCarSource((CarSourceDetailsViewHolder) holder, position);
        }
    }


    /**
     * The position is not used; every item shows the same carSource.
     */
    private void bindCarSource(final CarSourceDetailsViewHolder holder, int position) {
        if (carSource != null) {
            holder.carNameTv.setText(carSource.getCarName());
            // The time is converted with Long.valueOf before DateUtils turns it into relative
            // text.
            holder.carTimeTv.setText(DateUtils.formatRelativeTime(Long.valueOf(carSource.getCarTime())));
            holder.carGuidancePriceTv.setText(activity.getResources().getString(R.string.guidance_price) + carSource.getCarGuidancePrice());
            // Label from resources, then a full-width colon, then the price.
            holder.carTransactionPriceTv.setText(activity.getResources().getString(R.string.offer_constant_text) +
                    "：" + carSource.getCarTransactionPrice());
            holder.carNumTv.setText(carSource.getCarNum());
            // The listener returns false, so Android goes on to show the context menu. The menu
            // listener is installed before that happens, so even the first long press routes menu
            // creation to the activity.
            holder.carNumTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectedCarNum = holder.carNumTv.getText().toString();

                    holder.carNumTv.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                        @Override
                        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                            activity.onCreateContextMenu(menu, v, menuInfo);
                        }
                    });
                    return false;
                }
            });
            holder.carModelTv.setText(carSource.getCarModel());
            holder.colorsTv.setText(carSource.getCarColor());
            String city = carSource.getCity();
            // The literal text "null" is treated like an empty value and replaced by a fixed
            // placeholder.
            if (StringUtils.isEmpty(city) || city.equals("null"))
                holder.cityTv.setText("未知");
            else
                holder.cityTv.setText(city);
            holder.tradingAddressTv.setText(carSource.getTradingAdress());
            holder.expiredDaysTv.setText(carSource.getExpiredDays() + "天");
            String mark = carSource.getMark();
            // Same rule as city: empty or the text "null" falls back to the wu_text string
            // resource.
            if (StringUtils.isEmpty(mark) || mark.equals("null"))
                holder.markTv.setText(activity.getResources().getString(R.string.wu_text));
            else
                holder.markTv.setText(mark);
            String loginAccount = AppContext.getInstance().loadUser().getTencentyunAccount();
            // Three cases. If the record is owned, the button is shown. If the logged-in account
            // equals the record's account, it is hidden. Otherwise it is shown. For example, with
            // isOwns 0 and both accounts "abc" the button is hidden and ownState becomes -1. A
            // shown button is active only when getIsExpired() is 0.
            if (carSource.getIsOwns() == 1) {
                holder.nowContactTv.setVisibility(View.VISIBLE);
                if (carSource.getIsExpired() == 0) {
                    holder.nowContactTv.setBackgroundResource(R.drawable.button_corners_pressed_select);
                    holder.nowContactTv.setOnClickListener(this);
                } else {
                    holder.nowContactTv.setBackgroundResource(R.drawable.button_corners_gray_defalut);
                    // Clearing the listener matters when this holder is rebound after setCarSource
                    // switches to an expired record.
                    holder.nowContactTv.setOnClickListener(null);
                }
                ownState = 1;
            } else if (!StringUtils.isEmpty(loginAccount) && !StringUtils.isEmpty(carSource.getTencentyunAccount()) && loginAccount.equals(carSource.getTencentyunAccount())) {
                holder.nowContactTv.setVisibility(View.GONE);
                ownState = -1;
            } else {
                holder.nowContactTv.setVisibility(View.VISIBLE);
                if (carSource.getIsExpired() == 0) {
                    holder.nowContactTv.setBackgroundResource(R.drawable.button_corners_pressed_select);
                    // Only this branch stores the record's account as the button's tag; the owned
                    // branch sets none.
                    holder.nowContactTv.setTag(carSource.getTencentyunAccount());
                    holder.nowContactTv.setOnClickListener(this);
                } else {
                    holder.nowContactTv.setBackgroundResource(R.drawable.button_corners_gray_defalut);
                    holder.nowContactTv.setOnClickListener(null);
                }
                ownState = 0;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One more than the inherited data list's size, so an item appears even when data is
        // empty; each item shows the same record.
        return data.size() + 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.now_contact_tv:// 立即联系
                // Not logged in opens LoginActivity. Logged in with an empty user id or "0" shows
                // the authentication prompt. Any other user id gets the call confirmation.
                if (AppContext.getInstance().isLoggedIn()) {
                    String userId = AppContext.getInstance().loadUser().getUserId();
                    if (StringUtils.isEmpty(userId) || userId.equals("0")) {
                        showAuthDialog();
                    } else {
                        // dialogStyle is a static field shared by every ConfirmDialog, and it is
                        // assigned before the dialog is created.
                        ConfirmDialog.dialogStyle = 0;
                        ConfirmDialog dialog = DialogFactory.createConfirmDialog(activity);
                        dialog.setMessage("<font color=\"#0078d7\">000-00000000</font>");
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setNegativeButton("取消", null);
                        dialog.setPositiveButton("拨打电话", new CallPhoneListener("00000000000"));
                        dialog.show();
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
                break;
        }

    }

    /**
     * Dismisses the dialog in both branches. When CALL_PHONE is missing it only requests it and
     * does not dial, so the user has to tap again after granting.
     */
    class CallPhoneListener implements DialogInterface.OnClickListener {
        private String phoneNumber;

        public CallPhoneListener(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            PermissionChecker permissions = new PermissionChecker(activity, "需开放电话权限", activity);
            if (!permissions.hasPermission(Manifest.permission.CALL_PHONE)) {
                permissions.requestPermission();
            } else {
                PhoneDialer dialer = new PhoneDialer(activity);
                // The number is prefixed with the tel: URI scheme before being handed to
                // PhoneDialer.
                dialer.dial("tel:" + phoneNumber);
            }
            dialog.dismiss();
        }
    }

    /**
     * 显示认证对话框
     */
    private void showAuthDialog() {
        // Built the same way as the call confirmation; its positive button opens the
        // authentication screen through AuthenticationListener.
        ConfirmDialog.dialogStyle = 0;
        ConfirmDialog dialog = DialogFactory.createConfirmDialog(activity);
        dialog.setMessage("抱歉，您还未通过认证审核，还不能联系对方。");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("去认证", new AuthenticationListener());
        dialog.show();
    }

    /**
     * 跳转到认证页面
     */
    class AuthenticationListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Starts InforAuthenActivity from the hosting activity, then closes the prompt.
            Intent intent = new Intent(activity, InforAuthenActivity.class);
            activity.startActivity(intent);
            dialog.dismiss();
        }
    }

}
