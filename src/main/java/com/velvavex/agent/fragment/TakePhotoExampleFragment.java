/*
 * Shows the photo example screen inside TakePhotoActivity. onCreateView inflates the layout, and
 * initViews sets the host's title and wires the take-photo text; a click on that text opens
 * UploadPolicyActivity.
 */
package com.velvavex.agent.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.TakePhotoActivity;
import com.velvavex.agent.activity.UploadPolicyActivity;
import com.velvavex.agent.service.CameraHelper;

/**
 * 拍照示例
 */
public class TakePhotoExampleFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private CameraHelper locator;

    private TextView takePhotoText;

    /**
     * 初始化视图
     */
    private void initViews() {
        ((TakePhotoActivity)getActivity()).setTitleText("示例图片");
        ((TakePhotoActivity)getActivity()).showProgress(true);
        // The two calls above cast the host to TakePhotoActivity, so this fragment works only
        // inside that activity.
        takePhotoText = (TextView) rootView.findViewById(R.id.tv_take_photo);
        takePhotoText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_photo:
                // Starts the upload screen with both extra arguments null.
                UploadPolicyActivity.start(getActivity(),null,null);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_take_photo_example, container, false);
        locator = CameraHelper.getInstance();
        initViews();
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
