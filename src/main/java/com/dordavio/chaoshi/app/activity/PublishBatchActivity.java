/*
 * Lets the user paste many car entries into one text box and send them in a single batch request.
 * onCreate binds the views, sets up the title bar, hint and click handlers, then applies fonts.
 * The confirm button leads to publishBatch, which checks the text and splits it into entries
 * before UserApi.batchStoreCarSales is called. On success, the activity opens
 * PublishSucessActivity and closes itself. It is pushed onto ActivityStack when created and handed
 * back to it when destroyed.
 */
package com.dordavio.chaoshi.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.api.UserApi;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseAppCompatActivity;
import com.dordavio.chaoshi.app.manager.ActivityStack;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.model.ApiResult;
import com.dordavio.chaoshi.app.okhttp.callback.HttpCallback;
import com.dordavio.chaoshi.app.util.JsonParser;
import com.dordavio.chaoshi.app.util.LogUtils;
import com.dordavio.chaoshi.app.util.StatusBarUtil;
import com.dordavio.chaoshi.app.util.StringUtils;

import okhttp3.Call;

public class PublishBatchActivity extends BaseAppCompatActivity implements View.OnClickListener {
    protected static final String className = PublishBatchActivity.class.getSimpleName();
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_menu)
    ImageView ivMenu;
    @Bind(R.id.iv_search)
    ImageView ivSearch;
    @Bind(R.id.right_tv)
    TextView rightTv;
    @Bind(R.id.publish_batch_edit)
    EditText publishBatchEdit;
    @Bind(R.id.publish_confirm_tv)
    TextView publishConfirmTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_batch_layout);
        setLoadingEnabled(false);
        StatusBarUtil.from(this).setColor(getResources().getColor(R.color.colorPrimary)).apply();//设置状态栏颜色
        // Binding must follow setContentView and come before initTitleBar and
        // applyFonts, which use the bound views.
        ButterKnife.bind(this);
        initTitleBar();
        applyFonts();
        ActivityStack.getInstance().push(this);
    }

    /**
     * The edit box is styled apart from the array, so all three bound text views get the same
     * font.
     */
    private void applyFonts() {
        TextView[] tvs = {tvTitle, publishConfirmTv};
        for (int i = 0; i < tvs.length; i++) {
            FontHelper.getInstance(this).applyTo(tvs[i]);
        }
        FontHelper.getInstance(this).applyTo(publishBatchEdit);
    }

    /**
     * The right-hand text opens the tips screen, and the menu icon closes this one. The search
     * icon is hidden because nothing here handles it.
     */
    public void initTitleBar() {
        tvTitle.setVisibility(View.VISIBLE);
        ivMenu.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        rightTv.setVisibility(View.VISIBLE);
        ivMenu.setOnClickListener(this);
        rightTv.setOnClickListener(this);

        rightTv.setText(R.string.publish_batch_tips);
        tvTitle.setText(R.string.publish_batch_car_source);

        publishConfirmTv.setOnClickListener(this);

        //EditText设置不同类型的hint
        SpannableString hint = new SpannableString(getResources().getString(R.string.publish_batch_hint));
        //设置字体大小（14dp）
        AbsoluteSizeSpan hintspan = new AbsoluteSizeSpan(14, true);
        // The span covers the whole hint, from 0 to its length, so every character gets the 14dp
        // size. Sizing the hint this way leaves the size of typed text alone.
        hint.setSpan(hintspan, 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //转成SpannedString后设置为hint
        SpannedString hintS = new SpannedString(hint);
        publishBatchEdit.setHint(hintS);
    }


    /**
     * Only the confirm button reaches the network. An empty box shows a toast and stops here, so
     * publishBatch never sees empty text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu:
                finish();
                break;
            case R.id.right_tv:
                startActivity(new Intent(PublishBatchActivity.this,PublishBatchTipsActivity.class));
                break;
            case R.id.publish_confirm_tv:
                String publishContent = publishBatchEdit.getText().toString();
                // Empty input stops here with a toast; the text is read again inside
                // publishBatch.
                if(StringUtils.isEmpty(publishContent)){
                    AppContext.showToast(getResources().getString(R.string.publish_content_empty));
                    return;
                }
                publishBatch();
                break;
            default:
                break;
        }
    }

    /**
     * finish is called before the default handling, so back always closes this screen, and
     * ActivityStack is notified in onDestroy.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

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

    /**
     * 提交/添加车源
     */
    private void publishBatch() {
        // The text is read again here rather than passed in from onClick.
        String content = publishBatchEdit.getText().toString();
        LogUtils.log("content", " ============== "+content);
        // Each newline is replaced with the same separator that the text is split on below, so
        // every line becomes one entry.
        content = content.replaceAll("\\n", "\u002C");
        // A separator directly followed by the two characters in this pattern becomes a space.
        // That text then stays inside the previous entry rather than starting a new one.
        content = content.replaceAll("\u002C\u914D\u7F6E", " \u914D\u7F6E");
        String contentArray[] = content.split("\u002C");
        // Each entry must split on single spaces into at least four parts. For example, "a b c d"
        // gives 4 parts and passes, while "a b c" gives 3 and stops the whole batch with a toast
        // before any request. Split drops trailing empty parts, so extra trailing spaces add
        // nothing.
        for(int i=0;i<contentArray.length;i++){
            String[] details = contentArray[i].split(" ");
            if(details.length<4){
                AppContext.showToast("发布的车源格式不正确！");
                return;
            }
        }

        dialogShowing = true;
        showLoadingDialog(getString(R.string.feed_loading_msg));

        // The callback methods run inside an anonymous HttpCallback, where this would mean the
        // callback, so the activity is kept here for checkResponseCode and resources.
        final PublishBatchActivity activity = this;

        //直接调用发布车源的接口
        UserApi.batchStoreCarSales(contentArray, new HttpCallback() {
            @Override
            public void onError(int httpStatusCode, Call err, Exception e) {
                LogUtils.log("提交批量上传的数据 onError", " == " + e.getMessage());
                dismissLoadingDialog();
                // An empty ApiResult is the fallback when there is no exception to parse, so
                // getMessage can still be called below.
                ApiResult apiResult = new ApiResult();
                if (e != null) {
                    apiResult = JsonParser.parseResult(e.getMessage());
                }
                if (UserApi.checkResponseCode(activity, httpStatusCode, apiResult.getMessage(), "")) {
                    AppContext.showToast("发布失败，请稍后重试");
                } else if (httpStatusCode == 404) {
                    AppContext.showToast("发布失败，请稍后重试");
                }

                // This runs after the status checks above, whatever they found: the server's
                // message is shown if there is one, otherwise the generic failure text.
                if (!StringUtils.isEmpty(apiResult.getMessage()))
                    AppContext.showToast(apiResult.getMessage());
                else
                    AppContext.showToast("发布失败，请稍后重试");
            }

            @Override
            public void onResponse(int httpStatusCode, String response) {
                LogUtils.log("提交批量上传的数据", "httpStatusCode == " + httpStatusCode + " // response == " + response);
                dismissLoadingDialog();
                ApiResult apiResult = JsonParser.parseResult(response);
                // A true result from checkResponseCode counts as failure here, as does 404. Both
                // show the server message or the service-error string. Only the final branch
                // counts as success.
                if (UserApi.checkResponseCode(activity, httpStatusCode, "", response)) {
                    if (!StringUtils.isEmpty(apiResult.getMessage()))
                        AppContext.showToast(apiResult.getMessage());
                    else
                        AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                } else if (httpStatusCode == 404) {
                    if (!StringUtils.isEmpty(apiResult.getMessage()))
                        AppContext.showToast(apiResult.getMessage());
                    else
                        AppContext.showToast(activity.getResources().getString(R.string.service_exception));
                } else {
                    Intent intent = new Intent(PublishBatchActivity.this, PublishSucessActivity.class);
                    // A publishType of 1 makes the continue button on the success screen reopen
                    // this batch screen.
                    intent.putExtra("publishType", 1);
                    startActivity(intent);
                    // This screen is finished so that going back from the success screen does not
                    // return to text that was already sent.
                    finish();
                }
            }
        });
    }
}
