/*
 * Rule for algorithms that select message parts with a node selector. When XPath part selection is
 * turned on, an XPath query must be given, or the rule fails with one message.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationResult;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.IValidationRule;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal.WSSEVALIDMSG;

public class XpathSelectedButNoValueEncryptionAndSignatureValidator implements IValidationRule {

	public XpathSelectedButNoValueEncryptionAndSignatureValidator() {
		super();
	}

	public boolean applyTo(IChainedAlgorithm algorithm) {
		return algorithm instanceof XmlSecurityAlgorithmWithNodeSelector;
	}

	public IValidationResult validate(
			IChainedAlgorithm algorithm,KeystoreManager manager,ValidationConfiguration conf) {
		// Repeats the applyTo check, so a call with any other algorithm type returns OK instead of
		// failing on the cast.
		if (algorithm instanceof XmlSecurityAlgorithmWithNodeSelector) {
			XmlSecurityAlgorithmWithNodeSelector sig = (XmlSecurityAlgorithmWithNodeSelector) algorithm;
			// With XPath selection switched off the query is not examined, so an empty or absent
			// query is then accepted.
			if (sig.isUseXpathPartSelection()) {
				if (sig.getXpathPartSelection() == null || StrTool.isNull(sig.getXpathPartSelection().getValue())) {
					return new ValidationResult(3, WSSEVALIDMSG.XPATH_SELECTED_BUT_NO_QUERY);
				}
			}
		}
		return IValidationResult.OK_RESULT;
	}

	public String getTitle() {
		return WSSEVALIDMSG.CHECK_THAT_XPATH_EXIST;
	}

}
