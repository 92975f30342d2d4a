/*
 * Shows one of four pop-up style screens chosen by an integer type, each filling its own
 * FrameLayout in a shared layout. start() stores the type and a Bundle of parameters and launches
 * the activity in a new task. onCreate reads both back from the Intent, and showDialog inflates
 * the matching layout, binds its views and makes its container visible. A single onClick handles
 * the buttons: close icons and buttons finish, the share button opens a WeChat share sheet fed by
 * the Bundle's share fields, and the login, register and see buttons open other pages before
 * finishing. startActivity and finish are overridden so transitions use this screen's custom
 * animations.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.MarketingAdapter;
import com.velvavex.agent.entity.MarketingEntity;
import com.velvavex.agent.manager.UserManager;
import com.velvavex.agent.service.DataManager;
import com.velvavex.agent.view.LoadDataView;
import com.velvavex.agent.view.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 通用弹窗页面，支持多种类型，具体见TYPE_X常量
 */
public class CommonDialogActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Type and extras are static and set by start() just before launch. They also go in the
     * Intent, and onCreate reads them back from it, so each dialog shows its own launch's content.
     */
    private static int dialogType;
    private static Bundle extras;
    /**
     * These values match the case labels in showDialog, and each selects one initLayout method.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    /**
     * Share parameters are copied from the extras by initLayout1 and read by the two WeChat
     * listeners; for other types they stay null.
     */
    String shareTitle;
    String shareImgUrl;
    String shareUrl;
    String shareComment;
    /**
     * A new instance is created each time the share button is tapped, and the listeners dismiss
     * whichever instance was shown last.
     */
    ShareDialog shareDialog;
    DataManager dataManager;

    private FrameLayout layout1Container;
    private View layout1View;
    private ImageView closeIcon1;
    private TextView msgView1;
    private Button shareButton1;
    private TextView hintView1;

    private FrameLayout layout2Container;
    private View layout2View;
    private TextView msgView2;
    private Button closeButton2;

    private FrameLayout layout3Container;
    private View layout3View;
    private ImageView closeIcon3;
    private ImageView adImage3;
    private LinearLayout bottomBar;
    private Button loginButton3;
    private Button registerButton3;
    LoadDataView loadingView;

    private FrameLayout layout4Container;
    private View layout4View;
    private TextView titleView4;
    private Button seeButton4;
    private ImageView closeIcon4;
    private ListView ordersListView;
    private MarketingAdapter ordersAdapter;
    /**
     * Held so onClick can choose the see button's target after the list is shown.
     */
    private List<MarketingEntity> marketings;

    /**
     * 从其他页面调用此页面，type参数表示要显示的弹窗类型
     */
    public static void start(Context context, int type, Bundle bundle) {

        dialogType = type;
        extras = bundle;
        Intent intent = new Intent(context, CommonDialogActivity.class);
        intent.putExtra("dialogType", type);
        intent.putExtra("dialogExtras", bundle);
        // Needed because context may be an application or service context, which cannot start an
        // activity outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = DataManager.getInstance();
        // A missing type reads as 0, which matches no case in showDialog, so none of the four
        // layouts is inflated.
        dialogType = getIntent().getIntExtra("dialogType", 0);
        extras = getIntent().getBundleExtra("dialogExtras");
        setContentView(R.layout.common_dialog_activity);
        // The static fields must be set just above before this call, since every initLayout method
        // reads them.
        showDialog();
    }

    /**
     * 根据type参数初始化页面布局
     */
    private void showDialog() {
        switch (dialogType) {
            case TYPE_1: {
                initLayout1();
                break;
            }
            case TYPE_2: {
                initLayout2();
                break;
            }
          case TYPE_3: {
              initLayout3();
              break;
          }
            case TYPE_4: {
                initLayout4();
                break;
            }
        }
    }

    /**
     * 以下是初始化各弹窗布局内容的方法
     */
    @SuppressLint("InflateParams")
    private void initLayout1() {
        layout1Container = (FrameLayout) findViewById(R.id.layout1);
        // Inflated with the application as context and no parent, then added to the container by
        // hand; the container is made visible only after all views are bound.
        layout1View = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.common_dialog_layout1, null);
        layout1Container.addView(layout1View);
        closeIcon1 = (ImageView) layout1View.findViewById(R.id.iv_close1);
        closeIcon1.setOnClickListener(this);
        msgView1 = (TextView) layout1View.findViewById(R.id.tv_msg1);
        hintView1 = (TextView) layout1View.findViewById(R.id.tv_hint1);
        //获取参数内容
        if (null != extras) {
            // A missing message falls back to the placeholder text. The share fields default to
            // empty strings, so the share call gets empty strings rather than null for keys the
            // Bundle lacks.
            msgView1.setText(extras.getString("message", "暂无内容"));
            hintView1.setText(extras.getString("hint"));
            shareTitle = extras.getString("shareTitle", "");
            shareUrl = extras.getString("shareUrl","");
            shareImgUrl = extras.getString("shareImgUrl","");
            shareComment = extras.getString("shareComment","");
        }
        shareButton1 = (Button) layout1View.findViewById(R.id.btn_share1);
        shareButton1.setOnClickListener(this);
        layout1Container.setVisibility(View.VISIBLE);
    }


    @SuppressLint("InflateParams")
    private void initLayout2() {
        layout2Container = (FrameLayout) findViewById(R.id.layout2);
        layout2View = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.common_dialog_layout2, null);
        layout2Container.addView(layout2View);
        msgView2 = (TextView) layout2View.findViewById(R.id.tv_msg2);
        if (null != extras) {
            msgView2.setText(extras.getString("message", "暂无内容"));
        }
        closeButton2 = (Button) layout2View.findViewById(R.id.btn_close2);
        closeButton2.setOnClickListener(this);
        layout2Container.setVisibility(View.VISIBLE);
    }

    @SuppressLint("InflateParams")
    private void initLayout3() {
        layout3Container = (FrameLayout) findViewById(R.id.layout3);
        layout3View = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.common_dialog_layout3,null);
        layout3Container.addView(layout3View);
        closeIcon3 = (ImageView) layout3View.findViewById(R.id.iv_close3);
        closeIcon3.setOnClickListener(this);
        adImage3 = (ImageView) layout3View.findViewById(R.id.iv_ad3);
        loadingView = (LoadDataView) layout3View.findViewById(R.id.ldv_loading);
        // The indicator is shown before the image request starts; this class has no call that
        // hides it.
        loadingView.showLoading();
        if (extras != null) {
            // EXACTLY decodes the bitmap scaled down to the ImageView's target size. Without
            // extras no request is made at all.
            DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565) //有助于降低内存使用
                    .build();
            ImageLoader.getInstance().displayImage(extras.getString("imageUrl"),adImage3, options, new AdLoadListener(this), null);
        }
        //如果未登录就显示底部的登录注册按钮
        if(!UserManager.getInstance().isLoggedIn()) {
            bottomBar = (LinearLayout) layout3View.findViewById(R.id.ll_bottom_bar);
            bottomBar.setVisibility(View.VISIBLE);
            loginButton3 = (Button) layout3View.findViewById(R.id.btn_login3);
            loginButton3.setOnClickListener(this);
            registerButton3 = (Button) layout3View.findViewById(R.id.btn_register3);
            registerButton3.setOnClickListener(this);
        }
        layout3Container.setVisibility(View.VISIBLE);
    }

    @SuppressLint("InflateParams")
    private void initLayout4() {
        // Type 4 needs extras carrying a Parcelable list under listMarketing; the list's size
        // drives both the title and the see button's target.
        marketings = extras.getParcelableArrayList("listMarketing");
        layout4Container = (FrameLayout) findViewById(R.id.layout4);
        layout4View = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.common_dialog_layout4,null);
        layout4Container.addView(layout4View);
        titleView4 = (TextView) layout4View.findViewById(R.id.tv_title4);
        // For example, three entries give the title 恭喜获得3个保障.
        titleView4.setText(String.format("恭喜获得%d个保障",marketings.size()));
        seeButton4 = (Button) layout4View.findViewById(R.id.btn_see4);
        seeButton4.setOnClickListener(this);
        closeIcon4 = (ImageView) layout4View.findViewById(R.id.iv_close4);
        closeIcon4.setOnClickListener(this);
        ordersListView = (ListView) layout4View.findViewById(R.id.lv_orders4);
        ordersAdapter = new MarketingAdapter(this,marketings);
        ordersListView.setAdapter(ordersAdapter);
        layout4Container.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_close1:
            case R.id.btn_close2:
            case R.id.iv_close3:
            case R.id.iv_close4: {
                finish();
                break;
            }
            case R.id.btn_see4:{
                // One entry opens its order detail by id, and two or more open the order list page
                // with argument "0". An empty list opens nothing, yet the dialog still finishes.
                if (marketings.size()==1){
                    OrderDetailActivity.startByOrderId(CommonDialogActivity.this, marketings.get(0).getId());
                } else if (marketings.size()>1) {
                    MyOrdersActivity.start(CommonDialogActivity.this, "0");
                }
                finish();
                break;
            }
            case R.id.btn_share1: {
                // Labels and listeners are matched by index, so the first option shares to a
                // friend and the second to moments.
                String[] shareText = new String[]{"微信好友", "微信朋友圈"};
                View.OnClickListener[] shareListener = new View.OnClickListener[]{wechatFriendListener, wechatMomentsListener};
                shareDialog = new ShareDialog(this);
                shareDialog.showOptions(shareText, shareListener, "分享");
                break;
            }
            case R.id.btn_login3: {
                LoginActivity.start(CommonDialogActivity.this);
                finish();
                break;
            }
            case R.id.btn_register3: {
                RegisterActivity.start(CommonDialogActivity.this);
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applied after each start from this activity, including the pages opened from onClick.
        overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Sets the exit animation for the close, see, login and register paths, since those
        // handlers close through finish().
        overridePendingTransition(R.anim.activity_finish_in, R.anim.activity_finish_out);
    }



    /*
     * @Description: 设置微信分享好友的内容
     */
    View.OnClickListener wechatFriendListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The last argument true selects a friend chat, while wechatMomentsListener passes
            // false for moments. Both dismiss the sheet after the share call.
            dataManager.shareToWechat(CommonDialogActivity.this,shareUrl,shareTitle,shareComment,shareImgUrl,true);
            shareDialog.dismiss();
        }
    };

    /*
     * @Description: 设置微信朋友圈的内容
     */
    View.OnClickListener wechatMomentsListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dataManager.shareToWechat(CommonDialogActivity.this,shareUrl,shareTitle,shareComment,shareImgUrl,false);
            shareDialog.dismiss();
        }
    };
}
