// Stand-in for the location SDK's protocol struct LBSAPIProtocol.Cell (outside code): one radio
// cell as a TAF struct, with the members com.tencent.lbsapi.core.LbsClient uses.
package LBSAPIProtocol;

import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class Cell extends TafStruct
{
  public short mcc = 0;
  public short mnc = 0;
  public int lac = 0;
  public int cellId = 0;

  public Cell()
  {
  }

  public Cell(short mcc, short mnc, int lac, int cellId)
  {
    this.mcc = mcc;
    this.mnc = mnc;
    this.lac = lac;
    this.cellId = cellId;
  }

  public final void writeTo(TafOutputStream output)
  {
    output.writeShort(this.mcc, 0);
    output.writeShort(this.mnc, 1);
    output.writeInt(this.lac, 2);
    output.writeInt(this.cellId, 3);
  }

  public final void readFrom(TafInputStream input)
  {
    this.mcc = input.read(this.mcc, 0, true);
    this.mnc = input.read(this.mnc, 1, true);
    this.lac = input.read(this.lac, 2, true);
    this.cellId = input.read(this.cellId, 3, true);
  }

  public final void appendTo(StringBuilder builder, int level)
  {
    TafDisplayer displayer = new TafDisplayer(builder, level);
    displayer.display(this.mcc, "mcc");
    displayer.display(this.mnc, "mnc");
    displayer.display(this.lac, "lac");
    displayer.display(this.cellId, "cellId");
  }
}
