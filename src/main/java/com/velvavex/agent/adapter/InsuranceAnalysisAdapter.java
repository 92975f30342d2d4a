/*
 * Binds a list of insurance product analysis entities to list rows, and each entity's type decides
 * which part of one shared row layout is shown. Type 0 shows the entity's own score, product name
 * and company. Any other type becomes a recommendation block that fills up to four slots from the
 * entity's sub-list. Tapping a slot opens its report in BrowserActivity and logs a click event,
 * and a "change" control passes taps to an OnMoreClickListener set from outside. Rows are
 * recycled, and each row keeps its looked-up child views in a ViewHolder stored as the view's tag.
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

import java.util.List;

public class InsuranceAnalysisAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list, held by reference and not copied. getCount and getView read it directly, so it
     * must be non-null by the time the list view asks for a count.
     */
    private List<InsuranceProductAnalysisListEntity> entities;
    /**
     * Read when the tap happens, not when the row is bound. A listener set after rows are drawn
     * still gets taps, and while it is null, taps on the change control do nothing.
     */
    public OnMoreClickListener moreClickListener;

    public InsuranceAnalysisAdapter(Context context, List<InsuranceProductAnalysisListEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * A null argument is ignored. The previous list stays and no refresh is triggered. Otherwise
     * the new reference replaces the old one and every row is rebound.
     */
    public void setEntities(List<InsuranceProductAnalysisListEntity> entities) {
        if (entities != null) {
            this.entities = entities;
            notifyDataSetChanged();
        }
    }

    public void setMoreClickListener(OnMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and do not stay with an entity
        // after setEntities swaps the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        final InsuranceProductAnalysisListEntity entity = entities.get(position);
        // Only a fresh row inflates the layout and runs the findViewById calls. A recycled row
        // gets the same lookups back from its tag, so the cost is paid once per physical row.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.insurance_product_analysis_list_page_item1, null);
            holder.analysisItemLayout = view.findViewById(R.id.rl_analysis_item);
            holder.recommendLayout = view.findViewById(R.id.recommend_layout);
            holder.scoreText = (TextView) view.findViewById(R.id.tv_analysis_item_score);
            holder.productNameText = (TextView) view.findViewById(R.id.tv_analysis_item_productname);
            holder.audioFlagImage = (ImageView) view.findViewById(R.id.audio_flag_image);
            holder.companyNameText = (TextView) view.findViewById(R.id.tv_analysis_item_companyname);
            holder.recommendScore1 = (TextView) view.findViewById(R.id.tv_analysis_recommend_score1);
            holder.recommendScore2 = (TextView) view.findViewById(R.id.tv_analysis_recommend_score2);
            holder.recommendScore3 = (TextView) view.findViewById(R.id.tv_analysis_recommend_score3);
            holder.recommendScore4 = (TextView) view.findViewById(R.id.tv_analysis_recommend_score4);
            holder.recommendProductName1 = (TextView) view.findViewById(R.id.tv_analysis_recommend_productname1);
            holder.recommendProductName2 = (TextView) view.findViewById(R.id.tv_analysis_recommend_productname2);
            holder.recommendProductName3 = (TextView) view.findViewById(R.id.tv_analysis_recommend_productname3);
            holder.recommendProductName4 = (TextView) view.findViewById(R.id.tv_analysis_recommend_productname4);
            holder.recommendLayout1 = view.findViewById(R.id.rl_analysis_recommend1);
            holder.recommendLayout2 = view.findViewById(R.id.rl_analysis_recommend2);
            holder.recommendLayout3 = view.findViewById(R.id.rl_analysis_recommend3);
            holder.recommendLayout4 = view.findViewById(R.id.rl_analysis_recommend4);
            holder.audioFlagImage1 = view.findViewById(R.id.audio_flag_image1);
            holder.audioFlagImage2 = view.findViewById(R.id.audio_flag_image2);
            holder.audioFlagImage3 = view.findViewById(R.id.audio_flag_image3);
            holder.audioFlagImage4 = view.findViewById(R.id.audio_flag_image4);
            holder.recommendCompanyName1 = (TextView) view.findViewById(R.id.tv_analysis_recommend_companyname1);
            holder.recommendCompanyName2 = (TextView) view.findViewById(R.id.tv_analysis_recommend_companyname2);
            holder.recommendCompanyName3 = (TextView) view.findViewById(R.id.tv_analysis_recommend_companyname3);
            holder.recommendCompanyName4 = (TextView) view.findViewById(R.id.tv_analysis_recommend_companyname4);
            holder.changeIcon = view.findViewById(R.id.change_icon);
            holder.changeText = (TextView) view.findViewById(R.id.change);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Type 0 is the row's own analysis entry. Every other value, not just 1, is handled as a
        // recommendation block.
        final int type = entity.getType();
        if (type == 0) {
            // The recommendation block is hidden here so that a recycled row that last showed
            // recommendations does not show stale slots under this entry.
            holder.analysisItemLayout.setVisibility(View.VISIBLE);
            holder.recommendLayout.setVisibility(View.GONE);
            holder.scoreText.setText(entity.getScore());
            holder.productNameText.setText(entity.getUserProductName());
            holder.companyNameText.setText(entity.getUserCompanyName());
        } else {
            // The listener is attached on every bind of a recommendation row. It looks up the
            // adapter's current moreClickListener at tap time, not a copy taken at bind time.
            holder.changeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreClickListener != null)
                        moreClickListener.onMoreClick();
                }
            });
            // Both sections start hidden. The recommendation block becomes visible only when the
            // sub-list is non-null and has at least one item. With a null sub-list the row binds
            // nothing and stays blank.
            holder.analysisItemLayout.setVisibility(View.GONE);
            holder.recommendLayout.setVisibility(View.GONE);
            final List<InsuranceProductAnalysisListEntity> subEntities = entity.getList();
            if (subEntities != null) {
                if (subEntities.size() > 0)
                    holder.recommendLayout.setVisibility(View.VISIBLE);
                else
                    holder.recommendLayout.setVisibility(View.GONE);
                // The change control depends on the entity's total row count, not on the sub-list
                // size. For example, totalRow 9 with four sub-items shows it, while totalRow 4
                // hides it even if four slots are filled.
                if (entity.getTotalRow() <= 4) {
                    holder.changeText.setVisibility(View.GONE);
                    holder.changeIcon.setVisibility(View.GONE);
                }else{
                    holder.changeText.setVisibility(View.VISIBLE);
                    holder.changeIcon.setVisibility(View.VISIBLE);
                }
                // Slot visibility is set before the texts. Slots past the sub-list size are
                // hidden, so text left over from an earlier binding of a recycled row is never
                // shown. For example, two items leave slots three and four gone.
                updateRecommendVisibility(holder, subEntities.size());
                // Only indices 0 through 3 are bound. A sub-list of six fills four slots and skips
                // the rest, which matches the default case of updateRecommendVisibility showing
                // all four.
                for (int i = 0; i < subEntities.size(); i++) {

                    // Declared final so that each slot's click listener captures its own
                    // sub-entity rather than whatever the loop reaches last.
                    final InsuranceProductAnalysisListEntity item = subEntities.get(i);
                    if (i == 0) {
                        holder.recommendScore1.setText(item.getScore());
                        holder.recommendCompanyName1.setText(item.getUserCompanyName());
                        holder.recommendProductName1.setText(item.getUserProductName());
                        // On tap, the listener builds browser parameters with a fixed title, the
                        // item's evaluate URL and openFastClose set, then opens them through
                        // BrowserActivity.start2. Next it initialises UmengEvents with the context
                        // and records one event carrying the item's id and product name. Slots two
                        // to four repeat this with their own item.
                        holder.recommendLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BrowserParamEntity entiyt = new BrowserParamEntity();
                                entiyt.setTitle("产品分析报告");
                                entiyt.setUrl(item.getEvaluateUrl());
                                entiyt.setOpenFastClose(true);
                                BrowserActivity.start2(context, entiyt);
                                UmengEvents.init(context);
                                UmengEvents.onEventWithTwoParams("click_InsAnalysis_InsAnalysisPage_ReportRcmd", "res_id", item.getId(), "res_name", item.getUserProductName());
                            }
                        });
                    } else if (i == 1) {
                        // Second slot. It binds the same three texts and the same report-opening
                        // click behaviour as the first slot, for index 1.
                        holder.recommendScore2.setText(item.getScore());
                        holder.recommendCompanyName2.setText(item.getUserCompanyName());
                        holder.recommendProductName2.setText(item.getUserProductName());
                        holder.recommendLayout2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BrowserParamEntity entiyt = new BrowserParamEntity();
                                entiyt.setTitle("产品分析报告");
                                entiyt.setUrl(item.getEvaluateUrl());
                                entiyt.setOpenFastClose(true);
                                BrowserActivity.start2(context, entiyt);
                                UmengEvents.init(context);
                                UmengEvents.onEventWithTwoParams("click_InsAnalysis_InsAnalysisPage_ReportRcmd", "res_id", item.getId(), "res_name", item.getUserProductName());
                            }
                        });
                    } else if (i == 2) {
                        // Third slot, bound for index 2 in the same way as the first.
                        holder.recommendScore3.setText(item.getScore());
                        holder.recommendCompanyName3.setText(item.getUserCompanyName());
                        holder.recommendProductName3.setText(item.getUserProductName());
                        holder.recommendLayout3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BrowserParamEntity entiyt = new BrowserParamEntity();
                                entiyt.setTitle("产品分析报告");
                                entiyt.setUrl(item.getEvaluateUrl());
                                entiyt.setOpenFastClose(true);
                                BrowserActivity.start2(context, entiyt);
                                UmengEvents.init(context);
                                UmengEvents.onEventWithTwoParams("click_InsAnalysis_InsAnalysisPage_ReportRcmd", "res_id", item.getId(), "res_name", item.getUserProductName());
                            }
                        });
                    } else if (i == 3) {
                        // Fourth and last slot. Items past index 3 have no views to land in.
                        holder.recommendScore4.setText(item.getScore());
                        holder.recommendCompanyName4.setText(item.getUserCompanyName());
                        holder.recommendProductName4.setText(item.getUserProductName());
                        holder.recommendLayout4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BrowserParamEntity entiyt = new BrowserParamEntity();
                                entiyt.setTitle("产品分析报告");
                                entiyt.setUrl(item.getEvaluateUrl());
                                entiyt.setOpenFastClose(true);
                                BrowserActivity.start2(context, entiyt);
                                UmengEvents.init(context);
                                UmengEvents.onEventWithTwoParams("click_InsAnalysis_InsAnalysisPage_ReportRcmd", "res_id", item.getId(), "res_name", item.getUserProductName());
                            }
                        });
                    }
                }
            }
        }
        return view;
    }

    /**
     * One instance per inflated row, attached through setTag. It is an inner class, so each
     * instance also holds a reference to the adapter.
     */
    private class ViewHolder {
        public View recommendLayout, analysisItemLayout;
        public TextView changeText, companyNameText, productNameText, scoreText, extraText;
        public ImageView audioFlagImage;
        public View changeIcon, recommendLayout1, recommendLayout2, recommendLayout3, recommendLayout4;
        public TextView recommendScore1, recommendScore2, recommendScore3, recommendScore4;
        public TextView recommendCompanyName1, recommendCompanyName2, recommendCompanyName3, recommendCompanyName4;
        public TextView recommendProductName1, recommendProductName2, recommendProductName3, recommendProductName4;
        public View audioFlagImage1, audioFlagImage2, audioFlagImage3, audioFlagImage4;
    }

    // Shows one recommendation row per item, up to four; larger sizes show all four rows
    private void updateRecommendVisibility(ViewHolder holder, int size) {
        // Hides or shows the four slots in fixed order from the first. For example, size 3 shows
        // slots one to three and hides four, while 0 hides all of them. Sizes above four fall into
        // the shared case 4/default branch.
        switch (size) {
            case 0: {
                holder.recommendLayout1.setVisibility(View.GONE);
                holder.recommendLayout2.setVisibility(View.GONE);
                holder.recommendLayout3.setVisibility(View.GONE);
                holder.recommendLayout4.setVisibility(View.GONE);
                break;
            }
            case 1: {
                holder.recommendLayout1.setVisibility(View.VISIBLE);
                holder.recommendLayout2.setVisibility(View.GONE);
                holder.recommendLayout3.setVisibility(View.GONE);
                holder.recommendLayout4.setVisibility(View.GONE);
                break;
            }
            case 2: {
                holder.recommendLayout1.setVisibility(View.VISIBLE);
                holder.recommendLayout2.setVisibility(View.VISIBLE);
                holder.recommendLayout3.setVisibility(View.GONE);
                holder.recommendLayout4.setVisibility(View.GONE);
                break;
            }
            case 3: {
                holder.recommendLayout1.setVisibility(View.VISIBLE);
                holder.recommendLayout2.setVisibility(View.VISIBLE);
                holder.recommendLayout3.setVisibility(View.VISIBLE);
                holder.recommendLayout4.setVisibility(View.GONE);
                break;
            }
            case 4:
            default: {
                holder.recommendLayout1.setVisibility(View.VISIBLE);
                holder.recommendLayout2.setVisibility(View.VISIBLE);
                holder.recommendLayout3.setVisibility(View.VISIBLE);
                holder.recommendLayout4.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Callback for the change control on recommendation rows. It is fired from a click listener,
     * so it runs on the UI thread, and it carries no argument identifying which row was tapped.
     */
    public interface OnMoreClickListener {
        public void onMoreClick();
    }

}
