package com.ibm.rational.test.lt.execution.stats.core.session.query;

import com.hcl.test.serialization.presentation.INodePresenter;
import com.hcl.test.serialization.presentation.IPresentationNode;
import com.ibm.rational.test.lt.execution.stats.store.time.IPaceTimeReference;

/**
 * Where paced values stand in time: the start of the first interval and the pace (ms).
 */
public class TimeReferenceRepresentation implements INodePresenter {
	public String getType(Object object) {
		return "TimeReference"; //$NON-NLS-1$
	}

	public void present(Object object, IPresentationNode node) {
		IPaceTimeReference t = (IPaceTimeReference) object;
		node.addAttribute("startTime", t.getStartTime()); //$NON-NLS-1$
		node.addAttribute("pace", t.getPace()); //$NON-NLS-1$
	}
}
