/*
 * Shows a loading screen while checking that four permissions are granted. A background task then
 * replaces the quiz database file with the copy in the app's raw resources whenever the app's
 * version code is newer than the one last stored, and carries saved answers across. onCreate
 * starts the task only when checkPrem finds all four permissions granted; otherwise
 * onRequestPermissionsResult starts it once the user has answered. When the task ends, a daily
 * repeating alarm is scheduled once per install, the dialog closes and MainActivity takes the
 * place of this screen.
 */
package com.evraro.knowmore.quizo;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

public class WelcomeScreen extends Activity {
    SQLiteHandler db;
    int count = 0;
    /**
     * setAlarm declares locals with these same names, so it never assigns these fields.
     */
    AlarmManager alarmManager;
    Intent alarmIntent;
    PendingIntent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_screen);

        // Built before the permission check, because the task may start later from
        // onRequestPermissionsResult and reads db without checking it.
        db = new SQLiteHandler(getApplicationContext());

        // When a permission is missing, checkPrem has already asked for it and returns false, so
        // loading waits for onRequestPermissionsResult.
        if (checkPrem())
            new AsyncTaskRunner().execute();


    }

    /**
     * Schedules AlarmReceiver1 to be broadcast every day at 21:00, only once per install: the
     * "firstTime" preference reads false until the first scheduling, then is stored as true, so
     * later launches skip this block.
     */
    private void setAlarm() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(WelcomeScreen.this);

        if (!(sharedPreferences.getBoolean("firstTime", false))) {
            Intent alarmIntent = new Intent(this, AlarmReceiver1.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            // The calendar keeps today's date, so when this runs after 21:00 the first trigger
            // time is already in the past.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 21); //sets alarm time to 9pm
            calendar.set(Calendar.MINUTE, 00);
            calendar.set(Calendar.SECOND, 00);
            // RTC_WAKEUP counts wall-clock time and wakes the device; INTERVAL_DAY repeats the
            // broadcast every 24 hours after the first trigger.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("firstTime", true);
            editor.apply();
        }


    }

    /**
     * Only the first grant result is checked, but checkPrem re-checks all four permissions before
     * loading starts. On a denial that the system may still show a dialog for, checkPrem asks again
     * for whatever is still missing; a permission refused for good is not asked for again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A cancelled request, such as one made while another was open, gives empty result arrays
        // and is not made again.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && checkPrem()) {

            new AsyncTaskRunner().execute();
        } else if (grantResults.length > 0 && shouldShowRequestPermissionRationale(permissions[0])) {
            // Its return value is dropped here, so loading can only start from the first branch on
            // a later result.
            checkPrem();
        }
    }

    /**
     * Checks the four permissions in a fixed order and calls requestPermissions with request code
     * 1024 for each one that is missing, one permission per request. It returns true only when all
     * four were already granted at the time of the call, and false if any check throws. Example:
     * storage granted but network state missing gives one request and a false result.
     */
    private boolean checkPrem() {
        boolean ext = false;
        boolean internet = false;
        boolean wifi = false;
        boolean network = false;

        try {
            if (ContextCompat.checkSelfPermission(WelcomeScreen.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {


                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1024);

            } else {
                ext = true;
            }
            if (ContextCompat.checkSelfPermission(WelcomeScreen.this,
                    Manifest.permission.ACCESS_NETWORK_STATE)
                    != PackageManager.PERMISSION_GRANTED) {


                requestPermissions(new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, 1024);

            } else {
                network = true;
            }
            if (ContextCompat.checkSelfPermission(WelcomeScreen.this,
                    Manifest.permission.ACCESS_WIFI_STATE)
                    != PackageManager.PERMISSION_GRANTED) {


                requestPermissions(new String[]{Manifest.permission.ACCESS_WIFI_STATE}, 1024);

            } else {
                wifi = true;
            }
            if (ContextCompat.checkSelfPermission(WelcomeScreen.this,
                    Manifest.permission.INTERNET)
                    != PackageManager.PERMISSION_GRANTED) {


                requestPermissions(new String[]{Manifest.permission.INTERNET}, 1024);

            } else {
                internet = true;
            }
            if (ext && network && internet && wifi)
                return true;
        } catch (Exception ex) {

            return false;
        }
        return false;
    }


    //region Task Runner
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute on the UI thread and dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;
        /**
         * progress counts 2048-byte chunks written, not bytes, and fSize holds the stream's
         * available() estimate.
         */
        int progress;
        int fSize;
        Context ctx;

        String keyword;

        /**
         * Runs off the UI thread and returns null on every path; onPostExecute does not read the
         * result.
         */
        @Override
        protected String doInBackground(String... params) {
            ctx = getApplicationContext();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);

            // The -1 default makes the first run after install always copy the database, even when
            // the version lookup fails and currentVersion stays 0.
            int lastVersion = sp.getInt("lastVersion", -1);
            // Example: stored 4 and installed version code 5 gives 5 > 4, so the copy runs and 5
            // is saved; the next launch compares 5 > 5 and skips it.
            int currentVersion = 0;
            try {
                // versionCode is filled in whatever flags are passed; GET_CONFIGURATIONS only adds
                // configuration data.
                currentVersion = getApplicationContext().getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            // Replace the bundled quiz database when the app version changed, keeping saved answers
            if (currentVersion > lastVersion) {
                try {
                    db.dropQuizTable();
                    db.createTable();
                    // The saved answers are read before the copy replaces their table.
                    List<Answers> answers = db.getAllAnswer();

                    try {
                        InputStream inputStream = ctx.getResources().openRawResource(R.raw.db);
                        String path = ctx.getDatabasePath("Quizo").getPath();
                        // FileOutputStream truncates and overwrites the file at the path the app
                        // uses for the "Quizo" database.
                        OutputStream fileOutputStream = new FileOutputStream(path);
                        byte[] buffer = new byte[2048];
                        int length;
                        fSize = inputStream.available();
                        progress = 0;
                        // read returns -1 at the end of the stream, which ends the loop. Each
                        // chunk is published, but onProgressUpdate leaves the dialog unchanged.
                        while ((length = inputStream.read(buffer)) > 0) {
                            progress++;
                            fileOutputStream.write(buffer, 0, length);
                            publishProgress((progress + ""));
                        }
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        inputStream.close();


                        // Saved answers are copied back onto the new quiz rows by quiz id, and
                        // into the copy's empty answers table, so progress survives this refresh
                        // and the next.
                        if (answers != null) {

                            for (int j = 0; answers.size() > j; j++) {
                                Answers ans = answers.get(j);
                                // Copies the D, H and HO values of each saved answer onto the quiz
                                // row with the same id in the fresh copy.
                                Quiz quiz = db.getQuizById(ans.getQId());
                                quiz.setD(ans.getD());
                                quiz.setH(ans.getH());
                                quiz.setHO(ans.getHO());
                                db.updateQuiz(quiz);
                                db.createAnswer(ans);
                            }
                        }

                    } catch (IOException ex) {
                        // Wrapping the IOException hands it to the outer catch. That skips the
                        // commit below, so lastVersion stays old and the copy is tried again on
                        // the next launch.
                        throw new RuntimeException(ex);
                    }
                    // commit writes synchronously, which is acceptable on this background thread.
                    // It is reached only after the copy and the restore both finish without an
                    // exception.
                    sp.edit().putInt("lastVersion", currentVersion).commit();
                } catch (Exception ignored) {

                }
            }

            return null;
        }


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(WelcomeScreen.this);
            progressDialog.setMessage("جارى تحميل البيانات...");
            progressDialog.setTitle("تحميل البيانات");
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread whether the copy ran, was skipped or failed, so every launch
            // that gets this far reaches MainActivity.
            setAlarm();
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();


            Intent intent = new Intent(WelcomeScreen.this, MainActivity.class);
            WelcomeScreen.this.startActivity(intent);
            // finish removes this screen, so going back from MainActivity does not return to it.
            WelcomeScreen.this.finish();

        }

    }
    //endregion
}
