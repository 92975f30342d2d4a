package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ChatUserInformationActivity;
import com.velvavex.agent.fragment.ChatDiagnosisResultFragment;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DiagnosisResultTest extends HealthTestBase {

    @Test
    public void diagnosisTabOfTheUserInformationShowsTheQuestionsAndAnswers() {
        answer(ApiPaths.getUserMsgPath, ok("{\"demMsgAndNeed\":{\"demTime\":\"2026-11-30\","
                + "\"benrenMsg\":[\"年龄#30\",\"吸烟#null\"],\"benrenNeed\":[\"预算#5000\"]}}"));
        ChatUserInformationActivity a = open(ChatUserInformationActivity.class,
                launched(ctx -> ChatUserInformationActivity.start(ctx, "U9")));
        a.findViewById(R.id.diagnosis_result).performClick();
        View[] root = new View[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof ChatDiagnosisResultFragment && f.getView() != null) {
                    root[0] = f.getView();
                }
            }
            return root[0] != null && "2026-11-30".equals(text(root[0], R.id.diagnosis_time));
        });
        ViewGroup self = root[0].findViewById(R.id.ll_question_list);
        assertEquals(2, self.getChildCount());
        assertEquals("-", text(self.getChildAt(1), R.id.tv_anwser));
        assertEquals("30", text(self.getChildAt(0), R.id.tv_anwser));
    }

    @Test
    public void diagnosisArrivingAfterThePageWasLeftIsDropped() {
        answer(ApiPaths.getUserMsgPath, ok("{\"demMsgAndNeed\":{\"demTime\":\"2026-11-30\",\"peiouMsg\":[\"年龄#32\"]}}"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatDiagnosisResultFragment page = ChatDiagnosisResultFragment.newInstance("U9");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        waitForAnswers();
        assertEquals(1, requests(ApiPaths.getUserMsgPath).size());
    }
}
