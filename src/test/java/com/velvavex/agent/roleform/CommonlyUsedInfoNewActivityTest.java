package com.velvavex.agent.roleform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.CommonlyUsedInfoNewActivity;
import com.velvavex.agent.activity.CommonlyUsedRoleAddNewActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The family members list the Me page opens. */
public class CommonlyUsedInfoNewActivityTest extends RoleFormTestBase {

    private ActivityController<CommonlyUsedInfoNewActivity> open() {
        // as the Me page calls it from its activity
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        CommonlyUsedInfoNewActivity.start(me);
        Intent start = shadowOf(me).getNextStartedActivity();
        return Robolectric.buildActivity(CommonlyUsedInfoNewActivity.class, start).setup();
    }

    private static View row(ListView list, int i) {
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    @Test
    public void listsTheMembersAndDeletesOne() {
        answer(ApiPaths.listFamilyMembersPath, json("family-list.json"));
        CommonlyUsedInfoNewActivity page = open().get();
        ListView list = page.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, page.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals("王小明", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("身份证:", ((TextView) row(list, 0).findViewById(R.id.tv_id_number_text)).getText().toString());
        assertEquals("110105199003071239", ((TextView) row(list, 0).findViewById(R.id.tv_id_number)).getText().toString());
        // a member with no certificate asks for one
        assertEquals("证件信息待完善", ((TextView) row(list, 1).findViewById(R.id.tv_id_number_text)).getText().toString());

        // a row opens the edit form at its position, the add button a new form
        row(list, 1).findViewById(R.id.ll_etd).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonlyUsedRoleAddNewActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(1, edit.getIntExtra("position", -1));
        page.findViewById(R.id.btn_add_role).performClick();
        assertEquals(-1, shadowOf(page).getNextStartedActivity().getIntExtra("position", 0));

        // delete asks first, then removes the member on the server and reloads the list
        row(list, 1).findViewById(R.id.btnDelete).performClick();
        PopupWindow confirm = popup();
        assertTrue(confirm.isShowing());
        answer(ApiPaths.listFamilyMembersPath, "{\"code\":\"0000\",\"msg\":\"success\",\"data\":[]}");
        confirm.getContentView().findViewById(R.id.tv_product_pop_confirm).performClick();
        waitFor(() -> page.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertFalse(confirm.isShowing());
        assertEquals("DELETE", requests(ApiPaths.deleteFamilyMemberPath + "m-002").get(0).method);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aMemberWithAnEmptyCertificateListAsksForOne() {
        answer(ApiPaths.listFamilyMembersPath, "{\"code\":\"0000\",\"msg\":\"success\",\"data\":[{\"uuid\":\"m-003\",\"name\":\"张三\",\"familyMemberCertEntityList\":[]}]}");
        ListView list = open().get().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("证件信息待完善", ((TextView) row(list, 0).findViewById(R.id.tv_id_number_text)).getText().toString());
    }

    @Test
    public void aFailedLoadShowsTheNetworkMessage() {
        answer(ApiPaths.listFamilyMembersPath, "{}", 500);
        CommonlyUsedInfoNewActivity failed = open().get();
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, failed.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(0, ((ListView) failed.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void aRefusedDeleteLeavesTheQuestionOpen() {
        answer(ApiPaths.listFamilyMembersPath, json("family-list.json"));
        ListView list = open().get().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        answer(ApiPaths.deleteFamilyMemberPath + "m-001", "{\"code\":\"5001\",\"msg\":\"成员有未完成的保单\"}");
        row(list, 0).findViewById(R.id.btnDelete).performClick();
        PopupWindow confirm = popup();
        confirm.getContentView().findViewById(R.id.tv_product_pop_confirm).performClick();
        waitFor(() -> requests(ApiPaths.deleteFamilyMemberPath + "m-001").size() == 1);
        assertTrue(confirm.isShowing());
        assertEquals(2, list.getAdapter().getCount());
    }
}
