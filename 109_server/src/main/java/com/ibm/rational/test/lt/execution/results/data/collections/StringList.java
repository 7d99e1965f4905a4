package com.ibm.rational.test.lt.execution.results.data.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.StringTokenizer;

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
	 * The parts of value between the delimiter's characters, empty parts left out: "a.b" with "."
	 * gives a and b, "/x/y" with "/" gives x and y.
	 */
	public StringList(String value, String delimiter) {
		super();
		StringTokenizer tokens = new StringTokenizer(value, delimiter);
		while (tokens.hasMoreTokens()) {
			add(tokens.nextToken());
		}
	}

	public StringList(String[] values) {
		super(Arrays.asList(values));
	}
}
