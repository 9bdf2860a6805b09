/*
 * Converts an object graph into nested maps keyed by property name. invoke calls each public
 * method on the object whose name starts with "get" and is longer than that prefix, except
 * getClass. Values of listed simple types are stored as they are, maps and lists are converted one
 * level deep, and other objects are recursed into. An identity map of the objects on the current
 * path stops cycles.
 */
package com.sydador.util;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public class ConvertUtil {

	private static String GETTER_PREFIX = "get";

	private static String excludeMethod = "getClass";

	/**
	 * Types stored as they are rather than described or recursed into. Matching uses the exact
	 * class, so subclasses such as java.sql.Timestamp do not count.
	 */
	public static final List<Class> typeList = new ArrayList<Class>();

	static {
		typeList.add(Integer.class);
		typeList.add(Float.class);
		typeList.add(Double.class);
		typeList.add(Byte.class);
		typeList.add(Long.class);
		typeList.add(BigDecimal.class);
		typeList.add(Boolean.class);
		typeList.add(Short.class);
		typeList.add(Character.class);
		typeList.add(Integer.TYPE);
		typeList.add(Float.TYPE);
		typeList.add(Double.TYPE);
		typeList.add(Byte.TYPE);
		typeList.add(Long.TYPE);
		typeList.add(String.class);
		typeList.add(Date.class);
		typeList.add(java.sql.Date.class);
	}

	public static Map<String, Object> toMap(Object obj) {
		// A Map argument is returned unchanged, not copied.
		if (obj instanceof Map) {
			return (Map<String, Object>) obj;
		}
		// IdentityHashMap compares by reference, so distinct but equal objects are still visited,
		// while a real cycle is cut.
		return invoke(obj, new IdentityHashMap());
	}

	protected static Map<String, Object> invoke(Object sourceObject, Map parents) {
		Map<String, Object> valueMap = new HashMap<String, Object>();
		// sourceObject stays on the path only while its getters run and is removed afterwards. An
		// object reached through two separate branches is therefore converted twice; only a getter
		// leading back to an ancestor is skipped.
		parents.put(sourceObject, sourceObject);
		Method[] methods = sourceObject.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			if (excludeMethod.equals(method.getName())) {
				continue;
			}
			if (method.getName().startsWith(GETTER_PREFIX)
					&& method.getName().length() > GETTER_PREFIX.length()) {
				Object elementValue = null;
				String attribute = toAttribute(method.getName());
				try {
					elementValue = method.invoke(sourceObject);
					// Whatever StringUtil.isEmpty reports as empty is stored as an empty String,
					// which is a listed simple type.
					if (StringUtil.isEmpty(elementValue)) {
						elementValue = "";
					}
					boolean isSimpleType = typeList.contains(elementValue
							.getClass());
					if (isSimpleType) {
						valueMap.put(attribute, elementValue);
					} else if (elementValue instanceof Map) {
						Map<String, Object> resultMap = handleMap((Map) elementValue);
						// Empty converted maps and lists leave the attribute out of the result.
						if (resultMap != null && resultMap.size() > 0) {
							valueMap.put(attribute, resultMap);
						}
					} else if (elementValue instanceof List) {
						List<Object> resultList = handleList((List) elementValue);
						if (resultList != null && resultList.size() > 0) {
							valueMap.put(attribute, resultList);
						}
					} else if (!parents.containsKey(elementValue)) {
						valueMap.put(attribute, invoke(elementValue, parents));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		parents.remove(sourceObject);
		return valueMap;
	}

	protected static Map<String, Object> handleMap(
			Map<String, Object> elementValue) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		Iterator it = elementValue.keySet().iterator();
		while (it.hasNext()) {
			// Keys are expected to be Strings.
			String key = (String) it.next();
			Object value = elementValue.get(key);
			if (value == null) {
				resultMap.put(key, "");
				continue;
			}
			if (typeList.contains(value.getClass())) {
				resultMap.put(key, value);
			} else {
				try {
					// PropertyUtils.describe flattens non-simple values one level and the class
					// entry is removed; beans nested inside them are left as they are.
					resultMap.put(key, PropertyUtils.describe(value));
					((Map) resultMap.get(key)).remove("class");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return resultMap;
	}

	protected static List<Object> handleList(List<Object> elementValue) {
		List<Object> resultList = new ArrayList<Object>();
		for (int index = 0; index < elementValue.size(); index++) {
			Object value = elementValue.get(index);
			if (value == null) {
				resultList.add("");
			} else if (typeList.contains(value.getClass())) {
				resultList.add(value);
			} else {
				try {
					// The map is added before "class" is removed, and the removal still shows in
					// the result because the list holds that same map object.
					Map v = PropertyUtils.describe(value);
					resultList.add(v);
					v.remove("class");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return resultList;
	}

	protected static String toAttribute(String methodName) {
		// For example, getUserName becomes userName.
		String attributeName = methodName.substring(GETTER_PREFIX.length());
		attributeName = String.valueOf(attributeName.charAt(0)).toLowerCase()
				+ attributeName.substring(1);
		return attributeName;
	}

}
