package OPT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Two required run-time counters at positions 0 and 1, nested in StatInfo at position 2.
 */
public final class StatTime extends g
  implements Cloneable
{
  public int iTotalRunTime = 0;
  public int iFrontEndRunTime = 0;

  public final void a(d input) {
    // Read and write must use the same position numbers and order.
    this.iTotalRunTime = input.a(this.iTotalRunTime, 0, true);
    this.iFrontEndRunTime = input.a(this.iFrontEndRunTime, 1, true);
  }

  public final void a(f output) {
    output.a(this.iTotalRunTime, 0);
    output.a(this.iFrontEndRunTime, 1);
  }

  public final void a(StringBuilder builder, int level)
  {
    b displayer = new b(builder, level);
    displayer.a(this.iTotalRunTime, "iTotalRunTime");
    displayer.a(this.iFrontEndRunTime, "iFrontEndRunTime");
  }

  public final boolean equals(Object o) {
    // Null yields false; other types fail the cast.
    if (o != null) {
      StatTime other = (StatTime)o;
      return (h.a(this.iTotalRunTime, other.iTotalRunTime)) && (h.a(this.iFrontEndRunTime, other.iFrontEndRunTime));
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
      // Only active with assertions enabled. Otherwise clone returns null.
      assert (false);
    }
    return copy;
  }
}
