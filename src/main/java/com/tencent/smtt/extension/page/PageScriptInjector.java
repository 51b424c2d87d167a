/*
 * Injects an extension's content scripts and stylesheets into pages as page events arrive. The
 * constructor registers this handler for page-start and page-load messages and parses each JSON
 * entry into a ContentScript. On page start it adds the matching stylesheets and relayouts the
 * page. On page load it runs the matching scripts in a sandbox keyed by the extension id. File
 * text comes from the extension's readText.
 */
package com.tencent.smtt.extension.page;

import com.tencent.smtt.extension.Extension;
import com.tencent.smtt.extension.PageEvent;
import com.tencent.smtt.extension.X5Message;
import com.tencent.smtt.extension.inf.MessageHandler;
import com.tencent.smtt.webkit.WebView;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class PageScriptInjector implements MessageHandler {

  private List entries;

  private Extension extension;

  public PageScriptInjector(Extension extension, JSONArray contentScripts) throws JSONException {
    entries = new LinkedList();
    this.extension = extension;
    // The same handler receives both events and tells them apart by PageEvent in handle.
    X5Message.addPageLoadHandler(this);
    X5Message.addPageStartHandler(this);

    int arraySize = contentScripts.length();
    for (int index = 0; index < arraySize; index++) {
      entries.add(new ContentScript(contentScripts.getJSONObject(index)));
    }
  }

  @Override
  public void handle(X5Message x5Message) {
    if (PageEvent.ON_PAGE_LOAD.equals(x5Message.getEvent())) {
      // Run the matching content scripts once the page has loaded
      WebView webView = x5Message.getWebView();
      Iterator entriesIterator = entries.iterator();
      while (entriesIterator.hasNext()) {
        ContentScript contentScript = (ContentScript) entriesIterator.next();
        // The try covers one entry: a read failure skips that entry's remaining files, while later
        // entries still run.
        try {
          // Each entry is matched against the view's current URL, and entries without js are
          // skipped.
          if (contentScript.matchesUrl(webView.getUrl()) && contentScript.js != null) {
            String[] scripts = contentScript.js;
            int scriptCount = scripts.length;
            for (int scriptIndex = 0; scriptIndex < scriptCount; scriptIndex++) {
              String scriptPath = scripts[scriptIndex];
              // Files run in list order, and each is read fresh from the extension on every page
              // load.
              webView.executeScriptWithinSandbox(extension.readText(scriptPath), extension.getId(),
                  contentScript.allFrames);
            }
          }
        } catch (IOException ignored) {}
      }
    } else {
      if (PageEvent.ON_PAGE_START.equals(x5Message.getEvent())) {
        // Add the matching stylesheets as soon as the page starts
        WebView webView = x5Message.getWebView();
        Iterator entriesIterator = entries.iterator();
        while (entriesIterator.hasNext()) {
          ContentScript contentScript = (ContentScript) entriesIterator.next();
          // A read failure skips the rest of this entry's stylesheets only.
          try {
            if (contentScript.matchesUrl(webView.getUrl()) && contentScript.css != null) {
              String[] cssStyles = contentScript.css;
              int cssLen = cssStyles.length;
              for (int cssIndex = 0; cssIndex < cssLen; cssIndex++) {
                String cssSrc = cssStyles[cssIndex];
                webView.addLocalStyleToDocument(extension.readText(cssSrc));
              }
            }
          } catch (IOException ignored) {}
        }
        // Relayout runs once per page start, after all entries, even when no style was added.
        webView.layoutRenderTree();
      }
    }
  }
}
