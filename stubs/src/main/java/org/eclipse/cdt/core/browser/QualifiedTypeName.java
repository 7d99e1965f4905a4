/*
 * Stand-in for CDT's type browser (org.eclipse.cdt.core): a C++ name split at its "::".
 */
package org.eclipse.cdt.core.browser;

import java.util.Arrays;

/**
 * Names with the same segments are not equal here, since equals and hashCode are not overridden,
 * unlike CDT's QualifiedTypeName, which compares segments.
 */
public class QualifiedTypeName implements IQualifiedTypeName {

	private final String[] segments;

	public QualifiedTypeName(String qualifiedName) {
		this(qualifiedName.trim().isEmpty() ? new String[0] : qualifiedName.trim().split("\\s*::\\s*"));
	}

	public QualifiedTypeName(String[] segments) {
		this.segments = segments;
	}

	public String getName() {
		return segments.length == 0 ? "" : segments[segments.length - 1];
	}

	public IQualifiedTypeName getEnclosingTypeName() {
		return segments.length < 2 ? null : new QualifiedTypeName(Arrays.copyOf(segments, segments.length - 1));
	}

	public String[] segments() {
		return segments.clone();
	}

	/** This name followed by the segments of another. */
	public IQualifiedTypeName append(IQualifiedTypeName name) {
		String[] all = Arrays.copyOf(segments, segments.length + name.segmentCount());
		for (int i = 0; i < name.segmentCount(); i++) all[segments.length + i] = name.segment(i);
		return new QualifiedTypeName(all);
	}

	public int segmentCount() {
		return segments.length;
	}

	public String segment(int index) {
		return segments[index];
	}

	public String getFullyQualifiedName() {
		return String.join("::", segments);
	}

	@Override
	public String toString() {
		return getFullyQualifiedName();
	}
}
