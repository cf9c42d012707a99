/*
 * Covers MainActivity's shell. At start the overview fragment is shown, with its counts in
 * Arabic-Indic digits and the layout right to left. The back key returns to the overview, then
 * needs a second press within two seconds to leave. Also covered are the options-menu exit, the
 * drawer's share item, and the launch counter kept in the "rate" setting. That counter brings up a
 * rating dialog when it stood at 5 at launch, and rating sets it to 0.
 */
package com.evraro.knowmore.quizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void overviewShowsBundledCountsRightToLeftWithItsDrawerItemChecked() {
        MainActivity main = Host.start();

        assertEquals(main.getString(R.string.fragment_overview), main.getTitle());
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Quiz map").isVisible());
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.CAll).isChecked());
        // "٢٨" is 28, the bundled quizzes across all categories; "٤" is the 4 in category 7.
        assertEquals("٢٨", ((TextView) main.findViewById(R.id.txvCAllCount0)).getText().toString());
        assertEquals("٤", ((TextView) main.findViewById(R.id.txvCAllCount7)).getText().toString());
        assertEquals(main.getString(R.string.C7), ((TextView) main.findViewById(R.id.txvCName7)).getText().toString());
        // The ad container holds exactly one child once startup is done.
        assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.adCont)).getChildCount());
    }

    @Test
    public void exitInTheOptionsMenuFinishes() {
        MainActivity main = Host.start();

        shadowOf(main).clickMenuItem(R.id.exit);

        assertTrue(main.isFinishing());
    }

    @Test
    public void backReturnsToTheOverviewAndTwoPressesWithinTwoSecondsExit() {
        MainActivity main = Host.start();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.About));
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(nav.getMenu().findItem(R.id.About).isChecked());

        // From any other fragment, back goes to the overview and restores its drawer check and
        // title instead of leaving.
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(Host.shown(main) instanceof QuizMap);
        assertTrue(nav.getMenu().findItem(R.id.CAll).isChecked());
        assertEquals(main.getString(R.string.fragment_overview), main.getTitle());

        // At the overview the first press only shows the exit toast. 2100 ms later the window has
        // closed, so the next press again only toasts, giving two toasts in all. A press 1900 ms
        // after that falls within two seconds and finishes the activity.
        main.onBackPressed();
        assertEquals("للخروج أضغط زر العودة مرة أخرى", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerShareOffersTheStoreLinkAndClosesTheDrawer() {
        MainActivity main = Host.start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the only movement is the closing slide triggered by the
        // share item.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView nav = main.findViewById(R.id.nav_view);

        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.Share));
        // The drawer's close advances only when computeScroll is called each frame; 50 frames of
        // 16 ms give it about 800 ms to finish.
        for (int frame = 0; frame < 50; frame++) {  // the screen's frames, which slide the drawer
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }

        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share goes out through a chooser; the text wrapped inside it ends with the app's
        // store page address.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.evraro.knowmore.quizo"));
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(Host.shown(main) instanceof QuizMap);
    }

    /** The launch counter "rate" as the last launch left it. */
    private static MainActivity startWithRate(String rate) {
        WelcomeScreen welcome = Host.launch(true);
        // Written after WelcomeScreen's loading, so MainActivity reads this value at its launch.
        // The reset drops dialogs from earlier, so only what this launch shows is seen.
        new SQLiteHandler(welcome).createSettings("rate", rate);
        ShadowAlertDialog.reset();
        return Host.open(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void everyFifthLaunchAsksForARatingAndRatingStopsTheQuestion() {
        // A stored 5 is raised to 6, and the dialog shows. Its positive button opens the store
        // page and sets the counter to 0. The next launch then shows no dialog and leaves the
        // counter at 0.
        MainActivity main = startWithRate("5");
        SQLiteHandler db = new SQLiteHandler(main);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("6", db.getSettingByKey("rate"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.evraro.knowmore.quizo"));
        assertEquals("0", db.getSettingByKey("rate"));
        ShadowAlertDialog.reset();
        Host.open(new Intent(main, MainActivity.class));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("0", db.getSettingByKey("rate"));
    }

    @Test
    public void otherLaunchesOnlyCount() {
        // A stored 6 is only raised to 7, with no dialog.
        MainActivity main = startWithRate("6");

        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("7", new SQLiteHandler(main).getSettingByKey("rate"));
    }
}
