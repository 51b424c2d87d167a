/*
 * Flattens a JSON object into a map from dotted key paths to string values. parse clears earlier
 * results, builds a JSONObject and walks it recursively. Arrays become comma-joined strings and
 * nested objects are stored as their JSON text before being descended into. Other values are
 * stored through optString. getPropertyAsString returns "" for any path not present, and
 * parseJsonFile reads a file into a string and hands it to parse.
 */
package com.tencent.smtt.QQBrowserExtension;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    /**
     * Maps each full dotted path to its String value.
     */
    private Map m_property_map =  null;
    private static String LOG_TAG = "JsonParser";

    public JsonParser() {
        m_property_map = new HashMap();
    }

    private void parseJsonObject(String parent_name, JSONObject obj) {
        Iterator<String> iter = obj.keys();
        while (iter.hasNext()) {
            String key = (String) iter.next();

            // For example, {"a":{"b":[1,2]}} yields "a" mapped to the text of the inner object and
            // "a.b" mapped to "1,2".
            String full_tag = new String(parent_name);
            // The root has the empty name, so top-level keys get no dot. Any other parent name
            // gets a dot.
            if (full_tag.length() > 0) {
                full_tag += ".";
            }
            full_tag += key;

            // Arrays are checked first, so an array value never reaches the object or scalar
            // branches. Nested arrays or objects inside an array are joined as their text.
            JSONArray jay = obj.optJSONArray(key);
            if(null != jay) {       
                StringBuilder value_builder = new StringBuilder("");
                for (int i=0; i<jay.length(); i++) {
                    value_builder.append(jay.optString(i));
                    value_builder.append(",");
                }

                // This removes the trailing comma. An empty array leaves the builder empty and
                // stores "".
                if (value_builder.length() > 0) {
                    value_builder.deleteCharAt(value_builder.length() - 1);
                }
                m_property_map.put(full_tag, value_builder.toString());
                continue;
            }

            JSONObject child_jobj = obj.optJSONObject(key);
            if (null != child_jobj) {
                // The parent path keeps the whole nested object as text, and its children are also
                // stored under longer paths.
                m_property_map.put(full_tag, obj.optString(key));
                parseJsonObject(full_tag, child_jobj);
                continue;
            }

            String param_value = obj.optString(key);
            if (null != param_value) {
                m_property_map.put(full_tag, param_value);
            }
        }
    }


    public void clear() {
        m_property_map.clear();
    }

    public String getPropertyAsString(String name) {
        String ret = new String("");
        if (hasProperty(name)) {
            ret = (String) m_property_map.get(name);
        }
        return ret;
    }

    public boolean hasProperty(String name) {
        return (m_property_map.containsKey(name));
    }

    public boolean parse(String json_str) {
        boolean ret = false;
        // Results are cleared before parsing, so invalid JSON leaves the map empty and returns
        // false.
        clear();

        JSONObject obj = null;
        try {
            obj = new JSONObject(json_str);
            ret = true;
        }
        catch (JSONException e){
            ret = false;
        }

        if (ret) {
            parseJsonObject("", obj);
        }

        return ret;
    }

    public boolean parseJsonFile(String json_file_path) {
        boolean ret = false;
        File file = new File(json_file_path);
        try {
            InputStream is = new FileInputStream(file);
            // available() sizes the buffer and one read call fills it. The bytes are decoded with
            // the platform default charset.
            int size = is.available();           
            byte[] buffer = new byte[size];           
            is.read(buffer);        
            String json_str = new String(buffer);
            ret = parse(json_str);
        } catch (IOException e) {
            Log.e(LOG_TAG, "failed to parse json file " + json_file_path);
        }
        return ret;        
    }
}
