// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.write;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** The properties of one log record, by name, in the order they were given. */
public final class ILogProperties {
	private final Map<String, Object> values;

	public ILogProperties(Map<String, Object> values) {
		this.values = Collections.unmodifiableMap(new LinkedHashMap<String, Object>(values));
	}

	public Map<String, Object> asMap() {
		return values;
	}

	/** The same properties with each value passed through f. */
	public ILogProperties map(Function<Object, Object> f) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : values.entrySet())
			m.put(e.getKey(), f.apply(e.getValue()));
		return new ILogProperties(m);
	}
}
