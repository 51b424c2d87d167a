// Stand-in for the web engine's HTML5 notification presenter (com.tencent.smtt.webkit): the
// broadcast a notification's click sends, with the notification id as its extra.
package com.tencent.smtt.webkit;

public class HTML5NotificationPresenter {
    public static final String HTML5_NOTIFICATION_INTENT_ACTION = "com.tencent.smtt.webkit.HTML5_NOTIFICATION_CLICK";
    public static final String HTML5_NOTIFICATION_INTENT_EXTRA_KEY = "notification_id";
}
