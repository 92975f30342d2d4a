/*
 * Runs a two-pane disease picker: loadDiseases fetches categories through AgentApi, flattens every
 * category's diseases into contentList, and binds categories to typeListView and diseases to
 * testListView. Taps on a disease, taps on a tag's delete area and the preselection paths all edit
 * the same shared state: the check flags in contentList, the per-category counts in typeList, the
 * total in numText, and the parallel selectedList/selectedTwoList that drive the tag strip. The
 * finish button hands selectedTwoList to HealthToldActivity. Each successful load rebuilds that
 * state from scratch, so selections made before an onResume are discarded.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.DiseasesCheckAdapter;
import com.velvavex.agent.entity.DiseasesCommonEntity;
import com.velvavex.agent.entity.DiseasesCommonTwoEntity;
import com.velvavex.agent.entity.DiseasesContentEntity;
import com.velvavex.agent.entity.DiseasesEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.view.WordWrapLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 疾病选择
 */
public class DiseasesActivity extends BaseFragmentActivity {
    private RelativeLayout wordLayout,allLayout,numLayout;
    private TextView numText,searchText;
    private ListView typeListView,testListView;
    DiseaseTypeAdapter typeAdapter;
    DiseasesCheckAdapter testAdapter;
    private ImageView arrowImage;
    private WordWrapLayout wordWrapLayout;
    private List<String> selectedNames;
    /**
     * 0 means the tag area is collapsed with the down arrow, 1 means expanded with the up arrow;
     * numLayout clicks flip it, and every path that leaves the total at "0" forces it back to 0.
     */
    private int expandedState = 0;
    private TextView finishText;
    /**
     * Replaced, not refilled, by each successful load, so the adapters are recreated whenever it
     * changes.
     */
    List<DiseasesEntity> typeList = new ArrayList<>();
    /**
     * One entry per disease in category order, so an index here equals the row position in
     * testListView and each category's diseases sit in one contiguous run.
     */
    List<DiseasesContentEntity> contentList = new ArrayList<>();
    private int selectedIndex = 0;
    /**
     * 0 means no preselected disease; read from the "id" extra in onResume, with 0 as the default.
     */
    private Integer diseaseId = 0;
    /**
     * Preselected diseases passed in by startWithEntities; each entry is matched to contentList by
     * diseaseId and to typeList by type after every load.
     */
    private List<DiseasesCommonTwoEntity> commonTwoList = new ArrayList<>();
    private List<TextView> tagViews = new ArrayList<>();
    /**
     * Kept index-aligned with selectedTwoList: both are rebuilt in the same loop, and a tag delete
     * removes the same index from each.
     */
    private List<DiseasesCommonEntity> selectedList = new ArrayList<>();
    private List<DiseasesCommonTwoEntity> selectedTwoList = new ArrayList<>();
    public static void start(Context context, Integer id) {
        Intent intent = new Intent(context, DiseasesActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * The cast requires the caller's list to be a Serializable implementation such as ArrayList,
     * otherwise it throws ClassCastException.
     */
    public static void startWithEntities(Context context, List<DiseasesCommonTwoEntity> list) {
        Intent intent = new Intent(context, DiseasesActivity.class);
        intent.putExtra("diseasesCommonEntities", (Serializable) list);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ceshi2);
        // The empty default list is only replaced when the extra is present, so commonTwoList
        // stays non-null on this path.
        if (getIntent().getSerializableExtra("diseasesCommonEntities")!=null){
            commonTwoList = (List<DiseasesCommonTwoEntity>) getIntent().getSerializableExtra("diseasesCommonEntities");
        }
        initTitle();
        // The request is issued before initViews; its success callback writes numText and the list
        // views, so it relies on those views being bound before the callback runs.
        loadDiseases();
        initViews();
        setTypeClickListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate, so the value is refreshed each time the screen
        // returns to the foreground; onResume also starts a second load after the one from
        // onCreate.
        diseaseId = getIntent().getIntExtra("id", 0);
        loadDiseases();
    }

    private void loadDiseases() {
        AgentApi.fetchDiseases(new ResponseCallback<SimpleJsonArkEntity<List<DiseasesEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMsg) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<DiseasesEntity>> response) {
                // Only code "0000" with a non-null list updates anything; any other response
                // leaves the previous lists and counts untouched.
                if (response.getCode().equals("0000")){
                    if (response.getList() != null){
                        //  从后台拿到的渲染数据
                        typeList.clear();
                        typeList = response.getList();
                        //  把数据里的内容构造成list 在点击标签的时候向里面塞数据
                        contentList.clear();
                        // Selections are reset before rebuilding, because the new contentList
                        // entries all start unchecked and the old tags would point at stale data.
                        selectedList.clear();
                        selectedTwoList.clear();
                        numText.setText("0");
                        // Flattens categories into contentList, copying the category's type into
                        // each disease. Example: category A with diseases a1 and a2 and category B
                        // with b1 gives [a1(A), a2(A), b1(B)].
                        for (int i = 0; i < response.getList().size(); i++) {
                            for (int j = 0; j < response.getList().get(i).getList().size(); j++) {
                                DiseasesContentEntity content = new DiseasesContentEntity();
                                content.setCheck(false);
                                content.setDescription(response.getList().get(i).getList().get(j).getDescription());
                                content.setId(response.getList().get(i).getList().get(j).getId());
                                content.setName(response.getList().get(i).getList().get(j).getName());
                                content.setType(response.getList().get(i).getType());
                                contentList.add(content);
                            }
                        }
                        //  tag标签区
                        refreshTags(wordWrapLayout, selectedList);
                        //  列表
                        typeAdapter = new DiseaseTypeAdapter(typeList,DiseasesActivity.this);
                        typeListView.setAdapter(typeAdapter);
                        testAdapter = new DiseasesCheckAdapter(contentList,DiseasesActivity.this);
                        testListView.setAdapter(testAdapter);
                        // Preselection by id: toggles each matching disease and records the last
                        // matching index, which stays 0 when no id matches.
                        if (!(diseaseId ==0)){
                            int checked = 0; // position of the preselected disease
                            for (int i = 0; i < contentList.size(); i++) {
                                if (diseaseId == contentList.get(i).getId()){
                                    checked = i;
                                    if ( contentList.get(i).getCheck()){
                                        contentList.get(i).setCheck(false);
                                    }else {
                                        contentList.get(i).setCheck(true);
                                    }
                                }
                            }
                            for (int j = 0; j < typeList.size(); j++) {
                                // Only the category of the recorded item is adjusted, and only
                                // while that item is checked; if no id matched, row 0 is freshly
                                // unchecked and no count changes.
                                if (contentList.get(checked).getCheck() && typeList.get(j).getType().equals(contentList.get(checked).getType())){
                                    typeListView.setSelection(j);
                                    // A null count is treated as the first selection in that
                                    // category and becomes 1.
                                    if (typeList.get(j).getNum()!=null){
                                        if (contentList.get(checked).getCheck()){
                                            typeList.get(j).setNum(typeList.get(j).getNum()+1);
                                        }else {
                                            typeList.get(j).setNum(typeList.get(j).getNum()-1);
                                        }
                                    }else {
                                        typeList.get(j).setNum(1);
                                    }
                                }else {
                                    if (typeList.get(j).getNum()!=null){
                                        // Reassigns the current count, so categories other than
                                        // the selected one keep their value.
                                        typeList.get(j).setNum(typeList.get(j).getNum());
                                    }
                                }
                            }
                            typeAdapter.update(contentList.get(checked).getType(),contentList,typeList);
                            testAdapter.setCheckedItems(contentList);
                            // The total shown in numText is the sum of the non-null category
                            // counts. Example: counts 2, null and 1 show "3".
                            int totalCheck = 0;
                            for (int j = 0; j < typeList.size(); j++) {
                                if (typeList.get(j).getNum()!=null){
                                    totalCheck += typeList.get(j).getNum();
                                }
                            }
                            numText.setText(totalCheck + "");
                            selectedList.clear();
                            selectedTwoList.clear();
                            // Both selection lists are rebuilt from every checked row in
                            // contentList order, so they stay index-aligned for the tag delete
                            // handler.
                            for (int k = 0; k < contentList.size(); k++) {
                                if (contentList.get(k).getCheck()){
                                    DiseasesCommonEntity diseasesCommonEntity = new DiseasesCommonEntity();
                                    diseasesCommonEntity.setId(contentList.get(k).getId());
                                    diseasesCommonEntity.setName(contentList.get(k).getName());
                                    selectedList.add(diseasesCommonEntity);

                                    DiseasesCommonTwoEntity diseasesCommonTwoEntity = new DiseasesCommonTwoEntity();
                                    diseasesCommonTwoEntity.setDiseaseId(contentList.get(k).getId());
                                    diseasesCommonTwoEntity.setName(contentList.get(k).getName());
                                    selectedTwoList.add(diseasesCommonTwoEntity);
                                }
                            }
                            refreshTags(wordWrapLayout, selectedList);
                            if (numText.getText().equals("0")){
                                wordLayout.setVisibility(View.GONE);
                                arrowImage.setBackgroundResource(R.drawable.icon_xia);
                                expandedState = 0;
                            }
                        }
                        // For each passed-in entry, toggles the diseases with that id. It then
                        // adds 1 to the category whose type equals the entry's type, regardless of
                        // the toggle's direction. An entry with a null type matches no category,
                        // so its disease is checked but counted nowhere.
                        if (commonTwoList != null){
                            for (int j = 0; j < commonTwoList.size(); j++) {
                                for (int k = 0; k < contentList.size(); k++) {
                                    if (contentList.get(k).getId() == commonTwoList.get(j).getDiseaseId()){
                                        if (contentList.get(k).getCheck()){
                                            contentList.get(k).setCheck(false);
                                        }else {
                                            contentList.get(k).setCheck(true);
                                        }
                                    }
                                }
                            for (int l = 0; l < typeList.size(); l++) {
                                if (typeList.get(l).getType().equals(commonTwoList.get(j).getType())){
                                    typeListView.setSelection(l);
                                    if (typeList.get(l).getNum()!=null){
                                        typeList.get(l).setNum(typeList.get(l).getNum()+1);
                                    }else {
                                        typeList.get(l).setNum(1);
                                    }
                                }else {
                                    if (typeList.get(l).getNum()!=null){
                                        typeList.get(l).setNum(typeList.get(l).getNum());
                                    }
                                }
                            }
                            // The adapters, the total, the tag strip and the selection lists are
                            // refreshed once per passed-in entry, inside the outer loop.
                            typeAdapter.update(commonTwoList.get(j).getType(),contentList,typeList);
                            testAdapter.setCheckedItems(contentList);
                            int totalCheck = 0;
                            for (int j1 = 0; j1 < typeList.size(); j1++) {
                                if (typeList.get(j1).getNum()!=null){
                                    totalCheck += typeList.get(j1).getNum();
                                }
                            }
                            numText.setText(totalCheck + "");
                            selectedList.clear();
                            selectedTwoList.clear();
                            for (int k = 0; k < contentList.size(); k++) {
                                if (contentList.get(k).getCheck()){
                                    DiseasesCommonEntity diseasesCommonEntity = new DiseasesCommonEntity();
                                    diseasesCommonEntity.setId(contentList.get(k).getId());
                                    diseasesCommonEntity.setDiseaseId(contentList.get(k).getId());
                                    diseasesCommonEntity.setName(contentList.get(k).getName());
                                    selectedList.add(diseasesCommonEntity);

                                    DiseasesCommonTwoEntity diseasesCommonTwoEntity = new DiseasesCommonTwoEntity();
                                    diseasesCommonTwoEntity.setDiseaseId(contentList.get(k).getId());
                                    diseasesCommonTwoEntity.setName(contentList.get(k).getName());
                                    selectedTwoList.add(diseasesCommonTwoEntity);
                                }
                            }
                            refreshTags(wordWrapLayout, selectedList);
                            if (numText.getText().equals("0")){
                                wordLayout.setVisibility(View.GONE);
                                arrowImage.setBackgroundResource(R.drawable.icon_xia);
                                expandedState = 0;
                            }
                            }
                        }
                    }
                }
            }
        });
    }

    private void initTitle() {
        setTitleText("疾病选择");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Binds the views and wires numLayout, the search text, the disease rows and the finish
     * button; loadDiseases' callback and refreshTags depend on these fields being set.
     */
    private void initViews() {
        typeListView = (ListView) findViewById(R.id.lvType);
        testListView = (ListView) findViewById(R.id.lvTest);
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        numText = (TextView) findViewById(R.id.tv_num);
        numLayout = (RelativeLayout) findViewById(R.id.rl_num);
        wordLayout = (RelativeLayout) findViewById(R.id.rl_word);
        searchText = (TextView) findViewById(R.id.tv_shu);
        arrowImage = (ImageView) findViewById(R.id.jian);
        finishText = (TextView) findViewById(R.id.finish);
        wordWrapLayout = (WordWrapLayout) findViewById(R.id.wordWrapLayout);
        // Tag spacing is 10dp in both directions, converted to pixels for the current screen
        // density.
        wordWrapLayout.setHorizontalSpacing(DisplayUtil.dp2px(DiseasesActivity.this, 10.0F));
        wordWrapLayout.setVerticalSpacing(DisplayUtil.dp2px(DiseasesActivity.this, 10.0F));
        numText.setText("0");
        arrowImage.setBackgroundResource(R.drawable.icon_xia);
        numLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandedState == 0){
                    wordLayout.setVisibility(View.VISIBLE);
                    arrowImage.setBackgroundResource(R.drawable.icon_shang);
                    expandedState = 1;
                }else if (expandedState == 1){
                    wordLayout.setVisibility(View.GONE);
                    arrowImage.setBackgroundResource(R.drawable.icon_xia);
                    expandedState = 0;
                }
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(DiseasesActivity.this);
            }
        });
        // Tapping a disease row toggles it. The row position i indexes contentList directly
        // because the adapter was built on that list.
        testListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("abcdefg", "onItemClick: "+i);
                for (int j = 0; j < contentList.size(); j++) {
                    if (i==j){
                        if ( contentList.get(i).getCheck()){
                            contentList.get(i).setCheck(false);
                        }else {
                            contentList.get(i).setCheck(true);
                        }
                    }
                }
                // Adjusts only the tapped item's category: +1 when it becomes checked, -1 when it
                // becomes unchecked, and a null count becomes 1. Example: a count of 2 drops to 1
                // when an item in that category is unchecked. That category row is also scrolled
                // into view.
                for (int j = 0; j < typeList.size(); j++) {
                    if (typeList.get(j).getType().equals(contentList.get(i).getType())){
                        typeListView.setSelection(j);
                        if (typeList.get(j).getNum()!=null){
                            if (contentList.get(i).getCheck()){
                                typeList.get(j).setNum(typeList.get(j).getNum()+1);
                            }else {
                                typeList.get(j).setNum(typeList.get(j).getNum()-1);
                            }
                        }else {
                            typeList.get(j).setNum(1);
                        }
                    }else {
                        if (typeList.get(j).getNum()!=null){
                            typeList.get(j).setNum(typeList.get(j).getNum());
                        }
                    }
                }
                typeAdapter.update(contentList.get(i).getType(),contentList,typeList);
                testAdapter.setCheckedItems(contentList);
                int totalCheck = 0;
                for (int j = 0; j < typeList.size(); j++) {
                    if (typeList.get(j).getNum()!=null){
                        totalCheck += typeList.get(j).getNum();
                    }
                }
                numText.setText(totalCheck + "");
                selectedList.clear();
                selectedTwoList.clear();
                // Unlike the preselection paths, these rebuilt entries carry the type, so passing
                // them back through startWithEntities can match their categories.
                for (int j = 0; j < contentList.size(); j++) {
                    if (contentList.get(j).getCheck()){
                        DiseasesCommonEntity diseasesCommonEntity = new DiseasesCommonEntity();
                        diseasesCommonEntity.setId(contentList.get(j).getId());
                        diseasesCommonEntity.setDiseaseId(contentList.get(j).getId());
                        diseasesCommonEntity.setName(contentList.get(j).getName());
                        selectedList.add(diseasesCommonEntity);

                        DiseasesCommonTwoEntity diseasesCommonTwoEntity = new DiseasesCommonTwoEntity();
                        diseasesCommonTwoEntity.setDiseaseId(contentList.get(j).getId());
                        diseasesCommonTwoEntity.setName(contentList.get(j).getName());
                        diseasesCommonTwoEntity.setType(contentList.get(j).getType());
                        selectedTwoList.add(diseasesCommonTwoEntity);
                    }
                }
                refreshTags(wordWrapLayout, selectedList);
                // The tag area is hidden when nothing is left selected, even if the user had
                // expanded it.
                if (numText.getText().equals("0")){
                    wordLayout.setVisibility(View.GONE);
                    arrowImage.setBackgroundResource(R.drawable.icon_xia);
                    expandedState = 0;
                }
            }
        });
        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only selectedTwoList leaves this screen; selectedList exists just to render the
                // tags.
                HealthToldActivity.startWithDiseases(DiseasesActivity.this, selectedTwoList);
                finish();
            }
        });
    }


    /**
     * Clears the layout and inflates one tag per entry. The delete handler captures the list
     * reference and the position, so tempList is the caller's list (selectedList in every call
     * here) and removals edit it directly.
     */
    private void refreshTags(ViewGroup layout, List<DiseasesCommonEntity> selectedTags) {
        layout.removeAllViews();
        if (selectedTags != null) {
            tagViews.clear();
            for (int i = 0; i < selectedTags.size(); i++) {
                View tagView = LayoutInflater.from(this).inflate(R.layout.tag_list_layout_jibing_new, null);
                final TextView tagText = (TextView) tagView.findViewById(R.id.tag_textview);
                ImageView gouImage = (ImageView) tagView.findViewById(R.id.gou);
                RelativeLayout delLayout = (RelativeLayout) tagView.findViewById(R.id.rl_del);
                tagText.setText(selectedTags.get(i).getName());
                tagText.setTag("");   // 做个标记
                // Each handler's captured index is only valid for this rendering; deleting a tag
                // re-renders, which gives the remaining tags fresh positions.
                final List<DiseasesCommonEntity> tempList = selectedTags;
                final int index = i;
//删除标签
                delLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //通过循环将需要删除的List删除，选择list为下标index
                        for (int j = 0; j < tempList.size(); j++) {
                            if (index == j){
                                // Removes the same position from both lists, which depends on
                                // their being built in the same order. numText is set to the
                                // remaining tag count instead of the sum of category counts.
                                tempList.remove(j);
                                selectedTwoList.remove(j);
                                numText.setText(tempList.size() + "");
                            }
                        }
                        Log.d("abcdefg", "onClick: "+tagText.getText());
                        //重新渲染
                        refreshTags(wordWrapLayout, tempList);
                        //取消列表中对应项的选中
                        for (int j = 0; j < contentList.size(); j++) {
                            // Matches by display name, not id, so every disease that shares the
                            // tag's name is unchecked.
                            if (contentList.get(j).getName().equals(tagText.getText())){
                                contentList.get(j).setCheck(false);
                            }
                        }
                        testAdapter.setCheckedItems(contentList);
                        if (numText.getText().equals("0")){
                            wordLayout.setVisibility(View.GONE);
                            arrowImage.setBackgroundResource(R.drawable.icon_xia);
                            expandedState = 0;
                        }
                        // Subtracts 1 from the category count for each disease with the tag's
                        // name. The adapter is updated with that disease's type, so the last match
                        // decides which category the adapter receives.
                        for (int j = 0; j < contentList.size(); j++) {
                            for (int i1 = 0; i1 < typeList.size(); i1++) {
                                if (contentList.get(j).getName().equals(tagText.getText()) && typeList.get(i1).getType().equals(contentList.get(j).getType())){
                                    typeList.get(i1).setNum(typeList.get(i1).getNum()-1);
                                    typeAdapter.update(contentList.get(j).getType(), contentList, typeList);
                                }
                            }
                        }
                    }
                });
                tagViews.add(tagText);
                layout.addView(tagView);
            }
        }
    }
//点击typeList事件
    private void setTypeClickListener() {
        // Tapping a category scrolls testListView to the first disease of that type; because
        // contentList groups each category in one run, the first match is the start of that
        // category's block.
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("abcdefg", "onItemClick:点 "+i);
                String type1 ;
                String type = typeList.get(i).getType();
                for (int j = 0; j < contentList.size(); j++) {
                    type1= contentList.get(j).getType();
                    // Stops at the first match; a category with no diseases matches nothing, so
                    // neither the scroll nor the adapter update happens.
                    if (type.equals(type1)){
                        testListView.setSelection(j);
                        typeAdapter.update(type1,contentList,typeList);
                        Log.d("abcdefg", "onItemClick:type1-- "+type1);
                        break;
                    }
                }
            }
        });
    }
}
