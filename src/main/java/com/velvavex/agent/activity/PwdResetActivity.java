/*
 * Sets a new password for a phone number. Both factory methods put the phone and a forget_pwd
 * flag: one takes the phone from the logged-in session, the other from the caller. initViews
 * builds the layout with two masked fields, each with a clear icon and a show/hide icon, and live
 * checks that show error hints. Submit refuses while any hint is visible. Otherwise it SHA-1
 * hashes the password and sends it with the phone. On code "0000" it stores the phone and password
 * in preferences, posts StringBoxD("ok") on EventBus and goes back.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.LoginNewEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.event.StringBoxD;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.CryptoUtil;
import com.velvavex.agent.util.StringValidator;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * 重置密码页面
 *
 */
public class PwdResetActivity extends BaseFragmentActivity {

	public static Intent createResetIntent(Context context) {
		Intent i = new Intent(context, PwdResetActivity.class);
		// Takes the phone from the current login, so a user must already be logged in.
		i.putExtra("phone", LoginCache.getInstance().getLoginInfo().getPhone());
		i.putExtra("forget_pwd", false);
		return i;
	}



	public static Intent createForgetPwdIntent(Context context, String phone) {
		Intent i = new Intent(context, PwdResetActivity.class);
		i.putExtra("phone", phone);
		i.putExtra("forget_pwd", true);
		return i;
	}


	private void setupToolbar(String titleText) {
		setTitleText(titleText);
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

	}

	private EditText firstInput;
	private EditText secondInput;
	private EditText thirdInput;
	private Button submitButton;
	/**
	 * Both flags start true to match the PasswordTransformationMethod applied to both fields in
	 * initViews.
	 */
	private boolean newPwdMasked = true;
	private boolean newPwdAgainMasked = true;
	private void initViews() {
		// The layout is set here rather than in onCreate, so the findViewById calls below must
		// follow it.
		setContentView(R.layout.login_chongzhimima);
		RelativeLayout btn_submit = findViewById(R.id.lastSubmitButton);
		EditText newPwdEditText = findViewById(R.id.newPwdEditText);
		EditText newPwdAgainEditText = findViewById(R.id.newPwdAgainEditText);
		ImageView iv_yan = findViewById(R.id.iv_yan);
		ImageView iv_yan_02 = findViewById(R.id.iv_yan_02);
		ImageView iv_shan = findViewById(R.id.iv_shan);
		ImageView iv_shan_02 = findViewById(R.id.iv_shan_02);
		TextView tv_code01 = findViewById(R.id.tv_code01);
		TextView tv_code02 = findViewById(R.id.tv_code02);
		LinearLayout ll_red = findViewById(R.id.ll_red);
		TextView tv_red = findViewById(R.id.tv_red);
		TextView tv_red_02 = findViewById(R.id.tv_red_02);
		TextView tv_red_03 = findViewById(R.id.tv_red_03);
		TextView tv_wen = findViewById(R.id.tv_wen);
		tv_wen.setText("?");
		iv_yan.setImageResource(R.drawable.icon_yan_01);
		iv_yan_02.setImageResource(R.drawable.icon_yan_01);
		newPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		newPwdAgainEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Clearing a field fires its watcher, which hides that field's hints and clear icon.
		iv_shan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newPwdEditText.setText("");
			}
		});
		iv_shan_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newPwdAgainEditText.setText("");
			}
		});
		// Flips between plain and masked text, swapping the eye icon and the flag together so they
		// stay in step.
		iv_yan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (newPwdMasked) {
					iv_yan.setImageResource(R.drawable.icon_yan_02);
					HideReturnsTransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
					newPwdEditText.setTransformationMethod(hideReturnsTransformationMethod);
					newPwdMasked = false;
				} else {
					iv_yan.setImageResource(R.drawable.icon_yan_01);
					PasswordTransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
					newPwdEditText.setTransformationMethod(passwordTransformationMethod);
					newPwdMasked = true;
				}
			}
		});
		newPwdEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.toString().isEmpty()) {
					tv_code01.setVisibility(View.GONE);
					iv_shan.setVisibility(View.GONE);
					tv_red.setVisibility(View.GONE);
				} else {
					String editableString = editable.toString();
					// Checks run in sequence and each runs only if the previous passed: validator,
					// no space, no emoji, no Chinese character; e.g. "abc 123" fails on the space
					// whatever the validator says.
					boolean valid = StringValidator.isValidPassword(editableString) && !editableString.contains(" ");
					if (valid) {
						valid = !StringValidator.containsEmoji(editableString);
					}
					if (valid) {
						valid = !containsChinese(editableString);
					}
					if (valid) {
						Log.d("abcdefg", "密码00: ");
						tv_code01.setVisibility(View.GONE);
						tv_red.setVisibility(View.GONE);
					} else {
						tv_code01.setVisibility(View.VISIBLE);
						tv_red.setVisibility(View.VISIBLE);
					}
					// Editing the first field can make or break a match, so the mismatch hint is
					// rechecked here; an empty confirm field counts as no mismatch.
					if(newPwdAgainEditText.getText().toString().equals(editable.toString())||newPwdAgainEditText.getText().toString().isEmpty()) {
						tv_code02.setVisibility(View.GONE);
						tv_red_02.setVisibility(View.GONE);
					}else{
						tv_code02.setVisibility(View.VISIBLE);
						tv_code02.setText("两次密码不一致，请重新输入");
						tv_red_02.setVisibility(View.VISIBLE);
					}
					iv_shan.setVisibility(View.VISIBLE);
				}
			}
		});
		newPwdAgainEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only equality is checked here; strength rules apply to the first field alone.
				if(editable.toString().isEmpty()) {
					tv_code02.setVisibility(View.GONE);
					iv_shan_02.setVisibility(View.GONE);
					tv_red_02.setVisibility(View.GONE);
				}else{
					if(newPwdEditText.getText().toString().equals(editable.toString())) {
						tv_code02.setVisibility(View.GONE);
						tv_red_02.setVisibility(View.GONE);
					}else{
						tv_code02.setVisibility(View.VISIBLE);
						tv_code02.setText("两次密码不一致，请重新输入");
						tv_red_02.setVisibility(View.VISIBLE);
					}
					iv_shan_02.setVisibility(View.VISIBLE);
				}
			}
		});
		iv_yan_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (newPwdAgainMasked) {
					iv_yan_02.setImageResource(R.drawable.icon_yan_02);
					HideReturnsTransformationMethod hideReturnsTransformationMethod = HideReturnsTransformationMethod.getInstance();
					newPwdAgainEditText.setTransformationMethod(hideReturnsTransformationMethod);
					newPwdAgainMasked = false;
				} else {
					iv_yan_02.setImageResource(R.drawable.icon_yan_01);
					PasswordTransformationMethod passwordTransformationMethod = PasswordTransformationMethod.getInstance();
					newPwdAgainEditText.setTransformationMethod(passwordTransformationMethod);
					newPwdAgainMasked = true;
				}
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				final String phone = intent.getStringExtra("phone");
				String newpwd = newPwdEditText.getText().toString();
				String newpwdAgain = newPwdAgainEditText.getText().toString();
				// Empty fields, a mismatch or any visible hint end the click silently; the hint
				// views act as the validation result.
				if(TextUtils.isEmpty(newpwd)||TextUtils.isEmpty(newpwdAgain)) {
					return;
				}
				if (!newpwdAgain.equals(newpwd)) {
					return;
				}else{
					if(tv_code01.getVisibility() == View.VISIBLE||tv_code02.getVisibility() == View.VISIBLE) {
						return;
					}
					// The server receives the hex SHA-1 of the new password, never the text
					// itself.
					final String paswwordSha = CryptoUtil.sha1Hex(newpwd);
					LoginNewEntity loginNewEntity = new LoginNewEntity();
					loginNewEntity.setPhone(phone);
					loginNewEntity.setPassword(paswwordSha);
					AgentApi.resetPassword(loginNewEntity, new ResponseCallback<SimpleJsonArkEntity<LoginNewEntity>>() {
						@Override
						public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
							showToast("密码重置失败，请检查您的网络");
						}

						@Override
						public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<LoginNewEntity> loginNewEntitySimpleJsonArkEntity) {
							// Only code "0000" counts as success; any other code shows a retry
							// toast.
							if (loginNewEntitySimpleJsonArkEntity.getCode().equals("0000")) {
								AppPreferences.getInstance().setPHone(phone);
								// Saves the phone and the trimmed new password text, then notifies
								// listeners before going back.
								AppPreferences.getInstance().setCode(newPwdEditText.getText().toString().trim());
								org.greenrobot.eventbus.EventBus.getDefault().post(new StringBoxD("ok"));
								showToast("密码设置成功");
								onBackPressed();
							} else {
								showToast("密码重置失败，请稍后重试");
							}
						}
					});
				}
			}
		});
		setupToolbar("重置密码");

	}

	private TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			String pwd = firstInput.getText().toString();
			String newpwd = secondInput.getText().toString();
			String newpwdAgain = thirdInput.getText().toString();
			if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(newpwd) && !TextUtils.isEmpty(newpwdAgain)) {
				submitButton.setBackgroundResource(R.color.ui_lib_common_indigo1);
				submitButton.setEnabled(true);
			} else {
				submitButton.setBackgroundResource(R.color.ui_lib_common_indigo2);
				submitButton.setEnabled(false);
			}
		}
	};


	public static boolean containsChinese(String str) {
		// Matches any character from U+4E00 to U+9FA5, the CJK unified ideographs block; e.g.
		// "abc中" gives true, "abc123" and "" give false.
		Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			return true;
		}
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews sets the layout and the toolbar, so nothing else is needed here.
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
