/*
 * Wire structure for one app entry, with a name at tag 0 and a package name at tag 1, both
 * optional strings; it serves as the element type in the classify request and response lists.
 */
package OPT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public final class AppCltInfo extends TafStruct
{
  public String appName = "";
  public String packName = "";

  public final void readFrom(TafInputStream input) {
    // Both tags are read with the false flag, so either may be missing from the stream.
    this.appName = input.readString(0, false);
    this.packName = input.readString(1, false);
  }

  public final void writeTo(TafOutputStream output) {
    // A null string is skipped rather than written, so that tag stays absent.
    if (this.appName != null)
      output.writeString(this.appName, 0);
    if (this.packName != null)
      output.writeString(this.packName, 1);
  }

  public final void appendTo(StringBuilder builder, int level)
  {
    TafDisplayer displayer = new TafDisplayer(builder, level);
    // Debug labels are sAppName and sPackName, not the field names.
    displayer.display(this.appName, "sAppName");
    displayer.display(this.packName, "sPackName");
  }

  public final boolean equals(Object o) {
    AppCltInfo other = (AppCltInfo)o;
    return (ByteUtil.isEqual(this.appName, other.appName)) && (ByteUtil.isEqual(this.packName, other.packName));
  }

  public final int hashCode() {
    try {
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
