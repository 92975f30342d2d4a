/*
 * Drives a two-step SMS check on a phone number before a password reset. Tapping the send button
 * first checks the typed number locally. It then asks the server about it through
 * AgentApi.checkAuth and, unless the answer is status 1, requests a code with sendAuthCode. Once
 * the code is sent, a countdown keeps that button disabled. Tapping submit checks the number and
 * code again and calls validateAuthCode; on status 1 it opens PwdResetActivity with the number and
 * finishes. The Handler created in initViews carries the countdown ticks and is cleared in
 * onDestroy.
 */
package com.velvavex.agent.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.StringUtil;

import org.apache.http.Header;

public class MsgValifyActivity extends BaseFragmentActivity {

	/**
	 * Length in seconds of the resend lockout; countdown starts from this value.
	 */
	private static final int DEFAULT_COUNTDOWN = 60;
	private Button sendCodeButton;
	private Button submitButton;
	private EditText phoneEdit;
	private EditText codeEdit;
	private int countdown = DEFAULT_COUNTDOWN;
	private Handler handler;
	
	//倒计时
	private void startCountdown(){
		// Resend is disabled at once, but the first tick runs only after one second, so the label
		// keeps its old text for that first second. Relies on handler having been created in
		// initViews.
		sendCodeButton.setEnabled(false);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Each tick reschedules itself while countdown is above 1. Starting from 60, the
				// label reads 59 down to 1 over 59 ticks; on the 60th tick countdown is 1, so it
				// resets to 60 and re-enables the button about a minute after sending.
				if(countdown>1){
					countdown--;
					sendCodeButton.setText(countdown+"秒后重发");
					handler.postDelayed(this, 1000);
					sendCodeButton.setEnabled(false);
				}else{
					countdown = 60;
					sendCodeButton.setEnabled(true);
					sendCodeButton.setText("重发验证码");
				}
			}
		}, 1000);
	}
	
	
	
	private void initTitleBar() {
		setTitleText("获取验证码");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	
	private void bindClickListeners(){
		//发送验证码
		sendCodeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 发送验证码
				final String phone = phoneEdit.getText().toString().trim();
				// Empty and badly formed numbers are rejected here, so no request is sent for
				// them.
				if("".equals(phone)){
					//弹出输入账号提示
					showToast("请输入手机号");
				}else if(!StringUtil.isPhoneNumber(phone)){
					showToast("请输入正确的手机号");
				}else{
					showLoadingDialogWithMessage("正在验证账号...");
					AgentApi.checkAuth(phone, new ResponseCallback<SimpleJsonEntity<String>>() {

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable error,
								String responseBody) {
							dismissLoadingDialog();
							showToast("网络异常，请稍后重试");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,SimpleJsonEntity<String> response) {
							dismissLoadingDialog();
							// A check status of 1 stops here with the not-registered toast; any
							// other status goes on to request the SMS code under a second loading
							// dialog.
							if(response.getStatus()!=1){
								showLoadingDialogWithMessage("获取短信验证码...");
								AgentApi.sendAuthCode(phone, new ResponseCallback<SimpleJsonEntity<String>>() {

									@Override
									public void onFailure(int statusCode,
											Header[] headers, Throwable error,
											String responseBody) {
										dismissLoadingDialog();
										showToast("网络异常，请稍后重试");
									}

									@Override
									public void onSuccess(int statusCode,
											Header[] headers,
											SimpleJsonEntity<String> response) {
										dismissLoadingDialog();
										if(response.getStatus()==1){
											// The countdown starts only once the server reports
											// status 1 for the send; on any other status the
											// button stays enabled for another try.
											startCountdown();
											showToast("验证码已发送");
										}else{
											showToast("获取验证码失败，请重试");
										}
									}
									
								});
							}else{
								showToast("该手机号未注册！");
							}
						}
					});
				}
			}
		});
		
		
		
		//提交
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 提交验证
				final String phone = phoneEdit.getText().toString().trim();
				String msgCode = codeEdit.getText().toString().trim();
				if(phone==null||"".equals(phone)){
					showToast("请输入手机号");
				}else if(!StringUtil.isPhoneNumber(phone)){
					showToast("请输入正确的手机号");
				}else if(msgCode==null||"".equals(msgCode)){
					showToast("请输入短信验证码");
				}else{
					showLoadingDialogWithMessage("验证中...");
					AgentApi.validateAuthCode(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim(), new ResponseCallback<SimpleJsonEntity<String>>() {

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable error,
								String responseBody) {
							dismissLoadingDialog();
							showToast("网络异常，请稍后重试");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,SimpleJsonEntity<String> response) {
							dismissLoadingDialog();
							if(response.getStatus()==1){
								// The number passed on is the value validated before the request,
								// not read again from the field at response time.
								startActivity(PwdResetActivity.createForgetPwdIntent(
										getBaseContext(), phone));
								finish();
							}else{
								showToast("验证码验证失败，请重试");
							}
						}
					});
				}
			}
		});
	}
	
	private void initViews() {
		initTitleBar();
		handler = new Handler();
		
		sendCodeButton = (Button) findViewById(R.id.msgSubmitButton);
		submitButton = (Button) findViewById(R.id.lastSubmitButton);
		phoneEdit = (EditText)findViewById(R.id.accountEditText);
		codeEdit = (EditText)findViewById(R.id.msgEditText);
		// The helper's number is filled in first; if cached login info exists, its phone replaces
		// that value, and a null phone becomes an empty field.
		phoneEdit.setText(StringUtil.getPhoneNumber(this));
		LoginInfoEntity entity = LoginCache.getInstance().getLoginInfo();
		if(entity!=null){
			phoneEdit.setText(StringUtil.nullToEmpty(entity.getPhone()));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetmsg);
		initViews();
		// Listeners are bound after initViews because they use the buttons, fields and handler it
		// assigns.
		bindClickListeners();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Drops any pending countdown tick so it cannot update the button after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
}
