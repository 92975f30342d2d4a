/*
 * Lets an agent choose whose underwriting this is, the insurance types, diseases found by
 * searching a downloaded question list, a supplementary note and up to MAX_IMAGE_COUNT photos,
 * then saves them against a registration id. onCreate reads the page parameters, builds the views
 * and adapters and fetches the question list. onResume loads an existing record unless the
 * activity is returning from a picker or preview, because a reload would overwrite unsaved
 * choices. Photos upload as soon as they are added: each callback writes back into uploadFiles by
 * position while pollUploadProgress refreshes progress every 500 ms. When canEdit is 0 the screen
 * is read-only, and a successful save finishes the screen, first opening the preliminary
 * underwriting record screen for a new registration.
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.DiseaseSearchAdapter;
import com.velvavex.agent.adapter.UploadImageAdapter;
import com.velvavex.agent.entity.DiseaseInformPageParamsEntity;
import com.velvavex.agent.entity.HealthInfoChildQuestionEntity;
import com.velvavex.agent.entity.HealthInfoQuestionEntity;
import com.velvavex.agent.entity.PreliminaryUnderwritingRoleEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 出单前确认或检查用户疾病信息
 */
public class RegistrationDiseaseInfoActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "RegistrationDiseaseConfirmOrDetailActivity";
    public final static int FLAG_ONE = 1;

    /**
     * Request code for the insurance type picker; onActivityResult turns its list of names into
     * insTypeJson with Gson.
     */
    public final static int REQUEST_INS_TYPE = 10003;
    private static final int REQUEST_CAMERA = 10004;
    /**
     * Values passed to AgentApi.saveDiseases as saveType; onClick picks RECORD when the page
     * params mark an existing registration record, NEW otherwise.
     */
    private final static int SAVE_TYPE_NEW = 0;
    private final static int SAVE_TYPE_RECORD = 1;
    private static final int REQUEST_PICK_PHOTOS = 10001;
    /**
     * Cap on photos per record: the photo picker is told this maximum, a picked batch that would
     * take the list past it is refused whole, and the camera adds one only while fewer are held.
     */
    private static final int MAX_IMAGE_COUNT = 12;
    /**
     * Delay between progress refreshes in pollUploadProgress.
     */
    private static final long POLL_INTERVAL_MS = 500L;

    /**
     * Read from the "entity" intent extra in onCreate; it supplies the registration id, the record
     * type, whether this is an existing record and canEdit, where 1 allows editing and 0 makes the
     * screen read-only.
     */
    private DiseaseInformPageParamsEntity pageParams;

    private View saveButton;

    private WordWrapLayout insTypeLayout;
    /**
     * JSON array of the chosen insurance type names, set from the picker result or from a loaded
     * record; submitDiseaseInfo refuses to save while it is empty, and it is also sent to the
     * picker so the picker can show the current choice.
     */
    private String insTypeJson;

    private NoScrollGridview photoGridView;
    private UploadImageAdapter uploadAdapter;
    /**
     * Images shown in the grid, holding local paths before upload and server entries after; upload
     * callbacks address entries by position and loadRegistrationRecord swaps in a new list, which
     * is why the callbacks check the index before writing.
     */
    private ArrayList<UploadFileEntity> uploadFiles;

    private WordWrapLayout diseaseLayout;
    /**
     * 搜索结果列表布局
     * */
    private  View searchContentLayout;
    /**
     * 所有的症状
     */
    private List<HealthInfoChildQuestionEntity> allQuestions;
    /**
     * 搜索的结果
     */
    private List<HealthInfoChildQuestionEntity> searchResults;

    /**
     * 搜索关键字
     */
    private EditText searchEditText;
    /**
     * Last search text of at least two characters; it is also handed to the search adapter
     * together with the results.
     */
    private String searchKeyword;

    /**
     * 补充说明输入框
     * */
    private EditText supplementaryEdit;

    /**
     * 搜索结果列表
     * */
    private ListView searchListView;

    private View emptyLayout;
    private View deleteSearchButton;
    private DiseaseSearchAdapter diseaseSearchAdapter;

    private View selectedRoleLayout;
    private View roleTextViewLayout;
    private TextView roleTextView;
    private WordWrapLayout roleWrapLayout;
    /**
     * Fixed choices built in initRoleAndAdapters and redrawn when a loaded record sets
     * selectedRoleId.
     */
    private List<PreliminaryUnderwritingRoleEntity> roleList;
    /**
     * Role chips currently on screen; cleared on each fill so a click only recolours the current
     * set.
     */
    private List<TextView> roleViews = new ArrayList<>();
    /**
     * Role id of the highlighted chip; -1 means no choice yet, which blocks submission, and cannot
     * match any of the ids 0 to 5 used by the choices.
     */
    private Integer selectedRoleId = -1;
    private CameraHelper cameraHelper;


    /**
     * Diseases the user has chosen, drawn as chips in diseaseLayout and excluded from search
     * results; replaced by the loaded list for an existing record.
     */
    private List<HealthInfoChildQuestionEntity> selectedDiseases = new ArrayList<>();
    /**
     * 主界面
     * */
    private View mainContentLayout;

    /**
     * Set when a picker or preview is opened or returns, so the next onResume skips reloading the
     * record and keeps unsaved edits; onResume clears it on that pass.
     */
    private boolean returnedFromPicker;

    private List<View> deleteViews = new ArrayList<>();

    /**
     * 查看图片
     * */
    private void showPhotoPreview(ArrayList<PhotoItem> photoItems, int position) {
        // Marks the trip to the preview so the following onResume does not reload the record over
        // local state.
        returnedFromPicker = true;
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photos", photoItems);
        startActivity(intent);
    }

    /**
     * 保存出单前疾病信息
     *
     * @param saveType 0 非投保记录 ， 1 投保记录
     */
    private void submitDiseaseInfo(int saveType) {
        // The role check comes first, so with neither role nor insurance type chosen only the role
        // message shows.
        if (selectedRoleId == null || -1==selectedRoleId) {
            showToast("请选择为谁做预核保");
            return;
        }
        if (TextUtils.isEmpty(insTypeJson)) {
            showToast("请选择投保险种");
            return;
        }
        // 拼接图片ID
        String imgUrl = "";
        // Joins non-empty ids of images already on the server with commas. For example ids "a",
        // "" and "b" give "a,b".
        for (UploadFileEntity imgEntity : uploadFiles) {
            if (!TextUtils.isEmpty(imgEntity.getId()) && (imgEntity.isUploadSuccess()
                    || imgEntity.getUrl().contains("http://") || imgEntity.getUrl().contains("https://"))) {
                imgUrl += imgEntity.getId() + ",";
            }
        }
        // Drops the trailing comma left by the loop; the string stays empty when no image
        // qualifies.
        if (!TextUtils.isEmpty(imgUrl)) {
            imgUrl = imgUrl.substring(0, imgUrl.length() - 1);
        }
        // 补充说明内容
        String suppContent = supplementaryEdit.getText().toString();

        // Disease ids are joined the same way; for example, chosen ids 3 and 7 are sent as "3,7".
        String diseaseIds = joinDiseaseIds(selectedDiseases);
        AgentApi.saveDiseases(pageParams.getRegId(), insTypeJson, diseaseIds, "", suppContent, imgUrl, "", saveType,selectedRoleId, new ResponseCallback<SimpleJsonEntity<String>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                // Only a status of 1 counts as saved; any other status leaves the screen open
                // without a message.
                if (response.getStatus() == 1) {

                    // A new registration moves on to the preliminary underwriting record screen
                    // for the same id; an existing record simply closes this screen.
                    if (!pageParams.isRegRecord()) {
                        RegistrationRecordPreliminaryUnderwritingActivity.start(RegistrationDiseaseInfoActivity.this,
                                pageParams.getRegId());
                    }
                    finish();
                }
            }
        });
    }

    /**
     * 上传单张图片
     *
     * @param index 将要上传的图片在uploadFiles中的索引
     */
    private void uploadImage(final ByteArrayInputStream stream, final int index, String fileName) {
        // Uploads one encoded JPEG; the result is written into uploadFiles at the given index, so
        // the index must still point at the same entry when the callback runs.
        AgentApi.uploadFile(stream, fileName, new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                markUploadFailed(index);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<UploadFileEntity> response) {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
                // A null body, a status other than 1 or a missing result is handled like a network
                // failure and marks the entry failed.
                if (response == null || response.getStatus() != 1 || response.getResult()==null) {
                    markUploadFailed(index);
                    return;
                }
                // The list may have shrunk or been replaced by a loaded record since the upload
                // started, so out-of-range indexes are dropped.
                if (index < uploadFiles.size()) {
                    UploadFileEntity entity = response.getResult();
                    UploadFileEntity temp = uploadFiles.get(index);
                    // Copying the server id and url and setting the success flag lets
                    // submitDiseaseInfo include this id and stops pollUploadProgress from updating
                    // the entry.
                    temp.setUploadSuccess(true);
                    temp.setId(entity.getId());
                    temp.setUrl(entity.getUrl());
                    temp.setName(entity.getName());
                    uploadAdapter.setData(uploadFiles, true);
                }
            }

        });
    }

    /**
     * 上传待上传的图片
     */
    private void uploadPendingImages(ArrayList<UploadFileEntity> pendingUploadImages) {
        // Index i is the entry's position in the list passed in; both callers pass uploadFiles, so
        // it doubles as the uploadFiles index the callbacks use.
        for (int i = 0; i < pendingUploadImages.size(); i++) {
            UploadFileEntity entity = pendingUploadImages.get(i);
            String imgUrl = entity.getUrl();
            // Entries whose url holds an http or https address are treated as already on the
            // server and skipped; each other entry is decoded from its local path and sent.
            if (!(imgUrl.contains("http://") || imgUrl.contains("https://"))) { // 不是网络图片
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap bitmap = ImageUtils.decodeFileForDisplay(imgUrl);
                // A file that can't be decoded is marked failed at once and is not uploaded.
                if (bitmap == null) {
                    markUploadFailed(i);
                    continue;
                }
                // Rotates by the file's EXIF orientation before encoding at JPEG quality 75, then
                // recycles both bitmaps because only the compressed bytes are needed.
                Bitmap rotatedBitmap = ImageUtils.rotateByExif(imgUrl, bitmap);
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                ByteArrayInputStream stream = new ByteArrayInputStream(baos.toByteArray());
                ImageUtils.recycleBitmap(bitmap);
                ImageUtils.recycleBitmap(rotatedBitmap);
                uploadImage(stream, i, entity.getName());
            }
        }
        // Starts the progress refresh for the entries just queued.
        pollUploadProgress();
    }

    /**
     * 显示列表中的疾病信息
     */
    private void refreshSelectedDiseases(ViewGroup layout) {
        // Rebuilds all chips from selectedDiseases, so each delete listener captures the position
        // that is valid only for this pass.
        layout.removeAllViews();
        for (int i = 0; i < selectedDiseases.size(); i++) {
            final int index = i;
            HealthInfoChildQuestionEntity disease = selectedDiseases.get(i);
            View disease_view = LayoutInflater.from(this).inflate(R.layout.disease_view, null);
            View deleteImage = disease_view.findViewById(R.id.delete_image);
            TextView text = (TextView) disease_view.findViewById(R.id.disease_text);
            View contentView = disease_view.findViewById(R.id.content_view);

            text.setText(disease.getName());
            deleteViews.add(deleteImage);
            // Chips get a visible delete icon and a remove handler only when canEdit is 1;
            // read-only pages show plain chips.
            if(pageParams.getCanEdit()==1) {
                deleteImage.setVisibility(View.VISIBLE);
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes by the captured position and then rebuilds, which recaptures
                        // positions; for example, removing position 0 of [A, B] leaves B at
                        // position 0 after the redraw.
                        selectedDiseases.remove(index);
                        refreshSelectedDiseases(diseaseLayout);
                    }
                });
            }else{//不可以编辑
                deleteImage.setVisibility(View.GONE);
            }
            layout.addView(disease_view);
        }
    }

    /**
     * 填充险种
     */
    private void fillInsTypeLayout(WordWrapLayout layout, int orderMargin, List<String> insTypeList) {
        // Replaces any earlier chips; a null or empty list hides the layout.
        layout.removeAllViews();
        if (insTypeList != null && insTypeList.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < insTypeList.size(); i++) {
                String insType = insTypeList.get(i);
                TextView view = new TextView(this);
                view.setText(insType);
                view.setTextSize(12);
                view.setTextColor(getResources().getColor(R.color.ui_lib_common_gray3));
                // Padding values here are raw pixels, not dp.
                view.setPadding(16, 8, 16, 8);
                view.setGravity(Gravity.CENTER);
                view.setBackgroundResource(R.drawable.bg_gray_disease);
                LinearLayout.LayoutParams orderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                orderParams.setMargins(0, 0, orderMargin, 0);
                layout.addView(view, orderParams);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * 填充为谁投保方式
     */
    private void fillRoleLayout(WordWrapLayout layout, int orderMargin, List<PreliminaryUnderwritingRoleEntity> roles) {
        // Clearing roleViews along with the chips keeps the click handler from recolouring views
        // that are no longer on screen.
        layout.removeAllViews();
        roleViews.clear();
        if (roles != null && roles.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < roles.size(); i++) {
                final TextView roleView=new TextView(this) ;
                final PreliminaryUnderwritingRoleEntity preliminaryUnderwritingRoleEntity = roles.get(i);
                roleView.setText(preliminaryUnderwritingRoleEntity.getRoleText());
                roleView.setTextSize(12);
                roleView.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
                roleView.setPadding(30, 8, 31, 8);
                roleView.setGravity(Gravity.CENTER);
                roleView.setBackgroundResource(R.drawable.bg_gray_role);
                // 回显选中的投保方式
                if (null != selectedRoleId && selectedRoleId==preliminaryUnderwritingRoleEntity.getRoleId()) {
                    // Highlights the chip whose id matches selectedRoleId, so a role restored from
                    // a loaded record shows as chosen.
                    roleView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                    roleView.setBackgroundResource(R.drawable.bg_indigo_role);
                }
                roleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resets every chip to the unselected style before highlighting the tapped
                        // one, so at most one role looks selected.
                        for(int j=0;j<roleViews.size();j++){
                            TextView tv=roleViews.get(j);
                            tv.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
                            tv.setBackgroundResource(R.drawable.bg_gray_role);
                        }
                        roleView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
                        roleView.setBackgroundResource(R.drawable.bg_indigo_role);
                        selectedRoleId = preliminaryUnderwritingRoleEntity.getRoleId();
                    }
                });
                LinearLayout.LayoutParams orderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                orderParams.setMargins(0, 0, orderMargin, 0);
                roleViews.add(roleView);
                layout.addView(roleView, orderParams);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing for a null entity; otherwise it passes the entity under the "entity" extra that
     * onCreate reads.
     */
    public static void start(Context context, DiseaseInformPageParamsEntity entity) {
        if (entity == null) {
            return;
        }
        Intent intent = new Intent(context, RegistrationDiseaseInfoActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    private void loadHealthQuestions() {
        // Fetches the full symptom list that the search box filters locally; until it arrives,
        // typing two or more characters changes nothing.
        AgentApi.fetchHealthInfoQuestions(pageParams.getRegId(), new ResponseCallback<SimpleJsonEntity<HealthInfoQuestionEntity>>() {
            // A failure is ignored and leaves allQuestions null, so search stays inactive.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<HealthInfoQuestionEntity> entity) {
                // Closes the loading dialog that onResume may have opened for an existing record.
                dismissLoadingDialog();
                if(entity==null || entity.getResult()==null || entity.getStatus()!=1){
                    return;
                }
                HealthInfoQuestionEntity healthInfoQuestionEntity=entity.getResult();
                //所有疾病
                allQuestions= healthInfoQuestionEntity.getQuestionList();
            }
        });
    }

    /**
     * Builds the role choices, with ids 1 to 5 and 0 for the last one, then the photo and search
     * adapters; it must run after initViews because it uses the grid, list and role layout found
     * there.
     */
    private void initRoleAndAdapters() {
        roleList = new ArrayList<>();
        roleList.add(new PreliminaryUnderwritingRoleEntity(1, "本人"));
        roleList.add(new PreliminaryUnderwritingRoleEntity(2, "配偶"));
        roleList.add(new PreliminaryUnderwritingRoleEntity(3, "子女"));
        roleList.add(new PreliminaryUnderwritingRoleEntity(4, "父亲"));
        roleList.add(new PreliminaryUnderwritingRoleEntity(5, "母亲"));
        roleList.add(new PreliminaryUnderwritingRoleEntity(0, "其他"));
        fillRoleLayout(roleWrapLayout, 0, roleList);
        uploadFiles = new ArrayList<>();

        // The last adapter argument follows canEdit, so a read-only page gets a non-editable grid.
        if(pageParams.getCanEdit()==1){
            uploadAdapter = new UploadImageAdapter(this, uploadFiles, MAX_IMAGE_COUNT,true);
        }else{
            uploadAdapter = new UploadImageAdapter(this, uploadFiles, MAX_IMAGE_COUNT,false);
        }
        photoGridView.setAdapter(uploadAdapter);


        // The adapter holds this same searchResults list, which the search watcher refills in
        // place.
        searchResults =new ArrayList<>();
        diseaseSearchAdapter = new DiseaseSearchAdapter(this, searchResults,searchKeyword);
        searchListView.setAdapter(diseaseSearchAdapter);
    }

    private void initViews() {
        // The insurance type row responds to taps only on editable pages.
        if (pageParams.getCanEdit() == 1) {
            View addLayout = findViewById(R.id.ll_ins_type);
            addLayout.setOnClickListener(this);
        }
        insTypeLayout = (WordWrapLayout) findViewById(R.id.ins_type_wordwraplayout);

        photoGridView = (NoScrollGridview) findViewById(R.id.grid_view);
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell just past the last image opens the photo picker; an image cell opens a
                // preview of all images starting at that position.
                if (position == uploadFiles.size())
                    openPhotoSelector(REQUEST_PICK_PHOTOS, MAX_IMAGE_COUNT);
                else if(position < uploadFiles.size()){
                    ArrayList<PhotoItem> mPhotos=new ArrayList<>();
                    for(int i=0,l=uploadFiles.size();i<l;i++){
                        PhotoItem mPhotoItem=new PhotoItem();
                        mPhotoItem.setOriginalPath(uploadFiles.get(i).getUrl());
                        mPhotos.add(mPhotoItem);
                    }
                    showPhotoPreview(mPhotos,position);
                }
            }
        });

        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        selectedRoleLayout=findViewById(R.id.selected_role_word_wrap_layout);
        roleTextViewLayout=findViewById(R.id.role_text_view_layout);
        roleTextView = (TextView)findViewById(R.id.role_text_view);

        roleWrapLayout=(WordWrapLayout)findViewById(R.id.role_word_wrap_layout);
        roleWrapLayout.setHorizontalSpacing(DisplayUtil.dp2px(this, 9.0F));
        roleWrapLayout.setVerticalSpacing(DisplayUtil.dp2px(this, 14.0F));
        mainContentLayout=findViewById(R.id.mian_content_layout);
        diseaseLayout = (WordWrapLayout) findViewById(R.id.wwl_disease_layout);
        searchContentLayout=findViewById(R.id.search_content_layout);
        View searchButton=findViewById(R.id.search_button);
        searchButton.setOnClickListener(this);

        searchListView=(ListView)findViewById(R.id.listview);
        emptyLayout=findViewById(R.id.empty_layout);
        deleteSearchButton=findViewById(R.id.delete_search);
        deleteSearchButton.setOnClickListener(this);
        searchEditText=(EditText)findViewById(R.id.search_editText);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Searching needs the question list loaded and at least two characters. For
                // example, with the keyword "ab" a question named "xaby" matches unless its id is
                // already in selectedDiseases; without the list loaded, longer text leaves the
                // panel as it was.
                if(allQuestions!=null && !TextUtils.isEmpty(editable.toString()) && editable.toString().length()>=2){
                    searchResults.clear();
                    searchKeyword=editable.toString();

                    for(int i=0;i<allQuestions.size();i++){
                        HealthInfoChildQuestionEntity question=allQuestions.get(i);
                        //用户已经选择的疾病
                        boolean isSelected = false;

                        // Compares ids, so a disease already chosen is not offered again.
                        for(int j=0;j<selectedDiseases.size();j++) {
                            HealthInfoChildQuestionEntity selectedQuestion=selectedDiseases.get(j);
                            if (selectedQuestion.getId().equals(question.getId())) {
                                isSelected=true;
                                break;
                            }
                        }

                        if(question.getName().contains(searchKeyword) && !isSelected){
                            searchResults.add(question);
                        }
                    }
                    // Shows either the result list or the empty view, never both.
                    if(searchResults.size()>0){
                        emptyLayout.setVisibility(View.GONE);
                        searchListView.setVisibility(View.VISIBLE);
                    }else{
                        emptyLayout.setVisibility(View.VISIBLE);
                        searchListView.setVisibility(View.GONE);
                    }
                    diseaseSearchAdapter.updateData(searchResults,searchKeyword);
                    deleteSearchButton.setVisibility(View.VISIBLE);
                }else if(editable.toString().length()<2){
                    emptyLayout.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    deleteSearchButton.setVisibility(View.VISIBLE);
                    if(editable.toString().length() == 0){
                        deleteSearchButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        // Adds a footer row whose position equals searchResults.size(), which the click guard
        // below ignores.
        View footView=LayoutInflater.from(this).inflate(R.layout.disease_search_footer,null);
        searchListView.addFooterView(footView);
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(searchResults.size()>position){
                    HealthInfoChildQuestionEntity question=searchResults.get(position);
                    // Moves the picked disease out of the results and into selectedDiseases, so it
                    // can't be picked twice in one search.
                    searchResults.remove(question);
                    diseaseSearchAdapter.updateData(searchResults,searchKeyword);

                    selectedDiseases.add(question);
                    refreshSelectedDiseases(diseaseLayout);
                    showToast("选择成功");
                }
            }
        });
        View cancel=findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        supplementaryEdit = (EditText) findViewById(R.id.supplementary_instruction_edittext);
        View back = findViewById(R.id.back);
        back.setOnClickListener(this);

        // Read-only mode shows the saved role as text instead of chips and removes the search, the
        // note editing and the save button.
        if(pageParams.getCanEdit()==0){
            selectedRoleLayout.setVisibility(View.GONE);
            roleTextViewLayout.setVisibility(View.VISIBLE);
            supplementaryEdit.setEnabled(false);
            searchButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Joins ids in list order with commas; a null or empty list gives an empty string. For
     * example, ids 4, 9 and 12 give "4,9,12".
     */
    private String joinDiseaseIds(List<HealthInfoChildQuestionEntity> diseaseList) {
        String diseases="";
        if (diseaseList != null){
            for(int i=0;i<diseaseList.size();i++){
                diseases += diseaseList.get(i).getId() + ",";
            }
        }
        if (!TextUtils.isEmpty(diseases)) {
            diseases = diseases.substring(0, diseases.length() - 1);
        }
        return diseases;
    }

    /**
     * Created with the activity on the main thread, so posted polls run there; onDestroy clears it
     * so no poll runs after the activity is gone.
     */
    private Handler progressPollingHandler = new Handler();

    private void pollUploadProgress() {
        boolean changed = false;
        // Entries marked uploaded are left alone; each other entry takes its next value from
        // ProgressTracker, keyed by its url, the text image1 and its position.
        for (int i = 0; i < uploadFiles.size(); i++) {
            UploadFileEntity file = uploadFiles.get(i);
            if (file.isUploadSuccess()) {
                continue;
            }
            int progress = ProgressTracker.getInstance().nextProgress(file.getUrl() + "image1" + i);
            file.setProgress(progress);
            changed = true;
        }
        // changed is true exactly when some entry is not yet marked uploaded, so an empty or fully
        // uploaded list ends the loop.
        if (changed) {
            uploadAdapter.setData(uploadFiles, true);
        }
        // Reschedules itself every POLL_INTERVAL_MS while an entry is still pending, replacing any
        // earlier schedule. Entries already marked as uploaded are skipped.
        progressPollingHandler.removeCallbacksAndMessages(null);
        if (!changed) {
            return;
        }
        progressPollingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pollUploadProgress();
            }
        }, POLL_INTERVAL_MS);
    }

    /**
     * 加载投保记录信息
     */
    private void loadRegistrationRecord() {
        // Loads the saved record for this registration id and type and copies it into the screen,
        // replacing uploadFiles, selectedDiseases, insTypeJson and selectedRoleId.
        AgentApi.getRegistrationRecord(pageParams.getRegId(), String.valueOf(pageParams.getType()),
                new ResponseCallback<SimpleJsonEntity<RegistrationRecordEntity>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                        Log.e(TAG, responseString, throwable);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RegistrationRecordEntity> entity) {
                        dismissLoadingDialog();
                        if(entity==null || entity.getResult()==null || entity.getStatus()!=1){
                            return;
                        }
                        RegistrationRecordEntity registrationRecord=entity.getResult();
                        // The server list replaces uploadFiles outright, so indexes held by
                        // uploads still in flight may point at other entries or fall outside the
                        // list.
                        uploadFiles=registrationRecord.getImageDataList();
                        if(pageParams.getCanEdit()==0){
                            uploadAdapter.setData(uploadFiles, false);
                        }else{
                            uploadAdapter.setData(uploadFiles, true);
                        }
                        selectedDiseases=registrationRecord.getSelectedDiseaseList();
                        refreshSelectedDiseases(diseaseLayout);
                        insTypeJson=registrationRecord.getInsTypeJson();
                        Gson gson = new Gson();
                        // The stored JSON is parsed back to a list of names to draw the insurance
                        // chips, while insTypeJson keeps the raw text for resubmission.
                        List<String> insTypes = gson.fromJson(registrationRecord.getInsTypeJson(), List.class);
                        if (insTypes != null) {
                            fillInsTypeLayout(insTypeLayout, 0, insTypes);
                        }
                        // Builds the note from other diseases and the additional description,
                        // joined with ";" when both are present; for example, "x" and "y" give
                        // "x;y", and when neither is set the box is left as it was.
                        if (!TextUtils.isEmpty(registrationRecord.getAdditionalDesc())) {
                            if(!TextUtils.isEmpty(registrationRecord.getOtherDiseases())){
                                supplementaryEdit.setText(registrationRecord.getOtherDiseases() + ";" + registrationRecord.getAdditionalDesc());
                            }else{
                                supplementaryEdit.setText(registrationRecord.getAdditionalDesc());
                            }
                        }else{
                            if(!TextUtils.isEmpty(registrationRecord.getOtherDiseases())){
                                supplementaryEdit.setText(registrationRecord.getOtherDiseases());
                            }
                        }
                        // Moves the cursor to the end of whatever text the box now holds.
                        supplementaryEdit.setSelection(supplementaryEdit.getText().length());

                        // Restores the saved role and redraws the chips so the matching one is
                        // highlighted; the text view is the one shown in the read-only layout.
                        selectedRoleId=registrationRecord.getRole();
                        roleTextView.setText(registrationRecord.getRoleText());
                        fillRoleLayout(roleWrapLayout, 0, roleList);

                        scrollToTop();
                    }
                });
    }

    /**
     * Posted instead of run at once, so the scroll happens after the current main-thread work that
     * filled the views.
     */
    private void scrollToTop() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ScrollView scrollView=(ScrollView)findViewById(R.id.scrollView);
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Starts the gallery picker and registers a static camera hook on it; when the user chooses
     * the camera there, the capture path is stored in AppPreferences and the camera is launched
     * with REQUEST_CAMERA, whose result arrives in this activity's onActivityResult.
     */
    private void openPhotoSelector(int requestCode, int maxImageCount) {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("max_image", maxImageCount);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, requestCode);
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
            @Override
            public void onCameraCapture() {
                // Without a camera only a message is shown.
                if(cameraHelper.hasCamera()){
                    showToast("打开相机");
                    Uri mImageCaptureUri=cameraHelper.getOutputMediaUri();
                    String path = FileUtils2.getPathFromUri(RegistrationDiseaseInfoActivity.this, mImageCaptureUri);
                    AppPreferences.getInstance().setTakePhotoPath(path);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,mImageCaptureUri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                }else{
                    showToast("本设备无照相功能");
                }
            }
        });
    }

    /**
     * Ignores indexes past the end, which can occur after the list was replaced; otherwise it
     * flags the entry failed and redraws the grid.
     */
    private void markUploadFailed(int index) {
        if (index >= uploadFiles.size()) {
            return;
        }
        UploadFileEntity entity = uploadFiles.get(index);
        entity.setUploadSuccess(false);
        entity.setUploadFail(true);
        uploadAdapter.setData(uploadFiles, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any code other than RESULT_OK are ignored for every request.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_PICK_PHOTOS:
                returnedFromPicker=true;
                ArrayList<PhotoItem> photoItems = null;
                if (data != null)
                    photoItems = (ArrayList<PhotoItem>) data.getSerializableExtra("photos");
                if (photoItems != null && photoItems.size() > 0) {
                    // A batch that would take the total past MAX_IMAGE_COUNT is refused whole:
                    // with 10 images, picking 3 gives 13 and adds none, while picking 2 gives
                    // exactly 12 and adds both.
                    if((uploadFiles.size()+photoItems.size())<=MAX_IMAGE_COUNT){
                        for (int i = 0; i < photoItems.size(); i++) {
                            PhotoItem photoItem = photoItems.get(i);
                            String imgPath = photoItem.getOriginalPath();
                            String imgName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
                            UploadFileEntity entity = new UploadFileEntity();
                            entity.setUrl(imgPath);
                            // Temporary ids come from the clock plus the loop index, which keeps
                            // them distinct within one batch; submitDiseaseInfo leaves them out
                            // until an upload marks the entry successful and stores the server id.
                            entity.setId(String.valueOf(System.currentTimeMillis()+i));
                            entity.setName(imgName);
                            uploadFiles.add(entity);
                        }
                    }else {
                        showToast("最多只能"+MAX_IMAGE_COUNT+"张图片");
                    }

                    // Runs over the whole list, not just the new batch; entries with network urls
                    // are skipped there.
                    uploadPendingImages(uploadFiles);
                    uploadAdapter.setData(uploadFiles, true);
                }

                break;
            case REQUEST_CAMERA:
                // The camera result's intent data is not used; the path comes from CameraHelper.
                String photoPath=cameraHelper.getLastImagePath();
                if(photoPath==null){
                    return;
                }

                // A camera photo is added only while fewer than MAX_IMAGE_COUNT images are held.
                if(uploadFiles.size()<MAX_IMAGE_COUNT){
                    String name=photoPath.substring(photoPath.lastIndexOf("/")+1);
                    UploadFileEntity entity = new UploadFileEntity();
                    entity.setUrl(photoPath);
                    entity.setName(name);
                    entity.setId(String.valueOf(System.currentTimeMillis()));
                    uploadFiles.add(entity);
                    uploadPendingImages(uploadFiles);
                    uploadAdapter.setData(uploadFiles, true);
                }else {
                    showToast("最多只能"+MAX_IMAGE_COUNT+"张图片");
                }

                break;
            case REQUEST_INS_TYPE:
                // Stores the picked names both as chips and as JSON for submission; the flag keeps
                // onResume from reloading the record over this choice.
                ArrayList<String> insType = (ArrayList<String>) data.getSerializableExtra("insTypeList");
                fillInsTypeLayout(insTypeLayout, 0, insType);
                returnedFromPicker=true;
                Gson gson = new Gson();
                insTypeJson=gson.toJson(insType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Handles every view that registered this activity as its click listener.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_ins_type:
                Intent insTypeIntent = new Intent(this, SelectedInsureTypeActivity.class);
                insTypeIntent.putExtra("insTypeJson", insTypeJson);
                startActivityForResult(insTypeIntent, REQUEST_INS_TYPE);
                break;
            case R.id.search_button:
                // Search swaps the main form for the search panel and brings up the keyboard;
                // cancel and the back key reverse this and clear the text.
                mainContentLayout.setVisibility(View.GONE);
                searchContentLayout.setVisibility(View.VISIBLE);
                searchEditText.requestFocus();
                toggleKeyboard();
                break;
            case R.id.cancel:
                mainContentLayout.setVisibility(View.VISIBLE);
                searchContentLayout.setVisibility(View.GONE);
                searchEditText.setText("");
                hideKeyboard(searchEditText);
                break;
            case R.id.btn_save:
                // An existing record is saved as SAVE_TYPE_RECORD and anything else as
                // SAVE_TYPE_NEW.
                if (pageParams.isRegRecord()) {
                    submitDiseaseInfo(SAVE_TYPE_RECORD);
                } else {
                    submitDiseaseInfo(SAVE_TYPE_NEW);
                }
                break;
            case R.id.delete_search:
                // Clearing the text triggers the watcher, which hides the list and this button.
                searchEditText.setText("");
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_disease_confirm);
        getActionBar().hide();
        // openPhotoSelector and the camera result both use this shared CameraHelper instance.
        cameraHelper = CameraHelper.getInstance();
        pageParams = (DiseaseInformPageParamsEntity) getIntent().getSerializableExtra("entity");
        // Without page params nothing is initialised, and onResume's null check keeps it from
        // loading a record.
        if (pageParams == null) {
            return;
        }
        // initViews must run before initRoleAndAdapters, which uses the views it finds.
        initViews();
        initRoleAndAdapters();
        loadHealthQuestions();
        // An existing record scrolls to the top after it loads instead.
        if(!pageParams.isRegRecord()){
            scrollToTop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the search panel is open, back closes it instead of reaching the default
            // handling.
            if(searchContentLayout.getVisibility()==View.VISIBLE){
                mainContentLayout.setVisibility(View.VISIBLE);
                searchContentLayout.setVisibility(View.GONE);
                searchEditText.setText("");
                hideKeyboard(searchEditText);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops any queued poll so pollUploadProgress does not run against a destroyed activity.
        progressPollingHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only existing records are reloaded, and not right after a picker or preview. Otherwise
        // the flag is cleared so the next resume reloads. Without page params there is nothing to load.
        if (pageParams != null && pageParams.isRegRecord() && !returnedFromPicker) {
            // Reloading replaces the images, diseases, insurance types and role with the server
            // copy.
            showLoadingDialogWithMessage("正在加载...");
            loadRegistrationRecord();
        }else{
            returnedFromPicker=false;
        }
    }
}
