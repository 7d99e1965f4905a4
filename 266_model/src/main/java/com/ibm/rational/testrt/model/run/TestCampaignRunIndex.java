package com.ibm.rational.testrt.model.run;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Test Campaign Run Index</b></em>'.
 * <!-- end-user-doc -->
 *
 * @model
 * @noimplement This interface is not intended to be implemented by clients.
 * @generated
 */
public interface TestCampaignRunIndex extends RunIndexEntry {
} // TestCampaignRunIndex
