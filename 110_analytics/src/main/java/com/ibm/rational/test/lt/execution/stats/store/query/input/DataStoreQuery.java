package com.ibm.rational.test.lt.execution.stats.store.query.input;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A query read from a request: the counters (descriptor paths) and, per wildcard, the instances
 * kept.
 */
@SerializableType
public class DataStoreQuery implements IDataStoreQuery {
	@Attribute
	public List<String> queries = new ArrayList<String>();

	@Attribute
	public Map<String, String> wildcardProjections = new HashMap<String, String>();

	private Locale locale;

	public List<DescriptorPath> getQueries() {
		List<DescriptorPath> l = new ArrayList<DescriptorPath>();
		for (String q : queries)
			l.add(DescriptorPath.parse(q));
		return l;
	}

	/** Adds the counters to those of the request's body. */
	public void setQueriesAsString(List<String> counters) {
		queries.addAll(counters);
	}

	/** By wildcard (its descriptor path), the instance kept. */
	public Map<String, String> getWildcardProjections() {
		return wildcardProjections;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}
}
