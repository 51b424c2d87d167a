// Stand-in for the location SDK's protocol struct LBSAPIProtocol.GPS (outside code): a position in
// degrees times 1,000,000 (900000000 when unknown) as a TAF struct, with the members LbsClient uses.
package LBSAPIProtocol;

import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class GPS extends TafStruct
{
  public int latitude = 900000000;
  public int longitude = 900000000;

  public GPS()
  {
  }

  public GPS(int latitude, int longitude)
  {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  public final void writeTo(TafOutputStream output)
  {
    output.writeInt(this.latitude, 0);
    output.writeInt(this.longitude, 1);
  }

  public final void readFrom(TafInputStream input)
  {
    this.latitude = input.read(this.latitude, 0, true);
    this.longitude = input.read(this.longitude, 1, true);
  }

  public final void appendTo(StringBuilder builder, int level)
  {
    TafDisplayer displayer = new TafDisplayer(builder, level);
    displayer.display(this.latitude, "latitude");
    displayer.display(this.longitude, "longitude");
  }
}
