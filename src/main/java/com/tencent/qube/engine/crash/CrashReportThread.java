package com.tencent.qube.engine.crash;

import MTT.UserBase;

import OPT.CrashList;

import com.qq.a.a.e;
import com.qq.taf.a.f;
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
    f localStream = new f();
    localCrashList.a(localStream);
    byte[] arrayOfByte2 = CryptoUtils.encrypt(arrayOfByte1, localStream.a_3());
    e localServantRequest = new e();
    localServantRequest.b("qcubecrash");
    localServantRequest.c("reportCrash");
    localServantRequest.a_4("v", arrayOfByte2);
    localWupManager.sendRequest(6, 1, localServantRequest);
  }
}
