// Stand-in for the team server (a host program) whose application pieces 359 holds: what an
// application makes of each revision of each resource of a storage area that a migration reads.
package com.ibm.team.jfs.app.migration;

import org.apache.http.HttpResponse;

public interface IDataMigrationTransformer {

	/** A revision: the response holds its content. */
	void process(HttpResponse response, RevisionInfo info) throws Exception;

	/** What is known of a revision, and how far the migration is. */
	class RevisionInfo {
		public final String storageAreaName;
		public final String resourceUrl;
		public final String revisionUrl;
		public final String revisionId;
		public final String contentType;
		public final String creator;
		public final String created;
		public final String contributor;
		public final String modified;
		public final String owningContext;
		public final boolean archived;
		public final boolean currentRevision;
		public final int totalResources;
		public final int currentResource;

		public RevisionInfo(String storageAreaName, String resourceUrl, String revisionUrl, String revisionId, String contentType,
				String creator, String created, String contributor, String modified, String owningContext, boolean archived,
				boolean currentRevision, int totalResources, int currentResource) {
			this.storageAreaName = storageAreaName;
			this.resourceUrl = resourceUrl;
			this.revisionUrl = revisionUrl;
			this.revisionId = revisionId;
			this.contentType = contentType;
			this.creator = creator;
			this.created = created;
			this.contributor = contributor;
			this.modified = modified;
			this.owningContext = owningContext;
			this.archived = archived;
			this.currentRevision = currentRevision;
			this.totalResources = totalResources;
			this.currentResource = currentResource;
		}
	}
}
