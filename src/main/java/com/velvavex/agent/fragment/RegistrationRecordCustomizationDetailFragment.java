/*
 * Shows the service-process detail for a registration record: the first record of a serialized
 * list becomes currentRecord, and its current step decides which step groups of an expandable list
 * are open and which can be tapped. onCreateView starts the customer-info request, builds the
 * views and list header in setupViews, attaches the step adapter in initExpandableList, then
 * requests red-envelope info, which can show a banner and a pop-up. Both the banner and the pop-up
 * lead to showShareDialog. It shares a link built from the record's regId through WeChatShare or
 * WeWorkShare, using the activity kept between onAttach and onDetach.
 */
package com.velvavex.agent.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.adapter.RegistrationStepAdapter;
import com.velvavex.agent.entity.BaseCustomerInfoEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.RedEnvelopeInfoEntity;
import com.velvavex.agent.entity.RegistrationRecordCustomizationDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;

public class RegistrationRecordCustomizationDetailFragment extends BaseFragment implements View.OnClickListener {

    // 当前步骤
    private int currentStep = 0;
    /**
     * Filled from the "list" argument written by newInstance; only the first record is read here,
     * but the whole list goes to the step adapter.
     */
    private ArrayList<RegistrationRecordCustomizationDetailEntity> records;
    private RegistrationRecordCustomizationDetailEntity currentRecord;
    private RegistrationStepAdapter expandableAdapter;
    private ExpandableListView expandableListView;

    private View shareRedEnvelopeView;
    private TextView redEnvelopeAmountView;
    private ShareDialog shareDialog;
    /**
     * Held from onAttach to onDetach for the share calls, which take an Activity.
     */
    private Activity activity;
    private RedEnvelopeInfoEntity redEnvelopeInfo;
    private WeChatShare shareService;
    private String allocationName;
    private String specialName;
    /**
     * Filled from customer info; a value other than 0 or 1 also causes specialName to be stored.
     */
    private int payType;
    private String regId;

    private View rootView;

    private void loadRedEnvelope() {
        // Requires currentRecord, which onCreateView sets from the first record.
        AgentApi.getRedEnvelopeInfo(currentRecord.getRegId(), new ResponseCallback<SimpleJsonEntity<RedEnvelopeInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RedEnvelopeInfoEntity> response) {
                // Anything but a status-1 response with a result leaves the banner as the layout
                // defines it; failures are ignored.
                if (response == null || response.getResult() == null || response.getStatus() != 1)
                    return;
                redEnvelopeInfo = response.getResult();
                redEnvelopeAmountView.setText("¥" + StringUtil.formatInteger(redEnvelopeInfo.getRedAmount()));

                // regFlag "0" shows the share banner, and when enterflag is also "0" the pop-up
                // opens at once, so regFlag "0" with enterflag "1" shows only the banner; any
                // other regFlag hides the banner.
                if ("0".equals(redEnvelopeInfo.getRegFlag())) {
                    // 更新红包可领取状态
                    shareRedEnvelopeView.setVisibility(View.VISIBLE);
                    if ("0".equals(redEnvelopeInfo.getEnterflag())) {
                        showRedEnvelopeDialog();
                    }

                } else {
                    shareRedEnvelopeView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    private void loadCustomerInfo() {
        // regId is set only from the first record in onCreateView, so it is null here when the
        // argument list was empty.
        AgentApi.getBaseCustomerInfo(regId, new ResponseCallback<SimpleJsonEntity<BaseCustomerInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<BaseCustomerInfoEntity> response) {
                if (response == null || response.getResult() == null || response.getStatus() != 1)
                    return;
                payType = response.getResult().getPayType();
                Log.d("abcd", "onSuccess: " + payType);
                // A null allocation name keeps the previous field and the stored preference
                // instead of clearing them.
                if (response.getResult().getAllocationName() != null) {
                    allocationName = response.getResult().getAllocationName();
                    AppPreferences.getInstance().setAllocationName(allocationName);
                }
                // Only pay types other than 0 and 1 store a special name: payType 2 saves it,
                // while payType 0 leaves the saved preference as it was.
                if (payType != 0 && payType != 1) {
                    specialName = response.getResult().getSpecialName();
                    AppPreferences.getInstance().setSpecialName(specialName);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    private void initExpandableList() {
        // Must run after setupViews, which finds expandableListView and adds the header before
        // setAdapter is called here.
        expandableAdapter = new RegistrationStepAdapter(getActivity(), records, currentStep, expandableListView);
        expandableListView.setAdapter(expandableAdapter);
        // At step 4 group 5 is expanded as well, so steps 4 and 5 show together; every other step
        // opens only its own group.
        if (currentStep == 4) {
            expandableListView.expandGroup(currentStep);
            expandableListView.expandGroup(5);
        } else {
            expandableListView.expandGroup(currentStep);
        }
        // Scrolls the list so the current step's group is in view.
        expandableListView.setSelectedGroup(currentStep);
    }

    private void setupViews() {
        MobclickAgent.onEvent(context, "pageview_InsCustomization_ServiceProcessPage");
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and added as the list header; tapping it opens the insurance
        // consultation page, and it carries the registration type texts set below.
        LinearLayout ll_insurance = (LinearLayout) layoutInflater.inflate(R.layout.list_item1, null);
        expandableListView = (ExpandableListView) rootView.findViewById(R.id.iphone_tree_view);
        ll_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                browserParamEntity.setUrl(AppConstants.INSURANCE_CONSULT_URL);
                browserParamEntity.setTitle("保险咨询");
                BrowserActivity.start2(getActivity(), browserParamEntity);
            }
        });

        redEnvelopeAmountView = (TextView) rootView.findViewById(R.id.red_envelope_amount_textview);
        shareRedEnvelopeView = rootView.findViewById(R.id.share_red_envelope_framelayout);
        shareRedEnvelopeView.setOnClickListener(this);

        TextView tv_registration_type = (TextView) ll_insurance.findViewById(R.id.tv_registration_type);
        TextView tv_insurance1 = (TextView) ll_insurance.findViewById(R.id.tv_insurance_hint1);
        TextView tv_insurance2 = (TextView) ll_insurance.findViewById(R.id.tv_insurance_hint2);

        // The last argument makes the header selectable, so its click listener can fire.
        expandableListView.addHeaderView(ll_insurance, null, true);
        expandableListView.setHeaderDividersEnabled(false);
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                Log.d("aaaa", "onGroupClick: mStep=" + currentStep + "--groupPosition==" + i);
                // Returning true consumes the click and keeps the group from expanding or
                // collapsing: with currentStep 1, tapping group 2 is blocked while groups 0 and 1
                // toggle; from step 3 on, every group toggles.
                return i > currentStep && currentStep < 3;
            }
        });

        //注册类型
        switch (currentRecord.getRegType()) {
            // For regType 0 only ranks 1, 2, 3, 5 and 6 set the texts, all to the same values;
            // other ranks, and reg types other than 0 and 1, keep the layout's text.
            case 0:
                if (currentRecord.getReglevelrank() == 1) {
                    tv_registration_type.setText("保险咨询服务");
                    tv_insurance1.setText(currentRecord.getTypeCn());
                } else if(currentRecord.getReglevelrank() == 2){
                    tv_registration_type.setText("保险咨询服务");
                    tv_insurance1.setText(currentRecord.getTypeCn());
                }else if(currentRecord.getReglevelrank() == 3){
                    tv_registration_type.setText("保险咨询服务");
                    tv_insurance1.setText(currentRecord.getTypeCn());
                }else if(currentRecord.getReglevelrank() == 5){
                    tv_registration_type.setText("保险咨询服务");
                    tv_insurance1.setText(currentRecord.getTypeCn());
                }else if(currentRecord.getReglevelrank() == 6){
                    tv_registration_type.setText("保险咨询服务");
                    tv_insurance1.setText(currentRecord.getTypeCn());
                }
                break;
            case 1:
                tv_registration_type.setText("保险咨询服务");
                tv_insurance1.setText(currentRecord.getTypeCn());
                break;
        }
        //底部按钮setText：文案根据状态变化按钮显示
        Button last = (Button) rootView.findViewById(R.id.lastSubmitButton);
        last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Statuses 0 and 1 both open a chat with consult type 0 and skip type 1 and differ
                // only in the analytics event; status 2 reopens the consultation page; any other
                // value does nothing.
                if (currentRecord.getButtomBtnStatus() == 0) {
                    //咨询
                    MobclickAgent.onEvent(context, "InsCustomization_ServiceProcessPage_Consult");
                    ChatUserConsultListEntity consultEntity = new ChatUserConsultListEntity();
                    consultEntity.setType(0);
                    ChatParamEntity entity = new ChatParamEntity();
                    entity.setSkipType(1);
                    entity.setChatUserConsultListEntity(consultEntity);
                    ChatArkActivity.start(getActivity(), entity);
                } else if (currentRecord.getButtomBtnStatus() == 1) {
                    //复诊咨询
                    MobclickAgent.onEvent(context, "InsCustomization_ServiceProcessPage_ConsultRepeat");
                    ChatUserConsultListEntity consultEntity = new ChatUserConsultListEntity();
                    consultEntity.setType(0);
                    ChatParamEntity entity = new ChatParamEntity();
                    entity.setSkipType(1);
                    entity.setChatUserConsultListEntity(consultEntity);
                    ChatArkActivity.start(getActivity(), entity);
                } else if (currentRecord.getButtomBtnStatus() == 2) {
                    //重新挂号
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setUrl(AppConstants.INSURANCE_CONSULT_URL);
                    browserParamEntity.setTitle("保险咨询");
                    BrowserActivity.start2(getActivity(), browserParamEntity);
                }

            }
        });
        // The label follows the same status values as the click handler; a status outside 0 to 2
        // keeps the layout's text.
        if (currentRecord.getButtomBtnStatus() == 0) {
            last.setText("咨询");
        } else if (currentRecord.getButtomBtnStatus() == 1) {
            last.setText("复诊");
        } else if (currentRecord.getButtomBtnStatus() == 2) {
            last.setText("重新挂号");
        }

    }

    /**
     * The list travels as a Serializable under "list", which onCreateView reads back.
     */
    public static RegistrationRecordCustomizationDetailFragment newInstance(ArrayList<RegistrationRecordCustomizationDetailEntity> data) {
        RegistrationRecordCustomizationDetailFragment fragment = new RegistrationRecordCustomizationDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_registration_record_customization_detail, container, false);

        // The list must hold at least one record, since setupViews and loadRedEnvelope read
        // currentRecord without a check.
        records = (ArrayList<RegistrationRecordCustomizationDetailEntity>) getArguments().getSerializable("list");
        if (records != null && records.size() > 0) {
            currentRecord = records.get(0);
            currentStep = currentRecord.getCurrentStep();

            regId = currentRecord.getRegId();
        }
        // Customer info and red-envelope info are requested without waiting on each other, so
        // their callbacks can arrive in either order.
        loadCustomerInfo();
        setupViews();
        initExpandableList();
        // Assigned before loadRedEnvelope, whose response is what can open the share pop-up.
        shareService = WeChatShare.getInstance();
        loadRedEnvelope();
        return rootView;
    }

    /**
     * 显示分享界面
     */
    private void showShareDialog() {
        // The title uses the logged-in user's nickname, and the URL appends the record's regId to
        // the red-envelope share base URL.
        final String title = "红包来袭！" + LoginCache.getInstance().getLoginInfo().getNickname() + "邀请您来领红包";
        final String description = "送你一张挂号券，保险疑难解答，保险规划，资深保险专家全方位为您服务！";
        final String url = AppConstants.RED_ENVELOPE_SHARE_URL + currentRecord.getRegId();
        // The listeners are positional: entries 0 and 1 send the page through WeChatShare with
        // last argument 0 and 1, entries 2 and 3 are null, and entry 4 shares to WeWork; each
        // dismisses the dialog after sharing.
        View.OnClickListener shareClickListeners[] = new View.OnClickListener[]{new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareService.sendWebpage(activity, url, title, description, R.drawable.share, 0);
                shareDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareService.sendWebpage(activity, url, title, description, R.drawable.share, 1);

                shareDialog.dismiss();
            }
        }, null, null, new View.OnClickListener() {//分享到企业微信
            @Override
            public void onClick(View v) {
                WeWorkShare.getInstance().shareLinkToWeWork(activity, url, title, description, "");
                shareDialog.dismiss();
            }
        }};
        // Stored in the field before showing, so the listeners above can dismiss it.
        shareDialog = new ShareDialog(activity);
        shareDialog.showWithListeners(shareClickListeners);
    }


    //显示红包弹框
    private void showRedEnvelopeDialog() {
        // Skips when the fragment is detached, since the dialog needs an activity, or when no
        // red-envelope info has loaded yet.
        if (getActivity() == null || redEnvelopeInfo == null) return;
        //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.dialog_share_red_envelope, null);
        //创建Dialog并设置样式主题
        final Dialog dialog = new Dialog(getActivity(), R.style.alertDialog);
        // The amount is formatted the same way as the banner in loadRedEnvelope.
        TextView amountTextView = (TextView) view.findViewById(R.id.red_amount_textview);
        //关闭按钮点击事件
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 设置金额
        amountTextView.setText("¥" + StringUtil.formatInteger(redEnvelopeInfo.getRedAmount()));
        //分享红包
        view.findViewById(R.id.btn_share_red_envelope).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "InsCustomization_ServiceProcessPage_RedPaper");
                // Opens the share sheet first, then closes this pop-up.
                showShareDialog();
                dialog.dismiss();
            }
        });
        //设置Dialog的内容
        dialog.setContentView(view);
        //显示Dialog
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the share banner uses this fragment as its click listener, set in setupViews.
        if (v.getId() == R.id.share_red_envelope_framelayout) {
            //分享红包
            showShareDialog();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep a reference to the activity after detaching.
        activity = null;
    }

}
