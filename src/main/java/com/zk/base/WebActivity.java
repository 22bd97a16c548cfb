/*
 * Displays one of two bundled HTML documents in a WebView. The type extra picks useragreement.html
 * for "0" and privacypolicy.html otherwise. The ${appName}, ${appOwner} and ${appPublisher}
 * placeholders are filled from the app name string and config.xml, and the back icon closes the
 * screen. Page script can call getAppName through the AndroidWebView bridge object.
 */
package com.zk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class WebActivity extends Activity {

    TextView tvInfo;
    TextView tvB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);


        // 接收来自SplashActivity的参数
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");


        WebView wb = findViewById(R.id.wb_view);

        wb.getSettings().setDomStorageEnabled(true);
        wb.getSettings().setAllowFileAccess(true);
        // Registers JsInterface under the name AndroidWebView, so page script reaches it as
        // AndroidWebView.getAppName().
        wb.addJavascriptInterface(new JsInterface(this), "AndroidWebView");


        String content = "";
        if (type.equals("0")) {
            content = readFileFromAssets("useragreement.html");
            // replace swaps every occurrence of a placeholder; if readFileFromAssets failed,
            // content is empty and nothing changes.
            content = content.replace("${appName}", getString(R.string.app_name));

            content = content.replace("${appOwner}", AppConfigModule.getAppConfigValue(this,"appOwner"));
            content = content.replace("${appPublisher}", AppConfigModule.getAppConfigValue(this,"appPublisher"));
            // The asset base URL lets relative links and images in the page resolve against the
            // app's assets folder.
            wb.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "UTF-8", null);
        } else {
            content = readFileFromAssets("privacypolicy.html");
            content = content.replace("${appName}", getString(R.string.app_name));
            content = content.replace("${appOwner}", AppConfigModule.getAppConfigValue(this,"appOwner"));
            content = content.replace("${appPublisher}", AppConfigModule.getAppConfigValue(this,"appPublisher"));
            wb.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "UTF-8", null);
        }


        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns the asset's text with line breaks dropped, or an empty string when the file cannot
     * be opened or read.
     */
    private String readFileFromAssets(String fileName) {
        StringBuilder builder = new StringBuilder();
        try {
            InputStream is = getAssets().open(fileName);
            BufferedReader bf = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return builder.toString();
    }

    private class JsInterface {

        /**
         * The activity argument is not kept; getString below resolves through the enclosing
         * WebActivity instance.
         */
        public JsInterface(WebActivity activity) {}

        @JavascriptInterface
        public String getAppName() {
            return getString(R.string.app_name);
        }
    }
}
