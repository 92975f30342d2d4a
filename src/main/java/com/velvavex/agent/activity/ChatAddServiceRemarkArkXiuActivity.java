/*
 * Edits the remark for one user. The text box opens filled with the "remark" extra, and the add
 * button sends the trimmed text as the content of a new RemarkTypesEntity through
 * AgentApi.addCustomerRemark. Unlike the typed remark screen, no type is chosen or sent here, and
 * the title bar has no save button. A good reply posts a RemarkChangedEvent and closes the screen.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.RemarkTypesEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.event.RemarkChangedEvent;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.WordWrapLayout;

import org.apache.http.Header;

public class ChatAddServiceRemarkArkXiuActivity extends BaseFragmentActivity {

    private EditText contentEdit;
    private TextView countText;
    private TextView addButton;
    private String userId;
    private WordWrapLayout typeLayout;     //类型
    private Integer typeId; //类型的id
    /**
     * Set from the intent before initViews runs, because initViews uses it to fill the text box
     * and the counter. It is null when start() was given null.
     */
    private String remark;
    /**
     * 添加服务备注
     *
     * @param typeEntity
     */
    private void addRemark(RemarkTypesEntity typeEntity) {
        AgentApi.addCustomerRemark(typeEntity, userId, new ResponseCallback<SimpleJsonArkEntity<RemarkTypesEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<RemarkTypesEntity> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getMsg() != null && simpleJsonEntity.getCode().equals("0000")) {
                    // Instead of a toast, success posts a RemarkChangedEvent holding "ok" on the
                    // EventBus before closing; the customer's information page reloads the remark.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new RemarkChangedEvent("ok"));
                    finish();
                }
            }

            // Only a failed request shows a message. A reply with another code or a null msg does
            // nothing, so the screen stays open silently.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                showToast("保存失败，请重试");
            }
        });
    }

    /**
     * 初始化ActionBar
     */
    private void initTitleBar() {
        setTitleText("修改备注");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }



    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.et_add_content);
        // An empty or null remark leaves the box empty.
        if (!TextUtils.isEmpty(remark)){
            contentEdit.setText(remark);
        }else{
            contentEdit.setText("");
        }
        countText = (TextView) findViewById(R.id.tv_count_total);
        // The counter is set directly because the text watcher is attached only further down, so
        // the setText above did not update it. For example, "abc" shows 3/500.
        if (!TextUtils.isEmpty(remark)){
            countText.setText(remark.length() + "/500");
        }else{
            countText.setText("0/500");
        }
        addButton = (TextView) findViewById(R.id.tv_add);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                countText.setText(editable.length() + "/500");
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                    return;
                }
                // Only the content is set; this entity's typeId is left unset.
                RemarkTypesEntity typeEntity = new RemarkTypesEntity();
                typeEntity.setContent(content);
                addRemark(typeEntity);
            }
        });
    }

    //-------------------------------------------life cycle--------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service_remark_ark_xiu);
        // ADJUST_PAN shifts the window so the focused text box stays visible above the keyboard,
        // instead of resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        userId = getIntent().getStringExtra("userId");
        // Read before initViews, which needs it to fill the text box.
        remark = getIntent().getStringExtra("remark");
        initTitleBar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Both extras are read back in onCreate under these same keys.
     */
    public static void start(Context context, String userId,String remark) {
        Intent intent = new Intent(context, ChatAddServiceRemarkArkXiuActivity.class);
        intent.putExtra("remark",remark);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

}
