package br.com.callaria.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import br.com.callaria.R;
import br.com.callaria.ui.receiver.NotificationPublisherBroadcastReceiver;

import java.util.Date;

public final class NotificationScheduler {

    private Context context;

    private long baseRequestCode;
    private long reservationId;

    private String title;
    private String text;
    private Date date;

    private NotificationScheduler(Context context,
                                  long reservationId,
                                  long baseRequestCode,
                                  String title,
                                  String text,
                                  Date date) {

        this.context = context;

        this.date = date;
        this.reservationId = reservationId;
        this.baseRequestCode = baseRequestCode;

        this.title = TextUtils.isEmpty(title) ? context.getString(R.string.app_name) :
                title;

        this.text = TextUtils.isEmpty(text) ? context.getString(R.string.app_slogan)
                : text;
    }

    private PendingIntent createPendingIntent(int requestCode) {

        Intent alarmIntent = new Intent(context, NotificationPublisherBroadcastReceiver.class);
        alarmIntent.putExtra(NotificationPublisherBroadcastReceiver.userIdKey, reservationId);
        alarmIntent.putExtra(NotificationPublisherBroadcastReceiver.reservationIdKey, baseRequestCode);
        alarmIntent.putExtra(NotificationPublisherBroadcastReceiver.titleKey, title);
        alarmIntent.putExtra(NotificationPublisherBroadcastReceiver.messageKey, text);

        // Codes 11 to 14 stay apart per reservation: the reservation id takes the digits above them.
        int finalRequestCode = (int) (baseRequestCode * 100 + requestCode);

        return PendingIntent.getBroadcast(context, finalRequestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void schedule(int requestCode) {

        PendingIntent pendingIntent = createPendingIntent(requestCode);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, date.getTime(),
                pendingIntent);
    }

    public void cancel(int requestCode) {

        PendingIntent pendingIntent = createPendingIntent(requestCode);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static class Builder {

        private Context context;

        private String title;
        private String text;

        private long baseRequestCode;

        private Date date;

        private long reservationId;

        public Builder(Context context) {

            this.context = context;
        }

        public Builder setReservationId(long reservationId) {

            this.reservationId = reservationId;

            return this;
        }

        public Builder setText(String text) {

            this.text = text;
            return this;
        }

        public Builder setDate(Date date) {

            this.date = date;
            return this;
        }

        public NotificationScheduler build() {

            return new NotificationScheduler(
                    context,
                    reservationId,
                    baseRequestCode, title, text, date);
        }

        public Builder setBaseRequestCode(long baseRequestCode) {

            this.baseRequestCode = baseRequestCode;
            return this;
        }
    }
}
