package com.tencent.qube.engine.account;

import java.io.Serializable;
import java.util.Comparator;

final class AccountEntryComparator
  implements Serializable, Comparator
{
  final AccountList owner;

  AccountEntryComparator(AccountList paramAccountList)
  {
    this(paramAccountList, (byte)0);
  }

  private AccountEntryComparator(AccountList paramAccountList, byte paramByte)
  {
    this.owner = paramAccountList;
  }

  /**
   * Orders entries by key, ignoring case, and breaks ties by value, also ignoring case. A null key
   * or value throws NullPointerException.
   */
  public final int compare(Object paramObject1, Object paramObject2)
  {
    AccountEntry localAccountEntry1 = (AccountEntry)paramObject1;
    AccountEntry localAccountEntry2 = (AccountEntry)paramObject2;
    // For example, keys "abc" and "ABC" compare equal, so the order then depends on the values.
    int i = localAccountEntry1.getKey().compareToIgnoreCase(localAccountEntry2.getKey());
    if (i == 0)
      i = localAccountEntry1.getValue().compareToIgnoreCase(localAccountEntry2.getValue());
    return i;
  }
}
