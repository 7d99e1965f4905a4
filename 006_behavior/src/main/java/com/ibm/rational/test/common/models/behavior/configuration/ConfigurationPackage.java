package com.ibm.rational.test.common.models.behavior.configuration;

import com.ibm.rational.test.common.models.behavior.configuration.impl.ConfigurationPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The package of the configuration model: class and feature IDs, and the metaobjects.
 */
@SuppressWarnings("unused")
public interface ConfigurationPackage extends EPackage {
	String eNAME = "configuration";
	String eNS_URI = "http:///CommonModelBehavior/behavior/configuration.ecore";
	String eNS_PREFIX = "CommonModelBehavior.behavior.configuration";

	ConfigurationPackage eINSTANCE = ConfigurationPackageImpl.init();

	int CONNECTION_RECORD = 0;
	int CONNECTION_RECORD__DISABLED_COUNT = 0;
	int CONNECTION_RECORD__TRANSFORM_ID = 1;
	int CONNECTION_RECORD__ALWAYS_LOG = 2;
	int CONNECTION_RECORD__CB_REQUIREMENT_TARGET = 3;
	int CONNECTION_RECORD__CB_ERRORS = 4;
	int CONNECTION_RECORD__ELEMS_ON_CONNECTION = 5;
	int CONNECTION_RECORD__ELEMS_ON_CONNECTION_PROXY = 6;
	int CONNECTION_RECORD_FEATURE_COUNT = 7;

	int CONFIG_CONNECTION = 1;
	int CONFIG_CONNECTION__DISABLED_COUNT = 0;
	int CONFIG_CONNECTION__TRANSFORM_ID = 1;
	int CONFIG_CONNECTION__ALWAYS_LOG = 2;
	int CONFIG_CONNECTION__CB_REQUIREMENT_TARGET = 3;
	int CONFIG_CONNECTION__CB_ERRORS = 4;
	int CONFIG_CONNECTION__CONNECTIONS = 5;
	int CONFIG_CONNECTION_FEATURE_COUNT = 6;

	EClass getConnectionRecord();
	EReference getConnectionRecord_ElemsOnConnection();
	EReference getConnectionRecord_ElemsOnConnectionProxy();
	EClass getConfigConnection();
	EReference getConfigConnection_Connections();

	ConfigurationFactory getConfigurationFactory();

	interface Literals {
		EClass CONNECTION_RECORD = eINSTANCE.getConnectionRecord();
		EReference CONNECTION_RECORD__ELEMS_ON_CONNECTION = eINSTANCE.getConnectionRecord_ElemsOnConnection();
		EReference CONNECTION_RECORD__ELEMS_ON_CONNECTION_PROXY = eINSTANCE.getConnectionRecord_ElemsOnConnectionProxy();
		EClass CONFIG_CONNECTION = eINSTANCE.getConfigConnection();
		EReference CONFIG_CONNECTION__CONNECTIONS = eINSTANCE.getConfigConnection_Connections();
	}
}
