package com.velvavex.agent.media;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.ArticleListActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.CourseListPagesActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.fragment.StudyFragment;
import com.velvavex.agent.service.api.ApiPaths;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StudyTest extends MediaTestBase {

    static final String COURSES = okList("[{\"id\":41,\"name\":\"重疾险精讲\",\"introduce\":\"从条款到理赔\",\"author\":\"王老师\","
            + "\"classCount\":12,\"url\":\"http://127.0.0.1/class/41.html\"}]");

    static String articles(String... titles) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < titles.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"articleId\":\"").append(500 + i).append("\",\"title\":\"").append(titles[i])
                    .append("\",\"recommend\":\"编辑推荐\",\"month\":\"5月\",\"day\":\"0").append(i + 1).append("\"}");
        }
        return okList(json.append("]").toString());
    }

    @Test
    public void studyPageShowsBannersClassesCoursesAndRecommendedReads() {
        answer(ApiPaths.listBannerPath, okList("[{\"id\":1,\"coverUrl\":\"\",\"params\":\"http://127.0.0.1/b1.html###活动\"},"
                + "{\"id\":2,\"coverUrl\":\"\"}]"));
        answer(ApiPaths.getClassListMengmengV4Path, ok("{\"mengmeng\":{\"url\":\"http://127.0.0.1/meng.html\"},"
                + "\"classList\":[{\"id\":61,\"title\":\"萌萌说医疗险\",\"url\":\"http://127.0.0.1/meng/61.html\"}]}"));
        answer(ApiPaths.getFineClassListPath, COURSES);
        answer(ApiPaths.getRecommondReadArticlesV4Path, articles("养老金够用吗", "意外险怎么买", "少儿险先买哪个"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StudyFragment()).commitNow();
        ViewGroup classes = host.findViewById(R.id.damengmeng_content_layout);
        ViewGroup courses = host.findViewById(R.id.course_content_layout);
        ViewPager banners = host.findViewById(R.id.adv_pager);
        waitFor(() -> classes.getChildCount() == 1 && courses.getChildCount() == 1 && banners.getAdapter() != null
                && reads(host).getChildCount() == 3);
        assertEquals("{imgType=2x}", form(sent(ApiPaths.listBannerPath).query).toString());
        assertEquals("{page=1, pageSize=3}", form(sent(ApiPaths.getClassListMengmengV4Path).query).toString());
        assertEquals("{page=1, pageSize=3, type=2}", form(sent(ApiPaths.getRecommondReadArticlesV4Path).query).toString());
        assertEquals(2 + 2, banners.getAdapter().getCount());
        assertEquals("萌萌说医疗险", text(classes.getChildAt(0), R.id.title_textview));
        View course = courses.getChildAt(0);
        assertEquals("共12节", text(course, R.id.section_textview));
        assertEquals("主讲人：王老师", text(course, R.id.speaker_textview));
        View newest = reads(host).getChildAt(1);
        assertEquals("意外险怎么买", text(newest, R.id.title_textview));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.study_calendar_layout).getVisibility());
        assertEquals("02", text(newest, R.id.day_textview));

        course.performClick();
        assertEquals("http://127.0.0.1/class/41.html", browsed(host).getUrl());
        host.findViewById(R.id.damengmeng_dateil).performClick();
        assertEquals("http://127.0.0.1/meng.html", browsed(host).getUrl());
        newest.performClick();
        Intent article = next(host);
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("501", ((StudyEntity) article.getSerializableExtra("entity")).getArticleId());
        host.findViewById(R.id.more_article).performClick();
        assertEquals(ArticleListActivity.class.getName(), next(host).getComponent().getClassName());
        host.findViewById(R.id.more_course).performClick();
        assertEquals(CourseListPagesActivity.class.getName(), next(host).getComponent().getClassName());

        // 热门 shows the recommend tag; 换一批 asks for the next page, and a short page starts over.
        answer(ApiPaths.getRecommondReadArticlesV4Path, articles("重疾险怎么选"));
        assertEquals("{page=1, pageSize=3, type=1}", form(sentBy(ApiPaths.getRecommondReadArticlesV4Path,
                () -> host.findViewById(R.id.hot_textview).performClick()).query).toString());
        waitFor(() -> reads(host) != null && reads(host).getChildCount() == 1);
        assertEquals(View.VISIBLE, reads(host).getChildAt(0).findViewById(R.id.tag_hot_layout).getVisibility());
        assertEquals("编辑推荐", text(reads(host).getChildAt(0), R.id.recommend_hint));
        View change = host.findViewById(R.id.change_layout);
        assertEquals("{page=1, pageSize=3, type=1}", form(sentBy(ApiPaths.getRecommondReadArticlesV4Path, change::performClick).query).toString());
        settle(300);
        assertEquals("{page=1, pageSize=3, type=1}", form(sentBy(ApiPaths.getRecommondReadArticlesV4Path, change::performClick).query).toString());
    }

    @Test
    public void courseListOpensACourse() {
        answer(ApiPaths.getFineClassListPath, COURSES);
        CourseListPagesActivity list = open(CourseListPagesActivity.class, launched(CourseListPagesActivity::start));
        ListView rows = list.findViewById(R.id.course_listview);
        waitFor(() -> rows(rows).getCount() == 1);
        assertEquals("精品课程", title(list));
        assertEquals("重疾险精讲", text(row(rows, 0), R.id.title_textview));
        clickRow(rows, 0);
        assertEquals("http://127.0.0.1/class/41.html", browsed(list).getUrl());
    }

    /** The recommended-read rows of the child fragment now shown. */
    static ViewGroup reads(FragmentActivity host) {
        View container = host.findViewById(R.id.fragment_container);
        return container.findViewById(R.id.change_layout) == null ? null
                : (ViewGroup) ((ViewGroup) container.findViewById(R.id.change_layout).getParent()).findViewById(R.id.content_layout);
    }

    /** The browser page a click opened. */
    static BrowserParamEntity browsed(android.app.Activity from) {
        Intent intent = next(from);
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        for (String key : intent.getExtras().keySet()) {
            if (intent.getExtras().get(key) instanceof BrowserParamEntity) {
                return (BrowserParamEntity) intent.getExtras().get(key);
            }
        }
        throw new AssertionError("no page in " + intent.getExtras().keySet());
    }
}
