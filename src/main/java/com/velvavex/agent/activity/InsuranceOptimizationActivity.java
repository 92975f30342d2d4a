/*
 * Shows a filterable list of insurance products and the filter panel that drives it. onCreate
 * binds the views and then starts three independent requests: the channel (which decides whether
 * the add-advisor image shows), the filter options, and a first product query. Filter state lives
 * in the tags of the tag TextViews (a String id when selected, "" when not), plus an Integer 1/0
 * tag on the "all" view. applyFilters turns those tags into comma-joined id strings and
 * peopleGroupId, then reloads the products. The panel has two tabs tracked by selectedTab, and
 * resetSelection and the clear button act only on the active tab, while people-group chips apply
 * at once and type and feature choices wait for the OK button.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.InsuranceOptimizationAdapter;
import com.velvavex.agent.entity.BaseCustomerInfoEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.GetChannelEntity;
import com.velvavex.agent.entity.InsuranceOptimizationSelectedTagEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.view.WordWrapLayout;
import com.velvavex.agent.view.custom.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Fields are spread through the class rather than grouped at the top. Every view field is assigned
 * in initViews, which onCreate runs before any request starts, so the network callbacks can use
 * them.
 */
public class InsuranceOptimizationActivity extends BaseFragmentActivity{


    private XListView listView;
    /**
     * Created in initAdapter over the initially empty products list; loadProducts hands it each
     * new list through updateData.
     */
    private InsuranceOptimizationAdapter adapter;

    private TextView typeTextView;
    private View selectLayout;


    private ImageView typeArrowImageView;
    private ImageView featureArrowImageView;

    // 0 = insurance type tab, 1 = feature tab
    private int selectedTab = 0;

    private TextView typeCountTextView;
    private TextView featureCountTextView;

    private WordWrapLayout childTagWrapLayout;
    private WordWrapLayout featureWrapLayout;

    /**
     * Child tags of the currently chosen first tag. Each TextView's tag is the child id when
     * selected and "" otherwise; rebuilt by buildChildTags and emptied by selectType.
     */
    private List<TextView> childTagViews = new ArrayList<>();

    /**
     * The same list the adapter shows. loadProducts swaps in the server's list, and item clicks
     * index into it after removing the header offset.
     */
    private List<ProductDetailEntity> products;


    /**
     * Launches this screen with no extras, so every filter starts from the field defaults.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,InsuranceOptimizationActivity.class);
        context.startActivity(intent);
    }

    private ImageView guwenImageView;

    /**
     * On status 1 the channel is saved to AppPreferences, and the advisor image is shown only when
     * the channel string is empty. A failure or any other status leaves the image with the
     * visibility it already has.
     */
    private void loadChannel() {
        AgentApi.getChannel(new ResponseCallback<GetChannelEntity>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, GetChannelEntity entity) {
                if ((entity.getStatus() == 1)) {
                    AppPreferences.getInstance().setChannel(entity.getChannel());

                    if ((entity.getChannel().isEmpty())) {
                        guwenImageView.setVisibility(View.VISIBLE);
                    } else {
                        guwenImageView.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
            }
        });
    }

    /**
     * Must run before loadChannel, loadFilterData and loadProducts, because their callbacks use
     * guwenImageView, allTextView, the wrap layouts and emptyLayout.
     */
    private void initViews(){

        guwenImageView = (ImageView)findViewById(R.id.img_insuranceoptimization_guwen);
        guwenImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.ADD_ADVISOR_URL);
                entity.setOpenFastClose(true);
                entity.setTitle("添加顾问");
                BrowserActivity.startWithParam(InsuranceOptimizationActivity.this,entity);

            }
        });

        listView = (XListView)findViewById(R.id.listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts header rows. A tap on a header returns early, so the analytics
                // event is skipped; otherwise position is shifted into products. With one header,
                // position 0 is ignored and position 1 maps to products index 0.
                int headerViewCount = listView.getHeaderViewsCount();
                if (headerViewCount > 0) {
                    if (position + 1 <= headerViewCount) {
                        return;
                    } else {
                        position = position - headerViewCount;
                    }
                }
                // The range check drops taps past the data, such as a footer row, but the
                // analytics event below still fires for them.
                if (position >= 0 && position < products.size()) {
                    ProductDetailEntity productDetailEntity = products.get(position);
                    // Product type 1 opens ExplosionDetailActivity by id; any other type opens the
                    // detail page with the whole entity.
                    if (productDetailEntity.getProductType() == 1) {
                        ExplosionDetailActivity.launch(InsuranceOptimizationActivity.this, productDetailEntity.getProductId());
                    } else {
                        ProductDetailPageActivity.startWithProduct(InsuranceOptimizationActivity.this, productDetailEntity);
                    }
                    recordProductClick(productDetailEntity.getProductId(), productDetailEntity.getId(), productDetailEntity.getProductName(), position);
                }
                MobclickAgent.onEvent(InsuranceOptimizationActivity.this,"click_InsProducts_InsProductsPage_InsList");
            }
        });


        selectLayout = findViewById(R.id.select_layout);
        typeTextView = (TextView)findViewById(R.id.xianzhong_textview);
        typeLayout = (LinearLayout)findViewById(R.id.xianzhong_ll);
        featureLayout = (LinearLayout)findViewById(R.id.tese_ll);

        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the type tab when the panel is hidden or the feature tab is showing;
                // tapping the type tab while it is already open closes the panel. selectedTab
                // becomes 0 in both cases.
                if(selectLayout.getVisibility() == View.GONE || selectedTab == 1) {
                    selectLayout.setVisibility(View.VISIBLE);
                    typeContainer.setVisibility(View.VISIBLE);
                    allTextView.setVisibility(View.VISIBLE);
                    childTagWrapLayout.setVisibility(View.VISIBLE);
                    featureWrapLayout.setVisibility(View.GONE);

                    typeTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                    typeArrowImageView.setBackgroundResource(R.drawable.icon_jiantou_shang);
                    featureArrowImageView.setBackgroundResource(R.drawable.icon_jiantou_xia);
                    featureTextView.setTextColor(getResources().getColor(R.color.ff999999));
                    updateTypeCount();
                } else {
                    selectLayout.setVisibility(View.GONE);
                    typeArrowImageView.setBackgroundResource(R.drawable.icon_jiantou_xia);
                    typeTextView.setTextColor(getResources().getColor(R.color.ff999999));
                }
                selectedTab = 0;
                MobclickAgent.onEvent(InsuranceOptimizationActivity.this,"click_InsProducts_InsProductsPage_Insurance");

            }
        });

        featureTextView = (TextView)findViewById(R.id.tese_textview);
        featureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the type tab: it opens the feature area unless the feature tab is
                // already open, in which case it closes the panel. selectedTab becomes 1 either
                // way.
                if (selectLayout.getVisibility() == View.GONE || selectedTab == 0) {
                    selectLayout.setVisibility(View.VISIBLE);

                    typeContainer.setVisibility(View.GONE);
                    allTextView.setVisibility(View.GONE);
                    childTagWrapLayout.setVisibility(View.GONE);
                    featureWrapLayout.setVisibility(View.VISIBLE);

                    featureTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                    featureArrowImageView.setBackgroundResource(R.drawable.icon_jiantou_shang);
                    typeArrowImageView.setBackgroundResource(R.drawable.icon_jiantou_xia);
                    typeTextView.setTextColor(getResources().getColor(R.color.ff999999));
                } else {
                    selectLayout.setVisibility(View.GONE);
                    featureArrowImageView.setBackgroundResource(R.drawable.icon_jiantou_xia);
                    featureTextView.setTextColor(getResources().getColor(R.color.ff999999));
                }
                selectedTab = 1;
                MobclickAgent.onEvent(InsuranceOptimizationActivity.this,"click_InsProducts_InsProductsPage_InsFeature");

            }
        });

        childTagWrapLayout = (WordWrapLayout)findViewById(R.id.wordWrapLayout);
        // Both tag areas use 15dp gaps, converted to pixels for the screen density.
        childTagWrapLayout.setHorizontalSpacing(DisplayUtil.dp2px(this,15.0F));
        childTagWrapLayout.setVerticalSpacing(DisplayUtil.dp2px(this,15.0F));

        featureWrapLayout = (WordWrapLayout)findViewById(R.id.wordWrapLayout1);
        featureWrapLayout.setHorizontalSpacing(DisplayUtil.dp2px(this,15.0F));
        featureWrapLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 15.0F));

        peopleGroupContainer = (LinearLayout)findViewById(R.id.people_group_layout);
        typeContainer = (LinearLayout)findViewById(R.id.first_tag_layout1);

        // The tag of allTextView is 1 when the whole insurance type is selected, 0 otherwise
        allTextView = (TextView)findViewById(R.id.all_textview);
        // Toggles "all" mode. Turning it on first calls resetSelection, which clears every child
        // tag while the type tab is active, so "all" and single children are never both
        // highlighted. Turning it off clears the children here directly. Either way,
        // updateTypeCount then recomputes the badge.
        allTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxes the Integer tag. loadFilterData and first-tag clicks set it to 1;
                // resetSelection and this handler set it to 0.
                int selected = (int)allTextView.getTag();
                if(selected==0) {
                    resetSelection();
                    allTextView.setTag(1);
                    allTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                    allTextView.setBackgroundResource(R.drawable.bg_cyan_tag_list_shape);
                } else {
                    allTextView.setTag(0);
                    allTextView.setTextColor(getResources().getColor(R.color.ff999999));
                    allTextView.setBackgroundResource(R.drawable.bg_gray_r1_shape);

                    for (int j = 0; j < childTagViews.size(); j++) {
                        TextView childTextView = childTagViews.get(j);
                        childTextView.setTextColor(getResources().getColor(R.color.ff999999));
                        childTextView.setBackgroundResource(R.drawable.bg_gray_r1_shape);
                        childTextView.setTag("");
                    }
                }
                updateTypeCount();
            }
        });

        typeArrowImageView = (ImageView)findViewById(R.id.xianzhongjiantou);
        featureArrowImageView = (ImageView)findViewById(R.id.tesejiantou);

        findViewById(R.id.ok_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type and feature choices reach the server only here. applyFilters reads every
                // tag and reloads before the panel is hidden. Both analytics events fire whichever
                // tab is open.
                applyFilters();
                selectLayout.setVisibility(View.GONE);
                MobclickAgent.onEvent(InsuranceOptimizationActivity.this,"click_InsProducts_InsProductsPage_InsSubmit");
                MobclickAgent.onEvent(InsuranceOptimizationActivity.this,"click_InsProducts_InsProductsPage_InsFeatureSubmit");

            }
        });

        findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultForTabActivity.startWithFormWhere(InsuranceOptimizationActivity.this,1);
                MobclickAgent.onEvent(InsuranceOptimizationActivity.this,"click_InsProducts_InsProductsPage_Search");
            }
        });

        typeCountTextView = (TextView)findViewById(R.id.xianzhong_count_textview);
        featureCountTextView = (TextView)findViewById(R.id.tese_count_textview);

        emptyLayout = findViewById(R.id.empty_layout);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetSelection clears only the tab named by selectedTab, so clearing on the
                // feature tab leaves child type tags as they were. Nothing is reloaded until OK is
                // pressed.
                resetSelection();
                MobclickAgent.onEvent(InsuranceOptimizationActivity.this,"click_InsProducts_InsProductsPage_InsEmpty");
                MobclickAgent.onEvent(InsuranceOptimizationActivity.this,"click_InsProducts_InsProductsPage_InsFeatureEmpty");
                selectedChildName = "";
            }
        });


        findViewById(R.id.select_layout_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the backdrop hides the panel without applying anything; pending tag
                // states remain for the next opening.
                selectLayout.setVisibility(View.GONE);
            }
        });

        // Registering even a null listener marks the view clickable, so it consumes taps rather
        // than passing them to views beneath it.
        findViewById(R.id.layout2).setOnClickListener(null);
    }

    /**
     * Builds the three request parameters from the tag state and reloads. The people group starts
     * at "0" and is replaced by each non-empty tag in order. Because the people chips are
     * single-select, it ends as the chosen id, or "0" when none is chosen.
     */
    private void applyFilters(){

        peopleGroupId = "0";
        for(int i=0;i<peopleGroupTextViews.size();i++){

            TextView textView = peopleGroupTextViews.get(i);
            String peopleGroupId = (String)textView.getTag();
            if(!TextUtils.isEmpty(peopleGroupId)){
                this.peopleGroupId = peopleGroupId;
            }
        }

        // In "all" mode the type filter is just the id of the first tag at selectedTypeIndex.
        // Otherwise it is the selected child ids joined by commas, skipping "" and "-1": child
        // tags "", "12", "-1", "15" give "12,15".
        String typeIds = "";
        int allSelected = (int)allTextView.getTag();
        if(allSelected==1) {
            // If the options never loaded or the index is out of range, typeIds stays "" and an
            // empty type filter is sent.
            if (typeTags != null && typeTags.size() > selectedTypeIndex) {
                InsuranceOptimizationSelectedTagEntity.FirstTag firstTag = typeTags.get(selectedTypeIndex);
                typeIds = firstTag.getId();
            }
        } else {
            for (int i = 0; i < childTagViews.size(); i++) {
                TextView textView = childTagViews.get(i);
                String tagId = (String) textView.getTag();
                if (!TextUtils.isEmpty(tagId) && !"-1".equals(tagId)) {
                    if (TextUtils.isEmpty(typeIds)) {
                        typeIds = tagId;
                    } else {
                        typeIds += "," + tagId;
                    }
                }
            }
        }
        this.selectedTypeIds = typeIds;

        // Feature ids are joined the same way but without the "-1" exclusion; with nothing
        // selected the result is "".
        String featureIds = "";
        for(int i=0;i<featureTextViews.size();i++){
            TextView textView = featureTextViews.get(i);
            String tagId = (String)textView.getTag();
            if(!TextUtils.isEmpty(tagId)){
                if(TextUtils.isEmpty(featureIds)){
                    featureIds = tagId;
                }else{
                    featureIds+=","+tagId;
                }
            }
        }
        this.selectedFeatureIds = featureIds;

        loadProducts(false);
    }

    /**
     * The badge count is the full child-tag count in "all" mode, or else the number of selected
     * child tags. For example, with 3 of 5 children picked it reads 3, and in "all" mode 5.
     * Integer.valueOf(1).equals is used so a null tag counts as not-all.
     */
    private void updateTypeCount(){

        int count = 0;
        if(Integer.valueOf(1).equals(allTextView.getTag())){
            count = childTagViews.size();
        } else {
            for (int i = 0; i < childTagViews.size(); i++) {
                TextView textView = childTagViews.get(i);
                String tagId = (String) textView.getTag();
                if (!TextUtils.isEmpty(tagId) && !"-1".equals(tagId)) {
                    count++;
                }
            }
        }
        // A non-zero count shows the badge and renames the tab to the current first tag's name;
        // zero hides the badge and restores the fixed label.
        if(count!=0){
            typeCountTextView.setText(String.valueOf(count));
            typeCountTextView.setVisibility(View.VISIBLE);
            if(typeTags!=null&&typeTags.size()>selectedTypeIndex) {
                InsuranceOptimizationSelectedTagEntity.FirstTag firstTag = typeTags.get(selectedTypeIndex);
                typeTextView.setText(firstTag.getName());
            }
        } else {
            typeTextView.setText("险种");
            typeCountTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Counts selected feature tags (skipping "" and "-1") for the badge; the tab label is set to
     * the same fixed text in every branch.
     */
    private void updateFeatureCount(){

        int count = 0;
        for(int i=0;i<featureTextViews.size();i++){
            TextView textView = featureTextViews.get(i);
            String tagId = (String)textView.getTag();
            if(!TextUtils.isEmpty(tagId)&&!"-1".equals(tagId)){
                count++;
            }
        }
        if(count!=0){
            featureCountTextView.setText(String.valueOf(count));
            featureCountTextView.setVisibility(View.VISIBLE);
            if(typeTags!=null&&typeTags.size()>selectedTypeIndex) {
                featureTextView.setText("特色");
            }
        } else {
            featureTextView.setText("特色");
            featureCountTextView.setVisibility(View.GONE);
        }

    }

    /**
     * First-tag TextViews in display order; index i matches typeTags.get(i), which the click
     * handlers and selectType rely on.
     */
    private List<TextView> typeTextViews = new ArrayList<>();

    /**
     * Rebuilds the first-tag row from typeTags. The first tag is drawn selected and its children
     * are built at once, matching selectedTypeIndex 0. With null typeTags the row is emptied but
     * typeTextViews keeps its old entries.
     */
    private void buildTypeTags(){

        typeContainer.removeAllViews();

        if(typeTags==null){
            return;
        }

        typeTextViews.clear();
        for(int i=0;i<typeTags.size();i++){
            final InsuranceOptimizationSelectedTagEntity.FirstTag firstTag = typeTags.get(i);

            View mLayout  = LayoutInflater.from(this).inflate(R.layout.first_tag_layout,null);
            final TextView textView = (TextView)mLayout.findViewById(R.id.tag_textview);
            if(i==0) {
                textView.setTextColor(getResources().getColor(R.color.ff333333));
                textView.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
                List<InsuranceOptimizationSelectedTagEntity.ChildList> list = firstTag.getChildList();
                buildChildTags(childTagWrapLayout,list);
            }
            // Zero width with weight 1 gives every first tag an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER;


            // Copied into a final local so each listener captures its own iteration's index.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectType clears childTagViews and updates the count while
                    // selectedTypeIndex still holds the old index. The later updateTypeCount, run
                    // after the children are rebuilt and "all" is set, is the one that leaves the
                    // badge and label correct.
                    selectType(typeTextViews.get(index));
                    selectedTypeIndex = index;
                    List<InsuranceOptimizationSelectedTagEntity.ChildList> list = firstTag.getChildList();
                    buildChildTags(childTagWrapLayout, list);

                    // Switching first tag always turns on "all", so the whole type counts as
                    // chosen until the user picks single children.
                    allTextView.setTag(1);
                    allTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                    allTextView.setBackgroundResource(R.drawable.bg_cyan_tag_list_shape);

                    updateTypeCount();
                    MobclickAgent.onEvent(InsuranceOptimizationActivity.this,"click_InsProducts_InsProductsPage_InsType");
                    MobclickAgent.onEvent(InsuranceOptimizationActivity.this,"click_InsProducts_InsProductsPage_InsSubType");
                    typeName = typeTags.get(index).getName();
                }
            });

            textView.setText(firstTag.getName());
            typeTextViews.add(textView);
            typeContainer.addView(mLayout,params);
        }
    }

    private LinearLayout featureLayout;
    private LinearLayout typeLayout;
    private LinearLayout peopleGroupContainer;
    private LinearLayout typeContainer;
    private View emptyLayout;

    private TextView featureTextView;
    private TextView allTextView;

    /**
     * Tag holds the group id of the selected chip or "". After any click, at most one chip is
     * non-empty, which applyFilters depends on.
     */
    private List<TextView> peopleGroupTextViews = new ArrayList<>();

    /**
     * Builds single-select people-group chips with the first one preselected. Each tap calls
     * applyFilters at once, which also submits any pending type and feature tags.
     */
    private void buildPeopleGroupTags(){

        peopleGroupContainer.removeAllViews();

        if(peopleGroups==null){
            return;
        }

        peopleGroupTextViews.clear();
        for(int i=0;i<peopleGroups.size();i++){
            final InsuranceOptimizationSelectedTagEntity.PeopleGroup peopleGroup = peopleGroups.get(i);
            View mLayout = LayoutInflater.from(this).inflate(R.layout.people_group_tag_layout,null);
            final TextView textView = (TextView)mLayout.findViewById(R.id.tag_textview);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            // 5dp vertical and 10dp horizontal margins in pixels; zero width with weight 1 splits
            // the row equally among the chips.
            params.topMargin = DisplayUtil.dp2px(this,5.0F);
            params.bottomMargin = DisplayUtil.dp2px(this,5.0F);
            params.leftMargin = DisplayUtil.dp2px(this,10.0F);
            params.rightMargin = DisplayUtil.dp2px(this,10.0F);
            params.weight = 1;
            params.gravity = Gravity.CENTER;

            textView.setText(peopleGroup.getName());
            textView.setTag("");
            if(i==0){
                textView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                textView.setBackgroundResource(R.drawable.bg_cyan_r15_shape);
                textView.setTag(peopleGroup.getId());
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagId = (String)textView.getTag();
                    // Tapping an unselected chip clears every chip and then selects this one.
                    // Tapping the selected chip clears it, so applyFilters sends "0".
                    if(TextUtils.isEmpty(tagId)){
                        for(int j=0;j<peopleGroupTextViews.size();j++){
                            // This loop variable shadows the captured textView; the lines after
                            // the loop act on the tapped chip again.
                            TextView textView = peopleGroupTextViews.get(j);
                            textView.setTextColor(getResources().getColor(R.color.ff999999));
                            textView.setBackgroundResource(R.drawable.bg_gray_r15_shape);
                            textView.setTag("");
                        }

                        textView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                        textView.setBackgroundResource(R.drawable.bg_cyan_r15_shape);
                        textView.setTag(peopleGroup.getId());
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.ff999999));
                        textView.setBackgroundResource(R.drawable.bg_gray_r15_shape);
                        textView.setTag("");
                    }
                    applyFilters();
                    MobclickAgent.onEvent(InsuranceOptimizationActivity.this,"click_InsProducts_InsProductsPage_InsRcmd");
                    MobclickAgent.onEvent(InsuranceOptimizationActivity.this,"click_InsProducts_InsProductsPage_InsApplicablePeople");
                }
            });

            peopleGroupTextViews.add(textView);
            peopleGroupContainer.addView(mLayout,params);
        }

    }

    /**
     * Replaces the children of parent with one toggle per list entry. childTagViews is cleared
     * only when list is non-null, so a null list empties the layout but keeps the previous
     * references.
     */
    private void buildChildTags(ViewGroup parent,final List<InsuranceOptimizationSelectedTagEntity.ChildList> list){
        parent.removeAllViews();
        if(list==null){
            return;
        }
        childTagViews.clear();
        for(int i=0;i<list.size();i++){
            final InsuranceOptimizationSelectedTagEntity.ChildList childList = list.get(i);
            View mLayout = LayoutInflater.from(this).inflate(R.layout.tag_list_layout,null);
            final TextView tv = (TextView)mLayout.findViewById(R.id.tag_textview);
            tv.setText(childList.getName());
            tv.setTag("");
            final int index = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With "all" off, a tap simply toggles this tag and records or clears
                    // selectedChildName.
                    if ((int) allTextView.getTag() == 0) {

                        String tagId = (String) tv.getTag();
                        if (TextUtils.isEmpty(tagId)) {
                            tv.setTag(childList.getId());
                            tv.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                            tv.setBackgroundResource(R.drawable.bg_cyan_tag_list_shape);
                            selectedChildName = list.get(index).getName();
                        } else {
                            tv.setTag("");
                            tv.setTextColor(getResources().getColor(R.color.ff999999));
                            tv.setBackgroundResource(R.drawable.bg_gray_r1_shape);

                            selectedChildName = "";
                        }
                    } else {
                        // Leaving "all" mode: clear the current selection first
                        resetSelection();


                        // While the type tab is active, the reset has just emptied this tag, so
                        // the first branch below selects it. The else branch runs only if
                        // resetSelection left it set.
                        String tagId = (String) tv.getTag();
                        if (TextUtils.isEmpty(tagId)) {
                            tv.setTag(childList.getId());
                            tv.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                            tv.setBackgroundResource(R.drawable.bg_cyan_tag_list_shape);
                            selectedChildName = list.get(index).getName();
                        } else {
                            tv.setTag("");
                            tv.setTextColor(getResources().getColor(R.color.ff999999));
                            tv.setBackgroundResource(R.drawable.bg_gray_r1_shape);
                            selectedChildName = "";
                        }
                    }
                    // Each tap refreshes the badge, but the filter itself waits for OK.
                    updateTypeCount();


                }
            });
            childTagViews.add(tv);
            parent.addView(mLayout);
        }
    }

    /**
     * Feature TextViews; each tag is the feature id when selected and "" otherwise, read by
     * applyFilters and updateFeatureCount.
     */
    private List<TextView> featureTextViews = new ArrayList<>();

    /**
     * Multi-select feature toggles rebuilt from list. Each tap flips the tag between the feature
     * id and "" and refreshes the feature badge; a null list just empties parent.
     */
    private void buildFeatureTags(ViewGroup parent,List<InsuranceOptimizationSelectedTagEntity.Feature> list){

        parent.removeAllViews();

        if(list==null){
            return;
        }

        featureTextViews.clear();
        for(int i=0;i<list.size();i++){

            final InsuranceOptimizationSelectedTagEntity.Feature feature = list.get(i);
            View mLayout = LayoutInflater.from(this).inflate(R.layout.tag_list_layout,null);
            final TextView textView = (TextView)mLayout.findViewById(R.id.tag_textview);
            textView.setText(feature.getName());
            textView.setTag("");

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tagId = (String)textView.getTag();
                    if(TextUtils.isEmpty(tagId)){
                        textView.setTag(feature.getId());
                        textView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                        textView.setBackgroundResource(R.drawable.bg_cyan_tag_list_shape);
                    } else {
                        textView.setTag("");
                        textView.setTextColor(getResources().getColor(R.color.ff999999));
                        textView.setBackgroundResource(R.drawable.bg_gray_r1_shape);
                    }
                    updateFeatureCount();
                }
            });

            featureTextViews.add(textView);
            parent.addView(mLayout);
        }
    }

    /**
     * Reports the tapped product's id to the server. Neither callback changes the screen, and
     * failures are ignored.
     */
    private void recordProductClick(String productId, String productIds, String name, int index) {
        AgentApi.reportProductClick(productId, new ResponseCallback<SimpleJsonEntity<BaseCustomerInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<BaseCustomerInfoEntity> entity) {
                if (entity != null && entity.getResult() != null) {
                    entity.getStatus();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });

    }

    /**
     * Needs listView from initViews. products starts empty, so taps before the first load fall
     * outside the range check in the item listener.
     */
    private void initAdapter(){
        products = new ArrayList<>();
        adapter = new InsuranceOptimizationAdapter(this,products);
        listView.setAdapter(adapter);
    }

    /**
     * Resets every first tag to the unselected look and highlights v. It then empties
     * childTagViews so the old type's children stop counting; the caller rebuilds them afterwards.
     */
    @SuppressLint("NewApi")
    private void selectType(TextView v){
        Resources resources = getResources();
        for(int i=0;i<typeTextViews.size();i++){
            TextView textView = typeTextViews.get(i);
            textView.setTextColor(resources.getColor(R.color.ff999999));
            textView.setBackgroundResource(R.color.translucent);
        }
        v.setTextColor(resources.getColor(R.color.ff333333));
        v.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
        childTagViews.clear();
        updateTypeCount();
    }

    /**
     * Filter options from loadFilterData; they stay null until it succeeds, which the builders and
     * count methods check for.
     */
    private List<InsuranceOptimizationSelectedTagEntity.PeopleGroup> peopleGroups;
    private List<InsuranceOptimizationSelectedTagEntity.FirstTag> typeTags;
    private List<InsuranceOptimizationSelectedTagEntity.Feature> features;
    
    /**
     * Clears only the active tab. On the type tab it turns "all" off and deselects every child; on
     * the feature tab it deselects every feature; any other selectedTab value does nothing. "all"
     * is reset inside the loop, so with no child tags it keeps its current state.
     */
    private void resetSelection(){
        if(selectedTab==0) {

            if (childTagViews != null) {
                for (int i = 0; i < childTagViews.size(); i++) {

                    allTextView.setTag(0);
                    allTextView.setTextColor(getResources().getColor(R.color.ff999999));
                    allTextView.setBackgroundResource(R.drawable.bg_gray_r1_shape);

                    TextView textView = childTagViews.get(i);
                    textView.setTag("");
                    textView.setTextColor(getResources().getColor(R.color.ff999999));
                    textView.setBackgroundResource(R.drawable.bg_gray_r1_shape);
                }
            }
            updateTypeCount();

        } else if(selectedTab==1){
            if(featureTextViews!=null){
                for(int i=0;i<featureTextViews.size();i++){
                    TextView textView = featureTextViews.get(i);
                    textView.setTag("");
                    textView.setTextColor(getResources().getColor(R.color.ff999999));
                    textView.setBackgroundResource(R.drawable.bg_gray_r1_shape);
                }
            }
            updateFeatureCount();
        }
    }


    /**
     * "1" is what the request from onCreate sends; after applyFilters it holds the selected group
     * id or "0".
     */
    private String peopleGroupId = "1";
    /**
     * Stays null until applyFilters first runs, so the initial request passes null here and for
     * selectedTypeIds.
     */
    private String selectedFeatureIds;

    /**
     * The loading dialog is dismissed on both success and failure. Only a non-null list with
     * status 1 replaces products and refreshes the adapter; an empty list shows emptyLayout, while
     * other responses leave the current list on screen.
     */
    private void loadProducts(final boolean isRefresh){

        showLoadingDialog();

        AgentApi.getOptimizedProducts(selectedTypeIds,peopleGroupId,selectedFeatureIds,new ResponseCallback<SimpleJsonEntity<List<ProductDetailEntity>>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<List<ProductDetailEntity>> entity) {

                dismissLoadingDialog();
                if(entity!=null && entity.getList()!=null&&entity.getStatus()==1){
                    products = entity.getList();
                    if(products.size()>0){
                        emptyLayout.setVisibility(View.GONE);
                    }else{
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.updateData(products);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

                dismissLoadingDialog();

            }
        });
    }



    /**
     * Overwritten with the name of each first tag the user taps.
     */
    private String typeName = "重疾险";

    /**
     * Fetches the people-group, type and feature options. On success it puts the type filter in
     * "all" mode before building, so the first type starts fully selected. The type badge is not
     * recomputed here.
     */
    private void loadFilterData(){
        AgentApi.getOptimizationTags(new ResponseCallback<SimpleJsonEntity<InsuranceOptimizationSelectedTagEntity>>() {

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<InsuranceOptimizationSelectedTagEntity> entity) {
                if(entity!=null&&entity.getResult()!=null&&entity.getStatus()==1){
                    InsuranceOptimizationSelectedTagEntity selectedTagEntity = entity.getResult();
                    peopleGroups = selectedTagEntity.getPeopleGroup();
                    typeTags = selectedTagEntity.getType();
                    features = selectedTagEntity.getFeature();
                    allTextView.setTag(1);
                    allTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                    allTextView.setBackgroundResource(R.drawable.bg_cyan_tag_list_shape);
                    buildPeopleGroupTags();
                    buildTypeTags();
                    buildFeatureTags(featureWrapLayout,features);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }




    /**
     * Index into typeTags of the highlighted first tag; 0 matches the tag that buildTypeTags draws
     * as selected.
     */
    private int selectedTypeIndex = 0;
    /**
     * Null until applyFilters runs; afterwards a comma-joined id string or "".
     */
    private String selectedTypeIds;
    /**
     * Name of the last child tag selected, or "" after a deselect or a clear.
     */
    private String selectedChildName = "";

    /**
     * Order matters: initViews binds views before the requests start, and initAdapter creates
     * products before loadProducts can replace it. The product request runs alongside the options
     * request, so it uses the initial field values, not the "all" state that loadFilterData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_optimization);
        getActionBar().hide();
        initViews();
        loadChannel();
        initAdapter();
        loadFilterData();
        loadProducts(false);
    }
}
