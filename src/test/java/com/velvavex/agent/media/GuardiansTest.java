package com.velvavex.agent.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ExclusiveRankingActivity;
import com.velvavex.agent.activity.ExclusiveSalesActivity;
import com.velvavex.agent.activity.GuardiansHisTeammateActivity;
import com.velvavex.agent.activity.GuardiansHonorRollActivity;
import com.velvavex.agent.activity.GuardiansMissionActivity;
import com.velvavex.agent.activity.GuardiansTeammateActivity;
import com.velvavex.agent.activity.GuardiansTeammateDetailActivity;
import com.velvavex.agent.activity.InsuranceProductAnalysisListPageActivity1;
import com.velvavex.agent.activity.LeaderboardListActivity;
import com.velvavex.agent.activity.MedicineActivity;
import com.velvavex.agent.fragment.GuardiansHonorRollFragment;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;

public class GuardiansTest extends MediaTestBase {

    @Test
    public void missionEntriesOpenTheirPages() {
        GuardiansMissionActivity mission = open(GuardiansMissionActivity.class, launched(GuardiansMissionActivity::start));
        mission.findViewById(R.id.poster_layout).performClick();
        assertEquals(AppConstants.POSTER_URL, StudyTest.browsed(mission).getUrl());
        mission.findViewById(R.id.autognosis_layout).performClick();
        assertEquals("人工智能诊断", StudyTest.browsed(mission).getTitle());
        mission.findViewById(R.id.know_mode).performClick();
        assertEquals(AppConstants.GUARDIAN_PRIVILEGE_URL, StudyTest.browsed(mission).getUrl());
        mission.findViewById(R.id.medicine_layout).performClick();
        assertEquals(MedicineActivity.class.getName(), next(mission).getComponent().getClassName());
        mission.findViewById(R.id.product_analysis_layout).performClick();
        assertEquals(InsuranceProductAnalysisListPageActivity1.class.getName(), next(mission).getComponent().getClassName());
    }

    @Test
    public void honourRollShowsEachRankingWithTheUserBelowTheTopThree() {
        login();
        answer(ApiPaths.rankGuardian, okList("[{\"rank\":1,\"userName\":\"李四\",\"count\":\"30\"},{\"rank\":2,\"phone\":\"139****0000\",\"count\":\"21\"},"
                + "{\"rank\":3,\"userName\":\"王五\",\"count\":\"18\"},{\"rank\":5,\"userName\":\"张三\",\"count\":\"9\",\"isUser\":1}]"));
        GuardiansHonorRollActivity roll = open(GuardiansHonorRollActivity.class, launched(GuardiansHonorRollActivity::start));
        assertEquals("联盟光荣榜", title(roll));
        waitFor(() -> requests(ApiPaths.rankGuardian).size() == 3);
        assertEquals("[type=0, type=1, type=2]", requests(ApiPaths.rankGuardian).stream().map(r -> r.query).sorted().collect(java.util.stream.Collectors.toList()).toString());
        View teammates = page(roll, 0);
        ListView rows = teammates.findViewById(R.id.listview);
        waitFor(() -> rows(rows).getCount() == 3);
        assertEquals("139****0000", text(row(rows, 1), R.id.teammate_name));
        assertEquals("排名5", text(teammates, R.id.user_rank));
        assertEquals("队友总数", text(teammates, R.id.count_total));
        assertEquals(View.VISIBLE, teammates.findViewById(R.id.self_layout).getVisibility());
        assertEquals("9", text(teammates.findViewById(R.id.self_layout), R.id.count));
        assertEquals("挂号总数", text(page(roll, 1), R.id.count_total));

        roll.findViewById(R.id.class_list).performClick();
        assertEquals(2, ((ViewPager) roll.findViewById(R.id.viewPager)).getCurrentItem());
        teammates.findViewById(R.id.nvite_friends_layout).performClick();
        assertEquals(AppConstants.INVITE_POSTER_URL, StudyTest.browsed(roll).getUrl());
    }

    /** The view of the honour roll's page at index. */
    static View page(GuardiansHonorRollActivity roll, int index) {
        for (Fragment f : roll.getSupportFragmentManager().getFragments()) {
            if (f instanceof GuardiansHonorRollFragment && f.getArguments().getInt("type") == index) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + index);
    }

    @Test
    public void myTeammatesTheirTeammatesAndATeammatesOrders() {
        login();
        answer(ApiPaths.getGuardianTeamMateListApp, okList("[{\"nickname\":\"李四\",\"mktUserId\":\"M1\",\"userUserId\":\"UU1\",\"profit\":\"12.50\","
                + "\"secondProfit\":\"8.9\",\"secTeamCount\":2},{\"mktUserId\":\"M2\",\"userUserId\":\"UU2\",\"secTeamCount\":5}]"));
        GuardiansTeammateActivity mine = open(GuardiansTeammateActivity.class, launched(GuardiansTeammateActivity::start));
        ListView rows = mine.findViewById(R.id.listview);
        waitFor(() -> rows(rows).getCount() == 2);
        assertEquals("{mktUserId=, type=1, userId=U1}", form(sent(ApiPaths.getGuardianTeamMateListApp).query).toString());
        assertEquals("我的队友", title(mine));
        assertEquals("2", text(mine, R.id.stair_teammate_count));
        assertEquals("7", text(mine, R.id.second_teammate_count));
        View first = row(rows, 0);
        assertEquals("TA为你带来：12", text(first, R.id.first_class_teammate_earnings));
        assertEquals("为你带来： 8蜗牛壳", text(first, R.id.second_class_teammate_earnings));
        assertEquals("匿名队友", text(row(rows, 1), R.id.first_class_teammate_name));

        first.findViewById(R.id.second_class_layout).performClick();
        Intent theirs = next(mine);
        assertEquals(GuardiansHisTeammateActivity.class.getName(), theirs.getComponent().getClassName());
        answer(ApiPaths.getGuardianTeamMateListApp, okList("[{\"nickname\":\"赵六\",\"mktUserId\":\"M9\",\"profit\":\"3\"}]"));
        GuardiansHisTeammateActivity his = open(GuardiansHisTeammateActivity.class, theirs);
        ListView hisRows = his.findViewById(R.id.listview);
        waitFor(() -> rows(hisRows).getCount() == 1);
        assertEquals("{mktUserId=M1, type=2, userId=UU1}", form(sent(ApiPaths.getGuardianTeamMateListApp).query).toString());
        assertEquals("李四的队友", text(his, R.id.hint));
        assertEquals("为你带来：3蜗牛壳", text(row(hisRows, 0), R.id.teammate_earnings));
        clickRow(hisRows, 0);
        Intent detailIntent = next(his);
        assertEquals(GuardiansTeammateDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        answer(ApiPaths.getGuardianTeamMateDetail, ok("{\"lvlEstablishTime\":\"2024-01-02\",\"subscribeTime\":\"2023-12-30\",\"orderCount\":1,"
                + "\"orderList\":[{\"orderName\":\"安心重疾险 ¥1200\",\"createTime\":\"2024-02-01\",\"orderPrice\":1200}]}"));
        GuardiansTeammateDetailActivity detail = open(GuardiansTeammateDetailActivity.class, detailIntent);
        ListView orders = detail.findViewById(R.id.listview);
        waitFor(() -> rows(orders).getCount() == 1);
        assertEquals("mktUserId=M9", sent(ApiPaths.getGuardianTeamMateDetail).query);
        assertEquals("2024-01-02", text(detail, R.id.join_date));
        assertEquals("下单\t1", text(detail, R.id.order_count));
        assertEquals("安心重疾险 ¥1200", text(row(orders, 0), R.id.order_name_and_price));
    }

    @Test
    public void noTeammatesShowsTheInvitation() {
        login();
        answer(ApiPaths.getGuardianTeamMateListApp, okList("[]"));
        GuardiansTeammateActivity mine = open(GuardiansTeammateActivity.class, launched(GuardiansTeammateActivity::start));
        ListView rows = mine.findViewById(R.id.listview);
        waitFor(() -> rows.getFooterViewsCount() == 1);
        assertEquals("0", text(mine, R.id.stair_teammate_count));
        mine.findViewById(R.id.nvite_friends_layout).performClick();
        assertEquals(AppConstants.ORIGINAL_POSTER_URL, StudyTest.browsed(mine).getUrl());
    }

    static String rank(String id, String factors) {
        return "{\"rankId\":\"" + id + "\",\"factorList\":[" + factors + "]}";
    }

    @Test
    public void leaderboardShowsMyRankingsFoldedDeletesOneAndOpensRankings() {
        AppPreferences.getInstance().setUserId("U1");
        String male = "{\"factorType\":\"GENDER\",\"factorName\":\"男\"},{\"factorType\":\"AGE\",\"factorName\":\"30岁\"}";
        String general = "[{\"title\":\"按年龄\",\"list\":[{\"factorList\":[{\"factorType\":\"AGE\",\"factorName\":\"0-17岁\"}]}]},"
                + "{\"title\":\"按险种\",\"list\":[{\"factorList\":[{\"factorName\":\"重疾险\"}]},{\"factorList\":[{\"factorName\":\"医疗险\"}]}]}]";
        answer(ApiPaths.getRankChoiceDetailPath, ark("{\"personalRankChoice\":[" + rank("R1", male + ",{\"factorType\":\"PERSONAL_INCOME\",\"factorName\":\"10-20万\"}")
                + "," + rank("R2", male) + "," + rank("R3", "{\"factorName\":\"家庭群体\"}") + "," + rank("R4", male) + "," + rank("R5", male)
                + "],\"generalRankChoice\":" + general + "}"));
        LeaderboardListActivity board = open(LeaderboardListActivity.class, launched(LeaderboardListActivity::start));
        android.widget.GridView personal = board.findViewById(R.id.grid_view);
        waitFor(() -> personal.getAdapter().getCount() == 4);
        assertEquals("userId=U1", sent(ApiPaths.getRankChoiceDetailPath).query);
        View first = personal.getAdapter().getView(0, null, personal);
        assertEquals("男 | 30岁", text(first, R.id.tv_sex));
        assertEquals("10-20万个人年收入", text(first, R.id.tv_shou));
        assertEquals("家庭群体", text(personal.getAdapter().getView(2, null, personal), R.id.tv_sex));
        assertEquals(View.VISIBLE, board.findViewById(R.id.rl_shouzhan).getVisibility());
        board.findViewById(R.id.rl_shouzhan).performClick();
        assertEquals(5, personal.getAdapter().getCount());
        assertEquals("收起", text(board, R.id.tv_shouzhan));
        android.widget.GridView kinds = board.findViewById(R.id.grid_view_year);
        assertEquals(2, kinds.getAdapter().getCount());
        assertEquals("医疗险", text(kinds.getAdapter().getView(1, null, kinds), R.id.tv_name));

        kinds.performItemClick(null, 1, 1);
        assertEquals(ExclusiveRankingActivity.class.getName(), next(board).getComponent().getClassName());
        answer(ApiPaths.deleteRankPersonalDetailPath, ark("{}"));
        first.findViewById(R.id.iv_del).performClick();
        assertEquals("{\"condition\":\"R1\"}", sent(ApiPaths.deleteRankPersonalDetailPath).body);
        waitFor(() -> requests(ApiPaths.getRankChoiceDetailPath).size() == 2);
        board.findViewById(R.id.tv_add).performClick();
        assertEquals(ExclusiveSalesActivity.class.getName(), next(board).getComponent().getClassName());
    }

    @Test
    public void noOwnRankingsOffersToCreateOne() {
        answer(ApiPaths.getRankChoiceDetailPath, ark("{\"personalRankChoice\":[],\"generalRankChoice\":[{\"list\":[]},{\"list\":[]}]}"));
        LeaderboardListActivity board = open(LeaderboardListActivity.class, launched(LeaderboardListActivity::start));
        waitFor(() -> board.findViewById(R.id.ll_great).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, board.findViewById(R.id.grid_view).getVisibility());
        assertEquals(View.GONE, board.findViewById(R.id.tv_add).getVisibility());
        board.findViewById(R.id.ll_great).performClick();
        assertTrue(next(board).getComponent().getClassName().endsWith("ExclusiveSalesActivity"));
    }
}
