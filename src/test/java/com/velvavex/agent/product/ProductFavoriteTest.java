package com.velvavex.agent.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.FavoriteActivity;
import com.velvavex.agent.activity.IndividualDetailActivity;
import com.velvavex.agent.activity.InsuranceOptimizationNewActivity;
import com.velvavex.agent.activity.ProductDetailActivity;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.activity.ProductFavoriteActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProductFavoriteTest extends ProductTestBase {

    static final String FAVORS = "[{\"id\":\"F1\",\"productId\":\"P1\",\"productName\":\"安心重疾\",\"productType\":0,"
            + "\"comment\":\"保障全面\",\"amount\":\"3200元起\",\"recommands\":4},"
            + "{\"id\":\"F2\",\"productId\":\"E1\",\"productName\":\"百万医疗\",\"productType\":1,\"recommands\":5},"
            + "{\"id\":\"F3\",\"productId\":\"I1\",\"productName\":\"少儿意外\",\"productType\":2,\"recommands\":3}]";

    @Test
    public void favouriteTabListsTheProductsOpensThemAndDeletes() {
        login();
        answer(ApiPaths.listFavorsPath, okList(FAVORS));
        FavoriteActivity a = open(FavoriteActivity.class, launched(FavoriteActivity::start));
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> count(list) == 3);
        assertTrue(requests(ApiPaths.listFavorsPath).stream().anyMatch(r -> "category=1".equals(r.query)));
        View first = row(list, 0);
        assertEquals("安心重疾", text(first, R.id.tv_product_name));
        assertEquals("3200元起", text(first, R.id.tv_price));
        assertEquals(View.GONE, first.findViewById(R.id.iv_delete).getVisibility());

        tap(list, 0);
        assertEquals(ProductDetailPageActivity.class.getName(), started(a));
        tap(list, 1);
        assertEquals(ExplosionDetailActivity.class.getName(), started(a));

        View edit = a.getActionBar().getCustomView().findViewById(R.id.title_right_text_btn);
        edit.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_clear_all).getVisibility());
        View second = row(list, 1);
        answer(ApiPaths.cancelFavorPath, "{\"status\":1,\"message\":\"已取消收藏\"}");
        second.findViewById(R.id.iv_delete).performClick();
        assertEquals("favorId=F2", sent(ApiPaths.cancelFavorPath).body);
        waitFor(() -> count(list) == 2);
        assertEquals("已取消收藏", toast());

        answer(ApiPaths.cancelAllFavorsPath, "{\"status\":1,\"message\":\"已清空\"}");
        a.findViewById(R.id.ll_clear_all).performClick();
        assertEquals("category=1", sent(ApiPaths.cancelAllFavorsPath).body);
        waitFor(() -> a.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("已清空", toast());
        a.findViewById(R.id.to_medicine_layout).performClick();
        assertEquals(InsuranceOptimizationNewActivity.class.getName(), started(a));
    }

    @Test
    public void favouriteTabKeepsItsListWhenTheServerFails() {
        login();
        answer(ApiPaths.listFavorsPath, "down", 500);
        FavoriteActivity a = open(FavoriteActivity.class, launched(FavoriteActivity::start));
        waitFor(() -> "加载失败，请检查网络".equals(toast()));
        assertEquals(0, count(a.findViewById(R.id.listview)));
    }

    @Test
    public void oldFavouriteListEditsAndClears() {
        login();
        answer(ApiPaths.listFavorsPath, okData(FAVORS));
        ProductFavoriteActivity a = open(ProductFavoriteActivity.class, launched(ProductFavoriteActivity::launch));
        ListView list = a.findViewById(R.id.lv_favors);
        waitFor(() -> count(list) == 3);
        assertEquals("userId=U1", sent(ApiPaths.listFavorsPath).query);
        assertEquals("我的收藏", title(a));
        assertEquals("少儿意外", text(row(list, 2), R.id.product_name));
        tap(list, 0);
        assertEquals(ProductDetailActivity.class.getName(), started(a));
        tap(list, 2);
        assertEquals(IndividualDetailActivity.class.getName(), started(a));

        a.findViewById(R.id.btn_edit).performClick();
        View row = row(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.del_btn).getVisibility());
        answer(ApiPaths.listFavorsPath, okData("[]"));
        row.findViewById(R.id.del_btn).performClick();
        assertTrue(has(sent(ApiPaths.cancelFavorPath).body, "userId=U1", "objectId=P1", "type=0"));
        waitFor(() -> a.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.btn_edit).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_bottom_action).getVisibility());
    }

    @Test
    public void clearingTheOldListRemovesEachFavouriteThenReloads() {
        login();
        answer(ApiPaths.listFavorsPath, okData(FAVORS));
        ProductFavoriteActivity a = open(ProductFavoriteActivity.class, launched(ProductFavoriteActivity::launch));
        waitFor(() -> count(a.findViewById(R.id.lv_favors)) == 3);
        a.findViewById(R.id.btn_edit).performClick();
        a.findViewById(R.id.btn_clear).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认清空收藏列表？", text(confirm.findViewById(android.R.id.content), R.id.msg_textview));
        answer(ApiPaths.listFavorsPath, okData("[]"));
        confirm.findViewById(R.id.right_textview).performClick();
        waitFor(() -> requests(ApiPaths.cancelFavorPath).size() == 3 && a.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertTrue(requests(ApiPaths.cancelFavorPath).stream().anyMatch(r -> has(r.body, "objectId=I1")));
    }

    @Test
    public void theOldListClosesForALoggedOutUser() {
        ProductFavoriteActivity a = open(ProductFavoriteActivity.class, launched(ProductFavoriteActivity::launch));
        assertTrue(a.isFinishing());
        assertTrue(requests(ApiPaths.listFavorsPath).isEmpty());
    }
}
