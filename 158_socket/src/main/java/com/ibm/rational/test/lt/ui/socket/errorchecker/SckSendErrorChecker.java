/*
 * Validates a send element with the connection and closed-connection rules. It also requires a
 * valid custom class name when custom mode is on, and always requires non-empty data through the
 * base data-size check. Each check runs even after an earlier failure.
 */
package com.ibm.rational.test.lt.ui.socket.errorchecker;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckSend;

public class SckSendErrorChecker extends SckBaseErrorChecker {

	@Override
	public boolean hasErrors(CBActionElement element) {
		SckSend send = (SckSend)element;

		boolean hasError = checkConnectionOfPacket(send, Messages.MODEL_OBJECT_SEND);

		hasError = checkCustomClassName(send) || hasError;
		hasError = checkDataSize(send) ||hasError;
		return hasError;
	}

	/**
	 * When custom mode is off, any stored class name is ignored and the method returns false.
	 */
	protected boolean checkCustomClassName(SckSend send) {
		if(! send.isUseCustom()) {
			return false;
		}

		return checkCustomClassName(send, send.getCustomClassName());
	}

}
