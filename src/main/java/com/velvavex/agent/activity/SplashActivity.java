/*
 * Shows a launch splash screen and then opens AgentMainActivity. onCreate handles a run after an
 * app version change by opening YinSiActivity. Otherwise it picks a cached splash entry whose time
 * window contains the current time, shows its image, and arms a delayed jump plus a one-second
 * countdown on skipTextView. In both cases it then fetches fresh splash config, saves it to
 * AppPreferences and downloads images not yet on disk, so newly fetched config can only affect a
 * later launch. adClicked and jumpedToMain are shared by the skip button, the delayed jump and
 * onResume, so the delayed jump does not open the main screen after another path already has.
 */
package com.velvavex.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.SplashConfigInfoEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.ImageUtils;

import com.bumptech.glide.Glide;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class SplashActivity extends BaseFragmentActivity {

    private ImageView splashImageView;// 开屏页面的广告图片
    private TextView skipTextView;
    /**
     * The timer's task only updates the label; the jump itself comes from the Handler in
     * scheduleAutoJump, and the skip button, the delayed jump, onResume and onDestroy all cancel
     * this timer.
     */
    private Timer countdownTimer = new Timer();// 倒计时控制skipTextView的显示
    /**
     * Decremented once per timer tick; with the 4000 ms delay the label reads 3, 2 and 1 at about
     * one, two and three seconds, before the jump at four.
     */
    private int countdownSeconds = 3;
    private boolean adClicked = false;// 是否点击了广告，如果是直接跳转过去了，就不用再跳转到主界面了，而如果没有点击广告，则继续做跳转操作
    private boolean jumpedToMain = false;// 是否已经跳转到主界面
    /**
     * Static; showSplashImage sets it to 0 when there is no ad and back to 4000 when an ad is
     * shown.
     */
    private static long splashDelayMillis = 4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        actionBar.hide();

        initViews();

        // After a version change the Yingsi value is reset to 0, YinSiActivity is opened instead
        // of the splash, and the current version is saved before this activity finishes; no
        // delayed jump or countdown is armed in this branch.
        if (AppPreferences.getInstance().isVersionChanged()) {
            AppPreferences.getInstance().setYingsi(0);
            startActivity(YinSiActivity.getStartIntent(this));
            AppPreferences.getInstance().saveAppVersion();
            finish();
        } else {
            // 加载并展示开屏背景页
            showSplashImage();
            // showSplashImage must run first, because it sets splashDelayMillis, which
            // scheduleAutoJump reads when posting the delayed jump.
            scheduleAutoJump();
        }

        // Runs in both branches and after the splash entry was already chosen, so config fetched
        // here is only used from the saved preferences on a later launch.
        loadSplashConfig();// 请求图片信息
    }

    private void loadSplashConfig() {
        AgentApi.getSplashConfig(new ResponseCallback<SimpleJsonEntity<List<SplashConfigInfoEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<SplashConfigInfoEntity>> response) {
                // A null body, a missing list or a status other than 1 stores an empty list, so
                // the next launch shows the default bg_splash image with the skip label hidden.
                if (response == null || response.getList() == null || response.getStatus() != 1) {
                    ArrayList<SplashConfigInfoEntity> list = new ArrayList<>();
                    AppPreferences.getInstance().setSplashInfo(list);
                    return;
                }

                ArrayList<SplashConfigInfoEntity> list = (ArrayList<SplashConfigInfoEntity>) response.getList();
                // 缓存list
                AppPreferences.getInstance().setSplashInfo(list);

                // The fresh list is saved just above, so each cacheSplashImage call reads back
                // this list when deciding whether a download is needed.
                for (int i = 0; i < list.size(); i++) {
                    SplashConfigInfoEntity entity = list.get(i);
                    cacheSplashImage(entity);// 缓存图片到本地
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        skipTextView = (TextView) findViewById(R.id.goto_textview);
        skipTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling stops further label updates; jumpedToMain, set at the end, keeps the
                // still-pending Handler jump from starting AgentMainActivity a second time.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                startActivity(new Intent(SplashActivity.this, AgentMainActivity.class));
                SplashActivity.this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                jumpedToMain = true;
            }
        });
        splashImageView = (ImageView) findViewById(R.id.splash_imageview);
    }

    /**
     * 显示开屏页面图片
     */
    private void showSplashImage() {
        SplashConfigInfoEntity entity = null;
        String imgPath = "";
        long currentTime = System.currentTimeMillis();// 当前时间

        ArrayList<SplashConfigInfoEntity> list = AppPreferences.getInstance().getSplashInfo();
        // Takes the first entry whose window contains now, with both ends inclusive; for example,
        // with windows 1000–2000 and 1500–3000 and now = 1800, the first entry is used.
        for (int i = 0; i < list.size(); i++) {
            SplashConfigInfoEntity candidate = list.get(i);
            if (currentTime >= candidate.getStartTime() && currentTime <= candidate.getEndTime()) {
                entity = candidate;
                break;
            }
        }

        // The delay is restored to 4000 here because the static field keeps its value across
        // launches in the same process and may still be 0 from a launch without an ad.
        if (entity != null && !TextUtils.isEmpty(entity.getImgURL())) {
            splashDelayMillis = 4000;
            try {
                // Local copies are named by FileUtils2.getHash of the image URL under
                // AppConstants.relationship, the same name cacheSplashImage writes with a .jpg
                // suffix.
                imgPath = AppConstants.relationship + FileUtils2.getHash(entity.getImgURL());
            } catch (NoSuchAlgorithmException e) {

                e.printStackTrace();
            }
            // Any URL containing ".gif" is loaded by Glide straight from the URL, with its source
            // cached on disk; the saved .jpg file and the click-through listener are used only for
            // other URLs.
            if (entity.getImgURL().contains(".gif")) {
                Glide.with(this).load(entity.getImgURL()).asGif().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(splashImageView);
            } else {
                if (FileUtils2.exists(imgPath + ".jpg")) {// 图片已经存在，可以通过加载本地图片
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + imgPath + ".jpg", splashImageView, ImageUtils.getDisplayOptions(this, R.drawable.bg_splash));
                } else {// 图片不存在，通过网络加载
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(entity.getImgURL(), splashImageView, ImageUtils.getDisplayOptions(this, R.drawable.bg_splash));

                }
                // adClicked is set before BrowserActivity opens, so the pending delayed jump does
                // nothing and onResume sends the user to AgentMainActivity on return.
                if (entity.getCanJump() == 1) {// 如果为1则可以跳转
                    final SplashConfigInfoEntity jumpEntity = entity;
                    splashImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adClicked = true;
                            BrowserParamEntity param = new BrowserParamEntity();
                            param.setUrl(jumpEntity.getJumpUrl());
                            param.setShareUrl(jumpEntity.getJumpUrl());
                            param.setTitle("");
                            param.setOpenFastClose(true);
                            BrowserActivity.start2(SplashActivity.this, param);
                        }
                    });
                }
            }

        } else {
            // Without a matching entry the default image is shown, the skip label is hidden and
            // the delay becomes 0, so the jump is posted to run on the next pass of the main loop.
            splashImageView.setImageResource(R.drawable.bg_splash);
            skipTextView.setVisibility(View.GONE);
            splashDelayMillis = 0;
        }

    }

    /**
     * 设定自动跳转
     */
    private void scheduleAutoJump() {
        // new Handler() binds to the calling thread's looper, the main thread here, so the jump
        // runs on the UI thread; the delay is read once, when the Runnable is posted.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!adClicked && !jumpedToMain) {
                    startActivity(new Intent(SplashActivity.this, AgentMainActivity.class));
                    SplashActivity.this.finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                }
            }
        }, splashDelayMillis);

        // First tick after 1000 ms, then every 1000 ms; Timer runs tasks on its own background
        // thread, hence runOnUiThread, and the count keeps going below zero until a jump path
        // cancels the timer.
        countdownTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                SplashActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        skipTextView.setText("跳转\t" + countdownSeconds);
                        countdownSeconds--;
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * 下载新的开屏页面的图片
     *
     * @param entity
     */
    private void cacheSplashImage(final SplashConfigInfoEntity entity) {
        String imgPath = "";
        boolean needDownload = true;// 是否需要下载图片

        // needDownload turns false if the file of this entry's image in the saved list already
        // exists on disk.
        ArrayList<SplashConfigInfoEntity> list = AppPreferences.getInstance().getSplashInfo();
        for (int i = 0; i < list.size(); i++) {
            SplashConfigInfoEntity listEntity = list.get(i);
            try {
                imgPath = AppConstants.relationship + FileUtils2.getHash(listEntity.getImgURL()) + ".jpg";
                if (TextUtils.equals(listEntity.getImgURL(), entity.getImgURL()) && FileUtils2.exists(imgPath)) {
                    needDownload = false;
                }
            } catch (NoSuchAlgorithmException e) {

                e.printStackTrace();
            }

        }
        String relationship = entity.getImgURL();
        // A non-empty URL is downloaded only when no cached file was found; a 200 response is
        // written as the hash plus ".jpg" whatever the image format, and a failed request or
        // hashing error leaves nothing saved.
        if (!TextUtils.isEmpty(relationship) && needDownload) {
            AgentApi.downloadFile(relationship, new ResponseCallback<byte[]>() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    if (statusCode == 200) {// 缓存下载的图片
                        try {
                            FileUtils2.saveFile(AppConstants.relationship, FileUtils2.getHash(entity.getImgURL()) + ".jpg", response);
                        } catch (NoSuchAlgorithmException e) {
                        }

                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                }
            });

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here also ends the Timer's thread in the version-change branch, where the
        // timer was created with the field but never scheduled.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // adClicked is true only after the ad opened BrowserActivity; since the delayed jump skips
        // when it is set, returning here is what moves the user on to AgentMainActivity.
        if (adClicked) {
            startActivity(new Intent(SplashActivity.this, AgentMainActivity.class));
            SplashActivity.this.finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
        }
    }

}
