package com.velvavex.agent.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.entity.AppointmentLogsArkEntity;
import com.velvavex.agent.entity.GetAdvisoryServiceArkEntity;
import com.velvavex.agent.entity.GetDiagnosticAdviceEntity;
import com.velvavex.agent.entity.GetYuyueTimeArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.custom.XListView3;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Chat screen with the user's broker. It loads the broker's profile and level, builds the action
 * menu from the purchased service and customer-info state, and offers appointment-time and call
 * popups.
 */
public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener, TimeSlotAdapter.OnTimeSlotClickListener, ChatAdapter2.ItemClickListener {
    private boolean hasAvailableSlot; // 是否有预约日期
    private String displayDate, displayTimeRange;
    private String displayStartTime;
    private String displayDay;
    private String displayPeriod;
    private TextView hintView, appointmentTimeView;
    private boolean isConfirming, hasSelectableTime;
    private String selectedDate;
    private String startTimeStr;
    private String endTimeStr;
    private String dateStr = "";
    private String dayStr;
    /**
     * hasSelectedSlot becomes true once the server's nearest slot is found in the calendar and
     * marked. Confirming an appointment requires it.
     */
    private boolean autoLoad = true, hasSelectedSlot;
    private boolean canRefresh = true;
    private List<IMMessage> messageList = new ArrayList<>();

    private String patientName;
    private List<GetDiagnosticAdviceEntity.ProductBean> productList = new ArrayList<>();
    private int planId;

    private String brokerId;
    private ImageView imageCall;
    private ImageView brokerAvatarView;
    private ImageView galleryButton;
    private ImageView extraIconView;
    private ImageView checkImage;
    private TextView hintText;
    private TextView brokerNameView;
    private TextView expandTextView;
    private RelativeLayout headLayout;
    private RelativeLayout consultHintLayout;
    private View emptyStateView;
    private View consultServiceView;
    private View anchorView;
    /**
     * 1 means collapsed: more than three menu items exist and only the first three are shown. 2
     * means every item fits.
     */
    private int expandState;
    private List<GetYuyueTimeArkEntity.CalendarListBean> calendarDays;
    private TimeSlotAdapter appointmentPicker;
    /**
     * allMenuItems holds the full menu and menuItems the visible part. menuItems is a prefix of
     * allMenuItems.
     */
    private List<String> allMenuItems, menuItems;


    private Boolean flag;


    /*
   获取预约时间
    */
    private void loadAppointmentTimes() {
        // planId is sent as text.
        AgentApi.getAppointmentTimes3Day(planId + "", 0, new ResponseCallback<SimpleJsonArkEntity<GetYuyueTimeArkEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<GetYuyueTimeArkEntity> getYuyueTimeArkEntity) {
                // A response is applied only when its code is "0000" and it carries data. Any
                // other response leaves the screen unchanged.
                if (getYuyueTimeArkEntity.getCode().equals("0000") && getYuyueTimeArkEntity.getData() != null) {
                    // Each field is overwritten only when the server sends a value. A null keeps
                    // the earlier value, and dateStr starts as "".
                    if (getYuyueTimeArkEntity.getData().getNearestDateStr() != null) {
                        dateStr = getYuyueTimeArkEntity.getData().getNearestDateStr();
                    }
                    if (getYuyueTimeArkEntity.getData().getNearestStartTimeStr() != null) {
                        startTimeStr = getYuyueTimeArkEntity.getData().getNearestStartTimeStr();
                    }
                    if (getYuyueTimeArkEntity.getData().getNearestStartTimeStr() != null) {
                        endTimeStr = getYuyueTimeArkEntity.getData().getNearestEndTimeStr().toString();
                    }
                    if (getYuyueTimeArkEntity.getData().getNearestDayStr() != null) {
                        dayStr = getYuyueTimeArkEntity.getData().getNearestDayStr();
                    }
                    if (getYuyueTimeArkEntity.getData().getCalendarList() != null) {
                        if (!TextUtils.isEmpty(getYuyueTimeArkEntity.getData().getNearestDateStr())) {
                            displayDate = getYuyueTimeArkEntity.getData().getNearestDateStr();
                        }
                        if (!TextUtils.isEmpty(getYuyueTimeArkEntity.getData().getNearestStartTimeStr())) {
                            displayStartTime = getYuyueTimeArkEntity.getData().getNearestStartTimeStr();
                        }
                    }
                    calendarDays = getYuyueTimeArkEntity.getData().getCalendarList();
                    // The picker is shown before the nearest slot is marked. notifyDataSetChanged
                    // below then redraws it with that slot selected.
                    showAppointmentPicker();
                    // Only the day whose date equals the nearest date is touched. Every period on
                    // that day is cleared first, so afterwards only periods starting at
                    // startTimeStr stay marked.
                    for (int j = 0; j < calendarDays.size(); j++) {
                        if (calendarDays.get(j).getDateStr().equals(dateStr)) {
                            Log.d("abcdefg", "222: ");
                            for (int i = 0; i < calendarDays.get(j).getPeriodList().size(); i++) {
                                calendarDays.get(j).getPeriodList().get(i).setClick(false);
                                if (calendarDays.get(j).getPeriodList().get(i).getStartTimeStr().equals(startTimeStr)) {
                                    calendarDays.get(j).getPeriodList().get(i).setClick(true);
                                    appointmentTimeView.setText("已预约沟通时间：" + dateStr + "（" + dayStr + "）" + startTimeStr + "-" + endTimeStr);
                                    Log.d("abcdefg", "111: ");
                                    hasSelectedSlot = true;
                                    appointmentPicker.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    // Walks the days in list order to find the earliest selectable period. It
                    // records that period's range as start-end and its day as selectedDate.
                    if (calendarDays.size() > 0) {
                        hasAvailableSlot = false;
                        for (GetYuyueTimeArkEntity.CalendarListBean item : calendarDays) {
                            List<GetYuyueTimeArkEntity.CalendarListBean.PeriodListBean> periodList = item.getPeriodList();
                            if (periodList != null && periodList.size() > 0) {
                                for (GetYuyueTimeArkEntity.CalendarListBean.PeriodListBean item2 : periodList) {
                                    if (item2.isSelectable()) {
                                        displayTimeRange = item2.getStartTimeStr() + "-" + item2.getEndTimeStr();
                                        selectedDate = item.getDateStr();
                                        hasSelectableTime = true;
                                        // Returning here leaves onSuccess at the first selectable
                                        // period. Later days are not scanned, and
                                        // hasSelectableTime stays true for that slot.
                                        return;
                                    } else {
                                        hasAvailableSlot = false;
                                        hasSelectableTime = false;
                                    }
                                }
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /*
    加载经纪人服务信息，判断加载菜单
     */
    private GetAdvisoryServiceArkEntity advisoryEntity;
    private String imageUrl;

    /**
     * Fills the broker header and the action menu. It then chains the praise, register and
     * consult-state requests.
     */
    private void loadAdvisoryService(final String showPopUpFlag) {
        AgentApi.getConsultInfo(new ResponseCallback<SimpleJsonArkEntity<GetAdvisoryServiceArkEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<GetAdvisoryServiceArkEntity> getAdvisoryServiceArkEntity) {
                if (getAdvisoryServiceArkEntity.getData() != null) {
                    advisoryEntity = getAdvisoryServiceArkEntity.getData();
                    brokerId = advisoryEntity.getBrokerSysUserId();
                    loadPraiseState();
                    if (advisoryEntity.getBrokerSysUserId() != null) {
                        imageUrl = advisoryEntity.getBrokerSysUserId();
                    }
                    // Codes 3 to 6 set both the title and the header background. Codes 1 and 2 set
                    // only the title, and the earlier background stays. Any other code changes
                    // neither.
                    if (advisoryEntity.getLevelType() != null) {
                        if (advisoryEntity.getLevelType().equals("3")) {
                            hintText.setText("初级经纪人");
                            headLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_chuji);
                        } else if (advisoryEntity.getLevelType().equals("4")) {
                            hintText.setText("中级经纪人");
                            headLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_zhongji);
                        } else if (advisoryEntity.getLevelType().equals("5")) {
                            hintText.setText("高级经纪人");
                            headLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_gaoji);
                        } else if (advisoryEntity.getLevelType().equals("6")) {
                            hintText.setText("资深经纪人");
                            headLayout.setBackgroundResource(R.drawable.servgetdetail_icon_head_zishen);
                        } else if (advisoryEntity.getLevelType().equals("2")) {
                            hintText.setText("专属经纪人");
                        } else if (advisoryEntity.getLevelType().equals("1")) {
                            hintText.setText("保险咨询体验");
                        }
                    }

                    if (advisoryEntity.getBrokerAvatar() != null) {
                        d.i.a.b.d_2.v().k(advisoryEntity.getBrokerAvatar(), brokerAvatarView, ImageUtils.iconOptions());
                    }
                    if (advisoryEntity.getBrokerNickname() != null) {
                        brokerNameView.setText(advisoryEntity.getBrokerNickname());
                        setTitleText(advisoryEntity.getBrokerNickname());
                    }
                    // The publish icon is set only for a user without the consult service who has
                    // a published risk report. In every other case the button keeps its current
                    // background.
                    if (advisoryEntity.isBuyConsultService() == false && advisoryEntity.isHasPublishedRiskReport() == true) {
                        galleryButton.setBackgroundResource(R.drawable.chat_fabu);
                    }
                    // consultHintLayout is hidden in both branches. Only consultServiceView
                    // depends on whether the service was bought.
                    if (advisoryEntity.isBuyConsultService() == false) {
                        consultServiceView.setVisibility(View.GONE);
                        consultHintLayout.setVisibility(View.GONE);
                    } else if (advisoryEntity.isBuyConsultService() == true) {
                        consultServiceView.setVisibility(View.VISIBLE);
                        consultHintLayout.setVisibility(View.GONE);
                    }
                    allMenuItems = new ArrayList<>();
                    menuItems = new ArrayList<>();
                    allMenuItems.clear();
                    menuItems.clear();
                    if (advisoryEntity.isBuyConsultService() == false) {
                        menuItems.add("上传保单");
                        menuItems.add("风险评估");
                        extraIconView.setVisibility(View.GONE);
                    } else {
                        menuItems.add("确认家庭信息");
                        extraIconView.setVisibility(View.GONE);
                        menuItems.add("预约沟通");
                        menuItems.add("上传保单");
                        menuItems.add("保单服务");
                        menuItems.add("服务评价");
                    }
                    for (int i = 0; i < menuItems.size(); i++) {
                        allMenuItems.add(menuItems.get(i));
                    }
                    // With the purchased service there are 5 items, so the first 3 are shown, the
                    // expand toggle appears and expandState is 1. Without it there are 2 items, so
                    // the toggle is hidden and expandState is 2.
                    if (menuItems.size() > 3) {
                        expandTextView.setVisibility(View.VISIBLE);
                        checkImage.setVisibility(View.VISIBLE);
                        checkImage.setBackgroundResource(R.drawable.icon_zhan);
                        menuItems.clear();
                        for (int i = 0; i < allMenuItems.size(); i++) {
                            if (i < 3) {
                                menuItems.add(allMenuItems.get(i));
                            }
                        }
                        expandState = 1;
                    } else {
                        expandTextView.setVisibility(View.GONE);
                        checkImage.setVisibility(View.GONE);
                        expandState = 2;
                    }
                    if (menuItems.size() == 0) {
                        emptyStateView.setVisibility(View.GONE);
                    } else {
                        emptyStateView.setVisibility(View.VISIBLE);
                    }
                    loadPraiseCount("0");

                    // showPopUpFlag must not be null, since equals is called on it. Only "1" opens
                    // the broker popup.
                    if (showPopUpFlag.equals("1")) {
                        Log.d("abcdefg", "PopWindow: ");
                        showBrokerPopup();
                    }
                    loadRegisterStatus();
                    // This runs after the menu above is built. If the customer info is confirmed,
                    // its result replaces that menu.
                    loadConsultState();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }
        });
    }


    /**
     * 显示预约时间选择PopWindow
     */
    private void showOrderTimePopup(final TimeSlotAdapter timeAdapter) {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindow = mLayoutInflater.inflate(R.layout.layout_confirm_order_time_two, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to content.
        final PopupWindow mPopupWindow = new PopupWindow(popupWindow, -1, -2);
        RecyclerView recyclerView = (RecyclerView) popupWindow.findViewById(R.id.rcy_order_time);
        // Time slots are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(timeAdapter);
        LinearLayout llCalendarContainer = (LinearLayout) popupWindow.findViewById(R.id.ll_confirm_order_time);

        hintView = (TextView) popupWindow.findViewById(R.id.tv_remainyuyuesum);
        appointmentTimeView = (TextView) popupWindow.findViewById(R.id.tv_time);
        // The booked-time line is shown only when date, day and period are all known. Otherwise it
        // is cleared, so no stale text stays from an earlier popup.
        if (displayDate != null && displayDay != null && displayPeriod != null) {
            appointmentTimeView.setText("已预约沟通时间：" + displayDate + "（" + displayDay + "）" + displayPeriod);
        } else {
            appointmentTimeView.setText("");
        }

        TextView timeHint = (TextView) popupWindow.findViewById(R.id.tv_order_time_hint);
        timeHint.setText("经纪人会在你预约的时间内与你进行沟通，请注意接听来电");
        buildCalendarDays(llCalendarContainer, timeAdapter);

        popupWindow.findViewById(R.id.tv_order_time_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming needs hasSelectedSlot. Otherwise a toast asks the user to pick a time
                // and the popup stays open.
                if (hasSelectedSlot) {
                    isConfirming = false;
                    setWindowAlpha(1.f);
                    AppointmentLogsArkEntity entity = new AppointmentLogsArkEntity();
                    // Falls back to the server's nearest date when no other date was recorded.
                    if (selectedDate.isEmpty()) {
                        entity.setDateStr(dateStr);
                    } else {
                        entity.setDateStr(selectedDate);
                    }
                    entity.setPeriodCode(patientName);
                    entity.setUserId(LoginCache.getInstance().getLoginInfo().getUserId());
                    // The request is sent before the popup is dismissed. The dismiss then restores
                    // the window alpha again.
                    changeAppointment(entity);
                    mPopupWindow.dismiss();
                } else {
                    showToast("请选择预约时间");
                }
            }
        });
        popupWindow.findViewById(R.id.img_order_time_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWindowAlpha(1.f);
                mPopupWindow.dismiss();
            }
        });

        popupWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The activity is dimmed while the popup is open. onDismiss restores full alpha however
        // the popup closes, so the explicit resets in the button handlers only repeat it.
        setWindowAlpha(0.5f);
        // Focusable so that the popup receives key events, including back, while it is shown.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.f);
            }
        });
        // Anchored at the bottom of the screen, relative to anchorView's window.
        mPopupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /*
    查询客户信息是否已确认，已确认时重建菜单
     */
    private void loadConsultState() {
        AgentApi.checkCustomerInfoConfirmed(new ResponseCallback<SimpleJsonArkBEntity<Boolean>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<Boolean> booleanSimpleJsonArkBEntity) {
                if (booleanSimpleJsonArkBEntity.getCode().equals("0000")) {
                    flag = booleanSimpleJsonArkBEntity.isData();
                    // On a confirmed customer, the menu is rebuilt as four items without family
                    // confirmation, whatever isBuyConsultService was. Four is more than three, so
                    // only the first three show and expandState becomes 1.
                    if (flag) {
                        allMenuItems = new ArrayList<>();
                        menuItems = new ArrayList<>();
                        allMenuItems.clear();
                        menuItems.clear();
                        menuItems.add("预约沟通");
                        menuItems.add("上传保单");
                        menuItems.add("保单服务");
                        menuItems.add("服务评价");
                        for (int i = 0; i < menuItems.size(); i++) {
                            allMenuItems.add(menuItems.get(i));
                        }
                        if (menuItems.size() > 3) {
                            expandTextView.setVisibility(View.VISIBLE);
                            checkImage.setVisibility(View.VISIBLE);
                            checkImage.setBackgroundResource(R.drawable.icon_zhan);
                            menuItems.clear();
                            for (int i = 0; i < allMenuItems.size(); i++) {
                                if (i < 3) {
                                    menuItems.add(allMenuItems.get(i));
                                }
                            }
                            expandState = 1;
                        } else {
                            expandTextView.setVisibility(View.GONE);
                            checkImage.setVisibility(View.GONE);
                            expandState = 2;
                        }
                        if (menuItems.size() == 0) {
                            emptyStateView.setVisibility(View.GONE);
                        } else {
                            emptyStateView.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });

    }

    /**
     * 显示拨打电话弹框
     */
    private void showCallTipPopup() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupWindow = mLayoutInflater.inflate(R.layout.popupwindow_delete_tip_call,
                null);
        popupWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.findViewById(R.id.tv_product_pop_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dials a fixed service number, then closes the tip.
                        PhoneInfoUtils.dialPhone("400-000-0000");
                        mPopupWindow.dismiss();
                        setWindowAlpha(1.f);
                    }
                });

        setWindowAlpha(0.5f);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.f);
            }
        });
        // The call tip is centred, while the time picker slides in at the bottom.
        mPopupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }
}
