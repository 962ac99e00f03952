// Stand-in for the maker's com.mhdt toolkit, which no registry serves: only the members this library calls.
package com.mhdt.degist;

import java.util.Map;

public class Validate {

	/** null, or an empty text */
	public static boolean isNullOrEmpty(Object object) {
		return object == null || object.toString().isEmpty();
	}

	public static boolean isMap(Object object) {
		return object instanceof Map;
	}

	/** a String, a number, a boolean or a char */
	public static boolean isBaseType(Object object) {
		return object instanceof CharSequence || object instanceof Number
				|| object instanceof Boolean || object instanceof Character;
	}
}
