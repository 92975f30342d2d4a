/*
 * Builds a search results page as stacked sections, each filled in code from one
 * SearchNewListEntity. onCreateView inflates the root layout, and initViews then caches each
 * section's list container, its whole-section wrapper and its "more" button. bindSearchResult is
 * the public entry: it runs the product, study and Q&A binders, and each clears its container,
 * sets section and "more" visibility from the hit count, and adds one inflated row per hit with
 * keyword highlighting and a click target. The "more" buttons report a numeric section code
 * through the moreListener callback. Binding must come after onCreateView, because the binders use
 * the views cached by initViews.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.DuestionsAndAnswersDetailActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.entity.SearchNewListEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.ResultCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 搜索结果list
 */
public class SearchResultFragment2 extends BaseFragment implements View.OnClickListener{

    /**
     * Inflated in onCreateView; every findViewById in initViews searches this view, so it must be
     * set before initViews runs.
     */
    private View rootView;
    /**
     * Each section has three cached views: a LinearLayout that receives one inflated row per hit,
     * a wrapper hidden when the section has no hits, and a "more" button hidden when it has fewer
     * than 3 hits.
     */
    private LinearLayout productLayout;
    private LinearLayout appraisalLayout;
    private LinearLayout qaLayout;
    private LinearLayout studyLayout;
    private View productAllLayout;
    private View appraisalAllLayout;
    private View qaAllLayout;
    private View studyAllLayout;
    private View productMore;
    private View appraisalMore;
    private View qaMore;
    private View studyMore;
    /**
     * Receives 2, 3, 4 or 5 from onClick to say which section's "more" button was tapped; it may
     * stay null, and taps are then ignored.
     */
    private ResultCallback<Integer>  moreListener;
    /**
     * Only called from onCreateView after rootView is inflated. Each "more" button gets this
     * fragment as its click listener, which is how onClick later sees their ids.
     */
    private void initViews(){
        appraisalLayout = (LinearLayout) rootView.findViewById(R.id.appraisal_layout);
        appraisalMore = rootView.findViewById(R.id.appraisal_more);
        appraisalMore.setOnClickListener(this);
        appraisalAllLayout = rootView.findViewById(R.id.appraisal_all_layout);
        studyLayout = (LinearLayout) rootView.findViewById(R.id.study_layout);
        studyMore = rootView.findViewById(R.id.study_more);
        studyMore.setOnClickListener(this);
        studyAllLayout = rootView.findViewById(R.id. study_all_layout);
        qaLayout = (LinearLayout) rootView.findViewById(R.id.qa_layout);
        qaMore = rootView.findViewById(R.id.qa_more);
        qaMore.setOnClickListener(this);
        qaAllLayout = rootView.findViewById(R.id. qa_all_layout);
        productLayout = (LinearLayout) rootView.findViewById(R.id.product_layout);
        productMore = rootView.findViewById(R.id.product_more);
        productMore.setOnClickListener(this);
        productAllLayout = rootView.findViewById(R.id.product_all_layout);
    }

    /**
     * True when there is no activity, or it is finishing, or it is destroyed; isDestroyed only
     * exists from API 17, so older devices rely on the first two checks alone.
     */
    public static boolean isActivityInvalid(final Activity activity) {
        return (null == activity || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()));
    }

    /**
     * Attaches an empty Bundle as arguments; no keys are read from it in this class.
     */
    public static SearchResultFragment2 newInstance() {
        SearchResultFragment2 fragment = new SearchResultFragment2();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Wraps every exact occurrence of the whole keyword in a coloured font tag and parses the
     * result as HTML; for example source "car plan" with keyword "car" becomes "<font
     * ...>car</font> plan". Null inputs become empty strings, so the method never sees null. With
     * an empty keyword, String.replace puts an empty font tag between characters, which renders as
     * the unchanged text.
     */
    private Spanned highlightKeyword(String keywordSource, String keyword){
        if(keywordSource == null){
            keywordSource = "";
        }
        if(keyword == null){
            keyword = "";
        }
        keywordSource = keywordSource.replace(keyword, "<font color=\"#17c3d2\">"+keyword+"</font>");
        return Html.fromHtml(keywordSource);
    }

    /**
     * Fills the product section. A null entity leaves every product view as it was. Otherwise the
     * container is cleared first, so a repeated bind replaces the rows instead of adding to them.
     */
    private void bindProductData(final String keyWord, SearchNewListEntity searchResultEntity) {
        if (searchResultEntity != null) {
            productLayout.removeAllViews();
            if (searchResultEntity.getProductBean().getHits().size()>0) {
                productAllLayout.setVisibility(View.VISIBLE);
            }else {
                productAllLayout.setVisibility(View.GONE);
            }

            // "More" is hidden when there are fewer than 3 hits and shown again otherwise, so
            // later binds on the same view restore it.
            if(searchResultEntity.getProductBean().getHits().size()<3){
                productMore.setVisibility(View.GONE);
            }else{
                productMore.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < searchResultEntity.getProductBean().getHits().size(); i++) {
                // The listener below captures this item, so the declaration is final.
                final SearchNewListEntity.ProductBean item = searchResultEntity.getProductBean()
                        .getHits().get(i);
                // Rows are inflated without a parent and added to productLayout at the end of the
                // loop.
                View itemView = LayoutInflater.from(context).inflate(com.velvavex.agent.R.layout.fragment_discovery_page_new_hot_item, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_image);
                TextView tv_name= (TextView) itemView.findViewById(R.id.tv_name);
                ImageView iv_tag= (ImageView) itemView.findViewById(R.id.iv_tag);
                TextView tv_conent = (TextView) itemView.findViewById(R.id.tv_conent);
                LinearLayout ll_ping = (LinearLayout) itemView.findViewById(R.id.ll_ping);
                TextView tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
                TextView tv_money = (TextView) itemView.findViewById(R.id.tv_money);
                TextView tv_text = (TextView) itemView.findViewById(R.id.tv_text);
                TextView tv_shortname = (TextView) itemView.findViewById(R.id.tv_shortname);
                ImageView iv_jingxuan = (ImageView) itemView.findViewById(R.id.iv_jingxuan);
                TextView tv_jingxuan = (TextView) itemView.findViewById(R.id.tv_jingxuan);
                TextView tv_num = (TextView) itemView.findViewById(R.id.tv_ratingbarview);
                RelativeLayout rl_cotent = (RelativeLayout) itemView.findViewById(R.id.rl_cotent);
                TextView tv_conent_gao = (TextView) itemView.findViewById(R.id.tv_conent_gao);
                View view = itemView.findViewById(R.id.view);

                // highlight every title character that also occurs in the keyword
                String name="";
                // Shared flag across both highlight loops. It is reset to false after every
                // character, so it is always false when the prompt loop starts.
                boolean tag = false;
                // Unlike highlightKeyword, this works one character at a time. Title "ABC" with
                // keyword "CA" gives A and C coloured and B plain. The break stops a character
                // from being wrapped twice when the keyword repeats it.
                for(int j=0;j<item.getTitle().length();j++){
                    for (int k0 =0;k0<keyWord.length();k0++){
                        if(keyWord.substring(k0,k0+1).equals(item.getTitle().substring(j,j + 1))){
                            name = name+"<font color=\"#17c3d2\">" + item.getTitle().substring(j,j + 1) + "</font>";
                            tag = true;
                            break;
                        }
                    }
                    if(!tag){
                        name = name+item.getTitle().substring(j,j+1);
                    }else{
                        tag = false;
                    }
                }
                Log.d("abcdefg","setProductData: "+name);
                tv_name.setText(Html.fromHtml(name));
                if (item.getFeeCondition()!= null){
                    tv_tag.setText(item.getFeeCondition());
                }
                if (item.getCompany() != null){
                    tv_shortname.setText(item.getCompany());
                }
                // An ACCIDENT item gets a different label prefix before the amount. LIFE, any
                // other type and a null type share the same prefix. An empty or null amount hides
                // the label.
                if (!TextUtils.isEmpty(item.getMaxAmount())){
                    tv_conent_gao.setVisibility(View.VISIBLE);
                    if ("LIFE".equals(item.getRiskType())){
                        tv_conent_gao.setText("最高保额："+item.getMaxAmount());
                    }else if ("ACCIDENT".equals(item.getRiskType())){
                        tv_conent_gao.setText("保额："+item.getMaxAmount());
                    }else{
                        tv_conent_gao.setText("最高保额："+item.getMaxAmount());
                    }
                }else{
                    tv_conent_gao.setVisibility(View.GONE);
                }
                // The Glide load is skipped while the host activity is finishing or destroyed, so
                // the row then keeps whatever image the layout sets. SOURCE keeps the original
                // downloaded data in the disk cache.
                if (!isActivityInvalid(getActivity())) {
                    Glide.with(this)
                            .load(item.getImgUrl())
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imageView);
                }
                // A null riskType sets no tag icon and leaves tv_conent untouched. MAJOR_DISEASE
                // prompts get the same character-by-character highlighting as the title. ACCIDENT,
                // MEDICAL and LIFE prompts are shown as plain text. A null prompt hides the text
                // in all four cases.
                if (item.getRiskType() != null){
                    if (item.getRiskType().equals("MAJOR_DISEASE")){
                        iv_tag.setBackgroundResource(R.drawable.icon_new_zhong);
                        if (item.getPrompt() != null){
                            String prompt = "";
                            for(int o=0;o<item.getPrompt().length();o++){
                                for (int k=0;k<keyWord.length();k++){
                                    if(keyWord.substring(k,k+1).equals(item.getPrompt().substring(o,o + 1))){
                                        prompt = prompt+"<font color=\"#17c3d2\">" + item.getPrompt().substring(o,o + 1) + "</font>";
                                        tag = true;
                                        break;
                                    }
                                }
                                if(!tag){
                                    prompt = prompt+item.getPrompt().substring(o,o+1);
                                }else{
                                    tag = false;
                                }
                            }
                            Log.d("abcdefg","setProductData: "+prompt);
                            tv_conent.setText(Html.fromHtml(prompt));
                            tv_conent.setVisibility(View.VISIBLE);
                        }else{
                            tv_conent.setText("");
                            tv_conent.setVisibility(View.GONE);
                        }
                    } else if(item.getRiskType().equals("ACCIDENT")){
                        iv_tag.setBackgroundResource(R.drawable.icon_new_yiwaixian);
                        if (item.getPrompt() != null){
                            tv_conent.setVisibility(View.VISIBLE);
                            tv_conent.setText(item.getPrompt());
                        }else{
                            tv_conent.setVisibility(View.GONE);
                            tv_conent.setText("");
                        }
                    }else if(item.getRiskType().equals("MEDICAL")){
                        iv_tag.setBackgroundResource(R.drawable.icon_new_yiliaoxian);
                        if (item.getPrompt() != null){
                            tv_conent.setVisibility(View.VISIBLE);
                            tv_conent.setText(item.getPrompt());
                        }else{
                            tv_conent.setVisibility(View.GONE);
                            tv_conent.setText("");
                        }
                    }else if (item.getRiskType().equals("LIFE")){
                        iv_tag.setBackgroundResource(R.drawable.icon_new_shou);
                        if (item.getPrompt() != null){
                            tv_conent.setVisibility(View.VISIBLE);
                            tv_conent.setText(item.getPrompt());
                        }else{
                            tv_conent.setVisibility(View.GONE);
                            tv_conent.setText("");
                        }
                    } else {
                        // An unknown type reuses the major-disease icon but sets nothing on
                        // tv_conent, which keeps its inflated state.
                        iv_tag.setBackgroundResource(R.drawable.icon_new_zhong);
                    }
                }
                // The comment block is shown only when a commenter image URL exists. Its text is
                // "user comment", and every occurrence of the user name in that string, the
                // leading one included, is coloured.
                if (item.getCommentUserImgUrl() != null){
                    rl_cotent.setVisibility(View.VISIBLE);
                    String replace = (item.getCommentUser() + " " + item.getComment()).replace(item.getCommentUser(), "<font color=\"#FF8C00\">" + item.getCommentUser() + "</font>");
                    Spanned spanned = Html.fromHtml(replace);
                    tv_jingxuan.setText(spanned);
                }else{
                    rl_cotent.setVisibility(View.GONE);
                }
                if (item.getFee() != null){
                    // The fee string gets a currency sign in front and is shown as it comes; a
                    // null fee leaves tv_money as inflated.
                    tv_money.setText("¥"+item.getFee());
                }
                // A missing riskType falls through to the last branch here, as it does for the
                // max-amount label above.
                if ("MAJOR_DISEASE".equals(item.getRiskType())){
                    ll_ping.setVisibility(View.GONE);
                    tv_num.setVisibility(View.VISIBLE);
                    // Only MAJOR_DISEASE rows can show a score. A non-numeric score string makes
                    // Double.parseDouble throw NumberFormatException during binding.
                    if (item.getScore() != null){
                        // the score ranges are checked, but no branch does anything
                        if (4.8 <= Double.parseDouble(item.getScore())) {
                        } else if (4.5 <= Double.parseDouble(item.getScore()) && Double.parseDouble(item.getScore()) <= 4.8) {
                        } else if (4 <= Double.parseDouble(item.getScore()) && Double.parseDouble(item.getScore()) <= 4.5) {
                        } else if (3.5 <= Double.parseDouble(item.getScore()) && Double.parseDouble(item.getScore()) <= 4) {
                        } else if (3 <= Double.parseDouble(item.getScore()) && Double.parseDouble(item.getScore()) <= 3.5) {
                        } else if (2.5 <= Double.parseDouble(item.getScore()) && Double.parseDouble(item.getScore()) <= 3) {
                        } else if (2 <= Double.parseDouble(item.getScore()) && Double.parseDouble(item.getScore()) <= 2.5) {
                        } else if (1.5 <= Double.parseDouble(item.getScore()) && Double.parseDouble(item.getScore()) <= 2) {
                        } else if (1 <= Double.parseDouble(item.getScore()) && Double.parseDouble(item.getScore()) <= 1.5) {
                        } else if (0.5 <= Double.parseDouble(item.getScore()) ) {
                        }else if (Double.parseDouble(item.getScore()) < 1 ) {
                        }else if (Double.parseDouble(item.getScore()) == 1) {
                        }
                        // The pattern gives two decimals and at least one integer digit, for
                        // example 4.5 becomes "4.50" and 0.333 becomes "0.33".
                        java.text.DecimalFormat df = new java.text.DecimalFormat("#0.00");
                        tv_num.setText(df.format(Double.parseDouble(item.getScore())));
                    }else{
                         ll_ping.setVisibility(View.GONE);
                        tv_num.setVisibility(View.GONE);
                    }
                }else  if ("ACCIDENT".equals(item.getRiskType())) {
                    ll_ping.setVisibility(View.GONE);
                    tv_num.setVisibility(View.GONE);
                }else  if ("MEDICAL".equals(item.getRiskType())) {
                    ll_ping.setVisibility(View.GONE);
                    tv_num.setVisibility(View.GONE);
                }else  if ("LIFE".equals(item.getRiskType())) {
                    ll_ping.setVisibility(View.GONE);
                    tv_num.setVisibility(View.GONE);
                }else{
                    ll_ping.setVisibility(View.GONE);
                    tv_num.setVisibility(View.GONE);
                }

                    // This child view is hidden for every product row.
                    view.setVisibility(View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A logged-in tap opens the item URL in BrowserActivity with the raw,
                        // unhighlighted title; otherwise the login screen opens instead.
                        if (LoginCache.getInstance().isLoggedIn()) {
                            BrowserParamEntity entity1 = new BrowserParamEntity();
                            entity1.setUrl(item.getUrl());
                            entity1.setTitle(item.getTitle());
                            BrowserActivity.start2(getActivity(), entity1);
                        } else {
                            MsgCodeLoginActivity.start8(getActivity());
                        }
                    }
                });
                productLayout.addView(itemView);
            }
        }
    }
    /**
     * Fills the Q&A section in the same steps as the product binder. A null hit list leaves the
     * section untouched. Title and content are highlighted as whole-keyword matches through
     * highlightKeyword.
     */
    private void bindQaData(final String keyWord, SearchNewListEntity searchResultEntity){
        if ( searchResultEntity.getAskBean().getHits() != null) {
            qaLayout.removeAllViews();
            if (searchResultEntity.getAskBean().getHits().size()>0) {
                qaAllLayout.setVisibility(View.VISIBLE);
            }else{
                qaAllLayout.setVisibility(View.GONE);
            }
            if(searchResultEntity.getAskBean().getHits().size()<3){
                qaMore.setVisibility(View.GONE);
            }else{
                qaMore.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < searchResultEntity.getAskBean().getHits().size(); i++) {
                final SearchNewListEntity.AskBean item = searchResultEntity.getAskBean()
                        .getHits().get(i);
                View itemView = LayoutInflater.from(context).inflate(com.velvavex.agent.R.layout.search_result_qa_list_item, null);
                TextView titleTextView = (TextView) itemView.findViewById(R.id.title_textview);
                TextView descTextView = (TextView) itemView.findViewById(R.id.desc_textview);
                titleTextView.setText(highlightKeyword(item.getTitle(), keyWord));
                descTextView.setText(highlightKeyword(item.getContent(), keyWord));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // sourceId and sourceType are parsed only when the row is tapped, so a
                        // non-numeric value throws NumberFormatException then, not during binding.
                        DuestionsAndAnswersEntity entity = new DuestionsAndAnswersEntity();
                        entity.setId(Integer.parseInt(item.getSourceId()));
                        entity.setProductName(item.getProductName());
                        entity.setType(Integer.parseInt(item.getSourceType()));
                        DuestionsAndAnswersDetailActivity.start(context, entity);
                    }
                });
                qaLayout.addView(itemView);
            }

        }
    }
    /**
     * Fills the article section. bindSearchResult does not call it, so it runs only where other
     * code calls it directly. Here visibility is set before the container is cleared, which does
     * not change the end state.
     */
    private void bindAppraisalData(final String keyWord, SearchNewListEntity searchResultEntity){
        if ( searchResultEntity.getArticleBean().getHits() != null) {
            if (searchResultEntity.getArticleBean().getHits().size()>0) {
                appraisalAllLayout.setVisibility(View.VISIBLE);
            }else{
                appraisalAllLayout.setVisibility(View.GONE);
            }
            appraisalLayout.removeAllViews();
            if(searchResultEntity.getArticleBean().getHits().size()<3){
                appraisalMore.setVisibility(View.GONE);
            }else{
                appraisalMore.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < searchResultEntity.getArticleBean().getHits().size(); i++) {
                final SearchNewListEntity.ArticleBean item = searchResultEntity.getArticleBean()
                        .getHits().get(i);
                View itemView = LayoutInflater.from(context).inflate(R.layout.search_result_appraisal_list_item, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
                TextView titleTextView = (TextView) itemView.findViewById(R.id.title_textview);
                TextView descTextView = (TextView) itemView.findViewById(R.id.desc_textview);

                // Images load through the shared ImageLoader singleton, with display options built
                // from the fragment's context.
                ImageLoader.getInstance().displayImage(item.getImgUrl(), imageView,
                        ImageUtils.initLoaderForIcons(context));
                titleTextView.setText(highlightKeyword(item.getTitle(), keyWord));
                // Both the title and the description view get the highlighted title, not separate
                // content.
                descTextView.setText(highlightKeyword(item.getTitle(), keyWord));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StudyEntity entity = new StudyEntity();
                        // A tap opens ArticleActivity with only the source id set on a
                        // StudyEntity.
                        entity.setId(item.getSourceId());
                        ArticleActivity.start(getActivity(), entity);
                    }
                });
                appraisalLayout.addView(itemView);
            }
        }
    }
    /**
     * Fills the study section, with the same clearing and visibility rules as the other binders,
     * and a null hit list skips it.
     */
    private void bindStudyData(final String keyWord, SearchNewListEntity searchResultEntity){
        if ( searchResultEntity.getStudyBean().getHits() != null) {
            studyLayout.removeAllViews();
            if (searchResultEntity.getStudyBean().getHits().size()>0) {
                studyAllLayout.setVisibility(View.VISIBLE);
            }else {
                studyAllLayout.setVisibility(View.GONE);
            }
            if(searchResultEntity.getStudyBean().getHits().size()<3){
                studyMore.setVisibility(View.GONE);
            }else{
                studyMore.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < searchResultEntity.getStudyBean().getHits().size(); i++) {
                final SearchNewListEntity.StudyBean item = searchResultEntity.getStudyBean()
                        .getHits().get(i);
                View itemView = LayoutInflater.from(context).inflate(R.layout.search_result_study_list_item, null);
                ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
                TextView titleTextView = (TextView) itemView.findViewById(R.id.title_textview);
                TextView descTextView = (TextView) itemView.findViewById(R.id.desc_textview);
                TextView speakerTextView = (TextView) itemView.findViewById(R.id.speaker_textview);
                View videoImageBtn = itemView.findViewById(R.id.video_image);
                ImageLoader.getInstance().displayImage(item.getImgUrl(), imageView,
                        ImageUtils.initLoaderForIcons(context));
                titleTextView.setText(highlightKeyword(item.getTitle(), keyWord));
                // The description shows the same highlighted title, so it is hidden when the title
                // is empty. Highlighting still runs, since highlightKeyword turns null into an
                // empty string.
                if(TextUtils.isEmpty(item.getTitle())){
                    descTextView.setVisibility(View.GONE);
                }
                descTextView.setText(highlightKeyword(item.getTitle(), keyWord));


                //主播人显示
                speakerTextView.setText("主讲人：" + item.getAuthor());
                // Source types 0 and 2 are shown as articles, without the video marker or the
                // speaker line. The type is parsed during binding, so a non-numeric value throws
                // NumberFormatException here.
                if(Integer.parseInt(item.getSourceType())==0 || Integer.parseInt(item.getSourceType())==2){
                    videoImageBtn.setVisibility(View.GONE);
                    speakerTextView.setVisibility(View.GONE);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Types 0 and 2 open ArticleActivity by id. Types 1 and 4 open the URL in
                        // BrowserActivity with downloads off and the action bar hidden. Any other
                        // type makes the tap do nothing.
                        if(Integer.parseInt(item.getSourceType())==0 || Integer.parseInt(item.getSourceType())==2){
                            StudyEntity entity = new StudyEntity();
                            entity.setId(item.getSourceId());
                            ArticleActivity.start(getActivity(), entity);
                        }else if(Integer.parseInt(item.getSourceType())==4 || Integer.parseInt(item.getSourceType())==1){
                            BrowserParamEntity entity = new BrowserParamEntity();
                            entity.setTitle(item.getTitle());
                            entity.setUrl(item.getUrl());
                            entity.setAllowDownload(false);
                            entity.setShowActionBar(false);
                            BrowserActivity.start2(getActivity(), entity);
                        }
                    }
                });

                studyLayout.addView(itemView);
            }
        }
    }

    /**
     * Call only after onCreateView; before it the cached layouts are null. The entity is passed to
     * each binder as given. The product binder skips a null entity, but the study and Q&A binders
     * read its beans right away.
     */
    public void bindSearchResult(String keyWord, SearchNewListEntity searchResultEntity) {
        bindProductData(keyWord,searchResultEntity);
        bindStudyData(keyWord,searchResultEntity);
        bindQaData(keyWord,searchResultEntity);
    }

    /**
     * Turns the tapped "more" button into a section code: articles 2, study 3, Q&A 4, products 5.
     * It checks for a listener on each tap, so setMoreListener may be called before or after the
     * view exists.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.appraisal_more:
                if(moreListener != null){
                    moreListener.onResult(2);
                }
                break;
            case R.id.study_more:
                if(moreListener != null){
                    moreListener.onResult(3);
                }
                break;
            case R.id.qa_more:
                if(moreListener != null){
                    moreListener.onResult(4);
                }
                break;
            case R.id.product_more:
                if(moreListener != null){
                    moreListener.onResult(5);
                }
                break;
        }
    }

    /**
     * Inflated without attaching to the container, as fragments must; the fragment system adds the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_result_all, container, false);
        initViews();
        return rootView;
    }

    /**
     * The empty body adds nothing to outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Replaces any earlier listener; passing null turns the "more" callbacks off.
     */
    public void setMoreListener(ResultCallback<Integer> moreListener) {
        this.moreListener = moreListener;
    }
}
