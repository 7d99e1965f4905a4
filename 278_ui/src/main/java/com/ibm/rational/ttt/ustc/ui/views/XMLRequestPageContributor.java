/*
 * Supplies two overrides for the XML request page contributor: the keystore manager, taken from
 * the algorithm store of the core singleton's model, and a display name for a chained security
 * algorithm, found by asking a fixed list of security algorithm specs in turn. The class holds no
 * state of its own, so each call works the chain afresh.
 */
package com.ibm.rational.ttt.ustc.ui.views;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.AddressingAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.CustomSecurityAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.EncryptedKeyAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.ISecurityAlgorithmSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.TimeStampAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.UserNameTokenAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.WSPolicyAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLEncryptionAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLSamlAssertionAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.XMLSignatureAlgoSpec;
import com.ibm.rational.ttt.common.ui.views.AbstractXMLRequestPageContributor;
import com.ibm.rational.ttt.ustc.core.UstcCore;

public class XMLRequestPageContributor extends AbstractXMLRequestPageContributor
{

	@Override
	protected KeystoreManager getLocalKeystoreManager()
	{
		// Each call walks the singleton chain again, so it returns whatever store the model holds
		// at that moment.
		return UstcCore.getInstance().getUstcModel().getStore().getAlgoStore();
	}

	/** The public name of the security editor's first algorithm spec that takes the algorithm; null when none does. */
	@Override
	public String getAlgorithmName(IChainedAlgorithm algorithm)
	{
		// The array is rebuilt on every call, and its order matters: if two specs both accept an
		// algorithm, the earlier spec's name wins.
		for (ISecurityAlgorithmSpec spec : new ISecurityAlgorithmSpec[] { new CustomSecurityAlgoSpec(), new EncryptedKeyAlgoSpec(),
				new TimeStampAlgoSpec(), new UserNameTokenAlgoSpec(), new AddressingAlgoSpec(), new WSPolicyAlgoSpec(),
				new XMLEncryptionAlgoSpec(), new XMLSignatureAlgoSpec(), new XMLSamlAssertionAlgoSpec() })
			if (spec.isAlgorithmModel(algorithm))
				return spec.getPublicName();
		// Callers must handle null when no spec recognizes the algorithm.
		return null;
	}

}
