/*
 * Block that holds a test's variable container and its container of configuration connections;
 * both references are stored and read through eGet and eSet on the model features rather than
 * through fields.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBElementContainer;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import org.eclipse.emf.ecore.EClass;

public class CBTestSupportImpl extends CBBlockImpl implements CBTestSupport {

	public CBTestSupportImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_TEST_SUPPORT;
	}

	public CBVarContainer getVarContainer() {
		// The true flag asks EMF to resolve a proxy before returning, so a container held in
		// another resource comes back loaded.
		return (CBVarContainer) eGet(BehaviorPackage.Literals.CB_TEST_SUPPORT__VAR_CONTAINER, true);
	}

	public void setVarContainer(CBVarContainer newValue) {
		eSet(BehaviorPackage.Literals.CB_TEST_SUPPORT__VAR_CONTAINER, newValue);
	}

	public CBElementContainer getConfigConnections() {
		return (CBElementContainer) eGet(BehaviorPackage.Literals.CB_TEST_SUPPORT__CONFIG_CONNECTIONS, true);
	}

	public void setConfigConnections(CBElementContainer newValue) {
		eSet(BehaviorPackage.Literals.CB_TEST_SUPPORT__CONFIG_CONNECTIONS, newValue);
	}
}
