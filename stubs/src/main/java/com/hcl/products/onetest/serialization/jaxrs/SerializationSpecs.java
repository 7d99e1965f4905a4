// Stand-in for the maker's JAX-RS serialization providers (com.hcl.products.onetest.serialization):
// the spec of a serialization package, made once.
package com.hcl.products.onetest.serialization.jaxrs;

import com.hcl.test.serialization.spec.IDuplexSpec;
import com.hcl.test.serialization.spec.PackageSpec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SerializationSpecs {
	private static final Map<Class<?>, IDuplexSpec> SPECS = new ConcurrentHashMap<Class<?>, IDuplexSpec>();

	public static IDuplexSpec get(Class<?> serializationPackage) {
		return SPECS.computeIfAbsent(serializationPackage, PackageSpec::new);
	}
}
