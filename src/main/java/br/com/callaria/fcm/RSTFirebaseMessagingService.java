/*
 * Turns incoming Firebase data messages into system notifications and, for reservation pushes,
 * updates the stored reservation. onMessageReceived ignores messages with no data, shows a plain
 * notification that opens MainActivity when there is no user_id, and otherwise acts only if
 * user_id matches the logged-in user. A reservation_status with a reservation_id updates and saves
 * that reservation first, and any reservation_id leads to a notification that opens its detail
 * screen. Every notification passes through showNotification, which drops those lacking a title or
 * a message.
 */
package br.com.callaria.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import br.com.callaria.R;
import br.com.callaria.model.Reservation;
import br.com.callaria.model.User;
import br.com.callaria.ui.MainActivity;
import br.com.callaria.ui.ReservationDetailActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class RSTFirebaseMessagingService extends FirebaseMessagingService {

    private void showSimpleNotification(String title, String message) {

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity and closes the activities above it instead of
        // stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_ONE_SHOT: the intent can be fired only once, and every simple
        // notification shares this request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        showNotification(title, message, pendingIntent);
    }

    private void showNotification(String title, String message, PendingIntent pendingIntent) {

        // A null or empty title or message means no notification is shown at all, with nothing
        // reported.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(RSTFirebaseMessagingService.this)
                            .setSmallIcon(getNotificationIcon())
                            .setColor(ContextCompat.getColor(this, R.color.red_2))
                            .setContentTitle(title)
                            .setContentText(message)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // Id 0 is used for every notification, so each new one replaces the one already on
            // screen.
            notificationManager.notify(0, builder.build());
        }
    }

    private int getNotificationIcon() {
        // From Lollipop on, the plain drawable is used; earlier versions get the _color_ variant.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_stat_ic_notification_24dp : R.drawable.ic_stat_ic_notification_color_24dp;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage.getData().size() > 0) {

            Map<String, String> data = remoteMessage.getData();

            String title = data.get("title");
            String message = data.get("message");

            if (data.containsKey("user_id")) {

                // user_id must parse as a long; a non-numeric value makes parseLong throw
                // NumberFormatException.
                long userId = Long.parseLong(data.get("user_id"));

                User user = User.getUser(this);

                // Only handle messages addressed to the logged-in user
                if (user != null && user.getId() == userId) {

                    if (data.containsKey("reservation_status") && data.containsKey("reservation_id")) {

                        int status = Integer.parseInt(data.get("reservation_status"));
                        long id = Long.parseLong(data.get("reservation_id"));

                        // The status is applied only if the reservation already exists locally; an
                        // unknown id skips the update but still gets a notification below.
                        Reservation reservation = Reservation.find(id);

                        if (reservation != null) {

                            reservation.setStatus(status);
                            reservation.save();

                            reservation.cancelNotifications(this, user.getId());
                        }
                    }

                    // This runs whether or not the status block ran, so a push with only
                    // reservation_id also gets a notification that opens the detail screen.
                    if (data.containsKey("reservation_id")) {

                        long id = Long.parseLong(data.get("reservation_id"));

                        Intent detailIntent = new Intent(this, ReservationDetailActivity.class);
                        detailIntent.putExtra(ReservationDetailActivity.EXTRA_RESERVATION_ID, id);
                        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
                        taskStackBuilder.addNextIntentWithParentStack(detailIntent);

                        // MainActivity sits below the detail screen in this stack, so Back from
                        // the detail returns to it. The request code is the reservation's, so a
                        // push for another reservation gets its own detail intent.
                        PendingIntent pendingIntent = PendingIntent.getActivities(this, (int) id, new Intent[]{new Intent(this, MainActivity.class), detailIntent}, PendingIntent.FLAG_ONE_SHOT);

                        showNotification(title, message, pendingIntent);
                    } else {
                        showSimpleNotification(title, message);
                    }
                }
            } else {
                showSimpleNotification(title, message);
            }
        }
    }
}
