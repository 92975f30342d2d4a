/*
 * Shows the combined search result page with four sections: appraisals, studies, Q&A and products.
 * Each section is built by inflating one row view per entity into its LinearLayout. A host calls
 * showSearchResult with the keyword and a SearchEntity, and sections are filled only after
 * onCreateView has run initViews. A section is visible only when its list is non-empty, and it
 * offers a "more" view when it holds three or more items. Titles and descriptions pass through
 * highlightKeyword. Row taps open the matching detail screen and log a search click event, while
 * "more" taps go to moreListener with a code for each section.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.DuestionsAndAnswersDetailActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SearchEntity;
import com.velvavex.agent.entity.SearchResultStudyEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.RatingBarView;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchResultAllFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private LinearLayout appraisalLayout;
    private View appraisalAllLayout,appraisalMore;
    private LinearLayout studyLayout;
    private View studyAllLayout,studyMore;
    private LinearLayout qaLayout;
    private View qaAllLayout,qaMore;
    private LinearLayout productLayout;
    private View productAllLayout,productMore;
    /**
     * Set by the host through setMoreListener; while it is null, "more" taps do nothing.
     */
    private ResultCallback<Integer> moreListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result_all, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        appraisalLayout     = (LinearLayout) rootView.findViewById(R.id.appraisal_layout);
        appraisalMore       = rootView.findViewById(R.id.appraisal_more);
        appraisalMore.setOnClickListener(this);
        appraisalAllLayout  = rootView.findViewById(R.id.appraisal_all_layout);
        studyLayout         = (LinearLayout) rootView.findViewById(R.id.study_layout);
        studyMore           = rootView.findViewById(R.id.study_more);
        studyMore.setOnClickListener(this);
        studyAllLayout      = rootView.findViewById(R.id.study_all_layout);
        qaLayout            = (LinearLayout) rootView.findViewById(R.id.qa_layout);
        qaMore              = rootView.findViewById(R.id.qa_more);
        qaMore.setOnClickListener(this);
        qaAllLayout         = rootView.findViewById(R.id.qa_all_layout);
        productLayout       = (LinearLayout) rootView.findViewById(R.id.product_layout);
        productMore         = rootView.findViewById(R.id.product_more);
        productMore.setOnClickListener(this);
        productAllLayout    = rootView.findViewById(R.id.product_all_layout);
    }

    /**
     * The arguments bundle stays empty; the fragment gets its data only through showSearchResult.
     */
    public static SearchResultAllFragment newInstance(){
        SearchResultAllFragment fragment = new SearchResultAllFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Leaves outState untouched and does not call super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * 高亮
     * @param text
     * @return
     */
    private Spanned highlightKeyword(String text, String keyword) {
        // Wraps every exact, case-sensitive match of keyword in a colored font tag, then parses
        // the result as HTML. Example: text "重疾险对比" with keyword "重疾" becomes "<font
        // color=\"#17c3d2\">重疾</font>险对比". Null arguments are replaced so callers may pass null.
        if (text == null) {
            text = "";
        }
        if(keyword == null) {
            keyword = "";
        }
        String color = "#17c3d2";
        // With an empty keyword, String.replace inserts an empty font tag between every character;
        // these render nothing, so the text shows without highlight. The result is parsed as HTML,
        // so any markup already in the text is interpreted as well.
        String html = text.replace(keyword, "<font color=\"" + color + "\">" + keyword + "</font>");//修改显示颜色
        return Html.fromHtml(html);
    }

    private void showAppraisals(final String keyword, List<StudyEntity> list) {
        // A null list leaves the section exactly as it was, old rows included, while an empty list
        // hides the whole section.
        if (list == null) return;
        /**
         * 点评
         */
        if (list.size() > 0) {
            appraisalAllLayout.setVisibility(View.VISIBLE);
        } else {
            appraisalAllLayout.setVisibility(View.GONE);
        }
        // Clearing old rows first keeps repeated searches from stacking rows.
        appraisalLayout.removeAllViews();
        // Example: 2 results hide "more", while 3 or more show it. Every item in the list is still
        // added as a row either way.
        if (list.size() < 3) {
            appraisalMore.setVisibility(View.GONE);
        } else {
            appraisalMore.setVisibility(View.VISIBLE);
        }
        for (int i=0;i<list.size();i++) {
            final StudyEntity entity =  list.get(i);
            // context is not declared in this class, so it comes from BaseFragment and must be set
            // when results arrive.
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.search_result_appraisal_list_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            TextView titleView = (TextView) view.findViewById(R.id.title_textview);
            TextView descView = (TextView) view.findViewById(R.id.desc_textview);
            // The shared ImageLoader fills the image with the icon display options.
            ImageLoader.getInstance().displayImage(entity.getHeadImg(), imageView, ImageUtils.initLoaderForIcons(context));
            titleView.setText(highlightKeyword(entity.getTitle(), keyword));
            descView.setText(highlightKeyword(entity.getShortTitle(), keyword));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same event name is logged for all four sections; only res_id differs,
                    // here the article id.
                    ArticleActivity.start(getActivity(), entity);
                    // 统计
                    UmengEvents.init(getActivity());
                    UmengEvents.onEvent("click_Search_SearchPage_TopSearch", "res_id", String.valueOf(entity.getId()));
                }
            });
            appraisalLayout.addView(view);
        }
    }

    private void showProducts(final String keyword, List<ProductDetailEntity> list) {
        if (list == null) {
            return;
        }
        /**
         *  产品
         */
        productLayout.removeAllViews();
        if (list.size() > 0) {
            productAllLayout.setVisibility(View.VISIBLE);
        } else {
            productAllLayout.setVisibility(View.GONE);
        }
        if (list.size() < 3) {
            productMore.setVisibility(View.GONE);
        } else {
            productMore.setVisibility(View.VISIBLE);
        }
        for (int i=0;i<list.size();i++) {
            final ProductDetailEntity entity =  list.get(i);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.search_result_product_list_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            TextView titleView = (TextView) view.findViewById(R.id.tv_product_name);
            TextView descView = (TextView) view.findViewById(R.id.tv_product_hint);
            ImageLoader.getInstance().displayImage(entity.getAndroidImg(), imageView, ImageUtils.initLoaderForIcons(context));
            titleView.setText(highlightKeyword(entity.getProductName(), keyword));
            descView.setText(highlightKeyword(entity.getComment(), keyword));
            RatingBarView ratingBarView = (RatingBarView) view.findViewById(R.id.ratingbarview);
            // Star drawables are read from resources only while the fragment is attached;
            // otherwise the rating bar keeps its own drawables.
            if (isAdded()) {
                ratingBarView.setNormalDrawable(getResources().getDrawable(R.drawable.icons_star_grey));
                ratingBarView.setSelectedDrawable(getResources().getDrawable(R.drawable.icons_star));
            }
            ratingBarView.setStarCount(5);
            ratingBarView.setStarSize(100);
            ratingBarView.setClickable(false);
            // The bar shows getRecommands on five stars and ignores taps.
            ratingBarView.setRating(entity.getRecommands(), false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // productType 1 opens ExplosionDetailActivity by product id; any other type
                    // opens ProductDetailPageActivity with the whole entity.
                    if (entity.getProductType() == 1) {
                        ExplosionDetailActivity.launch(getActivity(), entity.getProductId());
                    } else {
                        ProductDetailPageActivity.start10(getActivity(), entity);
                    }
                    // 统计
                    UmengEvents.init(getActivity());
                    UmengEvents.onEvent("click_Search_SearchPage_TopSearch", "res_id", String.valueOf(entity.getProductId()));
                }
            });
            productLayout.addView(view);
        }
    }

    /**
     * 保险问答
     * @param list
     */
    private void showQa(final String keyword, List<DuestionsAndAnswersEntity> list) {
        if (list == null) {
            return;
        }
        /**
         *  问答
         */
        qaLayout.removeAllViews();
        if (list.size() > 0) {
            qaAllLayout.setVisibility(View.VISIBLE);
        } else {
            qaAllLayout.setVisibility(View.GONE);
        }
        if (list.size() < 3) {
            qaMore.setVisibility(View.GONE);
        } else {
            qaMore.setVisibility(View.VISIBLE);
        }
        for (int i=0;i<list.size();i++) {
            final DuestionsAndAnswersEntity entity =  list.get(i);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Q&A rows have no image. The question is the title and the answer is the description,
            // both highlighted.
            View view = inflater.inflate(R.layout.search_result_qa_list_item, null);
            TextView titleView = (TextView) view.findViewById(R.id.title_textview);
            TextView descView = (TextView) view.findViewById(R.id.desc_textview);
            titleView.setText(highlightKeyword(entity.getQuestion(), keyword));
            descView.setText(highlightKeyword(entity.getAnswer(), keyword));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the detail screen with the context field, where the other sections
                    // use getActivity().
                    DuestionsAndAnswersDetailActivity.start(context, entity);
                    // 统计
                    UmengEvents.init(getActivity());
                    UmengEvents.onEvent("click_Search_SearchPage_TopSearch", "res_id", String.valueOf(entity.getId()));
                }
            });
            qaLayout.addView(view);
        }
    }

    /**
     * 保险课程
     * @param list
     */
    private void showStudies(final String keyword, List<SearchResultStudyEntity> list) {
        if (list == null) {
            return;
        }
        /**
         *  课程
         */
        studyLayout.removeAllViews();
        if (list.size() > 0) {
            studyAllLayout.setVisibility(View.VISIBLE);
        } else {
            studyAllLayout.setVisibility(View.GONE);
        }
        if (list.size() < 3) {
            studyMore.setVisibility(View.GONE);
        } else {
            studyMore.setVisibility(View.VISIBLE);
        }
        for (int i=0;i<list.size();i++) {
            final SearchResultStudyEntity entity =  list.get(i);
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.search_result_study_list_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            TextView titleView = (TextView) view.findViewById(R.id.title_textview);
            TextView descView = (TextView) view.findViewById(R.id.desc_textview);
            TextView speakerView = (TextView) view.findViewById(R.id.speaker_textview);
            View videoView = view.findViewById(R.id.video_image);
            ImageLoader.getInstance().displayImage(entity.getHeadImg(), imageView, ImageUtils.initLoaderForIcons(context));
            titleView.setText(highlightKeyword(entity.getTitle(), keyword));
            // An empty short title hides the description. Each row is freshly inflated, so hiding
            // one never affects another row.
            if (TextUtils.isEmpty(entity.getShortTitle())) {
                descView.setVisibility(View.GONE);
            }
            descView.setText(highlightKeyword(entity.getShortTitle(), keyword));
            // The speaker line is filled even for the types that hide it just below.
            speakerView.setText("主讲人：" + entity.getAuthor());
            // Types 0 and 2 are shown without the video marker and speaker line.
            if (entity.getType() == 0 || entity.getType() == 2) {
                videoView.setVisibility(View.GONE);
                speakerView.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Types 0 and 2 open ArticleActivity with getStudyEntity(). Types 1 and 4 open
                    // the URL in BrowserActivity with download disabled and no action bar. Any
                    // other type navigates nowhere but still logs the event.
                    if (entity.getType() == 0 || entity.getType() == 2) {
                        ArticleActivity.start(getActivity(), entity.getStudyEntity());
                    } else if (entity.getType() == 4 || entity.getType() == 1) {
                        BrowserParamEntity urlEntity = new BrowserParamEntity();
                        urlEntity.setTitle(entity.getTitle());
                        urlEntity.setUrl(entity.getUrl());
                        urlEntity.setAllowDownload(false);
                        urlEntity.setShowActionBar(false);
                        BrowserActivity.start2(getActivity(), urlEntity);
                    }
                    // 统计
                    UmengEvents.init(getActivity());
                    UmengEvents.onEvent("click_Search_SearchPage_TopSearch", "res_id", String.valueOf(entity.getId()));
                }
            });
            studyLayout.addView(view);
        }
    }

    /**
     * Calls made before onCreateView are dropped, since appraisalLayout is still null.
     * searchEntity must be non-null. Sections are filled one after another in the order
     * appraisals, studies, Q&A, products, each from its own list.
     */
    public void showSearchResult(String keyword, SearchEntity searchEntity){
        if (appraisalLayout != null) {
            /**
             * 显示点评
             */
            showAppraisals(keyword, searchEntity.getArticleList());
            /**
             * 显示课程
             */
            showStudies(keyword, searchEntity.getStudyList());
            /**
             * 显示保险问答
             */
            showQa(keyword, searchEntity.getInsurancAskList());
            /**
             * 显示保险产品
             */
            showProducts(keyword, searchEntity.getProductList());
        }
    }
    public void setMoreListener(ResultCallback<Integer> moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * Forwards a code for the tapped "more" view: appraisal 2, study 3, Q&A 4, product 5.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.appraisal_more:
                if (moreListener != null) {
                    moreListener.onResult(2);
                }
                break;
            case R.id.study_more:
                if (moreListener != null) {
                    moreListener.onResult(3);
                }
                break;
            case R.id.qa_more:
                if (moreListener != null) {
                    moreListener.onResult(4);
                }
                break;
            case R.id.product_more:
                if (moreListener != null) {
                    moreListener.onResult(5);
                }
                break;
        }
    }
}
