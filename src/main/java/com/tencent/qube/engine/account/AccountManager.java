/*
 * Owns an AccountList and, at construction, reads the special_hosts string array from the app
 * resources, so ContextHolder must already hold a context; clearAccounts() delegates to the list
 * and always returns true.
 */
package com.tencent.qube.engine.account;

import com.tencent.smtt.R;
import com.tencent.smtt.webkit.ContextHolder;

public final class AccountManager
{
  private AccountList accounts = null;
  private String[] specialHosts = null;

  public AccountManager()
  {
    this.accounts = new AccountList();
    this.specialHosts = ContextHolder.getInstance().getContext().getResources().getStringArray(R.array.special_hosts);
  }

  public final boolean clearAccounts()
  {
    this.accounts.clear();
    return true;
  }
}
