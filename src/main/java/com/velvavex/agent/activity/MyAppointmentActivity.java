/*
 * Shows the user's appointments filtered by one of three tabs and opens a detail screen for a
 * tapped row. The statusType field holds the selected filter, which is "0", "1" or "2". onClick
 * sets it, colours the selected tab indigo and the others black, and reloads through
 * loadAppointments. That method calls AgentApi.fetchAppointmentList and shows either the list or
 * the empty view. A separate consult link opens the in-app browser at AppConstants.CONSULT_URL.
 * Item taps read from the appointments field that the last successful load replaced.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.MyAppointmentAdapter;
import com.velvavex.agent.entity.AppointmentEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyAppointmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	private Button underwayButton, offTheStocksButton, cancellationButton;
	private ListView listView;
	private MyAppointmentAdapter adapter;
	private List<AppointmentEntity> appointments;
	private View emptyView;
	private String logTag = MyAppointmentActivity.class.getSimpleName();
	/**
	 * Filter sent with each load; it starts at "0", the value the first tab sets.
	 */
	private String statusType = "0";
	private void initTitleBar() {
		setTitleText("我的预约");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	private void loadAppointments(){
		AgentApi.fetchAppointmentList(statusType, new ResponseCallback<SimpleJsonEntity<List<AppointmentEntity>>>() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,SimpleJsonEntity<List<AppointmentEntity>> response) {
				// Dismisses the dialog shown in onCreate; reloads from the tabs also pass through
				// here.
				dismissLoadingDialog();
				// Any non-null list is accepted. For an empty list the adapter keeps its previous
				// entries and the list view is hidden instead, while appointments already points
				// at the empty list.
				if(response!=null&&response.getList()!=null){
					appointments = response.getList();
					if(appointments.size()>0){
						adapter.setEntities(appointments);
						emptyView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}else{
						emptyView.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
				}else{
					emptyView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String responseBody) {
				// Logs the server body and error before the toast; the current list and empty view
				// stay as they were.
				Log.e(logTag, responseBody, error);
				dismissLoadingDialog();
				showToast("加载失败，请检查网络");
			}
		});
	}

	private void initAdapter() {
		appointments = new ArrayList<>();
		adapter = new MyAppointmentAdapter(this, appointments);
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化所有控件
	 */
	private void initViews() {
		underwayButton = (Button) findViewById(R.id.btn_underway);
		underwayButton.setOnClickListener(this);
		offTheStocksButton = (Button) findViewById(R.id.btn_off_the_stocks);
		offTheStocksButton.setOnClickListener(this);
		cancellationButton = (Button) findViewById(R.id.btn_cancellation);
		cancellationButton.setOnClickListener(this);
		emptyView = findViewById(R.id.ll_no_data);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//position为要跳转的view索引
				int headerCount = listView.getHeaderViewsCount();
				// Maps the list position to a data index past any header views. With one header,
				// position 0 is the header and is ignored, and position 3 becomes index 2.
				int realPosition = position;
				if (headerCount >0) {
					if ((position+1)<=headerCount) {
						return;
					} else {
						realPosition = realPosition - headerCount;
					}
				}
				// Reads from appointments, which the last successful load replaced with the server
				// list.
				AppointmentEntity entity = appointments.get(realPosition);
				AppointmentDetailActivity.launch(MyAppointmentActivity.this, entity);
			}
		});
		findViewById(R.id.to_register_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				BrowserParamEntity params = new BrowserParamEntity();
				params.setUrl(AppConstants.CONSULT_URL);
				params.setTitle("保险咨询");
				BrowserActivity.start2(MyAppointmentActivity.this, params);
			}
		});
	}
	
	public static void start(Context context){
		Intent intent = new Intent(context, MyAppointmentActivity.class);
		context.startActivity(intent);
	}
	

	@Override
	public void onClick(View view) {
		// Each tab sets its own filter value before reloading; a view id not listed here is
		// ignored.
		switch (view.getId()) {
		case R.id.btn_underway:
			underwayButton.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
			offTheStocksButton.setTextColor(getResources().getColor(R.color.bg_black));
			cancellationButton.setTextColor(getResources().getColor(R.color.bg_black));
			statusType="0";
			loadAppointments();
			break;
		case R.id.btn_off_the_stocks:
			underwayButton.setTextColor(getResources().getColor(R.color.bg_black));
			offTheStocksButton.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
			cancellationButton.setTextColor(getResources().getColor(R.color.bg_black));
			statusType="1";
			loadAppointments();
			break;
		case R.id.btn_cancellation:
			underwayButton.setTextColor(getResources().getColor(R.color.bg_black));
			offTheStocksButton.setTextColor(getResources().getColor(R.color.bg_black));
			cancellationButton.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
			statusType="2";
			loadAppointments();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment);
		initTitleBar();
		// The loading dialog is shown only here; loadAppointments dismisses it on both success and
		// failure.
		showLoadingDialogWithMessage("正在加载...");
		initViews();
		// initAdapter must follow initViews because it sets the adapter on the listView that
		// initViews looks up.
		initAdapter();
		loadAppointments();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
