/*
 * Renders the "me" tab: a header that switches between an ordinary account layout and a guardian
 * layout, counters for wallet balance, card vouchers and snailPlus, and small badge views over
 * order and record entries. Lifecycle hooks (onResume, setUserVisibleHint) and two local broadcast
 * receivers start AgentApi requests, and their callbacks write results straight into the views
 * cached by initViews. The isGuardian field is the shared state: the config, guardian-info and
 * logout paths assign it and then call updateAccountView, which reads it to pick the header.
 * initViews must run in onCreateView before any loader, receiver or updateAccountView touches a
 * view field.
 */
package com.velvavex.agent.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.AccountInfoActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.CommonlyUsedInfoActivity;
import com.velvavex.agent.activity.FavoriteActivity;
import com.velvavex.agent.activity.GuardiansHonorRollActivity;
import com.velvavex.agent.activity.GuardiansMissionActivity;
import com.velvavex.agent.activity.GuardiansTeammateActivity;
import com.velvavex.agent.activity.InformationActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.MyAppointmentActivity;
import com.velvavex.agent.activity.MyCardVoucherActivity;
import com.velvavex.agent.activity.MyOrdersOldActivity;
import com.velvavex.agent.activity.MyRegistrationRecordActivity;
import com.velvavex.agent.activity.MyWalletActivity;
import com.velvavex.agent.activity.PolicyServiceApplyListActivity;
import com.velvavex.agent.activity.PolicyStewardActivity;
import com.velvavex.agent.activity.SettingActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CardVoucherListEntity;
import com.velvavex.agent.entity.ConfigInfoEntity;
import com.velvavex.agent.entity.GuardianEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.RedPointEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.WalletEntity;
import com.velvavex.agent.entity.WalletShowEntity;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.QrCodeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;

/**
 * 我的
 * */
public class MeFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Used as the log tag when the red-point request fails.
	 */
	protected static final String TAG = "MeFragment";
	
	
	private View rootView;
	private TextView nameTextView;
	private ImageView avatarImageView;
	private ImageView settingImageView;
	private TextView snailPlusCountTextView;
	private TextView balanceTextView;
	private TextView cardCountTextView;
	private TextView underwayCountTextView;//进行中
	private View policyCountView;//保单
	private View medicalHistoryCountView;//病历
	private View insOrderCountView;//保险订单
	private View finishCountView;//订单已完成
	private View cancelCountView;//订单已取消
	private View guardianLayout;//守护者账号布局
	private View commonLayout;//普通账号布局
	private View guardianLayout2;
	/**
	 * Starts false and is changed only by loadConfigInfo, loadGuardianInfo and the logout
	 * receiver; updateAccountView reads it, so each writer assigns it before calling that method.
	 */
	private boolean isGuardian;
	private TextView nameTextView1;
	private ImageView avatarImageView1;
	private View walletLayout;//钱包布局
	private View walletLine;
	private View snailPlusLayout;//蜗牛Plus
	private View snailPlusLine;
	/**
	 * Both receivers are created in onCreateView and unregistered in onDestroyView, so their
	 * registration lasts as long as the inflated views they update.
	 */
	private BroadcastReceiver loginReceiver;
	private BroadcastReceiver logoutReceiver;
	
	/**
	 * Each call shows the common or the guardian layouts according to isGuardian, and only then
	 * fills in the name and avatar.
	 */
	private void updateAccountView() {
		// The layouts and the branches below follow the value that callers assigned to isGuardian
		// before the call.
		guardianLayout.setVisibility(isGuardian?View.VISIBLE:View.GONE);
		// commonLayout always takes the opposite state of the two guardian layouts, so exactly one
		// header variant is visible.
		commonLayout.setVisibility(isGuardian?View.GONE:View.VISIBLE);
		guardianLayout2.setVisibility(isGuardian?View.VISIBLE:View.GONE);
		// Login state is read from LoginCache at call time, independently of isGuardian;
		// isGuardian picks the header and login state picks what is written into it.
		if(LoginCache.getInstance().isLoggedIn()){
			LoginInfoEntity loginInfo = LoginCache.getInstance().getLoginInfo();
			String name = "点击设置姓名";
			// With a session but no cached profile, both name views and both avatars get the
			// placeholder, so whichever header is visible shows it.
			if(loginInfo==null){
				nameTextView1.setText(name);
				nameTextView.setText(name);
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("", avatarImageView1, ImageUtils.getDisplayOptions());
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("", avatarImageView, ImageUtils.getDisplayOptions());
			}else{
				// Only the visible header's name and avatar are filled, and the hidden one keeps
				// its old content; an empty nickname falls back to the set-name prompt.
				if(isGuardian){
					nameTextView1.setText(!TextUtils.isEmpty(loginInfo.getNickname())?loginInfo.getNickname():name);
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(loginInfo.getImgUrl(), avatarImageView1, ImageUtils.getDisplayOptions());
				}else{
					nameTextView.setText(!TextUtils.isEmpty(loginInfo.getNickname())?loginInfo.getNickname():name);
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(loginInfo.getImgUrl(), avatarImageView, ImageUtils.getDisplayOptions());
				}
			}
		}else{
			// Logged out, only the visible header gets the login/register prompt and the bundled
			// default avatar.
			if(isGuardian){
				nameTextView1.setText("登录/注册");
			avatarImageView1.setImageResource(R.drawable.ic_default_avatar);
			}else{
				nameTextView.setText("登录/注册");
			avatarImageView.setImageResource(R.drawable.ic_default_avatar);
			}
		}
	}
	
	/**
	 * Fetches server-side configuration and applies it to stored preferences, to the header and to
	 * the snailPlus row.
	 */
	private void loadConfigInfo(){
		AgentApi.getConfigInfo(new ResponseCallback<SimpleJsonEntity<ConfigInfoEntity>>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ConfigInfoEntity> result) {
				// A null body or null payload returns without touching any state, so the previous
				// visibility stays.
				if(result==null||result.getResult()==null){
					return;
				}
				// Only status 1 is applied; any other status is ignored like a null payload.
				if(result.getStatus()==1){
					ConfigInfoEntity configInfo = result.getResult();
					AppPreferences.getInstance().setWithdrawShow(configInfo.isWithdrawShow());
					// isGuardian is assigned before updateAccountView so the layout switch uses
					// the new value; the userId is stored through AppPreferences for other code to
					// read.
					isGuardian=configInfo.isGuardian();
					AppPreferences.getInstance().setUserId(configInfo.getUserId());//保存userId
					updateAccountView();
					// The snailPlus row and its divider line are switched together so no stray
					// divider remains when the row is hidden.
					if(configInfo.isMavShow()){
						snailPlusLayout.setVisibility(View.VISIBLE);
						snailPlusLine.setVisibility(View.VISIBLE);
					}else{
						snailPlusLayout.setVisibility(View.GONE);
						snailPlusLine.setVisibility(View.GONE);
					}
				}
			}

			// Failures are ignored, leaving the last applied configuration in place.
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error,
					String message) {
			}
		});
	}

	/**
	 * Shows the count with the 个 suffix, e.g. a result "5" displays "5个"; a missing payload, a
	 * non-1 status or a failed request resets it to "0个".
	 */
	private void loadSnailPlusCount(){
		AgentApi.getSnailPlusCount(new ResponseCallback<SimpleJsonEntity<String>>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
				if(entity!=null&&entity.getResult()!=null&&entity.getStatus()==1){
					snailPlusCountTextView.setText(entity.getResult()+"个");
				}else{
					snailPlusCountTextView.setText("0个");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error,
					String message) {
				snailPlusCountTextView.setText("0个");
			}
		});
	}
	
	/**加载各种小红点数信息*/
	private void loadRedPointCounts(){
		// Only turns badges on: each count above zero makes its view visible, while zero or a
		// negative count leaves it unchanged. Badges are hidden in the logged-out branch of
		// onResume or when the user taps the matching entry in onClick.
		AgentApi.getRedPointCounts(new ResponseCallback<SimpleJsonEntity<RedPointEntity>>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					SimpleJsonEntity<RedPointEntity> result) {
				if(result.getResult()==null||result.getStatus()!=1){
					return;
				}
				RedPointEntity item = result.getResult();
				if(item.getRegistrationOngoing()>0){
					// This is the only badge that shows a number, e.g. registrationOngoing 3
					// displays "3"; the other five are plain markers that are only shown or
					// hidden.
					underwayCountTextView.setText(String.valueOf(item.getRegistrationOngoing()));
					underwayCountTextView.setVisibility(View.VISIBLE);
				}
				if(item.getRegistrationFinish()>0){
					finishCountView.setVisibility(View.VISIBLE);
				}
				if(item.getRegistrationCancel()>0){
					cancelCountView.setVisibility(View.VISIBLE);
				}
				if(item.getPolicy()>0){
					policyCountView.setVisibility(View.VISIBLE);
				}
				if(item.getDiagnosticHistory()>0){
					medicalHistoryCountView.setVisibility(View.VISIBLE);
				}
				if(item.getInsOrder()>0){
					insOrderCountView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String message) {
				// The failure is only logged, and the badges keep their current state.
				Log.e(TAG,message, error);
			}
		});
	}
	
	/**
	 * Caches view references from rootView and makes this fragment the click listener for every
	 * clickable entry; onClick dispatches by view id, so an id registered here does nothing
	 * without a matching case there.
	 */
	private void initViews() {
		// In the common header only the avatar is clickable, while in the guardian header both
		// name and avatar are; all three lead to the same account case in onClick.
		nameTextView=(TextView) rootView.findViewById(R.id.tv_account_name);
		avatarImageView=(ImageView) rootView.findViewById(R.id.iv_account_avatar);
		avatarImageView.setOnClickListener(this);
		nameTextView1=(TextView) rootView.findViewById(R.id.tv_account_name1);
		nameTextView1.setOnClickListener(this);
		avatarImageView1=(ImageView) rootView.findViewById(R.id.iv_account_avatar1);
		avatarImageView1.setOnClickListener(this);
		settingImageView=(ImageView) rootView.findViewById(R.id.iv_setting);
		settingImageView.setOnClickListener(this);
		walletLayout=rootView.findViewById(R.id.ll_wallet);
		walletLayout.setOnClickListener(this);
		rootView.findViewById(R.id.ll_card_voucher).setOnClickListener(this);
		rootView.findViewById(R.id.ll_order).setOnClickListener(this);//电子订单
		rootView.findViewById(R.id.ll_appointment).setOnClickListener(this);//线下定单（预约）
		rootView.findViewById(R.id.ll_medical_history).setOnClickListener(this);//病历
		rootView.findViewById(R.id.ll_favor).setOnClickListener(this);
		rootView.findViewById(R.id.ll_common_info).setOnClickListener(this);
		rootView.findViewById(R.id.ll_policy).setOnClickListener(this);
		rootView.findViewById(R.id.policy_service_list_layout).setOnClickListener(this);//保单服务
		snailPlusCountTextView=(TextView) rootView.findViewById(R.id.snail_plus_count_textview);
		balanceTextView=(TextView) rootView.findViewById(R.id.tv_balance);
		cardCountTextView=(TextView) rootView.findViewById(R.id.tv_card_count);
		rootView.findViewById(R.id.ll_underway).setOnClickListener(this);
		rootView.findViewById(R.id.ll_finsh).setOnClickListener(this);
		rootView.findViewById(R.id.ll_cancle).setOnClickListener(this);
		rootView.findViewById(R.id.iv_msg).setOnClickListener(this);
		// The five badges from tv_count_1 to tv_count_5 are kept as plain View because only their
		// visibility changes; tv_count is a TextView because it shows the ongoing count.
		underwayCountTextView=(TextView) rootView.findViewById(R.id.tv_count);
		policyCountView=rootView.findViewById(R.id.tv_count_1);
		medicalHistoryCountView=rootView.findViewById(R.id.tv_count_2);
		insOrderCountView=rootView.findViewById(R.id.tv_count_3);
		finishCountView=rootView.findViewById(R.id.tv_count_4);
		cancelCountView=rootView.findViewById(R.id.tv_count_5);
		
		rootView.findViewById(R.id.mission_layout).setOnClickListener(this);
		rootView.findViewById(R.id.ally_layout).setOnClickListener(this);
		rootView.findViewById(R.id.honor_roll_layout).setOnClickListener(this);
		rootView.findViewById(R.id.privilege_layout).setOnClickListener(this);
		rootView.findViewById(R.id.qr_code).setOnClickListener(this);
		guardianLayout=rootView.findViewById(R.id.guardian_layout);
		commonLayout=rootView.findViewById(R.id.common_layout);
		guardianLayout2=rootView.findViewById(R.id.guardian_layout2);
		// walletLine and snailPlusLine are dividers switched together with their rows in
		// loadWalletVisibility and loadConfigInfo.
		walletLine=rootView.findViewById(R.id.line);
		snailPlusLayout=rootView.findViewById(R.id.snail_plus_layout);
		snailPlusLayout.setOnClickListener(this);
		snailPlusLine=rootView.findViewById(R.id.line1);
	}
	
	/**是否成为守护者*/
	private void loadGuardianInfo(){
		
		// Has the same effect on isGuardian and the stored userId as the guardian part of
		// loadConfigInfo, without the withdraw or snailPlus settings.
		AgentApi.getGuardianInfo(new ResponseCallback<SimpleJsonEntity<GuardianEntity>>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					SimpleJsonEntity<GuardianEntity> entity) {
				// A null body, null payload or non-1 status returns early and leaves the header as
				// it is.
				if(entity==null||entity.getResult()==null||entity.getStatus()!=1){
					return;
				}
				GuardianEntity guardianInfo = entity.getResult();
				isGuardian=guardianInfo.isGuardian();
				AppPreferences.getInstance().setUserId(guardianInfo.getUserId());//保存userId
				updateAccountView();
			}

			// Failures are ignored, so isGuardian keeps its last value.
			@Override
			public void onFailure(int statusCode,
					Header[] headers, Throwable error,
					String message) {
			}
		});
		
	}
	
	/**加载钱包余额*/
	private void loadWalletBalance(){
		// Shows the balance with the 个 suffix on success and "0个" otherwise.
		AgentApi.getWalletBalance(new ResponseCallback<SimpleJsonEntity<WalletEntity>>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					SimpleJsonEntity<WalletEntity> entity) {
				if(entity!=null&&entity.getStatus()==1&&entity.getResult()!=null){
					// The cast to int drops any fractional part, e.g. an amount of 12.9 displays
					// "12个".
					int amount = (int) entity.getResult().getAmount();
					balanceTextView.setText(amount+"个");
				}else{
					// A non-success response and a failed request both show "0个" instead of
					// keeping an older balance.
					balanceTextView.setText("0个");
				}
			}

			@Override
			public void onFailure(int statusCode,
					Header[] headers, Throwable error,
					String message) {
				balanceTextView.setText("0个");
			}
		});
	}
	
	/**加载可用的卡卷数*/
	@SuppressLint("InflateParams") 
	private void loadCardVoucherCount(){
		
		// Counts only the entries of the available list, e.g. three available vouchers display
		// "3张".
		AgentApi.getCardVoucherList(new ResponseCallback<SimpleJsonEntity<CardVoucherListEntity>>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					SimpleJsonEntity<CardVoucherListEntity> entity) {
				// A non-1 status or a null payload leaves the previous text unchanged.
				if(entity.getStatus()==1&&entity.getResult()!=null){
					CardVoucherListEntity listEntity = entity.getResult();
					List<?> list = listEntity.getAvailableList();
					cardCountTextView.setText(list.size()+"张");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String message) {
				// Unlike the other loaders, a failure here shows a network error prompt to the
				// user.
				showMessage("加载失败，请检查您的网络");
			}
		});
		
	}
	
	/**
	 * On the local LOGIN action, loadConfigInfo refetches the configuration so isGuardian, the
	 * header and the snailPlus row match the new account.
	 */
	private void registerLoginReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velvavex.agent.LOGIN");
		loginReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				loadConfigInfo();
			}
		};
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginReceiver, filter);
	}
	
	/**
	 * On LOGOUT, isGuardian is reset to false before updateAccountView so the common header is
	 * shown; the snailPlus row and divider are hidden and only loadConfigInfo shows them again.
	 */
	private void registerLogoutReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velvavex.agent.LOGOUT");
		logoutReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				isGuardian=false;
				updateAccountView();
				snailPlusLayout.setVisibility(View.GONE);
				snailPlusLine.setVisibility(View.GONE);
			}
		};
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(logoutReceiver, filter);
	}
	
	/**钱包是否显示*/
	private void loadWalletVisibility(){
		// Called whether or not a session exists; a null body, null payload, non-1 status or
		// failure keeps the wallet row's current visibility.
		AgentApi.getWalletShow(new ResponseCallback<SimpleJsonEntity<WalletShowEntity>>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					SimpleJsonEntity<WalletShowEntity> result) {
				if(result==null||result.getResult()==null||result.getStatus()!=1){
					return;
				}
				if(result.getResult().isWalletShow()){
					walletLayout.setVisibility(View.VISIBLE);
					walletLine.setVisibility(View.VISIBLE);
				}else{
					walletLayout.setVisibility(View.GONE);
					walletLine.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String message) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Most entries follow one pattern: send analytics events, then open the target screen if
		// LoginCache reports a session, otherwise start LoginActivity. The guardian entries, the
		// QR code and snailPlus open without a login check.
		switch (v.getId()) {
		// Three ids fall through to one case so both headers lead to account info or login; the
		// pageview event is sent in either branch.
		case R.id.iv_account_avatar://我的账号
		case R.id.iv_account_avatar1:
		case R.id.tv_account_name1:
			if(!LoginCache.getInstance().isLoggedIn()){
				// This branch builds the login intent from the activity's base context, while the
				// other cases pass the activity itself.
				startActivity(LoginActivity.createIntent(getActivity().getBaseContext()));
				MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_LoginRegister");
			}else{
				AccountInfoActivity.start(getActivity());
				MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_Account");
			}
			MobclickAgent.onEvent(getActivity(), "pageview_Personal_MyAccount");
			break;
		case R.id.iv_msg://消息
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_Message");
			if(LoginCache.getInstance().isLoggedIn()){
				InformationActivity.start(getActivity());
			}else{
				startActivity(LoginActivity.createIntent(getActivity()));
			}
			MobclickAgent.onEvent(getActivity(), "pageview_Personal_MyMessage");
			break;
		case R.id.iv_setting://设置
			SettingActivity.start(getActivity());
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_Setting");
			MobclickAgent.onEvent(getActivity(), "pageview_Personal_Setting");
			break;
		case R.id.ll_wallet://账户钱包
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_AccountMoney");
			MobclickAgent.onEvent(getActivity(), "pageview_Personal_MysnailShell");
			if(LoginCache.getInstance().isLoggedIn()){
				MyWalletActivity.start(getActivity());
			}else{
				startActivity(LoginActivity.createIntent(getActivity()));
			}
			break;
		case R.id.ll_card_voucher://账户卡卷
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_AccountCoupon");
			MobclickAgent.onEvent(getActivity(), "pageview_Personal_MyCoupon");
			if (LoginCache.getInstance().isLoggedIn()) {
				MyCardVoucherActivity.start(getActivity());
			} else {
				startActivity(LoginActivity.createIntent(getActivity()));
			}
			break;
		case R.id.ll_order://电子订单
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_OnlineInsOrder");
			MobclickAgent.onEvent(getActivity(), "pageview_Personal_MyOnlineOrderInsure");
			if (LoginCache.getInstance().isLoggedIn()) {
				// The badge is hidden locally before the screen opens; the next loadRedPointCounts
				// shows it again if the server still reports a count above zero.
				insOrderCountView.setVisibility(View.GONE);
				MyOrdersOldActivity.launch(getActivity());
			} else {
				startActivity(LoginActivity.createIntent(getActivity()));
			}
			break;
		case R.id.ll_appointment://线下定单（预约）
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_OfflineInsOrder");
			MobclickAgent.onEvent(getActivity(), "pageview_Personal_MyOfflineInsure");
			if (LoginCache.getInstance().isLoggedIn()) {
				MyAppointmentActivity.start(getActivity());
			} else {
				startActivity(LoginActivity.createIntent(getActivity()));
			}
			break;
		case R.id.ll_medical_history://我的病历
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_PersonalInsProgram");
			if (LoginCache.getInstance().isLoggedIn()) {
				// Medical history opens in BrowserActivity with a fixed URL and title, configured
				// the same way as the other browser entries.
				medicalHistoryCountView.setVisibility(View.GONE);
				BrowserParamEntity parameter = new BrowserParamEntity();
				parameter.setUrl(AppConstants.MEDICAL_HISTORY_URL);
				parameter.setTitle("我的病历");
				parameter.setOpenFastClose(true);
				BrowserActivity.start(getActivity(), parameter);
			} else {
				startActivity(LoginActivity.createIntent(getActivity()));
			}
			break;
		case R.id.ll_favor://我的收藏
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_PersonalCollect");
			if (LoginCache.getInstance().isLoggedIn()) {
				FavoriteActivity.start(getActivity());
			} else {
				startActivity(LoginActivity.createIntent(getActivity()));
			}
			break;
		case R.id.ll_common_info://常用信息
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_GeneralInfo");
			MobclickAgent.onEvent(getActivity(), "pageview_Personal_MyContacts");
			if (LoginCache.getInstance().isLoggedIn()) {
				CommonlyUsedInfoActivity.start(getActivity());
			} else {
				
				startActivity(LoginActivity.createIntent(getActivity()));
			}
			break;
		case R.id.ll_policy://保单
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_PersonalInsPolicy");
			if (LoginCache.getInstance().isLoggedIn()) {
				policyCountView.setVisibility(View.GONE);
				PolicyStewardActivity.start(getActivity());
			} else {
				startActivity(LoginActivity.createIntent(getActivity()));
			}
			break;
		case R.id.policy_service_list_layout://保单服务申请
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_InsPolicyService");
			if (LoginCache.getInstance().isLoggedIn()) {
				PolicyServiceApplyListActivity.start(getActivity());
			} else {
				startActivity(LoginActivity.createIntent(getActivity()));
			}
			break;
		// The three registration-record entries log one event name distinguished by the remark
		// value, open MyRegistrationRecordActivity with "1", "2" or "3", and hide their own badge;
		// UmengEvents.init runs before each onEvent call.
		case R.id.ll_underway://进行中
			UmengEvents.init(getActivity());
			UmengEvents.onEvent("click_Personal_PersonalPage_InsServiceHistory", "remark", "进行中");
			if (LoginCache.getInstance().isLoggedIn()) {
				MyRegistrationRecordActivity.start(getActivity(),"1");
				underwayCountTextView.setVisibility(View.GONE);
			} else {
				startActivity(LoginActivity.createIntent(getActivity()));
			}
			break;
		case R.id.ll_finsh://已完成
			UmengEvents.init(getActivity());
			UmengEvents.onEvent("click_Personal_PersonalPage_InsServiceHistory", "remark", "已完成");
			if (LoginCache.getInstance().isLoggedIn()) {
				MyRegistrationRecordActivity.start(getActivity(),"2");
				finishCountView.setVisibility(View.GONE);
			} else {
				startActivity(LoginActivity.createIntent(getActivity()));
			}
			break;
		case R.id.ll_cancle://已取消
			UmengEvents.init(getActivity());
			UmengEvents.onEvent("click_Personal_PersonalPage_InsServiceHistory", "remark", "已取消");
			if (LoginCache.getInstance().isLoggedIn()) {
				MyRegistrationRecordActivity.start(getActivity(),"3");
				cancelCountView.setVisibility(View.GONE);
			} else {
				startActivity(LoginActivity.createIntent(getActivity()));
			}
			break;
		case R.id.mission_layout://守护者任务
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_GuardianMission");
			GuardiansMissionActivity.start(getActivity());
			break;
		case R.id.ally_layout://守护者盟友
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_GuardianMember");
			GuardiansTeammateActivity.start(getActivity());
			break;
		case R.id.honor_roll_layout://守护者英雄榜
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_GuardianRanklist");
			GuardiansHonorRollActivity.start(getActivity());
			break;
		case R.id.privilege_layout://守护者特权
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_GuardianPrivilege");
			BrowserParamEntity parameter = new BrowserParamEntity();
			parameter.setUrl(AppConstants.GUARDIAN_PRIVILEGE_URL);
			parameter.setTitle("守护者特权");
			parameter.setOpenFastClose(true);
			BrowserActivity.start(getActivity(), parameter);
			break;
		case R.id.qr_code://二维码
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_Qrcode");
			// A new dialog is created on each tap and loads its code when shown.
			QrCodeDialog dialog = new QrCodeDialog(getActivity());
			dialog.showAndLoadQrCode();
			break;
		case R.id.snail_plus_layout://蜗牛plus
			BrowserParamEntity parameter1 = new BrowserParamEntity();
			parameter1.setUrl(AppConstants.SNAIL_PLUS_URL);
			parameter1.setTitle("蜗牛Plus");
			parameter1.setOpenFastClose(true);
			BrowserActivity.start(getActivity(), parameter1);
			MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_AccountSnailplus");
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without attaching to container, since the returned view is
		// attached by the fragment framework; initViews runs before the receivers are registered
		// so their callbacks find the view fields set.
		rootView= inflater.inflate(R.layout.fragment_agent_me, container,false);
		initViews();
		registerLogoutReceiver();
		registerLoginReceiver();
		return rootView;
	}
	
	@Override
	public void onPause() {
		// Only delegates to the superclass.
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		// Unregistering here pairs with the registration in onCreateView, so no receiver updates
		// views after they are destroyed.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(logoutReceiver);
		super.onDestroyView();
	}
	
	@Override
	public void onResume() {
		// The header is redrawn at once from the current isGuardian and LoginCache, and
		// loadConfigInfo may redraw it again when its response arrives.
		updateAccountView();
		super.onResume();
		// The five requests write to separate views (balance, vouchers, badges, header with
		// snailPlus row, snailPlus count), so the order in which they complete does not matter.
		if (LoginCache.getInstance().isLoggedIn()) {//已登录
			loadWalletBalance();//钱包余额
			loadCardVoucherCount();//卡卷
			loadRedPointCounts();//查询小红点数
			loadConfigInfo();//可配置信息
			loadSnailPlusCount();
		}else{
			// Logged out, all six badges are hidden and both counters reset to zero, since no
			// request is made to refresh them.
			underwayCountTextView.setVisibility(View.GONE);
			policyCountView.setVisibility(View.GONE);
			medicalHistoryCountView.setVisibility(View.GONE);
			insOrderCountView.setVisibility(View.GONE);
			finishCountView.setVisibility(View.GONE);
			cancelCountView.setVisibility(View.GONE);
			balanceTextView.setText("0个");
			cardCountTextView.setText("0张");
		}
		// Wallet visibility is queried for both logged-in and logged-out states.
		loadWalletVisibility();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// When the fragment is reported visible it refreshes the header, the wallet row and, with
		// a session, the config and snailPlus count; balance, vouchers and badges are refreshed
		// only in onResume.
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			updateAccountView();
			loadWalletVisibility();
			if(LoginCache.getInstance().isLoggedIn()){
				loadConfigInfo();//可配置信息
				loadSnailPlusCount();
			}
		}
	}
	
}
