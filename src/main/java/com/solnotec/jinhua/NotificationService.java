package com.solnotec.jinhua;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class NotificationService extends Service {
    private static String TAG = "teen patti";

    private boolean isRunning;
    Thread backgroundThread = null;
    private Intent _intent = null;
    private int _startId;

    /**
     * time is in seconds from now. The notification ID is also the PendingIntent request code, so
     * a second alarm with the same ID replaces the first.
     */
    public static void startAlarm(int notificationID,int time,String title,String msg)
    {
		Log.d(TAG, "startAlarm:(" + notificationID + " )" + msg + " time:" + time);

        Context context = Helper.getContext().getApplicationContext();

 		Intent intent =new Intent(context, NotificationReceiver.class);
		intent.putExtra("alarm_id", notificationID);
        intent.putExtra("alarm_msg", msg);
		if(title != null && title.length() > 0)
		{
			intent.putExtra("alarm_title", title);
		}
		else
		{
			intent.putExtra("alarm_title", context.getString(com.solnotec.jinhua.firebase.R.string.app_name));
		}

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        AlarmManager am = (AlarmManager)context.getSystemService( ALARM_SERVICE );
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000L, pendingIntent);
	}

    public static void cancelAlarm(int notificationID)
    {
        Log.d(TAG, "cancelAlarm:" + notificationID );

		// The intent must match the one from startAlarm by component and request code for cancel
		// to find that alarm; extras play no part in the match.
		Intent intent = new Intent( Helper.getContext(), NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast( Helper.getContext(), notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        AlarmManager am = (AlarmManager) Helper.getContext().getSystemService(ALARM_SERVICE);
        am.cancel(pendingIntent);
        // This check comes after Helper.getContext() has already been used above, so it guards
        // only the notification removal.
        if(Helper.getContext() != null)
        {
          NotificationManager notificationManager = (NotificationManager) Helper.getContext().getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationID);
        }
    }

    @Override
    public void onCreate() {
        isRunning = false;
        // A Thread can be started once, so each start command's task gets a new one; this one is
        // only joined by the first command. isRunning is set while a task runs.
        backgroundThread = new Thread(notificationTask);
    }

    @Override
    public void onDestroy() {
        isRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");

        // A command that arrives while the task runs waits for it, so neither intent is lost.
        try {
            backgroundThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // スレッド開始前に設定しておく
        _intent = intent;
        _startId = startId;

        if (!isRunning) {
            isRunning = true;
            backgroundThread = new Thread(notificationTask);
            backgroundThread.start();
        }

        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Runnable notificationTask = new Runnable() {
        public void run() {

            Context context = getApplicationContext();
			int notificationID = 0;
			String msg = "";
			if(_intent != null)
			{
				Bundle b = _intent.getExtras();
				String title = "";
				msg ="";
				if(b != null){
					notificationID = b.getInt("alarm_id");
					title = b.getString("alarm_title");
					msg = b.getString("alarm_msg");
				}

				// 通知をタップした時の処理をするActivityを指定
				Intent i = new Intent(context, Jinhua.class);

				//ここでペイロードを受け取るために下記を指定
				Bundle bundle = new Bundle();
				bundle.putBoolean("is_notification", true);
				// The alarm ID is passed as the notification type that Jinhua.handleNotification hands
				// to Helper.
				bundle.putString("type", String.valueOf(notificationID));
				i.putExtras(bundle);


				PendingIntent pendingIntent =
						PendingIntent.getActivity(NotificationService.this,
								notificationID,
								i,
								PendingIntent.FLAG_UPDATE_CURRENT);

				// A missing or empty message shows no notification, but the service still stops
				// itself.
				if (msg != null && msg.length() > 0) {
					// Instantiate a Builder object.
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
					// Notifications are issued by sending them to the
					// NotificationManager system service.
					NotificationManager mNotificationManager =
							(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					// Builds an anonymous Notification object from the builder, and
					// passes it to the NotificationManager

					builder
							.setAutoCancel(true)
							.setDefaults(Notification.DEFAULT_ALL)
							.setWhen(System.currentTimeMillis())
							.setSmallIcon(com.solnotec.jinhua.ind.ninegame.R.drawable.icon)
							.setContentTitle(title)
							.setContentText(msg)
							.setContentIntent(pendingIntent);
					mNotificationManager.notify(notificationID, builder.build());

					Log.d(TAG, "msg:" + msg);
				}
			}
            isRunning = false;
            // Stops only if no later start command has come in.
            stopSelf(_startId);
        }
    };
}
