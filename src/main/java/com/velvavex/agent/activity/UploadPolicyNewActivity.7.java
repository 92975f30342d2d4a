package com.velvavex.agent.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitPicturePolicyInfoEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;
import com.velvavex.agent.view.city.adapter.CityListAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

/**
 * Screen for entering holder and insured details with policy dates and a policy photo, which is
 * uploaded before the policy is submitted.
 */
public class UploadPolicyNewActivity extends BaseFragmentActivity implements View.OnClickListener
        , CityListAdapter.TagSelectListener {
    private TextView carCompanyNameView;
    private TextView holderCertTypeView;
    private EditText holderNameEdit;
    private EditText holderCertNumEdit;
    private TextView holderBirthdayView;
    private TextView birthdayView;
    private TextView mRelationText;
    private TextView idTypeText;
    private EditText insuredNameEdit;
    private EditText insuredCertNumEdit;
    private TextView insuredFemaleOption;
    private TextView insuredMaleOption;
    private TextView insuredBirthdayView;

    private LinearLayout payerContainer;
    private RelativeLayout carPolicyTypeLayout;
    private TextView orderedTimeView;

    private FrameLayout bottomLayout;
    private ImageView photoView;
    private LinearLayout contentLayout;
    private RelativeLayout imagePreviewLayout;
    private TextView fileNameView;
    private ImageView deleteIconView;
    private RelativeLayout containerLayout3;
    private TextView effectiveDateView;
    private TextView expireDateView;

    /**
     * -1 means no term type has been set. Only the value 2 turns off expiry derivation.
     */
    private int insTermType = -1;
    private TagFlowLayout tagFlowLayout;
    private TextView carEffectiveDateView;
    private TextView birthdayDateView;
    private TextView descriptionView;
    private String imageFileBaseName;
    private String gender;
    private UploadFileEntity uploadFile = new UploadFileEntity();
    private int relType = 0;
    private RelativeLayout rootLayout;
    private PopupWindow relationPopup;
    private TextView insured2Text;
    private static final int REQUEST_CODE = 10011;
    /**
     * 0 turns off deriving the expiry date from the effective date. Any other value is added to
     * the year as a number of years.
     */
    private int companyId = 0;
    private int holderCertTypeCode = 0;
    private int insuredCertTypeCode = 0;
    private int certTypeCode = 0;

    /**
     * Relation codes run from 1 to 8 in the order of the options shown. relType stays 0 until one
     * is chosen.
     */
    private void showRelationPopup2() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_relation_pop, null);
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        view.findViewById(R.id.tv_pop_relation_0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 1;
                insured2Text.setText("本人");
                // Choosing "本人" copies the holder's cert type code and fields into the insured.
                // Only non-empty holder fields are copied, so any other insured field keeps what
                // was already there.
                insuredCertTypeCode = holderCertTypeCode;
                //把投保人的相关信息赋值给被保险人
                if (!TextUtils.isEmpty(holderNameEdit.getText().toString())) {
                    insuredNameEdit.setText(holderNameEdit.getText().toString());
                }

                if (!TextUtils.isEmpty(holderCertTypeView.getText().toString())) {
                    idTypeText.setText(holderCertTypeView.getText().toString());
                }
                if (!TextUtils.isEmpty(holderCertNumEdit.getText().toString())) {
                    insuredCertNumEdit.setText(holderCertNumEdit.getText().toString());
                }
                if (!TextUtils.isEmpty(holderBirthdayView.getText().toString())) {
                    insuredBirthdayView.setText(holderBirthdayView.getText().toString());
                }
                // A null gender leaves the insured gender untouched. Any value other than "M"
                // selects female.
                if (gender != null) {
                    if (gender.equals("M")) {
                        // performClick runs the option's own click handler, just as a tap would,
                        // instead of only changing its look.
                        insuredMaleOption.performClick();
                    } else {
                        insuredFemaleOption.performClick();
                    }
                }
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_relation_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 2;
                insured2Text.setText("丈夫");
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_relation_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 3;
                insured2Text.setText("妻子");
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_relation_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 4;
                insured2Text.setText("父亲");
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_relation_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 5;
                insured2Text.setText("母亲");
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_relation_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 6;
                insured2Text.setText("儿子");
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.tv_pop_relation_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 7;
                insured2Text.setText("女儿");
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.findViewById(R.id.rl_pop_relation_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relType = 8;
                insured2Text.setText("其他");
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        view.findViewById(R.id.img_pop_relation_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        view.measure(0, 0);
        // Every close path restores alpha to 1.0: each option, the close icon and the dismiss
        // listener. Together with the non-outside-touchable, focusable popup, this keeps the
        // window from staying dimmed.
        setWindowAlpha(0.5f);
        //设置popupwindow可focus
        popup.setFocusable(true);
        //点击popupwindow外不消失
        popup.setOutsideTouchable(false);
        //处理输入法，避免遮挡popupwindow
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //输入法弹出时调整布局
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //popupwindow消失
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // This also covers dismissals that bypass the buttons, such as the back key on this
            // focusable popup.
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        popup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

    }

    /**
     * pickerType chooses which view receives the picked date: 1 car effective, 2 birthdayDate, 3
     * effective (with derived expiry), 4 expiry, 5 ordered time, 6 birthday. Any other value
     * ignores the pick.
     */
    private void showPolicyDatePicker(final int pickerType) {
        // 时间选择器
        OnTimeSelectListener date = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date
                                  date, View v) {//选中事件回调
                switch (pickerType) {
                    case 1:
                        carEffectiveDateView.setText(formatDate(date));
                        break;
                    case 2:
                        birthdayDateView.setText(formatDate(date));
                        break;
                    case 3:
                        effectiveDateView.setText(formatDate(date));
                        // 按年数推算到期日
                        if (companyId != 0 && insTermType != 2) {
                            if (!effectiveDateView.getText().toString().isEmpty()) {
                                // The text must be at least four characters with a numeric prefix.
                                // Otherwise substring or parseInt throws, and the non-empty check
                                // above does not guard against that.
                                String year = effectiveDateView.getText().toString().substring(0, 4);
                                String back = effectiveDateView.getText().toString().substring(4);
                                Integer yearInt = Integer.parseInt(year);
                                yearInt = yearInt + companyId;
                                expireDateView.setText(yearInt + back);
                            }
                        }
                        break;
                    case 4:
                        expireDateView.setText(formatDate(date));
                        break;
                    case 5:
                        orderedTimeView.setText(formatDate(date));
                        break;
                    case 6:
                        birthdayView.setText(formatDate(date));
                        break;
                }
            }
        };
        OnTimeSelectChangeListener changeListener = new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        };
        BasePickerView pvTime = new TimePickerBuilder(this, date)
                .setTimeSelectChangeListener(changeListener)
                .setCancelColor(Color.parseColor("#A3A5A8"))
                .setSubmitColor(Color.parseColor("#16C1D2"))
                .setContentTextSize(18)
                //年月日时分秒的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setWindowAlpha(1f);
                    }
                })
                .build();
        pvTime.show();
        final Dialog mDialog = pvTime.getDialog();
        // Restyling is done only when a dialog is returned. The content is stretched to full width
        // with no side margins and pinned to the bottom, and the window slides in with a light
        // dim.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }

    private void showInsuredDatePicker(final int pickerType) {
        // 时间选择器
        OnTimeSelectListener date = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date
                                  date, View v) {//选中事件回调
                switch (pickerType) {
                    case 1:
                        carEffectiveDateView.setText(formatDate(date));
                        break;
                    case 2:
                        birthdayDateView.setText(formatDate(date));
                        break;
                    case 3:
                        effectiveDateView.setText(formatDate(date));
                        break;
                    case 4:
                        expireDateView.setText(formatDate(date));
                        break;
                    case 5:
                        orderedTimeView.setText(formatDate(date));
                        break;
                    case 6:
                        birthdayView.setText(formatDate(date));
                        // Unlike the policy picker, this variant darkens the birthday text after a
                        // pick and never derives an expiry date.
                        birthdayView.setTextColor(Color.parseColor("#333333"));
                        break;
                }
            }
        };
        OnTimeSelectChangeListener changeListener = new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {

            }
        };
        BasePickerView pvTime = new TimePickerBuilder(this, date)
                .setTimeSelectChangeListener(changeListener)
                .setCancelColor(Color.parseColor("#A3A5A8"))
                .setSubmitColor(Color.parseColor("#16C1D2"))
                .setContentTextSize(18)
                //年月日时分秒的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setWindowAlpha(1f);
                    }
                })
                .build();
        pvTime.show();
        final Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
    }


    /**
     * On success it notifies listeners and closes this screen.
     */
    private void submitPolicy(SubmitPicturePolicyInfoEntity submitPolicyInfo) {
        AgentApi.addUserPolicy2(submitPolicyInfo, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> response) {
                // Only status 1 counts as success. Any other response, as well as a network
                // failure, leaves the screen open with no message.
                if (response == null || response.getStatus() != 1) {
                    return;
                }
                showToast("操作成功");

                //发广播
                LocalBroadcastManager
                        .getInstance(BaseApplication.getAppContext())
                        .sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
                finish();
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String rawData) {
            }
        });

    }


    /**
     * 处理图片方向并压缩后，保存到外部存储并上传，图片名称使用当前时间来创建
     */
    private void saveAndUploadImage(String filePath) {
        // A blank path returns before any view changes or uploads happen.
        if (StringUtil.isBlank(filePath)) return;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Bitmap imgBitmap = ImageUtils.decodeFileForDisplay(filePath);
        Bitmap rotateBitmap = ImageUtils.rotateByExif(filePath, imgBitmap);
        // Compression has to happen before both bitmaps are recycled below. The bytes in bos and
        // bis are then the only remaining copy of the image.
        rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        ImageUtils.recycleBitmap(imgBitmap);
        ImageUtils.recycleBitmap(rotateBitmap);
        // 保存图片到外部存储
        fileNameView.setVisibility(View.VISIBLE);
        // The name has second resolution, as 14 digits in yyyyMMddHHmmss. Two calls within the
        // same second map to the same file, and the later write replaces the earlier one.
        imageFileBaseName = new SimpleDateFormat( "yyyyMMddHHmmss").format(
                new Date(System.currentTimeMillis()));
        File tempFile = new File(Environment
                .getExternalStorageDirectory(), imageFileBaseName + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(bos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The same JPEG bytes are uploaded twice, once as an in-memory stream and once as the
        // saved file.
        uploadImageStream(bis);
        Log.d("abcdefg", "upload: " + tempFile.length());
        uploadPolicyImage(tempFile);
        refreshUploadProgress();
    }



    /**
     * The UI has three outcomes. Success stores the URL, hides the preview and shows the content
     * with its delete icon. A bad response restores the preview while keeping the content visible.
     * A network failure restores the preview and hides the content.
     */
    private void uploadImageStream(ByteArrayInputStream stream) {
        AgentApi.uploadFile(stream, "policy-images/", 1, new ResponseCallback<SimpleJsonEntity<UploadFileEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData) {
                imagePreviewLayout.setVisibility(View.VISIBLE);
                payerContainer.setVisibility(View.VISIBLE);
                fileNameView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                deleteIconView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<UploadFileEntity> response) {
                if (response == null || response.getStatus() != 1 || response.getResult() == null) {
                    imagePreviewLayout.setVisibility(View.VISIBLE);
                    payerContainer.setVisibility(View.VISIBLE);
                    fileNameView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    deleteIconView.setVisibility(View.GONE);
                } else {
                    // uploadFile is created with the field, so it is never null here. Only its URL
                    // changes per upload.
                    uploadFile.setUrl(response.getResult().getUrl());
                    imagePreviewLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    deleteIconView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
