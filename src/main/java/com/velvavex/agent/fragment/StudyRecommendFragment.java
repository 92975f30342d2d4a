/*
 * Shows one page of recommended study articles, either hot or new according to the "type"
 * argument, and moves to the next page on the change click. initViews reads the type before
 * loadArticles sends the request with pageIndex, pageSize and type. A successful response sets
 * lastPage and rebuilds the rows in contentLayout. onClick and the response callback share
 * pageIndex and lastPage, and those values decide which page the next request asks for. Hot rows
 * can show a recommend tag, and new rows can show an animated month and day badge.
 */
package com.velvavex.agent.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.UmengEvents;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 推荐阅读-片段
 */
public class StudyRecommendFragment extends BaseFragment implements View.OnClickListener{
    /**
     * These values are sent as the type parameter of getStudyArticles and also decide which badge
     * showArticles displays.
     */
    public static final int TYPE_HOT=1;//热门
    public static final int TYPE_NEW=2;//最新
    /**
     * This default is overwritten by initViews from the arguments, before any request is made.
     */
    private int type = TYPE_HOT;//1热门(默认)，2最新
    /**
     * 1-based page number of the rows shown, advanced before each "change" request. After a
     * short page (lastPage) the next request is page 1 again.
     */
    private int pageIndex=1;//第几页
    /**
     * This is false until the first successful response, so the first click always advances to
     * page 2.
     */
    private boolean lastPage;
    /**
     * The last-page test in loadArticles uses the literal 3, which matches this value.
     */
    private int pageSize=3;//每页显示个数
    private LinearLayout contentLayout;
    private View rootView;
    /**
     * sort is stored under "type" and read back in initViews, defaulting to TYPE_HOT.
     */
    public static StudyRecommendFragment newInstance(int sort){
        StudyRecommendFragment studyRecommendFragment=new StudyRecommendFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("type",sort);
        studyRecommendFragment.setArguments(bundle);
        return studyRecommendFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because StudyFragment reuses the same instance, every new view requests the current
        // pageIndex again, not page 1.
        rootView=inflater.inflate(R.layout.fragment_study_recommond_read,container,false);
        initViews();
        loadArticles();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void showArticles(List<StudyEntity> articles){
        // Old rows are removed so that each response replaces the page on screen.
        contentLayout.removeAllViews();
        for (int i=0;i<articles.size();i++){
            final StudyEntity study=articles.get(i);
            View view= LayoutInflater.from(context).inflate(R.layout.article_list_item,null);
            ImageView imageView=(ImageView)view.findViewById(R.id.image);
            TextView title=(TextView)view.findViewById(R.id.title_textview);
            TextView desc=(TextView)view.findViewById(R.id.desc_textview);
            View tag_hot_layout=view.findViewById(R.id.tag_hot_layout);
            View calendar_layout = view.findViewById(R.id.study_calendar_layout);
            TextView tag_hot_textview=(TextView)view.findViewById(R.id.recommend_hint);
            // A row shows the hot tag only when the type is hot and the recommend text is
            // non-empty. The calendar badge needs type new plus a non-empty month and day.
            // Otherwise neither is changed and both keep their layout visibility.
            if (type==TYPE_HOT&&!TextUtils.isEmpty(study.getRecommend())){//热门
                tag_hot_layout.setVisibility(View.VISIBLE);
                tag_hot_textview.setText(study.getRecommend());
            } else if (type == TYPE_NEW //最新
                    && !TextUtils.isEmpty(study.getMonth())
                    && !TextUtils.isEmpty(study.getDay())) {
                calendar_layout.setVisibility(View.VISIBLE);
                ImageView calendar_image = (ImageView) view.findViewById(R.id.study_calendar_list_image);
                TextView month = (TextView) view.findViewById(R.id.month_textview);
                TextView day = (TextView) view.findViewById(R.id.day_textview);
                month.setText(study.getMonth());
                day.setText(study.getDay());
                // The animation resource is set first, so getDrawable returns it and the cast to
                // AnimationDrawable holds. It is started only when it is not already running.
                calendar_image.setImageResource(R.drawable.study_calendar_animation);
                AnimationDrawable drawable = (AnimationDrawable) calendar_image.getDrawable();
                if (!drawable.isRunning()) {
                    drawable.start();
                }

            }
            // The big image is preferred, and the head image is used when the big image is empty.
            if (!TextUtils.isEmpty(study.getBigImg())) {
                ImageLoader.getInstance().displayImage(study.getBigImg(), imageView, ImageUtils.initLoaderForIcons(context));
            }else{
                ImageLoader.getInstance().displayImage(study.getHeadImg(), imageView, ImageUtils.initLoaderForIcons(context));
            }
            title.setText(study.getTitle());
            desc.setText(study.getShortTitle());
            // A click opens the article screen with this entity and logs its id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleActivity.start(StudyRecommendFragment.this.getActivity(),study);
                    UmengEvents.init(StudyRecommendFragment.this.getActivity());
                    UmengEvents.onEvent("click_Learn_LearnPage_ArticleRcmdList", "res_id",String.valueOf(study.getId()));
                }
            });
            contentLayout.addView(view);
        }
    }
    private void loadArticles(){
        AgentApi.getStudyArticles(pageIndex, pageSize, type, new ResponseCallback<SimpleJsonEntity<List<StudyEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<StudyEntity>> responseEntity) {
                // Only a status of 1 with a non-null list updates lastPage and the rows. A failure
                // or a bad status leaves both as they were.
                if (responseEntity!=null&&responseEntity.getList()!=null&&responseEntity.getStatus() == 1){
                    List<StudyEntity> items=responseEntity.getList();
                    // Fewer than 3 items (pageSize) marks the last page. Example: page 5 returns
                    // 2 items, so the next click asks for page 1, and a view made again before
                    // that click still shows page 5.
                    lastPage=items.size()<3;
                    showArticles(items);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }
    private void initViews(){
        // When the "type" key is missing, the hot type is used.
        type=getArguments().getInt("type",TYPE_HOT);
        contentLayout=(LinearLayout) rootView.findViewById(R.id.content_layout);
        rootView.findViewById(R.id.change_layout).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_layout:
                // Incremented before loading, so the first click asks for page 2, and the click
                // after the last page asks for page 1. Failed requests are ignored, so pageIndex
                // still advances when one fails.
                pageIndex=lastPage?1:pageIndex+1;
                loadArticles();
                MobclickAgent.onEvent(getActivity(),"click_Learn_LearnPage_ArticleRcmdNext");
                break;
        }
    }
}
