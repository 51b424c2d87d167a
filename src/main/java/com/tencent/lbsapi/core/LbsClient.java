/*
 * Wraps a LocationCollector for start, stop and listeners, and turns its latest readings into an
 * encoded position request. buildRequest packs the serving and neighbour cells, GPS coordinates,
 * wifi MACs and device id into a DeviceData and encodes it inside an inner ServantRequest. Those
 * bytes go through the shared native encoder, and the result is embedded in an outer request whose
 * encoding is returned. Because it reads the collector's fields directly, it gives a full picture
 * only after listeners report a finished round.
 */
package com.tencent.lbsapi.core;

import LBSAPIProtocol.Cell;
import LBSAPIProtocol.DeviceData;
import LBSAPIProtocol.GPS;
import LBSAPIProtocol.Measure;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public final class LbsClient
{
  /**
   * Shared by every client; the first constructor call creates it and later calls reuse it.
   */
  private static QLBSJNI jni = null;
  private LocationCollector collector = null;

  public LbsClient(Context context)
  {
    this.collector = new LocationCollector(context);
    if (jni == null)
      jni = new QLBSJNI();
  }

  public final void addListener(UpdateListener listener)
  {
    this.collector.addListener(listener);
  }

  public final byte[] buildRequest()
  {
    // Stays null when the native encoder returns null or any step throws. Before the first start,
    // neighborCellIds is still null, so iterating it throws and null is returned.
    byte[] arrayOfByte1 = null;
    try
    {
      DeviceData deviceData = new DeviceData();
      deviceData.a(new Measure());
      deviceData.a().b(new ArrayList());
      deviceData.a().a().add(new Cell((short)this.collector.mcc, (short)this.collector.mnc, this.collector.lac, this.collector.cellId));
      Iterator cellIterator = this.collector.neighborCellIds.iterator();
      while (cellIterator.hasNext())
      {
        int k = ((Integer)cellIterator.next()).intValue();
        // Neighbour cells reuse the serving cell's mcc, mnc and lac, because only their cell ids
        // are collected.
        deviceData.a().a().add(new Cell((short)this.collector.mcc, (short)this.collector.mnc, this.collector.lac, k));
      }
      deviceData.a().a(new GPS(this.collector.latitude, this.collector.longitude));
      deviceData.a().a(this.collector.wifiMacs);
      deviceData.a().a("");
      deviceData.a(new ArrayList());
      deviceData.b(this.collector.deviceId);
      deviceData.a("qube_beta3_android");
      deviceData.a_3();
      com.qq.wup.packet.ServantRequest outerRequest = new com.qq.wup.packet.ServantRequest();
      outerRequest.setRequestId(0);
      outerRequest.setEncodeName("utf-8");
      outerRequest.setServantName("LBS.AddressServer.AddressServantObj");
      outerRequest.setFuncName("ReqGetPositionApi");
      outerRequest.put("AuthName", "YOUR_LBS_AUTH_NAME");
      com.qq.wup.packet.ServantRequest innerRequest = new com.qq.wup.packet.ServantRequest();
      innerRequest.setEncodeName("utf-8");
      innerRequest.setServantName("LBS.AddressServer.AddressServantObj");
      innerRequest.setFuncName("DeviceData");
      innerRequest.put("DeviceData", deviceData);
      // The inner request is encoded first, and the native encoder gets those bytes with the auth
      // name and key; only its output reaches the outer request.
      byte[] arrayOfByte = jni.encode(innerRequest.encode(), "YOUR_LBS_AUTH_NAME", "YOUR_LBS_AUTH_KEY");
      if (arrayOfByte == null)
      {
        arrayOfByte1 = null;
      }
      else
      {
        outerRequest.put("DeviceDataStr", arrayOfByte);
        arrayOfByte1 = outerRequest.encode();
      }
    }
    catch (Exception e)
    {
      // the request could not be built; null is returned
    }
    return arrayOfByte1;
  }

  public final void removeListener(UpdateListener listener)
  {
    this.collector.removeListener(listener);
  }

  public final boolean start(boolean withLocation)
  {
    return this.collector.start(withLocation);
  }

  public final void stop()
  {
    this.collector.stop();
  }
}
