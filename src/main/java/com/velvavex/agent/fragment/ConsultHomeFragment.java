/*
 * Drives the consultation home screen: a pull-to-refresh list of FAQs below a header that holds a
 * category tag row, a preview card for the latest customer-service chat message, a registration
 * card and entry tiles. onCreateView must run initHeaderViews first, because the other loaders
 * write to listView and the header views it looks up. It then builds the FAQ adapter and tags,
 * requests the first category's FAQs, subscribes to recent-contact events and requests the
 * registration card. AgentApi callbacks write results straight into the header views and set
 * faqType, registrationId and registrationType, which tag clicks and onClick later read.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.RegistrationRecordCustomizationDetailActivity;
import com.velvavex.agent.adapter.FaqAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatLastMsgForImTitleEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.FrequentlyAskedQuestionEntity;
import com.velvavex.agent.entity.HomeRegInfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.custom.XListView;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acts as the click listener for the header tiles that initHeaderViews registers, and routes each
 * one in onClick by view id.
 */
public class ConsultHomeFragment extends BaseFragment implements View.OnClickListener{

    private XListView listView;
    private View headerView;
    private View headView;
    private RelativeLayout barLayout;
    private ScrollView scrollView;
    private LinearLayout tagLayout;
    private LinearLayout newChatLayout;
    /**
     * Bound in initHeaderViews from the inflated header layout; they stay null until onCreateView
     * has run.
     */
    ImageView headImage;
    TextView timeText;
    TextView tagText;
    TextView nameText;
    TextView countText;
    ImageView zixunPhotoImage;
    LinearLayout emptyLayout;

    RelativeLayout clickLayout;
    RelativeLayout zixunItemLayout;

    //文字卡
    RelativeLayout textLayout;
    //图片卡
    RelativeLayout photoLayout;
    //文件卡
    RelativeLayout fileLayout;
    TextView fileText;
    //图片表情卡
    RelativeLayout gifLayout;

    TextView gifText;
    //产品卡
    RelativeLayout productLayout;

    TextView productTitleText;
    ImageView productImage;
    //语音卡
    RelativeLayout voiceLayout;

    LinearLayout orderLayout;//我的定制
    LinearLayout planLayout;//方案投保
    TextView statusText;
    TextView operateTimeText;
    TextView typeText;
    TextView orderStatusText;
    RelativeLayout extraLayout;
    /**
     * Time in milliseconds of the last accepted chat-opening click. Starting at zero lets the
     * first click through, because the current time minus zero is far above the 2000 ms window.
     */
    private long lastClickTime = 0;

    /**
     * Nothing in this class changes pageIndex or pageSize, so every FAQ request asks for page 1
     * with up to 1000 entries.
     */
    private int pageIndex = 1;
    private int pageSize = 1000;
    /**
     * Category index 0 to 3, in the same order as the labels in initTags. onHiddenChanged resets
     * it to 0 so it matches the first tag, which is highlighted again.
     */
    private int faqType = 0;

    /**
     * Null until loadRegInfo succeeds, and set to "" when the server reports no registration.
     * onClick treats both null and empty as no registration.
     */
    private String registrationId;
    private int registrationType;

    /**
     * Shared with questionAdapter. loadFaqs may replace the reference, so it always calls
     * setQuestions afterward to keep the adapter pointing at the current list.
     */
    private List<FrequentlyAskedQuestionEntity> questions;
    private FaqAdapter questionAdapter;

    private List<String> tags;
    /**
     * Holds the tag TextViews in the same order as tags. It is cleared on each rebuild, so a click
     * handler only recolors the tags in the current row.
     */
    private List<TextView> tagViews = new ArrayList<>();
    /**
     * Set once onCreateView runs. setUserVisibleHint can be called before the view exists, and it
     * reads this flag to avoid touching null views.
     */
    private boolean initialized;
    private RelativeLayout imageLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        headView = inflater.inflate(R.layout.fragment_consult_home, container, false);
        initialized = true;

        // The order matters. initHeaderViews assigns listView and adds the header before
        // initQuestionList calls setAdapter, and initTags needs tagLayout bound.
        initHeaderViews();
        initQuestionList();
        initTags();
        loadFaqs(false);
        // Paired with the unregister call in onDestroyView, which passes false for the same
        // observer.
        registerMessageObserver();
        loadRegInfo();

        return headView;
    }

    /**
     * Runs on both hide and show. The FAQ adapter and tag row are rebuilt from scratch, and the
     * first category's FAQs, registration info and the last message are fetched again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        initQuestionList();
        faqType = 0;
        initTags();
        loadFaqs(false);
        loadRegInfo();
        loadLastMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The observer is removed and pending delayed runnables are dropped, so that a queued
        // loadLastMessage cannot write to views after they are destroyed.
        ImService.getInstance(getActivity()).observeRecentContact2(messageObserver, false);
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新
        if (LoginCache.getInstance().isLoggedIn()) {
            // Logged-in users get fresh registration and chat data. Logged-out users get the empty
            // chat prompt and the plan tile, and no request is made.
            loadRegStatus();
            loadRegInfo();
            loadLastMessage();
        }else{
            emptyLayout.setVisibility(View.VISIBLE);
            zixunPhotoImage.setVisibility(View.VISIBLE);
            zixunItemLayout.setVisibility(View.GONE);

            orderLayout.setVisibility(View.GONE);
            planLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the header fields are null, so touching emptyLayout here would throw
        // a NullPointerException.
        if (!initialized) {
            // The view isn't ready, don't attempt to load.
            return;
        }

        // Ensure that we only load anything when this current page is visible.
        if(isVisibleToUser) {
            if (LoginCache.getInstance().isLoggedIn()) {
                loadLastMessage();
            }else {
                emptyLayout.setVisibility(View.VISIBLE);
                zixunPhotoImage.setVisibility(View.VISIBLE);
                zixunItemLayout.setVisibility(View.GONE);

                orderLayout.setVisibility(View.GONE);
                planLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Rebuilds the tag row from tags. Only index 0 gets the highlighted style, which matches
     * faqType 0 after initTags runs.
     */
    private void initTagViews() {
        tagLayout.removeAllViews();
        tagViews.clear();
        if (tags != null) {
            for(int i=0; i<tags.size(); i++){
                // Inflated with a null parent, so the layout_ attributes on the tag layout's root
                // are not applied when the view is added to tagLayout.
                View tagView = LayoutInflater.from(getContext()).inflate(
                        R.layout.woniu_recommond_read_class_tag_layout, null);

                final TextView tagTextView = (TextView) tagView.findViewById(R.id.tag_textview);
                tagTextView.setText(""+tags.get(i));
                if(i == 0){
                    tagTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                    tagTextView.setBackgroundResource(R.drawable.bg_cyan_r15_shape);
                }
                tagTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets every tag to the gray style before highlighting the tapped one,
                        // so exactly one tag looks selected.
                        for (int i=0; i<tagViews.size(); i++){
                            TextView textView = tagViews.get(i);
                            textView.setTextColor(getResources().getColor(R.color.ff999999));
                            textView.setBackgroundResource(R.drawable.bg_gray_r15_shape);
                        }
                        //当前的label进行变色
                        tagTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                        tagTextView.setBackgroundResource(R.drawable.bg_cyan_r15_shape);
                        // Maps the label text to a category. For example, tapping "APP使用" sets
                        // faqType to 2, and loadFaqs then requests type 2. Text that matches no
                        // label leaves faqType unchanged.
                        if(tagTextView.getText().equals("产品投保")){
                            faqType = 0;
                            Log.d("abcde","0");
                        }else if(tagTextView.getText().equals("星河订单")){
                            faqType = 1;
                            Log.d("abcde","1");
                        }else if (tagTextView.getText().equals("APP使用")){
                            faqType = 2;
                            Log.d("abcde","2");
                        }else if(tagTextView.getText().equals("其他")){
                            faqType = 3;
                            Log.d("abcde","3");
                        }
                        // Called with append false, so the new category's results replace the list
                        // instead of being added to it.
                        loadFaqs(false);

                        MobclickAgent.onEvent(getActivity(), "click_Consoult_ConsoultPage_FAQType");
                    }
                });

                tagViews.add(tagTextView);
                tagLayout.addView(tagView);
            }
        }
    }

    /**
     * Hides all six message cards, then shows the one passed in, so at most one card is visible.
     * The argument must be one of those six layouts.
     */
    private void showOnly(RelativeLayout layout) {
        textLayout.setVisibility(View.GONE);
        photoLayout.setVisibility(View.GONE);
        gifLayout.setVisibility(View.GONE);
        fileLayout.setVisibility(View.GONE);
        productLayout.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * The label order sets which tag starts highlighted (index 0). The strings must match the ones
     * compared in the tag click handler, or faqType will not change.
     */
    private void initTags(){
        tags = new ArrayList<>();
        tags.add("产品投保");
        tags.add("星河订单");
        tags.add("APP使用");
        tags.add("其他");
        initTagViews();
    }

    /**
     * Requests the FAQs for the current faqType. A null response, a null list, a status other than
     * 1, or a failure leaves the list as it was.
     */
    private void loadFaqs(final boolean append){
        AgentApi.getFrequentlyAskedQuestions(pageIndex, pageSize,faqType, new ResponseCallback<SimpleJsonEntity<List<FrequentlyAskedQuestionEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<FrequentlyAskedQuestionEntity>> response) {
                if(response == null || response.getList() == null || response.getStatus() != 1){
                } else {
                    // A page with fewer than 10 entries turns off pull-to-load. For example, 7
                    // results disable it. Nothing in this class turns it back on.
                    if(response.getList().size() < 10){
                        listView.setPullLoadEnable(false);
                    }
                    if(append) {
                        questions.addAll(response.getList());
                    } else {
                        // The response's own list becomes the backing list, so a later append adds
                        // to that same list.
                        questions = response.getList();
                        Log.d("abcde", "onSuccess: ");
                    }
                    questionAdapter.setQuestions(questions);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });
    }

    /**
     * Fetches the latest customer-service message and switches the header between the empty prompt
     * and the preview card. A failure or a status other than 1 leaves the card as it was.
     */
    private void loadLastMessage() {
        AgentApi.getChatLastMsgForImTitle(new ResponseCallback<SimpleJsonEntity<ChatLastMsgForImTitleEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatLastMsgForImTitleEntity> response) {
                if(response == null || response.getStatus() != 1) {
                } else {
                    if(response == null || response.getResult() ==null){
                        Log.d("abcd", "onSuccess: 隐藏显示最近聊天");
                        zixunPhotoImage.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        zixunItemLayout.setVisibility(View.GONE);
                    }else{
                        // A userIsRead value of 0 shows the unread badge and count; any other
                        // value hides both.
                        if(response.getResult().getUserIsRead() == 0){
                            newChatLayout.setVisibility(View.VISIBLE);
                            countText.setVisibility(View.VISIBLE);
                        }else{
                            newChatLayout.setVisibility(View.GONE);
                            countText.setVisibility(View.GONE);
                        }
                        Log.d("abcd", "onSuccess: 显示最近聊天");
                        emptyLayout.setVisibility(View.GONE);
                        zixunPhotoImage.setVisibility(View.GONE);
                        zixunItemLayout.setVisibility(View.VISIBLE);

                        final ChatLastMsgForImTitleEntity model = response.getResult();
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(model.getkfHeadImgUrl(), headImage, ImageUtils.getAvatarOptions());
                        nameText.setText(model.getkfname());
                        timeText.setText(model.getCreateTime());
                        // 0 文字, 1 图片, 2 图片表情, 3 文件, 4 产品, 5 语音
                        if(model.getMsgType() == 0){
                            showOnly(textLayout);
                            tagText.setText(model.getContent() == null?"":model.getContent());
                        }else if(model.getMsgType() == 1){
                            showOnly(photoLayout);
                        }else if(model.getMsgType() == 2){
                            showOnly(gifLayout);
                            gifText.setText(model.getContent() == null?"":model.getContent());
                        }else if (model.getMsgType() == 3){
                            showOnly(fileLayout);
                            fileText.setText(model.getContent() == null?"":model.getContent());
                        }else if(model.getMsgType() == 4){
                            showOnly(productLayout);
                            // The product card takes its title and thumbnail from classReviewData
                            // rather than from content.
                            productTitleText.setText(model.getContent() == null?"":model.classReviewData.getTitle());
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(model.classReviewData.getHeadImg(), productImage, ImageUtils.getImageOptions(getActivity()));
                        }else if (model.getMsgType() == 5){
                            showOnly(voiceLayout);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
            }
        });
    }

    /**
     * Creates a fresh list and adapter on every call, which drops the FAQs shown before. listView
     * must already be assigned.
     */
    private void initQuestionList() {
        questions = new ArrayList<>();
        questionAdapter = new FaqAdapter(getContext(), questions);
        listView.setAdapter(questionAdapter);
    }

    /**
     * Fills the registration card. When the request completes, successfully or not, it ends the
     * pull-to-refresh started in onRefresh.
     */
    private void loadRegInfo(){
        AgentApi.getHomeRegInfo(new ResponseCallback<SimpleJsonEntity<HomeRegInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<HomeRegInfoEntity> response) {
                listView.stopRefresh();
                if(response == null|| response.getResult() == null || response.getStatus() != 1){

                }else {
                    HomeRegInfoEntity model = response.getResult();
                    //1,查看最新登记单状态有则显示，无则不显示。

                    if(model.getStatus() != null){
                        // Stored so that onClick can open the detail screen for this registration.
                        registrationId = model.getRegistrationId();
                        registrationType = model.getType();
                        orderLayout.setVisibility(View.VISIBLE);
                        planLayout.setVisibility(View.GONE);
                        typeText.setText(model.getTypeCn());
                        operateTimeText.setText(model.getOperateTime());
                        statusText.setText("服务进度："+model.getStatus());
                        orderStatusText.setText(model.getOrderStatus());
                    }else {
                        // An empty id makes onClick open the consult web page instead of the
                        // detail screen.
                        registrationId = "";
                        orderLayout.setVisibility(View.GONE);
                        planLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                listView.stopRefresh();
            }
        });

    }

    private void loadRegStatus(){
        AgentApi.getHomeRegStatus(new ResponseCallback<SimpleJsonEntity<HomeRegInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<HomeRegInfoEntity> response) {
                if(response == null|| response.getResult() == null || response.getStatus() != 1){

                }else {
                    HomeRegInfoEntity model = response.getResult();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });

    }

    /**
     * Finds the list, inflates the header, registers the tile clicks, attaches the header, binds
     * the fields and then configures the list's refresh, scroll and item listeners.
     */
    private void initHeaderViews(){
        listView = (XListView) headView.findViewById(R.id.listview);
        headerView = LayoutInflater.from(context).inflate(R.layout.fragment_chat_user_list_page1, null);

        //标签
        headerView.findViewById(R.id.tag_layout).setOnClickListener(this);
        headerView.findViewById(R.id.rl_hebao).setOnClickListener(this);
        headerView.findViewById(R.id.rl_dingzhi).setOnClickListener(this);
        headerView.findViewById(R.id.rl_click).setOnClickListener(this);
        headerView.findViewById(R.id.ll_zixun_kong).setOnClickListener(this);
        headerView.findViewById(R.id.zixun_item).setOnClickListener(this);
        headerView.findViewById(R.id.ll_order_new).setOnClickListener(this);

        // Passing false makes the header rows not selectable. Adding the header here, before
        // initQuestionList calls setAdapter, satisfies older ListView versions that reject
        // addHeaderView after an adapter is set.
        listView.addHeaderView(headerView, null, false);



        tagLayout = headerView.findViewById(R.id.tag_layout);
        newChatLayout = (LinearLayout) headerView.findViewById(R.id.ll_new_chat);
        headImage = headerView.findViewById(R.id.iv_head_image);
        timeText = headerView.findViewById(R.id.tv_time);
        tagText = headerView.findViewById(R.id.tv_tag);
        nameText = headerView.findViewById(R.id.tv_name);
        countText = headerView.findViewById(R.id.tv_count);
        barLayout = headerView.findViewById(R.id.bar_layout);
        zixunPhotoImage = headerView.findViewById(R.id.iv_zixun_photo);
        emptyLayout = headerView.findViewById(R.id.ll_zixun_kong);
        clickLayout = headerView.findViewById(R.id.rl_click);

        zixunItemLayout = headerView.findViewById(R.id.zixun_item);

        textLayout = headerView.findViewById(R.id.rl_text);
        photoLayout = headerView.findViewById(R.id.rl_photo);
        fileLayout = headerView.findViewById(R.id.rl_file);
        fileText = headerView.findViewById(R.id.tv_file);

        gifLayout = headerView.findViewById(R.id.rl_gif);
        gifText = headerView.findViewById(R.id.tv_gif);

        productLayout = headerView.findViewById(R.id.rl_product);
        productTitleText = headerView.findViewById(R.id.tv_product);
        productImage = headerView.findViewById(R.id.iv_product);

        orderLayout = headerView.findViewById(R.id.ll_order_new);
        voiceLayout = headerView.findViewById(R.id.rl_yuyin);

        planLayout = headerView.findViewById(R.id.ll_fanganhebao);
        statusText = headerView.findViewById(R.id.tv_status_new);
        operateTimeText = headerView.findViewById(R.id.tv_operatetime);
        typeText = headerView.findViewById(R.id.tv_typecn);
        orderStatusText = headerView.findViewById(R.id.tv_status);

        // Moves the new-chat badge to the top of its parent's drawing order so it draws over its
        // siblings.
        newChatLayout.bringToFront();

        imageLayout = headerView.findViewById(R.id.rl_image);

        // Pull-to-refresh reloads the registration card. Pull-to-load starts disabled because FAQs
        // come in a single page.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(barLayout != null) {
                    int[] location = new int[2];
                    imageLayout.getLocationInWindow(location);
                    int headImageToCurrentTop = location[1];

                }
            }
        });
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // When logged in, loadRegInfo's callback ends the refresh. When logged out, no
                // request is made, so the indicator is stopped here.
                if (LoginCache.getInstance().isLoggedIn()) {
                    loadRegInfo();
                } else {
                    listView.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
        listView.setAutoLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's positions count header rows. With one header, position 0 is the
                // header and returns, and position 1 maps to question index 0.
                int headerViewsCount = listView.getHeaderViewsCount();
                if(headerViewsCount > 0){
                    if(position + 1 <= headerViewsCount){
                        return;
                    }
                    position = position - headerViewsCount;
                }
                // Guards against positions past the data, such as a footer row.
                if(position < 0 || position >= questions.size()){
                    return;
                }

            }
        });
    }

    /**
     * 监听最近最新消息
     */
    private void registerMessageObserver(){
        ImService.getInstance(getActivity()).observeRecentContact2(messageObserver, true);
    }

    /**
     * Binds to the looper of the thread that constructs the fragment. Posted runnables run on that
     * thread and are cleared in onDestroyView.
     */
    private Handler handler = new Handler();

    /**
     * Each recent-contact event posts its own delayed loadLastMessage. Events in a burst are not
     * merged, so each one leads to a separate request two seconds later.
     */
    private Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            //延迟两秒更新
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadLastMessage();
                }
            }, 2000);
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dingzhi:
            case R.id.ll_order_new:
                //保险定制
                if (LoginCache.getInstance().isLoggedIn()) {
                    // With no registration id (none returned, or not loaded yet) the consult web
                    // page opens. Otherwise the detail screen opens with the stored id and type.
                    if (TextUtils.isEmpty(registrationId)) {
                        BrowserParamEntity paramEntity = new BrowserParamEntity();
                        paramEntity.setUrl(AppConstants.INSURANCE_CONSULT_URL);
                        paramEntity.setTitle("保险咨询");
                        paramEntity.setOpenFastClose(true);
                        BrowserActivity.start2(getActivity(),paramEntity);
                        MobclickAgent.onEvent(getActivity(),"click_Consoult_ConsoultPage_InsCustomization");
                    }else {
                        RegistrationRecordCustomizationDetailActivity.start(getActivity(),registrationId,registrationType);
                        MobclickAgent.onEvent(getActivity(),"click_Consoult_ConsoultPage_InsCustProgress");
                    }
                } else {
                    // Logged-out users are sent to the SMS-code login screen instead of either
                    // page.
                    MsgCodeLoginActivity.start8(getActivity());
                }

                break;
            // Opens the pre-underwriting web page whether or not the user is logged in.
            case R.id.rl_hebao:

                //核保
                BrowserParamEntity paramEntity2 = new BrowserParamEntity();
                paramEntity2.setUrl(AppConstants.PRE_UNDERWRITING_URL);
                paramEntity2.setTitle("预核保");
                paramEntity2.setOpenFastClose(true);
                BrowserActivity.start2(getActivity(),paramEntity2);
                MobclickAgent.onEvent(getActivity(),"click_Consoult_ConsoultPage_InsDiseaseAdvice");
                break;
            case R.id.zixun_item:
            case R.id.ll_zixun_kong:
                if (LoginCache.getInstance().isLoggedIn()) {
                    // The unread badge hides on any logged-in tap, even when the throttle below
                    // ignores the tap.
                    newChatLayout.setVisibility(View.GONE);
                    countText.setVisibility(View.GONE);
                    //防止重复点击
                    if (System.currentTimeMillis() - lastClickTime > 2000) {
                        lastClickTime = System.currentTimeMillis();
                        ChatParamEntity params = new ChatParamEntity();
                        // The skip type tells ChatActivity where the tap came from: 3 for the
                        // empty prompt, 5 for the message preview card.
                        if(v.getId() == R.id.ll_zixun_kong){
                            params.setSkipType(3);
                        }else{
                            params.setSkipType(5);
                        }
                        ChatActivity.start(getActivity(), params);
                        if(v.getId() == R.id.ll_zixun_kong){
                            MobclickAgent.onEvent(getActivity(),"click_Consoult_ConsoultPage_Consoult");
                        }else{
                            MobclickAgent.onEvent(getActivity(),"click_Consoult_ConsoultPage_Conversation");
                        }
                    }
                } else {
                    MsgCodeLoginActivity.start8(getActivity());
                }
                break;

        }
    }
}
