/*
 * Wire structure of two required ints at tags 0 and 1, the total and front-end run times, nested
 * in StatInfo at tag 2.
 */
package OPT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class StatTime extends TafStruct
  implements Cloneable
{
  public int iTotalRunTime = 0;
  public int iFrontEndRunTime = 0;

  public final void readFrom(TafInputStream input) {
    // Each read uses the int overload, seeded with the field's current value; the tag order 0 then
    // 1 mirrors writeTo.
    this.iTotalRunTime = input.read(this.iTotalRunTime, 0, true);
    this.iFrontEndRunTime = input.read(this.iFrontEndRunTime, 1, true);
  }

  public final void writeTo(TafOutputStream output) {
    output.writeInt(this.iTotalRunTime, 0);
    output.writeInt(this.iFrontEndRunTime, 1);
  }

  public final void appendTo(StringBuilder builder, int level)
  {
    TafDisplayer displayer = new TafDisplayer(builder, level);
    displayer.display(this.iTotalRunTime, "iTotalRunTime");
    displayer.display(this.iFrontEndRunTime, "iFrontEndRunTime");
  }

  public final boolean equals(Object o) {
    // Returns false for null; otherwise both run times must match.
    if (o != null) {
      StatTime other = (StatTime)o;
      return (ByteUtil.isEqual(this.iTotalRunTime, other.iTotalRunTime)) && (ByteUtil.isEqual(this.iFrontEndRunTime, other.iFrontEndRunTime));
    }
    return false;
  }

  public final int hashCode() {
    try {
      // Each call prints a stack trace and yields 0, so every instance shares one hash.
      throw new Exception("Need define key first!");
    } catch (Exception e) {
      e.printStackTrace();
    }return 0;
  }

  /**
   * If super.clone throws, assert(false) fires only with assertions enabled; otherwise null is
   * returned.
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
