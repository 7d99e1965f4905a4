package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.ui.socket.action.CommonSckActionNew;
import com.ibm.rational.test.lt.tn3270.ui.utils.ModelTn3270UpdateUtils;

/**
 * Creates the element through the framework; once placed, a connected action is attached to the
 * nearest connection before it (as the socket editor does). Each new element's name is refreshed
 * as the TN3270 presentation names it.
 */
public class CommonTn3270ActionNew extends CommonSckActionNew {
	@Override
	protected void updateModelObjectName(SckTestElement element) {
		ModelTn3270UpdateUtils.updateModelObjectName(element);
	}
}
