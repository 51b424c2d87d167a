package com.tencent.qube.engine.crash;

import MTT.UserBase;

import OPT.CrashList;

import com.qq.taf.codec.TafOutputStream;
import com.qq.wup.packet.ServantRequest;
import com.tencent.qube.engine.EngineManager;
import com.tencent.qube.util.CryptoUtils;
import com.tencent.qube.wup.WupManager;

import java.util.ArrayList;

final class CrashReportThread extends Thread
{
  final CrashManager owner;
  final ArrayList reports;

  CrashReportThread(CrashManager paramCrashManager, ArrayList paramArrayList)
  {
    this.owner = paramCrashManager;
    this.reports = paramArrayList;
  }

  /**
   * Serializes the user base and the reports, encrypts them with CrashManager.key, and sends them
   * as parameter "v" of the reportCrash call.
   */
  public final void run()
  {
    CrashManager localCrashManager = this.owner;
    WupManager localWupManager = EngineManager.getInstance().getWupManager();
    UserBase localUserBase = localWupManager.getUserBase();
    byte[] arrayOfByte1 = CrashManager.key;
    CrashList localCrashList = new CrashList();
    localCrashList.setUb(localUserBase);
    localCrashList.setLists(this.reports);
    TafOutputStream localStream = new TafOutputStream();
    localCrashList.writeTo(localStream);
    byte[] arrayOfByte2 = CryptoUtils.encrypt(arrayOfByte1, localStream.toByteArray());
    ServantRequest localServantRequest = new ServantRequest();
    localServantRequest.setServantName("qcubecrash");
    localServantRequest.setFuncName("reportCrash");
    localServantRequest.put("v", arrayOfByte2);
    localWupManager.sendRequest(6, 1, localServantRequest);
  }
}
