package com.velvavex.agent.activity;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.entity.ActionEntity;
import com.velvavex.agent.entity.ChatPopupListEntity;
import com.velvavex.agent.entity.ChatShareMsgEntity;
import com.velvavex.agent.entity.GetYuyueTimeArkEntity;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.SimpleJsonArkNEntity;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.view.WordWrapLayout;
import com.velvavex.agent.view.custom.XListView3;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener,TimeSlotAdapter.OnTimeSlotClickListener,ChatAdapter2.ItemClickListener {

    private XListView3 listView;
    private ImageView avatarView2;
    private View toolbarView;
    private View emojiPanel;

    private ChatAdapter2 chatAdapter;
    private OrderMsgEntity orderMsg;

    private List<IMMessage> messages = new ArrayList<>();
    private List<IMMessage> pendingMessages = new ArrayList<>();

    private boolean isLoading = false;
    private boolean shouldScroll = true;
    private boolean emojiPanelShown = false;
    private String teamId = "";

    private Handler uiHandler = new Handler();
    private String inputText;
    private List<TextView> tagViews;
    private String consultStatus;
    private ChatPopupListEntity popupListEntity;
    private String avatar;
    private String consultId;
    private Boolean flag;
    private String brokerId;
    private View contentView;


    /**
     * Sends one file to the team session. Files over 10 * 1024 * 1024 = 10,485,760 bytes are
     * rejected with a toast before any message is built; a file of exactly that size still passes
     * because the check is strictly greater-than.
     */
    private void sendFileMessage(final String path) {

        long fileSize = FileUtils2.getFileSize(path);
        if (fileSize > 10 * 1024 * 1024) {
            showToast("文件大小不得超过10M!");
            return;
        }

        // The build, send and list changes run inside a runnable posted to uiHandler. That handler
        // is tied to the looper of the thread that created the activity, so messages and the
        // adapter are touched from that thread.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {


                    File file = new File(path);
                    IMMessage fileMessage = MessageBuilder.createFileMessage(teamId, SessionTypeEnum.Team,  file , file.getName());
                    inputText = "";
                    attachRemoteExtension(fileMessage);
                    // Sending starts before the message is added locally. The future is kept and
                    // handed to sendMessage only after the list has been refreshed and scrolled.
                    InvocationFuture<Void> sendMessageFuture = ImService.getInstance(ChatArkActivity.this).sendMessage2(fileMessage, false);
                    messages.add(fileMessage);

                    //删除多余的 services 消息
                    for (int i = 0; i < messages.size(); i++) {
                        // Only incoming custom messages whose payload custom type is "services"
                        // are dropped here. Every other message stays.
                        if (messages.get(i).getMsgType() == MsgTypeEnum.custom){
                            ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                            if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom){
                                if (chatMessage.getData() != null
                                        && chatMessage.getData().getCustom() != null
                                        && chatMessage.getData().getCustom().getType() != null
                                        && chatMessage.getData().getCustom().getType().equals("services")){
                                    messages.remove(i);
                                }
                            }
                        }
                    }

                    //只保留最后一条带按钮的机器人消息
                    for (int i = 0; i < messages.size(); i++) {
                        // A message counts here only if it is an incoming BOT message with more
                        // than 3 buttons (4 or more) and is not the last element in the list.
                        if (messages.get(i).getMsgType() == MsgTypeEnum.custom){
                            ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                            if (messages.get(i).getDirect() == MsgDirectionEnum.In
                                    && messages.get(i).getMsgType() == MsgTypeEnum.custom
                                    && chatMessage.getType() != null
                                    && chatMessage.getType().equals("BOT")
                                    && chatMessage.getData() != null
                                    && chatMessage.getData().getButtons() != null
                                    && chatMessage.getData().getButtons().size() > 3
                                    && i != (messages.size() - 1)){
                                Log.d("abcdefg", "onSuccess:删除 " + i);
                                messages.remove(i);
                            }
                        }
                    }


                    // This path and the image and order paths pass consultStatus. The share path
                    // passes "" instead.
                    chatAdapter.updateMessages(messages, avatar,consultId,consultStatus,true);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            // This is posted to the list so it runs after the adapter update. The
                            // position is the message count, which aims at the bottom of the list.
                            listView.setSelection(messages.size());
                        }
                    });
                    sendMessage(fileMessage, sendMessageFuture);

            }
        });
    }
    //分享
    private void sendShareMessage() {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
            // With no popupListEntity selected, the share does nothing and shows no message.
            if (popupListEntity!=null){
                ChatShareMsgEntity chatShare = new ChatShareMsgEntity(popupListEntity.getProductName(),
                        popupListEntity.getComment(),
                        popupListEntity.getUrl(),
                        popupListEntity.getImgUrl(),
                        1,
                        popupListEntity.getId() + "");
                ChatMessage customShapeAttachment = new ChatMessage("", chatShare);
                IMMessage customMessage = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", customShapeAttachment);
                // The push notification shows this label, because the message text is empty.
                customMessage.setPushContent("【分享】");

                inputText = "";
                attachRemoteExtension(customMessage);
                InvocationFuture<Void> sendMessageFuture = ImService.getInstance(ChatArkActivity.this).sendMessage2(customMessage, false);
                messages.add(customMessage);
                //删除多余的 services 消息
                for (int i = 0; i < messages.size(); i++) {
                        ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                        if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom){
                            if (chatMessage.getData() != null
                                    && chatMessage.getData().getCustom() != null
                                    && chatMessage.getData().getCustom().getType() != null
                                    && chatMessage.getData().getCustom().getType().equals("services")){
                                messages.remove(i);
                            }
                    }
                }
                //只保留最后一条带按钮的机器人消息
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getMsgType() == MsgTypeEnum.custom){
                        ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                        if (messages.get(i).getDirect() == MsgDirectionEnum.In
                                && messages.get(i).getMsgType() == MsgTypeEnum.custom
                                && chatMessage.getType() != null
                                && chatMessage.getType().equals("BOT")
                                && chatMessage.getData() != null
                                && chatMessage.getData().getButtons() != null
                                && chatMessage.getData().getButtons().size() > 3
                                && i != (messages.size() - 1)){
                            Log.d("abcdefg", "onSuccess:删除 " + i);
                            messages.remove(i);
                        }
                    }
                }
                // The status is passed as "" here, unlike the other send paths, which pass
                // consultStatus.
                chatAdapter.updateMessages(messages, avatar,consultId,"",true);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(messages.size());
                    }
                });
                sendMessage(customMessage, sendMessageFuture);
            }
            }
        });
    }

    /**
     * orderNo only decides whether to send. The payload is the orderMsg field, not orderNo. A null
     * or empty orderNo sends nothing. Unlike the file, share and image paths, no services or BOT
     * messages are pruned here.
     */
    private void sendOrderMessage(final String orderNo) {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(orderNo)) {

                    ChatMessage customShapeAttachment = new ChatMessage("", orderMsg);
                    IMMessage customMessage = MessageBuilder.createCustomMessage(teamId, SessionTypeEnum.Team, "", customShapeAttachment);
                    inputText = "";
                    attachRemoteExtension(customMessage);
                    InvocationFuture<Void> sendMessageFuture = ImService.getInstance(ChatArkActivity.this).sendMessage2(customMessage, false);
                    messages.add(customMessage);
                    chatAdapter.updateMessages(messages, avatar,consultId,consultStatus,true);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(messages.size());
                        }
                    });
                    sendMessage(customMessage, sendMessageFuture);
                }
            }
        });
    }


    private Boolean actionEnabled;

    /**
     * Refreshes actionEnabled, then mode 0 or 1 calls loadPraiseCount("0") or ("1"). Any other
     * mode only refreshes the flag. On failure there is just a toast: actionEnabled is unchanged
     * and loadPraiseCount is not called.
     */
    private void fetchActionStatus(final int mode) {
        AgentApi.getActionStatus(brokerId, new ResponseCallback<SimpleJsonArkNEntity<ActionEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("网络异常，请稍后重试");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkNEntity<ActionEntity> response) {
                // If the data is null, or matches neither 0 nor 1, actionEnabled keeps its
                // previous value, which may still be null.
                if (response.getData() != null) {
                    if (response.getData() == 0) {
                        actionEnabled = false;
                    }else if (response.getData() == 1){
                        actionEnabled = true;
                    }
                }
                if (mode == 0){
                    loadPraiseCount("0");
                }else if (mode == 1){
                    loadPraiseCount("1");
                }


            }
        });
    }


    /**
     * Sends paths[start..] one image per posted runnable. Each runnable posts the next one at its
     * end, so images go out in array order and the call stack does not grow. The chain stops once
     * start reaches paths.length, so an empty array sends nothing.
     */
    private void sendImagesFrom(final int start, final String... paths) {

        if (start < paths.length)  {

            final String path = paths[start];
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    File file = new File(path);
                    IMMessage imageMessage = MessageBuilder.createImageMessage(teamId, SessionTypeEnum.Team,  file , file.getName());
                    inputText = "";
                    attachRemoteExtension(imageMessage);
                    InvocationFuture<Void> sendMessageFuture = ImService.getInstance(ChatArkActivity.this).sendMessage2(imageMessage, false);
                    messages.add(imageMessage);

                    //删除多余的 services 消息
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getMsgType() == MsgTypeEnum.custom){
                            ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                            if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom){
                                if (chatMessage.getData() != null
                                        && chatMessage.getData().getCustom() != null
                                        && chatMessage.getData().getCustom().getType() != null
                                        && chatMessage.getData().getCustom().getType().equals("services")){
                                    messages.remove(i);
                                }
                            }
                        }
                    }

                    //只保留最后一条带按钮的机器人消息
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getMsgType() == MsgTypeEnum.custom){
                            ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                            if (messages.get(i).getDirect() == MsgDirectionEnum.In
                                    && messages.get(i).getMsgType() == MsgTypeEnum.custom
                                    && chatMessage.getType() != null
                                    && chatMessage.getType().equals("BOT")
                                    && chatMessage.getData() != null
                                    && chatMessage.getData().getButtons() != null
                                    && chatMessage.getData().getButtons().size() > 3
                                    && i != (messages.size() - 1)){
                                Log.d("abcdefg", "onSuccess:删除 " + i);
                                messages.remove(i);
                            }
                        }
                    }

                    chatAdapter.updateMessages(messages, avatar,consultId,consultStatus,true);
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(messages.size());
                        }
                    });

                    // After every image, loading is cleared and the emoji panel, content view and
                    // keyboard are closed. The emoji button icon is reset to match.
                    isLoading = false;

                    emojiPanel.setVisibility(View.GONE);
                    emojiPanelShown = false;
                    contentView.setVisibility(View.GONE);
                    avatarView2.setImageResource(R.drawable.icon_emjio);
                    hideKeyboard(toolbarView);
                    sendMessage(imageMessage, sendMessageFuture);
                    // The next image is queued only after this one's send has begun, which keeps
                    // the chat in path order.
                    sendImagesFrom(start + 1, paths);

                }
            });
        }
    }

    private List<GetYuyueTimeArkEntity.CalendarListBean>  calendarDays;
    private int selectedDayIndex;
    /**
     * Builds one tab per calendar day into linearLayout. The first day is shown as selected at
     * first, but selectedDayIndex and the time slots are only set on a tap. calendarDays must be
     * non-null here.
     */
    private void buildCalendarDays(LinearLayout linearLayout, final TimeSlotAdapter timeSlotAdapter) {

        final List<TextView> weekList = new ArrayList<>();
        final List<TextView> dateList = new ArrayList<>();
        final List<View> xline = new ArrayList<>();

        for (int i = 0; i < calendarDays.size(); i++) {

            View view = LayoutInflater.from(this).inflate(R.layout.layout_confirm_order_time_view, null);
            TextView tv_order_time_week = (TextView) view.findViewById(R.id.tv_order_time_week);
            TextView tv_order_time_day = (TextView) view.findViewById(R.id.tv_order_time_day);
            View line = view.findViewById(R.id.line_order_time);

            tv_order_time_week.setText(calendarDays.get(i).getDayStr());
            tv_order_time_day.setText(calendarDays.get(i).getDateStr());

            weekList.add(tv_order_time_week);
            dateList.add(tv_order_time_day);
            xline.add(line);

            // This runs on every pass, so once the loop ends the first day is the one highlighted.
            weekList.get(0).setTextColor(Color.parseColor("#333333"));
            dateList.get(0).setTextColor(Color.parseColor("#333333"));
            xline.get(0).setVisibility(View.VISIBLE);

            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Loops over calendarDays.size() and indexes the view lists built above.
                    // calendarDays must keep the same length after building, or these lookups go
                    // out of range.
                    for (int j = 0; j < calendarDays.size(); j++) {
                        weekList.get(j).setTextColor(Color.parseColor("#999999"));
                        dateList.get(j).setTextColor(Color.parseColor("#999999"));
                        xline.get(j).setVisibility(View.GONE);
                    }
                    // Stored 1-based: tapping the third day (finalI = 2) stores 3.
                    selectedDayIndex = finalI + 1;
                    // The time-slot list is replaced with the tapped day's periods.
                    timeSlotAdapter.setItems(calendarDays.get(finalI).getPeriodList());
                    weekList.get(finalI).setTextColor(Color.parseColor("#333333"));
                    dateList.get(finalI).setTextColor(Color.parseColor("#333333"));
                    xline.get(finalI).setVisibility(View.VISIBLE);
                }
            });

            linearLayout.addView(view);
        }
    }

    /**
     * Starts the ordered chain at the first path.
     */
    private void sendImageMessages( final String... paths) {

        sendImagesFrom(0, paths);
    }



    /**
     * Rebuilds the tag row. When data is null or empty, the row is cleared and hidden. Each tag's
     * Integer view tag holds its state: 1 means selected, 0 means not. Entries of selectedList
     * that equal a data item start selected. With selectMode 1, taps do not toggle. New views are
     * appended to tagViews, which must be non-null and is not cleared here, so repeated calls
     * accumulate entries.
     */
    private void addTagWords(WordWrapLayout mViewList,
                             int marLeft, List<String> data, List<String> selectedList,
                             final int selectMode) {
        mViewList.removeAllViews();
        if (data==null || data.size()<=0){
            mViewList.setVisibility(View.GONE);
            return;
        }
        mViewList.setVisibility(View.VISIBLE);
        for (int i = 0; i < data.size(); i++) {
            final TextView textView = new TextView(this);
            textView.setText(data.get(i));
            textView.setTextSize(14);
            textView.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
            textView.setPadding(20, 8, 20, 8);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.bg_gray_disease_pop);
            if (selectedList != null) {
                textView.setTag(0);
                textView.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                textView.setBackgroundResource(R.drawable.bg_gray_disease_pop);
                textView.setClickable(false);
                for (int j = 0; j < selectedList.size(); j++) {
                    // The comparison uses equals, so duplicates in selectedList only re-apply the
                    // same selected style.
                    if (data.get(i).equals(selectedList.get(j))) {
                        Log.d("abcdef", "addEvaluateWordView: data.get(i)"+data.get(i)+"--"+selectedList.get(j));
                        textView.setTag(1);
                        textView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                        textView.setBackgroundResource(R.drawable.bg_cyan_shape1_pop);
                        textView.setClickable(false);
                        Log.d("abcdef", "22 ");
                    }
                }
            } else {
                textView.setTag(0);
                textView.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                textView.setBackgroundResource(R.drawable.bg_gray_disease_pop);
                textView.setClickable(false);
            }
            // Setting a listener makes the view clickable again, so taps reach this handler
            // despite the setClickable(false) calls above. Only selectMode 1 stops toggling.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode == 1) {
                        return;
                    }
                        // A tag of 0 switches to selected (1). Any other state, including a
                        // missing tag, switches to unselected (0).
                        if (textView.getTag()!=null && (Integer)textView.getTag()==0) {
                            textView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                            textView.setBackgroundResource(R.drawable.bg_cyan_shape1_pop);
                            textView.setTag(1);
                        } else {
                            textView.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                            textView.setBackgroundResource(R.drawable.bg_gray_disease_pop);
                            textView.setTag(0);
                        }
                }
            });
            tagViews.add(textView);
            LinearLayout.LayoutParams mTagLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // marLeft is applied as the right margin, which spaces each tag from the next one.
            mTagLayoutParams.setMargins(0, 0, marLeft, 0);
            mViewList.addView(textView, mTagLayoutParams);
        }

    }


}
