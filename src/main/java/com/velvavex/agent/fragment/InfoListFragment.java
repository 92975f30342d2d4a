/*
 * Shows a pull-to-refresh list of info entries and opens a detail screen for the tapped entry.
 * Becoming visible with an empty adapter clears the shared infos list and starts the list view's
 * auto-refresh after a short delay; onRefresh fetches the info list and replaces infos. The
 * adapter holds the same infos list, so every change to it is followed by notifyDataSetChanged.
 * The loading animation starts in onResume and is hidden once the fetch returns, whether it
 * succeeds or fails.
 */
package com.velvavex.agent.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.InfoDetailActivity;
import com.velvavex.agent.adapter.InfoAdapter;
import com.velvavex.agent.entity.InfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

public class InfoListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private XListView listView;
	private InfoAdapter adapter;
	private ImageView loadingImage;

	/**
	 * Backing list shared by reference with the adapter, so it is cleared and refilled in place,
	 * never reassigned.
	 */
	private ArrayList<InfoEntity> infos = new ArrayList<>();

	private void resetList() {
		infos.clear();
		// The list view's auto-refresh runs 500 ms later; the adapter is told about the cleared
		// list right away.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.autoRefresh();
			}
		}, 500);
		adapter.notifyDataSetChanged();
	}

	private void initViews(View view) {
		listView = (XListView) view.findViewById(R.id.listview);
		adapter = new InfoAdapter(getActivity(), infos);
		listView.setAdapter(adapter);
		listView.setFastScrollEnabled(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

		loadingImage = (ImageView) view.findViewById(R.id.detail_loading);
	}

	/**
	 * Inflating with a null parent means the layout's root layout parameters are not applied from
	 * a container.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewInfo = LayoutInflater.from(getActivity()).inflate(R.layout.info_list, null);

		initViews(viewInfo);

		return viewInfo;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A null listView means onCreateView has not run yet, so a visibility change before then
		// loads nothing.
		if (isVisibleToUser && listView != null) {
			if (adapter.isEmpty()) {
				resetList();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// 注意要排除ListView的Header
		int headCount = listView.getHeaderViewsCount();
		if (headCount > 0) {
			// Header rows occupy the first positions. With one header, position 0 is ignored and
			// position 3 maps to infos index 2.
			if (position + 1 <= headCount) {
				return;
			} else {
				position -= headCount;
			}
		}
		InfoEntity infoEntity = infos.get(position);
		Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
		intent.putExtra("url", infoEntity.getUrl());
		intent.putExtra("shareTitle", infoEntity.getTitle());
		intent.putExtra("shareDesc", infoEntity.getBrief());
		intent.putExtra("shareImg", infoEntity.getCoverUrl());
		startActivity(intent);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		AgentApi.fetchInfoList(new ResponseCallback<SimpleJsonEntity<List<InfoEntity>>>() {
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable error, String responseString) {
				loadingImage.setVisibility(View.GONE);
				listView.stopRefresh();
				// The toast needs an attached activity and is shown only when the error has a
				// message; refresh is stopped either way.
				if (getActivity() != null && error != null && error.getMessage() != null) {
					showToast("请检查您的网络");
				}
			}

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, SimpleJsonEntity<List<InfoEntity>> response) {
				loadingImage.setVisibility(View.GONE);
				listView.stopRefresh();
				listView.setTag(1);
				infos.clear();
				// A missing list still leaves infos cleared, so the list shows empty.
				if (response.getList() != null) {
					infos.addAll(response.getList());
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		((AnimationDrawable) loadingImage.getDrawable()).start();
	}
}
