package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.TestCampaignRunIndex;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Test Campaign Run Index</b></em>'.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class TestCampaignRunIndexImpl extends RunIndexEntryImpl implements TestCampaignRunIndex {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected TestCampaignRunIndexImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return RunPackage.Literals.TEST_CAMPAIGN_RUN_INDEX;
	}

} // TestCampaignRunIndexImpl
