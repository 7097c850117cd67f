/*
 * Shows the about screen: a title bar, the app version, a row that opens a share panel and a row
 * that opens the user agreement in a web page. onCreate sets the layout and binds the views. Then
 * initViews fills the text, setListeners wires the three clickable views and applyFonts styles the
 * text views. Last, onCreate pushes the activity on ActivityStack. onClick routes the taps, and
 * onDestroy takes the activity off the stack again.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.widget.ShareManager;

/**
 * ===============================================================
 * 类的描述：关于
 * ===============================================================
 */
public class AboutOurActivity extends BaseAppCompatActivity implements View.OnClickListener {

    protected static final String simpleName = AboutOurActivity.class.getSimpleName();
    /**
     * Self-reference set in initViews and cleared in onDestroy; onClick passes it to the share
     * panel as the host activity.
     */
    private AboutOurActivity activity;

    @Bind(R.id.tv_title)
    TextView tvTitle;//标题
    @Bind(R.id.iv_menu)
    ImageView ivMenu;//返回按钮
    @Bind(R.id.iv_search)
    ImageView ivSearch;//搜索按钮
    @Bind(R.id.version_tv)
    TextView versionTv;//显示版本号
    @Bind(R.id.recommend_our_layout)
    RelativeLayout recommendOurLayout;
    @Bind(R.id.recommend_our_tv)
    TextView recommendOurTv;
    @Bind(R.id.use_protocol_layout)
    RelativeLayout useProtocolLayout;
    @Bind(R.id.use_protocol_tv)
    TextView useProtocolTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_our);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();
        // Binding must come after setContentView and before initViews and applyFonts,
        // because both read the @Bind fields, which are null until bound.
        ButterKnife.bind(this);
        initViews();
        setListeners();
        applyFonts();
        // This push pairs with the finish call in onDestroy; dropping either one leaves
        // ActivityStack out of step with the live activities.
        ActivityStack.getInstance().push(this);
    }

    /**
     * Runs the shared FontHelper over the title, the version and both row labels. The bound image
     * views and layouts are not passed to it.
     */
    private void applyFonts() {
        TextView[] tv = {tvTitle, versionTv,  recommendOurTv, useProtocolTv};
        for (int i = 0; i < tv.length; i++) {
            FontHelper.getInstance(this).applyTo(tv[i]);
        }
    }

    /**
     * Called from onCreate after binding. The title text comes from resources, and the version
     * label is V followed by NetworkUtils.getVersionName; for example, a name of 2.1.0 shows
     * V2.1.0.
     */
    public void initViews() {
        activity = this;

        //初始化标题栏
        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        tvTitle.setText(R.string.about_hengyu_text);
        versionTv.setText("V"+ NetworkUtils.getVersionName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void setListeners() {
        ivMenu.setOnClickListener(this);
        // The recommend row is made visible here, so sharing can only be reached after
        // setListeners has run.
        recommendOurLayout.setVisibility(View.VISIBLE);
        recommendOurLayout.setOnClickListener(this);
        useProtocolLayout.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. Only the three views given this listener in
     * setListeners reach it, and any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_menu://返回
                finish();
                break;
            case R.id.recommend_our_layout:
                String title ="示例商城-汽车平台专家";
                String content ="免费车源平台，示例商城正式上线！";
                String url ="https://android.myapp.com/myapp/detail.htm?apkName=com.example.carmarket";
                // Hands the title, text and link above to ShareManager together with this activity
                // and the recommend row; the remaining arguments are fixed values.
                ShareManager.getInstance().showSharePanel(title,content,url,activity,recommendOurLayout,"","", true,null,1);
                break;
            case R.id.use_protocol_layout:
                // Opens WebViewActivity and passes the page title, taken from the agreement string
                // resource, and the page address as the extras title and url.
                Intent intent = new Intent();
                intent.setClass(this, WebViewActivity.class);
                intent.putExtra("title", getResources().getString(R.string.use_protocol_text));
                intent.putExtra("url","https://agreement.example/user-protocol");
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finish runs first, and the key event is then still handed to the superclass, whose
        // result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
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
        // Clears the self-reference and removes this activity from ActivityStack, undoing the
        // assignment in initViews and the push in onCreate.
        super.onDestroy();
        activity = null;
        ActivityStack.getInstance().finish(this);
    }
}
