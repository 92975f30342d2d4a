/*
 * Shows a list of recommended products for one object id and routes taps either to a
 * needs-assessment web page or to a product detail screen. start packs the title, objId and testId
 * into the Intent, and onCreate reads them back. It then builds the title bar and the views, and
 * initViews ends by starting the ProductApi request. The adapter and onItemClick share the same
 * products list instance, so a tapped position indexes straight into it.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.avos.avoscloud.AVAnalytics;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.RecommendProductAdapter;
import com.velvavex.agent.data.AppDataManager;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.RecommendProductEntity;
import com.velvavex.agent.network.api.ProductApi;
import com.velvavex.agent.manager.UserManager;
import com.velvavex.agent.view.LoadDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * @文件名称: RecommendProductListActivity.java
 * @简要描述: 推荐保险列表页
 */
public class RecommendProductListActivity extends BaseFragmentActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Object id sent with the recommendation request; 0 when the launching Intent lacks it.
     */
    private int objId;
    /**
     * Used only to name the analytics event; defaults to 1 when the Intent lacks it.
     */
    private int testId;
    private ListView listProducts;
    RecommendProductAdapter adapter;
    List<RecommendProductEntity> products;
    LoadDataView loadingView;
    LinearLayout noDataLayout;
    private final Context context = this;

    public static void start(Context context, int objId, String title, int testId) {
        Intent intent = new Intent(context, RecommendProductListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("objId", objId);
        intent.putExtra("testId", testId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_product_list_activity);
        objId = getIntent().getIntExtra("objId", 0);
        testId = getIntent().getIntExtra("testId", 1);
        initData();
    }

    private void initData() {
        initTitleBar();
        initViews();
    }

    private void initViews() {
        loadingView = (LoadDataView) findViewById(R.id.ldv_loading);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        listProducts = (ListView) findViewById(R.id.lv_products);
        products = new ArrayList<>();
        adapter = new RecommendProductAdapter(this, products);
        listProducts.setAdapter(adapter);
        listProducts.setOnItemClickListener(this);
        loadProducts();
    }

    private void loadProducts() {
        // The loading view is shown before the request goes out, so it stays visible while the
        // callback is pending.
        loadingView.show(); loadingView.startLoading();
        String sessionId = AppDataManager.getInstance().getSessionId();
        // The session id and the false flag go straight to ProductApi; the result is handled by
        // LoadRecommendProductsCallback, which is built with this activity.
        ProductApi.getRecommendProducts(sessionId, objId, false, new LoadRecommendProductsCallback(this));
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // getString with a default yields an empty title when the key is absent. The extras bundle
        // itself must exist, which start ensures by putting extras.
        String title = getIntent().getExtras().getString("title", "");
        setTitleText(title);
        setLeftButton(R.drawable.ic_title_back_state, new RecommendBackClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecommendProductEntity entity = products.get(position);
        // Only the first row can carry an assessment link. A first row without one falls through
        // to the type switch like any other row.
        if (position == 0 && entity.getDemUrl() != null) {
            if (UserManager.getInstance().isLoggedIn()) {
                // The event name ends with testId, so each assessment object is counted
                // separately.
                AVAnalytics.onEvent(BaseApplication.getInstance(), "测评对象-" + testId); //上报统计
                String demUrl = entity.getDemUrl();
                // Inserts the user id as a query parameter before the fragment, so "a/b#c" with
                // user id 42 becomes "a/b?userId=42#c". A URL with no '#' or with two of them
                // splits into other than two parts and opens unchanged. "a/b#" also opens
                // unchanged, because split drops the trailing empty piece.
                String[] s = demUrl.split("#");
                if (s.length == 2) {
                    demUrl = s[0] + "?userId=" + UserManager.getInstance().getUser().getUserId() + "#" + s[1];
                }
                openBrowser("需求测评", demUrl, true);
            } else {
                // A logged-out user gets a notice and is sent to login; this method does not open
                // the page afterward.
                showToast("该功能需登录后使用");
                LoginActivity.start(this);
            }
        } else {
            // Type 2 opens the individual detail and type 1 the explosion detail keyed by the
            // "explosionDetailId" extra; any other type does nothing.
            switch (entity.getType()) {
                //个单详情
                case 2:
                    IndividualDetailActivity.start(this, entity.getId());
                    break;
                //爆款详情
                case 1:
                    Intent i = new Intent(context, ExplosionDetailActivity.class);
                    i.putExtra("explosionDetailId", entity.getId());
                    context.startActivity(i);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 打开内置浏览器
     *
     * @param title         标题
     * @param url           地址
     * @param isOpenFastClose 是否直接打开关闭
     */
    private void openBrowser(String title, String url, boolean isOpenFastClose) {
        // Wraps the arguments in a BrowserParamEntity, the single object BrowserActivity.start
        // takes.
        BrowserParamEntity paramEntity = new BrowserParamEntity();
        paramEntity.setTitle(title);
        paramEntity.setUrl(url);
        paramEntity.setOpenFastClose(isOpenFastClose);
        BrowserActivity.start(this, paramEntity);
    }

}
