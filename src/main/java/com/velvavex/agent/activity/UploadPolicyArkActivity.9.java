package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.citypicker.adapter.CityListAdapter;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.apache.http.Header;

public class UploadPolicyArkActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {

    private TextView carCompanyText;
    private TextView carNumberText;
    private TextView effectiveDateText;
    private TextView expireDateText;
    private TextView amountText;
    private TextView relationText;
    private TextView carTabOption;
    private TextView carContractStartText;
    private TextView carContractEndText;
    private TextView carTypeTwoOption;
    private RelativeLayout carPolicyTypeLayout;
    private TagFlowLayout tagFlowLayout;
    private LinearLayout imageUrlLayout;
    private ImageView clearImage;

    private RelativeLayout contentLayout;
    private RelativeLayout maskLayout;
    private ImageView statusIcon;
    private TextView progressText;
    private LinearLayout retryLayout;

    private UploadFileEntity uploadFile = new UploadFileEntity();

    private void showDatePicker(final int dateType) {
        BasePickerView pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only dateType 1 to 4 write a field; any other value leaves every field
                // unchanged.
                switch (dateType) {
                    case 1:
                        carContractStartText.setText(formatDate(date));
                        break;
                    case 2:
                        carContractEndText.setText(formatDate(date));
                        break;
                    case 3:
                        effectiveDateText.setText(formatDate(date));
                        break;
                    case 4:
                        expireDateText.setText(formatDate(date));
                        break;
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                    }
                }).setCancelColor(Color.parseColor("#A3A5A8")).setSubmitColor(Color.parseColor("#16C1D2"))
                .setContentTextSize(18).setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false).addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restores full window opacity when the picker's click listener fires.
                        setWindowAlpha(1.0F);
                    }
                }).build();
        pickerView.show();
        Dialog mDialog = pickerView.getDialog();
        // The dialog and its window are null-checked; without a dialog the picker keeps its
        // default layout.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            // Full width, zero side margins and bottom gravity make the content span the screen
            // edge to edge at the bottom.
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // 0.1 gives only a light dim behind the picker.
                dialogWindow.setDimAmount(0.1F);
            }
        }
    }

    private void submitPolicy(final SubmitPicturePolicyInfoEntity param) {
        AgentApi.addUserPolicy2(param, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                // Only status 1 closes the page; any other response leaves the user here with no
                // message.
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    showToast("操作成功");
                    LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
                    // The action string must match the receiver's filter character for character,
                    // including its letter case.
                    Intent closeIntent = new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE");
                    mLocalBroadcastManager.sendBroadcast(closeIntent);
                    finish();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

            }
        });
    }

    private void compressAndUpload(String path) {
        if (StringUtil.isBlank(path)) {
            return;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = ImageUtils.decodeFileForDisplay(path);
        Bitmap bitmap1 = ImageUtils.rotateByExif(path, bitmap);
        // Rotate by EXIF so the bytes sent and written back hold the image upright, then re-encode
        // as JPEG at quality 100 into memory.
        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, os);
        // The stream is built from the encoded bytes before the bitmaps are recycled, so the
        // upload does not depend on them.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(os.toByteArray());

        ImageUtils.recycleBitmap(bitmap);
        ImageUtils.recycleBitmap(bitmap1);
        // The source file is overwritten with the same rotated JPEG, so uploadPolicyImage sends
        // what uploadImage sends. If opening or writing fails, the error is only printed and the
        // file keeps its old content but is still uploaded.
        File file = new File(path);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(os.toByteArray());
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The progress text is shown before both uploads start; uploadImage hides it again on any
        // failure.
        progressText.setVisibility(View.VISIBLE);
        uploadImage(inputStream);
        uploadPolicyImage(file);
        updateUploadProgress();
    }

    private void uploadImage(final ByteArrayInputStream inputStream) {
        AgentApi.uploadFile(inputStream, "policy-images/", 1, new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<UploadFileEntity> uploadFileEntitySimpleJsonEntity) {
                // Only status 1 with a non-null result counts as success; only then is the
                // returned URL kept in uploadFile.
                if (uploadFileEntitySimpleJsonEntity != null && uploadFileEntitySimpleJsonEntity.getStatus() == 1
                        && uploadFileEntitySimpleJsonEntity.getResult() != null) {
                    uploadFile.setUrl(uploadFileEntitySimpleJsonEntity.getResult().getUrl());

                    maskLayout.setVisibility(View.GONE);
                    imageUrlLayout.setVisibility(View.VISIBLE);
                    statusIcon.setVisibility(View.GONE);
                } else {
                    // A response that is not a success still leaves the image layout visible
                    // behind the retry mask.
                    maskLayout.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.VISIBLE);
                    progressText.setVisibility(View.GONE);
                    imageUrlLayout.setVisibility(View.VISIBLE);
                    statusIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                // On a transport failure, unlike a rejected response, the image layout is hidden.
                maskLayout.setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.VISIBLE);
                progressText.setVisibility(View.GONE);
                imageUrlLayout.setVisibility(View.GONE);
                statusIcon.setVisibility(View.GONE);
            }
        });
    }

}
