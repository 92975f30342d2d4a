/*
 * Turns a list of chat messages between a bot and a user into list rows, picking one of sixteen
 * row layouts per message and wiring taps to follow-up actions. getItemViewType classifies each
 * message, and getView inflates or reuses a matching layout held in an ItemViewHolder. It then
 * runs binding blocks, each of which fires only when the holder field its own layout sets is
 * non-null. Taps post replies through static IntellectListArkActivity methods, open other
 * activities, call AgentApi, or reach the ItemClickListener through onClick. updateData replaces
 * the shared list and avatar URL, and several rows compare their position with the list size so
 * that only the newest message keeps working buttons.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.BubbleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.HospitalGuideNurseApplyPolicyActivity1;
import com.velvavex.agent.activity.IntellectListArkActivity;
import com.velvavex.agent.activity.PolicyDetailArkActivity;
import com.velvavex.agent.activity.PolicyServiceDetailActivity1;
import com.velvavex.agent.activity.PolicyTuiArkActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListEntity;
import com.velvavex.agent.entity.GuideNurseApplyParamEntity;
import com.velvavex.agent.entity.GuideNurseApplyRespParamEntity;
import com.velvavex.agent.entity.IntellectListEntity;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.TuiPolicyEntity;
import com.velvavex.agent.entity.policyListDataEntity;
import com.velvavex.agent.message.MessageList;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.view.PhoneServiceDialog;
import com.velvavex.agent.view.WordWrapLayout;
import com.valrinex.dq.indicator.MonIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

/**
 * Adapter and click listener in one. Views that register the adapter itself as their listener end
 * up in onClick, which hands them to the ItemClickListener unchanged. The receiver therefore tells
 * them apart only by the tag set during binding: either TAG_BASE plus an offset, or a row
 * position.
 */
public class ChatCustomerAdapter2 extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "ChatCustomerAdapter";
    /**
     * Base for the tags on the hint row's entry views. Binding sets TAG_BASE through TAG_BASE + 6
     * on seven layouts; the tuibao layout, for example, carries 103. The ItemClickListener can
     * therefore tell which entry was tapped from the tag alone.
     */
    private static final int TAG_BASE = 100;
    private List<MessageList> messages;
    private ImageView imageView;
    private int displayWidth;
    private int displayHeight;
    private String userName;
    private PopupWindow popupWindow;
    private String lastPayload;
    private ResultCallback<Integer> valueHolder;
    private String lastText;
    /**
     * Avatar image URL for the user's own rows (types 1 and 6). It stays null until updateData
     * supplies it, so rows bound before that load no remote avatar.
     */
    private String headUrl;
    private long lastClickTime = 0;
    private int position = 0;
    private Boolean enabled = false;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list for every count, item and view-type lookup. getView also compares row positions
     * against its size to decide whether a row's buttons are still live. It is the caller's list
     * object itself and is replaced wholesale by updateData.
     */
    private List<IntellectListEntity> chatEntities;
    /**
     * Receives every click that reaches the adapter's own onClick. onClick calls it directly, so
     * the constructor's third argument has to be non-null whenever a forwarded view can be tapped.
     */
    private ItemClickListener listener;

    /**
     * Keeps the context for inflation, toasts and activity launches, and uses the given list
     * directly as the data. headUrl and enabled are only set later, through updateData.
     */
    public ChatCustomerAdapter2(Context context, List<IntellectListEntity> singles, ItemClickListener itemClickListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        chatEntities = singles;
        listener = itemClickListener;
    }

    /**
     * Cache of the views of one inflated row. Each layout fills only its own subset of fields and
     * leaves the rest null, and getView relies on this: a block guarded by zhizhiCompanyText, for
     * example, runs only for the row type whose layout set that field. viewType records which
     * layout the holder belongs to, so a recycled view is reused only for a message of the same
     * type.
     */
    class ItemViewHolder {
        public int viewType;
        public TextView leftMsgText;
        public BubbleImageView bubbleAvatar;
        public LinearLayout contentLayout;
        public LinearLayout itemLayout;
        public LinearLayout titleLayout;
        public LinearLayout buttonLayout;
        public ImageView avatarImage;
        public ImageView productImage;
        public ImageView companyImage;
        public ImageView categoryImage;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public ImageView arrowImage;
        public ImageView statusImage;
        public TextView timeText, dateText, statusText, tipText, moreText;
        public TextView companyText, holderText, insuredText, amountText, periodText;
        public TextView remarkText, typeText, numberText, phoneText, addressText;

        public TextView serviceMsgText, humanServiceText;

        public RelativeLayout serviceBtnLayout, tuiBtnLayout, humanServiceBtnLayout;
        public TextView serviceBtnName, tuiBtnName;

        public ImageView serviceTuiLoad;
        public LinearLayout tuiLayout;
        public TextView tuiMsgText;

        public LinearLayout renLayout;
        public WordWrapLayout renTagLayout;
        public TextView renBtn01, humanServiceBtn;

        public ImageView leftLoad;
        public ImageView serviceLoad, humanServiceLoad;
        public LinearLayout serviceLayout, humanServiceLayout;

        public WordWrapLayout chanTagLayout;

        public LinearLayout chanLayout;

        public WordWrapLayout priceTagLayout;

        public LinearLayout biangengLayout;
        public TextView biangengBtn01;
        public TextView biangengBtn02;
        public TextView biangengBtn03;
        public TextView biangengBtn04;
        public TextView biangengBtn05;
        public TextView biangengBtn06;
        public TextView biangengBtn07;
        public TextView biangengBtn08;
        public TextView biangengBtn09;
        public TextView biangengBtn10;
        public TextView biangengBtn11;
        public TextView biangengBtn12;
        public ImageView biangengLoad;
        public MonIndicator loadIndicator;

        public LinearLayout baodanLayout;
        public LinearLayout baodanGroupLayout;
        public ImageView baodanLoad;
        public ImageView hintLoad;
        public TextView rightMsgText;
        public LinearLayout rightMsgLayout;
        public ImageView rightUserHead;
        public TextView leftName;
        public LinearLayout leftMsgLayout;
        public TextView humanService;
        public TextView hintText, footerText;

        public TextView nameText, descText, labelText, codeText, priceText, valueText, countText, extraText, subText, titleText;
        public TextView zhizhiCompanyText, zhizhiInsuredText, zhizhiRecipientText, zhizhiPhoneText, zhizhiAddressText;
        public TextView zhizhiBtn01, zhizhiBtn02, zhizhiBtn03;
        public LinearLayout zhizhiLayout;
        public ImageView zhizhiLoad;
        public TextView zhizhi02Content, zhizhi02Btn;
        public LinearLayout zhizhi02Layout;
        public ImageView zhizhi02Load;
        public TextView leftMsgName;
        public TextView policyTimeText, policyNameText, policyHolderText, policyInsuredText;
        public ImageView policyUserHead, policyCategoryIcon;
        public ImageView chanImage;
        public ImageView linkImage;
        public TextView chanNameText, linkNameText, chanContentText, linkContentText;
        public LinearLayout chanContentLayout, linkContentLayout;


        public TableLayout tableLayout;
        public LinearLayout hintServiceLayout;
        public LinearLayout zhizhiButtonLayout;
        public LinearLayout baoquanLayout;
        public LinearLayout xubaoLayout;
        public LinearLayout tuibaoLayout;
        public LinearLayout dianziLayout;
        public LinearLayout otherLayout;
        public LinearLayout dianziBaodanLayout;
        public LinearLayout allLayout;
        public LinearLayout spareLayout;
        public View spareView1;
        public View spareView2;
        public View spareView3;
        public View spareView4;
        public View spareView5;
        public View spareView6;

        public LinearLayout policyContentLayout;

        public LinearLayout chanBtn01Layout;
        public TextView chanBtn01;
        public LinearLayout chanBtn02Layout;
        public TextView chanBtn02;
        public LinearLayout chanBtn03Layout;
        public TextView chanBtn03;
        public View chanDivider1;
        public LinearLayout chanBtn04Layout;
        public TextView chanBtn04;
        public View chanDivider2;
        public LinearLayout chanBtn05Layout;
        public TextView chanBtn05;
        public View chanDivider3;
        public View chanDivider4;
        public TextView humanServiceBtn1;
        public TextView humanServiceBtn2;
        public TextView humanServiceBtn3;
        public TextView humanServiceBtn4;
    }

    /**
     * Asks the server whether the given policy can be surrendered and acts on the answer. With
     * code "0000" and data present, a surrenderable policy opens PolicyTuiArkActivity; otherwise a
     * toast shows the policy's status name and says that surrender cannot be requested. Any other
     * code, missing data or a failed request leaves the screen unchanged. It is called from the
     * cancellation row with the policy number stored in AppPreferences.
     */
    private void requestSurrender(final String policyNumber) {
        AgentApi.getTuiPolicyInfo(policyNumber, new ResponseCallback<SimpleJsonArkEntity<TuiPolicyEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<TuiPolicyEntity> response) {
                if (response.getCode().equals("0000")) {
                    if (response.getData() != null) {
                        if (response.getData().isSurrenderable()) {
                            PolicyTuiArkActivity.start(context, policyNumber);
                        } else {
                            Toast.makeText(context, "该保单的状态为" + response.getData().getStatusName() + "不可申请退保", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    /**
     * Sends an application built from a policy's details and turns the reply into the next chat
     * step. A fresh application posts a command-style user message that carries the new order id,
     * with text as the visible bubble. An application the server flags as a repeat opens a
     * reminder dialog instead.
     */
    private void submitApply(GuideNurseApplyParamEntity param, final String payload, final String text) {
        AgentApi.submitAssistApply(param, new ResponseCallback<SimpleJsonArkEntity<GuideNurseApplyRespParamEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<GuideNurseApplyRespParamEntity> response) {
                if (response != null && response.getData() != null && response.getCode().equals("0000")) {
                    final GuideNurseApplyRespParamEntity data = response.getData();
                    if (!data.isRepeat()) {
                        // The posted message embeds the returned order id in a fixed JSON fragment
                        // after the command path; an id of 42, for example, ends up as apply_id
                        // "42" inside the braces. text, the tapped button's label, is passed
                        // separately as the second argument.
                        IntellectListArkActivity.postUserMessage("/after_paper_policy_apply_apply{\"apply_action\": \"apply\", \"apply_id\":\"" + data.getAsOrderId() + "\"}", text);
                    } else {
                        // A repeat submission shows a dialog titled roughly "reminder" that says
                        // not to submit twice. Of its two listeners, the first only dismisses the
                        // dialog and the second opens the existing application's detail screen.
                        final PhoneServiceDialog phoneServiceDialog = new PhoneServiceDialog(context);
                        phoneServiceDialog.setTitleText("提醒");
                        phoneServiceDialog.setMessageText("请勿重复提交");
                        phoneServiceDialog.setKnowText("取消");
                        phoneServiceDialog.setDetailText("查看详情");
                        phoneServiceDialog.showWithButtons(new View.OnClickListener[]{
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        phoneServiceDialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PolicyServiceApplyListEntity entity = new PolicyServiceApplyListEntity();
                                        // An empty or null order id becomes "", so the detail
                                        // screen always receives a non-null id.
                                        entity.setId(TextUtils.isEmpty(data.getAsOrderId()) ? "" : data.getAsOrderId());
                                        PolicyServiceDetailActivity1.start(context, entity);
                                        phoneServiceDialog.dismiss();
                                    }
                                }
                        });
                    }
                } else {
                    // Reached whenever the reply is not a usable success, for example a code other
                    // than "0000" or missing data; the server's message is then shown as a short
                    // toast.
                    Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    @Override
    public int getCount() {
        return chatEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return chatEntities.get(position);
    }

    /**
     * The position doubles as the id, so ids identify slots in the current list rather than
     * particular messages, and they shift when updateData installs a different list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps a message to a row type by testing the branches in order and returning the first match,
     * so the order decides all overlaps. "apply" and "apply_detail" share layout 7. Among bot
     * messages with no custom block and buttons whose first type isn't "button_list", two or more
     * buttons give 5 and exactly one gives 10. A first button of type "button_list" gives 12.
     * Anything unmatched falls back to 0, the plain left bubble.
     */
    @Override
    public int getItemViewType(int position) {
        IntellectListEntity entity = chatEntities.get(position);
        // This first branch turns any bot message with non-null text and non-empty display into a
        // plain bubble, even if it also carries buttons or a custom block; those extras are then
        // not rendered by any row type.
        if (entity.getSender() != null &&
                entity.getSender().equals("bot") &&
                entity.getBody() != null &&
                entity.getBody().getText() != null
                && !TextUtils.isEmpty(entity.getBody().getDisplay())) {
            return 0;
        } else if (entity.getSender() != null &&
                entity.getSender().equals("user") &&
                entity.getBody() != null &&
                !TextUtils.isEmpty(entity.getBody().getText()) &&
                entity.getBody() != null &&
                (entity.getBody().getOther_info() == null || (entity.getBody().getOther_info() != null && entity.getBody().getOther_info().getPolicy_info() == null))
                && entity.getBody().getType() != null &&
                !entity.getBody().getType().equals("policy_service")) {
            // User text rows exclude messages that carry policy info, as well as those of type
            // "policy_service". A user message with a null type skips this branch and, unless it
            // is a "load" placeholder or a custom link, ends up as type 0.
            return 1;
        } else if (entity.getSender() != null &&
                entity.getSender().equals("bot") &&
                entity.getBody() != null &&
                entity.getBody().getCustom() != null &&
                entity.getBody().getCustom().getType().equals("policy_list")) {
            return 3;
        } else if (entity.getSender() != null &&
                entity.getSender().equals("bot") &&
                entity.getBody() != null &&
                entity.getBody().getCustom() != null &&
                entity.getBody().getCustom().getType().equals("services")) {
            return 2;
        } else if (entity.getSender() != null &&
                entity.getSender().equals("bot") &&
                entity.getBody() != null &&
                entity.getBody().getButtons() != null &&
                entity.getBody().getCustom() == null &&
                entity.getBody().getButtons().size() > 1 &&
                entity.getBody().getButtons().get(0).getType() != null &&
                !entity.getBody().getButtons().get(0).getType().equals("button_list")) {
            // Branches 5 and 10 differ only in button count. More than one button gives the
            // twelve-slot layout; exactly one gives the tag layout of type 10.
            return 5;
        } else if (entity.getSender() != null &&
                entity.getSender().equals("bot") &&
                entity.getBody() != null &&
                entity.getBody().getButtons() != null &&
                entity.getBody().getCustom() == null &&
                entity.getBody().getButtons().size() ==1 &&
                entity.getBody().getButtons().get(0).getType() != null &&
                !entity.getBody().getButtons().get(0).getType().equals("button_list")) {
            return 10;
        } else if (entity.getSender() != null &&
                entity.getSender().equals("bot") &&
                entity.getBody() != null &&
                entity.getBody().getCustom() != null &&
                entity.getBody().getCustom().getType().equals("apply")) {
            return 7;
        } else if (entity.getSender() != null &&
                entity.getSender().equals("bot") &&
                entity.getBody() != null &&
                entity.getBody().getCustom() != null &&
                entity.getBody().getCustom() .getType().equals("cancellation") &&
                entity.getBody().getText() == null) {
            // Cancellation rows need a null text. A cancellation message with text but an empty
            // display skips this branch and, unless its first button is of type "button_list",
            // falls back to type 0.
            return 11;
        }  else if (entity.getSender() != null &&
                entity.getSender().equals("bot") &&
                entity.getBody() != null &&
                entity.getBody().getCustom() != null &&
                entity.getBody().getCustom().getType().equals("apply_detail")) {
            return 7;
        }  else if (entity.getSender() != null &&
                entity.getSender().equals("bot") &&
                entity.getBody() != null &&
                entity.getBody().getCustom() != null &&
                entity.getBody().getCustom().getType().equals("apply_button") &&
                entity.getBody().getCustom().getData() != null &&
                entity.getBody().getCustom().getData().getButtons() != null &&
                entity.getBody().getCustom().getData().getButtons().size() == 3) {
            // apply_button rows depend on the custom data's button count. Exactly three give the
            // confirmation card of type 4 and exactly one gives the single-button card of type 8;
            // any other count matches neither and falls through to later branches.
            return 4;
        }  else if (entity.getSender() != null &&
                entity.getSender().equals("bot") &&
                entity.getBody() != null &&
                entity.getBody().getCustom() != null &&
                entity.getBody().getCustom().getType().equals("apply_button") &&
                entity.getBody().getCustom().getData() != null &&
                entity.getBody().getCustom().getData().getButtons() != null &&
                entity.getBody().getCustom().getData().getButtons().size() == 1) {
            return 8;
        }  else if (entity.getSender() != null &&
                entity.getSender().equals("bot") &&
                entity.getBody() != null &&
                entity.getBody().getButtons() != null &&
                entity.getBody().getButtons().size() > 0 &&
                entity.getBody().getButtons().get(0).getType() != null &&
                entity.getBody().getButtons().get(0).getType().equals("button_list")) {
            // Type 12 needs at least one button and tests only the first button's type. It is
            // reached only when no earlier branch matched, for example a bot message whose first
            // button is "button_list" and whose display is empty.
            return 12;
        }  else if (entity.getSender() != null &&
                entity.getSender().equals("user") &&
                entity.getBody() != null &&
                entity.getBody().getOther_info() != null &&
                entity.getBody().getOther_info().getPolicy_info() != null &&
                entity.getBody().getType() != null &&
                entity.getBody().getType().equals("policy")) {
            // User policy cards need both policy info and the type "policy". A user message of
            // type "policy_service" that carries policy info matches neither this branch nor type
            // 1.
            return 6;
        }  else if (entity.getSender() != null &&
                entity.getSender().equals("user") &&
                entity.getBody() != null &&
                entity.getBody().getDisplay() != null &&
                entity.getBody().getDisplay().equals("load")) {
            // A user "load" placeholder only gets here when it did not already qualify as type 1,
            // for instance when its text is empty. Its row shows the animated indicator set up in
            // getView.
            return 9;
        }  else if (entity.getSender() != null &&
                entity.getSender().equals("bot") &&
                entity.getBody() != null &&
                entity.getBody().getCustom() != null &&
                entity.getBody().getCustom().getType() != null &&
                entity.getBody().getCustom().getType().equals("human_service")) {
            return 13;
        }  else if (entity.getSender() != null &&
                entity.getSender().equals("bot") &&
                entity.getBody() != null &&
                entity.getBody().getCustom() != null &&
                entity.getBody().getCustom().getType() != null &&
                entity.getBody().getCustom().getType().equals("insurance")) {
            return 14;
        }  else if (entity.getBody() != null &&
                entity.getBody().getCustom() != null &&
                entity.getBody().getCustom().getType() != null &&
                entity.getBody().getCustom().getType().equals("custom_link")) {
            // Unlike every other branch, custom_link does not look at the sender, so a custom link
            // from either side becomes type 15 if nothing earlier matched.
            return 15;
        }else {
            return 0;
        }
    }

    /**
     * ListView requires every value from getItemViewType to be below this count and keeps a
     * separate pool of recycled views per type. Types run from 0 to 15, so 100 leaves headroom.
     */
    @Override
    public int getViewTypeCount() {
        return 100;
    }

    /**
     * Builds or reuses a row, then binds it. A convertView is reused only if its holder was made
     * for the same type; otherwise a fresh layout is inflated. Every binding block below is then
     * visited, but each is guarded by a holder field that only one layout sets, so only this row
     * type's blocks do any work. Listeners are set again on every bind, which keeps them pointing
     * at the current item rather than one a recycled view showed earlier.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final ItemViewHolder itemViewHolder;
        final IntellectListEntity item = chatEntities.get(position);
        // Every view this adapter returns gets an ItemViewHolder tag, so the cast holds for views
        // it produced. The type comparison forces re-inflation when a recycled row of another
        // layout is offered.
        if (convertView == null || ((ItemViewHolder) (convertView.getTag())).viewType != getItemViewType(position)) {
            itemViewHolder = new ItemViewHolder();
            itemViewHolder.viewType = getItemViewType(position);
            switch (getItemViewType(position)) {
                case 0:
                    view = inflater.inflate(R.layout.intellect_item_msg_text_left, null);
                    itemViewHolder.leftMsgText = view.findViewById(R.id.text_msg_info_left);
                    itemViewHolder.leftMsgLayout = view.findViewById(R.id.ll_left);
                    itemViewHolder.leftLoad = view.findViewById(R.id.iv_load);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.intellect_item_msg_text_right, null);
                    itemViewHolder.rightMsgText = view.findViewById(R.id.text_msg_info_right);
                    itemViewHolder.rightMsgLayout = view.findViewById(R.id.ll_right);
                    itemViewHolder.rightUserHead = view.findViewById(R.id.user_head);
                    break;
                case 3:
                    view = inflater.inflate(R.layout.intellect_item_msg_baodan, null);
                    itemViewHolder.baodanLayout = view.findViewById(R.id.ll_baodan);
                    itemViewHolder.baodanLoad = view.findViewById(R.id.iv_load);
                    itemViewHolder.baodanGroupLayout = view.findViewById(R.id.ll_baobaobaodan);
                    itemViewHolder.allLayout = view.findViewById(R.id.ll_all);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.intellect_item_msg_hint, null);
                    itemViewHolder.hintLoad = view.findViewById(R.id.iv_load);
                    itemViewHolder.hintServiceLayout = (LinearLayout) view.findViewById(R.id.ll_service);
                    itemViewHolder.zhizhiButtonLayout = view.findViewById(R.id.ll_zhizhi);
                    //保存左边控件-申请服务-保全布局
                    itemViewHolder.baoquanLayout = view.findViewById(R.id.ll_baoquan);
                    itemViewHolder.xubaoLayout = view.findViewById(R.id.ll_xubao);
                    itemViewHolder.tuibaoLayout = view.findViewById(R.id.ll_tuibao);
                    itemViewHolder.dianziLayout = view.findViewById(R.id.ll_dianzi);
                    itemViewHolder.dianziBaodanLayout = view.findViewById(R.id.ll_dianzibaodan);
                    itemViewHolder.otherLayout = view.findViewById(R.id.ll_other);
                    break;
                case 7:
                    view = inflater.inflate(R.layout.intellect_item_msg_text_left_service, null);
                    itemViewHolder.serviceMsgText = (TextView) view.findViewById(R.id.text_msg_info_left);
                    itemViewHolder.serviceLoad = view.findViewById(R.id.iv_load);
                    itemViewHolder.serviceLayout = view.findViewById(R.id.ll_leftservice);
                    itemViewHolder.serviceBtnName = view.findViewById(R.id.tv_btn_name);
                    itemViewHolder.serviceBtnLayout = view.findViewById(R.id.rl_btn_name);
                    break;
                case 11:
                    view = inflater.inflate(R.layout.intellect_item_msg_text_left_service_tui, null);
                    itemViewHolder.tuiMsgText = view.findViewById(R.id.text_msg_info_left);
                    itemViewHolder.serviceTuiLoad = view.findViewById(R.id.iv_load);
                    itemViewHolder.tuiLayout = view.findViewById(R.id.ll_leftservice);
                    itemViewHolder.tuiBtnName = view.findViewById(R.id.tv_btn_name);
                    itemViewHolder.tuiBtnLayout = view.findViewById(R.id.rl_btn_name);
                    break;
                case 9:
                    view = inflater.inflate(R.layout.intellect_item_msg_load, null);
                    itemViewHolder.loadIndicator = view.findViewById(R.id.iv_load);
                    // The load indicator receives a four-entry colour array in which every entry
                    // has the same value.
                    int[] colors = new int[]{0xff17c3d2, 0xff17c3d2, 0xff17c3d2, 0xff17c3d2};
                    itemViewHolder.loadIndicator.setColors(colors);
                    break;
                case 5:
                    view = inflater.inflate(R.layout.intellect_item_msg_biangen, null);
                    itemViewHolder.biangengLayout = (LinearLayout) view.findViewById(R.id.ll_biangeng);
                    itemViewHolder.biangengLoad = view.findViewById(R.id.iv_load);
                    itemViewHolder.biangengBtn01 = view.findViewById(R.id.tv_btn_01);
                    itemViewHolder.biangengBtn02 = view.findViewById(R.id.tv_btn_02);
                    itemViewHolder.biangengBtn03 = view.findViewById(R.id.tv_btn_03);
                    itemViewHolder.biangengBtn04 = view.findViewById(R.id.tv_btn_04);
                    itemViewHolder.biangengBtn05 = view.findViewById(R.id.tv_btn_05);
                    itemViewHolder.biangengBtn06 = view.findViewById(R.id.tv_btn_06);
                    itemViewHolder.biangengBtn07 = view.findViewById(R.id.tv_btn_07);
                    itemViewHolder.biangengBtn08 = view.findViewById(R.id.tv_btn_08);
                    itemViewHolder.biangengBtn09 = view.findViewById(R.id.tv_btn_09);
                    itemViewHolder.biangengBtn10 = view.findViewById(R.id.tv_btn_10);
                    itemViewHolder.biangengBtn11 = view.findViewById(R.id.tv_btn_11);
                    itemViewHolder.biangengBtn12 = view.findViewById(R.id.tv_btn_12);
                    itemViewHolder.priceTagLayout = (WordWrapLayout) view.findViewById(R.id.wordWrapLayout_price);
                    // Tag spacing is given as 15dp on both axes and converted to pixels for the
                    // current screen density, so the gaps look the same across devices.
                    itemViewHolder.priceTagLayout.setHorizontalSpacing(DisplayUtil.dp2px(context, 15));
                    itemViewHolder.priceTagLayout.setVerticalSpacing(DisplayUtil.dp2px(context, 15));
                    break;
                case 6:
                    //右边的内容
                    view = inflater.inflate(R.layout.intellect_item_msg_text_right_bao, null);
                    itemViewHolder.policyContentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
                    itemViewHolder.policyTimeText = (TextView) view.findViewById(R.id.tv_time);
                    itemViewHolder.policyCategoryIcon = (ImageView) view.findViewById(R.id.iv_xianzhong);
                    itemViewHolder.policyNameText = (TextView) view.findViewById(R.id.tv_name);
                    itemViewHolder.policyHolderText = (TextView) view.findViewById(R.id.tv_toubaoren);
                    itemViewHolder.policyInsuredText = (TextView) view.findViewById(R.id.tv_beibaoren);
                    itemViewHolder.policyUserHead = (ImageView) view.findViewById(R.id.user_head_right);
                    break;
                case 8:
                    view = inflater.inflate(R.layout.intellect_item_msg_zhizhibaodan_02, null);
                    itemViewHolder.zhizhi02Layout = view.findViewById(R.id.ll_msg_zhizhibaodan);
                    itemViewHolder.zhizhi02Load = view.findViewById(R.id.iv_load);
                    itemViewHolder.zhizhi02Content = view.findViewById(R.id.tv_content);
                    itemViewHolder.zhizhi02Btn = view.findViewById(R.id.tv_btn_one);
                    break;
                case 10:
                    view = inflater.inflate(R.layout.intellect_item_msg_ren, null);
                    itemViewHolder.renLayout = view.findViewById(R.id.ll_biangeng_ren);
                    itemViewHolder.renTagLayout = (WordWrapLayout) view.findViewById(R.id.wordWrapLayout_ren);
                    itemViewHolder.renBtn01 = view.findViewById(R.id.tv_btn_01_ren);
                    itemViewHolder.renTagLayout.setHorizontalSpacing(DisplayUtil.dp2px(context, 15));
                    itemViewHolder.renTagLayout.setVerticalSpacing(DisplayUtil.dp2px(context, 15));
                    break;
                case 12:
                    view = inflater.inflate(R.layout.intellect_item_msg_chan, null);
                    itemViewHolder.chanLayout = view.findViewById(R.id.ll_biangeng_ren);
                    itemViewHolder.chanBtn01Layout = view.findViewById(R.id.ll_btn_01_ren);
                    itemViewHolder.chanBtn01 = view.findViewById(R.id.tv_btn_01_ren);
                    itemViewHolder.chanBtn02Layout = view.findViewById(R.id.ll_btn_02_ren);
                    itemViewHolder.chanBtn02 = view.findViewById(R.id.tv_btn_02_ren);
                    itemViewHolder.chanBtn03Layout = view.findViewById(R.id.ll_btn_03_ren);
                    itemViewHolder.chanBtn03 = view.findViewById(R.id.tv_btn_03_ren);
                    itemViewHolder.chanBtn04Layout = view.findViewById(R.id.ll_btn_04_ren);
                    itemViewHolder.chanBtn04 = view.findViewById(R.id.tv_btn_04_ren);
                    itemViewHolder.chanBtn05Layout = view.findViewById(R.id.ll_btn_05_ren);
                    itemViewHolder.chanBtn05 = view.findViewById(R.id.tv_btn_05_ren);
                    itemViewHolder.chanDivider1 = view.findViewById(R.id.view_01);
                    itemViewHolder.chanDivider2 = view.findViewById(R.id.view_02);
                    itemViewHolder.chanDivider3 = view.findViewById(R.id.view_03);
                    itemViewHolder.chanDivider4 = view.findViewById(R.id.view_04);
                    itemViewHolder.chanTagLayout = (WordWrapLayout) view.findViewById(R.id.wordWrapLayout_chan);
                    itemViewHolder.chanTagLayout.setHorizontalSpacing(DisplayUtil.dp2px(context, 15));
                    itemViewHolder.chanTagLayout.setVerticalSpacing(DisplayUtil.dp2px(context, 15));
                    break;
                case 13:
                    view = inflater.inflate(R.layout.intellect_item_msg_text_left_service_rengong, null);
                    itemViewHolder.humanServiceText = view.findViewById(R.id.text_msg_info_left);
                    itemViewHolder.humanServiceLoad = view.findViewById(R.id.iv_load);
                    itemViewHolder.humanServiceLayout = view.findViewById(R.id.ll_leftservice);
                    itemViewHolder.humanServiceBtn = view.findViewById(R.id.tv_btn_name);
                    itemViewHolder.humanServiceBtnLayout = view.findViewById(R.id.rl_btn_name);
                    break;
                case 15:
                    view = inflater.inflate(R.layout.intellect_item_msg_text_left_service_rengong_chan, null);
                    itemViewHolder.linkImage = view.findViewById(R.id.iv_url);
                    itemViewHolder.linkNameText = view.findViewById(R.id.tv_name_p);
                    itemViewHolder.linkContentText = view.findViewById(R.id.tv_conent);
                    itemViewHolder.linkContentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
                    break;
                case 4:
                    view = inflater.inflate(R.layout.intellect_item_msg_zhizhibaodan, null);
                    itemViewHolder.zhizhiLoad = view.findViewById(R.id.iv_load);
                    itemViewHolder.zhizhiLayout = (LinearLayout) view.findViewById(R.id.ll_zhizhi);
                    itemViewHolder.zhizhiCompanyText = view.findViewById(R.id.tv_company);
                    itemViewHolder.zhizhiInsuredText = view.findViewById(R.id.tv_bei_name);
                    itemViewHolder.zhizhiRecipientText = view.findViewById(R.id.tv_shou_name);
                    itemViewHolder.zhizhiPhoneText = view.findViewById(R.id.tv_phone);
                    itemViewHolder.zhizhiAddressText = view.findViewById(R.id.tv_dizhi);
                    itemViewHolder.zhizhiBtn01 = view.findViewById(R.id.tv_btn01);
                    itemViewHolder.zhizhiBtn02 = view.findViewById(R.id.tv_btn02);
                    itemViewHolder.zhizhiBtn03 = view.findViewById(R.id.tv_btn03);
                    // These buttons start out forwarding to onClick, with the position as their
                    // tag. The tag is written only at inflation, so a recycled row keeps the
                    // position it was created for. When the binding below finds paper-policy data,
                    // its own listeners replace these.
                    itemViewHolder.zhizhiBtn01.setOnClickListener(this);
                    itemViewHolder.zhizhiBtn01.setTag(position);
                    itemViewHolder.zhizhiBtn02.setOnClickListener(this);
                    itemViewHolder.zhizhiBtn02.setTag(position);
                    itemViewHolder.zhizhiBtn03.setOnClickListener(this);
                    itemViewHolder.zhizhiBtn03.setTag(position);
                    break;
                case 14:
                    view = inflater.inflate(R.layout.intellect_item_msg_text_left_service_rengong_chan, null);
                    itemViewHolder.chanImage = (ImageView) view.findViewById(R.id.iv_url);
                    itemViewHolder.chanNameText = view.findViewById(R.id.tv_name_p);
                    itemViewHolder.chanContentText = view.findViewById(R.id.tv_conent);
                    itemViewHolder.chanContentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
                    break;
                // getItemViewType returns only 0 through 15 and each of those has a case above, so
                // this branch is not taken under the current mapping.
                default:
                    view = convertView;
                    break;
            }
            view.setTag(itemViewHolder);
        } else {
            view = convertView;
            itemViewHolder = (ItemViewHolder) view.getTag();
        }
        // Every hint-row entry (type 2) follows one pattern. It gets a tag of TAG_BASE plus an
        // offset for onClick, and a touch listener that shows bg_new_an on ACTION_DOWN and
        // restores bg_new_song on ACTION_UP or ACTION_CANCEL. Returning false leaves the touch
        // unconsumed, so the normal click still fires; consuming it would keep onClick and the
        // ItemClickListener from ever seeing the tap.
        if (itemViewHolder.zhizhiButtonLayout != null) {
            itemViewHolder.zhizhiButtonLayout.setOnClickListener(this);
            itemViewHolder.zhizhiButtonLayout.setTag(TAG_BASE);
            itemViewHolder.zhizhiButtonLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //手指按下时的干活的代码
                            itemViewHolder.zhizhiButtonLayout.setBackgroundResource(R.drawable.bg_new_an);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP://抬起手时干活的代码
                            itemViewHolder.zhizhiButtonLayout.setBackgroundResource(R.drawable.bg_new_song);//换成松开时的图片
                            break;
                    }
                    return false;
                }
            });
        }
        //保全
        if (itemViewHolder.baoquanLayout != null) {
            // The setTag and setOnClickListener calls come in different orders across these
            // blocks. The order does not matter, because the tag is read only when a click
            // arrives.
            itemViewHolder.baoquanLayout.setOnClickListener(this);
            itemViewHolder.baoquanLayout.setTag(TAG_BASE + 1);
            itemViewHolder.baoquanLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //手指按下时的干活的代码
                            itemViewHolder.baoquanLayout.setBackgroundResource(R.drawable.bg_new_an);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP://抬起手时干活的代码
                            itemViewHolder.baoquanLayout.setBackgroundResource(R.drawable.bg_new_song);//换成松开时的图片
                            break;
                    }
                    return false;
                }
            });
        }
        //续保
        if (itemViewHolder.xubaoLayout != null) {
            itemViewHolder.xubaoLayout.setTag(TAG_BASE + 2);
            itemViewHolder.xubaoLayout.setOnClickListener(this);
            itemViewHolder.xubaoLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //手指按下时的干活的代码
                            itemViewHolder.xubaoLayout.setBackgroundResource(R.drawable.bg_new_an);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP://抬起手时干活的代码
                            itemViewHolder.xubaoLayout.setBackgroundResource(R.drawable.bg_new_song);//换成松开时的图片
                            break;
                    }
                    return false;
                }
            });
        }
        //退保
        if (itemViewHolder.tuibaoLayout != null) {
            itemViewHolder.tuibaoLayout.setTag(TAG_BASE + 3);
            itemViewHolder.tuibaoLayout.setOnClickListener(this);
            itemViewHolder.tuibaoLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //手指按下时的干活的代码
                            itemViewHolder.tuibaoLayout.setBackgroundResource(R.drawable.bg_new_an);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP://抬起手时干活的代码
                            itemViewHolder.tuibaoLayout.setBackgroundResource(R.drawable.bg_new_song);//换成松开时的图片
                            break;
                    }
                    return false;
                }
            });
        }
        // Tags 104 and 106 belong to two distinct views of the hint layout, so the
        // ItemClickListener needs a case for each of them, as for 100 to 103 and 105.
        if (itemViewHolder.dianziLayout != null) {
            itemViewHolder.dianziLayout.setTag(TAG_BASE + 4);
            itemViewHolder.dianziLayout.setOnClickListener(this);
            itemViewHolder.dianziLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //手指按下时的干活的代码
                            itemViewHolder.dianziLayout.setBackgroundResource(R.drawable.bg_new_an);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP://抬起手时干活的代码
                            itemViewHolder.dianziLayout.setBackgroundResource(R.drawable.bg_new_song);//换成松开时的图片
                            break;
                    }
                    return false;
                }
            });
        }
        //其他
        if (itemViewHolder.otherLayout != null) {
            itemViewHolder.otherLayout.setTag(TAG_BASE + 5);
            itemViewHolder.otherLayout.setOnClickListener(this);
            itemViewHolder.otherLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //手指按下时的干活的代码
                            itemViewHolder.otherLayout.setBackgroundResource(R.drawable.bg_new_an);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP://抬起手时干活的代码
                            itemViewHolder.otherLayout.setBackgroundResource(R.drawable.bg_new_song);//换成松开时的图片
                            break;
                    }
                    return false;
                }
            });
        }
        if (itemViewHolder.dianziBaodanLayout != null) {
            itemViewHolder.dianziBaodanLayout.setTag(TAG_BASE + 6);
            itemViewHolder.dianziBaodanLayout.setOnClickListener(this);
            itemViewHolder.dianziBaodanLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //手指按下时的干活的代码
                            itemViewHolder.dianziBaodanLayout.setBackgroundResource(R.drawable.bg_new_an);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP://抬起手时干活的代码
                            itemViewHolder.dianziBaodanLayout.setBackgroundResource(R.drawable.bg_new_song);//换成松开时的图片
                            break;
                    }
                    return false;
                }
            });
        }

        // Only the insurance card (type 14) sets chanImage. The custom link card inflates the same
        // layout but stores its views in the link fields, so these two blocks never both run for
        // one row. The image and texts are filled only when insurance details are present.
        if (itemViewHolder.chanImage != null) {
            if (item.getBody().getCustom().getType().equals("insurance") && item.getBody().getCustom().getData() != null && item.getBody().getCustom().getData().getInsurance_detail() != null) {
                // Options are rebuilt on each bind. One placeholder drawable serves while loading,
                // for an empty URI and on failure; images are cached in memory and on disc and
                // decoded with the EXACTLY scale type.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.icons_padding_banner)
                        .showImageForEmptyUri(R.drawable.icons_padding_banner)
                        .showImageOnFail(R.drawable.icons_padding_banner)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                        .build();
                ImageLoader.getInstance().displayImage(item.getBody().getCustom().getData().getInsurance_detail().getThumbPictureUrl(), itemViewHolder.chanImage, options);
                itemViewHolder.chanNameText.setText(item.getBody().getCustom().getData().getInsurance_detail().getGoodsName());
                // The subtitle joins at most the first two advantage descriptions. For ["A", "B",
                // "C"] the loop appends "A | " at i = 0, appends "B" at i = 1 and skips i = 2,
                // giving "A | B". With a single entry the result is "A | ".
                if (item.getBody().getCustom().getData().getInsurance_detail().getGoodsDisplayAdvantage() != null && item.getBody().getCustom().getData().getInsurance_detail().getGoodsDisplayAdvantage().size() > 0) {
                    String advantageText = "";
                    for (int i = 0; i < item.getBody().getCustom().getData().getInsurance_detail().getGoodsDisplayAdvantage().size(); i++) {
                        if (i < 2) {
                            if (i == 1) {
                                advantageText += item.getBody().getCustom().getData().getInsurance_detail().getGoodsDisplayAdvantage().get(i).getDescription();
                            } else {
                                advantageText += item.getBody().getCustom().getData().getInsurance_detail().getGoodsDisplayAdvantage().get(i).getDescription() + " | ";
                            }
                        }
                    }
                    itemViewHolder.chanContentText.setText(advantageText);
                } else {
                    itemViewHolder.chanContentText.setText("");
                }
            }
            // The click re-checks the detail block because this listener is attached even when the
            // fill above was skipped. Without details the tap does nothing; otherwise the detail
            // URL and product name open in BrowserActivity.
            itemViewHolder.chanContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getBody().getCustom().getData() == null || item.getBody().getCustom().getData().getInsurance_detail() == null) {
                        return;
                    }
                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    paramEntity.setUrl(item.getBody().getCustom().getData().getInsurance_detail().getDetailUrl());
                    paramEntity.setTitle(item.getBody().getCustom().getData().getInsurance_detail().getGoodsName());
                    BrowserActivity.start2(context, paramEntity);
                }
            });
        }

        // Custom link card (type 15). Thumbnail, title and content come straight from the custom
        // data, with the content falling back to "" when null. The fill requires a non-null URL,
        // while the click handler reads the URL and title again at tap time.
        if (itemViewHolder.linkImage != null) {
            if (item.getBody().getCustom().getType().equals("custom_link") && item.getBody().getCustom().getData() != null && item.getBody().getCustom().getData().getUrl() != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.icons_padding_banner)
                        .showImageForEmptyUri(R.drawable.icons_padding_banner)
                        .showImageOnFail(R.drawable.icons_padding_banner)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                        .build();
                ImageLoader.getInstance().displayImage(item.getBody().getCustom().getData().getThumbnail(), itemViewHolder.linkImage, options);
                itemViewHolder.linkNameText.setText(item.getBody().getCustom().getData().getTitle());
                if (item.getBody().getCustom().getData().getContent() != null) {
                    itemViewHolder.linkContentText.setText(item.getBody().getCustom().getData().getContent());
                } else {
                    itemViewHolder.linkContentText.setText("");
                }
            }
            itemViewHolder.linkContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    paramEntity.setUrl(item.getBody().getCustom().getData().getUrl());
                    paramEntity.setTitle(item.getBody().getCustom().getData().getTitle());
                    BrowserActivity.start2(context, paramEntity);
                }
            });
        }

        // Human-service card (type 13). The button label, roughly "consult a human agent", is
        // fixed here rather than taken from the message; only the body text comes from the
        // message. A tap opens ChatArkActivity with a new consult entity of type 0, skip type 1,
        // entrance type 2 and an empty product name.
        if (itemViewHolder.humanServiceText != null) {
            itemViewHolder.humanServiceText.setText(item.getBody().getCustom().getData().getContent());
            itemViewHolder.humanServiceBtn.setText("咨询人工客服");
            itemViewHolder.humanServiceBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatUserConsultListEntity consultListEntity = new ChatUserConsultListEntity();
                    consultListEntity.setType(0);
                    ChatParamEntity xbProductQueryListEntity = new ChatParamEntity();
                    xbProductQueryListEntity.setSkipType(1);
                    xbProductQueryListEntity.setChatUserConsultListEntity(consultListEntity);
                    xbProductQueryListEntity.setUserEntranceType(2);
                    xbProductQueryListEntity.setEntranceProductName("");
                    ChatArkActivity.start(context, xbProductQueryListEntity);
                }
            });
        }

        // Policy list card (type 3). Its rows are rebuilt from scratch on every bind, and removing
        // the old children first keeps a recycled card from accumulating duplicates. An empty or
        // missing list hides the whole group.
        if (itemViewHolder.baodanLayout != null) {
            if (item.getBody() != null && item.getBody().getCustom()!= null && item.getBody().getCustom().getList() != null && item.getBody().getCustom().getList().size() > 0) {

                itemViewHolder.baodanLayout.removeAllViews();
                itemViewHolder.baodanGroupLayout.setVisibility(View.VISIBLE);
                // At most three policies are shown. For 1 to 3 entries, size equals the count and
                // allLayout is hidden. With more entries, for example 5, size is capped at 3 and
                // allLayout becomes visible.
                int size = 0;
                if (item.getBody().getCustom().getList().size() == 1) {
                    size = item.getBody().getCustom().getList().size();
                    itemViewHolder.allLayout.setVisibility(View.GONE);
                } else if (item.getBody().getCustom() .getList().size() == 2) {
                    size = item.getBody().getCustom().getList().size();
                    itemViewHolder.allLayout.setVisibility(View.GONE);
                } else if (item.getBody().getCustom().getList().size() == 3) {
                    size = item.getBody().getCustom().getList().size();
                    itemViewHolder.allLayout.setVisibility(View.GONE);
                } else if (item.getBody().getCustom().getList().size() > 3) {
                    itemViewHolder.allLayout.setVisibility(View.VISIBLE);
                    size = 3;
                }

                for (int i = 0; i < size; i++) {
                    // Each policy row is inflated from popupwindow_baodanlist_item and appended to
                    // baodanLayout, so the first size entries appear top to bottom in list order.
                    View selectItem = LayoutInflater.from(context).inflate(R.layout.popupwindow_baodanlist_item, null);
                    TextView policyTimeTextNew = (TextView) selectItem.findViewById(R.id.tv_time);
                    ImageView policyCategoryIconNew = (ImageView) selectItem.findViewById(R.id.iv_xianzhong);
                    TextView policyNameTextNew = (TextView) selectItem.findViewById(R.id.tv_name);
                    TextView policyHolderTextNew = (TextView) selectItem.findViewById(R.id.tv_toubaoren);
                    TextView policyInsuredTextNew = (TextView) selectItem.findViewById(R.id.tv_beibaoren);
                    RelativeLayout xiangtable = (RelativeLayout) selectItem.findViewById(R.id.rl_xiang);
                    View viewxu = (View) selectItem.findViewById(R.id.view_xu);
                    // Always true, because size never exceeds the list length; the guard keeps the
                    // get calls in range if that cap changes.
                    if (item.getBody().getCustom().getList().size() > i) {
                        policyTimeTextNew.setText(item.getBody().getCustom().getList().get(i).getOrderedTime());
                        policyNameTextNew.setText(item.getBody().getCustom().getList().get(i).getGoodsName());
                        policyHolderTextNew.setText("投保人：" + item.getBody().getCustom().getList().get(i).getHolderName());
                        policyInsuredTextNew.setText("被保人：" + item.getBody().getCustom().getList().get(i).getInsuredName());
                        // Category keywords are tested in order and the first hit wins, so a name
                        // containing both 意外 and 医疗 gets icon_new_yiwaixian. Names with none of
                        // the four keywords get other_icon.
                        if (item.getBody().getCustom().getList().get(i).getCategoryName().contains("重疾")) {
                            policyCategoryIconNew.setBackgroundResource(R.drawable.icon_new_zhong);
                        } else if (item.getBody().getCustom().getList().get(i).getCategoryName().contains("意外")) {
                            policyCategoryIconNew.setBackgroundResource(R.drawable.icon_new_yiwaixian);
                        } else if (item.getBody().getCustom().getList().get(i).getCategoryName().contains("医疗")) {
                            policyCategoryIconNew.setBackgroundResource(R.drawable.icon_new_yiliaoxian);
                        } else if (item.getBody().getCustom().getList().get(i).getCategoryName().contains("寿")) {
                            policyCategoryIconNew.setBackgroundResource(R.drawable.icon_new_shou);
                        } else {
                            policyCategoryIconNew.setBackgroundResource(R.drawable.other_icon);
                        }

                        // The separator is hidden only for the list's last element, and i is
                        // compared with the full list size rather than with size. With five
                        // policies, i stops at 2, so all three shown rows keep their separator;
                        // with two policies, the second row loses it.
                        if (i == item.getBody().getCustom().getList().size() - 1) {
                            viewxu.setVisibility(View.GONE);
                        } else {
                            viewxu.setVisibility(View.VISIBLE);
                        }

                        // itemIndex copies the loop counter so that each anonymous listener
                        // captures its own value; the changing loop variable itself cannot be
                        // captured by an inner class.
                        int itemIndex = i;
                        selectItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Log.d("abcdefg", "onClick: " + itemIndex);
                                // A tap copies the chosen policy's fields into a fresh
                                // policyListDataEntity and hands it, with its index and policy
                                // code, to IntellectListArkActivity.sendPolicyChange. The separate
                                // xiangtable area below opens PolicyDetailArkActivity by policy
                                // code instead.
                                policyListDataEntity entity = new policyListDataEntity();
                                entity.setCategoryName(item.getBody().getCustom().getList().get(itemIndex).getCategoryName());
                                entity.setCreateTime(item.getBody().getCustom().getList().get(itemIndex).getCreateTime());
                                entity.setGoodsName(item.getBody().getCustom().getList().get(itemIndex).getGoodsName());
                                entity.setHolderName(item.getBody().getCustom().getList().get(itemIndex).getHolderName());
                                entity.setInsuredName(item.getBody().getCustom().getList().get(itemIndex).getInsuredName());
                                entity.setOrderedTime(item.getBody().getCustom().getList().get(itemIndex).getOrderedTime());
                                entity.setPolicyCode(item.getBody().getCustom().getList().get(itemIndex).getPolicyCode());
                                entity.setPolicyNumber(item.getBody().getCustom().getList().get(itemIndex).getPolicyNumber());
                                IntellectListArkActivity.sendPolicyChange(itemIndex, item.getBody().getCustom().getList().get(itemIndex).getPolicyCode(), entity);
                            }
                        });
                        // Same press feedback as the hint-row entries. It returns false so the
                        // row's click listener above still fires after the background change.
                        selectItem.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        view.setBackgroundResource(R.drawable.bg_new_an);
                                        break;
                                    case MotionEvent.ACTION_CANCEL:
                                    case MotionEvent.ACTION_UP:
                                        view.setBackgroundResource(R.drawable.bg_new_song);
                                        break;
                                }
                                return false;
                            }
                        });
                        xiangtable.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PolicyDetailArkActivity.startWithPolicyId(context, item.getBody().getCustom().getList().get(itemIndex).getPolicyCode());
                            }
                        });
                    }
                    itemViewHolder.baodanLayout.addView(selectItem);
                }
            } else {
                itemViewHolder.baodanGroupLayout.setVisibility(View.GONE);
            }

        }

        // Twelve-button card (type 5). The buttons appear twice: as a freshly rebuilt tag cloud in
        // priceTagLayout and in twelve fixed text slots. Tag taps and slot taps both send the
        // button's payload with its title through IntellectListArkActivity.sendTextAndRefresh.
        if (itemViewHolder.biangengBtn01 != null) {
            itemViewHolder.priceTagLayout.removeAllViews();
            if (item.getBody().getButtons() != null) {
                for (int i = 0; i < item.getBody().getButtons().size(); i++) {
                    // Each tag is a newly inflated view. Because removeAllViews ran first,
                    // rebinding a recycled card shows exactly the current message's buttons and no
                    // leftovers.
                    View wordWrapLayout = LayoutInflater.from(context).inflate(R.layout.tag_list_layout_wo, null);
                    final TextView tagText = (TextView) wordWrapLayout.findViewById(R.id.tag_textview);
                    tagText.setText(item.getBody().getButtons().get(i).getTitle());
                    tagText.setTag("");
                    final int index = i;
                    tagText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntellectListArkActivity.sendTextAndRefresh(item.getBody().getButtons().get(index).getPayload(), tagText.getText().toString());
                        }
                    });
                    itemViewHolder.priceTagLayout.addView(wordWrapLayout);
                }
            }
            // The fixed slots are filled by index: button i goes to slot i + 1, so the fifth
            // button lands in biangengBtn05. Buttons past the twelfth have no fixed slot, though
            // they still appear as tags above.
            for (int i = 0; i < item.getBody().getButtons().size(); i++) {
                if (i == 0) {
                    itemViewHolder.biangengBtn01.setText(item.getBody().getButtons().get(i).getTitle());
                } else if (i == 1) {
                    itemViewHolder.biangengBtn02.setText(item.getBody().getButtons().get(i).getTitle());
                } else if (i == 2) {
                    itemViewHolder.biangengBtn03.setText(item.getBody().getButtons().get(i).getTitle());
                } else if (i == 3) {
                    itemViewHolder.biangengBtn04.setText(item.getBody().getButtons().get(i).getTitle());
                } else if (i == 4) {
                    itemViewHolder.biangengBtn05.setText(item.getBody().getButtons().get(i).getTitle());
                } else if (i == 5) {
                    itemViewHolder.biangengBtn06.setText(item.getBody().getButtons().get(i).getTitle());
                } else if (i == 6) {
                    itemViewHolder.biangengBtn07.setText(item.getBody().getButtons().get(i).getTitle());
                } else if (i == 7) {
                    itemViewHolder.biangengBtn08.setText(item.getBody().getButtons().get(i).getTitle());
                } else if (i == 8) {
                    itemViewHolder.biangengBtn09.setText(item.getBody().getButtons().get(i).getTitle());
                } else if (i == 9) {
                    itemViewHolder.biangengBtn10.setText(item.getBody().getButtons().get(i).getTitle());
                } else if (i == 10) {
                    itemViewHolder.biangengBtn11.setText(item.getBody().getButtons().get(i).getTitle());
                } else if (i == 11) {
                    itemViewHolder.biangengBtn12.setText(item.getBody().getButtons().get(i).getTitle());
                }
            }

            // Each slot checks at tap time that its index exists and that its payload is
            // non-empty, so an extra slot or a button without a payload ignores taps. The label
            // sent is read from the slot's current text.
            itemViewHolder.biangengBtn01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getBody().getButtons().size() > 0 && !TextUtils.isEmpty(item.getBody().getButtons().get(0).getPayload())) {
                        IntellectListArkActivity.sendTextAndRefresh(item.getBody().getButtons().get(0).getPayload(), itemViewHolder.biangengBtn01.getText().toString());
                    }
                }
            });
            itemViewHolder.biangengBtn02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getBody().getButtons().size() > 1 && !TextUtils.isEmpty(item.getBody().getButtons().get(1).getPayload())) {
                        IntellectListArkActivity.sendTextAndRefresh(item.getBody().getButtons().get(1).getPayload(), itemViewHolder.biangengBtn02.getText().toString());
                    }
                }
            });
            itemViewHolder.biangengBtn03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getBody().getButtons().size() > 2 && !TextUtils.isEmpty(item.getBody().getButtons().get(2).getPayload())) {
                        IntellectListArkActivity.sendTextAndRefresh(item.getBody().getButtons().get(2).getPayload(), itemViewHolder.biangengBtn03.getText().toString());
                    }
                }
            });
            itemViewHolder.biangengBtn04.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getBody().getButtons().size() > 3 && !TextUtils.isEmpty(item.getBody().getButtons().get(3).getPayload())) {
                        IntellectListArkActivity.sendTextAndRefresh(item.getBody().getButtons().get(3).getPayload(), itemViewHolder.biangengBtn04.getText().toString());
                    }
                }
            });
            itemViewHolder.biangengBtn05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getBody().getButtons().size() > 4 && !TextUtils.isEmpty(item.getBody().getButtons().get(4).getPayload())) {
                        IntellectListArkActivity.sendTextAndRefresh(item.getBody().getButtons().get(4).getPayload(), itemViewHolder.biangengBtn05.getText().toString());
                    }
                }
            });
            itemViewHolder.biangengBtn06.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getBody().getButtons().size() > 5 && !TextUtils.isEmpty(item.getBody().getButtons().get(5).getPayload())) {
                        IntellectListArkActivity.sendTextAndRefresh(item.getBody().getButtons().get(5).getPayload(), itemViewHolder.biangengBtn06.getText().toString());
                    }
                }
            });
            itemViewHolder.biangengBtn07.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getBody().getButtons().size() > 6 && !TextUtils.isEmpty(item.getBody().getButtons().get(6).getPayload())) {
                        IntellectListArkActivity.sendTextAndRefresh(item.getBody().getButtons().get(6).getPayload(), itemViewHolder.biangengBtn07.getText().toString());
                    }
                }
            });
            itemViewHolder.biangengBtn08.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getBody().getButtons().size() > 7 && !TextUtils.isEmpty(item.getBody().getButtons().get(7).getPayload())) {
                        IntellectListArkActivity.sendTextAndRefresh(item.getBody().getButtons().get(7).getPayload(), itemViewHolder.biangengBtn08.getText().toString());
                    }
                }
            });
            itemViewHolder.biangengBtn09.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getBody().getButtons().size() > 8 && !TextUtils.isEmpty(item.getBody().getButtons().get(8).getPayload())) {
                        IntellectListArkActivity.sendTextAndRefresh(item.getBody().getButtons().get(8).getPayload(), itemViewHolder.biangengBtn09.getText().toString());
                    }
                }
            });
            itemViewHolder.biangengBtn10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getBody().getButtons().size() > 9 && !TextUtils.isEmpty(item.getBody().getButtons().get(9).getPayload())) {
                        IntellectListArkActivity.sendTextAndRefresh(item.getBody().getButtons().get(9).getPayload(), itemViewHolder.biangengBtn10.getText().toString());
                    }
                }
            });
            itemViewHolder.biangengBtn11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getBody().getButtons().size() > 10 && !TextUtils.isEmpty(item.getBody().getButtons().get(10).getPayload())) {
                        IntellectListArkActivity.sendTextAndRefresh(item.getBody().getButtons().get(10).getPayload(), itemViewHolder.biangengBtn11.getText().toString());
                    }
                }
            });
            itemViewHolder.biangengBtn12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getBody().getButtons().size() > 11 && !TextUtils.isEmpty(item.getBody().getButtons().get(11).getPayload())) {
                        IntellectListArkActivity.sendTextAndRefresh(item.getBody().getButtons().get(11).getPayload(), itemViewHolder.biangengBtn12.getText().toString());
                    }
                }
            });
        }

        // Surrender card (type 11). The label, roughly "tap to apply for surrender quickly", is
        // set only for the cancellation type, which is the only type that reaches this layout. A
        // tap takes the policy number from AppPreferences, not from the message, and passes it to
        // requestSurrender.
        if (itemViewHolder.tuiMsgText != null) {
            itemViewHolder.tuiMsgText.setText(item.getBody().getCustom().getData().getContent());
            if (item.getBody().getCustom().getType().equals("cancellation")) {
                itemViewHolder.tuiBtnName.setText("点我快速申请退保");
            }
            itemViewHolder.tuiBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getBody().getCustom().getType().equals("cancellation")) {
                        requestSurrender(AppPreferences.getInstance().getPolicyNumber());
                    }
                }
            });
        }

        // Application prompt for the "apply" and "apply_detail" types. The message text and button
        // label both come from the custom data.
        if (itemViewHolder.serviceMsgText != null) {
            itemViewHolder.serviceMsgText.setText(item.getBody().getCustom().getData().getContent());
            itemViewHolder.serviceBtnName.setText(item.getBody().getCustom().getData().getApply_text());
            itemViewHolder.serviceBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an "apply" message, apply_type chooses the integer passed to
                    // HospitalGuideNurseApplyPolicyActivity1: other_service 7,
                    // policy_information_change 0, policy_insurance_cancellation 3,
                    // insurance_renewal 6, paper_policy_apply 4, electronic_invoice_apply 5 and
                    // electronic_policy_apply 8. Each launch happens only when a policy code is
                    // present. An "apply_detail" message with an apply id opens that application's
                    // detail instead, and any other combination does nothing.
                    if (item.getBody().getCustom().getData().getApply_type().equals("other_service") && item.getBody().getCustom().getType().equals("apply")) {
                        if (item.getBody().getCustom().getData().getPolicy_info() != null) {
                            if (item.getBody().getCustom().getData().getPolicy_info().getPolicyCode() != null) {
                                HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(context, 7, 1, item.getBody().getCustom().getData().getPolicy_info().getPolicyCode());
                            }
                        }
                    } else if (item.getBody().getCustom().getData().getApply_type().equals("policy_information_change")&& item.getBody().getCustom().getType().equals("apply")) {
                        if (item.getBody().getCustom().getData().getPolicy_info() != null) {
                            if (item.getBody().getCustom().getData().getPolicy_info().getPolicyCode() != null) {
                                HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(context, 0, 1, item.getBody().getCustom().getData().getPolicy_info().getPolicyCode());
                            }
                        }
                    } else if (item.getBody().getCustom().getData().getApply_type().equals("policy_insurance_cancellation")&& item.getBody().getCustom().getType().equals("apply")) {
                        if (item.getBody().getCustom().getData().getPolicy_info() != null) {
                            if (item.getBody().getCustom().getData().getPolicy_info().getPolicyCode() != null) {
                                HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(context, 3, 1, item.getBody().getCustom().getData().getPolicy_info().getPolicyCode());
                            }
                        }
                    } else if (item.getBody().getCustom().getData().getApply_type().equals("insurance_renewal")&& item.getBody().getCustom().getType().equals("apply")) {
                        if (item.getBody().getCustom().getData().getPolicy_info() != null) {
                            if (item.getBody().getCustom().getData().getPolicy_info().getPolicyCode() != null) {
                                HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(context, 6, 1, item.getBody().getCustom().getData().getPolicy_info().getPolicyCode());
                            }
                        }
                    } else if (item.getBody().getCustom().getData().getApply_type().equals("paper_policy_apply")&& item.getBody().getCustom().getType().equals("apply")) {
                        if (item.getBody().getCustom().getData().getPolicy_info() != null) {
                            if (item.getBody().getCustom().getData().getPolicy_info().getPolicyCode() != null) {
                                HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(context, 4, 1, item.getBody().getCustom().getData().getPolicy_info().getPolicyCode());
                            }
                        }
                    } else if (item.getBody().getCustom().getData().getApply_type().equals("electronic_invoice_apply")&& item.getBody().getCustom().getType().equals("apply")) {
                        if (item.getBody().getCustom().getData().getPolicy_info() != null) {
                            if (item.getBody().getCustom().getData().getPolicy_info().getPolicyCode() != null) {
                                HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(context, 5, 1, item.getBody().getCustom().getData().getPolicy_info().getPolicyCode());
                            }
                        }
                    } else if (item.getBody().getCustom().getData().getApply_type().equals("electronic_policy_apply")&& item.getBody().getCustom().getType().equals("apply")) {
                        if (item.getBody().getCustom().getData().getPolicy_info() != null) {
                            if (item.getBody().getCustom().getData().getPolicy_info().getPolicyCode() != null) {
                                HospitalGuideNurseApplyPolicyActivity1.startWithPolicyId(context, 8, 1, item.getBody().getCustom().getData().getPolicy_info().getPolicyCode());
                            }
                        }
                    } else if (item.getBody().getCustom().getType().equals("apply_detail") && item.getBody().getCustom().getData().getApply_id() != null) {
                        PolicyServiceApplyListEntity info = new PolicyServiceApplyListEntity();
                        info.setId(item.getBody().getCustom().getData().getApply_id());
                        PolicyServiceDetailActivity1.start(context, info);
                    }
                }
            });
        }

        // The user's own policy card (type 6) shows the avatar from headUrl and a policy summary.
        // An ordered time containing "00:00:00" is labelled 生效时间 (effective time), and any other
        // value 投保时间 (time insured). Category icons follow the same first-match keyword order as
        // the policy list card, and a tap opens the policy detail by code.
        if (itemViewHolder.policyTimeText != null) {
            ImageLoader.getInstance().displayImage(headUrl, itemViewHolder.policyUserHead, ImageUtils.roundAvatarOptions());
            if (item.getBody().getOther_info() != null) {
                if (item.getBody().getOther_info().getPolicy_info() != null) {
                    if (item.getBody().getOther_info().getPolicy_info().getOrderedTime().contains("00:00:00")) {
                        itemViewHolder.policyTimeText.setText("生效时间：" + item.getBody().getOther_info().getPolicy_info().getOrderedTime());
                    } else {
                        itemViewHolder.policyTimeText.setText("投保时间：" + item.getBody().getOther_info().getPolicy_info().getOrderedTime());
                    }
                    itemViewHolder.policyNameText.setText(item.getBody().getOther_info().getPolicy_info().getGoodsName());
                    itemViewHolder.policyHolderText.setText("投保人：" + item.getBody().getOther_info().getPolicy_info().getHolderName());
                    itemViewHolder.policyInsuredText.setText("被保人：" + item.getBody().getOther_info().getPolicy_info().getInsuredName());
                    if (item.getBody().getOther_info().getPolicy_info().getCategoryName().contains("重疾")) {
                        itemViewHolder.policyCategoryIcon.setBackgroundResource(R.drawable.icon_new_zhong);
                    } else if (item.getBody().getOther_info().getPolicy_info().getCategoryName().contains("意外")) {
                        itemViewHolder.policyCategoryIcon.setBackgroundResource(R.drawable.icon_new_yiwaixian);
                    } else if (item.getBody().getOther_info().getPolicy_info().getCategoryName().contains("医疗")) {
                        itemViewHolder.policyCategoryIcon.setBackgroundResource(R.drawable.icon_new_yiliaoxian);
                    } else if (item.getBody().getOther_info().getPolicy_info().getCategoryName().contains("寿")) {
                        itemViewHolder.policyCategoryIcon.setBackgroundResource(R.drawable.icon_new_shou);
                    } else {
                        itemViewHolder.policyCategoryIcon.setBackgroundResource(R.drawable.other_icon);
                    }
                    itemViewHolder.policyContentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PolicyDetailArkActivity.startWithPolicyId(context, item.getBody().getOther_info().getPolicy_info().getPolicyCode());
                        }
                    });
                }
            }
        }
        // Button-list card (type 12). The tag cloud is rebuilt from every button, and each tap
        // posts the button's payload with its title as the visible text via postUserMessage,
        // unlike type 5, which uses sendTextAndRefresh.
        if (itemViewHolder.chanLayout != null) {
            if (item.getBody().getButtons() != null) {
                itemViewHolder.chanTagLayout.removeAllViews();
                //生成标签上内容
                for (int i = 0; i < item.getBody().getButtons().size(); i++) {
                    // The tags use the tag_list_layout_ren layout, the same one as type 10, so
                    // both cards share one tag style; type 5 uses tag_list_layout_wo instead.
                    View wordWrapLayout = LayoutInflater.from(context).inflate(R.layout.tag_list_layout_ren, null);
                    final TextView tagText = (TextView) wordWrapLayout.findViewById(R.id.tag_textview);
                    tagText.setText(item.getBody().getButtons().get(i).getTitle());
                    tagText.setTag("");
                    final int index = i;
                    tagText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntellectListArkActivity.postUserMessage(item.getBody().getButtons().get(index).getPayload(), tagText.getText().toString());
                        }
                    });
                    itemViewHolder.chanTagLayout.addView(wordWrapLayout);
                }

            }
            Log.d("abcdefg", "ll_biangeng_ren_chan: " + item.getBody().getButtons().size());
        }

        // Confirmation card for a paper-policy request (type 4, three buttons). It fills only when
        // apply_type is paper_policy_apply and policy info is present. It then shows the product,
        // the insured person, the holder as recipient, and the holder's phone and address.
        if (itemViewHolder.zhizhiCompanyText != null) {
            if (item.getBody().getCustom().getData() != null) {
                if (item.getBody().getCustom().getData().getPolicy_info() != null) {
                    if (item.getBody().getCustom().getData().getApply_type().equals("paper_policy_apply")) {
                        itemViewHolder.zhizhiCompanyText.setText("产品：" + item.getBody().getCustom().getData().getPolicy_info().getGoodsName());
                        itemViewHolder.zhizhiInsuredText.setText("被保人：" + item.getBody().getCustom().getData().getPolicy_info().getInsuredName());
                        itemViewHolder.zhizhiRecipientText.setText("收件人姓名：" + item.getBody().getCustom().getData().getPolicy_info().getHolderName());
                        itemViewHolder.zhizhiPhoneText.setText("联系电话：" + item.getBody().getCustom().getData().getPolicy_info().getHolderPhone());
                        itemViewHolder.zhizhiAddressText.setText("收件地址：" + item.getBody().getCustom().getData().getPolicy_info().getHolderAddress());
                        if (item.getBody().getCustom().getData().getButtons() != null) {
                            if (item.getBody().getCustom().getData().getButtons().size() == 3) {
                                itemViewHolder.zhizhiBtn01.setText(item.getBody().getCustom().getData().getButtons().get(0).getTitle());
                                itemViewHolder.zhizhiBtn02.setText(item.getBody().getCustom().getData().getButtons().get(1).getTitle());
                                itemViewHolder.zhizhiBtn03.setText(item.getBody().getCustom().getData().getButtons().get(2).getTitle());
                                // Buttons stay live only on the newest message. With 10 messages,
                                // position 9 gives 9 > 9, which is false, so the buttons stay
                                // active; position 7 gives 9 > 7, so they turn grey.
                                // setOnClickListener below makes a view clickable again, so the
                                // same position test inside each handler is what actually blocks
                                // taps on older cards.
                                if (chatEntities.size() - 1 > position) {
                                    Resources resource = (Resources) context.getResources();
                                    itemViewHolder.zhizhiBtn01.setBackgroundResource(R.drawable.bg_c9c9c9_shape15);
                                    itemViewHolder.zhizhiBtn01.setTextColor(resource.getColor(R.color.c_c9c9c9));
                                    itemViewHolder.zhizhiBtn01.setClickable(false);
                                    itemViewHolder.zhizhiBtn02.setBackgroundResource(R.drawable.bg_c9c9c9_shape15);
                                    itemViewHolder.zhizhiBtn02.setTextColor(resource.getColor(R.color.c_c9c9c9));
                                    itemViewHolder.zhizhiBtn02.setClickable(false);
                                    itemViewHolder.zhizhiBtn03.setBackgroundResource(R.drawable.bg_c9c9c9_shape15);
                                    itemViewHolder.zhizhiBtn03.setTextColor(resource.getColor(R.color.c_c9c9c9));
                                    itemViewHolder.zhizhiBtn03.setClickable(false);
                                } else {

                                    Resources resource = (Resources) context.getResources();
                                    itemViewHolder.zhizhiBtn01.setBackgroundResource(R.drawable.bg_17d3e2_shape15);
                                    itemViewHolder.zhizhiBtn01.setTextColor(resource.getColor(R.color.c_17C3D2));
                                    itemViewHolder.zhizhiBtn02.setBackgroundResource(R.drawable.bg_17d3e2_shape15);
                                    itemViewHolder.zhizhiBtn02.setTextColor(resource.getColor(R.color.c_17C3D2));
                                    itemViewHolder.zhizhiBtn03.setBackgroundResource(R.drawable.bg_17d3e2_shape15);
                                    itemViewHolder.zhizhiBtn03.setTextColor(resource.getColor(R.color.c_17C3D2));

                                    itemViewHolder.zhizhiBtn01.setClickable(true);
                                    itemViewHolder.zhizhiBtn02.setClickable(true);
                                    itemViewHolder.zhizhiBtn03.setClickable(true);
                                }
                                // These listeners replace the adapter-level ones set at inflation,
                                // so taps here no longer reach the ItemClickListener. Each handler
                                // also compares its label with a fixed string meaning cancel
                                // application, confirm correct or information mismatch. A server
                                // title that differs from these strings leaves that button inert.
                                itemViewHolder.zhizhiBtn01.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (itemViewHolder.zhizhiBtn01.getText().equals("取消申请")) {
                                            if (chatEntities.size() - 1 <= position) {
                                                IntellectListArkActivity.postUserMessage(item.getBody().getCustom().getData().getButtons().get(0).getPayload(), itemViewHolder.zhizhiBtn01.getText().toString());
                                            }
                                        }
                                    }
                                });
                                itemViewHolder.zhizhiBtn02.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (itemViewHolder.zhizhiBtn02.getText().equals("确认无误")) {
                                            if (chatEntities.size() - 1 <= position) {
                                                // Confirming builds the application from the policy
                                                // info with type 4, using the holder's phone as both
                                                // holder and contact phone, an empty contact address
                                                // and the holder marked as contact. It then submits
                                                // the application, and the outcome is handled in
                                                // submitApply.
                                                GuideNurseApplyParamEntity entity = new GuideNurseApplyParamEntity();
                                                entity.setPolicyNum(item.getBody().getCustom().getData().getPolicy_info().getPolicyNumber());
                                                entity.setProductName(item.getBody().getCustom().getData().getPolicy_info().getGoodsName());
                                                entity.setHolderName(item.getBody().getCustom().getData().getPolicy_info().getHolderName());
                                                entity.setInsuredName(item.getBody().getCustom().getData().getPolicy_info().getInsuredName());
                                                entity.setHolderPhone(item.getBody().getCustom().getData().getPolicy_info().getHolderPhone());
                                                entity.setContactPhone(item.getBody().getCustom().getData().getPolicy_info().getHolderPhone());
                                                entity.setType(4);
                                                entity.setContactAddress("");
                                                entity.setHolderAsContact(true);
                                                submitApply(entity, item.getBody().getCustom().getData().getButtons().get(1).getPayload(), itemViewHolder.zhizhiBtn02.getText().toString());
                                            }
                                        }
                                    }
                                });
                                itemViewHolder.zhizhiBtn03.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (itemViewHolder.zhizhiBtn03.getText().equals("信息不符")) {
                                            if (chatEntities.size() - 1 <= position) {
                                                IntellectListArkActivity.postUserMessage(item.getBody().getCustom().getData().getButtons().get(2).getPayload(), itemViewHolder.zhizhiBtn03.getText().toString());
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }


        // Single-button variant (type 8). The same newest-message rule picks live or grey colours,
        // but clickability is not toggled, so the handler's position check alone gates the tap.
        // Its application differs from type 4's by using the holder's address as the contact
        // address and by not setting the holder-as-contact flag.
        if (itemViewHolder.zhizhi02Content != null) {
            itemViewHolder.zhizhi02Content.setText(item.getBody().getCustom().getData().getContent());
            itemViewHolder.zhizhi02Btn.setText(item.getBody().getCustom().getData().getButtons().get(0).getTitle());
            if (chatEntities.size() - 1 > position) {
                Resources resource = (Resources) context.getResources();
                itemViewHolder.zhizhi02Btn.setBackgroundResource(R.drawable.bg_c9c9c9_shape15);
                itemViewHolder.zhizhi02Btn.setTextColor(resource.getColor(R.color.c_c9c9c9));

            } else {
                Resources resource = (Resources) context.getResources();
                itemViewHolder.zhizhi02Btn.setBackgroundResource(R.drawable.bg_17d3e2_shape15);
                itemViewHolder.zhizhi02Btn.setTextColor(resource.getColor(R.color.c_17C3D2));
            }
            itemViewHolder.zhizhi02Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chatEntities.size() - 1 <= position) {
                        GuideNurseApplyParamEntity entity = new GuideNurseApplyParamEntity();
                        entity.setPolicyNum(item.getBody().getCustom().getData().getPolicy_info().getPolicyNumber());
                        entity.setProductName(item.getBody().getCustom().getData().getPolicy_info().getGoodsName());
                        entity.setHolderName(item.getBody().getCustom().getData().getPolicy_info().getHolderName());
                        entity.setInsuredName(item.getBody().getCustom().getData().getPolicy_info().getInsuredName());
                        entity.setHolderPhone(item.getBody().getCustom().getData().getPolicy_info().getHolderPhone());
                        entity.setContactPhone(item.getBody().getCustom().getData().getPolicy_info().getHolderPhone());
                        entity.setType(4);
                        entity.setContactAddress(item.getBody().getCustom().getData().getPolicy_info().getHolderAddress());
                        submitApply(entity, item.getBody().getCustom().getData().getButtons().get(0).getPayload(), itemViewHolder.zhizhi02Btn.getText().toString());
                    }
                }
            });
        }


        // Single-button tag row (type 10). Each tag posts its payload with "" as the display text
        // instead of the tag title, unlike the tags of type 12.
        if (itemViewHolder.renBtn01 != null) {
            itemViewHolder.renTagLayout.removeAllViews();
            if (item.getBody().getButtons() != null) {
                //生成标签上内容
                for (int i = 0; i < item.getBody().getButtons().size(); i++) {
                    View wordWrapLayout = LayoutInflater.from(context).inflate(R.layout.tag_list_layout_ren, null);
                    final TextView tagText = (TextView) wordWrapLayout.findViewById(R.id.tag_textview);
                    tagText.setText(item.getBody().getButtons().get(i).getTitle());
                    tagText.setTag("");
                    final int index = i;
                    tagText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntellectListArkActivity.postUserMessage(item.getBody().getButtons().get(index).getPayload(), "");
                        }
                    });
                    itemViewHolder.renTagLayout.addView(wordWrapLayout);
                }
            }
        }

        // User text bubble (type 1). The avatar loads from headUrl with round options, and an
        // empty display hides the bubble rather than showing an empty one.
        if (itemViewHolder.rightMsgText != null) {
            ImageLoader.getInstance().displayImage(headUrl, itemViewHolder.rightUserHead, ImageUtils.roundAvatarOptions());
            if (!TextUtils.isEmpty(item.getBody().getDisplay())) {
                itemViewHolder.rightMsgLayout.setVisibility(View.VISIBLE);
                itemViewHolder.rightMsgText.setText(item.getBody().getDisplay());
            } else {
                itemViewHolder.rightMsgLayout.setVisibility(View.GONE);
            }
        }

        // Bot text bubble (type 0), with three outcomes depending on display. A non-empty display
        // is shown as plain text and made non-clickable. A null display falls back to the raw text
        // with link detection. An empty but non-null display hides the bubble.
        if (itemViewHolder.leftMsgText != null) {

            if (item.getBody().getDisplay() != null && !item.getBody().getDisplay().equals("")) {
                itemViewHolder.leftMsgLayout.setVisibility(View.VISIBLE);
                itemViewHolder.leftMsgText.setText(item.getBody().getDisplay());
                itemViewHolder.leftMsgText.setClickable(false);
            } else if (item.getBody().getDisplay() == null) {
                itemViewHolder.leftMsgLayout.setVisibility(View.VISIBLE);
                if (item.getBody().getText() != null) {

                    // Text containing "<br>" is parsed as HTML so the breaks render as new lines;
                    // other text is shown literally. The link pass below may overwrite either
                    // result.
                    if (item.getBody().getText().contains("<br>")) {
                        itemViewHolder.leftMsgText.setText(Html.fromHtml(item.getBody().getText()));
                    } else {
                        itemViewHolder.leftMsgText.setText(item.getBody().getText());
                    }

                    // For link detection, CR-LF line breaks become "<br />" so that the later
                    // Html.fromHtml call keeps them as line breaks.
                    String content = item.getBody().getText().replace("\r\n", "<br />");
                    ArrayList<String> links = new ArrayList<>();
                    links.clear();
                    //正则表达式判断是否有链接
                    Pattern linkPattern = Pattern.compile("\\(?\\b(http|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");
                    Matcher matcher = linkPattern.matcher(content);
                    while (matcher.find()) {
                        String link = matcher.group();
                        if (link.startsWith("(") && link.endsWith(")")) {
                            link = link.substring(1, link.length() - 1);
                        }
                        links.add(link);
                    }
                    if (links.size() > 0) {
                        Log.d("abcdefg", "getView: " + links.size() + "p---" + position);
                        if (!TextUtils.isEmpty(links.get(0).toString())) {
                            // The first link is wrapped in a font tag with colour #17c3d2, and the
                            // whole content is rendered as HTML. replace() colours every
                            // occurrence of that exact link text, not only the first.
                            itemViewHolder.leftMsgText.setText(Html.fromHtml(content.replace(links.get(0).toString(), "<font color=\"" + "#17c3d2" + "\">" + links.get(0).toString() + "</font>")));//变蓝色
                            if (!TextUtils.isEmpty(links.get(0).toString())) {
                                final String linkUrl = links.get(0).toString();
                                itemViewHolder.leftMsgText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (itemViewHolder.leftMsgText.getText().toString().contains("://")) {
                                            Log.d("abcdefg", "onClick: " + linkUrl + "position---" + position);
                                            BrowserParamEntity paramEntity = new BrowserParamEntity();
                                            paramEntity.setUrl(linkUrl);
                                            paramEntity.setTitle("");
                                            BrowserActivity.start2(context, paramEntity);
                                            links.clear();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            } else {
                itemViewHolder.leftMsgLayout.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Forwards every view that registered the adapter as its listener straight to the
     * ItemClickListener. These are the hint-row entries tagged TAG_BASE to TAG_BASE + 6, plus the
     * type-4 buttons until their own listeners replace this one. The receiver reads the view's tag
     * to decide what was tapped.
     */
    @Override
    public void onClick(View v) {
        listener.click(v);
    }

    /**
     * Callback for taps the adapter does not handle itself. It receives the tapped view with its
     * tag intact, which is the only information about which entry or row was hit.
     */
    public interface ItemClickListener {
        void click(View view);
    }

    /**
     * Replaces the message list and avatar URL, stores the enabled flag, and then asks the list to
     * redraw its visible rows. The adapter keeps the caller's list object, so structural changes
     * made to it elsewhere also need a notifyDataSetChanged before the list next lays out.
     */
    public void updateData(List<IntellectListEntity> chatEntities, String head, Boolean enabled) {
        this.chatEntities = chatEntities;
        this.headUrl = head;
        this.enabled = enabled;
        notifyDataSetChanged();
    }
}
