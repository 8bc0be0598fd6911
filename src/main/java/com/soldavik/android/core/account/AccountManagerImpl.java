package com.soldavik.android.core.account;

import account.LoginManager2;
import account.LoginManagerBase;

/**
 * The account manager AccountManagerProvider.ReflectiveAccountSupplier looks up by name
 * ("com.soldavik.android.core.account.AccountManagerImpl.INSTANCE"): the app's session hub.
 */
public final class AccountManagerImpl {
    public static final LoginManager2 INSTANCE = LoginManagerBase.Companion.getInstance();

    private AccountManagerImpl() {}
}
