/*
 * Turns push broadcasts into status-bar notifications. onReceive reads the integer "action" extra.
 * For a payload, it decodes the bytes to text, and processPushData parses that text as JSON and
 * branches on its "type" field to a plain text alert, an unread-message alert or a lottery draw
 * result. Draw results are laid out as number slots by showLotteryNotification through
 * hideAllNumViews, showRedNums and showBlueNums. onReceive stores the vibrator field before any
 * processing, and playAlert reads it together with the static lastAlertTime, which sets a shared
 * 30-second limit on sound and vibration. Both notification builders post with id 1, so each new
 * notification replaces the one before it.
 */
package com.pelmebex.common.util;

import app.navigation.router.ActivityRouter;
import app.navigation.router.ActivityIntent;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.pelmebex.common.lottery.MessageFragment;
import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.common.web.LotteryUrls;
import com.pelmebex.core.R;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.domain.User;
import com.pelmebex.common.lottery.WebViewFragment;
import com.pelmebex.push.PushMessageHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Broadcasts choose their work through the "action" extra. 10001 carries a JSON payload as bytes,
 * and 10002 hands off to PushMessageHandler.onBind.
 */
public class PushMsgReceiver extends BroadcastReceiver{
	
	/**
	 * Static, so the 30-second limit is shared by every instance of this receiver in the process.
	 */
	private static long lastAlertTime = 0l;
	/**
	 * Assigned in onReceive before processPushData runs; playAlert depends on it being set.
	 */
	private Vibrator vibrator = null;

	/**
	 * Builds an intent that opens WebViewFragment on the page that LotteryUrls gives for the key,
	 * and adds the boolean extra "ksenfp_c0032_" set to true.
	 */
	public static Intent createOpenLotteryIntent(Context context, String lotteryKey){
		return ActivityRouter.createIntent(context, 
				WebViewFragment.newInstance(
						LotteryUrls.getLotteryUrl(lotteryKey), 
						"开奖直播",
						true, 
						true, 
						true, 
						false)
				.putExtra("ksenfp_c0032_", true));
	}
	
	/**
	 * Vibrates and/or plays the default notification sound,
	 * at most once every 30 seconds.
	 * 
	 * @param context
	 */
	private void playAlert(Context context, String vibrate, String sound){
		long now = System.currentTimeMillis();
		// Math.abs keeps the limit working if the clock moves backwards. For example, with the
		// last alert at 100000 ms, a call at 120000 is skipped (20000 < 30000), and a call at
		// 131000 plays and resets the stamp.
		if(Math.abs(now - PushMsgReceiver.lastAlertTime) >= (30 * 1000l)){
			PushMsgReceiver.lastAlertTime = now;
			
			// Only the exact string "1" turns each effect on; the values come from
			// processPushData, which defaults them to "".
			if(vibrate.equals("1")){
				vibrator.vibrate(100);
			}
			
			if(sound.equals("1")){
				//取得默认铃声
				Uri sDefAlarmSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone r = RingtoneManager.getRingtone(context, sDefAlarmSoundUri);
				r.play();
			}
		}
	}
	
	/**
	 * Generic showNotification
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param intent
	 */
	public static void showNotification(Context context, String title, String message, Intent intent){
		// The title is required and the message is optional; with no title, nothing is posted.
		if(context == null || TextUtils.isEmpty(title)){
			return;
		}
		
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, title, System.currentTimeMillis());
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent slot and replaces
		// its extras with those of the newest intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
		contentView.setImageViewResource(R.id.icon, R.drawable.icon);
		
		// Only this method parses the title as HTML; showLotteryNotification sets its title as
		// plain text.
		contentView.setTextViewText(R.id.title, Html.fromHtml(title));
		
		if(TextUtils.isEmpty(message)){
			contentView.setViewVisibility(R.id.des, View.GONE);
		}else{
			contentView.setViewVisibility(R.id.des, View.VISIBLE);
			contentView.setTextViewText(R.id.des, message);
		}
		
		contentView.setViewVisibility(R.id.title2, View.GONE);
		
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		
		// The fixed id 1 is shared with showLotteryNotification, so any new notification replaces
		// the current one.
		manager.notify(1, notification);
	}
	
	/**
	 * Generic showNotification with lottery specified options
	 * 
	 * @param context
	 * @param lottery
	 * @param title
	 * @param issue
	 * @param red
	 * @param blue
	 * @param time
	 */
	public static void showLotteryNotification(Context context, String lottery, String title, String issue, String red, String blue, String time){
		// The issue and the red numbers are both required; the blue numbers are optional.
		if(context == null || TextUtils.isEmpty(issue) || TextUtils.isEmpty(red)){
			return;
		}
		
		if(TextUtils.isEmpty(title)){
			title = "开奖啦";
		}
		
		Intent intent = createOpenLotteryIntent(context, lottery);
		
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, title, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
		contentView.setImageViewResource(R.id.icon, R.drawable.icon);
		
		contentView.setTextViewText(R.id.title, title);
		
		contentView.setViewVisibility(R.id.nums, View.VISIBLE);
		
		// Spaces are removed before splitting, so "01, 05, 12" becomes the slots "01", "05" and
		// "12".
		red = red.replaceAll(" ", "");
		String[] reds = red.split(",");
		
		// All ten slots are hidden first, so only the slots filled below become visible.
		hideAllNumViews(contentView);
		
		// A value made only of commas, such as ",,,", splits into an empty array; then nothing is
		// posted.
		if(reds != null && reds.length > 0){
			// Nine or more numbers do not fit the eight red slots, so the whole list is shown as
			// text, e.g. "1,2,3,4,5,6,7,8,9 + 10".
			if(reds.length > 8){
				contentView.setViewVisibility(R.id.des, View.VISIBLE);
				
				String des = red;
				
				if(!TextUtils.isEmpty(blue)){
					des += " + " + blue;
				}
				
				contentView.setTextViewText(R.id.des, des);
			}else{
				contentView.setViewVisibility(R.id.des, View.GONE);
				
				showRedNums(contentView, reds);
				
				if(!TextUtils.isEmpty(blue)){
					// The blue numbers get the same space removal and split; showBlueNums fills at
					// most two slots.
					blue = blue.replaceAll(" ", "");
					String[] blues = blue.split(",");
					
					showBlueNums(contentView, blues);
				}
			}
				
			notification.contentView = contentView;
			notification.contentIntent = contentIntent;
			
			manager.notify(1, notification);
		}else{
			contentView.setViewVisibility(R.id.des, View.GONE);
			contentView.setViewVisibility(R.id.nums, View.GONE);
		}
	}
	
	/**
	 * Hides all eight red slots and both blue slots.
	 */
	public static void hideAllNumViews(RemoteViews contentView){
		contentView.setViewVisibility(R.id.rednum1, View.GONE);
		contentView.setViewVisibility(R.id.rednum2, View.GONE);
		contentView.setViewVisibility(R.id.rednum3, View.GONE);
		contentView.setViewVisibility(R.id.rednum4, View.GONE);
		contentView.setViewVisibility(R.id.rednum5, View.GONE);
		contentView.setViewVisibility(R.id.rednum6, View.GONE);
		contentView.setViewVisibility(R.id.rednum7, View.GONE);
		contentView.setViewVisibility(R.id.rednum8, View.GONE);
		contentView.setViewVisibility(R.id.bluenum1, View.GONE);
		contentView.setViewVisibility(R.id.bluenum2, View.GONE);
	}
	
	public static void showRedNums(RemoteViews contentView, String[] reds){
		int[] numViewIds = new int[]{R.id.rednum1, R.id.rednum2, R.id.rednum3, R.id.rednum4, R.id.rednum5, R.id.rednum6, R.id.rednum7, R.id.rednum8};
		
		for(int i=0; i<reds.length; i++){
			// Numbers beyond the available slots are dropped, so the array index never goes out of
			// range.
			if(i >= numViewIds.length){
				break;
			}
			
			String num = reds[i];
			
			contentView.setViewVisibility(numViewIds[i], View.VISIBLE);
			contentView.setTextViewText(numViewIds[i], num);
		}
	}
	
	public static void showBlueNums(RemoteViews contentView, String[] blues){
		int[] numViewIds = new int[]{R.id.bluenum1, R.id.bluenum2};
		
		for(int i=0; i<blues.length; i++){
			if(i >= numViewIds.length){
				break;
			}
			
			String num = blues[i];
			
			contentView.setViewVisibility(numViewIds[i], View.VISIBLE);
			contentView.setTextViewText(numViewIds[i], num);
		}
	}
	
	private void processPushData(Context context, String data){
		if(context == null || TextUtils.isEmpty(data)){
			return;
		}
		
		try{
			// Remove all white spaces
			data = data.replaceAll(" ", "");

			JSONObject json = new JSONObject(data);
			
			String type = json.has("type") ? json.getString("type") : "";
			// A payload without a type is ignored.
			if(TextUtils.isEmpty(type)){
				return;
			}
			
			String key = "";
			if(json.has("lotterykey")){
				key = json.getString("lotterykey");
			}
			
			String name = json.has("name") ? json.getString("name") : "";
			
			String vibrate = json.has("needvibrate") ? json.getString("needvibrate") : "";
			String sound = json.has("needsound") ? json.getString("needsound") : "";
			
			Log.d("test", "=PushMsgReceiver=> tryProcessData() name=" + name + " type=" + type);
			
			if(type.equals("2")){
				String content = "";
				if(json.has("content")){
					content = json.getString("content");
				}
				
				if(TextUtils.isEmpty(content)){
					return;
				}
	
				// Type "2" uses its content as the notification title with no message line. An
				// absent lotterykey is passed on as "".
				showNotification(context, content, "", createOpenLotteryIntent(context, key));
				
				playAlert(context, vibrate, sound);
				
				return;
			}

			if(type.equals("mq")){
				// unread message count
				if(!User.isLoggedIn()){
					return;
				}
				
				String content = "";
				if(json.has("content")){
					content = json.getString("content");
				}
				
				if(TextUtils.isEmpty(content)){
					return;
				}
				
				// Only notify user when in first 5 messages
				int count = 0;
				if(json.has("count")){
					// getInt throws JSONException on a non-numeric count, which ends processing in
					// the catch below. A valid count is saved under "key_msg_tip" even if no
					// notification follows.
					count = json.getInt("count");
					
					PreferenceHelper.getInstance().putInt("key_msg_tip", count);
				}
				
				// A count of 6 or more gives no notification; a missing count stays 0 and passes.
				if(count > 5){
					return;
				}
				
				if(PreferenceHelper.getInstance().isMsgTipEnabled() && PushMessageHandler.canShowMessage(context)){
					Intent intent = ActivityRouter.createIntent(context, new ActivityIntent(MessageFragment.class, null));
					// A count of 0 gives the text "有多条消息未读" in place of a number.
					showNotification(context, content, "有" + ((count > 0) ? count : "多") + "条消息未读", intent);
					
					// The extra alert runs only for counts 1 to 3, using the shake and ring
					// preferences, both of which default to true.
					if(count > 0 && count <= 3){
						AppUtils.alert(context, PreferenceHelper.getInstance().getBoolean("key_msg_tip_shake", true), PreferenceHelper.getInstance().getBoolean("key_msg_tip_ring", true));
					}
				}
				
				return;
			}
			
			if(type.equals("1")){
				// For type "1", this enabled check is the only work; when it passes, control
				// reaches the end of the method.
				if(!PushMessageHandler.isEnabled(LotteryTypes.fromKey(key))){
					// 当前彩种通知开关未打开
					return;
				}
			}else if(type.equals("0")){
				if(!PushMessageHandler.isEnabled(LotteryTypes.fromKey(key))){
					// 当前彩种通知开关未打开
					return;
				}
				
				// lottery draw result
				JSONObject obj = json.has("result") ? json.getJSONObject("result") : null;
				// A draw result without a "result" object is ignored.
				if(obj == null){
					return;
				}
				
				String reds = "";
				String blues = "";
				if(obj.has("nums")){
					JSONObject numObj = obj.getJSONObject("nums");
					
					if(numObj != null){
						// optString gives "" for a missing field, which makes
						// showLotteryNotification return without posting when red is absent.
						reds = numObj.optString("red", "");
						blues = numObj.optString("blue", "");
					}
				}
				
				String issue = "";
				if(obj.has("issue")){
					issue = obj.getString("issue");
				}
				
				String time = "";
				if(obj.has("time")){
					time = obj.getString("time");
				}
				
                String title = "【乐透】";
				// With name "X" and issue "088", the title becomes "【乐透】X088期开奖".
				title += (name + issue + "期开奖");
				
				showLotteryNotification(context, key, title, issue, reds, blues, time);
				
				// playAlert runs even if showLotteryNotification returned without posting.
				playAlert(context, vibrate, sound);
				
			}
		}catch(JSONException e){	
			// Any parse or getter failure ends processing here, after logging; nothing is shown.
			e.printStackTrace();
			
			Log.d("test", "=PushMsgReceiver=> tryProcessData() JSONException=" + e.toString());
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// A broadcast with no extras is ignored.
		if(bundle !=null){
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			
			// getInt returns 0 when "action" is absent, which lands in the default case.
			switch (bundle.getInt("action")) {
			case 10001:
				{
					byte[] message = bundle.getByteArray("payload");
					if(message!=null){
						// new String(byte[]) decodes the payload with the platform default
						// charset.
						String data = new String(message);
						processPushData(context, data);
					}
				}
				break;
				
			case 10002:
				{
					// Action 10002 passes only the Context on to the handler.
					PushMessageHandler.onBind(context);
				}
				break;
				
			default:
				break;
			}
		}
	}

}
