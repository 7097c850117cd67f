package com.dordavio.chaoshi.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.fragment.MyPublishViewPagerFragment;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.util.StatusBarUtil;

/**
 * onCreate adds a new pager fragment unless one was restored, and the activity is pushed to ActivityStack on create
 * and handed back to it on destroy.
 */
public class MyPublishActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected static final String className = MyPublishActivity.class.getSimpleName();

    private MyPublishViewPagerFragment viewPagerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_publish_activity);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();//设置状态栏颜色
        ButterKnife.bind(this);
        getPendingMessage();
        addPagerFragment();
        ActivityStack.getInstance().push(this);
    }


    public void getPendingMessage() {

    }

    /**
     * The type put in the fragment's arguments is read from the new fragment's own specialType
     * field, so it carries that field's starting value.
     */
    public void addPagerFragment() {
        if (getSupportFragmentManager().findFragmentById(R.id.id_content) instanceof MyPublishViewPagerFragment) {
            viewPagerFragment = (MyPublishViewPagerFragment) getSupportFragmentManager().findFragmentById(R.id.id_content);
            return;
        }
        viewPagerFragment = new MyPublishViewPagerFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("viewPagerType",viewPagerFragment.specialType);
        viewPagerFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.id_content, viewPagerFragment).commit();

    }

    /**
     * 切换到指定的页签
     * @param type
     */
    public void setViewPagerType(int type){
        // viewPagerFragment stays null until addPagerFragment runs, so an earlier call is silently
        // ignored.
        if(viewPagerFragment !=null){
            viewPagerFragment.selectTab(type);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes here, and the event is still passed to super.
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
        // Pairs with the push in onCreate.
        ActivityStack.getInstance().finish(this);
    }
}
