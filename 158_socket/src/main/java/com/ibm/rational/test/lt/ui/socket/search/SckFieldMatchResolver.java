/*
 * Tells the search framework which matches belong to socket elements and how their navigation
 * target is set. Host name and port matches on connections are recognized, as are sent, received
 * and content VP data matches on data hosts.
 */
package com.ibm.rational.test.lt.ui.socket.search;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.testeditor.search.FieldMatchResolver;

public class SckFieldMatchResolver extends FieldMatchResolver {

	/**
	 * && binds tighter than ||, so each field list applies only to its own parent type; a data
	 * field on a connection is not recognized.
	 */
	protected boolean recognizedField(FieldMatch fmatch) {
		Object parent = fmatch.getParent();
		String fieldId = fmatch.getFieldId();
		return parent instanceof SckConnect
				&& (fieldId.equals("connection host name") || fieldId.equals("connection port")) || parent instanceof SckDataHost
				&& (fieldId.equals("sent message data") || fieldId.equals("received message data") || fieldId
						.equals("content vp data"));
	}

	protected void adjustTarget(ITargetDescriptor target) {
		// Replaces a field-match primary target with the descriptor's secondary target.
		if (target instanceof ObjectTargetDescriptor && target.getPrimaryTarget() instanceof FieldMatch) {
			target.setPrimaryTarget(target.getSecondaryTarget());
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.search.FieldMatchResolver#restart()
	 */
	@Override
	public boolean restart() {
		return false;
	}
}
