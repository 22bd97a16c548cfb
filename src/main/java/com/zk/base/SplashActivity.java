/*
 * Shows a first-launch consent screen whose text has two tappable links that open WebActivity on
 * the user agreement or the privacy policy. Agreeing saves a flag in the user_prefs preferences
 * and opens LauncherUI, while declining just closes the screen. On later launches the saved flag
 * sends the user straight to LauncherUI.
 */
package com.zk.base;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.uzmap.pkg.LauncherUI;

public class SplashActivity extends Activity {

    TextView tvInfo;
    TextView tvB;

    SharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Button bnTrue=findViewById(R.id.bn_true);
        bnTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sp is assigned further down in onCreate, but a click can only arrive after
                // onCreate returns, so it is set by then. Storing true under isFirst records
                // consent, and the check at the end of onCreate reads the same key.
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("isFirst", true);
                editor.apply();

                Intent mainActivity = new Intent(SplashActivity.this, LauncherUI.class);
                startActivity(mainActivity);
                finish();
            }
        });

        Button bnFalse =findViewById(R.id.bn_false);
        bnFalse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining saves nothing, so the consent screen appears again on the next launch.
                finish();
            }
        });



        String appName = getString(R.string.app_name);

        tvInfo = findViewById(R.id.tv_info);
        tvB = findViewById(R.id.tv_d);
        tvB.setText("如您同意此政策，请点击“同意”并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。");

         String content = "欢迎使用“" + appName + "”，我们非常重视您的个人信息和隐私保护。" +
                "在您使用“app服务之前，请仔细阅读《用户协议》和《隐私政策》”，我们将按照您同意的条款使用您的个人信息，以便为您提供服务。";


        SpannableString spannableString = new SpannableString(content);

        // Each title occurs once in content, so indexOf finds the exact spot to attach each link.
        int clickableStart1 =  content.indexOf("《用户协议》");
        int clickableStart2 = content.indexOf("《隐私政策》");

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                // A type of "0" makes WebActivity load the user agreement; any other value, like
                // "1" below, loads the privacy policy.
                intent.putExtra("type", "0");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }

        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };

        // Each span covers 6 characters, the length of a title including its 《 》 brackets, running
        // from clickableStart1 to clickableStart1 + 6.
        spannableString.setSpan(clickableSpan1, clickableStart1, clickableStart1 + 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 链接蓝色
        spannableString.setSpan(clickableSpan2, clickableStart2, clickableStart2 + 6, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE); // 链接蓝色

        tvInfo.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
        // No highlight shows behind a link when it is tapped.
        tvInfo.setHighlightColor(Color.TRANSPARENT);

        sp = getSharedPreferences("user_prefs", MODE_PRIVATE);
        boolean agreed = sp.getBoolean("isFirst", false);

        // The screen is already built when this check runs, so a returning user is sent to
        // LauncherUI and this activity closes at once.
        if (agreed) {
            Intent intent = new Intent(SplashActivity.this, LauncherUI.class);
            startActivity(intent);
            finish();
        }
    }
}
