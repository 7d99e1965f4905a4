/*
 * Creates instances of the concrete cbdata classes and converts the four cbdata enumerations to
 * and from text. EMF reaches it reflectively through create, createFromString and convertToString,
 * which dispatch on the classifier ID of the EClass or EDataType, while code may call the typed
 * create methods directly. Reading text goes through each enum's get(String), an exact match on
 * the literal, and throws IllegalArgumentException when nothing matches; writing uses toString,
 * which returns that literal, so the two round-trip.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CBDatapoolMapper;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.ArbitraryInputProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.CustomPostProcessor;
import com.ibm.rational.test.common.models.behavior.cbdata.CustomPreProcessor;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumerProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceController;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceOperation;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstitutionTypeFile;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class CbdataFactoryImpl extends EFactoryImpl implements CbdataFactory {

	/**
	 * Returns the factory already registered for the cbdata namespace URI, so callers share that
	 * one; only when none is found or the lookup throws is a fresh instance built, and it is not
	 * put into the registry here.
	 */
	public static CbdataFactory init() {
		try {
			CbdataFactory theFactory = (CbdataFactory) EPackage.Registry.INSTANCE.getEFactory(CbdataPackage.eNS_URI);
			if (theFactory != null)
				return theFactory;
		} catch (Exception exception) {
			// A lookup failure is logged through the Ecore plug-in and does not stop
			// initialization; control falls through to the new instance.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new CbdataFactoryImpl();
	}

	public CbdataFactoryImpl() {
		super();
	}

	/**
	 * Each case returns a new object of that class, not yet in any parent or resource; classes
	 * without a case, such as the abstract DataSource, reach the default and throw.
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case CbdataPackage.DATA_SOURCE_PROXY: return createDataSourceProxy();
			case CbdataPackage.DATA_SOURCE_CONSUMER_PROXY: return createDataSourceConsumerProxy();
			case CbdataPackage.ARBITRARY_INPUT_PROXY: return createArbitraryInputProxy();
			case CbdataPackage.CORRELATION_HARVESTER: return createCorrelationHarvester();
			case CbdataPackage.DATAPOOL_HARVESTER: return createDatapoolHarvester();
			case CbdataPackage.BUILT_IN_DATA_SOURCE: return createBuiltInDataSource();
			case CbdataPackage.ARBITRARY: return createArbitrary();
			case CbdataPackage.CUSTOM_PRE_PROCESSOR: return createCustomPreProcessor();
			case CbdataPackage.CUSTOM_POST_PROCESSOR: return createCustomPostProcessor();
			case CbdataPackage.SUBSTITUTION_TYPE_FILE: return createSubstitutionTypeFile();
			case CbdataPackage.SUBSTITUTER: return createSubstituter();
			case CbdataPackage.DATAPOOL: return createDatapool();
			case CbdataPackage.SUBSTITUTER_PROXY: return createSubstituterProxy();
			case CbdataPackage.DATA_SOURCE_CONTROLLER: return createDataSourceController();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case CbdataPackage.CREATION_TYPE: return createCreationTypeFromString(eDataType, initialValue);
			case CbdataPackage.DATAPOOL_ACCESS_MODE: return createDatapoolAccessModeFromString(eDataType, initialValue);
			case CbdataPackage.DATAPOOL_READ_TYPE: return createDatapoolReadTypeFromString(eDataType, initialValue);
			case CbdataPackage.DATA_SOURCE_OPERATION: return createDataSourceOperationFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case CbdataPackage.CREATION_TYPE: return convertCreationTypeToString(eDataType, instanceValue);
			case CbdataPackage.DATAPOOL_ACCESS_MODE: return convertDatapoolAccessModeToString(eDataType, instanceValue);
			case CbdataPackage.DATAPOOL_READ_TYPE: return convertDatapoolReadTypeToString(eDataType, instanceValue);
			case CbdataPackage.DATA_SOURCE_OPERATION: return convertDataSourceOperationToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each typed creator returns a new object with all features unset, not contained in any parent
	 * or resource.
	 */
	public DataSourceProxy createDataSourceProxy() {
		DataSourceProxyImpl o = new DataSourceProxyImpl();
		return o;
	}

	public DataSourceConsumerProxy createDataSourceConsumerProxy() {
		DataSourceConsumerProxyImpl o = new DataSourceConsumerProxyImpl();
		return o;
	}

	public ArbitraryInputProxy createArbitraryInputProxy() {
		ArbitraryInputProxyImpl o = new ArbitraryInputProxyImpl();
		return o;
	}

	public CorrelationHarvester createCorrelationHarvester() {
		CorrelationHarvesterImpl o = new CorrelationHarvesterImpl();
		return o;
	}

	public DatapoolHarvester createDatapoolHarvester() {
		DatapoolHarvesterImpl o = new DatapoolHarvesterImpl();
		return o;
	}

	public BuiltInDataSource createBuiltInDataSource() {
		BuiltInDataSourceImpl o = new BuiltInDataSourceImpl();
		return o;
	}

	public Arbitrary createArbitrary() {
		ArbitraryImpl o = new ArbitraryImpl();
		return o;
	}

	public CustomPreProcessor createCustomPreProcessor() {
		CustomPreProcessorImpl o = new CustomPreProcessorImpl();
		return o;
	}

	public CustomPostProcessor createCustomPostProcessor() {
		CustomPostProcessorImpl o = new CustomPostProcessorImpl();
		return o;
	}

	public SubstitutionTypeFile createSubstitutionTypeFile() {
		SubstitutionTypeFileImpl o = new SubstitutionTypeFileImpl();
		return o;
	}

	public Substituter createSubstituter() {
		SubstituterImpl o = new SubstituterImpl();
		return o;
	}

	/**
	 * Builds a mapper whose EClass comes from the behavior package rather than from a cbdata
	 * classifier ID.
	 */
	public CBDatapoolMapper createCBDatapoolMapper() {
		return new CBDatapoolMapperImpl();
	}

	public Datapool createDatapool() {
		DatapoolImpl o = new DatapoolImpl();
		return o;
	}

	public SubstituterProxy createSubstituterProxy() {
		SubstituterProxyImpl o = new SubstituterProxyImpl();
		return o;
	}

	/**
	 * CreationType.get decides which text is accepted; a null result becomes an
	 * IllegalArgumentException naming the bad text and the data type.
	 */
	public CreationType createCreationTypeFromString(EDataType eDataType, String initialValue) {
		CreationType result = CreationType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertCreationTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Example: "SHARED_PER_TEST_EXECUTION" gives that literal, while "shared_per_test_execution"
	 * or null match nothing, since get compares the literal exactly, and so throw.
	 */
	public DatapoolAccessMode createDatapoolAccessModeFromString(EDataType eDataType, String initialValue) {
		DatapoolAccessMode result = DatapoolAccessMode.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * Writes the literal through toString, so PRIVATE becomes "PRIVATE", which
	 * createDatapoolAccessModeFromString reads back unchanged.
	 */
	public String convertDatapoolAccessModeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * Same exact match: "RANDOM" gives RANDOM, "Random" throws.
	 */
	public DatapoolReadType createDatapoolReadTypeFromString(EDataType eDataType, String initialValue) {
		DatapoolReadType result = DatapoolReadType.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertDatapoolReadTypeToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	public DataSourceController createDataSourceController() {
		DataSourceControllerImpl o = new DataSourceControllerImpl();
		return o;
	}

	/**
	 * DataSourceOperation.get(String) scans values() for the same literal text, so "RESET" parses,
	 * while anything else, such as the int text "1", throws.
	 */
	public DataSourceOperation createDataSourceOperationFromString(EDataType eDataType, String initialValue) {
		DataSourceOperation result = DataSourceOperation.get(initialValue);
		if (result == null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	public String convertDataSourceOperationToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * getEPackage is the package this factory is bound to, cast to the cbdata interface.
	 */
	public CbdataPackage getCbdataPackage() {
		return (CbdataPackage) getEPackage();
	}
}
