/*
 * Handles scan-result broadcasts for a LocationCollector. It replaces the collector's wifi MAC
 * list with the BSSIDs from the latest scan, each packed into a long. It then marks wifi done and
 * notifies listeners when cell and GPS are no longer pending.
 */
package com.tencent.lbsapi.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import android.net.wifi.ScanResult;

final class WifiScanReceiver extends BroadcastReceiver
{
  final LocationCollector service;

  WifiScanReceiver(LocationCollector collector)
  {
    this.service = collector;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    List scanResults = this.service.wifiManager.getScanResults();
    // Cleared before filling, so each broadcast leaves only the latest scan in the list.
    if (this.service.wifiMacs == null)
      this.service.wifiMacs = new ArrayList();
    else
      this.service.wifiMacs.clear();
    for (int i = 0; i < scanResults.size(); i++)
    {
      String[] arrayOfString = ((ScanResult)scanResults.get(i)).BSSID.split(":");
      byte[] arrayOfByte = new byte[8];
      arrayOfByte[0] = 0;
      arrayOfByte[1] = 0;
      arrayOfByte[2] = 0;
      arrayOfByte[3] = 0;
      arrayOfByte[4] = 0;
      arrayOfByte[5] = 0;
      arrayOfByte[6] = 0;
      arrayOfByte[7] = 0;
      // BSSID octets are stored in reverse order and then packed into a long
      for (int j = 0; j < arrayOfString.length; j++)
        arrayOfByte[(5 - j)] = ((byte)Integer.parseInt(arrayOfString[j], 16));
      // Octet j lands at index 5 - j and index 0 is the lowest byte, so "00:11:22:33:44:55"
      // becomes 0x001122334455, the address read as one hex number. The top two bytes stay zero.
      this.service.wifiMacs.add(Long.valueOf((long)(0xFF & arrayOfByte[0]) | (long)(0xFF & arrayOfByte[1]) << 8 | (long)(0xFF & arrayOfByte[2]) << 16 | (long)(0xFF & arrayOfByte[3]) << 24 | (long)(0xFF & arrayOfByte[4]) << 32 | (long)(0xFF & arrayOfByte[5]) << 40 | (long)(0xFF & arrayOfByte[6]) << 48 | (long)(0xFF & arrayOfByte[7]) << 56));
    }
    this.service.wifiStatus = 1;
    if ((this.service.cellStatus != 0) && (this.service.gpsStatus != 0))
      this.service.notifyListeners();
  }
}
