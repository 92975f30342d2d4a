/*
 * Shows the details of one insurance policy. The policy arrives either as a serialized entity in
 * the launch intent or, failing that, as a uid that is looked up through InsuranceApi with a
 * loading dialog shown while the request runs. showDetailFragment then places a fragment in the
 * container, chosen by the policy's status.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.InsurancePolicyEntity;
import com.velvavex.agent.fragment.PolicyDraftFragment;
import com.velvavex.agent.fragment.PolicyFragment;
import com.velvavex.agent.fragment.PolicyStatusFragment;
import com.velvavex.agent.http.api.InsuranceApi;
import com.velvavex.agent.manager.SessionManager;

/**
 * 保单详情界面
 */
public class InsurancePolicyDetailActivity extends BaseFragmentActivity {

	private static final String logTag = "InsurancePolicyDetailActivity";

	/**
	 * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. The
	 * "insuranceUid" key must match the one read in loadPolicyByUid.
	 */
	public static void startByUid(Context context, String insuranceUid) {
		Intent intent = new Intent(context, InsurancePolicyDetailActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("insuranceUid", insuranceUid);
		context.startActivity(intent);
	}

	public static void startWithEntity(Context context, InsurancePolicyEntity insurancePolicyEntity) {
		Intent intent = new Intent(context, InsurancePolicyDetailActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// onCreate reads this key first, so a caller that already holds the entity skips the
		// network lookup.
		intent.putExtra("insurancePolicyEntity", insurancePolicyEntity);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_fragment_container);
		initTitleBar();
		InsurancePolicyEntity insurancePolicyEntity = (InsurancePolicyEntity) getIntent().getSerializableExtra("insurancePolicyEntity");
		// If neither extra was supplied, loadPolicyByUid finds no uid and does nothing, so the
		// container stays empty.
		if (insurancePolicyEntity != null)
			showDetailFragment(insurancePolicyEntity);
		else
			loadPolicyByUid();
	}


	/** 初始化标题栏 */
	private void initTitleBar() {
		setTitleText("保单详情");
		setLeftButton(R.drawable.ic_title_back_state, new BackClickListener(this));
	}

	/** 查询保单数据 */
	private void loadPolicyByUid() {
		String insuranceUid = getIntent().getStringExtra("insuranceUid");
		if (insuranceUid != null) {
			showLoadingDialogWithMessage("正在加载...");
			// The current session member's user id is sent along with the uid.
			String userId = SessionManager.getInstance().getMember().getUserId();
			InsuranceApi.getPolicyDetail(userId, insuranceUid, new PolicyDetailCallback(this));
		}
	}


	/**
	 * 显示详情Fragment
	 * @param entity 保单实体
	 */
	void showDetailFragment(InsurancePolicyEntity entity) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		PolicyFragment fragment;
		// Statuses 1 to 4 get PolicyStatusFragment, and any other value goes to the draft view.
		// For example, status 3 shows the status fragment, while 0 or 5 shows PolicyDraftFragment.
		switch (entity.getStatus()) {
			case 1:
			case 2:
			case 3:
			case 4:
				fragment = PolicyStatusFragment.newInstance(entity);
				break;
			default:
				fragment = PolicyDraftFragment.newInstance(entity);
				break;
		}
		// replace drops any fragment already in the container. The transaction is not added to the
		// back stack, so Back leaves the activity.
		transaction.replace(R.id.fragment_container, fragment, null);
		transaction.commit();
	}
}
