/*
 * Wire structure holding an optional map at tag 0 from string keys to lists of AppCltInfo.
 * Decoding takes the map as read from the stream, and encoding skips it when it is null.
 */
package OPT;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AppClassifyRsp extends TafStruct
{
  public Map mAppClassifyInfo = null;

  /**
   * Sample map shared by all instances and built on first decode; its one entry shows the decoder
   * string keys and AppCltInfo-list values, and the key's own value carries no meaning.
   */
  static Map mapTemplate;

  @Override
public final void readFrom(TafInputStream input) {
    if (mapTemplate == null) {
      mapTemplate = new HashMap();

      ArrayList list = new ArrayList();
      list.add(new AppCltInfo());
      mapTemplate.put("", list);
    }
    // Read with the false flag, so tag 0 may be absent from the stream.
    this.mAppClassifyInfo = ((Map)input.read(mapTemplate, 0, false));
  }

  @Override
public final void writeTo(TafOutputStream output) {
    // A null map writes nothing, which keeps tag 0 absent to match the optional read.
    if (this.mAppClassifyInfo != null)
      output.writeMap(this.mAppClassifyInfo, 0);
  }

  @Override
public final void appendTo(StringBuilder builder, int level) {
    TafDisplayer displayer = new TafDisplayer(builder, level);
    displayer.display(this.mAppClassifyInfo, "mAppClassifyInfo");
  }

  @Override
public final boolean equals(Object o) {
    AppClassifyRsp other = (AppClassifyRsp)o;
    return ByteUtil.isEqual(this.mAppClassifyInfo, other.mAppClassifyInfo);
  }

  @Override
public final int hashCode() {
    try {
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
      assert (false);
    }
    return copy;
  }
}
