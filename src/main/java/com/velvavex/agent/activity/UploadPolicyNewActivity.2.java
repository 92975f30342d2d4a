package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.CommitPersonInfoEntity;
import com.velvavex.agent.entity.CommitPersonInfoNewEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SubmitPolicyInfoAddInsuceEntity;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.event.StringBoxK;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.citylist.adapter.CityListAdapter;
import com.velvavex.agent.view.flowlayout.TagFlowLayout;

import java.util.Map;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

/**
 * 上传保单
 */
public class UploadPolicyNewActivity extends BaseFragmentActivity implements View.OnClickListener, CityListAdapter.TagSelectListener {


    private static final int REQUEST_CODE = 10011;
    private ImageView deleteIconView;
    private UploadFileEntity uploadFile = new UploadFileEntity();
    private TextView fileNameView;
    /**
     * Riders are keyed by product name, so at most one entry exists per name.
     */
    private Map<String, SubmitPolicyInfoAddInsuceEntity> insuranceItems = new ArrayMap<>();
    private TextView bigCarText;
    private RelativeLayout containerLayout3;
    private LinearLayout contentLayout;
    private TextView insnailYesOption;
    private TextView insuredTextView;
    private TextView insured2Text;
    private RelativeLayout containerLayout;
    private TagFlowLayout tagFlowLayout;
    private RelativeLayout rootLayout;
    private ImageView photoView;
    private View dividerView;
    private String policyId;//保单id

    /**
     * 显示删除提示弹窗
     */
    private void showDeleteTipPopup() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.popupwindow_delete_tip_policy_p, null);

        contentView.measure(0, 0);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        final PopupWindow popupWindow = new PopupWindow(contentView, -1, -2);

        View confirmText = contentView.findViewById(R.id.tv_product_pop_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Resets the upload state and returns the photo view to its initial placeholder.
                uploadFile.setUrl("");
                fileNameView.setVisibility(View.GONE);
                deleteIconView.setVisibility(View.GONE);
                photoView.setImageResource(R.drawable.policy_photo_click);
                contentLayout.setVisibility(View.GONE);

                // The confirm path relies on the dismiss listener to restore alpha.
                popupWindow.dismiss();
            }
        });

        View cancelText = contentView.findViewById(R.id.tv_product_pop_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                setWindowAlpha(1f);
            }
        });
        // The window is dimmed to half alpha while the popup shows. The dismiss listener restores
        // full alpha on every dismiss path.
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        popupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }


    /**
     * Submits the person info through the older submit endpoint. On success it notifies listeners
     * and closes this page.
     */
    private void commitPersonInfo(CommitPersonInfoEntity personInfoEntity) {
        AgentApi.submitPersonInfo(personInfoEntity, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> responseJson) {
                // This older endpoint reports success as status 1 rather than a code string.
                if (responseJson != null && responseJson.getStatus() == 1) {
                    showToast("操作成功");
                    EventBus.getDefault().post(new StringBoxK("ok"));
                    // The action string must match the receiver's filter character for character,
                    // including its casing, or the broadcast is never delivered.
                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
                    finish();
                } else {
                    showToast(responseJson.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * Shows a centered popup for entering a rider's name and amount. The rider is stored only when
     * all checks pass.
     */
    private void showAddInsurancePopup() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View contentView = inflater.inflate(R.layout.popupwindow_fujiaxian_policy, null);

        final PopupWindow followPopWindow = new PopupWindow(contentView, -1, -2);

        final EditText productNameEdit = (EditText) contentView.findViewById(R.id.et_fujiaxian_pop_productname);

        final EditText moneyEdit = (EditText) contentView.findViewById(R.id.et_fujiaxian_pop_money);


        final ImageView clearIcon = (ImageView) contentView.findViewById(R.id.img_fujiaxian_pop_delete);
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productNameEdit.setText("");
            }
        });

        // 设置文本输入框监听
        productNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the name field has text.
                if (s.toString().length() > 0) {
                    clearIcon.setVisibility(View.VISIBLE);
                } else {
                    clearIcon.setVisibility(View.GONE);
                }
            }
        });
        View clearText = contentView.findViewById(R.id.tv_fujiaxian_pop_clear);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both fields. The icon is hidden directly because setText("") on the name
                // field already hides it through the watcher.
                moneyEdit.setText("");
                productNameEdit.setText("");
                clearIcon.setVisibility(View.GONE);
            }
        });
        View confirmText1 = contentView.findViewById(R.id.tv_fujiaxian_pop_confirm);
        confirmText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: name, then amount present, then the limit. An empty
                // amount is caught before parseDouble, which throws on "".
                if (productNameEdit.getText().toString().isEmpty()) {
                    showToast("请输入产品名称");
                } else if (moneyEdit.getText().toString().isEmpty()) {
                    showToast("请输入保额");
                } else if (Double.parseDouble(moneyEdit.getText().toString()) > 10000) {
                    showToast("保额超过限额，请输入10000以下数字");
                } else {
                    followPopWindow.dismiss();
                    setWindowAlpha(1f);
                    SubmitPolicyInfoAddInsuceEntity addInsuceEntity = new SubmitPolicyInfoAddInsuceEntity();
                    addInsuceEntity.setName(productNameEdit.getText().toString());
                    addInsuceEntity.setAmount(moneyEdit.getText().toString());
                    // Confirming a second rider with the same name replaces the earlier entry in
                    // the map.
                    insuranceItems.put(productNameEdit.getText().toString(), addInsuceEntity);
                    addInsureItem(productNameEdit.getText().toString(), moneyEdit.getText().toString());
                    refreshInsuranceItems();
                }
            }
        });
        View closePopWindow = contentView.findViewById(R.id.img_fujiaxian_close);
        closePopWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followPopWindow.dismiss();
                setWindowAlpha(1f);
                // Closing without confirming still refreshes the rider list, but nothing is added.
                refreshInsuranceItems();
            }
        });

        contentView.measure(0, 0);

        setWindowAlpha(0.5f);
        // Focusable so the EditTexts in the popup can receive keyboard input.
        followPopWindow.setFocusable(true);
        followPopWindow.setOutsideTouchable(false);
        // Lets the keyboard open for the fields and resizes the popup so it stays visible above
        // the keyboard.
        followPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        followPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        followPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        followPopWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * 提交保单新的接口
     */
    private void commitPersonInfoNew(CommitPersonInfoNewEntity personInfoEntityNew) {
        // A non-null policyId means an existing policy is being edited and goes to the edit
        // endpoint; null means a new upload. Both paths share the same success handling.
        if (policyId != null) {
            AgentApi.editInsurancePolicy(personInfoEntityNew, new ResponseCallback<SimpleJsonArkEntity<CommitPersonInfoNewEntity>>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CommitPersonInfoNewEntity> ark) {
                    // Success here means a response code of exactly "0000". Before finishing, it
                    // posts an EventBus event and sends a local broadcast so other screens can
                    // refresh or close.
                    if (ark != null && ark.getCode().equals("0000")) {
                        showToast("操作成功");
                        EventBus.getDefault().post(new StringBoxK("ok"));
                        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
                        finish();
                    } else {
                        showToast(ark.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

                }
            });
        } else {
            AgentApi.uploadPolicyPicture(personInfoEntityNew, new ResponseCallback<SimpleJsonArkEntity<CommitPersonInfoNewEntity>>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<CommitPersonInfoNewEntity> ark) {
                    if (ark != null && ark.getCode().equals("0000")) {
                        showToast("操作成功");
                        EventBus.getDefault().post(new StringBoxK("ok"));
                        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE"));
                        finish();
                    } else {
                        showToast(ark.getMsg());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

                }
            });
        }
    }
}
