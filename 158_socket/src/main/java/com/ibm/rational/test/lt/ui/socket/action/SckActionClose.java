/*
 * Creates the default SckClose whenever the editor adds a close element, without consulting the
 * parent, so placement is decided only by the inherited checks.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;

/**
 * SckActionClose creates a close action
 *
 */
public class SckActionClose extends AbstractSckAction {
	
	public SckActionClose(){
		super();
	}

	@Override
	public CBActionElement createNew(CBActionElement parent){
		SckClose close = ModelCreationUtils.createDefaultSckClose();
		return close;
	}
}
