/*
 * Orders AccountEntry objects by key, ignoring case, and breaks ties by comparing values the same
 * way; the owning AccountList is stored but never read during comparison.
 */
package com.tencent.qube.engine.account;

import java.io.Serializable;
import java.util.Comparator;

final class AccountEntryComparator
  implements Serializable, Comparator
{
  final AccountList owner;

  AccountEntryComparator(AccountList accountList)
  {
    this(accountList, (byte)0);
  }

  private AccountEntryComparator(AccountList accountList, byte unused)
  {
    this.owner = accountList;
  }

  public final int compare(Object o1, Object o2)
  {
    AccountEntry entry1 = (AccountEntry)o1;
    AccountEntry entry2 = (AccountEntry)o2;
    int i = entry1.getKey().compareToIgnoreCase(entry2.getKey());
    // Example: keys "Mail" and "mail" compare as 0, so values "b" and "c" decide the order and the
    // result is negative.
    if (i == 0)
      i = entry1.getValue().compareToIgnoreCase(entry2.getValue());
    return i;
  }
}
