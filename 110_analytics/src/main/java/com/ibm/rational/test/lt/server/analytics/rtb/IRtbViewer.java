/*
 * Contract for an extension that opens a viewer on a session's persisted data at an offset, for
 * one resolved dynamic counter descriptor and a transaction given as string key and value pairs.
 * It reports the outcome as a boolean.
 */
package com.ibm.rational.test.lt.server.analytics.rtb;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IResolvedDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;

import java.util.Map;

public interface IRtbViewer {
	public static final String RTB_VIEWER_EXT_ID = "com.ibm.rational.test.lt.server.analytics.RtbViewer";
	
	public boolean openViewer(Object persistenceHandle, int offset, IResolvedDescriptor<IDynamicCounterDefinition> descriptor, Map<String,String> transaction);
}
