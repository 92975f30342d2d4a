/*
 * Shows the message settings screen. The in-app switch and the system's notification permission
 * are displayed separately. The switch state lives in AppPreferences through getXiaoxi/setXiaoxi,
 * and each tap flips the stored flag, swaps the icon and toggles the IM SDK's notifications to
 * match. The status row reflects whether the system allows this app's notifications. It is
 * refreshed in onResume, so coming back from system settings updates it. Tapping the row opens
 * those settings.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.view.LoadingView;
import com.velvavex.agent.view.ShareDialog;
import com.netease.nimlib.sdk.NIMClient;

/**
 * 设置页面
 */
public class SettingXiaoxiActivity extends BaseFragmentActivity implements View.OnClickListener {

	private RelativeLayout headerLayout;

	private RelativeLayout sectionLayout1, sectionLayout2, sectionLayout3, sectionLayout4,sectionLayout5,sectionLayout6,sectionLayout7,sectionLayout8,sectionLayout9,sectionLayout10;
	private RelativeLayout messageLayout;
	private TextView statusText;

	private WeChatShare shareManager;//分享控制器
	private LinearLayout rootLayout;
	private LoadingView loadingView;

	private ShareDialog dialog;
	private static final int REQUEST_CODE=100;
	/**
	 * Holds the value of the last tap's write; it starts true whatever the stored preference says.
	 */
	private Boolean enabled=true;
	private ImageView notifySwitchImage;


	private void initTitleBar() {
		setTitleText("消息设置");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}


	private void initViews() {
		initTitleBar();
		rootLayout = (LinearLayout) findViewById(R.id.view);

		notifySwitchImage=(ImageView)findViewById(R.id.iv_xin);
		notifySwitchImage.setOnClickListener(this);
		// The icon is chosen from the stored preference, not from the enabled field.
		if(AppPreferences.getInstance().getXiaoxi()){
			notifySwitchImage.setBackgroundResource(R.drawable.icon_kaikai);
		}else{
			notifySwitchImage.setBackgroundResource(R.drawable.icon_guanguan);
		}


		messageLayout=(RelativeLayout)findViewById(R.id.ll_xiaoxi);
		statusText=(TextView)findViewById(R.id.tv_tv);
		messageLayout.setOnClickListener(this);


	}

	public static void start(Context context) {
		Intent intent = new Intent(context, SettingXiaoxiActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Puts the package under both the platform extra key and the "app_package"/"app_uid" keys, so
	 * one intent can serve settings screens that read either form. If starting it throws, for
	 * example because no activity handles the action, it falls back to the app details screen.
	 */
	public void openNotificationSettings(){
		try {
			Intent intent = new Intent();
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("android.provider.extra.APP_PACKAGE", getApplicationContext().getPackageName());
			intent.putExtra("app_package", getApplicationContext().getPackageName());
			intent.putExtra("app_uid", getApplicationInfo().uid);
			startActivity(intent);
		}catch (Exception e){
			e.printStackTrace();
			// 通知设置页打不开时，跳转到应用详情页
			Intent intent = new Intent();
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.fromParts("package", getPackageName(), null);
			intent.setData(uri);
			startActivity(intent);
		}

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_xin://小信封
				// The branch reads the stored preference rather than the enabled field, so each
				// tap flips whatever was last saved.
				if(AppPreferences.getInstance().getXiaoxi()){
					AppPreferences.getInstance().setXiaoxi(enabled=false);
					notifySwitchImage.setBackgroundResource(R.drawable.icon_guanguan);
					NIMClient.toggleNotification(false); //关闭小信封
				}else{
					AppPreferences.getInstance().setXiaoxi(enabled=true);
					notifySwitchImage.setBackgroundResource(R.drawable.icon_kaikai);
					NIMClient.toggleNotification(true);//打开小信封
				}
				break;
			case R.id.ll_xiaoxi:
				openNotificationSettings();

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareManager = WeChatShare.getInstance();
		setContentView(R.layout.activity_setting_xiaoxi);
		initViews();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Checked on every resume, so the text changes after the user returns from the system
		// notification settings.
		boolean areNotificationsOpen = NotificationManagerCompat.from(this).areNotificationsEnabled();
		if(!areNotificationsOpen){
			statusText.setText("未开启");
			statusText.setTextColor(this.getResources().getColor(R.color.ff999999));
		}else{
			statusText.setText("已开启");
			statusText.setTextColor(this.getResources().getColor(R.color.c_17C3D2));
		}

	}

}
