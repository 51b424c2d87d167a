package com.tencent.lbsapi.core;

import LBSAPIProtocol.Cell;
import LBSAPIProtocol.DeviceData;
import LBSAPIProtocol.GPS;
import LBSAPIProtocol.Measure;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds a location request from the data gathered by a LocationCollector; the QLBSJNI instance is
 * shared by all clients.
 */
public final class LbsClient
{
  private static QLBSJNI jni = null;
  private LocationCollector collector = null;

  public LbsClient(Context paramContext)
  {
    this.collector = new LocationCollector(paramContext);
    // The first client creates the shared encoder; later clients reuse it.
    if (jni == null)
      jni = new QLBSJNI();
  }

  public final void addListener(UpdateListener paramUpdateListener)
  {
    this.collector.addListener(paramUpdateListener);
  }

  /**
   * Returns the encoded request, or null when encoding yields null or any step throws.
   */
  public final byte[] buildRequest()
  {
    byte[] arrayOfByte1 = null;
    try
    {
      DeviceData localObject = new DeviceData();
      localObject.a(new Measure());
      localObject.a().b(new ArrayList());
      // The serving cell always comes first, even when its fields are still zero.
      localObject.a().a().add(new Cell((short)this.collector.mcc, (short)this.collector.mnc, this.collector.lac, this.collector.cellId));
      Iterator localIterator = this.collector.neighborCellIds.iterator();
      while (localIterator.hasNext())
      {
        int k = ((Integer)localIterator.next()).intValue();
        // Neighbour cells reuse the serving cell's mcc, mnc and lac; only the cell id differs.
        localObject.a().a().add(new Cell((short)this.collector.mcc, (short)this.collector.mnc, this.collector.lac, k));
      }
      // Coordinates are degrees times 1,000,000, or 900000000 each when no fix arrived.
      localObject.a().a(new GPS(this.collector.latitude, this.collector.longitude));
      localObject.a().a(this.collector.wifiMacs);
      localObject.a().a("");
      localObject.a(new ArrayList());
      localObject.b(this.collector.deviceId);
      localObject.a("qube_beta3_android");
      localObject.a_3();
      com.qq.wup.packet.ServantRequest localServantRequest1 = new com.qq.wup.packet.ServantRequest();
      localServantRequest1.setRequestId(0);
      localServantRequest1.setEncodeName("utf-8");
      localServantRequest1.setServantName("LBS.AddressServer.AddressServantObj");
      localServantRequest1.setFuncName("ReqGetPositionApi");
      localServantRequest1.put("AuthName", "YOUR_LBS_AUTH_NAME");
      com.qq.wup.packet.ServantRequest localServantRequest2 = new com.qq.wup.packet.ServantRequest();
      localServantRequest2.setEncodeName("utf-8");
      localServantRequest2.setServantName("LBS.AddressServer.AddressServantObj");
      localServantRequest2.setFuncName("DeviceData");
      localServantRequest2.put("DeviceData", localObject);
      // The inner DeviceData request is encoded natively and then carried as bytes in the outer
      // request.
      byte[] arrayOfByte = jni.encode(localServantRequest2.encode(), "YOUR_LBS_AUTH_NAME", "YOUR_LBS_AUTH_KEY");
      if (arrayOfByte == null)
      {
        arrayOfByte1 = null;
      }
      else
      {
        localServantRequest1.put("DeviceDataStr", arrayOfByte);
        arrayOfByte1 = localServantRequest1.encode();
      }
    }
    catch (Exception localException1)
    {
      // the request could not be built; null is returned
    }
    return arrayOfByte1;
  }

  public final void removeListener(UpdateListener paramUpdateListener)
  {
    this.collector.removeListener(paramUpdateListener);
  }

  public final boolean start(boolean paramBoolean)
  {
    return this.collector.start(paramBoolean);
  }

  public final void stop()
  {
    this.collector.stop();
  }
}
