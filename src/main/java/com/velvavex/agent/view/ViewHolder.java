/*
 * Caches the child views of one inflated list-row layout so an adapter can reuse a row and fill it
 * without repeated lookups. The static get method either inflates a new row and attaches a fresh
 * holder to it through the view tag, or reads back the holder stored on a recycled row and rebinds
 * its position. Every setter finds its target through findView, which looks each id up once and
 * keeps it in a SparseArray, then returns the holder so calls can be chained.
 */
package com.velvavex.agent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class ViewHolder {
	/**
	 * @Fields views : 保存可用的子View
	 */
	private SparseArray<View> views;

	/**
	 * @Fields context : 上下文对象。
	 */
	private Context context;

	/**
	 * Row view this holder was built for; it carries the holder as its tag, which is how get finds
	 * the holder again on recycled rows.
	 */
	private View rootView;

	/**
	 * @Fields position : list的位置
	 */
	public int position;

	/**
	 * Set only when get inflates a new row; a holder reused from a recycled view keeps the id it
	 * was created with.
	 */
	public int layoutId;

	public ViewHolder(Context context, View rootView, ViewGroup parent,
			final int position) {
		this.context = context;
		this.rootView = rootView;
		this.position = position;
		views = new SparseArray<View>();
		// get relies on this tag: any non-null rootView passed to get must have been produced by
		// this class, since the holder is read back from it.
		rootView.setTag(this);
	}

	public static ViewHolder get(Context context, View rootView, ViewGroup parent,
			int layoutId, int position) {

		// A null rootView means there is no recycled row, so one is inflated with attachToRoot
		// false, letting parent supply layout params while the adapter stays responsible for
		// adding the view.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(layoutId, parent,
					false);
			ViewHolder holder = new ViewHolder(context, rootView, parent,
					position);

			holder.layoutId = layoutId;
			return holder;
		} else {
			// Recycled row: the holder and its view cache are reused as they are, and only the
			// position is rebound.
			ViewHolder holder = (ViewHolder) rootView.getTag();
			holder.position = position;
			return holder;
		}

	}

	/**
	 * 为多个 TextView 设置字体，并开启亚像素文字渲染
	 * 
	 * @param typeface
	 * @param viewIds
	 */
	public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
		for (int viewId : viewIds) {
			TextView view = findView(viewId);
			view.setTypeface(typeface);
			// OR-ing in the subpixel flag keeps every paint flag the view already had.
			view.setPaintFlags(view.getPaintFlags()
					| Paint.SUBPIXEL_TEXT_FLAG);
		}
		return this;
	}

	/**
	 * @Title: setVisible
	 * @Description: 设置view可见 与不可见
	 * @param viewId
	 * @param visible
	 * @return
	 * @return ViewHolder 返回类型
	 */
	public ViewHolder setVisible(int viewId, boolean visible) {
		findView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * @Title: setPosition
	 * @Description: 重新设定 ViewHolder 的 position
	 * @param position
	 * @return void 返回类型
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @Title: getRootView
	 * @Description: 得到 ViewHolder 的根视图
	 * @return
	 * @return View 返回类型
	 */
	public View getRootView() {
		return rootView;
	}

	/**
	 * @Title: getPosition
	 * @Description: 得到 ViewHolder 的 position
	 * @return
	 * @return int 返回类型
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @Title: getLayoutId
	 * @Description: 得到 ViewHolder 的 layoutId
	 * @return
	 * @return int 返回类型
	 */
	public int getLayoutId() {
		return layoutId;
	}

	/**
	 * 按 id 查找子 View，并缓存查找结果
	 * 
	 * @param viewId
	 * @return T 返回类型
	 */
	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		// A cached null (an id absent from the layout) looks the same as a miss, so such ids are
		// searched again on each call.
		if (view == null) {
			view = rootView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked cast: the caller's target type decides T, so a wrong type shows up as a
		// ClassCastException at the call site.
		return (T) view;
	}

	/**
	 * 为 TextView 添加链接
	 * 
	 * @param viewId
	 * @return ViewHolder 返回类型
	 */
	public ViewHolder addLinks(int viewId) {
		TextView tv = findView(viewId);
		// Linkify.ALL turns web URLs, email addresses, phone numbers and map addresses in the
		// current text into links; text set later needs another call.
		Linkify.addLinks(tv, Linkify.ALL);
		return this;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public ViewHolder setAlpha2(int viewId, float alpha) {
		// From API 11 View.setAlpha exists; older devices get a zero-length AlphaAnimation whose
		// fillAfter keeps the alpha applied after it ends.
		if (Build.VERSION.SDK_INT >= 11) {
			findView(viewId).setAlpha(alpha);
		} else {
			AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
			alphaAnimation.setDuration(0);
			alphaAnimation.setFillAfter(true);
			findView(viewId).startAnimation(alphaAnimation);
		}
		return this;
	}

	public ViewHolder setBackgroundColor2(int viewId, int color) {
		findView(viewId).setBackgroundColor(color);
		return this;
	}

	public ViewHolder setBackgroundResource2(int viewId, int resId) {
		findView(viewId).setBackgroundResource(resId);
		return this;
	}

	public ViewHolder setChecked2(int viewId, boolean checked) {
		((Checkable) findView(viewId)).setChecked(checked);
		return this;
	}

	public ViewHolder setImageBitmap2(int viewId, Bitmap bm) {
		((ImageView) findView(viewId)).setImageBitmap(bm);
		return this;
	}

	public ViewHolder setImageDrawable2(int viewId, Drawable drawable) {
		((ImageView) findView(viewId)).setImageDrawable(drawable);
		return this;
	}

	public ViewHolder setImageResource2(int viewId, int resId) {
		((ImageView) findView(viewId)).setImageResource(resId);
		return this;
	}

	public ViewHolder setMax2(int viewId, int max) {
		((ProgressBar) findView(viewId)).setMax(max);
		return this;
	}

	public ViewHolder setOnClickListener2(int viewId,
			View.OnClickListener listener) {
		findView(viewId).setOnClickListener(listener);
		return this;
	}

	public ViewHolder setOnLongClickListener2(int viewId,
			View.OnLongClickListener listener) {
		findView(viewId).setOnLongClickListener(listener);
		return this;
	}

	public ViewHolder setOnTouchListener2(int viewId,
			View.OnTouchListener listener) {
		findView(viewId).setOnTouchListener(listener);
		return this;
	}

	public ViewHolder setProgress2(int viewId, int progress) {
		((ProgressBar) findView(viewId)).setProgress(progress);
		return this;
	}

	public ViewHolder setProgressAndMax(int viewId, int progress, int max) {
		ProgressBar bar = findView(viewId);
		// Max comes first because ProgressBar clamps progress to the current max: with max 100,
		// setting progress 150 before raising max to 200 would leave 100.
		bar.setMax(max);
		bar.setProgress(progress);
		return this;
	}

	public ViewHolder setRating2(int viewId, float rating) {
		((RatingBar) findView(viewId)).setRating(rating);
		return this;
	}

	public ViewHolder setRatingAndMax(int viewId, float rating, int max) {
		RatingBar rb = findView(viewId);
		// The rating is applied after the new max, in the same order as setProgressAndMax.
		rb.setMax(max);
		rb.setRating(rating);
		return this;
	}

	public ViewHolder setTagWithKey(int viewId, int key, Object tag) {
		// Keyed tags hold extra data without replacing the plain tag; Android requires the key to
		// be an application resource id.
		findView(viewId).setTag(key, tag);
		return this;
	}

	public ViewHolder setTag2(int viewId, Object tag) {
		findView(viewId).setTag(tag);
		return this;
	}

	public ViewHolder setText3(int viewId, String text) {
		((TextView) findView(viewId)).setText(text);
		return this;
	}

	public ViewHolder setTextColor2(int viewId, int textColor) {
		((TextView) findView(viewId)).setTextColor(textColor);
		return this;
	}

	public ViewHolder setTextColorRes(int viewId, int textColorRes) {
		((TextView) findView(viewId)).setTextColor(context.getResources().getColor(textColorRes));
		return this;
	}

}
