package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.city.adapter.CityListAdapter;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

/**
 * 上传图片保单页面
 */

public class UploadPolicyActivity2 extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {
	private UploadFileEntity uploadFile = new UploadFileEntity();
	private TextView carContractStartText;// 车险合约生效日期
	private TextView carContractEndText;// 车险合约失效时期
	private RelativeLayout contentLayout2;
	private RelativeLayout carPolicyTypeLayout;//车险合约类型
	private LinearLayout contentLayout;// 上传图片内容

	private TextView carNumberText; //车牌号
	private TextView effectiveDateText;//交强险生效日期
	private TextView expireDateText;//交强险失效日期
	private TextView carTabText;//车险标的
	private TextView smallCarText;//车型
	private TextView carCompanyText;// 车险公司
	private TextView amountText;//保费
	private TagFlowLayout tagFlowLayout;// 添加投保人、被投保人、受益人关系标识
	private TextView relationshipText;// 关系种类
	private ImageView policyImageView;
	private ImageView placeholderImage;
	private TextView progressText;
	private LinearLayout retryLayout;
	private RelativeLayout maskLayout;

	/**
	 * 显示日期选择器
	 */
	private void showDatePicker(int type) {
		BasePickerView datePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				// Only types 1 to 4 are handled, each writing the picked date to one field; any
				// other type ignores the selection.
				switch (type) {
					case 1:
						carContractStartText.setText(formatDate(date));
						break;
					case 2:
						carContractEndText.setText(formatDate(date));
						break;
					case 3:
						effectiveDateText.setText(formatDate(date));
						break;
					case 4:
						expireDateText.setText(formatDate(date));
						break;
				}
			}
		}).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
			@Override
			public void onTimeSelectChanged(Date date) {

			}
		}).setCancelColor(Color.parseColor("#A3A5A8"))
				.setSubmitColor(Color.parseColor("#16C1D2"))
				.setContentTextSize(18)
				.setType(new boolean[]{true, true, true, false, false, false})
				.isDialog(false)
				.addOnCancelClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Restores full window opacity when the view is clicked.
						setWindowAlpha(1);
					}
				})
				.build();

		datePicker.show();
		Dialog mDialog = datePicker.getDialog();
		// Bottom placement and the dim amount apply only when a dialog exists.
		if (mDialog != null) {
			// The params make the view full width at the bottom, with no side margins.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM);
			params.leftMargin = 0;
			params.rightMargin = 0;
			datePicker.getDialogContainerLayout().setLayoutParams(params);
			Window dialogWindow = mDialog.getWindow();
			if (dialogWindow != null) {
				dialogWindow.setWindowAnimations(com.velvavex.agent.R.style.picker_view_slide_anim);// 修改动画样式
				dialogWindow.setGravity(Gravity.BOTTOM);// 改成Bottom
				dialogWindow.setDimAmount(0.1f);
			}
		}
	}

	// 最后提交保单
	private void submitPolicy(SubmitPicturePolicyInfoEntity info) {
		AgentApi.submitPicturePolicyInfo(info, new ResponseCallback<SimpleJsonEntity<String>>() {
			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> entity) {
				// Any status other than 1, and any failure, leaves the page open with no message.
				if(entity!=null && entity.getStatus()==1){
					showToast("操作成功");
					// The broadcast is sent before finish() so listeners can close related pages.
					LocalBroadcastManager.getInstance(BaseApplication.getAppContext())
							.sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
					finish();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

			}
		});
	}

	private String imageFileName;

	private void compressAndUpload(String filePath) {
		// A blank path returns before the progress text is shown, leaving the UI unchanged.
		if (StringUtil.isBlank(filePath)) {
			return;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		Bitmap bitmap = ImageUtils.decodeFileForDisplay(filePath);
		Bitmap newBitmap = ImageUtils.rotateByExif(filePath, bitmap);
		newBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
		// toByteArray() hands the stream its own copy of the JPEG bytes, so recycling both bitmaps
		// below does not affect the upload.
		ByteArrayInputStream stream = new ByteArrayInputStream(bos.toByteArray());
		//回收Bitmap
		ImageUtils.recycleBitmap(bitmap);
		ImageUtils.recycleBitmap(newBitmap);


		progressText.setVisibility(View.VISIBLE);
		// 生成图片的名字  yyyyMMddHHmmss.png
		SimpleDateFormat sd = new SimpleDateFormat("yyyyMMddHHmmss");
		// Names have one-second resolution, so two calls within the same second reuse the name and
		// overwrite the earlier file.
		imageFileName = sd.format(new Date(System.currentTimeMillis()));
		File tempFile = new File(Environment.getExternalStorageDirectory(),
				imageFileName + ".png");
		// Write errors are only logged, so recognition may then receive a missing or partial file.
		try {
			FileOutputStream fos = new FileOutputStream(tempFile);
			try {
				fos.write(bos.toByteArray());
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The upload reads the in-memory stream, not tempFile, so it still runs when writing the
		// file failed.
		uploadImageStream(stream);// 上传图片

		// File.length() returns 0 when the file does not exist.
		Log.d("abcdefg","upload: "+tempFile.length());

		//自动识别
		recognizePolicyImage(tempFile);

		refreshUploadProgress();
	}

	// 将图片字节流文件上传到服务器
	private void uploadImageStream(ByteArrayInputStream stream) {
		AgentApi.uploadFileStream(stream, "policy-images/", 1, new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
			@Override
			public void onSuccess(int i, Header[] headers, SimpleJsonEntity<UploadFileEntity> entity) {
				// Success needs status 1 and a non-null result; only then is the URL kept for
				// submission.
				if(entity!=null && entity.getStatus()==1 && entity.getResult()!=null){
					uploadFile.setUrl(entity.getResult().getUrl());
					maskLayout.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);
					placeholderImage.setVisibility(View.GONE);
				}else{
					maskLayout.setVisibility(View.VISIBLE);
					retryLayout.setVisibility(View.VISIBLE);
					progressText.setVisibility(View.GONE);
					contentLayout.setVisibility(View.VISIBLE);
					placeholderImage.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
				// A transport failure also hides the content, unlike a rejected response.
				maskLayout.setVisibility(View.VISIBLE);
				retryLayout.setVisibility(View.VISIBLE);
				progressText.setVisibility(View.GONE);
				contentLayout.setVisibility(View.GONE);
				placeholderImage.setVisibility(View.GONE);
			}
		});
	}
}
