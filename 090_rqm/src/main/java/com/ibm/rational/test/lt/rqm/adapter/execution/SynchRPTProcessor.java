/*
 * Sends the inherited execution handling through a shared SynchronizedProcessorGroup, so group
 * members run executions one at a time while the others are marked busy.
 */
package com.ibm.rational.test.lt.rqm.adapter.execution;

import com.ibm.rqm.adapter.library.data.NewRequester;

import org.apache.abdera.model.Element;

public class SynchRPTProcessor extends RPTProcessor {
	private SynchronizedProcessorGroup syncGroup;

	public SynchRPTProcessor(NewRequester requester, QMRPTAdapter adapterInstance, SynchronizedProcessorGroup syncGroup) {
		super(requester, adapterInstance);
		this.syncGroup = syncGroup;
	}

	protected void processExecution(final String url, final Element element) {
		syncGroup.execute(this, new SynchronizedProcessorGroup.SynchronizeOperation() {
			public void operation() {
				// The qualified super call runs the parent implementation rather than this
				// override, which would otherwise recurse without end.
				SynchRPTProcessor.super.processExecution(url, element);
			}
		});
	}

}
