/*
 * Pairs a key string with a value string, both exposed only through getters.
 */
package com.tencent.qube.engine.account;

public final class AccountEntry
{
  private String key;
  private String value;

  public final String getKey()
  {
    return this.key;
  }

  public final String getValue()
  {
    return this.value;
  }
}
