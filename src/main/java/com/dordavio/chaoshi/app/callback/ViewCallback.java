package com.dordavio.chaoshi.app.callback;

import android.view.View;

/** A part that is given its view and later lets it go. */
public interface ViewCallback {
    void attachView(View view);

    void release();
}
