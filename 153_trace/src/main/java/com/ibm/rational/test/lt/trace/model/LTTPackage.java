package com.ibm.rational.test.lt.trace.model;

import com.ibm.rational.test.lt.trace.model.impl.LTTPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc --> The <b>Package</b> for the model. It contains accessors for the meta objects to represent
 * <ul>
 * <li>each class,</li>
 * <li>each feature of each class,</li>
 * <li>each enum,</li>
 * <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.trace.model.LTTFactory
 * @model kind="package"
 * @generated
 */
public interface LTTPackage extends EPackage {
	/**
	 * The package name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "model"; //$NON-NLS-1$

	/**
	 * The package namespace URI. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http://www.ibm.com/rational/test/lt/trace/model.xmi"; //$NON-NLS-1$

	/**
	 * The package namespace name. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "LTTrace"; //$NON-NLS-1$

	/**
	 * The singleton instance of the package. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	LTTPackage eINSTANCE = LTTPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.trace.model.impl.LTTAnnotationValueImpl <em>LTT Annotation Value</em>}' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.trace.model.impl.LTTAnnotationValueImpl
	 * @see com.ibm.rational.test.lt.trace.model.impl.LTTPackageImpl#getLTTAnnotationValue()
	 * @generated
	 */
	int LTT_ANNOTATION_VALUE = 0;

	/**
	 * The feature id for the '<em><b>String Value</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LTT_ANNOTATION_VALUE__STRING_VALUE = 0;

	/**
	 * The feature id for the '<em><b>LTT Annotation Entry</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LTT_ANNOTATION_VALUE__LTT_ANNOTATION_ENTRY = 1;

	/**
	 * The feature id for the '<em><b>Container</b></em>' container reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LTT_ANNOTATION_VALUE__CONTAINER = 2;

	/**
	 * The number of structural features of the '<em>LTT Annotation Value</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LTT_ANNOTATION_VALUE_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.trace.model.impl.LTTAnnotationEntryImpl <em>LTT Annotation Entry</em>}' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.trace.model.impl.LTTAnnotationEntryImpl
	 * @see com.ibm.rational.test.lt.trace.model.impl.LTTPackageImpl#getLTTAnnotationEntry()
	 * @generated
	 */
	int LTT_ANNOTATION_ENTRY = 1;

	/**
	 * The feature id for the '<em><b>Value</b></em>' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LTT_ANNOTATION_ENTRY__VALUE = 0;

	/**
	 * The feature id for the '<em><b>Container</b></em>' container reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LTT_ANNOTATION_ENTRY__CONTAINER = 1;

	/**
	 * The feature id for the '<em><b>Key</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LTT_ANNOTATION_ENTRY__KEY = 2;

	/**
	 * The number of structural features of the '<em>LTT Annotation Entry</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LTT_ANNOTATION_ENTRY_FEATURE_COUNT = 3;

	/**
	 * The meta object id for the '{@link com.ibm.rational.test.lt.trace.model.impl.LTTAnnotationContainerImpl <em>LTT Annotation Container</em>}' class.
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see com.ibm.rational.test.lt.trace.model.impl.LTTAnnotationContainerImpl
	 * @see com.ibm.rational.test.lt.trace.model.impl.LTTPackageImpl#getLTTAnnotationContainer()
	 * @generated
	 */
	int LTT_ANNOTATION_CONTAINER = 2;

	/**
	 * The feature id for the '<em><b>Entries</b></em>' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LTT_ANNOTATION_CONTAINER__ENTRIES = 0;

	/**
	 * The number of structural features of the '<em>LTT Annotation Container</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int LTT_ANNOTATION_CONTAINER_FEATURE_COUNT = 1;

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.trace.model.LTTAnnotationValue <em>LTT Annotation Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LTT Annotation Value</em>'.
	 * @see com.ibm.rational.test.lt.trace.model.LTTAnnotationValue
	 * @generated
	 */
	EClass getLTTAnnotationValue();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.test.lt.trace.model.LTTAnnotationValue#getOffset <em>Offset</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Offset</em>'.
	 * @see com.ibm.rational.test.lt.trace.model.LTTAnnotationValue#getOffset()
	 * @see #getLTTAnnotationValue()
	 * @generated
	 */
	EAttribute getLTTAnnotationValue_Offset();

	/**
	 * Returns the meta object for the map '{@link com.ibm.rational.test.lt.trace.model.LTTAnnotationValue#getLTTAnnotationEntry
	 * <em>LTT Annotation Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the map '<em>LTT Annotation Entry</em>'.
	 * @see com.ibm.rational.test.lt.trace.model.LTTAnnotationValue#getLTTAnnotationEntry()
	 * @see #getLTTAnnotationValue()
	 * @generated
	 */
	EReference getLTTAnnotationValue_LTTAnnotationEntry();

	/**
	 * Returns the meta object for the container reference '<em>Container</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the container reference '<em>Container</em>'.
	 * @see #getLTTAnnotationValue()
	 * @generated
	 */
	EReference getLTTAnnotationValue_Container();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.trace.model.LTTAnnotationEntry <em>LTT Annotation Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LTT Annotation Entry</em>'.
	 * @see com.ibm.rational.test.lt.trace.model.LTTAnnotationEntry
	 * @generated
	 */
	EClass getLTTAnnotationEntry();

	/**
	 * Returns the meta object for the containment reference '{@link com.ibm.rational.test.lt.trace.model.LTTAnnotationEntry#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the containment reference '<em>Value</em>'.
	 * @see com.ibm.rational.test.lt.trace.model.LTTAnnotationEntry#getValue()
	 * @see #getLTTAnnotationEntry()
	 * @generated
	 */
	EReference getLTTAnnotationEntry_Value();

	/**
	 * Returns the meta object for the container reference '{@link com.ibm.rational.test.lt.trace.model.LTTAnnotationEntry#getContainer <em>Container</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the container reference '<em>Container</em>'.
	 * @see com.ibm.rational.test.lt.trace.model.LTTAnnotationEntry#getContainer()
	 * @see #getLTTAnnotationEntry()
	 * @generated
	 */
	EReference getLTTAnnotationEntry_Container();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.test.lt.trace.model.LTTAnnotationEntry#getKey <em>Key</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Key</em>'.
	 * @see com.ibm.rational.test.lt.trace.model.LTTAnnotationEntry#getKey()
	 * @see #getLTTAnnotationEntry()
	 * @generated
	 */
	EReference getLTTAnnotationEntry_Key();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.test.lt.trace.model.LTTAnnotationContainer <em>LTT Annotation Container</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>LTT Annotation Container</em>'.
	 * @see com.ibm.rational.test.lt.trace.model.LTTAnnotationContainer
	 * @generated
	 */
	EClass getLTTAnnotationContainer();

	/**
	 * Returns the meta object for the map '{@link com.ibm.rational.test.lt.trace.model.LTTAnnotationContainer#getEntries <em>Entries</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the map '<em>Entries</em>'.
	 * @see com.ibm.rational.test.lt.trace.model.LTTAnnotationContainer#getEntries()
	 * @see #getLTTAnnotationContainer()
	 * @generated
	 */
	EReference getLTTAnnotationContainer_Entries();

	/**
	 * Returns the factory that creates the instances of the model. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	LTTFactory getLTTFactory();

} // LTTPackage
