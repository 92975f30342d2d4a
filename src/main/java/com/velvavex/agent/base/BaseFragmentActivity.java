package com.velvavex.agent.base;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.velvavex.agent.R;
import com.velvavex.agent.ui.extension.LoadingDialog;

/**
 * Base activity that locks portrait, applies BaseTheme and installs a custom action bar. It also
 * plays its own transitions on startActivity and finish. The title and button setters do nothing
 * when the window has no action bar, since their views then stay null.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {


  public ActionBar mActionBar;
  protected ImageButton mLeftButton;
  protected ImageButton mLeftButton2;
  protected TextView mTitleText;
  protected ImageButton mRightButton;
  protected ImageButton mRightButton2;
  private LoadingDialog mLoadingDialog;
  private ImageView rbtn;
  protected TextView mTitleRightTextBtn;


  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // On API 26 the orientation is left unlocked. That release rejects a fixed orientation request
    // from translucent activities.
    if (Build.VERSION.SDK_INT != 26) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    // The theme is set before any setContentView so that views inflated afterwards use it.
    setTheme(R.style.BaseTheme);

  }

  /**
   * The action bar is built before the layout is inflated. The root is inflated without a parent,
   * so its own layout params are dropped.
   */
  @Override
  public void setContentView(int layoutResID) {
    setDefaultActionBar();
    setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
  }

  /**
   * getActionBar returns null when the theme has no action bar. In that case none of the title or
   * button fields are assigned.
   */
  public void setDefaultActionBar() {
    mActionBar = getActionBar();
    if (mActionBar != null) {
      mActionBar.setDisplayHomeAsUpEnabled(false);
      mActionBar.setHomeButtonEnabled(true);
      mActionBar.setDisplayShowHomeEnabled(false);
      mActionBar.setDisplayShowTitleEnabled(false);
      mActionBar.setDisplayShowCustomEnabled(true);
      // The throwaway LinearLayout parent only resolves the root layout params. With attachToRoot
      // false, the view is returned unattached.
      View actionBar = LayoutInflater.from(this).inflate(R.layout.layout_action_bar, new LinearLayout(this), false);
      mTitleText = (TextView) actionBar.findViewById(R.id.tv_title);
      mLeftButton = (ImageButton) actionBar.findViewById(R.id.title_left_btn);
      mLeftButton2 = (ImageButton) actionBar.findViewById(R.id.title_left_btn2);
      mRightButton = (ImageButton) actionBar.findViewById(R.id.title_right_btn);
      mRightButton2 = (ImageButton) actionBar.findViewById(R.id.title_right_btn2);
      mTitleRightTextBtn = (TextView) actionBar.findViewById(R.id.title_right_text_btn);
      mActionBar.setCustomView(actionBar);
      // This replaces every display flag with DISPLAY_SHOW_CUSTOM, so only the custom view is
      // shown.
      mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      mActionBar.setDisplayShowCustomEnabled(true);
      // setElevation exists only from API 21. Setting it to 0 removes the bar shadow.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        mActionBar.setElevation(0);
      }
    }
  }

  /**
   * A resId of -1 hides the button, and any other value shows that drawable. A null listener keeps
   * the listener already set. The other button setters follow the same rules.
   */
  public void setLeftButton(int resId, View.OnClickListener listener) {
    if (mLeftButton != null) {
      if (resId == -1) {
        mLeftButton.setVisibility(View.GONE);
      } else {
        mLeftButton.setImageResource(resId);
        mLeftButton.setVisibility(View.VISIBLE);
      }
      if (listener != null) {
        mLeftButton.setOnClickListener(listener);
      }
    }
  }

  public void setLeftButton2(int resId, View.OnClickListener listener) {
    if (mLeftButton2 != null) {
      if (resId == -1) {
        mLeftButton2.setVisibility(View.GONE);
      } else {
        mLeftButton2.setImageResource(resId);
        mLeftButton2.setVisibility(View.VISIBLE);
      }
      if (listener != null) {
        mLeftButton2.setOnClickListener(listener);
      }
    }
  }

  public void setRightButton(int resId, View.OnClickListener listener) {
    if (mRightButton != null) {
      if (resId == -1) {
        mRightButton.setVisibility(View.GONE);
      } else {
        mRightButton.setImageResource(resId);
        mRightButton.setVisibility(View.VISIBLE);
      }
      if (listener != null) {
        mRightButton.setOnClickListener(listener);
      }
    }
  }

  public void setRightButton2(int resId, View.OnClickListener listener) {
    if (mRightButton2 != null) {
      if (resId == -1) {
        mRightButton2.setVisibility(View.GONE);
      } else {
        mRightButton2.setImageResource(resId);
        mRightButton2.setVisibility(View.VISIBLE);
      }
      if (listener != null) {
        mRightButton2.setOnClickListener(listener);
      }
    }
  }

  public void setRightButton3(int resId, View.OnClickListener listener) {
    if (rbtn != null) {
      if (resId == -1) {
        rbtn.setVisibility(View.GONE);
      } else {
        rbtn.setImageResource(resId);
        rbtn.setVisibility(View.VISIBLE);
      }
      if (listener != null) {
        rbtn.setOnClickListener(listener);
      }
    }
  }

  /**
   * The argument is HTML text, not a resource id, and null is ignored. mActionBar is non-null here
   * because mTitleText is only assigned when an action bar exists.
   */
  public void setTitleText(String resId) {
    if (resId != null && mTitleText != null) {
      mTitleText.setText(Html.fromHtml(resId));
      mActionBar.setTitle(Html.fromHtml(resId));
    }
  }

  /**
   * overridePendingTransition has to follow the start or finish call directly to replace the
   * default animation.
   */
  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.activity_finish_in, R.anim.activity_finish_out);
  }

  /**
   * Can be called from any thread; the toast is always posted to the main thread.
   */
  public void showToast(final String msg) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(BaseFragmentActivity.this, msg, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * On the main thread, runOnUiThread runs the body immediately.
   */
  @Override
  public void onBackPressed() {
    // Falls back to finish() if the default back handling throws
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        try {
          BaseFragmentActivity.super.onBackPressed();
        } catch (RuntimeException e) {
          finish();
        }
      }
    });
  }

}
