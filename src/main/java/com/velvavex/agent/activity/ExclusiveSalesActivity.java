/*
 * Shows four server-supplied groups of selectable tags (age, income, family income, sex), lets the
 * user pick tags, and posts the picks as a ranking request. loadData fills the item lists and
 * calls the bind methods. Each bind method inflates one TextView per item and keeps it in a
 * parallel tag list, so index i of a tag list matches index i of its item list. A selection is
 * recorded in the TextView's tag, "1" for chosen and "" otherwise. The income and family-income
 * groups act as a lower and an upper bound, kept in AppPreferences as GeShou and JiaShou, and
 * clicks in either group repaint the family-income tags. submit reads the tags back and passes the
 * result to sendSalesRequest.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ExclusiveSalesEntity;
import com.velvavex.agent.entity.LeaderSendEntity;
import com.velvavex.agent.entity.SendExclusiveSalesEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.view.WordWrapLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ExclusiveSalesActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Containers for the four tag groups; each is cleared and refilled by its bind method.
     */
    private WordWrapLayout ageLayout;
    private WordWrapLayout incomeLayout;
    private WordWrapLayout familyIncomeLayout;
    private WordWrapLayout sexLayout;
    private TextView ageTitle;
    private TextView incomeTitle;
    private TextView familyIncomeTitle;
    private TextView sexTitle;
    private ImageView ageIcon;
    private ImageView incomeIcon;
    private ImageView familyIncomeIcon;
    private ImageView sexIcon;
    /**
     * Tag views in server order; submit pairs entry i with entry i of the matching item list, so
     * both lists must be filled from the same data.
     */
    private List<TextView> ageTags = new ArrayList<TextView>();
    private List<TextView> incomeTags = new ArrayList<TextView>();
    private List<TextView> familyIncomeTags = new ArrayList<TextView>();
    private List<TextView> sexTags = new ArrayList<TextView>();
    /**
     * Replaced wholesale by the lists from loadData; if submit runs before data arrives, the tag
     * lists are still empty and every loop in submit does nothing.
     */
    private List<ExclusiveSalesEntity.ListBean> ageItems= new ArrayList<ExclusiveSalesEntity.ListBean>();
    private List<ExclusiveSalesEntity.ListBean> incomeItems= new ArrayList<ExclusiveSalesEntity.ListBean>();
    private List<ExclusiveSalesEntity.ListBean> familyIncomeItems= new ArrayList<ExclusiveSalesEntity.ListBean>();
    private List<ExclusiveSalesEntity.ListBean> sexItems= new ArrayList<ExclusiveSalesEntity.ListBean>();
    private RelativeLayout sendLayout;
    /**
     * Request body reused across taps; submit overwrites its condition list each time.
     */
    private SendExclusiveSalesEntity sendEntity = new SendExclusiveSalesEntity();
    /**
     * One condition object per group, refilled in place by submit rather than created anew.
     */
    private LeaderSendEntity ageCondition = new LeaderSendEntity();
    private LeaderSendEntity incomeCondition = new LeaderSendEntity();
    private LeaderSendEntity familyIncomeCondition = new LeaderSendEntity();
    private LeaderSendEntity sexCondition = new LeaderSendEntity();
    /**
     * Shared list handed to sendEntity; cleared at the start of each submit so repeated taps do
     * not stack up conditions.
     */
    private List<LeaderSendEntity> conditions = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_great);
        initTitleBar();
        initViews();
        initData();

        // Fetches the groups asynchronously; the tags exist only after its success callback has
        // run.
        loadData();

        //初始化上下限
        AppPreferences.getInstance().setJiaShou(20000);
        // Resetting both bounds on each creation keeps values stored by an earlier visit from
        // restricting clicks here: GeShou 0 lets every family-income tag pass the GeShou <=
        // position check, and JiaShou 20000 sends any income position up to 20000 into the first
        // branch of the income click handler.
        AppPreferences.getInstance().setGeShou(0);

    }

    private void initTitleBar(){
        setTitleText( "专属热销榜");
        // The back button closes the screen without submitting.
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initViews() {
        ageLayout = (WordWrapLayout) findViewById(R.id.wordWrapLayout);
        // All four groups use the same 15dp spacing, converted to pixels for the current density.
        ageLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 15f));
        ageLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 15f));

        incomeLayout= (WordWrapLayout) findViewById(R.id.wordWrapLayout_shouru);
        incomeLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 15f));
        incomeLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 15f));

        familyIncomeLayout= (WordWrapLayout) findViewById(R.id.wordWrapLayout_jiatingshouru);
        familyIncomeLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 15f));
        familyIncomeLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 15f));

        sexLayout= (WordWrapLayout) findViewById(R.id.wordWrapLayout_sex);
        sexLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 15f));
        sexLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 15f));

        ageTitle= (TextView) findViewById(R.id.tv_title_age);
        incomeTitle= (TextView) findViewById(R.id.tv_title_shou);
        familyIncomeTitle= (TextView) findViewById(R.id.tv_title_jiatingshou);
        sexTitle= (TextView) findViewById(R.id.tv_title_sex);

        ageIcon= (ImageView) findViewById(R.id.iv_age);
        incomeIcon= (ImageView) findViewById(R.id.iv_shou);
        familyIncomeIcon= (ImageView) findViewById(R.id.iv_jiatingshou);
        sexIcon= (ImageView) findViewById(R.id.iv_sex);

        sendLayout= (RelativeLayout) findViewById(R.id.rl_send);
        // The send area is the only view routed through this activity's onClick, which starts
        // submit.
        sendLayout.setOnClickListener(this);
    }


    private void initData() {

    }

    /**
     *获取数据
     */
    private void loadData(){
        // The response list is read by position: index 0 feeds age, 1 income, 2 family income and
        // 3 sex.
        AgentApi.getOptionalFactors(new ResponseCallback<SimpleJsonArkEntity<List<ExclusiveSalesEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<ExclusiveSalesEntity>> responseBody) {
                // Nothing is shown unless data is non-null and the code equals the expected
                // success string; data then needs at least four entries or the get(3) calls throw.
                if (responseBody.getData() != null && responseBody.getCode().equals("0000")) {
                    ageItems = responseBody.getData().get(0).getList();
                    incomeItems = responseBody.getData().get(1).getList();
                    familyIncomeItems = responseBody.getData().get(2).getList();
                    sexItems = responseBody.getData().get(3).getList();

                    ageTitle.setText(responseBody.getData().get(0).getTitle());
                    incomeTitle.setText(responseBody.getData().get(1).getTitle());
                    familyIncomeTitle.setText(responseBody.getData().get(2).getTitle());
                    sexTitle.setText(responseBody.getData().get(3).getTitle());

                    // The recommend icons are only ever made visible here, never hidden, so when
                    // isRecommended is false they keep the visibility the layout gives them.
                    if (responseBody.getData().get(0).isRecommended()) {
                        ageIcon.setVisibility(View.VISIBLE);
                    }
                    if (responseBody.getData().get(1).isRecommended()) {
                        incomeIcon.setVisibility(View.VISIBLE);
                    }
                    if (responseBody.getData().get(2).isRecommended()) {
                        familyIncomeIcon.setVisibility(View.VISIBLE);
                    }
                    if (responseBody.getData().get(3).isRecommended()) {
                        sexIcon.setVisibility(View.VISIBLE);
                    }
                    //加载标签
                    bindAgeTags(ageLayout, ageItems);
                    bindIncomeTags(incomeLayout,incomeItems);
                    bindFamilyIncomeTags(familyIncomeLayout,familyIncomeItems);
                    bindSexTags(sexLayout,sexItems);

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }
        });
    }

    /**
     * Builds the request from the current selection. For each group it walks the tag views and,
     * for a view whose tag is neither empty nor "-1", copies the item at the same index into that
     * group's condition object and appends it. Each click handler leaves at most one tag per group
     * at "1", so the list ends with zero to four conditions in age, income, family income, sex
     * order. Example: age tag 2 and sex tag 0 chosen gives conditions built from ageItems[2] and
     * sexItems[0].
     */
    private void submit() {
        conditions.clear();
        for(int i=0;i<ageTags.size();i++){
            // The bind methods only ever store Strings as tags, so the cast holds for the views
            // they created.
            String tag = (String) ageTags.get(i).getTag();
            if (!TextUtils.isEmpty(tag) && !"-1".equals(tag)) {
                ageCondition.setFactorName(ageItems.get(i).getFactorName());
                ageCondition.setFactorType(ageItems.get(i).getFactorType());
                ageCondition.setId(ageItems.get(i).getId());
                ageCondition.setPageType(ageItems.get(i).getPageType());
                ageCondition.setSequence(ageItems.get(i).getSequence());
                conditions.add(ageCondition);
                sendEntity.setCondition(conditions);
            }
        }
        for(int i=0;i<incomeTags.size();i++){
            String tag = (String) incomeTags.get(i).getTag();
            if (!TextUtils.isEmpty(tag) && !"-1".equals(tag)) {
                incomeCondition.setFactorName(incomeItems.get(i).getFactorName());
                incomeCondition.setFactorType(incomeItems.get(i).getFactorType());
                incomeCondition.setId(incomeItems.get(i).getId());
                incomeCondition.setPageType(incomeItems.get(i).getPageType());
                incomeCondition.setSequence(incomeItems.get(i).getSequence());
                conditions.add(incomeCondition);
                sendEntity.setCondition(conditions);
            }
        }

        for(int i=0;i<familyIncomeTags.size();i++){
            String tag = (String) familyIncomeTags.get(i).getTag();
            if (!TextUtils.isEmpty(tag) && !"-1".equals(tag)) {
                familyIncomeCondition.setFactorName(familyIncomeItems.get(i).getFactorName());
                familyIncomeCondition.setFactorType(familyIncomeItems.get(i).getFactorType());
                familyIncomeCondition.setId(familyIncomeItems.get(i).getId());
                familyIncomeCondition.setPageType(familyIncomeItems.get(i).getPageType());
                familyIncomeCondition.setSequence(familyIncomeItems.get(i).getSequence());
                conditions.add(familyIncomeCondition);
                sendEntity.setCondition(conditions);
            }
        }

        for(int i=0;i<sexTags.size();i++){
            String tag = (String) sexTags.get(i).getTag();
            if (!TextUtils.isEmpty(tag) && !"-1".equals(tag)) {
                sexCondition.setFactorName(sexItems.get(i).getFactorName());
                sexCondition.setFactorType(sexItems.get(i).getFactorType());
                sexCondition.setId(sexItems.get(i).getId());
                sexCondition.setPageType(sexItems.get(i).getPageType());
                sexCondition.setSequence(sexItems.get(i).getSequence());
                conditions.add(sexCondition);
                sendEntity.setCondition(conditions);
            }
        }

        // Set again after the loops so the entity carries the list even when no tag was chosen, in
        // which case it is empty.
        sendEntity.setCondition(conditions);


        // The request is sent even when conditions is empty.
        sendSalesRequest(sendEntity);


    }


    /**
     * Family-income tags act as the upper bound. A click is accepted only when the tag's position
     * is not below the lower bound GeShou. It then stores the position as JiaShou, repaints every
     * family tag (light grey below GeShou, normal grey otherwise, all unselected) and marks the
     * clicked tag selected.
     */
    private void bindFamilyIncomeTags(ViewGroup wordWrapLayout, List<ExclusiveSalesEntity.ListBean> labels){
        // Views are removed before the null check, so null labels leave the layout empty while
        // familyIncomeTags keeps its old entries; the other three bind methods behave the same
        // way.
        wordWrapLayout.removeAllViews();
        if (labels != null) {
            familyIncomeTags.clear();
            for (int i = 0; i < labels.size(); i++) {
                // Inflated without a parent; the TextView inside gets the listener and is the view
                // kept in the list.
                View view =  LayoutInflater.from(this).inflate(R.layout.tag_list_layout_great, null);
                final TextView textView = (TextView) view.findViewById(R.id.tag_textview);
                textView.setText(labels.get(i).getFactorName());
                //设置初始值
                textView.setTag("");
                // Copied into a final local so the anonymous listener can capture this tag's
                // index.
                final int position = i;

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String) textView.getTag();
                        // The value is stored only when the comparison passes. Example: with lower
                        // bound 2, clicking tag 1 fails 2 <= 1, so JiaShou stays and nothing is
                        // repainted.
                        if(AppPreferences.getInstance().getGeShou()<= position){
                            AppPreferences.getInstance().setJiaShou(position);


                            for (int j = 0; j<familyIncomeTags.size(); j++) {
                                //低于下限的置灰
                                if(j<AppPreferences.getInstance().getGeShou()) {
                                    TextView tagi = familyIncomeTags.get(j);
                                    tagi.setTextColor(getResources().getColor(R.color.c_c9c9c9));
                                    tagi.setBackgroundResource(R.drawable.bg_gray_r15_shape_great);
                                    tagi.setTag("");
                                }else{
                                    TextView tagi = familyIncomeTags.get(j);
                                    tagi.setTextColor(getResources().getColor(R.color.ff666666));
                                    tagi.setBackgroundResource(R.drawable.bg_gray_r15_shape_great);
                                    tagi.setTag("");
                                }
                            }


                            textView.setTextColor(getResources().getColor(R.color.ui_lib_common_white));
                            textView.setBackgroundResource(R.drawable.bg_gray_r15_shape_great_17c3d2);
                            textView.setTag("1");

                        }

                    }
                });
                familyIncomeTags.add(textView);
                wordWrapLayout.addView(view);
            }
        }
    }

    /**
     * Sex tags are a plain single choice: any click clears every tag in the group and selects the
     * clicked one, with no link to the bounds.
     */
    private void bindSexTags(ViewGroup wordWrapLayout, List<ExclusiveSalesEntity.ListBean> labels){
        wordWrapLayout.removeAllViews();
        if (labels != null) {
            sexTags.clear();
            for (int i = 0; i < labels.size(); i++) {
                View view =  LayoutInflater.from(this).inflate(R.layout.tag_list_layout_great, null);
                final TextView textView = (TextView) view.findViewById(R.id.tag_textview);
                textView.setText(labels.get(i).getFactorName());
                textView.setTag("");

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String) textView.getTag();
                        for (int j = 0; j < sexTags.size(); j++) {
                            TextView tagi = sexTags.get(j);
                            tagi.setTextColor(getResources().getColor(R.color.ff666666));
                            tagi.setBackgroundResource(R.drawable.bg_gray_r15_shape_great);
                            tagi.setTag("");
                        }

                        textView.setTextColor(getResources().getColor(R.color.ui_lib_common_white));
                        textView.setBackgroundResource(R.drawable.bg_gray_r15_shape_great_17c3d2);
                        textView.setTag("1");
                    }
                });

                sexTags.add(textView);
                wordWrapLayout.addView(view);
            }
        }
    }


    /**
     * Income tags act as the lower bound. A click always stores its position as GeShou and leaves
     * only the clicked income tag selected. It then repaints the family-income tags. Which repaint
     * runs depends on whether the new lower bound is at or below the stored upper bound JiaShou.
     */
    private void bindIncomeTags(ViewGroup wordWrapLayout, List<ExclusiveSalesEntity.ListBean> labels){
        wordWrapLayout.removeAllViews();
        if (labels != null) {
            incomeTags.clear();
            for (int i = 0; i < labels.size(); i++) {
                View view =  LayoutInflater.from(this).inflate(R.layout.tag_list_layout_great, null);
                final TextView textView = (TextView) view.findViewById(R.id.tag_textview);
                textView.setText(labels.get(i).getFactorName());
                textView.setTag("");
                final int position = i;

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tag = (String) textView.getTag();
                        // Stored before the comparison, so the check below compares the new lower
                        // bound with the current upper bound.
                        AppPreferences.getInstance().setGeShou(position);


                        // Example: with JiaShou 3, a click on income tag 1 takes this branch; with
                        // JiaShou 2, a click on tag 4 takes the else branch.
                        if(AppPreferences.getInstance().getGeShou()<= AppPreferences.getInstance().getJiaShou()){


                            for (int j = 0; j < incomeTags.size(); j++) {
                                TextView tagi = incomeTags.get(j);
                                tagi.setTextColor(getResources().getColor(R.color.ff666666));
                                tagi.setBackgroundResource(R.drawable.bg_gray_r15_shape_great);
                                tagi.setTag("");
                            }

                            textView.setTextColor(getResources().getColor(R.color.ui_lib_common_white));
                            textView.setBackgroundResource(R.drawable.bg_gray_r15_shape_great_17c3d2);
                            textView.setTag("1");

                            //上限联动
                            for (int k = 0; k<familyIncomeTags.size(); k++) {
                                // position is already known to be at most JiaShou here, so every
                                // family tag is first marked selected; the check below then undoes
                                // that for every index except JiaShou.
                                if(position <= AppPreferences.getInstance().getJiaShou()) {
                                    TextView tagi = familyIncomeTags.get(k);
                                    tagi.setTextColor(getResources().getColor(R.color.ui_lib_common_white));
                                    tagi.setBackgroundResource(R.drawable.bg_gray_r15_shape_great_17c3d2);
                                    tagi.setTag("1");
                                }
                                //保留已选上限，其余按下限重置
                                if (k != AppPreferences.getInstance().getJiaShou()){
                                    // Example: JiaShou 3 and position 1 turn tag 0 light grey and
                                    // tags 2 and 4 onward normal grey, while tag 3 stays selected.
                                    // With JiaShou at 20000, no index matches, so every tag is
                                    // reset.
                                    if(k<position) {
                                        TextView tagi = familyIncomeTags.get(k);
                                        tagi.setTextColor(getResources().getColor(R.color.c_c9c9c9));
                                        tagi.setBackgroundResource(R.drawable.bg_gray_r15_shape_great);
                                        tagi.setTag("");
                                    }else{
                                        TextView tagi = familyIncomeTags.get(k);
                                        tagi.setTextColor(getResources().getColor(R.color.ff666666));
                                        tagi.setBackgroundResource(R.drawable.bg_gray_r15_shape_great);
                                        tagi.setTag("");
                                    }
                                }
                            }


                        }else{
                            //修改下限选择 变色
                            for (int j = 0; j < incomeTags.size(); j++) {
                                TextView tagi = incomeTags.get(j);
                                tagi.setTextColor(getResources().getColor(R.color.ff666666));
                                tagi.setBackgroundResource(R.drawable.bg_gray_r15_shape_great);
                                tagi.setTag("");
                            }

                            textView.setTextColor(getResources().getColor(R.color.ui_lib_common_white));
                            textView.setBackgroundResource(R.drawable.bg_gray_r15_shape_great_17c3d2);
                            textView.setTag("1");

                            //上限联动
                            for (int k = 0; k<familyIncomeTags.size(); k++) {
                                    //低于下限的置灰
                                    if (k < position) {
                                        TextView tagi = familyIncomeTags.get(k);
                                        tagi.setTextColor(getResources().getColor(R.color.c_c9c9c9));
                                        tagi.setBackgroundResource(R.drawable.bg_gray_r15_shape_great);
                                        tagi.setTag("");
                                    }else{
                                        TextView tagi = familyIncomeTags.get(k);
                                        tagi.setTextColor(getResources().getColor(R.color.ff666666));
                                        tagi.setBackgroundResource(R.drawable.bg_gray_r15_shape_great);
                                        tagi.setTag("");
                                    }

                            }

                            // Setting JiaShou back to 20000 records that no upper bound is chosen,
                            // which matches the repaint above that unselected every family tag;
                            // the next income click at any position up to 20000 then takes the
                            // first branch.
                            AppPreferences.getInstance().setJiaShou(20000);
                        }
                    }
                });

                incomeTags.add(textView);
                wordWrapLayout.addView(view);
            }
        }
    }

    /**
     * Age tags are a single choice like sex: a click clears all age tags and selects the clicked
     * one.
     */
    private void bindAgeTags(ViewGroup wordWrapLayout, List<ExclusiveSalesEntity.ListBean> labels){
        wordWrapLayout.removeAllViews();
        if (labels != null) {
            ageTags.clear();
            for (int i = 0; i < labels.size(); i++) {
                View view =  LayoutInflater.from(this).inflate(R.layout.tag_list_layout_great, null);
                final TextView textView = (TextView) view.findViewById(R.id.tag_textview);
                textView.setText(labels.get(i).getFactorName());
                textView.setTag("");

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        for (int j = 0; j < ageTags.size(); j++) {
                            TextView tagi = ageTags.get(j);
                            tagi.setTextColor(getResources().getColor(R.color.ff666666));
                            tagi.setBackgroundResource(R.drawable.bg_gray_r15_shape_great);
                            tagi.setTag("");
                        }

                        textView.setTextColor(getResources().getColor(R.color.ui_lib_common_white));
                        textView.setBackgroundResource(R.drawable.bg_gray_r15_shape_great_17c3d2);
                        textView.setTag("1");
                    }
                });

                ageTags.add(textView);
                wordWrapLayout.addView(view);
            }
        }
    }


    /**
     * Paints one tag as selected but leaves its tag value unchanged, so submit does not see the
     * change.
     */
    @SuppressLint("NewApi")
    private void highlightTag(TextView tagi) {
        Resources resources = getResources();
        tagi.setTextColor(
                resources.getColor(R.color.ui_lib_common_white));
        tagi.setBackgroundResource(R.drawable.bg_gray_r15_shape_great_17c3d2);
    }

    /**
     * Resets the colours of every sex tag and highlights the given one; tag values stay as they
     * were, so submit's reading of the selection is unaffected.
     */
    @SuppressLint("NewApi")
    private void highlightSexTag(TextView tagi) {
        Resources resources = getResources();
        for (int i = 0; i < sexTags.size(); i++) {
            TextView item = sexTags.get(i);
            item.setTextColor(getResources().getColor(R.color.ff666666));
            item.setBackgroundResource(R.drawable.bg_gray_r15_shape_great);
        }
        tagi.setTextColor(
                resources.getColor(R.color.ui_lib_common_white));
        tagi.setBackgroundResource(R.drawable.bg_gray_r15_shape_great_17c3d2);
    }

    /**
     * Same as highlightSexTag but over the income tags; neither touches GeShou or the
     * family-income tags.
     */
    @SuppressLint("NewApi")
    private void highlightIncomeTag(TextView tagi) {
        Resources resources = getResources();
        for (int i = 0; i < incomeTags.size(); i++) {
            TextView item = incomeTags.get(i);
            item.setTextColor(getResources().getColor(R.color.ff666666));
            item.setBackgroundResource(R.drawable.bg_gray_r15_shape_great);
        }
        tagi.setTextColor(
                resources.getColor(R.color.ui_lib_common_white));
        tagi.setBackgroundResource(R.drawable.bg_gray_r15_shape_great_17c3d2);
    }




    @SuppressLint("NewApi")
    private void hintTag(TextView tagi) {
    }


    /**
     * Opens the screen with no extras; everything it shows comes from loadData.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ExclusiveSalesActivity.class));
    }

    /**
     * 提交
     */
    private void sendSalesRequest(final SendExclusiveSalesEntity entity) {
        // On success with data and the expected code, this screen finishes before the ranking
        // screen opens with the same entity, so going back from there does not return here.
        // Failures are ignored and the user stays on this screen.
        AgentApi.saveCustomRank(entity,new ResponseCallback<SimpleJsonArkEntity<List<SendExclusiveSalesEntity>>>(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<SendExclusiveSalesEntity>> responseBody) {
                if(responseBody.getData()!=null && responseBody.getCode().equals("0000")) {
                    finish();
                    ExclusiveRankingActivity.start(ExclusiveSalesActivity.this,entity);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the send area is registered with this listener, so any other id falls to default
        // and does nothing.
        switch (v.getId()) {
            case R.id.rl_send:
                submit();
                break;
            default:
                break;

        }
    }
}
