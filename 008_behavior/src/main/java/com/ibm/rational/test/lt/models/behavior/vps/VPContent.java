package com.ibm.rational.test.lt.models.behavior.vps;

import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;

import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>VP Content</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent#isAbsence <em>Absence</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent#getStringsProxy <em>Strings Proxy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent#getStrings <em>Strings</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent#getCondition <em>Condition</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent#isExpectedResult <em>Expected Result</em>}</li>
 * </ul>
 *
 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPContent()
 * @model
 * @generated
 */
public interface VPContent extends VerificationPoint, CBAssetMigration, SubstituterHost {
	public static final boolean PASS = true;
	public static final boolean FAIL = false;
	public static final String VPSTRING = "VPSTRING"; //$NON-NLS-1$
	public static final String VPSTRING_PREFIX = VPSTRING + "_"; //$NON-NLS-1$
    
	/**
	 * Returns the value of the '<em><b>Absence</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Absence</em>' attribute.
	 * @see #setAbsence(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPContent_Absence()
	 * @model
	 * @generated
	 */
	public boolean isAbsence();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent#isAbsence <em>Absence</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Absence</em>' attribute.
	 * @see #isAbsence()
	 * @generated
	 */
	public void setAbsence(boolean value);

	/**
	 * Returns the value of the '<em><b>Strings Proxy</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Strings Proxy</em>' reference list.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPContent_StringsProxy()
	 * @model
	 * @generated
	 */
	public EList<VPStringProxy> getStringsProxy();

	/**
	 * Returns the value of the '<em><b>Strings</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.rational.test.lt.models.behavior.vps.VPString}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Strings</em>' reference list.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPContent_Strings()
	 * @model
	 * @generated
	 */
	public EList<VPString> getStrings();

	/**
	 * Returns the value of the '<em><b>Condition</b></em>' attribute.
	 * The literals are from the enumeration {@link com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Condition</em>' attribute.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions
	 * @see #setCondition(VPContentConditions)
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPContent_Condition()
	 * @model
	 * @generated
	 */
	public VPContentConditions getCondition();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent#getCondition <em>Condition</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Condition</em>' attribute.
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions
	 * @see #getCondition()
	 * @generated
	 */
	public void setCondition(VPContentConditions value);

	/**
	 * Returns the value of the '<em><b>Expected Result</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Expected Result</em>' attribute.
	 * @see #setExpectedResult(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.vps.VpsPackage#getVPContent_ExpectedResult()
	 * @model
	 * @generated
	 */
	public boolean isExpectedResult();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.vps.VPContent#isExpectedResult <em>Expected Result</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Expected Result</em>' attribute.
	 * @see #isExpectedResult()
	 * @generated
	 */
	public void setExpectedResult(boolean value);

	/**
	 * Returns the substituters that belong to the given VP string.
	 */
	public List getAllSubsForVPString(VPString vpstring);

} // VPContent
