// Stand-in for the Tencent IM qcloud modules (RefreshEvent), which no registry serves.
package com.tencent.qcloud.presentation.event;

import com.tencent.imsdk.TIMUserConfig;

import java.util.ArrayList;
import java.util.List;

/** Tells the listeners to reload the session's conversations. */
public class RefreshEvent {
    public interface Listener {
        void onRefresh();
    }

    private static final RefreshEvent instance = new RefreshEvent();
    private final List<Listener> listeners = new ArrayList<>();

    public static RefreshEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void refresh() {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onRefresh();
        }
    }
}
