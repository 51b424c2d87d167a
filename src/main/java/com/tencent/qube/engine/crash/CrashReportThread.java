/*
 * Uploads stored crash rows off the main thread. The rows and the user's UserBase are wrapped in a
 * CrashList and serialized with TafOutputStream. The bytes are encrypted with CrashManager.key and
 * sent through WupManager as parameter v of reportCrash on the qcubecrash servant.
 */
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

  CrashReportThread(CrashManager manager, ArrayList crashes)
  {
    this.owner = manager;
    this.reports = crashes;
  }

  public final void run()
  {
    CrashManager manager = this.owner;
    WupManager wupManager = EngineManager.getInstance().getWupManager();
    UserBase userBase = wupManager.getUserBase();
    byte[] arrayOfByte1 = CrashManager.key;
    CrashList crashList = new CrashList();
    crashList.setUb(userBase);
    crashList.setLists(this.reports);
    TafOutputStream stream = new TafOutputStream();
    crashList.writeTo(stream);
    byte[] arrayOfByte2 = CryptoUtils.encrypt(arrayOfByte1, stream.toByteArray());
    ServantRequest request = new ServantRequest();
    request.setServantName("qcubecrash");
    request.setFuncName("reportCrash");
    request.put("v", arrayOfByte2);
    // The rows are not cleared here; CrashManager.onChoice with 1 deletes them.
    wupManager.sendRequest(6, 1, request);
  }
}
