/*
 * Shows one pre-underwriting registration record, taken from the first entry of the list passed in
 * through newInstance. onCreateView picks that entry before calling initViews, because initViews
 * reads the registration's fields directly. The status code decides which extra rows appear. The
 * header and the register button both open the same in-app browser page at the pre-underwriting
 * address, with the same title.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.RegistrationRecordPreliminaryUnderwritingEntity;

import java.util.ArrayList;

public class RegistrationCancelDetailFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private ArrayList<RegistrationRecordPreliminaryUnderwritingEntity> registrationList;
    /**
     * First entry of registrationList; it stays null when the list is null or empty.
     */
    private RegistrationRecordPreliminaryUnderwritingEntity registration;

    private void initViews(){
        // The variable numbers run one ahead of their view ids: tvInsuranceHint2 is
        // tv_insurance_hint1, and tvInsuranceHint3 is tv_insurance_hint2.
        TextView tvRegistrationType = rootView.findViewById(R.id.tv_registration_type);
        TextView tvInsuranceHint2 = rootView.findViewById(R.id.tv_insurance_hint1);
        TextView tvInsuranceHint3 = rootView.findViewById(R.id.tv_insurance_hint2);
        View timeLayout = rootView.findViewById(R.id.time_layout);
        TextView tvTime = rootView.findViewById(R.id.tv_time);
        View calcelTimeLayout = rootView.findViewById(R.id.calcel_time_layout);
        TextView tvCalcelTime = rootView.findViewById(R.id.tv_cancel_time);
        View causeLayout = rootView.findViewById(R.id.cause_layout);
        TextView tvCause =rootView.findViewById(R.id.cause);
        TextView tvCertificate = rootView.findViewById(R.id.tv_certificate);
        rootView.findViewById(R.id.btn_register).setOnClickListener(this);
        // Tapping the header opens the same browser page as the register button in onClick.
        rootView.findViewById(R.id.header_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserParamEntity param = new BrowserParamEntity ();
                param.setUrl(AppConstants.PRE_UNDERWRITING_URL);
                param.setTitle("疾病咨询/预核保");
                BrowserActivity.start(getActivity(), param);
            }
        });

        // The type label and both hint texts are fixed and do not depend on the record.
        tvRegistrationType.setText("疾病咨询/预核保");
        tvInsuranceHint2.setText("提高效率、避免拒保");
        tvInsuranceHint3.setText("提前知道加费幅度");

        // Status 2 fills only the certificate id. Status 1 also reveals the time, cancel-time and
        // cause rows and fills them from the record. Any other status leaves every row as the
        // layout declares it and the certificate text unset.
        if (registration.getCancelStatus() == 2){
            tvCertificate.setText(registration.getRegId());
        }else if (registration.getCancelStatus() == 1){ //预核保已取消
            tvCertificate.setText(registration.getRegId());
            timeLayout.setVisibility(View.VISIBLE);
            tvTime.setText(registration.getRegTime());
            calcelTimeLayout.setVisibility(View.VISIBLE);
            tvCalcelTime.setText(registration.getCancelTime());
            causeLayout.setVisibility(View.VISIBLE);
            tvCause.setText(registration.getCancelRemark());
        }
    }

    /**
     * The list is stored under "list", the key onCreateView reads back.
     */
    public static RegistrationCancelDetailFragment newInstance(ArrayList<RegistrationRecordPreliminaryUnderwritingEntity > param){
        RegistrationCancelDetailFragment fragment = new RegistrationCancelDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list",param);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_registration_record_preliminary_underwriting_cancel_detail,container,false);
        registrationList = (ArrayList<RegistrationRecordPreliminaryUnderwritingEntity>) getArguments().getSerializable("list");
        if(registrationList != null && registrationList.size() >0){
            registration = registrationList.get(0);
        }
        initViews();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only btn_register is routed here.
        switch (v.getId()){
            case R.id.btn_register:
                BrowserParamEntity param = new BrowserParamEntity ();
                param.setUrl(AppConstants.PRE_UNDERWRITING_URL);
                param.setTitle("疾病咨询/预核保");
                BrowserActivity.start(getActivity(), param);
                break;
        }
    }

}
