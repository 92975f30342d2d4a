package com.velvavex.agent.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.activity.ProductDuestionsAndAnswersActivity;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.service.api.ApiPaths;

import java.util.List;

import org.junit.Test;

import standin.StubServer;

public class ProductQaTest extends ProductTestBase {

    static String qa(int from, int to) {
        StringBuilder list = new StringBuilder();
        for (int i = from; i <= to; i++) {
            list.append(i == from ? "" : ",").append("{\"id\":\"Q").append(i).append("\",\"question\":\"问题").append(i)
                    .append("\",\"answer\":\"回答").append(i).append("\",\"updateTime\":\"2024-05-0").append(i % 10).append(" 10:00\"}");
        }
        return ok("{\"recommands\":4,\"bannerUrl\":\"http://127.0.0.1:1/banner.png\",\"resultList\":[" + list + "]}");
    }

    static DuestionsAndAnswersEntity product() {
        DuestionsAndAnswersEntity entity = new DuestionsAndAnswersEntity();
        entity.setProductId(7);
        entity.setProductName("安心重疾");
        entity.setProductType(0);
        return entity;
    }

    static StubServer.Request last(String path) {
        List<StubServer.Request> found = requests(path);
        return found.get(found.size() - 1);
    }

    @Test
    public void productQuestionsListByTabAndSortAndPageOn() {
        answer(ApiPaths.listProductQaPath, qa(1, 5));
        answer(ApiPaths.getIndividualDetail, ok("{\"id\":\"7\",\"url\":\"http://127.0.0.1:1/product/7\"}"));
        ProductDuestionsAndAnswersActivity a = open(ProductDuestionsAndAnswersActivity.class,
                launched(c -> ProductDuestionsAndAnswersActivity.launch(c, product(), 0)));
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> count(list) == 5);
        assertEquals("保险问答", title(a));
        assertTrue(has(sent(ApiPaths.listProductQaPath).query, "tabType=0", "productId=7", "pageSize=5", "offset=0"));
        assertTrue(has(sent(ApiPaths.getRelateQaPath).query, "productType=0", "productId=7"));
        assertEquals("Q:\t问题1", text(row(list, list.getHeaderViewsCount()), R.id.tv_question));
        assertEquals("安心重疾", text(a, R.id.tv_product_name));

        // A full page by popularity asks for the next by offset.
        a.findViewById(R.id.btn_hot_qa).performClick();
        waitFor(() -> has(last(ApiPaths.listProductQaPath).query, "sortType=0"));
        // its answer replaces the list with the same five rows: it must be in before the next page
        // is asked for (and the stand-in answers two more), or it would replace the appended page
        waitForAnswers();
        answer(ApiPaths.listProductQaPath, qa(6, 7));
        a.onLoadMore();
        waitFor(() -> count(list) == 7);
        assertTrue(has(last(ApiPaths.listProductQaPath).query, "sortType=0", "offset=5"));

        // By time, the next page starts before the last question's time.
        answer(ApiPaths.listProductQaPath, qa(1, 5));
        a.findViewById(R.id.btn_newest_qa).performClick();
        waitFor(() -> count(list) == 5);
        answer(ApiPaths.listProductQaPath, qa(6, 6));
        a.onLoadMore();
        waitFor(() -> count(list) == 6);
        assertTrue(has(last(ApiPaths.listProductQaPath).query, "sortType=1", "offset=0", "updateTime=2024-05-05+10%3A00"));

        a.findViewById(R.id.btn_claims_related).performClick();
        waitFor(() -> has(last(ApiPaths.listProductQaPath).query, "tabType=1"));

        a.findViewById(R.id.iv_put_questions).performClick();
        assertEquals(MsgCodeLoginActivity.class.getName(), started(a));

        android.view.View header = null;
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            android.view.View v = list.getAdapter().getView(i, null, list);
            header = v.findViewById(R.id.btn_all) != null ? v : header;
        }
        header.performClick();
        Intent detail = next(a);
        assertEquals(ProductDetailPageActivity.class.getName(), detail.getComponent().getClassName());
        ProductDetailEntity entity = (ProductDetailEntity) detail.getSerializableExtra("entity");
        assertEquals("7", entity.getProductId());
        assertEquals("http://127.0.0.1:1/product/7", entity.getUrl());
    }

    @Test
    public void relatedProductsWithMoreThanThreeQuestionsKeepTheScreenOpen() {
        String questions = "[{\"id\":\"1\",\"question\":\"问一\"},{\"id\":\"2\",\"question\":\"问二\"},"
                + "{\"id\":\"3\",\"question\":\"问三\"},{\"id\":\"4\",\"question\":\"问四\"}]";
        answer(ApiPaths.getRelateQaPath, okList("[{\"productId\":\"8\",\"productName\":\"康宁终身\",\"questions\":" + questions + "},"
                + "{\"productId\":\"9\",\"productName\":\"百万医疗\",\"questions\":" + questions + "}]"));
        ProductDuestionsAndAnswersActivity a = open(ProductDuestionsAndAnswersActivity.class,
                launched(c -> ProductDuestionsAndAnswersActivity.launch(c, product(), 3)));
        // the answer fills three question rows per product, below the questions; a fourth question is not shown
        waitForAnswers();
        assertEquals(1, requests(ApiPaths.getRelateQaPath).size());
        assertEquals("保险问答", title(a));
        ListView list = a.findViewById(R.id.listview);
        StringBuilder shown = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            shown.append(visibleTexts(row(list, i))).append(' ');
        }
        assertTrue(shown.toString(), shown.toString().contains("康宁终身 Q:\t问一 Q:\t问二 Q:\t问三 百万医疗 Q:\t问一"));
        assertFalse(shown.toString().contains("问四"));
    }

    @Test
    public void productQuestionsSayWhenThereAreNone() {
        answer(ApiPaths.listProductQaPath, ok("{\"recommands\":0,\"resultList\":[]}"));
        ProductDuestionsAndAnswersActivity a = open(ProductDuestionsAndAnswersActivity.class,
                launched(c -> ProductDuestionsAndAnswersActivity.launch(c, product(), 3)));
        waitFor(() -> "没有相关数据".equals(toast()));
        assertEquals(0, count(a.findViewById(R.id.listview)));
        answer(ApiPaths.listProductQaPath, "x", 500);
        a.findViewById(R.id.btn_all).performClick();
        waitFor(() -> "加载失败，请检查网络".equals(toast()));
    }
}
