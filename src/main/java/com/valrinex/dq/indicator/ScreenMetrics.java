/*
 * Picks default pixel sizes for the indicator circles from the default display's width in pixels.
 * The constructor reads that width once, together with the density. Within each width band every
 * density branch returns the same value, so the result depends on width alone.
 */
package com.valrinex.dq.indicator;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenMetrics {
  private int screenWidth, screenHeight;
  private int densityDpi;
  private Context context;

  /**
   * A width of 1000 or more gives 12, 700 or more gives 8, and anything narrower gives 5. Example:
   * a screen 1080 pixels wide gets 12.
   */
  public int getCircleSpacing() {
    if (screenWidth >= 1400) {
      return 12;
    }
    if (screenWidth >= 1000) {
      if (densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
        return 12;
      }
      return 12;
    }
    if (screenWidth >= 700) {
      if (densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
        return 8;
      }
      if (densityDpi >= DisplayMetrics.DENSITY_HIGH) {
        return 8;
      }
      return 8;
    }
    if (screenWidth >= 500) {
      if (densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
        return 5;
      }
      if (densityDpi >= DisplayMetrics.DENSITY_HIGH) {
        return 5;
      }
    }
    return 5;
  }

  /**
   * A width of 1400 or more gives 50, 1000 or more gives 48, 700 or more gives 34, and anything
   * narrower gives 30. Example: a screen 720 pixels wide gets radius 34.
   */
  public int getCircleRadius() {
    if (screenWidth >= 1400) {
      return 50;
    }
    if (screenWidth >= 1000) {
      if (densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
        return 48;
      }
      return 48;
    }
    if (screenWidth >= 700) {
      if (densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
        return 34;
      }
      if (densityDpi >= DisplayMetrics.DENSITY_HIGH) {
        return 34;
      }
      return 34;
    }
    if (screenWidth >= 500) {
      if (densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
        return 30;
      }
      if (densityDpi >= DisplayMetrics.DENSITY_HIGH) {
        return 30;
      }
    }
    return 30;
  }

  /**
   * Looks up the window service through the given context, so that context must be able to supply
   * it.
   */
  public ScreenMetrics(Context context) {
    this.context = context;
    WindowManager windowManager =
        (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    screenWidth = windowManager.getDefaultDisplay().getWidth();
    screenHeight = windowManager.getDefaultDisplay().getHeight();
    DisplayMetrics dm = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(dm);
    densityDpi = dm.densityDpi;
  }
}
