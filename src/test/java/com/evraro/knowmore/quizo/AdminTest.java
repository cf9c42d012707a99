/*
 * Drives the admin screen of the app under Robolectric. startAsAdmin launches WelcomeScreen with
 * permissions granted and makes the backup folder on external storage. It then starts a
 * MainActivity subclass whose constructor sets isAdmin, selects the Admin drawer item and runs the
 * transaction so AdminFragment1 is shown. The tests check that ordinary users do not see that item
 * and that an admin launch writes a copy of the database holding the 28 bundled quizzes. They also
 * check how the single and bulk add buttons validate input and store quizzes.
 */
package com.evraro.knowmore.quizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    /** The app as built for its admin, with MainActivity's theme from the manifest. */
    public static class AdminMainActivity extends MainActivity {
        /**
         * Set in the constructor so the flag already holds when onCreate builds the drawer.
         */
        public AdminMainActivity() {
            isAdmin = true;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // setTheme has to come before super.onCreate, which inflates the layout with whatever
            // theme is in force.
            setTheme(R.style.AppTheme_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    private static MainActivity startAsAdmin() {
        WelcomeScreen welcome = Host.launch(true);
        // The folder is made before MainActivity starts, since the export test expects
        // BackupFolder/db.db to exist once startup is done.
        new File(Environment.getExternalStorageDirectory(), "BackupFolder").mkdirs();
        // Reuses the intent WelcomeScreen started, but builds it into the admin subclass rather
        // than the class that intent names.
        MainActivity main = Robolectric.buildActivity(AdminMainActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.Admin));
        // Runs the fragment transaction the drawer selection queued, so Host.shown sees the admin
        // fragment at once.
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    private static void type(MainActivity main, int field, String text) {
        ((EditText) main.findViewById(field)).setText(text);
    }

    @Test
    public void adminItemIsHiddenFromUsers() {
        MainActivity main = Host.start();

        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.Admin).isVisible());
    }

    @Test
    public void adminLaunchExportsTheDatabase() {
        MainActivity main = startAsAdmin();

        File export = new File(Environment.getExternalStorageDirectory(), "BackupFolder/db.db");
        assertTrue(export.length() > 0);
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(export.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The copy holds the 28 quizzes the app ships with, and the launch counter stands at 1
        // after this first launch.
        assertEquals(28, android.database.DatabaseUtils.queryNumEntries(copy, "quizs"));
        copy.close();
        assertEquals("1", new SQLiteHandler(main).getSettingByKey("rate"));
    }

    @Test
    public void addQuizChecksItsFieldsThenStoresTheQuiz() {
        MainActivity main = startAsAdmin();
        assertTrue(Host.shown(main) instanceof AdminFragment1);

        // With every field empty, only the question's error is checked; after the question and
        // three answers are typed, the missing fourth answer sets its own error.
        Host.click(main, R.id.btn_addquiz);
        assertEquals(main.getString(R.string.errQuiz), ((TextInputLayout) main.findViewById(R.id.input_layout_quiz)).getError());
        type(main, R.id.input_quiz, "ما هو أكبر كوكب فى المجموعة الشمسية؟");
        type(main, R.id.input_answer1, "زحل");
        type(main, R.id.input_answer2, "المشترى");
        type(main, R.id.input_answer3, "الأرض");
        Host.click(main, R.id.btn_addquiz);
        assertEquals(main.getString(R.string.errChoice), ((TextInputLayout) main.findViewById(R.id.input_layout_answer4)).getError());
        type(main, R.id.input_answer4, "نبتون");
        ((Spinner) main.findViewById(R.id.spCateg)).setSelection(1);
        ((Spinner) main.findViewById(R.id.spAnswer)).setSelection(1);

        // Spinner position 1 comes back below as 2 for both the category and the correct answer.
        Host.click(main, R.id.btn_addquiz);

        // The new quiz is read back as id 29, next after the 28 bundled ones. It is stored
        // unanswered (state N), the question field is cleared, and the Admin fragment stays shown.
        Quiz quiz = new SQLiteHandler(main).getQuizById(29);
        assertEquals("ما هو أكبر كوكب فى المجموعة الشمسية؟", quiz.getQ());
        assertEquals(2, quiz.getC());
        assertEquals(2, quiz.getA0());
        assertEquals("N", quiz.getH());
        assertEquals("", ((EditText) main.findViewById(R.id.input_quiz)).getText().toString());
        assertEquals("Admin", Host.shown(main).getTag());
    }

    @Test
    public void bulkAddSkipsStoredQuizzesAndListsMalformedOnes() {
        MainActivity main = startAsAdmin();
        SQLiteHandler db = new SQLiteHandler(main);
        // An entry is category@question@four answers joined by " - "@answer number, and entries
        // are joined by '#'. The good entry raises the unanswered count for category 0, which here
        // spans all categories, from 28 to 29. The stored entry repeats a bundled question and
        // adds nothing.
        String good = "8@ما هى عاصمة مصر؟@القاهرة - الإسكندرية - أسوان - طنطا@1";
        String stored = "1@ما هي عاصمة اليابان؟@طوكيو - بكين - سيول - بانكوك@1";

        type(main, R.id.input_quiz, good + "#" + stored);
        Host.click(main, R.id.btn_addquizAll);
        // When every entry is accepted, the field is replaced by "All Done".
        assertEquals("All Done", ((EditText) main.findViewById(R.id.input_quiz)).getText().toString());
        assertEquals(29, db.getAnQuizCountByCategAndState(0, "N"));
        assertEquals(5, db.getAnQuizCountByCategAndState(8, "N"));

        // With only three answers this entry is rejected. The field then keeps just the rejected
        // entry followed by two line breaks, and the good entry, already stored, is not added
        // again, so the total stays 29.
        String malformed = "2@ما هو رمز الذهب؟@Au - Ag - Fe@1";
        type(main, R.id.input_quiz, good + "#" + malformed);
        Host.click(main, R.id.btn_addquizAll);
        assertEquals(malformed + "\n\n", ((EditText) main.findViewById(R.id.input_quiz)).getText().toString());
        assertEquals(29, db.getAnQuizCountByCategAndState(0, "N"));

        // entries typed one a line, with a stray line after the last '#'
        String moon = "\n8@ما هو أطول نهر فى آسيا؟@اليانغتسى - الغانج - الفرات - السند@1 ";
        // Three pieces: the malformed entry, the moon entry with a leading line break and a
        // trailing space, and a lone line break after the last '#'. The moon entry is stored
        // despite its whitespace, taking category 8 from 5 to 6. The field ends with five line
        // breaks: two after the malformed entry, plus the stray line break and its own two.
        type(main, R.id.input_quiz, malformed + "#" + moon + "#\n");
        Host.click(main, R.id.btn_addquizAll);
        assertEquals(malformed + "\n\n\n\n\n", ((EditText) main.findViewById(R.id.input_quiz)).getText().toString());
        assertEquals(6, db.getAnQuizCountByCategAndState(8, "N"));
    }
}
