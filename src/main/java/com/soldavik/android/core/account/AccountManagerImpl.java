package com.soldavik.android.core.account;

import account.AbstractAccountManager;
import account.LoginManagerBase;

/**
 * The account manager AccountManagerProvider.ReflectiveAccountSupplier looks up by name
 * ("com.soldavik.android.core.account.AccountManagerImpl.INSTANCE"): the app's session hub.
 */
public final class AccountManagerImpl {
    public static final AbstractAccountManager INSTANCE = LoginManagerBase.Companion.getInstance();

    private AccountManagerImpl() {}
}
