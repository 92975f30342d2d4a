package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.entity.ActionEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.EvaluateParamsArkEntity;
import com.velvavex.agent.entity.GetYuyueTimeChooseArkEntity;
import com.velvavex.agent.entity.IMHEntity;
import com.velvavex.agent.entity.IntellectPolicyEntity2;
import com.velvavex.agent.entity.LevelsArkEntity;
import com.velvavex.agent.entity.OptTypeMsg;
import com.velvavex.agent.entity.PolicylistrobotEntity;
import com.velvavex.agent.entity.PraiseSpecialistEntity;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.WelcomeEntity;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.message.ChatMessage4;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.view.custom.XListView3;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import g.e0;
import g.s;
import g.z;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener, TimeSlotAdapter.OnTimeSlotClickListener,ChatAdapter2.ItemClickListener {
    private XListView3 listView;
    private ChatAdapter2 chatAdapter;
    private ChatParamEntity chatParam;
    private List<IMMessage> messages = new ArrayList<>();
    private List<PolicylistrobotEntity> policyList;
    private List<IMMessage> pendingMessages = new ArrayList<>();

    private boolean isLoading = false;
    /**
     * Starts as true.
     */
    private boolean initialized = true;
    private String tid;
    private String accId;
    private String dateStr="";
    private String startTimeStr;
    private String endTimeStr;
    private String dayStr;
    private OptTypeMsg optTypeMsg;
    private String orderStatus;
    private String attach;
    private LinearLayout bottomLayout;
    private TextView evaluateSuccessView;
    private TextView evaluateTipView;
    private RelativeLayout evaluateOptionsLayout;
    private int currentPage = 0;
    private View bottomView;
    private View divider;
    private View headerView;
    private View adviceView;
    private ImageView praiseImage;
    private View commentPanel;
    /**
     * 0 when the like action is available and 1 when it is not. loadPraiseState sets it.
     */
    private int likeState = 0;
    private String brokerId;
    private Boolean actionEnabled;
    private String consultId;
    private String consultStatus;
    private String currentPolicyId;
    private String avatar;

    private int planId;
    private Boolean hasMore;
    private int pageSize;
    private long lastTimestamp;
    // 保单信息
    private TextView goodsNameView;
    private TextView doctorText; // 被保人
    private LinearLayout footerLayout;
    private LinearLayout actionLayout;
    private Boolean isOnline;

    private String healthInfoUserId;
    private boolean emojiPanelShown = false;
    private BroadcastReceiver screenReceiver;
    private int sessionId;
    private int chatState;
    private Boolean flag;
    private Observer<CustomNotification> customNotificationObserver;

    /**
     * Gets the welcome data and, from it, decides which history load and which tag set this screen
     * uses.
     */
    private void loadWelcome() {
        AgentApi.getWelcome(new ResponseCallback<SimpleJsonArkEntity<WelcomeEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<WelcomeEntity> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    if (simpleJsonEntity.getData() != null) {
                        // A null sessionId leaves the previous value in place, and
                        // terminateSession later sends that value.
                        if (simpleJsonEntity.getData().getSessionId() != null) {
                            sessionId = simpleJsonEntity.getData().getSessionId();
                        }
                        // A non-null attach selects the path with pull-to-load enabled and
                        // isOnline false. A null attach falls to the else branch below, which
                        // loads the latest page and shows session tags instead.
                        if (simpleJsonEntity.getData().getAttach() != null) {
                            observeMessages();
                            attach = simpleJsonEntity.getData().getAttach();
                            isOnline = false;
                            listView.setPullEnabled(true);
                            loadPolicyId();
                            Log.d("abcdefg", "保单服务: " + orderStatus);
                            // With no orderStatus, history is paged from lastTimestamp with up set
                            // to true. With an orderStatus, the latest 50 messages up to now are
                            // loaded and the switch tags are shown.
                            if (orderStatus == null) {
                                IMHEntity imhEntity = new IMHEntity();
                                String accid = accId;
                                imhEntity.setTid(tid);
                                imhEntity.setAccId(accid);
                                imhEntity.setTimestamp(lastTimestamp);
                                imhEntity.setSize(50);
                                Boolean isUp = true;
                                imhEntity.setUp(isUp);
                                loadEarlierMessages(imhEntity);

                                hasMore = true;
                                // The first page holds 50 messages, and later pages use the same
                                // pageSize.
                                pageSize = 50; // 初始加载50条
                            } else {
                                actionLayout.setVisibility(View.GONE);
                                hasMore = true;
                                pageSize = 50; // 初始加载50条
                                IMHEntity imhEntity = new IMHEntity();
                                imhEntity.setTid(tid);
                                imhEntity.setAccId(accId);
                                imhEntity.setTimestamp(new Date().getTime());
                                imhEntity.setSize(pageSize);
                                loadMessages(false, imhEntity);
                                setupSwitchTags();
                            }
                        } else {
                            isOnline = true;
                            pageSize = 50; // 初始加载50条
                            IMHEntity imhEntity = new IMHEntity();
                            imhEntity.setTid(tid);
                            imhEntity.setAccId(accId);
                            imhEntity.setTimestamp(new Date().getTime());
                            imhEntity.setSize(pageSize);
                            loadMessages(false, imhEntity);
                            actionLayout.setVisibility(View.GONE);
                            setupSessionTags();
                        }

                    }
                }
            }

            // Failures are ignored, so the list stays empty and no tags are set up.
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    private void observeCustomNotification() {
        ImService.getInstance(this).observeCustomNotification2(customNotificationObserver, true);
    }
    /**
     * Gets the welcome data again and shows its attach as a new message at the top of the list.
     */
    private void sendAttachMessage() {
        AgentApi.getWelcome(new ResponseCallback<SimpleJsonArkEntity<WelcomeEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<WelcomeEntity> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    if (simpleJsonEntity.getData() != null) {
                        if (simpleJsonEntity.getData().getSessionId() != null) {
                            sessionId = simpleJsonEntity.getData().getSessionId();
                        }
                        if (simpleJsonEntity.getData().getAttach() != null) {
                            attach = simpleJsonEntity.getData().getAttach();
                            ChatMessage4 chatMessage = new ChatMessage4();
                            chatMessage.setAttach(simpleJsonEntity.getData().getAttach());
                            chatMessage.setUserType("CS");
                            chatMessage.setmsgType("CUSTOM");
                            // The welcome attach is appended as a custom message from the CS side,
                            // and the adapter gets the whole list again.
                            messages.add(chatMessage);
                            chatAdapter.updateMessages(messages,avatar,consultId,consultStatus,false);
                            // The selection is posted so it runs after the list has taken in the
                            // updated adapter data.
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setSelection(0);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    public static boolean isActivityDestroyed(Activity activity) {
        // A null activity counts as destroyed. isDestroyed exists only from API 17, so the version
        // check must come before the call to short-circuit on older devices.
        return activity == null
                || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }
    /**
     * Ends the current IM session on the server for accId and sessionId, sending the login token,
     * the APP login type and the device id as headers.
     */
    private void terminateSession() {
        z okHttpClient = new z().t().d();
        s body = new s.a_2()
                .c();

        String url = ApiPaths.prefixBaseUrl("/front/api/neo-im-service/auth-api/sessions/terminate");
        // accId and sessionId are joined into the query string as they are. The server reads them
        // from the URL, not from the empty form body.
        g.c0.a_2 requestBuilder = new g.c0.a_2().q(url + "?accId=" + accId + "&sessionId=" + sessionId).e(body);
        requestBuilder.a("token", LoginCache.getInstance().getToken());
        requestBuilder.a("loginType", "APP");
        requestBuilder.a("deviceId", PhoneInfoUtils.getDeviceId());
        g.c0 request = requestBuilder.b();
        okHttpClient.a(request).c(new g.f_2() {

            @Override
            public void a(g.e_2 call, e0 response) throws IOException {
                response.b().toString();

                // chatState and the tag views are changed only through runOnUiThread, because they
                // belong to the Activity's views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A state of 0 after any response, with the switch tags rebuilt, marks the
                        // session as ended in this screen.
                        chatState = 0;
                        setupSwitchTags();
                    }
                });
            }

            @Override
            public void b(g.e_2 call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(e.getMessage());
                    }
                });
               Log.e("abcdefg", "失败onFailure: " + e.getMessage());
            }
        });
    }
    /**
     * Shows the policy given by orderStatus and announces it in the chat when policyList contains
     * it.
     */
    private void loadPolicyInfo() { // 获取保单信息
        AgentApi.getPolicyByCode(orderStatus, new ResponseCallback<SimpleJsonArkEntity<IntellectPolicyEntity2>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<IntellectPolicyEntity2> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    if (simpleJsonEntity.getData() != null) {
                        // currentPolicyId is set as soon as data arrives, even when goodsName is
                        // null and the policy card is hidden.
                        currentPolicyId = orderStatus;
                        if (simpleJsonEntity.getData().getGoodsName() != null) {
                            actionLayout.setVisibility(View.VISIBLE);
                            goodsNameView.setText(simpleJsonEntity.getData().getGoodsName());
                            doctorText.setText("被保人：" + simpleJsonEntity.getData().getInsuredName()); // 被保人

                            // Every entry whose code equals orderStatus sends a policy change, so
                            // duplicate codes in policyList send more than one message. The index
                            // is named i1 so it does not hide the callback's i.
                            if (policyList != null && policyList.size() > 0) {
                                for (int i1 = 0; i1 < policyList.size(); i1++) {
                                    if (policyList.get(i1).getPolicyCode().equals(orderStatus)) {
                                        ChatMessage chatMessage = new ChatMessage();
                                        chatMessage.setCategoryName(policyList.get(i1).getCategoryName());
                                        chatMessage.setCreateTime(policyList.get(i1).getCreateTime());
                                        chatMessage.setGoodsName(policyList.get(i1).getGoodsName());
                                        chatMessage.setHolderName(policyList.get(i1).getHolderName());
                                        chatMessage.setInsuredName(policyList.get(i1).getInsuredName());
                                        chatMessage.setOrderedTime(policyList.get(i1).getOrderedTime());
                                        chatMessage.setPolicyCode(policyList.get(i1).getPolicyCode());
                                        chatMessage.setPolicyNumber(policyList.get(i1).getPolicyNumber());

                                        sendPolicyChange(chatMessage);
                                    }
                                }
                            }

                        } else {
                            actionLayout.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    private void loadAppointmentTime() {
        // planId goes to the request as a string, for example 12 becomes "12".
        AgentApi.getAppointmentTimes("" + planId, new ResponseCallback<SimpleJsonArkEntity<GetYuyueTimeChooseArkEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<GetYuyueTimeChooseArkEntity> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    // The time fields are overwritten only when data arrives. dateStr otherwise
                    // stays "" and the others stay null.
                    if (simpleJsonEntity.getData() != null) {
                        dateStr = simpleJsonEntity.getData().getDateStr();
                        startTimeStr = simpleJsonEntity.getData().getStartTimeStr();
                        endTimeStr = simpleJsonEntity.getData().getEndTimeStr();
                        dayStr = simpleJsonEntity.getData().getDayStr();
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Gets the currently selected policy and shows its goods card.
     */
    private void loadPolicyId() { // 获取当前的保单code
        AgentApi.fetchSelectedPolicy(new ResponseCallback<SimpleJsonArkEntity<IntellectPolicyEntity2>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<IntellectPolicyEntity2> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    if (simpleJsonEntity.getData() != null) {
                        if (simpleJsonEntity.getData().getPolicy_id() != null) {
                            // Both calls take the same policy_id, so the order of the goods
                            // request and the field update does not affect which policy is shown.
                            loadPolicyGoods(simpleJsonEntity.getData().getPolicy_id());
                            currentPolicyId = simpleJsonEntity.getData().getPolicy_id();
                        }

                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    public static void start(Context context, ChatParamEntity chatParamEntity) {
        // A null parameter launches nothing. The extra key must match the key used when it is read
        // back.
        if (chatParamEntity != null) {
            Intent intent = new Intent(context, ChatArkActivity.class);
            intent.putExtra("chatParamEntity", chatParamEntity);
            context.startActivity(intent);
        }
    }

    /**
     * Shows the goods name and insured person of a policy, and hides the card when the goods name
     * is null.
     */
    private void loadPolicyGoods(String policy_id) {
        AgentApi.getPolicyByCode(policy_id, new ResponseCallback<SimpleJsonArkEntity<IntellectPolicyEntity2>>()  {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<IntellectPolicyEntity2> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    if (simpleJsonEntity.getData() != null) {
                        if (simpleJsonEntity.getData().getGoodsName() != null) {
                            actionLayout.setVisibility(View.VISIBLE);
                            goodsNameView.setText(simpleJsonEntity.getData().getGoodsName());
                            doctorText.setText("被保人：" + simpleJsonEntity.getData().getInsuredName()); // 被保人
                        } else {
                            actionLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    /**
     * Same as start, with the policy id passed under the "policyId" extra, which may be null.
     */
    public static void startWithPolicy(Context context, ChatParamEntity chatParamEntity, String currentPolicyId) {
        if (chatParamEntity != null) {
            Intent intent = new Intent(context, ChatArkActivity.class);
            intent.putExtra("chatParamEntity", chatParamEntity);
            intent.putExtra("policyId", currentPolicyId);
            context.startActivity(intent);
        }
    }
    /**
     * Loads the service levels, then the appointment time for the first level.
     */
    private void loadLevels() {
        AgentApi.getServiceLevels(new ResponseCallback<SimpleJsonArkEntity<List<LevelsArkEntity>>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<List<LevelsArkEntity>> simpleJsonEntity) {
                if (simpleJsonEntity.getCode().equals("0000")) {
                    if (simpleJsonEntity.getList() != null && simpleJsonEntity.getList().size() > 0) {
                        // Only the first level's id is used. The appointment time is loaded only
                        // after planId is set here, so it never runs with the default planId of 0.
                        planId = simpleJsonEntity.getList().get(0).getId();
                        loadAppointmentTime(); // 加载预约时间
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }
        });
    }
    /**
     * Gets whether the broker can be liked and sets the praise icon to match.
     */
    private void loadPraiseState() {
        AgentApi.getBrokerLikes(brokerId, new ResponseCallback<SimpleJsonArkBEntity<ActionEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkBEntity<ActionEntity> simpleJsonEntity) {
                // likeState mirrors the server flag: 0 when data is true and the like action is
                // enabled, 1 otherwise.
                if (simpleJsonEntity.isData()) {
                    actionEnabled = true;
                    praiseImage.setBackgroundResource(R.drawable.chat_zan_1);
                    likeState = 0;
                } else {
                    actionEnabled = false;
                    praiseImage.setBackgroundResource(R.drawable.chat_buzan_1);
                    likeState = 1;
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }
        });
    }
    private void submitPraise(PraiseSpecialistEntity praiseSpecialistEntity) {
        AgentApi.praiseSpecialist(praiseSpecialistEntity, new ResponseCallback<SimpleJsonEntity<PraiseSpecialistEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<PraiseSpecialistEntity> simpleJsonEntity) {
                // Status 1 marks success for SimpleJsonEntity responses, while the Ark entities
                // use code "0000".
                if (simpleJsonEntity.getStatus() == 1) {
                    simpleJsonEntity.getResult();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.BROADCAST_CHAT");
        // LocalBroadcastManager delivers only broadcasts sent inside this process. The action
        // string must match the sender exactly.
        LocalBroadcastManager.getInstance(this).registerReceiver(screenReceiver, filter);
    }

    /**
     * Saves the evaluation and, on success, switches the bottom area to the evaluated state.
     */
    private void submitEvaluate(EvaluateParamsArkEntity evaluateParams) {
        AgentApi.saveEvaluate(evaluateParams, new ResponseCallback<SimpleJsonArkEntity<EvaluateParamsArkEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<EvaluateParamsArkEntity> simpleJsonEntity) {
                // On success the input areas are hidden and the thank-you views are shown, so the
                // user cannot rate twice.
                if (simpleJsonEntity.getCode().equals("0000")) {
                    evaluateSuccessView.setVisibility(View.VISIBLE);
                    evaluateTipView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    evaluateOptionsLayout.setVisibility(View.GONE);
                    commentPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }
    private void updateInfo(String nickName,String avatar,int age,String intro,int birthday) {
        AgentApi.updateUserInfo(nickName, avatar, age, intro, birthday, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                // The toast appears only when there is a result and the status is 1. On failure
                // the server message s is shown.
                if (simpleJsonEntity.getResult() != null) {
                    if (simpleJsonEntity.getStatus() == 1) {
                        showToast("更改成功");
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast(s);
            }
        });
    }
    /**
     * Builds the message carrying the product name for the current page.
     */
    private void buildOptTypeMsg() {
        // With no chat parameters, or a selected service of -1, optTypeMsg keeps its previous
        // value.
        if (chatParam == null) return;
        if (chatParam.getSelectedService() == -1) {
            return;
        }
        String chatTittle = "";
        // The title comes from the consult product only on pages 0 and 6. On any other page it
        // stays "".
        if (currentPage == 0 || currentPage == 6) {
            if (chatParam.getChatUserConsultListProductEntity() != null) {
                chatTittle = chatParam.getChatUserConsultListProductEntity().getProductName();
            }
        }
        optTypeMsg = new OptTypeMsg();
        // Page 8 leaves the product name unset. Every other page sets it, even to "".
        if (currentPage != 8) {
            optTypeMsg.setProductName(chatTittle);
        }
    }
}
