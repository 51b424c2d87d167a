/*
 * Wraps an extension manifest's JSON and reads its background page, its background scripts and its
 * action objects. The background getters first ask a QbeManifestParser built over this object for
 * a dotted key. If that gives nothing, they fall back to a flat underscore key on the JSON itself.
 */
package com.tencent.smtt.extension.manifest;

import com.tencent.smtt.QQBrowserExtension.QbeManifestParser;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExtensionManifest extends JsonManifest {

  public ExtensionManifest(String json) throws JSONException {
    super(json);
  }

  public final String getBackgroundPage() {
	  String backgroundPage = new QbeManifestParser(this).optString("background.page");
	  // An empty string counts as absent, so the flat background_page key is tried as well.
	  if ((backgroundPage == null) || (backgroundPage.length() <= 0)) {
		  backgroundPage = super.optString("background_page", null);
	  }
	  return backgroundPage;
  }

  public final JSONObject getBrowserAction() {
    return super.optJSONObject("browser_action");
  }

  public final String[] getBackgroundScripts() {
	  JSONArray scriptArray = new QbeManifestParser(this).optJSONArray("background.scripts");
	  if (scriptArray == null)
		  scriptArray = super.optJSONArray("background_scripts");
	  // Stays null when neither array exists. A present but empty array gives a zero-length
	  // result.
	  String[] scripts = null;
	  if (scriptArray != null) {
		  List scriptList = new LinkedList();
		  for (int i = 0; i < scriptArray.length(); i++) {
			  String script = scriptArray.optString(i, null);
			  // Entries that optString yields as null are dropped, so the result can be shorter
			  // than the array.
			  if (script != null)
				  scriptList.add(script);
		  }

		  scripts = (String[]) scriptList.toArray(new String[scriptList.size()]);
	  }
	  return scripts;
  }

  public final JSONObject getPageAction() {
    return super.optJSONObject("page_action");
  }
}
