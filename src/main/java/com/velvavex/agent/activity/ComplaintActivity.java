/*
 * Runs a service complaint form where the user names who the complaint is about, types a
 * description that is counted live against 2000 characters, and attaches up to eight photos from a
 * picker or the camera. Each local photo is turned into a JPEG in memory and uploaded right away.
 * A 500 ms handler loop feeds ProgressTracker values into the grid while uploads are pending, and
 * each upload callback either swaps in the server id and URL or marks the tile failed. onCreate
 * also fetches earlier complaints, and submit is refused while the name is blank, any photo is not
 * yet uploaded, or an earlier complaint has status 1 or 2.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.UploadImageCountAdapter;
import com.velvavex.agent.entity.ComplaintCommitListEntity;
import com.velvavex.agent.entity.ComplaintEntity;
import com.velvavex.agent.entity.ComplaintGetEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.ProgressTracker;
import com.velvavex.agent.view.NoScrollGridview;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ComplaintActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView countText;
    private NoScrollGridview photoGridView;
    /**
     * Shared by the grid adapter, the upload callbacks and the progress loop, which all address
     * entries by list index. An entry's url starts as a local file path and holds the server URL
     * after a successful upload.
     */
    private ArrayList<UploadFileEntity> uploadFiles;
    private UploadImageCountAdapter photoAdapter;
    private CameraHelper cameraHelper;
    private static final int REQUEST_CODE_CAMERA = 10002;
    private EditText contentEdit, nameEdit;
    private TextView photoNumText;
    /**
     * Caps the picker quota, the count accepted in onActivityResult and the remaining count shown
     * in photoNumText.
     */
    private static final int MAX_IMAGE_COUNT = 8;
    private RelativeLayout rootLayout;
    /**
     * Created with the activity, so its runnables run on the main thread, where the progress loop
     * can touch the adapter directly.
     */
    private Handler handler = new Handler();
    private TextView nameTipText;

    /**
     * Starts empty, so the pending-complaint check in onClick lets a submit through until the
     * fetch succeeds. It is replaced only when the response has a non-null list and status 1; a
     * failed request keeps the current list.
     */
    private List<ComplaintCommitListEntity> commitList = new ArrayList<>();

    // 加载投诉记录
    private void loadCommitList(ComplaintCommitListEntity getEntity) {
        AgentApi.getComplaintSpecialists(getEntity, new ResponseCallback<SimpleJsonEntity<List<ComplaintCommitListEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ComplaintCommitListEntity>> response) {
                if (response.getList() != null) {
                    if (response.getStatus() == 1) {
                        commitList = response.getList();
                    }
                }
            }
        });
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        setTitleText("服务投诉");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 图片九宫格
     */
    private void initPhotoGrid() {
        uploadFiles = new ArrayList<>();
        // The adapter receives the same list instance, so entries added or changed here are what
        // the grid draws once setData is called.
        photoAdapter = new UploadImageCountAdapter(this, uploadFiles, MAX_IMAGE_COUNT, true, photoNumText);
        photoAdapter.setGridView(photoGridView);
        photoGridView.setAdapter(photoAdapter);
        photoAdapter.setOnDeleteListener(new UploadImageCountAdapter.OnDeleteListener() {

            @Override
            public void onDelete(int position) {
                // 重置状态并重新上传该图片
                UploadFileEntity entity = uploadFiles.get(position);
                entity.setUploadFail(false);
                entity.setUploadSuccess(false);
                entity.setProgress(0);
                // 通知数据改变
                photoAdapter.setData(uploadFiles, true);
                compressAndUpload(uploadFiles);
            }
        });
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        nameTipText = (TextView) findViewById(R.id.tv_complaint_name_tip);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_view);
        contentEdit = (EditText) findViewById(R.id.et_complaint_content);
        countText = (TextView) findViewById(R.id.tv_complaint_num);
        photoGridView = (NoScrollGridview) findViewById(R.id.gridview_complaint);
        nameEdit = (EditText) findViewById(R.id.et_complaint_name);
        photoNumText = (TextView) findViewById(R.id.tv_complaint_photo_num);
        findViewById(R.id.tv_complaint_history).setOnClickListener(this);
        findViewById(R.id.tv_complaint_commit).setOnClickListener(this);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the empty-name warning once any character is typed; the warning is set
                // again only by a submit with a blank name.
                if (s.toString().length() > 0) {
                    nameTipText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //增加text的监听字数
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is chars typed. For example, 150 chars shows grey "字数150/2000", while
                // 2001 chars turns the label red with a fixed "2000/2000". Only the label changes.
                if (s.toString().length() <= 2000) {
                    countText.setTextColor(Color.parseColor("#999999"));
                    countText.setText("字数" + s.toString().length() + "/2000");
                } else {
                    countText.setTextColor(Color.parseColor("#FF503F"));
                    countText.setText("超出字数" + "2000/2000");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 添加
                if (position == uploadFiles.size()) {
                    // The cell one past the last photo opens the picker with the remaining quota;
                    // with 3 photos the picker is asked for at most 5.
                    openPhotoSelector(101, MAX_IMAGE_COUNT - uploadFiles.size());
                } else if (position < uploadFiles.size()) {
                    // The preview is built from each entry's current url, so it shows a local path
                    // for pending photos and a server URL for uploaded ones.
                    ArrayList<PhotoModel> photos = new ArrayList<PhotoModel>();
                    for (int i = 0; i < uploadFiles.size(); i++) {
                        PhotoModel item = new PhotoModel();
                        String url = uploadFiles.get(i).getUrl();
                        item.setOriginalPath(url);
                        photos.add(item);
                    }
                    previewPhotos(photos, position);
                }
            }
        });
    }

    /**
     * 启动Activity
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        context.startActivity(intent);
    }

    //服务投诉
    private void submitComplaint(ComplaintGetEntity entity){
        AgentApi.submitComplaint(entity, new ResponseCallback<SimpleJsonEntity<ComplaintEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                // Network failures show the message passed to the callback.
                showToast(s);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ComplaintEntity> response) {
                // The screen closes and the success screen opens only when status is 1 and the
                // result's sucess field equals "1". Status 1 with a null result shows nothing, and
                // a null response is ignored.
                if (response != null) {
                    if (response.getStatus() == 1) {
                        if (response.getResult() != null) {
                            if (response.getResult().getSucess() != null && response.getResult().getSucess().equals("1")) {
                                finish();
                                Intent intent = new Intent(ComplaintActivity.this, ComplaintCommitSuccessActivity.class);
                                startActivity(intent);
                            } else {
                                if (response.getResult().getMsg() != null) {
                                    showToast(response.getResult().getMsg());
                                }
                            }
                        }
                    } else {
                        if (response.getMessage() != null) {
                            showToast(response.getMessage());
                        }
                    }
                }
            }
        });

    }

    /**
     * 刷新进度
     */
    private void refreshUploadProgress() {
        // Only pending tiles, neither succeeded nor failed, get a new value. The key joins path,
        // "image1" and the index, so the same photo at the same index keeps asking for the same
        // tracker entry across ticks.
        for (int i = 0; i < uploadFiles.size(); i++) {
            UploadFileEntity entity = uploadFiles.get(i);
            if (!entity.isUploadSuccess() && !entity.isUploadFail()) {
                String path = entity.getUrl();
                int progress = ProgressTracker.getInstance().nextProgress(path + "image1" + i);
                entity.setProgress(progress);
                photoAdapter.updateEntity(entity);
            }
        }

        // Dropping every pending message first keeps a single chain of ticks even when uploads are
        // started several times. The chain keeps rescheduling itself every UPLOAD_CHECK_DELAY_MS
        // until onDestroy clears the handler.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshUploadProgress();
            }
        }, UPLOAD_CHECK_DELAY_MS);
    }

    /**
     * 添加图片
     */
    private void openPhotoSelector(final int requestCode, int maxImage) {
        // The selector reports back through onActivityResult with requestCode, which
        // onActivityResult handles as 101.
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("max_image", maxImage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, requestCode);
        // The listener is static on PhotoSelectorActivity and is replaced on each open. The camera
        // result comes back under REQUEST_CODE_CAMERA.
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
            @Override
            public void onCameraCapture() {
                if (cameraHelper.hasCamera()) {
                    showToast("打开相机");
                    // The output path is stored in AppPreferences, but the result branch reads the
                    // image path from cameraHelper.getLastImagePath().
                    Uri photoUri = cameraHelper.getOutputMediaUri();
                    String path = FileUtils2.getPathFromUri(ComplaintActivity.this, photoUri);
                    AppPreferences.getInstance().setTakePhotoPath(path);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, REQUEST_CODE_CAMERA);
                } else {
                    showToast("本设备无照相功能");
                }

            }
        });
    }

    /**
     * 标记上传失败
     */
    private void markUploadFailed(int position) {
        // The fail flag stops the progress loop from updating this tile. The delete listener
        // clears it again before a retry.
        UploadFileEntity entity = uploadFiles.get(position);
        entity.setUploadSuccess(false);
        entity.setUploadFail(true);
        photoAdapter.setData(uploadFiles, true);
    }

    /**
     * 图片预览
     */
    private void previewPhotos(ArrayList<PhotoModel> photos, int currentIndex) {
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("position", currentIndex);
        intent.putExtra("photos", photos);
        startActivity(intent);
    }

    private TextView knowButton, historyButton;
    private PopupWindow tipPopup;
    // 显示投诉提示弹框
    private void showTipDialog() {
        // Shows the tip popup under titleView at full width. Either button closes this activity,
        // and the history button first opens the complaint list.
        @SuppressWarnings("deprecation")
        int screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popupwindow_complaint_tip, null);
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView historyButton = (TextView)layout.findViewById(R.id.tv_pop_complaint_history);
        TextView knowButton = (TextView)layout.findViewById(R.id.tv_pop_complaint_know);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ComplaintActivity.this, ComplaintCommitActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
                finish();
            }
        });
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                finish();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAsDropDown(titleView);

    }

    /**
     * 服务投诉，图片上传
     */
    private void uploadImage(final ByteArrayInputStream inputStream, final int position) {
        // The upload is named with the current time in milliseconds. Both callbacks write to the
        // entry at position, so entries must not be removed or reordered while an upload is in
        // flight.
        AgentApi.uploadFile(inputStream, String.valueOf(System.currentTimeMillis()), new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                // 标记失败
                markUploadFailed(position);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<UploadFileEntity> response) {
                // The stream is closed in the success callback only.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
                // Success needs status 1 and a result. Copying the server id and url marks the
                // entry as remote, so later compressAndUpload calls skip it if that url has an
                // http or https scheme.
                if (response != null && response.getStatus() == 1 && response.getResult() != null) {
                    UploadFileEntity entity1 = response.getResult();
                    UploadFileEntity entity = uploadFiles.get(position);
                    entity.setUploadSuccess(true);
                    entity.setId(entity1.getId());
                    entity.setUrl(entity1.getUrl());
                    photoAdapter.setData(uploadFiles, true);
                } else {
                    markUploadFailed(position);
                }
            }
        });
    }

    /**
     * 压缩本地图片并上传
     */
    private void compressAndUpload(ArrayList<UploadFileEntity> photos) {
        // Runs on every add or retry over the whole list, so any entry whose url is still local is
        // sent again, even if an earlier upload of it is still running.
        for (int i = 0; i < photos.size(); i++) {
            final int position = i;
            String path = photos.get(i).getUrl();
            if (!TextUtils.isEmpty(path)) {
                if (!path.contains("http://")&&!path.contains("https://")){
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    Bitmap bitmap = ImageUtils.decodeFileForDisplay(path);
                    // An undecodable file is marked failed and the loop moves on, so one bad photo
                    // does not stop the others.
                    if (bitmap == null) {
                        markUploadFailed(position);
                        continue;
                    }
                    Bitmap rotatedBitmap = ImageUtils.rotateByExif(path, bitmap);
                    // The bitmap is turned to match its EXIF orientation, then JPEG-compressed at
                    // quality 75 into memory. Both bitmaps are recycled only after their bytes
                    // have been copied into the input stream.
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                    final ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
                    ImageUtils.recycleBitmap(bitmap);
                    ImageUtils.recycleBitmap(rotatedBitmap);
                    uploadImage(inputStream, position);
                }
            }
        }
        // 刷新进度
        refreshUploadProgress();
    }


    // 显示提示信息弹框
    protected void showPendingComplaintTip() {
        // Shown when submit finds a pending complaint. The popup fills the parent and is not
        // focusable. Unlike showTipDialog, neither button closes the form, and the history button
        // only adds the list on top.
        LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popupwindow_complaint_tip, null);
        knowButton = (TextView) layout.findViewById(R.id.tv_pop_complaint_know);
        historyButton = (TextView) layout.findViewById(R.id.tv_pop_complaint_history);
        tipPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplaintActivity.this, ComplaintCommitActivity.class);
                startActivity(intent);
                tipPopup.dismiss();
            }
        });
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipPopup.dismiss();
            }
        });
        tipPopup.setFocusable(false);
        tipPopup.setOutsideTouchable(false);
        // Showing the popup is posted to the root view so it runs after the current layout pass,
        // once the view is attached and can anchor a popup.
        findViewById(R.id.rl_view).post(new Runnable() {
            @Override
            public void run() {
                tipPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from both the picker and the camera are dropped here.
        if (resultCode != RESULT_OK) {
            return;
        }
        ArrayList<PhotoModel> photos = null;
        if (data != null){
            // The "photos" extra is read for every request code, but only the picker branch uses
            // it.
            photos = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
        }
        switch (requestCode) {
            // 选择照片
            case 101:
                if (photos != null && photos.size() > 0) {
                    // All or nothing: with 6 photos held and 3 picked, 9 > 8, so none are added, a
                    // toast shows, and the label still reads 2 remaining.
                    if (uploadFiles.size() + photos.size() <= MAX_IMAGE_COUNT) {
                        for (int i = 0; i < photos.size(); i++) {
                            String url = photos.get(i).getOriginalPath();
                            String name = url.substring(url.lastIndexOf("/") + 1);
                            UploadFileEntity uploadFile = new UploadFileEntity();
                            // Adding i keeps ids distinct within one batch picked in the same
                            // millisecond; a successful upload replaces the id with the server's.
                            uploadFile.setId(String.valueOf(System.currentTimeMillis() + i));
                            uploadFile.setUrl(url);
                            uploadFile.setName(name);
                            uploadFiles.add(uploadFile);
                        }
                    } else {
                        showToast("最多只能上传" + MAX_IMAGE_COUNT + "张图片");
                    }
                    photoNumText.setText("还可以上传" + (MAX_IMAGE_COUNT - uploadFiles.size()) + "张");
                    // compressAndUpload and setData also run when the batch was rejected, which
                    // re-sends any entries still held as local paths.
                    compressAndUpload(uploadFiles);
                    photoAdapter.setData(uploadFiles, true);
                }
                break;
            // 照相
            case REQUEST_CODE_CAMERA:
                // A missing camera path ends the method without adding anything.
                String fileUrl = cameraHelper.getLastImagePath();
                if (fileUrl == null) {
                    return;
                }
                // Each shot adds one photo, so it is accepted while fewer than 8 are held.
                if (uploadFiles.size() < MAX_IMAGE_COUNT) {
                    String name = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
                    UploadFileEntity uploadFile = new UploadFileEntity();
                    uploadFile.setId(String.valueOf(System.currentTimeMillis()));
                    uploadFile.setUrl(fileUrl);
                    uploadFile.setName(name);
                    uploadFiles.add(uploadFile);
                    compressAndUpload(uploadFiles);
                    photoAdapter.setData(uploadFiles, true);
                } else {
                    showToast("最多只能" + MAX_IMAGE_COUNT + "张图片");
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 历史投诉
            case R.id.tv_complaint_history:
                startActivity(new Intent(ComplaintActivity.this, ComplaintCommitActivity.class));
                break;
            // 提交
            case R.id.tv_complaint_commit:
                // The name is checked after trimming, but the untrimmed text is what gets sent.
                if (!nameEdit.getText().toString().trim().isEmpty()) {
                    nameTipText.setText("");
                    ComplaintGetEntity entity = new ComplaintGetEntity();
                    entity.setSpecialistName(nameEdit.getText().toString());
                    if (contentEdit.getText().toString().isEmpty()) {
                        entity.setDesc("");
                    } else {
                        entity.setDesc(contentEdit.getText().toString());
                    }
                    List<String> imagesList = new ArrayList<>();
                    // Every photo must have succeeded; if 3 are attached and the second is
                    // pending, the loop shows the toast at index 1 and nothing is sent.
                    for (int i = 0; i < uploadFiles.size(); i++) {
                        if (!uploadFiles.get(i).isUploadSuccess()) {
                            showToast("图片尚未上传完成");
                            return;
                        }
                        imagesList.add(uploadFiles.get(i).getUrl());
                    }
                    entity.setImages(imagesList);

                    // 遍历列表状态
                    for (int i = 0; i < commitList.size(); i++) {
                        // Any earlier complaint with status 1 or 2 blocks the submit and opens the
                        // tip popup instead. Other statuses, or an empty commitList, let it
                        // through.
                        if (commitList.get(i).getStatus() == 1 || commitList.get(i).getStatus() == 2) {
                            // 有处理中的投诉时显示提示弹框
                            showPendingComplaintTip();
                            return;
                        }
                    }
                    submitComplaint(entity);
                } else {
                    nameTipText.setText("投诉对象名称不能为空");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        initTitleBar();
        // cameraHelper is set before the picker can be opened, because the picker's camera
        // callback uses it.
        cameraHelper = CameraHelper.getInstance();
        initViews();
        // Must follow initViews, since the adapter is built with photoGridView and photoNumText.
        initPhotoGrid();
        // Fetches earlier complaints with an empty request entity; the result is used only by the
        // submit check.
        loadCommitList(new ComplaintCommitListEntity());
    }

    @Override
    protected void onDestroy() {
        // Stops the progress loop and clears the static camera listener, so neither can call into
        // this activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        PhotoSelectorActivity.setOnCameraCaptureListener(null);
        super.onDestroy();
    }

    /**
     * Interval between progress ticks in refreshUploadProgress.
     */
    private static final long UPLOAD_CHECK_DELAY_MS  = 500L;
}
