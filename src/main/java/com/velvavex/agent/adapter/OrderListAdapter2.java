/*
 * Binds a list of insurance work orders to list rows. Each row picks one of two sub-layouts by
 * order type, then sets labels, colours and visibility from that type's own status code. getView
 * inflates a row once and caches its child views in a holder stored as the view tag; on reuse it
 * reads the holder back and branches on getInsnailOrderType and then a nested status. The adapter
 * keeps the list reference it was given, and setOrders only swaps that reference. Both action
 * buttons pass the row position to an optional OnOrderActionListener; with no listener, taps do
 * nothing.
 */
package com.velvavex.agent.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;

/**
 * 保险工单适配器
 */
public class OrderListAdapter2 extends BaseAdapter {
	/**
	 * Used to inflate row layouts and to build image options through ImageUtils.
	 */
	private Context context;
	/**
	 * Null when the two-argument constructor is used; the click handlers check for null before
	 * calling it.
	 */
	private OnOrderActionListener listener;
	/**
	 * getCount, getItem and getView read this list directly, so it must not be null.
	 */
	private List<InsuranceOrderEntity> orders;
	/**
	 * Options: one placeholder drawable while loading, for an empty URI and on failure; memory
	 * caching; exact scaling; and RGB_565 at 2 bytes per pixel instead of 4 for ARGB_8888.
	 */
	private DisplayImageOptions displayOptions;

	public OrderListAdapter2(Context context, List<InsuranceOrderEntity> orders) {
		// Delegates with a null listener, so the action buttons do nothing for adapters built this
		// way.
		this(context, orders, null);
	}

	public OrderListAdapter2(Context context, List<InsuranceOrderEntity> orders,
			OnOrderActionListener listener) {
		super();
		this.context = context;
		this.orders = orders;
		this.listener = listener;
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icons_padding)
				.showImageForEmptyUri(
						R.drawable.icons_padding)
				.showImageOnFail(
						R.drawable.icons_padding).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged. Rows show the new data
	 * only after the caller notifies or the ListView lays out again.
	 */
	public void setOrders(List<InsuranceOrderEntity> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes order or size.
		return position;
	}

	/**
	 * The suppression covers inflating with a null root. With no root, the row layout's own root
	 * layout params are dropped and the ListView supplies its own.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		OrderViewHolder holder;
		// Child views are looked up only when a row is first inflated. Recycled rows reuse the
		// holder from the tag, so scrolling does not repeat findViewById.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.order_list_item_new,
					null);
			holder = new OrderViewHolder();
			holder.statusView = (TextView) view
					.findViewById(R.id.tv_order_status);
			holder.typeView = (TextView) view
					.findViewById(R.id.iv_type);
			holder.imageView = (ImageView) view.findViewById(R.id.iv_imgurl);
			holder.nameView = (TextView) view
					.findViewById(R.id.tv_insnailordername);
			holder.idView = (TextView) view
					.findViewById(R.id.tv_insnailorderid);
			holder.timeView = (TextView) view.findViewById(R.id.tv_createtime);
			holder.amountView = (TextView) view.findViewById(R.id.amount);
			holder.topBackground = (ImageView) view.findViewById(R.id.top_view);
			holder.extraView = (TextView) view.findViewById(R.id.chaoshi);
			holder.orderLayout = (RelativeLayout) view.findViewById(R.id.rl_order);
			holder.planLayout = (RelativeLayout) view.findViewById(R.id.rl_fangan);
			holder.amountLayout = (LinearLayout) view.findViewById(R.id.ll_amount);
			holder.moneyLayout = (RelativeLayout) view.findViewById(R.id.money);
			holder.planNameView = (TextView) view.findViewById(R.id.tv_insnailordername_fangan);
			holder.planTimeView = (TextView) view.findViewById(R.id.tv_createtime_fangan);
			holder.planStatusView = (TextView) view.findViewById(R.id.tv_status_fangan);
			holder.firstActionButton = (LinearLayout) view.findViewById(R.id.ll_order_delete);
			holder.secondActionButton = (LinearLayout) view.findViewById(R.id.ll_order_delete2);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (OrderViewHolder) view.getTag();
		}
		// The order is read after the holder is ready; position must be in 0..getCount()-1 or the
		// list get throws.
		InsuranceOrderEntity order = orders.get(position);
		//判断工单类型
		switch (order.getInsnailOrderType()){
			case 1:
				//销售工单
				holder.orderLayout.setVisibility(View.VISIBLE);
				holder.planLayout.setVisibility(View.GONE);
				holder.topBackground.setBackgroundResource(R.drawable.icon_toubaodingdan);
				holder.statusView.setText(order.getTitle());
				holder.amountLayout.setVisibility(View.VISIBLE);
				holder.idView.setVisibility(View.VISIBLE);
				ImageLoaderCall:
				{
					// Loads the image asynchronously into imageView using options from
					// ImageUtils.initLoaderForPadding rather than the displayOptions field.
					ImageLoader.getInstance().displayImage(
							order.getImgUrl(),
							holder.imageView, ImageUtils
							.initLoaderForPadding(context));
				}
				holder.nameView.setText(order.getInsnailOrderName());

				// Each status code sets the type label and its colour, the visibility of
				// moneyLayout, extraView and the first button, and the idView text. Only codes 0
				// to 11 have a branch.
				switch (order.getExplosionsOrderStatus()){
					//销售工单状态 0 编辑状态  1 待支付  2 已失效 3 已付款 4 已生效 5 服务终止 6 待生效 7 投保失败 8 核保中 9 待补资料 10 承保中 11 已退费
					case 0:
						// Statuses 0 and 7 hide moneyLayout and put a tap prompt in idView instead
						// of the order time; both show the first action button.
						holder.typeView.setText("编辑中");
						holder.typeView.setTextColor(Color.parseColor("#17C3D2"));
						holder.firstActionButton.setVisibility(View.VISIBLE);
						holder.extraView.setVisibility(View.GONE);
						holder.moneyLayout.setVisibility(View.GONE);
						holder.idView.setText("点击继续填写 >");
						holder.timeView.setVisibility(View.GONE);
						break;
					case 1:
						holder.typeView.setText("待支付");
						holder.typeView.setTextColor(Color.parseColor("#FF8C00"));
						// Every status except 0 and 7 shows moneyLayout with getAmount as its
						// text.
						holder.moneyLayout.setVisibility(View.VISIBLE);
						holder.extraView.setVisibility(View.GONE);
						holder.amountView.setText(order.getAmount());
						holder.firstActionButton.setVisibility(View.GONE);
						holder.idView.setText("下单时间："+order.getCreateTime());
						holder.timeView.setVisibility(View.GONE);
						break;
					case 2:
						holder.typeView.setText("已失效");
						holder.typeView.setTextColor(Color.parseColor("#999999"));
						// Status 2 shows the error message in red in extraView and keeps the first
						// action button visible.
						holder.extraView.setVisibility(View.VISIBLE);
						holder.extraView.setText(order.getErrorMsg());
						holder.extraView.setTextColor(Color.parseColor("#FF503F"));
						holder.moneyLayout.setVisibility(View.VISIBLE);
						holder.amountView.setText(order.getAmount());
						holder.firstActionButton.setVisibility(View.VISIBLE);
						holder.idView.setText("下单时间："+order.getCreateTime());
						holder.timeView.setVisibility(View.GONE);
						break;
					case 3:
						holder.typeView.setText("已付款");
						holder.typeView.setTextColor(Color.parseColor("#999999"));
						holder.extraView.setVisibility(View.VISIBLE);
						holder.moneyLayout.setVisibility(View.VISIBLE);
						holder.amountView.setText(order.getAmount());
						// Status 3 shows the sort time as the completion time, and hides timeView.
						holder.extraView.setText("完成时间："+order.getSortTime());
						holder.timeView.setVisibility(View.GONE);
						holder.extraView.setTextColor(Color.parseColor("#333333"));
						holder.idView.setText("下单时间："+order.getCreateTime());
						holder.firstActionButton.setVisibility(View.GONE);
						break;
					case 4:
						holder.typeView.setText("已生效");
						holder.typeView.setTextColor(Color.parseColor("#999999"));
						holder.moneyLayout.setVisibility(View.VISIBLE);
						holder.amountView.setText(order.getAmount());
						holder.amountView.setVisibility(View.VISIBLE);
						holder.extraView.setVisibility(View.GONE);
						holder.idView.setText("下单时间："+order.getCreateTime());
						holder.timeView.setVisibility(View.GONE);
						holder.firstActionButton.setVisibility(View.GONE);
						break;
					case 5:
						holder.typeView.setText("服务终止");
						holder.typeView.setTextColor(Color.parseColor("#999999"));
						holder.idView.setText("下单时间："+order.getCreateTime());
						holder.moneyLayout.setVisibility(View.VISIBLE);
						holder.extraView.setVisibility(View.GONE);
						holder.amountView.setText(order.getAmount());
						holder.timeView.setVisibility(View.GONE);
						holder.firstActionButton.setVisibility(View.GONE);
						break;
					case 6:
						holder.typeView.setText("待生效");
						holder.typeView.setTextColor(Color.parseColor("#999999"));
						holder.idView.setText("下单时间："+order.getCreateTime());
						holder.moneyLayout.setVisibility(View.VISIBLE);
						holder.extraView.setVisibility(View.GONE);
						holder.amountView.setText(order.getAmount());
						holder.timeView.setVisibility(View.GONE);
						holder.firstActionButton.setVisibility(View.GONE);
						break;
					case 7:
						holder.typeView.setText("投保失败");
						holder.typeView.setTextColor(Color.parseColor("#999999"));
						holder.firstActionButton.setVisibility(View.VISIBLE);
						holder.extraView.setVisibility(View.GONE);
						holder.moneyLayout.setVisibility(View.GONE);
						holder.idView.setText("点击查看订单 >");
						holder.timeView.setVisibility(View.GONE);
						break;
					case 8:
						holder.typeView.setText("核保中");
						holder.typeView.setTextColor(Color.parseColor("#17C3D2"));
						holder.idView.setText("下单时间："+order.getCreateTime());
						holder.moneyLayout.setVisibility(View.VISIBLE);
						holder.extraView.setVisibility(View.GONE);
						holder.amountView.setText(order.getAmount());
						holder.timeView.setVisibility(View.GONE);
						holder.firstActionButton.setVisibility(View.GONE);
						break;
					case 9:
						holder.typeView.setText("待补资料");
						holder.typeView.setTextColor(Color.parseColor("#17C3D2"));
						holder.moneyLayout.setVisibility(View.VISIBLE);
						holder.amountView.setText(order.getAmount());
						holder.extraView.setVisibility(View.GONE);
						holder.idView.setText("下单时间："+order.getCreateTime());
						// Only statuses 9 and 10 make timeView visible, and they use it for a tap
						// prompt rather than a time.
						holder.timeView.setVisibility(View.VISIBLE);
						holder.timeView.setText("点击补充资料 >");
						holder.firstActionButton.setVisibility(View.GONE);
						break;
					case 10:
						holder.typeView.setText("承保中");
						holder.typeView.setTextColor(Color.parseColor("#17C3D2"));
						holder.moneyLayout.setVisibility(View.VISIBLE);
						holder.extraView.setVisibility(View.GONE);
						holder.amountView.setText(order.getAmount());
						// Status 10 shows both the first action button and the timeView prompt.
						holder.firstActionButton.setVisibility(View.VISIBLE);
						holder.idView.setText("下单时间："+order.getCreateTime());
						holder.timeView.setVisibility(View.VISIBLE);
						holder.timeView.setText("点击查看详情 >");
						break;
					case 11:
						holder.typeView.setText("已退费");
						holder.typeView.setTextColor(Color.parseColor("#999999"));
						holder.moneyLayout.setVisibility(View.VISIBLE);
						holder.extraView.setVisibility(View.GONE);
						holder.amountView.setText(order.getAmount());
						// Status 11, like 0, 2, 7 and 10, shows the first action button; all other
						// statuses hide it.
						holder.firstActionButton.setVisibility(View.VISIBLE);
						holder.idView.setText("下单时间："+order.getCreateTime());
						holder.timeView.setVisibility(View.GONE);
						break;
				}
				break;
			case 2:
				//个划工单
				holder.orderLayout.setVisibility(View.VISIBLE);
				holder.planLayout.setVisibility(View.GONE);
				holder.topBackground.setBackgroundResource(R.drawable.icon_toubaodingdan);
				holder.statusView.setText(order.getTitle());
				holder.amountLayout.setVisibility(View.VISIBLE);
				// For type 2 the label text comes from the order's own status text rather than a
				// fixed label per code, and its colour is always grey.
				holder.typeView.setText(order.getIndividuationOrderStatusCn());
				holder.amountView.setText(order.getAmount());
				holder.idView.setVisibility(View.VISIBLE);
				// For this type idView shows getCreateTime under a different label than sales
				// orders use.
				holder.idView.setText("预约时间："+order.getCreateTime());
				holder.moneyLayout.setVisibility(View.VISIBLE);
				holder.timeView.setVisibility(View.GONE);
				holder.typeView.setTextColor(Color.parseColor("#999999"));
				holder.extraView.setVisibility(View.VISIBLE);
				// The extraView text depends on the status. For example, 2 gives the cancel label
				// plus getUpdateTime, 1 gives the completion label plus getUpdateTime, and 0 or
				// any other value gives the service-progress label plus getServiceTypeCn.
				if(order.getIndividuationOrderStatus() == 2){
					holder.extraView.setText("取消时间："+order.getUpdateTime());
				}else if(order.getIndividuationOrderStatus() == 1) {
					holder.extraView.setText("完成时间：" + order.getUpdateTime());
				}else {
					holder.extraView.setText("服务进度："+order.getServiceTypeCn());
				}
				holder.extraView.setTextColor(Color.parseColor("#333333"));
				holder.nameView.setText(order.getInsnailOrderName());
				// Type 2 always hides the first action button.
				holder.firstActionButton.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(
						order.getImgUrl(),
						holder.imageView, ImageUtils
								.initLoaderForPadding(context));
				break;
			case 5:
				//课程工单
				holder.orderLayout.setVisibility(View.VISIBLE);
				holder.planLayout.setVisibility(View.GONE);
				holder.topBackground.setBackgroundResource(R.drawable.icon_kecheng);
				holder.statusView.setText(order.getTitle());
				holder.amountLayout.setVisibility(View.VISIBLE);
				holder.extraView.setVisibility(View.GONE);
				holder.idView.setVisibility(View.VISIBLE);
				holder.idView.setText("下单时间："+order.getCreateTime());
				holder.amountView.setText(order.getAmount());
				// Course images use ImageUtils.headDisplayOptions instead of the padding loader
				// used by types 1 and 2.
				ImageLoader.getInstance().displayImage(
						order.getImgUrl(),
						holder.imageView, ImageUtils
								.headDisplayOptions());
				holder.nameView.setText(order.getInsnailOrderName());
				// Only course statuses 0, 2 and 3 have a branch here. Each one sets the label, its
				// colour and the first button's visibility.
				switch (order.getClassOrderStatus()) {
					case 0:
						holder.typeView.setText("待支付");
						holder.typeView.setTextColor(Color.parseColor("#FF8C00"));
						holder.planStatusView.setVisibility(View.GONE);
						holder.firstActionButton.setVisibility(View.GONE);
						break;
					case 2:
						holder.typeView.setText("已完成");
						holder.typeView.setTextColor(Color.parseColor("#999999"));
						holder.firstActionButton.setVisibility(View.GONE);
						break;
					case 3:
						holder.typeView.setText("已取消");
						holder.typeView.setTextColor(Color.parseColor("#999999"));
						// For a cancelled course, planStatusView gets the cancel time, extraView
						// shows the cancel type in red, and both action buttons become visible.
						holder.planStatusView.setText("取消时间："+order.getCancelTime());
						Log.i("getView: ",order.getCancelTypeCn()+position);
						holder.extraView.setVisibility(View.VISIBLE);
						holder.extraView.setText(""+order.getCancelTypeCn());
						holder.extraView.setTextColor(Color.parseColor("#FF503F"));
						holder.secondActionButton.setVisibility(View.VISIBLE);
						holder.firstActionButton.setVisibility(View.VISIBLE);
						break;
				}
				break;

			case 3:
				//方案工单
				holder.planLayout.setVisibility(View.VISIBLE);
				holder.orderLayout.setVisibility(View.GONE);
				holder.topBackground.setBackgroundResource(R.drawable.icon_fangandingzhi_order);
				holder.statusView.setText(order.getTitle());
				holder.extraView.setVisibility(View.GONE);
				holder.amountLayout.setVisibility(View.GONE);
				holder.planNameView.setText(order.getInsnailOrderName());
				holder.planTimeView.setText(order.getCreateTime());
				holder.planTimeView.setTextColor(Color.parseColor("#999999"));
				// For types 3, 4 and 6, typeView text comes from getRegOrderStatusCn; the status
				// switch only picks colours and visibility.
				holder.typeView.setText(order.getRegOrderStatusCn());
				Log.d("abcd", "getView: " + order.getRegOrderStatusCn());
				//工单状态，3 为已取消
				switch (order.getRegOrderStatus()) {
					case 0:
						holder.typeView.setTextColor(Color.parseColor("#FF8C00"));
						holder.planStatusView.setVisibility(View.GONE);
						holder.secondActionButton.setVisibility(View.GONE);
						break;
					case 1:
						holder.typeView.setTextColor(Color.parseColor("#999999"));
						holder.planStatusView.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(order.getRegProcessStatusCn())) {
							holder.planStatusView.setText(order.getRegProcessStatusCn());
						} else {
							holder.planStatusView.setText("");
						}
						holder.planStatusView.setTextColor(Color.parseColor("#333333"));
						holder.secondActionButton.setVisibility(View.GONE);
						break;
					case 2:
						holder.typeView.setTextColor(Color.parseColor("#999999"));
						holder.planStatusView.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(order.getRegProcessStatusCn())) {
							holder.planStatusView.setText(order.getRegProcessStatusCn());
						} else {
							holder.planStatusView.setText("");
						}
						holder.planStatusView.setTextColor(Color.parseColor("#333333"));
						holder.secondActionButton.setVisibility(View.GONE);
						break;
					case 3:
						holder.planStatusView.setVisibility(View.VISIBLE);
						holder.typeView.setTextColor(Color.parseColor("#999999"));
						// The cancel-time label is added only when a cancel time exists; otherwise
						// the line stays visible but blank.
						if (!TextUtils.isEmpty(order.getCancelTime())) {
							holder.planStatusView.setText("取消时间："+order.getCancelTime());
						} else {
							holder.planStatusView.setText("");
						}
						holder.planStatusView.setTextColor(Color.parseColor("#333333"));
						holder.secondActionButton.setVisibility(View.GONE);
						break;
				}
				break;

		// Type 4 uses the plan layout like type 3. Its status 1 shows getServiceType after the
		// service-progress label, and only its status 3 shows the second action button.
		case 4:
			holder.planLayout.setVisibility(View.VISIBLE);
			holder.orderLayout.setVisibility(View.GONE);
			holder.topBackground.setBackgroundResource(R.drawable.icon_yuhe);
			holder.statusView.setText(order.getTitle());
			holder.amountLayout.setVisibility(View.GONE);
			holder.planNameView.setText(order.getInsnailOrderName());
			holder.planTimeView.setTextColor(Color.parseColor("#999999"));
			holder.planTimeView.setText(order.getCreateTime());
			holder.typeView.setText(order.getRegOrderStatusCn());
			//工单状态，3 为已取消
			switch (order.getRegOrderStatus()) {
				case 0:
					holder.typeView.setTextColor(Color.parseColor("#FF8C00"));
					holder.planStatusView.setVisibility(View.GONE);
					holder.secondActionButton.setVisibility(View.GONE);
					break;
				case 1:
					holder.typeView.setTextColor(Color.parseColor("#999999"));
					holder.planStatusView.setVisibility(View.VISIBLE);
					holder.planStatusView.setText("服务进度："+order.getServiceType());
					holder.planStatusView.setTextColor(Color.parseColor("#333333"));
					holder.secondActionButton.setVisibility(View.GONE);
					break;
				// Status 2 hides the status line and the second button.
				case 2:
					holder.typeView.setTextColor(Color.parseColor("#999999"));
					holder.planStatusView.setVisibility(View.GONE);
					holder.secondActionButton.setVisibility(View.GONE);
					break;
				case 3:
					holder.typeView.setTextColor(Color.parseColor("#999999"));
					holder.planStatusView.setVisibility(View.VISIBLE);
					holder.planStatusView.setText("取消时间："+order.getCancelTime());
					holder.planStatusView.setTextColor(Color.parseColor("#333333"));
					holder.secondActionButton.setVisibility(View.VISIBLE);
					break;
			}
			break;
		// Type 6 always hides planStatusView and extraView, so its status only decides the label
		// colour and the second button.
		case 6:
			holder.topBackground.setBackgroundResource(R.drawable.liepei_icon);
			holder.statusView.setText(order.getTitle());
			holder.planLayout.setVisibility(View.VISIBLE);
			holder.orderLayout.setVisibility(View.GONE);
			holder.extraView.setVisibility(View.GONE);
			holder.amountLayout.setVisibility(View.GONE);
			holder.planNameView.setText(order.getInsnailOrderName());
			holder.planTimeView.setText(order.getCreateTime());
			holder.planStatusView.setVisibility(View.GONE);
			holder.planTimeView.setTextColor(Color.parseColor("#999999"));
			holder.typeView.setText(order.getRegOrderStatusCn());
			//工单状态，3 为已取消
			switch (order.getRegOrderStatus()) {
				case 0:
					holder.typeView.setTextColor(Color.parseColor("#FF8C00"));
					holder.secondActionButton.setVisibility(View.GONE);
					break;
				// Statuses 1 and 2 share one branch: grey label, second button hidden.
				case 1:
				case 2:
					holder.typeView.setTextColor(Color.parseColor("#999999"));
					holder.secondActionButton.setVisibility(View.GONE);
					break;
				case 3:
					holder.typeView.setTextColor(Color.parseColor("#999999"));
					holder.secondActionButton.setVisibility(View.VISIBLE);
					break;
			}
			break;
		}
		// The listener is set again on every bind, so the captured position matches the row now
		// shown rather than the one a recycled view first held.
		holder.firstActionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both buttons report only the position, so the callback cannot tell which button
				// was tapped.
				if (null != listener)
					listener.onOrderAction(position);
			}
		});
		// The second button passes the same position to the same callback as the first.
		holder.secondActionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != listener)
					listener.onOrderAction(position);
			}
		});
		return view;
	}

	/**
	 * One holder is created per inflated row and kept as its tag; it caches every child view that
	 * the type branches change.
	 */
	private class OrderViewHolder {
		TextView statusView, typeView, idView, nameView, extraView, timeView,amountView,
		planNameView,planTimeView,planStatusView;
		ImageView imageView,topBackground;
		LinearLayout  secondActionButton ,amountLayout;
		LinearLayout firstActionButton;
		RelativeLayout orderLayout,planLayout,moneyLayout;
	}

	/**
	 * Receives the index of the tapped row in the adapter's current list.
	 */
	public interface OnOrderActionListener {
		void onOrderAction(int position);
	}

}
