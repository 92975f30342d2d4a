/*
 * Runs a consultation screen inside a fragment: an ExpandableListView of FAQ entries whose header
 * holds category tags, a preview of the latest chat message, and either the current order card or
 * an insurance plan entry. onCreateView finds the header views, builds the FAQ adapter over list
 * fields, creates the tags and starts the first requests; onResume, onHiddenChanged,
 * setUserVisibleHint and pull-to-refresh run the requests again. Each request goes through
 * AgentApi with a callback that writes into the header views, and the AppPreferences "use Ark"
 * flag picks between the Ark endpoints and the older ones. The order requests fill registrationId,
 * which decides where an order click leads. The recent-contact observer is registered in
 * onCreateView and removed in onDestroyView, together with any pending handler callbacks.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.ServiceDetailActivity;
import com.velvavex.agent.activity.ServiceDetailArkActivity;
import com.velvavex.agent.adapter.FaqAdapter2;
import com.velvavex.agent.adapter.FaqExpandableAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatLastMsgForImTitleEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.FrequentlyAskedQuestionEntity;
import com.velvavex.agent.entity.HomeRegInfoArkEntity;
import com.velvavex.agent.entity.HomeRegInfoEntity;
import com.velvavex.agent.entity.ImInitDataArkEntity;
import com.velvavex.agent.entity.ImRegisterEntity;
import com.velvavex.agent.entity.LastMessageEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.TimeUtil;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements View.OnClickListener so that every header view registered in initViews is handled by
 * the single switch in onClick.
 */
public class ConsultFragment extends BaseFragment implements View.OnClickListener {
    private View contentView;
    private View headerView;
    private ImageView photoImage, headImage, headImage2;
    private TextView nameText, timeText, tagText, countText;  //最新会话相关
    private TextView typeText, statusText, operateTimeText, orderStatusText;  //订单详情
    private TextView fileText, gifText, productText;  //文件、动态表情、产品
    private LinearLayout planLayout, orderLayout, emptyLayout, newChatLayout;
    private RelativeLayout barLayout, clickLayout, consultItemLayout, imageLayout,placeholderLayout;
    private RelativeLayout photoLayout, textLayout, fileLayout, gifLayout, voiceLayout, productLayout;   //最新会话相关
    private LinearLayout tagLayout;     //tag定义的部分
    private ImageView productImage;     //产品图片
    /**
     * pageIndex stays 1 and pageSize is 1000, so one request fetches a whole category; faqType is
     * 0 to 3, the index of the selected tag, and is sent with each FAQ request.
     */
    private int pageIndex = 1;          //分页获取咨询
    private int pageSize = 1000;
    private int faqType = 0;            //咨询分类

    private View rootView;

    private ScrollView scrollView;
    private FaqExpandableAdapter faqAdapter;
    /**
     * loadFaq sets this to hold only the answers list, so its size is 0 before the first
     * successful load and 1 after it.
     */
    private List<List<String>> answerLists;
    /**
     * questions and answers run in parallel, so answers.get(i) is the answer of questions.get(i);
     * loadFaq clears and refills these same list objects and then notifies the adapter that
     * received them.
     */
    private List<FrequentlyAskedQuestionEntity> questions;
    private List<String> answers;
    private List<String> tagNames;
    /**
     * Holds the tag TextViews in tag order, so a tag click can reset every tag to the unselected
     * style before it highlights itself.
     */
    private List<TextView> tagViews = new ArrayList<>();
    /**
     * Set in onCreateView; setUserVisibleHint checks it because it can be called before the header
     * views exist.
     */
    private boolean hasCreatedView;
    /**
     * Shared by both chat entries in onClick, so any two chat opens must be more than 2000 ms
     * apart.
     */
    private long lastClickTime;

    private ExpandableListView listView;
    private FaqAdapter2 faqDataSource;
    private com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout;

    /**
     * Filled by the order loaders; a non-empty registrationId means an order exists, and onClick
     * then opens its detail page instead of the consult page.
     */
    private int registrationType;
    private String registrationId;

    /**
     * fromAccountId and sessionId are set only by loadSessionInfo; imTeamId stays null until
     * registerIm succeeds, and loadLastMessage sends whatever value it holds at that moment.
     */
    private String fromAccountId;
    private String sessionId;
    private String imTeamId;


    /**
     * Delays reloads triggered by the observer; onDestroyView removes every pending callback so
     * that no reload runs after the views are gone.
     */
    private Handler handler = new Handler();

    /**
     * Each recent-contact event schedules a loadLastMessage call 2000 ms later. Events inside that
     * window each schedule their own call, so three events in quick succession lead to three
     * requests.
     */
    private Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> messages) {
            // 处理新消息通知
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (AppPreferences.getInstance().getUseArk()) {
                        loadLastMessage();
                    } else {
                        loadLastMessage();
                    }
                }
            }, 2000);
        }
    };

    /**
     * 动态添加话题标签
     */
    private void addTagViews() {
        // Clears the old views and references first, because initTags runs again from
        // onHiddenChanged; without this the tags would be added twice.
        tagLayout.removeAllViews();
        tagViews.clear();
        // A null tagNames list leaves the tag row empty.
        if (tagNames == null)
            return;
        for (int i = 0; i < tagNames.size(); i++) {
            // The tag is inflated with no parent, so the layout_ attributes on the root of its XML
            // are not applied when it is added to tagLayout.
            View tagView = LayoutInflater.from(getContext()).inflate(R.layout.woniu_recommond_read_class_tag_layout, null);
            final TextView tagView2 = (TextView) tagView.findViewById(R.id.tag_textview);
            tagView2.setText("" + tagNames.get(i));
            // The tag at index faqType starts highlighted, since the tag order matches the faqType mapping.
            if (i == faqType) {
                tagView2.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                tagView2.setBackgroundResource(R.drawable.bg_cyan_r15_shape);
            }

            // Resets every tag to the gray style, highlights the clicked one, maps its label to
            // faqType, reloads the FAQ list and collapses the open groups.
            tagView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < tagViews.size(); i++) {
                        TextView textView = tagViews.get(i);
                        textView.setTextColor(getResources().getColor(R.color.ff999999));
                        textView.setBackgroundResource(R.drawable.bg_gray_r15_shape);  //其余的设置为未选中颜色
                    }
                    tagView2.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                    tagView2.setBackgroundResource(R.drawable.bg_cyan_r15_shape);

                    // The mapping goes by label text, so these strings must match the labels added
                    // in initTags exactly. A label with no match leaves faqType unchanged, and
                    // loadFaq then reloads the same category. For example, clicking the third tag
                    // sets faqType to 2.
                    if (tagView2.getText().equals("产品投保")) {
                        faqType = 0;
                        Log.d("abcde", "0");
                    } else if (tagView2.getText().equals("蜗牛订单")) {
                        faqType = 1;
                        Log.d("abcde", "1");
                    } else if (tagView2.getText().equals("APP使用")) {
                        faqType = 2;
                        Log.d("abcde", "2");
                    } else if (tagView2.getText().equals("其他")) {
                        faqType = 3;
                        Log.d("abcde", "3");
                    }
                    // The request is asynchronous, so the collapse loop below runs before the new
                    // category's data arrives.
                    loadFaq(false);

                    // The loop bound comes from answerLists, which loadFaq keeps at size 0 or 1.
                    for (int i = 0; i < answerLists.size(); i++) {  //点击完后下面列表分类的界面折叠
                        listView.collapseGroup(i);
                    }
                    // Records an analytics event through MobclickAgent for the tag click.
                    MobclickAgent.onEvent(getActivity(), "click_Consoult_ConsoultPage_FAQType");
                }
            });

            // tagViews and tagNames share the same index order, which is also the faqType order.
            tagViews.add(tagView2);
            tagLayout.addView(tagView);
        }
    }


    private void loadImInitData() {
        AgentApi.getImInitData(new ResponseCallback<SimpleJsonArkEntity<ImInitDataArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ImInitDataArkEntity> o) {
                if (o.getCode().equals("0000")) {
                    ImInitDataArkEntity data = o.getData();
                    if (data == null)
                        return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable responseString, String rawJsonData) {
                showToast("网络异常，请稍后重试");
            }
        });
    }


   /**
    * Hides all six message-type layouts and then shows the one passed in, so exactly one type view
    * is visible after each call.
    */
   private void showOnlyLayout(RelativeLayout rl) {
        photoLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        gifLayout.setVisibility(View.GONE);      //gif
        fileLayout.setVisibility(View.GONE);
        productLayout.setVisibility(View.GONE);  //产品
        voiceLayout.setVisibility(View.GONE);
        rl.setVisibility(View.VISIBLE);
    }


//展示最近会话

     private void loadLastMessage() {
        // Requests the last message for imTeamId. The header changes only when the code is "0000"
        // and data is present: the new-chat badge and count are shown, the empty state is hidden,
        // and the time, avatar, name and text are filled in. Any other successful response leaves
        // the views as they were; a failure hides the badge and count.
        AgentApi.getLastMessage(imTeamId, new ResponseCallback<SimpleJsonArkEntity<LastMessageEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LastMessageEntity> o) {

                if (o.getCode().equals("0000") && o.getData()!=null) {

                    LastMessageEntity data = o.getData();
                    if (data!=null) {
                        newChatLayout.setVisibility(View.VISIBLE);
                        countText.setVisibility(View.VISIBLE);

                        emptyLayout.setVisibility(View.GONE);
                        photoImage.setVisibility(View.GONE);
                        consultItemLayout.setVisibility(View.VISIBLE);
                        timeText.setText(TimeUtil.dateTimeFormat.get().format(o.getData().getMsgTimestamp()));//设置时间

                        // Sender type "CS" and "BOT" each set a fixed icon on headImage. Any other
                        // value is treated as the user and loads the logged-in user's avatar and
                        // nickname into headImage2. In every branch only one of the two image
                        // views stays visible.
                        if (o.getData().getFromUserType().equals("CS")) {  //人工客服
                            headImage.setBackgroundResource(R.drawable.icon_kefu);
                            headImage.setVisibility(View.VISIBLE);
                            headImage2.setVisibility(View.GONE);
                            nameText.setText("人工客服");
                        }  else if (o.getData().getFromUserType().equals("BOT")) {   //客服机器人
                            headImage.setBackgroundResource(R.drawable.icon_jiqiren);
                            nameText.setText("机器人");
                            headImage.setVisibility(View.VISIBLE);
                            headImage2.setVisibility(View.GONE);
                        }else {
                            // 用户
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(LoginCache.getInstance().getLoginInfo().getImgUrl(),headImage2, ImageUtils.getHeadImageOptions());
                            nameText.setText(LoginCache.getInstance().getLoginInfo().getNickName());
                            headImage2.setVisibility(View.VISIBLE);
                            headImage.setVisibility(View.GONE);
                        }

                        // Only a non-empty body switches to the text layout; otherwise the type
                        // layout shown before stays visible.
                        if (!TextUtils.isEmpty(o.getData().getBody())) {

                            showOnlyLayout(textLayout);
                            tagText.setText(o.getData().getBody() == null ? "" : o.getData().getBody());

                        }


                    } else {
                        newChatLayout.setVisibility(View.GONE);
                        countText.setVisibility(View.GONE);
                    }
                }

            }




            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable responseString, String rawJsonData) {
                // On failure only the badge and count are hidden; the last preview stays on
                // screen.
                newChatLayout.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the four fixed labels in the order that faqType 0 to 3 follows, both in the click
     * mapping and in the initial highlight, and then rebuilds the tag row.
     */
    private void initTags() {
        tagNames = new ArrayList<>();
        tagNames.add("产品投保");
        tagNames.add("蜗牛订单");
        tagNames.add("APP使用");
        tagNames.add("其他");
        addTagViews();
    }

    /**
     * On a "0000" response with data, stores the team id and then loads the last message for it; a
     * failure is ignored.
     */
    private void registerIm() {
        AgentApi.registerIm(new ResponseCallback<SimpleJsonArkEntity<ImRegisterEntity>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable responseString, String rawJsonData) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ImRegisterEntity> o) {
                if (o.getCode().equals("0000") && o.getData()!=null) {
                    ImRegisterEntity data = o.getData();
                    // imTeamId must be assigned before loadLastMessage, because the request reads
                    // the field when it is built.
                    imTeamId = data.getTid();
                    loadLastMessage();
                }
            }
        });
    }

//请求FAQ
    private void loadFaq(boolean needRefresh) {
        // Fetches page 1, with up to 1000 entries, for the current faqType. It acts only when the
        // status is 1 and the list is non-null. Example: 3 questions returned gives questions and
        // answers of 3 entries each, and answerLists of one element. On failure the previous list
        // stays shown.
        AgentApi.getFaqList(pageIndex, pageSize, faqType, new ResponseCallback<SimpleJsonEntity<List<FrequentlyAskedQuestionEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<FrequentlyAskedQuestionEntity>> resp) {
                if (resp != null && resp.getList() != null && resp.getStatus() == 1) {
                    questions.clear();
                    for (int i = 0; i < resp.getList().size(); i++)
                        questions.add(resp.getList().get(i));
                    answers.clear();
                    for (int i = 0; i < questions.size(); i++)
                        answers.add(questions.get(i).getAnswer());
                    answerLists.clear();
                    answerLists.add(answers);
                    faqAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
            }
        });
    }

//显示最近会话信息
    private void loadLastChatMessage() {
        // Used by onResume when the Ark flag is off. With status 1 and a result, it sets the badge
        // from the read flag, fills the agent avatar, name and time, and picks one type layout
        // from msgType 0 to 5. Any other msgType leaves the type layouts as they were.
        AgentApi.getChatLastMsgForImTitle(new ResponseCallback<SimpleJsonEntity<ChatLastMsgForImTitleEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatLastMsgForImTitleEntity> resp) {
                if (resp.getStatus() == 1) {
                    if (resp == null || resp.getResult() == null) {
                        Log.d("abcd", "onSuccess: 隐藏显示最近聊天");
                        photoImage.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        consultItemLayout.setVisibility(View.GONE);
                    } else {
                        ChatLastMsgForImTitleEntity data = resp.getResult();
                        // A read flag of 0 shows the unread badge and count; any other value hides
                        // them.
                        if (data.getUserIsRead() == 0) {
                            newChatLayout.setVisibility(View.VISIBLE);
                            countText.setVisibility(View.VISIBLE);
                        } else {
                            newChatLayout.setVisibility(View.GONE);
                            countText.setVisibility(View.GONE);
                        }

                        Log.d("abcd", "onSuccess: 显示最近聊天");
                        emptyLayout.setVisibility(View.GONE);
                        photoImage.setVisibility(View.GONE);
                        consultItemLayout.setVisibility(View.VISIBLE);

                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(data.getkfHeadImgUrl(), headImage, ImageUtils.getHeadImageOptions());
                        nameText.setText(data.getkfname());
                        timeText.setText(data.getCreateTime());
                        //根据消息类型显示不同的视图
                        if (data.getMsgType() == 0) {           //文本
                            showOnlyLayout(textLayout);
                            tagText.setText(data.getContent() == null ? "" : data.getContent());
                        } else if (data.getMsgType() == 1) {    //图片
                            showOnlyLayout(photoLayout);
                        } else if (data.getMsgType() == 2) {    //表情(gif)
                            showOnlyLayout(gifLayout);
                            gifText.setText(data.getContent() == null ? "" : data.getContent());
                        } else if (data.getMsgType() == 3) {   //文件
                            showOnlyLayout(fileLayout);
                            fileText.setText(data.getContent() == null ? "" : data.getContent());
                        } else if (data.getMsgType() == 4) {  //商品
                            showOnlyLayout(productLayout);
                            productText.setText(data.getContent() == null ? "" : data.classReviewData.getTitle());
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(data.classReviewData.getHeadImg(), productImage, ImageUtils.getProductImageOptions(context));
                        } else if (data.getMsgType() == 5) {   //语音
                            showOnlyLayout(voiceLayout);
                        }
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {

            }
        });
    }

    /**
     * Creates new lists and a new adapter on each call and sets it on listView, so it must run
     * after initViews and before loadFaq or a tag click, which use these lists. The adapter gets
     * faqType as it is at construction time.
     */
    private void initFaqAdapter() {
        questions = new ArrayList<>();
        answerLists = new ArrayList<>();
        answers = new ArrayList<>();
        faqAdapter = new FaqExpandableAdapter(getContext(), questions, answerLists, faqType);

        listView.setAdapter(faqAdapter);

    }

//获取订单状态
    private void loadRegInfo() {
        // Older order request. Both success and failure end the pull-to-refresh animation. With
        // status 1 and a result, a non-null order status shows the order card and stores its id
        // and type; a null status shows the plan entry and sets registrationId to "".
        AgentApi.getHomeRegInfo(new ResponseCallback<SimpleJsonEntity<HomeRegInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<HomeRegInfoEntity> resp) {
                Log.i("onSuccess: ", resp.toString());
                refreshLayout.finishRefresh();
                if (resp != null && resp.getResult() != null && resp.getStatus() == 1) {
                    HomeRegInfoEntity data = resp.getResult();
                    // The order status alone decides which card is shown; onClick then branches on
                    // the registrationId set here.
                    if (data.getStatus() != null) {
                        //显示订单
                        registrationId = data.getRegistrationId();
                        registrationType = data.getType();
                        orderLayout.setVisibility(View.VISIBLE);
                        planLayout.setVisibility(View.GONE);
                        //设置订单类型
                        typeText.setText(data.getTypeCn());
                        //设置更新时间
                        operateTimeText.setText(data.getOperateTime());
                        //设置方案状态
                        statusText.setText(data.getStatus());
                        //设置订单状态
                        orderStatusText.setText(data.getOrderStatus());
                    } else {
                        //显示保险方案
                        registrationId = "";
                        orderLayout.setVisibility(View.GONE);
                        planLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
                refreshLayout.finishRefresh();
            }
        });
    }

//是否有订单
    private void loadRegStatus() {
        AgentApi.getHomeRegStatus(new ResponseCallback<SimpleJsonEntity<HomeRegInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<HomeRegInfoEntity> resp) {
                if (resp != null && resp.getResult() != null && resp.getStatus() == 1) {
                    HomeRegInfoEntity data = resp.getResult();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String response) {
            }
        });
    }
    /**
     * Must run before the other setup steps, since they use the views it finds. It finds the list
     * and refresh layout in rootView, inflates the header, registers the clicks and looks up every
     * header child used by the loaders.
     */
    private void initViews() {
        refreshLayout = (com.scwang.smartrefresh.layout.api.RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        listView = (ExpandableListView) rootView.findViewById(R.id.listview);

        // Passing null removes the default expand and collapse arrows from the groups.
        listView.setGroupIndicator(null);

        headerView = LayoutInflater.from(context).inflate(R.layout.fragment_chat_user_list_page1, null);
        headerView.findViewById(R.id.tag_layout).setOnClickListener(this);
        headerView.findViewById(R.id.rl_hebao).setOnClickListener(this);
        headerView.findViewById(R.id.rl_dingzhi).setOnClickListener(this);
        headerView.findViewById(R.id.rl_click).setOnClickListener(this);
        headerView.findViewById(R.id.ll_zixun_kong).setOnClickListener(this);
        headerView.findViewById(R.id.zixun_item).setOnClickListener(this);
        headerView.findViewById(R.id.ll_order_new).setOnClickListener(this);

        // The header is not selectable. It is added before initFaqAdapter calls setAdapter, which
        // older Android versions require for header views.
        listView.addHeaderView(headerView, null, false);


        tagLayout = (LinearLayout) headerView.findViewById(R.id.tag_layout);

        //最近会话初始化
        newChatLayout = (LinearLayout) headerView.findViewById(R.id.ll_new_chat);

        headImage = (ImageView) headerView.findViewById(R.id.iv_head_image);
        headImage2 = (ImageView) headerView.findViewById(R.id.iv_head_image_2);

        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        tagText = (TextView) headerView.findViewById(R.id.tv_tag);
        nameText = (TextView) headerView.findViewById(R.id.tv_name);
        countText = (TextView) headerView.findViewById(R.id.tv_count);


        barLayout = (RelativeLayout) headerView.findViewById(R.id.bar_layout);



        photoImage = (ImageView) headerView.findViewById(R.id.iv_zixun_photo);
        emptyLayout = (LinearLayout) headerView.findViewById(R.id.ll_zixun_kong);
        clickLayout = (RelativeLayout) headerView.findViewById(R.id.rl_click);
        consultItemLayout = (RelativeLayout) headerView.findViewById(R.id.zixun_item);

        textLayout = (RelativeLayout) headerView.findViewById(R.id.rl_text);
        photoLayout = (RelativeLayout) headerView.findViewById(R.id.rl_photo);
        fileLayout = (RelativeLayout) headerView.findViewById(R.id.rl_file);
        fileText = (TextView) headerView.findViewById(R.id.tv_file);
        gifLayout = (RelativeLayout) headerView.findViewById(R.id.rl_gif);
        gifText = (TextView) headerView.findViewById(R.id.tv_gif);
        productLayout = (RelativeLayout) headerView.findViewById(R.id.rl_product);
        productText = (TextView) headerView.findViewById(R.id.tv_product);
        productImage = (ImageView) headerView.findViewById(R.id.iv_product);
        orderLayout = (LinearLayout) headerView.findViewById(R.id.ll_order_new);
        voiceLayout = (RelativeLayout) headerView.findViewById(R.id.rl_yuyin);


        //保险方案布局、控件
        planLayout = (LinearLayout) headerView.findViewById(R.id.ll_fanganhebao);
        //订单布局、控件
        statusText = (TextView) headerView.findViewById(R.id.tv_status_new);
        operateTimeText = (TextView) headerView.findViewById(R.id.tv_operatetime);
        typeText = (TextView) headerView.findViewById(R.id.tv_typecn);
        orderStatusText = (TextView) headerView.findViewById(R.id.tv_status);


        // Draws the new-chat badge above its sibling views.
        newChatLayout.bringToFront();  //显示在最上层


        imageLayout = (RelativeLayout) headerView.findViewById(R.id.rl_image);


        // Pull-to-refresh stays on and load-more is off, because loadFaq already fetches a whole
        // category in one page.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (barLayout != null) {
                    int[] barLoc = new int[2];
                    imageLayout.getLocationInWindow(barLoc);
                    int y = barLoc[1];
                }
            }
            // When scrolling stops, the main activity's floating button is restored; when a touch
            // scroll starts, it is hidden. A fling changes nothing here.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //滑动状态
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 不滚动时，直接显示悬浮图标
                    AgentMainActivity.restoreFloatButton(100);
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // 在滚动时，隐藏悬浮图标
                    AgentMainActivity.hideFloatButton(100);
                }
            }
        });


        // When logged in, it reloads the order card through the loader chosen by the Ark flag, and
        // that loader ends the refresh in both callbacks. When logged out, there is nothing to
        // load, so the animation closes after 2000 ms.
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (LoginCache.getInstance().isLoggedIn()) {

                    if (AppPreferences.getInstance().getUseArk()) {
                        loadArkRegInfo();
                    } else {
                        loadRegInfo();
                    }
                } else {
                    refreshLayout.finishRefresh(2000);
                }
            }
        });
        // Returning false keeps the default expand and collapse behaviour on group clicks.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });
    }

//获取订单状态
private void loadArkRegInfo() {

    // Ark version of the order request, accepted only with code "0000" and data. A non-null
    // consult order status shows the order card with registerOrderSn as registrationId; otherwise
    // the plan entry is shown and registrationId is cleared.
    AgentApi.getHomeRegInfoArk(new ResponseCallback<SimpleJsonArkEntity<HomeRegInfoArkEntity>>() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<HomeRegInfoArkEntity> response) {
            Log.i("onSuccess: ", response.toString());
            refreshLayout.finishRefresh();
            if (response != null && response.getData() != null && response.getCode().equals("0000")) {
                HomeRegInfoArkEntity data = response.getData();
                if (data.getConsultOrderStatus() != null) {
                    //显示订单


                    registrationId = data.getRegisterOrderSn();
                    orderLayout.setVisibility(View.VISIBLE);
                    planLayout.setVisibility(View.GONE);

                    //设置订单类型
                    typeText.setText(data.getServerLevelName());

                    //设置更新时间
                    operateTimeText.setText(data.getConsultOrderAddTime());
                    //设置方案状态

                    if (data.getServiceStatus()!=null){
                        // The service status is checked for null before these comparisons unbox
                        // it. Values 0 to 5 map to six labels, and any other value keeps the
                        // previous text. For example, 3 gives the fourth label.
                        if (data.getServiceStatus()==0){
                            statusText.setText("待确认信息");
                        }else if (data.getServiceStatus()==1){
                            statusText.setText("方案制作中");
                        }else if (data.getServiceStatus()==2){
                            statusText.setText("方案质检中");
                        }else if (data.getServiceStatus()==3){
                            statusText.setText("方案待发布");
                        }else if (data.getServiceStatus()==4){
                            statusText.setText("方案已发布");
                        }else if (data.getServiceStatus()==5){
                            statusText.setText("部分投保");
                        }

                    }


                    //设置订单状态
                    if (data.getConsultOrderStatus()==0){
                        orderStatusText.setText("未生效");
                    }else if(data.getConsultOrderStatus()==1){
                        orderStatusText.setText("已生效");
                    }else if (data.getConsultOrderStatus()==2){
                        orderStatusText.setText("作废审核中");
                    }else if (data.getConsultOrderStatus()==3){
                        orderStatusText.setText("已作废");
                    }else if (data.getConsultOrderStatus()==4){
                        orderStatusText.setText("已结束");
                    }



                } else {
                    //显示保险方案
                    registrationId = "";
                    orderLayout.setVisibility(View.GONE);
                    planLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
            refreshLayout.finishRefresh();
        }
    });
}

   //获取im会话信息
    private void loadSessionInfo() {
        // On a "0000" response with data, stores the account and session ids from the session
        // object before calling startChat, which can then read them.
        com.velvavex.agent.service.api.AgentApi.getImInitData(new ResponseCallback<SimpleJsonArkEntity<ImInitDataArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ImInitDataArkEntity> o1) {

                if (o1.getCode().equals("0000") && o1.getData()!=null) {
                    ImInitDataArkEntity data = o1.getData();
                    fromAccountId = data.getSession().getFromAccId();
                    sessionId = data.getSession().getSessionId();
                    startChat(false, 0);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable responseString, String rawJsonData) {
            }
        });
    }


    private void startChat(boolean loadHistory, long historyTime) {
    }

    //后台消息监听
    private void registerMessageObserver() {
        // Registers messageObserver; onDestroyView passes the same instance with false to
        // unregister it.
        ImService.getInstance(getActivity()).observeRecentContact2(messageObserver, true);

    }



    /**
     * The clickable header views registered in initViews route here; the ids without a case fall
     * to default and do nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Opens the pre-underwriting page in BrowserActivity and records an analytics event.
            case R.id.rl_hebao://预核保
                BrowserParamEntity paramEntity1 = new BrowserParamEntity();
                paramEntity1.setUrl(AppConstants.PRE_UNDERWRITING_URL);
                paramEntity1.setTitle("预核保");
                paramEntity1.setOpenFastClose(true);
                BrowserActivity.start2(getActivity(), paramEntity1);
                MobclickAgent.onEvent(getActivity(), "click_Consoult_ConsoultPage_InsDiseaseAdvice");

                break;

            // This case has no break, so rl_dingzhi runs the same block as ll_order_new.
            case R.id.rl_dingzhi: //投保

            case R.id.ll_order_new://最新订单

            {
                // Logged in with an order: opens the Ark or older service detail page with
                // registrationId. Logged in without one: opens the Ark or older consult URL in the
                // browser. Logged out: opens the code login screen.
                if (LoginCache.getInstance().isLoggedIn()) {
                    if (!TextUtils.isEmpty(registrationId)) {

                        if (AppPreferences.getInstance().getUseArk()) {
                            RegistrationRecordEntity entity = new RegistrationRecordEntity();
                            entity.setId(registrationId);
                            ServiceDetailArkActivity.start11(getActivity(), entity);

                        } else {
                            RegistrationRecordEntity entity = new RegistrationRecordEntity();
                            entity.setId(registrationId);
                            ServiceDetailActivity.start(getActivity(), entity);
                        }

                    }else {
                        if (AppPreferences.getInstance().getUseArk()) {
                            BrowserParamEntity paramEntity = new BrowserParamEntity();
                            paramEntity.setUrl(AppConstants.ARK_CONSULT_URL);
                            paramEntity.setTitle("保险咨询");
                            paramEntity.setOpenFastClose(true);
                            BrowserActivity.start2(getActivity(), paramEntity);
                        } else {

                            BrowserParamEntity paramEntity = new BrowserParamEntity();
                            paramEntity.setUrl(AppConstants.CONSULT_URL);
                            paramEntity.setTitle("保险咨询");
                            paramEntity.setOpenFastClose(true);
                            BrowserActivity.start2(getActivity(), paramEntity);
                        }
                    }
                } else {

                    MsgCodeLoginActivity.start8(getContext());

                }

                break;

            }


            // Hides the badge and then opens the chat after the 2000 ms guard. Example: clicks at
            // 0, 1500 and 2500 ms open the chat at 0 and 2500 only, since 1500 is within 2000 ms
            // of 0.
            case R.id.ll_zixun_kong://空白咨询视图，点击跳转到聊天页面
                if (LoginCache.getInstance().isLoggedIn()) {
                    newChatLayout.setVisibility(View.GONE);
                    countText.setVisibility(View.GONE);
                    if (System.currentTimeMillis() - lastClickTime > 2000) {
                        lastClickTime = System.currentTimeMillis();
                        ChatParamEntity paramEntity = new ChatParamEntity();
                        paramEntity.setSkipType(3);
                        paramEntity.setUserEntranceType(5);
                        paramEntity.setEntranceProductName("");
                        ChatArkActivity.start(getActivity(), paramEntity);
                        MobclickAgent.onEvent(getActivity(), "click_Consoult_ConsoultPage_Consoult");
                    }

                } else {
                    MsgCodeLoginActivity.start8(getContext());
                }
                break;

            // Uses the same guard and badge reset as the empty view, but sets only skip type 5
            // before opening the chat.
            case R.id.zixun_item://进入咨询
                if (LoginCache.getInstance().isLoggedIn()) {
                    newChatLayout.setVisibility(View.GONE);
                    countText.setVisibility(View.GONE);
                    if (System.currentTimeMillis() - lastClickTime > 2000) {
                        lastClickTime = System.currentTimeMillis();
                        ChatParamEntity paramEntity = new ChatParamEntity();
                        paramEntity.setSkipType(5);
                        ChatArkActivity.start(getActivity(), paramEntity);
                        MobclickAgent.onEvent(getActivity(), "click_Consoult_ConsoultPage_Conversation");
                    }

                }else {
                    MsgCodeLoginActivity.start8(getContext());
                }

                break;


            default:
                break;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initViews finds listView, initFaqAdapter needs it and creates the
        // lists, and initTags and loadFaq then use those lists.
        rootView = inflater.inflate(R.layout.fragment_chat_user_list_head, container, false);
        hasCreatedView = true;
        initViews();
        initFaqAdapter();
        initTags();
        loadFaq(false);
        // The observer lives until onDestroyView unregisters it.
        registerMessageObserver();
        if (AppPreferences.getInstance().getUseArk()) {
            loadArkRegInfo();
        } else {
            loadRegInfo();
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs on both hide and show, since hidden is not checked. It rebuilds the FAQ adapter,
        // re-highlights the tag for the current faqType and reloads the FAQ list.
        newChatLayout.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        initFaqAdapter();
        initTags();
        loadFaq(false);
        if (AppPreferences.getInstance().getUseArk()) {
            loadArkRegInfo();
        } else {
            loadRegInfo();
        }
        if (AppPreferences.getInstance().getUseArk()) {
            loadLastMessage();
        } else {
            loadLastMessage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the views go away and removes the delayed reloads, so no posted
        // loadLastMessage runs after destruction.
        ImService.getInstance(getActivity()).observeRecentContact2(messageObserver, false);
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When logged in, it reloads the order card and the last message by flag, then calls
        // registerIm, whose success loads the last message again with the new team id. When logged
        // out, the header returns to its empty state with the plan entry shown.
        if (LoginCache.getInstance().isLoggedIn()) {   //如果登陆了
            loadRegStatus();

            //返回刷新页面
            if (AppPreferences.getInstance().getUseArk()) {
                loadArkRegInfo();  //请求并刷新页面
            } else {
                loadRegInfo();
            }
            if (AppPreferences.getInstance().getUseArk()) {
                loadLastMessage();

            } else {
                loadLastChatMessage();
            }
            registerIm();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            photoImage.setVisibility(View.VISIBLE);
            consultItemLayout.setVisibility(View.GONE);
            orderLayout.setVisibility(View.GONE);
            planLayout.setVisibility(View.VISIBLE);
            newChatLayout.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        }
    }


//点击tab之间切换
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped until onCreateView has run, since the header views are null before then. When
        // logged in, it reloads the last message and registers again; when logged out, it applies
        // the same empty state as onResume.
        if (hasCreatedView && isVisibleToUser) {
            if (LoginCache.getInstance().isLoggedIn()) {
                if (AppPreferences.getInstance().getUseArk()) {
                    loadLastMessage();
                } else {
                    loadLastMessage();
                }
                registerIm();
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                photoImage.setVisibility(View.VISIBLE);
                consultItemLayout.setVisibility(View.GONE);
                orderLayout.setVisibility(View.GONE);
                planLayout.setVisibility(View.VISIBLE);
                newChatLayout.setVisibility(View.GONE);
                countText.setVisibility(View.GONE);
            }
        }
    }
}
