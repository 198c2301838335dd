/*
 * Turns text typed in an EditText into a page load: connect() opens input matching Android's
 * WEB_URL pattern directly, otherwise a Google search for it, each in a new browser window.
 */
package com.ralteza.alldownloader.browserDownloader;

import android.net.Uri;
import android.util.Patterns;
import android.widget.EditText;

import com.ralteza.alldownloader.activities.HomeActivityJava;

public class WebConnect {

    private EditText textBox;
    private HomeActivityJava activity;

    public WebConnect(EditText text, HomeActivityJava activity) {
        textBox = text;
        this.activity = activity;
    }

    public void connect() {
        String inputString = textBox.getText().toString();
        if (Patterns.WEB_URL.matcher(inputString).matches()) {
            if (!inputString.startsWith("http")) {
                inputString = "http://" + inputString;
            }
            HomeActivityJava.getBrowserManager().newWindow(inputString);
        } else {
            // Anything that isn't a URL becomes a web search
            String url = "https://google.com/search?q=" + Uri.encode(inputString);
            HomeActivityJava.getBrowserManager().newWindow(url);
        }
    }
}
