/*
 * Lists the teammates of one member. start packs two ids and a nickname into the intent. onCreate
 * reads the ids, builds a header whose text depends on the nickname, attaches an adapter over an
 * empty list, and requests the list with 2 as the first argument. On a status-1 response, the
 * teammates field and the adapter both take the server list. Tapping a row opens the teammate
 * detail screen with that row's mktUserId.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.GuardiansTeammateAdapter;
import com.velvavex.agent.entity.GuardiansTeammateEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 守护者的小队列表
 */
public class GuardiansHisTeammateActivity extends BaseFragmentActivity {

    private View headerView;
    private ListView listView;
    private List<GuardiansTeammateEntity> teammates;
    private GuardiansTeammateAdapter adapter;
    private String userUserId;
    private String mktUserId;

    private void initTitle(){
        setTitleText("TA的队友");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initAdapter(){
        teammates = new ArrayList<GuardiansTeammateEntity>();
        adapter = new GuardiansTeammateAdapter(this, teammates);
        listView.setAdapter(adapter);
    }

    private void initViews(){
        listView = (ListView) findViewById(R.id.listview);
        headerView = LayoutInflater.from(this).inflate(R.layout.guardians_his_teammate_header, null);
        TextView hintView = (TextView) headerView.findViewById(R.id.hint);
        // A null or empty nickname extra falls back to a fixed anonymous text.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("nickname"))){
            hintView.setText(getIntent().getStringExtra("nickname") + "的队友");
        }else {
            hintView.setText("匿名队友的队友");
        }
        // Adding a header makes the list's positions count it as row 0, which the click handler
        // undoes.
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions include header rows, so they are shifted back by the header count.
                // With one header, a tap at position 0 hits the header and returns, and position 3
                // maps to teammates index 2.
                int headerCount = listView.getHeaderViewsCount();
                if (headerCount > 0){
                    if (position + 1 <= headerCount){
                        return;
                    }
                    position = position - headerCount;
                }
                // teammates is kept equal to the adapter's list by loadTeammates, so the entity
                // opened matches the row shown.
                GuardiansTeammateEntity teammate = teammates.get(position);
                GuardiansTeammateDetailActivity.start(GuardiansHisTeammateActivity.this, teammate.getMktUserId());
            }
        });
    }

    public static void start(Context context, String userUserId, String mktUserId, String nickname){
        Intent intent = new Intent(context, GuardiansHisTeammateActivity.class);
        intent.putExtra("userUserId", userUserId);
        intent.putExtra("mktUserId", mktUserId);
        intent.putExtra("nickname", nickname);
        context.startActivity(intent);
    }

    private void loadTeammates(){
        /** 2：TA的队友 */
        AgentApi.getTeamMateList(2, userUserId, mktUserId, new ResponseCallback<SimpleJsonEntity<List<GuardiansTeammateEntity>>>() {
            @Override
            public void onSuccess(int httpCode, Header[] headers, SimpleJsonEntity<List<GuardiansTeammateEntity>> response) {
                if (response == null || response.getList() == null) return;
                if (response.getStatus() != 1) return;
                teammates = response.getList();
                adapter.updateData(teammates);
            }

            @Override
            public void onFailure(int httpCode, Header[] headers, Throwable error, String responseBody) {

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardians_his_teammate);
        userUserId = getIntent().getStringExtra("userUserId");
        mktUserId = getIntent().getStringExtra("mktUserId");
        initTitle();
        // initViews must run before initAdapter, since setAdapter needs listView and the header is
        // added before the adapter is set.
        initViews();
        initAdapter();
        loadTeammates();
    }
}
