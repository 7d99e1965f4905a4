/*
 * A client proxy for a version of a symbolic link, whose link target is read as the LINK_TARGET
 * property through the inherited property lookup.
 */
package com.ibm.rational.wvcm.ri.impl;

import javax.wvcm.Location;
import javax.wvcm.Provider;
import javax.wvcm.SymbolicLinkVersion;
import javax.wvcm.WvcmException;

/**
 * <p>Implementation of SymbolicLinkVersion</p>
 */
public class SymbolicLinkVersionImpl
    extends VersionImpl
	implements SymbolicLinkVersion
{
    public SymbolicLinkVersionImpl(Location aLocation, Provider aProvider) {
        super(aLocation, aProvider);
    }

	public String getLinkTarget() throws WvcmException {
		return getProperty(LINK_TARGET);
	}
}
