package account;

import androidx.core.util.Supplier;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

/**
 * 账号管理器的获取入口：优先使用注入的实现，否则依次查询已注册的supplier。
 */
public final class AccountManagerProvider {

    static {
        // 注册默认的反射supplier，从主模块获取LoginManager2的实现
        AccountSupplierRegistry.addSupplier(new ReflectiveAccountSupplier());
    }

    /**
     * 返回当前的账号管理器，未找到时返回null。
     */
    public static AbstractAccountManager getAccountManager() {
        return AccountSupplierRegistry.getAccountManager();
    }

    /**
     * 直接注入一个实现，传入null则清除注入。
     */
    public static void setAccountManager(AbstractAccountManager accountManager) {
        AccountSupplierRegistry.setAccountManager(accountManager);
    }

    /**
     * 注入自定义supplier，其返回非null时优先于已注册的supplier。
     * 取消自定义可传入null
     */
    public static void setAccountManagerSupplier(Supplier<AbstractAccountManager> supplier) {
        AccountSupplierRegistry.setSupplier(supplier);
    }

    /**
     * 保存自定义supplier与已注册的supplier链。
     */
    public static final class AccountSupplierRegistry {

        public static final ThreadLocal<Boolean> reentrancyGuard = new ThreadLocal<>();

        public static Supplier<AbstractAccountManager> customSupplier;
        public static LinkedList<Supplier<AbstractAccountManager>> suppliers = new LinkedList<>();

        public static void addSupplier(Supplier<AbstractAccountManager> supplier) {
            suppliers.add(supplier);
        }

        public static void setSupplier(Supplier<AbstractAccountManager> supplier) {
            AccountSupplierRegistry.customSupplier = supplier;
        }

        public static AbstractAccountManager getAccountManager() {
            // 防止supplier在获取过程中再次调用本方法
            if (reentrancyGuard.get() != null && reentrancyGuard.get()) {
                throw new IllegalStateException("nested calls");
            }
            reentrancyGuard.set(true);
            AbstractAccountManager accountManager = null;
            if (customSupplier != null) {
                accountManager = customSupplier.get();
            }
            if (accountManager != null) {
                reentrancyGuard.set(false);
                return accountManager;
            }
            for (Supplier<AbstractAccountManager> supplier : suppliers) {
                if (supplier != null) {
                    accountManager = supplier.get();
                }
                if (accountManager != null) {
                    break;
                }
            }
            reentrancyGuard.set(false);
            return accountManager;
        }

        /**
         * 以固定实例作为自定义supplier，传入null则回落到已注册的supplier。
         */
        public static void setAccountManager(AbstractAccountManager accountManager) {
            customSupplier = InstanceSupplier.of(accountManager);
        }

        public static class InstanceSupplier implements Supplier<AbstractAccountManager> {
            public AbstractAccountManager account;

            public InstanceSupplier(AbstractAccountManager accountManager) {
                this.account = accountManager;
            }

            public static Supplier<AbstractAccountManager> of(AbstractAccountManager accountManager) {
                return accountManager != null ? new InstanceSupplier(accountManager) : null;
            }

            @Override
            public AbstractAccountManager get() {
                return account;
            }
        }
    }

    /**
     * 通过反射读取 {@link #CLASS_NAMES} 中列出的静态字段，或名称带括号的无参静态方法，以获取实现。
     */
    public static final class ReflectiveAccountSupplier implements Supplier<AbstractAccountManager> {
        public static String[] CLASS_NAMES = {"com.soldavik.android.core.account.AccountManagerImpl.INSTANCE"};

        public static volatile AbstractAccountManager INSTANCE;

        public static Object resolveStatic(String name) {
            int index = name.lastIndexOf('.');
            if (index == -1 || index > name.length() - 1) {
                return null;
            }
            String className = name.substring(0, index);
            String fieldOrMethodName = name.substring(index + 1);
            if (className.length() == 0 || fieldOrMethodName.length() == 0) {
                return null;
            }
            try {
                Class<?> clazz = Class.forName(className);
                int parenthesisIndex = fieldOrMethodName.indexOf('(');
                if (parenthesisIndex != -1) {
                    String methodName = fieldOrMethodName.substring(0, parenthesisIndex);
                    Method method = clazz.getDeclaredMethod(methodName);
                    method.setAccessible(true);
                    return method.invoke(null);
                } else {
                    String fieldName = fieldOrMethodName;
                    Field field = clazz.getField(fieldName);
                    field.setAccessible(true);
                    return field.get(null);
                }
            } catch (Error | Exception e) {
                return null;
            }
        }

        public static AbstractAccountManager loadInstance() {
            if (CLASS_NAMES == null) {
                return null;
            }
            for (String name : CLASS_NAMES) {
                Object object = resolveStatic(name);
                if (object instanceof AbstractAccountManager) {
                    return (AbstractAccountManager) object;
                }
            }
            return null;
        }

        @Override
        public AbstractAccountManager get() {
            if (INSTANCE == null) {
                synchronized (ReflectiveAccountSupplier.class) {
                    if (INSTANCE == null) {
                        INSTANCE = loadInstance();
                    }
                }
            }
            return INSTANCE;
        }
    }
}
