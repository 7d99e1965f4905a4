/*
 * Component that hands its thread checks and its queued execution, including listener changes, to
 * the parent component given at construction.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

public abstract class ChildQueueRecorderComponent<S extends IRecorderComponentState, L extends IRecorderComponentListener<S>>
		extends AbstractQueueRecorderComponent<S, L> {

	private final QueueRecorderComponent<?, ?> parent;

	protected ChildQueueRecorderComponent(QueueRecorderComponent<?, ?> parent) {
		super();
		this.parent = parent;
	}

	@Override
	protected void checkThread() {
		parent.checkThread();
	}

	@Override
	protected void exec(Runnable r) {
		parent.exec(r);
	}

}
