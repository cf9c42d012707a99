/*
 * Tests the overview's category rows. Quizzes 1, 2 and 3 are marked correct, wrong and timed
 * before MainActivity opens, and the row counters must split category 1 by state. Each row's name
 * toggles its toolbar, and the toolbar entries open Correct, Wrong or QuizPlay with the category
 * id and a type in their arguments. The second test checks BounceView's press animation on a row
 * name.
 */
package com.evraro.knowmore.quizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizMapTest {

    /**
     * Writes the state straight to the database; the callers do this before MainActivity reads the
     * counts.
     */
    private static void answer(SQLiteHandler db, int id, String state) {
        Quiz quiz = db.getQuizById(id);
        quiz.setH(state);
        db.updateQuiz(quiz);
    }

    @Test
    public void rowsCountEachStateAndEntriesOpenTheirScreens() {
        WelcomeScreen welcome = Host.launch(true);
        SQLiteHandler db = new SQLiteHandler(welcome);
        answer(db, 1, "R");
        answer(db, 2, "W");
        answer(db, 3, "T");
        MainActivity main = Host.open(shadowOf(welcome).getNextStartedActivity());

        // Category 1 holds 4 quizzes, one in each state, so 1 remains; across all categories 28 −
        // 3 = 25 remain.
        assertEquals("٤", ((TextView) main.findViewById(R.id.txvCAllCount1)).getText().toString());
        assertEquals("١", ((TextView) main.findViewById(R.id.txvToolbarCorrectCount1)).getText().toString());
        assertEquals("١", ((TextView) main.findViewById(R.id.txvToolbarWrongCount1)).getText().toString());
        assertEquals("١", ((TextView) main.findViewById(R.id.txvToolbarTimedCount1)).getText().toString());
        assertEquals("١", ((TextView) main.findViewById(R.id.txvToolbarRemCount1)).getText().toString());
        assertEquals("٢٥", ((TextView) main.findViewById(R.id.txvToolbarRemCount0)).getText().toString());

        Host.click(main, R.id.btnCName1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar1).getVisibility());
        // Opening another row's toolbar closes the one that was open.
        Host.click(main, R.id.btnCName2);
        assertEquals(View.GONE, main.findViewById(R.id.toolbar1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar2).getVisibility());

        // Category 2 has no correct quizzes, so its entry only toasts noMore and the overview
        // stays shown.
        Host.click(main, R.id.layoutCorrect2);
        assertEquals(main.getString(R.string.noMore), ShadowToast.getTextOfLatestToast());
        assertTrue(Host.shown(main) instanceof QuizMap);

        Host.click(main, R.id.layoutCorrect1);
        assertOpened(main, Correct.class, 1, "R");
        main.onBackPressed();
        Host.idle();
        Host.click(main, R.id.layoutWrong1);
        assertOpened(main, Wrong.class, 1, "W");
        main.onBackPressed();
        Host.idle();
        Host.click(main, R.id.layoutTimed1);
        // Timed quizzes open in the same Wrong screen as wrong ones, told apart by type "T".
        assertOpened(main, Wrong.class, 1, "T");
        main.onBackPressed();
        Host.idle();
        Host.click(main, R.id.layoutRem1);
        // Remaining quizzes open QuizPlay directly, with an empty type.
        assertOpened(main, QuizPlay.class, 1, "");
    }

    private static void assertOpened(MainActivity main, Class<?> screen, int category, String type) {
        Bundle args = Host.shown(main).getArguments();
        assertEquals(screen, Host.shown(main).getClass());
        assertEquals(category, args.getInt("CId"));
        assertEquals(type, args.getString("type"));
    }

    @Test
    public void aFingerOnARowNamePushesItInAndStillClicks() {
        MainActivity main = Host.start();
        View name = main.findViewById(R.id.btnCName3);

        // Down at (5, 5); once idle has run the push-in animation out, the scale is 0.9.
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Host.idle();
        assertEquals(0.9f, name.getScaleX(), 0.01f);
        name.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // The up event still clicks, opening toolbar 3, and the pop-out and settle both run out
        // during idle, ending at scale 1.
        Host.idle();

        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar3).getVisibility());
        assertEquals(1f, name.getScaleX(), 0.01f);
    }
}
