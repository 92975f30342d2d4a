/*
 * Renders insurance orders as list rows whose status code decides the status color and dot, a
 * short hint line, and whether the delete, pay, activate and top markers appear. The pay button
 * opens a payment screen, the in-app browser or an external viewer, and the activate button opens
 * one of two input screens. Deletion is handed to the OnDeleteListener with the row position.
 * updateData stores the list and mode for the next bind, and product images go through the shared
 * ImageLoader with options built once in the constructor. Every widget's visibility is set in
 * every branch because rows are recycled.
 */
package com.velvavex.agent.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ActivateInfoInputActivity;
import com.velvavex.agent.activity.ActivateInfoInputConfigActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.PaymentSelectionActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.util.UrlUtil;

import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderListAdapter extends BaseAdapter {

    private Context context;
    private List<InsuranceOrderEntity> orders;
    private DisplayImageOptions displayOptions;
    /**
     * May be null, in which case tapping the trash icon does nothing.
     */
    private OnDeleteListener deleteListener;
    /**
     * Stays 0 until updateData runs; only the value 3 is examined, and it hides the trash icon for
     * every order.
     */
    private int mode;

    public OrderListAdapter(Context context, List<InsuranceOrderEntity> orders) {
        // Passes a null delete listener, so an adapter built this way never reports deletions.
        this(context, orders, null);
    }

    public OrderListAdapter(Context context, List<InsuranceOrderEntity> orders, OnDeleteListener deleteListener) {
        this.context = context;
        this.orders = orders;
        this.deleteListener = deleteListener;
        // One options object serves every row. The same placeholder shows while loading, for an
        // empty URI and on failure. Images are cached in memory and decoded as RGB_565, which
        // takes two bytes per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icons_padding)
                .showImageForEmptyUri(R.drawable.icons_padding)
                .showImageOnFail(R.drawable.icons_padding).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 更新数据
     */
    public void updateData(List<InsuranceOrderEntity> orders, int mode) {
        // Stores the list reference and does not call notifyDataSetChanged. The rows change only
        // when the caller notifies or the list rebinds on its own.
        this.orders = orders;
        this.mode = mode;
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
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            // Only a new row inflates the layout and looks up its views; a recycled row takes the
            // holder from its tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, null);
            holder = new OrderViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.payButton = (Button) convertView.findViewById(R.id.btn_pay);
            holder.activateButton = (Button) convertView.findViewById(R.id.btn_activate);
            holder.paymentView = (TextView) convertView.findViewById(R.id.tv_payment);
            holder.messageView = (TextView) convertView.findViewById(R.id.tv_order_message);
            holder.productImage = (ImageView) convertView.findViewById(R.id.iv_product_pic);
            holder.pointView = (ImageView) convertView.findViewById(R.id.iv_point);
            holder.trashView = (ImageView) convertView.findViewById(R.id.iv_trash);
            holder.lineView = convertView.findViewById(R.id.line);
            holder.topView = (ImageView) convertView.findViewById(R.id.top_view);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        final InsuranceOrderEntity entity = orders.get(position);

        // A blank name falls back to an empty string, so a recycled row never keeps the previous
        // order's name.
        if (!StringUtil.isBlank(entity.getProductName())) {
            holder.nameView.setText(entity.getProductName());
        } else {
            holder.nameView.setText("");
        }

        // A null or empty image URL shows the placeholder set in displayOptions.
        ImageLoader.getInstance().displayImage(entity.getProductImg(), holder.productImage, displayOptions);
        if (!StringUtil.isBlank(entity.getStatusStr())) {
            holder.statusView.setText(entity.getStatusStr());
        } else {
            holder.statusView.setText("");
        }
        // Status 1 gives orange, status 4 green, and every other status gray, each with a matching
        // dot image.
        if (entity.getStatus() == 1) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.ui_lib_common_orange));
            holder.pointView.setBackgroundResource(R.drawable.icons_state_orange);
        } else if (entity.getStatus() == 4) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.ui_lib_common_green));
            holder.pointView.setBackgroundResource(R.drawable.icons_state_green);
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.ui_lib_common_gray1));
            holder.pointView.setBackgroundResource(R.drawable.icons_state_grey);
        }
        // The amount is formatted by StringUtil.formatAmount and prefixed with the paid-amount
        // label and yuan sign.
        holder.paymentView.setText(String.format("实付款：¥%s", StringUtil.formatAmount(entity.getUltimatePrice())));
        // Only statuses 2, 7 and 0 show a hint line. All other statuses hide it, which also clears
        // any hint left on a recycled row.
        if (entity.getStatus() == 2) {
            holder.messageView.setText("30分钟内未付款");
            holder.messageView.setVisibility(View.VISIBLE);
        } else if (entity.getStatus() == 7) {
            holder.messageView.setText("点击查看详情");
            holder.messageView.setVisibility(View.VISIBLE);
        } else if (entity.getStatus() == 0) {
            holder.messageView.setText("点击继续填写");
            holder.messageView.setVisibility(View.VISIBLE);
        } else {
            holder.messageView.setVisibility(View.GONE);
        }

        // 以下状态及模式 3 下不显示删除按钮
        if (entity.getStatus() == 1 ||
                entity.getStatus() == 4 ||
                entity.getStatus() == 2 ||
                entity.getStatus() == 3 ||
                entity.getStatus() == 5 ||
                entity.getStatus() == 6 ||
                entity.getStatus() == 8 ||
                entity.getStatus() == 9 ||
                mode == 3) {
            // The trash icon appears only for a status outside 1, 2, 3, 4, 5, 6, 8 and 9, such as
            // 0 or 7, and only when mode is not 3.
            holder.trashView.setVisibility(View.GONE);
        } else {
            holder.trashView.setVisibility(View.VISIBLE);
            // A fresh listener is set on each bind, so the captured position belongs to the
            // current row rather than the order the view showed before.
            holder.trashView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(position);
                    }
                }
            });
        }

        // The pay button appears only for status 1.
        if(entity.getStatus() == 1) {
           holder.payButton.setVisibility(View.VISIBLE);
           holder.payButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // With pay channel urlpay and a non-null pay URL, the URL opens in
                   // BrowserActivity when repayType is 0 and UrlUtil accepts it. Otherwise it goes
                   // to whatever app handles ACTION_VIEW. A urlpay order with a null URL does
                   // nothing on tap. Any other channel, including null, opens
                   // PaymentSelectionActivity with the order.
                   if(entity.getPayChannel() != null && entity.getPayChannel().equals("urlpay")) {
                       if(entity.getPayUrl() != null) {
                           String url = entity.getPayUrl();
                           if(entity.getRepayType() == 0 && UrlUtil.isWhitelistedUrl(url)) {
                               BrowserParamEntity param = new BrowserParamEntity();
                               param.setUrl(url);
                               BrowserActivity.start2(context, param);
                           } else {
                               Uri uri = Uri.parse(url);
                               Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                               context.startActivity(intent);
                           }
                       }
                   } else {
                       PaymentSelectionActivity.startFromOrder(context, entity);
                   }
               }
           });
        } else {
            holder.payButton.setVisibility(View.GONE);
        }

        // Activation is offered only for product types 1 and 3 whose status is 3 and activateType
        // is 1. The click switches on product type: 1 opens ActivateInfoInputActivity and 3 opens
        // ActivateInfoInputConfigActivity.
        if(entity.getProductType() == 1 ||
                entity.getProductType() == 3) {
            if (entity.getStatus() == 3 &&
                    entity.getActivateType() == 1) {
                holder.activateButton.setVisibility(View.VISIBLE);
                holder.activateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int productType = entity.getProductType();
                        switch (productType) {
                            case 1:
                                ActivateInfoInputActivity.launch(context, entity);
                                break;
                            case 3:
                                ActivateInfoInputConfigActivity.launch(context, entity);
                                break;
                        }
                    }
                });
            } else {
                holder.activateButton.setVisibility(View.GONE);
            }
        } else {
            holder.activateButton.setVisibility(View.GONE);
        }

        // The top marker shows only for statuses 8 and 9.
        if(entity.getStatus() == 8 ||
                entity.getStatus() == 9) {
            holder.topView.setVisibility(View.VISIBLE);
        } else {
            holder.topView.setVisibility(View.GONE);
        }

        // The separator is hidden on the first row and shown on every later one.
        if(position == 0) {
            holder.lineView.setVisibility(View.GONE);
        } else{
            holder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's views, so each bind only sets values.
     */
    private class OrderViewHolder {
        TextView nameView;
        TextView statusView;
        Button payButton;
        Button activateButton;
        TextView paymentView;
        TextView messageView;
        ImageView productImage;
        ImageView trashView;
        ImageView pointView;
        View lineView;
        ImageView topView;
    }

    /**
     * Receives the adapter position of the row whose trash icon was tapped. The adapter does not
     * remove the order or refresh the list itself.
     */
    public interface OnDeleteListener {
        void onDelete(int index);
    }
}
