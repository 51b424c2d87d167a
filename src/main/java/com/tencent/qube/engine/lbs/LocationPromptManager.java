/*
 * Handles location requests from pages. A host the user already allowed starts the location client
 * directly; any other host gets a prompt posted to the main-thread PromptHandler. pendingUrl marks
 * the one URL awaiting a location. getLocationData consumes it and returns the client's request as
 * a Base64 value under "q-ld".
 */
package com.tencent.qube.engine.lbs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.tencent.lbsapi.core.LbsClient;
import com.tencent.lbsapi.core.UpdateListener;
import com.tencent.qube.engine.EngineManager;
import com.tencent.smtt.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class LocationPromptManager
{
  /**
   * At most one URL waits for a location at a time; it is set before start and cleared by
   * getLocationData or stop.
   */
  String pendingUrl = null;
  LbsClient locationCore = null;
  private Handler handler = null;
  ArrayList allowedHosts = new ArrayList();
  private UpdateListener locationListener = new LocationCallback(this);
  
  public LocationPromptManager(Context ctx)
  {
    locationCore = new LbsClient(ctx);
    locationCore.addListener(locationListener);
    handler = new PromptHandler(this, Looper.getMainLooper(), ctx);
  }
  
  public final Map getLocationData(String url)
  {
    Map ret = null;
    // Only a URL equal to the pending one, ignoring case, gets data, and only once. The pending
    // URL is cleared before the request is built, so a null result still consumes it.
    if (pendingUrl != null && url.equalsIgnoreCase(pendingUrl))
    {
      pendingUrl = null;
      byte[] data = locationCore.buildRequest();
      if (data != null)
      {
        ret = new HashMap();
        // One line: a header value cannot hold line breaks.
        ret.put("q-ld", new String(Base64.encode(data, Base64.NO_WRAP)));
      }
    }
    return ret;
  }
  
  public final void stop()
  {
    locationCore.removeListener(locationListener);
    locationCore.stop();
    allowedHosts.clear();
    pendingUrl = null;
  }
  
  public final void showLocationPrompt(String flag, String tips, String url)
  {
    // Any flag containing "gps" asks for high accuracy, e.g. "gps,net" gives true.
    boolean high = flag.indexOf("gps") >= 0;
    // hosts the user has already allowed skip the prompt
    try {
      String host = (new URL(url)).getHost().toString();
      if (allowedHosts.contains(host))
      {
        if (pendingUrl == null)
        {
          pendingUrl = url;
          locationCore.start(high);
        }
        return;
      }
    }
    catch (MalformedURLException e)
    {
      return;
    }
    if (tips != null)
      tips = URLDecoder.decode(tips);
    else
      tips = EngineManager.getInstance().getHostContext()
          .getResources().getString(R.string.lbs_prompt);
    Message msg = handler.obtainMessage();
    Bundle data = new Bundle();
    data.putString("tips", tips);
    data.putString("url", url);
    data.putBoolean("flag", high);
    msg.setData(data);
    handler.sendMessage(msg);
  }
}
