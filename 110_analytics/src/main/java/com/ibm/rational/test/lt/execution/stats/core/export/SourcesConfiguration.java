package com.ibm.rational.test.lt.execution.stats.core.export;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;

import java.util.ArrayList;
import java.util.List;

/**
 * The sources that an HTML export shows for each session of the export: by session id, the sources
 * kept and whether they are compared.
 */
@SerializableType
public class SourcesConfiguration {
	@Attribute
	public List<Configuration> configurations = new ArrayList<Configuration>();

	@SerializableType
	public static class Configuration {
		@Attribute
		public String id;

		@Attribute
		public List<String> sources;

		@Attribute
		public boolean compare;
	}
}
