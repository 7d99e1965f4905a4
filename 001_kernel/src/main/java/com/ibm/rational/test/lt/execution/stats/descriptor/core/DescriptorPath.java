package com.ibm.rational.test.lt.execution.stats.descriptor.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The path of a descriptor from the root: its names, first to last. Written with '/' between names
 * ('/' and '\' in a name are escaped with '\').
 */
public final class DescriptorPath {
	public static final DescriptorPath ROOT = new DescriptorPath(Collections.<String> emptyList());

	private final List<String> segments;

	private DescriptorPath(List<String> segments) {
		this.segments = Collections.unmodifiableList(segments);
	}

	/** The path that its text form (see parse) gives. */
	public DescriptorPath(String path) {
		this(parse(path).segments);
	}

	/** The path of those names. */
	public DescriptorPath(String[] names) {
		this(Arrays.asList(names));
	}

	public DescriptorPath append(String name) {
		List<String> l = new ArrayList<String>(segments);
		l.add(name);
		return new DescriptorPath(l);
	}

	public List<String> getSegments() {
		return segments;
	}

	public static DescriptorPath parse(String s) {
		List<String> l = new ArrayList<String>();
		if (s.isEmpty())
			return ROOT;
		StringBuilder cur = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				cur.append(s.charAt(++i));
			} else if (c == '/') {
				l.add(cur.toString());
				cur.setLength(0);
			} else {
				cur.append(c);
			}
		}
		l.add(cur.toString());
		return new DescriptorPath(l);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String s : segments) {
			if (sb.length() > 0 || segments.size() > 1 && s.isEmpty())
				sb.append('/');
			sb.append(s.replace("\\", "\\\\").replace("/", "\\/")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DescriptorPath && ((DescriptorPath) o).segments.equals(segments);
	}

	@Override
	public int hashCode() {
		return segments.hashCode();
	}

	static DescriptorPath of(String... names) {
		return new DescriptorPath(new ArrayList<String>(Arrays.asList(names)));
	}
}
