/*
 * Binds study entries into rows showing a header image loaded by Universal Image Loader, a title,
 * a short title and a read-only five-star rating. The list from the constructor or setEntities is
 * held by reference and read directly by getCount, getItem and getView. Every field is set on each
 * bind, so reused rows never keep an earlier item's content.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.view.RatingBarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	private Context context;
	private List<StudyEntity> entities;

	public ProductListAdapter(Context context, List<StudyEntity> entities) {
		this.context = context;
		this.entities = entities;
	}

	/**
	 * The list is not checked for null. Passing null makes the next getCount throw.
	 */
	public void setEntities(List<StudyEntity> entities) {
		this.entities = entities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final StudyEntity entity = entities.get(position);
		ProductViewHolder viewHolder = null;
		// Views are looked up only when a row is inflated, then kept in the holder saved as its
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.products_list_item, null);
			viewHolder = new ProductViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.product_name_textview);
			viewHolder.hintView = (TextView) convertView.findViewById(R.id.product_hint_textview);
			viewHolder.ratingBar = (com.velvavex.agent.view.RatingBarView) convertView.findViewById(R.id.ratingbarview);
			convertView.findViewById(R.id.product_name_textview);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ProductViewHolder) convertView.getTag();
		}
		// One placeholder drawable covers three cases: while loading, for an empty URI, and on
		// failure. Images are cached in memory and on disk and scaled to exactly the target size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.icons_padding_banner)
		.showImageForEmptyUri(R.drawable.icons_padding_banner)
		.showImageOnFail(R.drawable.icons_padding_banner).cacheInMemory(true)
		.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
		ImageLoader.getInstance().displayImage(entity.getHeadImg(),  viewHolder.image,options);
		viewHolder.nameView.setText(entity.getTitle());
		viewHolder.hintView.setText(entity.getShortTitle());
		// The rating bar is fully reconfigured on each bind before the value is set. It uses the
		// empty-star and filled-star drawables, a count of 5, a size of 100 and clicks disabled.
		viewHolder.ratingBar.setNormalDrawable(context.getResources().getDrawable(R.drawable.icon_kongxing));
		viewHolder.ratingBar.setSelectedDrawable(context.getResources().getDrawable(R.drawable.icon_xing));
		viewHolder.ratingBar.setStarCount(5);
		viewHolder.ratingBar.setStarSize(100.0F);
		viewHolder.ratingBar.setClickable(false);
		viewHolder.ratingBar.setRating(entity.getRecommands(), false);
		return convertView;
	}
	
	class ProductViewHolder{
		public ImageView image;
		public TextView nameView;
		public TextView hintView;
		public RatingBarView ratingBar;
	
		
		
	}
}
