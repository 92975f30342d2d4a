/*
 * Lists recommended reading items, filtered by class tags, with a floating advisor button.
 * onCreate binds the views and the adapter, then sends three independent requests: the channel
 * info, which decides whether the advisor button shows; the tag list, rendered as a row of
 * selectable text views; and the recommendations for channel "0". Tapping a tag sets channelId and
 * reloads the list, which the adapter redraws from the shared recommends list. Tapping an item
 * opens an article or a browser page depending on its type. Touch scrolling slides the advisor
 * button mostly off screen, and it slides back when scrolling stops.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.DiscoveryRecommendAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.DiscoveryTodayRecommendEntity;
import com.velvavex.agent.entity.GetChannelEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.entity.WoNiuRecommondReadClassTagEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class WoNiuRecommondReadActivity extends BaseFragmentActivity{
	
	private LinearLayout tagLayout;
	private XListView listView;
	
	private List<WoNiuRecommondReadClassTagEntity> tags;
	private List<DiscoveryTodayRecommendEntity> recommends;
	private DiscoveryRecommendAdapter adapter;
	
	/**
	 * pageIndex stays 1 in this file, so every load asks for the first page of up to 1000 items.
	 */
	private int pageIndex = 1;
	private int pageSize = 1000;
	
	/**
	 * Replaced by the tapped tag's id before the list is reloaded.
	 */
	private String channelId = "0";//渠道id 默认是 0 全部
	
	private ImageView guwenImage;
	private Timer refreshTimer;
	private long spareLong;
	private float spareFloat;
	private boolean guwenVisible = true;
	/**
	 * Pixel distance for the advisor button's slide, computed once after its first layout.
	 */
	private int guwenShowOffset;
	
	/**
	 * Holds one text view per rendered tag, so a tap can reset every tag to the unselected style.
	 */
	private List<TextView> tagViews = new ArrayList<TextView>();
	
	public static void start(Context context) {
		Intent intent = new Intent(context, WoNiuRecommondReadActivity.class);
    	context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_woniu_recommond_read);
		
		// Order matters: initViews binds listView, which initAdapter needs, and the adapter and
		// list must exist before any load callback arrives.
		initTitleBar();
		initViews();
		/**
		 * 请求渠道参数,作为判断是否需要显示顾问加人按钮的依据
		 */
		loadChannel();
		initAdapter();
		loadTags();
		loadRecommends(false);
	}
	
	private void loadTags() {
		AgentApi.getClassTagList(new ResponseCallback<SimpleJsonEntity<List<WoNiuRecommondReadClassTagEntity>>>() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					SimpleJsonEntity<List<WoNiuRecommondReadClassTagEntity>> response) {
				// A failed request or a non-1 status leaves the tag row unchanged, with no
				// message.
				if (null != response && null != response.getList() && response.getStatus() == 1) {
					tags = response.getList();
					renderTags();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
				
			}
		});
	}
	
	private void renderTags() {
		
		// Old views and references are cleared first, so rendering again does not duplicate tags.
		tagLayout.removeAllViews();
		
		tagViews.clear();
		
		if(null == tags)
			return;
		
		for (int i = 0; i < tags.size(); i++) {
			
			final WoNiuRecommondReadClassTagEntity tag = tags.get(i);
			
			View v = LayoutInflater.from(WoNiuRecommondReadActivity.this).inflate(R.layout.woniu_recommond_read_class_tag_layout,null);
			
			final TextView tagTextView = (TextView) v.findViewById(R.id.tag_textview);
			
			tagTextView.setText(tag.getTagName());
			
			// Only the first tag starts in the selected style; the others keep the style from the
			// tag layout.
			if (i == 0) {
				
				tagTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
				
				tagTextView.setBackgroundResource(R.drawable.bg_cyan_r15_shape);
			}
			
			tagTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Resets every tag to gray and then highlights the tapped one, so exactly one
					// tag looks selected.
					for (int i = 0; i < tagViews.size(); i++) {
						TextView tv = tagViews.get(i);
						tv.setTextColor(getResources().getColor(R.color.ff999999));
						tv.setBackgroundResource(R.drawable.bg_gray_r15_shape);
					}
					tagTextView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
					tagTextView.setBackgroundResource(R.drawable.bg_cyan_r15_shape);
					
					channelId = String.valueOf(tag.getId());//设置渠道参数
					// Passing false replaces the list instead of appending to it.
					loadRecommends(false);
				}
			});
			
			tagViews.add(tagTextView);
			
			tagLayout.addView(v);
		}
	}
	
	private void loadRecommends(final boolean isNextPage) {
		AgentApi.getTodayRecommends(pageIndex, pageSize, channelId, new ResponseCallback<SimpleJsonEntity<List<DiscoveryTodayRecommendEntity>>>() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					SimpleJsonEntity<List<DiscoveryTodayRecommendEntity>> response) {
				if (null != response && null != response.getList() && response.getStatus() == 1) {
					// A response with fewer than 10 items turns pull-to-load off.
					if (response.getList().size() < 10) {
						listView.setPullLoadEnable(false);
					}
					// With isNextPage the items are appended to the current list; otherwise the
					// response list replaces it. Either way, the adapter is handed the current
					// reference. Every call in this file passes false.
					if(isNextPage){
						recommends.addAll(response.getList());
					}else{
						recommends = response.getList();
					}
					adapter.updateData(recommends);
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
				
			}
		});
	}
	
	/**
	 * 初始化titleBar
	 */
	private void initTitleBar() {
	    setTitleText("蜗牛荐读");
	
	    setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            onBackPressed();
	        }
	    });
	}
	
	private void initAdapter(){
		recommends = new ArrayList<>();
		adapter = new DiscoveryRecommendAdapter(WoNiuRecommondReadActivity.this,recommends);
		listView.setAdapter(adapter);
	}
	
	private void initViews() {
		
		tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
		
		listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // List positions include header views. With one header, pos 0 is the header and is
                // ignored, while pos 3 maps to recommends index 2.
                int headCount = listView.getHeaderViewsCount();
                int position = 0;
                if (headCount > 0) {
                    if (pos + 1 <= headCount) {
                        return;
                    } else {
                        position = pos - headCount;
                    }
                } else {
                    position = pos;
                }
                // Positions outside the data, such as a footer row, are ignored.
                if (position >= 0 && position < recommends.size()) {
                    
                	DiscoveryTodayRecommendEntity recommendEntity = recommends.get(position);
                	
                	//type 类型(0:表示文章,这个时候获取文章的id字段就可以了 1:url 这个时候获取URL字段就可以了)
                	if (recommendEntity.getType() == 0) {
                		StudyEntity studyEntity = new StudyEntity();
                		studyEntity.setArticleId(recommendEntity.getId());
                		ArticleActivity.start(WoNiuRecommondReadActivity.this, studyEntity);
					}
                	else if (recommendEntity.getType() == 1) {
                		BrowserParamEntity paramEntity = new BrowserParamEntity();
                        paramEntity.setUrl(recommendEntity.getUrl());
                        // URL items open in a browser without an action bar and with fast close
                        // enabled.
                        paramEntity.setShowActionBar(false);
                        paramEntity.setOpenFastClose(true);
                        BrowserActivity.start2(WoNiuRecommondReadActivity.this, paramEntity);
					}
                }
            }
        });
		
		guwenImage = (ImageView) findViewById(R.id.img_woniurecommondread_guwen);
		guwenImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				BrowserParamEntity entity = new BrowserParamEntity();
				entity.setUrl(AppConstants.ADD_ADVISOR_URL);
				entity.setTitle("添加顾问");
				entity.setOpenFastClose(true);
				BrowserActivity.start2(WoNiuRecommondReadActivity.this, entity);
			}
		});
		// The button's width and right edge are only known after layout. The listener removes
		// itself after its first call, so the offset is computed once.
		guwenImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				
				int[] screenSize = getScreenSize(WoNiuRecommondReadActivity.this);
				int right = guwenImage.getRight();
				int width = guwenImage.getWidth();
				// Example: screen width 1080, right edge 1040, width 160 gives 40 + 120 = 160.
				// Shifting the button right by 160 leaves 40 px, a quarter of its width, on
				// screen.
				guwenShowOffset = screenSize[0]-right+width*3/4;
				
				guwenImage.getViewTreeObserver().removeOnGlobalLayoutListener(this); //移除此监听器
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				// Touch scrolling hides the button and stopping shows it. A fling changes nothing,
				// so the button stays hidden until scrolling stops.
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // 当用户由于之前划动屏幕并抬起手指，视图还在进行滚动的状态。
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 视图已经停止滚动
					showGuwen(guwenShowOffset);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // 视图正在滚动
					hideGuwen(guwenShowOffset);
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	/**
	 * 显示顾问加人
	 */
	private void showGuwen(int offset){
		guwenVisible = true;
		
		// Slides from the hidden offset back to its place while fading from half to full opacity;
		// fill-after keeps the final frame. The view's real layout position never changes.
		TranslateAnimation anim1 = new TranslateAnimation(offset, 0, 0, 0);
		anim1.setDuration(300);
		AlphaAnimation anim2 = new AlphaAnimation(0.5f, 1f);
		anim2.setDuration(300);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillAfter(true);
		animationSet.addAnimation(anim1);
		animationSet.addAnimation(anim2);
		guwenImage.startAnimation(animationSet);
	}
	
	/**
	 * 隐藏顾问加人
	 */
	private void hideGuwen(int offset){
		guwenVisible = false;
		
		// Slides right by the offset and fades to half opacity, and fill-after holds it there
		// until showGuwen runs.
		TranslateAnimation anim1 = new TranslateAnimation(0, offset, 0, 0);
		anim1.setDuration(300);
		AlphaAnimation anim2 = new AlphaAnimation(1f, 0.5f);
		anim2.setDuration(300);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillAfter(true);
		animationSet.addAnimation(anim1);
		animationSet.addAnimation(anim2);
		guwenImage.startAnimation(animationSet);
	}
	
	private void loadChannel() {
		AgentApi.getChannelAttachInfo(new ResponseCallback<GetChannelEntity>() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, GetChannelEntity response) {
				// On status 1, the channel is saved to preferences, and the advisor button shows
				// only when the channel is empty.
				if (response.getStatus() == 1) {
					
					AppPreferences.getInstance().setChannel(response.getChannel());
					
					if (response.getChannel().isEmpty()) {//没有渠道才显示顾问加人按钮
						guwenImage.setVisibility(View.VISIBLE);
					} else {
						guwenImage.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
			}
		});
	}
	
	/**
	 * 获取屏幕宽度、高度
	 */
	private int[] getScreenSize(Context context){
		// The context must be an Activity for the cast on the next line.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int[] wh = new int[]{metrics.widthPixels,metrics.heightPixels};//页面宽度、高度
		return wh;
	}
	
	/**
	 * 显示顾问加人的定时任务
	 */
	class GuwenHintTask extends TimerTask{
		
		@Override
		public void run() {
			// TimerTask.run executes on the timer's background thread, so showGuwen is posted to
			// the UI thread.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					showGuwen(guwenShowOffset);
				}
			});
		}
	}
}
