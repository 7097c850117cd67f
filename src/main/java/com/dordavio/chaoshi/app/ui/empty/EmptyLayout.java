/*
 * Inflates a view with a progress bar, an image and a message, and shows one of four states over a
 * list. setErrorType switches which children are visible and which text is shown. Taps reach the
 * screen's listener only in the error and no-data states. The state starts as loading without
 * changing the visibility declared for the layout.
 */
package com.dordavio.chaoshi.app.ui.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;

/**
 * The state shown over a list: 1 an error that a tap retries, 2 loading, 3 no data, 4 hidden.
 */
public class EmptyLayout extends LinearLayout {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar progressBar;
    private final ImageView stateImage;
    private final TextView messageText;
    /**
     * Meant to hold one of the four constants, but setErrorType stores any int. An unknown value
     * shows the layout with no progress bar and no image, and leaves the text unchanged.
     */
    private int errorState;
    /**
     * Null means the default error text. Once set, it stays across states until it is replaced.
     */
    private String errorMessage;
    private OnClickListener layoutClickListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this layout, so the ids below are found among its own children.
        LayoutInflater.from(context).inflate(R.layout.view_empty_layout, this, true);
        progressBar = (ProgressBar) findViewById(R.id.empty_progress);
        stateImage = (ImageView) findViewById(R.id.empty_img);
        messageText = (TextView) findViewById(R.id.empty_tv);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during loading or while hidden do nothing, so no retry starts while a load
                // runs.
                if ((errorState == NETWORK_ERROR || errorState == NODATA) && layoutClickListener != null) {
                    layoutClickListener.onClick(v);
                }
            }
        });
        // Loading until a screen sets a state; a layout that starts hidden stays hidden till then.
        int shown = getVisibility();
        // setErrorType also makes the layout visible, which the next line undoes.
        setErrorType(NETWORK_LOADING);
        setVisibility(shown);
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        layoutClickListener = listener;
    }

    public int getErrorState() {
        return errorState;
    }

    /** The message of the next error, instead of the default one. */
    public void setErrorMessage(String message) {
        errorMessage = message;
        // If an error is already showing, the text changes at once; otherwise it waits for the
        // next error.
        if (errorState == NETWORK_ERROR) {
            messageText.setText(message);
        }
    }

    public void setErrorType(int type) {
        errorState = type;
        // HIDE_LAYOUT uses GONE, so the layout takes no space; every other state shows it.
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        progressBar.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        stateImage.setVisibility(type == NETWORK_ERROR || type == NODATA ? VISIBLE : GONE);
        switch (type) {
            case NETWORK_ERROR:
                // A message given to setErrorMessage wins over the string resource.
                messageText.setText(errorMessage != null ? errorMessage : getContext().getString(R.string.empty_error_text));
                break;
            case NETWORK_LOADING:
                messageText.setText(R.string.loading);
                break;
            case NODATA:
                messageText.setText(R.string.empty_no_data_text);
                break;
            // HIDE_LAYOUT and unknown values keep the current text.
            default:
                break;
        }
    }
}
