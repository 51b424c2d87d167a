package OPT;

import com.qq.taf.a.b;
import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Response mapping keys to lists of AppCltInfo, held at position 0.
 */
public final class AppClassifyRsp extends g
{
  public Map mAppClassifyInfo = null;

  static Map mapTemplate;

  @Override
public final void a(d input) {
    // The template map is built once and shared. Its single entry gives the value shape (a list of
    // AppCltInfo) for the read.
    if (mapTemplate == null) {
      mapTemplate = new HashMap();

      ArrayList list = new ArrayList();
      list.add(new AppCltInfo());
      mapTemplate.put("", list);
    }
    // The false flag marks the field as optional, so it may stay null after reading.
    this.mAppClassifyInfo = ((Map)input.a_8(mapTemplate, 0, false));
  }

  @Override
public final void a(f output) {
    // When the map is null the write skips the field, matching the optional read above.
    if (this.mAppClassifyInfo != null)
      output.a(this.mAppClassifyInfo, 0);
  }

  @Override
public final void a(StringBuilder builder, int level) {
    b displayer = new b(builder, level);
    displayer.a(this.mAppClassifyInfo, "mAppClassifyInfo");
  }

  @Override
public final boolean equals(Object o) {
    AppClassifyRsp other = (AppClassifyRsp)o;
    return h.a(this.mAppClassifyInfo, other.mAppClassifyInfo);
  }

  @Override
public final int hashCode() {
    try {
      // Always prints a stack trace and returns 0.
      throw new Exception("Need define key first!");
    } catch (Exception e) {
      e.printStackTrace();
    }return 0;
  }

  @Override
public final Object clone() {
    Object copy = null;
    try {
      copy = super.clone();
    }
    catch (CloneNotSupportedException e) {
      // Without assertions enabled, a failed clone returns null.
      assert (false);
    }
    return copy;
  }
}
