/*
 * Binds a list of favorited products into rows that show an image, name, comment, amount and a
 * five-star recommendation rating. In editable mode each row also gets a delete icon. Callers swap
 * in a new list and the editable flag together through updateItems, which redraws the list.
 * Tapping delete asks the server through AgentApi.cancelFavor to cancel that favorite. On a
 * success status the row's record is removed from the shared list and updateItems runs again, so
 * the view redraws in the same mode.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.RatingBarView;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import org.apache.http.Header;

public class FavoriteProductAdapter extends BaseAdapter {
	private final static String LOG_TAG = "FavoriteProductAdapter";
	/**
	 * Backing list for the rows; a successful delete removes entries from this same object, so the
	 * list the caller passed in shrinks too.
	 */
	private List<ProductDetailEntity> items;
	private Context context;
	/**
	 * Defaults to false, so rows hide the delete icon until updateItems passes true.
	 */
	private boolean editable;
	public FavoriteProductAdapter(Context context, List<ProductDetailEntity> items) {
		this.context = context;
		this.items = items;
	}
	/**
	 * 更新数据
	 */
	public void updateItems(List<ProductDetailEntity> items, boolean editable) {
		// A null list is ignored, and the previous items and the previous editable flag both stay
		// in place.
		if (items == null) {
			return;
		}
		this.items = items;
		this.editable = editable;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when an earlier row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ProductDetailEntity entity = items.get(position);
		FavoriteProductViewHolder holder;
		// The row is inflated once and its child views are cached in a holder on the view tag.
		// Recycled rows reuse that holder, so every field below is rebound because the row still
		// shows its previous item.
		if (convertView == null) {
			holder = new FavoriteProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.favorite_product_list_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_delete);
			holder.name = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.hint = (TextView) convertView.findViewById(R.id.tv_product_hint);
			holder.ratingBar = (RatingBarView) convertView.findViewById(R.id.ratingbarview);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (FavoriteProductViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(entity.getAndroidImg(), holder.image, ImageUtils.initLoaderForIcons(context));
		holder.name.setText(entity.getProductName());
		holder.hint.setText(entity.getComment());
		holder.price.setText(entity.getAmount());
		
		//产品推荐星级
		holder.ratingBar.setNormalDrawable(context.getResources().getDrawable(R.drawable.icons_star_grey));
		holder.ratingBar.setSelectedDrawable(context.getResources().getDrawable(R.drawable.icons_star));
		// The rating is display only: clicks are turned off and the filled count comes from
		// getRecommands.
		holder.ratingBar.setStarCount(5);
		holder.ratingBar.setStarSize(100.0F);
		holder.ratingBar.setClickable(false);
		holder.ratingBar.setRating(entity.getRecommands(), false);
		
		// Visibility is set in both branches because a recycled row may carry the other state.
		if (editable) {
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The entity captured at bind time, not the position, identifies which
					// favorite to cancel.
					AgentApi.cancelFavor(entity.getId(), new ResponseCallback<SimpleJsonEntity<Integer>>() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
							// Only a status of 1 counts as success. Any other status leaves the
							// list untouched and shows no message.
							if (response.getStatus() == 1) {
								Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
								// Removes the record with this row's id: earlier deletes may have moved
								// it from the position captured at bind time, and a reload may have
								// replaced the list. updateItems with the same list refreshes the grid
								// and keeps editable as it is.
								for (int i = 0; i < items.size(); i++) {
									if (TextUtils.equals(items.get(i).getId(), entity.getId())) {
										items.remove(i);
										break;
									}
								}
								FavoriteProductAdapter.this.updateItems(items, editable);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
							// Failures are only logged; the row stays and the user sees nothing.
							Log.e(LOG_TAG, responseString, error);
						}
					});
				}
			});
		} else {
			holder.deleteIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
	private class FavoriteProductViewHolder {
		ImageView image;
		ImageView deleteIcon;
		TextView name;
		TextView hint;
		TextView price;
		RatingBarView ratingBar;
	}
}
