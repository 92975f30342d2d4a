/*
 * Builds the settings screen, where every tappable row is routed through the single onClick
 * switch. Rows lead to sharing, update checks, rating, scanning, logout and other screens.
 * initViews shows the logout and edit-info rows only when LoginCache reports a login; it also
 * binds the scanning row only in that branch and then hides it. The update check goes through
 * AgentApi and may open a dialog that closes this activity. Scan results come back through
 * onActivityResult, where the text is tried as a default code first and as a product code second.
 * Logout sends its server request without waiting for it and clears local credentials at once.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebStorage;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.AppEnvironment;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.QrcodeEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.VersionEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.QqShareHelper;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.AppCache;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.view.LoadingView;
import com.velvavex.agent.view.ShareDialog;
import com.velvavex.agent.view.custom.HintsDialog;
import com.umeng.analytics.MobclickAgent;
import com.zxing.activity.CaptureActivity;

import org.apache.http.Header;

/**
 * 设置页面
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Passed to startActivityForResult for the scanner; onActivityResult reads the "result" extra
	 * only when this code arrives together with RESULT_OK.
	 */
	private static final int REQUEST_CODE_SCAN = 100;


	/**
	 * scanningLayout is assigned only when the user is logged in, so it stays null for logged-out
	 * sessions.
	 */
	private RelativeLayout shareLayout, updateLayout, aboutLayout, gradeLayout ,scanningLayout, quitLayout, editInfoLayout;

	/**
	 * Set in onCreate before initViews; the first two share-dialog listeners use it.
	 */
	private WeChatShare shareManager;//分享控制器
	/**
	 * Anchor view for both popups' showAtLocation calls, so it must be bound by initViews before
	 * either popup is shown.
	 */
	private LinearLayout rootLayout;
	private RelativeLayout about1Layout,about2Layout,logoutLayout;
	private RelativeLayout notifyLayout; //消息提醒



	private LoadingView loadingView;

	private ShareDialog shareDialog;
	/**
	 * Kept as a field so the dismiss-area listener, created before the popup is shown, can reach
	 * the same instance.
	 */
	private PopupWindow ocrPopup;


	private void initTitleBar() {
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		// The loading dialog goes up before the request, and both callbacks dismiss it first so it
		// never outlives the call.
		showLoadingDialogWithMessage("正在检查更新...");
		AgentApi.getVersion(new ResponseCallback<SimpleJsonEntity<VersionEntity>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String msg) {
				dismissLoadingDialog();
				showToast("检查更新失败，请稍候重试");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<VersionEntity> reply) {
				dismissLoadingDialog();
				// Only status 1 counts as success; any other status gets the same toast as a
				// transport failure.
				if (reply.getStatus() == 1) {
					final VersionEntity version = reply.getResult();
					// The server decides whether an update exists; if not, the user is only told
					// the app is current.
					if (version.isUpdateVersion()) {
						showUpdateDialog(version);
					} else {
						showToast("已是最新版本");
					}
				} else {
					showToast("检查更新失败，请稍候重试");
				}
			}
		});
	}

	/**
	 * Uses findViewById throughout, so it must run after setContentView in onCreate.
	 */
	private void initViews() {
		initTitleBar();
		rootLayout = (LinearLayout) findViewById(R.id.view);

		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
		shareLayout.setOnClickListener(this);

		updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
		updateLayout.setOnClickListener(this);

		// Builds flagged as the simple version hide the update row entirely.
		if (PhoneInfoUtils.isSimpleVersion()) {
			updateLayout.setVisibility(View.GONE);
		}

		aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
		aboutLayout.setOnClickListener(this);

		gradeLayout = (RelativeLayout) findViewById(R.id.rl_grade);
		gradeLayout.setOnClickListener(this);

		quitLayout = (RelativeLayout) findViewById(R.id.rl_quit);
		quitLayout.setOnClickListener(this);

		editInfoLayout = (RelativeLayout) findViewById(R.id.rl_edit_info);
		editInfoLayout.setOnClickListener(this);

		//如果已经登录
		if (LoginCache.getInstance().isLoggedIn()) {
			quitLayout.setVisibility(View.VISIBLE);
			// The scanning row is looked up, given a click listener and hidden in the same step;
			// outside this branch it is never looked up.
			scanningLayout=(RelativeLayout)findViewById(R.id.rl_scanning);
			scanningLayout.setOnClickListener(this);
			scanningLayout.setVisibility(View.GONE);
			editInfoLayout.setVisibility(View.VISIBLE);
		}else {
			quitLayout.setVisibility(View.GONE);
			editInfoLayout.setVisibility(View.GONE);

		}

		TextView tvVersion = (TextView)findViewById(R.id.tv_version);
		// The tail is added only for a non-empty build number. For example, build number 12 with
		// environment name test gives "(12_test)", while an empty build number leaves the tail
		// empty.
		String tail = "";
		if(!"".equals(PhoneInfoUtils.getBuildNumber())){
			tail = "(" + PhoneInfoUtils.getBuildNumber()+"_"+AppEnvironment.getEnvironmentName()+")";
		}
		// The text preset in the layout serves as the format string, and it receives the version
		// name first and the tail second.
		tvVersion.setText(String.format(tvVersion.getText().toString(),PhoneInfoUtils.getVersionName(),tail));


		about1Layout = (RelativeLayout) findViewById(R.id.rl_about1);
		about1Layout.setOnClickListener(this);

		about2Layout = (RelativeLayout) findViewById(R.id.rl_about2);
		about2Layout.setOnClickListener(this);

		notifyLayout = (RelativeLayout) findViewById(R.id.rl_edit_tongzhi);
		notifyLayout.setOnClickListener(this);

		logoutLayout = (RelativeLayout) findViewById(R.id.rl_edit_zhuxiao);
		logoutLayout.setOnClickListener(this);

	}

	public static void start(Context context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 显示分享对话框
	 */
	private void showShareDialog() {
		// ShareDialog takes the listeners by position, and the fourth position is passed as null.
		// The two sendWebpage calls differ only in their last argument, 0 or 1. Every listener
		// dismisses the dialog after starting its share.
		OnClickListener[] listeners = new OnClickListener[]{
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareManager.sendWebpage(SettingActivity.this, "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvavex.agent", "示例应用", "给你的保险看看病吧", R.drawable.img_wechat_share_default, 0);
						shareDialog.dismiss();
					}
				},
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						shareManager.sendWebpage(SettingActivity.this, "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvavex.agent", "示例应用", "给你的保险看看病吧", R.drawable.img_wechat_share_default, 1);
						shareDialog.dismiss();

					}
				}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				QqShareHelper.getInstance().shareToQq(SettingActivity.this, "示例应用", "给你的保险看看病吧", "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvavex.agent", "https://cdn.example/h5/share.png", "示例应用", null, 2);
				shareDialog.dismiss();
			}
		},
				null,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						WeWorkShare.getInstance().shareLinkToWeWork(SettingActivity.this, "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvavex.agent", "示例应用", "给你的保险看看病吧", "");
						shareDialog.dismiss();
					}
				}

		};


		// A new dialog is created on every tap, and the field is overwritten so that each listener
		// dismisses the dialog currently on screen.
		shareDialog = new ShareDialog(this);
		shareDialog.showWithListeners(listeners);

	}

	private void showUpdateDialog(final VersionEntity entity) {
		// Only the exact string "T" forces the update; null or any other value makes it optional.
		boolean isForce = "T".equals(entity.getIsForce());
		// A null message is treated as empty. A non-empty one gets a blank line before the prompt.
		// For example, "Bug fixes" plus the optional prompt becomes "Bug fixes\n\n是否立即下载？".
		String apiMessage = entity.getMessage() == null ? "" : entity.getMessage();
		if (!TextUtils.isEmpty(apiMessage)) {
			apiMessage = apiMessage + "\n\n";
		}
		String message = "";
		if (isForce) {
			message = apiMessage + "为了确保您的正常使用，请您更新最新版本，是否立即下载？";
		} else {
			message = apiMessage + "是否立即下载？";
		}
		final HintsDialog dialog = new HintsDialog(this, HintsDialog.DEFAULT_TYPE, "发现新版本 V" + entity.getVersionTag(), message);
		// Not cancelable, so back or an outside tap cannot skip the choice; the user must press
		// one of the two buttons.
		dialog.setCancelable(false);
		dialog.setNegativeText("暂不更新");
		dialog.setPositiveText("立即下载");
		dialog.setNegativeListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a forced update, declining closes this screen as well as the dialog.
				if (isForce) {
					finish();
				}
				dialog.dismiss();
			}
		});
		dialog.setPositiveListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the download URL to whatever app handles ACTION_VIEW for it; a forced
				// update then closes this screen.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getUrl())); //弹出浏览器
				startActivity(intent);
				if (isForce) {
					finish();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	/**
	 * Dims the activity window to half opacity while the popup is up. The dismiss listener
	 * restores full opacity on every dismissal, whether it comes from the confirm button or from
	 * back.
	 */
	private void showLogoutPopup() {
		int wm = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popupwindow_delete_tip_zhuxiao, null);
		view.measure(0, 0);
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		view.findViewById(R.id.tv_product_pop_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				setWindowAlpha(1f);

			}
		});
		setWindowAlpha(0.5f);
		// A focusable popup takes key events, so back dismisses it and the dismiss listener
		// restores the alpha; outside touches do not dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});
		// 显示PopupWindow
		popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
	}

	/**
	 * Shows a full-screen popup in which tapping the dimiss area dismisses it.
	 */
	protected void showOcrPopup() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
		View popView = mLayoutInflater.inflate(R.layout.popupwindow_ocr, null);
		RelativeLayout dimissLayout =(RelativeLayout)popView.findViewById(R.id.dimiss);
		RelativeLayout pictureLayout=(RelativeLayout)popView.findViewById(R.id.picture);
		RelativeLayout photoLayout = (RelativeLayout)popView.findViewById(R.id.photo);

		ocrPopup = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


		//点击空白,关闭popu
		dimissLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ocrPopup.dismiss();
			}
		});
		//打开相册
		pictureLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		//拍照
		photoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		ocrPopup.setFocusable(false);
		ocrPopup.setOutsideTouchable(false);

		// The show call is posted to the root view's queue so it runs once the view is attached;
		// showAtLocation needs the anchor's window token.
		findViewById(R.id.view).post(new Runnable() {

			@Override
			public void run() {

				ocrPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
			}

		});

	}

	/**
	 * Reads the window's current attributes, changes only alpha, and writes them back. 1f is fully
	 * opaque and 0.5f is half transparent.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = alpha;
		getWindow().setAttributes(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SCAN ) {
			if (data != null && !TextUtils.isEmpty(data.getStringExtra("result"))) {
				// Both parsers run on the same text, but the product result is used only when the
				// default parse returns null.
				final QrcodeEntity qrcode = QrcodeEntity.parseDefault(data.getStringExtra("result"));

				QrcodeEntity prodEntity = QrcodeEntity.parseProduct(data.getStringExtra("result"));
				if (qrcode != null) {
					showToast("扫码成功，来自" + qrcode.getName());
					// The request is sent and its failure is ignored. On status 1 the cached login
					// info takes the scanned id as its coop code and is saved back.
					AgentApi.submitQrcodeOperate(qrcode, new ResponseCallback<SimpleJsonEntity<String>>() {
						@Override
						public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
							return;
						}

						@Override
						public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> stringSimpleJsonEntity) {
							if (stringSimpleJsonEntity != null && stringSimpleJsonEntity.getStatus() == 1) {
								LoginInfoEntity loginInfo = LoginCache.getInstance().getLoginInfo();
								loginInfo.setCoopCode(qrcode.getId());
								LoginCache.getInstance().saveLoginInfo(loginInfo);
							}

						}
					});

				} else if (prodEntity != null) {
					showToast("扫码成功");
					final String operateType = prodEntity.getOperateType();
					final String id = prodEntity.getProductId();
					String pdName = prodEntity.getName();
					// Type "2" opens the explosion detail screen with the product id. Type "3"
					// opens the individual detail screen with the id and name. Any other type only
					// shows the success toast.
					if (operateType.equals("2")) {//爆款精选
						Intent intent = new Intent(this, ExplosionDetailActivity.class);
						intent.putExtra("explosionDetailId",id);
						startActivity(intent);
					} else if (operateType.equals("3")) {//个险详情
						IndividualDetailActivity.startWithTitle(this, id,pdName);
					}
				} else {
					showToast("无效二维码");
				}
			}
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_share://分享
				showShareDialog();
				break;
			case R.id.rl_update://更新
				// The update check runs only when the network is connected; otherwise the user
				// gets a toast and nothing else happens.
				if (!PhoneInfoUtils.isNetworkConnected()) {
					showToast("网络不可用，请检查网络连接");
					return;
				}
				checkUpdate();
				break;
			case R.id.rl_about://关于页面
				AboutAgreementActivity.start(this);
				break;
			case R.id.rl_grade://给个好评
				try {
					// Builds a market URI for this app's own package. Any exception from starting
					// it, such as when no app handles the scheme, is swallowed, so the tap does
					// nothing.
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (Exception e) {

				}
				break;
			case R.id.rl_scanning://扫码
				showToast("打开二维码扫描");
				Intent scanningIntent=new Intent(this, CaptureActivity.class);
				// The result comes back in onActivityResult under REQUEST_CODE_SCAN.
				startActivityForResult(scanningIntent, REQUEST_CODE_SCAN);
				break;
			case R.id.rl_quit://退出登录
				final HintsDialog dialog = new HintsDialog(this, "退出后将无法使用全部功能，确定要退出账号吗？");
				dialog.setPositiveListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The logout request is fire-and-forget with empty callbacks, so the local
						// clearing below runs whatever the server replies.
						AgentApi.logout(new ResponseCallback<SimpleJsonEntity<String>>() {
							@Override
							public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

							}

							@Override
							public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> stringSimpleJsonEntity) {
							}
						});

						//退出登录
						LoginCache.getInstance().clearPassword();
						showToast("已退出账号");
						dialog.dismiss();
						// The broadcast goes through LocalBroadcastManager on the application
						// context, so only receivers inside this process see it. Calling finish
						// does not stop this method, so the clearing steps after it still run.
						LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.LOGOUT"));
						finish();
						AppPreferences.getInstance().setUserType(0);

						// Signs out of the IM service, then empties the stored account, token,
						// uuid and regId values, resets the user type and the Xinshou flag, and
						// blanks the cached login token.
						ImService.getInstance(SettingActivity.this).logout2();
						AppPreferences.getInstance().setUserAccount("");
						AppPreferences.getInstance().setUserToken("");
						AppPreferences.getInstance().setUuid("");
						AppPreferences.getInstance().setRegId("");
						AppPreferences.getInstance().setXinshou(0);
						LoginCache.getInstance().saveToken("");
						AppCache.getInstance().putString("login_token", "");
						// Deletes all web storage held by the app's WebViews, so pages do not keep
						// the old session's stored data.
						WebStorage.getInstance().deleteAllData();

					}
				});
				dialog.show();
				// This analytics event fires when the confirmation dialog is shown, not when the
				// user confirms.
				MobclickAgent.onEvent(this, "click_Setting_SettingPage_Logout");
				break;
			case R.id.rl_edit_info://编辑资料
				// Logged-out users go to the login screen and logged-in users go to account info.
				// The last two analytics events fire in both cases.
				if (!LoginCache.getInstance().isLoggedIn()) {
					MsgCodeLoginActivity.start8(this);

					MobclickAgent.onEvent(this, "click_Personal_PersonalPage_LoginRegister");

				} else {
					AccountInfoActivity.launch(this);

					MobclickAgent.onEvent(this, "click_Personal_PersonalPage_Account");
				}
				MobclickAgent.onEvent(this, "pageview_Personal_MyAccount");
				MobclickAgent.onEvent(this, "click_Setting_SettingPage_Account");
				break;
			case R.id.rl_about1:
				CustomerSettingArkActivity.start(this);
				break;
			case R.id.rl_about2:
				ChatParamEntity paramEntity=new ChatParamEntity();
				paramEntity.setSkipType(5);
                ChatNewActivity.start(this, paramEntity);
				break;
			case R.id.rl_edit_tongzhi://消息通知
                SettingXiaoxiActivity.start(this);
                break;
			case R.id.rl_edit_zhuxiao://注销账号
				showLogoutPopup();

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareManager = WeChatShare.getInstance();

        setContentView(R.layout.activity_setting);
		initViews();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

}
