/*
 * Stand-in for com.es.utils.DynamicBeanUtil, outside code that cannot be had here. It builds, with
 * Spring's repackaged cglib BeanGenerator, a subclass of the bean's class that carries one extra
 * property for each map key the class lacks, and fills it from the bean and the map.
 */
package com.es.utils;

import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.cglib.beans.BeanGenerator;

public class DynamicBeanUtil {

	/**
	 * 生成带动态属性的对象，如键 12 对应 get12/set12
	 * @param bean 原对象
	 * @param properties 属性名 -> 值
	 * @return bean 为空时返回 null
	 */
	public static Object getTarget(Object bean, Map<String, Object> properties) {
		if (bean == null) {
			return null;
		}
		BeanGenerator generator = new BeanGenerator();
		generator.setSuperclass(bean.getClass());
		for (String name : properties.keySet()) {
			if (BeanUtils.getPropertyDescriptor(bean.getClass(), name) == null) {
				generator.addProperty(name, Object.class);
			}
		}
		Object target = generator.create();
		BeanUtils.copyProperties(bean, target);
		PropertyAccessorFactory.forBeanPropertyAccess(target).setPropertyValues(properties);
		return target;
	}
}
