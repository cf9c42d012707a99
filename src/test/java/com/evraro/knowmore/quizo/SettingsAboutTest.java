/*
 * Tests the Settings and About screens, each opened from the navigation drawer. The volume test
 * drags the seekbar, checks the value label shows only while dragging, and checks the vol setting
 * is stored and read back on reopening. The About test toggles header bodies and checks that
 * tapping the address starts a chooser around a SENDTO mail intent.
 */
package com.evraro.knowmore.quizo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {

    /**
     * Calls onNavigationItemSelected directly instead of tapping the drawer, then runs pending
     * fragment transactions so the fragment's views exist before findViewById.
     */
    private static MainActivity openFromDrawer(int item) {
        MainActivity main = Host.start();
        MenuItem menuItem = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(item);
        main.onNavigationItemSelected(menuItem);
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    @Test
    public void volumeSeekbarShowsAndStoresTheVolume() {
        MainActivity main = openFromDrawer(R.id.Settings);
        SQLiteHandler db = new SQLiteHandler(main);
        SeekBar seekBar = main.findViewById(R.id.volumeSeekbar);
        View number = main.findViewById(R.id.volumeTxv);
        // The default is stored as the string "1.0f", and the seekbar shows volume times 100, so
        // 100.
        assertEquals("1.0f", db.getSettingByKey("vol"));
        assertEquals(100, seekBar.getProgress());

        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The listener is called by hand because setProgress alone fires only onProgressChanged,
        // not the start and stop tracking events.
        drag.onStartTrackingTouch(seekBar);
        assertEquals(View.VISIBLE, number.getVisibility());
        seekBar.setProgress(40);
        drag.onStopTrackingTouch(seekBar);

        // Progress 40 is stored as 40 / 100, "0.4".
        assertEquals("0.4", db.getSettingByKey("vol"));
        assertEquals(View.GONE, number.getVisibility());
        // Reopening Settings must rebuild the seekbar from the stored value, giving 40 again.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.Settings));
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(40, ((SeekBar) main.findViewById(R.id.volumeSeekbar)).getProgress());
    }

    @Test
    public void aboutHeadersShowAndHideTheirBodiesAndTheAddressOpensMail() {
        MainActivity main = openFromDrawer(R.id.About);
        assertEquals(main.getString(R.string.fragment_about), main.getTitle());

        Host.click(main, R.id.mainTXV1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.subTXV1).getVisibility());
        Host.click(main, R.id.mainTXV1);
        assertEquals(View.GONE, main.findViewById(R.id.subTXV1).getVisibility());
        Host.click(main, R.id.mainTXV3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.subTXV3).getVisibility());
        // Header 2's body is the sub2 container; subTXV2 inside it is the address that is clicked
        // next.
        Host.click(main, R.id.mainTXV2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.sub2).getVisibility());

        Host.click(main, R.id.subTXV2);

        // The started activity is the chooser, with the mail intent under EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
    }
}
