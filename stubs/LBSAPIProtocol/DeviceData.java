// Stand-in for the location SDK's protocol struct LBSAPIProtocol.DeviceData (outside code): one
// measurement with the device id and client version as a TAF struct. The member names are the ones
// LbsClient calls (a(Measure) sets and a() returns the measurement, a(list) the extra list,
// b(String) the device id, a(String) the version, a_3() the encoded struct).
package LBSAPIProtocol;

import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class DeviceData extends TafStruct
{
  public Measure measure = null;
  public ArrayList extras = null;
  public String deviceId = "";
  public String version = "";

  static Measure measureTemplate;
  static ArrayList extraTemplate;

  public final Measure a()
  {
    return this.measure;
  }

  public final void a(Measure measure)
  {
    this.measure = measure;
  }

  public final void a(ArrayList extras)
  {
    this.extras = extras;
  }

  public final void b(String deviceId)
  {
    this.deviceId = deviceId;
  }

  public final void a(String version)
  {
    this.version = version;
  }

  public final byte[] a_3()
  {
    return toByteArray();
  }

  public final void writeTo(TafOutputStream output)
  {
    output.writeStruct(this.measure, 0);
    output.writeCollection(this.extras, 1);
    if (this.deviceId != null)
      output.writeString(this.deviceId, 2);
    if (this.version != null)
      output.writeString(this.version, 3);
  }

  public final void readFrom(TafInputStream input)
  {
    if (measureTemplate == null)
      measureTemplate = new Measure();
    this.measure = (Measure)input.read(measureTemplate, 0, true);
    if (extraTemplate == null)
    {
      extraTemplate = new ArrayList();
      extraTemplate.add("");
    }
    this.extras = (ArrayList)input.read(extraTemplate, 1, false);
    this.deviceId = input.read(this.deviceId, 2);
    this.version = input.read(this.version, 3);
  }

  public final void appendTo(StringBuilder builder, int level)
  {
    TafDisplayer displayer = new TafDisplayer(builder, level);
    displayer.display(this.measure, "measure");
    displayer.display(this.extras, "extras");
    displayer.display(this.deviceId, "deviceId");
    displayer.display(this.version, "version");
  }
}
