/*
 * Shows the detail screen for one uploaded policy image. The PolicyEntity passed through the
 * newInstance arguments sets the first status icons and which action buttons appear. Each onResume
 * then fetches the server's recognised data and fills either the personal or the car section.
 * initViews must run before fetchPolicyInfo, because the fetch callback writes straight into the
 * view fields that initViews looks up. The fetched result is kept in submitInfo and its type in
 * policyType, and the edit and see-about clicks read both later. Deleting goes through a
 * confirmation dialog that calls the delete API.
 */
package com.velvavex.agent.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BaseFragmentActivity;
import com.velvavex.agent.activity.InsurancePolicyImageActivity;
import com.velvavex.agent.activity.PolicyDetailActivity;
import com.velvavex.agent.activity.TakePhotoActivity;
import com.velvavex.agent.activity.UploadPolicyNewActivity;
import com.velvavex.agent.entity.CarPolicyEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoAdditionalEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoCarMsgEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoInsuredMsgEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoPolicyMsgEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.LoadDataView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 已上传图片Fragment
 */
public class PolicyRecognizeDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated layout root, and every findViewById in this class searches under it, so
     * onCreateView must set it before initViews runs.
     */
    private View rootView;
    /**
     * Policy read back from the arguments bundle. Its id keys the fetch and delete calls, and its
     * status and URL decide the first buttons and icons.
     */
    private PolicyEntity policy;
    private TextView policyNameText;
    private ImageView policyImage;
    private LoadDataView loadingView;
    private TextView reuploadText;
    private ImageView recognitionStatusImage;
    private TextView recognitionStatusText;
    private TextView msgText;
    private View msgViewLayout;
    private View msgViewLine;
    private ImageView msgImage;
    private View deletePolicyButton2;
    private View editPolicyButton;

    /**
     * Last successful fetch result. It stays null until the server answers with status 1, and the
     * edit button does nothing while it is null.
     */
    private SubmitPicturePolicyInfoEntity submitInfo;

    private View editLayout;
    private View seeAboutPolicyButton;

    /**
     * Copied from the fetched type: 0 selects the personal layout and any other value the car
     * layout. Until a fetch completes it keeps the default 0, so a see-about click then takes the
     * personal branch.
     */
    private int policyType;

    private View carPolicyInfoLayout;
    private View personalPolicyInfoLayout;

    private TextView insuredNameText;
    private TextView personalGenderText;
    private TextView birthdayText;
    private TextView productNameText;
    private TextView personalPremiumValueText;
    private TextView amountText;
    private LinearLayout extraInsuranceLayout;
    private TextView payWayText;
    private TextView personalPremiumText;
    private TextView guaranteedForLifeText;
    private TextView personalEffectiveDate;
    private View personalExpiryDateLayout;
    private TextView personalExpiryDate;
    private TextView roleText;

    private TextView carLicenseText;
    private TextView carTypeText;
    private TextView carUsedYearsText;
    private TextView carInsuredNameText;
    private TextView carGenderText;
    private TextView carInsurerTypeText;
    private TextView carPremiumText;
    private TextView carInsuranceCompany;
    private TextView carEffectiveDate;
    private TextView carExpiryDate;

    /**
     * 加载保单信息
     */
    private void fetchPolicyInfo(){
        // Requests the detail for this policy id. It fills the screen only when the response is
        // non-null, has a result and has status 1; any other response, or a failure, leaves the
        // views as they were. onResume calls this every time, so the rows this method appends (the
        // additional cover list) are cleared first, while every other view is overwritten in
        // place.
        AgentApi.fetchUserPolicyDetail(policy.getPolicyId(), new ResponseCallback<SimpleJsonEntity<SubmitPicturePolicyInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<SubmitPicturePolicyInfoEntity> response) {
                if (response != null && response.getResult() != null && response.getStatus() == 1) {
                    submitInfo = response.getResult();
                    final SubmitPicturePolicyInfoInsuredMsgEntity insuredMsg = submitInfo.getInsuredMsg();
                    final SubmitPicturePolicyInfoPolicyMsgEntity policyMsg = submitInfo.getPolicyMsg();
                    final SubmitPicturePolicyInfoCarMsgEntity carMsg = submitInfo.getCarMsg();
                    if (policyMsg != null) {
                        // Replaces the click listener set in initViews, so tapping the image now
                        // opens the fetched URL rather than the one from the policy argument.
                        loadPolicyImage(policyMsg.getUrl());
                        policyImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(policyMsg.getUrl())) {
                                    InsurancePolicyImageActivity.start(getActivity(), policyMsg.getUrl());
                                }
                            }
                        });
                    }
                    policyType = submitInfo.getType();
                    // Type 0 shows only the personal section, and every other type shows only the
                    // car section.
                    if (policyType == 0) {
                        personalPolicyInfoLayout.setVisibility(View.VISIBLE);
                        carPolicyInfoLayout.setVisibility(View.GONE);

                        if (insuredMsg != null) {
                            insuredNameText.setText(insuredMsg.getName() == null ? "" : insuredMsg.getName());
                            // Gender 1 shows 男 and 0 shows 女. Any other value leaves the text as
                            // it was.
                            if (insuredMsg.getGender() == 1) {
                                personalGenderText.setText("男");
                            } else if (insuredMsg.getGender() == 0) {
                                personalGenderText.setText("女");
                            }
                            birthdayText.setText(insuredMsg.getBirthDay() == null ? "" : insuredMsg.getBirthDay());
                            roleText.setText(insuredMsg.getRelationshipText());
                        }
                        if (policyMsg != null) {
                            productNameText.setText(policyMsg.getName() == null ? "" : policyMsg.getName());
                            personalPremiumValueText.setText(policyMsg.getPayAmount() == null ? "" : policyMsg.getPayAmount());
                            amountText.setText(policyMsg.getAmount() == null ? "" : policyMsg.getAmount());

                            msgText.setText(policyMsg.getContent());
                            // Empty or null content hides the message row together with its
                            // divider line.
                            if (TextUtils.isEmpty(policyMsg.getContent())) {
                                msgViewLayout.setVisibility(View.GONE);
                                msgViewLine.setVisibility(View.GONE);
                            }
                            recognitionStatusText.setText(policyMsg.getStatusCn());

                            guaranteedForLifeText.setText(policyMsg.isGuaranteedForLife() ? "是" : "否");

                            personalEffectiveDate.setText(policyMsg.getEffectiveDate() == null ? "" : policyMsg.getEffectiveDate());

                            // Lifetime cover hides the expiry row because there is no end date to
                            // show. Otherwise the row is shown and filled, with an empty string
                            // when the date is null.
                            if (policyMsg.isGuaranteedForLife()) {
                                personalExpiryDateLayout.setVisibility(View.GONE);
                            } else {
                                personalExpiryDateLayout.setVisibility(View.VISIBLE);
                                personalExpiryDate.setText(policyMsg.getExpireDate() == null ? "" : policyMsg.getExpireDate());
                            }
                            // The payment mode is compared as a string, and a code other than the
                            // five listed leaves both the pay-way text and the premium label
                            // unchanged. Example: mode "12" with term 20 gives 按年交，交20年 and the
                            // per-year premium label.
                            if ("12".equals(policyMsg.getPaymentMode())) {//按年交
                                payWayText.setText("按年交，交" + policyMsg.getPaymentTerm() + "年");
                                personalPremiumText.setText("期交保费（元/年）");
                            } else if ("1".equals(policyMsg.getPaymentMode())) {//按月交
                                payWayText.setText("按月交，交" + policyMsg.getPaymentTerm() + "月");
                                personalPremiumText.setText("期交保费（元/月）");
                            } else if ("13".equals(policyMsg.getPaymentMode())) {//按岁交
                                payWayText.setText("按岁交，交至" + policyMsg.getPaymentTerm() + "岁");
                                personalPremiumText.setText("期交保费（元/年）");
                            } else if ("14".equals(policyMsg.getPaymentMode())) {//交至终身
                                payWayText.setText("交至终身");
                                personalPremiumText.setText("期交保费");
                            } else if ("0".equals(policyMsg.getPaymentMode())) {//一次性交清
                                payWayText.setText("一次性交清");
                                personalPremiumText.setText("期交保费");
                            }

                            List<SubmitPicturePolicyInfoAdditionalEntity> additionals = policyMsg.getAdditionals();
                            // Clearing first keeps repeated onResume fetches from stacking
                            // duplicate rows.
                            extraInsuranceLayout.removeAllViews();
                            if (additionals != null && additionals.size() > 0) {
                                for (int i = 0; i < additionals.size(); i++) {
                                    SubmitPicturePolicyInfoAdditionalEntity additional = additionals.get(i);
                                    // Each additional cover reuses the upload row layout, with its
                                    // delete control hidden and its name input disabled so the row
                                    // is read-only. Rows are labelled from 1, and the container is
                                    // made visible only when at least one entry exists.
                                    View extraView = LayoutInflater.from(getActivity()).inflate(R.layout.personal_insupance_upload_extra_insurance_view, null);
                                    extraView.findViewById(R.id.delete_textview).setVisibility(View.GONE);
                                    TextView extraInsuranceName = (TextView) extraView.findViewById(R.id.extra_insurance_name);
                                    EditText extraInsuranceNameInput = (EditText) extraView.findViewById(R.id.extra_insurance_name_input);
                                    extraInsuranceName.setText("附加险" + (i + 1));
                                    extraInsuranceNameInput.setText(additional.getName());
                                    extraInsuranceNameInput.setEnabled(false);
                                    extraInsuranceLayout.addView(extraView);
                                    extraInsuranceLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } else {
                        personalPolicyInfoLayout.setVisibility(View.GONE);
                        carPolicyInfoLayout.setVisibility(View.VISIBLE);
                        if (carMsg != null) {
                            carLicenseText.setText(carMsg.getLicensePlates() == null ? "" : carMsg.getLicensePlates());
                            carTypeText.setText(carMsg.getTypeCn());
                            carUsedYearsText.setText(carMsg.getUsedYear() == null ? "" : carMsg.getUsedYear());
                        }
                        if (insuredMsg != null) {
                            carInsuredNameText.setText(insuredMsg.getName() == null ? "" : insuredMsg.getName());
                            if (insuredMsg.getGender() == 1) {
                                carGenderText.setText("男");
                            } else if (insuredMsg.getGender() == 0) {
                                carGenderText.setText("女");
                            }
                        }
                        if (policyMsg != null) {
                            carPremiumText.setText(policyMsg.getPayAmount() == null ? "" : policyMsg.getPayAmount());
                            msgText.setText(policyMsg.getContent());
                            if (TextUtils.isEmpty(policyMsg.getContent())) {
                                msgViewLayout.setVisibility(View.GONE);
                                msgViewLine.setVisibility(View.GONE);
                            }
                            recognitionStatusText.setText(policyMsg.getStatusCn());

                            // Builds a display list of car insurance type names from a
                            // comma-separated string of numeric codes.
                            String carInsTypeNames = "";
                            String carInsType = policyMsg.getCarInsType();
                            if (carInsType != null) {
                                String[] carInsTypeCodes = carInsType.split(",");

                                for (int i = 0; i < carInsTypeCodes.length; i++) {
                                    // Each code is parsed as an int and mapped through carMsg. A
                                    // code that does not parse, or a null carMsg, throws, and that
                                    // code is skipped with nothing shown for it.
                                    try {
                                        carInsTypeNames += "；\n" + carMsg.getCarInsTypeCn(Integer.parseInt(carInsTypeCodes[i]));
                                    } catch (Exception e) {
                                    }
                                }
                                // Every name was prefixed with the two-character separator "；\n",
                                // so dropping the first two characters removes only the leading
                                // separator. Example: codes "1,3" give "；\nA；\nB", which is
                                // trimmed to "A；\nB"; if no code maps, the empty string is shown.
                                if (!TextUtils.isEmpty(carInsTypeNames)) {
                                    carInsTypeNames = carInsTypeNames.substring(2, carInsTypeNames.length());
                                }
                            }
                            carInsurerTypeText.setText(carInsTypeNames);

                            carInsuranceCompany.setText(policyMsg.getCompanyName() == null ? "" : policyMsg.getCompanyName());
                            carEffectiveDate.setText(policyMsg.getEffectiveDate() == null ? "" : policyMsg.getEffectiveDate());
                            carExpiryDate.setText(policyMsg.getExpireDate() == null ? "" : policyMsg.getExpireDate());
                        }
                    }
                }
            }

            // Fetch failures are ignored, and the screen keeps whatever it showed before.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String message) {
            }
        });
    }

    /**
     * 加载车险View
     */
    private void findCarViews() {
        // Looks up the car section's text views under rootView. This must run before
        // fetchPolicyInfo writes into them.
        carLicenseText = (TextView) rootView.findViewById(R.id.car_license_number_textview);
        carTypeText = (TextView) rootView.findViewById(R.id.car_type_textview);
        carUsedYearsText = (TextView) rootView.findViewById(R.id.car_durable_years_textview);
        carInsuredNameText = (TextView) rootView.findViewById(R.id.car_insured_name_textview);
        carGenderText = (TextView) rootView.findViewById(R.id.car_gender_textview);
        carInsurerTypeText = (TextView) rootView.findViewById(R.id.car_insurer_type_textview);
        carPremiumText = (TextView) rootView.findViewById(R.id.car_premium_textview);
        carInsuranceCompany = (TextView) rootView.findViewById(R.id.car_insurance_company_edittext);
        carEffectiveDate = (TextView) rootView.findViewById(R.id.car_effective_date_textview);
        carExpiryDate = (TextView) rootView.findViewById(R.id.car_expiry_date_textview);
    }

    /**
     * 加载寿险View
     */
    private void findPersonalViews() {
        // Looks up the personal section's views under rootView. extraInsuranceLayout is the
        // container that fetchPolicyInfo fills with additional cover rows.
        insuredNameText = (TextView) rootView.findViewById(R.id.insured_name_textview);
        personalGenderText = (TextView) rootView.findViewById(R.id.personal_gender_textview);
        birthdayText = (TextView) rootView.findViewById(R.id.personal_birthday_textview);
        productNameText = (TextView) rootView.findViewById(R.id.personal_product_name_textview);
        personalPremiumValueText = (TextView) rootView.findViewById(R.id.personal_premium_textview);
        amountText = (TextView) rootView.findViewById(R.id.personal_amount_textview);
        extraInsuranceLayout = (LinearLayout) rootView.findViewById(R.id.extra_insurance_layout);
        guaranteedForLifeText = (TextView) rootView.findViewById(R.id.guaranteedForLife_textview);
        personalEffectiveDate = (TextView) rootView.findViewById(R.id.personal_effective_date_textview);
        personalExpiryDateLayout = rootView.findViewById(R.id.personal_expiry_date_content_layout);
        personalExpiryDate = (TextView) rootView.findViewById(R.id.personal_expiry_date_textview);
        roleText = (TextView) rootView.findViewById(R.id.role_textview);
        payWayText = (TextView) rootView.findViewById(R.id.pay_way_textview);
        personalPremiumText = (TextView) rootView.findViewById(R.id.personal_premium_text_textview);
    }

    /**
     * Binds the shared views and logs a page-view analytics event. It then sets the first buttons
     * and status icons from the policy argument alone, before any server data arrives. The image
     * click here uses the argument's URL until a fetch replaces the listener.
     */
    private void initViews() {
        MobclickAgent.onEvent(context, "pageview_InsPolicy_ImgPolicyDetailPage");
        policyNameText = (TextView) rootView.findViewById(R.id.tv_policy_name);
        policyNameText.setText(policy.getName());
        policyImage = (ImageView) rootView.findViewById(R.id.iv_policy_img);
        policyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(policy.getUrl())) {
                    InsurancePolicyImageActivity.start(getActivity(), policy.getUrl());
                }
            }
        });
        loadingView = (LoadDataView) rootView.findViewById(R.id.ldv_loading);
        reuploadText = (TextView) rootView.findViewById(R.id.tv_reupload);
        reuploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reupload hands the whole policy to the photo screen.
                TakePhotoActivity.startWithPolicy(getActivity(), policy);
            }
        });

        recognitionStatusImage = (ImageView) rootView.findViewById(R.id.recognition_status_imageview);
        recognitionStatusText = (TextView) rootView.findViewById(R.id.recognition_status_textview);
        msgText = (TextView) rootView.findViewById(R.id.msg_textview);
        msgImage = (ImageView) rootView.findViewById(R.id.msg_imageview);
        // The first delete button is not kept in a field. It and deletePolicyButton2 both route to
        // onClick and open the same dialog.
        rootView.findViewById(R.id.delete_policy_button).setOnClickListener(this);

        deletePolicyButton2 = rootView.findViewById(R.id.delete_policy_button2);
        deletePolicyButton2.setOnClickListener(this);

        editPolicyButton = rootView.findViewById(R.id.edit_policy_button);
        editPolicyButton.setOnClickListener(this);

        seeAboutPolicyButton = rootView.findViewById(R.id.see_about_policy);
        seeAboutPolicyButton.setOnClickListener(this);
        editLayout = rootView.findViewById(R.id.edit_layout);

        carPolicyInfoLayout = rootView.findViewById(R.id.car_policy_info_layout);
        personalPolicyInfoLayout = rootView.findViewById(R.id.personal_policy_info_layout);

        msgViewLayout = rootView.findViewById(R.id.msg_view_layout);
        msgViewLine = rootView.findViewById(R.id.msg_view_line);

        findPersonalViews();
        findCarViews();

        // Buttons start from their layout defaults, and this block only makes some of them
        // visible. With a non-empty URL and status 1 or 3, the edit layout shows. Otherwise status
        // 5, 6 or 7 shows see-about; 4 shows the edit layout without the edit button; 8 shows
        // see-about and the second delete button. Any other status, for example 3 without a URL,
        // shows none.
        if (TextUtils.isEmpty(policy.getUrl()) || (policy.getStatus() != 1 && policy.getStatus() != 3)) {
            if (policy.getStatus() == 5 || policy.getStatus() == 6 || policy.getStatus() == 7) {
                seeAboutPolicyButton.setVisibility(View.VISIBLE);
            } else if (policy.getStatus() == 4) {
                editLayout.setVisibility(View.VISIBLE);
                editPolicyButton.setVisibility(View.GONE);
            } else if (policy.getStatus() == 8) {
                seeAboutPolicyButton.setVisibility(View.VISIBLE);
                deletePolicyButton2.setVisibility(View.VISIBLE);
            }
        } else {
            editLayout.setVisibility(View.VISIBLE);
        }


        // Status 1, and statuses 5 to 7, get the two success icon pairs. Every other status,
        // including 3, 4 and 8, gets the fail icons.
        if (policy.getStatus() == 1) {
            recognitionStatusImage.setBackgroundResource(R.drawable.icon_upload_success);
            msgImage.setBackgroundResource(R.drawable.icon_word);
        } else if (policy.getStatus() == 5 || policy.getStatus() == 6 || policy.getStatus() == 7) {
            recognitionStatusImage.setBackgroundResource(R.drawable.icon_recognition_success);
            msgImage.setBackgroundResource(R.drawable.icon_word);
        } else {
            recognitionStatusImage.setBackgroundResource(R.drawable.icon_fail);
            msgImage.setBackgroundResource(R.drawable.icon_word_fail);
        }
    }

    /**
     * Shows the image at imageUrl in policyImage through Universal Image Loader. An empty or null
     * URL returns before the loading indicator starts.
     */
    private void loadPolicyImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Memory caching lets repeated onResume loads reuse the bitmap. RGB_565 stores 2 bytes per
        // pixel instead of 4, so a 1000×1000 image takes about 2 MB rather than 4 MB, at the cost
        // of transparency.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, policyImage, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                super.onLoadingCancelled(imageUri, view);
                // The loading view started in onLoadingStarted is stopped by each of the other
                // callbacks. Only the one that shows the toast reports an error to the user.
                loadingView.stopLoading();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                loadingView.stopLoading();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
                loadingView.stopLoading();
                showToast("加载图片失败，请检查您的网络");
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                loadingView.startLoading();
            }
        });
    }

    /**
     * Builds the fragment with the policy stored under the "policyEntity" key, which onCreateView
     * reads back, so both places must use the same key. Keeping the policy in the arguments bundle
     * lets the framework restore it when it recreates the fragment.
     */
    public static PolicyRecognizeDetailFragment newInstance(PolicyEntity policy) {
        PolicyRecognizeDetailFragment fragment = new PolicyRecognizeDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("policyEntity", policy);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a new custom confirmation dialog on each call. Cancel only dismisses it. OK sends the
     * delete request for this policy id, and the dialog stays up while the request runs.
     */
    protected void showDeleteDialog() {
        View dialogView = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_delete_layout, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.alertDialog);
        dialogView.findViewById(R.id.cancel_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialogView.findViewById(R.id.ok_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AgentApi.deleteImgPolicy(policy.getPolicyId(), new ResponseCallback<SimpleJsonEntity<String>>() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                                // Only status 1 closes the screen. Other statuses leave the
                                // dialog open with no message; failures show a toast.
                                if (response.getStatus() == 1) {
                                    showToast("删除成功 ");
                                    dialog.dismiss();
                                    finishActivity();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String message) {
                                showToast("删除失败，请检查您的网络");
                            }
                        });
                    }
                });

        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Handles clicks for the four buttons that initViews registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_policy_button:
            case R.id.delete_policy_button2:
                showDeleteDialog();
                break;
            case R.id.edit_policy_button:
                // The edit screen needs the fetched data, so the click is ignored until a fetch
                // has succeeded.
                if (submitInfo != null) {
                    UploadPolicyNewActivity.startWithPolicy(getActivity(), policy, submitInfo);
                }
                break;
            case R.id.see_about_policy:
                MobclickAgent.onEvent(getActivity(), "InsPolicy_ImgPolicyDetailPage_PolicyDetail");
                // Uses the type from the last fetch. The personal branch passes the policy itself,
                // while the car branch builds a CarPolicyEntity that carries only the user car id.
                if (policyType == 0) {
                    PolicyDetailActivity.startWithPolicy(getActivity(), policy, 0);
                } else {
                    CarPolicyEntity carPolicy = new CarPolicyEntity();
                    carPolicy.setId(policy.getUserCarId());
                    PolicyDetailActivity.startWithCarPolicy(getActivity(), carPolicy, 2);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read before initViews because initViews uses policy at once.
        rootView = inflater.inflate(R.layout.fragment_policy_recognize_detail, container, false);
        policy = (PolicyEntity) getArguments().getSerializable("policyEntity");
        initViews();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The host must be a BaseFragmentActivity for the title cast to work. Fetching here rather
        // than in onCreateView reloads the data each time the screen comes back to the foreground,
        // for example on returning from the edit or reupload screen.
        super.onResume();
        ((BaseFragmentActivity) getActivity()).setTitleText("已上传图片");
        fetchPolicyInfo();
    }
}
