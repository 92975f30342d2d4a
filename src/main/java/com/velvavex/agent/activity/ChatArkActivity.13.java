package com.velvavex.agent.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.GetYuyueTimeArkEntity;
import com.velvavex.agent.entity.ImHistoryMsgArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TucaoEntity;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.custom.XListView3;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener, TimeSlotAdapter.OnTimeSlotClickListener, ChatAdapter2.ItemClickListener {

    private View rootView;
    private View headerView;
    private Map<String, String> requestParams;
    private XListView3 listView;
    private ChatAdapter2 chatAdapter;
    private List<IMMessage> messages = new ArrayList<>();
    private List<IMMessage> pendingMessages = new ArrayList<>();
    private ArrayList<ImHistoryMsgArkEntity> historyMessages = new ArrayList<>();
    private boolean autoScroll = true;
    private boolean emojiPanelShown = false;
    private LinearLayout emojiLayout;
    private String teamId = "";
    private Boolean flag;

    private Boolean hasPlan;     //判断是否需要显示定制方案
    private int planId;

    private PopupWindow filterPopup;
    private LinearLayout dateLayout;     //快速投保弹窗
    private LinearLayout footerLayout;

    private LinearLayout policyListContainer;    //展示投保保险的列
    private ImageView closeImage;
    private View anchorView;     //弹窗依赖的view
    private PopupWindow privacyPopup;

    private ImageView checkImage;
    private int chatState;
    private TimeSlotAdapter appointmentPicker;
    private TextView appointmentTimeView;
    //弹窗选择时间
    private List<GetYuyueTimeArkEntity.CalendarListBean> calendarDays;
    private int selectedDayIndex;
    private boolean hasSelectedSlot;
    private String selectedDate;    //日期
    private String appointmentDateStr; //获取的日期
    private String appointmentDayStr;   //获取周
    private String patientName;  //点击的时间段ID
    private String queryText;    //点击的时间
    private String inputText;

    private String lastQuery;
    private String startTimeStr;
    private String endTimeStr;

    private String accId;
    private String avatar;
    private String consultId;
    private String consultStatus;
    /**
     * Full-screen popup showing an image with a name and a category. A tap anywhere on it
     * dismisses it, and long-pressing the image attaches SaveImageListener with contentImage.
     */
    protected void showRiskPopup(String contentImage, String portraitImage, String displayName, String category) {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popupwindow_fengxian, null);
        final ImageView imageContent = contentView.findViewById(R.id.iv_code);
        ImageView imagePortrait = contentView.findViewById(R.id.iv_head);
        final TextView textName = contentView.findViewById(R.id.tv_name);
        final TextView textCategory = contentView.findViewById(R.id.tv_name_xiao);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        filterPopup = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The listener reads the filterPopup field at click time, so it dismisses whichever popup
        // the field holds then.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPopup.dismiss();
            }
        });
        textName.setText(displayName);
        textCategory.setText(category);
        DisplayImageOptions options = ImageUtils.initLoaderForIcons(this);
        ImageLoader.getInstance().displayImage(contentImage, imageContent, options);
        DisplayImageOptions options2 = ImageUtils.headDisplayOptions();
        ImageLoader.getInstance().displayImage(portraitImage, imagePortrait, options2);
        imageContent.setOnLongClickListener(new SaveImageListener(ChatArkActivity.this, contentImage));
        // Focusable so the popup takes key events, including back, instead of the activity.
        filterPopup.setFocusable(true);// 使其聚集
        filterPopup.setOutsideTouchable(false);
        View mainView = findViewById(R.id.all_view_layout);
        // Showing is posted to the main layout so it runs after the view is attached, because
        // showAtLocation fails on a window without a token. anchorView must be set by the time
        // this runs.
        mainView.post(new Runnable() {
            @Override
            public void run() {
                filterPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        });
        // Window alpha is restored to 1.0 whenever this popup closes, however it was dismissed.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    protected void fetchChatMessage() {
        AgentApi.getCustomerNotification(new ResponseCallback<SimpleJsonEntity<String>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // The message is shown only when getPayFinish() returns exactly 1. Failures are
                // ignored and show nothing.
                if(AppPreferences.getInstance().getPayFinish() == 1) {
                    showPrivacyPopup(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }

        });
    }

    /**
     * 时间段点击
     * @param v views
     */
    @Override
    public void click(View v) {
        // The tag must be an Integer holding the slot's index within the selected day's period
        // list. A null tag throws on unboxing.
        int position = (int)v.getTag();
        switch (v.getId()) {
            case R.id.rl_item_order_time:
                // Clears the click flag on every slot of every day before marking the new one.
                // This keeps at most one slot highlighted across the whole calendar, even when the
                // previous pick was on another day.
                for (int i = 0; i < calendarDays.size(); i++) {
                    for (int j = 0; j < calendarDays.get(i).getPeriodList().size(); j++) {
                        calendarDays.get(i).getPeriodList().get(j).setClick(false);
                    }
                }

                // selectedDayIndex is one-based here. calendarDays.get(selectedDayIndex - 1) is
                // the shown day, so a value of 0, or one above calendarDays.size(), throws
                // IndexOutOfBoundsException. With three days and selectedDayIndex 2, index 1 is
                // read.
                selectedDate = calendarDays.get(selectedDayIndex - 1).getDateStr();
                appointmentDateStr = calendarDays.get(selectedDayIndex - 1).getDateStr();
                appointmentDayStr = calendarDays.get(selectedDayIndex - 1).getDayStr();
                Log.d("abcdef", "click: clooseDay:"+selectedDate+"--mDay:"+appointmentDateStr+"--mWeek:"+appointmentDayStr);
                // A full slot is refused. Its flags stay cleared and hasSelectedSlot becomes
                // false, while queryText, lastQuery and patientName keep what the last accepted
                // slot set.
                if (calendarDays.get(selectedDayIndex - 1).getPeriodList().get(position).isSelectable()) {
                    calendarDays.get(selectedDayIndex - 1).getPeriodList().get(position).setClick(true);
                    // queryText and lastQuery both get "start-end", so "09:00" and "10:00" give
                    // "09:00-10:00". patientName receives the slot's period code.
                    queryText = calendarDays.get(selectedDayIndex - 1).getPeriodList().get(position).getStartTimeStr() + "-" + calendarDays.get(selectedDayIndex - 1).getPeriodList().get(position).getEndTimeStr();
                    lastQuery = calendarDays.get(selectedDayIndex - 1).getPeriodList().get(position).getStartTimeStr() + "-" + calendarDays.get(selectedDayIndex - 1).getPeriodList().get(position).getEndTimeStr();
                    patientName = calendarDays.get(selectedDayIndex - 1).getPeriodList().get(position).getPeriodCode();
                    Log.d("abcdef", "clooseTime: "+queryText+"--clooseTimeCode:"+lastQuery);
                    hasSelectedSlot = true;
                } else {
                    showToast("该时间段已约满请重新选择");
                    hasSelectedSlot = false;
                }
                // lastQuery stays null until a selectable slot is accepted. Until then the label
                // falls back to startTimeStr and endTimeStr, with selectedDate and the weekday
                // already updated to the current day.
                if(lastQuery != null){
                    appointmentTimeView.setText("已预约沟通时间：" + selectedDate + "（"+appointmentDayStr+"）" + lastQuery);
                }else {
                    appointmentTimeView.setText("已预约沟通时间：" + selectedDate + "（"+appointmentDayStr+"）" +startTimeStr + "-" + endTimeStr);
                }
                appointmentPicker.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Action Item点击
     */
    @Override
    public void clickItem(View view) {
        Log.d("abcdefg", "clickItem:11111 "+view.getTag());
        // Every Action Item view must carry an Integer tag. It is unboxed before the switch, so a
        // missing tag throws even for cases that never use position.
        int position = (int)view.getTag();
        switch (view.getId()){

            case R.id.ll_all:
                showPolicyListPopup();
                break;
            case R.id.ll_other: //"其他服务":
                // Each option stores its slash command in inputText before sendTextMessage sends
                // the visible label. Keep that order when adding options.
                inputText = "/other_service";
                Log.d("abcdefg", "click: ll_other"+position);
                sendTextMessage("其他服务");
                break;
            case R.id.ll_tucao: //"吐个槽":
                // chatState 2 (human agent connecting) and chatState 1 (human agent connected)
                // block this option, and the return skips sendTextMessage entirely. Options
                // without this check stay available in every state.
                if (chatState == 2) {
                    showToast("人工客服接通中，请稍后点击");
                    return;
                } else if (chatState == 1) {
                    showToast("人工客服已接通，请结束会话后点击");
                    return;
                }
                inputText = "/feedback";
                sendTextMessage("吐个槽");
                Log.d("abcdefg", "吐个槽");
                break;
            case R.id.ll_fengxian: //"风险保障配置":
                if (chatState == 2) {
                    showToast("人工客服接通中，请稍后点击");
                    return;
                } else if (chatState == 1) {
                    showToast("人工客服已接通，请结束会话后点击");
                    return;
                }
                inputText = "/risk_protection_configuration";
                sendTextMessage("风险保障配置");
                Log.d("abcdefg", "clickItem: 风险保障配置");
                break;
            case R.id.ll_woniujinkuang: //"蜗牛近况":
                if (chatState == 2) {
                    showToast("人工客服接通中，请稍后点击");
                    return;
                } else if (chatState == 1) {
                    showToast("人工客服已接通，请结束会话后点击");
                    return;
                }
                inputText = "/know_insnail";
                sendTextMessage("蜗牛近况");
                Log.d("abcdefg", "clickItem: 蜗牛近况");
                break;
            case R.id.ll_lipeixiezhu: //"理赔协助":
                if (chatState == 2) {
                    showToast("人工客服接通中，请稍后点击");
                    return;
                } else if (chatState == 1) {
                    showToast("人工客服已接通，请结束会话后点击");
                    return;
                }
                inputText = "/insurance_claim";
                sendTextMessage("理赔协助");
                Log.d("abcdefg", "clickItem: ll_lipeixiezhu");
                break;
            case R.id.ll_chanpingfenxi: //"保险产品分析":
                if (chatState == 2) {
                    showToast("人工客服接通中，请稍后点击");
                    return;
                } else if (chatState == 1) {
                    showToast("人工客服已接通，请结束会话后点击");
                    return;
                }
                inputText = "/insurance_product_analysis";
                sendTextMessage("保险产品分析");
                Log.d("abcdefg", "clickItem: 保险产品分析");
                break;
            case R.id.ll_baodanfuwu: //"保单服务":
                if (chatState == 2) {
                    showToast("人工客服接通中，请稍后点击");
                    return;
                } else if (chatState == 1) {
                    showToast("人工客服已接通，请结束会话后点击");
                    return;
                }
                inputText = "/policy_service";
                sendTextMessage("保单服务");

                // Besides the text, a local custom message of type "policy_service" with empty
                // content is appended to the team session's list. The adapter is then refreshed
                // with it.
                ChatMessage emptyContent = new ChatMessage();
                ChatMessage mCustomMsg = new ChatMessage("policy_service", emptyContent);
                IMMessage chatMessage = MessageBuilder.createCustomMessage(teamId,
                        SessionTypeEnum.Team, "", mCustomMsg);

                messages.add(chatMessage);
                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, true);
                // Posted so the scroll runs after the list has taken the updated data rather than
                // before it.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size());
                    }
                });
                Log.d("abcdefg", "clickItem: 保单服务");

                break;
            case R.id.ll_baoquan: //        "保全变更":
                inputText = "/policy_information_change";
                Log.d("abcdefg", "click: ll_baoquan"+position);
                sendTextMessage("保全变更");
                break;
            case R.id.ll_tuibao:    //  "退保":
                inputText = "/policy_insurance_cancellation";
                Log.d("abcdefg", "click: ll_tuibao"+position);
                sendTextMessage("退保");
                break;
            case R.id.ll_xubao: //  "续保":
                inputText = "/insurance_renewal";
                Log.d("abcdefg", "click: ll_xubao"+position);
                sendTextMessage("续保");
                break;
            case R.id.ll_dianzi: //  "电子发票":
                inputText = "/electronic_invoice_apply";
                Log.d("abcdefg", "click: ll_dianzi"+position);
                sendTextMessage("电子发票");
                break;
            case R.id.ll_zhizhi: //  "纸质保单":
                inputText = "/paper_policy_apply";
                Log.d("abcdefg", "click: ll_zhizhi"+position);
                sendTextMessage("纸质保单");
                break;
            case R.id.ll_dianzibaodan: //    "电子保单":
                inputText = "/electronic_policy_apply";
                Log.d("abcdefg", "click: ll_other"+position);
                sendTextMessage("电子保单");
                break;
            case R.id.tv_lianxijingjiren: //    "联系经纪人":
                checkPolicyStatus();
                break;
            case R.id.tv_lianxikefu: //    "联系人工客服":
                if (chatState == 2) {
                    showToast("人工客服接通中，请稍后点击");
                    return;
                } else if (chatState == 1) {
                    showToast("人工客服已接通，请结束会话后点击");
                    return;
                }
                inputText = "/manual_service";
                sendTextMessage("联系人工客服");
                Log.d("abcdefg", "clickItem: tv_lianxikefu");
                break;
        }
    }

    protected void showQuickInsurePopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popupwindow_quick_insure, null);
        ImageView imageClose = contentView.findViewById(R.id.delete);
        dateLayout = contentView.findViewById(R.id.quick_person);
        policyListContainer = contentView.findViewById(R.id.pop_list);
        Button buttonView = contentView.findViewById(R.id.chakan);
        // dateLayout and policyListContainer are assigned from this layout before these two calls
        // run.
        refreshPersonList();
        renderQuickPopup();


        privacyPopup = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        buttonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BrowserParamEntity param = null;
                // hasPlan is a Boolean, so a null value throws on unboxing here. The plan URL is
                // AppConstants.paymentMode followed by planId, so planId 42 appends "42".
                if(hasPlan){
                    param = new BrowserParamEntity();
                    // 定制方案
                    param.setUrl(AppConstants.paymentMode + planId);
                    param.setTitle("我的方案");
                    param.setOpenFastClose(true);
                    BrowserActivity.start2(ChatArkActivity.this, param);
                }

                // Dismissed on every tap, whether or not a plan page was opened.
                privacyPopup.dismiss();
            }
        });

        imageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                privacyPopup.dismiss();
            }
        });
        // Not focusable, so the back key goes to the activity rather than closing the popup. Only
        // the close icon and the button dismiss it.
        privacyPopup.setFocusable(false);
        privacyPopup.setOutsideTouchable(false);
        View mainView = findViewById(R.id.all_view_layout);
        mainView.post(new Runnable() {
            @Override
            public void run() {
                // anchorView must be non-null when this posted runnable runs.
                privacyPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * 提交吐个槽
     */
    protected void showComplaintPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popupwindow_im_tucao, null);
        final EditText editTextChat = contentView.findViewById(R.id.et_complaint_content);
        final RelativeLayout layoutSubmit = contentView.findViewById(R.id.rl_tijiao);
        ImageView imageClose = contentView.findViewById(R.id.iv_del);
        final TextView textCancellation = contentView.findViewById(R.id.count);
        final TextView textCount = contentView.findViewById(R.id.count_2);
        final TextView textSubmit = contentView.findViewById(R.id.tv_text);
        // A new local PopupWindow is made per call, and each one's listeners dismiss only itself.
        final PopupWindow popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submits only non-blank text, trimmed. The popup closes right after
                // submitComplaint is called, without waiting for its result.
                if (!editTextChat.getText().toString().trim().isEmpty()) {
                    TucaoEntity complaint = new TucaoEntity();
                    complaint.setAccId(accId);
                    complaint.setMsg(editTextChat.getText().toString().trim());
                    submitComplaint(complaint, popupWindow);
                    popupWindow.dismiss();
                }
            }
        });
        editTextChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter shows the trimmed length and stops updating above 10000 characters,
                // keeping the last value shown.
                if (charSequence.toString().trim().length() <= 10000) {
                    textCount.setText(charSequence.toString().trim().length() + "");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The submit area is highlighted for any non-blank text and grey otherwise. This
                // is only visual, since the click handler repeats the blank check itself.
                if (!editable.toString().trim().isEmpty()) {
                    layoutSubmit.setBackgroundResource(R.drawable.bg_17c3d2_shape15_2);
                    textSubmit.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    layoutSubmit.setBackgroundResource(R.drawable.bg_e8e8e8_shape15_2);
                    textSubmit.setTextColor(Color.parseColor("#999999"));
                }
            }

        });
        imageClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setFocusable(true);// 使其聚集
        popupWindow.setOutsideTouchable(false);
        View mainView = findViewById(R.id.all_view_layout);
        mainView.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        });
    }
}
