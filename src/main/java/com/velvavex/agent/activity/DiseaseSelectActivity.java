/*
 * Lets the user tick diseases for one person from a server-fetched list, grouped into first-class
 * tabs on the left and second-class header rows on the right, or type free-text other diseases and
 * a supplementary note, then passes the choice on. onCreate reads fromWhere and isEdit, builds the
 * views, and initData reads either userInfoId and appointmentId (fromWhere 1) or regId and
 * familyRole. onResume derives targetId from those and calls loadDiseaseQuestions while
 * questionList is empty. The load callback inserts header rows, ticks ids listed in diseaseId, and
 * rebuilds labelList with each tab's start row and tick count. Tab clicks scroll the question
 * list, scrolling moves the tab highlight, and submit either returns a result (edit mode) or opens
 * DiseaseConfirmActivity.
 */
package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.LabelIndexAdapter;
import com.velvavex.agent.adapter.HealthQuestionAdapter;
import com.velvavex.agent.entity.HealthInfoChildQuestionEntity;
import com.velvavex.agent.entity.HealthInfoFamilyRoleEntity;
import com.velvavex.agent.entity.HealthInfoQuestionEntity;
import com.velvavex.agent.entity.LabelIndexEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 选择疾病页面
 *
 */
public class DiseaseSelectActivity extends BaseFragmentActivity implements View.OnClickListener {
	private String logTag = "DiseaseSelectActivity";
	/**
	 * Passed to startActivityForResult when the confirm page is opened; onActivityResult reloads
	 * only for results carrying this code.
	 */
	private static final int REQUEST_CODE_SELECT = 1024;// 跳转到疾病确认页面的requestcode

	private String otherDiseaseText;
	private String supplementaryText;

	private ListView labelListView;// 标签列表
	private ListView questionListView;// 疾病选择区
	private LabelIndexAdapter labelAdapter;// 标签列表的adapter
	private HealthQuestionAdapter questionAdapter;// 疾病问题列表的adapter
	/**
	 * Rows for questionAdapter: disease rows plus inserted header rows (isLabel true), one per run
	 * of equal secondClass. Each successful load replaces this list, and every row's index is
	 * written back with setPosition.
	 */
	private List<HealthInfoChildQuestionEntity> questionList = new ArrayList<HealthInfoChildQuestionEntity>();// 疾病问句列表
	/**
	 * One entry per run of consecutive rows sharing a firstClass. index is the run's first
	 * question row, position is the entry's own slot in this list, and selectedCount is how many
	 * rows of the run are ticked.
	 */
	private List<LabelIndexEntity> labelList = new ArrayList<LabelIndexEntity>();// 标签列表的数据
	/**
	 * firstClass of the top visible question row, so onScroll rebuilds the tab highlight only when
	 * the visible group changes.
	 */
	private String currentFirstClass;// 当前显示的疾病的所在标签值
	private EditText searchInput;// 搜索疾病文字输入框
	private Button searchButton;// 搜索疾病按钮
	private TextView clearAllView;// 清空已选疾病按钮
	private EditText supplementaryInput;// 医学补充说明的输入框
	/**
	 * Read in onCreate with default 0, so a page opened without this extra takes the registration
	 * branch everywhere.
	 */
	private int fromWhere; // 1: 按被预约人查询，其他按挂号查询

	private LinearLayout addDiseaseButton;// 增加其他疾病的按钮
	private String userInfoId ="";// 被预约人userInfoId
	private String appointmentId = "";// appointmentId
	/**
	 * Total ticked diseases across all tabs, shown in the clear-all label; reset to 0 and
	 * recounted on each load.
	 */
	private int selectedCount = 0;
	/**
	 * Comma-separated ids to tick on the next load; emptied by clear-all and replaced by the
	 * confirm page's result or, in edit mode, by the intent extra.
	 */
	private String diseaseId = "";// 原先已选疾病id
	private boolean isEdit;// 是否为修改说明
	private View navigationView;// 其他疾病布局的导航控件
	private LinearLayout otherDiseaseLayout;// 其他疾病布局
	private ArrayList<View> otherDiseaseViews = new ArrayList<View>();// 其他疾病输入框的view集合
	/**
	 * Number used to label the next added input as 疾病N; restoreOtherDiseaseViews sets it to the
	 * number of restored inputs.
	 */
	private int otherDiseaseCount = 1;// 其他疾病个数
	private LinearLayout diseaseContainer;// 其他疾病输入框的容器
	private String regId = "";// 挂号Id

	private List<HealthInfoChildQuestionEntity> searchResults = new ArrayList<HealthInfoChildQuestionEntity>();//搜索的结果
	/**
	 * Set in onResume just before loading, from userInfoId when fromWhere is 1, else from regId.
	 */
	private String targetId;// 查询疾病列表的id，为挂号ID或者是被预约人id
	private HealthInfoFamilyRoleEntity familyRole;// 被预约人角色


	/**
	 * 启动选择疾病页面
	 * 
	 * @param context
	 */
	public static void start(Context context) {
		// Passes no extras, so fromWhere is 0 and initData reads regId and familyRole as null.
		Intent intent = new Intent(context, DiseaseSelectActivity.class);
		context.startActivity(intent);
	}
	// 从挂号信息进入
	public static void startForRegId(Context context, String regId, HealthInfoFamilyRoleEntity entity, int fromWhere) {
		// Read back in initData only when fromWhere is not 1; with fromWhere 1 these regId and
		// entity extras are ignored.
		Intent intent = new Intent(context, DiseaseSelectActivity.class);
		intent.putExtra("regId", regId);
		intent.putExtra("entity", entity);
		intent.putExtra("fromWhere", fromWhere);
		context.startActivity(intent);
	}
	// 按被预约人信息进入
	public static void startForUser(Context context, String userInfoId,String appointmentId, int fromWhere) {
		// Read back in initData only when fromWhere is 1.
		Intent intent = new Intent(context, DiseaseSelectActivity.class);
		intent.putExtra("userInfoId", userInfoId);
		intent.putExtra("appointmentId", appointmentId);
		intent.putExtra("fromWhere", fromWhere);
		context.startActivity(intent);
	}
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		// 设置标题栏名称
		setTitleText("告知信息");

		// 绑定左按钮
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 初始化界面数据
	 */
	private void initData() {// 加载adapter
		// Both adapters are created before the intent is read; later loads hand replacement data
		// to them through setEntities and updateData.
		labelAdapter = new LabelIndexAdapter(this, labelList);
		labelListView.setAdapter(labelAdapter);
		questionAdapter = new HealthQuestionAdapter(this, questionList);
		questionListView.setAdapter(questionAdapter);
		// 获取intent中的挂号id与被预约人id的值
		if ( fromWhere == 1) {// 按被预约人进入
			userInfoId = getIntent().getStringExtra("userInfoId");
			appointmentId = getIntent().getStringExtra("appointmentId");
		} else {// 其他从挂号进入
			regId = getIntent().getStringExtra("regId");
			familyRole = (HealthInfoFamilyRoleEntity) getIntent().getSerializableExtra("entity");
		}
	}

	/**
	 * 初始化页面中的控件
	 */
	private void initViews() {
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.tv_no_disease).setOnClickListener(this);

		clearAllView = (TextView) findViewById(R.id.tv_clear_all);
		clearAllView.setOnClickListener(this);
		// The count sits in a font tag so Html.fromHtml colours only the number; the same string
		// is rebuilt whenever selectedCount changes.
		clearAllView.setText(Html.fromHtml("清空(<font color=\"#17c3d2\">" + selectedCount + "</font>)"));

		navigationView = (View) findViewById(R.id.ll_other_disease_navigation);
		navigationView.setOnClickListener(this);

		addDiseaseButton = (LinearLayout)findViewById(R.id.ll_add_disease);
		addDiseaseButton.setOnClickListener(this);

		otherDiseaseLayout = (LinearLayout)findViewById(R.id.ll_other_disease);
		diseaseContainer = (LinearLayout)findViewById(R.id.ll_disease);

		// 添加一个疾病输入框
		View view = (View)LayoutInflater.from(this).inflate(R.layout.other_disease, null);
		diseaseContainer.addView(view);
		otherDiseaseViews.add(view);

		supplementaryInput = (EditText)findViewById(R.id.et_supplementary_instruction);

		labelListView = (ListView) findViewById(R.id.listview1);
		questionListView = (ListView) findViewById(R.id.listview2);

		// 标签列表项的click事件
		labelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 通过点击标签对疾病项的滚动联动
				int headerViewsCount = labelListView.getHeaderViewsCount();
				// Positions include header rows; with one header, position 0 is the header and
				// returns, while position 3 maps to labelList index 2.
				if (headerViewsCount > 0) {
					if ((position + 1) <= headerViewsCount) {
						return;// 点击的是header
					} else {
						position = position - headerViewsCount;
					}
				}

				LabelIndexEntity entity = labelList.get(position);
				// index is the question row where this tab's group starts, so the right-hand list
				// jumps to that group.
				questionListView.setSelection(entity.getIndex());
				// Tab highlight is single-select: every flag is cleared, then only the clicked tab
				// is set.
				for (int i = 0; i < labelList.size(); i++) {
					labelList.get(i).isSelected = false;
				}
				labelList.get(position).isSelected = true;
				labelAdapter.updateData(labelList);

				// 显示问题列表，隐藏其他疾病布局
				showQuestionList();
			}
		});

		// 疾病项的点击事件
		questionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int headerViewsCount = questionListView.getHeaderViewsCount();
				if (headerViewsCount > 0) {
					if ((position + 1) <= headerViewsCount) {
						return;// 点击的是header
					} else {
						position = position - headerViewsCount;
					}
				}
				// 用于设置疾病项的已选状态
				HealthInfoChildQuestionEntity questionEntity = questionList.get(position);
				boolean selected = questionEntity.isSelected();
				boolean isLabel = questionEntity.isLabel();
				// Header rows are never toggled and never change tab counts.
				if (!isLabel) {// 如果不是标题则更新疾病的已选状态
					if (!selected) {
						questionEntity.setSelected(true);
					} else {
						questionEntity.setSelected(false);
					}
					questionAdapter.setEntities(questionList);
				}
				// 如果点击的是标题不对labelList的状态做改变
				if (!questionEntity.isLabel()) {
					// 设置被选标签索引项的已选疾病个数
					if (questionEntity.isSelected()) {
						for (int i = 0; i < labelList.size(); i++) {
							LabelIndexEntity entityTemp = labelList.get(i);
							String labelNameTemp = questionEntity.getFirstClass();
							if (labelNameTemp.equals(entityTemp.labelName)) {
								entityTemp.selectedCount++;
								selectedCount = selectedCount + 1;
								clearAllView.setText(Html.fromHtml("清空(<font color=\"#17c3d2\">" + selectedCount + "</font>)"));
								break;
							}
						}
					} else {
						for (int i = 0; i < labelList.size(); i++) {
							LabelIndexEntity entityTemp = labelList.get(i);
							String labelNameTemp = questionEntity.getFirstClass();
							if (labelNameTemp.equals(entityTemp.labelName)) {
								int count = entityTemp.selectedCount;
								// The zero check keeps a tab's count, and so the total, from going
								// negative when a row is unticked.
								if (count > 0) {
									entityTemp.selectedCount = count - 1;
									selectedCount--;
									clearAllView.setText(Html.fromHtml("清空(<font color=\"#17c3d2\">" + selectedCount + "</font>)"));
								}
								break;
							}
						}
					}
					labelAdapter.updateData(labelList);
				}
			}
		});

		// listview的滑动监听
		questionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops, the tab list scrolls to the highlighted tab's stored
				// position.
				if (scrollState == SCROLL_STATE_IDLE) {
					// 停止的状态
					if (labelList != null) {
						for (int i = 0; i < labelList.size(); i++) {
							LabelIndexEntity entity = labelList.get(i);
							if (entity.isSelected()) {
								labelListView.setSelection(entity.getPosition());
							}
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Nothing is rebuilt while the top row stays in the current firstClass; when it
				// changes, every highlight is cleared and the first tab with the new name is
				// highlighted.
				if (questionList.size() > 0 && !questionList.get(firstVisibleItem).getFirstClass().equals(currentFirstClass)) {
					for (int i = 0; i < labelList.size(); i++) {
						labelList.get(i).isSelected = false;
					}
					currentFirstClass = questionList.get(firstVisibleItem).getFirstClass();
					for (int i = 0; i < labelList.size(); i++) {
						LabelIndexEntity entity = labelList.get(i);
						String labelName = entity.getLabelName();
						if (labelName.equals(currentFirstClass)) {
							entity.isSelected = true;
							break;
						}
					}
					labelAdapter.updateData(labelList);
				}
			}
		});

		searchInput = (EditText) findViewById(R.id.search_content);
		// 输入框输入监听
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit of the search text clears search marks on every row and on each row's
				// tab, so marks from the last search last only until the next keystroke.
				for (int i = 0; i < questionList.size(); i++) {
					HealthInfoChildQuestionEntity questionEntity = questionList.get(i);
					questionEntity.setSearchSelect(false);

					for (int j = 0; j < labelList.size(); j++) {
						LabelIndexEntity labelEntity = labelList.get(j);
						if (labelEntity.getLabelName().equals(questionEntity.getFirstClass())) {
							labelEntity.setSearchSelect(false);
							break;
						}
					}
				}
				labelAdapter.updateData(labelList);
				questionAdapter.setEntities(questionList);
			}
		});

		// 查询按钮的点击监听
		searchButton = (Button)findViewById(R.id.search_button);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String searchWord = searchInput.getText().toString();
				// An empty query does nothing; the marks were already cleared by the text watcher.
				if (TextUtils.isEmpty(searchWord)) {
					return;
				}
				searchDisease(searchWord);
			}
		});
	}

	/**
	 * 请求疾病信息
	 */
	private void loadDiseaseQuestions() {
		// targetId must already be set; onResume assigns it before calling this.
		AgentApi.fetchHealthInfoQuestions(targetId, new ResponseCallback<SimpleJsonEntity<HealthInfoQuestionEntity>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseStr) {
				// The loading dialog shown in onCreate is dismissed on both failure and success.
				dismissLoadingDialog();
				Log.e(logTag, responseStr, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<HealthInfoQuestionEntity> entity) {
				dismissLoadingDialog();
				// On a missing result or empty list the previous rows, tabs and counts stay as
				// they were.
				if (entity == null || entity.getResult() == null) {
					return;
				}
				HealthInfoQuestionEntity questionEntitys = entity.getResult();
				if (questionEntitys.getQuestionList() == null || questionEntitys.getQuestionList().isEmpty()) {
					return;
				}
				questionList = questionEntitys.getQuestionList();// 疾病数据
				// Walks backwards so inserting at i + 1 never shifts rows not yet visited.
				// secondClassEntity tracks the group below row i; when row i differs, a header for
				// that lower group goes in at i + 1. Example: A0, A1, B2 with tracker B2; at i =
				// 1, A differs, giving A0, A1, header B, B2 and tracker A1; then a header A is put
				// at 0.
				HealthInfoChildQuestionEntity secondClassEntity = questionList.get(questionList.size() - 1);
				for (int i = questionList.size() - 1; i >= 0; i--) {
					HealthInfoChildQuestionEntity healthInfoChildQuestionEntity = questionList.get(i);
					String secondClass = healthInfoChildQuestionEntity.getSecondClass();
					// 当前项的二级标签和下一项的二级标签不同则插入一项
					if (!secondClass.equals(secondClassEntity.getSecondClass())) {
						HealthInfoChildQuestionEntity entity1 = new HealthInfoChildQuestionEntity();
						entity1.setLabel(true);
						entity1.setFirstClass(secondClassEntity.getFirstClass());
						entity1.setSecondClass(secondClassEntity.getSecondClass());
						questionList.add(i + 1, entity1);
						secondClassEntity = questionList.get(i);
					}
				}
				// 第一项插入一个item
				HealthInfoChildQuestionEntity healinfoaddEntity = new HealthInfoChildQuestionEntity();
				healinfoaddEntity.setLabel(true);
				healinfoaddEntity.setFirstClass(secondClassEntity.getFirstClass());
				healinfoaddEntity.setSecondClass(secondClassEntity.getSecondClass());
				questionList.add(0, healinfoaddEntity);
				// 给疾病项设置选择状态
				if (diseaseId != null) {
					String[] split = diseaseId.split(",");
					for (int i = 0; i < split.length; i++) {
						for (int j = 0; j < questionList.size(); j++) {
							if (questionList.get(j).getId() != null) {
								if (questionList.get(j).getId().equals(split[i])) {
									questionList.get(j).setSelected(true);
									break;
								}
							}
						}
					}
				}
				// Positions must be reassigned after the header insertions because searchDisease
				// scrolls with them.
				for (int i = 0; i < questionList.size(); i++) {
					questionList.get(i).setPosition(i);
				}
				questionAdapter.setEntities(questionList);

				// Tabs and the total are rebuilt from scratch, so counts from an earlier load
				// never carry over.
				labelList.clear();
				selectedCount = 0;
				// 第一个标签项
				String temp = questionList.get(0).getFirstClass();
				currentFirstClass = questionList.get(0).getFirstClass();
				LabelIndexEntity newentity = new LabelIndexEntity();
				newentity.labelName = temp;
				newentity.index = 0;
				newentity.isSelected = true;
				labelList.add(newentity);

				// 设置标签项的数据
				for (int i = 0; i < questionList.size(); i++) {
					HealthInfoChildQuestionEntity quesentity = questionList.get(i);
					String newtemp = quesentity.getFirstClass();
					if (!newtemp.equals(temp)) {
						LabelIndexEntity newentity1 = new LabelIndexEntity();
						newentity1.labelName = quesentity.getFirstClass();
						newentity1.index = i;
						temp = quesentity.getFirstClass();
						labelList.add(newentity1);
					}
				}
				// 设置已选疾病的标签和数量
				for (int i = 0; i < questionList.size(); i++) {
					HealthInfoChildQuestionEntity quesentity = questionList.get(i);
					if (quesentity.isSelected()) {
						for (int j = 0; j < labelList.size(); j++) {
							LabelIndexEntity labelentity = labelList.get(j);
							String newtemp = quesentity.getFirstClass();
							if (newtemp.equals(labelentity.labelName)) {
								labelentity.selectedCount++;
								selectedCount = selectedCount + 1;
								break;
							}
						}
					}
				}
				clearAllView.setText(Html.fromHtml("清空(<font color=\"#17c3d2\">" + selectedCount + "</font>)"));
				// Stored positions are what labelListView.setSelection uses on scroll stop and
				// search.
				for (int i = 0; i < labelList.size(); i++) {
					labelList.get(i).setPosition(i);
				}
				labelAdapter.updateData(labelList);

				// 如果是修改说明，记录已选信息
				if (isEdit) {
					restoreEditState();
				}
			}
		});
	}

	/**
	 * 返回病种选择的结果
	 * @param otherDisease
	 * @param supplementary
	 */
	private void returnResult(String otherDisease, String supplementary) {
		// This intent only carries result data; the named activity is not started. setResult
		// followed by finish returns it to the caller.
		Intent intent = new Intent(DiseaseSelectActivity.this, DiseaseConfirmActivity.class);
		// The whole list is sent, header rows and tick flags included.
		intent.putExtra("questionList", (Serializable) questionList);
		intent.putExtra("otherDisease", otherDisease);
		intent.putExtra("supplementaryInstruction", supplementary);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 对修改说明时的数据校准操作
	 */
	private void restoreEditState() {
		// Both values come from the intent that started this page, not from the current inputs.
		otherDiseaseText = getIntent().getStringExtra("otherDisease");
		supplementaryText = getIntent().getStringExtra("supplementaryInstruction");

		// 给其他疾病的输入框赋值
		restoreOtherDiseaseViews();
		// 给补充说明的输入框赋值
		supplementaryInput.setText(supplementaryText);
	}

	/**
	 * 给其他疾病的输入框赋值
	 */
	private void restoreOtherDiseaseViews() {
		// Null or empty text keeps the inputs already shown.
		if (TextUtils.isEmpty(otherDiseaseText)) {
			return;
		}
		// Each comma-separated part gets its own numbered input; "a,b" gives 疾病1 = a, 疾病2 = b and
		// otherDiseaseCount 2.
		String[] split = otherDiseaseText.split(",");
		if (split.length > 0) {
			// Old inputs are removed from both the list and the container so
			// collectOtherDiseaseText reads only the restored ones.
			otherDiseaseViews.clear();
			diseaseContainer.removeAllViews();
			for (int i = 0; i < split.length; i++) {
				View view = (View)LayoutInflater.from(this).inflate(R.layout.other_disease, null);
				TextView textView = (TextView)view.findViewById(R.id.tv_disease);
				textView.setText("疾病" + (i + 1));
				EditText et_disease = (EditText)view.findViewById(R.id.et_disease);
				et_disease.setText(split[i]);
				diseaseContainer.addView(view);
				otherDiseaseViews.add(view);
			}
			otherDiseaseCount = split.length;
		}
	}

	/**
	 * 接收疾病确认页面返回的结果并重新加载疾病信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, other request codes and null data are all ignored.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (REQUEST_CODE_SELECT == requestCode) {
			if (data == null) {
				return;
			}
			diseaseId = data.getExtras().getString("diseaseId", "");
			otherDiseaseText = data.getStringExtra("otherDisease");
			supplementaryText = data.getStringExtra("supplementaryInstruction");

			// 恢复其他疾病的输入框的值
			restoreOtherDiseaseViews();
			// 给补充说明的输入框赋值
			supplementaryInput.setText(supplementaryText);

			// 重新加载疾病信息
			loadDiseaseQuestions();
		}
	}

	/**
	 * 点击事件集合
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_clear_all:// 清空全部已选疾病
			// Clearing works by forgetting the preselected ids and fetching again, which rebuilds
			// rows, tabs and counts.
			diseaseId = "";
			loadDiseaseQuestions();
			break;
		case R.id.btn_submit:// 确认
			String selectedId = "";// 已选疾病ID
			// Ticked ids are joined with commas and the trailing comma removed; ticked ids 3 and 7
			// give "3,7".
			for (HealthInfoChildQuestionEntity entity : questionList) {
				if (entity.isSelected() == true) {
					selectedId = selectedId + entity.getId() + ",";
				}
			}
			// 去除选择的疾病id的最后的逗号
			if (!TextUtils.isEmpty(selectedId)) {
				selectedId = selectedId.substring(0, selectedId.length() - 1);
			}
			// 收集其他疾病
			String otherDisease = collectOtherDiseaseText();

			// Submitting needs at least one ticked disease or one non-empty other-disease input; a
			// supplementary note alone is refused.
			if (TextUtils.isEmpty(selectedId) && TextUtils.isEmpty(otherDisease)) {
				showToast("请选择疾病");
				return;
			}
			// 补充说明
			String supplementaryInstruction = supplementaryInput.getText().toString();

			// 按被预约人进入后的处理
			if (fromWhere == 1) {
				// Edit mode hands the choice back to the caller instead of opening the confirm
				// page.
				if (isEdit) {// 如果是修改说明进入，添加其他疾病信息到intent中后结束当前activity
					returnResult(otherDisease, supplementaryInstruction);
				} else {
					Intent intent = new Intent(DiseaseSelectActivity.this, DiseaseConfirmActivity.class);
					intent.putExtra("questionList", (Serializable) questionList);
					intent.putExtra("editType", 0);
					intent.putExtra("userInfoId", userInfoId);
					intent.putExtra("appointmentId", appointmentId);
					intent.putExtra("noDisease", 1);
					// 添加其他疾病信息到intent中
					intent.putExtra("otherDisease", otherDisease);
					// 补充说明信息
					intent.putExtra("supplementaryInstruction", supplementaryInstruction);
					intent.putExtra("fromWhere", fromWhere);
					// The confirm page receives the full list and the free text; this page then
					// finishes.
					startActivityForResult(intent, REQUEST_CODE_SELECT);
					if (familyRole != null) {
						familyRole.getToWhere();
					}
					finish();
				}
			} else {// 从挂号信息进入
				if (isEdit) {
					// 添加其他疾病信息到intent中后结束当前activity
					returnResult(otherDisease, supplementaryInstruction);
				} else {// 跳转到新的病种确认页面
					// The registration route sends regId and the role entity in place of the user
					// and appointment ids.
					Intent intent = new Intent(DiseaseSelectActivity.this, DiseaseConfirmActivity.class);
					intent.putExtra("questionList", (Serializable) questionList);
					intent.putExtra("regId", regId);// 挂号ID
					intent.putExtra("noDisease", 1);
					// 添加其他疾病信息到intent中
					intent.putExtra("otherDisease", otherDisease);
					// 补充说明信息
					intent.putExtra("supplementaryInstruction", supplementaryInstruction);
					intent.putExtra("entity", (Serializable)familyRole);
					intent.putExtra("fromWhere", fromWhere);
					startActivityForResult(intent, REQUEST_CODE_SELECT);
					if (familyRole != null) {
						familyRole.getToWhere();
					}
					finish();
				}
			}
			break;
		case R.id.tv_no_disease:
			// Confirmation dialog for no disease: ok dismisses it and posts an empty save for the
			// route used to enter, cancel only dismisses.
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_disease, null);
			TextView ok = (TextView)dialogView.findViewById(R.id.tv_ok);
			TextView cancel = (TextView)dialogView.findViewById(R.id.tv_cancel);
			final Dialog dialog = new Dialog(this, R.style.alertDialog);
			dialog.setContentView(dialogView);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					if (fromWhere == 1) {
						submitNoDiseaseForUser();
					} else {
						submitNoDiseaseForRegistration();
					}
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.ll_other_disease_navigation:// 点击导航的“其他疾病”
			showOtherDiseaseLayout();
			break;
		case R.id.ll_add_disease:// 添加其他疾病输入框
			// The count rises before labelling, so numbering continues after restored inputs;
			// after restoring two, the next is 疾病3.
			otherDiseaseCount++;
			View othserView = (View)LayoutInflater.from(this).inflate(R.layout.other_disease, null);
			TextView textView = (TextView)othserView.findViewById(R.id.tv_disease);
			textView.setText("疾病" + otherDiseaseCount);
			diseaseContainer.addView(othserView);
			otherDiseaseViews.add(othserView);
			break;
		default:
			break;
		}
	}

	/**
	 * 没有患病提交(被预约人)
	 */
	private void submitNoDiseaseForUser() {
		// All health fields are sent empty. The server message is shown on any response body, but
		// the page closes only on status 1; failures are only logged.
		AgentApi.saveHealthInfo(userInfoId, "", null, "", "" , new ResponseCallback<SimpleJsonEntity<String>>() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseStr) {
				Log.e(logTag, responseStr, throwable);
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
				if (entity == null) {
					return;
				}
				showToast(entity.getMessage());
				if (entity.getStatus() == 1) {
					finish();
				}
			}
		});
	}

	/**
	 * 没有患病提交（挂号信息）
	 */
	private void submitNoDiseaseForRegistration(){
		// Reached only when fromWhere is not 1. familyRole then comes from the "entity" extra and
		// is null when the page was started without extras.
		if (familyRole == null) {
			showToast("缺少被预约人信息");
			return;
		}
		// The person is identified by familyRole's id together with regId; a response without
		// status 1 leaves the page open with no message.
		AgentApi.saveRegistrationHealthInfo(familyRole.getId(), "", "", "", "", regId, new ResponseCallback<SimpleJsonEntity<String>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseStr) {
				Log.e(logTag, responseStr, throwable);
				showToast("提交失败，请重试");
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> entity) {
				if(entity!= null && entity.getStatus()== 1){
					finish();
				}
			}
		});
	}

	/**
	 * 判断文本是否符合疾病名，并显示在问题列表中标注
	 * 
	 * @param diseaseName
	 */
	protected void searchDisease(String diseaseName) {
		// Rows are matched by substring of their name, header rows skipped, so each disease row
		// needs a non-null name.
		if (questionList == null || labelList == null) {
			return;
		}

		//根据输入过滤疾病
		searchResults.clear();
		for (int i = 0; i < questionList.size(); i++) {
			HealthInfoChildQuestionEntity entity = questionList.get(i);
			if (entity.isLabel()) {
				continue;
			}
			if (entity.getName().contains(diseaseName)) {
				searchResults.add(entity);
			}
		}
		// Every tab holding a hit gets a search mark; the first hit alone drives scrolling,
		// highlighting its tab and moving both lists to it.
		if (searchResults.size() > 0) {
			showQuestionList();
			//标签项加以搜索标识
			for (int i = 0; i < searchResults.size(); i++) {
				HealthInfoChildQuestionEntity questionEntity = searchResults.get(i);

				for (int j = 0; j < labelList.size(); j++) {
					LabelIndexEntity labelEntity = labelList.get(j);
					if (labelEntity.getLabelName().equals(questionEntity.getFirstClass())) {
						labelEntity.setSearchSelect(true);
					}
				}
			}
			labelAdapter.updateData(labelList);

			HealthInfoChildQuestionEntity entity = searchResults.get(0);
			for (int i = 0; i < labelList.size(); i++) {
				LabelIndexEntity labelEntity = labelList.get(i);
				if (labelEntity.getLabelName().equals(entity.getFirstClass())) {
					//滑动到当前项并选中
					clearLabelSelection();
					labelEntity.setSelected(true);
					labelAdapter.updateData(labelList);
					labelListView.setSelection(labelEntity.getPosition());
					questionListView.setSelection(entity.getPosition());
					break;
				}
			}
		} else {
			// With no hit the user is prompted and shown the other-disease panel to type the name
			// instead.
			showToast("请输入您的疾病名称");
			showOtherDiseaseLayout();
		}
	}

	/**
	 * 清除label的选中状态
	 */
	private void clearLabelSelection() {
		// Only clears flags; callers refresh labelAdapter themselves.
		for (int i = 0; i < labelList.size(); i++) {
			LabelIndexEntity entity = labelList.get(i);
			entity.setSelected(false);
		}
	}

	/**
	 * 显示其他疾病布局
	 */
	private void showOtherDiseaseLayout() {
		// The panel clears every tab highlight, and showQuestionList does not restore one.
		navigationView.setBackgroundResource(R.drawable.bg_list_item_selected);
		questionListView.setVisibility(View.GONE);
		otherDiseaseLayout.setVisibility(View.VISIBLE);

		for (int i = 0; i < labelList.size(); i++) {
			LabelIndexEntity entity = labelList.get(i);
			entity.isSelected = false;
		}
		labelAdapter.updateData(labelList);
	}

	/**
	 * 显示问题列表
	 */
	private void showQuestionList() {
		questionListView.setVisibility(View.VISIBLE);
		otherDiseaseLayout.setVisibility(View.GONE);
		navigationView.setBackgroundResource(R.color.gray);
	}

	/**
	 * 收集其他疾病的文本
	 * 
	 * @return
	 */
	private String collectOtherDiseaseText() {
		// Non-empty inputs are joined with commas in view order; inputs "a", "", "b" give "a,b",
		// and all-blank inputs give "".
		String stringBuilder = "";
		for (View view : otherDiseaseViews) {
			EditText editText = (EditText)view.findViewById(R.id.et_disease);
			String disease = editText.getText().toString();
			if (!TextUtils.isEmpty(disease)) {
				stringBuilder = stringBuilder + disease + ",";
			}
		}
		if (!TextUtils.isEmpty(stringBuilder)) {
			stringBuilder = stringBuilder.substring(0, stringBuilder.length() - 1);
		}
		return stringBuilder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// fromWhere and isEdit are read before initViews and initData because initData branches on
		// fromWhere; the loading dialog is dismissed by the load callback.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disease_select);
		/* 1.初始化顶部栏的UI和参数 */
		initTitleBar();
		// 显示正在加载界面
		showLoadingDialogWithMessage("正在加载...");
		// 进入来源
		fromWhere = getIntent().getIntExtra("fromWhere", 0);
		// 操作的状态
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		initViews();
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}
	@Override
	protected void onResume() {
		// The list is fetched on resume until it has been loaded, building selection state from diseaseId.
		super.onResume();
		// 恢复显示之前的选中项
		if (isEdit) {
			// In edit mode every resume resets diseaseId from the intent extra before any fetch.
			diseaseId = getIntent().getStringExtra("diseaseId");
		}
		//给targetId赋值查询疾病列表的id，为挂号ID或者是被预约人id
		if (fromWhere == 1) {
			// targetId is set here because loadDiseaseQuestions reads it.
			targetId = userInfoId;
		} else {
			targetId = regId;
		}
		// 请求并显示疾病数据
		if (questionList.isEmpty()) {
			loadDiseaseQuestions();
		}
	}
}
