/*
 * Stand-in for the com.bley collection helpers, which no package registry serves: a collection
 * written out after a prefix, its elements separated by commas.
 */
package com.bley.java.util;

import java.util.Collection;

public final class Collections_HC {
	private Collections_HC() {
	}

	public static String toString(String prefix, Collection<?> collection) {
		StringBuilder text = new StringBuilder(prefix);
		String separator = "";
		for (Object element : collection) {
			text.append(separator).append(element);
			separator = ",";
		}
		return text.toString();
	}
}
