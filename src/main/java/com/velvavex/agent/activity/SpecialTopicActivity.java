/*
 * Shows a topic page: a header with banner image, title and description sits above a list of
 * articles. The banner entity from the intent supplies the theme id. When the fetched topic has
 * status 1, loadTopic hands its articles to the adapter and fills the header. Tapping an article
 * opens it in ArticleActivity, tapping the header does nothing, and the header's back image closes
 * the screen. The articles field is shared by the adapter setup, the load callback and the click
 * handler, so click positions index the last list given to the adapter.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.StudyAdapter;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SpecialTopicEntity;
import com.velvavex.agent.entity.StudyBannerEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 专题页面
 */
public class SpecialTopicActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "SpecialTopicActivity";

    private ListView listView;

    private View headerView;

    private ImageView bannerImage;
    private TextView titleText;
    private TextView contentText;

    private StudyBannerEntity banner;

    private List<StudyEntity> articles;
    private StudyAdapter adapter;

    private void loadTopic() {
        AgentApi.getSpecialTopic(banner.getThemeId(), new ResponseCallback<SimpleJsonEntity<SpecialTopicEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, String responseString) {
                Log.e(TAG, responseString, e);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<SpecialTopicEntity> response) {
                // A missing response, a missing result or any status other than 1 leaves the empty
                // list and blank header in place.
                if(response == null || response.getResult() == null || response.getStatus() != 1) return;
                SpecialTopicEntity entity = response.getResult();
                if(entity != null) {
                    // The field itself is replaced, not just the adapter's contents, so the click
                    // handler indexes the same list the adapter was given.
                    articles = entity.getArticles();
                    //填充列表
                    adapter.setItems(articles);
                    //填充header
                    SpecialTopicEntity.ThemeEntity theme = entity.getTheme();
                    String imagePath = theme.getBannerImg();
                    // A null banner URL becomes an empty string before it reaches ImageLoader.
                    if(TextUtils.isEmpty(imagePath)) imagePath = "";
                    ImageLoader.getInstance().displayImage(imagePath, bannerImage, ImageUtils.getDisplayOptions(SpecialTopicActivity.this));
                    titleText.setText(theme.getName());
                    contentText.setText(theme.getContent());
                }

            }
        });
    }

    private void initTitleBar() {
        setTitleText("专题");

        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initAdapter() {
        // Starts with an empty list, so the list view has an adapter before the topic arrives.
        articles = new ArrayList<StudyEntity>();
        adapter = new StudyAdapter(this, articles);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);

        // Inflated without a parent, because the ListView lays out its header views itself.
        headerView = LayoutInflater.from(this).inflate(R.layout.special_topic_header, null);
        bannerImage = (ImageView) headerView.findViewById(R.id.iv_banner);
        headerView.findViewById(R.id.iv_back).setOnClickListener(this);
        titleText = (TextView) headerView.findViewById(R.id.tv_title);
        contentText = (TextView) headerView.findViewById(R.id.tv_content);
        // onCreate runs initViews before initAdapter, so the header is added before setAdapter, an
        // order that older platform versions require.
        listView.addHeaderView(headerView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, which holds the banner.
                if(position == 0) return;	//点击的是图片区域，不进行任何动作
                int headerCount = listView.getHeaderViewsCount();
                // List positions include the header, so the header count is subtracted. With one
                // header, position 1 maps to articles index 0.
                StudyEntity studyEntity = articles.get(position - headerCount);
                ArticleActivity.start(SpecialTopicActivity.this, studyEntity);
            }
        });
    }

    public static void start(Context context, StudyBannerEntity entity) {
        Intent intent = new Intent(context, SpecialTopicActivity.class);
        // The entity travels as a Serializable extra and is read back in onCreate with
        // getSerializable.
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_topic);
        initTitleBar();
        Bundle bundle = getIntent().getExtras();
        // The banner must be set before loadTopic, which reads the theme id from it.
        banner = (StudyBannerEntity) bundle.getSerializable("entity");
        initViews();
        initAdapter();
        loadTopic();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
