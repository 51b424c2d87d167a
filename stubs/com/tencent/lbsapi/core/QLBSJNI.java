// Stand-in for the location SDK's native request encoder (com.tencent.lbsapi.core.QLBSJNI, a JNI
// library that is not available here). It hands its input on unchanged, so whoever receives the
// q-ld header can decode the inner request with the TAF codec.
package com.tencent.lbsapi.core;

public final class QLBSJNI
{
  /**
   * The native encoder signs and encodes the packet with the auth name and key; this stand-in has
   * neither algorithm nor key and returns the packet as it is.
   */
  public final byte[] encode(byte[] data, String authName, String authKey)
  {
    return data;
  }
}
