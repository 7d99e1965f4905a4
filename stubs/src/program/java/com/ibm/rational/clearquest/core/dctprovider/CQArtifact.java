// Stand-in for the change-request client's Eclipse integration (a host, not to be had here): a record of
// CqWsOnlyProvider's in-memory server, its fields and its dbid.
package com.ibm.rational.clearquest.core.dctprovider;

import com.ibm.rational.dct.artifact.core.ProviderLocation;

import java.util.Map;

public class CQArtifact {
	private final CQArtifactType type;
	private final int dbid;
	private final Map<String, String> fields;

	public CQArtifact(CQArtifactType type, int dbid, Map<String, String> fields) {
		this.type = type;
		this.dbid = dbid;
		this.fields = fields;
	}

	/** A field of the record: its value, the dbid an Integer. */
	public class Attribute {
		private final String name;

		Attribute(String name) {
			this.name = name;
		}

		public Object getValue() {
			return "dbid".equals(name) ? Integer.valueOf(dbid) : fields.get(name); //$NON-NLS-1$
		}
	}

	public Attribute getAttribute(String name) {
		return new Attribute(name);
	}

	public String getAttributeAsString(String name) {
		Object value = getAttribute(name).getValue();
		return value == null ? null : value.toString();
	}

	public CQArtifactType getArtifactType() {
		return type;
	}

	public ProviderLocation getProviderLocation() {
		return type.getProviderLocation();
	}
}
