/*
 * Lists registration records for one user. start passes the user id as an extra, and onCreate
 * reads it, binds an adapter to an empty list and then requests the records from AgentApi. On a
 * response with status 1 and a non-null list, the adapter is given the new list. Any other
 * response, or a failure, leaves the list empty with no message.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.RegistrationRecordAdapter2;
import com.velvavex.agent.entity.ChatRegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatRegistrationRecordActivity extends BaseFragmentActivity {
	/** 列表 */
	private ListView recordList;
	/** 列表适配器 */
	private RegistrationRecordAdapter2 adapter;
	/** 数据源 */
	private List<ChatRegistrationRecordEntity> records;
	/** 用户ID */
	private String userId;
	
	private void loadRecords() {
		AgentApi.getRegistrationRecords(userId, new ResponseCallback<SimpleJsonEntity<List<ChatRegistrationRecordEntity>>>() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ChatRegistrationRecordEntity>> entity) {
				if (entity == null || entity.getList() == null || entity.getStatus() != 1) {
					return;
				}
				// records is replaced by the server's list rather than filled in, so the adapter
				// receives the new list through setRecords.
				records = entity.getList();
				adapter.setRecords(records);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
			}
		});
	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		setTitleText("挂号记录");
		setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	private void initAdapter(){
		records = new ArrayList<ChatRegistrationRecordEntity>();
		// Starts from an empty list so the ListView has an adapter before the request returns.
		adapter = new RegistrationRecordAdapter2(this, records);
		recordList.setAdapter(adapter);
	}
	
	/** 初始化视图 */
	private void initView(){
		recordList = (ListView) findViewById(R.id.listview);
	}
	
	/** 启动一个Activity */
	public static void start(Context context,String userId){
		Intent it = new Intent(context,ChatRegistrationRecordActivity.class);
		it.putExtra("userId", userId);
		context.startActivity(it);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_record);
		// A missing extra yields an empty id through the "" default; getExtras itself must be
		// non-null, which start provides by always putting the extra.
		userId = getIntent().getExtras().getString("userId", "");
		initTitleBar();
		initView();
		// initAdapter needs the ListView found by initView, and must run before loadRecords so
		// that the callback has an adapter.
		initAdapter();
		loadRecords();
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
