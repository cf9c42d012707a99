/*
 * Posts a quiz notification from a background IntentService, which handles one intent at a time on
 * a worker thread. It picks a quiz with category 0 and state "N" through SQLiteHandler and shows
 * that quiz's question text. Tapping the notification starts MainActivity with the quiz id in the
 * QId extra, and MainActivity turns that extra into a QuizPlay screen.
 */
package com.evraro.knowmore.quizo;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class NotificationService1 extends IntentService {
    /**
     * Fixed id 1, so each new notification replaces the one already shown instead of stacking.
     */
    private static int NOTIFICATION_ID = 1;
    Notification notification;
    private NotificationManager notificationManager;
    private PendingIntent pendingIntent;

    public NotificationService1() {
        super("notifiyQ");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();

        SQLiteHandler db = new SQLiteHandler(NotificationService1.this);
        Quiz quiz = db.getAnQuizByCategAndState(0, "N");

        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // MainActivity opens QuizPlay only when this id is positive. Request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras, so a tap opens the
        // latest quiz id.
        notificationIntent.putExtra("QId", quiz.getId());

        // The PendingIntent to launch our activity if the user selects this notification
        pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Set the info for the views that show in the notification panel.
        String desc = quiz.getQ();
        // /////With sound
        final Resources res = this.getResources();
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // setAutoCancel here and FLAG_AUTO_CANCEL below both dismiss the notification when it is
        // tapped.
        notification = new NotificationCompat.Builder(this)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.a9)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.logo0))
                .setAutoCancel(true)
                .setPriority(8)
                .setSound(soundUri)
                .setContentTitle("سؤال اليوم:")
                .setContentText(desc).build();

        // cancel when clicked, show lights
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

        // flags for use
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;

        // Blink timing is 800 ms on and 1000 ms off; these LED fields take effect because
        // FLAG_SHOW_LIGHTS was set above.
        notification.ledARGB = 0xFFFFA500;
        notification.ledOnMS = 800;
        notification.ledOffMS = 1000;

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Pass the Notification to the NotificationManager:
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
