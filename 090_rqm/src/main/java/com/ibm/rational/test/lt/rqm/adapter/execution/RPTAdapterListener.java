package com.ibm.rational.test.lt.rqm.adapter.execution;

/**
 * Called synchronously on the thread that changed the adapter info; exceptions thrown here are
 * logged by the adapter.
 */
public interface RPTAdapterListener {
	/**
	 * Called whenever any of the <code>RPTAdapter</code> information such as connection message or start time
	 * is changed.
	 */
	public void adapterInfoChanged();
}
