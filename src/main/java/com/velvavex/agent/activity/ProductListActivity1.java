/*
 * Lets the user pick an insurance product and hand it back to the caller as an activity result
 * carrying productName, productId, companyname, companyid, policytype and isOther. A paged
 * catalogue is fetched with AgentApi.queryAllProductCollections into productList, which is shown
 * through a RecyclerView wrapped by a header adapter; pulling up the surrounding scroll view
 * raises pageNum and appends the next page. Typing in the search box fires a separate page-0 query
 * whose results replace the catalogue in an XListView, and keyword is shared with the callback so
 * late replies for older text are dropped. A product row, a search hit, or a free-text name typed
 * in the "other" popup each set the result and finish the activity.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cisetech.swipemenudemo.pulltorefresh.library.PullToRefreshBase;
import com.cisetech.swipemenudemo.pulltorefresh.library.PullToRefreshScrollView;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.GoodsRecyclerAdapter;
import com.velvavex.agent.adapter.ProductSearchAdapter2;
import com.velvavex.agent.entity.ChanpinEntity;
import com.velvavex.agent.entity.NewListEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListView;
import com.velvavex.agent.view.citylist.adapter.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

import lib.recyclerview.adapter.base.wrapper.HeaderWrapperAdapter;

import org.apache.http.Header;

/**
 * Receives catalogue row clicks through GoodsRecyclerAdapter.ItemClickListener and XListView
 * callbacks, though the XListView pull actions are switched off in initViews.
 */
public class ProductListActivity1 extends BaseFragmentActivity implements GoodsRecyclerAdapter.ItemClickListener, XListView.IXListViewListener {
    private String keyword = "";//搜索关键字
    private List<NewListEntity> productList = new ArrayList<NewListEntity>();//所有的产品
    private HeaderWrapperAdapter wrapperAdapter;//包装器，用于添加头部视图
    private GoodsRecyclerAdapter recyclerAdapter;//真正的Adapter
    private PullToRefreshScrollView pullToRefreshView;//下拉刷新的视图
    private View headerView;//头部的视图
    /**
     * Running sum of every vertical scroll delta since creation; it is never reset, so it
     * approximates how far the catalogue has scrolled from the top.
     */
    private int scrollOffset = 0;//判断上下滑动使用

    private LinearLayout parentLayout;//弹窗显示时的父布局

    private PopupWindow popupWindow;

    private RecyclerView recyclerView;
    private ImageView noDataImage;//没有数据的时候提示的视图
    private TextView titleText;//标头的文字标题
    private LinearLayout stickyTitleLayout;//粘着标题的容器
    private ProductSearchAdapter2 productAdapter;//搜索的时候使用的适配器
    /**
     * Zero-based page index for the catalogue; it is raised before each pull-up fetch and lowered
     * again on failure so the next pull asks for the same page.
     */
    private int pageNum = 0;//当前产品的页码
    private int pageSize = 30;//每页产品的数量
    private TextView noProductText;//没有搜索到相关产品时使用的提示文字
    private XListView productListView;//搜索到的产品列表
    private RelativeLayout emptyLayout;
    private View placeholderView;
    private EditText searchEditText;//正在搜索的输入框
    private List<NewListEntity> products;//搜索到的产品

    /**
     * Launches the picker with no extras; the chosen product is only reported back through
     * setResult.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ProductListActivity1.class);
        context.startActivity(intent);
    }

    /**
     * Requests page pageNum with pageSize rows and appends whatever arrives to productList, so
     * pages accumulate and are never cleared or de-duplicated.
     */
    private void loadNextPage() {
        ChanpinEntity entity = new ChanpinEntity();
        entity.setPageNum(pageNum);
        entity.setPageSize(pageSize);
        AgentApi.queryAllProductCollections(entity, new ResponseCallback<SimpleJsonArkEntity<List<NewListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<NewListEntity>> entity) {
                // Only a reply with code "0000" and non-null data is applied; any other successful
                // reply is ignored without touching pageNum or showing a message.
                if (entity.getData() != null && entity.getCode().equals("0000")) {
                    productList.addAll(entity.getData());
                    wrapperAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errString) {
                // Rolls back the increment done by the pull-up handler, but never below 0, so a
                // failed first page stays at page 0.
                if (pageNum > 0) {
                    pageNum--;
                }
                showToast("加载失败，请重试");
            }
        });
    }

    /**
     * Builds the free-text product popup on first use and reuses the same window afterwards; every
     * call dims the activity and shows the popup centred over parentLayout.
     */
    private void showPolicyPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        if (popupWindow == null) {
            View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_product_policy, null);
            contentView.measure(0, 0);
            final EditText editText = (EditText) contentView.findViewById(R.id.et_product_pop);
            final ImageView imageView = (ImageView) contentView.findViewById(R.id.img_tv_delete);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows the clear icon only while the popup field holds text, and hides it
                    // again when the text is erased.
                    if (s.toString().length() > 0) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                    imageView.setVisibility(View.GONE);
                }
            });
            contentView.findViewById(R.id.tv_product_pop_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setWindowAlpha(1f);
                    popupWindow.dismiss();
                    toggleKeyboard();
                }
            });
            contentView.findViewById(R.id.tv_product_pop_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty name is rejected with a toast; otherwise the typed name is returned
                    // with blank id, company and policy type and isOther set to true.
                    if (editText.getText().toString().length() == 0) {
                        showToast("请输入产品名称");
                    } else {
                        //确定按钮
                        Intent intent = new Intent();
                        intent.putExtra("productName", editText.getText().toString());
                        intent.putExtra("productId", "");
                        //产品对应的保险公司
                        intent.putExtra("companyname", "");
                        intent.putExtra("companyid", "");
                        //保险种类
                        intent.putExtra("policytype", "");
                        intent.putExtra("isOther", true);
                        setResult(RESULT_OK, intent);
                        toggleKeyboard();
                        popupWindow.dismiss();
                        finish();
                    }

                }
            });

            // Full screen width, height sized to the inflated content.
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Dims the whole activity window to half opacity; the dismiss listener below restores full
        // opacity however the popup closes.
        setWindowAlpha(0.5f);
        // Focusable lets the popup's EditText take keyboard input, and outside touches do not
        // close it, so only the cancel or confirm buttons dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }

    @Override
    public void click(View v) {
        // The clicked view must carry an Integer tag; it is used as a direct index into
        // productList, so it has to match the row's position there.
        int index = (int) v.getTag();
        // Only a click on the name view returns a result; clicks on any other id are ignored.
        switch (v.getId()) {
            case R.id.tvName:
                //设置返回值
                Intent intent = new Intent();
                // Copies the chosen catalogue row into the result with isOther false, the same
                // extras the search list and popup send.
                intent.putExtra("productName", productList.get(index).getGoodsName());
                intent.putExtra("productId", "" + productList.get(index).getProductId());
                //产品对应的保险公司
                intent.putExtra("companyname", productList.get(index).getCompanyShortName());
                intent.putExtra("companyid", productList.get(index).getCompanyCode());
                //保险种类
                intent.putExtra("policytype", productList.get(index).getRisk());
                intent.putExtra("isOther", false);
                setResult(RESULT_OK, intent);
                toggleKeyboard();
                finish();
                break;
            default:
                break;
        }
    }

    //设置屏幕背景透明效果
    public void setWindowAlpha(float alpha) {
        // Alpha applies to the whole activity window, which is how the popup gets its dimmed
        // backdrop.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = alpha;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews has to run before the adapters are built because it assigns recyclerView and
        // headerView; loadNextPage only starts an asynchronous request for page 0, so the adapters
        // exist by the time its reply arrives.
        setContentView(R.layout.activity_product_list1);
        actionBar.hide();
        initViews();
        loadNextPage();
        recyclerAdapter = new GoodsRecyclerAdapter(productList, this);
        wrapperAdapter = new HeaderWrapperAdapter(recyclerAdapter);
        // The header occupies the first adapter position, ahead of every product row.
        wrapperAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(wrapperAdapter);
        initProductAdapter();
        wrapperAdapter.notifyDataSetChanged();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                Log.i("onCreate: ", scrollOffset + "...");
                // Example: with a 400 px header and an 80 px sticky title, scrolling to 320 px or
                // further shows the sticky title and hides the plain one; below 320 the else
                // branch restores the plain title, since any offset reaching it is also under 400.
                if (scrollOffset >= (headerView.getMeasuredHeight() - stickyTitleLayout.getMeasuredHeight())) {
                    stickyTitleLayout.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.GONE);
                } else if (scrollOffset < headerView.getMeasuredHeight()) {
                    stickyTitleLayout.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initViews() {
        // Inflated without a parent because the header adapter places it inside the RecyclerView.
        headerView = LayoutInflater.from(this).inflate(R.layout.productlistheard, null);
        ImageView closeImageView = (ImageView) findViewById(R.id.img_pop_product_head_close);
        noDataImage = (ImageView) findViewById(R.id.img_product_pop_nodata);
        productListView = (XListView) findViewById(R.id.lv_product);
        noProductText = (TextView) findViewById(R.id.no_product);
        //禁用listview上拉加载更多和下拉刷新的功能
        productListView.setPullRefreshEnable(false);
        productListView.setPullLoadEnable(false);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleKeyboard();
                finish();
            }
        });
        searchEditText = ((EditText) findViewById(R.id.et_product_pop_head_search));
        searchEditText.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            // A non-empty text stores keyword first, so the search reply can check it still
            // matches; clearing the field hides the search list and its empty message and brings
            // the catalogue back.
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 0) {
                    keyword = editable.toString();
                    searchProducts(editable.toString());
                } else if (editable.toString().length() == 0) {
                    keyword = "";
                    productListView.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    noProductText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    productListView.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Assigned after the text watcher is attached; the watcher only reads recyclerView on
        // later text changes, after this method has finished.
        recyclerView = (RecyclerView) findViewById(R.id.rcy_product_list1);
        pullToRefreshView = (PullToRefreshScrollView) findViewById(R.id.id_pr);
        parentLayout = (LinearLayout) findViewById(R.id.ll_product_list_parent);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Both pull directions are enabled, but pull-down only ends the refresh at once and loads
        // nothing.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView.setLayoutManager(layoutManager);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // After a one-second delay it raises pageNum and starts the fetch; the refresh
                // indicator is cleared straight away, before the reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载下一页
                        pageNum++;
                        loadNextPage();
                        pullToRefreshView.onRefreshComplete();
                        wrapperAdapter.notifyDataSetChanged();
                    }
                }, 1000);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                pullToRefreshView.onRefreshComplete();
            }
        });
        recyclerView.addItemDecoration(new DividerDecoration(this, 1));
        titleText = (TextView) findViewById(R.id.product_list_title1);
        stickyTitleLayout = (LinearLayout) findViewById(R.id.product_list_title2);
        // The "other" row in the header opens the free-text popup for products not in the list.
        headerView.findViewById(R.id.rl_product_list_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPolicyPopup();
            }
        });
    }

    private void initProductAdapter() {
        // products is still null here; each successful search passes the current list and
        // condition through updateData.
        productAdapter = new ProductSearchAdapter2(this, products, keyword);
    }

    /**
     * Always asks for page 0 with the typed text as condition, so a search shows at most pageSize
     * matches and no further pages.
     */
    private void searchProducts(String condition) {
        ChanpinEntity entity = new ChanpinEntity();
        entity.setPageNum(0);
        entity.setPageSize(pageSize);
        entity.setCondition(condition);
        AgentApi.queryAllProductCollections(entity, new ResponseCallback<SimpleJsonArkEntity<List<NewListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<NewListEntity>> entity) {
                // Drops stale replies: typing "ab" then "abc" sets keyword to "abc", so a late
                // reply for "ab" returns here without changing the views.
                if (!condition.equals(keyword)) {
                    return;
                }
                if (entity.getData() != null && entity.getCode().equals("0000")) {
                    products = entity.getData();
                    productAdapter.updateData(products, condition);
                    productListView.setAdapter(productAdapter);
                    // Matches replace the catalogue with the search list; no matches keep the
                    // catalogue visible and show the no-product text above it.
                    if (products != null && products.size() > 0) {
                        productListView.setVisibility(View.VISIBLE);
                        noProductText.setVisibility(View.GONE);
                        titleText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        noProductText.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.VISIBLE);
                        productListView.setVisibility(View.GONE);
                    }
                    // A new listener is set on each successful search and reads the products
                    // field, which always holds the latest reply's list.
                    productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            //设置返回值
                            Intent intent = new Intent();
                            // The list position is one ahead of the products index, so position 1
                            // maps to products[0].
                            intent.putExtra("productName", products.get(position - 1).getGoodsName());
                            intent.putExtra("productId", "" + products.get(position - 1).getProductId());
                            //产品对应的保险公司
                            intent.putExtra("companyname", products.get(position - 1).getCompanyShortName());
                            intent.putExtra("companyid", products.get(position - 1).getCompanyCode());
                            //保险种类
                            intent.putExtra("policytype", products.get(position - 1).getRisk());
                            intent.putExtra("isOther", false);
                            setResult(RESULT_OK, intent);
                            toggleKeyboard();
                            finish();
                        }
                    });
                }

            }

            // A failed search leaves the current views and results unchanged.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errString) {

            }
        });
    }

    /**
     * Left empty because XListView pull-to-refresh and load-more are both disabled in initViews.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
