/*
 * Shows one question and its answer in a list header, with related questions as the list rows.
 * onCreate reads the entity passed through start, builds the views and adapter, then loadDetail
 * fetches the full record and copies URLs, recommendations and the related list into the question
 * field that the share and click handlers read later. Tapping a related row opens a fresh detail
 * screen and finishes this one. The "more" area opens the product Q&A list for types 0 and 1; for
 * type 2 it broadcasts ACTION_TAD_SELECT to the list screen and finishes.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.RelatedQaAdapter;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 保险问答详情
 */
public class DuestionsAndAnswersDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "DuestionsAndAnswersDetailActivity";

    private ListView listView;
    private View footerView;
    private RelatedQaAdapter adapter;
    private List<DuestionsAndAnswersEntity.RelateQAEntity> relatedQaList;

    /**
     * Comes from the caller. When opened from a related row it holds only id and type until
     * loadDetail fills in more fields.
     */
    private DuestionsAndAnswersEntity question; //QA item

    private View headerView;
    private TextView questionText;
    private TextView answerText;
    private View relatedLayout; //相关问答布局
    private TextView productNameText; //所属产品
    private TextView moreText;
    private View moreLayout; //更多
    private View putQuestionsButton; //提问

    public static void start(Context context, DuestionsAndAnswersEntity question) {
        Intent intent = new Intent(context, DuestionsAndAnswersDetailActivity.class);
        // Sent as a Serializable extra under the key "entity", which onCreate reads back.
        intent.putExtra("entity", question);
        context.startActivity(intent);
    }

    private void sendBroadcastAction(String action) {
        // Goes through the app-wide local broadcast manager, the same singleton the list screen
        // registered its receiver with.
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent(action));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duestions_and_answers_detail);

        Bundle bundle = getIntent().getExtras();
        // The caller must supply this extra; there is no null check before it is used.
        question = (DuestionsAndAnswersEntity) bundle.getSerializable("entity"); //QA entity

        // initViews must run before setupAdapter, which uses listView and productNameText.
        setupTitleBar();
        initViews();
        setupAdapter();
        loadDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void loadDetail() {
        AgentApi.getQuestionDetail(question.getId(), new ResponseCallback<SimpleJsonEntity<DuestionsAndAnswersEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                Log.e(TAG, s, throwable);
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<DuestionsAndAnswersEntity> response) {
                // A null body, a null result or a status other than 1 leaves the screen as first
                // drawn, with the related block still hidden.
                if (response == null || response.getResult() == null || response.getStatus() != 1) {
                    return;
                }
                DuestionsAndAnswersEntity entity = response.getResult();
                // Fields are copied into the existing question instead of replacing it, so the id,
                // type and product name set by the caller are kept for sharing and navigation.
                question.setUrl(entity.getUrl());
                question.setRecommands(entity.getRecommands());
                question.setBannerUrl(entity.getBannerUrl());
                question.setShareProductUrl(entity.getShareUrl());
                question.setShareUrl(entity.getShareUrl());
                // The field is replaced, and the row-click handler reads the field, so clicks
                // index into the new list.
                relatedQaList = entity.getRelateQA();
                adapter.updateData(relatedQaList);
                questionText.setText("Q:\t" + entity.getQuestion());
                answerText.setText("A:\t" + entity.getAnswer());

                // The text depends on the type of the passed-in question; other types keep the
                // layout's default text.
                if (question.getType() == 0 || question.getType() == 1) {
                    moreText.setText("查看更多该产品问答");
                } else if (question.getType() == 2) {
                    moreText.setText("查看更多保险知识问答");
                }
                // The related block becomes visible only after a successful load.
                relatedLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setupTitleBar() {
        setTitleText("问答详情");
        setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setRightButton(R.drawable.icons_share_in, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
    }

    private void setupAdapter() {
        relatedQaList = new ArrayList<>();
        adapter = new RelatedQaAdapter(this, relatedQaList);
        listView.setAdapter(adapter);
        productNameText.setText(question.getProductName());
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        // The header holds the question, answer, product name and related block, so those views
        // are looked up on headerView.
        headerView = LayoutInflater.from(this).inflate(R.layout.duestions_and_answers_detail_header, null);
        listView.addHeaderView(headerView);
        footerView = LayoutInflater.from(this).inflate(R.layout.duestions_and_answers_detail_footer, null);
        listView.addFooterView(footerView);
        moreLayout = findViewById(R.id.more_layout);
        moreLayout.setOnClickListener(this);
        questionText = (TextView) headerView.findViewById(R.id.tv_question); //问题
        answerText = (TextView) headerView.findViewById(R.id.tv_answer); //答案

        relatedLayout = headerView.findViewById(R.id.ll_qa_related); // 豆腐块
        productNameText = (TextView) headerView.findViewById(R.id.product_name); //产品名称
        moreText = (TextView) findViewById(R.id.text_more); //查看更多

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are counted as on the list screen. With one header, position 2 maps
                // to related index 1.
                int hint = listView.getHeaderViewsCount();
                if (hint > 0) {
                    if (position + 1 <= hint) {
                        return;
                    } else {
                        position -= hint;
                    }
                }
                // Positions past the related list, such as the footer, are ignored.
                if (position < relatedQaList.size()) {
                    DuestionsAndAnswersEntity.RelateQAEntity relateQA = relatedQaList.get(position);
                    // Only id and type are carried over; the new screen's loadDetail fetches the
                    // rest.
                    DuestionsAndAnswersEntity question = new DuestionsAndAnswersEntity();
                    question.setId(relateQA.getId());
                    question.setType(relateQA.getType());
                    DuestionsAndAnswersDetailActivity.start(DuestionsAndAnswersDetailActivity.this, question);
                    // Finishing here leaves one detail screen in the back stack rather than one
                    // per hop.
                    finish();
                }
            }
        });

        putQuestionsButton = findViewById(R.id.iv_put_questions); //提问
        putQuestionsButton.setOnClickListener(this);
        listView.setOnTouchListener(new View.OnTouchListener() {
            // Holds the Y position of the current gesture's ACTION_DOWN.
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The distance is measured from the down point, not from the last move.
                        // For example, down at 300 and a move to 315 gives +15, which shows the
                        // button; 285 gives -15, which hides it; within ±10 nothing changes.
                        float distance = ev.getY() - lastY;
                        if (distance > 10.0f) {
                            putQuestionsButton.setVisibility(View.VISIBLE);
                        } else if (distance < -10.0f) {
                            putQuestionsButton.setVisibility(View.GONE);
                        }
                        break;
                }
                // Returning false leaves the event to the list, so scrolling still works.
                return false;
            }
        });

        //保险知识无所属产品
        if (question.getType() == 2) {
            // With the product name hidden, the question text gets its own margins, converted from
            // dp to pixels.
            productNameText.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DisplayUtil.dp2px(DuestionsAndAnswersDetailActivity.this, 32.0f);
            layoutParams.leftMargin = DisplayUtil.dp2px(DuestionsAndAnswersDetailActivity.this, 14.0f);
            layoutParams.rightMargin = DisplayUtil.dp2px(DuestionsAndAnswersDetailActivity.this, 14.0f);
            questionText.setLayoutParams(layoutParams);
        }
    }

    /**
     * 显示分享Dialog
     */
    private void showShareDialog() {
        // A missing share URL becomes an empty string before it is passed to the share calls.
        final String url = question.getShareUrl() == null ? "" : question.getShareUrl();
        final String title;
        // Any type other than 0 or 1 gets the insurance-knowledge title; product types get the
        // product name followed by "的问答".
        if (question.getType() != 0 && question.getType() != 1) {
            title = "保险知识的问答";
        } else {
            title = question.getProductName() + "的问答";
        }
        final String content = question.getQuestion();

        final ShareDialog dialog = new ShareDialog(this);
        // The listeners are matched by position in the array, and the third and fourth are null.
        // The two WeChat entries differ only in the last int argument, the fifth shares to WeWork,
        // and each one dismisses the dialog after sending.
        dialog.showWithListeners(new OnClickListener[]{new OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         WeChatShare.getInstance().sendWebpage(DuestionsAndAnswersDetailActivity.this, url, title, content,
                                                 R.drawable.img_wechat_share_default, 0);
                                         dialog.dismiss();
                                     }
                                 },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeChatShare.getInstance().sendWebpage(DuestionsAndAnswersDetailActivity.this, url, title, content,
                                R.drawable.img_wechat_share_default, 1);
                        dialog.dismiss();
                    }
                },
                null,
                null,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeWorkShare.getInstance().shareLinkToWeWork(DuestionsAndAnswersDetailActivity.this, url, title, content, "");
                        dialog.dismiss();
                    }
                }}
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_put_questions: // 提问
                // Opens LoginActivity through its intent factory when the user is not logged in. A
                // logged-in user goes to the ask screen with the current question.
                if (!LoginCache.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.createIntent(DuestionsAndAnswersDetailActivity.this));
                } else {
                    PutQuestionsActivity.launch(this, question);
                }
                break;

            case R.id.more_layout: //更多
                if (question.getType() == 0 || question.getType() == 1) {
                    // Types 0 and 1 open the product Q&A list for this question.
                    ProductDuestionsAndAnswersActivity.launch(this, question, 3);
                } else if (question.getType() == 2) {
                    // The list screen's receiver switches to insurance knowledge on this action,
                    // and then this screen is closed.
                    sendBroadcastAction(DuestionsAndAnswersActivity.ACTION_TAD_SELECT); //通知切换Tab
                    this.finish();
                }
                break;
        }
    }
}
