/*
 * Contract for a stat model consumer that exposes its facades, its client id and a last-access
 * time that callers can set.
 */
package com.ibm.rational.test.lt.server.charting.adapter;

import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelConsumer;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;

public interface IRPTServerStatModelConsumer extends IStatModelConsumer {

	/**
	 * Parsed once, when the interface is initialized, from the RPTServerChartCleanupTimeout
	 * property, with 15000 as the default.
	 */
	public static final int DATA_TIMEOUT = Integer.valueOf(System.getProperty("RPTServerChartCleanupTimeout", "15000")).intValue();

	public abstract IStatModelFacadeInternal[] getFacadeList();

	public abstract Long getLastAccessTime();

	public abstract void setLastAccessTime(long time);

	public abstract String getClientId();

}
