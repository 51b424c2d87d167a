package OPT;

import MTT.UserBase;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;

/**
 * Statistics report with four fields. UserBase, the FKInfo list and StatTime are required
 * (positions 0–2). Total at position 3 is optional.
 */
public final class StatInfo extends g
{
  public UserBase stUserBase = null;

  public ArrayList eKeyInfos = null;

  public StatTime sTime = null;

  public Total stTotal = null;

  static UserBase userBaseTemplate;
  static StatTime statTimeTemplate;
  static Total totalTemplate;
  static ArrayList fkInfoTemplate;

  public final void a(d input) {
    // Templates are created lazily and shared. The reads fill positions 0, 1, 2, 3 in order.
    if (userBaseTemplate == null) {
      userBaseTemplate = new UserBase();
    }
    this.stUserBase = ((UserBase)input.a(userBaseTemplate, 0, true));
    if (fkInfoTemplate == null) {
      fkInfoTemplate = new ArrayList();
      // One sample FKInfo fixes the list element type.
      fkInfoTemplate.add(new FKInfo());
    }
    this.eKeyInfos = ((ArrayList)input.a_8(fkInfoTemplate, 1, true));
    if (statTimeTemplate == null) {
      statTimeTemplate = new StatTime();
    }
    this.sTime = ((StatTime)input.a(statTimeTemplate, 2, true));
    if (totalTemplate == null) {
      totalTemplate = new Total();
    }
    // Optional, so stTotal can be null after reading.
    this.stTotal = ((Total)input.a(totalTemplate, 3, false));
  }

  public final void a(f output) {
    output.a(this.stUserBase, 0);
    output.a(this.eKeyInfos, 1);
    output.a(this.sTime, 2);
    // The optional Total is written only when present. The other three fields are always written.
    if (this.stTotal != null)
      output.a(this.stTotal, 3);
  }

  public final void a(StringBuilder builder, int level)
  {
    b displayer = new b(builder, level);
    displayer.a(this.stUserBase, "stUserBase");
    displayer.a(this.eKeyInfos, "eKeyInfos");
    displayer.a(this.sTime, "sTime");
    displayer.a(this.stTotal, "stTotal");
  }

  public final boolean equals(Object o) {
    // The argument is cast unchecked. This class defines no hashCode of its own.
    StatInfo other = (StatInfo)o;
    return (h.a(this.stUserBase, other.stUserBase)) && (h.a(this.eKeyInfos, other.eKeyInfos)) && (h.a(this.sTime, other.sTime)) && (h.a(this.stTotal, other.stTotal));
  }

  public final Object clone() {
    Object copy = null;
    try {
      copy = super.clone();
    }
    catch (CloneNotSupportedException e) {
      // Null is returned if assertions are off and cloning fails.
      assert (false);
    }
    return copy;
  }
}
