/*
 * Keeps account entries in an in-memory list next to a case-insensitive AccountEntryComparator;
 * clear() deletes the accounts file on disk and then empties the list, all under this object's
 * lock.
 */
package com.tencent.qube.engine.account;

import com.tencent.qube.util.FileUtils2;

import java.util.ArrayList;
import java.util.Comparator;

public final class AccountList
{
  private ArrayList entries = null;
  private Comparator comparator = null;

  public AccountList()
  {
    this.entries = new ArrayList();
    this.comparator = new AccountEntryComparator(this);
  }

  public final synchronized void clear()
  {
    FileUtils2.deleteQuietly(FileUtils2.getAccountsFile());
    this.entries.clear();
  }
}
