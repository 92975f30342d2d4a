/*
 * Shows a PopupWindow below an anchor view on Android 7.0 and above by placing it with
 * showAtLocation, using coordinates computed from the anchor's position in its window, instead of
 * using the stock drop-down placement. On 7.1 and above it also sets the popup height to the space
 * between the anchor's bottom edge and the bottom of the screen. Both overrides follow these steps
 * and fall back to the stock showAsDropDown on older versions.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.velvavex.agent.util.DisplayUtil;

/**
 * 修正 Android 7.0 及以上 PopupWindow 的显示位置
 */
public class FixPopWindow extends PopupWindow {
    public FixPopWindow() {
    }

    public FixPopWindow(View contentView) {
        super(contentView);
    }

    public FixPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public FixPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public FixPopWindow(Context context) {
        super(context);
    }

    public FixPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixPopWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FixPopWindow(int width, int height) {
        super(width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // A popup that is already on screen is dismissed first, so it is shown again at the newly
        // computed spot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { /* 7.0 及以上 */
            if(isShowing()){
                dismiss();
            }
            /** 计算anchor在窗口中的位置，showAsDropDown是紧挨着anchor底部左侧显示 */
            final int[] location = new int[2];
            // location[1] is the anchor's top in window coordinates, and adding the anchor's
            // height gives the y of its bottom edge.
            anchor.getLocationInWindow(location);

            if (Build.VERSION.SDK_INT >= 25) { /* 7.1 及以上修正高度 */
                // Example: with a screen height of 1920, an anchor top of 300 and an anchor height
                // of 100, the popup height becomes 1520 and the popup is shown at y 400.
                int height = DisplayUtil.getScreenHeight(anchor.getContext())
                             - location[1] - anchor.getHeight();
                setHeight(height);
            }
            /** 修正位置 */
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight()
                                                          + 0);
            return;
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { /* 7.0 及以上 */

            final int[] location = new int[2];
            anchor.getLocationInWindow(location);

            if (Build.VERSION.SDK_INT >= 25) {  /* 7.1 及以上修正高度 */
                int height = DisplayUtil.getScreenHeight(anchor.getContext())
                             - location[1] - anchor.getHeight();
                setHeight(height);
            }
            // Unlike the one-argument version, a popup that is already showing is not dismissed
            // first. xoff is used as the absolute window x, and yoff is added below the anchor's
            // bottom edge.
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight()
                                                             + yoff);
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }


}
