/*
 * A started service that shows a media-style notification built from custom layouts and handles
 * the intents its buttons send. The startforeground action builds and posts the notification and
 * promotes the service. The play action toggles second_activity.mp through that activity's static
 * fields, and the stopforeground action removes the notification and stops the service. The prev
 * and next actions only log. Every handled intent returns START_STICKY.
 */
package com.dalvavik.bhagavadgitaaudiowallpaperkrishnashreemadgeetaslokasanskritbengali;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

public class NotificationService extends Service {
    private final String LOG_TAG = "NotificationService";
    RemoteViews expandedView,collapsedView;
    NotificationManager notificationManager;
    Notification notification;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is used only through startService-style
        // intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs "pm clear" on this app's own package in a separate process; on an exception it prints
     * the stack trace and shows a toast.
     */
    private void deleteAppData() {
        try {
            // clearing app data
            String packageName = getApplicationContext().getPackageName();
            Runtime runtime = Runtime.getRuntime();
            runtime.exec("pm clear "+packageName);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "hello error", 2000).show();
        }
    }

    /**
     * The annotation limits this handler to API 26 and above, because showNotification uses a
     * notification channel and Notification.Builder with a channel id.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // a sticky restart delivers no intent
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }

        // Handles notification clicks
        if (intent.getAction().equals("com.navratri.customnotification.action.startforeground")) {

            showNotification();

        } else if (intent.getAction().equals("com.navratri.customnotification.action.prev")) {
            Log.i(LOG_TAG, "Clicked Previous");
        } else if (intent.getAction().equals("com.navratri.customnotification.action.play")) {


            // Toggles playback. If playing, it pauses, stops the service and removes notification
            // 1. Otherwise it resumes looped playback. mp, btn_play and songProgressBar must be
            // non-null.
            if (second_activity.mp.isPlaying()) {

                second_activity.mp.pause();
                second_activity.btn_play.setBackgroundResource(R.drawable.play);
                second_activity.isPlaying = false;
                second_activity.myvalue = false;

                // stopForeground(true) removes the foreground notification (id 101), and cancel(1)
                // removes the separately posted id-1 notification. notificationManager is set only
                // by showNotification or the stop branch, hence the null check.
                stopForeground(true);
                stopSelf();

                if(notificationManager != null) {
                    notificationManager.cancel(1);
                }
            } else {

                second_activity.isPlaying = true;
                second_activity.myvalue = true;
                second_activity.mp.start();
                // Playback resumes in looping mode, and the bar is reset to 0 on a 0 to 100 scale.
                second_activity.mp.setLooping(true);

                second_activity.btn_play.setBackgroundResource(R.drawable.pause);
                second_activity.songProgressBar.setProgress(0);
                second_activity.songProgressBar.setMax(100);

            }

            Log.i(LOG_TAG, "Clicked Play");
        } else if (intent.getAction().equals("com.navratri.customnotification.action.next")) {
            Log.i(LOG_TAG, "Clicked Next");
        } else if (intent.getAction().equals("com.navratri.customnotification.action.stopforeground")) {
            Log.i(LOG_TAG, "Received Stop Foreground Intent");

            stopForeground(true);
            stopSelf();

            // Fetched here because the field is still null if showNotification never ran in this
            // service instance.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if(notificationManager != null) {
                notificationManager.cancel(1);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // null intents are handled at the top.
        return START_STICKY;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showNotification() {

        // Using RemoteViews to bind custom layouts into Notification

        collapsedView = new RemoteViews(getPackageName(), R.layout.status_bar);
        expandedView = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);

        // The collapsed layout shows the album art in place of the small icon.
        collapsedView.setViewVisibility(R.id.status_bar_icon, View.GONE);
        collapsedView.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);

        expandedView.setImageViewBitmap(R.id.status_bar_album_art, Constant.getDefaultAlbumArt(this));
        collapsedView.setImageViewBitmap(R.id.status_bar_album_art, Constant.getDefaultAlbumArt(this));

        Intent notificationIntent = new Intent(this, second_activity.class);
        // Each service PendingIntent below uses request code 0; they stay distinct because their
        // intents carry different actions.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        Intent previousIntent = new Intent(this, NotificationService.class);
        previousIntent.setAction("com.navratri.customnotification.action.prev");
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);

        Intent playIntent = new Intent(this, NotificationService.class);
        playIntent.setAction("com.navratri.customnotification.action.play");
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);

        Intent nextIntent = new Intent(this, NotificationService.class);
        nextIntent.setAction("com.navratri.customnotification.action.next");
        PendingIntent pnextIntent = PendingIntent.getService(this, 0,
                nextIntent, 0);

        Intent closeIntent = new Intent(this, NotificationService.class);
        closeIntent.setAction("com.navratri.customnotification.action.stopforeground");
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
                closeIntent, 0);


        collapsedView.setOnClickPendingIntent(R.id.status_bar_play,
                pplayIntent);
        expandedView.setOnClickPendingIntent(R.id.status_bar_play,
                pplayIntent);

        collapsedView.setOnClickPendingIntent(R.id.status_bar_next,
                pnextIntent);
        expandedView.setOnClickPendingIntent(R.id.status_bar_next,
                pnextIntent);

        collapsedView.setOnClickPendingIntent(R.id.status_bar_prev,
                ppreviousIntent);
        expandedView.setOnClickPendingIntent(R.id.status_bar_prev,
                ppreviousIntent);

        collapsedView.setOnClickPendingIntent(R.id.status_bar_collapse,
                pcloseIntent);
        expandedView.setOnClickPendingIntent(R.id.status_bar_collapse,
                pcloseIntent);

        // The play button starts with the pause image, and the play action handler does not change
        // it.
        collapsedView.setImageViewResource(R.id.status_bar_play,
                R.drawable.pause);
        expandedView.setImageViewResource(R.id.status_bar_play,
                R.drawable.pause);

        collapsedView.setTextViewText(R.id.status_bar_track_name, this.getResources().getString(R.string.app_name));
        expandedView.setTextViewText(R.id.status_bar_track_name, this.getResources().getString(R.string.app_name));

        // The second line shows Constants.pos as the chapter, for example "Adhyay 3".
        collapsedView.setTextViewText(R.id.status_bar_artist_name, "Adhyay " + Constants.pos);
        expandedView.setTextViewText(R.id.status_bar_artist_name, "Adhyay " + Constants.pos);


        // This notification, with its fields set directly, is the one handed to startForeground.
        notification = new Notification.Builder(this, "id_product").build();
        notification.contentView = collapsedView;
        notification.bigContentView = expandedView;
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.mipmap.ic_launcher_1;
        notification.contentIntent = pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Registering a channel id that already exists does not change its importance, so
            // repeated calls are harmless.
            NotificationChannel notificationChannel = new NotificationChannel("id_product", "Product", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription("Notifications regarding our products");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(notificationChannel);


            Intent activityIntent = new Intent(getApplicationContext(), second_activity.class);

            // Uses request code 123 and FLAG_UPDATE_CURRENT, so it stays separate from the
            // request-code-0 content intent above.
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 123, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "id_product")
                    .setCustomBigContentView(expandedView)
                    .setCustomContentView(collapsedView)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.ic_action_name)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setChannelId("id_product")
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setAutoCancel(true)

                    .setContentIntent(contentIntent).setNumber(1)
                    .setColor(255)
                    .setContentText("Adhyay " + Constants.pos)
                    .setWhen(System.currentTimeMillis());

            // This local variable shadows the field; the copy posted as id 1 is distinct from the
            // one passed to startForeground.
            Notification notification = builder.build();
            notificationManager.notify(1, notification);
        }
        // Posted once the "id_product" channel that the foreground notification names exists.
        startForeground(101, notification);


    }


}
