package com.velvavex.agent.activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.entity.AppointmentLogsArkEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.GetDiagnosticAdviceEntity;
import com.velvavex.agent.entity.PolicylistrobotEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.WordWrapLayout;
import com.velvavex.agent.view.custom.XListView3;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener, TimeSlotAdapter.OnTimeSlotClickListener, ChatAdapter2.ItemClickListener {
    private EditText inputEdit;
    private XListView3 listView;
    private ChatAdapter2 chatAdapter;
    private ImageView iconView;
    private ListView popupListView;

    private View emptyStateView;
    private List<String> menuItems;
    private List<String> allMenuItems;
    private int expandState;
    private WordWrapLayout tagLayout;
    private LinearLayout policyListContainer;
    private TextView expandTextView;
    private ImageView checkImage;
    private LinearLayout actionLayout;
    private TextView goodsNameView;
    private TextView doctorText;
    private List<IMMessage> messages = new ArrayList<>();
    private List<IMMessage> pendingMessages = new ArrayList<>();
    private boolean autoScroll = true;
    private String teamId = "";
    private boolean enabled = true;
    private String inputText;
    private ProductDetailEntity productDetail;
    private PopupWindow privacyPopup;
    private ChatParamEntity chatParam;
    private String tid;
    /**
     * Created while the activity is being constructed, so posted runnables run on that thread's
     * looper, where views may be touched.
     */
    private Handler uiHandler = new Handler();
    private List<GetDiagnosticAdviceEntity.ProductBean> productList = new ArrayList<>();
    private List<TextView> optionViews;
    private List<PolicylistrobotEntity> policyList;
    private String avatar;
    private String consultId;
    private String consultStatus;
    private int chatState;
    private Boolean flag;

    private void sendPolicyList() {
        // The command goes in inputText while the visible text is "保单列表". sendTextMessage and the
        // share methods reset inputText to empty, so it holds whatever the last send set.
        inputText = "/policy_list";
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                IMMessage message = MessageBuilder.createTextMessage(teamId, SessionTypeEnum.Team, "保单列表");
                // The remote extension is attached before sendMessage2, so it travels with the
                // message.
                attachRemoteExtension(message);
                InvocationFuture<Void> sendMsgFuture =
                        ImService.getInstance(ChatArkActivity.this).sendMessage2(message, false);
                sendMessage(message, sendMsgFuture);
                inputEdit.setText("");
            }
        });
    }
    private void sendTextMessage(String... content) {
        // The first argument, if given, is sent instead of the input box, and the box text is used
        // only when no argument is passed. Box text is trimmed, and an empty result sends nothing.
        String sentContent = content != null && content.length > 0 ? content[0]
                : inputEdit.getText().toString().trim();
        // "删除" runs deleteMessage(tid) and is then still sent as an ordinary text message, because
        // it is not empty.
        if(sentContent.equals("删除")){
            deleteMessage(tid);
        }
        if (!TextUtils.isEmpty(sentContent)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    IMMessage message = MessageBuilder.createTextMessage(teamId, SessionTypeEnum.Team, sentContent);
                    inputText = "";
                    attachRemoteExtension(message);
                    ImService imService = ImService.getInstance(ChatArkActivity.this);
                    InvocationFuture<Void> sendMsgFuture = imService.sendMessage2(message, false);
                    messages.add(message);
                    // 移除收到的 services 类型消息
                    for(int i =0;i<messages.size();){
                        if(messages.get(i).getMsgType() == MsgTypeEnum.custom){
                            // Every custom message is assumed to carry a ChatMessage attachment;
                            // any other attachment type fails this cast.
                            ChatMessage chatMessage= (ChatMessage) messages.get(i).getAttachment();
                            if(messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom){
                                if(chatMessage.getData()!=null && chatMessage.getData().getCustom()!=null &&
                                        chatMessage.getData().getCustom().getType()!=null && chatMessage.getData().getCustom().getType().equals("services")){
                                    messages.remove(i);
                                }
                            }
                        };
                        i++;
                    }
                    // 移除按钮多于3个的 BOT 消息，最后一条除外
                    for(int i =0;i<messages.size();){
                        if(messages.get(i).getMsgType() == MsgTypeEnum.custom){
                            ChatMessage chatMessage= (ChatMessage) messages.get(i).getAttachment();
                            if(messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom){
                                if(chatMessage.getType()!=null && chatMessage.getType().equals("BOT") && chatMessage.getData()!=null && chatMessage.getData().getButtons()!=null && chatMessage.getData().getButtons().size()>3){
                                    if(i != messages.size()-1){
                                        Log.d("abcdefg", "onSuccess:删除 " + i);
                                        messages.remove(i);
                                    }
                                }
                            }
                        };
                        i++;
                    }
                    // The adapter gets the whole list after the outgoing message is appended and
                    // both filters have run, so one redraw shows all changes.
                    chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, Boolean.TRUE);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so the jump to the end runs after the adapter update has
                            // reached the list view.
                            listView.setSelection(messages.size());
                        }
                    });
                    sendMessage(message, sendMsgFuture);
                    inputEdit.setText("");
                }
            });
        }
    }
    private void requestChatStatus() {
        AgentApi.getChatStatus(new ResponseCallback<SimpleJsonArkBEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<String> responseBody) {
                // Only code "0000" acts on the result. Other codes and network failures are
                // ignored, leaving the chat state as it was.
                if (responseBody != null && responseBody.getCode().equals("0000")) {
                    if (responseBody.isData()) {
                        onChatStatusTrue();
                    } else {
                        onChatStatusFalse();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }
        });
    }
    private void changeAppointment(AppointmentLogsArkEntity appointmentLogsEntity) {
        AgentApi.submitAppointment(appointmentLogsEntity, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                // Only success shows a toast. Other codes and failures give the user no feedback.
                if(response.getCode().equals("0000")){
                    showToast("更改成功");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
            }
        });
    }
    /**
     * Plain sends never ask to exit on success; only shareChatParam passes true.
     */
    private void sendMessage(final IMMessage message, InvocationFuture<Void> sendMsgFuture) {
        attachSendCallback(message, sendMsgFuture, false);
    }
    private void shareProduct(){
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no product detail loaded, nothing is sent and the list is left unchanged.
                if (productDetail !=null){
                    ChatShareMsgEntity chatShareMsgEntity = new ChatShareMsgEntity(productDetail.getName(),productDetail.getComment(),productDetail.getUrl(),productDetail.getAndroidImg(),1,productDetail.getProductId());
                    ChatMessage chatMessage = new ChatMessage("",chatShareMsgEntity);
                    IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team,"",chatMessage);
                    message.setPushContent("【分享】");
                    inputText = "";
                    attachRemoteExtension(message);
                    ImService imService = ImService.getInstance(ChatArkActivity.this);
                    InvocationFuture<Void> sendMsgFuture = imService.sendMessage2(message, false);
                    messages.add(message);
                    chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, Boolean.TRUE);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(messages.size());
                        }
                    });
                    sendMessage(message, sendMsgFuture);
                }
            }
        });
    }
    private void shareChatParam(){
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike shareProduct there is no null check here, so chatParam must be set before
                // this is posted.
                ChatShareMsgEntity chatShareMsgEntity = chatParam.getChatShareMsgEntity();
                ChatMessage chatMessage = new ChatMessage("",chatShareMsgEntity);
                IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team,"",chatMessage);
                message.setPushContent("【分享】");
                inputText = "";
                attachRemoteExtension(message);
                ImService imService = ImService.getInstance(ChatArkActivity.this);
                InvocationFuture<Void> sendMsgFuture = imService.sendMessage2(message, false);
                messages.add(message);
                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, Boolean.TRUE);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size());
                    }
                });
                attachSendCallback(message, sendMsgFuture, true);
            }
        });
    }
    private void showInsuredInfo(String productName,String insureName) {
        actionLayout.setVisibility(View.VISIBLE);
        goodsNameView.setText(productName);
        doctorText.setText("被保人："+insureName);
    }
    /**
     * All three outcomes update the message status and redraw the list. onFailed and onException
     * both mark the message as failed, so the adapter cannot tell them apart.
     */
    private void attachSendCallback(final IMMessage message, InvocationFuture<Void> sendMsgFuture, final boolean exitOnSuccess) {
        sendMsgFuture.setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
              Log.d("abcdefga", "onSuccess: "+param);
                message.setStatus(MsgStatusEnum.success);
                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, Boolean.TRUE);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size());
                    }
                });
                if(message.getMsgType() == MsgTypeEnum.custom) {
                    // Inside this block, messages names the attachment, not the message list
                    // field.
                    ChatMessage messages = (ChatMessage) message.getAttachment();
                    // Share messages are built with an empty type, so a successful share reaches
                    // this check. Only a send started with exitOnSuccess true, as in
                    // shareChatParam, then shows the exit confirmation.
                    if (messages.getType().equals("")) {
                        if (exitOnSuccess) {
                            showExitConfirm();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                Log.d("abcdefga", "onFailed: "+code);
                message.setStatus(MsgStatusEnum.fail);
                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, Boolean.TRUE);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size());
                    }
                });
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("abcdefga", "onException: "+exception);
                message.setStatus(MsgStatusEnum.fail);
                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, Boolean.TRUE);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size());
                    }
                });
            }
        });
    }
    /**
     * Rebuilds the tag row from scratch and refills optionViews with one TextView per label. A
     * null list empties the row but leaves optionViews as it was.
     */
    private void renderTags(ViewGroup viewGroup, final List<String> list) {
        viewGroup.removeAllViews();
        if (list != null) {
            optionViews.clear();
           for (int i = 0; i < list.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.tag_list_layout_chat, null);
                final TextView tagView = (TextView) view.findViewById(R.id.tag_textview);
                tagView.setText(list.get(i));
                tagView.setTag("");
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         // Actions are chosen by the exact label text, so labels must match the
                         // strings added in the setup methods. Any other label does nothing when
                         // tapped.
                         if(tagView.getText().equals("发送保单")){
                            showPolicyPopup(policyList);
                         }else  if(tagView.getText().equals("切换保单")){
                            showPolicyListPopup();
                        }else if(tagView.getText().equals("结束会话")){
                             // End session depends on chatState: 2 asks for queue status, 1 ends
                             // the session, and any other value ignores the tap.
                             if(chatState == 2){
                                 requestQueueStatus();
                             }else if(chatState == 1){
                                 terminateSession();
                             }
                        }else if(tagView.getText().equals("保单服务")){
                             inputText = "/policy_service";
                             sendCommandMessage("保单服务");
                             // This local "policy_service" card is added to the list but never
                             // sent, so only this device shows it. The command itself goes through
                             // sendCommandMessage above.
                             ChatMessage chatMessage= new ChatMessage();
                             ChatMessage barray = new ChatMessage("policy_service", chatMessage);
                             IMMessage message = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", barray);
                             messages.add(message);
                             chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, Boolean.TRUE);
                             listView.post(new Runnable() {
                                 @Override
                                 public void run() {
                                     listView.setSelection(messages.size());
                                 }
                             });
                        }else if(tagView.getText().equals("保全变更")){
                            inputText = "/policy_information_change";
                             sendCommandMessage("保全变更");
                        }
                    }
                });
                optionViews.add(tagView);
                viewGroup.addView(view);
            }
        }
    }
    /**
     * One row per product. The click handler reads productList by captured position, so the list
     * must not be reordered while the popup is shown.
     */
    private void renderQuickPopup() {
        policyListContainer.removeAllViews();
        Log.d("abcdef", "addkuaisu: "+ productList.size());
                if (productList !=null){
                    for (int i = 0; i <  productList.size(); i++) {
                        final int position=i;
                        final View view = LayoutInflater.from(this).inflate(R.layout.quick_popup_item, null);
                        ImageView imageView = view.findViewById(R.id.type);
                        TextView product_name = view.findViewById(R.id.product_name);
                        product_name.setText(productList.get(i).getProductName());
                        // Types 1 to 4 each have their own icon. Type 5 and any other value share
                        // other_icon.
                        if (productList.get(i).getProductIdType() == 1){
                                imageView.setImageResource(R.drawable.zhongji_icon);
                        }  else if(productList.get(i).getProductIdType() == 2){
                            imageView.setImageResource(R.drawable.shouxian_icon);
                        } else if(productList.get(i).getProductIdType() == 3){
                            imageView.setImageResource(R.drawable.yiliao_icon);
                        } else if(productList.get(i).getProductIdType() == 4){
                            imageView.setImageResource(R.drawable.yiwai_icon);
                        } else if(productList.get(i).getProductIdType() == 5){
                            imageView.setImageResource(R.drawable.other_icon);
                        }else {
                            imageView.setImageResource(R.drawable.other_icon);
                        }
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opening the detail page needs both a non-empty product id and a
                                // product type. Otherwise a toast explains that the product cannot
                                // be bought here, and the popup stays open.
                                if (!TextUtils.isEmpty(productList.get(position).getProductId()) && productList.get(position).getProductIdType() !=null){
                                    ProductDetailEntity productDetailEntity = new ProductDetailEntity();
                                    productDetailEntity.setProductId(productList.get(position).getProductId());
                                    ProductDetailPageActivity.start10(ChatArkActivity.this, productDetailEntity);
                                    privacyPopup.dismiss();
                                }else {
                                    showToast("此产品无法在蜗牛平台投保，具体投保方式请联系经纪人");
                                }
                            }
                        });
                        policyListContainer.addView(view);
                    }
                }

    }
    /**
     * Tags for the policy service state. At most three tags are shown. When allMenuItems holds
     * more, the first three are kept, the expand control appears and expandState is 1. For
     * example, 5 items show 3 with expandState 1. With the two items here the expand branch never
     * runs, so expandState is always 2.
     */
    private void setupServiceTags() {
        menuItems = new ArrayList<>();
        menuItems.clear();
        menuItems.add("保单服务");
        menuItems.add("保全变更");
        // The tag area is made visible before the tags are rendered into it.
        emptyStateView.setVisibility(View.VISIBLE);
        allMenuItems = new ArrayList<>();
        allMenuItems.clear();
        for(int i =0; i<menuItems.size();i++){
            allMenuItems.add(menuItems.get(i));
        }
        if(menuItems.size()>3){
            expandTextView.setVisibility(View.VISIBLE);
            checkImage.setVisibility(View.VISIBLE);
            checkImage.setBackgroundResource(R.drawable.icon_zhan);
            menuItems.clear();
            for(int i =0; i<allMenuItems.size();i++){
                if(i<3){
                    menuItems.add(allMenuItems.get(i));
                }
            }
            expandState=1;
        }else {
            expandTextView.setVisibility(View.GONE);
            checkImage.setVisibility(View.GONE);
            expandState=2;
        }
        renderTags(tagLayout, menuItems);
    }
    /**
     * Same trimming rule as setupServiceTags. Both items fit, so the expand control is hidden and
     * expandState is 2.
     */
    private void setupSessionTags() {
        menuItems = new ArrayList<>();
        menuItems.clear();
        menuItems.add("发送保单");
        menuItems.add("结束会话");
        emptyStateView.setVisibility(View.VISIBLE);
        allMenuItems = new ArrayList<>();
        allMenuItems.clear();
        for(int i =0; i<menuItems.size();i++){
            allMenuItems.add(menuItems.get(i));
        }
        if(menuItems.size()>3){
            expandTextView.setVisibility(View.VISIBLE);
            checkImage.setVisibility(View.VISIBLE);
            checkImage.setBackgroundResource(R.drawable.icon_zhan);
            menuItems.clear();
            for(int i =0; i<allMenuItems.size();i++){
                if(i<3){
                    menuItems.add(allMenuItems.get(i));
                }
            }
            expandState=1;
        }else {
            expandTextView.setVisibility(View.GONE);
            checkImage.setVisibility(View.GONE);
            expandState=2;
        }
        renderTags(tagLayout, menuItems);
    }
    /**
     * Three items still fit, since the limit is more than three, so the expand control stays
     * hidden and expandState is 2.
     */
    private void setupSwitchTags() {
        menuItems = new ArrayList<>();
        menuItems.clear();
        menuItems.add("切换保单");
        menuItems.add("保单服务");
        menuItems.add("保全变更");
        emptyStateView.setVisibility(View.VISIBLE);
        allMenuItems = new ArrayList<>();
        allMenuItems.clear();
        for(int i =0; i<menuItems.size();i++){
            allMenuItems.add(menuItems.get(i));
        }
        if(menuItems.size()>3){
            expandTextView.setVisibility(View.VISIBLE);
            checkImage.setVisibility(View.VISIBLE);
            checkImage.setBackgroundResource(R.drawable.icon_zhan);
            menuItems.clear();
            for(int i =0; i<allMenuItems.size();i++){
                if(i<3){
                    menuItems.add(allMenuItems.get(i));
                }
            }
            expandState=1;
        }else {
            expandTextView.setVisibility(View.GONE);
            checkImage.setVisibility(View.GONE);
            expandState=2;
        }
        renderTags(tagLayout, menuItems);
    }



}
