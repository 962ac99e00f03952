// Stand-in for the maker's com.mhdt toolkit, which no registry serves: only the members this library calls.
package com.mhdt.toolkit;

import java.util.Collection;

public class Assert {

	public static void notNullOrEmpty(Collection<?> collection, String message) {
		if (collection == null || collection.isEmpty())
			throw new IllegalArgumentException(message);
	}
}
