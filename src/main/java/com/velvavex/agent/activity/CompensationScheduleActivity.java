/*
 * Shows compensation progress for one policy by placing one of two fragments in a container. The
 * policy comes from the "policyEntity" extra. When that extra is absent, it is fetched from the
 * server with the "orderId" extra, and the fragment is shown once the reply arrives. The
 * compensation type of the policy picks which fragment is used.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.fragment.CompensationScheduleFragment;
import com.velvavex.agent.fragment.CompensationScheduleFragment2;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

/**
 * 补偿进度查询
 */
public class CompensationScheduleActivity extends BaseFragmentActivity {
	private PolicyEntity policy;

	private void initBackButton() {
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	private void showScheduleFragment() {
		// Guards both callers, so nothing is placed until a policy is known.
		if(policy == null) {
			return;
		}

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Type 3 selects CompensationScheduleFragment; any other value, for example 1, selects
		// CompensationScheduleFragment2.
		Fragment fragment = policy.getCompensationType() == 3 ? CompensationScheduleFragment.newInstance(policy) : CompensationScheduleFragment2.newInstance(policy);
		ft.replace(R.id.fragment_container, fragment);
		// Allowing state loss lets the commit go through even when the network reply lands after
		// the activity has saved its state.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Uses the same "policyEntity" key that onCreate reads, and adds no new-task flag.
	 */
	public static void start(Context context, PolicyEntity policyEntity) {
		Intent intent = new Intent(context, CompensationScheduleActivity.class);
		intent.putExtra("policyEntity", policyEntity);
		context.startActivity(intent);
	}

	private void loadPolicy(String orderNo) {
		showLoadingDialogWithMessage("正在加载...");
		AgentApi.getPolicyByOrderId(orderNo, new ResponseCallback<SimpleJsonEntity<PolicyEntity>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
				dismissLoadingDialog();
				showToast("加载失败，请检查您的网络");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyEntity> response) {
				dismissLoadingDialog();
				// Only status 1 stores the fetched policy and shows the fragment; otherwise a
				// retry toast is shown and the container stays empty.
				if(response != null && response.getStatus() == 1) {
					policy = response.getResult();
					showScheduleFragment();
				} else {
					showToast("加载失败，请稍后重试");
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_view_container);
		initBackButton();
		policy = (PolicyEntity) getIntent().getSerializableExtra("policyEntity");
		// Without a policy extra, the order id extra is the only way to locate the policy.
		if(policy == null) {
			loadPolicy(getIntent().getStringExtra("orderId"));
		} else {
			showScheduleFragment();
		}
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
