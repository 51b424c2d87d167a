/*
 * Wire structure for one crash record, with an exception type at tag 0 and its detail at tag 1,
 * both required strings; CrashList carries these in its list at tag 1.
 */
package OPT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class CrashItem extends TafStruct
{
  public String exType = "";
  public String exDetail = "";

  public final void readFrom(TafInputStream input) {
    // Both strings are read with the true flag, marking them required in the stream.
    this.exType = input.readString(0, true);
    this.exDetail = input.readString(1, true);
  }

  public final void writeTo(TafOutputStream output) {
    // Written unconditionally, matching the required reads; tag order 0 then 1 mirrors readFrom.
    output.writeString(this.exType, 0);
    output.writeString(this.exDetail, 1);
  }

  public final void setExType(String exType) {
    this.exType = exType;
  }

  public final void appendTo(StringBuilder builder, int level)
  {
    TafDisplayer displayer = new TafDisplayer(builder, level);
    displayer.display(this.exType, "exType");
    displayer.display(this.exDetail, "exDetail");
  }

  public final void setExDetail(String exDetail) {
    this.exDetail = exDetail;
  }

  public final boolean equals(Object o) {
    // A null argument yields false; otherwise both strings must match through ByteUtil.isEqual.
    if (o != null) {
      CrashItem other = (CrashItem)o;
      return (ByteUtil.isEqual(this.exType, other.exType)) && (ByteUtil.isEqual(this.exDetail, other.exDetail));
    }
    return false;
  }

  public final int hashCode() {
    try {
      // Every instance hashes to 0, and each call prints the stack trace of an exception raised
      // and caught here.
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
