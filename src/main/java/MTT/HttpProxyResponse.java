/*
 * Wraps a single int result code at tag 0, which readFrom marks as required and writeTo always
 * emits.
 */
package MTT;

import com.qq.taf.codec.TafInputStream;
import com.qq.taf.codec.TafOutputStream;
import com.qq.taf.codec.TafStruct;

public class HttpProxyResponse extends TafStruct
{
  public int resultCode = 0;

  public HttpProxyResponse()
  {
  }

  @Override
  public final void appendTo(StringBuilder stringBuilder, int level)
  {
  }

  @Override
  public final void readFrom(TafInputStream jceInputStream)
  {
    // The required flag is true, so tag 0 must be present in the stream.
    this.resultCode = jceInputStream.read(this.resultCode, 0, true);
  }

  @Override
  public final void writeTo(TafOutputStream jceOutputStream)
  {
    jceOutputStream.writeInt(this.resultCode, 0);
  }
}
