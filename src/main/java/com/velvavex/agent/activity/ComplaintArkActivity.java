/*
 * Runs the service complaint form. The user enters the party being complained about and a
 * description of up to 2000 characters, and attaches up to eight photos picked from the gallery
 * selector or taken with the camera. Each new photo goes into photoList with its local path and is
 * uploaded right away; a successful upload replaces the path with the server url, while
 * refreshUploadProgress polls progress every 500 ms for entries still pending. On submit, only
 * entries holding a server url are sent, as a JSON array. Earlier complaints are fetched on
 * create, and if any has status 1 or 2 a tip popup is shown instead of submitting.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.UploadImageCountAdapter;
import com.velvavex.agent.entity.ComplaintCommitListEntity;
import com.velvavex.agent.entity.ServiceComplaintArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.ProgressTracker;
import com.velvavex.agent.view.NoScrollGridview;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * 服务投诉页面
 */
public class ComplaintArkActivity extends BaseFragmentActivity implements View.OnClickListener{
    private EditText nameEdit;
    private EditText contentEdit;
    private TextView contentCountView;
    private TextView photoCountView;
    private NoScrollGridview photoGrid;
    private UploadImageCountAdapter photoAdapter;
    /**
     * Shared by the grid adapter, the upload callbacks and the progress poll. An entry's url is
     * its local path until its upload succeeds and the server url after that, and upload callbacks
     * find their entry by index.
     */
    private ArrayList<UploadFileEntity> photoList;
    /**
     * Cap on attached photos, used by the adapter, by the selector's remaining quota and by both
     * result branches of onActivityResult.
     */
    private static final int MAX_PHOTOS = 8;
    /**
     * Created with the activity and used only by the progress poll; onDestroy clears it.
     */
    private Handler handler = new Handler();
    private static final long POLL_INTERVAL_MS = 500;
    private TextView nameTipView;
    private TextView knowView;
    private TextView historyView;
    private PopupWindow tipPopup;
    private RelativeLayout rootLayout;
    /**
     * Earlier complaints from loadCommitList. It stays empty until that call succeeds, and in that
     * case the submit check finds no open complaint.
     */
    private List<ComplaintCommitListEntity> commitList =new ArrayList<>();
    /**
     * Set in onCreate from CameraHelper.getInstance(); it supplies the camera output uri and is
     * read back when the capture returns.
     */
    private CameraHelper cameraHelper;
    //启动系统的照相机拍照的requestCode
    private static final int REQUEST_CAPTURE = 10002;

    /**
     * 加载投诉记录列表
     */
    private void loadCommitList(ComplaintCommitListEntity entity) {
        // The list is replaced only when the response has status 1 and a non-null list; a failed
        // request leaves the current list, which starts empty.
        AgentApi.getComplaintSpecialists(entity, new ResponseCallback<SimpleJsonEntity<List<ComplaintCommitListEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ComplaintCommitListEntity>> response) {
                if (response.getList() != null && response.getStatus() == 1) {
                    commitList=response.getList();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
            }
        });
    }
    private void initTitle() {
        setTitleText("服务投诉");
        // The back button behaves like the system back key.
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Binds the grid to photoList through the adapter, which also gets MAX_PHOTOS and
     * photoCountView; initViews must have found photoGrid and photoCountView first.
     */
    private void initPhotoGrid() {
        photoList = new ArrayList<>();
        photoAdapter = new UploadImageCountAdapter(this, photoList, MAX_PHOTOS, true, photoCountView);
        photoAdapter.setGridView(photoGrid);
        photoGrid.setAdapter(photoAdapter);
        photoAdapter.setOnDeleteListener(new UploadImageCountAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // This callback does not remove the entry: it clears the entry's fail and success
                // flags and its progress, redraws the grid and reruns compressAndUpload, so every
                // entry still holding a local path is sent again.
                UploadFileEntity entity = photoList.get(position);
                entity.setUploadFail(false);
                entity.setUploadSuccess(false);
                entity.setProgress(0);
                photoAdapter.setData(photoList, true);
                compressAndUpload(photoList);
            }
        });
    }

    /**
     * Finds the form views and wires the text watchers and the grid click handler; the history and
     * submit buttons route to onClick.
     */
    private void initViews() {
        nameTipView=(TextView) findViewById(R.id.tv_complaint_name_tip);
        rootLayout=(RelativeLayout) findViewById(R.id.rl_view);
        contentEdit = (EditText) findViewById(R.id.et_complaint_content);
        contentCountView=(TextView) findViewById(R.id.tv_complaint_num);
        photoGrid = (NoScrollGridview) findViewById(R.id.gridview_complaint);
        nameEdit = (EditText) findViewById(R.id.et_complaint_name);
        photoCountView=(TextView) findViewById(R.id.tv_complaint_photo_num);
        findViewById(R.id.tv_complaint_history).setOnClickListener(this);
        findViewById(R.id.tv_complaint_commit).setOnClickListener(this);
        nameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clears the required-name hint as soon as the field holds any text.
                if (s.toString().length()>0){
                    nameTipView.setText("");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Up to 2000 characters the counter is grey, e.g. 150 characters shows 字数150/2000;
                // at 2001 or more it turns red and shows the fixed over-limit text. The input
                // itself is not cut here.
                if (s.toString().length()<=2000){
                    contentCountView.setTextColor(Color.parseColor("#999999"));
                    contentCountView.setText("字数"+s.toString().length()+"/2000");
                }else {
                    contentCountView.setTextColor(Color.parseColor("#FF503F"));
                    contentCountView.setText("超出字数"+"2000/2000");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell at index photoList.size() is the one past the last photo and opens the
                // selector with the remaining quota, e.g. 3 photos gives a limit of 5. A lower
                // index previews all photos from the tapped one, each by its current url, local or
                // server.
                if (position == photoList.size()) {
                    openPhotoSelector(101, MAX_PHOTOS - photoList.size());
                }else if (position < photoList.size()) {
                    ArrayList<PhotoModel> previewList = new ArrayList<>();
                    for (int i = 0; i < photoList.size(); i++) {
                        PhotoModel item = new PhotoModel();
                        item.setOriginalPath(photoList.get(i).getUrl());
                        previewList.add(item);
                    }
                    openPhotoPreview(previewList, position);
                }
            }
        });

    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ComplaintArkActivity.class);
        context.startActivity(intent);
    }

    /** Other screens open this page by this name; same as launch. */
    public static void start(Context context) {
        launch(context);
    }

    /**
     * Asks ProgressTracker for the next progress value of each entry that has neither succeeded
     * nor failed, keyed by url plus "image1" plus index, and pushes it to the adapter. It then
     * reschedules itself after POLL_INTERVAL_MS. Clearing the handler first keeps at most one poll
     * pending however often compressAndUpload restarts it, and the loop runs until onDestroy
     * clears the handler.
     */
    private void refreshUploadProgress() {
        for (int i = 0; i < photoList.size(); i++) {
            UploadFileEntity entity = photoList.get(i);
            if (entity.isUploadSuccess() || entity.isUploadFail()) {
                continue;
            }
            int progress = ProgressTracker.getInstance().nextProgress(entity.getUrl() + "image1"+i);
            entity.setProgress(progress);
            photoAdapter.updateEntity(entity);
        }
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshUploadProgress();
            }
        }, POLL_INTERVAL_MS);
    }

    /**
     * Starts the selector with the remaining quota in "max_image", then installs a static camera
     * listener on PhotoSelectorActivity so its camera option is handled here; onDestroy clears it
     * again.
     */
    private void openPhotoSelector(int requestCode, int maxCount) {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("max_image", maxCount);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, requestCode);
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
            @Override
            public void onCameraCapture() {
                if (cameraHelper.hasCamera()) {
                    showToast("打开相机");
                    // The output uri's path is saved in preferences before the capture starts. The
                    // camera writes the image to that uri, and the result comes back to
                    // onActivityResult as REQUEST_CAPTURE.
                    Uri originalUri = cameraHelper.getOutputMediaUri();
                    String path = FileUtils2.getPathFromUri(ComplaintArkActivity.this, originalUri);
                    AppPreferences.getInstance().setTakePhotoPath(path);

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
                    startActivityForResult(intent, REQUEST_CAPTURE);
                } else {
                    showToast("本设备无照相功能");
                }
            }
        });
    }
    //提交投诉
    private void submitComplaint(ServiceComplaintArkEntity entity){
        // Success means code "0000": this screen closes and the success screen opens. Any other
        // code shows the server message when there is one, and a failed request shows the error
        // string.
        AgentApi.submitServiceComplaint(entity, new ResponseCallback<SimpleJsonArkEntity<ServiceComplaintArkEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
                showToast(errorString);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ServiceComplaintArkEntity> response) {
                if (response != null && response.getCode().equals("0000")) {
                    finish();
                    Intent intent = new Intent(ComplaintArkActivity.this, ComplaintCommitSuccessActivity.class);
                    startActivity(intent);
                } else {
                    if (response != null && response.getMsg()!=null){
                        showToast(response.getMsg());
                    }
                }
            }

        });
    }
    /**
     * Flags the entry as failed so the progress poll skips it, and redraws the grid. The entry
     * keeps its local path, so the next compressAndUpload pass sends it again.
     */
    private void markUploadFailed(int position) {
        UploadFileEntity errorEntity = photoList.get(position);
        errorEntity.setUploadSuccess(false);
        errorEntity.setUploadFail(true);
        photoAdapter.setData(photoList, true);
    }
    /**
     * 查看图片
     */
    private void openPhotoPreview(ArrayList<PhotoModel> previewList, int position) {
        // Opens the previewer at the tapped index; the list travels as the Serializable extra
        // "photos".
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photos", previewList);
        startActivity(intent);
    }

  /**
   * Shows the tip layout full width as a dropdown under the title bar. Either button dismisses it
   * and closes this screen, and the history button first opens the record list.
   */
  private void showTipPopup(){
      WindowManager wm = (WindowManager) this
              .getSystemService(Context.WINDOW_SERVICE);

      wm.getDefaultDisplay().getWidth();
      LayoutInflater layoutInflater
              = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View popupView = layoutInflater.inflate(R.layout.popupwindow_complaint_tip, null);
      //测量View的宽高
      popupView.measure(0, 0);
      //creating the PopupWindow
      final PopupWindow popup = new PopupWindow(
              popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      popupView.findViewById(R.id.tv_pop_complaint_history).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent = new Intent(ComplaintArkActivity.this, ComplaintCommitActivity.class);
              startActivity(intent);
              popup.dismiss();
              finish();
          }
      });
      popupView.findViewById(R.id.tv_pop_complaint_know).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              popup.dismiss();
              finish();
          }
      });
      //设置popup可以获得焦点
      popup.setFocusable(true);
      //设置popup以外区域是否可以取消，默认为false
      popup.setOutsideTouchable(false);
      //显示PopupWindow
      popup.showAsDropDown(titleView);


  }

  // 图片上传服务器
  private void uploadImageStream(final ByteArrayInputStream stream, final int position) {
      // Uploads an in-memory stream named after the current time in milliseconds. Any successful
      // reply closes the stream, and only status 1 with a result counts as success, copying the
      // server id and url into the entry at position.
      AgentApi.uploadFile(stream, String.valueOf(System.currentTimeMillis()), new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
          @Override
          public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<UploadFileEntity> response) {
              if (stream != null) {
                  try {
                      stream.close();
                  } catch (IOException e) {
                  }
              }
              if (response != null && response.getStatus() == 1 && response.getResult() != null) {
                  UploadFileEntity result = response.getResult();
                  UploadFileEntity entity = photoList.get(position);
                  entity.setUploadSuccess(true);
                  entity.setId(result.getId());
                  entity.setUrl(result.getUrl());
                  photoAdapter.setData(photoList, true);
              } else {
                  markUploadFailed(position);
              }
          }

          @Override
          public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
              markUploadFailed(position);
          }
      });
  }
    private void uploadImageFile(final File file, final int position) {
        // Uploads the file at the entry's local path, named after the current time in
        // milliseconds. A "0000" code marks the entry at position as uploaded and swaps its url
        // for the server one, which stops later passes from sending it; any other code or a failed
        // request marks it failed.
        AgentApi.uploadArkFile(file, String.valueOf(System.currentTimeMillis()), new ResponseCallback<SimpleJsonArkEntity<UploadFileEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorString) {
                markUploadFailed(position);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<UploadFileEntity> response) {
                if (response.getCode().equals("0000")) {
                    UploadFileEntity entity = photoList.get(position);
                    entity.setUploadSuccess(true);
                    entity.setUrl(response.getData().getUrl());
                    photoAdapter.setData(photoList, true);
                } else {
                    markUploadFailed(position);
                }
            }
        });

    }

    /**
     * Walks every entry and uploads those whose url is a non-empty local path. Entries already
     * holding an http or https url are skipped, so calling this with the whole list after each
     * change sends only entries that have no server url yet. It ends by restarting the progress
     * poll.
     */
    private void compressAndUpload(ArrayList<UploadFileEntity> files) {
        for (int i = 0; i < files.size(); i++) {
            String path = files.get(i).getUrl();
            if (!TextUtils.isEmpty(path) && !path.contains("http://") && !path.contains("https://")){
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bitmap = ImageUtils.decodeFileForDisplay(path);
                // A file that fails to decode is marked failed, and the pass goes on with the
                // later entries.
                if (bitmap == null) {
                    markUploadFailed(i);
                    continue;
                }
                Bitmap exifBitmap = ImageUtils.rotateByExif(path, bitmap);
                exifBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                ByteArrayInputStream stream = new ByteArrayInputStream(baos.toByteArray());
                ImageUtils.recycleBitmap(bitmap);
                ImageUtils.recycleBitmap(exifBitmap);
                // The loop index is passed as the entry's position, so the callback updates the
                // entry at that index.
                uploadImageFile(new File(path),i);
            }
        }
        refreshUploadProgress();
    }

    /**
     * 显示已有投诉的提示弹窗
     */
    protected void showTipDialog() {
        // Builds a full-screen tip popup and keeps it in tipPopup so the button handlers can
        // dismiss it. Unlike showTipPopup, both buttons leave this screen open and the form keeps
        // its input.
        View content = ((LayoutInflater) ComplaintArkActivity.this.getApplication().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popupwindow_complaint_tip, null);
        knowView = (TextView) content.findViewById(R.id.tv_pop_complaint_know);
        historyView = (TextView) content.findViewById(R.id.tv_pop_complaint_history);
        tipPopup = new PopupWindow(content, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        historyView.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                Intent intent = new Intent(ComplaintArkActivity.this, ComplaintCommitActivity.class);
                startActivity(intent);
                tipPopup.dismiss();
            }
        });
        knowView.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                tipPopup.dismiss();
            }
        });
        tipPopup.setFocusable(false);
        tipPopup.setOutsideTouchable(false);
        // Showing is posted to the root view's queue, and the popup is centred over rootLayout.
        findViewById(R.id.rl_view).post(new Runnable() {
            public void run() {
                tipPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. The selector's picks come back as a Serializable list under
        // "photos"; a camera result may carry no data, which leaves photos null.
        if (resultCode == RESULT_OK) {
            ArrayList<PhotoModel> photos =null;
            if (data != null){
                photos = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
            }


            switch (requestCode) {
                case 101:
                    if (photos != null && photos.size() > 0) {
                        // A batch is all or nothing: with 5 photos held, picking 4 gives 9 > 8, so
                        // none are added and a toast is shown. The counter, the upload pass and
                        // the grid refresh still run.
                        if (photoList.size() + photos.size() <= MAX_PHOTOS) {

                            for (int i = 0; i < photos.size(); i++) {
                                String path = photos.get(i).getOriginalPath();
                                String name = path.substring(path.lastIndexOf("/") + 1);
                                UploadFileEntity entity = new UploadFileEntity();
                                // Ids are the current millisecond plus the batch index, so photos
                                // added in one batch get distinct ids.
                                entity.setId(String.valueOf(System.currentTimeMillis()+i));
                                entity.setUrl(path);
                                entity.setName(name);
                                photoList.add(entity);
                            }
                        }
                        else {
                            showToast("最多只能上传"+MAX_PHOTOS+"张图片");
                        }

                        photoCountView.setText("还可以上传"+(MAX_PHOTOS-photoList.size())+"张");
                        compressAndUpload(photoList);
                        photoAdapter.setData(photoList, true);
                    }
                    break;
                case REQUEST_CAPTURE: //拍照
                    // The camera path is read from cameraHelper, not from the intent; a null path
                    // ends handling with no change.
                    String path = cameraHelper.getLastImagePath();
                    if (path == null) {
                        return;
                    }
                    // A photo is added only while fewer than MAX_PHOTOS are held; at the cap a
                    // toast is shown and nothing is added.
                    if (photoList.size() < MAX_PHOTOS) {
                        String name = path.substring(path.lastIndexOf("/") + 1);
                        UploadFileEntity entity = new UploadFileEntity();
                        entity.setId(String.valueOf(System.currentTimeMillis()));
                        entity.setUrl(path);
                        entity.setName(name);
                        photoList.add(entity);
                        compressAndUpload(photoList);
                        photoAdapter.setData(photoList, true);
                    }
                    else {
                        showToast("最多只能"+MAX_PHOTOS+"张图片");
                        return;
                    }
                    break;
            }
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complaint_commit: // 提交投诉
                // The name must be non-blank after trimming, but the untrimmed text is what gets
                // sent.
                if (nameEdit.getText().toString().trim().isEmpty()){
                    nameTipView.setText("投诉对象名称不能为空");
                }else {
                    nameTipView.setText("");
                    ServiceComplaintArkEntity entity=new ServiceComplaintArkEntity();
                    entity.setComplaintObject(nameEdit.getText().toString());
                    if (contentEdit.getText().toString().isEmpty()){
                        entity.setComplaintContent("");
                    }else {
                        entity.setComplaintContent(contentEdit.getText().toString());
                    }

                    //添加图片集合
                    List<String> imageUrls=new ArrayList<>();
                    // Only server urls are sent; an entry whose upload has not finished still
                    // carries its local path and is left out.
                    for (int i = 0; i < photoList.size(); i++) {
                        String url = photoList.get(i).getUrl();
                        if (url != null && (url.contains("http://") || url.contains("https://"))) {
                            imageUrls.add(url);
                        }

                    }
                    JSONArray jsonArray = new JSONArray(imageUrls);
                    entity.setComplaintImages(jsonArray.toString());
                    //判断是否有投诉记录
                    boolean isHave=false;
                    // isHave ends true when any earlier complaint has status 1 or 2, and then the
                    // tip popup replaces the submission, so nothing is sent. With an empty or
                    // not-yet-loaded list it stays false and the complaint is submitted directly.
                    for (int i=0;i<commitList.size();i++){
                        if (commitList.get(i).getStatus()==1 || commitList.get(i).getStatus()==2){
                            isHave=true;
                            break;
                        }else {
                            isHave=false;
                        }
                    }

                    if (isHave){
                        showTipDialog();
                    }else {
                        submitComplaint(entity);
                    }
                }
                break;
            case R.id.tv_complaint_history://历史投诉
                // Opens the record list that is loaded through getComplaints.
                Intent intent = new Intent(this, ComplaintCommitArkActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // cameraHelper is set before any selector can open. initViews must run before
        // initPhotoGrid, which uses the views it finds, and the record fetch starts last with an
        // empty request entity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        initTitle();
        cameraHelper = CameraHelper.getInstance();
        initViews();
        initPhotoGrid();
        loadCommitList(new ComplaintCommitListEntity());
    }

    @Override
    protected void onDestroy() {
        // Stops the progress poll and clears the static camera listener, whose anonymous class
        // would otherwise keep a reference to this activity after it is gone.
        handler.removeCallbacksAndMessages(null);
        PhotoSelectorActivity.setOnCameraCaptureListener(null);
        super.onDestroy();
    }

}
