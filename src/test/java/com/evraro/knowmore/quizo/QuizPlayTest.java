/*
 * Robolectric tests for the quiz screen, each starting a fresh MainActivity and opening category
 * 1's remaining quizzes through the play helper. Answers are picked from the quiz's getA0, which
 * the tests treat as the 1-based position of the right button. After each answer the tests check
 * the state letter the database stores for the quiz (R right, W wrong, T timed out, N unanswered),
 * which panels are visible, the toolbar counters and any toast. They also cover the interstitial
 * on every tenth answer, sound volume, retrying online and offline, leaving mid-countdown, and a
 * daily-question launch when nothing is left.
 */
package com.evraro.knowmore.quizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuizPlayTest {
    /**
     * Ordered A1 to A4, so BUTTONS[getA0() - 1] is the right answer's button.
     */
    private static final int[] BUTTONS = {R.id.btnA1, R.id.btnA2, R.id.btnA3, R.id.btnA4};

    /** Opens the remaining quizzes of category 1 from the overview. */
    private static QuizPlay play(MainActivity main) {
        Host.click(main, R.id.btnCName1);
        Host.click(main, R.id.layoutRem1);
        return (QuizPlay) Host.shown(main);
    }

    /**
     * For a0 from 1 to 4, a0 % 4 is never a0 - 1, so this always gives a wrong button: the one
     * after the right one, wrapping around (a0 = 2 gives btnA3, a0 = 4 gives btnA1).
     */
    private static int wrongButton(Quiz quiz) {
        return BUTTONS[quiz.getA0() % 4];
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void rightAnswerStoresRAndShowsTheCorrectPanelThenNextBringsAnotherQuiz() {
        MainActivity main = Host.start();
        QuizPlay play = play(main);
        Quiz quiz = play.quiz;
        assertEquals(quiz.getQ(), text(main, R.id.txtQuiz));
        // The counter reads 30 before any looper time passes.
        assertEquals("30", text(main, R.id.txtCounter));

        Host.click(main, BUTTONS[quiz.getA0() - 1]);

        SQLiteHandler db = new SQLiteHandler(main);
        assertEquals("R", db.getQuizById(quiz.getId()).getH());
        assertEquals("R", db.getAnswerByQId(quiz.getId()).getH());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llCorrectAnswer).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llQuizForm).getVisibility());
        // One right answer leaves 1 correct and 3 remaining, so category 1 starts with four open
        // quizzes, which the exhaustion test also relies on.
        assertEquals("1", text(main, R.id.txvToolbarCorrectCount));
        assertEquals("3", text(main, R.id.txvToolbarRemCount));

        Host.click(main, R.id.btnNextQuiz);

        assertNotEquals(quiz.getId(), play.quiz.getId());
        // The next quiz is still unanswered and comes from the same category.
        assertEquals("N", play.quiz.getH());
        assertEquals(1, play.quiz.getC());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llQuizForm).getVisibility());
    }

    @Test
    public void wrongAnswerStoresWAddsThePickAndDisablesItsButton() {
        MainActivity main = Host.start();
        QuizPlay play = play(main);
        Quiz quiz = play.quiz;
        int wrong = wrongButton(quiz);

        Host.click(main, wrong);

        Quiz stored = new SQLiteHandler(main).getQuizById(quiz.getId());
        assertEquals("W", stored.getH());
        // HO holds the wrong picks as colon-prefixed 1-based button numbers; with a0 = 2 the wrong
        // button is btnA3, stored as ":3".
        assertEquals(":" + (quiz.getA0() % 4 + 1), stored.getHO());
        assertFalse(main.findViewById(wrong).isEnabled());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llWrongAnswer).getVisibility());
        assertEquals(main.getString(R.string.wrongAnswer), text(main, R.id.txtCounter));
    }

    @Test
    public void countdownRunningOutStoresT() {
        MainActivity main = Host.start();
        Quiz quiz = play(main).quiz;

        // Lets the countdown expire with no answer given, which must store T and show the
        // time-over text in the wrong panel.
        Host.idle();

        assertEquals("T", new SQLiteHandler(main).getQuizById(quiz.getId()).getH());
        assertEquals(main.getString(R.string.time_over), text(main, R.id.txtCounter));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llWrongAnswer).getVisibility());
    }

    @Test
    public void noQuizLeftToastsAndShowsTheOverview() {
        MainActivity main = Host.start();
        SQLiteHandler db = new SQLiteHandler(main);
        QuizPlay play = play(main);
        // Four right answers use up category 1's four quizzes, so the fourth Next click finds none
        // left.
        for (int i = 0; i < 4; i++) {
            Host.click(main, BUTTONS[play.quiz.getA0() - 1]);
            Host.click(main, R.id.btnNextQuiz);
        }

        assertEquals(main.getString(R.string.noMore), ShadowToast.getTextOfLatestToast());
        assertTrue(Host.shown(main) instanceof QuizMap);
        assertEquals(4, db.getAnQuizCountByCategAndState(1, "R"));
    }

    @Test
    public void everyTenthAnswerShowsTheInterstitialAndMovesOnWhenItCloses() {
        MainActivity main = Host.start();
        SQLiteHandler db = new SQLiteHandler(main);
        // Seeding the answered-quiz count at 9 makes this answer the tenth, which shows the
        // interstitial.
        db.createSettings("qViewd", "9");
        QuizPlay play = play(main);
        Quiz quiz = play.quiz;

        // The stub interstitial opens and closes at once, so its close handler must already have
        // loaded a new quiz without any Next click.
        Host.click(main, BUTTONS[quiz.getA0() - 1]);

        assertEquals("10", db.getSettingByKey("qViewd"));
        assertEquals("R", db.getQuizById(quiz.getId()).getH());
        assertNotEquals(quiz.getId(), play.quiz.getId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llQuizForm).getVisibility());
        assertTrue(main.findViewById(R.id.btnNextQuiz).isEnabled());
    }

    @Test
    public void soundsPlayAtTheStoredVolume() {
        MainActivity main = Host.start();
        // The volume is stored before the screen opens, because the players are checked right
        // after creation.
        new SQLiteHandler(main).createSettings("vol", "0.25");

        QuizPlay play = play(main);

        // A delta of 0 demands an exact match, which holds because 0.25 is exactly representable
        // as a float.
        assertEquals(0.25f, shadowOf(play.mpTick).getLeftVolume(), 0);
        assertEquals(0.25f, shadowOf(play.mpCorrect).getRightVolume(), 0);
    }

    @Test
    public void tryAgainOnlineReopensTheSameQuestionWithTheWrongPickDisabled() {
        MainActivity main = Host.start();
        QuizPlay play = play(main);
        Quiz quiz = play.quiz;
        int wrong = wrongButton(quiz);
        Host.click(main, wrong);

        // Online, try again must restart the countdown at 30 on the same quiz, while the earlier
        // wrong pick stays disabled.
        Host.click(main, R.id.btnTryAgain);

        assertEquals(quiz.getId(), play.quiz.getId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llQuizForm).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llWrongAnswer).getVisibility());
        assertFalse(main.findViewById(wrong).isEnabled());
        assertTrue(play.isRun);
        assertEquals("30", text(main, R.id.txtCounter));
    }

    @Test
    public void tryAgainOfflineOnlyWarns() {
        MainActivity main = Host.start();
        QuizPlay play = play(main);
        Host.click(main, wrongButton(play.quiz));
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadow ConnectivityManager report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        Host.click(main, R.id.btnTryAgain);

        assertEquals("لا يوجد أتصال بالأنترنت", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llWrongAnswer).getVisibility());
        assertFalse(play.isRun);
    }

    @Test
    public void leavingARunningQuizStopsItsCountdownAndKeepsItN() {
        MainActivity main = Host.start();
        Quiz quiz = play(main).quiz;

        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        // Idling 31 seconds, one past the countdown's length, would time the quiz out if its
        // countdown still ran after leaving; it must stay N.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        assertTrue(Host.shown(main) instanceof QuizMap);
        assertEquals("N", new SQLiteHandler(main).getQuizById(quiz.getId()).getH());
    }

    @Test
    public void aDailyQuestionOpenedWhenNoQuizIsLeftShowsTheOverview() {
        MainActivity main = Host.start();
        SQLiteHandler db = new SQLiteHandler(main);
        // Marks all 28 quizzes as right, so no category has an open quiz.
        for (int id = 1; id <= 28; id++) {
            Quiz quiz = db.getQuizById(id);
            quiz.setH("R");
            db.updateQuiz(quiz);
        }

        // A second MainActivity started with a QId extra, as a daily-question tap would start it.
        MainActivity tapped = Host.open(new Intent(main, MainActivity.class).putExtra("QId", 5));

        assertEquals(main.getString(R.string.noMore), ShadowToast.getTextOfLatestToast());
        assertTrue(Host.shown(tapped) instanceof QuizMap);
    }
}
