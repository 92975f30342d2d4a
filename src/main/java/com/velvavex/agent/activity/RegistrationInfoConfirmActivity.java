/*
 * Shows a confirmation screen holding only a fixed layout and a title bar whose back button calls
 * onBackPressed; start opens it without extras.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvavex.agent.R;

/**
 * 信息确认
 *
 */
public class RegistrationInfoConfirmActivity extends BaseFragmentActivity {

	/**
	 * 初始化标题
	 */
	private void initTitleBar() {
		setTitleText("信息确认");
		setLeftButton(R.drawable.ic_title_back_state,new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	public static void start(Context context){
		Intent intent = new Intent(context,RegistrationInfoConfirmActivity.class);
		context.startActivity(intent);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_info_confirm);
		initTitleBar();
    }
}
