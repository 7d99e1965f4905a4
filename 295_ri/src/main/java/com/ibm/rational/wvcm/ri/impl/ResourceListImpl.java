package com.ibm.rational.wvcm.ri.impl;

import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

import java.util.ArrayList;
import java.util.List;

import javax.wvcm.Feedback;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/**
 * A list of resources of one provider. The operations act on each resource in turn; a failure
 * on one is its result, and the others go on.
 */
public class ResourceListImpl<T extends Resource> extends ArrayList<T> implements ResourceList<T> {

	private static final long serialVersionUID = 1L;

	private final transient SrvcProvider _provider;

	public ResourceListImpl(SrvcProvider provider) {
		_provider = provider;
	}

	/** Each resource read again with the properties that the feedback requests. */
	public <U> ResponseIterator<U> doReadProperties(Feedback feedback) throws WvcmException {
		List<Object> results = new ArrayList<Object>(size());
		for (T resource : this) {
			try {
				results.add(((Resource) resource).doReadProperties(feedback));
			} catch (WvcmException e) {
				results.add(e);
			}
		}
		return new ResponseIteratorImpl<U>(results);
	}

	/** Sends the properties set on each resource. */
	public <U> ResponseIterator<U> doWriteProperties(Feedback feedback) throws WvcmException {
		return new ResponseIteratorImpl<U>(WvcmServiceConverter.doUpdateProperties(_provider, this, feedback));
	}

	/** For each query of the list, the first resource that matches it. */
	public <U> ResponseIterator<U> doFind(Feedback feedback) throws WvcmException {
		return new ResponseIteratorImpl<U>(WvcmServiceConverter.doFind(_provider, this, feedback));
	}
}
