/*
 * Lets the user fill in a health disclosure for one family role: chosen diseases appear as tags, a
 * search panel filters the question list, and up to 12 images are attached and uploaded as soon as
 * they are picked. onCreate reads the role and regId from the intent, then initView binds the
 * views, bindFamilyRole fills them from the role's saved data, and loadHealthInfo fetches the
 * question list and turns the saved disease ids into tags. The tag list, the image list and the
 * set of started uploads are shared by the search, upload, delete and save paths. Saving sends the
 * chosen ids, the free text and the uploaded image ids, and closes the screen once the server
 * accepts.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.DiseaseSearchAdapter;
import com.velvavex.agent.adapter.UploadImageAdapter;
import com.velvavex.agent.entity.HealthInfoChildQuestionEntity;
import com.velvavex.agent.entity.HealthInfoFamilyRoleEntity;
import com.velvavex.agent.entity.HealthInfoQuestionEntity;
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
import com.velvavex.agent.view.WordWrapLayout;
import com.photoselector.model.PhotoItem;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Acting as its own click listener lets onClick handle back, search, cancel, no-disease, save and
 * clear-search through one switch on the view id.
 */
public class HealthInfoActivity extends BaseFragmentActivity implements OnClickListener {
    private View contentLayout;
    private View titleLayout;

    private View searchLayout;
    private View searchEditLayout;
    private View searchButton;
    private EditText searchEditText;

    private View searchClickLayout;
    private View deleteSearchButton;

    private TextView titleText;

    private View emptyLayout;
    private ListView diseaseListView;
    private WordWrapLayout diseaseLayout;
    private View searchFooterView;

    private NoScrollGridview imageGridView;
    private EditText supplementaryEdit;
    private View warnContainer;
    private View buttonLayout;

    private List<HealthInfoChildQuestionEntity> searchResults;
    private DiseaseSearchAdapter searchAdapter;
    private String keyword;

    private HealthInfoFamilyRoleEntity familyRoleEntity;
    private List<HealthInfoChildQuestionEntity> questionList;
    /**
     * Tags currently shown; loadHealthInfo replaces the whole list, while search picks and tag
     * taps add to or remove from it in place.
     */
    private List<HealthInfoChildQuestionEntity> selectedDiseases = new ArrayList<>();
    private List<View> deleteViews = new ArrayList<>();
    /**
     * Registration id sent with both the question fetch and the save request.
     */
    private String regId;

    /**
     * Image cap, passed to the grid adapter and the photo picker and checked again when picked or
     * captured images come back.
     */
    private static final int MAX_IMAGE_COUNT = 12;
    /**
     * One entry per image in grid order, each holding either a server URL or a local file path;
     * grid positions and upload indexes refer to this list.
     */
    private ArrayList<UploadFileEntity> uploadFiles;
    private UploadImageAdapter imageAdapter;
    private CameraHelper cameraHelper;
    private static final int REQUEST_PHOTO_SELECTOR = 10001;
    private static final int REQUEST_CAMERA = 10002;
    /**
     * Disease ids parsed from the role's saved comma list; used to match entries of the fetched
     * question list.
     */
    private List<String> selectedDiseaseIds;

    /**
     * Runs the repeating progress poll on the main thread, so the list and adapter are touched
     * only there.
     */
    private Handler handler = new Handler();
    private static final long UPLOAD_POLL_DELAY = 500L;
    /**
     * Entries whose upload has already begun, so repeated prepareImages calls do not upload the
     * same entry twice; deleting an entry removes it here.
     */
    private List<UploadFileEntity> startedUploads = new ArrayList<>();


    /**
     * 渲染疾病标签
     */
    private void renderSelectedDiseases(ViewGroup container) {
        // The container is cleared first, so each call rebuilds every tag from selectedDiseases
        // without duplicates.
        container.removeAllViews();

        for (int i = 0; i < selectedDiseases.size(); i++) {
            final HealthInfoChildQuestionEntity questionEntity = selectedDiseases.get(i);
            View view = LayoutInflater.from(HealthInfoActivity.this).inflate(R.layout.disease_view, null);
            View deleteView = view.findViewById(R.id.delete_image);
            final TextView diseaseText = (TextView) view.findViewById(R.id.disease_text);
            View diseaseContentView = view.findViewById(R.id.content_view);

            diseaseText.setText(questionEntity.getName());
            deleteViews.add(deleteView);

            if (familyRoleEntity.isCanEdit()) {
                deleteView.setVisibility(View.VISIBLE);//出现删除小按钮

                // Each tag captures its own position. With tags A, B, C, tapping B removes index
                // 1, and the re-render gives C the new index 1.
                final int index = i;
                diseaseContentView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedDiseases.remove(index);
                        // The re-render always targets diseaseLayout, whatever container the outer
                        // call was given.
                        renderSelectedDiseases(diseaseLayout);
                    }
                });
            } else {
                deleteView.setVisibility(View.GONE);
            }
            container.addView(view);
        }
    }

    /**
     * Splits the stored id string on commas, so "3,7,12" gives ["3","7","12"] and null gives an
     * empty list; an empty string gives one empty id, which matches no question.
     */
    private List<String> parseDiseaseIds(String dieasesIds) {
        List<String> result = new ArrayList<>();
        if (dieasesIds != null) {
            String[] split = dieasesIds.split(",");
            for (int i = 0; i < split.length; i++) {
                result.add(split[i]);
            }
        }
        return result;
    }

    /**
     * Keeps questionList order and adds each question at most once, thanks to the break. With
     * questions 1, 2, 3 and saved ids "3","1" the result is [q1, q3]; saved ids missing from the
     * list are dropped. The argument itself is not read.
     */
    private List<HealthInfoChildQuestionEntity> matchSelectedQuestions(String diseases) {
        List<HealthInfoChildQuestionEntity> matchedList = new ArrayList<>();
        for (int i = 0; i < questionList.size(); i++) {
            HealthInfoChildQuestionEntity entity = questionList.get(i);
            for (int j = 0; j < selectedDiseaseIds.size(); j++) {
                String dId = selectedDiseaseIds.get(j);
                if (entity.getId().equals(dId)) {
                    matchedList.add(entity);
                    break;
                }
            }
        }

        return matchedList;
    }

    /**
     * 载入问题
     */
    private void loadHealthInfo() {
        // The loading dialog is dismissed on both paths. Only a response with status 1 and a
        // non-null result replaces questionList and the tags.
        AgentApi.fetchHealthInfoQuestions(regId, new ResponseCallback<SimpleJsonEntity<HealthInfoQuestionEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<HealthInfoQuestionEntity> healthInfoQuestionEntity) {
                dismissLoadingDialog();
                if (healthInfoQuestionEntity != null && healthInfoQuestionEntity.getResult() != null
                        && healthInfoQuestionEntity.getStatus() == 1) {

                    HealthInfoQuestionEntity questionEntity = healthInfoQuestionEntity.getResult();
                    questionList = questionEntity.getQuestionList();
                    // Saved disease ids can become tags only once the question list is known, so
                    // the tag area stays empty until this response arrives.
                    selectedDiseases = matchSelectedQuestions(familyRoleEntity.getDiseases());
                    renderSelectedDiseases(diseaseLayout);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
                // On failure questionList keeps its empty start value, so searches find nothing.
                showToast("加载失败");
            }
        });
    }

    private void bindFamilyRole() {
        // A fresh image list and adapter are built; after each later change the list is handed
        // back through setData, with the flag that says whether editing is allowed.
        uploadFiles = new ArrayList<UploadFileEntity>();
        imageAdapter = new UploadImageAdapter(this, uploadFiles, MAX_IMAGE_COUNT,true);
        imageAdapter.setGridView(imageGridView);
        imageGridView.setAdapter(imageAdapter);

        imageAdapter.setOnDeleteListener(new UploadImageAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // The same entry object is reset rather than dropped from uploadFiles, so it keeps
                // its grid position.
                UploadFileEntity entity = uploadFiles.get(position);
                // Clearing both flags and the progress puts the entry back into the pending state
                // that the progress poll updates, and prepareImages uploads it again.
                entity.setUploadFail(false);
                entity.setUploadSuccess(false);
                entity.setProgress(0);
                startedUploads.remove(entity);
                if(familyRoleEntity.isCanEdit()){
                    imageAdapter.setData(uploadFiles,true);
                }else{
                    imageAdapter.setData(uploadFiles,false);

                }
                prepareImages(uploadFiles);
            }
        });

        // Search results start empty with a null keyword; the text watcher fills both.
        searchResults = new ArrayList<>();
        searchAdapter = new DiseaseSearchAdapter(this, searchResults, keyword);
        diseaseListView.setAdapter(searchAdapter);
        titleText.setText("健康告知(" + familyRoleEntity.getRelationCn() + ")");

        //回显已选疾病
        selectedDiseaseIds = new ArrayList<>();
        HealthInfoFamilyRoleEntity roleEntity = familyRoleEntity;
        if(roleEntity != null) {

            // Saved images are marked as uploaded, so the progress poll skips them and
            // submitHealthInfo includes their ids.
            List<HealthInfoFamilyRoleEntity.ImageEntity> imgs = familyRoleEntity.getImgUrlList();
            if (imgs != null) {
                for (int i = 0; i < imgs.size(); i++) {
                    HealthInfoFamilyRoleEntity.ImageEntity imageEntity = imgs.get(i);
                    UploadFileEntity entity = new UploadFileEntity();
                    entity.setUrl(imageEntity.getUrl());
                    entity.setId(imageEntity.getImgId());
                    entity.setUploadSuccess(true);
                    uploadFiles.add(entity);
                }
                // An editable role always shows the grid so the add cell can be reached; a
                // read-only role hides it when there are no images.
                if(familyRoleEntity.isCanEdit()){
                    imageAdapter.setData(uploadFiles,true);
                    imageGridView.setVisibility(View.VISIBLE);
                }else{
                    if(imgs.size()==0){
                        imageGridView.setVisibility(View.GONE);
                    }else{
                        imageGridView.setVisibility(View.VISIBLE);
                    }
                    imageAdapter.setData(uploadFiles,false);
                }
            } else {
                if(familyRoleEntity.isCanEdit()){
                    imageGridView.setVisibility(View.VISIBLE);
                }else{
                    imageGridView.setVisibility(View.GONE);

                }
            }

            selectedDiseaseIds = parseDiseaseIds(familyRoleEntity.getDiseases());
            // The free text field shows otherDiseases and the explanation joined by ";", so "A"
            // and "B" give "A;B"; an empty explanation leaves just "A", and empty otherDiseases
            // shows only the explanation.
            if (!TextUtils.isEmpty(familyRoleEntity.getOtherDiseases())) {
                supplementaryEdit
                        .setText(TextUtils.isEmpty(familyRoleEntity.getHealthInfoExplain()) ? familyRoleEntity.getOtherDiseases()
                                : familyRoleEntity.getOtherDiseases() + ";" + familyRoleEntity.getHealthInfoExplain());
            } else {
                supplementaryEdit.setText(familyRoleEntity.getHealthInfoExplain());
            }
        }

        //editext
        if(familyRoleEntity.isCanEdit()){
            // Editing rights decide whether the save and no-disease buttons show and whether the
            // free text can be changed.
            buttonLayout.setVisibility(View.VISIBLE);//显示完成没有疾病两个按钮
            supplementaryEdit.setEnabled(true);
        }else{
            buttonLayout.setVisibility(View.GONE);
            supplementaryEdit.setEnabled(false);
        }

    }

    private void initView() {
        // Logs an analytics page-view event.
        MobclickAgent.onEvent(this, "pageview_InsCustomization_DiseaseNotiPage");
        contentLayout = findViewById(R.id.content_layout);
        contentLayout.requestFocus();
        diseaseLayout = (WordWrapLayout) findViewById(R.id.wwl_disease_layout);
        diseaseLayout.setSpacing(36);

        titleLayout = findViewById(R.id.title);

        searchLayout = findViewById(R.id.search_layout);

        searchEditLayout = findViewById(R.id.search_editText_layout);
        searchEditText = (EditText) findViewById(R.id.search_editText);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true for the search action consumes the keyboard's search key;
                // filtering already runs as the text changes.
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering starts at two characters: every question whose name contains the text,
                // case-sensitively, is collected, then any already chosen as a tag is removed.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() >= 2) {
                    searchResults.clear();
                    keyword = s.toString();
                    for (int i = 0; i < questionList.size(); i++) {
                        HealthInfoChildQuestionEntity entity = questionList.get(i);
                        if (entity.getName().contains(keyword)) {
                            searchResults.add(entity);
                        }
                    }
                    // Walking backwards means removing an element does not shift the entries still
                    // to be checked.
                    for(int i= searchResults.size()-1;i>=0;i--){
                        HealthInfoChildQuestionEntity entity = searchResults.get(i);
                        for(int j=0;j<selectedDiseases.size();j++){
                            HealthInfoChildQuestionEntity selectedDis = selectedDiseases.get(j);
                            if(selectedDis.getId().equals(entity.getId())){
                                searchResults.remove(entity);
                            }
                        }
                    }

                    // The empty layout shows whenever the filtered list has nothing left,
                    // including when every match is already a tag.
                    if(searchResults.size()<1){
                        emptyLayout.setVisibility(View.VISIBLE);
                        diseaseListView.setVisibility(View.GONE);
                    }else{
                        emptyLayout.setVisibility(View.GONE);
                        diseaseListView.setVisibility(View.VISIBLE);
                    }

                    searchAdapter.updateData(searchResults, keyword);
                    deleteSearchButton.setVisibility(View.VISIBLE);
                } else if (s.toString().length() < 2) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    diseaseListView.setVisibility(View.GONE);
                    deleteSearchButton.setVisibility(View.VISIBLE);
                    if (s.toString().length() == 0) {
                        deleteSearchButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        searchButton = findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        imageGridView = (NoScrollGridview) findViewById(R.id.grid_view);
        imageGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // The position just past the last image opens the picker, which is given the full
                // cap rather than the room left; any overflow is rejected in onActivityResult.
                if (index == uploadFiles.size()) {
                    //添加图片
                    openPhotoSelector(REQUEST_PHOTO_SELECTOR, MAX_IMAGE_COUNT);
                } else if (index < uploadFiles.size()) {
                    //预览图片
                    ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>();
                    for (int i = 0; i < uploadFiles.size(); i++) {
                        PhotoItem photoItem = new PhotoItem();
                        // The preview gets each entry's url, which is a server URL for saved or
                        // uploaded images and a local path for images still uploading.
                        photoItem.setOriginalPath(uploadFiles.get(i).getUrl());
                        photoItems.add(photoItem);
                    }
                    openPhotoPreview(photoItems, index);
                }
            }
        });

        diseaseListView = (ListView) findViewById(R.id.listview);
        searchFooterView = LayoutInflater.from(this).inflate(R.layout.disease_search_footer, null);
        // The footer is added before any adapter is set on the list.
        diseaseListView.addFooterView(searchFooterView);
        diseaseListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Taps on the footer fall outside searchResults and are ignored by this size
                // check.
                if(searchResults.size()>position) {
                    HealthInfoChildQuestionEntity entity = searchResults.get(position);
                    // The chosen disease moves from the results to the tags, and its id is also
                    // appended to selectedDiseaseIds.
                    searchResults.remove(entity);
                    searchAdapter.updateData(searchResults, keyword);
                    selectedDiseases.add(entity);
                    renderSelectedDiseases(diseaseLayout);
                    selectedDiseaseIds.add(entity.getId());
                    showToast("选择成功");
                }
            }
        });

        deleteSearchButton = findViewById(R.id.delete_search);
        deleteSearchButton.setOnClickListener(this);
        searchClickLayout = findViewById(R.id.disease_search_click_layout);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.no_disease_button).setOnClickListener(this);
        findViewById(R.id.save_button).setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.title_name);
        emptyLayout = findViewById(R.id.empty_layout);
        supplementaryEdit = (EditText) findViewById(R.id.supplementary_instruction_edittext);
        warnContainer = findViewById(R.id.ll_warn_container);
        buttonLayout = findViewById(R.id.button_layout);
    }


    /**
     * The extra keys used here must match the ones onCreate reads back.
     */
    public static void start(Context context, HealthInfoFamilyRoleEntity familyRole, String regId) {
        Intent i = new Intent(context, HealthInfoActivity.class);
        i.putExtra("healthInfoFamilyRoleEntity", familyRole);
        i.putExtra("regId", regId);
        context.startActivity(i);
    }


    /**
     * Joins the ids with commas and cuts the trailing one: ids 3 and 7 give "3,7," and then "3,7";
     * a null or empty list gives "".
     */
    private String joinDiseaseIds(List<HealthInfoChildQuestionEntity> diseaseEntities) {
        String result = "";
        if(diseaseEntities!=null) {
            for (int i = 0; i < diseaseEntities.size(); i++) {
                String diseaseId = diseaseEntities.get(i).getId();
                result = result + diseaseId + ",";
            }
        }
        if(!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }



    /**
     * Each entry that has neither succeeded nor failed gets its next progress value from the
     * shared tracker, keyed by its url, a fixed tag and its list index, and the adapter redraws
     * it. The method then reposts itself every 500 ms.
     */
    private void uploadPendingImages() {
        for (int j = 0; j < uploadFiles.size(); j++) {
            UploadFileEntity fileEntity = uploadFiles.get(j);
            if (!fileEntity.isUploadSuccess() && !fileEntity.isUploadFail()) {//既未成功也未失败的图片-刷新上传进度
                final int progress = ProgressTracker.getInstance().nextProgress(fileEntity.getUrl()+"image1"+j);
                fileEntity.setProgress(progress);
                imageAdapter.updateEntity(fileEntity);
            }
        }

        // Clearing the queue first keeps at most one poll pending, however many times
        // prepareImages starts it; onDestroy clears the queue the same way.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadPendingImages();
            }
        }, UPLOAD_POLL_DELAY);
    }

    private void openPhotoSelector(int requestCode, int maxImage) {
        Intent intent = new Intent(HealthInfoActivity.this, PhotoSelectorActivity.class);
        //最多图片
        intent.putExtra("max_image", maxImage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, requestCode);
        // The listener is static on the picker class, so it is set after each launch and cleared
        // in onDestroy. A camera capture stores the output path in preferences and starts the
        // camera with REQUEST_CAMERA.
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
            @Override
            public void onCameraCapture() {
                if (cameraHelper.hasCamera()) {
                    showToast("打开相机");
                    Uri takePicUri = cameraHelper.getOutputMediaUri();
                    String takePicPath = FileUtils2.getPathFromUri(HealthInfoActivity.this, takePicUri);
                    AppPreferences.getInstance().setTakePhotoPath(takePicPath);

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra("orientation", 0);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, takePicUri);
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                } else {
                    showToast("本设备无照相功能");
                }
            }
        });
    }

    /**
     * Setting the fail flag takes the entry out of the progress poll and lets the adapter show it
     * as failed.
     */
    private void markUploadFailed(int index) {
        final UploadFileEntity fileEntity = uploadFiles.get(index);
        fileEntity.setUploadSuccess(false);
        fileEntity.setUploadFail(true);
        if (familyRoleEntity.isCanEdit()) {
            imageAdapter.setData(uploadFiles, true);
        } else {
            imageAdapter.setData(uploadFiles, false);
        }
    }

    private void openPhotoPreview(ArrayList<PhotoItem> items, int index) {
        Intent intent = new Intent(HealthInfoActivity.this, PhotoPreviewActivity.class);
        intent.putExtra("position", index);
        intent.putExtra("photos", items);
        startActivity(intent);
    }


    /**
     * When isNoDisease is true every field is sent as an empty string. Otherwise only images with
     * an id and a finished upload are sent, and a disease tag or some free text is required;
     * images alone are refused. healthExplain stays empty, and the whole free text goes as
     * otherDiseases.
     */
    private void submitHealthInfo(boolean isNoDisease) {
        String diseaseIds = "";
        String imgIds = "";
        String otherDiseases = "";
        String healthExplain = "";

        if (!isNoDisease) {
            for (UploadFileEntity entity : uploadFiles) {
                if(TextUtils.isEmpty(entity.getId()) || !entity.isUploadSuccess()){
                    continue;
                }
                // Entries with no id or not yet uploaded are skipped. Ids are joined with commas,
                // and the trailing comma is cut below.
                imgIds += entity.getId() + ",";
            }
            if(!TextUtils.isEmpty(imgIds)){
                imgIds = imgIds.substring(0,imgIds.length() - 1);
            }
            diseaseIds = joinDiseaseIds(selectedDiseases);
            otherDiseases = supplementaryEdit.getText().toString();

            if (TextUtils.isEmpty(diseaseIds) && TextUtils.isEmpty(otherDiseases)) {
                showToast("你还没填写疾病呢");
                return;
            }
        }


        AgentApi.saveHealthInfo(familyRoleEntity.getId(), diseaseIds, healthExplain, otherDiseases, imgIds, regId, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> stringSimpleJsonEntity) {
                //保存成功
                if (stringSimpleJsonEntity != null && stringSimpleJsonEntity.getStatus() == 1) {
                    // Only a status of 1 closes the screen; any other success response leaves it
                    // open with no message.
                    finish();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                // Transport failure only shows a toast, so the user can press save again.
                showToast("保存失败");
            }
        });
    }


    private void uploadImage(final ByteArrayInputStream stream, final int index) {
        // The entry object is held instead of the index, because deletions and additions may move
        // it before the response arrives.
        final UploadFileEntity target = uploadFiles.get(index);
        // The current time in milliseconds is sent as the upload's name.
        AgentApi.uploadFile(stream, String.valueOf(System.currentTimeMillis()), new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<UploadFileEntity> entity) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
                final int current = uploadFiles.indexOf(target);
                // An entry that is no longer in the list is ignored.
                if (current < 0) {
                    return;
                }
                if (entity != null && entity.getStatus() == 1 && entity.getResult() != null) {
                    UploadFileEntity fileEntity = entity.getResult();
                    // The entry is looked up again, since deletions may have moved it while the
                    // upload ran. The server id and url then replace the local ones.
                    UploadFileEntity uploadFileEntity = uploadFiles.get(current);
                    uploadFileEntity.setUploadSuccess(true);
                    uploadFileEntity.setId(fileEntity.getId());
                    uploadFileEntity.setUrl(fileEntity.getUrl());
                    if (familyRoleEntity.isCanEdit()) {
                        imageAdapter.setData(uploadFiles, true);
                    } else {
                        imageAdapter.setData(uploadFiles, false);
                    }
                } else {
                    // A reply without status 1 or without a result counts as a failure, like a
                    // transport error.
                    markUploadFailed(current);
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                int current = uploadFiles.indexOf(target);
                if (current >= 0) {
                    markUploadFailed(current);
                }
            }
        });
    }

    /**
     * Uploads every local-path entry whose upload has not been started yet, then starts the progress
     * poll.
     */
    private void prepareImages(ArrayList<UploadFileEntity> entities) {
        for (int i = 0; i < entities.size(); i++) {
            UploadFileEntity entity = entities.get(i);
            String url = entity.getUrl();

            if (!TextUtils.isEmpty(url) && !url.contains("http://") && !url.contains("https://")
                    && !startedUploads.contains(entity)) {//本地照片
                // Marking the entry started before decoding means a failed decode is not retried
                // by later calls until the entry is deleted.
                startedUploads.add(entity);
                ByteArrayInputStream bais = null;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final Bitmap bitmap = ImageUtils.decodeFileForDisplay(url);
                if(bitmap == null){
                    markUploadFailed(i);
                    continue;
                }
                Bitmap rotated = ImageUtils.rotateByExif(url, bitmap);
                rotated.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                bais = new ByteArrayInputStream(baos.toByteArray());

                // Both bitmaps are released once the JPEG bytes are copied into the input stream.
                ImageUtils.recycleBitmap(bitmap);
                ImageUtils.recycleBitmap(rotated);
                uploadImage(bais, i);
            }
        }

        // The poll starts even when nothing new was uploaded, so entries still pending keep
        // updating.
        uploadPendingImages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from the picker or camera are ignored.
        if (resultCode != RESULT_OK) return;
        //从图库选择过来
        ArrayList<PhotoItem> selectPhotos = null;
        if (data != null) {
            Serializable photo = data.getSerializableExtra("photos");
            selectPhotos = (ArrayList<PhotoItem>) photo;
        }

        if (requestCode == REQUEST_PHOTO_SELECTOR) {
            if (selectPhotos != null && selectPhotos.size() > 0) {
                // The cap is all or nothing: with 10 images and 3 picked, 13 > 12, so none are
                // added and a toast shows; prepareImages still runs on the existing list.
                if (uploadFiles.size() + selectPhotos.size() > MAX_IMAGE_COUNT) {
                    showToast("最多只能12张图片");
                } else {
                    for (int i = 0; i < selectPhotos.size(); i++) {
                        PhotoItem photoItem = selectPhotos.get(i);
                        String photoPath = photoItem.getOriginalPath();
                        String photoName = photoPath.substring(photoPath.lastIndexOf("/") + 1);
                        UploadFileEntity fileEntity = new UploadFileEntity();
                        // Adding i keeps the temporary ids distinct within one batch; a successful
                        // upload replaces each one with the server id.
                        fileEntity.setId(String.valueOf(System.currentTimeMillis() + i));
                        fileEntity.setUrl(photoPath);
                        fileEntity.setName(photoName);
                        uploadFiles.add(fileEntity);
                    }
                }
                prepareImages(uploadFiles);
                if (familyRoleEntity.isCanEdit()) {
                    imageAdapter.setData(uploadFiles, true);
                } else {
                    imageAdapter.setData(uploadFiles, false);
                }
            }

        } else if (requestCode == REQUEST_CAMERA) {//相机过来的返回
            // The camera result is read from the camera helper's last path rather than from the
            // returned intent.
            String takePicPath = cameraHelper.getLastImagePath();
            if (takePicPath == null) return;

            // A captured photo is added only while fewer than 12 images exist.
            if (uploadFiles.size() < MAX_IMAGE_COUNT) {
                String photoName = takePicPath.substring(takePicPath.lastIndexOf("/") + 1);
                UploadFileEntity fileEntity = new UploadFileEntity();
                fileEntity.setId(String.valueOf(System.currentTimeMillis()));
                fileEntity.setUrl(takePicPath);
                fileEntity.setName(photoName);
                uploadFiles.add(fileEntity);
                prepareImages(uploadFiles);

                if (familyRoleEntity.isCanEdit()) {
                    imageAdapter.setData(uploadFiles, true);
                } else {
                    imageAdapter.setData(uploadFiles, false);
                }
            } else {
                showToast("最多只能12张图片");

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.search_button:
                // Search mode hides the content, title and warning, fades in the search panel, and
                // focuses the field with the keyboard shown.
                contentLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                searchClickLayout.setVisibility(View.INVISIBLE);
                Animation searchShowAnim = AnimationUtils.loadAnimation(this, R.anim.search_fade_anim);
                // The fading search layout is drawn beneath other content while it animates.
                searchShowAnim.setZAdjustment(Animation.ZORDER_BOTTOM);
                searchLayout.setAnimation(searchShowAnim);
                searchLayout.setVisibility(View.VISIBLE);
                searchEditLayout.setVisibility(View.VISIBLE);
                diseaseListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                warnContainer.setVisibility(View.GONE);
                searchEditText.requestFocus();
                toggleKeyboard();
                break;
            case R.id.cancel:
                contentLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                searchEditLayout.setVisibility(View.GONE);
                searchClickLayout.setVisibility(View.VISIBLE);
                warnContainer.setVisibility(View.VISIBLE);
                // Clearing the text runs the watcher again, which resets the empty view and hides
                // the clear button.
                searchEditText.setText("");
                hideKeyboard(searchEditText);
                break;
            case R.id.no_disease_button:
                MobclickAgent.onEvent(this, "InsCustomization_DiseaseNotiPage_Health");
                submitHealthInfo(true);
                break;
            case R.id.save_button:
                MobclickAgent.onEvent(this, "InsCustomization_DiseaseNotiPage_Save");
                submitHealthInfo(false);
                break;
            case R.id.delete_search:
                // The watcher reacts to the empty text by hiding the clear button and showing the
                // empty layout.
                searchEditText.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_info);
        // The activity draws its own title bar, so the base class action bar is hidden.
        actionBar.hide();

        familyRoleEntity = (HealthInfoFamilyRoleEntity) getIntent().getSerializableExtra("healthInfoFamilyRoleEntity");
        regId = getIntent().getStringExtra("regId");

        cameraHelper = CameraHelper.getInstance();
        // An empty question list is set before initView and the fetch, so the search watcher can
        // run safely before the response arrives.
        questionList = new ArrayList<>();
        initView();
        bindFamilyRole();
        loadHealthInfo();
    }

    @Override
    protected void onDestroy() {
        // Stopping the poll and clearing the static camera listener means neither the handler nor
        // the picker class keeps calling into this activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
        PhotoSelectorActivity.setOnCameraCaptureListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the search panel is visible, back leaves search mode the same way cancel does
            // and returns without calling super, so the activity stays open.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                contentLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                searchClickLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                searchButton.setVisibility(View.VISIBLE);
                searchEditLayout.setVisibility(View.GONE);
                searchEditText.setText("");
                warnContainer.setVisibility(View.VISIBLE);
                hideKeyboard(searchEditText);
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
