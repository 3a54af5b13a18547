/*
 * Shows the privacy policy in a WebView. When DeviceUtils reports a network it loads the online
 * page; otherwise it loads the copy bundled in the app's assets and shows a toast asking the user
 * to connect. A progress dialog is shown before loading and closed when the page finishes or when
 * loadUrl throws. Because the dialog is cancelable, the user can also dismiss it.
 */
package com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zenroro.birds.clock.live.wallpaper.lovebirdsclock.clocklivewallpaper.R;

import device.DeviceUtils;

public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);



        // Shared by the WebViewClient callbacks and the loading code below, so it is final.
        final ProgressDialog progressDialog = new  ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(true);

        final WebView webView = findViewById(R.id.webView1);

        findViewById(R.id.ivbtn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        final Activity activity = this;

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }
        });
        // The network check is made once, here. The choice of page does not change if the
        // connection returns later.
        boolean isConnected=DeviceUtils.isNetworkAvailable();
        progressDialog.show();
        if(isConnected) {
            try {
                webView.loadUrl("https://policy.example/privacy-policy.html");
            } catch (Exception e) {
                progressDialog.dismiss();
            }


        }
        else

        {

                // Offline: show the bundled copy of the policy
                try {
                    webView.loadUrl("file:///android_asset/Privacypolicy.html");
                } catch (Exception e) {
                    progressDialog.dismiss();
                }

            Toast.makeText(getApplicationContext(),"Please connect to internet! ",Toast.LENGTH_SHORT).show();
        }

    }
}
