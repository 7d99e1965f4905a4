package com.ibm.rational.test.lt.execution.results.data.collections;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * A list of strings.
 */
public class StringList extends ResultsList<String> {
	private static final long serialVersionUID = 1L;

	public StringList() {
		super();
	}

	public StringList(String value) {
		super();
		add(value);
	}

	/**
	 * The parts of value between the occurrences of the delimiter, trailing empty parts left out:
	 * "a.b" with "." gives a and b; a servlet's path info "/x/y" with "/" gives "", x and y (callers
	 * drop the first part), "/" gives none.
	 */
	public StringList(String value, String delimiter) {
		super(Arrays.asList(value.split(Pattern.quote(delimiter))));
		if (size() == 1 && get(0).isEmpty()) {
			clear();
		}
	}

	public StringList(String[] values) {
		super(Arrays.asList(values));
	}

	/** The strings of a collection, in its order (a JSON array of strings, a sub-list). */
	public StringList(Collection<?> values) {
		super();
		for (Object value : values) {
			add((String) value);
		}
	}

	/** The strings joined by the delimiter: [a, b] and "/" give "a/b". */
	public String toDelimetedString(String delimiter) {
		return String.join(delimiter, this);
	}

	public String[] toStringArray() {
		return toArray(new String[size()]);
	}

	/** Sorts the strings, ascending or descending, with or without regard to case. */
	public void sort(boolean ascending, boolean caseSensitive) {
		Comparator<String> order = caseSensitive ? Comparator.<String>naturalOrder() : String.CASE_INSENSITIVE_ORDER;
		sort(ascending ? order : order.reversed());
	}
}
