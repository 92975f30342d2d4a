/*
 * ListView with pull-to-refresh at the top and pull-to-load-more at the bottom. onTouchEvent turns
 * finger movement into header height or footer bottom margin, divided by DRAG_RATIO. On release it
 * decides whether to start a refresh or a load and calls resetHeader or resetFooter, which start a
 * Scroller animation that computeScroll applies frame by frame to the part named by scrollTarget.
 * The refreshing and loadingMore flags stay set until callers end them through stopRefresh and
 * finishLoadMore. The list registers itself as its own scroll listener and forwards events to the
 * listener given to setOnScrollListener.
 */
package com.velvavex.agent.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.velvavex.agent.R;

public class XListViewZ extends ListView implements AbsListView.OnScrollListener {



	/**
	 * Duration in milliseconds of the header and footer settle animations.
	 */
	private static final int SCROLL_DURATION = 400;
	/**
	 * Footer bottom margin in pixels that must be exceeded to show state 1 while dragging or to
	 * start a load on release.
	 */
	private static final int FOOTER_TRIGGER_HEIGHT = 50;
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	/**
	 * Finger travel is divided by this before it moves the header or footer: a 90 px drag grows
	 * the header by 50 px.
	 */
	private static final float DRAG_RATIO = 1.8f;
	/**
	 * -1 means no position is tracked; the next touch event seeds it, so that event's move delta
	 * is 0.
	 */
	private float lastY = -1;
	private Scroller scroller;
	/**
	 * Height of the header content, measured at the first global layout; until then it is 0, so
	 * any visible header counts as past the threshold.
	 */
	private int headerHeight;
	private XListViewFooter footer;
	/**
	 * Row count from the last onScroll, used to tell when the last row is visible.
	 */
	private int totalItemCount;
	/**
	 * 0 makes computeScroll drive the header's visible height, 1 drives the footer's bottom
	 * margin.
	 */
	private int scrollTarget;
	private GestureDetector gestureDetector;

	private XListViewHeader header;
	private RelativeLayout headerContent;

	private TextView headerTime;

	private boolean headerLocked = false;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled;
	private boolean refreshing = false;
	private boolean loadingMore;
	private boolean footerAdded = false; // 是否添加过FooterView
	protected boolean alwaysIntercept = false;// 是否跳过 gestureDetector 的纵向判断直接拦截

	private OnScrollListener scrollListener;

	private DragListener dragListener;
	private RefreshListener refreshListener;
	private TouchListener touchListener;
	
	 /**
	  * Adds offset to the header's visible height and, unless refresh is disabled or already
	  * running, marks the header ready once that height passes headerHeight; setSelection(0) keeps
	  * the list pinned to its first row while the header grows.
	  */
	 private void moveHeader(float offset){
		XListViewHeader headerView = this.header;
		headerView.setVisibleHeight((int) offset + headerView.getVisibleHeight());
		if (this.pullRefreshEnabled && !this.refreshing)
		{
			if (this.header.getVisibleHeight() > this.headerHeight ) {
				header.setState(STATE_READY);
			}else{
				header.setState(STATE_NORMAL);
			}
		}
		setSelection(0);
	}

	public XListViewZ(Context context) {
		super(context);
		this.gestureDetector = new GestureDetector(new VerticalScrollDetector());
		init(context);
		setVerticalScrollBarEnabled(false);
		setCacheColorHint(Color.parseColor("#00000000"));

		setFastScrollEnabled(false);
	}

	public XListViewZ(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init(paramContext);

		this.gestureDetector = new GestureDetector(new VerticalScrollDetector());
		setCacheColorHint(Color.parseColor("#00000000"));
		setVerticalScrollBarEnabled(false);

		setFastScrollEnabled(false);
	}

	public XListViewZ(Context paramContext, AttributeSet paramAttributeSet,
			int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		init(paramContext);
		this.gestureDetector = new GestureDetector(new VerticalScrollDetector());
		setCacheColorHint(Color.parseColor("#00000000"));
		setVerticalScrollBarEnabled(false);

		setFastScrollEnabled(false);
	}

	/**
	 * 初始化滚动器、头部信息、脚部信息
	 */
	private void init(Context context) {
		this.scroller = new Scroller(context, new DecelerateInterpolator());

		// Registers the list itself with AbsListView; the overridden setOnScrollListener only
		// stores the outside listener, and onScroll and onScrollStateChanged forward to it.
		super.setOnScrollListener(this);
		this.header = new XListViewHeader(context);
		this.headerContent = ((RelativeLayout) this.header
				.findViewById(R.id.xlistview_header_content));
		this.headerTime = ((TextView) this.header
				.findViewById(R.id.xlistview_header_time));

		addHeaderView(this.header);
		this.footer = new XListViewFooter(context);

		// headerContent has no height until it is laid out, so the height is read on the first
		// global layout and the listener then removes itself.
		this.header.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						headerHeight = headerContent.getHeight();
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

	private void dispatchHeaderScroll() {
		// Only listeners that also implement HeaderScrollListener hear about header movement.
		if ((this.scrollListener instanceof HeaderScrollListener)) {
			((HeaderScrollListener) this.scrollListener)
					.onListScroll(XListViewZ.this);
		}
	}

	/**
	 * Animates a positive bottom margin back to 0 over SCROLL_DURATION; a margin of 0 or less
	 * starts nothing.
	 */
	private void resetFooter() {
		int i = this.footer.getBottomMargin();
		if (i > 0) {
			this.scrollTarget = 1;
			this.scroller.startScroll(0, i, 0, -i, SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * Chooses where the header settles: 0 normally, or headerHeight while refreshing. Example:
	 * refreshing with 200 visible and headerHeight 120 scrolls by -80 to 120; refreshing at or
	 * below headerHeight leaves the header as it is.
	 */
	private void resetHeader() {
		int i = this.header.getVisibleHeight();
		if (i == 0) {
			return;
		}
		if ((this.refreshing) && (i <= this.headerHeight)) {
			return;
		}
		int j = 0;
		if ((this.refreshing) && (i > this.headerHeight)) {
			j = this.headerHeight;
		}
		this.scrollTarget = 0;
		this.scroller.startScroll(0, i, 0, j - i, SCROLL_DURATION);
		invalidate();
	}

	/**
	 * Marks loading, puts the footer in state 2 and calls onLoadMore; the flag stays set until
	 * finishLoadMore.
	 */
	private void startLoadMore() {
		this.loadingMore = true;
		footer.setState(2);
		if (this.refreshListener != null)
			this.refreshListener.onLoadMore();
	}

	private void moveFooter(float offset) {
		// Example: margin 40 plus offset 15 gives 55, above FOOTER_TRIGGER_HEIGHT, so the footer
		// shows state 1. The state is frozen while loading or when load is disabled, but the
		// margin still moves.
		int i = this.footer.getBottomMargin() + (int) offset;
		if ((this.pullLoadEnabled) && (!this.loadingMore)) {
			if (i > FOOTER_TRIGGER_HEIGHT)
				this.footer.setState(1);
			else
				this.footer.setState(0);
		}
		this.footer.setBottomMargin(i);
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, each frame copies its current Y into the part chosen by
		// scrollTarget and posts another invalidate to request the next frame.
		if (this.scroller.computeScrollOffset()) {
			if (this.scrollTarget == 0)
				this.header.setVisibleHeight(this.scroller.getCurrY());
			else
				this.footer.setBottomMargin(scroller.getCurrY());
			postInvalidate();
			dispatchHeaderScroll();
		}
		super.computeScroll();
	}

	public XListViewFooter getFooter() {
		return this.footer;
	}

	public XListViewHeader getHeader() {
		return this.header;
	}
	
	/**
	 * @return true if pulling the header is locked
	 */
	public boolean isHeaderLocked() {
		return this.headerLocked;
	}

	/**
	 * For subclasses to intercept whenever the list does, without the
	 * vertical gesture check
	 */
	public void setAlwaysIntercept(boolean intercept) {
		this.alwaysIntercept = intercept;
	}
	
	/**
	 * Set whether load more is enable.
	 *
	 * @param pullLoadEnable true: load more is enable; false: load more is disable.
	 */
	public void setPullLoadEnable(boolean pullLoadEnable) {
		this.pullLoadEnabled = pullLoadEnable;
		if (!pullLoadEnable) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			// Clears loadingMore so footer states update again on the next pull.
			this.loadingMore = false;
			footer.show();
			footer.setState(0);
			footer.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					startLoadMore();
				}
			});
		}
	}
	/**
	 * 设置可以刷新
	 *
	 * @param pullRefreshEnabled
	 *            true: 可以刷新; false: 不可刷新.
	 */
	public void setPullRefreshEnable(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
		if (!pullRefreshEnabled) {
			// INVISIBLE keeps the header's space; pulling still moves the header, but moveHeader
			// and the release branch skip the ready and refresh states.
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置上次刷新时间
	 */
	public void setHeaderTime(String time) {
		headerTime.setText(time);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// 首先拦截 触摸相应
		boolean interceptTouchEvent = super.onInterceptTouchEvent(ev);
		boolean verticalScroll = this.gestureDetector.onTouchEvent(ev);
		
		// Intercepts only when ListView itself would and either alwaysIntercept is set or the
		// detector saw a move at least as vertical as it is horizontal, which leaves mostly
		// horizontal gestures to child views.
		return interceptTouchEvent && (this.alwaysIntercept || verticalScroll);
	}

	@Override
	public void onScroll(AbsListView paramAbsListView, int paramInt1,
			int paramInt2, int paramInt3) {
		// AbsListView counts the header and footer rows in this total, so totalItemCount - 1 is
		// the footer row once the footer has been added.
		this.totalItemCount = paramInt3;
		if (this.scrollListener != null) {
			this.scrollListener.onScroll(paramAbsListView, paramInt1,
					paramInt2, paramInt3);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
		if (this.scrollListener != null) {
			this.scrollListener.onScrollStateChanged(paramAbsListView,
					paramInt);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// The touch listener sees every event before the list handles it.
		if(this.touchListener != null){
			this.touchListener.onTouch(paramMotionEvent);
		}
		if (this.lastY == -1)
			this.lastY = paramMotionEvent.getRawY();
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.lastY = paramMotionEvent.getRawY();
			if (this.dragListener != null) {
				this.dragListener.onTouchDown();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = paramMotionEvent.getRawY() - this.lastY;
			this.lastY = paramMotionEvent.getRawY();
			// Header branch: the first row is visible and the header is already open or the finger
			// moves down. When headerLocked is set this branch is still taken, so neither the
			// header nor the footer moves.
			if ((getFirstVisiblePosition() == 0)
					&& ((this.header.getVisibleHeight() > 0) || (deltaY > 0.0F))) {
				if (!headerLocked) {
					float offset = deltaY / DRAG_RATIO;
					moveHeader(offset);
					dispatchHeaderScroll();
				}
			} else if ((getLastVisiblePosition() == this.totalItemCount - 1)
					&& ((this.footer.getBottomMargin() > 0) || (deltaY < 0.0F))) {
				// The sign is flipped so that an upward move, a negative deltaY, grows the footer
				// margin.
				moveFooter(-deltaY / DRAG_RATIO);
			}
			
			// Drag callbacks fire only for moves of more than 10 px between two events, whether or
			// not the header or footer moved.
			if (deltaY > 10 && this.dragListener != null) {
				this.dragListener.onDragDown();
			} else if (deltaY < -10 && this.dragListener != null) {
				this.dragListener.onDragUp();
			} 
			break;
		default:
			// Any other action, such as up or cancel, ends the gesture and resets lastY.
			this.lastY = -1;
			if ((getFirstVisiblePosition() == 0)
					&& (this.header.getVisibleHeight() > 0)) {
				// Releasing with the header taller than headerHeight starts a refresh; either way
				// resetHeader then settles the header at headerHeight or 0.
				if ((this.pullRefreshEnabled)
						&& (this.header.getVisibleHeight() > this.headerHeight)) {
					this.refreshing = true;
					this.header.setState(2);
					if (this.refreshListener != null)
						this.refreshListener.onRefresh();
				}
				resetHeader();
			} else if (getLastVisiblePosition() == this.totalItemCount - 1) {
				// A load starts only if the footer was pulled past FOOTER_TRIGGER_HEIGHT; the
				// margin is animated back in either case.
				if (this.pullLoadEnabled)
					if (this.footer.getBottomMargin() > FOOTER_TRIGGER_HEIGHT)
						startLoadMore();
				resetFooter();
			}
			break;
		}
		// The event is always passed on, so normal list scrolling still happens.
		return super.onTouchEvent(paramMotionEvent);
	}

	// 显示/隐藏滚动条
	public void enableScrollBar(boolean paramBoolean) {
		this.setVerticalScrollBarEnabled(paramBoolean);
	}

	public void setRefreshListener(
			RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public void setTouchListener(TouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.scrollListener = listener;
	}

	public void setHeaderLocked(boolean locked) {
		this.headerLocked = locked;
	}

	public void setFooterEnable(boolean enable) {
		getFooter().setFooterEnable(enable);
	}

	// 仅在纵向滑动占优时返回 true
	class VerticalScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			int d = distanceY > 0 ? 1 : (distanceY == 0 ? 0 : -1);

			// True when vertical travel is at least the horizontal travel: 3 across and 5 down
			// gives true, 6 across and 5 down gives false.
			return Math.abs(distanceY) >= Math.abs(distanceX);

		}
	};

	
	/**
	 * Scroll listener that also receives onListScroll whenever the header is dragged or animated.
	 */
	public static interface HeaderScrollListener extends OnScrollListener {
		public void onListScroll(View v);
	}

	/**
	 * 每次触摸事件到达列表时回调
	 */
	public static interface TouchListener {
		public void onTouch(MotionEvent ev);
	}

	/**
	 * 按下与上下拖动的回调
	 */
	public static interface DragListener {
		void onTouchDown();
		void onDragDown();
		void onDragUp();
	}

	/**
	 * 下拉刷新与加载更多的回调
	 */
	public static interface RefreshListener {
	    void onRefresh();
	    void onLoadMore();
	}
	
	/**
	 * refreshing is set first so moveHeader leaves the header state alone; state 2 is then set and
	 * onRefresh called, just as a release past the threshold does.
	 */
	public void triggerRefresh() {
		this.refreshing = true;
		moveHeader(138.88889F);
		setSelection(0);
		header.setState(2);
		if (this.refreshListener != null)
			this.refreshListener.onRefresh();
	}
	
	/**
	 * Does nothing unless a load is running; otherwise animates the footer margin back and returns
	 * the footer to state 0.
	 */
	public void finishLoadMore() {
		if (this.loadingMore) {
			resetFooter();
			this.loadingMore = false;
			this.footer.setState(0);
		}
	}
	
	public void stopRefresh() {
		if ((this.refreshing) || (this.header.getVisibleHeight() > 0)) {
			this.scrollTarget = 0;
			// A zero-length scroll starting at 0 makes computeScroll set the header's visible
			// height to 0 on the next frame rather than animating down from the current height.
			this.scroller.startScroll(0, 0, 0, 0, SCROLL_DURATION);
			invalidate();
			this.refreshing = false;
			this.header.setState(STATE_NORMAL);
		}
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// 保证有且只有一个Footer
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

}
