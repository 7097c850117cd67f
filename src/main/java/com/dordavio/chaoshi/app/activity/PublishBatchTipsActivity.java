/*
 * Shows the help text for batch publishing and lets the user copy it. The screen reuses
 * PublishBatchActivity's layout: initTitleBar hides the edit box and confirm button and shows the
 * tips text. Long-pressing the tips opens a context menu with one copy item, id 0.
 * onContextItemSelected handles that id by putting the tips text on the clipboard. It is pushed
 * onto ActivityStack when created and handed back to it when destroyed.
 */
package com.dordavio.chaoshi.app.activity;

import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;

public class PublishBatchTipsActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected static final String className = PublishBatchTipsActivity.class.getSimpleName();
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.publish_batch_edit)
    EditText publishBatchEdit;
    @Bind(R.id.publish_confirm_tv)
    TextView publishConfirmTv;
    @Bind(R.id.publish_batch_tips)
    TextView publishBatchTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the batch layout is shared, every id bound here must exist in it, including
        // views this screen only hides.
        setContentView(R.layout.publish_batch_layout);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();//设置状态栏颜色
        ButterKnife.bind(this);
        initTitleBar();
        applyFonts();
        ActivityStack.getInstance().push(this);
    }

    private void applyFonts() {
        // Unlike the batch screen, the tips text view is included here, since it is the main
        // content.
        TextView[] tvs = {tvTitle, publishConfirmTv, publishBatchTips};
        for (int i = 0; i < tvs.length; i++) {
            FontHelper.getInstance(this).applyTo(tvs[i]);
        }
        FontHelper.getInstance(this).applyTo(publishBatchEdit);
    }

    public void initTitleBar() {
        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        ivMenu.setOnClickListener(this);


        tvTitle.setText(R.string.publish_batch_tips);
        // Hiding these views means the tips screen shows no input and never sends anything.
        publishBatchEdit.setVisibility(View.GONE);
        publishConfirmTv.setVisibility(View.GONE);
        publishBatchTips.setVisibility(View.VISIBLE);
        LogUtils.log("长按", " =========== 00000000000");
        // Setting this listener also makes the view long-clickable in Android, which is what
        // brings up the menu. The item id 0 added here is the id that onContextItemSelected
        // checks.
        publishBatchTips.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(0, 0, 0, getString(R.string.copy));
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu,
                                    View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // This adds the same copy item, with id 0, so either way of building the menu leads to the
        // same handling.
        menu.add(0, 0, 0, getString(R.string.copy));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Id 0 is the only case. Any other item falls through to the superclass result without
        // copying.
        switch (item.getItemId()) {
            // 实现复制功能
            case 0:
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String copyText = publishBatchTips.getText().toString();
                // Empty tips text copies nothing and shows no toast. In all cases the method
                // returns whatever the superclass returns.
                if (!StringUtils.isEmpty(copyText)) {
                    LogUtils.log("copyText", " ======== " + copyText);
                    clipboard.setText(copyText);
                    AppContext.showToast("已复制到粘贴板上");
                }
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the menu icon is wired to this listener here, so it is the only case that does
        // anything.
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
