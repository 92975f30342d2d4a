/*
 * Renders a keyword search result screen split into sections for appraisal articles, study items,
 * Q&A and products, each filled by inflating one row view per hit into a LinearLayout.
 * setSearchData is the entry point and fills the product and Q&A sections; it needs onCreateView
 * to have run first, because every section setter uses views bound in initViews. Each section
 * shows its outer layout only when it has hits and its "more" button only at three or more hits.
 * Keywords are highlighted by wrapping matches in font tags and parsing them with Html.fromHtml.
 * Tapping "more" reports a numeric section code to the listener set through setMoreListener, and
 * tapping a row opens the matching article, browser or detail activity.
 */
package com.velvavex.agent.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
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
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.entity.SearchHomeNewListEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.ResultCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Acts as the click listener for the four "more" buttons, so onClick dispatches on the view id.
 */
public class SearchResultFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Outer wrappers, one per section, hidden as a whole when that section has no hits.
     */
    private View appraisalAllLayout,studyAllLayout,qaAllLayout,productAllLayout;
    private LinearLayout appraisalLayout, studyLayout, qaLayout, productLayout;//见识的，产品的，知识解答
    /**
     * "More" buttons; each reports its section code through moreListener.
     */
    private View appraisalMore, studyMore, qaMore, productMore;

    /**
     * Gets 2, 3, 4 or 5 for the section whose "more" was tapped; while it is null, those taps do
     * nothing.
     */
    private ResultCallback<Integer> moreListener;

    /**
     * Binds every container and button from rootView, so it must run after inflation in
     * onCreateView and before any section setter.
     */
    private void initViews() {
        appraisalLayout = rootView.findViewById(R.id.appraisal_layout);
        appraisalMore = rootView.findViewById(R.id.appraisal_more);
        appraisalMore.setOnClickListener(this);
        appraisalAllLayout = rootView.findViewById(R.id.appraisal_all_layout);
        studyLayout = rootView.findViewById(R.id.study_layout);
        studyMore = rootView.findViewById(R.id.study_more);
        studyMore.setOnClickListener(this);
        studyAllLayout = rootView.findViewById(R.id.study_all_layout);
        qaLayout = rootView.findViewById(R.id.qa_layout);
        qaMore = rootView.findViewById(R.id.qa_more);
        qaMore.setOnClickListener(this);
        qaAllLayout = rootView.findViewById(R.id.qa_all_layout);
        productLayout = rootView.findViewById(R.id.product_layout);
        productMore = rootView.findViewById(R.id.product_more);
        productMore.setOnClickListener(this);
        productAllLayout = rootView.findViewById(R.id.product_all_layout);
    }

    /**
     * Treats a missing, finishing or, from API 17 where isDestroyed exists, destroyed activity as
     * gone; checked before each Glide load so Glide is not handed a dead host.
     */
    public static boolean isActivityGone(Activity activity) {
        return activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
    }

    /**
     * The Bundle is empty because the fragment takes no parameters; results arrive later through
     * setSearchData.
     */
    public static SearchResultFragment newInstance() {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes nothing into outState and does not call super.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Replaces every occurrence of keyword in content with a coloured font tag and parses the
     * result as HTML; a null content or keyword becomes an empty string. Example: content "term
     * life plan" and keyword "life" give "term <font color=...>life</font> plan". An empty keyword
     * inserts empty font tags between all characters, which render as nothing.
     */
    private Spanned highlightKeyword(String content, String keyword) {
        if (content == null)
            content = "";
        if (keyword == null)
            keyword = "";
        String s = String.format("<font color=\"#17c3d2\">%s</font>", keyword);
        s = content.replace(keyword, s);
        return Html.fromHtml(s);
    }

    /**
     * Fills the article section; when the hit list is null the section is left untouched, but
     * getArticleBean() itself must not be null. Each row shows the highlighted title in both the
     * title and the description view.
     */
    private void setAppraisalData(String keyword, SearchHomeNewListEntity searchHomeListArkEntityData) {
        //见识
        if (searchHomeListArkEntityData.getArticleBean().getHits() != null){
            if (searchHomeListArkEntityData.getArticleBean().getHits().size() > 0){
                appraisalAllLayout.setVisibility(View.VISIBLE);
            }else {
                appraisalAllLayout.setVisibility(View.GONE);
            }
            appraisalLayout.removeAllViews();
            // Fewer than 3 hits hides "more", and 3 or more shows it again.
            if (searchHomeListArkEntityData.getArticleBean().getHits().size() < 3){
                appraisalMore.setVisibility(View.GONE);
            }else {
                appraisalMore.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < searchHomeListArkEntityData.getArticleBean().getHits().size(); i++) {
                SearchHomeNewListEntity.ArticleBean entity = searchHomeListArkEntityData.getArticleBean().getHits().get(i);
                // Inflated with a null parent, so layout params on the item root are dropped and
                // the LinearLayout applies its defaults.
                View view = LayoutInflater.from(context).inflate(R.layout.search_result_appraisal_list_item, null);
                ImageView image = view.findViewById(R.id.image);
                TextView titleTextView = view.findViewById(R.id.title_textview);
                TextView descTextView = view.findViewById(R.id.desc_textview);
                ImageLoader.getInstance().displayImage(entity.getImgUrl(),
                        image, ImageUtils.initLoaderForIcons(context));
                titleTextView.setText(highlightKeyword(entity.getTitle(), keyword));
                descTextView.setText(highlightKeyword(entity.getTitle(), keyword));
                // Opens ArticleActivity with a StudyEntity that carries only the hit's source id.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StudyEntity entity1 = new StudyEntity();
                        entity1.setId(entity.getSourceId());
                        ArticleActivity.start(getActivity(), entity1);
                    }
                });
                appraisalLayout.addView(view);
            }
        }
    }

    /**
     * Fills the product section. Here the guard is on the data object rather than its hit list, so
     * getProductBean().getHits() must be non-null, and keyword must be non-null for the
     * per-character loop.
     */
    private void setProductData(String keyword, SearchHomeNewListEntity searchHomeListArkEntityData) {
        //产品
        if (searchHomeListArkEntityData != null){
            productLayout.removeAllViews();
            if (searchHomeListArkEntityData.getProductBean().getHits().size() > 0 ){
                productAllLayout.setVisibility(View.VISIBLE);
            }else {
                productAllLayout.setVisibility(View.GONE);
            }
            if (searchHomeListArkEntityData.getProductBean().getHits().size() <3){
                productMore.setVisibility(View.GONE);
            }else {
                productMore.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < searchHomeListArkEntityData.getProductBean().getHits().size(); i++) {
                SearchHomeNewListEntity.ProductBean entity = searchHomeListArkEntityData.getProductBean().getHits().get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.new_op_item, null);
                ImageView image = view.findViewById(R.id.iv_image);
                TextView tv_name = view.findViewById(R.id.tv_name);
                ImageView iv_tag = view.findViewById(R.id.iv_tag);
                TextView tv_conent = view.findViewById(R.id.tv_conent);
                LinearLayout ll_ping = view.findViewById(R.id.ll_ping);
                TextView tv_tag = view.findViewById(R.id.tv_tag);
                TextView tv_money = view.findViewById(R.id.tv_money);
                TextView tv_shortname = view.findViewById(R.id.tv_shortname);
                TextView tv_ratingbarview = view.findViewById(R.id.tv_ratingbarview);
                View viewline = view.findViewById(R.id.view);
                // highlight every title character that also occurs in the keyword
                String name = "";
                boolean isSearchKey = false;
                // Each title character is compared with each keyword character and wrapped in a
                // font tag on the first match. Example: title "ABC" and keyword "CA" give
                // "<font...>A</font>B<font...>C</font>".
                for (int j = 0; j < entity.getTitle().length(); j++) {
                    for (int j1 = 0; j1 < keyword.length(); j1++) {
                        String key = keyword.substring(j1,j1+1);
                        String ti = entity.getTitle().substring(j,j+1);
                        if (key.equals(ti)){
                            isSearchKey = true;
                            name = name+"<font color=\"#17c3d2\">"+entity.getTitle().substring(j,j+1)+"</font>";
                            break;
                        }
                    }
                    // isSearchKey is reset after each matched character so the next character
                    // starts unmatched.
                    if (!isSearchKey)
                        name = name + entity.getTitle().substring(j,j+1);
                    else
                        isSearchKey = false;
                }
                Log.d("abcdefg", "setProductData: "+name);
                CharSequence charSequence = Html.fromHtml(name);
                tv_name.setText(charSequence);

                if (entity.getFeeCondition() != null)
                    tv_tag.setText(entity.getFeeCondition());
                if (entity.getCompany() != null)
                    tv_shortname.setText(entity.getCompany());
                // DiskCacheStrategy.SOURCE keeps the original download in the disk cache rather
                // than the resized result.
                if (!isActivityGone(getActivity())) {
                    Glide.with(SearchResultFragment.this).load(entity.getImgUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
                }
                if (entity.getPrompt() != null){
                    tv_conent.setVisibility(View.VISIBLE);
                    tv_conent.setText(entity.getPrompt());
                }else{
                    tv_conent.setVisibility(View.GONE);
                    tv_conent.setText("");
                }
                // tv_tag was set to the fee condition above; when an insured age is present this
                // overwrites it, so the age text wins.
                if (entity.getInsuredAgeRound() != null)
                    tv_tag.setText("承保年龄：" + entity.getInsuredAgeRound());
                // Picks the type icon by substring in a fixed order, so a type containing several
                // of these words takes the first matching branch; unmatched types fall back to the
                // same icon as the first branch, and a null type leaves the background unchanged.
                if (entity.getRiskType() != null) {
                    if (entity.getRiskType().contains("重疾")){
                        iv_tag.setBackgroundResource(R.drawable.icon_new_zhong);
                    }else if(entity.getRiskType().contains("意外")){
                        iv_tag.setBackgroundResource(R.drawable.icon_new_yiwaixian);
                    }else if(entity.getRiskType().contains("医疗")){
                        iv_tag.setBackgroundResource(R.drawable.icon_new_yiliaoxian);
                    }else if(entity.getRiskType().contains("寿")){
                        iv_tag.setBackgroundResource(R.drawable.icon_new_shou);
                    }else{
                        iv_tag.setBackgroundResource(R.drawable.icon_new_zhong);
                    }
                }
                if (entity.getFee() != null)
                    tv_money.setText("¥"+entity.getFee());

                // The divider inside each product item is hidden on this screen.
                viewline.setVisibility(View.GONE);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-in users open the product URL in BrowserActivity; everyone else
                        // is sent to MsgCodeLoginActivity.
                        if (LoginCache.getInstance().isLoggedIn()) {
                            BrowserParamEntity entity1 = new BrowserParamEntity();
                            entity1.setUrl(entity.getUrl());
                            entity1.setTitle(entity.getTitle());
                            BrowserActivity.start(getActivity(), entity1);
                        } else {
                            MsgCodeLoginActivity.start(getActivity());
                        }
                    }
                });
                productLayout.addView(view);
            }
        }
    }

    /**
     * Fills the Q&A section with highlighted title and content; as for articles, a null hit list
     * leaves the section untouched.
     */
    private void setQaData(String keyword, SearchHomeNewListEntity searchHomeListArkEntityData) {
        //问答即知识解答数据
        if (searchHomeListArkEntityData.getAskBean().getHits() != null){
            qaLayout.removeAllViews();
            if (searchHomeListArkEntityData.getAskBean().getHits().size() > 0 ){
                qaAllLayout.setVisibility(View.VISIBLE);
            }else {
                qaAllLayout.setVisibility(View.GONE);
            }
            // Fewer than 3 hits hides "more", and 3 or more shows it again.
            if (searchHomeListArkEntityData.getAskBean().getHits().size() < 3){
                qaMore.setVisibility(View.GONE);
            }else {
                qaMore.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < searchHomeListArkEntityData.getAskBean().getHits().size(); i++) {
                SearchHomeNewListEntity.AskBean entity = searchHomeListArkEntityData.getAskBean().getHits().get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.search_result_qa_list_item, null);
                TextView titleTextView = view.findViewById(R.id.title_textview);
                TextView descTextView = view.findViewById(R.id.desc_textview);
                titleTextView.setText(highlightKeyword(entity.getTitle(), keyword));
                descTextView.setText(highlightKeyword(entity.getContent(), keyword));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DuestionsAndAnswersEntity entity1 = new DuestionsAndAnswersEntity();
                        // sourceId and sourceType must be numeric strings; otherwise parseInt
                        // throws NumberFormatException when the row is tapped, not while it is
                        // built.
                        entity1.setId(Integer.parseInt(entity.getSourceId()));
                        entity1.setProductName(entity.getProductName());
                        entity1.setType(Integer.parseInt(entity.getSourceType()));
                        DuestionsAndAnswersDetailActivity.start(context, entity1);
                    }
                });
                qaLayout.addView(view);
            }
        }
    }

    /**
     * Fills the study section; a null hit list leaves it untouched.
     */
    private void setStudyData(String keyword, SearchHomeNewListEntity searchHomeListArkEntityData) {
        //知道的数据
        if (searchHomeListArkEntityData.getStudyBean().getHits() != null) {
            studyLayout.removeAllViews();
            if (searchHomeListArkEntityData.getStudyBean().getHits().size() > 0 ){
                studyAllLayout.setVisibility(View.VISIBLE);
            }else {
                studyAllLayout.setVisibility(View.GONE);
            }
            if (searchHomeListArkEntityData.getStudyBean().getHits().size() < 3){
                studyMore.setVisibility(View.GONE);
            }else {
                studyMore.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < searchHomeListArkEntityData.getStudyBean().getHits().size(); i++) {
                SearchHomeNewListEntity.StudyBean entity = searchHomeListArkEntityData.getStudyBean().getHits().get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.search_result_study_list_item, null);
                ImageView image = view.findViewById(R.id.image);
                TextView titleTextView = view.findViewById(R.id.title_textview);
                TextView descTextView = view.findViewById(R.id.desc_textview);
                TextView speakerTextView = view.findViewById(R.id.speaker_textview);
                View video_imageView = view.findViewById(R.id.video_image);
                ImageLoader.getInstance().displayImage(entity.getImgUrl(),
                        image, ImageUtils.initLoaderForIcons(context));
                titleTextView.setText(highlightKeyword(entity.getTitle(), keyword));
                // An empty title hides the description view, though its text is still set just
                // below.
                if (TextUtils.isEmpty(entity.getTitle())){
                    descTextView.setVisibility(View.GONE);
                }
                descTextView.setText(highlightKeyword(entity.getTitle(), keyword));
                speakerTextView.setText("主讲人：" + entity.getAuthor());
                // Source types 0 and 2 hide the video marker and the speaker line; the tap handler
                // below sends the same two types to ArticleActivity, types 1 and 4 to
                // BrowserActivity, and does nothing for any other type.
                if (Integer.parseInt(entity.getSourceType()) == 0 ||
                        Integer.parseInt(entity.getSourceType()) == 2) {
                    video_imageView.setVisibility(View.GONE);
                    speakerTextView.setVisibility(View.GONE);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Integer.parseInt(entity.getSourceType()) == 0 ||
                                Integer.parseInt(entity.getSourceType()) == 2) {
                            StudyEntity entity1 = new StudyEntity();
                            entity1.setId(entity.getSourceId());
                            ArticleActivity.start(getActivity(), entity1);
                        } else if (Integer.parseInt(entity.getSourceType()) == 4 ||
                                Integer.parseInt(entity.getSourceType()) == 1) {
                            BrowserParamEntity entity1 = new BrowserParamEntity();
                            entity1.setTitle(entity.getTitle());
                            entity1.setUrl(entity.getUrl());
                            // Study items open in the browser with downloads and the action bar
                            // turned off.
                            entity1.setAllowDownload(false);
                            entity1.setShowActionBar(false);
                            BrowserActivity.start(getActivity(), entity1);
                        }
                    }
                });
                studyLayout.addView(view);
            }
        }
    }

    /**
     * Refreshes the product and Q&A sections for a new keyword; each setter clears its old rows
     * before adding new ones, so repeated calls do not pile up rows.
     */
    public void setSearchData(String keyword, SearchHomeNewListEntity searchHomeListArkEntityData) {
        setProductData(keyword, searchHomeListArkEntityData);
        setQaData(keyword, searchHomeListArkEntityData);
    }

    @Override
    public void onClick(View v) {
        // Maps each "more" button to a section code: appraisal 2, study 3, Q&A 4, product 5.
        switch (v.getId()) {
            case R.id.appraisal_more:
                if (moreListener != null) {
                    moreListener.onResult(2);//见识
                }
                break;
            case R.id.product_more:
                if (moreListener != null) {
                    moreListener.onResult(5);//产品

                }
                break;
            case R.id.qa_more:
                if (moreListener != null) {
                    moreListener.onResult(4);//问答
                }
                break;
            case R.id.study_more:
                if (moreListener != null) {
                    moreListener.onResult(3);//知道
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept because initViews and the section setters look up their views through
        // it.
        rootView = inflater.inflate(R.layout.fragment_search_result_all, container, false);
        initViews();
        return rootView;
    }

    /**
     * May be set before or after the view exists, since onClick reads the field at tap time.
     */
    public void setMoreListener(ResultCallback<Integer> moreListener) {
        this.moreListener = moreListener;
    }
}
