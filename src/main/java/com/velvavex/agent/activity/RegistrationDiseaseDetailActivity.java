/*
 * Shows the details of one disease-query registration record. The record comes from the intent
 * extra written by start. onCreate looks up every view, fills the header from the passed record,
 * and then fires two independent requests. The insurance-type callback fills productTypeOptions
 * and the product-type label. The detail callback appends images to uploadFiles and fills the tag
 * rows and text fields. Both callbacks write into views, so initViews must run before either
 * request is sent.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.InsuranceTypeEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TextValuePairEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.util.WheelDialogUtil;
import com.velvavex.agent.view.WordWrapLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class RegistrationDiseaseDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Used as the log tag for the failures of both network requests.
	 */
	private static final String LOG_TAG = "DiseaseConfirmActivity";

	/**
	 * Matches the twelve slots built in initViews; uploadFiles must hold at most this many
	 * entries, because updateImageViews indexes the slot arrays by list position.
	 */
	private static final int MAX_IMAGE_COUNT = 12;

	private TextView typeText;
	private TextView desc1Text;
	private TextView desc2Text;
	private TextView priceText;
	private TextView certificateText;
	private TextView timeText;
	private TextView productTypeText;
	private ImageView[] imageViews;
	private View[] imageContainers;
	private EditText nameEdit;
	private EditText supplementEdit;
	private View diseaseImageLayout;
	private ImageView backImageView;
	private ImageView selectedImageView;
	private WordWrapLayout insTypeLayout;
	private WordWrapLayout diseaseLayout;
	private WordWrapLayout otherDiseaseLayout;
	private TextView roleText;
	private LinearLayout headerLayout;
	private LinearLayout imageLayout1, imageLayout2, imageLayout3, imageLayout4;

	private RegistrationRecordEntity record;

	/**
	 * Filled only by the detail callback, which appends without clearing first, so a second
	 * successful load would add its images after the first.
	 */
	final private List<UploadFileEntity> uploadFiles = new ArrayList<UploadFileEntity>();

	/**
	 * Options are keyed "1", "2", and so on by position in the server list, and are appended on
	 * each successful insurance-type load.
	 */
	private List<TextValuePairEntity> productTypeOptions = new ArrayList<TextValuePairEntity>();

	// 按图片数量显示对应的图片行
	private void updateImageViews() {
		// The file count picks how many rows to show: 1–2 files show one row, 3–5 show two, 6–8
		// show three, and 9–12 show four; for example, 7 files show rows 1 to 3. A count of zero
		// matches no case and leaves the row visibility as it was.
		switch (uploadFiles.size()) {
			case 1:
			case 2:
				imageLayout1.setVisibility(View.VISIBLE);
				imageLayout2.setVisibility(View.GONE);
				imageLayout3.setVisibility(View.GONE);
				imageLayout4.setVisibility(View.GONE);
				break;
			case 3:
			case 4:
			case 5:
				imageLayout1.setVisibility(View.VISIBLE);
				imageLayout2.setVisibility(View.VISIBLE);
				imageLayout3.setVisibility(View.GONE);
				imageLayout4.setVisibility(View.GONE);
				break;
			case 6:
			case 7:
			case 8:
				imageLayout1.setVisibility(View.VISIBLE);
				imageLayout2.setVisibility(View.VISIBLE);
				imageLayout3.setVisibility(View.VISIBLE);
				imageLayout4.setVisibility(View.GONE);
				break;
			case 9:
			case 10:
			case 11:
			case 12:
				imageLayout1.setVisibility(View.VISIBLE);
				imageLayout2.setVisibility(View.VISIBLE);
				imageLayout3.setVisibility(View.VISIBLE);
				imageLayout4.setVisibility(View.VISIBLE);
				break;
		}

		// 展示图层    12个图片
		for (int i = 0; i < uploadFiles.size(); i++) {
			imageContainers[i].setVisibility(View.VISIBLE);
			com.nostra13.universalimageloader.core.DisplayImageOptions options = ImageUtils.initLoaderForIcons(this);
			UploadFileEntity uploadFile = uploadFiles.get(i);
			String url = (uploadFile.getUrl().contains("http://") || uploadFile.getUrl().contains("https://")) ? uploadFile.getUrl() : "file://" + uploadFile.getUrl();
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageViews[i], options);
		}

		//设置上传图片的默认状态
		for (int i = uploadFiles.size(); i < MAX_IMAGE_COUNT; i++) {
			imageContainers[i].setVisibility(View.INVISIBLE);
		}
		// With no files, the standalone selected-image view is shown and the first slot is hidden;
		// otherwise the first row is forced visible and that view is hidden.
		if (uploadFiles.size() == 0) {
			selectedImageView.setVisibility(View.VISIBLE);
			imageContainers[0].setVisibility(View.INVISIBLE);
		} else {
			imageLayout1.setVisibility(View.VISIBLE);
			selectedImageView.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		setTitleText("挂号记录");
		setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	/**
	 * 绑定界面中的头部相关文本
	 */
	private void bindHeaderText() {
		typeText.setText("疾病查询/预核保");
		desc1Text.setText("提高效率  避免拒保");
		desc2Text.setText("提前知道加费幅度");
		// The price and id come from the record passed in the intent, not from the detail
		// response, so they show before any request returns.
		priceText.setText("￥" + record.getPrice());
		certificateText.setText(record.getId());
	}

	/**
	 * 初始化View的引用
	 */
	private void initViews() {
		headerLayout = (LinearLayout) findViewById(R.id.ll_registration_record_header);
		typeText = (TextView) findViewById(R.id.tv_registration_type1);
		desc1Text = (TextView) findViewById(R.id.tv_desc1);
		desc2Text = (TextView) findViewById(R.id.tv_desc2);
		priceText = (TextView) findViewById(R.id.tv_price);
		certificateText = (TextView) findViewById(R.id.tv_registration_certificate);
		timeText = (TextView) findViewById(R.id.tv_time);
		nameEdit = (EditText) findViewById(R.id.et_name);
		diseaseImageLayout = findViewById(R.id.ll_disease_image);
		backImageView = (ImageView) findViewById(R.id.iv_go_back);
		TextView disease = (TextView) findViewById(R.id.tv_disease);
		backImageView.setOnClickListener(this);
		disease.setText("得过的疾病");
		diseaseLayout = (WordWrapLayout) findViewById(R.id.wwl_disease);
		otherDiseaseLayout = (WordWrapLayout) findViewById(R.id.wwl_disease1);

		productTypeText = (TextView) findViewById(R.id.tv_product_type);
		productTypeText.setOnClickListener(this);
		supplementEdit = (EditText) findViewById(R.id.et_supplementary_instruction);
		insTypeLayout = (WordWrapLayout) findViewById(R.id.ins_type_wordwraplayout);
		// 12个图片位，分布在四个layout中
		imageViews = new ImageView[]{(ImageView) findViewById(R.id.iv_image_view1), (ImageView) findViewById(R.id.iv_image_view2), (ImageView) findViewById(R.id.iv_image_view3),
				(ImageView) findViewById(R.id.iv_image_view4), (ImageView) findViewById(R.id.iv_image_view5),
				(ImageView) findViewById(R.id.iv_image_view6), (ImageView) findViewById(R.id.iv_image_view7),
				(ImageView) findViewById(R.id.iv_image_view8), (ImageView) findViewById(R.id.iv_image_view9),
				(ImageView) findViewById(R.id.iv_image_view10), (ImageView) findViewById(R.id.iv_image_view11),
				(ImageView) findViewById(R.id.iv_image_view12)};
		imageContainers = new View[]{findViewById(R.id.rl_image_view1), findViewById(R.id.rl_image_view2),
				findViewById(R.id.rl_image_view3), findViewById(R.id.rl_image_view4), findViewById(R.id.rl_image_view5),
				findViewById(R.id.rl_image_view6), findViewById(R.id.rl_image_view7), findViewById(R.id.rl_image_view8),
				findViewById(R.id.rl_image_view9), findViewById(R.id.rl_image_view10), findViewById(R.id.rl_image_view11),
				findViewById(R.id.rl_image_view12),};
		selectedImageView = (ImageView) findViewById(R.id.iv_selected_image);

		selectedImageView.setOnClickListener(this);
		imageLayout1 = (LinearLayout) findViewById(R.id.ll_image1);
		imageLayout2 = (LinearLayout) findViewById(R.id.ll_image2);
		imageLayout3 = (LinearLayout) findViewById(R.id.ll_image3);
		imageLayout4 = (LinearLayout) findViewById(R.id.ll_image4);
		roleText = (TextView) findViewById(R.id.role_text_view);
	}


	/**
	 * Only a response with status 1 and a non-null list is used; failures are only logged, which
	 * leaves the picker empty and the label unchanged. The label defaults to the first type's
	 * name.
	 */
	private void loadInsuranceTypes() {
		AgentApi.getInsuranceTypes(new ResponseCallback<SimpleJsonEntity<List<InsuranceTypeEntity>>>() {
			@Override
			public void onFailure(int errorNo, Header[] headers, Throwable t, String responseString) {
				Log.e(LOG_TAG, responseString, t);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<InsuranceTypeEntity>> resultEntity) {
				if (resultEntity != null && resultEntity.getList() != null && resultEntity.getStatus() == 1) {
					List<InsuranceTypeEntity> list = resultEntity.getList();
					for (int i = 0; i < list.size(); i++) {
						productTypeOptions.add(new TextValuePairEntity(String.valueOf(i + 1), list.get(i).getName()));
					}
					if (!list.isEmpty()) {
						String productTpye = list.get(0).getName();
						productTypeText.setText(productTpye);
					}
				}
			}
		});
	}

	/**
	 * Clears the layout first, so it can be called again without duplicating tags. The layout is
	 * made visible only when at least one item is added; a null or empty list leaves it empty with
	 * its visibility unchanged. offset is the right margin placed after each tag.
	 */
	private void addTagViews(ViewGroup layout, int offset, List<String> data) {
		layout.removeAllViews();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				layout.setVisibility(View.VISIBLE);
				TextView tv = new TextView(this);
				tv.setText(data.get(i));
				tv.setTextSize(12);
				tv.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
				tv.setPadding(16, 8, 16, 8);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundResource(R.drawable.bg_gray_disease);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, offset, 0);
				layout.addView(tv, params);
			}
		}
	}

	/**
	 * onCreate reads the record back with getSerializable under the same "entity" key, so the two
	 * keys must stay in step.
	 */
	public static void start(Context context, RegistrationRecordEntity record) {
		Intent it = new Intent(context, RegistrationDiseaseDetailActivity.class);
		it.putExtra("entity", record);
		context.startActivity(it);
	}


	/**
	 * 获取挂号记录详情
	 */
	private void loadRecordDetail(final RegistrationRecordEntity record){
		// Asks for the full record by id and by type sent as a string. The result fills the
		// images, tags and text fields that the passed-in record does not provide.
		AgentApi.getRegistrationRecord(record.getId(), String.valueOf(record.getType()), new ResponseCallback<SimpleJsonEntity<RegistrationRecordEntity>>() {
			@Override
			public void onFailure(int errorNo, Header[] headers,
								  Throwable t, String responseString) {
				Log.e(LOG_TAG, responseString, t);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  SimpleJsonEntity<RegistrationRecordEntity> resultEntity) {

				// Any response without status 1 or without a result is ignored, which leaves the
				// body fields and image slots in their layout defaults.
				if (resultEntity != null && resultEntity.getResult() != null && resultEntity.getStatus() == 1) {
					//图片列表

					RegistrationRecordEntity orderDetail = resultEntity.getResult();
					// Each image entry is copied into an UploadFileEntity with its id, name and
					// URL, so updateImageViews can treat server images and local paths the same
					// way.
					List<RegistrationRecordEntity.ImageOrDocEntity> imgUrlList = orderDetail.getImgUrlList1();

					if (imgUrlList != null) {
						for (RegistrationRecordEntity.ImageOrDocEntity i : imgUrlList) {
							UploadFileEntity u = new UploadFileEntity();
							u.setId(i.getImgId1());
							u.setName(i.getName());
							u.setUrl(i.getUrl());
							uploadFiles.add(u);
						}
					}

					if (uploadFiles != null) {
						updateImageViews();
					}

					if (uploadFiles == null) {
						diseaseImageLayout.setVisibility(View.GONE);
					}

					List<String> diseaseList = orderDetail.getHealthNameList();
					if (diseaseList != null) {
						addTagViews(diseaseLayout, 0, diseaseList);
					}

					String otherDiseases = orderDetail.getOtherDiseases();

					// The comma-separated text is split into one tag per part; for example, "a,b"
					// gives two tags. String.split drops trailing empty parts, so "a,b," also
					// gives two tags.
					if (!TextUtils.isEmpty(otherDiseases)) {
						List<String> otherDiseasesList = new ArrayList<String>();
						String[] split = otherDiseases.split(",");
						for (int j = 0; j < split.length; j++) {
							otherDiseasesList.add(split[j]);
						}
						addTagViews(otherDiseaseLayout, 0, otherDiseasesList);
					}
					// Gson parses insTypeJson into a raw List used as the default tag list. When
					// insType is set, that list is replaced by a one-element list holding the name
					// of the InsType whose id equals insType. If several ids match, the last one
					// wins.
					List<String> list = new Gson().fromJson(orderDetail.getInsTypeJson(), List.class);

					if (!TextUtils.isEmpty(orderDetail.getInsType())) {
						List<RegistrationRecordEntity.InsType> insTypeList = orderDetail.getInsTypeList(); //获取险种类型列表
						for (int i = 0; i < insTypeList.size(); i++) {
							String iid = insTypeList.get(i).getId();
							if (orderDetail.getInsType().equals(iid)) {
								// The matched name is wrapped as a one-element JSON array and
								// parsed again, so both branches yield a List for addTagViews.
								String typeJson = "[\"" + insTypeList.get(i).getName() + "\"]";
								list = new Gson().fromJson(typeJson, List.class);
							}
						}
					}
					addTagViews(insTypeLayout, 0, list);

					// The patient name and the supplementary text go into EditText fields, so
					// their text can still be changed on screen.
					nameEdit.setText(orderDetail.getPatientName());
					supplementEdit.setText(orderDetail.getAdditionalDesc());
					roleText.setText(orderDetail.getRoleText());
					timeText.setText(orderDetail.getEffectiveDate());

				}

			}

		});

	}

	@Override
	public void onClick(View v) {
		// Only the product-type label is handled here. Clicks on the back image and on the
		// selected-image view fall through to default.
		switch (v.getId()) {
			case R.id.tv_product_type:
				// The picker shows whatever options have loaded so far, and it is empty if the
				// insurance types have not returned. A choice only changes the label text.
				WheelDialogUtil.showPickerDialog(this, productTypeOptions, new ResultCallback<TextValuePairEntity>() {
					@Override
					public void onResult(TextValuePairEntity data) {
						productTypeText.setText(data.getText());
					}
				});
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_disease_detail);
		// getExtras is dereferenced directly, so the activity expects to be opened through start,
		// which always sets the extra.
		record = (RegistrationRecordEntity) getIntent().getExtras().getSerializable("entity");
		initTitleBar();
		initViews();// 初始化View的引用
		bindHeaderText(); // 绑定界面中的头部相关文本
		// The two requests run concurrently, and the code does not depend on which callback
		// arrives first.
		loadInsuranceTypes();
		loadRecordDetail(record);
	}

	/**
	 * 回退键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getAction();
		}
		// Every key, back included, is passed on to the superclass.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
