/*
 * Shows a message list split into three tabs and opens a matching screen when a message is tapped.
 * onCreateView wires the views, binds an adapter to an empty list and fetches the first tab. Each
 * tab button recolors the buttons, stores its tab number in currentTab and fetches again. The
 * fetch callback swaps in the server list, feeds it to the adapter and toggles between the list
 * and the empty-state view. The row click handler maps the tapped row back to dataList, then
 * branches on the entry's type string, reading its params whole or split on "###" to build the
 * extras for the target screen.
 */
package com.velvavex.agent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.AppointmentDetailActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.ChatCustomerActivity;
import com.velvavex.agent.activity.CommentActivity;
import com.velvavex.agent.activity.CompensationScheduleActivity;
import com.velvavex.agent.activity.DuestionsAndAnswersDetailActivity;
import com.velvavex.agent.activity.InfoDetailActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.MyAnalysisRecordActivity;
import com.velvavex.agent.activity.MyCardVoucherActivity;
import com.velvavex.agent.activity.OrderDetailActivity;
import com.velvavex.agent.activity.PolicyDetailActivity1;
import com.velvavex.agent.activity.PolicyServiceDetailActivity1;
import com.velvavex.agent.activity.RegistrationPushToRecordDetailActivity;
import com.velvavex.agent.activity.TradeDetailActivity;
import com.velvavex.agent.adapter.InformationAdapter;
import com.velvavex.agent.entity.AppointmentEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CarPolicyEntity;
import com.velvavex.agent.entity.ChatConsultListEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;
import com.velvavex.agent.entity.PersonalInformationEntity;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The fragment is itself the click listener for the three tab buttons; list rows use a separate
 * anonymous listener set up in initViews.
 */
public class InformationUserFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "InformationUserFragment";
    private View rootView;
    private ListView listView;
    private InformationAdapter adapter;
    /**
     * Holds the rows last accepted from the server; it starts empty in initAdapter, is replaced by
     * each successful fetch, and is what the row click handler indexes into.
     */
    private List<PersonalInformationEntity> dataList;
    private Button btnInteraction, btnConcessions, btnPrompting;
    /**
     * Shown instead of the list when a successful fetch returns zero rows.
     */
    private View emptyView;
    /**
     * Tab number sent to the message-list fetch; it starts at the interaction tab's value 1 and is
     * changed only by onClick.
     */
    private int currentTab = 1;
    /**
     * The three tab values 1, 2 and 3 are what loadData passes to the API to choose the message
     * category.
     */
    private static final int TAB_INTERACTION = 1;

    private static final int TAB_CONCESSIONS = 2;

    private static final int TAB_PROMPTING = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_information_user, container, false);
        // The order matters: initViews assigns listView and emptyView, initAdapter needs listView
        // to bind the adapter, and loadData's callback uses the adapter and both views.
        initViews();
        initAdapter();
        loadData();
        return rootView;
    }

    /**
     * Resets all three tab buttons to black and then paints the passed one indigo, so only that
     * button ends up highlighted after each call.
     */
    private void highlightTab(Button highlight) {
        btnInteraction.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        btnConcessions.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        btnPrompting.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        highlight.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
    }

    private void initViews(){
        // This local variable shadows the field; it is copied to the field below and is also the
        // one the row click listener reads for its header count.
        ListView listView = rootView.findViewById(R.id.listview);
        btnInteraction = rootView.findViewById(R.id.btn_interaction);
        btnInteraction.setOnClickListener(this);
        btnConcessions = rootView.findViewById(R.id.btn_concessions);
        btnConcessions.setOnClickListener(this);
        btnPrompting = rootView.findViewById(R.id.btn_prompting);
        btnPrompting.setOnClickListener(this);
        emptyView = rootView.findViewById(R.id.ll_no_data);
        this.listView = listView;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long idNumber) {
                // Positions from the ListView count header rows first. A tap whose position is
                // below the header count is on a header and is ignored; otherwise the header count
                // is subtracted, e.g. with one header, position 0 returns and position 3 reads
                // dataList index 2.
                int offset = listView.getHeaderViewsCount();
                if (offset > 0) {
                    if (i + 1 <= offset) {
                        return;
                    }
                    i = i - offset;
                }

                // dataList is the list last stored by loadData, so the row index is taken against
                // that list.
                PersonalInformationEntity entity = dataList.get(i);
                // Each branch compares the entry's type string and reads its params string;
                // multi-value params are joined by "###" and split in order, and a type that
                // matches no branch does nothing.
                if ("ticketDetail".equals(entity.getType())){
                    Intent intent = new Intent(getActivity(), CompensationScheduleActivity.class);
                    // The whole params string is passed as the order id.
                    intent.putExtra("orderId", entity.getParams());
                    getActivity().startActivity(intent);
                } else if ("orderDetail".equals(entity.getType())) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderId", entity.getParams());
                    getActivity().startActivity(intent);
                }else if ("policyDetail".equals(entity.getType())) {
                    PolicyDetailActivity1.start(getActivity(), entity.getParams(), 0, "");
                } else if ("exchangeDetail".equals(entity.getType())) {
                    // Needs at least two parts: the first is the trade id and the second is parsed
                    // as the integer trade type, e.g. "A7###2" gives id A7 and type 2. A
                    // non-numeric second part makes Integer.valueOf throw NumberFormatException;
                    // fewer parts open nothing.
                    String[] params = entity.getParams().split("###");
                    if (params.length >= 2) {
                        Intent intent = new Intent(getActivity(), TradeDetailActivity.class);
                        intent.putExtra("tradeId", params[0]);
                        intent.putExtra("tradeType", Integer.valueOf(params[1]));
                        getActivity().startActivity(intent);
                    }
                } else if ("policyDetail2".equals(entity.getType())) {
                    PolicyDetailActivity1.start(getActivity(), entity.getParams(), 0, "");
                } else if ("diseaseInfo".equals(entity.getType())) {
                    // Builds a minimal appointment carrying only the id from params and status "0"
                    // for the detail screen.
                    AppointmentEntity item = new AppointmentEntity();
                    item.setId(entity.getParams());
                    item.setStatus("0");
                    Intent intent = new Intent(getActivity(), AppointmentDetailActivity.class);
                    intent.putExtra("entity", item);
                    getActivity().startActivity(intent);
                } else if ("registrationDetail".equals(entity.getType())) {
                    // The first part becomes the record id and the second its integer type; with
                    // fewer than two parts the tap does nothing.
                    String[] params = entity.getParams().split("###");
                    if (params.length >= 2) {
                        RegistrationRecordEntity temp = new RegistrationRecordEntity();
                        temp.setId(params[0]);
                        temp.setType(Integer.parseInt(params[1]));
                        Intent intent = new Intent(getActivity(), RegistrationPushToRecordDetailActivity.class);
                        intent.putExtra("entity", temp);
                        getActivity().startActivity(intent);
                    }
                } else if ("chat".equals(entity.getType())) {
                    // Only the second part is read here, as the registration type on the consult
                    // entity; the product entity is sent empty and skip type 1 is set on the chat
                    // parameters.
                    String[] params = entity.getParams().split("###");
                    if (params.length >= 2) {
                        ChatUserConsultListEntity consultListEntity = new ChatUserConsultListEntity();
                        consultListEntity.setRegType(Integer.parseInt(params[1]));
                        ChatUserConsultListProductEntity productEntity = new ChatUserConsultListProductEntity();
                        ChatParamEntity chatParamEntity = new ChatParamEntity();
                        chatParamEntity.setChatUserConsultListEntity(consultListEntity);
                        chatParamEntity.setChatUserConsultListProductEntity(productEntity);
                        chatParamEntity.setSkipType(1);
                        Intent intent = new Intent(getActivity(), ChatArkActivity.class);
                        intent.putExtra("chatParamEntity", chatParamEntity);
                        getActivity().startActivity(intent);
                    }
                } else if ("demandDetail".equals(entity.getType())) {
                    // Ignores params and opens the fixed diagnosis URL in the browser screen with
                    // fast close enabled.
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(AppConstants.AI_DIAGNOSIS_URL);
                    param.setTitle("人工智能诊断");
                    param.setOpenFastClose(true);
                    intent.putExtra("param", param);
                    getActivity().startActivity(intent);
                } else if ("commentreply".equals(entity.getType())) {
                    String[] params = entity.getParams().split("###");
                    if (params.length >= 2) {
                        // The article id from the first part and the integer type from the second
                        // are packed into a StudyEntity for the comment screen.
                        StudyEntity item = new StudyEntity();
                        item.setArticleId(params[0]);
                        item.setType(Integer.valueOf(params[1]));
                        Intent intent = new Intent(getActivity(), CommentActivity.class);
                        intent.putExtra("entity", item);
                        getActivity().startActivity(intent);
                    }
                } else if ("questionanswer".equals(entity.getType())) {
                    DuestionsAndAnswersEntity item = new DuestionsAndAnswersEntity();
                    // The whole params string must be an integer question id; otherwise
                    // Integer.valueOf throws NumberFormatException.
                    item.setId(Integer.valueOf(entity.getParams()));
                    Intent intent = new Intent(getActivity(), DuestionsAndAnswersDetailActivity.class);
                    intent.putExtra("entity", item);
                    getActivity().startActivity(intent);
                } else if ("couponDetail".equals(entity.getType()) || "couponExpiredNotify".equals(entity.getType())) {
                    // Both coupon types open the voucher list without passing any params.
                    Intent intent = new Intent(getActivity(), MyCardVoucherActivity.class);
                    getActivity().startActivity(intent);
                } else if ("freeCourseNotify".equals(entity.getType())) {
                    // Signed-in users get the newcomer welfare page; everyone else is sent to the
                    // SMS code login screen instead.
                    if (LoginCache.getInstance().isLoggedIn()) {
                        BrowserParamEntity browserEntity = new BrowserParamEntity();
                        browserEntity.setUrl(AppConstants.NEWCOMER_WELFARE_URL);
                        browserEntity.setTitle("新手专享福利");
                        BrowserActivity.start2(getActivity(), browserEntity);
                    } else {
                        MsgCodeLoginActivity.start8(getContext());
                    }
                } else if ("infoDetail".equals(entity.getType())) {
                    String[] params = entity.getParams().split("###");
                    // All four parts are required, in order: page URL, share title, share
                    // description and share image; with fewer than four nothing opens.
                    if (params.length >= 4) {
                        Intent intent = new Intent(getActivity(), InfoDetailActivity.class);
                        intent.putExtra("url", params[0]);
                        intent.putExtra("shareTitle", params[1]);
                        intent.putExtra("shareDesc", params[2]);
                        intent.putExtra("shareImg", params[3]);
                        getActivity().startActivity(intent);
                    }
                } else if ("evaluateDetail".equals(entity.getType())) {
                    // This branch has no length guard: each missing part falls back to an empty
                    // string, e.g. "u###t" gives URL and share URL u, share title t, and empty
                    // comment and image. The first part serves as both page URL and share URL.
                    String params[] = entity.getParams().split("###");
                    BrowserParamEntity item = new BrowserParamEntity();
                    item.setTitle("产品分析报告");
                    item.setUrl(params.length > 0 ? params[0] : "");
                    item.setShareUrl(params.length > 0 ? params[0] : "");
                    item.setShareTitle(params.length > 1 ? params[1] : "");
                    item.setShareComment(params.length > 2 ? params[2] : "");
                    item.setShareImgUrl(params.length > 3 ? params[3] : "");
                    item.setNeedShare(true);
                    BrowserActivity.start2(getActivity(), item);
                } else if ("evaluateRecord".equals(entity.getType())) {
                    // No params are used; it opens the analysis record list.
                    MyAnalysisRecordActivity.start(getActivity());
                } else if ("callConsultation".equals(entity.getType())) {//预约电话咨询
                    // Here and in the next few browser branches the params string is used directly
                    // as the page URL, with a fixed title.
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setTitle("预约电话咨询");
                    browserParamEntity.setUrl(entity.getParams());
                    BrowserActivity.start2(getActivity(), browserParamEntity);
                } else if ("diaHistoryDetail".equals(entity.getType())) {//我的病历
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setTitle("我的病历");
                    browserParamEntity.setUrl(entity.getParams());
                    BrowserActivity.start2(getActivity(), browserParamEntity);
                } else if ("imgPolicyDetail".equals(entity.getType())){//后台用户领取保单详情
                    String string[] = entity.getParams().split("###");
                    // Only the first part is used, as the policy id for a mode 0 detail.
                    PolicyDetailActivity1.start(getActivity(),string[0],0,"");
                }else if ("carPolicyDetail".equals(entity.getType())){//车险保单详情
                    CarPolicyEntity carPolicyEntity = new CarPolicyEntity();
                    if(TextUtils.isEmpty(entity.getParams())){
                        carPolicyEntity.setId("");
                    }else {
                        carPolicyEntity.setId(entity.getParams());
                    }
                    // Opens the detail in mode 1 with an empty policy id and the raw params as the
                    // trailing argument, the same call shape the authorityPolicyWin branch uses
                    // for a first part of "1".
                    PolicyDetailActivity1.start(getActivity(),"",1,entity.getParams());
                }else if ("chatProtocol".equals(entity.getType())){
                    String serviceType = entity.getParams();
                    ChatParamEntity paramEntity = new ChatParamEntity();
                    paramEntity.setSkipType(7);//跳转聊天协议客户类型
                    // The params string must parse as the integer service type, or parseInt throws
                    // NumberFormatException.
                    paramEntity.setServiceType(Integer.parseInt(serviceType));
                    ChatArkActivity.start(getActivity(),paramEntity);
                }else if ("customChatProtocol".equals(entity.getType())){
                    String[] params = entity.getParams().split("###");
                    ChatConsultListEntity chatConsultListEntity = new ChatConsultListEntity();
                    // Needs uid, display name and image URL as the first three parts; the customer
                    // chat opens with its boolean flag false, and fewer parts open nothing.
                    if(params.length >= 3){
                        chatConsultListEntity.setUid(params[0]);
                        chatConsultListEntity.setName(params[1]);
                        chatConsultListEntity.setImgUrl(params[2]);
                        ChatCustomerActivity.start(getActivity(),false,chatConsultListEntity);
                    }
                }else if ("asOrderDetail".equals(entity.getType())){//保险跟踪售后工单详情
                    PolicyServiceApplyListEntity en = new PolicyServiceApplyListEntity();
                    // params is taken as the service order id, the only field set on the entity
                    // passed to the detail screen.
                    en.setId(entity.getParams());
                    PolicyServiceDetailActivity1.start(getActivity(),en);
                }else if ("productEvaluate".equals(entity.getType())){//产品分析
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setTitle("产品分析");
                    browserParamEntity.setUrl(entity.getParams());
                    BrowserActivity.start2(getActivity(),browserParamEntity);
                }else if ("toBeConfirmed".equals(entity.getType())){//待确认入口
                    BrowserParamEntity browserParamEntity = new BrowserParamEntity();
                    browserParamEntity.setTitle("");
                    // Same as the other URL branches, but the browser title is left empty.
                    browserParamEntity.setUrl(entity.getParams());
                    BrowserActivity.start2(getActivity(),browserParamEntity);
                }else if ("authorityPolicyWin".equals(entity.getType())){//后台用户领取保单通知
                    String string[] = entity.getParams().split("###");
                    // A first part of "1" opens the detail in mode 1 with the second part as the
                    // trailing argument. Any other value opens mode 0 with the second part as the
                    // policy id. With fewer than two parts nothing opens.
                    if(string.length < 2){
                        return;
                    }
                    if(string[0].equals("1")){
                        PolicyDetailActivity1.start(getActivity(),"",1,string[1]);
                    }else {
                        PolicyDetailActivity1.start(getActivity(),string[1],0,"");
                    }
                }
            }
        });
    }

    /**
     * Binds the adapter to a fresh empty list before the first fetch, so the ListView has an
     * adapter even if that fetch fails.
     */
    private void initAdapter(){
        dataList = new ArrayList<>();
        adapter = new InformationAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);
    }

    // 从服务器拉取数据
    private void loadData() {
        // The fetch is asynchronous and keyed only by currentTab; each tab click calls this again.
        AgentApi.fetchMessageList(currentTab, new ResponseCallback<SimpleJsonEntity<List<PersonalInformationEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                // Failures are only logged; the list and empty view keep whatever they showed
                // before.
                Log.e(TAG, errorResponse, throwable);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<PersonalInformationEntity>> response) {
                // The screen changes only when the response and its list are non-null and the
                // status is 1; any other outcome leaves it as it was.
                if (response != null && response.getList() != null) {
                    if (response.getStatus() == 1) {
                        // dataList now refers to the server's list, which the click handler
                        // indexes, and the same list is handed to the adapter below.
                        dataList = response.getList();
                        if (dataList.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            adapter.updateData(dataList);
                        } else {
                            // An empty result hides the list and shows the no-data view instead.
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });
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
    public void onClick(View v) {
        // Each tab button highlights itself, records its tab value and refetches; clicks from any
        // other view match no case and do nothing.
        switch (v.getId()) {
            case R.id.btn_interaction:
                highlightTab(btnInteraction);
                currentTab = TAB_INTERACTION;
                loadData();
                break;
            case R.id.btn_concessions:
                highlightTab(btnConcessions);
                currentTab = TAB_CONCESSIONS;
                loadData();
                break;
            case R.id.btn_prompting:
                highlightTab(btnPrompting);
                currentTab = TAB_PROMPTING;
                loadData();
                break;
        }
    }
}
