package com.dordavio.chaoshi.app;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows keep tabs in a list and add no tab views; these
 * replace them so the real TabHost runs, as MainActivity's bottom tabs need.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Its tab specs too: the real ones, which make the tab views. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
