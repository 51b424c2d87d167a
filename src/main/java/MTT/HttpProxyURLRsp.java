package MTT;

import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;

import java.util.ArrayList;

public class HttpProxyURLRsp extends g
{
  static ArrayList<String> urlsDefault = null;
  public ArrayList<String> urls = null;
  static ArrayList<String> backupUrlsDefault = null;
  public ArrayList<String> backupUrls = null;

  @Override
  public final void a(StringBuilder stringBuilder, int level)
  {
  }

  @Override
  public final void a(d jceInputStream)
  {
    // The single empty string is a template marking the list elements as strings.
    if (urlsDefault == null)
    {
      urlsDefault = new ArrayList();
      urlsDefault.add("");
    }
    this.urls = ((ArrayList)jceInputStream.a_8(urlsDefault, 0, false));
    if (backupUrlsDefault == null)
    {
      backupUrlsDefault = new ArrayList();
      backupUrlsDefault.add("");
    }
    this.backupUrls = ((ArrayList)jceInputStream.a_8(backupUrlsDefault, 1, false));
  }

  @Override
  public final void a(f jceOutputStream)
  {
    // Both lists are optional; a null list is left out of the stream.
    if (this.urls != null)
      jceOutputStream.a(this.urls, 0);
    if (this.backupUrls != null)
      jceOutputStream.a(this.backupUrls, 1);
  }
}
