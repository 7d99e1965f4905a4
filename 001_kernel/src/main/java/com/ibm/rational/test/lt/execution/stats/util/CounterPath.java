package com.ibm.rational.test.lt.execution.stats.util;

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

	public static CounterPath fromStaticString(String s) {
		List<String> l = new ArrayList<String>();
		StringBuilder cur = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				cur.append(s.charAt(++i));
			} else if (c == '/') {
				if (cur.length() > 0 || i > 0)
					l.add(cur.toString());
				cur.setLength(0);
			} else {
				cur.append(c);
			}
		}
		l.add(cur.toString());
		return new CounterPath(l);
	}

	public List<String> getSegments() {
		return segments;
	}

	public String toStaticString() {
		StringBuilder sb = new StringBuilder();
		for (String s : segments) {
			if (sb.length() > 0)
				sb.append('/');
			sb.append(s.replace("\\", "\\\\").replace("/", "\\/")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return sb.toString();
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
