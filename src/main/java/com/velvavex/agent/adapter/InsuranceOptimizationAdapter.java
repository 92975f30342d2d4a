/*
 * Lists insurance products with an image, a name, feature hints, the insured-age scope, an amount
 * and a company. Rows are recycled through a ViewHolder kept in the row tag. The image is loaded
 * asynchronously by Universal Image Loader, and updateData replaces the list and triggers a
 * redraw.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ProductDetailEntity;

import java.util.List;

public class InsuranceOptimizationAdapter extends BaseAdapter {

	private Context context;
	private List<ProductDetailEntity> items;

	public InsuranceOptimizationAdapter(Context context, List<ProductDetailEntity> items) {
		this.context = context;
		this.items = items;

	}

	public void updateData(List<ProductDetailEntity> items) {
		this.items = items;
		this.notifyDataSetChanged();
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ProductDetailEntity item = items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.insurance_optimization_list_item, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.productName = (TextView) convertView.findViewById(R.id.product_name_textview);
			holder.hint = (TextView) convertView.findViewById(R.id.product_hint_textview);
			holder.scope = (TextView) convertView.findViewById(R.id.scope_textview);
			holder.amount = (TextView) convertView.findViewById(R.id.amount_textview);
			holder.companyName = (TextView) convertView.findViewById(R.id.company_name_textview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// One banner drawable stands in while the image loads, for an empty URL and on failure.
		// The image is cached in memory and on disk and scaled to fill the view exactly.
		com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().
				showStubImage(R.drawable.icons_padding_banner).
				showImageForEmptyUri(R.drawable.icons_padding_banner).
				showImageOnFail(R.drawable.icons_padding_banner).
				cacheInMemory(true).
				cacheOnDisc(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getAndroidImg(), holder.image, options);
		holder.productName.setText(item.getProductName());
		String feature = item.getFeature();
		if (!TextUtils.isEmpty(feature)) {
			// Comma-separated features are joined again with "|", so "a,b,c" becomes "a|b|c".
			// String.split drops trailing empty pieces, so "a,b," shows as "a|b".
			String[] archers = feature.split(",");
			String hint = "";
			for (int i = 0;i < archers.length;i++) {
				if (i == 0) {
					hint = archers[i];
				} else {
					hint = hint + "|" + archers[i];
				}
			}
			holder.hint.setText(hint);
		} else {
			// Clearing the text here keeps a recycled row from showing the previous product's
			// hints.
			holder.hint.setText("");
		}

		holder.scope.setText("承保年龄：" + item.getScope());
		// Concatenating "" turns the amount into a String, so setText receives text rather than a
		// number.
		holder.amount.setText(item.getAmount() + "");
		holder.companyName.setText(item.getCompanyName());
		return convertView;
	}

	private class ViewHolder {
		public ImageView image;
		public TextView productName;
		private TextView hint;
		private TextView scope;
		private TextView amount;
		private TextView companyName;
	}
}
