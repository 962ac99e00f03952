// Stand-in for the maker's com.mhdt toolkit, which no registry serves: only the members this library calls.
package com.mhdt.toolkit;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class Reflect {

	/** the object's instance fields, in declaration order */
	public static Field[] getFields(Object object) {
		return Arrays.stream(object.getClass().getDeclaredFields())
				.filter(f -> !Modifier.isStatic(f.getModifiers()) && !f.isSynthetic())
				.toArray(Field[]::new);
	}

	/** the value of the named field, private ones too */
	public static Object getValue(Object object, String fieldName) throws NoSuchFieldException, IllegalAccessException {
		Field field = object.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(object);
	}
}
