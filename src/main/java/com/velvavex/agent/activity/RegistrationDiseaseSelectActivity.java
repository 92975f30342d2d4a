/*
 * Lets the user pick already-declared diseases for a registration from a server-loaded list, type
 * extra diseases as free text, add a supplementary note, and then pass the choice on. onCreate
 * builds the views, then loadDiseases fetches the questions. It inserts a header row before each
 * run of equal secondClass, builds a left-hand label index from the runs of firstClass, and
 * restores selections from a comma-separated id string. Clicks and scrolling keep the label list
 * and the disease list in step. On submit, edit mode returns the data to the caller; otherwise
 * RegistrationDiseaseInfoActivity opens for a result, whose returned params trigger a reload.
 */
package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.HealthQuestionAdapter;
import com.velvavex.agent.adapter.LabelIndexAdapter;
import com.velvavex.agent.entity.HealthInfoChildQuestionEntity;
import com.velvavex.agent.entity.HealthInfoQuestionEntity;
import com.velvavex.agent.entity.LabelIndexEntity;
import com.velvavex.agent.entity.RegistrationDiseaseConfirmParamsEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 已有告知疾病选择
 */
public class RegistrationDiseaseSelectActivity extends BaseFragmentActivity implements OnClickListener {
    /**
     * Request code for the confirmation page; onActivityResult only acts on results that carry
     * this code.
     */
    private static final int REQUEST_DISEASE_CONFIRM = 1024;//确认疾病信息页面请求代码
    private String logTag = "DiseaseSelectActivity";
    /**
     * This is the flattened list shown on the right: real questions plus inserted header rows
     * (isLabel true). loadDiseases replaces it with the server list, so the adapter must be handed
     * the new list through setEntities.
     */
    private List<HealthInfoChildQuestionEntity> diseaseList = new ArrayList<HealthInfoChildQuestionEntity>();//疾病列表
    /**
     * Holds one entry per run of equal firstClass in diseaseList. The list is cleared and refilled
     * in place, so labelAdapter keeps its reference and only needs updateData.
     */
    private List<LabelIndexEntity> labelList = new ArrayList<LabelIndexEntity>();//标签列表
    private LinearLayout otherDiseaseLayout;//其它疾病布局
    private String registrationId = "";
    /**
     * This is the firstClass of the first visible disease row. onScroll compares against it so the
     * label highlight is only rebuilt when the category actually changes.
     */
    private String currentLabel;//当前label
    private LabelIndexAdapter labelAdapter;
    private HealthQuestionAdapter diseaseAdapter;
    private EditText searchInput;//搜索框
    private Button searchButton;
    private ListView labelListView;
    private ListView diseaseListView;
    private String placeholderText = "";//占位字符串
    /**
     * Total of selected non-header items. It must stay equal to the sum of every label's
     * selectedCount, because both are shown and both are adjusted together.
     */
    private int selectedCount = 0;//选择的疾病数量
    /**
     * Ids that loadDiseases marks as selected after each fetch. It is set from the intent in edit
     * mode, from the confirmation result, or cleared by the clear-all button.
     */
    private String disease = "";//待选择的疾病列表，逗号分隔
    private TextView clearAllButton;
    private LinearLayout addDiseaseLayout;//添加疾病按钮
    /**
     * This is the number shown in the last other-disease row. It starts at 1 to match the single
     * row that initViews adds.
     */
    private int otherDiseaseCount = 1;//当前其它疾病数量
    /**
     * Kept parallel to the child views of diseaseContainer; getOtherDiseaseText reads the inputs
     * through this list.
     */
    private ArrayList<View> otherDiseaseViews = new ArrayList<>();//其它疾病vie数组
    private EditText supplementaryInstructionInput;//补充说明input
    private LinearLayout diseaseContainer;
    private boolean isEdit = false;//是否是编辑状态
    /**
     * A comma-separated list of free-text diseases, used to rebuild the rows in
     * fillOtherDiseaseViews.
     */
    private String otherDiseases;//其它疾病字符串
    /**
     * Passed through unchanged to the confirmation page and to the edit-mode result. It is 0 when
     * started through launch.
     */
    private int fromWhere;
    private List<HealthInfoChildQuestionEntity> searchResults = new ArrayList<>();
    private View otherDiseaseNavigation;
    /**
     * Set from the confirmation page's result and forwarded to it again on the next submit.
     */
    private RegistrationDiseaseConfirmParamsEntity confirmParams;

    /**
     * Starts the page in non-edit mode with no source code, so fromWhere reads as the default 0.
     */
    public static void launch(Context context, String registrationId) {
        Intent intent = new Intent(context, RegistrationDiseaseSelectActivity.class);
        intent.putExtra("registrationId", registrationId);
        context.startActivity(intent);
    }


    /**
     * Same as launch, but also records the source code, which is later passed on with the
     * submitted data.
     */
    public static void launchWithSource(Context context, String registrationId, int fromWhere) {
        Intent intent = new Intent(context, RegistrationDiseaseSelectActivity.class);
        intent.putExtra("registrationId", registrationId);
        intent.putExtra("fromWhere", fromWhere);
        context.startActivity(intent);
    }

    /**
     * 填充其它疾病列表
     */
    private void fillOtherDiseaseViews() {
        // A null or empty string leaves the existing rows, including the default one, untouched.
        if (!TextUtils.isEmpty(otherDiseases)) {
            // split drops trailing empty tokens, so "a,b," gives two rows, while "a,,b" gives
            // three, the middle one blank.
            String[] otherDiseaseArray = otherDiseases.split(",");
            int length = otherDiseaseArray.length;
            if (length > 0) {
                // The old rows are removed from both the container and the parallel list so the
                // two stay aligned.
                otherDiseaseViews.clear();
                diseaseContainer.removeAllViews();
                for (int i = 0; i < length; i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.other_disease, null);
                    TextView tvDisease = (TextView) view.findViewById(R.id.tv_disease);
                    tvDisease.setText("疾病" + (i + 1));
                    EditText etDisease = (EditText) view.findViewById(R.id.et_disease);
                    etDisease.setText(otherDiseaseArray[i]);
                    diseaseContainer.addView(view);
                    otherDiseaseViews.add(view);
                }
                // The count is synced so the next added row is numbered length+1; for "a,b" the
                // next row added is labelled with 3.
                otherDiseaseCount = length;
            }
        }
    }


    /**
     * This colours the characters from start up to end, end excluded. For the clear-button text
     * "清空(12)", which has length 6, callers pass start 3 and end 5, so only "12" is coloured. When
     * the text is no longer than start, the text is returned uncoloured.
     */
    private SpannableString buildHighlightedText(CharSequence text, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        if (text.length() > start) {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ui_lib_common_indigo1)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 获取已选择的疾病id
     *
     * @return
     */
    private String getSelectedDiseaseIds() {
        // Collects the ids of every selected row in list order and joins them with commas. For
        // selected ids 3 and 7, the string grows to "3,7," and the trailing comma is then cut off
        // to give "3,7". With no selection, it returns "".
        String diseaseIds = "";
        for (HealthInfoChildQuestionEntity entity : diseaseList) {
            if (entity.isSelected()) {
                diseaseIds += entity.getId() + ",";
            }
        }
        if (!TextUtils.isEmpty(diseaseIds)) {
            diseaseIds = diseaseIds.substring(0, diseaseIds.length() - 1);
        }
        return diseaseIds;
    }

    private void loadDiseases() {
        // Both callbacks dismiss the loading dialog that onCreate shows. A failure only logs and
        // leaves the current lists as they were.
        AgentApi.fetchHealthInfoQuestions(registrationId, new ResponseCallback<SimpleJsonEntity<HealthInfoQuestionEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable responseBody, String s) {
                dismissLoadingDialog();
                Log.e(logTag, s, responseBody);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<HealthInfoQuestionEntity> responseEntity) {
                dismissLoadingDialog();
                if (responseEntity != null && responseEntity.getResult() != null) {
                    diseaseList = responseEntity.getResult().getQuestionList();
                    // This walks backwards so that inserting at i+1 never shifts rows that have
                    // not been visited yet. With secondClass runs A,A,B, a header for B is
                    // inserted between the last A and the B, and lastEntity moves to that A. The
                    // step after the loop then adds a header for A at index 0, giving
                    // H(A),A,A,H(B),B.
                    HealthInfoChildQuestionEntity lastEntity = diseaseList.get(diseaseList.size() - 1);
                    for (int i = diseaseList.size() - 1; i >= 0; i--) {
                        HealthInfoChildQuestionEntity entity = diseaseList.get(i);
                        if (!entity.getSecondClass().equals(lastEntity.getSecondClass())) {
                            HealthInfoChildQuestionEntity emptyEntity = new HealthInfoChildQuestionEntity();
                            emptyEntity.setLabel(true);
                            emptyEntity.setFirstClass(lastEntity.getFirstClass());
                            emptyEntity.setSecondClass(lastEntity.getSecondClass());
                            diseaseList.add(i + 1, emptyEntity);
                            // After the insert, index i still holds the entity just compared, so
                            // the run boundary moves back to it.
                            lastEntity = diseaseList.get(i);
                        }
                    }
                    HealthInfoChildQuestionEntity emptyEntity = new HealthInfoChildQuestionEntity();
                    emptyEntity.setLabel(true);
                    emptyEntity.setFirstClass(lastEntity.getFirstClass());
                    emptyEntity.setSecondClass(lastEntity.getSecondClass());
                    diseaseList.add(0, emptyEntity);
                    // Each token selects at most the first row whose id equals it; rows with a
                    // null id are skipped.
                    if (disease != null) {
                        String[] questionIds = disease.split(",");
                        for (int i = 0; i < questionIds.length; i++) {
                            for (int j = 0; j < diseaseList.size(); j++) {
                                if (diseaseList.get(j).getId() != null && diseaseList.get(j).getId().equals(questionIds[i])) {
                                    diseaseList.get(j).setSelected(true);
                                    break;
                                }
                            }
                        }
                    }
                    // Each row records its own index. searchDisease uses this to scroll the
                    // disease list straight to a hit.
                    for (int i = 0; i < diseaseList.size(); i++) {
                        diseaseList.get(i).setPosition(i);
                    }
                    diseaseAdapter.setEntities(diseaseList);
                    // The label index is rebuilt from scratch. One entry is made per run of
                    // firstClass, and its index is the row where the run starts. The first entry
                    // starts highlighted. A firstClass that appears in two separate runs gets two
                    // entries.
                    labelList.clear();
                    // The counts are recomputed from the selected flags rather than adjusted, so a
                    // reload always leaves every total consistent with the rows.
                    selectedCount = 0;
                    String firstClass = diseaseList.get(0).getFirstClass();
                    currentLabel = diseaseList.get(0).getFirstClass();
                    LabelIndexEntity indexEntity = new LabelIndexEntity();
                    indexEntity.labelName = firstClass;
                    indexEntity.index = 0;
                    indexEntity.isSelected = true;
                    labelList.add(indexEntity);
                    for (int i = 0; i < diseaseList.size(); i++) {
                        HealthInfoChildQuestionEntity entity = diseaseList.get(i);
                        if (!entity.getFirstClass().equals(firstClass)) {
                            indexEntity = new LabelIndexEntity();
                            indexEntity.labelName = entity.getFirstClass();
                            indexEntity.index = i;
                            firstClass = entity.getFirstClass();
                            labelList.add(indexEntity);
                        }
                    }
                    // Each selected row counts toward the first label whose name equals its
                    // firstClass, and toward the overall total.
                    for (int i = 0; i < diseaseList.size(); i++) {
                        if (diseaseList.get(i).isSelected()) {
                            for (int j = 0; j < labelList.size(); j++) {
                                indexEntity = labelList.get(j);
                                if (diseaseList.get(i).getFirstClass().equals(indexEntity.labelName)) {
                                    indexEntity.selectedCount++;
                                    ++selectedCount;
                                    break;
                                }
                            }
                        }
                    }
                    CharSequence text = "清空(" + selectedCount + ")";
                    clearAllButton.setText(buildHighlightedText(text, 3, text.length() - 1));
                    // Each label's own position is what onScrollStateChanged and searchDisease
                    // pass to labelListView.setSelection.
                    for (int i = 0; i < labelList.size(); i++) {
                        labelList.get(i).setPosition(i);
                    }
                    labelAdapter.updateData(labelList);
                }
            }
        });
    }

    /**
     * 获取其他疾病文本
     *
     * @return
     */
    private String getOtherDiseaseText() {
        // Reads every other-disease row and skips blank inputs. For rows "a", "" and "b" it
        // returns "a,b". With nothing filled in it returns "".
        String otherDisease = "";
        for (View view : otherDiseaseViews) {
            EditText input = (EditText) view.findViewById(R.id.et_disease);
            String diseaseText = input.getText().toString();
            if (!TextUtils.isEmpty(diseaseText)) {
                otherDisease += diseaseText + ",";
            }
        }
        if (!TextUtils.isEmpty(otherDisease)) {
            otherDisease = otherDisease.substring(0, otherDisease.length() - 1);
        }

        return otherDisease;
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setTitleText("告知信息");
        setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Both adapters wrap the activity's own lists, so later changes are shown through updateData
     * and setEntities. The registrationId read here is what loadDiseases sends, so this must run
     * before the first load.
     */
    private void initAdapters() {
        labelAdapter = new LabelIndexAdapter(this, labelList);
        labelListView.setAdapter(labelAdapter);


        diseaseAdapter = new HealthQuestionAdapter(this, diseaseList);
        diseaseListView.setAdapter(diseaseAdapter);
        // getExtras must be non-null. launch and launchWithSource always put the registrationId
        // extra, so they satisfy this.
        registrationId = getIntent().getExtras().getString("registrationId");
        String supplementaryInstruction = getIntent().getStringExtra("supplementaryInstruction");
        if (!TextUtils.isEmpty(supplementaryInstruction)) {
            supplementaryInstructionInput.setText(supplementaryInstruction);
        }
    }

    private void initViews() {
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.tv_no_disease).setOnClickListener(this);
        clearAllButton = (TextView) findViewById(R.id.tv_clear_all);
        clearAllButton.setOnClickListener(this);
        // The text starts as "清空(0)", with the count coloured; loadDiseases and the item clicks
        // rewrite it.
        CharSequence text = "清空(" + selectedCount + ")";
        clearAllButton.setText(buildHighlightedText(text, 3, text.length() - 1));
        labelListView = (ListView) findViewById(R.id.listview1);
        diseaseListView = (ListView) findViewById(R.id.listview2);
        otherDiseaseLayout = (LinearLayout) findViewById(R.id.ll_other_disease);
        addDiseaseLayout = (LinearLayout) findViewById(R.id.ll_add_disease);
        addDiseaseLayout.setOnClickListener(this);
        diseaseContainer = (LinearLayout) findViewById(R.id.ll_disease);
        // A single blank other-disease row is added by default. This matches otherDiseaseCount
        // starting at 1.
        View view = LayoutInflater.from(this).inflate(R.layout.other_disease, null);
        diseaseContainer.addView(view);
        otherDiseaseViews.add(view);
        otherDiseaseNavigation = findViewById(R.id.ll_other_disease_navigation);
        otherDiseaseNavigation.setOnClickListener(this);
        supplementaryInstructionInput = (EditText) findViewById(R.id.et_supplementary_instruction);
        labelListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are subtracted from the position to index into labelList. The
                // disease list then jumps to that label's header row.
                LabelIndexEntity indexEntity = labelList.get(position - labelListView.getHeaderViewsCount());
                diseaseListView.setSelection(indexEntity.getIndex());
                for (int i = 0; i < labelList.size(); i++) {
                    labelList.get(i).isSelected = false;
                }
                labelList.get(position).isSelected = true;
                labelAdapter.updateData(labelList);
                // Choosing a category always switches the right side back from the other-disease
                // panel to the disease list.
                diseaseListView.setVisibility(View.VISIBLE);
                otherDiseaseLayout.setVisibility(View.GONE);
                otherDiseaseNavigation.setBackgroundResource(R.color.gray);
            }
        });
        diseaseListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows ignore clicks. For a real row, the selection is toggled first, and
                // then the new state decides whether the counts go up or down.
                HealthInfoChildQuestionEntity entity = diseaseList.get(position - diseaseListView.getHeaderViewsCount());
                boolean isSelected = entity.isSelected();
                boolean isLabel = entity.isLabel();
                if (!isLabel) {
                    if (!isSelected) {
                        entity.setSelected(true);
                    } else {
                        entity.setSelected(false);
                    }
                    diseaseAdapter.setEntities(diseaseList);
                }
                if (!entity.isLabel()) {
                    // A newly selected row adds one to the first label with its firstClass and to
                    // the total. The button text is refreshed only when a matching label is found.
                    if (entity.isSelected()) {
                        LabelIndexEntity indexEntity;
                        for (int i = 0; i < labelList.size(); i++) {
                            indexEntity = labelList.get(i);
                            if (entity.getFirstClass().equals(indexEntity.labelName)) {
                                indexEntity.selectedCount++;
                                ++selectedCount;
                                CharSequence text = "清空(" + selectedCount + ")";
                                clearAllButton.setText(buildHighlightedText(text, 3, text.length() - 1));
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < labelList.size(); i++) {
                            LabelIndexEntity indexEntity = labelList.get(i);
                            if (entity.getFirstClass().equals(indexEntity.labelName)) {
                                // The decrement is guarded so that neither count can go below zero
                                // if the counts and flags ever disagree.
                                if (indexEntity.selectedCount > 0) {
                                    indexEntity.selectedCount = indexEntity.selectedCount - 1;
                                    --selectedCount;
                                    CharSequence text = "清空(" + selectedCount + ")";
                                    clearAllButton.setText(buildHighlightedText(text, 3, text.length() - 1));
                                }
                                break;
                            }
                        }
                    }
                    labelAdapter.updateData(labelList);
                }
            }
        });
        diseaseListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling stops, the label list scrolls to show whichever label is
                // highlighted; the label's stored position comes from loadDiseases.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    if (labelList != null) {
                        for (int i = 0; i < labelList.size(); i++) {
                            LabelIndexEntity indexEntity = labelList.get(i);
                            if (indexEntity.isSelected()) {
                                labelListView.setSelection(indexEntity.getPosition());
                            }
                        }
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first visible row decides which category is highlighted. Header rows carry
                // their group's firstClass, so they map to the same label.
                if (diseaseList.size() > 0) {
                    String firstClass = diseaseList.get(firstVisibleItem).getFirstClass();
                    if (!firstClass.equals(currentLabel)) {
                        for (int i = 0; i < labelList.size(); i++) {
                            labelList.get(i).isSelected = false;
                        }
                        currentLabel = diseaseList.get(firstVisibleItem).getFirstClass();
                        for (int i = 0; i < labelList.size(); i++) {
                            LabelIndexEntity indexEntity = labelList.get(i);
                            if (indexEntity.getLabelName().equals(currentLabel)) {
                                indexEntity.isSelected = true;
                                break;
                            }
                        }
                        labelAdapter.updateData(labelList);
                    }
                }
            }
        });
        searchInput = (EditText) findViewById(R.id.search_content);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit to the query clears the search marks on every row and on each matching
                // label. This way, highlights from an earlier search never outlive the text that
                // produced them.
                for (int i = 0; i < diseaseList.size(); i++) {
                    HealthInfoChildQuestionEntity entity = diseaseList.get(i);
                    entity.setSearchSelect(false);
                    for (int j = 0; j < labelList.size(); j++) {
                        LabelIndexEntity indexEntity = labelList.get(j);
                        if (indexEntity.getLabelName().equals(entity.getFirstClass())) {
                            indexEntity.setSearchSelect(false);
                            break;
                        }
                    }
                }
                labelAdapter.updateData(labelList);
                diseaseAdapter.setEntities(diseaseList);
            }
        });
        searchButton = (Button) findViewById(R.id.search_button);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty query does nothing, so the current highlights stay until the text
                // changes.
                String searchString = searchInput.getText().toString();
                if (TextUtils.isEmpty(searchString)) {
                    return;
                }
                searchDisease(searchString);
            }
        });
    }

    /**
     * 将已经选择的label全部设置为未选择
     */
    private void clearSelections() {
        // Only the label highlight flag is cleared here; the search marks and the counts stay
        // unchanged.
        for (int i = 0; i < labelList.size(); i++) {
            labelList.get(i).setSelected(false);
        }
    }

    /**
     * 显示其它疾病页面
     */
    private void showOtherDiseaseSection() {
        // All labels are un-highlighted so that no category looks active while the free-text panel
        // is shown.
        otherDiseaseNavigation.setBackgroundResource(R.drawable.bg_list_item_selected);
        diseaseListView.setVisibility(View.GONE);
        otherDiseaseLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < labelList.size(); i++) {
            labelList.get(i).isSelected = false;
        }
        labelAdapter.updateData(labelList);
    }

    /**
     * 显示疾病列表页面
     */
    private void showDiseaseList() {
        // This is the opposite of showOtherDiseaseSection, except that it leaves the label
        // highlights unchanged.
        diseaseListView.setVisibility(View.VISIBLE);
        otherDiseaseLayout.setVisibility(View.GONE);
        otherDiseaseNavigation.setBackgroundResource(R.color.gray);
    }

    /**
     * 无已有疾病
     *
     * @param otherDisease
     */
    private void submitNoDisease(String otherDisease) {
        // The save call sends only the registration and the other-disease text, with every other
        // field empty or zero. On success the server's message is shown and the page closes; on
        // failure the page stays open for a retry.
        AgentApi.saveDiseases(registrationId, otherDisease, "", "", "", "", "", 0, 0, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable responseBody, String s) {
                Log.e(logTag, s, responseBody);
                showToast("保存失败，请重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseEntity) {
                showToast(responseEntity.getMessage());
                finish();

            }
        });
    }

    /**
     * 搜索疾病
     *
     * @param searchString
     */
    protected void searchDisease(String searchString) {
        // Search is a case-sensitive substring match on the names of non-header rows. For example,
        // "糖尿" matches any name containing it.
        if (diseaseList == null || labelList == null) {
            return;
        }
        searchResults.clear();
        for (int i = 0; i < diseaseList.size(); i++) {
            HealthInfoChildQuestionEntity entity = diseaseList.get(i);
            if (!entity.isLabel() && entity.getName().contains(searchString)) {
                searchResults.add(entity);
            }
        }
        // With no hits, the user is sent to the free-text panel to type the disease, and no labels
        // are marked.
        if (searchResults.size() > 0) {
            showDiseaseList();
        } else {
            showToast("请输入您的疾病名称");
            showOtherDiseaseSection();
            return;
        }
        // Every label whose name equals the firstClass of any hit gets a search mark.
        for (int i = 0; i < searchResults.size(); i++) {
            HealthInfoChildQuestionEntity entity = searchResults.get(i);
            for (int j = 0; j < labelList.size(); j++) {
                LabelIndexEntity indexEntity = labelList.get(j);
                if (indexEntity.getLabelName().equals(entity.getFirstClass())) {
                    indexEntity.setSearchSelect(true);
                }
            }
        }
        labelAdapter.updateData(labelList);
        // The first hit in list order becomes the active category. Both lists scroll so that its
        // label and its row are in view.
        HealthInfoChildQuestionEntity entity = searchResults.get(0);
        for (int i = 0; i < labelList.size(); i++) {
            LabelIndexEntity indexEntity = labelList.get(i);
            if (indexEntity.getLabelName().equals(entity.getFirstClass())) {
                clearSelections();
                indexEntity.setSelected(true);
                labelAdapter.updateData(labelList);
                labelListView.setSelection(indexEntity.getPosition());
                diseaseListView.setSelection(entity.getPosition());
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless they come back OK from the confirmation page and carry data.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (REQUEST_DISEASE_CONFIRM == requestCode) {
            if (data == null) {
                return;
            }
            // The returned disease ids are stored in disease before the reload, so the fresh list
            // comes back with the confirmed items selected again. The free-text rows are then
            // rebuilt from the returned other diseases.
            confirmParams = (RegistrationDiseaseConfirmParamsEntity) data.getExtras().getSerializable("registrationDiseaseConfirmParamsEntity");
            disease = confirmParams.getDisease();
            supplementaryInstructionInput.setText(confirmParams.getSupplementaryInstruction());
            // Loads again, reusing the disease string set here.
            loadDiseases();
            otherDiseases = confirmParams.getOtherDiseases();
            fillOtherDiseaseViews();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // At least one of the following is needed to go on: a selected id, a free-text
            // disease, or a supplementary note.
            case R.id.btn_submit://提交
                String diseaseIds = getSelectedDiseaseIds();
                String otherDisease = getOtherDiseaseText();
                String supplementaryInstruction = supplementaryInstructionInput.getText().toString();
                if (TextUtils.isEmpty(diseaseIds) && TextUtils.isEmpty(otherDisease) && TextUtils.isEmpty(supplementaryInstruction)) {
                    showToast("请选择/填写其它疾病");
                    return;
                }
                // In edit mode the whole diseaseList, with its selected flags, goes back to the
                // caller. Otherwise the confirmation page opens for a result, carrying the
                // registration, the note, and any earlier confirmation params.
                if (isEdit) {
                    Intent data = new Intent();
                    data.putExtra("questionList", (Serializable) diseaseList);
                    data.putExtra("otherDisease", otherDisease);
                    data.putExtra("supplementaryInstruction", supplementaryInstruction);
                    data.putExtra("fromWhere", fromWhere);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Intent intent = new Intent(RegistrationDiseaseSelectActivity.this, RegistrationDiseaseInfoActivity.class);
                    intent.putExtra("questionList", (Serializable) diseaseList);
                    intent.putExtra("otherDisease", otherDisease);
                    intent.putExtra("isRegistrationRecord", false);
                    intent.putExtra("registrationId", registrationId);
                    intent.putExtra("supplementaryInstruction", supplementaryInstruction);
                    intent.putExtra("fromWhere", fromWhere);
                    intent.putExtra("params", confirmParams);
                    intent.putExtra("isEdit", isEdit);
                    startActivityForResult(intent, REQUEST_DISEASE_CONFIRM);
                }
                break;
            case R.id.tv_clear_all://清空已有告知疾病
                // Clearing the pending ids and reloading rebuilds every row unselected, and it
                // resets all the counts to zero.
                disease = "";
                loadDiseases();
                break;
            case R.id.ll_add_disease://添加疾病
                // The count is incremented before the label text is set, so rows are numbered in
                // order after the existing ones.
                otherDiseaseCount++;
                View view = LayoutInflater.from(this).inflate(R.layout.other_disease, null);
                TextView tvDisease = (TextView) view.findViewById(R.id.tv_disease);
                tvDisease.setText("疾病" + otherDiseaseCount);
                diseaseContainer.addView(view);
                otherDiseaseViews.add(view);
                break;
            case R.id.tv_no_disease://无已有疾病
                // A confirmation dialog is shown; only its OK button saves an empty declaration
                // through submitNoDisease.
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_disease, null);
                TextView tvOk = (TextView) dialogView.findViewById(R.id.tv_ok);
                TextView tvCancle = (TextView) dialogView.findViewById(R.id.tv_cancel);
                final Dialog dialog = new Dialog(this, R.style.alertDialog);
                dialog.setContentView(dialogView);
                tvOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        submitNoDisease("");

                    }
                });
                tvCancle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.ll_other_disease_navigation://其它疾病
                showOtherDiseaseSection();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initAdapters, because the adapters attach to the list views
        // found there. initAdapters also reads registrationId, which loadDiseases needs below.
        setContentView(R.layout.activity_registration_disease_select);
        // Edit mode and the source code are read first, because the submit and back-key paths
        // branch on them later.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        initTitleBar();
        showLoadingDialogWithMessage("正在加载...");
        initViews();
        initAdapters();
        // In edit mode, the preset ids must be stored before loadDiseases so they become
        // selections, and the free-text rows are rebuilt from the caller's list.
        if (isEdit) {
            disease = getIntent().getStringExtra("disease");
            otherDiseases = getIntent().getStringExtra("otherDisease");
            fillOtherDiseaseViews();
        }
        loadDiseases();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode, Back sends the current choice back without the submit check and without
        // fromWhere, then closes. Returning false stops the default handling.
        if (isEdit) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                Intent data = new Intent();
                String otherDisease = getOtherDiseaseText();
                data.putExtra("questionList", (Serializable) diseaseList);
                data.putExtra("otherDisease", otherDisease);
                data.putExtra("supplementaryInstruction", supplementaryInstructionInput.getText().toString());
                setResult(RESULT_OK, data);
                finish();
                return false;
            }
        }
        // Outside edit mode, keys get the normal activity handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
