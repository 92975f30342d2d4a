/*
 * Shows an insurance comparison form with one or two products, each with a product name, a
 * company, an image grid and a document grid, in one of two modes set by the
 * "isRegistrationRecord" extra. In record mode it fetches the saved registration from the server
 * by the passed entity's id and the type, then fills the fields. Otherwise it shows the names and
 * file lists handed over by startWithData, with the first product's fields locked. onCreate must
 * read "type" and the flag before initViews and initData, because both branch on them, and
 * initViews must run before initData, which uses the grids and edit fields it finds.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.UploadDocAdapter;
import com.velvavex.agent.adapter.UploadPicSimpleAdapter;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.NoScrollGridview;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 保险对比险种
 */
public class RegistrationInsuranceComparisonDetailActivity extends BaseFragmentActivity {
    /**
     * Passed as the count limit to both image adapters; MAX_FILE_COUNT does the same for the two
     * document adapters.
     */
    private static final int MAX_IMAGE_COUNT = 12;
    private static final int MAX_FILE_COUNT = 12;

    private NoScrollGridview imageGrid, imageGrid2, fileGrid, fileGrid2;
    private UploadPicSimpleAdapter imageAdapter, imageAdapter2;
    private UploadDocAdapter fileAdapter, fileAdapter2;
    private EditText productNameEdit, companyEdit, productName2Edit, company2Edit;
    /**
     * Lists ending in 2 belong to the second product. The grid click listeners read these fields
     * when tapped, so a list reassigned later in initData is the one the preview receives.
     */
    private ArrayList<UploadFileEntity> imageList, imageList2, fileList, fileList2;
    private RegistrationRecordEntity recordEntity;
    /**
     * type is compared with "2" and "3": "2" hides the second product block and "3" shows and
     * fills it, while any other value shows the block without filling it.
     */
    private String productName, company, productName2, company2, type;
    private boolean registrationRecord;

    /**
     * The title follows the mode, so registrationRecord must already be read from the intent when
     * this runs.
     */
    private void setupTitleBar() {
        if (registrationRecord) {
            setTitleText("挂号记录");
        } else {
            setTitleText("确认订单");
        }
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Both adapters are first bound to fresh empty lists. The passed-data branch then swaps in the
     * lists from the extras, while the record branch keeps these empty lists and appends to them
     * when the server reply arrives.
     */
    private void initData() {
        imageList = new ArrayList<>();
        imageList2 = new ArrayList<>();
        imageAdapter = new UploadPicSimpleAdapter(this, imageList, MAX_IMAGE_COUNT);
        imageAdapter2 = new UploadPicSimpleAdapter(this, imageList2, MAX_IMAGE_COUNT);
        imageGrid.setAdapter(imageAdapter);
        imageGrid2.setAdapter(imageAdapter2);

        fileList = new ArrayList<>();
        fileList2 = new ArrayList<>();
        fileAdapter = new UploadDocAdapter(this, fileList, MAX_FILE_COUNT);
        fileAdapter2 = new UploadDocAdapter(this, fileList2, MAX_FILE_COUNT);
        fileGrid.setAdapter(fileAdapter);
        fileGrid2.setAdapter(fileAdapter2);
        if (!registrationRecord) {
            // In passed-data mode the first product's name and company are read-only. The second
            // product's fields are locked only when type is "3", the only case in which they are
            // filled.
            productNameEdit.setEnabled(false);
            companyEdit.setEnabled(false);
            if(String.valueOf(3).equals(type)){
                productName2Edit.setEnabled(false);
                company2Edit.setEnabled(false);
            }

            // Each list is replaced by the extra under the matching key written by startWithData.
            // A missing key makes getSerializable return null, and the null checks below then
            // leave that adapter on its initial empty list.
            imageList = (ArrayList<UploadFileEntity>) getIntent().getExtras()
                    .getSerializable("imageList");
            fileList = (ArrayList<UploadFileEntity>) getIntent().getExtras().getSerializable(
                    "docList");
            imageList2 = (ArrayList<UploadFileEntity>) getIntent().getExtras()
                    .getSerializable("imageList1");
            fileList2 = (ArrayList<UploadFileEntity>) getIntent().getExtras().getSerializable(
                    "docList1");

            productName = getIntent().getExtras().getString("productName");
            // The keys "conpany" and "conpany1" must keep this exact spelling to match
            // startWithData; the keys ending in "1" carry the second product.
            company = getIntent().getExtras().getString("conpany");
            productName2 = getIntent().getExtras().getString("productName1");
            company2 = getIntent().getExtras().getString("conpany1");

            productNameEdit.setText(productName);
            companyEdit.setText(company);

            if (imageList != null) {
                imageAdapter.setData(imageList);
            }

            if (fileList != null) {
                fileAdapter.setFiles(fileList);
            }
            if(String.valueOf(3).equals(type)){
                productName2Edit.setText(productName2);
                company2Edit.setText(company2);
                if (imageList2 != null) {
                    imageAdapter2.setData(imageList2);
                }
                if (fileList2 != null) {
                    fileAdapter2.setFiles(fileList2);
                }
            }
        } else {
            // Record mode uses only the entity's id, in loadRecordDetail. The loading dialog stays
            // up until that request succeeds or fails.
            recordEntity = (RegistrationRecordEntity) getIntent().getExtras().getSerializable("entity");
            showLoadingDialogWithMessage("正在加载...");
            loadRecordDetail();
        }
    }

    /**
     * Finds the views and decides whether the second product block is shown, so type must already
     * be set. Only the two image grids get click listeners, and each one opens the preview on its
     * own list.
     */
    private void initViews() {
        imageGrid = (NoScrollGridview) findViewById(R.id.grid_view);
        imageGrid2 = (NoScrollGridview) findViewById(R.id.grid_view1);
        fileGrid = (NoScrollGridview) findViewById(R.id.grid_view_file1);
        fileGrid2 = (NoScrollGridview) findViewById(R.id.grid_view_file2);
        // imageList is read when the item is clicked, not when the listener is registered, so the
        // preview sees the list assigned later in initData.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPhotoPreview(imageList, position);
            }
        });
        imageGrid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPhotoPreview(imageList2, position);
            }
        });
        productNameEdit = (EditText) findViewById(R.id.et_product_name);
        companyEdit = (EditText) findViewById(R.id.et_conpany);
        productName2Edit = ((EditText) findViewById(R.id.et_product2_name));
        company2Edit = ((EditText) findViewById(R.id.et_product2_conpany));
        View layout2 = findViewById(R.id.linearlayout_product2);
        // For example, type "2" gives GONE and "3" gives VISIBLE. A null type also gives VISIBLE,
        // because equals is called on the constant.
        if(String.valueOf(2).equals(type)){
            layout2.setVisibility(View.GONE);
        }
        else {
            layout2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the activity for a saved record. When isRegistrationDetail is true, initData fetches
     * details for the entity's id, so the entity must be non-null in that case.
     */
    public static void start(Context context, String type, String typeName ,RegistrationRecordEntity entity, boolean isRegistrationDetail) {
        Intent intent = new Intent(context, RegistrationInsuranceComparisonDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("level", typeName);
        intent.putExtra("entity", entity);
        intent.putExtra("isRegistrationRecord", isRegistrationDetail);
        context.startActivity(intent);
    }

    /**
     * Starts the activity with data already in hand. imageList and docList go to the first
     * product, and imageList2 and docList2 go to the second under the keys ending in "1" that
     * initData reads back.
     */
    public static void startWithData(Context context, String type, String typeName, ArrayList<UploadFileEntity> imageList, ArrayList<UploadFileEntity> imageList2,
                                     ArrayList<UploadFileEntity> docList, ArrayList<UploadFileEntity> docList2,
                                     String productName, String conpany, String productName1, String conpany1, boolean isRegistrationDetail) {
        Intent intent = new Intent(context, RegistrationInsuranceComparisonDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("level", typeName);
        intent.putExtra("productName", productName);
        intent.putExtra("conpany", conpany);
        intent.putExtra("productName1", productName1);
        intent.putExtra("conpany1", conpany1);
        intent.putExtra("imageList", imageList);
        intent.putExtra("docList", docList);
        intent.putExtra("imageList1", imageList2);
        intent.putExtra("docList1", docList2);
        intent.putExtra("isRegistrationRecord", isRegistrationDetail);
        context.startActivity(intent);
    }

    /**
     * Fetches the saved record for recordEntity's id and type and turns each returned image or
     * document entry into an UploadFileEntity, appended to the list already bound to its adapter.
     * The first product takes its ids from getImgId1 and getFileId1, and the second from getImgId2
     * and getFileId2. A null list from the server hides that grid, while an empty list keeps the
     * grid showing with no items.
     */
    private void loadRecordDetail() {
        AgentApi.getRegistrationRecord(recordEntity.getId(), type, new ResponseCallback<SimpleJsonEntity<RegistrationRecordEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RegistrationRecordEntity> data) {
                dismissLoadingDialog();
                // A null body, a null result or any status other than 1 returns with the dialog
                // already dismissed and the form left empty; no message is shown.
                if (data == null || data.getResult() == null || data.getStatus() != 1) {
                    return;
                }
                RegistrationRecordEntity entity = data.getResult();
                List<RegistrationRecordEntity.ImageOrDocEntity> imgUrlList = entity.getImgUrlList1();
                List<RegistrationRecordEntity.ImageOrDocEntity> imgUrlList1 = entity.getImgUrlList2();
                List<RegistrationRecordEntity.ImageOrDocEntity> fileUrlList = entity.getFileUrlList1();
                List<RegistrationRecordEntity.ImageOrDocEntity> fileUrlList1 = entity.getFileUrlList2();
                productNameEdit.setText(entity.getProductName1());
                companyEdit.setText(entity.getCompanyName1());
                if (imgUrlList != null) {
                    for (RegistrationRecordEntity.ImageOrDocEntity urlEntity : imgUrlList) {
                        UploadFileEntity fileEntity = new UploadFileEntity();
                        fileEntity.setId(urlEntity.getImgId1());
                        fileEntity.setName(urlEntity.getName());
                        fileEntity.setUrl(urlEntity.getUrl());
                        // Appends to the list created in initData. This request runs only once,
                        // from onCreate, so entries are not duplicated.
                        imageList.add(fileEntity);
                    }
                    if (imageList != null) {
                        imageAdapter.setData(imageList);
                    }
                } else {
                    imageGrid.setVisibility(View.GONE);
                }

                if (fileUrlList != null) {
                    for (RegistrationRecordEntity.ImageOrDocEntity urlEntity : fileUrlList) {
                        UploadFileEntity fileEntity = new UploadFileEntity();
                        fileEntity.setId(urlEntity.getFileId1());
                        fileEntity.setName(urlEntity.getName());
                        fileEntity.setUrl(urlEntity.getUrl());
                        fileList.add(fileEntity);
                    }
                    if (fileList != null) {
                        fileAdapter.setFiles(fileList);
                    }
                } else {
                    fileGrid.setVisibility(View.GONE);
                }
                // The second product is filled only when type parses to 3, which is the case where
                // initViews leaves its block visible.
                if(Integer.parseInt(type)==3){
                    productName2Edit.setText(entity.getProductName2());
                    company2Edit.setText(entity.getCompanyName2());
                    if (imgUrlList1 != null) {
                        for (RegistrationRecordEntity.ImageOrDocEntity urlEntity : imgUrlList1) {
                            UploadFileEntity fileEntity = new UploadFileEntity();
                            fileEntity.setId(urlEntity.getImgId2());
                            fileEntity.setName(urlEntity.getName());
                            fileEntity.setUrl(urlEntity.getUrl());
                            imageList2.add(fileEntity);
                        }
                        if (imageList2 != null) {
                            imageAdapter2.setData(imageList2);
                        }
                    } else {
                        imageGrid2.setVisibility(View.GONE);
                    }
                    if (fileUrlList1 != null) {
                        for (RegistrationRecordEntity.ImageOrDocEntity urlEntity : fileUrlList1) {
                            UploadFileEntity fileEntity = new UploadFileEntity();
                            fileEntity.setId(urlEntity.getFileId2());
                            fileEntity.setName(urlEntity.getName());
                            fileEntity.setUrl(urlEntity.getUrl());
                            fileList2.add(fileEntity);
                        }
                        if (fileList2 != null) {
                            fileAdapter2.setFiles(fileList2);
                        }
                    } else {
                        fileGrid2.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                // The dialog is dismissed on failure as well, then a network error toast is shown
                // and the form stays empty.
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }
        });
    }

    /**
     * Builds one PhotoModel per entry, with the entry's url as its original path, so the preview
     * gets the whole list and opens at the tapped index. For example, tapping the third thumbnail
     * passes position 2.
     */
    private void openPhotoPreview(final ArrayList<UploadFileEntity> imgList, int selected) {
        ArrayList<PhotoModel> items = new ArrayList<PhotoModel>();
        for (int i = 0; i < imgList.size(); i++) {
            UploadFileEntity entity = imgList.get(i);
            PhotoModel item = new PhotoModel();
            item.setOriginalPath(entity.getUrl());
            items.add(item);
        }
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("position", selected);
        intent.putExtra("photos", items);
        intent.putExtra("clickType", 1);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_insurance_comparison_detail);
        // Both extras are read before the three setup calls below, which all branch on them.
        type = getIntent().getExtras().getString("type");
        registrationRecord = getIntent().getExtras().getBoolean("isRegistrationRecord");
        setupTitleBar();
        initViews();
        initData();
    }
}
