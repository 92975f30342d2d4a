package com.velvavex.agent.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.InsuranceNewListActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

/** A category list of the insurance collection (the discovery tab's and the home page's tiles). */
public class InsuranceNewListTest extends ServerTestBase {

    @Test
    public void aCategoryListsItsProductsAndPagesOn() {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"id\":\"m").append(i).append("\",\"goodsName\":\"医疗险").append(i)
                    .append("\",\"risk\":\"MEDICAL\",\"fee\":\"").append(100 + i).append("\",\"detailUrl\":\"http://127.0.0.1/m").append(i).append("\"}");
        }
        answer(ApiPaths.queryMedicalCollectionPath, ark("[" + page + "]"));
        InsuranceNewListActivity list = open(InsuranceNewListActivity.class,
                launched(ctx -> InsuranceNewListActivity.open(ctx, "医疗")));
        assertEquals("医疗", title(list));
        ListView rows = list.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter().getCount() == 10 + 2);
        assertTrue(sent(ApiPaths.queryMedicalCollectionPath).body.contains("\"pageNum\":0"));
        assertEquals("医疗险0", text(rows.getAdapter().getView(1, null, rows), R.id.tv_name));
        // a product needs a login
        rows.performItemClick(null, 1, 0);
        assertEquals("com.velvavex.agent.activity.MsgCodeLoginActivity", nextName(list));
        login();
        rows.performItemClick(null, 1, 0);
        assertEquals("com.velvavex.agent.activity.BrowserActivity", nextName(list));

        // the footer asks the next page, which is the last when short
        answer(ApiPaths.queryMedicalCollectionPath, ark("[{\"id\":\"m10\",\"goodsName\":\"医疗险10\",\"risk\":\"MEDICAL\"}]"));
        rows.getAdapter().getView(11, null, rows).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 11 + 2);
        assertTrue(sent(ApiPaths.queryMedicalCollectionPath).body.contains("\"pageNum\":1"));
    }

    @Test
    public void anEmptyOrFailedCategorySaysThereIsNothing() {
        answer(ApiPaths.queryLifeCollectionPath, "{}", 500);
        InsuranceNewListActivity list = open(InsuranceNewListActivity.class,
                launched(ctx -> InsuranceNewListActivity.start(ctx, "寿险")));
        waitFor(() -> list.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.listview).getVisibility());
        assertEquals(1, requests(ApiPaths.queryLifeCollectionPath).size());
    }

    @Test
    public void aNextPageThatFailedIsAskedAgain() {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"id\":\"m").append(i).append("\",\"goodsName\":\"医疗险").append(i).append("\",\"risk\":\"MEDICAL\"}");
        }
        answer(ApiPaths.queryMedicalCollectionPath, ark("[" + page + "]"));
        InsuranceNewListActivity list = open(InsuranceNewListActivity.class,
                launched(ctx -> InsuranceNewListActivity.open(ctx, "医疗")));
        ListView rows = list.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter().getCount() == 10 + 2);

        answer(ApiPaths.queryMedicalCollectionPath, "{}", 500);
        rows.getAdapter().getView(11, null, rows).performClick();
        waitFor(() -> requests(ApiPaths.queryMedicalCollectionPath).size() == 2);
        waitForAnswers();
        answer(ApiPaths.queryMedicalCollectionPath, ark("[{\"id\":\"m10\",\"goodsName\":\"医疗险10\",\"risk\":\"MEDICAL\"}]"));
        rows.getAdapter().getView(11, null, rows).performClick();
        waitFor(() -> rows.getAdapter().getCount() == 11 + 2);
        assertTrue(sent(ApiPaths.queryMedicalCollectionPath).body.contains("\"pageNum\":1"));
    }
}
