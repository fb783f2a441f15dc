/*
 * Shows the banner slider full screen in a WebView with JavaScript on, using the key stored at
 * login, which is read again on every creation.
 */
package com.quavovel.admin.riya_tv;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.WebView;

public class WebView_Activity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen like the login form.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_web_view);
        // The bar is hidden after setContentView, so the web page gets the whole screen with no
        // title bar.
        getSupportActionBar().hide();
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // The banner slider for the key that the login stored.
        webView.loadUrl("https://intranet.example/intranetapi/TvBanner/Slider?key=" + new Common(this).retriveData());
    }
}
