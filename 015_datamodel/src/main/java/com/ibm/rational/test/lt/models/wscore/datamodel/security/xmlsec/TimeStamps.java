package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

/**
 * Time stamps
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 *
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage#getTimeStamps()
 * @model
 * @generated
 */
public interface TimeStamps extends XmlAddAlgorithm {
	/**
	 * @generated NOT
	 */
	static final int SEC = 1;
	/**
	 * @generated NOT
	 */
	static final int MIN = 2;
	/**
	 * @generated NOT
	 */
	static final int HOUR = 3;
	
	/**
	 * Returns the value of the '<em><b>Ttl</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Ttl</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Ttl</em>' attribute.
	 * @see #setTtl(ReferencedString)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage#getTimeStamps_Ttl()
	 * @model required="true"
	 * @generated
	 */
	ReferencedString getTtl();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps#getTtl <em>Ttl</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Ttl</em>' attribute.
	 * @see #getTtl()
	 * @generated
	 */
	void setTtl(ReferencedString value);
	/**
	 * makes a timestamp with ttl
	 * @param ttl 
	 * @generated NOT
	 */
	void setTtl(int ttl);
	
	/**
	 * Returns the value of the '<em><b>Unit</b></em>' attribute.
	 * The literals are from the enumeration {@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EnumUnit}.
	 * <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Unit</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Unit</em>' attribute.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EnumUnit
	 * @see #setUnit(int)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage#getTimeStamps_Unit()
	 * @model required="true"
	 * @generated
	 */
	int getUnit();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps#getUnit <em>Unit</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Unit</em>' attribute.
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EnumUnit
	 * @see #getUnit()
	 * @generated
	 */
	void setUnit(int value);
	/**
	 * @return the time in seconds
	 * @generated NOT
	 */
	int getTimeInSecondes ();
} // TimeStamps
