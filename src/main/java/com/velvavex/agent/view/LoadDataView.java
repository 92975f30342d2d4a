package com.velvavex.agent.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.util.LoadingAnimator;

public class LoadDataView extends RelativeLayout {

	private ImageView loadingImage;
	private TextView loadMoreText;

	private boolean loading = false;

	public LoadDataView(Context context) {
		super(context);
		inflateLayout();
	}

	private void inflateLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.load_data_view, this);
		bindViews();
	}

	/**
	 * Binds again once XML children exist. The constructors bind right after inflating the layout.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	private void bindViews() {
		loadingImage = (ImageView) findViewById(R.id.loading_image);
		loadMoreText = (TextView) findViewById(R.id.load_more_text);
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	public void startLoading() {
		// The flag makes repeated calls no-ops until stopLoading. A style change from
		// applyLoadingStyle while loading starts the new drawable there.
		if (!loading) {
			loading = true;

			if (loadingImage != null) {
				setLoadMoreText("Loading");
				LoadingAnimator.show(loadingImage, null);
				loadingImage.setVisibility(View.VISIBLE);
				((AnimationDrawable) loadingImage.getDrawable()).start();
			}
		}
	}

	/**
	 * 应用加载中的样式，true为小图样式，false为大图样式
	 * @param isMore
	 */
	public void applyLoadingStyle(boolean isMore) {
		if(loadingImage != null) {
			if(isMore) {
				loadingImage.setImageResource(R.drawable.pull_ref_pb);
			} else {
				loadingImage.setImageResource(R.drawable.pull_ref_pb_big);
			}
			if (loading) {
				((AnimationDrawable) loadingImage.getDrawable()).start();
			}
			startLoading();
		}
	}
	
	public void hide() {
		this.setVisibility(View.GONE);
	}

	public void stopLoading() {
		loading = false;

		if (loadingImage != null) {
			// The image is hidden only in the callback passed to LoadingAnimator.hide.
			LoadingAnimator.hide(loadingImage, new Runnable() {
				@Override
				public void run() {
					loadingImage.setVisibility(View.GONE);
				}
			});
		}
	}

	public void setLoadMoreText(String text) {
		// Needs load_more_text in the layout, or this throws on a null view.
		loadMoreText.setText(text);
	}

	public LoadDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout();
	}

	/** Shows the view with the loading animation running. */
	public void showLoading() {
		show();
		setOnClickListener(null);
		startLoading();
	}

	/** Shows the view with the animation stopped and a "no data" text. */
	public void showNoData() {
		show();
		stopLoading();
		setLoadMoreText("暂无数据");
	}

	/** Shows the view with the animation stopped and a failure text; a tap on it goes to the listener. */
	public void showError(View.OnClickListener retryListener) {
		show();
		stopLoading();
		setLoadMoreText("加载失败，点击重试");
		setOnClickListener(retryListener);
	}
}
