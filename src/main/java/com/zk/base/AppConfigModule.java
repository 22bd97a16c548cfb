/*
 * Exposes the appOwner and appPublisher values to script through two synchronous module methods.
 * It also offers a static reader that pulls a named param value out of the appConfig feature block
 * of widget/config.xml in the app assets. That reader returns an empty string whenever the file,
 * the block, the param or its value attribute cannot be found.
 */
package com.zk.base;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class AppConfigModule extends UZModule {

    public AppConfigModule(UZWebView webView) {
        super(webView);
    }

    //获取config.xml中appConfig的appOwner字段内容
    public ModuleResult jsmethod_getAppOwner_sync(UZModuleContext moduleContext) {
        String appOwner = getFeatureValue("appConfig","appOwner");

        return new ModuleResult(appOwner);
    }

    //获取config.xml中appConfig的appPublisher字段内容
    public ModuleResult jsmethod_getAppPublisher_sync(UZModuleContext moduleContext) {

        String appPublisher = getFeatureValue("appConfig","appPublisher");
        return new ModuleResult(appPublisher);
    }

    /**
     * Static so it works without a module instance, as WebActivity uses it. For a line like <param
     * name="appOwner" value="abc"/>, the search finds the param, skips the 7 characters of value="
     * and returns abc, up to the next quote.
     */
    public static String getAppConfigValue(Context ctx, String name) {
        try {
            InputStream is = ctx.getAssets().open("widget/config.xml");
            BufferedReader bf = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String line;
            StringBuilder stringBuilder = new StringBuilder();
            // Lines are joined without newlines, so the whole file becomes one string for the
            // substring searches below.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
            String config = stringBuilder.toString();

            int start = config.indexOf("<feature name=\"appConfig\"");
            if (start < 0) return "";
            // Searching for the closing tag from start confines the param lookup to the first
            // appConfig block.
            int end = config.indexOf("</feature>", start);
            if (end < 0) return "";
            String featureContent = config.substring(start, end);
            int paramStart = featureContent.indexOf("<param name=\"" + name + "\"");
            if (paramStart < 0) return "";
            int valueStart = featureContent.indexOf("value=\"", paramStart);
            if (valueStart < 0) return "";
            valueStart += 7;
            int valueEnd = featureContent.indexOf("\"", valueStart);
            if (valueEnd < 0) return "";
            return featureContent.substring(valueStart, valueEnd);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
