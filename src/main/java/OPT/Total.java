package OPT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * APN string at position 0 and PV count at position 1. Both are required when this object is
 * present.
 */
public final class Total extends g
{
  public String sAPN = "";

  public int iTotalPV = 0;

  public final void a(d input) {
    this.sAPN = input.a_9(0, true);
    this.iTotalPV = input.a(this.iTotalPV, 1, true);
  }

  public final void a(f output) {
    // sAPN is written without a null check.
    output.a(this.sAPN, 0);
    output.a(this.iTotalPV, 1);
  }

  public final void a(StringBuilder builder, int level)
  {
    b displayer = new b(builder, level);
    displayer.a(this.sAPN, "sAPN");
    displayer.a(this.iTotalPV, "iTotalPV");
  }

  public final boolean equals(Object o) {
    // The argument is cast unchecked. There is no hashCode override here.
    Total other = (Total)o;
    return (h.a(this.sAPN, other.sAPN)) && (h.a(this.iTotalPV, other.iTotalPV));
  }

  public final Object clone() { Object copy = null;
    try {
      copy = super.clone();
    }
    catch (CloneNotSupportedException e) {
      // Null is returned if assertions are disabled.
      assert (false);
    }
    return copy;
  }
}
