/*
 * Describes the value metamodel as an EMF package: its name, namespace URI and prefix, a shared
 * instance, and integer IDs for every class and feature. A subclass builds each feature ID from
 * its supertype's feature count, so inherited features keep their indices and new ones follow
 * them. Accessors return the EClass, EAttribute and EReference metaobjects, which the nested
 * Literals interface caches as constants.
 */
package com.ibm.rational.testrt.model.dictionary.value;

import com.ibm.rational.testrt.model.dictionary.value.impl.ValuePackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface ValuePackage extends EPackage
{
	String eNAME = "value";

	String eNS_URI = "http:///NewTestRT/model/dictionary/value.ecore";

	String eNS_PREFIX = "NewTestRT.model.dictionary.value";

	/**
	 * Created once through ValuePackageImpl.init() when this interface is initialized, and read by
	 * every constant in Literals.
	 */
	ValuePackage eINSTANCE = ValuePackageImpl.init();

	/**
	 * Class IDs run from 0 to 10 with no repeats; NativeValue takes 1 and ClassicValue takes 2.
	 */
	int DICTIONARY_VALUE = 0;

	/**
	 * The ID attribute is feature 0, and every subclass copies this index for its inherited ID.
	 */
	int DICTIONARY_VALUE__ID = 0;

	int DICTIONARY_VALUE_FEATURE_COUNT = 1;

	int CLASSIC_VALUE = 2;

	int CLASSIC_VALUE__ID = DICTIONARY_VALUE__ID;

	/**
	 * ClassicValue adds no features, so its count stays 1 + 0 = 1 and its subclasses start their
	 * own features at index 1.
	 */
	int CLASSIC_VALUE_FEATURE_COUNT = DICTIONARY_VALUE_FEATURE_COUNT + 0;

	int NATIVE_VALUE = 1;

	int NATIVE_VALUE__ID = CLASSIC_VALUE__ID;

	/**
	 * Example: the native expression gets index 1 and the count becomes 2; adding a feature to
	 * ClassicValue would raise both by one, since they are computed from
	 * CLASSIC_VALUE_FEATURE_COUNT.
	 */
	int NATIVE_VALUE__NATIVE_EXPRESSION = CLASSIC_VALUE_FEATURE_COUNT + 0;

	int NATIVE_VALUE_FEATURE_COUNT = CLASSIC_VALUE_FEATURE_COUNT + 1;

	int TO_FIELD_VALUE = 3;

	int TO_FIELD_VALUE__ID = CLASSIC_VALUE__ID;

	int TO_FIELD_VALUE_FEATURE_COUNT = CLASSIC_VALUE_FEATURE_COUNT + 0;

	int NO_ACTION_VALUE = 4;

	int NO_ACTION_VALUE__ID = CLASSIC_VALUE__ID;

	int NO_ACTION_VALUE_FEATURE_COUNT = CLASSIC_VALUE_FEATURE_COUNT + 0;

	int MULTIPLE_VALUE = 5;

	int MULTIPLE_VALUE__ID = DICTIONARY_VALUE__ID;

	/**
	 * MultipleValue extends DictionaryValue directly, so children is indexed from that count: 1 +
	 * 0 = 1, and the total is 2.
	 */
	int MULTIPLE_VALUE__CHILDREN = DICTIONARY_VALUE_FEATURE_COUNT + 0;

	int MULTIPLE_VALUE_FEATURE_COUNT = DICTIONARY_VALUE_FEATURE_COUNT + 1;

	int NULL_VALUE = 6;

	int NULL_VALUE__ID = CLASSIC_VALUE__ID;

	int NULL_VALUE__IS_NOT = CLASSIC_VALUE_FEATURE_COUNT + 0;

	int NULL_VALUE_FEATURE_COUNT = CLASSIC_VALUE_FEATURE_COUNT + 1;

	int ONE_FIELD_VALUE = 7;

	int ONE_FIELD_VALUE__ID = TO_FIELD_VALUE__ID;

	/**
	 * Built on ToFieldValue's count of 1, so the field ID is feature 1.
	 */
	int ONE_FIELD_VALUE__FIELD_ID = TO_FIELD_VALUE_FEATURE_COUNT + 0;

	int ONE_FIELD_VALUE_FEATURE_COUNT = TO_FIELD_VALUE_FEATURE_COUNT + 1;

	int RANGE_VALUE = 8;

	int RANGE_VALUE__ID = CLASSIC_VALUE__ID;

	/**
	 * Range features follow the ID in declaration order: min 1, max 2, includeMin 3, includeMax 4,
	 * giving a count of 5.
	 */
	int RANGE_VALUE__MIN = CLASSIC_VALUE_FEATURE_COUNT + 0;

	int RANGE_VALUE__MAX = CLASSIC_VALUE_FEATURE_COUNT + 1;

	int RANGE_VALUE__INCLUDE_MIN = CLASSIC_VALUE_FEATURE_COUNT + 2;

	int RANGE_VALUE__INCLUDE_MAX = CLASSIC_VALUE_FEATURE_COUNT + 3;

	int RANGE_VALUE_FEATURE_COUNT = CLASSIC_VALUE_FEATURE_COUNT + 4;

	int SERIE_VALUE = 9;

	int SERIE_VALUE__ID = CLASSIC_VALUE__ID;

	/**
	 * Serie features likewise take 1 to 4 for min, max, step and number, for a count of 5.
	 */
	int SERIE_VALUE__MIN = CLASSIC_VALUE_FEATURE_COUNT + 0;

	int SERIE_VALUE__MAX = CLASSIC_VALUE_FEATURE_COUNT + 1;

	int SERIE_VALUE__STEP = CLASSIC_VALUE_FEATURE_COUNT + 2;

	int SERIE_VALUE__NUMBER = CLASSIC_VALUE_FEATURE_COUNT + 3;

	int SERIE_VALUE_FEATURE_COUNT = CLASSIC_VALUE_FEATURE_COUNT + 4;

	int INIT_VALUE = 10;

	int INIT_VALUE__ID = CLASSIC_VALUE__ID;

	int INIT_VALUE_FEATURE_COUNT = CLASSIC_VALUE_FEATURE_COUNT + 0;

	EClass getDictionaryValue();

	EClass getNativeValue();

	EAttribute getNativeValue_NativeExpression();

	EClass getToFieldValue();

	EClass getNoActionValue();

	EClass getMultipleValue();

	EReference getMultipleValue_Children();

	EClass getNullValue();

	EAttribute getNullValue_IsNot();

	EClass getOneFieldValue();

	EAttribute getOneFieldValue_FieldID();

	EClass getClassicValue();

	EClass getRangeValue();

	EReference getRangeValue_Min();

	EReference getRangeValue_Max();

	EAttribute getRangeValue_IncludeMin();

	EAttribute getRangeValue_IncludeMax();

	EClass getSerieValue();

	EReference getSerieValue_Min();

	EReference getSerieValue_Max();

	EReference getSerieValue_Step();

	EAttribute getSerieValue_Number();

	EClass getInitValue();

	ValueFactory getValueFactory();

	/**
	 * Each constant reads ValuePackage.eINSTANCE, so first use of Literals also ensures the
	 * package is initialized before its metaobjects are cached.
	 */
	interface Literals
	{
		EClass DICTIONARY_VALUE = ValuePackage.eINSTANCE.getDictionaryValue();

		EClass NATIVE_VALUE = ValuePackage.eINSTANCE.getNativeValue();

		EAttribute NATIVE_VALUE__NATIVE_EXPRESSION = ValuePackage.eINSTANCE.getNativeValue_NativeExpression();

		EClass TO_FIELD_VALUE = ValuePackage.eINSTANCE.getToFieldValue();

		EClass NO_ACTION_VALUE = ValuePackage.eINSTANCE.getNoActionValue();

		EClass MULTIPLE_VALUE = ValuePackage.eINSTANCE.getMultipleValue();

		EReference MULTIPLE_VALUE__CHILDREN = ValuePackage.eINSTANCE.getMultipleValue_Children();

		EClass NULL_VALUE = ValuePackage.eINSTANCE.getNullValue();

		EAttribute NULL_VALUE__IS_NOT = ValuePackage.eINSTANCE.getNullValue_IsNot();

		EClass ONE_FIELD_VALUE = ValuePackage.eINSTANCE.getOneFieldValue();

		EAttribute ONE_FIELD_VALUE__FIELD_ID = ValuePackage.eINSTANCE.getOneFieldValue_FieldID();

		EClass CLASSIC_VALUE = ValuePackage.eINSTANCE.getClassicValue();

		EClass RANGE_VALUE = ValuePackage.eINSTANCE.getRangeValue();

		EReference RANGE_VALUE__MIN = ValuePackage.eINSTANCE.getRangeValue_Min();

		EReference RANGE_VALUE__MAX = ValuePackage.eINSTANCE.getRangeValue_Max();

		EAttribute RANGE_VALUE__INCLUDE_MIN = ValuePackage.eINSTANCE.getRangeValue_IncludeMin();

		EAttribute RANGE_VALUE__INCLUDE_MAX = ValuePackage.eINSTANCE.getRangeValue_IncludeMax();

		EClass SERIE_VALUE = ValuePackage.eINSTANCE.getSerieValue();

		EReference SERIE_VALUE__MIN = ValuePackage.eINSTANCE.getSerieValue_Min();

		EReference SERIE_VALUE__MAX = ValuePackage.eINSTANCE.getSerieValue_Max();

		EReference SERIE_VALUE__STEP = ValuePackage.eINSTANCE.getSerieValue_Step();

		EAttribute SERIE_VALUE__NUMBER = ValuePackage.eINSTANCE.getSerieValue_Number();

		EClass INIT_VALUE = ValuePackage.eINSTANCE.getInitValue();
	}
}
