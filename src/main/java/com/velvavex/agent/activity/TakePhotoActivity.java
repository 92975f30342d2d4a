/*
 * Hosts a photo flow in rl_main_layout, starting with TakePhotoExampleFragment and replacing it
 * with TakePhotoShowFragment when a camera or picker result returns OK. The launchers may pass a
 * shooting type under "type" and a PolicyEntity under "entity"; onCreate reads both, and they are
 * handed on to the show fragment. A local broadcast for the close-upload-page action finishes the
 * activity; its receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.fragment.TakePhotoExampleFragment;
import com.velvavex.agent.fragment.TakePhotoShowFragment;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;

import java.util.List;
import com.photoselector.model.PhotoItem;

public class TakePhotoActivity extends BaseFragmentActivity {

    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_PICK_PHOTOS = 2;

    private TakePhotoExampleFragment photoSelectFragment;
    private FragmentManager fragmentManager;

    private PolicyEntity policy;// 操作的保单
    private RefreshBroadcastReceiver refreshReceiver;// 接收广播
    /**
     * Defaults to 0 when the launcher passed no "type" extra; only the picked-photos path forwards
     * it.
     */
    private int photoType = 0;

    /**
     * 跳转到当前页面
     *
     * @param _activity
     */
    public static void start(Context _activity) {
        Intent intent = new Intent(_activity, TakePhotoActivity.class);
        _activity.startActivity(intent);
    }

    /**
     * 跳转到拍摄页面
     *
     * @param _activity
     * @param type      拍摄类型
     */
    public static void startWithType(Context _activity, int type) {
        Intent intent = new Intent(_activity, TakePhotoActivity.class);
        intent.putExtra("type", type);
        _activity.startActivity(intent);
    }

    public static void startWithPolicy(Context _activity, PolicyEntity entity) {
        Intent intent = new Intent(_activity, TakePhotoActivity.class);
        intent.putExtra("entity", entity);
        _activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);

        photoType = getIntent().getIntExtra("type", 0);

        initTitleBar();

        // Null when started through start or startWithType, because only startWithPolicy puts
        // "entity"; both show-fragment paths receive whatever is here.
        policy = (PolicyEntity) getIntent().getSerializableExtra("entity");

        photoSelectFragment = new TakePhotoExampleFragment();
        fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace rather than add, so onActivityResult can later swap out the fragment in the same
        // container.
        fragmentTransaction.replace(R.id.rl_main_layout, photoSelectFragment).commit();// 添加首个页面

        registerCloseReceiver();

    }

    /**
     * 对于头部按钮处理
     */
    private void initTitleBar() {
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

    }

    /**
     * 注册广播 关闭上传保单页面
     */
    public void registerCloseReceiver() {
        // Registered on the application context's LocalBroadcastManager, so it only receives
        // broadcasts sent through that manager within this app; onDestroy unregisters this same
        // instance.
        refreshReceiver = new RefreshBroadcastReceiver();
        refreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                finish();
            }
        });
        IntentFilter filter = new IntentFilter("com.velvavex.agent.ClOSE_UPLOAD_IMAGE_POLICY_PAGE");
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).registerReceiver(
                refreshReceiver, filter);

    }

    /**
     * 显示或隐藏标题栏，参数为true时显示，否则隐藏
     *
     * @param isShow 是否显示
     */
    public void showProgress(boolean isShow) {
        if (isShow) {
            actionBar.show();
        } else {
            actionBar.hide();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here and keep the current fragment; request codes
        // other than the two constants fall through the switch unhandled.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // The camera path reads nothing from data; the show fragment is given only the
                // policy.
                Fragment fragmentShow = new TakePhotoShowFragment(policy);
                FragmentTransaction fragmentTransaction2 = fragmentManager.beginTransaction();
                fragmentTransaction2.replace(R.id.rl_main_layout, fragmentShow).commit();

                break;
            case REQUEST_PICK_PHOTOS:
                Bundle bundle = data.getExtras();// 获取返回的data对象
                // The picker result holds a serialized list of PhotoItem under "photos"; a null or
                // empty list leaves the current fragment in place.
                List<PhotoItem> paths = (List<PhotoItem>) bundle.getSerializable("photos");

                if (paths != null && !paths.isEmpty()) {
                    Fragment fragmentPreview = new TakePhotoShowFragment(policy, paths, photoType);

                    FragmentTransaction fragmentTransaction1 = fragmentManager.beginTransaction();
                    fragmentTransaction1.replace(R.id.rl_main_layout, fragmentPreview).commit();
                }

                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver, whose only action is finishing this
        // activity, is not left registered after it is destroyed.
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

}
