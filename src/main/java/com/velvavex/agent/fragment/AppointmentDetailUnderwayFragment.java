/*
 * Shows an appointment's progress as a header plus ten step nodes, and lets the user act on the
 * current node: replace the appointment video, upload two sets of photos and submit courier
 * numbers. onResume calls loadAppointmentSchedules. In the returned list, entry 0 sets currentStep
 * and the header, entries 1 to 10 each reset and bind one node, and refreshNodeStates then greys
 * every node after the current one. Node views sit in four parallel arrays where index i is step i
 * + 1, and the binders, the click handler and the upload callbacks all share currentStep,
 * nodeShowTypes and the two upload lists. Successful photo or courier submissions call
 * loadAppointmentSchedules again, so the screen is rebuilt from the server rather than patched
 * locally. bindViews must run before initAdapters, and both before any load, because the binders
 * write into the views and lists these two create.
 */
package com.velvavex.agent.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.ElectricCastProductDiseaseInfoActivity;
import com.velvavex.agent.activity.PolicyDetailActivity1;
import com.velvavex.agent.activity.RecorderVideoActivity;
import com.velvavex.agent.adapter.UploadImageAdapter;
import com.velvavex.agent.entity.AppointmentEntity;
import com.velvavex.agent.entity.AppointmentScheduleEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.TextValuePairEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.ProgressTracker;
import com.velvavex.agent.view.NoScrollGridview;
import com.velvavex.agent.view.WheelSelectorView;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.ui.PhotoSelectorActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Fragment for one appointment passed in through newInstance. It is its own click listener for the
 * node headers and header buttons wired in bindViews, and routes those clicks through the switch
 * in onClick.
 */
public class AppointmentDetailUnderwayFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Log tag for the failure callbacks of submitExpress and loadAppointmentSchedules.
     */
    private String TAG = "MyAppointmentDetailUnderwayFragment";
    private TextView reuploadButton;

    private View rootView;
    private View videoView;
    private View reuploadVideoLayout;
    private ImageView videoImage;
    private ImageView expressNumberImage;
    private ImageView expressImage2;
    private ImageView expressImage3;
    private TextView successHint1;
    private TextView successHint2;
    private TextView successHint3;
    private TextView successHint4;
    private TextView premiumText;
    private TextView payTypeText;
    private TextView amountText;
    private TextView policyTermText;
    private TextView holderNameText;
    private TextView insurerNameText;
    private TextView benefitText;
    private TextView planTypeValue1;
    private TextView planTypeValue2;
    private TextView planTypeValue3;
    private TextView planTypeValue4;
    private TextView planTypeName1;
    private TextView planTypeName2;
    private TextView planTypeName3;
    private TextView planTypeName4;
    private ImageView statusImage;
    private TextView statusText;
    private ImageView productImage;
    private TextView productNameText;
    private TextView priceText;
    private TextView appointmentNumberText;
    private TextView appointmentTimeText;
    private TextView contactUsText;
    private LinearLayout appointmentInfoLayout;
    private TextView refuseHint1;
    private TextView refuseHint2;
    private TextView refuseHint3;
    private LinearLayout planLayout1;
    private LinearLayout planLayout2;
    private TextView diseaseTypeText1;
    private TextView diseaseTypeText2;
    private TextView toDiseaseInformText1;
    private TextView toDiseaseInformText2;
    private TextView preliminaryText1;
    private TextView preliminaryText2;
    private TextView hintText1;
    /**
     * Set by onActivityResult for the four request codes it handles, so the following onResume
     * skips one reload; that reload could otherwise rebuild the photo lists from server data while
     * uploads are still running. onResume clears it again. A cancelled picker or a null result
     * returns before the flag is set, so the screen then reloads as usual.
     */
    private boolean hasPendingResult = false;
    private String productUrl;
    private String productName;
    /**
     * Taken from the header entry on each load. bindHeader shows priceText only when it is
     * non-empty, and the node 10 policy link passes it to the policy screen.
     */
    private String policyId;
    private String productId;
    private TextView hintText6;
    private TextView hintText7;
    /**
     * Relative path of the appointment video. bindPolicyNode seeds it from the server and
     * submitVideoRecord replaces it after a successful reupload. The video click handler reads
     * this field when clicked, so it opens the newest path.
     */
    private String fileUrl;
    /**
     * Step number reported by the first schedule entry; nodes are numbered 1 to 10. Nodes before
     * it are finished, the node equal to it starts expanded and highlighted, and nodes after it
     * are greyed by refreshNodeStates. Many binders compare against it to lock inputs once their
     * step has passed. It stays 0 until the first successful load, so every node header click is
     * ignored until then.
     */
    private int currentStep = 0;
    /**
     * Second entity built from the header entry's map, with the holder and insured names copied in
     * from entry 1. The consult button hands it to the chat screen and does nothing while it is
     * still null.
     */
    private AppointmentScheduleEntity scheduleEntity;
    /**
     * Set in bindPolicyNode and read in bindDiseaseNode for the disclosure titles. This works
     * because the load loop binds entry 1 before entry 2.
     */
    private String holderName;
    private String insurerName;
    private LinearLayout heBaoDetailLayout;
    private TextView heBaoResultText;
    private LinearLayout sendSlipLayout;
    private TextView remarkText;
    private TextView queryText5First;
    private TextView queryText5Second;
    private TextView recipientsText2;
    private TextView phoneText2;
    private TextView addressText2;
    private LinearLayout insuranceCheckLayout;
    private LinearLayout diseaseConfirmLayout;
    private EditText expressNumberEdit2;
    private LinearLayout sendBackLayout1;
    private TextView okButton2;

    private TextView contractHint;

    private LinearLayout sendContractLayout;
    private TextView queryButton1;
    private TextView recipientsText1;
    private TextView phoneText1;
    private TextView addressText1;
    private TextView submitButton1;
    private EditText expressNumberEdit1;
    private WheelSelectorView expressCompanyWheel1;
    private LinearLayout sendOffReceiptLayout;
    private TextView sendOffHint;
    private LinearLayout refuseLayout;
    private EditText expressNumberEdit3;
    private TextView submitButton3;
    private WheelSelectorView expressCompanyWheel2;
    private WheelSelectorView expressCompanyWheel3;
    private LinearLayout sendBackLayout2;
    private LinearLayout sendBackLayout4;
    private LinearLayout sendBackLayout3;
    private TextView logisticsQueryText;
    private LinearLayout insuranceCheckLayout2;
    private LinearLayout insuranceSuccessLayout;
    private LinearLayout insuranceSuccessLayout2;
    private TextView hintText10;
    private TextView hintText11;
    private TextView hintText12;
    private TextView hintText13;
    private TextView hintText14;
    private TextView hintNode2Text;
    private TextView holderText;
    private TextView insurerText;
    private View insurePreliminaryLayout;
    private View holderPreliminaryLayout;

    private NoScrollGridview photoGridView1;
    /**
     * Photo entries for the node 4 grid, shared by reference with uploadAdapter1. A new entry
     * holds a local path and a temporary id until its upload succeeds; the server's id, URL and
     * name then replace them. Entries restored from the server start out marked successful.
     */
    private ArrayList<UploadFileEntity> uploadFiles1;
    private UploadImageAdapter uploadAdapter1;

    private NoScrollGridview photoGridView2;
    /**
     * Same role as uploadFiles1, for the node 5 grid used when that node's show type is 3.
     */
    private ArrayList<UploadFileEntity> uploadFiles2;
    private UploadImageAdapter uploadAdapter2;

    private Button submitImageButton4;
    private Button submitImageButton5;
    private View woniuExpressNoBox1;
    private View woniuExpressNoBox2;
    private View woniuContainer2;
    private View woniuLayout1;
    private View woniuExpressNoBox1Alt;
    private View woniuContainer1;

    /**
     * Bound to the looper of the thread that constructs the fragment. Only the progress poll posts
     * to it, which is why onDestroy can clear all of its callbacks.
     */
    private Handler uiHandler = new Handler();

    /**
     * Tags carried through an upload so that uploadImageFile and markUploadFailed know which list
     * to update: 1 for uploadFiles1, 2 for uploadFiles2. Any other value leaves both lists
     * untouched.
     */
    private static final int UPLOAD_TYPE_FIRST = 1;
    private static final int UPLOAD_TYPE_SECOND = 2;

    /**
     * Copies upload progress into each entry that has neither succeeded nor failed, then schedules
     * itself again 500 ms later on uiHandler. Each call replaces the pending one, and the chain
     * ends when the fragment is destroyed.
     */
    private void pollUploadProgress() {
        for (int i = 0; i < uploadFiles1.size(); i++) {
            UploadFileEntity entity = uploadFiles1.get(i);
            if (!entity.isUploadSuccess() && !entity.isUploadFail()) {
                // The progress key is the entry's URL, a list marker and its index. For example,
                // the second photo at path /a.jpg in list 1 gives "/a.jpgimage11", so the same
                // path at another index or in the other list is tracked separately.
                entity.setProgress(ProgressTracker.getInstance().nextProgress(entity.getUrl() + "image1" + i));
                uploadAdapter1.updateEntity(entity);
            }
        }
        for (int i = 0; i < uploadFiles2.size(); i++) {
            UploadFileEntity entity = uploadFiles2.get(i);
            if (!entity.isUploadSuccess() && !entity.isUploadFail()) {
                entity.setProgress(ProgressTracker.getInstance().nextProgress(entity.getUrl() + "image2" + i));
                uploadAdapter2.updateEntity(entity);
            }
        }
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pollUploadProgress();
            }
        }, 500);
    }
    private LinearLayout[] nodeDetailLayouts; // 各个节点的详情项
    private TextView[] nodeTitles;  // 各个节点的标题
    private TextView[] nodeTimes; // 各个节点的时间
    private View[] nodeLayouts; // 各个节点的布局
    private ImageView[] nodeArrows; // 箭头
    /**
     * Show type per node, filled in as entries 1 to 10 are bound. onClick uses it to toggle the
     * same sub-layout that showNodeIfCurrent opened for the current step. Index 4 picks among four
     * node 5 layouts, indexes 5 and 6 each pick between two, and index 9 decides whether node 10
     * responds at all.
     */
    private int[] nodeShowTypes = new int[10];
    private AppointmentEntity appointmentEntity;
    private String appointmentId;
    private ScrollView scrollView;

    /**
     * Stores the appointment in the arguments under "entity". onCreateView reads it back from
     * there and needs it to be present.
     */
    public static AppointmentDetailUnderwayFragment newInstance(AppointmentEntity entity) {
        AppointmentDetailUnderwayFragment fragment = new AppointmentDetailUnderwayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Extracts one frame from the video on a new thread, keeping that work off the UI thread, then
     * posts the bitmap back to the UI thread, where views may be changed.
     */
    private void showVideoFrame(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageUtils.extractVideoFrame(url, 1);
                // attachedActivity comes from the base class and must still be set when the frame
                // is ready.
                attachedActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoImage.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * Second half of a video reupload. uploadVideo has stored the file and received its path, and
     * this call attaches that path to the appointment. Only a reply with status 1 counts as
     * success: it updates fileUrl and refreshes the preview frame. A null reply, any other status
     * or a transport failure shows the failure toast.
     */
    private void submitVideoRecord(String appointmentId, final String url) {
        AgentApi.reuploadFile(appointmentId, url, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("上传失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonObjectEntity) {
                if (simpleJsonObjectEntity != null && simpleJsonObjectEntity.getStatus() == 1) {
                    showToast("上传成功");
                    // Replacing the field means the video click handler set in bindPolicyNode
                    // opens the new file without being rebound.
                    fileUrl = url;
                    if (fileUrl != null) {
                        showVideoFrame(url);
                    }
                } else {
                    showToast("上传失败");
                }
            }
        });
    }

    /**
     * Cap for each photo grid, passed to both adapters and to the selector. onActivityResult
     * refuses a whole selection that would push a list past it.
     */
    private static final int MAX_PHOTOS = 12;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult's switch.
     */
    private static final int REQUEST_PHOTOS_FIRST = 10001;
    private static final int REQUEST_PHOTOS_SECOND = 10002;
    private static final int REQUEST_RECORD_VIDEO = 10003;
    private static final int REQUEST_PICK_FILE = 10004;

    /**
     * The recorder's file path is read from the "videopath" extra when the result arrives under
     * REQUEST_RECORD_VIDEO.
     */
    private void openVideoRecorder() {
        Intent intent = new Intent(getActivity(), RecorderVideoActivity.class);
        startActivityForResult(intent, REQUEST_RECORD_VIDEO);
    }

    /**
     * Asks the selector for up to maxPhoto images however many the grid already holds, so the real
     * limit is checked when the result returns. For example, with 10 photos present, picking 3
     * gives 13 > 12 and the whole batch is refused.
     */
    private void openPhotoSelector(int requestCode, int maxPhoto) {
        Intent intent = new Intent(getActivity(), PhotoSelectorActivity.class);
        intent.putExtra("max_image", maxPhoto);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivityForResult(intent, requestCode);
        // Registers a static camera-capture callback on the selector class. Its body is empty, so
        // a capture triggers no extra work here.
        PhotoSelectorActivity.setOnCameraCaptureListener(new PhotoSelectorActivity.OnCameraCaptureListener() {
            @Override
            public void onCameraCapture() {

            }
        });
    }

    /**
     * Toggle for the node that is the current step. It flips the detail view between shown and
     * hidden and swaps the node background and arrow to match. step is 1-based, so step 5 changes
     * nodeLayouts[4] and nodeArrows[4].
     */
    private void collapseNode(View viewToHide, int step) {
        if (viewToHide.getVisibility() == View.GONE) {
            viewToHide.setVisibility(View.VISIBLE);
            nodeLayouts[step - 1].setBackgroundResource(R.drawable.bg_linear_layout_expansion);
            nodeArrows[step - 1].setImageResource(R.drawable.icons_expansion);
        } else {
            viewToHide.setVisibility(View.GONE);
            nodeLayouts[step - 1].setBackgroundResource(R.drawable.bg_linear_red_layout);
            nodeArrows[step - 1].setImageResource(R.drawable.icons_into);
        }
    }

    /**
     * Fills the header from schedule entry 0 and copies the product fields into appointmentEntity.
     * policyId must already be assigned, and the load loop does that just before this call.
     */
    private void bindHeader(AppointmentScheduleEntity entity) {
        if (TextUtils.isEmpty(policyId)) {
            priceText.setVisibility(View.GONE);
        } else {
            priceText.setVisibility(View.VISIBLE);
        }
        contactUsText.setText(entity.getContraUs());

        statusText.setText(entity.getTitle());
        productName = entity.getProductName();
        productNameText.setText(productName);
        // Product fields are written back into the argument entity, so other code holding that
        // object sees the values from the last load.
        appointmentEntity.setProductName(productName);
        appointmentEntity.setProductUrl(entity.getProductUrl());
        appointmentEntity.setImgUrlAndroid(entity.getImgUrlAndroid());
        appointmentEntity.setPrice(entity.getPrice());
        // A null recommendation count is stored as 0.
        appointmentEntity.setRecommands(entity.getRecommands() != null ? entity.getRecommands() : 0);

        appointmentNumberText.setText(entity.getYuyueId());
        appointmentTimeText.setText(entity.getYuyueTime());

        // The product image is skipped when the fragment has no activity, because the loader
        // options are built from it.
        if (getActivity() != null) {
            DisplayImageOptions options = ImageUtils.initLoaderForIcons(getActivity());
            ImageLoader.getInstance().displayImage(entity.getImgUrlAndroid(), productImage, options);
        }
    }

    /**
     * Same toggle as collapseNode, but for nodes whose step has already passed. It uses the
     * ongoing background while open and the plain background while closed.
     */
    private void expandNode(View viewToShow, int step) {
        if (viewToShow.getVisibility() == View.GONE) {
            viewToShow.setVisibility(View.VISIBLE);
            nodeLayouts[step - 1].setBackgroundResource(R.drawable.bg_ongoing_linear_layout2);
            nodeArrows[step - 1].setImageResource(R.drawable.icons_expansion);
        } else {
            viewToShow.setVisibility(View.GONE);
            nodeLayouts[step - 1].setBackgroundResource(R.drawable.bg_linear_layout);
            nodeArrows[step - 1].setImageResource(R.drawable.icons_into);
        }
    }

    /**
     * Does nothing unless stepNumber equals currentStep. For the current node it opens the given
     * view if hidden, uses the node 1 background for step 1 and the shared expanded background
     * otherwise, and colours the title. For nodes 2 to 10 the load loop collapses and greys the
     * node first, so after a load only the current one is open and highlighted.
     */
    private void showNodeIfCurrent(View view, TextView titleView, int stepNumber) {
        if (currentStep == stepNumber) {
            if (view.getVisibility() == View.GONE) {
                view.setVisibility(View.VISIBLE);
                if (stepNumber == 1) {
                    nodeLayouts[0].setBackgroundResource(R.drawable.bg_linear_layout_red_expansion1);
                } else {
                    nodeLayouts[stepNumber - 1].setBackgroundResource(R.drawable.bg_linear_layout_expansion);
                }
                nodeArrows[stepNumber - 1].setImageResource(R.drawable.icons_expansion);
            }
            // The title is recoloured even when the view was already open.
            titleView.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
        }
    }

    /**
     * Binds node 1 from schedule entry 1: policy terms, holder and insured, plan rows, benefits
     * and the video preview. It also stores holderName and insurerName for bindDiseaseNode.
     */
    private void bindPolicyNode(AppointmentScheduleEntity entity) {
        fileUrl = entity.getFileUrl();
        nodeTitles[0].setText(entity.getTitle());
        String stepTime = entity.getStepTime();
        if (!TextUtils.isEmpty(stepTime)) {
            nodeTimes[0].setText(stepTime);
            nodeTimes[0].setVisibility(View.VISIBLE);
        }

        premiumText.setText(entity.getPremiumOfYear());
        payTypeText.setText(entity.getPayType());
        amountText.setText(entity.getAmount());
        policyTermText.setText(entity.getPolicyTerm());

        holderNameText.setText(entity.getHolderName());
        holderName = entity.getHolderName();
        insurerNameText.setText(entity.getInsureName());
        insurerName = entity.getInsureName();

        // The plan rows are hidden only when there is no calculation object. When the object
        // exists but has no plan type, the rows keep whatever visibility they had before.
        if (entity.calObject != null) {
            if (entity.calObject.planType != null) {
                planLayout1.setVisibility(View.VISIBLE);
                planLayout2.setVisibility(View.VISIBLE);

                // Reads the first four plan values by position into four fixed rows, so the list
                // must hold at least four entries; any further entries are not shown.
                planTypeName1.setText(entity.calObject.planType.values.get(0).getName());
                planTypeValue1.setText(entity.calObject.planType.values.get(0).getValueDesc());

                planTypeName2.setText(entity.calObject.planType.values.get(1).getName());
                planTypeValue2.setText(entity.calObject.planType.values.get(1).getValueDesc());

                planTypeName3.setText(entity.calObject.planType.values.get(2).getName());
                planTypeValue3.setText(entity.calObject.planType.values.get(2).getValueDesc());

                planTypeName4.setText(entity.calObject.planType.values.get(3).getName());
                planTypeValue4.setText(entity.calObject.planType.values.get(3).getValueDesc());
            }
        } else {
            planLayout1.setVisibility(View.GONE);
            planLayout2.setVisibility(View.GONE);
        }
        // Appends each benefit name followed by a space. For example, ["A","B"] gives "A B ". A
        // null list leaves the text empty.
        ArrayList<String> benefitNames = entity.getBenefitName();
        String benefits = "";
        if (benefitNames != null) {
            for (int j = 0; j < benefitNames.size(); j++) {
                benefits = benefits + benefitNames.get(j) + " ";
            }
        }
        benefitText.setText(benefits);

        // The preview and its click handler are set up only when the server supplied a path. A
        // later reupload calls showVideoFrame itself through submitVideoRecord.
        if (!TextUtils.isEmpty(fileUrl)) {
            showVideoFrame(fileUrl);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserParamEntity entity = new BrowserParamEntity();
                    // The browser URL is AppConstants.FILE_BASE_URL followed by the stored
                    // relative path, with download and the action bar turned off.
                    entity.setUrl(AppConstants.FILE_BASE_URL + fileUrl);
                    entity.setAllowDownload(false);
                    entity.setShowActionBar(false);
                    BrowserActivity.start2(getActivity(), entity);
                }
            });
        }

        // The reupload row is revealed only when the flag is "1". Nothing in this fragment hides
        // it again, so it stays visible across reloads once shown.
        if ("1".equals(entity.getVideoShow())) {
            reuploadVideoLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Binds node 10 from entry 10. Show type 1 fills the three refusal messages. Show type 0 at
     * currentStep 10 turns priceText into a policy link, and that listener replaces the
     * product-page listener set in bindViews.
     */
    private void bindDisplayNode(AppointmentScheduleEntity entity) {
        nodeTitles[9].setText(entity.getTitle());
        String stepTime = entity.getStepTime();
        if (!TextUtils.isEmpty(stepTime)) {
            nodeTimes[9].setText(stepTime);
            nodeTimes[9].setVisibility(View.VISIBLE);
        }
        if (1 == entity.getShowType()) {
            refuseHint1.setText(entity.getMessage1());
            refuseHint2.setText(entity.getMessage2());
            refuseHint3.setText(entity.getMessage3());
        } else if (entity.getShowType() == 0 && currentStep == 10) {
            priceText.setText("查看保单>>");
            priceText.setVisibility(View.VISIBLE);
            priceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PolicyDetailActivity1.start(getActivity(), "" + policyId, 0, "");
                }
            });
        }
    }

    /**
     * Binds node 2: pre-underwriting results for holder and insured, and a disclosure row for each
     * with a link to the disclosure screen. Its titles use holderName and insurerName, which
     * bindPolicyNode sets earlier in the same load.
     */
    private void bindDiseaseNode(AppointmentScheduleEntity entity) {
        nodeTitles[1].setText(entity.getTitle());
        // 投保人预核保结果
        String holderPreCheckResult = entity.getHolderPreCheckResult();
        if (!TextUtils.isEmpty(holderPreCheckResult)) {
            preliminaryText1.setText(holderPreCheckResult);
            holderPreliminaryLayout.setVisibility(View.VISIBLE);
        }
        // 被保人预核保结果
        String insurePreCheckResult = entity.getInsurePreCheckResult();
        if (!TextUtils.isEmpty(insurePreCheckResult)) {
            preliminaryText2.setText(insurePreCheckResult);
            insurePreliminaryLayout.setVisibility(View.VISIBLE);
        }
        // 投保人和被保人名称
        holderText.setText("投保人（" + holderName + "）疾病告知");
        insurerText.setText("被保险人（" + insurerName + "）疾病告知");

        String diseaseChanceAuditStatus = entity.getDiseaseChanceAuditStatus();

        hintText1.setText(entity.getMessage2());
        hintNode2Text.setText(entity.getMessage1());

        String stepTime = entity.getStepTime();
        if (!TextUtils.isEmpty(stepTime)) {
            nodeTimes[1].setText(stepTime);
            nodeTimes[1].setVisibility(View.VISIBLE);
        }
        // From step 3 on, both links become INVISIBLE and keep their space. The audit checks below
        // can still set them GONE, and those checks win because they run later.
        if (currentStep >= 3) {
            toDiseaseInformText1.setVisibility(View.INVISIBLE);
            toDiseaseInformText2.setVisibility(View.INVISIBLE);
        }

        // 投保人疾病告知作答结果
        final String holderInfoId = entity.getHolderInfoId();
        String holderIsTellHealthInfo = entity.getHolderIsTellHealthInfo();
        final String holderHealthInfoExplain = entity.getHolderHealthInfoExplain();
        final String holderAnswerType = entity.getHolderAnswerType();
        // Text precedence: the written explanation if there is one, otherwise the no-illness label
        // when the answer type is "1", otherwise blank.
        if (!TextUtils.isEmpty(holderHealthInfoExplain)) {
            diseaseTypeText1.setText(holderHealthInfoExplain);
        } else if ("1".equals(holderAnswerType)) {
            diseaseTypeText1.setText("无疾病");
        } else {
            diseaseTypeText1.setText("");
        }
        // Only "0" shows the go-disclose label; null or any other value shows the
        // already-disclosed label.
        if ("0".equals(holderIsTellHealthInfo)) {
            toDiseaseInformText1.setText("去告知>>");
        } else {
            toDiseaseInformText1.setText("已告知>>");
        }
        // Audit status "1" removes the link from the layout entirely.
        if ("1".equals(diseaseChanceAuditStatus)) {
            toDiseaseInformText1.setVisibility(View.GONE);
        }
        toDiseaseInformText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached even when the link is hidden or invisible. The fourth
                // argument is "1" for the holder here and "2" for the insured link below.
                ElectricCastProductDiseaseInfoActivity.launch(getActivity(), appointmentId, holderInfoId, "1", holderHealthInfoExplain, holderAnswerType);
            }
        });

        // 被保人疾病告知作答结果
        final String insureInfoId = entity.getInsureInfoId();
        String insureIsTellHealthInfo = entity.getInsureIsTellHealthInfo();
        final String insureHealthInfoExplain = entity.getInsureHealthInfoExplain();
        final String insureAnswerType = entity.getInsureAnswerType();
        if (!TextUtils.isEmpty(insureHealthInfoExplain)) {
            diseaseTypeText2.setText(insureHealthInfoExplain);
        } else if ("1".equals(insureAnswerType)) {
            diseaseTypeText2.setText("无疾病");
        } else {
            diseaseTypeText2.setText("");
        }
        if ("0".equals(insureIsTellHealthInfo)) {
            toDiseaseInformText2.setText("去告知>>");
        } else {
            toDiseaseInformText2.setText("已告知>>");
        }
        if ("1".equals(diseaseChanceAuditStatus)) {
            toDiseaseInformText2.setVisibility(View.GONE);
        }
        toDiseaseInformText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElectricCastProductDiseaseInfoActivity.launch(getActivity(), appointmentId, insureInfoId, "2", insureHealthInfoExplain, insureAnswerType);
            }
        });
    }

    /**
     * Binds node 3. Unlike the other nodes, its whole header row can be hidden: only an isShow of
     * "0" keeps it visible, so null hides it too.
     */
    private void bindHeBaoNode(AppointmentScheduleEntity entity) {
        String isShow = entity.getIsShow(); // 0 显示节点 其他不显示
        if ("0".equals(isShow)) {
            nodeLayouts[2].setVisibility(View.VISIBLE);
        } else {
            nodeLayouts[2].setVisibility(View.GONE);
        }
        nodeTitles[2].setText(entity.getTitle());
        String stepTime = entity.getStepTime();
        if (!TextUtils.isEmpty(stepTime)) {
            nodeTimes[2].setText(stepTime);
            nodeTimes[2].setVisibility(View.VISIBLE);
        }
        heBaoResultText.setText(entity.getResult());
        remarkText.setText(entity.getRemark());
    }

    /**
     * Binds node 4: it restores the uploaded photos from the server, switches the grid and submit
     * button once the step has passed, and wires the courier query link and the submit button.
     */
    private void bindSendSlipNode(AppointmentScheduleEntity entity) {
        nodeTitles[3].setText(entity.getTitle());
        String stepTime = entity.getStepTime();
        if (!TextUtils.isEmpty(stepTime)) {
            nodeTimes[3].setText(stepTime);
            nodeTimes[3].setVisibility(View.VISIBLE);
        }
        List<AppointmentScheduleEntity.ImageEntity> insureImgsList = entity.getInsureImgsList();
        // The local list is replaced only when the server returns images, so with an empty server
        // list any locally added photos stay. The returned list must not be null.
        if (!insureImgsList.isEmpty()) {
            uploadFiles1.clear();
            for (AppointmentScheduleEntity.ImageEntity imageEntity : insureImgsList) {
                UploadFileEntity uploadFileEntity = new UploadFileEntity();
                uploadFileEntity.setId(imageEntity.getImgId());
                uploadFileEntity.setUrl(imageEntity.getUrl());
                uploadFileEntity.setUploadSuccess(true);
                uploadFiles1.add(uploadFileEntity);
            }
        }
        // After step 4 the adapter receives false instead of true and the submit button is hidden;
        // at or before step 4 it receives true. When the list is empty the adapter keeps its
        // current data.
        if (currentStep > 4) {
            if (!uploadFiles1.isEmpty()) {
                uploadAdapter1.setData(uploadFiles1, false);
                submitImageButton4.setVisibility(View.GONE);
            }
        } else {
            if (!uploadFiles1.isEmpty()) {
                uploadAdapter1.setData(uploadFiles1, true);
            }
        }

        // 物流信息
        final String logisticsUrl = entity.getKd100url();
        // The tracking URL is captured at bind time. A click opens it with any app handling
        // ACTION_VIEW and does nothing when the URL is empty.
        logisticsQueryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(logisticsUrl)) {
                    Uri uri = Uri.parse(logisticsUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
        // Submission waits until every entry reports success, so even one failed entry keeps
        // blocking it.
        submitImageButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadsFinished(uploadFiles1)) {
                    submitImages(uploadFiles1);
                }
            }
        });
    }

    /**
     * Binds node 6. Show type 0 shows two messages. Show type 1 shows three messages and the
     * courier form, prefilled from the server and locked once the step has passed.
     */
    private void bindInsuranceCheckNode(AppointmentScheduleEntity entity) {
        nodeTitles[5].setText(entity.getTitle());
        String stepTime = entity.getStepTime();
        if (!TextUtils.isEmpty(stepTime)) {
            nodeTimes[5].setText(stepTime);
            nodeTimes[5].setVisibility(View.VISIBLE);
        }
        if (entity.getShowType() == 0) {
            hintText10.setText(entity.getMessage1());
            hintText11.setText(entity.getMessage2());

        } else if (1 == entity.getShowType()) {
            if (currentStep > 6) {
                expressNumberEdit3.setEnabled(false);
                expressCompanyWheel3.setEnabled(false);
                expressImage3.setVisibility(View.GONE);
                submitButton3.setVisibility(View.GONE);
            }

            hintText12.setText(entity.getMessage1());
            hintText13.setText(entity.getMessage2());
            hintText14.setText(entity.getMessage3());

            expressNumberEdit3.setText(entity.getUserExpressNo());
            expressCompanyWheel3.setText(entity.getExpressageCompany());
            // postType is captured now and sent with the courier details when the button is
            // pressed.
            final String postType = entity.getPostType();
            submitButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String expressCompanyName = expressCompanyWheel3.getText().toString();
                    // The placeholder text means no company was chosen, so the submission stops
                    // with a toast.
                    if ("请选择".equals(expressCompanyName)) {
                        showToast("请选择物流公司");
                        return;
                    }
                    submitExpress(appointmentId, postType, expressNumberEdit3.getText().toString(),
                            expressCompanyName, productId, String.valueOf(currentStep));
                }
            });
        }
    }

    private void bindInsuranceSuccessNode(AppointmentScheduleEntity entity) {
        nodeTitles[6].setText(entity.getTitle());
        String stepTime = entity.getStepTime();
        if (!TextUtils.isEmpty(stepTime)) {
            nodeTimes[6].setText(stepTime);
            nodeTimes[6].setVisibility(View.VISIBLE);
        }
        if (entity.getShowType() == 0) {
            successHint1.setText(entity.getMessage1());
            successHint2.setText(entity.getMessage2());
        } else if (1 == entity.getShowType()) {
            successHint3.setText(entity.getMessage1());
            successHint4.setText(entity.getMessage2());
        }
    }

    /**
     * 节点8
     *
     * @param entity
     */
    private void bindSendContractNode(AppointmentScheduleEntity entity) {
        nodeTitles[7].setText(entity.getTitle());
        String stepTime = entity.getStepTime();
        if (!TextUtils.isEmpty(stepTime)) {
            nodeTimes[7].setText(stepTime);
            nodeTimes[7].setVisibility(View.VISIBLE);
        }
        addressText1.setText(entity.getGetPostAddress());
        recipientsText1.setText(entity.getGetPostPerson());
        phoneText1.setText(entity.getGetPostPhone());
        // Joins the two messages with no separator; a null message appears as the text "null".
        contractHint.setText(entity.getMessage1() + entity.getMessage2());
        // Once step 8 has passed, the number field is disabled and both the fill icon and the
        // submit button are hidden.
        if (currentStep > 8) {
            expressNumberEdit1.setEnabled(false);
            expressNumberImage.setVisibility(View.GONE);
            submitButton1.setVisibility(View.GONE);
        }

        // Server-provided courier number and company name for the prefill option, captured for the
        // toggle below.
        final String woniuExpressCode = entity.getWoniuUserExpressNo();
        final String woniuExpressCompanyCnName = entity.getWoniuUserExpressComCn();

        String woniuPostShow = entity.getWoniuPostShow();
        // When the prefill option is offered, the wheel is reset to the placeholder, so a company
        // chosen before the reload is cleared.
        if ("1".equals(woniuPostShow)) {
            woniuContainer1.setVisibility(View.VISIBLE);
            expressCompanyWheel1.setText("请选择");
        } else {
            woniuContainer1.setVisibility(View.GONE);
        }
        // Each bind restarts the option in its off state.
        woniuPostFlag1 = "0";
        woniuLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the option on fills the wheel and number field from the server values,
                // with null becoming empty text. Turning it off only changes the icon and leaves
                // the filled text in place.
                if ("1".equals(woniuPostFlag1)) {
                    woniuPostFlag1 = "0";
                    woniuExpressNoBox1Alt.setBackgroundResource(R.drawable.icon_select_normal);
                } else {
                    woniuPostFlag1 = "1";
                    woniuExpressNoBox1Alt.setBackgroundResource(R.drawable.icon_select_focus);
                    expressCompanyWheel1.setText(woniuExpressCompanyCnName != null ? woniuExpressCompanyCnName : "");
                    expressNumberEdit1.setText(woniuExpressCode != null ? woniuExpressCode : "");
                }
            }
        });
        // postType from this entry is captured for the submission, which also sends currentStep as
        // the step.
        final String postType = entity.getPostType();
        submitButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same placeholder check as node 6 applies before sending.
                String expressCompanyName = expressCompanyWheel1.getText().toString();
                if ("请选择".equals(expressCompanyName)) {
                    showToast("请选择物流公司");
                    return;
                }
                submitExpress(appointmentId, postType, expressNumberEdit1.getText().toString(),
                        expressCompanyName, productId, String.valueOf(currentStep));
            }
        });
        // Same tracking-link handling as node 4, bound to this node's query button.
        final String logisticsUrl = entity.getKd100url();
        queryButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(logisticsUrl)) {
                    Uri uri = Uri.parse(logisticsUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Binds node 9: one message and a courier query link. The link view is looked up by id on each
     * bind instead of being kept in a field.
     */
    private void bindSendOffReceiptNode(AppointmentScheduleEntity entity) {
        nodeTitles[8].setText(entity.getTitle());
        String stepTime = entity.getStepTime();
        if (!TextUtils.isEmpty(stepTime)) {
            nodeTimes[8].setText(stepTime);
            nodeTimes[8].setVisibility(View.VISIBLE);
        }
        sendOffHint.setText(entity.getMessage1());

        final String logisticsUrl = entity.getKd100url();
        rootView.findViewById(R.id.tv_query2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(logisticsUrl)) {
                    Uri uri = Uri.parse(logisticsUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Runs after all entries are bound. Indexes from currentStep up to 9 are the steps after the
     * current one; they lose their arrows and get the not-yet-reached background, with node 10
     * using its own variant. For example, currentStep 4 greys indexes 4 to 9 (steps 5 to 10), 0
     * greys all ten, and 10 or more greys none.
     */
    private void refreshNodeStates() {
        for (int i = currentStep; i < 10; i++) {
            nodeArrows[i].setVisibility(View.GONE);
            if (i == 9) {
                nodeLayouts[i].setBackgroundResource(R.drawable.bg_linear_layout_no3);
            } else {
                nodeLayouts[i].setBackgroundResource(R.drawable.bg_linear_layout_no2);
            }
        }
        // At step 10 node 10 is current. Show type 0 hides its arrow and uses the not-reached
        // background because there is nothing to open; any other type gets the highlighted closed
        // background.
        if (10 == currentStep) {
            if (nodeShowTypes[9] == 0) {
                nodeArrows[9].setVisibility(View.GONE);
                nodeLayouts[9].setBackgroundResource(R.drawable.bg_linear_layout_no3);
            } else {
                nodeLayouts[9].setBackgroundResource(R.drawable.bg_linear_layout_red_expansion2);
            }
        }
    }

    /**
     * Chooses the current-step toggle or the passed-step toggle. Callers in onClick already ignore
     * clicks on steps that have not been reached.
     */
    private void onNodeToggled(View view, int step) {
        if (currentStep == step) {
            collapseNode(view, step);
        } else {
            expandNode(view, step);
        }
    }

    /**
     * Adds picked photos to the matching grid and starts their upload, or checks a recorded or
     * picked video against the size limit and uploads it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty result returns before hasPendingResult is set, so the next onResume
        // reloads.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        // The photo extra is read for every request code; it is null for the video cases, which do
        // not use it.
        ArrayList<PhotoModel> photos = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
        switch (requestCode) {
            case REQUEST_PHOTOS_FIRST:
                // Set before the empty check, so even an empty selection suppresses one reload.
                hasPendingResult = true;
                if (photos == null || photos.size() <= 0) {
                    return;
                }
                // The limit covers the whole batch. For example, with 5 photos present, picking 7
                // (total 12) is allowed, while picking 8 (total 13) adds none and shows a toast.
                int count1 = uploadFiles1.size() + photos.size();
                if (count1 <= MAX_PHOTOS) {
                    for (int i = 0; i < photos.size(); i++) {
                        PhotoModel photoItem = photos.get(i);
                        String path = photoItem.getOriginalPath();
                        // The display name is the text after the last slash, so
                        // "/sdcard/DCIM/a.jpg" gives "a.jpg". A path with no slash is used whole,
                        // because lastIndexOf returns -1 and the substring starts at 0.
                        String baseName = path.substring(path.lastIndexOf("/") + 1);
                        UploadFileEntity entity = new UploadFileEntity();
                        entity.setUrl(path);
                        entity.setName(baseName);
                        uploadFiles1.add(entity);
                    }
                } else {
                    showToast("最多只能" + MAX_PHOTOS + "张图片");
                }
                // 上传
                uploadImages(uploadFiles1, UPLOAD_TYPE_FIRST);
                uploadAdapter1.setData(uploadFiles1, true);
                break;
            case REQUEST_PHOTOS_SECOND:
                hasPendingResult = true;
                if (photos == null || photos.size() <= 0) {
                    return;
                }
                int count2 = uploadFiles2.size() + photos.size();
                if (count2 <= MAX_PHOTOS) {
                    for (int i = 0; i < photos.size(); i++) {
                        PhotoModel photoItem = photos.get(i);
                        String path = photoItem.getOriginalPath();
                        String baseName = path.substring(path.lastIndexOf("/") + 1);
                        UploadFileEntity entity = new UploadFileEntity();
                        entity.setUrl(path);
                        entity.setName(baseName);
                        uploadFiles2.add(entity);
                    }
                } else {
                    showToast("最多只能" + MAX_PHOTOS + "张图片");
                }
                // Same flow as the first grid, for uploadFiles2 and the second adapter.
                uploadImages(uploadFiles2, UPLOAD_TYPE_SECOND);
                uploadAdapter2.setData(uploadFiles2, true);
                break;

            case REQUEST_RECORD_VIDEO:
                // A recorded video arrives as a file path in the "videopath" extra.
                hasPendingResult = true;
                if (data != null) {
                    String videopath = data.getStringExtra("videopath");
                    if (videopath != null) {
                        try {
                            File file = new File(videopath);
                            // 20 * 1024 * 1024 is 20,971,520 bytes; a larger file gets the size
                            // toast and is not uploaded. A missing file reports length 0, and the
                            // stream open below then throws FileNotFoundException, which is caught
                            // and only logged.
                            if (file.length() > 20 * 1024 * 1024) {
                                showToast("视频大小需小于20M");
                                return;
                            }
                            // The open stream is handed to uploadVideo, which passes it to
                            // AgentApi.
                            InputStream inputStream = new FileInputStream(file);
                            uploadVideo(inputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case REQUEST_PICK_FILE: // 获取文件
                hasPendingResult = true;
                if (data != null) {
                    // The picked content URI is turned into a file path by FileUtils2, so the same
                    // size check and file stream as for a recording apply.
                    Uri uri = data.getData();
                    if (uri != null) {
                        String path = FileUtils2.getPath(getActivity(), uri);
                        try {
                            File file = new File(path);
                            if (file.length() > 20 * 1024 * 1024) {
                                showToast("视频大小需小于20M");
                                return;
                            }
                            InputStream inputStream = new FileInputStream(file);
                            uploadVideo(inputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
        }
    }

    /**
     * Finds the entry by the temporary id that uploadImages assigned, marks it failed and redraws
     * that grid. Ids are compared with equals on the stored id, so every entry in the list must
     * have a non-null id.
     */
    private void markUploadFailed(String uploadId, int uploadType) {
        if (UPLOAD_TYPE_FIRST == uploadType) {
            for (int i = 0; i < uploadFiles1.size(); i++) {
                UploadFileEntity uploadFileEntity = uploadFiles1.get(i);
                if (uploadFileEntity.getId().equals(uploadId)) {
                    uploadFileEntity.setUploadSuccess(false);
                    uploadFileEntity.setUploadFail(true);
                    uploadAdapter1.setData(uploadFiles1, true);
                }
            }
        } else if (UPLOAD_TYPE_SECOND == uploadType) {
            for (int i = 0; i < uploadFiles2.size(); i++) {
                UploadFileEntity uploadFileEntity = uploadFiles2.get(i);
                if (uploadFileEntity.getId().equals(uploadId)) {
                    uploadFileEntity.setUploadSuccess(false);
                    uploadFileEntity.setUploadFail(true);
                    uploadAdapter2.setData(uploadFiles2, true);
                }
            }
        }
    }

    /**
     * Bottom dialog sized to the full display, offering either a file pick or a new recording.
     * Both paths end in onActivityResult and then uploadVideo.
     */
    private void showVideoChooserDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.webview_filechooser_dialog, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.alertDialog);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.bottom_dialog_ani);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = dialogWindow.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Width and height come from the default display metrics, so the dialog window covers the
        // screen and its content is anchored at the bottom.
        lp.width = metrics.widthPixels;
        lp.height = metrics.heightPixels;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialog.show();
        // Each option starts its activity and then dismisses the dialog.
        dialogView.findViewById(R.id.chooser_file_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFileChooser("video/*");
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.video_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVideoRecorder();
                dialog.dismiss();
            }
        });
    }

    /**
     * Preview for a tap on an existing photo. position is the tapped index in a list built from
     * the same upload list, so the two indexes match.
     */
    private void openPhotoPreview(ArrayList<PhotoModel> photos, int position) {
        Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("photos", photos);
        startActivity(intent);
    }

    /**
     * CATEGORY_OPENABLE limits the results to content that can be opened as a stream. The chooser
     * result comes back under REQUEST_PICK_FILE.
     */
    private void openFileChooser(String type) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(type);
        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_PICK_FILE);
    }

    /**
     * Submitting is blocked while any entry has not finished uploading, including entries that
     * failed. The check stops at the first such entry, shows the wait toast and returns false.
     */
    private boolean uploadsFinished(List<UploadFileEntity> files) {
        for (int i = 0; i < files.size(); i++) {
            if (!files.get(i).isUploadSuccess()) {
                showToast("请等待图片上传完成");
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the ids of all entries with a non-empty id as one comma-separated string: each id is
     * appended with a comma and the last comma is cut off, so ids "12" and "15" become "12,15".
     * With no ids an empty string is sent. On status 1 the schedule is reloaded; any other status
     * shows nothing.
     */
    private void submitImages(ArrayList<UploadFileEntity> list) {
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            UploadFileEntity uploadFileEntity = list.get(i);
            if (!TextUtils.isEmpty(uploadFileEntity.getId())) {
                ids = ids + uploadFileEntity.getId() + ",";
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
        }
        AgentApi.submitImageIds(ids, appointmentId, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    showToast("提交成功");
                    loadAppointmentSchedules();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                showToast("提交失败");
            }
        });
    }

    /**
     * Uploads one compressed image and reports back by uploadId, the temporary id set in
     * uploadImages. On status 1 with a result, the matching entry takes the server's id, URL and
     * name and is marked successful. Any other reply, or a transport failure, marks it failed
     * through markUploadFailed.
     */
    private void uploadImageFile(final ByteArrayInputStream stream, final String uploadId, String fileName, final int uploadType) {
        AgentApi.uploadFile(stream, fileName, new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<UploadFileEntity> simpleJsonObjectEntity) {
                // Closing a ByteArrayInputStream has no effect, so the empty catch discards
                // nothing of use.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {

                    }
                }
                if (simpleJsonObjectEntity != null && simpleJsonObjectEntity.getStatus() == 1 && simpleJsonObjectEntity.getResult() != null) {
                    UploadFileEntity uploadFileEntity = simpleJsonObjectEntity.getResult();
                    if (UPLOAD_TYPE_FIRST == uploadType) {
                        for (int i = 0; i < uploadFiles1.size(); i++) {
                            UploadFileEntity uploadFileEntity1 = uploadFiles1.get(i);
                            // Once the id is replaced here, later lookups by the old temporary id
                            // no longer match this entry.
                            if (uploadFileEntity1.getId().equals(uploadId)) {
                                uploadFileEntity1.setUploadSuccess(true);
                                uploadFileEntity1.setId(uploadFileEntity.getId());
                                uploadFileEntity1.setUrl(uploadFileEntity.getUrl());
                                uploadFileEntity1.setName(uploadFileEntity.getName());
                                uploadAdapter1.setData(uploadFiles1, true);
                            }
                        }
                    } else if (UPLOAD_TYPE_SECOND == uploadType) {
                        for (int i = 0; i < uploadFiles2.size(); i++) {
                            UploadFileEntity uploadFileEntity1 = uploadFiles2.get(i);
                            if (uploadFileEntity1.getId().equals(uploadId)) {
                                uploadFileEntity1.setUploadSuccess(true);
                                uploadFileEntity1.setId(uploadFileEntity.getId());
                                uploadFileEntity1.setUrl(uploadFileEntity.getUrl());
                                uploadFileEntity1.setName(uploadFileEntity.getName());
                                uploadAdapter2.setData(uploadFiles2, true);
                            }
                        }
                    }

                } else {
                    markUploadFailed(uploadId, uploadType);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                markUploadFailed(uploadId, uploadType);
            }
        });

    }

    /**
     * Starts an upload for every entry whose URL is still a local path, then starts the progress
     * poll. Entries that cannot be decoded are marked failed and skipped without a network call.
     */
    private void uploadImages(ArrayList<UploadFileEntity> list, int uploadType) {
        for (int i = 0; i < list.size(); i++) {
            UploadFileEntity uploadFileEntity = list.get(i);
            String p = uploadFileEntity.getUrl();
            if (p.contains("http://") || p.contains("https://")) { // 已上传成功，不再重复上传
                continue;
            }
            // The temporary id joins "image", the current time in milliseconds and the index; for
            // example, time 1000 and index 2 give "image10002". uploadImageFile and
            // markUploadFailed find the entry by it.
            uploadFileEntity.setId("image" + System.currentTimeMillis() + i);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap bitmap = ImageUtils.decodeBitmap(p);
            if (bitmap == null) {
                uploadFileEntity.setUploadFail(true);
                continue;
            }
            Bitmap bmp = ImageUtils.processBitmap(p, bitmap);
            // Re-encodes the image as JPEG at quality 75 into memory, so the upload sends these
            // bytes rather than the original file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 75, baos);
            ByteArrayInputStream isg = new ByteArrayInputStream(baos.toByteArray());
            // Both bitmaps are recycled after their bytes have been copied into the stream,
            // freeing pixel memory before the next photo is decoded.
            ImageUtils.recycleBitmap(bitmap);
            ImageUtils.recycleBitmap(bmp);
            uploadImageFile(isg, uploadFileEntity.getId(), uploadFileEntity.getName(), uploadType);
        }
        // One poll chain serves both lists, because each call clears the pending poll before
        // posting the next.
        pollUploadProgress();
    }

    /**
     * First half of a video reupload. The button shows the uploading text until either callback
     * restores it. A reply with status 1 and a path moves on to submitVideoRecord; otherwise the
     * server message is shown.
     */
    private void uploadVideo(InputStream inputStream) {
        reuploadButton.setText("上传中...");

        AgentApi.uploadVideo(inputStream, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                reuploadButton.setText("重新上传");
                // HTTP 413 means the server refused the body as too large, so the same size toast
                // as the local check is shown. Other failures only restore the button text.
                if (statusCode == 413) {
                    showToast("视频大小需小于20M");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonObjectEntity) {
                // A null reply skips both branches and only restores the button text.
                if (simpleJsonObjectEntity != null) {
                    if (simpleJsonObjectEntity.getResult() != null && simpleJsonObjectEntity.getStatus() == 1) {
                        submitVideoRecord(appointmentId, simpleJsonObjectEntity.getResult());
                    } else {
                        showToast(simpleJsonObjectEntity.getMessage());
                    }
                }
                reuploadButton.setText("重新上传");
            }
        });
    }

    /**
     * Sends the courier number and company for one node, with step set to the current step as a
     * string. Any non-null reply shows its message and reloads the schedule whatever its status. A
     * failure is only logged.
     */
    private void submitExpress(String appointmentId, final String postType, String postNumber, String postCompany, String productId, String step) {
        AgentApi.writePostMessage(appointmentId, postType,
                postNumber, postCompany, productId, step,
                new ResponseCallback<SimpleJsonEntity<String>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, String responseString) {
                        Log.e(TAG, responseString, throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<String> simpleJsonObjectEntity) {
                        // Reloading rebuilds the node, so the lock for a passed step takes effect
                        // when the server has moved currentStep forward.
                        if (simpleJsonObjectEntity != null) {
                            showToast(simpleJsonObjectEntity.getMessage());
                            loadAppointmentSchedules();
                        }
                    }
                });

    }

    /**
     * "1" when the prefill option is on, "0" when off; flag 1 belongs to node 8 and flag 2 to node
     * 5. Each bind of its node resets it to "0".
     */
    private String woniuPostFlag1;
    private String woniuPostFlag2;

    /**
     * Fetches the schedule list and rebinds the whole screen. Entry 0 is the header and sets
     * currentStep, productId, productUrl and policyId. Entries 1 to 10 bind nodes 1 to 10 through
     * the arrays at index i - 1. Entries beyond 10 are ignored, and a shorter list leaves the
     * remaining nodes as they were.
     */
    private void loadAppointmentSchedules() {
        AgentApi.getAppointmentDetail(
                appointmentId,
                new ResponseCallback<SimpleJsonEntity<List<Object>>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, String responseString) {
                        Log.e(TAG, responseString, throwable);
                        dismissLoadingDialog();
                        showToast("加载失败，请检查网络");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<List<Object>> simpleJsonObjectEntity) {
                        // The loading dialog is dismissed on both outcomes. A null reply, a null
                        // list or a status other than 1 leaves the screen unchanged.
                        dismissLoadingDialog();
                        if (simpleJsonObjectEntity == null
                                || simpleJsonObjectEntity.getList() == null
                                || simpleJsonObjectEntity.getStatus() != 1) {
                            return;
                        }
                        List<Object> list = simpleJsonObjectEntity.getList();
                        for (int i = 0; i < list.size(); i++) {
                            // Each entry is a raw map from the JSON list and is wrapped in a new
                            // schedule entity.
                            Map map = (Map) list.get(i);
                            AppointmentScheduleEntity entity = new AppointmentScheduleEntity(
                                    map);
                            // Entry 0 must be first: the currentStep and policyId set here are
                            // read by bindHeader, showNodeIfCurrent and the node binders for the
                            // later entries.
                            if (i == 0) {
                                scheduleEntity = new AppointmentScheduleEntity(map);
                                currentStep = entity.getStep();
                                productId = entity.getProductId();
                                productUrl = entity.getProductUrl();
                                policyId = entity.getPolicyId();
                                bindHeader(entity);
                            } else if (i == 1) {
                                // Node 1 is not collapsed first, so on a reload it keeps its open
                                // state. The holder and insured names are copied into
                                // scheduleEntity for the consult screen.
                                nodeShowTypes[0] = entity.getShowType();
                                showNodeIfCurrent(nodeDetailLayouts[0], nodeTitles[0], 1);
                                scheduleEntity.setHolderName(entity.getHolderName());
                                scheduleEntity.setInsureName(entity.getInsureName());
                                bindPolicyNode(entity);
                            } else if (i == 2) {
                                nodeShowTypes[1] = entity.getShowType();
                                // Pattern used for nodes 2 to 9: record the show type, collapse
                                // the detail view, grey the title, reset the arrow and background,
                                // let showNodeIfCurrent reopen the node if it is current, and
                                // finally bind the text.
                                nodeDetailLayouts[1].setVisibility(View.GONE);
                                nodeTitles[1].setTextColor(getResources().getColor(R.color.txt_gray1));
                                nodeArrows[1]
                                        .setImageResource(R.drawable.icons_into);
                                nodeLayouts[1]
                                        .setBackgroundResource(R.drawable.bg_linear_layout);
                                showNodeIfCurrent(nodeDetailLayouts[1], nodeTitles[1], 2);
                                bindDiseaseNode(entity);
                            } else if (i == 3) {
                                nodeShowTypes[2] = entity.getShowType();
                                nodeDetailLayouts[2].setVisibility(View.GONE);
                                nodeTitles[2].setTextColor(getResources().getColor(R.color.txt_gray1));
                                nodeArrows[2]
                                        .setImageResource(R.drawable.icons_into);
                                nodeLayouts[2]
                                        .setBackgroundResource(R.drawable.bg_linear_layout);
                                showNodeIfCurrent(nodeDetailLayouts[2], nodeTitles[2], 3);
                                bindHeBaoNode(entity);
                            } else if (i == 4) {
                                nodeShowTypes[3] = entity.getShowType();
                                nodeDetailLayouts[3].setVisibility(View.GONE);
                                nodeTitles[3].setTextColor(getResources().getColor(
                                        R.color.txt_gray1));
                                nodeArrows[3]
                                        .setImageResource(R.drawable.icons_into);
                                nodeLayouts[3]
                                        .setBackgroundResource(R.drawable.bg_linear_layout);
                                showNodeIfCurrent(nodeDetailLayouts[3], nodeTitles[3], 4);
                                bindSendSlipNode(entity);
                            } else if (i == 5) {
                                // Node 5 has four alternative layouts chosen by show type 0 to 3.
                                // All four are hidden first so that only the chosen one can be
                                // reopened; any other type leaves them all hidden.
                                int showType = entity.getShowType();
                                nodeShowTypes[4] = showType;
                                nodeTitles[4].setTextColor(getResources().getColor(
                                        R.color.txt_gray1));
                                nodeArrows[4]
                                        .setImageResource(R.drawable.icons_into);
                                nodeLayouts[4]
                                        .setBackgroundResource(R.drawable.bg_linear_layout);
                                nodeDetailLayouts[4].setVisibility(View.GONE);
                                sendBackLayout2.setVisibility(View.GONE);
                                sendBackLayout3.setVisibility(View.GONE);
                                sendBackLayout4.setVisibility(View.GONE);
                                if (showType == 0) {
                                    showNodeIfCurrent(nodeDetailLayouts[4], nodeTitles[4], 5);
                                } else if (1 == showType) {
                                    showNodeIfCurrent(sendBackLayout2, nodeTitles[4], 5);
                                } else if (2 == showType) {
                                    showNodeIfCurrent(sendBackLayout3, nodeTitles[4], 5);
                                } else if (3 == showType) {
                                    showNodeIfCurrent(sendBackLayout4, nodeTitles[4], 5);
                                }
                                bindReceivePolicyNode(entity);
                            } else if (i == 6) {
                                nodeShowTypes[5] = entity.getShowType();
                                nodeArrows[5]
                                        .setImageResource(R.drawable.icons_into);
                                nodeDetailLayouts[5].setVisibility(View.GONE);
                                nodeLayouts[5]
                                        .setBackgroundResource(R.drawable.bg_linear_layout);
                                // Node 6 chooses between two layouts. Its title is greyed only
                                // inside the branches, so any other show type keeps the previous
                                // colour.
                                insuranceCheckLayout2.setVisibility(View.GONE);
                                if (entity.getShowType() == 0) {
                                    nodeTitles[5].setTextColor(getResources().getColor(
                                            R.color.txt_gray1));
                                    showNodeIfCurrent(nodeDetailLayouts[5], nodeTitles[5], 6);
                                } else if (1 == entity.getShowType()) {
                                    nodeTitles[5].setTextColor(getResources().getColor(
                                            R.color.txt_gray1));
                                    showNodeIfCurrent(insuranceCheckLayout2, nodeTitles[5], 6);
                                }
                                bindInsuranceCheckNode(entity);
                            } else if (i == 7) {
                                nodeShowTypes[6] = entity.getShowType();
                                nodeArrows[6].setImageResource(R.drawable.icons_into);
                                nodeDetailLayouts[6].setVisibility(View.GONE);
                                insuranceSuccessLayout2.setVisibility(View.GONE);
                                nodeLayouts[6].setBackgroundResource(R.drawable.bg_linear_layout);
                                nodeTitles[6].setTextColor(getResources().getColor(R.color.txt_gray1));
                                if (entity.getShowType() == 0) {
                                    showNodeIfCurrent(nodeDetailLayouts[6], nodeTitles[6], 7);
                                } else if (1 == entity.getShowType()) {
                                    showNodeIfCurrent(insuranceSuccessLayout2, nodeTitles[6], 7);
                                }
                                bindInsuranceSuccessNode(entity);
                            } else if (i == 8) {
                                nodeShowTypes[7] = entity.getShowType();
                                nodeDetailLayouts[7].setVisibility(View.GONE);
                                nodeTitles[7]
                                        .setTextColor(getResources().getColor(
                                                R.color.txt_gray1));
                                nodeArrows[7]
                                        .setImageResource(R.drawable.icons_into);
                                nodeLayouts[7]
                                        .setBackgroundResource(R.drawable.bg_linear_layout);
                                showNodeIfCurrent(nodeDetailLayouts[7], nodeTitles[7], 8);
                                bindSendContractNode(entity);
                            } else if (i == 9) {
                                nodeShowTypes[8] = entity.getShowType();
                                nodeDetailLayouts[8].setVisibility(View.GONE);
                                nodeTitles[8]
                                        .setTextColor(getResources().getColor(
                                                R.color.txt_gray1));
                                nodeArrows[8]
                                        .setImageResource(R.drawable.icons_into);
                                nodeLayouts[8]
                                        .setBackgroundResource(R.drawable.bg_linear_layout);
                                showNodeIfCurrent(nodeDetailLayouts[8], nodeTitles[8], 9);
                                bindSendOffReceiptNode(entity);
                            } else if (i == 10) {
                                // Node 10 is opened only for show type 1. Its background is left
                                // to refreshNodeStates, which runs after the loop.
                                nodeShowTypes[9] = entity.getShowType();
                                nodeArrows[9].setImageResource(R.drawable.icons_into);
                                refuseLayout.setVisibility(View.GONE);
                                nodeTitles[9].setTextColor(getResources().getColor(R.color.txt_gray1));
                                if (1 == entity.getShowType()) {
                                    showNodeIfCurrent(refuseLayout, nodeTitles[9], 10);
                                }
                                bindDisplayNode(entity);
                            }
                        }
                        // Runs last so that its greyed backgrounds replace the ones the node
                        // branches set for steps after the current one.
                        refreshNodeStates();
                    }
                });
    }

    /**
     * Binds node 5 by show type: 0 is the address and courier form with the prefill option, 1 a
     * tracking link, 2 two messages, and 3 a tracking link with the second photo grid. The lock
     * for a passed step runs first, whatever the type.
     */
    private void bindReceivePolicyNode(AppointmentScheduleEntity entity) {
        nodeTitles[4].setText(entity.getTitle());
        String stepTime = entity.getStepTime();
        if (!TextUtils.isEmpty(stepTime)) {
            nodeTimes[4].setText(stepTime);
            nodeTimes[4].setVisibility(View.VISIBLE);
        }
        if (currentStep > 5) {
            expressNumberEdit2.setEnabled(false);
            expressCompanyWheel2.setEnabled(false);
            expressImage2.setVisibility(View.GONE);
            okButton2.setVisibility(View.GONE);
        }
        // The address, recipient and phone come from the entry, and the form controls below submit
        // through submitExpress.
        if (entity.getShowType() == 0) {
            addressText2.setText(entity.getGetPostAddress());
            recipientsText2.setText(entity.getGetPostPerson());
            phoneText2.setText(entity.getGetPostPhone());
            final String woniuExpressCode = entity.getWoniuUserExpressNo();
            final String woniuExpressCompanyCnName = entity.getWoniuUserExpressComCn();
            String woniuPostShow = entity.getWoniuPostShow();
            if ("1".equals(woniuPostShow)) {
                expressCompanyWheel2.setText("请选择");
                woniuContainer2.setVisibility(View.VISIBLE);
            } else {
                woniuContainer2.setVisibility(View.GONE);
            }

            // Same toggle as node 8, with woniuExpressNoBox1 as the tap target and
            // woniuExpressNoBox2 as the check icon.
            woniuPostFlag2 = "0";
            woniuExpressNoBox1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(woniuPostFlag2)) {
                        woniuPostFlag2 = "0";
                        woniuExpressNoBox2.setBackgroundResource(R.drawable.icon_select_normal);
                    } else {
                        woniuPostFlag2 = "1";
                        woniuExpressNoBox2.setBackgroundResource(R.drawable.icon_select_focus);
                        expressCompanyWheel2.setText(woniuExpressCompanyCnName != null ? woniuExpressCompanyCnName : "");
                        expressNumberEdit2.setText(woniuExpressCode != null ? woniuExpressCode : "");
                    }
                }
            });
            final String postType = entity.getPostType();
            okButton2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String expressCompanyName = expressCompanyWheel2.getText().toString();
                    if ("请选择".equals(expressCompanyName)) {
                        showToast("请选择物流公司");
                        return;
                    }
                    submitExpress(appointmentId, postType, expressNumberEdit2.getText().toString(), expressCompanyName,
                            productId, String.valueOf(currentStep));
                }
            });
        } else if (1 == entity.getShowType()) {
            // 物流信息
            final String logisticsUrl = entity.getKd100url();
            // Tracking link for show type 1; it does nothing when the URL is empty.
            queryText5First.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(logisticsUrl)) {
                        Uri uri = Uri.parse(logisticsUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            });
        } else if (2 == entity.getShowType()) {
            hintText6.setText(entity.getMessage1());
            hintText7.setText(entity.getMessage2());
        } else if (3 == entity.getShowType()) {
            // 物流信息
            final String logisticsUrl = entity.getKd100url();
            queryText5Second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(logisticsUrl)) {
                        Uri uri = Uri.parse(logisticsUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            });
            // Restores the server images into uploadFiles2 in the same way node 4 restores its own
            // list.
            List<AppointmentScheduleEntity.ImageEntity> insureImgsList = entity.getInsureImgsList();
            if (!insureImgsList.isEmpty()) {
                uploadFiles2.clear();
                for (AppointmentScheduleEntity.ImageEntity imageEntity : insureImgsList) {
                    UploadFileEntity uploadFileEntity = new UploadFileEntity();
                    uploadFileEntity.setId(imageEntity.getImgId());
                    uploadFileEntity.setUrl(imageEntity.getUrl());
                    uploadFileEntity.setUploadSuccess(true);
                    uploadFiles2.add(uploadFileEntity);
                }
            }
            // Compared with step 5 here, the step this grid belongs to.
            if (currentStep > 5) {
                if (!uploadFiles2.isEmpty()) {
                    uploadAdapter2.setData(uploadFiles2, false);
                    submitImageButton5.setVisibility(View.GONE);
                }
            } else {
                if (!uploadFiles2.isEmpty()) {
                    uploadAdapter2.setData(uploadFiles2, true);
                }
            }
            submitImageButton5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (uploadsFinished(uploadFiles2)) {
                        submitImages(uploadFiles2);
                    }
                }
            });
        }
    }

    /**
     * Loads the courier options into all three wheels, sets the status icon, and creates the two
     * photo lists with adapters bound to their grids. It needs the views from bindViews and must
     * finish before any upload, poll or load uses the lists.
     */
    private void initAdapters() {
        List<TextValuePairEntity> expressCompanyEntities = new ArrayList<TextValuePairEntity>();
        // Eleven fixed options with codes "0" to "10". The submit handlers send the wheel's text,
        // not the code.
        expressCompanyEntities.add(new TextValuePairEntity("0", "顺丰快递"));
        expressCompanyEntities.add(new TextValuePairEntity("1", "EMS"));
        expressCompanyEntities.add(new TextValuePairEntity("2", "韵达快递"));
        expressCompanyEntities.add(new TextValuePairEntity("3", "圆通快递"));
        expressCompanyEntities.add(new TextValuePairEntity("4", "申通快递"));
        expressCompanyEntities.add(new TextValuePairEntity("5", "天天快递"));
        expressCompanyEntities.add(new TextValuePairEntity("6", "中通快递"));
        expressCompanyEntities.add(new TextValuePairEntity("7", "宅急送"));
        expressCompanyEntities.add(new TextValuePairEntity("8", "全峰快递"));
        expressCompanyEntities.add(new TextValuePairEntity("9", "邮政包裹"));
        expressCompanyEntities.add(new TextValuePairEntity("10", "其他"));
        expressCompanyWheel2.setOptions(expressCompanyEntities);
        expressCompanyWheel3.setOptions(expressCompanyEntities);
        expressCompanyWheel1.setOptions(expressCompanyEntities);
        // The status must be a numeric string: 0 gets the orange icon and any other number the
        // grey one. A non-numeric value throws NumberFormatException here.
        int status = Integer.parseInt(appointmentEntity.getStatus());
        if (status == 0) {
            statusImage.setBackgroundResource(R.drawable.icons_state_orange);
        } else {
            statusImage.setBackgroundResource(R.drawable.icons_state_grey);
        }

        uploadFiles1 = new ArrayList<UploadFileEntity>();
        // Each adapter receives the same list object as its field, so later changes to the list
        // appear once setData or updateEntity is called.
        uploadAdapter1 = new UploadImageAdapter(getActivity(), uploadFiles1, MAX_PHOTOS, true);
        uploadAdapter1.setGridView(photoGridView1);
        photoGridView1.setAdapter(uploadAdapter1);

        uploadFiles2 = new ArrayList<UploadFileEntity>();
        uploadAdapter2 = new UploadImageAdapter(getActivity(), uploadFiles2, MAX_PHOTOS, true);
        uploadAdapter2.setGridView(photoGridView2);
        photoGridView2.setAdapter(uploadAdapter2);

        // Resets the show types, so a recreated view does not keep values from an earlier load.
        nodeShowTypes = new int[10];
    }

    /**
     * Looks up every view in the inflated layout, sets this fragment as click listener on the node
     * headers, and builds the four per-node arrays. The arrays must list nodes in step order,
     * because callers index them as step - 1.
     */
    private void bindViews() {
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_scrollview);
        // Image
        statusImage = (ImageView) rootView.findViewById(R.id.iv_image_state);
        // Status
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        // Product information
        productImage = (ImageView) rootView.findViewById(R.id.iv_image);
        productNameText = (TextView) rootView.findViewById(R.id.tv_product_name);
        appointmentNumberText = (TextView) rootView.findViewById(R.id.tv_appointment_number);
        appointmentTimeText = (TextView) rootView.findViewById(R.id.tv_appointment_time);
        contactUsText = (TextView) rootView.findViewById(R.id.tv_lianxiwomen);
        priceText = (TextView) rootView.findViewById(R.id.tv_price);
        // Until node 10 installs its policy link, a click here opens the product page through
        // onClick.
        priceText.setOnClickListener(this);
        rootView.findViewById(R.id.ll_product_detail).setOnClickListener(this);
        rootView.findViewById(R.id.btn_consult).setOnClickListener(this);

        // Appointment information
        rootView.findViewById(R.id.ll_appointment_info).setOnClickListener(this);
        appointmentInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_tv_appointment_info_detail);
        premiumText = (TextView) rootView.findViewById(R.id.tv_premium_of_year_1);
        payTypeText = (TextView) rootView.findViewById(R.id.tv_tv_pay_type_1);
        amountText = (TextView) rootView.findViewById(R.id.tv_amount_1);
        policyTermText = (TextView) rootView.findViewById(R.id.tv_policy_term_1);
        holderNameText = (TextView) rootView.findViewById(R.id.tv_holder_name_1);
        insurerNameText = (TextView) rootView.findViewById(R.id.tv_insure_name_1);
        benefitText = (TextView) rootView.findViewById(R.id.tv_benefit_name_1);
        planLayout1 = (LinearLayout) rootView.findViewById(R.id.ll_tedingjibing_1);
        planLayout2 = (LinearLayout) rootView.findViewById(R.id.ll_shengu_1);
        planTypeValue1 = (TextView) rootView.findViewById(R.id.tv_tedingjibing_1);
        planTypeName1 = (TextView) rootView.findViewById(R.id.tv_tedingjibing);
        planTypeValue3 = (TextView) rootView.findViewById(R.id.tv_zhongzhengjibing_1);
        planTypeName3 = (TextView) rootView.findViewById(R.id.tv_zhongzhengjibing);
        planTypeValue2 = (TextView) rootView.findViewById(R.id.tv_tedingjibinggaoling_1);
        planTypeName2 = (TextView) rootView.findViewById(R.id.tv_tedingjibinggaoling);
        planTypeValue4 = (TextView) rootView.findViewById(R.id.tv_shengu_1);
        planTypeName4 = (TextView) rootView.findViewById(R.id.tv_shengu);
        reuploadVideoLayout = rootView.findViewById(R.id.reupload_video_layout);
        reuploadButton = (TextView) rootView.findViewById(R.id.reUpload);
        reuploadButton.setOnClickListener(this);
        videoView = rootView.findViewById(R.id.video);
        videoImage = (ImageView) rootView.findViewById(R.id.video_image);

        // Disease inform confirm
        rootView.findViewById(R.id.ll_disease_inform_confirm).setOnClickListener(this);
        diseaseConfirmLayout = (LinearLayout) rootView.findViewById(R.id.ll_disease_inform_confirm_detail);
        diseaseTypeText1 = (TextView) rootView.findViewById(R.id.tv_disease_type);
        diseaseTypeText2 = (TextView) rootView.findViewById(R.id.tv_disease_type1);
        toDiseaseInformText1 = (TextView) rootView.findViewById(R.id.tv_to_disease_inform);
        toDiseaseInformText2 = (TextView) rootView.findViewById(R.id.tv_to_disease_inform1);

        // Preliminary underwriting
        hintText1 = (TextView) rootView.findViewById(R.id.tv_hint_1);
        preliminaryText1 = (TextView) rootView.findViewById(R.id.tv_preliminary_underwriting);
        preliminaryText2 = (TextView) rootView.findViewById(R.id.tv_preliminary_underwriting1);
        hintNode2Text = (TextView) rootView.findViewById(R.id.hint_node2);
        holderText = (TextView) rootView.findViewById(R.id.holder_text);
        insurerText = (TextView) rootView.findViewById(R.id.insurer_text);
        insurePreliminaryLayout = rootView.findViewById(R.id.insure_preliminary_underwriting_result_layout);
        holderPreliminaryLayout = rootView.findViewById(R.id.holder_preliminary_underwriting_result_layout);
        rootView.findViewById(R.id.ll_preliminary_underwriting).setOnClickListener(this);

        heBaoDetailLayout = (LinearLayout) rootView.findViewById(R.id.ll_appointment_he_bao_detail);
        heBaoResultText = (TextView) rootView
                .findViewById(R.id.tv_appointment_he_bao_jie_guo);
        remarkText = (TextView) rootView.findViewById(R.id.tv_remark);

        rootView.findViewById(R.id.ll_send_insurance_slip).setOnClickListener(this);
        sendSlipLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_send_toubaodan_detail);
        logisticsQueryText = (TextView) rootView.findViewById(R.id.query_logistics_info_node4);
        submitImageButton4 = (Button) rootView.findViewById(R.id.btn_submit_image_node4);
        photoGridView1 = (NoScrollGridview) rootView.findViewById(R.id.grid_view);
        // A tap at an index equal to the list size is the trailing add cell and opens the
        // selector; any other index opens the preview at that photo.
        photoGridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 判断是否是空添加图片
                if (position == uploadFiles1.size()) {
                    openPhotoSelector(REQUEST_PHOTOS_FIRST, MAX_PHOTOS);
                } else {
                    ArrayList<PhotoModel> list = new ArrayList<>();
                    for (int i = 0; i < uploadFiles1.size(); i++) {
                        PhotoModel item = new PhotoModel();
                        item.setOriginalPath(uploadFiles1.get(i).getUrl());
                        list.add(item);
                    }
                    openPhotoPreview(list, position);
                }
            }
        });

        // Receive policy
        rootView.findViewById(R.id.ll_receive_policy).setOnClickListener(this);
        sendBackLayout1 = (LinearLayout) rootView.findViewById(R.id.send_back_policy_detail_container1);
        addressText2 = (TextView) rootView.findViewById(R.id.tv_address2);
        recipientsText2 = (TextView) rootView.findViewById(R.id.tv_recipients2);
        phoneText2 = (TextView) rootView.findViewById(R.id.tv_phone_number2);
        expressNumberEdit2 = (EditText) rootView.findViewById(R.id.et_fill_expressage_number2);
        okButton2 = (TextView) rootView.findViewById(R.id.tv_ok2);
        hintText6 = (TextView) rootView.findViewById(R.id.tv_hint_6);
        hintText7 = (TextView) rootView.findViewById(R.id.tv_hint_7);
        expressImage2 = (ImageView) rootView.findViewById(R.id.iv_fill_image2);
        queryText5First = (TextView) rootView.findViewById(R.id.query_logistics_info_node5_1);
        queryText5Second = (TextView) rootView.findViewById(R.id.query_logistics_info_node5_2);
        submitImageButton5 = (Button) rootView.findViewById(R.id.btn_submit_image_node5);
        photoGridView2 = (NoScrollGridview) rootView.findViewById(R.id.grid_view2);

        // Same handling for the second grid, with REQUEST_PHOTOS_SECOND and uploadFiles2.
        photoGridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 判断是否是空添加图片
                if (position == uploadFiles2.size()) {
                    openPhotoSelector(REQUEST_PHOTOS_SECOND, MAX_PHOTOS);
                } else {
                    ArrayList<PhotoModel> list = new ArrayList<>();
                    for (int i = 0; i < uploadFiles2.size(); i++) {
                        PhotoModel item = new PhotoModel();
                        item.setOriginalPath(uploadFiles2.get(i).getUrl());
                        list.add(item);
                    }
                    openPhotoPreview(list, position);
                }
            }

        });
        sendBackLayout2 = (LinearLayout) rootView.findViewById(R.id.send_back_policy_detail_container2);
        sendBackLayout3 = (LinearLayout) rootView.findViewById(R.id.send_back_policy_detail_container3);
        sendBackLayout4 = (LinearLayout) rootView.findViewById(R.id.send_back_policy_detail_container4);
        expressCompanyWheel2 = (WheelSelectorView) rootView.findViewById(R.id.expressage_company_wheelselectorview);

        woniuExpressNoBox1 = rootView.findViewById(R.id.woniu_express_no_layout);
        woniuExpressNoBox2 = rootView.findViewById(R.id.woniu_express_no);
        woniuContainer2 = rootView.findViewById(R.id.woniu_express_no_contaner);

        // Insurance company check
        rootView.findViewById(R.id.ll_insurance_company_check).setOnClickListener(this);
        insuranceCheckLayout = (LinearLayout) rootView.findViewById(R.id.ll_insurance_company_check_detail);
        insuranceCheckLayout2 = (LinearLayout) rootView.findViewById(R.id.ll_insurance_company_check_detail1);
        expressNumberEdit3 = (EditText) rootView.findViewById(R.id.et_fill_expressage_number3);
        hintText10 = (TextView) rootView.findViewById(R.id.tv_hint_10);
        hintText11 = (TextView) rootView.findViewById(R.id.tv_hint_11);
        hintText12 = (TextView) rootView.findViewById(R.id.tv_hint_12);
        hintText13 = (TextView) rootView.findViewById(R.id.tv_hint_13);
        hintText14 = (TextView) rootView.findViewById(R.id.tv_hint_14);
        submitButton3 = (TextView) rootView.findViewById(R.id.tv_ok3);
        expressImage3 = (ImageView) rootView.findViewById(R.id.iv_fill_image3);
        expressCompanyWheel3 = (WheelSelectorView) rootView.findViewById(R.id.expressage_company_wheelselectorview_node6);

        // Insurance company check success
        rootView.findViewById(R.id.ll_insurance_company_check_success).setOnClickListener(this);
        insuranceSuccessLayout = (LinearLayout) rootView.findViewById(R.id.ll_insurance_company_check_success_detail);
        insuranceSuccessLayout2 = (LinearLayout) rootView
                .findViewById(R.id.ll_insurance_company_check_success_detail1);
        successHint1 = (TextView) rootView.findViewById(R.id.tv_hint_16);
        successHint2 = (TextView) rootView.findViewById(R.id.tv_hint_17);
        successHint3 = (TextView) rootView.findViewById(R.id.tv_hint_18);
        successHint4 = (TextView) rootView.findViewById(R.id.tv_hint_19);
        // Send contract
        rootView.findViewById(R.id.ll_send_contract).setOnClickListener(this);
        sendContractLayout = (LinearLayout) rootView.findViewById(R.id.ll_send_contract_detail);
        queryButton1 = (TextView) rootView.findViewById(R.id.tv_query1);
        addressText1 = (TextView) rootView.findViewById(R.id.tv_address1);
        recipientsText1 = (TextView) rootView.findViewById(R.id.tv_recipients1);
        phoneText1 = (TextView) rootView.findViewById(R.id.tv_phone_number1);
        contractHint = (TextView) rootView.findViewById(R.id.tv_hint_20);
        expressNumberEdit1 = (EditText) rootView.findViewById(R.id.et_expressage_number);
        expressNumberImage = (ImageView) rootView.findViewById(R.id.iv_fill_expressage_number);
        submitButton1 = (TextView) rootView.findViewById(R.id.tv_ok1);
        expressCompanyWheel1 = (WheelSelectorView) rootView.findViewById(R.id.expressage_company_wheelselectorview_node8);

        woniuLayout1 = rootView.findViewById(R.id.woniu_express_no_layout1);
        // onClick has no case for this id, so taps do nothing until bindSendContractNode installs
        // its own listener.
        woniuLayout1.setOnClickListener(this);
        woniuExpressNoBox1Alt = rootView.findViewById(R.id.woniu_express_no1);
        woniuContainer1 = rootView.findViewById(R.id.woniu_express_no_contaner1);

        // Send off receipt
        rootView.findViewById(R.id.ll_send_off_receipt).setOnClickListener(this);
        sendOffReceiptLayout = (LinearLayout) rootView.findViewById(R.id.ll_send_off_receipt_detail);
        sendOffHint = (TextView) rootView.findViewById(R.id.tv_hint_22);

        // Insure success or refuse
        rootView.findViewById(R.id.ll_insure_success_or_refuse).setOnClickListener(this);
        refuseLayout = (LinearLayout) rootView.findViewById(R.id.ll_refuse_insure);
        refuseHint1 = (TextView) rootView.findViewById(R.id.tv_hint_24);
        refuseHint2 = (TextView) rootView.findViewById(R.id.tv_hint_25);
        refuseHint3 = (TextView) rootView.findViewById(R.id.tv_hint_26);
        // Header rows for nodes 1 to 10, used for backgrounds; node 3's row can also be hidden by
        // bindHeBaoNode.
        nodeLayouts = new View[]{rootView.findViewById(R.id.ll_node1),
                rootView.findViewById(R.id.ll_node2),
                rootView.findViewById(R.id.ll_node3),
                rootView.findViewById(R.id.ll_node4),
                rootView.findViewById(R.id.ll_node5),
                rootView.findViewById(R.id.ll_node6),
                rootView.findViewById(R.id.ll_node7),
                rootView.findViewById(R.id.ll_node8),
                rootView.findViewById(R.id.ll_node9),
                rootView.findViewById(R.id.ll_node10),};

        nodeArrows = new ImageView[]{
                (ImageView) rootView.findViewById(R.id.image_arrow_node1),
                (ImageView) rootView.findViewById(R.id.image_arrow_node2),
                (ImageView) rootView.findViewById(R.id.image_arrow_node3),
                (ImageView) rootView.findViewById(R.id.image_arrow_node4),
                (ImageView) rootView.findViewById(R.id.image_arrow_node5),
                (ImageView) rootView.findViewById(R.id.image_arrow_node6),
                (ImageView) rootView.findViewById(R.id.image_arrow_node7),
                (ImageView) rootView.findViewById(R.id.image_arrow_node8),
                (ImageView) rootView.findViewById(R.id.image_arrow_node9),
                (ImageView) rootView.findViewById(R.id.image_arrow_node10)};

        // The default detail view of each node. Nodes 5, 6 and 7 also have alternate layouts,
        // chosen by show type in loadAppointmentSchedules and onClick.
        nodeDetailLayouts = new LinearLayout[]{appointmentInfoLayout,
                diseaseConfirmLayout, heBaoDetailLayout, sendSlipLayout,
                sendBackLayout1, insuranceCheckLayout,
                insuranceSuccessLayout, sendContractLayout, sendOffReceiptLayout,
                refuseLayout};

        nodeTitles = new TextView[]{
                (TextView) rootView.findViewById(R.id.tv_appointment_info),
                (TextView) rootView.findViewById(R.id.tv_disease_inform_confirm),
                (TextView) rootView.findViewById(R.id.tv_appointment_he_bao), // （ll_preliminary_underwriting）
                (TextView) rootView.findViewById(R.id.tv_send_toubaodan),
                (TextView) rootView.findViewById(R.id.tv_receive_policy),
                (TextView) rootView.findViewById(R.id.tv_insurance_company_check),
                (TextView) rootView.findViewById(R.id.tv_insurance_company_check_success),
                (TextView) rootView.findViewById(R.id.tv_send_contract),
                (TextView) rootView.findViewById(R.id.tv_send_off_receipt),
                (TextView) rootView.findViewById(R.id.tv_insure_success_or_refuse)};

        nodeTimes = new TextView[]{
                (TextView) rootView.findViewById(R.id.tv_time1),
                (TextView) rootView.findViewById(R.id.tv_time2),
                (TextView) rootView.findViewById(R.id.tv_time3),
                (TextView) rootView.findViewById(R.id.tv_time4),
                (TextView) rootView.findViewById(R.id.tv_time5),
                (TextView) rootView.findViewById(R.id.tv_time6),
                (TextView) rootView.findViewById(R.id.tv_time7),
                (TextView) rootView.findViewById(R.id.tv_time8),
                (TextView) rootView.findViewById(R.id.tv_time9),
                (TextView) rootView.findViewById(R.id.tv_time10)};
    }

    /**
     * Handles the header buttons and node headers. A node header reacts only once its step is
     * reached: step 1 needs currentStep of at least 1, step 2 at least 2, and so on. Node 10 also
     * needs show type 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the product page with the URL and name from the last load; both are null
            // before the first load finishes.
            case R.id.tv_price:
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(productUrl);
                entity.setTitle(productName);
                BrowserActivity.start2(getActivity(), entity);
                break;
            // Builds a consult entry from scheduleEntity with type and skip type 6 and opens the
            // chat screen.
            case R.id.btn_consult:
                if (scheduleEntity == null) {
                    break;
                }
                ChatUserConsultListProductEntity chatUserConsultListProductEntity = new ChatUserConsultListProductEntity();
                chatUserConsultListProductEntity.setType(6);
                if (scheduleEntity.getImgUrlAndroid() != null) {
                    chatUserConsultListProductEntity
                            .setImgUrlAndroid(scheduleEntity.getImgUrlAndroid());
                }
                chatUserConsultListProductEntity.setPrice(scheduleEntity.getPrice());
                chatUserConsultListProductEntity
                        .setProductName(scheduleEntity.getProductName());
                chatUserConsultListProductEntity.setProductUrl(scheduleEntity
                        .getProductUrl());
                chatUserConsultListProductEntity.setRecommands(scheduleEntity
                        .getRecommands() != null ? scheduleEntity.getRecommands() : 0);
                chatUserConsultListProductEntity.setComment(appointmentEntity.getComment());

                ChatParamEntity chatParamEntity = new ChatParamEntity();
                chatParamEntity.setSkipType(6);
                chatParamEntity.setChatUserConsultListProductEntity(chatUserConsultListProductEntity);
                chatParamEntity.setAppointmentScheduleEntity(scheduleEntity);
                chatParamEntity.setUserEntranceType(2);
                chatParamEntity.setEntranceProductName("");
                ChatArkActivity.start(getActivity(), chatParamEntity);
                break;
            case R.id.ll_appointment_info:
                // Node 1 has its own backgrounds: the red pair while it is current, and the
                // ongoing pair after it has passed.
                if (currentStep >= 1) {
                    if (currentStep == 1) {
                        if (appointmentInfoLayout.getVisibility() == View.GONE) {
                            appointmentInfoLayout.setVisibility(View.VISIBLE);
                            nodeLayouts[0].setBackgroundResource(R.drawable.bg_linear_layout_red_expansion1);
                            nodeArrows[0]
                                    .setImageResource(R.drawable.icons_expansion);
                        } else {
                            appointmentInfoLayout.setVisibility(View.GONE);
                            nodeLayouts[0].setBackgroundResource(R.drawable.bg_linear_red_layout1);
                            nodeArrows[0]
                                    .setImageResource(R.drawable.icons_into);
                        }
                    } else {
                        if (appointmentInfoLayout.getVisibility() == View.GONE) {
                            appointmentInfoLayout.setVisibility(View.VISIBLE);
                            nodeLayouts[0]
                                    .setBackgroundResource(R.drawable.bg_ongoing_linear_layout1);
                            nodeArrows[0]
                                    .setImageResource(R.drawable.icons_expansion);
                        } else {
                            appointmentInfoLayout.setVisibility(View.GONE);
                            nodeLayouts[0].setBackgroundResource(R.drawable.bg_linear_layout1);
                            nodeArrows[0]
                                    .setImageResource(R.drawable.icons_into);
                        }
                    }
                }

                break;
            case R.id.reUpload:
                showVideoChooserDialog();
                break;
            case R.id.ll_disease_inform_confirm:
                if (currentStep >= 2) {
                    onNodeToggled(diseaseConfirmLayout, 2);
                }
                break;
            case R.id.ll_preliminary_underwriting:
                if (currentStep >= 3) {
                    onNodeToggled(heBaoDetailLayout, 3);
                }
                break;
            case R.id.ll_send_insurance_slip:
                if (currentStep >= 4) {
                    onNodeToggled(sendSlipLayout, 4);
                }
                break;
            // While step 5 is current, the toggle targets the layout chosen by show type 0 to 3;
            // any other type does nothing.
            case R.id.ll_receive_policy:
                if (currentStep >= 5) {
                    if (currentStep == 5) {
                        if (nodeShowTypes[4] == 0) {
                            collapseNode(sendBackLayout1, 5);
                        } else if (1 == nodeShowTypes[4]) {
                            collapseNode(sendBackLayout2, 5);
                        } else if (2 == nodeShowTypes[4]) {
                            collapseNode(sendBackLayout3, 5);
                        } else if (3 == nodeShowTypes[4]) {
                            collapseNode(sendBackLayout4, 5);
                        }
                    } else {
                        // After step 5 has passed, the toggle uses sendBackLayout3 whatever the
                        // show type.
                        expandNode(sendBackLayout3, 5);
                    }
                }
                break;
            // Step 6 works the same way, with two layouts for the current step and
            // insuranceCheckLayout once it has passed.
            case R.id.ll_insurance_company_check:
                if (currentStep >= 6) {
                    if (currentStep == 6) {
                        if (nodeShowTypes[5] == 0) {
                            collapseNode(insuranceCheckLayout, 6);
                        } else if (1 == nodeShowTypes[5]) {
                            collapseNode(insuranceCheckLayout2, 6);
                        }
                    } else {
                        expandNode(insuranceCheckLayout, 6);
                    }
                }
                break;
            case R.id.ll_insurance_company_check_success:
                if (currentStep >= 7) {
                    if (currentStep == 7) {
                        if (nodeShowTypes[6] == 0) {
                            collapseNode(insuranceSuccessLayout, 7);
                        } else if ((1 == nodeShowTypes[6]) && 7 == currentStep) {
                            collapseNode(insuranceSuccessLayout2, 7);
                        }
                    } else {
                        expandNode(insuranceSuccessLayout, 7);
                    }

                }
                break;
            case R.id.ll_send_contract:
                if (currentStep >= 8) {
                    onNodeToggled(sendContractLayout, 8);
                }
                break;
            case R.id.ll_send_off_receipt:
                if (currentStep >= 9) {
                    onNodeToggled(sendOffReceiptLayout, 9);
                }
                break;
            case R.id.ll_insure_success_or_refuse:
                // Node 10 responds only when it is current and has show type 1; the at-least-10
                // check combined with the equal-to-10 check below means exactly step 10.
                if ((currentStep >= 10) && (1 == nodeShowTypes[9])) {
                    if (currentStep == 10) {
                        if (refuseLayout.getVisibility() == View.GONE) {
                            refuseLayout.setVisibility(View.VISIBLE);
                            nodeLayouts[9].setBackgroundResource(R.drawable.bg_linear_layout_expansion2);
                            // The scroll is posted to run later on the message loop instead of
                            // inside this click, after the view change has been handled.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            });
                            nodeArrows[9].setImageResource(R.drawable.icons_expansion);
                        } else {
                            refuseLayout.setVisibility(View.GONE);
                            nodeLayouts[9].setBackgroundResource(R.drawable.bg_linear_layout_red_expansion2);
                            nodeArrows[9].setImageResource(R.drawable.icons_into);
                        }
                    }
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: the views are bound before the argument is read and before initAdapters
        // uses them. The loading dialog opened here is dismissed by loadAppointmentSchedules,
        // which onResume starts.
        rootView = inflater.inflate(R.layout.fragment_appointment_detail_underway, container, false);
        showLoadingDialogWithMessage("正在加载...");
        bindViews();
        // The entity comes from the "entity" argument stored by newInstance, and its id keys every
        // request this fragment makes.
        appointmentEntity = (AppointmentEntity) getArguments().getSerializable("entity");
        appointmentId = appointmentEntity.getId();
        initAdapters();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume except the one right after a handled activity result, then
        // clears the flag so the next resume reloads again.
        if (!hasPendingResult) {
            loadAppointmentSchedules();
        }
        hasPendingResult = false;
    }

    @Override
    public void onDestroy() {
        // uiHandler only carries the progress poll, so clearing all of its callbacks stops any
        // pending poll before the fragment goes away.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
