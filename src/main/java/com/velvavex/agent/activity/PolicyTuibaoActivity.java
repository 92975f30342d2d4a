/*
 * Shows the details of a policy surrender from Intent extras and submits it after the user enters
 * an SMS verification code. startRefundPage packs the extras that onCreate and showRefundInfo read
 * back. A tap on confirm opens a code popup. The popup's send link calls requestVerifyCode, which
 * on success starts a one-second countdown on that link. The popup's own confirm calls
 * submitRefund. The handler and countdown fields are shared by every countdown run and by
 * onDestroy. codePopup holds the most recently built popup so that a successful submission can
 * close it.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TuibaoEntity;
import com.velvavex.agent.entity.TuibaoInfoEntity;
import com.velvavex.agent.event.StringBoxK;
import com.velvavex.agent.event.StringBoxL;
import com.velvavex.agent.event.StringBoxN;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

public class PolicyTuibaoActivity extends BaseFragmentActivity implements View.OnClickListener{
	private RelativeLayout rootLayout;
	private TextView contractNumView;
	private TextView phoneView;
	private TextView moneyView;
	private TextView tipView;
	private TextView confirmView;

	private TextView bankView;
	private TextView bankerView;
	private TextView bankNumView;
	private TextView emailView;

	private RelativeLayout bankRowOne;
	private RelativeLayout bankRowTwo;
	private RelativeLayout bankRowThree;
	private RelativeLayout bankRowFour;
	private PopupWindow codePopup;

	/**
	 * Runs the countdown ticks; onDestroy removes all its pending callbacks so no tick touches the
	 * views after the activity is gone.
	 */
	private Handler handler = new Handler();
	/**
	 * Seconds left before the code can be resent; set to 60 at each start and again when the
	 * countdown ends.
	 */
	private int countdown = 60;

	/**
	 * Each tick reposts the same runnable one second later. Starting from 60, the first tick shows
	 * 59 and the last shows 1. The next tick sees 1, resets the counter and re-enables the view,
	 * about 60 seconds after the start.
	 */
	private void startResendCountdown(final TextView countdownView) {
		Runnable resendTask = new Runnable() {
			@Override
			public void run() {
				if (countdown > 1) {
					countdown--;
					countdownView.setText(countdown + "秒后重发");
					handler.postDelayed(this, 1000);
					countdownView.setEnabled(false);
				} else {
					countdown = 60;
					countdownView.setEnabled(true);
					countdownView.setText("重发验证码");
				}
			}
		};
		// Clearing pending callbacks first keeps a repeated send from leaving two runnables
		// decrementing the same counter.
		handler.removeCallbacksAndMessages(null);
		countdown = 60;
		handler.postDelayed(resendTask, 1000);
	}

	/**
	 * Sends the typed code with phone1 and the policy and product ids from the intent. The loading
	 * dialog closes in both callbacks. The refund counts as done only when the outer status is 1
	 * and the result status is "0". A result status of "1" shows the server message, and any other
	 * result status shows nothing. In every case but success the popup stays open, so the user can
	 * retry.
	 */
	private void submitRefund(String authCode) {
		showLoadingDialog();
		TuibaoInfoEntity entity = new TuibaoInfoEntity();
		entity.setProductId(this.getIntent().getStringExtra("productId"));
		entity.setPolicyId(this.getIntent().getStringExtra("policyId"));
		AgentApi.submitSurrender(authCode, this.getIntent().getStringExtra("phone1"), entity, new ResponseCallback<SimpleJsonEntity<TuibaoEntity>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
				dismissLoadingDialog();
				showToast(throwable.getMessage());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<TuibaoEntity> entity) {
				dismissLoadingDialog();
				if (entity.getStatus() == 1) {
					if (entity.getResult().getStatus().equals("0")) {
						// The popup's dismiss listener restores the full window alpha that
						// showCodePopup dimmed to 0.5.
						codePopup.dismiss();
						showToast("退保成功");
						// All three event types carry the same "ok" payload and are posted before
						// finish, so their subscribers run while this activity is still alive.
						EventBus.getDefault().post(new StringBoxL("ok"));
						EventBus.getDefault().post(new StringBoxK("ok"));
						EventBus.getDefault().post(new StringBoxN("ok"));
						finish();
					} else if (entity.getResult().getStatus().equals("1")) {
						showToast(entity.getResult().getMessage());
					}
				} else {
					showToast(entity.getMessage());
				}
			}
		});
	}

	private void setupTitleBar() {
		this.setTitleText("保单详情");
		this.setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	/**
	 * A refuntype of "1" shows the four bank rows and fills them. "0" or any other value hides
	 * them. The phone, email, money and refunTime extras must be non-null, because isEmpty and
	 * split are called on them. An empty phone or email shows a placeholder text.
	 */
	private void showRefundInfo() {
		contractNumView.setText(this.getIntent().getStringExtra("contractnumber"));
		if (this.getIntent().getStringExtra("refuntype").equals("0")) {
			bankRowOne.setVisibility(View.GONE);
			bankRowTwo.setVisibility(View.GONE);
			bankRowThree.setVisibility(View.GONE);
			bankRowFour.setVisibility(View.GONE);
		} else if (this.getIntent().getStringExtra("refuntype").equals("1")) {
			bankRowOne.setVisibility(View.VISIBLE);
			bankRowTwo.setVisibility(View.VISIBLE);
			bankRowThree.setVisibility(View.VISIBLE);
			bankRowFour.setVisibility(View.VISIBLE);
			bankView.setText(this.getIntent().getStringExtra("bank"));
			bankNumView.setText(this.getIntent().getStringExtra("bankNum"));
			bankerView.setText(this.getIntent().getStringExtra("name"));
			if (!this.getIntent().getStringExtra("email").isEmpty()) {
				emailView.setText(this.getIntent().getStringExtra("email"));
			} else {
				emailView.setText("未填写");
			}
		} else {
			bankRowOne.setVisibility(View.GONE);
			bankRowTwo.setVisibility(View.GONE);
			bankRowThree.setVisibility(View.GONE);
			bankRowFour.setVisibility(View.GONE);
		}

		if(this.getIntent().getStringExtra("phone").isEmpty()){
			phoneView.setText("未填写");
		}else {
			phoneView.setText(this.getIntent().getStringExtra("phone"));
		}
		moneyView.setText(this.getIntent().getStringExtra("money") + "元");
		// refunTime holds a range separated by an underscore: "3_5" puts 3-5 into the tip. A value
		// without an underscore has no times[1] and throws.
		String times[] = this.getIntent().getStringExtra("refunTime").split("_");
		tipView.setText("温馨提示:退保成功后，退款将原路返回，实际退款金额以到账为准，于" + times[0] + "-" + times[1] + "个工作日内到账，请您注意查收。如有疑问，请拨打示例客服400-000-0000，我们将竭诚为您服务！");
	}

	private void bindViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rl_policy_tuibao);
		contractNumView = (TextView) findViewById(R.id.tv_policy_tuibao_num);
		phoneView = (TextView) findViewById(R.id.tv_policy_tuibao_phone);
		moneyView = (TextView) findViewById(R.id.tv_policy_tuibao_money);
		bankRowOne = (RelativeLayout) findViewById(R.id.rl_policy_tuibao5);
		bankRowTwo = (RelativeLayout) findViewById(R.id.rl_policy_tuibao6);
		bankRowThree = (RelativeLayout) findViewById(R.id.rl_policy_tuibao7);
		bankRowFour = (RelativeLayout) findViewById(R.id.rl_policy_tuibao8);
		emailView = (TextView) findViewById(R.id.tv_policy_tuibao_email);
		bankView = (TextView) findViewById(R.id.tv_policy_tuibao_bank);
		bankerView = (TextView) findViewById(R.id.tv_policy_tuibao_banker);
		bankNumView = (TextView) findViewById(R.id.tv_policy_tuibao_banknum);
		tipView = (TextView) findViewById(R.id.tv_policy_tuibao4);
		confirmView = (TextView) findViewById(R.id.tv_policy_tuibao_confirm);
		confirmView.setOnClickListener(this);
	}

	/**
	 * Stores each argument under the key that this activity reads back. refunType goes under
	 * "refuntype". phone is only displayed, while phone1 is the number used for the code request
	 * and the submission.
	 */
	public static void startRefundPage(Context context, String contractnumber,
									   String policyId, String productId,
									   String phone, String phone1, String money,
									   String refunType, String refunTime,
									   String bankNum, String bank, String name, String email) {
		Intent intent = new Intent(context, PolicyTuibaoActivity.class);
		intent.putExtra("contractnumber", contractnumber);
		intent.putExtra("policyId", policyId);
		intent.putExtra("productId", productId);
		intent.putExtra("phone", phone);
		intent.putExtra("phone1", phone1);
		intent.putExtra("money", money);
		intent.putExtra("refuntype", refunType);
		intent.putExtra("refunTime", refunTime);
		intent.putExtra("bankNum",bankNum);
		intent.putExtra("bank",bank);
		intent.putExtra("name",name);
		intent.putExtra("email",email);
		context.startActivity(intent);
	}


	/**
	 * Stops at the first failed check: no network, an empty phone1, or a phone1 whose length is
	 * not 11. The countdown starts only when the server answers with status 1.
	 */
	private void requestVerifyCode(final TextView sendView) {
		if (!PhoneInfoUtils.isNetworkAvailable()) {
			showToast("网络不可用，请检查网络连接");
			return;
		}
		if(this.getIntent().getStringExtra("phone1").isEmpty()){
			showToast("被保人手机号未填写");
			return;
		}
		if(!this.getIntent().getStringExtra("phone1").isEmpty()){
			if(this.getIntent().getStringExtra("phone1").length()!=11){
				showToast("被保人手机号格式不正确");
				return;
			}
		}

		AgentApi.sendAuthCode(this.getIntent().getStringExtra("phone1"), new ResponseCallback<SimpleJsonEntity<String>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
				dismissLoadingDialog();
				showToast(throwable.getMessage());
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
				if (entity.getStatus() == 1) {
					showToast("验证码下发成功");
					startResendCountdown(sendView);
				} else {
					showToast("获取验证码失败，请重试");
				}
			}
		});
	}

	/**
	 * Builds a new popup on each confirm tap and dims the activity to alpha 0.5. The popup's
	 * dismiss listener sets the alpha back to 1.0 however the popup is closed.
	 */
	private void showCodePopup() {
		final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		final int windowWidth = wm.getDefaultDisplay().getWidth();
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_code, null);
		codePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final EditText codeEdit = (EditText) view.findViewById(R.id.et_pop_code);
		final TextView sendView = (TextView) view.findViewById(R.id.tv_pop_code_send);
		view.findViewById(R.id.img_pop_code_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				codeEdit.setText("");
			}
		});
		view.findViewById(R.id.img_pop_code_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				codePopup.dismiss();
			}
		});
		sendView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestVerifyCode(sendView);
			}
		});
		view.findViewById(R.id.tv_pop_code_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitRefund(codeEdit.getText().toString());
			}
		});
		view.measure(0, 0);
		setWindowAlpha(0.5f);
		// Focus lets the EditText receive keyboard input. With outside touches off, the popup
		// closes only through its close button or a successful submission.
		codePopup.setFocusable(true);
		codePopup.setOutsideTouchable(false);
		codePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
		codePopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
	}

	/**
	 * Changes the alpha of the activity's whole window, which dims everything behind the popup.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Only the confirm view is registered with this listener, in bindViews.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_policy_tuibao_confirm:
				showCodePopup();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_tuibao_activity);
		setupTitleBar();
		bindViews();
		showRefundInfo();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
