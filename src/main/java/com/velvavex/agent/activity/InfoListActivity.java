/*
 * Lists info entries fetched from AgentApi.getInfoList for an optional "info_tag" extra and opens
 * the tapped one in InfoDetailActivity. onCreate clears the list and, half a second later, starts
 * a refresh on the XListView, whose listener is this activity. onRefresh replaces the whole list
 * with the server result. A loading image animates from onResume until the first response, success
 * or failure, hides it.
 */
package com.velvavex.agent.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.InfoAdapter;
import com.velvavex.agent.entity.InfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.ui.extension.ToastUtils;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 资讯列表
 */
public class InfoListActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private ImageView loadingImage;

    private XListView listView;
    private String infoTag;
    private InfoAdapter adapter;
    /**
     * Shared with InfoAdapter, so every change here must be followed by notifyDataSetChanged.
     */
    private ArrayList<InfoEntity> infoList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.info_list);
        initViews();
        loadData();
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.listview);
        adapter = new InfoAdapter(this, infoList);
        listView.setAdapter(adapter);
        listView.setFastScrollEnabled(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        loadingImage = (ImageView) findViewById(R.id.detail_loading);
        initTitleBar();
    }

    private void loadData() {
        infoList.clear();
        // The refresh starts 500 ms later on the main thread; the list stays empty until a
        // response arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.startRefresh();
            }
        }, 500);
        adapter.notifyDataSetChanged();
    }

    private void initTitleBar() {
        // infoTag stays null when there are no extras or no "info_tag"; then the title falls back
        // to "资讯" and the request is made with a null tag.
        if (getIntent().getExtras() != null)
            infoTag = getIntent().getExtras().getString("info_tag");
        if (infoTag == null){
            setTitleText("资讯");
        } else {
            setTitleText(infoTag);
        }
        setLeftButton(R.drawable.ic_title_back_state, finishClickListener);
    }
    private View.OnClickListener finishClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // position counts header rows too. With one header, position 0 is the header and is
        // ignored, and position 3 becomes index 2 in infoList.
        int headerCount = listView.getHeaderViewsCount();//获取headerView的数量
        if (headerCount > 0) {//减去headerView的数量，position从0开始
            if (position + 1 <= headerCount) { //点击headerView
                return;
            } else {
                position -= headerCount;
            }
        }

        InfoEntity entity = infoList.get(position);
        // Same extras as InfoDetailActivity.createIntent and no "receiver" extra, so backing out
        // of the detail page does not open AgentMainActivity.
        Intent intent = new Intent(this, InfoDetailActivity.class);
        intent.putExtra("url", entity.getUrl());
        intent.putExtra("shareTitle", entity.getTitle());
        intent.putExtra("shareDesc", entity.getBrief());
        intent.putExtra("shareImg", entity.getCoverUrl());
        startActivity(intent);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // On success the list is replaced, not appended, and a null list from the server leaves it
        // empty. On failure the old entries stay, and a toast appears only when the error carries
        // a message.
        AgentApi.getInfoList(infoTag, new ResponseCallback<SimpleJsonEntity<List<InfoEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<InfoEntity>> listSimpleJsonEntity) {
                loadingImage.setVisibility(View.GONE);
                listView.stopRefresh();
                listView.setTag(1);
                infoList.clear();
                if (listSimpleJsonEntity.getList() != null) {
                    infoList.addAll(listSimpleJsonEntity.getList());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable responseThrowable, String errorResponse) {
                loadingImage.setVisibility(View.GONE);
                listView.stopRefresh();
                if(null != responseThrowable && null != responseThrowable.getMessage()) {
                    ToastUtils.makeText(InfoListActivity.this, responseThrowable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast needs the image's drawable to be an AnimationDrawable; the animation restarts
        // on every resume, even after the image is hidden.
        AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
        drawable.start();
    }
}
