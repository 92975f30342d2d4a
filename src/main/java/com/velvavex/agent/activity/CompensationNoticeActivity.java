/*
 * Shows a static compensation notice: a titled screen with a back button and two TextViews filled
 * with HTML-formatted instructions.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.velvavex.agent.R;

public class CompensationNoticeActivity extends BaseFragmentActivity {

	public static void start(Context context) {
		Intent intent = new Intent(context, CompensationNoticeActivity.class);
		// Same rule as the other start methods: outside an Activity a new task flag is required.
		if(!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private void initTitle() {
		setTitleText("补偿须知");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	private void initContent() {
		initTitle();

		TextView tv = (TextView) findViewById(R.id.tv_request1);
		// Html.fromHtml turns each br tag into a line break and the font tag into colored text.
		String request1 = "①手机拨号页面，拨打*#06#，出现手机串号；<br/>②使用他人手机拍摄手机串号页的碎屏手机正面照；<br/><font color=\"#ff4b64\">注意：</font>如果手机损坏严重，黑屏或者不能开机，请上传清晰碎痕的手机正面照。";
		tv.setText(Html.fromHtml(request1));

		tv = (TextView) findViewById(R.id.tv_request2);
		String request2 = "①开机，进入锁屏状态页面；<br/>②使用他人手机拍摄碎屏手机锁屏状态侧面照；<br/><font color=\"#ff4b64\">注意：</font>如果手机损坏严重，黑屏或者不能开机，请上传清晰碎痕的手机侧面照。";
		tv.setText(Html.fromHtml(request2));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compensation_notice);

		initContent();
	}

	/**
	 * The lifecycle overrides only call super.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
