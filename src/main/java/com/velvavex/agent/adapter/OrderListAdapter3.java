/*
 * Binds a list of order beans to list rows, caching each row's child views in a holder kept in the
 * row's tag. On each bind, optional Boolean flags on the bean decide which action views show:
 * buy-again, reinsure, pay, manual apply or read, and the commitment icon. Next, one of four
 * category strings picks the order layout or the plan layout and fills it, and a switch on the
 * status code sets the text colours. Click handlers are attached again on every bind and pass the
 * row position to one of five optional callbacks supplied at construction. A separate helper
 * formats a seconds count as HH:MM:SS into a shared builder and posts an EventBus event when the
 * result is zero.
 */
package com.velvavex.agent.adapter;

import org.greenrobot.eventbus.EventBus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.NewOrdersEntity;
import com.velvavex.agent.event.StringBoxB;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;

/**
 * Adapter over a caller-supplied list. getCount, getItem and getView all read that list directly,
 * so it must be non-null for as long as the adapter is attached to a list view.
 */
public class OrderListAdapter3 extends BaseAdapter {
    /**
     * Kept by reference and replaced only through setOrders. Changes the caller makes to this list
     * show up the next time the list view asks for rows.
     */
    private List<NewOrdersEntity.OrdersBean> orders;
    private Context context;
    /**
     * Built in the constructor: one placeholder drawable for loading, an empty URI and failure,
     * with memory caching.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Each of the five listener fields may be null. Every click handler below checks for null
     * before calling, so a tap with no listener does nothing.
     */
    private DeleteListener deleteListener;
    private PayListener payListener;
    private ReinsureListener reinsureListener;
    private ManualApplyListener manualApplyListener;
    private ManualReadListener manualReadListener;
    private int position;
    private Handler handler = new Handler();
    /**
     * Scratch buffer shared by calls to updateCountdown. Each call clears it first, so its
     * contents are valid only until the next call.
     */
    StringBuilder timeBuilder = new StringBuilder();

    /**
     * Called with the row position when either the delete area or the buy-again text is tapped.
     * Both views share this one callback.
     */
    public interface DeleteListener {
        void onItemClick3(int position);
    }

    /**
     * Called with the row position when the reinsure text is tapped.
     */
    public interface ReinsureListener{
        void onItemClick2(int position);
    }

    /**
     * Called with the row position when the pay area is tapped. That area is visible only for
     * payable orders.
     */
    public interface PayListener {
        void onItemClick4(int position);
    }

    /**
     * Called with the row position when the manual-apply text is tapped.
     */
    public interface ManualApplyListener{
        void onItemClick6(int position);
    }

    /**
     * Called with the row position when the manual-read text is tapped.
     */
    public interface ManualReadListener{
        void onItemClick5(int position);
    }

    /**
     * Creates an adapter with all five callbacks null, so every tap in every row is ignored.
     */
    public OrderListAdapter3(Context context, List<NewOrdersEntity.OrdersBean> orders) {
        this(context, orders, null, null, null,null,null);
    }

    /**
     * Stores the list and callbacks exactly as given, any callback may be null, and builds the
     * image options once for this adapter.
     */
    public OrderListAdapter3(Context context, List<NewOrdersEntity.OrdersBean> orders, DeleteListener deleteListener, PayListener payListener, ReinsureListener reinsureListener,ManualApplyListener manualApplyListener,ManualReadListener manualReadListener) {
        this.context = context;
        this.orders = orders;
        this.deleteListener = deleteListener;
        this.payListener = payListener;
        this.reinsureListener = reinsureListener;
        this.manualApplyListener = manualApplyListener;
        this.manualReadListener = manualReadListener;
        // RGB_565 keeps no alpha channel and uses two bytes per pixel, and EXACTLY scales each
        // image to the target view size.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icons_padding)
                .showImageForEmptyUri(R.drawable.icons_padding)
                .showImageOnFail(R.drawable.icons_padding)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged. The caller must trigger a
     * refresh before the list view shows the new rows.
     */
    public void setOrders(List<NewOrdersEntity.OrdersBean> orders) {
        this.orders = orders;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if the list is null, whether from construction or from
        // setOrders(null).
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself. An index outside 0 to size minus 1 makes the list throw
        // IndexOutOfBoundsException.
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted, removed or
        // reordered.
        return position;
    }

    /**
     * Fills one row in two phases: it first reuses or creates the holder, then resets every view
     * it uses from the bean. Because rows are recycled, any view not set here keeps what the
     * previous item left on it. Click handlers are attached last.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder = null;
        // A null convertView means there is no row to recycle. The row is inflated, each child is
        // looked up once, and the children are stored in a holder so later binds skip
        // findViewById.
        if (convertView == null) {
            holder = new OrderViewHolder();
            // Inflating with a null parent drops the root's layout params, which the InflateParams
            // suppression accepts. The list view then gives the row default layout params.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.order_list_item_new, null);
            holder.statusText = (TextView) convertView
                    .findViewById(R.id.tv_order_status);
            holder.typeText = (TextView) convertView
                    .findViewById(R.id.iv_type);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.iv_imgurl);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_insnailordername);
            holder.orderIdText = (TextView) convertView
                    .findViewById(R.id.tv_insnailorderid);
            holder.createTimeText = (TextView) convertView
                    .findViewById(R.id.tv_createtime);
            holder.amountText = (TextView) convertView
                    .findViewById(R.id.amount);
            holder.topView = (ImageView) convertView
                    .findViewById(R.id.top_view);
            holder.timeoutText = (TextView) convertView
                    .findViewById(R.id.chaoshi);
            //投保订单
            holder.orderLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_order);
            // Plan-layout children. They are filled only for the CONSULTATION and
            // HEALTH_CONSULTATION categories.
            holder.planLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_fangan);
            holder.amountLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_amount);
            holder.moneyLayout = (RelativeLayout) convertView
                    .findViewById(R.id.money);
            holder.planNameText = (TextView) convertView
                    .findViewById(R.id.tv_insnailordername_fangan);
            holder.planCreateTimeText = (TextView) convertView
                    .findViewById(R.id.tv_createtime_fangan);
            holder.planStatusText = (TextView) convertView
                    .findViewById(R.id.tv_status_fangan);
            holder.planImageView = (ImageView) convertView
                    .findViewById(R.id.iv_imgurl_fangan);

            // Action views whose visibility is worked out again from the bean's flags on every
            // bind.
            holder.payLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_pay);
            holder.deleteLayout = (RelativeLayout) convertView
                    .findViewById(R.id.rl_del_order);
            holder.reinsureLayout = (LinearLayout) convertView.findViewById(R.id.rl_del_order_chong);
            holder.buyAgainText = (TextView) convertView.findViewById(R.id.tv_buy_order_chong);
            holder.reinsureText = (TextView) convertView.findViewById(R.id.tv_del_order_chong);
            holder.commitmentIcon = (ImageView) convertView.findViewById(R.id.iv_fangxin);
            holder.protectionIcon = (ImageView) convertView.findViewById(R.id.iv_baozhangzhong);

            holder.manualLayout = (RelativeLayout) convertView.findViewById(R.id.rl_del_order_rengonghebao) ;
            holder.manualApplyText = (TextView) convertView.findViewById(R.id.tv_del_order_rengonghebao);
            holder.manualReadLayout = (RelativeLayout) convertView.findViewById(R.id.rl_del_order_rengonghebao_cha);
            holder.manualReadText = (TextView) convertView.findViewById(R.id.tv_del_order_rengonghebao_cha);
            // Storing the holder in the tag is what lets the recycle branch below recover the
            // children.
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous item's values, so each view used below is
            // set explicitly rather than assumed to hold its layout default.
            holder = (OrderViewHolder) convertView.getTag();
        }

        // Each optional flag is tested as non-null and true. A null flag therefore counts as false
        // and hides its view, instead of throwing when it is unboxed.
        NewOrdersEntity.OrdersBean seeInsnailOrders = orders.get(position);
        if (seeInsnailOrders.isDeletable() != null && seeInsnailOrders.isDeletable()) {
            holder.buyAgainText.setVisibility(View.VISIBLE);

        } else {
            holder.buyAgainText.setVisibility(View.GONE);
        }

        if (seeInsnailOrders.isReinsurable() != null && seeInsnailOrders.isReinsurable()) {
            holder.reinsureText.setVisibility(View.VISIBLE);
        } else {
            holder.reinsureText.setVisibility(View.GONE);
        }

        // The pay area and the reinsure container are mutually exclusive. A payable order shows
        // the pay area. Any other order, including one whose flag is null, shows the reinsure
        // container, and the reinsure and buy-again text visibility set above is left as is.
        if (seeInsnailOrders.isPayable() != null && seeInsnailOrders.isPayable()) {
            holder.payLayout.setVisibility(View.VISIBLE);
            holder.reinsureLayout.setVisibility(View.GONE);
        } else {
            holder.payLayout.setVisibility(View.GONE);
            holder.reinsureLayout.setVisibility(View.VISIBLE);
        }

        // Extra application takes precedence. When it is allowed, the apply text shows whatever
        // the manual flags say, and the read text is hidden, as the apply text opens the result.
        if (seeInsnailOrders.isExtraApplicable() != null && seeInsnailOrders.isExtraApplicable()) {
            // With extra application allowed, the apply text is made visible without checking
            // isManualApplicable or isManualReadable, and the read text is hidden.
            holder.manualApplyText.setVisibility(View.VISIBLE);
            holder.manualReadText.setVisibility(View.GONE);
        } else {
            // Without extra application, the apply and read texts follow their own flags
            // independently, so both, one or neither may show.
            if (seeInsnailOrders.isManualApplicable() != null && seeInsnailOrders.isManualApplicable()) {
                holder.manualApplyText.setVisibility(View.VISIBLE);
            } else {
                holder.manualApplyText.setVisibility(View.GONE);
            }
            if (seeInsnailOrders.isManualReadable() != null && seeInsnailOrders.isManualReadable()) {
                holder.manualReadText.setVisibility(View.VISIBLE);
            }else {
                holder.manualReadText.setVisibility(View.GONE);
            }
        }
        //二人工核保
        holder.manualApplyText.setOnClickListener(new View.OnClickListener() {
            // A new handler replaces the old one on every bind and captures this call's position.
            // A recycled view therefore reports the item it now shows, not the one it was inflated
            // for.
            @Override
            public void onClick(View v) {
                if (manualApplyListener!=null){
                    manualApplyListener.onItemClick6(position);
                }
            }
        });
        //二人工核保阅读
        holder.manualReadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, and a null field makes the tap
                // a no-op.
                if (manualReadListener!=null){
                    manualReadListener.onItemClick5(position);
                }
            }
        });


        // The commitment icon follows its flag for every category, before the category branches
        // run.
        if (seeInsnailOrders.isCommitmentSupportable() != null && seeInsnailOrders.isCommitmentSupportable()) {
            holder.commitmentIcon.setVisibility(View.VISIBLE);
        } else {
            holder.commitmentIcon.setVisibility(View.GONE);
        }

        // The category is compared with equals called on the bean's value, so getCategory must
        // return non-null. INSURANCE and WECHAT_CLASS use the order layout; CONSULTATION and
        // HEALTH_CONSULTATION use the plan layout.
        if (seeInsnailOrders.getCategory().equals("INSURANCE")) {
            //投保订单
            holder.orderLayout.setVisibility(View.VISIBLE);
            // Shows the order layout and hides the plan layout; the two plan-layout categories do
            // the reverse.
            holder.planLayout.setVisibility(View.GONE);
            holder.topView.setBackgroundResource(R.drawable.icon_toubaodingdan);
            // The header shows the category name for this category, while the class and health
            // branches put the goods name there.
            holder.statusText.setText(seeInsnailOrders.getCategoryName());
            holder.amountLayout.setVisibility(View.VISIBLE);
            holder.orderIdText.setVisibility(View.VISIBLE);
            // Loads the image into the order layout's image view, using the padding loader options
            // from ImageUtils.
            ImageLoader.getInstance().displayImage(seeInsnailOrders.getImgUrl(),
                    holder.imageView, ImageUtils.initLoaderForPadding(context));
            holder.nameText.setText(seeInsnailOrders.getGoodsName());
            holder.planStatusText.setVisibility(View.GONE);
            holder.timeoutText.setVisibility(View.VISIBLE);
            // Null and empty status and hint strings are both turned into empty strings, so the
            // join below can use isEmpty without null checks.
            String statusName = "";
            String hintMsg = "";
            if (!TextUtils.isEmpty(seeInsnailOrders.getStatusName())) {
                statusName = seeInsnailOrders.getStatusName();
            }
            if (!TextUtils.isEmpty(seeInsnailOrders.getHintMsg())) {
                hintMsg = seeInsnailOrders.getHintMsg();
            }
            // Only a hint gives the hint alone, and only a status gives the status alone. The last
            // branch joins them with a bar, so status A and hint B give "A | B". It also runs when
            // both are empty and then yields just " | ".
            if (statusName.isEmpty() && !hintMsg.isEmpty()) {
                holder.timeoutText.setText(hintMsg);
            } else if (!statusName.isEmpty() && hintMsg.isEmpty()) {
                holder.timeoutText.setText(statusName);
            } else {
                holder.timeoutText.setText(statusName + " | " + hintMsg);
            }
            holder.typeText.setText(seeInsnailOrders.getStatusCategoryName());
            holder.moneyLayout.setVisibility(View.VISIBLE);
            // The amount text gets the paid amount and the order-id text gets the created time.
            // The separate create-time text is hidden for this category.
            holder.amountText.setText(seeInsnailOrders.getPaidAmount());
            holder.orderIdText.setText(seeInsnailOrders.getCreatedTime());
            holder.createTimeText.setVisibility(View.GONE);
            // The status code sets the colours of the type text and the hint text and decides
            // whether the protection icon shows. Only code 31 shows the icon, and unlisted codes
            // take the default branch.
            switch (seeInsnailOrders.getStatus()) {
                // Codes 1 and 20 give the type text the same accent colour that CONSULTATION code
                // 0 and class code 1 use. Every other code here uses the neutral colour of the
                // default branch.
                case 1:
                    holder.typeText.setTextColor(Color.parseColor("#FF8C00"));
                    holder.timeoutText.setTextColor(Color.parseColor("#FF503F"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
                case 90:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#FF503F"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
                case 10:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#FF503F"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
                case 11:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#333333"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
                case 19:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#FF503F"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
                case 20:
                    holder.typeText.setTextColor(Color.parseColor("#FF8C00"));
                    holder.timeoutText.setTextColor(Color.parseColor("#FF503F"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
                case 27:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#999999"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
                case 28:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#FF503F"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
                // Code 29 is the only one giving the hint text its own colour. Codes 27 and 40 to
                // 42 match the default, and 11 and 31 share a third colour.
                case 29:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#17C3D2"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
                case 30:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#FF503F"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
                case 31:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#333333"));
                    holder.protectionIcon.setVisibility(View.VISIBLE);
                    break;
                case 32:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#FF503F"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
                case 40:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#999999"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
                case 41:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#999999"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
                case 42:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#999999"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
                default:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#999999"));
                    holder.protectionIcon.setVisibility(View.GONE);
                    break;
            }
        } else if (seeInsnailOrders.getCategory().equals("CONSULTATION")) {
            //方案订单
            holder.planLayout.setVisibility(View.VISIBLE);
            // Shows the plan layout instead of the order layout. The hint text, amount container
            // and protection icon are hidden, because this layout shows its status line in
            // planStatusText.
            holder.orderLayout.setVisibility(View.GONE);
            holder.topView.setBackgroundResource(R.drawable.icon_fangandingzhi_order);
            holder.statusText.setText(seeInsnailOrders.getCategoryName());
            holder.timeoutText.setVisibility(View.GONE);
            holder.amountLayout.setVisibility(View.GONE);
            holder.protectionIcon.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(seeInsnailOrders.getImgUrl(),
                    holder.planImageView, ImageUtils.initLoaderForPadding(context));
            holder.planNameText.setText(seeInsnailOrders.getGoodsName());
            // The created time is shown in the plan layout's own time field, always in the neutral
            // colour.
            holder.planCreateTimeText.setText(seeInsnailOrders.getCreatedTime());
            holder.planCreateTimeText.setTextColor(Color.parseColor("#999999"));
            holder.typeText.setText(seeInsnailOrders.getStatusCategoryName());
            String statusName2 = "";
            String hintMsg2 = "";
            if (!TextUtils.isEmpty(seeInsnailOrders.getStatusName())) {
                statusName2 = seeInsnailOrders.getStatusName();
            }
            if (!TextUtils.isEmpty(seeInsnailOrders.getHintMsg())) {
                hintMsg2 = seeInsnailOrders.getHintMsg();
            }
            // Unlike the other categories, when both strings are set only the hint is shown. When
            // both are empty, the last branch sets an empty text.
            if (statusName2.isEmpty() && !hintMsg2.isEmpty()) {
                holder.planStatusText.setText(hintMsg2);
            } else if (!statusName2.isEmpty() && hintMsg2.isEmpty()) {
                holder.planStatusText.setText(statusName2);
            } else {
                holder.planStatusText.setText(hintMsg2);
            }
            // Only codes 0 to 5 are handled, with no default branch, and each makes planStatusText
            // visible. Codes 3 to 5 replace the text built above with a cancel-time line.
            switch (seeInsnailOrders.getStatus()) {
                case 0:
                    holder.typeText.setTextColor(Color.parseColor("#FF8C00"));
                    holder.planStatusText.setVisibility(View.VISIBLE);
                    holder.planStatusText.setTextColor(Color.parseColor("#FF503F"));
                    break;
                case 1:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.planStatusText.setVisibility(View.VISIBLE);
                    holder.planStatusText.setTextColor(Color.parseColor("#333333"));
                    break;
                case 2:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.planStatusText.setVisibility(View.VISIBLE);
                    holder.planStatusText.setTextColor(Color.parseColor("#333333"));
                    break;
                case 3:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.planStatusText.setVisibility(View.VISIBLE);
                    // TextUtils.isEmpty treats null and empty the same way, so a missing cancel
                    // time clears the line rather than printing the label with nothing after it.
                    if (!TextUtils.isEmpty(seeInsnailOrders.getCanceledTime())) {
                        holder.planStatusText.setText("取消时间：" + seeInsnailOrders.getCanceledTime());
                    } else {
                        holder.planStatusText.setText("");
                    }
                    holder.planStatusText.setTextColor(Color.parseColor("#333333"));
                    break;
                case 4:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.planStatusText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(seeInsnailOrders.getCanceledTime())) {
                        holder.planStatusText.setText("取消时间：" + seeInsnailOrders.getCanceledTime());
                    } else {
                        holder.planStatusText.setText("");
                    }
                    holder.planStatusText.setTextColor(Color.parseColor("#333333"));
                    break;
                case 5:
                    holder.planStatusText.setVisibility(View.VISIBLE);
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    if (!TextUtils.isEmpty(seeInsnailOrders.getCanceledTime())) {
                        holder.planStatusText.setText("取消时间：" + seeInsnailOrders.getCanceledTime());
                    } else {
                        holder.planStatusText.setText("");
                    }
                    holder.planStatusText.setTextColor(Color.parseColor("#333333"));
                    break;
            }
        } else if (seeInsnailOrders.getCategory().equals("WECHAT_CLASS")) {
            //课程订单
            holder.orderLayout.setVisibility(View.VISIBLE);
            holder.planLayout.setVisibility(View.GONE);
            holder.topView.setBackgroundResource(R.drawable.icon_kecheng);
            // The header shows the goods name, the same text the name field gets below.
            holder.statusText.setText(seeInsnailOrders.getGoodsName());
            holder.amountLayout.setVisibility(View.VISIBLE);
            holder.timeoutText.setVisibility(View.GONE);
            holder.orderIdText.setVisibility(View.VISIBLE);
            holder.protectionIcon.setVisibility(View.GONE);
            // The order-id text gets a fixed label followed by the created time, unlike INSURANCE,
            // where it shows the bare time.
            holder.orderIdText.setText("下单时间："+seeInsnailOrders.getCreatedTime());
            holder.amountText.setText(seeInsnailOrders.getPaidAmount());
            // Uses the head display options from ImageUtils rather than the padding loader used by
            // the insurance branch.
            ImageLoader.getInstance().displayImage(seeInsnailOrders.getImgUrl(),
                    holder.imageView, ImageUtils.headDisplayOptions());
            holder.nameText.setText(seeInsnailOrders.getGoodsName());
            holder.planStatusText.setVisibility(View.GONE);
            // Overrides the GONE set a few lines above, so for this category the hint text ends up
            // visible.
            holder.timeoutText.setVisibility(View.VISIBLE);
            String statusName3 = "";
            String hintMsg3 = "";
            if (!TextUtils.isEmpty(seeInsnailOrders.getStatusName())) {
                statusName3 = seeInsnailOrders.getStatusName();
            }
            if (!TextUtils.isEmpty(seeInsnailOrders.getHintMsg())) {
                hintMsg3 = seeInsnailOrders.getHintMsg();
            }
            // The same join rule as the insurance branch: status A and hint B give "A | B".
            if (statusName3.isEmpty() && !hintMsg3.isEmpty()) {
                holder.timeoutText.setText(hintMsg3);
            } else if (!statusName3.isEmpty() && hintMsg3.isEmpty()) {
                holder.timeoutText.setText(statusName3);
            } else {
                holder.timeoutText.setText(statusName3 + " | " + hintMsg3);
            }
            holder.typeText.setText(seeInsnailOrders.getStatusCategoryName());
            // A status outside 1 to 4 gets the grey default colours.
            switch (seeInsnailOrders.getStatus()) {
                case 1:
                    holder.typeText.setTextColor(Color.parseColor("#FF8C00"));
                    holder.timeoutText.setTextColor(Color.parseColor("#999999"));
                    break;
                case 3:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#FF503F"));
                    break;
                case 4:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#FF503F"));
                    break;
                // Code 2 is listed only so it shares the default branch's colours.
                case 2:
                default:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.timeoutText.setTextColor(Color.parseColor("#999999"));
                    break;
            }
        } else if (seeInsnailOrders.getCategory().equals("HEALTH_CONSULTATION")) {
            //健康咨询订单
            holder.planLayout.setVisibility(View.VISIBLE);
            // Uses the plan layout as CONSULTATION does, with the goods name in both the header
            // and the plan name.
            holder.orderLayout.setVisibility(View.GONE);
            holder.topView.setBackgroundResource(R.drawable.icon_yuhe);
            holder.statusText.setText(seeInsnailOrders.getGoodsName());
            holder.amountLayout.setVisibility(View.GONE);
            holder.protectionIcon.setVisibility(View.GONE);
            holder.planNameText.setText(seeInsnailOrders.getGoodsName());
            holder.planCreateTimeText.setTextColor(Color.parseColor("#999999"));
            holder.planCreateTimeText.setText(seeInsnailOrders.getCreatedTime());
            holder.typeText.setText(seeInsnailOrders.getStatusCategoryName());
            // Loads into the plan image view with the head display options.
            ImageLoader.getInstance().displayImage(seeInsnailOrders.getImgUrl(),
                    holder.planImageView, ImageUtils.headDisplayOptions());
            String statusName4 = "";
            String hintMsg4 = "";
            if (!TextUtils.isEmpty(seeInsnailOrders.getStatusName())) {
                statusName4 = seeInsnailOrders.getStatusName();
            }
            if (!TextUtils.isEmpty(seeInsnailOrders.getHintMsg())) {
                hintMsg4 = seeInsnailOrders.getHintMsg();
            }
            // The same join as the insurance branch, written into planStatusText. Whether that
            // text stays visible depends on the switch below.
            if (statusName4.isEmpty() && !hintMsg4.isEmpty()) {
                holder.planStatusText.setText(hintMsg4);
            } else if (!statusName4.isEmpty() && hintMsg4.isEmpty()) {
                holder.planStatusText.setText(statusName4);
            } else {
                holder.planStatusText.setText(statusName4 + " | " + hintMsg4);
            }

            // Codes 0 and 2 hide planStatusText, code 3 replaces it with the created time, and
            // code 1 or any other code shows the joined text.
            switch (seeInsnailOrders.getStatus()) {
                case 0:
                    holder.typeText.setTextColor(Color.parseColor("#FF8C00"));
                    holder.planStatusText.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.planStatusText.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.planStatusText.setVisibility(View.VISIBLE);
                    holder.planStatusText.setText(seeInsnailOrders.getCreatedTime());
                    holder.planStatusText.setTextColor(Color.parseColor("#333333"));
                    break;
                case 1:
                default:
                    holder.typeText.setTextColor(Color.parseColor("#999999"));
                    holder.planStatusText.setVisibility(View.VISIBLE);
                    holder.planStatusText.setTextColor(Color.parseColor("#333333"));
                    break;
            }
        }
        // The delete area and the buy-again text both report to the delete callback. The receiver
        // gets only the position and cannot tell which view was tapped.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onItemClick3(position);
                }
            }
        });
        holder.buyAgainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onItemClick3(position);
                }
            }
        });

        // Reports reinsure taps. The reinsure text is visible only when isReinsurable is true.
        holder.reinsureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reinsureListener != null) {
                    reinsureListener.onItemClick2(position);
                }
            }
        });
        // Reports pay taps. The pay area is visible only when isPayable is true.
        holder.payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payListener != null) {
                    payListener.onItemClick4(position);
                }
            }
        });
        // Returns the recycled or new row with every handler reattached for this position.
        return convertView;
    }

    /**
     * Child views of one inflated row, found once and then reached through the row's tag on each
     * later bind.
     */
    private class OrderViewHolder {

        TextView orderIdText;
        TextView amountText;

        RelativeLayout moneyLayout;
        ImageView imageView;
        TextView typeText;
        TextView nameText;
        TextView createTimeText;
        TextView statusText;
        TextView timeoutText;
        ImageView topView;

        RelativeLayout deleteLayout;
        RelativeLayout payLayout;
        TextView buyAgainText;
        LinearLayout reinsureLayout;
        TextView reinsureText;
        ImageView commitmentIcon;//放心图标
        ImageView protectionIcon;//保障中图标
        LinearLayout amountLayout;//支付金额 订单号 父布局

        RelativeLayout planLayout;//方案布局
        TextView planNameText;
        TextView planCreateTimeText;
        TextView planStatusText;
        ImageView planImageView;
        RelativeLayout orderLayout;//投保订单布局

        //二人工核保
        RelativeLayout manualLayout;
        TextView manualApplyText;

        RelativeLayout manualReadLayout;
        TextView manualReadText;
    }
    /**
     * 更新倒计时
     *
     * @param textView 显示时间的view
     * @param endTime  倒计时剩余秒数
     */
    private void updateCountdown(TextView textView, long endTime) {
        // Empties the shared builder so the previous call's digits do not come before this call's.
        timeBuilder.delete(0, timeBuilder.length());
        // Splits a seconds count with integer division. For 3725, hour is 3725 / 3600 = 1, minute
        // is (3725 - 3600) / 60 = 2, and second is 3725 - 3600 - 120 = 5.
        long hour = endTime / (60 * 60);
        long minute = (endTime - hour * 60 * 60) / 60;
        long second = endTime - hour * 60 * 60 - minute * 60;

        // Each part under 10 gets a leading zero, so 3725 prints as 01:02:05. Hours are not
        // capped, so 100 hours or more print with three or more digits.
        if (hour < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(hour).append(":");
        if (minute < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(minute).append(":");
        if (second < 10) {
            timeBuilder.append("0");
        }
        timeBuilder.append(second);

        // 倒计时结束时发出通知
        if (timeBuilder.toString().equals("00:00:00")) {
            // Posted before the text is set, on each call whose result is 00:00:00. For
            // non-negative input that happens only at zero, so repeated calls at zero post
            // repeatedly.
            EventBus.getDefault().post(new StringBoxB("ok"));
        }

        // The message is set even at zero, after the event has gone out.
        textView.setText("订单还有" + timeBuilder.toString() + "失效,请尽快支付");
    }
}
