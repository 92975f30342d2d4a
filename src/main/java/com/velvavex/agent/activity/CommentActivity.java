/*
 * Shows the paged comment list for an article and lets a logged-in user post a comment or reply to
 * one. loadComments fetches a page and either replaces the list (the first load, or after posting)
 * or appends to it (pull-up load more). When an appended load fails, page is rolled back. Tapping
 * a comment switches the input to reply mode by setting commentType, replyToId and a reply prefix,
 * and emptying the input switches it back. Sending strips the prefix and posts through
 * submitComment; on success, page is reset to 1 and the list reloads from the top.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.CommentAdapter;
import com.velvavex.agent.entity.CommentEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 全部评论
 */
public class CommentActivity extends BaseFragmentActivity implements
        XListView.XListViewListener, View.OnClickListener {

    private static final String TAG = "CommentActivity";

    /**
     * The article travels as the "entity" extra, which onCreate reads back. Its id and type drive
     * every request on this screen.
     */
    public static void start(Context context, StudyEntity entity) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        article = (StudyEntity) getIntent().getExtras().getSerializable("entity");

        setupTitleBar();
        bindViews();
        setupAdapter();
        // Must run after setupAdapter, because the success callback writes into the list and
        // adapter that step creates.
        loadComments(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //加载评论列表
    private void loadComments(final boolean isLoadMore) {
        // page is 1-based. onLoadMore advances it before calling this with isLoadMore true.
        AgentApi.getCommentList(article.getArticleId(), page, PAGE_SIZE, article.getType(),
                new ResponseCallback<SimpleJsonEntity<List<CommentEntity>>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
                // onLoadMore already advanced page, so a failed append steps it back and a retry
                // asks for the same page again. A failed first load changes nothing.
                if (isLoadMore) {
                    listView.stopLoadMore();
                    page--;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<CommentEntity>> response) {
                if (response != null && response.getList() != null
                        && response.getStatus() == 1) {
                    // A full page suggests more may follow, so load more stays on. With PAGE_SIZE
                    // 10, 10 items keep it enabled and 7 turn it off.
                    if (response.getList().size() >= PAGE_SIZE) {
                        listView.setPullLoadEnable(true);
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    // A fresh load replaces the whole list and jumps to the top. The title counts
                    // the comments loaded so far, not a server total.
                    if (!isLoadMore) {
                        comments = response.getList();
                        setTitleText(comments.size() + "条评论");
                        commentAdapter.updateData(comments);
                        listView.setSelection(0);
                    } else {
                        listView.stopLoadMore();
                        // New items go after the existing ones. With 10 loaded and 4 arriving, the
                        // title becomes "14条评论".
                        comments.addAll(response.getList());
                        setTitleText(comments.size() + "条评论");
                        commentAdapter.updateData(comments);
                    }
                } else if (isLoadMore) {
                    // For appends, a response without status 1 or without a list is handled like a
                    // failure and restores page.
                    listView.stopLoadMore();
                    page--;
                }
            }
        });
    }

    // 提交评论
    private void submitComment(String content) {
        try {
            // The API takes a numeric id, while the article holds it as a string. A non-numeric id
            // ends the submit silently. A null or empty id skips parsing and leaves articleId at
            // its previous value, which is 0 on first use.
            if (article.getArticleId() != null && !article.getArticleId().isEmpty()) {
                articleId = Integer.parseInt(article.getArticleId());
                Log.d("aaaaa", "addComment: " + article.getArticleId());
            }

        } catch (NumberFormatException e) {
            return;
        }
        // commentType and replyToId come from the last list tap. For a plain comment, commentType
        // is 0 and replyToId keeps its last value.
        AgentApi.addComment(articleId, content, article.getType(), commentType,
                replyToId, new ResponseCallback<SimpleJsonEntity<String>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<String> response) {
                // On status 1 the list reloads from page 1, so the new comment appears only once
                // the server lists it.
                if (response.getStatus() == 1) {
                    showToast("已成功提交评论,请等待审核");
                    page = 1;
                    loadComments(false);
                }
            }
        });
    }

    // //////////////////////////////////////////////////////////////////
    // ///////////////////////	private method   ////////////////////////
    // //////////////////////////////////////////////////////////////////

    //设置TitleBar
    private void setupTitleBar() {
        setTitleText("评论");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentActivity.this.onBackPressed();
            }
        });
    }

    // 设置ListView adapter
    private void setupAdapter() {
        // The adapter is created over this list; each later load passes the current list to
        // updateData.
        comments = new ArrayList<>();
        commentAdapter = new CommentAdapter(this, comments);
        listView.setAdapter(commentAdapter);
    }

    // findViewById 、 setOnClickListener
    private void bindViews() {
        listView = (XListView) findViewById(R.id.listview);
        // Pull-to-refresh stays off. Load more is switched on only after a full page arrives.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        commentInput = (EditText) findViewById(R.id.et_text);
        commentInput.requestFocus();
        commentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the input ends reply mode, so the next send posts a plain article
                // comment.
                if (s.length() == 0) {
                    commentType = 0;
                }
            }
        });

        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the input while logged out shows a toast and opens the code login
                // screen. The click listener below does the same for taps on a field that already
                // has focus.
                if (hasFocus) { // 判断是否已经登录
                    if (!LoginCache
                            .getInstance().isLoggedIn()) {
                        showToast("您还没有登录");
                        MsgCodeLoginActivity.start(CommentActivity.this);
                    }
                }
            }
        });

        commentInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!LoginCache.getInstance()
                        .isLoggedIn()) {
                    showToast("您还没有登录");
                    MsgCodeLoginActivity.start(CommentActivity.this);
                }
            }
        });

        sendButton = (Button) findViewById(R.id.btn_add_comment);
        sendButton.setOnClickListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Header rows count in position. With one header, position 0 is the header and
                // returns; position 3 becomes comment index 2.
                int headerCount = listView.getHeaderViewsCount();
                if (headerCount > 0) {
                    if ((position + 1) <= headerCount) {
                        return;
                    }
                    position -= headerCount;
                }
                // Positions past the end of the list are ignored.
                if (comments.size() > position) {
                    commentInput.setFocusable(true);
                    InputMethodManager imm = (InputMethodManager) CommentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    CommentEntity comment = comments.get(position);
                    // Enters reply mode. The tapped comment's id becomes the reply target, and its
                    // nickname forms the prefix, e.g. "回复@abc:".
                    commentType = 1;
                    replyToId = String.valueOf(comment.getId());
                    replyPrefix = "回复@" + comment.getNickName() + ":";
                    commentInput.setText(replyPrefix);
                    // Puts the cursor after the prefix so typing continues behind it.
                    commentInput.setSelection(commentInput.getText().length());
                }
            }
        });
    }

    // //////////////////////////////////////////////////////////////////
    // ///////////////////	XListViewListener	///////////////////////////
    // //////////////////////////////////////////////////////////////////

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; loadComments rolls it back if the append fails.
        page++;
        loadComments(true);
    }

    // //////////////////////////////////////////////////////////////////
    // ///////////////////////	OnClickListener	////////////////////////
    // //////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_comment: {

                // Empty input only shows a toast, and nothing is sent.
                String content = commentInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                    return;
                }
                // The reply prefix is removed before sending, so "回复@abc:hello" posts as "hello".
                // When no prefix is set, replacing the empty string leaves the text unchanged.
                if (content.contains(replyPrefix)) {
                    content = content.replace(replyPrefix, "");
                }
                submitComment(content);
                // Clearing the input also fires afterTextChanged, which resets commentType to 0.
                commentInput.setText("");
                toggleKeyboard();
            }
            break;

            default:
                break;
        }
    }

    // //////////////////////////////////////////////////////////////////
    // ///////////////////////        field        ////////////////////////
    // //////////////////////////////////////////////////////////////////

    // =======================      logic     =========================
    private int commentType = 0; // 评论类型: 0:文章评论 / 1:评论回复
    /**
     * Set by a list tap and kept until the next tap.
     */
    private String replyToId;   // 回复的评论Id
    /**
     * 1-based page number for getCommentList. It is moved by onLoadMore, by failed appends and by
     * successful submits.
     */
    private int page = 1;
    private static final int PAGE_SIZE = 10;
    /**
     * Empty until a comment is tapped.
     */
    private String replyPrefix = "";

    // =======================    UI element  =========================
    private XListView listView;
    private EditText commentInput;
    private Button sendButton;
    private List<CommentEntity> comments;
    private CommentAdapter commentAdapter;

    private StudyEntity article;
    /**
     * Last parsed article id, reused by submitComment when the article's id is empty.
     */
    private int articleId;
}
