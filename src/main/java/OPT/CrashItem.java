package OPT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * One crash record: a type string at position 0 and a detail string at position 1. Both are
 * required.
 */
public final class CrashItem extends g
{
  public String exType = "";
  public String exDetail = "";

  public final void a(d input) {
    // Read order and position numbers must stay in step with the write method below.
    this.exType = input.a_9(0, true);
    this.exDetail = input.a_9(1, true);
  }

  public final void a(f output) {
    // There is no null check here, unlike the optional fields in other classes.
    output.a(this.exType, 0);
    output.a(this.exDetail, 1);
  }

  public final void setExType(String exType) {
    this.exType = exType;
  }

  public final void a(StringBuilder builder, int level)
  {
    b displayer = new b(builder, level);
    displayer.a(this.exType, "exType");
    displayer.a(this.exDetail, "exDetail");
  }

  public final void setExDetail(String exDetail) {
    this.exDetail = exDetail;
  }

  public final boolean equals(Object o) {
    // Returns false for null, but any other non-CrashItem argument fails the cast.
    if (o != null) {
      CrashItem other = (CrashItem)o;
      return (h.a(this.exType, other.exType)) && (h.a(this.exDetail, other.exDetail));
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
      // Only active with assertions enabled. Otherwise the result is null.
      assert (false);
    }
    return copy;
  }
}
