/*
 * Finds a public method by name and calls it, returning null or doing nothing rather than
 * throwing.
 */
package com.fenbetor.ylzpayment.app.tool.calligraphy;

import java.lang.reflect.Method;

/**
 * 反射工具
 */
class ReflectionUtils {

	/**
	 * 按名称找公开方法,没有时返回 null
	 */
	static Method findMethod(Class<?> clazz, String methodName) {
		// getMethods includes inherited public methods; with overloads, whichever appears first in
		// the array is returned.
		for (Method method : clazz.getMethods()) {
			if (method.getName().equals(methodName)) {
				return method;
			}
		}
		return null;
	}

	static void invokeMethod(Object object, Method method, Object... args) {
		try {
			if (method != null) {
				// A null method is a no-op; any exception is printed and the return value is
				// discarded.
				method.invoke(object, args);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
