/*
 * Creates a size verification point under a receive, preset to the size of the data it received.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSizeVP;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;

public class SckActionSizeVP extends AbstractSckAction {

	@Override
	public CBActionElement createNew(final CBActionElement parent) {
		final SckSizeVP sizeVP = ModelCreationUtils.createDefaultSckSizeVP();
		// The cast relies on isValidParent, which accepts only receives.
		final SckReceive receive = (SckReceive)parent;
		byte[] bytes = receive.getData().getBytes();
		// Null bytes give an expected size of 0; a 12-byte receive gives 12.
		sizeVP.setExpectedSize(bytes != null ? bytes.length : 0);
		return sizeVP;
	}
	
	@Override
	public boolean isValidParent(CBActionElement element) {
		return element instanceof SckReceive;
	}

}
