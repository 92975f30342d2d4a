/*
 * Shows the detail of one cancelled or active reservation taken from a serialized list.
 * onCreateView reads the list from the arguments, keeps its first entry in detail, and bindViews
 * fills the views from it. bindViews chooses the service name by reservation type and the visible
 * sections by cancel status. Tapping the header and tapping the register button both open
 * BrowserActivity on the insurance consult URL. The list given to newInstance must hold at least
 * one entry, because bindViews reads detail without a null check.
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
import com.velvavex.agent.entity.RegistrationRecordCustomizationDetailEntity;

import java.util.ArrayList;

/**
 * 预约详情Fragment
 */
public class RegistrationCancelDetailFragment2 extends BaseFragment implements View.OnClickListener {

    //view
    private View rootView;
    //预约数据
    private ArrayList<RegistrationRecordCustomizationDetailEntity> registrations;
    /**
     * First entry of registrations; it stays null when the list is null or empty.
     */
    private RegistrationRecordCustomizationDetailEntity detail;

    /**
     * The no-argument constructor lets the system rebuild the fragment, after which the saved
     * arguments supply the list again.
     */
    public RegistrationCancelDetailFragment2() {
    }

    /**
     * 获得实例
     */
    public static RegistrationCancelDetailFragment2 newInstance(ArrayList<RegistrationRecordCustomizationDetailEntity> list) {
        RegistrationCancelDetailFragment2 fragment = new RegistrationCancelDetailFragment2();
        Bundle bundle = new Bundle();
        // Stored under "list", the key onCreateView reads back.
        bundle.putSerializable("list", list);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 绑定显示的View
     */
    private void bindViews() {

        TextView registrationTypeView = (TextView) rootView.findViewById(R.id.tv_registration_type); //服务类型
        final TextView priceView = (TextView) rootView.findViewById(R.id.tv_price);//价格
        TextView insuranceHint1View = (TextView) rootView.findViewById(R.id.tv_insurance_hint1);
        TextView insuranceHint2View = (TextView) rootView.findViewById(R.id.tv_insurance_hint2);
        View timeLayout = rootView.findViewById(R.id.time_layout);//申请时间布局
        final TextView timeView = (TextView) rootView.findViewById(R.id.tv_time);//申请时间
        View cancelTimeLayout = rootView.findViewById(R.id.calcel_time_layout);//取消时间布局
        TextView cancelTimeView = (TextView) rootView.findViewById(R.id.tv_cancel_time);//取消时间
        View causeLayout = rootView.findViewById(R.id.cause_layout);//取消原因布局
        TextView causeView = (TextView) rootView.findViewById(R.id.cause);//取消原因
        TextView certificateView = (TextView) rootView.findViewById(R.id.tv_certificate);//凭证

        // Handled by this class's onClick, which opens the same consult page as the header below.
        rootView.findViewById(R.id.btn_register).setOnClickListener(this);

        rootView.findViewById(R.id.header_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserParamEntity param = new BrowserParamEntity();
                param.setUrl(AppConstants.INSURANCE_CONSULT_URL);
                param.setTitle("保险咨询");
                BrowserActivity.start2(getActivity(), param);
            }
        });



        //按预约类型显示服务名称
        switch (detail.getRegType()) {
            // For type 0 the text is only set when the rank is 1, 2, 3 or 5; any other rank leaves
            // both views as inflated. Every branch that sets them writes the same service name and
            // getTypeCn().
            case 0:
                if(detail.getReglevelrank()==1){
                    registrationTypeView.setText("保险咨询服务");
                    insuranceHint1View.setText(detail.getTypeCn());
                }else if(detail.getReglevelrank()==2){
                    registrationTypeView.setText("保险咨询服务");
                    insuranceHint1View.setText(detail.getTypeCn());
                }else if(detail.getReglevelrank()==3){
                    registrationTypeView.setText("保险咨询服务");
                    insuranceHint1View.setText(detail.getTypeCn());
                }
                else if(detail.getReglevelrank()==5){
                    registrationTypeView.setText("保险咨询服务");
                    insuranceHint1View.setText(detail.getTypeCn());
                }
                break;
            // Type 1 always sets the texts; any other type leaves them as inflated.
            case 1:
                registrationTypeView.setText("保险咨询服务");
                insuranceHint1View.setText(detail.getTypeCn());
                break;
        }
        //按取消状态显示
        if (detail.getCancelStatus() == 2) {
            priceView.setVisibility(View.VISIBLE);
            certificateView.setText(detail.getRegId());
            priceView.setText("¥ " + detail.getTotalPrice());
            priceView.setBackgroundResource(R.drawable.bg_red_shape2);
        }else if (detail.getCancelStatus() == 1){
            priceView.setVisibility(View.GONE);
            certificateView.setText(detail.getRegId());
            timeLayout.setVisibility(View.VISIBLE);
            timeView.setText(detail.getRegTime());
            cancelTimeLayout.setVisibility(View.VISIBLE);
            cancelTimeView.setText(detail.getCancelTime());
            causeLayout.setVisibility(View.VISIBLE);
            causeView.setText(detail.getCancelRemark());
        }
    }


    private void placeholder() {
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_registration_record_customization_cancel_detail, container, false);

        // Raw cast of the serialized extra; its entries are assumed to be detail entities.
        ArrayList list = (ArrayList) getArguments().getSerializable("list");
        registrations = list;
        if (registrations != null && registrations.size() > 0) {
            detail = registrations.get(0);
        }
        bindViews();
        placeholder();

        return rootView;
    }
    @Override
    public void onClick(View v) {
        // Only btn_register is registered with this listener, so no other id reaches here.
        switch (v.getId()) {
            case R.id.btn_register:
                BrowserParamEntity param = new BrowserParamEntity();
                param.setUrl(AppConstants.INSURANCE_CONSULT_URL);
                param.setTitle("保险咨询");
                BrowserActivity.start2(getActivity(), param);
                break;
        }
    }
}
