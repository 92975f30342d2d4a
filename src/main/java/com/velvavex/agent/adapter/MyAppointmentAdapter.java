/*
 * Lists appointment records as rows whose layout depends on the numeric status. Status 0 shows
 * progress text, the price and an orange state icon; 1 shows the completion time and the price; 2
 * shows the cancellation time, a re-book action and a delete action. Deleting goes through a
 * confirm dialog and then AgentApi.deleteAppointment, whose success callback removes the record
 * from the list the adapter reads and refreshes the rows. The image options are built once in the
 * constructor and shared by every row.
 */
package com.velvavex.agent.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.entity.AppointmentEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;

import org.apache.http.Header;

public class MyAppointmentAdapter extends BaseAdapter {
    private Context context;
    private List<AppointmentEntity> entities;

    //图片加载选项。
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    /**
     * Log tag used when a delete request fails.
     */
    private String tag = "MyAppointmentAdapter";

    public MyAppointmentAdapter(Context context, List<AppointmentEntity> entities) {
        this.context = context;
        this.entities = entities;

        // Built once here instead of on each bind, because every row uses the same options.
        options = ImageUtils.getListImageOptions(context);

    }

    /**
     * A null list is ignored; otherwise the list is replaced and the rows are rebound. The delete
     * callback also calls this with the current list, only to trigger the refresh.
     */
    public void setEntities(List<AppointmentEntity> entities) {
        if (entities != null) {
            this.entities = entities;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView statusOrTimeView;
        TextView statusView;
        ImageView imageView;
        ImageView imageStateView;
        TextView productNameView;
        TextView appointmentNumberView;
        TextView appointmentTimeView;
        TextView deleteView;
        TextView priceView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        final AppointmentEntity bean = entities.get(position);

        // Without a recycled row a new one is inflated and its nine child views are cached in the
        // holder.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.appointment_item, null);
            holder.statusOrTimeView = (TextView) view.findViewById(R.id.tv_status_or_time);
            holder.statusView = (TextView) view.findViewById(R.id.tv_status);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_image);
            holder.productNameView = (TextView) view.findViewById(R.id.tv_product_name);
            holder.appointmentNumberView = (TextView) view.findViewById(R.id.tv_appointment_number);
            holder.appointmentTimeView = (TextView) view.findViewById(R.id.tv_appointment_time);
            holder.deleteView = (TextView) view.findViewById(R.id.tv_delete);
            holder.priceView = (TextView) view.findViewById(R.id.tv_price);
            holder.imageStateView = (ImageView) view.findViewById(R.id.iv_image_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The status arrives as a string; a non-numeric value makes parseInt throw
        // NumberFormatException and the bind fails.
        int status = Integer.parseInt(bean.getStatus());
        switch (status) {
            case 0:
                holder.imageStateView.setBackgroundResource(R.drawable.icons_state_orange);
                holder.statusOrTimeView.setText("预约进度");
                holder.statusView.setText(bean.getStatusCn());
                holder.deleteView.setVisibility(View.GONE);
                holder.priceView.setText("￥" + bean.getPrice());
                // Clears a re-book click that a recycled row may still carry from a status 2
                // record, so tapping the price does nothing here.
                holder.priceView.setOnClickListener(null);
                break;
            case 1:
                holder.imageStateView.setBackgroundResource(R.drawable.icons_state_grey);
                holder.statusOrTimeView.setText("完成时间");
                holder.statusView.setText(bean.getUpdateTime());
                holder.deleteView.setVisibility(View.GONE);
                holder.priceView.setText("￥" + bean.getPrice());
                holder.priceView.setOnClickListener(null);
                break;
            case 2:
                holder.imageStateView.setBackgroundResource(R.drawable.icons_state_grey);
                holder.statusOrTimeView.setText("取消时间");
                holder.statusView.setText(bean.getUpdateTime());
                // Only cancelled appointments can be deleted or booked again; the price view
                // becomes a re-book button.
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.priceView.setText("重新预约");
                holder.priceView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Re-booking opens the product page in BrowserActivity with the product
                        // URL and name taken from this row's record.
                        BrowserParamEntity param = new BrowserParamEntity();
                        param.setUrl(bean.getProductUrl());
                        param.setTitle(bean.getProductName());
                        BrowserActivity.start2(context, param);
                    }
                });
                holder.deleteView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The confirm dialog is built on each tap from its own layout with the
                        // alertDialog style; OK deletes and cancel only dismisses.
                        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_delete, null);
                        TextView cet = (TextView) layout.findViewById(R.id.tv_cancel);
                        final Dialog dialog = new Dialog(context, R.style.alertDialog);
                        dialog.setContentView(layout);
                        layout.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The dialog is dismissed before the request is sent; the outcome
                                // is reported only by the toast below.
                                dialog.dismiss();
                                //删除预约
                                AgentApi.deleteAppointment(bean.getId(), new ResponseCallback<SimpleJsonEntity<String>>() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                                        // Any message from the server is shown in a toast whatever
                                        // the status, so failure messages appear too.
                                        if (response != null
                                                && response.getMessage() != null) {
                                            Toast.makeText(context,
                                                    response.getMessage(),
                                                    Toast.LENGTH_SHORT)
                                                    .show();
                                        }

                                        // Only status 1 removes the row. Removal uses the row's
                                        // record, since earlier deletes may have moved it from the
                                        // position captured when this row was bound.
                                        if (response != null && response.getStatus() == 1) {
                                            entities.remove(bean);
                                            // Calling the setter with the same, now shorter list
                                            // only serves to fire notifyDataSetChanged.
                                            setEntities(entities);
                                        }

                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                                        // Network or HTTP failures are only logged; the row stays
                                        // and no message is shown.
                                        Log.e(tag, responseString, throwable);
                                    }
                                });
                            }
                        });
                        cet.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                break;
            default:
                break;

        }

        // The image, product name, record id and creation time are set for every status, including
        // values the switch does not handle.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(bean.getImgUrlAndroid(), holder.imageView, options);

        holder.productNameView.setText(bean.getProductName());
        // The appointment number view shows the record id, the same id that is sent to
        // deleteAppointment.
        holder.appointmentNumberView.setText(bean.getId());
        holder.appointmentTimeView.setText(bean.getCreateTime());

        return view;
    }
}
