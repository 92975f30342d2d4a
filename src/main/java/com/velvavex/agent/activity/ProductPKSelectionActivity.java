/*
 * Lets the user pick two products from the stored comparison list and compare them, and also
 * manage that list. The list is reloaded from ProductCompare on every resume, and the chosen
 * product IDs live in an insertion-ordered map. Item taps update that map and the compare button,
 * and updateSelectedCount writes the count into the title. Browse mode allows at most two
 * selections, while edit mode allows any number so they can be deleted together. Compare sends the
 * first two selected IDs to the server and opens ProductPKActivity with the returned left and
 * right products.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ProductSelectAdapter;
import com.velvavex.agent.entity.ProductBiyibiResult;
import com.velvavex.agent.entity.ProductEntity;
import com.velvavex.agent.network.ISimpleCallback;
import com.velvavex.agent.network.api.ProductApi;
import com.velvavex.agent.storage.ProductCompare;
import com.velvavex.agent.util.LogUtil2;
import com.velvavex.agent.view.ProductBiyiBiViewItem;
import com.velvavex.agent.view.custom.ConfirmDialog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 保险PK(对比)产品选择页面
 */
public class ProductPKSelectionActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * LOG TAG
     */
    private static final String TAG = ProductPKSelectionActivity.class.getSimpleName();

    /**
     * PK状态
     */
    private static final int MODE_BROWSE = 0;

    /**
     * 编辑状态
     */
    private static final int MODE_EDIT = 1;


    /**
     * 结果列表
     */
    private ListView listView;

    /**
     * 删除操作按钮
     */
    private TextView deleteButton;

    /**
     * 清空操作按钮
     */
    private TextView cleanButton;

    /**
     * 完成操作按钮
     */
    private TextView finishButton;

    /**
     * 编辑操作按钮
     */
    private TextView editButton;

    /**
     * 添加操作按钮
     */
    private TextView addButton;

    /**
     * 编辑布局
     */
    private LinearLayout editLayout;

    /**
     * 适配器
     */
    ProductSelectAdapter adapter;

    /**
     * 对比产品
     */
    Button compareButton;

    /**
     * 比一比的项
     */
    List<ProductEntity> products;

    /**
     * 产品
     */
    private ProductEntity product;

    /**
     * 当前查看的产品ID
     */
    private String productId;

    /**
     * 第一次进入页面
     */
    private boolean firstResume = true;

    /**
     * 已选择的项
     */
    LinkedHashMap<String, Boolean> selected = new LinkedHashMap<>();

    /**
     * 当前编辑模式
     */
    int mode = MODE_BROWSE;

    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_biyibi_activity);
        product = (ProductEntity) getIntent().getSerializableExtra("ProductEntity");
        // The product must be passed in: its ID is preselected on the first resume, and the
        // product itself is handed to the add screen.
        productId = product.getId();
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        initTitle();
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        deleteButton = (TextView) findViewById(R.id.del_btn);
        deleteButton.setOnClickListener(this);
        cleanButton = (TextView) findViewById(R.id.clean_btn);
        cleanButton.setOnClickListener(this);
        finishButton = (TextView) findViewById(R.id.finish_btn);
        finishButton.setOnClickListener(this);
        editButton = (TextView) findViewById(R.id.edit_btn);
        editButton.setOnClickListener(this);
        addButton = (TextView) findViewById(R.id.add_btn);
        addButton.setOnClickListener(this);
        compareButton = (Button) findViewById(R.id.biyibi_btn);
        compareButton.setEnabled(false);
        compareButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.result_listview);
        listView.setOnItemClickListener(this);
        adapter = new ProductSelectAdapter(context);
        listView.setAdapter(adapter);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        setTitleText("对比PK");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloaded on every resume, so products added on the add screen appear when returning
            // here. An IllegalStateException from storage is logged and the previous list is kept.
            products = ProductCompare.getAll();
            adapter.setData(products);
        } catch (IllegalStateException e) {
            LogUtil2.error(TAG, "onResume: " + e.getMessage(), e);
        }
        // The launching product is preselected only on the first resume, and only if it is already
        // in the stored list. Later resumes keep the user's own selection.
        if (firstResume) {
            firstResume = false;
            String currentId = findCurrentProductId();
            if (!currentId.isEmpty()) {
                selected.put(currentId, true);
            }
        }
        // Replaces the "对比PK" title with the selected/total count, for example 已选择1/3.
        updateSelectedCount();
    }

    /**
     * 在PK列表中找到当前ProductId
     */
    private String findCurrentProductId() {
        for (int index = 0; index < products.size(); index++) {
            if (products.get(index).getId().equals(productId)) {
                return products.get(index).getId();
            }
        }
        // An empty string signals that the launching product is not in the list.
        return "";
    }

    /**
     * 创建Intent
     *
     * @param context Context
     */
    public static Intent createIntent(Context context, ProductEntity product) {
        Intent intent = new Intent(context, ProductPKSelectionActivity.class);
        intent.putExtra("ProductEntity", product);
        return intent;
    }

    /**
     * 编辑模式
     */
    private void setMode(int mode) {
        // Browse mode hides the edit actions and shows the edit and add buttons. Edit mode only
        // swaps the edit button for the edit actions, leaving the add button's visibility as it
        // was.
        switch (mode) {
            case MODE_BROWSE:
                editLayout.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.VISIBLE);
                break;
            case MODE_EDIT:
                editButton.setVisibility(View.GONE);
                editLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.biyibi_btn:
                AVAnalytics.onEvent(BaseApplication.getInstance(), "pk2");
                // The map keeps insertion order, so the first selected product becomes the left
                // side and the second becomes the right. Any further entries left over from edit
                // mode are ignored.
                Iterator<String> iterator = selected.keySet().iterator();
                String leftId;
                if (iterator.hasNext()) {
                    leftId = iterator.next();
                } else {
                    leftId = null;
                }
                String rightId;
                if (iterator.hasNext()) {
                    rightId = iterator.next();
                } else {
                    rightId = null;
                }
                // With fewer than two selections, only a hint is shown and no request is made.
                if (leftId == null || rightId == null) {
                    showToast("请选择2款同险种的保险比较!");
                } else {
                    showLoadingDialogWithMessage("正在加载...");
                    ProductApi.compareProducts(leftId, rightId, new ISimpleCallback<ProductBiyibiResult>() {
                        @Override
                        public void onSuccess(ProductBiyibiResult data) {
                            dismissLoadingDialog();
                            startActivity(ProductPKActivity.createIntent(context,
                                    data.getLeftProduct(),
                                    data.getRightProduct()));
                        }

                        @Override
                        public void onFail(String errMsg) {
                            dismissLoadingDialog();
                        }
                    });
                }
                break;
            case R.id.del_btn:
                // Removes every selected ID from storage, then reloads the list and returns to
                // browse mode with nothing selected.
                for (String key : selected.keySet()) {
                    ProductCompare.remove(key);
                }
                products = ProductCompare.getAll();
                adapter.setData(products);
                mode = MODE_BROWSE;
                setMode(mode);
                selected.clear();
                compareButton.setEnabled(false);
                updateSelectedCount();
                break;
            case R.id.clean_btn:
                // Clearing happens only on confirmation, and the current mode is not changed.
                final ConfirmDialog dialog = new ConfirmDialog(context, "是否要清空所有参与比一比的产品？");
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductCompare.clear();
                        selected.clear();
                        compareButton.setEnabled(false);
                        //重新加载数据
                        products = ProductCompare.getAll();
                        adapter.setData(products);
                        updateSelectedCount();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.finish_btn:
                selected.clear();
                mode = MODE_BROWSE;
                setMode(mode);
                compareButton.setEnabled(false);
                // Leaving edit mode drops the selection and redraws the list from storage without
                // deleting anything.
                adapter.setData(ProductCompare.getAll());
                updateSelectedCount();
                break;
            case R.id.add_btn:
                if (product != null) {
                    // The add screen writes straight into ProductCompare, and onResume reloads the
                    // list on return.
                    ProductPKSelectionActivity.this.startActivity(ProductPKAddItemActivity.createIntent(getBaseContext(), product));
                }
                break;
            case R.id.edit_btn:
                mode = MODE_EDIT;
                setMode(mode);
                // Compare is disabled on entering edit mode even when two items are selected. A
                // later tap that leaves exactly two enables it again.
                compareButton.setEnabled(false);
                break;
        }
    }


    /**
     * @return 获取选择的集合
     */
    public Map<String, Boolean> getSelectedMap() {
        // Returns the live map rather than a copy, so changes made by the caller affect this
        // screen's selection.
        return selected;
    }


    /**
     * 更新选择数量
     */
    public void updateSelectedCount() {
        setTitleText("已选择" + selected.size() + "/" + products.size());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view is cast to ProductBiyiBiViewItem, and the product ID is taken from it
        // rather than from the list position.
        ProductBiyiBiViewItem viewItem = (ProductBiyiBiViewItem) view;
        String itemId = viewItem.getProduct().getId();
        // An ID missing from the map counts as not selected.
        Boolean _selected = (selected.get(itemId) == null) ? false : selected.get(itemId);
        /**
         * 最多只能2个
         */
        switch (this.mode) {
            case MODE_BROWSE:
                // With zero or one item selected, a tap toggles that item, so at most two can ever
                // be selected in this mode. Compare is enabled only when the count reaches exactly
                // two.
                if (selected.size() <= 1) {
                    if (_selected) {
                        selected.remove(itemId);
                        viewItem.getCheckBox().setChecked(false);
                    } else {
                        selected.put(itemId, true);
                        viewItem.getCheckBox().setChecked(true);
                    }
                    if (this.selected.size() == 2) {
                        this.compareButton.setEnabled(true);
                    } else {
                        compareButton.setEnabled(false);
                    }
                    updateSelectedCount();
                }
                // With two selected, tapping one of them deselects it, while tapping a third item
                // changes nothing. For example, {A,B} plus a tap on A leaves {B}, and {A,B} plus a
                // tap on C leaves {A,B}. When the first branch has just filled the second slot,
                // _selected is false, so this step does not undo it.
                if (selected.size() == 2 && _selected) {
                    selected.remove(itemId);
                    viewItem.getCheckBox().setChecked(false);
                    compareButton.setEnabled(false);
                    updateSelectedCount();
                }
                break;
            case MODE_EDIT:
                // Edit mode toggles freely with no limit, and compare stays enabled only while
                // exactly two items are selected.
                if (_selected) {
                    selected.remove(itemId);
                    viewItem.getCheckBox().setChecked(false);
                } else {
                    selected.put(itemId, true);
                    viewItem.getCheckBox().setChecked(true);
                }
                updateSelectedCount();
                if (selected.size() == 2) {
                    compareButton.setEnabled(true);
                } else {
                    compareButton.setEnabled(false);
                }
                break;
        }
        // Redraws all rows after the selection map changes.
        adapter.notifyDataSetChanged();
    }
}
