/*
 * A client proxy for a stream, built on the activity proxy. Updates and compare reports are passed
 * to WvcmServiceConverter, and properties are read and written through the inherited property
 * calls.
 */
package com.ibm.rational.wvcm.ri.impl;

import javax.wvcm.Feedback;
import javax.wvcm.Location;
import javax.wvcm.Provider;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.Stream;
import javax.wvcm.VersionSet;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

/**
 * <p>Implementation of Stream</p>
 */
public class StreamImpl
    extends ActivityImpl
	implements Stream
{
    public StreamImpl(Location aLocation, Provider aProvider) {
        super(aLocation, aProvider);
    }

	@Override
	public Stream doCreateGeneratedResource(Feedback feedback) throws WvcmException {
		// Narrows the superclass's result to Stream.
		return (Stream)super.doCreateGeneratedResource(feedback);
	}

	public <T extends Resource> Stream doUpdate(ResourceList<T> sourceList, Feedback feedback)
		throws WvcmException
	{
		return (Stream)WvcmServiceConverter.doUpdate(this, sourceList, feedback);
	}

	public ResourceList.ResponseIterator<VersionSet.CompareReport> doCompareReport(
			VersionSet versionSet, VersionSet.CompareFlag[] flags, Feedback feedback)
		throws WvcmException
	{
		// The converter's list is wrapped in ResponseIteratorImpl, so a failure in it is thrown
		// only when next reaches it, and the reports around it stay readable.
		return new ResponseIteratorImpl<VersionSet.CompareReport>(
				WvcmServiceConverter.doCompareReport(this, versionSet, flags, feedback));
	}

	public Workspace getWorkspace() throws WvcmException {
		return getProperty(WORKSPACE);
	}

	public void setTarget(Stream target) {
		setProperty(TARGET, target);
	}
}
