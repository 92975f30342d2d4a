/*
 * Shows the user's followed product analyses as a paged list, fetching pages from
 * AgentApi.getUserEvaluates and opening a chosen report in BrowserActivity. onCreate must run
 * initListView before initAdapter, because the adapter is attached to the list view found there,
 * and then loads page 1 behind a loading dialog. Scrolling to the end advances page and appends
 * the next page, and a failed load-more steps page back so the next scroll asks for it again.
 * onPause sets needRefresh, so every later onResume clears the list and reloads from page 1
 * without the dialog.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.InsuranceProductAttentionAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceProductAnalysisAttentionEntity;
import com.velvavex.agent.entity.InsuranceProductAnalysisAttentionEntity.InsuranceProductAnalysisAttentionListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.custom.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的关注
 */
public class MyAttentionActivity extends BaseFragmentActivity {
	private View emptyView;
	private InsuranceProductAttentionAdapter adapter;
	private List<InsuranceProductAnalysisAttentionListEntity> entities ;
	private XListView listView;
	/**
	 * One-based page index sent to the server; advanced before each load-more request and reset to
	 * 1 on resume.
	 */
	private int page = 1;
	/**
	 * Stays false until the first onPause, so the onResume that follows onCreate does not start a
	 * second load.
	 */
	Boolean needRefresh = false;
	
	/**
	 * 初始化标题栏
	 * */
	private void initTitleBar(){
		setTitleText("我的关注");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}
	/**
	 * 绑定适配器
	 * */
	private void  initAdapter(){
		entities = new ArrayList<InsuranceProductAnalysisAttentionListEntity>();
		adapter = new InsuranceProductAttentionAdapter(this, entities);
		listView.setAdapter(adapter);
	}
	/**
	 * 初始化listview
	 * */
	private void initListView(){
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new XListView.XListViewListener() {//抬起刷新
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
				// The page is advanced before the request is sent; if the request fails, onFailure
				// undoes it, so going from 2 to 3 and failing leaves page at 2.
				page++;
				loadData(true);
			}});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions from the list include header rows. With one header, position 0 is the
				// header and is ignored, and position 3 maps to entity index 2.
				final int headerCount = listView.getHeaderViewsCount();
				int realPosition = position;
				if (headerCount > 0) {
					if (position + 1 <= headerCount) {
						return;
					} else {
						realPosition = position - headerCount;
					}
				}
				// Rows beyond the end of entities get no action.
				if (realPosition >= 0 && realPosition < entities.size()) {
					InsuranceProductAnalysisAttentionListEntity currentItem = entities.get(realPosition);
					// The click is logged with the item's status before the checks. Only status 3,
					// status 4 and the voided case (subscription flag 0, status 1, matching status
					// 4) stop here with a toast. Any other item, or one with no status, opens its
					// report.
					if(currentItem.getStatus() != null){
						UmengEvents.init(MyAttentionActivity.this);
						UmengEvents.onEventWithThreeParams(
								"click_InsAnalysis_MyAttentionPage_FollowList",
								"res_id",String.valueOf(currentItem.getId()),
								"res_name",String.valueOf(currentItem.getUserProductName()),
								"status",String.valueOf(currentItem.getStatus()));
						if(currentItem.getStatus() == 3){
							showToast(" 星河专家正在分析众多产品，请耐心等候");
							return;
						}else if(currentItem.getStatus() == 4){
							showToast("无法分析此产品，请确保产品名称无误");
							return;
						}else if(currentItem.getSubscriptionFlag() == 0 &&
								  currentItem.getStatus() == 1&&
								  currentItem.getMatchingEvaluateStatus() == 4){
							showToast("此分析报告已作废，重新提交让星河专家进行分析吧~");
							return;
						}
					}
					BrowserParamEntity browserParamEntity = new BrowserParamEntity();
					browserParamEntity.setTitle("产品分析报告");
					browserParamEntity.setUrl(currentItem.getEvaluateUrl());
					BrowserActivity.start2(MyAttentionActivity.this, browserParamEntity);
				}
			}
		});
		emptyView = findViewById(R.id.empty_layout);
	}
	public static void start(Context context) {
		Intent intent = new Intent(context, MyAttentionActivity.class);
		context.startActivity(intent);
	}
	private void loadData(final boolean isLoadMore) {
		if(!isLoadMore){
			showLoadingDialog();
		}
		AgentApi.getUserEvaluates(page, new ResponseCallback<SimpleJsonEntity<InsuranceProductAnalysisAttentionEntity>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, String responseString) {
				dismissLoadingDialog();
				listView.stopLoadMore();
				// Only a failed load-more past page 1 rolls back; a failed first load keeps page
				// at 1.
				if (isLoadMore && page > 1) {
					page--;
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					SimpleJsonEntity<InsuranceProductAnalysisAttentionEntity> rspInfo) {
				dismissLoadingDialog();
				listView.stopLoadMore();
				if ( rspInfo != null && rspInfo.getResult() != null && rspInfo.getStatus() == 1) {
					InsuranceProductAnalysisAttentionEntity entity = rspInfo.getResult();
					
					// Once the server reports the last page, load-more stays off until onResume
					// turns it back on.
					if (entity.isLastPage()) {
						listView.setPullLoadEnable(false);
					}
					if(entity.getList()!=null){
						// A first load adopts the server's list as entities, and load-more appends
						// later pages to that same list.
						if(!isLoadMore){
							entities  = entity.getList();
						}else{
							entities.addAll(entity.getList());
						}
					}
					// Either kind of load ends here, and the empty layout replaces the list
					// whenever no entities remain.
					if(null != entities && entities.size() > 0){
						emptyView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}else{
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					adapter.updateData(entities);
				}else if (rspInfo != null) {
					showToast(rspInfo.getMessage());
				}
			}

		});	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_interest);
		initTitleBar();
		initListView();
		initAdapter();
		loadData(false);
		MobclickAgent.onEvent(this, "pageview_InsAnalysis_MyAttentionPage");
	}
	@Override
	protected void onPause() {
		super.onPause();
		needRefresh = true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (needRefresh) {
			// Clearing the list and pushing it to the adapter first removes stale rows.
			// loadData(true) then appends page 1 to the cleared list and shows no dialog.
			entities.clear();
			page = 1;
			listView.setPullLoadEnable(true);
			adapter.updateData(entities);
			loadData(true);
		}
	}
}
