package com.evraro.knowmore.quizo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Plays the parts of the phone around the app under Robolectric: the launcher, the user who
 * grants permissions, and the passing of time for the app's background work.
 */
class Host {
    /** Launches WelcomeScreen as the launcher does, the system having granted the normal
     * permissions at install, and the user answers its requests: grant or deny. */
    static WelcomeScreen launch(boolean grant) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        Intent started = shadowOf(welcome).peekNextStartedActivity();
        if (started != null && started.hasExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
            answer(welcome, grant);
        finishTasks();
        return welcome;
    }

    /** The user's answer to the permission dialog, delivered to the activity as the system does. */
    static void answer(WelcomeScreen welcome, boolean grant) {
        Intent request = shadowOf(welcome).getNextStartedActivity();
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[asked.length];
        if (grant)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        else
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(welcome).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    /** The app from its start: the MainActivity that WelcomeScreen opens once its loading is done. */
    static MainActivity start() {
        return open(shadowOf(launch(true)).getNextStartedActivity());
    }

    static MainActivity open(Intent intent) {
        // the audio device's part: every sound "plays" for 100 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return main.get();
    }

    static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Runs what the main thread has to do; animations, and so QuizPlay's countdown, run out. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's AsyncTasks, which run one after another, then delivers their results. */
    static void finishTasks() {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            done.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }
}
