/*
 * Shown after a publish succeeds. It offers either a way to go back or a button to publish again.
 * initTitleBar reads publishType from the launching intent. The continue button uses that type to
 * open the matching publishing screen, passes the same type on, and then closes this screen. It is
 * pushed onto ActivityStack when created and handed back to it when destroyed.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;

public class PublishSucessActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected static final String className = PublishSucessActivity.class.getSimpleName();
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.publish_sucess_tv)
    TextView publishSucessTv;
    @Bind(R.id.backhome_btn_tv)
    TextView backhomeBtnTv;
    @Bind(R.id.publish_continue_tv)
    TextView publishContinueTv;
    //发布类型，1: 表示批量发布车源
    private int publishType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_sucess_layout);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();//设置状态栏颜色
        ButterKnife.bind(this);
        initTitleBar();
        applyFonts();
        ActivityStack.getInstance().push(this);
    }

    private void applyFonts() {
        TextView[] tvs = {tvTitle, publishSucessTv, backhomeBtnTv, publishContinueTv};
        for (int i = 0; i < tvs.length; i++) {
            FontHelper.getInstance(this).applyTo(tvs[i]);
        }
    }

    public void initTitleBar() {
        // A missing extra gives 0, which sends continue to CarTypeActivity. PublishBatchActivity
        // sends 1.
        publishType = getIntent().getIntExtra("publishType", 0);

        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        ivMenu.setOnClickListener(this);

        tvTitle.setText(R.string.publish_sucess_text);

        backhomeBtnTv.setOnClickListener(this);
        publishContinueTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The menu icon and the back-home button both just finish, so they return to whatever
        // screen lies beneath this one.
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.backhome_btn_tv:
                finish();
                break;
            case R.id.publish_continue_tv:
                LogUtils.log("publishType", " ------------ " + publishType);
                // Types 0 and 2 open CarTypeActivity, and type 1 reopens PublishBatchActivity. Any
                // other value opens nothing, and the received type is passed on unchanged.
                switch (publishType) {
                    case 0:
                        Intent intent = new Intent(this, CarTypeActivity.class);
                        intent.putExtra("publishType", publishType);
                        startActivity(intent);
                        break;
                    //当前发布的数据是批量添加车源的时候
                    case 1:
                        intent = new Intent(this, PublishBatchActivity.class);
                        intent.putExtra("publishType", publishType);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(this, CarTypeActivity.class);
                        intent.putExtra("publishType", publishType);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                // finish runs after every type, so an unknown type simply closes the screen. For
                // known types, this screen is removed from the back stack.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // finish runs before the default key handling, so back always closes this screen.
        if (keyCode == event.KEYCODE_BACK) {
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
        super.onDestroy();
        ActivityStack.getInstance().finish(this);
    }
}
