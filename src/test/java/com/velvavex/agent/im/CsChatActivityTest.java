package com.velvavex.agent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;

import java.io.FileOutputStream;
import java.io.IOException;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.photoselector.ui.PhotoSelectorActivity;
import com.velvavex.agent.R;
import com.velvavex.agent.audio.AmrAudioRecorder;
import com.velvavex.agent.chat.activity.ChatActivity;
import com.velvavex.agent.chat.activity.ShowPhotoActivity;
import com.velvavex.agent.data.AppDataManager;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The customer-service chat of the chat package (its own screen, started by ChatActivity.start). */
public class CsChatActivityTest extends ChatTestSupport {

    private static ChatActivity open() {
        return Robolectric.buildActivity(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)).setup().get();
    }

    @Test
    public void aCameraShotIsPreviewedAndSentToTheService() throws Exception {
        signIn();
        serveImAccount();
        withCamera();
        answer(ApiPaths.getImMessagesHistoryPath, "{\"status\":1,\"list\":["
                + "{\"id\":\"h2\",\"sendTime\":\"1700000002000\",\"optType\":1,\"msgType\":0,\"content\":\"您好\",\"fromUserId\":\"kf_1001\",\"toUserId\":\"u_88\",\"name\":\"小王\"}]}");
        ChatActivity activity = open();
        final ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 1 && NIMClient.getStatus() == StatusCode.LOGINED);

        activity.findViewById(R.id.btn_all_file).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_file).getVisibility());
        activity.findViewById(R.id.btn_picture).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, pick).setup().get();
        GridView grid = selector.findViewById(R.id.photoselector_grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals("content", ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        writePicture(AppDataManager.getInstance().getCameraImagePath());
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);

        Intent preview = shadowOf(activity).getNextStartedActivity();
        ShowPhotoActivity photo = Robolectric.buildActivity(ShowPhotoActivity.class, preview).setup().get();
        photo.findViewById(R.id.ll_upload).performClick();
        assertTrue(photo.isFinishing());
        waitFor(() -> lastMessageWith("kf_1001") != null);
        assertEquals(MsgTypeEnum.image, lastMessageWith("kf_1001").getMsgType());
        waitFor(() -> rows(list).size() == 2);
        // acknowledged: no failure mark on the row
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.status_icon).getVisibility());
    }

    @Test
    public void aHeldVoiceButtonSendsTheRecording() {
        signIn();
        imLoggedIn();
        answer(ApiPaths.getImMessagesHistoryPath, "{\"status\":1,\"list\":["
                + "{\"id\":\"h2\",\"sendTime\":\"1700000002000\",\"optType\":1,\"msgType\":0,\"content\":\"您好\",\"fromUserId\":\"kf_1001\",\"toUserId\":\"u_88\",\"name\":\"小王\"}]}");
        ChatActivity activity = open();
        final ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 1);
        activity.findViewById(R.id.btn_voice).performClick();
        View voice = activity.findViewById(R.id.btn_send_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_text).getVisibility());

        holdToRecord(voice, 1300, () -> {
            // the microphone fills the recording's file
            AmrAudioRecorder recorder = ReflectionHelpers.getField(voice, "recorder");
            try (FileOutputStream out = new FileOutputStream(recorder.getAudioFile())) {
                out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        waitFor(() -> lastMessageWith("kf_1001") != null);
        assertEquals(MsgTypeEnum.audio, lastMessageWith("kf_1001").getMsgType());
        waitFor(() -> rows(list).size() == 2);
    }

    @Test
    public void showsHistoryAndChatsWithTheServiceOfTheHistory() {
        signIn();
        serveImAccount();
        answer(ApiPaths.getImMessagesHistoryPath, "{\"status\":1,\"list\":["
                + "{\"id\":\"h2\",\"sendTime\":\"1700000002000\",\"optType\":1,\"msgType\":0,\"content\":\"您好，我是客服小王\",\"fromUserId\":\"kf_1001\",\"toUserId\":\"u_88\",\"name\":\"小王\"},"
                + "{\"id\":\"h1\",\"sendTime\":\"1700000001000\",\"optType\":1,\"msgType\":0,\"content\":\"你好\",\"fromUserId\":\"u_88\",\"toUserId\":\"kf_1001\",\"name\":\"张三\"}]}");
        ChatActivity activity = open();
        final ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 2);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.get(0).endsWith("张三 你好"));
        assertTrue(rows.toString(), rows.get(1).endsWith("小王 您好，我是客服小王"));
        assertTrue(requests(ApiPaths.getImMessagesHistoryPath).get(0).query.contains("pageSize=25"));

        ((EditText) activity.findViewById(R.id.et_text)).setText("我的保单怎么查");
        activity.findViewById(R.id.btn_send).performClick();
        waitFor(() -> lastMessageWith("kf_1001") != null);
        assertEquals("我的保单怎么查", lastMessageWith("kf_1001").getContent());
        waitFor(() -> rows(list).size() == 3);

        NIMClient.receiveMessage("kf_1001", MessageBuilder.createTextMessage(MY_ACCOUNT, SessionTypeEnum.P2P, "请提供保单号"));
        waitFor(() -> rows(list).size() == 4);
        assertTrue(rows(list).get(3).endsWith("请提供保单号"));
    }

    @Test
    public void aRetakeSurvivesThePreviewBeingRecreated() {
        withCamera();
        ActivityController<ShowPhotoActivity> controller = Robolectric.buildActivity(ShowPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowPhotoActivity.class).putExtra("image_path", "/sdcard/a.jpg")).setup();
        controller.get().findViewById(R.id.ll_retake).performClick();
        Uri shot = shadowOf(controller.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        controller.recreate();
        shadowOf(controller.get()).callOnActivityResult(0, Activity.RESULT_OK, null);
        List<String> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("image_path"));
            }
        }, new IntentFilter(ChatActivity.ACTION_BROADCAST_CHAT));
        controller.get().findViewById(R.id.ll_upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shot.getPath(), sent.get(0));
    }
}
