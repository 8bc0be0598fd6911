/*
 * Checks a service interface method and turns it into a callable object. RequestSpec parses the
 * request details, the generic return type is validated, and PageResult builds the instance.
 */
package rest;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

/**
 * 服务方法的调用抽象
 */
public abstract class ServiceMethod<T> {

    public static <T> ServiceMethod<T> parse(AccountHolder retrofit, Method method) {
        // Parsed first, so request-parsing errors come before return-type errors.
        RequestSpec configAuth = RequestSpec.parse(retrofit, method);

        Type returnType = method.getGenericReturnType();
        // Rejects a return type that contains a type variable or wildcard, such as List<T>, before
        // void is checked.
        if (ExploreTags.isUnresolvable(returnType)) {
            throw ExploreTags.methodError(
                    method,
                    "Method return type must not include a type variable or wildcard: %s",
                    returnType);
        }
        if (returnType == void.class) {
            throw ExploreTags.methodError(method, "Service methods cannot return void.");
        }

        return PageResult.create(retrofit, method, configAuth);
    }

    /**
     * 执行调用
     *
     * @param args 调用参数
     * @return 调用结果
     */
    @Nullable
    public abstract T invoke(Object[] args);
}
