package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.CourseListAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.FineClassEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.UmengEvents;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 精品课程列表页 (学习页的"更多课程"): every fine class, a tap opens its page.
 */
public class CourseListPagesActivity extends BaseFragmentActivity {

    private ListView listView;
    private CourseListAdapter adapter;
    private List<FineClassEntity> courses = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, CourseListPagesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list_pages);
        setTitleText("精品课程");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.course_listview);
        adapter = new CourseListAdapter(this, courses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= courses.size()) {
                    return;
                }
                FineClassEntity course = courses.get(position);
                BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                browserParamEntity.setUrl(course.getUrl() == null ? "" : course.getUrl());
                browserParamEntity.setAllowDownload(false);
                browserParamEntity.setShowActionBar(false);
                BrowserActivity.start2(CourseListPagesActivity.this, browserParamEntity);
                UmengEvents.init(CourseListPagesActivity.this);
                UmengEvents.onEventWithTwoParams("click_Learn_LearnPage_ClassRcmdList", "res_id",
                        String.valueOf(course.getId()), "res_name", course.getName() != null ? course.getName() : "");
            }
        });
        loadCourses();
    }

    private void loadCourses() {
        showLoadingDialog();
        AgentApi.getFineClasses(new ResponseCallback<SimpleJsonEntity<List<FineClassEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<FineClassEntity>> response) {
                dismissLoadingDialog();
                if (response != null && response.getList() != null && response.getStatus() == 1) {
                    courses = response.getList();
                    adapter.updateData(courses);
                } else if (response != null) {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                dismissLoadingDialog();
            }
        });
    }
}
