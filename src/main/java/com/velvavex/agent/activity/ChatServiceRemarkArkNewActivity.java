/*
 * Shows a user's service notes as a column of inflated rows inside a LinearLayout rather than a
 * ListView. onCreate reads the user id, sets the title, finds the container, starts with an empty
 * notes list, then requests notes from getUserRemarks. A reply with the code "0000" replaces the
 * notes and rebuilds the container through renderRemarks; failures are only logged.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.RemarksAdapter;
import com.velvavex.agent.entity.RemarkTypesEntity;
import com.velvavex.agent.entity.RemarksEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatServiceRemarkArkNewActivity extends BaseFragmentActivity {

    private List<LinearLayout> groupLayouts = new ArrayList<LinearLayout>();
    private LinearLayout remarkContainer;

    private List<RemarkTypesEntity> remarkTypes = new ArrayList<RemarkTypesEntity>();

    private List<RemarksEntity> remarks;
    private RemarksAdapter adapter;

    private String userId;

    protected static final String TAG = "ServiceRemarkActivity";

    /**
     * Clears the container first, so calling this again never duplicates rows; a null list leaves
     * it empty. Each note becomes one row showing its creator, type text, time and remark text.
     * Example: 3 notes give exactly 3 child views.
     */
    private void renderRemarks(ViewGroup parent, List<RemarksEntity> remarks) {
        parent.removeAllViews();
        if (remarks != null) {
            for (int i = 0; i < remarks.size(); i++) {
                // Inflated with no parent, so layout attributes on the row's root are not applied
                // until addView gives it the container's default parameters.
                View v = LayoutInflater.from(this).inflate(R.layout.tag_list_layout_beizhu, null);
                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                TextView tv_fangan = (TextView) v.findViewById(R.id.tv_fangan);
                TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
                TextView tv_remark = (TextView) v.findViewById(R.id.tv_remark);
                tv_name.setText(remarks.get(i).getCreator());
                tv_fangan.setText(remarks.get(i).getRemarkTypeText());
                tv_time.setText(remarks.get(i).getCreateTime());
                tv_remark.setText(remarks.get(i).getRemark());
                parent.addView(v);
            }
        }
    }

    private void initTitleBar() {
        setTitleText("服务备注");
        setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Keeps remarks non-null between onCreate and the reply.
     */
    private void initData() {
        remarks = new ArrayList<>();
    }

    private void initViews() {
        // The container that renderRemarks fills; it must exist before loadRemarks returns.
        remarkContainer = (LinearLayout) findViewById(R.id.ll_new);
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, ChatServiceRemarkArkNewActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    private void loadRemarks() {
        AgentApi.getUserRemarks(userId, new ResponseCallback<SimpleJsonArkEntity<List<RemarksEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonArkEntity<List<RemarksEntity>> result) {
                // Only a non-null list with the code "0000" redraws the container; otherwise it
                // stays empty.
                if (result != null && result.getList() != null && result.getCode().equals("0000")) {
                    remarks = result.getList();
                    renderRemarks(remarkContainer, remarks);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String content) {
                Log.e(TAG, content, throwable);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_service_remark_new);
        // An empty string is used when no userId was supplied.
        userId = getIntent().getExtras().getString("userId", "");
        initTitleBar();
        initViews();
        initData();
        loadRemarks();
    }

    /**
     * Lifecycle hooks only call through; notes load once, in onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
