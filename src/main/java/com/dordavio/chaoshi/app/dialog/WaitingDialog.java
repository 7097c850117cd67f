/*
 * Provides a non-cancelable waiting dialog in two layouts: a message-only layout and a progress
 * layout with a bar, percentage text, tips and one optional button. The constructor chosen decides
 * the layout; the progress-only fields stay null otherwise, and their setters then do nothing.
 * animateProgress starts a self-reposting Handler loop that advances the bar, and onStop removes
 * the pending message to end it. Static helpers forward show or hide to a context implementing
 * LoadingDelegate or run on a possibly null dialog.
 */
package com.dordavio.chaoshi.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;
import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.manager.FontHelper;
import com.dordavio.chaoshi.app.util.NetworkUtils;
import com.dordavio.chaoshi.app.util.StringUtils;

public class WaitingDialog extends Dialog{

	/**
	 * Null unless the three-argument progress constructor was used; the progress loop and
	 * animateProgress check it before doing anything.
	 */
	public ProgressBar progressBar;
	public Button positiveButton;
	private View buttonBarDivider;
	private TextView tipsText;
	public TextView messageText;
	public TextView progressText;
	
	/**
	 * Worked example starting from 8: shows 8, 16, … 96, 104 (clamped by the bar), then restarts
	 * at 8. Only runs while progressBar is non-null, until the dialog is dismissed.
	 */
	public  Handler progressHandler = new Handler() { //每隔150ms推进一次进度，超过100后从8重新开始
        @Override
        public void handleMessage(Message msg) { //handleMessage方法在创建Handler的线程中执行的
            switch (msg.what) {
            case 0:
            	if(progressBar!=null){
            		int progress = msg.arg1;
            		progressBar.setProgress(progress); //设置进度

            		// The next value is computed after the current one is shown, so a value above
            		// 100 is displayed once before the loop restarts at 8.
            		if(progress>100) progress = 8; else progress += 8;
            		Message message = new Message();
            		message.what=0;
            		message.arg1 = progress;
            		progressHandler.sendMessageDelayed(message, 150);
            	}
            	break;
            default:
            	break;
            }
            // Each tick posts one new message, so calling animateProgress again while a loop is
            // running starts a second, interleaved loop.
            super.handleMessage(msg);
        }
    };
	
	public WaitingDialog(Context context) {
		super(context);
		initView(context);
	}
	
	public WaitingDialog(Context context, int theme){
		super(context, theme);
		initView(context);
	}
	
	protected WaitingDialog(Context context, boolean cancelable, OnCancelListener cancelListener){
		super(context, cancelable, cancelListener);
		initView(context);
	}
	
	// 包含进度条
    public WaitingDialog(Context context, int theme, boolean showProgressbar){
        // Uses the progress layout; showProgressbar is passed to initSeekBarView, which does not
        // read it.
        super(context, theme);
        initSeekBarView(context, showProgressbar);
    }
    
    /**
     * The dialog is set non-cancelable, so the default back handling does not close it; the
     * explicit dismiss() does, unless setBackKeyEnabled(false) consumed the key first.
     */
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	dismiss();
    }
    
    /**
     * Does nothing when the context does not implement LoadingDelegate.
     */
    public static void hideWaiting(Context context){
    	if (context instanceof LoadingDelegate) {
			((LoadingDelegate)context).dismissLoadingDialog();
		}
    }
    
    public static void showWaiting(Context context){
    	if (context instanceof LoadingDelegate) {
			((LoadingDelegate)context).showLoadingDialog();
		}
    }
    
	/**
	 * Returns true when the dialog was null and nothing was done, not whether the call succeeded;
	 * the two methods below follow the same rule.
	 */
	public static boolean hideSafely(WaitingDialog mDialog) {
		boolean isNull = mDialog == null;
		if (!isNull) {
			mDialog.hide();
		}
		return isNull;
	}

	public static boolean dismissSafely(WaitingDialog mDialog) {
		boolean isNull = mDialog == null;
		if (!isNull) {
			mDialog.dismiss();
		}
		return isNull;
	}

	public static boolean showSafely(WaitingDialog mDialog) {
		boolean isNull = mDialog == null;
		if (!isNull) {
			mDialog.show();
		}
		return isNull;
	}
	
	private void initView(Context context){
		//设置无标题栏
		setCancelable(false);
		// requestWindowFeature must run before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		View v=LayoutInflater.from(context).inflate(R.layout.dialog_wait, null);
		messageText=(TextView) v.findViewById(R.id.waiting_tv);
		FontHelper.getInstance(context).applyTo(messageText);
		setContentView(v);
	}
	
	/**显示进度条**/
	private void initSeekBarView(Context context,boolean showProgressbar){
    	//设置无标题栏
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_wait_seekbar, null);
        messageText = (TextView)v.findViewById(R.id.waiting_tv);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        progressText = (TextView)v.findViewById(R.id.progress_tv);
        buttonBarDivider = (View)v.findViewById(R.id.button_bar_divider);
        positiveButton = (Button)v.findViewById(R.id.positive_only_bt);
        tipsText  = (TextView)v.findViewById(R.id.tips_tv);
        FontHelper.getInstance(context).applyTo(messageText);
        FontHelper.getInstance(context).applyTo(progressText);
        FontHelper.getInstance(context).applyTo(positiveButton);
        super.setContentView(v);
    }
    
    /**
     * An empty title hides both the button and its divider. positiveButton is null in the
     * message-only layout, so the call is then a no-op.
     */
    public void setPositiveButton( String buttonTitle, android.view.View.OnClickListener listener){
    	if(positiveButton!=null){
    		if(!StringUtils.isEmpty(buttonTitle)){
    			positiveButton.setVisibility(View.VISIBLE);
    			positiveButton.setText(buttonTitle);
    			positiveButton.setOnClickListener(listener);
    		}else{
    			buttonBarDivider.setVisibility(View.GONE);
    			positiveButton.setVisibility(View.GONE);
    		}
    	}
    }
    
    public void setTipsText(String tips){
    	if(tipsText!=null){
    		if(!StringUtils.isEmpty(tips)){
    			tipsText.setVisibility(View.VISIBLE);
    			tipsText.setText(tips);
    		}else{
    			tipsText.setVisibility(View.GONE);
    		}
    	}
    }
    
    /**使进度条执行动画**/
    public void animateProgress(int progress){
    	// A start of 0 becomes 8. The first tick comes after 500 ms and later ones every 150 ms;
    	// e.g. 50 shows 50, 58, and so on up to 106, then restarts at 8.
    	if(progressBar!=null){
    		if (progress==0) {
	    		progress =8;
	    	}
    		Message message = new Message();
    		message.what=0;
    		message.arg1 = progress;
    		progressHandler.sendMessageDelayed(message, 500);
    	}
    }
	
	 /** Dismissed, the progress loop stops. */
	 @Override
	 protected void onStop() {
		 super.onStop();
		 progressHandler.removeMessages(0);
	 }

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        //如果可用  则把宽度限制为360dp
	        if(NetworkUtils.isTablet()){
		        // On tablets the width is capped at 360 dp: at density 2 that is 720 px, applied
		        // only when AppContext.screenWidth is larger, e.g. 1200.
		        int width = StringUtils.dpToPx(getContext(), 360.0F);
		        if(width<AppContext.screenWidth){
			        WindowManager.LayoutParams params = getWindow().getAttributes();
			        params.width = width;
			        getWindow().setAttributes(params);
		        }
	        }
	 }
	 
	/**
	 * 
	 * @param res 显示文本资源ID
	 */
	public void setMessageRes(int res){
		messageText.setText(res);
	}
	
	public void setMessageText(String string){
		messageText.setText(string);
	}
	
	public void hideMessage(){
		messageText.setVisibility(View.GONE);
	}
	
	/**
	 * Passing false makes the key listener consume BACK, so onBackPressed is never reached and the
	 * dialog stays open; true lets the key through.
	 */
	public void setBackKeyEnabled(final boolean enabled){
		OnKeyListener keyListener=new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode==KeyEvent.KEYCODE_BACK&&!enabled) {
					return true;
				}else{
					return false;
				}
			}
		};
		setOnKeyListener(keyListener);
	}
}
