package com.velvavex.agent.roleform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.CommonlyUsedInfoActivity;
import com.velvavex.agent.activity.CommonlyUsedRoleAddActivity;
import com.velvavex.agent.entity.CommonlyUsedInfoEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The common-information list of the older Me page and its add/edit form. */
public class CommonlyUsedRoleAddActivityTest extends RoleFormTestBase {

    private static final String PROVINCES = "{\"status\":1,\"list\":[{\"code\":\"44\",\"codeName\":\"广东省\"},{\"code\":\"11\",\"codeName\":\"北京市\"}]}";
    private static final String SHENG = "{\"status\":1,\"list\":\"[{\\\"group\\\":[{\\\"id\\\":\\\"19\\\",\\\"name\\\":\\\"广东\\\"},{\\\"id\\\":\\\"1\\\",\\\"name\\\":\\\"北京\\\"}]}]\"}";

    /** The list screen as the Me page opens it, showing the served members. */
    private CommonlyUsedInfoActivity openList() {
        answer(ApiPaths.findMembersByUserIdPath, json("members-old.json"));
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        CommonlyUsedInfoActivity.start(me);
        CommonlyUsedInfoActivity list = Robolectric.buildActivity(CommonlyUsedInfoActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        waitFor(() -> ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount() == 2);
        return list;
    }

    private static CommonlyUsedRoleAddActivity openForm(Intent intent) {
        answer(ApiPaths.getRegionPath, PROVINCES);
        answer(ApiPaths.getShengPath, SHENG);
        CommonlyUsedRoleAddActivity form = Robolectric.buildActivity(CommonlyUsedRoleAddActivity.class, intent).setup().get();
        waitFor(() -> requests(ApiPaths.getRegionPath).size() == 1 && requests(ApiPaths.getShengPath).size() == 1);
        waitForAnswers();
        return form;
    }

    private static void type(Activity page, int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }

    @Test
    public void listShowsTheMembersAndOpensTheForm() {
        CommonlyUsedInfoActivity list = openList();
        ListView view = list.findViewById(R.id.listview);
        shadowOf(view).populateItems();
        View first = view.getChildAt(0);
        assertEquals("张伟", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("(配偶)", ((TextView) first.findViewById(R.id.tv_role)).getText().toString());
        assertEquals("身份证:", ((TextView) first.findViewById(R.id.tv_id_number_text)).getText().toString());
        // no number: neither the number nor its type shows
        assertEquals(View.GONE, view.getChildAt(1).findViewById(R.id.tv_id_number).getVisibility());

        shadowOf(view).performItemClick(0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(CommonlyUsedRoleAddActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("31", ((CommonlyUsedInfoEntity) edit.getSerializableExtra("entity")).getId());
        list.findViewById(R.id.btn_add_role).performClick();
        assertEquals(null, ((CommonlyUsedInfoEntity) shadowOf(list).getNextStartedActivity().getSerializableExtra("entity")).getId());
    }

    @Test
    public void addsAMember() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonlyUsedRoleAddActivity.launch(host, new CommonlyUsedInfoEntity());
        CommonlyUsedRoleAddActivity form = openForm(shadowOf(host).getNextStartedActivity());
        assertEquals(View.GONE, form.findViewById(R.id.btn_delete1).getVisibility());

        form.findViewById(R.id.btn_save1).performClick();
        assertEquals("姓名由2-20个纯汉字组成", ShadowToast.getTextOfLatestToast());
        assertTrue(requests(ApiPaths.addUserMemberPath).isEmpty());

        type(form, R.id.et_name, "刘洋");
        form.findViewById(R.id.wheelselectorview_role).performClick();
        pickOption("本人");
        // the number gives the birthday and the gender
        type(form, R.id.et_certificate_number, "110105199003071239");
        assertEquals("1990-03-07", text(form, R.id.et_birthday));
        assertEquals("男", text(form, R.id.wheelselectorview_gender));
        form.findViewById(R.id.tv_start_validity_time_limit).performClick();
        pickPlatformDate(2016, 3, 7);
        assertEquals("2016-3-7", text(form, R.id.tv_start_validity_time_limit));
        type(form, R.id.et_phone, "13800138000");

        // consignee address: province from the list, then its cities and districts
        answer(ApiPaths.getRegionPath, "{\"status\":1,\"list\":[{\"code\":\"4403\",\"codeName\":\"深圳市\"}]}");
        form.findViewById(R.id.address_wheelSelectorView).performClick();
        pickOption("广东省");
        waitFor(() -> requests(ApiPaths.getRegionPath).size() == 2 && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("code=44", requests(ApiPaths.getRegionPath).get(1).query);
        answer(ApiPaths.getRegionPath, "{\"status\":1,\"list\":[{\"code\":\"440305\",\"codeName\":\"南山区\"}]}");
        Dialog cities = ShadowDialog.getLatestDialog();
        pickOption("深圳市");
        waitFor(() -> requests(ApiPaths.getRegionPath).size() == 3 && ShadowDialog.getLatestDialog() != cities);
        pickOption("南山区");
        assertEquals("广东省深圳市南山区", text(form, R.id.address_wheelSelectorView));

        // bank address: province, then its cities
        answer(ApiPaths.getShiPath, "{\"status\":1,\"list\":[{\"id\":\"233\",\"name\":\"深圳\"}]}");
        form.findViewById(R.id.wheelselectorview_bank_address).performClick();
        pickOption("广东");
        waitFor(() -> requests(ApiPaths.getShiPath).size() == 1 && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("superiorCode=19", requests(ApiPaths.getShiPath).get(0).query);
        pickOption("深圳");
        assertEquals("广东-深圳", text(form, R.id.wheelselectorview_bank_address));

        // work address: province, city, then the city's counties
        form.findViewById(R.id.work_unit_address_wheelSelectorView).performClick();
        pickOption("北京");
        waitFor(() -> requests(ApiPaths.getShiPath).size() == 2 && ShadowDialog.getLatestDialog().isShowing());
        answer(ApiPaths.getXianPath, "{\"status\":1,\"list\":[{\"id\":\"2288\",\"name\":\"南山区\"}]}");
        Dialog workCities = ShadowDialog.getLatestDialog();
        pickOption("深圳");
        waitFor(() -> requests(ApiPaths.getXianPath).size() == 1 && ShadowDialog.getLatestDialog() != workCities);
        assertEquals("superiorCode=233", requests(ApiPaths.getXianPath).get(0).query);
        pickOption("南山区");
        assertEquals("北京深圳南山区", text(form, R.id.work_unit_address_wheelSelectorView));

        answer(ApiPaths.addUserMemberPath, "{\"status\":1,\"message\":\"保存成功\",\"result\":\"41\"}");
        form.findViewById(R.id.btn_save1).performClick();
        waitFor(form::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent = JsonParser.parseString(requests(ApiPaths.addUserMemberPath).get(0).body).getAsJsonObject();
        assertEquals("刘洋", sent.get("name").getAsString());
        assertEquals("7", sent.get("relationship").getAsString());
        assertEquals("身份证", sent.get("cardType").getAsString());
        assertEquals("110105199003071239", sent.get("cardNum").getAsString());
        assertEquals("1", sent.get("gender").getAsString());
        assertEquals("1990-03-07", sent.get("birthDay").getAsString());
        assertEquals("2016-3-7", sent.get("cardEffectDate").getAsString());
        assertEquals("44-4403-440305", sent.get("areaCode").getAsString());
        assertEquals("广东省深圳市南山区", sent.get("areaCodeCn").getAsString());
        assertEquals("广东-深圳", sent.get("bankAddress").getAsString());
        assertEquals("南山区", sent.get("workPlaceArea").getAsString());
    }

    @Test
    public void editsAndDeletesAMember() {
        CommonlyUsedInfoActivity list = openList();
        shadowOf((ListView) list.findViewById(R.id.listview)).performItemClick(0);
        CommonlyUsedRoleAddActivity form = openForm(shadowOf(list).getNextStartedActivity());
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_delete1).getVisibility());
        assertEquals("张伟", text(form, R.id.et_name));
        assertEquals("配偶", text(form, R.id.wheelselectorview_role));
        assertEquals("女", text(form, R.id.wheelselectorview_gender));
        assertEquals("1980-06-15", text(form, R.id.et_birthday));
        assertEquals("2030-06-15", text(form, R.id.tv_validity_time_limit));
        assertEquals("广东省深圳市南山区", text(form, R.id.address_wheelSelectorView));
        assertEquals("广东-深圳", text(form, R.id.wheelselectorview_bank_address));

        // a refused save shows the server's message and stays
        answer(ApiPaths.addUserMemberPath, "{\"status\":0,\"message\":\"证件号已存在\"}");
        type(form, R.id.et_phone, "13600136001");
        form.findViewById(R.id.btn_save1).performClick();
        waitFor(() -> "证件号已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        JsonObject sent = JsonParser.parseString(requests(ApiPaths.addUserMemberPath).get(0).body).getAsJsonObject();
        assertEquals("31", sent.get("id").getAsString());
        assertEquals("13600136001", sent.get("phone").getAsString());
        assertEquals("广东-深圳", sent.get("bankAddress").getAsString());

        // delete asks first
        answer(ApiPaths.deleteUserMemberPath, "{\"status\":1,\"message\":\"删除成功\"}");
        form.findViewById(R.id.btn_delete1).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());
        assertTrue(requests(ApiPaths.deleteUserMemberPath).isEmpty());
        form.findViewById(R.id.btn_delete1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(form::isFinishing);
        assertEquals("id=31", requests(ApiPaths.deleteUserMemberPath).get(0).body);
    }

    @Test
    public void aProvinceWhoseCitiesAreRefusedKeepsTheForm() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonlyUsedRoleAddActivity.launch(host, new CommonlyUsedInfoEntity());
        CommonlyUsedRoleAddActivity form = openForm(shadowOf(host).getNextStartedActivity());
        answer(ApiPaths.getRegionPath, "{\"status\":0,\"message\":\"服务繁忙\"}");
        form.findViewById(R.id.address_wheelSelectorView).performClick();
        pickOption("广东省");
        waitFor(() -> requests(ApiPaths.getRegionPath).size() == 2);
        waitForAnswers();
        assertEquals("广东省", text(form, R.id.address_wheelSelectorView));
    }

    @Test
    public void anotherProvinceWithoutDistrictsDropsTheDistrictPickedBefore() {
        CommonlyUsedInfoActivity list = openList();
        shadowOf((ListView) list.findViewById(R.id.listview)).performItemClick(0);
        CommonlyUsedRoleAddActivity form = openForm(shadowOf(list).getNextStartedActivity());
        answer(ApiPaths.getRegionPath, "{\"status\":1,\"list\":[{\"code\":\"4403\",\"codeName\":\"深圳市\"}]}");
        form.findViewById(R.id.address_wheelSelectorView).performClick();
        pickOption("广东省");
        waitFor(() -> requests(ApiPaths.getRegionPath).size() == 2 && ShadowDialog.getLatestDialog().isShowing());
        answer(ApiPaths.getRegionPath, "{\"status\":1,\"list\":[{\"code\":\"440305\",\"codeName\":\"南山区\"}]}");
        Dialog cities = ShadowDialog.getLatestDialog();
        pickOption("深圳市");
        waitFor(() -> requests(ApiPaths.getRegionPath).size() == 3 && ShadowDialog.getLatestDialog() != cities);
        pickOption("南山区");

        // then Beijing, whose city has no districts
        answer(ApiPaths.getRegionPath, "{\"status\":1,\"list\":[{\"code\":\"1101\",\"codeName\":\"北京市\"}]}");
        form.findViewById(R.id.address_wheelSelectorView).performClick();
        pickOption("北京市");
        waitFor(() -> requests(ApiPaths.getRegionPath).size() == 4 && ShadowDialog.getLatestDialog().isShowing());
        answer(ApiPaths.getRegionPath, "{\"status\":1,\"list\":[]}");
        pickOption("北京市");
        waitFor(() -> requests(ApiPaths.getRegionPath).size() == 5);
        waitForAnswers();
        answer(ApiPaths.addUserMemberPath, "{\"status\":1,\"message\":\"保存成功\"}");
        form.findViewById(R.id.btn_save1).performClick();
        waitFor(form::isFinishing);
        JsonObject sent = JsonParser.parseString(requests(ApiPaths.addUserMemberPath).get(0).body).getAsJsonObject();
        assertEquals("11-1101", sent.get("areaCode").getAsString());
        assertEquals("北京市北京市", sent.get("areaCodeCn").getAsString());
    }

    @Test
    public void aChildsAgeDecidesWhichRowsShow() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CommonlyUsedRoleAddActivity.launch(host, new CommonlyUsedInfoEntity());
        CommonlyUsedRoleAddActivity form = openForm(shadowOf(host).getNextStartedActivity());
        form.findViewById(R.id.wheelselectorview_role).performClick();
        pickOption("子女");
        // a child goes on the household register, which has no validity
        assertEquals("户口本", text(form, R.id.wheelselectorview_certificate_type));
        assertEquals(View.GONE, form.findViewById(R.id.ll_validity_time_limit).getVisibility());

        type(form, R.id.et_certificate_number, "110105202503071213");
        assertEquals(View.VISIBLE, form.findViewById(R.id.born_height_layout).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.phone_layout).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.bank_card_info_layout).getVisibility());
        assertEquals("男", text(form, R.id.wheelselectorview_gender));

        type(form, R.id.et_certificate_number, "110105201803071210");
        assertEquals(View.GONE, form.findViewById(R.id.born_height_layout).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.phone_layout).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.height_layout).getVisibility());

        // another relation shows every row again and goes back to 身份证
        form.findViewById(R.id.wheelselectorview_role).performClick();
        pickOption("配偶");
        assertEquals("身份证", text(form, R.id.wheelselectorview_certificate_type));
        assertEquals(View.VISIBLE, form.findViewById(R.id.phone_layout).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_validity_time_limit).getVisibility());

        // a number whose birth date can't be read
        type(form, R.id.et_certificate_number, "110105abcd0307121");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        for (String name : new String[]{"李", "Tom Li", "王1"}) {
            type(form, R.id.et_name, name);
            form.findViewById(R.id.btn_save1).performClick();
            assertEquals(name, "姓名由2-20个纯汉字组成", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        assertTrue(requests(ApiPaths.addUserMemberPath).isEmpty());
    }

    @Test
    public void anEmptyOrFailedListSaysSo() {
        answer(ApiPaths.findMembersByUserIdPath, "{\"status\":1,\"message\":\"success\",\"result\":[]}");
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        CommonlyUsedInfoActivity.start(me);
        CommonlyUsedInfoActivity empty = Robolectric.buildActivity(CommonlyUsedInfoActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        waitFor(() -> empty.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.ll_data).getVisibility());

        answer(ApiPaths.findMembersByUserIdPath, "busy", 503);
        CommonlyUsedInfoActivity.start(me);
        CommonlyUsedInfoActivity failed = Robolectric.buildActivity(CommonlyUsedInfoActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, failed.findViewById(R.id.ll_no_data).getVisibility());
    }
}
