/*
 * Shows an order's questionnaire in a list, trims it to the customer's details, and submits the
 * answers as a JSON string built by hand. onCreate sets up the title, loading dialog, views and
 * data, then calls loadQuestions. That callback replaces questionList with the server list, drops
 * questions by gender and age, and hands the list to the adapter. The footer's submit button runs
 * submitAnswers over that same questionList, so answers are sent in the order and with the
 * filtering of the last load.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.UserInformationQuesAdapter;
import com.velvavex.agent.entity.CommonlyUsedInfoEntity;
import com.velvavex.agent.entity.HealthInfoChildQuestionEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.UserInformationQuesEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 告知信息页面,Activity
 */
public class NotifyInfoActivity extends BaseFragmentActivity implements View.OnClickListener {


    /**
     * Tag for the error logs of both network callbacks.
     */
    private String logTag = "NotifyInfoActivity";
    /**
     * Customer details from the "entity" extra; when null, loadQuestions removes no question.
     */
    private CommonlyUsedInfoEntity commonlyUsedInfo;
    /**
     * Starts empty and is handed to the adapter in initData; loadQuestions then points this field
     * at the server's list, and submitAnswers iterates whatever list the field holds.
     */
    private List<UserInformationQuesEntity> questionList = new ArrayList<>();
    private ListView listView;
    /**
     * Container inside the list footer; loadQuestions' success callback makes it visible.
     */
    private LinearLayout footerLayout;
    private UserInformationQuesAdapter adapter;
    /**
     * Sent both to fetch the questions and as the "id" value of the submitted JSON.
     */
    private String orderId;

    /**
     * Loads this order's questions and drops those that do not apply to the customer. The loading
     * dialog is dismissed either way, but the footer is shown only when the request succeeds. A
     * failure only logs and dismisses, so the submit button stays hidden.
     */
    private void loadQuestions() {
        AgentApi.fetchUserInformationQuestions(orderId, new ResponseCallback<SimpleJsonEntity<List<UserInformationQuesEntity>>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<List<UserInformationQuesEntity>> simpleJsonEntity) {
                // A null response or result keeps the current list, but the footer below is still
                // revealed.
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null) {
                    questionList = simpleJsonEntity.getResult();
                    // Gender "1" removes the question keyed "q9_1". Only the first match goes, and
                    // the break leaves the for-each right after remove, before its iterator is
                    // advanced again.
                    if (commonlyUsedInfo != null && "1".equals(commonlyUsedInfo.getGender())) {
                        for (UserInformationQuesEntity entity : questionList) {
                            if ("q9_1".equals(entity.getKey())) {
                                questionList.remove(entity);
                                break;
                            }
                        }
                    }
                    //判断年龄是否有关问题
                    if (commonlyUsedInfo != null) {
                        // Dashes are swapped for slashes so a year-month-day birthday uses the
                        // separator that the Date(String) parser accepts.
                        Date birthdayDate = new Date(commonlyUsedInfo.getBirthDay().replace("-", "/"));
                        // Whole days lived: elapsed milliseconds divided by 86,400,000 and
                        // truncated.
                        long life = (System.currentTimeMillis() - birthdayDate.getTime()) / (1000 * 60 * 60 * 24);
                        // Years are days/365 plus one, so "q10_1" is removed from 730 days on. For
                        // example, 500 days gives 1+1 = 2, not above 2, and the question is kept;
                        // 800 days gives 2+1 = 3, and it is removed.
                        if ((int) ((life / 365) + 1) > 2) {
                            for (UserInformationQuesEntity entity : questionList) {
                                if ("q10_1".equals(entity.getKey())) {
                                    questionList.remove(entity);
                                    break;
                                }
                            }
                        }
                    }
                    // The adapter receives the filtered list, the same object submitAnswers will
                    // later read.
                    adapter.updateQuestions(questionList);
                }
                footerLayout.setVisibility(View.VISIBLE);
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                Log.e(logTag, s, throwable);
                dismissLoadingDialog();
            }
        });
    }

    private void initTitleBar() {
        setTitleText("告知信息");

        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The adapter is built over the initial empty list; loadQuestions later replaces its content.
     * orderId falls back to "" when the "id" extra is absent. loadQuestions reads the gender and
     * birthday of the "entity" extra, which start() puts in; without it no question is left out.
     */
    private void initData() {
        // At this point the adapter and questionList share the initial empty list.
        adapter = new UserInformationQuesAdapter(this, questionList);
        listView.setAdapter(adapter);

        // Assumes the intent has extras; both start helpers put at least "id".
        orderId = getIntent().getExtras().getString("id", "");
        /*客户常用信息*/
        commonlyUsedInfo = (CommonlyUsedInfoEntity) getIntent().getExtras().getSerializable("entity");
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        // Inflated with no parent and added as a list footer, so the submit button scrolls in
        // after the last question.
        View footerView = LayoutInflater.from(this).inflate(R.layout.notify_info_footer, null);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.ll_notify_info_footer);
        listView.addFooterView(footerView);
        ((Button) footerView.findViewById(R.id.btn_submit)).setOnClickListener(this);
    }

    /**
     * @param entity：客户常用信息
     */
    public static void start(Context context, CommonlyUsedInfoEntity entity, String orderId) {
        Intent intent = new Intent(context, NotifyInfoActivity.class);
        intent.putExtra("entity", entity);
        intent.putExtra("id", orderId);
        context.startActivity(intent);
    }

    /**
     * Stores the list under "questionList"; initData reads only "id" and "entity", so on this path
     * commonlyUsedInfo is null and no question is filtered out.
     */
    public static void startWithQuestionList(Context context, List<HealthInfoChildQuestionEntity> entities, String orderId) {
        Intent intent = new Intent(context, NotifyInfoActivity.class);
        intent.putExtra("questionList", (Serializable) entities);
        intent.putExtra("id", orderId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The submit button is the only view registered with this listener.
        switch (v.getId()) {
            case R.id.btn_submit: {
                submitAnswers();
                break;
            }
        }
    }

    // 转义答案中的引号、反斜杠和换行，保证拼出的 JSON 合法
    private static String escapeJson(String value) {
        // Backslashes are doubled first, so the backslashes added in front of quotes are not
        // doubled again. For example, a"b becomes a\"b.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void submitAnswers() {
        // Every key/value pair ends with a comma. The "id" pair is always present, so the trim
        // below always has a comma to remove.
        String json = "{ \"id\": \"" + orderId + "\",";
        boolean isAllAnswer = true;
        for (int i = 0; i < questionList.size(); i++) {
            UserInformationQuesEntity userInformationQuesEntity = questionList.get(i);
            // Type 1 answers are written and required; an empty answer blocks submission.
            if (userInformationQuesEntity.getType() == 1) {
                json =
                        json + "\"" + userInformationQuesEntity.getKey() + "\" : \"" + escapeJson(userInformationQuesEntity.getAnswer()) + "\",";
                if (TextUtils.isEmpty(userInformationQuesEntity.getAnswer())) {
                    isAllAnswer = false;
                }
            } else if (userInformationQuesEntity.getType() == 4) {
                // For type 4, only its type 2 sub-questions are written and required; the parent's
                // own key is not written.
                List<UserInformationQuesEntity> subQues = userInformationQuesEntity.getSubQues();
                for (int j = 0; j < subQues.size(); j++) {
                    UserInformationQuesEntity userInformationQuesEntity_sub = subQues.get(j);
                    if (userInformationQuesEntity_sub.getType() == 2) {
                        json =
                                json + "\"" + userInformationQuesEntity_sub.getKey() + "\" : \"" + escapeJson(userInformationQuesEntity_sub.getAnswer()) + "\","
                        ;
                        if (TextUtils.isEmpty(userInformationQuesEntity_sub.getAnswer())) {
                            isAllAnswer = false;
                        }
                    }
                }

            } else {
                // Any other type is written but not required, so an empty answer goes out as an
                // empty string.
                json =
                        json + "\"" + userInformationQuesEntity.getKey() + "\" : \"" + escapeJson(userInformationQuesEntity.getAnswer()) +
                                "\",";
            }
        }
        // Drops the last comma and closes the object. For example, { "id": "7","q1" : "a", becomes
        // { "id": "7","q1" : "a"}.
        json = json.substring(0, json.length() - 1) + "}";
        // The check runs after the whole string is built, so nothing is sent if any required
        // answer is empty.
        if (!isAllAnswer) {
            showToast("请完成基本信息的填写");
            return;
        }
        AgentApi.saveOrUpdateUserQuestion(json, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                // The server's message is shown whatever the status.
                if (simpleJsonEntity != null && simpleJsonEntity.getMessage() != null) {
                    showToast(simpleJsonEntity.getMessage());
                }
                // Only status 1 closes the page; any other status, like a failure, keeps the page
                // and its answers open.
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    finish();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                // A transport failure only logs; no toast appears and the page stays open.
                Log.e(logTag, s, throwable);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_info);
        initTitleBar();
        // Shown before loadQuestions, whose callbacks are what dismiss it.
        showLoadingDialogWithMessage("正在加载...");
        // Views and data must be ready before loadQuestions, because its callback uses adapter and
        // footerLayout.
        initViews();
        initData();
        loadQuestions();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
