/*
 * Shows an application form for one kind of policy service and sends it to the server. The kind is
 * an integer passed in the launch intent under "type". In onCreate, initPack shows or hides form
 * sections for that type, and loadPolicyDetail fills the policy summary and prefills the holder's
 * contact fields. onResume either loads the guide-nurse policy record or shows the
 * verification-code row, depending on "fromWhere". One TextWatcher restyles the submit button as
 * fields change. On submit, validateAndSubmit checks only the rows that are visible, builds a
 * GuideNurseApplyParamEntity and passes it to submitApplication, which opens the next screen or
 * warns about a duplicate application.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ProductSearchAdapter3;
import com.velvavex.agent.entity.GuideNurseApplyParamEntity;
import com.velvavex.agent.entity.GuideNurseApplyRespParamEntity;
import com.velvavex.agent.entity.HospitalGuideNursePolicyListEntity;
import com.velvavex.agent.entity.MatchProductEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.policyHEntity;
import com.velvavex.agent.event.ApplyBackEvent;
import com.velvavex.agent.event.ApplySuccessEvent;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.util.ValidateUtil;
import com.velvavex.agent.view.PhoneServiceDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click listener, so each clickable view registered in initViews is
 * handled by the single switch in onClick.
 */
public class HospitalGuideNurseApplyPolicyActivity1 extends BaseFragmentActivity implements View.OnClickListener{


	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView sendCodeButton;
	private LinearLayout bottomLayout;
	private PolicyEntity policyEntity;
	private RelativeLayout wechatLayout;
	private RelativeLayout phoneLayout;
	private EditText wechatEdit;
	/**
	 * Default for the "type" extra when the launch intent carries none.
	 */
	public final static int DEFAULT_MODE = 0;
	public final static  int ALTERNATE_MODE = 1;
	private static final int REQUEST_CODE = 1;
	/**
	 * Holds the most recently created instance; onCreate sets it and onDestroy clears it only if
	 * it still points at the instance being destroyed.
	 */
	public static Activity instance;
	private List<MatchProductEntity> matchProducts;
	private ProductSearchAdapter3 matchProductAdapter;
	private TextView tipText4;
	private RelativeLayout addressLayout;
	private RelativeLayout codeLayout;
	//控件
	private EditText addressEdit;
	private EditText emailEdit;
	private RelativeLayout describeLayout;
	private EditText describeEdit;
	private TextView describeLabel;
	private TextView serviceProcessText;
	private TextView tipText;


	/**
	 * Runs the verification-code countdown ticks on the main thread; onDestroy removes every
	 * pending callback from it.
	 */
	private Handler handler = new Handler();
	/**
	 * Seconds left before the code can be resent. startCountdown counts it down from 60 and sets
	 * it back to 60 when the countdown ends, so the next run starts full.
	 */
	private int countdown = 60;
	private ImageView serviceIcon;

	/**
	 * Set to true after a submission is accepted or the duplicate dialog's detail button is used;
	 * no other code shown here reads it.
	 */
	private boolean submitted=false;
	private TextView productTitle;
	private TextView insuredNameText;

	private TextView tipTextView;
	/**投保时间*/
	private TextView orderedTimeText;
	/**保额*/
	private TextView moneyText;
	/**保单号*/
	private TextView policyNumber;
	private TextView messageTitle;
	/**投保人*/
	private TextView holderNameText;

	private TextView commitButton;
	private LinearLayout bottomLayout1;
	private RelativeLayout bottomLayout2;
	private LinearLayout bottomLayout3;
	/**标题的文本*/
	private TextView titleText;
	/**头部标题*/
	private TextView headText;
	/**服务说明*/
	private TextView headDescription;

	private TextView typeText;
	private String policyId;
	/**
	 * Service type from the "type" extra. It selects the layout in initPack, the tip text after
	 * loading, the fields the watcher checks, and the next screen after a successful submit.
	 */
	private int requestType;

	/**
	 * Launch source from the "fromWhere" extra, -1 when absent; onResume loads the guide-nurse
	 * policy record only when this is 1.
	 */
	private int fromWhere;


	private TextView companyPhoneText,companyHotlineText; //客服热线
	private RelativeLayout tipLayout,contactLayout;
	private RelativeLayout emailLayout;

	private RelativeLayout urgentLayout;
	private EditText urgentContactEdit;
	private RelativeLayout claimLayout;
	private TextView changeButton;

	private EditText contactNameEdit;


	/**
	 * Attached to the summary text views and most input fields in initViews, so any change to them
	 * re-checks the required fields for the current type. describeEdit is read here but is not
	 * watched.
	 */
	private TextWatcher textWatcher =new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		// Reads every field but tests only some of them, depending on requestType. Types 0, 5 and
		// 7 need the ordered time and the email; type 3 needs only the ordered time; type 4 needs
		// the ordered time, the recipient name and the address. Other types leave the button as it
		// is. In every branch only the background drawable changes and the button stays enabled,
		// so a tap still reaches validateAndSubmit, which does the real checks.
		@Override
		public void afterTextChanged(Editable s) {

			String policyNo= policyNumber.getText().toString();
			String  holderName= holderNameText.getText().toString();
			String   insuredName= insuredNameText.getText().toString();
			String orderedTime = orderedTimeText.getText().toString();
			String phone = phoneEdit.getText().toString();
			String   address = addressEdit.getText().toString();
			String email = emailEdit.getText().toString();
			String  	describe= describeEdit.getText().toString();
			String  	urgentNum= urgentContactEdit.getText().toString();
			String   wxNum = wechatEdit.getText().toString();
			String name = contactNameEdit.getText().toString();
			// Example: with type 5, an ordered time filled in and an empty email, the else branch
			// applies the second background drawable.
			if(HospitalGuideNurseApplyPolicyActivity1.this.requestType==5){
				if(!TextUtils.isEmpty(orderedTime)&&!TextUtils.isEmpty(email)){
					commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
					commitButton.setEnabled(true);

				}else{
					commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit1);
					commitButton.setEnabled(true);
				}
			}else{
				if(HospitalGuideNurseApplyPolicyActivity1.this.requestType==0){
					if(!TextUtils.isEmpty(orderedTime)&&!TextUtils.isEmpty(email)){
						commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
						commitButton.setEnabled(true);

					}else{
						commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit1);
						commitButton.setEnabled(true);
					}
				}else if(HospitalGuideNurseApplyPolicyActivity1.this.requestType==7){
					if(!TextUtils.isEmpty(orderedTime)&&!TextUtils.isEmpty(email)){
						commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
						commitButton.setEnabled(true);

					}else{
						commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit1);
						commitButton.setEnabled(true);
					}
				}else{
					if(HospitalGuideNurseApplyPolicyActivity1.this.requestType==3){
						if(!TextUtils.isEmpty(orderedTime)){
							commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
							commitButton.setEnabled(true);

						}else{
							commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit1);
							commitButton.setEnabled(true);
						}
					}else{
						// Type 4 is the paper-policy request, so the recipient name and address
						// fill in for the email checked by the other types.
						if(HospitalGuideNurseApplyPolicyActivity1.this.requestType==4){
							if(!TextUtils.isEmpty(orderedTime)&&!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(address)){
								commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
								commitButton.setEnabled(true);

							}else{
								commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit1);
								commitButton.setEnabled(true);
							}
						}
					}
				}
			}

		}
	};

	/**
	 * 加载匹配产品
     */
	private void loadMatchProducts(String productName) {
		// Asks the server for product names matching the given text and passes a non-empty list to
		// the adapter built in initAdapter; initAdapter must run first or the adapter is null. A
		// failed call leaves the current list unchanged.
		AgentApi.listRecommendProductNames(productName, new ResponseCallback<SimpleJsonEntity<List<MatchProductEntity>>>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<MatchProductEntity>> responseBody) {
				// A null body, a null list or an empty list is ignored, and so is any status other
				// than 1.
				if (responseBody!=null&&responseBody.getList()!=null&&responseBody.getList().size()>0){
					if (responseBody.getStatus()==1){
						if (responseBody!=null&&responseBody.getList()!=null&&responseBody.getStatus()==1){
							matchProducts = responseBody.getList();
							matchProductAdapter.updateData(matchProducts);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

			}
		});
	}


	/**
	 * 获取详情
     */
	private void loadPolicyDetail(String policyId){
		// Loads the policy by its id. On code "0000" with data present, it fills the summary,
		// saves the company and holder phone numbers into fields, prefills the contact inputs and
		// sets the tip text for the current type. Any other code shows the server message.
		AgentApi.getPolicyByCode2(policyId, new ResponseCallback<SimpleJsonArkEntity<policyHEntity>>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<policyHEntity> responseBody) {
				if (responseBody!=null){
					if (responseBody.getData()!=null&&responseBody.getCode().equals("0000")){

						productTitle.setText(responseBody.getData().getProductName());
						policyNumber.setText(responseBody.getData().getPolicyNumber());
						holderNameText.setText(responseBody.getData().getHolderName());
						insuredNameText.setText(responseBody.getData().getInsuredName());
						// Integer division: for example, 50000000 becomes 50 and is shown as
						// "50万元", while 1500000 shows as 1 because the remainder is dropped.
						int amount = responseBody.getData().getAmount()/1000000;
						moneyText.setText(amount+"万"+"元");

						if(responseBody.getData().getOrderedTime()!=null){
							String orderedTime=  responseBody.getData().getOrderedTime();
							// Takes the first ten characters and turns dashes into slashes, for
							// example "YYYY-MM-DD hh:mm" becomes "YYYY/MM/DD". The value must have
							// at least ten characters, or substring throws.
							String	orderedDate = orderedTime.substring(0, 10).toString().replaceAll("-", "/");
							orderedTimeText.setText(orderedDate);
						}
						// The hotline row is shown only when a company phone is present. The
						// number is wrapped in a colored font tag and rendered with Html.fromHtml.
						if(!TextUtils.isEmpty(responseBody.getData().getCompanyPhone())){
							tipLayout.setVisibility(View.VISIBLE);
							String phoneHtml = "<font color='#17c3d2'>"+responseBody.getData().getCompanyPhone().toString()+"</font>";
							String hotLine = responseBody.getData().getCompanyName()+"客服热线："+phoneHtml;
							companyHotlineText.setText(Html.fromHtml(hotLine));
							// Saved so that tapping the hotline text in onClick can dial this
							// number.
							companyPhone = responseBody.getData().getCompanyPhone().toString();
						}
						// The holder phone saved here is sent as holderPhone in validateAndSubmit;
						// it stays null if this load never succeeds.
						holderPhone= responseBody.getData().getHolderPhone();
						if (responseBody.getData()!=null){
							if (responseBody.getData().getHolderPhone()!=null){
								phoneEdit.setText(""+responseBody.getData().getHolderPhone());
							}
							if (responseBody.getData().getHolderEmail()!=null){
								emailEdit.setText(""+responseBody.getData().getHolderEmail());
							}
							if (responseBody.getData().getHolderAddress()!=null){
								addressEdit.setText(""+responseBody.getData().getHolderAddress());
							}
							// The recipient name is prefilled from the holder only for type 4, the
							// only type for which this method shows the recipient row.
							if (responseBody.getData().getHolderName()!=null&&requestType==4){
								contactNameEdit.setText(responseBody.getData().getHolderName());
							}
						}

						// Type 4 shows the recipient row and hides the email row.
						// validateAndSubmit then requires a recipient name and no longer requires
						// an email.
						if(requestType==4){
							tipTextView.setText("请您填写下列实际收件信息，客服会将信息反馈至保险公司，申请纸质保单的寄送");
							companyHotlineText.setVisibility(View.GONE);
							companyPhoneText.setVisibility(View.GONE);
							tipText4.setVisibility(View.GONE);
							contactLayout.setVisibility(View.VISIBLE);
							emailLayout.setVisibility(View.GONE);
						}else{
							if(requestType==3){
								tipTextView.setText("请您填写下列信息，客服将在3-5个工作日内联系您。如情况紧急，请您尽快致电保险公司客服电话处理。");
								// For type 3 the hotline texts stay visible only when both the
								// company phone and the company name are present.
								if(TextUtils.isEmpty(responseBody.getData().getCompanyPhone())||TextUtils.isEmpty(responseBody.getData().getCompanyName())){
									companyHotlineText.setVisibility(View.GONE);
									companyPhoneText.setVisibility(View.GONE);
								}
								tipText4.setVisibility(View.GONE);
							}else{
								if(requestType==0){
									tipTextView.setText("请您填写下列信息，客服将在3-5个工作日内联系您");
									companyHotlineText.setVisibility(View.GONE);
									companyPhoneText.setVisibility(View.GONE);
									tipText4.setVisibility(View.GONE);
								}else{
									// Types 0, 5, 6 and 7 get the same tip text and all hide the
									// hotline texts and the fourth tip.
									if(requestType==5){
										tipTextView.setText("请您填写下列信息，客服将在3-5个工作日内联系您");
										companyHotlineText.setVisibility(View.GONE);
										companyPhoneText.setVisibility(View.GONE);
										tipText4.setVisibility(View.GONE);
									}else{
										if(requestType==6){
											tipTextView.setText("请您填写下列信息，客服将在3-5个工作日内联系您");
											companyHotlineText.setVisibility(View.GONE);
											companyPhoneText.setVisibility(View.GONE);
											tipText4.setVisibility(View.GONE);
										}else{
											if(requestType==7){
												tipTextView.setText("请您填写下列信息，客服将在3-5个工作日内联系您");
												companyHotlineText.setVisibility(View.GONE);
												companyPhoneText.setVisibility(View.GONE);
												tipText4.setVisibility(View.GONE);
											}else{
												// Type 8 asks only for an email, matching initPack,
												// which hides the phone row and shows the email row
												// for this type.
												if(requestType==8){
													tipTextView.setText("请您填写邮箱，客服将在3-5个工作日内将电子保单发送到您的邮箱");
													companyHotlineText.setVisibility(View.GONE);
													companyPhoneText.setVisibility(View.GONE);
													tipText4.setVisibility(View.GONE);
												}else{
													// Type 2 changes only the tip text; the hotline
													// views keep the visibility set above.
													if(requestType==2){
														tipTextView.setText("* 温馨提示：若发生保险事故，应第一时间联系保险公司");
													}
												}
											}
										}
									}
								}
							}
						}
					}else{
						// Reached for a non-null body whose data is null or whose code is not
						// "0000".
						showToast(responseBody.getMsg());
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
				// Network or HTTP failure; nothing on the form is cleared.
				showToast("加载失败，请检查网络");
			}
		});
	}

	/**
	 * 获取验证码
     */
	private void sendVerificationCode() {
		// The network is checked before the phone number, so with no connection the user sees only
		// the network message.
		if (!PhoneInfoUtils.isNetworkConnected()) {
			showToast("网络不可用，请检查网络连接");
		} else {
			String phone =phoneEdit.getText().toString();
			// The phone must be non-empty and exactly 11 characters long; the content is not
			// checked further, and the text is not trimmed, so spaces count toward the length.
			if ("".equals(phone)) {
				showToast("请输入手机号");
				return;
			} else if (phone.length()!=11) {
				showToast("请输入正确的手机号");
				return;
			}
			// Disabled before the request goes out so repeated taps cannot send more codes. Each
			// callback path below either re-enables it or hands it to the countdown.
			sendCodeButton.setEnabled(false);
			AgentApi.sendAuthCode(phone, new ResponseCallback<SimpleJsonEntity<String>>() {

				@Override
				public void onFailure(int statusCode,
						Header[] headers, Throwable throwable, String response) {
					// The button is re-enabled so the user can retry, and the error message is
					// shown as a toast.
					dismissLoadingDialog();
					sendCodeButton.setEnabled(true);
					showToast(throwable.getMessage());
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<String> responseBody) {
					// Status 1 means the code was sent. The button stays disabled until the
					// countdown finishes.
					if (responseBody.getStatus() == 1) {
						showToast("验证码已发送");
						startCountdown();
					} else {
						sendCodeButton.setEnabled(true);
						showToast("获取验证码失败，请重试");
					}
				}
			});
		}
	}

	/**提交参数*/
	private void validateAndSubmit() {
		// Trimmed code, checked only while the code row is visible but always copied into the
		// request.
		String authCode= codeEdit.getText().toString().trim();//验证码

		// Checks run in screen order and stop at the first failure. Each one applies only when its
		// row is visible, so the hidden rows chosen by initPack and the load callbacks are never
		// required.
		if (codeLayout.getVisibility() == View.VISIBLE&&TextUtils.isEmpty(authCode)){//验证码
			showToast("请输入验证码");return;
		}
		if (contactLayout.getVisibility() == View.VISIBLE&&TextUtils.isEmpty(contactNameEdit.getText().toString().trim())){//收件人
			showToast("请填写收件人");return;
		}
		if (phoneLayout.getVisibility() == View.VISIBLE&&TextUtils.isEmpty(phoneEdit.getText().toString().trim())){//联系电话
			showToast("请填写联系电话");return;
		}

		if (addressLayout.getVisibility() == View.VISIBLE&&TextUtils.isEmpty(addressEdit.getText().toString().trim())){
			showToast("请填写收件地址");return;
		}
		if (emailLayout.getVisibility() == View.VISIBLE&&TextUtils.isEmpty(emailEdit.getText().toString().trim())){
			showToast("请填写电子邮箱");return;
		}
		// The email format is checked whenever the text is non-empty, even if the email row is
		// hidden, because a prefilled value can stay in a hidden field.
		String email = emailEdit.getText().toString().trim();
		if(!TextUtils.isEmpty(email)){
			if (!ValidateUtil.isValidEmail(email)){
				showToast("电子邮箱格式不正确");
				return;
			}
		}

		// A description that is empty after trimming, or that becomes empty once emoji are
		// filtered out, is rejected. The message says "claim description" for type 2 and "problem
		// description" otherwise.
		if (describeLayout.getVisibility() == View.VISIBLE){

				if (TextUtils.isEmpty(describeEdit.getText().toString().trim())){//问题描述
					if(requestType==2){
						showToast("请填写理赔描述");
					}else{
						showToast("请填写问题描述");
					}
					return;
				}
				Log.d("abcdefg", "submitData: " + StringUtil.filterEmoji(describeEdit.getText().toString().trim()));
				// Example: a description made only of emoji passes the first check, but filtering
				// leaves an empty string, so it is rejected here.
				if (StringUtil.containsEmoji(describeEdit.getText().toString().trim())){
					if (TextUtils.isEmpty(StringUtil.filterEmoji(describeEdit.getText().toString().trim()))){
						if(requestType==2){
							showToast("请填写理赔描述");
						}else{
							showToast("请填写问题描述");
						}
						return;
					}
				}

		}

		String productName=productTitle.getText().toString();
		String policyNumberText=policyNumber.getText().toString();
		String  holderName= holderNameText.getText().toString();
		String   insuredName= insuredNameText.getText().toString();
		String phoneText = phoneEdit.getText().toString();
		// Only the filtered form is trimmed; in the other two cases the raw text is sent
		// untrimmed, including when the description row is hidden.
		String  describe;
		// 描述含表情时，提交过滤后的文本
		if (StringUtil.containsEmoji(describeEdit.getText().toString().trim())){
			if (!TextUtils.isEmpty(StringUtil.filterEmoji(describeEdit.getText().toString().trim()))){
				describe=StringUtil.filterEmoji(describeEdit.getText().toString().trim());
			}else{
				// Reached only when the description row is hidden, because a visible row with an
				// emoji-only text was already rejected above.
				describe = describeEdit.getText().toString();
			}
		}else{
			describe = describeEdit.getText().toString();
		}
		String   address = addressEdit.getText().toString();
		String  	urgentNum= urgentContactEdit.getText().toString();
		String   wxNum = wechatEdit.getText().toString();
		String name = contactNameEdit.getText().toString();
		// Every field is copied whether or not its row is visible, so hidden rows send whatever
		// text they hold, often an empty string. Only the email and the auth code are trimmed.
		GuideNurseApplyParamEntity guideNurseApplyParamEntity = new GuideNurseApplyParamEntity();
		guideNurseApplyParamEntity.setPolicyNum(policyNumberText);
		guideNurseApplyParamEntity.setEmergencyContact(urgentNum);
		guideNurseApplyParamEntity.setWxNumber(wxNum);
		guideNurseApplyParamEntity.setContactName(name);
		guideNurseApplyParamEntity.setProductName(productName);
		guideNurseApplyParamEntity.setHolderName(holderName);
		guideNurseApplyParamEntity.setInsuredName(insuredName);
		// holderPhone comes from loadPolicyDetail, while contactPhone is what the user typed; the
		// two can differ after the change button clears the phone field.
		guideNurseApplyParamEntity.setHolderPhone(holderPhone);
		guideNurseApplyParamEntity.setContactPhone(phoneText);
		guideNurseApplyParamEntity.setAuthCode(authCode);
		guideNurseApplyParamEntity.setApplyDescribe(describe);
		guideNurseApplyParamEntity.setType(requestType);
		guideNurseApplyParamEntity.setContactAddress(address);
		guideNurseApplyParamEntity.setEmail(email);
		// Submission happens only after every check above has passed.
		submitApplication(guideNurseApplyParamEntity);
	}

	/** 开始验证码的倒计时*/
	private void startCountdown() {
		// Each tick lowers countdown, shows the remaining seconds and schedules itself again one
		// second later. Starting at 60, the text goes 59 … 1. At the tick where countdown is 1, it
		// is set back to 60 and the button is re-enabled, about sixty seconds after the code was
		// sent.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// Re-disabling on each tick keeps the button off for the whole countdown, so
				// another send cannot start while it runs.
				if (countdown > 1) {
					countdown--;
					sendCodeButton.setText(countdown + "秒后重发");
					handler.postDelayed(this, 1000);
					sendCodeButton.setEnabled(false);
				} else {
					// Resetting here rather than in sendVerificationCode means the next send
					// starts from a full 60 seconds.
					countdown = 60;
					sendCodeButton.setEnabled(true);
					sendCodeButton.setText("重发验证码");
				}
			}
		};
		// The first tick comes one second after the code is sent. The button was already disabled
		// when the request went out.
		handler.postDelayed(runnable,1000);
	}
	/**
	 * 加载保单列表
	 */
	private void loadGuidePolicyList() {
		// Used when the screen is opened with fromWhere 1. It fills the product, policy number and
		// names from the guide-nurse record for policyId, and does nothing on failure, a null
		// result or a status other than 1.
		AgentApi.getGuideNurseApplyMsg(policyId, new ResponseCallback<SimpleJsonEntity<HospitalGuideNursePolicyListEntity>>() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<HospitalGuideNursePolicyListEntity> responseBody) {
				// This local policyEntity hides the field of the same name; the field is not
				// touched here.
				if (responseBody == null ||responseBody.getResult()==null|| responseBody.getStatus() != 1) {return;}
				HospitalGuideNursePolicyListEntity policyEntity=responseBody.getResult();
				// These four summary views are disabled so they no longer take input. Setting
				// their text still fires the text watcher.
				productTitle.setEnabled(false);
				insuredNameText.setEnabled(false);
				holderNameText.setEnabled(false);
				orderedTimeText.setEnabled(false);
				productTitle.setText(policyEntity.getProductName());
				policyNumber.setText(policyEntity.getPolicyNum());
				holderNameText.setText(policyEntity.getHolderName());
				insuredNameText.setText(policyEntity.getInsuredName());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

			}
		});
	}

	//提交申请
	private void submitApplication(GuideNurseApplyParamEntity params){
		// Sends the built parameters. The screen reacts only when the body and its data are
		// present and the code is "0000"; anything else shows the server message or a generic
		// failure toast.
		AgentApi.submitAssistApply(params, new ResponseCallback<SimpleJsonArkEntity<GuideNurseApplyRespParamEntity>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
				showToast("提交失败，请检查网络");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<GuideNurseApplyRespParamEntity> responseBody) {
				if (responseBody != null&&responseBody.getData()!=null&&responseBody.getCode().equals("0000")) {
					final GuideNurseApplyRespParamEntity response= responseBody.getData();
					// The response marks an application for this policy that was already accepted;
					// that case shows a dialog instead of moving on.
					if (!response.isRepeat()) {
						// Type 2 opens the success screen with the policy id and type. Every other
						// type stores the order id and type in preferences, posts an
						// ApplySuccessEvent and closes this screen.
						if(requestType==2){
							PolicyServiceApplySubmitSuccessActivity1.start(HospitalGuideNurseApplyPolicyActivity1.this, policyId,requestType);
						}else{
							// The order id and type are saved in preferences before the event is
							// posted and the screen closes, so code handling the event can read
							// them.
							AppPreferences.getInstance().setApplyId(responseBody.getData().getAsOrderId());
							AppPreferences.getInstance().setPType(requestType);
							EventBus.getDefault().post(new ApplySuccessEvent("ok"));
							HospitalGuideNurseApplyPolicyActivity1.this.finish();
						}


						// Set for both types after a new application is accepted.
						submitted = true;
					}else{
						// Duplicate-application dialog: the first button only closes it, and the
						// second opens the detail screen for the existing order.
						final PhoneServiceDialog dialog = new PhoneServiceDialog(HospitalGuideNurseApplyPolicyActivity1.this);
						dialog.setTitleText("提醒");
						dialog.setMessageText("请勿重复提交");
						dialog.setKnowText("取消");
						dialog.setDetailText("查看详情");
						dialog.showWithButtons(new View.OnClickListener[]{new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								PolicyServiceApplyListEntity policy=new PolicyServiceApplyListEntity();
								// An empty order id is replaced with "" so the detail screen never
								// receives null from here.
								policy.setId(TextUtils.isEmpty(response.getAsOrderId()) ? "" : response.getAsOrderId());
								PolicyServiceDetailActivity1.start(HospitalGuideNurseApplyPolicyActivity1.this, policy);
								submitted = true;
								dialog.dismiss();
							}
						}});
					}
				} else {
					// Covers a null body, null data or a code other than "0000".
					showToast(responseBody != null ? responseBody.getMsg() : "提交失败");
				}
			}
		});
	}

	/**
	  * 初始化适配器
	  */
	private void initAdapter() {
		// The adapter gets the same list object that matchProducts points to at this moment;
		// loadMatchProducts later replaces the field and passes the new list to updateData.
		matchProducts = new ArrayList<>();
		matchProductAdapter = new ProductSearchAdapter3(this, matchProducts);
	}

	/**
	 * Sets the header, icon, labels and row visibility for the service type. Only the views named
	 * in each case change and the others keep their layout defaults. Types 6, 7 and 8 leave the
	 * header text and icon as they are, and any type without a case, such as 1, changes nothing.
	 */
	private void initPack(int reqType){
		// The visibility set here decides what validateAndSubmit requires. Example: type 3 hides
		// the email and description rows and shows the emergency-contact and WeChat rows, so
		// neither email nor description is checked for it.
		switch (reqType){
			case 0:
				//保全变更
				headText.setText("保全变更");
				headDescription.setText("服务包括：投保人变更、受益人变更、个人信息变更（地址、手机号等）、缴费账户信息变更、减额交清、附加险增加或解除、保险单补发、合同效力恢复等");
				serviceIcon.setImageResource(R.drawable.change_icon);
				describeLabel.setText("问题描述");
				addressLayout.setVisibility(View.GONE);
				typeText.setText("保全变更");
				break;
			// Type 2 is the only case that shows the claim block, the bottom layout and the
			// service-process text, and it uses the claim wording for the description label and
			// hint.
			case 2:
				//理赔协助
				claimLayout.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				serviceProcessText.setVisibility(View.VISIBLE);
				headText.setText("理赔协助");
				titleText.setText("理赔协助");
				describeLabel.setText("理赔描述");
				headDescription.setText("服务包括：发生保险事故后，对理赔进程的前中后进行咨询、指引");
				serviceIcon.setImageResource(R.drawable.asistance_icon);
				typeText.setText("理赔协助");
				addressLayout.setVisibility(View.GONE);
				describeEdit.setHint("如：因骨折住院，申请理赔");
				break;
			case 3:
				//退保协助
				headText.setText("退保协助");
				headDescription.setText("服务包括：退保申请、解除保险合同协助；\n" +
						"退保协助需时1-3个工作日，如情况紧急，请先致电保险公司客服电话处理");
				serviceIcon.setImageResource(R.drawable.tui_icon);

				typeText.setText("退保");
				addressLayout.setVisibility(View.GONE);
				describeLayout.setVisibility(View.GONE);
				urgentLayout.setVisibility(View.VISIBLE);
				wechatLayout.setVisibility(View.VISIBLE);
				emailLayout.setVisibility(View.GONE);
				tipText.setVisibility(View.VISIBLE);
				break;
			// Type 4 keeps the address row visible and hides only the description;
			// loadPolicyDetail later shows the recipient row for this type.
			case 4:
				//纸质保单
				headText.setText("申请纸质保单协助");
				headDescription.setText("服务包括：协助申请邮寄纸质保单\n" +
						"纸质保单申请预计20个工作日内完成（视保险公司处理效率而定）");
				serviceIcon.setImageResource(R.drawable.policy_icon);
				typeText.setText("纸质保单");
				describeLayout.setVisibility(View.GONE);

				break;
			case 5:
				//电子发票
				headText.setText("申请发票协助");
				headDescription.setText("服务包括：协助申请邮寄纸质保单\n" +
						"纸质保单申请预计20个工作日内完成（视保险公司处理效率而定）");
				serviceIcon.setImageResource(R.drawable.bill_icon);
				typeText.setText("电子发票");
				describeLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
				break;
			// Type 6 hides both the address and description rows, so only the rows left visible by
			// the layout are validated for it.
			case 6:
				//续保服务
				typeText.setText("续保服务");
				describeLabel.setText("问题描述");
				addressLayout.setVisibility(View.GONE);
				describeLayout.setVisibility(View.GONE);
				break;
			case 7:
				typeText.setText("其他服务");
				describeLabel.setText("问题描述");
				addressLayout.setVisibility(View.GONE);
				describeEdit.setHint("如：我想修改xxx");
				break;
			// Type 8 hides the phone, emergency-contact and WeChat rows and shows the email row,
			// so the email becomes the main required field.
			case 8:
				typeText.setText("电子保单");
				describeLabel.setText("问题描述");
				addressLayout.setVisibility(View.GONE);
				describeLayout.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.GONE);
				urgentLayout.setVisibility(View.GONE);
				wechatLayout.setVisibility(View.GONE);
				emailLayout.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * Binds every view field and registers click handlers. Every method above that touches a view
	 * needs this to have run first, which is why onCreate calls it before initPack and
	 * loadPolicyDetail.
	 */
	private void initViews() {
		//顶部
		headText=findViewById(R.id.tv_policyserviceapply_head);
		headDescription=findViewById(R.id.tv_policyserviceapply_head1);
		serviceIcon=findViewById(R.id.img_policyserviceapply1);

		//身体一
		productTitle=findViewById(R.id.tv_policyserviceapply_body_title);//产品名
		codeLayout=findViewById(R.id.rl_policyserviceapply_bottom_code);//验证码
		changeButton=findViewById(R.id.tv_policyserviceapply_bottom_change);
		changeButton.setOnClickListener(this);
		policyNumber=findViewById(R.id.tv_policyserviceapply_body_num);//保单号
		// policyId is read from the intent before this runs, so the policy number can show the id
		// at once. This setText does not reach the text watcher, because the watcher is attached
		// further down.
		if(!TextUtils.isEmpty(policyId)){
			policyNumber.setText(policyId);
		}
		moneyText=findViewById(R.id.tv_policyserviceapply_body_money);
		insuredNameText=findViewById(R.id.tv_policyserviceapply_body_name1);//被保人
		holderNameText=findViewById(R.id.tv_policyserviceapply_body_name2);//投保人
		orderedTimeText=findViewById(R.id.tv_policyserviceapply_body_phone);
		//身体二
		phoneEdit = (EditText) findViewById(R.id.edit_policyserviceapply_bottom_phone);
		codeEdit = (EditText) findViewById(R.id.edit_policyserviceapply_bottom_code);
		sendCodeButton = (TextView) findViewById(R.id.btn_policyserviceapply_bottom_code);
		describeLabel=findViewById(R.id.tv_policyserviceapply_bottom_describe);//问题描述标签
		sendCodeButton.setOnClickListener(this);
		emailEdit=findViewById(R.id.edit_policyserviceapply_bottom_email);//邮箱
		addressEdit=findViewById(R.id.edit_policyserviceapply_bottom_address);//地址
		describeLayout = findViewById(R.id.rl_policyserviceapply_bottom_describe);//问题描述
		describeEdit=findViewById(R.id.edit_policyserviceapply_bottom_describe);
		tipLayout=findViewById(R.id.rl_policyserviceapply_body_tip);//客服热线
		findViewById(R.id.back_image).setOnClickListener(this);
		commitButton = findViewById(R.id.tv_policyserviceapply_commit);
		commitButton.setOnClickListener(this);//提交
		bottomLayout1=findViewById(R.id.ll_policyserviceapply_bottom1);
		bottomLayout2=findViewById(R.id.rl_policyserviceapply_bottom2);
		bottomLayout3=findViewById(R.id.ll_policyserviceapply_bottom3);
		tipTextView=findViewById(R.id.tv_policyserviceapply_body_tip1);
		companyHotlineText=findViewById(R.id.tv_policyserviceapply_body_tip2);//客服热线
		companyPhoneText=findViewById(R.id.tv_policyserviceapply_body_tip3);
		companyPhoneText.setOnClickListener(this);
		companyHotlineText.setOnClickListener(this);
		tipText4=findViewById(R.id.tv_policyserviceapply_body_tip4);
		addressLayout=findViewById(R.id.rl_policyserviceapply_bottom_address);//地址
		messageTitle=findViewById(R.id.tv_policyserviceapply_msgtitle);//保单信息
		titleText=findViewById(R.id.title_textview);
		typeText=findViewById(R.id.tv_text);
		contactLayout=findViewById(R.id.rl_policyserviceapply_bottom_man);//收件人
		contactNameEdit=findViewById(R.id.edit_policyserviceapply_bottom_phone_man);
		emailLayout=findViewById(R.id.rl_policyserviceapply_bottom_email);//电子邮箱
		urgentLayout=findViewById(R.id.rl_policyserviceapply_bottom_jinji);//紧急联系人
		urgentContactEdit=findViewById(R.id.edit_policyserviceapply_bottom_jinji);
		wechatEdit=findViewById(R.id.edit_policyserviceapply_bottom_wx);//微信号
		wechatLayout=findViewById(R.id.rl_policyserviceapply_bottom_wx);//微信
		phoneLayout=findViewById(R.id.rl_policyserviceapply_bottom_phone);//联系电话
		claimLayout=findViewById(R.id.rl_lipei);//理赔协助保单信息
		tipText=findViewById(R.id.tv_tis);//退保提示
		serviceProcessText=findViewById(R.id.tv_fuwuliucheng);//服务流程
		bottomLayout=findViewById(R.id.ll_policyserviceapply_bottom1);

		//初始化
		policyNumber.addTextChangedListener(textWatcher);
		// The watcher is attached only after all fields it reads have been bound, so it never sees
		// a null view.
		insuredNameText.addTextChangedListener(textWatcher);
		holderNameText.addTextChangedListener(textWatcher);
		orderedTimeText.addTextChangedListener(textWatcher);
		phoneEdit.addTextChangedListener(textWatcher);
		addressEdit.addTextChangedListener(textWatcher);
		emailEdit.addTextChangedListener(textWatcher);
		urgentContactEdit.addTextChangedListener(textWatcher);
		wechatEdit.addTextChangedListener(textWatcher);
		contactNameEdit.addTextChangedListener(textWatcher);
		//点击事件
		findViewById(R.id.rl_policyserviceapply_body_title).setOnClickListener(this);
		// These two body containers are registered, but onClick has no case for them, so their
		// taps do nothing.
		findViewById(R.id.ll_policyserviceapply_body1).setOnClickListener(this);
		findViewById(R.id.ll_policyserviceapply_body2).setOnClickListener(this);
		findViewById(R.id.delete_edit_policyserviceapply_bottom_phone_man).setOnClickListener(this);
		findViewById(R.id.delete_edit_policyserviceapply_bottom_phone).setOnClickListener(this);
		findViewById(R.id.delete_edit_policyserviceapply_bottom_code).setOnClickListener(this);
		findViewById(R.id.delete_edit_policyserviceapply_bottom_email).setOnClickListener(this);
		findViewById(R.id.delete_edit_policyserviceapply_bottom_jinji).setOnClickListener(this);
		findViewById(R.id.delete_edit_policyserviceapply_bottom_wx).setOnClickListener(this);
		findViewById(R.id.delete_edit_policyserviceapply_bottom_address).setOnClickListener(this);
		findViewById(R.id.delete_edit_policyserviceapply_bottom_describe).setOnClickListener(this);
	}

	/**
	 * 启动页面
     */
	public static void start(Context context,int type ,int fromWhere){
		// Launches without a policyId extra; onCreate then reads null and passes it on to
		// AppPreferences.setPolicyId.
		Intent intent = new Intent(context,HospitalGuideNurseApplyPolicyActivity1.class);
		intent.putExtra("type",type);
		intent.putExtra("fromWhere",fromWhere);
		context.startActivity(intent);
	}
	//带保单ID启动页面
	public static void startWithPolicyId(Context context, int type, int fromWhere, String policyId) {
		// Same as start but also passes the policy id that loadPolicyDetail and onResume depend
		// on.
		Intent intent = new Intent(context, HospitalGuideNurseApplyPolicyActivity1.class);
		intent.putExtra("type", type);
		intent.putExtra("fromWhere", fromWhere);
		intent.putExtra("policyId", policyId);
		context.startActivity(intent);
	}
	/**
	 * 加载保单详情
     */
	private void loadPolicyEntity() {
		// Loads the policy through a second endpoint and keeps the result in the policyEntity
		// field. It prefills the contact inputs from the holder and sets the same per-type tip
		// text as loadPolicyDetail, except that for type 3 it also writes the company name and
		// phone into the two hotline texts.
		ResponseCallback callback = new ResponseCallback<SimpleJsonEntity<PolicyEntity>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
				showToast("加载失败，请检查网络");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyEntity> responseBody) {
				// Status 1 with a null result does nothing; a status other than 1 with a body
				// shows its message.
				if (responseBody != null && responseBody.getStatus() == 1) {
                    PolicyEntity entity = responseBody.getResult();
                    if (entity != null) {
                        policyEntity = entity;
                        // Each holder value is copied only when it is non-null, so fields the user
                        // already typed are not cleared by missing values.
                        if (policyEntity.getInsuranceInfoEntity()!=null&&policyEntity.getInsuranceInfoEntity().getHolder()!=null){
                            if (policyEntity.getInsuranceInfoEntity().getHolder().getPhone()!=null){
                                phoneEdit.setText(""+policyEntity.getInsuranceInfoEntity().getHolder().getPhone());
                            }
                            if (policyEntity.getInsuranceInfoEntity().getHolder().getEmail()!=null){
                                emailEdit.setText(""+policyEntity.getInsuranceInfoEntity().getHolder().getEmail());
                            }
                            if (policyEntity.getInsuranceInfoEntity().getHolder().getAddress()!=null){
                                addressEdit.setText(""+policyEntity.getInsuranceInfoEntity().getHolder().getAddress());
                            }
                            if (policyEntity.getInsuranceInfoEntity().getHolder().getName()!=null&&requestType==4){
                                contactNameEdit.setText(policyEntity.getInsuranceInfoEntity().getHolder().getName());
                            }
                        }

						if(requestType==4){
							tipTextView.setText("请您填写下列实际收件信息，客服会将信息反馈至保险公司，申请纸质保单的寄送");
							companyHotlineText.setVisibility(View.GONE);
							companyPhoneText.setVisibility(View.GONE);
							tipText4.setVisibility(View.GONE);
							contactLayout.setVisibility(View.VISIBLE);
							emailLayout.setVisibility(View.GONE);
						}else{
							if(requestType==3){
								tipTextView.setText("请您填写下列信息，客服将在3-5个工作日内联系您。如情况紧急，请您尽快致电保险公司客服电话处理。");
								// Unlike loadPolicyDetail, this branch sets the hotline texts
								// itself instead of leaving them as they are.
								if(!TextUtils.isEmpty(policyEntity.getCompanyPhone())&&!TextUtils.isEmpty(policyEntity.getCompanyName())){
									companyHotlineText.setText(policyEntity.getCompanyName()+"客服热线");
									companyPhoneText.setText(""+policyEntity.getCompanyPhone());
								}else{
									companyHotlineText.setVisibility(View.GONE);
									companyPhoneText.setVisibility(View.GONE);
								}

								tipText4.setVisibility(View.GONE);
							}else{
								if(requestType==0){
									tipTextView.setText("请您填写下列信息，客服将在3-5个工作日内联系您");
									companyHotlineText.setVisibility(View.GONE);
									companyPhoneText.setVisibility(View.GONE);
									tipText4.setVisibility(View.GONE);
								}else{
									if(requestType==5){
										tipTextView.setText("请您填写下列信息，客服将在3-5个工作日内联系您");
										companyHotlineText.setVisibility(View.GONE);
										companyPhoneText.setVisibility(View.GONE);
										tipText4.setVisibility(View.GONE);
									}else{
										if(requestType==6){
											tipTextView.setText("请您填写下列信息，客服将在3-5个工作日内联系您");
											companyHotlineText.setVisibility(View.GONE);
											companyPhoneText.setVisibility(View.GONE);
											tipText4.setVisibility(View.GONE);
										}else{
											if(requestType==7){
												tipTextView.setText("请您填写下列信息，客服将在3-5个工作日内联系您");
												companyHotlineText.setVisibility(View.GONE);
												companyPhoneText.setVisibility(View.GONE);
												tipText4.setVisibility(View.GONE);
											}else{
												if(requestType==8){
													tipTextView.setText("请您填写邮箱，客服将在3-5个工作日内将电子保单发送到您的邮箱");
													companyHotlineText.setVisibility(View.GONE);
													companyPhoneText.setVisibility(View.GONE);
													tipText4.setVisibility(View.GONE);
												}else{
													if(requestType==2){
														tipTextView.setText("* 温馨提示：若发生保险事故，应第一时间联系保险公司");
													}
												}
											}
										}
									}
								}
							}
                        }
                    }
                } else if (responseBody != null) {
                    // Reached on a status other than 1.
                    showToast(responseBody.getMessage());
                }
			}
		};
		// The request uses the policyId field as it is when this is called.
		AgentApi.getPolicy(policyId,callback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// Handles taps on every view registered with this listener. Each delete icon clears only
		// its own input, and that change runs the text watcher.
		switch (view.getId()) {
			case R.id.back_image://返回
				// The event is posted before the back press so listeners are told before this
				// screen goes away.
				EventBus.getDefault().post(new ApplyBackEvent("ok"));
				onBackPressed();
				break;
			case R.id.delete_edit_policyserviceapply_bottom_address:
				addressEdit.setText("");
				break;
			case R.id.delete_edit_policyserviceapply_bottom_code:
				codeEdit.setText("");
				break;
			case R.id.delete_edit_policyserviceapply_bottom_describe:
				describeEdit.setText("");
				break;
			case R.id.delete_edit_policyserviceapply_bottom_email:
				emailEdit.setText("");
				break;
			case R.id.delete_edit_policyserviceapply_bottom_jinji:
				urgentContactEdit.setText("");
				break;
			case R.id.delete_edit_policyserviceapply_bottom_phone:
				phoneEdit.setText("");
				break;
			case R.id.delete_edit_policyserviceapply_bottom_phone_man:
				contactNameEdit.setText("");
				break;
			case R.id.delete_edit_policyserviceapply_bottom_wx:
				wechatEdit.setText("");
				break;
			case R.id.btn_policyserviceapply_bottom_code://验证码

				// The validation and button state for the code request are handled in
				// sendVerificationCode.
				sendVerificationCode();
				break;
			case R.id.tv_policyserviceapply_body_tip2:
				// companyPhone is set only by loadPolicyDetail when the company phone is
				// non-empty, so before that the tap does nothing.
				if(!TextUtils.isEmpty(companyPhone)){
					PhoneInfoUtils.dialPhone(companyPhone);
				}
				break;

			case R.id.tv_policyserviceapply_bottom_change:
				// Lets the user enter a different phone number: it shows the code row, enables and
				// clears the phone field, and hides the change button so this can happen only once
				// per screen.
				codeLayout.setVisibility(View.VISIBLE);
				phoneEdit.setEnabled(true);
				phoneEdit.requestFocus();
				phoneEdit.setText("");
				// After clearing, the length is 0, so the cursor goes to the start of the empty
				// field.
				String phone=phoneEdit.getText().toString();
				phoneEdit.setSelection(phone.length());
				changeButton.setVisibility(View.GONE);
				break;

			case R.id.tv_policyserviceapply_commit:
				String productName=productTitle.getText().toString();

				// All checks and the request are in validateAndSubmit.
				validateAndSubmit();
				break;
		}
	}

	/**
	 * Company hotline number kept for dialing; it stays null until loadPolicyDetail finds a
	 * non-empty value.
	 */
	private String companyPhone;
	/**
	 * Holder phone from the policy detail, sent as holderPhone; it is not changed when the user
	 * edits the phone field.
	 */
	private String holderPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.activity_hospital_guide_nurse_apply_policy1);
		// 读取启动参数
		requestType = getIntent().getIntExtra("type",DEFAULT_MODE);
		// fromWhere defaults to -1, so only an explicit 1 leads onResume to load the guide-nurse
		// record.
		fromWhere = getIntent().getIntExtra("fromWhere",-1);
		// Read before initViews, which shows this id in the policy number field.
		policyId = getIntent().getStringExtra("policyId");
		// Stored so that onResume can read the id back from preferences each time the screen
		// returns.
		AppPreferences.getInstance().setPolicyId(policyId);
		actionBar.hide();

		// Assigned before the views are set up.
		instance=this;
		// initViews must come before initPack and loadPolicyDetail, because both use the view
		// fields it sets.
		initViews();
		// 其他页面传递来的policyEntity
		policyEntity = (PolicyEntity)getIntent().getSerializableExtra("policyEntity");
		//控件初始化
		initPack(requestType);

		// Starts the detail request; its callback later fills the summary and may change the row
		// visibility that initPack set.
		loadPolicyDetail(policyId);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Replaces the field with the stored value on every resume, so policyId follows whatever
		// was last written to preferences.
		policyId = AppPreferences.getInstance().getPolicyId();
		// With fromWhere 1 the guide-nurse record is loaded; in every other case the
		// verification-code row is shown, which makes the code required in validateAndSubmit.
		if(fromWhere ==1){
			loadGuidePolicyList();
		}else{
			codeLayout.setVisibility(View.VISIBLE);

		}
	}

	@Override
	protected void onDestroy() {
		// Removes pending countdown ticks so none runs against this screen's views after it is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		// Clears the static reference only if a newer instance has not already replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}



	/**
	 * Changes the background of the view given to the constructor, not of the view whose focus
	 * changed: one color on focus and another when focus is lost.
	 */
	class FocusBackgroundListener implements View.OnFocusChangeListener {
		
		private View view;
		private FocusBackgroundListener(View view) {
			this.view = view;
		}
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// The view passed in is recolored on both focus gain and focus loss, so its background
			// always shows the current focus state.
			if (hasFocus) {
				view.setBackgroundResource(R.color.ui_lib_common_indigo1);
			} else {
				view.setBackgroundResource(R.color.ui_lib_line_bg);
			}
			
		}
	}
}
