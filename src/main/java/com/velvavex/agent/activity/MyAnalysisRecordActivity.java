/*
 * Lists the current user's product analysis records and opens a finished report in the in-app
 * browser. onCreate sets up the title bar and an empty list bound to AnalysisRecordAdapter.
 * loadRecords then fetches the records with AgentApi.getOwnEvaluateList and puts the result into
 * both the records field and the adapter. Item taps read from records, so the field and the
 * adapter hold the same list.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.AnalysisRecordAdapter;
import com.velvavex.agent.entity.AnalysisRecordEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 我的分析记录
 */
public class MyAnalysisRecordActivity extends BaseFragmentActivity {
	private ListView listView;
	private List<AnalysisRecordEntity> records;
	private AnalysisRecordAdapter adapter;
	private View emptyView;
	
	private void initListView() {
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tap position indexes records directly, since no header views are added to
				// this list.
				AnalysisRecordEntity entity = records.get(position);
				// Statuses 0, 2 and 3 only show a waiting toast, 1 opens the report with sharing
				// enabled, and 4 shows a voided toast; any other status does nothing.
				if (entity.getStatus() == 0 || entity.getStatus() == 3 || entity.getStatus() == 2) {
					showToast("您提交的产品还没有出分析报告，请耐心等待");
				} else if (entity.getStatus() == 1) {
					BrowserParamEntity params = new BrowserParamEntity();
					params.setTitle("产品分析报告");
					params.setUrl(entity.getEvaluateUrl());
					params.setShareUrl(entity.getEvaluateUrl());
					params.setShareTitle(entity.getShareTitle());
					params.setShareImgUrl(entity.getShareIcon());
					params.setShareComment(entity.getShareMsg());
					params.setNeedShare(true);
					params.setOpenFastClose(true);
					BrowserActivity.start2(MyAnalysisRecordActivity.this, params);
				} else if(entity.getStatus() == 4){
					showToast("产品名称无效，已作废");
				}
			}
		});
		
		emptyView = findViewById(R.id.no_data);
		records = new ArrayList<>();
		adapter = new AnalysisRecordAdapter(this, records);
		listView.setAdapter(adapter);
	}
	
	private void initTitleBar() {
		setTitleText("我的分析记录");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAnalysisRecordActivity.this.onBackPressed();
			}
		});
	}

	public static void start(Context context){
		Intent intent = new Intent(context, MyAnalysisRecordActivity.class);
		context.startActivity(intent);
	}
	
	private void loadRecords(){
		AgentApi.getOwnEvaluateList(new ResponseCallback<SimpleJsonEntity<List<AnalysisRecordEntity>>>() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,SimpleJsonEntity<List<AnalysisRecordEntity>> response) {
				// The list is shown only for status 1 with a non-empty list; an empty list, a null
				// response, a null list or another status shows the empty view instead.
				if(response!=null&&response.getList()!=null&&response.getStatus()==1){
					records = response.getList();
					if(records.size()<1){
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}else{
						emptyView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
					adapter.updateData(records);
				}else{
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String responseBody) {
				// On a network failure only a toast appears; the list and empty view keep whatever
				// visibility they had.
				showToast("加载失败，请检查网络");
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_analysis_record);
		initTitleBar();
		initListView();
		// loadRecords must follow initListView because its callback uses emptyView, listView and
		// adapter.
		loadRecords();
	}
}
