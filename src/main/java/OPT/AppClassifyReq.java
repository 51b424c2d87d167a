/*
 * Wire structure carrying one list of AppCltInfo entries at tag 0, decoded and encoded through the
 * TAF codec streams, with a text dump for debugging.
 */
package OPT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class AppClassifyReq extends TafStruct
{
  public ArrayList vAppList = null;

  /**
   * Sample list holding one AppCltInfo, built on first decode and shared by every instance; it
   * tells the decoder which element type to create.
   */
  static ArrayList appCltInfoTemplate;

  public final void readFrom(TafInputStream input) {
    if (appCltInfoTemplate == null) {
      appCltInfoTemplate = new ArrayList();
      appCltInfoTemplate.add(new AppCltInfo());
    }
    // Tag 0 is read with the true flag, marking the list as required.
    this.vAppList = ((ArrayList)input.read(appCltInfoTemplate, 0, true));
  }

  public final void writeTo(TafOutputStream output) { output.writeCollection(this.vAppList, 0); }

  public final void appendTo(StringBuilder builder, int level) {
    TafDisplayer displayer = new TafDisplayer(builder, level);
    displayer.display(this.vAppList, "vAppList");
  }

  public final boolean equals(Object o) { AppClassifyReq other = (AppClassifyReq)o; return ByteUtil.isEqual(this.vAppList, other.vAppList); }

  public final int hashCode()
  {
    try
    {
      // Returns 0 for every instance, after printing the stack trace of an exception thrown and
      // caught right here.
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
