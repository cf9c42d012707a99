/*
 * Checks the three answered-quiz lists reached from the overview. startWith edits quiz 1 and quiz
 * 5 in the database before MainActivity opens, setting their answer states and, for quiz 1, its
 * earlier picks. Each test then opens a category row, taps one of its lists and inspects the first
 * row and what tapping it does. The correct list starts the Share activity with the quiz id, while
 * the wrong and timed lists replace the screen with QuizPlay on that quiz.
 */
package com.evraro.knowmore.quizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** Starts the app with quiz 1 (category 1) and quiz 5 (category 2) answered as given. */
    private static MainActivity startWith(String state1, String ho1, String state5) {
        WelcomeScreen welcome = Host.launch(true);
        // The edits come after WelcomeScreen's loading has finished and before MainActivity reads
        // the counts, so the lists already reflect them.
        SQLiteHandler db = new SQLiteHandler(welcome);
        Quiz quiz = db.getQuizById(1);
        quiz.setH(state1);
        quiz.setHO(ho1);
        db.updateQuiz(quiz);
        quiz = db.getQuizById(5);
        quiz.setH(state5);
        db.updateQuiz(quiz);
        return Host.open(shadowOf(welcome).getNextStartedActivity());
    }

    private static View row(MainActivity main, int position) {
        // Idling first lets the list lay out its rows, so getChildAt has children to return.
        Host.idle();
        return ((ListView) main.findViewById(R.id.listViewWrong)).getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(MainActivity main, View row, int position) {
        ListView list = main.findViewById(R.id.listViewWrong);
        // performItemClick calls the list's item click listener directly with the row, its
        // position and its id, as a tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void correctListShowsQuestionAnswerAndCategoryAndSharesTheTappedQuiz() {
        // Both quizzes are correct and row 0 covers every category, so the list has two rows.
        // Their order is not fixed by the test, which picks whichever quiz's question the first
        // row shows.
        MainActivity main = startWith("R", "", "R");
        Host.click(main, R.id.btnCName0);
        Host.click(main, R.id.layoutCorrect0);

        assertEquals(2, ((ListView) main.findViewById(R.id.listViewWrong)).getCount());
        View row = row(main, 0);
        SQLiteHandler db = new SQLiteHandler(main);
        Quiz quiz = db.getQuizById(1).getQ().equals(text(row, R.id.textViewQ)) ? db.getQuizById(1) : db.getQuizById(5);
        assertEquals(quiz.getA1(), text(row, R.id.textViewA));
        // The category column reads "1 - " followed by the category name, C1 or C2 depending on
        // the quiz's category.
        assertEquals("1 - " + main.getString(quiz.getC() == 1 ? R.string.C1 : R.string.C2), text(row, R.id.textViewC));
        assertEquals(View.VISIBLE, row.findViewById(R.id.shareImgView).getVisibility());

        tap(main, row, 0);

        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Share.class.getName(), share.getComponent().getClassName());
        assertEquals(quiz.getId(), share.getIntExtra("qId", 0));
    }

    @Test
    public void wrongListOpensTheTappedQuizOnItsWrongPanelWithEarlierPicksDisabled() {
        // State W with picks ":3" means the earlier wrong choice was answer 3, so its button comes
        // back disabled while answer 2 stays enabled. Quiz 5 is left unanswered and so does not
        // appear in the list.
        MainActivity main = startWith("W", ":3", "N");
        Host.click(main, R.id.btnCName1);
        Host.click(main, R.id.layoutWrong1);
        View row = row(main, 0);
        assertEquals("1", text(row, R.id.textViewC));
        assertEquals(View.GONE, row.findViewById(R.id.textViewA).getVisibility());

        tap(main, row, 0);

        QuizPlay play = (QuizPlay) Host.shown(main);
        assertEquals(1, play.quiz.getId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llWrongAnswer).getVisibility());
        assertEquals(main.getString(R.string.wrongAnswer), ((TextView) main.findViewById(R.id.txtCounter)).getText().toString());
        assertFalse(main.findViewById(R.id.btnA3).isEnabled());
        assertTrue(main.findViewById(R.id.btnA2).isEnabled());
    }

    @Test
    public void timedListOpensTheTappedQuizOnItsTimeOverPanel() {
        // T marks a quiz whose time ran out; its row in category 1's timed list reopens it with
        // the time-over text in place of the counter.
        MainActivity main = startWith("T", "", "N");
        Host.click(main, R.id.btnCName1);
        Host.click(main, R.id.layoutTimed1);

        tap(main, row(main, 0), 0);

        QuizPlay play = (QuizPlay) Host.shown(main);
        assertEquals(1, play.quiz.getId());
        assertEquals(main.getString(R.string.time_over), ((TextView) main.findViewById(R.id.txtCounter)).getText().toString());
    }
}
