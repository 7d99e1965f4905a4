package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.common.LTInternational;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Core Harvester</b></em>'.
 * <!-- end-user-doc -->
 *
 * <!-- begin-model-doc -->
 * The common properties for most harvesters
 * <!-- end-model-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.CoreHarvester#getHarvestedAttribute <em>Harvested Attribute</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.CoreHarvester#getHarvestedString <em>Harvested String</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.CoreHarvester#getLength <em>Length</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.CoreHarvester#getOffset <em>Offset</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getCoreHarvester()
 * @model
 * @generated
 */
public interface CoreHarvester extends DataSource, LTInternational {
	/**
	 * Returns the value of the '<em><b>Harvested Attribute</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Harvested Attribute</em>' attribute.
	 * @see #setHarvestedAttribute(String)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getCoreHarvester_HarvestedAttribute()
	 * @model
	 * @generated
	 */
	String getHarvestedAttribute();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.CoreHarvester#getHarvestedAttribute <em>Harvested Attribute</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Harvested Attribute</em>' attribute.
	 * @see #getHarvestedAttribute()
	 * @generated
	 */
	void setHarvestedAttribute(String value);

	/**
	 * Returns the value of the '<em><b>Harvested String</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Harvested String</em>' attribute.
	 * @see #setHarvestedString(String)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getCoreHarvester_HarvestedString()
	 * @model
	 * @generated
	 */
	String getHarvestedString();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.CoreHarvester#getHarvestedString <em>Harvested String</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Harvested String</em>' attribute.
	 * @see #getHarvestedString()
	 * @generated
	 */
	void setHarvestedString(String value);

	/**
	 * Returns the value of the '<em><b>Length</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Length</em>' attribute.
	 * @see #setLength(int)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getCoreHarvester_Length()
	 * @model
	 * @generated
	 */
	int getLength();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.CoreHarvester#getLength <em>Length</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Length</em>' attribute.
	 * @see #getLength()
	 * @generated
	 */
	void setLength(int value);

	/**
	 * Returns the value of the '<em><b>Offset</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Offset</em>' attribute.
	 * @see #setOffset(int)
	 * @see com.ibm.rational.test.lt.models.behavior.data.DataPackage#getCoreHarvester_Offset()
	 * @model
	 * @generated
	 */
	int getOffset();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.data.CoreHarvester#getOffset <em>Offset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Offset</em>' attribute.
	 * @see #getOffset()
	 * @generated
	 */
	void setOffset(int value);

	int getUIOffset();

	int getUILength();

	String getUIString();
	
	void setUIOffset(int off); 
	
	void setUILength(int len);
	
	void setUIString(String s);

} // CoreHarvester
