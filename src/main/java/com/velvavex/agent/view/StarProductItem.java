/*
 * A row in the favourites list that shows a product name and a delete icon. The icon is visible
 * only while the hosting activity's editMode is on. bind stores the favourite and the activity and
 * then refreshes the row. Tapping delete sends a delete request for the current user, product id
 * and type, with a FavorDeleteCallback that receives this row.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ProductFavoriteActivity;
import com.velvavex.agent.manager.UserManager;
import com.velvavex.agent.network.api.ProductApi;
import com.velvavex.agent.entity.FavorEntity;

/**
 * 收藏商品 - ListView的Item
 */
public class StarProductItem extends LinearLayout implements View.OnClickListener{
	/** 商品名称 */
	private TextView nameView;
	/** 删除按钮 */
	private ImageView deleteButton;
	/**收藏信息*/
	private FavorEntity favor;
	/**
	 * This is set in bind by casting the given context, so that context must be a
	 * ProductFavoriteActivity.
	 */
	ProductFavoriteActivity activity;
	public StarProductItem(Context context) {
		super(context);
	}
	
	public StarProductItem(Context context, AttributeSet attr) {
		super(context, attr);
	}

	
	public FavorEntity getFavor() {
		return favor;
	}
	
	
	/**
	 * 当xml元素初始化完成
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}
	
	/**
	 * 绑定UI元素
	 */
	private void bindViews() {
		deleteButton = (ImageView)findViewById(R.id.del_btn);
		deleteButton.setOnClickListener(this);
		nameView = (TextView)findViewById(R.id.product_name);
	}
	
	
	/**
	 * 绑定数据
	 */
	public void bind(FavorEntity favor,int position,Context mContext) {
		this.favor = favor;
		activity = (ProductFavoriteActivity)mContext;
		updateDeleteButton();
	}
	
	/**
	 * 更新删除按钮
	 */
	private void updateDeleteButton() {
		//赋值
		showName();
		// editMode is read only when the row is bound, so rows must be rebound for a mode change
		// to show.
		if (activity.editMode) {
			deleteButton.setVisibility(View.VISIBLE);
		}else {
			deleteButton.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 显示商品名称
	 */
	private void showName() {
		nameView.setText(favor.getProductName());
	}
	

	@Override
	public void onClick(View v) {
		if(v == deleteButton){
			// Only the delete icon triggers a request. This needs bind to have run and a user to
			// be present in UserManager.
			ProductApi.deleteFavorite(UserManager.getInstance().getUser().getUserId(), favor.getProductId(),
					favor.getProductType(), new FavorDeleteCallback(this));
		}	
	}
}
