/*
 * Backs a controllable symbolic link as a controllable folder that also carries a link-target
 * string property. Creation is the only thing that differs from the folder: it asks the converter
 * for a symbolic link.
 */
package com.ibm.rational.wvcm.ri.impl;

import javax.wvcm.ControllableResource;
import javax.wvcm.ControllableSymbolicLink;
import javax.wvcm.Feedback;
import javax.wvcm.Location;
import javax.wvcm.Provider;
import javax.wvcm.WvcmException;

/**
 * <p>Implementation of ControllableSymbolicLink</p>
 */
public class ControllableSymbolicLinkImpl 
	extends ControllableFolderImpl 
    implements ControllableSymbolicLink 
{
	public ControllableSymbolicLinkImpl(Location aLocation, Provider aProvider) {
		super(aLocation, aProvider);
	}

	public String getLinkTarget() throws WvcmException {
		return getProperty(LINK_TARGET);
	}

	public void setLinkTarget(String linkTarget) {
		setProperty(LINK_TARGET, linkTarget);
	}

	/**
	 * Overrides the creation method from ControllableFolderImpl, which would otherwise create a
	 * folder instead of a link.
	 */
	@Override
	public ControllableResource doCreateResource(Feedback feedback) 
			throws WvcmException 
	{
		return (ControllableResource)WvcmServiceConverter.
				doCreateControllableSymbolicLink(this, feedback);
	}
}
