/*
 * Shows one teammate's detail: a header with join date, subscribe time and order count, above a
 * list of that teammate's orders. The teammate id arrives as the "mktUserId" extra set by start,
 * and loadDetail sends it to the server once after the views and adapter exist. A successful reply
 * fills the header texts and replaces the order list in the adapter.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.GuardiansTeammateOrderAdapter;
import com.velvavex.agent.entity.GuardiansTeammateDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 守护神队友详情
 */
public class GuardiansTeammateDetailActivity extends BaseFragmentActivity {
    private ListView listView;
    private View listLayout;
    private View headerView;

    private TextView joinDateView;
    private TextView attentionTimeView;
    private TextView orderCountView;

    private GuardiansTeammateOrderAdapter adapter;
    private List<GuardiansTeammateDetailEntity.OrderListEntivy> orders;

    private String marketUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardians_teammate_detail);
        // The key must match the one used in start; without it marketUserId is null and is still
        // sent as is.
        marketUserId = getIntent().getStringExtra("mktUserId");
        initTitleBar();
        initViews();
        initAdapter();
        // Runs after initViews and initAdapter because the callback writes to the header views and
        // the adapter.
        loadDetail();
    }

    private void loadDetail() {
        AgentApi.getGuardianTeammateDetail(marketUserId, new ResponseCallback<SimpleJsonEntity<GuardiansTeammateDetailEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<GuardiansTeammateDetailEntity> responseJson) {
                // A null reply or null result leaves the header and list untouched.
                if (responseJson == null || responseJson.getResult() == null) {
                    return;
                }
                if (responseJson.getStatus() == 1) {
                    GuardiansTeammateDetailEntity entity = responseJson.getResult();
                    joinDateView.setText(entity.getLvlEstablishTime());
                    attentionTimeView.setText(entity.getSubscribeTime());
                    // A tab separates the label from the number, e.g. an order count of 4 shows as
                    // "下单\t4".
                    orderCountView.setText("下单\t" + entity.getOrderCount());
                    // The order list from the reply replaces the empty list the adapter was built
                    // with.
                    orders = entity.getOrderList();
                    adapter.setOrders(orders);
                }
            }

            // Failures are ignored with no message to the user.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable responseString, String message) {

            }
        });
    }


    private void initTitleBar() {
        setTitleText("队友详情");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initAdapter() {
        orders = new ArrayList<>();
        adapter = new GuardiansTeammateOrderAdapter(this, orders);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        listLayout = findViewById(R.id.list_layout);
        headerView = LayoutInflater.from(this).inflate(R.layout.guardians_teammate_detail_header, null);

        joinDateView = (TextView) headerView.findViewById(R.id.join_date);
        attentionTimeView = (TextView) headerView.findViewById(R.id.attention_time);
        orderCountView = (TextView) headerView.findViewById(R.id.order_count);

        // Added before initAdapter calls setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);

    }

    /**
     * Starts the detail screen for the given teammate id, stored under the key onCreate reads
     * back.
     */
    public static void start(Context context, String marketUserId) {
        Intent intent = new Intent(context, GuardiansTeammateDetailActivity.class);
        intent.putExtra("mktUserId", marketUserId);
        context.startActivity(intent);
    }
}
