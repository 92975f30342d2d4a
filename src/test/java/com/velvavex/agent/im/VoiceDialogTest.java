package com.velvavex.agent.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.SearchProductActivity;
import com.velvavex.agent.audio.VoiceRecorder;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.view.VoiceInputDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;

/** Voice input of the product search: the dialog records, the backend recognises, the text is searched. */
public class VoiceDialogTest extends ChatTestSupport {

    private static final String RECOGNIZE = "/1_3/speech/recognize";

    private Dialog speak(SearchProductActivity activity) throws IOException {
        activity.findViewById(R.id.iv_voice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceInputDialog && dialog.isShowing());
        assertTrue(dialogText(), dialogText().startsWith("正在录音"));
        // the microphone fills the recording
        VoiceRecorder recorder = ReflectionHelpers.getField(dialog, "recorder");
        try (FileOutputStream out = new FileOutputStream(recorder.getAudioFile())) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 7, 7, 7});
        }
        dialog.findViewById(R.id.btn_positive).performClick();
        later(1000);
        return dialog;
    }

    @Test
    public void theRecognisedTextIsSearched() throws IOException {
        answer(RECOGNIZE, "{\"ret_code\":1,\"result\":[\"少儿重疾险\"]}");
        SearchProductActivity activity = Robolectric.buildActivity(SearchProductActivity.class,
                SearchProductActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        Dialog dialog = speak(activity);
        waitFor(() -> !dialog.isShowing());
        assertEquals("少儿重疾险", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        waitFor(() -> !requests(ApiPaths.getProductListByPagePath).isEmpty());
        assertTrue(requests(ApiPaths.getProductListByPagePath).get(0).query.contains("keywords="));
        String body = requests(RECOGNIZE).get(0).body;
        assertTrue(body, body.contains("\"format\":\"amr\"") && body.contains("\"len\":9"));
    }

    @Test
    public void anUnclearOrFailedRecognitionOffersARetry() throws IOException {
        answer(RECOGNIZE, "{\"ret_code\":0,\"result\":[\"\"]}");
        SearchProductActivity activity = Robolectric.buildActivity(SearchProductActivity.class,
                SearchProductActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        Dialog dialog = speak(activity);
        waitFor(() -> dialogText().contains("识别失败，小编听不清楚！"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_retry).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_positive).getVisibility());

        answer(RECOGNIZE, "{}", 500);
        dialog.findViewById(R.id.btn_retry).performClick();
        dialog.dismiss();
        dialog = speak(activity);
        waitFor(() -> dialogText().contains("可能网络状态不好"));
        assertFalse(((EditText) activity.findViewById(R.id.et_search)).getText().length() > 0);
    }
}
