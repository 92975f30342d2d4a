/*
 * Shows one consultation order and offers pay, repay, re-order, chat, plan and complaint actions
 * that depend on the order's state. onCreate resolves the order id, type and level from the record
 * in the launching intent, or from values saved in AppPreferences when the record or its fields
 * are missing, and saves fresh values back. It then builds the title and views, and initData asks
 * the server for the order details, filling labels, row visibility and button text from the
 * returned registration status (1, 2 or 3). Click handling branches on that same status and on the
 * ARK preference flag, which picks between two sets of endpoints and screens. WeChat payment
 * results arrive in onNewIntent as an error code, and a success opens a chat and closes this
 * screen.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BaseInfoArkEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.PayReqArkEntity;
import com.velvavex.agent.entity.PayReqEntity;
import com.velvavex.agent.entity.RegistrationPrepayParamEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.ServiceDetailEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

/**
 * 服务详情界面
 */
public class ServiceDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Order type, taken from the record or parsed from the saved order-type string. It goes into
	 * the prepay request, and in handlePayResult only 0 and 1 lead to a chat.
	 */
	private int regType;
	/**
	 * Level kept as a string. handlePayResult parses it as an integer when regType is 0.
	 */
	private String levelRank;
	private TextView mBtnPay,mPayTime,mService;
	private ImageView mIvHead,mIvIcon;
	private ImageView mHeaderIv;
	private TextView mLevelrankTv,mNickNameTv, mStatus_tv, mServicestatus_tv, mServicestatus,mRegistrationId_tv,mPaytime_tv,mAllpay_tv,mRealpay_tv,mDelTime,mDelReason;
	private LinearLayout mLlStatus, mLlTousu;
	private LinearLayout mDelLL;
	/**
	 * Never null once onCreate has run. Its id is the appointment id sent when an unpaid order is
	 * paid again.
	 */
	private RegistrationRecordEntity registrationRecord;
	private String pendingId;
	/**
	 * Starts as a request object holding only the registration id. A successful initData replaces
	 * it with the server result, and onClick reads the registration status from whichever object
	 * is current.
	 */
	private ServiceDetailEntity serviceDetailEntity;
	/**
	 * Stays 0 until loadBaseInfo succeeds. It is appended to the ARK plan URL, so a click before
	 * then sends 0.
	 */
	private int levelId;

	//第一步初始化title
	private void initTitleBar() {
		setTitleText("服务详情");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}



	//第二步初始化View
	private void bindViews() {
		// Must run after setContentView, because every lookup resolves against the layout set in
		// onCreate.
		mBtnPay = (TextView) findViewById(R.id.btn_pay);
		mBtnPay.setOnClickListener(this);
		mIvHead = (ImageView) findViewById(R.id.iv_head);
		mHeaderIv = (ImageView) findViewById(R.id.head_iv);
		mLevelrankTv = (TextView) findViewById(R.id.levelrank_tv);
		mNickNameTv = (TextView) findViewById(R.id.nickname_tv);
		mStatus_tv = (TextView) findViewById(R.id.status_tv);
		mServicestatus_tv = (TextView) findViewById(R.id.servicestatus_tv);
		mServicestatus = (TextView) findViewById(R.id.servicestatus);
		mRegistrationId_tv = (TextView) findViewById(R.id.registrationId_tv);
		mPaytime_tv = (TextView) findViewById(R.id.paytime_tv);
		mAllpay_tv = (TextView) findViewById(R.id.allpay_tv);
		mRealpay_tv = (TextView) findViewById(R.id.realpay_tv);
		mDelTime = (TextView) findViewById(R.id.del_time);
		mDelReason = (TextView) findViewById(R.id.del_reason);
		mLlStatus = (LinearLayout) findViewById(R.id.ll_status);
		mLlTousu = (LinearLayout) findViewById(R.id.ll_tousu);
		mPayTime = (TextView) findViewById(R.id.pay_time);
		mDelLL = (LinearLayout) findViewById(R.id.del_ll);
		mService = (TextView) findViewById(R.id.tv_fuwu);
		mIvIcon = (ImageView) findViewById(R.id.iv_icon);
		// ll_status gets no listener here. initData attaches one only when the order is published,
		// so the row ignores taps otherwise.
		mLlTousu.setOnClickListener(this);
		mStatus_tv.setOnClickListener(this);
	}



	//第三步初始数据
	private void initData() {
		// Sends the entity that holds only the registration id. The result is used only when the
		// response is non-null, has a result and has status 1; any other response leaves every
		// view at its layout default.
		AgentApi.fetchRegistrationInfo(serviceDetailEntity, new ResponseCallback<SimpleJsonEntity<ServiceDetailEntity>>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ServiceDetailEntity> response) {
				if (response != null) {
					if (response.getResult() != null && response.getStatus() == 1) {
						// Replacing the field matters because onClick reads the status from it.
						// Until this runs, the pay button finds a null status and does nothing.
						serviceDetailEntity = response.getResult();

						serviceDetailEntity.getCouponPrice();
						serviceDetailEntity.getCreateTime();


						// Ranks 1 to 6 choose the label. Only ranks 1, 2 and 4 also change the
						// head background, and any other value keeps the layout's text.
						if (serviceDetailEntity.getLevelrank() != null) {
							if (serviceDetailEntity.getLevelrank()==1) {

								mLevelrankTv.setText("初级经纪人");
								mIvHead.setBackgroundResource(R.drawable.chat_icon_head_chuji);
							} else if (serviceDetailEntity.getLevelrank()==2) {
								mLevelrankTv.setText("中级经纪人");
								mIvHead.setBackgroundResource(R.drawable.chat_icon_head_zhongji);
							} else if (serviceDetailEntity.getLevelrank()==3) {
								mLevelrankTv.setText("高级经纪人");

							} else if (serviceDetailEntity.getLevelrank()==4) {
								mLevelrankTv.setText("资深经纪人");
								mIvHead.setBackgroundResource(R.drawable.chat_icon_head_zishen);
							} else if (serviceDetailEntity.getLevelrank()==5) {
								mLevelrankTv.setText("专属经纪人");

							} else if (serviceDetailEntity.getLevelrank()==6) {
								mLevelrankTv.setText("保险咨询体验");

							}
						}

						if (serviceDetailEntity.getPrice() != null) {
							mRealpay_tv.setText("￥"+serviceDetailEntity.getPrice());
						}

						// "1" makes the status row clickable and shows the arrow icon, "0" greys
						// the label and hides the icon, and a null value hides the label.
						if (serviceDetailEntity.getIsPublic() != null) {
							if (serviceDetailEntity.getIsPublic().equals("0")) {
								mServicestatus_tv.setText("未发布");
								mServicestatus_tv.setTextColor(Color.parseColor("#999999"));
								mIvIcon.setVisibility(View.GONE);
							} else if (serviceDetailEntity.getIsPublic().equals("1")) {
								mLlStatus.setOnClickListener(ServiceDetailActivity.this);
								mServicestatus_tv.setText("已发布");
								mServicestatus_tv.setTextColor(Color.parseColor("#FF8C00"));
								mIvIcon.setVisibility(View.VISIBLE);
							}

						}else{
							mServicestatus_tv.setVisibility(View.GONE);
						}
						// Service statuses 1 and 3 both read as in progress. The
						// registration-status block below writes the same label for statuses 1 and
						// 3, so, for example, service status "2" with registration status 1 ends
						// up showing 待支付.
						if (serviceDetailEntity.getServiceStatus() != null) {
							if (serviceDetailEntity.getServiceStatus().equals("1")) {
								mServicestatus.setText("进行中");
							}else if(serviceDetailEntity.getServiceStatus().equals("2")){
								mServicestatus.setText("已作废");
							}else if(serviceDetailEntity.getServiceStatus().equals("3")){
								mServicestatus.setText("进行中");
							}

						}
						// Status 3 raises the expired-order toast each time the details load.
						if (serviceDetailEntity.getRegistrationStatus() != null) {
							if (serviceDetailEntity.getRegistrationStatus()==1) {
								mServicestatus.setText("待支付");
								mService.setText("订单状态");
							} else if (serviceDetailEntity.getRegistrationStatus()==3) {
								mServicestatus.setText("已取消");
								mService.setText("订单状态");
								showToast("订单已失效，请重新支付");
							}
						}
						if (serviceDetailEntity.getRegistrationId() != null) {
							mRegistrationId_tv.setText(serviceDetailEntity.getRegistrationId());
						}

						// Only status 2 (paid) shows the complaint and plan rows; 1 and 3 hide
						// both.
						if (serviceDetailEntity.getRegistrationStatus() != null) {
							if (serviceDetailEntity.getRegistrationStatus()==1) {
								//服务中-未支付
								mStatus_tv.setText("重新选择");
								mStatus_tv.setTextColor(Color.parseColor("#999999"));
								mLlTousu.setVisibility(View.GONE);
								mLlStatus.setVisibility(View.GONE);
							} else if (serviceDetailEntity.getRegistrationStatus() ==2) {
								//服务中-已支付
								mStatus_tv.setText("重新选择");
								mStatus_tv.setTextColor(Color.parseColor("#999999"));
								mLlTousu.setVisibility(View.VISIBLE);
								mLlStatus.setVisibility(View.VISIBLE);
							} else if (serviceDetailEntity.getRegistrationStatus() ==3) {
								//服务中-已取消
								mStatus_tv.setText("重新选择");
								mStatus_tv.setTextColor(Color.parseColor("#999999"));
								mLlTousu.setVisibility(View.GONE);
								mLlStatus.setVisibility(View.GONE);
							}
						}
						if (serviceDetailEntity.getTotalPrice() != null) {
							mAllpay_tv.setText("￥"+serviceDetailEntity.getTotalPrice());
						}
						// Comparing through Integer.valueOf(...).equals avoids unboxing a null
						// status. The time row shows the creation time for statuses 1 and 3 and
						// the payment time for status 2.
						if (Integer.valueOf(1).equals(serviceDetailEntity.getRegistrationStatus())) {
							//服务中-未支付
							mBtnPay.setText("立即支付");
							mPayTime.setText("创建时间");
							if (serviceDetailEntity.getCreateTime() != null) {
								mPaytime_tv.setText(serviceDetailEntity.getCreateTime());
							}
						} else if (Integer.valueOf(3).equals(serviceDetailEntity.getRegistrationStatus())) {
							//服务中-已取消
							mBtnPay.setText("重新支付");
							mPayTime.setText("创建时间");

							if (serviceDetailEntity.getCreateTime() != null) {
								mPaytime_tv.setText(serviceDetailEntity.getCreateTime());
							}
						}else if (Integer.valueOf(2).equals(serviceDetailEntity.getRegistrationStatus())) {
							Log.d("abcdef", "initData:立即咨询 ");
							mBtnPay.setText("立即咨询");
							mPayTime.setText("支付时间");
							if (serviceDetailEntity.getPayTime() != null) {
								mPaytime_tv.setText(serviceDetailEntity.getPayTime());
							}
						}
						// Process status 5 shows the cancellation row with its reason and time.
						// Any other non-null value hides the row, and null leaves the layout
						// default.
						if (serviceDetailEntity.getProcessCustomStatus() != null) {
							if (serviceDetailEntity.getProcessCustomStatus() == 5) {
								mDelLL.setVisibility(View.VISIBLE);
								if (serviceDetailEntity.getCancelRemark() != null) {
									mDelReason.setText(serviceDetailEntity.getCancelRemark());
								}
								if (serviceDetailEntity.getOperateTime() != null) {
									mDelTime.setText(serviceDetailEntity.getOperateTime());
								}
							} else {
								mDelLL.setVisibility(View.GONE);
							}
						}

					}
				}
			}

			// A failed request shows nothing and keeps the id-only entity, so the pay button stays
			// inert.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

			}
		});
	}



	/**
	 * The record travels under the key "entity", which onCreate reads back with getSerializable.
	 */
	public static void start(Context context, RegistrationRecordEntity entity) {
		Intent starter = new Intent(context, ServiceDetailActivity.class);
		starter.putExtra("entity", entity);
		context.startActivity(starter);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servgetdetails_layout);
		// Expects an extras bundle. start always supplies one.
		registrationRecord = (RegistrationRecordEntity) getIntent().getExtras().getSerializable("entity");
		if (registrationRecord!=null){
			// With an id, the id is saved as the order id so a later launch can restore it.
			// Without one, the saved id is written into both the request and the record, so a
			// repayment uses it.
			if (registrationRecord.getId() != null) {
				serviceDetailEntity = new ServiceDetailEntity();
				//设置ID
				serviceDetailEntity.setRegistrationId(registrationRecord.getId());
				Log.d("abcdef", "onCreate1: "+registrationRecord.getId());
				//将id保存到本地
				AppPreferences.getInstance().setOrderId(registrationRecord.getId());

			}else {
				serviceDetailEntity = new ServiceDetailEntity();
				serviceDetailEntity.setRegistrationId(AppPreferences.getInstance().getOrderId());
				registrationRecord.setId(AppPreferences.getInstance().getOrderId());
				Log.d("abcdef", "onCreate2: "+AppPreferences.getInstance().getOrderId());
			}
		}else {
			serviceDetailEntity = new ServiceDetailEntity();
			serviceDetailEntity.setRegistrationId(AppPreferences.getInstance().getOrderId());
			Log.d("abcdef", "onCreate2: "+AppPreferences.getInstance().getOrderId());
		}

		if (registrationRecord != null){
			// Type and level are stored only when both are present. Otherwise regType stays 0 and
			// levelRank stays null.
			if (registrationRecord.getType() != null && registrationRecord.getLevelrank() != null){
				regType = registrationRecord.getType();
				Log.d("abcdef", "onCreate:mType-- "+regType);
				levelRank = registrationRecord.getLevelrank();
				AppPreferences.getInstance().setOrderType(regType+"");
				AppPreferences.getInstance().setLevel(levelRank);
			}
		} else {
			registrationRecord = new RegistrationRecordEntity();

			regType = Integer.parseInt(AppPreferences.getInstance().getOrderType());
			levelRank = AppPreferences.getInstance().getLevel();

			registrationRecord.setId(AppPreferences.getInstance().getOrderId());
		}

		// initData must follow bindViews because its callback writes into the view fields.
		initTitleBar();
		initViews();
		bindViews();
		initData();
		// 如果是ARK,加载基础信息（levelId）
		if (AppPreferences.getInstance().getUseArk()) {
			loadBaseInfo();
		}
	}

	/**
	 * A code of "0000" with data counts as success. A failure leaves levelId at 0.
	 */
	protected void loadBaseInfo(){
		AgentApi.getOrderBaseInfo(new ResponseCallback<SimpleJsonArkEntity<BaseInfoArkEntity>>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<BaseInfoArkEntity> data) {
				if (data.getCode().equals("0000") && data.getData() != null) {
					levelId = data.getData().getLevelId();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * Requests prepay data with the coupon flag "0", the type as a string and the level, then
	 * passes the result to WeChatShare.sendPayReq. Both callbacks dismiss the loading dialog.
	 */
	protected void payWithWeChat(String apptId) {
		showLoadingDialogWithMessage("微信支付...");
		RegistrationPrepayParamEntity param = new RegistrationPrepayParamEntity();
		param.setApptId(apptId);
		param.setUseCoupon("0");
		param.setRegType(String.valueOf(regType));
		param.setRegLevel(levelRank);
		AgentApi.registrationPrepay(param, new ResponseCallback<SimpleJsonEntity<PayReqEntity>>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PayReqEntity> response) {
				dismissLoadingDialog();
				// A null response closes the dialog without any message. A non-success response
				// shows the server's message.
				if (response != null) {
					if(response.getResult() != null && response.getStatus() == 1){
						PayReqEntity payReqEntity = response.getResult();
						WeChatShare.getInstance().sendPayReq(payReqEntity);
					}else{
						showToast(response.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
				dismissLoadingDialog();
				showToast("加载失败，请检查网络");
			}
		});
	}

	/**
	 * ARK counterpart of payWithWeChat. It shows no loading dialog and judges success by code
	 * "0000" with data, otherwise showing the returned msg.
	 */
	protected void loadArkPayInfo(String apptId) {
		// 请求预支付信息
		AgentApi.repayByPayType(apptId, new ResponseCallback<SimpleJsonArkEntity<PayReqArkEntity>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
				showToast("加载失败，请检查网络");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PayReqArkEntity> data) {
				if (data.getCode().equals("0000") && data.getData() != null) {
					PayReqArkEntity payReqEntity = data.getData();
					WeChatShare.getInstance().sendPayReqArk(payReqEntity);
				}else{
					showToast(data.getMsg());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay:
			// Null until initData succeeds, so early taps are ignored.
			if (serviceDetailEntity.getRegistrationStatus() == null) {
				break;
			}
			// Status 3 (cancelled) opens the consultation page to order again, and status 2 opens
			// a chat with skip type 1. Any other non-null status, such as 1, requests payment
			// again for the record's id through the ARK or WeChat route.
			if (serviceDetailEntity.getRegistrationStatus()==3) {
				//状态重新支付
				Log.d("abcdef", "onClick: 重新下单");
				BrowserParamEntity mParamEntity=new BrowserParamEntity();
				if (AppPreferences.getInstance().getUseArk()) {
					mParamEntity.setUrl(AppConstants.ARK_INSURANCE_CONSULT_URL);
				}else{
					mParamEntity.setUrl(AppConstants.INSURANCE_CONSULT_URL);
				}
				mParamEntity.setTitle("保险咨询");
				mParamEntity.setOpenFastClose(true);
				BrowserActivity.start2(ServiceDetailActivity.this,mParamEntity);
			} else if (serviceDetailEntity.getRegistrationStatus()==2){
				//状态立即咨询
				Log.d("abcdef", "onClick: 咨询");
				ChatUserConsultListEntity chatUserConsultListEntity = new ChatUserConsultListEntity();
				chatUserConsultListEntity.setType(0);
				ChatParamEntity param = new ChatParamEntity();
				param.setSkipType(1);
				param.setChatUserConsultListEntity(chatUserConsultListEntity);
				ChatArkActivity.start(this, param);
			}else {
				Log.d("abcdef", "onClick: 二次支付");
				if (AppPreferences.getInstance().getUseArk()) {
					loadArkPayInfo(registrationRecord.getId());
				} else {
					payWithWeChat(registrationRecord.getId());
				}
			}
			break;
		// Reachable only after initData has found the order published. With ARK, for example,
		// levelId 7 yields ARK_MY_PLAN_URL followed by "7".
		case R.id.ll_status:
			if (AppPreferences.getInstance().getUseArk()) {
				// ARK
				BrowserParamEntity param = new BrowserParamEntity();
				param.setUrl(AppConstants.ARK_MY_PLAN_URL + levelId);
				param.setTitle("我的方案");
				BrowserActivity.start2(ServiceDetailActivity.this, param);
			}else{
				BrowserParamEntity param = new BrowserParamEntity();
				param.setUrl(AppConstants.SERVICE_PLAN_URL);
				param.setTitle("保险咨询");
				BrowserActivity.start2(ServiceDetailActivity.this, param);
			}
			break;
		case R.id.ll_tousu:
			if (AppPreferences.getInstance().getUseArk()) {
				ComplaintArkActivity.launch(ServiceDetailActivity.this);
			} else {
				ComplaintActivity.start(ServiceDetailActivity.this);
			}
			break;
		// The re-select label opens the same consultation page as re-ordering a cancelled order.
		case R.id.status_tv:
			BrowserParamEntity mParamEntity=new BrowserParamEntity();
			if (AppPreferences.getInstance().getUseArk()) {
				mParamEntity.setUrl(AppConstants.ARK_INSURANCE_CONSULT_URL);
			}else{
				mParamEntity.setUrl(AppConstants.INSURANCE_CONSULT_URL);
			}
			mParamEntity.setTitle("保险咨询");
			mParamEntity.setOpenFastClose(true);
			BrowserActivity.start2(ServiceDetailActivity.this,mParamEntity);
			break;
		}
	}

	private void initViews() {
	}


	// 微信支付回调结果：0 成功，-1 至 -5 失败
	private void handlePayResult(int errCode) {
		// Codes -1 to -5 show a failure toast and keep the screen. 0 shows success and finishes.
		// Any other code does nothing. On success, regType 0 names the chat by levelRank 1 to 3,
		// and regType 1 uses 资深经纪人. For example, regType 0 with levelRank "2" opens a chat named
		// 中级经纪人 with skip type 2. Other types finish without a chat.
		if (errCode == -5 ||
				errCode == -4 ||
				errCode == -3 ||
				errCode == -2 ||
				errCode == -1
				) {
			showToast("支付失败");
		} else if (errCode == 0) {
			showToast("支付成功");
			if(regType == 0 || regType == 1){
				ChatUserConsultListEntity chatUserConsultListEntity = new ChatUserConsultListEntity();
				if(regType == 0 && levelRank != null){
					if (1 == Integer.parseInt(levelRank)) {
						chatUserConsultListEntity.setName("初级经纪人");
					} else if (2 == Integer.parseInt(levelRank)) {
						chatUserConsultListEntity.setName("中级经纪人");
					} else if(3 == Integer.parseInt(levelRank)){
						chatUserConsultListEntity.setName("高级经纪人");
					}
				}else if(1 == regType){
					chatUserConsultListEntity.setName("资深经纪人");
				}
				chatUserConsultListEntity.setRegType(regType);
				ChatParamEntity param = new ChatParamEntity();
				param.setSkipType(2);
				param.setChatUserConsultListEntity(chatUserConsultListEntity);
				ChatArkActivity.start(ServiceDetailActivity.this,param);
			}
			finish();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		final Bundle bundle = intent.getExtras();
		// getInt returns -9999 when the key is absent, so intents that carry no payment code are
		// ignored.
		int errCode = bundle.getInt("wx_pay_error_code", -9999);
		if (errCode != -9999) {
			handlePayResult(errCode);
		}
	}
}
