/*
 * Menu action that creates a default secure upgrade element for insertion into the test, without
 * looking at the parent.
 */
package com.ibm.rational.test.lt.ui.socket.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckSecureUpgrade;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;

public class SckActionSecureUpgrade extends AbstractSckAction {

	@Override
	public CBActionElement createNew(final CBActionElement parent) {
		final SckSecureUpgrade secureUpgrade = ModelCreationUtils.createDefaultSckSecureUpgrade();		
		return secureUpgrade;
	}
	
}
