/*
 * Lets the user write a question, choose its type on a wheel filled from the server, and
 * optionally name a product with live search suggestions before submitting it. onCreate reads the
 * entity from the intent, then calls setupTitleBar, initViews, initProductAttributes and
 * loadQuestionTypes in that order: initViews binds the views the later steps use, and its
 * listeners only touch the adapter once events fire. The attributes list is shared by the adapter,
 * the search callback and the item click handler. The searchEnabled flag lets a programmatic
 * setText skip one search, and shouldScrollToProduct decides whether arriving results scroll the
 * product row into view.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ProductAttributeAdapter2;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.entity.ProductAttributeEntity;
import com.velvavex.agent.entity.QuestionAndAnswerTypeEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TextValuePairEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.view.FixPopWindow;
import com.velvavex.agent.view.ListScrollView;
import com.velvavex.agent.view.WheelSelectorView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 提问页面
 *
 */
public class PutQuestionsActivity extends BaseFragmentActivity implements OnClickListener {
	private static final String TAG = "PutQuestionsActivity";
	private EditText contentEditText;
	private Button submitButton;
	private EditText productNameEditText;
	private LinearLayout productNameLayout;
	/**
	 * Options for the type wheel; each successful load appends one entry per server type.
	 */
	private List<TextValuePairEntity> questionTypes = new ArrayList<>();
	private WheelSelectorView questionTypeSelector;
	/**
	 * Numeric type id, 0 until the types load or the user picks one; onClick requires a product
	 * name only when it is 0 or 1.
	 */
	private int questionType;
	private ListView listView;
	private View wordLayout;
	/**
	 * Suggestion rows; a successful search replaces this reference with the response list, so a
	 * later clear() empties that list.
	 */
	private List<ProductAttributeEntity> attributes;
	private ListView attributeListView;
	private ProductAttributeAdapter2 attributeAdapter;
	private DuestionsAndAnswersEntity questionEntity;
	/**
	 * Reset to true after each batch of results, so only a single arrival can be left unscrolled.
	 */
	private boolean shouldScrollToProduct = true;
	private FixPopWindow popupWindow;
	private ListScrollView scrollView;
	/**
	 * Set false just before the code writes the product field itself; the text watcher or click
	 * handler skips one search and sets it back to true.
	 */
	private boolean searchEnabled = true;

	/**
	 * Each type becomes a pair whose value is the type number as a string, e.g. type 2 becomes
	 * value "2"; the selector listener parses it back with Integer.parseInt.
	 */
	private void loadQuestionTypes() {
		AgentApi.getQaTypes(new ResponseCallback<SimpleJsonEntity<List<QuestionAndAnswerTypeEntity>>>() {
			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
				Log.e(TAG, s, throwable);
			}

			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<List<QuestionAndAnswerTypeEntity>> responseBody) {
				// Applied only for status 1 with a non-null list; anything else, like a failure,
				// leaves the wheel unchanged.
				if (responseBody != null && responseBody.getList() != null && responseBody.getStatus() == 1) {
					List<QuestionAndAnswerTypeEntity> list = responseBody.getList();
					for (int ii = 0; ii < list.size(); ii++) {
						QuestionAndAnswerTypeEntity qaType = list.get(ii);
						TextValuePairEntity entity = new TextValuePairEntity(qaType.getType() + "", qaType.getTypeName());
						questionTypes.add(entity);
					}
					questionTypeSelector.setOptions(questionTypes);
					// Preselects the first server type and mirrors it into questionType, so
					// submitting without touching the wheel uses that type.
					questionTypeSelector.setSelected(new TextValuePairEntity(list.get(0).getType() + "", list
							.get(0).getTypeName()));
					questionType = list.get(0).getType();
				}
			}
		});
	}

	private void initProductAttributes() {
		// Matches the selector listener: type 2 keeps the product row hidden, any other type shows
		// it.
		if (questionEntity.getType() != 2) {
			productNameLayout.setVisibility(View.VISIBLE);
		}
		String productName = questionEntity.getProductName();
		if (!TextUtils.isEmpty(productName)) {
			// The product watcher is already attached, so this prefill fires it once; its
			// writeDown check swallows that first change so no search runs.
			productNameEditText.setText(productName);
		}
		// Starts with an empty list bound to the adapter; searches later swap in their own lists.
		attributes = new ArrayList<>();
		attributeAdapter = new ProductAttributeAdapter2(this, attributes);
		attributeListView.setAdapter(attributeAdapter);
		attributeAdapter.setOnItemClickListener(new ProductAttributeAdapter2.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				//防止设置setText时候引起的搜索
				searchEnabled = false;
				// Reads from the list the adapter is currently showing, so position matches the
				// tapped row.
				ProductAttributeEntity entity = attributes.get(position);
				productNameEditText.setText(entity.getProductName());
				wordLayout.setVisibility(View.GONE);
				attributes.clear();
				productNameEditText.clearFocus();//如果不这么写，用户再点击，还在productEditText的底下
				qaLayout.requestFocus();//如果不这么写，用户再点击，还在productEditText的底下
				// Hides the soft keyboard only if it is open, since toggling a closed keyboard
				// would open it.
				if (isKeyboardActive()) {
					toggleKeyboard();
				}
			}
		});
	}

	private void initViews() {
		scrollView = findViewById(R.id.ScrollView);
		contentEditText = findViewById(R.id.et_text);
		submitButton = findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		productNameEditText = findViewById(R.id.et_name);
		productNameLayout = findViewById(R.id.ll_product_name);
		qaLayout = findViewById(R.id.qa_layout);

		questionTypeSelector = findViewById(R.id.tv_selected_question_type);
		// A value of "2" hides the product row; every other value shows it.
		questionTypeSelector.setOnSelectListener(new ResultCallback<TextValuePairEntity>() {
			@Override
			public void onResult(TextValuePairEntity entity) {
				if (String.valueOf(2).equals(entity.getValue())) {
					productNameLayout.setVisibility(View.GONE);
				} else {
					productNameLayout.setVisibility(View.VISIBLE);
				}
				questionType = Integer.parseInt(entity.getValue());
			}
		});

		contentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only the background changes; an empty question is refused later in onClick
				// rather than by disabling the button.
				if (editable.length() > 0) {
					submitButton.setBackgroundResource(R.drawable.bg_btn_cyan_reduis_1_shape);
				} else {
					submitButton.setBackgroundResource(R.drawable.bg_btn_cyan_reduis_1_shape1);
				}
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
		});

		//得到焦点点击的时候的事件
		productNameEditText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// On API 24 exactly, results from a click-started search are not scrolled to; on
				// every other level they are.
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
					shouldScrollToProduct = false;
				} else {
					shouldScrollToProduct = true;
				}
				String key = productNameEditText.getText().toString();
				//触发的时候强制消失掉
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				//让数据隐藏
				if (TextUtils.isEmpty(key)) {
					attributes.clear();
					attributeAdapter.setData(attributes);
				}
				if (!TextUtils.isEmpty(key) && searchEnabled) {
					searchProductAttributes(key);
				}

				searchEnabled = true;
			}
		});

		//文字改变的事件
		productNameEditText.addTextChangedListener(new TextWatcher() {
			// One-shot flag consumed by the first change when the entity came with a product name.
			boolean writeDown = false;

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				//防止初始化的时候回显错误
				if (!writeDown && !TextUtils.isEmpty(questionEntity.getProductName())) {
					writeDown = true;
					return;
				}

				String key = productNameEditText.getText().toString();
				//让数据隐藏
				if (TextUtils.isEmpty(key)) {
					attributes.clear();
					attributeAdapter.setData(attributes);
				}
				// Typing scrolls the scroll view so the product row is at the top, then searches;
				// empty text or a suppressed search hides the suggestion layer instead.
				if (!TextUtils.isEmpty(key) && searchEnabled) {
					//开启浮层
					int top = productNameLayout.getTop();
					scrollView.smoothScrollTo(0, top); //将listview滚动到编辑框的位置
					shouldScrollToProduct = true;
					searchProductAttributes(key);
				} else {
					if (wordLayout.getVisibility() == View.VISIBLE) {
						wordLayout.setVisibility(View.GONE);
					}
				}

				//防止设置setText时候引起的搜索
				searchEnabled = true;
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}
		});

		//键盘收起后重新显示产品列表
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
			final View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
			contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Rect r = new Rect();
					contentView.getWindowVisibleDisplayFrame(r);
					int screenHeight = contentView.getRootView().getHeight();
					// Root height minus visible frame height; e.g. root 1920 and frame 0 to 1850
					// gives 70, which reshows the list, while a frame ending at 1100 gives 820 and
					// changes nothing.
					int keyHeight = screenHeight - (r.bottom - r.top);
					if (keyHeight < 100) {
						wordLayout.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		//点击滚动区域时隐藏产品列表
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the suggestions on the first touch of a gesture; returning false lets the
				// scroll view still scroll.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (wordLayout.getVisibility() == View.VISIBLE) {
						wordLayout.setVisibility(View.GONE);
					}
				}
				return false;
			}
		});

		//init popwindow
		wordLayout = findViewById(R.id.word_layout);
		attributeListView = findViewById(R.id.product_attribute_listview);
		attributeListView.setTag(false);
		scrollView.setListView(attributeListView);
	}

	/**
	 * Only status 1 shows success and closes the screen; any other status does nothing visible,
	 * and a network failure logs and shows a toast.
	 */
	private void submitQuestion(String questionContent, int type, String productName) {
		AgentApi.generateQA(questionContent, type, productName, new ResponseCallback<SimpleJsonEntity<String>>() {
			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
				Log.e(TAG, s, throwable);
				showToast("提交失败，请检查网络");
			}

			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> responseBody) {
				if (responseBody.getStatus() == 1) {
					showToast("问题提交成功");
					finish();
				}
			}
		});
	}

	/**
	 * onCreate reads the entity back with getSerializable under the same "entity" key.
	 */
	public static void launch(Context context, DuestionsAndAnswersEntity entity) {
		Intent intent = new Intent(context, PutQuestionsActivity.class);
		intent.putExtra("entity", entity);
		context.startActivity(intent);
	}

	private void setupTitleBar() {
		setTitleText("提问");
		setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	private void searchProductAttributes(String key) {
		AgentApi.searchProductAttributes(key, new ResponseCallback<SimpleJsonEntity<List<ProductAttributeEntity>>>() {
			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

			}

			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<List<ProductAttributeEntity>> responseBody) {
				// Needs status 1 and at least one item; an empty or failed result clears and hides
				// the suggestions, and onFailure leaves them as they were.
				if (responseBody != null && responseBody.getList() != null && responseBody.getList().size() > 0 && responseBody.getStatus() == 1) {

					attributes = responseBody.getList();
					attributeAdapter.setData(attributes);
					// Sizes the list relative to the product row before it is shown.
					DisplayUtil.setListViewHeightBelowView(PutQuestionsActivity.this, attributeListView, productNameLayout);

					if (shouldScrollToProduct) {
						//将listview滚动到编辑框

						int top = productNameLayout.getTop();
						scrollView.smoothScrollTo(0, top);
					}
					wordLayout.setVisibility(View.VISIBLE);
					shouldScrollToProduct = true;
				} else {
					attributes.clear();
					attributeAdapter.setData(attributes);
					wordLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Empty question text returns silently; types 0 and 1 also need a product name, while
		// other types submit even with an empty name, e.g. type 2 sends "".
		if (view.getId() == R.id.btn_submit) {
			String questionContent = contentEditText.getText().toString();
			if (TextUtils.isEmpty(questionContent)) {
				return;
			}
			String productName = productNameEditText.getText().toString();
			if ((questionType == 0 || questionType == 1) && TextUtils.isEmpty(productName)) {
				showToast("请输入产品名称");
				return;
			}
			submitQuestion(questionContent, questionType, productName);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_put_questions);
		// Requires extras; launch always puts the entity under "entity".
		questionEntity = (DuestionsAndAnswersEntity) getIntent().getExtras().getSerializable("entity");
		setupTitleBar();
		initViews();
		initProductAttributes();
		loadQuestionTypes();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Focus target that pulls focus off the product field after a suggestion is chosen.
	 */
	private View qaLayout;
}
