package com.ibm.rational.test.lt.execution.stats.store.query.input;

import com.hcl.test.serialization.spec.annotation.SerializationPackage;

/**
 * The types of the queries read from requests.
 */
@SerializationPackage
public class StoreQuerySerializationPackage {
	@com.hcl.test.serialization.spec.annotation.SerializableType("DataStoreQuery")
	public static class Query extends DataStoreQuery {
	}
}
