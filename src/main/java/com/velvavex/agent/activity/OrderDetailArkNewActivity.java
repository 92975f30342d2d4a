/*
 * Shows one insurance order's detail screen and routes its buttons to payment, re-application,
 * manual underwriting pages, cancellation or deletion. The order passed in through launch supplies
 * the id, and onResume fetches the full detail plus a sign parameter string. The detail callback
 * decides which buttons are visible and what text they carry. onClick then branches on each
 * button's current text, so that text acts as the screen's state and must match the literals set
 * in loadOrderDetail exactly. Cancel and delete go through confirmation popups that dim the
 * window, then send OkHttp DELETE requests whose callbacks return to the UI thread before touching
 * views.
 */
package com.velvavex.agent.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.UrlConfig;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.OrderDtailArkNewEntity;
import com.velvavex.agent.entity.PolicySignArkEntity;
import com.velvavex.agent.entity.PolicySimpleResponseListEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkStringEntity;
import com.velvavex.agent.event.StringEvent;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.AntiHijackingUtil;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.PhoneInfoUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class OrderDetailArkNewActivity extends BaseFragmentActivity implements View.OnClickListener {
    private LinearLayout llPolicy;
    private TextView tvStatus;
    private int position;
    /**
     * Order handed in through the intent extra; only its order id (getInsnailOrderId) is read
     * here, for the detail, pay URL, cancel and delete requests.
     */
    private InsuranceOrderEntity orderEntity;
    /**
     * Latest detail from the server; stays null until the first detail response with code "0000"
     * arrives, and is replaced on every reload from onResume or after a cancel.
     */
    private OrderDtailArkNewEntity orderDetail;
    private RelativeLayout rlFail;
    private TextView tvFailText;
    private ImageView ivHead;
    private TextView tvGoodsName;
    private TextView tvCreateTime;
    private TextView tvOrderCode;
    private RelativeLayout rlPayTime;
    private TextView tvPayTime;
    private TextView tvMoney;

    private TextView tvMoneyBtn;
    private RelativeLayout rlPolicy;
    private TextView tvPolicy;
    private TextView tvCancel;
    private TextView tvCommit;
    private LinearLayout llBtn;
    private RelativeLayout rlAll;
    private RelativeLayout rlStudy;
    /**
     * Policies attached to the order as returned in the detail; when null or empty the policy
     * section is left with whatever visibility it already had.
     */
    private List<PolicySimpleResponseListEntity> policyList;
    /**
     * Clickable row of each policy in list order, rebuilt by fillPolicyList whenever it receives a
     * non-null list.
     */
    private List<RelativeLayout> policyViews=new ArrayList<>();
    private String goodsSignUrl;
    /**
     * Query-string fragment appended after "&" to the manual underwriting and insure H5 URLs; null
     * until loadPolicySignUrl gets a "0000" response, and a failed reload keeps the previous
     * value.
     */
    private String signUrl;
    private int resultType;
    /**
     * Points at the same list object as policyList once a non-empty list has arrived; this is the
     * list handed to fillPolicyList.
     */
    private List<PolicySimpleResponseListEntity> shownPolicyList=new ArrayList<>();
    private ImageView ivFinish;
    private TextView tvCopy;
    private ImageView ivStatusNew;
    private LinearLayout llBtnRen;
    private TextView tvRenCha;
    private TextView tvCommitShang;
    private TextView tvChong;
    private LinearLayout llChong;
    private LinearLayout llBtnRenNew;

    /**
     * Starts the screen with the order stored under the "insuranceOrderEntity" extra; onCreate
     * reads that same key with getSerializable, so the key and the entity's serializable form must
     * stay in step with it.
     */
    public static void launch(Context context, InsuranceOrderEntity entity) {
        Intent i = new Intent(context, OrderDetailArkNewActivity.class);
        i.putExtra("insuranceOrderEntity", entity);
        context.startActivity(i);
    }

    private void openOrderUrl() {
        // Asks the server for a pay URL by order id and opens it in BrowserActivity with fast
        // close enabled; a failure or any code other than "0000" is dropped without telling the
        // user.
        AgentApi.getPayUrl(orderEntity.getInsnailOrderId(), new ResponseCallback<SimpleJsonArkStringEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseStr) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkStringEntity<String> response) {
                if (response != null && response.getData() != null
                        && response.getCode().equals("0000")) {
                    String url = response.getData();
                    BrowserParamEntity entity1=new BrowserParamEntity();
                    entity1.setUrl(url);
                    entity1.setOpenFastClose(true);
                    BrowserActivity.start2(OrderDetailArkNewActivity.this,entity1);
                }
            }
        });
    }

    private void openPaymentUrl(String orderId) {
        // Like openOrderUrl, but the request also carries the stored user id next to the order id
        // given by the caller; the "去支付" (go pay) button reaches this path.
        AgentApi.getOrderPayUrl(AppPreferences.getInstance().getUserid(), orderId, new ResponseCallback<SimpleJsonArkStringEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseStr) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkStringEntity<String> response) {
                if (response != null && response.getData() != null
                        && response.getCode().equals("0000")) {
                    String url = response.getData();
                    BrowserParamEntity entity=new BrowserParamEntity();
                    entity.setUrl(url);
                    entity.setOpenFastClose(true);
                    BrowserActivity.start2(OrderDetailArkNewActivity.this,entity);
                }
            }
        });
    }


    /**
     * Shows a full-width popup asking to confirm cancellation; confirm calls cancelOrder, which
     * runs asynchronously, and then closes the popup, while the dismiss listener puts window alpha
     * back to 1 however the popup is closed.
     */
    private void showCancelDialog(){
        WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
        int width=wm.getDefaultDisplay().getWidth();
        //获取LayoutInfalter服务
        LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.popupwindow_delete_tip_policy_cancel, null);
        view.measure(0, 0);
        //生成PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //操作弹出框内部的组件
        View escapeBtn = (View)view.findViewById(R.id.tv_product_pop_confirm);
        View cancelBtn = (View)view.findViewById(R.id.tv_product_pop_cancel);
        escapeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelOrder();
                popupWindow.dismiss();

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                setBackgroundAlpha(1);
            }
        });
        // Dims the activity to half opacity just before the popup appears, so the dim and the
        // popup show together.
        setBackgroundAlpha(0.5f);
        // Focusable so the popup takes key input; outside touches are not delivered to it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);

            }
        });
        // Centred over rlAll's window, so rlAll must already be attached, which bindViews and
        // setContentView ensure.
        popupWindow.showAtLocation(rlAll, Gravity.CENTER, 0, 0);
    }

    /**
     * Same popup flow as showCancelDialog with the delete layout; confirm calls deleteOrder, which
     * finishes this activity once the server accepts.
     */
    private void showDeleteDialog(){
        WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
        int width=wm.getDefaultDisplay().getWidth();
        //获取LayoutInfalter服务
        LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.popupwindow_delete_tip_policy, null);
        view.measure(0, 0);
        //生成PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //操作弹出框内部的组件
        View escapeBtn = (View)view.findViewById(R.id.tv_product_pop_confirm);
        View cancelBtn = (View)view.findViewById(R.id.tv_product_pop_cancel);
        escapeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteOrder();
                popupWindow.dismiss();

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
                setBackgroundAlpha(1);
            }
        });
        setBackgroundAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);

            }
        });
        popupWindow.showAtLocation(rlAll, Gravity.CENTER, 0, 0);
    }

    /**
     * Popup offering two manual underwriting result pages for the same order: the confirm button
     * opens the result with type=2, the other button with type=1, and both then close the popup
     * and restore alpha. onClick uses it when both result flags are 1.
     */
    private void showResultDialog(){
        //获取LayoutInfalter服务
        LayoutInflater inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view=inflater.inflate(R.layout.popupwindow_jieguo, null);
        view.measure(0, 0);
        //生成PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //操作弹出框内部的组件
        View escapeBtn = (View)view.findViewById(R.id.tv_product_pop_confirm);
        View cancelBtn = (View)view.findViewById(R.id.tv_product_pop_cancel);
        escapeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BrowserParamEntity entity2=new BrowserParamEntity();
                // For example, with goods code "G1", order code "O1" and signUrl "a=b", this
                // yields H5Url + "G1/manualUnderwritting/result?orderCode=O1&type=2&a=b".
                entity2.setUrl(UrlConfig.H5Url+orderDetail.getGoodsCode()+"/manualUnderwritting/result?orderCode="+orderDetail.getOrderCode()+"&type=2&"+signUrl);
                entity2.setTitle("人工核保结论");
                BrowserActivity.start2(OrderDetailArkNewActivity.this,entity2);
                popupWindow.dismiss();
                setBackgroundAlpha(1);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BrowserParamEntity entity2=new BrowserParamEntity();
                entity2.setUrl(UrlConfig.H5Url+orderDetail.getGoodsCode()+"/manualUnderwritting/result?orderCode="+orderDetail.getOrderCode()+"&type=1&"+signUrl);
                entity2.setTitle("人工核保结论");
                BrowserActivity.start2(OrderDetailArkNewActivity.this,entity2);
                popupWindow.dismiss();
                setBackgroundAlpha(1);
            }
        });



        setBackgroundAlpha(0.5f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);

            }
        });
        popupWindow.showAtLocation(rlAll, Gravity.CENTER, 0, 0);
    }


    /**
     * Fetches the sign parameters into signUrl; called on every onResume, and again when "继续投保" is
     * tapped while signUrl is still null.
     */
    private void loadPolicySignUrl() {
        AgentApi.signProduct(new ResponseCallback<SimpleJsonArkEntity<PolicySignArkEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseStr) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicySignArkEntity> response) {
                if (response != null && response.getData() != null
                        && response.getCode().equals("0000")) {
                    signUrl = response.getData().getUrl();
                }
            }
        });
    }

    /**
     * Rebuilds the policy rows under parent: every old child is removed first, then one inflated
     * row per policy is added in list order. A null list leaves parent empty and policyViews
     * untouched; an empty list clears policyViews and adds nothing.
     */
    private void fillPolicyList(ViewGroup parent, final List<PolicySimpleResponseListEntity> policySimpleResponseListEntities) {
        parent.removeAllViews();
        if (policySimpleResponseListEntities != null) {
            policyViews.clear();
            for (int i = 0; i < policySimpleResponseListEntities.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_list_layout_detail_ark, null);
                RelativeLayout rl_view= (RelativeLayout) view.findViewById(R.id.rl_view);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_namenew = (TextView) view.findViewById(R.id.tv_namenew);
                TextView tv_namenew_t = (TextView) view.findViewById(R.id.tv_namenew_t);
                View view_h=view.findViewById(R.id.view);
                // The divider above a row is hidden only for the first row, so dividers appear
                // between rows and not above the list.
                if(i==0){
                    view_h.setVisibility(View.GONE);
                }else{
                    view_h.setVisibility(View.VISIBLE);
                }
                tv_name.setText(policySimpleResponseListEntities.get(i).getProductName());
                String Name = "";
                // Joins insured names with commas and none after the last: ["A","B","C"] gives
                // "A,B,C", ["A"] gives "A", and an empty list gives "" so the label shows only its
                // prefix.
                for (int n = 0; n < policySimpleResponseListEntities.get(i).getInsuredNames().size(); n++) {
                    if (policySimpleResponseListEntities.get(i).getInsuredNames().size()==1) {
                        Name = Name + policySimpleResponseListEntities.get(i).getInsuredNames().get(n);
                    }else{
                        if(n == policySimpleResponseListEntities.get(i).getInsuredNames().size()-1) {
                            Name = Name + policySimpleResponseListEntities.get(i).getInsuredNames().get(n);
                        }else{
                            Name = Name + policySimpleResponseListEntities.get(i).getInsuredNames().get(n)+"," ;
                        }
                    }
                }
                // Labels read "insured:" and then "policy holder:" followed by the names.
                tv_namenew.setText("被保人："+Name);
                tv_namenew_t.setText("投保人："+policySimpleResponseListEntities.get(i).getHolderName());
                // Copies the loop index into a final local so each click listener opens the policy
                // of its own row, e.g. the third row always opens get(2).
                final int b=i;
                rl_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PolicyDetailArkActivity.startWithPolicyId(OrderDetailArkNewActivity.this, policySimpleResponseListEntities.get(b).getPolicyCode());
                    }
                });
                policyViews.add(rl_view);
                parent.addView(view);
            }
        }
    }

    /**
     * Titles the screen "order detail" and makes the back button finish the activity.
     */
    private void initTitleBar() {
        setTitleText("订单详情");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailArkNewActivity.this.finish();
            }
        });
    }

    /**
     * Requests the order detail by id and, on a "0000" response, fills every view and decides the
     * buttons. Buttons are set in passes that override each other: cancel/delete and re-apply
     * flags first, then manual underwriting flags, then a fallback row switch, then per-status
     * changes, so the last setter wins. onResume reruns this on the same views, so text and
     * visibility from an earlier load remain unless a later pass changes them.
     */
    private void loadOrderDetail() {
        AgentApi.getInsuranceOrderDetail(orderEntity.getInsnailOrderId(),
                new ResponseCallback<SimpleJsonArkEntity<OrderDtailArkNewEntity>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseStr) {
                        // On network failure the whole content is hidden again; a response with
                        // another code leaves the views as they were.
                        rlAll.setVisibility(View.GONE);
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<OrderDtailArkNewEntity> response) {
                        if (response != null && response.getData() != null
                                && response.getCode().equals("0000")) {
                            rlAll.setVisibility(View.VISIBLE);
                            orderDetail = response.getData();
                            policyList=response.getData().getPolicySimpleResponseList();
                            if (!TextUtils.isEmpty(orderDetail.getStatusName())) {
                                tvStatus.setText(orderDetail.getStatusName());
                            }
                            // Cancel button label: deletable wins over cancelable, e.g. both true
                            // gives "删除订单" (delete order). If either flag is null the button is
                            // hidden.
                            if(orderDetail.getDeletable()!= null && orderDetail.getCancelable()!=null){
                                if( orderDetail.getDeletable()){
                                    tvCancel.setVisibility(View.VISIBLE);
                                    tvCancel.setText("删除订单");
                                }else if(orderDetail.getCancelable()){
                                    tvCancel.setVisibility(View.VISIBLE);
                                    tvCancel.setText("取消订单");
                                }else{
                                    tvCancel.setVisibility(View.GONE);
                                }
                            }else{
                                tvCancel.setVisibility(View.GONE);
                            }
                            // True relabels tvCommit as "重新投保" (re-apply) and shows llChong; false
                            // hides tvCommit; a null flag leaves both as they were.
                            if(orderDetail.getReinsurable() !=null){
                               if(orderDetail.getReinsurable()){
                                   tvCommit.setText("重新投保");
                                   llChong.setVisibility(View.VISIBLE);
                               }else{
                                   tvCommit.setVisibility(View.GONE);
                               }
                            }
                            // A non-empty hint message is shown in the failure banner; otherwise
                            // the banner is hidden.
                            if (!TextUtils.isEmpty(orderDetail.getHintMsg())) {
                                rlFail.setVisibility(View.VISIBLE);
                                tvFailText.setText(orderDetail.getHintMsg());
                            }else {
                                rlFail.setVisibility(View.GONE);
                            }
                            // When extra applicable is true only the llBtnRenNew row is shown, and
                            // tapping it opens the type=3 result page; otherwise the manual flags
                            // below choose between llBtnRen and llBtn.
                            if(orderDetail.isExtraApplicable() !=null && orderDetail.isExtraApplicable()){
                                llBtnRen.setVisibility(View.GONE);
                                llBtn.setVisibility(View.GONE);
                                llBtnRenNew.setVisibility(View.VISIBLE);
                            }else{

                                // Manual applicable hides the cancel button, shows the manual row
                                // with tvCommitShang, and offers delete on tvRenCha when the order
                                // is deletable.
                                if(orderDetail.getManualApplicable() !=null && orderDetail.getManualApplicable()){
                                    tvCancel.setVisibility(View.GONE);
                                    llBtnRen.setVisibility(View.VISIBLE);
                                    llBtn.setVisibility(View.GONE);
                                    tvCommitShang.setVisibility(View.VISIBLE);
                                    if(orderDetail.getDeletable() !=null && orderDetail.getDeletable()){
                                        tvRenCha.setVisibility(View.VISIBLE);
                                        tvRenCha.setText("删除订单");
                                    }
                                }
                                if(orderDetail.getReinsurable() !=null && orderDetail.getReinsurable()){
                                    tvChong.setVisibility(View.VISIBLE);
                                }
                                // Manual readable also switches to the manual row. tvRenCha gets
                                // "view result" when manual applicable is true, tvCommitShang
                                // becomes a filled "view result" button when it is not, and a
                                // deletable order then overwrites tvRenCha with delete, so delete
                                // wins over view.
                                if(orderDetail.getManualReadable() !=null && orderDetail.getManualReadable()){
                                    tvCancel.setVisibility(View.GONE);
                                    llBtnRen.setVisibility(View.VISIBLE);
                                    llBtn.setVisibility(View.GONE);
                                    if(orderDetail.getManualApplicable() != null && orderDetail.getManualApplicable()){
                                        tvRenCha.setVisibility(View.VISIBLE);
                                        tvRenCha.setText("查看人核结论");
                                    }
                                    if( orderDetail.getManualApplicable() == null || !orderDetail.getManualApplicable()) {
                                        tvCommitShang.setText("查看人核结论");
                                        tvCommitShang.setTextSize(17);
                                        tvCommitShang.setTextColor(Color.parseColor("#FFFFFF"));
                                        tvCommitShang.setBackgroundColor(Color.parseColor("#17C3D2"));
                                    }
                                    if(orderDetail.getDeletable() !=null && orderDetail.getDeletable()){
                                        tvRenCha.setVisibility(View.VISIBLE);
                                        tvRenCha.setText("删除订单");
                                    }
                                }
                            }
                            // tvRenCha is hidden when no pass above gave it text.
                            if( tvRenCha.getText().toString().isEmpty()){
                                tvRenCha.setVisibility(View.GONE);

                            }
                            // Falls back to the normal button row whenever neither manual flag is
                            // true, with null counting as false. This also reverses the
                            // extra-applicable branch: extraApplicable true with both manual flags
                            // null shows llBtnRenNew and llBtn together.
                            if((orderDetail.getManualReadable() == null && orderDetail.getManualApplicable() == null)
                                    || ((orderDetail.getManualReadable() == null || !orderDetail.getManualReadable())
                                    && (orderDetail.getManualApplicable() == null || !orderDetail.getManualApplicable()))){
                                llBtnRen.setVisibility(View.GONE);
                                llBtn.setVisibility(View.VISIBLE);
                            }
                            // With both normal buttons unlabelled the row is hidden; the status
                            // switch below runs after this and can still relabel buttons or show
                            // the row again, as status 40 does.
                            if( tvCommit.getText().toString().isEmpty() && tvCancel.getText().toString().isEmpty()){
                                llBtn.setVisibility(View.GONE);
                            }
                            // Per-status styling runs last and can override earlier labels: status
                            // 20 makes cancel "取消订单" and commit "去支付" and shows the price, status
                            // -1 makes commit "继续投保". Unlisted statuses hit default and change
                            // nothing; cases 40 and 42 sit after default but a switch matches by
                            // value, so they still run.
                            switch (orderDetail.getStatus()) {
                                case -1:
                                    ivStatusNew.setImageResource(R.drawable.icon_dingdanwancheng);
                                    tvStatus.setTextColor(Color.parseColor("#FF8C00"));
                                    tvCommit.setText("继续投保");
                                    tvMoneyBtn.setText("");
                                    break;
                                case 10:
                                    ivStatusNew.setImageResource(R.drawable.icon_dingdanwancheng);
                                    tvStatus.setTextColor(Color.parseColor("#FF503F"));
                                    rlPayTime.setVisibility(View.GONE);
                                    tvPayTime.setText(orderDetail.getPaidTime());
                                    tvCommit.setText("重新投保");
                                    tvMoneyBtn.setText("");
                                    break;
                                case 11:
                                    ivStatusNew.setImageResource(R.drawable.icon_dingdanwancheng);
                                    tvStatus.setTextColor(Color.parseColor("#333333"));
                                    break;
                                case 19:
                                    ivStatusNew.setImageResource(R.drawable.icon_chulizhong);
                                    tvStatus.setTextColor(Color.parseColor("#FF8C00"));
                                    // Statuses 19 and 28 both hide the cancel button and the price
                                    // button.
                                    tvCancel.setVisibility(View.GONE);
                                    tvMoneyBtn.setVisibility(View.GONE);
                                    break;
                                case 20:
                                    ivStatusNew.setVisibility(View.GONE);
                                    tvStatus.setTextColor(Color.parseColor("#FF8C00"));
                                    tvCancel.setText("取消订单");
                                    tvCommit.setText("去支付");
                                    tvCommit.setVisibility(View.VISIBLE);
                                    //金额以分为单位，显示为元
                                    tvMoneyBtn.setText("¥" + String.format("%.2f", (Double.parseDouble(BigDecimal.valueOf(Long.valueOf(orderDetail.getPaidPrice())).divide(new BigDecimal(100)).toString()))));
                                    break;
                                case 28:
                                    ivStatusNew.setImageResource(R.drawable.icon_chulizhong);
                                    tvStatus.setTextColor(Color.parseColor("#FF8C00"));
                                    tvCancel.setVisibility(View.GONE);
                                    tvMoneyBtn.setVisibility(View.GONE);
                                    break;
                                case 29:
                                    ivStatusNew.setImageResource(R.drawable.icon_dingdanwancheng);
                                    tvStatus.setTextColor(Color.parseColor("#FF8C00"));
                                    rlPayTime.setVisibility(View.VISIBLE);
                                    tvPayTime.setText(orderDetail.getPaidTime());
                                    break;
                                case 27:
                                    ivStatusNew.setImageResource(R.drawable.icon_dingdanwancheng);
                                    tvStatus.setTextColor(Color.parseColor("#FF8C00"));
                                    break;
                                case 41:
                                    ivStatusNew.setImageResource(R.drawable.icon_dingdanwancheng);
                                    tvStatus.setTextColor(Color.parseColor("#C9C9C9"));
                                    rlPayTime.setVisibility(View.VISIBLE);
                                    tvPayTime.setText(orderDetail.getPaidTime());
                                    // Statuses 41, 31, 40 and 42 clear the commit label and paint
                                    // it white; with an empty label, none of onClick's tv_commit
                                    // branches match.
                                    tvCommit.setText("");
                                    tvCommit.setBackgroundColor(Color.parseColor("#ffffff"));
                                    tvMoneyBtn.setText("");
                                    break;
                                case 31:
                                    ivStatusNew.setImageResource(R.drawable.icon_dingdanwancheng);
                                    tvStatus.setTextColor(Color.parseColor("#333333"));
                                    rlPayTime.setVisibility(View.VISIBLE);
                                    tvPayTime.setText(orderDetail.getPaidTime());
                                    tvCommit.setText("");
                                    tvCommit.setBackgroundColor(Color.parseColor("#ffffff"));
                                    // Status 31 is the only one that shows ivFinish.
                                    ivFinish.setVisibility(View.VISIBLE);
                                    break;
                                case 30:
                                    ivStatusNew.setImageResource(R.drawable.icon_dingdanwancheng);
                                    tvStatus.setTextColor(Color.parseColor("#FF503F"));
                                    rlPayTime.setVisibility(View.VISIBLE);
                                    tvPayTime.setText(orderDetail.getPaidTime());
                                    tvCommit.setText("重新投保");
                                    tvMoneyBtn.setText("");
                                    break;
                                case 90:
                                    ivStatusNew.setImageResource(R.drawable.icon_dingdanwancheng);
                                    tvStatus.setTextColor(Color.parseColor("#333333"));
                                    rlPayTime.setVisibility(View.VISIBLE);
                                    tvPayTime.setText(orderDetail.getPaidTime());
                                    break;
                                default:
                                    break;

                                case 40:
                                    ivStatusNew.setImageResource(R.drawable.icon_dingdanwancheng);
                                    tvStatus.setTextColor(Color.parseColor("#C9C9C9"));
                                    // Status 40 forces the normal row visible even if earlier
                                    // passes hid it.
                                    llBtn.setVisibility(View.VISIBLE);
                                    tvCommit.setText("");
                                    tvCommit.setBackgroundColor(Color.parseColor("#ffffff"));
                                    tvMoneyBtn.setText("");
                                    break;
                                case 42:
                                    ivStatusNew.setImageResource(R.drawable.icon_dingdanwancheng);
                                    tvStatus.setTextColor(Color.parseColor("#333333"));
                                    tvCommit.setText("");
                                    tvCommit.setBackgroundColor(Color.parseColor("#ffffff"));
                                    tvMoneyBtn.setText("");
                                    break;



                            }
                            ImageLoader.getInstance().displayImage(orderDetail.getThumbUrl(), ivHead, ImageUtils.headDisplayOptions());
                            tvGoodsName.setText(orderDetail.getGoodsName());
                            tvCreateTime.setText("下单时间：" + orderDetail.getOrderedTime());
                            tvOrderCode.setText("订单编号：" + orderDetail.getOrderCode());
                            // Same fen-to-yuan conversion as the pay button, e.g. 199900 shows
                            // "¥1999.00".
                            tvMoney.setText("¥" + String.format("%.2f", (Double.parseDouble(BigDecimal.valueOf(Long.valueOf(orderDetail.getPaidPrice())).divide(new BigDecimal(100)).toString()))));
                            // The policy section is shown only for a non-empty list, and its title
                            // appends the count, e.g. 3 policies gives "关联保单3" (related policies
                            // 3).
                            if (policyList != null && policyList.size() > 0) {
                                rlPolicy.setVisibility(View.VISIBLE);
                                tvPolicy.setText("关联保单" + policyList.size());
                                shownPolicyList=policyList;
                                fillPolicyList(llPolicy, shownPolicyList);
                            }
                            // Fetched only after a successful detail because it needs the goods
                            // code from orderDetail.
                            loadGoodsSignUrl();
                        }
                    }
                });
    }

    /**
     * Looks up the views from the layout set in onCreate and registers this activity as the click
     * listener for the action views. Content starts hidden until loadOrderDetail succeeds. This
     * must run before any detail callback writes to these fields.
     */
    private void bindViews() {
        llPolicy= (LinearLayout) findViewById(R.id.ll_policy);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        rlFail = (RelativeLayout) findViewById(R.id.rl_fail);
        rlPolicy = (RelativeLayout) findViewById(R.id.rl_policy);
        tvPolicy = (TextView) findViewById(R.id.tv_policy);
        tvFailText = (TextView) findViewById(R.id.tv_fail_text);
        ivHead = (ImageView) findViewById(R.id.headImg);
        tvGoodsName = (TextView) findViewById(R.id.text_online);
        tvCreateTime = (TextView) findViewById(R.id.tv_creattime);
        tvOrderCode = (TextView) findViewById(R.id.order_count);
        rlPayTime = (RelativeLayout) findViewById(R.id.rl_paytime);
        tvPayTime = (TextView) findViewById(R.id.tv_time);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvMoneyBtn = (TextView) findViewById(R.id.tv_money_btn);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
        llBtn = (LinearLayout) findViewById(R.id.ll_btn);
        rlAll = (RelativeLayout) findViewById(R.id.rl_all);
        rlStudy = (RelativeLayout) findViewById(R.id.rl_study);
        ivFinish = (ImageView) findViewById(R.id.iv_finish);
        rlStudy.setOnClickListener(this);
        rlAll.setVisibility(View.GONE);
        tvCopy = (TextView) findViewById(R.id.copy);
        ivStatusNew = (ImageView) findViewById(R.id.iv_status_new);
        llBtnRen = (LinearLayout) findViewById(R.id.ll_btn_ren);
        tvRenCha = (TextView) findViewById(R.id.tv_ren_cha);
        tvCommitShang = (TextView) findViewById(R.id.tv_commit_shang);
        tvChong = (TextView) findViewById(R.id.tv_chong);
        llChong = (LinearLayout) findViewById(R.id.ll_chong);
        llBtnRenNew = (LinearLayout) findViewById(R.id.ll_btn_ren_new);
        llBtnRenNew.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvRenCha.setOnClickListener(this);
        tvCommitShang.setOnClickListener(this);
        tvChong.setOnClickListener(this);
    }

    private void initData() {

    }

    /**
     * Stores the insure URL for the goods code when the server returns one; a null URL or a failed
     * call keeps the old value.
     */
    private void loadGoodsSignUrl() {
        AgentApi.getInsureUrl(orderDetail.getGoodsCode(), new ResponseCallback<SimpleJsonArkEntity<PolicySignArkEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseStr) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicySignArkEntity> response) {
                if (response != null && response.getData() != null
                        && response.getCode().equals("0000")) {
                    if (response.getData().getUrl() != null) {
                        goodsSignUrl = response.getData().getUrl();
                    }

                }
            }
        });
    }

    /**
     * Sets the alpha of the whole window: 0.5f dims it behind popups and 1 restores it.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp =getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Posts the network error toast to the UI thread, so OkHttp callbacks, which run off the main
     * thread, can call it.
     */
    private void showFailureToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("网络异常，请稍后重试");
            }
        });
    }

    /**
     * Closes a cancel or delete answer. When the server took it, this waits one second on the
     * calling background thread, not the UI thread, before the result is shown. Returns whether
     * the server took it.
     */
    private boolean closeAndPause(Response response) {
        // Closing first releases the connection; isSuccessful reads only the status code (2xx), so
        // it still answers after close.
        response.close();
        if (!response.isSuccessful()) {
            return false;
        }
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupted wait is only printed, and the answer is still reported as accepted.
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Dispatches by view id, then for most buttons by their current text, which must equal the
     * literals written in loadOrderDetail; text with no matching branch does nothing. Most
     * branches read orderDetail and signUrl, so they depend on a completed detail load.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // The label picks the dialog: "取消订单" opens the cancel popup, "删除订单" the delete
                // popup.
                if(tvCancel.getText().equals("取消订单")){
                    showCancelDialog();
                } else if(tvCancel.getText().equals("删除订单")){
                    showDeleteDialog();
                }
                break;
            case R.id.tv_commit_shang:

                // "上传人核资料" (upload underwriting materials) opens the upload page; "查看人核结论" (view
                // underwriting result) opens the result page with type=3.
                if(tvCommitShang.getText().toString().equals("上传人核资料")){
                    BrowserParamEntity entity3=new BrowserParamEntity();
                    entity3.setUrl(UrlConfig.H5Url+orderDetail.getGoodsCode()+"/manualUnderwritting?orderCode="+orderDetail.getOrderCode()+"&"+signUrl);
                    entity3.setTitle("上传人核资料");
                    BrowserActivity.start2(OrderDetailArkNewActivity.this,entity3);
                }else if (tvCommitShang.getText().toString().equals("查看人核结论")){
                    BrowserParamEntity entity4=new BrowserParamEntity();
                    entity4.setUrl(UrlConfig.H5Url+orderDetail.getGoodsCode()+"/manualUnderwritting/result?orderCode="+orderDetail.getOrderCode()+"&type=3&"+signUrl);
                    entity4.setTitle("人工核保结论");
                    BrowserActivity.start2(OrderDetailArkNewActivity.this,entity4);
                }
                break;
            case R.id.tv_chong: {
                BrowserParamEntity entity5=new BrowserParamEntity();
                // Re-apply opens the fast-insure page for this goods code with the order code and
                // without signUrl.
                entity5.setUrl(UrlConfig.FastInsureUrl+orderDetail.getGoodsCode()+"?orderCode="+orderDetail.getOrderCode());
                entity5.setTitle("");
                BrowserActivity.start2(OrderDetailArkNewActivity.this,entity5);
                break;
            }
            case R.id.ll_btn_ren_new: {
                    BrowserParamEntity entity4=new BrowserParamEntity();
                    entity4.setUrl(UrlConfig.H5Url+orderDetail.getGoodsCode()+"/manualUnderwritting/result?orderCode="+orderDetail.getOrderCode()+"&type=3&"+signUrl);
                    entity4.setTitle("人工核保结论");
                    BrowserActivity.start2(OrderDetailArkNewActivity.this,entity4);
                break;
            }
            case R.id.tv_commit:

                if (tvCommit.getText().equals("去支付")) {
                    // "去支付" goes through openPaymentUrl with the order id from the intent.
                    openPaymentUrl(orderEntity.getInsnailOrderId());
                }else if(tvCommit.getText().equals("继续投保")){
                    // The insure page needs the sign parameters, so without them this starts a new
                    // fetch, reports a network error and stops; a later tap works once the fetch
                    // has stored signUrl.
                    if (signUrl == null) {
                        loadPolicySignUrl();
                        showToast("网络异常，请稍后重试");
                        break;
                    }
                    BrowserParamEntity entity1=new BrowserParamEntity();
                    // For example goods "G1", order "O1" and signUrl "a=b" give InsureH5Url +
                    // "G1/insure?orderCode=O1&a=b".
                    entity1.setUrl(UrlConfig.InsureH5Url+orderDetail.getGoodsCode()+"/insure?orderCode="+orderDetail.getOrderCode()+"&"+signUrl);
                    entity1.setTitle("");
                    BrowserActivity.start2(OrderDetailArkNewActivity.this,entity1);
                }else if(tvCommit.getText().equals("重新投保")){
                    BrowserParamEntity entity2=new BrowserParamEntity();
                    entity2.setUrl(UrlConfig.FastInsureUrl+orderDetail.getGoodsCode()+"?orderCode="+orderDetail.getOrderCode());
                    entity2.setTitle("");
                    BrowserActivity.start2(OrderDetailArkNewActivity.this,entity2);
                }else if(tvCommit.getText().equals("查看人工核保结论")){
                    // Both result flags 1 let the user pick type 1 or 2 in showResultDialog;
                    // exactly one flag 1 opens type=3 directly; both 0 does nothing.
                    if(orderDetail.getSpecialResultFlag()==1 && orderDetail.getAddonFeeResultFlag()==1){
                        showResultDialog();
                    }else if(orderDetail.getSpecialResultFlag()==1 && orderDetail.getAddonFeeResultFlag()==0){
                        BrowserParamEntity entity4=new BrowserParamEntity();
                        entity4.setUrl(UrlConfig.H5Url+orderDetail.getGoodsCode()+"/manualUnderwritting/result?orderCode="+orderDetail.getOrderCode()+"&type=3&"+signUrl);
                        entity4.setTitle("人工核保结论");
                        BrowserActivity.start2(OrderDetailArkNewActivity.this,entity4);
                    }else if(orderDetail.getSpecialResultFlag()==0 && orderDetail.getAddonFeeResultFlag()==1){
                        BrowserParamEntity entity4=new BrowserParamEntity();
                        entity4.setUrl(UrlConfig.H5Url+orderDetail.getGoodsCode()+"/manualUnderwritting/result?orderCode="+orderDetail.getOrderCode()+"&type=3&"+signUrl);
                        entity4.setTitle("人工核保结论");
                        BrowserActivity.start2(OrderDetailArkNewActivity.this,entity4);
                    }
                }else if(tvCommit.getText().equals("上传人核资料")){
                BrowserParamEntity entity3=new BrowserParamEntity();
                entity3.setUrl(UrlConfig.H5Url+orderDetail.getGoodsCode()+"/manualUnderwritting?orderCode="+orderDetail.getOrderCode()+"&"+signUrl);
                entity3.setTitle("上传人核资料");
                    BrowserActivity.start2(OrderDetailArkNewActivity.this,entity3);
                }
                break;
            case R.id.tv_ren_cha:
            // tvRenCha acts as view-result (type=3) or delete depending on the label the detail
            // pass gave it.
            if(tvRenCha.getText().equals("查看人核结论")){
                BrowserParamEntity entity4=new BrowserParamEntity();
                entity4.setUrl(UrlConfig.H5Url+orderDetail.getGoodsCode()+"/manualUnderwritting/result?orderCode="+orderDetail.getOrderCode()+"&type=3&"+signUrl);
                entity4.setTitle("人工核保结论");
                BrowserActivity.start2(OrderDetailArkNewActivity.this,entity4);
            }else if(tvRenCha.getText().equals("删除订单")){
                showDeleteDialog();
            }
                break;
            case R.id.rl_study: {
                // Opens the product page titled with the goods name.
                BrowserParamEntity entity5=new BrowserParamEntity();
                entity5.setUrl(orderDetail.getProductUrl());
                entity5.setTitle(orderDetail.getGoodsName());
                BrowserActivity.start2(OrderDetailArkNewActivity.this,entity5);
                break;
            }
            case R.id.copy:
                // Copy is ignored until a detail has loaded; a null order code skips the clipboard
                // write but still shows the "复制成功" (copied) toast.
                if (orderDetail == null) {
                    return;
                } else {
                    //复制文本到剪贴板
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (orderDetail.getOrderCode() != null)
                        cmb.setText(orderDetail.getOrderCode());
                    Toast toast = Toast.makeText(this, "复制成功", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the content view before the title bar and view lookups need it, reads the order
        // from the extras (so the screen must be started with that extra, as launch does), and
        // leaves all network calls to onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_ark_new);
        initTitleBar();
        Bundle b=getIntent().getExtras();
        orderEntity = (InsuranceOrderEntity) b.getSerializable("insuranceOrderEntity");
        initData();
        bindViews();

    }


    @Override
    protected void onResume() {
        // Reloads the detail and sign parameters every time the screen returns to the foreground,
        // e.g. after a browser page closes, so changes made there show up.
        super.onResume();
        loadOrderDetail();
        loadPolicySignUrl();
    }

    @Override
    protected void onStop() {
        // Runs the three AntiHijackingUtil checks on a new thread and, only when all three return
        // false, posts a long toast on the UI thread warning that a sensitive-information page was
        // left and asking the user to confirm it was their own action.
        super.onStop();
        //离开敏感信息页面且非正常切换时提示用户
        new Thread(new Runnable() {
            public void run() {
                boolean isappallow= AntiHijackingUtil.isForegroundAllowed(getApplicationContext());
                boolean ishomeonTop=AntiHijackingUtil.isHomeOnTop(getApplicationContext());
                boolean iskeycode=AntiHijackingUtil.isKeyguardLocked(getApplicationContext());
                if(!isappallow && !ishomeonTop && !iskeycode){
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(),"示例经纪提示：当前离开页面为敏感信息页面，请确认是否为本人操作。如本人操作，请忽略该提醒。",Toast.LENGTH_LONG).show();
                        } });

                }

            } }).start();
    }
    /**
     * Sends the cancel as an HTTP DELETE with an empty form body to the cancel path plus the order
     * id, building a new OkHttp client for each call. The callback runs off the UI thread: failure
     * or a non-2xx answer shows the network toast, while success waits one second and then, on the
     * UI thread, toasts, broadcasts a local order-list refresh, reloads this detail and posts
     * StringEvent("ok").
     */
    public void cancelOrder(){
        OkHttpClient client = new OkHttpClient().newBuilder().build();

        FormBody requestBody = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder().url( ApiPaths.prefixBaseUrl("/front/api/insurance/orders/cancel/") + orderEntity.getInsnailOrderId()).delete(requestBody);

        // The session token, login type "APP", device id and stored user id go in headers for the
        // server to identify the caller.
        builder.addHeader("token", LoginCache.getInstance().getToken());
        builder.addHeader("loginType", "APP");
        builder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        String userId = AppPreferences.getInstance().getUserid();
        builder.addHeader("userId", userId);


        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
                   @Override
                   public void onFailure(Call call, IOException e) {
                       Log.e("abcdefg", "失败onFailure: " +e.getMessage());
                       showFailureToast();
                   }
                   @Override
                   public void onResponse(Call call, final Response response) throws IOException {
                       // Logs the body object's string form; this runs before closeAndPause closes
                       // the response.
                       Log.e("abcdefg", "成功onResponse: "+response.body().toString());
                       if (!closeAndPause(response)) {
                           showFailureToast();
                           return;
                       }
                       OrderDetailArkNewActivity.this.runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               showToast("订单已取消");
                               // LocalBroadcastManager delivers this refresh intent only to
                               // receivers inside this app process.
                               LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.REFRESH_BROADCAST_ORDER"));
                               loadOrderDetail();
                               EventBus.getDefault().post(new StringEvent("ok"));

                           }
                       });
                   }
               }
        );
    }
    /**
     * Same request shape as cancelOrder on the delete path; on success it toasts, broadcasts the
     * refresh, posts the event and finishes this activity instead of reloading the detail.
     */
    public void deleteOrder(){

        OkHttpClient client = new OkHttpClient().newBuilder().build();

        FormBody requestBody = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder().url( ApiPaths.prefixBaseUrl("/front/api/insurance/orders/delete/") + orderEntity.getInsnailOrderId()).delete(requestBody);

        builder.addHeader("token", LoginCache.getInstance().getToken());
        builder.addHeader("loginType", "APP");
        builder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        String userId = AppPreferences.getInstance().getUserid();
        builder.addHeader("userId", userId);


        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
                   @Override
                   public void onFailure(Call call, IOException e) {
                       Log.e("abcdefg", "失败onFailure: " +e.getMessage());
                       showFailureToast();
                   }
                   @Override
                   public void onResponse(Call call, final Response response) throws IOException {
                       Log.e("abcdefg", "成功onResponse: "+response.body().toString());
                       if (!closeAndPause(response)) {
                           showFailureToast();
                           return;
                       }
                       OrderDetailArkNewActivity.this.runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               showToast("订单已删除");
                               LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.REFRESH_BROADCAST_ORDER"));
                               EventBus.getDefault().post(new StringEvent("ok"));
                               finish();

                           }
                       });
                   }
               }
        );
    }
}
