/*
 * Serializable pair of integers, the current version and the supported one, written as the
 * attributes "version" and "supported"; the constructor's first argument fills current.
 */
package com.ibm.rational.test.lt.server.analytics.internal.version;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;

@SerializableType
public class Version {
	private final int current;
	private final int supported;
	
	public Version(int version, int supported) {
		this.current = version;
		this.supported = supported;
	}

	@Attribute("version")
	public int getCurrent() {
		return current;
	}

	@Attribute("supported")
	public int getSupported() {
		return supported;
	}
}
