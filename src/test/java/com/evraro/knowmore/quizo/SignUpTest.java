/*
 * Tests the sign-up form against a local RegistrationServer, with the JVM's http proxy properties
 * routing the app's plain-http requests to it. The fill helper types each field and fires its
 * focus-loss check, waiting for background tasks after each one. The register and registered
 * helpers talk to the same server directly to set up or verify its state. The tests cover a
 * successful sign-up, a name already taken, a refusal at submit, each local validation rule, being
 * offline, and values prefilled from preferences.
 */
package com.evraro.knowmore.quizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import quizoApi.RegistrationServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private RegistrationServer server;

    /** The registration server stand-in, which the JVM's proxy setting points the app's URLs at. */
    @Before
    public void startServer() throws Exception {
        // Passes 0, then reads the real port back through getPort for the proxy settings.
        server = new RegistrationServer(0);
        // http.proxyHost affects only http URLs, which is what every URL here uses.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        // The properties are cleared so later tests in the same JVM don't route through a stopped
        // server.
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Fills the form as a user does, leaving each field in turn, and waits for the server's checks. */
    private SignUpActivity fill(String user, String email, String phone, String pass, boolean agree) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        enter(signUp, R.id.userNameET, user);
        enter(signUp, R.id.emailET, email);
        enter(signUp, R.id.phoneET, phone);
        ((EditText) signUp.findViewById(R.id.passET)).setText(pass);
        ((CheckBox) signUp.findViewById(R.id.agreementChk)).setChecked(agree);
        return signUp;
    }

    private void enter(SignUpActivity signUp, int field, String text) {
        EditText editText = signUp.findViewById(field);
        editText.setText(text);
        // setText moves no focus in Robolectric, so the listener is called with hasFocus false to
        // act as leaving the field.
        editText.getOnFocusChangeListener().onFocusChange(editText, false);
        // Waits for the field's server check, such as whether the name is taken, before the next
        // field is entered.
        Host.finishTasks();
    }

    private static String text(SignUpActivity signUp, int id) {
        return ((TextView) signUp.findViewById(id)).getText().toString();
    }

    /** Whether the server holds a user of that name: the app's sign-up went through. */
    private static boolean registered(String user) throws Exception {
        // Asks the server directly and reads the exist flag from its JSON reply.
        return new JSONParser().makeHttpRequest("http://quizo.example/quizoApi/checkuser.php", "POST", java.util.Arrays.asList(
                new org.apache.http.message.BasicNameValuePair("username", user))).getBoolean("exist");
    }

    private static void register(String user, String email, String phone) throws Exception {
        new JSONParser().makeHttpRequest("http://quizo.example/quizoApi/register.php", "POST", java.util.Arrays.asList(
                new org.apache.http.message.BasicNameValuePair("username", user),
                new org.apache.http.message.BasicNameValuePair("email", email),
                new org.apache.http.message.BasicNameValuePair("phone", phone)));
    }

    @Test
    public void cleanSignUpRegistersStoresTheUserAndOpensMain() {
        SignUpActivity signUp = fill("quizfan2026", "fan@mail.example", "01012345678", "secret123", true);
        ArrayList<View> button = new ArrayList<>();
        // The button is found by its label text, and the first match is clicked.
        signUp.getWindow().getDecorView().findViewsWithText(button, signUp.getString(R.string.signUp), View.FIND_VIEWS_WITH_TEXT);

        button.get(0).performClick();
        Host.finishTasks();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(signUp);
        assertTrue(prefs.getBoolean("logged", false));
        // The fresh server is expected to give the only user id 1.
        assertEquals(1, prefs.getInt("userId", 0));
        assertTrue(prefs.getInt("createdAt", 0) > 0);
        // On a first sign-up, the last visit equals the creation time.
        assertEquals(prefs.getInt("createdAt", 0), prefs.getInt("lastVisit", 0));
        assertEquals("مرحبا quizfan2026", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(signUp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void aNameTheServerHoldsIsFlaggedOnLeavingTheField() throws Exception {
        // Registered before the form is filled, so the name field's focus-loss check already finds
        // it.
        register("quizfan2026", "other@mail.example", "01099999999");

        SignUpActivity signUp = fill("quizfan2026", "fan@mail.example", "01012345678", "secret123", true);

        assertEquals("هذا الأسم موجود بالفعل", text(signUp, R.id.userNameTxv));
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.userNameTxv).getVisibility());
    }

    @Test
    public void aRefusedRegistrationShowsTheServersMessage() throws Exception {
        SignUpActivity signUp = fill("quizfan2026", "fan@mail.example", "01012345678", "secret123", true);
        // Registered after filling, so the field checks pass and only the submit is refused by the
        // server.
        register("quizfan2026", "other@mail.example", "01099999999");

        // SignUpClick is called directly with a null view.
        signUp.SignUpClick(null);
        Host.finishTasks();

        assertEquals("أسم المستخدم مسجل من قبل", ShadowToast.getTextOfLatestToast());
        assertTrue(!signUp.isFinishing());
    }

    @Test
    public void localChecksShowTheirMessageAndRegisterNothing() throws Exception {
        // Each row breaks one rule (a 4-letter name, an email with no dot in its domain, a 4-digit
        // phone, a 5-letter password, an unchecked agreement), and its last entry is the id of the
        // message view that must appear.
        String[][] cases = {
                {"quiz", "fan@mail.example", "01012345678", "secret123", "true", "" + R.id.userNameTxv},
                {"quizfan2026", "fan@mail", "01012345678", "secret123", "true", "" + R.id.emailTxv},
                {"quizfan2026", "fan@mail.example", "0101", "secret123", "true", "" + R.id.phoneTxv},
                {"quizfan2026", "fan@mail.example", "01012345678", "short", "true", "" + R.id.passTxv},
                {"quizfan2026", "fan@mail.example", "01012345678", "secret123", "false", "" + R.id.agreeTxv}};
        for (String[] c : cases) {
            SignUpActivity signUp = fill(c[0], c[1], c[2], c[3], Boolean.parseBoolean(c[4]));

            signUp.SignUpClick(null);
            Host.finishTasks();

            assertEquals(View.VISIBLE, signUp.findViewById(Integer.parseInt(c[5])).getVisibility());
            // Queries the server, proving the failed submit sent nothing.
            assertFalse(registered(c[0]));
            assertTrue(!signUp.isFinishing());
        }
    }

    @Test
    public void offlineOnlyWarns() throws Exception {
        SignUpActivity signUp = fill("quizfan2026", "fan@mail.example", "01012345678", "secret123", true);
        ConnectivityManager cm = (ConnectivityManager) signUp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        signUp.SignUpClick(null);
        Host.finishTasks();

        assertEquals("يرجى التأكد من اتصالك بالانترنت", ShadowToast.getTextOfLatestToast());
        assertFalse(registered("quizfan2026"));
    }

    @Test
    public void aFixedPasswordSignsUpWithThePrefilledFieldsAndTheBoxesAsLeft() throws Exception {
        // Stored name, email and phone, which the activity fills into the form on creation.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("userName", "quizfan2026").putString("email", "fan@mail.example")
                .putString("phone", "01012345678").putBoolean("showEmail", true).commit();
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((CheckBox) signUp.findViewById(R.id.agreementChk)).setChecked(true);
        ((EditText) signUp.findViewById(R.id.passET)).setText("short");
        signUp.SignUpClick(null);
        Host.finishTasks();
        // The prefilled fields don't skip the password check, which still blocks "short".
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.passTxv).getVisibility());

        ((EditText) signUp.findViewById(R.id.passET)).setText("secret123");
        ((CheckBox) signUp.findViewById(R.id.showEmail)).setChecked(false);
        ((CheckBox) signUp.findViewById(R.id.showPhone)).setChecked(true);
        signUp.SignUpClick(null);
        Host.finishTasks();

        assertTrue(prefs.getBoolean("logged", false));
        // The box states at submit time replace the stored showEmail value and set showPhone.
        assertFalse(prefs.getBoolean("showEmail", true));
        assertTrue(prefs.getBoolean("showPhone", false));
        assertTrue(registered("quizfan2026"));
    }
}
