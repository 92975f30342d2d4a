package com.velvavex.agent.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.InsuranceProductAnalysisActivity;
import com.velvavex.agent.activity.InsuranceProductAnalysisActivity1;
import com.velvavex.agent.activity.InsuranceProductAnalysisListPageActivity;
import com.velvavex.agent.activity.InsuranceProductAnalysisListPageActivity1;
import com.velvavex.agent.activity.InsuranceProductAnalysisSearchActivity;
import com.velvavex.agent.activity.InsuranceProductAnalysisSearchActivity1;
import com.velvavex.agent.activity.InsuranceProductAnalysisSubmitFinishActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.MyAnalysisRecordActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

public class ProductAnalysisTest extends ProductTestBase {

    static String report(int i) {
        return "{\"id\":\"R" + i + "\",\"type\":0,\"score\":\"" + (80 + i) + "\",\"userProductName\":\"产品" + i + "\","
                + "\"userCompanyName\":\"示例人寿\",\"evaluateUrl\":\"http://127.0.0.1:1/report/R" + i + "\"}";
    }

    static String page(int from, int to, int total, boolean last) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i <= to; i++) {
            list.append(i == from ? "" : ",").append(report(i));
        }
        return ok("{\"list\":[" + list + "],\"totalRow\":" + total + ",\"lastPage\":" + last + "}");
    }

    static String browsed(android.app.Activity a) {
        Intent intent = next(a);
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        return ((BrowserParamEntity) intent.getSerializableExtra("param")).getUrl();
    }

    @Test
    public void reportListShowsReportsWithTheRecommendationsAmongThem() {
        answer(ApiPaths.pageProductEvaluatePath, page(1, 4, 4, false));
        answer(ApiPaths.pageRecommendedEvaluatePath, page(11, 14, 6, true));
        InsuranceProductAnalysisListPageActivity1 a = open(InsuranceProductAnalysisListPageActivity1.class,
                launched(InsuranceProductAnalysisListPageActivity1::start));
        ListView list = a.findViewById(R.id.lv_analysis_listview);
        waitFor(() -> count(list) == 5);
        assertTrue(has(sent(ApiPaths.pageProductEvaluatePath).query, "category=", "pageNo=1"));
        int h = list.getHeaderViewsCount();
        assertEquals("产品1", text(row(list, h), R.id.tv_analysis_item_productname));
        View recommend = row(list, h + 3);
        assertEquals(View.VISIBLE, recommend.findViewById(R.id.recommend_layout).getVisibility());
        assertEquals("产品12", text(recommend, R.id.tv_analysis_recommend_productname2));
        assertEquals("产品4", text(row(list, h + 4), R.id.tv_analysis_item_productname));

        tap(list, h);
        assertEquals("http://127.0.0.1:1/report/R1", browsed(a));
        recommend.findViewById(R.id.rl_analysis_recommend1).performClick();
        assertEquals("http://127.0.0.1:1/report/R11", browsed(a));
        // The last recommendation page was reached, so "换一批" starts again at page 1.
        recommend.findViewById(R.id.change).performClick();
        waitFor(() -> requests(ApiPaths.pageRecommendedEvaluatePath).size() == 2);
        assertEquals("pageNo=1", requests(ApiPaths.pageRecommendedEvaluatePath).get(1).query);

        answer(ApiPaths.pageProductEvaluatePath, page(5, 5, 1, true));
        a.findViewById(R.id.health1).performClick();
        waitFor(() -> count(list) == 2);
        assertTrue(has(requests(ApiPaths.pageProductEvaluatePath).get(1).query, "category=1", "pageNo=1"));
        assertEquals("产品5", text(row(list, h), R.id.tv_analysis_item_productname));

        a.findViewById(R.id.search_layout).performClick();
        assertEquals(InsuranceProductAnalysisSearchActivity1.class.getName(), started(a));
        a.findViewById(R.id.img_analysis_attention).performClick();
        assertEquals(LoginActivity.class.getName(), started(a));
    }

    @Test
    public void reportListShowsTheServersMessageWhenItRefuses() {
        answer(ApiPaths.pageProductEvaluatePath, "{\"status\":0,\"message\":\"暂无数据\"}");
        answer(ApiPaths.getProductEvaluateShareInfoPath, ok("{\"url\":\"http://127.0.0.1:1/share\",\"shareTitle\":\"测评\"}"));
        InsuranceProductAnalysisListPageActivity1 a = open(InsuranceProductAnalysisListPageActivity1.class,
                launched(InsuranceProductAnalysisListPageActivity1::start));
        waitFor(() -> "暂无数据".equals(toast()));
        assertEquals(0, count(a.findViewById(R.id.lv_analysis_listview)));
        assertTrue(requests(ApiPaths.pageRecommendedEvaluatePath).isEmpty());
    }

    @Test
    public void searchFindsReportsAndOffersToSubmitTheProduct() {
        answer(ApiPaths.searchProductEvaluatePath, ok("{\"list\":[{\"id\":\"R1\",\"userProductName\":\"安心重疾2024\","
                + "\"evaluateUrl\":\"http://127.0.0.1:1/report/R1\"}],\"totalRow\":1,\"lastPage\":true}"));
        InsuranceProductAnalysisSearchActivity1 s = open(InsuranceProductAnalysisSearchActivity1.class,
                launched(InsuranceProductAnalysisSearchActivity1::start));
        ListView list = s.findViewById(R.id.listview);
        EditText input = s.findViewById(R.id.search_edittext);
        input.setText("安心");
        waitFor(() -> list.getVisibility() == View.VISIBLE && count(list) == 1);
        assertTrue(has(sent(ApiPaths.searchProductEvaluatePath).query, "keyword=%E5%AE%89%E5%BF%83", "pageNo=1"));
        assertEquals("安心重疾2024", text(row(list, list.getHeaderViewsCount()), R.id.product_name));
        tap(list, list.getHeaderViewsCount());
        assertEquals("http://127.0.0.1:1/report/R1", browsed(s));

        answer(ApiPaths.searchProductEvaluatePath, ok("{\"list\":[],\"totalRow\":0,\"lastPage\":true}"));
        input.setText("康宁");
        waitFor(() -> s.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        s.findViewById(R.id.tv_search_commit).performClick();
        assertEquals(LoginActivity.class.getName(), started(s));
        login();
        s.findViewById(R.id.no_data_layout).performClick();
        Intent submit = next(s);
        assertEquals(InsuranceProductAnalysisActivity1.class.getName(), submit.getComponent().getClassName());
        assertEquals("康宁", submit.getStringExtra("keyword"));
    }

    @Test
    public void submittingAProductShowsTheSuccessPopupOrTheServersMessage() {
        login();
        answer(ApiPaths.pageRecommendedEvaluatePath, page(1, 2, 2, true));
        InsuranceProductAnalysisActivity1 a = open(InsuranceProductAnalysisActivity1.class,
                launched(c -> InsuranceProductAnalysisActivity1.startWithKeyword(c, "康宁终身")));
        ListView list = a.findViewById(R.id.lv_commit_product_listview);
        waitFor(() -> count(list) == 2);
        View commit = a.findViewById(R.id.tv_commit_product_commit);
        assertTrue(commit.isEnabled());
        ((EditText) a.findViewById(R.id.et_commit_product_companyname)).setText("示例人寿");

        answer(ApiPaths.submitProductEvaluatePath, "{\"status\":0,\"message\":\"今日提交次数已用完\"}");
        commit.performClick();
        waitFor(() -> "今日提交次数已用完".equals(toast()));
        assertTrue(has(sent(ApiPaths.submitProductEvaluatePath).body, "companyName=%E7%A4%BA%E4%BE%8B%E4%BA%BA%E5%AF%BF",
                "productName=%E5%BA%B7%E5%AE%81%E7%BB%88%E8%BA%AB"));

        answer(ApiPaths.submitProductEvaluatePath, ok("\"ok\""));
        commit.performClick();
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_pop_success_analysis).performClick();
        assertEquals(InsuranceProductAnalysisListPageActivity1.class.getName(), started(a));

        ((EditText) a.findViewById(R.id.et_commit_product_productname)).setText("");
        assertFalse(commit.isEnabled());
    }

    @Test
    public void searchingAProductNameOnTheSubmitScreenShowsTheMatchingProducts() {
        answer(ApiPaths.getProductListByTldevaluatePath, okList("[{\"id\":\"M1\",\"productName\":\"康宁终身2024\"},"
                + "{\"id\":\"M2\",\"productName\":\"康宁终身少儿版\"}]"));
        InsuranceProductAnalysisActivity1 a = open(InsuranceProductAnalysisActivity1.class,
                launched(c -> InsuranceProductAnalysisActivity1.startWithKeyword(c, "康宁")));
        EditText input = a.findViewById(R.id.et_commit_product_productname);
        // the keyboard's action key sends the action the input asks for
        EditorInfo info = new EditorInfo();
        input.onCreateInputConnection(info).performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
        waitFor(() -> showsText(a.getWindow().getDecorView(), "康宁终身少儿版"));
        assertEquals("keyword=%E5%BA%B7%E5%AE%81", sent(ApiPaths.getProductListByTldevaluatePath).query);
        assertTrue(showsText(a.getWindow().getDecorView(), "康宁终身2024"));
    }

    @Test
    public void theOlderReportScreensLeadFromListToSearchToSubmitAndBack() {
        login();
        answer(ApiPaths.pageProductEvaluatePath, page(1, 3, 3, true));
        answer(ApiPaths.pageRecommendedEvaluatePath, page(11, 12, 2, true));
        InsuranceProductAnalysisListPageActivity a = open(InsuranceProductAnalysisListPageActivity.class,
                launched(InsuranceProductAnalysisListPageActivity::start));
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> count(list) == 4);
        assertEquals("产品2", text(row(list, list.getHeaderViewsCount() + 1), R.id.user_productname_textview));
        a.findViewById(R.id.search_layout).performClick();
        Intent search = next(a);
        assertEquals(InsuranceProductAnalysisSearchActivity.class.getName(), search.getComponent().getClassName());

        answer(ApiPaths.searchProductEvaluatePath, ok("{\"list\":[],\"totalRow\":0,\"lastPage\":true}"));
        InsuranceProductAnalysisSearchActivity s = open(InsuranceProductAnalysisSearchActivity.class, search);
        ((EditText) s.findViewById(R.id.search_edittext)).setText("少儿");
        waitFor(() -> s.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        s.findViewById(R.id.no_data_layout).performClick();
        Intent submit = next(s);
        assertEquals(InsuranceProductAnalysisActivity.class.getName(), submit.getComponent().getClassName());

        InsuranceProductAnalysisActivity p = open(InsuranceProductAnalysisActivity.class, submit);
        assertEquals("少儿", ((EditText) p.findViewById(R.id.product_name)).getText().toString());
        answer(ApiPaths.submitProductEvaluatePath, ok("\"ok\""));
        p.findViewById(R.id.submit).performClick();
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        Intent finish = next(p);
        assertEquals(InsuranceProductAnalysisSubmitFinishActivity.class.getName(), finish.getComponent().getClassName());
        InsuranceProductAnalysisSubmitFinishActivity f = open(InsuranceProductAnalysisSubmitFinishActivity.class, finish);
        f.findViewById(R.id.to_more).performClick();
        assertEquals(InsuranceProductAnalysisListPageActivity.class.getName(), started(f));
    }

    @Test
    public void theOlderSubmitScreenLeftEmptyFromSearchCannotSubmitItsPrompt() {
        login();
        InsuranceProductAnalysisActivity p = open(InsuranceProductAnalysisActivity.class,
                launched(c -> InsuranceProductAnalysisActivity.startWithKeyword(c, "")));
        p.findViewById(R.id.back_text1).performClick();
        assertEquals("", ((EditText) p.findViewById(R.id.product_name)).getText().toString());
        assertFalse(p.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void myAnalysisRecordsOpenOnlyFinishedReports() {
        login();
        answer(ApiPaths.getOwnEvaluateListPath, okList("[{\"status\":1,\"statusCn\":\"已完成\",\"userProductName\":\"安心重疾\","
                + "\"evaluateUrl\":\"http://127.0.0.1:1/report/R1\",\"shareTitle\":\"安心重疾测评\"},"
                + "{\"status\":2,\"statusCn\":\"分析中\",\"userProductName\":\"康宁终身\"},"
                + "{\"status\":4,\"statusCn\":\"已作废\",\"userProductName\":\"xx\"}]"));
        MyAnalysisRecordActivity a = open(MyAnalysisRecordActivity.class, launched(MyAnalysisRecordActivity::start));
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> count(list) == 3);
        assertEquals("我的分析记录", title(a));
        assertEquals("分析中", text(row(list, 1), R.id.status));
        tap(list, 0);
        assertEquals("http://127.0.0.1:1/report/R1", browsed(a));
        tap(list, 1);
        assertEquals("您提交的产品还没有出分析报告，请耐心等待", toast());
        tap(list, 2);
        assertEquals("产品名称无效，已作废", toast());

        answer(ApiPaths.getOwnEvaluateListPath, okList("[]"));
        MyAnalysisRecordActivity empty = open(MyAnalysisRecordActivity.class, launched(MyAnalysisRecordActivity::start));
        waitFor(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }
}
