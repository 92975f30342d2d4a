package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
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

    @Test
    public void aPhotoWhoseUploadFailedIsSavedOnlyOnceUploadedAgain() throws Exception {
        answer(ApiPaths.getHealthInfoListRegistrationPath, ROLES);
        HealthInfoFamilyListActivity list = open(HealthInfoFamilyListActivity.class,
                launched(ctx -> HealthInfoFamilyListActivity.startWithRegId(ctx, "R0")));
        ListView roles = list.findViewById(R.id.listview);
        waitFor(() -> roles.getAdapter().getCount() == 3);
        roles.performItemClick(null, 0, 0);
        answer(ApiPaths.listHealthInfoQuestionPath, DiseaseInformTest.QUESTIONS);
        HealthInfoActivity info = open(HealthInfoActivity.class, next(list));
        waitFor(() -> ((ViewGroup) info.findViewById(R.id.wwl_disease_layout)).getChildCount() == 1);

        answer(ApiPaths.uploadFileAppPath, "", 500);
        GridView grid = info.findViewById(R.id.grid_view);
        grid.performItemClick(null, 0, 0);
        shadowOf(info).receiveResult(next(info), Activity.RESULT_OK, photo(info, "report.jpg"));
        waitFor(() -> !requests(ApiPaths.uploadFileAppPath).isEmpty());
        waitForAnswers();

        // the failed photo has no server id yet, so none is saved
        answer(ApiPaths.saveHealthInfoPath, "{\"status\":0,\"message\":\"稍后再试\"}");
        info.findViewById(R.id.save_button).performClick();
        String body = sent(ApiPaths.saveHealthInfoPath).body;
        assertTrue(body, body.contains("imgIds=&"));
        waitForAnswers();

        // 重新上传 sends it again, and the server's id is saved
        answer(ApiPaths.uploadFileAppPath, ok("{\"id\":\"IMG1\",\"url\":\"http://127.0.0.1/img/1.jpg\"}"));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.upload_error_image).performClick();
        waitFor(() -> requests(ApiPaths.uploadFileAppPath).size() == 2);
        waitForAnswers();
        answer(ApiPaths.saveHealthInfoPath, ok("\"ok\""));
        info.findViewById(R.id.save_button).performClick();
        waitFor(() -> requests(ApiPaths.saveHealthInfoPath).size() == 2);
        body = sent(ApiPaths.saveHealthInfoPath).body;
        assertTrue(body, body.contains("imgIds=IMG1&"));
        waitFor(info::isFinishing);
    }
}
