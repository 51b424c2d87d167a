/*
 * JSONObject subclass that the manifest types build on; it can be parsed from text or copied from
 * another object.
 */
package com.tencent.smtt.extension.manifest;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonManifest extends JSONObject {

  public JsonManifest() {}

  public JsonManifest(String json) throws JSONException {
    super(json);
  }

  public JsonManifest(JSONObject source) throws JSONException {
    // Copies every key of the source by passing its full key list to JSONObject's name-selecting
    // constructor.
    super(source, keysToArray(source.keys()));
  }

  private static String[] keysToArray(Iterator keys) {
    List keyList = new LinkedList();
    while (keys.hasNext()) {
      keyList.add(keys.next());
    }
    return (String[]) keyList.toArray(new String[keyList.size()]);
  }
}
