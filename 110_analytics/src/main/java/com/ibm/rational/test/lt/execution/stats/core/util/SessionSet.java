/*
 * Immutable list of workspace paths built from string ids, each parsed by Path, so "/a/b" and
 * "a/b" give equal paths; a null id list gives an empty set.
 */
package com.ibm.rational.test.lt.execution.stats.core.util;

import com.ibm.rational.test.lt.execution.stats.core.util.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sessions (by workspace path) that an export adds to its session.
 */
public class SessionSet {
	private final List<Path> paths;

	private SessionSet(List<Path> paths) {
		// Wrapped so getPaths is read-only; buildFromIds creates the list and keeps no other
		// reference to it.
		this.paths = Collections.unmodifiableList(paths);
	}

	public static SessionSet buildFromIds(List<String> ids) {
		List<Path> l = new ArrayList<Path>();
		if (ids != null) {
			for (String id : ids)
				l.add(new Path(id));
		}
		return new SessionSet(l);
	}

	public List<Path> getPaths() {
		return paths;
	}
}
