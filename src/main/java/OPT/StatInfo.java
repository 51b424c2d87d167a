/*
 * Wire structure for one statistics report: user data at tag 0, a list of FKInfo at tag 1, a
 * StatTime at tag 2 and an optional Total at tag 3. readFrom decodes the tags in ascending order,
 * building each static template the first time it is needed, and writeTo emits them in the same
 * order.
 */
package OPT;

import MTT.UserBase;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class StatInfo extends TafStruct
{
  public UserBase stUserBase = null;

  public ArrayList eKeyInfos = null;

  public StatTime sTime = null;

  public Total stTotal = null;

  /**
   * Templates shared across instances and built lazily in readFrom; they only tell the decoder
   * which types to create.
   */
  static UserBase userBaseTemplate;
  static StatTime statTimeTemplate;
  static Total totalTemplate;
  static ArrayList fkInfoTemplate;

  public final void readFrom(TafInputStream input) {
    if (userBaseTemplate == null) {
      userBaseTemplate = new UserBase();
    }
    this.stUserBase = ((UserBase)input.read(userBaseTemplate, 0, true));
    if (fkInfoTemplate == null) {
      fkInfoTemplate = new ArrayList();
      fkInfoTemplate.add(new FKInfo());
    }
    // The list template holds a single FKInfo, so each decoded element is an FKInfo.
    this.eKeyInfos = ((ArrayList)input.read(fkInfoTemplate, 1, true));
    if (statTimeTemplate == null) {
      statTimeTemplate = new StatTime();
    }
    this.sTime = ((StatTime)input.read(statTimeTemplate, 2, true));
    if (totalTemplate == null) {
      totalTemplate = new Total();
    }
    // Tag 3 is read with the false flag, so reports without a Total still decode.
    this.stTotal = ((Total)input.read(totalTemplate, 3, false));
  }

  public final void writeTo(TafOutputStream output) {
    output.writeStruct(this.stUserBase, 0);
    output.writeCollection(this.eKeyInfos, 1);
    output.writeStruct(this.sTime, 2);
    // A null stTotal is skipped so the optional tag stays absent; the other three fields are
    // written unconditionally.
    if (this.stTotal != null)
      output.writeStruct(this.stTotal, 3);
  }

  public final void appendTo(StringBuilder builder, int level)
  {
    TafDisplayer displayer = new TafDisplayer(builder, level);
    displayer.display(this.stUserBase, "stUserBase");
    displayer.display(this.eKeyInfos, "eKeyInfos");
    displayer.display(this.sTime, "sTime");
    displayer.display(this.stTotal, "stTotal");
  }

  public final boolean equals(Object o) {
    StatInfo other = (StatInfo)o;
    return (ByteUtil.isEqual(this.stUserBase, other.stUserBase)) && (ByteUtil.isEqual(this.eKeyInfos, other.eKeyInfos)) && (ByteUtil.isEqual(this.sTime, other.sTime)) && (ByteUtil.isEqual(this.stTotal, other.stTotal));
  }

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
