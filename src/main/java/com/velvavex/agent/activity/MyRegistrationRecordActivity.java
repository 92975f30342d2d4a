/*
 * Shows the user's clinic registration records for one status filter, "1", "2" or "3", which the
 * three tab buttons label as in progress, successful and expired. The launch extra sets the first
 * filter. Every onResume and every tab tap sends the current status to
 * AgentApi.listClinicRegistrations, and a good response replaces the shared records list and hands
 * it to the adapter together with the status. Tapping a row looks up that same records list and
 * opens a detail screen chosen by the record's type, status and process status. initViews must run
 * before setupAdapter and updateTabColors, since both use the views it looks up.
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

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.RegistrationRecordAdapter;
import com.velvavex.agent.entity.RegistrationInsuranceComparisonParamsEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyRegistrationRecordActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "MyRegistrationRecordActivity";

    /**
     * The status string is later passed to Integer.parseInt in updateTabColors, so it must be
     * numeric. Only "1", "2" and "3" highlight a tab.
     */
    public static void start(Context context, String status) {
        Intent intent = new Intent(context, MyRegistrationRecordActivity.class);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * Holds the active filter. It is sent to the server on every load and passed to the adapter
     * with each new list, so tab taps keep both in step.
     */
    private String status = "1";

    private Button cancellationButton;
    private Button successButton;
    private Button underwayButton;

    private View emptyView;
    private ListView listView;

    private RegistrationRecordAdapter adapter;
    /**
     * The list the click handler indexes into. It is replaced wholesale on every successful load
     * so that it matches the adapter's contents.
     */
    private List<RegistrationRecordEntity> records;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration_record_layout);

        // The status is read before setupAdapter runs so the adapter is built with the launch
        // filter rather than the "1" default.
        status = getIntent().getExtras().getString("status");
        setupTitleBar();
        initViews();
        setupAdapter();
        updateTabColors(status);
    }

    @Override
    protected void onResume() {
        // Nothing is loaded in onCreate, so this first onResume does the first fetch. It also
        // refreshes the list whenever the user returns from a detail screen.
        super.onResume();

        // 加载记录
        loadRecords();
    }

    private void setupTitleBar() {
        setTitleText("挂号记录");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position counts header views, so subtracting them turns it back into an
                // index into records.
                RegistrationRecordEntity entity = records.get(position - listView.getHeaderViewsCount());
                // Routes the tap by record type. Types outside 0 to 7 match no case and the tap
                // does nothing.
                switch (entity.getType()) {
                    case 0:
                    case 1:

                        // For types 0 and 1, status 1 opens the standard detail screen with the
                        // whole entity. Any other status opens the customization detail, which
                        // gets only the id and type.
                        if (1 == entity.getStatus()) {
                            RegistrationRecordDetailActivity.start(MyRegistrationRecordActivity.this, entity);
                        } else {
                            RegistrationRecordCustomizationDetailActivity.start(MyRegistrationRecordActivity.this,
                                    entity.getId(), entity.getType());
                        }
                        break;
                    case 2:
                    case 3:

                        // Types 2 and 3 go to the insurance comparison only when status is 2 and
                        // process status is 4 or 0. For example, status 2 with process status 4
                        // opens the comparison, while status 2 with process status 1 falls through
                        // to the standard detail.
                        if ((2 == entity.getStatus() && 4 == entity.getProcessStatus()) ||
                                (2 == entity.getStatus() && 0 == entity.getProcessStatus())) {

                            boolean isProduct2 = false;
                            String type = String.valueOf(entity.getType());

                            // The comparison screen gets the product2 flag set to false, the
                            // registration-record flag set to true, the entity, and the type as a
                            // string, so type 3 becomes "3".
                            RegistrationInsuranceComparisonParamsEntity comparisonParamsEntity = new RegistrationInsuranceComparisonParamsEntity();

                            comparisonParamsEntity.setProduct2(isProduct2);
                            comparisonParamsEntity.setRegistrationRecord(true);
                            comparisonParamsEntity.setEntity(entity);
                            comparisonParamsEntity.setType(type);

                            RegistrationInsuranceComparisonActivity.launch(MyRegistrationRecordActivity.this, comparisonParamsEntity);
                        } else {
                            RegistrationRecordDetailActivity.start(MyRegistrationRecordActivity.this, entity);
                        }
                        break;
                    case 4:
                        // For type 4, status 1 shows the standard detail. Any other status opens
                        // the preliminary underwriting screen by record id.
                        if (1 == entity.getStatus()) {
                            RegistrationRecordDetailActivity.start(MyRegistrationRecordActivity.this, entity);
                        } else {
                            // 初筛详情
                            RegistrationRecordPreliminaryUnderwritingActivity.start(MyRegistrationRecordActivity.this,
                                    entity.getId());
                        }
                        break;
                    case 5:
                    case 6:
                    case 7:
                        RegistrationRecordDetailActivity.start(MyRegistrationRecordActivity.this, entity);
                        break;
                }
            }
        });
        underwayButton = findViewById(R.id.btn_underway);
        underwayButton.setOnClickListener(this);
        successButton = findViewById(R.id.btn_registration_success);
        successButton.setOnClickListener(this);
        cancellationButton = findViewById(R.id.btn_cancellation);
        cancellationButton.setOnClickListener(this);

        emptyView = findViewById(R.id.ll_no_data);
    }

    private void setupAdapter() {
        records = new ArrayList<>();
        adapter = new RegistrationRecordAdapter(this, records, status);
        listView.setAdapter(adapter);
    }

    private void loadRecords() {
        // Both callbacks dismiss this dialog, so it closes whatever the outcome.
        showLoadingDialogWithMessage("正在加载数据...");
        AgentApi.listClinicRegistrations(status, new ResponseCallback<SimpleJsonEntity<List<RegistrationRecordEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<RegistrationRecordEntity>> responseBody) {
                dismissLoadingDialog();
                // The list is replaced only when the body and its list are present and the status
                // is 1. Otherwise the dialog closes and the old rows stay, with no message.
                if (responseBody != null && responseBody.getList() != null && responseBody.getStatus() == 1) {

                    List<RegistrationRecordEntity> entities = responseBody.getList();
                    // An empty list hides the ListView and shows the ll_no_data placeholder, and a
                    // non-empty one swaps them back.
                    if (entities.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    // records is reassigned before the adapter update so that later taps index the
                    // same list the adapter shows. The status is passed along so rows render for
                    // the active tab.
                    records = entities;
                    adapter.updateItems(records, status);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, String msg) {
                // On failure the previous records and adapter contents are left as they were.
                Log.e(TAG, msg, t);
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab turns itself txt_green2 and the other two bg_black3, using the same colors as
        // updateTabColors. It then sets the matching status and reloads, and the new status is
        // sent with that request.
        switch (v.getId()) {
            case R.id.btn_underway:
                underwayButton.setTextColor(getResources().getColor(R.color.txt_green2));
                successButton.setTextColor(getResources().getColor(R.color.bg_black3));
                cancellationButton.setTextColor(getResources().getColor(R.color.bg_black3));
                status = "1";
                // 查询进行中
                loadRecords();
                break;
            case R.id.btn_registration_success:
                underwayButton.setTextColor(getResources().getColor(R.color.bg_black3));
                successButton.setTextColor(getResources().getColor(R.color.txt_green2));
                cancellationButton.setTextColor(getResources().getColor(R.color.bg_black3));
                status = "2";
                // 查询挂号成功
                loadRecords();
                break;
            case R.id.btn_cancellation:
                underwayButton.setTextColor(getResources().getColor(R.color.bg_black3));
                successButton.setTextColor(getResources().getColor(R.color.bg_black3));
                cancellationButton.setTextColor(getResources().getColor(R.color.txt_green2));
                status = "3";
                // 查询已失效
                loadRecords();
                break;
        }
    }

    /**
     * Colors the tabs for the initial status. A number outside 1 to 3 matches no case and leaves
     * the layout's default colors.
     */
    private void updateTabColors(String newStatus) {
        switch (Integer.parseInt(newStatus)) {
            case 1:
                underwayButton.setTextColor(getResources().getColor(R.color.txt_green2));
                successButton.setTextColor(getResources().getColor(R.color.bg_black3));
                cancellationButton.setTextColor(getResources().getColor(R.color.bg_black3));
                break;
            case 2:
                underwayButton.setTextColor(getResources().getColor(R.color.bg_black3));
                successButton.setTextColor(getResources().getColor(R.color.txt_green2));
                cancellationButton.setTextColor(getResources().getColor(R.color.bg_black3));
                break;
            case 3:
                underwayButton.setTextColor(getResources().getColor(R.color.bg_black3));
                successButton.setTextColor(getResources().getColor(R.color.bg_black3));
                cancellationButton.setTextColor(getResources().getColor(R.color.txt_green2));
                break;
        }
    }
}
