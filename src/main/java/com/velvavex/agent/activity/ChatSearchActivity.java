/*
 * Lets an agent search chat sessions by keyword, then open, accept or share into the chosen
 * session. onCreate reads an optional share payload and a list type (1 to 3, default 1) from the
 * intent, then builds the title bar, the views and the adapter in that order. The search button
 * calls search, which chooses one of three AgentApi list calls by type and replaces the shared
 * results list and the adapter contents. A row tap looks up the entry in results. If a share
 * payload exists it shows the share dialog; otherwise it routes by type to startChat, the accept
 * dialog or a direct open of ChatCustomerActivity.
 */
package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatConsultAdapter;
import com.velvavex.agent.entity.ChatConsultListEntity;
import com.velvavex.agent.entity.ChatConsultWaitListEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyBannerEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.ConfirmDialogAlt;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 搜索会话
 */
public class ChatSearchActivity extends BaseFragmentActivity implements OnClickListener {

    /**
     * Bound to listView in initAdapter; each successful search pushes new rows through updateData,
     * passing the current type so the adapter knows which list the rows came from.
     */
    private ChatConsultAdapter adapter;
    /**
     * Rows on screen; item clicks index straight into this list, so it must always be the same
     * list last handed to the adapter. Each successful search replaces it wholesale.
     */
    private List<ChatConsultListEntity> results;

    private EditText keywordEdit;
    private ListView listView;

    /**
     * Shown when a search returns at least one row; emptyLayout is set to the opposite visibility
     * in the same step, so exactly one of the two is visible after a successful search.
     */
    private View dataLayout;
    private View emptyLayout;

    private TextView searchButton;

    /**
     * Non-null when the screen was opened to share something; a row tap then shares into that
     * session instead of opening it normally. Comes from the intent, so it is whatever
     * Serializable object start was given.
     */
    private Object shareEntity;
    /**
     * 1.待回复 2.待接入 3.流转会话
     */
    private int type;

    /**
     * Sent with every search request; only this one page is requested and no further pages are
     * loaded.
     */
    private int pageSize = 30;

    /**
     * When the entry has no IM token, asks the server to create an account id for its uid first
     * and opens the chat only if the reply status is 1; otherwise shows the server message, if
     * any. A failed request produces no feedback. With a token present, the chat opens at once.
     */
    private void startChat(final ChatConsultListEntity entity) {
        if (TextUtils.isEmpty(entity.getImToken())) {
            AgentApi.createUserAccId(entity.getUid(), new ResponseCallback<SimpleJsonEntity<String>>() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      SimpleJsonEntity<String> result) {
                    if (result != null && result.getStatus() == 1) {
                        // Uses the same flags as the token-present branch below; the accept dialog
                        // passes true as the first flag and type 3 passes true as the second.
                        ChatCustomerActivity.startWithChange(ChatSearchActivity.this, false, false,
                                entity);
                    } else {
                        if (result != null) {
                            showToast(result.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      String content) {

                }

            });
        } else {
            ChatCustomerActivity.startWithChange(this, false, false, entity);
        }
    }

    /**
     * Dispatches on type, and a type outside 1 to 3 sends no request. Each branch changes the
     * screen only when the reply has status 1 and a non-null payload; otherwise the previous
     * results and layouts stay as they were.
     */
    private void search(String key) {
        if (type == 1) { // 搜索待回复
            AgentApi.getWaitReplyList(pageSize, key, new ResponseCallback<SimpleJsonEntity<List<ChatConsultListEntity>>>() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      SimpleJsonEntity<List<ChatConsultListEntity>> result) {
                    // For type 1 the rows come directly from getList, which has already been
                    // checked for null here.
                    if (result != null && result.getList() != null && result.getStatus() == 1) {
                        results = result.getList();
                        if (results.size() <= 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            dataLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            dataLayout.setVisibility(View.VISIBLE);
                        }
                        if (results != null) {
                            adapter.updateData(results, 1);
                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      String content) {
                }
            });
        } else if (type == 2) { // 搜索待接入
            AgentApi.getWaitAccessList(pageSize, key, new ResponseCallback<SimpleJsonEntity<ChatConsultWaitListEntity>>() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      SimpleJsonEntity<ChatConsultWaitListEntity> result) {
                    // Type 2 wraps the rows in ChatConsultWaitListEntity. A null inner list
                    // becomes an empty list, so the empty layout shows instead of a crash on
                    // size().
                    if (result != null && result.getResult() != null && result.getStatus() == 1) {
                        ChatConsultWaitListEntity dataMap = result.getResult();
                        results = dataMap.getList() != null ? dataMap.getList() : new ArrayList<ChatConsultListEntity>();
                        if (results.size() <= 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            dataLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            dataLayout.setVisibility(View.VISIBLE);
                        }
                        if (results == null) {
                            results = new ArrayList<ChatConsultListEntity>();
                        }
                        adapter.updateData(results, 2);
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      String content) {

                }
            });
        } else if (type == 3) { //搜索流转会话
            // Type 3 has the same reply shape as type 1, but the adapter is told mode 3.
            AgentApi.searchTranUsers(pageSize, key, new ResponseCallback<SimpleJsonEntity<List<ChatConsultListEntity>>>() {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      String content) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      SimpleJsonEntity<List<ChatConsultListEntity>> result) {
                    if (result != null && result.getList() != null && result.getStatus() == 1) {
                        results = result.getList();
                        if (results.size() <= 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            dataLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            dataLayout.setVisibility(View.VISIBLE);
                        }
                        if (results == null) {
                            results = new ArrayList<ChatConsultListEntity>();
                        }
                        adapter.updateData(results, 3);
                    }

                }
            });
        }
    }

    /**
     * The back button simply delegates to onBackPressed.
     */
    private void initTitleBar() {
        setTitleText("搜索");
        setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Must run after initViews because it binds to listView. The adapter starts in mode 1 whatever
     * the type is; the first search passes the real type.
     */
    private void initAdapter() {
        results = new ArrayList<>();
        adapter = new ChatConsultAdapter(this, results, 1);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        keywordEdit = (EditText) findViewById(R.id.et_key_word);
        searchButton = (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        dataLayout = findViewById(R.id.ll_data);
        emptyLayout = findViewById(R.id.ll_no_data);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
                // Header views take the first positions in the list. A tap on a header is ignored,
                // and other positions are shifted to index results. Example: with 1 header, pos 0
                // is ignored and pos 3 maps to results index 2.
                int headerViewCount = listView.getHeaderViewsCount();
                if (headerViewCount > 0) {
                    if (pos + 1 <= headerViewCount) {
                        return;
                    }
                    pos = pos - headerViewCount;
                }
                final ChatConsultListEntity e = results.get(pos);
                if (shareEntity != null) {
                    // The share message is attached to the entry before the dialog, so the chat
                    // opened from the dialog's OK button carries it.
                    e.setChatShareMsgEntity(new ChatShareMsgEntity(shareEntity));
                    showShareDialog(shareEntity, e);
                } else {
                    if (type == 1) { //搜索待回复：直接进入会话界面
                        startChat(e);
                    } else if (type == 2) { //弹出是否接入会话
                        showAcceptDialog(e);
                    } else if (type == 3) { //搜索流转会话
                        ChatCustomerActivity.startWithChange(ChatSearchActivity.this, false, true, e);
                    }
                }
            }

        });
    }

    /**
     * shareEntity is cast to Serializable, so a non-Serializable object throws ClassCastException
     * here, while null passes through and disables sharing. type selects which list search
     * queries.
     */
    public static void start(Context context, Object shareEntity, int type) {
        Intent intent = new Intent(context, ChatSearchActivity.class);
        intent.putExtra("shareEntity", (Serializable) shareEntity);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The left button, labelled confirm, opens the chat with the first flag set to true and then
     * dismisses. The right button only dismisses.
     */
    private void showAcceptDialog(final ChatConsultListEntity entity) {
        final ConfirmDialogAlt dialog = new ConfirmDialogAlt(this);
        dialog.setLeftText("确定");
        dialog.setRightText("取消");
        dialog.setMessageText("确定接入该客户？");
        dialog.setHideTitle(true);
        dialog.showWithButtons(new OnClickListener[]{new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击确定后，转至聊天对话页面
                ChatCustomerActivity.startWithChange(ChatSearchActivity.this, true, false, entity);
                dialog.dismiss();
            }
        }, new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }});
    }

    /**
     * Shows the target's avatar and name, plus a description taken from the share payload for the
     * three payload types it knows. Any other type leaves share_desc as the layout defines it. OK
     * runs startChat for the entry, then closes the dialog.
     */
    private void showShareDialog(Object shareEntity, final ChatConsultListEntity entity) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_layout, null);
        final Dialog dialog = new Dialog(this, R.style.alertDialog);
        ImageView icon = (ImageView) view.findViewById(R.id.image_header);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView shareDesc = (TextView) view.findViewById(R.id.share_desc);
        DisplayImageOptions options = ImageUtils.initLoaderForIcons(ChatSearchActivity.this);
        ImageLoader.getInstance().displayImage(entity.getImgUrl(), icon, options);
        name.setText(entity.getName());
        if (shareEntity instanceof ProductDetailEntity) {
            shareDesc.setText(((ProductDetailEntity) shareEntity).getName());
        } else if (shareEntity instanceof StudyBannerEntity) {
            shareDesc.setText(((StudyBannerEntity) shareEntity).getArticleTitle());
        } else if (shareEntity instanceof StudyEntity) {
            shareDesc.setText(((StudyEntity) shareEntity).getTitle());
        }
        view.findViewById(R.id.cancel_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ok_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat(entity);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // An empty keyword shows a toast and sends nothing. The text is not trimmed, so a keyword
        // of only spaces is still searched.
        if (v.getId() == R.id.tv_search) { // 点击搜索按钮
            String key = keywordEdit.getText().toString();
            if (TextUtils.isEmpty(key)) {
                showToast("请输入搜索内容");
                return;
            }
            search(key);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat_search);
        shareEntity = getIntent().getSerializableExtra("shareEntity");
        // Defaults to 1, the waiting-reply list, when the caller gave no type.
        type = getIntent().getIntExtra("type", 1);
        // Order matters: initAdapter uses listView, which is assigned in initViews.
        initTitleBar();
        initViews();
        initAdapter();
    }

    /**
     * Lifecycle hooks only call through to the superclass; searches are not repeated on resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
