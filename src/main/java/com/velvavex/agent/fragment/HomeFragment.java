/*
 * Builds the home screen fragment. It is a list whose header holds a banner, a rotating guide
 * question line, topic, article, course and review sections, and many entry buttons that open
 * other screens, some only after login. Most sections are filled by their own AgentApi request,
 * whose callback writes into header views that initViews finds once. For that reason onCreateView
 * must bind the views before refreshHomeData sends the first requests. Reloads start from
 * onCreateView, onResume, onHiddenChanged and setUserVisibleHint, and a local broadcast can also
 * defer one through the needRefresh flag. The guide question rotation is a Runnable that reposts
 * itself on a Handler, and onDestroy stops it by setting isDestroyed and calling removeCallbacks.
 */
package com.velvavex.agent.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.DaMengMengActivity;
import com.velvavex.agent.activity.HospitalGuideNurseActivity;
import com.velvavex.agent.activity.InformationActivity;
import com.velvavex.agent.activity.InsuranceNewListActivity;
import com.velvavex.agent.activity.InsuranceOptimizationNewActivity;
import com.velvavex.agent.activity.InsuranceProductAnalysisListPageActivity1;
import com.velvavex.agent.activity.IntellectListArkActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.PolicyServiceIntroduceActivity1;
import com.velvavex.agent.activity.SearchResultForTabHomeNewActivity;
import com.velvavex.agent.activity.TopicDetailActivity;
import com.velvavex.agent.activity.TopicHistoryActivity;
import com.velvavex.agent.adapter.HomeListAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CarouselEntity;
import com.velvavex.agent.entity.ChatLastMsgEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.ClassListMengMengEntity;
import com.velvavex.agent.entity.ClassReviewForHomePageEntity;
import com.velvavex.agent.entity.HomePageOnDisplayEntity;
import com.velvavex.agent.entity.HomeRegInfoArkEntity;
import com.velvavex.agent.entity.HomeRegInfoEntity;
import com.velvavex.agent.entity.QueryReviewEntity;
import com.velvavex.agent.entity.RecommondReadArticlesEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.entity.TopicEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.HomeBannerScrollView;
import com.velvavex.agent.view.custom.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener, XListView.XListViewListener {


    /**
     * Layout inflated in onCreateView. initViews looks up the list, search bar, logo, message
     * entry and consult image in it, and finds every other view in headerView.
     */
    private View rootView;
    private XListView listView;
    private LinearLayout contentLayout;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. qaRunnable is queued on it with a delay of AUTO_SCROLL_INTERVAL.
     */
    private Handler handler = new Handler();
    private HomeBannerScrollView bannerView;
    /**
     * Guide questions from the last accepted loadQaTexts reply. Each accepted reply replaces the
     * whole list, and showNextQa reads it on every switch.
     */
    private List<String> qaTexts;
    private TextView guideQaText;
    private View headerView;
    private View footerView;
    private View footerLayout;
    private AnimationDrawable homeButtonAnim;
    private ImageView lastMsgBgImage; //最近咨询聊天的背景图
    private AnimationDrawable lastMsgAnim; //最近咨询聊天的动画
    private ImageView lastMsgHeaderImage; //医生头像
    private TextView nickNameText; //医生昵称
    private TextView contentText; //最近一条消息内容
    private View isReadHint; //是否已读提示
    private View dividerLine; //分隔线
    private TextView studyCountText; //已学习人数
    private TextView cepingCount1; //重疾测评数量
    private TextView cepingCount2; //意外测评数量
    private TextView cepingCount3; //医疗测评数量
    private TextView cepingCount4; //寿险测评数量
    private TextView zhongjiCeping1; //重疾测评1
    private TextView zhongjiCeping2; //重疾测评2
    private TextView zhongjiCeping3; //重疾测评3
    private TextView yiwaiCeping1; //意外测评1
    private TextView yiliaoCeping1; //医疗测评1
    private TextView shouxianCeping1; //寿险测评1
    private TextView shouxianCeping2; //寿险测评2
    private TextView shouxianCeping3; //寿险测评3
    private TextView mengmengNameText; //名称
    private TextView mengmengDescText; //简介
    private TextView mengmengClassCountText; //期数
    private LinearLayout recommendItems; //推荐文章容器
    private LinearLayout mengmengItems; //课程列表容器
    private ClassListMengMengEntity mengmengClass;
    private ClassReviewForHomePageEntity classReview;
    private TextView regScheduleText; //预约页面预约日程
    private TextView hintText;
    private RefreshBroadcastReceiver refreshReceiver;
    /**
     * Only the refresh broadcast sets this flag. setUserVisibleHint and onResume clear it and call
     * refreshHomeData, so several broadcasts before the next resume or show still cause one
     * pending reload.
     */
    private boolean needRefresh = false;
    /**
     * Holds the registration id from whichever of loadRegInfo or loadRegInfoArk answered last. It
     * is mirrored into AppPreferences and reset to an empty string when the reply carries no valid
     * registration.
     */
    private String registrationId; //挂号ID
    private Integer regType; //挂号类型
    private ImageView consultImage;
    List<RecommondReadArticlesEntity> recommendArticles;
    private List<CarouselEntity> carouselList;
    private View regDetailLayout;
    private View customProtectionText; //定制保障方案
    private View customProtectionLayout; //定制保障方案
    private View lastMsgLayout; //最近一条聊天信息
    private ImageView newBadgeImage; //新手大礼的角标
    private PopupWindow popupWindow;
    private View notDiagnosticsHint;

    private View headerContentLayout;
    private TextView consultText;
    private View logoView;
    private View searchBar;
    private View recommendLayout; //推荐文章
    private View mengmengLayout; //课程
    private View classReviewLayout; //测评
    /**
     * Set true in onCreateView and never cleared here. setUserVisibleHint touches views only once
     * this is true, because until then every view field is still null.
     */
    private boolean isViewCreated;
    private View cepingLayout;
    /**
     * Horizontal offset handed to AgentMainActivity when the list starts scrolling by touch or
     * comes to rest. It is recomputed each time from the screen width and the consult image's
     * position.
     */
    private int mengmengScrollX;
    /**
     * Adapter over qaList for the list body. initQaAdapter replaces it with a new adapter on an
     * empty list on every refreshHomeData.
     */
    private HomeListAdapter qaAdapter;
    /**
     * Latest review data from loadQueryReview. showQueryReview reads it to fill the review block.
     */
    private QueryReviewEntity queryReview;


    private List<String> qaList;
    /**
     * Index of the guide question on screen. It starts at 0, and showNextQa advances it before
     * reading, so with three texts the order shown is index 1, then 2, then 0.
     */
    private int qaPosition = 0;
    /**
     * Each run calls scheduleQaRotation with false. That shows the next text and queues this same
     * Runnable again, so one post keeps the rotation going until onDestroy.
     */
    private Runnable qaRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleQaRotation(false);
        }
    };
    /**
     * Delay in milliseconds between two question switches, passed to postDelayed. 6000 gives one
     * change every six seconds.
     */
    private static final int AUTO_SCROLL_INTERVAL = 6000;
    /**
     * Set only in onDestroy. showNextQa and scheduleQaRotation both check it, so once the fragment
     * is destroyed a pending run or late load reply neither changes the text nor queues another
     * run.
     */
    private boolean isDestroyed = false;


    /**
     * 执行导医问答列表项的轮播切换
     */
    private void showNextQa() {
        // A null or empty list skips only the text change, and the caller still posts the next
        // run. A destroyed fragment also skips it, and the caller then posts no further run.
        if (qaTexts != null && qaTexts.size() > 0 && !isDestroyed) {
            // The modulo keeps the index inside the current list even after a reload brings a
            // shorter one. For example, with the index at 4 and a new list of 3, (4 + 1) % 3 gives
            // 2. With a single text the index stays at 0.
            qaPosition = (qaPosition + 1) % qaTexts.size();
            String text = qaTexts.get(qaPosition);
            // A new animation is loaded for every switch, so a fade still attached from the
            // previous switch is replaced rather than reused.
            Animation alphaAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.qa_fade_anim);
            // The fading content is drawn beneath other content while it animates.
            alphaAnim.setZAdjustment(Animation.ZORDER_BOTTOM);
            guideQaText.setAnimation(alphaAnim);
            guideQaText.setText(text);
        }
    }

    /**
     * 获取用户预约和诊断数据状态
     */
    private void loadDiagnosisStatus() {
        // Shows the not-diagnosed hint unless the server returns a result. A failed request or a
        // reply with a null result shows it, and a non-null result of any value hides it. A null
        // entity leaves the hint as it was.
        AgentApi.getDiagnosticsStatus(new ResponseCallback<SimpleJsonEntity<Object>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                notDiagnosticsHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Object> entity) {
                if (entity != null) {
                    if (entity.getResult() != null ) {
                        notDiagnosticsHint.setVisibility(View.GONE);
                    } else {
                        notDiagnosticsHint.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 获取课程列表
     */
    private void loadMengmengClass() {
        // Keeps only a reply with status 1 and a non-null result. That result replaces
        // mengmengClass and redraws the course section. A failure or rejected reply leaves the
        // section showing its previous content.
        AgentApi.getClassListMengMeng(new ResponseCallback<SimpleJsonEntity<ClassListMengMengEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ClassListMengMengEntity> entity) {
                if (entity != null && entity.getResult() != null && entity.getStatus() == 1) {
                    mengmengClass = entity.getResult();
                    showMengmengClass();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    /**
     * 获取测评
     */
    private void loadClassReview() {
        // Same acceptance rule as the course load: status 1 and a non-null result replace
        // classReview and showClassReview redraws the four review blocks. Anything else is
        // ignored.
        AgentApi.getClassReviewForHomePage(new ResponseCallback<SimpleJsonEntity<ClassReviewForHomePageEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ClassReviewForHomePageEntity> entity) {
                if (entity != null && entity.getResult() != null && entity.getStatus() == 1) {
                    classReview = entity.getResult();
                    showClassReview();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    /**
     * 获取手机屏幕尺寸
     *
     * @param context
     * @return
     */
    private int[] getScreenSize(Context context) {
        // The context is cast to Activity, so a caller must pass an Activity or the cast throws.
        // The returned array holds the width at index 0 and the height at index 1, in pixels, as
        // the default display reports them.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int[] size = new int[2];
        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels;
        return size;
    }

    /**
     * 获取导医问答列表项
     */
    private void loadQaTexts() {
        // A reply needs both a non-null list and status 1. The list then replaces qaTexts, and
        // scheduleQaRotation(true) shows the next item at once and restarts the timer. An empty
        // list also passes, after which showNextQa skips the text change while the cycle keeps
        // reposting.
        AgentApi.getGuideQaList(new ResponseCallback<SimpleJsonEntity<List<String>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<String>> entity) {
                if (entity != null) {
                    // Status is read only after the list check, so a reply with a null list is
                    // dropped whatever its status.
                    if (entity.getList() != null && entity.getStatus() == 1) {
                        qaTexts = entity.getList();
                        scheduleQaRotation(true);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    /**
     * 获取最近一条聊天信息
     */
    private void loadLastMsg() {
        // Fills the latest chat card. A failed request and any status other than 1 both put the
        // fixed hint text in place, hand the avatar loader an empty address and hide the unread
        // marker. Status 1 with a null result changes nothing on the card.
        AgentApi.getChatLastMsg(new ResponseCallback<SimpleJsonEntity<ChatLastMsgEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("", lastMsgHeaderImage, ImageUtils.doctorAvatarOptions());
                nickNameText.setText("海豚提示：");
                contentText.setText("点这里，和海豚医生一对一交流");
                lastMsgBgImage.setVisibility(View.VISIBLE);
                isReadHint.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatLastMsgEntity> entity) {
                // Only status 1 with a result draws real data. The card background is made visible
                // on this path and on both fallback paths, but not when status is 1 and the result
                // is null.
                if (entity != null && entity.getStatus() == 1) {
                    if (entity.getResult() != null) {
                        ChatLastMsgEntity result = entity.getResult();
                        //显示医生大头像
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(result.getHeadImgUrl(), lastMsgHeaderImage, ImageUtils.doctorAvatarOptions());
                        // The nickname is always followed by the separator. A null content becomes
                        // an empty string, so a message without text shows a blank line rather
                        // than the text "null".
                        nickNameText.setText(result.getNickname() + "：");
                        contentText.setText(result.getContent() != null ? result.getContent() : "");
                        // An unread value of 0 shows the unread marker, and every other value
                        // hides it. The marker therefore follows the newest message each time this
                        // load runs.
                        if (result.getUserIsRead() == 0) {
                            isReadHint.setVisibility(View.VISIBLE);
                        } else {
                            isReadHint.setVisibility(View.GONE);
                        }
                        lastMsgBgImage.setVisibility(View.VISIBLE);
                    }
                } else {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("", lastMsgHeaderImage, ImageUtils.doctorAvatarOptions());
                    nickNameText.setText("海豚提示：");
                    contentText.setText("点这里，和海豚医生一对一交流");
                    lastMsgBgImage.setVisibility(View.VISIBLE);
                    isReadHint.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取首页配置
     */
    private void loadHomeDisplayConfig() {
        // Each of the three flags shows its section only when it equals 1, and any other value
        // hides it. A failed or rejected reply leaves visibility as the layout or the previous
        // accepted reply set it.
        AgentApi.getHomePageOnDisplay(new ResponseCallback<SimpleJsonEntity<HomePageOnDisplayEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<HomePageOnDisplayEntity> entity) {
                if (entity != null && entity.getResult() != null && entity.getStatus() == 1) {
                    HomePageOnDisplayEntity result = entity.getResult();
                    //是否展示首页 推荐文章
                    if (result.getRecommondReadArticles() == 1) {
                        recommendLayout.setVisibility(View.VISIBLE);
                    } else {
                        recommendLayout.setVisibility(View.GONE);
                    }
                    //是否展示首页 测评
                    if (result.getClassReview() == 1) {
                        classReviewLayout.setVisibility(View.VISIBLE);
                    } else {
                        classReviewLayout.setVisibility(View.GONE);
                    }
                    //是否展示首页 课程
                    if (result.getMengmengClassList() == 1) {
                        mengmengLayout.setVisibility(View.VISIBLE);
                    } else {
                        mengmengLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    /**
     * Makes a fresh empty qaList and adapter and attaches them to the list, dropping whatever the
     * previous adapter held. This needs listView, so it may only run after initViews.
     */
    private void initQaAdapter() {
        qaList = new ArrayList<>();
        // Uses the context field inherited from BaseFragment, which must already be set when the
        // first refresh runs from onCreateView.
        qaAdapter = new HomeListAdapter(context, qaList);
        listView.setAdapter(qaAdapter);
    }

    /**
     * Looks the banner up again in the header each time, empties carouselList or creates it on
     * first use, then starts loadCarousel. The carousel reply, not this method, puts items on the
     * banner.
     */
    private void initBanner() {
        bannerView = (HomeBannerScrollView) headerView.findViewById(R.id.homeBannerScrollView);
        if (carouselList == null) {
            carouselList = new ArrayList<>();
        } else {
            carouselList.clear();
        }
        loadCarousel();
    }

    /**
     * Sends the section requests one after another without waiting. Each reply fills its own
     * section, so replies can arrive and draw in any order. onResume also calls loadMengmengClass
     * and loadQueryReview, so right after creation those two may each answer twice, and the later
     * reply redraws over the earlier one.
     */
    private void refreshHomeData() {
        initBanner();
        loadQaTexts();
        // The adapter is reset after the question load is sent but before its reply can arrive,
        // because replies come back through the callback later.
        initQaAdapter();
        loadTopics();
        loadRecommendArticles();
        loadMengmengClass();
        loadHomeDisplayConfig();
        loadQueryReview();
    }

    /**
     * 获取预约挂号详情
     */
    private void loadRegInfo() {
        // Records the current registration. A reply with a valid registration stores its id in the
        // field and in AppPreferences and keeps its type in regType. A reply without one resets
        // the stored id to an empty string and leaves regType untouched. Every status path sets
        // the consult label to the same text, and a failed request changes nothing.
        AgentApi.getHomeRegInfo( new ResponseCallback<SimpleJsonEntity<HomeRegInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<HomeRegInfoEntity> entity) {
                if (entity != null && entity.getResult() != null && entity.getStatus() == 1) {
                    HomeRegInfoEntity result = entity.getResult();
                    // Only this path writes regType. An empty reply clears the id but keeps the
                    // type from an earlier registration.
                    if (result.hasEfficaciousReg()) {
                        registrationId = result.getRegistrationId();// 保存挂号id
                        AppPreferences.getInstance().setRegId(registrationId);
                        regType = result.getType(); //预约类型
                        consultText.setText("咨询");
                    } else {
                        registrationId = "";
                        AppPreferences.getInstance().setRegId(registrationId);
                        consultText.setText("咨询");
                    }
                } else {
                    consultText.setText("咨询");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }


    /**
     * 数据处理
     */
    private void showTopics(List<TopicEntity> entitiess) {
        // Empties the container first, so a reload replaces the rows instead of appending to them.
        // One row is then inflated per topic, in list order. An empty list leaves the container
        // empty.
        contentLayout.removeAllViews();
        for (int i = 0; i < entitiess.size(); i++) {
            final TopicEntity topic = entitiess.get(i);
            // Rows are inflated with a null parent, so layout parameters from the row's root are
            // not applied, and addView at the end supplies default parameters from contentLayout.
            View view = LayoutInflater.from(context).inflate(
                    R.layout.home_topic_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            TextView descTextView = (TextView) view.findViewById(R.id.desc_textview);
            ImageView imagesView = (ImageView) view.findViewById(R.id.header_imageview);
            TextView nameView = (TextView) view.findViewById(R.id.name_textview);
            TextView commentView = (TextView) view.findViewById(R.id.comment_textview);
            View currentTopic = view.findViewById(R.id.current_topic_layout);
            // Each row is newly inflated, so only status 1 needs handling. It shows the
            // current-topic marker, and any other status keeps the visibility the row layout gives
            // it.
            if (topic.getStatus() == 1) {
                currentTopic.setVisibility(View.VISIBLE);
            }
            // 设置图片显示相关参数。
            com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.icons_padding_banner)
                    .showImageForEmptyUri(R.drawable.icons_padding_banner)
                    .showImageOnFail(R.drawable.icons_padding_banner)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                    .build();
            // The same placeholder drawable is used while loading, for an empty address and when
            // loading fails. Images are cached in memory and on disk and scaled exactly to the
            // view. The options object is rebuilt for every row.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(topic.getCoverImg(), imageView, options);
            // TextUtils.isEmpty is true for null as well as for an empty string, so both fall back
            // to the fixed prompt text. The user name below falls back to its default in the same
            // way.
            String commentContent = (TextUtils.isEmpty(topic.getCommentContent()) ? "快来参与评论吧~" : topic.getCommentContent());
            commentView.setText(commentContent);
            descTextView.setText(topic.getTitle());
            String name = (TextUtils.isEmpty(topic.getUserName()) ? "小海豚" : topic.getUserName());
            nameView.setText(name);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(topic.getUserImg(), imagesView, ImageUtils.headDisplayOptions());
            // The listener captures this row's final topic, so each row opens its own detail page
            // and sends that topic's id with the click event. UmengEvents.init is called with the
            // current activity before every event.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicDetailActivity.start(getActivity(), topic);
                    UmengEvents.init(getActivity());
                    UmengEvents.onEvent("click_Home_HomePage_Topic", "res_id", String.valueOf(topic.getId()));
                }
            });
            contentLayout.addView(view);
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Binds every root and header view that the loaders and click handlers use. It must finish
        // before any load starts, or a callback would write into a null field.
        listView = (XListView) rootView.findViewById(R.id.lv_recommend_products);
        listView.setVisibility(View.VISIBLE);
        // Header and footer are inflated without a parent and then attached to the list. Passing
        // false with the header marks it as not selectable, so list item clicks never fire for it.
        headerView = LayoutInflater.from(context).inflate(R.layout.fragment_home_page_header1, null);
        footerView = LayoutInflater.from(context).inflate(R.layout.bottom_item, null);
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView);
        // 设置XListView的属性
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        // This fragment receives the list's refresh and load-more callbacks, but both pull
        // gestures are switched off just above.
        listView.setXListViewListener(this);
        listView.setAutoLoadEnable(true);
        // Scroll changes drive two things: the offset reported to AgentMainActivity, and the swap
        // between logo and search bar at the top of the screen.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Example: screen width 1080, consult image right edge at 1040 and width
                        // 120 gives 1080 - 1040 + 120 * 3 / 4 = 40 + 90 = 130. Integer division
                        // truncates the three-quarter width.
                        mengmengScrollX = getScreenSize(getActivity())[0] - consultImage.getRight() + consultImage.getWidth() * 3 / 4;
                        // The idle and touch-scroll states send the same offset through different
                        // static calls on AgentMainActivity. A fling sends nothing, so the host
                        // hears only the start and the end of a gesture.
                        AgentMainActivity.onHomeListScrollIdle(mengmengScrollX);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        mengmengScrollX = getScreenSize(getActivity())[0] - consultImage.getRight() + consultImage.getWidth() * 3 / 4;
                        AgentMainActivity.onHomeListScrollStart(mengmengScrollX);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 搜索框的显示和隐藏
                if (headerContentLayout != null && logoView != null && searchBar != null) {
                    // Reads the header content's position in window coordinates on every scroll
                    // event. Once its top has moved 30 pixels or more above the window top (y of
                    // -30 or less), the logo hides and the floating search bar shows. Otherwise
                    // the logo returns and the bar hides.
                    int[] location = new int[2];
                    headerContentLayout.getLocationInWindow(location); //获得其在整个窗口中的绝对坐标
                    //当前窗口中view的Y轴坐标
                    if (location[1] <= -30) {
                        logoView.setVisibility(View.GONE);
                        searchBar.setVisibility(View.VISIBLE);
                    } else {
                        logoView.setVisibility(View.VISIBLE);
                        searchBar.setVisibility(View.GONE);
                    }

                }


            }
        });
        //护士小导
        View consultGuideLayout = headerView.findViewById(R.id.consult_guide_layout);
        // Most header entries share this fragment as their listener, and onClick tells them apart
        // by view id. A view id with no case in onClick does nothing.
        consultGuideLayout.setOnClickListener(this);
        //导医问答轮播
        guideQaText = (TextView) headerView.findViewById(R.id.guide_nurse_qa_carousel);
        View projectLayout = headerView.findViewById(R.id.ll_comparing_the_insurance);
        projectLayout.setOnClickListener(this);
        //保险咨询
        View collegeInsuranceLayout = headerView.findViewById(R.id.relativeLayout);
        collegeInsuranceLayout.setOnClickListener(this);
        //理赔争议协助
        View diseaseConsultLayout = headerView.findViewById(R.id.ll_settling_disputes_to_assist);
        diseaseConsultLayout.setOnClickListener(this);
        //预核保
        View professionalRiskLayout = headerView.findViewById(R.id.ll_disease_query);
        professionalRiskLayout.setOnClickListener(this);
        //险种分类
        View orderInsuranceLayout = headerView.findViewById(R.id.zhongji);
        orderInsuranceLayout.setOnClickListener(this);
        View modifyInsuranceLayout = headerView.findViewById(R.id.yiliao);
        modifyInsuranceLayout.setOnClickListener(this);
        View simpleInsuranceLayout = headerView.findViewById(R.id.yiwai);
        simpleInsuranceLayout.setOnClickListener(this);
        View otherInsuranceLayout = headerView.findViewById(R.id.shouxian);
        otherInsuranceLayout.setOnClickListener(this);
        View customInsuranceLayout = headerView.findViewById(R.id.college_pharmacy_layout);
        customInsuranceLayout.setOnClickListener(this);
        //未诊断提示
        notDiagnosticsHint = headerView.findViewById(R.id.not_diagnostics_hint_textview);
        //搜索框
        View sousuoLayout = rootView.findViewById(R.id.search_layout);
        sousuoLayout.setOnClickListener(this);
        //自诊按钮
        View zizhenLayout = headerView.findViewById(R.id.ll_self_diagnostics);
        zizhenLayout.setOnClickListener(this);
        //查看全部话题
        View dialogueDetailLayout = headerView.findViewById(R.id.tv_discourse_more);
        dialogueDetailLayout.setOnClickListener(this);

        //保单上传
        View baodingjialayout = headerView.findViewById(R.id.ll_policy_upload);
        baodingjialayout.setOnClickListener(this);

        regDetailLayout = headerView.findViewById(R.id.reg_detail_layout);
        customProtectionText = headerView.findViewById(R.id.custom_protection_programs_textview);
        customProtectionLayout = headerView.findViewById(R.id.custom_protection_programs_layout);
        customProtectionText.setOnClickListener(this);
        lastMsgLayout = headerView.findViewById(R.id.last_msg_layout);
        lastMsgLayout.setOnClickListener(this);

        // The button image is set to an animation resource and its drawable is cast to
        // AnimationDrawable. The cast only succeeds if that resource is an animation list.
        ImageView homeButton = (ImageView) headerView.findViewById(R.id.home_list_image_bg);
        homeButton.setImageResource(R.drawable.home_button_animation);
        homeButtonAnim = (AnimationDrawable) homeButton.getDrawable();

        // Same pattern as the home button. The card background keeps its animation object in
        // lastMsgAnim, which is started below and never stopped here.
        lastMsgBgImage = (ImageView) headerView.findViewById(R.id.list_image_last_msg_bg);
        lastMsgBgImage.setImageResource(R.drawable.home_list_image_last_msg_animation);
        lastMsgAnim = (AnimationDrawable) lastMsgBgImage.getDrawable();
        lastMsgHeaderImage = (ImageView) headerView.findViewById(R.id.last_msg_header_image);
        nickNameText = (TextView) headerView.findViewById(R.id.nick_name_textview);
        contentText = (TextView) headerView.findViewById(R.id.centent_textview);
        isReadHint = headerView.findViewById(R.id.is_read_textview);
        dividerLine = headerView.findViewById(R.id.line);

        regScheduleText = (TextView) headerView.findViewById(R.id.reg_name_schedule_textview);
        View scheduleCheckText = headerView.findViewById(R.id.schedule_check_textview);
        scheduleCheckText.setOnClickListener(this);
        // 启动动画
        if (!homeButtonAnim.isRunning()) {
            homeButtonAnim.start();
        }
        if (!lastMsgAnim.isRunning()) {
            lastMsgAnim.start();
        }

        // The following view aren't visible at the init
        footerLayout = footerView.findViewById(R.id.footer_layout);
        // The footer row stays attached to the list but starts hidden. Nothing in this fragment
        // shows it again.
        footerLayout.setVisibility(View.GONE);
        contentLayout = (LinearLayout) headerView.findViewById(R.id.content_layout);

        //推荐文章
        recommendItems = (LinearLayout) headerView.findViewById(R.id.woniutuijian_items);
        mengmengItems = (LinearLayout) headerView.findViewById(R.id.damengmeng_items);
        //已学习人数
        studyCountText = (TextView) headerView.findViewById(R.id.yixuexi_count_textview);
        mengmengNameText = (TextView) headerView.findViewById(R.id.name);
        mengmengDescText = (TextView) headerView.findViewById(R.id.dsc);
        mengmengClassCountText = (TextView) headerView.findViewById(R.id.classCount);
        cepingCount1 = (TextView) headerView.findViewById(R.id.ceping_count1);
        cepingCount2 = (TextView) headerView.findViewById(R.id.ceping_count2);
        cepingCount3 = (TextView) headerView.findViewById(R.id.ceping_count3);
        cepingCount4 = (TextView) headerView.findViewById(R.id.ceping_count4);
        zhongjiCeping1 = (TextView) headerView.findViewById(R.id.zhongji_ceping1); //重疾测评1
        zhongjiCeping2 = (TextView) headerView.findViewById(R.id.zhongji_ceping2); //重疾测评2
        zhongjiCeping3 = (TextView) headerView.findViewById(R.id.zhongji_ceping3); //重疾测评3
        yiwaiCeping1 = (TextView) headerView.findViewById(R.id.yiwai_ceping1); //意外测评1
        yiliaoCeping1 = (TextView) headerView.findViewById(R.id.yiliao_ceping1); //医疗测评1
        shouxianCeping1 = (TextView) headerView.findViewById(R.id.shouxian_ceping1); //寿险测评1
        shouxianCeping2 = (TextView) headerView.findViewById(R.id.shouxian_ceping2); //寿险测评2
        shouxianCeping3 = (TextView) headerView.findViewById(R.id.shouxian_ceping3); //寿险测评3
        cepingLayout = headerView.findViewById(R.id.ceping_layout);

        //添加点击事件
        headerView.findViewById(R.id.sousuo_layout).setOnClickListener(this);
        headerView.findViewById(R.id.zizhen_layout).setOnClickListener(this);
        headerView.findViewById(R.id.chanpingfenxi).setOnClickListener(this);
        headerView.findViewById(R.id.baoxianyouxuan).setOnClickListener(this);
        headerView.findViewById(R.id.baodanguanjia).setOnClickListener(this);
        rootView.findViewById(R.id.xiaoxi).setOnClickListener(this);
        headerView.findViewById(R.id.quanbu_ceping).setOnClickListener(this);
        headerView.findViewById(R.id.damengmeng_gengduo).setOnClickListener(this);
        headerView.findViewById(R.id.damengmeng).setOnClickListener(this);
        logoView = rootView.findViewById(R.id.logo);
        searchBar = rootView.findViewById(R.id.sousuo_layout1);
        searchBar.setOnClickListener(this);
        headerContentLayout = headerView.findViewById(R.id.header_content_layout);
        hintText = (TextView) headerView.findViewById(R.id.hint_4);
        consultText = (TextView) headerView.findViewById(R.id.zhiding);
        // 推荐文章
        recommendLayout = headerView.findViewById(R.id.woniutuijain_layout);
        // 课程
        mengmengLayout = headerView.findViewById(R.id.damengmeng_layout);

        // 测评
        classReviewLayout = headerView.findViewById(R.id.dujiaceping_layout);
        newBadgeImage = (ImageView) headerView.findViewById(R.id.new_iv);
        // Logged-in users see the new-user badge only when getXinshou returns 1. Logged-out users
        // always see it. setUserVisibleHint, onResume and onHiddenChanged apply the same rule
        // again.
        if (LoginCache.getInstance().isLoggedIn()) {
            if (AppPreferences.getInstance().getXinshou()==1){
                newBadgeImage.setVisibility(View.VISIBLE);
            } else {
                newBadgeImage.setVisibility(View.GONE);
            }
        } else {
            newBadgeImage.setVisibility(View.VISIBLE);
        }

        consultImage = (ImageView) rootView.findViewById(R.id.img_twomin_guwen);
        // Glide decodes the drawable as an animated GIF and caches the source data on disk. The
        // image lives in rootView, not the header, so it stays in place while the list scrolls.
        com.bumptech.glide.Glide.with(getActivity())
                .load(R.drawable.xiaozhushou)
                .asGif()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(consultImage);
        // A logged-in tap opens IntellectListArkActivity with the arguments 2, an empty string and
        // null. Otherwise the login screen opens, and the tap is not resumed after login.
        consultImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginCache.getInstance().isLoggedIn()) {
                    IntellectListArkActivity.launch(getActivity(),2,"",null);
                } else {
                    MsgCodeLoginActivity.start(getActivity());
                }
            }
        });
        // Opens the new-user welfare page in the in-app browser for logged-in users, and otherwise
        // the login screen. It opens the same page as the check button in showFeiXinshouPopup.
        newBadgeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginCache.getInstance().isLoggedIn()) {
                    BrowserParamEntity entity = new BrowserParamEntity();
                    entity.setUrl(AppConstants.NEW_USER_WELFARE_URL);
                    entity.setTitle("新手专享福利");
                    BrowserActivity.start(getActivity(), entity);
                } else {
                    MsgCodeLoginActivity.start(getActivity());
                }
            }
        });


        // 细分类目
        View zhogjiOhpt = (View) headerView.findViewById(R.id.zhongji);
        // These four views were given this fragment as listener earlier in this method. Setting a
        // new listener replaces it, so their taps open the insurance list for the category string
        // passed here and never reach onClick.
        zhogjiOhpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsuranceNewListActivity.start(getActivity(), "重疾");
            }
        });

        View yiwaiOhpt = (View) headerView.findViewById(R.id.yiwai);
        yiwaiOhpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsuranceNewListActivity.start(getActivity(), "意外");
            }
        });
        View yiliaoOhpt = (View) headerView.findViewById(R.id.yiliao);
        yiliaoOhpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsuranceNewListActivity.start(getActivity(), "医疗");
            }
        });
        View shouxianOhpt = (View) headerView.findViewById(R.id.shouxian);
        shouxianOhpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsuranceNewListActivity.start(getActivity(), "寿险");
            }
        });
        // This drawable comes from the layout, not from setImageResource, so the layout must give
        // this ImageView an animation list or the cast fails.
        AnimationDrawable drawables;
        ImageView imageViews = (ImageView) headerView.findViewById(R.id.image_amin);
        drawables = (AnimationDrawable) imageViews.getDrawable();
        // 启动动画
        if (!drawables.isRunning()) {
            drawables.start();
        }
    }

    private void loadRegInfoArk() {
        // Counterpart of loadRegInfo, used when AppPreferences selects the Ark service. Success
        // here means code "0000" with non-null data, a non-null order number becomes the
        // registration id, and regType is never written.
        AgentApi.getHomeRegInfoArk(new ResponseCallback<SimpleJsonArkEntity<HomeRegInfoArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<HomeRegInfoArkEntity> entity) {
                Log.i("onSuccess: ",String.valueOf(entity));
                // The Ark reply is judged by its string code rather than the numeric status the
                // other loads check.
                if (entity != null && entity.getData() != null && entity.getCode().equals("0000")) {
                    HomeRegInfoArkEntity data = entity.getData();
                    if (data.getRegisterOrderSn()!=null) {
                        registrationId = data.getRegisterOrderSn();// 保存挂号id
                        AppPreferences.getInstance().setRegId(registrationId);
                        consultText.setText("咨询");
                    } else {
                        registrationId = "";
                        AppPreferences.getInstance().setRegId(registrationId);
                        consultText.setText("咨询");
                    }
                } else {
                    consultText.setText("咨询");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * 定时执行一次导医问答列表项的轮播切换
     */
    private void scheduleQaRotation(boolean delay) {
        // Shows the next text at once, then queues the following switch. With delay true, a
        // pending run is removed first, so repeated loads keep a single cycle. When qaRunnable
        // calls this with false, its own post has already been consumed, so nothing is left to
        // remove. After onDestroy nothing is posted, so a late load reply cannot restart the
        // cycle.
        showNextQa();
        if (delay) {
            handler.removeCallbacks(qaRunnable);
        }
        if (!isDestroyed) {
            handler.postDelayed(qaRunnable, AUTO_SCROLL_INTERVAL);
        }
    }

    /**
     * 获取首页轮播图
     */
    private void loadCarousel() {
        // Requests as many items as AppPreferences.getDefaultLimit returns. A status 1 reply
        // replaces carouselList with the server's list and hands it to the banner. Other replies
        // and failures leave the banner as it was.
        AgentApi.getCarouselList(AppPreferences.getInstance().getDefaultLimit(),
                new ResponseCallback<SimpleJsonEntity<List<CarouselEntity>>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<CarouselEntity>> entity) {
                        if (entity != null && entity.getStatus() == 1) {
                            // The field now refers to the server's list, not to the list
                            // initBanner cleared, so the next initBanner clears this one.
                            carouselList = entity.getList();
                            bannerView.setCarouselData(carouselList);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

                    }
                });
    }

    private void loadTopics() {
        // Requests topics with 0 and two nulls as arguments. The list is drawn only when it is
        // non-null and status is 1, so a failure keeps the rows already on screen.
        AgentApi.getTopicList(0,null,null, new ResponseCallback<SimpleJsonEntity<List<TopicEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<TopicEntity>> entity) {
                if (entity != null && entity.getList() != null && entity.getStatus() == 1) {
                    showTopics(entity.getList());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    // 推荐文章
    private void loadRecommendArticles() {
        // Requests articles with the arguments 1 and 5. An accepted reply replaces
        // recommendArticles and redraws the section, with one row for each item the server
        // returns.
        AgentApi.getRecommondReadArticles(1, 5, new ResponseCallback<SimpleJsonEntity<List<RecommondReadArticlesEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<RecommondReadArticlesEntity>> entity) {
                if (entity != null && entity.getList() != null && entity.getStatus() == 1) {
                    recommendArticles = entity.getList();
                    showRecommendArticles();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * 新测评
     */
    private void loadQueryReview() {
        // Accepted when code is "0000" and data is non-null. The data replaces queryReview, and
        // showQueryReview writes it into the same labels and slots that showClassReview uses, so
        // whichever of the two draws last stays on screen.
        AgentApi.queryReview(new ResponseCallback<SimpleJsonArkEntity<QueryReviewEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<QueryReviewEntity> entity) {
                if (entity != null && entity.getData() != null && entity.getCode().equals("0000")) {
                    queryReview = entity.getData();
                    showQueryReview();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    private void registerRefreshReceiver() {
        // The receiver only raises needRefresh and does not reload directly. The reload waits
        // until the fragment next becomes visible or resumes, so broadcasts received in the
        // background cost nothing.
        refreshReceiver = new RefreshBroadcastReceiver();
        refreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                needRefresh = true;
            }
        });
        // Reacts only to intents with this exact action string. Other local broadcasts are
        // filtered out before the listener runs.
        IntentFilter filter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_HOME");
        // Registered with LocalBroadcastManager, so only intents sent through the local manager
        // inside this process arrive. onDestroyView unregisters it, matching the registration made
        // in each onCreateView.
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, filter);
    }

    /**
     * 展示课程列表
     */
    private void showMengmengClass() {
        // The header labels are built by string concatenation. For example, a class count of 12
        // gives the prefix, then "12", then the suffix. A null name or briefing is passed to
        // setText unchanged.
        ClassListMengMengEntity.MengMeng mengmeng = mengmengClass.getMengmeng();
        studyCountText.setText(mengmeng.getStudyTimes() + "人已学习");
        mengmengNameText.setText(mengmeng.getName());
        mengmengDescText.setText(mengmeng.getBriefing());
        mengmengClassCountText.setText("更至" + mengmeng.getClassCount() + "期");
        List<ClassListMengMengEntity.MengMengList> mengmengList = mengmengClass.getClassList();
        // Old rows are removed before the loop, so each reply rebuilds the list instead of adding
        // to it.
        mengmengItems.removeAllViews();
        for (int i = 0; i < mengmengList.size(); i++) {
            final ClassListMengMengEntity.MengMengList classItem = mengmengList.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.class_list_mengmeng_layout, null);
            ImageView tagImage = (ImageView) view.findViewById(R.id.tag_image);
            // The first row gets the icon_zuixin background and every later row gets
            // icon_jingxuan, so the tag follows list order, not any field of the item.
            if (i == 0) {
                tagImage.setBackgroundResource(R.drawable.icon_zuixin);
            } else {
                tagImage.setBackgroundResource(R.drawable.icon_jingxuan);
            }
            TextView titleText = (TextView) view.findViewById(R.id.title_textview);
            titleText.setText(classItem.getTitle());
            ImageView headImg = (ImageView) view.findViewById(R.id.image);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(classItem.getHeadImg(), headImg, ImageUtils.headDisplayOptions());
            ImageView shipin = (ImageView) view.findViewById(R.id.shipin);
            // Opens the item's own URL in the in-app browser with the action bar hidden, then logs
            // the course-list click event.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserParamEntity entity = new BrowserParamEntity();
                    entity.setUrl(classItem.getUrl());
                    entity.setShowActionBar(false);
                    BrowserActivity.start(getActivity(), entity);
                    MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_MengLessonList");
                }
            });
            mengmengItems.addView(view);
        }
    }

    // 测评
    private void showClassReview() {
        // Fills the four category blocks from classReview. Each count label gets the count plus a
        // suffix, and items fill fixed slots by index: three for the first and fourth category,
        // one each for the second and third. Items beyond the slots are ignored, and a shorter
        // list leaves the remaining slots with their earlier text and listener.
        if (classReview != null) {
            cepingLayout.setVisibility(View.VISIBLE);
            // The four category getters are used without null checks, so the reply must contain
            // every category with a data list.
            ClassReviewForHomePageEntity.Illness illness = classReview.getIllness();
            cepingCount1.setText(illness.getCount() + "篇测评");
            List<ClassReviewForHomePageEntity.CePing> zhongChengList = illness.getDataList();
            // The loop runs over the whole list but acts only for indexes 0 to 2. Each slot's
            // listener captures that item and opens it as an article by id and URL.
            for (int i = 0; i < zhongChengList.size(); i++) {
                final ClassReviewForHomePageEntity.CePing cePing = zhongChengList.get(i);
                if (i == 0) {
                    zhongjiCeping1.setText(cePing.getTitle());
                    zhongjiCeping1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudyEntity entity = new StudyEntity();
                            entity.setArticleId(cePing.getId());
                            entity.setUrl(cePing.getUrl());
                            ArticleActivity.start(getActivity(), entity);
                        }
                    });
                } else if (i == 1) {
                    zhongjiCeping2.setText(cePing.getTitle());
                    zhongjiCeping2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudyEntity entity = new StudyEntity();
                            entity.setArticleId(cePing.getId());
                            entity.setUrl(cePing.getUrl());
                            ArticleActivity.start(getActivity(), entity);
                        }
                    });
                } else if (i == 2) {
                    zhongjiCeping3.setText(cePing.getTitle());
                    zhongjiCeping3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudyEntity entity = new StudyEntity();
                            entity.setArticleId(cePing.getId());
                            entity.setUrl(cePing.getUrl());
                            ArticleActivity.start(getActivity(), entity);
                        }
                    });
                }
            }

            // The second category has a single slot, so only index 0 writes anything.
            ClassReviewForHomePageEntity.Accident accident = classReview.getAccident();
            cepingCount2.setText(accident.getCount() + "篇测评");
            List<ClassReviewForHomePageEntity.CePing> yiWaiList = accident.getDataList();
            for (int i = 0; i < yiWaiList.size(); i++) {
                final ClassReviewForHomePageEntity.CePing cePing = yiWaiList.get(i);
                if (i == 0) {
                    yiwaiCeping1.setText(cePing.getTitle());
                    yiwaiCeping1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudyEntity entity = new StudyEntity();
                            entity.setArticleId(cePing.getId());
                            entity.setUrl(cePing.getUrl());
                            ArticleActivity.start(getActivity(), entity);
                        }
                    });
                }
            }

            // Same single-slot handling as the second category, for the third block.
            ClassReviewForHomePageEntity.Medical medical = classReview.getMedical();
            cepingCount3.setText(medical.getCount() + "篇测评");
            List<ClassReviewForHomePageEntity.CePing> yiLiaoList = medical.getDataList();
            for (int i = 0; i < yiLiaoList.size(); i++) {
                final ClassReviewForHomePageEntity.CePing cePing = yiLiaoList.get(i);
                if (i == 0) {
                    yiliaoCeping1.setText(cePing.getTitle());
                    yiliaoCeping1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudyEntity entity = new StudyEntity();
                            entity.setArticleId(cePing.getId());
                            entity.setUrl(cePing.getUrl());
                            ArticleActivity.start(getActivity(), entity);
                        }
                    });
                }
            }

            // The fourth category mirrors the first, with three slots filled from indexes 0, 1 and
            // 2.
            ClassReviewForHomePageEntity.Life life = classReview.getLife();
            cepingCount4.setText(life.getCount() + "篇测评");
            List<ClassReviewForHomePageEntity.CePing> shouXianList = life.getDataList();
            for (int i = 0; i < shouXianList.size(); i++) {
                final ClassReviewForHomePageEntity.CePing cePing = shouXianList.get(i);
                if (i == 0) {
                    shouxianCeping1.setText(cePing.getTitle());
                    shouxianCeping1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudyEntity entity = new StudyEntity();
                            entity.setArticleId(cePing.getId());
                            entity.setUrl(cePing.getUrl());
                            ArticleActivity.start(getActivity(), entity);
                        }
                    });
                } else if (i == 1) {
                    shouxianCeping2.setText(cePing.getTitle());
                    shouxianCeping2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudyEntity entity = new StudyEntity();
                            entity.setArticleId(cePing.getId());
                            entity.setUrl(cePing.getUrl());
                            ArticleActivity.start(getActivity(), entity);
                        }
                    });
                } else if (i == 2) {
                    shouxianCeping3.setText(cePing.getTitle());
                    shouxianCeping3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StudyEntity entity = new StudyEntity();
                            entity.setArticleId(cePing.getId());
                            entity.setUrl(cePing.getUrl());
                            ArticleActivity.start(getActivity(), entity);
                        }
                    });
                }
            }
        }
    }

    /**
     * Routes each entry of the typed review list by its risk string to one of four blocks and
     * fills that block's count and slots. It shows the section even when the list is null. Entries
     * with any other risk string are skipped, and if two entries share a risk the later one
     * overwrites the earlier one's slots.
     */
    private void showQueryReview() {
        if (queryReview != null) {
            final QueryReviewEntity review = queryReview;
            cepingLayout.setVisibility(View.VISIBLE);

            // A null list leaves every label and listener as the earlier load set them. Only the
            // section's visibility changes.
            if (queryReview.getTypedReviewList() != null) {
                for (int i = 0; i < queryReview.getTypedReviewList().size(); i++) {
                    // Matching uses exact, case-sensitive string equality on the risk value.
                    if (queryReview.getTypedReviewList().get(i).getRisk().equals("MAJOR_DISEASE") ) {
                        for (int j = 0; j < queryReview.getTypedReviewList().get(i).getCollectionList().size(); j++) {
                            // The count is written only inside the index 0 branch, so a category
                            // with an empty collection list keeps its earlier count. Example:
                            // total 7 with two items sets the count label to 7 with the suffix,
                            // fills slots 1 and 2, and leaves slot 3 untouched.
                            if (j==0) {
                                cepingCount1.setText(queryReview.getTypedReviewList().get(i).getTotal() + "篇测评");
                                zhongjiCeping1.setText(queryReview.getTypedReviewList().get(i).getCollectionList().get(0).getGoodsName());
                                final int first = i;
                                zhongjiCeping1.setOnClickListener(new View.OnClickListener() {
                                    // Reads the review bound here, using the captured index, so a
                                    // later load that replaces queryReview does not change it.
                                    @Override
                                    public void onClick(View v) {
                                        if (LoginCache.getInstance().isLoggedIn()) {
                                            BrowserParamEntity entity = new BrowserParamEntity();
                                            entity.setUrl( review.getTypedReviewList().get(first).getCollectionList().get(0).getDetailUrl());
                                            entity.setTitle( review.getTypedReviewList().get(first).getCollectionList().get(0).getGoodsName());
                                            BrowserActivity.start(getActivity(), entity);
                                        } else {
                                            MsgCodeLoginActivity.start(getActivity());
                                        }
                                    }
                                });
                            } else if (j==1) {
                                zhongjiCeping2.setText(queryReview.getTypedReviewList().get(i).getCollectionList().get(1).getGoodsName());
                                final int first = i;
                                zhongjiCeping2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (LoginCache.getInstance().isLoggedIn()) {
                                            BrowserParamEntity entity = new BrowserParamEntity();
                                            entity.setUrl( review.getTypedReviewList().get(first).getCollectionList().get(1).getDetailUrl());
                                            entity.setTitle( review.getTypedReviewList().get(first).getCollectionList().get(1).getGoodsName());
                                            BrowserActivity.start(getActivity(), entity);
                                        } else {
                                            MsgCodeLoginActivity.start(getActivity());
                                        }
                                    }
                                });
                            } else if (j==2) {
                                zhongjiCeping3.setText(queryReview.getTypedReviewList().get(i).getCollectionList().get(2).getGoodsName());
                                final int first = i;
                                zhongjiCeping3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (LoginCache.getInstance().isLoggedIn()) {
                                            BrowserParamEntity entity = new BrowserParamEntity();
                                            entity.setUrl( review.getTypedReviewList().get(first).getCollectionList().get(2).getDetailUrl());
                                            entity.setTitle( review.getTypedReviewList().get(first).getCollectionList().get(2).getGoodsName());
                                            BrowserActivity.start(getActivity(), entity);
                                        } else {
                                            MsgCodeLoginActivity.start(getActivity());
                                        }
                                    }
                                });
                            }
                        }

                    } else if (queryReview.getTypedReviewList().get(i).getRisk().equals("LIFE")) {
                        // Unlike the other three categories, this one sets its count before the
                        // loop, so the count updates even when the collection list is empty.
                        cepingCount4.setText(queryReview.getTypedReviewList().get(i).getTotal() + "篇测评");
                        for (int j = 0; j < queryReview.getTypedReviewList().get(i).getCollectionList().size(); j++) {
                            if (j==0) {
                                shouxianCeping1.setText(queryReview.getTypedReviewList().get(i).getCollectionList().get(0).getGoodsName());
                                final int first = i;
                                shouxianCeping1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (LoginCache.getInstance().isLoggedIn()) {
                                            BrowserParamEntity entity = new BrowserParamEntity();
                                            entity.setUrl( review.getTypedReviewList().get(first).getCollectionList().get(0).getDetailUrl());
                                            entity.setTitle( review.getTypedReviewList().get(first).getCollectionList().get(0).getGoodsName());
                                            BrowserActivity.start(getActivity(), entity);
                                        } else {
                                            MsgCodeLoginActivity.start(getActivity());
                                        }
                                    }
                                });
                            } else if (j==1) {
                                shouxianCeping2.setText(queryReview.getTypedReviewList().get(i).getCollectionList().get(1).getGoodsName());
                                final int first = i;
                                shouxianCeping2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (LoginCache.getInstance().isLoggedIn()) {
                                            BrowserParamEntity entity = new BrowserParamEntity();
                                            entity.setUrl( review.getTypedReviewList().get(first).getCollectionList().get(1).getDetailUrl());
                                            entity.setTitle( review.getTypedReviewList().get(first).getCollectionList().get(1).getGoodsName());
                                            BrowserActivity.start(getActivity(), entity);
                                        } else {
                                            MsgCodeLoginActivity.start(getActivity());
                                        }
                                    }
                                });
                            } else if (j==2) {
                                shouxianCeping3.setText(queryReview.getTypedReviewList().get(i).getCollectionList().get(2).getGoodsName());
                                final int first = i;
                                shouxianCeping3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (LoginCache.getInstance().isLoggedIn()) {
                                            BrowserParamEntity entity = new BrowserParamEntity();
                                            entity.setUrl( review.getTypedReviewList().get(first).getCollectionList().get(2).getDetailUrl());
                                            entity.setTitle( review.getTypedReviewList().get(first).getCollectionList().get(2).getGoodsName());
                                            BrowserActivity.start(getActivity(), entity);
                                        } else {
                                            MsgCodeLoginActivity.start(getActivity());
                                        }
                                    }
                                });
                            }
                        }
                    } else if (queryReview.getTypedReviewList().get(i).getRisk().equals("ACCIDENT")) {
                        // Only the first collection item is used here. A longer list is iterated
                        // but its later items change nothing.
                        for (int j = 0; j < queryReview.getTypedReviewList().get(i).getCollectionList().size(); j++) {
                            if (j==0) {
                                // Each slot listener checks login at tap time, not when it is
                                // bound. A user who logs in later gets the detail page without a
                                // reload.
                                cepingCount2.setText(queryReview.getTypedReviewList().get(i).getTotal() + "篇测评");
                                yiwaiCeping1.setText(queryReview.getTypedReviewList().get(i).getCollectionList().get(0).getGoodsName());
                                final int first = i;
                                yiwaiCeping1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (LoginCache.getInstance().isLoggedIn()) {
                                            BrowserParamEntity entity = new BrowserParamEntity();
                                            entity.setUrl( review.getTypedReviewList().get(first).getCollectionList().get(0).getDetailUrl());
                                            entity.setTitle( review.getTypedReviewList().get(first).getCollectionList().get(0).getGoodsName());
                                            BrowserActivity.start(getActivity(), entity);
                                        } else {
                                            MsgCodeLoginActivity.start(getActivity());
                                        }
                                    }
                                });
                            }
                        }
                    } else if (queryReview.getTypedReviewList().get(i).getRisk().equals("MEDICAL")) {
                        for (int j = 0; j < queryReview.getTypedReviewList().get(i).getCollectionList().size(); j++) {
                            if (j==0) {
                                cepingCount3.setText(queryReview.getTypedReviewList().get(i).getTotal() + "篇测评");
                                yiliaoCeping1.setText(queryReview.getTypedReviewList().get(i).getCollectionList().get(0).getGoodsName());
                                final int first = i;
                                yiliaoCeping1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (LoginCache.getInstance().isLoggedIn()) {
                                            BrowserParamEntity entity = new BrowserParamEntity();
                                            entity.setUrl( review.getTypedReviewList().get(first).getCollectionList().get(0).getDetailUrl());
                                            entity.setTitle( review.getTypedReviewList().get(first).getCollectionList().get(0).getGoodsName());
                                            BrowserActivity.start(getActivity(), entity);
                                        } else {
                                            MsgCodeLoginActivity.start(getActivity());
                                        }
                                    }
                                });
                            }
                        }
                    }
                }

            }


        }
    }


    /**
     * 数据处理
     */
    private void showRecommendArticles() {
        // Rebuilds the article rows from recommendArticles: the container is emptied first, then
        // one row is inflated per article, in list order.
        recommendItems.removeAllViews();
        for (int i = 0; i < recommendArticles.size(); i++) {
            final RecommondReadArticlesEntity article = recommendArticles.get(i);
            View view = LayoutInflater.from(context).inflate(
                    R.layout.recommond_read_articles_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.headImg);
            // 设置图片显示相关参数。
            com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.icons_padding_banner)
                    .showImageForEmptyUri(R.drawable.icons_padding_banner)
                    .showImageOnFail(R.drawable.icons_padding_banner)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                    .build();
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(article.getHeadImg(), imageView, options);
            TextView titleText = (TextView) view.findViewById(R.id.title_textview);
            ImageView imagebofang = (ImageView) view.findViewById(R.id.bofang);
            // Type 0 hides the play icon and type 1 shows it. Any other type keeps the visibility
            // from the row layout.
            if (article.getType() == 0) {
                imagebofang.setVisibility(View.GONE);
            } else if (article.getType() == 1) {
                imagebofang.setVisibility(View.VISIBLE);
            }
            titleText.setText(article.getTitle());
            TextView yueduCount = (TextView) view.findViewById(R.id.yuedu_count_textview);
            // Counts are appended after a tab character. For example, a read count of 25 shows the
            // label, a tab and "25".
            yueduCount.setText("阅读\t" + article.getReadCount());
            TextView pinglunCount = (TextView) view.findViewById(R.id.pinglun_count_textview);
            pinglunCount.setText("评论\t" + article.getCommentCount());
            // The listener captures this row's article, so each row opens its own content.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 0 opens ArticleActivity by article id, and type 1 opens the article's
                    // URL in the browser with the action bar hidden. For any other type the tap
                    // opens nothing but still logs both events below.
                    if (article.getType() == 0) {
                        StudyEntity entity = new StudyEntity();
                        entity.setArticleId(article.getId());
                        ArticleActivity.start(getActivity(), entity);
                    } else if (article.getType() == 1) {
                        BrowserParamEntity entity = new BrowserParamEntity();
                        entity.setUrl(article.getUrl());
                        entity.setShowActionBar(false);
                        BrowserActivity.start(getActivity(), entity);
                    }
                    MobclickAgent.onEvent(getActivity(), "click_ReadRcmd_ReadRcmdPage_ReadRcmdTag");
                    MobclickAgent.onEvent(getActivity(), "click_ReadRcmd_ReadRcmdPage_ReadRcmdList");
                }
            });
            recommendItems.addView(view);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Marks the fragment visible before super runs, so setUserVisibleHint's reload path runs
        // here. By this point onCreateView has already set isViewCreated, so the logged-in loads
        // and view updates apply.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Entrance type passed to the chat screen by the two chat entries below.
        Integer entranceType = 2;
        switch (view.getId()) {
            case R.id.xiaoxi: //消息入口
                MobclickAgent.onEvent(getActivity(), "click_Personal_PersonalPage_Message");
                if(LoginCache.getInstance().isLoggedIn()){
                    InformationActivity.start(getActivity());
                }else {
                    MsgCodeLoginActivity.start(getActivity());
                }
                MobclickAgent.onEvent(getActivity(), "pageview_Personal_MyMessage");
                break;
            case R.id.consult_guide_layout: //护士小导
                HospitalGuideNurseActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_Nurse");
                break;
            case R.id.custom_protection_programs_textview: //定制保障方案
                BrowserParamEntity p = new BrowserParamEntity();
                p.setUrl(AppConstants.CUSTOM_PROTECTION_URL);
                p.setTitle("定制保障方案");
                BrowserActivity.start(getActivity(), p);
                MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_InsCustomization");
                break;
            // Opens the chat screen with no login check, using the same parameters as the
            // logged-in chat path of the relativeLayout entry below.
            case R.id.last_msg_layout: { //最近一条聊天信息
                ChatUserConsultListEntity chatUserConsultListEntity = new ChatUserConsultListEntity();
                chatUserConsultListEntity.setRegType(0);
                ChatParamEntity chatParamEntity = new ChatParamEntity();
                chatParamEntity.setSkipType(1);
                chatParamEntity.setChatUserConsultListEntity(chatUserConsultListEntity);
                chatParamEntity.setUserEntranceType(entranceType);
                chatParamEntity.setEntranceProductName("");
                ChatArkActivity.start(getActivity(), chatParamEntity);
                MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_InsCustConsult");
                break;
            }
            case R.id.relativeLayout:
                if (LoginCache.getInstance().isLoggedIn()) {
                    // Logged-in users go to chat when AppPreferences.getExistence is true, and
                    // otherwise to the consult web page opened with setOpenFastClose(true).
                    // Logged-out users get the login screen.
                    if (AppPreferences.getInstance().getExistence()) {
                        ChatUserConsultListEntity chatUserConsultListEntity = new ChatUserConsultListEntity();
                        chatUserConsultListEntity.setRegType(0);
                        ChatParamEntity chatParamEntity = new ChatParamEntity();
                        chatParamEntity.setSkipType(1);
                        chatParamEntity.setChatUserConsultListEntity(chatUserConsultListEntity);
                        chatParamEntity.setUserEntranceType(entranceType);
                        chatParamEntity.setEntranceProductName("");
                        ChatArkActivity.start(getActivity(), chatParamEntity);
                    } else {
                        BrowserParamEntity entity = new BrowserParamEntity();
                        entity.setUrl(AppConstants.INSURANCE_CONSULT_URL);
                        entity.setTitle("保险咨询");
                        entity.setOpenFastClose(true);
                        BrowserActivity.start(getActivity(), entity);
                    }
                } else {
                    MsgCodeLoginActivity.start(getActivity());
                }
                break;
            case R.id.college_pharmacy_layout:
                // This case only logs an event. The cast still runs, so the host activity must be
                // an AgentMainActivity or a ClassCastException is thrown.
                AgentMainActivity activity = (AgentMainActivity) getActivity();
                MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_InsProduct");
                break;
            // The search entry in the header and the floating search bar in rootView share one
            // case, so both open the same search screen.
            case R.id.sousuo_layout:
            case R.id.sousuo_layout1:
                SearchResultForTabHomeNewActivity.start(getActivity());
                break;
            case R.id.tv_discourse_more:
                TopicHistoryActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_MoreTopic");
                break;
            case R.id.quanbu_ceping:
                // Builds the main activity's intent with the argument 1 through newIntent.
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance in the
                // task.
                Intent intent = AgentMainActivity.newIntent(getContext(), 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                break;
            case R.id.damengmeng_gengduo:
                DaMengMengActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "Home_HomePage_MengLessonMore");
                MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_MengLesson");
                break;
            case R.id.damengmeng:
                DaMengMengActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "Home_HomePage_MengLessonMore");
                MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_MengLesson");
                break;
            case R.id.ll_disease_query:
                BrowserParamEntity preDiagnosis = new BrowserParamEntity();
                preDiagnosis.setUrl(AppConstants.PRE_UNDERWRITING_URL);
                preDiagnosis.setTitle("预核保");
                BrowserActivity.start(getActivity(), preDiagnosis);
                MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_InsDiseaseAdvice");
                break;
            case R.id.ll_settling_disputes_to_assist:
                BrowserParamEntity compensationActivity = new BrowserParamEntity();
                compensationActivity.setUrl(AppConstants.CLAIM_ASSIST_URL);
                compensationActivity.setTitle("理赔/纠纷协助");
                BrowserActivity.start(getActivity(), compensationActivity);
                MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_InsClaimsAssist");
                break;
            // Only logged-in users reach the diagnosis page, which opens with the action bar shown
            // and a fixed color passed to startWithColor.
            case R.id.zizhen_layout:
                if (LoginCache.getInstance().isLoggedIn()) {
                    BrowserParamEntity entity = new BrowserParamEntity();
                    entity.setUrl(AppConstants.AI_DIAGNOSIS_URL);
                    entity.setTitle("智能诊断");
                    entity.setShowActionBar(true);
                    entity.setOpenFastClose(true);
                    BrowserActivity.startWithColor(getActivity(), entity,"#141C30");
                    MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_AIDiagnosis");
                } else {
                    MsgCodeLoginActivity.start(getActivity());
                }
                break;
            case R.id.baoxianyouxuan: //保险优选入口
                InsuranceOptimizationNewActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_InsProducts");
                break;
            case R.id.chanpingfenxi://产品解析
                InsuranceProductAnalysisListPageActivity1.start(getActivity());
                MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_InsAnalysis");
                break;
            case R.id.baodanguanjia: //保单管家
                if (LoginCache.getInstance().isLoggedIn()) {
                    PolicyServiceIntroduceActivity1.start(getActivity(), false);
                    MobclickAgent.onEvent(getActivity(), "click_Home_HomePage_InsKeeper");
                    MobclickAgent.onEvent(getActivity(), "pageview_InsPolicy_InsKeeperIntrPage");
                } else {
                    MsgCodeLoginActivity.start(getActivity());
                }
                break;
            default:
                break;
        }
    }

    protected void showFeiXinshouPopup() {
        // The popup view and its listeners are built once and kept in popupWindow. Later calls
        // skip this block and show the same window again.
        if (popupWindow == null) {
            View view = ((LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.popupwindow_fei_xinshou, null);
            ImageView delImg = (ImageView) view.findViewById(R.id.delete);
            TextView text2 = (TextView) view.findViewById(R.id.delete_two);
            Button checkButton = (Button) view.findViewById(R.id.chakan);
            // The window fills the screen in both directions, so it covers the whole home page
            // while shown.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            delImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both dismiss controls only hide the window. It stays in popupWindow, so the
                    // next call shows it without rebuilding.
                    popupWindow.dismiss();
                }
            });

            text2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            checkButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    BrowserParamEntity entity = new BrowserParamEntity();
                    entity.setUrl(AppConstants.NEW_USER_WELFARE_URL);
                    entity.setTitle("新手专享福利");
                    BrowserActivity.start(getActivity(), entity);
                }
            });
        }

        // The two flags are applied on every show. Touches outside the popup are not handled, so
        // only the controls inside it close it or act.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // Uses headerView only to reach its window, then centres the popup in it with no offset.
        popupWindow.showAtLocation(headerView, Gravity.CENTER, 0, 0);
    }

    /**
     * Runs from the host and from onActivityCreated. needRefresh can only be true once
     * onCreateView has registered the receiver, so the views refreshHomeData uses exist by the
     * time the pending reload runs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (needRefresh) {
                needRefresh = false;
                refreshHomeData();
                Log.d("abcd", "setUserVisibleHint:222");
            }
            // For a logged-in user this calls refreshHomeData again, so a pending refresh here
            // leads to two reloads in one call, and each section redraws from whichever reply
            // comes last.
            if (isViewCreated && isVisibleToUser) {
                if (LoginCache.getInstance().isLoggedIn()) {
                    // AppPreferences decides which registration service answers. Both write the
                    // registration id and set the consult label.
                    if (AppPreferences.getInstance().getUseArk())
                        loadRegInfoArk();
                    else
                        loadRegInfo();
                    refreshHomeData();
                    loadDiagnosisStatus();
                    loadLastMsg();
                    if (AppPreferences.getInstance().getXinshou()==1){
                        newBadgeImage.setVisibility(View.VISIBLE);
                    } else {
                        newBadgeImage.setVisibility(View.GONE);
                    }
                } else {
                    // Logged-out layout: badge and custom-protection block shown, registration and
                    // last-message blocks hidden, divider shown, the consult label set to a
                    // different fixed text, and the not-diagnosed hint shown without any request.
                    newBadgeImage.setVisibility(View.VISIBLE);
                    customProtectionLayout.setVisibility(View.VISIBLE);
                    regDetailLayout.setVisibility(View.GONE);
                    lastMsgLayout.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.VISIBLE);
                    consultText.setText("制定");
                    notDiagnosticsHint.setVisibility(View.VISIBLE);
                    Log.d("abcd", "setUserVisibleHint:111 ");
                }
            }

        }
    }


    /**
     * Runs on every resume. A pending refresh is consumed first, then the login-dependent state is
     * reloaded or reset, and the course and review sections reload whether or not the user is
     * logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            refreshHomeData();
        }
        // A logged-in resume also refreshes the diagnosis status, registration and last message.
        // Unlike setUserVisibleHint, it does not call refreshHomeData here.
        if (LoginCache.getInstance().isLoggedIn()) {
            loadDiagnosisStatus();
            if (AppPreferences.getInstance().getUseArk())
                loadRegInfoArk();
            else
                loadRegInfo();
            loadLastMsg();
            if (AppPreferences.getInstance().getXinshou()==1){
                newBadgeImage.setVisibility(View.VISIBLE);
            } else {
                newBadgeImage.setVisibility(View.GONE);
            }
        } else {
            newBadgeImage.setVisibility(View.VISIBLE);
            customProtectionLayout.setVisibility(View.VISIBLE);
            regDetailLayout.setVisibility(View.GONE);
            lastMsgLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.VISIBLE);
            // Only this logged-out path sets the schedule line. The other reset in
            // setUserVisibleHint leaves it unchanged.
            regScheduleText.setText("资深保险专家为你一对一服务");
            notDiagnosticsHint.setVisibility(View.VISIBLE);
        }
        // These two reload on every resume. Right after creation they repeat the requests
        // refreshHomeData just sent.
        loadMengmengClass();
        loadQueryReview();
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    /**
     * The hidden value is not checked, so all home sections reload both when the fragment is
     * hidden and when it is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("aaaa", "onHiddenChanged: ");
        // For a logged-in user the last message reloads as well, but the registration and
        // diagnosis status do not.
        refreshHomeData();
        if (LoginCache.getInstance().isLoggedIn()) {
            loadLastMsg();
            if (AppPreferences.getInstance().getXinshou()==1){
                newBadgeImage.setVisibility(View.VISIBLE);
            } else {
                newBadgeImage.setVisibility(View.GONE);
            }
        } else {
            newBadgeImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The receiver is registered and the views are bound before the first reload. Every load
        // callback writes into fields that initViews sets, and a broadcast arriving during the
        // first load can already set needRefresh.
        rootView = inflater.inflate(R.layout.fragment_home_page1, container, false);
        // Set before initViews and the first refresh. A later setUserVisibleHint(true) from
        // onActivityCreated then runs its full path.
        isViewCreated = true;
        // 监听首页刷新广播
        registerRefreshReceiver();
        initViews();
        refreshHomeData();
        return rootView;
    }

    /**
     * Stops the rotation. removeCallbacks drops any queued switch, and the flag set first keeps
     * later load replies from queuing a new one.
     */
    @Override
    public void onDestroy() {
        isDestroyed = true;
        handler.removeCallbacks(qaRunnable);
        super.onDestroy();
    }

    /**
     * Pairs with registerRefreshReceiver in onCreateView. Each new view registers a fresh receiver
     * in refreshReceiver, and this call removes the one from the view being destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
    }

    /**
     * Both methods are required by XListViewListener. initViews switches pull refresh and pull
     * load off, so they are left empty.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

}
