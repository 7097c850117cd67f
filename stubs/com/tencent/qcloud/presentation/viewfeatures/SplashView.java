// Stand-in for the Tencent IM qcloud modules (SplashView), which no registry serves.
package com.tencent.qcloud.presentation.viewfeatures;

public interface SplashView {
    void navToHome();

    void navToLogin();

    boolean isUserLogin();
}
