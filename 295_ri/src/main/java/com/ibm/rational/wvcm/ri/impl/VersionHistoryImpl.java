/*
 * A client proxy for a version history. Its root version is read as the ROOT_VERSION property.
 */
package com.ibm.rational.wvcm.ri.impl;

import javax.wvcm.Location;
import javax.wvcm.Provider;
import javax.wvcm.Version;
import javax.wvcm.VersionHistory;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;

/**
 * <p>Implementation of VersionHistory</p>
 */
public class VersionHistoryImpl
    extends ResourceImpl
	implements VersionHistory
{
    public VersionHistoryImpl(Location aLocation, Provider aProvider) {
        super(aLocation, aProvider);
    }

    /**
     * Exposes the inherited provider field as the workspace provider.
     */
    public WorkspaceProvider workspaceProvider() {
		return provider;
	}

	public Version getRootVersion() throws WvcmException {
		return getProperty(ROOT_VERSION);
	}
}
