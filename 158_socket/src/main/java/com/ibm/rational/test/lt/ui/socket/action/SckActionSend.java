/*
 * Menu action that creates a default socket send element for insertion into the test; the parent
 * is not used.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;

public class SckActionSend extends AbstractSckAction {

	@Override
	public CBActionElement createNew(final CBActionElement parent) {
		final SckSend send = ModelCreationUtils.createDefaultSckSend();
		return send;
	}
	
}
