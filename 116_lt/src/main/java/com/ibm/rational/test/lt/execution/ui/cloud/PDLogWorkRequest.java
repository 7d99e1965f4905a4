package com.ibm.rational.test.lt.execution.ui.cloud;

import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.LTCoreSubComponent;
import com.ibm.rational.test.lt.core.logging.PDLog;

/**
 * Writes a line of debug information of the cloud workbench to the problem determination log.
 */
public class PDLogWorkRequest implements ICloudWorkRequest {
	private final String message;

	public PDLogWorkRequest(String message) {
		this.message = message;
	}

	@Override
	public void execute() {
		PDLog.INSTANCE.log(LTCoreSubComponent.INSTANCE, "RPTC0006I_CLOUD_DEBUG", IPDLog.FINE, new String[] { message }); //$NON-NLS-1$
	}
}
