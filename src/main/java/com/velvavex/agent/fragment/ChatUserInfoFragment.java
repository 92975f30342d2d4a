/*
 * Shows one chat user's profile. onCreateView reads the user id from the fragment arguments, binds
 * the widgets in initViews and starts three separate requests: customer info, follow status and
 * service remark. Each request's callback writes straight into the bound views. Values needed
 * later are kept in fields: riskReportUrl feeds the risk-report browser, remark feeds the
 * edit-remark screen and followStatus feeds the follow-up screen. While its view exists, the
 * fragment listens on the event bus and reloads follow status or remark when the matching event is
 * posted. onClick maps each tappable id to the screen it opens and passes the user id along.
 */
package com.velvavex.agent.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatAddServiceRemarkArkNewActivity;
import com.velvavex.agent.activity.ChatAddServiceRemarkArkXiuActivity;
import com.velvavex.agent.activity.ChatRegistrationRecordArkActivity;
import com.velvavex.agent.activity.ChatServiceRemarkArkNewActivity;
import com.velvavex.agent.activity.ChatThroughConnectionRecordArkActivity;
import com.velvavex.agent.activity.FollowStatusLogsActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatUserInformationEntity;
import com.velvavex.agent.entity.CustomerInfoEntity;
import com.velvavex.agent.entity.GetFollowStatusEntity;
import com.velvavex.agent.entity.RemarkEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.event.FollowStatusChangedEvent;
import com.velvavex.agent.event.RemarkChangedEvent;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.WordWrapLayout;

import java.util.List;

import org.apache.http.Header;

/**
 * One click listener serves every tappable view that initViews registers; onClick tells them apart
 * by view id.
 */
public class ChatUserInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated once in onCreateView; every view lookup in initViews goes through it.
     */
    private View rootView;
    /**
     * Read from the "userId" argument that newInstance stores; every request and every screen
     * opened from here is keyed by it.
     */
    private String userId;

    /**
     * The next three views are toggled together to switch between the filled content and the empty
     * state.
     */
    private View infoLayout;
    private View dataEmptyView;
    private View scrollView;

    private ImageView headerImage;
    private TextView nameText;
    private TextView channelText;
    private Button medicalRecordButton;//病历按钮

    private WordWrapLayout typeTagsLayout;
    private TextView serviceNoteCreatorText;
    private TextView serviceNoteTimeText;
    private TextView serviceNoteContentText;
    private TextView registrationTypeText;
    private TextView registrationNameText;
    private TextView registrationTimeText;
    private TextView registrationStatusText;
    private TextView rollOutTimeText;
    private TextView rollOutExpertText;
    private TextView shiftToExpertText;
    private TextView throughConnectionRemarkText;
    private TextView followerText;
    private TextView followStatusText;
    private TextView sonStatusText;
    private TextView followRemarkText;
    private TextView nextFollowText;
    private TextView followTimeText;

    private TextView channelNameText;//渠道名称
    private TextView channelCodeText;//渠道编号
    private TextView adviserText;//专员
    private TextView mediaCodeText;//媒体编码
    private TextView subscribeTimeText;//关注时间
    private TextView channelCodeTimeText;//渠道更改时间

    private TextView serviceLevelText;//服务层级
    private TextView serviceStatusText;//服务状态

    private Button followButton;//跟进按钮
    private TextView creatorText;//转出经办人
    private TextView codeText;//用户id

    /**
     * Holds the last non-empty remark that loadRemark received, and is handed to the edit-remark
     * screen; it stays null until such a remark arrives.
     */
    private String remark;

    private TextView orderOriginText;//预约订单来源文案
    /**
     * Set by loadCustomerInfo or loadChatUserInfo, each only when its response carries a non-null
     * value.
     */
    private String riskReportUrl;//风险报告链接
    private Button appendRemarkButton;//服务备注

    /**
     * Starts as an empty entity, so a tap on the follow button before any response still passes a
     * non-null object; loadFollowStatus replaces it as a whole.
     */
    private GetFollowStatusEntity followStatus = new GetFollowStatusEntity();

    /**
     * Fetches the customer record and fills the channel, service, booking and transfer sections; a
     * loading indicator is shown before the request and dismissed on both outcomes.
     */
    private void loadCustomerInfo(){
        showLoading(null);
        AgentApi.getCustomerInfo(userId, new ResponseCallback<SimpleJsonArkEntity<CustomerInfoEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
               // A network failure only shows a toast and leaves the current layout as it is.
               dismissLoading();
               showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CustomerInfoEntity> result) {
                dismissLoading();
                // Content is shown only when the code is "0000" and data is present; any other
                // response falls through to the empty state at the bottom.
                if (result.getCode().equals("0000")&&result.getData()!=null){
                    if (result.getData().getBaseInfo()!=null){
                        // TextUtils.isEmpty is true for both null and "", so each missing field
                        // shows "无" instead of a blank.
                        channelNameText.setText(TextUtils.isEmpty(result.getData().getBaseInfo().getChannelName())?"无":result.getData().getBaseInfo().getChannelName());//渠道名称
                        adviserText.setText(TextUtils.isEmpty(result.getData().getBaseInfo().getAdviserSysUserName())?"无":result.getData().getBaseInfo().getAdviserSysUserName());//专员
                        subscribeTimeText.setText(TextUtils.isEmpty(result.getData().getBaseInfo().getSubscribeTime())?"无":result.getData().getBaseInfo().getSubscribeTime());//关注时间
                        channelCodeTimeText.setText(TextUtils.isEmpty(result.getData().getBaseInfo().getChannelCodeTime())?"无":result.getData().getBaseInfo().getChannelCodeTime());//渠道更改时间
                        serviceLevelText.setText(TextUtils.isEmpty(result.getData().getBaseInfo().getServiceLevel())?"无":result.getData().getBaseInfo().getServiceLevel());//服务层级
                        serviceStatusText.setText(TextUtils.isEmpty(result.getData().getBaseInfo().getServiceStatus())?"无":result.getData().getBaseInfo().getServiceStatus());//服务状态
                    }
                    // Only null is checked, so an empty URL string still shows the button; when
                    // the button is hidden, riskReportUrl keeps whatever value it held before.
                    if (result.getData().getBaseInfo()!=null&&result.getData().getBaseInfo().getRiskReportUrl()!=null){
                        medicalRecordButton.setVisibility(View.VISIBLE);
                        riskReportUrl = result.getData().getBaseInfo().getRiskReportUrl();
                    }else {
                        medicalRecordButton.setVisibility(View.GONE);
                    }

                    if (result.getData().getLatestConsultRecord()!=null){//预约记录
                        registrationTypeText.setText(result.getData().getLatestConsultRecord().getServerLevelName());//预约类型
                        registrationNameText.setText(result.getData().getLatestConsultRecord().getBrokerSysUserName());//专家
                        registrationTimeText.setText(result.getData().getLatestConsultRecord().getConsultOrderAddTime());//预约时间
                        // The origin text is written only when present; otherwise the layout's own
                        // text stays.
                        if (result.getData().getLatestConsultRecord().getConsultOrderOriginText()!=null){
                            orderOriginText.setText(result.getData().getLatestConsultRecord().getConsultOrderOriginText());
                        }
                    }

                    if (result.getData().getLatestAssignRecord()!=null){//转诊记录
                        rollOutExpertText.setText(result.getData().getLatestAssignRecord().getSysUserName());//转入人
                        creatorText.setText(result.getData().getLatestAssignRecord().getCreator());//转出人
                        rollOutTimeText.setText(result.getData().getLatestAssignRecord().getCreateTime());//转诊时间
                        throughConnectionRemarkText.setText(result.getData().getLatestAssignRecord().getRemark());//备注
                    }

                }else {
                    // The info container stays visible while the empty view replaces the scrolling
                    // content.
                    infoLayout.setVisibility(View.VISIBLE);
                    dataEmptyView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads follow-up details with no loading indicator; it runs again whenever a
     * FollowStatusChangedEvent arrives.
     */
    private void loadFollowStatus(){
        AgentApi.getFollowStatus(userId, new ResponseCallback<SimpleJsonArkEntity<GetFollowStatusEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<GetFollowStatusEntity> result) {
                if (result.getCode().equals("0000")&&result.getData()!=null){
                    // The entity is stored before the views are filled, so the follow button
                    // always forwards the latest response.
                    followStatus = result.getData();
                    // An empty value writes "" on purpose, which clears text left from an earlier
                    // load when this method runs again.
                    if (!TextUtils.isEmpty(result.getData().getCreator())){
                        followerText.setText(result.getData().getCreator());
                    }else {
                        followerText.setText("");
                    }

                    if (!TextUtils.isEmpty(result.getData().getStatusName())){
                        followStatusText.setText(result.getData().getStatusName());
                    }else {
                        followStatusText.setText("");
                    }

                    if (!TextUtils.isEmpty(result.getData().getSonStatusNames())){
                        sonStatusText.setText(result.getData().getSonStatusNames());
                    }else {
                        sonStatusText.setText("");
                    }

                    if (!TextUtils.isEmpty(result.getData().getRemark())){
                        followRemarkText.setText(result.getData().getRemark());
                    }else {
                        followRemarkText.setText("");
                    }

                    if (!TextUtils.isEmpty(result.getData().getTodoContent())){
                        nextFollowText.setText(result.getData().getTodoDate()+"  "+result.getData().getTodoContent());
                    }else {
                        nextFollowText.setText("");
                    }

                    if (!TextUtils.isEmpty(result.getData().getUpdateTime())){
                        followTimeText.setText(result.getData().getUpdateTime());
                    }else {
                        followTimeText.setText("");
                    }
                }
            }
        });
    }

    /**
     * Rebuilds vg as one styled TextView tag per name, in list order; a null list just leaves vg
     * empty.
     */
    private void addTypeTags(ViewGroup vg, int rightMargin, List<String> typeNameList) {
        // Cleared first so that repeated loads replace the tags instead of stacking them.
        vg.removeAllViews();
        if (typeNameList != null) {
            for (int i = 0; i < typeNameList.size(); i++) {
                String typeName = typeNameList.get(i);
                TextView textView = new TextView(context);
                textView.setText(typeName);
                textView.setTextSize(11f);
                textView.setTextColor(Color.parseColor("#777777"));
                // setPadding takes raw pixels, while the height below goes through
                // DisplayUtil.dp2px, so padding and height scale differently across screens.
                textView.setPadding(16, 8, 16, 8);
                textView.setGravity(Gravity.CENTER);
                textView.setHeight(DisplayUtil.dp2px(BaseApplication.getAppContext(), 22f));
                textView.setBackgroundResource(R.drawable.bg_gray_disease1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Every tag gets the same right margin, including the last one; the only caller in
                // this class passes 0.
                params.setMargins(0, 0, rightMargin, 0);
                vg.addView(textView, params);
            }
        }
    }


    /**
     * Fetches the fuller user record, with header, tags, service note, registration, transfer and
     * channel, and switches between the content and the empty state.
     */
    private void loadChatUserInfo() {
        showLoading(null);
        AgentApi.getChatUserInformation(userId, new ResponseCallback<SimpleJsonEntity<ChatUserInformationEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoading();
                infoLayout.setVisibility(View.VISIBLE);
                dataEmptyView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatUserInformationEntity> result) {
                // A null result, a null payload or any status other than 1 shows the empty state
                // and stops here.
                if (result == null || result.getResult() == null || result.getStatus() != 1) {
                    infoLayout.setVisibility(View.VISIBLE);
                    dataEmptyView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    return;
                }
                dismissLoading();
                ChatUserInformationEntity entity = result.getResult();
                infoLayout.setVisibility(View.VISIBLE);
                dataEmptyView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);

                // Only the URL is stored here; medicalRecordButton's visibility is set by
                // loadCustomerInfo alone.
                ChatUserInformationEntity.HistoryUrl historyUrl = entity.getHistoryUrl();
                if (historyUrl!=null){
                    riskReportUrl = historyUrl.getHistoryUrl();
                }
                ChatUserInformationEntity.HeadMsg headMsg = entity.getHeadMsg();
                if (headMsg != null) {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(headMsg.getImgUrl(), headerImage, ImageUtils.headDisplayOptions());
                    nameText.setText(headMsg.getName());
                    channelText.setText(headMsg.getChannelName());
                    addTypeTags(typeTagsLayout, 0, headMsg.getTypeNameList());
                }

                ChatUserInformationEntity.ServiceNote serviceNote = entity.getServiceNote();

                if (serviceNote != null) {
                    // The three note views are hidden only when creator, time and content are all
                    // empty; if any one has text, all three are filled, blanks included.
                    if (TextUtils.isEmpty(serviceNote.getCreateBy())&&
                            TextUtils.isEmpty(serviceNote.getCreateTime())&&TextUtils.isEmpty(serviceNote.getContent())){
                        serviceNoteCreatorText.setVisibility(View.GONE);
                        serviceNoteTimeText.setVisibility(View.GONE);
                        serviceNoteContentText.setVisibility(View.GONE);
                    }else {
                        serviceNoteCreatorText.setText(serviceNote.getCreateBy());
                        serviceNoteTimeText.setText(serviceNote.getCreateTime());
                        serviceNoteContentText.setText(serviceNote.getContent());
                    }
                }

                ChatUserInformationEntity.Registration registration = entity.getRegistration();
                if (registration != null) {
                    registrationTypeText.setText(registration.getType());
                    registrationNameText.setText(registration.getName());
                    registrationTimeText.setText(registration.getCreateTime());
                    registrationStatusText.setText(registration.getProcessStatus());
                }

                ChatUserInformationEntity.Transfer transfer = entity.getTransfer();
                if (transfer != null) {
                    rollOutTimeText.setText(transfer.getCreateTime());
                    rollOutExpertText.setText(transfer.getOutName());
                    shiftToExpertText.setText(transfer.getInName());
                    throughConnectionRemarkText.setText(transfer.getMsg());
                }

                ChatUserInformationEntity.ChannelInfo channelInfo = entity.getChannelInfo();
                if (channelInfo!=null){
                    // Uses the same "无" fallback as loadCustomerInfo, and also fills the channel
                    // code and media code that loadCustomerInfo never sets.
                    channelNameText.setText(TextUtils.isEmpty(channelInfo.getName())?"无":channelInfo.getName());//渠道名称
                    channelCodeText.setText(TextUtils.isEmpty(channelInfo.getChannel())?"无":channelInfo.getChannel());//渠道编号
                    adviserText.setText(TextUtils.isEmpty(channelInfo.getAdviser())?"无":channelInfo.getAdviser());//专员
                    mediaCodeText.setText(TextUtils.isEmpty(channelInfo.getMediaCode())?"无":channelInfo.getMediaCode());//媒体编码
                    subscribeTimeText.setText(TextUtils.isEmpty(channelInfo.getSubscribeTime())?"无":channelInfo.getSubscribeTime());//关注时间
                    channelCodeTimeText.setText(TextUtils.isEmpty(channelInfo.getChannelCodeTime())?"无":channelInfo.getChannelCodeTime());//渠道更改时间
                }

            }
        });
    }
    /**
     * Must run after rootView is inflated; the load callbacks write into the fields it assigns.
     */
    private void initViews() {
        infoLayout = rootView.findViewById(R.id.info_layout);
        dataEmptyView = rootView.findViewById(R.id.data_empty_view);
        scrollView = rootView.findViewById(R.id.scrollview);
        // Hidden at start; only the failure paths in the loaders show it.
        dataEmptyView.setVisibility(View.GONE);

        headerImage = (ImageView) rootView.findViewById(R.id.iv_image_header);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        channelText = (TextView) rootView.findViewById(R.id.tv_channel);
        typeTagsLayout = (WordWrapLayout) rootView.findViewById(R.id.wwl_type_name);
        medicalRecordButton = (Button) rootView.findViewById(R.id.check_medical_record);//病历按钮

        // The listener is attached through a second lookup of the same id that medicalRecordButton
        // holds.
        rootView.findViewById(R.id.check_medical_record).setOnClickListener(this);
        serviceNoteCreatorText = (TextView) rootView.findViewById(R.id.tv_add_the_who);
        serviceNoteTimeText = (TextView) rootView.findViewById(R.id.tv_time);
        serviceNoteContentText = (TextView) rootView.findViewById(R.id.tv_remark);
        rootView.findViewById(R.id.tv_more_record).setOnClickListener(this);
        rootView.findViewById(R.id.append_remark_layout).setOnClickListener(this);
        appendRemarkButton = (Button) rootView.findViewById(R.id.append_remark_layout_new);//服务备注
        appendRemarkButton.setOnClickListener(this);

        registrationTypeText = (TextView) rootView.findViewById(R.id.tv_type);
        registrationNameText = (TextView) rootView.findViewById(R.id.tv_expert_name);
        registrationTimeText = (TextView) rootView.findViewById(R.id.tv_registration_time);
        registrationStatusText = (TextView) rootView.findViewById(R.id.tv_registration_status);
        rootView.findViewById(R.id.tv_registration_more).setOnClickListener(this);

        rollOutTimeText = (TextView) rootView.findViewById(R.id.tv_roll_out_time);
        rollOutExpertText = (TextView) rootView.findViewById(R.id.tv_roll_out_expert);
        shiftToExpertText = (TextView) rootView.findViewById(R.id.tv_shift_to_expert);
        throughConnectionRemarkText = (TextView) rootView.findViewById(R.id.tv_through_connection_remark);
        creatorText = (TextView) rootView.findViewById(R.id.tv_creator);
        rootView.findViewById(R.id.tv_through_connection_more).setOnClickListener(this);

        followButton = (Button) rootView.findViewById(R.id.bt_gengjin);//跟进按钮
        followButton.setOnClickListener(this);
        followerText = (TextView) rootView.findViewById(R.id.tv_genjinren);
        followStatusText = (TextView) rootView.findViewById(R.id.tv_genjinjieduan);
        sonStatusText = (TextView) rootView.findViewById(R.id.tv_genjinjieduan_shuoming);
        followRemarkText = (TextView) rootView.findViewById(R.id.tv_genjinbeizhu);
        nextFollowText = (TextView) rootView.findViewById(R.id.tv_next_gengjin);
        followTimeText = (TextView) rootView.findViewById(R.id.tv_gengjin_time);
        rootView.findViewById(R.id.tv_genjin_more).setOnClickListener(this);//跟进记录详情

        channelNameText = (TextView) rootView.findViewById(R.id.channel_name_textview);//渠道名称
        channelCodeText = (TextView) rootView.findViewById(R.id.channel_code_textview);//渠道编码
        adviserText = (TextView) rootView.findViewById(R.id.adviser_textview);//专员
        mediaCodeText = (TextView) rootView.findViewById(R.id.media_code_textview);//媒体编码
        subscribeTimeText = (TextView) rootView.findViewById(R.id.subscribe_time_textview);//关注时间
        channelCodeTimeText = (TextView) rootView.findViewById(R.id.channel_code_time_textview);//渠道更改时间
        serviceLevelText = (TextView) rootView.findViewById(R.id.service_textview);//服务层级
        serviceStatusText = (TextView) rootView.findViewById(R.id.servicestatus_textview);//服务状态

        codeText  = (TextView) rootView.findViewById(R.id.tv_code);//用户id
        orderOriginText = (TextView) rootView.findViewById(R.id.tv_order_yuan);//预约订单来源

        // The raw user id is shown as is; a long press copies it to the clipboard.
        codeText.setText(userId);
        codeText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only a non-empty id, and the toast confirms the copy.
                if (!TextUtils.isEmpty(userId)) {
                    cmb.setText(userId);
                    Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_LONG).show();
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    /**
     * The "userId" key must match the key onCreateView reads, so instances are meant to be created
     * here.
     */
    public static ChatUserInfoFragment newInstance(String userId) {
        ChatUserInfoFragment fragment = new ChatUserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Fetches the service remark into the note content view; it runs again on each
     * RemarkChangedEvent.
     */
    private void loadRemark() {
        AgentApi.getRemark(userId, new ResponseCallback<SimpleJsonArkEntity<RemarkEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<RemarkEntity> newResult) {
                if (newResult.getCode().equals("0000")&&newResult.getData()!=null){
                    if (!TextUtils.isEmpty(newResult.getData().getRemark())){
                        serviceNoteContentText.setText(newResult.getData().getRemark());//服务备注
                        // The field is updated only for a non-empty remark; an empty one shows
                        // "暂无" and leaves the previous value in remark.
                        remark = newResult.getData().getRemark();
                    }else {
                        serviceNoteContentText.setText("暂无");//服务备注
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_chat_user_information_ark, container, false);
        // getArguments() is null when no arguments were set, so building the fragment without
        // newInstance fails here.
        userId = getArguments().getString("userId");
        // Registered per view, and paired with the unregister in onDestroyView, so a recreated
        // view registers again.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // This request starts before initViews, so its callbacks rely on being delivered after
        // this method has assigned the view fields.
        loadCustomerInfo();
        initViews();
        loadFollowStatus();
        loadRemark();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRegistered check keeps unregister paired with a registration that actually
        // happened.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread; instead of reading the event's contents, it reloads fresh state
     * from the server.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent event) {
        loadFollowStatus();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onRemarkChanged(RemarkChangedEvent event) {
        loadRemark();
    }

    /**
     * Each case passes userId on; ids with no case here do nothing when tapped.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_more_record:
                ChatServiceRemarkArkNewActivity.start(getActivity(),userId);
                break;
            case R.id.check_medical_record:
                BrowserParamEntity entity = new BrowserParamEntity();
                // Whatever URL was stored last is used; the button is only shown after
                // loadCustomerInfo finds a non-null one.
                entity.setUrl(riskReportUrl);
                entity.setTitle("查看风险报告");
                entity.setOpenFastClose(true);
                BrowserActivity.startWithParams(getActivity(), entity);
                break;
            case R.id.tv_registration_more:
                ChatRegistrationRecordArkActivity.start(getActivity(), userId);
                break;
            case R.id.tv_through_connection_more:
                ChatThroughConnectionRecordArkActivity.start(getActivity(), userId);
                break;
            case R.id.append_remark_layout_new:
                Log.d("abcdefg", "onClick: 修改备注");
                // The remark last received from loadRemark is passed as the starting text.
                ChatAddServiceRemarkArkXiuActivity.start(getActivity(),userId,remark);
                break;
            case R.id.bt_gengjin:
                // Passes the entity loadFollowStatus stored last, or the empty default if no
                // response has arrived yet.
                ChatAddServiceRemarkArkNewActivity.start(getActivity(),userId,followStatus);
                break;
            case R.id.tv_genjin_more:
                FollowStatusLogsActivity.start(getActivity(),userId);
                break;
        }
    }
}
