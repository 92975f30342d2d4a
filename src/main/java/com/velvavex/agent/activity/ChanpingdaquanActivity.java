/*
 * Hosts a single fragment under an insurance-catalogue title. onCreate sets the layout and title,
 * records a page-view event with MobclickAgent, creates a DiscoveryPageFragment2 and places it in
 * fragment_container through showFragment. start launches the activity from any context, and
 * onStop clears every callback pending on the shared handler.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.SearchKeyEntity;
import com.velvavex.agent.fragment.DiscoveryPageFragment2;
import com.velvavex.agent.fragment.SearchProductFragment;
import com.velvavex.agent.fragment.SearchResultAllFragment;
import com.velvavex.agent.fragment.SearchResultFragment3;
import com.velvavex.agent.fragment.SearchResultQaFragment;
import com.velvavex.agent.fragment.SearchResultStudyFragment;
import com.velvavex.agent.view.WordWrapLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ChanpingdaquanActivity extends BaseFragmentActivity implements View.OnClickListener {
	/** 切换到第一个TAB页 */
	public static final int TAB_1 = 1;
	/** 切换到第二个TAB页 */
	public static final int TAB_2 = 2;
	/** 切换到第三个TAB页 */
	public static final int TAB_3 = 3;
	/** 切换到第四个TAB页 */
	public static final int TAB_4 = 4;
	/** 切换到第五个TAB页 */
	public static final int TAB_5 = 5;

	private TextView tabTitleText;
	/** 标签按钮 */
	private Button tabButton1;
	/** 标签按钮 */
	private Button tabButton2;
	/** 标签按钮 */
	private Button tabButton3;
	/** 标签按钮 */
	private Button tabButton4;
	/** 标签按钮 */
	private Button tabButton5;

	private DiscoveryPageFragment2 searchFragment;
	private SearchResultAllFragment insuranceFragment;
	private SearchResultFragment3 clauseFragment;
	private SearchResultStudyFragment compareFragment;
	private SearchResultQaFragment rankFragment;
	private SearchProductFragment guideFragment;

	/** 当前显示的是第几个TAB页 */
	private int currentTab = TAB_1;

	private View tabOneView, tabTwoView, tabThreeView, tabFourView;

	private View hotLayout;

	private EditText searchInput;

	private View clearLayout;

	private View historyLayout;

	private WordWrapLayout hotKeyLayout, historyKeyLayout;

	private List<SearchKeyEntity> searchKeys;

	private Handler handler = new Handler();

	private int hotKeyIndex = 0;

	private int historyKeyIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chanpingdaquan);
		initTitleBar();
		// 统计页面浏览
		MobclickAgent.onEvent(this, "pageview_Search_SearchPage");
		initFragment();
		initEvents();
		// Must follow initFragment, which creates searchFragment.
		showFragment(searchFragment);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		setTitleText("保险大全");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	private void initEvents() {
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The null token removes every pending callback and message on this handler, so none runs
		// after the activity stops.
		handler.removeCallbacksAndMessages(null);
	}

	private void initFragment() {
		searchFragment = new DiscoveryPageFragment2();
	}

	/**
	 * 启动保险大全页面
	 * 
	 * @param context
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, ChanpingdaquanActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 替换显示的Fragment
	 * 
	 * @param fragment
	 */
	private void showFragment(final Fragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// replace removes whatever fragment the container held before adding the new one.
		transaction.replace(R.id.fragment_container, fragment);
		// Allows the commit even after the activity state has been saved, at the cost that the
		// change may be lost if that state is restored.
		transaction.commitAllowingStateLoss();
		// Runs the transaction at once, so the fragment is attached by the time showFragment
		// returns.
		manager.executePendingTransactions();
	}
}
