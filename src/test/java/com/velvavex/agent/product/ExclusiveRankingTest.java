package com.velvavex.agent.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ExclusiveRankingActivity;
import com.velvavex.agent.activity.ExclusiveSalesActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.entity.SendExclusiveSalesEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

public class ExclusiveRankingTest extends ProductTestBase {

    static String group(String title, boolean recommended, String type, String... names) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            list.append(i == 0 ? "" : ",").append("{\"id\":\"").append(type).append(i).append("\",\"factorName\":\"").append(names[i])
                    .append("\",\"factorType\":\"").append(type).append("\",\"pageType\":\"1\",\"sequence\":").append(i).append("}");
        }
        return "{\"title\":\"" + title + "\",\"recommended\":" + recommended + ",\"list\":[" + list + "]}";
    }

    static final String FACTORS = ark("[" + group("年龄", true, "age", "0-17岁", "18-40岁", "41-60岁") + ","
            + group("个人年收入", false, "income", "10万以下", "10-30万", "30万以上") + ","
            + group("家庭年收入", false, "family", "20万以下", "20-50万", "50万以上") + ","
            + group("性别", false, "sex", "男", "女") + "]");

    static TextView tag(ExclusiveSalesActivity a, int layout, int index) {
        return ((ViewGroup) a.findViewById(layout)).getChildAt(index).findViewById(R.id.tag_textview);
    }

    static JsonArray sentConditions() {
        JsonObject body = JsonParser.parseString(sent(ApiPaths.saveRankPersonalDetailPath).body).getAsJsonObject();
        return body.getAsJsonArray("condition");
    }

    @Test
    public void pickingTheFactorsSavesThemAndOpensTheRanking() {
        login();
        answer(ApiPaths.getRankFactorPath, FACTORS);
        ExclusiveSalesActivity a = open(ExclusiveSalesActivity.class, launched(ExclusiveSalesActivity::start));
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.wordWrapLayout_sex)).getChildCount() == 2);
        assertEquals("专属热销榜", title(a));
        assertEquals("性别", text(a, R.id.tv_title_sex));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_age).getVisibility());
        assertEquals("18-40岁", tag(a, R.id.wordWrapLayout, 1).getText().toString());

        tag(a, R.id.wordWrapLayout, 1).performClick();
        tag(a, R.id.wordWrapLayout_shouru, 1).performClick();
        tag(a, R.id.wordWrapLayout_jiatingshouru, 2).performClick();
        tag(a, R.id.wordWrapLayout_sex, 1).performClick();
        answer(ApiPaths.saveRankPersonalDetailPath, ark("[]"));
        a.findViewById(R.id.rl_send).performClick();
        JsonArray conditions = sentConditions();
        assertEquals(4, conditions.size());
        assertEquals("18-40岁", conditions.get(0).getAsJsonObject().get("factorName").getAsString());
        assertEquals("family2", conditions.get(2).getAsJsonObject().get("id").getAsString());
        assertEquals("女", conditions.get(3).getAsJsonObject().get("factorName").getAsString());
        waitFor(a::isFinishing);
        Intent ranking = next(a);
        assertEquals(ExclusiveRankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals(4, ((SendExclusiveSalesEntity) ranking.getSerializableExtra("sendExclusiveSalesEntity")).getCondition().size());
    }

    @Test
    public void familyIncomeBelowTheIncomeIsNotTaken() {
        login();
        answer(ApiPaths.getRankFactorPath, FACTORS);
        ExclusiveSalesActivity a = open(ExclusiveSalesActivity.class, launched(ExclusiveSalesActivity::start));
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.wordWrapLayout_sex)).getChildCount() == 2);
        tag(a, R.id.wordWrapLayout_shouru, 2).performClick();
        tag(a, R.id.wordWrapLayout_jiatingshouru, 0).performClick();
        // An income above the chosen family income drops that family income.
        tag(a, R.id.wordWrapLayout_shouru, 1).performClick();
        tag(a, R.id.wordWrapLayout_jiatingshouru, 2).performClick();
        tag(a, R.id.wordWrapLayout_shouru, 2).performClick();
        answer(ApiPaths.saveRankPersonalDetailPath, "{\"code\":\"5000\",\"msg\":\"fail\"}");
        a.findViewById(R.id.rl_send).performClick();
        JsonArray conditions = sentConditions();
        assertEquals(2, conditions.size());
        assertEquals("income2", conditions.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("family2", conditions.get(1).getAsJsonObject().get("id").getAsString());
        settle(300);
        assertFalse(a.isFinishing());
    }

    @Test
    public void rankingShowsEachCategoryAndOpensAProduct() {
        String goods1 = "[{\"goodsName\":\"安心重疾\",\"detailUrl\":\"http://127.0.0.1:1/g1\",\"companyShortName\":\"示例人寿\","
                + "\"fee\":\"3200\",\"score\":4.5,\"planRankList\":[\"计划一\"]}]";
        String goods2 = "[{\"goodsName\":\"定期寿险\",\"detailUrl\":\"http://127.0.0.1:1/g2\",\"fee\":\"800\",\"score\":4.0,\"planRankList\":[]},"
                + "{\"goodsName\":\"终身寿险\",\"detailUrl\":\"http://127.0.0.1:1/g3\",\"fee\":\"5000\",\"score\":3.5,\"planRankList\":[]}]";
        answer(ApiPaths.getRankChoiceDetailPath, ark("{\"title\":\"专属榜单\",\"prompt\":\"为18-40岁的你\",\"updateTime\":\"2024-05-01更新\","
                + "\"riskRankList\":[{\"categoryName\":\"重疾险\",\"goodsRankList\":" + goods1 + "},"
                + "{\"categoryName\":\"寿险\",\"goodsRankList\":" + goods2 + "}]}"));
        SendExclusiveSalesEntity condition = new SendExclusiveSalesEntity();
        condition.setCondition(new java.util.ArrayList<>());
        ExclusiveRankingActivity a = open(ExclusiveRankingActivity.class, launched(c -> ExclusiveRankingActivity.start(c, condition)));
        ListView list = a.findViewById(R.id.products_list);
        waitFor(() -> count(list) == 1);
        assertEquals("{\"condition\":[]}", sent(ApiPaths.getRankChoiceDetailPath).body);
        View head = null;
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            head = v.findViewById(R.id.life_insurance) != null ? v : head;
        }
        assertEquals("专属榜单", text(head, R.id.tv_title));
        assertEquals("寿险", text(head, R.id.life_insurance));
        assertEquals(View.GONE, head.findViewById(R.id.rl_medical_treatment).getVisibility());
        int h = list.getHeaderViewsCount();
        assertEquals("安心重疾", text(row(list, h), R.id.tv_name));

        head.findViewById(R.id.life_insurance).performClick();
        assertEquals(2, count(list));
        assertEquals("终身寿险", text(row(list, h + 1), R.id.tv_name));
        tap(list, h + 1);
        assertEquals(LoginActivity.class.getName(), started(a));
        login();
        tap(list, h + 1);
        Intent product = next(a);
        assertEquals(BrowserActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/g3",
                ((com.velvavex.agent.entity.BrowserParamEntity) product.getSerializableExtra("param")).getUrl());
        a.findViewById(R.id.tv_only).performClick();
        assertEquals(ExclusiveSalesActivity.class.getName(), started(a));
    }
}
