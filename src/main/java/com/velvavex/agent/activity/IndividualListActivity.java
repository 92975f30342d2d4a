/*
 * Shows a pull-to-refresh list of products filtered by product type and category, and opens the
 * detail page for a tapped row. onCreate reads the filter from intent extras, initViews binds the
 * adapter to an empty list, and loadList fills it from the server. The first load uses the
 * full-screen loading view, while pull-to-refresh reloads use the list's own refresh indicator.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.IndividualProductAdapter;
import com.velvavex.agent.entity.IndividualProductEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.LoadDataView;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class IndividualListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        XListView.XListViewListener {
    private static final String TAG = "IndividualListActivity";

    private XListView listView;

    private LoadDataView loadingView;
    private LinearLayout noDataView;

    private IndividualProductAdapter adapter;

    /**
     * Holds the same rows the adapter shows, because onItemClick indexes into this list and not
     * into the adapter.
     */
    private List<IndividualProductEntity> products;

    /**
     * The query filters, set once from intent extras in onCreate and reused on every refresh.
     */
    private int proType;
    private int categoryId;
    private String title;

    private void initTitleBar() {
        setTitleText(title);
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        initTitleBar();

        loadingView = (LoadDataView) findViewById(R.id.ldv_loading);
        noDataView = (LinearLayout) findViewById(R.id.ll_no_data);

        listView = (XListView) findViewById(R.id.lv_individuals);
        products = new ArrayList<>();
        adapter = new IndividualProductAdapter(this, products);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * The extra keys here must match the ones onCreate reads back.
     */
    public static void startWithCategory(Context fromContext, int proType, int categoryId, String title) {
        Intent intent = new Intent(fromContext, IndividualListActivity.class);
        intent.putExtra("proType", proType);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("title", title);
        fromContext.startActivity(intent);
    }

    /**
     * Delegates with a categoryId of -1.
     */
    public static void start(Context fromContext, int proType, String title) {
        startWithCategory(fromContext, proType, -1, title);
    }

    /**
     * isRefresh decides which indicator gets shown and stopped: the full-screen loading view for
     * the first load, or the list's refresh header for a pull. Both callbacks stop the indicator
     * before doing anything else.
     */
    private void loadList(final boolean isRefresh) {
        if (!isRefresh) {
            loadingView.startLoading();
        }

        AgentApi.getIndividualProducts(proType, categoryId,
                new ResponseCallback<SimpleJsonEntity<List<IndividualProductEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                if (!isRefresh) {
                    loadingView.stopLoading();
                }
                else {
                    listView.stopRefresh();
                }
                Log.e(TAG, "loadIndividualList: " + responseString, throwable);
                showToast("加载失败，请检查您的网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<IndividualProductEntity>> entity) {
                if (!isRefresh) {
                    loadingView.stopLoading();
                }
                else {
                    listView.stopRefresh();
                }
                if (entity != null && entity.getStatus() == 1) {
                    // A missing or empty list only reveals the no-data view and returns, so the
                    // adapter keeps whatever rows it showed before.
                    if (entity.getList() == null || entity.getList().isEmpty()) {
                        noDataView.setVisibility(View.VISIBLE);
                        return;
                    }

                    noDataView.setVisibility(View.INVISIBLE);
                    // The field is replaced together with the adapter data so that the positions
                    // in onItemClick keep pointing at the rows on screen.
                    products = entity.getList();
                    adapter.updateData(products);
                }
                else {
                    showToast("加载失败，请稍后重试");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_list);

        Intent intent = getIntent();
        proType = intent.getIntExtra("proType", 0);
        categoryId = intent.getIntExtra("categoryId", 0);
        title = intent.getStringExtra("title");

        initViews();
        loadList(false);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        // Positions include header views, so they are shifted before indexing products. For
        // example, with one header, position 0 is the header and is ignored, and position 3
        // becomes index 2.
        int hCount = listView.getHeaderViewsCount();
        if (hCount > 0) {
            if (position + 1 <= hCount) {
                // 点击了header
                return;
            }
            else {
                // 点击了内容
                position -= hCount;
            }
        }
        // The tapped product's id is passed to the detail page, which uses its default title.
        String id = products.get(position).getId();
        IndividualDetailActivity.start(this, id);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the whole list with the same filters.
        loadList(true);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
