package com.velvavex.agent.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.ChatAdapter2;
import com.velvavex.agent.adapter.PolicyListAdapter;
import com.velvavex.agent.adapter.TimeSlotAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.GetAdvisoryServiceArkEntity;
import com.velvavex.agent.entity.IMHEntity;
import com.velvavex.agent.entity.PolicylistrobotEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.TucaoEntity;
import com.velvavex.agent.event.ChatDataChangedEvent;
import com.velvavex.agent.event.ChatFinishEvent;
import com.velvavex.agent.event.ChatRefreshEvent;
import com.velvavex.agent.event.PolicyPopupDismissEvent;
import com.velvavex.agent.message.ChatMessage;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.AudioRecorderButton;
import com.velvavex.agent.view.custom.XListView3;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 功能描述：IM
 */

public class ChatArkActivity extends ChatBaseActivity implements View.OnClickListener, XListView3.PullListener,
        TimeSlotAdapter.OnTimeSlotClickListener, ChatAdapter2.ItemClickListener {

    private View anchorView;
    private ListView listView2;
    private List<IMMessage> messages = new ArrayList<>();
    private List<IMMessage> sendMessages2 = new ArrayList<>();
    private boolean getMessage = true;
    private View toolbarView;
    private EditText inputEdit;
    private ImageView checkImage;
    private ImageView toggleImage;
    private AudioRecorderButton audioButton;
    private XListView3 listView;
    private ChatAdapter2 chatAdapter;
    private boolean autoScroll = true;
    private boolean isLoading = false;
    private String tid;
    private String accId;
    private View emojiPanel;
    private View headerView;
    private View footerView;
    private View policyEntryView;
    private TextView praiseCountText;// 点赞数量
    private GetAdvisoryServiceArkEntity advisoryEntity;
    private PopupWindow popupWindow;
    private View rootView;
    private int likeState = 0;
    private PopupWindow policyPopup2;
    private List<PolicylistrobotEntity> policyList;
    private PolicyListAdapter policyAdapter;
    private LinearLayout allLayout;
    private List<LinearLayout> menuLayouts;
    private List<PolicylistrobotEntity> filteredPolicies;
    private GestureDetector gestureDetector2;
    private List<String> menuItems;
    private LinearLayout cardLayout;
    private Boolean actionEnabled;

    /**
     * Builds a full-screen policy picker with a search box. Tapping a row sends that policy as a
     * chat message and closes the picker. menuLayouts and policyAdapter must already exist; the
     * list shown is the policyList field.
     */
    protected void showPolicyPopup(List<PolicylistrobotEntity> policyList2) {
        menuLayouts.clear();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View lay = inflater.inflate(R.layout.popupwindow_im_baodanlist, null);
        cardLayout = (LinearLayout) lay.findViewById(R.id.pop_list);
        ImageView iv_dimiss = (ImageView) lay.findViewById(R.id.iv_dimiss);
        EditText search_edittext = (EditText) lay.findViewById(R.id.search_edittext);
        TextView tv_clear = (TextView) lay.findViewById(R.id.tv_clear);
        listView2 = (ListView) lay.findViewById(R.id.pop_listview);

        lay.measure(0, 0);
        policyPopup2 = new PopupWindow(lay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        listView2.setAdapter(policyAdapter);
        policyAdapter.setPolicies(policyList);
        iv_dimiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyPopup2.dismiss();
            }
        });
        // A tap on the popup's root, outside any child that handles its own clicks, closes the
        // picker.
        lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policyPopup2.dismiss();

            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged first, which rebuilds filteredPolicies
                // from an empty query (every policy matches); the adapter is then pointed back at
                // policyList.
                search_edittext.setText("");
                policyAdapter.setPolicies(policyList);

            }
        });

        search_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Matching is a case-sensitive substring test on goods name, policy number, holder and
            // insured name, so an empty query keeps every policy. All four fields must be
            // non-null, or contains throws.
            @Override
            public void afterTextChanged(Editable s) {
                filteredPolicies = new ArrayList<>();
                filteredPolicies.clear();
                for (int j = 0; j < policyList.size(); j++) {
                    if (policyList.get(j).getGoodsName().contains(s.toString()) ||
                            policyList.get(j).getPolicyNumber().contains(s.toString()) ||
                            policyList.get(j).getHolderName().contains(s.toString()) ||
                            policyList.get(j).getInsuredName().contains(s.toString())) {
                        filteredPolicies.add(policyList.get(j));
                    }
                }
                policyAdapter.setPolicies(filteredPolicies);
            }
        });
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("abcdaa","点了一下"+position);
                ChatMessage message = null;
                message = new ChatMessage();
                // The row is read from policyList when the trimmed query is empty, otherwise from
                // filteredPolicies, the list the last text change handed to the adapter.
                if (search_edittext.getText().toString().trim().isEmpty()) {
                    message.setCategoryName(policyList.get(position).getCategoryName());
                    message.setCreateTime(policyList.get(position).getCreateTime());
                    message.setGoodsName(policyList.get(position).getGoodsName());
                    message.setHolderName(policyList.get(position).getHolderName());
                    message.setInsuredName(policyList.get(position).getInsuredName());
                    message.setOrderedTime(policyList.get(position).getOrderedTime());
                    message.setPolicyCode(policyList.get(position).getPolicyCode());
                    message.setPolicyNumber(policyList.get(position).getPolicyNumber());
                } else {
                    message.setCategoryName(filteredPolicies.get(position).getCategoryName());
                    message.setCreateTime(filteredPolicies.get(position).getCreateTime());
                    message.setGoodsName(filteredPolicies.get(position).getGoodsName());
                    message.setHolderName(filteredPolicies.get(position).getHolderName());
                    message.setInsuredName(filteredPolicies.get(position).getInsuredName());
                    message.setOrderedTime(filteredPolicies.get(position).getOrderedTime());
                    message.setPolicyCode(filteredPolicies.get(position).getPolicyCode());
                    message.setPolicyNumber(filteredPolicies.get(position).getPolicyNumber());
                }
                // Clearing before sending resets filteredPolicies to the full list through the
                // watcher, so the send and dismiss that follow run with no filter active.
                search_edittext.setText("");
                sendPolicyChange(message);
                policyPopup2.dismiss();
            }
        });
        // Focusable so the search box can take keyboard input. Outside touches are not used to
        // dismiss.
        policyPopup2.setFocusable(true);
        policyPopup2.setOutsideTouchable(false);
        // Showing is posted to the root layout's queue so the popup is attached only after that
        // view is in a window. anchorView must be set by the time this runs.
        findViewById(R.id.all_view_layout).post(new Runnable() {
            @Override
            public void run() {
                policyPopup2.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        });
        // Every way of closing restores full window opacity.
        policyPopup2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
    }

    // Event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ChatRefreshEvent event) {
        // A refresh with no messages loaded is ignored. Otherwise the stored tid and aid are
        // cleared, then up to 50 history messages before the current time are reloaded, along with
        // the policy list.
        if (messages != null && messages.size() > 0) {
            IMHEntity imhEntity = new IMHEntity();
            imhEntity.setTid(tid);
            imhEntity.setAccId(accId);
            imhEntity.setTimestamp(new Date().getTime());
            imhEntity.setSize(50);
            //重置标签
            AppPreferences.getInstance().setTid("");
            AppPreferences.getInstance().setAid("");
            loadChatHistory(false, imhEntity);
            loadPolicyList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishEvent(ChatFinishEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissPopupEvent(PolicyPopupDismissEvent event) {
        // policyPopup2 is assigned only in showPolicyPopup, so this event assumes that method has
        // run at least once.
        policyPopup2.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangedEvent(ChatDataChangedEvent event) {
        Log.d("abcdefg", "Event: 333333333333");
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 提交投诉
     *
     * @param entity
     * @param pw
     */
    protected void submitComplaint(TucaoEntity entity, final PopupWindow pw) {
        AgentApi.sendComplaint(entity, new ResponseCallback<SimpleJsonArkEntity<String>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                showToast("网络异常，请检查网络设置");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<String> response) {
                // "0000" is the success code. Any other code leaves the complaint popup open with
                // no message.
                if (response.getCode().equals("0000")) {
                    pw.dismiss();
                }
            }
        });
    }

    /**
     * 保单列表
     */
    protected void loadPolicyList() {
        AgentApi.getRobotPolicyList(new ResponseCallback<SimpleJsonArkEntity<List<PolicylistrobotEntity>>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<List<PolicylistrobotEntity>> response) {
                // The list is replaced only on "0000" with non-null data. Any other result keeps
                // the previous list and entry visibility.
                if (response.getCode().equals("0000")) {
                    if (response.getData() != null) {
                        policyList = response.getData();
                        menuItems = new ArrayList<>();
                        policyAdapter.setPolicies(policyList);
                        // The policy entry is shown only when at least one policy exists.
                        if (policyList.size() > 0) {
                            policyEntryView.setVisibility(View.VISIBLE);
                        } else {
                            policyEntryView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });
    }

    private Map<String, String> paramMap;
    private Integer praiseCount;
    private int planId;
    private Boolean hasPlan;
    private Boolean flag;


    /**
     * Builds the broker card shown under the title. advisoryEntity, actionEnabled and hasPlan must
     * be non-null here; a null Boolean throws when unboxed.
     */
    protected void showBrokerPopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View lay = inflater.inflate(R.layout.popupwindow_chat, null);
        ImageView btn_close = (ImageView) lay.findViewById(R.id.dimiss_iv);
        ImageView photo = (ImageView) lay.findViewById(R.id.photo);//二维码
        TextView more_tv = (TextView) lay.findViewById(R.id.more_tv);
        TextView text_tv = (TextView) lay.findViewById(R.id.text_tv);
        ImageView pop_iv = (ImageView) lay.findViewById(R.id.pop_iv);//头像
        ImageView pop_praise = lay.findViewById(R.id.pop_praise);
        ImageView tousu = lay.findViewById(R.id.tousu);// 投诉按钮
        ImageView pop_processcustomstatus = lay.findViewById(R.id.pop_processcustomstatus);// 发布保险计划
        TextView pop_levelrank = (TextView) lay.findViewById(R.id.pop_levelrank);
        TextView pop_nickname = (TextView) lay.findViewById(R.id.pop_nickname);
        LinearLayout ll_baozhang = lay.findViewById(R.id.ll_baozhang);
        allLayout = (LinearLayout) lay.findViewById(R.id.ll_all);
        praiseCountText = lay.findViewById(R.id.pop_praise_tv);
        LinearLayout pop_levelrank_bg = lay.findViewById(R.id.pop_levelrank_bg);
        ImageView pop_levelrank_iv = lay.findViewById(R.id.pop_levelrank_iv);//经纪人 头像底框
        TextView text5 = lay.findViewById(R.id.text_photo);//扫描
        lay.measure(0, 0);
        popupWindow = new PopupWindow(lay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        //设置点击popupwindow外屏幕其它地方消失
        popupWindow.setOutsideTouchable(true);
        // Long-clickable so the gesture detector can receive long presses. Every touch on the card
        // is passed to gestureDetector2, and its result decides whether the touch is consumed.
        allLayout.setLongClickable(true);
        allLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gestureDetector2.onTouchEvent(event);
            }
        });

        if (!TextUtils.isEmpty(advisoryEntity.getBrokerAvatar())) {
            ImageLoader.getInstance().displayImage(advisoryEntity.getBrokerAvatar(), pop_iv, ImageUtils.iconOptions());
        }
        if (advisoryEntity.getExperEtIntroduction() != null) {
            text_tv.setText(advisoryEntity.getExperEtIntroduction());
        }

        // Maps the broker level code to label, colour and frame. "1" and "2" reuse the junior
        // styling. An unknown code keeps the layout defaults.
        if (advisoryEntity.getLevelType() != null) {
            if (advisoryEntity.getLevelType().equals("3")) {
                pop_levelrank.setText("初级经纪人");
                pop_levelrank.setTextColor(Color.parseColor("#11A5B2"));
                pop_levelrank_bg.setBackgroundResource(R.drawable.chat_bg_chuji);
                pop_levelrank_iv.setBackgroundResource(R.drawable.chat_icon_head_chuji);
            } else if (advisoryEntity.getLevelType().equals("4")) {
                pop_levelrank.setText("中级经纪人");
                pop_levelrank.setTextColor(Color.parseColor("#C18867"));
                pop_levelrank_bg.setBackgroundResource(R.drawable.chat_bg_zhongji);
                pop_levelrank_iv.setBackgroundResource(R.drawable.chat_icon_head_zhongji);
            } else if (advisoryEntity.getLevelType().equals("5")) {
                pop_levelrank.setText("高级经纪人");
                pop_levelrank.setTextColor(Color.parseColor("#7E7896"));
                pop_levelrank_bg.setBackgroundResource(R.drawable.chat_bg_gaoji);
                pop_levelrank_iv.setBackgroundResource(R.drawable.chat_icon_head_gaoji);
            } else if (advisoryEntity.getLevelType().equals("6")) {
                pop_levelrank.setText("资深经纪人");
                pop_levelrank.setTextColor(Color.parseColor("#957A18"));
                pop_levelrank_bg.setBackgroundResource(R.drawable.chat_bg_zishen);
                pop_levelrank_iv.setBackgroundResource(R.drawable.chat_icon_head_zishen);
            } else if (advisoryEntity.getLevelType().equals("2")) {
                pop_levelrank.setText("专属经纪人");
                pop_levelrank.setTextColor(Color.parseColor("#11A5B2"));
                pop_levelrank_bg.setBackgroundResource(R.drawable.chat_bg_chuji);
                pop_levelrank_iv.setBackgroundResource(R.drawable.chat_icon_head_chuji);
            } else if (advisoryEntity.getLevelType().equals("1")) {
                pop_levelrank.setText("保险咨询体验");
                pop_levelrank.setTextColor(Color.parseColor("#11A5B2"));
                pop_levelrank_bg.setBackgroundResource(R.drawable.chat_bg_chuji);
                pop_levelrank_iv.setBackgroundResource(R.drawable.chat_icon_head_chuji);
            }
        }


        pop_nickname.setText(advisoryEntity.getBrokerNickname());
        // A null praiseCount is concatenated as "null", giving "null赞".
        praiseCountText.setText(praiseCount + "赞");

        //有发布保险计划
        if (advisoryEntity.isBuyConsultService() == true && advisoryEntity.isHasPublishedRiskReport() == true) {
            pop_processcustomstatus.setBackgroundResource(R.drawable.chat_fabu);
        }


/**
 * 保障按钮详情
 */
        ll_baozhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens without a plan. With planId 12 the page URL is planUrl followed by
                // "12".
                if (hasPlan) {
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(AppConstants.planUrl + planId);
                    param.setTitle("我的方案");
                    param.setOpenFastClose(true);
                    BrowserActivity.start2(ChatArkActivity.this, param);
                }
            }
        });

/**
 *投诉列表相关事件
 */
        tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ComplaintArkActivity.launch(ChatArkActivity.this);


            }
        });
        //判断点赞颜色状态
        if (!actionEnabled) {
            pop_praise.setBackgroundResource(R.drawable.chat_buzan);
            likeState = 1;
        } else {
            pop_praise.setBackgroundResource(R.drawable.chat_zan);
            likeState = 0;
        }

        /**
         *点赞相关事件
         */
        pop_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and flag are flipped locally before fetchActionStatus(1) is called, so
                // the popup reflects the new state whatever the call returns.
                if (!actionEnabled) {
                    Log.d("abcdef", "onClick: 点赞");
                    pop_praise.setBackgroundResource(R.drawable.chat_zan);
                    actionEnabled = true;
                } else {
                    Log.d("abcdef", "onClick: 取消点赞");
                    pop_praise.setBackgroundResource(R.drawable.chat_buzan);
                    actionEnabled = false;
                }
                fetchActionStatus(1);
            }
        });
        // Glide.with throws for a destroyed activity, so the QR image and its caption are skipped
        // once the activity is gone.
        if (!isActivityDestroyed(this)) {
            if (advisoryEntity.getWechatQrCode() != null) {
                // Disk and memory caches are both bypassed, so the QR code is fetched again on
                // every opening.
                Glide.with(this)
                        .load(advisoryEntity.getWechatQrCode())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(photo);
                text5.setText("长按识别图中二维码\n添加咨询师企业微信");
            } else {
                text5.setText("跟经纪人私聊获得\n添加方式");
            }
        }

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button reloads the praise state. Dismissing by tapping outside has no
                // dismiss listener and skips the reload.
                popupWindow.dismiss();
                loadPraiseState();
            }
        });
        // "More" appears only past 52 characters. A 53-character introduction shows it, and a
        // 52-character one does not.
        if (text_tv.getText().length() > 52) {
            more_tv.setVisibility(View.VISIBLE);
        } else {
            more_tv.setVisibility(View.GONE);
        }
        Log.d("abcdef", "PopWindow: " + text_tv.getText().length());
        more_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 10000 lines lets the introduction expand in full.
                text_tv.setMaxLines(10000);
                more_tv.setVisibility(View.GONE);
            }
        });
        // Posted on the title view so the popup drops down from titleView only after the title is
        // laid out in a window.
        findViewById(R.id.tv_title).post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAsDropDown(titleView);
            }
        });

    }
}
