package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.PolicyCompanySearchAdapter;
import com.velvavex.agent.entity.CarType;
import com.velvavex.agent.entity.ChanpinEntity2;
import com.velvavex.agent.entity.CommitPersonInfoNewEntity;
import com.velvavex.agent.entity.PolicyCompanyListNewEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonArkBEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ProgressTracker;
import com.velvavex.agent.view.custom.XListView;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.picker.adapter.CityListAdapter;
import com.velvavex.agent.view.picker.adapter.bean.CompanyItem;
import com.photoselector.model.PhotoModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * Screen for uploading a policy photo and filling in its details. It implements
 * CityListAdapter.TagSelectListener so that taps on company tags come back through click(View).
 */
public class UploadPolicyNewActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {
    //保单照片
    private ImageView photoView;
    private RelativeLayout imagePreviewLayout;
    private TextView companyText;
    private TextView fileNameView;
    private TextView benefitSummaryText;
    private TextView productNameText;
    private TextView policyTypeText;
    private View contentView;
    //产品id
    private String productId;
    private TextView carPolicyTypeText;
    //被保人
    private EditText insuredNameCarInput;
    // 保费
    private EditText insuredNameInput;
    private int holderCertTypeCode = 0, insuredCertTypeCode = 0, certTypeCode = 0;
    //公司编码
    private String companyCode;
    private TextView carExpireDateView;
    private List<CompanyItem> companyItems = new ArrayList<>();
    private TagFlowLayout tagFlowLayout;
    File photoFile;//拿到拍照原图的文件

    private EditText policyNumberInput;
    private UploadFileEntity uploadFile = new UploadFileEntity();
    private RelativeLayout policyPhotoLL;
    // 生效日期
    private TextView carEffectiveDateView;
    private TextView pictureText;
    private List<PolicyCompanyListNewEntity> companyList2 = new ArrayList<>();
    private String policyId3;
    private RelativeLayout rootLayout;

    private static final int REQUEST_CODE = 10011;
    public static final int REQUEST_TAKE_PHOTO = 1;
    private String carInsTypeJson;
    private String carInsTypeValues;

    /**
     * Callers that only have an id pass it under the extra key "policyID". startWithPolicy passes
     * whole entities instead, so the two entry points fill different extras.
     */
    public static void startWithPolicyId(Context context, String policyId) {
        Intent intent = new Intent(context, UploadPolicyNewActivity.class);
        intent.putExtra("policyID", policyId);
        context.startActivity(intent);
    }

    public static void startWithPolicy(Context context, PolicyEntity policy, SubmitPicturePolicyInfoEntity submitPicturePolicyInfoEntity) {
        Intent intent = new Intent(context, UploadPolicyNewActivity.class);
        intent.putExtra("entity", policy);
        intent.putExtra("submitPicturePolicyInfoEntity", submitPicturePolicyInfoEntity);
        context.startActivity(intent);
    }

    private XListView companyListView;
    private EditText companySearchInput;
    private TextView emptyDataText;
    private PolicyCompanySearchAdapter companyAdapter;
    private List<PolicyCompanyListNewEntity> companyList;
    private String cachedInput;
    private String keyword = "";
    private PopupWindow companyPopup;
    /**
     * This handler is bound to the main looper, so the delayed progress refresh runs on the UI
     * thread and may touch views directly.
     */
    private Handler mainHandler = new Handler(BaseApplication.getAppContext().getMainLooper());
    private boolean isOtherPolicy = true;
    private String companyKeyword;

    /**
     * 把时间戳转换成yyyy-MM-dd格式
     */
    public static String formatDate(long time) {
        String timeStr = "";
        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        timeStr = formatter.format(currentTime);
        return timeStr;
    }

    /**
     * 查询提示框是否显示
     */
    private void queryHintVisibility(String code) {
        AgentApi.checkPolicyPictureExists(code, new ResponseCallback<SimpleJsonArkBEntity<CommitPersonInfoNewEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkBEntity<CommitPersonInfoNewEntity> response) {
                if (response != null) {
                    // isData() returns a Boolean that may be null, so it is checked before being
                    // unboxed below. Only the code "0000" counts as success, and any other code
                    // shows the server message.
                    if (response.isData() != null && response.getCode().equals("0000")) {
                        if (response.isData()) {
                            contentView.setVisibility(View.VISIBLE);
                            benefitSummaryText.setVisibility(View.VISIBLE);
                        } else {
                            contentView.setVisibility(View.GONE);
                            benefitSummaryText.setVisibility(View.GONE);
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * 刷新上传附件进度
     */
    private void refreshUploadProgress() {
        if (uploadFile != null) {
            if (!(uploadFile.isUploadSuccess() || uploadFile.isUploadFail())) {
                // 获取附件上传进度
                int progress = ProgressTracker.getInstance().nextProgress(uploadFile.getUrl() + "image");
                fileNameView.setText(progress + "%");
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshUploadProgress();
                }
            }, 500);
        }

    }

    /**
     * This asks for the first page of at most 10 companies whose short name matches the keyword.
     */
    private void searchCompanies(final String keyword) {
        final ChanpinEntity2 requestEntity = new ChanpinEntity2();
        ChanpinEntity2.ConditionBean condition = new ChanpinEntity2.ConditionBean();
        requestEntity.setPageNum(0);
        requestEntity.setPageSize(10);
        condition.setShortName(keyword);
        requestEntity.setCondition(condition);
        AgentApi.searchCompanyList(requestEntity, new ResponseCallback<SimpleJsonArkEntity<List<PolicyCompanyListNewEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<PolicyCompanyListNewEntity>> response) {
                if (response.getData() != null && response.getCode().equals("0000")) {
                    companyList = response.getData();
                    companyAdapter.setData(companyList, keyword);
                    companyListView.setAdapter(companyAdapter);
                    // Visibility is decided by the field keyword, not by the parameter. An empty
                    // field keyword hides both the list and the empty-state text, whatever results
                    // came back.
                    if (UploadPolicyNewActivity.this.keyword.isEmpty()) {
                        emptyDataText.setVisibility(View.GONE);
                        companyListView.setVisibility(View.GONE);
                    } else if (companyList != null && companyList.size() > 0) {
                        companyListView.setVisibility(View.VISIBLE);
                        emptyDataText.setVisibility(View.GONE);
                    } else {
                        emptyDataText.setVisibility(View.VISIBLE);
                        companyListView.setVisibility(View.GONE);
                    }
                    // When the search box has been cleared and the result is empty, both views are
                    // hidden, so the empty-state text is not shown for a blank query.
                    if (companySearchInput.getText().toString().isEmpty()) {
                        if (companyList != null && companyList.size() == 0) {
                            Log.d("abcdefg", "onSuccess: 000");
                            emptyDataText.setVisibility(View.GONE);
                            companyListView.setVisibility(View.GONE);
                        }
                    }

                    // The listener is replaced on every successful search and reads companyList
                    // when tapped, so a tap always maps to the latest results.
                    companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Positions are shifted by one from companyList: position 1 is index
                            // 0.
                            companyText.setText(companyList.get(position - 1).getShortName());
                            companyCode = companyList.get(position - 1).getCode();
                            companyPopup.dismiss();
                            companySearchInput.setText("");
                            setWindowAlpha(1.0f);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    /**
     * Entries without a short name are skipped. Items are appended to companyItems and the list is
     * never cleared, so repeated calls add duplicates.
     */
    private void fillCompanyNames(List<PolicyCompanyListNewEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).getShortName())) {
                continue;
            }
            CompanyItem item = new CompanyItem();
            item.setName(list.get(i).getShortName());
            companyItems.add(item);
        }
    }

    /**
     * 选择图片来源时弹出窗口
     */
    protected void showPhotoPickerPopup() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_ocr, null);
        // Three rows: a dismiss row, the file chooser (result 200) and the camera (result 100).
        // Both choices hand photoFile to CropActivity and differ only in the boolean flag.
        RelativeLayout dismiss = (RelativeLayout) view.findViewById(R.id.dimiss);
        RelativeLayout picture = (RelativeLayout) view.findViewById(R.id.picture);
        RelativeLayout photo = (RelativeLayout) view.findViewById(R.id.photo);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //文件选择器
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(CropActivity.newIntent(UploadPolicyNewActivity.this, true, photoFile), 200);
                popupWindow.dismiss();
            }
        });
//      拍照
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(CropActivity.newIntent(UploadPolicyNewActivity.this, false, photoFile), 100);
                popupWindow.dismiss();
            }
        });

        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 设置SelectPicPopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window is dimmed while the popup is open, and the dismiss listener below restores
        // full opacity.
        setWindowAlpha(0.5f);
        // 设置SelectPicPopupWindow弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        // 显示popupWindow的位置
        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void click(View view) {
        // The tag holds a 1-based position into companyList2, so tag 1 selects index 0. A view
        // without an Integer tag fails on this cast.
        int flag = (int) view.getTag();
        switch (view.getId()) {
            case R.id.tvName:
                companyText.setText(companyList2.get(flag - 1).getShortName());
                companyCode = companyList2.get(flag - 1).getCode();
                companyPopup.dismiss();
                setWindowAlpha(1.0f);
                break;
        }
    }

    /**
     * The checks run in order and only the first failing one shows a toast: policy type, insured
     * name, then premium.
     */
    public boolean validateForm() {
        if (TextUtils.isEmpty(carPolicyTypeText.getText().toString())) {
            showToast("\u8bf7\u9009\u62e9\u9669\u79cd");
            return false;
        } else if (TextUtils.isEmpty(insuredNameCarInput.getText().toString())) {
            showToast("\u88ab\u4fdd\u4eba\u59d3\u540d\u672a\u586b\u5199");
            return false;
        } else if (TextUtils.isEmpty(insuredNameInput.getText().toString())) {
            showToast("\u4fdd\u8d39\u672a\u586b\u5199");
            return false;
        } else {
            String effective = carEffectiveDateView.getText().toString();
            String expire = carExpireDateView.getText().toString();
            // The date order is checked only when both texts look like yyyy-M-d. An unparsable
            // value is ignored and the form still passes.
            if (effective.matches("\\d{4}-\\d{1,2}-\\d{1,2}") && expire.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date etime = sdf.parse(effective);
                    Date btime = sdf.parse(expire);
                    // The effective date must be strictly before the expiry date, so the same day
                    // for both is rejected.
                    if (etime.getTime() >= btime.getTime()) {
                        showToast("\u5408\u540c\u671f\u6ee1\u65e5\u5e94\u5728\u5408\u540c\u751f\u6548\u65e5\u4e4b\u540e");
                        return false;
                    }
                } catch (ParseException e) {
                }
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored completely, including cancelled pickers.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    String productName = data.getStringExtra("productName");
                    String productId = data.getStringExtra("productId");
                    String companyname = data.getStringExtra("companyname");
                    String companyid = data.getStringExtra("companyid");

                    // The company code changes only when an id is returned. With no id the label
                    // is cleared but the previous companyCode is kept.
                    if (!TextUtils.isEmpty(companyid)) {
                        companyCode = companyid;
                        companyText.setText(companyname);
                    } else {
                        companyText.setText("");
                    }

                    if (!TextUtils.isEmpty(productId)) {
                        this.productId = productId;
                    } else {
                        this.productId = "";
                    }
                    String policytype = data.getStringExtra("policytype");
                    isOtherPolicy = data.getBooleanExtra("isOther", false);
                    productNameText.setText(productName);
                    // A missing policytype leaves the current label as it is, while an
                    // unrecognised value clears it.
                    if (policytype != null) {
                        if (policytype.equals("MAJOR_DISEASE")) {
                            policyTypeText.setText("\u91cd\u75be\u9669");
                        } else if (policytype.equals("LIFE")) {
                            policyTypeText.setText("\u5bff\u9669");
                        } else if (policytype.equals("MEDICAL")) {
                            policyTypeText.setText("\u533b\u7597\u9669");
                        } else if (policytype.equals("ACCIDENT")) {
                            policyTypeText.setText("\u610f\u5916\u9669");
                        } else if (policytype.equals("OTHER")) {
                            policyTypeText.setText("\u5176\u4ed6");
                        } else {
                            policyTypeText.setText("");
                        }
                    }
                    break;
                // The file chooser result path is read from preferences rather than from the
                // intent. A missing or zero-byte file leaves the current preview and upload
                // untouched.
                case 200:
                    String path222 = AppPreferences.getInstance().getTakeBaoDanPhotoPath();
                    Log.d("abcdef", "onActivityResult22200: " + path222);
                    if (path222 != null && FileUtils2.getFileSize(path222) > 0) {
                        Glide.with(UploadPolicyNewActivity.this)
                                .load(path222)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(photoView);
                        imagePreviewLayout.setVisibility(View.VISIBLE);

                        // Each new image gets a fresh UploadFileEntity, so the progress poll
                        // tracks the new path from then on.
                        uploadFile = new UploadFileEntity();
                        uploadFile.setUrl(path222);
                        saveAndUploadImage(path222);
                        Log.d("abcdef", "onActivityResult2222: " + path222);
                    }
                    break;
                case 100:
                    String path111 = photoFile.getPath();
                    Log.d("abcdef", "onActivityResult11100: " + photoFile.getPath());
                    if (requestCode == 100 && photoFile.exists()) {

                        if (path111 != null && FileUtils2.getFileSize(path111) > 0) {
                            String filePath = "file://" + path111;
                            Glide.with(UploadPolicyNewActivity.this)
                                    .load(filePath)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(photoView);

                            imagePreviewLayout.setVisibility(View.VISIBLE);
                            uploadFile = new UploadFileEntity();
                            uploadFile.setUrl(path111);
                            saveAndUploadImage(path111);
                            Log.d("abcdef", "onActivityResult111: " + path111);
                        }
                    }
                    break;
                case REQUEST_TAKE_PHOTO: {
                    String photoPath = AppPreferences.getInstance().getTakePhotoPath();
                    if (photoPath != null && FileUtils2.getFileSize(photoPath) > 0) {
                        String filePath = "file://" + photoPath;
                        Glide.with(UploadPolicyNewActivity.this)
                                .load(filePath)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(photoView);
                        imagePreviewLayout.setVisibility(View.VISIBLE);
                        uploadFile = new UploadFileEntity();
                        uploadFile.setUrl(photoPath);
                        saveAndUploadImage(photoPath);
                    }
                    break;
                }
                // Only the first selected photo is used.
                case 2:
                    if (data != null) {
                        List<PhotoModel> mPhotoList = (List<PhotoModel>) data.getSerializableExtra("photos");
                        if (mPhotoList != null && !mPhotoList.isEmpty()) {
                            String photoPath1 = mPhotoList.get(0).getOriginalPath();
                            String filePath = "file://" + photoPath1;
                            Glide.with(UploadPolicyNewActivity.this)
                                    .load(filePath)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(photoView);

                            imagePreviewLayout.setVisibility(View.VISIBLE);

                            uploadFile = new UploadFileEntity();
                            uploadFile.setUrl(photoPath1);
                            saveAndUploadImage(photoPath1);
                        }
                    }
                    break;
                case REQUEST_CODE:
                    // Names are joined with a two-character separator before each name, and values
                    // with a comma before each value.
                    List<CarType> carInsTypeList = (List<CarType>) data.getSerializableExtra("carInsTypeList");
                    String carInsTypeNames = "";
                    carInsTypeValues = "";
                    if (carInsTypeList != null) {
                        for (int i = 0; i < carInsTypeList.size(); i++) {
                            CarType carType = carInsTypeList.get(i);
                            carInsTypeNames += "\uff1b\n" + carType.getName();
                            carInsTypeValues += "," + carType.getValue();
                        }
                        // 保存未去掉开头分隔符的险种名称
                        carInsTypeJson = carInsTypeNames;
                        if (!TextUtils.isEmpty(carInsTypeNames)) {
                            // Removes the leading two-character separator.
                            carInsTypeNames = carInsTypeNames.substring(2, carInsTypeNames.length());
                        }
                        if (!TextUtils.isEmpty(carInsTypeValues)) {
                            // Drops the leading comma, for example ",A,B" becomes "A,B".
                            carInsTypeValues = carInsTypeValues.substring(1, carInsTypeValues.length());
                        }
                        // If the list is null, carInsTypeValues has already been reset to empty,
                        // but the displayed text stays as it was.
                        carPolicyTypeText.setText(carInsTypeNames);
                    }
                    break;
            }
        }
    }
}
