package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc --> A representation of the model object '<em><b>Step</b></em>'. <!-- end-user-doc --> <!--
 * begin-model-doc --> <!-- end-model-doc -->
 * 
 * <p>
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep#getThinkTime
 * <em>Think Time</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep#getTimeOut
 * <em>Time Out</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep#isTimeOutIsOverridden
 * <em>Time Out Is Overridden</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep#getAnnotations
 * <em>Annotations</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep#getKindOfFinder
 * <em>Kind Of Finder</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep#isIsAlert
 * <em>Is Alert</em>}</li>
 * </ul>
 * </p>
 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getTestStep()
 * @model abstract="true"
 * @generated
 */
public interface TestStep extends WidgetIdentifier, IExportElement
{
	/**
	 * Returns the value of the '<em><b>Think Time</b></em>' attribute. <!--
	 * begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Think Time</em>' attribute isn't clear, there
	 * really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Think Time</em>' attribute.
	 * @see #setThinkTime(int)
	 * @generated
	 */
	int getThinkTime();

	/**
	 * Sets the value of the '
	 * {@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep#getThinkTime <em>Think Time</em>}' attribute.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param value the new value of the '<em>Think Time</em>' attribute.
	 * @see #getThinkTime()
	 * @generated
	 */
	void setThinkTime(int value);

	/**
	 * Returns the value of the '<em><b>Time Out</b></em>' attribute. The
	 * default value is <code>"-1"</code>. <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Time Out</em>' attribute isn't clear, there
	 * really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Time Out</em>' attribute.
	 * @see #setTimeOut(int)
	 * @generated
	 */
	int getTimeOut();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep#getTimeOut
	 * <em>Time Out</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * @param value the new value of the '<em>Time Out</em>' attribute.
	 * @see #getTimeOut()
	 * @generated
	 */
	void setTimeOut(int value);

	/**
	 * Returns the value of the '<em><b>Time Out Is Overridden</b></em>'
	 * attribute. The default value is <code>"false"</code>. <!--
	 * begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Time Out Is Overridden</em>' attribute isn't
	 * clear, there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Time Out Is Overridden</em>' attribute.
	 * @see #setTimeOutIsOverridden(boolean)
	 * @generated
	 */
	boolean isTimeOutIsOverridden();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep#isTimeOutIsOverridden
	 * <em>Time Out Is Overridden</em>}' attribute. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Time Out Is Overridden</em>'
	 *            attribute.
	 * @see #isTimeOutIsOverridden()
	 * @generated
	 */
	void setTimeOutIsOverridden(boolean value);

	/**
	 * Returns the value of the '<em><b>Annotations</b></em>' containment
	 * reference list. The list contents are of type
	 * {@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Annotations</em>' containment reference
	 *         list.
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getTestStep_Annotations()
	 * @model containment="true" resolveProxies="true"
	 * @generated
	 */
	EList<LTAnnotation> getAnnotations();

	String getMoebElementProperties();

	void setMoebElementProperties(String moebElementProperties);

	/**
	 * Returns the value of the '<em><b>Kind Of Finder</b></em>' attribute. <!--
	 * begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Kind Of Finder</em>' attribute isn't clear,
	 * there really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Kind Of Finder</em>' attribute.
	 * @see #setKindOfFinder(short)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getTestStep_KindOfFinder()
	 * @model
	 * @generated
	 */
	short getKindOfFinder();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep#getKindOfFinder
	 * <em>Kind Of Finder</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @param value the new value of the '<em>Kind Of Finder</em>' attribute.
	 * @see #getKindOfFinder()
	 * @generated
	 */
	void setKindOfFinder(short value);

	/**
	 * Returns the value of the '<em><b>Is Alert</b></em>' attribute. The
	 * default value is <code>"false"</code>. <!-- begin-user-doc -->
	 * <p>
	 * If the meaning of the '<em>Is Alert</em>' attribute isn't clear, there
	 * really should be more of a description here...
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Is Alert</em>' attribute.
	 * @see #setIsAlert(boolean)
	 * @see com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage#getTestStep_IsAlert()
	 * @model default="false"
	 * @generated
	 */
	boolean isIsAlert();

	/**
	 * Sets the value of the '{@link com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep#isIsAlert
	 * <em>Is Alert</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * @param value the new value of the '<em>Is Alert</em>' attribute.
	 * @see #isIsAlert()
	 * @generated
	 */
	void setIsAlert(boolean value);

	public LTAnnotation getHierarchy();

	public LTAnnotation getSnapshot();

	public LTAnnotation getImage(String alias);
	
	String getActionId();

}
