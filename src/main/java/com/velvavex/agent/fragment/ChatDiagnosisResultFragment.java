/*
 * Shows a user's diagnosis result as five collapsible sections: self, spouse, first child, second
 * child and parents. Each section has a message list and a need list of question/answer rows.
 * newInstance stores the user id in the fragment arguments, and onCreateView reads it back.
 * onCreateView then binds the views in initViews and only after that calls loadDiagnosis, because
 * the response callback writes into those bound fields. loadDiagnosis fetches the user message
 * through AgentApi, inflates one row per "question#answer" string and sets each section's
 * visibility. onClick then flips a section between VISIBLE and GONE and swaps its arrow drawable.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatUserInformationEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.List;

import org.apache.http.Header;

/**
 * 功能：诊断结果
 */

public class ChatDiagnosisResultFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Inflated in onCreateView. Every findViewById in initViews goes through it, so initViews must
     * not run before inflation.
     */
    private View rootView;
    /**
     * Section containers. loadDiagnosis sets their first visibility from the response, and onClick
     * toggles them afterwards.
     */
    private LinearLayout selfContainer,spouseContainer,childrenContainer,children2Container,parentsContainer,childrenAllContainer;
    /**
     * Read from the "userId" argument written by newInstance and passed unchanged to
     * AgentApi.getUserMessage.
     */
    private String userId;

    /**
     * Row parents for the self section. Rows are only ever appended with addView, so calling
     * loadDiagnosis twice on the same views would show every row twice.
     */
    private LinearLayout selfMsgList,selfNeedList;
    /**
     * onClick gives each arrow icons_expansion when its section opens and icon_arrows when it
     * closes. Until the first tap, an arrow keeps the drawable from the layout, whatever
     * visibility loading set.
     */
    private ImageView selfArrow,spouseArrow,childrenArrow,parentsArrow,children2Arrow;
    private LinearLayout spouseMsgList,spouseNeedList;
    private LinearLayout childMsgList,childNeedList;
    private LinearLayout children2MsgList,children2NeedList;
    private LinearLayout parentsMsgList,parentsNeedList;
    /**
     * diagnosisTimeText receives the raw time string from the response with no formatting.
     */
    private TextView headerText,diagnosisTimeText;


    /**
     * 加载诊断结果
     */
    private void loadDiagnosis() {
        // The whole screen is filled from this one request. No other method writes to the row
        // lists or sets the section visibility at load time.
        AgentApi.getUserMessage(userId, new ResponseCallback<SimpleJsonEntity<ChatUserInformationEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatUserInformationEntity> simpleJsonEntity) {
                // A null body, a null result or any status other than 1 ends handling with no view
                // touched. All sections then keep the visibility they have in the layout.
                if (simpleJsonEntity == null || simpleJsonEntity.getResult() == null || simpleJsonEntity.getStatus() != 1){
                    return;
                }
                // With no DemMsgAndNeed block there is nothing to show, so the time text and every
                // section stay as in the layout.
                ChatUserInformationEntity.DemMsgAndNeed demMsgAndNeed = simpleJsonEntity.getResult().getDemMsgAndNeed();
                if (demMsgAndNeed == null)
                    return;
                String diagnosisTime = demMsgAndNeed.getDemTime();
                diagnosisTimeText.setText(diagnosisTime);
                List<String> selfQuestion = demMsgAndNeed.getBenrenMsg();
                // A null getActivity means the fragment has no host to inflate rows with. In that
                // case the self lists are skipped but the self visibility below is still set.
                if (selfQuestion != null && getActivity() != null) {
                    for (int i = 0; i < selfQuestion.size(); i++) {
                        // Inflating with a null parent drops the row root's own layout attributes,
                        // so addView gives the row the list's default layout params.
                        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_details_from_jean, null);
                        TextView tv_question = (TextView) itemView.findViewById(R.id.tv_question);
                        TextView tv_anwser = (TextView) itemView.findViewById(R.id.tv_anwser);
                        // The limit of -1 keeps trailing empty parts. For example, "Age#" splits
                        // to ["Age", ""], which is length 2 and shows "-". Without the limit it
                        // would split to ["Age"] and leave the row's texts unset.
                        String[] v1 = selfQuestion.get(i).split("#", -1);
                        // Only a string with exactly one '#' fills the row. "A#B#C" gives length 3
                        // and "A" gives length 1, and both still add a row showing the layout's
                        // default texts.
                        if (v1.length == 2) {
                            tv_question.setText(v1[0]);
                            // Both the literal text "null" and an empty answer display as "-". For
                            // example, "Income#null" shows question "Income" with answer "-".
                            if ("null".equals(v1[1]) || TextUtils.isEmpty(v1[1])){
                                tv_anwser.setText("-");
                            } else {
                                tv_anwser.setText(v1[1]);
                            }
                        }
                        // The row is added whether or not the split matched, so the number of rows
                        // always equals the list size.
                        selfMsgList.addView(itemView);
                    }
                }

                // Need entries use the same "question#answer" format and the same "-" rule as the
                // message entries above.
                List<String> selfConfusion = demMsgAndNeed.getBenrenNeed();
                if (selfConfusion != null && getActivity() != null) {
                    for (int i = 0; i < selfConfusion.size(); i++) {
                        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_details_from_jean, null);
                        TextView tv_question = (TextView) itemView.findViewById(R.id.tv_question);
                        TextView tv_anwser = (TextView) itemView.findViewById(R.id.tv_anwser);
                        String[] v1 = selfConfusion.get(i).split("#", -1);
                        if (v1.length == 2) {
                            tv_question.setText(v1[0]);
                            if ("null".equals(v1[1]) || TextUtils.isEmpty(v1[1])){
                                tv_anwser.setText("-");
                            } else {
                                tv_anwser.setText(v1[1]);
                            }
                        }
                        selfNeedList.addView(itemView);
                    }

                }
                // The section is hidden only when both lists are null. Two empty lists still make
                // it VISIBLE, with no rows inside.
                if (selfQuestion == null && selfConfusion == null) {
                    selfContainer.setVisibility(View.GONE);
                } else {
                    selfContainer.setVisibility(View.VISIBLE);
                }
                // From here on getActivity is not checked again. A detached fragment skips the
                // spouse, child and parents sections entirely and leaves their visibility as it
                // was.
                if (getActivity() == null)
                    return;
                //配偶
                List<String> spouseQuestion = demMsgAndNeed.getPeiouMsg();
                // Spouse rows follow the same split and "-" rules as the self rows.
                if (spouseQuestion != null) {
                    for (int i = 0; i < spouseQuestion.size(); i++) {
                        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_details_from_jean, null);
                        TextView tv_question = (TextView) itemView.findViewById(R.id.tv_question);
                        TextView tv_anwser = (TextView) itemView.findViewById(R.id.tv_anwser);
                        String[] v1 = spouseQuestion.get(i).split("#", -1);
                        if (v1.length == 2) {
                            tv_question.setText(v1[0]);
                            if ("null".equals(v1[1]) || TextUtils.isEmpty(v1[1])) {
                                tv_anwser.setText("-");
                            } else {
                                tv_anwser.setText(v1[1]);
                            }
                        }
                        spouseMsgList.addView(itemView);
                    }

                }
                List<String> spouseConfusion = demMsgAndNeed.getPeiouNeed();
                if (spouseConfusion != null) {
                    for (int i = 0; i < spouseConfusion.size(); i++) {
                        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_details_from_jean, null);
                        TextView tv_question = (TextView) itemView.findViewById(R.id.tv_question);
                        TextView tv_anwser = (TextView) itemView.findViewById(R.id.tv_anwser);
                        String[] v1 = spouseConfusion.get(i).split("#", -1);
                        if (v1.length == 2) {
                            tv_question.setText(v1[0]);
                            if ("null".equals(v1[1]) || TextUtils.isEmpty(v1[1])){
                                tv_anwser.setText("-");
                            } else {
                                tv_anwser.setText(v1[1]);
                            }
                        }
                        spouseNeedList.addView(itemView);
                    }

                }
                // Either list being non-null shows the spouse container, even when that list is
                // empty.
                if (spouseQuestion == null && spouseConfusion == null) {
                    spouseContainer.setVisibility(View.GONE);
                } else {
                    spouseContainer.setVisibility(View.VISIBLE);
                }
                //子女1
                List<String> child1Question = demMsgAndNeed.getZinvMsg1();
                if (child1Question != null) {
                    for (int i = 0; i < child1Question.size(); i++) {
                        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_details_from_jean, null);
                        TextView tv_question = (TextView) itemView.findViewById(R.id.tv_question);
                        TextView tv_anwser = (TextView) itemView.findViewById(R.id.tv_anwser);
                        String[] v1 = child1Question.get(i).split("#", -1);
                        if (v1.length == 2) {
                            tv_question.setText(v1[0]);
                            if ("null".equals(v1[1]) || TextUtils.isEmpty(v1[1])) {
                                tv_anwser.setText("-");
                            } else {
                                tv_anwser.setText(v1[1]);
                            }
                        }
                        childMsgList.addView(itemView);
                    }

                }
                List<String> child1Confusion = demMsgAndNeed.getZinvNeed1();
                if (child1Confusion != null) {
                    for (int i = 0; i < child1Confusion.size(); i++) {
                        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_details_from_jean, null);
                        TextView tv_question = (TextView) itemView.findViewById(R.id.tv_question);
                        TextView tv_anwser = (TextView) itemView.findViewById(R.id.tv_anwser);
                        String[] v1 = child1Confusion.get(i).split("#", -1);
                        if (v1.length == 2) {
                            tv_question.setText(v1[0]);
                            if ("null".equals(v1[1]) || TextUtils.isEmpty(v1[1])){
                                tv_anwser.setText("-");
                            } else {
                                tv_anwser.setText(v1[1]);
                            }
                        }
                        childNeedList.addView(itemView);
                    }

                }
                // The result here also sets the starting point for the ll_children_click toggle,
                // which tests childrenContainer for GONE.
                if (child1Question == null && child1Confusion == null) {
                    childrenContainer.setVisibility(View.GONE);
                } else {
                    childrenContainer.setVisibility(View.VISIBLE);
                }
                //子女2
                List<String> child2Question = demMsgAndNeed.getZinvMsg2();
                if (child2Question != null) {
                    for (int i = 0; i < child2Question.size(); i++) {
                        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_details_from_jean, null);
                        TextView tv_question = (TextView) itemView.findViewById(R.id.tv_question);
                        TextView tv_anwser = (TextView) itemView.findViewById(R.id.tv_anwser);
                        String[] v1 = child2Question.get(i).split("#", -1);
                        if (v1.length == 2) {
                            tv_question.setText(v1[0]);
                            if ("null".equals(v1[1]) || TextUtils.isEmpty(v1[1])) {
                                tv_anwser.setText("-");
                            } else {
                                tv_anwser.setText(v1[1]);
                            }
                        }
                        children2MsgList.addView(itemView);
                    }

                }
                List<String> child2Confusion = demMsgAndNeed.getZinvNeed2();
                if (child2Confusion != null) {
                    for (int i = 0; i < child2Confusion.size(); i++) {
                        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_details_from_jean, null);
                        TextView tv_question = (TextView) itemView.findViewById(R.id.tv_question);
                        TextView tv_anwser = (TextView) itemView.findViewById(R.id.tv_anwser);
                        String[] v1 = child2Confusion.get(i).split("#", -1);
                        if (v1.length == 2) {
                            tv_question.setText(v1[0]);
                            if ("null".equals(v1[1]) || TextUtils.isEmpty(v1[1])) {
                                tv_anwser.setText("-");
                            } else {
                                tv_anwser.setText(v1[1]);
                            }
                        }
                        children2NeedList.addView(itemView);
                    }

                }
                // The second-child visibility goes to childrenAllContainer (ll_children_all). The
                // ll_children_click1 tap toggles children2Container (ll_children2) instead.
                if (child2Question == null && child2Confusion == null) {
                    childrenAllContainer.setVisibility(View.GONE);
                } else {
                    childrenAllContainer.setVisibility(View.VISIBLE);
                }

                // Parents rows use the same parsing and fill parentsMsgList and parentsNeedList.
                List<String> fumuQuestion = demMsgAndNeed.getFumuMsg();
                if (fumuQuestion != null) {
                    for (int i = 0; i < fumuQuestion.size(); i++) {
                        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_details_from_jean, null);
                        TextView tv_question = (TextView) itemView.findViewById(R.id.tv_question);
                        TextView tv_anwser = (TextView) itemView.findViewById(R.id.tv_anwser);
                        String[] v1 = fumuQuestion.get(i).split("#", -1);
                        if (v1.length == 2) {
                            tv_question.setText(v1[0]);
                            if ("null".equals(v1[1]) || TextUtils.isEmpty(v1[1])) {
                                tv_anwser.setText("-");
                            } else {
                                tv_anwser.setText(v1[1]);
                            }
                        }
                        parentsMsgList.addView(itemView);
                    }

                }
                List<String> fumuConfusion = demMsgAndNeed.getFumuNeed();
                if (fumuConfusion != null) {
                    for (int i = 0; i < fumuConfusion.size(); i++) {
                        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_details_from_jean, null);
                        TextView tv_question = (TextView) itemView.findViewById(R.id.tv_question);
                        TextView tv_anwser = (TextView) itemView.findViewById(R.id.tv_anwser);
                        String[] v1 = fumuConfusion.get(i).split("#", -1);
                        if (v1.length == 2) {
                            tv_question.setText(v1[0]);
                            if ("null".equals(v1[1]) || TextUtils.isEmpty(v1[1])) {
                                tv_anwser.setText("-");
                            } else {
                                tv_anwser.setText(v1[1]);
                            }
                        }
                        parentsNeedList.addView(itemView);
                    }

                }
                // Same rule as the other sections: only two null lists hide parentsContainer.
                if (fumuQuestion == null && fumuConfusion == null) {
                    parentsContainer.setVisibility(View.GONE);
                } else {
                    parentsContainer.setVisibility(View.VISIBLE);
                }


            }

            // A failed request changes nothing on screen and reports no error, so every section
            // keeps its layout defaults.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {

            }
        });
    }



    /**
     * Must run after rootView is inflated and before loadDiagnosis, since the callback writes to
     * the lists, containers and time text bound here.
     */
    private void initViews() {
        selfMsgList = (LinearLayout) rootView.findViewById(R.id.ll_question_list);
        selfNeedList = (LinearLayout) rootView.findViewById(R.id.ll_demand_degree);
        selfArrow = (ImageView) rootView.findViewById(R.id.self_icon_arrows);

        spouseMsgList = (LinearLayout) rootView.findViewById(R.id.ll_question_list1);
        spouseNeedList = (LinearLayout) rootView.findViewById(R.id.ll_demand_degree1);
        spouseArrow = (ImageView) rootView.findViewById(R.id.spouse_icon_arrows);

        childMsgList = (LinearLayout) rootView.findViewById(R.id.ll_question_list2);
        childNeedList = (LinearLayout) rootView.findViewById(R.id.ll_demand_degree2);
        childrenArrow = (ImageView) rootView.findViewById(R.id.children_icon_arrows);
        childrenAllContainer = (LinearLayout) rootView.findViewById(R.id.ll_children_all);

        children2MsgList = (LinearLayout) rootView.findViewById(R.id.ll_question_list4);
        children2NeedList = (LinearLayout) rootView.findViewById(R.id.ll_demand_degree4);
        children2Arrow = (ImageView) rootView.findViewById(R.id.children1_icon_arrows);

        parentsMsgList = (LinearLayout) rootView.findViewById(R.id.ll_question_list3);
        parentsNeedList = (LinearLayout) rootView.findViewById(R.id.ll_demand_degree3);
        parentsArrow = (ImageView) rootView.findViewById(R.id.parents_icon_arrows);

        // All five header rows route taps to this fragment's onClick, which tells them apart by
        // view id.
        rootView.findViewById(R.id.ll_self_click).setOnClickListener(this);
        rootView.findViewById(R.id.ll_spouse_click).setOnClickListener(this);
        rootView.findViewById(R.id.ll_children_click).setOnClickListener(this);
        rootView.findViewById(R.id.ll_children_click1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_parents_click).setOnClickListener(this);


        // The containers are bound after the listeners are set. This is harmless because taps can
        // only arrive once onCreateView has returned.
        selfContainer = (LinearLayout) rootView.findViewById(R.id.ll_self);
        spouseContainer = (LinearLayout) rootView.findViewById(R.id.ll_spouse);
        childrenContainer = (LinearLayout) rootView.findViewById(R.id.ll_children);
        children2Container = (LinearLayout) rootView.findViewById(R.id.ll_children2);
        parentsContainer = (LinearLayout) rootView.findViewById(R.id.ll_parents);
        diagnosisTimeText = (TextView) rootView.findViewById(R.id.diagnosis_time);
    }

    /**
     * This is how the fragment should be created. Building it with the plain constructor leaves
     * getArguments null, and the getString call in onCreateView would then fail.
     */
    public static ChatDiagnosisResultFragment newInstance(String userId) {

        ChatDiagnosisResultFragment fragment = new ChatDiagnosisResultFragment();
        Bundle bundle = new Bundle();
        // The key "userId" must match the one read in onCreateView.
        bundle.putString("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Each case toggles one container and its arrow together. Taps from any other view id
        // match no case and do nothing.
        switch (v.getId()){
            case R.id.ll_self_click:
                // The branch is chosen by the current visibility. For example, if loading hid the
                // self section because both lists were null, the first tap shows an empty
                // container and sets the expanded arrow.
                if (selfContainer.getVisibility() == View.GONE) {
                    selfContainer.setVisibility(View.VISIBLE);
                    // icons_expansion marks the open state and icon_arrows the closed state, in
                    // every case below.
                    selfArrow.setBackgroundResource(R.drawable.icons_expansion);

                } else {
                    selfContainer.setVisibility(View.GONE);
                    selfArrow.setBackgroundResource(R.drawable.icon_arrows);

                }
                break;
            case R.id.ll_spouse_click:
                // This case toggles the same spouseContainer whose starting visibility
                // loadDiagnosis set.
                if (spouseContainer.getVisibility() == View.GONE) {
                    spouseContainer.setVisibility(View.VISIBLE);
                    spouseArrow.setBackgroundResource(R.drawable.icons_expansion);

                } else {
                    spouseContainer.setVisibility(View.GONE);
                    spouseArrow.setBackgroundResource(R.drawable.icon_arrows);

                }
                break;
            case R.id.ll_children_click:
                // This case toggles the same childrenContainer that loadDiagnosis sets from the
                // first child's lists.
                if (childrenContainer.getVisibility() == View.GONE) {
                    childrenContainer.setVisibility(View.VISIBLE);
                    childrenArrow.setBackgroundResource(R.drawable.icons_expansion);

                } else {
                    childrenContainer.setVisibility(View.GONE);
                    childrenArrow.setBackgroundResource(R.drawable.icon_arrows);

                }
                break;
            case R.id.ll_children_click1:
                // This case toggles children2Container, which loadDiagnosis never sets, so its
                // starting visibility comes from the layout.
                if (children2Container.getVisibility() == View.GONE) {
                    children2Container.setVisibility(View.VISIBLE);
                    children2Arrow.setBackgroundResource(R.drawable.icons_expansion);

                } else {
                    children2Container.setVisibility(View.GONE);
                    children2Arrow.setBackgroundResource(R.drawable.icon_arrows);

                }
                break;
            case R.id.ll_parents_click:
                // This case toggles the same parentsContainer whose starting visibility
                // loadDiagnosis set.
                if (parentsContainer.getVisibility() == View.GONE) {
                    parentsContainer.setVisibility(View.VISIBLE);
                    parentsArrow.setBackgroundResource(R.drawable.icons_expansion);

                } else {
                    parentsContainer.setVisibility(View.GONE);
                    parentsArrow.setBackgroundResource(R.drawable.icon_arrows);

                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it (false), as a fragment's root view must be.
        // The fragment manager adds it to the container later.
        rootView =  inflater.inflate(R.layout.fragment_chat_diagnosis_result,container,false);
        // Throws if the fragment was not created through newInstance, since getArguments is then
        // null.
        userId = getArguments().getString("userId");
        initViews();
        // A new request starts every time the view is created. Each one fills freshly inflated
        // lists, so the rows do not pile up across view recreation.
        loadDiagnosis();
        return rootView;
    }
}
