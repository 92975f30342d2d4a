package com.velvavex.agent.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.DuestionsAndAnswersActivity;
import com.velvavex.agent.activity.DuestionsAndAnswersDetailActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.ProductDuestionsAndAnswersActivity;
import com.velvavex.agent.activity.PutQuestionsActivity;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuestionsTest extends MediaTestBase {

    static final String QUESTIONS = okList("[{\"id\":1,\"type\":0,\"question\":\"这款产品等待期多久？\",\"answer\":\"90天\",\"productName\":\"安心重疾险2024版升级款\"},"
            + "{\"id\":2,\"type\":2,\"question\":\"什么是现金价值？\",\"answer\":\"退保时可退的钱\",\"shareUrl\":\"http://127.0.0.1/qa/2\"}]");

    static DuestionsAndAnswersEntity question(String json) {
        return new Gson().fromJson(json, DuestionsAndAnswersEntity.class);
    }

    @Test
    public void questionListSwitchesCategoriesSortsAndPages() {
        answer(ApiPaths.listProductQaPath, QUESTIONS);
        DuestionsAndAnswersActivity list = open(DuestionsAndAnswersActivity.class, launched(DuestionsAndAnswersActivity::start));
        ListView rows = list.findViewById(R.id.listview);
        waitFor(() -> rows(rows).getCount() == 2);
        assertEquals("保险问答", title(list));
        assertEquals("{category=3, limit=0, offset=0, sortType=2147483647}", form(sent(ApiPaths.listProductQaPath).query).toString());
        View first = row(rows, 0);
        assertEquals("Q:\t这款产品等待期多久？", text(first, R.id.tv_question));
        assertEquals("产品相关\t|\t", text(first, R.id.qa_type));
        assertEquals("安心重疾险202...", text(first, R.id.qa_product_name));
        assertEquals("保险知识", text(row(rows, 1), R.id.qa_type));
        // In 全部 each row has its category tag: a product's opens its questions, 保险知识 switches category.
        row(rows, 0).findViewById(R.id.tag_layout).performClick();
        assertEquals(ProductDuestionsAndAnswersActivity.class.getName(), next(list).getComponent().getClassName());
        assertEquals("{category=2, limit=10, offset=0, sortType=2147483647}", form(sentBy(ApiPaths.listProductQaPath,
                () -> row(rows, 1).findViewById(R.id.tag_layout).performClick()).query).toString());
        settle(200);
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.tag_layout).getVisibility());

        assertEquals("{category=1, limit=10, offset=0, sortType=2147483647}", form(sentBy(ApiPaths.listProductQaPath,
                () -> list.findViewById(R.id.btn_claims_related).performClick()).query).toString());
        assertEquals("{category=1, limit=10, offset=0, sortType=1}", form(sentBy(ApiPaths.listProductQaPath,
                () -> list.findViewById(R.id.btn_newest).performClick()).query).toString());
        settle(200);
        assertEquals("{category=1, limit=10, offset=2, sortType=1}", form(sentBy(ApiPaths.listProductQaPath, list::onLoadMore).query).toString());
        waitFor(() -> rows(rows).getCount() == 4);
        // The detail screen's "more" row of a knowledge question switches here to the knowledge category.
        assertEquals("{category=2, limit=10, offset=0, sortType=1}", form(sentBy(ApiPaths.listProductQaPath,
                () -> LocalBroadcastManager.getInstance(list).sendBroadcast(new Intent(DuestionsAndAnswersActivity.ACTION_TAD_SELECT))).query).toString());

        clickRow(rows, 1);
        Intent detail = next(list);
        assertEquals(DuestionsAndAnswersDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Integer.valueOf(2), ((DuestionsAndAnswersEntity) detail.getSerializableExtra("entity")).getId());
        list.findViewById(R.id.iv_put_questions).performClick();
        assertTrue(next(list).getComponent().getClassName().contains("Login"));
    }

    @Test
    public void sortingAfterMorePagesStartsFromTheFirstQuestion() {
        answer(ApiPaths.listProductQaPath, QUESTIONS);
        DuestionsAndAnswersActivity list = open(DuestionsAndAnswersActivity.class, launched(DuestionsAndAnswersActivity::start));
        ListView rows = list.findViewById(R.id.listview);
        waitFor(() -> rows(rows).getCount() == 2);
        list.onLoadMore();
        waitFor(() -> rows(rows).getCount() == 4);
        assertEquals("{category=3, limit=10, offset=0, sortType=0}", form(sentBy(ApiPaths.listProductQaPath,
                () -> list.findViewById(R.id.btn_hot).performClick()).query).toString());
    }

    @Test
    public void questionDetailShowsTheAnswerAndRelatedQuestions() {
        answer(ApiPaths.getQaDetailPath, ok("{\"question\":\"什么是现金价值？\",\"answer\":\"退保时可退的钱\",\"shareUrl\":\"http://127.0.0.1/qa/2\","
                + "\"relateQA\":[{\"id\":3,\"type\":2,\"question\":\"退保亏多少？\"}]}"));
        DuestionsAndAnswersEntity listed = question("{\"id\":2,\"type\":2,\"question\":\"什么是现金价值？\",\"shareUrl\":\"http://127.0.0.1/qa/2\"}");
        DuestionsAndAnswersDetailActivity detail = open(DuestionsAndAnswersDetailActivity.class,
                launched(ctx -> DuestionsAndAnswersDetailActivity.start(ctx, listed)));
        ListView rows = detail.findViewById(R.id.listview);
        waitFor(() -> rows(rows).getCount() == 1);
        assertEquals("id=2", sent(ApiPaths.getQaDetailPath).query);
        assertEquals("问答详情", title(detail));
        assertEquals("A:\t退保时可退的钱", text(detail, R.id.tv_answer));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_qa_related).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.product_name).getVisibility());
        assertEquals("查看更多保险知识问答", text(detail, R.id.text_more));

        bar(detail, R.id.title_right_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        detail.findViewById(R.id.iv_put_questions).performClick();
        assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());
        clickRow(rows, 0);
        Intent related = next(detail);
        assertEquals(Integer.valueOf(3), ((DuestionsAndAnswersEntity) related.getSerializableExtra("entity")).getId());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void productQuestionDetailLeadsToTheProductsQuestions() {
        login();
        answer(ApiPaths.getQaDetailPath, ok("{\"question\":\"等待期多久？\",\"answer\":\"90天\",\"relateQA\":[]}"));
        DuestionsAndAnswersEntity listed = question("{\"id\":1,\"type\":0,\"productName\":\"安心重疾险\"}");
        DuestionsAndAnswersDetailActivity detail = open(DuestionsAndAnswersDetailActivity.class,
                launched(ctx -> DuestionsAndAnswersDetailActivity.start(ctx, listed)));
        waitFor(() -> "查看更多该产品问答".equals(text(detail, R.id.text_more)));
        assertEquals("安心重疾险", text(detail, R.id.product_name));
        detail.findViewById(R.id.more_layout).performClick();
        assertEquals(ProductDuestionsAndAnswersActivity.class.getName(), next(detail).getComponent().getClassName());
        detail.findViewById(R.id.iv_put_questions).performClick();
        Intent ask = next(detail);
        assertEquals(PutQuestionsActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("安心重疾险", ((DuestionsAndAnswersEntity) ask.getSerializableExtra("entity")).getProductName());
    }

    @Test
    public void askingAQuestionNeedsTheTextAndForAProductQuestionItsProduct() {
        login();
        answer(ApiPaths.getQATypePath, okList("[{\"type\":0,\"typeName\":\"产品相关\"},{\"type\":1,\"typeName\":\"理赔相关\"},"
                + "{\"type\":2,\"typeName\":\"保险知识\"}]"));
        answer(ApiPaths.searchProductPath, okList("[{\"id\":\"P1\",\"productName\":\"安心重疾险\"},{\"id\":\"P2\",\"productName\":\"安心医疗险\"}]"));
        PutQuestionsActivity ask = open(PutQuestionsActivity.class, launched(ctx -> PutQuestionsActivity.launch(ctx, question("{\"type\":3}"))));
        waitFor(() -> "产品相关".equals(text(ask, R.id.tv_selected_question_type)));
        assertEquals("提问", title(ask));
        ask.findViewById(R.id.btn_submit).performClick();
        settle(100);
        assertTrue(requests(ApiPaths.generateQaPath).isEmpty());
        ((EditText) ask.findViewById(R.id.et_text)).setText("等待期内确诊能赔吗？");
        ask.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入产品名称", ShadowToast.getTextOfLatestToast());

        ((EditText) ask.findViewById(R.id.et_name)).setText("安心");
        assertEquals("{keyword=安心}", form(sent(ApiPaths.searchProductPath).query).toString());
        ListView products = ask.findViewById(R.id.product_attribute_listview);
        waitFor(() -> ask.findViewById(R.id.word_layout).getVisibility() == View.VISIBLE);
        row(products, 1).performClick();
        assertEquals("安心医疗险", ((EditText) ask.findViewById(R.id.et_name)).getText().toString());
        assertEquals(View.GONE, ask.findViewById(R.id.word_layout).getVisibility());
        assertEquals(1, requests(ApiPaths.searchProductPath).size());

        // 理赔相关 from the type wheel.
        ask.findViewById(R.id.tv_selected_question_type).performClick();
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.NumberPicker) shadowOf(wheel).getView()).setValue(1);
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "理赔相关".equals(text(ask, R.id.tv_selected_question_type)));
        answer(ApiPaths.generateQaPath, ok("\"ok\""));
        ask.findViewById(R.id.btn_submit).performClick();
        assertEquals("{content=等待期内确诊能赔吗？, productName=安心医疗险, type=1}", form(sent(ApiPaths.generateQaPath).body).toString());
        waitFor(ask::isFinishing);
        assertEquals("问题提交成功", ShadowToast.getTextOfLatestToast());
    }
}
