/*
 * Shows and edits a person's disease declaration: selected disease tags, a list of other diseases,
 * an explanation text and supporting photos. The fromWhere extra picks one of two modes,
 * appointment (1) or family member (0). onCreate reads the launch extras, builds the title bar and
 * binds the views. It then fills them from the passed role entity or from intent extras, or, for
 * an appointment launched with no entity, from a fetched health-info record. Picked photos join
 * the shared uploadFiles list, which uploadPendingPhotos encodes and sends while
 * pollUploadProgress refreshes progress every 500 ms until the activity is destroyed. Saving sends
 * uploaded photo URLs to the appointment endpoint or uploaded photo ids to the family endpoint,
 * while leaving in add mode returns the selection to the caller.
 */
package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.UploadImageAdapter;
import com.velvavex.agent.entity.AppointmentEntity;
import com.velvavex.agent.entity.HealthInfoChildQuestionEntity;
import com.velvavex.agent.entity.HealthInfoFamilyRoleEntity;
import com.velvavex.agent.entity.HealthInfoFamilyRoleEntity.ImageEntity;
import com.velvavex.agent.entity.HealthInfoQuestionEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.ProgressTracker;
import com.velvavex.agent.view.NoScrollGridview;
import com.velvavex.agent.view.WordWrapLayout;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

/**
 * Handles clicks for the disease area and the save button itself, while the photo grid and the
 * title-bar back button use their own listeners.
 */
public class DiseaseConfirmActivity extends BaseFragmentActivity implements
		OnClickListener {

	private static final String TAG = "DiseaseConfirmActivity";

	/**
	 * editType is read from the intent only in appointment mode, so family mode always keeps
	 * EDIT_TYPE_ADD.
	 */
	public static final int EDIT_TYPE_ADD = 0;
	public static final int EDIT_TYPE_UPDATE = 1;
	public static final int EDIT_TYPE_VIEW = 2;

	/**
	 * Compared with roleEntity.getHealthInfoStatus() in family mode: FILLED and LOCKED both show
	 * the saved data, and LOCKED also makes it read-only.
	 */
	public static final int STATUS_PENDING = 0;// 待处理
	public static final int STATUS_FILLED = 1;// 已填写
	public static final int STATUS_LOCKED = 2;// 已锁定

	/**
	 * 照片选择请求
	 */
	private static final int REQUEST_PICK_PHOTOS = 10001;
	/**
	 * 疾病选择请求
	 */
	private static final int REQUEST_EDIT_DISEASE = 10002;
	/**
	 * 最多上传图片数量
	 */
	private static final int MAX_PHOTO_COUNT = 12;

	private ImageView backButton;

	private WordWrapLayout diseaseLayout, otherDiseaseLayout;
	private TextView diseaseText, instructionView;

	/**
	 * diseaseIds holds the selected question ids joined by commas with no trailing comma, e.g.
	 * "4,9"; otherDiseases is a comma-separated list that showOtherDiseases splits into tags.
	 */
	private String diseaseIds, otherDiseases, supplementaryText;

	private NoScrollGridview photoGrid;
	private UploadImageAdapter photoAdapter;
	/**
	 * Shared list behind the photo grid, created in initContent; upload callbacks find their entry
	 * by the position it had when the upload started.
	 */
	private ArrayList<UploadFileEntity> uploadFiles;
	private String userInfoId = "";
	private int editType = EDIT_TYPE_ADD;
	/**
	 * Read only in appointment mode, where 0 labels the section as no disease and any other value
	 * as past diseases; defaults to 1.
	 */
	private int noDisease = 1;
	/**
	 * Comes from the launch intent or from the selector's result, and is handed back to
	 * DiseaseSelectActivity on each edit.
	 */
	private List<HealthInfoChildQuestionEntity> questionList;
	private String appointmentId;

	private Button saveButton;
	private final static long POLL_INTERVAL_MS = 500;
	/**
	 * Created on the main thread with the activity, it runs the progress polling loop; onDestroy
	 * removes its callbacks to end that loop.
	 */
	private Handler pollHandler = new Handler();
	/**
	 * Entries whose upload has begun, compared by reference rather than equals, so later calls to
	 * uploadPendingPhotos skip them unless they were marked failed.
	 */
	private Set<UploadFileEntity> startedUploads = Collections
			.newSetFromMap(new IdentityHashMap<UploadFileEntity, Boolean>());

	/**
	 * The person record passed as the "entity" extra; when present it supplies saved diseases,
	 * photos and status, and saveFamilyHealthInfo refuses to run without it.
	 */
	private HealthInfoFamilyRoleEntity roleEntity;

	private int fromWhere = 0;//0代表是从家庭成员接口进的，1代表是从预约接口过来的
	/**
	 * Only read from the intent in family mode, so it stays empty in appointment mode; it is
	 * passed to the family save, the family list screen and the selector.
	 */
	private String regId="";

	/**
	 * Launches with no extras, so fromWhere reads 0 and there is no entity: family mode filled by
	 * initFromIntent with nothing selected.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, DiseaseConfirmActivity.class);
		context.startActivity(intent);
	}

	public static void startWithAppointment(Context context, String userId,
			int editType, String appointmentId, int hasDisease, int fromWhere,
			HealthInfoFamilyRoleEntity roleEntity) {
		// hasDisease is stored as noDisease and only sets the label; a null entity in appointment
		// mode makes onCreate fetch the health info from the server.
		Intent intent = new Intent(context, DiseaseConfirmActivity.class);
		intent.putExtra("editType", editType);
		intent.putExtra("userInfoId", userId);
		intent.putExtra("appointmentId", appointmentId);
		intent.putExtra("noDisease", hasDisease);
		intent.putExtra("fromWhere", fromWhere);//1代表是从预约接口过来的
		intent.putExtra("entity", roleEntity);
		context.startActivity(intent);
	}

	/**
	 *
	 * @param fromWhere =0是家庭成员界面，=1是预约界面
	 */
	public static void startWithRegId(Context context, String regId,
			HealthInfoFamilyRoleEntity roleEntity, int fromWhere) {
		// noDisease is fixed at 1 but only read when fromWhere is 1; userInfoId and editType are
		// not set, so an appointment launch through here keeps their defaults.
		Intent intent = new Intent(context, DiseaseConfirmActivity.class);
		intent.putExtra("regId", regId);
		intent.putExtra("noDisease", 1);
		intent.putExtra("entity", roleEntity);
		intent.putExtra("fromWhere", fromWhere);
		context.startActivity(intent);
	}

	/**
	 * 填充疾病标签
	 */
	private void fillTagViews(ViewGroup viewGroup, int lastMargin,
			List<String> names) {
		// Clearing first makes each call replace the tags instead of appending; a null list leaves
		// the group empty.
		viewGroup.removeAllViews();
		if (names != null) {
			for (int i = 0; i < names.size(); i++) {
				TextView textView = new TextView(this);
				textView.setText(names.get(i));
				// Text size is in sp and padding in pixels, as the TextView and View defaults use;
				// lastMargin is each tag's right margin in pixels and is 0 at every call here.
				textView.setTextSize(11);
				textView.setTextColor(getResources().getColor(
						R.color.ui_lib_common_gray3));
				textView.setPadding(16, 8, 16, 8);
				textView.setGravity(Gravity.CENTER);
				textView.setBackgroundResource(R.drawable.bg_gray_disease);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, lastMargin, 0);
				viewGroup.addView(textView, params);
			}
		}
	}

	/**
	 * 加载健康告知信息
	 */
	private void loadHealthInfo() {
		// Called only in appointment mode with no entity; the callback appends to uploadFiles, so
		// initContent must already have created the list and adapter.
		AgentApi.fetchHealthInfoQuestions(userInfoId,
				new ResponseCallback<SimpleJsonEntity<HealthInfoQuestionEntity>>() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							Throwable arg2, String arg3) {
						Log.e(TAG, arg3, arg2);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							SimpleJsonEntity<HealthInfoQuestionEntity> data) {
						if (data == null || data.getResult() == null) {
							return;
						}
						HealthInfoQuestionEntity healthInfoQuestionEntity = data
								.getResult();
						// Any other value leaves the screen as initContent set it up.
						if (healthInfoQuestionEntity.getIsTellHealthInfo() == 1) {//isTellHealthInfo等于1的时候才是需要告知的
							UploadFileEntity uploadFileEntity;
							String healthInfoUrl = healthInfoQuestionEntity
									.getUrl();
							// Saved photos arrive as one comma-separated string; each piece
							// becomes an entry marked uploaded, so polling skips it and
							// submitAppointmentDisease accepts it.
							final String[] strings = healthInfoUrl.split(",");
							for (int i = 0; i < strings.length; i++) {
								if (!TextUtils.isEmpty(healthInfoUrl)) {
									uploadFileEntity = new UploadFileEntity();
									uploadFileEntity.setUrl(strings[i]);
									uploadFileEntity.setUploadSuccess(true);
									uploadFiles.add(uploadFileEntity);
								}

							}
							// Add and update keep the grid editable; view mode makes it read-only
							// and hides the save button and back arrow.
							if (editType == EDIT_TYPE_ADD || editType == EDIT_TYPE_UPDATE) {
								if (uploadFiles != null) {
									photoAdapter.setData(uploadFiles, true);
								}
							} else if (editType == EDIT_TYPE_VIEW) {
								if (uploadFiles != null) {
									backButton.setVisibility(View.INVISIBLE);
									saveButton.setVisibility(View.GONE);
									photoAdapter.setData(uploadFiles, false);
								}
							}

							List<String> strs = new ArrayList<String>();
							List<HealthInfoChildQuestionEntity> questionEntities = healthInfoQuestionEntity
									.getQuestionList();
							String diseaseId = healthInfoQuestionEntity
									.getAnswer();
							// Maps the stored answer ids to question names in answer order, e.g.
							// answer "3,7" against questions with ids 5, 3 and 7 gives the names
							// for 3 then 7; unmatched ids and questions with null ids are skipped.
							if (diseaseId != null) {
								String[] ids = diseaseId.split(",");
								for (int i = 0; i < ids.length; i++) {
									for (int j = 0; j < questionEntities.size(); j++) {
										if (questionEntities.get(j).getId() == null) {
											continue;
										}
										if (questionEntities.get(j).getId()
												.equals(ids[i])) {
											strs.add(questionEntities.get(j)
													.getName());
											break;
										}
									}
								}
							}

							// Stored as received, so a null answer leaves diseaseIds null and the
							// label logic treats it as no disease.
							diseaseIds = diseaseId;

							fillTagViews(diseaseLayout, 0, strs);
							instructionView.setText(healthInfoQuestionEntity
									.getHealthInfoExplain());
							otherDiseases = healthInfoQuestionEntity
									.getOtherDiseases();
							showOtherDiseases();
						}
					}
				});
	}

	/**
	 * 初始化标题
	 */
	private void initTitleBar() {
		if (fromWhere == 1) {//来自预约接口的疾病告知
			setTitleText("疾病告知");
		} else {//来自家庭成员接口的疾病告知
			// In family mode the title names the member's relation. Without an entity, as with
			// start(Context), it names none.
			setTitleText(roleEntity == null ? "健康告知" : "健康告知（" + roleEntity.getRelationCn() + "）");
		}
		setLeftButton(R.drawable.ic_title_back_state, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The save button is visible only while the screen is editable, so only then does
				// leaving ask for confirmation; confirming in add mode returns the current
				// selection as a result instead of simply going back.
				if (saveButton.getVisibility() == View.VISIBLE) {
					final View viewLayout = LayoutInflater.from(
							DiseaseConfirmActivity.this).inflate(
							R.layout.dialog_layout, null);
					TextView textView = (TextView) viewLayout.findViewById(R.id.dialog_hint);
					textView.setText("确定放弃疾病告知？未告知无法继续投保");
					final Dialog dialog = new Dialog(DiseaseConfirmActivity.this, R.style.alertDialog);
			        dialog.setContentView(viewLayout);
			        viewLayout.findViewById(R.id.ok_button).setOnClickListener(new OnClickListener() {					
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if (editType == EDIT_TYPE_ADD) {
								returnResult();
							} else {
								onBackPressed();
							}
						}
					});
			        viewLayout.findViewById(R.id.cancel_button).setOnClickListener(new OnClickListener() {					
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					onBackPressed();
				}

			}
		});
	}

	/**
	 * 初始化内容
	 */
	private void initContent() {
		// 初始化照片列表
		uploadFiles = new ArrayList<UploadFileEntity>();
		// The adapter is given the same list object; the boolean passed to setData below is true
		// in editable states (add, update, filled) and false in read-only ones (view, locked).
		photoAdapter = new UploadImageAdapter(DiseaseConfirmActivity.this,
				uploadFiles, MAX_PHOTO_COUNT, true);
		photoGrid.setAdapter(photoAdapter);
		UploadFileEntity uploadFileEntity;
		// With an entity the saved photos, diseases and explanation are shown; without one, add
		// mode takes the selection from the intent and view mode only hides the editing controls,
		// leaving loadHealthInfo to fill the rest.
		if (this.fromWhere == 1) {//来自预约接口的疾病告知
			if (noDisease == 0) {
				diseaseText.setText("无疾病");
			} else {
				diseaseText.setText("得过的疾病");
			}
			if (roleEntity == null) {
				if (editType == EDIT_TYPE_ADD) {
					initFromIntent();
				} else if (editType == EDIT_TYPE_VIEW) {
					backButton.setVisibility(View.INVISIBLE);
					saveButton.setVisibility(View.GONE);
				}
			} else {
				// Saved photos keep both URL and server id and are marked uploaded, so they are
				// not sent again and their ids are included when the family save joins ids.
				List<ImageEntity> imgList = roleEntity.getImgUrlList();
				if (imgList != null) {
					for (int i = 0; i < imgList.size(); i++) {

						ImageEntity imageEntity = imgList.get(i);
						uploadFileEntity = new UploadFileEntity();
						uploadFileEntity.setUrl(imageEntity.getUrl());
						uploadFileEntity.setId(imageEntity.getImgId());
						uploadFileEntity.setUploadSuccess(true);
						uploadFiles.add(uploadFileEntity);
					}

					if (uploadFiles != null) {
						photoAdapter.setData(uploadFiles, true);
					}
				}
				diseaseIds = roleEntity.getDiseases();
				fillTagViews(diseaseLayout, 0, roleEntity.getHealthNameList());
				instructionView.setText(roleEntity.getHealthInfoExplain());
				otherDiseases = roleEntity.getOtherDiseases();
				showOtherDiseases();
			}
		} else if (fromWhere == 0) {//来自家庭成员接口的疾病告知
			// A pending record or a missing entity falls back to initFromIntent instead of showing
			// saved data.
			if (roleEntity != null
					&& (roleEntity.getHealthInfoStatus() == STATUS_LOCKED || roleEntity
							.getHealthInfoStatus() == STATUS_FILLED)) {
				List<ImageEntity> imgList = roleEntity.getImgUrlList();
				if (imgList != null) {
					for (int i = 0; i < imgList.size(); i++) {

						ImageEntity imageEntity = imgList.get(i);
						uploadFileEntity = new UploadFileEntity();
						uploadFileEntity.setUrl(imageEntity.getUrl());
						uploadFileEntity.setId(imageEntity.getImgId());
						uploadFileEntity.setUploadSuccess(true);
						uploadFiles.add(uploadFileEntity);
					}
					// FILLED keeps the photos editable and LOCKED shows them read-only; a LOCKED
					// record with no image list hides the grid entirely.
					if (uploadFiles != null
							&& roleEntity.getHealthInfoStatus() == STATUS_FILLED) {
						photoAdapter.setData(uploadFiles, true);
					} else if (uploadFiles != null
							&& roleEntity.getHealthInfoStatus() == STATUS_LOCKED) {
						photoAdapter.setData(uploadFiles, false);
					} else if (uploadFiles.size() < 1) {
						photoGrid.setVisibility(View.GONE);
					}
				} else if (imgList == null
						&& roleEntity.getHealthInfoStatus() == STATUS_LOCKED) {
					photoGrid.setVisibility(View.GONE);
				}
				diseaseIds = roleEntity.getDiseases();
				fillTagViews(diseaseLayout, 0, roleEntity.getHealthNameList());
				instructionView.setText(roleEntity.getHealthInfoExplain());
				otherDiseases = roleEntity.getOtherDiseases();
				showOtherDiseases();
				if (roleEntity.getHealthInfoStatus() == STATUS_LOCKED) {
					saveButton.setVisibility(View.GONE);
					backButton.setVisibility(View.INVISIBLE);
				}
			} else {
				initFromIntent();
			}
			// In family mode the label follows whether any disease id is set, so "" or null reads
			// as no disease.
			if (TextUtils.isEmpty(diseaseIds)) {
				diseaseText.setText("无疾病");
			} else {
				diseaseText.setText("得过的疾病");
			}
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 选择疾病
		findViewById(R.id.disease_container).setOnClickListener(this);
		backButton = (ImageView) findViewById(R.id.iv_go_back);
		diseaseLayout = (WordWrapLayout) findViewById(R.id.wwl_disease);
		diseaseText = (TextView) findViewById(R.id.tv_disease);
		otherDiseaseLayout = (WordWrapLayout) findViewById(R.id.wwl_disease1);
		instructionView = (TextView) findViewById(R.id.tv_supplementary_instruction);
		// gridview
		photoGrid = (NoScrollGridview) findViewById(R.id.grid_view);
		photoGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to the list size is the cell after the last photo and opens the
				// selector; smaller positions preview all photos starting at the tapped one;
				// larger ones do nothing.
				if (position == uploadFiles.size()) {
					openPhotoSelector(REQUEST_PICK_PHOTOS, MAX_PHOTO_COUNT);
				} else if (position < uploadFiles.size()) {
					ArrayList<PhotoModel> photoItems = new ArrayList<PhotoModel>();
					for (int i = 0; i < uploadFiles.size(); i++) {
						PhotoModel item = new PhotoModel();
						// Each preview item uses the entry's URL, which is the local path before
						// upload and the value the server returned afterwards.
						item.setOriginalPath(uploadFiles.get(i).getUrl());
						photoItems.add(item);
					}
					openPhotoPreview(photoItems, position);
				}
			}
		});

		// 保存
		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disease_confirm);
		// fromWhere defaults to 0, so a launch without it runs in family mode.
		this.fromWhere = getIntent().getIntExtra("fromWhere", 0);
		if (this.fromWhere == 0) {
			this.regId=getIntent().getStringExtra("regId");
			roleEntity = (HealthInfoFamilyRoleEntity) getIntent()
					.getSerializableExtra("entity");
		} else if (this.fromWhere == 1) {//1代表是从预约接口过来的
			this.userInfoId = getIntent().getStringExtra("userInfoId");
			this.appointmentId = getIntent().getStringExtra("appointmentId");
			this.noDisease = getIntent().getIntExtra("noDisease", 1);
			this.editType = getIntent().getIntExtra("editType",
					EDIT_TYPE_ADD);
			roleEntity = (HealthInfoFamilyRoleEntity) getIntent()
					.getSerializableExtra("entity");
		}

		// initTitleBar may run before initViews because its back listener reads saveButton only
		// when tapped; initViews must come before initContent, which writes into the bound views.
		initTitleBar();
		// Read in both modes; the start methods in this class do not add these extras, so they
		// stay null unless the launcher sets them.
		otherDiseases = getIntent().getStringExtra("otherDisease");
		supplementaryText = getIntent().getStringExtra(
				"supplementaryInstruction");
		// 初始化视图
		initViews();
		// 初始化内容
		initContent();
		// The fetch comes after initContent so it appends to the list and views already prepared.
		if (this.fromWhere == 1 && roleEntity == null) {
			loadHealthInfo();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Family mode never leaves add mode, so the hardware back key there always returns the
		// selection through returnResult without the confirm dialog; appointment update and view
		// modes get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& editType == EDIT_TYPE_ADD) {
			returnResult();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Reached only after returnResult has already finished the activity.
		return false;
	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the self-rescheduling poll and clears the selector's static listener, whose
		// anonymous class holds a reference to this activity.
		pollHandler.removeCallbacksAndMessages(null);
		PhotoSelectorActivity.setOnCameraCaptureListener(null);
		super.onDestroy();
	}

	/**
	 * 轮询文件上传进度
	 */
	private void pollUploadProgress() {
		boolean needUpdate = false;
		for (int i = 0; i < uploadFiles.size(); i++) {
			UploadFileEntity fileEntity = uploadFiles.get(i);
			// Only entries still in flight get a new progress value; the tracker key is the URL
			// plus "image1" plus the list index, so each slot has its own key.
			if (!fileEntity.isUploadSuccess() && !fileEntity.isUploadFail()) {
				int progress = ProgressTracker.getInstance().nextProgress(
						fileEntity.getUrl() + "image1" + i);
				fileEntity.setProgress(progress);
				needUpdate = true;
			}
		}
		if (needUpdate) {
			photoAdapter.setData(uploadFiles, true);
		}
		// Clearing pending callbacks before posting keeps a single loop even when
		// uploadPendingPhotos runs again; the loop keeps posting every 500 ms until onDestroy,
		// refreshing the adapter only while something is in flight.
		pollHandler.removeCallbacksAndMessages(null);
		pollHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				 pollUploadProgress();
			}
		}, POLL_INTERVAL_MS);
	}

	/**
	 * 通知上一个界面返回结果
	 */
	private void returnResult() {
		// The caller receives the ids, the other diseases and the explanation exactly as
		// displayed, and this screen then finishes with RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("diseaseId", diseaseIds);
		intent.putExtra("otherDisease", otherDiseases);
		intent.putExtra("supplementaryInstruction", instructionView.getText()
				.toString());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 选择照片
	 */
	private void openPhotoSelector(int requestCode, int maxCount) {
		Intent intent = new Intent(this, PhotoSelectorActivity.class);
		// max_image is the full limit of 12, not the slots still free; onActivityResult rejects a
		// pick that would push the list past 12.
		intent.putExtra("max_image", maxCount);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, requestCode);
		// The registered listener does nothing, and onDestroy resets it to null.
		PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {

			@Override
			public void onCameraCapture() {

			}
		});
	}

	/**
	 * 显示其他疾病
	 */
	private void showOtherDiseases() {
		// An empty or null value leaves any earlier tags in place because fillTagViews is not
		// called; otherwise "a,b" becomes two tags.
		if (!TextUtils.isEmpty(otherDiseases)) {
			String[] strs = otherDiseases.split(",");
			List<String> otherdiseaseList = new ArrayList<String>();
			for (int j = 0; j < strs.length; j++) {
				otherdiseaseList.add(strs[j]);
			}
			fillTagViews(otherDiseaseLayout, 0, otherdiseaseList);
		}
	}

	/**
	 * 从意图中加载数据
	 */
	private void initFromIntent() {
		// questionList is null when the launching intent carries none, as with start(Context), and
		// then nothing is selected.
		questionList = (List<HealthInfoChildQuestionEntity>) getIntent()
				.getSerializableExtra("questionList");
		// Selected ids are appended with a trailing comma and the last one is trimmed, e.g. ids 4
		// and 9 give "4,9," and then "4,9"; with nothing selected diseaseIds stays empty and the
		// tag group is left as it was.
		diseaseIds = "";
		List<String> strs = new ArrayList<String>();
		for (int i = 0; questionList != null && i < questionList.size(); i++) {
			HealthInfoChildQuestionEntity questionEntity = questionList.get(i);
			if (questionEntity.isSelected()) {
				diseaseIds = diseaseIds + questionEntity.getId() + ",";
				strs.add(questionEntity.getName());
			}
		}
		if (!TextUtils.isEmpty(diseaseIds)) {
			diseaseIds = diseaseIds.substring(0, diseaseIds.length() - 1);
			fillTagViews(diseaseLayout, 0, strs);
		}
		showOtherDiseases();
		instructionView.setText(supplementaryText);
	}

	/**
	 * 标记上传失败的文件
	 */
	private void markUploadFailed(int index) {
		// Flagging the entry as failed stops polling from updating it and lets the next run of
		// uploadPendingPhotos send it again.
		UploadFileEntity fileEntity = uploadFiles.get(index);
		fileEntity.setUploadSuccess(false);
		fileEntity.setUploadFail(true);
		photoAdapter.setData(uploadFiles, true);
	}

	/**
	 * 打开照片预览
	 */
	private void openPhotoPreview(ArrayList<PhotoModel> photos, int pos) {
		Intent intent = new Intent(this, PhotoPreviewActivity.class);
		intent.putExtra("position", pos);
		intent.putExtra("photos", photos);
		startActivity(intent);
	}

	/**
	 * 提交预约疾病通知
	 */
	private void submitAppointmentDisease() {

		// Every entry must be uploaded, and the first one that is not stops the save with a toast;
		// URLs are joined with commas, e.g. "u1" and "u2" give "u1,u2".
		String bufImgUrl = "";
		for (UploadFileEntity fileEntity : uploadFiles) {
			if (!fileEntity.isUploadSuccess()) {
				showToast("图片尚未全部上传成功");
				return;
			}
			bufImgUrl = bufImgUrl + fileEntity.getUrl() + ",";
		}
		// onClick only calls this when the list has at least one entry, so the string is non-empty
		// and ends in a comma here.
		bufImgUrl = bufImgUrl.substring(0, bufImgUrl.length() - 1);
		String bufDesc = instructionView.getText().toString();

		AgentApi.saveAppointmentHealthInfo(userInfoId, diseaseIds, bufImgUrl, bufDesc,
				otherDiseases, new ResponseCallback<SimpleJsonEntity<String>>() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							Throwable arg2, String arg3) {
						Log.e(TAG, arg3, arg2);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							SimpleJsonEntity<String> arg2) {
						if (arg2 == null) {
							return;
						}
						showToast(arg2.getMessage());
						// The server message is shown for any non-null response; only status 1
						// goes on to the appointment detail screen, opened with this appointment
						// id and status "0".
						if (arg2.getStatus() != 1) {
							return;
						}
						AppointmentEntity appointmentEntity = new AppointmentEntity();
						appointmentEntity.setId(appointmentId);
						appointmentEntity.setStatus("0");
						AppointmentDetailActivity.launch(
								DiseaseConfirmActivity.this, appointmentEntity);
					}
				});
	}

	/**
	 * 保存家庭健康信息
	 */
	private void saveFamilyHealthInfo() {
		if (roleEntity == null) {
			showToast("缺少被预约人信息");
			return;
		}
		String bufImgUrl = "";// 图片ID
		// Only entries with a server id are joined, so entries still uploading are left out
		// without a warning, unlike the appointment path, which refuses to save.
		for (UploadFileEntity fileEntity : uploadFiles) {
			if (TextUtils.isEmpty(fileEntity.getId())) {
				continue;
			}
			bufImgUrl = bufImgUrl + fileEntity.getId() + ",";
		}
		// 去掉之前添加的"，"
		if (!TextUtils.isEmpty(bufImgUrl)) {
			bufImgUrl = bufImgUrl.substring(0, bufImgUrl.length() - 1);
		}

		String bufDesc = instructionView.getText().toString();

		AgentApi.saveHealthInfo(roleEntity.getId(), diseaseIds, otherDiseases, bufDesc,
				bufImgUrl,regId,
				new ResponseCallback<SimpleJsonEntity<String>>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String responseString) {
						Log.e(TAG, responseString, error);
						showToast("保存失败");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							SimpleJsonEntity<String> data) {
						if (data != null ) {
							if( data.getStatus()==1){
								// toWhere 1 closes this screen; any other value opens the family
								// member list for the same registration id.
								if (1 == roleEntity.getToWhere()) {
									finish();
								} else {
									// 打开家庭成员列表页面
									HealthInfoFamilyListActivity.startWithRegId(DiseaseConfirmActivity.this, regId);
								}
							} else {
								showToast(data.getMessage());
							}
						}
					}

				});
	}

	/**
	 * 上传预约照片
	 */
	private void uploadAppointmentPhoto(
			final ByteArrayInputStream inputStream, final int index) {
		// index is the entry's position in uploadFiles when the upload started, and the callback
		// updates that slot.
		AgentApi.uploadImage(inputStream,
				new ResponseCallback<SimpleJsonEntity<String>>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String responseString) {
						Log.e(TAG, responseString, error);
						markUploadFailed(index);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							SimpleJsonEntity<String> data) {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								Log.e(TAG, e.getMessage(), e);
							}
						}
						// A missing body, a status other than 1 or a null result all count as
						// failure.
						if (data == null || data.getStatus() != 1
								|| data.getResult() == null) {
							markUploadFailed(index);
							return;
						}

						UploadFileEntity fileEntity = uploadFiles.get(index);
						fileEntity.setUploadSuccess(true);
						// The returned string becomes the entry's URL, which
						// submitAppointmentDisease later sends.
						fileEntity.setUrl(data.getResult());
						photoAdapter.setData(uploadFiles, true);
					}
				});
	}

	/**
	 * 上传家庭成员照片
	 */
	private void uploadFamilyPhoto(final ByteArrayInputStream inputStream,
			final int index) {
		// The file name is the current time in milliseconds.
		String imageName = String.valueOf(System.currentTimeMillis());
		AgentApi.uploadFile(inputStream, imageName,
				new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String responseString) {
						Log.e(TAG, responseString, error);
						markUploadFailed(index);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							SimpleJsonEntity<UploadFileEntity> data) {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								Log.e(TAG, e.getMessage(), e);
							}
						}
						if (data == null || data.getStatus() != 1
								|| data.getResult() == null) {
							markUploadFailed(index);
							return;
						}
						// The file upload returns both an id and a URL; saveFamilyHealthInfo sends
						// the id, while the grid and preview show the URL.
						UploadFileEntity uploadFileEntity = data.getResult();
						UploadFileEntity fileEntity = uploadFiles.get(index);
						fileEntity.setUploadSuccess(true);
						fileEntity.setId(uploadFileEntity.getId());
						fileEntity.setUrl(uploadFileEntity.getUrl());
						photoAdapter.setData(uploadFiles, true);
					}
				});
	}

	/**
	 * 上传待上传照片
	 */
	private void uploadPendingPhotos(ArrayList<UploadFileEntity> fileEntities) {
		String imageUrl;
		Bitmap bitmap, newBitmap;
		ByteArrayOutputStream outputStream;
		for (int i = 0; i < fileEntities.size(); i++) {
			UploadFileEntity photo = fileEntities.get(i);
			imageUrl = photo.getUrl();
			// Entries are skipped when the path is empty, when it is already an http or https URL,
			// or when their upload has started and not failed; failed entries are sent again.
			if (TextUtils.isEmpty(imageUrl)) {
				continue;
			}
			if (imageUrl.contains("http://") || imageUrl.contains("https://")) {
				continue;
			}
			if (startedUploads.contains(photo) && !photo.isUploadFail()) {
				continue;
			}
			outputStream = new ByteArrayOutputStream();
			bitmap = ImageUtils.decodeFileForDisplay(imageUrl);
			// A file that cannot be decoded is marked failed at once and no request is made.
			if (bitmap == null) {
				markUploadFailed(i);
				continue;
			}
			// The image is rotated to its EXIF orientation and re-encoded in memory as JPEG at
			// quality 75; both bitmaps are recycled once the bytes are copied into the input
			// stream.
			newBitmap = ImageUtils.rotateByExif(imageUrl, bitmap);
			newBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
			final ByteArrayInputStream inputStream = new ByteArrayInputStream(
					outputStream.toByteArray());

			ImageUtils.recycleBitmap(bitmap);
			ImageUtils.recycleBitmap(newBitmap);
			final int index = i;
			// Recorded before the request so a second call while this one is in flight does not
			// send it twice.
			startedUploads.add(photo);
			// Appointment mode uses the image upload that returns a URL; family mode uses the file
			// upload that returns an id and URL.
			if (fromWhere == 1) {
				uploadAppointmentPhoto(inputStream, index);
			} else {
				uploadFamilyPhoto(inputStream, index);
			}
		}
		// Starts or restarts the progress loop even when nothing new was sent.
		pollUploadProgress();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (data == null) {
			return;
		}

		ArrayList<PhotoModel> photos = null;
		UploadFileEntity fileEntity = null;
		int originCount;
		photos = (ArrayList<PhotoModel>) data
				.getSerializableExtra("photos");
		switch (requestCode) {
		case REQUEST_PICK_PHOTOS:
			if (photos != null && photos.size() > 0) {
				originCount = uploadFiles.size();
				// The pick is all or nothing: with 10 photos listed, picking 3 gives 13, which is
				// over 12, so none are added and a toast is shown, though pending uploads still
				// run.
				if (originCount + photos.size() <= MAX_PHOTO_COUNT) {
					for (int i = 0; i < photos.size(); i++) {
						String url = photos.get(i).getOriginalPath();
						// The name is the part after the last slash, e.g. "/sdcard/DCIM/a.jpg"
						// gives "a.jpg"; a path with no slash keeps the whole string.
						String nameStr = url.substring(url.lastIndexOf("/") + 1);
						fileEntity = new UploadFileEntity();
						fileEntity.setUrl(url);
						fileEntity.setName(nameStr);
						uploadFiles.add(fileEntity);
					}
				} else {
					showToast("最多只能" + MAX_PHOTO_COUNT + "张图片");
				}
				// 上传待上传的照片
				uploadPendingPhotos(uploadFiles);
				photoAdapter.setData(uploadFiles, true);
			}
			break;
		case REQUEST_EDIT_DISEASE:
			// The selector's list replaces the selection using the same id-joining rule as
			// initFromIntent, but here the tag group is refilled even when nothing is selected,
			// which clears the old tags.
			questionList = (List<HealthInfoChildQuestionEntity>) data
					.getSerializableExtra("questionList");
			diseaseIds = "";
			List<String> strs = new ArrayList<String>();
			for (int i = 0; i < questionList.size(); i++) {
				HealthInfoChildQuestionEntity questionEntity = questionList
						.get(i);
				if (questionEntity.isSelected()) {
					diseaseIds = diseaseIds + questionEntity.getId() + ",";
					strs.add(questionEntity.getName());
				}
			}
			if (!TextUtils.isEmpty(diseaseIds)) {
				diseaseIds = diseaseIds.substring(0, diseaseIds.length() - 1);
			}
			fillTagViews(diseaseLayout, 0, strs);
			otherDiseases = data.getStringExtra("otherDisease");
			showOtherDiseases();
			supplementaryText = data
					.getStringExtra("supplementaryInstruction");
			instructionView.setText(supplementaryText);
			// In appointment mode the label always reads past diseases after an edit, even with no
			// ids.
			if (TextUtils.isEmpty(diseaseIds) && fromWhere == 0) {
				diseaseText.setText("无疾病");
			} else {
				diseaseText.setText("得过的疾病");
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.disease_container:// 选择疾病
			// In appointment add mode, tapping the disease area returns the selection to the
			// caller; update mode opens the selector and waits for REQUEST_EDIT_DISEASE; view mode
			// does nothing.
			if (fromWhere == 1) {//来自预约接口的疾病告知
				if (editType == EDIT_TYPE_ADD) {
					returnResult();
					return;
				} else if (editType == EDIT_TYPE_UPDATE) {
					Intent intent = new Intent(this,
							DiseaseSelectActivity.class);
					intent.putExtra("questionList",
							(Serializable) questionList);
					intent.putExtra("diseaseId", diseaseIds);
					intent.putExtra("isEdit", true);
					intent.putExtra("otherDisease", otherDiseases);
					intent.putExtra("userInfoId", userInfoId);
					intent.putExtra("appointmentId", appointmentId);
					intent.putExtra("supplementaryInstruction",
							instructionView.getText().toString());
					intent.putExtra("fromWhere", 1);
					startActivityForResult(intent, REQUEST_EDIT_DISEASE);
				}
			} else if (fromWhere == 0) {//来自家庭成员接口的疾病告知
				// A pending family record whose toWhere is 0 returns the selection; FILLED records
				// and all other family cases open the selector with the entity and regId.
				if (roleEntity != null && roleEntity.getHealthInfoStatus() == 0 && roleEntity.getToWhere()==0) {
					returnResult();
					return;
				} else if (roleEntity != null
						&& roleEntity.getHealthInfoStatus() == STATUS_FILLED) {
					Intent intent = new Intent(this,
							DiseaseSelectActivity.class);
					intent.putExtra("questionList",
							(Serializable) questionList);
					intent.putExtra("diseaseId", diseaseIds);
					intent.putExtra("isEdit", true);
					intent.putExtra("otherDisease", otherDiseases);
					intent.putExtra("regId", regId);
					intent.putExtra("entity",
							roleEntity);
					intent.putExtra("supplementaryInstruction",
							instructionView.getText().toString());
					intent.putExtra("fromWhere", fromWhere);
					startActivityForResult(intent, REQUEST_EDIT_DISEASE);
				} else {
					Intent intent = new Intent(this,
							DiseaseSelectActivity.class);
					intent.putExtra("questionList",
							(Serializable) questionList);
					intent.putExtra("diseaseId", diseaseIds);
					intent.putExtra("isEdit", true);
					intent.putExtra("otherDisease", otherDiseases);
					intent.putExtra("regId", regId);
					intent.putExtra("entity",
							roleEntity);
					intent.putExtra("supplementaryInstruction",
							instructionView.getText().toString());
					intent.putExtra("fromWhere", fromWhere);
					startActivityForResult(intent, REQUEST_EDIT_DISEASE);
				}
			}
			break;

		case R.id.btn_save:// 保存
			if (fromWhere == 1) {//来自预约接口的疾病告知
				// Appointment saves need at least one photo; family saves go straight to
				// saveFamilyHealthInfo.
				if (uploadFiles.size() < 1) {
					showToast("请至少上传一张图片");
					return;
				}
				submitAppointmentDisease();
			} else {//来自家庭成员接口
				saveFamilyHealthInfo();
			}
			break;
		}
	}
}
