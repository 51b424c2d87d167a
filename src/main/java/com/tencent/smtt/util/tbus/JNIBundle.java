/*
 * Holds values of mixed types under string keys in one untyped HashMap, with typed put and get
 * pairs that box primitives going in and cast and unbox coming out. A getter must match the type
 * the value was stored with, or the cast throws ClassCastException. A missing key makes the
 * primitive getters throw NullPointerException, so callers check canGetObject first or use the
 * boolean overload with a default.
 */
package com.tencent.smtt.util.tbus;

import java.util.HashMap;
import java.util.Map;

public class JNIBundle {

    /**
     * All types share one key space, so a put of any type replaces whatever was stored under that
     * key before.
     */
    private Map data = new HashMap();

    public boolean canGetObject(String key) {
        return this.data.containsKey(key);
    }

    public boolean getBoolean(String key) {
        return ((Boolean) this.data.get(key)).booleanValue();
    }

    /**
     * Falls back only when the key is absent; for example, with no "x" stored, getBoolean("x",
     * true) returns true.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        if (this.data.containsKey(key)) {
            return getBoolean(key);
        }
        return defaultValue;
    }

    public double getDouble(String key) {
        return ((Double) this.data.get(key)).doubleValue();
    }

    public float getFloat(String key) {
        return ((Float) this.data.get(key)).floatValue();
    }

    public int getInteger(String key) {
        return ((Integer) this.data.get(key)).intValue();
    }

    public Object getObject(String key) {
        return this.data.get(key);
    }

    public String getString(String key) {
        return (String) this.data.get(key);
    }

    public void putBoolean(String key, boolean value) {
        this.data.put(key, Boolean.valueOf(value));
    }

    public void putDouble(String key, double value) {
        this.data.put(key, Double.valueOf(value));
    }

    public void putFloat(String key, float value) {
        this.data.put(key, Float.valueOf(value));
    }

    public void putInteger(String key, int value) {
        this.data.put(key, Integer.valueOf(value));
    }

    public void putObject(String key, Object value) {
        this.data.put(key, value);
    }

    public void putString(String key, String value) {
        this.data.put(key, value);
    }
}
