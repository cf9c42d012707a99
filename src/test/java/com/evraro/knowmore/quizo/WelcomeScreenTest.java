/*
 * Tests the WelcomeScreen splash. A first launch must load the 28 bundled quizzes, schedule one
 * daily repeating alarm at 21:00 and start MainActivity. A storage-permission denial must keep the
 * splash open, asking again only while the system may still show the dialog. Later launches, app
 * updates (forced by resetting lastVersion) and a version-1 database must keep stored answers and
 * one alarm, or rebuild the quiz bank.
 */
package com.evraro.knowmore.quizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {

    @Test
    public void startLoadsBundledQuizzesSetsDailyAlarmAndOpensMain() {
        WelcomeScreen welcome = Host.launch(true);

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SQLiteHandler db = new SQLiteHandler(welcome);
        // The tests use category 0 for the whole bank: 28 quizzes, all N.
        assertEquals(28, db.getAnQuizCountByCategAndState(0, "N"));
        assertEquals("ما هي عاصمة اليابان؟", db.getQuizById(1).getQ());

        AlarmManager alarms = (AlarmManager) welcome.getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm is scheduled.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The alarm fires at hour 21 in the default time zone.
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void aDenialAsksAgainAndStaysOnTheSplash() {
        Context app = RuntimeEnvironment.getApplication();
        String storage = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // denied in the dialog, which the system may show again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        WelcomeScreen welcome = Host.launch(false);

        Host.idle();
        assertFalse(welcome.isFinishing());
        Intent again = shadowOf(welcome).peekNextStartedActivity();
        // The repeated request appears as a started activity carrying the permission names.
        assertNotNull(again.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));

        // then refused for good: the system answers at once, and the splash asks no more
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage, false);
        // With the rationale now false, a second refusal must start no further request.
        Host.answer(welcome, false);
        Host.idle();
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void aSecondStartKeepsTheAlarmAndTheStoredAnswers() {
        // The second launch below must neither reset this stored answer nor add a second alarm.
        Host.launch(true);
        SQLiteHandler db = new SQLiteHandler(RuntimeEnvironment.getApplication());
        Quiz quiz = db.getQuizById(3);
        quiz.setH("R");
        db.updateQuiz(quiz);

        WelcomeScreen again = Host.launch(true);

        assertEquals("R", db.getQuizById(3).getH());
        AlarmManager alarms = (AlarmManager) again.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void anUpdateKeepsAWrongQuizWithItsPicks() {
        MainActivity main = Host.start();
        Host.click(main, R.id.btnCName1);
        Host.click(main, R.id.layoutRem1);
        Quiz quiz = ((QuizPlay) Host.shown(main)).quiz;
        int[] buttons = {R.id.btnA1, R.id.btnA2, R.id.btnA3, R.id.btnA4};
        // Wrong pick, retry, then a second wrong pick one button further on; with a0 = 2 the picks
        // are btnA3 and btnA4, stored as ":3:4", and neither can be the right button for any a0
        // from 1 to 4.
        Host.click(main, buttons[quiz.getA0() % 4]);
        Host.click(main, R.id.btnTryAgain);
        Host.click(main, buttons[(quiz.getA0() + 1) % 4]);
        String picks = ":" + (quiz.getA0() % 4 + 1) + ":" + ((quiz.getA0() + 1) % 4 + 1);
        // the earlier install left its own versionCode, below this one
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("lastVersion", 0).commit();

        // Relaunching with lastVersion 0 runs the update path.
        Host.launch(true);

        SQLiteHandler db = new SQLiteHandler(main);
        Quiz kept = db.getQuizById(quiz.getId());
        assertEquals("W", kept.getH());
        assertEquals(picks, kept.getHO());
        // Only the quiz answered wrong leaves the N count: 28 minus 1.
        assertEquals(27, db.getAnQuizCountByCategAndState(0, "N"));

        // and over the update after that
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("lastVersion", 0).commit();
        // A second update must still keep both picks.
        Host.launch(true);
        assertEquals(picks, db.getQuizById(quiz.getId()).getHO());
    }

    @Test
    public void aDatabaseLeftAtVersionOneIsUpgradedAndRefreshed() {
        Context app = RuntimeEnvironment.getApplication();
        app.getDatabasePath("Quizo").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("Quizo"), null);
        // An old schema with only answers and settings tables, marked as version 1.
        old.execSQL("CREATE TABLE answers (id INTEGER PRIMARY KEY, qId INTEGER, sync TEXT, H TEXT, D INTEGER, HO TEXT)");
        old.execSQL("CREATE TABLE settings (id INTEGER PRIMARY KEY, key TEXT, value TEXT)");
        old.setVersion(1);
        old.close();

        WelcomeScreen welcome = Host.launch(true);

        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // After the upgrade, the whole bundled bank is present and unanswered.
        assertEquals(28, new SQLiteHandler(app).getAnQuizCountByCategAndState(0, "N"));
    }
}
