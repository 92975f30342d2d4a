/*
 * Shows a bottom-anchored dialog that collects a star rating, optional tag chips and free text for
 * a registration, then posts them to one of two endpoints. onCreate sets the layout, sizes the
 * window and wires the views. The rating listener stores the score in a field and rebuilds the
 * chips; each chip keeps its selection in its view tag and is recorded in tagViews. The submit
 * click reads score, tagViews and the text box into an EvaluateParamsEntity, and submitEvaluation
 * chooses the endpoint and refresh broadcast from mode. A response with status 1 sends a local
 * broadcast and dismisses the dialog.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.EvaluateParamsEntity;
import com.velvavex.agent.entity.RegistrationRecordCustomizationDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.BaseDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class EvaluationDialog extends BaseDialog implements View.OnClickListener
{
    private Window window;

    /**
     * Tag texts shown for ratings above two stars; negativeTags holds those shown for one or two
     * stars. initViews fills both according to mode.
     */
    private List<String> positiveTags = new ArrayList<>();
    private List<String> negativeTags = new ArrayList<>();
    /**
     * Chips from the most recent render. The submit step reads their tag values (0 unselected, 1
     * selected) to build the tag string, so the list must hold only the views currently shown.
     */
    private List<TextView> tagViews = new ArrayList<>();
    private TextView tvCountTotal;

    private WordWrapLayout wordWrapLayout;
    /**
     * Stars chosen on the rating bar; 0 means no rating yet and blocks submission.
     */
    private int score = 0;
    private EditText etContent;
    private RegistrationRecordCustomizationDetailEntity detailEntity;
    /**
     * Chooses the endpoint, the refresh broadcast, the tag set and the prompt text; expected to be
     * MODE_REGULAR or MODE_PRELIMINARY.
     */
    private int mode;
    private String regId;

    public static final int MODE_REGULAR = 0;
    public static final int MODE_PRELIMINARY = 1;

    public EvaluationDialog(Context context, String regId, int mode) {
        super(context);
        this.regId = regId;
        this.mode = mode;
    }

    /**
     * Leaves mode at its default 0, which is MODE_REGULAR, and leaves regId null; the submit path
     * then takes the id from detailEntity.
     */
    public EvaluationDialog(Context context, RegistrationRecordCustomizationDetailEntity detailEntity) {
        super(context);
        this.detailEntity = detailEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evaluation);

        setupWindow();
        initViews();
        setCanceledOnTouchOutside(true);
    }

    /**
     * Replaces the chips in wwl with one TextView per tag, each starting unselected (tag 0) and
     * switching between gray and highlighted styles on click. Chips are appended to tagViews, but
     * the list is not cleared here, so callers clear it first. A null or empty list hides the
     * layout instead of leaving it empty, and hMargin is the right margin after each chip.
     */
    private void renderTags(final WordWrapLayout wwl, int hMargin, List<String> tags) {
        wwl.removeAllViews();

        if(tags == null || tags.size() <= 0) {
            wwl.setVisibility(View.GONE);
        } else {
            wwl.setVisibility(View.VISIBLE);
            for(int i = 0; i < tags.size(); i++) {
                final TextView textView = new TextView(getContext());
                textView.setText(tags.get(i));
                textView.setTextSize(12);
                textView.setTextColor(getContext().getResources().getColor(R.color.ui_lib_common_gray3));
                textView.setPadding(16 , 8 ,16, 8);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.bg_gray_disease);
                textView.setTag(0);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Integer tag is the selection flag: clicking an unselected chip
                        // highlights it and sets 1, and clicking it again resets it to gray and 0.
                        if(textView.getTag() != null && ((int)textView.getTag() == 0)) {
                            textView.setTextColor(getContext().getResources().getColor(R.color.ui_lib_common_indigo1));
                            textView.setBackgroundResource(R.drawable.bg_cyan_shape1);
                            textView.setTag(1);
                        } else {
                            textView.setTextColor(getContext().getResources().getColor(R.color.ui_lib_common_gray3));
                            textView.setBackgroundResource(R.drawable.bg_gray_disease);
                            textView.setTag(0);
                        }
                    }
                });

                tagViews.add(textView);
                LinearLayout.LayoutParams lparamChips = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lparamChips.setMargins(0, 0, hMargin, 0);
                wwl.addView(textView, lparamChips);
            }
        }
    }

    private void submitEvaluation(EvaluateParamsEntity evaluateParam) {
        // Only status 1 counts as success; any other status leaves the dialog open with no
        // message. A mode other than the two constants sends nothing.
        if(mode == MODE_REGULAR) {
            AgentApi.evaluateClinicRegistration(evaluateParam, new ResponseCallback<SimpleJsonEntity<String>>() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorInfo) {
                    Toast.makeText(getContext(), "提交失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseObj) {
                    if (responseObj.getStatus() == 1) {
                        // Tells receivers in this process to reload the registration detail; this
                        // mode dismisses without a success toast.
                        sendLocalBroadcast("com.velvavex.agent.BROADCAST_REFRESH_REG_DETAIL");
                        dismiss();
                    }
                }
            });
        } else if(mode == MODE_PRELIMINARY) {
            AgentApi.submitEvaluation(evaluateParam, new ResponseCallback<SimpleJsonEntity<String>>() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorInfo) {
                    Toast.makeText(getContext(), "提交失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseObj) {
                    if(responseObj.getStatus() == 1) {
                        sendLocalBroadcast("com.velvavex.agent.BROADCAST_REFRESH_REG_PRELIMINARY_UNDERWRITING_DETAIL");
                        Toast.makeText(getContext(), "提交成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                }
            });
        }
    }

    private void initViews() {
        // The preliminary tags refer to pre-underwriting, while the other set refers to the
        // coverage plan.
        if(MODE_PRELIMINARY == mode) {
            positiveTags.add("非常专业");
            positiveTags.add("讲解细致");
            positiveTags.add("预核保很满意");
            positiveTags.add("沟通顺畅");
            positiveTags.add("态度好");
            positiveTags.add("有耐性");

            // The lists are appended to and never reset, so calling initViews a second time would
            // double every chip.
            negativeTags.add("不专业");
            negativeTags.add("讲解不到位");
            negativeTags.add("预核保不满意");
            negativeTags.add("沟通困难");
            negativeTags.add("没有耐性");
            negativeTags.add("态度不好");
        } else {
            positiveTags.add("非常专业");
            positiveTags.add("讲解细致");
            positiveTags.add("保障方案很满意");
            positiveTags.add("沟通顺畅");
            positiveTags.add("态度好");
            positiveTags.add("出方案速度快");

            negativeTags.add("不专业");
            negativeTags.add("讲解不到位");
            negativeTags.add("保障方案不满意");
            negativeTags.add("沟通困难");
            negativeTags.add("没有耐性");
            negativeTags.add("态度不好");
        }

        View editView = findViewById(R.id.comment_editpanel);
        // Requests normal and touch-mode focus on the edit panel, so the panel holds focus when
        // the dialog opens.
        editView.requestFocus();
        editView.requestFocusFromTouch();

        wordWrapLayout = findViewById(R.id.wwl_evaluate);

        RatingBarView ratingBarView = findViewById(R.id.ratingbarview);
        ratingBarView.setNormalDrawable(getContext().getResources().getDrawable(R.drawable.icons_star_grey));
        ratingBarView.setSelectedDrawable(getContext().getResources().getDrawable(R.drawable.icons_star));
        ratingBarView.setStarCount(5);
        ratingBarView.setStarSize(100);
        // Starts with no stars lit, matching score 0, so a submit before any tap is rejected.
        ratingBarView.setRating(0, false);
        ratingBarView.setOnRatingListener(new RatingBarView.OnRatingListener(){
            @Override
            public void onRatingChanged(Object tag, int value) {
                score = value;
                // Three to five stars show the positive set and one or two the negative set; for
                // example, value 3 shows positive chips and value 2 negative chips. Every change
                // rebuilds the chips, even a change from 4 to 5, so any earlier chip selection is
                // lost.
                if(value > 2) { // positive
                    // Cleared before rendering so the submit step sees only the new chips and not
                    // those from the previous rating.
                    tagViews.clear();
                    EvaluationDialog.this.renderTags(wordWrapLayout, 0, positiveTags);
                } else {    // negative
                    tagViews.clear();
                    EvaluationDialog.this.renderTags(wordWrapLayout, 0, negativeTags);
                }
            }
        });

        etContent = findViewById(R.id.et_add_content);

        findViewById(R.id.lastSubmitButton).setOnClickListener(this);
        findViewById(R.id.bg_layout).setOnClickListener(this);
        // Setting a null listener still makes the panel clickable, so taps inside it are consumed
        // and do not reach bg_layout, whose click dismisses the dialog.
        findViewById(R.id.evaluste_layout).setOnClickListener(null);
        tvCountTotal = findViewById(R.id.tv_count_total);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over a fixed 200; for example, 37 characters gives
                // "37/200". It updates after every edit.
                tvCountTotal.setText(s.length()+"/200");
            }
        });
    }

    private void sendLocalBroadcast(String action) {
        // Goes through LocalBroadcastManager on the application context, so only receivers
        // registered in this app process get it.
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent(action));
    }

    /**
     * Stretches the window to the full display width and height in pixels, anchors it to the
     * bottom and applies the bottom_dialog_ani animation.
     */
    public void setupWindow()
    {
        window = getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_ani);
        WindowManager.LayoutParams wl = window.getAttributes();

        // 获得手机屏幕尺寸
        WindowManager manager = window.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;

        wl.width = width;
        wl.height = height;

        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lastSubmitButton:
                // Logs the analytics event on every tap, before validation, so rejected attempts
                // are counted too.
                MobclickAgent.onEvent(getContext(),"InsCustomization_ServiceProcessPage_ServiceEvaluationSubmit");
                if(score == 0) {
                    // 1 and 0 are the values of MODE_PRELIMINARY and MODE_REGULAR; each mode gets
                    // its own prompt.
                    if(1 == mode) {
                        Toast.makeText(getContext(), "您还没有评分呢", Toast.LENGTH_SHORT).show();
                    } else if(mode == 0) {
                        Toast.makeText(getContext(), "请选择星级", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                String evTag = "";
                for(int i = 0; i < tagViews.size(); i++) {
                    TextView child = tagViews.get(i);
                    // Tag 1 marks a selected chip, and each selected text is followed by a comma.
                    if(((int)child.getTag()) == 1) { // selected
                        evTag += child.getText().toString();
                        evTag += ",";
                    }
                }

                // Drops the trailing comma; for example, selecting chips "A" and "B" builds "A,B,"
                // and sends "A,B". With no chip selected, nothing is appended and the trim is
                // skipped.
                if(evTag != null && evTag.length() > 1 && evTag.contains(",")) {
                    evTag = evTag.substring(0, evTag.length() - 1);
                }

                EvaluateParamsEntity evaluateParam = new EvaluateParamsEntity();
                evaluateParam.setMoreServiceEval(etContent.getText().toString());
                // A dialog built from a detail entity takes its id from that entity; otherwise it
                // uses the regId passed to the other constructor.
                if(detailEntity != null) {
                    evaluateParam.setRegId(detailEntity.getRegId());
                } else {
                    evaluateParam.setRegId(regId);
                }

                // The score is sent as a decimal string; for example, 4 stars becomes "4".
                evaluateParam.setServiceScore(String.valueOf(score));
                evaluateParam.setServiceTag(evTag);

                submitEvaluation(evaluateParam);
                break;
            case R.id.bg_layout:
                dismiss();
                break;
        }
    }
}
