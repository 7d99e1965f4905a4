/*
 * Adapts the IRtbViewer contract to the AnalyticsViewer editor by handing the session file, time
 * range, counter and filters to its asynchronous open.
 */
package com.ibm.rational.test.lt.server.rtb;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.IResolvedDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.server.analytics.rtb.IRtbViewer;
import com.ibm.rational.test.lt.server.rtb.viewer.AnalyticsViewer;

import java.util.Map;

import org.eclipse.core.resources.IFile;

public class RtbViewer implements IRtbViewer {

	public boolean openViewer(Object sessionPersistenceHandler, int timeRangeIndex, IResolvedDescriptor<IDynamicCounterDefinition> counter, Map<String, String> rtbFilterInstances) {
		// The cast fails with a ClassCastException unless the handle is an IFile; the result only
		// says whether opening was queued.
		return AnalyticsViewer.asyncOpen((IFile)sessionPersistenceHandler, timeRangeIndex, counter, rtbFilterInstances);
	}
}
