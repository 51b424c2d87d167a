// Stand-in for the web engine's saved form and password data (com.tencent.smtt.webkit), handed on
// to Android's WebViewDatabase.
package com.tencent.smtt.webkit;

import android.content.Context;

public class WebViewDatabase {
    private static WebViewDatabase instance;

    private final android.webkit.WebViewDatabase database;

    private WebViewDatabase(Context context) {
        database = android.webkit.WebViewDatabase.getInstance(context);
    }

    public static synchronized WebViewDatabase getInstance(Context context) {
        if (instance == null)
            instance = new WebViewDatabase(context);
        return instance;
    }

    public void clearFormData() {
        database.clearFormData();
    }

    public void clearUsernamePassword() {
        database.clearUsernamePassword();
    }

    public void clearHttpAuthUsernamePassword() {
        database.clearHttpAuthUsernamePassword();
    }
}
