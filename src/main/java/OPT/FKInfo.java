package OPT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Pair of ints at positions 0 and 1, both required. Used as list elements in StatInfo.
 */
public final class FKInfo extends g
  implements Cloneable
{
  public int ekey = 0;
  public int iUse = 0;

  public final void a(d input) {
    // The current field value is passed alongside the position and the required flag.
    this.ekey = input.a(this.ekey, 0, true);
    this.iUse = input.a(this.iUse, 1, true);
  }

  public final void a(f output) {
    // Positions must match those used in the read method.
    output.a(this.ekey, 0);
    output.a(this.iUse, 1);
  }

  public final void a(StringBuilder builder, int level)
  {
    b displayer = new b(builder, level);
    displayer.a(this.ekey, "ekey");
    displayer.a(this.iUse, "iUse");
  }

  public final boolean equals(Object o) {
    if (o != null) {
      // Null yields false; other types fail the cast.
      FKInfo other = (FKInfo)o;
      return (h.a(this.ekey, other.ekey)) && (h.a(this.iUse, other.iUse));
    }
    return false;
  }

  public final int hashCode() {
    try {
      // Always prints a stack trace and returns 0.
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
