/*
 * Receives the location broadcasts sent through the collector's PendingIntent. It stores the fix
 * in the collector as degrees times one million, marks GPS done, and notifies listeners once cell
 * and wifi are no longer pending.
 */
package com.tencent.lbsapi.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

final class GpsLocationReceiver extends BroadcastReceiver
{
  final LocationCollector service;

  GpsLocationReceiver(LocationCollector collector)
  {
    this.service = collector;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    Location location = (Location)intent.getParcelableExtra("location");
    if (location != null)
    {
      // The cast truncates toward zero, so a longitude of 113.2643851 is stored as 113264385.
      this.service.longitude = ((int)(1000000.0D * location.getLongitude()));
      this.service.latitude = ((int)(1000000.0D * location.getLatitude()));
      this.service.gpsStatus = 1;
      if ((this.service.cellStatus != 0) && (this.service.wifiStatus != 0))
        this.service.notifyListeners();
      // Updates are removed after the first fix, so each start yields at most one GPS reading.
      this.service.locationManager.removeUpdates(this.service.pendingIntent);
    }
  }
}
