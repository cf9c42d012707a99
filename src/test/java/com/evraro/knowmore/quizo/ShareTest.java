/*
 * Tests the Share activity and the tint helper. Started with qId 2, Share must draw the quiz onto
 * the shareimg background, save it as a PNG in a folder of external storage, and start a chooser
 * whose send intent points at that file. Without a qId it finishes at once. TintThePicture must
 * rotate hue, leave greys unchanged and make pixels opaque.
 */
package com.evraro.knowmore.quizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Native graphics mode makes Bitmap and Canvas really rasterize, so pixel comparisons against the
 * background can detect drawn text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Test
    public void shareDrawsTheQuizSavesItAsPngAndOffersTheFile() {
        MainActivity main = Host.start();

        Share share = Robolectric.buildActivity(Share.class, new Intent(main, Share.class).putExtra("qId", 2)).setup().get();

        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "بنك الأسئلة"), file.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(file.getPath());
        Bitmap background = BitmapFactory.decodeResource(share.getResources(), R.drawable.shareimg);
        // The PNG keeps the background image's width.
        assertEquals(background.getWidth(), png.getWidth());
        // text was drawn in the middle band, and the right-answer line below the answers
        assertTrue(rowHasText(png, background, 270, 340));
        assertTrue(rowHasText(png, background, 1000, 1300));
    }

    /**
     * Scans each row from fromY up to toY, and every second column from 115 to 963, returning true
     * at the first pixel that differs from the background; for rows 270 to 339 that is up to 70 ×
     * 425 reads.
     */
    private static boolean rowHasText(Bitmap png, Bitmap background, int fromY, int toY) {
        for (int y = fromY; y < toY; y++)
            for (int x = 115; x < 965; x += 2)
                if (png.getPixel(x, y) != background.getPixel(x, y))
                    return true;
        return false;
    }

    @Test
    public void withoutQuizIdShareFinishesAtOnce() {
        // Built with no intent, so there is no qId extra.
        Share share = Robolectric.buildActivity(Share.class).setup().get();

        assertTrue(share.isFinishing());
    }

    @Test
    public void tintRotatesHueKeepsGreyAndMakesOpaque() {
        Bitmap source = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        source.setPixel(0, 0, Color.argb(128, 120, 120, 120));
        // A half-transparent grey and a strong red; a grey has no hue, so rotating it must not
        // change its channels.
        source.setPixel(1, 0, Color.rgb(200, 40, 40));

        Bitmap tinted = new ProcessingImage().TintThePicture(120, source);

        // The grey's alpha of 128 becomes 255 while its channels stay 120.
        assertEquals(Color.rgb(120, 120, 120), tinted.getPixel(0, 0));
        int red = tinted.getPixel(1, 0);
        assertEquals(255, Color.alpha(red));
        // Rotating red by 120 degrees moves it toward green.
        assertTrue(Color.green(red) > Color.red(red));
    }
}
