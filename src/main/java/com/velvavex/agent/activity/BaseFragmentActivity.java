/*
 * Base activity for the app's fragment screens. It swaps the action bar for an inflated custom
 * title bar, keeps references to that bar's title, image buttons and text button, and gives
 * subclasses setters to show, hide and wire them. setContentView(int) builds that bar before the
 * content, so until then the button fields are null and the setters do nothing. Loading dialogs
 * and toasts go through runOnUiThread so worker threads can call them. It also adds start and
 * finish transitions, registers itself with ActivityStack while alive and reports page starts and
 * ends to Umeng analytics.
 */
package com.velvavex.agent.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.ui.extension.LoadingDialog;
import com.velvavex.agent.ui.extension.ToastUtils;
import com.velvavex.agent.util.ActivityStack;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public abstract class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Holds only the most recently shown loading dialog; each show call replaces it, and
	 * dismissLoadingDialog acts on this reference alone.
	 */
	private LoadingDialog loadingDialog;
	/** 标题 **/
	protected  TextView titleView;

	/** 左侧按钮 **/
	protected   ImageButton leftButton;
		/** 左侧按钮2 **/
	protected ImageButton leftButton2;

	/** 右侧按钮 **/
	protected ImageButton rightButton;
	/** 右侧按钮 **/
	protected ImageButton rightButton2;
	/**
	 * Set only by setBrowserActionBar, from the browser bar layout; setRightImageButton does
	 * nothing while it is null.
	 */
	private ImageView rightImageView;

	/** 右侧文本按钮 **/
	protected TextView rightTextButton;

	/**
	 * Set by each of the action bar setup methods from getActionBar(); setTitleText writes the
	 * title through it as well as through titleView.
	 */
	public ActionBar actionBar;

	/**
	 * 设置右侧文字按钮
	 *  @param  rightText 右侧文字
	 * @param  onClickListener 右侧按钮事件
	 */
	public void setRightTextButton(String rightText,
			View.OnClickListener onClickListener) {
		// Does nothing until setupTitleActionBar has found the text button. A null text keeps the
		// current text, but the listener is always replaced, so passing null clears any earlier
		// click handler.
		if (this.rightTextButton != null) {
			if (rightText != null) {
				this.rightTextButton.setText(rightText);
			}
			this.rightTextButton.setOnClickListener(onClickListener);
			this.rightTextButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置标题文字
	 *
	 * @param titleText 标题值
	 */
	public void setTitleText(String titleText) {
		// The title is parsed as HTML, so markup such as "<b>Orders</b>" shows bold; a null title
		// leaves both the custom view and the action bar title unchanged.
		if (titleText != null && titleView != null) {
			titleView.setText(Html.fromHtml(titleText));
			actionBar.setTitle(Html.fromHtml(titleText));
		}
	}

	/**
	 * Focuses the field first; SHOW_IMPLICIT asks the input method to show without forcing it, so
	 * the system may decline and leave the keyboard hidden.
	 */
	public void showKeyboard(final EditText editText) {
		editText.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 显示正在加载的对话框
	 */
	public void showLoadingDialog() {
		// A new dialog is built on every call, so two calls without a dismiss in between leave the
		// first one no longer referenced here.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingDialog = new LoadingDialog(BaseFragmentActivity.this);
				loadingDialog.show();
			}
		});
	}


	/**
	 * 显示正在加载的对话框（信息参数未使用）
	 */
	public void showLoadingDialogWithMessage(String message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadingDialog = new LoadingDialog(BaseFragmentActivity.this);
				loadingDialog.show();
			}
		});
	}

	/**
	 * Posted to the UI thread so callers on worker threads can show a toast; on the UI thread it
	 * runs at once.
	 */
	public void showToast(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.makeText(BaseFragmentActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void makeStatusBarTransparent() {
		//0x400 即 View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		getWindow().getDecorView().setSystemUiVisibility(0x400);
		// Lets the window paint behind the system bars so the transparent colours below take
		// effect.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(Color.TRANSPARENT);
		getWindow().setNavigationBarColor(Color.TRANSPARENT);
	}

	@Override
	public void finish() {
		// Android applies the transition override only when it is called right after finish(), so
		// the order matters.
		super.finish();
		overridePendingTransition(R.anim.activity_finish_in, R.anim.activity_finish_out);
	}

	public void dismissLoadingDialog() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The isShowing check makes a dismiss with no visible dialog, or a repeated
				// dismiss, do nothing.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * The loading dialog under the other names screens call it by; the message is not shown, as
	 * in showLoadingDialogWithMessage.
	 */
	public void showProgressDialog(String message) {
		showLoadingDialogWithMessage(message);
	}

	public void dismissProgressDialog() {
		dismissLoadingDialog();
	}

	public void showLoading() {
		showLoadingDialog();
	}

	public void showLoading(String message) {
		showLoadingDialogWithMessage(message);
	}

	public void dismissLoading() {
		dismissLoadingDialog();
	}

	/**
	 * Hides the soft keyboard from the view that has focus, if any.
	 */
	protected void hideSoftInput() {
		// getCurrentFocus() is null when no view in the window holds focus, and then nothing is
		// hidden.
		View focused = getCurrentFocus();
		if (focused != null) {
			hideKeyboard(focused);
		}
	}

	/**
	 * 关闭软键盘
	 */
	protected void hideKeyboard(View view) {

		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so any view attached to this window works, not only the
		// edit field that opened the keyboard.
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

	}

	/**
	 * 切换软键盘状态
	 */
	protected void toggleKeyboard() {

		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() with no argument tells whether some view is currently served by the input
		// method; only then is the keyboard toggled, shown implicitly or hidden unless it was
		// forced open.
		if (inputManager.isActive()) {
			inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * 软键盘状态
	 */
	protected boolean isKeyboardActive() {

		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		return inputManager.isActive();

	}

	/**
	 * 自定义浏览器ActionBar样式
	 * @param  backgroundColor 背景颜色
	 * @param  title 标题
	 * @param  leftClickListener 左侧返回按钮事件
	 * @param  closeClickListener 关闭按钮事件
	 * @param  rightClickListener 右侧按钮事件
	 */
	public void setBrowserActionBar(String backgroundColor,String title,View.OnClickListener leftClickListener,View.OnClickListener closeClickListener,View.OnClickListener rightClickListener) {
		// Builds a browser-style bar from layout_action_bar1 instead of the standard title bar;
		// titleView and the other button fields are not touched here, only rightImageView is
		// replaced.
		actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			// setDisplayOptions replaces the whole option set, so after it only the custom view is
			// shown regardless of the flags set above.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowCustomEnabled(true);
			View actionBarView = LayoutInflater.from(BaseFragmentActivity.this).inflate(R.layout.layout_action_bar1, new LinearLayout(BaseFragmentActivity.this), false);
			actionBar.setCustomView(actionBarView);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowCustomEnabled(true);

			// Elevation exists from Lollipop on; zero removes the bar's shadow.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				actionBar.setElevation(0);


			RelativeLayout browserTitleLayout = (RelativeLayout)actionBarView.findViewById(R.id.rl_browser_bar);
			browserTitleLayout.setVisibility(View.VISIBLE);
			// Color.parseColor takes forms such as "#1A2B3C" or "#801A2B3C" and throws
			// IllegalArgumentException for anything it cannot parse, so the caller must pass a
			// valid colour string.
			browserTitleLayout.setBackgroundColor(Color.parseColor(backgroundColor));

			TextView browserTitle = (TextView)actionBarView.findViewById(R.id.tv_browser_bar_title);
			browserTitle.setText(title);
			View browserBack = actionBarView.findViewById(R.id.title_left_btn);
			browserBack.setOnClickListener(leftClickListener);

			View browserClose = actionBarView.findViewById(R.id.tv_browser_bar_close);
			browserClose.setOnClickListener(closeClickListener);

			rightImageView = (ImageView) actionBarView.findViewById(R.id.title_right_btn2);
			rightImageView.setOnClickListener(rightClickListener);
		}
	}
	/**
	 * Inflates the standard title bar and stores its title, two left buttons, two right buttons
	 * and text button in the fields the setters use. It is called from setContentView(int), so
	 * each content layout gets a fresh bar and fresh field references.
	 */
	public void setupTitleActionBar() {
		actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			View actionBarView = LayoutInflater.from(BaseFragmentActivity.this).inflate(R.layout.layout_action_bar, new LinearLayout(BaseFragmentActivity.this), false);
			titleView = (TextView) actionBarView.findViewById(R.id.tv_title);
			leftButton = (ImageButton) actionBarView.findViewById(R.id.title_left_btn);
			leftButton2 = (ImageButton) actionBarView.findViewById(R.id.title_left_btn2);
			rightButton = (ImageButton) actionBarView.findViewById(R.id.title_right_btn);
			rightButton2 = (ImageButton) actionBarView.findViewById(R.id.title_right_btn2);
			rightTextButton = (TextView) actionBarView.findViewById(R.id.title_right_text_btn);
			actionBar.setCustomView(actionBarView);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowCustomEnabled(true);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				actionBar.setElevation(0);
		}

	}

	@Override
	public void onBackPressed() {
		// Runs the default back handling on the UI thread; if that throws a RuntimeException,
		// finish() closes the screen instead, so back still leaves the screen.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy, so ActivityStack holds this activity from
		// creation to destruction.
		ActivityStack.push(this);

		// On every platform version except Android 8.0 (API 26) the screen is held in portrait,
		// following the sensor between normal and upside-down portrait.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		setTheme(R.style.BaseTheme);

		// 激活应用统计信息
		PushAgent.getInstance(this).onAppStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName()); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name is the runtime subclass's simple name, so each screen is reported
		// separately; onPageStart here pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	public void setLeftButtonResource(int drawableResource) {
		setLeftButton(drawableResource, null);
	}
	/**
	 * 设置左侧按钮及事件
	 *
	 * @param buttonImage         左侧按钮图片
	 * @param onClickListener 左侧按钮事件
	 */
	public void setLeftButton(int buttonImage, View.OnClickListener onClickListener) {
		// Shared rule for the image-button setters: -1 hides the button, any other value is loaded
		// as a drawable resource and shown, and a null listener keeps whatever listener was set
		// before. For example, setLeftButtonResource(icon) changes only the image and the
		// visibility.
		if (leftButton != null) {
			if (buttonImage != -1) {
				leftButton.setImageResource(buttonImage);
				leftButton.setVisibility(View.VISIBLE);
			} else {
				leftButton.setVisibility(View.GONE);
			}
			if (onClickListener != null) {
				leftButton.setOnClickListener(onClickListener);
			}
		}
	}

	/**
	 * 设置左侧按钮及事件
	 *
	 * @param buttonImage         左侧按钮图片
	 * @param onClickListener 左侧按钮事件
	 */
	public void setLeftButton2(int buttonImage, View.OnClickListener onClickListener) {
		// Same rules as setLeftButton, applied to the second left button.
		if (leftButton2 != null) {
			if (buttonImage != -1) {
				leftButton2.setImageResource(buttonImage);
				leftButton2.setVisibility(View.VISIBLE);
			} else {
				leftButton2.setVisibility(View.GONE);
			}
			if (onClickListener != null) {
				leftButton2.setOnClickListener(onClickListener);
			}
		}
	}

	public void setRightButtonResource(int drawableResource) {
		setRightButton(drawableResource, null);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The title bar is built before the content is inflated, so a subclass can call the title
		// and button setters right after setContentView.
		setupTitleActionBar();
		// Inflated without a parent, so layout_ attributes on the layout's root are not applied;
		// super.setContentView(View) then fills the window with it.
		View view = LayoutInflater.from(BaseFragmentActivity.this).inflate(layoutResID, null);
		super.setContentView(view);
	}

	public void setCustomActionBar(View actionBarView) {
		// Installs a caller-supplied bar view; none of the title or button fields are updated, so
		// the setters keep working on the previous bar's views, if any.
		actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(actionBarView);
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setDisplayShowCustomEnabled(true);
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The same custom enter animation follows both plain starts and starts for a result.
		overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
	}
	/**
	 * 设置右侧按钮及事件
	 *
	 * @param buttonImage         右侧按钮图片
	 * @param onClickListener 右侧按钮事件
	 */
	public void setRightButton(int buttonImage, View.OnClickListener onClickListener) {
		if (rightButton != null) {
			if (buttonImage != -1) {
				rightButton.setImageResource(buttonImage);
				rightButton.setVisibility(View.VISIBLE);
			} else {
				rightButton.setVisibility(View.GONE);
			}
			if (onClickListener != null) {
				rightButton.setOnClickListener(onClickListener);
			}
		}
	}

	/**
	 * 设置右侧按钮及事件（右边距为15）
	 *
	 * @param buttonImage         右侧按钮图片
	 * @param onClickListener 右侧按钮事件
	 */
	public void setRightButtonWithMargin(int buttonImage, View.OnClickListener onClickListener) {
		if (rightButton != null) {
			// The cast requires the button's parent to be a RelativeLayout. The layout params
			// object is changed in place, so the 15-pixel right margin stays for later
			// setRightButton calls too.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
			layoutParams.rightMargin = 15;
			rightButton.setLayoutParams(layoutParams);
			if (buttonImage != -1) {
				rightButton.setImageResource(buttonImage);
				rightButton.setVisibility(View.VISIBLE);
			} else {
				rightButton.setVisibility(View.GONE);
			}
			if (onClickListener != null) {
				rightButton.setOnClickListener(onClickListener);
			}
		}
	}

	public void setRightButton2Resource(int drawableResource) {
		setRightButton2(drawableResource, null);
	}

	/**
	 * 设置右侧按钮2及事件
	 *
	 * @param buttonImage         右侧按钮图片
	 * @param onClickListener 右侧按钮事件
	 */
	public void setRightButton2(int buttonImage, View.OnClickListener onClickListener) {
		// Same rules as setLeftButton, applied to the second right button.
		if (rightButton2 != null) {
			if (buttonImage != -1) {
				rightButton2.setImageResource(buttonImage);
				rightButton2.setVisibility(View.VISIBLE);
			} else {
				rightButton2.setVisibility(View.GONE);
			}
			if (onClickListener != null) {
				rightButton2.setOnClickListener(onClickListener);
			}
		}
	}

	/**
	 * 设置右侧按钮3及事件
	 *
	 * @param buttonImage         右侧按钮图片
	 * @param onClickListener 右侧按钮事件
	 */
	public void setRightImageButton(int buttonImage, View.OnClickListener onClickListener) {
		// Works only after setBrowserActionBar, the sole place rightImageView is assigned; it
		// follows the same -1 and null-listener rules as the other image setters.
		if (rightImageView != null) {
			if (buttonImage != -1) {
				rightImageView.setImageResource(buttonImage);
				rightImageView.setVisibility(View.VISIBLE);
			} else {
				rightImageView.setVisibility(View.GONE);
			}
			if (onClickListener != null) {
				rightImageView.setOnClickListener(onClickListener);
			}
		}
	}


	/**
	 * 设置右侧文字
	 *
	 * @param rightText 右侧文字html
	 */
	public void setRightTextHtml(String rightText) {
		// Unlike setRightTextButton, this neither changes the listener nor makes the button
		// visible; null text is ignored.
		if (this.rightTextButton != null && rightText != null) {
			this.rightTextButton.setText(Html.fromHtml(rightText));
		}
	}

	/**
	 * 设置右侧文字按钮
	 *  @param  rightText 右侧文字
	 * @param  onClickListener 右侧按钮事件
	 *  @param  drawableResource 右侧文字前的图标
	 */
	public void setRightTextButtonWithDrawable(int drawableResource, String rightText,
											   View.OnClickListener onClickListener) {
		if (this.rightTextButton != null) {
			if (rightText != null) {
				this.rightTextButton.setText(rightText);
			}
			// -1 means no icon. The icon goes into the start slot of the compound drawables, so it
			// appears before the text.
			if (drawableResource != -1) {
				//获得其代表的图片
				Drawable drawableRight = getResources().getDrawable(drawableResource);
				//调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
				drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
				this.rightTextButton.setCompoundDrawables(drawableRight, null, null, null);
			}
			this.rightTextButton.setOnClickListener(onClickListener);
			this.rightTextButton.setVisibility(View.VISIBLE);
		}
	}
}
