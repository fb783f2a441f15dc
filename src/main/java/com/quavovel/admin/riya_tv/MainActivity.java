/*
 * Runs the login screen: if a saved login flag is set, it opens WebView_Activity at once and
 * finishes. Otherwise a tap on the submit button checks connectivity and requires non-empty
 * trimmed fields. It then posts UserId and Pass as form parameters through a Volley queue and
 * reads "key" from the JSON answer. "Not Authorize" shows a dialog and clears the password. Any
 * other value is stored through Common with the login flag set, and WebView_Activity replaces this
 * screen.
 */
package com.quavovel.admin.riya_tv;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * checkData fills these just before the request is queued, and getParams reads them later when
     * Volley builds the body.
     */
    String str_username, str_password;
    EditText et_username, et_password;
    Button btn_submit;
    ProgressBar progressBar;
    TextView txt_version;
    String url;
    Common mCommon;
    private ConnectionDetector cd = null;
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // Common.loginSave writes this flag only after a successful login, so the first launch
        // shows the form.
        Boolean isLogin = Common.isLogin(this, Common.LOGIN);
        if (isLogin) {
            startActivity(new Intent(MainActivity.this, WebView_Activity.class));
            // Finishing removes the login screen from the back stack, so Back from the web view
            // does not return here.
            finish();
        } else {
            // The views, mCommon, cd and queue are only created on this path, and the other path
            // finishes before any of them is used.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_main);
            getSupportActionBar().hide();
            mCommon = new Common(this);
            cd = new ConnectionDetector(MainActivity.this);
            queue = Volley.newRequestQueue(this);
            findViewByID();
        }
    }

    public void findViewByID() {
        // checkData passes this address to checkAuthentication when a submit is valid.
        url = "https://intranet.example/intranetapi/api/TvBanner/SliderAuthentication";
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        btn_submit = findViewById(R.id.btn_submit);
        progressBar = findViewById(R.id.progressBar);
        txt_version = findViewById(R.id.versionName);
        String versionName = "1.7";
        txt_version.setText("Version " + versionName);
        // The listener is attached last, after btn_submit has been found.
        submit_btnClick();
    }

    private void checkData() {
        str_username = et_username.getText().toString().trim();
        str_password = et_password.getText().toString().trim();

        if (checkValidation()) {

            // The bar stays visible until the success or the error callback hides it.
            progressBar.setVisibility(View.VISIBLE);
            Log.e("alex", "all ok");
            checkAuthentication(url);

        } else {
            Log.e("alex", "some data not fill");
        }
    }

    private void submit_btnClick() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cd.isConnectingToInternet()) {
                    checkData();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("Opps ! No Internet Connection");
                    builder.setMessage("Please Turn On Your Internet Connection");
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    private void checkAuthentication(String urll) {
        Log.e("alex", "checkAuthentication function");
        // Volley runs both listeners on the main thread, so they can update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urll, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                Log.e("alex", "response received");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An answer that is not JSON or lacks "key" is shown as a failed request is.
                    String resKey = jsonObject.getString("key");

                    // alertDialog decides success or failure from this one string.
                    alertDialog(resKey);

                    Log.e("alex", "resKey received");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, "Error " + e, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Log.e("alex", "error is " + error.toString());
                Toast.makeText(MainActivity.this, "Error " + error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("UserId", str_username);
                params.put("Pass", str_password);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    private boolean checkValidation() {
        boolean valid = false;
        // The fields are checked in order, so if both are empty only the username shows an error.
        if (str_username.isEmpty()) {
            et_username.setError("Please Fill the Vacant");
            et_username.setFocusable(true);
        } else if (str_password.isEmpty()) {
            et_password.setError("Please Fill the Vacant");
            et_password.setFocusable(true);
        } else {
            valid = true;
            Log.e("alex", "checkvalidation " + url);
            Log.e("alex", "all fill data");
        }
        return valid;
    }

    private void authSuccess(String key) {
        // Only whether a key is stored is logged, never its value.
        String keyIs = mCommon.retriveData();
        Log.e("alex", "MainActivity shared Key is " + (keyIs != null ? "set" : "missing"));
        Intent intent = new Intent(this, WebView_Activity.class);
        startActivity(intent);
        finish();
    }

    private void alertDialog(String message) {
        // The match is exact and case-sensitive: "Not Authorize" fails, while any other string,
        // such as "abc", counts as a login.
        if (message.equals("Not Authorize")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Opps ! Something wents wrong");
            builder.setMessage(message);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // Only the password is cleared, so the username stays for a retry.
                    et_password.setText("");
                }
            });
            builder.show();
        } else {
            // The key and the flag are saved before authSuccess, so the next launch skips the form
            // and authSuccess finds the key.
            mCommon.setData(message);
            Common.loginSave(this, true);
            authSuccess(message);
        }
    }

}
