package com.evraro.knowmore.quizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("٢٨", ((TextView) main.findViewById(R.id.txvCAllCount0)).getText().toString());
        assertEquals("٤", ((TextView) main.findViewById(R.id.txvCAllCount7)).getText().toString());
        assertEquals(main.getString(R.string.C7), ((TextView) main.findViewById(R.id.txvCName7)).getText().toString());
        assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.adCont)).getChildCount());
    }

    @Test
    public void exitInTheOptionsMenuFinishes() {
        MainActivity main = Host.start();

        shadowOf(main).clickMenuItem(R.id.exit);

        assertTrue(main.isFinishing());
    }
}
