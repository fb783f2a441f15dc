/*
 * Robolectric tests for the login form and the banner screen. Each login test starts a local HTTP
 * server that knows one user, points MainActivity's url at it, fills in the form and clicks it,
 * then idles the main looper until an answer arrives. Results are read from the progress bar,
 * dialogs, toasts, the next started activity, and the preferences reached through Common.
 */
package com.quavovel.admin.riya_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import intranet.IntranetApi;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the application the activities run in, so Common here reads and writes the same
     * preferences they do; Robolectric gives each test fresh preferences, which the null checks
     * rely on.
     */
    Context context = RuntimeEnvironment.getApplication();
    IntranetApi api;

    /**
     * Frees the server's port after each test; api stays null in tests that never call form.
     */
    @After
    public void stopApi() {
        if (api != null) {
            api.stop();
        }
    }

    // Launches the app and points it at the stand-in, which knows one user.
    MainActivity form() throws Exception {
        api = new IntranetApi(Collections.singletonMap("riya", "secret"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set after setup(), so it only governs requests sent later; every test submits only after
        // form returns.
        activity.url = api.url();
        return activity;
    }

    static MainActivity submit(MainActivity activity, String userId, String password) {
        activity.et_username.setText(userId);
        activity.et_password.setText(password);
        activity.btn_submit.performClick();
        return activity;
    }

    // Volley answers through the main looper: idle it until the progress bar hides.
    static void awaitAnswer(MainActivity activity) throws InterruptedException {
        // Gives up after 400 rounds of 25 ms, about 10 seconds; if the bar is still visible then,
        // the caller's later assertions fail.
        for (int i = 0; i < 400 && activity.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            // Runs the tasks Volley posted to the main thread, which is where the form reacts to
            // the answer and hides the bar.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads a TextView inside a dialog by view id, such as the alert title or the message.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void launchWithoutLoginShowsTheForm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Version 1.7", activity.txt_version.getText().toString());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void launchWithSavedLoginOpensTheBanner() {
        // Saved before the activity is built, so its onCreate already sees a login and forwards to
        // the banner.
        Common.loginSave(context, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebView_Activity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerLoadsTheSliderForTheStoredKey() {
        new Common(context).setData("abc123");
        WebView_Activity activity = Robolectric.buildActivity(WebView_Activity.class).setup().get();
        assertEquals("https://intranet.example/intranetapi/TvBanner/Slider?key=abc123",
                shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void loginStoresTheKeyAndOpensTheBanner() throws Exception {
        MainActivity activity = submit(form(), "riya", "secret");
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        awaitAnswer(activity);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // The stored key must be one the server issued, a fresh random value rather than fixed
        // text.
        assertTrue(api.keys.contains(new Common(context).retriveData()));
        assertTrue(Common.isLogin(context, Common.LOGIN));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebView_Activity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordIsRejected() throws Exception {
        MainActivity activity = submit(form(), "riya", "wrong");
        awaitAnswer(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is the key text the server sends back for a bad password.
        assertEquals("Opps ! Something wents wrong", text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("Not Authorize", text(dialog, android.R.id.message));
        // Pressing OK clears only the password and keeps the user id; no key or login is stored
        // and nothing is started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", activity.et_password.getText().toString());
        assertEquals("riya", activity.et_username.getText().toString());
        assertNull(new Common(context).retriveData());
        assertFalse(Common.isLogin(context, Common.LOGIN));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldIsMarkedAndNothingIsSent() throws Exception {
        // An empty field gets the error text and the bar stays hidden, which shows no request went
        // out; the same activity is reused for the second case.
        MainActivity activity = submit(form(), "", "secret");
        assertEquals("Please Fill the Vacant", activity.et_username.getError().toString());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        submit(activity, "riya", "");
        assertEquals("Please Fill the Vacant", activity.et_password.getError().toString());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void noConnectionShowsTheDialogAndSendsNothing() throws Exception {
        // A null active network makes ConnectionDetector report offline, so the click shows the
        // dialog instead of sending.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity activity = submit(form(), "riya", "secret");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Opps ! No Internet Connection", text(dialog, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void anUnreachableServerShowsAnError() throws Exception {
        MainActivity activity = form();
        // Stopping the server before the click makes the connection fail, so Volley's error path
        // answers with a toast.
        api.stop();
        submit(activity, "riya", "secret");
        awaitAnswer(activity);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error "));
    }
}
