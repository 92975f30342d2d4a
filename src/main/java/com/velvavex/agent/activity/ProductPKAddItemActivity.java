/*
 * Lists the products that share the type IDs of a given product and lets the user add any of them
 * to the stored comparison list. onCreate reads the source product from the intent, binds the list
 * and its adapter, then loads the products. The loaded list serves both as the adapter's data and
 * as the lookup for tapped positions. A tap adds the product to ProductCompare unless its ID is
 * already there, first copying the source product's type name onto it.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ProductAddAdapter;
import com.velvavex.agent.entity.PageListResult;
import com.velvavex.agent.entity.ProductEntity;
import com.velvavex.agent.network.ISimpleCallback;
import com.velvavex.agent.network.api.ProductApi;
import com.velvavex.agent.storage.ProductCompare;

import java.util.ArrayList;
import java.util.List;

/**
 * PK产品页面：增加产品
 */
public class ProductPKAddItemActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

    /**
     * LOG
     */
    private static final String TAG = ProductPKAddItemActivity.class.getSimpleName();

    /**
     * 产品列表
     */
    private ListView productList;

    /**
     * 产品适配器
     */
    ProductAddAdapter adapter;

    /**
     * 产品数据集合
     */
    List<ProductEntity> products;

    /**
     * 待增加的产品
     */
    private ProductEntity product;

    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_pk_add_item_activity);
        // Must be non-null: loadProducts reads its type IDs and onItemClick reads its type name.
        product = (ProductEntity) getIntent().getSerializableExtra("ProductEntity");
        products = new ArrayList<>();
        initViews();
        loadProducts();
    }

    /**
     * 初始化
     */
    private void initViews() {
        initTitle();
        productList = (ListView) findViewById(R.id.lv_products);
        adapter = new ProductAddAdapter(context);
        productList.setFastScrollEnabled(false);
        productList.setOnItemClickListener(this);
        productList.setAdapter(adapter);
    }

    /**
     * 加载产品
     */
    private void loadProducts() {
        showLoadingDialogWithMessage("正在加载...");
        ProductApi.getProductsByTypeIds(product.getTypeIds(), new ISimpleCallback<PageListResult<ProductEntity>>() {
            @Override
            public void onSuccess(PageListResult<ProductEntity> data) {
                dismissLoadingDialog();
                products.clear();
                // The list is replaced rather than appended, so repeated loads do not duplicate
                // rows.
                products.addAll(data.getData());
                adapter.setData(products);
            }

            @Override
            public void onFail(String errMsg) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        setTitleText("添加产品");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductEntity product = products.get(position);
        // Duplicates are checked by product ID. An existing entry is left unchanged and only a
        // toast is shown.
        if (!ProductCompare.contains(product.getId())) {
            // The added product takes the source product's type name, since it was found through
            // that product's type IDs.
            product.setTypeName(this.product.getTypeName());
            ProductCompare.add(product);
            showToast("添加成功");
        } else {
            showToast("已添加");
        }
    }

    /**
     * 创建Intent
     *
     * @param context Context
     * @return Intent
     */
    public static Intent createIntent(Context context, ProductEntity data) {
        // The extra key matches the one onCreate reads.
        Intent intent = new Intent(context, ProductPKAddItemActivity.class);
        intent.putExtra("ProductEntity", data);
        return intent;
    }
}
