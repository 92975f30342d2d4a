/*
 * Shows the user's saved items in a RecyclerView under two tabs, products and content library,
 * whose number is kept in page and sent with the list and clear-all requests. loadCollects fetches
 * the list for the current page and swaps in a fresh CollectListAdapter. The title's right button
 * toggles editMode, rebuilds the adapter with the new flag and reveals the clear-all text. Row
 * delete clicks come back through click(), which reads the row position from the view tag and
 * calls deleteCollect. A tab switch empties the list and leaves edit mode before loading again,
 * and all these callbacks share collectList, adapter and editMode.
 */
package com.velvavex.agent.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.CollectListAdapter;
import com.velvavex.agent.entity.MyCollectListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * "我的收藏"页面
 */
public class MyCollectActivity extends BaseFragmentActivity implements View.OnClickListener, CollectListAdapter.ClickHandler {

    /**
     * Rows shown by the adapter; loadCollects replaces this reference with the server's list, so a
     * new adapter is built whenever the list object changes.
     */
    private List<MyCollectListEntity> collectList = new ArrayList<MyCollectListEntity>();
    private CollectListAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView tvProduct, tvContent, tvClearAll, linesProduct, linesContent;
    private LinearLayout llNoData;
    /**
     * The activity itself, handed to each new adapter so that row clicks reach click().
     */
    private CollectListAdapter.ClickHandler itemClickListener = this;
    /**
     * Sent as-is to getCollectList and clearCollects; onClick sets it before reloading.
     */
    private int page = 1; //1是产品页面，2是内容库页面

    /**
     * True while rows are editable; passed to each adapter that is built, and reset to false by
     * clear-all and by tab switches.
     */
    private boolean editMode = false;

    private void clearAllCollects() {
        // Only a status of 1 changes anything; a failed request or any other status leaves the
        // list and edit mode as they were.
        AgentApi.clearCollects(page, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response.getStatus() == 1) {
                    showToast(response.getMessage());
                    // The list is emptied in place, so the current adapter has no rows after
                    // notifyDataSetChanged; edit mode is left and the clear-all link hidden
                    // because nothing is left to edit.
                    collectList.clear();
                    editMode = false;
                    rightTextButton.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                    tvClearAll.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    llNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //根据ID取消收藏
    private void deleteCollect(final int postion, int articlrID) {
        // The entity, not the position, is kept for the callback, because the position can go
        // stale while the request is pending.
        final MyCollectListEntity item = collectList.get(postion);

        AgentApi.cancelCollect(articlrID + "", new ResponseCallback<SimpleJsonEntity<Integer>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("取消收藏失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
                if (response != null && response.getStatus() == 1) {
                    // The row is looked up again when the reply arrives, since earlier deletes
                    // may have shifted it.
                    int index = collectList.indexOf(item);
                    // A negative index means the item has already left the list, for example after
                    // a tab switch or clear-all emptied it, so nothing is removed.
                    if (index < 0) {
                        return;
                    }
                    adapter.notifyItemRemoved(index);
                    collectList.remove(index);
                    // Rows after the removed one are rebound so their position tags match the
                    // shorter list. Example: with 5 rows, removing index 1 leaves 4, so rows 1 to
                    // 3 are rebound; removing index 4 leaves size 4, equal to the index, so no
                    // range update is needed.
                    if (index != collectList.size()) {
                        adapter.notifyItemRangeChanged(index, collectList.size() - index);
                    }
                }
            }
        });

    }

    private void initTitleBar() {
        setTitleText("我的收藏");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The button starts in the normal colour; the edit handler, clear-all and resetList switch
        // between this and the grey edit-mode colour.
        rightTextButton.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
        setRightTextButton("编辑", new View.OnClickListener() {//编辑
            @Override
            public void onClick(View v) {
                // Each tap flips edit mode: while editing the button turns grey and clear-all
                // shows, otherwise both are restored.
                editMode = !editMode;

                if (editMode) {
                    rightTextButton.setTextColor(getResources().getColor(R.color.ui_lib_999999));
                    tvClearAll.setVisibility(View.VISIBLE);
                } else {
                    rightTextButton.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                    tvClearAll.setVisibility(View.GONE);
                }
                // A new adapter is built rather than reusing the old one, because the edit flag is
                // handed over through the constructor.
                adapter = new CollectListAdapter(MyCollectActivity.this, collectList, itemClickListener, editMode);
                recyclerView.setAdapter(adapter);

                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadCollects() {
        // The loading dialog is dismissed on success and on failure alike.
        showLoadingDialog();
        AgentApi.getCollectList(page, new ResponseCallback<SimpleJsonEntity<List<MyCollectListEntity>>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<MyCollectListEntity>> response) {
                dismissLoadingDialog();
                if (response != null && response.getStatus() == 1) {
                    // Three outcomes: a non-empty list is shown, an empty list hides the
                    // RecyclerView and shows the no-data view, and a null list only shows the
                    // no-data view.
                    if (response.getList() != null) {
                        if (response.getList().size() > 0) {
                            // The server list becomes the activity's list, so later deletes,
                            // clears and tab resets work on it.
                            collectList = response.getList();
                            adapter = new CollectListAdapter(MyCollectActivity.this, collectList, itemClickListener, editMode);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);

                        } else {//无数据
                            recyclerView.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);

                        }
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    //初始化视图
    private void initViews() {
        llNoData =  findViewById(R.id.ll_no_data);
        recyclerView =  findViewById(R.id.rcy_mycollect);
        tvClearAll =  findViewById(R.id.tv_mycollect_allclear);//清空
        // Visible only in edit mode; tapping sends the clear request for the current page.
        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllCollects();
            }
        });

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Both tab rows go to onClick, which switches page and reloads.
        findViewById(R.id.rl_mycollect_product).setOnClickListener(this);
        findViewById(R.id.rl_mycollect_content).setOnClickListener(this);
        tvProduct =  findViewById(R.id.tv_mycollect_product);
        linesProduct =  findViewById(R.id.lines_mycollect_product);
        tvContent =  findViewById(R.id.tv_mycollect_content);
        linesContent =  findViewById(R.id.lines_mycollect_content);
    }

    @Override
    public void click(View view) {
        if (view != null) {
            // The adapter stores the row position as an Integer tag on the clicked view; both
            // delete views lead to the same delete for that row.
            int position = (Integer) view.getTag();
            switch (view.getId()) {
                case R.id.btnDelete:
                case R.id.ll_item_mycollect_delete:
                    deleteCollect(position, collectList.get(position).getId());
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        // Title bar and views must be set up before loadCollects, because its callback uses
        // recyclerView and llNoData.
        initTitleBar();
        initViews();
        loadCollects();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mycollect_product://产品
                // The selected tab gets 15sp black text and its underline; the other drops to 14sp
                // grey with its underline hidden.
                tvProduct.setTextSize(15);
                tvProduct.setTextColor(Color.parseColor("#000000"));
                linesProduct.setVisibility(View.VISIBLE);
                tvContent.setTextSize(14);
                tvContent.setTextColor(Color.parseColor("#999999"));
                linesContent.setVisibility(View.GONE);
                page = 1;
                // The request is asynchronous, so the clear in resetList() below still runs before
                // the reply replaces collectList.
                loadCollects();
                resetList();
                break;
            case R.id.rl_mycollect_content://内容库
                tvProduct.setTextSize(14);
                tvProduct.setTextColor(Color.parseColor("#999999"));
                linesProduct.setVisibility(View.GONE);
                tvContent.setTextSize(15);
                tvContent.setTextColor(Color.parseColor("#000000"));
                linesContent.setVisibility(View.VISIBLE);
                // Here the list is cleared first and then reloaded.
                page = 2;
                resetList();
                loadCollects();
                break;
        }
    }

    /**
     * Empties the shown list and leaves edit mode, for a tab switch.
     */
    private void resetList() {
        // Cleared in place, so the adapter built on this list shows nothing until the next load
        // supplies a new list.
        collectList.clear();
        // Before the first adapter exists, only the state below is reset.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Edit mode is left so the new tab starts with the normal title button and no clear-all
        // link.
        editMode = false;
        rightTextButton.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
        tvClearAll.setVisibility(View.GONE);
    }
}
