/*
 * Shows a paging banner carousel of StudyBannerEntity items that moves forward every 3 seconds and
 * opens an in-app browser when a banner is tapped. setBanners stores the list, rebuilds the
 * indicator dots and then builds the pages. With two or more banners, showBanners adds a copy of
 * the last banner before the first and a copy of the first after the last, so the pager can scroll
 * past either end; PageChangeListener maps those extra pages back to the real ones and jumps there
 * without animation. autoScrollRunnable and scheduleAutoScroll share currentPosition, autoScroll
 * and the handler. Attaching to a window starts the timer, detaching removes it, and touching the
 * pager pauses it.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.StudyBannerEntity;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.UmengEvents;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class StudyBannerScrollView extends LinearLayout {
	/**
	 * Carries both the auto-scroll ticks and the delayed jumps from the extra end pages back to
	 * the real pages.
	 */
	private final Handler handler = new Handler();
	
	private ImageView defaultImageView;
	private LoadDataView loadingView;
	private ChildViewPager viewPager;
	/**
	 * Pager index including the two extra end pages, so with n > 1 banners it runs 0..n+1 and the
	 * real banners sit at 1..n.
	 */
	private int currentPosition;
	/**
	 * Replaced as a whole by setBanners; its size decides the page count, the dot count and
	 * whether the timer is scheduled.
	 */
	private List<StudyBannerEntity> banners = new ArrayList<StudyBannerEntity>();
	/**
	 * Dot i stands for banners.get(i), which is pager page i+1 when looping.
	 */
	private List<ImageView> dots = new ArrayList<ImageView>();
	private ViewGroup dotContainer;
	
	public StudyBannerScrollView (Context context) {
		super(context);
		initView();
	}
	
	public StudyBannerScrollView (Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();		
	}
	
	@Override
	protected void onFinishInflate () {
		super.onFinishInflate();
	}
	
	@Override
	protected void onAttachedToWindow () {
		super.onAttachedToWindow();
		// Does nothing while fewer than two banners are set, so a view attached before setBanners
		// has no timer until showBanners schedules one.
		scheduleAutoScroll();
	}
	
	@Override
	protected void onDetachedFromWindow () {
		// The runnable reschedules itself on every run, so its pending tick must be removed here
		// or it keeps firing after the view leaves the window.
		handler.removeCallbacks(autoScrollRunnable);
		super.onDetachedFromWindow();
	}
	
	public void setBanners(List<StudyBannerEntity> banners) {
		this.banners = banners;
		// Dots are built before the pages, so the page listener installed by showBanners already
		// finds one dot per banner.
		updateDots();
		showBanners();
	}
	
	/**
	 * Public and called by both constructors; the loading indicator keeps spinning until
	 * showBanners stops it.
	 */
	public void initView () {
		LayoutInflater.from(getContext()).inflate(R.layout.scroll_photo_view, this);
		
		loadingView = (LoadDataView)findViewById(R.id.loading);
		loadingView.startLoading();
		defaultImageView = (ImageView)findViewById(R.id.iv_bg_defalut);
		viewPager = (ChildViewPager)findViewById(R.id.adv_pager);
		// Gap between pages, in pixels.
		viewPager.setPageMargin(12);
		viewPager.setParentPager(viewPager);
		dotContainer = (ViewGroup)findViewById(R.id.viewGroup);
	}
	
	/**
	 * Builds one page: the cover is loaded with a placeholder for loading, empty URL and failure,
	 * cached in memory, decoded as RGB_565 and drawn with rounded corners of radius 2. On click
	 * the analytics event with the banner id is always sent; only a non-null params string opens
	 * the browser.
	 */
	private View createBannerView(final StudyBannerEntity banner) {
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.study_banner_view, null);
		final ImageView imageView = (ImageView)layout.findViewById(R.id.iv_image);
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icons_padding_home)
				.showImageForEmptyUri(R.drawable.icons_padding_home)
				.showImageOnFail(R.drawable.icons_padding_home)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer(2))
					.build();
		
		ImageLoader.getInstance().displayImage(banner.getCoverUrl(), imageView, options);
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				UmengEvents.init(getContext());
				UmengEvents.onEvent("click_Learn_LearnPage_Banner", "res_id", String.valueOf(banner.getId()));
				String params = banner.getParams();
				if (params != null) {
					BrowserParamEntity entity = new BrowserParamEntity();
					// "u###T" gives the URL "u" and the title "T"; without the separator the whole
					// string becomes the URL and the title stays unset.
					String [] items = params.split("###");
					if (items.length > 0) {
						entity.setUrl(items[0]);
					}
					if (items.length > 1) {
						entity.setTitle(items[1]);
					}
					entity.setAllowDownload(false);
					BrowserActivity.start2(StudyBannerScrollView.this.getContext(), entity);
				}
			}
		});
		return layout;
	}
	
	/**
	 *  安排 viewpager 滚动
	 */
	private Runnable autoScrollRunnable = new Runnable() {
		@Override
		public void run () {
			// Example with 3 banners: currentPosition 3 becomes 4, the copy of the first banner;
			// the page listener then maps 4 to 1 and jumps there. While a finger is down the tick
			// skips advancing but still reschedules itself.
			if (autoScroll) {
				currentPosition = (currentPosition+1)%(banners.size()+2);
				viewPager.setCurrentItem(currentPosition);
			}
			scheduleAutoScroll();
		}
	};
	
	/**
	 * Cleared by touch down or move on the pager and set again by any other touch action.
	 */
	private boolean autoScroll = true;
	
	private void scheduleAutoScroll() {
		// Removing first keeps at most one pending tick, so repeated calls (on attach, after
		// showBanners, on each touch release) restart the 3000 ms delay instead of stacking ticks.
		if (banners.size() > 1) {
			handler.removeCallbacks(autoScrollRunnable);
			handler.postDelayed(autoScrollRunnable, 3000);
		}
	}
	
	/**
	 * The loading indicator is stopped in every case. An empty list shows the default image. One
	 * banner gives a single page with no extra pages and no timer. Two or more banners give n+2
	 * pages.
	 */
	private void showBanners () {
		int size = banners.size();
		loadingView.stopLoading();
		if (size > 0) {
			defaultImageView.setVisibility(View.GONE);
			List<View> viewList = new ArrayList<View>();
			if (size == 1) {
				// 当只有一张图片的时候
				viewList.add(createBannerView(banners.get(0)));
			} else {
				// Example: [A, B, C] gives pages [C, A, B, C, A]; i 0 takes the last banner, i n+1
				// the first, and each other i takes banners.get(i-1).
				for(int i = 0; i < size + 2 ;i++){
					StudyBannerEntity banner = null;
					// 实现无限滚动
					if (i == 0) {
						banner = banners.get(banners.size() - 1);
					} else if (i == size + 1) {
						banner = banners.get(0);
					} else {
						banner = banners.get(i - 1);
					}
					viewList.add(createBannerView(banner));
				}
			}
			    
			viewPager.setAdapter(new BannerPagerAdapter(viewList));
			viewPager.setOnPageChangeListener(new PageChangeListener());
			// Returns false so the pager still handles the swipe. Down and move pause auto-scroll;
			// up, cancel and any other action resume it and restart the 3-second delay.
			viewPager.setOnTouchListener(new  View.OnTouchListener () {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
						autoScroll = false;
						break;
					default :
						autoScroll = true;
						scheduleAutoScroll();
						break;
					}
					return false;
				}
			});
			// Page 1 is the first real banner; with a single page the ViewPager clamps this to
			// page 0.
			viewPager.setCurrentItem(1);
			scheduleAutoScroll();
		} else {
			defaultImageView.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateDots() {
		// With fewer than two banners the dot row is only hidden; otherwise it is rebuilt with one
		// dot per banner, the first one selected and each with a 5-pixel left margin.
		if (banners.size() >= 2) {
			dotContainer.setVisibility(View.VISIBLE);
			dots.clear();
			dotContainer.removeAllViews();
			for (int i=0; i<banners.size(); i++) {
				ImageView dot = new ImageView(getContext());
				DisplayUtil.dp2px(getContext(), 8.0F);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT, 
										LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 5;
				dot.setLayoutParams(params);
				dots.add(dot);
				
				if (i == 0) dot.setBackgroundResource(R.drawable.dot_icon_sel);
				else dot.setBackgroundResource(R.drawable.dot_icon_nor);
				dotContainer.addView(dot);
			}
		} else {
			dotContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Serves prebuilt views by position. instantiateItem adds the view and returns the view itself
	 * as the page key, isViewFromObject compares keys by identity, and destroyItem removes the
	 * view again. Each view is created once, so a page keeps its loaded image when it is shown
	 * again.
	 */
	private final class BannerPagerAdapter extends PagerAdapter{
		private List<View> views = null;

		public BannerPagerAdapter(List<View> views){
			this.views = views;
		}

		@Override
		public void destroyItem (View container, int position, Object object) {
			((ViewPager)container).removeView(views.get(position));
		}

		@Override
		public int getCount () {
			return views.size();
		}

		@Override
		public Object instantiateItem (View container, int position) {
			((ViewPager)container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject (View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void finishUpdate (View consume) {}

		@Override
		public void restoreState (Parcelable parcelable, ClassLoader classloader) {}

		@Override
		public Parcelable saveState () {
			return null;
		}

		@Override
		public void startUpdate (View arg0) {}
	}
	
	/**
	 * 循环播放
	 */
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(final int position) {
			// Maps the pager position to the real page y in 1..n: position 0 gives n, position n+1
			// gives 1, and any other position stays as it is. With n = 3, page 0 selects dot 2
			// (y-1), which stands for the last banner.
			if (banners.size() > 1) {
				
				int y = 0;
				if (position == 0) {
					y = banners.size();
				} else if (position == banners.size()+1) {
					y = 1;
				} else {
					y = position;
				}
				
				for (int i = 0; i<banners.size(); i++) {
					if (y-1 == i) {
						((ImageView)dots.get(i)).setBackgroundResource(R.drawable.dot_icon_sel);
					} else {
						((ImageView)dots.get(i)).setBackgroundResource(R.drawable.dot_icon_nor);
					}
				}
				
				currentPosition = y;
				// When an extra end page was selected, the pager jumps without animation to the
				// real page that shows the same banner after 300 ms, which leaves time for the
				// scroll animation to finish.
				if (position != y) {
					handler.postDelayed(new Runnable () {
						@Override
						public void run() {
							viewPager.setCurrentItem(currentPosition, false);
						}
					}, 300);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {}
	}
}
