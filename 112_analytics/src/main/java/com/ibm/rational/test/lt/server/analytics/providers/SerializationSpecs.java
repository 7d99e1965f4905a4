/*
 * Keeps one built serialization spec per spec class, so the providers do not rebuild specs on
 * every request.
 */
package com.ibm.rational.test.lt.server.analytics.providers;

import com.hcl.test.serialization.Serialize;
import com.hcl.test.serialization.spec.IDuplexSpec;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Caches serialization specs by spec class.
 */
public class SerializationSpecs {

	private final static Map<Class<?>, IDuplexSpec> specs = Collections.synchronizedMap(new HashMap<>());

	public static IDuplexSpec get(Class<?> specClass) {
		IDuplexSpec spec = specs.get(specClass);
		// On a miss the spec is built and stored for later calls.
		if (spec == null) {
			spec = Serialize.spec(specClass);
			specs.put(specClass, spec);
		}
		return spec;
	}
}
