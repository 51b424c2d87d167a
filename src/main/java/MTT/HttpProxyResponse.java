package MTT;

import com.qq.taf.a.d;
import com.qq.taf.a.f;
import com.qq.taf.a.g;

public class HttpProxyResponse extends g
{
  public int resultCode = 0;

  public HttpProxyResponse()
  {
  }

  @Override
  public final void a(StringBuilder stringBuilder, int level)
  {
  }

  @Override
  public final void a(d jceInputStream)
  {
    // Tag 0 is required, so decoding fails when resultCode is missing.
    this.resultCode = jceInputStream.a(this.resultCode, 0, true);
  }

  @Override
  public final void a(f jceOutputStream)
  {
    jceOutputStream.a(this.resultCode, 0);
  }
}
