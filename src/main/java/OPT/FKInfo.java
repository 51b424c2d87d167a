/*
 * Wire structure of two required ints, ekey at tag 0 and iUse at tag 1; StatInfo decodes a list of
 * these at its tag 1.
 */
package OPT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class FKInfo extends TafStruct
  implements Cloneable
{
  public int ekey = 0;
  public int iUse = 0;

  public final void readFrom(TafInputStream input) {
    // Passing the current int selects the codec's int reader, and the result replaces the field.
    this.ekey = input.read(this.ekey, 0, true);
    this.iUse = input.read(this.iUse, 1, true);
  }

  public final void writeTo(TafOutputStream output) {
    output.writeInt(this.ekey, 0);
    output.writeInt(this.iUse, 1);
  }

  public final void appendTo(StringBuilder builder, int level)
  {
    TafDisplayer displayer = new TafDisplayer(builder, level);
    displayer.display(this.ekey, "ekey");
    displayer.display(this.iUse, "iUse");
  }

  public final boolean equals(Object o) {
    // Null gives false; both ints must match for true.
    if (o != null) {
      FKInfo other = (FKInfo)o;
      return (ByteUtil.isEqual(this.ekey, other.ekey)) && (ByteUtil.isEqual(this.iUse, other.iUse));
    }
    return false;
  }

  public final int hashCode() {
    try {
      // Every instance hashes to 0, and a stack trace is printed on each call.
      throw new Exception("Need define key first!");
    } catch (Exception e) {
      e.printStackTrace();
    }return 0;
  }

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
