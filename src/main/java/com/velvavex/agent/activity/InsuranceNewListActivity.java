package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.InsuranceListAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.NewListEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 保险大全的分类列表: 重疾, 意外, 医疗, 寿险. The category label the caller passes is the title and
 * picks the list the server is asked for; pages of 10 load as the list is scrolled to its end.
 */
public class InsuranceNewListActivity extends BaseFragmentActivity {

    private static final String EXTRA_CATEGORY = "category";
    private static final int PAGE_SIZE = 10;

    private XListView listView;
    private View emptyView;
    private InsuranceListAdapter adapter;
    private List<NewListEntity> insurances = new ArrayList<NewListEntity>();
    private String category;
    private int pageNum = 0;

    public static void start(Context context, String category) {
        Intent intent = new Intent(context, InsuranceNewListActivity.class);
        intent.putExtra(EXTRA_CATEGORY, category);
        context.startActivity(intent);
    }

    public static void open(Context context, String category) {
        start(context, category);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_new_list);
        category = getIntent().getStringExtra(EXTRA_CATEGORY);
        setTitleText(category);
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyView = findViewById(R.id.empty_layout);
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                loadInsurances(true);
            }
        });
        adapter = new InsuranceListAdapter(this, insurances);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows come first in the list's positions.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= insurances.size()) {
                    return;
                }
                // The product page needs a logged-in user, as on the insurance collection page.
                if (LoginCache.getInstance().isLoggedIn()) {
                    BrowserParamEntity entity = new BrowserParamEntity();
                    entity.setUrl(insurances.get(index).getDetailUrl());
                    entity.setTitle(insurances.get(index).getGoodsName());
                    BrowserActivity.start2(InsuranceNewListActivity.this, entity);
                } else {
                    MsgCodeLoginActivity.start8(InsuranceNewListActivity.this);
                }
            }
        });
        showLoadingDialog();
        loadInsurances(false);
    }

    private void loadInsurances(final boolean isAppend) {
        NewListEntity params = new NewListEntity();
        params.setPageNum(pageNum);
        params.setPageSize(PAGE_SIZE);
        ResponseCallback<SimpleJsonArkEntity<List<NewListEntity>>> callback = new ResponseCallback<SimpleJsonArkEntity<List<NewListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<NewListEntity>> response) {
                dismissLoadingDialog();
                listView.stopLoadMore();
                if (response == null || response.getData() == null || !"0000".equals(response.getCode())) {
                    if (isAppend) {
                        pageNum--;
                    }
                    showEmptyWhenNoRows();
                    return;
                }
                // A page shorter than PAGE_SIZE is the last one.
                listView.setPullLoadEnable(response.getData().size() >= PAGE_SIZE);
                if (!isAppend) {
                    insurances.clear();
                }
                insurances.addAll(response.getData());
                adapter.updateList(insurances);
                showEmptyWhenNoRows();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                if (isAppend) {
                    pageNum--;
                }
                dismissLoadingDialog();
                listView.stopLoadMore();
                showEmptyWhenNoRows();
            }
        };
        if ("重疾".equals(category)) {
            AgentApi.queryMajorInsurance(params, callback);
        } else if ("意外".equals(category)) {
            AgentApi.queryAccidentInsurance(params, callback);
        } else if ("医疗".equals(category)) {
            AgentApi.queryMedicalInsurance(params, callback);
        } else if ("寿险".equals(category)) {
            AgentApi.queryLifeInsurance(params, callback);
        } else {
            AgentApi.queryAllInsurance(params, callback);
        }
    }

    private void showEmptyWhenNoRows() {
        emptyView.setVisibility(insurances.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(insurances.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
