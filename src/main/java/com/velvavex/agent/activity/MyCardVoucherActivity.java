/*
 * Shows the user's coupons in one ListView that switches between usable coupons and expired or
 * used ones, and lets the user redeem a code. onCreate builds every view in initViews before
 * loadVouchers and loadHasCoupon start, because their callbacks write to those views. loadVouchers
 * fills availableList, invalidList and willExpireCount. showAvailableList and showInvalidList then
 * reuse these values to swap the shared adapter's data, the header and the footer text, and
 * listMode records which list is on screen. The footer and the expired-coupon button switch lists,
 * back in invalid mode returns to the usable list, and a successful redemption reloads both lists.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.CardVoucherAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CardVoucherEntity;
import com.velvavex.agent.entity.CardVoucherListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 优惠券列表
 */
public class MyCardVoucherActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private static final String TAG = "MyCardVoucherActivity";

	/**
	 * Values of listMode. Item clicks act only in MODE_AVAILABLE, and back closes the screen only
	 * in that mode.
	 */
	private static final int MODE_AVAILABLE = 0;

	private static final int MODE_INVALID = 1;

	private LinearLayout emptyLayout;

	private ListView listView;

	private CardVoucherAdapter adapter;

	/**
	 * Both lists start empty and are replaced by the server's lists on a successful load, so
	 * afterwards either one can be null.
	 */
	private List<CardVoucherEntity> availableList;

	private List<CardVoucherEntity> invalidList;

	/**
	 * Inflated once and removed before every re-add, so the list never holds it twice. It carries
	 * the count of coupons about to expire.
	 */
	private View headerView;

	private TextView footerText;

	private TextView headerText;

	private EditText codeInput;

	/**
	 * Count of soon-expiring usable coupons from the last successful load; zero means no header is
	 * shown.
	 */
	private int willExpireCount;

	/**
	 * 历史优惠券按钮，点击显示过期列表
	 */
	private TextView loseEfficacyButton;
	/**
	 * 优惠卷主布局
	 */
	private View contentLayout;
	/**
	 * 人工智能诊断
	 */
	private View autognosisLayout;
	/**
	 * 提示文字
	 */
	private TextView hintText;

	/**
	 * 当前显示列表 0为可用券列表，1为无效券列表
	 */
	private int listMode = MODE_AVAILABLE;

	/**
	 * Empty input is rejected before any request. Every server reply opens the result dialog with
	 * the reply's status. Only status 1 also reloads the lists so the new coupon appears; other
	 * statuses show the server's message.
	 */
	private void redeemCode() {
		final String code = codeInput.getText().toString();
		if (TextUtils.isEmpty(code)) {
			showToast("请输入兑换码");
			return;
		}
		AgentApi.exchangeCoupon(code,
				new ResponseCallback<SimpleJsonEntity<String>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String responseString) {
						Log.e(TAG, responseString, throwable);
						showToast("加载失败，请检查网络");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							SimpleJsonEntity<String> response) {
						if (response.getStatus() == 1) {// 兑换成功
							showRedeemResult(response.getStatus(), "");
							loadVouchers();
						} else {// 兑换失败
							showRedeemResult(response.getStatus(),
									response.getMessage());
						}
					}
				});
	}

	/**
	 * 初始化标题栏
	 * */
	private void initTitleBar() {
		setTitleText("我的优惠券");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		initTitleBar();

		listView = (ListView) findViewById(R.id.lv_cards);

		availableList = new ArrayList<CardVoucherEntity>();
		invalidList = new ArrayList<CardVoucherEntity>();

		// Inflating with a null parent gives the header no layout params from a parent; the
		// InflateParams suppression covers this.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.my_card_voucher_list_header, null);
		headerText = (TextView) headerView.findViewById(R.id.tv_header);

		// The adapter starts on the usable list with true. showInvalidList passes false for the
		// same argument.
		adapter = new CardVoucherAdapter(this, availableList, true);
		listView.setAdapter(adapter);

		View footerView = LayoutInflater.from(this).inflate(
				R.layout.my_card_voucher_list_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.tv_footer);
		footerText.setOnClickListener(this);
		// The footer is added once and stays; only its text changes between modes.
		listView.addFooterView(footerView);

		emptyLayout = (LinearLayout) findViewById(R.id.ll_no_data);

		codeInput = (EditText) findViewById(R.id.et_code);
		findViewById(R.id.btn_code).setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows shift positions, so the index is position minus the header count.
				// Only status 2 coupons react: types 1 and 3 open the consulting page, type 2
				// opens the coupon's own product page, and other types do nothing.
				if (listMode == MODE_AVAILABLE && availableList.size() > 0) {
					CardVoucherEntity item = availableList.get(position
							- listView.getHeaderViewsCount());
					if (item.getStatus() == 2
							&& (1 == item.getType() || 3 == item.getType())) {
						BrowserParamEntity browserParamEntity = new BrowserParamEntity();
						browserParamEntity.setUrl(AppConstants.INSURANCE_CONSULT_URL);
						browserParamEntity.setTitle("保险咨询");
						browserParamEntity.setOpenFastClose(true);
						BrowserActivity.start2(MyCardVoucherActivity.this,
								browserParamEntity);
					} else if (item.getStatus() == 2
							&& 2 == item.getType()) {
						BrowserParamEntity browserParamEntity = new BrowserParamEntity();
						browserParamEntity.setUrl(item.getProductUrl());
						browserParamEntity.setTitle("产品详情");
						browserParamEntity.setOpenFastClose(true);
						BrowserActivity.start2(MyCardVoucherActivity.this,
								browserParamEntity);
					}
				}
			}
		});

		loseEfficacyButton = (TextView) findViewById(R.id.lose_efficacy_coupon);
		loseEfficacyButton.setOnClickListener(this);

		contentLayout = findViewById(R.id.layout);
		View scrollView = findViewById(R.id.scrollView);
		// Moves focus to the scroll view when the screen opens, in touch mode as well.
		scrollView.requestFocus();
		scrollView.requestFocusFromTouch();
		autognosisLayout = findViewById(R.id.to_autognosis_layout);
		autognosisLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrowserParamEntity browserParamEntity = new BrowserParamEntity();
				browserParamEntity.setUrl(AppConstants.AI_DIAGNOSIS_URL);
				browserParamEntity.setTitle("人工智能诊断");
				browserParamEntity.setOpenFastClose(true);
				BrowserActivity.start2(MyCardVoucherActivity.this,
						browserParamEntity);
			}
		});
		View topicLayout = findViewById(R.id.to_topic_layout);
		topicLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopicHistoryActivity.start(MyCardVoucherActivity.this);
			}
		});
		hintText = (TextView) findViewById(R.id.hint_text);
	}

	/**
	 * A failure is ignored and leaves these views as inflated. On status 1, a true result hides
	 * the AI diagnosis entry and clears the hint, and false shows the hint together with the
	 * entry.
	 */
	private void loadHasCoupon() {
		AgentApi.hasCoupon(new ResponseCallback<SimpleJsonEntity<Boolean>>() {
			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

			}

			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<Boolean> rspInfo) {
				if (rspInfo != null && rspInfo.getStatus() == 1) {
					if (rspInfo.getResult()) {
						autognosisLayout.setVisibility(View.GONE);
						hintText.setText("");
					} else {
						hintText.setText("您还没有优惠券\n参加智诊后咨询顾问会有惊喜~");
						autognosisLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, MyCardVoucherActivity.class);
		context.startActivity(intent);
	}

	@SuppressLint("InflateParams")
	private void loadVouchers() {
		showLoadingDialogWithMessage("正在加载...");
		AgentApi.listAllCoupons(new ResponseCallback<SimpleJsonEntity<CardVoucherListEntity>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String responseString) {
				dismissLoadingDialog();
				showToast("加载失败，请检查网络");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					SimpleJsonEntity<CardVoucherListEntity> response) {
				dismissLoadingDialog();
				// A failed status keeps the earlier lists, and the visibility logic below still
				// runs on them. On the first load these are the empty lists from initViews, so the
				// empty state appears.
				if (response.getStatus() == 1 && response.getResult() != null) {// 加载成功
					CardVoucherListEntity list = response.getResult();
					willExpireCount = list.getWillExpireCount();
					availableList = list.getAvailableList();
					invalidList = list.getInvalidList();
				} else {// 错误提示
					showToast("加载失败，请检查网络");
				}
				// 判断可用优惠券是否为空
				if (availableList == null || availableList.size() == 0) {
					// 可用券为空，显示无可用券布局
					listView.setVisibility(View.GONE);
					// With no usable coupons, the empty layout and the content area show. The
					// expired-coupon button appears only if invalidList has items.
					emptyLayout.setVisibility(View.VISIBLE);
					contentLayout.setVisibility(View.VISIBLE);
					if (invalidList == null || invalidList.size() == 0) {
						loseEfficacyButton.setVisibility(View.GONE);
					} else {
						loseEfficacyButton.setVisibility(View.VISIBLE);
					}
				} else {
					// 可用券不为空
					listView.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					// 判断是否显示即将过期提示
					if (availableList != null && availableList.size() > 0) {
						// A count of 2, for example, shows a header reading that 2 coupons will
						// expire soon, added as not selectable. A count of zero removes the
						// header.
						if (willExpireCount != 0) {
							headerText.setText(String.format("您当前有%d张卡券即将过期",
									willExpireCount));
							listView.removeHeaderView(headerView);
							listView.addHeaderView(headerView, null, false);
						} else {
							listView.removeHeaderView(headerView);
						}
						// The adapter is set again after the header change, so the list is rebuilt
						// with the current header.
						adapter.updateData(availableList, true);
						listView.setAdapter(adapter);
					}
					// 判断是否有无效券，有就显示尾部查看更多无效券列表
					if (invalidList == null || invalidList.size() == 0) {
						// With no invalid coupons the footer only states that there are no more,
						// and footer clicks do nothing.
						loseEfficacyButton.setVisibility(View.GONE);
						footerText.setText(Html.fromHtml("没有更多可用券了"));
					} else {
						footerText
								.setText(Html
										.fromHtml(" <font color=\"#777777\">查看过期/已使用券</font>"));
					}
				}
			}

		});
	}

	/**
	 * 显示有效券列表
	 */
	@SuppressLint("InflateParams")
	private void showAvailableList() {
		// Returns to the usable list. The header is re-added and made visible only when
		// willExpireCount is nonzero; showInvalidList hides it.
		listMode = MODE_AVAILABLE;
		// 显示即将过期提示
		if (availableList != null && availableList.size() > 0) {
			if (willExpireCount != 0) {
				headerText.setText(String.format("您当前有%d张卡券即将过期", willExpireCount));
				listView.removeHeaderView(headerView);
				listView.addHeaderView(headerView, null, false);
				headerView.setVisibility(View.VISIBLE);
			}
		}
		// 标记显示查看过期列表flag
		footerText.setText(Html
				.fromHtml(" <font color=\"#777777\">查看过期/已使用券>></font>"));
		adapter.updateData(availableList, true);
		listView.setAdapter(adapter);
		// 当恢复列表时为空则启用失效券列表 view
		if (availableList == null || availableList.size() <= 0) {
			// Returning to an empty usable list brings back the empty state and the expired-coupon
			// button that the lose_efficacy_coupon click hid.
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			loseEfficacyButton.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示兑换结果
	 */
	private void showRedeemResult(final int status, String message) {
		// Builds a custom dialog for each redemption; failure keeps the layout's default button
		// text, and success relabels it.
		LayoutInflater inflater = LayoutInflater.from(this);
		// 获取自定义布局文件dialog_coupon_code.xml的视图
		final View active = inflater
				.inflate(R.layout.dialog_coupon_code, null);
		final TextView confirm = (TextView) active.findViewById(R.id.tv_ok);
		TextView name = (TextView) active.findViewById(R.id.tv_name);
		TextView content = (TextView) active.findViewById(R.id.tv_content);
		// Only status 1 shows the success text. Any other status shows the failure text.
		if (status != 1) {// 兑换失败
			name.setText("兑换失败");
			content.setText(message);
		} else {// 兑换成功
			name.setText("兑换成功");
			content.setText("成功获取优惠券");
			confirm.setText("立即挂号");
		}
		final Dialog dialog = new Dialog(MyCardVoucherActivity.this,
				R.style.alertDialog);
		dialog.setContentView(active);
		dialog.show();
		// 为按钮绑定点击事件监听器
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a success sends the user to the consulting page. In every case the button
				// then closes the dialog.
				if (1 == status) {
					BrowserParamEntity browserParamEntity = new BrowserParamEntity();
					browserParamEntity.setUrl(AppConstants.INSURANCE_CONSULT_URL);
					browserParamEntity.setTitle("保险咨询");
					browserParamEntity.setOpenFastClose(true);
					BrowserActivity.start2(MyCardVoucherActivity.this,
							browserParamEntity);
				}
				dialog.dismiss();
			}
		});
	}

	/**
	 * 显示无效券列表
	 */
	private void showInvalidList() {
		// The header is hidden instead of removed, so showAvailableList can show it again.
		listMode = MODE_INVALID;
		if (headerView != null) {
			headerView.setVisibility(View.GONE);
		}
		// 标记显示查看可用列表flag
		footerText.setText(Html
				.fromHtml("<font color=\"#777777\">查看可用券>></font>"));
		// Passes false where the usable list passes true.
		adapter.updateData(invalidList, false);
		listView.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		// In invalid mode, back switches to the usable list instead of closing the screen.
		if (listMode == MODE_AVAILABLE) {
			super.onBackPressed();
		} else {
			showAvailableList();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_code:
			redeemCode();
			break;
		case R.id.tv_footer:
			// The footer switches lists in either direction, but only when there are invalid
			// coupons.
			if (invalidList != null && invalidList.size() != 0) {
				// 点击查看无效券列表
				if (listMode == MODE_AVAILABLE) {
					// 显示无效券列表
					showInvalidList();
				} else {
					// 显示可用券列表
					showAvailableList();
				}
			}
			break;
		case R.id.lose_efficacy_coupon:
			// 点击查看无效券列表,列表显示 View 消失，失效券列表 view显示
			if (invalidList != null && invalidList.size() > 0) {
				// 显示无效券列表
				showInvalidList();
				// This button is only visible in the empty state, so the list is shown and the
				// empty-state views are hidden until back restores them.
				listView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				loseEfficacyButton.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_card_voucher_activity);
		// Views must exist before the two requests start, because both callbacks update them.
		initViews();
		loadVouchers();
		loadHasCoupon();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
