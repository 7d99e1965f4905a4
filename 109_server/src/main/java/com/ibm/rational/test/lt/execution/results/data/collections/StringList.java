package com.ibm.rational.test.lt.execution.results.data.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * A list of strings.
 */
public class StringList extends ArrayList<String> {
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
}
