package com.ibm.rational.test.lt.execution.stats.util;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A counter path. Its static string holds the names separated by '/' ('/' and '\' in a name are
 * escaped with '\'); "*" stands for any name at its place.
 */
public final class CounterPath implements ICounterPath {
	public static final String ANY = "*"; //$NON-NLS-1$

	private final List<String> segments;

	public CounterPath(List<String> segments) {
		this.segments = Collections.unmodifiableList(new ArrayList<String>(segments));
	}

	/** Its static string is written as a descriptor path. */
	public static CounterPath fromStaticString(String s) {
		return new CounterPath(DescriptorPath.parse(s).getSegments());
	}

	public List<String> getSegments() {
		return segments;
	}

	public String toStaticString() {
		DescriptorPath p = DescriptorPath.ROOT;
		for (String s : segments)
			p = p.append(s);
		return p.toString();
	}

	@Override
	public String toString() {
		return toStaticString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CounterPath && ((CounterPath) o).segments.equals(segments);
	}

	@Override
	public int hashCode() {
		return segments.hashCode();
	}
}
