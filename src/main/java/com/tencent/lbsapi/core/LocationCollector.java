/*
 * Gathers one round of cell, wifi and GPS readings into public fields and tells listeners when the
 * round is complete, or after ten seconds. start resets the fields and reads the cell data
 * synchronously. It then starts a wifi scan and a location request, whose results arrive later
 * through WifiScanReceiver and GpsLocationReceiver. The three status fields are shared with those
 * receivers: whichever source finishes while the other two are non-zero calls notifyListeners,
 * which also cancels the pending TimeoutTask. stop resets the fields, drops all listeners and
 * releases the receivers, location updates and timer.
 */
package com.tencent.lbsapi.core;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.tencent.qube.util.LogUtil;

import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocationCollector
{
  private ArrayList listeners = new ArrayList();
  /**
   * Created lazily in start for this instance's own GPS action. GpsLocationReceiver uses it to
   * remove updates after the first fix, and stop clears it.
   */
  PendingIntent pendingIntent = null;
  private BroadcastReceiver gpsReceiver = null;
  // bit 1: GPS provider enabled, bit 2: network provider enabled
  private int providerMask = 0;
  // state of each source: -1 not requested, 0 pending, 1 done
  int cellStatus = -1;
  int wifiStatus = -1;
  int gpsStatus = -1;
  private Handler handler = null;
  WifiManager wifiManager = null;
  private BroadcastReceiver wifiReceiver = null;
  private TelephonyManager telephonyManager = null;
  LocationManager locationManager = null;
  public int mcc = 0;
  public int mnc = 0;
  public int lac = 0;
  public int cellId = 0;
  public int latitude = 0;
  public int longitude = 0;
  public ArrayList neighborCellIds = null;
  public ArrayList wifiMacs = null;
  public String deviceId = null;
  protected Runnable timeoutTask = new TimeoutTask(this);
  private Context context;
  /**
   * The random hex suffix gives each instance its own action string, so its receiver matches only
   * broadcasts sent through its own PendingIntent.
   */
  private final String gpsAction = "com.tencent.smtt.GPS_SINGLE." + Long.toHexString(new SecureRandom().nextLong());

  public LocationCollector(Context ctx)
  {
    this.context = ctx;
    IntentFilter gpsFilter = new IntentFilter(this.gpsAction);
    this.gpsReceiver = new GpsLocationReceiver(this);
    // The receiver is registered here, unregistered in stop and registered again by a later start.
    this.context.registerReceiver(this.gpsReceiver, gpsFilter);
  }

  /**
   * Rebuilds providerMask from zero on each call, so GPS alone gives 1, network alone 2 and both
   * 3. Each provider check has its own catch, so one failing lookup does not hide the other.
   * Returns false when the location service is missing or neither provider is enabled.
   */
  private boolean hasLocationProvider()
  {
    this.providerMask = 0;
    LocationManager manager = (LocationManager)this.context.getSystemService("location");
    if (manager != null)
    {
      try
      {
        if (manager.isProviderEnabled("gps"))
          this.providerMask = 1;
      }
      catch (Exception e)
      {
        LogUtil.error("QLBSServiceImpl", e.getMessage());
      }
      try
      {
        if (manager.isProviderEnabled("network"))
          this.providerMask = (2 + this.providerMask);
      }
      catch (Exception e)
      {
        LogUtil.error("QLBSServiceImpl", e.getMessage());
      }
      if (this.providerMask > 0)
        return true;
    }
    return false;
  }

  /**
   * Removing the timeout afterwards stops TimeoutTask from notifying the same round a second time.
   */
  final void notifyListeners()
  {
    if (this.listeners.size() > 0)
    {
      Iterator iterator = this.listeners.iterator();
      while (iterator.hasNext())
        ((UpdateListener)iterator.next()).onUpdate();
    }
    if ((this.handler != null) && (this.timeoutTask != null))
      this.handler.removeCallbacks(this.timeoutTask);
  }

  public final void addListener(UpdateListener listener)
  {
    this.listeners.add(listener);
  }

  /**
   * Looks up the wifi service on first use and caches it in wifiManager; a missing service or any
   * exception is reported as disabled.
   */
  private boolean isWifiEnabled()
  {
    boolean bool = false;
    try
    {
      if (this.wifiManager == null)
        this.wifiManager = ((WifiManager)this.context.getSystemService("wifi"));
      if (this.wifiManager != null)
        bool = this.wifiManager.isWifiEnabled();
    }
    catch (Exception e)
    {
    }
    return bool;
  }

  public final void removeListener(UpdateListener listener)
  {
    this.listeners.remove(listener);
  }

  /**
   * Cancels a pending timeout and returns every reading to its empty value. Existing lists are
   * cleared in place rather than replaced, so the same list objects are kept across rounds.
   */
  private void reset()
  {
    if (this.handler != null)
      this.handler.removeCallbacks(this.timeoutTask);
    this.mcc = 0;
    this.mnc = 0;
    this.lac = 0;
    this.cellId = 0;
    // marks the coordinates as unknown
    this.latitude = 900000000;
    this.longitude = 900000000;
    if (this.neighborCellIds == null)
      this.neighborCellIds = new ArrayList();
    else
      this.neighborCellIds.clear();
    if (this.wifiMacs == null)
      this.wifiMacs = new ArrayList();
    else
      this.wifiMacs.clear();
  }

  public final synchronized boolean start(boolean withLocation)
  {
    // All three sources start pending, except GPS when withLocation is false: it is marked not
    // requested, so the completion checks treat it as settled.
    reset();
    this.cellStatus = 0;
    this.wifiStatus = 0;
    this.gpsStatus = (!withLocation ? -1 : 0);
    // In airplane mode, listeners are told at once with the values reset just cleared, and no
    // timeout is posted.
    if (Settings.System.getInt(this.context.getContentResolver(), "airplane_mode_on", 0) != 0)
    {
      notifyListeners();
      return true;
    }
    if (this.telephonyManager == null)
    {
      Object phoneService = this.context.getSystemService("phone");
      this.telephonyManager = ((TelephonyManager)phoneService);
    }
    cell:
    {
      if (this.telephonyManager != null)
      {
        try
        {
          // A null or failing device id is stored as an empty string.
          Object rawDeviceId = this.telephonyManager.getDeviceId();
          this.deviceId = ((String)rawDeviceId);
          if (this.deviceId == null)
            this.deviceId = "";
        }
        catch (Exception e)
        {
          this.deviceId = "";
        }
        // This branch reads GSM cell data. A lac and cell id both at or below zero mean no usable
        // cell, and both are stored as 0.
        if (this.telephonyManager.getPhoneType() == 1)
        {
          GsmCellLocation gsmLocation = (GsmCellLocation)this.telephonyManager.getCellLocation();
          if (gsmLocation != null)
          {
            this.lac = gsmLocation.getLac();
            this.cellId = gsmLocation.getCid();
            if ((this.lac <= 0) && (this.cellId <= 0))
            {
              this.lac = 0;
              this.cellId = 0;
            }
            else
            {
              String str2 = this.telephonyManager.getNetworkOperator();
              if (str2 != null)
                try
                {
                  // The first three characters of the operator string are the mcc and the rest the
                  // mnc, so "31026" gives mcc 310 and mnc 26. A string that is too short or not
                  // numeric throws.
                  this.mcc = Integer.parseInt(str2.substring(0, 3));
                  this.mnc = Integer.parseInt(str2.substring(3));
                }
                catch (Exception e)
                {
                  this.mcc = 0;
                  this.mnc = 0;
                  this.lac = 0;
                  this.cellId = 0;
                  // the cell source stays pending
                  break cell;
                }
              // Neighbour cell ids are collected only when the serving cell is usable.
              List neighbors = this.telephonyManager.getNeighboringCellInfo();
              if (neighbors != null)
              {
                Iterator neighborIterator = neighbors.iterator();
                while (neighborIterator.hasNext())
                  this.neighborCellIds.add(Integer.valueOf(((NeighboringCellInfo)neighborIterator.next()).getCid()));
              }
            }
          }
        }
        else if ((Integer.valueOf(Build.VERSION.SDK).intValue() >= 4) && (this.telephonyManager.getPhoneType() == 2))
        {
          // CDMA classes are looked up by reflection
          try
          {
            Class cdmaClass = Class.forName("android.telephony.cdma.CdmaCellLocation");
            if (cdmaClass != null)
            {
              // Throws when the class has no public no-argument constructor, and the outer catch
              // then skips the CDMA read.
              cdmaClass.getConstructor(new Class[0]);
              CellLocation cellLocation = this.telephonyManager.getCellLocation();
              Method systemIdMethod = cdmaClass.getMethod("getSystemId", new Class[0]);
              if (systemIdMethod != null)
                this.lac = ((Integer)systemIdMethod.invoke(cellLocation, new Object[0])).intValue();
              Method baseStationIdMethod = cdmaClass.getMethod("getBaseStationId", new Class[0]);
              if (baseStationIdMethod != null)
                this.cellId = ((Integer)baseStationIdMethod.invoke(cellLocation, new Object[0])).intValue();
              String str1 = this.telephonyManager.getNetworkOperator();
              if (str1 != null)
                try
                {
                  this.mcc = Integer.parseInt(str1.substring(0, 3));
                  this.mnc = Integer.parseInt(str1.substring(3));
                }
                catch (Exception e)
                {
                  LogUtil.error("QLBSServiceImpl", e.getMessage());
                }
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }
      // Reached on every path through the block except the break, including when no telephony
      // service exists.
      this.cellStatus = 1;
    }
    // With wifi off, the wifi source counts as done immediately.
    if (!isWifiEnabled())
    {
      this.wifiStatus = 1;
    }
    else
    {
      try
      {
        if (this.wifiManager == null)
          this.wifiManager = ((WifiManager)this.context.getSystemService("wifi"));
        // The scan receiver is registered once and kept until stop, so repeated starts do not
        // register it twice.
        if (this.wifiReceiver == null)
        {
          IntentFilter scanFilter = new IntentFilter();
          scanFilter.addAction("android.net.wifi.SCAN_RESULTS");
          this.wifiReceiver = new WifiScanReceiver(this);
          this.context.registerReceiver(this.wifiReceiver, scanFilter);
        }
        // If the wifi manager is missing or the scan does not start, listeners are notified here
        // when cell and GPS are already non-zero; wifiStatus itself is left at 0.
        if (((this.wifiManager == null) || (!this.wifiManager.startScan())) && (this.cellStatus != 0) && (this.gpsStatus != 0))
          notifyListeners();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    if (withLocation)
    {
      // Registered again when a previous stop released it.
      if (this.gpsReceiver == null)
      {
        this.gpsReceiver = new GpsLocationReceiver(this);
        this.context.registerReceiver(this.gpsReceiver, new IntentFilter(this.gpsAction));
      }
      // With no enabled provider, GPS counts as done and no request is made.
      if (!hasLocationProvider())
      {
        this.gpsStatus = 1;
      }
      else
      {
        if (this.locationManager == null)
          this.locationManager = ((LocationManager)this.context.getSystemService("location"));
        if (this.locationManager == null)
        {
          if ((this.cellStatus != 0) && (this.wifiStatus != 0))
            notifyListeners();
        }
        else
        {
          if (this.pendingIntent == null)
            this.pendingIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(this.gpsAction), 134217728);
          if (this.pendingIntent != null)
          {
            // 3 is the only providerMask value above 2, and it requests both providers on the same
            // PendingIntent. Either provider's first fix makes GpsLocationReceiver remove all
            // updates on that intent.
            if (this.providerMask == 1)
            {
              this.locationManager.requestLocationUpdates("gps", 2000L, 5.0F, this.pendingIntent);
            }
            else if (this.providerMask == 2)
            {
              this.locationManager.requestLocationUpdates("network", 2000L, 5.0F, this.pendingIntent);
            }
            else if (this.providerMask > 2)
            {
              this.locationManager.requestLocationUpdates("network", 2000L, 5.0F, this.pendingIntent);
              this.locationManager.requestLocationUpdates("gps", 2000L, 5.0F, this.pendingIntent);
            }
          }
        }
      }
    }
    // cellStatus is not part of this check. When wifi and GPS are both non-zero the round ends
    // now; otherwise TimeoutTask on the main looper notifies after 10000 ms, unless a receiver
    // finishes first and cancels it.
    if ((this.wifiStatus != 0) && (this.gpsStatus != 0))
    {
      notifyListeners();
    }
    else
    {
      if (this.handler == null)
        this.handler = new Handler(Looper.getMainLooper());
      this.handler.postDelayed(this.timeoutTask, 10000L);
    }
    return true;
  }

  public final void stop()
  {
    // reset cancels the timeout and the listener list is emptied, so a round still in progress
    // notifies nobody after stop.
    reset();
    if (this.wifiReceiver != null)
    {
      this.context.unregisterReceiver(this.wifiReceiver);
      // Cleared so that a later start registers it again and a second stop does not unregister it
      // twice.
      this.wifiReceiver = null;
    }
    this.listeners.clear();
    // Both fields are cleared so the next start looks up the location service again and builds a
    // new PendingIntent.
    if ((this.locationManager != null) && (this.pendingIntent != null))
    {
      this.locationManager.removeUpdates(this.pendingIntent);
      this.locationManager = null;
      this.pendingIntent = null;
    }
    if (this.handler != null)
    {
      this.handler.removeCallbacks(this.timeoutTask);
      this.handler = null;
    }
    try
    {
      // The GPS receiver is unregistered here; a later start on this instance registers it again.
      this.context.unregisterReceiver(this.gpsReceiver);
      this.gpsReceiver = null;
      return;
    }
    catch (Exception e)
    {
      LogUtil.error("QLBSServiceImpl", e.getMessage());
    }
  }
}
