/*
 * Updates a customer's follow-up status. The screen shows top-level statuses, their child reasons
 * and to-do item types as checkbox tags in wrapping layouts, then submits the choices. onCreate
 * reads userId and the saved GetFollowStatusEntity from the intent and binds views in initViews.
 * It then starts two requests whose callbacks fill the shared lists statusItems, sonNodes and
 * remarkTypes and draw them. The check flags on those list entries are the real selection state:
 * the render methods redraw checkboxes from them, and the add button reads them back into a
 * FollowStatusEntity before submitFollowStatus posts it.
 */
package com.velvavex.agent.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.FollowStatusEntity;
import com.velvavex.agent.entity.FollowStatusItemTreeEntity;
import com.velvavex.agent.entity.GetFollowStatusEntity;
import com.velvavex.agent.entity.RemarkTypesEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.event.FollowStatusChangedEvent;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.view.WordWrapLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

/**
 * The render methods rebuild every tag from the check flags, so any change to selection logic must
 * update the entity flags and not only the CheckBox views.
 */
public class ChatAddServiceRemarkArkNewActivity extends BaseFragmentActivity {
    private EditText remarkEditText;
    private TextView countView;
    private WordWrapLayout statusLayout;
    private WordWrapLayout sonStatusLayout;
    private WordWrapLayout remarkTypeLayout;
    private RelativeLayout otherReasonLayout;
    private RelativeLayout editLayout;
    private CheckBox otherCheckBox;
    private TextView addButton;
    private EditText reasonEditText;
    private TextView dateView;
    private TextView followItemLabel;
    private CheckBox todoCheckBox;
    /**
     * One-shot guard, 0 or 1: once the first status tag has been auto-selected it becomes 1, so
     * later redraws never force index 0 back on.
     */
    private int defaultStatusSelected = 0;
    /**
     * Read from the "userId" extra in onCreate and copied into each submitted FollowStatusEntity.
     */
    private String userId;

    /**
     * Replaced in onCreate by the "entity" extra; its status name, dictionaryContentOrders, remark
     * and son status names drive every preselection and prefill on this screen.
     */
    private GetFollowStatusEntity followStatusEntity = new GetFollowStatusEntity();
    private List<TextView> statusViews = new ArrayList<>();
    /**
     * Replaced wholesale by loadStatusItems; the status click handler leaves at most one entry
     * with check set to true.
     */
    private List<FollowStatusItemTreeEntity> statusItems = new ArrayList<>();
    /**
     * 0 until the saved status name has matched a tag once; afterwards the name match is skipped
     * so a user's own choice survives redraws.
     */
    private int statusSelected = 0;

    private List<TextView> sonViews = new ArrayList<>();
    /**
     * Points at whatever getSonNode returned for the currently selected status, so it changes each
     * time a status is picked.
     */
    private List<FollowStatusItemTreeEntity.SonNodeBean> sonNodes = new ArrayList<>();
    /**
     * 0 until the user touches any son checkbox; from then on the saved order keys no longer
     * preselect son tags.
     */
    private int sonUserChecked = 0;

    private List<TextView> typeViews = new ArrayList<>();
    private List<RemarkTypesEntity> remarkTypes = new ArrayList<>();
    /**
     * Overwritten by whichever status, son or type tag fired last, so its value depends only on
     * the most recent tap.
     */
    private Integer selectedId;

    /**
     * Posts a remark for userId and closes the screen only when the response has a message and
     * code "0000"; onFailure does nothing, so the screen simply stays open.
     */
    private void addServiceRemark(RemarkTypesEntity model) {
        AgentApi.addCustomerRemark(model, userId, new ResponseCallback<SimpleJsonArkEntity<RemarkTypesEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<RemarkTypesEntity> response) {
                if (response != null && response.getMsg() != null && response.getCode().equals("0000")) {
                    showToast("添加服务备注成功");
                    finish();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }

        });
    }

    /**
     * Redraws the status tags from scratch. It indexes statusItems with the loop index of tags, so
     * callers must pass statusItems itself, as every call here does. Each pass inflates one tag
     * per entry, ticks boxes whose flag is set and applies the two one-shot preselections before
     * any listener is attached.
     */
    private void renderStatusTags(ViewGroup container, List<FollowStatusItemTreeEntity> tags) {
        container.removeAllViews();
        if (tags != null) {
            statusViews.clear();
            int len = tags.size();
            for (int i = 0; i < len; i++) {
                final int position = i;
                View view = LayoutInflater.from(this).inflate(R.layout.tag_list_layout_01, null);
                TextView textView = (TextView) view.findViewById(R.id.tag_textview);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.gou);
                textView.setText(tags.get(i).getName());
                textView.setTag("");
                if (tags.get(i).getCheck()) {
                    checkBox.setChecked(true);
                }
                //已选跟进状态,为true时，按选中事件
                if (followStatusEntity.getStatusName() != null &&
                        followStatusEntity.getStatusName().equals(tags.get(i).getName()) &&
                        statusSelected == 0) {
                    // Runs on the first render only, when the saved status name equals this tag.
                    // It marks the entry, clears that status's son flags and draws them, then sets
                    // statusSelected so later redraws do not run it again.
                    checkBox.setChecked(true);
                    statusItems.get(i).setCheck(true);
                    // Only the "放弃跟进" status reveals otherReasonLayout, which holds the separate
                    // other-reason checkbox and text field.
                    if (statusItems.get(i).getCheck() && statusItems.get(i).getName().equals("放弃跟进")) {
                        otherReasonLayout.setVisibility(View.VISIBLE);
                    } else {
                        otherReasonLayout.setVisibility(View.GONE);
                    }
                    selectedId = statusItems.get(i).getId();
                    sonNodes = statusItems.get(i).getSonNode();
                    for (int w = 0; w < sonNodes.size(); w++) {
                        sonNodes.get(w).setCheck(false);
                    }
                    renderSonTags(sonStatusLayout, sonNodes);
                    statusSelected = 1;
                }
                //第一次显示，如果没有跟进状态，则将默认的第一个设置为true.
                if ((followStatusEntity.getStatusName() == null || followStatusEntity.getStatusName().equals(tags.get(0).getName())) && defaultStatusSelected == 0 && i == 0) {
                    checkBox.setChecked(true);
                    statusItems.get(i).setCheck(true);
                    if (statusItems.get(i).getCheck() && statusItems.get(i).getName().equals("放弃跟进")) {
                        otherReasonLayout.setVisibility(View.VISIBLE);
                    } else {
                        otherReasonLayout.setVisibility(View.GONE);
                    }
                    selectedId = statusItems.get(i).getId();
                    sonNodes = statusItems.get(i).getSonNode();
                    for (int w = 0; w < sonNodes.size(); w++) {
                        sonNodes.get(w).setCheck(false);
                    }
                    renderSonTags(sonStatusLayout, sonNodes);
                    defaultStatusSelected = 1;
                }
                // The listener is attached after the preselection setChecked calls, so those calls
                // do not trigger it.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // isChecked is ignored: tapping an already ticked tag still makes this
                        // position the only checked one. The full redraw below then shows it
                        // ticked again, so a status cannot be deselected.
                        for (int b = 0; b < statusItems.size(); b++) {
                            statusItems.get(b).setCheck(false);
                        }
                        for (int j = 0; j < statusItems.size(); j++) {
                            if (position == j) {
                                statusItems.get(position).setCheck(true);
                                selectedId = statusItems.get(position).getId();
                            }
                        }
                        if (statusItems.get(position).getCheck() && statusItems.get(position).getName().equals("放弃跟进")) {
                            otherReasonLayout.setVisibility(View.VISIBLE);
                        } else {
                            otherReasonLayout.setVisibility(View.GONE);
                        }
                        // Switching status clears every son flag of the new status, so child
                        // reasons never carry over between statuses.
                        sonNodes = statusItems.get(position).getSonNode();
                        for (int w = 0; w < sonNodes.size(); w++) {
                            sonNodes.get(w).setCheck(false);
                        }
                        renderSonTags(sonStatusLayout, sonNodes);
                        // Redraws the status row itself, because the other status boxes have to be
                        // unticked from the updated flags.
                        renderStatusTags(statusLayout, statusItems);
                    }
                });
                statusViews.add(textView);
                container.addView(view);
            }
        }
    }

    /**
     * Redraws the son tags. Callers always pass sonNodes, and the preselection indexes sonNodes
     * with the same loop index. While "放弃跟进" is checked, the last son node is left out of the row.
     * Any node named "其他原因" instead follows otherCheckBox.
     */
    private void renderSonTags(ViewGroup container, List<FollowStatusItemTreeEntity.SonNodeBean> tags) {
        container.removeAllViews();
        if (tags != null) {
            sonViews.clear();
            int otherExit = 0;
            // Scans all statuses; if several were somehow checked, otherExit would still be only
            // 1.
            for (int l = 0; l < statusItems.size(); l++) {
                if (statusItems.get(l).getName().equals("放弃跟进") && statusItems.get(l).getCheck()) {
                    for (int b = 0; b < sonNodes.size(); b++) {
                        if (sonNodes.get(b).getName().equals("其他原因") && otherCheckBox.isChecked()) {
                            sonNodes.get(b).setCheck(true);
                        }
                    }
                    otherExit = 1;//字节点的拒绝理由多了一个其他原因，且点中了放弃跟进的状态下
                }
            }
            // Example: with 5 son nodes and "放弃跟进" checked, otherExit is 1 and only tags 0 to 3
            // are drawn.
            for (int i = 0; i < tags.size() - otherExit; i++) {
                final int position = i;
                View view = LayoutInflater.from(this).inflate(R.layout.tag_list_layout_02, null);
                TextView textView = (TextView) view.findViewById(R.id.tag_textview);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.gou);
                textView.setText(tags.get(i).getName());
                textView.setTag("");
                if (tags.get(i).getCheck()) {
                    checkBox.setChecked(true);
                }
                // Son tags are preselected from the saved dictionaryContentOrders only until the
                // user touches a son checkbox. A node's key is matched against the comma-separated
                // keys of that string, and an already checked node is skipped.
                if (sonUserChecked == 0) {
                    // Both branches run the same key test through containsOrderKey; the comma
                    // check only picks the branch, and a single key without commas also matches.
                    if (followStatusEntity.getDictionaryContentOrders() != null && followStatusEntity.getDictionaryContentOrders().contains(",")) {
                        if (containsOrderKey(followStatusEntity.getDictionaryContentOrders(), tags.get(i).getKey() + "") && sonNodes.get(i).getCheck() == false) {
                            checkBox.setChecked(true);
                            sonNodes.get(i).setCheck(true);
                        }
                    } else {
                        if (followStatusEntity.getDictionaryContentOrders() != null && containsOrderKey(followStatusEntity.getDictionaryContentOrders(), tags.get(i).getKey() + "") && sonNodes.get(i).getCheck() == false) {
                            checkBox.setChecked(true);
                            sonNodes.get(i).setCheck(true);
                        }
                    }
                }
                // Unlike status tags, son tags allow several at once: a check only sets this
                // node's flag and never clears the others.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        sonUserChecked = 1;
                        // Checking redraws the son row so the otherExit scan runs again.
                        // Unchecking only clears the flag, because the box already shows the new
                        // state.
                        if (isChecked) {
                            for (int i = 0; i < sonNodes.size(); i++) {
                                if (position == i) {
                                    sonNodes.get(position).setCheck(true);
                                    selectedId = sonNodes.get(position).getKey();
                                }
                            }
                            renderSonTags(sonStatusLayout, sonNodes);
                        } else {
                            for (int i = 0; i < sonNodes.size(); i++) {
                                if (position == i) {
                                    sonNodes.get(position).setCheck(false);
                                    selectedId = sonNodes.get(position).getKey();
                                }
                            }
                        }
                    }
                });
                sonViews.add(textView);
                container.addView(view);
            }
        }
    }

    /**
     * Matches whole comma-separated keys after trimming, so a key never matches part of a longer
     * one. Example: orders "13, 7" gives false for key "3" and true for key "7".
     */
    private boolean containsOrderKey(String orders, String key) {
        for (String part : orders.split(",")) {
            if (part.trim().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Redraws the to-do type tags from the flags in remarkTypes, with single selection. Only a
     * check event acts; clearing a box leaves the flags unchanged.
     */
    private void renderRemarkTypes(ViewGroup container, List<RemarkTypesEntity> tags) {
        container.removeAllViews();
        if (tags != null) {
            typeViews.clear();
            for (int i = 0, len = tags.size(); i < len; i++) {
                final int position = i;
                View view = LayoutInflater.from(this).inflate(R.layout.tag_list_layout_01, null);
                TextView textView = (TextView) view.findViewById(R.id.tag_textview);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.gou);
                textView.setText(tags.get(i).getTypeName());
                textView.setTag("");
                if (tags.get(i).getCheck()) {
                    checkBox.setChecked(true);
                }
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Clears every flag, sets this one and redraws, so exactly one type stays
                        // ticked after any check.
                        if (isChecked) {
                            for (int b = 0; b < remarkTypes.size(); b++) {
                                remarkTypes.get(b).setCheck(false);
                            }
                            for (int i = 0; i < remarkTypes.size(); i++) {
                                if (position == i) {
                                    remarkTypes.get(position).setCheck(true);
                                    selectedId = remarkTypes.get(position).getTypeId();
                                }
                            }
                            renderRemarkTypes(remarkTypeLayout, remarkTypes);
                        }
                    }
                });
                typeViews.add(textView);
                container.addView(view);
            }
        }
    }

    /**
     * Fetches the status tree. A non-"0000" code or a null list leaves the screen without status
     * tags, and nothing is shown to the user.
     */
    private void loadStatusItems() {
        AgentApi.getFollowStatusItemTree(new ResponseCallback<SimpleJsonArkEntity<List<FollowStatusItemTreeEntity>>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<List<FollowStatusItemTreeEntity>> response) {
                if (response.getCode().equals("0000")) {
                    if (response.getList() != null) {
                        // Swaps the list reference; the click listeners read the field itself, so
                        // they see this new list.
                        statusItems = response.getList();
                        for (int k = 0; k < statusItems.size(); k++) {
                            statusItems.get(k).setCheck(false);
                        }
                        renderStatusTags(statusLayout, statusItems);
                    }

                }
            }
        });
    }

    /**
     * Sends the assembled status update. A network failure only shows a toast, so the user can tap
     * submit again.
     */
    private void submitFollowStatus(FollowStatusEntity entity) {
        AgentApi.updateFollowStatus(entity, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<String> response) {
                // Success posts FollowStatusChangedEvent("ok") before finishing so that the
                // customer's information page reloads the follow-up status. Any other code shows
                // the server message and keeps the screen open.
                if (response.getCode().equals("0000")) {
                    showToast("提交成功");
                    EventBus.getDefault().post(new FollowStatusChangedEvent("ok"));
                    finish();
                } else {
                    showToast(response.getMsg());
                }
            }
        });
    }

    /**
     * Launches this screen. The extra keys "userId" and "entity" must match the ones onCreate
     * reads back.
     */
    public static void start(Context context, String userId, GetFollowStatusEntity entity) {
        Intent starter = new Intent(context, ChatAddServiceRemarkArkNewActivity.class);
        starter.putExtra("userId", userId);
        starter.putExtra("entity", entity);
        context.startActivity(starter);
    }

    private void initTitleBar() {
        setTitleText("更新状态");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds views, prefills the remark from the saved entity and wires every listener. It must run
     * after followStatusEntity is set and before the loads, because the render callbacks draw into
     * layouts and read otherCheckBox bound here.
     */
    private void initViews() {
        remarkEditText = (EditText) findViewById(R.id.et_add_content);
        if (!TextUtils.isEmpty(followStatusEntity.getRemark())) {
            remarkEditText.setText(followStatusEntity.getRemark());
        }
        countView = (TextView) findViewById(R.id.tv_count_total);
        if (!TextUtils.isEmpty(followStatusEntity.getRemark())) {
            // The counter shows the current length out of 500, for example "12/500"; the watcher
            // below refreshes it after every edit.
            countView.setText(followStatusEntity.getRemark().length() + "/500");
        }
        remarkEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countView.setText(s.length() + "/500");
            }
        });
        statusLayout = (WordWrapLayout) findViewById(R.id.wordWrapLayout);
        statusLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 10.0F));
        statusLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 10.0F));
        sonStatusLayout = (WordWrapLayout) findViewById(R.id.wordWrapLayout_2);
        sonStatusLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 10.0F));
        sonStatusLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 10.0F));
        remarkTypeLayout = (WordWrapLayout) findViewById(R.id.wordWrapLayout_3);
        remarkTypeLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 10.0F));
        remarkTypeLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 10.0F));
        addButton = (TextView) findViewById(R.id.tv_add);
        dateView = (TextView) findViewById(R.id.tv_date);
        todoCheckBox = (CheckBox) findViewById(R.id.gou);
        otherReasonLayout = (RelativeLayout) findViewById(R.id.rl_other);
        otherCheckBox = (CheckBox) findViewById(R.id.gou_other);
        editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
        reasonEditText = (EditText) findViewById(R.id.edit_yuan);
        // Caps the other-reason text: when the text seen in beforeTextChanged is longer than 30,
        // the character just before the cursor is deleted and the text and cursor are set again.
        reasonEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence previousText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = reasonEditText.getSelectionStart();
                selectionEnd = reasonEditText.getSelectionEnd();

                // Calling setText inside afterTextChanged triggers this watcher again; the second
                // pass sees the shortened text, so it does not repeat.
                if (previousText.length() > 30) {
                    showToast("字数已经超过了限制30！");
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    reasonEditText.setText(editable);
                    reasonEditText.setSelection(tempSelection);
                }
            }
        });
        followItemLabel = (TextView) findViewById(R.id.tv_genjinshixiang);
        // Builds the submission from the flags in the shared lists, not from the checkbox views,
        // and returns early with a toast on the first failed check.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowStatusEntity entity = new FollowStatusEntity();
                String reasonName = "";
                String otherReason = "";
                boolean typeExit = false;
                boolean statusExit = false;

                // If more than one status flag were set, the last one in list order would win;
                // reasonName is kept to detect "放弃跟进".
                for (int i = 0; i < statusItems.size(); i++) {
                    if (statusItems.get(i).getCheck()) {
                        entity.setCurrentStatus(statusItems.get(i).getId());
                        reasonName = statusItems.get(i).getName();
                        statusExit = true;
                    }
                }
                if (!statusExit) {
                    entity.setCurrentStatus(null);
                }
                // Son keys are joined with a trailing comma, for example keys 4 and 9 give "4,9,",
                // which is trimmed to "4,9" below.
                if (sonNodes != null) {
                    boolean sonExit = false;
                    String temp = "";
                    for (int x = 0; x < sonNodes.size(); x++) {
                        if (sonNodes.get(x).getCheck()) {
                            temp += sonNodes.get(x).getKey() + ",";
                            if (sonNodes.get(x).getName().equals("其他原因")) {
                                otherReason = sonNodes.get(x).getName();
                            }
                            sonExit = true;
                        }
                    }
                    // "放弃跟进" requires at least one child reason. A node named "其他原因" whose flag
                    // was set through otherCheckBox counts here even when it is not drawn as a
                    // tag.
                    if (!sonExit && reasonName.equals("放弃跟进")) {
                        showToast("请选择跟进状态");
                        return;
                    }
                    // Choosing "其他原因" makes the trimmed reason text required, and that text is
                    // sent as otherReason.
                    if (!TextUtils.isEmpty(otherReason)) {
                        if (TextUtils.isEmpty(reasonEditText.getText().toString().trim())) {
                            showToast("请描述原因");
                            return;
                        }
                        entity.setOtherReason(reasonEditText.getText().toString().trim());
                    } else {
                        entity.setOtherReason(null);
                    }
                    if (!TextUtils.isEmpty(temp)) {
                        // A non-empty temp always ends with a comma because every key is appended
                        // with one, so the ternary always takes the stripping branch.
                        entity.setCurrentSonStatuses(temp.substring(temp.length() - 1, temp.length()).equals(",") ? temp.substring(0, temp.length() - 1) : temp);
                    } else {
                        entity.setCurrentSonStatuses(null);
                    }
                }

                // The to-do content is set here first. The unticked branch below clears it again,
                // so it is only sent with a date.
                for (int j = 0; j < remarkTypes.size(); j++) {
                    if (remarkTypes.get(j).getCheck()) {
                        entity.setTodoContent(remarkTypes.get(j).getTypeName().toString());
                    }
                }

                // A to-do needs the date shown in dateView and one checked type. If remarkTypes is
                // still empty because its request has not returned, the same toast is shown.
                if (todoCheckBox.isChecked()) {
                    entity.setTodoDate(dateView.getText().toString());
                    if (remarkTypes.size() <= 0) {
                        showToast("请选择跟进事项");
                        return;
                    }
                    for (int w = 0; w < remarkTypes.size(); w++) {
                        if (remarkTypes.get(w).getCheck()) {
                            typeExit = true;
                        }
                    }
                    if (!typeExit) {
                        showToast("请选择跟进事项");
                        return;
                    }
                } else {
                    entity.setTodoDate(null);
                    entity.setTodoContent(null);
                }
                // The remark is sent untrimmed, exactly as typed.
                entity.setRemark(remarkEditText.getText().toString());
                entity.setUserId(userId);
                submitFollowStatus(entity);
            }
        });

        //默认显示当前日期，且不允许选择早于今天的日期
        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; month index 2 becomes "03", and day 7 is
        // padded to "07".
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DATE);
        String mm = m < 10 ? "0" + m : "" + m;
        String dd = d < 10 ? "0" + d : "" + d;
        dateView.setText(y + "-" + mm + "-" + dd);
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                final int year = cal.get(Calendar.YEAR);
                final int month = cal.get(Calendar.MONTH);
                final int day = cal.get(Calendar.DAY_OF_MONTH);
                // The picker always opens on today rather than on the date currently shown; the
                // listener parameters shadow the outer y, m and d.
                DatePickerDialog dialog = new DatePickerDialog(ChatAddServiceRemarkArkNewActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker dp, int y, int m, int d) {
                                m = m + 1;
                                String mm = m < 10 ? "0" + m : "" + m;
                                String dd = d < 10 ? "0" + d : "" + d;
                                dateView.setText(y + "-" + mm + "-" + dd);
                            }
                        }, year, month, day);
                // The minimum comes from the calendar captured when initViews ran, so the earliest
                // selectable day is the day the screen was opened.
                dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                dialog.setTitle("请选择跟进日期");
                dialog.show();
            }
        });
        todoCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dateView.setVisibility(View.VISIBLE);
                    followItemLabel.setVisibility(View.VISIBLE);
                    remarkTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    dateView.setVisibility(View.INVISIBLE);
                    followItemLabel.setVisibility(View.INVISIBLE);
                    remarkTypeLayout.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Presets otherCheckBox before its listener is attached, so this call does not touch
        // sonNodes. renderSonTags later copies the box state onto the "其他原因" node while "放弃跟进" is
        // checked.
        if (followStatusEntity.getDictionaryContentOrders() != null && followStatusEntity.getDictionaryContentOrders().contains("73")) {
            otherCheckBox.setChecked(true);
        }

        //回显填写内容
        if (followStatusEntity.getDictionaryContentOrders() != null && followStatusEntity.getSonStatusNames().contains("其他原因")) {
            // Echoes everything after the first "-" of the son status names. Example: "其他原因-far
            // away" gives "far away"; with no "-", indexOf returns -1 and the whole string is
            // used.
            int firstIndex = followStatusEntity.getSonStatusNames().indexOf("-");
            String temp = followStatusEntity.getSonStatusNames().substring(firstIndex + 1, followStatusEntity.getSonStatusNames().length());
            reasonEditText.setText(temp.toString());
        }

        //将勾选状态同步到子状态中的其他原因
        otherCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only flips the flag on "其他原因" nodes of the current sonNodes and does not
                    // redraw, because that node has no tag of its own while "放弃跟进" is selected.
                    for (int w = 0; w < sonNodes.size(); w++) {
                        if (sonNodes.get(w).getName().equals("其他原因")) {
                            sonNodes.get(w).setCheck(true);
                        }
                    }
                } else {
                    for (int t = 0; t < sonNodes.size(); t++) {
                        if (sonNodes.get(t).getName().equals("其他原因")) {
                            sonNodes.get(t).setCheck(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * The server response only gates this block: its list content is not used. The nine types are
     * built locally with only a name and appended to remarkTypes, then drawn unchecked.
     */
    private void loadRemarkTypes() {
        AgentApi.getRemarkTypes(new ResponseCallback<SimpleJsonArkEntity<List<RemarkTypesEntity>>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<List<RemarkTypesEntity>> response) {
                if (response != null && response.getList() != null && response.getCode().equals("0000")) {
                    RemarkTypesEntity entity1 = new RemarkTypesEntity();
                    RemarkTypesEntity entity2 = new RemarkTypesEntity();
                    RemarkTypesEntity entity3 = new RemarkTypesEntity();
                    RemarkTypesEntity entity4 = new RemarkTypesEntity();
                    RemarkTypesEntity entity5 = new RemarkTypesEntity();
                    RemarkTypesEntity entity6 = new RemarkTypesEntity();
                    RemarkTypesEntity entity7 = new RemarkTypesEntity();
                    RemarkTypesEntity entity8 = new RemarkTypesEntity();
                    RemarkTypesEntity entity9 = new RemarkTypesEntity();
                    entity1.setTypeName("约首拨");
                    remarkTypes.add(entity1);
                    entity2.setTypeName("催体检报告/病历");
                    remarkTypes.add(entity2);
                    entity3.setTypeName("问复查结果");
                    remarkTypes.add(entity3);
                    entity4.setTypeName("讲解方案");
                    remarkTypes.add(entity4);
                    entity5.setTypeName("指导投保");
                    remarkTypes.add(entity5);
                    entity6.setTypeName("催生日单");
                    remarkTypes.add(entity6);
                    entity7.setTypeName("催停售产品");
                    remarkTypes.add(entity7);
                    entity8.setTypeName("催保单处理");
                    remarkTypes.add(entity8);
                    entity9.setTypeName("跟进其他");
                    remarkTypes.add(entity9);
                    // The flags are cleared explicitly so that none of the new entries starts out
                    // ticked when drawn.
                    for (int x = 0; x < remarkTypes.size(); x++) {
                        remarkTypes.get(x).setCheck(false);
                    }
                    renderRemarkTypes(remarkTypeLayout, remarkTypes);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_service_remark_ark_new);
        // ADJUST_PAN moves the window instead of resizing it, so the WordWrapLayouts keep their
        // size while the keyboard covers the lower fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        userId = getIntent().getStringExtra("userId");
        // The extras must hold a Serializable "entity", as start puts one there; every later step
        // reads followStatusEntity.
        followStatusEntity = (GetFollowStatusEntity) getIntent().getExtras().getSerializable("entity");
        // Title, views and listeners are set up before the two requests start, so their callbacks
        // always find bound layouts. The two responses may arrive in either order.
        initTitleBar();
        initViews();
        loadRemarkTypes();
        loadStatusItems();
    }

    @Override
    protected void onPause() {
        // Only defers to the base class; no selection is saved or restored, so the state lives
        // only in the fields above.
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
