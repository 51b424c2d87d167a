/*
 * Carries two string lists, primary URLs at tag 0 and backup URLs at tag 1. Both are optional when
 * decoded, and each is written only when it is non-null.
 */
package MTT;

import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

import java.util.ArrayList;

public class HttpProxyURLRsp extends TafStruct
{
  /**
   * These static one-element templates hold an empty string to tell the decoder that the lists
   * hold strings. Each is filled on the first readFrom and then shared by all instances.
   */
  static ArrayList<String> urlsDefault = null;
  public ArrayList<String> urls = null;
  static ArrayList<String> backupUrlsDefault = null;
  public ArrayList<String> backupUrls = null;

  @Override
  public final void appendTo(StringBuilder stringBuilder, int level)
  {
  }

  @Override
  public final void readFrom(TafInputStream jceInputStream)
  {
    if (urlsDefault == null)
    {
      urlsDefault = new ArrayList();
      urlsDefault.add("");
    }
    this.urls = ((ArrayList)jceInputStream.read(urlsDefault, 0, false));
    if (backupUrlsDefault == null)
    {
      backupUrlsDefault = new ArrayList();
      backupUrlsDefault.add("");
    }
    this.backupUrls = ((ArrayList)jceInputStream.read(backupUrlsDefault, 1, false));
  }

  @Override
  public final void writeTo(TafOutputStream jceOutputStream)
  {
    if (this.urls != null)
      jceOutputStream.writeCollection(this.urls, 0);
    if (this.backupUrls != null)
      jceOutputStream.writeCollection(this.backupUrls, 1);
  }
}
