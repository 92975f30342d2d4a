package com.velvavex.agent.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.InsuranceOptimizationActivity;
import com.velvavex.agent.activity.InsuranceOptimizationNewActivity;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

public class InsuranceOptimizationTest extends ProductTestBase {

    static String goods(int n) {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            list.append(i == 1 ? "" : ",").append("{\"goodsName\":\"精选").append(i).append("\",\"detailUrl\":\"http://127.0.0.1:1/goods/")
                    .append(i).append("\",\"companyName\":\"示例人寿\",\"insuredAgeRound\":\"0-60岁\",\"prompt\":\"保障全面\",\"riskName\":\"重疾险\"}");
        }
        return ark("{\"premiumGoodsList\":[" + list + "]}");
    }

    static TextView tag(android.app.Activity root, int layout, int index) {
        return ((ViewGroup) root.findViewById(layout)).getChildAt(index).findViewById(R.id.tag_textview);
    }

    @Test
    public void premiumGoodsListByTypeAndOpensAProduct() {
        answer(ApiPaths.getPremiumGoodsPath, goods(10));
        InsuranceOptimizationNewActivity a = open(InsuranceOptimizationNewActivity.class, launched(InsuranceOptimizationNewActivity::start));
        ListView list = a.findViewById(R.id.products_list);
        waitFor(() -> count(list) == 10);
        assertEquals("{\"pageNum\":0,\"pageSize\":10}", sent(ApiPaths.getPremiumGoodsPath).body);
        int h = list.getHeaderViewsCount();
        View first = row(list, h);
        assertEquals("精选1", text(first, R.id.tv_name));
        assertEquals("承保年龄：0-60岁", text(first, R.id.tv_tag));
        tap(list, h + 1);
        Intent product = next(a);
        assertEquals(BrowserActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/goods/2", ((BrowserParamEntity) product.getSerializableExtra("param")).getUrl());

        // A full page leaves more to load, for the chosen type.
        a.findViewById(R.id.severe_illness_1).performClick();
        waitFor(() -> requests(ApiPaths.getPremiumGoodsPath).size() == 2);
        // its answer replaces the list with the same ten rows: it must be in before the next page
        // is asked for (and the stand-in answers three), or it would replace the appended page
        waitForAnswers();
        assertEquals("{\"condition\":\"MAJOR_DISEASE\",\"pageNum\":0,\"pageSize\":10}", requests(ApiPaths.getPremiumGoodsPath).get(1).body);
        answer(ApiPaths.getPremiumGoodsPath, goods(3));
        a.onLoadMore();
        waitFor(() -> count(list) == 13);
        assertEquals("{\"condition\":\"MAJOR_DISEASE\",\"pageNum\":1,\"pageSize\":10}", requests(ApiPaths.getPremiumGoodsPath).get(2).body);

        answer(ApiPaths.getPremiumGoodsPath, "{\"code\":\"5000\",\"msg\":\"error\"}");
        a.findViewById(R.id.accident_1).performClick();
        waitFor(() -> requests(ApiPaths.getPremiumGoodsPath).size() == 4);
        waitForAnswers();
        assertEquals(13, count(list));
    }

    static final String TAGS = ok("{\"peopleGroup\":[{\"id\":\"1\",\"name\":\"成人\"},{\"id\":\"2\",\"name\":\"少儿\"}],"
            + "\"type\":[{\"id\":\"10\",\"name\":\"重疾险\",\"childList\":[{\"id\":\"11\",\"name\":\"终身重疾\"},{\"id\":\"12\",\"name\":\"定期重疾\"}]},"
            + "{\"id\":\"20\",\"name\":\"医疗险\",\"childList\":[{\"id\":\"21\",\"name\":\"百万医疗\"}]}],"
            + "\"feature\":[{\"id\":\"f1\",\"name\":\"可返还\"},{\"id\":\"f2\",\"name\":\"多次赔付\"}]}");

    static final String PRODUCTS = okList("[{\"id\":\"D1\",\"productId\":\"P1\",\"productName\":\"安心重疾\",\"productType\":0,\"companyName\":\"示例人寿\"},"
            + "{\"id\":\"D2\",\"productId\":\"E1\",\"productName\":\"百万医疗\",\"productType\":1}]");

    @Test
    public void optimizationFiltersByTypeFeatureAndPeopleGroup() {
        answer(ApiPaths.getAttachInfoForAppPath, "{\"status\":1,\"channel\":\"\"}");
        answer(ApiPaths.queryTagFilterPath, TAGS);
        answer(ApiPaths.listBriefProductsV2Path, PRODUCTS);
        InsuranceOptimizationActivity a = open(InsuranceOptimizationActivity.class);
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> count(list) == 2 && ((ViewGroup) a.findViewById(R.id.wordWrapLayout)).getChildCount() == 2);
        assertEquals("peopleGroupId=1", sent(ApiPaths.listBriefProductsV2Path).query);
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_insuranceoptimization_guwen).getVisibility());
        int h = list.getHeaderViewsCount();
        assertEquals("安心重疾", text(row(list, h), R.id.product_name_textview));
        tap(list, h);
        assertEquals(ProductDetailPageActivity.class.getName(), started(a));
        assertEquals("productId=P1", sent(ApiPaths.getConsultInfoPath).query);
        tap(list, h + 1);
        assertEquals(ExplosionDetailActivity.class.getName(), started(a));

        // The whole first type, then one child of the second type, with a feature.
        a.findViewById(R.id.xianzhong_ll).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.select_layout).getVisibility());
        assertEquals("重疾险", text(a, R.id.xianzhong_textview));
        assertEquals("2", text(a, R.id.xianzhong_count_textview));
        a.findViewById(R.id.ok_textview).performClick();
        waitFor(() -> requests(ApiPaths.listBriefProductsV2Path).size() == 2);
        assertTrue(has(requests(ApiPaths.listBriefProductsV2Path).get(1).query, "typeIds=10", "peopleGroupId=1"));

        a.findViewById(R.id.xianzhong_ll).performClick();
        tag(a, R.id.first_tag_layout1, 1).performClick();
        tag(a, R.id.wordWrapLayout, 0).performClick();
        assertEquals("1", text(a, R.id.xianzhong_count_textview));
        a.findViewById(R.id.tese_ll).performClick();
        tag(a, R.id.wordWrapLayout1, 1).performClick();
        assertEquals("1", text(a, R.id.tese_count_textview));
        a.findViewById(R.id.ok_textview).performClick();
        waitFor(() -> requests(ApiPaths.listBriefProductsV2Path).size() == 3);
        assertTrue(has(requests(ApiPaths.listBriefProductsV2Path).get(2).query, "typeIds=21", "featureIds=f2", "peopleGroupId=1"));

        // Tapping the chosen people group again clears it, and reloads at once.
        tag(a, R.id.people_group_layout, 0).performClick();
        waitFor(() -> requests(ApiPaths.listBriefProductsV2Path).size() == 4);
        assertTrue(has(requests(ApiPaths.listBriefProductsV2Path).get(3).query, "peopleGroupId=0"));

        a.findViewById(R.id.tese_ll).performClick();
        a.findViewById(R.id.clear).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.tese_count_textview).getVisibility());
        // the earlier lists must be in first, or one of them could fill the list after the empty one
        waitForAnswers();
        answer(ApiPaths.listBriefProductsV2Path, okList("[]"));
        a.findViewById(R.id.ok_textview).performClick();
        waitFor(() -> a.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void typeTabOpensWhenTheFiltersCouldNotLoad() {
        answer(ApiPaths.getAttachInfoForAppPath, "{\"status\":1,\"channel\":\"\"}");
        answer(ApiPaths.queryTagFilterPath, "x", 500);
        InsuranceOptimizationActivity a = open(InsuranceOptimizationActivity.class);
        waitFor(() -> !requests(ApiPaths.queryTagFilterPath).isEmpty());
        waitForAnswers();
        a.findViewById(R.id.xianzhong_ll).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.select_layout).getVisibility());
    }
}
