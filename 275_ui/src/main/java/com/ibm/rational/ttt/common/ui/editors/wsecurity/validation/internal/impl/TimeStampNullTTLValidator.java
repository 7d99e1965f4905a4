/*
 * Rule that rejects a timestamp whose time-to-live is zero seconds. It applies only to TimeStamps
 * algorithms, so Runner calls validate only after that type check.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationResult;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationRule;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.WSSEVALIDMSG;

public class TimeStampNullTTLValidator implements IValidationRule {

	public TimeStampNullTTLValidator() {
		super();
	}

	public boolean applyTo(IChainedAlgorithm algorithm) {
		return algorithm instanceof TimeStamps; 
	}

	/**
	 * The cast relies on applyTo having matched. Called with another type, it throws
	 * ClassCastException.
	 */
	public IValidationResult validate(IChainedAlgorithm algorithm,KeystoreManager manager,ValidationConfiguration conf) {
		TimeStamps st = (TimeStamps) algorithm;
		// Zero gives a level 3 result carrying the single zero-time message. Any other value,
		// negative included, passes.
		if (st.getTimeInSecondes() == 0){
			return new ValidationResult(3, WSSEVALIDMSG.TIME_STAMP_TIME_ZERO);
		}
		return IValidationResult.OK_RESULT;
	}

	public String getTitle() {
		return WSSEVALIDMSG.CHECK_TIME_STAMP_VALUE_TTL;
	}

}
