/*
 * Shows one car's details in a list header above the list of that car's policies. newInstance
 * stores the car-and-policies entity as a Serializable argument, and onCreateView reads it back,
 * inflates the layout and then calls initViews and bindCarInfo in that order. bindCarInfo depends
 * on the header text views that initViews looks up, so it must run second.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.adapter.CarInsuranceAdapter;
import com.velvavex.agent.entity.CarPolicyEntity;
import com.velvavex.agent.entity.CarPolicyListEntity;
import com.velvavex.agent.entity.PolicyEntity;

import java.util.ArrayList;
import java.util.List;

public class CarPolicyFragment extends BaseFragment {
    private ListView policyListView;
    private View headerView;
    private CarInsuranceAdapter policyAdapter;
    private TextView licensePlatesTextView,carTypeTextView, vehicleModelTextView,usedYearTextView,vinTextView,engineNoTextView;
    private List<PolicyEntity> policies;
    private CarPolicyListEntity carPolicyListEntity;
    private View rootView;

    /**
     * The argument key here must match the key read back in onCreateView, so the fragment only
     * works when it is created through this factory.
     */
    public static CarPolicyFragment newInstance(CarPolicyListEntity carPolicyListEntity){
        CarPolicyFragment carPolicyFragment=new CarPolicyFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("carPolicyListEntity", carPolicyListEntity);
        carPolicyFragment.setArguments(bundle);
        return carPolicyFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_policy_detail_car_insurance,container,false);
        // getArguments() holds this entity only when the fragment came from newInstance.
        carPolicyListEntity= (CarPolicyListEntity) getArguments().getSerializable("carPolicyListEntity");
        initViews();
        bindCarInfo();
        return rootView;
    }
    private void initViews(){
        policyListView= (ListView) rootView.findViewById(R.id.listview);
        // The header is inflated without a parent because the ListView takes ownership of it
        // through addHeaderView.
        headerView= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_policy_detail_car_insurance_header,null);
        // The header is added before setAdapter in bindCarInfo, which older ListView versions
        // require.
        policyListView.addHeaderView(headerView);
        licensePlatesTextView= (TextView) headerView.findViewById(R.id.license_plates);
        carTypeTextView= (TextView) headerView.findViewById(R.id.car_type);
        vehicleModelTextView= (TextView) headerView.findViewById(R.id.vehicle_model);
        usedYearTextView= (TextView) headerView.findViewById(R.id.used_year);
        vinTextView= (TextView) headerView.findViewById(R.id.vin);
        engineNoTextView= (TextView) headerView.findViewById(R.id.engine_no);
    }
    /**
     * 绑定数据
     */
    private void bindCarInfo(){
        CarPolicyEntity carPolicyEntity=carPolicyListEntity.getCarMsg();
        licensePlatesTextView.setText(carPolicyEntity.getLicensePlates());
        // When the type string is null the text is left as the layout gave it, rather than being
        // cleared.
        if (carPolicyEntity.getTypeStrl()!=null){
            carTypeTextView.setText(carPolicyEntity.getTypeStrl());
        }
        vehicleModelTextView.setText(carPolicyEntity.getVehicleModel());
        usedYearTextView.setText(carPolicyEntity.getUsedYear());
        vinTextView.setText(carPolicyEntity.getVIN());
        engineNoTextView.setText(carPolicyEntity.getEngineNo());

        // Starting from an empty list means the adapter always receives a non-null list, even when
        // the entity carries no policies.
        policies=new ArrayList<>();
        if (carPolicyListEntity.getPolicies() !=null){
            // The entity's own list is assigned here, so the adapter and the entity refer to the
            // same list object.
            policies = carPolicyListEntity.getPolicies();
        }
        policyAdapter=new CarInsuranceAdapter(getActivity(),policies);
        policyListView.setAdapter(policyAdapter);
    }
}
