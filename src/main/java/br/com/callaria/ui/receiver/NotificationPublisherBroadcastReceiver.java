/*
 * Posts a reservation notification when it receives a broadcast carrying a user id, title, message
 * and reservation id. onReceive posts only if the stored current user matches the broadcast's user
 * id and the other three values are present. buildNotification then creates a notification whose
 * tap opens the reservation detail on top of MainActivity. The notification id comes from the
 * intent, or defaults to the reservation id.
 */
package br.com.callaria.ui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import br.com.callaria.R;
import br.com.callaria.model.User;
import br.com.callaria.ui.MainActivity;
import br.com.callaria.ui.ReservationDetailActivity;

public class NotificationPublisherBroadcastReceiver extends BroadcastReceiver {

    /**
     * Keys of the intent extras that onReceive reads.
     */
    public static String notificationIdKey = "notification_id";
    public static String notificationKey = "notification";
    public static String messageKey = "message";
    public static String titleKey = "title";
    public static String reservationIdKey = "reservation_id";
    public static String userIdKey = "user_id";

    private int getNotificationIcon() {
        // Lollipop and later get the white status-bar icon; earlier versions get the coloured one.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_stat_ic_notification_24dp : R.drawable.ic_stat_ic_notification_color_24dp;
    }

    private Notification buildNotification(Context context, long reservationId, String title, String msg) {
        Intent reservationDetailIntent = new Intent(context, ReservationDetailActivity.class);
        // The reservation id is passed to the detail screen under the "extra_reservation_id"
        // extra.
        reservationDetailIntent.putExtra("extra_reservation_id", reservationId);
        reservationDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(reservationDetailIntent);

        Intent mainIntent = new Intent(context, MainActivity.class);
        // MainActivity sits below the detail screen, so Back from the detail returns to it.
        // FLAG_ONE_SHOT lets the intent fire only once. The request code is the reservation's, so
        // each reservation's notification keeps its own detail intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivities(context,
                (int) reservationId,
                new Intent[]{mainIntent, reservationDetailIntent},
                PendingIntent.FLAG_ONE_SHOT);

        // Uses the device's default notification sound.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        return new NotificationCompat.Builder(context)
                .setSmallIcon(getNotificationIcon())
                .setColor(ContextCompat.getColor(context, R.color.red_2))
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .setContentText(TextUtils.isEmpty(msg) ? context.getString(R.string.app_slogan) : msg)
                .setAutoCancel(true)
                .setSound(alarmSound)
                .setContentIntent(resultPendingIntent)
                .build();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing user id reads as 0, so such a broadcast is posted only when the stored user's
        // id is also 0.
        long userId = intent.getLongExtra(userIdKey, 0);

        User user = User.getUser(context);
        // The broadcast is dropped when no user is stored or when it targets a different user.
        if (user != null && user.getId() == userId) {

            String msg = intent.getStringExtra(messageKey);
            String title = intent.getStringExtra(titleKey);
            long reservationId = intent.getLongExtra(reservationIdKey, 0);

            // All three values are required. For example, a missing reservation id reads as 0, and
            // then nothing is posted.
            if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(title) && reservationId != 0) {
                Notification notification = buildNotification(context, reservationId, title, msg);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Without a notification_id extra, the reservation id becomes the notification id.
                // For example, reservation 42 gives id 42, so a later notification for that
                // reservation replaces the earlier one. The long is narrowed to int, which keeps
                // only its low 32 bits.
                notificationManager.notify(intent.getIntExtra(notificationIdKey, (int) reservationId), notification);
            }
        }
    }
}
