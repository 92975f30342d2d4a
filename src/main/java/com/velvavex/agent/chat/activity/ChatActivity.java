/*
 * Runs a customer-service chat screen: on creation it sets a listener on the shared
 * ChatConnection, connects, registers a local receiver for ACTION_BROADCAST_CHAT, builds the views
 * and requests the first page of history. Each outgoing text, image or file message is appended to
 * the shared messages list with a millisecond timestamp as its temporary id and an initial send
 * status. Text is sent over the connection with a one-shot ack timeout kept in pendingTasks, and
 * onSendAck later matches the server acknowledgement back by that id. List refreshes and uploads
 * are posted to handler as MSG_* messages. onDestroy disconnects, unregisters the receiver, clears
 * the camera listener and cancels the timer and its pending timeouts.
 */
package com.velvavex.agent.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvavex.agent.ApiConfig;
import com.velvavex.agent.R;
import com.velvavex.agent.manager.UserManager;
import com.velvavex.agent.activity.BaseFragmentActivity;
import com.velvavex.agent.chat.adapter.ChatListAdapter;
import com.velvavex.agent.chat.connection.ChatConnection;
import com.velvavex.agent.chat.model.ChatHistoryItem;
import com.velvavex.agent.chat.model.ChatMessage;
import com.velvavex.agent.chat.model.UploadTask;
import com.velvavex.agent.chat.service.ChatService;
import com.velvavex.agent.chat.task.TaskExecutor;
import com.velvavex.agent.chat.view.AudioRecorderButton;
import com.velvavex.agent.network.api.ProductApi;
import com.velvavex.agent.data.AppDataManager;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.utils.FileUtils;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.NetworkUtils;
import com.velvavex.agent.view.custom.XXListView;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener for the buttons and text field wired in initViews, and as the
 * XXListView load listener, so loadMore and onPullRefreshDone are called from the list.
 */
public class ChatActivity extends BaseFragmentActivity implements View.OnClickListener, XXListView.LoadListener {
    XXListView listView;
    Button sendButton;

    EditText editText;
    private Button textButton;
    private Button voiceButton;
    private AudioRecorderButton voiceRecordButton;
    private RelativeLayout textLayout;
    private static final String TAG = "ChatActivity";
    /**
     * These values are passed to Intent.addFlags on ACTION_BROADCAST_CHAT broadcasts;
     * ShowPhotoActivity sends FLAG_UPLOAD_IMAGE and FLAG_SELECT_PHOTO this way, next to its
     * extras.
     */
    public static final int FLAG_CHAT_OPEN = 2000;
    public static final int FLAG_UPLOAD_IMAGE = 2001;
    public static final int FLAG_SELECT_PHOTO = 2002;
    public static final int FLAG_SEND_FILE = 2003;
    public static final int FLAG_REFRESH = 2004;
    /**
     * The same constant is used by registerChatReceiver and by the broadcasts ShowPhotoActivity
     * sends, so both sides must keep using it.
     */
    public static final String ACTION_BROADCAST_CHAT = "com.velvavex.agent.BROADCAST_CHAT";
    /**
     * Handler what codes: MSG_UPDATE_LIST carries a Boolean scroll flag in obj, and
     * MSG_UPLOAD_FILE carries an UploadTask.
     */
    static final int MSG_ADD_MESSAGE = 1000;
    /**
     * update the list
     */
    protected static final int MSG_UPDATE_LIST = 1006;
    private static final int MSG_REFRESH_LOAD = 1004;
    static final int MSG_SCROLL_TO_END = 1005;
    /**
     * load done
     */
    protected static final int MSG_LOAD_DONE = 1007;
    /**
     * add upload task
     */
    static final int MSG_UPLOAD_FILE = 1001;
    static final int MSG_RETRY = 1002;
    /**
     * selected photos result code
     */
    private static final int REQUEST_PICK_PHOTOS = 101;
    /**
     * from camera code
     */
    private static final int REQUEST_TAKE_PHOTO = 202;
    /**
     * pick files menu code
     */

    private static final int REQUEST_PICK_FILE = 303;
    /**
     * file max size 5M
     */
    private static final int MAX_FILE_SIZE = 5 * 1024 * 1024;


    /**
     * file name max size in bytes
     */
    private static final int MAX_FILE_NAME_BYTES = 50;


    /**
     * pick photos max
     */
    private static final int MAX_PHOTO_COUNT = 9;

    /**
     * page size
     */
    private static final int PAGE_SIZE = 25;

    /**
     * time to wait for a send acknowledgement, in milliseconds
     */
    private static final int ACK_TIMEOUT = 60000;

    /**
     * chat message list
     */
    List<ChatMessage> messages = new ArrayList<ChatMessage>();
    /**
     * list adapter
     */
    ChatListAdapter chatAdapter = null;
    /**
     * file menu
     */
    LinearLayout fileLayout;

    /**
     * all file button
     */
    Button allFileButton;

    /**
     * local broadcast manager
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * Mirrors whether fileLayout is visible; onClick changes the two together, and onKeyDown reads
     * it so Back closes the menu first.
     */
    boolean fileMenuVisible = false;

    SimpleJsonEntity<List<ChatHistoryItem>> latestEntity;

    /**
     * True until the first non-empty history page arrives; addHistory then scrolls to the end once
     * and posts MSG_LOAD_DONE for later pages.
     */
    boolean firstLoad = true;

    SimpleJsonEntity<List<ChatHistoryItem>> historyEntity;

    boolean isTextMode = true;

    /**
     * Added to the local clock when sendText and sendImageFile stamp outgoing messages; its
     * initial 0 leaves the local time as it is.
     */
    long timeOffset = 0;

    /**
     * Passed as the first ChatMessage constructor argument for each outgoing message built here.
     */
    String senderName = "                                ";

    /**
     * start called method
     * @param act
     */
    public static void start(Context act) {
        // No extras are passed; the screen gets its data from ChatConnection and the history
        // request.
        act.startActivity(new Intent(act, ChatActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_chat_cs);
        this.actionBar.hide();
        showProgressDialog("正在接入客服...");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // The listener is installed before connect() so that events arriving as soon as the
        // connection opens already have a callback.
        this.listenForMessages();
        ChatConnection.getInstance().connect();
        // Relies on broadcastManager from the line above; registerChatReceiver skips registration
        // when it is null.
        registerChatReceiver();
        initViews();
        // Must follow initViews, because initList sets the adapter on listView, which initViews
        // looks up.
        initList();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * register chat receiver
     */
    private void registerChatReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BROADCAST_CHAT);
        // Only broadcasts sent through LocalBroadcastManager inside this app reach the receiver.
        if (broadcastManager != null)
            broadcastManager.registerReceiver(chatReceiver, filter);
    }

    /**
     * init views
     */
    private void initViews() {
        this.listView = (XXListView) this.findViewById(R.id.listview);

        this.listView.setFastScrollEnabled(false);
        this.listView.setLoadListener(this);

        this.sendButton = (Button) this.findViewById(R.id.btn_send);
        this.sendButton.setOnClickListener(this);
        textButton = (Button) this.findViewById(R.id.btn_text);
        textButton.setOnClickListener(this);
        voiceButton = (Button) this.findViewById(R.id.btn_voice);
        voiceButton.setOnClickListener(this);
        this.editText = (EditText) this.findViewById(R.id.et_text);
        this.textLayout = (RelativeLayout) this.findViewById(R.id.rl_text);
        this.voiceRecordButton = (AudioRecorderButton) this.findViewById(R.id.btn_send_voice);

        this.fileLayout = (LinearLayout) this.findViewById(R.id.ll_file);
        this.findViewById(R.id.btn_picture).setOnClickListener(this);
        this.findViewById(R.id.btn_file).setOnClickListener(this);

        allFileButton = (Button) this.findViewById(R.id.btn_all_file);
        allFileButton.setOnClickListener(this);

        this.editText.setOnClickListener(this);
        this.editText.setEnabled(true);
        this.editText.addTextChangedListener(new InputTextWatcher(ChatActivity.this));

        this.editText.setOnFocusChangeListener(new InputFocusListener(ChatActivity.this));
        this.editText.setOnEditorActionListener(new EditorActionListener(ChatActivity.this));

        // recordListener is a field initialiser, and those run before onCreate, so it is already
        // non-null here.
        voiceRecordButton.setListener(recordListener);


    }


    /**
     * listen for message
     */
    private void listenForMessages() {

        ChatConnection.getInstance().setMessageListener(new ConnectionCallback(this));
    }


    /**
     * Returns false for anything but optType 2. Otherwise it finds the local message whose id
     * equals the response msgId, marks it sent, takes its permanent id from the response data and
     * the server timestamp, renames any local media copy, refreshes the list and cancels the ack
     * timeout. It returns true even when no message matched.
     */
    boolean onSendAck(ChatMessage msgRsp) {

        // operation type 2: server acknowledgement of a sent message
        if (msgRsp.optType == 2) {

            for (final ChatMessage msg : messages) {
                // sendText copies id into msgId before sending, so the acknowledgement refers to
                // this temporary id.
                if (msg.id.equals(msgRsp.msgId)) {
                    // 2: sent
                    msg.sendStatus = 2;
                    // The response payload bytes are decoded with the platform default charset to
                    // form the permanent id.
                    msg.msgId = new String(msgRsp.data);
                    msg.timestamp = msgRsp.timestamp;

                    // Text messages (msgType 0) match no case and leave prevDir empty.
                    String prevDir = "";
                    switch (msg.msgType) {
                        case 1: // image
                            prevDir = ApiConfig.IMAGE_DIR;
                            break;
                        case 2: // voice
                            prevDir = ApiConfig.VOICE_DIR;
                            break;
                        case 3: // file
                            prevDir = ApiConfig.FILE_DIR;
                            break;
                    }
                    // rename the local copy from the temporary id to the server message id
                    File file = new File(prevDir + msg.id + "." + FileUtils.getExtension(msg.fileName));
                    if (file.exists()) {
                        String tempId = msg.msgId;
                        file.renameTo(new File(prevDir + tempId + "." + FileUtils.getExtension(msg.fileName)));
                    }
                    msg.id = msg.msgId;

                    break;
                }

            }

            // Posted even when nothing matched, with scrolling enabled.
            notifyListChanged(true);

            // The timeout was stored under the temporary id, which is the key msgRsp.msgId holds,
            // so a timely ack cancels it before it fires.
            if (pendingTasks.containsKey(msgRsp.msgId)) {
                pendingTasks.get(msgRsp.msgId).cancel();
                pendingTasks.remove(msgRsp.msgId);
            }

            return true;
        }
        return false;
    }

    @Override
    protected void onStop() {

        try {

            // Errors while stopping the service are logged and swallowed so that super.onStop() is
            // still reached, as the framework requires.
            ChatService.getInstance().stop();

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // The connection is a shared singleton, so it is closed explicitly when this screen goes
        // away.
        if (ChatConnection.getInstance().isConnected()) {
            ChatConnection.getInstance().disconnect();
        }


        if (chatReceiver != null) {
            broadcastManager.unregisterReceiver(chatReceiver);
        }

        // Clears the listener set in openPhotoPicker, which holds a reference to this activity.
        PhotoSelectorActivity.setOnCameraCaptureListener(null);

        // cancel() drops every scheduled ack timeout, and a cancelled Timer throws on any later
        // schedule call, so this belongs only in onDestroy.
        timer.cancel();
        timer.purge();

        pendingTasks.clear();

        super.onDestroy();
    }

    private void initList() {
        this.chatAdapter = new ChatListAdapter(this, messages);

        this.listView.setAdapter(chatAdapter);


        this.listView.setSelectionFromTop(messages.size() - 1, 0);

        // Requests the first page of PAGE_SIZE (25) items anchored at the current time, with both
        // values passed as strings; the result arrives through FetchHistoryCallback.
        fetchHistory(String.valueOf(PAGE_SIZE), String.valueOf((System.currentTimeMillis())));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // btn_text and btn_voice swap the input area, so only one button of the pair and one
            // input control are visible at a time.
            case R.id.btn_text:
                voiceButton.setVisibility(View.VISIBLE);
                textButton.setVisibility(View.GONE);
                voiceRecordButton.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_voice:
                voiceButton.setVisibility(View.GONE);
                textButton.setVisibility(View.VISIBLE);
                voiceRecordButton.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);

                // Switching to voice discards any typed text and hides the keyboard.
                editText.setText("");
                hideKeyboard(voiceButton);
                break;
            case R.id.et_text:
                // Tapping the text field closes the file menu so that the menu and the keyboard
                // are not shown together.
                fileMenuVisible = false;
                this.fileLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_send:

                sendText();

                break;
            case R.id.btn_all_file:

                // Moving focus onto the button takes it away from the text field before the
                // keyboard is hidden.
                allFileButton.requestFocus();
                allFileButton.requestFocusFromTouch();

                if (!fileMenuVisible) {
                    fileMenuVisible = true;
                    this.fileLayout.setVisibility(View.VISIBLE);
                } else {
                    fileMenuVisible = false;
                    this.fileLayout.setVisibility(View.GONE);
                }

                hideKeyboard(allFileButton);
                break;
            case R.id.btn_picture:

                openPhotoPicker();

                break;
            case R.id.btn_file:
                openFilePicker();
                break;
            default:
                break;
        }

    }

    /**
     * send text
     */
    final void sendText() {

        // Whitespace-only input builds no message, but the field is cleared in every case.
        String text = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {


            // Compared with sendImageFile, only the seventh argument (0 here, 1 there), the eighth
            // (empty against the photo name) and the ninth (the text against empty) differ.
            ChatMessage msg = new ChatMessage(senderName, UserManager.getInstance().getCurrentUser().getUserId(), 0, 0, System.currentTimeMillis() + timeOffset, "##send_fail##", 0, "", text, 0, 0);

            msg.outgoing = 1;

            // send status 0: failed, 1: sending
            if (!NetworkUtils.isNetworkAvailable()) {
                msg.sendStatus = 0;
            } else if (!ChatConnection.getInstance().isConnected()) {
                msg.sendStatus = 0;
            } else {
                msg.sendStatus = 1;
            }
            // The current millisecond value serves as a temporary id until onSendAck swaps in the
            // server id.
            msg.id = String.valueOf(System.currentTimeMillis());

            messages.add(msg);


            // The list is refreshed before the send so the message shows at once with its initial
            // status.
            notifyListChanged(true);

            // msgId mirrors the temporary id, which is the value onSendAck later matches against.
            msg.msgId = msg.id;
            // getBytes() encodes with the platform default charset.
            msg.data = text.getBytes();
            if (ChatConnection.getInstance().isConnected()) {
                // The timeout is scheduled before send(), so an ack cannot arrive before its task
                // exists to be cancelled.
                scheduleAckTimeout(msg, msg.id);
                ChatConnection.getInstance().send(msg);
            }


        }
        editText.setText("");
    }


    /**
     * scroll is autoboxed into obj as a Boolean, and the list update is left to handler.
     */
    void notifyListChanged(boolean scroll) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_LIST;
        msg.obj = scroll;
        handler.sendMessage(msg);

    }

    /**
     * on activity result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed picker is ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_PICK_PHOTOS:


                if (data != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<String> photos = (ArrayList<String>) data.getSerializableExtra("photos");
                    if (photos != null && photos.size() > 0) {


                        // Processing the chosen photos is handed to TaskExecutor instead of
                        // running inline here.
                        TaskExecutor.getInstance().execute(new PhotosResultCallback(ChatActivity.this, photos));
                    }
                }

                break;
            case REQUEST_TAKE_PHOTO:

                // This result carries no usable data; the output path is read from AppDataManager
                // and shown for confirmation in ShowPhotoActivity.
                String photoUri = AppDataManager.getInstance().getCameraImagePath();
                Log.e(TAG, messages.toString());
                if (photoUri != null) {

                    ShowPhotoActivity.start(ChatActivity.this, photoUri);

                }

                break;
            case REQUEST_PICK_FILE:

                if (data != null) {

                    Uri fileUri = data.getData();
                    String selectedFilePath = FileUtils.getPath(this, fileUri);

                    long size = FileUtils.getFileSize(selectedFilePath);

                    // Example: a 6,000,000-byte file is over 5 * 1024 * 1024 = 5,242,880 and is
                    // rejected with a toast.
                    if (size > MAX_FILE_SIZE) {
                        showToast("文件大小不得超过5M!");
                        break;
                    }

                    //文件名长度超限，请修改文件名后再发送
                    int iLength = selectedFilePath.substring(selectedFilePath.lastIndexOf("/") + 1).getBytes().length;
                    if (iLength > MAX_FILE_NAME_BYTES) {
                        showToast("文件名过长，请修改文件名后再发送!");
                        break;
                    }

                    TaskExecutor.getInstance().execute(new FileResultCallback(ChatActivity.this, selectedFilePath, size));
                }

                break;
            default:
                break;
        }
    }

    /**
     * send image file
     * @param photoUri
     */
    final void sendImageFile(String photoUri) {
        try {

            Bitmap bitmap = ImageUtils.decodeBitmap(photoUri);

            // Compresses with a target of 1048576 bytes (1 MiB) passed to
            // ImageUtils.compressToBytes.
            byte[] data = ImageUtils.compressToBytes(bitmap, 1048576, true);

            String photoName = FileUtils.getFileName(photoUri);

            ChatMessage msg = new ChatMessage(senderName, UserManager.getInstance().getCurrentUser().getUserId(), 0, 0, System.currentTimeMillis() + timeOffset, "##send_fail##", 1, photoName, "", 0, 0);
            msg.outgoing = 1;
            // send status 0: failed, 1: sending
            if (!NetworkUtils.isNetworkAvailable()) {
                msg.sendStatus = 0;
            } else if (!ChatConnection.getInstance().isConnected()) {
                msg.sendStatus = 0;

            } else {
                msg.sendStatus = 1;
            }

            // As in sendText, a millisecond value is the temporary id. Unlike sendText, msgId is
            // not set and nothing is sent here; the UploadTask goes to handler as MSG_UPLOAD_FILE.
            msg.id = String.valueOf(System.currentTimeMillis());
            messages.add(msg);
            notifyListChanged(true);

            UploadTask task = new UploadTask();
            task.entity = msg;
            task.bs = data;

            // If compression returns null, the message stays listed with its status and no upload
            // is queued.
            if (task.bs != null) {
                handler.obtainMessage(MSG_UPLOAD_FILE, task).sendToTarget();
            }
        } catch (Exception e) {
            // Exceptions are only logged; one thrown after messages.add leaves that entry in the
            // list.
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }
    }


    /**
     * Reuses the current id as msgId. scheduleAckTimeout ignores the call while a timeout for that
     * id is still pending. Nothing is sent while disconnected, and sendStatus is left unchanged.
     */
    void resendMessage(ChatMessage msg) {
        notifyListChanged(true);
        msg.msgId = msg.id;
        if (ChatConnection.getInstance().isConnected()) {
            scheduleAckTimeout(msg, msg.id);
            ChatConnection.getInstance().send(msg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the file menu open only closes the menu; skipping super means the key-down is
        // not tracked, so the activity does not finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && fileMenuVisible) {
            fileMenuVisible = false;
            this.fileLayout.setVisibility(View.GONE);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private void openFilePicker() {
        try {


            // ACTION_OPEN_DOCUMENT exists only from API 19, so older devices use
            // ACTION_GET_CONTENT through a chooser.
            if (Build.VERSION.SDK_INT < 19) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "选择文件!"), REQUEST_PICK_FILE);


            } else {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, REQUEST_PICK_FILE);
            }
        } catch (Exception e) {
            // startActivityForResult throws when no app can handle the intent, and a toast is
            // shown instead.
            Log.e(TAG, e.getMessage());
            showToast("请安装文件管理器!");
        }
    }


    /**
     * pick photos
     */
    final void openPhotoPicker() {
        Intent intent = new Intent(ChatActivity.this, PhotoSelectorActivity.class);
        // Limits the selection to MAX_PHOTO_COUNT (9) images.
        intent.putExtra("max_image", MAX_PHOTO_COUNT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, REQUEST_PICK_PHOTOS);

        // Registered through a static method, so onDestroy sets it back to null.
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectCallback(ChatActivity.this));
    }


    /**
     * load more
     */
    @Override
    public void loadMore() {

        synchronized (this) {
            // Only posts MSG_SCROLL_TO_END; no further history page is requested from here.
            handler.sendEmptyMessage(MSG_SCROLL_TO_END);
        }
    }

    @Override
    public void onPullRefreshDone() {

    }


    /**
     * addHistory
     * @param isRefresh
     * @param jsonEntity
     * @param loadDone
     */
    void addHistory(boolean isRefresh, SimpleJsonEntity<List<ChatHistoryItem>> jsonEntity, boolean loadDone) {


        // A null entity or an empty list changes nothing, and isRefresh and loadDone are not read.
        // Each item is inserted at index 0, so a page in newest-first order ends up with the
        // oldest at the top. Items without a send time or id are skipped.
        if (jsonEntity != null) {

            List<ChatHistoryItem> his = jsonEntity.getList();

            if (!his.isEmpty()) {

                for (ChatHistoryItem item : his) {


                    if (item.getSendTime() == null || item.getId() == null) {
                        continue;
                    }
                    ChatMessage message = new ChatMessage();
                    message.optType = item.getOptType();
                    // sendTime must be a decimal long, or Long.parseLong throws
                    // NumberFormatException.
                    message.timestamp = Long.parseLong(item.getSendTime());
                    message.fileName = item.getFileName();
                    message.msgType = item.getMsgType();
                    // The sender is compared with the current user. If they are equal, the message
                    // is outgoing, localUserId is the sender and remoteUserId the recipient;
                    // otherwise the roles swap.
                    message.outgoing = item.getFromUserId().equals(UserManager.getInstance().getCurrentUser().getUserId()) ? 1 : 0;
                    message.channel = item.channel;
                    message.localUserId = item.getFromUserId().equals(UserManager.getInstance().getCurrentUser().getUserId()) ? item.getFromUserId() : item.getToUserId();
                    message.fileSize = item.getByteSize();
                    message.msgId = item.getId();
                    message.remoteUserId = !item.getFromUserId().equals(UserManager.getInstance().getCurrentUser().getUserId()) ? item.getFromUserId() : item.getToUserId();
                    // 2: sent
                    message.sendStatus = 2;
                    message.textOrUrl = item.getContent();
                    message.unread = 0;
                    message.esqName = item.getName();

                    message.showFileName = item.getFileName();

                    // id equals the server id, the same state onSendAck leaves a sent message in.
                    message.id = message.msgId;
                    // 2: voice
                    if (item.getMsgType() == 2) {
                        message.voiceUnread = 0;
                    }
                    messages.add(0, message);
                }

                // Only the first non-empty page scrolls to the end; later pages report
                // MSG_LOAD_DONE.
                if (firstLoad) {
                    notifyListChanged(true);
                    firstLoad = false;
                } else {
                    handler.obtainMessage(MSG_LOAD_DONE, true).sendToTarget();
                }
            }
        }

    }


    /**
     * pending acknowledgement timeout tasks, keyed by message id
     */
    HashMap<String, TimerTask> pendingTasks = new HashMap<String, TimerTask>();

    /**
     * timer send task
     */

    private Timer timer = new java.util.Timer();

    private AudioRecorderButton.RecordFinishListener recordListener = new RecordFinishHandler(this);

    /**
     * notifyListChanged, sendImageFile, addHistory and loadMore all post their work to this
     * handler.
     */
    final Handler handler = new ChatHandler(this);


    private BroadcastReceiver chatReceiver = new ChatReceiver(this);


    /**
     * Keeps one timeout per id: a second call while a task is pending is ignored, so a resend does
     * not add a timer. After ACK_TIMEOUT (60000 ms) the AckTimeoutTask runs on the Timer's own
     * thread, not the main thread.
     */
    private void scheduleAckTimeout(ChatMessage msg, String id) {
        if (!pendingTasks.containsKey(id)) {
            AckTimeoutTask task = new AckTimeoutTask(this, msg);
            pendingTasks.put(id, task);
            timer.schedule(task, ACK_TIMEOUT);// 1 minute
        }
    }


    protected final boolean isKeyboardActive() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether any view is active for the input method, not
        // whether the keyboard is on screen.
        if (imm.isActive()) {
            return true;
        }

        return false;
    }


    /**
     * hide keyboard
     * @param view
     */
    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token of the window whose keyboard is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * fetch the history message
     * @param pageSize
     * @param time
     */
    private void fetchHistory(String pageSize, String time) {

        // The lock covers only starting the request; the reply is handled later in
        // FetchHistoryCallback.
        synchronized (this) {


            ProductApi.getChatHistory(time, pageSize, new FetchHistoryCallback(ChatActivity.this));

        }
    }
}
