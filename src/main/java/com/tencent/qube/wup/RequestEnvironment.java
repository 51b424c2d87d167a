/*
 * Static helpers that build the metadata sent with WUP requests. They map the current Apn state to
 * a numeric network code and a short network name, read a channel id and locale settings from
 * properties files in the app's assets, and assemble a slash- and ampersand-separated client
 * identity string from fixed tokens and device facts.
 */
package com.tencent.qube.wup;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;

import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.FileUtils2;
import com.tencent.qube.util.LogUtil;
import com.tencent.smtt.R;

import java.io.InputStream;
import java.util.Properties;

public final class RequestEnvironment {
    private RequestEnvironment() {
    }

    /**
     * The name for the given type is looked up, but the branch is chosen by the current
     * Apn.networkType. A null or empty name returns 6. Example: with Apn.networkType 2 and name
     * "cmwap" the code is 0, "ctwap" gives 4, and "3gwap" gives 2.
     */
    public static int getNetworkCode(int networkType) {
        int networkCode = 6;
        String networkTypeName = Apn.getNetworkTypeName(networkType);
        if (networkTypeName != null && networkTypeName.length() > 0) {
            switch (Apn.networkType) {
                case 1:
                    if (networkTypeName.contains("cmnet")) {
                        networkCode = 1;
                    } else if (networkTypeName.contains("ctnet")) {
                        networkCode = 5;
                    } else {
                        networkCode = 3;
                    }
                    break;
                case 2:
                    if (networkTypeName.contains("cmwap")) {
                        networkCode = 0;
                    } else if (networkTypeName.contains("ctwap")) {
                        networkCode = 4;
                    } else {
                        networkCode = 2;
                    }
                    break;
                case 4:
                    // wifi keeps the default code
                    break;
                // Any type other than 1, 2 or 4 with a non-empty name gives -1. Example: type 0
                // has the name "N/A" and so returns -1 rather than 6.
                default:
                    networkCode = -1;
                    break;
            }
        }
        return networkCode;
    }

    /**
     * Returns the CHANNEL property of the channel.ini asset. The result is null when the asset
     * cannot be opened, the key is absent or any exception occurs.
     */
    public static String getChannel() {
        try {
            InputStream inputStream = FileUtils2.openAsset("channel.ini");
            if (inputStream != null) {
                Properties channelConfig = new Properties();
                channelConfig.load(inputStream);
                String channelId = channelConfig.getProperty("CHANNEL");
                inputStream.close();
                return channelId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like getNetworkCode, but returns a name. A null or empty name gives "", type 1 falls back to
     * "uninet", type 2 to "uniwap", type 4 gives "WIFI", and anything else gives "".
     */
    public static String getNetworkName(int networkType) {
        String networkTypeName = Apn.getNetworkTypeName(networkType);
        if (networkTypeName == null || networkTypeName.length() <= 0) {
            return "";
        }
        switch (Apn.networkType) {
            case 1:
                if (networkTypeName.contains("cmnet")) {
                    return "cmnet";
                }
                if (networkTypeName.contains("ctnet")) {
                    return "ctnet";
                }
                return "uninet";
            case 2:
                if (networkTypeName.contains("cmwap")) {
                    return "cmwap";
                }
                if (networkTypeName.contains("ctwap")) {
                    return "ctwap";
                }
                return "uniwap";
            case 3:
            default:
                return "";
            case 4:
                return "WIFI";
        }
    }

    /**
     * The string is built in a fixed order of fixed tokens, then screen width and height divided
     * by 16, then a measured text width, model, guid, version and OS release.
     */
    public static String buildQua(String guid, String versionName) {
        StringBuilder qua = new StringBuilder("ADRQBA");
        qua.append("10").append("_");
        qua.append("B3").append("/");
        qua.append("10").append("0621").append("&");
        qua.append("AURORA_3").append("/");
        qua.append("01").append("0621").append("&");
        qua.append("ADR").append("&");
        // The width of a resource string is measured at 14 px in the default typeface, so the
        // value follows the device's font metrics.
        Paint tempPaint = new Paint();
        tempPaint.setTextSize(14.0f);
        tempPaint.setTypeface(Typeface.create("", 0));
        int textW = (int) tempPaint.measureText(EngineManager.getInstance().getContext().getString(R.string.measure_text));
        // The three numbers are joined with no separator. Example: a 480x800 screen with a 90 px
        // text width gives "305090&".
        qua.append(EngineManager.getInstance().getConfigHolder().getScreenWidth() / 16).append(EngineManager.getInstance().getConfigHolder().getScreenHeight() / 16).append(textW).append("&");
        // The regex character class strips spaces and the characters |, /, _ and & from the model,
        // so the model cannot add separators. Example: "AB C_1/x" becomes "ABC1x".
        qua.append(Build.MODEL.replaceAll("[ |\\/|\\_|\\&|\\|]", "")).append("&");
        // A null guid is written as "0".
        qua.append(guid == null ? "0" : guid).append("&");
        qua.append(versionName).append("&Android" + Build.VERSION.RELEASE).append("&V3");
        String qaa = "QUA = " + qua.toString();
        LogUtil.flush();
        return qua.toString();
    }

    /**
     * Returns a two-element array, LC then LCID, read from the config.ini asset. Each value falls
     * back to a fixed default when the asset is missing, the key is absent, the value is empty or
     * reading fails.
     */
    public static String[] getLocaleInfo() {
        String mLCID;
        String LC = null;
        String LCID = null;
        try {
            InputStream inputStream = FileUtils2.openAsset("config.ini");
            if (inputStream != null) {
                Properties configuration = new Properties();
                configuration.load(inputStream);
                LC = configuration.getProperty("LC");
                LCID = configuration.getProperty("LCID");
                String stringFor = "LC = " + LC;
                LogUtil.flush();
                String stringFor2 = "mLCID = " + LCID;
                LogUtil.flush();
                inputStream.close();
            }
        } catch (Exception ex) {
            LogUtil.flush();
            ex.printStackTrace();
        }
        if (LC == null || LC.length() == 0) {
            LC = "YOUR_LICENSE_CODE";
        }
        if (LCID == null || LCID.length() == 0) {
            mLCID = "6120";
        } else {
            mLCID = LCID;
        }
        return new String[]{LC, mLCID};
    }
}
