/*
 * EMF package metadata for the options model: its name, namespace URI and prefix, plus integer ids
 * for each classifier and feature. It also has accessors that return the Ecore objects for those
 * ids. eINSTANCE comes from OptionsPackageImpl.init(). The nested Literals interface caches the
 * Ecore objects by reading eINSTANCE. IPOTOptionsImpl switches on these feature ids in its
 * reflective methods and puts them in its notifications, so any renumbering here must match that
 * class.
 */
package com.ibm.rational.test.lt.models.ipot.options;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface OptionsPackage extends EPackage {
	
	String eNAME = "options";

	String eNS_URI = "http:///com/ibm/rational/test/lt/models/ipot/options.ecore";

	String eNS_PREFIX = "com.ibm.rational.test.lt.models.ipot.options";

	OptionsPackage eINSTANCE = com.ibm.rational.test.lt.models.ipot.options.impl.OptionsPackageImpl
			.init();

	/**
	 * Classifier ids: 0, 1 and 2 are the three classes, and 3 is the DetailLevel enum.
	 */
	int IPOT_OPTIONS = 0;

	/**
	 * The nine features declared on IPOTOptions take ids 5 to 13. With a feature count of 14, ids
	 * 0 to 4 are left for the features the class inherits. A new feature would take id 14 and
	 * raise the count to 15.
	 */
	int IPOT_OPTIONS__LOCATIONS = 5;

	int IPOT_OPTIONS__ENABLE_RESOURCE_MONITORING = 6;

	int IPOT_OPTIONS__IGNORE_INVALID_RESOURCES = 7;

	int IPOT_OPTIONS__DETAIL_LEVEL = 8;

	int IPOT_OPTIONS__ENABLE_SAMPLE_RESPONSE_TIME = 9;

	int IPOT_OPTIONS__SAMPLE_RESPONSE_TIME_SIZE = 10;

	int IPOT_OPTIONS__SAMPLE_RESPONSE_TIME_TYPE = 11;

	int IPOT_OPTIONS__ENABLE_RESPONSE_TIME_BREAKDOWN = 12;

	int IPOT_OPTIONS__RESPONSE_TIME_LIST = 13;

	/**
	 * Total number of features on IPOTOptions, counting the inherited ones.
	 */
	int IPOT_OPTIONS_FEATURE_COUNT = 14;

	int RESOURCE_LOCATION = 1;

	/**
	 * Only one feature is declared here, with id 5, so the count of 6 leaves ids 0 to 4 for
	 * inherited features. ResponseTimeBreakdown follows the same layout.
	 */
	int RESOURCE_LOCATION__LOCATION_URI = 5;

	int RESOURCE_LOCATION_FEATURE_COUNT = 6;

	int RESPONSE_TIME_BREAKDOWN = 2;

	int RESPONSE_TIME_BREAKDOWN__TEST_URI = 5;

	int RESPONSE_TIME_BREAKDOWN_FEATURE_COUNT = 6;

	/**
	 * Classifier id of the DetailLevel enum. It has no feature ids because an enum has no
	 * features.
	 */
	int DETAIL_LEVEL = 3;

	EClass getIPOTOptions();

	EReference getIPOTOptions_Locations();

	EAttribute getIPOTOptions_EnableResourceMonitoring();

	EAttribute getIPOTOptions_IgnoreInvalidResources();

	EAttribute getIPOTOptions_DetailLevel();

	EAttribute getIPOTOptions_EnableSampleResponseTime();

	EAttribute getIPOTOptions_SampleResponseTimeSize();

	EAttribute getIPOTOptions_SampleResponseTimeType();

	EAttribute getIPOTOptions_EnableResponseTimeBreakdown();

	EReference getIPOTOptions_ResponseTimeList();

	EClass getResourceLocation();

	EAttribute getResourceLocation_LocationURI();

	EClass getResponseTimeBreakdown();

	EAttribute getResponseTimeBreakdown_TestURI();

	EEnum getDetailLevel();

	OptionsFactory getOptionsFactory();

	/**
	 * Each constant in this interface calls an accessor on OptionsPackage.eINSTANCE. The first use
	 * of Literals therefore forces the package to initialize, and IPOTOptionsImpl.eStaticClass
	 * relies on that.
	 */
	interface Literals {

		EClass IPOT_OPTIONS = OptionsPackage.eINSTANCE.getIPOTOptions();

		EReference IPOT_OPTIONS__LOCATIONS = OptionsPackage.eINSTANCE
				.getIPOTOptions_Locations();

		EAttribute IPOT_OPTIONS__ENABLE_RESOURCE_MONITORING = OptionsPackage.eINSTANCE
				.getIPOTOptions_EnableResourceMonitoring();

		EAttribute IPOT_OPTIONS__IGNORE_INVALID_RESOURCES = OptionsPackage.eINSTANCE
				.getIPOTOptions_IgnoreInvalidResources();

		EAttribute IPOT_OPTIONS__DETAIL_LEVEL = OptionsPackage.eINSTANCE
				.getIPOTOptions_DetailLevel();

		EAttribute IPOT_OPTIONS__ENABLE_SAMPLE_RESPONSE_TIME = OptionsPackage.eINSTANCE
				.getIPOTOptions_EnableSampleResponseTime();

		EAttribute IPOT_OPTIONS__SAMPLE_RESPONSE_TIME_SIZE = OptionsPackage.eINSTANCE
				.getIPOTOptions_SampleResponseTimeSize();

		EAttribute IPOT_OPTIONS__SAMPLE_RESPONSE_TIME_TYPE = OptionsPackage.eINSTANCE
				.getIPOTOptions_SampleResponseTimeType();

		EAttribute IPOT_OPTIONS__ENABLE_RESPONSE_TIME_BREAKDOWN = OptionsPackage.eINSTANCE
				.getIPOTOptions_EnableResponseTimeBreakdown();

		EReference IPOT_OPTIONS__RESPONSE_TIME_LIST = OptionsPackage.eINSTANCE
				.getIPOTOptions_ResponseTimeList();

		EClass RESOURCE_LOCATION = OptionsPackage.eINSTANCE
				.getResourceLocation();

		EAttribute RESOURCE_LOCATION__LOCATION_URI = OptionsPackage.eINSTANCE
				.getResourceLocation_LocationURI();

		EClass RESPONSE_TIME_BREAKDOWN = OptionsPackage.eINSTANCE
				.getResponseTimeBreakdown();

		EAttribute RESPONSE_TIME_BREAKDOWN__TEST_URI = OptionsPackage.eINSTANCE
				.getResponseTimeBreakdown_TestURI();

		/**
		 * The Ecore enum that describes the DetailLevel Java class.
		 */
		EEnum DETAIL_LEVEL = OptionsPackage.eINSTANCE.getDetailLevel();

	}

}
