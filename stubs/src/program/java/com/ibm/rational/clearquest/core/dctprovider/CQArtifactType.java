// Stand-in for the change-request client's Eclipse integration (a host, not to be had here): a record type of
// a database of CqWsOnlyProvider's in-memory server; a record's dbid is its number in its type (from 1).
package com.ibm.rational.clearquest.core.dctprovider;

import com.ibm.rational.dct.artifact.core.ProviderLocation;

import java.util.List;
import java.util.Map;

public class CQArtifactType {
	private final ProviderLocation location;
	private final String typeName;

	public CQArtifactType(ProviderLocation location, String typeName) {
		this.location = location;
		this.typeName = typeName;
	}

	public String getTypeName() {
		return typeName;
	}

	public ProviderLocation getProviderLocation() {
		return location;
	}

	/** The record of this type with that dbid, or null. */
	public CQArtifact getArtifactByDbid(int dbid, LoadedAttributeStatus status) throws Exception {
		List<Map<String, String>> records = location.getSession().getRecords(typeName);
		return dbid < 1 || dbid > records.size() ? null : new CQArtifact(this, dbid, records.get(dbid - 1));
	}
}
