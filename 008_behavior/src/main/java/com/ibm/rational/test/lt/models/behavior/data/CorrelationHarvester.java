package com.ibm.rational.test.lt.models.behavior.data;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Correlation Harvester</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * A Datasource that harvests a value from a server response
 * <!-- end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getRegEx <em>Reg Ex</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getOccurrence <em>Occurrence</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getCorrelationHarvester()
 * @model
 * @generated
 */
public interface CorrelationHarvester extends CoreHarvester {
	/**
	 * Returns the value of the '<em><b>Reg Ex</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Reg Ex</em>' attribute.
	 * @see #setRegEx(String)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getCorrelationHarvester_RegEx()
	 * @model
	 * @generated
	 */
	String getRegEx();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getRegEx <em>Reg Ex</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Reg Ex</em>' attribute.
	 * @see #getRegEx()
	 * @generated
	 */
	void setRegEx(String value);

	/**
	 * Returns the value of the '<em><b>Occurrence</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Occurrence</em>' attribute.
	 * @see #setOccurrence(int)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getCorrelationHarvester_Occurrence()
	 * @model
	 * @generated
	 */
	int getOccurrence();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.CorrelationHarvester#getOccurrence <em>Occurrence</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Occurrence</em>' attribute.
	 * @see #getOccurrence()
	 * @generated
	 */
	void setOccurrence(int value);
	
	 public static final int OCCURENCE_RANDOM = -1;
	 public static final int OCCURENCE_LAST  = -2;
	 public static final int OCCURRENCE_ALL = -3;

} // CorrelationHarvester
