package com.velvavex.agent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.ChatPopupAdapter;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.entity.ActionEntity;
import com.velvavex.agent.entity.AppointmentScheduleEntity;
import com.velvavex.agent.entity.ChatCheckButtonEntity;
import com.velvavex.agent.entity.ChatOnlineUserEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatPopupListEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.entity.GetClinicEvaluateSpecialistEntity;
import com.velvavex.agent.entity.GetDiagnosticAdviceEntity;
import com.velvavex.agent.entity.GetYuyueTimeArkEntity;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkNEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SimpleJsonEntity2;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiClient;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.view.RatingBarView;
import com.velvavex.agent.view.custom.XListView3;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import g.e0;
import g.s;
import g.z;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Chat screen for a consultation session: holds the message list, loads register state, praise
 * count, evaluation, advice, orders and appointment slots, and shows the matching popups.
 */
public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener,TimeSlotAdapter.OnTimeSlotClickListener,ChatAdapter2.ItemClickListener{

    private XListView3 listView;

    /**
     * Shows a centered tip popup with a confirm button and dims the activity while it is open.
     */
    private void showCallNoTipPopup() {
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_delete_tip_call_no, null);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.tv_product_pop_confirm)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        window.dismiss();
                        setWindowAlpha(1.0f);
                    }
                });
        // Dims the window before showing; both the confirm button and the dismiss listener restore
        // full opacity, so every way of closing the popup undoes the dimming.
        setWindowAlpha(0.5f);
        // Focusable lets the popup take the back key; with outside touch off, tapping outside does
        // not close it.
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // anchorView must already be attached, since it supplies the window the popup is centered
        // in.
        window.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

    }
    /**
     * Listens for screen on, screen off and unlock; each registration needs a matching
     * unregisterReceiver call on the same receiver instance.
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.content.Intent.ACTION_SCREEN_ON);
        filter.addAction(android.content.Intent.ACTION_SCREEN_OFF);
        filter.addAction(android.content.Intent.ACTION_USER_PRESENT);
        registerReceiver(screenStateReceiver, filter);
    }

    private View anchorView;
    private boolean awaitingResult;
    private BroadcastReceiver screenReceiver;
    private ScreenStateReceiver screenStateReceiver;
    private Boolean flag;
    private String teamId = "";
    private String accId;
    private boolean initialLoad = true;

    private View autognosisView;
    private View bottomBarView;

    private ChatAdapter2 chatAdapter;
    private boolean isKeyboardShown;
    private String consultId;
    private ChatParamEntity chatParam;
    private int chatState;
    /**
     * True until the first register-status response, so the awaitingResult reset there runs at
     * most once.
     */
    private boolean autoLoad = true;
    private String brokerId;
    private String healthInfoUserId;
    private String consultStatus;
    private RatingBarView ratingBar;
    private String dayStr;
    private boolean emojiPanelShown = false;
    private String avatar;
    private  LinearLayout footerLayout;
    private TextView praiseCountText;
    private Integer praiseCount;
    private ChatPopupAdapter popupAdapter;
    private List<ChatPopupListEntity> popupItems;
    private int evaluateScore;
    private String bnailAccount;
    private String phoneNumber;
    private String actionLabel;
    private String evaluateTag;
    private View badgeView;
    private List<String> catalogIds;
    private List<GetDiagnosticAdviceEntity> adviceList;
    private List<GetDiagnosticAdviceEntity.ProductBean> productList = new ArrayList<>();
    private View emptyStateView;
    private String currentTopic;
    private ProductDetailEntity productDetail;
    private boolean appointmentLoaded;
    private OrderMsgEntity orderMsg;
    private View contentView2;
    private View commentPanel;
    private View divider;
    private View adviceView;
    private TimeSlotAdapter appointmentPicker;
    private String appointmentDateStr;
    private String appointmentDayStr;
    private List<GetYuyueTimeArkEntity.CalendarListBean> calendarDays;
    private int selectedDayIndex;


    /**
     * On a "0000" response with data, swaps the loading placeholders and the transfer tip for a
     * single "paidui" custom message and scrolls to the end. Failures are ignored and the list
     * stays unchanged.
     */
    private void requestQueueStatus() {
        AgentApi.exitQueue(accId,
                new ResponseCallback<SimpleJsonArkEntity<String>>() {
                    @Override
                    public void onSuccess(int code, Header[] headers,
                                          SimpleJsonArkEntity<String> result) {
                        if (result.getCode().equals("0000")) {
                            if (result.getData() != null) {
                                // Resets chatState to 0 before the list is rebuilt.
                                chatState = 0;

                                // remove loading placeholders
                                for (int i = 0; i < messages.size(); i++) {
                                    if (messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                                        if ( messages.get(i).getAttachment() != null) {
                                            ChatMessage attachment1 = (ChatMessage) messages.get(i).getAttachment();
                                            if (attachment1 != null && attachment1.getType().equals("loading")) {
                                                messages.remove(i);
                                            }
                                        }
                                    }
                                }
                                //移除tip
                                for (int i = 0; i < messages.size(); i++) {
                                    if (messages.get(i).getMsgType() == MsgTypeEnum.tip) {
                                        if (messages.get(i).getContent() != null
                                                && messages.get(i).getContent().contains("人工客服转接中")) {
                                            messages.remove(i);
                                        }
                                    }
                                }
                                ChatMessage chatMessage = new ChatMessage("paidui", new ChatMessage());
                                // The queue message belongs to the team session; teamId starts as
                                // "" until it is assigned.
                                IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", chatMessage);
                                messages.add(message);
                                // The adapter only shows the change after this call; editing
                                // messages alone does not redraw the list.
                                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, true);

                                // Posted so the selection is applied after the list has taken the
                                // new adapter data.
                                listView
                                        .post(new Runnable() {

                                            @Override
                                            public void run() {
                                                listView.setSelection(messages.size());
                                            }
                                        });
                                setupSwitchTags();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, Header[] headers,
                                          Throwable error, String content) {
                    }
                });
    }

    /**
     * Stores the broker's total likes; the label is only updated when type is "1", otherwise the
     * count is kept for later use. type must not be null.
     */
    private void loadPraiseCount(final String type) {
        AgentApi.getBrokerLikesSum(brokerId,
                new ResponseCallback<SimpleJsonArkNEntity<ActionEntity>>() {
                    @Override
                    public void onFailure(int code, Header[] headers,
                                          Throwable error, String content) {
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onSuccess(int code, Header[] headers,
                                          SimpleJsonArkNEntity<ActionEntity> result) {
                        if (result.getData() != null) {
                            praiseCount = result.getData();
                            // Other type values only refresh praiseCount.
                            if(type.equals("1")) {
                                praiseCountText.setText(String.valueOf(praiseCount)+"赞");
                            }
                        }
                    }
                });
    }

    /**
     * 加载注册状态
     */
    private void loadRegisterStatus() {
        // Acts only on status 1 with a non-null result; failures leave every view as it was.
        AgentApi.checkChatButton(new ResponseCallback<SimpleJsonEntity<ChatCheckButtonEntity>>() {
            @Override
            public void onSuccess(int code, Header[] headers, SimpleJsonEntity<ChatCheckButtonEntity> result) {
                if (result != null && result.getResult() != null && result.getStatus() == 1) {
                    ChatCheckButtonEntity chatCheckButtonEntity = result.getResult();
                    healthInfoUserId = chatCheckButtonEntity.getRegId();
                    // A non-null but empty regId still triggers loadHealthInfoUser, while the
                    // bottom bar below needs a non-empty id.
                    if (healthInfoUserId != null) {
                        loadHealthInfoUser();
                    }
                    if (chatCheckButtonEntity.getHasReg() == 1) {
                        autognosisView.setVisibility(View.GONE);
                        // With hasReg 1 and an empty regId, the self-check view is hidden and the
                        // bottom bar keeps its previous visibility.
                        if (!TextUtils.isEmpty(healthInfoUserId)) {
                            bottomBarView.setVisibility(View.VISIBLE);
                            divider.setVisibility(View.VISIBLE);
                            badgeView.setVisibility(View.VISIBLE);
                            // processStatus 5 overrides the lines above: bottom bar and divider
                            // hidden, self-check view shown again.
                            if (chatCheckButtonEntity.getProcessStatus() == 5) {
                                bottomBarView.setVisibility(View.GONE);
                                divider.setVisibility(View.GONE);
                                autognosisView.setVisibility(View.VISIBLE);
                            }
                            // Cleared only on the first response, and only for regType 0 or 1 with
                            // skipType 2.
                            if ((chatParam.getRegType() == 0 || chatParam.getRegType() == 1) && chatParam.getSkipType() == 2 && autoLoad) {
                                awaitingResult = false;
                            }
                            autoLoad = false;
                            if (chatCheckButtonEntity.getIsInfoConFirm() == 0) {
                                chatCheckButtonEntity.getProcessStatus();
                            }
                            //更改背景颜色
                            if (emptyStateView.getVisibility() == View.GONE && adviceView.getVisibility() == View.GONE) {
                                contentView2.setBackgroundColor(getResources().getColor(R.color.ui_lib_common_page_bg));
                            } else {
                                contentView2.setBackgroundColor(getResources().getColor(R.color.ui_lib_common_white));
                            }
                        }
                    } else {
                        bottomBarView.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                        autognosisView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int code, Header[] headers, Throwable error, String content) {

            }
        });
    }

    /**
     * Calls the queue-exit endpoint directly, with accId as a query parameter and the login token,
     * "APP" login type and device id attached to the request.
     */
    private void exitQueue(){

        z okHttpClient = new z().t().d();
        s cacheControl = new s.a_2()
                .c();

        g.c0.a_2 builder=new  g.c0.a_2().q(ApiClient.getAbsoluteUrl("/front/api/neo-im-service/auth-api/sessions/queue/exit")+"?accId="+accId)
                .e(cacheControl);

        builder.a("token", LoginCache.getInstance().getToken());
        builder.a("loginType", "APP");
        builder.a("deviceId", PhoneInfoUtils.getDeviceId());

        g.e_2 call = okHttpClient.a(builder.b());
        call.c(new g.f_2() {
            @Override
            public void b(g.e_2 call, IOException e)
            {
                // The callback runs off the UI thread, so the toast is posted to the UI thread.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        showToast(e.getMessage());
                    }
                });
                Log.e("abcdefg", "失败onFailure: " + e.getMessage());
            }
            @Override
            public void a(g.e_2 call, e0 response) throws IOException
            {
                Log.e("abcdefg", "成功: "+response.b().toString());
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                    }
                });
            }
        });
    }

    /**
     * On status 1 stores the online user's bnail account, and stores the specialist id in
     * phoneNumber; on failure both keep their earlier values.
     */
    private void loadOnlineUser(){
        AgentApi.getChatOnlineUser(new ResponseCallback<SimpleJsonEntity<ChatOnlineUserEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatOnlineUserEntity> result) {
                if (result.getResult() != null && result.getStatus() == 1) {
                    bnailAccount = result.getResult().getBnailAccount();
                    phoneNumber = result.getResult().getSpecialistId();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    private List<IMMessage> messages = new ArrayList<>();
    private List<IMMessage> pendingMessages = new ArrayList<>();

    /**
     * Opens the slot picker on the first calendar day; a null or empty calendar shows a "fully
     * booked" toast instead.
     */
    private void showAppointmentPicker(){

        selectedDayIndex =1;

        if (calendarDays != null && calendarDays.size()>0) {
            Log.d("abcdefg", "yuyueTime: ");
            // The date and day strings for the first day are kept for the selected slot.
            appointmentDateStr = calendarDays.get(0).getDateStr();
            appointmentDayStr = calendarDays.get(0).getDayStr();
            appointmentPicker = new TimeSlotAdapter(this, calendarDays.get(0).getPeriodList(),this);
            showOrderTimePopup(appointmentPicker);
            appointmentPicker.notifyDataSetChanged();
        } else {
            showToast("当前可预约时间已约满");
        }
    }
    /**
     * Takes score, description and tag from the last list entry. With an empty list the popup
     * still opens using the previous values.
     */
    private void loadEvaluateSpecialist(GetClinicEvaluateSpecialistEntity entity) {
        AgentApi.getClinicEvaluateSpecialist(entity,new ResponseCallback<SimpleJsonEntity2<List<GetClinicEvaluateSpecialistEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity2<List<GetClinicEvaluateSpecialistEntity>> result) {
                if (result.getList() != null && result.getStatus() == 1) {
                    if(result.getList().size()>0) {
                        evaluateScore = result.getList().get(result.getList().size()-1).getScore();
                        actionLabel = result.getList().get(result.getList().size()-1).getDesc();
                        evaluateTag = result.getList().get(result.getList().size()-1).getTag();
                    }
                    Log.d("abcdef", "onSuccess: 555");
                    showEvaluatePopup();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Replaces, rather than appends to, the catalog ids and products, so repeated loads do not
     * pile up.
     */
    private void loadDiagnosticAdvice(GetDiagnosticAdviceEntity entity) {
        AgentApi.fetchDiagnosticAdvice(entity,new ResponseCallback<SimpleJsonEntity2<List<GetDiagnosticAdviceEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity2<List<GetDiagnosticAdviceEntity>> result) {
                if (result.getList() != null && result.getStatus() == 1) {
                    adviceList = result.getList();
                    catalogIds.clear();
                    productList.clear();
                    // Products come from the first advice entry only.
                    productList.addAll(adviceList.get(0).getProduct());
                    for (int i = 0; i < result.getList().size(); i++) {
                        // Catalog ids keep the order of the response list.
                        catalogIds.add(result.getList().get(i).getCatalogId());
                    }
                    showQuickInsurePopup();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Loads the user's insurance orders; the adapter is refreshed before the popup is shown so it
     * opens with the new rows.
     */
    private void loadChatPopupList() {
        AgentApi.getMyInsuranceOrder(new ResponseCallback<SimpleJsonEntity<List<ChatPopupListEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ChatPopupListEntity>> result) {
                if (result != null && result.getList() != null && result.getStatus() == 1) {
                    popupItems = result.getList();
                    popupAdapter.refresh(popupItems);
                    showInsOrderPopup();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Requests product detail only when the chat parameters carry a non-empty product id;
     * otherwise nothing is requested.
     */
    private void loadProductDetail() {
        ChatUserConsultListProductEntity product = chatParam.getChatUserConsultListProductEntity();
        //请求数据需要用到productId
        String productId;
        if (product != null && !TextUtils.isEmpty(productId=product.getProductId())) {
            AgentApi.getProductMessage(productId, new ResponseCallback<SimpleJsonEntity<ProductDetailEntity>>() {

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                      String s) {
                    // Failures are only logged; productDetail keeps its earlier value.
                    Log.e("ChatActivity", s, throwable);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      SimpleJsonEntity<ProductDetailEntity> result) {
                    if (result != null && result.getResult() != null && result.getStatus() == 1) {
                        // Set together with productDetail, only on a status 1 response.
                        isKeyboardShown = true;
                        productDetail = result.getResult();
                    }
                }
            });

        }
    }

    /**
     * Requests order details only for a non-empty appointment id, passing "2" as the order type.
     */
    private void loadAppointmentOrder() {
        AppointmentScheduleEntity appointmentParam = chatParam.getAppointmentScheduleEntity();
        String orderId;
        if (appointmentParam != null && !TextUtils.isEmpty(orderId=appointmentParam.getYuyueId())) {
            AgentApi.fetchOrderMsg("2", orderId, new ResponseCallback<SimpleJsonEntity<OrderMsgEntity>>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<OrderMsgEntity> result) {
                    if (result != null && result.getResult() != null && result.getStatus() == 1) {
                        // appointmentLoaded becomes true only on success; a failed request leaves
                        // it and orderMsg unchanged.
                        appointmentLoaded = true;
                        orderMsg = result.getResult();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

                }
            });
        }
    }
}
