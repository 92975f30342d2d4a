/*
 * Lets the user apply for compensation on one policy. It asks the server for the application
 * questions, renders them as a DynamicFormView form, and validates and submits the answers.
 * onCreate reads the policy, wires the views, then loads the questions; the form, the help text
 * and the apply button only become usable once that load succeeds. Pressing apply first has the
 * form produce an answer string, then sends it as a ticket. On success, and only while the screen
 * is in the foreground, it moves on to the progress screen and asks other screens to refresh their
 * policy data.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.QuestionEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.util.DynamicFormView;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;

import org.apache.http.Header;

public class CompensationConfigActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String TAG = "CompensationConfigActivity";
	private PolicyEntity policy;
	private LinearLayout questionContainer;
	private Button applyButton;
	/**
	 * Stays null until the question request succeeds with status 1; onActivityResult checks it
	 * before forwarding.
	 */
	private DynamicFormView questionAdapter;
	/**
	 * True between onResume and onPause; the submit success callback reads it to decide whether to
	 * navigate away.
	 */
	private boolean resumed;
	/**
	 * Set only when the server returns a non-empty description; it is the text shown by the help
	 * button.
	 */
	private String description;

	public static void start(Context context, PolicyEntity policy) {
		Intent intent = new Intent(context, CompensationConfigActivity.class);
		// A non-Activity context has no task to launch into, so Android needs
		// FLAG_ACTIVITY_NEW_TASK here.
		if(!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// The key must match the one onCreate reads back into policy.
		intent.putExtra("policyEntity", policy);
		context.startActivity(intent);
	}

	private void initTitle() {
		setTitleText("申请补偿");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	private void initViews() {
		initTitle();

		// The help button gets its click handler now but is made visible only when a description
		// arrives with the questions.
		rightButton.setImageResource(R.drawable.ic_help);
		rightButton.setOnClickListener(this);

		questionContainer = (LinearLayout) findViewById(R.id.ll_config_container);
		applyButton = (Button) findViewById(R.id.btn_apply);
		applyButton.setOnClickListener(this);
	}

	private void loadQuestions() {
		showLoadingDialogWithMessage("正在加载...");
		ResponseCallback<SimpleJsonEntity<QuestionEntity>> callback = new ResponseCallback<SimpleJsonEntity<QuestionEntity>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
				dismissLoadingDialog();
				Log.e(TAG, "loadQuestions: " + responseString, throwable);
				showToast("加载失败，请检查您的网络");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<QuestionEntity> response) {
				dismissLoadingDialog();
				// Only status 1 counts as success; a null response or any other status shows the
				// retry toast and leaves the form unbuilt.
				if (response != null && response.getStatus() == 1) {
					applyButton.setEnabled(true);
					questionAdapter = new DynamicFormView(CompensationConfigActivity.this, response.getResult().getQuestions());
					if(!TextUtils.isEmpty(response.getResult().getDescription())) {
						rightButton.setVisibility(View.VISIBLE);
						description = response.getResult().getDescription();
					}
					// The form's root view is appended to the container, so each successful load
					// adds one more form.
					questionContainer.addView(questionAdapter.getRootView());
				} else {
					showToast("加载失败，请稍后重试");
				}
			}
		};
		// Requests the application-type questions for this policy's id; both callbacks dismiss the
		// dialog opened above.
		AgentApi.getCompensationQuestions(policy.getPolicyId(), QuestionEntity.TYPE_APPLICATION, callback);
	}

	/**
	 * Called from the form's submit callback while the "submitting" dialog from onClick is still
	 * showing; each outcome below dismisses it.
	 */
	protected void submitTicket(String answers) {
		ResponseCallback<SimpleJsonEntity<String>> callback = new ResponseCallback<SimpleJsonEntity<String>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
				dismissLoadingDialog();
				Log.e(TAG, "submitTicket: " + responseString, throwable);
				showToast("提交失败，请检查您的网络");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
				dismissLoadingDialog();
				if (response != null && response.getStatus() == 1) {
					showToast("成功提交补偿申请");
					// If the screen is paused when the reply arrives, only the toast is shown and
					// the user stays on this screen.
					if (resumed) {
						// After 1000 ms it opens the progress screen for the same policy,
						// broadcasts the refresh action locally, then finishes this screen.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								CompensationScheduleActivity.start(CompensationConfigActivity.this, policy);
								LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY"));
								finish();
							}
						}, 1000);
					}
				} else {
					showToast("提交失败，请稍后重试");
				}
			}
		};
		AgentApi.submitCompensationTicket(policy.getPolicyId(), answers, callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results that arrive before the form exists are passed to super only.
		if (questionAdapter != null) {
			questionAdapter.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_apply:
			// A form that fails validation returns before any dialog is shown.
			if (!questionAdapter.validateForm()) {
				return;
			}
			showLoadingDialogWithMessage("正在提交...");
			questionAdapter.submit(new DynamicFormView.SubmitCallback() {
				@Override
				public void onSubmitResult(String answers, ArrayList<String> fileUrls, int errorCode) {
					// A null answer string marks a failed form submission; the file URLs and error
					// code are not used here.
					if(answers != null) {
						submitTicket(answers);
					} else {
						dismissLoadingDialog();
						showToast("提交失败");
					}
				}
			});
			break;
		case R.id.title_right_btn:
			ExplainActivity.start(this, description);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compensation_config);
		// Read before loadQuestions, which sends this policy's id.
		policy = (PolicyEntity) getIntent().getSerializableExtra("policyEntity");
		initViews();
		loadQuestions();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}
}
