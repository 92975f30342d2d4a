/*
 * Builds the study home screen: a banner, a short class list, a course list, and a child container
 * that switches between hot and new recommendation fragments. The banner loads once when the view
 * is created, while both lists reload on every onResume. Each AgentApi callback fills views only
 * when the response has status 1 and a non-null payload; failures are ignored, except for the
 * banner, which logs them. The class-list response also stores mengMengEntity, which the detail
 * click reads later. All top-level clicks are routed through onClick by view id.
 */
package com.velvavex.agent.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleListActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.CourseListPagesActivity;
import com.velvavex.agent.activity.SearchResultForTabHomeNewActivity;
import com.velvavex.agent.entity.ArticleDaMengMengEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.FineClassEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyBannerEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.UmengEvents;
import com.velvavex.agent.view.StudyBannerScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 学习-二级主页
 */
public class StudyFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG="StudyFragment1";
    private View rootView;
    private StudyBannerScrollView bannerScrollView;
    private LinearLayout contentLayout;
    private LinearLayout damengmengContentLayout;
    private LinearLayout courseContentLayout;
    /**
     * Created once per view creation in initFragments and reused by every switchFragment call.
     */
    private StudyRecommendFragment hotFragment;//热门
    private StudyRecommendFragment newFragment;//最新
    private TextView hotTextView, newTextView;
    /**
     * Stays null until the first successful class-list load, so the detail click does nothing
     * before then.
     */
    private ArticleDaMengMengEntity.MengMengEntity mengMengEntity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews must run before loadBanner, because the banner callback uses bannerScrollView.
        // initFragments must run before switchFragment, which replaces the container with one of
        // those instances.
        rootView=inflater.inflate(R.layout.fragment_study,container,false);
        initViews();
        initFragments();
        loadBanner();
        // Only the fragment is swapped here and selectTab is not called, so the look of the tab on
        // first display comes from the layout.
        switchFragment(1);//初始化-加载第2项:最新
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are requested again every time the fragment resumes, for example after coming
        // back from a browser page. The show methods clear their layout first, so repeated loads
        // replace the rows rather than adding to them.
        loadDamengmeng();
        loadCourses();
    }

    private void showDamengmeng(List<ArticleDaMengMengEntity.ClassListEntity> classList){
        // Earlier rows are removed first so that each response shows only its own entries.
        damengmengContentLayout.removeAllViews();
        for (int i=0;i<classList.size();i++){
            final ArticleDaMengMengEntity.ClassListEntity classEntity=classList.get(i);
            View view= LayoutInflater.from(context).inflate(R.layout.damengmeng_list_item,null);
            ImageView imageView=(ImageView)view.findViewById(R.id.image);
            TextView titleTextView=(TextView)view.findViewById(R.id.title_textview);
            ImageLoader.getInstance().displayImage(classEntity.getHeadImg(), imageView, ImageUtils.initLoaderForIcons(context));
            titleTextView.setText(classEntity.getTitle());
            // A click opens the entry's URL in the browser with no action bar and downloads turned
            // off. It then logs an analytics event with the id and the title, using an empty
            // string when the title is null.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserParamEntity browserParamEntity=new BrowserParamEntity();
                    browserParamEntity.setUrl(classEntity.getUrl());
                    browserParamEntity.setShowActionBar(false);
                    browserParamEntity.setAllowDownload(false);
                    BrowserActivity.start2(getActivity(),browserParamEntity);
                    UmengEvents.init(StudyFragment.this.getActivity());
                    UmengEvents.onEventWithTwoParams("click_Learn_LearnPage_MengLesson","res_id",String.valueOf(classEntity.getId()),"res_name",classEntity.getTitle()==null?"":classEntity.getTitle());
                }
            });
            damengmengContentLayout.addView(view);
        }
    }
    private void showCourses(List<FineClassEntity> courses){
        courseContentLayout.removeAllViews();
        for (int i=0;i<courses.size();i++){
            final FineClassEntity course =courses.get(i);
            View view= LayoutInflater.from(context).inflate(R.layout.course_list_item,null);
            ImageView imageView=(ImageView)view.findViewById(R.id.image);
            TextView sumTextView=(TextView)view.findViewById(R.id.section_textview);
            TextView titleTextView=(TextView)view.findViewById(R.id.title_textview);
            TextView descriptionTextView=(TextView)view.findViewById(R.id.desc_textview);
            TextView speakerTextView=(TextView)view.findViewById(R.id.speaker_textview);
            titleTextView.setText(course.getName());
            descriptionTextView.setText(course.getIntroduce());
            // The labels are built by string concatenation; for example, a class count of 12
            // produces "共12节".
            speakerTextView.setText("主讲人："+course.getAuthor());
            sumTextView.setText("共"+course.getClassCount()+"节");
            ImageLoader.getInstance().displayImage(course.getImgUrl(), imageView, ImageUtils.initLoaderForIcons(context));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserParamEntity browserParamEntity=new BrowserParamEntity();
                    // A null course URL is passed to the browser as an empty string.
                    browserParamEntity.setUrl(course.getUrl()==null?"":course.getUrl());
                    browserParamEntity.setAllowDownload(false);
                    browserParamEntity.setShowActionBar(false);
                    BrowserActivity.start2(getActivity(), browserParamEntity);
                    UmengEvents.init(StudyFragment.this.getActivity());
                    UmengEvents.onEventWithTwoParams("click_Learn_LearnPage_ClassRcmdList", "res_id", String.valueOf(course.getId()), "res_name", course.getName() != null ? course.getName() : "");
                }
            });
            courseContentLayout.addView(view);
        }
    }
    private void loadDamengmeng(){
        // The callback checks the status and the payload before touching any views, so a failed or
        // empty response leaves the old rows in place.
        AgentApi.getArticleDaMengMeng(1, 3, new ResponseCallback<SimpleJsonEntity<ArticleDaMengMengEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ArticleDaMengMengEntity> responseEntity) {
                if (responseEntity!=null&&responseEntity.getResult()!=null&&responseEntity.getStatus() == 1){
                    if (responseEntity.getResult()!=null&&responseEntity.getResult().getClassList()!=null){
                        showDamengmeng(responseEntity.getResult().getClassList());
                    }
                    if (responseEntity.getResult() != null) {
                        // This is overwritten on every successful response, so it can become null
                        // again if a later result carries no entry.
                        mengMengEntity = responseEntity.getResult().getMengmeng();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }
    private void loadCourses(){
        AgentApi.getFineClasses(new ResponseCallback<SimpleJsonEntity<List<FineClassEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<FineClassEntity>> responseEntity) {
                // On success the course rows are rebuilt; on failure the current rows are left
                // unchanged.
                if (responseEntity!=null&&responseEntity.getList()!=null&&responseEntity.getStatus() == 1){
                    showCourses(responseEntity.getList());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }
    private void loadBanner(){
        AgentApi.getStudyBanners("2x", new ResponseCallback<SimpleJsonEntity<List<StudyBannerEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<StudyBannerEntity>> responseEntity) {
                if (responseEntity!=null&&responseEntity.getList()!=null&&responseEntity.getStatus() == 1){
                    // The banner is only set after a successful response, so the banner view keeps
                    // its initial state when the request fails.
                    bannerScrollView.setBanners(responseEntity.getList());
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                // The banner is the only load whose failure is logged; the other two failure
                // callbacks are empty.
                Log.e(TAG,errorResponse,throwable);
            }
        });
    }
    private void initFragments(){
        hotFragment=StudyRecommendFragment.newInstance(StudyRecommendFragment.TYPE_HOT);
        newFragment=StudyRecommendFragment.newInstance(StudyRecommendFragment.TYPE_NEW);
    }
    private void initViews(){
        bannerScrollView=(StudyBannerScrollView) rootView.findViewById(R.id.studybannerscrollview);
        rootView.findViewById(R.id.more_article).setOnClickListener(this);
        rootView.findViewById(R.id.more_course).setOnClickListener(this);
        contentLayout=(LinearLayout) rootView.findViewById(R.id.content_layout);
        damengmengContentLayout=(LinearLayout )rootView.findViewById(R.id.damengmeng_content_layout);
        courseContentLayout=(LinearLayout )rootView.findViewById(R.id.course_content_layout);
        rootView.findViewById(R.id.search_layout).setOnClickListener(this);
        rootView.findViewById(R.id.damengmeng_dateil).setOnClickListener(this);

        //热门、最新
        hotTextView=(TextView)rootView.findViewById(R.id.hot_textview);
        hotTextView.setOnClickListener(this);
        newTextView=(TextView)rootView.findViewById(R.id.new_textview);
        newTextView.setOnClickListener(this);
    }


    private void selectTab(TextView selectedTab){
        Resources resources=getActivity().getResources();
        // Both tabs are first reset to the unselected colours and then the chosen one is restyled.
        // This keeps exactly one tab highlighted whatever the previous state was.
        hotTextView.setTextColor(resources.getColor(R.color.ui_lib_common_gray2));
        hotTextView.setBackgroundResource(R.color.ui_lib_common_white);
        newTextView.setTextColor(resources.getColor(R.color.ui_lib_common_gray2));
        newTextView.setBackgroundResource(R.color.ui_lib_common_white);
        selectedTab.setTextColor(resources.getColor(R.color.ui_lib_common_black));
        selectedTab.setBackgroundResource(R.drawable.study_bg_selected);
    }
    /**
     * 根据索引加载相应的fragment
     *
     * @param position 0热门，其他最新
     */
    private void switchFragment(int position) {
        // The child fragment manager is used so the hot and new fragments belong to this
        // fragment's lifecycle. replace removes whatever currently sits in fragment_container.
        FragmentTransaction fragmentTransaction=getChildFragmentManager().beginTransaction();
        if (position==0){
            fragmentTransaction.replace(R.id.fragment_container, hotFragment, null);
        }
        else{
            fragmentTransaction.replace(R.id.fragment_container, newFragment, null);
        }
        // commit throws IllegalStateException once the host has saved its state. The fallback uses
        // commitAllowingStateLoss, accepting that the swap may be lost if the state is later
        // restored.
        try{
            fragmentTransaction.commit();
        }
        catch (IllegalStateException exception){
            // The failed commit already marked fragmentTransaction as committed, so a new one is
            // made here.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, position==0?hotFragment:newFragment, null)
                    .commitAllowingStateLoss();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.more_article://更多
                ArticleListActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(),"click_Learn_LearnPage_ArticleRcmdMore");
                break;
            case R.id.more_course:
                CourseListPagesActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(),"click_Learn_LearnPage_ClassRcmdMore");
                break;
            case R.id.search_layout://搜索
                SearchResultForTabHomeNewActivity.start(getActivity());
                MobclickAgent.onEvent(getActivity(),"click_Learn_LearnPage_Search");
                break;
            case R.id.damengmeng_dateil://大萌萌-详细
                // The detail page opens only after loadDamengmeng has stored an entity; until then
                // the click is silently ignored.
                if (mengMengEntity!=null){
                    BrowserParamEntity browserParamEntity=new BrowserParamEntity();
                    browserParamEntity.setUrl(mengMengEntity.getUrl());
                    browserParamEntity.setShareUrl(mengMengEntity.getUrl());
                    browserParamEntity.setShareImgUrl(mengMengEntity.getUrl());
                    browserParamEntity.setShowActionBar(false);
                    browserParamEntity.setAllowDownload(false);
                    BrowserActivity.start2(getActivity(),browserParamEntity);
                    MobclickAgent.onEvent(getActivity(),"click_Learn_LearnPage_MengClass");
                }
                break;
            case R.id.hot_textview:
                // Each tab click restyles the tabs, swaps the child fragment and logs the tab name
                // as the event remark. The index passed to switchFragment must agree with the tab:
                // 0 for hot, 1 for new.
                selectTab(hotTextView);
                switchFragment(0);
                UmengEvents.init(getActivity());
                UmengEvents.onEvent("click_Learn_LearnPage_ArticleRcmdType","remark","热门");
                break;
            case R.id.new_textview:
                selectTab(newTextView);
                switchFragment(1);
                UmengEvents.init(getActivity());
                UmengEvents.onEvent("click_Learn_LearnPage_ArticleRcmdType","remark","最新");
                break;

        }
    }
}
