/*
 * Holds one content-script entry of a manifest: its URL include and exclude patterns, plus the
 * script and stylesheet files to inject. The constructor copies the JSON and builds matchers from
 * matches and exclude_matches. PageScriptInjector reads js, css and allFrames and calls matchesUrl
 * before injecting.
 */
package com.tencent.smtt.extension.page;

import com.tencent.smtt.extension.manifest.JsonManifest;
import com.tencent.smtt.extension.manifest.UrlPatternMatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ContentScript extends JsonManifest {

  /**
   * Passed with each script to sandboxed execution.
   */
  boolean allFrames;

  private UrlPatternMatcher excludePattern;

  private UrlPatternMatcher includePattern;

  String[] js;

  String[] css;

  public ContentScript(JSONObject json) throws JSONException {
    super(json);
    // A missing matches array leaves includePattern null, which matchesUrl treats as matching
    // every URL not excluded.
    String[] readStringArray = readStringArray(json, "matches");
    if (readStringArray != null) {
      includePattern = new UrlPatternMatcher(readStringArray);
    }
    readStringArray = readStringArray(json, "exclude_matches");
    if (readStringArray != null) {
      excludePattern = new UrlPatternMatcher(readStringArray);
    }
    js = readStringArray(json, "js");
    css = readStringArray(json, "css");
  }

  private static String[] readStringArray(JSONObject json, String key)
      throws JSONException {
    JSONArray jsonArray = json.optJSONArray(key);
    // Returns null for a missing or non-array key. A JSONException from getString propagates out
    // of the constructor.
    if (jsonArray != null) {
      int length = jsonArray.length();
      String[] stringArray = new String[length];
      for (int index = 0; index < length; index++) {
        stringArray[index] = jsonArray.getString(index);
      }
      return stringArray;
    }
    return null;
  }

  // A null URL never matches; excluded URLs never match; without include patterns every other URL matches
  public boolean matchesUrl(String url) {
    boolean matches = false;
    if (url != null) {
      // Exclusion is tested first, so a URL listed in both lists is rejected.
      if ((this.excludePattern != null) && (this.excludePattern.matches(url))) {
        matches = false;
      } else {
        matches = true;
        if (this.includePattern != null) {
          matches = this.includePattern.matches(url);
        }
      }
    }
    return matches;
  }
}
