/*
 * Lists consult records for one user, following the same flow as the registration record screen.
 * start passes the user id as an extra, and onCreate reads it, binds a ConsultRecordsAdapter to an
 * empty list and then calls AgentApi.getConsultRecords. Its responses arrive as
 * SimpleJsonArkEntity, where success is the code string "0000" rather than status 1. A failure or
 * any other code leaves the list empty with no message.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ConsultRecordsAdapter;
import com.velvavex.agent.entity.ConsultRecordsEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatRegistrationRecordArkActivity extends BaseFragmentActivity {
	/** 列表 */
	private ListView recordList;
	/** 列表适配器 */
	private ConsultRecordsAdapter adapter;
	/** 数据源 */
	private List<ConsultRecordsEntity> records;
	/** 用户ID */
	private String userId;

	private void loadRecords() {
		AgentApi.getConsultRecords(userId, new ResponseCallback<SimpleJsonArkEntity<List<ConsultRecordsEntity>>>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<ConsultRecordsEntity>> entity) {
				// Success here means a code equal to "0000"; together with a non-null list, this
				// is the only case that updates the screen.
				if (entity == null || entity.getList() == null || !entity.getCode().equals("0000")) {
					return;
				}
				// The field is replaced with the server's list and then handed to the adapter.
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
		setTitleText("咨询记录");
		setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initAdapter() {
		records = new ArrayList<ConsultRecordsEntity>();
		// Starts from an empty list so the ListView is bound before the request returns.
		adapter = new ConsultRecordsAdapter(this, records);
		recordList.setAdapter(adapter);
	}

	/** 初始化视图 */
	private void initView() {
		recordList = (ListView) findViewById(R.id.listview);
	}

	/** 启动一个Activity */
	public static void start(Context context, String userId) {
		Intent it = new Intent(context, ChatRegistrationRecordArkActivity.class);
		it.putExtra("userId", userId);
		context.startActivity(it);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the registration record layout, so the list is found under the same listview id.
		setContentView(R.layout.activity_registration_record);
		// A missing extra yields an empty id through the "" default; start always puts the extra,
		// so getExtras is non-null on that path.
		userId = getIntent().getExtras().getString("userId", "");
		initTitleBar();
		initView();
		// initView must run first so the adapter can be set on the ListView, and loadRecords last
		// so its callback finds an adapter.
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
