/*
 * Builds a dialog from the dialog_confirm layout whose title and both buttons stay hidden until a
 * setter gives them text. The message is parsed as HTML. Each button either hands the click, with
 * the dialog and its button constant, to a listener, or closes the dialog when it has none.
 */
package com.dordavio.chaoshi.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordavio.chaoshi.app.R;

/**
 * A message with a title and up to two buttons. The message may hold simple HTML such as a
 * coloured font tag.
 */
public class ConfirmDialog extends Dialog {
    /** Set by the callers before each dialog; every dialog looks the same whatever its value. */
    public static int dialogStyle;
    /** Set by the IM sign-in before its prompts. */
    public static int lastShowFlag;

    private final TextView titleText;
    private final ImageView iconImage;
    private final TextView messageText;
    private final TextView negativeButton;
    private final TextView positiveButton;

    public ConfirmDialog(Context context) {
        super(context);
        // The title bar must be removed before setContentView, as Android does not allow window
        // features to be requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleText = (TextView) findViewById(R.id.title_tv);
        iconImage = (ImageView) findViewById(R.id.icon_img);
        messageText = (TextView) findViewById(R.id.message_tv);
        negativeButton = (TextView) findViewById(R.id.negative_btn);
        positiveButton = (TextView) findViewById(R.id.positive_btn);
        // The title and buttons start hidden, so a dialog with only setMessage shows just its
        // message.
        titleText.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        titleText.setText(title);
        // Setting a title also makes it visible.
        titleText.setVisibility(View.VISIBLE);
    }

    public void setIconVisibility(int visibility) {
        iconImage.setVisibility(visibility);
    }

    public void setMessage(String message) {
        // Tags in the message are rendered, and characters such as < must be escaped to show as
        // text.
        messageText.setText(Html.fromHtml(message));
    }

    public void setMessage(int messageId) {
        setMessage(getContext().getString(messageId));
    }

    public void setProgressMessage(String message) {
        setMessage(message);
    }

    public void setMessageColor(int color) {
        messageText.setTextColor(color);
    }

    public void setMessageGravity(int gravity) {
        messageText.setGravity(gravity);
    }

    public void setShowCancel(boolean show) {
        // Only shows or hides the negative button; it does not set its text or listener.
        negativeButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        bind(positiveButton, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(getContext().getString(textId), listener);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        bind(negativeButton, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(getContext().getString(textId), listener);
    }

    /** Without a listener, the button only closes the dialog. */
    private void bind(TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With a listener the dialog stays open unless the listener closes it.
                    listener.onClick(ConfirmDialog.this, which);
                } else {
                    dismiss();
                }
            }
        });
    }
}
