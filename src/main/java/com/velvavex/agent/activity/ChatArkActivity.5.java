package com.velvavex.agent.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatPopupListEntity;
import com.velvavex.agent.entity.IMHEntity;
import com.velvavex.agent.entity.ServiceDetailEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.util.MsgAccessoryCacheUtil;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.message.ChatMessage4;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListView3;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import d.e.a.l;
import d.e.a.u.i.c_2;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener, TimeSlotAdapter.OnTimeSlotClickListener, ChatAdapter2.ItemClickListener {
    private XListView3 listView;
    private ChatAdapter2 chatAdapter;
    private View adviceView;
    private ChatPopupListEntity popupListEntity;
    private ChatParamEntity chatParam;
    private ImageView avatarView;
    private View introCardView;
    private View toolbarView;
    private String healthInfoUserId;
    private String accId;
    private LinearLayout actionLayout;
    private String tid;
    private String orderStatus;
    private String teamId = "";

    private List<IMMessage> messages = new ArrayList<>(); // 完整的消息列表
    private List<IMMessage> incomingMessages = new ArrayList<>();
    private boolean isLoading = false;
    private boolean scrollToBottom = true;

    private int currentPage = 0;
    private boolean showSuggestions = true;
    private int pageSize;
    private Boolean hasMore;
    private ServiceDetailEntity serviceDetail;
    private Boolean isOnline;
    private Boolean isRated;
    private Boolean flag;

    /**
     * Fetches one page of team-session history, drops feedback messages, merges the page into
     * messages, trims repeated cards, derives chatState from tip messages and refreshes the
     * adapter.
     */
    private void loadHistoryMessages(final boolean isFirstPage, IMHEntity entity) {

        AgentApi.getImHistoryMessages(entity, new ResponseCallback<SimpleJsonArkEntity<ChatMessage4>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ChatMessage4> response) {
                // Any code other than "0000", or a missing data body, leaves the list, the state
                // and the refresh control untouched.
                if (response.getCode().equals("0000") && response.getData() != null) {

                    observeMessages();
                    Log.d("abcdefg", "onSuccess: HistoryMsg");
                    isRated = response.getData().isHasNext();
                    // hasNext from the server decides whether pull-to-refresh stays on, so older
                    // pages can be pulled only while the server reports more.
                    if(isRated) {
                        listView.setPullRefreshEnable(true);
                    }else{
                        listView.setPullRefreshEnable(false);
                    }
                    listView.stopRefresh();

                    List tempMsg = new ArrayList<>();

                    List temp = new ArrayList<>();
                    Log.d("abcdefg", "size: " + response.getData().getMessages().size());
                    if (response.getData().getMessages() != null) {

                        // 过滤掉反馈类消息
                        for(int i =0;i<response.getData().getMessages().size();i++){
                            // A message with no attachment string is kept; only attachments whose
                            // text contains "feedback" are dropped before merging.
                            if(((ChatMessage4) response.getData().getMessages().get(i)).getAttachStr() != null && ((ChatMessage4) response.getData().getMessages().get(i)).getAttachStr().contains("feedback")){

                                Log.d("abcdefg", "feedback: " + ((ChatMessage4) response.getData().getMessages().get(i)).getAttachStr());

                            }else{
                                temp.add(response.getData().getMessages().get(i));
                            }
                        }
                        for(int i =0;i<temp.size();i++){
                            tempMsg.add(temp.get(i));
                        }
                    }

                    if(tempMsg.size()>0){
                        Log.d("abcdefg", "onSuccess: ");
                        if (isFirstPage) {
                            // Order matters here: the fetched page goes first and the held list is
                            // appended after it. For example, held [c, d] plus fetched [a, b]
                            // gives [a, b, c, d]. With isFirstPage false, the fetched page
                            // replaces the held list instead.
                            tempMsg.addAll(messages);
                        }

                        messages = tempMsg;
                        if(!isFirstPage){
                            hasMore = true;
                            // The selection is posted so it runs after the list has taken the new
                            // data. Selecting messages.size() moves the view to the bottom.
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setSelection(messages.size());
                                }
                            });

                            MsgAccessoryCacheUtil.downloadAudioAttachments(messages);

                            // Only the newest message decides the read receipt. If it is already
                            // read remotely, neither the receipt nor markRead is sent.
                            IMMessage message = messages.get(messages.size() - 1);
                            if (!message.isRemoteRead()) {
                                ImService.getInstance(ChatArkActivity.this).sendMessageReceipt2(teamId, message);
                                if(messages.size() > 0){
                                    markRead();
                                }
                            }
                            // This fires shareChatParam once per activity. showSuggestions is
                            // cleared first, so later pages with currentPage equal to 8 do not
                            // call it again.
                            if(currentPage == 8 && showSuggestions){
                                showSuggestions = false;
                               shareChatParam();

                            }
                        } else {
                            hasMore = true;
                            MsgAccessoryCacheUtil.downloadAudioAttachments(tempMsg);
                        }
                    } else if (tempMsg.size() == 0) {
                        // An empty non-first page for an offline session whose orderStatus is "2"
                        // starts the policy service even though nothing was merged.
                        if (!isFirstPage && !isOnline && orderStatus != null && orderStatus.equals("2")) {
                            startPolicyService();
                        }
                        if(currentPage == 8 && showSuggestions){
                            showSuggestions = false;
                            shareChatParam();
                        }
                    }
                    if (messages.size() > 0) {
                        // 只保留最后一条收到的服务卡片消息
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                                // The cast assumes every custom message in the list carries a
                                // ChatMessage attachment.
                                ChatMessage d = (ChatMessage) messages.get(i).getAttachment();
                                if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom && d.getData() != null && d.getData().getCustom() != null && d.getData().getCustom().getType() != null && d.getData().getCustom().getType().equals("services") && i != messages.size() - 1) {
                                    messages.remove(i);
                                }
                            }
                        }

                        // 只保留最后一条按钮多于三个的机器人消息
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                                ChatMessage d = (ChatMessage) messages.get(i).getAttachment();
                                if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom && d.getType() != null && d.getType().equals("BOT") && d.getData() != null && d.getData().getButtons() != null && d.getData().getButtons().size() > 3 && i != messages.size() - 1) {
                                    Log.d("abcdefg", "onSuccess:删除 " + i);
                                    messages.remove(i);
                                }
                            }
                        }

                        // 根据提示消息确定当前会话状态
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).getMsgType() == MsgTypeEnum.tip && messages.get(i).getContent() != null && messages.get(i).getContent().contains("客服已接通")) {
                                chatState = 1;
                            } else if(messages.get(i).getMsgType() == MsgTypeEnum.tip && messages.get(i).getContent() != null && messages.get(i).getContent().contains("请对本次服务进行评价")){
                                chatState = 0;
                            } else if(messages.get(i).getMsgType() == MsgTypeEnum.tip && messages.get(i).getContent() != null && messages.get(i).getContent().contains("人工客服转接中")){
                                chatState = 2;
                            }
                        }
                        // State 1 shows an agent avatar and hides the action bar. Every other
                        // state loads the policy id and shows the assistant avatar instead.
                        if (chatState == 1) {
                            Random r = new Random();
                            if (r.nextInt(4) == 0) {
                                l.M(ChatArkActivity.this).A(R.drawable.touxiang_01).u(c_2.SOURCE).E(avatarView);
                            } else if (r.nextInt(4) == 1) {
                                l.M(ChatArkActivity.this).A(R.drawable.touxiang_02).u(c_2.SOURCE).E(avatarView);
                            } else if (r.nextInt(4) == 2) {
                                l.M(ChatArkActivity.this).A(R.drawable.touxiang_03).u(c_2.SOURCE).E(avatarView);
                            } else if (r.nextInt(4) == 3) {
                                l.M(ChatArkActivity.this).A(R.drawable.touxiang_04).u(c_2.SOURCE).E(avatarView);
                            } else if (r.nextInt(4) == 4) {
                                l.M(ChatArkActivity.this).A(R.drawable.touxiang_05).u(c_2.SOURCE).E(avatarView);
                            }else{
                                l.M(ChatArkActivity.this).A(R.drawable.icon_kefu).u(c_2.SOURCE).E(avatarView);
                            }
                            actionLayout.setVisibility(View.GONE);
                        } else {
                            loadPolicyId();
                            l.M(ChatArkActivity.this).A(R.drawable.icon_woniu_xiaozhushou).N0().u(c_2.SOURCE).E(avatarView);
                        }
                        // State 2 only adds a local "loading" placeholder at the end of the list.
                        // It is added after the trimming loops, so they never see it, and nothing
                        // here sends it.
                        if (chatState == 2) {
                            ChatMessage chatMsg = new ChatMessage();
                            ChatMessage s = new ChatMessage("loading", chatMsg);
                            IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", s);
                            messages.add(message);
                            setupSessionTags();
                        }
                        // The adapter receives the trimmed list, including any placeholder added
                        // above.
                        chatAdapter.updateMessages(messages, "", "", "", true);
                        if (!isFirstPage && !isOnline && orderStatus != null && !orderStatus.isEmpty()) {
                            Log.d("abcdefg", "onSuccess: PDetail111");
                            // 加载投保单服务
                            loadPolicyInfo();
                        } else if (!isFirstPage && !isOnline && orderStatus != null && orderStatus.equals("2")) {
                            startPolicyService();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
                // A failed request only shows a toast; the list, the refresh control and chatState
                // stay as they were.
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * healthInfoUserId is copied into serviceDetail before the request. The result replaces
     * serviceDetail only when status is 1 and a result is present; a failure keeps the old object.
     */
    private void syncServiceDetail() {
        serviceDetail.setRegistrationId(healthInfoUserId);
        AgentApi.fetchRegistrationInfo(serviceDetail, new ResponseCallback<SimpleJsonEntity<ServiceDetailEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ServiceDetailEntity> response) {
                if (response != null
                        && response.getResult() != null
                        && response.getStatus() == 1) {
                    serviceDetail = response.getResult();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
            }
        });
    }

    private int chatState;

    /**
     * Reads history only to derive chatState. State 0 shows the welcome message; any other state
     * marks the session online and loads a page of up to 50 messages.
     */
    private void loadChatState(IMHEntity entity) {

        AgentApi.getImHistoryMessages(entity, new ResponseCallback<SimpleJsonArkEntity<ChatMessage4>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ChatMessage4> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    if (response.getData().getMessages().size() > 0) {
                        // Each matching tip also calls its tag setup, so one pass may set tags
                        // several times, and the last match is the one left applied.
                        for (int i = 0; i < response.getData().getMessages().size(); i++) {
                            if (((ChatMessage4) response.getData().getMessages().get(i)).getMsgType() == MsgTypeEnum.tip && ((ChatMessage4) response.getData().getMessages().get(i)).getContent() != null && ((ChatMessage4) response.getData().getMessages().get(i)).getContent().contains("客服已接通")) {
                                chatState = 1;
                                setupSessionTags();
                            } else if(((ChatMessage4) response.getData().getMessages().get(i)).getMsgType() == MsgTypeEnum.tip && ((ChatMessage4) response.getData().getMessages().get(i)).getContent() != null && ((ChatMessage4) response.getData().getMessages().get(i)).getContent().contains("请对本次服务进行评价")){
                                chatState = 0;
                                setupSwitchTags();
                            } else if(((ChatMessage4) response.getData().getMessages().get(i)).getMsgType() == MsgTypeEnum.tip && ((ChatMessage4) response.getData().getMessages().get(i)).getContent() != null && ((ChatMessage4) response.getData().getMessages().get(i)).getContent().contains("人工客服转接中")){
                                chatState = 2;
                                setupSessionTags();
                            }
                        }
                    }

                    // chatState is a field and is not reset here, so with no matching tip the
                    // value left by an earlier call (initially 0) picks the branch.
                    if(chatState == 0){
                        loadWelcomeMessage(false);
                    }else{
                        isOnline = true;
                        pageSize = 50;
                        IMHEntity entity = new IMHEntity();
                        entity.setTid(tid);
                        entity.setAccId(accId);
                        // The current time and page size 50 are sent as the query, so the request
                        // asks for the most recent messages.
                        entity.setTimestamp(new Date().getTime());
                        entity.setSize(pageSize);
                        // Passing false means this page replaces messages rather than being put in
                        // front of them, and the list then scrolls to its end.
                        loadHistoryMessages(false, entity);
                        actionLayout.setVisibility(View.GONE);
                        setupSessionTags();
                    }
                }
            }
        });
    }
}
