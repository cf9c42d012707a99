/*
 * Hosts one content frame (R.id.frame) and swaps fragments into it from the navigation drawer, the
 * back button and the launch intent. On create it forces right-to-left layout and loads a banner
 * ad. It counts launches in a "rate" setting to prompt for a rating. It then opens QuizPlay when
 * the intent carries a positive QId, and the quiz map otherwise. The "Quiz map" tag is shared by
 * onCreate, onBackPressed and the drawer handler, because onBackPressed finds the quiz map by that
 * tag before it allows a double-press exit.
 */
package com.evraro.knowmore.quizo;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Primary banner unit, loaded first by showBannerAd; bannerAd01 is the fallback unit that
     * showBannerAd2 loads when this one fails.
     */
    String bannerAd50 = "YOUR_BANNER_AD_UNIT_ID_1";
    String bannerAd01 = "YOUR_BANNER_AD_UNIT_ID_2";
    String bannerAdTest = "ca-app-pub-3940256099942544/6300978111";

    MyToast mToast;
    SQLiteHandler db;
    /**
     * Gates both the database export in onCreate and the visibility of the Admin drawer item.
     */
    boolean isAdmin = false;
    /**
     * Set by the first back press on the visible quiz map and cleared 2000 ms later by
     * ResetBackPressRunnable; a second press while it is set exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the decor view already has its layout direction when the
        // layout is inflated into it.
        forceRTLIfSupported();

        setContentView(R.layout.activity_main);

        // Must follow setContentView, because showBannerAd looks up R.id.adCont in the inflated
        // layout.
        showBannerAd();

        mToast = new MyToast(MainActivity.this);
        db = new SQLiteHandler(MainActivity.this);

        if (isAdmin)
            exportDB();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // The "rate" setting is a launch counter: empty means first run, "0" means the user chose
        // to rate and prompting stops, and any other number is checked and incremented. For
        // example a stored 5 shows the dialog and stores 6, stored values 6 through 9 only
        // increment, and 10 prompts again; a non-numeric value makes parseInt throw and is left
        // unchanged.
        String rate = db.getSettingByKey("rate");
        if (rate == "") {
            db.createSettings("rate", "1");
        } else if (!rate.equals("0")) {
            try {
                int r = Integer.parseInt(rate);
                if (r % 5 == 0)
                    showRateDialog(this);
                db.updateSetting("rate",r+1+"");
            } catch (Exception e) {
            }
        }

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The Admin item stays hidden unless isAdmin is true.
        navigationView.getMenu().findItem(R.id.Admin).setVisible(isAdmin);

        // NotificationService1 puts the tapped quiz's id in QId; without the extra the default 0
        // falls through to the quiz map.
        int id = getIntent().getIntExtra("QId", 0);
        if (id > 0) {
            QuizPlay fragment = new QuizPlay();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Bundle bundle1 = new Bundle();
            // Passes the same category 0 and state "N" that NotificationService1 used to pick the
            // quiz, together with that quiz's id.
            bundle1.putInt("CId", 0);
            bundle1.putString("type", "N");//to Notification quiz
            bundle1.putInt("QId", id);
            fragment.setArguments(bundle1);
            ft.replace(R.id.frame, fragment, "Quiz Play");
            ft.commit();
        } else {
            //1) load overview
            QuizMap quizMap = new QuizMap();
            FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
            ft1.replace(R.id.frame, quizMap, "Quiz map");
            setTitle(getString(R.string.fragment_overview));
            ft1.commit();
            navigationView.setCheckedItem(R.id.CAll);
        }
        BounceView.addAnimTo(navigationView);
    }

    @Override
    public void onBackPressed() {
        //double press to exit handling...
        QuizMap qm = (QuizMap) getSupportFragmentManager().findFragmentByTag("Quiz map");
        // Null means no quiz map has been added yet, for example when the app opened on a
        // notification quiz; this branch and the next one show a fresh quiz map instead of leaving
        // the activity.
        if (qm == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            setTitle(getString(R.string.fragment_overview));
            ft.replace(R.id.frame, new QuizMap(), "Quiz map");
            navigationView.setCheckedItem(R.id.CAll);
            ft.commit();
        } else if (!qm.isVisible()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            setTitle(getString(R.string.fragment_overview));
            ft.replace(R.id.frame, new QuizMap(), "Quiz map");
            navigationView.setCheckedItem(R.id.CAll);
            ft.commit();
        } else if (doubleBackToExitPressedOnce) {
            // Second press within the 2000 ms window: default back handling finishes the activity.
            super.onBackPressed();
        } else {
            this.doubleBackToExitPressedOnce = true;
            mToast.linfo("للخروج أضغط زر العودة مرة أخرى");

            // The Handler is created on the main thread, so the reset runs on the UI thread 2000
            // ms later and closes the exit window.
            new Handler().postDelayed(new ResetBackPressRunnable(), 2000);
        }
    }

    @TargetApi(17)
    private void forceRTLIfSupported() {
        // setLayoutDirection exists only from API 17, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will automatically handle
        // clicks on the Home/Up button, so long as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch (id) {
            // The exit item finishes the activity directly and bypasses the double-press check in
            // onBackPressed.
            case R.id.exit:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // One transaction is begun for every item. The Share branch returns without committing it,
        // so the frame and the checked item stay as they were. An unrecognized id commits an empty
        // transaction.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (id == R.id.Settings) {
            // 0) load settings
            setTitle(getString(R.string.fragment_settings));
            ft.replace(R.id.frame, new Settings(), "Settings");
        } else if (id == R.id.CAll) {
            // 1) load overview
            setTitle(getString(R.string.fragment_overview));
            ft.replace(R.id.frame, new QuizMap(), "Quiz map");
        } else if (id == R.id.About) {
            // 2) load about
            setTitle(getString(R.string.fragment_about));
            ft.replace(R.id.frame, new AboutApp(), "About");
        } else if (id == R.id.Admin) {
            // 4) add quizzes
            setTitle(getString(R.string.addQuiz));
            ft.replace(R.id.frame, new AdminFragment1(), "Admin");
        } else if (id == R.id.Share) {
            // 3) Share the app
            shareApp2();
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);//to close drawer on click share
            return true;
        }
        // Keeps the drawer highlight in step with the fragment just placed in the frame.
        navigationView.setCheckedItem(id);
        ft.commit();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);//to close drawer on fragment item click
        return true;
    }

    /**
     * Builds the share text from a fixed message plus the store listing URL ending in this package
     * name, then opens a share chooser through ShareCompat; the Share drawer item calls this.
     */
    private void shareApp2() {
        StringBuilder sb = new StringBuilder();
        sb.append("لقد وجدت هذا التطبيق ممتع ومفيد وأنصحك بتجربته\n\n بنك الأسئلة العربى");
        sb.append("\n\n" + "https://play.google.com/store/apps/details?id=");
        sb.append(getPackageName());
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain").setChooserTitle("أختر طريقة المشاركة")
                .setText(sb.toString()).startChooser();
    }

    /**
     * Builds the same text as shareApp2, but through a raw ACTION_SEND intent that also carries
     * the app name as subject; any exception is swallowed.
     */
    private void shareApp1() {
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            StringBuilder sb = new StringBuilder();
            sb.append("لقد وجدت هذا التطبيق ممتع ومفيد وأنصحك بتجربته\n\n بنك الأسئلة العربى");
            sb.append("\n\n" + "https://play.google.com/store/apps/details?id=");
            sb.append(getPackageName());
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sb.toString());
            startActivity(Intent.createChooser(sharingIntent, "أختر طريقة المشاركة"));
        } catch (Exception e) {
        }
    }

    /**
     * Creates a smart banner for bannerAd50, starts loading it and adds it to adCont. If loading
     * fails, BannerAdFallbackListener calls showBannerAd2, which adds a second AdView for the
     * other unit to the same container.
     */
    public void showBannerAd() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(bannerAd50);
        adView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new BannerAdFallbackListener());
        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        RelativeLayout layout = findViewById(R.id.adCont);
        layout.addView(adView);
    }

    /**
     * Fallback banner, built like showBannerAd but with bannerAd01 and a listener that ignores
     * failure, so each showBannerAd call makes at most two load attempts.
     */
    public void showBannerAd2() {
        AdView adView = new AdView(this);
        adView.setAdUnitId(bannerAd01);
        adView.setAdSize(AdSize.SMART_BANNER);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        if (adView.getAdSize() != null || adView.getAdUnitId() != null) {
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new EmptyBannerAdListener());
        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        RelativeLayout layout = findViewById(R.id.adCont);
        layout.addView(adView);
    }

    /**
     * Static, so it needs only a Context. The positive button opens the store page through
     * RateClickListener. The negative button has no listener and only dismisses, so the counter
     * prompts again at its next multiple of five.
     */
    public static void showRateDialog(final Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle("تقييم التطبيق")
                .setMessage("إذا أعجبك هذا التطبيق، من فضلك قم بتقييمه")
                .setPositiveButton("تقييم", new RateClickListener(context))
                .setNegativeButton("ذكرنى لاحقا", null);
        dialog.show();
    }

    /**
     * Copies the "Quizo" database file into BackupFolder/db.db on external storage, but only when
     * that storage is writable. Tables are dropped first, so the copy is taken with them removed,
     * and createTable rebuilds them afterwards; exceptions are swallowed.
     */
    public void exportDB() {
        try {
            //drop all tables before export
            db.dropTable();
            File dbFile = new File(getDatabasePath("Quizo").getAbsolutePath());
            File exportDir = Environment.getExternalStorageDirectory();
            if (exportDir.canWrite()) {
                File file = new File(exportDir, "/BackupFolder/db.db");
                FileChannel src = new FileInputStream(dbFile).getChannel();
                FileChannel dst = new FileOutputStream(file).getChannel();
                // transferFrom copies src.size() bytes into the destination starting at position
                // 0.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
            }
            //create all tables as before
            db.createTable();
        } catch (Exception e) {
        }
    }

    /**
     * A static nested class, so it holds only the passed Context and not the enclosing activity.
     */
    static class RateClickListener implements DialogInterface.OnClickListener {
        private final Context context;

        RateClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (context != null) {
                String baseUrl = "market://details?id=";
                try {
                    // Probes for the store app package: if it is installed the market: scheme is
                    // used, otherwise the caught exception switches baseUrl to the web listing
                    // URL.
                    context.getPackageManager().getPackageInfo("com.android.vending", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    baseUrl = "https://play.google.com/store/apps/details?id=";
                }
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(baseUrl + context.getPackageName())));
                //stop asking for a rating
                SQLiteHandler dbHand = new SQLiteHandler(context);
                dbHand.updateSetting("rate", "0");
            }
        }
    }

    /**
     * Only onAdFailedToLoad acts: it triggers the fallback banner.
     */
    class BannerAdFallbackListener extends AdListener {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            showBannerAd2();
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdOpened() {
        }
    }

    /**
     * Every callback is empty, which ends the fallback chain after the second banner.
     */
    class EmptyBannerAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdLeftApplication() {
        }

        @Override
        public void onAdOpened() {
        }
    }

    /**
     * Posted from onBackPressed; as an inner class it writes the activity's flag directly.
     */
    class ResetBackPressRunnable implements Runnable {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    }
}
