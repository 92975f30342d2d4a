/*
 * Turns push broadcasts carrying a JSON payload into system notifications. onReceive accepts only
 * the custom push action and reads title, alert, type and params from the payload, and
 * showNotification maps type to a target activity with its extras. Unknown types, params that are
 * too short, and most types when no user is logged in produce no notification. Each branch sets
 * the shared notificationId field, which is then used both as the PendingIntent request code and
 * as the notification id.
 */
package com.velvavex.agent.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.avos.avoscloud.AVOSCloud;
import com.velvavex.agent.ApiConfig;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.AgentMainActivity;
import com.velvavex.agent.activity.AppointmentDetailActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.CompensationScheduleActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.InfoDetailActivity;
import com.velvavex.agent.activity.OrderDetailActivity;
import com.velvavex.agent.activity.PolicyDetailActivity;
import com.velvavex.agent.activity.TradeDetailActivity;
import com.velvavex.agent.manager.UserManager;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.util.LogUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

	/**
	 * Fixed ids mean a newer app-update or demand notification replaces the earlier one, while
	 * other types use time-based ids and stack.
	 */
	public final int appUpdateNotificationId = 100;
	public final int demandNotificationId = 101;
	private int notificationId;
	private static final String TAG = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {

			LogUtil2.debug(TAG, "receiver:" + intent.getAction());
			// Broadcasts with any other action are ignored.
			if ("com.velvavex.agent.PUSH".equals(intent.getAction())) {
				if (intent.getExtras() != null) {
					String jsonData = intent.getExtras().getString(
							"com.avos.avoscloud.Data");
					JSONObject jsonObj = new JSONObject(jsonData);
					// getString throws JSONException when a key is absent, so all four fields must
					// be present for anything to be shown.
					showNotification(context, jsonObj.getString("title"),
							jsonObj.getString("alert"), jsonObj
									.getString("type"), jsonObj
									.getString("params"));
				}
			}
		} catch (JSONException e) {
			LogUtil2.error(TAG, "onReceive exception: " + e.getMessage(), e);
		}
	}

	public void showNotification(Context context, String title, String alert,
			String type, String params) {

		Intent intent = new Intent();
		if ("appUpdate".equals(type)) {
			intent.setClass(context, AgentMainActivity.class);
			notificationId = appUpdateNotificationId;
		} else if ("demandDetail".equals(type)) {
			if (!UserManager.getInstance().isLoggedIn())
				return;
			intent.setClass(context, BrowserActivity.class);
			BrowserParamEntity browserEntity = new BrowserParamEntity();
			// The evaluation page URL is the configured prefix with the current user's id
			// appended.
			browserEntity.setUrl(ApiConfig.DEMAND_EVALUATION_URL
					+ UserManager.getInstance().getUser().getUserId());
			browserEntity.setTitle("需求测评");
			browserEntity.setOpenFastClose(true);
			intent.putExtra("param", browserEntity);
			notificationId = demandNotificationId;
		} else if ("explosionDetail".equals(type)) {
			intent.setClass(context, ExplosionDetailActivity.class);
			intent.putExtra("explosionDetailId", params);
			// Casting to int keeps the low 32 bits of the millisecond time, so notifications
			// posted at different moments get different ids and their pending intents do not share
			// request codes.
			notificationId = (int) System.currentTimeMillis();
		} else if ("infoDetail".equals(type)) {
			// The -1 limit keeps trailing empty fields, so "u###x###t###d###" still yields 5
			// parts, with an empty image. contents[1] is not read.
			String[] contents = params.split("###", -1);
			if (contents.length < 5)
				return;
			intent.setClass(context, InfoDetailActivity.class);
			intent.putExtra("url", contents[0]);
			intent.putExtra("shareTitle", contents[2]);
			intent.putExtra("shareDesc", contents[3]);
			intent.putExtra("shareImg", contents[4]);
			notificationId = (int) System.currentTimeMillis();
		} else if ("ticketDetail".equals(type)) {// 兑换券详情
			if (!UserManager.getInstance().isLoggedIn())
				return;
			intent.setClass(context, CompensationScheduleActivity.class);
			intent.putExtra("orderId", params);
			notificationId = (int) System.currentTimeMillis();
		} else if ("orderDetail".equals(type)) {
			if (!UserManager.getInstance().isLoggedIn())
				return;
			intent.setClass(context, OrderDetailActivity.class);
			intent.putExtra("orderId", params);
			notificationId = (int) System.currentTimeMillis();
		} else if ("appointmentDetail".equals(type)) {
			if (!UserManager.getInstance().isLoggedIn())
				return;
			intent.setClass(context, AppointmentDetailActivity.class);
			intent.putExtra("orderId", params);
			notificationId = (int) System.currentTimeMillis();
		} else if ("policyDetail".equals(type)) {
			if (!UserManager.getInstance().isLoggedIn())
				return;
			intent.setClass(context, PolicyDetailActivity.class);
			intent.putExtra("policyId", params);
			intent.putExtra("isPush", true);
			notificationId = (int) System.currentTimeMillis();
		} else if ("policyDetail2".equals(type)) {
			if (!UserManager.getInstance().isLoggedIn())
				return;
			intent.setClass(context, PolicyDetailActivity.class);
			intent.putExtra("policyId", params);
			intent.putExtra("isPush", true);
			notificationId = (int) System.currentTimeMillis();
		} else if ("exchangeDetail".equals(type)) {
			if (!UserManager.getInstance().isLoggedIn())
				return;
			// Without a limit, trailing empty fields are dropped. "t1###2" gives tradeId "t1" and
			// tradeType 2, while a non-numeric type is logged and shows nothing.
			String[] contents = params.split("###");
			if (contents.length < 2)
				return;
			int tradeType;
			try {
				tradeType = Integer.valueOf(contents[1]).intValue();
			} catch (NumberFormatException e) {
				LogUtil2.error(TAG, "tradeType: " + e.getMessage(), e);
				return;
			}
			intent.setClass(context, TradeDetailActivity.class);// 交易详情
			intent.putExtra("tradeId", contents[0]);
			intent.putExtra("tradeType", tradeType);
			notificationId = (int) System.currentTimeMillis();

		} else {
			return;
		}
		// FLAG_UPDATE_CURRENT lets a reused request code carry the new extras. The application
		// context from AVOSCloud is used instead of the receiver's context.
		PendingIntent pendingIntent = PendingIntent.getActivity(
				AVOSCloud.applicationContext, notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				AVOSCloud.applicationContext).setSmallIcon(
				R.drawable.ic_push).setContentTitle(title).setContentText(
				alert);
		mBuilder.setDefaults(Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE);
		mBuilder.setContentIntent(pendingIntent);
		// Auto-cancel removes the notification once it is tapped.
		mBuilder.setAutoCancel(true);
		NotificationManager mNotificationManager = (NotificationManager) AVOSCloud.applicationContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(notificationId, mBuilder.build());
	}
}
