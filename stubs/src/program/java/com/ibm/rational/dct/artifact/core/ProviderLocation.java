// Stand-in for the change-request client's Eclipse integration (a host, not to be had here): a database of
// CqWsOnlyProvider's in-memory server ("database set/database") that a user is logged in to.
package com.ibm.rational.dct.artifact.core;

import com.bravoria.clearquest.cqjni.CQException;
import com.bravoria.clearquest.cqjni.CQSession;
import com.ibm.rational.clearquest.core.dctprovider.CQArtifactType;

public class ProviderLocation {
	/** The provider's name, that of the change-request server. */
	public static final String PROVIDER = "ClearQuest"; //$NON-NLS-1$

	private final String server;
	private final String loginName;
	private final CQSession session;

	public ProviderLocation(String server, String loginName, CQSession session) {
		this.server = server;
		this.loginName = loginName;
		this.session = session;
	}

	/** The login of this location: its user's login name. */
	public class Authentication {
		public String getLoginName() {
			return loginName;
		}
	}

	/** The provider that serves this location. */
	public static class Provider {
		public String getName() {
			return PROVIDER;
		}
	}

	public Authentication getAuthentication() {
		return new Authentication();
	}

	public Provider getProvider() {
		return new Provider();
	}

	/** The database set and database, "set/database". */
	public String getProviderServer() {
		return server;
	}

	public CQSession getSession() {
		return session;
	}

	/** The record type of that name in the database, or null. */
	public CQArtifactType getArtifactType(String typeName) throws CQException {
		return session.getRecordTypes().contains(typeName) ? new CQArtifactType(this, typeName) : null;
	}
}
