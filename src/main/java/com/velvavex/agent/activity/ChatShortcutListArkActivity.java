/*
 * Lists quick replies from AgentApi.getQuickReplies in a QuickReplyAdapter2. The user can tick
 * entries and return their joined text to the caller, or delete a single entry with a direct
 * OkHttp DELETE request. The activity is its own row callback: the adapter calls click with the
 * row position stored in the view's tag, and click either toggles that entry's check flag or
 * deletes it. The list is reloaded on every onResume and after each delete response, and every
 * successful load clears all check flags.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.QuickReplyAdapter2;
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
 * 快捷回复列表页面
 */
public class ChatShortcutListArkActivity extends BaseFragmentActivity implements View.OnClickListener, QuickReplyAdapter2.ItemClickListener{
    /**
     * Declared with the same values as in ChatShortcutListActivity, although this page never reads
     * the fromWhere extra.
     */
    public static final int MODE_SELECT = 1;
    public static final int MODE_MANAGE = 2;
    private List<QuickRepliesEntity> quickReplies;
    private ListView listView;
    private QuickReplyAdapter2 adapter;
    private TextView addButton;
    /**
     * Passed to the adapter in initAdapter; it refers to this activity, so taps on row controls
     * reach click.
     */
    private QuickReplyAdapter2.ItemClickListener callback = this;

    private void initTitleBar() {
        setTitleText("快捷回复");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Starts with an empty list that each successful load replaces; must run after initViews,
     * which assigns listView.
     */
    private void initAdapter() {
        quickReplies = new ArrayList<>();

        adapter = new QuickReplyAdapter2(this, quickReplies, callback);
        listView.setAdapter(adapter);

    }

    private void initViews() {
        addButton = (TextView) findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.lv_quick);

    }

    public static void start(Context context, int fromWhere) {
        Intent intent = new Intent(context, ChatShortcutListArkActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_setting_quick_send);
        initTitleBar();
        initViews();
        initAdapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadQuickReplies();
    }

    /**
     * Only a response whose code is "0000" and whose list is non-null replaces quickReplies. Its
     * check flags are cleared first, so selections never survive a successful reload. A transport
     * failure shows a network-error toast, and other codes are ignored.
     */
    private void loadQuickReplies() {
        AgentApi.getQuickReplies(new ResponseCallback<SimpleJsonArkEntity<List<QuickRepliesEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<QuickRepliesEntity>> response) {
                if (response != null && "0000".equals(response.getCode())) {
                    if (response != null && response.getList() != null) {
                        quickReplies = response.getList();
                        for (int i = 0; i < quickReplies.size(); i++) {
                            quickReplies.get(i).setCheck(false);
                        }
                        adapter.setReplies(quickReplies);
                        return;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Sends a DELETE with an empty form body to the quick-replies path with the id appended,
     * carrying token, loginType and deviceId headers, on a client built for this call. Failures
     * are only logged. On any HTTP response the body is closed and the list is reloaded through
     * runOnUiThread, because OkHttp delivers callbacks off the main thread.
     */
    public void deleteQuickReply(int id) {
        FormBody cacheControl = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder()
                .url(ApiPaths.prefixBaseUrl("/front/api/consultation/im/customerService/quickReplies/") + id)
                .delete(cacheControl);
        builder.addHeader("token", LoginCache.getInstance().getToken());
        builder.addHeader("loginType", "APP");
        builder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        final OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .build();
        final Call call = okHttpClient.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("abcdefg", "失败onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("abcdefg", "成功onResponse: " + response.body().toString());
                response.body().close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadQuickReplies();
                    }
                });
            }
        });
    }

    @Override
    public void click(View view) {
        // The row index comes from the view's tag, so the adapter has to set an Integer tag on
        // both the check view and the delete button.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.gou:
                // Only the entry at the tapped position flips its check flag; a position outside
                // the list changes nothing, but the adapter is still refreshed.
                for(int i = 0; i < quickReplies.size(); i++){
                     if(position == i){
                         if(quickReplies.get(i).getCheck() == true) {
                             quickReplies.get(i).setCheck(false);
                         } else {
                             quickReplies.get(i).setCheck(true);
                         }
                     }
                }
                adapter.setReplies(quickReplies);
                break;
            case R.id.btnDelete:
                deleteQuickReply(quickReplies.get(position).getId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                String contents = "";

                // Joins checked messages with "###" and removes the trailing separator, so "A" and
                // "B" give "A###B". With nothing checked, a toast asks the user to pick content
                // and the page stays open.
                for (int i = 0; i < quickReplies.size(); i++) {
                    QuickRepliesEntity entity = quickReplies.get(i);
                    if (entity.getCheck()) {
                        contents = contents + entity.getMsgContent()+ "###";
                    }
                }
                if (!contents.isEmpty()) {
                    contents = contents.substring(0, contents.length() - 3);
                }
                if(contents.isEmpty()){
                    showToast("请选择快捷回复内容");
                } else {
                    Intent data = new Intent();
                    data.putExtra("content", contents);
                    this.setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
