/*
 * Shows a cancelled insurance appointment in two stages. The product image, name and number come
 * at once from the AppointmentEntity passed through newInstance, and the remaining fields arrive
 * from AgentApi.getAppointmentDetail, keyed by that entity's id. onCreateView opens a progress
 * dialog, reads the arguments, looks up the views and calls bindData, which starts the request;
 * both callbacks close the dialog. The response is a list of maps: the first entry carries
 * appointment-level fields and the second carries policy fields. productUrl is filled from the
 * first entry, and onClick later uses it to open the product page in BrowserActivity.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.entity.AppointmentEntity;
import com.velvavex.agent.entity.AppointmentScheduleEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 保险详情 已退保
 */

public class AppointmentCancellationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated in onCreateView; every findViewById in initViews runs against it, so it has to be
     * assigned first.
     */
    private View rootView;

    private TextView tvCancelTime;
    private ImageView ivImage;
    private TextView tvProductName;
    private TextView tvAppointmentNumber;
    private TextView tvAppointmentTime;
    private TextView tvPrice;
    private TextView tvPremiumOfYear;
    private TextView tvPayType;
    private TextView tvAmount;
    private TextView tvPolicyTerm;
    private TextView tvHolderName;
    private TextView tvInsureName;
    private TextView tvBenefitName;
    private TextView tvCause;
    private TextView tvContactUs;
    /**
     * Copied from appointmentEntity's id in onCreateView and sent as the key of the detail
     * request.
     */
    private String appointmentId;
    private AppointmentEntity appointmentEntity;
    /**
     * Set only when a successful response with a first entry arrives; until then it is null, and a
     * tap on tv_price passes null as the browser URL.
     */
    private String productUrl;

    /**
     * Log tag for the error logged when the detail request fails.
     */
    private String tag = "MyAppointmentDetailCancellationFragment";

    /**
     * Stores the entity in the arguments under the key "entity", which onCreateView reads back, so
     * the fragment has to be created through this method.
     */
    public static AppointmentCancellationFragment newInstance(AppointmentEntity entity) {

        AppointmentCancellationFragment tabFragment = new AppointmentCancellationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", entity);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    /**
     * 获取不同状态的投保信息（已退保）
     */
    private void loadCancelSchedules() {
        // Each callback closes the dialog opened in onCreateView first, so the dialog closes even
        // when the response is rejected below.
        AgentApi.getAppointmentDetail(appointmentId, new ResponseCallback<SimpleJsonEntity<List<Object>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissProgressDialog();
                Log.e(tag, responseString, throwable);
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<Object>> response) {
                dismissProgressDialog();
                // A null body, a null list or a status other than 1 leaves every server-filled
                // view as the layout set it, with no toast, unlike a failure.
                if (response == null || response.getList() == null || response.getStatus() != 1) {
                    return;
                }

                List<Object> list = response.getList();

                for (int i = 0; i < list.size(); i++) {
                    // Each entry is a raw JSON map turned into an AppointmentScheduleEntity; an
                    // entry that is not a Map throws ClassCastException.
                    Map map = (Map) list.get(i);
                    AppointmentScheduleEntity entity = new AppointmentScheduleEntity(map);

                    // Only the entries at positions 0 and 1 are read. Later entries are built but
                    // unused, and a one-entry list leaves the policy views untouched.
                    if (i == 0) {
                        productUrl = entity.getProductUrl();
                        String cancelReason = entity.getCancelReason();
                        tvCause.setText(cancelReason);
                        tvAppointmentTime.setText(entity.getYuyueTime());
                        tvCancelTime.setText(entity.getRepealTime());
                        tvContactUs.setText(entity.getContraUs());
                    } else if (i == 1) {
                        tvPremiumOfYear.setText(entity.getPremiumOfYear());
                        tvPayType.setText(entity.getPayType());
                        tvAmount.setText(entity.getAmount());
                        tvPolicyTerm.setText(entity.getPolicyTerm());
                        tvHolderName.setText(entity.getHolderName());
                        tvInsureName.setText(entity.getInsureName());

                        ArrayList strArray = entity.getBenefitName();
                        // Appends a space after each benefit name, so ["A", "B"] becomes "A B "; a
                        // null list writes an empty string.
                        String benefitName = "";
                        if (strArray != null) {
                            for (int j = 0; j < strArray.size(); j++) {
                                benefitName += (String) strArray.get(j) + " ";
                            }
                        }
                        tvBenefitName.setText(benefitName);
                    }

                }
            }
        });
    }

    /**
     * Fills the fields known from the arguments first, so they show while the dialog is up, and
     * then starts the request.
     */
    private void bindData() {
        DisplayImageOptions displayOptions = ImageUtils.initLoaderForIcons(getActivity());
        ImageLoader.getInstance().displayImage(appointmentEntity.getImgUrlAndroid(), ivImage, displayOptions);
        tvProductName.setText(appointmentEntity.getProductName());
        // Shows the same id that onCreateView stored as appointmentId.
        tvAppointmentNumber.setText(appointmentEntity.getId());
        loadCancelSchedules();
    }

    private void initViews() {
        tvCancelTime = (TextView) rootView.findViewById(R.id.tv_cancel_time);
        ivImage = (ImageView) rootView.findViewById(R.id.iv_image);
        tvProductName = (TextView) rootView.findViewById(R.id.tv_product_name);
        tvAppointmentNumber = (TextView) rootView.findViewById(R.id.tv_appointment_number);
        tvAppointmentTime = (TextView) rootView.findViewById(R.id.tv_appointment_time);
        tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        tvContactUs = (TextView) rootView.findViewById(R.id.tv_lianxiwomen);
        tvPrice.setOnClickListener(this);
        tvPremiumOfYear = (TextView) rootView.findViewById(R.id.tv_premium_of_year_1);
        tvPayType = (TextView) rootView.findViewById(R.id.tv_tv_pay_type_1);
        tvAmount = (TextView) rootView.findViewById(R.id.tv_amount_1);
        tvPolicyTerm = (TextView) rootView.findViewById(R.id.tv_policy_term_1);
        tvHolderName = (TextView) rootView.findViewById(R.id.tv_holder_name_1);
        tvInsureName = (TextView) rootView.findViewById(R.id.tv_insure_name_1);
        tvBenefitName = (TextView) rootView.findViewById(R.id.tv_benefit_name_1);
        tvCause = (TextView) rootView.findViewById(R.id.tv_cause);

        rootView.findViewById(R.id.ll_product_detail).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_price:
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(productUrl);
                entity.setTitle(appointmentEntity.getProductName());
                // Opens the product page with the URL taken from the first schedule entry and the
                // product name as title.
                BrowserActivity.start2(getActivity(), entity);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters. appointmentId must be set before bindData starts the request, and
        // initViews must run before bindData writes the views. The dialog opened here is closed in
        // onSuccess or onFailure.
        rootView = inflater.inflate(R.layout.fragment_appointment_detail_cancellation, container, false);
        showProgressDialog("正在加载...");
        // The arguments come from newInstance; without them getArguments returns null and this
        // line throws.
        appointmentEntity = (AppointmentEntity) getArguments().getSerializable("entity");
        appointmentId = appointmentEntity.getId();
        initViews();
        bindData();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
