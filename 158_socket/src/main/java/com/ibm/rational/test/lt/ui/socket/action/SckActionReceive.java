/*
 * Menu action that creates a default socket receive element for insertion into the test; the
 * parent is not used.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;

public class SckActionReceive extends AbstractSckAction {

	@Override
	public CBActionElement createNew(final CBActionElement parent) {
		final SckReceive receive = ModelCreationUtils.createDefaultSckReceive();
		return receive;
	}
	
}
