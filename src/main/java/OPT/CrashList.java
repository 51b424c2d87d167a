/*
 * Wire structure pairing a UserBase at tag 0 with a list of CrashItem records at tag 1, both
 * required. Decoding reads the user data first and then the list, each through a lazily built
 * static template, and encoding writes them in the same tag order.
 */
package OPT;

import MTT.UserBase;

import com.qq.taf.codec.ByteUtil;
import com.qq.taf.codec.TafDisplayer;
import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public final class CrashList extends TafStruct
{
  public UserBase ub = null;

  public ArrayList lists = null;

  /**
   * Templates shared by all instances and created on the first readFrom; the list template holds
   * one CrashItem so the decoder knows the element type.
   */
  static UserBase userBaseTemplate;
  static ArrayList crashItemTemplate;

  public final void setUb(UserBase ub) {
    this.ub = ub;
  }

  public final void readFrom(TafInputStream input) {
    if (userBaseTemplate == null) {
      userBaseTemplate = new UserBase();
    }
    this.ub = ((UserBase)input.read(userBaseTemplate, 0, true));
    if (crashItemTemplate == null) {
      crashItemTemplate = new ArrayList();
      crashItemTemplate.add(new CrashItem());
    }
    this.lists = ((ArrayList)input.read(crashItemTemplate, 1, true));
  }

  public final void writeTo(TafOutputStream output) {
    // Both fields are written with no null check, matching their required reads.
    output.writeStruct(this.ub, 0);
    output.writeCollection(this.lists, 1);
  }

  public final void appendTo(StringBuilder builder, int level) {
    TafDisplayer displayer = new TafDisplayer(builder, level);
    displayer.display(this.ub, "ub");
    displayer.display(this.lists, "lists");
  }

  public final void setLists(ArrayList lists) {
    this.lists = lists;
  }

  public final boolean equals(Object o) {
    // Null gives false; otherwise the user data and the crash list are each compared with
    // ByteUtil.isEqual.
    if (o != null) {
      CrashList other = (CrashList)o;
      return (ByteUtil.isEqual(this.ub, other.ub)) && (ByteUtil.isEqual(this.lists, other.lists));
    }
    return false;
  }

  public final int hashCode() {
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
