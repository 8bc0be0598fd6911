package rest;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 表示类型转换器，将{@code F}转换为{@code T}。
 */
public interface Converter<F, T> {
    /**
     * May return null.
     */
    @Nullable
    T convert(F value) throws IOException;

    /**
     * Creates {@link Converter} instances based on a type and target usage
     */
    abstract class Factory {
        /**
         * Returns a {@link Converter} for converting an HTTP response body to {@code type},
         * 如果转换器不处理该类型，则为{@code null}
         */
        @Nullable
        public Converter<ResponseBody, ?> responseBodyConverter(
                Type type, Annotation[] annotations, AccountHolder retrofit) {
            // The base returns null for every direction, so a factory overrides only the
            // conversions it supports.
            return null;
        }

        /** 返回{@link Converter},
         * 将{@code type}转换为HTTP请求正文,
         * 或{@code null}，如果{@code type}无法处理.
         */
        @Nullable
        public Converter<?, RequestBody> requestBodyConverter(
                Type type,
                Annotation[] parameterAnnotations,
                Annotation[] methodAnnotations,
                AccountHolder retrofit) {
            // Unlike the other two, this receives both parameter and method annotations.
            return null;
        }

        /**
         * Returns a {@link Converter} for converting {@code type} to a String,
         * or {@code null} if {@code type} cannot be handled by this factory.
         */
        @Nullable
        public Converter<?, String> stringConverter(
                Type type, Annotation[] annotations, AccountHolder retrofit) {
            // Null here also means this factory does not handle the type.
            return null;
        }

        /**
         * 返回{@code type}第{@code index}个泛型参数的上界。
         */
        public static Type getParameterUpperBound(int index, ParameterizedType type) {
            // Delegates to ExploreTags.
            return ExploreTags.getParameterUpperBound(index, type);
        }

        /**
         * 获取{@code type}的原始类型。
         */
        public static Class<?> getRawType(Type type) {
            // Delegates to ExploreTags.
            return ExploreTags.getRawType(type);
        }
    }
}
