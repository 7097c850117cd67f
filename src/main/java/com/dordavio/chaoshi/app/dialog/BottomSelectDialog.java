/*
 * A small dialog with delete and cancel choices that reports the choice to an OnSelectListener as
 * ACTION_DELETE or ACTION_CANCEL. Views are created in onCreate, so setDeleteText only takes
 * effect once the dialog has been shown; earlier calls are dropped. A tap on the root layout,
 * delete or cancel always dismisses the dialog, and a root tap reports nothing.
 */
package com.dordavio.chaoshi.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;

public class BottomSelectDialog extends Dialog implements View.OnClickListener{
    private Context context;

    public static final int ACTION_DELETE = 0;
    public static final int ACTION_CANCEL = 1;

    /**
     * Receives ACTION_DELETE or ACTION_CANCEL just before the dialog dismisses.
     */
    public interface OnSelectListener {
        void onClick(int action);
    }

    private OnSelectListener listener;

    private RelativeLayout rootLayout;
    private TextView deleteView;
    private TextView cancelView;

    public BottomSelectDialog(Context context) {
        super(context, R.style.ShareDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_select_layout);
        rootLayout = (RelativeLayout) findViewById(R.id.bottom_selected_dialog_layout);
        deleteView = (TextView) findViewById(R.id.delete_tv);
        cancelView = (TextView) findViewById(R.id.cancel_tv);
        rootLayout.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void setDeleteText(String text){
        if (deleteView!=null){
            deleteView.setText(text);
        }
    }



    /**
     * May be null; clicks then only dismiss the dialog.
     */
    public void setListener(OnSelectListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.delete_tv){
            if (listener!=null){
                listener.onClick(ACTION_DELETE);
            }
        }else if (view.getId() == R.id.cancel_tv){
            if (listener!=null){
                listener.onClick(ACTION_CANCEL);
            }
        }
        dismiss();
    }


}
