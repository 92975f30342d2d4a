/*
 * Collects a free-text supplementary explanation for a disease notification and submits it
 * together with the id, answer type and user fields taken from the launching intent. Submit is
 * enabled only while text is present. With status 1, a toast is shown and the appointment detail
 * page for the same id opens with status "0". Any other status or a failure leaves the page as it
 * is, without a message.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.AppointmentEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitDisNotiQeParamEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

/**
 * "补充信息"页
 */

public class ElectricCastProductSupplementInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * These fields are set once in onCreate; the four strings are sent unchanged with every
     * submit.
     */
    private EditText infoEditText;
    private View submitButton;
    private String diseaseId;
    private String answerType;
    private String userInfoId;
    private String userInfoType;

    private void initTitleBar(){
        setTitleText("补充信息");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Only the submit button gets a click listener, and the watcher decides whether it is enabled.
     * The field has no length limit or warning here.
     */
    private void initViews(){
        infoEditText = (EditText) findViewById(R.id.text);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // Submit is enabled for one or more characters and disabled when the field becomes empty
        // again; the two drawables mark those states.
        infoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() > 0){
                    submitButton.setBackgroundResource(R.drawable.bg_btn_cyan_reduis_1_shape);
                    submitButton.setEnabled(true);
                }else{
                    submitButton.setBackgroundResource(R.drawable.bg_btn_cyan_reduis_1_shape1);
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * 入口
     * @param context
     * @param diseaseId 问题序列
     * @param answerType 无：不传或传null 全否：1 部分是：2
     * @param userInfoId
     * @param userInfoType
     */
    public static void launch(Context context , String diseaseId , String answerType ,String userInfoId , String userInfoType){
        // These keys must match the ones read in onCreate. The disease page always passes "2" as
        // answerType.
        Intent intent = new Intent(context , ElectricCastProductSupplementInfoActivity.class);
        intent.putExtra("id" , diseaseId);
        intent.putExtra("answerType" , answerType);
        intent.putExtra("userInfoId" , userInfoId);
        intent.putExtra("userInfoType", userInfoType);
        context.startActivity(intent);
    }

    /**
     * answerType is passed through from the intent rather than chosen on this page, so it is "2"
     * when the disease page opened this one.
     */
    private void submitSupplement(String explain){
        SubmitDisNotiQeParamEntity param = new SubmitDisNotiQeParamEntity();
        param.setId(diseaseId);
        param.setAnswerType(answerType);
        param.setHealthInfoExplain(explain);
        param.setUserInfoId(userInfoId);
        param.setUserInfoType(userInfoType);
        AgentApi.submitDisNotiQes(param, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if(response.getStatus() == 1){
                    showToast("疾病告知已完成");
                    // Only the id and a status of "0" are filled in before opening the detail
                    // page. This page is not finished, so back returns to it.
                    AppointmentEntity appointmentEntity = new AppointmentEntity();
                    appointmentEntity.setId(diseaseId);
                    appointmentEntity.setStatus("0");
                    AppointmentDetailActivity.launch(ElectricCastProductSupplementInfoActivity.this,appointmentEntity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String errorString) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The check is needed because this one listener method handles clicks for the whole
        // activity.
        if(view.getId() == R.id.btn_submit){
            submitSupplement(infoEditText.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electric_cast_product_supplement_info);
        // The extras are read before initViews, and the submit click uses these fields.
        diseaseId = getIntent().getStringExtra("id");
        answerType = getIntent().getStringExtra("answerType");
        userInfoId = getIntent().getStringExtra("userInfoId");
        userInfoType = getIntent().getStringExtra("userInfoType");
        initViews();
        initTitleBar();
    }
}
