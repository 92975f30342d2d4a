package com.velvavex.agent.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ProductListActivity1;
import com.velvavex.agent.activity.UploadPolicyActivity2;
import com.velvavex.agent.entity.CarType;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The older upload screen the chat screens open: life and car policies entered by hand. */
public class UploadPolicyActivity2Test extends UploadTestBase {

    static final String COMPANY_GROUPS = "{\"status\":1,\"message\":\"success\",\"list\":{"
            + "\"A\":[{\"companyId\":3,\"companyName\":\"安邦保险\"}],"
            + "\"P\":[{\"companyId\":5,\"companyName\":\"平安人寿\"}],"
            + "\"T\":[{\"companyId\":8,\"companyName\":\"泰康人寿\"}]}}";

    static final String PEOPLE = ok("[{\"name\":\"张三\",\"phone\":\"13800000000\",\"gender\":\"1\",\"relationship\":7},"
            + "{\"name\":\"张小花\",\"gender\":\"0\",\"relationship\":4}]");

    static UploadPolicyActivity2 openFromChat() {
        answer(ApiPaths.getProductCompanyPolicyAllPath, COMPANY_GROUPS);
        answer(ApiPaths.listUserSimpleInfoPath, PEOPLE);
        answer(ApiPaths.uploadImagePath, ok("{\"url\":\"http://127.0.0.1/img/p2.jpg\"}"));
        answer(ApiPaths.uploadPolicyPictureOcrPath, "{}", 500);
        UploadPolicyActivity2 screen = open(UploadPolicyActivity2.class,
                launched(a -> UploadPolicyActivity2.startWithEntity(a, null, null)));
        sent(ApiPaths.getProductCompanyPolicyAllPath);
        waitFor(() -> ((ViewGroup) screen.findViewById(R.id.tag_layout_policy)).getChildCount() == 2);
        pickPhoto(screen, R.id.img_upload_photo);
        waitFor(() -> !requests(ApiPaths.uploadImagePath).isEmpty() && screen.findViewById(R.id.relativeLayout_mask).getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void lifePolicyByHand() {
        UploadPolicyActivity2 screen = openFromChat();
        TextView tag = (TextView) ((ViewGroup) screen.findViewById(R.id.tag_layout_policy)).getChildAt(1);
        assertEquals("张小花", tag.getText().toString());
        tag.performClick();
        assertEquals("大宝", text(screen, R.id.tv_addpolicy_insured2));
        assertEquals("张小花", text(screen, R.id.tv_addpolicy_insured_name));

        click(screen, R.id.rl_person_product_name);
        Intent products = next(screen);
        assertEquals(ProductListActivity1.class.getName(), products.getComponent().getClassName());
        shadowOf(screen).receiveResult(products, Activity.RESULT_OK, new Intent().putExtra("productName", "少儿重疾")
                .putExtra("productId", "").putExtra("companyname", "").putExtra("companyid", "")
                .putExtra("policytype", "").putExtra("isOther", true));
        assertEquals("少儿重疾", text(screen, R.id.tv_person_product_name));

        click(screen, R.id.rl_person_company);
        clickRow(popup(), R.id.rv_policy_list, 3, R.id.tvName);
        assertEquals("泰康人寿", text(screen, R.id.tv_person_company));
        click(screen, R.id.rl_person_policy_type);
        popup().findViewById(R.id.tv_pop_policytype_1).performClick();
        assertEquals("重疾险", text(screen, R.id.tv_person_policy_type));
        type(screen.getWindow().getDecorView(), R.id.et_person_coverage, "30");
        click(screen, R.id.rl_person_payment);
        popup().findViewById(R.id.tv_pop_payment_5).performClick();
        type(screen.getWindow().getDecorView(), R.id.et_person_money, "3000");

        click(screen, R.id.add_extra_insurance);
        View rider = popup();
        type(rider, R.id.et_fujiaxian_pop_productname, "豁免保费");
        type(rider, R.id.et_fujiaxian_pop_money, "20000");
        rider.findViewById(R.id.tv_fujiaxian_pop_confirm).performClick();
        assertEquals("保额超过限额，请输入10000以下数字", toast());
        type(rider, R.id.et_fujiaxian_pop_money, "2");
        rider.findViewById(R.id.tv_fujiaxian_pop_confirm).performClick();

        click(screen, R.id.add_extra_insurance_person);
        View benefit = popup();
        type(benefit, R.id.et_pop_add_shouyiren_name, "张三");
        type(benefit, R.id.et_pop_add_shouyiren_ratio, "100");
        benefit.findViewById(R.id.tv_pop_add_shouyiren_confirm).performClick();

        confirm(screen);
        JsonObject sent = JsonParser.parseString(sent(ApiPaths.addUserPolicyPath).body).getAsJsonObject();
        JsonObject policy = sent.getAsJsonObject("policyMsg");
        assertEquals("http://127.0.0.1/img/p2.jpg", policy.get("url").getAsString());
        assertEquals("泰康人寿", policy.get("companyName").getAsString());
        assertEquals("300000.00", policy.get("amount").getAsString());
        JsonObject sentRider = policy.getAsJsonArray("additionals").get(0).getAsJsonObject();
        assertEquals("豁免保费", sentRider.get("name").getAsString());
        assertEquals("20000.00", sentRider.get("amount").getAsString());
        JsonObject beneficiary = policy.getAsJsonArray("addbeneficiarys").get(0).getAsJsonObject();
        assertEquals("张三", beneficiary.get("name").getAsString());
        assertEquals(1, beneficiary.get("serial").getAsInt());
        waitFor(() -> "操作成功".equals(toast()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aThirdDigitAfterALeadingZeroInTheShareClearsIt() {
        UploadPolicyActivity2 screen = openFromChat();
        aThirdDigitAfterALeadingZeroClearsTheShare(screen);
    }

    @Test
    public void lifePolicyAsksForTheCoverageType() {
        UploadPolicyActivity2 screen = openFromChat();
        ((ViewGroup) screen.findViewById(R.id.tag_layout_policy)).getChildAt(1).performClick();
        click(screen, R.id.rl_person_product_name);
        shadowOf(screen).receiveResult(next(screen), Activity.RESULT_OK, new Intent().putExtra("productName", "少儿重疾")
                .putExtra("productId", "").putExtra("companyname", "").putExtra("companyid", "")
                .putExtra("policytype", "").putExtra("isOther", true));
        click(screen, R.id.rl_person_company);
        clickRow(popup(), R.id.rv_policy_list, 3, R.id.tvName);
        confirm(screen);
        assertEquals("请选择保障类型", toast());
    }

    @Test
    public void carPolicyByHand() {
        UploadPolicyActivity2 screen = openFromChat();
        click(screen, R.id.tv_addpolicy_car);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_car_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_person_layout).getVisibility());
        confirm(screen);
        assertEquals("车牌号码未填写", toast());

        View root = screen.getWindow().getDecorView();
        type(root, R.id.et_addpolicy_carnum, "京A12345");
        click(screen, R.id.tvaddpolicy_bigcar);
        type(root, R.id.et_addpolicy_cartype, "大众帕萨特");
        type(root, R.id.et_addpolicy_year, "3");
        click(screen, R.id.rl_car_policy_type);
        Intent types = next(screen);
        List<CarType> chosen = new Gson().fromJson("[{\"name\":\"交强险\",\"value\":\"A\"},{\"name\":\"车损险\",\"value\":\"B\"}]",
                new TypeToken<ArrayList<CarType>>() { }.getType());
        shadowOf(screen).receiveResult(types, Activity.RESULT_OK, new Intent().putExtra("carInsTypeList", new ArrayList<>(chosen)));
        assertEquals("交强险\uff1b\n车损险", text(screen, R.id.tv_car_policy_type));
        confirm(screen);
        assertEquals("被保人姓名未填写", toast());

        type(root, R.id.et_addpolicy_insuredname, "张三");
        click(screen, R.id.tv_addpolicy_car_woman);
        click(screen, R.id.rl_car_company);
        clickRow(popup(), R.id.rv_policy_list, 2, R.id.tvName);
        assertEquals("平安人寿", text(screen, R.id.tv_car_company));
        type(root, R.id.et_addpolicy_premium, "4200");
        confirm(screen);
        JsonObject sent = JsonParser.parseString(sent(ApiPaths.addUserPolicyV12Path).body).getAsJsonObject();
        assertEquals("1", sent.get("type").getAsString());
        assertEquals("平安人寿", sent.getAsJsonObject("policyMsg").get("companyName").getAsString());
        assertEquals("4200", sent.getAsJsonObject("policyMsg").get("payAmount").getAsString());
        JsonObject car = sent.getAsJsonObject("carMsg");
        assertEquals("京A12345", car.get("licensePlates").getAsString());
        assertEquals("1", car.get("type").getAsString());
        assertEquals("A,B", car.get("carInsType").getAsString());
        assertEquals("0", sent.getAsJsonObject("insuredMsg").get("gender").getAsString());
        waitFor(() -> "操作成功".equals(toast()));
    }
}
