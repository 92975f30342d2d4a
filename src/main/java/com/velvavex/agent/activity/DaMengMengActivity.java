/*
 * Course page that shows one class's header info and its article list, with sorting, search,
 * sharing and a header that hides on scroll. onCreate sets up the status bar, builds the views and
 * the list header, creates the adapter, and then starts two independent requests. loadClassInfo
 * fills the header texts and keeps classInfo for sharing, and loadArticles replaces the adapter's
 * list. The sort toggle and loadArticles share sortOrder, and each toggle refetches with the new
 * value. Item clicks map list positions past the header views onto articles and open the article's
 * URL in BrowserActivity.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.DaMengMengAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.DaMengMengArticle;
import com.velvavex.agent.entity.MengmengClassMsgEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.StatusBarUtil;
import com.velvavex.agent.view.ShareDialog;
import com.velvavex.agent.view.custom.XListView1;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DaMengMengActivity extends BaseFragmentActivity {

    private XListView1 listView;
    private View bgLayout;//背景图片
    private View titleAllLayout;
    private View barTitle;//标题栏
    private View layout;
    private View grayShape;
    private DaMengMengAdapter adapter;
    private TextView lecturerText;
    private TextView briefingText;
    private TextView studyTimesText;
    private TextView introduceText;
    private TextView classCountText;

    /**
     * Null until loadClassInfo succeeds; shareClass does nothing while it is null.
     */
    private MengmengClassMsgEntity classInfo;
    /**
     * Replaced by each successful article load. Item clicks index into it, so it must be the list
     * last given to the adapter.
     */
    private List<DaMengMengArticle> articles;
    private int headerHeight;
    /**
     * Switched between 0 and 1 by the sort control and sent with every article request.
     */
    private int sortOrder = 0;
    private ImageView sortImage;
    private TextView sortText;

    /**
     * 加载课程信息
     */
    private void loadClassInfo() {
        AgentApi.getMengmengClassInfo(new ResponseCallback<SimpleJsonEntity<MengmengClassMsgEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<MengmengClassMsgEntity> response) {
                // The header texts change only when the response and its result are present and
                // the status is 1. A failure or any other status leaves them as laid out, with no
                // message to the user.
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    classInfo = response.getResult();

                    List<MengmengClassMsgEntity.Lecturer> lecturers = classInfo.getLecturers();
                    // Only the first lecturer is shown. With no lecturers, the lecturer and
                    // briefing texts keep their layout values.
                    if (lecturers != null && lecturers.size() > 0) {
                        MengmengClassMsgEntity.Lecturer tempLecturer = lecturers.get(0);
                        lecturerText.setText("主讲人：" + tempLecturer.getName());
                        briefingText.setText(tempLecturer.getBriefing());
                    }
                    introduceText.setText(classInfo.getIntroduce());
                    studyTimesText.setText("" + classInfo.getStudyTimes() + "人学习");
                    classCountText.setText("已更新" + classInfo.getClassCount() + "期");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    /**
     * 加载课程文章列表
     */
    private void loadArticles() {
        AgentApi.getMengmengClassSort(sortOrder,new ResponseCallback<SimpleJsonEntity<List<DaMengMengArticle>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<DaMengMengArticle>> response) {
                // A null list or a status other than 1 keeps the current articles, so a failed
                // re-sort leaves the old order on screen.
                if(response != null && response.getList() != null && response.getStatus() == 1) {
                    articles = response.getList();
                    adapter.setArticles(articles);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    private void initAdapter() {
        articles = new ArrayList<>();
        adapter = new DaMengMengAdapter(this, articles);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (XListView1)findViewById(R.id.list);
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.setAutoLoadEnabled(true);

        bgLayout = findViewById(R.id.bg_layout);
        titleAllLayout = findViewById(R.id.title_all_layout);
        barTitle = findViewById(R.id.bar_title);

        // A 274dp spacer view becomes the list header; onCreate stores the same dp value,
        // converted to pixels, in headerHeight.
        View view = findViewById(R.id.view);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        linearParams.height = DisplayUtil.dp2px(this, 274);
        view.setLayoutParams(linearParams);

        listView.setHeaderView(view);
        listView.setBackgroundView(bgLayout);
        listView.setTitleBarView(barTitle);
        layout = findViewById(R.id.layout);
        grayShape = findViewById(R.id.gray_shape);
        // When the list reports the header hidden, layout gives way to grayShape, and the reverse
        // happens when the header shows again. Touch events reported here are ignored.
        listView.setScrollStateListener(new XListView1.ListViewStateListener() {
            @Override
            public void onHeaderHidden() {
                layout.setVisibility(View.GONE);
                grayShape.setVisibility(View.VISIBLE);
            }
            @Override
            public void onHeaderShown() {
                layout.setVisibility(View.VISIBLE);
                grayShape.setVisibility(View.GONE);
            }
            @Override
            public void onTouchEvent(MotionEvent event) {
            }
        });
        grayShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping grayShape scrolls to the first row, then asks the list to reset its
                // header.
                if(articles != null) {
                    listView.setSelection(0);
                }
                listView.resetHeader();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicked positions include header views. With one header, position 0 is the
                // header and returns early, while position 3 maps to article index 2. The range
                // check then drops any position beyond the articles.
                int headSize = listView.getHeaderViewsCount();
                if ( headSize > 0){
                    if(position + 1 <= headSize) {
                        return;
                    }
                    position = position - headSize;
                }
                if(position >= 0 && position < articles.size()) {
                    DaMengMengArticle article = articles.get(position);
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(article.getUrl());
                    param.setShowActionBar(false);
                    param.setOpenFastClose(true);
                    BrowserActivity.start2(DaMengMengActivity.this, param);
                }
                // The event is recorded for every click past the header views, even one that
                // matches no article.
                MobclickAgent.onEvent(DaMengMengActivity.this, "click_MengLesson_MengLessonPage_List");
            }
        });

        findViewById(R.id.sousuo_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaMengMengSearchActivity.start(DaMengMengActivity.this);
                MobclickAgent.onEvent(DaMengMengActivity.this, "click_MengLesson_MengLessonPage_Search");
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lecturerText = (TextView) findViewById(R.id.lecturer);
        briefingText = (TextView) findViewById(R.id.briefing);
        studyTimesText = (TextView) findViewById(R.id.study_times);
        introduceText = (TextView) findViewById(R.id.introduce);
        classCountText = (TextView) findViewById(R.id.class_count);

        sortImage = (ImageView) findViewById(R.id.paixu_imageview);
        sortText = (TextView) findViewById(R.id.paixu_textview);
        findViewById(R.id.sort_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the order and restyles the control; for example, 0 becomes 1 with
                // the selected icon and indigo text. It then refetches, and the old list stays on
                // screen until the new one arrives.
                if(sortOrder == 0) {
                    sortOrder = 1;
                    sortImage.setBackgroundResource(R.drawable.icon_paixu_xuanze);
                    sortText.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                } else {
                    sortOrder = 0;
                    sortImage.setBackgroundResource(R.drawable.icon_paixu_moren);
                    sortText.setTextColor(getResources().getColor(R.color.ff333333));
                }
                loadArticles();
                MobclickAgent.onEvent(DaMengMengActivity.this, "click_MengLesson_MengLessonPage_Reorder");
            }
        });

        findViewById(R.id.share_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareClass();
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, DaMengMengActivity.class);
        context.startActivity(intent);
    }

    /**
     * The share values are captured when the dialog opens, so every listener uses the class info
     * loaded at that moment.
     */
    private void shareClass() {
        if(classInfo != null) {
            final String h5Url = classInfo.getH5url();
            final String shortTitle = classInfo.getShortTitleForShare();
            final String imgUrl = classInfo.getImgUrlForShare();
            final String content = classInfo.getContentForShare();
            final ShareDialog shareDialog = new ShareDialog(this);
            // ShareDialog receives the listeners by position, and the third and fourth slots are
            // null. The two WeChat listeners differ only in their last argument, 0 versus 1, and
            // every listener dismisses the dialog after starting its share.
            View.OnClickListener[] listeners = new View.OnClickListener[]{
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeChatShare.getInstance().sendWebpageWithThumbUrl(DaMengMengActivity.this, h5Url, shortTitle, content, imgUrl, 0);
                            shareDialog.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeChatShare.getInstance().sendWebpageWithThumbUrl(DaMengMengActivity.this, h5Url, shortTitle, content, imgUrl, 1);
                            shareDialog.dismiss();
                        }
                    },
                    null, null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeWorkShare.getInstance().shareLinkToWeWork(DaMengMengActivity.this, h5Url, shortTitle, content, imgUrl);
                            shareDialog.dismiss();
                        }
                    },
            };
            shareDialog.showWithListeners(listeners);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_damengmeng);
        getActionBar().hide();
        // setElevation on the action bar exists only from Lollipop, so the call is guarded by the
        // SDK version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActionBar().setElevation(0);
        }
        StatusBarUtil.setStatusBarColor(DaMengMengActivity.this, StatusBarUtil.getDefaultStatusBarColor(), true);
        headerHeight = DisplayUtil.dp2px(this, 274);
        // initViews must come before initAdapter, which sets the adapter on listView. Both must
        // come before the two loads, whose callbacks write to the text views and the adapter.
        initViews();
        initAdapter();
        loadClassInfo();
        loadArticles();
    }
}
