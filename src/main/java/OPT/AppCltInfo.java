package OPT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Name and package pair used as the element type in AppClassifyReq and AppClassifyRsp.
 */
public final class AppCltInfo extends g
{
  public String appName = "";
  public String packName = "";

  /**
   * Both fields are optional (flag false), at positions 0 and 1. Write must use the same numbers.
   */
  public final void a(d input) {
    this.appName = input.a_9(0, false);
    this.packName = input.a_9(1, false);
  }

  public final void a(f output) {
    // A null field is left out of the output rather than written.
    if (this.appName != null)
      output.a(this.appName, 0);
    if (this.packName != null)
      output.a(this.packName, 1);
  }

  public final void a(StringBuilder builder, int level)
  {
    b displayer = new b(builder, level);
    // The display labels differ from the field names.
    displayer.a(this.appName, "sAppName");
    displayer.a(this.packName, "sPackName");
  }

  public final boolean equals(Object o) {
    AppCltInfo other = (AppCltInfo)o;
    // Compares both fields; the argument is cast unchecked.
    return (h.a(this.appName, other.appName)) && (h.a(this.packName, other.packName));
  }

  public final int hashCode() {
    // Always prints a stack trace and returns 0.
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
