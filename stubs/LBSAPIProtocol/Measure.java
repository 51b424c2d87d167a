// Stand-in for the location SDK's protocol struct LBSAPIProtocol.Measure (outside code): the cells,
// the GPS fix and the wifi BSSIDs of one measurement as a TAF struct. The member names are the ones
// LbsClient calls (b(list) sets the cells, a() returns them, a(GPS), a(list) the wifi list,
// a(String) the extra text).
package LBSAPIProtocol;

import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class Measure extends TafStruct
{
  public ArrayList cells = null;
  public GPS gps = null;
  public ArrayList wifiMacs = null;
  public String extra = "";

  static ArrayList cellTemplate;
  static GPS gpsTemplate;
  static ArrayList wifiTemplate;

  public final ArrayList a()
  {
    return this.cells;
  }

  public final void b(ArrayList cells)
  {
    this.cells = cells;
  }

  public final void a(GPS gps)
  {
    this.gps = gps;
  }

  public final void a(ArrayList wifiMacs)
  {
    this.wifiMacs = wifiMacs;
  }

  public final void a(String extra)
  {
    this.extra = extra;
  }

  public final void writeTo(TafOutputStream output)
  {
    output.writeCollection(this.cells, 0);
    if (this.gps != null)
      output.writeStruct(this.gps, 1);
    output.writeCollection(this.wifiMacs, 2);
    if (this.extra != null)
      output.writeString(this.extra, 3);
  }

  public final void readFrom(TafInputStream input)
  {
    if (cellTemplate == null)
    {
      cellTemplate = new ArrayList();
      cellTemplate.add(new Cell());
    }
    this.cells = (ArrayList)input.read(cellTemplate, 0, true);
    if (gpsTemplate == null)
      gpsTemplate = new GPS();
    this.gps = (GPS)input.read(gpsTemplate, 1, false);
    if (wifiTemplate == null)
    {
      wifiTemplate = new ArrayList();
      wifiTemplate.add(Long.valueOf(0L));
    }
    this.wifiMacs = (ArrayList)input.read(wifiTemplate, 2, true);
    this.extra = input.read(this.extra, 3);
  }

  public final void appendTo(StringBuilder builder, int level)
  {
    TafDisplayer displayer = new TafDisplayer(builder, level);
    displayer.display(this.cells, "cells");
    displayer.display(this.gps, "gps");
    displayer.display(this.wifiMacs, "wifiMacs");
    displayer.display(this.extra, "extra");
  }
}
