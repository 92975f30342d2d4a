/*
 * Renders a questionnaire in which each entry is either a single-choice question (type 1), built
 * from a JSON list of option strings, or a two-part text question (type 4) with one EditText per
 * sub-question. Answers are written straight back into the entity objects: a radio click sets the
 * answer and redraws the list, and text watchers copy each edit into the matching sub-question.
 * getItemViewType separates type 1 from all other types, so the list only recycles a row into a
 * question with the same layout.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.UserInformationQuesEntity;
import com.velvavex.agent.util.DisplayUtil;

import java.util.List;

public class UserInformationQuesAdapter extends BaseAdapter {

	private Context context;
	private List<UserInformationQuesEntity> questions;

	public UserInformationQuesAdapter(Context context, List<UserInformationQuesEntity> questions) {
		this.context = context;
		this.questions = questions;
	}

	public void updateQuestions(List<UserInformationQuesEntity> questions) {

		if (questions != null) {
			this.questions = questions;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 maps to view type 0, and type 4, like any other value, maps to view type 1; the
		// count of 2 returned above has to cover both.
		int entity = questions.get(position).getType();
		if (entity == 1) {  // 选择题
			return 0;
		} else {     // 问答题
			return 1;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		final UserInformationQuesEntity question = questions.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Only types 1 and 4 have a layout here. The shared tv_question view is looked up
			// after either branch, so both layouts need to contain it.
			if (question.getType() == 1) {
				convertView = LayoutInflater.from(context).inflate(R.layout.notify_info_children_item1, null);
				holder.radioGroup = (RadioGroup) convertView.findViewById(R.id.rg_radio_group);
			} else if (question.getType() == 4) {
				convertView = LayoutInflater.from(context).inflate(R.layout.notify_info_children_item2, null);
				holder.question1 = (TextView) convertView.findViewById(R.id.tv_question1);
				holder.question2 = (TextView) convertView.findViewById(R.id.tv_question2);
				holder.answerEdit1 = (EditText) convertView.findViewById(R.id.et_answer1);
				holder.answerEdit2 = (EditText) convertView.findViewById(R.id.et_answer2);
			}

			holder.question = (TextView) convertView.findViewById(R.id.tv_question);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (question.getType() == 1) {

			Gson gson = new Gson();
			// The option field is parsed as a JSON array of strings, so ["Yes","No"] gives two
			// radio buttons.
			List<String> options = gson.fromJson(question.getOption(), List.class);
			holder.question.setText(Html.fromHtml(question.getQuestion()));
			// Old buttons are removed first because a recycled row still holds the buttons of the
			// question it showed before. Up to three options sit in one row, and four or more are
			// stacked vertically.
			holder.radioGroup.removeAllViews();
			if (options.size() <= 3) {
				holder.radioGroup.setOrientation(RadioGroup.HORIZONTAL);
			} else {
				holder.radioGroup.setOrientation(RadioGroup.VERTICAL);
			}
			for (int i = 0;i < options.size();i++) {
				final RadioButton radioButton = new RadioButton(context);
				radioButton.setButtonDrawable(R.drawable.checkbox_state3);
				radioButton.setText(options.get(i));
				radioButton.setPadding(0, 0, DisplayUtil.dp2px(context, 25.0F), 0);

				// A click records the button text as the answer and calls updateQuestions, which
				// redraws the list so the checked state is rebuilt from the stored answer.
				radioButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						radioButton.setChecked(true);
						question.setAnswer(radioButton.getText().toString());
						updateQuestions(questions);
					}
				});
				if (options.get(i).equals(question.getAnswer())) {
					radioButton.setChecked(true);
				}

				holder.radioGroup.addView(radioButton);
			}
		} else if (question.getType() == 4) {
			holder.question.setText(question.getQuestion());
			List<UserInformationQuesEntity> subQuestions = question.getSubQues();
			if (subQuestions != null && subQuestions.size() >= 2) {
				String q1 = subQuestions.get(0).getQuestion();
				holder.question1.setText(q1);
				String q2 = subQuestions.get(1).getQuestion();
				holder.question2.setText(q2);
			}

			// The previous watcher is removed before the text is cleared; otherwise the clearing,
			// and the restore below, would write into the sub-question of the item this row showed
			// before.
			if (holder.watcher1 != null) {
				holder.answerEdit1.removeTextChangedListener(holder.watcher1);
			}
			holder.answerEdit1.setText("");
			holder.watcher1 = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					question.getSubQues().get(0).setAnswer(s.toString());
				}
			};
			holder.answerEdit1.addTextChangedListener(holder.watcher1);

			if (holder.watcher2 != null) {
				holder.answerEdit2.removeTextChangedListener(holder.watcher2);
			}
			holder.answerEdit2.setText("");
			holder.watcher2 = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					question.getSubQues().get(1).setAnswer(s.toString());
				}
			};
			holder.answerEdit2.addTextChangedListener(holder.watcher2);

			// Saved answers are restored after the new watchers are attached, so each restore
			// writes the same value back into its own sub-question.
			subQuestions = question.getSubQues();
			if (subQuestions.size() > 1) {
				if (!TextUtils.isEmpty(subQuestions.get(0).getAnswer())) {
					holder.answerEdit1.setText(subQuestions.get(0).getAnswer());
				}
				if (!TextUtils.isEmpty(question.getSubQues().get(1).getAnswer())) {
					holder.answerEdit2.setText(subQuestions.get(1).getAnswer());
				}
			}

		}

		return convertView;
	}

	private class ViewHolder {

		TextView question;
		RadioGroup radioGroup;

		TextView question1;
		TextView question2;
		EditText answerEdit1;
		EditText answerEdit2;
		TextWatcher watcher1;
		TextWatcher watcher2;
	}
	
}
