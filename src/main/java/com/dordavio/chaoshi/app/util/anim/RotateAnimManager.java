/*
 * Keeps one lazily created instance and one Animation that is shared by every view it starts. The
 * animation is loaded from the resource on the first startAnimation, using that call's context.
 * Its duration is then set to 1000 ms with a linear interpolator, overriding the resource's own
 * values. stopAnimation clears a view's animation only once the shared animation exists.
 */
package com.dordavio.chaoshi.app.util.anim;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.dordavio.chaoshi.app.R;

/**
 * 动画管理
 */

public class RotateAnimManager {
    private static RotateAnimManager instance;
    private Animation animation;

    public static RotateAnimManager getInstance() {
        if (instance == null) {
            instance = new RotateAnimManager();
        }
        return instance;
    }

    public void startAnimation(Context context, View view) {
        if (view != null) {
            if (animation == null) {
                animation = AnimationUtils.loadAnimation(context, R.anim.rotate_offsety_animation);
                animation.setDuration(1000);// 图片旋转一周的时间
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);// 匀速旋转
            }
            view.startAnimation(animation);
        }
    }

    public void stopAnimation(View view) {
        if (animation != null && view != null) {
            view.clearAnimation();
        }
    }
}
