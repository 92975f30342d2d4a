/*
 * A TextView that works as a drop-down: tapping it opens a wheel picker dialog over the options
 * and shows the chosen entry's text. selected holds the current choice. Picks from the dialog,
 * selectIndex and setSelected all update it and the text, but only picks from the dialog notify
 * the listener. The view's context is cast to Activity when the dialog opens.
 */
package com.velvavex.agent.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velvavex.agent.entity.TextValuePairEntity;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.WheelDialogUtil;

import java.util.List;

public class WheelSelectorView extends TextView {
	private TextValuePairEntity selected;
	
	private List<TextValuePairEntity> options;
	private ResultCallback<TextValuePairEntity> onSelectListener;
	
	public WheelSelectorView(Context context) {
		super(context);
		setupClick();
	}
	
	public WheelSelectorView (Context context, AttributeSet attrs) {
		super(context, attrs);
		setupClick();
	}
	
	public WheelSelectorView (Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupClick();
    }
	
	/**
	 * 点击时弹出选项选择
	 */
	private void setupClick() {
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick (View v) {
				// With no options set, or an empty list, a tap does nothing.
				if (options != null && options.size() > 0) {
					WheelDialogUtil.showPickerDialog((Activity)getContext(), options, new ResultCallback<TextValuePairEntity>() {
						@Override
						public void onResult(TextValuePairEntity result) {
							selected = result;
							WheelSelectorView.this.setText(selected.getText());
							if (onSelectListener != null) onSelectListener.onResult(result);
						}
					});
				}
			}
		});
	}
	
	public TextValuePairEntity getSelected() {
		return selected;
	}
	
	public int getSelectedIndex() {
		// Returns 0 when there are no options; otherwise indexOf returns -1 if selected is null or
		// not in the list.
		if (options == null || options.size() <= 0) return 0;
		else return options.indexOf(selected);
	}
	
	public void selectIndex(int index) {
		// Ignored when there are no options; an index outside 0..size-1 makes List.get throw.
		if (options == null || options.size() < 1) return;
		TextValuePairEntity entity = options.get(index);
		this.setText(entity.getText());
		this.selected = entity;
	}
	
	public void setOnSelectListener(ResultCallback<TextValuePairEntity> listener) {
		this.onSelectListener = listener;
	}
	
	public void setSelected(TextValuePairEntity selected) {
		// Does not call the select listener.
		setText(selected.getText());
		this.selected = selected;
	}
	
	public void setOptions(List<TextValuePairEntity> options) {
		// Does not reset the current selection or the shown text.
		this.options = options;
	}
}
