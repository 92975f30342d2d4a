/*
 * Shows one appointment passed in the launch Intent by placing a fragment chosen by its status
 * into fragment_container: status 0 or 1 gets the in-progress detail, and 2 gets the cancellation
 * view. Any other status leaves the container empty while the title bar still shows.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.AppointmentEntity;
import com.velvavex.agent.fragment.AppointmentCancellationFragment;
import com.velvavex.agent.fragment.AppointmentDetailUnderwayFragment;

/**
 * 预约详情
 */
public class AppointmentDetailActivity extends BaseFragmentActivity {

    private AppointmentEntity appointment;
    
    /**
     * No NEW_TASK flag is added, so c should be an Activity context.
     */
    public static void launch(Context c, AppointmentEntity entity) {
        Intent intent = new Intent(c, AppointmentDetailActivity.class);
        intent.putExtra("entity", entity);
        c.startActivity(intent);
    }

    private void initTitleBar() {
        setTitleText("我的预约");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showDetailFragment() {
        showFragment(appointment);
    }

    /**
     * The branch reads the status from the appointment field, while the fragment receives entity;
     * showDetailFragment passes that same object, so both agree. For example, status "2" yields
     * the cancellation fragment, while "3" or a null status adds nothing.
     */
    private void showFragment(AppointmentEntity entity) {
        Fragment fragment = null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if ("0".equals(appointment.getStatus()) || "1".equals(appointment.getStatus())) { // 进行中
            fragment = AppointmentDetailUnderwayFragment.newInstance(entity);
        } else if ("2".equals(appointment.getStatus())) { // 已取消
            fragment = AppointmentCancellationFragment.newInstance(entity);
        }
        if (fragment != null) {
            // Replacing with a null tag swaps out any fragment already in the container.
            transaction.replace(R.id.fragment_container, fragment, null);
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_appointment_detail_container);
        // getExtras assumes the Intent carries extras; launch always puts entity.
        appointment = (AppointmentEntity) getIntent().getExtras().getSerializable("entity");
        // The fragment is committed before the title bar is set up; both only need the content
        // view set above.
        showDetailFragment();
        initTitleBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
