/*
 * Creates a content verification point that starts with a copy of the data of the receive it is
 * added to, and allows only a receive as its parent.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;

/**
 * SckActionContentVP creates a content verification point action  
 *
 */
public class SckActionContentVP extends AbstractSckAction {
	
	public SckActionContentVP(){
		super();
	}

	@Override
	public CBActionElement createNew(final CBActionElement parent) {
		SckContentVP contentVP = ModelCreationUtils.createDefaultSckContentVP();
		// The cast holds because isValidParent below accepts only a SckReceive; any other parent
		// would throw ClassCastException.
		SckReceive receive = (SckReceive) parent;
		
		ModelCreationUtils.copy(receive.getData(), contentVP.getData());
		
		ModelCreationUtils.setJustCopied(contentVP);
		
		return contentVP;
	}
	
	@Override
	public boolean isValidParent(CBActionElement element) {
		return (element instanceof SckReceive);
	}

	
}
