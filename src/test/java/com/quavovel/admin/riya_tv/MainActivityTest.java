package com.quavovel.admin.riya_tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launchWithoutLoginShowsTheForm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Version 1.7", activity.txt_version.getText().toString());
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void launchWithSavedLoginOpensTheBanner() {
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
}
