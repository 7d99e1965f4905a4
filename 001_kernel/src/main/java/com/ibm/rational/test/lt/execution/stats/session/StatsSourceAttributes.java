package com.ibm.rational.test.lt.execution.stats.session;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;

import java.util.Map;

/**
 * What a writer of live data says of itself when it opens its queue.
 */
@SerializableType
public class StatsSourceAttributes {
	@Attribute
	public String host;

	@Attribute
	public String type;

	@Attribute
	public Map<String, String> tags;

	@Attribute
	public long timeOffset;

	@Attribute
	public boolean includeMetaData;
}
