package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.IndividualDetailActivity;
import com.velvavex.agent.activity.ProductDetailActivity;
import com.velvavex.agent.adapter.ProductAddAdapter;
import com.velvavex.agent.entity.PageListResult;
import com.velvavex.agent.entity.ProductEntity;
import com.velvavex.agent.network.ISimpleCallback;
import com.velvavex.agent.network.api.ProductApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一产品类型的产品列表. 点击产品按其类型打开详情: 传统产品, 爆品或个性化产品.
 * simple 为 true 时只列产品, 否则列表上方显示产品数量.
 */
public class ProductListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String ARG_TYPE_ID = "typeId";
    private static final String ARG_SIMPLE = "simple";

    private long typeId;
    private boolean simple;
    private ListView listView;
    private TextView countText;
    private View noDataLayout;
    private ProductAddAdapter adapter;
    private final List<ProductEntity> products = new ArrayList<>();

    public static ProductListFragment newInstance(long typeId, boolean simple) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_TYPE_ID, typeId);
        args.putBoolean(ARG_SIMPLE, simple);
        fragment.setArguments(args);
        return fragment;
    }

    /** 产品类型标识; 须在显示之前设置 */
    public void setTagId(int tagId) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        args.putLong(ARG_TYPE_ID, tagId);
        if (!isAdded()) {
            setArguments(args);
        }
        this.typeId = tagId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            typeId = args.getLong(ARG_TYPE_ID, typeId);
            simple = args.getBoolean(ARG_SIMPLE, false);
        }
        View rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_products);
        countText = (TextView) rootView.findViewById(R.id.tv_product_count);
        noDataLayout = rootView.findViewById(R.id.ll_no_data);
        adapter = new ProductAddAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        countText.setVisibility(View.GONE);
        loadProducts();
        return rootView;
    }

    private void loadProducts() {
        showLoadingDialogWithMessage("正在加载...");
        ProductApi.getProductsByTypeId(typeId, new ISimpleCallback<PageListResult<ProductEntity>>() {
            @Override
            public void onSuccess(PageListResult<ProductEntity> data) {
                dismissLoadingDialog();
                if (getActivity() == null) {
                    return;
                }
                products.clear();
                if (data.getData() != null) {
                    products.addAll(data.getData());
                }
                adapter.setData(products);
                noDataLayout.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
                if (!simple && !products.isEmpty()) {
                    countText.setText("共" + products.size() + "款产品");
                    countText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String errMsg) {
                dismissLoadingDialog();
                if (getActivity() == null) {
                    return;
                }
                showToast("未能加载产品列表");
                noDataLayout.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductEntity product = products.get(position);
        switch (product.getProduct_type()) {
            case ProductEntity.PRODUCT_TYPE_TRADITION:
                ProductDetailActivity.launch(getActivity(), product.getId());
                break;
            case ProductEntity.PRODUCT_TYPE_EXPLOSION:
                ExplosionDetailActivity.launch(getActivity(), product.getId());
                break;
            case ProductEntity.PRODUCT_TYPE_INDIVIDUAL:
                IndividualDetailActivity.start(getActivity(), product.getId());
                break;
            default:
                break;
        }
    }
}
