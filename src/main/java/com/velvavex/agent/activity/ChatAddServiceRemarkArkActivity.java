/*
 * Saves a typed remark, together with a chosen remark type, for one user through
 * AgentApi.addCustomerRemark. onCreate reads the user id and builds the title bar and views.
 * loadTypes then fetches the type list, and renderTypes draws one tag with a checkbox for each
 * type into the word-wrap layout. Ticking a box records its type id in typeId and redraws the tags
 * so that only that box shows ticked. The save button needs both non-empty trimmed text and a
 * non-zero typeId before it builds a RemarkTypesEntity and sends it.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.RemarkTypesEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.view.WordWrapLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatAddServiceRemarkArkActivity extends BaseFragmentActivity {

    private EditText contentEdit;
    private TextView countText;
    private String userId;
    /**
     * Refilled by each renderTypes call with the tag text views, in the same order as the list.
     */
    private List<TextView> typeViews = new ArrayList<>();
    private WordWrapLayout typeLayout;     //类型
    /**
     * Replaced by the server's list on a good reply. Its check flags are true only while a redraw
     * runs; see renderTypes.
     */
    private List<RemarkTypesEntity> remarkTypes = new ArrayList<>(); //类型的集合
    /**
     * Null until a box is ticked, and set back to null when a box is unticked. Save refuses both
     * null and 0.
     */
    private Integer typeId; //类型的id
    /**
     * 添加服务备注
     *
     * @param typeEntity
     */
    private void addRemark(RemarkTypesEntity typeEntity) {
        // The entity carries both the chosen type id and the trimmed content.
        AgentApi.addCustomerRemark(typeEntity, userId, new ResponseCallback<SimpleJsonArkEntity<RemarkTypesEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<RemarkTypesEntity> simpleJsonEntity) {
                // Success is code "0000" with a non-null msg. Other replies and onFailure leave
                // the screen open with a message.
                if (simpleJsonEntity != null && simpleJsonEntity.getMsg() != null && simpleJsonEntity.getCode().equals("0000")) {
                    showToast("添加服务备注成功");
                    finish();
                } else {
                    showToast("添加服务备注失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                showToast("添加服务备注失败");
            }
        });
    }

    /**
     * 初始化ActionBar
     */
    private void initTitleBar() {
        setTitleText("添加服务备注");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setRightTextButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入内容");
                    return;
                } else if (typeId==null || typeId == 0){
                    showToast("请选择类型");
                    return;
                }
                // A fresh entity is built on each save, so it holds only the type id and content
                // set here.
                RemarkTypesEntity typeEntity = new RemarkTypesEntity();
                typeEntity.setTypeId(typeId);
                typeEntity.setContent(content);
                addRemark(typeEntity);
            }
        });
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.et_add_content);
        countText = (TextView) findViewById(R.id.tv_count_total);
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

        typeLayout = (WordWrapLayout) findViewById(R.id.wordWrapLayout);
        // 10 dp is converted to pixels for the screen's density and used both between tags in a
        // row and between rows.
        typeLayout.setHorizontalSpacing(DisplayUtil.dp2px(this,10.0F));
        typeLayout.setVerticalSpacing(DisplayUtil.dp2px(this,10.0F));

    }

    //-------------------------------------------life cycle--------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service_remark_ark);
        userId = getIntent().getStringExtra("userId");
        initTitleBar();
        initViews();
        // Runs after initViews because the reply draws into typeLayout, which initViews sets.
        loadTypes();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, ChatAddServiceRemarkArkActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * 获取所有的类型
     */
    private void loadTypes() {
        AgentApi.getRemarkTypes(new ResponseCallback<SimpleJsonArkEntity<List<RemarkTypesEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<RemarkTypesEntity>> simpleJsonEntity) {
                // A reply with a null list or a code other than "0000" leaves the tag area empty
                // without a message; only onFailure shows one.
                if (simpleJsonEntity != null && simpleJsonEntity.getList() != null && simpleJsonEntity.getCode().equals("0000")) {
                    remarkTypes = simpleJsonEntity.getList();
                    // Clears every flag so the first draw shows no box ticked, which matches
                    // typeId still being null.
                    for (int i = 0;i<remarkTypes.size();i++){
                       remarkTypes.get(i).setCheck(false);
                    }
                    renderTypes(typeLayout,remarkTypes);
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("获取类型失败");
            }
        });
    }

    private void renderTypes(ViewGroup containerView, final List<RemarkTypesEntity> list) {
        // Old tags are dropped first, so each call rebuilds every tag rather than adding to the
        // existing ones.
        containerView.removeAllViews();//删除所有的布局
        if (list != null) {
            typeViews.clear();
            for (int i = 0; i < list.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.tag_list_layout_jibing, null);
                TextView tagTextView = (TextView) view.findViewById(R.id.tag_textview);
                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.gou);
                tagTextView.setText(list.get(i).getTypeName());
                tagTextView.setTag("");
                // setChecked runs before the listener below is attached, so restoring a tick here
                // does not fire onCheckedChanged again.
                if(list.get(i).getCheck()){
                    checkBox.setChecked(true);
                }
                final int position = i;
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking a box clears typeId, so no type stays chosen.
                        if (isChecked){
                            // With three types, ticking the second one gives position 1: only
                            // remarkTypes[1] is flagged and its id is copied to typeId. The redraw
                            // then ticks box 1 alone, and any box ticked earlier is replaced
                            // rather than unticked, so its listener never clears typeId. The loop
                            // after the redraw sets every flag back to false so later redraws
                            // start clean, while typeId keeps the choice.
                            for (int j = 0; j < remarkTypes.size(); j++) {

                                if (position==j){
                                    remarkTypes.get(position).setCheck(true);
                                    typeId = remarkTypes.get(position).getTypeId();
                                }
                            }
                            renderTypes(typeLayout,remarkTypes);
                            for (int n = 0;n<remarkTypes.size();n++){
                                remarkTypes.get(n).setCheck(false);
                            }
                        } else {
                            typeId = null;
                        }
                    }
                });
                typeViews.add(tagTextView);
                containerView.addView(view);
            }
        }
    }

}
