/*
 * Abstract base for the app's dialogs: the one-argument constructor applies the R.style.dialog
 * theme and the two-argument one takes any theme; dismiss and onCreate only delegate.
 */
package com.velvavex.agent.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.velvavex.agent.R;

public abstract class BaseDialog extends Dialog{
	public BaseDialog(Context context) {
		super(context,R.style.dialog);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
