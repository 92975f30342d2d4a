/*
 * A list row for picking products to compare. The child views are found once after inflation, and
 * bind stores the entity and redraws the name, type and check state. The check state is read from
 * the selected map of the hosting activity, so the row's context must be a
 * ProductPKSelectionActivity. The checkbox only displays selection and is never toggled by touch.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ProductPKSelectionActivity;
import com.velvavex.agent.entity.ProductEntity;
import com.velvavex.agent.util.StringUtils;

/**
 * 
 * 商品对比选择 - ListView的Item
 */
public class ProductBiyiBiViewItem extends LinearLayout {
	/** 商品名称 */
	private TextView nameView;
	private TextView typeView;
	/** 复选框 */
	private CheckBox checkBox;
	
	private ProductEntity product;
	
	public ProductBiyiBiViewItem(Context context) {
		super(context);
	}
	
	public ProductBiyiBiViewItem(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	/**
	 * 获取记录实体
	 */
	public ProductEntity getProduct() {
		return product;
	}
	
	public CheckBox getCheckBox() {
		return checkBox;
	}
	
	public boolean isChecked() {
		// This returns false until onFinishInflate has found the checkbox.
		return checkBox != null ? checkBox.isChecked() : false;
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}
	
	/**
	 * 绑定界面元素
	 */
	private void bindViews() {
		nameView = (TextView)findViewById(R.id.biyibi_product_name);
		typeView = (TextView)findViewById(R.id.biyibi_product_type);
		checkBox = (CheckBox)findViewById(R.id.biyibi_cb);
		// The checkbox is disabled so that it mirrors the activity's selected map rather than user
		// taps.
		checkBox.setEnabled(false);
	} 
	
	/**
	 * 绑定数据
	 */
	public void bind(ProductEntity productEntity,int position) {
		this.product = productEntity;
		refresh();
	}
	
	
	/**
	 * 更新当前视图
	 */
	private void refresh() {
		updateViews();
	}
	
	/**
	 * 更新界面控件
	 */
	private void updateViews() {
		setBackgroundResource(R.color.white);
		// A null or empty name writes blank text, which also clears text left in the row by a
		// previous product.
		if(!StringUtils.isEmpty(product.getName())){
			nameView.setText(product.getName());
		}else{
			nameView.setText("");
		}
		if(!StringUtils.isEmpty(product.getTypeName())){
			typeView.setText(product.getTypeName());
		}else{
			typeView.setText("");
		}
		
		// A product missing from the map counts as unselected. A stored Boolean is unboxed, so an
		// entry of true for this id checks the box.
		boolean select = ((ProductPKSelectionActivity)getContext()).getSelectedMap().get(product.getId()) == null ? false : ((ProductPKSelectionActivity)getContext()).getSelectedMap().get(product.getId());
		if(select){
			checkBox.setChecked(true);
			// A selected product's name turns red, and an unselected one is shown in the default
			// dark colour.
			nameView.setTextColor(getContext().getResources().getColor(R.color.app_red));
		}else{
			checkBox.setChecked(false);
			nameView.setTextColor(getContext().getResources().getColor(R.color.black_deep));
		}
		
	}
}
