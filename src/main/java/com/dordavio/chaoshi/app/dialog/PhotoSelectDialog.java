/*
 * Shows a two-choice photo source dialog whose clicks are translated into CAMERA, ALBUM, CANCEL or
 * DELETE codes and handed to an optional OnSelectListener. onCreate binds the views, onClick maps
 * the clicked view id to a code, and the dialog closes after every click whether or not a listener
 * is set.
 */
package com.dordavio.chaoshi.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;

public class PhotoSelectDialog extends Dialog implements android.view.View.OnClickListener{

	/**
	 * Result codes passed to OnSelectListener.onClick; callers compare against these values, so
	 * changing them changes what callers receive.
	 */
	public static final int CAMERA=0;
	public static final int ALBUM=1;
	public static final int CANCEL=2;
	public static final int DELETE=3;
	private TextView cameraText;
	private TextView albumText;
	private TextView cancelText;
	private Context context;
	private RelativeLayout bottomLayout;
	
	private OnSelectListener listener;
	
	public PhotoSelectDialog(Context context) {
		super(context, R.style.ShareDialog);
		this.context=context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_header_layout);

		cameraText=(TextView) findViewById(R.id.camera_tv);
		albumText=(TextView) findViewById(R.id.album_tv);
		
		cameraText.setOnClickListener(this);
		albumText.setOnClickListener(this);
		
		// The bottom layout gets the same listener, but its id matches no branch in onClick, so a
		// click on it only dismisses without notifying the listener.
		bottomLayout=(RelativeLayout) findViewById(R.id.bottom_selected_dialog_layout);
		cancelText=(TextView) findViewById(R.id.cancel_tv);
		
		bottomLayout.setOnClickListener(this);
		cancelText.setOnClickListener(this);
	}
	
	public void setOnSelectListener(OnSelectListener selectListener){
		this.listener=selectListener;
	}

	/**
	 * A null listener is allowed: the branch is skipped and the dialog still closes.
	 */
	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.camera_tv){
			if(listener!=null){
				listener.onClick(CAMERA);
			}
		}else if(view.getId()==R.id.album_tv){
			if(listener!=null){
				listener.onClick(ALBUM);
			}
		}else if(view.getId()==R.id.cancel_tv){
			if(listener!=null){
				listener.onClick(CANCEL);
			}
		}else if(view.getId()==R.id.delete_tv){
			if(listener!=null){
				listener.onClick(DELETE);
			}
		}
		// Runs for every id, matched or not, so any click closes the dialog after the listener
		// returns.
		dismiss();
	}
	
	public interface OnSelectListener{
		public void onClick(int selectResult);
	}

}
