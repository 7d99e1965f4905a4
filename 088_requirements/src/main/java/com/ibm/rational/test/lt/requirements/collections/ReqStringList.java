package com.ibm.rational.test.lt.requirements.collections;

import java.util.Collection;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;

/**
 * A list of strings: the parts of a requirement's coded definition or of a counter's path.
 */
public class ReqStringList extends ReqList<String> {
	private static final long serialVersionUID = 1L;

	public ReqStringList() {
		super();
	}

	/** The strings of a collection (a counter's path), in its order. */
	public ReqStringList(Collection<String> values) {
		super(values);
	}

	/** The parts of value between the delimiters: "a#|||#b" with "#|||#" gives a and b. */
	public ReqStringList(String value, String delimiter) {
		super(new StringList(value, delimiter));
	}

	public void replace(int index, String newValue) {
		set(index, newValue);
	}

	/** The strings joined by the delimiter: [a, b] and "/" give "a/b". */
	public String toDelimetedString(String delimiter) {
		return String.join(delimiter, this);
	}
}
