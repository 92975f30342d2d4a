package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.UploadFileAdapter;
import com.velvavex.agent.adapter.UploadImageAdapter;
import com.velvavex.agent.entity.RegisterRespEntity;
import com.velvavex.agent.entity.RegistrationContrastiveOrAnalysisAddOrderParamEntity;
import com.velvavex.agent.entity.RegistrationInsuranceComparisonParamsEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.UploadFileEntity;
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
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

/**
 * 保险对比
 */
public class RegistrationInsuranceComparisonActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Log tag, used when a picked document file cannot be opened.
     */
    private static final String TAG = "RegistrationInsuranceComparisonActivity";

    /**
     * List selectors passed through uploadStream and markUploadFailed so that an asynchronous
     * reply updates the right list and adapter; any other value makes those methods do nothing.
     */
    private static final int TYPE_IMAGE1 = 1;
    private static final int TYPE_IMAGE2 = 2;
    private static final int TYPE_DOC1 = 3;
    private static final int TYPE_DOC2 = 4;

    /** 上传进度轮询间隔 */
    private static final long UPLOAD_CHECK_DELAY_MILLIS = 500L;

    /**
     * onActivityResult uses these to tell picker results apart: the image codes come back from
     * PhotoSelectorActivity with a "photos" extra, and the doc codes come back from the system
     * document picker with a data Uri.
     */
    private static final int REQUEST_IMAGE1 = 10001;
    private static final int REQUEST_IMAGE2 = 10002;
    private static final int REQUEST_DOC1 = 1101;
    private static final int REQUEST_DOC2 = 1103;

    /**
     * Per-grid image limit, given to the image adapters and to the photo picker. onActivityResult
     * rejects a whole batch that would pass it: with 10 images already present, picking 3 gives 13
     * > 12, so none are added.
     */
    private static final int MAX_IMAGE_COUNT = 12;
    /**
     * Given to the document adapters as their limit.
     */
    private static final int MAX_DOC_COUNT = 12;

    /**
     * Record header views, filled by bindRecord in record mode only.
     */
    private TextView registrationTypeView1;
    private TextView descView1;
    private TextView descView2;
    private TextView priceView;
    private TextView certificateView;
    private TextView timeView;
    private LinearLayout recordHeaderLayout;
    private LinearLayout mailboxLayout;
    private View productLayout2;

    /**
     * First input pair. On the second page of a comparison this same pair holds product 2, because
     * initViews relabels the first product layout there.
     */
    private EditText productNameInput1;
    private EditText companyInput1;

    /**
     * Second input pair. loadRecord fills it for type 3 records and submitAnalysisOrder reads it.
     */
    private EditText productNameInput2;
    private EditText companyInput2;

    /**
     * Each grid's add cell is the position equal to its list's size; initViews opens a picker only
     * for a tap there.
     */
    private NoScrollGridview imageGrid1;
    private NoScrollGridview imageGrid2;
    private NoScrollGridview docGrid1;
    private NoScrollGridview docGrid2;

    /**
     * Each adapter is built on the list instance beside it, so changes to a list show once the
     * adapter's setData or updateFiles is called.
     */
    private UploadImageAdapter imageAdapter1;
    private UploadImageAdapter imageAdapter2;
    private UploadFileAdapter docAdapter1;
    private UploadFileAdapter docAdapter2;

    /**
     * Upload callbacks find entries with get(index), so an entry must keep its position while its
     * upload is pending; removing or reordering entries first would update the wrong one.
     */
    private ArrayList<UploadFileEntity> images1;
    private ArrayList<UploadFileEntity> images2;
    private ArrayList<UploadFileEntity> docs1;
    private ArrayList<UploadFileEntity> docs2;

    /**
     * Compared with "2" to choose analysis labels and actions. In record mode bindRecord replaces
     * it with the record's type, which loadRecord then parses as an int.
     */
    private String registrationType;
    /**
     * True on the second page of a comparison, which the first page opens with this flag set on a
     * new params entity.
     */
    private boolean product2;
    /**
     * Created while the activity is constructed, so pollRunnable runs on that thread's looper, the
     * main thread, where the list and adapter updates are made.
     */
    private Handler handler = new Handler();
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollUploadProgress();
        }
    };
    /**
     * Membership is by reference, not equals, so two entries with the same path and name are still
     * tracked apart. Entries are added when their bytes are handed to uploadStream and removed
     * only in markUploadFailed, so a failed entry can be sent again on the next pass.
     */
    private final Set<UploadFileEntity> uploadingEntries =
            Collections.newSetFromMap(new IdentityHashMap<UploadFileEntity, Boolean>());

    /**
     * Set when the screen shows an existing registration record; it sends submit to
     * submitAnalysisOrder and lets bindRecord fill the header.
     */
    private boolean fromRecord;
    private RegistrationRecordEntity recordEntity;
    /**
     * Extras from the intent. On the second page it holds product 1's lists and names, which
     * onClick reads back.
     */
    private RegistrationInsuranceComparisonParamsEntity paramsEntity;

    /**
     * Three preview images, opened by index 0, 1 and 2 from the sample image taps.
     */
    private ArrayList<PhotoModel> samplePhotos;

    /**
     * Builds the resubmission for a loaded record: each of the four lists becomes a comma-joined
     * id string, and these go with the record's type and id and all four input fields in one
     * request. It relies on recordEntity, which bindRecord sets only in record mode, and onClick
     * calls it only then.
     */
    private void submitAnalysisOrder() {
        RegistrationContrastiveOrAnalysisAddOrderParamEntity entity = new RegistrationContrastiveOrAnalysisAddOrderParamEntity();
        // Appends each id followed by a comma; ids "a" and "b" give "a,b," before the trim below.
        Iterator imagesIterator1 = images1.iterator();
        String imgId1 = "";
        String imgId2 = "";
        String fileId1 = "";
        String fileId2 = "";
        while (imagesIterator1.hasNext()) {
            UploadFileEntity fileEntity = (UploadFileEntity) imagesIterator1.next();
            imgId1 = imgId1 + fileEntity.getId() + ",";
        }
        // Drops the trailing comma. An empty list is left as "" with no trim.
        if (imgId1.length() > 0) {
            imgId1 = imgId1.substring(0, imgId1.length() - 1);
        }

        Iterator imagesIterator2 = images2.iterator();
        while (imagesIterator2.hasNext()) {
            UploadFileEntity fileEntity = (UploadFileEntity) imagesIterator2.next();
            imgId2 = imgId2 + fileEntity.getId() + ",";
        }
        if (imgId2.length() > 0) {
            imgId2 = imgId2.substring(0, imgId2.length() - 1);
        }

        Iterator docIterator1 = docs1.iterator();
        while (docIterator1.hasNext()) {
            UploadFileEntity fileEntity = (UploadFileEntity) docIterator1.next();
            fileId1 = fileId1 + fileEntity.getId() + ",";
        }
        if (fileId1.length() > 0) {
            fileId1 = fileId1.substring(0, fileId1.length() - 1);
        }

        Iterator docIterator2 = docs2.iterator();
        while (docIterator2.hasNext()) {
            UploadFileEntity fileEntity = (UploadFileEntity) docIterator2.next();
            fileId2 = fileId2 + fileEntity.getId() + ",";
        }
        if (fileId2.length() > 0) {
            fileId2 = fileId2.substring(0, fileId2.length() - 1);
        }

        String productName1 = productNameInput1.getText().toString();
        String conpanyName1 = companyInput1.getText().toString();

        String productName2 = productNameInput2.getText().toString();
        String conpanyName2 = companyInput2.getText().toString();

        // Type and id come from the record, not from the inputs, so the server updates that
        // record.
        entity.setType(recordEntity.getType());
        entity.setId(recordEntity.getId());
        entity.setImgId1(imgId1);
        entity.setImgId2(imgId2);
        entity.setFileId1(fileId1);
        entity.setFileId2(fileId2);
        entity.setProductName1(productName1);
        entity.setProductName2(productName2);
        entity.setCompanyName1(conpanyName1);
        entity.setCompanyName2(conpanyName2);
        AgentApi.submitContrastiveOrder(entity, new ResponseCallback<SimpleJsonEntity<RegisterRespEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RegisterRespEntity> result) {
                // The server's message is shown on success whatever its status field says; no
                // local state changes.
                showToast(result.getMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String
                    message) {
                // A failed request changes nothing locally, so the user can press submit again.
                showToast("提交失败，请重试");
            }
        });
    }

    /**
     * Uses the type from the intent, because bindRecord, which replaces registrationType in record
     * mode, runs later in onCreate.
     */
    private void initTitleBar() {
        if (String.valueOf(2).equals(registrationType)) {
            setTitleText("保险分析");
        } else {
            setTitleText("保险对比");
        }
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button in the title bar acts like the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * Creates the four backing lists and their adapters and attaches them to the grids found in
     * initViews, so it must follow initViews. The grid click listeners read these lists, and they
     * are set before any tap can arrive.
     */
    private void initAdapters() {
        images1 = new ArrayList<>();
        images2 = new ArrayList<>();
        // Both image grids share the same limit as the picker.
        imageAdapter1 = new UploadImageAdapter(this, images1, MAX_IMAGE_COUNT, true);
        imageAdapter2 = new UploadImageAdapter(this, images2, MAX_IMAGE_COUNT, true);
        imageGrid1.setAdapter(imageAdapter1);
        imageGrid2.setAdapter(imageAdapter2);

        docs1 = new ArrayList<>();
        docs2 = new ArrayList<>();
        docAdapter1 = new UploadFileAdapter(this, docs1, MAX_DOC_COUNT);
        docAdapter2 = new UploadFileAdapter(this, docs2, MAX_DOC_COUNT);
        docGrid1.setAdapter(docAdapter1);
        docGrid2.setAdapter(docAdapter2);

        // The order added here sets the preview indices used in onClick.
        samplePhotos = new ArrayList<>();

        PhotoModel photoItem1 = new PhotoModel();
        photoItem1.setOriginalPath("res://2131232672");
        samplePhotos.add(photoItem1);

        PhotoModel photoItem2 = new PhotoModel();
        photoItem2.setOriginalPath("res://2131232671");
        samplePhotos.add(photoItem2);

        PhotoModel photoItem3 = new PhotoModel();
        photoItem3.setOriginalPath("res://2131232670");
        samplePhotos.add(photoItem3);
    }

    /**
     * Finds the views, wires the grids' add cells and the submit and sample taps, and sets the
     * button label and product section for the current mode. Record mode shows 提交; a first page of
     * type "2" also shows 提交; a first page of any other type shows product 1 and 下一步; the second
     * page shows the same first layout titled as product 2, with 提交.
     */
    private void initViews() {
        imageGrid1 = (NoScrollGridview) findViewById(R.id.grid_view);
        imageGrid2 = (NoScrollGridview) findViewById(R.id.grid_view1);
        docGrid1 = (NoScrollGridview) findViewById(R.id.grid_view_file1);
        docGrid2 = (NoScrollGridview) findViewById(R.id.grid_view_file2);

        imageGrid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on existing entries are ignored here; only the trailing add cell opens the
                // picker.
                if (position == images1.size()) {
                    // The picker gets the full limit, not the slots left; onActivityResult
                    // enforces the total.
                    openPhotoSelector(REQUEST_IMAGE1, MAX_IMAGE_COUNT);
                }
            }
        });

        imageGrid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == images2.size()) {
                    openPhotoSelector(REQUEST_IMAGE2, MAX_IMAGE_COUNT);
                }
            }
        });

        docGrid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Document grids open the system picker, which returns one file per result.
                if (position == docs1.size()) {
                    openFileChooser(REQUEST_DOC1);
                }
            }
        });

        docGrid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == docs2.size()) {
                    openFileChooser(REQUEST_DOC2);
                }
            }
        });

        productLayout2 = findViewById(R.id.linearlayout_product2);
        recordHeaderLayout = (LinearLayout) findViewById(R.id.ll_registration_record_header);
        mailboxLayout = (LinearLayout) findViewById(R.id.ll_mailbox);
        registrationTypeView1 = (TextView) findViewById(R.id.tv_registration_type1);
        descView1 = (TextView) findViewById(R.id.tv_desc1);
        descView2 = (TextView) findViewById(R.id.tv_desc2);
        priceView = (TextView) findViewById(R.id.tv_price);
        certificateView = (TextView) findViewById(R.id.tv_registration_certificate);
        timeView = (TextView) findViewById(R.id.tv_time);

        productNameInput1 = (EditText) findViewById(R.id.et_product_name);
        companyInput1 = (EditText) findViewById(R.id.et_conpany);

        productNameInput2 = (EditText) findViewById(R.id.et_product2_name);
        companyInput2 = (EditText) findViewById(R.id.et_product2_conpany);

        // Hidden unless the type is "2", checked at the end of this method.
        View sampleGraphLayout = findViewById(R.id.ll_sample_graph_container);
        findViewById(R.id.sample_graph_insurance_policy_imageview).setOnClickListener(this);
        findViewById(R.id.sample_graph_guarantee_responsibility_image_imageview).setOnClickListener(this);
        findViewById(R.id.sample_graph_cash_value_table_imageview).setOnClickListener(this);

        Button submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        View productLayout1 = findViewById(R.id.ll_product_plan);
        TextView productTitle = (TextView) findViewById(R.id.tv_registration_type);

        // Record mode skips the first-page and second-page layout setup and relies on bindRecord
        // to show the right sections.
        if (fromRecord) {
            submitButton.setText("提交");
        } else {
            if (!product2) {
                if (String.valueOf(2).equals(registrationType)) {
                    submitButton.setText("提交");
                } else {
                    productLayout1.setVisibility(View.VISIBLE);
                    productTitle.setText("产品1/计划书1");
                    submitButton.setText("下一步");
                }
            } else {
                // The second page reuses the first product layout and its input pair for product
                // 2.
                productLayout1.setVisibility(View.VISIBLE);
                productTitle.setText("产品2/计划书2");
                submitButton.setText("提交");
            }
        }

        // Sample images are offered only for type "2".
        if (String.valueOf(2).equals(registrationType)) {
            sampleGraphLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts this screen with the params entity as a serializable extra under the key onCreate
     * reads. onClick also uses it to open the second page of a comparison.
     */
    public static void launch(Context context, RegistrationInsuranceComparisonParamsEntity paramsEntity) {
        Intent intent = new Intent(context, RegistrationInsuranceComparisonActivity.class);
        intent.putExtra("registrationInsuranceComparisonParamsEntity", paramsEntity);
        context.startActivity(intent);
    }

    /**
     * 轮询上传进度，刷新未上传完成条目的进度。
     */
    private void pollUploadProgress() {
        // For each list, every entry whose success flag is false, including one marked failed,
        // gets a new progress value, and the adapter is refreshed only if at least one entry
        // changed.
        boolean updated1 = false;
        for (int i = 0; i < images1.size(); i ++) {
            UploadFileEntity fileEntity = images1.get(i);
            if (!fileEntity.isUploadSuccess()) {
                // Progress key is the entry's url, a list tag and its index: a first entry with
                // url "/sdcard/a.jpg" uses "/sdcard/a.jpgimage10". The tag keeps the same file
                // apart in different lists, and the key changes if the url or position changes.
                int progress = ProgressTracker.getInstance().nextProgress(fileEntity.getUrl() + "image1" + i);
                fileEntity.setProgress(progress);
                updated1 = true;
            }
        }
        if (updated1) {
            imageAdapter1.setData(images1, true);
        }

        boolean updated2 = false;
        for (int i = 0; i < images2.size(); i ++) {
            UploadFileEntity fileEntity = images2.get(i);
            if (!fileEntity.isUploadSuccess()) {
                int progress = ProgressTracker.getInstance().nextProgress(fileEntity.getUrl() + "image2" + i);
                fileEntity.setProgress(progress);
                updated2 = true;
            }
        }
        if (updated2) {
            imageAdapter2.setData(images2, true);
        }

        boolean updatedDoc1 = false;
        for (int i = 0; i < docs1.size(); i ++) {
            UploadFileEntity fileEntity = docs1.get(i);
            if (!fileEntity.isUploadSuccess()) {
                int progress = ProgressTracker.getInstance().nextProgress(fileEntity.getUrl() + "doc1" + i);
                fileEntity.setProgress(progress);
                updatedDoc1 = true;
            }
        }
        if (updatedDoc1) {
            // Document adapters are refreshed with updateFiles instead of setData.
            docAdapter1.updateFiles(docs1);
        }

        boolean updatedDoc2 = false;
        for (int i = 0; i < docs2.size(); i ++) {
            UploadFileEntity fileEntity = docs2.get(i);
            if (!fileEntity.isUploadSuccess()) {
                int progress = ProgressTracker.getInstance().nextProgress(fileEntity.getUrl() + "doc2" + i);
                fileEntity.setProgress(progress);
                updatedDoc2 = true;
            }
        }
        if (updatedDoc2) {
            docAdapter2.updateFiles(docs2);
        }

        // The poll always reschedules itself, even when no entry changed, and runs on the
        // main-thread handler. Each call replaces any pending run, so only one chain repeats.
        handler.removeCallbacks(pollRunnable);
        handler.postDelayed(pollRunnable, UPLOAD_CHECK_DELAY_MILLIS);
    }

    /**
     * Fetches the full record and, on status 1 with a result, fills the inputs and lists with
     * entries flagged as uploaded, so polling skips them. Entries are appended to whatever the
     * lists already hold. A failed request leaves the screen as bindRecord set it.
     */
    private void loadRecord(RegistrationRecordEntity recordEntity) {
        AgentApi.getRegistrationRecord(recordEntity.getId(), String.valueOf(recordEntity.getType()), new ResponseCallback<SimpleJsonEntity<RegistrationRecordEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RegistrationRecordEntity> result) {
                // A status other than 1 or a null result leaves the lists empty.
                if (result != null && result.getResult() != null && result.getStatus() == 1) {
                    RegistrationRecordEntity registrationRecordEntity = result.getResult();
                    List<RegistrationRecordEntity.ImageOrDocEntity> imgUrlList1 = registrationRecordEntity.getImgUrlList1();
                    List<RegistrationRecordEntity.ImageOrDocEntity> imgUrlList2 = registrationRecordEntity.getImgUrlList2();
                    List<RegistrationRecordEntity.ImageOrDocEntity> fileUrlList1 = registrationRecordEntity.getFileUrlList1();
                    List<RegistrationRecordEntity.ImageOrDocEntity> fileUrlList2 = registrationRecordEntity.getFileUrlList2();

                    productNameInput1.setText(registrationRecordEntity.getProductName1());
                    companyInput1.setText(registrationRecordEntity.getCompanyName1());

                    if (imgUrlList1 != null) {
                        Iterator <RegistrationRecordEntity.ImageOrDocEntity> iterator = imgUrlList1.iterator();
                        while (iterator.hasNext()) {
                            RegistrationRecordEntity.ImageOrDocEntity entity = iterator.next();
                            UploadFileEntity fileEntity = new UploadFileEntity();
                            // The record stores ids per list under separate getters, getImgId1
                            // here and getFileId1, getImgId2 and getFileId2 below.
                            fileEntity.setId(entity.getImgId1());
                            fileEntity.setName(entity.getName());
                            fileEntity.setUrl(entity.getUrl());
                            // Marking the entry uploaded keeps pollUploadProgress from changing
                            // its progress.
                            fileEntity.setUploadSuccess(true);
                            images1.add(fileEntity);
                        }
                    }
                    imageAdapter1.setData(images1, true);

                    if (fileUrlList1 != null) {
                        Iterator <RegistrationRecordEntity.ImageOrDocEntity> iterator = fileUrlList1.iterator();
                        while (iterator.hasNext()) {
                            RegistrationRecordEntity.ImageOrDocEntity entity = iterator.next();
                            UploadFileEntity fileEntity = new UploadFileEntity();
                            fileEntity.setId(entity.getFileId1());
                            fileEntity.setName(entity.getName());
                            fileEntity.setUrl(entity.getUrl());
                            fileEntity.setUploadSuccess(true);
                            docs1.add(fileEntity);
                        }
                    }
                    docAdapter1.updateFiles(docs1);

                    // registrationType was set from the record's type in bindRecord before this
                    // request began, so it holds a number here. Only type 3 records have a second
                    // product to fill.
                    int type = Integer.parseInt(registrationType);
                    if (type == 3) {
                        productNameInput2.setText(registrationRecordEntity.getProductName2());
                        companyInput2.setText(registrationRecordEntity.getCompanyName2());

                        if (imgUrlList2 != null) {
                            Iterator <RegistrationRecordEntity.ImageOrDocEntity> iterator = imgUrlList2.iterator();
                            while (iterator.hasNext()) {
                                RegistrationRecordEntity.ImageOrDocEntity entity = iterator.next();
                                UploadFileEntity fileEntity = new UploadFileEntity();
                                fileEntity.setId(entity.getImgId2());
                                fileEntity.setName(entity.getName());
                                fileEntity.setUrl(entity.getUrl());
                                fileEntity.setUploadSuccess(true);
                                images2.add(fileEntity);
                            }
                        }
                        imageAdapter2.setData(images2, true);

                        if (fileUrlList2 != null) {
                            Iterator <RegistrationRecordEntity.ImageOrDocEntity> iterator = fileUrlList2.iterator();
                            while (iterator.hasNext()) {
                                RegistrationRecordEntity.ImageOrDocEntity entity = iterator.next();
                                UploadFileEntity fileEntity = new UploadFileEntity();
                                fileEntity.setId(entity.getFileId2());
                                fileEntity.setName(entity.getName());
                                fileEntity.setUrl(entity.getUrl());
                                fileEntity.setUploadSuccess(true);
                                docs2.add(fileEntity);
                            }
                        }
                        docAdapter2.updateFiles(docs2);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String
                    message) {

            }
        });
    }

    /**
     * In record mode, fills the header with the record's price, id and date, starts loadRecord,
     * and sets analysis labels that type 3 replaces with comparison labels. Outside record mode it
     * does nothing.
     */
    private void bindRecord() {
        if (fromRecord) {
            recordEntity = paramsEntity.getEntity();
            // The total price is shown after a yen sign.
            priceView.setText("￥" + recordEntity.getTotalPrice());

            recordHeaderLayout.setVisibility(View.VISIBLE);
            registrationTypeView1.setText("保险分析");
            descView1.setText("资深专家给出独到点评");
            descView2.setText("分析这份保单/计划书与您的匹配情况");

            certificateView.setText(recordEntity.getId());
            timeView.setText(recordEntity.getEffectiveDate());

            // Must happen before loadRecord, whose callback parses this value.
            registrationType = String.valueOf(recordEntity.getType());

            loadRecord(recordEntity);

            // Type 3 records also show the second product section and the mailbox row.
            if (recordEntity.getType().intValue() == 3) {
                productLayout2.setVisibility(View.VISIBLE);
                mailboxLayout.setVisibility(View.VISIBLE);

                registrationTypeView1.setText("保险对比");
                descView1.setText("给出最合适的建议");
                descView2.setText("客观对比两份产品/计划书的优缺点");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_insurance_comparison);

        // The params extra is required; launch always supplies it, and the three fields read from
        // it drive every later branch.
        Bundle bundle = getIntent().getExtras();
        paramsEntity = (RegistrationInsuranceComparisonParamsEntity) bundle.getSerializable("registrationInsuranceComparisonParamsEntity");
        registrationType = paramsEntity.getType();
        product2 = paramsEntity.isProduct2();
        fromRecord = paramsEntity.isRegistrationRecord();

        // Order matters: adapters need the grids from initViews, and bindRecord needs the header
        // views and the lists.
        initTitleBar();
        initViews();
        initAdapters();
        bindRecord();
    }

    /**
     * Below API 19 it uses ACTION_GET_CONTENT inside a chooser, and from 19 on
     * ACTION_OPEN_DOCUMENT; both accept any openable file type. Any exception while starting, such
     * as no app handling the intent, shows a toast instead of crashing.
     */
    private void openFileChooser(int requestCode) {
        try {
            if (Build.VERSION.SDK_INT < 19) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "选择文件!"), requestCode);
            }else {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            showToast("请安装文件管理器!");
        }
    }

    /**
     * Passes the total limit under "max_image" and suppresses the transition animation. The camera
     * capture listener set here does nothing when called.
     */
    private void openPhotoSelector(int requestCode, int maxCount) {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("max_image", maxCount);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, requestCode);
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
            @Override
            public void onCameraCapture() {

            }
        });
    }

    /**
     * Looks up the entry by list type and index, clears its success flag, flags it failed and
     * drops it from uploadingEntries, so a later upload pass over the list sends it again; then
     * refreshes that list's adapter. The index must still point at the same entry.
     */
    private void markUploadFailed(final int index, final int type) {
        if (type == TYPE_IMAGE1) {
            UploadFileEntity fileEntity = images1.get(index);
            fileEntity.setUploadSuccess(false);
            fileEntity.setUploadFail(true);
            uploadingEntries.remove(fileEntity);
            imageAdapter1.setData(images1, true);
        } else if (type == TYPE_IMAGE2) {
            UploadFileEntity fileEntity = images2.get(index);
            fileEntity.setUploadSuccess(false);
            fileEntity.setUploadFail(true);
            uploadingEntries.remove(fileEntity);
            imageAdapter2.setData(images2, true);
        } else if (type == TYPE_DOC1) {
            UploadFileEntity fileEntity = docs1.get(index);
            fileEntity.setUploadSuccess(false);
            fileEntity.setUploadFail(true);
            uploadingEntries.remove(fileEntity);
            docAdapter1.updateFiles(docs1);
        } else if (type == TYPE_DOC2) {
            UploadFileEntity fileEntity = docs2.get(index);
            fileEntity.setUploadSuccess(false);
            fileEntity.setUploadFail(true);
            uploadingEntries.remove(fileEntity);
            docAdapter2.updateFiles(docs2);
        }
    }

    /**
     * Opens the preview at the given starting position within the photo list.
     */
    private void openPhotoPreview(ArrayList<PhotoModel> photos, int index) {
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("position", index);
        intent.putExtra("photos", photos);
        startActivity(intent);
    }

    /**
     * Sends one in-memory file and, when the reply arrives, updates the entry at index in the list
     * chosen by type. Success needs status 1 and a non-null result; anything else, or a request
     * failure, goes to markUploadFailed.
     */
    private void uploadStream(final ByteArrayInputStream stream, final int index, String fileName, final int type) {
        AgentApi.uploadFile(stream, fileName, new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<UploadFileEntity> result) {
                // The stream is closed once the server has answered; a close error is ignored
                // because the bytes are already sent.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }

                if (result != null && result.getStatus() == 1 && result.getResult() != null) {
                    UploadFileEntity uploadFile = result.getResult();
                    if (type == TYPE_IMAGE1) {
                        UploadFileEntity fileEntity = images1.get(index);
                        fileEntity.setUploadSuccess(true);
                        fileEntity.setId(uploadFile.getId());
                        fileEntity.setUrl(uploadFile.getUrl());
                        fileEntity.setName(uploadFile.getName());
                        imageAdapter1.setData(images1, true);
                    } else if (type == TYPE_IMAGE2) {
                        UploadFileEntity fileEntity = images2.get(index);
                        fileEntity.setUploadSuccess(true);
                        fileEntity.setId(uploadFile.getId());
                        fileEntity.setUrl(uploadFile.getUrl());
                        fileEntity.setName(uploadFile.getName());
                        imageAdapter2.setData(images2, true);
                    } else if (type == TYPE_DOC1) {
                        UploadFileEntity fileEntity = docs1.get(index);
                        fileEntity.setUploadSuccess(true);
                        fileEntity.setId(uploadFile.getId());
                        fileEntity.setUrl(uploadFile.getUrl());
                        fileEntity.setName(uploadFile.getName());
                        docAdapter1.updateFiles(docs1);
                    } else if (type == TYPE_DOC2) {
                        UploadFileEntity fileEntity = docs2.get(index);
                        fileEntity.setUploadSuccess(true);
                        fileEntity.setId(uploadFile.getId());
                        fileEntity.setUrl(uploadFile.getUrl());
                        fileEntity.setName(uploadFile.getName());
                        docAdapter2.updateFiles(docs2);
                    }
                } else {
                    markUploadFailed(index, type);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String
                    message) {
                markUploadFailed(index, type);
            }
        });
    }

    /**
     * Reads each pending local document fully into memory and sends it, then starts progress
     * polling. It is handed the whole list after each pick, so older documents that are not
     * uploading are sent again.
     */
    private void uploadFileList(List<UploadFileEntity> fileList, final int type) {
        for (int i = 0; i < fileList.size(); i ++) {
            UploadFileEntity fileEntity = fileList.get(i);
            final int index = i;
            // For local entries the url holds a filesystem path.
            String filePath = fileEntity.getUrl();
            String fileName = fileEntity.getName();

            // Same skip rule as compressAndUpload: only local paths not already uploading are read
            // and sent, so entries are not sent twice.
            if (!uploadingEntries.contains(fileEntity) && !filePath.contains("http://") && !filePath.contains("https://")) {
                File file = new File(filePath);
                ByteArrayInputStream stream;
                try {
                    // The whole file is read into memory before upload. A missing or unreadable
                    // file marks its entry failed.
                    byte[] bytes = FileUtils2.readBytes(new FileInputStream(file));

                    // A null read result counts as a failed upload for that entry.
                    if (bytes != null) {
                        stream = new ByteArrayInputStream(bytes);
                        uploadingEntries.add(fileEntity);
                        uploadStream(stream, index, fileName, type);
                    } else {
                        markUploadFailed(index, type);
                    }
                } catch (FileNotFoundException e) {
                    Log.e(TAG, e.getMessage(), e);
                    markUploadFailed(index, type);
                }
            }
        }
        // Polling starts even when nothing was sent; the call replaces any pending poll.
        pollUploadProgress();
    }

    /**
     * Re-encodes each pending local image as JPEG in memory and sends it, then starts progress
     * polling. Entries whose file cannot be decoded are marked failed and skipped.
     */
    private void compressAndUpload(List<UploadFileEntity> fileList, final int type) {
        for (int i = 0; i < fileList.size(); i ++) {
            UploadFileEntity fileEntity = fileList.get(i);
            final int index = i;
            String filePath = fileEntity.getUrl();
            String fileName = fileEntity.getName();

            // Entries that already hold an http or https address are skipped. This covers records
            // loaded from the server and uploads that have already finished, so each pass over the
            // whole list sends only local files. Entries already uploading are skipped too.
            if (!uploadingEntries.contains(fileEntity) && !filePath.contains("http://") && !filePath.contains("https://")) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // A null bitmap means the path could not be decoded, so nothing is sent for that
                // entry.
                Bitmap bitmap = ImageUtils.decodeFileForDisplay(filePath);
                if (bitmap == null) {
                    markUploadFailed(index, type);
                    continue;
                }
                // Applies the photo's EXIF orientation before encoding, so the uploaded image is
                // upright.
                Bitmap bitmapCheck  = ImageUtils.rotateByExif(filePath, bitmap);
                // JPEG at quality 75 out of 100, which trades some detail for a smaller upload.
                bitmapCheck.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                ByteArrayInputStream inputStream = new ByteArrayInputStream(stream.toByteArray());
                // Both bitmaps are recycled after their bytes have been copied into the byte
                // array, which frees their memory before the next image is decoded.
                ImageUtils.recycleBitmap(bitmap);
                ImageUtils.recycleBitmap(bitmapCheck);
                // Tracked before sending so a second pass while this one is pending skips it.
                uploadingEntries.add(fileEntity);
                uploadStream(inputStream, index, fileName, type);
            }
        }
        pollUploadProgress();
    }

    /**
     * Ignores cancelled picks and results with no data. Image results add a batch only if it fits
     * the limit; document results add one file. Either way the whole list is then passed to the
     * upload method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        // Read for every request code but used only by the image cases; document results carry a
        // Uri instead.
        ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");

        switch (requestCode) {
            case REQUEST_IMAGE1:
                if (photos != null && photos.size() > 0) {
                    // All-or-nothing: a batch that would pass the limit adds none of its photos.
                    if (images1.size() + photos.size() <= MAX_IMAGE_COUNT) {
                        for (int i = 0; i < photos.size(); i ++) {
                            PhotoModel item = photos.get(i);
                            String filePath = item.getOriginalPath();
                            // The name is the text after the last slash: "/sdcard/DCIM/a.jpg"
                            // gives "a.jpg", and a path with no slash is used whole.
                            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                            UploadFileEntity fileEntity = new UploadFileEntity();
                            fileEntity.setUrl(filePath);
                            fileEntity.setName(fileName);
                            images1.add(fileEntity);
                        }
                    } else {
                        showToast("最多只能" + MAX_IMAGE_COUNT + "张图片");
                    }

                    // This runs even when nothing was added, so any local entries that are not
                    // already uploading are sent again.
                    compressAndUpload(images1, TYPE_IMAGE1);
                    // Refreshes the grid after compressAndUpload has handed the new entries to the
                    // uploader.
                    imageAdapter1.setData(images1, true);
                }
                break;
            case REQUEST_IMAGE2:
                if (photos != null && photos.size() > 0) {
                    if (images2.size() + photos.size() <= MAX_IMAGE_COUNT) {
                        for (int i = 0; i < photos.size(); i ++) {
                            PhotoModel item = photos.get(i);
                            String filePath = item.getOriginalPath();
                            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                            UploadFileEntity fileEntity = new UploadFileEntity();
                            fileEntity.setUrl(filePath);
                            fileEntity.setName(fileName);
                            images2.add(fileEntity);
                        }
                    } else {
                        showToast("最多只能" + MAX_IMAGE_COUNT + "张图片");
                    }

                    compressAndUpload(images2, TYPE_IMAGE2);
                    imageAdapter2.setData(images2, true);
                }
                break;
            case REQUEST_DOC1:
                // Turns the picked Uri into a filesystem path, which becomes the entry's url and
                // the file uploadFileList reads.
                String filePath1 = FileUtils2.getRealPathFromUri(this, data.getData());
                String fileName1 = filePath1.substring(filePath1.lastIndexOf("/") + 1);
                UploadFileEntity fileEntity1 = new UploadFileEntity();
                fileEntity1.setUrl(filePath1);
                fileEntity1.setName(fileName1);
                docs1.add(fileEntity1);
                // Shows the new entry before its upload starts; uploadFileList then sends it.
                docAdapter1.updateFiles(docs1);
                uploadFileList(docs1, TYPE_DOC1);
                break;
            case REQUEST_DOC2:
                String filePath2 = FileUtils2.getRealPathFromUri(this, data.getData());
                String fileName2 = filePath2.substring(filePath2.lastIndexOf("/") + 1);
                UploadFileEntity fileEntity2 = new UploadFileEntity();
                fileEntity2.setUrl(filePath2);
                fileEntity2.setName(fileName2);
                docs2.add(fileEntity2);
                docAdapter2.updateFiles(docs2);
                uploadFileList(docs2, TYPE_DOC2);
                break;
            default:
                break;
        }
    }

    /**
     * Handles submit and the three sample images. Submit validates the product name and company
     * before moving on; an empty field shows a toast and stops there.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_submit :
                // Record mode resubmits without checking the inputs.
                if (fromRecord) {
                    submitAnalysisOrder();
                } else {
                    if (!product2) {
                        if (String.valueOf(2).equals(registrationType)) {
                            String productName1 = productNameInput1.getText().toString();
                            if (TextUtils.isEmpty(productName1)) {
                                showToast("请填写保险产品");
                                return;
                            }

                            String companyName1 = companyInput1.getText().toString();
                            if (TextUtils.isEmpty(companyName1)) {
                                showToast("请填写所属公司");
                                return;
                            }

                            // Analysis orders go to confirmation with type "2" and product 1's
                            // lists and fields.
                            RegistrationConfirmOrderActivity.startWithProduct(this, String.valueOf(2), "0", images1, docs1,
                                    productName1, companyName1);
                        } else {
                            String productName1 = productNameInput1.getText().toString();
                            if (TextUtils.isEmpty(productName1)) {
                                showToast("请填写产品1/计划书1-保险产品");
                                return;
                            }

                            String companyName1 = companyInput1.getText().toString();
                            if (TextUtils.isEmpty(companyName1)) {
                                showToast("请填写产品1/计划书1-所属公司");
                                return;
                            }

                            // The first comparison page carries product 1's lists and names to a
                            // new instance of this screen, with product2 set so that page shows
                            // the second step.
                            RegistrationInsuranceComparisonParamsEntity entity = new
                                    RegistrationInsuranceComparisonParamsEntity();
                            entity.setImageList(images1);
                            entity.setDocList(docs1);

                            entity.setProductName(productName1);
                            entity.setCompany(companyName1);
                            entity.setProduct2(true);

                            launch(this, entity);
                        }
                    } else {
                        // The second page takes product 1 from the params entity and product 2
                        // from the visible first input pair and this page's own lists.
                        RegistrationInsuranceComparisonParamsEntity paramsEntity = this
                                .paramsEntity;
                        ArrayList<UploadFileEntity> imageList1 = paramsEntity.getImageList();
                        ArrayList<UploadFileEntity> fileList1 = paramsEntity.getDocList();
                        String productName1 = paramsEntity.getProductName();
                        String companyName1 = paramsEntity.getCompany();

                        String productName2 = productNameInput1.getText().toString();
                        if (TextUtils.isEmpty(productName2)) {
                            showToast("请填写产品2/计划书2-保险产品");
                            return;
                        }

                        String companyName2 = companyInput1.getText().toString();
                        if (TextUtils.isEmpty(companyName2)) {
                            showToast("请填写产品2/计划书2-所属公司");
                            return;
                        }
                        // Comparison orders go to confirmation with type "3" and both products.
                        RegistrationConfirmOrderActivity.startComparison(this, String.valueOf(3), "0", imageList1, images1, fileList1, docs1,
                                productName1, companyName1, productName2, companyName2);
                    }
                }
                break;
            // The sample taps map to preview positions 0, 1 and 2, in the order initAdapters added
            // the sample photos.
            case R.id.sample_graph_insurance_policy_imageview:
                openPhotoPreview(samplePhotos, 0);
                break;
            case R.id.sample_graph_guarantee_responsibility_image_imageview:
                openPhotoPreview(samplePhotos, 1);
                break;
            case R.id.sample_graph_cash_value_table_imageview:
                openPhotoPreview(samplePhotos, 2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the self-rescheduling poll so it stops running against this activity's lists and
        // adapters after it is destroyed.
        handler.removeCallbacks(pollRunnable);
        super.onDestroy();
    }
}
