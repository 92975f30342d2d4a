package com.velvavex.agent.chat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.InMemoryMessage;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.photoselector.model.PhotoModel;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.session.LoginCache;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What the chat tests share: a logged-in user and a look at what the IM stand-in holds. */
final class ChatTests {

    private ChatTests() {
    }

    /** A user logged in as the login screen leaves it, who granted the permissions the chat asks for. */
    static void loginUser(String userId) {
        LoginInfoEntity info = new LoginInfoEntity();
        info.setUserId(userId);
        LoginCache.getInstance().saveLoginInfo(info);
        LoginCache.getInstance().saveToken("token-" + userId);
        com.velvavex.agent.prefs.AppPreferences.getInstance().setUserId(userId);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** Every message the IM stand-in holds for the session, oldest first. */
    static List<IMMessage> imSession(String sessionId, SessionTypeEnum type) {
        InMemoryMessage anchor = new InMemoryMessage(sessionId, type, MsgTypeEnum.text);
        anchor.setTime(Long.MAX_VALUE);
        final List<IMMessage> found = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 1000, true)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> result) {
                        found.addAll(result);
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }

    /** The texts the chat screen shows, in order. */
    static String screen(Activity activity) {
        return ServerTestBase.visibleTexts(activity.findViewById(R.id.all_view_layout));
    }

    static PopupWindow popup(Activity activity) {
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    /** The service tag with label in the chat's tag row. */
    static TextView tag(Activity chat, String label) {
        ViewGroup tags = chat.findViewById(R.id.wordWrapLayout);
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView tag = tags.getChildAt(i).findViewById(R.id.tag_textview);
            if (label.contentEquals(tag.getText())) {
                return tag;
            }
        }
        throw new AssertionError("no tag " + label);
    }

    /** Hands the photo selector the chat just opened back its answer: picture, picked. */
    static void returnPhoto(Activity chat, File picture) {
        PhotoModel photo = new PhotoModel();
        photo.setOriginalPath(picture.getPath());
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(photo);
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("photos", photos));
    }
}
