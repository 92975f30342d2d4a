/*
 * Shows the user's broker card (name, WeChat nickname, avatar and QR code) loaded from the server,
 * or a no-broker placeholder when the reply has neither a name nor a QR code. onCreate binds the
 * views, sets the title, asks for storage permissions and starts the broker load. The add-policy
 * button sends a request and reloads the card when the reply carries a message. A long press saves
 * the card view, and the order entry opens a consult page and closes this screen. Each request
 * shows the loading dialog and dismisses it in both callbacks.
 */
package com.velvavex.agent.activity;

import android.support.annotation.NonNull;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.Constants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrokerDetailEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.http.HttpApi;
import com.velvavex.agent.net.HttpCallback;
import com.velvavex.agent.utils.ClickUtils;
import com.velvavex.agent.utils.ImageLoadUtils;
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.utils.TextViewUtils;
import com.velvavex.agent.utils.ViewImageSaver;

import org.apache.http.Header;

public class MyBrokerActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Read and write external storage, requested together under request code 111 when the screen
     * opens.
     */
    public static String[] STORAGE_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE"
            , "android.permission.WRITE_EXTERNAL_STORAGE"};
    private ImageView qrCodeImage;
    private ImageView headImage;
    private TextView nameText;
    private TextView wxNameText;
    private View brokerQrcodeView;
    private View noBrokerView;
    private PermissionHelper permissionHelper;

    /**
     * A failure only hides the dialog, and a null reply or null message leaves the card as it is.
     */
    private void requestAddPolicy() {
        showLoadingDialog();
        HttpApi.addPolicy(new HttpCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                // reload the broker info once the request went through
                if (response != null && response.getMsg() != null) {
                    loadBrokerInfo();
                }
                dismissLoadingDialog();
            }
        });
    }

    private void initTitleBar() {
        setTitleText("我的经纪人");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadBrokerInfo() {
        showLoadingDialog();
        HttpApi.getBrokerDetail(new HttpCallback<SimpleJsonArkEntity<BrokerDetailEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<BrokerDetailEntity> response) {
                // show the broker card only when a name or a QR code is present
                if (response != null && response.getData() != null && (!TextUtils.isEmpty(response.getData().getBrokerName())
                        || !TextUtils.isEmpty(response.getData().getQrCode()))) {
                    // Either field is enough: an empty name with a QR code still shows the card,
                    // while null data or both fields empty shows the placeholder.
                    brokerQrcodeView.setVisibility(View.VISIBLE);
                    noBrokerView.setVisibility(View.GONE);
                    BrokerDetailEntity data = response.getData();
                    TextViewUtils.INSTANCE.setText(nameText, data.getBrokerName());
                    TextViewUtils.INSTANCE.setText(wxNameText, data.getWxNickname());
                    ImageLoadUtils.INSTANCE.loadImage(headImage, data.getImgUrl());
                    ImageLoadUtils.INSTANCE.loadImage(qrCodeImage, data.getQrCode());
                } else {
                    brokerQrcodeView.setVisibility(View.GONE);
                    noBrokerView.setVisibility(View.VISIBLE);
                }
                dismissLoadingDialog();
            }
        });
    }

    private void requestStoragePermission() {
        // The helper is only assigned here, so onRequestPermissionsResult depends on onCreate
        // having run this method first.
        permissionHelper = new PermissionHelper(this);
        permissionHelper.requestPermissions(111, STORAGE_PERMISSIONS);
    }

    private void initViews() {
        qrCodeImage = (ImageView) findViewById(R.id.iv_code);
        headImage = (ImageView) findViewById(R.id.iv_head);
        nameText = (TextView) findViewById(R.id.tv_name);
        wxNameText = (TextView) findViewById(R.id.tv_name_xiao);
        brokerQrcodeView = findViewById(R.id.rl_broker_qrcode);
        noBrokerView = findViewById(R.id.ll_no_broker);
        // Both ids are routed to this activity's onClick switch.
        ClickUtils.setOnClickListeners(this, this, R.id.tv_policy_addpolicy, R.id.ll_order);
        brokerQrcodeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveQrCode();
                // Returning false leaves the long press unconsumed, so it is not marked as
                // handled.
                return false;
            }
        });
    }

    private void saveQrCode() {
        // The whole card container is passed, not just the QR image view, so the name and avatar
        // are part of what is saved.
        ViewImageSaver.INSTANCE.saveToGallery(brokerQrcodeView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_policy_addpolicy:
                requestAddPolicy();
                break;
            case R.id.ll_order:
                // The browser screen is started before finish, so this screen closes behind it and
                // going back from the browser does not return here.
                openPolicyQuery();
                finish();
                break;
        }
    }

    private void openPolicyQuery() {
        BrowserParamEntity entity = new BrowserParamEntity();
        // Appends the fixed query behavior=change to the consult base URL, so the page gets
        // CONSULT_URL?behavior=change.
        entity.setUrl(Constants.CONSULT_URL + "?behavior=change");
        entity.setTitle("保险咨询");
        entity.setOpenFastClose(true);
        BrowserActivity.start(this, entity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_broker);
        initViews();
        initTitleBar();
        // The broker load starts right after the permission request and does not wait for its
        // result.
        requestStoragePermission();
        loadBrokerInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result on to the helper created in requestStoragePermission, which made the
        // request with code 111.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
