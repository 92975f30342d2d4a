/*
 * Drives an ExpandableListView that shows a registration as five numbered steps, each a group row
 * with exactly one detail child. The entity list is offset by one: index 0 carries the
 * registration id used by the click actions, and entries 1 to 5 back groups 0 to 4, so all five
 * steps need at least six entries. currentStep is compared with each group index to draw a row as
 * current, done or not yet reached. The held ExpandableListView is asked whether each group is
 * open, which picks the open or closed look. Child views are inflated fresh on every call and can
 * start the disease-info screen, an evaluation dialog or a photo preview.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.RegistrationDiseaseInfoActivity;
import com.velvavex.agent.activity.RegistrationRecordPreliminaryUnderwritingActivity;
import com.velvavex.agent.entity.DiseaseInformPageParamsEntity;
import com.velvavex.agent.entity.RegistrationRecordPreliminaryUnderwritingEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.view.EvaluationDialog;
import com.velvavex.agent.view.NoScrollGridview;
import com.velvavex.agent.view.RatingBarView;
import com.velvavex.agent.view.WordWrapLayout;
import com.photoselector.model.PhotoItem;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class RegistrationUnderwritingAdapter extends BaseExpandableListAdapter {

    /**
     * Number of steps exposed through getStepCount. The group and child views branch on the
     * literal positions 0 to 4, not on this constant.
     */
    private static final int STEP_COUNT = 5;
    private Context context;
    private List<RegistrationRecordPreliminaryUnderwritingEntity> entities;
    private ExpandableListView listView;
    /**
     * Index of the step in progress, set by the constructor and by setData. Groups below it are
     * drawn as done, and groups above it as not reached.
     */
    private int currentStep;
    private LayoutInflater inflater;
    public static int getStepCount(){
        return STEP_COUNT;
    }

    /**
     * Fills a wrap layout with one tag-styled TextView per string, after clearing any views from
     * an earlier call. A null or empty list hides the layout and adds nothing. The int argument
     * becomes each tag's right margin in pixels, and callers here pass 0. Each TextView gets the
     * tag Integer 0.
     */
    private void addCyanTags(WordWrapLayout wordWrap, int i, List<String> tags) {
        wordWrap.removeAllViews();
        if(tags != null && tags.size() > 0){
            wordWrap.setVisibility(View.VISIBLE);
        }else {
            wordWrap.setVisibility(View.GONE);
            return;
        }
        TextView textView;
        LinearLayout.LayoutParams params;
        for(int j = 0; j < tags.size(); j++) {
            textView = new TextView(this.context);
            textView.setText(tags.get(j));
            textView.setTextSize(12);
            textView.setTextColor(this.context.getResources().getColor(R.color.ui_lib_common_indigo1));
            // Padding is in pixels, while setTextSize above uses scaled pixels.
            textView.setPadding(16, 8, 16, 8);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.bg_cyan_shape1);
            textView.setTag(Integer.valueOf(0));

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, i, 0);

            wordWrap.addView(textView, params);
        }
    }

    /**
     * Works like addCyanTags but with smaller text, a gray color and a gray background. It is used
     * for the insurance types and disease names in step 2.
     */
    private void addGrayTags(WordWrapLayout wordWrap, int i, List<String> tags) {
        wordWrap.removeAllViews();
        if(tags != null && tags.size() > 0){
            wordWrap.setVisibility(View.VISIBLE);
        }else {
            wordWrap.setVisibility(View.GONE);
            return;
        }
        TextView textView;
        LinearLayout.LayoutParams params;
        for(int j = 0; j < tags.size(); j++) {
            textView = new TextView(this.context);
            textView.setText(tags.get(j));
            textView.setTextSize(11);
            textView.setTextColor(this.context.getResources().getColor(R.color.ui_lib_common_gray2));
            textView.setPadding(16, 8, 16, 8);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.bg_gray_disease);
            textView.setTag(Integer.valueOf(0));

            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, i, 0);

            wordWrap.addView(textView, params);
        }
    }

    /**
     * Styles the group row of a middle step. When currentStep equals i, the row gets the cyan
     * drawables and a visible arrow. When currentStep is greater, the step is done and gets the
     * gray drawables. Otherwise the row gets the not-reached background, the arrow is hidden and
     * the time is cleared. With currentStep 2, group 1 is gray, group 2 is cyan and group 3 is not
     * reached. The expanded state picks between the unfold and close backgrounds and between the
     * expansion and into arrows.
     */
    private void updateStepStyle(int i, GroupHolder holder) {
        if(currentStep == i){
            holder.arrowView.setVisibility(View.VISIBLE);
            if(listView.isGroupExpanded(i)){
                holder.rowLayout.setBackgroundResource(R.drawable.reg_unfold_cyan2);
                holder.arrowView.setBackgroundResource(R.drawable.icons_expansion);
            }else {
                holder.rowLayout.setBackgroundResource(R.drawable.reg_close_cyan2);
                holder.arrowView.setBackgroundResource(R.drawable.icons_into);
            }
        }else if(currentStep > i){
            holder.arrowView.setVisibility(View.VISIBLE);
            if(listView.isGroupExpanded(i)){
                holder.rowLayout.setBackgroundResource(R.drawable.reg_unfold_gray2);
                holder.arrowView.setBackgroundResource(R.drawable.icons_expansion);
            }else {
                holder.rowLayout.setBackgroundResource(R.drawable.reg_close_gray2);
                holder.arrowView.setBackgroundResource(R.drawable.icons_into);
            }
        }else{
            holder.rowLayout.setBackgroundResource(R.drawable.reg_close_unclike2);
            holder.arrowView.setVisibility(View.GONE);
            // This runs after the caller has already set the step time, so a step that is not
            // reached shows no time.
            holder.timeView.setText("");
        }
    }

    /**
     * The list view is kept only to query isGroupExpanded while styling group rows, so it should
     * be the ExpandableListView this adapter is attached to.
     */
    public RegistrationUnderwritingAdapter(Context context, List<RegistrationRecordPreliminaryUnderwritingEntity> entities, int currentStep, ExpandableListView listView) {
        this.context = context;
        this.entities = entities;
        this.listView = listView;
        this.currentStep = currentStep;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the entities and the current step together, then refreshes, so both styles and
     * content are recomputed against the new step.
     */
    public void setData(List<RegistrationRecordPreliminaryUnderwritingEntity> entities, int currentStep) {
        this.currentStep = currentStep;
        this.entities = entities;
        notifyDataSetChanged();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids equal positions, and hasStableIds returns true, so the list treats each position as
        // the same item across data changes.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every step has exactly one detail child.
        return 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Shifts by one so group 0 maps to entity 1, matching what the views display.
        return entities.get(groupPosition + 1);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is never reused here. Each call inflates a new layout, so every visibility
        // starts from the layout defaults and nothing carries over from another step.
        View view = null;
        // Step 1 child shows the price breakdown, each amount prefixed with a yen sign, plus the
        // registration time and id, all taken from entity 1.
        if (groupPosition == 0) {
            view = inflater.inflate(R.layout.step_preliminary_underwriting_list_item, null);
            RegistrationRecordPreliminaryUnderwritingEntity entity = entities.get(1);
            // 原价
            TextView originalPriceView = (TextView)view.findViewById(R.id.original_price);
            originalPriceView.setText("¥" + entity.getTotalPrice());
            // 优惠
            TextView couponPriceView = (TextView)view.findViewById(R.id.coupon_price);
            couponPriceView.setText("¥" + entity.getCouponPrice());
            // 实付
            TextView actualPaymentView = (TextView)view.findViewById(R.id.actual_payment);
            actualPaymentView.setText("¥" + entity.getPrice());
            TextView regTimeView = (TextView)view.findViewById(R.id.reg_time);
            regTimeView.setText(entity.getRegTime());
            // 登记编号
            TextView regId = (TextView)view.findViewById(R.id.reg_id);
            regId.setText(entity.getRegId());

        } else if (groupPosition == 1) {
            // Step 2 child shows health and disease details from entity 2, while its click
            // handlers read the registration id from entity 0.
            RegistrationRecordPreliminaryUnderwritingEntity entity = entities.get(2);
            view = inflater.inflate(R.layout.step_preliminary_underwriting_list_item1, null);
            View noDiseaseInfoLayout = view.findViewById(R.id.no_disease_info_layout);
            View diseaseInfoClickLayout = view.findViewById(R.id.disease_info_click_layout);
            View diseaseInfoClickView = view.findViewById(R.id.disease_info_click);
            // Opens the disease-info screen for this registration as a record, passing the step's
            // canHealthEdit value as the canEdit parameter.
            diseaseInfoClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationRecordPreliminaryUnderwritingEntity mParams = entities.get(0);
                    DiseaseInformPageParamsEntity diseaseEntity = new DiseaseInformPageParamsEntity();
                    diseaseEntity.setRegId(mParams.getRegId());
                    diseaseEntity.setType(4);
                    diseaseEntity.setFromWhere(1);
                    diseaseEntity.setRegRecord(true);
                    diseaseEntity.setCanEdit(entity.getCanHealthEdit());
                    RegistrationDiseaseInfoActivity.start(context, diseaseEntity);
                }
            });
            // The fill prompt is shown only when isShowFillLabel is exactly 1.
            if(entity.getIsShowFillLabel() == 1){
                diseaseInfoClickLayout.setVisibility(View.VISIBLE);
            }else {
                diseaseInfoClickLayout.setVisibility(View.GONE);
            }

            View diseaseInfoLayout = view.findViewById(R.id.disease_info_layout);
            // 1.角色
            TextView roleView = (TextView)view.findViewById(R.id.role);
            roleView.setText(entity.getRoleText());

            // 2.险种类型
            WordWrapLayout insureTypeWordWrap = (WordWrapLayout)view.findViewById(R.id.insure_type);
            addGrayTags(insureTypeWordWrap, 0, entity.getInsTypeList());

            // 3.病种
            WordWrapLayout diseaseWordWrap = (WordWrapLayout)view.findViewById(R.id.disease_word_wrap_layout);
            addGrayTags(diseaseWordWrap, 0, entity.getHealthNameList());

            // 4.其他病种
            WordWrapLayout otherDiseaseWordWrap = (WordWrapLayout)view.findViewById(R.id.other_disease_word_wrap_layout);
            addGrayTags(otherDiseaseWordWrap, 0, entity.getOtherNameList());

            // 5. 备注
            TextView additionalDescView = (TextView)view.findViewById(R.id.additionalDesc);
            // Only a non-empty note sets the text and makes the view visible. Otherwise the view
            // keeps the layout's default visibility.
            if(!TextUtils.isEmpty(entity.getAdditionalDesc())){
                additionalDescView.setText(entity.getAdditionalDesc());
                additionalDescView.setVisibility(View.VISIBLE);
            }

            // 6. 图片
            GridView imageGridView = (NoScrollGridview)view.findViewById(R.id.image_grid_view);
            // Declared final so the item click listener can read it. When it is null no adapter is
            // set, so the grid has no items and the listener below never fires.
            final List<UploadFileEntity> imgUrlList = entity.getImgUrlList1();
            if(imgUrlList != null){
                UploadPicAdapter adapter = new UploadPicAdapter(context, imgUrlList);
                imageGridView.setAdapter(adapter);
            }
            imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    ArrayList<PhotoItem> photoItems = new ArrayList<>();
                    // Builds a preview list of every uploaded image, not just the tapped one, and
                    // passes the tapped position so the preview can start on it.
                    for (int i = 0; i < imgUrlList.size(); i++){
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setOriginalPath(imgUrlList.get(i).getUrl());
                        photoItems.add(photoItem);
                    }
                    openPhotoPreview(photoItems, position);
                }
            });

            // 点击修改
            View diseaseInfoView = view.findViewById(R.id.to_edit_disease_info);
            View editDiseaseInfoLayout = view.findViewById(R.id.to_edit_disease_info_layout);
            // The edit entry is shown only when canHealthEdit is 1. Its handler opens the same
            // screen with the same parameters as the fill prompt.
            if(entity.getCanHealthEdit() == 1){
                editDiseaseInfoLayout.setVisibility(View.VISIBLE);
            }else {
                editDiseaseInfoLayout.setVisibility(View.GONE);
            }
            diseaseInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RegistrationRecordPreliminaryUnderwritingEntity mParams = entities.get(0);
                    DiseaseInformPageParamsEntity diseaseEntity = new DiseaseInformPageParamsEntity();
                    diseaseEntity.setRegId(mParams.getRegId());
                    diseaseEntity.setType(4);
                    diseaseEntity.setFromWhere(1);
                    diseaseEntity.setRegRecord(true);
                    diseaseEntity.setCanEdit(entity.getCanHealthEdit());
                    RegistrationDiseaseInfoActivity.start(context, diseaseEntity);
                }
            });
            // When isSubmitData is 0 the empty-state layout replaces the details. Any other value
            // shows the details.
            if(entity.getIsSubmitData() == 0){
                noDiseaseInfoLayout.setVisibility(View.VISIBLE);
                diseaseInfoLayout.setVisibility(View.GONE);
            }else {
                noDiseaseInfoLayout.setVisibility(View.GONE);
                diseaseInfoLayout.setVisibility(View.VISIBLE);
            }

        } else if (groupPosition == 2) {

            // Step 3 and step 4 children each show one text field, from entity 3 and entity 4.
            view = inflater.inflate(R.layout.step_preliminary_underwriting_list_item2, null);
            RegistrationRecordPreliminaryUnderwritingEntity entity = entities.get(3);
            TextView resultView = (TextView)view.findViewById(R.id.content);
            resultView.setText(entity.getContent());

        } else if (groupPosition == 3) {
            view = inflater.inflate(R.layout.step_preliminary_underwriting_list_item3, null);
            RegistrationRecordPreliminaryUnderwritingEntity entity = entities.get(4);
            TextView resultView = (TextView)view.findViewById(R.id.preliminary_underwriting_result);
            resultView.setText(entity.getResult());
        } else if (groupPosition == 4) {

            // Step 5 child shows the evaluation from entity 5. Its evaluate button opens an
            // EvaluationDialog with the registration id from entity 0.
            RegistrationRecordPreliminaryUnderwritingEntity entity = entities.get(5);

            view = inflater.inflate(R.layout.step_preliminary_underwriting_list_item4, null);

            View noEvaluationLayout = view.findViewById(R.id.no_evaluation_layout);
            View evaluateView = view.findViewById(R.id.evaluation_click);
            evaluateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegistrationRecordPreliminaryUnderwritingEntity mParams = entities.get(0);
                    EvaluationDialog dialog = new EvaluationDialog(context, mParams.getRegId(), 1);
                    dialog.show();
                }
            });

            View evaluationLayout = view.findViewById(R.id.evaluation_layout);
            RatingBarView starRatingBar = (RatingBarView)view.findViewById(R.id.ratingbarview);
            WordWrapLayout  evaluateTagLayout = (WordWrapLayout)view.findViewById(R.id.evaluate_word_wrap_layout);
            TextView hintView = (TextView)view.findViewById(R.id.hint_text);
            String serviceScore = entity.getServiceScore();
            // The view is new on every call, so the star bar is set up each time as a 5-star
            // display that does not take clicks.
            starRatingBar.setNormalDrawable(context.getResources().getDrawable(R.drawable.icons_star_grey));
            starRatingBar.setSelectedDrawable(context.getResources().getDrawable(R.drawable.icons_star));
            starRatingBar.setStarCount(5);
            starRatingBar.setStarSize(100.0F);
            starRatingBar.setClickable(false);
            if(!TextUtils.isEmpty(serviceScore)) {
                // A non-empty score must be an integer string, or parseInt throws
                // NumberFormatException.
                starRatingBar.setRating(Integer.parseInt(serviceScore), false);
            }
            // 没有评价
            if(TextUtils.isEmpty(entity.getServiceScore())){
                noEvaluationLayout.setVisibility(View.VISIBLE);
                evaluationLayout.setVisibility(View.GONE);
            }else { // 已经评价
                evaluationLayout.setVisibility(View.VISIBLE);
                noEvaluationLayout.setVisibility(View.GONE);
                addCyanTags(evaluateTagLayout, 0, entity.getServiceTag());
                hintView.setText(entity.getMoreServiceEval());
            }

        }
        else {
            // Positions past 4 get the step-1 layout without any data filled in.
            view = inflater.inflate(R.layout.step_preliminary_underwriting_list_item, null);
        }

        return view;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Uses the same one-place shift as getChild.
        return entities.get(groupPosition + 1);
    }

    @Override
    public int getGroupCount() {
        // One group per entity after the leading one, so six entities give the five steps.
        return entities.size() - 1;
    }

    @Override
    public int getGroupTypeCount() {
        return super.getGroupTypeCount();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // Group rows, unlike children, are recycled. A new row inflates header_item and caches its
        // four views in a GroupHolder set as its tag.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.header_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.reg_info_text);
            holder.rowLayout = convertView.findViewById(R.id.ll_node1);
            holder.arrowView = (ImageView)convertView.findViewById(R.id.image_arrow_to_right);
            holder.timeView = (TextView)convertView.findViewById(R.id.tv_time1);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The first and last steps are styled inline with their own drawables: suffix 1 for the
        // first step, and suffix 3 for the closed and not-reached last row. Steps 2 to 4 share
        // updateStepStyle. Each branch first sets the step time and a numbered title, such as "1."
        // followed by the entity title.
        if (groupPosition == 0) {
            RegistrationRecordPreliminaryUnderwritingEntity entity = entities.get(1);
            holder.timeView.setText(entity.getStepTime());
            holder.titleView.setText("1." + entity.getTitle());
            if(currentStep == groupPosition){
                holder.arrowView.setVisibility(View.VISIBLE);
                if(listView.isGroupExpanded(groupPosition)){
                    holder.rowLayout.setBackgroundResource(R.drawable.reg_unfold_cyan1);
                    holder.arrowView.setBackgroundResource(R.drawable.icons_expansion);
                }else {
                    holder.rowLayout.setBackgroundResource(R.drawable.reg_close_cyan1);
                    holder.arrowView.setBackgroundResource(R.drawable.icons_into);
                }
            }else if(currentStep > groupPosition){
                holder.arrowView.setVisibility(View.VISIBLE);
                if(listView.isGroupExpanded(groupPosition)){
                    holder.rowLayout.setBackgroundResource(R.drawable.reg_unfold_gray1);
                    holder.arrowView.setBackgroundResource(R.drawable.icons_expansion);
                }else {
                    holder.rowLayout.setBackgroundResource(R.drawable.reg_close_gray1);
                    holder.arrowView.setBackgroundResource(R.drawable.icons_into);
                }
            }else{
                holder.rowLayout.setBackgroundResource(R.drawable.reg_close_unclike1);
                holder.arrowView.setVisibility(View.GONE);
                // Clears the time set a few lines above, so a first step that is not reached shows
                // no time.
                holder.timeView.setText("");
            }

        } else if (groupPosition == 1) {
            RegistrationRecordPreliminaryUnderwritingEntity entity = entities.get(2);
            holder.timeView.setText(entity.getStepTime());
            holder.titleView.setText("2." + entity.getTitle());
            updateStepStyle(groupPosition, holder);
        } else if (groupPosition == 2) {
            RegistrationRecordPreliminaryUnderwritingEntity entity = entities.get(3);
            holder.timeView.setText(entity.getStepTime());
            holder.titleView.setText("3." + entity.getTitle());
            updateStepStyle(groupPosition, holder);
        } else if (groupPosition == 3) {
            RegistrationRecordPreliminaryUnderwritingEntity entity = entities.get(4);
            holder.timeView.setText(entity.getStepTime());
            holder.titleView.setText("4." + entity.getTitle());
            updateStepStyle(groupPosition, holder);

        } else if (groupPosition == 4) {
            RegistrationRecordPreliminaryUnderwritingEntity entity = entities.get(5);
            holder.timeView.setText(entity.getStepTime());
            holder.titleView.setText("5." + entity.getTitle());
            if(currentStep == groupPosition){
                holder.arrowView.setVisibility(View.VISIBLE);
                if(listView.isGroupExpanded(groupPosition)){
                    holder.rowLayout.setBackgroundResource(R.drawable.reg_unfold_cyan2);
                    holder.arrowView.setBackgroundResource(R.drawable.icons_expansion);
                }else {
                    holder.rowLayout.setBackgroundResource(R.drawable.reg_close_cyan3);
                    holder.arrowView.setBackgroundResource(R.drawable.icons_into);
                }
            }else if(currentStep > groupPosition){
                holder.arrowView.setVisibility(View.VISIBLE);
                if(listView.isGroupExpanded(groupPosition)){
                    holder.rowLayout.setBackgroundResource(R.drawable.reg_unfold_gray2);
                    holder.arrowView.setBackgroundResource(R.drawable.icons_expansion);
                }else {
                    holder.rowLayout.setBackgroundResource(R.drawable.reg_close_gray3);
                    holder.arrowView.setBackgroundResource(R.drawable.icons_into);
                }
            }else {
                holder.rowLayout.setBackgroundResource(R.drawable.reg_close_unclike3);
                holder.arrowView.setVisibility(View.GONE);
                holder.timeView.setText("");
            }
        }
        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are selectable, so clicks on the detail rows reach the list's child-click
        // handling.
        return true;
    }

    private class GroupHolder {
        TextView titleView;
        View rowLayout;
        ImageView arrowView;
        TextView timeView;
    }

    /**
     * Requires the adapter's context to be RegistrationRecordPreliminaryUnderwritingActivity,
     * since any other context makes the cast throw ClassCastException. It clears that activity's
     * refreshOnResume flag, then starts PhotoPreviewActivity with the photo list and the start
     * position as extras.
     */
    private void openPhotoPreview(ArrayList<PhotoItem> photos, int i) {
        ((RegistrationRecordPreliminaryUnderwritingActivity)context).refreshOnResume = false;
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra("position", i);
        intent.putExtra("photos", photos);
        context.startActivity(intent);
    }
}
