package com.quatelor.pojo.common;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.springframework.util.ClassUtils;

/**
 * Calls methods and converts values by name through reflection, using fastjson TypeUtils for
 * conversion. invoke first looks for a public method whose parameters accept the arguments as they
 * are. If none fits, it converts the arguments for the first method with the right name and
 * argument count. Exceptions thrown inside the called method are unwrapped, so callers see them
 * unchanged.
 */
public class ReflectionUtils {

	/**
	 * 调用对象的公有方法。优先选参数个数相同且参数类型直接匹配的方法，否则取第一个同名同参数个数的方法并转换参数类型。
	 * 对象为空或方法不存在时返回 null
	 * @param target
	 * @param methodName
	 * @param args
	 * @return
	 */
	public static Object invoke(Object target, String methodName, Object... args) {
		// A null target returns null, the same as a missing method.
		if (target == null) {
			return null;
		}
		Method converted = null;
		// getMethods lists public methods, including inherited ones, in an order that is not
		// specified, so "first" depends on the JVM.
		for (Method method : target.getClass().getMethods()) {
			if (!method.getName().equals(methodName) || method.getParameterCount() != args.length) {
				continue;
			}
			// A method whose parameters accept the arguments as they are is called at once, before
			// any other candidate is considered.
			if (isAssignable(method.getParameterTypes(), args)) {
				return invokeMethod(method, target, args);
			}
			// Keeps the first method with the right name and argument count, for use with
			// converted arguments.
			if (converted == null) {
				converted = method;
			}
		}
		if (converted == null) {
			return null;
		}
		Class<?>[] types = converted.getParameterTypes();
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			// Each argument is converted to its parameter type, so "7" can be passed to a
			// setSort(Integer).
			values[i] = cast(args[i], types[i]);
		}
		return invokeMethod(converted, target, values);
	}

	/**
	 * 第一个同名方法的第一个参数类型
	 * @param target
	 * @param methodName
	 * @return
	 */
	public static Class<?> getFirstParamType(Object target, String methodName) {
		if (target == null) {
			return null;
		}
		for (Method method : target.getClass().getMethods()) {
			// Only methods with at least one parameter count, so a getter with the same name is
			// skipped.
			if (method.getName().equals(methodName) && method.getParameterCount() > 0) {
				return method.getParameterTypes()[0];
			}
		}
		return null;
	}

	/**
	 * 将值转换为第一个同名方法的第一个参数类型，方法不存在时原样返回
	 * @param target
	 * @param methodName
	 * @param value
	 * @return
	 */
	public static Object getFirstParamValue(Object target, String methodName, Object value) {
		Class<?> type = getFirstParamType(target, methodName);
		// With no such method, the value comes back unchanged.
		return type == null ? value : cast(value, type);
	}

	static Object cast(Object value, Class<?> type) {
		// Uses fastjson's global parser config; a value that cannot be converted throws from
		// TypeUtils.
		return TypeUtils.cast(value, type, ParserConfig.getGlobalInstance());
	}

	private static boolean isAssignable(Class<?>[] types, Object[] args) {
		for (int i = 0; i < types.length; i++) {
			// A null argument fits only a reference parameter. Spring's isAssignableValue lets a
			// wrapper such as Integer fit a primitive int.
			if (args[i] == null ? types[i].isPrimitive() : !ClassUtils.isAssignableValue(types[i], args[i])) {
				return false;
			}
		}
		return true;
	}

	private static Object invokeMethod(Method method, Object target, Object[] args) {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Rethrows the called method's own exception, so service messages such as "编码重复!"
			// reach the caller as they were thrown.
			Throwable cause = e.getTargetException();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			// Checked exceptions are wrapped in a RuntimeException, keeping their message.
			throw new RuntimeException(cause.getMessage(), cause);
		} catch (IllegalAccessException e) {
			// Reached only when Java access checks block the call.
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
