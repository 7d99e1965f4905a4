/*
 * Immutable path kept as a list of non-empty names plus an absolute flag. Parsing drops empty
 * parts, so "/a//b/" gives segments a and b, absolute. append and removeLastSegment return new
 * paths that keep the flag. Equality and hash use the segments only, so "/a" equals "a".
 */
package com.ibm.rational.test.lt.execution.stats.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A path in the results workspace: its names from the workspace root, written with '/' between
 * them (an absolute path starts with '/').
 */
public final class Path {
	private final List<String> segments;
	private final boolean absolute;

	public Path(String path) {
		List<String> l = new ArrayList<String>();
		// Empty parts from leading, trailing or repeated '/' are dropped; "" or "/" gives no
		// segments.
		for (String s : path.split("/")) { //$NON-NLS-1$
			if (!s.isEmpty())
				l.add(s);
		}
		this.segments = Collections.unmodifiableList(l);
		this.absolute = path.startsWith("/"); //$NON-NLS-1$
	}

	public Path(String[] segments, boolean absolute) {
		// Copied, so later changes to the caller's array do not reach the path; names are not
		// split or checked, so a name holding '/' stays one segment.
		this.segments = Collections.unmodifiableList(new ArrayList<String>(Arrays.asList(segments)));
		this.absolute = absolute;
	}

	public static Path fromStaticString(String path) {
		return new Path(path);
	}

	public List<String> getSegments() {
		return segments;
	}

	public int segmentCount() {
		return segments.size();
	}

	public boolean isEmpty() {
		return segments.isEmpty();
	}

	public String lastSegment() {
		return segments.isEmpty() ? null : segments.get(segments.size() - 1);
	}

	public Path append(String name) {
		List<String> l = new ArrayList<String>(segments);
		l.add(name);
		return new Path(l.toArray(new String[l.size()]), absolute);
	}

	public Path removeLastSegment() {
		// max keeps the end index at 0, so removing from an empty path gives another empty path
		// instead of failing.
		return new Path(segments.subList(0, Math.max(0, segments.size() - 1)).toArray(new String[0]), absolute);
	}

	@Override
	public String toString() {
		return (absolute ? "/" : "") + String.join("/", segments); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	public boolean equals(Object o) {
		// The absolute flag is not compared.
		return o instanceof Path && ((Path) o).segments.equals(segments);
	}

	@Override
	public int hashCode() {
		return segments.hashCode();
	}
}
