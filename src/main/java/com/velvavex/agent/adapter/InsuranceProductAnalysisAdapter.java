/*
 * Binds a list of product analysis entries to list rows that take one of two forms. A plain row
 * shows one product's score, name, company and an audio marker. A recommendation row shows up to
 * four product slots, and tapping a slot opens a report page in the in-app browser and logs an
 * analytics event. getView reuses recycled rows through a ViewHolder kept in the view's tag, so
 * each bind sets visibility explicitly instead of relying on the inflated defaults. setData swaps
 * the backing list and refreshes the rows, and setChangeListener registers the callback fired by
 * the "change" control on recommendation rows.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceProductAnalysisListEntity;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.LinearGradientTextView;

import java.util.List;

public class InsuranceProductAnalysisAdapter extends BaseAdapter {
	
    /**
     * Backing list, held by reference and read directly by getCount, getItem and getView. setData
     * replaces it only with a non-null list.
     */
    private List<InsuranceProductAnalysisListEntity> entities;
    private Context context;
    /**
     * Optional callback for the "change" control. It is read when the tap happens, so a listener
     * set after rows are bound still receives taps.
     */
    public ChangeListener changeListener;

    public InsuranceProductAnalysisAdapter(Context context, List<InsuranceProductAnalysisListEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return this.entities.size();
    }

    @Override
    public Object getItem(int i) {
        return this.entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular entity, and ids shift whenever setData installs a new list.
        return i;
    }

    /**
     * A null argument is ignored: the old list stays in place and no refresh is triggered.
     */
    public void setData(List<InsuranceProductAnalysisListEntity> datas) {
        if (datas != null) {
            this.entities = datas;
            notifyDataSetChanged();
        }
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Fired with no arguments when the "change" text is tapped. The adapter does nothing else on
     * that tap.
     */
    public interface ChangeListener{
        void onChange();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated only when the list offers no view to recycle. Otherwise the
        // cached holder is pulled from the tag.
        ViewHolder viewHolder = null;
        InsuranceProductAnalysisListEntity entry = this.entities.get(i);
        if (view == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the layout params on the item layout's root are
            // not applied against the list.
            view = LayoutInflater.from(context).inflate(R.layout.insurance_product_analysis_list_page_item, null);
            viewHolder.listLayout = view.findViewById(R.id.list_layout);
            viewHolder.recommendLayout = view.findViewById(R.id.recommend_layout);
            viewHolder.scoreText = (TextView) view.findViewById(R.id.score_textview);
            viewHolder.productNameText = (TextView) view.findViewById(R.id.user_productname_textview);
            viewHolder.audioFlagImage = (ImageView) view.findViewById(R.id.audio_flag_image);
            viewHolder.companyNameText = (TextView) view.findViewById(R.id.user_company_name_textview);
            viewHolder.recommendScore1 = (LinearGradientTextView) view.findViewById(R.id.score_1);
            viewHolder.recommendScore2 = (LinearGradientTextView) view.findViewById(R.id.score_2);
            viewHolder.recommendScore3 = (LinearGradientTextView) view.findViewById(R.id.score_3);
            viewHolder.recommendScore4 = (LinearGradientTextView) view.findViewById(R.id.score_4);
            viewHolder.recommendName1 = (TextView) view.findViewById(R.id.user_productname_textview1);
            viewHolder.recommendName2 = (TextView) view.findViewById(R.id.user_productname_textview2);
            viewHolder.recommendName3 = (TextView) view.findViewById(R.id.user_productname_textview3);
            viewHolder.recommendName4 = (TextView) view.findViewById(R.id.user_productname_textview4);
            viewHolder.recommendProductLayout1 = view.findViewById(R.id.recommend_product_layout1);
            viewHolder.recommendProductLayout2 = view.findViewById(R.id.recommend_product_layout2);
            viewHolder.recommendProductLayout3 = view.findViewById(R.id.recommend_product_layout3);
            viewHolder.recommendProductLayout4 = view.findViewById(R.id.recommend_product_layout4);
            viewHolder.recommendAudioFlag1 = view.findViewById(R.id.audio_flag_image1);
            viewHolder.recommendAudioFlag2 = view.findViewById(R.id.audio_flag_image2);
            viewHolder.recommendAudioFlag3 = view.findViewById(R.id.audio_flag_image3);
            viewHolder.recommendAudioFlag4 = view.findViewById(R.id.audio_flag_image4);
            viewHolder.changeIcon = view.findViewById(R.id.change_icon);
            viewHolder.changeText = (TextView) view.findViewById(R.id.change);
            // The holder is stored in the tag so recycled rows skip every findViewById lookup on
            // later binds.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Type 0 selects the plain single-product row. Every other type value is treated as a
        // recommendation row.
        if (entry.getType() == 0) {
            viewHolder.listLayout.setVisibility(View.VISIBLE);
            viewHolder.recommendLayout.setVisibility(View.GONE);
            viewHolder.scoreText.setText(entry.getScore());
            // Only an audio flag of exactly 1 shows the marker. Both outcomes set visibility
            // because a recycled row may still carry the previous entry's state.
            if (entry.getAudioFlag() == 1) {
                viewHolder.audioFlagImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.audioFlagImage.setVisibility(View.GONE);
            }
            viewHolder.productNameText.setText(entry.getUserProductName());
            viewHolder.companyNameText.setText(entry.getUserCompanyName());
        } else {
            // A new click listener replaces the previous one on every bind. It calls the listener
            // only if one has been registered.
            viewHolder.changeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changeListener != null) {
                        changeListener.onChange();
                    }
                }
            });
            // The plain layout is hidden here. Which state the recommendation block ends up in
            // depends on the child list below.
            viewHolder.listLayout.setVisibility(View.GONE);
            List<InsuranceProductAnalysisListEntity> childEntities = entry.getList();
            if (childEntities != null) {
                // An empty child list hides the whole recommendation block, just as a null list
                // does.
                if (childEntities.size() > 0) {
                    viewHolder.recommendLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.recommendLayout.setVisibility(View.GONE);
                }
                // The change controls depend on totalRow, not on the size of the child list. For
                // example, totalRow 4 hides them and totalRow 5 shows them, even if only two
                // children arrived.
                if (entry.getTotalRow() <= 4) {
                    viewHolder.changeText.setVisibility(View.GONE);
                    viewHolder.changeIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.changeText.setVisibility(View.VISIBLE);
                    viewHolder.changeIcon.setVisibility(View.VISIBLE);
                }
                // Slot visibility is set from the child count before the slots are filled. A count
                // above four is capped at four, so all four slots show.
                updateRecommendVisibility(viewHolder, Math.min(childEntities.size(), 4));
                // The loop visits every child, but only indices 0 to 3 bind a slot. With six
                // children, the first four fill the slots and the last two are skipped. Slots
                // beyond the child count keep stale text from a recycled row, but they are hidden.
                for (int j = 0; j < childEntities.size(); j++) {
                    // The child is final so each slot's anonymous click listener captures the
                    // entity it was bound with.
                    final InsuranceProductAnalysisListEntity childEntity = childEntities.get(j);
                    if (j == 0) {
                        // As in the plain row, only an audio flag of 1 shows this slot's marker.
                        // The marker is hidden explicitly otherwise because rows are recycled.
                        if (childEntity.getAudioFlag() == 1) {
                            viewHolder.recommendAudioFlag1.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.recommendAudioFlag1.setVisibility(View.GONE);
                        }
                        viewHolder.recommendScore1.setText(childEntity.getScore());
                        viewHolder.recommendName1.setText(childEntity.getUserProductName());
                        // Tapping the slot builds browser parameters from a fixed title and the
                        // child's evaluate URL, starts BrowserActivity, and then logs a click
                        // event carrying the child's id and product name.
                        viewHolder.recommendProductLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                BrowserParamEntity param = new BrowserParamEntity();
                                param.setTitle("产品分析报告");
                                param.setUrl(childEntity.getEvaluateUrl());
                                BrowserActivity.start2(context, param);
                                // The analytics helper is initialised with the context before each
                                // event is sent. All four slots follow this same order.
                                UmengEvents.init(context);
                                UmengEvents.onEventWithTwoParams("click_InsAnalysis_InsAnalysisPage_ReportRcmd", "res_id", childEntity.getId(), "res_name", childEntity.getUserProductName());
                            }
                        });
                    } else if (j == 1) {
                        // Same binding as the first slot, applied to the second slot's widgets.
                        if (childEntity.getAudioFlag() == 1) {
                            viewHolder.recommendAudioFlag2.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.recommendAudioFlag2.setVisibility(View.GONE);
                        }
                        viewHolder.recommendScore2.setText(childEntity.getScore());
                        viewHolder.recommendName2.setText(childEntity.getUserProductName());
                        viewHolder.recommendProductLayout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                BrowserParamEntity param = new BrowserParamEntity();
                                param.setTitle("产品分析报告");
                                param.setUrl(childEntity.getEvaluateUrl());
                                BrowserActivity.start2(context, param);
                                UmengEvents.init(context);
                                UmengEvents.onEventWithTwoParams("click_InsAnalysis_InsAnalysisPage_ReportRcmd", "res_id", childEntity.getId(), "res_name", childEntity.getUserProductName());
                            }
                        });
                    } else if (j == 2) {
                        // Same binding as the first slot, applied to the third slot's widgets.
                        if (childEntity.getAudioFlag() == 1) {
                            viewHolder.recommendAudioFlag3.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.recommendAudioFlag3.setVisibility(View.GONE);
                        }
                        viewHolder.recommendScore3.setText(childEntity.getScore());
                        viewHolder.recommendName3.setText(childEntity.getUserProductName());
                        viewHolder.recommendProductLayout3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                BrowserParamEntity param = new BrowserParamEntity();
                                param.setTitle("产品分析报告");
                                param.setUrl(childEntity.getEvaluateUrl());
                                BrowserActivity.start2(context, param);
                                UmengEvents.init(context);
                                UmengEvents.onEventWithTwoParams("click_InsAnalysis_InsAnalysisPage_ReportRcmd", "res_id", childEntity.getId(), "res_name", childEntity.getUserProductName());


                            }
                        });
                    } else if (j == 3) {
                        // Same binding as the first slot, applied to the fourth and last slot,
                        // which is also the highest index the loop binds.
                        if (childEntity.getAudioFlag() == 1) {
                            viewHolder.recommendAudioFlag4.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.recommendAudioFlag4.setVisibility(View.GONE);
                        }
                        viewHolder.recommendScore4.setText(childEntity.getScore());
                        viewHolder.recommendName4.setText(childEntity.getUserProductName());
                        viewHolder.recommendProductLayout4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                BrowserParamEntity param = new BrowserParamEntity();
                                param.setTitle("产品分析报告");
                                param.setUrl(childEntity.getEvaluateUrl());
                                BrowserActivity.start2(context, param);
                                UmengEvents.init(context);
                                UmengEvents.onEventWithTwoParams("click_InsAnalysis_InsAnalysisPage_ReportRcmd", "res_id", childEntity.getId(), "res_name", childEntity.getUserProductName());
                            }
                        });
                    }
                }
            } else {
                // A null child list hides the recommendation block. Unlike the non-null path, it
                // leaves the change controls and slot visibility as the recycled row had them.
                viewHolder.recommendLayout.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Shows the first size slots in order and hides the rest. For example, size 2 shows slots one
     * and two and hides three and four. A size above 4 matches no case and would leave every slot
     * unchanged, which is why the caller caps it with Math.min.
     */
    private void updateRecommendVisibility(ViewHolder holder, int size) {
        switch (size) {
            case 0:
                holder.recommendProductLayout1.setVisibility(View.GONE);
                holder.recommendProductLayout2.setVisibility(View.GONE);
                holder.recommendProductLayout3.setVisibility(View.GONE);
                holder.recommendProductLayout4.setVisibility(View.GONE);
                break;
            case 1:
                holder.recommendProductLayout1.setVisibility(View.VISIBLE);
                holder.recommendProductLayout2.setVisibility(View.GONE);
                holder.recommendProductLayout3.setVisibility(View.GONE);
                holder.recommendProductLayout4.setVisibility(View.GONE);
                break;
            case 2:
                holder.recommendProductLayout1.setVisibility(View.VISIBLE);
                holder.recommendProductLayout2.setVisibility(View.VISIBLE);
                holder.recommendProductLayout3.setVisibility(View.GONE);
                holder.recommendProductLayout4.setVisibility(View.GONE);
                break;
            case 3:
                holder.recommendProductLayout1.setVisibility(View.VISIBLE);
                holder.recommendProductLayout2.setVisibility(View.VISIBLE);
                holder.recommendProductLayout3.setVisibility(View.VISIBLE);
                holder.recommendProductLayout4.setVisibility(View.GONE);
                break;
            case 4:
                holder.recommendProductLayout1.setVisibility(View.VISIBLE);
                holder.recommendProductLayout2.setVisibility(View.VISIBLE);
                holder.recommendProductLayout3.setVisibility(View.VISIBLE);
                holder.recommendProductLayout4.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Caches a row's child views after the first inflation. The plain-row fields and the
     * recommendation-slot fields live side by side because one recycled row can switch between the
     * two forms.
     */
    private class ViewHolder {
        public View listLayout;
        public View recommendLayout;
        public TextView scoreText;//分数
        public TextView extraText;
        public TextView productNameText; //商品名称
        public ImageView audioFlagImage;
        public TextView companyNameText; //公司名称
        public LinearGradientTextView recommendScore1;
        public LinearGradientTextView recommendScore2;
        public LinearGradientTextView recommendScore3;
        public LinearGradientTextView recommendScore4;
        public TextView recommendName1;
        public TextView recommendName2;
        public TextView recommendName3;
        public TextView recommendName4;
        public View recommendProductLayout1;
        public View recommendProductLayout2;
        public View recommendProductLayout3;
        public View recommendProductLayout4;
        public TextView changeText;
        public View recommendAudioFlag1; //audioFlag
        public View recommendAudioFlag2;
        public View recommendAudioFlag3;
        public View recommendAudioFlag4;
        public View changeIcon;
    }

}
