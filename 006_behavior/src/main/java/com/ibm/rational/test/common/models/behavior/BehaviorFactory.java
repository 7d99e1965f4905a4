package com.ibm.rational.test.common.models.behavior;

import com.ibm.rational.test.common.models.behavior.impl.BehaviorFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The factory of the behavior model.
 */
public interface BehaviorFactory extends EFactory {
	BehaviorFactory eINSTANCE = BehaviorFactoryImpl.init();

	CBComment createCBComment();

	CBNameValuePair createCBNameValuePair();

	CBVersion createCBVersion();

	CBTestOptions createCBTestOptions();

	CBLocation createCBLocation();

	CBSyncPoint createCBSyncPoint();

	CBElementContainer createCBElementContainer();

	CBTestSupport createCBTestSupport();

	CBTransaction createCBTransaction();

	CBLoop createCBLoop();

	CBVariableContainer createCBVariableContainer();

	CBVariable createCBVariable();

	CBVariableFieldValue createCBVariableFieldValue();

	CBListElementProxy createCBListElementProxy();

	CBTime createCBTime();

	CBDelay createCBDelay();

	/** @return a block of no kind of its own: a holder of error handlers */
	CBBlock createCBBlock();

	CBWeightedBlock createCBWeightedBlock();

	/** @return a new invocation of no test yet, from a test of the test model (the compound test's) */
	CBTestInvocation createCBTestInvocation(org.eclipse.hyades.models.common.facades.behavioral.ITest test);

	/** @return a new invocation of the test of the file, under the test's name (the file's, without its extension) */
	CBTestInvocation createCBTestInvocation(org.eclipse.core.resources.IFile file);

	/** @return a new invocation of no compound test yet, from a test of the test model */
	CBCompoundTestInvocation createCBCompoundTestInvocation(org.eclipse.hyades.models.common.facades.behavioral.ITest test);

	/** @return a new invocation of the compound test of the file, under its name */
	CBCompoundTestInvocation createCBCompoundTestInvocation(org.eclipse.core.resources.IFile file);

	BehaviorPackage getBehaviorPackage();
}
