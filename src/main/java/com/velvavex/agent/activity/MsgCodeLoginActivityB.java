/*
 * Drives a phone-number login screen. The phone field is refilled from preferences and checked as
 * the user types, and tapping the code row opens MsgCodeLoginNewActivityB with the number and the
 * marketing user id from the intent. The SMS-token, one-step and validate-then-password login
 * paths end the same way on success: they broadcast the login and policy-refresh actions locally,
 * set result 1, close the screen, then start background requests that fill AppPreferences and
 * LoginCache. fetchCustomerServiceIdentity stores the customer-service flag before it calls
 * refreshLoginState, which reads that flag to choose the IM login. Registration on the default
 * EventBus in onCreate lets a StringBoxD event close the screen.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.CustomerEntity;
import com.velvavex.agent.entity.CustomerServiceIdentityEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.LoginNewEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.ValidateCodeLoginEntity;
import com.velvavex.agent.event.StringBoxD;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.CryptoUtil;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.StringValidator;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Map;

import org.apache.http.Header;

public class MsgCodeLoginActivityB extends BaseFragmentActivity implements OnClickListener {

	private static final String TAG = "MsgCodeLoginActivity";

	private EditText phoneEditText;

	private EditText codeEditText;

	private TextView sendCodeButton;

	private Button resendButton;

	private Button loginButton;

	private ImageView clearButton;

	private RelativeLayout codeLayout;

	/**
	 * Built while the activity is created on the main thread, so the countdown runnables posted to
	 * it run there and may update views.
	 */
	private Handler handler = new Handler();
	/**
	 * Seconds left before a code may be resent; startCountdown counts it down and puts it back to
	 * 60 when it reaches 1, so the next send starts a full minute again.
	 */
	private int countdownSeconds = 60;
	/**
	 * Trimmed phone taken by requestSmsCode; it is the value checked for length and sent with the
	 * code request.
	 */
	private String phoneNumber;

	private ImageView weChatLoginButton;

	/**
	 * Replaced by the server's profile in loadUserProfile, which also saves it to LoginCache.
	 */
	private LoginInfoEntity loginInfo = new LoginInfoEntity();
	/**
	 * Read from the "mktUserId" extra in onCreate; it is null when the screen is opened through
	 * start(), and it is passed on unchanged to MsgCodeLoginNewActivityB.
	 */
	private String marketingUserId;

	public static void start(Context context) {
		final Intent intent = new Intent(context, MsgCodeLoginActivityB.class);
		context.startActivity(intent);
	}

	/**
	 * Adds the marketing user id as the "mktUserId" extra; FLAG_ACTIVITY_CLEAR_TOP removes any
	 * activities above an existing instance of this screen in the task.
	 */
	public static void startWithUserId(Context context,String marketingUserId) {
		final Intent intent = new Intent(context, MsgCodeLoginActivityB.class);
		intent.putExtra("mktUserId", marketingUserId);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity_yanzhengma_b);
		// 初始化事件总线
		EventBus.getDefault().register(this);

		setupTitleBar();
		initViews();

		// Runs after initViews so the text watcher is already attached: setting the saved number
		// fires afterTextChanged, which colours the code row and shows the clear icon for that
		// number.
		restoreSavedPhone();

		// Read after the views are set up; it is only used later when the code row is tapped.
		marketingUserId = getIntent().getStringExtra("mktUserId");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 终止事件总线
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Any StringBoxD posted on the default bus closes this screen, whatever it holds; delivery is
	 * on the main thread, so finish() is called there.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCloseActivityEvent(StringBoxD box) {
		finish();
	}

	private void setupTitleBar() {
		setTitleText("登录");
		// The title back button calls onBackPressed, so it behaves the same as the system back
		// key.
		setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initViews() {

		phoneEditText = (EditText) findViewById(R.id.accountEditText);

		codeLayout = (RelativeLayout) findViewById(R.id.Rl_code);
		codeLayout.setOnClickListener(this);
		weChatLoginButton = (ImageView) findViewById(R.id.iv_weChatloginButton);
		weChatLoginButton.setOnClickListener(this);

		sendCodeButton = (TextView) findViewById(R.id.msg_code_Button);
		sendCodeButton.setOnClickListener(this);

		clearButton = (ImageView) findViewById(R.id.iv_shan);
		// Emptying the field also fires the watcher, which greys the code row and hides this icon
		// again.
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneEditText.setText("");
			}
		});

		phoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an 11-character number that StringValidator accepts highlights the code row
				// and is saved, so the next visit can restore it. With 10 digits the row stays
				// grey; a valid 11th digit turns it highlighted and stores the number.
				if (s.toString().length() == 11 && StringValidator.isMobilePhone(s.toString())) {
					codeLayout.setBackgroundResource(R.drawable.bg_30cfdd_shape27);
					AppPreferences.getInstance().setPHone(s.toString());
				} else {
					codeLayout.setBackgroundResource(R.drawable.bg_d4d4d4_shape27);
				}
				// The clear icon is visible only while the field holds text.
				if (s.toString().isEmpty()){
					clearButton.setVisibility(View.GONE);
				}else {
					clearButton.setVisibility(View.VISIBLE);
				}

			}
		});
	}
	private void restoreSavedPhone() {
		phoneEditText.setText(AppPreferences.getInstance().getPHone());
		// 编辑框的光标设到文字末尾
		int end = AppPreferences.getInstance().getPHone().length();
		phoneEditText.setSelection(end);
	}

	/**
	 * Fetches the custom head-image list and stores the returned map as the customer-service info
	 * map, but only for status 1 with a non-null result; failures are ignored.
	 */
	private void loadUserSettings() {
		AgentApi.getCustomHeadImageList(new ResponseCallback<SimpleJsonEntity<Map<String, Object>>>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Map<String, Object>> entity) {
				if (entity != null && entity.getResult() != null && entity.getStatus() == 1) {
					AppPreferences.getInstance().setCustomerServiceInfoMap(entity.getResult());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

			}
		});
	}

	/**
	 * Fetches the custom nickname list and stores it as the customer-service map when status is 1;
	 * only this loader shows a network toast on failure.
	 */
	private void loadAppConfig() {
		AgentApi.getCustomNickNameList(new ResponseCallback<SimpleJsonEntity<Map<String, String>>>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					SimpleJsonEntity<Map<String, String>> response) {
				if (response.getStatus() == 1 && response.getResult() != null) {
					AppPreferences.getInstance()
							.setCustomerServiceMap(response.getResult());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				showToast("加载失败，请检查网络");
			}
		});
	}

	/**
	 * Sends the field contents as they are, with login type "APP", without checking them, and
	 * leaves the result to loginByNewEntity.
	 */
	private void submitLogin() {

		String phone = phoneEditText.getText().toString();
		String smsCode = codeEditText.getText().toString();
		LoginNewEntity loginNewEntity = new LoginNewEntity();
		loginNewEntity.setLoginType("APP");
		loginNewEntity.setPhone(phone);
		loginNewEntity.setSmsCode(smsCode);
		loginByNewEntity(loginNewEntity);
	}
	/*
	 * 登录调用
	 */
	private void loginByNewEntity(LoginNewEntity loginNewEntity) {
		AgentApi.loginBySms(loginNewEntity, new ResponseCallback<SimpleJsonArkEntity<LoginNewEntity>>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginNewEntity> loginNewEntity) {
				// In the SimpleJsonArkEntity responses of this screen, code "0000" marks success;
				// the SimpleJsonEntity calls use status 1 instead.
				if (loginNewEntity.getCode().equals("0000")) {
					if (loginNewEntity.getData() != null && !TextUtils.isEmpty(loginNewEntity.getData().getToken())) {

						// The token is stored before the broadcasts go out and before the
						// follow-up requests below are sent.
						LoginCache.getInstance().saveToken(loginNewEntity.getData().getToken());
						showToast("登录成功");
						sendBroadcastAction("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
						sendBroadcastAction("com.velvavex.agent.LOGIN");
						// Result 1 tells a caller that started this screen for a result that login
						// succeeded; onBackPressed closes the screen, while the rest of this
						// callback still runs and starts the follow-up requests.
						MsgCodeLoginActivityB.this.setResult(1);
						onBackPressed();

						// Order in this path: bind the push token, register and log in to IM, load
						// the profile, then fetch customer info and customer-service identity.
						uploadPushToken();
						ImService.getInstance(MsgCodeLoginActivityB.this)
								.fetchImRegisterAndLogin();
						loadUserProfile();
						fetchCustomerInfo();
						fetchCustomerServiceIdentity();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
			}
      });
	}

	/**
	 * Asks the server whether Ark should be used and updates the useArk preference when the answer
	 * is non-null; on failure the stored value is kept. Both branches then pick the IM login the
	 * same way: a customer-service user with Ark gets loginWithInitData, an ordinary user with Ark
	 * gets loginWithImInitData, and without Ark both get loginWangYiAccount. For example, customer
	 * service true and a result of false leads to loginWangYiAccount.
	 */
	private void refreshLoginState() {
		AgentApi.checkArkUser(new ResponseCallback<SimpleJsonEntity<Boolean>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String message) {
				if (AppPreferences.getInstance().getCustomerService()) {
					if (AppPreferences.getInstance().getUseArk()) {
						ImService.getInstance(MsgCodeLoginActivityB.this).loginWithInitData();
					} else {
						ImService.getInstance(MsgCodeLoginActivityB.this).loginWangYiAccount();
					}
				} else {
					if (AppPreferences.getInstance().getUseArk()) {
						ImService.getInstance(MsgCodeLoginActivityB.this).loginWithImInitData();
					} else {
						ImService.getInstance(MsgCodeLoginActivityB.this).loginWangYiAccount();
					}
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Boolean> response) {
				if (response.getResult() != null) {
					AppPreferences.getInstance().setUseArk(response.getResult());
				}
				if (AppPreferences.getInstance().getCustomerService()) {
					if (AppPreferences.getInstance().getUseArk()) {
						ImService.getInstance(MsgCodeLoginActivityB.this).loginWithInitData();
					} else {
						ImService.getInstance(MsgCodeLoginActivityB.this).loginWangYiAccount();
					}
				} else {
					if (AppPreferences.getInstance().getUseArk()) {
						ImService.getInstance(MsgCodeLoginActivityB.this).loginWithImInitData();
					} else {
						ImService.getInstance(MsgCodeLoginActivityB.this).loginWangYiAccount();
					}
				}
			}
		});
	}

	/**
	 * Shows a loading dialog that both callbacks dismiss; on success it follows the shared success
	 * steps, then opens PutPwdActivity for the account when needUpdatePassword is set.
	 */
	private void loginWithPassword(String account, String password, String loginToken,
	                               boolean needUpdatePassword) {
		showLoadingDialogWithMessage("正在登录...");
		AgentApi.login(account, password, loginToken,
				new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      SimpleJsonEntity<LoginInfoEntity> response) {
						dismissLoadingDialog();

						if (response.getStatus() == 1) {
							showToast("登录成功");
							sendBroadcastAction("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
							sendBroadcastAction("com.velvavex.agent.LOGIN");

							MsgCodeLoginActivityB.this.setResult(1);

							onBackPressed();

							fetchCustomerInfo();
							fetchCustomerServiceIdentity();
							uploadPushToken();

							if (needUpdatePassword) {
								PutPwdActivity.start(MsgCodeLoginActivityB.this, account);
							}
							ImService.getInstance(MsgCodeLoginActivityB.this)
									.loginWangYiAccount();
							loadAppConfig();
							loadUserSettings();
						} else {
							// A status other than 1 and a request failure show the same
							// account-or-password toast.
							showToast("帐号或密码错误");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable error,
					                      String content) {
						dismissLoadingDialog();
						showToast("帐号或密码错误");
					}
				});
	}

	/**
	 * Checks in order: network available, field not empty, exactly 11 characters after trimming. A
	 * 10-digit entry stops with the correct-number toast and sends nothing. The mobile-format
	 * check used by the code row is not applied here.
	 */
	private void requestSmsCode() {
		if (!PhoneInfoUtils.isNetworkConnected()) {
			showToast("网络不可用，请检查网络连接");
			return;
		}

		final String phone = phoneEditText.getText().toString().trim();
		phoneNumber = phone;
		if (phone.equals("")) {
			showToast("请输入手机号");
			return;
		}

		if (phoneNumber.length() != 11) {
			showToast("请输入正确的手机号");
			return;
		}

		AgentApi.sendLoginSms(phoneNumber, "", new ResponseCallback<SimpleJsonArkEntity<String>>() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> bajiYanZheng) {
						// Only code "0000" starts the resend countdown; any other code lets the
						// user ask again at once.
						if (bajiYanZheng.getCode().equals("0000")) {
							showToast("验证码已发送");
							startCountdown();
						} else {
							showToast("获取验证码失败，请重试");
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
						dismissLoadingDialog();
						// The toast shows the failure's own message text.
						showToast(error.getMessage());
						Log.d("aaaa", "onFailure: " + error.getMessage());
					}
				});

	}

	/**
	 * Loads the full profile after the SMS-token login; a fresh user sets the Xinshou preference
	 * to 1, anyone else to 0. Failures leave the stored state as it was.
	 */
	private void loadUserProfile() {
		AgentApi.fetchUserInfoDetail(new ResponseCallback<SimpleJsonArkEntity<LoginInfoEntity>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginInfoEntity> response) {
				if (response.getCode().equals("0000") && response.getData() != null) {
					loginInfo = response.getData();
					LoginCache.getInstance().saveLoginInfo(loginInfo);
					if (loginInfo.isFreshUser()) {
						AppPreferences.getInstance().setXinshou(1);
					} else {
						AppPreferences.getInstance().setXinshou(0);
					}
				}
			}
		});
	}

	/**
	 * Sent through LocalBroadcastManager with the application context, so only receivers
	 * registered with that manager inside this app get it, and the send does not depend on this
	 * activity still being open.
	 */
	private void sendBroadcastAction(String action) {
		Intent bindIntent = new Intent(action);
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(BaseApplication.getAppContext());
		broadcastManager.sendBroadcast(bindIntent);
	}

	/**
	 * 验证手机收到的验证码
	 * 
	 * @param account
	 * @param code
	 */
	private void verifySmsCode(final String account, final String code) {
		// Two-step login: validatePhone returns a phone and password for the code, and when both
		// are non-empty they go to loginWithPassword, with the scrambled password as the login
		// token. A valid response that lacks either field does nothing and shows no message.
		AgentApi.validatePhone(account, code,
				new ResponseCallback<SimpleJsonEntity<ValidateCodeLoginEntity>>() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      SimpleJsonEntity<ValidateCodeLoginEntity> response) {

						if (response != null && response.getResult() != null
								&& response.getStatus() == 1) {
							ValidateCodeLoginEntity entity = response.getResult();
							if (!TextUtils.isEmpty(entity.getPhone())
									&& !TextUtils.isEmpty(entity.getPassword())) {
								loginWithPassword(entity.getPhone(), entity.getPassword(),
										CryptoUtil.scrambleText(entity.getPassword()),
										entity.isNeedUpdatePassWord());
							}
						} else {
							showToast("验证码不正确");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable error,
					                      String content) {
						showToast("验证码不正确");
						Log.e(TAG, content, error);
					}
				});

	}

	/**
	 * One request both checks the code and logs in; success needs status 1, a non-null result and
	 * a non-empty phone. If the phone is empty the dialog is dismissed, but nothing else happens
	 * and no toast is shown.
	 */
	private void loginWithSmsCode(final String phone, String code) {
		showLoadingDialogWithMessage("正在登录...");
		AgentApi.validatePhoneInOneStep(phone, code,
				new ResponseCallback<SimpleJsonEntity<LoginInfoEntity>>() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      SimpleJsonEntity<LoginInfoEntity> response) {
						dismissLoadingDialog();

						if (response != null && response.getResult() != null
								&& response.getStatus() == 1) {
							LoginInfoEntity result = response.getResult();
							if (!TextUtils.isEmpty(result.getPhone())) {
								showToast("登录成功");
								sendBroadcastAction("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
								sendBroadcastAction("com.velvavex.agent.LOGIN");
								 MsgCodeLoginActivityB.this.setResult(1);

								  onBackPressed();

								 fetchCustomerInfo();
								 fetchCustomerServiceIdentity();
								uploadPushToken();

								if (result.isNeedUpdatePassWord()) {
									PutPwdActivity.start(MsgCodeLoginActivityB.this, phone);
								}

								ImService.getInstance(MsgCodeLoginActivityB.this)
										.loginWangYiAccount();

								loadAppConfig();
								loadUserSettings();
							}
						} else {
							showToast("验证码不正确");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable error,
					                      String content) {
						dismissLoadingDialog();
						showToast("验证码不正确");
						Log.e(TAG, content, error);
					}
				});

	}

	/**
	 * 发送验证码成功，开始计时。
	 */
	private void startCountdown() {
		// Each tick lowers the count, shows it, and posts itself again one second later while the
		// count is above 1. Starting from 60, ticks show 59 down to 1; the 60th tick sees 1, puts
		// the count back to 60 and enables the button again, about a minute after the send.
		final Runnable r = new Runnable() {
			public void run() {
				if (countdownSeconds > 1) {
					--countdownSeconds;
					resendButton.setText(countdownSeconds + "秒后重发");
					handler.postDelayed(this, 1000);
					resendButton.setEnabled(false);
				} else {
					countdownSeconds = 60;
					resendButton.setEnabled(true);
					resendButton.setText("重发验证码");
				}
			}
		};
		// The first tick runs one second after the send, so the label does not change during that
		// first second.
		handler.postDelayed(r, 1000);
	}

	/**
	 * Stores the customer-service flag and handover permission, then calls refreshLoginState only
	 * after both are saved, so the IM login choice reads the new flag. A code other than "0000" or
	 * a failure skips the IM refresh.
	 */
	private void fetchCustomerServiceIdentity() {
		AgentApi.getCustomerServiceIdentity(
				new ResponseCallback<SimpleJsonArkEntity<CustomerServiceIdentityEntity>>() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      SimpleJsonArkEntity<CustomerServiceIdentityEntity> response) {

						if (response.getCode().equals("0000") && response.getData() != null) {
							AppPreferences.getInstance()
									.setCustomerService(response.getData().isIsCustomerService());
							AppPreferences.getInstance().setHasHandoverPermission(
									response.getData().isHasHandoverPermission());

							refreshLoginState();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable error,
					                      String content) {
					}
				});
	}

	protected void fetchCustomerInfo() {
		AgentApi.checkIsCustomer(new ResponseCallback<SimpleJsonEntity<CustomerEntity>>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
			                      SimpleJsonEntity<CustomerEntity> response) {

				if (response != null && response.getResult() != null && response.getStatus() == 1) {

					CustomerEntity result = response.getResult();
					// Comparing from the constant side means a null flag is not an error: it falls
					// through to user type 0. For flag "1", the picture URL and name are also
					// stored.
					if (String.valueOf(1).equals(result.getFlag())) {
						AppPreferences.getInstance().setImageUrl(result.getUserImgUrl());
						AppPreferences.getInstance().setCustomerName(result.getUser_name());
						AppPreferences.getInstance().setUserType(1);
					} else {
						AppPreferences.getInstance().setUserType(0);
					}
					// The user-type broadcast goes out for either type, but only when the response
					// had status 1.
					sendBroadcastAction("com.velvavex.agent.BROADCAST_USER_TYPE");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error,
			                      String content) {

			}
		});
	}

	/**
	 * Sends the Umeng push registration id of this device to the server; both outcomes are
	 * ignored.
	 */
	protected void uploadPushToken() {
		AgentApi.bindPushDeviceToken(PushAgent.getInstance(this).getRegistrationId(),
				new ResponseCallback<SimpleJsonEntity<String>>() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
					                      SimpleJsonEntity<String> response) {
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable error,
					                      String content) {
					}
				});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.msgSubmitButton:
				requestSmsCode();
				break;
			case R.id.btn_login:
				submitLogin();
				break;
			case R.id.iv_weChatloginButton:
				WeChatShare.getInstance().sendAuthRequest();
				break;
			case R.id.Rl_code:
				// A number whose trimmed length is not 11 is ignored silently, with the row still
				// grey; 11 characters that fail the mobile check show a toast. A valid number
				// opens the next screen with the untrimmed field text.
				if (phoneEditText.getText().toString().trim().length() != 11) {
					return;
				}
				if (!StringValidator.isMobilePhone(phoneEditText.getText().toString())) {
					showToast("请输入中国大陆11位手机号");
					return;
				}
				MsgCodeLoginNewActivityB.start(MsgCodeLoginActivityB.this, phoneEditText.getText().toString(),
						marketingUserId);
				break;
			default:
				break;
		}
	}

}
