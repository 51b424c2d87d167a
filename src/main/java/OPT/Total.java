/*
 * Wire structure with a required string sAPN at tag 0 and a required int iTotalPV at tag 1,
 * carried as the optional tag 3 of StatInfo.
 */
package OPT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class Total extends TafStruct
{
  public String sAPN = "";

  public int iTotalPV = 0;

  public final void readFrom(TafInputStream input) {
    // Both tags are read with the true flag, marking them required.
    this.sAPN = input.readString(0, true);
    this.iTotalPV = input.read(this.iTotalPV, 1, true);
  }

  public final void writeTo(TafOutputStream output) {
    output.writeString(this.sAPN, 0);
    output.writeInt(this.iTotalPV, 1);
  }

  public final void appendTo(StringBuilder builder, int level)
  {
    TafDisplayer displayer = new TafDisplayer(builder, level);
    displayer.display(this.sAPN, "sAPN");
    displayer.display(this.iTotalPV, "iTotalPV");
  }

  public final boolean equals(Object o) {
    Total other = (Total)o;
    return (ByteUtil.isEqual(this.sAPN, other.sAPN)) && (ByteUtil.isEqual(this.iTotalPV, other.iTotalPV));
  }

  /**
   * The copy comes from super.clone; if that throws, the result is null unless assertions are
   * enabled.
   */
  public final Object clone() { Object copy = null;
    try {
      copy = super.clone();
    }
    catch (CloneNotSupportedException e) {
      assert (false);
    }
    return copy;
  }
}
