package com.velvavex.agent.util;

import android.view.View;
import android.widget.ImageView;

/**
 * Fades a loading image in and out. The callback, when given, runs once the fade has finished.
 */
public class LoadingAnimator {

    private static final long DURATION = 200;

    public static void show(ImageView view, final Runnable onShown) {
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (onShown != null) {
                    onShown.run();
                }
            }
        }).start();
    }

    public static void hide(ImageView view, final Runnable onHidden) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (onHidden != null) {
                    onHidden.run();
                }
            }
        }).start();
    }
}
