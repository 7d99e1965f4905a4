/*
 * Tests counter paths against a list of pattern paths, where "*" in a pattern matches any single
 * name. A counter matches a pattern of the same length; a folder matches a longer pattern whose
 * leading names fit it, since a counter below it could then match.
 */
package com.ibm.rational.test.lt.execution.stats.util;

import java.util.List;

/**
 * Keeps the counters whose path matches one of the given paths ("*" matching any name).
 */
public class CounterPathMatcher implements ICounterMatcher {
	private final List<ICounterPath> paths;

	public CounterPathMatcher(List<ICounterPath> paths) {
		this.paths = paths;
	}

	public boolean matches(ICounterPath path) {
		for (ICounterPath p : paths) {
			if (match(p.getSegments(), path.getSegments(), false))
				return true;
		}
		return false;
	}

	public boolean matchesFolder(ICounterPath path) {
		for (ICounterPath p : paths) {
			if (match(p.getSegments(), path.getSegments(), true))
				return true;
		}
		return false;
	}

	private static boolean match(List<String> pattern, List<String> path, boolean prefix) {
		if (prefix ? path.size() >= pattern.size() : path.size() != pattern.size())
			return false;
		// Looping over the path's length alone compares a folder only with the pattern's leading
		// names.
		for (int i = 0; i < path.size(); i++) {
			String p = pattern.get(i);
			if (!p.equals(CounterPath.ANY) && !p.equals(path.get(i)))
				return false;
		}
		return true;
	}
}
