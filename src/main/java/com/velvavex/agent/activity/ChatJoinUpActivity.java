/*
 * Shows and edits the agent's automatic greeting reply. On creation it fetches the stored setting
 * from AgentApi, fills the greeting box and the on/off toggle from it, and shows the content
 * section only while the toggle is on. Saving goes through saveReply. The settings button calls it
 * with the toggle's current state, and the toggle calls it with "0" whenever it is switched off. A
 * live counter under the box shows the greeting length against 500.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatJoinUpSettingEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

public class ChatJoinUpActivity extends BaseFragmentActivity implements OnClickListener {
	private LinearLayout contentLayout;
	private EditText greetingEdit;
	private TextView countText;
	private Button settingButton;
	private ToggleButton autoReplyToggle;
	/**
	 * Last setting returned by the server; assigned only on a successful load and otherwise left
	 * null.
	 */
	private ChatJoinUpSettingEntity setting;

	private void loadSetting() {
		AgentApi.getAutoReplySettings(new ResponseCallback<SimpleJsonEntity<ChatJoinUpSettingEntity>>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatJoinUpSettingEntity> entity) {
				// A missing body, a missing result or a status other than 1 leaves the screen as
				// laid out, with no message; a failed request is likewise silent.
				if (entity == null || entity.getResult() == null || entity.getStatus() != 1) {
					return;
				}
				setting = entity.getResult();
				if (setting.getAutoReplyContent() != null) {
					// setText fires the TextWatcher, so the counter is refreshed to the loaded
					// greeting's length.
					greetingEdit.setText(setting.getAutoReplyContent());
				}
				// Status 1 means enabled and any other value is treated as off; setChecked also
				// runs the toggle listener whenever the checked state actually changes.
				if (setting.getAutoReplyStatus() == 1) {
					autoReplyToggle.setChecked(true);
					contentLayout.setVisibility(View.VISIBLE);
				} else {
					autoReplyToggle.setChecked(false);
					contentLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
			}
		});
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		setTitleText("接入设置");
		setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/** 初始化数据 */
	private void initData() {
		loadSetting();
	}

	/** 初始化视图 */
	private void initView() {
		greetingEdit = (EditText) findViewById(R.id.et_add_content);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		greetingEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilt from the full text on every edit, e.g. 12 characters gives "12/500"; the
				// 500 is only displayed here, not enforced.
				countText.setText(s.length() + "/500");
			}
		});
		// countText is assigned after the watcher is added, which works because the watcher only
		// runs on later text changes.
		countText = (TextView) findViewById(R.id.tv_count_total);
		settingButton = (Button) findViewById(R.id.btn_setting);
		settingButton.setOnClickListener(this);
		autoReplyToggle = (ToggleButton) findViewById(R.id.toggleButton1);
		autoReplyToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning the toggle on only reveals the content section; nothing is sent until
				// the settings button is pressed.
				if (isChecked) {
					contentLayout.setVisibility(View.VISIBLE);
				} else {
					contentLayout.setVisibility(View.GONE);
					// Switching off saves at once with status "0" and the current trimmed text,
					// which may be empty.
					String reply = greetingEdit.getText().toString().trim();
					saveReply("0",reply);
				}
			}
		});
	}
	
	/**
	 * openStatus is "1" or "0". Failures and a response status other than 1 show a failure toast,
	 * and the success toast appears only when the response status is 1.
	 */
	private void saveReply(String openStatus, String replyContent){
		AgentApi.setAutoReply(openStatus, replyContent, new ResponseCallback<SimpleJsonEntity<String>>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
				if (entity == null || entity.getStatus() != 1) {
					showToast("保存失败");
					return;
				}
				showToast("保存成功");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
				showToast("保存失败");
			}
		});
	}
	

	public static void start(Context context) {
		Intent it = new Intent(context, ChatJoinUpActivity.class);
		context.startActivity(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting:
			// Trimmed first, so a greeting made only of spaces counts as empty and is refused
			// before any request.
			String reply = greetingEdit.getText().toString().trim();
			if (TextUtils.isEmpty(reply)) {
				showToast("问候语不能为空");
			} else {
				// The toggle's state is sent with the text, so the same button both enables the
				// reply and updates the greeting.
				String openStatus = autoReplyToggle.isChecked() ? "1" : "0";
				saveReply(openStatus, reply);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_up);
		// initView must run before initData, because the load callback writes into the views that
		// initView looks up.
		initTitleBar();
		initView();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
