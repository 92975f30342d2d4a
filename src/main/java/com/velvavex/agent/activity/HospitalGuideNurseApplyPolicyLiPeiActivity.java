/*
 * Drives a policy service request form whose rows, texts and required fields change with the
 * integer "type" extra held in policyType, with case 2 giving the claim-assistance layout.
 * onCreate binds the views, adapts them in setupByType, then loadPolicyDetail fetches the policy
 * by policyId and fills the policy fields, the contact fields and the tip texts. Picked or
 * captured images go into uploadFiles, compressImages uploads each one still held by a local path,
 * and a handler loop refreshes each pending entry's progress every 500 ms. submitData checks the
 * visible fields, requires every image to be uploaded, and hands a LiPeiEntity to
 * submitLiPeiApply, which opens the success screen on code "0000".
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ProductSearchAdapter3;
import com.velvavex.agent.adapter.UploadPicAdapter3;
import com.velvavex.agent.entity.LiPeiEntity;
import com.velvavex.agent.entity.MatchProductEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkLEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.entity.policyHEntity;
import com.velvavex.agent.event.StringBoxQ;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.CameraHelper;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.ProgressTracker;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.NoScrollGridview;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * One screen serves every service type; the activity is its own click listener, and onClick
 * dispatches by view id for each view registered in bindViews.
 */
public class HospitalGuideNurseApplyPolicyLiPeiActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Values a caller can pass as the mode argument of start or startWithPolicyId, which stores it
     * under the "fromWhere" extra.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_DETAIL = 1;
    /**
     * Seconds left on the resend button. startCountdown lowers it once per tick and puts it back
     * to 60 when it reaches 1, so the next countdown starts from 60 again.
     */
    private int countdown = 60;
    /**
     * Created with the activity on the main thread, so posted runnables run where views may be
     * changed. Both the progress loop and the resend countdown are posted here, and onDestroy
     * clears both with one call.
     */
    private Handler handler = new Handler();
    /**
     * Held in a final field so uploadPendingImages can remove its own pending post by identity
     * before posting it again.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            uploadPendingImages();
        }
    };
    /**
     * This is set in onCreate and cleared when that same instance is destroyed.
     */
    public static Activity currentActivity;
    private RelativeLayout lipeiLayout;
    private LinearLayout bottomLayout1;
    private TextView serviceFlowView;
    private TextView headView;
    private TextView headDescView;
    private ImageView iconView;
    private TextView typeTextView;
    private TextView productNameView;
    private TextView policyNumberView;
    private TextView moneyView;
    private TextView insuredNameView;
    private TextView holderNameView;
    private TextView effectiveDateView;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView sendCodeButton;
    private TextView describeLabel;
    private EditText emailEdit;
    private EditText addressEdit;
    private RelativeLayout describeLayout;
    private EditText describeEdit;
    private RelativeLayout bodyTipLayout;
    private LinearLayout bottomLayoutA;
    private RelativeLayout bottomLayoutB;
    private LinearLayout bottomLayoutC;
    private TextView tip1View;
    private TextView tip2View;
    private TextView tip3View;
    private TextView tip4View;
    private NoScrollGridview complaintGrid;
    private ArrayList<UploadFileEntity> uploadFiles;
    private TextView commitButton;
    private RelativeLayout changeLayout;
    private RelativeLayout addressLayout;
    /**
     * Set from the policy detail only when the company phone is non-empty; tapping tip2View dials
     * it and does nothing while it is still null.
     */
    private String companyPhone;
    private String holderPhone;
    private PolicyEntity policyEntity;
    private TextView msgTitleView;
    private TextView titleTextView;
    private TextView changeButton;
    private RelativeLayout manLayout;
    private EditText receiverEdit;
    private UploadPicAdapter3 uploadAdapter;
    /**
     * Request code for the system camera intent launched from the photo selector's capture
     * callback; onActivityResult reads the photo path from cameraHelper for it.
     */
    private static final int REQUEST_CAMERA = 10002;// 拍照
    private RelativeLayout emailLayout;
    /**
     * Cap on grid images, passed to the adapter and to the photo selector, and checked again in
     * onActivityResult for both selected and captured photos.
     */
    private static final int MAX_IMAGE_COUNT = 20;
    private CameraHelper cameraHelper;
    private RelativeLayout urgentLayout;
    private EditText urgentEdit;
    private RelativeLayout wxLayout;
    private RelativeLayout phoneLayout;
    private EditText wxEdit;
    private EditText hospitalEdit;
    private TextView tipsView;
    private int fromWhere;
    /**
     * Policy code from the intent. onCreate copies it into AppPreferences, every onResume reads it
     * back from there, and it is passed to loadPolicyDetail and to the success screen.
     */
    private String policyId;
    /**
     * The same integer that loadPolicyDetail shows before 万元, kept as text and sent unchanged as
     * the entity amount; null until the detail request succeeds.
     */
    private String amountText;
    /**
     * First ten characters of the policy effective date with its hyphens kept, as sent to the
     * server; the view shows the same text with slashes.
     */
    private String effectiveDate;



    private static final int REQUEST_PHOTO = 1;// 相册
    private static final long REFRESH_DELAY_MS = 500;
    private List<MatchProductEntity> matchProducts;
    private ProductSearchAdapter3 matchAdapter;
    /**
     * Set true only after the server accepts the application and the success screen is started.
     */
    private boolean submitted = false;//是否已提交
    /**
     * Service type from the "type" extra, 0 when absent. It picks the layout in setupByType, the
     * tips in loadPolicyDetail and the fields the text watcher checks when styling the commit
     * button.
     */
    private int policyType;

    /**
     * Sends the finished entity in one request with no retry. A failure only shows a toast, and
     * the form stays filled so the user can press commit again.
     */
    private void submitLiPeiApply(LiPeiEntity entity) {
        AgentApi.applyInsClaim(entity, new ResponseCallback<SimpleJsonArkEntity<LiPeiEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                showToast("提交失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LiPeiEntity> response) {
                // Only a non-null response whose code equals the string "0000" counts as accepted;
                // anything else shows the server message, or a fixed text when the response is
                // null.
                if (response != null && response.getCode().equals("0000")) {
                    // 跳转完成页
                    PolicyServiceApplySubmitSuccessLiPeiActivity.start(HospitalGuideNurseApplyPolicyLiPeiActivity.this, policyId,policyType);
                    submitted = true;
                } else {
                    showToast(response != null ? response.getMsg() : "提交失败");
                }
            }
        });
    }

    /**
     * Creates the image list and its adapter and wires the delete and tap handlers. It must run
     * after bindViews, which binds complaintGrid, and uploadFiles is null until this runs.
     */
    private void initUploadGrid() {
        uploadFiles = new ArrayList<>();
        uploadAdapter = new UploadPicAdapter3(this, uploadFiles, MAX_IMAGE_COUNT, true);
        uploadAdapter.setGridView(complaintGrid);
        complaintGrid.setAdapter(uploadAdapter);
        // The delete callback keeps the entry in the list: it clears its success and failure flags
        // and its progress, redraws the grid, and runs compressImages, which starts an upload
        // again for every entry whose url is still a local path.
        uploadAdapter.setDeleteListener(new UploadPicAdapter3.OnItemDeleteListener() {
            @Override
            public void onDelete(int position) {
                UploadFileEntity entity = uploadFiles.get(position);
                entity.setUploadFail(false);
                entity.setUploadSuccess(false);
                entity.setProgress(0);
                uploadAdapter.updateItems(uploadFiles, true);
                compressImages(uploadFiles);
            }
        });
        // A position equal to the list size is handled as the add cell and opens the selector with
        // request code 101; a smaller position opens a preview of that image; a larger one does
        // nothing.
        complaintGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == uploadFiles.size()) {
                    // 点击“+”按钮，打开图片选择器
                    openPhotoSelector(101, MAX_IMAGE_COUNT);
                } else if (position < uploadFiles.size()) {
                    // The PhotoModel list holds every entry's current url, the server address for
                    // uploaded entries and the local path for the rest, and previewImage then uses
                    // only the tapped position.
                    ArrayList<PhotoModel> photos = new ArrayList<>();
                    for (int i = 0; i < uploadFiles.size(); i++) {
                        PhotoModel item = new PhotoModel();
                        item.setOriginalPath(uploadFiles.get(i).getUrl());
                        photos.add(item);
                    }
                    previewImage(photos, position);
                }
            }
        });
    }

    /**
     * Adjusts titles, icon, labels and row visibility for policyType on top of the inflated
     * layout. Type 1 and values with no case keep the layout as inflated, and rows a case does not
     * touch keep their XML visibility. Every view field is null before bindViews, so this must run
     * after it.
     */
    private void setupByType() {
        int type = policyType;
        switch (type) {
            case 0:// 保全变更
                headView.setText("保全变更");
                headDescView.setText("服务包括：投保人变更、受益人变更、个人信息变更（地址、手机号等）、缴费账户信息变更、减额交清、附加险增加或解除、保险单补发、合同效力恢复等");
                iconView.setImageResource(R.drawable.change_icon);
                describeLabel.setText("问题描述");
                addressLayout.setVisibility(View.GONE);//地址模块
                typeTextView.setText("保全变更");
                break;
            case 1:
                break;
            // This is the only case that shows lipeiLayout, bottomLayout1 and the service flow
            // text, sets the title bar text, and makes the address row visible.
            case 2:// 理赔协助
                lipeiLayout.setVisibility(View.VISIBLE);
                bottomLayout1.setVisibility(View.VISIBLE);
                serviceFlowView.setVisibility(View.VISIBLE);
                headView.setText("理赔协助申请");
                titleTextView.setText("理赔协助");
                describeLabel.setText("起因经过");
                headDescView.setText("理赔协助服务包括：发生保险事故后，对理赔进程的前中后进行咨询、指引");
                iconView.setImageResource(R.drawable.asistance_icon);
                typeTextView.setText("理赔协助");
                describeEdit.setHint("请描述事件发生的起因、经过、场所及医院诊断，便于理赔协助专员进一步判断");
                addressLayout.setVisibility(View.VISIBLE);
                break;
            // Hiding the description row makes submitData skip the description check for this
            // type; urgentLayout and wxLayout are shown in its place.
            case 3:// 退保协助
                headView.setText("退保协助");
                headDescView.setText("服务包括：退保申请、解除保险合同协助；\n退保协助需时1-3个工作日，如情况紧急，请先致电保险公司客服电话处理");
                iconView.setImageResource(R.drawable.tui_icon);
                typeTextView.setText("退保");
                addressLayout.setVisibility(View.GONE);
                describeLayout.setVisibility(View.GONE);
                urgentLayout.setVisibility(View.VISIBLE);
                wxLayout.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.GONE);//电子邮箱模块
                tipsView.setVisibility(View.VISIBLE);
                break;
            // The description row is hidden here; loadPolicyDetail later shows the receiver row
            // and hides the email row for this same type.
            case 4:// 申请纸质保单协助
                if(!TextUtils.isEmpty(policyType+"") && 4 == policyType){
                    headView.setText("申请纸质保单协助");
                    headDescView.setText("服务包括：协助申请邮寄纸质保单\n纸质保单申请预计20个工作日内完成（视保险公司处理效率而定）");
                    iconView.setImageResource(R.drawable.policy_icon);
                    typeTextView.setText("纸质保单");
                    describeLayout.setVisibility(View.GONE);
                }
                break;
            case 5:// 申请发票协助
                headView.setText("申请发票协助");
                headDescView.setText("服务包括：协助申请邮寄纸质保单\n纸质保单申请预计20个工作日内完成（视保险公司处理效率而定）");
                iconView.setImageResource(R.drawable.bill_icon);
                typeTextView.setText("电子发票");
                describeLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                break;
            case 6:// 续保服务
                typeTextView.setText("续保服务");
                describeLabel.setText("问题描述");
                addressLayout.setVisibility(View.GONE);//地址模块
                describeLayout.setVisibility(View.GONE);//问题描述模块
                break;
            case 7:// 其他服务
                typeTextView.setText("其他服务");
                describeLabel.setText("问题描述");
                addressLayout.setVisibility(View.GONE);//地址模块
                describeEdit.setHint("如：我想修改xxx");
                break;
            // Among the contact rows only the email row stays visible; address, description,
            // phone, urgent and wx rows are hidden, matching the email tip that loadPolicyDetail
            // sets for this type.
            case 8:// 电子保单服务
                typeTextView.setText("电子保单");
                describeLabel.setText("问题描述");
                addressLayout.setVisibility(View.GONE);
                describeLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                urgentLayout.setVisibility(View.GONE);
                wxLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);//电子邮箱模块
                break;
        }
    }

    /**
     * 绑定view
     */
    private void bindViews() {
        headView = (TextView) findViewById(R.id.tv_policyserviceapply_head);
        headDescView = (TextView) findViewById(R.id.tv_policyserviceapply_head1);
        iconView = (ImageView) findViewById(R.id.img_policyserviceapply1);
        productNameView = (TextView) findViewById(R.id.tv_policyserviceapply_body_title);
        changeLayout = (RelativeLayout) findViewById(R.id.rl_policyserviceapply_bottom_code);//验证码布局
        changeButton = (TextView) findViewById(R.id.tv_policyserviceapply_bottom_change);//更换手机号按钮
        changeButton.setOnClickListener(this);//更换手机号按钮点击事件
        policyNumberView = (TextView) findViewById(R.id.tv_policyserviceapply_body_num);

        // policyId was read from the intent in onCreate, so the number shows before the detail
        // request returns; loadPolicyDetail overwrites it with the number from the server.
        if (!TextUtils.isEmpty(policyId)) {
            policyNumberView.setText(policyId);
        }

        moneyView = (TextView) findViewById(R.id.tv_policyserviceapply_body_money);
        insuredNameView = (TextView) findViewById(R.id.tv_policyserviceapply_body_name1);
        holderNameView = (TextView) findViewById(R.id.tv_policyserviceapply_body_name2);
        effectiveDateView = (TextView) findViewById(R.id.tv_policyserviceapply_body_phone);
        phoneEdit = (EditText) findViewById(R.id.edit_policyserviceapply_bottom_phone);
        codeEdit = (EditText) findViewById(R.id.edit_policyserviceapply_bottom_code);
        sendCodeButton = (TextView) findViewById(R.id.btn_policyserviceapply_bottom_code);
        describeLabel = (TextView) findViewById(R.id.tv_policyserviceapply_bottom_describe);
        sendCodeButton.setOnClickListener(this);
        emailEdit = (EditText) findViewById(R.id.edit_policyserviceapply_bottom_email);
        addressEdit = (EditText) findViewById(R.id.edit_policyserviceapply_bottom_address);
        describeLayout = (RelativeLayout) findViewById(R.id.rl_policyserviceapply_bottom_describe);
        describeEdit = (EditText) findViewById(R.id.edit_policyserviceapply_bottom_describe);
        bodyTipLayout = (RelativeLayout) findViewById(R.id.rl_policyserviceapply_body_tip);
        findViewById(R.id.back_image).setOnClickListener(this);
        commitButton = (TextView) findViewById(R.id.tv_policyserviceapply_commit);
        commitButton.setOnClickListener(this);
        bottomLayoutA = (LinearLayout) findViewById(R.id.ll_policyserviceapply_bottom1);
        bottomLayoutB = (RelativeLayout) findViewById(R.id.rl_policyserviceapply_bottom2);
        bottomLayoutC = (LinearLayout) findViewById(R.id.ll_policyserviceapply_bottom3);
        tip1View = (TextView) findViewById(R.id.tv_policyserviceapply_body_tip1);
        tip2View = (TextView) findViewById(R.id.tv_policyserviceapply_body_tip2);
        tip3View = (TextView) findViewById(R.id.tv_policyserviceapply_body_tip3);
        tip3View.setOnClickListener(this);
        tip2View.setOnClickListener(this);
        tip4View = (TextView) findViewById(R.id.tv_policyserviceapply_body_tip4);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_policyserviceapply_bottom_address);

        msgTitleView = (TextView) findViewById(R.id.tv_policyserviceapply_msgtitle);
        titleTextView = (TextView) findViewById(R.id.title_textview);
        typeTextView = (TextView) findViewById(R.id.tv_text);
        manLayout = (RelativeLayout) findViewById(R.id.rl_policyserviceapply_bottom_man);
        receiverEdit = (EditText) findViewById(R.id.edit_policyserviceapply_bottom_phone_man);
        emailLayout = (RelativeLayout) findViewById(R.id.rl_policyserviceapply_bottom_email);
        urgentLayout = (RelativeLayout) findViewById(R.id.rl_policyserviceapply_bottom_jinji);
        urgentEdit = (EditText) findViewById(R.id.edit_policyserviceapply_bottom_jinji);
        wxEdit = (EditText) findViewById(R.id.edit_policyserviceapply_bottom_wx);
        wxLayout = (RelativeLayout) findViewById(R.id.rl_policyserviceapply_bottom_wx);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_policyserviceapply_bottom_phone);
        hospitalEdit = (EditText) findViewById(R.id.edit_yiyuan);
        lipeiLayout = (RelativeLayout) findViewById(R.id.rl_lipei);
        tipsView = (TextView) findViewById(R.id.tv_tis);
        serviceFlowView = (TextView) findViewById(R.id.tv_fuwuliucheng);
        bottomLayout1 = (LinearLayout) findViewById(R.id.ll_policyserviceapply_bottom1);
        // textWatcher is a field initializer, so it already exists when onCreate calls this
        // method. Each watched view re-runs the commit-button styling; describeEdit and codeEdit
        // are not in this list, so typing in them does not restyle the button.
        policyNumberView.addTextChangedListener(textWatcher);
        insuredNameView.addTextChangedListener(textWatcher);
        holderNameView.addTextChangedListener(textWatcher);
        effectiveDateView.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        addressEdit.addTextChangedListener(textWatcher);
        emailEdit.addTextChangedListener(textWatcher);
        hospitalEdit.addTextChangedListener(textWatcher);
        urgentEdit.addTextChangedListener(textWatcher);
        wxEdit.addTextChangedListener(textWatcher);
        receiverEdit.addTextChangedListener(textWatcher);
        findViewById(R.id.rl_policyserviceapply_body_title).setOnClickListener(this);
        findViewById(R.id.ll_policyserviceapply_body1).setOnClickListener(this);
        findViewById(R.id.ll_policyserviceapply_body2).setOnClickListener(this);
        findViewById(R.id.delete_edit_policyserviceapply_bottom_phone_man).setOnClickListener(this);
        findViewById(R.id.delete_edit_policyserviceapply_bottom_phone).setOnClickListener(this);
        findViewById(R.id.delete_edit_policyserviceapply_bottom_code).setOnClickListener(this);
        findViewById(R.id.delete_edit_policyserviceapply_bottom_email).setOnClickListener(this);
        findViewById(R.id.delete_edit_policyserviceapply_bottom_jinji).setOnClickListener(this);
        findViewById(R.id.delete_edit_policyserviceapply_bottom_wx).setOnClickListener(this);
        findViewById(R.id.delete_edit_policyserviceapply_bottom_address).setOnClickListener(this);
        findViewById(R.id.delete_edit_policyserviceapply_bottom_describe).setOnClickListener(this);
        // complaintGrid is bound last, and initUploadGrid, which sets its adapter, runs after this
        // method in onCreate.
        complaintGrid = (NoScrollGridview) findViewById(R.id.gridview_complaint);
    }

    /**
     * 启动activity
     */
    public static void start(Context context, int type, int mode) {
        // Opens the screen without a policy id: the type becomes policyType and mode goes into
        // "fromWhere", while policyId stays null in onCreate.
        Intent intent = new Intent(context, HospitalGuideNurseApplyPolicyLiPeiActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("fromWhere", mode);
        context.startActivity(intent);
    }


    /**
     * Same as start, plus the policy code that onCreate stores in AppPreferences and
     * loadPolicyDetail looks up.
     */
    public static void startWithPolicyId(Context context, int type, int mode, String policyId) {
        Intent intent = new Intent(context, HospitalGuideNurseApplyPolicyLiPeiActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("fromWhere", mode);
        intent.putExtra("policyId", policyId);
        context.startActivity(intent);
    }

    /**
     * Fetches product name suggestions for partStr and hands a non-empty list with status 1 to
     * matchAdapter; a failure or an empty result leaves the previous list in place.
     */
    private void loadMatchProducts(String partStr) {
        AgentApi.listRecommendProductNames(partStr, new ResponseCallback<SimpleJsonEntity<List<MatchProductEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<MatchProductEntity>> response) {
                if (response != null && response.getList() != null && response.getList().size() > 0) {
                    if (response.getStatus() == 1) {
                        if (response != null && response.getList() != null && response.getStatus() == 1) {
                            matchProducts = response.getList();
                            matchAdapter.updateData(matchProducts);
                        }
                    }
                }

            }
        });
    }

    /**
     * 加载保单详情
     */
    private void loadPolicyDetail(String code) {
        // Looks up the policy by code and fills the form. All view updates happen in the success
        // callback; a failed request leaves the fields as bindViews and setupByType left them and
        // shows no message, while a response with another code shows the server message.
        AgentApi.getPolicyByCode2(code, new ResponseCallback<SimpleJsonArkEntity<policyHEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<policyHEntity> response) {
                if (response != null) {
                    if (response.getData() != null && response.getCode().equals("0000")) {
                        productNameView.setText(response.getData().getProductName());
                        policyNumberView.setText(response.getData().getPolicyNumber());
                        holderNameView.setText(response.getData().getHolderName());
                        insuredNameView.setText(response.getData().getInsuredName());
                        // Two integer divisions both truncate: an amount of 149999999 gives
                        // 1499999, then 149, shown as "149万元". The same integer becomes amountText
                        // for the submission.
                        int amount=response.getData().getAmount() / 100 / 10000;
                        moneyView.setText(amount+"万元");
                        amountText = amount + "";
                        if(null != response.getData().getEffectiveDate()){
                            // substring(0, 10) needs at least ten characters. The field keeps the
                            // hyphenated form for the request, while the view gets each hyphen
                            // replaced by a slash.
                            effectiveDate = response.getData().getEffectiveDate().substring(0, 10);
                            String date = response.getData().getEffectiveDate().substring(0, 10).toString();
                            date = date.replaceAll("-", "/");
                            effectiveDateView.setText(date);
                        }
                        // The hotline tip is shown and companyPhone saved only when the company
                        // phone is non-empty. The number is wrapped in a font tag so Html.fromHtml
                        // renders it in color inside tip2View, which onClick dials.
                        if (!TextUtils.isEmpty(response.getData().getCompanyPhone())) {
                            bodyTipLayout.setVisibility(View.VISIBLE);
                            String hotlineTip = "建议您同时联系保险公司" + response.getData().getCompanyName() + "的客服热线：<font color='#17c3d2'>" +
                                    response.getData().getCompanyPhone().toString() + "</font> 进行报案。";
                            tip2View.setText(Html.fromHtml(hotlineTip));
                            companyPhone = response.getData().getCompanyPhone().toString();
                        }
                        // Holder phone, email, address and, for type 4, holder name prefill the
                        // contact fields; each setText fires textWatcher, which restyles the
                        // commit button.
                        holderPhone = response.getData().getHolderPhone();
                        if (response.getData() != null) {
                            if (response.getData().getHolderPhone() != null) {
                                phoneEdit.setText(response.getData().getHolderPhone() + "");
                            }

                            if (response.getData().getHolderEmail() != null) {
                                emailEdit.setText(response.getData().getHolderEmail() + "");
                            }
                            if (response.getData().getHolderAddress() != null) {
                                addressEdit.setText(response.getData().getHolderAddress() + "");
                            }
                            if (response.getData().getHolderName() != null && policyType == 4) {//纸质保单（收件人）
                                receiverEdit.setText(response.getData().getHolderName());//收件人
                            }
                        }


                        // Tips depend on type: type 4 keeps only tip1 and shows the receiver row;
                        // type 3 keeps the hotline tips only when both company phone and company
                        // name are present; types 0, 5, 6, 7 and 8 keep only tip1; type 2 and any
                        // other value leave the tips as they were.
                        if (policyType == 4) {
                            tip1View.setText("请您填写下列实际收件信息，客服会将信息反馈至保险公司，申请纸质保单的寄送");
                            tip2View.setVisibility(View.GONE);
                            tip3View.setVisibility(View.GONE);
                            tip4View.setVisibility(View.GONE);
                            manLayout.setVisibility(View.VISIBLE);
                            emailLayout.setVisibility(View.GONE);
                        } else if (policyType == 3) {
                            tip1View.setText("请您填写下列信息，客服将在3-5个工作日内联系您。如情况紧急，请您尽快致电保险公司客服电话处理。");
                            if (TextUtils.isEmpty(response.getData().getCompanyPhone()) || TextUtils.isEmpty(response.getData().getCompanyName())) {
                                tip2View.setVisibility(View.GONE);
                                tip3View.setVisibility(View.GONE);
                            }
                            tip4View.setVisibility(View.GONE);
                        } else if (policyType == 0) {
                            tip1View.setText("请您填写下列信息，客服将在3-5个工作日内联系您");
                            tip2View.setVisibility(View.GONE);
                            tip3View.setVisibility(View.GONE);
                            tip4View.setVisibility(View.GONE);
                        } else if (policyType == 5) {
                            tip1View.setText("请您填写下列信息，客服将在3-5个工作日内联系您");
                            tip2View.setVisibility(View.GONE);
                            tip3View.setVisibility(View.GONE);
                            tip4View.setVisibility(View.GONE);
                        } else if (policyType == 6) {
                            tip1View.setText("请您填写下列信息，客服将在3-5个工作日内联系您");
                            tip2View.setVisibility(View.GONE);
                            tip3View.setVisibility(View.GONE);
                            tip4View.setVisibility(View.GONE);
                        } else if (policyType == 7) {
                            tip1View.setText("请您填写下列信息，客服将在3-5个工作日内联系您");
                            tip2View.setVisibility(View.GONE);
                            tip3View.setVisibility(View.GONE);
                            tip4View.setVisibility(View.GONE);
                        } else if (policyType == 8) {
                            tip1View.setText("请您填写邮箱，客服将在3-5个工作日内将电子保单发送到您的邮箱");
                            tip2View.setVisibility(View.GONE);
                            tip3View.setVisibility(View.GONE);
                            tip4View.setVisibility(View.GONE);

                        } else {
                            if (2 == policyType){
                                //理赔协助
                            } else if (2 != policyType) {
                            }
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * 定时刷新待上传图片的进度
     */
    private void uploadPendingImages() {
        // For each entry neither uploaded nor failed, asks ProgressTracker for the next progress
        // under a per-entry key and pushes the entry to the adapter; finished entries are left as
        // they are.
        for (int i = 0; i < uploadFiles.size(); i++) {
            UploadFileEntity entity = uploadFiles.get(i);
            if (!entity.isUploadSuccess() && !entity.isUploadFail()) {
                // String concatenation, not arithmetic: for url "a.jpg" and i = 3 the key is
                // "a.jpgimage13". The key changes once a successful upload replaces the url, but
                // by then the entry is no longer pending.
                String key = entity.getUrl() + "image" + 1 + i;
                int progress = ProgressTracker.getInstance().nextProgress(key);
                entity.setProgress(progress);
                uploadAdapter.replaceItem(entity);
            }
        }
        // This reschedules itself every 500 ms until the activity is destroyed. A pending run is
        // removed first, so only one chain is active on the handler.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, REFRESH_DELAY_MS);
    }


    /**
     * The request code is whatever the caller passes, 101 from the grid, not the REQUEST_PHOTO
     * constant (1), and onActivityResult matches that value.
     */
    private void openPhotoSelector(final int requestCode, int maxImage) {
        // Starts the selector for a result and registers a static camera callback on
        // PhotoSelectorActivity, which onDestroy clears. The selector's result carries the chosen
        // images as a serializable PhotoModel list under "photos".
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("max_image", maxImage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, requestCode);
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
            @Override
            public void onCameraCapture() {
                // The capture path is saved in AppPreferences before the camera starts, and the
                // intent asks the camera to write to fileUri.
                if (cameraHelper.hasCamera()) {
                    showToast("打开相机");
                    Uri fileUri = cameraHelper.getOutputMediaUri();
                    String filePath = FileUtils2.getPathFromUri(HospitalGuideNurseApplyPolicyLiPeiActivity.this, fileUri);
                    AppPreferences.getInstance().setTakePhotoPath(filePath);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("orientation", 0);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    // Called on this activity, so the REQUEST_CAMERA result comes back to this
                    // class's onActivityResult rather than to the selector.
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    showToast("本设备无照相功能");
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Checks run in the order network, empty, then length; only a length of exactly 11
        // characters is checked here.
        if (!PhoneInfoUtils.isNetworkConnected()) {
            showToast("网络不可用，请检查网络连接");
            return;
        }
        String phone = phoneEdit.getText().toString();
        if ("".equals(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (phone.length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }
        // Disabled before the request so further taps send no second request; a failure or a
        // status other than 1 re-enables it, while success leaves it to startCountdown.
        sendCodeButton.setEnabled(false);
        AgentApi.sendAuthCode(phone, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                sendCodeButton.setEnabled(true);
                dismissLoadingDialog();
                showToast(error.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response.getStatus() == 1) {
                    showToast("验证码已发送");
                    startCountdown();
                } else {
                    sendCodeButton.setEnabled(true);
                    showToast("获取验证码失败，请重试");
                }
            }
        });
    }


    /**
     * 标记图片上传失败
     */
    private void markUploadFailed(int index) {
        // Setting the failure flag makes uploadPendingImages stop advancing this entry, and
        // because its success flag is false submitData refuses to submit until a later upload
        // succeeds.
        UploadFileEntity entity = uploadFiles.get(index);
        entity.setUploadSuccess(false);
        entity.setUploadFail(true);
        uploadAdapter.updateItems(uploadFiles, true);
    }

    /**
     * Only the tapped entry's original path is passed to the image screen; index must lie within
     * photos.
     */
    private void previewImage(ArrayList<PhotoModel> photos, int index) {
        String url = photos.get(index).getOriginalPath();
        InsurancePolicyImageLiPeiActivity.start(this, url);
    }

    /**
     * Styles the commit button after any change to a watched field. Both branches leave the button
     * enabled, so only its background tells the user whether the key fields are filled, and
     * submitData does the blocking checks. Types 1, 2, 6 and 8 match no branch and leave the
     * button as it was.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String policyNumber = policyNumberView.getText().toString();//保单号
            String PremName = holderNameView.getText().toString();//投保人
            String InsdName = insuredNameView.getText().toString();//被保人
            // Reads the displayed date in slash form and shadows the effectiveDate field; only
            // whether it is empty matters here.
            String effectiveDate = effectiveDateView.getText().toString();//生效日期
            String phone = phoneEdit.getText().toString();//联系方式
            String address = addressEdit.getText().toString();//地址
            String via = emailEdit.getText().toString();
            String content = describeEdit.getText().toString();//描述
            String urgentPhone = urgentEdit.getText().toString();//紧急联系人电话
            String AdminContactWx = wxEdit.getText().toString();//微信号
            String receiverName = receiverEdit.getText().toString();//收件人（纸质保单专用）
            // Types 5, 0 and 7 get the filled style when both date and email are non-empty; type 3
            // needs only the date; type 4 needs date, receiver and address.
            if (policyType == 5) {//申请发票协助
                if (!TextUtils.isEmpty(effectiveDate) && !TextUtils.isEmpty(via)) {
                    commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                    commitButton.setEnabled(true);
                } else {
                    commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit1);
                    commitButton.setEnabled(true);
                }
            } else if (policyType == 0) {
                if (!TextUtils.isEmpty(effectiveDate) && !TextUtils.isEmpty(via)) {
                    commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                    commitButton.setEnabled(true);
                } else {
                    commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit1);
                    commitButton.setEnabled(true);
                }
            } else if (policyType == 7) {
                if (!TextUtils.isEmpty(effectiveDate) && !TextUtils.isEmpty(via)) {
                    commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                    commitButton.setEnabled(true);
                } else {
                    commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit1);
                    commitButton.setEnabled(true);
                }
            } else if (policyType == 3) {//退保
                if (!TextUtils.isEmpty(effectiveDate)) {
                    commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                    commitButton.setEnabled(true);
                } else {
                    commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit1);
                    commitButton.setEnabled(true);
                }
            } else if (policyType == 4) {//纸质保单
                if (!TextUtils.isEmpty(effectiveDate) && !TextUtils.isEmpty(receiverName) && !TextUtils.isEmpty(address)) {
                    commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit);
                    commitButton.setEnabled(true);
                } else {
                    commitButton.setBackgroundResource(R.drawable.bg_blue_shape3_commit1);
                    commitButton.setEnabled(true);
                }
            }
        }
    };

    //提交申请数据
    private void submitData() {
        // Checks run in a fixed order and stop at the first failure with one toast: code, which
        // applies only after the change-phone tap has shown changeLayout, then receiver, phone,
        // email, email format and description. Each required-field check applies only while its
        // view is visible.
        String code = codeEdit.getText().toString().trim();
        if (changeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        if (manLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(receiverEdit.getText().toString().trim())) {
            //纸质保单专用（收件人）
            showToast("请填写收件人");
            return;
        }
        if (phoneEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            //手机
            showToast("请填写联系电话");
            return;
        }
        if (emailEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
            //邮箱
            showToast("请填写电子邮箱");
            return;
        }

        // The format check applies whenever the email is non-empty, because it tests the text
        // rather than any visibility.
        String email = emailEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(email)) {
            if (!StringUtil.isEmail(email)) {
                showToast("电子邮箱格式不正确");
                return;
            }
        }
        // A visible but empty description blocks submission for every type, with a toast naming
        // the field's label.
        if (describeLayout.getVisibility() == View.VISIBLE) {
            //理赔描述
            if (TextUtils.isEmpty(describeEdit.getText().toString().trim())) {
                showToast("请填写" + describeLabel.getText().toString());
                return;
            }
            Log.d("abcdefg", "submitData: " + StringUtil.filterEmoji(describeEdit.getText().toString().trim()));
            // A description made only of emoji counts as empty: if filterEmoji leaves nothing, the
            // same toast as for an empty field appears.
            if (StringUtil.containsEmoji(describeEdit.getText().toString().trim())) {
                if (TextUtils.isEmpty(StringUtil.filterEmoji(describeEdit.getText().toString().trim()))) {
                    showToast("请填写" + describeLabel.getText().toString());
                    return;
                }
            }
        }
        String productName = productNameView.getText().toString();
        String policyNumber = policyNumberView.getText().toString();
        String PremName = holderNameView.getText().toString();
        String InsdName = insuredNameView.getText().toString();
        String phone = phoneEdit.getText().toString();
        String codePhone = phoneEdit.getText().toString();
        String describe = "";
        // The text sent is the emoji-filtered text when any emoji is present and the raw text
        // otherwise, trimmed at setDescription. A hidden description row still has its current
        // text sent.
        if ((StringUtil.containsEmoji(describeEdit.getText().toString().trim()))) {
            if (!TextUtils.isEmpty(StringUtil.filterEmoji(describeEdit.getText().toString().trim()))) {
                describe = StringUtil.filterEmoji(describeEdit.getText().toString().trim());
            }
        } else {
            describe = describeEdit.getText().toString();
        }
        String address = addressEdit.getText().toString();
        String urgentPhone = urgentEdit.getText().toString();//紧急联系人电话
        String AdminContactWx = wxEdit.getText().toString();//微信号
        String receiverName = receiverEdit.getText().toString();//收件人

        // Contact values come from the views, while the amount and effective date come from fields
        // that loadPolicyDetail sets; both are null when the detail request did not succeed.
        LiPeiEntity entity = new LiPeiEntity();
        entity.setUserId(AppPreferences.getInstance().getUserid());
        entity.setPolicyNumber(policyNumber);
        entity.setProductName(productName);
        entity.setHolder(PremName);
        entity.setInsured(InsdName);
        entity.setPhone(phone);
        entity.setEmail(email);
        entity.setAddress(addressEdit.getText().toString().trim());
        entity.setDescription(describe.trim());
        entity.setHospital(hospitalEdit.getText().toString().trim());
        entity.setProductName(productName);
        entity.setAmount(amountText);
        entity.setEffectiveDate(effectiveDate);

        // The auth code is attached only when one was typed, so a request that never went through
        // the change-phone step carries none.
        if (!TextUtils.isEmpty(code)) {
            entity.setAuthCode(code);
        }

        List<String> urls = new ArrayList<>();
        urls.clear();
        // An empty grid passes this loop and submits an empty URL list; otherwise the first entry
        // without its success flag stops submission.
        for (int i = 0; i < uploadFiles.size(); i++) {
            if (!uploadFiles.get(i).isUploadSuccess()) {
                showToast("图片尚未上传完成");
                return;
            }
            urls.add(uploadFiles.get(i).getUrl());
        }
        // Only server addresses are sent; submission stops while any upload is unfinished or
        // has failed.
        entity.setImgUrls(urls);
        submitLiPeiApply(entity);
    }


    private void uploadImageFile(File file, final int position) {
        // Uploads one file and records the result on the entry at position; that index must still
        // point at the same entry when the callback runs.
        AgentApi.uploadImage(file, new ResponseCallback<SimpleJsonArkLEntity<List<String>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                markUploadFailed(position);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkLEntity<List<String>> response) {
                // On code "0000" the first returned address replaces the local path, which is also
                // what makes compressImages skip this entry from then on.
                if (response.getCode().equals("0000")) {
                    UploadFileEntity entity = uploadFiles.get(position);
                    entity.setUploadSuccess(true);
                    entity.setUrl(response.getData().get(0));
                    uploadAdapter.updateItems(uploadFiles, true);

                } else {
                    markUploadFailed(position);
                }
            }
        });
    }

    /**
     * Walks the whole list rather than only new entries, so each call starts an upload for every
     * entry whose url is still local, even one an earlier call sent that has not answered yet.
     * Each bitmap is decoded, rotated by EXIF, compressed to JPEG at quality 75 in memory and
     * recycled, and uploadImageFile gets the File at the local path.
     */
    private void compressImages(ArrayList<UploadFileEntity> uploadFiles) {
        for (int i = 0; i < uploadFiles.size(); i++) {
            UploadFileEntity entity = uploadFiles.get(i);
            String url = entity.getUrl();
            if (!TextUtils.isEmpty(url) && !url.contains("http://") && !url.contains("https://")) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                Bitmap bitmap = ImageUtils.decodeFileForDisplay(url);
                Bitmap rotatedBitmap = ImageUtils.rotateByExif(url, bitmap);
                // A null bitmap marks that entry as failed, and the loop goes on with the entries
                // after it.
                if (bitmap == null) {
                    markUploadFailed(i);
                    continue;
                }
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                        byteArrayOutputStream.toByteArray());
                ImageUtils.recycleBitmap(bitmap);
                ImageUtils.recycleBitmap(rotatedBitmap);
                File uploadFile = new File(url);
                uploadImageFile(uploadFile, i);
            }
        }
        // Starts the progress loop, or restarts it, since uploadPendingImages removes any pending
        // run before posting a new one.
        uploadPendingImages();
    }

    /**
     * Ticks once a second, starting one second after the code is sent. From 60 the text counts 59
     * down to 1 over 59 ticks; the 60th tick sees 1, restores 60 and re-enables the button, about
     * 60 seconds after sending.
     */
    private void startCountdown() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (countdown > 1) {
                    countdown--;
                    sendCodeButton.setText(countdown + "秒后重发");
                    handler.postDelayed(this, 1000);
                    // The button is disabled when the code is requested and stays disabled on
                    // each tick.
                    sendCodeButton.setEnabled(false);
                } else {
                    countdown = 60;
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText("重发验证码");
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Any result other than RESULT_OK is ignored. Request 101 carries the selector's "photos"
     * list; REQUEST_CAMERA reads the photo path from cameraHelper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        ArrayList<PhotoModel> selected = null;
        if (data != null) {
            selected = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
        }

        switch (requestCode) {
            case 101:
                if (selected != null && selected.size() > 0) {
                    String url;
                    String path;
                    int i;
                    // A batch that would exceed the cap is refused as a whole: with 18 images and
                    // 3 selected, 21 exceeds 20, so none is added and only the toast shows, while
                    // uploads of existing local entries still restart below.
                    if ((uploadFiles.size() + selected.size()) <= MAX_IMAGE_COUNT) {
                        for (i = 0; i < selected.size(); i++) {
                            url = selected.get(i).getOriginalPath();
                            path = url.substring(url.lastIndexOf("/") + 1);
                            UploadFileEntity uploadFile = new UploadFileEntity();
                            // Adding i keeps the ids within one batch distinct even when the loop
                            // runs within a single millisecond.
                            uploadFile.setId(String.valueOf(System.currentTimeMillis() + i));
                            uploadFile.setUrl(url);
                            uploadFile.setName(path);
                            uploadFiles.add(uploadFile);
                        }
                    } else {
                        showToast("最多只能上传20张图片");
                    }
                    compressImages(uploadFiles);
                    uploadAdapter.updateItems(uploadFiles, true);
                }
                break;
            case REQUEST_CAMERA:
                // A null path ends handling with no toast; otherwise one photo is added only while
                // fewer than 20 are present.
                String imagePath = cameraHelper.getLastImagePath();
                if (imagePath == null) {
                    return;
                }
                if (uploadFiles.size() < MAX_IMAGE_COUNT) {
                    String path = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                    UploadFileEntity uploadFile = new UploadFileEntity();
                    uploadFile.setId(String.valueOf(System.currentTimeMillis()));
                    uploadFile.setUrl(imagePath);
                    uploadFile.setName(path);
                    uploadFiles.add(uploadFile);
                    compressImages(uploadFiles);
                    uploadAdapter.updateItems(uploadFiles, true);
                } else {
                    showToast("最多只能20张图片");
                    return;
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                // Posts a StringBoxQ carrying "ok" on the default EventBus before leaving through
                // the toolbar back image.
                org.greenrobot.eventbus.EventBus.getDefault().post(new StringBoxQ("ok"));
                onBackPressed();
                break;
            case R.id.btn_policyserviceapply_bottom_code:
                sendVerifyCode();
                break;
            case R.id.tv_policyserviceapply_body_tip2:
                // Dials only after the detail request has stored a company phone.
                if (!TextUtils.isEmpty(companyPhone)) {
                    PhoneInfoUtils.dialPhone(companyPhone);
                }
                break;
            case R.id.edit_yiyuan:
                hospitalEdit.setText("");
                break;
            case R.id.tv_policyserviceapply_bottom_change:
                // 更换手机号：显示验证码输入并清空手机号
                changeLayout.setVisibility(View.VISIBLE);
                phoneEdit.setEnabled(true);
                phoneEdit.requestFocus();
                phoneEdit.setText("");
                String inputMobile = phoneEdit.getText().toString();
                phoneEdit.setSelection(inputMobile.length());
                changeButton.setVisibility(View.GONE);
                break;
            case R.id.tv_policyserviceapply_commit:
                String txItem = productNameView.getText().toString();
                submitData();
                break;
            case R.id.delete_edit_policyserviceapply_bottom_phone_man:
                receiverEdit.setText("");
                break;
            case R.id.delete_edit_policyserviceapply_bottom_phone:
                phoneEdit.setText("");
                break;
            case R.id.delete_edit_policyserviceapply_bottom_code:
                codeEdit.setText("");
                break;

            case R.id.delete_edit_policyserviceapply_bottom_email:
                emailEdit.setText("");
                break;

            case R.id.delete_edit_policyserviceapply_bottom_jinji:
                urgentEdit.setText("");
                break;

            case R.id.delete_edit_policyserviceapply_bottom_wx:
                wxEdit.setText("");
                break;
            case R.id.delete_edit_policyserviceapply_bottom_address://纸质保单
                addressEdit.setText("");
                break;
            case R.id.delete_edit_policyserviceapply_bottom_describe://理赔描述
                describeEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_guide_nurse_apply_policy_lipei);
        // Extras are read before bindViews because bindViews shows policyId in the policy number
        // view.
        policyType = getIntent().getIntExtra("type", 0);
        fromWhere = getIntent().getIntExtra("fromWhere", -1);
        policyId = getIntent().getStringExtra("policyId");
        // Stored so that onResume can read the id back.
        AppPreferences.getInstance().setPolicyId(policyId);
        // 初始化 CameraHelper
        cameraHelper = CameraHelper.getInstance();
        actionBar.hide();
        currentActivity = this;
        bindViews();
        policyEntity = (PolicyEntity) getIntent().getSerializableExtra("policyEntity");
        // setupByType and loadPolicyDetail need the views that bindViews bound, and initUploadGrid
        // needs complaintGrid. loadPolicyDetail only starts the request, so its callback may run
        // after initUploadGrid.
        setupByType();
        loadPolicyDetail(policyId);
        initUploadGrid();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Gives the wrapped view one background color while the listened view has focus and another
     * when it loses focus; the wrapped view can differ from the one that gains focus.
     */
    class FocusHighlightListener implements View.OnFocusChangeListener {
        private View view;

        private FocusHighlightListener(View view) {
            this.view = view;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                view.setBackgroundResource(R.color.ui_lib_common_indigo1);
            } else {
                view.setBackgroundResource(R.color.ui_lib_line_bg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replaces policyId with the stored value each time the screen resumes, so a value stored
        // in AppPreferences meanwhile becomes the id passed to the success screen.
        policyId = AppPreferences.getInstance().getPolicyId();
    }

    @Override
    protected void onDestroy() {
        // Removes every pending post on the handler, ending both the progress loop and any running
        // countdown, so neither touches views after destruction.
        handler.removeCallbacksAndMessages(null);
        // Drops the static camera callback, which holds a reference to this activity.
        PhotoSelectorActivity.setOnCameraCaptureListener(null);
        // Cleared only if it still points here, so a newer instance created before this one is
        // destroyed keeps its reference.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }
}
