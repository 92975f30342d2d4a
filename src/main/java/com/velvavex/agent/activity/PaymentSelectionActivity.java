/*
 * Lets the user pay for an insurance order or a work ticket by splitting the price between a
 * voucher, the wallet balance and one online channel: either a WeChat prepay request or a
 * "snailpay" unified payment. The static start methods put the price data into intent extras.
 * onCreate reads those extras before building the views. Unless the payment is a double pay, the
 * wallet balance and, for orders, the voucher list then load asynchronously. Their callbacks, the
 * balance checkbox and the voucher picker result all go through updateBalanceState, which
 * recalculates usedBalance and payAmount and shows one pay channel. A WeChat result comes back
 * later through onNewIntent.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.AppEnvironment;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.CardVoucherEntity;
import com.velvavex.agent.entity.CardVoucherListEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.InsuranceTicketEntity;
import com.velvavex.agent.entity.PayReqEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.WalletEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ActivityStack;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.custom.HintsDialog;

import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

/**
 * 支付方式选择页面
 */
public class PaymentSelectionActivity extends BaseFragmentActivity implements View.OnClickListener
{
	// 1 保单 2 工单
	private int payType;
	// 1 保单 2 工单
	public static final int PAY_TYPE_ORDER=1;
	public static final int PAY_TYPE_TICKET=2;
	//保单/工单Id
	private String orderId;
	//商品id
	private String productId;
	/**
	 * Relation id of the selected voucher, sent with the snailpay request and the order WeChat
	 * prepay request; reset to empty when the voucher is cancelled.
	 */
	private String relId;
	private int relType;

	/**
	 * When true, initViews shows the figures passed in the extras, hides the balance checkbox and
	 * loads neither wallet nor vouchers.
	 */
	private boolean isDoublePay;

	/**
	 * Static, so it is shared by every instance and holds the value from the most recent start
	 * call; onBackPressed reads it.
	 */
	private static int sourceType=1;
	private static final int DEFAULT_SOURCE_TYPE=1;
	public static final int TYPE_ORDER=1;
	public static final int TYPE_TICKET=2;


	/**
	 * Voucher amount passed in by the caller; it is displayed only in the double-pay layout.
	 */
	private float denom;
	/**
	 * Balance already applied, read from the extras and shown only for double pay, where -1 is
	 * displayed as zero.
	 */
	private float usedPayBalance;

	// 工单赔偿抵扣
	private float compensation;

	// 产品价格
	private float amount;
	// 实际支付金额
	private float payAmount;
	// 定义是否使用余额支付
	private boolean useBalance=true;
	// 是否使用卡券
	private boolean cardAvailable=true;
	// 余额
	private float walletBalance;
	// 是否勾选余额
	private boolean balanceAvailable=true;
	// 余额是否加载失败
	private boolean walletLoadFailed;
	// 使用的余额
	private float usedBalance;
	// 卡券id
	private int couponId;
	// 卡券类型
	private int couponType;
	// 卡券金额
	private float couponDenom;

	/**
	 * handlePayError's retry repeats the WeChat request only when this is 1.
	 */
	private int lastPayChannel;//上一次选择的支付渠道，1：微信支付

	// 控件
	private TextView nameView;
	private TextView amountView;
	private TextView payAmountView;
	private LinearLayout chooseCardLayout;
	private TextView cardDenomView;
	private ImageView cardArrowView;
	private CheckBox balanceCheckBox;
	private TextView balanceView;
	private TextView payBalanceView;
	private RelativeLayout wechatPayLayout;
	private RelativeLayout snailPayLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_payment_selection);

		// Must run before initViews, which formats amount, compensation and payAmount from these
		// extras.
		readIntentExtras();
		
		initViews();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_choose_card:
				Intent cardIntent = new Intent(PaymentSelectionActivity.this, CardVoucherSelectionActivity.class);
				cardIntent.putExtra("productId", productId);
				// Request code 200 is matched in onActivityResult to apply the chosen voucher.
				startActivityForResult(cardIntent, 200);
				break;
			case R.id.rl_wechat_pay:
				// Recorded so the retry dialog in handlePayError can repeat the WeChat request.
				lastPayChannel = 1;
				payWechat();
				break;
			case R.id.rl_snail_pay:
				paySnail();
				break;
		}		
	}

	/**
	 * snailpay 支付
	 */
	private void paySnail()
	{
		showLoadingDialogWithMessage("正在支付...");
		
		// Balance is requested only when the calculated split uses it and the checkbox is still
		// ticked; the voucher fields come from loadCardVouchers or onActivityResult.
		AgentApi.submitUnifiedPayment(orderId, "snailpay", this.useBalance && this.balanceAvailable, this.cardAvailable, this.couponId, this.couponType, this.relId, this.relType, new ResponseCallback<SimpleJsonEntity<String>>(){

			@Override
			public void onFailure(int statusCode,
					Header[] headers, Throwable throwable,
					String errorString) {
				dismissLoadingDialog();
				showToast("支付失败，请稍候重试");
			}

			@Override
			public void onSuccess(int statusCode,
					Header[] headers,
					SimpleJsonEntity<String> responseBean) {
				dismissLoadingDialog();
				// Status 1 means success: an order payment opens the order list, and a ticket
				// payment just closes this screen.
				if(responseBean.getStatus()== 1)
				{
					showToast("支付成功");

					// 跳转页面
					if(payType==PAY_TYPE_ORDER)
					{
						MyOrdersOldActivity.launch(PaymentSelectionActivity.this);
					}else{
						finish();
					}
				}
				else
				{
					showToast("支付失败(" + responseBean.getStatus() + ")，请稍候重试");
				}
			}
		});
	}

	/**
	 * 微信支付
	 */
	private void payWechat()
	{
		ResponseCallback<SimpleJsonEntity<PayReqEntity>> payCallback=new ResponseCallback<SimpleJsonEntity<PayReqEntity>>(){
			@Override
			public void onFailure(int statusCode,
					Header[] headers, Throwable throwable,
					String errorString) {

			}

			@Override
			public void onSuccess(int statusCode,
					Header[] headers,
					SimpleJsonEntity<PayReqEntity> responseBean) {
				if(responseBean.getStatus()== 1)
				{
					// Hands the prepay parameters to the WeChat client; the outcome arrives later
					// through onNewIntent.
					WeChatShare.getInstance().sendPayRequest(responseBean.getResult());
				}
				else
				{
					showToast("获取支付信息失败，请稍候重试");
				}
			}
		};
		
		// Tickets use a separate prepay call that carries only the order id and the balance flag,
		// because ticket mode hides voucher selection.
		if(payType==PAY_TYPE_ORDER)
		{
			AgentApi.requestWxPrePay(orderId,this.useBalance && this.balanceAvailable, this.cardAvailable, this.couponId, this.couponType, this.relId, this.relType,payCallback);
		}
		else
		{
			AgentApi.requestTicketWxPrePay(orderId, this.useBalance && this.balanceAvailable, payCallback);
		}
	}

	/**
	 * 显示/隐藏选择卡券按钮
	 * @param b 是否可选择卡券
	 * @param denom -1:隐藏卡券金额
	 */
	private void refreshCardView(boolean b, float denom)
	{
		if(b)
		{
			this.cardArrowView.setVisibility(View.VISIBLE);
		}
		else
		{
			this.cardArrowView.setVisibility(View.INVISIBLE);
		}
		// -1 hides the amount text; any other value, including 0, is shown after a yuan sign.
		if(denom==-1)
		{
			this.cardDenomView.setVisibility(View.INVISIBLE);
		}
		else
		{
			this.cardDenomView.setVisibility(View.VISIBLE);
			this.cardDenomView.setText("\u00A5"+StringUtil.formatAmount(denom));
		}		
		// Disabling the layout stops its click from reaching onClick, so the voucher picker cannot
		// be opened.
		this.chooseCardLayout.setEnabled(b);
	}
	
	/**
	 * 读取Extras
	 */
	private void readIntentExtras()
	{
		Intent intent = this.getIntent();
		this.orderId = intent.getStringExtra("id");
		this.productId = intent.getStringExtra("productId");
		// Missing extras fall back to an order payment with zero amounts.
		this.payType = intent.getIntExtra("payType", PAY_TYPE_ORDER);
		this.amount = intent.getFloatExtra("amount", 0f);
		this.payAmount = intent.getFloatExtra("payAmount", 0f);		
		this.compensation = intent.getFloatExtra("compensation", 0f);
		this.usedPayBalance = intent.getFloatExtra("usedPayBalance", 0f);

		this.denom = intent.getFloatExtra("denom", 0f);
		this.isDoublePay = intent.getBooleanExtra("isDoublePay", false);
	}
	
	/**
	 * 微信支付回调
	 */

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// -9999 is the default when the extra is absent, so an intent that carries no pay result
		// is ignored.
		final int errorCode = intent.getExtras().getInt("wx_pay_error_code", -9999);
		if(errorCode != -9999){
			handlePayError(errorCode);
		}
	}

	private void handlePayError(int errorCode) {
		// Codes -5 to -1 offer a retry dialog, 0 is treated as success, and any other code does
		// nothing.
		switch(errorCode){
			case -5:
			case -4:
			case -3:
			case -2:
			case -1:
				String message = "支付失败，是否重试？";
				// When the environment value is non-zero, the error code is added to the message.
				if(AppEnvironment.getEnvironment() != 0)
					message = String.format(Locale.CHINA, "支付失败(%d)，是否重试？", errorCode);
				final HintsDialog dialog = new HintsDialog(this, message);
				dialog.centerHints();
				dialog.setPositiveText("重试");
				dialog.setPositiveListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Only WeChat is retried; with no WeChat attempt recorded, the button just
						// closes the dialog.
						if(lastPayChannel == 1) payWechat();
						dialog.dismiss();
					}
				});

				dialog.show();
				break;
			case 0:
				showToast("支付成功");
				// Same navigation after success as in paySnail.
				if (payType == PAY_TYPE_ORDER) {
					MyOrdersOldActivity.launch(PaymentSelectionActivity.this);
				} else {
					finish();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void setupTitleBar() {
		setTitleText("选择支付平台");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PaymentSelectionActivity.this.onBackPressed();
			}
		});
	}

	private void initViews() {
		setupTitleBar();
		
		String name = getIntent().getStringExtra("name");

		nameView = (TextView)findViewById(R.id.tv_name);
		// A blank name leaves the text the layout provides.
		if(!StringUtil.isBlank(name))
		{
			nameView.setText(name);
		}

		amountView = (TextView)findViewById(R.id.tv_amount);
		amountView.setText(StringUtil.formatAmount(amount));
		
		payAmountView = (TextView)findViewById(R.id.tv_pay_amount);

		wechatPayLayout = (RelativeLayout)findViewById(R.id.rl_wechat_pay);
		wechatPayLayout.setOnClickListener(this);

		snailPayLayout = (RelativeLayout)findViewById(R.id.rl_snail_pay);
		snailPayLayout.setOnClickListener(this);

		this.balanceView = (TextView)this.findViewById(R.id.tv_balance);
		this.payBalanceView = (TextView)this.findViewById(R.id.tv_pay_balance);
		
		this.balanceCheckBox = (CheckBox)this.findViewById(R.id.cb_balance);
		this.balanceCheckBox.setOnCheckedChangeListener(new BalanceCheckListener());

		this.chooseCardLayout = (LinearLayout)this.findViewById(R.id.ll_choose_card);
		this.chooseCardLayout.setOnClickListener(this);
		this.cardDenomView = (TextView)this.findViewById(R.id.tv_card_denom);
		this.cardArrowView = (ImageView)this.findViewById(R.id.iv_right_advance);

		// Double pay shows the preset amounts and a voucher row that cannot be selected, so
		// nothing is loaded over the network.
		if(isDoublePay)
		{
			this.balanceCheckBox.setVisibility(View.GONE);
			this.balanceView.setVisibility(View.GONE);

			if(this.usedPayBalance==-1)
			{
				this.usedPayBalance=0;
			}
			this.payBalanceView.setText("\u00A5"+StringUtil.formatAmount(this.usedPayBalance));
			this.refreshCardView(false, this.denom);
			this.payAmountView.setText(StringUtil.formatAmount(this.payAmount));

			this.wechatPayLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			// Vouchers are loaded only for orders; each load's success path can call
			// updateBalanceState, so whichever finishes last sets the displayed split.
			if(payType==PAY_TYPE_ORDER)
			{
				loadCardVouchers();
			}
			loadWallet();
		}

		// 工单，隐藏卡券选择
		if (payType == PAY_TYPE_TICKET) {
			this.findViewById(R.id.ll_prompt).setVisibility(View.GONE);

			this.chooseCardLayout.setVisibility(View.GONE);
			this.findViewById(R.id.v_card_line).setVisibility(View.GONE);
			this.findViewById(R.id.ll_compensation).setVisibility(View.VISIBLE);

			TextView compensationView =(TextView) this.findViewById(R.id.tv_compensation);
			compensationView.setText(StringUtil.formatAmount(this.compensation));
			this.findViewById(R.id.v_compensation_line).setVisibility(View.VISIBLE);
		}
	}

	public static void startFromOrder(Context from, InsuranceOrderEntity order) {
		startFromOrderWithType(from, order,TYPE_ORDER);
	}

	public static void startFromOrderWithType(Context from, InsuranceOrderEntity order,int type) {
		// Kept in a static field instead of the intent, so it always reflects the last start call.
		sourceType = type;

		Intent i = new Intent(from,PaymentSelectionActivity.class);
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(from instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		i.putExtra("id",order.getOrderNO());
		i.putExtra("productId",order.getProductId());
		i.putExtra("payType",PAY_TYPE_ORDER);
		i.putExtra("name",order.getProductName());
		// Stored as a float so readIntentExtras can read it with getFloatExtra, which returns the
		// 0 default for an extra of another type.
		i.putExtra("amount",Float.valueOf(order.getAmount()).floatValue());
		i.putExtra("payAmount",order.getPrice());
		i.putExtra("usedPayBalance",order.getSnailPoint());
		i.putExtra("denom",order.getDenom());
		i.putExtra("isDoublePay",order.isDoublePay());

		from.startActivity(i);
	}

	public static void startFromTicket(Context from,InsuranceTicketEntity ticket) {
		// A ticket start always resets the source type to the default.
		sourceType = DEFAULT_SOURCE_TYPE;

		Intent i = new Intent(from,PaymentSelectionActivity.class);
		if (!(from instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		i.putExtra("id",ticket.getId());
		i.putExtra("payType",PAY_TYPE_TICKET);
		i.putExtra("name",ticket.getName());
		i.putExtra("amount",ticket.getQuotePrice());
		i.putExtra("payAmount",ticket.getPrice());
		i.putExtra("compensation",ticket.getDiscountPrice());
		i.putExtra("usedPayBalance",ticket.getSnailPoint());
		i.putExtra("isDoublePay",ticket.isDoublePay());
		from.startActivity(i);
	}
	
	/**
	 * 加载余额
	 */
	private void loadWallet()
	{
		AgentApi.getBalance(new ResponseCallback<SimpleJsonEntity<WalletEntity>>(){
			@Override
			public void onFailure(int statusCode, Header[] headers,
						  Throwable throwable, String errorString) {
				// On failure the balance is switched off and zeroed, so later recalculations use
				// no balance and applyBalanceUnchecked keeps the checkbox disabled.
				walletLoadFailed = true;
				balanceAvailable = false;
				balanceCheckBox.setChecked(false);
				balanceCheckBox.setEnabled(false);
				balanceView.setText("余额加载失败");
				payBalanceView.setText("¥0.00");
				walletBalance=0;
				usedBalance=0;

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
						  SimpleJsonEntity<WalletEntity> responseBean) {
				
				// A null body, a status other than 1 or a missing result is handled the same way
				// as a network failure.
				if(responseBean==null || responseBean.getStatus()!=1
						|| responseBean.getResult()==null)
				{
					walletLoadFailed = true;
					balanceAvailable = false;
					balanceCheckBox.setChecked(false);
					balanceCheckBox.setEnabled(false);
					balanceView.setText("余额加载失败");
					payBalanceView.setText("¥0.00");
					walletBalance=0;
					usedBalance=0;
					return;
				}
				
				// 余额
				WalletEntity wallet = responseBean.getResult();
				walletBalance = wallet.getAmount();
				balanceView.setText(String.format("(余额¥%s)", StringUtil.formatAmount(walletBalance)));

				// The split is recalculated only while the balance is still wanted; if a voucher
				// already covers the price, useBalance is false and the current display stays.
				if(useBalance)
				{
					updateBalanceState(balanceCheckBox.isChecked());
				}				
			}
		});
		
		
	}

	/**
	 * 加载卡券
	 */
	private void loadCardVouchers()
	{		
		AgentApi.getCardVoucherList(1, productId, 1, "", "", new ResponseCallback<SimpleJsonEntity<CardVoucherListEntity>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
						  Throwable throwable, String errorString) {
				cardAvailable=false;
				refreshCardView(false,-1);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
						  SimpleJsonEntity<CardVoucherListEntity> responseBean) {
				if(responseBean.getStatus()==1)
				{
					CardVoucherListEntity voucherList = responseBean.getResult();
					if(voucherList!=null && voucherList.getAvailableList()!=null)
					{
						List<CardVoucherEntity> cardList = voucherList.getAvailableList();
						// An empty list disables the voucher row, and the loop below finds
						// nothing, so the coupon fields keep their earlier values.
						if(cardList.size()==0){
							cardAvailable = false;
							cardDenomView.setText("无卡券可用");
							cardArrowView.setVisibility(View.INVISIBLE);
							chooseCardLayout.setEnabled(false);
						}
						for(CardVoucherEntity card : cardList)
						{
							// Only the first voucher marked as default is preselected; if none is
							// marked, no voucher is applied.
							if(card.isDefault())
							{								
								couponDenom=card.getDenom();
								couponId=card.getCouponId();
								relId=card.getRelId();
								relType=card.getRelType();
								couponType=card.getType();
								
								cardAvailable=true;
								refreshCardView(true,couponDenom);
								break;
							}
						}
					}
					else
					{
						cardAvailable = false;
						refreshCardView(false,-1);
					}
				}
				else
				{
					cardAvailable = false;
					refreshCardView(false,-1);
				}
				
				// Recalculates the split with whichever voucher ended up selected, even when the
				// status was not 1.
				updateBalanceState(balanceCheckBox.isChecked());
			}
		});
	}
	
	/**
	 * 更新余额可用状态
	 * @param usedBalance
	 */
	private void updateBalanceState(boolean usedBalance)
	{
		if(usedBalance)
		{
			applyBalanceChecked();
		}
		else
		{
			applyBalanceUnchecked();
		}
	}

	/**
	 * 使用余额的情况下，更新支付逻辑
	 */
	private void applyBalanceChecked()
	{
		// amount minus compensation is the price due. Example: amount 100, compensation 10,
		// voucher 20, wallet 50. Since 20 < 90 and 70 < 90, the last branch uses all 50 of the
		// balance and leaves 20 for WeChat. With a wallet of 80, the middle branch uses 70 of the
		// balance and leaves 0, so only snailpay is shown.
		if(this.couponDenom >= this.amount - this.compensation)
		{
			// A voucher that covers the whole price needs no balance, so the checkbox is disabled
			// below.
			this.useBalance=false;
			this.usedBalance=0;
			this.payAmount = 0;
			showOnlyPayMethod(snailPayLayout);
		}
		else if(this.couponDenom + this.walletBalance >= this.amount - this.compensation)
		{
			this.useBalance=true;
			this.usedBalance = this.amount - this.compensation - this.couponDenom;
			this.payAmount = 0;
			showOnlyPayMethod(snailPayLayout);
		}
		else
		{
			this.useBalance = true;
			this.usedBalance = this.walletBalance;
			this.payAmount = this.amount - this.compensation - this.usedBalance - this.couponDenom;
			showOnlyPayMethod(wechatPayLayout);
		}
		// The checkbox stays enabled only while the balance is part of the split.
		balanceCheckBox.setEnabled(useBalance);
		payBalanceView.setText("\u00A5"+StringUtil.formatAmount(this.usedBalance));
		payAmountView.setText(StringUtil.formatAmount(payAmount));
	}

	/**
	 * 不使用余额的情况下，更新支付逻辑
	 */
	private void applyBalanceUnchecked()
	{
		// Without balance, whatever the voucher leaves is paid by WeChat; for example 100 - 10 -
		// 20 = 70.
		if(this.couponDenom >= this.amount - this.compensation)
		{
			this.useBalance=false;
			this.payAmount = 0;
			showOnlyPayMethod(snailPayLayout);
		}
		else
		{
			this.useBalance = true;
			this.payAmount = this.amount - this.compensation - this.couponDenom;
			showOnlyPayMethod(wechatPayLayout);
		}
		// Also stays disabled after the wallet failed to load, so the user cannot re-enable the
		// balance.
		balanceCheckBox.setEnabled(useBalance && !walletLoadFailed);
		this.usedBalance = 0;
		payBalanceView.setText("\u00A5"+StringUtil.formatAmount(this.usedBalance));
		payAmountView.setText(StringUtil.formatAmount(payAmount));
	}

	/**
	 * Hides both channel rows, then shows only the given one.
	 */
	private void showOnlyPayMethod(View v){
		snailPayLayout.setVisibility(View.GONE);
		wechatPayLayout.setVisibility(View.GONE);
		v.setVisibility(View.VISIBLE);
	}

	private class BalanceCheckListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// balanceAvailable records the user's choice and controls the balance flag sent in
			// both payment requests.
			balanceAvailable=isChecked;
			updateBalanceState(isChecked);
		}
		
	}
	/**
	 * 卡券选择页面返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// 200 is the request code used when opening voucher selection.
		if(RESULT_OK==resultCode && 200==requestCode)
		{
			// Cancelling resets every voucher field, so later requests carry coupon id 0 and
			// relation type 1.
			boolean needCancel = data.getBooleanExtra("cancelCard", false);
			if(needCancel)
			{
				this.cardAvailable = false;
				this.cardDenomView.setText("不使用卡券");
				
				this.couponDenom = 0;
				this.couponId = 0;
				this.couponType = 1;
				this.relId = "";
				this.relType = 1;
			}
			else
			{
				// When the picker omits an extra, the defaults match the values used by the cancel
				// branch.
				this.couponDenom = data.getFloatExtra("denom", 0f);
				this.couponId = data.getIntExtra("couponId", 0);
				this.couponType = data.getIntExtra("couponType", 1);								
				this.relId = data.getStringExtra("relId");
				this.relType = data.getIntExtra("relType", 1);
				
				this.cardDenomView.setText("\u00A5"+StringUtil.formatAmount(this.couponDenom));
				this.cardAvailable = true;
			}			
			// Recalculates the split with the new voucher amount, keeping the current checkbox
			// state.
			updateBalanceState(this.balanceCheckBox.isChecked());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the normal back handling: a ticket source clears the activity stack except
		// the main screen and reopens the order list.
		if (sourceType == TYPE_TICKET) {
			ActivityStack.finishAllExceptMain();
			MyOrdersOldActivity.launch(this);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}

}
