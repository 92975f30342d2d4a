package com.velvavex.agent.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.EntranceArkEntity;
import com.velvavex.agent.entity.GetDiagnosticAdviceEntity;
import com.velvavex.agent.entity.ImHistoryMsgArkEntity;
import com.velvavex.agent.entity.ImInitDataArkEntity;
import com.velvavex.agent.entity.ImRegisterEntity;
import com.velvavex.agent.entity.ServiceDetailEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.WelcomeEntity;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.message.ChatMessage4;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.XListView3;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener, TimeSlotAdapter.OnTimeSlotClickListener,
        ChatAdapter2.ItemClickListener  {

    private XListView3 listView;
    private TextView hintView;
    private ChatParamEntity chatParam;
    private ChatAdapter2 chatAdapter;
    private View panelView;
    private LinearLayout dateLayout;
    private LinearLayout policyListContainer;

    private List<IMMessage> messages = new ArrayList<>();
    private List<IMMessage> pendingMessages = new ArrayList<>();
    private ArrayList<ImHistoryMsgArkEntity> historyMessages = new ArrayList<>();
    private boolean initialLoad = true;
    private int currentPage = 0;

    private String teamId = "";

    private String aid;
    private String hospitalName;

    private String tid;

    private Observer<List<IMMessage>> messageObserver;
    private Observer<RevokeMsgNotification> revokeObserver;

    private String avatar;
    private String consultId;
    private String consultStatus;
    private int mSessionId;
    private String attach;

    private ServiceDetailEntity serviceDetail;

    private List<String> catalogIds;
    final List<ImageView> dotViews;
    private List<GetDiagnosticAdviceEntity> adviceList;
    private List<GetDiagnosticAdviceEntity.ProductBean> productList = new ArrayList<>();
    private Boolean flag;
    private int planId;


    private void loadInitData() {
        AgentApi.getImInitData(new ResponseCallback<SimpleJsonArkEntity<ImInitDataArkEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                // Network failure only shows a toast; fields keep their previous values.
                showToast("网络异常，请稍后重试");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ImInitDataArkEntity> response) {
                // Needs both code "0000" and data. Any other reply leaves every field unchanged
                // and shows nothing.
                if (response.getCode().equals("0000") && response.getData() != null) {
                    hospitalName = response.getData().getSession().getToAccId();

                    // Avatar falls back to an empty string, so later readers never get null from
                    // this path.
                    if (response.getData().getAvatar() != null) {
                        avatar = response.getData().getAvatar();
                    } else {
                        avatar = "";
                    }
                    // Only a non-null value overwrites, so a missing value keeps whatever was set
                    // before.
                    if (response.getData().getSession().getToNickname() != null) {
                        consultId = response.getData().getSession().getToNickname();
                    }
                    if (response.getData().getSession().getToAvatar() != null) {
                        consultStatus = response.getData().getSession().getToAvatar();
                    }

                    EntranceArkEntity entranceArkEntity = new EntranceArkEntity();
                    if (!TextUtils.isEmpty(chatParam.getEntranceProductName())) {
                        entranceArkEntity.setEntranceProductName(chatParam.getEntranceProductName());
                    }
                    if (chatParam.getUserEntranceType() != null) {
                        entranceArkEntity.setUserEntranceType(chatParam.getUserEntranceType());
                    } else {
                        entranceArkEntity.setUserEntranceType(5);
                    }

                }
            }
        });



    }

    private void initTitleBar() {
        setTitleText("在线咨询");
        setLeftIcon(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void markMessagesRead() {
        // Fire-and-forget: both results are ignored. It needs aid and tid from registerImSession,
        // which are null before that succeeds.
        AgentApi.markMessagesRead2(aid,
                tid, new ResponseCallback<SimpleJsonArkEntity<String>>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    }
                });
    }

    private void refreshPersonList() {
        dateLayout.removeAllViews();
        // dotViews is cleared with the row views so that index i of dotViews, catalogIds and
        // adviceList all name the same member.
        dotViews.clear();
        for (int i = 0; i < catalogIds.size(); i++) {
            View dateItem = LayoutInflater.from(this).inflate(R.layout.layout_quick_person_header, null);
            final ImageView headerIcon = (ImageView) dateItem.findViewById(R.id.header_icon1);
            TextView personText = (TextView) dateItem.findViewById(R.id.tv_person1);
            dotViews.add(headerIcon);

            // Each listed catalog id picks its own icon and label. Any other id falls back to the
            // "other" icon and label.
            if (catalogIds.get(i).equals("7")) {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_me);
                personText.setText("本人");
            } else if (catalogIds.get(i).equals("9")) {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_pei);
                personText.setText("配偶");
            } else if (catalogIds.get(i).equals("4")) {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_child);
                personText.setText("子女1");
            } else if (catalogIds.get(i).equals("8")) {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_child_two);
                personText.setText("子女2");
            } else if (catalogIds.get(i).equals("3")) {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_child_three);
                personText.setText("子女3");
            } else if (catalogIds.get(i).equals("5")) {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_dad);
                personText.setText("父亲");
            } else if (catalogIds.get(i).equals("6")) {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_mum);
                personText.setText("母亲");
            } else {
                headerIcon.setBackgroundResource(R.drawable.quick_icon_other);
                personText.setText("其他");
            }

            //默认高亮第一位成员
            if (i == 0) {
                if (catalogIds.get(0).equals("7")) {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_me_1);
                } else if (catalogIds.get(0).equals("9")) {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_pei_1);
                } else if (catalogIds.get(0).equals("4")) {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_child_1);
                } else if (catalogIds.get(0).equals("8")) {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_child_two_1);
                } else if (catalogIds.get(0).equals("3")) {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_child_three_1);
                } else if (catalogIds.get(0).equals("5")) {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_dad_1);
                } else if (catalogIds.get(0).equals("6")) {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_mum_1);
                } else {
                    headerIcon.setBackgroundResource(R.drawable.quick_icon_other_1);
                }
            }

            // Captured as final so each listener keeps its own row index.
            final int index = i;
            headerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    productList.clear();
                    Log.d("abcdef", "onClick: " + index);
                    // Replaces productList with the products of this member only; adviceList must
                    // have an entry at this index.
                    productList.addAll(adviceList.get(index).getProduct());
                    renderQuickPopup();

                    // Tags are set on every icon before the next loop reads them. Icons get no tag
                    // when built, so reading first would find null.
                    for (int m = 0; m < dotViews.size(); m++) {
                        if (m == index) {
                            dotViews.get(m).setTag(1);
                        } else {
                            dotViews.get(m).setTag(0);
                        }
                    }

                    // Loops over dotViews but indexes catalogIds with the same n, so both lists
                    // must stay the same length and order.
                    for (int n = 0; n < dotViews.size(); n++) {
                        if (catalogIds.get(n).equals("7")) {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_me_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_me);
                            }
                        } else if (catalogIds.get(n).equals("9")) {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_pei_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_pei);
                            }
                        } else if (catalogIds.get(n).equals("4")) {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_child_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_child);
                            }
                        } else if (catalogIds.get(n).equals("8")) {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_child_two_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_child_two);
                            }
                        } else if (catalogIds.get(n).equals("3")) {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_child_three_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_child_three);
                            }
                        } else if (catalogIds.get(n).equals("5")) {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_dad_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_dad);
                            }
                        } else if (catalogIds.get(n).equals("6")) {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_mum_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_mum);
                            }
                        } else {
                            if (dotViews.get(n).getTag().equals(1)) {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_other_1);
                            } else {
                                dotViews.get(n).setBackgroundResource(R.drawable.quick_icon_other);
                            }
                        }
                    }
                }
            });

            RelativeLayout personItem = (RelativeLayout) dateItem.findViewById(R.id.rl_person1);
            personItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing first keeps repeated taps from stacking duplicate rows.
                    policyListContainer.removeAllViews();
                    // Shows whatever productList holds now, which is the member last chosen
                    // through an icon. It is empty until an icon has been tapped.
                    if (productList != null) {
                        for (int i = 0; i < productList.size(); i++) {
                            View policyItem = LayoutInflater.from(ChatArkActivity.this).inflate(R.layout.quick_popup_item, null);
                            ImageView image_type = (ImageView) policyItem.findViewById(R.id.type);
                            TextView tv_product_name = (TextView) policyItem.findViewById(R.id.product_name);
                            tv_product_name.setText(productList.get(i).getProductName());
                            // Types 1 to 4 have their own icons. Type 5 and any unknown type share
                            // other_icon.
                            if (productList.get(i).getProductIdType() == 1) {
                                image_type.setImageResource(R.drawable.zhongji_icon);
                            }else if (productList.get(i).getProductIdType() == 2) {
                                image_type.setImageResource(R.drawable.shouxian_icon);
                            }else if (productList.get(i).getProductIdType() == 3){
                                image_type.setImageResource(R.drawable.yiliao_icon);
                            }else if (productList.get(i).getProductIdType() == 4){
                                image_type.setImageResource(R.drawable.yiwai_icon);
                            }else if (productList.get(i).getProductIdType() == 5){
                                image_type.setImageResource(R.drawable.other_icon);
                            }else{
                                image_type.setImageResource(R.drawable.other_icon);
                            }
                            policyListContainer.addView(policyItem);
                        }
                    }
                }
            });

            dateLayout.addView(dateItem);
        }
    }

    /**
     * teamId and tid both take the same server value. The ids are stored in preferences before
     * loadWelcome runs. On failure nothing is retried, and aid and tid keep their earlier values.
     */
    private void registerImSession() {
        AgentApi.getOrRegisterImUser(new ResponseCallback<SimpleJsonArkEntity<ImRegisterEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<ImRegisterEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    teamId = response.getData().getTid();
                    aid = response.getData().getAccId();
                    tid = response.getData().getTid();
                    AppPreferences.getInstance().setTtId(tid);
                    AppPreferences.getInstance().setTid(tid);
                    AppPreferences.getInstance().setAid(aid);

                    loadWelcome();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }

    private void observeMessages() {
        // True registers the observer.
        ImService.getInstance(this).observeReceiveMessage2(messageObserver, true);
    }

    /**
     * This parameter hides the field of the same name. True skips the scroll to the bottom.
     */
    private void loadWelcomeMessage(final Boolean flag){
        AgentApi.getWelcome(new ResponseCallback<SimpleJsonArkEntity<WelcomeEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<WelcomeEntity> response) {
                if (response.getCode().equals("0000") && response.getData() != null) {
                    // A null session id keeps the previous mSessionId.
                    if (response.getData().getSessionId() != null){
                        mSessionId = response.getData().getSessionId();
                    }

                    if (response.getData().getAttach() != null){
                        attach = response.getData().getAttach();

                        ChatMessage4 message0 = new ChatMessage4();
                        message0.setAttach(response.getData().getAttach());
                        message0.setUserType("CS");
                        message0.setmsgType("CUSTOM");
                        // The welcome card is appended before the filter below runs, so it is
                        // checked along with received messages.
                        messages.add(message0);


                        // 移除收到的 services 类型自定义消息
                        for (int i=0; i<messages.size(); i++){
                            if (messages.get(i).getMsgType() == MsgTypeEnum.custom){
                                // The attachment is cast before the direction check, so every
                                // custom message in the list must carry a ChatMessage attachment,
                                // or this throws.
                                ChatMessage chatMessage = (ChatMessage)(messages.get(i)).getAttachment();
                                if (messages.get(i).getDirect() == MsgDirectionEnum.In && messages.get(i).getMsgType() == MsgTypeEnum.custom
                                        && chatMessage.getData()!=null && chatMessage.getData().getCustom()!=null
                                        && chatMessage.getData().getCustom().getType()!=null
                                        && chatMessage.getData().getCustom().getType().equals("services")){
                                    // Removing shifts the next element into slot i, so i is
                                    // stepped back to check that slot again. Without it, two
                                    // "services" messages in a row would leave the second one in
                                    // the list.
                                    messages.remove(i);
                                    i--;
                                }
                            }

                        }


                        chatAdapter.updateMessages(messages, avatar, consultId, consultStatus, false);
                        if (!flag) {
                            // Posted so the selection runs after the list has taken the new
                            // adapter data. Position messages.size() is just past the last
                            // message.
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setSelection(messages.size());
                                }
                            });
                        }

                        // Switch tags are set only when the welcome carries an attach; otherwise
                        // session tags are set instead.
                        setupSwitchTags();

                    }else{
                        setupSessionTags();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
            }
        });
    }


    private void unobserveRevokes() {
        ImService.getInstance(this).observeRevokeMessage2(revokeObserver, true);
    }
}
