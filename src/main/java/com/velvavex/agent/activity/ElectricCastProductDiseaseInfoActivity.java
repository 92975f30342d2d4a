/*
 * Shows the disease-notification questions for one id and lets the user answer either that every
 * answer is no or that some are yes, then posts that answer to the server. onCreate reads the
 * intent extras, builds the title bar and views, sets the initial selection from the passed answer
 * type, and then requests the questions. When the questions arrive they replace the adapter's
 * list. The answer choices and their check marks sit in a footer below the list, and the selection
 * is shown by swapping the check_1 and check_2 drawables on check1 and check2. A submit with
 * status 1 closes the page.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.DiseaseInfoAdapter;
import com.velvavex.agent.entity.ElectricCastProductDiseaseInfoEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitDisNotiQeParamEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * "疾病告知"页
 */

public class ElectricCastProductDiseaseInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Answer codes sent to the server and accepted as the answerType extra: "1" means every answer
     * is no and "2" means some answer is yes.
     */
    private static final String ANSWER_NO = "1";
    private static final String ANSWER_YES = "2";
    /**
     * Read only while building the initial views; currentAnswer starts equal to it and then
     * follows the user's taps, and submit sends whatever currentAnswer holds.
     */
    private String answerType;
    private String currentAnswer;
    private String pendingAnswer;
    private View submitButton;
    private String diseaseId;
    private String userInfoId;
    private String userInfoType;
    private String supplementInfo;

    private ListView listView;
    private List<ElectricCastProductDiseaseInfoEntity> diseaseInfos;
    private DiseaseInfoAdapter adapter;
    private View noInfoLayout , infoLayout, allNoLayout , someYesLayout,check1,check2,infoLayout1;
    private EditText infoEditText ;
    private View someYesButton,allNoButton;
    /**
     * Text as of the latest onTextChanged, read by afterTextChanged for the 1000-character
     * warning.
     */
    private CharSequence lastText;

    /**
     * 请求网络数据
     */
    private void loadDiseaseInfo(){

        // The reply arrives asynchronously. The list is replaced only when the body and its list
        // are non-null and the status is 1. A failure is ignored, so the empty list made in
        // initAnswerViews stays.
        AgentApi.getDiseaseNotifyQuestions(diseaseId, new ResponseCallback<SimpleJsonEntity<List<ElectricCastProductDiseaseInfoEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ElectricCastProductDiseaseInfoEntity>> response) {
                if(response != null && response.getList() != null && response.getStatus() == 1){
                        diseaseInfos = response.getList();
                        adapter.updateList(diseaseInfos);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String errorString) {

            }
        });
    }

    private void initTitleBar(){
        setTitleText("疾病告知");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Creates the empty list and adapter before any reply can arrive, then sets up the footer for
     * the passed answer. For "1", check1 is chosen and the explanation and submit are hidden. For
     * "2", check2 is chosen and the explanation is shown with supplementInfo filled in. For
     * anything else, including null, infoLayout1 is hidden and neither box is chosen.
     */
    private void initAnswerViews(){
        diseaseInfos = new ArrayList<>();
        adapter = new DiseaseInfoAdapter(this,diseaseInfos);
        listView.setAdapter(adapter);
        if(ANSWER_NO.equals(answerType)){
            infoEditText.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);
            noInfoLayout.setVisibility(View.GONE);
            check1.setBackgroundResource(R.drawable.check_1);
            check2.setBackgroundResource(R.drawable.check_2);
            submitButton.setVisibility(View.GONE);

        }else if(ANSWER_YES.equals(answerType)){
            infoEditText.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);
            check2.setBackgroundResource(R.drawable.check_1);
            check1.setBackgroundResource(R.drawable.check_2);
            noInfoLayout.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            infoEditText.setText(supplementInfo == null ? "":supplementInfo);
            // setText above has already run the watcher, which enables submit for non-empty text.
            // These two lines disable it again, so a prefilled explanation cannot be resent until
            // the user edits it.
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.bg_btn_cyan_reduis_1_shape1);
        }else{
            infoLayout1.setVisibility(View.GONE);
            check1.setBackgroundResource(R.drawable.check_2);
            check2.setBackgroundResource(R.drawable.check_2);
        }
        // Puts the cursor after any existing text, at position 0 when the field is empty.
        infoEditText.setSelection(infoEditText.getText().toString().length());
    }

    /**
     * Must run before initAnswerViews, which uses listView, the footer views and infoEditText
     * assigned here.
     */
    private void initViews(){
        listView = (ListView) findViewById(R.id.listview);
        View footerView = LayoutInflater.from(this)
                .inflate(R.layout.activity_electric_cast_product_disease_info_footer , null);
        someYesButton = footerView.findViewById(R.id.some_yes);
        someYesButton.setOnClickListener(this);
        allNoButton = footerView.findViewById(R.id.all_no);
        allNoButton.setOnClickListener(this);
        // The footer is added here, before initAnswerViews calls setAdapter; older Android
        // versions require addFooterView to come before setAdapter.
        listView.addFooterView(footerView);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        infoEditText = (EditText) findViewById(R.id.text);
        infoEditText.requestFocus();
        // Submit is enabled only while the field holds at least one character, and the two
        // background drawables mark the enabled and disabled states.
        infoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                    // lastText is the same text, because onTextChanged runs before
                    // afterTextChanged. Past 1000 characters only a toast appears: the text is not
                    // cut, and submit stays enabled. For example, pasting 1001 characters shows
                    // the toast and still allows submitting.
                    if(lastText.length()>1000){
                        Toast.makeText(ElectricCastProductDiseaseInfoActivity.this,"字数已超过1000字",Toast.LENGTH_SHORT).show();
                    }
                    if(editable.length() > 0){
                        submitButton.setBackgroundResource(R.drawable.bg_btn_cyan_reduis_1_shape);
                        submitButton.setEnabled(true);
                    }else{
                        submitButton.setBackgroundResource(R.drawable.bg_btn_cyan_reduis_1_shape1);
                        submitButton.setEnabled(false);
                    }
            }
        });
        noInfoLayout =  footerView.findViewById(R.id.no_info_layout);
        infoLayout = footerView.findViewById(R.id.info_layout);
        allNoLayout = footerView.findViewById(R.id.all_no_layout);
        allNoLayout.setOnClickListener(this);
        someYesLayout = footerView.findViewById(R.id.some_yes_layout);
        someYesLayout.setOnClickListener(this);
        check1 =  footerView.findViewById(R.id.check_1);
        check2 =  footerView.findViewById(R.id.check_2);
        infoLayout1 = footerView.findViewById(R.id.info_layout1);
    }

    /**
     * 入口
     * @param context
     * @param diseaseId 问题序列
     * @param userInfoId
     * @param userInfoType
     * @param supplementInfo 用户输入的补充说明
     * @param answerType 无：不传或传null 全否：1 部分是：2
     */
    public static void launch(Context context , String diseaseId , String userInfoId ,
                              String userInfoType , String supplementInfo , String answerType){
        // These extra keys must match the ones read in onCreate; an absent answerType arrives as
        // null and takes the last branch in initAnswerViews.
        Intent intent = new Intent(context , ElectricCastProductDiseaseInfoActivity.class);
        intent.putExtra("id" , diseaseId);
        intent.putExtra("userInfoId" , userInfoId);
        intent.putExtra("userInfoType" , userInfoType);
        intent.putExtra("supplementInfo" , supplementInfo);
        intent.putExtra("answerType" , answerType);
        context.startActivity(intent);
    }

    /**
     * Combines the page's id and user fields with the chosen answer and its explanation; callers
     * always pass an empty explanation with "1".
     */
    private void submitAnswer(String answerType,String explain){
        SubmitDisNotiQeParamEntity param = new SubmitDisNotiQeParamEntity();
        param.setId(diseaseId);
        param.setAnswerType(answerType);
        param.setHealthInfoExplain(explain);
        param.setUserInfoId(userInfoId);
        param.setUserInfoType(userInfoType);
        // Only status 1 shows the toast and closes the page. Any other status leaves the page open
        // without a message; a failure shows a message and leaves the page open.
        AgentApi.submitDisNotiQes(param, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if(response.getStatus() == 1){
                    showToast("疾病告知已完成");
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String errorString) {
                showToast("提交失败，请重试");
            }
        });
    }



    @Override
    public void onClick(View view) {
        // The footer rows and buttons behave differently. all_no_layout selects "no" and submits
        // at once. some_yes_layout only selects "yes" and shows the explanation field. btn_submit
        // sends the current choice. some_yes opens the supplement page instead of answering here.
        // all_no submits "no" directly.
        switch (view.getId()){
            case R.id.all_no_layout:
                check1.setBackgroundResource(R.drawable.check_1);
                check2.setBackgroundResource(R.drawable.check_2);
                currentAnswer = ANSWER_NO;
                infoEditText.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                //发送接口
                submitAnswer(ANSWER_NO,"");
                break;
            case R.id.some_yes_layout:
                currentAnswer = ANSWER_YES;
                check2.setBackgroundResource(R.drawable.check_1);
                check1.setBackgroundResource(R.drawable.check_2);
                infoEditText.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                infoLayout1.setVisibility(View.VISIBLE);
                //确保滚动到列表的末尾
                listView.setSelection(adapter.getCount());
                break;
            case R.id.btn_submit:
                // Any other value, including null when nothing was chosen, is submitted as "2"
                // with the typed explanation.
                if(currentAnswer == ANSWER_NO){
                    submitAnswer(ANSWER_NO,"");
                }else{
                    submitAnswer(ANSWER_YES,infoEditText.getText().toString());
                }
                break;
            case R.id.some_yes:
                //跳转到补充告知页
                ElectricCastProductSupplementInfoActivity.launch(this,diseaseId,ANSWER_YES,userInfoId,userInfoType);
                break;
            case R.id.all_no:
                submitAnswer(ANSWER_NO,"");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_cast_product_disease_info);
        diseaseId = getIntent().getStringExtra("id");
        userInfoId = getIntent().getStringExtra("userInfoId");
        userInfoType = getIntent().getStringExtra("userInfoType");
        supplementInfo = getIntent().getStringExtra("supplementInfo");
        answerType = getIntent().getStringExtra("answerType");
        // Starting from the passed answer lets submit resend it without a new tap.
        currentAnswer = answerType;
        initTitleBar();
        initViews();
        // The adapter must exist before loadDiseaseInfo starts, because its callback updates the
        // adapter.
        initAnswerViews();

        // Called last, after the views and adapter exist.
        loadDiseaseInfo();
    }
}
