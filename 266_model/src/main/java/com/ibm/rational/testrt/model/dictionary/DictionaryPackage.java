package com.ibm.rational.testrt.model.dictionary;

import com.ibm.rational.testrt.model.dictionary.impl.DictionaryPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * <!-- begin-user-doc -->
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum,</li>
 *   <li>and each data type</li>
 * </ul>
 * <!-- end-user-doc -->
 * @see com.ibm.rational.testrt.model.dictionary.DictionaryFactory
 * @model kind="package"
 * @generated
 */
public interface DictionaryPackage extends EPackage {
	/**
	 * The package name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNAME = "dictionary";

	/**
	 * The package namespace URI.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_URI = "http:///com/ibm/rational/testrt/model/dictionary.ecore";

	/**
	 * The package namespace name.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	String eNS_PREFIX = "com.ibm.rational.testrt.dictionary";

	/**
	 * The singleton instance of the package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	DictionaryPackage eINSTANCE = DictionaryPackageImpl.init();

	/**
	 * The meta object id for the '{@link com.ibm.rational.testrt.model.dictionary.impl.DictionaryImpl <em>Dictionary</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.testrt.model.dictionary.impl.DictionaryImpl
	 * @see com.ibm.rational.testrt.model.dictionary.impl.DictionaryPackageImpl#getDictionary()
	 * @generated
	 */
	int DICTIONARY = 0;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY__ID = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY__NAME = 1;

	/**
	 * The feature id for the '<em><b>Version</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY__VERSION = 2;

	/**
	 * The feature id for the '<em><b>Entry</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY__ENTRY = 3;

	/**
	 * The number of structural features of the '<em>Dictionary</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_FEATURE_COUNT = 4;

	/**
	 * The meta object id for the '{@link com.ibm.rational.testrt.model.dictionary.impl.DictionaryVariableImpl <em>Dictionary Variable</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.testrt.model.dictionary.impl.DictionaryVariableImpl
	 * @see com.ibm.rational.testrt.model.dictionary.impl.DictionaryPackageImpl#getDictionaryVariable()
	 * @generated
	 */
	int DICTIONARY_VARIABLE = 2;

	/**
	 * The meta object id for the '{@link com.ibm.rational.testrt.model.dictionary.impl.DictionaryRangeImpl <em>Dictionary Range</em>}' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see com.ibm.rational.testrt.model.dictionary.impl.DictionaryRangeImpl
	 * @see com.ibm.rational.testrt.model.dictionary.impl.DictionaryPackageImpl#getDictionaryRange()
	 * @generated
	 */
	int DICTIONARY_RANGE = 1;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_RANGE__ID = 0;

	/**
	 * The feature id for the '<em><b>Begin</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_RANGE__BEGIN = 1;

	/**
	 * The feature id for the '<em><b>End</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_RANGE__END = 2;

	/**
	 * The feature id for the '<em><b>Variable</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_RANGE__VARIABLE = 3;

	/**
	 * The number of structural features of the '<em>Dictionary Range</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_RANGE_FEATURE_COUNT = 4;

	/**
	 * The feature id for the '<em><b>Id</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_VARIABLE__ID = 0;

	/**
	 * The feature id for the '<em><b>Dictionary</b></em>' container reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_VARIABLE__DICTIONARY = 1;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_VARIABLE__NAME = 2;

	/**
	 * The feature id for the '<em><b>Nature</b></em>' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_VARIABLE__NATURE = 3;

	/**
	 * The feature id for the '<em><b>Value</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_VARIABLE__VALUE = 4;

	/**
	 * The feature id for the '<em><b>Type</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_VARIABLE__TYPE = 5;

	/**
	 * The feature id for the '<em><b>Struct Fields</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_VARIABLE__STRUCT_FIELDS = 6;

	/**
	 * The feature id for the '<em><b>Array Ranges</b></em>' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_VARIABLE__ARRAY_RANGES = 7;

	/**
	 * The feature id for the '<em><b>Array Others</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_VARIABLE__ARRAY_OTHERS = 8;

	/**
	 * The number of structural features of the '<em>Dictionary Variable</em>' class.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	int DICTIONARY_VARIABLE_FEATURE_COUNT = 9;


	/**
	 * Returns the meta object for class '{@link com.ibm.rational.testrt.model.dictionary.Dictionary <em>Dictionary</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Dictionary</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.Dictionary
	 * @generated
	 */
	EClass getDictionary();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.rational.testrt.model.dictionary.Dictionary#getEntry <em>Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Entry</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.Dictionary#getEntry()
	 * @see #getDictionary()
	 * @generated
	 */
	EReference getDictionary_Entry();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable <em>Dictionary Variable</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Dictionary Variable</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryVariable
	 * @generated
	 */
	EClass getDictionaryVariable();

	/**
	 * Returns the meta object for the container reference '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#get_dictionary <em>Dictionary</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the container reference '<em>Dictionary</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryVariable#get_dictionary()
	 * @see #getDictionaryVariable()
	 * @generated
	 */
	EReference getDictionaryVariable__dictionary();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getName <em>Name</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getName()
	 * @see #getDictionaryVariable()
	 * @generated
	 */
	EAttribute getDictionaryVariable_Name();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getNature <em>Nature</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Nature</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getNature()
	 * @see #getDictionaryVariable()
	 * @generated
	 */
	EAttribute getDictionaryVariable_Nature();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getValue <em>Value</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Value</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getValue()
	 * @see #getDictionaryVariable()
	 * @generated
	 */
	EReference getDictionaryVariable_Value();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getType <em>Type</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Type</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getType()
	 * @see #getDictionaryVariable()
	 * @generated
	 */
	EReference getDictionaryVariable_Type();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getStructFields <em>Struct Fields</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Struct Fields</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getStructFields()
	 * @see #getDictionaryVariable()
	 * @generated
	 */
	EReference getDictionaryVariable_StructFields();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getArrayRanges <em>Array Ranges</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference list '<em>Array Ranges</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getArrayRanges()
	 * @see #getDictionaryVariable()
	 * @generated
	 */
	EReference getDictionaryVariable_ArrayRanges();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getArrayOthers <em>Array Others</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Array Others</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryVariable#getArrayOthers()
	 * @see #getDictionaryVariable()
	 * @generated
	 */
	EReference getDictionaryVariable_ArrayOthers();

	/**
	 * Returns the meta object for class '{@link com.ibm.rational.testrt.model.dictionary.DictionaryRange <em>Dictionary Range</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for class '<em>Dictionary Range</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryRange
	 * @generated
	 */
	EClass getDictionaryRange();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.testrt.model.dictionary.DictionaryRange#getBegin <em>Begin</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>Begin</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryRange#getBegin()
	 * @see #getDictionaryRange()
	 * @generated
	 */
	EAttribute getDictionaryRange_Begin();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.rational.testrt.model.dictionary.DictionaryRange#getEnd <em>End</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the attribute '<em>End</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryRange#getEnd()
	 * @see #getDictionaryRange()
	 * @generated
	 */
	EAttribute getDictionaryRange_End();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.rational.testrt.model.dictionary.DictionaryRange#getVariable <em>Variable</em>}'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the meta object for the reference '<em>Variable</em>'.
	 * @see com.ibm.rational.testrt.model.dictionary.DictionaryRange#getVariable()
	 * @see #getDictionaryRange()
	 * @generated
	 */
	EReference getDictionaryRange_Variable();

	/**
	 * Returns the factory that creates the instances of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the factory that creates the instances of the model.
	 * @generated
	 */
	DictionaryFactory getDictionaryFactory();

	/**
	 * <!-- begin-user-doc -->
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum,</li>
	 *   <li>and each data type</li>
	 * </ul>
	 * <!-- end-user-doc -->
	 * @generated
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.ibm.rational.testrt.model.dictionary.impl.DictionaryImpl <em>Dictionary</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.testrt.model.dictionary.impl.DictionaryImpl
		 * @see com.ibm.rational.testrt.model.dictionary.impl.DictionaryPackageImpl#getDictionary()
		 * @generated
		 */
		EClass DICTIONARY = eINSTANCE.getDictionary();

		/**
		 * The meta object literal for the '<em><b>Entry</b></em>' reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference DICTIONARY__ENTRY = eINSTANCE.getDictionary_Entry();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.testrt.model.dictionary.impl.DictionaryVariableImpl <em>Dictionary Variable</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.testrt.model.dictionary.impl.DictionaryVariableImpl
		 * @see com.ibm.rational.testrt.model.dictionary.impl.DictionaryPackageImpl#getDictionaryVariable()
		 * @generated
		 */
		EClass DICTIONARY_VARIABLE = eINSTANCE.getDictionaryVariable();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DICTIONARY_VARIABLE__NAME = eINSTANCE.getDictionaryVariable_Name();

		/**
		 * The meta object literal for the '<em><b>Nature</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DICTIONARY_VARIABLE__NATURE = eINSTANCE.getDictionaryVariable_Nature();

		/**
		 * The meta object literal for the '<em><b>Dictionary</b></em>' container reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference DICTIONARY_VARIABLE__DICTIONARY = eINSTANCE.getDictionaryVariable__dictionary();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference DICTIONARY_VARIABLE__VALUE = eINSTANCE.getDictionaryVariable_Value();

		/**
		 * The meta object literal for the '<em><b>Type</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference DICTIONARY_VARIABLE__TYPE = eINSTANCE.getDictionaryVariable_Type();

		/**
		 * The meta object literal for the '<em><b>Struct Fields</b></em>' reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference DICTIONARY_VARIABLE__STRUCT_FIELDS = eINSTANCE.getDictionaryVariable_StructFields();

		/**
		 * The meta object literal for the '<em><b>Array Ranges</b></em>' reference list feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference DICTIONARY_VARIABLE__ARRAY_RANGES = eINSTANCE.getDictionaryVariable_ArrayRanges();

		/**
		 * The meta object literal for the '<em><b>Array Others</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference DICTIONARY_VARIABLE__ARRAY_OTHERS = eINSTANCE.getDictionaryVariable_ArrayOthers();

		/**
		 * The meta object literal for the '{@link com.ibm.rational.testrt.model.dictionary.impl.DictionaryRangeImpl <em>Dictionary Range</em>}' class.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @see com.ibm.rational.testrt.model.dictionary.impl.DictionaryRangeImpl
		 * @see com.ibm.rational.testrt.model.dictionary.impl.DictionaryPackageImpl#getDictionaryRange()
		 * @generated
		 */
		EClass DICTIONARY_RANGE = eINSTANCE.getDictionaryRange();

		/**
		 * The meta object literal for the '<em><b>Begin</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DICTIONARY_RANGE__BEGIN = eINSTANCE.getDictionaryRange_Begin();

		/**
		 * The meta object literal for the '<em><b>End</b></em>' attribute feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EAttribute DICTIONARY_RANGE__END = eINSTANCE.getDictionaryRange_End();

		/**
		 * The meta object literal for the '<em><b>Variable</b></em>' reference feature.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @generated
		 */
		EReference DICTIONARY_RANGE__VARIABLE = eINSTANCE.getDictionaryRange_Variable();

	}

} //DictionaryPackage
