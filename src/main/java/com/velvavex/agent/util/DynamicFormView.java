/*
 * Builds an Android form at run time from one delimited string and turns the user's answers back
 * into a delimited string. inflateItems splits the spec on "#A#" into entries and each entry on
 * "###" into fields, adding a fill, select or pic row to rootView and keeping items and itemViews
 * index-aligned. Photo slots open a picker through openPhotoSelector; the host forwards results to
 * onActivityResult, which stores paths in picPaths. submit, or collectValues followed by
 * submitAndUpload, uploads each picture in turn through uploadNextPic and uploadPic, and each
 * success re-enters the caller until uploadedPics matches picPaths and the callback receives the
 * values.
 */
package com.velvavex.agent.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.OptionSpinnerAdapter;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TextValuePairEntity;
import com.velvavex.agent.entity.XItemEntity;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.photoselector.model.PhotoItem;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 动态表单
 * 
 */
public class DynamicFormView {

	/**
	 * One request code per photo slot; the picker and the camera reuse the same code, so
	 * onActivityResult routes either result to the slot that was tapped.
	 */
	private final static int REQUEST_PIC1 = 256;
	private final static int REQUEST_PIC2 = 512;
	private final static int REQUEST_PIC3 = 768;

	/**
	 * Used for inflating, toasts and starting activities; in the fragment constructor it comes
	 * from the fragment.
	 */
	private Activity activity;
	/**
	 * Non-null only when built with a fragment; activities are then started through the fragment
	 * so that its onActivityResult receives the result.
	 */
	private Fragment fragment;
	private CameraHelper cameraHelper;

	private ViewGroup rootView;
	private String formData;
	/**
	 * Parallel to itemViews: entry i of items describes view i, and collectValues, submit and
	 * validateForm rely on that pairing.
	 */
	private ArrayList<XItemEntity> items;
	private ArrayList<View> itemViews;
	/**
	 * Server-side picture results in upload order; its size is also the index of the next picPaths
	 * entry to upload, so resetting it restarts uploading from the first picture.
	 */
	private ArrayList<String> uploadedPics = new ArrayList<String>();
	/**
	 * Slots of the pic entry; each pic entry replaces these arrays, so with several pic entries
	 * only the last one is tracked.
	 */
	private ImageView[] picViews;
	private String[] picPaths;
	/**
	 * Output file of the last camera capture, kept because the camera may return no Intent data.
	 */
	private String cameraPhotoPath;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 * @param formData
	 */
	public DynamicFormView(Activity activity, String formData) {
		this.activity = activity;
		this.formData = formData;
		cameraHelper = CameraHelper.getInstance();

		// Views are built at construction, so getRootView is usable immediately.
		inflateItems();
	}

	/**
	 * 构造方法
	 * 
	 * @param fragment
	 * @param formData
	 */
	public DynamicFormView(Fragment fragment, String formData) {
		this.fragment = fragment;
		// The fragment must already be attached, otherwise getActivity returns null and inflation
		// fails.
		this.activity = fragment.getActivity();
		this.formData = formData;
		cameraHelper = CameraHelper.getInstance();

		inflateItems();
	}

	/**
	 * 上传单张图片
	 * 
	 * @param uploadNext
	 * @param index
	 */
	private void uploadPic(final ByteArrayInputStream stream,
			final SubmitCallback callback, final String values,
			final boolean uploadNext, final int index) {
		// Direct upload of the JPEG bytes, used when pre-upload fails or is refused.
		AgentApi.uploadImage(stream,
				new ResponseCallback<SimpleJsonEntity<String>>() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							SimpleJsonEntity<String> response) {
						if (stream != null) {
							try {
								stream.close();
							} catch (IOException e) {
							}
						}
						// Here status 1 with a non-null result means success; any other outcome
						// reports failure as null values and picIndex 0.
						if (response != null
								&& response.getStatus() == 1
								&& response.getResult() != null) {
							// 上传成功
							if (uploadedPics != null) {
								uploadedPics.add(response.getResult());
							}
							// Re-enters whichever flow started the upload: submitAndUpload keeps
							// the caller's values and index, while submit rebuilds values from the
							// views.
							if (uploadNext) {
								submitAndUpload(values, index, callback);
							} else {
								submit(callback);
							}
						} else {
							// 上传失败
							callback.onSubmitResult(null, null, 0);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String response) {
						// 上传失败
						callback.onSubmitResult(null, null, 0);
					}
				});
	}

	/**
	 * 初始化界面元素
	 */
	@SuppressLint("InflateParams")
	private void inflateItems() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// A fresh container on every call, so after setFormData callers must fetch getRootView
		// again.
		rootView = (ViewGroup) inflater.inflate(R.layout.layout_container,
				null);

		items = new ArrayList<XItemEntity>();
		itemViews = new ArrayList<View>();

		// Example: "fill###Name###Your name###10###false#A#select###Color###Pick###Red#C#Blue"
		// yields a text field and a spinner.
		String[] items = formData.split("#A#");
		if (items.length <= 0) {
			return;
		}

		XItemEntity item;
		View itemView;
		int layoutResId;
		for (String itemData : items) {
			String[] itemStrings = itemData.split("###");
			if (itemStrings.length == 0) {
				continue;
			}
			// A fill entry needs five fields (type, title, hint, length limit, can-be-empty);
			// fewer throws ArrayIndexOutOfBoundsException.
			if ("fill".equals(itemStrings[0])) {
				// 填空
				item = new XItemEntity();
				item.setType(itemStrings[0]);
				item.setTitle(itemStrings[1]);
				item.setMsg(itemStrings[2]);
				item.setInputLimit(itemStrings[3]);
				item.setCanEmpty(itemStrings[4]);

				this.items.add(item);

				layoutResId = R.layout.layout_x_fill;
				itemView = inflater.inflate(layoutResId, null);
				((TextView) itemView.findViewById(R.id.text_label)).setText(item
						.getTitle());
				((EditText) itemView.findViewById(R.id.text_item))
						.setHint(item.getMsg());
				itemViews.add(itemView);

				rootView.addView(itemView);
			} else if ("select".equals(itemStrings[0])) {
				// 选择
				item = new XItemEntity();
				item.setType(itemStrings[0]);
				item.setTitle(itemStrings[1]);
				item.setMsg(itemStrings[2]);
				item.setOption(itemStrings[3]);

				this.items.add(item);

				layoutResId = R.layout.layout_x_select;
				itemView = inflater.inflate(layoutResId, null);
				((TextView) itemView.findViewById(R.id.spinner_label))
						.setText(item.getTitle());
				Spinner itemSpinner = (Spinner) itemView
						.findViewById(R.id.spinner_item);
				ArrayList<TextValuePairEntity> spinnerItems = new ArrayList<TextValuePairEntity>();
				// The placeholder pair holds the "<%DEFAULT%>" marker and the hint, and
				// validateForm rejects the form while it is selected; with a blank hint there is
				// no placeholder and the first option is preselected.
				if (!StringUtil.isBlank(item.getMsg())) {
					spinnerItems.add(new TextValuePairEntity(
							"<%DEFAULT%>", item
									.getMsg()));
				}
				if (!StringUtil.isBlank(item.getOption())) {
					// Options are separated by "#C#" and each one serves as both text and value.
					String[] options = item.getOption().split("#C#");
					for (String option : options) {
						spinnerItems.add(new TextValuePairEntity(option, option));
					}
				}
				// The listener does nothing; the chosen option is read straight from the spinner
				// when values are collected or validated.
				new OptionSpinnerAdapter(activity, spinnerItems, itemSpinner,
						new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
								// 未选择
							}
						});
				itemViews.add(itemView);

				rootView.addView(itemView);
			} else if ("pic".equals(itemStrings[0])) {
				// 图片
				item = new XItemEntity();
				item.setType(itemStrings[0]);
				item.setTitle(itemStrings[1]);
				item.setMsg(itemStrings[2]);
				item.setPicNum(itemStrings[3]);

				this.items.add(item);

				layoutResId = R.layout.layout_x_pic;
				itemView = inflater.inflate(layoutResId, null);
				((TextView) itemView.findViewById(R.id.text_label)).setText(item
						.getTitle());
				// picNum "1" or "2" gives that many slots; any other value gives three. Unused
				// slots are INVISIBLE, so they keep their space in the layout.
				if ("1".equals(item.getPicNum())) {
					if (!StringUtil.isBlank(item.getMsg())) {
						((TextView) itemView.findViewById(R.id.text_desc1))
								.setText(item.getMsg());
					}
					itemView.findViewById(R.id.iv_photo2).setVisibility(
							View.INVISIBLE);
					itemView.findViewById(R.id.text_desc2).setVisibility(
							View.INVISIBLE);
					itemView.findViewById(R.id.iv_photo3).setVisibility(
							View.INVISIBLE);
					itemView.findViewById(R.id.text_desc3).setVisibility(
							View.INVISIBLE);
					picViews = new ImageView[1];
					picPaths = new String[1];
					uploadedPics = new ArrayList<String>();
					picViews[0] = (ImageView) itemView
							.findViewById(R.id.iv_photo1);
				} else if ("2".equals(item.getPicNum())) {
					if (!StringUtil.isBlank(item.getMsg())) {
						TextView tv1 = (TextView) itemView
								.findViewById(R.id.text_desc1);
						TextView tv2 = (TextView) itemView
								.findViewById(R.id.text_desc2);
						// Hint "Front#C#Back" labels the two slots separately; a hint without
						// "#C#" is repeated under both.
						String[] texts = item.getMsg().split("#C#");
						if (texts.length > 1) {
							tv1.setText(texts[0]);
							tv2.setText(texts[1]);
						} else {
							tv1.setText(texts[0]);
							tv2.setText(texts[0]);
						}
					}
					itemView.findViewById(R.id.iv_photo3).setVisibility(
							View.INVISIBLE);
					itemView.findViewById(R.id.text_desc3).setVisibility(
							View.INVISIBLE);
					picViews = new ImageView[2];
					picPaths = new String[2];
					uploadedPics = new ArrayList<String>();
					picViews[0] = (ImageView) itemView
							.findViewById(R.id.iv_photo1);
					picViews[1] = (ImageView) itemView
							.findViewById(R.id.iv_photo2);
				} else {
					if (!StringUtil.isBlank(item.getMsg())) {
						TextView tv1 = (TextView) itemView
								.findViewById(R.id.text_desc1);
						TextView tv2 = (TextView) itemView
								.findViewById(R.id.text_desc2);
						TextView tv3 = (TextView) itemView
								.findViewById(R.id.text_desc3);
						String[] texts = item.getMsg().split("#C#");
						if (texts.length > 2) {
							tv1.setText(texts[0]);
							tv2.setText(texts[1]);
							tv3.setText(texts[2]);
						} else {
							tv1.setText(texts[0]);
							tv2.setText(texts[0]);
							tv3.setText(texts[0]);
						}
					}
					picViews = new ImageView[3];
					picPaths = new String[3];
					uploadedPics = new ArrayList<String>();
					picViews[0] = (ImageView) itemView
							.findViewById(R.id.iv_photo1);
					picViews[1] = (ImageView) itemView
							.findViewById(R.id.iv_photo2);
					picViews[2] = (ImageView) itemView
							.findViewById(R.id.iv_photo3);
				}
				itemViews.add(itemView);

				rootView.addView(itemView);
			}
		}

		// Without a pic entry no slot listeners are needed.
		if (picViews == null) {
			return;
		}

		if (picViews.length > 0 && picViews[0] != null) {
			picViews[0].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPhotoSelector(REQUEST_PIC1);
				}
			});
		}
		if (picViews.length > 1 && picViews[1] != null) {
			picViews[1].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPhotoSelector(REQUEST_PIC2);
				}
			});
		}
		if (picViews.length > 2 && picViews[2] != null) {
			picViews[2].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPhotoSelector(REQUEST_PIC3);
				}
			});
		}
	}

	/**
	 * 处理选图或拍照返回
	 * 
	 * @param data
	 * @param requestCode
	 */
	private void handlePhotoResult(Intent data, int requestCode) {
		String filePath = "";
		// The picker returns a "photos" list and only its first item is used; when data is null
		// the camera file is used if it exists with nonzero length.
		if (data != null && data.getExtras() != null) {
			List<PhotoItem> items = (List<PhotoItem>) data.getExtras()
					.getSerializable("photos");
			if (items != null && !items.isEmpty()) {
				filePath = items.get(0).getOriginalPath();
			}
		} else if (!TextUtils.isEmpty(cameraPhotoPath)
				&& FileUtils2.getFileLength(cameraPhotoPath) > 0) {
			// 有可能得不到返回参数，但拍摄的照片文件是存在的
			filePath = cameraPhotoPath;
		}

		if (!TextUtils.isEmpty(filePath)) {
			ImageView imageView = null;
			// Only the three slot codes reach here through onActivityResult, so the default branch
			// falls back to slot 0.
			switch (requestCode) {
			case REQUEST_PIC1:
				picPaths[0] = filePath;
				imageView = picViews[0];
				break;
			case REQUEST_PIC2:
				picPaths[1] = filePath;
				imageView = picViews[1];
				break;
			case REQUEST_PIC3:
				picPaths[2] = filePath;
				imageView = picViews[2];
				break;
			default:
				picPaths[0] = filePath;
				imageView = picViews[0];
			}

			// Only a small EXIF-rotated thumbnail of about 100x100 is shown; the full file path
			// stays in picPaths for upload.
			Bitmap bitmap = ImageUtils
					.decodeScaledFile(filePath, 100, 100);
			Bitmap thumbnail = ImageUtils.rotateByExif(filePath, bitmap);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageBitmap(thumbnail);
		}
	}

	/**
	 * 打开选择图片控件
	 * 
	 * @param requestCode
	 */
	private void openPhotoSelector(final int requestCode) {
		// 打开选择器
		Intent intent = new Intent(activity, PhotoSelectorActivity.class);
		// One image per slot.
		intent.putExtra("max_image", 1);
		if (fragment != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
		// 设置监听器
		PhotoSelectorActivity
				.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
					@Override
					public void onCameraCapture() {
						if (cameraHelper.hasCamera()) {
							Toast.makeText(activity, "打开相机", Toast.LENGTH_SHORT)
									.show();
							Uri uri = cameraHelper.getOutputMediaUri();
							// Remembered for handlePhotoResult, which falls back to this file when
							// the camera returns no data.
							cameraPhotoPath = cameraHelper.getLastImagePath();
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra("orientation", 0);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							if (fragment != null) {
								fragment.startActivityForResult(intent,
										requestCode);
							} else {
								activity.startActivityForResult(intent,
										requestCode);
							}
						} else {
							Toast.makeText(activity, "本设备无照相功能",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 上传下一张图片
	 * 
	 * @param values
	 * @param index
	 */
	private void uploadNextPic(final SubmitCallback callback,
			final String values, final boolean uploadNext, final int index) {
		// Nothing left to upload once every path has a result.
		if (picPaths == null || uploadedPics.size() >= picPaths.length) {
			return;
		}
		// Uploads go in order: with two results already stored, picPaths[2] is next.
		String picPath = picPaths[uploadedPics.size()];
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final Bitmap bitmap = ImageUtils.decodeFileForDisplay(picPath);
		Bitmap rotatedBitmap = ImageUtils.rotateByExif(picPath, bitmap);
		// The bytes are JPEG at quality 75; both bitmaps are recycled once the bytes are captured.
		rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
		final ByteArrayInputStream stream = new ByteArrayInputStream(
				baos.toByteArray());

		ImageUtils.recycleBitmap(bitmap);
		
		ImageUtils.recycleBitmap(rotatedBitmap);
		
		// Encoding to Base64 reads the stream, which is why each fallback rewinds it before
		// uploading.
		AgentApi.preUploadImage(FileUtils2.toBase64(stream),
				new ResponseCallback<SimpleJsonEntity<String>>() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, String response) {
						// 失败选择直接上传
						stream.reset();
						uploadPic(stream, callback, values, uploadNext, index);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							SimpleJsonEntity<String> response) {
						if (response == null) {
							stream.reset();
							uploadPic(stream, callback, values, uploadNext,
									index);
						} else {
							// Pre-upload signals success with status 0, unlike uploadImage, which
							// uses 1.
							if (response.getStatus() != 0) {
								// 预上传未成功，直接上传
								stream.reset();
								uploadPic(stream, callback, values, uploadNext,
										index);
							} else {
								// 使用返回的图片地址
								try {
									stream.close();
								} catch (IOException e) {
								}
								if (uploadedPics != null) {
									uploadedPics.add(response.getResult());
								}
								if (uploadNext) {
									submitAndUpload(values, index, callback);
								} else {
									submit(callback);
								}
							}
						}
					}
				});
	}

	/**
	 * 提交上载
	 * 
	 * @param callback
	 */
	public void submitAndUpload(final String values, final int index,
			final SubmitCallback callback) {
		// 先上传图片
		if (picPaths == null || uploadedPics.size() >= picPaths.length) {
			// 没有图片要上传了
			String[] valuesItems = values.split("#B#", -1);
			// 把图片项换成上传后的图片地址
			StringBuffer urlSb = new StringBuffer();
			for (int j = 0; j < uploadedPics.size(); j++) {
				// 将图片路径合并
				if (j != 0) {
					urlSb.append(",");
				}
				urlSb.append(uploadedPics.get(j));
			}
			// Example: values "Bob#B#/a.jpg,/b.jpg", index 1, results [u1, u2] give "Bob#B#u1,u2".
			valuesItems[index] = urlSb.toString();
			// 拼装
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < valuesItems.length; i++) {
				if (i != 0) {
					sb.append("#B#");
				}
				sb.append(valuesItems[i]);
			}

			callback.onSubmitResult(sb.toString(), null, index);
		} else {
			// 还有图片要上传
			uploadNextPic(callback, values, true, index);
		}
	}

	/**
	 * 收集表单的值
	 */
	public void collectValues(SubmitCallback callback) {
		StringBuffer sb = new StringBuffer();
		// Index of the last pic entry, or 0 when there is none.
		int lastPicIndex = 0;
		ArrayList<String> picPathList = null;
		for (int i = 0; i < items.size(); i++) {
			if (i != 0) {
				sb.append("#B#");
			}
			XItemEntity item = items.get(i);
			if ("fill".equals(item.getType())) {
				// 填空
				sb.append(((EditText) itemViews.get(i).findViewById(
						R.id.text_item)).getText());
			} else if ("select".equals(item
					.getType())) {
				// 选择
				sb.append(((TextValuePairEntity) ((Spinner) itemViews.get(i)
						.findViewById(R.id.spinner_item)).getSelectedItem())
						.getValue());
			} else if ("pic".equals(item
					.getType())) {
				// 图片
				picPathList = new ArrayList<String>();
				for (int j = 0; j < picPaths.length; j++) {
					if (j != 0) {
						sb.append(",");
					}
					// An unchosen slot is null and is appended as the text "null".
					sb.append(picPaths[j]);
					picPathList.add(picPaths[j]);
				}
				lastPicIndex = i;
			}
		}

		// Local paths go out with the entry index so the caller can pass them to submitAndUpload
		// and have them replaced by uploaded results.
		callback.onSubmitResult(sb.toString(), picPathList, lastPicIndex);
	}

	/**
	 * 提交表单
	 */
	public void submit(final SubmitCallback callback) {
		// Values are built only after every picture has been uploaded; otherwise the upload chain
		// calls submit again after each success.
		if (picPaths == null || uploadedPics.size() >= picPaths.length) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < items.size(); i++) {
				if (i != 0) {
					sb.append("#B#");
				}
				XItemEntity item = items.get(i);
				if ("fill".equals(item.getType())) {
					// 填空
					sb.append(((EditText) itemViews.get(i).findViewById(
							R.id.text_item)).getText());
				} else if ("select".equals(item
						.getType())) {
					// 选择
					sb.append(((TextValuePairEntity) ((Spinner) itemViews.get(i)
							.findViewById(R.id.spinner_item)).getSelectedItem())
							.getValue());
				} else if ("pic".equals(item
						.getType())) {
					// 图片
					for (int j = 0; j < uploadedPics.size(); j++) {
						// 将图片路径合并
						if (j != 0) {
							sb.append(",");
						}
						sb.append(uploadedPics.get(j));
					}
				}
			}
			callback.onSubmitResult(sb.toString(), null, 0);
		} else {
			// With uploadNext false the empty values and index are never used.
			uploadNextPic(callback, "", false, 0);
		}
	}

	/**
	 * 返回的布局View
	 * 
	 * @return
	 */
	public View getRootView() {
		return rootView;
	}

	/**
	 * 接收拍照返回
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and captures leave the slot unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_PIC1:
		case REQUEST_PIC2:
		case REQUEST_PIC3:
			handlePhotoResult(data, requestCode);
			break;
		default:
			break;
		}
	}

	/**
	 * 返回表单回调
	 * 
	 */
	public interface SubmitCallback {
		/**
		 * values is null when an upload fails; on success pics is null and picIndex is the
		 * replaced entry index (0 from submit).
		 */
		public void onSubmitResult(String values, ArrayList<String> pics,
				int picIndex);
	}

	/**
	 * 设置新的表单数据
	 */
	public void setFormData(String formData) {
		this.formData = formData;
		// Picture state is cleared before re-inflating so nothing from the old form's slots
		// survives.
		picViews = null;
		picPaths = null;
		uploadedPics = new ArrayList<String>();
		inflateItems();
	}

	/**
	 * 设置新的图片路径
	 * 
	 * @param pics
	 */
	public void setPicPaths(String[] pics) {
		// The array length decides how many pictures submit uploads, and its paths replace any the
		// user picked.
		this.picPaths = pics;
	}

	/**
	 * 检查表单是否有效
	 * 
	 * @return
	 */
	public boolean validateForm() {
		for (int i = 0; i < items.size(); i++) {
			XItemEntity item = items.get(i);
			if ("fill".equals(item.getType())) {
				// 填空
				EditText editText = ((EditText) itemViews.get(i).findViewById(
						R.id.text_item));
				// Only the exact text "false" makes a fill field required.
				if ("false"
						.equals(item.getCanEmpty()) && editText.length() == 0) {
					Toast.makeText(activity, "'" + item.getTitle() + "'不能为空",
							Toast.LENGTH_LONG).show();
					return false;
				}
				try {
					// A missing or non-numeric limit throws NumberFormatException and the length
					// check is skipped.
					int limit = Integer.valueOf(item.getInputLimit());
					if (editText.length() > limit) {
						Toast.makeText(activity,
								"'" + item.getTitle() + "'超过限制字数",
								Toast.LENGTH_LONG).show();
						return false;
					}
				} catch (NumberFormatException e) {
				}
				// 防止表单数据含有特殊标记符号
				if (!TextUtils.isEmpty(editText.getText().toString())) {
					// These markers separate entries, values, options and fields in the serialized
					// strings, so typed text containing them would corrupt parsing.
					if (editText.getText().toString().indexOf("#A#") != -1) {
						Toast.makeText(activity, "'" + item.getTitle() + "'不能输入#A#",
								Toast.LENGTH_LONG).show();
						return false;
					} else if (editText.getText().toString().indexOf("#B#") != -1) {
						Toast.makeText(activity, "'" + item.getTitle() + "'不能输入#B#",
								Toast.LENGTH_LONG).show();
						return false;
					} else if (editText.getText().toString().indexOf("#C#") != -1) {
						Toast.makeText(activity, "'" + item.getTitle() + "'不能输入#C#",
								Toast.LENGTH_LONG).show();
						return false;
					} else if (editText.getText().toString().indexOf("###") != -1) {
						Toast.makeText(activity, "'" + item.getTitle() + "'不能输入###",
								Toast.LENGTH_LONG).show();
						return false;
					}
				}
			} else if ("select".equals(item
					.getType())) {
				// 选择
				TextValuePairEntity value = (TextValuePairEntity) ((Spinner) itemViews
						.get(i).findViewById(R.id.spinner_item))
						.getSelectedItem();
				// The marker value means the placeholder is still selected.
				if ("<%DEFAULT%>".equals(value
						.getValue())) {
					Toast.makeText(activity,
							"选择项'" + item.getTitle() + "'不能为空", Toast.LENGTH_LONG)
							.show();
					return false;
				}
			} else if ("pic".equals(item
					.getType())) {
				// 图片
				if (picPaths == null || picPaths.length <= 0) {
					continue;
				}
				for (String path : picPaths) {
					if (path == null) {
						Toast.makeText(activity, "请按要求选择上传图片",
								Toast.LENGTH_LONG).show();
						return false;
					}
				}
			}
		}
		return true;
	}
}
