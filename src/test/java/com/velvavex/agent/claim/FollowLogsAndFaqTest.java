package com.velvavex.agent.claim;

import static com.velvavex.agent.claim.Screens.launched;
import static com.velvavex.agent.claim.Screens.shows;
import static com.velvavex.agent.claim.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.FollowStatusLogsActivity;
import com.velvavex.agent.fragment.ConsultFragment;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A customer's follow-up history (from the chat's customer card) and the FAQ of the consult tab. */
@Config(qualifiers = "w360dp-h640dp")
public class FollowLogsAndFaqTest extends ServerTestBase {

    @Test
    public void followLogsListEveryStep() {
        answer(ApiPaths.listFollowStatusLogsPath, "{\"code\":\"0000\",\"list\":[{\"creator\":\"王顾问\",\"statusName\":\"意向客户\","
                + "\"sonStatusNames\":\"已发方案\",\"remark\":\"考虑重疾险\",\"todoDate\":\"2024-03-08\",\"todoContent\":\"回访\","
                + "\"updateTime\":\"2024-03-01 10:00\"}]}");
        FollowStatusLogsActivity page = Robolectric.buildActivity(FollowStatusLogsActivity.class,
                launched(c -> FollowStatusLogsActivity.start(c, "U7"))).setup().get();
        waitFor(() -> shows(page, "意向客户"));
        assertTrue(shows(page, "全部跟进记录"));
        assertTrue(shows(page, "王顾问"));
        assertTrue(shows(page, "已发方案"));
        assertTrue(shows(page, "考虑重疾险"));
        assertTrue(shows(page, "2024-03-08  回访"));
        assertTrue(shows(page, "2024-03-01 10:00"));
        String query = requests(ApiPaths.listFollowStatusLogsPath).get(0).query;
        assertTrue(query, query.contains("userId=U7") && query.contains("limit=1000") && query.contains("offset=0"));
    }

    @Test
    public void faqAnswersOpenAndTakeFeedback() {
        answer(ApiPaths.getFrequentlyAskedQuestionPath, "{\"status\":1,\"list\":[{\"id\":1,\"describe\":\"投保后多久生效？\",\"answer\":\"次日零时生效\"},"
                + "{\"id\":2,\"describe\":\"如何退保？\",\"answer\":\"在保单详情申请退保\",\"isUseful\":2}]}");
        AgentMainActivity main = Robolectric.buildActivity(AgentMainActivity.class,
                AgentMainActivity.createIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_CONSULT)).setup().get();
        ConsultFragment consult = (ConsultFragment) main.getSupportFragmentManager().findFragmentByTag("consult");
        ExpandableListView list = consult.getView().findViewById(R.id.listview);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertTrue(texts(list).contains("如何退保？"));
        assertFalse(texts(list).contains("次日零时生效"));

        list.expandGroup(0);
        assertTrue(texts(list).contains("次日零时生效"));
        View answer = findWith(list, R.id.rl_youyong);
        answer.findViewById(R.id.rl_youyong).performClick();
        assertTrue(answer.findViewById(R.id.im_youyong).isSelected());
        waitFor(() -> requests(ApiPaths.feedbackQaIsUsefulPath).size() == 1);
        assertEquals("id=1&type=1", requests(ApiPaths.feedbackQaIsUsefulPath).get(0).body);
        answer.findViewById(R.id.rl_wuyong).performClick();
        assertTrue(answer.findViewById(R.id.im_wuyong).isSelected());
        assertFalse(answer.findViewById(R.id.im_youyong).isSelected());
        waitFor(() -> requests(ApiPaths.feedbackQaIsUsefulPath).size() == 2);
        assertEquals("id=1&type=2", requests(ApiPaths.feedbackQaIsUsefulPath).get(1).body);

        // the second question comes back marked useless
        list.collapseGroup(0);
        list.expandGroup(1);
        texts(list);
        View second = findWith(list, R.id.rl_wuyong);
        assertEquals("在保单详情申请退保", ((TextView) second.findViewById(R.id.tv_answer)).getText().toString());
        assertTrue(second.findViewById(R.id.im_wuyong).isSelected());
    }

    @Test
    public void clearingAUselessChoiceSendsNoChoice() {
        answer(ApiPaths.getFrequentlyAskedQuestionPath, "{\"status\":1,\"list\":[{\"id\":1,\"describe\":\"投保后多久生效？\",\"answer\":\"次日零时生效\"}]}");
        AgentMainActivity main = Robolectric.buildActivity(AgentMainActivity.class,
                AgentMainActivity.createIntent(RuntimeEnvironment.getApplication(), AgentMainActivity.TAB_CONSULT)).setup().get();
        ConsultFragment consult = (ConsultFragment) main.getSupportFragmentManager().findFragmentByTag("consult");
        ExpandableListView list = consult.getView().findViewById(R.id.listview);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        list.expandGroup(0);
        texts(list);
        findWith(list, R.id.rl_wuyong).findViewById(R.id.rl_wuyong).performClick();
        waitFor(() -> requests(ApiPaths.feedbackQaIsUsefulPath).size() == 1);
        waitForAnswers();
        texts(list);
        findWith(list, R.id.rl_wuyong).findViewById(R.id.rl_wuyong).performClick();
        waitFor(() -> requests(ApiPaths.feedbackQaIsUsefulPath).size() == 2);
        assertEquals("id=1&type=0", requests(ApiPaths.feedbackQaIsUsefulPath).get(1).body);
    }

    /** The row of the list that holds a view with this id. */
    private static View findWith(ViewGroup list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with the view");
    }
}
