/*
 * Supplies the template name and the import list for generating a TN3270 custom verification point
 * class.
 */
package com.ibm.rational.test.lt.tn3270.codegen.custom;

import com.ibm.rational.test.lt.codegen.socket.custom.AbstractSckCustomCreator;
import com.ibm.rational.test.lt.execution.socket.custom.ISckReceiveAction;
import com.ibm.rational.test.lt.execution.socket.custom.ISckVerificationPoint;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;
import com.ibm.rational.test.lt.tn3270.execution.custom.ITn3270ConnectionHolder;

public class Tn3270CustomVPCreator extends AbstractSckCustomCreator {
	
	private static final String TEMPLATE_NAME_CUSTOM_VP = "Tn3270CustomVP.template";

	protected String[] getImports() {
		// Import entries are fully qualified class names; the verdict event is given as a string
		// literal rather than through a class reference.
		String[] imports = {
			ITestExecutionServices.class.getName(),
			"org.eclipse.hyades.test.common.event.VerdictEvent",
			ISckVerificationPoint.class.getName(),
			ISckReceiveAction.class.getName(),
			ITn3270ConnectionHolder.class.getName()
		};
		return imports;
	}

	protected String getTemplate() {
		return TEMPLATE_NAME_CUSTOM_VP;
	}

}
