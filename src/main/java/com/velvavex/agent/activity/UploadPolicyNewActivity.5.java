package com.velvavex.agent.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.view.citypicker.adapter.CityListAdapter;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;

public class UploadPolicyNewActivity extends BaseFragmentActivity implements OnClickListener,
        CityListAdapter.TagSelectListener {

	private static final int REQUEST_CODE = 10011;

	private TextView headerText;

	private RelativeLayout rootLayout;
	private TagFlowLayout tagFlowLayout;
	private TextView policyTypeText;  //保险种类
	private TextView coveragePeriodText;  //保障期限
	private RelativeLayout containerLayout3;

	private TextView holderCertTypeView;

	private TextView effectiveDateView;
	private TextView expireDateView;

	private int imageCount = 0;
	/**
	 * This stays -1 until a coverage period is confirmed. Then it is 1 for years, 2 for cover to
	 * an age, and 3 for whole life.
	 */
	private int insTermType = -1;
	/**
	 * This holds years for type 1, an age for type 2, and 105 for type 3. It is 0 when nothing
	 * valid has been entered.
	 */
	private int insTermNum = 0;

	/**
	 * This stays 0 until a certificate type is picked in showIdTypePopup.
	 */
	private int holderCertTypeCode = 0;


	/**
	 * Shows the coverage-period popup. On confirm it sets insTermType and insTermNum and updates
	 * the period label, and for choices 1 and 3 it also updates the expiry date. If
	 * isShowThreePremium is true, only the first option stays visible.
	 */
	private void showPaymentPopup(boolean isShowThreePremium) {


		// This is a one-element array so the anonymous listeners can change the selection. 1 =
		// term in years, 2 = cover to an age, 3 = whole life. It starts at 1.
		final int choose[] = {1};
		setWindowAlpha(0.5f);

		WindowManager wm = (WindowManager) this.getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.pop_payment_layout_baozhang,
				null);

		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		final ImageView _1year = (ImageView) view
				.findViewById(R.id.img_btn_pop_payment_1);
		final ImageView _2yearold = (ImageView) view
				.findViewById(R.id.img_btn_pop_payment_2);
		final ImageView thisyearimg = (ImageView) view
				.findViewById(R.id.img_btn_pop_payment_3);
		final EditText _1yearEt = (EditText) view.findViewById(R.id.et_pop_payment_1);
		final EditText _2yearold_edt = (EditText) view.findViewById(R.id.et_pop_payment_2);
		RelativeLayout RLBtnPopPayment2 = (RelativeLayout) view.findViewById(R.id.rl_btn_pop_payment_2);
		RelativeLayout RLBtnPopPayment3 = (RelativeLayout) view.findViewById(R.id.rl_btn_pop_payment_3);

		// The age field starts locked so it matches the default selection of option 1.
		_2yearold_edt.setFocusableInTouchMode(false);
		_2yearold_edt.setClickable(false);
		_2yearold_edt.setFocusable(false);

		View cancelbtn = view.findViewById(R.id.img_pop_payment_back);
		cancelbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// Hiding both rows leaves option 1, the year term, as the only choice. This matches the
		// default in choose.
		if (isShowThreePremium) {
			RLBtnPopPayment2.setVisibility(View.GONE);
			RLBtnPopPayment3.setVisibility(View.GONE);
		} else {
			RLBtnPopPayment2.setVisibility(View.VISIBLE);
			RLBtnPopPayment3.setVisibility(View.VISIBLE);

		}


		_1year.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choose[0] = 1;
				_1year.setImageResource(R.drawable.icon_xuan);
				_2yearold.setImageResource(R.drawable.icon_weixuan);
				thisyearimg.setImageResource(R.drawable.icon_weixuan);

				_1yearEt.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
				_2yearold_edt.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
				// Clearing the field that was not chosen means confirm reads only the active
				// input.
				_2yearold_edt.setText("");


				_1yearEt.setFocusableInTouchMode(true);
				_1yearEt.setClickable(true);
				_1yearEt.setFocusable(true);


				_2yearold_edt.setFocusableInTouchMode(false);
				_2yearold_edt.setClickable(false);
				_2yearold_edt.setFocusable(false);

				_1yearEt.setTextColor(Color.parseColor("#ffffff"));
				_2yearold_edt.setTextColor(Color.parseColor("#999999"));
			}
		});
		_2yearold.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choose[0] = 2;

				_1yearEt.setFocusableInTouchMode(false);
				_1yearEt.setClickable(false);
				_1yearEt.setFocusable(false);

				_2yearold_edt.setFocusableInTouchMode(true);
				_2yearold_edt.setClickable(true);
				_2yearold_edt.setFocusable(true);

				_1year.setImageResource(R.drawable.icon_weixuan);
				_2yearold.setImageResource(R.drawable.icon_xuan);
				thisyearimg.setImageResource(R.drawable.icon_weixuan);

				// Same rule as option 1: only the chosen field keeps text and can take focus.
				_1yearEt.setText("");
				_1yearEt.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
				_2yearold_edt.setBackgroundResource(R.drawable.bg_blue_shape3_commit);

				_1yearEt.setTextColor(Color.parseColor("#999999"));
				_2yearold_edt.setTextColor(Color.parseColor("#ffffff"));
			}
		});
		thisyearimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choose[0] = 3;

				_1yearEt.setFocusableInTouchMode(false);
				_1yearEt.setClickable(false);
				_1yearEt.setFocusable(false);

				_2yearold_edt.setFocusableInTouchMode(false);
				_2yearold_edt.setClickable(false);
				_2yearold_edt.setFocusable(false);

				_1year.setImageResource(R.drawable.icon_weixuan);
				_2yearold.setImageResource(R.drawable.icon_weixuan);
				thisyearimg.setImageResource(R.drawable.icon_xuan);


				_1yearEt.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
				_2yearold_edt.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);

				_1yearEt.setTextColor(Color.parseColor("#999999"));
				_2yearold_edt.setTextColor(Color.parseColor("#999999"));

				// Whole life needs no number, so both fields are emptied and locked.
				_1yearEt.setText("");
				_2yearold_edt.setText("");
			}
		});


		// Reset returns to the default state. Option 1 is selected and unlocked, and both fields
		// are empty.
		view.findViewById(R.id.tv_payment_clear).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choose[0] = 1;
				_1year.setImageResource(R.drawable.icon_xuan);
				_2yearold.setImageResource(R.drawable.icon_weixuan);
				thisyearimg.setImageResource(R.drawable.icon_weixuan);

				_1yearEt.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
				_2yearold_edt.setBackgroundResource(R.drawable.bg_gray_shape3_e8e8e8_ed);
				_1yearEt.setText("");
				_2yearold_edt.setText("");

				_1yearEt.setFocusableInTouchMode(true);
				_1yearEt.setClickable(true);
				_1yearEt.setFocusable(true);


				_2yearold_edt.setFocusableInTouchMode(false);
				_2yearold_edt.setClickable(false);
				_2yearold_edt.setFocusable(false);

				_1yearEt.setTextColor(Color.parseColor("#ffffff"));
				_2yearold_edt.setTextColor(Color.parseColor("#999999"));
			}
		});

		view.findViewById(R.id.tv_payment_confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (choose[0] == 1) {
					// The isEmpty check runs first, so an empty field never reaches parseInt.
					// Accepted terms are 1 to 200 years. Any other value keeps the popup open.
					if (!_1yearEt.getText().toString().isEmpty() && Integer.parseInt(_1yearEt.getText().toString()) <= 200 && Integer.parseInt(_1yearEt.getText().toString()) > 0) {
						insTermType = 1;
						insTermNum = Integer.parseInt(_1yearEt.getText().toString());
						coveragePeriodText.setText("保" + insTermNum + "年");
						// 到期日期 = 生效日期的年份加上保障年数
						if (insTermNum != 0 && insTermType != 2 && !effectiveDateView.getText().toString().isEmpty()) {
							String yearT = effectiveDateView.getText().toString().substring(0, 4);
							String moonT = effectiveDateView.getText().toString().substring(4);
							int interger = Integer.parseInt(yearT) + insTermNum;
							expireDateView.setText(interger + moonT);
						}
						popupWindow.dismiss();
						setWindowAlpha(1f);
					} else {
						showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤200)");
						// A rejected value clears the term but leaves insTermType at its previous
						// value.
						insTermNum = 0;
					}
				} else if (choose[0] == 2) {
					// The type is set to 2 before validation, so rejected input leaves insTermType
					// at 2 with insTermNum at 0. Choice 1 sets its type only after the value
					// passes.
					insTermType = 2;
					if (!_2yearold_edt.getText().toString().isEmpty() && Integer.parseInt(_2yearold_edt.getText().toString()) <= 150 && Integer.parseInt(_2yearold_edt.getText().toString()) > 0) {
						insTermNum = Integer.parseInt(_2yearold_edt.getText().toString());
						coveragePeriodText.setText("保至" + insTermNum + "岁");
						popupWindow.dismiss();
						setWindowAlpha(1f);
					} else {
						// Accepted ages are 1 to 150. No expiry date is derived for this type.
						showToast("超过限额，请输入合同中约定的交纳保险费的时间段(≤150)");
						insTermNum = 0;
					}
				} else if (choose[0] == 3) {
					insTermType = 3;
					insTermNum = 105;
					// Whole-life coverage always stores 105 as the term, so the expiry date is
					// pushed 105 years past the effective year. The insTermType != 2 test always
					// holds in this branch.
					if (insTermNum != 0 && insTermType != 2 && !effectiveDateView.getText().toString().isEmpty()) {
						String yearT = effectiveDateView.getText().toString().substring(0, 4);
						String moonT = effectiveDateView.getText().toString().substring(4);
						int interger = Integer.parseInt(yearT) + insTermNum;
						expireDateView.setText(interger + moonT);
					}
					coveragePeriodText.setText("保至终身");
					popupWindow.dismiss();
					setWindowAlpha(1f);
				}

			}
		});

		// Measuring with 0 specs (UNSPECIFIED) lays the content out at its natural size before it
		// is shown.
		view.measure(0, 0);
		setWindowAlpha(0.5f);

		// The popup is focusable so its EditText fields can receive focus and the soft keyboard.
		// Touches outside do not dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// With ADJUST_RESIZE the popup is resized when the keyboard opens, so the input fields
		// stay visible.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


		// Every dismissal path, including the back key and the cancel button, goes through here.
		// This restores the dimmed window even where a handler does not call setWindowAlpha
		// itself.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});

		popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);

	}

	/**
	 * 险种弹框
	 */
	private void showPolicyTypePopup() {

		WindowManager wm = (WindowManager) this.getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.pop_policy_type_list_layout,
				null);

		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);


		view.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index 1–5 of the chosen option is stored in imageCount, in the same order as
				// the option views.
				imageCount = 1;
				policyTypeText.setText("重疾险");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageCount = 2;
				policyTypeText.setText("寿险");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageCount = 3;
				policyTypeText.setText("医疗险");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageCount = 4;
				policyTypeText.setText("意外险");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				imageCount = 5;
				policyTypeText.setText("其他");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});


		View cancelbtn = view.findViewById(R.id.img_pop_policytype_close);
		cancelbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});

		view.measure(0, 0);
		setWindowAlpha(0.5f);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});

		// The type list opens at the bottom of the screen, while the payment popup opens centred.
		popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 证件类型弹框
	 */
	private void showIdTypePopup() {

		WindowManager wm = (WindowManager) this.getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.pop_policy_type_list_layout_id_type,
				null);

		final PopupWindow popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);


		view.findViewById(R.id.tv_pop_policytype_1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Codes 1–10 follow the order of the option views. The field stays 0 until one is
				// chosen.
				holderCertTypeCode = 1;
				holderCertTypeView.setText("身份证");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 2;
				holderCertTypeView.setText("护照");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_3).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 3;
				holderCertTypeView.setText("出生证");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_4).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 4;
				holderCertTypeView.setText("驾照");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_5).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 5;
				holderCertTypeView.setText("港澳通行证");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_6).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 6;
				holderCertTypeView.setText("军官证");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_7).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 7;
				holderCertTypeView.setText("台胞证");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_8).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 8;
				holderCertTypeView.setText("警官证");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_9).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 9;
				holderCertTypeView.setText("港澳台回乡证");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});
		view.findViewById(R.id.tv_pop_policytype_10).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holderCertTypeCode = 10;
				holderCertTypeView.setText("其他");
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});


		View cancelbtn = view.findViewById(R.id.img_pop_policytype_close);
		cancelbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				setWindowAlpha(1f);
			}
		});

		view.measure(0, 0);
		setWindowAlpha(0.5f);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});

		popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

	}


}
