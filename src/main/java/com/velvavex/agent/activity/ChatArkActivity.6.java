package com.velvavex.agent.activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.ChatPopupAdapter;
import com.velvavex.agent.adapter.PolicyListAdapter;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.entity.AppointmentScheduleEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatEmojiEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatPopupListEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.entity.ImHistoryMsgArkEntity;
import com.velvavex.agent.entity.PolicylistrobotEntity;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.FaceConversionUtil;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.KeyboardUtils;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.AudioRecorderButton;
import com.velvavex.agent.view.EmojiPanelHelper;
import com.velvavex.agent.view.RatingBarView;
import com.velvavex.agent.view.WordWrapLayout;
import com.velvavex.agent.view.custom.XListView3;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener, TimeSlotAdapter.OnTimeSlotClickListener, ChatAdapter2.ItemClickListener {

    private XListView3 listView;
    private WordWrapLayout tagLayout;
    private ChatAdapter2 chatAdapter;
    private View bottomBarView;
    private View rootView;
    private ImageView backImageView;
    private ImageView mSettingInputModeButton;
    private EditText mEdit;
    private List<ChatPopupListEntity> chatPopupListEntityList;
    private AudioRecorderButton mVoiceInputButton;
    private ChatPopupAdapter chatPopupAdapter;
    private List<String> menuList1;
    private View emojiImageView;
    private PolicyListAdapter policyListAdapter;
    private View emojiView;
    private ChatPopupListEntity chatPopupListEntity;
    private ImageView avatarView2;
    private List<String> menuList;
    private TextView hintText;
    private TextView brokerNameView;
    private ChatParamEntity chatParamEntity;
    private ImageView praiseImage;
    private View headerView;
    private ImageView complaintImageView;
    private LinearLayout footerLayout;
    private View bottomView;
    private ImageView avatarView;
    private ImageView galleryButton;
    private View adviceView;
    private View divider;
    private View emojiLayout;
    private RelativeLayout headLayout;
    private ImageView emOjioModeImageView;
    private ViewPager emjioViewPager;
    private LinearLayout emjioFooterLayout;
    private LinearLayout pictureLayout;
    private LinearLayout fileLayout;
    private RelativeLayout rootLayout;
    private RelativeLayout consultHintLayout;
    private LinearLayout actionLayout;
    private View confirmInfoView;
    private View goodsSelectorView;
    private ImageView extraIconView;
    private View autognosisView;
    private Boolean actionEnabled;
    private View consultServiceView;
    private View badgeView;
    private int planId;
    private View mainContentTextView;
    private View anchorView;
    private List<PolicylistrobotEntity> policylistEntity;
    private View contentView2;
    private TextView send_link_button;
    private TextView expandTextView;
    private ImageView checkImage;
    private int tag;
    private TextView goodsNameView;
    private TextView doctorText;
    private List<IMMessage> messages = new ArrayList<IMMessage>();
    private ArrayList<ImHistoryMsgArkEntity> historyMsgListEntity = new ArrayList<ImHistoryMsgArkEntity>();
    private boolean isLoading = false;
    private boolean isSendText = true;
    private int cur_page = 0;
    private boolean isEmoJio = false;
    private Handler handler = new Handler();
    private Boolean hasPlan;
    private AudioRecorderButton.RecordListener recordListener;
    private Boolean hasInsurance;

    /**
     * Builds and wires every view of the chat screen. chatParamEntity must already be set, because
     * the first line reads its skip type. Skip type 0 shows the product-link bar; 6 shows the
     * product card, the appointment link and loads the appointment order.
     */
    private void initViews() {

        cur_page = chatParamEntity.getSkipType();
        listView = (XListView3) findViewById(R.id.listview);
        listView.setFastScrollEnabled(false);
        listView.setPullListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);

        chatAdapter = new ChatAdapter2(this, messages, this);

        listView.setAdapter(chatAdapter);
        // Positions the list at the last message held when the screen is built.
        listView.setSelectionFromTop(messages.size() - 1, 0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Gson mGson = new Gson();
                // The click position is reduced by two to index messages. This assumes two list
                // rows come before the first message row.
                ChatMessage model5 = mGson.fromJson(
                        messages.get(position - 2).getAttachStr(),
                        new TypeToken<ChatMessage>() {
                        }.getType());
                // First pass uses the JSON-parsed copy of the attachment. An inbound custom
                // "contact_broker" message opens the broker popup with that copy's fields.
                if (messages.get(position - 2).getDirect() == MsgDirectionEnum.In) {
                    if (messages.get(position - 2).getMsgType() == MsgTypeEnum.custom) {
                        if (model5.getData() != null) {
                            if (model5.getData().getCustom() != null) {
                                if (model5.getData().getCustom().getType() != null) {
                                    if (model5.getData().getCustom().getType().equals("contact_broker")) {
                                        Log.d("abcdefg", "onItemClick: contact_broker");
                                        showRiskPopup(model5.getData().getCustom().getData().getQrCodeUrl(), model5.getData().getCustom().getData().getImgUrl(), model5.getData().getCustom().getData().getBrokerName(), model5.getData().getCustom().getData().getBrokerLevel());
                                    }
                                }
                            }
                        }
                    }
                }
                // Second pass reads the attachment object itself. It only opens the popup when the
                // parsed copy has no QR URL. In that case the QR URL comes from the attachment and
                // the image, name and level still come from model5.
                if (messages.get(position - 2).getMsgType() == MsgTypeEnum.custom) {
                    ChatMessage attachment = (ChatMessage) messages.get(position - 2).getAttachment();
                    if (messages.get(position - 2).getDirect() == MsgDirectionEnum.In) {
                        if (messages.get(position - 2).getMsgType() == MsgTypeEnum.custom) {
                            if (attachment.getData() != null) {
                                if (attachment.getData().getCustom() != null) {
                                    if (attachment.getData().getCustom().getType() != null) {
                                        if (attachment.getData().getCustom().getType().equals("contact_broker")) {
                                            Log.d("abcdefg", "onItemClick: contact_broker2");
                                            if (model5.getData().getCustom().getData().getQrCodeUrl() == null) {
                                                showRiskPopup(attachment.getData().getCustom().getData().getQrCodeUrl(), model5.getData().getCustom().getData().getImgUrl(), model5.getData().getCustom().getData().getBrokerName(), model5.getData().getCustom().getData().getBrokerLevel());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        backImageView = (ImageView) findViewById(R.id.send_msg_button);
        backImageView.setOnClickListener(this);

        mSettingInputModeButton = (ImageView) findViewById(R.id.input_mode_button);
        mSettingInputModeButton.setOnClickListener(this);

        mEdit = (EditText) findViewById(R.id.input_edit_text);
        mEdit.setHintTextColor(Color.parseColor("#D4D4D4"));
        rootLayout = (RelativeLayout) findViewById(R.id.voice_rl);

        mVoiceInputButton = (AudioRecorderButton) findViewById(R.id.voice_input_button);
        // recordListener is read here, so it must be assigned before initViews runs. Assigning it
        // later does not reach the button.
        mVoiceInputButton.setListener(recordListener);

        emojiView = findViewById(R.id.send_more_layout);

        emojiImageView = findViewById(R.id.send_more_button);
        emojiImageView.setOnClickListener(this);

        findViewById(R.id.tv_back).setOnClickListener(this);

        consultServiceView = findViewById(R.id.to_my_order);
        consultServiceView.setOnClickListener(this);

        autognosisView = findViewById(R.id.to_autognosis);
        autognosisView.setOnClickListener(this);

        badgeView = findViewById(R.id.to_upload_policy);
        badgeView.setOnClickListener(this);

        adviceView = findViewById(R.id.to_health_info);
        adviceView.setOnClickListener(this);

        bottomBarView = findViewById(R.id.to_confirm_submit);
        bottomBarView.setOnClickListener(this);

        pictureLayout = (LinearLayout) findViewById(R.id.ll_picture);
        pictureLayout.setOnClickListener(this);

        fileLayout = (LinearLayout) findViewById(R.id.ll_file);
        fileLayout.setOnClickListener(this);

        confirmInfoView = findViewById(R.id.confirm_info);
        consultHintLayout = (RelativeLayout) findViewById(R.id.rl_head);
        confirmInfoView.setOnClickListener(this);
        goodsSelectorView = findViewById(R.id.suspended_entranc_layout);
        divider = findViewById(R.id.confirm_submit_question_layout);

        tagLayout = (WordWrapLayout) findViewById(R.id.wordWrapLayout);
        expandTextView = (TextView) findViewById(R.id.zhan_tv);
        checkImage = (ImageView) findViewById(R.id.zhan_iv);
        avatarView2 = (ImageView) findViewById(R.id.head_iv);
        hintText = (TextView) findViewById(R.id.levelrank_tv);
        brokerNameView = (TextView) findViewById(R.id.nick_name_tv);
        praiseImage = (ImageView) findViewById(R.id.praisestatus_iv);
        praiseImage.setOnClickListener(this);
        headLayout = (RelativeLayout) findViewById(R.id.head);
        complaintImageView = (ImageView) findViewById(R.id.tousu_iv);
        complaintImageView.setOnClickListener(this);

        galleryButton = (ImageView) findViewById(R.id.processCustomStatus_iv);
        tagLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 10.0F));
        tagLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 10.0F));

        headerView = findViewById(R.id.product_info_card);
        headerView.setOnClickListener(this);
        bottomView = findViewById(R.id.product_simple_info_card);
        extraIconView = (ImageView) findViewById(R.id.iv_tis);

        bottomView.setOnClickListener(this);
        rootView = findViewById(R.id.pop_iv);
        rootView.setOnClickListener(this);
        policyListAdapter = new PolicyListAdapter(this, policylistEntity);
        avatarView = (ImageView) findViewById(R.id.iv_woniu);
        goodsNameView = (TextView) findViewById(R.id.tv_name);
        doctorText = (TextView) findViewById(R.id.tv_beibaoren);
        actionLayout = (LinearLayout) findViewById(R.id.ll_baodan);
        actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        Glide.with(this)
                .load(R.drawable.icon_woniu_xiaozhushou)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(avatarView);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatArkActivity.this.finish();
            }
        });
        findViewById(R.id.tv_baozhang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasPlan is a Boolean. It must be set before this click, because unboxing null
                // throws a NullPointerException.
                if (hasPlan) {
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setUrl(AppConstants.PLAN_URL_PREFIX + planId);
                    browserParamEntity.setTitle("我的方案");
                    browserParamEntity.setOpenFastClose(true);
                    BrowserActivity.start2(ChatArkActivity.this, browserParamEntity);
                }
            }
        });
        // This replaces the click listener set on praiseImage above, so praise clicks never reach
        // onClick(this). The same holds for complaintImageView below.
        praiseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and actionEnabled are flipped before fetchActionStatus(0) runs.
                // actionEnabled must be non-null, or unboxing throws.
                if (actionEnabled) {
                    Log.d("abcdef", "onClick: 取消点赞");
                    praiseImage.setBackgroundResource(R.drawable.chat_buzan_1);
                    actionEnabled = false;
                } else {
                    Log.d("abcdef", "onClick: 点赞");
                    praiseImage.setBackgroundResource(R.drawable.chat_zan_1);
                    actionEnabled = true;
                }
                fetchActionStatus(0);
            }
        });
        complaintImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ComplaintArkActivity.launch(ChatArkActivity.this);
            }
        });
        // Skip type 6 expects getChatUserConsultListProductEntity() to be non-null. Its fields
        // fill both the full card and the compact card.
        if (cur_page == 6) {
            headerView.setVisibility(View.VISIBLE);
            ChatUserConsultListProductEntity chatUserConsultListProductEntity = chatParamEntity.getChatUserConsultListProductEntity();
            ((TextView) findViewById(R.id.tv_product_name)).setText(chatUserConsultListProductEntity.getProductName());

            ((TextView) findViewById(R.id.tv_product_name1)).setText(chatUserConsultListProductEntity.getProductName());

            ((TextView) findViewById(R.id.tv_price)).setText("￥" + chatUserConsultListProductEntity.getPrice());

            RatingBarView ratingBarView = (RatingBarView) findViewById(R.id.ratingbarview);
            Drawable normalDrawable = getResources().getDrawable(
                    R.drawable.icons_star_grey);
            ratingBarView.setNormalDrawable(normalDrawable);
            Drawable selectedDrawable = getResources().getDrawable(
                    R.drawable.icons_star);
            ratingBarView.setSelectedDrawable(selectedDrawable);
            ratingBarView.setStarCount(5);
            ratingBarView.setStarSize(100f);
            ratingBarView.setClickable(false);
            ratingBarView.setRating(chatUserConsultListProductEntity.getRecommands(), false);

            String comment = chatUserConsultListProductEntity.getComment();
            // An empty comment leaves both hint views at their layout text.
            if (!TextUtils.isEmpty(comment)) {
                ((TextView) findViewById(R.id.tv_product_hint)).setText(comment);
                ((TextView) findViewById(R.id.tv_product_hint1)).setText(comment);
            }
            ImageView iv_image = (ImageView) findViewById(R.id.iv_image);
            ImageLoader.getInstance().displayImage(chatUserConsultListProductEntity.getImgUrlAndroid(), iv_image, ImageUtils.initLoaderForIcons(this));
        }

        // Toggles the tag list between all entries and the first three
        expandTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // tag 1 means collapsed and 2 means expanded; any other value ignores clicks. With
                // five entries in menuList1, collapsing shows the first three. With three or
                // fewer, both states show all of them.
                if (tag == 1) {
                    expandTextView.setText("收起");
                    checkImage.setBackgroundResource(R.drawable.icon_shou);
                    // menuList is cleared and rebuilt from menuList1, so the two must be different
                    // list objects. Otherwise the clear would empty the source.
                    menuList.clear();
                    for (int i = 0; i < menuList1.size(); i++) {
                        menuList.add(menuList1.get(i));
                    }
                    renderTags(tagLayout, menuList);
                    tag = 2;
                } else if (tag == 2) {
                    expandTextView.setText("展开");
                    checkImage.setBackgroundResource(R.drawable.icon_zhan);
                    menuList.clear();
                    for (int i = 0; i < menuList1.size(); i++) {
                        if (i < 3) {
                            menuList.add(menuList1.get(i));
                        }
                    }
                    renderTags(tagLayout, menuList);
                    tag = 1;
                }
            }
        });
        chatPopupAdapter = new ChatPopupAdapter(this, chatPopupListEntityList);
        listView.setRefreshCallback(new XListView3.RefreshCallback() {
            @Override
            public void onTouch() {
                stopRefresh(listView);
                if (isLoading) {
                    isLoading = false;
                    emojiView.setVisibility(View.GONE);
                }
                if (isEmoJio) {
                    isEmoJio = false;
                    // emojiLayout and emOjioModeImageView are assigned further down this method.
                    // This callback and the layout listener only run after initViews returns, so
                    // both are set by then.
                    emojiLayout.setVisibility(View.GONE);
                    emOjioModeImageView.setImageResource(R.drawable.icon_emjio);
                }
            }

            @Override
            public void onRelease() {
            }

            @Override
            public void onScroll() {
                // For skip type 6, the first scroll swaps the full product card for the compact
                // one. Nothing here swaps it back.
                if (cur_page == 6) {
                    headerView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);
                }
            }
        });
        mEdit.setOnClickListener(this);
        mEdit.setEnabled(true);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text shows the "more" button. Any other text shows the
                // send button, so only one of the two is ever visible.
                if (StringUtil.isBlank(mEdit.getText().toString().trim())) {
                    emojiImageView.setVisibility(View.VISIBLE);
                    backImageView.setVisibility(View.GONE);
                } else {
                    emojiImageView.setVisibility(View.GONE);
                    backImageView.setVisibility(View.VISIBLE);
                }
            }
        });
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false so the editor still does its default handling after a send.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendText();
                }
                return false;
            }
        });

        final View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                contentView.getWindowVisibleDisplayFrame(rect);
                int height = contentView.getRootView().getHeight();
                // This is the part of the root view hidden below the visible frame. For example, a
                // root 1920 px tall with a visible frame 1000 px tall gives 920. Anything over 400
                // px counts as the keyboard being open.
                int heightDifference = height - (rect.bottom - rect.top);
                if (heightDifference > 400) { //说明键盘是弹出状态
                    // The status bar height is subtracted before the value is stored. With a 60 px
                    // status bar, 920 becomes 860, and this stored value sizes the emoji panel the
                    // next time the screen is built.
                    heightDifference = heightDifference - KeyboardUtils.getStatusBarHeight(ChatArkActivity.this);
                    AppPreferences.getInstance().setKeyboardHeight(heightDifference);
                    // Scrolls to the end so the newest message stays above the keyboard.
                    listView.setSelection(messages.size());
                    // The "more" panel and the emoji panel are closed whenever the keyboard opens,
                    // so they never stack under it.
                    isLoading = false;
                    emojiView.setVisibility(View.GONE);
                    isEmoJio = false;
                    emojiLayout.setVisibility(View.GONE);
                    emOjioModeImageView.setImageResource(R.drawable.icon_emjio);
                }
            }
        });

        emojiLayout = findViewById(R.id.rl_emoji);
        emOjioModeImageView = (ImageView) findViewById(R.id.emoji_mode_imageview);
        emOjioModeImageView.setImageResource(R.drawable.icon_emjio);
        emOjioModeImageView.setOnClickListener(this);
        emjioViewPager = (ViewPager) findViewById(R.id.emjio_viewpager);
        emjioFooterLayout = (LinearLayout) findViewById(R.id.emjio_point);

        List<List<ChatEmojiEntity>> pagerList = FaceConversionUtil.getInstance().getPages();
        EmojiPanelHelper helper = new EmojiPanelHelper(this, pagerList, emjioViewPager, mEdit, emjioFooterLayout);
        helper.init();
        helper.setOnEmojiSelectListener(new EmojiPanelHelper.EmojiSelectListener() {
            @Override
            public void onEmojiSelected(ChatEmojiEntity chatEmojiEntity) {
                // A null selection sends nothing.
                if (null != chatEmojiEntity) {
                    sendEmojiMessage(chatEmojiEntity);
                }
            }
        });

        contentView2 = findViewById(R.id.send_product_link_layout);
        TextView send_link_product_name = (TextView) findViewById(R.id.send_link_product_name);
        TextView tv = (TextView) findViewById(R.id.appointment_id);
        send_link_button = (TextView) findViewById(R.id.send_link_button);
        send_link_button.setOnClickListener(this);

        // Skip type 0 shows the link bar only when a product id is present, though the product
        // name is always written. Both reads expect the product entity to be non-null.
        if (cur_page == 0) {
            if (!TextUtils.isEmpty(chatParamEntity.getChatUserConsultListProductEntity().getProductId())) {
                contentView2.setVisibility(View.VISIBLE);
            }
            send_link_product_name.setText("[链接]" + chatParamEntity.getChatUserConsultListProductEntity().getProductName());
        } else if (cur_page == 6) {//预约
            // Skip type 6 always shows the bar and the appointment-number view. The number text is
            // only filled when an appointment entity is present.
            contentView2.setVisibility(View.VISIBLE);
            AppointmentScheduleEntity appointmentListModel = chatParamEntity.getAppointmentScheduleEntity();
            if (appointmentListModel != null) {
                tv.setText("编号:" + appointmentListModel.getYuyueId());
            }
            send_link_button.setText("发送订单");
            send_link_product_name.setText("[预约]" + chatParamEntity.getChatUserConsultListProductEntity().getProductName());
            tv.setVisibility(View.VISIBLE);
        }

        // Uses the keyboard height last stored by the layout listener, so the emoji panel opens at
        // the keyboard's size.
        int height = AppPreferences.getInstance().getKeyboardHeight();
        emojiLayout.getLayoutParams().height = height;

        mainContentTextView = findViewById(R.id.mian_layout);
        anchorView = findViewById(R.id.all_view_layout);

        // Removing before posting keeps at most one pending 1008 message if this method runs
        // again.
        handler.removeMessages(1008);
        handler.sendEmptyMessageDelayed(1008, 1000L);

        loadProductDetail();

        if (cur_page == 6) {
            loadAppointmentOrder();
        }
    }
}
