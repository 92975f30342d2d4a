/*
 * Lets the user search products by typed, spoken, historical or hot keyword, and shows stored
 * search history under a hot-keyword header. initViews wires the controls, then calls loadHistory
 * followed by updateHistoryHeader. That order matters because loadHistory detaches the previous
 * header and footer and updateHistoryHeader inflates and attaches new ones. Every search path ends
 * in searchKeyword, which shows a loading dialog and hands the keyword to ProductApi with a
 * SearchResultCallback. Taps in the result list are routed by product type to one of three detail
 * screens.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ProductAddAdapter;
import com.velvavex.agent.adapter.SearchHistoryAdapter;
import com.velvavex.agent.data.AppDataManager;
import com.velvavex.agent.entity.ProductEntity;
import com.velvavex.agent.network.api.ProductApi;
import com.velvavex.agent.util.StringUtils;
import com.velvavex.agent.view.VoiceInputDialog;
import com.velvavex.agent.view.WordWrapLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @文件名称: SearchProductActivity.java
 * @简要描述: 搜索保险产品页面
 */
public class SearchProductActivity extends BaseFragmentActivity implements View.OnClickListener,
        View.OnKeyListener, AdapterView.OnItemClickListener {
    private static final String TAG = "SearchProductActivity";

    /**
     * Fixed hot keywords, drawn as tappable red labels by addHotKeywords in both header variants.
     */
    private static final String[] HOT_KEYWORDS = new String[]{"重疾", "养老", "少儿教育金", "意外", "医疗", "年金", "两全保险", "终身寿险", "分红"};

    EditText searchInput;
    private ImageView voiceButton;
    private TextView searchButton;
    ListView productList;
    ListView historyList;
    private RelativeLayout historyHeader;
    private LinearLayout historyFooter;
    LinearLayout noDataLayout;
    List<ProductEntity> products;
    ProductAddAdapter productAdapter;
    private List<String> historyKeywords;
    private SearchHistoryAdapter historyAdapter;
    private final Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_product_activity);
        // The layout supplies its own back button, iv_back, which onClick handles, so the action
        // bar is hidden.
        actionBar.hide();
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchInput.setOnKeyListener(this);
        voiceButton = (ImageView) findViewById(R.id.iv_voice);
        voiceButton.setOnClickListener(this);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        productList = (ListView) findViewById(R.id.lv_products);
        products = new ArrayList<>();
        productAdapter = new ProductAddAdapter(context);
        productList.setFastScrollEnabled(false);
        productList.setOnItemClickListener(this);
        productList.setAdapter(productAdapter);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        loadHistory();
        updateHistoryHeader();
    }

    /**
     * 加载搜索历史
     */
    private void loadHistory() {
        historyList = (ListView) findViewById(R.id.lv_search_history);
        // A null result from AppDataManager becomes an empty list, so the rest of this method and
        // updateHistoryHeader can rely on a non-null list.
        historyKeywords = AppDataManager.getInstance().getSearchHistory();
        if (historyKeywords == null) {
            historyKeywords = new ArrayList<>();
        }
        // Reverses the returned list in place before display; this runs on every reload, including
        // the one after history is cleared.
        Collections.reverse(historyKeywords);
        // The first call creates the adapter; later calls, such as the one after clearing history,
        // reuse it and push the new list in.
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(this, historyKeywords);
        } else {
            historyAdapter.updateData(historyKeywords);
        }
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new HistoryItemClickListener());
        // Detaching the old header and footer before updateHistoryHeader adds new ones keeps a
        // reload from stacking duplicates above and below the list.
        if (historyHeader != null) {
            historyList.removeHeaderView(historyHeader);
        }
        if (historyFooter != null) {
            historyList.removeFooterView(historyFooter);
        }
    }

    /**
     * 更新搜索历史或热门搜索头部
     */
    @SuppressLint("InflateParams")
    private void updateHistoryHeader() {
        // Chooses between two layouts. With history, it uses a single-row hot-keyword header with
        // 16 px right spacing plus a clear-history footer. With no history, it uses a wrapping
        // hot-keyword header and adds no footer.
        if (historyKeywords != null && historyKeywords.size() != 0) {
            historyHeader = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.search_product_activity_history_header1, null);
            LinearLayout messageTxtLayout = (LinearLayout) historyHeader.findViewById(R.id.ll_single_hot_search);
            addHotKeywords(messageTxtLayout, 16);
            historyFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.search_product_activity_history_footer, null);
            LinearLayout clearHistoryButton = (LinearLayout) historyFooter.findViewById(R.id.ll_clear_search_history);
            // The clear button uses this activity's onClick, where it is matched by the
            // ll_clear_search_history id.
            clearHistoryButton.setOnClickListener(this);
            // Footer and header are attached only on API 19 and above. Below that the history list
            // gets neither, and getHeaderViewsCount stays 0.
            if (historyList != null && Build.VERSION.SDK_INT >= 19) {
                historyList.addFooterView(historyFooter, null, false);
            }
        } else {
            historyHeader = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.search_product_activity_history_header2, null);
            WordWrapLayout messageTxtLayout = (WordWrapLayout) historyHeader.findViewById(R.id.wwl_hot_search);
            addHotKeywords(messageTxtLayout, 0);
        }
        if (historyList != null && Build.VERSION.SDK_INT >= 19) {
            historyList.addHeaderView(historyHeader, null, false);
        }
    }

    /**
     * 添加热门搜索关键字
     *
     * @param container 容器布局
     * @param margin    间距
     */
    private void addHotKeywords(ViewGroup container, int margin) {
        // Builds one TextView per hot keyword, with fixed 16 size and 16/8 px padding, and appends
        // each to the container in array order.
        for (int i = 0; i < HOT_KEYWORDS.length; i++) {
            TextView keyword = new TextView(this);
            keyword.setText(HOT_KEYWORDS[i]);
            keyword.setTextSize(16);
            keyword.setTextColor(getResources().getColor(R.color.txt_red));
            keyword.setPadding(16, 8, 16, 8);
            keyword.setGravity(Gravity.CENTER);
            keyword.setBackgroundResource(R.drawable.bg_red_hot_search);
            keyword.setOnClickListener(new HotKeywordClickListener());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the right margin is set: with margin 16 each label is followed by a 16 px gap,
            // and with 0 the wrapping container alone decides the spacing.
            lp.setMargins(0, 0, margin, 0);
            container.addView(keyword, lp);
        }
    }

    @Override
    public void onClick(View v) {
        // A single dispatcher, keyed by view id, handles the back, voice, search and clear-history
        // taps.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_voice:
                VoiceInputDialog dialog = new VoiceInputDialog(this);
                dialog.setOnResultListener(new VoiceResultListener(this));
                dialog.show();
                break;
            case R.id.tv_search:
                String searchKeyword = searchInput.getText().toString();
                // Empty input clears the results via setData(null) and shows a prompt instead of
                // searching; the Enter path in onKey applies the same rule.
                if (StringUtils.isEmpty(searchKeyword)) {
                    productAdapter.setData(null);
                    showToast("请输入搜索内容");
                    break;
                }
                searchKeyword(searchKeyword);
                break;
            case R.id.ll_clear_search_history:
                // After clearing, both steps rerun, so the list drops the old entries and switches
                // to the no-history header without a footer.
                AppDataManager.getInstance().clearSearchHistory();
                loadHistory();
                updateHistoryHeader();
                break;
            default:
                break;
        }
    }

    /**
     * 搜索关键字
     *
     * @param keyword 关键字
     */
    final void searchKeyword(String keyword) {
        // The dialog opens before the request starts. The keyword is passed to the callback along
        // with the activity.
        showLoadingDialogWithMessage("正在搜索...");
        ProductApi.searchProducts(keyword, new SearchResultCallback(this, keyword));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // productList has no header, so position indexes products directly.
        ProductEntity entity = products.get(position);
        // Type 0 opens the generic product detail, 1 the explosion detail via the
        // "explosionDetailId" extra, and 2 the individual detail titled with the product name;
        // other values do nothing.
        switch (entity.getProduct_type()) {
            //产品详情
            case 0:
                ProductDetailActivity.launch(this, entity.getId());
                break;
            //爆款详情
            case 1:
                Intent i1 = new Intent(this, ExplosionDetailActivity.class);
                i1.putExtra("explosionDetailId", entity.getId());
                startActivity(i1);
                break;
            case 2:
                IndividualDetailActivity.startWithTitle(this, entity.getId(), entity.getName());
                break;
            default:
                break;
        }
    }

    /**
     * Returns an Intent with no extras; the caller starts it.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, SearchProductActivity.class);
    }

    private class HistoryItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracting the header count skips the header at position 0, when one was added.
            // Without it, every tap would search the wrong entry.
            int index = position - historyList.getHeaderViewsCount();
            searchKeyword(historyKeywords.get(index));
            // The search starts first; the box is then filled with the chosen keyword and the
            // cursor moved to its end.
            searchInput.setText(historyKeywords.get(index));
            searchInput.setSelection(historyKeywords.get(index).length());
        }
    }

    private class HotKeywordClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The keyword is the tapped label's own text, since each label shows exactly one
            // HOT_KEYWORDS entry.
            String keyword = ((TextView) v).getText().toString();
            searchKeyword(keyword);
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acts only on ACTION_DOWN, so one Enter press, which sends both a down and an up event,
        // triggers one search.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The keyboard is hidden before the input is checked, so it closes even when the input
            // is empty.
            hideKeyboard(searchInput);
            String searchKeyword = searchInput.getText().toString();
            if (StringUtils.isEmpty(searchKeyword)) {
                productAdapter.setData(null);
                showToast("请输入搜索内容");
            } else {
                searchKeyword(searchKeyword);
            }
        }
        // Returning false leaves the key event unconsumed, so the EditText still gets its normal
        // handling.
        return false;
    }
}
