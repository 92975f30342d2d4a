/*
 * Lists registration records, choosing each row's icon, status-panel visibility, status text color
 * and state icon from the record's type, status, process statuses and the adapter's mode. Records
 * whose cancel status is 1 or 2 show a cancel time and a delete icon. Deleting asks for
 * confirmation in a HintsDialog, then calls AgentApi.deleteRegistration. On a success status that
 * record is removed from the list and the list redraws. updateItems swaps the list and the mode
 * together.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatCheckButtonEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.view.custom.HintsDialog;

import java.util.List;

import org.apache.http.Header;

/**
 * 挂号记录适配器
 */
public class RegistrationRecordAdapter extends BaseAdapter {
	private List<RegistrationRecordEntity> items;
	private Context context;
	/**
	 * Compared as a string in getView; when it equals "2", every row gets the grey state icon.
	 */
	private String mode;
	public RegistrationRecordAdapter(Context context, List<RegistrationRecordEntity> items, String mode) {
		this.context = context;
		this.items = items;
		this.mode = mode;
	}
	/**
	 * 更新数据
	 */
	public void updateItems(List<RegistrationRecordEntity> items, String mode) {
		// A null list is ignored and the mode is left as it was.
		if (items == null) {
			return;
		}
		this.items = items;
		this.mode = mode;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RegistrationRecordEntity entity = items.get(position);
		RegistrationRecordViewHolder holder;
		// The row is inflated once and its views are cached in a holder on the tag, so recycled
		// rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new RegistrationRecordViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.registration_record_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.registrationType = (TextView) convertView.findViewById(R.id.tv_registration_type);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.statusLayout = convertView.findViewById(R.id.status_layout);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_status_text);
			holder.cancelTime = (TextView) convertView.findViewById(R.id.time);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_view);
			holder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_image_state);
			convertView.setTag(holder);
		} else {
			holder = (RegistrationRecordViewHolder) convertView.getTag();
		}
		holder.registrationType.setText(entity.getCnName());
		holder.time.setText(entity.getCreateTime());
		holder.status.setText(entity.getCnStatus());

		//根据挂号类型设置图标和状态栏
		switch (entity.getType()) {
			// Types 0 and 1 use the expert icon and hide the status panel only when status is 1.
			// For example, a type 0 record with status 2 shows it.
			case 0:
			case 1:
				holder.icon.setBackgroundResource(R.drawable.icon_reg_expert);
				holder.statusLayout.setVisibility(View.VISIBLE);
				if (entity.getStatus() == 1) {
					holder.statusLayout.setVisibility(View.GONE);
				}else {
					holder.statusLayout.setVisibility(View.VISIBLE);
				}
				break;

			// Types 2 and 3 hide the panel whatever the status.
			case 2:
			case 3:
				holder.statusLayout.setVisibility(View.GONE);
				holder.icon.setBackgroundResource(R.drawable.icon_reg_risk_consultant);
				break;

			// Type 4 shows the panel unless status is 1.
			case 4:
				if (entity.getStatus() == 1) {
					holder.statusLayout.setVisibility(View.GONE);
				} else {
					holder.statusLayout.setVisibility(View.VISIBLE);
				}
				holder.icon.setBackgroundResource(R.drawable.icon_reg_disease_query_or_preliminary_underwriting);
				break;

			// Types 5 to 7 hide the panel and share one icon.
			case 5:
			case 6:
			case 7:
				holder.statusLayout.setVisibility(View.GONE);
				holder.icon.setBackgroundResource(R.drawable.icon_reg_safeguard_legal_rights);
				break;

			default:
				break;
		}
		//根据状态设置颜色
		if (entity.getStatus() == 1) {
			holder.status.setTextColor(context.getResources().getColor(R.color.txt_yellow1));
		} else if (entity.getStatus() == 2) {
			// For status 2 the color depends on which process field applies: types 0, 1 and 4 read
			// getRegProcessStatus, and the other types read getProcessStatus. A value of 4 turns
			// the text red, anything else grey. For example, type 3 with processStatus 4 is red.
			if (entity.getType() == 1
					|| entity.getType() == 0
					|| entity.getType() == 4) {
				if(entity.getRegProcessStatus() == 4){
					holder.status.setTextColor(context.getResources().getColor(R.color.txt_red7));
				}else{
					holder.status.setTextColor(context.getResources().getColor(R.color.txt_gray17));
				}
			} else {
				if(entity.getProcessStatus() == 4){
					holder.status.setTextColor(context.getResources().getColor(R.color.txt_red7));
				}else{
					holder.status.setTextColor(context.getResources().getColor(R.color.txt_gray17));
				}
			}
		} else if (entity.getStatus() == 3) {
			holder.status.setTextColor(context.getResources().getColor(R.color.txt_gray17));
		} else{
			// Statuses other than 1 to 3 also set the orange state icon here, but the mode check
			// below sets the state icon for every row afterwards.
			holder.stateIcon.setBackgroundResource(R.drawable.icons_state_orange);
			holder.status.setTextColor(context.getResources().getColor(R.color.txt_gray17));
		}

		// The state icon is orange unless mode is "2" or status is 3. For example, mode "1" with
		// status 2 gives orange, and mode "2" gives grey for any status.
		if (!"2".equals(mode) && entity.getStatus() != 3) {
			holder.stateIcon.setBackgroundResource(R.drawable.icons_state_orange);
		}else {
			holder.stateIcon.setBackgroundResource(R.drawable.icons_state_grey);
		}

		//取消状态为1或2时显示取消时间和删除按钮
		if (entity.getCancelStatus() == 1 || entity.getCancelStatus() == 2) {
			holder.statusText.setText("取消时间：");
			holder.cancelTime.setVisibility(View.VISIBLE);
			holder.deleteView.setVisibility(View.VISIBLE);
			//删除列表项
			holder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delete request is sent only after the user confirms, and the dialog is
					// closed before the request goes out.
					final HintsDialog dialog = new HintsDialog(context,"确认删除？");
					dialog.centerHints();
					dialog.setPositiveListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							AgentApi.deleteRegistration(entity.getId(), new ResponseCallback<SimpleJsonEntity<ChatCheckButtonEntity>>() {
								@Override
								public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatCheckButtonEntity> response) {
									if (response.getStatus() == 1) {
										// The record is removed by object rather than by position,
										// so it is still found if earlier rows were removed in the
										// meantime.
										items.remove(entity);
										notifyDataSetChanged();
									}
								}

								// Failures are ignored: the record stays and nothing is shown.
								@Override
								public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {

								}
							});
						}
					});
					dialog.show();
				}
			});
			//设置取消时间
			holder.cancelTime.setText(entity.getCancelTime());
		} else {
			// A record that is not cancelled shows its registration progress text. The cancel time
			// and delete icon are hidden because a recycled cancelled row may have left them
			// visible.
			holder.statusText.setText("挂号进度：" + entity.getRegProcessStatusCn());
			holder.cancelTime.setVisibility(View.GONE);
			holder.deleteView.setVisibility(View.GONE);
		}
		return convertView;
	}
	private class RegistrationRecordViewHolder {
		ImageView icon;
		TextView registrationType;
		TextView time;
		TextView status;
		View statusLayout;
		ImageView stateIcon;
		TextView statusText;
		TextView cancelTime;
		ImageView deleteView;
	}
}
