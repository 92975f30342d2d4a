/*
 * Shows one chat user's profile: newInstance stores the user id, and onCreateView reads it back,
 * starts a single AgentApi.getChatUserInformation request and then looks up every view. The
 * success handler fills five sections from the response (header with photo and tag chips, latest
 * service note, registration, transfer and channel details) and keeps the medical-record URL for
 * later taps. The response handlers write into the view fields assigned by initViews, so those
 * fields must be set before a response is handled. Taps open a browser with the stored URL or a
 * record activity given the user id.
 */
package com.velvavex.agent.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatAddServiceRemarkActivity;
import com.velvavex.agent.activity.ChatRegistrationRecordActivity;
import com.velvavex.agent.activity.ChatServiceRemarkActivity;
import com.velvavex.agent.activity.ChatThroughConnectionRecordActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatUserInformationEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.WordWrapLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;

/**
 * 聊天室-用户信息Fragment
 */
public class ChatUserInfoFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated layout; initViews and every findViewById call read from it.
     */
    private View rootView;
    /**
     * Read from the "userId" argument in onCreateView and passed both to the info request and to
     * each record activity opened from onClick.
     */
    private String userId;

    /**
     * Made visible on every response outcome; emptyView and scrollView then decide which of the
     * two is shown.
     */
    private View infoLayout;
    private View emptyView;
    private View scrollView;
    private ImageView headerImageView;
    private TextView nameTextView;
    private WordWrapLayout typeNameLayout;
    private TextView channelTextView;

    private TextView createByTextView; //创建者
    private TextView createTimeTextView;
    private TextView remarkTextView;

    private TextView registrationTypeTextView; //挂号类型
    private TextView expertNameTextView; //专家名称
    private TextView registrationTimeTextView; //挂号时间
    private TextView registrationStatusTextView; //挂号状态


    private TextView rollOutTimeTextView; //转出时间
    private TextView rollOutExpertTextView;//转出专家
    private TextView shiftToExpertTextView; //转入专家
    private TextView throughConnectionRemarkTextView; //转接备注

    private TextView channelNameTextView;   //渠道名称
    private TextView channelCodeTextView;   //渠道标识
    private TextView adviserTextView;   //顾问
    private TextView mediaCodeTextView; //投放编号
    private TextView subscribeTimeTextView; //关注时间
    private TextView channelCodeTimeTextView;   //渠道标识写入时间

    /**
     * Null until a successful response carries a history URL object, so a tap on the
     * medical-record entry before that passes null to the browser parameters.
     */
    private String historyUrl;


    /**
     * The id travels in the arguments Bundle under "userId", the same key onCreateView reads, so
     * the fragment gets it only through this factory.
     */
    public static ChatUserInfoFragment2 newInstance(String userId){
        ChatUserInfoFragment2 fragment = new ChatUserInfoFragment2();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat_user_information, container, false);
        Bundle args = getArguments();
        userId = args.getString("userId");
        // The request starts before initViews runs, but its handlers touch fields that initViews
        // assigns, so they depend on initViews having finished before a response is handled.
        loadUserInfo();
        initViews();
        return rootView;
    }

    private void initViews(){
        infoLayout = rootView.findViewById(R.id.info_layout);
        emptyView = rootView.findViewById(R.id.data_empty_view);
        scrollView = rootView.findViewById(R.id.scrollview);

        // Kept hidden until the response handler decides between the empty view and the scroll
        // view.
        emptyView.setVisibility(View.GONE);
        headerImageView = (ImageView)rootView.findViewById(R.id.iv_image_header);
        nameTextView = (TextView)rootView.findViewById(R.id.tv_name);
        channelTextView = (TextView)rootView.findViewById(R.id.tv_channel);
        typeNameLayout = (WordWrapLayout)rootView.findViewById(R.id.wwl_type_name);
        // Only the five clickable entries get this fragment as listener; onClick tells them apart
        // by view id.
        rootView.findViewById(R.id.check_medical_record).setOnClickListener(this);

        createByTextView = (TextView)rootView.findViewById(R.id.tv_add_the_who);
        createTimeTextView = (TextView)rootView.findViewById(R.id.tv_time);
        remarkTextView = (TextView)rootView.findViewById(R.id.tv_remark);
        rootView.findViewById(R.id.tv_more_record).setOnClickListener(this);
        rootView.findViewById(R.id.append_remark_layout).setOnClickListener(this);

        registrationTypeTextView = (TextView)rootView.findViewById(R.id.tv_type);
        expertNameTextView = (TextView)rootView.findViewById(R.id.tv_expert_name);
        registrationTimeTextView = (TextView)rootView.findViewById(R.id.tv_registration_time);
        registrationStatusTextView = (TextView)rootView.findViewById(R.id.tv_registration_status);
        rootView.findViewById(R.id.tv_registration_more).setOnClickListener(this);

        rollOutTimeTextView = (TextView)rootView.findViewById(R.id.tv_roll_out_time);
        rollOutExpertTextView = (TextView)rootView.findViewById(R.id.tv_roll_out_expert);
        shiftToExpertTextView = (TextView)rootView.findViewById(R.id.tv_shift_to_expert);
        throughConnectionRemarkTextView = (TextView)rootView.findViewById(R.id.tv_through_connection_remark);
        rootView.findViewById(R.id.tv_through_connection_more).setOnClickListener(this);

        channelNameTextView = (TextView)rootView.findViewById(R.id.channel_name_textview);
        channelCodeTextView = (TextView)rootView.findViewById(R.id.channel_code_textview);
        adviserTextView = (TextView)rootView.findViewById(R.id.adviser_textview);
        mediaCodeTextView = (TextView)rootView.findViewById(R.id.media_code_textview);
        subscribeTimeTextView = (TextView)rootView.findViewById(R.id.subscribe_time_textview);
        channelCodeTimeTextView = (TextView)rootView.findViewById(R.id.channel_code_time_textview);

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through without any action.
        switch (v.getId()){
            case R.id.check_medical_record: //查看病历
                BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                // Uses whatever historyUrl the last successful load left, possibly null.
                browserParamEntity.setUrl(historyUrl);
                browserParamEntity.setTitle("用户病历");
                browserParamEntity.setOpenFastClose(true);
                BrowserActivity.start2(getActivity(), browserParamEntity);
                break;
            case R.id.tv_more_record:   //更多历史服务备注
                // This case and the three below pass only userId; each target activity loads its
                // own records for that user.
                ChatServiceRemarkActivity.start(getActivity(), userId);
                break;
            case R.id.append_remark_layout: //新增服务备注
                ChatAddServiceRemarkActivity.start(getActivity(), userId);
                break;
            case R.id.tv_registration_more: //更多挂号记录
                ChatRegistrationRecordActivity.start(getActivity(), userId);
                break;
            case R.id.tv_through_connection_more:   //更多转接记录
                ChatThroughConnectionRecordActivity.start(getActivity(), userId);
                break;

        }
    }

    private void loadUserInfo(){
        // Every path through the callback calls dismissLoading, so the dialog closes on success,
        // on an unusable response and on failure.
        showLoadingDialog(null);
        AgentApi.getChatUserInformation(userId, new ResponseCallback<SimpleJsonEntity<ChatUserInformationEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, String responseString) {
                // A network failure is shown exactly like an unusable response: info layout
                // visible, empty view on, scroll view off.
                dismissLoading();
                infoLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatUserInformationEntity> response) {
                dismissLoading();
                // The data counts as usable only when the wrapper and its result are non-null and
                // the status equals 1; any other status, such as 0, shows the empty view.
                if(response == null || response.getResult() == null || response.getStatus() != 1){
                    infoLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    return;
                }
                ChatUserInformationEntity userInformationEntity = response.getResult();
                infoLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                ChatUserInformationEntity.HistoryUrl historyUrlObj = userInformationEntity.getHistoryUrl();
                // A missing history object leaves historyUrl at its previous value instead of
                // clearing it.
                if (historyUrlObj != null) {
                    historyUrl = historyUrlObj.getHistoryUrl();
                }
                ChatUserInformationEntity.HeadMsg headMsg = userInformationEntity.getHeadMsg();
                if(headMsg != null){
                    ImageLoader.getInstance().displayImage(headMsg.getImgUrl(), headerImageView, ImageUtils.headDisplayOptions());
                    nameTextView.setText(headMsg.getName());
                    channelTextView.setText(headMsg.getChannelName());
                    // Rebuilds the tag chips with a right margin of 0, so adjacent tags get no
                    // extra gap from the margin.
                    addTags(typeNameLayout, 0, headMsg.getTypeNameList());
                }
                ChatUserInformationEntity.ServiceNote serviceNote = userInformationEntity.getServiceNote();
                if(serviceNote != null){
                    // Rows are hidden only when creator, time and content are all empty; if just
                    // one is present, all three stay visible and the missing ones show blank text.
                    if(TextUtils.isEmpty(serviceNote.getCreateBy()) && TextUtils.isEmpty(serviceNote.getCreateTime()) &&
                            TextUtils.isEmpty(serviceNote.getContent())){
                        createByTextView.setVisibility(View.GONE);
                        createTimeTextView.setVisibility(View.GONE);
                        remarkTextView.setVisibility(View.GONE);
                    }else {
                        createByTextView.setText(serviceNote.getCreateBy());
                        createTimeTextView.setText(serviceNote.getCreateTime());
                        remarkTextView.setText(serviceNote.getContent());
                    }
                }

                ChatUserInformationEntity.Registration registration = userInformationEntity.getRegistration();
                // A null section leaves the row texts as the layout defines them; no placeholder
                // is written, unlike the channel block.
                if(registration != null){
                    registrationTypeTextView.setText(registration.getType());
                    expertNameTextView.setText(registration.getName());
                    registrationTimeTextView.setText(registration.getCreateTime());
                    registrationStatusTextView.setText(registration.getProcessStatus());
                }
                ChatUserInformationEntity.Transfer transfer = userInformationEntity.getTransfer();
                if(transfer != null){
                    rollOutTimeTextView.setText(transfer.getCreateTime());
                    rollOutExpertTextView.setText(transfer.getOutName());
                    shiftToExpertTextView.setText(transfer.getInName());
                    throughConnectionRemarkTextView.setText(transfer.getMsg());
                }
                ChatUserInformationEntity.ChannelInfo channelInfo = userInformationEntity.getChannelInfo();
                if(channelInfo != null){
                    // Each channel field falls back to the placeholder "无" when null or empty; for
                    // example, an empty adviser shows "无" while a filled channel code shows its
                    // value.
                    channelNameTextView.setText(TextUtils.isEmpty(channelInfo.getName()) ? "无" : channelInfo.getName());
                    channelCodeTextView.setText(TextUtils.isEmpty(channelInfo.getChannel()) ? "无" : channelInfo.getChannel());
                    adviserTextView.setText(TextUtils.isEmpty(channelInfo.getAdviser()) ? "无" : channelInfo.getAdviser());
                    mediaCodeTextView.setText(TextUtils.isEmpty(channelInfo.getMediaCode()) ? "无" : channelInfo.getMediaCode());
                    subscribeTimeTextView.setText(TextUtils.isEmpty(channelInfo.getSubscribeTime()) ? "无" : channelInfo.getSubscribeTime());
                    channelCodeTimeTextView.setText(TextUtils.isEmpty(channelInfo.getChannelCodeTime()) ? "无" : channelInfo.getChannelCodeTime());
                }
            }
        });

    }

    /**
     * Builds one styled TextView per string and adds it to the given group; padding is used as
     * each chip's right margin, and a null list leaves the group empty.
     */
    private void addTags(ViewGroup typeNameLayout, int padding, List<String> list) {
        // Clearing first means a second call replaces the chips instead of appending a duplicate
        // set.
        typeNameLayout.removeAllViews();
        if (list != null) {
            TextView textView;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                String item = list.get(i);
                textView = new TextView(mContext);
                textView.setText(item);
                textView.setTextSize(11);
                textView.setTextColor(Color.parseColor("#777777"));
                // Padding values are raw pixels, while the height below is converted from 22 dp,
                // so the chip's inner spacing does not scale with screen density the way its
                // height does.
                textView.setPadding(16, 8, 16, 8);
                textView.setGravity(Gravity.CENTER);
                textView.setHeight(DisplayUtil.dp2px(BaseApplication.getAppContext(), 22));
                textView.setBackgroundResource(R.drawable.bg_gray_disease1);
                LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Layout params are LinearLayout params; the chip keeps its wrapped size and only
                // the right margin varies.
                rp.setMargins(0, 0, padding, 0);
                typeNameLayout.addView(textView, rp);
            }
        }
    }
}
