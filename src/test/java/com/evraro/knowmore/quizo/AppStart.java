/*
 * A runnable check rather than an assertion. It starts the app through Host and prints the title,
 * then for each of eight category rows its name and quiz count. Finally it draws the whole window
 * into a bitmap and writes it as a PNG.
 */
package com.evraro.knowmore.quizo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as a user does from the launcher, prints what the
 * first screen shows and saves it as target/main-screen.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity main = Host.start();
        System.out.println("title: " + main.getTitle());
        // Index 4 is absent from both arrays. Names and counts are paired by position, so the two
        // arrays must stay in the same order.
        int[] names = {R.id.txvCName0, R.id.txvCName1, R.id.txvCName2, R.id.txvCName3,
                R.id.txvCName5, R.id.txvCName6, R.id.txvCName7, R.id.txvCName8};
        int[] counts = {R.id.txvCAllCount0, R.id.txvCAllCount1, R.id.txvCAllCount2, R.id.txvCAllCount3,
                R.id.txvCAllCount5, R.id.txvCAllCount6, R.id.txvCAllCount7, R.id.txvCAllCount8};
        for (int i = 0; i < names.length; i++)
            System.out.println(((TextView) main.findViewById(names[i])).getText() + ": "
                    + ((TextView) main.findViewById(counts[i])).getText());
        View screen = main.getWindow().getDecorView();
        // NATIVE graphics mode makes this draw real pixels; the decor view has a size because
        // setup laid it out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target folder; if it is missing, the test fails
        // with an exception.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/main-screen.png");
    }
}
