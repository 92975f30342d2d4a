/*
 * A bottom bar with four selectable tabs and a separate photo tab. The constructor inflates the
 * bar's layout into itself, and onFinishInflate then looks up the tabs. onFinishInflate runs only
 * for views created from XML, so the bar must be declared in a layout file. Tapping one of the
 * four tabs clears all selections, selects the tapped one, maps its id to an index from 0 to 3 and
 * reports it. Tapping the photo tab logs an analytics event and shows the scan tip dialog without
 * changing the selection.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.avos.avoscloud.AVAnalytics;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;

public class TabBarView extends LinearLayout implements View.OnClickListener {
	private RelativeLayout homeTab;
	private RelativeLayout searchTab;
	private RelativeLayout communicationTab;
	private RelativeLayout meTab;

	private RelativeLayout takePhotoTab;

	private OnTabSelectedListener listener;
	ScanTipDialog scanTipDialog;
	
	//0 首页  1 搜索  2 通讯  3 我
	public static final int TAB_HOME = 0,TAB_SEARCH=1,TAB_COMMUNICATION=2,TAB_ME=3;
	
	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layouts skip drawing by default, and this turns drawing back on for the bar.
		setWillNotDraw(false);
		initLayout();
	}

	private void initLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.tab_bar_view, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		homeTab = (RelativeLayout) findViewById(R.id.rl_home);
		homeTab.setOnClickListener(this);
		searchTab = (RelativeLayout) findViewById(R.id.rl_search);
		searchTab.setOnClickListener(this);
		communicationTab = (RelativeLayout) findViewById(R.id.rl_comunication);
		communicationTab.setOnClickListener(this);
		meTab = (RelativeLayout) findViewById(R.id.rl_me);
		meTab.setOnClickListener(this);
		takePhotoTab = (RelativeLayout) findViewById(R.id.rl_take_photo);
		takePhotoTab.setOnClickListener(this);
		scanTipDialog = new ScanTipDialog(getContext());
		scanTipDialog.setMessage("随时随地，保单扫一扫\n为您的保险做全面体检");
		// Both dialog buttons only dismiss it.
		scanTipDialog.setOnButtonClickListener(new ScanTipDialog.OkClickListener() {
			@Override
			public void onClick() {
				scanTipDialog.dismiss();
			}

			@Override
			public void onCancel() {
				scanTipDialog.dismiss();
			}
		});
	}

	public void setListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (v == takePhotoTab) {
			AVAnalytics.onEvent(BaseApplication.getInstance(),"拍照1");
			if (scanTipDialog != null)
				scanTipDialog.show();
		} else {
			homeTab.setSelected(false);
			searchTab.setSelected(false);
			communicationTab.setSelected(false);
			meTab.setSelected(false);
			v.setSelected(true);
			// An unmatched id reports position 0.
			int position=0;
			switch (v.getId()) {
			case R.id.rl_home:
				position=0;
				break;
			case R.id.rl_search:
				position=1;
				break;
			case R.id.rl_comunication:
				position=2;
				break;
			case R.id.rl_me:
				position=3;
				break;
			}
			// With no listener set, the selection still changes on screen.
			if (listener != null) {
				listener.onTabSelected(position);
			}
		}
	}

	/**
	 * 根据position选中相应的按钮
	 */
	public void selectTab(int position){
		// Going through performClick runs the same onClick path as a touch, so the listener fires
		// even for a tab that is already selected. Disabled tabs and unknown positions do nothing.
		switch (position) {
		case TAB_HOME:
			if(homeTab.isEnabled())
				homeTab.performClick();
			break;
		case TAB_SEARCH:
			if(searchTab.isEnabled())
				searchTab.performClick();
			break;
		case TAB_COMMUNICATION:
			if(communicationTab.isEnabled())
				communicationTab.performClick();
			break;
		case TAB_ME:
			if(meTab.isEnabled())
				meTab.performClick();
			break;
		default:
			break;
		}
	}
	
	public interface OnTabSelectedListener {
		public void onTabSelected(int index);
	}
}
