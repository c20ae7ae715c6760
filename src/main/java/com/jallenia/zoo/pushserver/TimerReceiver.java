/*
 * Posts scheduled daily notifications from a list kept in the app's private SharedPreferences.
 * Each broadcast reads NoticeMaxCnt and records a Create timestamp the first time notices exist.
 * Then, for each notice numbered from 1, it compares the current time of day with the notice's
 * NoticeTime. A notice is shown once its time has passed today, unless its NoticePass flag marks
 * it as sent on this day of month or its time today falls before the Create timestamp. ShowNotify
 * builds a notification that opens StartActivity when tapped.
 */
package com.jallenia.zoo.pushserver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class TimerReceiver extends BroadcastReceiver {
	
	public TimerReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences dataSp = null;
		Log.d("Unity", "Time notifiecator on rec"); 
		intent.getStringExtra("appname"); 
		dataSp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		
		// A missing or zero count means nothing is scheduled, so only the log in the else branch
		// runs.
		int sendCnt = dataSp.getInt("NoticeMaxCnt", 0);
		Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added to match the MM field that the formatter
        // parses.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        
		if (sendCnt > 0)
		{
			String createTimeText = dataSp.getString("Create", ""); 
			if (createTimeText == "")
			{
				// Fields are joined without zero padding, so hour 9 is written as "9". The colons
				// separate the fields, so the yyyy:MM:dd:HH:mm:ss pattern below still parses them.
				createTimeText = year + ":" + month + ":" + day + ":" + hour + ":" + min + ":" + sec;
				SharedPreferences.Editor editor = dataSp.edit();
	            editor.putString("Create", createTimeText);
	            // Committed at once, so later broadcasts reuse this first-seen time instead of
	            // writing a new one.
	            editor.commit();
			}		
			
			// hours are stored as 0-23, so parse them as hour of day
			SimpleDateFormat formatter    =   new    SimpleDateFormat ("yyyy:MM:dd:HH:mm:ss"); 
			try 
			{							
				Date createTime = formatter.parse(createTimeText);	
				// Stored keys run from 1 to sendCnt, hence i+1 in every key. Any exception inside
				// the loop jumps to the outer catch and skips the remaining notices.
				for(int i = 0; i < sendCnt; i++)
				{
					boolean isPass = dataSp.getBoolean("NoticePass" + (i+1), false);
					String title = dataSp.getString("NoticeTitle" + (i+1), ""); 
					String msg = dataSp.getString("NoticeMsg" + (i+1), "");
					String time = dataSp.getString("NoticeTime" + (i+1), ""); 
					int lastDay = dataSp.getInt("NoticeLastDay" + (i+1), 1); 
					
					// NoticeTime must hold three colon-separated integers: hour 0-23, minute and
					// second. An empty or shorter value throws here.
					String[] timeHm = time.split(":");
					int hh = Integer.parseInt(timeHm[0]);
					int mm = Integer.parseInt(timeHm[1]);
					int ss = Integer.parseInt(timeHm[2]);
					
					Log.d("Unity", "index " + (i+1) + " title " + title + " msg " + msg + " hour " + hh + " min " + mm + " sec " + ss +" pass " + isPass + " last day " + lastDay); 
					// A different day of month counts as a new day, so the sent flag is cleared
					// both in storage and locally.
					if (day != lastDay)
					{
						SharedPreferences.Editor editor = dataSp.edit();
			            editor.putBoolean("NoticePass" + (i+1), false);
			            editor.commit();
			            isPass = false;
					}
					
					// Together, the three nested tests mean the current time is at or after
					// hh:mm:ss. Example: at 14:05:00, a 14:04:59 notice passes because minute 5 is
					// at least 4 and differs from 4. At 14:04:30 the same notice fails on 30 < 59.
					if (hour >= hh)
					{
						if (hour != hh || min >= mm)
						{
							if (hour != hh || min != mm || sec >= ss)
							{
								String noticeTimeText = year + ":" + month + ":" + day + ":" + hh + ":" + mm + ":" + ss;
								Date noticeDate = formatter.parse(noticeTimeText);
								Log.d("Unity", "create " + createTimeText + " cur " + noticeTimeText); 
								// Notice times that fall before Create on the current day are
								// skipped. The flag is set only locally, not stored, so this check
								// repeats on each broadcast.
								if (noticeDate.before(createTime))
								{
									Log.d("Unity", "ignore passed event "); 
									isPass = true;
								}
								
								if (!isPass)
								{
									Log.d("Unity", "real send notify "); 
									ShowNotify(context,intent,title,msg);
									// Recording the pass and today's day of month keeps later
									// broadcasts today from sending the notice again.
									SharedPreferences.Editor editor = dataSp.edit();
						            editor.putBoolean("NoticePass" + (i+1), true);
						            editor.putInt("NoticeLastDay" + (i+1), day);
						            editor.commit();
								}
							}
						}
					}
					
				}
			} 
			catch (Exception e) 
			{
			}
		}
		else
		{
			Log.d("Unity", "notice is null"); 
		}
	}
	
	
	/**
	 * Returns without notifying if StartActivity, the game's activity, cannot be loaded. Tapping the notification opens
	 * that activity.
	 */
	private void ShowNotify(Context context,Intent pIntent,String title,String msg)
	{
		Class<?> c = null;
		try
		{
			c = context.getClassLoader().loadClass("com.jallenia.zoo.StartActivity");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return;
		}
		if (pIntent== null)
		{
			Log.d("Unity", "pIntent is null");
		}
		else
		{
			Log.d("Unity", "pIntent is not null");
		}
		
		if (pIntent.getExtras()== null)
		{
			Log.d("Unity", "bundle is null");
		}
		else
		{
			Log.d("Unity", "bundle is not null");
		}
		
		
        PackageManager pManager = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try
        {
        	final String packageName = context.getPackageName();
            appInfo = pManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		}
        catch (Exception e) 
        {
        	Log.e("Unity", "application not found");
        	appInfo = null;
		}
        
        Notification notice = new Notification(appInfo.icon, appInfo.name,
				System.currentTimeMillis());
        Log.d("Unity", "notification");
        notice.flags |= Notification.FLAG_AUTO_CANCEL;
        // create pending intent, mention the Activity which needs to be
        // triggered
        // when user clicks on notification(StatusBar). 

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(
				context, c), 0);
		notice.setLatestEventInfo(context, title, msg, pendingIntent);
    
        // A random id gives each call its own id, so a new notice usually appears beside earlier
        // ones rather than replacing them.
        final int NOTIFICATION_ID = new Random().nextInt();
        final NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // pass the Notification object to the system
        mNotificationManager.notify(NOTIFICATION_ID, notice);
	}
}
