/*
 * Lists the user's saved insurance products, fetched from the server each time the page resumes or
 * becomes visible. The products field is shared by the item-click handler, the edit toggle and the
 * clear action, and loadFavorites replaces it with the server's list before handing it to the
 * adapter. Edit mode is driven by the host activity's right title button; it shows the clear-all
 * bar and passes an editing flag to the adapter. Clearing all favourites leaves edit mode and
 * switches to the empty-state layout, and tapping a product opens one of two detail screens
 * depending on its product type.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BaseFragmentActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.InsuranceOptimizationNewActivity;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.adapter.FavoriteProductAdapter;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 收藏保险Fragment
 */

public class FavoriteProductListFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "FavoriteProductListFragment";

    private View rootView;
    private FavoriteProductListFragment self;

    /**
     * After a successful load exactly one of these is visible: the list when it has items, the
     * empty-state view otherwise.
     */
    private View noDataLayout, dataLayout;
    private ListView listView;
    private FavoriteProductAdapter adapter;
    private List<ProductDetailEntity> products;
    private View clearAllLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favorite_product_list, container, false);
        initViews();
        initAdapter();
        setupEditAction();
        return rootView;
    }

    private void initViews() {
        listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows first. With one header, position 0 is the
                // header and is ignored, and position 3 maps to products index 2.
                int offset = listView.getHeaderViewsCount();
                if (offset > 0) {
                    if (position + 1 <= offset) {
                        return;
                    }
                    position -= offset;
                }
                ProductDetailEntity entity = products.get(position);
                // Type 1 products open by id in ExplosionDetailActivity; every other type passes
                // the whole entity to ProductDetailPageActivity.
                if (entity.getProductType() == 1) {
                    ExplosionDetailActivity.launch(getActivity(), entity.getProductId());
                } else {
                    ProductDetailPageActivity.startWithProduct(getActivity(), entity);
                }
            }
        });
        clearAllLayout = rootView.findViewById(R.id.ll_clear_all);
        clearAllLayout.setOnClickListener(this);
        dataLayout = rootView.findViewById(R.id.ll_data);
        noDataLayout = rootView.findViewById(R.id.ll_no_data);
        rootView.findViewById(R.id.to_medicine_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsuranceOptimizationNewActivity.start(getActivity());
                // Records this analytics event key on each tap of the shortcut.
                MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_InsProducts");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so favourites changed on other screens appear when the
        // user returns.
        loadFavorites();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initAdapter() {
        // The list starts empty so the adapter has data before the first response; loadFavorites
        // later swaps in the server's list.
        products = new ArrayList<>();
        adapter = new FavoriteProductAdapter(getActivity(), products);
        listView.setAdapter(adapter);
    }

    /**
     * 设置右上角编辑功能
     */
    private boolean editing = false;

    private void setupEditAction() {
        // The cast assumes the host extends BaseFragmentActivity. The title button is set again on
        // each call, which is why setUserVisibleHint calls this method whenever the page is shown.
        final BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        activity.setRightTextButton("编辑", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no products a tap does nothing, so edit mode can only be entered while
                // there is something to edit. Each tap flips the title text, the clear-all bar and
                // the adapter's editing flag together.
                if (products != null && products.size() > 0) {
                    if (editing) {
                        activity.setRightTextHtml("编辑");
                        editing = false;
                        clearAllLayout.setVisibility(View.GONE);
                    } else {
                        activity.setRightTextHtml("取消");
                        editing = true;
                        clearAllLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.updateItems(products, editing);
                }

            }
        });

    }

    /**
     * 从服务器端获取收藏列表
     */
    private void loadFavorites() {
        // 请求获得产品列表
        AgentApi.listFavors(1,
                new ResponseCallback<SimpleJsonEntity<List<ProductDetailEntity>>>() {
                    // On failure the code only logs and shows a toast; the previous list and
                    // layouts stay as they were.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                        Log.e(TAG, responseString, throwable);
                        showToast("加载失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ProductDetailEntity>> entity) {
                        // A response without status 1 or without a list is ignored, leaving the
                        // screen unchanged. The current editing flag is passed along, so a reload
                        // during edit mode keeps the adapter in that mode.
                        if (entity != null && entity.getList() != null && entity.getStatus() == 1) {
                            products = entity.getList();
                            if (products.size() > 0) {
                                dataLayout.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                            } else {
                                dataLayout.setVisibility(View.GONE);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                            adapter.updateItems(products, editing);
                        }
                    }
                });
    }

    /**
     * 清空收藏
     */
    private void clearFavorites() {
        // On failure the error is only logged, with no toast, and the list is left as it was.
        AgentApi.cancelAllFavors(1, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
                // On success the server's message is shown, the local list is emptied, edit mode
                // is left and the title goes back to 编辑, matching what the toggle does when it
                // leaves edit mode.
                if (entity.getStatus() == 1) { //成功
                    showToast(entity.getMessage());
                    products.clear();
                    editing = false;
                    adapter.updateItems(products, editing);

                    ((BaseFragmentActivity) getActivity()).setRightTextHtml("编辑");
                    clearAllLayout.setVisibility(View.GONE);
                    dataLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the clear-all bar is routed here; other ids are ignored.
        switch (v.getId()) {
            case R.id.ll_clear_all:
                clearFavorites();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs when this page is shown to the user. The title button is rebound only while a host
        // is attached, but the list reloads either way.
        if (isVisibleToUser) {
            if (attachedActivity != null) {
                setupEditAction();
            }
            loadFavorites();
        }
    }
}
