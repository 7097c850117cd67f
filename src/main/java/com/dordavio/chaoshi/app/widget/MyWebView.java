/*
 * Reports scroll changes to a single listener: a start when the page leaves the top, every change,
 * and an end when the bottom of the page is in view. Nothing is reported until a listener is set.
 */
package com.dordavio.chaoshi.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A web view that tells when the page starts scrolling, scrolls and reaches its end. */
public class MyWebView extends WebView {

    public interface ScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);

        void onScrollStart(int l, int t, int oldl, int oldt);

        void onScrollEnd(int l, int t, int oldl, int oldt);
    }

    private ScrollListener scrollListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }
        // Start fires only on moving down from the very top, so going back to 0 and leaving again
        // fires it again.
        if (oldt == 0 && t > 0) {
            scrollListener.onScrollStart(l, t, oldl, oldt);
        }
        scrollListener.onScroll(l, t, oldl, oldt);
        // getContentHeight is in CSS pixels, so it is scaled to screen pixels. End fires when the
        // view's bottom is within one pixel of the content's end, and again on each further change
        // there.
        if (getContentHeight() * getScale() - (getHeight() + t) <= 1) {
            scrollListener.onScrollEnd(l, t, oldl, oldt);
        }
    }
}
