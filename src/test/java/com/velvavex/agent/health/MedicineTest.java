package com.velvavex.agent.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.MedicineActivity;
import com.velvavex.agent.activity.MedicineRecommendActivity;
import com.velvavex.agent.activity.MedicineSecondActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.entity.MedicineEntity;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

import java.time.Duration;

public class MedicineTest extends HealthTestBase {

    static final String MEDICINES = okList("[{\"id\":\"M1\",\"name\":\"重疾险\",\"brief\":\"大病一次给付\",\"hasSecond\":1},"
            + "{\"id\":\"M2\",\"name\":\"医疗险\",\"brief\":\"报销医疗费用\",\"hasSecond\":0,\"url\":\"http://127.0.0.1/m2\"}]");

    /** The list of the page the user sees (the pager's visible fragment of the given class). */
    static ListView visibleList(FragmentActivity a, Class<?> page) {
        return visibleList(a.getSupportFragmentManager(), page);
    }

    /** The pages sit in their pager's host fragment's child manager. */
    static ListView visibleList(FragmentManager manager, Class<?> page) {
        for (Fragment f : manager.getFragments()) {
            if (page.isInstance(f) && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_types);
            }
            ListView inner = f.isAdded() ? visibleList(f.getChildFragmentManager(), page) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void medicineTabOfTheDiscoveryPageListsItsTypesAndOpensTheSecondLevel() {
        answer(ApiPaths.listGuarantyPath, MEDICINES);
        MedicineActivity a = open(MedicineActivity.class, launched(ctx -> MedicineActivity.startWithType(ctx, 2)));
        waitFor(() -> visibleList(a, com.velvavex.agent.fragment.SearchProductListFragment.class) != null
                && visibleList(a, com.velvavex.agent.fragment.SearchProductListFragment.class).getAdapter().getCount() == 2);
        assertTrue(sent(ApiPaths.listGuarantyPath).query.contains("tagType=2"));
        ListView list = visibleList(a, com.velvavex.agent.fragment.SearchProductListFragment.class);
        assertEquals("重疾险", text(list.getAdapter().getView(0, null, list), R.id.tv_title));
        tap(list, 1);
        assertEquals(BrowserActivity.class.getName(), next(a).getComponent().getClassName());
        tap(list, 0);
        Intent second = next(a);
        assertEquals(MedicineSecondActivity.class.getName(), second.getComponent().getClassName());

        answer(ApiPaths.getSecondListByParentIdPath, okList("[{\"name\":\"少儿重疾\",\"url\":\"http://127.0.0.1/s1\",\"buyingAdvice\":1,"
                + "\"advantage\":[\"保额高\"],\"inferiority\":[\"无返还\"]}]"));
        MedicineSecondActivity s = open(MedicineSecondActivity.class, second);
        ListView seconds = s.findViewById(R.id.listview);
        waitFor(() -> seconds.getAdapter().getCount() == 1);
        assertEquals("parentId=M1", sent(ApiPaths.getSecondListByParentIdPath).query);
        assertEquals("重疾险", title(s));
        assertEquals("少儿重疾", text(seconds.getAdapter().getView(0, null, seconds), R.id.tv_name));
        seconds.performItemClick(null, 0, 0);
        assertEquals(BrowserActivity.class.getName(), next(s).getComponent().getClassName());
    }

    /** A reused row of a medicine without a buying advice shows no level of the row it came from. */
    @Test
    public void reusedRowOfAMedicineWithoutAdviceShowsNoLevel() {
        answer(ApiPaths.getSecondListByParentIdPath, okList("[{\"name\":\"少儿重疾\",\"buyingAdvice\":1},{\"name\":\"成人重疾\",\"buyingAdvice\":0}]"));
        MedicineEntity medicine = new Gson().fromJson("{\"id\":\"M1\",\"name\":\"重疾险\"}", MedicineEntity.class);
        MedicineSecondActivity s = open(MedicineSecondActivity.class, launched(ctx -> MedicineSecondActivity.start(ctx, medicine)));
        ListView seconds = s.findViewById(R.id.listview);
        waitFor(() -> seconds.getAdapter().getCount() == 2);
        View row = seconds.getAdapter().getView(1, seconds.getAdapter().getView(0, null, seconds), seconds);
        assertNull(((ImageView) row.findViewById(R.id.iv_level)).getDrawable());
        assertNull(((ImageView) row.findViewById(R.id.iv_advantage_level)).getDrawable());
    }

    @Test
    public void recommendationNeedsALoginAndShowsOneTabPerRole() {
        answer(ApiPaths.listGuarantyPath, MEDICINES);
        MedicineActivity a = open(MedicineActivity.class, launched(MedicineActivity::start));
        a.findViewById(R.id.tv_model).performClick();
        assertEquals(MsgCodeLoginActivity.class.getName(), next(a).getComponent().getClassName());

        login();
        answer(ApiPaths.getAllRecommendRolePath, okList("[{\"id\":1,\"relation\":\"本人\"},{\"id\":2,\"relation\":\"子女\"}]"));
        a.findViewById(R.id.tv_model).performClick();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent recommend = shadowOf(app()).getNextStartedActivity();
        assertEquals(MedicineRecommendActivity.class.getName(), recommend.getComponent().getClassName());

        answer(ApiPaths.listRecommendGuarantyPath, MEDICINES);
        MedicineRecommendActivity r = open(MedicineRecommendActivity.class, recommend);
        ViewGroup tabs = r.findViewById(R.id.ll_tab);
        waitFor(() -> tabs.getChildCount() == 2);
        assertEquals("子女", ((android.widget.TextView) tabs.getChildAt(1)).getText().toString());
        waitFor(() -> visibleList(r, com.velvavex.agent.fragment.MedicineRecommendListFragment.class) != null
                && visibleList(r, com.velvavex.agent.fragment.MedicineRecommendListFragment.class).getAdapter().getCount() == 2);
        // Each role's page loads its own list.
        waitFor(() -> requests(ApiPaths.listRecommendGuarantyPath).stream().anyMatch(q -> q.query.contains("categoryId=1"))
                && requests(ApiPaths.listRecommendGuarantyPath).stream().anyMatch(q -> q.query.contains("categoryId=2")));
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) r.findViewById(R.id.vp_products)).getCurrentItem());
        waitFor(() -> visibleList(r, com.velvavex.agent.fragment.MedicineRecommendListFragment.class).getAdapter().getCount() == 2);
        tap(visibleList(r, com.velvavex.agent.fragment.MedicineRecommendListFragment.class), 0);
        assertEquals(MedicineSecondActivity.class.getName(), next(r).getComponent().getClassName());
    }

    /** Shown again, the recommend page asks for the roles again and rebuilds its pager; the role pages keep their rows. */
    @Test
    public void recommendPagesKeepTheirRowsWhenTheRolesReload() {
        answer(ApiPaths.getAllRecommendRolePath, okList("[{\"id\":1,\"relation\":\"本人\"},{\"id\":2,\"relation\":\"子女\"}]"));
        answer(ApiPaths.listRecommendGuarantyPath, MEDICINES);
        MedicineRecommendActivity r = open(MedicineRecommendActivity.class, launched(MedicineRecommendActivity::start));
        Class<?> page = com.velvavex.agent.fragment.MedicineRecommendListFragment.class;
        waitFor(() -> visibleList(r, page) != null && visibleList(r, page).getAdapter().getCount() == 2);
        int before = requests(ApiPaths.getAllRecommendRolePath).size();
        r.getSupportFragmentManager().findFragmentById(R.id.fragment_container).setUserVisibleHint(true);
        waitFor(() -> requests(ApiPaths.getAllRecommendRolePath).size() > before);
        waitForAnswers();
        waitFor(() -> visibleList(r, page) != null && visibleList(r, page).getAdapter() != null
                && visibleList(r, page).getAdapter().getCount() == 2);
    }
}
