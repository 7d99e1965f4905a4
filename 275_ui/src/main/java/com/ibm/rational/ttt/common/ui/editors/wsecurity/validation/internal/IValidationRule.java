/*
 * Validation rule contract: applyTo decides whether a chained algorithm concerns this rule,
 * validate checks it against the key store manager and validation configuration, and getTitle
 * names the rule.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.policy.util.ValidationConfiguration;

public interface IValidationRule {

	public boolean applyTo(IChainedAlgorithm algorithm);

	public IValidationResult validate(IChainedAlgorithm algorithm,
			KeystoreManager key_manager, ValidationConfiguration vcfg);

	public String getTitle();

}
