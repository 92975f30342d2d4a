/*
 * Shows a member's health declaration form, fills it from the server and saves it back. On create,
 * loadDiseases fetches the disease catalogue and then chains into loadHealthInfo, which fills the
 * tag area, text box and photo grid from the member's saved data. Diseases picked on a separate
 * screen come back through the intent, in onCreate or in onNewIntent while this screen is still
 * open. Photos picked or taken go into uploadFiles, the list the grid adapter shows;
 * uploadPendingPhotos sends each local one, and updateUploadProgress moves the pending ones until
 * an upload callback marks them done or failed. The confirm button sends diseases, text and
 * uploaded urls, and a successful save closes this screen and opens a confirmation page.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.UploadPicAdapter2;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.DiseasesCommonTwoEntity;
import com.velvavex.agent.entity.DiseasesContentEntity;
import com.velvavex.agent.entity.DiseasesEntity;
import com.velvavex.agent.entity.HealthToldArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.ProgressTracker;
import com.velvavex.agent.view.NoScrollGridview;
import com.velvavex.agent.view.WordWrapLayout;
import com.photoselector.model.PhotoItem;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * Its own onClick handles the eight yes/no icons and the two save buttons; the grid, the tag
 * delete buttons and the disease row each use their own listeners.
 */
public class HealthToldActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Each of these four holds the last tap on one yes/no icon pair: true for the t_ icon, false
     * for the f_ icon, and null until either icon is tapped.
     */
    private Boolean firstChoice;
    private Boolean secondChoice;
    private Boolean thirdChoice;
    private Boolean fourthChoice;
    /**
     * Set just before a save is built: true from the tv_health button, false from the confirm
     * button.
     */
    private Boolean isHealth;
    private TextView tv_health;
    private TextView tv_add_policy_confirm;

    private EditText et_text;
    private static final int REQUEST_CAPTURE_IMAGE = 10002;
    private NoScrollGridview gridview_complaint;
    /**
     * The toasts in onActivityResult state this limit of 12 as literal text.
     */
    private static final int MAX_PHOTO_COUNT = 12;
    private TextView tv_complaint_photo_num;
    /**
     * The grid adapter is given this same list, so a change here shows only after an adapter
     * update. Entries are in grid order, and upload callbacks find their entry by index.
     */
    private ArrayList<UploadFileEntity> uploadFiles;
    private UploadPicAdapter2 uploadAdapter;
    private CameraHelper photoHelper = CameraHelper.getInstance();
    private RelativeLayout diseases;
    private static final long POLL_INTERVAL_MS = 500;
    /**
     * Created with the activity on the main thread, so the progress poll also runs there and may
     * touch views.
     */
    private Handler handler = new Handler();
    private WordWrapLayout wordWrapLayout;
    /**
     * Rebuilt from scratch on each confirm press.
     */
    private String imageUrls ="";
    private TextView nothing;
    private ImageView t_one;
    private ImageView f_one;
    private ImageView t_two;
    private ImageView f_two;
    private ImageView t_three;
    private ImageView f_three;
    private ImageView t_four;
    private ImageView f_four;
    /**
     * Catalogue groups from loadDiseases; each successful fetch replaces the list rather than
     * merging into it.
     */
    private List<DiseasesEntity> mlist = new ArrayList<>();
    /**
     * Cleared and refilled by each renderTags call that gets a list.
     */
    private List< TextView> tagViews = new ArrayList<>();
    /**
     * Only read in loadHealthInfo, where a non-empty value lets the server's saved diseases fill
     * an empty selection.
     */
    private String memberId;
    private JSONArray jsonArray;
    /**
     * The catalogue flattened by loadHealthInfo, one entry per disease carrying its group's type.
     * onNewIntent reads it to type a newly picked list, and it stays empty until both the
     * catalogue and the health info have loaded.
     */
    List<DiseasesContentEntity> diseasesContentEntities = new ArrayList<>();

    /**
     * Clears the parent and inflates one tag per entry, showing its name; a null list leaves the
     * parent empty. Each delete button keeps the list passed in, so a delete changes that same
     * list.
     */
    private void renderTags(ViewGroup parent, final List<DiseasesCommonTwoEntity> mEntityViews) {
        parent.removeAllViews();
        if (mEntityViews != null) {
            tagViews.clear();
            for (int index = 0; index < mEntityViews.size(); index++) {
                View view = LayoutInflater.from(HealthToldActivity.this).inflate(R.layout.tag_list_layout_jibing_new, null);
                final TextView textView = (TextView) view.findViewById(R.id.tag_textview);
                ImageView gou = (ImageView) view.findViewById(R.id.gou);
                RelativeLayout rl_del= (RelativeLayout) view.findViewById(R.id.rl_del);
                textView.setText(mEntityViews.get(index).getName());

                textView.setTag("");
                // Removes entries whose name equals this tag's text from the captured list,
                // re-renders it into wordWrapLayout and makes it the selection, so a later save
                // sends the shortened list.
                rl_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int index = 0; index < mEntityViews.size(); index++){
                            if (mEntityViews.get(index).getName().equals(textView.getText())){
                                mEntityViews.remove(index);
                            }
                        }
                        renderTags(wordWrapLayout, mEntityViews);
                        selectedDiseases = mEntityViews;
                    }

                });
                tagViews.add(textView);
                parent.addView(view);
            }
        }
    }
    /**
     * The diseases the member declares. It is replaced by reference from the intent, the server or
     * a tag deletion, and each of these assignments is guarded against null.
     */
    private List<DiseasesCommonTwoEntity> selectedDiseases = new ArrayList<>();
    /**
     * Fetches the catalogue and, on success with a list, chains into loadHealthInfo, so health
     * info is handled only after mlist is filled. Any other code or a null list ends the chain
     * silently; a network failure shows a toast.
     */
    private void loadDiseases() {
        AgentApi.fetchDiseases(new ResponseCallback<SimpleJsonArkEntity<List<DiseasesEntity>>>(){


            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("网络异常，请稍后重试");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<DiseasesEntity>> resultEntity) {
                if(resultEntity.getCode().equals("0000")){
                    if (resultEntity.getList() != null) {
                        mlist.clear();
                        // mlist is pointed at the returned list, so the clear above only empties
                        // the old one.
                        mlist=resultEntity.getList();
                        loadHealthInfo( AppPreferences.getInstance().getMemberId());
                    }
                }
            }
        });
    }
    /**
     * Called with the member id from preferences. The response fills the tags, text box and photo
     * grid; a code other than the success code changes nothing.
     */
    private void loadHealthInfo( String memberId){
        AgentApi.getHealthNotice(memberId,  new ResponseCallback<SimpleJsonArkEntity<HealthToldArkEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<HealthToldArkEntity> resultEntity) {
                if(resultEntity.getCode().equals("0000")){
                    if (resultEntity.getData().getDiseases() != null){

                        if (selectedDiseases!=null){
                            // The server's list is used only when the selection is still empty and
                            // a memberId extra was given, so a non-empty list from the intent is
                            // kept.
                            if (selectedDiseases.size()<=0&& !TextUtils.isEmpty(HealthToldActivity.this.memberId)){
                                selectedDiseases = resultEntity.getData().getDiseases();
                            }
                        }

                        diseasesContentEntities.clear();
                        // Example: a group of type A with 3 diseases and a group of type B with 2
                        // give 5 entries, the first three typed A and the last two typed B.
                        for (int i = 0; i < mlist.size(); i++){
                            for (int j = 0; j < mlist.get(i).getList().size(); j++){
                                DiseasesContentEntity diseasesContentEntity = new DiseasesContentEntity();
                                diseasesContentEntity.setCheck(false);
                                diseasesContentEntity.setDescription(mlist.get(i).getList().get(j).getDescription());
                                diseasesContentEntity.setId(mlist.get(i).getList().get(j).getId());
                                diseasesContentEntity.setName(mlist.get(i).getList().get(j).getName());
                                diseasesContentEntity.setType(mlist.get(i).getType());
                                diseasesContentEntities.add(diseasesContentEntity);
                            }

                        }
                        // Copies each catalogue type onto every selected disease whose diseaseId
                        // matches the catalogue id, so tags and saves carry the type; a selection
                        // with no match keeps its own.
                        for (int i = 0; i < diseasesContentEntities.size(); i++){
                            for (int j = 0; j < selectedDiseases.size(); j++){
                                if (diseasesContentEntities.get(i).getId()==selectedDiseases.get(j).getDiseaseId()){

                                    selectedDiseases.get(j).setType(diseasesContentEntities.get(i).getType());
                                }
                            }
                        }
                        if (selectedDiseases.size()>0){
                            renderTags(wordWrapLayout, selectedDiseases);
                            nothing.setVisibility(View.GONE);
                        }else {
                            nothing.setVisibility(View.VISIBLE);
                        }
                    }
                    if (resultEntity.getData().getDiseasesMsg()!= null){

                        et_text.setText(resultEntity.getData().getDiseasesMsg());
                    }
                    // The saved url field comes in one of three forms: a JSON array when it
                    // contains '[', a comma list when it contains ',', or else a single url.
                    // Entries are appended to uploadFiles rather than replacing its contents.
                    if (!TextUtils.isEmpty(resultEntity.getData().getHealthUrl())){
                        UploadFileEntity pic = null;
                        if (resultEntity.getData().getHealthUrl().contains("[")){
                            // Example: ["u1","u2","u3"] gives three complete entries and a
                            // remaining count of 12 - 3 = 9.
                            String[] urls = new Gson().fromJson(resultEntity.getData().getHealthUrl(), String[].class);
                            for (int i = 0; i < urls.length; i++){
                                pic = new UploadFileEntity();
                                pic.setUrl(urls[i]);
                                uploadFiles.add(pic);
                                // Restored photos are marked complete, so updateUploadProgress
                                // leaves them alone.
                                pic.setProgress(100);
                                pic.setUploadSuccess(true);
                            }
                            tv_complaint_photo_num.setText("还可以上传" + (MAX_PHOTO_COUNT - urls.length) +"张");
                            // Only the last restored entry goes to updateEntity; updateData then
                            // redraws the whole list.
                            uploadAdapter.updateEntity(pic);
                            uploadAdapter.updateData(uploadFiles,true);

                        }else if(resultEntity.getData().getHealthUrl().contains(",")){
                            // Example: "u1,u2" becomes two entries, and the label shows 12 - 2 =
                            // 10.
                            List<String> urls =Arrays.asList( resultEntity.getData().getHealthUrl().split(","));
                            for (int i = 0; i < urls.size(); i++){
                                pic = new UploadFileEntity();
                                pic.setUrl(urls.get(i));
                                uploadFiles.add(pic);
                                pic.setProgress(100);
                                pic.setUploadSuccess(true);
                            }

                            tv_complaint_photo_num.setText("还可以上传" + (MAX_PHOTO_COUNT - urls.size()) +"张");
                            uploadAdapter.updateEntity(pic);
                            uploadAdapter.updateData(uploadFiles,true);
                        }
                        else {
                            // A single url becomes one entry, leaving 11.
                            List<String> urls =Arrays.asList( resultEntity.getData().getHealthUrl());
                            for (int i = 0; i < urls.size(); i++){
                                pic = new UploadFileEntity();
                                pic.setUrl(urls.get(i));
                                uploadFiles.add(pic);
                                pic.setProgress(100);
                                pic.setUploadSuccess(true);
                            }

                            tv_complaint_photo_num.setText("还可以上传" + (MAX_PHOTO_COUNT - urls.size()) +"张");
                            uploadAdapter.updateEntity(pic);
                            uploadAdapter.updateData(uploadFiles,true);
                        }
                    }
                }
            }

        });
    }

    /**
     * Sends the entity with the member id taken from preferences. On success it toasts, finishes
     * and opens the info confirmation page in the in-app browser; finish only schedules the close,
     * so this activity can still start the next one. Any other code does nothing.
     */
    private void saveHealthInfo( HealthToldArkEntity healthToldArkEntity, String memberId){
        AgentApi.sendHealthNotice(healthToldArkEntity,AppPreferences.getInstance().getMemberId(), new ResponseCallback<SimpleJsonArkEntity<HealthToldArkEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<HealthToldArkEntity> resultEntity) {
                if(resultEntity.getCode().equals("0000")){
                    showToast("保存成功");
                    finish();
                    BrowserParamEntity params = new BrowserParamEntity();
                    params.setUrl(AppConstants.INFO_CONFIRM_URL);
                    params.setTitle("信息确认");
                    BrowserActivity.start2( HealthToldActivity.this,params);
                }
            }

        });
    }
    private void initTitleBar(){
        setTitleText("健康告知");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving anything entered here.
                finish();
            }
        });
    }


    /**
     * Must run after initViews, because the adapter is given the grid and the count label found
     * there. It is also given the same uploadFiles list that the rest of this class appends to.
     */
    private void initPhotoGrid() {
        uploadFiles = new ArrayList<>();
        uploadAdapter = new UploadPicAdapter2(this, uploadFiles, MAX_PHOTO_COUNT, true, tv_complaint_photo_num);
        uploadAdapter.setGridView(gridview_complaint);
        gridview_complaint.setAdapter(uploadAdapter);
        uploadAdapter.setRetryListener(new UploadPicAdapter2.RetryListener() {
            @Override
            public void onRetry(int position) {
                // Resets the tapped entry to a fresh pending state and reruns uploadPendingPhotos
                // over the whole list. Only entries still holding a local path are sent, so the
                // failed one goes out again.
                UploadFileEntity pic = uploadFiles.get(position);
                pic.setUploadFail(false);
                pic.setUploadSuccess(false);
                pic.setProgress(0);
                uploadAdapter.updateData(uploadFiles, true);
                uploadPendingPhotos(uploadFiles);
            }
        });
    }
    private void initViews(){
        gridview_complaint = (NoScrollGridview) findViewById(R.id.gridview_complaint);
        tv_complaint_photo_num = (TextView) findViewById(R.id.tv_complaint_photo_num);
        diseases = findViewById(R.id.diseases);
        nothing = findViewById(R.id.nothing);
        t_one = findViewById(R.id.t_one);
        f_one = findViewById(R.id.f_one);
        t_two = findViewById(R.id.t_two);
        f_two = findViewById(R.id.f_two);
        t_three = findViewById(R.id.t_three);
        f_three = findViewById(R.id.f_three);
        t_four = findViewById(R.id.t_four);
        f_four = findViewById(R.id.f_four);
        tv_health = (TextView)findViewById(R.id.tv_health);
        tv_health.setOnClickListener(this);
        t_one.setOnClickListener(this);
        f_one.setOnClickListener(this);
        t_two.setOnClickListener(this);
        f_two.setOnClickListener(this);
        t_three.setOnClickListener(this);
        f_three.setOnClickListener(this);
        t_four.setOnClickListener(this);
        f_four.setOnClickListener(this);

        // All eight icons start unchecked, which matches the null choice fields.
        f_one.setBackgroundResource(R.drawable.icon_check0);
        t_one.setBackgroundResource(R.drawable.icon_check0);
        f_two.setBackgroundResource(R.drawable.icon_check0);
        t_two.setBackgroundResource(R.drawable.icon_check0);
        f_three.setBackgroundResource(R.drawable.icon_check0);
        t_three.setBackgroundResource(R.drawable.icon_check0);
        f_four.setBackgroundResource(R.drawable.icon_check0);
        t_four.setBackgroundResource(R.drawable.icon_check0);
        wordWrapLayout = findViewById(R.id.wordWrapLayout);
        tv_add_policy_confirm = (TextView)findViewById(R.id.tv_add_policy_confirm);
        et_text = (EditText)findViewById(R.id.et_text);
        tv_add_policy_confirm.setOnClickListener(this);
        wordWrapLayout.setVerticalSpacing(DisplayUtil.dp2px(this,10.0f));
        wordWrapLayout.setHorizontalSpacing(DisplayUtil.dp2px(this,10.0f));
        gridview_complaint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //添加图片
                if (position == uploadFiles.size()){
                    openPhotoSelector(REQ_CHOOSE_PHOTO, MAX_PHOTO_COUNT);
                }
                //预览图片
                else if (position < uploadFiles.size()){
                    // The preview gets every photo's url, whether local path or server url, and
                    // opens at the tapped one.
                    ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
                    for (int i = 0; i < uploadFiles.size(); i++){
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.setOriginalPath(uploadFiles.get(i).getUrl());
                        photos.add(photoItem);
                    }
                    openPhotoPreview(photos, position);
                }

            }
        });
        diseases.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen stays open with what is not saved yet; the picker's
                // startWithDiseases brings it back to the top, and onNewIntent takes the selection.
                DiseasesActivity.startWithEntities(HealthToldActivity.this, selectedDiseases);
            }
        });
    }


    /**
     * onCreate later writes the memberId extra into preferences, and the requests in this class
     * read the member id from there.
     */
    public static void start(Context context, String memberId){
        Intent intent = new Intent(context, HealthToldActivity.class);
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }
    public static void startWithDiseases(Context context, List<DiseasesCommonTwoEntity> diseasesCommonEntities){
        Intent intent = new Intent(context, HealthToldActivity.class);

        // The cast throws if the list given is not Serializable.
        intent.putExtra("diseasesCommonEntities", (Serializable) diseasesCommonEntities);
        // An open health screen below the picker gets the list in onNewIntent, keeping its text and photos.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getSerializableExtra("diseasesCommonEntities") != null) {
            this.selectedDiseases = (List<DiseasesCommonTwoEntity>) intent.getSerializableExtra("diseasesCommonEntities");
            // The catalogue's types, as loadHealthInfo gives them to a new screen.
            for (int i = 0; i < diseasesContentEntities.size(); i++){
                for (int j = 0; j < selectedDiseases.size(); j++){
                    if (diseasesContentEntities.get(i).getId()==selectedDiseases.get(j).getDiseaseId()){
                        selectedDiseases.get(j).setType(diseasesContentEntities.get(i).getType());
                    }
                }
            }
            renderTags(wordWrapLayout, selectedDiseases);
            nothing.setVisibility(selectedDiseases.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }
    /**
     * Order matters here: the intent's list and member id are read first, views are found before
     * initPhotoGrid uses them, and any intent list is drawn as tags before loadDiseases starts the
     * server chain.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        if (getIntent().getSerializableExtra("diseasesCommonEntities")!=null){
            // A list passed in the intent wins over the one loaded from the server (see loadHealthInfo).
            this.selectedDiseases = (List<DiseasesCommonTwoEntity>) getIntent().getSerializableExtra("diseasesCommonEntities");
        }
        if (getIntent().getStringExtra("memberId")!=null){
            this.memberId = getIntent().getStringExtra("memberId");
            // Stored in preferences because the loads and saves read the member id from there, not
            // from this field.
            AppPreferences.getInstance().setMemberId(memberId);
            Log.d("abcdefg", "onCreate: memberId--" +AppPreferences.getInstance().getMemberId());
        }
        initTitleBar();
        initViews();
        initPhotoGrid();
        if (selectedDiseases.size()>0){
            renderTags(wordWrapLayout,selectedDiseases);
            nothing.setVisibility(View.GONE);
        }else {
            nothing.setVisibility(View.VISIBLE);
        }
        // Every branch starts the same load.
        if(selectedDiseases!=null){
            if (selectedDiseases.size()>0){
                loadDiseases();
            }else {
                loadDiseases();
            }
        }else {
            loadDiseases();
        }

    }
    // 定时刷新未完成图片的上传进度
    private void updateUploadProgress(){
        for (int i = 0; i < uploadFiles.size(); i++){
            UploadFileEntity uploadImage = uploadFiles.get(i);
            if (!uploadImage.isUploadSuccess() && !uploadImage.isUploadFail()){
                // Key for the progress tracker, made from url and index: url /a/b.jpg at index 2
                // gives /a/b.jpgimage12. Entries that are done or failed are skipped, so their
                // progress stays where it is.
                String imageName = uploadImage.getUrl() + "image1" +i;
                int nextProgress = ProgressTracker.getInstance().nextProgress(imageName);
                uploadImage.setProgress(nextProgress);
                uploadAdapter.updateEntity(uploadImage);
            }
        }
        // This reposts itself every POLL_INTERVAL_MS with no stop condition, even when no entry is
        // pending. Each pass of uploadPendingPhotos restarts this single chain.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateUploadProgress();
            }
        }, POLL_INTERVAL_MS);
    }
    @Override
    protected void onDestroy() {
        // Stops the progress poll, which would otherwise keep reposting after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Starts the selector, then registers a camera callback through a static setter on its class,
     * so a camera tap inside the selector starts capture from this activity under
     * REQUEST_CAPTURE_IMAGE.
     */
    private void openPhotoSelector(int requestCode,int count){
        Intent photoSingleIntent = new Intent(this, PhotoSelectorActivity.class);
        photoSingleIntent.putExtra("max_image", count);
        photoSingleIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(photoSingleIntent, requestCode);
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
            @Override
            public void onCameraCapture() {
                if (photoHelper.hasCamera()){
                    showToast("打开相机");
                    // The output uri comes from the helper, and onActivityResult later reads the
                    // path back through getLastImagePath; the path is also kept in preferences.
                    Uri imageUri = photoHelper.getOutputMediaUri();
                    String srcPath = FileUtils2.getPathFromUri(HealthToldActivity.this, imageUri);
                    AppPreferences.getInstance().setTakePhotoPath(srcPath);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
                }else {
                    showToast("本设备无照相功能");
                }

            }
        });
    }
    /**
     * Failed entries keep their local path and are skipped by updateUploadProgress until a retry
     * clears the flag.
     */
    private void markUploadFailed(final int position) {
        UploadFileEntity tmpPhotoEntity = uploadFiles.get(position);
        tmpPhotoEntity.setUploadSuccess(false);
        tmpPhotoEntity.setUploadFail(true);
        uploadAdapter.updateData(uploadFiles, true);
    }
    private void openPhotoPreview(ArrayList<PhotoItem> photos, int position){
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photos", photos);
        startActivity(intent);
    }
    /**
     * Sends an image stream under a timestamp name. The stream is closed in onSuccess before the
     * result is checked. An upload counts only with status 1 and a result, which gives the entry
     * its server id and url; any other answer, or a failure, marks the slot failed.
     */
    private void uploadPhotoStream(final ByteArrayInputStream is,final int position) {
        String imageName = String.valueOf(System.currentTimeMillis());
        AgentApi.uploadFile(is, imageName, new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<UploadFileEntity> resultEntity) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (resultEntity == null || resultEntity.getStatus() != 1 || resultEntity.getResult() == null) {
                    markUploadFailed(position);
                    return;
                }
                UploadFileEntity tmpReturnPhotoEntity = resultEntity.getResult();
                UploadFileEntity tmpPhotoEntity = uploadFiles.get(position);

                tmpPhotoEntity.setUploadSuccess(true);
                tmpPhotoEntity.setId(tmpReturnPhotoEntity.getId());
                tmpPhotoEntity.setUrl(tmpReturnPhotoEntity.getUrl());
                uploadAdapter.updateData(uploadFiles, true);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String errorResponse) {
                markUploadFailed(position);
            }
        });
    }
    /**
     * Uploads the file under a timestamp name. With the success code, the entry at position is
     * marked done and its url is replaced with the server's, so uploadPendingPhotos will not send
     * it again; the size check skips an index no longer in the list. Any other code, or a failure,
     * marks it failed.
     */
    private void uploadPhotoFile(final File file, final int position){
        String imageName = String.valueOf(System.currentTimeMillis());
        AgentApi.uploadArkFile(file, imageName, new ResponseCallback<SimpleJsonArkEntity<UploadFileEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                markUploadFailed(position);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<UploadFileEntity> resultEntity) {
                if(resultEntity.getCode().equals("0000")){
                    if (uploadFiles.size() > position) {
                        UploadFileEntity tmpPhotoEntity = uploadFiles.get(position);
                        tmpPhotoEntity.setUploadSuccess(true);
                        tmpPhotoEntity.setUrl(resultEntity.getData().getUrl());
                        uploadAdapter.updateData(uploadFiles, true);
                    }
                }else {
                    markUploadFailed(position);
                }
            }
        });
    }

    /**
     * The parameter shadows the field, but every caller passes the field, so i matches the indexes
     * the upload callbacks use later. Progress polling restarts after the loop even if nothing was
     * sent.
     */
    private void uploadPendingPhotos(ArrayList<UploadFileEntity> uploadFiles) {
        for (int i = 0; i < uploadFiles.size(); i++){
            String fileName = uploadFiles.get(i).getUrl();
            // Only entries whose url is still a local path are sent. A successful upload replaces
            // the url with the server's, and photos restored by loadHealthInfo already hold
            // remote urls, so both are skipped on later passes. An entry whose upload is still in
            // flight keeps its local path, so it is sent again.
            if (!TextUtils.isEmpty(fileName) && !fileName.contains("http://") && !fileName.contains("https://")){

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                Bitmap bitmap = ImageUtils.decodeFileForDisplay(fileName);
                // A file that cannot be decoded is marked failed, and later entries are still sent.
                if (bitmap == null){
                    markUploadFailed(i);
                    continue;
                }
                Bitmap rotatedBitmap;
                rotatedBitmap = ImageUtils.rotateByExif(fileName, bitmap);
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
                final ByteArrayInputStream is = new ByteArrayInputStream(bos.toByteArray());
                ImageUtils.recycleBitmap(bitmap);
                ImageUtils.recycleBitmap(rotatedBitmap);
                // The upload sends the original file from its path.
                uploadPhotoFile(new File(fileName), i);
            }
        }
        updateUploadProgress();
    }


    /**
     * The two request codes told apart in onActivityResult: this one for the selector,
     * REQUEST_CAPTURE_IMAGE for the camera.
     */
    private static final int REQ_CHOOSE_PHOTO = 101;
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture changes nothing.
        if (resultCode != RESULT_OK){
            return;
        }
        ArrayList<PhotoItem> photos = null;
        if (data != null) {
            photos = (ArrayList<PhotoItem>) data.getSerializableExtra("photos");
        }
        //选择图片
        switch (requestCode){
            case REQ_CHOOSE_PHOTO:
                if (photos != null && photos.size()>0){
                    // The batch is all or nothing. With 10 photos shown, picking 3 gives 13 > 12,
                    // so none is added and a toast shows; picking 2 reaches exactly 12 and both
                    // are added.
                    if (uploadFiles.size() + photos.size() <= MAX_PHOTO_COUNT){
                        for (int i=0; i<photos.size(); i++){
                            String fileName = photos.get(i).getOriginalPath();
                            // The name is the text after the last '/'; for a path without one,
                            // lastIndexOf gives -1, so the whole path is used.
                            String photoName = fileName.substring(fileName.lastIndexOf("/") + 1);
                            UploadFileEntity pic = new UploadFileEntity();
                            // Adding i to the timestamp keeps the ids within one batch distinct.
                            pic.setId(String.valueOf(System.currentTimeMillis() + i));
                            pic.setUrl(fileName);
                            pic.setName(photoName);
                            uploadFiles.add(pic);
                        }
                    }else {
                        showToast("最多只能上传12张图片");
                    }
                    // The label update and the upload pass run even when the batch was refused.
                    tv_complaint_photo_num.setText("还可以上传" + (MAX_PHOTO_COUNT - uploadFiles.size()) +"张");
                    uploadPendingPhotos(uploadFiles);
                    uploadAdapter.updateData(uploadFiles, true);
                }
                break;
            case REQUEST_CAPTURE_IMAGE:
                // The path comes from the camera helper, not from the result intent.
                String lastPhotoPath = photoHelper.getLastImagePath();
                if (lastPhotoPath == null){
                    return;
                }
                if (uploadFiles.size() < MAX_PHOTO_COUNT){
                    String photoName = lastPhotoPath.substring(lastPhotoPath.lastIndexOf("/") + 1);
                    UploadFileEntity pic = new UploadFileEntity();
                    pic.setId(String.valueOf(System.currentTimeMillis()));
                    pic.setUrl(lastPhotoPath);
                    pic.setName(photoName);
                    uploadFiles.add(pic);
                    uploadPendingPhotos(uploadFiles);
                    uploadAdapter.updateData(uploadFiles, true);
                }else {
                    showToast("最多只能12张图片");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_health:
                // This button declares the member healthy: only the member id and isHealth true
                // are sent, with no diseases, text or photos.
                HealthToldArkEntity healthToldArkEntity = new HealthToldArkEntity();
                healthToldArkEntity.setMemberId(AppPreferences.getInstance().getMemberId());
                isHealth = true;
                healthToldArkEntity.setIsHealth(isHealth);
                saveHealthInfo(healthToldArkEntity, memberId);
                break;
            case R.id.t_one:
                t_one.setBackgroundResource(R.drawable.icon_check1);
                f_one.setBackgroundResource(R.drawable.icon_check0);
                firstChoice = true;
                break;
            case R.id.f_one:
                t_one.setBackgroundResource(R.drawable.icon_check0);
                f_one.setBackgroundResource(R.drawable.icon_check1);
                firstChoice = false;
                break;
            case R.id.t_two:
                t_two.setBackgroundResource(R.drawable.icon_check1);
                f_two.setBackgroundResource(R.drawable.icon_check0);
                secondChoice = true;
                break;
            case R.id.f_two:
                t_two.setBackgroundResource(R.drawable.icon_check0);
                f_two.setBackgroundResource(R.drawable.icon_check1);
                secondChoice = false;
                break;
            case R.id.t_three:
                t_three.setBackgroundResource(R.drawable.icon_check1);
                f_three.setBackgroundResource(R.drawable.icon_check0);
                thirdChoice = true;
                break;
            case R.id.f_three:
                t_three.setBackgroundResource(R.drawable.icon_check0);
                f_three.setBackgroundResource(R.drawable.icon_check1);
                thirdChoice = false;
                break;
            case R.id.t_four:
                t_four.setBackgroundResource(R.drawable.icon_check1);
                f_four.setBackgroundResource(R.drawable.icon_check0);
                fourthChoice = true;
                break;
            case R.id.f_four:
                t_four.setBackgroundResource(R.drawable.icon_check0);
                f_four.setBackgroundResource(R.drawable.icon_check1);
                fourthChoice = false;
                break;
            case R.id.tv_add_policy_confirm:
                // The url string is rebuilt on every press and joined with commas. For example,
                // three photos give "u1,u2,u3". Entries not yet uploaded are left out.
                imageUrls = "";
                if (uploadFiles.size()>0){
                    List<String> stringList = new ArrayList<>();
                    for (int i = 0; i < uploadFiles.size(); i++){
                        if (!uploadFiles.get(i).isUploadSuccess()){
                            continue;
                        }
                        if (imageUrls.isEmpty()){
                            imageUrls = imageUrls + uploadFiles.get(i).getUrl();
                        }else {
                            imageUrls = imageUrls + "," + uploadFiles.get(i).getUrl();
                        }
                    }
                }
                HealthToldArkEntity healthToldArkEntity2 = new HealthToldArkEntity();
                // Both branches send the current selection with isHealth false.
                if(selectedDiseases.size()>0){
                    healthToldArkEntity2.setDiseases(selectedDiseases);
                    isHealth = false;
                    healthToldArkEntity2.setIsHealth(isHealth);
                }else {
                    healthToldArkEntity2.setDiseases(selectedDiseases);
                    isHealth = false;
                    healthToldArkEntity2.setIsHealth(isHealth);
                }
                // Blank text is sent as an empty string rather than left unset.
                if (!TextUtils.isEmpty(et_text.getText().toString())){

                    healthToldArkEntity2.setDiseasesMsg(et_text.getText().toString());
                }else
                {
                    healthToldArkEntity2.setDiseasesMsg("");
                }
                // The url field is set whenever the grid holds any entry; if none has uploaded
                // yet, an empty string goes out.
                if(uploadFiles.size()>0){
                    healthToldArkEntity2.setHealthUrl(imageUrls);
                }
                healthToldArkEntity2.setMemberId(AppPreferences.getInstance().getMemberId());
                // A save needs at least one disease or some text; photos alone only bring a toast.
                if(selectedDiseases.size()>0||!TextUtils.isEmpty(et_text.getText().toString())){
                    saveHealthInfo(healthToldArkEntity2, AppPreferences.getInstance().getMemberId());
                }else {
                    showToast("你还没填写疾病呢");
                }



                break;
        }
    }
}
