// Stand-in for the Tencent IM qcloud modules (TemplateTitle), which no registry serves.
package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The title bar of the qcloud screens. */
public class TemplateTitle extends LinearLayout {

    public TemplateTitle(Context context) {
        super(context);
    }

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
