package com.velvavex.agent.activity;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.PolicyDetailCompanyArkEntity;
import com.velvavex.agent.entity.PolicySignArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.DragFloatActionButton;

import org.apache.http.Header;

/**
 * 保单详情
 */
public class PolicyDetailArkActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * This stays null until it is assigned, and submitUrge sends it as it is.
     */
    private Integer pendingStatus;
    private String applyId;
    /**
     * The text fields start as "" and the pay type as 0, so reads made before data arrives never
     * see null.
     */
    private String contentUrgeUpdateStatus="";
    private String msgText="";
    private String nowTitle="";
    private String nowContent = "";
    private String nowTitle2="";
    private int nowPayType=0;
    private TextView action3Text;
    private TextView action4Text;
    private TextView tipText;
    private TextView infoText;
    private LinearLayout actionLayout;
    private LinearLayout actionTwoLayout;
    private LinearLayout action3Layout;
    private LinearLayout action4Layout;
    private LinearLayout headRenewalLayout;
    private LinearLayout infoLayout;
    private LinearLayout tipLayout;
    private RelativeLayout contentLayout;
    private DragFloatActionButton floatButton;
    private ImageView renewalImage;
    private TextView carTitleView;
    private String policyId;
    private String customerTel;
    private String phoneNumber;
    /**
     * This is set to true when the float button's slide-in starts.
     */
    private boolean appearFloatActionButton;

    /**
     * 获取客服电话
     * @param companyCode
     */
    private void loadCustomerTel(String companyCode){
        // The request is asynchronous, so customerTel is not available right after this method
        // returns.
        AgentApi.getPolicyCompany(companyCode, new ResponseCallback<SimpleJsonArkEntity<PolicyDetailCompanyArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicyDetailCompanyArkEntity> responseEntity) {
                // customerTel changes only on a "0000" response that carries data. Any other
                // response, and every failure, leaves the previous value, which may still be null.
                if (responseEntity != null && responseEntity.getData() != null) {
                    if (responseEntity.getCode().equals("0000")) {
                        customerTel=responseEntity.getData().getCustomerTel();
            }
        }}

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }


    /**
     * 删除保单提示框
     */
    private void showPolicyDeletePopup(){
        WindowManager fm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        fm.getDefaultDisplay().getWidth();

        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater2.inflate(R.layout.popupwindow_delete_tip_policy, null);

        // The content is measured at its natural size before the popup is built around it.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        final PopupWindow menuWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        View tv_pop_confirm = view
                .findViewById(R.id.tv_product_pop_confirm);

        View tv_pop_cancel = view
                .findViewById(R.id.tv_product_pop_cancel);


        tv_pop_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm here calls cancelPolicy, while the remove popup calls deletePolicy, and
                // both inflate the same layout. The window is not dismissed here; it is passed to
                // cancelPolicy.
                cancelPolicy(menuWindow);

            }
        });

        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        // The page dims to half opacity before the popup shows. The dismiss listener below
        // restores full opacity, so every way of closing the popup brightens the page again.
        setWindowAlpha(0.5f);
        // The popup is made focusable so it receives key events, including the back key.
        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(false);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);

            }
        });
        menuWindow.showAtLocation(contentLayout,
                Gravity.CENTER, 0, 0);

    }
    /**
     * 移除保单提示框
     */
    private void showPolicyRemovePopup(){
        WindowManager fm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        fm.getDefaultDisplay().getWidth();

        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater2.inflate(R.layout.popupwindow_delete_tip_policy, null);

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        final PopupWindow menuWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        View tv_pop_confirm = view
                .findViewById(R.id.tv_product_pop_confirm);

        View tv_pop_cancel = view
                .findViewById(R.id.tv_product_pop_cancel);


        tv_pop_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is not dismissed here; it is passed to deletePolicy together with the
                // request.
                deletePolicy(menuWindow);

            }
        });

        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        setWindowAlpha(0.5f);
        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(false);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);

            }
        });
        menuWindow.showAtLocation(contentLayout,
                Gravity.CENTER, 0, 0);
    }


    /**
     * 催起弹出框
     */

    private void showUrgePopup(){
        WindowManager fm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        fm.getDefaultDisplay().getWidth();

        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater2.inflate(R.layout.popupwindow_delete_tip_policy_cuqi, null);

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        final PopupWindow menuWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        View tv_pop_confirm = view
                .findViewById(R.id.tv_product_pop_confirm);

        View tv_pop_cancel = view
                .findViewById(R.id.tv_product_pop_cancel);


        tv_pop_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the request starts, and the dismiss listener
                // restores the page opacity.
                menuWindow.dismiss();
                submitUrge();


            }
        });

        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        setWindowAlpha(0.5f);
        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(false);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);

            }
        });
        menuWindow.showAtLocation(contentLayout,
                Gravity.CENTER, 0, 0);
    }

    /**
     * 回访弹出框
     */
    private void showVisitPopup(){
        WindowManager fm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        fm.getDefaultDisplay().getWidth();

        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater2.inflate(R.layout.popupwindow_delete_tip_policy_huifang, null);

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        final PopupWindow menuWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        View tv_pop_confirm = view
                .findViewById(R.id.tv_product_pop_confirm);

        View tv_pop_cancel = view
                .findViewById(R.id.tv_product_pop_cancel);


        tv_pop_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm on the visit popup only closes it and sends no request.
                menuWindow.dismiss();
                setWindowAlpha(1f);

            }
        });

        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menuWindow.dismiss();
                setWindowAlpha(1f);
            }
        });

        setWindowAlpha(0.5f);
        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(false);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);

            }
        });
        menuWindow.showAtLocation(contentLayout,
                Gravity.CENTER, 0, 0);

    }


    private int screenWidth;

    /**
     * 悬浮按钮从屏幕较近的一侧滑入
     */
    private void showFloatImage2(int state){
        int[] location = new int[2];
        floatButton.getLocationOnScreen(location);
        int mAppX = location[0];
        int mAppY = location[1];

        // The button counts as on the right when its left edge on screen lies past half the screen
        // width. For example, with screenWidth 1080 and mAppX 900, 900 - 540 = 360 > 0, so it
        // slides in from the right. While screenWidth is still 0, every x above 0 counts as right.
        if((mAppX-screenWidth/2)>0){
            Log.d("abcdefg", "showFloatImage:右 ");
// The flag is set as soon as the slide starts, on either branch, not when the animation finishes.
appearFloatActionButton=true;
            // The X deltas are pixels relative to the button's laid-out position, so it starts 100
            // px to the right and ends where the layout puts it.
            TranslateAnimation translateAnimation =new TranslateAnimation(100f,0f,0f,0f);
            translateAnimation.setDuration(1300);
            // From and to are both 1, so the button stays fully opaque while it slides.
            AlphaAnimation alphaAnimation=new AlphaAnimation(1f,1f);
            alphaAnimation.setDuration(300);
            // The flag true makes both animations share the set's interpolator. setFillAfter keeps
            // the end frame, which is the button's own position.
            AnimationSet animationSet=new AnimationSet(true);
            animationSet.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);

            floatButton.startAnimation(animationSet);
        }else {
            Log.d("abcdefg", "showFloatImage: 左");
            appearFloatActionButton=true;

            // This is the mirror of the right-hand branch: it starts 100 px to the left and ends
            // in place.
            TranslateAnimation translateAnimation =new TranslateAnimation(-100f,0f,0f,0f);
            translateAnimation.setDuration(1300);
            AlphaAnimation alphaAnimation=new AlphaAnimation(1f,1f);
            alphaAnimation.setDuration(300);

            AnimationSet animationSet=new AnimationSet(true);
            animationSet.setFillAfter(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            floatButton.startAnimation(animationSet);
        }
        Log.d("abcdefg", "showFloatImage: "+mAppX);
    }


    private android.widget.PopupWindow detailPopupWindow;
    /**
     * 退保提示框
     */
    private void showRefundDialog(){
        WindowManager fm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        fm.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_tuibao_policy_detail, null);
        view.measure(0, 0);
        // Each call builds a new popup and replaces the field, so the click listeners act on the
        // popup shown by this call.
        detailPopupWindow= new android.widget.PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        TextView tvCancel=(TextView) view.findViewById(R.id.tv_dialog_tuibao_cancel);
        TextView tvAffirm=(TextView)view.findViewById(R.id.tv_dialog_tuibao_affirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                detailPopupWindow.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        tvAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Affirm starts refreshPolicyStatus and does not close the popup here.
                refreshPolicyStatus();
            }
        });
        setWindowAlpha(0.5f);
        detailPopupWindow.setFocusable(true);
        detailPopupWindow.setOutsideTouchable(false);
        detailPopupWindow.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        detailPopupWindow.showAtLocation(contentLayout, // 要依附的页面布局控件
                Gravity.CENTER, // 显示的位置为居中
                0, 0);
    }
    private String commonQuery;
    /**
     * 获取签约链接
     */
    private void loadSignUrl(){
        AgentApi.signProduct(new ResponseCallback<SimpleJsonArkEntity<PolicySignArkEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicySignArkEntity> responseEntity) {
                if (responseEntity != null && responseEntity.getData() != null) {
                    // commonQuery is set only on a "0000" response with data. Failures are ignored
                    // and keep the previous value.
                    if (responseEntity.getCode().equals("0000")) {
                        commonQuery=responseEntity.getData().getUrl();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  String errorResponse) {
            }
        });
    }
    private String defaultRenewUrl;
    private PopupWindow morePopup;
    /**
     * 续保提示框
     */
    private void showRenewDialog(){
        WindowManager fm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        fm.getDefaultDisplay().getWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_xubao_policy_detail, null);
        view.measure(0, 0);
        // As with the refund dialog, each call replaces morePopup with a newly built popup.
        morePopup= new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        TextView tvCancel=(TextView) view.findViewById(R.id.tv_dialog_tuibao_cancel);
        TextView tvAffirm=(TextView)view.findViewById(R.id.tv_dialog_tuibao_affirm);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 续保联系客服

                ChatUserConsultListEntity chatUserConsultListEntity = new ChatUserConsultListEntity();
                chatUserConsultListEntity.setRegType(0);
                ChatParamEntity chatParamEntity = new ChatParamEntity();
                chatParamEntity.setSkipType(1);
                chatParamEntity.setChatUserConsultListEntity(chatUserConsultListEntity);
                chatParamEntity.setUserEntranceType(2);
                chatParamEntity.setEntranceProductName("");
                // The chat page is opened with policyId so the conversation is tied to this
                // policy.
                ChatArkActivity.startWithPolicy(PolicyDetailArkActivity.this, chatParamEntity,policyId);
                // The popup is dismissed only after the chat page has been started.
                morePopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        tvAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开续保页面

                BrowserParamEntity param = new BrowserParamEntity();
                // defaultRenewUrl is passed as it stands, and the title is left empty.
                param.setUrl(defaultRenewUrl);
                param.setTitle("");
                BrowserActivity.start2(PolicyDetailArkActivity.this, param);
                morePopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });
        setWindowAlpha(0.5f);
        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(false);
        morePopup.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        morePopup.showAtLocation(contentLayout, // 要依附的页面布局控件
                Gravity.CENTER, // 显示的位置为居中
                0, 0);
    }


    /**
     * 催保改变状态
     */
    private void submitUrge(){
        // pendingStatus and applyId are sent exactly as they are held when the user confirms.
        AgentApi.updateRenewalStatus(pendingStatus, applyId, new ResponseCallback<SimpleJsonArkEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                // Only a non-null response with data and code "0000" counts as success. In that
                // case the renewal banner image and title are hidden and the policy detail is
                // reloaded.
                if (response != null && response.getData() != null && response.getCode().equals("0000")) {
                    renewalImage.setVisibility(View.GONE);
                    carTitleView.setVisibility(View.GONE);
                    loadPolicyDetail(policyId);

                }else {
                    // Any other response shows the message returned by the server.
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }


}
