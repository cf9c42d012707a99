/*
 * Follows the daily question from alarm to screen. After a first launch, firing the alarm the app
 * scheduled starts NotificationService1, whose work is then run by hand. The notification it posts
 * carries a question's text and, in its tap intent, that quiz's id. Opening MainActivity with that
 * intent must show QuizPlay on the same quiz.
 */
package com.evraro.knowmore.quizo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyQuestionTest {

    @Test
    public void alarmPostsTheDailyQuestionWhichOpensInQuizPlay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Host.launch(true);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        // Sending the alarm's pending intent and idling the main looper delivers it as the clock
        // would, and the service it leads to is then checked by class name.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        Host.idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService1.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services on its own; handleIntent runs the
        // IntentService's work on this thread.
        Robolectric.buildIntentService(NotificationService1.class, started).create().handleIntent();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("سؤال اليوم:", shadowOf(notification).getContentTitle().toString());
        String question = shadowOf(notification).getContentText().toString();
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap intent's QId must name the quiz whose question the notification shows.
        int id = tap.getIntExtra("QId", 0);
        assertEquals(question, new SQLiteHandler(app).getQuizById(id).getQ());

        // Host.open also idles the main looper, so the fragment the intent asks for is already
        // shown.
        MainActivity main = Host.open(tap);

        QuizPlay play = (QuizPlay) Host.shown(main);
        assertEquals(id, play.quiz.getId());
        assertEquals(question, ((TextView) main.findViewById(R.id.txtQuiz)).getText().toString());
    }
}
