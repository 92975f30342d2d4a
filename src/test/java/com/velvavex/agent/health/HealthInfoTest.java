package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.HealthInfoActivity;
import com.velvavex.agent.activity.HealthInfoFamilyListActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HealthInfoTest extends HealthTestBase {

    static final String ROLES = okList("[{\"id\":\"F1\",\"relation\":1,\"gender\":1,\"birthy\":\"1980-01-01\",\"canEdit\":true,"
            + "\"healthInfoStatus\":1,\"diseases\":\"d1\",\"healthInfoExplain\":\"按时服药\"},"
            + "{\"id\":\"F2\",\"relation\":2,\"gender\":2,\"birthy\":\"1982-02-02\",\"canEdit\":true,\"healthInfoStatus\":0}]");

    @Test
    public void familyMemberHealthInfoAddsAFoundDiseaseAndSaves() {
        answer(ApiPaths.getHealthInfoListRegistrationPath, ROLES);
        HealthInfoFamilyListActivity list = open(HealthInfoFamilyListActivity.class,
                launched(ctx -> HealthInfoFamilyListActivity.startWithRegId(ctx, "R0")));
        ListView roles = list.findViewById(R.id.listview);
        waitFor(() -> roles.getAdapter().getCount() == 3);
        assertEquals("regId=R0", sent(ApiPaths.getHealthInfoListRegistrationPath).query);
        assertEquals("健康告知", title(list));
        roles.performItemClick(null, 0, 0);

        answer(ApiPaths.listHealthInfoQuestionPath, DiseaseInformTest.QUESTIONS);
        HealthInfoActivity info = open(HealthInfoActivity.class, next(list));
        ViewGroup diseases = info.findViewById(R.id.wwl_disease_layout);
        waitFor(() -> diseases.getChildCount() == 1);
        assertEquals("id=R0", sent(ApiPaths.listHealthInfoQuestionPath).query);
        assertEquals("健康告知(本人)", text(info, R.id.title_name));
        assertEquals("按时服药", text(info, R.id.supplementary_instruction_edittext));

        info.findViewById(R.id.search_button).performClick();
        ((EditText) info.findViewById(R.id.search_editText)).setText("高血");
        ListView found = info.findViewById(R.id.listview);
        assertEquals(1 + 1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertEquals("选择成功", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.cancel).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.content_layout).getVisibility());
        assertEquals(2, diseases.getChildCount());

        answer(ApiPaths.saveHealthInfoPath, ok("\"ok\""));
        info.findViewById(R.id.save_button).performClick();
        String body = sent(ApiPaths.saveHealthInfoPath).body;
        assertTrue(body, body.contains("userInfoId=F1") && body.contains("diseases=d1%2Cd2") && body.contains("regId=R0"));
        waitFor(info::isFinishing);
    }

    @Test
    public void memberWithoutDiseasesMustSayNoneOrTellOne() {
        answer(ApiPaths.getHealthInfoListRegistrationPath, ROLES);
        HealthInfoFamilyListActivity list = open(HealthInfoFamilyListActivity.class,
                launched(ctx -> HealthInfoFamilyListActivity.startWithRegId(ctx, "R0")));
        ListView roles = list.findViewById(R.id.listview);
        waitFor(() -> roles.getAdapter().getCount() == 3);
        roles.performItemClick(null, 1, 1);
        answer(ApiPaths.listHealthInfoQuestionPath, DiseaseInformTest.QUESTIONS);
        HealthInfoActivity info = open(HealthInfoActivity.class, next(list));
        waitFor(() -> !requests(ApiPaths.listHealthInfoQuestionPath).isEmpty());
        assertEquals("健康告知(配偶)", text(info, R.id.title_name));
        info.findViewById(R.id.save_button).performClick();
        assertEquals("你还没填写疾病呢", ShadowToast.getTextOfLatestToast());
        answer(ApiPaths.saveHealthInfoPath, ok("\"ok\""));
        info.findViewById(R.id.no_disease_button).performClick();
        String body = sent(ApiPaths.saveHealthInfoPath).body;
        assertTrue(body, body.contains("userInfoId=F2") && body.contains("diseases=&"));
        waitFor(info::isFinishing);
    }
}
