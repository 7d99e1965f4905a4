/*
 * Creates a default custom verification point and allows it only directly under a receive.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckCustomVP;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;

/**
 * SckActionCustomVP creates custom verification point action
 *
 */
public class SckActionCustomVP extends AbstractSckAction {
	
	public SckActionCustomVP(){
		super();
	}

	@Override
	public CBActionElement createNew(final CBActionElement parent) {
		SckCustomVP customVP = ModelCreationUtils.createDefaultSckCustomVP();
		return customVP;
	}
	
	/**
	 * Replaces the inherited check, so only this instanceof test applies and the socket-test check
	 * in IsValidParent is not made.
	 */
	@Override
	public boolean isValidParent(CBActionElement element) {
		return (element instanceof SckReceive);
	}
	
}
