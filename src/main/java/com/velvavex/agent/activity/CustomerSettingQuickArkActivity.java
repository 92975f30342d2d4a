/*
 * Shows the agent's quick replies in a list, lets each one be deleted, and opens the edit screen
 * to add a new one. onCreate builds the title bar, the views and an empty adapter. onResume then
 * fetches the list through AgentApi, so the list is refetched on first show and whenever the user
 * returns. Each fetch replaces quickReplies and hands that same list to the adapter, so click()
 * can index it by row position. Deletion uses a separate OkHttp request and ends with a refetch.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.QuickReplyAdapter;
import com.velvavex.agent.entity.QuickRepliesEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.PhoneInfoUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 说明：快速回复设置
 *
 */
public class CustomerSettingQuickArkActivity extends BaseFragmentActivity implements View.OnClickListener, QuickReplyAdapter.ClickHandler {
    private ListView listView;
    private TextView addButton;

    private QuickReplyAdapter adapter;
    /**
     * Replaced by each successful fetch; click() reads rows from it by position, so it must stay
     * the list last given to the adapter.
     */
    private List<QuickRepliesEntity> quickReplies;
    /**
     * The activity itself is the adapter's row click handler, so row clicks arrive in click().
     */
    private QuickReplyAdapter.ClickHandler adapterListener = this;
    private void initTitleBar() {
        setTitleText("快速回复设置");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    private void initAdapter() {
        quickReplies = new ArrayList<>();
        adapter = new QuickReplyAdapter(this, quickReplies,adapterListener);
        listView.setAdapter(adapter);
    }
    private void initViews() {

        addButton = (TextView) findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_quick);

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CustomerSettingQuickArkActivity.class);
        context.startActivity(intent);
    }


    private void loadQuickReplies() {
        AgentApi.getQuickReplies(new ResponseCallback<SimpleJsonArkEntity<List<QuickRepliesEntity>>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<List<QuickRepliesEntity>> simpleJsonArkEntity) {
                // The list is replaced only when the response code equals "0000" and a list is
                // present. Any other code, or a missing list, keeps the rows already shown and
                // shows no message.
                if (simpleJsonArkEntity.getCode().equals("0000")){
                    if (simpleJsonArkEntity.getList()!=null){
                        quickReplies = simpleJsonArkEntity.getList();
                        adapter.updateReplies(quickReplies);

                    }
                }
            }
        });
    }
    /**
     * Sends the request for this id. Once onResponse() is called back, the whole list is
     * reloaded, whatever the response holds, rather than the row being removed locally. When
     * onFailure() is called, the error is only logged and the list stays as it was.
     */
    public void deleteQuickReply(int id) {
       // A new client is built for each call. The request uses an empty form body as the DELETE
       // body and appends the id to the path, so id 42 ends the URL with quickReplies/42.
       final OkHttpClient client = new OkHttpClient().newBuilder().build();
        FormBody cacheControl = new FormBody.Builder()
                .build();
        Request.Builder builder = new Request.Builder()
                .url(ApiPaths.prefixBaseUrl("/front/api/consultation/im/customerService/quickReplies/")+id)
                .delete(cacheControl);
        // The token is read from LoginCache at the moment the request is built.
        builder.addHeader("token", LoginCache.getInstance().getToken());
        builder.addHeader("loginType", "APP");
        builder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());

      final   Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("abcdefg", "成功onResponse: "+response.body().toString() );
                response.close();
                // OkHttp runs this callback off the UI thread, so the refetch, whose callback
                // updates the adapter, is posted back to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadQuickReplies();
                    }
                });

            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("abcdefg", "失败onFailure: "+e.getMessage() );
            }
        });
    }

    @Override
    public void click(View view) {
        if (view!=null){
            // The row view's tag holds its list position, and that position indexes quickReplies;
            // for example, tag 2 deletes the third reply's id.
            int position = (int) view.getTag();
            switch (view.getId()) {
                case R.id.btnDelete://删除
                    deleteQuickReply(quickReplies.get(position).getId());
                    break;
            }

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_add:
                // Passes status 0, id 0 and empty content, which the editor treats as adding,
                // because it updates only when status is 1.
                CustomerSettingQuickEditArkActivity.start(this,0,0,"");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_setting_quick);
        initTitleBar();
        initViews();

        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list each time the screen returns to
        // the front, such as after a reply is added.
        loadQuickReplies();
    }
}
