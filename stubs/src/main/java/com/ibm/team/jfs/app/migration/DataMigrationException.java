// Stand-in for the team server (a host program) whose application pieces 359 holds: a failure of a
// data migration, naming the storage area, resource and revision it met (each null when unknown).
package com.ibm.team.jfs.app.migration;

public class DataMigrationException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String storageAreaName;
	private final String resourceUrl;
	private final String revisionUrl;

	public DataMigrationException(String storageAreaName, String resourceUrl, String revisionUrl, String message, Throwable cause) {
		super(message, cause);
		this.storageAreaName = storageAreaName;
		this.resourceUrl = resourceUrl;
		this.revisionUrl = revisionUrl;
	}

	public String getStorageAreaName() {
		return storageAreaName;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public String getRevisionUrl() {
		return revisionUrl;
	}
}
