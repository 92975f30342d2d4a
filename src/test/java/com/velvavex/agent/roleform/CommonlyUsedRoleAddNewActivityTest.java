package com.velvavex.agent.roleform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.CommonlyUsedRoleAddNewActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

/** Adding and editing a family member on the new form. */
public class CommonlyUsedRoleAddNewActivityTest extends RoleFormTestBase {

    private static final String MODULE = ApiPaths.getModulePath + "g99999";

    private CommonlyUsedRoleAddNewActivity open(int position) {
        return open(position, json("family-list.json"));
    }

    private CommonlyUsedRoleAddNewActivity open(int position, String members) {
        answer(ApiPaths.listFamilyMembersPath, members);
        answer(ApiPaths.listFamilyOptionsPath, json("family-options.json"));
        answer(MODULE, json("module-g99999.json"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonlyUsedRoleAddNewActivity.class);
        intent.putExtra("position", position);
        CommonlyUsedRoleAddNewActivity page = Robolectric.buildActivity(CommonlyUsedRoleAddNewActivity.class, intent).setup().get();
        waitFor(() -> requests(ApiPaths.listFamilyOptionsPath).size() == 1 && requests(MODULE).size() == 1
                && "中国".contentEquals(text(page, R.id.et_text_guoji)));
        // the module's answer (the pickers' options, the default tax identity) comes apart from the
        // options' answer and may come after it
        waitForAnswers();
        return page;
    }

    private static String text(CommonlyUsedRoleAddNewActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void type(CommonlyUsedRoleAddNewActivity page, int id, String value) {
        ((EditText) page.findViewById(id)).setText(value);
    }

    @Test
    public void addsAMemberAfterTheFieldChecks() {
        CommonlyUsedRoleAddNewActivity page = open(-1);
        assertEquals("仅为中国税收居民", text(page, R.id.et_text_shenfen));

        page.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入姓名", text(page, R.id.no_tv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_name).getVisibility());

        type(page, R.id.et_name, "王小明");
        page.findViewById(R.id.tv_send).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_borth).getVisibility());

        // 身份证 as type, then the number fills birth date and gender
        page.findViewById(R.id.ll_shenfenzheng).performClick();
        tapInPopup("身份证");
        assertEquals("身份证", text(page, R.id.et_text_leixing));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_shenfenkaishi).getVisibility());
        type(page, R.id.et_idCard, "110105199003071239");
        assertEquals("1990-03-07", text(page, R.id.et_text_borth));

        page.findViewById(R.id.tv_send).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_guanxi).getVisibility());
        page.findViewById(R.id.ll_guanxi).performClick();
        tapInPopup("父亲");
        assertEquals("父亲", text(page, R.id.et_text_guanxi));
        assertEquals(View.GONE, page.findViewById(R.id.rl_guanxi).getVisibility());

        page.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入手机号", text(page, R.id.no_tv_phone));
        type(page, R.id.et_phone, "1380013800");
        page.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入正确的手机号", text(page, R.id.no_tv_phone));
        type(page, R.id.et_phone, "13800138000");

        page.findViewById(R.id.tv_send).performClick();
        assertEquals("请选择证件有效期起期", text(page, R.id.no_qi_tv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_qi).getVisibility());
        page.findViewById(R.id.ll_shenfenkaishi).performClick();
        pickDate(2016, 3, 7);
        assertEquals("2016-03-07", text(page, R.id.et_text_qi));
        page.findViewById(R.id.tv_send).performClick();
        assertEquals("请选择证件有效期止期", text(page, R.id.no_mo_tv));
        page.findViewById(R.id.ll_shenfenjieshu).performClick();
        pickDate(2036, 3, 7);

        page.findViewById(R.id.ll_text_shenfen).performClick();
        tapInPopup("仅为非居民");
        assertEquals("仅为非居民", text(page, R.id.et_text_shenfen));
        // nationality and bank from the served lists
        page.findViewById(R.id.ll_guoji).performClick();
        shadowOf((ListView) popup().getContentView().findViewById(R.id.lv_pop_bank_list)).performItemClick(2);
        assertEquals("美国", text(page, R.id.et_text_guoji));
        page.findViewById(R.id.ll_kaihuhang).performClick();
        shadowOf((ListView) popup().getContentView().findViewById(R.id.lv_pop_bank_list)).performItemClick(1);
        assertEquals("招商银行", text(page, R.id.et_text_yinhang));

        answer(ApiPaths.checkFamilyMemberExistsPath, "{\"code\":\"0000\",\"msg\":\"success\",\"data\":\"\"}");
        answer(ApiPaths.addFamilyMemberPath, "{\"code\":\"0000\",\"msg\":\"success\",\"data\":null}");
        page.findViewById(R.id.tv_send).performClick();
        waitFor(() -> page.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        JsonObject exist = JsonParser.parseString(requests(ApiPaths.checkFamilyMemberExistsPath).get(0).body).getAsJsonObject();
        assertEquals("110105199003071239", exist.get("certNum").getAsString());
        assertEquals(1, exist.get("certTypeCode").getAsInt());
        JsonObject sent = JsonParser.parseString(requests(ApiPaths.addFamilyMemberPath).get(0).body).getAsJsonObject();
        assertEquals("王小明", sent.get("name").getAsString());
        assertEquals("M", sent.get("sex").getAsString());
        assertEquals("1990-03-07", sent.get("birthday").getAsString());
        assertEquals(4, sent.get("relType").getAsInt());
        assertEquals("13800138000", sent.get("phone").getAsString());
        assertEquals("USA", sent.get("nationality").getAsString());
        assertEquals("CMB", sent.get("bankCode").getAsString());
        assertEquals(2, sent.get("faxIdentity").getAsInt());
        JsonObject cert = sent.getAsJsonArray("familyMemberCertEntityList").get(0).getAsJsonObject();
        assertEquals("2016-03-07", cert.get("certEffectiveStartTime").getAsString());
        assertEquals("2036-03-07", cert.get("certEffectiveEndTime").getAsString());
        assertTrue(sent.get("uuid") == null);
    }

    @Test
    public void editsTheMemberAtItsPosition() {
        CommonlyUsedRoleAddNewActivity page = open(0);
        // the form shows the saved member
        assertEquals("王小明", text(page, R.id.et_name));
        assertEquals("1990-03-07", text(page, R.id.et_text_borth));
        assertEquals("本人", text(page, R.id.et_text_guanxi));
        assertEquals("身份证", text(page, R.id.et_text_leixing));
        assertEquals("110105199003071239", text(page, R.id.et_idCard));
        assertEquals("2036-03-07", text(page, R.id.et_text_mo));
        assertEquals("已婚", text(page, R.id.et_text_hunyin));
        assertEquals("北京市北京市朝阳区", text(page, R.id.et_text_sheng));

        // region: province, then the cities and districts the area call serves
        answer(ApiPaths.getFamilyMemberAreaPath, "{\"code\":\"0000\",\"data\":[{\"code\":\"440300\",\"name\":\"深圳市\"}]}");
        page.findViewById(R.id.ll_text_sheng).performClick();
        shadowOf((ListView) popup().getContentView().findViewById(R.id.lv_pop_bank_list)).performItemClick(1);
        waitFor(() -> requests(ApiPaths.getFamilyMemberAreaPath).size() == 1 && text(page, R.id.et_text_sheng).equals("广东省") && popup().isShowing());
        assertEquals("code=440000", requests(ApiPaths.getFamilyMemberAreaPath).get(0).query);
        answer(ApiPaths.getFamilyMemberAreaPath, "{\"code\":\"0000\",\"data\":[{\"code\":\"440305\",\"name\":\"南山区\"},{\"code\":\"440306\",\"name\":\"宝安区\"}]}");
        shadowOf((ListView) popup().getContentView().findViewById(R.id.lv_pop_bank_list)).performItemClick(0);
        waitFor(() -> requests(ApiPaths.getFamilyMemberAreaPath).size() == 2 && popup().isShowing()
                && ((ListView) popup().getContentView().findViewById(R.id.lv_pop_bank_list)).getAdapter().getCount() == 2);
        shadowOf((ListView) popup().getContentView().findViewById(R.id.lv_pop_bank_list)).performItemClick(1);
        assertEquals("广东省深圳市宝安区", text(page, R.id.et_text_sheng));

        page.findViewById(R.id.ll_hunyin).performClick();
        tapInPopup("未婚");
        assertEquals("未婚", text(page, R.id.et_text_hunyin));

        answer(ApiPaths.checkFamilyMemberExistsPath, "{\"code\":\"0000\",\"msg\":\"success\",\"data\":\"\"}");
        answer(ApiPaths.updateFamilyMemberPath, "{\"code\":\"0000\",\"msg\":\"success\"}");
        page.findViewById(R.id.tv_send).performClick();
        waitFor(() -> page.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("m-001", JsonParser.parseString(requests(ApiPaths.checkFamilyMemberExistsPath).get(0).body).getAsJsonObject().get("uuid").getAsString());
        assertTrue(requests(ApiPaths.addFamilyMemberPath).isEmpty());
        JsonObject sent = JsonParser.parseString(requests(ApiPaths.updateFamilyMemberPath).get(0).body).getAsJsonObject();
        assertEquals("m-001", sent.get("uuid").getAsString());
        assertEquals("440000", sent.get("provinceCode").getAsString());
        assertEquals("440300", sent.get("cityCode").getAsString());
        assertEquals("440306", sent.get("regionCode").getAsString());
        assertEquals("1", sent.get("marryFlag").getAsString());
        assertEquals("王小明", sent.get("name").getAsString());
    }

    @Test
    public void aCertificateInUseStopsTheSaveAndLeadsToItsMember() {
        CommonlyUsedRoleAddNewActivity page = open(0);
        answer(ApiPaths.checkFamilyMemberExistsPath, "{\"code\":\"0000\",\"msg\":\"success\",\"data\":\"m-002\"}");
        page.findViewById(R.id.tv_send).performClick();
        waitFor(() -> page.findViewById(R.id.rl_tong).getVisibility() == View.VISIBLE);
        assertTrue(requests(ApiPaths.updateFamilyMemberPath).isEmpty());

        page.findViewById(R.id.rl_tong).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonlyUsedRoleAddNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        assertTrue(page.isFinishing());
    }

    /** Name, 身份证 with its number, relation and phone: all the form needs but the validity dates. */
    private static void fillBasics(CommonlyUsedRoleAddNewActivity page) {
        type(page, R.id.et_name, "王小明");
        page.findViewById(R.id.ll_shenfenzheng).performClick();
        tapInPopup("身份证");
        type(page, R.id.et_idCard, "110105199003071239");
        page.findViewById(R.id.ll_guanxi).performClick();
        tapInPopup("本人");
        type(page, R.id.et_phone, "13800138000");
    }

    private static void validity(CommonlyUsedRoleAddNewActivity page, int[] start, int[] end) {
        page.findViewById(R.id.ll_shenfenkaishi).performClick();
        pickDate(start[0], start[1], start[2]);
        page.findViewById(R.id.ll_shenfenjieshu).performClick();
        pickDate(end[0], end[1], end[2]);
    }

    @Test
    public void theIdCardValidityMustFitTheHoldersAge() {
        CommonlyUsedRoleAddNewActivity page = open(-1);
        fillBasics(page);
        // 16 at the start: at most 10 years
        validity(page, new int[]{2006, 3, 7}, new int[]{2026, 3, 7});
        page.findViewById(R.id.tv_send).performClick();
        assertEquals("身份证有效期有误", text(page, R.id.no_mo_tv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_mo).getVisibility());
        // the end keeps the start's month and day
        validity(page, new int[]{2016, 3, 7}, new int[]{2036, 3, 8});
        page.findViewById(R.id.tv_send).performClick();
        assertEquals("身份证有效期有误", text(page, R.id.no_mo_tv));
        // long-term only from 46
        page.findViewById(R.id.tv_shenfenc).performClick();
        assertEquals("身份证有效期有误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_shenfenjieshu).getVisibility());
        waitFor(() -> true);
        assertTrue(requests(ApiPaths.checkFamilyMemberExistsPath).isEmpty());
    }

    @Test
    public void wrongNumbersAndOptionalFieldsShowTheirMessages() {
        CommonlyUsedRoleAddNewActivity page = open(-1);
        fillBasics(page);
        validity(page, new int[]{2016, 3, 7}, new int[]{2036, 3, 7});
        type(page, R.id.et_idCard, "11010519900307123");
        page.findViewById(R.id.tv_send).performClick();
        assertEquals("证件格式错误", text(page, R.id.no_idCard_tv));
        type(page, R.id.et_idCard, "110105199003071239");

        String[][] cases = {
                {"Ename", "WANG1", "拼音/英文名仅支持半角英文字母、空格"},
                {"email", "wxm@", "电子邮箱格式不正确"},
                {"youbian", "10002", "邮政编码格式错误"},
                {"shengao", "0", "身高须为1-3位整数"},
                {"kaCrad", "622202020011223", "银行卡必须为16-19位数字"}};
        for (String[] c : cases) {
            int input = page.getResources().getIdentifier("et_" + c[0], "id", page.getPackageName());
            int message = page.getResources().getIdentifier("no_" + c[0] + "_tv", "id", page.getPackageName());
            type(page, input, c[1]);
            page.findViewById(R.id.tv_send).performClick();
            assertEquals(c[0], c[2], text(page, message));
            type(page, input, "");
        }
        // a 护照 number is letters and digits only
        page.findViewById(R.id.ll_shenfenzheng).performClick();
        tapInPopup("护照");
        assertEquals(View.GONE, page.findViewById(R.id.ll_shenfenkaishi).getVisibility());
        type(page, R.id.et_idCard, "E1234567-");
        page.findViewById(R.id.tv_send).performClick();
        assertEquals("证件格式错误", text(page, R.id.no_idCard_tv));
        waitFor(() -> true);
        assertTrue(requests(ApiPaths.checkFamilyMemberExistsPath).isEmpty());
    }

    @Test
    public void aChildsSecondCertificateIsCheckedAndSaved() {
        CommonlyUsedRoleAddNewActivity page = open(-1);
        type(page, R.id.et_name, "王小红");
        page.findViewById(R.id.ll_shenfenzheng).performClick();
        tapInPopup("户口本");
        type(page, R.id.et_idCard, "110105202003071225");
        page.findViewById(R.id.ll_guanxi).performClick();
        tapInPopup("女儿");
        type(page, R.id.et_phone, "13800138000");
        // a second certificate: her 身份证, which gives the birth date, valid 5 years from age 2
        page.findViewById(R.id.rl_add).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_view2).getVisibility());
        page.findViewById(R.id.ll_shenfenzheng2).performClick();
        tapInPopup("身份证");
        type(page, R.id.et_idCard2, "110105202003071225");
        assertEquals("2020-03-07", text(page, R.id.et_text_borth));
        page.findViewById(R.id.ll_shenfenkaishi2).performClick();
        pickDate(2022, 3, 7);
        page.findViewById(R.id.ll_shenfenjieshu2).performClick();
        pickDate(2028, 3, 7);
        page.findViewById(R.id.tv_send).performClick();
        assertEquals("身份证有效期有误", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.ll_shenfenjieshu2).performClick();
        pickDate(2027, 3, 7);

        answer(ApiPaths.checkFamilyMemberExistsPath, "{\"code\":\"0000\",\"msg\":\"success\",\"data\":\"\"}");
        page.findViewById(R.id.tv_send).performClick();
        waitFor(page::isFinishing);
        // each certificate is checked in turn before the save
        assertEquals(2, requests(ApiPaths.checkFamilyMemberExistsPath).size());
        assertEquals(7, JsonParser.parseString(requests(ApiPaths.checkFamilyMemberExistsPath).get(0).body).getAsJsonObject().get("certTypeCode").getAsInt());
        JsonObject sent = JsonParser.parseString(requests(ApiPaths.addFamilyMemberPath).get(0).body).getAsJsonObject();
        assertEquals("F", sent.get("sex").getAsString());
        assertEquals(2, sent.getAsJsonArray("familyMemberCertEntityList").size());
        assertEquals("2027-03-07", sent.getAsJsonArray("familyMemberCertEntityList").get(1).getAsJsonObject().get("certEffectiveEndTime").getAsString());
    }

    @Test
    public void aSaveAfterTheSecondCertificateWasInUseChecksTheFirstAgain() {
        CommonlyUsedRoleAddNewActivity page = open(-1);
        fillBasics(page);
        validity(page, new int[]{2016, 3, 7}, new int[]{2036, 3, 7});
        page.findViewById(R.id.rl_add).performClick();
        page.findViewById(R.id.ll_shenfenzheng2).performClick();
        tapInPopup("护照");
        type(page, R.id.et_idCard2, "E1234567");
        // the first certificate clears, the second is in use
        answer(ApiPaths.checkFamilyMemberExistsPath, "{\"code\":\"0000\",\"msg\":\"success\",\"data\":\"\"}");
        page.findViewById(R.id.tv_send).performClick();
        waitForAnswersQueued();
        answer(ApiPaths.checkFamilyMemberExistsPath, "{\"code\":\"0000\",\"msg\":\"success\",\"data\":\"m-002\"}");
        waitFor(() -> page.findViewById(R.id.rl_tong2).getVisibility() == View.VISIBLE);

        type(page, R.id.et_idCard2, "E7654321");
        savedCerts(page, ApiPaths.addFamilyMemberPath, "{\"code\":\"0000\",\"msg\":\"success\",\"data\":null}");
        assertEquals(4, requests(ApiPaths.checkFamilyMemberExistsPath).size());
        assertEquals("110105199003071239", JsonParser.parseString(requests(ApiPaths.checkFamilyMemberExistsPath).get(2).body)
                .getAsJsonObject().get("certNum").getAsString());
    }

    /** Certificates 2 and 3 added, then 2 deleted: the form as it stands with only 3 left. */
    private static void addTwoDeleteTheFirst(CommonlyUsedRoleAddNewActivity page) {
        fillBasics(page);
        validity(page, new int[]{2016, 3, 7}, new int[]{2036, 3, 7});
        page.findViewById(R.id.rl_add).performClick();
        page.findViewById(R.id.rl_add).performClick();
        page.findViewById(R.id.tv_de2).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.ll_view2).getVisibility());
    }

    /** Saves with the certificate check and the save at path answered, and returns the certificates sent there. */
    private static JsonArray savedCerts(CommonlyUsedRoleAddNewActivity page, String path, String answer) {
        answer(ApiPaths.checkFamilyMemberExistsPath, "{\"code\":\"0000\",\"msg\":\"success\",\"data\":\"\"}");
        answer(path, answer);
        page.findViewById(R.id.tv_send).performClick();
        waitFor(page::isFinishing);
        return JsonParser.parseString(requests(path).get(0).body).getAsJsonObject().getAsJsonArray("familyMemberCertEntityList");
    }

    @Test
    public void aCertificateLeftAfterDeletingTheOneBeforeItIsSaved() {
        CommonlyUsedRoleAddNewActivity page = open(-1);
        addTwoDeleteTheFirst(page);
        page.findViewById(R.id.ll_shenfenzheng3).performClick();
        tapInPopup("护照");
        type(page, R.id.et_idCard3, "E1234567");

        JsonArray certs = savedCerts(page, ApiPaths.addFamilyMemberPath, "{\"code\":\"0000\",\"msg\":\"success\",\"data\":null}");
        assertEquals(2, certs.size());
        assertEquals("E1234567", certs.get(1).getAsJsonObject().get("certNum").getAsString());
        assertEquals("护照", certs.get(1).getAsJsonObject().get("certTypeName").getAsString());
    }

    @Test
    public void addingAgainBringsBackTheDeletedCertificate() {
        CommonlyUsedRoleAddNewActivity page = open(-1);
        addTwoDeleteTheFirst(page);
        page.findViewById(R.id.rl_add).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_view2).getVisibility());
        page.findViewById(R.id.ll_shenfenzheng2).performClick();
        tapInPopup("护照");
        type(page, R.id.et_idCard2, "E7654321");
        page.findViewById(R.id.ll_shenfenzheng3).performClick();
        tapInPopup("军官证");
        type(page, R.id.et_idCard3, "J1234567");

        JsonArray certs = savedCerts(page, ApiPaths.addFamilyMemberPath, "{\"code\":\"0000\",\"msg\":\"success\",\"data\":null}");
        assertEquals(3, certs.size());
        assertEquals("E7654321", certs.get(1).getAsJsonObject().get("certNum").getAsString());
        assertEquals("J1234567", certs.get(2).getAsJsonObject().get("certNum").getAsString());
    }

    /** The first member, 王小明, with ten certificates of the other types before his 身份证 and its dates. */
    private static String elevenCertificates() {
        String[][] others = {{"2", "护照"}, {"3", "军官证"}, {"11", "港澳台居民居住证"}, {"4", "士兵证"}, {"5", "港澳居民来往内地通行证"},
                {"6", "台湾居民来往大陆通行证"}, {"7", "户口本"}, {"8", "出生证"}, {"9", "外国人永久居留身份证"}, {"10", "其他"}};
        StringBuilder certs = new StringBuilder("[");
        for (int i = 0; i < others.length; i++) {
            certs.append("{\"certNum\":\"A100000").append(i).append("\",\"certTypeCode\":").append(others[i][0])
                    .append(",\"certTypeName\":\"").append(others[i][1]).append("\"},");
        }
        String idCard = "{\"certNum\":\"110105199003071239\",\"certTypeCode\":1,\"certTypeName\":\"身份证\",\"certEffectiveType\":1,"
                + "\"certEffectiveStartTime\":\"2016-03-07\",\"certEffectiveEndTime\":\"2036-03-07\"}";
        return json("family-list.json").replace("[" + idCard + "]", certs + idCard + "]");
    }

    @Test
    public void theEleventhCertificatesDatesStayWithIt() {
        CommonlyUsedRoleAddNewActivity page = open(0, elevenCertificates());
        assertEquals("2016-03-07", text(page, R.id.et_text_qi11));
        // the ninth and tenth go, two are added back, and the tenth becomes 其他
        page.findViewById(R.id.tv_de9).performClick();
        page.findViewById(R.id.tv_de10).performClick();
        page.findViewById(R.id.rl_add).performClick();
        page.findViewById(R.id.rl_add).performClick();
        page.findViewById(R.id.ll_shenfenzheng10).performClick();
        tapInPopup("其他");
        type(page, R.id.et_idCard10, "QT100009");

        JsonArray certs = savedCerts(page, ApiPaths.updateFamilyMemberPath, "{\"code\":\"0000\",\"msg\":\"success\"}");
        JsonObject tenth = certs.get(9).getAsJsonObject();
        assertEquals("QT100009", tenth.get("certNum").getAsString());
        assertFalse(tenth.has("certEffectiveStartTime"));
        assertFalse(tenth.has("certEffectiveEndTime"));
        assertEquals("2036-03-07", certs.get(10).getAsJsonObject().get("certEffectiveEndTime").getAsString());
    }

    @Test
    public void theEleventhCertificatesDatesArePicked() {
        CommonlyUsedRoleAddNewActivity page = open(0, elevenCertificates());
        page.findViewById(R.id.ll_shenfenkaishi11).performClick();
        pickDate(2017, 5, 9);
        page.findViewById(R.id.ll_shenfenjieshu11).performClick();
        pickDate(2037, 5, 9);
        assertEquals("2017-05-09", text(page, R.id.et_text_qi11));

        JsonObject eleventh = savedCerts(page, ApiPaths.updateFamilyMemberPath, "{\"code\":\"0000\",\"msg\":\"success\"}").get(10).getAsJsonObject();
        assertEquals("2017-05-09", eleventh.get("certEffectiveStartTime").getAsString());
        assertEquals("2037-05-09", eleventh.get("certEffectiveEndTime").getAsString());
    }

    @Test
    public void weightTakesThreeDigitsAndOneDecimal() {
        CommonlyUsedRoleAddNewActivity page = open(-1);
        String[][] typed = {{"68.55", "68.5"}, {"12345", "123"}, {".", "0."}, {"05", "0"}, {"0.5", "0.5"}};
        for (String[] t : typed) {
            type(page, R.id.et_tizhong, t[0]);
            assertEquals(t[0], t[1], text(page, R.id.et_tizhong));
        }
    }
}
