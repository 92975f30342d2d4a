package com.velvavex.agent.activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.entity.BaseInfoArkEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatEmojiEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.GetDiagnosticAdviceEntity;
import com.velvavex.agent.entity.ImHistoryMsgArkEntity;
import com.velvavex.agent.entity.OrderMsgEntity;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.FileUtils;
import com.velvavex.agent.util.KeyboardUtils;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.AudioRecorderButton;
import com.velvavex.agent.view.ProgressWebView;
import com.velvavex.agent.view.custom.XListView3;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.photoselector.d.b_2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 聊天界面
 */
public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.XListViewListener,
        TimeSlotAdapter.OnSelectListener, ChatAdapter2.ItemClickListener {
    /**
     * Requested together on each click; the click check later covers only read storage, camera and
     * microphone.
     */
    public static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,};
    private OrderMsgEntity orderMsg;
    private XListView3 listView;
    private ChatAdapter2 chatAdapter;
    private boolean awaitingResult;
    private View rootView;
    private ImageView backButton;
    private ImageView closeImage;
    private EditText inputEdit;
    private AudioRecorderButton audioButton;
    private View toolbarView;
    private View emojiPanel;
    private PermissionHelper permissionHelper;
    private PopupWindow privacyPopup;
    private ChatParamEntity chatParam;
    private String healthInfoUserId;
    private View emojiLayout;
    private ImageView avatarView2;
    private LinearLayout inputLayout;
    private RelativeLayout rootLayout;
    private TextView evaluateSuccessView;
    private View highlightView;
    private View anchorView;
    private TimeSlotAdapter appointmentPicker;
    private View contentView2;
    private Boolean hasConfirmedInfo;
    private boolean isKeyboardShown;
    private boolean appointmentLoaded;
    /**
     * Local list handed to the adapter; send paths append to it and drop some incoming cards from
     * it.
     */
    private List<IMMessage> messages = new ArrayList<>();
    private List<IMMessage> pendingMessages = new ArrayList<>();
    private ArrayList<ImHistoryMsgArkEntity> historyMessages = new ArrayList<>();
    /**
     * True while the text input is shown, false while the voice button is shown.
     */
    private boolean autoScroll = true;
    /**
     * Open flag for the "more" panel under the input bar.
     */
    private boolean isLoading = false;
    private boolean scrollToBottom = true;//是否滚动条定位底部
    private int currentPage = 0;
    private boolean emojiPanelShown = false;
    private long lastClickTime = 0;
    private String teamId = "";
    private Handler uiHandler = new Handler();
    private List<GetDiagnosticAdviceEntity.ProductBean> productList = new ArrayList<>();
    private Boolean hasPlan;
    private String inputText;
    private int messageState;// 消息状态 发送/接收
    private String avatar;
    private String consultId;
    private String consultStatus;
    private Boolean flag;

    /**
     * Request codes must stay distinct, since onActivityResult dispatches on them.
     */
    private static final int REQUEST_CODE_FILE = 303;
    private static final int REQUEST_CODE_MULTIPLE = 101;
    private static final int REQUEST_CODE = 202;


    protected void showPrivacyPopup(String url) {
        LayoutInflater popupInflater = (LayoutInflater) getApplication()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View amountView = popupInflater.inflate(
                R.layout.popupwindow_yinsi_new, null);
        final ProgressWebView webView = (ProgressWebView) amountView.findViewById(R.id.webview);

        TextView agree = (TextView) amountView.findViewById(R.id.agree);
        TextView unagree = (TextView) amountView.findViewById(R.id.unagree);
        TextView text = (TextView) amountView.findViewById(R.id.text);
        // The url argument is placed straight into the body as markup, not loaded as an address.
        // The head fixes a non-zoomable device-width viewport, sets 15px text, and caps images to
        // the popup width.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width,user-scalable=no,initial-scale=1,maximum-scale=1,minimum-scale=1,viewport-fit=cover\">\n<style>* {font-size:15px} img{max-width: 100%; width:auto; height: auto;}</style></head>";
        String html = "<html>" + head + "<body>" + url + "</body>" + "</html>";
        // With a null base URL, relative links and images in the markup have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        privacyPopup = new PopupWindow(amountView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); // 创建PopupWindow实例

        // 设置按钮的点击事件
        agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                privacyPopup.dismiss();
                // Agreeing resets the pay-finish preference to 0 as well as closing the popup.
                AppPreferences.getInstance().setPayFinish(0);
            }
        });

        // The popup is neither focusable nor dismissed by outside touches, so the agree button is
        // the only way it closes here.
        privacyPopup.setFocusable(false);
        privacyPopup.setOutsideTouchable(false);
        View view = findViewById(R.id.all_view_layout);   //父view
        // The popup is shown from a posted runnable so it runs after the pending layout pass, once
        // the anchor is attached to a window. Showing a PopupWindow before its anchor has a window
        // token fails.
        view.post(new Runnable() {
            @Override
            public void run() {
                // The anchor is anchorView, not the looked-up parent view. That view only supplies
                // the message queue for the post.
                privacyPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);// 显示PopupWindow
            }
        });
    }

    protected void loadBaseInfo() {
        AgentApi.getRiskReports(new ResponseCallback<SimpleJsonArkEntity<BaseInfoArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<BaseInfoArkEntity> response) {
                // hasPlan becomes true only when the response has data with a non-null
                // description. A failed request leaves hasPlan as it was.
                if (response.getData() != null) {
                    if (response.getData().getDescription() != null) {
                        hasPlan = true;
                    } else {
                        hasPlan = false;
                    }
                } else {
                    hasPlan = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }

    protected void sendTextMessage(final String text) {
        // Building, sending and listing run on uiHandler, so messages and the adapter are changed
        // on the thread that created the activity.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                IMMessage message = MessageBuilder.createTextMessage(teamId, SessionTypeEnum.Team,
                        text);
                attachRemoteExtension(message);
                // The message is appended to the local list as soon as the send is started. The
                // returned future is handed to sendMessage after the list is refreshed.
                InvocationFuture<Void> future = ImService.getInstance(ChatArkActivity.this).sendMessage2(message, false);
                messages.add(message);
                messageState = 1;
                // Once the user sends, incoming custom messages whose custom type is "services"
                // are dropped from the local list.
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                        ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                        if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                            if (chatMessage.getData() != null) {
                                if (chatMessage.getData().getCustom() != null) {
                                    if (chatMessage.getData().getCustom().getType() != null) {
                                        if (chatMessage.getData().getCustom().getType().equals("services")) {
                                            messages.remove(i);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                // Incoming BOT messages with more than three buttons are dropped, unless the
                // message is the last one in the list.
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                        ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                        if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                            if (chatMessage.getType() != null) {
                                if (chatMessage.getType().equals("BOT")) {
                                    if (chatMessage.getData() != null) {
                                        if (chatMessage.getData().getButtons() != null) {
                                            if (chatMessage.getData().getButtons().size() > 3 && i != messages.size() - 1) {
                                                Log.d("abcdefg", "onSuccess:删除 " + i);
                                                messages.remove(i);
                                            }
                                        }

                                    }

                                }
                            }

                        }
                    }
                }
                // The adapter is refreshed with the trimmed list before scrolling, so the
                // selection below counts the new size.
                chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, true);
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so the selection applies after the refreshed list has been laid
                        // out. Index messages.size() targets the end of the list.
                        listView.setSelection(messages.size());
                    }
                });

                sendMessage(message, future);
                // The input box is cleared only after the send has been handed off.
                inputEdit.setText("");
            }
        });


    }

    protected void sendEmojiMessage(final ChatEmojiEntity emoji) {


        // An emoji with an empty faceName sends nothing. The character is used both as the message
        // code and as the push text.
        if (!TextUtils.isEmpty(emoji.faceName)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ChatMessage content = new ChatMessage();
                    content.setCode(emoji.character);
                    content.setUrl("");
                    ChatMessage data = new ChatMessage("EMOJI", content);
                    IMMessage message = MessageBuilder.createCustomMessage(teamId,
                            SessionTypeEnum.Team, "", data);
                    message.setPushContent(emoji.character);
                    Log.d("abcdef", "run: " + emoji.character);
                    // Clears the pending typed text so it is not sent along with the emoji.
                    inputText = "";
                    attachRemoteExtension(message);
                    InvocationFuture<Void> future = ImService.getInstance(ChatArkActivity.this).sendMessage2(message, false);
                    messages.add(message);
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                            ChatMessage chatMessage = (ChatMessage) messages.get(i).getAttachment();
                            if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom) {
                                if (chatMessage.getData() != null) {
                                    if (chatMessage.getData().getCustom() != null) {
                                        if (chatMessage.getData().getCustom().getType() != null) {
                                            if (chatMessage.getData().getCustom().getType().equals("services")) {
                                                messages.remove(i);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                    chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, true);

                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(messages.size());
                        }
                    });
                    sendMessage(message, future);
                }
            });
        }

    }

    protected void loadConfirmState() {
        AgentApi.checkCustomerAck(AppPreferences.getInstance().getUserid(),
                new ResponseCallback<SimpleJsonArkBEntity<Boolean>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<Boolean> response) {
                        // Only code "0000" updates hasConfirmedInfo; any other code or a failure
                        // keeps the previous value.
                        if (response.getCode().equals("0000")) {
                            hasConfirmedInfo = response.isData();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Permissions are requested on every click. The click is acted on only if storage read,
        // camera and microphone are already granted; otherwise only the log line runs.
        // WRITE_EXTERNAL_STORAGE is requested but not part of the check.
        permissionHelper.requestPermissions(111, PERMISSIONS);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            Log.d("aaaa", "onClick: 000011111");
            switch (view.getId()) {
                case R.id.send_link_button:
                    // On page 0 the product is shared only while isKeyboardShown is set. On page 6
                    // the order is sent as JSON only once appointmentLoaded is set. Other pages do
                    // nothing.
                    if (currentPage == 0) {
                        if (isKeyboardShown) {
                            contentView2.setVisibility(View.GONE);
                            shareProduct();
                        }

                    } else if (currentPage == 6) {
                        if (appointmentLoaded) {
                            contentView2.setVisibility(View.GONE);
                            sendOrderMessage(new Gson().toJson(orderMsg));
                        }

                    }
                    break;
                case R.id.to_health_info:

                    HealthInfoFamilyListActivity.startWithRegId(this, healthInfoUserId);
                    break;
                case R.id.to_confirm_submit:
                case R.id.confirm_info:
                    // hasConfirmedInfo chooses between the already-confirmed page and the page for
                    // confirming now. Both open with the same title and fast-close option.
                    if (hasConfirmedInfo) {
                        BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                        browserParamEntity.setUrl(AppConstants.INFO_CONFIRMED_URL);
                        browserParamEntity.setTitle("信息确认");
                        browserParamEntity.setOpenFastClose(true);
                        BrowserActivity.start2(ChatArkActivity.this, browserParamEntity);
                    } else {
                        BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                        browserParamEntity.setUrl(AppConstants.INFO_CONFIRM_URL);
                        browserParamEntity.setTitle("信息确认");
                        browserParamEntity.setOpenFastClose(true);
                        BrowserActivity.start2(ChatArkActivity.this, browserParamEntity);
                    }
                    awaitingResult = false;
                    break;
                case R.id.product_info_card:
                case R.id.product_simple_info_card:
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setUrl(chatParam.getChatUserConsultListProductEntity().getProductUrl());
                    browserParamEntity.setTitle("产品详情");
                    browserParamEntity.setOpenFastClose(true);
                    BrowserActivity.start2(ChatArkActivity.this, browserParamEntity);
                    break;
                case R.id.send_more_button:
                    //点击底部加号的方法
                    if (isLoading) {
                        isLoading = false;
                        emojiPanel.setVisibility(View.GONE);
                        emojiPanelShown = false;

                        emojiLayout.setVisibility(View.GONE);
                        avatarView2.setImageResource(R.drawable.icon_emjio);

                        hideKeyboard(toolbarView);
                    } else {
                        hideKeyboard(toolbarView);
                        isLoading = true;

                        emojiPanel.setVisibility(View.VISIBLE);
                        // The panel takes the stored keyboard height, so it fills the same space
                        // the keyboard used.
                        emojiPanel.getLayoutParams().height = AppPreferences.getInstance().getKeyboardHeight();
                        emojiPanelShown = false;

                        emojiLayout.setVisibility(View.GONE);
                        avatarView2.setImageResource(R.drawable.icon_emjio);
                    }
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.setSelection(messages.size());
                        }
                    });
                    break;
                case R.id.ll_file:
                    openFilePicker(REQUEST_CODE_FILE);
                    break;
                case R.id.to_my_order:
                    loadChatPopupList();
                    MobclickAgent.onEvent(this, "click_Consoult_ChatWindowPage_InsOrder");
                    break;
                case R.id.to_upload_policy:
                    UploadPolicyNewActivity.startWithPolicy(ChatArkActivity.this, null, null);
                    break;
                case R.id.tv_back:
                    onBackPressed();
                    break;
                case R.id.ll_picture:
                    //相册选择图片
                    openImagePicker(9, REQUEST_CODE_MULTIPLE, REQUEST_CODE);
                    break;

                case R.id.to_autognosis:
                    BrowserParamEntity browserParamEntity1 = new BrowserParamEntity();
                    browserParamEntity1.setUrl(AppConstants.RISK_ASSESSMENT_URL);
                    browserParamEntity1.setTitle("风险评估");
                    browserParamEntity1.setShowActionBar(true);
                    browserParamEntity1.setOpenFastClose(true);
                    BrowserActivity.startWithBarColor(this, browserParamEntity1,"#141C30");
                    MobclickAgent.onEvent(this, "click_Home_HomePage_AIDiagnosis");
                    break;
                case R.id.emoji_mode_imageview:
                    // Taps arriving within 200 ms of the last accepted tap are ignored.
                    if (System.currentTimeMillis() - lastClickTime > 200) {
                        lastClickTime = System.currentTimeMillis();
                        rootLayout.setVisibility(View.GONE);
                        audioButton.setVisibility(View.GONE);
                        inputEdit.setVisibility(View.VISIBLE);

                        autoScroll = true;
                        closeImage.setImageResource(R.drawable.input_voice_btn);
                        isLoading = false;
                        emojiPanel.setVisibility(View.GONE);
                        // emojiPanelShown set means the emoji layout is open, and this tap
                        // switches back to the keyboard.
                        if (emojiPanelShown) {    //切换到键盘
                            //将内容区域的layout参数还原
                            KeyboardUtils.fixViewHeight(highlightView);
                            emojiPanelShown = false;

                            emojiLayout.setVisibility(View.GONE);
                            avatarView2.setImageResource(R.drawable.icon_emjio);
                            inputEdit.requestFocus();
                            inputEdit.requestFocusFromTouch();
                            toggleKeyboard();
                            KeyboardUtils.restoreWeightDelayed(uiHandler, highlightView);
                        } else {    //切换到表情或者更多功能
                            KeyboardUtils.restoreWeightDelayed(uiHandler, highlightView);
                            hideKeyboard(avatarView2);
                            KeyboardUtils.fixViewHeight(highlightView);
                            // The emoji layout opens 201 ms after the hide-keyboard request, and
                            // takes the stored keyboard height.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    emojiPanelShown = true;

                                    emojiLayout.setVisibility(View.VISIBLE);
                                    int keyboardHeight = AppPreferences.getInstance().getKeyboardHeight();
                                    emojiLayout.getLayoutParams().height = keyboardHeight;
                                    avatarView2.setImageResource(R.drawable.input_text_btn);
                                    anchorView.postInvalidate();
                                }
                            }, 201L);
                        }
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.setSelection(messages.size());
                            }
                        });
                    }
                    break;
                case R.id.input_mode_button:
                    // autoScroll is true while the text input is shown and false while the voice
                    // button is shown. Each tap flips between the two.
                    if (autoScroll) {
                        autoScroll = false;
                        closeImage.setImageResource(R.drawable.input_text_btn);
                        rootLayout.setVisibility(View.VISIBLE);
                        audioButton.setVisibility(View.VISIBLE);
                        inputEdit.setVisibility(View.GONE);
                        inputEdit.setText("");
                        // Switching to voice clears any typed text and hides the keyboard.
                        hideKeyboard(closeImage);
                    } else {
                        autoScroll = true;
                        closeImage.setImageResource(R.drawable.input_voice_btn);
                        rootLayout.setVisibility(View.GONE);
                        audioButton.setVisibility(View.GONE);
                        inputEdit.setVisibility(View.VISIBLE);
                    }
                    // Both branches close the emoji layout and the "more" panel.
                    emojiPanelShown = false;

                    emojiLayout.setVisibility(View.GONE);
                    avatarView2.setImageResource(R.drawable.icon_emjio);

                    isLoading = false;
                    emojiPanel.setVisibility(View.GONE);
                    break;
                case R.id.send_msg_button:
                    sendText();

                    break;
                default:
                    break;
            }
        } else {
            Log.d("aaaa", "onClick: 0000");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // awaitingResult is cleared for every result, including cancelled ones.
        awaitingResult = false;

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_FILE:
                    //获取选择的文件的Uri
                    if (data != null) {
                        Uri uri = data.getData();
                        Log.d("abcdefg", "onActivityResult: " + uri);
                        String path = FileUtils.getPathFromUri(this, uri);
                        // A file whose Uri cannot be turned into a non-blank path is skipped
                        // without a message.
                        if (path != null && !StringUtil.isBlank(path)) {
                            sendFileMessage(path);
                        }

                    }
                    break;
                case REQUEST_CODE:
                    //拍照结束
                    String takePhotoPath = AppPreferences.getInstance().getTakePhotoPath();
                    if (takePhotoPath != null) {
                        ShowPhotoActivity.start(ChatArkActivity.this, takePhotoPath);
                    }
                    break;
                case REQUEST_CODE_MULTIPLE:
                    //多图返回
                    if (data != null) {

                        // The extra is cast without a check. Original paths are collected in the
                        // picked order and sent as one batch.
                        ArrayList<b_2> photos = (ArrayList<b_2>) data.getSerializableExtra("photos");
                        if (photos != null && photos.size() > 0) {
                            String[] filePaths = new String[photos.size()];
                            new ArrayList<>();
                            for (int i = 0; i < photos.size(); i++) {
                                filePaths[i] = photos.get(i).getOriginalPath();

                            }
                            sendImageMessages(filePaths);
                        }
                    }
                    break;
            }
        }
    }

}
