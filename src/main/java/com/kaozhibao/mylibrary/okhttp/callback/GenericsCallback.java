/*
 * At parse time, resolves the response class from the type argument given by the subclass and asks
 * the parser to build that class from the body; without a parser the result is null.
 */
package com.kaozhibao.mylibrary.okhttp.callback;

import com.kaozhibao.mylibrary.net.callback.RequestCallback;
import com.kaozhibao.mylibrary.net.callback.ResultParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型回调：返回报文交给解析器，解析成匿名子类声明的泛型类型，
 * 如 new GenericsCallback<XxxPro>(new ResponseParser()){...}。
 */
public abstract class GenericsCallback<T> extends RequestCallback<T> {

    public GenericsCallback(ResultParser parser) {
        super(parser);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(String body, int id) throws Exception {
        Class<T> clazz = (Class<T>) getResponseClass();
        if (parser == null) {
            return null;
        }
        return parser.parse(body, clazz);
    }

    /**
     * 从子类的泛型父类中取出 T 的实际类型
     */
    protected Class<?> getResponseClass() {
        Class<?> cls = getClass();
        // Walks up from the runtime class to the first parameterized superclass whose argument is
        // concrete, so intermediate subclasses are allowed. For example, with new
        // GenericsCallback<List<Foo>>(p){} the raw List class is returned.
        while (cls != null && cls != Object.class) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
            cls = cls.getSuperclass();
        }
        // Falls back to Object when T never becomes concrete, e.g. when a generic subclass is
        // instantiated without a concrete type argument.
        return Object.class;
    }
}
